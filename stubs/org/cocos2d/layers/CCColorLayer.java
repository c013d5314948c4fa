// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/** A layer of one colour spanning (0,0) to its content size. */
public class CCColorLayer extends CCLayer implements CCRGBAProtocol {
    private ccColor3B color;
    private int opacity;
    private boolean opacityModifyRGB;

    /** Window-sized. */
    protected CCColorLayer(ccColor4B c) {
        this(c, CCDirector.sharedDirector().winSize().width, CCDirector.sharedDirector().winSize().height);
    }

    protected CCColorLayer(ccColor4B c, float w, float h) {
        color = ccColor3B.ccc3(c.r, c.g, c.b);
        opacity = c.a;
        setContentSize(w, h);
    }

    public static CCColorLayer node(ccColor4B c) {
        return new CCColorLayer(c);
    }

    public static CCColorLayer node(ccColor4B c, float w, float h) {
        return new CCColorLayer(c, w, h);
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
