/*
 * Plays one audio source at a time through a single shared MediaPlayer owned by a lazily created
 * singleton. startPlay resets the player and prepares it asynchronously; AudioPreparedListener
 * then starts playback, sets state to PLAYING and notifies the AudioStateListener, while
 * AudioErrorListener releases the player on failure. pausePlay, continuePlay and the seek methods
 * act on the live player, and stopPlay releases it and nulls the player and both internal
 * listeners, which the next startPlay recreates. setStateListener must be called before startPlay
 * for completion callbacks to be attached. Audio focus changes also pause, duck, stop or resume
 * the same player.
 */
package com.gartemex.jingle.common.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.gartemex.jingle.R;

import java.io.File;

public class AudioHelper implements AudioManager.OnAudioFocusChangeListener {

	/**
	 * Holds one of INIT, PLAYING, PAUSED or STOP; continuePlay only resumes from PAUSED, and
	 * setMediaState lets callers overwrite the value directly.
	 */
	private int state = INIT;
	public static final int INIT = 1;
	public static final int PLAYING = 2;
	public static final int PAUSED = 3;
	public static final int STOP = 4;
	private MediaPlayer mMediaPlayer;
	private AudioStateListener stateListener;
	private AudioPreparedListener preparedListener;
	private AudioErrorListener errorListener;

	public static AudioHelper getInstance() {
		return AudioHelperHolder.INSTANCE;
	}

	private AudioHelper() {
		mMediaPlayer = new MediaPlayer();
		preparedListener = new AudioPreparedListener();
		errorListener = new AudioErrorListener();
	}

	/**
	 * Plays from a path or URL string. Any exception from reset, setDataSource or prepareAsync is
	 * printed and swallowed, which leaves state at INIT with no callback fired.
	 */
	public void startPlay(String urlStr) {
		state = INIT;
		try {
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
			}
			if (preparedListener == null) {
				preparedListener = new AudioPreparedListener();
			}
			if (errorListener == null) {
				errorListener = new AudioErrorListener();
			}
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(urlStr);
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(preparedListener);
			if(stateListener!=null){
				mMediaPlayer.setOnCompletionListener(stateListener);
			}			
			mMediaPlayer.setOnErrorListener(errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startPlay(File file) {
		Uri uri = Uri.fromFile(file);
		state = INIT;
		try {
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
			}
			if (preparedListener == null) {
				preparedListener = new AudioPreparedListener();
			}
			if (errorListener == null) {
				errorListener = new AudioErrorListener();
			}
			// Unlike the string overload, the player is stopped before reset, and the file becomes
			// a file Uri resolved with the context from Utils.
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(Utils.getContext(), uri);
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(preparedListener);
			if(stateListener!=null){
				mMediaPlayer.setOnCompletionListener(stateListener);
			}
			mMediaPlayer.setOnErrorListener(errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * state becomes PAUSED and onPaused fires even when nothing was playing, so a later
	 * continuePlay will still call start on the player.
	 */
	public void pausePlay() {
		if(mMediaPlayer.isPlaying()){
			mMediaPlayer.pause();
		}
		state = PAUSED;
		if(stateListener!=null){
			stateListener.onPaused();
		}
		
	}

	public void continuePlay() {
		if (state == PAUSED) {
			mMediaPlayer.start();
			if (stateListener != null) {
				stateListener.onPlaying();
			}
			state=PLAYING;
		}
	}

	/**
	 * onStop is notified first, then the player stops; any exception from stop is ignored so the
	 * finally block still releases the player and drops the internal listeners, and state always
	 * ends as STOP.
	 */
	public void stopPlay() {
		try {
			if(stateListener!=null){
				stateListener.onStop();
			}			
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
			} 
		} catch (Exception e) {
		} finally{
			if(mMediaPlayer!=null){
				mMediaPlayer.release();
				errorListener = null;
				preparedListener = null;
				mMediaPlayer = null;
			}
			state = STOP;
		}
	}

	/**
	 * Both getters return 0 once stopPlay or an error has released the player.
	 */
	public int getDuration() {
		if (mMediaPlayer != null) {
			return mMediaPlayer.getDuration();
		}
		return 0;
	}

	public int getCurrentPosition() {
		if (mMediaPlayer != null) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	public int getMediaState() {
		return state;
	}

	public void setMediaState(int state) {
		this.state = state;
	}

	public void setStateListener(AudioStateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * Acts only while playing and clamps to the end: with duration 60000, position 55000 and ms
	 * 10000, only 5000 remain, so it seeks to 60000.
	 */
	public void playForward(int ms) {
		if(mMediaPlayer!=null&&mMediaPlayer.isPlaying()){
			int duration = getDuration();
			int currentPosition = getCurrentPosition();
			if (duration - currentPosition >= ms) {
				mMediaPlayer.seekTo(currentPosition + ms);
			} else {
				mMediaPlayer.seekTo(duration);
			}
		}

	}

	/**
	 * Does nothing when the step would pass zero: at position 3000 a 5000 ms step is ignored
	 * rather than seeking to 0.
	 */
	public void playBackward(int ms) {
		if(mMediaPlayer!=null&&mMediaPlayer.isPlaying()){
			int currentPosition = getCurrentPosition();
			if (currentPosition >= ms) {
				mMediaPlayer.seekTo(currentPosition - ms);
			}
		}

	}
	
	public void seekTo(int progress) {
		if(mMediaPlayer!=null&&mMediaPlayer.isPlaying()){
			mMediaPlayer.seekTo(progress);
		}

	}

	private class AudioPreparedListener implements
			MediaPlayer.OnPreparedListener {

		/**
		 * Runs when prepareAsync finishes, so playback and the PLAYING state begin here, never
		 * inside startPlay itself.
		 */
		@Override
		public void onPrepared(MediaPlayer mp) {
			mp.start();
			state = PLAYING;
			if (stateListener != null) {
				stateListener.onPlaying();
			}
		}

	}

	/**
	 * Callers get onPlaying, onPaused and onStop from this class, plus onCompletion directly from
	 * the MediaPlayer.
	 */
	public interface AudioStateListener extends
			MediaPlayer.OnCompletionListener {

		public void onPlaying();

		public void onPaused();

		public void onStop();
	}

	@Override
	public void onAudioFocusChange(int focusChange) {

		// Once the player has been released only a focus gain is handled; every other change
		// returns here, so the loss branches below can dereference the player.
		if (mMediaPlayer == null && focusChange != AudioManager.AUDIOFOCUS_GAIN)
			return;
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			// resume playback
			if (mMediaPlayer == null)
				mMediaPlayer = new MediaPlayer();
			else if (!mMediaPlayer.isPlaying())
				mMediaPlayer.start();
			// Restores full volume, undoing the 0.1 level set under
			// AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK.
			mMediaPlayer.setVolume(1.0f, 1.0f);
			break;

		case AudioManager.AUDIOFOCUS_LOSS:
			// Lost focus for an unbounded amount of time: stop playback and
			// release media player
			if (mMediaPlayer.isPlaying())
				mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			// Lost focus for a short time, but we have to stop
			// playback. We don't release the media player because playback
			// is likely to resume
			if (mMediaPlayer.isPlaying())
				mMediaPlayer.pause();
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// Lost focus for a short time, but it's ok to keep playing
			// at an attenuated level
			if (mMediaPlayer.isPlaying())
				mMediaPlayer.setVolume(0.1f, 0.1f);
			break;
		}

	}
	
	private class AudioErrorListener implements MediaPlayer.OnErrorListener{

		/**
		 * Returning true marks the error as handled, so the MediaPlayer does not also call the
		 * completion listener; the player is released and state goes back to INIT, so startPlay
		 * must be called again.
		 */
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {	
			if(mMediaPlayer!=null){
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			state = INIT; 
			ToastUtil.makeShortText(Utils.getContext(), R.string.record_file_loading);
			LogUtil.i("AUDIO_HELPER","ERROR");
			return true;
		}
		
	}
	
	/**
	 * Holder idiom: the JVM initializes INSTANCE once, on the first getInstance call.
	 */
	private static class AudioHelperHolder {
		private static final AudioHelper INSTANCE = new AudioHelper();
	}

}
