/*
 * Shows one ad in a single view: an image in an ImageView, or, for ad types 1 and 2, a video
 * played through MediaPlayer on a SurfaceView, with an AdToolbarController handling controls,
 * progress, info bars and the end card. showAd resets the play state, can restore a position and
 * state from a TrackerInfo, then queues a DisplayAdTask that waits for the surface before a video
 * starts; surfaceChanged dispatches the queue again. Playback state is kept as bits in playState,
 * changed only through setPlayState, and a separate paused flag blocks both task dispatch and
 * playback start. Show, click, complete and interrupt events go to the callback and to
 * TrackerManager's reporter, and AdShowState flags are checked and marked so a set flag suppresses
 * repeats. The host must call onPause and destroy from its own lifecycle.
 */
package com.netease.leihuo.tracker.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.leihuo.tracker.R;
import com.netease.leihuo.tracker.TrackerCallback;
import com.netease.leihuo.tracker.click.ClickThrottler;
import com.netease.leihuo.tracker.imageloader.ImageLoadTask;
import com.netease.leihuo.tracker.manager.TrackerManager;
import com.netease.leihuo.tracker.http.AdResponse;
import com.netease.leihuo.tracker.http.HttpRequest;
import com.netease.leihuo.tracker.preload.AdResponseParser;
import com.netease.leihuo.tracker.preload.AdShowState;
import com.netease.leihuo.tracker.preload.AdToolbarController;
import com.netease.leihuo.tracker.preload.PreloadManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 素材 View，包含图片与视频两种素材类型
 */

public class AdTrackerView extends FrameLayout implements SurfaceHolder.Callback {

  private static final String TAG = "AdTrackerView";

  /**
   * Receives load-failure, request-success, show, click, completion and close events; it may be
   * null, and every dispatch checks for that first.
   */
  private TrackerCallback callback;

  /**
   * Read from the placement_id XML attribute in init or set through setPlacementId, then sent with
   * recordShow and in every report map.
   */
  private String placementId;

  /**
   * Null until showAd runs; types 1 and 2 take the video path, and any other type is shown as an
   * image.
   */
  private Ad ad;

  private ImageView ivAdSource;

  private SurfaceView surfaceView;

  /**
   * Created lazily in play and reused across plays through reset; destroy releases it and sets it
   * back to null.
   */
  private MediaPlayer mediaPlayer;

  /**
   * 播放过程中播放记录，用于 Activity 生命周期变化退后台时记录进度
   */
  private int lastCurrentPosition;

  /**
   * Created with no Looper argument, so it posts to the thread that built the view;
   * progressRunnable is the only task posted on it.
   */
  private Handler handler = new Handler();
  /**
   * Kept so that destroy can release every image task this view started.
   */
  private List<ImageLoadTask> imageLoadTasks = new ArrayList<>();
  /**
   * Set by the surface callbacks; video display tasks and progress updates wait until it is true.
   */
  private boolean isSurfaceCreated = false;

  /**
   * Pending display tasks; a task stays in the list until its display call returns true.
   */
  private List<DisplayAdTask> displayTasks = new ArrayList<>();
  /**
   * Guards dispatchTasks against re-entry while the list is being walked.
   */
  private boolean isTaskRunning = false;
  /**
   * Created in onFinishInflate, so most methods here assume inflation has finished before they
   * run.
   */
  private AdToolbarController adToolbarController;

  /**
   * There are four fixed threads and an unbounded queue. The keep-alive also applies to core
   * threads, so idle threads end.
   */
  private Executor executor = new ThreadPoolExecutor(4, 4, 2000,
          TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
  /**
   * 播放状态：
   * <pre>
   * 未播放
   * 正在准备
   * 已准备,包括停止、暂停
   * 播放中
   * 播放完成，播放将重置状态
   * 播放出错
   * </pre>
   */
  private volatile int playState = PLAY_STATE_DEFAULT;

  /**
   * 是否已暂停，用于视频 onPause 控制
   */
  private volatile boolean paused;

  /**
   * Fetched again on every focus request; releaseAudioFocus does nothing until at least one
   * request has been made.
   */
  private AudioManager audioManager;

  /**
   * The focus request built on Android O and later, kept so the same object can be abandoned
   * later.
   */
  @SuppressLint("InlinedApi")
  private AudioFocusRequest request;

  @SuppressLint("HandlerLeak")
  private Runnable progressRunnable = new Runnable() {
    @Override
    public void run() {
      if (mediaPlayer == null) {
        return;
      }
      try {
        // 避免未初始化完毕就获取数据
        if (!isPrepared() || !isSurfaceCreated) {
          handler.postDelayed(this, PROGRESS_DELAY);
          return;
        }

        long now = mediaPlayer.getCurrentPosition();
        long total = mediaPlayer.getDuration();
        // A non-positive duration resets the bar and avoids dividing by zero; for example, now
        // 3000 and total 12000 give a progress of 0.25.
        if (total <= 0) {
          adToolbarController.resetProgress();
        } else {
          adToolbarController.setProgress((float) now / total);
        }

        // The repost happens only on this path, so an exception skips it and the loop stays
        // stopped until startProgress posts it again.
        handler.postDelayed(this, PROGRESS_DELAY);
      } catch (Exception e) {
        // 忽略进度刷新异常
      }
    }
  };
  private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener =
          new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
              // All three loss kinds pause the video in the same way; a gain reaches the default
              // branch and does not resume, so playback waits for a play click.
              switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                  onPause();
                  adToolbarController.setPlaying(false);
                  break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                  onPause();
                  adToolbarController.setPlaying(false);
                  break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                  onPause();
                  adToolbarController.setPlaying(false);
                  break;
                default:
                  break;
              }
            }
          };
  /**
   * 请求完成回调，以软引用持有
   */
  private SoftReference<HttpRequest.CompleteListener> callbackSoftReference =
          new SoftReference<>(
                  new HttpRequest.CompleteListener() {
                    @Override
                    public void onComplete(String adURL, AdResponse response) {
                      if (isActivityDestroy()) {
                        return;
                      }
                      try {
                        Ad adb = AdResponseParser.parse(response);
                        showAd(adb);
                      } catch (Exception e) {
                        dispatchError(e.getMessage());
                      }
                    }
                  }
          );

  /**
   * ===============================播放状态变量值============================
   */

  private static final int PROGRESS_DELAY = 200;
  /**
   * Each state has its own bit, four bits apart, so several states share one int; preparing plus
   * error, for example, is 0x10001.
   */
  private static final int PLAY_STATE_DEFAULT = 0;
  private static final int PLAY_STATE_PREPARING = 1 << 0;
  private static final int PLAY_STATE_PREPARED = 1 << 4;
  private static final int PLAY_STATE_COMPLETED = 1 << 8;
  private static final int PLAY_STATE_PLAYING = 1 << 12;
  private static final int PLAY_STATE_ERROR = 1 << 16;

  /**
   * ==============================播放状态掩码============================
   */
  private static final int MASK_PLAY_STATE_DEFAULT = 0;
  /**
   * The masks have the same values as the states; setPlayState changes only the bits of the mask
   * it gets, and the isX checks compare against them.
   */
  private static final int MASK_PLAY_STATE_PREPARING = 1 << 0;
  private static final int MASK_PLAY_STATE_PREPARED = 1 << 4;
  private static final int MASK_PLAY_STATE_COMPLETED = 1 << 8;
  private static final int MASK_PLAY_STATE_PLAYING = 1 << 12;
  private static final int MASK_PLAY_STATE_ERROR = 1 << 16;

  public AdTrackerView(Context context) {
    super(context);

    init(context, null);
  }

  public AdTrackerView(Context context, AttributeSet attrs) {
    super(context, attrs);

    init(context, attrs);
  }

  public AdTrackerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init(context, attrs);
  }

  /**
   * 宿主 Activity 退后台时调用
   */
  public void onPause() {
    // The paused flag blocks both task dispatch and startMediaPlayer until resetState or a play
    // click clears it.
    setPausedState(true);

    // Drops queued display tasks, so an ad still waiting for its surface is not shown after a
    // pause.
    clearTasks();

    // Pausing is done only after prepare; calling pause on a MediaPlayer in the wrong state raises
    // an error.
    if (isPrepared() && mediaPlayer != null) {
      mediaPlayer.pause();
    }
    // Only the controller's flag changes here; the playing bit in playState stays as it is.
    adToolbarController.playing = false;
  }

  /**
   * 回调点击/展示等行为
   */
  public void setCallback(TrackerCallback callback) {
    this.callback = callback;
  }

  public void setPlacementId(String placementId) {
    this.placementId = placementId;
  }

  /**
   * 返回是否能正常关闭 View，视频播放完毕才可关闭
   */
  public boolean onBackPressed() {
    // Returning true tells the host it may close the view.
    if (ad == null) {
      return true;
    }

    // Image ads can always be closed.
    if (ad.getAdType() != 1
            && ad.getAdType() != 2) {
      if (callback != null) {
        callback.onClosed();
      }
      return true;
    }

    if (isError()) {
      if (callback != null) {
        callback.onClosed();
      }
      return true;
    }

    // A video can be closed once the controller enables closing, while it is not yet prepared, or
    // after it has completed.
    boolean canClose = adToolbarController.isCloseEnabled()
            || !isPrepared() || isCompleted();

    // Runs on every back press, even when closing is refused; the method reports only for a
    // prepared, unfinished type 2 ad.
    recordInterruptEvent();
    if (canClose) {
      if (callback != null) {
        callback.onClosed();
      }
    }
    return canClose;
  }

  private void addTasks(DisplayAdTask task) {
    displayTasks.add(task);
  }

  private void closeVolume() {
    if (mediaPlayer == null) {
      return;
    }
    mediaPlayer.setVolume(0, 0);
  }

  private String appendProtocol(String url) {
    if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
      url = "http://" + url;
    }
    return url;
  }

  private void openVolume() {
    if (mediaPlayer == null) {
      return;
    }
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    mediaPlayer.setVolume(1f, 1f);
  }

  /**
   * Returns 0 when there is no player or ad, when the player is not prepared, or after an error;
   * getTrackerInfo reads 0 as unknown and falls back to lastCurrentPosition.
   */
  private int getCurrentPosition() {
    if (mediaPlayer == null) {
      return 0;
    }
    if (ad == null) {
      return 0;
    }

    if (!isPrepared()) {
      return 0;
    }

    if (isError()) {
      return 0;
    }

    return mediaPlayer.getCurrentPosition();
  }

  /**
   * Uses the same guards as getCurrentPosition, so it returns 0 whenever querying the player would
   * be unsafe or meaningless.
   */
  public int getDuration() {
    if (mediaPlayer == null) {
      return 0;
    }
    if (ad == null) {
      return 0;
    }

    if (!isPrepared()) {
      return 0;
    }

    if (isError()) {
      return 0;
    }

    return mediaPlayer.getDuration();
  }

  private boolean isPaused() {
    return paused;
  }

  private void setPausedState(boolean paused) {
    this.paused = paused;
  }

  private void clearTasks() {
    try {
      displayTasks.clear();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void dispatchError(String msg) {
    if (callback == null) {
      return;
    }
    callback.loadFailed(msg);
  }

  /**
   * The flag is marked only after the callback has run, so with a null callback it stays unset and
   * a later call that has a callback still reports.
   */
  private void dispatchRequestSuccess() {
    if (AdShowState.isRequestSuccessDispatched()) {
      return;
    }
    if (callback == null) {
      return;
    }
    callback.onRequestSuccess();
    AdShowState.markRequestSuccessDispatched();
  }

  /**
   * Walks the queue and removes each task whose display succeeds; a video task waiting for its
   * surface stays queued until surfaceChanged calls this again.
   */
  private void dispatchTasks() {
    if (isPaused()) {
      return;
    }
    // This guards against re-entry while tasks are being displayed. If display throws, the flag
    // is cleared and the error is reported.
    if (this.isTaskRunning) {
      return;
    }
    try {
      this.isTaskRunning = true;
      Iterator<DisplayAdTask> it = displayTasks.iterator();
      while (it.hasNext()) {
        DisplayAdTask displayTask = it.next();
        if (displayTask == null) {
          continue;
        }
        boolean result = displayTask.display();
        if (!result) {
          // 任务未完成，暂不移除
          continue;
        }

        it.remove();
      }
      this.isTaskRunning = false;
    } catch (Exception e) {
      // 分发异常时清除任务运行标记
      this.isTaskRunning = false;
      dispatchError(e.toString());
    }
  }

  /**
   * Shows an image ad and reports the request success; a click on the image opens the landing
   * page.
   */
  @SuppressLint("ClickableViewAccessibility")
  private void displayImage(String url) {

    dispatchRequestSuccess();

    // The volume button is hidden and any progress loop left running by an earlier video is
    // stopped, since an image has neither sound nor progress.
    adToolbarController.setVolumeButtonVisible(false);

    stopProgress();
    adToolbarController.resetProgress();

    ivAdSource.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        toOuterPage();
      }
    });
    // The listener counts the ad as shown once the image loads, and reports an error if loading
    // fails.
    ImageLoadTask imageLoadTask = new ImageLoadTask(ivAdSource, url, new ImageLoadListener());
    imageLoadTasks.add(imageLoadTask);
    imageLoadTask.executeOnExecutor(executor);
  }

  @SuppressLint("ClickableViewAccessibility")
  private void displayVideo(String url) {
    dispatchRequestSuccess();

    // Tries the locally cached file first and falls back to the remote URL; an error is reported
    // only when both attempts fail. play returns false only when its synchronous setup throws, and
    // later failures arrive through onError.
    String newUrl = PreloadManager.findFilePath(url);
    if (isCacheAvailable(newUrl)) {
      if (!play(newUrl) && !play(url)) {
        dispatchError("play video ad failed");
      }
    } else if (!play(url)) {
      dispatchError("play video ad failed");
    }
  }

  /**
   * A null or empty path counts as no cache.
   */
  private boolean isCacheAvailable(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    try {
      File file = new File(url);
      return file.exists() && file.canRead();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  //============================播放状态相关============================

  private boolean play(String url) {
    try {
      // A completed state, for example one restored from a TrackerInfo, goes straight to the end
      // screen and skips the onCompleted callback.
      if (isCompleted()) {// already play completed
        onVideoComplete(false);
        return true;
      }

      if (mediaPlayer == null) {
        mediaPlayer = new MediaPlayer();
      }
      // reset returns a reused player to the idle state, which setDataSource requires.
      mediaPlayer.reset();
      mediaPlayer.setScreenOnWhilePlaying(true);

      mediaPlayer.setDataSource(url);

      mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          onVideoPrepared();

          // The playing bit is set by resetState or carried in a restored TrackerInfo; when it is
          // clear, the video stays paused with the play control showing.
          if (isPlaying()) {
            adToolbarController.setPlaying(true);
            startMediaPlayer();
          } else {
            adToolbarController.setPlaying(false);
          }

          // Resumes from a saved position; on O and later, SEEK_CLOSEST seeks to the exact frame
          // instead of the nearest sync frame.
          if (lastCurrentPosition > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              mediaPlayer.seekTo(lastCurrentPosition,
                      MediaPlayer.SEEK_CLOSEST);
            } else {
              mediaPlayer.seekTo(lastCurrentPosition);
            }
          }
          startProgress();
        }
      });

      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
          onVideoComplete(true);
        }
      });

      mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

          // Any error sets the error bit, which blocks getCurrentPosition and getDuration until
          // onVideoPrepared clears it.
          setPlayState(MASK_PLAY_STATE_ERROR, PLAY_STATE_ERROR);

          // These codes keep the error bit but do not reset state or report a failure; all other
          // errors stop playback and report.
          if (what == -38 || extra == -38
                  || extra == -19
                  || extra == MediaPlayer.MEDIA_ERROR_IO) {
            // 以上错误码不视为播放失败
          } else {
            releaseAudioFocus();
            resetState();
            dispatchError("play video ad failed");

            stopProgress();
          }

          // Returning true marks the error as handled, so MediaPlayer does not then call the
          // completion listener.
          return true;
        }
      });

      SurfaceHolder sh = surfaceView.getHolder();
      mediaPlayer.setDisplay(sh);

      // The preparing bit is set before prepareAsync so that isPreparing holds while the
      // asynchronous prepare runs.
      setPlayState(MASK_PLAY_STATE_PREPARING, PLAY_STATE_PREPARING);

      mediaPlayer.prepareAsync();

      mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
          fixSurfaceView(width, height);
        }
      });
      // The loading indicator stays up until onVideoPrepared hides it or resetState runs.
      adToolbarController.showLoading();
    } catch (Exception e) {
      // A setup exception clears the state and returns false so the caller can try its other URL.
      resetState();
      return false;
    }

    return true;
  }

  /**
   * Fits the video into the available area while keeping its aspect ratio. On a 1080x1920 screen,
   * a 1920x1080 video has ratio 1.777, the target width 1920*1.777=3413 is too wide, so the height
   * becomes 1080/1.777=607 and the surface is 1080x607. A 720x1280 video has ratio 0.5625, the
   * target width is 1080, which fits, so the surface is 1080x1920.
   */
  private void fixSurfaceView(int mediaWidth, int mediaHeight) {

    if (mediaHeight <= 0 || mediaWidth <= 0) {
      return;
    }

    int width = getWidth();
    int height = getHeight();

    // When the context is an Activity, the full display size replaces the view's own size for the
    // fit.
    DisplayMetrics metrics = getWindowMetrics();
    if (metrics != null) {
      width = metrics.widthPixels;
      height = metrics.heightPixels;
    }

    // With no size yet, for example before the first layout and without display metrics, the
    // surface is left alone.
    if (width <= 0 || height <= 0) {
      return;
    }

    float radioWorkTarget = mediaWidth / (float) (mediaHeight);

    if (width > height) {// 横屏

      int tempTargetWidth;

      tempTargetWidth = (int) (height * radioWorkTarget);


      if (mediaWidth > mediaHeight) {// 横视频

        if (tempTargetWidth > width) {
          // 宽放不下
          height = (int) (width / radioWorkTarget);
        } else {
          // 宽够
          width = tempTargetWidth;
        }

      } else {//竖视频

        if (tempTargetWidth > width) {
          // 宽放不下
          height = (int) (width / radioWorkTarget);
        } else {
          // 宽够
          width = tempTargetWidth;
        }

      }

    } else {// 竖屏

      int tempTargetWidth;

      tempTargetWidth = (int) (height * radioWorkTarget);

      if (mediaWidth > mediaHeight) {// 横视频

        if (tempTargetWidth > width) {

          // 宽放不下
          height = (int) (width / radioWorkTarget);

        } else {
          // 宽够
          width = tempTargetWidth;
        }

      } else {//竖视频

        tempTargetWidth = (int) (height * radioWorkTarget);

        if (tempTargetWidth > width) {
          // 宽放不下
          height = (int) (width / radioWorkTarget);
        } else {
          // 宽够
          width = tempTargetWidth;
        }

      }
    }

    ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
    params.width = width;
    params.height = height;
    // The buffer stays at the video's native size while the layout params scale it on screen;
    // requestLayout then applies the new params.
    surfaceView.getHolder().setFixedSize(mediaWidth, mediaHeight);

    requestLayout();
  }

  /**
   * Returns null for a non-Activity context, and the caller then keeps the view's own size.
   */
  @SuppressWarnings("ConstantConditions")
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  private DisplayMetrics getWindowMetrics() {
    Context context = getContext();

    if (context == null) {
      return null;
    }

    if (!(context instanceof Activity)) {
      return null;
    }

    DisplayMetrics metrics = new DisplayMetrics();
    ((Activity) context).getWindowManager()
            .getDefaultDisplay().getMetrics(metrics);
    return metrics;
  }

  private boolean isPreparing() {
    // Because the state bit and the mask are equal, each of these checks just tests whether its
    // bit is set.
    return (playState & PLAY_STATE_PREPARING) ==
            MASK_PLAY_STATE_PREPARING;
  }

  private boolean isPrepared() {
    return (playState & PLAY_STATE_PREPARED) ==
            MASK_PLAY_STATE_PREPARED;
  }

  private boolean isCompleted() {
    return (playState & PLAY_STATE_COMPLETED) ==
            MASK_PLAY_STATE_COMPLETED;
  }

  private boolean isPlaying() {
    return (playState & PLAY_STATE_PLAYING) ==
            MASK_PLAY_STATE_PLAYING;
  }

  private boolean isError() {
    return (playState & PLAY_STATE_ERROR) ==
            MASK_PLAY_STATE_ERROR;
  }

  private void setPlayState(int mask, int playState) {
    // Only the bits inside the mask change; for example, state 0x1001 with
    // setPlayState(MASK_PLAY_STATE_PREPARING, 0) becomes 0x1000.
    this.playState = (this.playState & ~mask) | (playState & mask);
  }

  private void startMediaPlayer() {
    // Playback never starts while paused. The paused flag is cleared by resetState or a play click.
    if (isPaused()) {
      return;
    }

    if (mediaPlayer == null) {
      return;
    }

    adToolbarController.playing = true;
    // Audio focus is requested on every start and its result is not checked, so playback starts
    // even when focus is denied.
    requestAudioFocus();
    mediaPlayer.start();
  }

  private void requestAudioFocus() {
    audioManager = (AudioManager) getContext()
            .getSystemService(Context.AUDIO_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
              .setOnAudioFocusChangeListener(audioFocusChangeListener)
              .setAcceptsDelayedFocusGain(true)
              .build();

      audioManager.requestAudioFocus(request);
    } else {
      //noinspection deprecation
      audioManager.requestAudioFocus(audioFocusChangeListener,
              AudioManager.STREAM_MUSIC,
              AudioManager.AUDIOFOCUS_GAIN);
    }
  }

  private void releaseAudioFocus() {
    // Does nothing until a focus request has been made; on O and later it abandons the stored
    // request, and below O it abandons by listener.
    if (audioManager == null) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (request == null) {
        return;
      }
      audioManager.abandonAudioFocusRequest(request);
    } else {
      //noinspection deprecation
      audioManager.abandonAudioFocus(audioFocusChangeListener);
    }
  }

  private void onVideoPrepared() {
    // Clears the error and preparing bits and sets the prepared bit, so the position and duration
    // getters start returning real values.
    resetError();
    setPlayState(MASK_PLAY_STATE_PREPARING, PLAY_STATE_DEFAULT);
    setPlayState(MASK_PLAY_STATE_PREPARED, PLAY_STATE_PREPARED);

    if (ad == null) {
      return;
    }

    // The show is reported only while the AdShowState flag is unset, and then the flag is marked.
    if (!AdShowState.isShowRecorded()) {

      if (callback != null) {
        callback.onShowSuccess();
      }

      TrackerManager.getInstance().recordShow(placementId, ad);

      AdShowState.markShowRecorded();
    }

    adToolbarController.hideLoading();

    adToolbarController.prepared = true;
    adToolbarController.setProgressVisible(true);
    adToolbarController.setVolumeButtonVisible(true);
    adToolbarController.setHeaderVisible(true);
    adToolbarController.refreshToolbar();

    setupInfo(ad);
    adToolbarController.setPlaying(true);

    // Type 1 hides its info bar and auto-hides the controls after 3 seconds; type 2 keeps the info
    // bar and action button visible.
    switch (ad.getAdType()) {
      case 1: { // 纯视频播放
        adToolbarController.setCloseVisible(false);
        adToolbarController.autoHide = true;
        adToolbarController.setInfoBarVisible(false);
        adToolbarController.setActionButtonVisible(false);
        adToolbarController.infoVisible = false;

        adToolbarController.handler.postDelayed(
                adToolbarController.hideControlsRunnable, 3000);
        break;
      }
      case 2: {// 视频+展示
        adToolbarController.setCloseVisible(false);
        adToolbarController.autoHide = false;
        adToolbarController.setInfoBarVisible(true);
        adToolbarController.setActionButtonVisible(true);

        adToolbarController.handler.post(adToolbarController.showInfoRunnable);
        adToolbarController.infoVisible = true;
        break;
      }
      default: {
        break;
      }
    }
  }

  /**
   * reportCallback is false when play finds the state already completed, so onCompleted fires only
   * when playback really ends.
   */
  private void onVideoComplete(boolean reportCallback) {
    setPlayState(MASK_PLAY_STATE_COMPLETED, PLAY_STATE_COMPLETED);

    stopProgress();

    // Saves the duration as the position, so a later TrackerInfo marks the video as played
    // through.
    setVideoCompletePosition();

    releaseAudioFocus();

    adToolbarController.setProgress(1f);

    if (!AdShowState.isCompleteRecorded()) {
      // 埋点VideoEnd
      recordCompleteEvent();
      if (callback != null && reportCallback) {
        callback.onCompleted();
      }
      //==============更新播放状态==============
      AdShowState.markCompleteRecorded();
    }

    adToolbarController.setVolumeButtonVisible(true);
    adToolbarController.setHeaderVisible(true);
    adToolbarController.refreshToolbar();
    adToolbarController.toolbarShowing = false;
    adToolbarController.setProgressVisible(false);
    adToolbarController.setPauseButtonVisible(false);
    adToolbarController.setPlayButtonVisible(false);

    adToolbarController.handler.removeCallbacks(
            adToolbarController.hideControlsRunnable);
    adToolbarController.handler.removeCallbacks(
            adToolbarController.hideInfoRunnable);

    if (ad == null) {
      adToolbarController.hideLoading();
      return;
    }


    setupInfo(ad);

    // If the end image loads, the surface is hidden to reveal it; on failure or with no URL the
    // surface stays visible.
    String imageUrl = ad.getVideoEndImageUrl();
    final AdToolbarController.ImageLoadCallback imageLoadCallback = new AdToolbarController.ImageLoadCallback() {
      @Override
      public void success() {
        surfaceView.setVisibility(View.INVISIBLE);
      }

      @Override
      public void failed() {
        surfaceView.setVisibility(View.VISIBLE);
      }
    };
    if (imageUrl != null && imageUrl.length() > 0) {
      adToolbarController.endImageView.setVisibility(View.VISIBLE);
      ImageLoadTask endImageTask = new ImageLoadTask(adToolbarController.endImageView, imageUrl,
              new ImageLoadTask.Listener() {
                @Override
                public void onLoadSuccess() {
                  imageLoadCallback.success();
                }

                @Override
                public void onLoadFailed(String msg) {
                  imageLoadCallback.failed();
                }
              });
      adToolbarController.imageLoadTasks.add(endImageTask);
      endImageTask.executeOnExecutor(adToolbarController.executor);
    } else {
      adToolbarController.endImageView.setVisibility(View.GONE);
      imageLoadCallback.failed();
    }

    // Both video types show the close button and the info bar at the end; type 1 also hides the
    // header.
    switch (ad.getAdType()) {
      case 1: {
        adToolbarController.setControlVisibility(View.INVISIBLE);
        adToolbarController.setCloseVisible(true);
        adToolbarController.autoHide = false;
        adToolbarController.setInfoBarVisible(true);
        adToolbarController.setActionButtonVisible(true);
        adToolbarController.setHeaderVisible(false);
        break;
      }
      case 2: {
        adToolbarController.setControlVisibility(View.INVISIBLE);
        adToolbarController.setCloseVisible(true);
        adToolbarController.autoHide = false;
        adToolbarController.setInfoBarVisible(true);
        adToolbarController.setActionButtonVisible(true);
        adToolbarController.setHeaderVisible(true);
        break;
      }
      default: {
        break;
      }
    }
  }

  /**
   * Used for image ads so that a stale video position is not carried into getTrackerInfo.
   */
  private void resetVideoPosition() {
    lastCurrentPosition = 0;
  }

  private void setVideoCompletePosition() {
    if (!isPrepared() || mediaPlayer == null) {
      return;
    }
    lastCurrentPosition = mediaPlayer.getDuration();
  }

  /**
   * Play and pause clicks are ignored while preparing, before prepare finishes and after
   * completion.
   */
  private void refreshPlayState(boolean isPlay) {
    try {
      if (mediaPlayer == null) {
        return;
      }

      if (isPreparing()) {
        return;
      }

      if (!isPrepared()) {
        return;
      }

      if (isCompleted()) {
        return;
      }

      if (isPlay) {
        setPlayState(MASK_PLAY_STATE_PLAYING, PLAY_STATE_PLAYING);
        // A play click is the only path, besides resetState, that clears the paused flag set by
        // onPause.
        setPausedState(false);
        startMediaPlayer();
      } else {
        mediaPlayer.pause();
        // A pause click clears the playing bit so that getTrackerInfo records the video as paused.
        setPlayState(MASK_PLAY_STATE_PLAYING, PLAY_STATE_DEFAULT);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void stopProgress() {
    // removeCallbacks drops every pending post of the runnable, which ends the polling chain.
    handler.removeCallbacks(progressRunnable);
  }

  private void startProgress() {
    handler.post(progressRunnable);
  }

  /**
   * true means the toolbar turned the volume off, so the player is muted.
   */
  private void refreshVolume(boolean isClickVolume) {

    if (mediaPlayer == null) {
      return;
    }

    if (isClickVolume) {
      closeVolume();
    } else {
      openVolume();
    }

  }

  /**
   * Needs an ad, a landing URL and a context; the click is sent to the callback and the reporter
   * before the browser intent starts.
   */
  private void toOuterPage() {
    if (ad == null) {
      return;
    }
    String url = ad.getLandingPageUrl();
    if (TextUtils.isEmpty(url)) {
      return;
    }
    Context context = getContext();
    if (context == null) {
      return;
    }

    if (callback != null) {
      callback.onAdClicked();
    }

    TrackerManager trackerManager = TrackerManager.getInstance();
    if (trackerManager.enabled && ad != null) {
      Map<String, Object> map = new HashMap<>();
      map.put("ad_id", ad.getAdId());
      map.put("ad_series_id", ad.getAdSeriesId());
      map.put("ad_charge_mode", ad.getAdChargeMode());
      map.put("ad_bid", ad.getAdBid());
      map.put("ad_app_id", ad.getAdAppId());
      map.put("placement_type", ad.getAdType());
      map.put("ad_creative_id", ad.getAdCreativeId());
      map.put("material_txt", ad.getMaterialTxt());
      map.put("material_type", ad.getAdType());
      map.put("material_url", ad.getMaterialUrl());
      map.put("landing_page_url", ad.getLandingPageUrl());
      map.put("placement_id", placementId);
      map.put("media_source", "examplemedia");
      map.put("video_end_image_url", ad.getVideoEndImageUrl());
      map.put("ad_strategy_version", ad.getAdStrategyVersion());
      map.put("dtls", ad.getDtls());
      // The event is queued on the reporter under id "9" with the name "Click".
      trackerManager.reporter.enqueueTyped("9", "Click", map, 1);
    }

    try {
      Uri uri = Uri.parse(appendProtocol(url));
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      // A failure to start the activity, for example when no app handles the URL, is swallowed
      // after the click has already been reported.
      safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
    } catch (Exception e) {
      // 跳转第三方落地页失败
    }
  }

  private void init(Context context, AttributeSet attrs) {

    if (attrs != null) {
      // The attributes are read only when the view comes from XML, and the TypedArray is recycled
      // straight after.
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AdTrackerView);

      placementId = array.getString(R.styleable.AdTrackerView_placement_id);

      array.recycle();
    }

    // Inflates the image and surface children into this layout; onFinishInflate looks them up by
    // id.
    LayoutInflater.from(context).inflate(R.layout.layout_ad_tracker, this, true);

    setLayoutParams(new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    setBackgroundColor(Color.TRANSPARENT);
    ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    ivAdSource = findViewById(R.id.iv);
    surfaceView = findViewById(R.id.sv);
    surfaceView.getHolder().addCallback(this);

    adToolbarController = new AdToolbarController(this, new AdToolbarController.AdToolbarListener() {
      @Override
      public void onTogglePlayHidden() {

        if (ad == null) {
          return;
        }

        // When the toggled controls hide, type 1 also hides its action button, while type 2 keeps
        // the action button and info bar visible.
        switch (ad.getAdType()) {
          case 1: {
            adToolbarController.setActionButtonVisible(false);
            adToolbarController.setPlayButtonVisible(false);
            break;
          }
          case 2: {
            adToolbarController.setActionButtonVisible(true);
            adToolbarController.setPlayButtonVisible(false);
            adToolbarController.setInfoBarVisible(true);
            break;
          }
          default: {
            break;
          }
        }

      }

      @Override
      public void onPlayHidden() {
        if (ad == null) {
          return;
        }
        switch (ad.getAdType()) {
          case 1: {
            adToolbarController.setActionButtonVisible(false);
            adToolbarController.setPlayButtonVisible(false);
            adToolbarController.setInfoBarVisible(false);
            break;
          }
          case 2: {
            adToolbarController.setActionButtonVisible(true);
            adToolbarController.setPlayButtonVisible(false);
            adToolbarController.setInfoBarVisible(true);
            break;
          }
          default: {
            break;
          }
        }
      }

      @Override
      public void onVolumeDisable() {
        // refreshVolume(true) mutes the player and refreshVolume(false) restores full volume.
        refreshVolume(true);
      }

      @Override
      public void onVolumeEnable() {
        refreshVolume(false);
      }

      @Override
      public void onClickPause() {
        refreshPlayState(false);
      }

      @Override
      public void onClickPlay() {
        refreshPlayState(true);
      }

      @Override
      public void onClickOuterLink() {
        toOuterPage();
      }

      @Override
      public void onClickClose() {
        // Closing goes through onBackPressed, so the same close rules and interrupt report apply;
        // its result is ignored here.
        onBackPressed();
      }
    });
  }

  /**
   * Releases audio focus and the player, cancels the controller's pending messages and releases
   * every image task; any exception here is swallowed. The player is set to null so a later play
   * would create a new one.
   */
  public void destroy() {
    try {
      releaseAudioFocus();

      if (mediaPlayer != null) {
        try {
          mediaPlayer.reset();
          mediaPlayer.release();
          mediaPlayer = null;
        } catch (Exception e) {

        }
      }

      if (adToolbarController != null) {
        adToolbarController.handler.removeCallbacksAndMessages(null);
        List<ImageLoadTask> list = adToolbarController.imageLoadTasks;
        for (ImageLoadTask task : list) {
          task.release();
        }
      }


      for (ImageLoadTask task : imageLoadTasks) {
        task.release();
      }
      imageLoadTasks.clear();

      displayTasks.clear();
    } catch (Exception e) {
      // 忽略销毁异常
    }
  }

  private void resetError() {
    // Clears only the error bit and leaves the other state bits as they are.
    setPlayState(MASK_PLAY_STATE_ERROR, 0);
  }

  /**
   * Clears the preparing, prepared and completed bits, and sets the playing bit so the next
   * prepared video starts on its own; the error bit is left for onVideoPrepared to clear.
   */
  private void resetState() {
    setPlayState(MASK_PLAY_STATE_PREPARING, 0);
    setPlayState(MASK_PLAY_STATE_PREPARED, 0);
    setPlayState(MASK_PLAY_STATE_COMPLETED, 0);
    setPlayState(MASK_PLAY_STATE_PLAYING, MASK_PLAY_STATE_PLAYING);
    setPausedState(false);
    adToolbarController.prepared = false;
    adToolbarController.hideLoading();
  }

  /**
   * The first material text becomes the title and the second the description, with missing entries
   * shown as empty. The icon is loaded into both the playing and the end info bars, and this runs
   * at both prepare and completion.
   */
  private void setupInfo(Ad ad) {
    if (ad == null) {
      return;
    }

    String title = "";
    String desc = "";
    String[] texts = ad.getMaterialTxt();
    if (texts != null) {
      title = texts.length > 0 ? texts[0] : "";
      desc = texts.length > 1 ? texts[1] : "";
    }

    String iconImageUrl = ad.getAdAppIcon();

    // 播放中的信息栏
    if (iconImageUrl != null && iconImageUrl.length() > 0) {
      ImageLoadTask iconTask = new ImageLoadTask(adToolbarController.iconView, iconImageUrl);
      adToolbarController.imageLoadTasks.add(iconTask);
      iconTask.executeOnExecutor(adToolbarController.executor);
    }
    adToolbarController.titleView.setText(title);
    adToolbarController.descView.setText(desc);

    // 播放结束后的信息栏
    if (iconImageUrl != null && iconImageUrl.length() > 0) {
      ImageLoadTask endIconTask = new ImageLoadTask(adToolbarController.endIconView, iconImageUrl);
      adToolbarController.imageLoadTasks.add(endIconTask);
      endIconTask.executeOnExecutor(adToolbarController.executor);
    }
    adToolbarController.endTitleView.setText(title);
    adToolbarController.endDescView.setText(desc);
  }

  private void setLastPosition(int currentPosition) {
    // A negative restored position throws, so showAd fails for a TrackerInfo that holds one.
    if (currentPosition < 0) {
      throw new IllegalArgumentException("position must not be low than 0");
    }
    this.lastCurrentPosition = currentPosition;
  }

  private boolean isActivityDestroy() {
    Context context = getContext();
    if (context == null) {
      // 认为 Activity 已销毁
      return true;
    }
    // A non-Activity context is treated as destroyed, so the response listener drops the result.
    if (!(context instanceof Activity)) {
      return true;
    }

    return ((Activity) context).isFinishing();
  }

  /**
   * 获取 TrackerView 展示信息。开发者可以使用此信息在其他 {@link AdTrackerView} 中继续展示播放，从而保持展示历史
   *
   * @return 展示信息
   */
  public TrackerInfo getTrackerInfo() {
    if (ad == null) {
      return null;
    }
    TrackerInfo trackerInfo = new TrackerInfo();

    // A 0 from getCurrentPosition falls back to the saved position, for example 4200 ms stored by
    // surfaceDestroyed; playState is copied raw with all its bits.
    int pos = getCurrentPosition();
    trackerInfo.setCurrentPosition(pos == 0 ? lastCurrentPosition : pos);
    trackerInfo.setPlayState(playState);
    return trackerInfo;
  }

  public void showAd(Ad ad) {
    // Shows the ad from the start, without restoring a position or state.
    showAd(ad, null);
  }

  /**
   * 展示素材，包括开始新的素材展示或恢复上一条素材进度
   */

  @SuppressLint("HandlerLeak")
  public void showAd(Ad ad, TrackerInfo trackerInfo) {
    // resetState runs first and clears the paused flag, so an ad shown after onPause still
    // dispatches; a restored playState then replaces every bit, and a completed one makes play
    // jump to the end screen.
    resetState();
    if (trackerInfo != null) {
      setLastPosition(trackerInfo.getCurrentPosition());
      playState = trackerInfo.getPlayState();
    }
    this.ad = ad;

    if (ad == null) {
      dispatchError("no ad data");
      return;
    }

    // The background turns black only once there is an ad to show.
    setBackgroundColor(Color.BLACK);

    DisplayAdTask displayAdTask = new DisplayAdTask(ad);
    addTasks(displayAdTask);
    dispatchTasks();
  }

  /*============================View生命周期============================*/

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    isSurfaceCreated = true;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // Re-dispatches any video task that was left queued because the surface did not exist yet.
    dispatchTasks();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    isSurfaceCreated = false;
    // Saves the position before the surface goes away; onPrepared seeks to it and getTrackerInfo
    // falls back to it.
    lastCurrentPosition = getCurrentPosition();
  }

  /**
   * Counts an image ad as shown when its image loads; unlike the video path, the show is recorded
   * before the callback runs.
   */
  private class ImageLoadListener implements ImageLoadTask.Listener {

    @Override
    public void onLoadSuccess() {
      if (!AdShowState.isShowRecorded()) {
        TrackerManager.getInstance().recordShow(placementId, ad);
        AdShowState.markShowRecorded();
        if (callback != null) {
          callback.onShowSuccess();
        }
      }
    }

    @Override
    public void onLoadFailed(String msg) {
      dispatchError("load image failed");
    }
  }

  /**
   * 展示素材任务
   */
  class DisplayAdTask {
    Ad ad;

    DisplayAdTask(Ad ad) {
      this.ad = ad;
    }

    /**
     * Returns false for a null ad, or for a video ad whose surface does not exist yet. The
     * visibility switch comes before the check because a SurfaceView that is GONE never creates
     * its surface.
     */
    boolean display() {

      if (ad == null) {
        return false;
      }

      if (ad.getAdType() == 2
              || ad.getAdType() == 1) {
        surfaceView.setVisibility(VISIBLE);
        ivAdSource.setVisibility(GONE);

        if (!isSurfaceCreated) {
          return false;
        }
      } else {
        surfaceView.setVisibility(GONE);
        ivAdSource.setVisibility(VISIBLE);
      }

      run();
      return true;
    }

    /**
     * Zeroes every throttler record's last click time so the first click on a new ad is not
     * throttled, then picks the video or image path by ad type.
     */
    private void run() {
      // 重置点击记录
      ClickThrottler clickThrottler = adToolbarController.clickThrottler;
      int size = clickThrottler.records.size();
      for (int i = 0; i < size; i++) {
        clickThrottler.records.valueAt(i).lastClickTime = 0L;
      }
      switch (ad.getAdType()) {
        case 2: {
          displayVideo(ad.getMaterialUrl());
          break;
        }
        case 1: {
          displayVideo(ad.getMaterialUrl());
          break;
        }
        default: {
          resetVideoPosition();
          displayImage(ad.getMaterialUrl());
          break;
        }
      }
    }
  }

  /**
   * A parcelable snapshot of the position and the raw playState bits; the parcel constructor must
   * read the fields in the order writeToParcel writes them.
   */
  public static class TrackerInfo implements Parcelable {
    private int currentPosition;
    private int playState;

    TrackerInfo() {

    }

    void setCurrentPosition(int currentPosition) {
      this.currentPosition = currentPosition;
    }

    void setPlayState(int playState) {
      this.playState = playState;
    }

    int getCurrentPosition() {
      return currentPosition;
    }

    int getPlayState() {
      return playState;
    }

    TrackerInfo(Parcel in) {
      currentPosition = in.readInt();
      playState = in.readInt();
    }

    public static final Creator<TrackerInfo> CREATOR = new Creator<TrackerInfo>() {
      @Override
      public TrackerInfo createFromParcel(Parcel in) {
        return new TrackerInfo(in);
      }

      @Override
      public TrackerInfo[] newArray(int size) {
        return new TrackerInfo[size];
      }
    };

    @Override
    public String toString() {
      // Decodes each state bit with the same checks as the view's isX methods.
      return "currentPosition:"
              + currentPosition + ","
              + "playState:" + playState
              + ","
              + "isPreparing:" + ((playState & PLAY_STATE_PREPARING)
              == MASK_PLAY_STATE_PREPARING) + ","
              + "isPrepared:" + ((playState & PLAY_STATE_PREPARED)
              == MASK_PLAY_STATE_PREPARED) + ","
              + "isComplete:" + ((playState & PLAY_STATE_COMPLETED)
              == MASK_PLAY_STATE_COMPLETED) + ","
              + "isPlaying:" + ((playState & PLAY_STATE_PLAYING) ==
              MASK_PLAY_STATE_PLAYING) + ","
              + "isError:" + ((playState & PLAY_STATE_ERROR) ==
              MASK_PLAY_STATE_ERROR);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(currentPosition);
      dest.writeInt(playState);
    }
  }

  public Ad getAd() {
    return ad;
  }

  /**
   * Reports only for a prepared video, with its duration and current position, under id "10" and
   * the name "ad_video_end".
   */
  private void recordCompleteEvent() {
    if (ad == null) {
      return;
    }

    if (!isPrepared()) {
      return;
    }

    long currentTime = getCurrentPosition();
    long totalTime = getDuration();

    TrackerManager trackerManager = TrackerManager.getInstance();
    if (trackerManager.enabled && ad != null) {
      Map<String, Object> map = new HashMap<>();
      map.put("ad_id", ad.getAdId());
      map.put("ad_series_id", ad.getAdSeriesId());
      map.put("ad_charge_mode", ad.getAdChargeMode());
      map.put("ad_bid", ad.getAdBid());
      map.put("ad_app_id", ad.getAdAppId());
      map.put("placement_type", ad.getAdType());
      map.put("ad_creative_id", ad.getAdCreativeId());
      map.put("material_txt", ad.getMaterialTxt());
      map.put("material_type", ad.getAdType());
      map.put("material_url", ad.getMaterialUrl());
      map.put("landing_page_url", ad.getLandingPageUrl());
      map.put("video_end_image_url", ad.getVideoEndImageUrl());
      map.put("placement_id", placementId);
      map.put("media_source", "examplemedia");
      map.put("ad_video_duration", totalTime);
      map.put("ad_video_usetime", currentTime);
      map.put("ad_strategy_version", ad.getAdStrategyVersion());
      map.put("dtls", ad.getDtls());
      trackerManager.reporter.enqueueTyped("10", "ad_video_end", map, 1);
    }
  }

  /**
   * Reports only for a type 2 ad that is prepared but not completed, with how far it played, under
   * id "11".
   */
  private void recordInterruptEvent() {
    if (ad == null) {
      return;
    }

    if (ad.getAdType() != 2) {
      return;
    }

    if (isCompleted()) {
      return;
    }

    if (!isPrepared()) {
      return;
    }

    long currentTime = getCurrentPosition();
    long totalTime = getDuration();

    TrackerManager trackerManager = TrackerManager.getInstance();
    if (trackerManager.enabled && ad != null) {
      Map<String, Object> map = new HashMap<>();
      map.put("ad_id", ad.getAdId());
      map.put("ad_series_id", ad.getAdSeriesId());
      map.put("ad_charge_mode", ad.getAdChargeMode());
      map.put("ad_bid", ad.getAdBid());
      map.put("ad_app_id", ad.getAdAppId());
      map.put("placement_type", ad.getAdType());
      map.put("ad_creative_id", ad.getAdCreativeId());
      map.put("material_txt", ad.getMaterialTxt());
      map.put("material_type", ad.getAdType());
      map.put("material_url", ad.getMaterialUrl());
      map.put("landing_page_url", ad.getLandingPageUrl());
      map.put("placement_id", placementId);
      map.put("video_end_image_url", ad.getVideoEndImageUrl());
      map.put("media_source", "examplemedia");
      map.put("ad_video_duration", totalTime);
      map.put("ad_video_usetime", currentTime);
      map.put("ad_strategy_version", ad.getAdStrategyVersion());
      map.put("dtls", ad.getDtls());
      trackerManager.reporter.enqueueTyped("11", "ad_video_interrupt_end", map, 1);
    }
  }

  /**
   * Logs a fixed debug line and starts the activity; a null intent returns silently, and
   * exceptions from startActivity reach the caller's catch.
   */
  public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) return;
    context.startActivity(intent);
  }
}
