package com.valrezo.tools;

import androidx.core.content.FileProvider;

/**
 * The app's FileProvider (authority music.musica.musicplayer.provider): shares songs and log
 * files as content URIs.
 */
public class JRTProvider extends FileProvider {
}
