// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGSize;

/**
 * A window-sized node whose origin is at its position. While touch is enabled and it is in the
 * running scene it is registered with the touch dispatcher (registerWithTouchDispatcher).
 */
public class CCLayer extends CCNode implements CCTouchDelegateProtocol {
    protected boolean isTouchEnabled_;

    public CCLayer() {
        CGSize s = CCDirector.sharedDirector().winSize();
        relativeAnchor_ = false;
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(s.width, s.height);
    }

    public static CCLayer node() {
        return new CCLayer();
    }

    public void onEnter() {
        super.onEnter();
        if (isTouchEnabled_) {
            registerWithTouchDispatcher();
        }
    }

    public void onExit() {
        CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        super.onExit();
    }

    public void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
    }

    public boolean isTouchEnabled() {
        return isTouchEnabled_;
    }

    public void setIsTouchEnabled(boolean enabled) {
        if (isTouchEnabled_ != enabled) {
            isTouchEnabled_ = enabled;
            if (isRunning()) {
                if (enabled) {
                    registerWithTouchDispatcher();
                } else {
                    CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
                }
            }
        }
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesCancelled(MotionEvent event) {
        return false;
    }
}
