/*
 * Shows a music page with an animated owl and drives the shared MusicPlayer through previous,
 * play/pause and next controls over an in-memory playlist. Attaching registers this view as the
 * player callback and as a network listener; detaching stops playback and unregisters both.
 * Gaining focus starts the owl animation, posts a delayed handler message and posts a loader
 * runnable. The loader runs once per attachment, or again while the playlist is still empty.
 * Player callbacks update the time labels and seek bar, and playCurrent finds a local copy or
 * starts a download before playing.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.constant.CriConstants;
import com.lorbevo.healtheye.base.model.Music;
import com.lorbevo.healtheye.base.service.MusicPlayer;
import com.lorbevo.healtheye.base.utils.FileDownloadTask;
import com.lorbevo.healtheye.base.utils.NetworkCallback;
import com.lorbevo.healtheye.base.utils.NetworkManager;
import com.lorbevo.healtheye.base.utils.NetworkManager.NetworkType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ChildLockHomeView extends LinearLayout
		implements View.OnClickListener, MusicPlayer.PlayerCallback, NetworkCallback {
	MusicPlayer mediaService;
	private NetworkType networkType;
	private ImageView owlReadView;
	
	private TextView currentTimeText;
	private TextView durationText;
	private SeekBar progressBar;
	private View controlButton;
	TextView mediaTitle;	
	TextView errorText;
	AnimationDrawable owlAnimation;
	/**
	 * Index into playlist of the track playCurrent plays; starts at 0 and is moved with
	 * wrap-around by nextIndex and previousIndex.
	 */
	int currentIndex;
	/**
	 * Read by onProgress to leave the labels alone; not assigned in this class.
	 */
	boolean userSeeking;
	/**
	 * Cleared on each attach and set when the loader is posted, so later focus gains don't reload
	 * a non-empty playlist.
	 */
	private boolean musicRequested;
	
	Handler handler = new ChildLockHomeHandler(this);
	
	List<Music> playlist = new ArrayList<Music>();
	
	public ChildLockHomeView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext())
				.inflate(R.layout.layout_child_lock_home, this);
		
		ImageView owl = (ImageView) findViewById(R.id.img_ic_owl);
		owlReadView = (ImageView) findViewById(R.id.img_read);
		
		// Style 1 picks the red artwork; any other stored value falls back to blue.
		int owlStyle = AppPreferences.getInstance(getContext()).getInt("owl_style", 1);
		if(owlStyle == 1) {
			owl.setImageResource(R.drawable.ic_flap_home_red1);
			owlReadView.setImageResource(R.drawable.frame_child_owl_read_red);
		} else {
			owl.setImageResource(R.drawable.ic_flap_home_blue1);
			owlReadView.setImageResource(R.drawable.frame_child_owl_read_blue);
		}
			
		
		mediaTitle = (TextView) findViewById(R.id.tv_media_title);
		
		View previous = findViewById(R.id.img_pre);
		View next = findViewById(R.id.img_next);
		controlButton = findViewById(R.id.img_control);
		
		currentTimeText = (TextView) findViewById(R.id.tv_current);
		durationText = (TextView) findViewById(R.id.tv_duration);
		
		progressBar = (SeekBar) findViewById(R.id.skb_media);
		errorText = (TextView) findViewById(R.id.tv_error);
		
		previous.setOnClickListener(this);
		next.setOnClickListener(this);
		controlButton.setOnClickListener(this);
		
		// Selected stands for the paused state: onStart resumes only when unselected, and onClick
		// resumes from selected.
		controlButton.setSelected(true);
		
		progressBar.setOnSeekBarChangeListener(new ChildLockSeekBarListener(this));
		
		mediaService = MusicPlayer.getInstance(getContext());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		NetworkManager networkManager = NetworkManager.getInstance(getContext());
		networkManager.addListener(this);
		// Cached so playCurrent can choose between downloading on Wi-Fi and warning on mobile
		// data; onResult keeps it current.
		networkType = networkManager.getCurrentNetworkType();
		mediaService.setCallback(this);
		musicRequested = false;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if(hasWindowFocus) {
			
			// The cast relies on initViews having set a frame animation resource on this image.
			owlAnimation = (AnimationDrawable) owlReadView.getDrawable();
			owlAnimation.start();
			handler.sendEmptyMessageDelayed(0, 1600);
			
			// Posting defers the loader until after this focus pass.
			if(!musicRequested || playlist.isEmpty()) {
				musicRequested = true;
				post(new ChildLockMusicLoader(this));
			}
		} else {
			if(owlAnimation != null) {
				owlAnimation.stop();
				owlAnimation = null;
				handler.removeMessages(0);
			}
		}
		
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stopping and clearing the callback keeps the shared player from calling into a detached
		// view.
		mediaService.stop();
		mediaService.setCallback(null);
		NetworkManager.getInstance(getContext()).removeListener(this);
	}

	@Override
	public void onStart() {
		// Duration is in milliseconds; e.g. 125000 gives 125 s, shown as 02:05. A negative value
		// leaves the label as is.
		int d = mediaService.getDuration();
		if(d >= 0) {
			d = d / 1000;
			int m = d / 60;
			int s = d % 60;
			
			String duration = String.format("%02d:%02d", m, s);
			durationText.setText(duration);
		}
		
		if(!controlButton.isSelected()) {
			mediaService.resume();
		}
	}

	@Override
	public void onPause() {
		// Advances to the next index, wrapping to 0, and plays it.
		currentIndex = nextIndex();
		playCurrent();
	}
	
	final void playCurrent() {
		// Also covers an empty list, where the index helpers return -1.
		if(currentIndex >= playlist.size() || currentIndex < 0 ) {
			return;
		}
		Music music = playlist.get(currentIndex);
		
		// Only a remote track with no local path is looked up on disk, at CHILD_MUSIC_PATH plus
		// the URL's last segment; e.g. .../song.mp3 maps to CHILD_MUSIC_PATH + song.mp3. An
		// unreadable file leaves the local path blank.
		if(StringUtils.isNotBlank(music.getNetUrl())
				&& StringUtils.isBlank(music.getLocalUrl()) 
				) {
			String netFile = music.getNetUrl();
			netFile = netFile.substring(netFile.lastIndexOf("/") + 1);
			String path = CriConstants.CHILD_MUSIC_PATH + netFile;
			File file = new File(path);
			if(file.exists()) {
				if(file.canRead()) {
					music.setLocalUrl(path);
					errorText.setVisibility(View.INVISIBLE);
				}
			} else {
				// A missing file is downloaded only on Wi-Fi and warned about only on mobile; this
				// play still uses the music as it stands.
				if(networkType == NetworkType.WIFI) {
					FileDownloadTask task = new FileDownloadTask();
					task.execute(music.getNetUrl());
				} 
				if(networkType == NetworkType.MOBILE) {
					errorText.setVisibility(View.VISIBLE);
					errorText.setText("当前正在使用流量播放儿歌，请注意");
				}
			}
		}

		mediaService.play(music);
		mediaTitle.setText(music.getName());
		
		// Reset after play is requested; onStart and onProgress fill in the real values.
		currentTimeText.setText("00:00");
		durationText.setText("00:00");
		progressBar.setProgress(0);
	}

	/**
	 * With 3 tracks, index 2 wraps to 0; an empty list gives -1.
	 */
	private int nextIndex() {
		if(playlist.size() <= 0 ) {
			return -1;
		}
		int t = currentIndex + 1;
		if(t >= playlist.size()) {
			t = 0;
		}
		return t;
	}
	
	private int previousIndex() {
		if(playlist.size() <= 0 ) {
			return -1;
		}
		// Mirror of nextIndex: with 3 tracks, index 0 wraps to 2.
		int t = currentIndex - 1;
		if(t < 0) {
			t = playlist.size() - 1;
		}
		return t;
	}
	
	@Override
	public void onProgress() {
		if(userSeeking) {
			return;
		}
		int t = mediaService.getCurrentPosition();
		if(t >= 0) {
			t = t / 1000;
			int m = t / 60;
			int s = t % 60;
			String current = String.format("%02d:%02d", m, s);
			currentTimeText.setText(current);
			// Percent played; e.g. position 30000 of duration 120000 gives 25.
			float p = (float) mediaService.getCurrentPosition()
					/(float) mediaService.getDuration() * 100;
			progressBar.setProgress((int) p);
		}
	}

	@Override
	public void onError2(int what) {
		mediaService.stop();
		
		currentTimeText.setText("00:00");
		durationText.setText("00:00");
		progressBar.setProgress(0);
		// Returns to the stopped look with the control selected, so the next tap resumes or
		// replays.
		controlButton.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.img_control:
			// With no player yet the first tap starts the current track; otherwise selected means
			// paused, so it resumes, else pauses. The state flips either way.
			if(mediaService.getPlayer() == null) {
				playCurrent();
			} else {
				if(v.isSelected()) {
					mediaService.resume();
				} else {
					mediaService.pause();
				}
			}
			v.setSelected(!v.isSelected());
			
			break;
		case R.id.img_pre:
			currentIndex = previousIndex();
			playCurrent();
			break;
		case R.id.img_next:
			currentIndex = nextIndex();
			playCurrent();
			break;
		}
	}

	@Override
	public void onResult(NetworkType type) {
		this.networkType = type;
		// Once on Wi-Fi, a runnable is posted so its UI work runs on the main thread.
		if(networkType == NetworkType.WIFI && errorText != null) {
			post(new ChildLockHideRunnable(this));
			
		}
	}
}
