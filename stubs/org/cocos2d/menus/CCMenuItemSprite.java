// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;

/**
 * An item showing the image of its state: disabled, else selected, else normal (a missing image
 * falls back to the normal one). The images sit at its origin; its size is the normal image's.
 */
public class CCMenuItemSprite extends CCMenuItem implements CCRGBAProtocol {
    public CCNode normalImage_;
    protected CCNode selectedImage_, disabledImage_;
    private ccColor3B color = ccColor3B.ccWHITE;
    private int opacity = 255;
    private boolean opacityModifyRGB;

    protected CCMenuItemSprite(CCNode normal, CCNode selected, CCNode disabled, Object target, String selector) {
        super(target, selector);
        selectedImage_ = selected;
        disabledImage_ = disabled;
        setNormalImage(normal);
        place(selected);
        place(disabled);
        showState();
    }

    public static CCMenuItemSprite item(CCNode normal, CCNode selected, Object target, String selector) {
        return new CCMenuItemSprite(normal, selected, null, target, selector);
    }

    private void place(CCNode image) {
        if (image != null && image.getParent() != this) {
            image.setAnchorPoint(0, 0);
            image.setPosition(0, 0);
            addChild(image);
        }
    }

    public void setNormalImage(CCNode image) {
        if (normalImage_ != null && normalImage_ != selectedImage_ && normalImage_ != disabledImage_) {
            removeChild(normalImage_, true);
        }
        normalImage_ = image;
        place(image);
        setContentSize(image.getContentSize());
        showState();
    }

    private void showState() {
        CCNode shown = !isEnabled() && disabledImage_ != null ? disabledImage_
                : isSelected_ && selectedImage_ != null ? selectedImage_ : normalImage_;
        for (CCNode image : new CCNode[] {normalImage_, selectedImage_, disabledImage_}) {
            if (image != null) {
                image.setVisible(image == shown);
            }
        }
    }

    public void selected() {
        super.selected();
        showState();
    }

    public void unselected() {
        super.unselected();
        showState();
    }

    public void setIsEnabled(boolean enabled) {
        super.setIsEnabled(enabled);
        showState();
    }

    public void setColor(ccColor3B c) {
        color = c;
        for (CCNode image : new CCNode[] {normalImage_, selectedImage_, disabledImage_}) {
            if (image instanceof CCRGBAProtocol) {
                ((CCRGBAProtocol) image).setColor(c);
            }
        }
    }

    /**
     * Returns the colour last given to setColor, white until then. The engine's item asks its
     * normal image for its colour instead.
     */
    public ccColor3B getColor() {
        return color;
    }

    public void setOpacity(int o) {
        opacity = o;
        for (CCNode image : new CCNode[] {normalImage_, selectedImage_, disabledImage_}) {
            if (image instanceof CCRGBAProtocol) {
                ((CCRGBAProtocol) image).setOpacity(o);
            }
        }
    }

    /**
     * Returns the opacity last given to setOpacity, 255 until then. The engine's item reads the
     * normal image's opacity.
     */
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
