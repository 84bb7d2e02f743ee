/*
 * A small stand-in for CommonsWare's cwac-richedit RichEditText (no registry serves it), written
 * from this project's callers: an EditText holding styled (HTML-made) text, inflated from layouts.
 */
package com.commonsware.cwac.richedit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * This stub has only the EditText constructors; cwac-richedit's RichEditText also applies
 * formatting effects such as bold and italic to the selection.
 */
public class RichEditText extends EditText {

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
