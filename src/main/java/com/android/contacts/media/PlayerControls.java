/*
 * Lists what a player controller needs from its view: playback commands, a data source with an
 * optional ContentObserver, speed and volume settings, error display, and listeners for the
 * action, toggle, seek, previous and next buttons. The click listeners call these methods, and
 * ScheduledUpdater reaches the view through post.
 */
package com.android.contacts.media;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

public interface PlayerControls {
    Context getContext();

    boolean isCurrentSource(Uri uri);

    boolean isPlaying();

    /**
     * ScheduledUpdater hands each tick to post instead of calling the controls from its executor
     * thread.
     */
    void post(Runnable runnable);

    void prepare();

    void prepareAndPlay();

    void pause();

    void release();

    void resetPlayback();

    void start(int position, int duration);

    void startPlayback();

    void stop();

    int getPosition();

    void registerObserver(ContentObserver contentObserver);

    void setActionListener(View.OnClickListener onClickListener);

    void setDataSource(Uri uri);

    void setDataSource(Uri uri, ContentObserver contentObserver);

    void setNextListener(View.OnClickListener onClickListener);

    void setPlaying(boolean playing);

    void setPreviousListener(View.OnClickListener onClickListener);

    void setSeekListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener);

    void setSpeed(float speed, int labelRes);

    void setToggleListener(View.OnClickListener onClickListener);

    void setVolume(int volume);

    void seekToStart();

    void showError(Exception exception);
}
