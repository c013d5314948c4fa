// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.instant;

/** Calls sel(node, data) on its target. */
public class CCCallFuncND extends CCCallFunc {
    private final Object data;

    protected CCCallFuncND(Object callee, String selector, Object data) {
        super(callee, selector);
        this.data = data;
    }

    public static CCCallFuncND action(Object target, String selector, Object data) {
        return new CCCallFuncND(target, selector, data);
    }

    public CCCallFuncND copy() {
        return new CCCallFuncND(callee, selector, data);
    }

    public void update(float t) {
        if (callee != null && selector != null) {
            call(method(callee.getClass(), selector, 2), callee, target, data);
        }
    }
}
