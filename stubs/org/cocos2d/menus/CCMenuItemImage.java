// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/** A sprite item made from image asset paths. */
public class CCMenuItemImage extends CCMenuItemSprite {
    protected CCMenuItemImage(CCNode normal, CCNode selected, CCNode disabled, Object target, String selector) {
        super(normal, selected, disabled, target, selector);
    }

    public static CCMenuItemImage item(String normal, String selected) {
        return item(normal, selected, null, null);
    }

    public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
        return new CCMenuItemImage(CCSprite.sprite(normal), selected == null ? null : CCSprite.sprite(selected), null, target, selector);
    }
}
