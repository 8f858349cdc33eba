/*
 * Mutable value object for a file entry by name, path, numeric type and modification time, with
 * equality and hashing over all four fields.
 */
package app.library.model;

import java.io.Serializable;

public class BaseFileObject implements Serializable {
    public String name;
    public String path;
    public int    fileType;
    public long   lastModified;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof means a subclass instance never equals a
        // BaseFileObject or an instance of another subclass.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BaseFileObject that = (BaseFileObject) o;

        if (lastModified != that.lastModified) {
            return false;
        }
        if (fileType != that.fileType) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }

        return path != null ? path.equals(that.path) : that.path == null;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;

        result = 31 * result + (path != null ? path.hashCode() : 0);
        // The 64-bit lastModified is folded to 32 bits by XOR of its halves before mixing.
        result = 31 * result + (int) (lastModified ^ (lastModified >>> 32));
        result = 31 * result + fileType;

        return result;
    }

    @Override
    public String toString() {
        return "BaseFileObject{" +
               "name='" + name + '\'' +
               ", path='" + path + '\'' +
               ", fileType=" + fileType +
               "} " + super.toString();
    }
}
