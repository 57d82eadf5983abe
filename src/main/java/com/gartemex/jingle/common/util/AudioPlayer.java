/*
 * Plays one audio track at a time through one shared MediaPlayer and reports each phase to a
 * single PlaybackCallback. play or playFile resets the player and starts an asynchronous prepare;
 * PreparedListener then starts playback and sets the state to playing, while pause, resume and
 * stop change both the player and the state field. stop, ErrorListener and a permanent focus loss
 * release the player and set it to null, and the next play or playFile builds a new one.
 * setCallback must come before play for the completion listener to be set on that track, and play
 * also copies a remote track into the records folder in the background.
 */
package com.gartemex.jingle.common.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.SeekBar;

import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.cache.LocalDataStore;
import com.gartemex.jingle.module.entity.bean.LoadInfo;

import java.io.File;

/**
 * audio播放
 *
 */
public class AudioPlayer implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Gets the loading, start, pause, stop and error events; play and playFile also register it as
     * the completion listener, but only if it is already set when they run.
     */
    private PlaybackCallback callback;

    // 播放状态
    // 未开始播放
    private static final int STATE_NOT_START = 1;
    // 播放中
    private static final int STATE_PLAYING = 2;
    // 暂停播放
    private static final int STATE_PAUSE = 3;
    // 销毁
    private static final int STATE_DESTROY = 4;

    /**
     * Goes to NOT_START in play, playFile and on error, to PLAYING once prepared, to PAUSE in
     * pause and to DESTROY in stop; resume acts only from PAUSE.
     */
    private int state = STATE_NOT_START;

    private MediaPlayer mediaPlayer;
    private PreparedListener preparedListener;
    private ErrorListener errorListener;
    private SeekBarListener seekBarListener;

    private AudioPlayer() {
        seekBarListener = new SeekBarListener();
        mediaPlayer = new MediaPlayer();
        preparedListener = new PreparedListener();
        errorListener = new ErrorListener();
    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialisation makes
     * sure only one AudioPlayer is built, even across threads.
     */
    private static class Holder {
        private static final AudioPlayer INSTANCE = new AudioPlayer();
    }

    public static AudioPlayer getInstance() {
        return Holder.INSTANCE;
    }


    public int getDuration() {
        return (mediaPlayer != null)
                ? mediaPlayer.getDuration()
                : 0;
    }

    public int getCurrentPosition() {
        return (mediaPlayer != null)
                ? mediaPlayer.getCurrentPosition()
                : 0;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    public SeekBarListener getSeekBarListener() {
        return seekBarListener;
    }

    public  void play(String url) {
        state = STATE_NOT_START;
        try {
            // 判读Player是否已经创建
            if(mediaPlayer==null){
                mediaPlayer = new MediaPlayer();
            }
            // 判断监听器
            if(preparedListener==null){
                preparedListener = new PreparedListener();
            }
            // 判断错误监听器
            if(errorListener==null){
                errorListener = new ErrorListener();
            }
            // MediaPlayer takes a data source only in the idle state, and reset brings it back
            // there from whatever state the previous track left it in.
            mediaPlayer.reset(); // 重置
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(preparedListener);
            if (callback != null) {
                mediaPlayer.setOnCompletionListener(callback);
            }
            mediaPlayer.setOnErrorListener(errorListener);
            showLoadingAnimation();    //显示加载动画
            // If setDataSource throws, the exception is printed and neither the loading animation
            // nor the download runs, because both sit in the same try block.
            downloadAudio(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as play, but for a local file given as a file Uri through the application
     * context; it stops a playing track first and starts no download.
     */
    public  void playFile(File f) {
        Uri url = Uri.fromFile(f);
        state = STATE_NOT_START;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            if (preparedListener == null) {
                preparedListener = new PreparedListener();
            }
            if (errorListener == null) {
                errorListener = new ErrorListener();
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(AppContext.getContext(), url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(preparedListener);
            if (callback != null) {
                mediaPlayer.setOnCompletionListener(callback);
            }
            mediaPlayer.setOnErrorListener(errorListener);
            showLoadingAnimation();    //显示加载动画
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The state becomes PAUSE and onPause fires even when nothing was playing, so a later resume
     * calls start on the current player.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        state = STATE_PAUSE;
        if (callback != null) {
            callback.onPause();
        }
    }

    public void resume() {
        if (state == STATE_PAUSE && mediaPlayer != null){
            mediaPlayer.start();
            if (callback != null) {
                callback.onPlayStart();
            }
            state = STATE_PLAYING;
        }
    }

    /**
     * onStop fires before the player is touched; any exception from stop is swallowed, and the
     * finally block still releases the player.
     */
    public void stop() {
        try {
            if (callback != null) {
                callback.onStop();
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                // Dropping the listeners as well makes the next play or playFile create fresh ones
                // along with the new player.
                errorListener = null;
                preparedListener = null;
                mediaPlayer = null;
            }
            state = STATE_DESTROY;
        }
    }


    public void seekTo(int msec) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(msec);
        }
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus is not requested here; whoever requests it passes this object. A transient loss
        // pauses without changing state, so a later AUDIOFOCUS_GAIN finds state PLAYING with the
        // player stopped and restarts it; a gain also restores full volume after ducking.
        switch (focusChange) {
            // 获取到了焦点
            case AudioManager.AUDIOFOCUS_GAIN:
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                } else {
                    if(state == STATE_PLAYING && !mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                }
                mediaPlayer.setVolume(1.0f, 1.0f);//回复音量
                break;
            // 永久的失去了焦点
            case AudioManager.AUDIOFOCUS_LOSS:
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // A permanent loss releases the player and nulls it but leaves state as it was.
                mediaPlayer.release();
                mediaPlayer = null;
                break;
            // 短暂的失去焦点
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                break;
            // 瞬间失去焦点
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mediaPlayer.isPlaying()) {
                    // Ducking sets the left channel to 0.1 and keeps the right at 1.0; the next
                    // gain sets both back to 1.0.
                    mediaPlayer.setVolume(0.1f, 1.0f);//使其音量变小
                }
                break;
            default:
                break;
        }
    }

    /**
     * audio播放格式
     * 只支持mp3和wav.
     */
    public boolean isUnsupportedFormat(String filename){
        // The suffix check ignores case: "song.MP3" counts as supported and gives false, while
        // "song.m4a" gives true.
        return !filename.toLowerCase().endsWith(".mp3") && !filename.toLowerCase().endsWith(".wav");
    }

    /**
     * 下载录音
     */
    public void downloadAudio(final String url) {
        LocalDataStore.getInstance().getDownloadInfo(url);

        //获取文件名
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File mDirectory = new File(AppConfig.RECORDS_PATH);
        if (!mDirectory.exists()) {
            mDirectory.mkdirs();
        }
        // The target is the URL's last path segment, so ".../voice/a.mp3" is saved as
        // records/a.mp3, and two URLs with the same last segment share one file.
        mDirectory = new File(AppConfig.RECORDS_PATH, fileName);
        //未下载执行下载操作
        if (!mDirectory.exists()) {
            // A file that is already there counts as downloaded; otherwise the work runs on the
            // TaskQueue, where FileDownloader stores a record for the URL and starts its own
            // thread once prepareDownload returns a LoadInfo.
            final File file = mDirectory;

            TaskQueue.getInstance().runAsync(new TaskQueue.TaskCallback() {
                @Override
                public boolean check() {
                    FileDownloader mDownloader = new FileDownloader(url, file, AppContext.getContext(), new Handler());
                    LoadInfo info = mDownloader.prepareDownload();
                    if (info != null) {
                        //开始下载
                        mDownloader.startDownload();
                    }
                    return true;
                }
            });
        }

    }

    private void showLoadingAnimation() {
        // One linear turn about the view's centre per second, repeated 1000 times; it is only
        // built here, and the callback applies it with the given loading image. Without a callback
        // it is dropped.
        RotateAnimation connectCallAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        connectCallAnimation.setFillAfter(false);
        connectCallAnimation.setDuration(1000);
        connectCallAnimation.setRepeatCount(1000);
        connectCallAnimation.setInterpolator(new LinearInterpolator());
        if (callback != null) {
            callback.onLoading(R.mipmap.btn_connect_call_loading, connectCallAnimation);
        }
    }

    public interface PlaybackCallback extends MediaPlayer.OnCompletionListener {
        public void onLoading(int imageId, Animation animation);
        public void onPlayStart();
        public void onPause();
        public void onStop();
        public void onError();
    }

    private class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            mediaPlayer.start();//开始播放
            state = STATE_PLAYING;
            if (callback != null) {
                callback.onPlayStart();
            }
        }

    }

    /**
     * Releases the shared player and sets state back to NOT_START; returning true marks the error
     * as handled, so MediaPlayer does not go on to call the completion listener.
     */
    public class ErrorListener implements MediaPlayer.OnErrorListener{

        @Override
        public boolean onError(MediaPlayer player, int i, int i1) {
            if(mediaPlayer!=null){
                mediaPlayer.release();
                mediaPlayer = null;
            }
            state = STATE_NOT_START;
            ToastUtils.showShort(AppContext.getContext(), R.string.record_file_failed);
            Logger.logInfo("AUDIO_HELPER", "ERROR");
            if (callback != null) {
                callback.onError();
            }
            return true;
        }
    }

    /**
     * Only progress changes made by the user cause a seek, and seekTo ignores them unless the
     * track is playing.
     */
    public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        private SeekBarListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {//判断是否更改了进度
                if (mediaPlayer != null && mediaPlayer.getDuration() != 0) {
                    // Progress is read as thousandths of the track: 250 on a 200000 ms track gives
                    // 0.25 × 200000 = 50000 ms; the double division keeps the fraction that
                    // integer division would drop.
                    int newSeekTo = (int) (((double) progress / 1000) * AudioPlayer.getInstance().getDuration());
                    Logger.logInfo("OnAudioProgressChanged", "seekTo:[" + newSeekTo + "] progress:[" + progress + "] duration:[" + AudioPlayer.getInstance().getDuration() + "] by fromUser");
                    AudioPlayer.getInstance().seekTo(newSeekTo);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }


}
