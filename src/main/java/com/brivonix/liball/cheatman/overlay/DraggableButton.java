/*
 * Button for an overlay window that the user can drag to move the whole window, while a touch that
 * stays put still works as a normal click.
 */
package com.brivonix.liball.cheatman.overlay;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;

import pj.ishuaji.cheat.SoftApplication;

public final class DraggableButton extends Button {
    /**
     * Reset on touch-down and set once a drag starts; it decides whether the lift is passed on as
     * a click.
     */
    private boolean moved;

    private float downY;
    private float downX;
    private float rawX;
    private float rawY;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    public DraggableButton(Context context) {
        super(context);
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        // These layout params belong to the application object, so changing and applying them
        // moves the window that holds this button.
        layoutParams = ((SoftApplication) getContext().getApplicationContext()).getLayoutParams();
        moved = false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        rawX = ev.getRawX();
        rawY = ev.getRawY() - 25;
        Log.i("currP", "currX" + rawX + "====currY" + rawY);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float stopX = ev.getX();
                float stopY = ev.getY();
                // Either axis moving more than 3 pixels from the touch-down point counts as a move.
                if (Math.abs(downX - stopX) > 3 || Math.abs(downY - stopY) > 3) {
                    moved = true;
                    // The window origin is the finger's screen position minus the touch offset
                    // inside the button, so the grabbed point stays under the finger; for example,
                    // raw X 300 with down X 20 puts the window at x 280.
                    layoutParams.x = (int) (rawX - downX);
                    layoutParams.y = (int) (rawY - downY);
                    windowManager.updateViewLayout(this, layoutParams);
                    // Move events that drag the window are not passed on to Button.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                downY = 0;
                downX = 0;
                // After a drag, the lift is not passed on, so no click fires; otherwise control
                // falls through to default and Button handles the tap.
                if (moved) {
                    return false;
                }
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
