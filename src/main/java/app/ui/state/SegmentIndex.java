/*
 * Holds a buffer of index entries. Each entry is either a row with a weight or a row-and-column
 * pair, and the field that form leaves unused is set to -1.
 */
package app.ui.state;

import app.collections.ItemBuffer;

public class SegmentIndex {
    public static class IndexEntry {
        public final int rowIndex, colIndex;
        public final float weight;

        public IndexEntry(int i, float weight) {
            rowIndex = i;
            colIndex = -1;
            this.weight = weight;
        }

        public IndexEntry(int rowIndex, int colIndex) {
            this.rowIndex = rowIndex;
            this.colIndex = colIndex;
            weight = -1;
        }
    }

    public final ItemBuffer<IndexEntry> entries = new ItemBuffer<>();
}
