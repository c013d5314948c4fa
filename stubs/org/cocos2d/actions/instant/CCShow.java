// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

/** Sets the node's visibility to true. */
public class CCShow extends CCFiniteTimeAction {
    protected CCShow() {
        super(0);
    }

    public static CCShow action() {
        return new CCShow();
    }

    public CCShow copy() {
        return new CCShow();
    }

    public void update(float t) {
        target.setVisible(true);
    }
}
