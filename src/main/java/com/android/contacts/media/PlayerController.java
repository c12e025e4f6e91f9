package com.android.contacts.media;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.widget.SeekBar;

import com.draberen.contacts.R;

import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plays one voicemail through the given controls: play / pause, seek, and slower or faster speed
 * in five steps.
 */
public class PlayerController {
    /**
     * speeds and labels are parallel arrays indexed by stepIndex; 2 is 1.0x.
     */
    static final float[] speeds = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f};
    static final int[] labels = {R.string.voicemail_speed_slowest, R.string.voicemail_speed_slower,
            R.string.voicemail_speed_normal, R.string.voicemail_speed_faster, R.string.voicemail_speed_fastest};

    final PlayerControls controls;
    final Preparer preparer;
    /**
     * Holds the duration handed to the controls, not the play position.
     */
    final AtomicInteger progress = new AtomicInteger(0);
    int stepIndex = 2;
    private final Uri voicemailUri;
    private final ScheduledUpdater updater;

    public PlayerController(PlayerControls controls, MediaPlayer player, Uri voicemailUri, ScheduledExecutorService executor) {
        this.controls = controls;
        this.preparer = new Preparer(player);
        this.voicemailUri = voicemailUri;
        this.updater = new ScheduledUpdater(this, executor, 50);
    }

    public void onCreate() {
        controls.setActionListener(new ActionClickListener(this));
        controls.setToggleListener(new ToggleClickListener(this));
        controls.setNextListener(new StepClickListener(this, true));
        controls.setPreviousListener(new StepClickListener(this, false));
        controls.setSeekListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
                // Before the first play the bar only keeps the place that playback starts from.
                if (fromUser && preparer.isPrepared()) {
                    updatePosition(position);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        controls.setDataSource(voicemailUri);
        // Shows the starting speed label. No speed reaches the player until it is prepared.
        updateSpeedStep(speeds[stepIndex], labels[stepIndex]);
    }

    /**
     * Plays from position; a player not yet prepared is prepared first.
     */
    void restartPlayback(int position, int duration) {
        // If prepare fails, prepared stays false, so the next play tries again.
        if (!preparer.isPrepared()) {
            try {
                preparer.prepare(controls, voicemailUri);
            } catch (IOException e) {
                controls.showError(e);
                return;
            }
        }
        // MediaPlayer gives 0 or less when it does not know the duration; the bar's max is used
        // then.
        progress.set(preparer.player.getDuration() > 0 ? preparer.player.getDuration() : duration);
        preparer.player.seekTo(position);
        // Re-applied on every start because applySpeed does nothing before the first prepare.
        applySpeed();
        preparer.player.start();
        controls.setPlaying(true);
        controls.start(position, progress.get());
        updater.start(50, 0);
    }

    /**
     * Works before prepare too; then only the updater and the button change.
     */
    void pausePlayback() {
        if (preparer.isPrepared() && preparer.player.isPlaying()) {
            preparer.player.pause();
        }
        updater.stop();
        controls.setPlaying(false);
    }

    /**
     * Before prepare, only the bar moves; restartPlayback later seeks to that position.
     */
    void updatePosition(int position) {
        if (preparer.isPrepared()) {
            preparer.player.seekTo(position);
        }
        controls.start(position, progress.get());
    }

    /**
     * The player gets speeds[stepIndex], not speed, so callers must move stepIndex before calling.
     */
    void updateSpeedStep(float speed, int labelRes) {
        controls.setSpeed(speed, labelRes);
        applySpeed();
    }

    private void applySpeed() {
        if (preparer.isPrepared()) {
            preparer.player.setPlaybackParams(new PlaybackParams().setSpeed(speeds[stepIndex]));
        }
    }

    static final class Preparer {
        final MediaPlayer player;
        private boolean prepared;

        Preparer(MediaPlayer player) {
            this.player = player;
        }

        /**
         * reset() first so a player in any earlier state can take a new data source. prepare() is
         * synchronous and blocks the calling thread. The flag is set only once it returns.
         */
        void prepare(PlayerControls controls, Uri uri) throws IOException {
            player.reset();
            player.setDataSource(controls.getContext(), uri);
            player.prepare();
            prepared = true;
        }

        boolean isPrepared() {
            return prepared;
        }

        /**
         * 0 until prepared, because asking an unprepared MediaPlayer for its position is not
         * allowed.
         */
        int getCurrentPosition() {
            return prepared ? player.getCurrentPosition() : 0;
        }
    }
}
