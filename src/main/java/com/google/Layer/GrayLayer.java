/*
 * Dims the scene with a black colour layer whose visibility and fades are driven by show and hide.
 * Both cancel any fade in progress, so the last call wins.
 */
package com.google.Layer;

import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.types.ccColor4B;

/**
 * Window-sized dark layer that dims the farm behind popups. It starts hidden.
 */
public class GrayLayer extends CCColorLayer {
    /**
     * The opacity reached when fully shown. Every opacity set on the layer is scaled so that 255
     * gives this, which lets the fade actions stop at a partial dim.
     */
    static final int GrayOpacity = 150;

    public static GrayLayer createGrayLayer() {
        return new GrayLayer();
    }

    protected GrayLayer() {
        super(ccColor4B.ccc4(0, 0, 0, GrayOpacity));
        setOpacity(0);
        setVisible(false);
    }

    @Override
    public void setOpacity(int opacity) {
        // For example, 255 gives 255 * 150 / 255 = 150, and 128 gives 19200 / 255 = 75 after
        // integer division. 0 stays 0.
        super.setOpacity(opacity * GrayOpacity / 255);
    }

    public void show() {
        // Already shown and settled: a second popup keeps the dim as it is.
        if (getVisible() && numberOfRunningActions() == 0)
            return;
        // During a hide's fade the layer is still visible but has a running action, so the check
        // above lets the call through and this cancels the fade-out before fading in again.
        stopAllActions();
        setVisible(true);
        runAction(CCFadeIn.action(0.2f));
    }

    public void hide() {
        stopAllActions();
        // CCHide runs only after the fade-out ends, so the layer stays visible while it fades.
        runAction(CCSequence.actions(CCFadeOut.action(0.2f), CCHide.action()));
    }
}
