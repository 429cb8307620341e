/*
 * Builds its content in code rather than from a layout: one grey horizontal row with a square view
 * for each colour in swatch_colors. Each swatch carries its colour as its tag, so a single click
 * handler serves them all and needs no position lookup.
 */
package Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import interfaces.OnComponentChangedListener;
import raltebex.dpmaker.R;

/**
 * A row of colour swatches from R.array.swatch_colors. A tap hands that colour to the listener and
 * closes the dialog.
 */
public class ColorPickerDialog extends Dialog implements View.OnClickListener{
    private OnComponentChangedListener listener;
    public ColorPickerDialog(Context context) {
        super(context);
        int[] colors = context.getResources().getIntArray(R.array.swatch_colors);
        // Swatches are 36dp square; at density 2 that is 72 px, which gives 18 px of padding and
        // 18 px gaps.
        int size = (int)(36 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(Color.GRAY);
        // Right padding is zero because every swatch already ends with a right margin of size/4.
        row.setPadding(size/4, size/4, 0, size/4);
        for(int color : colors){
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setOnClickListener(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size,size);
            lp.rightMargin = size/4;
            row.addView(swatch,lp);
        }
        setContentView(row);
    }

    public void setOnColorSelectedListener(OnComponentChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed int set in the constructor, and the listener must be set before any
        // tap.
        listener.OnColorSelected((Integer) v.getTag());
        dismiss();
    }
}
