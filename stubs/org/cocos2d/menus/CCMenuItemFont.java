// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.menus;

/** Only its default font size is used. */
public class CCMenuItemFont {
    /**
     * Always 32, the engine's default; the engine returns whatever size was last set with
     * setFontSize.
     */
    public static int fontSize() {
        return 32;
    }
}
