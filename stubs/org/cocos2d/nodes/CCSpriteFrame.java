// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

/** A frame of a sprite sheet: its texture and its size. */
public class CCSpriteFrame {
    /**
     * Only the texture and one size are kept; the engine's frame also holds its rect, offset and
     * rotation.
     */
    final CCTexture2D texture;
    final float width, height;

    CCSpriteFrame(CCTexture2D texture, float width, float height) {
        this.texture = texture;
        this.width = width;
        this.height = height;
    }
}
