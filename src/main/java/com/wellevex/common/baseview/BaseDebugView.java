package com.wellevex.common.baseview;

import android.content.Context;
import android.view.View;

import com.wellevex.common.debugview.ToolsType;

import java.util.ArrayList;

/**
 * @describe 调试面板的一页：initView 填好内容视图，之后的日志由子类显示
 */
public abstract class BaseDebugView {

    private boolean mInitedView = false;

    private View mContentView;

    public abstract void initView(Context context);

    public void setInitedView(boolean initedView) {
        mInitedView = initedView;
    }

    public boolean isInitedView() {
        return mInitedView;
    }

    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * A page that does not list plain logs ignores them.
     */
    public void addLog(String log) {
    }

    public void addLogs(ArrayList<String> logs) {
    }

    /**
     * A page without check-tool fields ignores these entries.
     */
    public void addLog(ToolsType type, String content) {
    }
}
