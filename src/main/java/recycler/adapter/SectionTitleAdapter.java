/*
 * Labels a row for the fast scroller: a Titled item gives its title, anything else an empty
 * string, and a position out of range throws.
 */
package recycler.adapter;

import app.adapter.Titled;

import recycler.fastscroll.FastScroller;

public class SectionTitleAdapter extends ItemAdapter implements FastScroller.SectionNameProvider {
   @Override
   public String getSectionName(int position) {
       Object object = differ.readOnlyList.get(position);
       if (object instanceof Titled) {
           Titled article = (Titled) object;
           return article.getTitle();
       }
       return "";
   }
}
