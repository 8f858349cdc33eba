package recycler.fastscroll;

/**
 * Fast scroller of the list views (drawn by app.view.ScrollbarRecyclerView).
 */
public class FastScroller {

    /**
     * Implemented by adapters that give the scroller a label for a position.
     */
    public interface SectionNameProvider {
        /**
         * Called with an adapter position; returns the label the scroller shows for that position.
         */
        String getSectionName(int position);
    }
}
