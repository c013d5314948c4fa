// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.menus;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/** A menu entry; activate() calls target.selector(this) while it is enabled. */
public class CCMenuItem extends CCNode {
    public boolean isSelected_;
    private boolean isEnabled_ = true;
    private final Object target;
    private final String selector;

    protected CCMenuItem(Object target, String selector) {
        this.target = target;
        this.selector = selector;
        setAnchorPoint(0.5f, 0.5f);
    }

    public static CCMenuItem item(Object target, String selector) {
        return new CCMenuItem(target, selector);
    }

    public void activate() {
        if (isEnabled() && target != null && selector != null) {
            CCCallFunc.call(CCCallFunc.method(target.getClass(), selector, 1), target, this);
        }
    }

    public void selected() {
        isSelected_ = true;
    }

    public void unselected() {
        isSelected_ = false;
    }

    public void setIsEnabled(boolean enabled) {
        isEnabled_ = enabled;
    }

    public boolean isEnabled() {
        return isEnabled_;
    }

    /** Its bounds in its parent's space (position, anchor, scaled content size). */
    public CGRect rect() {
        // The width and height are scaled here, while the engine's rect uses the unscaled content
        // size, so a scaled item is hit over a different area than on the engine.
        CGSize s = getContentSize();
        CGPoint p = getPosition(), a = getAnchorPoint();
        float w = s.width * getScaleX(), h = s.height * getScaleY();
        return CGRect.make(p.x - w * a.x, p.y - h * a.y, w, h);
    }
}
