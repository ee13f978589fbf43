package vigo.sdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for the feedback dialog's buttons: the button dims while pressed. The touch is
 * not consumed, so the button's click still fires.
 */
public class ViewTouchListener implements View.OnTouchListener {

    private static final float PRESSED_ALPHA = 0.6f;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }
}
