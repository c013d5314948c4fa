// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.protocols.CCRGBAProtocol;

/** Fades the node's opacity from 255 to 0 (nodes without opacity are left alone). */
public class CCFadeOut extends CCFiniteTimeAction {
    protected CCFadeOut(float d) {
        super(d);
    }

    public static CCFadeOut action(float d) {
        return new CCFadeOut(d);
    }

    public CCFadeOut copy() {
        return new CCFadeOut(duration);
    }

    public CCFadeIn reverse() {
        return CCFadeIn.action(duration);
    }

    public void update(float t) {
        if (target instanceof CCRGBAProtocol) {
            ((CCRGBAProtocol) target).setOpacity((int) (255 * (1 - t)));
        }
    }
}
