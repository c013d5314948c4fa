// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/** An image node. Its content size is its texture rect's; nothing is drawn. */
public class CCSprite extends CCNode implements CCRGBAProtocol {
    private CCTexture2D texture;
    private ccColor3B color = ccColor3B.ccWHITE;
    private int opacity = 255;
    private boolean opacityModifyRGB, flipX;

    /** An empty sprite of size 0. */
    public CCSprite() {
        setAnchorPoint(0.5f, 0.5f);
    }

    /** The image at this asset path; a missing image throws. */
    public static CCSprite sprite(String path) {
        CCSprite s = new CCSprite();
        s.texture = CCTextureCache.sharedTextureCache().addImage(path);
        s.setContentSize(s.texture.getContentSize());
        return s;
    }

    /** A frame of the sprite frame cache when fromCache, else the image at this path. */
    public static CCSprite sprite(String name, boolean fromCache) {
        if (!fromCache) {
            return sprite(name);
        }
        CCSpriteFrame f = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name);
        if (f == null) {
            throw new IllegalStateException("missing sprite frame: " + name);
        }
        return sprite(f);
    }

    public static CCSprite sprite(CCSpriteFrame frame) {
        CCSprite s = new CCSprite();
        s.setDisplayFrame(frame);
        return s;
    }

    public void setDisplayFrame(CCSpriteFrame frame) {
        texture = frame.texture;
        setContentSize(frame.width, frame.height);
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    /** Keeps the texture rect (and so the content size). */
    public void setTexture(CCTexture2D tex) {
        texture = tex;
    }

    /**
     * The engine's sprite also takes its texture coordinates from this rect; this one keeps only
     * the rect's size, and the origin is dropped.
     */
    public void setTextureRect(CGRect rect) {
        setContentSize(rect.size.width, rect.size.height);
    }

    /**
     * x, y and rotated are ignored, so nothing is turned, where the engine would rotate the
     * texture coordinates when rotated is set.
     */
    public void setTextureRect(float x, float y, float w, float h, boolean rotated) {
        setContentSize(w, h);
    }

    public void setFlipX(boolean flip) {
        flipX = flip;
    }

    public void setColor(ccColor3B c) {
        color = c;
    }

    public ccColor3B getColor() {
        return color;
    }

    public void setOpacity(int o) {
        opacity = o;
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
