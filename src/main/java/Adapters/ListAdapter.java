/*
 * Shows a list of font samples from an array of font asset paths. getCount sizes the list from
 * that array, and getView inflates or reuses a font_list row and sets its sample_text to the
 * typeface loaded from the path at that position.
 */
package Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import raltebex.dpmaker.R;

public class ListAdapter extends ArrayAdapter{
    private String [] fonts;
    /**
     * super gets only a layout id and no items, so ArrayAdapter's own list stays empty; getView
     * ignores list_layout_id and always inflates R.layout.font_list.
     */
    public ListAdapter(Context context, int list_layout_id,String [] fonts) {
        super(context, list_layout_id);
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list, so getView is never asked for a row.
        return fonts != null ? fonts.length : 0;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.font_list,parent,false);
        }
        TextView tv = convertView.findViewById(R.id.sample_text);
        if(fonts != null){
            // A new Typeface is read from assets on every bind, including when a recycled row is
            // reused.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),fonts[position]);
            tv.setTypeface(typeface);
        }
        return convertView;
    }
}
