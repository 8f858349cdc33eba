/*
 * Declares three constants with no fields or behaviour of their own.
 */
package app.util.artist;

public enum ArtistType {
    ArtistForAll,
    AlbumArtistForAll,
    AlbumArtistForCompilations;

    ArtistType() {
    }
}
