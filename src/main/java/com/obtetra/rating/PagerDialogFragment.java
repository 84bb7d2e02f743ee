/*
 * A bottom-anchored, frameless dialog fragment that shows a swipeable series of pages with a dot
 * indicator and reports events to a PagerDialogListener. Pages are added as resource IDs through
 * addPage, each call rebuilding the adapter over the shared page list. onCreateView finds the
 * pager and the dots, lets the listener add pages through onFragmentAttached, then sets the
 * adapter and one dot per page.
 */
package com.obtetra.rating;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.StyleIds;
import com.obtetra.customviews.RadioLight;

import java.util.ArrayList;

public class PagerDialogFragment extends SherlockDialogFragment {

    private static final String TAG = PagerDialogFragment.class.getName();

    /**
     * Set on the first dismissal so onDismissed is reported once.
     */
    private boolean dismissed;

    ViewPager pager;
    PagerDialogListener listener;

    RadioLight radioLight;

    private DialogPagerAdapter adapter;
    private ArrayList pages = new ArrayList();

    public PagerDialogFragment() {
        super();
    }

    public static PagerDialogFragment newInstance(PagerDialogListener listener) {
        PagerDialogFragment fragment = new PagerDialogFragment();
        fragment.setListener(listener);

        return fragment;
    }

    public void addPage(int title, int msg, int action) {
        PageItem item = new PageItem(this);
        item.titleRes = title;
        item.messageRes = msg;
        item.buttonRes = action;

        pages.add(item);
        // A new adapter is made on each call; it is only set on the pager once the view exists.
        adapter = new DialogPagerAdapter(this, getActivity(), pages);
        if (pager != null) pager.setAdapter(adapter);
    }

    public void setListener(PagerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_FRAME, StyleIds.HermesDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(LayoutIds.dialog_pager, container, false);

        pager = (ViewPager) view.findViewById(ResourceIds.pgr);
        radioLight = (RadioLight) view.findViewById(ResourceIds.rdl);

        // The listener is called after pager is assigned, so pages it adds here reach the pager at
        // once.
        if (listener == null) {
            Log.e(TAG, "error listener not set");
        } else {
            listener.onFragmentAttached(this);
        }

        pager.setAdapter(adapter);
        // Dots are added only here, one for each page present at this point.
        for (int i = 0, len = pages.size(); i < len; i++) {
            radioLight.addDot();
        }

        pager.setOnPageChangeListener(new PageChangeListener(this));

        // anchor the dialog to the bottom of the screen
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        return view;
    }

    @Override
    public void onDestroy() {
        // The adapter shares this list, so clearing it also leaves the adapter with no pages.
        pages.clear();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null && (!dismissed)) listener.onDismissed();
        dismissed = true;
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
