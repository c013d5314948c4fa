// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.utils.PlistParser;

/** Sprite frames by name, from sheet plists. */
public class CCSpriteFrameCache {
    private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();
    private static final Pattern NUMBER = Pattern.compile("-?[0-9.]+");
    private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        return shared;
    }

    /**
     * Loads the frames of a sheet plist ("frames": name to {x, y, width, height[, originalWidth,
     * originalHeight]} or to {frame: "{{x,y},{w,h}}"[, sourceSize: "{w,h}"]}) and its texture,
     * the .png of the same name.
     */
    @SuppressWarnings("unchecked")
    public void addSpriteFrames(String plist) {
        Map<String, Object> root = PlistParser.parse(plist);
        CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(plist.substring(0, plist.lastIndexOf('.')) + ".png");
        for (Map.Entry<String, Object> e : ((Map<String, Object>) root.get("frames")).entrySet()) {
            Map<String, Object> f = (Map<String, Object>) e.getValue();
            float[] size;
            if (f.containsKey("frame")) {
                float[] r = numbers(f.get("frame"));
                size = f.containsKey("sourceSize") ? numbers(f.get("sourceSize")) : new float[] {r[2], r[3]};
            } else if (f.containsKey("originalWidth")) {
                size = new float[] {number(f.get("originalWidth")), number(f.get("originalHeight"))};
            } else {
                size = new float[] {number(f.get("width")), number(f.get("height"))};
            }
            frames.put(e.getKey(), new CCSpriteFrame(tex, Math.abs(size[0]), Math.abs(size[1])));
        }
    }

    public CCSpriteFrame spriteFrameByName(String name) {
        return frames.get(name);
    }

    private static float number(Object o) {
        return Float.parseFloat(o.toString());
    }

    private static float[] numbers(Object o) {
        Matcher m = NUMBER.matcher(o.toString());
        float[] n = new float[4];
        for (int i = 0; i < 4 && m.find(); i++) {
            n[i] = Float.parseFloat(m.group());
        }
        return n;
    }
}
