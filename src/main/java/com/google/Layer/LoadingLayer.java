/*
 * Shows a loading scene for one frame and then hands over to the farm scene through the director.
 */
package com.google.Layer;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/**
 * First scene. It draws an empty frame, then replaces itself with the farm, whose construction
 * loads the saved game, the shop and the profile.
 */
public class LoadingLayer extends CCLayer {
    int frameCount;

    public static CCScene scene() {
        CCScene scene = CCScene.node();
        scene.addChild(new LoadingLayer());
        return scene;
    }

    public LoadingLayer() {
        // The engine calls the method named here on every frame, passing the elapsed time.
        schedule("tick");
    }

    /**
     * The farm is built on the second tick, so the first frame is already on screen.
     */
    public void tick(float dt) {
        frameCount++;
        // An exact match fires only once, even if ticks keep arriving.
        if (frameCount == 2) {
            CCDirector.sharedDirector().replaceScene(FarmLand.scene());
        }
    }
}
