/*
 * Keeps the previous event's pointer count, first-pointer position, pointer spacing and angle
 * between calls, and applies each move as a change from them. With one pointer the position change
 * is added to the translation. With more, the scale is multiplied by the spacing ratio and the
 * angle change is added to the rotation.
 */
package collageviews;

import android.view.MotionEvent;
import android.view.View;

import raltebex.dpmaker.CallBackTouchEvent;

/**
 * A touch selects the view through the callback; one finger drags it, two fingers scale and
 * rotate it. Pointers are mapped through the view's own matrix into its parent's space, so the
 * view's current scale and rotation do not feed back into the gesture.
 */
public class MultiTouchListener implements View.OnTouchListener{
    private CallBackTouchEvent callBack;
    private int lastPointers;
    private float lastX, lastY, lastSpread, lastAngle;
    public MultiTouchListener(CallBackTouchEvent callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int pointers = event.getPointerCount();
        // Only the first and last pointers count, so with three fingers the middle one is ignored.
        float[] p = {event.getX(0), event.getY(0), event.getX(pointers - 1), event.getY(pointers - 1)};
        // Event coordinates are local to the view. Mapping them through its matrix gives
        // coordinates that do not jump when the view itself moves, scales or turns.
        view.getMatrix().mapPoints(p);
        // Example: pointers mapped to (50,90) and (150,90) give spread 100 and angle 0.
        float spread = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
        float angle = (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                callBack.onViewSelected(view);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move right after a finger went up or down only sets the new starting point.
                if(pointers != lastPointers)break;
                if(pointers == 1){
                    view.setTranslationX(view.getTranslationX() + p[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + p[1] - lastY);
                }else if(lastSpread > 0){
                    // From spread 100 and angle 0, a move to (50,90) and (50,290) gives spread 200
                    // and angle 90, so the scale doubles and the rotation grows by 90 degrees.
                    float scale = spread / lastSpread;
                    view.setScaleX(view.getScaleX() * scale);
                    view.setScaleY(view.getScaleY() * scale);
                    view.setRotation(view.getRotation() + angle - lastAngle);
                }
                break;
        }
        // State is stored after every event, down and up included, so the next move measures from
        // this one.
        lastPointers = pointers;
        lastX = p[0];
        lastY = p[1];
        lastSpread = spread;
        lastAngle = angle;
        // Returning true consumes the gesture, so the later moves keep reaching this listener.
        return true;
    }
}
