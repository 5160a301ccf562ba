/*
 * Screen shown when a timer finishes. On creation it puts the persisted timer state back to its
 * initial values and wires the close button. While the activity is in the foreground, it loops the
 * user's default alarm sound. A single MediaPlayer is reset and restarted on each resume, stopped
 * on pause and released on destroy.
 */
package com.caldazo.disney.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;

import app.theme3.ThemeManager;
import click.ActionClickListener;
import com.caldazo.disney.R;
import com.caldazo.walkr.base.ThemeActivity;

import util.AppPrefs;

public final class TimerDoneActivity extends ThemeActivity {
    public final MediaPlayer player = new MediaPlayer();

    @Override
    public final int getPrimaryTheme() {
        return ThemeManager.backgroundColor;
    }

    @Override
    public final int getSecondaryTheme() {
        return ThemeManager.backgroundColor;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_timer_done;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The stored state returns to TIMER_STATE_INIT, and total, cursor and progress are zeroed.
        AppPrefs.putString("KEY_TIMER_STATE", "TIMER_STATE_INIT");
        AppPrefs.putLong("KEY_TIMER_TOTAL", 0L);
        AppPrefs.putLong("KEY_TIMER_CURSOR", 0L);
        AppPrefs.putLong("KEY_TIMER_PROGRESS", 0L);

        findViewById(R.id.button_close).setOnClickListener(new ActionClickListener(0, this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // stop is called only while the player is playing. The reset in onResume brings it back to
        // idle so it can be prepared again.
        if (this.player.isPlaying()) {
            this.player.stop();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // reset allows setDataSource to be called again after a previous resume has already
            // configured the player.
            this.player.reset();
            this.player.setVolume(0.8F, 0.8F);
            // The stream is set before prepare, so the alarm volume applies.
            this.player.setAudioStreamType(AudioManager.STREAM_ALARM);
            this.player.setLooping(true);
            // The user's default alarm sound.
            this.player.setDataSource(this, RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM));
            this.player.prepare();
            this.player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This frees the player's native resources, and the player must not be used afterwards.
        this.player.release();
    }
}
