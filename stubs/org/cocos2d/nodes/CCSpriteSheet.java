// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.nodes;

/** A sheet's node. The game adds nothing to it; its texture is only loaded. */
public class CCSpriteSheet extends CCNode {
    public static CCSpriteSheet spriteSheet(String image) {
        CCTextureCache.sharedTextureCache().addImage(image);
        return new CCSpriteSheet();
    }
}
