/*
 * Wraps an AdWaterfall as one list row that shows its native ad view. The manager is held weakly,
 * so once it is collected the row reports view type 0 and its holder gets a blank View.
 * createViewHolder builds and binds an ad view using the view's own tag. Later binds use a
 * separate tag kept on the holder.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdWaterfall;
import music.musica.musicplayer.R;
import app.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;

/**
 *
 * List item that shows a native ad from an {@link app.ads.AdWaterfall}.
 *
 */
public class AdCardAdapter extends BaseAdapter {

    public WeakReference<AdWaterfall> adRef;
    /**
     * Native type 2 with state 3 gives 2 + 300 = 302. equals compares only this value, so markers
     * built from different managers with the same type and state are equal.
     */
    public int adHash;

    public AdCardAdapter(AdWaterfall adManager) {
        adRef = new WeakReference<>(adManager);
        // Equality combines the native type and the ad state
        adHash = adManager.getNativeType() + (adManager.admobNativeState * 100);
    }

    @Override
    public int getViewType() {
        AdWaterfall ad = adRef.get();
        // The native type, or 0 once the manager is collected.
        return ad != null ? ad.getNativeType() : 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_ad;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        View view = null;
        AdWaterfall ad = adRef.get();
        if (ad != null) {
            view = ad.createAdView(parent);
            if (view != null) {
                Object tag = view.getTag();
                // A missing tag, a tag of another class, or a tag for a different native type
                // leads to a second createAdView call; that second view is not checked again.
                if (tag == null || !(tag instanceof AdWaterfall.NativeViewTag) ||
                    ((AdWaterfall.NativeViewTag)tag).type != ad.getNativeType()) {

                    // Create a new one
                    view = ad.createAdView(parent);
                }
            }

            if (view != null) {
                Object tag = view.getTag();
                // Binds only when the view carries a NativeViewTag, and passes that tag rather
                // than a new one.
                if (tag != null && tag instanceof AdWaterfall.NativeViewTag) {
                    ad.bindNativeView(view, (AdWaterfall.NativeViewTag)tag);
                }
            }
        } else {
            // Fallback view so a holder can still be created
            view = new View(parent.getContext());
        }

        return new AdViewHolder(view);
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof AdCardAdapter) &&
            adHash == ((AdCardAdapter)other).adHash;
    }

    public static class AdViewHolder extends BaseViewHolder {
        public AdWaterfall.NativeViewTag adHolderState;

        public AdViewHolder(View view) {
            super(view);
            // Starts with a new empty tag, not the one createViewHolder bound with; bind always
            // passes this one.
            adHolderState = new AdWaterfall.NativeViewTag();
        }

        @Override
        public void bind(ItemAdapterContract model) {
            // The cast assumes this holder is only bound with AdCardAdapter models; any other
            // model throws ClassCastException.
            AdCardAdapter adModel = (AdCardAdapter)model;
            AdWaterfall adManager = adModel.adRef.get();
            if (adManager != null) {
                adManager.bindNativeView(itemView, this.adHolderState);
            }
        }
    }
}
