package com.wellevex.common.baseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * @describe 悬浮在Activity内容之上的视图：可拖动，长按可暂时隐藏，屏幕旋转时通知子类
 */
public abstract class BaseFloatView {

    private final Activity mActivity;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private View mFloatView;

    private boolean mCanMove = true;

    private boolean mLongPressHideFloatView = false;

    private long mLongPressHideFloatViewTimeoutMills = 0L;

    private Integer mLastRotation;

    private boolean mLastLandscape;

    private final Runnable mShowAgainRunnable = new Runnable() {
        @Override
        public void run() {
            if (mFloatView != null) {
                mFloatView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Every rotation change is reported to onRotationChanged; a change between landscape and
     * portrait is also reported to onOrientationChanged.
     */
    private final DisplayManager.DisplayListener mDisplayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
            Integer rotation = getCurrentRotation();
            if (rotation == null || rotation.equals(mLastRotation)) {
                return;
            }
            mLastRotation = rotation;
            onRotationChanged(rotation);
            boolean landscape = isLandscape();
            if (landscape != mLastLandscape) {
                mLastLandscape = landscape;
                onOrientationChanged(rotation);
            }
        }
    };

    public BaseFloatView(Activity activity) {
        mActivity = activity;
    }

    public abstract View createView(Context context);

    public void setLongPressHideFloatView(boolean longPressHideFloatView) {
        mLongPressHideFloatView = longPressHideFloatView;
    }

    public void setLongPressHideFloatViewTimeoutMills(long timeoutMills) {
        mLongPressHideFloatViewTimeoutMills = timeoutMills;
    }

    public void setCanMove(boolean canMove) {
        mCanMove = canMove;
    }

    /**
     * @return Surface.ROTATION_0 to ROTATION_270, or null when the display is not known
     */
    public Integer getCurrentRotation() {
        Display display = getDisplay();
        return display == null ? null : display.getRotation();
    }

    public boolean isLandscape() {
        Display display = getDisplay();
        if (display == null) {
            return false;
        }
        Point size = new Point();
        display.getRealSize(size);
        return size.x > size.y;
    }

    /**
     * Adds the view made by createView to the activity's decor view, at the left edge.
     */
    public void show() {
        if (mFloatView != null) {
            return;
        }
        mFloatView = createView(mActivity);
        mFloatView.setOnTouchListener(new DragListener());
        mFloatView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!mLongPressHideFloatView) {
                    return false;
                }
                v.setVisibility(View.GONE);
                mHandler.postDelayed(mShowAgainRunnable, mLongPressHideFloatViewTimeoutMills);
                return true;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mFloatView, params);

        mLastRotation = getCurrentRotation();
        mLastLandscape = isLandscape();
        DisplayManager displayManager = (DisplayManager) mActivity.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager != null) {
            displayManager.registerDisplayListener(mDisplayListener, mHandler);
        }
    }

    public void hide() {
        if (mFloatView == null) {
            return;
        }
        mHandler.removeCallbacks(mShowAgainRunnable);
        DisplayManager displayManager = (DisplayManager) mActivity.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(mDisplayListener);
        }
        ViewParent parent = mFloatView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mFloatView);
        }
        mFloatView = null;
    }

    protected void onRotationChanged(int rotation) {
    }

    protected void onOrientationChanged(int rotation) {
    }

    private Display getDisplay() {
        return mActivity.getWindowManager() == null ? null : mActivity.getWindowManager().getDefaultDisplay();
    }

    /**
     * Moves the view with the finger once it has moved past the touch slop, inside its parent.
     * A drag cancels the press, so it neither clicks nor long-presses.
     */
    private class DragListener implements View.OnTouchListener {
        private float mDownRawX;
        private float mDownRawY;
        private float mStartX;
        private float mStartY;
        private boolean mDragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownRawX = event.getRawX();
                    mDownRawY = event.getRawY();
                    mStartX = v.getX();
                    mStartY = v.getY();
                    mDragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownRawX;
                    float dy = event.getRawY() - mDownRawY;
                    if (!mCanMove) {
                        return false;
                    }
                    if (!mDragging) {
                        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        if (Math.hypot(dx, dy) < slop) {
                            return false;
                        }
                        mDragging = true;
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        v.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    View parent = (View) v.getParent();
                    v.setX(Math.max(0, Math.min(mStartX + dx, parent.getWidth() - v.getWidth())));
                    v.setY(Math.max(0, Math.min(mStartY + dy, parent.getHeight() - v.getHeight())));
                    return true;
                default:
                    if (mDragging) {
                        mDragging = false;
                        return true;
                    }
                    return false;
            }
        }
    }
}
