// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.protocols;

import org.cocos2d.types.ccColor3B;

public interface CCRGBAProtocol {
    void setColor(ccColor3B color);

    ccColor3B getColor();

    void setOpacity(int opacity);

    int getOpacity();

    boolean doesOpacityModifyRGB();

    void setOpacityModifyRGB(boolean b);
}
