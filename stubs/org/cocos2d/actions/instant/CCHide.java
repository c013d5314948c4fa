// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

/** Sets the node's visibility to false. */
public class CCHide extends CCFiniteTimeAction {
    protected CCHide() {
        super(0);
    }

    public static CCHide action() {
        return new CCHide();
    }

    public CCHide copy() {
        return new CCHide();
    }

    public void update(float t) {
        target.setVisible(false);
    }
}
