/*
 * Holds at most one one-shot notification player and one looping ring player. All public methods
 * synchronize on the helper, and the completion callback locks the same monitor, so both player
 * fields change under one lock.
 */
package com.eldanix.base.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * 提示音
 * play gives the device's default notification sound once (new message); playRound loops the
 * default ringtone (audio/video call) until stopAll. Both use the audio stream given to the
 * constructor. Vibration is left to the caller.
 */
public class QDSoundHelper {

    private static final String TAG = "QDSoundHelper";

    private Context context;
    private int streamType;
    private MediaPlayer notifyPlayer;
    private MediaPlayer ringPlayer;

    /**
     * Plays on the notification stream.
     */
    public QDSoundHelper(Context context) {
        this(context, AudioManager.STREAM_NOTIFICATION);
    }

    /**
     * @param streamType an AudioManager stream, e.g. 0 (STREAM_VOICE_CALL) for call ringing
     */
    public QDSoundHelper(Context context, int streamType) {
        // Keeping the application context means a passed-in Activity is not retained by the
        // helper.
        this.context = context.getApplicationContext();
        this.streamType = streamType;
    }

    /**
     * A sound still playing from an earlier call is cut off and started again.
     */
    public synchronized void play() {
        // Releasing first stops the old player, so two notification sounds never overlap.
        release(notifyPlayer);
        notifyPlayer = start(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), false);
    }

    /**
     * Does nothing while the ring is already playing.
     */
    public synchronized void playRound() {
        // This guard keeps a second call from starting a second looping player that stopAll could
        // no longer reach.
        if (ringPlayer != null) {
            return;
        }
        ringPlayer = start(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), true);
    }

    public synchronized void stopAll() {
        release(notifyPlayer);
        // Clearing the fields lets a later playRound start a new ring after stopAll.
        notifyPlayer = null;
        release(ringPlayer);
        ringPlayer = null;
    }

    /**
     * Returns null when there is no such default sound or it cannot be played.
     */
    private MediaPlayer start(Uri uri, boolean looping) {
        // When getDefaultUri gives null, nothing plays and the field stays null.
        if (uri == null) {
            return null;
        }
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(streamType);
            player.setDataSource(context, uri);
            player.setLooping(looping);
            if (!looping) {
                // Only one-shot players free themselves on completion. A looping player never
                // completes, so stopAll is its only release.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        synchronized (QDSoundHelper.this) {
                            // The identity check keeps a finished player from clearing the field
                            // when play has already stored a newer one.
                            if (notifyPlayer == mp) {
                                notifyPlayer = null;
                            }
                        }
                        mp.release();
                    }
                });
            }
            // prepare is synchronous, so it runs on the caller's thread while the helper's lock is
            // held.
            player.prepare();
            player.start();
            return player;
        } catch (Exception e) {
            QDLog.e(TAG, "cannot play " + uri, e);
            // The partly set-up player is released on failure, and start returns null so the
            // caller's field stays empty.
            player.release();
            return null;
        }
    }

    private void release(MediaPlayer player) {
        if (player == null) {
            return;
        }
        try {
            // stop throws IllegalStateException in states where stopping is not allowed, and
            // catching it still lets release run.
            player.stop();
        } catch (IllegalStateException e) {
            // Not started or already stopped.
        }
        player.release();
    }
}
