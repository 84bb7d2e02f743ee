/*
 * A centred horizontal view that inflates a page-index layout and shows its label as current page
 * over page count, rebuilt after every addPage or setPage call.
 */
package com.obtetra.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.LayoutIds;

public class PageIndex extends LinearLayout {

    private int page = 1;
    private int pageCount;

    /**
     * Positional format: page 1 after three addPage calls renders "1/3".
     */
    private String format = "%1$d/%2$d";

    public PageIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup pageIndex = (ViewGroup) inflater.inflate(LayoutIds.page_index, null);
        addView(pageIndex);
    }

    private void updateLabel() {
        String label = String.format(format, page, pageCount);
        // The label view lives inside the layout inflated in the constructor, so it is found
        // through this view's children.
        TextView txtPageIndex = (TextView) findViewById(ResourceIds.txt_page_index);
        txtPageIndex.setText(label);
    }

    public void addPage() {
        pageCount++;
        updateLabel();
    }

    public void setPage(int page) {
        this.page = page;
        updateLabel();
    }

}
