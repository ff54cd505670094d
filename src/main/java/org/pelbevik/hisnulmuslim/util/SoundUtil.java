/*
 * Plays one raw audio resource at a time through a lazily created singleton, for clicks that come
 * from a WebView's JavaScript. onClick compares the requested name with the current one. The same
 * name toggles between pause and resume, while a new name releases the old MediaPlayer and then
 * creates, starts and tracks a fresh one. The player, its playing flag and the current sound name
 * are shared state, and stop clears them together.
 */
package org.pelbevik.hisnulmuslim.util;

import android.media.MediaPlayer;
import android.webkit.JavascriptInterface;

import org.pelbevik.hisnulmuslim.App;

public class SoundUtil {
    private static volatile SoundUtil instance;

    private MediaPlayer mp;
    private boolean isPlaying;
    private String sound;

    private SoundUtil() {
        // Prevent instantiating
    }

    public static SoundUtil getInstance() {
        if (instance == null) {
            synchronized (SoundUtil.class) {
                if (instance == null) {
                    instance = new SoundUtil();
                }
            }
        }
        return instance;
    }

    @JavascriptInterface
    public synchronized void onClick(String soundId) {
        // Dashes and underscores both become 0, so id "1-2" maps to the raw resource "sound102".
        String soundName = "sound" + soundId.replaceAll("[-_]", "0");
        if (soundName.equals(sound)) {
            if(isPlaying) pause();
            else resume();
        } else {
            stop();
            sound = soundName;
            mp = MediaPlayer.create(App.get(), App.get().getResources().getIdentifier(sound, "raw", App.get().getPackageName()));
            // At completion stop() releases the player and clears sound, and the next click
            // recreates it.
            mp.setOnCompletionListener(player -> stop());
            play();
        }
    }

    public void play() {
        mp.start();
        isPlaying = true;
    }

    public synchronized void stop() {
        if(mp != null) {
            mp.stop();
            mp.reset();
            mp.release();
            mp = null;
            isPlaying = false;
            sound = null;
        }
    }

    public void resume() {
        mp.start();
        isPlaying = true;
    }

    public void pause() {
        mp.pause();
        isPlaying = false;
    }
}
