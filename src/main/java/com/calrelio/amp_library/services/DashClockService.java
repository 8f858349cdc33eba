/*
 * Bridges playback broadcasts to a DashClock extension. onCreate registers a receiver for the
 * play-state and metadata actions. Each broadcast either clears the extension, when playing is
 * false, or publishes the track through publishTrack. Nothing is built when DashClock asks; the
 * shared extensionData object is overwritten and republished on each change. The running flag is
 * set after registration and cleared before unregistering, so the receiver ignores broadcasts
 * outside that window.
 */
package com.calrelio.amp_library.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.calrelio.amp_library.ui.activities.MainActivity;

import music.musica.musicplayer.R;

public class DashClockService extends DashClockExtension {

    public boolean running;
    /**
     * Reused across updates: each publishTrack call overwrites every field it sets before
     * publishing the same object again.
     */
    public final ExtensionData extensionData = new ExtensionData();
    public final IntentFilter filter = new IntentFilter();

    public Intent launchIntent;
    public boolean playing;

    @Override
    public void onCreate() {
        super.onCreate();
        launchIntent = new Intent(this, MainActivity.class);
        filter.addAction("com.valrezo.fuel.playstatechanged");
        filter.addAction("com.valrezo.fuel.metachanged");
        registerReceiver(playStateReceiver, filter);
        running = true;
    }

    public final BroadcastReceiver playStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!running) {
                return;
            }
            final Bundle bundle = intent.getExtras();
            // A missing playing extra counts as stopped, so the extension is hidden.
            playing = bundle.getBoolean("playing", false);
            if (!playing) {
                // Clear the extension while nothing is playing
                publishUpdate(null);
            } else {
                String artist = bundle.getString("artist");
                String album = bundle.getString("album");
                String track = bundle.getString("track");
                publishTrack(artist, album, track);
            }
        }
    };

    @Override
    public void onDestroy() {
        running = false;
        unregisterReceiver(playStateReceiver);
        super.onDestroy();
    }

    /** The extension publishes when its data changes, not when DashClock asks. */
    @Override
    protected void onUpdateData(int reason) {
    }

    private void publishTrack(String artist, String album, String track) {
        // If any of the three strings is null nothing is published, so whatever track was shown
        // before stays on screen.
        if ((artist != null) && (album != null) && (track != null)) {
            extensionData.visible(true);
            extensionData.icon(R.drawable.ic_headphones_white);
            extensionData.status(track);
            extensionData.expandedTitle(track);
            extensionData.expandedBody(artist + " - " + album);
            extensionData.clickIntent(launchIntent);
            publishUpdate(extensionData);
        }
    }
}
