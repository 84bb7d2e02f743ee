/*
 * Supplies the pages of a PagerDialogFragment's ViewPager, inflating one view per PageItem from
 * the list the fragment shares with it. Each page view is added to the fragment's pager and
 * returned as its own key, and its close and action buttons report back through the fragment.
 */
package com.obtetra.rating;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.LayoutIds;

import java.util.ArrayList;

public class DialogPagerAdapter extends PagerAdapter {

    final PagerDialogFragment fragment;

    /**
     * The same list the fragment appends to and clears, so the count follows the fragment's
     * changes.
     */
    private ArrayList pages;

    public DialogPagerAdapter(PagerDialogFragment fragment, Context context, ArrayList pages) {
        super();
        this.fragment = fragment;

        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = null;

        // Positions past the end yield no page.
        if (position >= pages.size()) {
            return null;
        }

        PageItem item = (PageItem) pages.get(position);

        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(LayoutIds.dialog_pager_page, null);

        ImageButton imbX = (ImageButton) view.findViewById(ResourceIds.imb_x);
        imbX.setOnClickListener(new CloseClickListener(this));

        TextView txtTitle = (TextView) view.findViewById(ResourceIds.txt_title);
        txtTitle.setText(fragment.getActivity().getString(item.titleRes));

        TextView txtMessage = (TextView) view.findViewById(ResourceIds.txt_msg);
        txtMessage.setText(fragment.getString(item.messageRes));

        Button btnAction = (Button) view.findViewById(ResourceIds.btn_okay);
        // A button resource of 0 or less hides the action button; its click listener is attached
        // either way.
        if (item.buttonRes > 0) {
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(fragment.getString(item.buttonRes));
        } else {
            btnAction.setVisibility(View.GONE);
        }
        btnAction.setOnClickListener(new OkayClickListener(this));

        // The view itself serves as the page key, which isViewFromObject checks and destroyItem
        // removes.
        fragment.pager.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        fragment.pager.removeView((View) object);
    }

}
