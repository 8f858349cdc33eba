package com.calrelio.amp_library.http.itunes;

/**
 * The reply of an iTunes album look-up (ItunesService.getItunesAlbumResult). Nothing implements
 * the service or reads a reply, so it carries no fields.
 */
public class ItunesResult {
}
