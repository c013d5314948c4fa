// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.instant;

/** Calls sel(node) on its target, node being the node that runs the action. */
public class CCCallFuncN extends CCCallFunc {
    protected CCCallFuncN(Object callee, String selector) {
        super(callee, selector);
    }

    public static CCCallFuncN action(Object target, String selector) {
        return new CCCallFuncN(target, selector);
    }

    public CCCallFuncN copy() {
        return new CCCallFuncN(callee, selector);
    }

    public void update(float t) {
        if (callee != null && selector != null) {
            call(method(callee.getClass(), selector, 1), callee, target);
        }
    }
}
