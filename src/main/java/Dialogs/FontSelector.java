/*
 * Lists the file names in the fonts asset folder once, at construction, and turns them into asset
 * paths. It shows them through ListAdapter with the font_list layout. The tapped row's position
 * then indexes the same array to build the Typeface that goes to the listener, so the array and
 * the list must stay in the same order.
 */
package Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import Adapters.ListAdapter;
import interfaces.OnComponentChangedListener;
import raltebex.dpmaker.R;

import java.io.IOException;

/**
 * Lists every font in assets/fonts, each row in its own font. A tap hands that font to the
 * listener and closes the dialog.
 */
public class FontSelector extends Dialog implements AdapterView.OnItemClickListener{
    private static final String FONT_DIR = "fonts";
    private OnComponentChangedListener listener;
    private String[] fonts;
    public FontSelector(Context context) {
        super(context);
        try {
            fonts = context.getAssets().list(FONT_DIR);
        } catch (IOException e) {
            // An unreadable folder leaves an empty list instead of failing the dialog.
            fonts = new String[0];
        }
        // Prefixing the folder turns a name such as a.ttf into fonts/a.ttf, the path form
        // createFromAsset expects.
        for(int i = 0; i < fonts.length; i++)fonts[i] = FONT_DIR + "/" + fonts[i];
        ListView lv = new ListView(context);
        lv.setAdapter(new ListAdapter(context, R.layout.font_list, fonts));
        lv.setOnItemClickListener(this);
        setContentView(lv);
    }

    public void setOnFontChangeListener(OnComponentChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The Typeface is created from the asset on every tap, and the listener must be set first.
        listener.OnFontSelected(Typeface.createFromAsset(getContext().getAssets(), fonts[position]));
        dismiss();
    }
}
