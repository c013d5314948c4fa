// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.protocols.CCRGBAProtocol;

/** Fades the node's opacity from 0 to 255 (nodes without opacity are left alone). */
public class CCFadeIn extends CCFiniteTimeAction {
    protected CCFadeIn(float d) {
        super(d);
    }

    public static CCFadeIn action(float d) {
        return new CCFadeIn(d);
    }

    public CCFadeIn copy() {
        return new CCFadeIn(duration);
    }

    public CCFadeOut reverse() {
        return CCFadeOut.action(duration);
    }

    public void update(float t) {
        if (target instanceof CCRGBAProtocol) {
            ((CCRGBAProtocol) target).setOpacity((int) (255 * t));
        }
    }
}
