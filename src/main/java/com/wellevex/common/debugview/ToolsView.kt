/*
 * Shows SDK integration status in a debug panel: each ToolsType message either sets the text of a
 * matching TextView or ticks a CheckBox in the inflated layout. Messages that arrive before
 * initView are held in a map keyed by type. initView replays them once the layout exists. Only the
 * latest buffered message per type is kept, and a null content is buffered as an empty string.
 */
package com.wellevex.common.debugview

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.TextView
import com.wellevex.common.R
import com.wellevex.common.baseview.BaseDebugView

class ToolsView : BaseDebugView() {
    // Logs received before the view is inflated; replayed in initView
    private val logBeforeInit: MutableMap<ToolsType, String> = mutableMapOf()

    override fun initView(context: Context) {
        // The flag must be set before the replay below; otherwise addLog would send the replayed
        // entries back into logBeforeInit, and the clear would then drop them without their ever
        // reaching the views.
        setInitedView(true)
        // The content view has to be in place before replaying, because every addLog branch finds
        // its widgets through getContentView.
        setContentView(LayoutInflater.from(context).inflate(R.layout.n_sdk_tools_view, null))

        if (logBeforeInit.isNotEmpty()) {
            logBeforeInit.forEach {
                addLog(it.key, it.value)
            }
            // Emptying the buffer means a later initView call will not replay stale entries over
            // newer values.
            logBeforeInit.clear()
        }
    }

    override fun addLog(type: ToolsType, content: String?) {
        // Conditions are checked in order, so the not-inited branch catches every type until
        // initView runs. A type with no branch is ignored. Each lookup uses safe calls, so a
        // missing content view or widget id leaves the UI unchanged.
        when {
            !isInitedView() -> {
                // A second message of the same type before init overwrites the first. For example,
                // ENV set to "a" then "b" replays only "b".
                logBeforeInit[type] = content ?: ""
            }
            // The init checkbox is ticked whatever the content is; the content only fills the
            // message text.
            type == ToolsType.INIT -> {
                getContentView()?.findViewById<CheckBox?>(R.id.init)?.isChecked = true
                getContentView()?.findViewById<TextView?>(R.id.init_msg)?.text = content
            }
            type == ToolsType.INIT_CONFIG -> {
                getContentView()?.findViewById<TextView?>(R.id.server_init_msg)?.text = content
            }
            type == ToolsType.ENV -> {
                getContentView()?.findViewById<TextView?>(R.id.env)?.text = content
            }
            type == ToolsType.ENV_URL -> {
                getContentView()?.findViewById<TextView?>(R.id.env_url)?.text = content
            }
            type == ToolsType.NORMAL_CONFIG -> {
                getContentView()?.findViewById<TextView?>(R.id.config)?.text = content
            }
            // Only the exact string "true" ticks the box and blanks the message. Any other value,
            // including null, unticks it and shows the content. For example, "timeout" leaves the
            // box unchecked and displays "timeout".
            type == ToolsType.LOGIN_INIT -> {
                getContentView()?.findViewById<CheckBox?>(R.id.login)?.isChecked =
                    TextUtils.equals(content, "true")
                getContentView()?.findViewById<TextView?>(R.id.login_msg)?.text =
                    if (TextUtils.equals(content, "true")) "" else content
            }
            type == ToolsType.LOGIN_CONFIG -> {
                getContentView()?.findViewById<TextView?>(R.id.login_config)?.text = content
            }
            type == ToolsType.GOOGLE_CONFIG -> {
                getContentView()?.findViewById<TextView?>(R.id.google_config)?.text = content
            }
            type == ToolsType.FB_CONFIG -> {
                getContentView()?.findViewById<TextView?>(R.id.fb_config)?.text = content
            }
            // Only the checkbox changes here; no text view shows the content.
            type == ToolsType.FB_LOGIN -> {
                getContentView()?.findViewById<CheckBox?>(R.id.fb_login)?.isChecked =
                    TextUtils.equals(content, "true")
            }
            type == ToolsType.FB_AUTO_LOG_APP_EVENT -> {
                getContentView()?.findViewById<TextView?>(R.id.fb_auto_log_event)?.text = content
            }
            type == ToolsType.FB_COLLECT_AD_ID -> {
                getContentView()?.findViewById<TextView?>(R.id.fb_collect_ad_id)?.text = content
            }
            type == ToolsType.AF_CONFIG -> {
                getContentView()?.findViewById<TextView?>(R.id.af_config)?.text = content
            }
            // The content is ignored, and the box is ticked on any message of this type.
            type == ToolsType.AF_INIT -> {
                getContentView()?.findViewById<CheckBox?>(R.id.af_init)?.isChecked = true
            }
            type == ToolsType.AF_GET_UID -> {
                getContentView()?.findViewById<TextView?>(R.id.af_get_uid)?.text = content
            }
            type == ToolsType.AF_SET_CUSTOM_ID -> {
                getContentView()?.findViewById<TextView?>(R.id.af_set_customId)?.text = content
            }
            type == ToolsType.FIREBASE_CONFIG -> {
                getContentView()?.findViewById<TextView?>(R.id.firebase_config)?.text = content
            }
            type == ToolsType.FIREBASE_GET_APP_INSTANCE_ID -> {
                getContentView()?.findViewById<TextView?>(R.id.firebase_get_app_instance_id)?.text = content
            }
            type == ToolsType.FIREBASE_SET_USERID -> {
                getContentView()?.findViewById<TextView?>(R.id.firebase_set_user_id)?.text = content
            }
            type == ToolsType.AI_HELP_CONFIG -> {
                getContentView()?.findViewById<TextView?>(R.id.ai_help_config)?.text = content
            }
            // As with AF_INIT, the box is ticked regardless of the content.
            type == ToolsType.AI_HELP_PUSH_INIT -> {
                getContentView()?.findViewById<CheckBox?>(R.id.ai_help_push_init)?.isChecked = true
            }
            type == ToolsType.PUSH_INIT -> {
                getContentView()?.findViewById<TextView?>(R.id.push_init_info)?.text = content
            }
            type == ToolsType.PUSH_ACCOUNT_ID -> {
                getContentView()?.findViewById<TextView?>(R.id.push_account_id)?.text = content
            }
            type == ToolsType.PUSH_TAGS -> {
                getContentView()?.findViewById<TextView?>(R.id.push_tags)?.text = content
            }
            type == ToolsType.LINE_CONFIG -> {
                getContentView()?.findViewById<TextView?>(R.id.line_config)?.text = content
            }
            type == ToolsType.SNAPCHAT_CONFIG -> {
                getContentView()?.findViewById<TextView?>(R.id.snapchat_config)?.text = content
            }
        }
    }
}
