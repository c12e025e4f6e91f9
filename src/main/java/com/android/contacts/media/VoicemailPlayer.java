package com.android.contacts.media;

import android.content.Context;
import android.database.ContentObserver;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draberen.contacts.R;

import java.util.concurrent.Executors;

/**
 * The voicemail player of the call detail: binds the views of header_voicemail_container (play /
 * pause, position, slower, speed, faster) as the controls a PlayerController drives.
 */
public class VoicemailPlayer implements PlayerControls {
    private final View container;
    private final ImageButton toggle;
    private final SeekBar seek;
    private final TextView speedText;
    private final PlayerController controller;
    private boolean playing;
    private Uri source;

    /**
     * Each player owns its own MediaPlayer and scheduler thread.
     */
    public VoicemailPlayer(View container, Uri voicemailUri) {
        this.container = container;
        toggle = (ImageButton) container.findViewById(R.id.playback_start_stop);
        seek = (SeekBar) container.findViewById(R.id.playback_seek);
        speedText = (TextView) container.findViewById(R.id.playback_speed_text);
        controller = new PlayerController(this, new MediaPlayer(), voicemailUri, Executors.newSingleThreadScheduledExecutor());
        controller.onCreate();
    }

    public Context getContext() { return container.getContext(); }

    /**
     * False for null, and always false before any data source is set.
     */
    public boolean isCurrentSource(Uri uri) { return uri != null && uri.equals(source); }

    public boolean isPlaying() { return playing; }

    public void post(Runnable runnable) { container.post(runnable); }

    /**
     * Does not prepare the MediaPlayer; it only re-applies the bar's position.
     */
    public void prepare() { controller.updatePosition(getPosition()); }

    public void prepareAndPlay() { startPlayback(); }

    public void pause() { controller.pausePlayback(); }

    /**
     * After this the MediaPlayer is released, and calling play or seek on it throws.
     */
    public void release() {
        controller.pausePlayback();
        controller.preparer.player.release();
    }

    public void resetPlayback() { controller.pausePlayback(); }

    /**
     * Max is set before progress because SeekBar clamps progress to the current max.
     */
    public void start(int position, int duration) {
        seek.setMax(duration);
        seek.setProgress(position);
    }

    /**
     * Plays from where the bar is; the bar's max is the fallback duration.
     */
    public void startPlayback() { controller.restartPlayback(getPosition(), seek.getMax()); }

    public void stop() { controller.pausePlayback(); }

    public int getPosition() { return seek.getProgress(); }

    /**
     * Uses the current source, so setDataSource must come first.
     */
    public void registerObserver(ContentObserver observer) {
        getContext().getContentResolver().registerContentObserver(source, false, observer);
    }

    public void setActionListener(View.OnClickListener listener) { container.setOnClickListener(listener); }

    public void setDataSource(Uri uri) { source = uri; }

    public void setDataSource(Uri uri, ContentObserver observer) {
        source = uri;
        registerObserver(observer);
    }

    public void setNextListener(View.OnClickListener listener) {
        container.findViewById(R.id.playback_speed_up).setOnClickListener(listener);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        toggle.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void setPreviousListener(View.OnClickListener listener) {
        container.findViewById(R.id.playback_speed_down).setOnClickListener(listener);
    }

    public void setSeekListener(SeekBar.OnSeekBarChangeListener listener) { seek.setOnSeekBarChangeListener(listener); }

    /**
     * Only the label is shown; the speed value itself is not used here.
     */
    public void setSpeed(float speed, int labelRes) { speedText.setText(labelRes); }

    public void setToggleListener(View.OnClickListener listener) { toggle.setOnClickListener(listener); }

    /**
     * Takes 0 to 100, scaled for both channels; 50 gives 0.5f.
     */
    public void setVolume(int volume) { controller.preparer.player.setVolume(volume / 100f, volume / 100f); }

    public void seekToStart() { controller.updatePosition(0); }

    /**
     * The message goes in the speed label and can be null.
     */
    public void showError(Exception exception) { speedText.setText(exception.getMessage()); }
}
