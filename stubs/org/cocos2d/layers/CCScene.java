// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

/** The root of a scene: window-sized, origin at its position. */
public class CCScene extends CCNode {
    protected CCScene() {
        CGSize s = CCDirector.sharedDirector().winSize();
        relativeAnchor_ = false;
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(s.width, s.height);
    }

    public static CCScene node() {
        return new CCScene();
    }
}
