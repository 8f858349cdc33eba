package app.library.model;

import java.io.Serializable;

/**
 * One row of the app's "inclexcl" table: a folder or file path and its list type (0 whitelist,
 * 1 blacklist).
 */
public class InclExclItem implements Serializable {
    public String path;
    public int type;

    public InclExclItem(String path, int type) {
        this.path = path;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        InclExclItem that = (InclExclItem) o;
        // Equal only when both path and list type match, so one path can be present once as
        // whitelist and once as blacklist.
        return type == that.type && (path != null ? path.equals(that.path) : that.path == null);
    }

    @Override
    public int hashCode() {
        return 31 * (path != null ? path.hashCode() : 0) + type;
    }

    @Override
    public String toString() {
        return "InclExclItem{path='" + path + "', type=" + type + '}';
    }
}
