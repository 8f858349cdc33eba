package app.playlists;

/**
 * A playlist of the device's media store: its id and name.
 */
public class PlaylistInfo {
    public final long id;
    public final String name;

    public PlaylistInfo(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        // For logs only; a null name shows as null inside the quotes.
        return "PlaylistInfo{id=" + id + ", name='" + name + "'}";
    }
}
