/*
 * Backs an image grid with one cell per entry of an int array of drawable ids. getItem and
 * getItemId both return the id itself, so a click handler that receives the item id already has
 * the resource to show.
 */
package Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import raltebex.dpmaker.UtilitiesFunction;

/**
 * One thumbnail a cell for a category's logos. Item ids are the logos' resource ids.
 */
public class LogoAdapter extends BaseAdapter{
    private int[] logos;
    private Context context;
    public LogoAdapter(int[] logos, Context context) {
        this.logos = logos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return logos.length;
    }

    @Override
    public Object getItem(int position) {
        return logos[position];
    }

    @Override
    public long getItemId(int position) {
        return logos[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is and only its bitmap is replaced, so it never keeps
        // the logo of its old position.
        ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(context);
        // The bitmap is fetched again on every bind, also for a reused cell.
        iv.setImageBitmap(UtilitiesFunction.getScaledBitmap(context.getResources(), logos[position]));
        return iv;
    }
}
