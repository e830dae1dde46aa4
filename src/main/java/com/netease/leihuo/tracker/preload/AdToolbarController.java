/*
 * Binds the controls of a video ad screen and keeps their visibility in step with playback. The
 * constructor finds each view under root and routes every tap through one ClickThrottler to the
 * AdToolbarListener. The flags playing, prepared and toolbarShowing decide which of play or pause
 * is drawn; once prepared, taps on the video toggle the controls, and with autoHide a timer on the
 * main-thread handler hides them again. Progress updates drive the progress bar and show the end
 * card when playback is full.
 */
package com.netease.leihuo.tracker.preload;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.leihuo.tracker.R;
import com.netease.leihuo.tracker.click.ClickThrottler;
import com.netease.leihuo.tracker.imageloader.ImageLoadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 视频素材的控制栏：关闭、音量、播放/暂停、进度、加载中、信息栏与结束卡片；点击经 ClickThrottler 去重后交给 listener
 */
public class AdToolbarController {

    /**
     * Milliseconds a tap-shown toolbar stays up before hideControlsRunnable runs, when autoHide is
     * on.
     */
    private static final long HIDE_DELAY = 3000;

    public boolean playing;
    /**
     * False until the owner sets it; until then taps on the video do nothing and play and pause
     * stay hidden.
     */
    public boolean prepared;
    public boolean autoHide;
    public boolean infoVisible;
    /**
     * Starts true; the tap handler uses it to choose between hiding and showing the controls.
     */
    public boolean toolbarShowing = true;

    /**
     * Bound to the main looper, so runnables posted from any thread change views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<ImageLoadTask> imageLoadTasks = new ArrayList<>();
    public final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
    public final ClickThrottler clickThrottler = new ClickThrottler();

    public final ImageView endImageView;
    public final ImageView iconView;
    public final ImageView endIconView;
    public final TextView titleView;
    public final TextView descView;
    public final TextView endTitleView;
    public final TextView endDescView;

    private final AdToolbarListener listener;
    private final View closeView;
    private final TextView volumeView;
    private final View playView;
    private final View pauseView;
    private final ProgressBar progressBar;
    private final View loadingView;
    private final View headerView;
    private final View infoBar;
    private final View actionButton;
    private final View endCard;
    /**
     * Starts false, so the first volume tap mutes.
     */
    private boolean muted;

    /**
     * Timer path of hiding: INVISIBLE keeps the buttons' layout space, and the listener hears
     * onPlayHidden, whereas a tap hide reports onTogglePlayHidden.
     */
    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            toolbarShowing = false;
            setControlVisibility(View.INVISIBLE);
            listener.onPlayHidden();
        }
    };

    /**
     * Keeps infoVisible equal to the info bar's state; the paired hideInfoRunnable undoes it.
     */
    public final Runnable showInfoRunnable = new Runnable() {
        @Override
        public void run() {
            infoVisible = true;
            setInfoBarVisible(true);
        }
    };

    public final Runnable hideInfoRunnable = new Runnable() {
        @Override
        public void run() {
            infoVisible = false;
            setInfoBarVisible(false);
        }
    };

    /**
     * Looks each view up once; an id missing from root leaves its field null.
     */
    public AdToolbarController(View root, final AdToolbarListener listener) {
        this.listener = listener;
        endImageView = root.findViewById(R.id.tracker_end_image);
        iconView = root.findViewById(R.id.tracker_icon);
        endIconView = root.findViewById(R.id.tracker_end_icon);
        titleView = root.findViewById(R.id.tracker_title);
        descView = root.findViewById(R.id.tracker_desc);
        endTitleView = root.findViewById(R.id.tracker_end_title);
        endDescView = root.findViewById(R.id.tracker_end_desc);
        closeView = root.findViewById(R.id.tracker_close);
        volumeView = root.findViewById(R.id.tracker_volume);
        playView = root.findViewById(R.id.tracker_play);
        pauseView = root.findViewById(R.id.tracker_pause);
        progressBar = root.findViewById(R.id.tracker_progress);
        loadingView = root.findViewById(R.id.tracker_loading);
        headerView = root.findViewById(R.id.tracker_header);
        infoBar = root.findViewById(R.id.tracker_info_bar);
        actionButton = root.findViewById(R.id.tracker_action);
        endCard = root.findViewById(R.id.tracker_end_card);

        clickThrottler.bind(closeView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickClose();
            }
        });
        clickThrottler.bind(volumeView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label switches between two strings with the mute state, then the listener
                // hears the new state.
                muted = !muted;
                volumeView.setText(muted ? R.string.tracker_sound_on : R.string.tracker_mute);
                if (muted) {
                    listener.onVolumeDisable();
                } else {
                    listener.onVolumeEnable();
                }
            }
        });
        clickThrottler.bind(playView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlaying(true);
                listener.onClickPlay();
            }
        });
        clickThrottler.bind(pauseView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlaying(false);
                listener.onClickPause();
            }
        });
        // One handler for both the action button and the end card, so either opens the outer link.
        View.OnClickListener outerLink = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickOuterLink();
            }
        };
        clickThrottler.bind(actionButton, outerLink);
        clickThrottler.bind(endCard, outerLink);
        // A tap on the video shows the controls, or hides them when they are showing.
        clickThrottler.bind(root.findViewById(R.id.sv), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prepared) {
                    return;
                }
                // Cancels a pending auto-hide so an older timer cannot hide controls that this tap
                // just changed.
                handler.removeCallbacks(hideControlsRunnable);
                if (toolbarShowing) {
                    toolbarShowing = false;
                    setControlVisibility(View.INVISIBLE);
                    listener.onTogglePlayHidden();
                } else {
                    // Sets toolbarShowing and redraws play or pause from playing; the hide timer
                    // restarts only with autoHide.
                    refreshToolbar();
                    if (autoHide) {
                        handler.postDelayed(hideControlsRunnable, HIDE_DELAY);
                    }
                }
            }
        });
    }

    public void resetProgress() {
        setProgress(0f);
    }

    /**
     * The end card shows once the progress is full.
     */
    public void setProgress(float progress) {
        // Scales a 0 to 1 fraction to the bar's max and truncates: with max 100, 0.375 gives 37
        // and 0.999 gives 99.
        progressBar.setProgress((int) (progress * progressBar.getMax()));
        // Only progress of 1 or more shows the end card; resetProgress hides it again.
        endCard.setVisibility(progress >= 1f ? View.VISIBLE : View.GONE);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        // When the controls are hidden or not prepared, only the flag changes; the next
        // refreshToolbar draws the matching button.
        if (toolbarShowing && prepared) {
            setPauseButtonVisible(playing);
            setPlayButtonVisible(!playing);
        }
    }

    public boolean isCloseEnabled() {
        // Close counts as enabled only when VISIBLE; both INVISIBLE and GONE read as disabled.
        return closeView.getVisibility() == View.VISIBLE;
    }

    public void setVolumeButtonVisible(boolean visible) {
        volumeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setHeaderVisible(boolean visible) {
        headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setInfoBarVisible(boolean visible) {
        infoBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setActionButtonVisible(boolean visible) {
        actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * These use GONE, while setControlVisibility hides the same buttons with INVISIBLE.
     */
    public void setPauseButtonVisible(boolean visible) {
        pauseView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPlayButtonVisible(boolean visible) {
        playView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void refreshToolbar() {
        // toolbarShowing must be true before setPlaying, whose guard would otherwise skip the
        // button update.
        toolbarShowing = true;
        setControlVisibility(View.VISIBLE);
        setPlaying(playing);
    }

    /**
     * Shows or hides the play/pause buttons; the one shown follows the playing state.
     */
    public void setControlVisibility(int visibility) {
        // Example: VISIBLE, prepared and playing shows pause and hides play; any other visibility,
        // or prepared false, hides both.
        boolean show = visibility == View.VISIBLE && prepared;
        playView.setVisibility(show && !playing ? View.VISIBLE : View.INVISIBLE);
        pauseView.setVisibility(show && playing ? View.VISIBLE : View.INVISIBLE);
    }

    public interface ImageLoadCallback {
        void success();

        void failed();
    }

    /**
     * Events the owner handles; onPlayHidden comes from the auto-hide timer and onTogglePlayHidden
     * from a tap on the video.
     */
    public interface AdToolbarListener {
        void onTogglePlayHidden();

        void onPlayHidden();

        void onVolumeDisable();

        void onVolumeEnable();

        void onClickPause();

        void onClickPlay();

        void onClickOuterLink();

        void onClickClose();
    }
}
