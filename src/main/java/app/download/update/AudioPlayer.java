package app.download.update;

import android.content.Context;
import android.media.MediaPlayer;

/** Plays one sound at a time over MediaPlayer: the question's music, the background music, or effects. */
public class AudioPlayer {
    private static final AudioPlayer QUESTION = new AudioPlayer();
    private static final AudioPlayer BGM = new AudioPlayer();
    private static final AudioPlayer EFFECT = new AudioPlayer();

    public MediaPlayer mediaPlayer;
    private boolean prepared;
    /** Whether the stream starts once prepared: a pause or stop before then holds it until resume(). */
    private boolean startWhenPrepared;
    /** Whether stop() ended the prepared stream, so resume() prepares it again. */
    private boolean stopped;
    private int loopedResId;

    public static AudioPlayer getInstance() {
        return QUESTION;
    }

    public static AudioPlayer getBgmInstance() {
        return BGM;
    }

    public static AudioPlayer getEffectInstance() {
        return EFFECT;
    }

    /** Streams the url and starts it once it is prepared, unless paused or stopped before. */
    public void play(String url) {
        release();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        startWhenPrepared = true;
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(mp -> {
                prepared = true;
                if (startWhenPrepared) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            Logger.log("AudioPlayer", e);
            release();
        }
    }

    public void playOnce(Context context, int rawResId) {
        playRaw(context, rawResId, false);
    }

    /** Loops the raw sound; a sound that already loops goes on undisturbed. */
    public void playLooped(Context context, int rawResId) {
        if (loopedResId == rawResId && mediaPlayer != null && mediaPlayer.isPlaying()) {
            return;
        }
        playRaw(context, rawResId, true);
        loopedResId = rawResId;
    }

    private void playRaw(Context context, int rawResId, boolean looping) {
        release();
        try {
            mediaPlayer = MediaPlayer.create(context, rawResId);
        } catch (Exception e) {
            Logger.log("AudioPlayer", e);
        }
        if (mediaPlayer != null) {
            prepared = true;
            mediaPlayer.setLooping(looping);
            mediaPlayer.start();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        startWhenPrepared = true;
        if (mediaPlayer != null && stopped) {
            stopped = false;
            mediaPlayer.prepareAsync();
        } else if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void stop() {
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            prepared = false;
            stopped = true;
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        stopped = false;
        loopedResId = 0;
    }
}
