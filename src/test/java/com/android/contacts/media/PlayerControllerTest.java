package com.android.contacts.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.ContentObserver;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import com.draberen.contacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest {
    /** Records what the controller shows; stands in for the player view. */
    static class RecordingControls implements PlayerControls {
        View.OnClickListener toggle;
        View.OnClickListener next;
        View.OnClickListener previous;
        boolean playing;
        boolean startRequested;
        float speed;
        int speedLabel;
        Exception error;

        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        /**
         * Always true, so the controller treats every callback as belonging to the voicemail under
         * test.
         */
        public boolean isCurrentSource(Uri uri) { return true; }
        public boolean isPlaying() { return playing; }
        public void post(Runnable runnable) { runnable.run(); }
        public void prepare() { }
        public void prepareAndPlay() { }
        public void pause() { }
        public void release() { }
        public void resetPlayback() { }
        public void start(int position, int duration) { }
        /**
         * This only records the request. Playback itself is started by the test through
         * restartPlayback.
         */
        public void startPlayback() { startRequested = true; }
        public void stop() { }
        public int getPosition() { return 0; }
        public void registerObserver(ContentObserver contentObserver) { }
        public void setActionListener(View.OnClickListener l) { }
        public void setDataSource(Uri uri) { }
        public void setDataSource(Uri uri, ContentObserver contentObserver) { }
        public void setNextListener(View.OnClickListener l) { next = l; }
        public void setPlaying(boolean playing) { this.playing = playing; }
        public void setPreviousListener(View.OnClickListener l) { previous = l; }
        public void setSeekListener(SeekBar.OnSeekBarChangeListener l) { }
        public void setSpeed(float speed, int labelRes) { this.speed = speed; this.speedLabel = labelRes; }
        public void setToggleListener(View.OnClickListener l) { toggle = l; }
        public void setVolume(int volume) { }
        public void seekToStart() { }
        public void showError(Exception exception) { error = exception; }
    }

    @Test
    public void voicemailPlaysPausesAndChangesSpeed() {
        Uri uri = Uri.parse("content://com.android.voicemail/voicemail/1");
        // The shadow player needs media info for this data source, or preparing it fails. The
        // 30000 ms duration registered here is the value the progress assertion expects.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        RecordingControls controls = new RecordingControls();
        MediaPlayer player = new MediaPlayer();
        PlayerController controller = new PlayerController(controls, player, uri, Executors.newSingleThreadScheduledExecutor());
        controller.onCreate();
        assertEquals(1.0f, controls.speed, 0f);

        // The toggle only asks the controls to start, which is why restartPlayback is called by
        // hand next.
        controls.toggle.onClick(null);
        assertTrue(controls.startRequested);
        controller.restartPlayback(0, 0);
        assertTrue(player.isPlaying());
        assertTrue(controls.playing);
        // Progress equals the 30000 ms duration registered for the source.
        assertEquals(30000, controller.progress.get());

        controller.pausePlayback();
        assertFalse(player.isPlaying());
        assertFalse(controls.playing);

        // One next from 1.0 gives 1.25. Four previous presses from 1.25 reach 0.5, which carries
        // the slowest label.
        controls.next.onClick(null);
        assertEquals(1.25f, controls.speed, 0f);
        controls.previous.onClick(null);
        controls.previous.onClick(null);
        controls.previous.onClick(null);
        controls.previous.onClick(null);
        assertEquals(0.5f, controls.speed, 0f);
        assertEquals(R.string.voicemail_speed_slowest, controls.speedLabel);
    }
}
