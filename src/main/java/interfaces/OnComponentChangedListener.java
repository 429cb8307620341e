/*
 * AddTextDialog, ColorPickerDialog and FontSelector each call one of these methods, but every
 * implementer must still define all four.
 */
package interfaces;

import android.graphics.Typeface;
import android.view.View;

/**
 * Receives what the editor's dialogs produce: a new item, a text colour, a font or a background.
 */
public interface OnComponentChangedListener {
    public void OnComponentAdded(View component);
    public void OnColorSelected(int color);
    public void OnFontSelected(Typeface font);
    public void onBackGroundAdded(int backgroundId);
}
