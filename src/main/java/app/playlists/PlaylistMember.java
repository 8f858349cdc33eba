package app.playlists;

/**
 * One entry of a media-store playlist: the row id, the song's audio id and its place in the list.
 */
public class PlaylistMember {
    public final long id;
    public final long audioId;
    /**
     * Place in the playlist; entries are listed in ascending playOrder, which may have gaps after
     * removals.
     */
    public final int playOrder;

    public PlaylistMember(long id, long audioId, int playOrder) {
        this.id = id;
        this.audioId = audioId;
        this.playOrder = playOrder;
    }
}
