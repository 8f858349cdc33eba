/*
 * Tells DiffUtil how the two list snapshots from AsyncListDiffer.submitList relate, judging
 * identity and contents alike by equals(). A pair where exactly one item is null counts as
 * different items, so DiffUtil never asks about that pair's contents. areContentsTheSame and
 * getChangePayload treat such a pair as impossible and throw AssertionError.
 */
package recycler.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class DiffCallback extends DiffUtil.Callback {

  public final AsyncListDiffer differ;
  public final List oldList;
  public final List newList;

  public DiffCallback(AsyncListDiffer differ, List oldList, List newList) {
    this.differ = differ;
    this.oldList = oldList;
    this.newList = newList;
  }

  @Override public int getOldListSize() {
    return oldList.size();
  }

  @Override public int getNewListSize() {
    return newList.size();
  }

  // Items are compared with equals()
  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    Object oldItem = oldList.get(oldItemPosition);
    Object newItem = newList.get(newItemPosition);
    if (oldItem != null && newItem != null) {
      return oldItem.equals(newItem);
    }
    if (oldItem == null && newItem == null) {
      return true;
    }
    // one null, other not null
    throw new AssertionError();
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    Object oldItem = oldList.get(oldItemPosition);
    Object newItem = newList.get(newItemPosition);
    if (oldItem != null && newItem != null) {
      return oldItem.equals(newItem);
    }
    if (oldItem == null && newItem == null) {
      return true;
    }
    // one null, other not null
    return false;
  }

  /**
   * Returning null gives no payload, so ItemAdapter receives an empty payload list and rebinds
   * changed rows in full.
   */
  @Override public Object getChangePayload(int oldItemPosition, int newItemPosition) {
    Object oldItem = oldList.get(oldItemPosition);
    Object newItem = newList.get(newItemPosition);
    if (oldItem == null || newItem == null) {
      throw new AssertionError();
    }
    return null;
  }
}
