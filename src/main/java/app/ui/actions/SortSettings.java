/*
 * Keeps list sort choices in Prefs and reorders album, song and artist lists in place. Album and
 * song orders arrive as a code from the caller, while sortArtists reads its own code from prefs.
 * Collections.sort is stable, so a case that sorts several times treats its last key as primary
 * and earlier keys as tie-breakers. Codes with no case leave the list unchanged.
 */
package app.ui.actions;

import app.library.model.Album;
import app.library.model.AlbumArtist;
import app.library.model.ArtworkTrack;
import app.util.Prefs;

import java.util.Collections;
import java.util.List;

/**
 * Sort order settings and sorting helpers
 *
 */

public class SortSettings {

    public static SortSettings instance;

    /**
     * Prefs is fetched once, when this object is built.
     */
    public Prefs prefs = Prefs.getInstance();

    public static SortSettings getInstance() {
        if (instance == null) {
            instance = new SortSettings();
        }
        return instance;
    }

    public SortSettings() {
    }

    public void setAlbumsSortOrder(int sortOrder){
        prefs.putInt("key_albums_sort_order_0", sortOrder);
    }

    /**
     * Reads 0 when never set, which sortAlbums treats as the items' own compareTo order.
     */
    public int getAlbumsSortOrder(){
        return prefs.getInt("key_albums_sort_order_0", 0);
    }

    /**
     * The sort methods in this class don't consult this flag or the artists one.
     */
    public boolean isAlbumsSortAscending(){
        return prefs.getBoolean("key_albums_sort_order_asc_0", true);
    }

    /**
     * Stores the code that sortSongs takes; nothing here checks it, so an unknown code leaves
     * songs in their current order.
     */
    public void setSongsSortOrder(int sortOrder){
        prefs.putInt("key_songs_sort_order_0", sortOrder);
    }

    public int getSongsSortOrder(){
        return prefs.getInt("key_songs_sort_order_0", 0);
    }

    public boolean isArtistsSortAscending(){
        return prefs.getBoolean("key_artists_sort_order_asc_0", true);
    }

    public void sortAlbums(List<Album> albums, int sortOrder){

        // Collections.sort needs a modifiable list; an unmodifiable one throws.
        switch(sortOrder){
            case 1:
                Collections.sort(albums, (o1, o2) -> {
                    return NaturalOrder.compare(o1.name, o2.name);
                });
                Collections.sort(albums, (o1, o2) -> {
                    return NaturalOrder.compare(o1.name, o2.name);
                });
                break;
            case 2:
                // The arguments are swapped, reversing the year order that NaturalOrder gives.
                Collections.sort(albums, (o1, o2) -> {
                    return NaturalOrder.compare(o2.year, o1.year);
                });
                break;
            case 3:
                Collections.sort(albums, (o1, o2) -> {
                    return NaturalOrder.compare(o1.albumArtistName, o2.albumArtistName);
                });
                break;

            case 0:
                Collections.sort(albums, (o1, o2) -> {
                    return o1.compareTo(o2);
                });
        }
    }

    public void sortSongs(List<ArtworkTrack> songs, int sortOrder){
        switch(sortOrder){
            case 0:
                {
                    Collections.sort(songs, (o1, o2) -> {
                        return o1.compareTo(o2);
                    });
                }
                break;
            case 1:
                {
                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.name, o2.name);
                    });
                }
                break;

            case 2:
                {
                    // Track is sorted first, then disc, so disc becomes the primary key, and two
                    // songs on one disc keep their track order after the disc pass.
                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.track, o2.track);
                    });
                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.discNumber, o2.discNumber);
                    });

                }
                break;


            case 3:
                {
                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.duration, o2.duration);
                    });

                }
                break;


            case 4:
                {
                    Collections.sort(songs, (o1, o2) -> {
                        // Swapped arguments reverse the date order, as with year.
                        return NaturalOrder.compare(o2.dateAdded, o1.dateAdded);
                    });

                }
                break;

            case 5:
                {

                    // Four passes: the final order is by reversed year, then compareTo order, then
                    // album, with artist as the last tie-breaker.
                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.artistName, o2.artistName);
                    });

                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.albumName, o2.albumName);
                    });

                    Collections.sort(songs, (o1, o2) -> {
                        return o1.compareTo(o2);
                    });


                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o2.year, o1.year);
                    });

                }
                break;

            case 6:
                {
                    // The last pass is album, so songs group by album, then disc, then track, with
                    // artist breaking any remaining ties.
                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.artistName, o2.artistName);
                    });

                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.track, o2.track);
                    });

                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.discNumber, o2.discNumber);
                    });

                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.albumName, o2.albumName);
                    });

                }
                break;

            case 7:
                {

                    // Artist is primary here; within an artist, songs run by disc, then track,
                    // then album.
                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.albumName, o2.albumName);
                    });

                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.track, o2.track);
                    });

                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.discNumber, o2.discNumber);
                    });

                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.artistName, o2.artistName);
                    });

                }
                break;

            case 8:

                {

                    // Album is primary, then disc, track and reversed year, with artist last.
                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.artistName, o2.artistName);
                    });

                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o2.year, o1.year);
                    });

                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.track, o2.track);
                    });

                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.discNumber, o2.discNumber);
                    });

                    Collections.sort(songs, (o1, o2) -> {
                        return NaturalOrder.compare(o1.albumName, o2.albumName);
                    });
                }

                break;

        }
    }

    public void sortArtists(List<AlbumArtist> artists) {

        // Unlike the other two sorts, the code comes from prefs here: 0 uses compareTo, 1 the
        // name, and anything else leaves the list alone.
        int sortOrder = prefs.getInt("key_artists_sort_order_0", 0);

        switch(sortOrder){
            case 0:

                Collections.sort(artists, (o1, o2) -> {
                    return o1.compareTo(o2);
                });

                break;

            case 1:
                Collections.sort(artists, (o1, o2) -> {
                    return NaturalOrder.compare(o1.name, o2.name);
                });

                break;
        }
    }
}
