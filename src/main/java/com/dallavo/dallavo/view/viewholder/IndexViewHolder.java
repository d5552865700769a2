/*
 * Adapter view holder adding a typed lookup of an IndexParamsSeekBar by view id through
 * BaseViewHolder.getView.
 */
package com.dallavo.dallavo.view.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dallavo.dallavo.view.widget.IndexParamsSeekBar;

public class IndexViewHolder extends BaseViewHolder {
    public IndexViewHolder(View view) {
        super(view);
    }

    /**
     * The cast is unchecked, so an id belonging to another view type throws ClassCastException.
     */
    public IndexParamsSeekBar getIndexParamsSeekBar(final int redId){
        return (IndexParamsSeekBar) getView(redId);
    }
}
