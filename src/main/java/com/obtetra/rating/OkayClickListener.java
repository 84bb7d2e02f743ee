/*
 * Forwards an action-button click to the fragment's listener, passing the fragment and the clicked
 * view; the listener must be set.
 */
package com.obtetra.rating;

import android.view.View;

class OkayClickListener implements View.OnClickListener {

    final DialogPagerAdapter adapter;

    OkayClickListener(DialogPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.listener.onOkayClicked(adapter.fragment, view);
    }

}
