/*
 * A TextView that applies a bold typeface, loaded from a bundled font asset, in each of its three
 * constructors. Views inflated from XML and views created in code therefore look the same. Its
 * size and text callbacks only delegate to the parent.
 */
package com.zaltefen.aisroamingapp;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {



    public MyTextView(Context context) {
        super(context);
        applyFont();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Reads the font file from assets on every call, so each view instance loads its own Typeface,
     * and requests bold style on top of it.
     */
    public void applyFont() {
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "db_helvethaicamon_x.ttf");
        setTypeface(myTypeface, Typeface.BOLD);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
            int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
}
