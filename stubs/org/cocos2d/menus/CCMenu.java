// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * A layer of menu items, touch-enabled from the start: a targeted, swallowing delegate at
 * priority -128 (ahead of the game's own delegates). A touch that starts on an enabled, visible
 * item (the first in child order, as the engine does) selects it and is tracked; the selection
 * follows the finger, and a release activates the item under it.
 */
public class CCMenu extends CCLayer implements CCRGBAProtocol {
    public enum MenuState {
        kMenuStateWaiting, kMenuStateTrackingTouch
    }

    private static final int PRIORITY = -128;
    protected MenuState state = MenuState.kMenuStateWaiting;
    private CCMenuItem selectedItem;
    private ccColor3B color = ccColor3B.ccWHITE;
    private int opacity = 255;
    private boolean opacityModifyRGB;

    protected CCMenu() {
        // This constructor sets no position, so a new menu sits at 0, 0; the engine's menu places
        // itself at the centre of the window.
        this((CCMenuItem[]) null);
    }

    protected CCMenu(CCMenuItem... items) {
        isTouchEnabled_ = true;
        if (items != null) {
            for (CCMenuItem item : items) {
                addChild(item);
            }
        }
    }

    public static CCMenu menu() {
        return new CCMenu();
    }

    public static CCMenu menu(CCMenuItem... items) {
        return new CCMenu(items);
    }

    public void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, PRIORITY, true);
    }

    public CCMenuItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(CCMenuItem item) {
        selectedItem = item;
    }

    private CCMenuItem itemForTouch(MotionEvent event) {
        for (CCNode n = this; n != null; n = n.getParent()) {
            if (!n.visible_) {
                return null;
            }
        }
        CGPoint gl = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        CGPoint p = convertToNodeSpace(gl.x, gl.y);
        for (CCNode n : getChildren()) {
            if (n instanceof CCMenuItem && n.visible_) {
                CCMenuItem item = (CCMenuItem) n;
                if (item.isEnabled() && CGRect.containsPoint(item.rect(), p)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Moves the selection to the item under the finger (null when off the items). */
    private void follow(MotionEvent event) {
        CCMenuItem item = itemForTouch(event);
        if (item != selectedItem) {
            if (selectedItem != null) {
                selectedItem.unselected();
            }
            selectedItem = item;
            if (item != null) {
                item.selected();
            }
        }
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        CCMenuItem item = itemForTouch(event);
        if (item == null) {
            return false;
        }
        selectedItem = item;
        item.selected();
        state = MenuState.kMenuStateTrackingTouch;
        return true;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        if (state != MenuState.kMenuStateTrackingTouch) {
            return false;
        }
        follow(event);
        return true;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        if (state != MenuState.kMenuStateTrackingTouch) {
            return false;
        }
        follow(event);
        state = MenuState.kMenuStateWaiting;
        if (selectedItem != null) {
            selectedItem.unselected();
            selectedItem.activate();
        }
        return true;
    }

    /** Also takes a null event. */
    public boolean ccTouchesCancelled(MotionEvent event) {
        if (state == MenuState.kMenuStateTrackingTouch && selectedItem != null) {
            selectedItem.unselected();
        }
        state = MenuState.kMenuStateWaiting;
        return true;
    }

    public void alignItemsHorizontally() {
        alignItemsHorizontally(5);
    }

    /** Children left to right in child order, padding apart, the row centred on x = 0, y = 0. */
    public void alignItemsHorizontally(float padding) {
        float width = -padding;
        for (CCNode n : getChildren()) {
            width += n.getContentSize().width * n.getScaleX() + padding;
        }
        float x = -width / 2;
        for (CCNode n : getChildren()) {
            float w = n.getContentSize().width * n.getScaleX();
            n.setPosition(x + w / 2, 0);
            x += w + padding;
        }
    }

    /** Children top to bottom in child order, padding apart, the column centred on 0, 0. */
    public void alignItemsVertically(float padding) {
        float height = -padding;
        for (CCNode n : getChildren()) {
            height += n.getContentSize().height * n.getScaleY() + padding;
        }
        float y = height / 2;
        for (CCNode n : getChildren()) {
            float h = n.getContentSize().height * n.getScaleY();
            n.setPosition(0, y - h / 2);
            y -= h + padding;
        }
    }

    public void setColor(ccColor3B c) {
        color = c;
        for (CCNode n : getChildren()) {
            if (n instanceof CCRGBAProtocol) {
                ((CCRGBAProtocol) n).setColor(c);
            }
        }
    }

    public ccColor3B getColor() {
        return color;
    }

    public void setOpacity(int o) {
        opacity = o;
        for (CCNode n : getChildren()) {
            if (n instanceof CCRGBAProtocol) {
                ((CCRGBAProtocol) n).setOpacity(o);
            }
        }
    }

    public int getOpacity() {
        return opacity;
    }

    public boolean doesOpacityModifyRGB() {
        return opacityModifyRGB;
    }

    public void setOpacityModifyRGB(boolean b) {
        opacityModifyRGB = b;
    }
}
