/*
 * Pairs an artwork type code with a file path; toString prints both fields.
 */
package app.library.model;

public class UserSelectedArtwork {
    public int    type;
    public String path;

    public UserSelectedArtwork(int type, String path) {
        this.type = type;
        this.path = path;
    }

    @Override
    public String toString() {
        return "UserSelectedArtwork{" +
               "type=" + type +
               ", path='" + path + '\'' +
               '}';
    }
}
