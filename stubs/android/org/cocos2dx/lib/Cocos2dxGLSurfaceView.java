// Stand-in for the cocos2d-x engine's game view: no renderer; it logs each touch it receives.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public static final String TAG = "Cocos2dxGLSurfaceView";

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only logs; the cocos2d-x view queues each touch to its native renderer.
        Log.i(TAG, "touch " + MotionEvent.actionToString(event.getActionMasked()) + " pointers="
                + event.getPointerCount() + " at " + (int) event.getX() + "," + (int) event.getY());
        return true;
    }
}
