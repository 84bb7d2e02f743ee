/*
 * Dismisses the owning fragment's dialog when a page's close button is clicked; any exception,
 * such as there being no dialog, is ignored.
 */
package com.obtetra.rating;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final DialogPagerAdapter adapter;

    CloseClickListener(DialogPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            adapter.fragment.getDialog().dismiss();
        } catch (Exception e) { /* do nothing */ }
    }

}
