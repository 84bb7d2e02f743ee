/*
 * Holds the title, message and action-button resource IDs for one dialog page.
 */
package com.obtetra.rating;

class PageItem {

    final PagerDialogFragment fragment;

    int buttonRes;
    int titleRes;
    int messageRes;

    PageItem(PagerDialogFragment fragment) {
        this.fragment = fragment;
    }

}
