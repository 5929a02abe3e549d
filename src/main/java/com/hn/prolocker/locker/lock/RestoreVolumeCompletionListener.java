package com.hn.prolocker.locker.lock;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * When a MediaPlayer finishes, sets the music stream volume back to the level given at
 * construction.
 */
class RestoreVolumeCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioManager audioManager;
    final LockService service;
    /**
     * The level passed to the constructor, applied unchanged on completion.
     */
    final int volume;

    RestoreVolumeCompletionListener(LockService lockService, AudioManager audioManager, int volume) {
        this.service = lockService;
        this.audioManager = audioManager;
        this.volume = volume;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Flags 0 means no volume UI is shown.
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.volume, 0);
    }
}
