package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos engine's activity (the engine and its renderer are not rebuilt here).
 * It is a plain Activity; GL-thread tasks run at once on the calling thread.
 */
public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
