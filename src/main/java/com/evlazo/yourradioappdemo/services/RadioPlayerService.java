package com.evlazo.yourradioappdemo.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.evlazo.yourradioappdemo.models.ItemRadio;

import java.io.IOException;

/**
 * Streams the station given to initialize() with MediaPlayer while the service runs. Which station
 * plays, and whether one is asked to, is kept for the whole app, so getInstance() answers before
 * the service has started.
 */
public class RadioPlayerService extends Service implements MediaPlayer.OnPreparedListener {

    /**
     * Built by getInstance(), not by Android, so it is never the running service. It only reads
     * the static fields.
     */
    private static RadioPlayerService instance;
    private static ItemRadio radioStation;
    /**
     * The screen that asked for the station: 1 MainActivity, 2 ActivityRadioByCategory, 3
     * ActivityFavorite.
     */
    private static int viewId;
    private static boolean playing;

    private MediaPlayer mediaPlayer;

    /**
     * Must come before play(true): onStartCommand reads radioStation and throws on null.
     */
    public static void initialize(Context context, ItemRadio station, int viewId) {
        radioStation = station;
        RadioPlayerService.viewId = viewId;
    }

    public static RadioPlayerService getInstance() {
        if (instance == null) {
            instance = new RadioPlayerService();
        }
        return instance;
    }

    /**
     * Starts the service on the station given to initialize(), or stops it.
     */
    public static void play(Context context, boolean play) {
        // Set before Android is asked, so isPlaying() answers at once, before onStartCommand runs.
        playing = play;
        Intent intent = new Intent(context, RadioPlayerService.class);
        if (play) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public ItemRadio getPlayingRadioStation() {
        return radioStation;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start of a running service drops the old stream before opening the new one.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        try {
            mediaPlayer.setDataSource(radioStation.getRadiourl());
            // Playback begins in onPrepared once the stream is ready. The main thread does not
            // wait.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // Only setDataSource failures arrive here.
            playing = false;
            stopSelf();
        }
        // Android does not restart the service on its own after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
