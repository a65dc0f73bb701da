/*
 * Turns Android touch input into per-pointer state in touchPointers, indexed by pointer id.
 * Presses and releases are queued as TouchEvents in that pointer's deque. Down and move events
 * also overwrite each pointer's touchX and touchY. Positions are normalized so the surface center
 * is (0, 0), y points up, the height spans -1 to 1 and the width spans plus or minus width/height.
 * touchPointers and the surface size must be set before touches arrive, and touches are ignored
 * until SessionState.introDone.
 */
package app.game;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.util.Vector;

import app.game2.SessionState;
import ui.TextPanel;
import fennenia.numbersearch.MainActivity;

public final class TouchSurfaceView extends GLSurfaceView
{
    public static MainActivity activity;
    /**
     * Pointer ids equal to or above the size of touchPointers are skipped in every handler.
     */
    public static Vector<TouchPointer> touchPointers;
    /**
     * These values are the divisors and offsets of the pixel-to-normalized conversion, so they
     * must match the real surface size.
     */
    public static int surfaceHeight = 2;
    public static int surfaceWidth = 1;

    public TouchSurfaceView(Context context)
    {
        super(context);
    }

    /**
     * Updates every pointer in the event, not only the one that acted, and queues no events.
     */
    public static void updateTouchPositions(MotionEvent event)
    {
        for (int pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++)
        {
            int pointerId = event.getPointerId(pointerIndex);
            if (pointerId < touchPointers.size())
            {
                float touchX = event.getX(pointerIndex);
                float touchY = event.getY(pointerIndex);
                // For example, with a 1080x1920 surface, pixel (1080, 0) becomes x = (2160 - 1080)
                // / 1920 = 0.5625 and y = -(0 - 1920) / 1920 = 1.
                touchX = touchX * 2.0f - surfaceWidth;
                touchY = touchY * 2.0f - surfaceHeight;
                TouchPointer tp = touchPointers.get(pointerId);
                tp.touchX = touchX / surfaceHeight;
                tp.touchY = -touchY / surfaceHeight;
            }
        }
    }

    public static float touchX(MotionEvent event)
    {
        // getActionIndex picks the pointer that caused a down or up. These helpers apply the same
        // conversion as updateTouchPositions.
        int ptId = event.getActionIndex();
        float x = event.getX(ptId);
        x = x * 2.0f - surfaceWidth;
        return x / surfaceHeight;
    }

    public static float touchY(MotionEvent event)
    {
        int ptId = event.getActionIndex();
        float y = event.getY(ptId);
        y = y * 2.0f - surfaceHeight;
        return -y / surfaceHeight;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // This flag is set before the intro check, so touches that are otherwise dropped still set
        // it.
        TextPanel.touched = true;
        // The touch is reported as consumed even though nothing is recorded before the intro
        // finishes.
        if (!SessionState.introDone) return true;
        int ptId = 0;
        TouchPointer ptr = null;

        switch (event.getActionMasked() & MotionEvent.ACTION_MASK)
        {

            // The press is queued first, and then the polled positions of all pointers are
            // refreshed.
            case MotionEvent.ACTION_DOWN:
                ptId = event.getPointerId(event.getActionIndex());
                if (ptId < touchPointers.size())
                {
                    ptr = touchPointers.get(ptId);
                    ptr.events.add(new TouchEvent(true,
                            touchX(event), touchY(event)));
                }
                updateTouchPositions(event);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                ptId = event.getPointerId(event.getActionIndex());
                if (ptId < touchPointers.size())
                {
                    ptr = touchPointers.get(ptId);
                    ptr.events.add(new TouchEvent(true,
                            touchX(event), touchY(event)));
                }
                updateTouchPositions(event);
                break;

            // A move only refreshes the polled positions and queues nothing.
            case MotionEvent.ACTION_MOVE:
                updateTouchPositions(event);
                break;

            // Releases, and a gesture the system cancels, queue a release but leave the polled
            // position at its last move.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                ptId = event.getPointerId(event.getActionIndex());
                if (ptId < touchPointers.size())
                {
                    ptr = touchPointers.get(ptId);
                    ptr.events.add(new TouchEvent(false,
                            touchX(event), touchY(event)));
                }
                break;

            // Only the lifted finger gets a release queued, and the other pointers keep their
            // state.
            case MotionEvent.ACTION_POINTER_UP:
                ptId = event.getPointerId(event.getActionIndex());
                if (ptId < touchPointers.size())
                {
                    ptr = touchPointers.get(ptId);
                    ptr.events.add(new TouchEvent(false,
                            touchX(event), touchY(event)));
                }
                break;
        }
        // Returning true for ACTION_DOWN tells Android to keep delivering the rest of the gesture
        // to this view.
        return true;
    }

}
