/*
 * Keeps a list of mutable start/end segments. The list is created empty when the table is
 * constructed.
 */
package app.ui.state;

import app.collections.ItemList;

public class SegmentTable {
    public static class Segment {
        public int start;
        public int end;

        public Segment(int s, int e) {
            start = s;
            end = e;
        }
    }

    public ItemList<Segment> segments;

    public SegmentTable() {
        segments = new ItemList<>();
    }
}
