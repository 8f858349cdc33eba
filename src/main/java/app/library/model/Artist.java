/*
 * Serializable record of an artist's id, name, album count and song count; the constructor leaves
 * both counts at zero.
 */
package app.library.model;

import java.io.Serializable;

public class Artist implements Serializable {
    public long id;
    public String name;
    public int albumCount;
    public int songCount;

    public Artist(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Artist.class != o.getClass()) {
            return false;
        }

        Artist artist = (Artist) o;

        // Equality also compares albumCount and songCount, so two Artist objects with the same id
        // and name but different counts are unequal; hashCode mixes in the same four fields.
        if (id != artist.id) {
            return false;
        }
        if (albumCount != artist.albumCount) {
            return false;
        }
        if (songCount != artist.songCount) {
            return false;
        }

        return name != null ? name.equals(artist.name) : artist.name == null;
    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + albumCount;
        result = 31 * result + songCount;
        return result;
    }
}
