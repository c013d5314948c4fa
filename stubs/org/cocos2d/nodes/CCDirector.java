// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Runs the scene. Its frame loop posts to the main Looper at the animation interval (so a test's
 * looper drives it) and each frame runs the schedules and the actions of the running nodes, with
 * the time since the last frame from SystemClock.uptimeMillis. Nothing is drawn.
 */
public class CCDirector {
    /** The activity, set by the CCGLSurfaceView constructor. */
    public static Activity theApp;
    private static CCDirector shared;

    private CCNode running, next;
    /**
     * The window is 960 by 640 until setScreenSize is called; the engine takes its window size
     * from the attached view instead.
     */
    private float winW = 960, winH = 640;
    private double interval = 1 / 60.0;
    private boolean paused, looping;
    private long last;
    private Handler handler;
    private final ArrayList<CCNode> active = new ArrayList<CCNode>();
    private final Runnable frame = new Runnable() {
        public void run() {
            frame();
        }
    };

    public static CCDirector sharedDirector() {
        if (shared == null) {
            shared = new CCDirector();
        }
        return shared;
    }

    public Activity getActivity() {
        return theApp;
    }

    /**
     * Does nothing here, so no view is bound and nothing is drawn; the engine attaches its GL
     * surface view and renders the scene into it.
     */
    public void attachInView(View view) {
    }

    /**
     * Ignored in this stub; the engine turns its projection to the given orientation.
     */
    public void setDeviceOrientation(int orientation) {
    }

    /**
     * Ignored in this stub; the engine draws a frame-rate counter while this is on.
     */
    public void setDisplayFPS(boolean show) {
    }

    public void setAnimationInterval(double seconds) {
        interval = seconds;
    }

    public void setScreenSize(float w, float h) {
        winW = w;
        winH = h;
    }

    public CGSize winSize() {
        return CGSize.make(winW, winH);
    }

    public CGSize displaySize() {
        return CGSize.make(winW, winH);
    }

    /** Touch pixels (y down) to node space (y up). */
    public CGPoint convertToGL(CGPoint p) {
        return CGPoint.ccp(p.x, winH - p.y);
    }

    /** Starts the scene and a fresh frame loop (a test's looper may have dropped an old one). */
    public void runWithScene(CCScene scene) {
        stopLoop();
        paused = false;
        next = null;
        setScene(scene);
        startLoop();
    }

    /** The new scene takes over at the start of the next frame. */
    public void replaceScene(CCScene scene) {
        if (running == null) {
            runWithScene(scene);
        } else {
            next = scene;
        }
    }

    private void setScene(CCNode scene) {
        if (running != null) {
            running.exit_();
            running.cleanup_();
        }
        running = scene;
        if (scene != null) {
            scene.enter_();
        }
    }

    public void pause() {
        paused = true;
        stopLoop();
    }

    public void resume() {
        paused = false;
        startLoop();
    }

    public void onResume() {
        resume();
    }

    public void end() {
        stopLoop();
        next = null;
        setScene(null);
        for (CCNode n : active) {
            n.active_ = false;
        }
        active.clear();
    }

    void activate(CCNode node) {
        if (!node.active_) {
            node.active_ = true;
            active.add(node);
        }
    }

    private void startLoop() {
        if (looping || paused || running == null) {
            return;
        }
        looping = true;
        handler = new Handler(Looper.getMainLooper());
        last = SystemClock.uptimeMillis();
        handler.postDelayed(frame, frameMillis());
    }

    private void stopLoop() {
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
        looping = false;
    }

    private long frameMillis() {
        return Math.max(1, Math.round(interval * 1000));
    }

    private void frame() {
        if (!looping) {
            return;
        }
        handler.postDelayed(frame, frameMillis());
        long now = SystemClock.uptimeMillis();
        float dt = (now - last) / 1000f;
        last = now;
        if (next != null) {
            CCNode s = next;
            next = null;
            setScene(s);
        }
        for (CCNode n : active.toArray(new CCNode[0])) {
            if (n.running_) {
                n.step_(dt);
            }
        }
        for (int i = active.size() - 1; i >= 0; i--) {
            CCNode n = active.get(i);
            if (!n.running_ || (n.tick_ == null && n.actions_.isEmpty())) {
                n.active_ = false;
                active.remove(i);
            }
        }
    }
}
