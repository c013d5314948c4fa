// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

/** Textures by asset path. Only the size is read, from the PNG header. */
public class CCTextureCache {
    private static final CCTextureCache shared = new CCTextureCache();
    private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static CCTextureCache sharedTextureCache() {
        return shared;
    }

    /** A missing or unreadable image throws, naming its path. */
    public CCTexture2D addImage(String path) {
        CCTexture2D tex = textures.get(path);
        if (tex == null) {
            tex = read(path);
            textures.put(path, tex);
        }
        return tex;
    }

    /**
     * The key is ignored and nothing is cached, so each call gives a new texture, where the engine
     * keeps it under that key; a null bitmap gives a 0 by 0 texture.
     */
    public CCTexture2D addImage(Bitmap bitmap, String key) {
        return bitmap == null ? new CCTexture2D(0, 0) : new CCTexture2D(bitmap.getWidth(), bitmap.getHeight());
    }

    private static CCTexture2D read(String path) {
        byte[] h = new byte[24];
        try (InputStream in = CCDirector.theApp.getAssets().open(path)) {
            new DataInputStream(in).readFully(h);
        } catch (IOException e) {
            throw new IllegalStateException("missing asset: " + path, e);
        }
        // PNG: 8-byte signature, then the IHDR chunk (length, "IHDR", width, height).
        if ((h[0] & 0xff) != 0x89 || h[1] != 'P' || h[2] != 'N' || h[3] != 'G' || h[12] != 'I' || h[15] != 'R') {
            throw new IllegalStateException("not a PNG image: " + path);
        }
        return new CCTexture2D(int32(h, 16), int32(h, 20));
    }

    private static int int32(byte[] b, int i) {
        return (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
    }
}
