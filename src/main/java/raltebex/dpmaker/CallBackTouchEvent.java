/*
 * Callback that hands a view to its implementer, which DrawActivity uses to mark the current
 * selection.
 */
package raltebex.dpmaker;

import android.view.View;

public interface CallBackTouchEvent {
    public void onViewSelected(View view);
}
