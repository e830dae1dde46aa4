/*
 * Headless fragment on the Unity activity that shares text through Android chooser intents and
 * passes incoming VIEW deep links and the chosen share target back to the Unity object
 * "NativeShareManager" via UnitySendMessage. NativeShareInit must be called first: it adds the
 * fragment, whose constructor stores itself in the static Instance that ActiveAppLink and the
 * callback-based share depend on. A deep link is held in linkUrl until Unity calls ActiveAppLink,
 * which hands it over and switches to sending later links straight to Unity. There are three share
 * variants: a plain chooser, an activity picker over selected apps that reports the pick, and a
 * chooser for HTML text with an email target and per-app entries.
 */
package com.netease.tools;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.util.Log;

import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class NativeShare extends Fragment {

    /**
     * Set by every constructor call, so it points at the most recently created fragment, including
     * one the framework recreates.
     */
    public static NativeShare Instance;
    public static final int NATIVE_SHARE_CODE = 18086;
    private String linkUrl = null;
    /**
     * False until Unity calls ActiveAppLink; it decides whether a link is held or sent straight to
     * Unity.
     */
    private boolean isActive = false;

    public NativeShare() {
        Instance = this;
    }

    public static void NativeShareInit() {
        NativeShare nativeShare = new NativeShare();
        Log.d("native_share", "init");
        UnityPlayer.currentActivity.getFragmentManager().beginTransaction()

                .add(nativeShare, NativeShare.class.getCanonicalName())
                .commit();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Reads the activity's current intent on every resume; handleIntent clears its data so the
        // same link is not handled again on the next resume.
        handleIntent(UnityPlayer.currentActivity.getIntent());
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            Log.d("native_share", "handleIntent: " + data.toString());
            intent.setData(null);
            if (!isActive) {
                // A newer link overwrites one Unity has not collected yet.
                linkUrl = data.toString();
            } else {
                UnityPlayer.UnitySendMessage("NativeShareManager", "DeepLinkCallback", data.toString());
            }
        }
    }

    public static String ActiveAppLink() {
        // The first call returns the held link, or null if none arrived; every later call returns
        // "no url", because later links go straight to Unity.
        String str = Instance.linkUrl;
        Instance.isActive = true;
        Instance.linkUrl = "no url";
        return str;
    }

    public static void NativeShareLinkWithoutCallback(String title, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(intent, title);
        startActivitySafely(UnityPlayer.currentActivity, chooser);
    }

    /**
     * Does nothing, and no result arrives, when no activity handles a text/plain ACTION_SEND.
     */
    public static void NativeShareLinkWithCallback(String title, String link) {
        Activity playerActivity = UnityPlayer.currentActivity;

        List<Intent> targetShareIntents = new ArrayList<>();
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TITLE, title);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, link);


        List<ResolveInfo> resInfos = playerActivity.getPackageManager().queryIntentActivities(intent, 0);
        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName.toLowerCase();


                // An app is kept only if its package name contains one of these five substrings;
                // e.g. a package containing "mms" is kept, an unrelated one is skipped.
                if (!packageName.toLowerCase().contains("twitter")
                        && !packageName.toLowerCase().contains("facebook")
                        && !packageName.toLowerCase().contains("mms")
                        && !packageName.toLowerCase().contains("android.gm")
                        && !packageName.toLowerCase().contains("tencent")) {
                    continue;
                }

                Intent targetShare = new Intent(android.content.Intent.ACTION_SEND);
                targetShare.setType("text/plain");
                Log.d("native_share", "packageName: " + packageName.toLowerCase());

                targetShare.putExtra(android.content.Intent.EXTRA_TEXT, link);
                targetShare.setPackage(packageName);


                targetShareIntents.add(targetShare);
            }

            Intent chooserIntent = new Intent();
            // ACTION_PICK_ACTIVITY returns the chosen intent instead of launching it, so
            // onActivityResult can report the choice before starting it.
            chooserIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, title);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Intent[0]));
            // Started from the fragment, so the result comes to this fragment's onActivityResult
            // with NATIVE_SHARE_CODE.
            startActivityForResultSafely(Instance, chooserIntent, NATIVE_SHARE_CODE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("native_share", "resultCode  :" + resultCode);
        // On RESULT_OK, data is the picked intent with its component set; the short
        // "package/class" form goes to Unity under the method name exactly as spelled here, then
        // the intent is launched.
        if (requestCode == NATIVE_SHARE_CODE && resultCode == Activity.RESULT_OK) {
            String packageName = data.getComponent().flattenToShortString();
            Log.d("native_share", "appName :" + packageName);
            UnityPlayer.UnitySendMessage("NativeShareManager", "NatvieShareCallback", packageName);
            startActivitySafely(UnityPlayer.currentActivity, data);
        }
    }

    /**
     * Shares HTML text through a chooser over a message/rfc822 intent; every text/plain handler is
     * scanned: an email app pins that intent to its package, and four kinds of apps get their own
     * labeled entries.
     */
    public static void NativeShareLinkWithFilter(String title, String text) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));

        share.setType("message/rfc822");

        Activity activity = UnityPlayer.currentActivity;
        PackageManager pm = activity.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        Intent chooserIntent = Intent.createChooser(share, title);

        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resolveInfo.size(); i++) {
            Intent intent = new Intent();
            //判断加了筛选条件的，只获取符合条件的值，其他不要
            String packageName = resolveInfo.get(i).activityInfo.packageName;

            // With several matching email apps, the last one found wins.
            if (packageName.contains("android.email")) {
                share.setPackage(packageName);
            } else if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm")) {
                ResolveInfo info = resolveInfo.get(i);
                intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Twitter, Facebook and mms entries get the raw text, while the android.gm entry
                // gets the HTML rendering typed as message/rfc822.
                if (packageName.contains("twitter")) {
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                } else if (packageName.contains("facebook")) {
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                } else if (packageName.contains("mms")) {
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                } else if (packageName.contains("android.gm")) {
                    intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
                    intent.setType("message/rfc822");
                }
                // Adds it to our list of available apps.
                intentList.add(new LabeledIntent(intent, packageName, info.loadLabel(pm), info.icon));
            }
        }


        // Prepares our chooser.
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

        startActivitySafely(activity, chooserIntent);

    }

    // Starts the activity only when the intent is non-null.
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if(intent == null) return;

        activity.startActivity(intent);
    }

    // Starts the activity for a result only when the intent is non-null.
    public static void startActivityForResultSafely(NativeShare nativeShare, Intent intent, int nativeShareCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/netease/tools/NativeShare;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent == null) return;

        nativeShare.startActivityForResult(intent, nativeShareCode);
    }

}
