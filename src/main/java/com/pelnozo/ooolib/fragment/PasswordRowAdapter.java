/*
 * Feeds the account editor's password row to AnimatedListAdapter, passing the owner fragment, the
 * context, the items and a fixed 1, and builds every row from the owner's createPasswordView.
 */
package com.pelnozo.ooolib.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class PasswordRowAdapter extends AnimatedListAdapter {

    final AccountEditFragment owner;

    /**
     * The fragment is kept as owner so getView can ask it for a new password view on every call.
     */
    public PasswordRowAdapter(AccountEditFragment accountEditFragment, Context context, List objects) {
        super(accountEditFragment, context, objects, 1);
        owner = accountEditFragment;
    }

    /**
     * The recycled view is ignored. A fresh password view is passed through the superclass getView
     * and returned, and the superclass result is dropped.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View passwordView = owner.createPasswordView();
        super.getView(position, passwordView, parent);
        return passwordView;
    }
}
