package app.library.model;

import android.net.Uri;

import java.util.Arrays;

/**
 * The parts of a content-resolver query: uri, projection, selection with its arguments, and sort
 * order. Built from a Builder whose fields are set directly.
 */
public class MediaQuery {
    public final Uri uri;
    public final String[] projection;
    public final String selection;
    public final String[] selectionArgs;
    public final String sortOrder;

    /**
     * Fields are taken from the builder once, so later builder changes don't reach this query. The
     * arrays themselves are shared, not copied. Fields left unset stay null, which the content
     * resolver treats as its defaults.
     */
    public MediaQuery(Builder builder) {
        this.uri = builder.uri;
        this.projection = builder.projection;
        this.selection = builder.selection;
        this.selectionArgs = builder.selectionArgs;
        this.sortOrder = builder.sortOrder;
    }

    @Override
    public String toString() {
        return "MediaQuery{" +
               "uri=" + uri +
               ", projection=" + Arrays.toString(projection) +
               ", selection='" + selection + '\'' +
               ", selectionArgs=" + Arrays.toString(selectionArgs) +
               ", sortOrder='" + sortOrder + '\'' +
               '}';
    }

    public static class Builder {
        public Uri uri;
        public String[] projection;
        public String selection;
        public String[] selectionArgs;
        public String sortOrder;
    }
}
