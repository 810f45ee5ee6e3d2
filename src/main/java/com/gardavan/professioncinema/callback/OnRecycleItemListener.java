package com.gardavan.professioncinema.callback;

import android.view.View;

/**
 * Describe :RecycleAdapter 的item点击回调
 */
public interface OnRecycleItemListener {

    /**
     * Called with the tapped item view (with whatever tag the adapter set on it) and its adapter
     * position.
     */
    void OnItemClick(View view, int position);

}
