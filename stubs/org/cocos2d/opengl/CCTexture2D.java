// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

/** An image's size; no pixels are kept. */
public class CCTexture2D {
    private final float width, height;

    public CCTexture2D(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public CGSize getContentSize() {
        return CGSize.make(width, height);
    }
}
