// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

import org.cocos2d.types.CGSize;

/**
 * A text sprite. Without dimensions its content size is its text measured with Paint in its
 * font (an asset path; the default font when it can't be loaded); with dimensions it is those.
 */
public class CCLabel extends CCSprite {
    public enum TextAlignment {
        LEFT, CENTER, RIGHT
    }

    private static final HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();
    private static Paint paint;

    private final String font;
    private final float fontSize;
    private final CGSize dimensions;
    private String string;

    protected CCLabel(String text, CGSize dimensions, String font, float fontSize) {
        this.font = font;
        this.fontSize = fontSize;
        this.dimensions = dimensions == null ? null : CGSize.make(dimensions.width, dimensions.height);
        if (dimensions != null) {
            setContentSize(dimensions.width, dimensions.height);
        }
        setString(text);
    }

    public static CCLabel makeLabel(String text, String font, float size) {
        return new CCLabel(text, null, font, size);
    }

    /**
     * The alignment is dropped because this stub draws no text, while the engine lays the text out
     * inside the dimensions by it.
     */
    public static CCLabel makeLabel(String text, CGSize dimensions, TextAlignment alignment, String font, float size) {
        return new CCLabel(text, dimensions, font, size);
    }

    public String getString() {
        return string;
    }

    public void setString(String text) {
        string = text;
        if (dimensions != null) {
            return;
        }
        if (paint == null) {
            paint = new Paint();
        }
        paint.setTypeface(typeface(font));
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent > 0 ? fm.descent - fm.ascent : fontSize;
        String[] lines = (text == null ? "" : text).split("\n", -1);
        float w = 0;
        for (String line : lines) {
            w = Math.max(w, paint.measureText(line));
        }
        setContentSize((float) Math.ceil(w), (float) Math.ceil(lineHeight * lines.length));
    }

    private static Typeface typeface(String font) {
        Typeface t = fonts.get(font);
        if (t == null) {
            try {
                t = Typeface.createFromAsset(CCDirector.theApp.getAssets(), font);
            } catch (RuntimeException e) {
                Log.w("cocos2d", "font not loaded, using the default: " + font);
                t = Typeface.DEFAULT;
            }
            fonts.put(font, t);
        }
        return t;
    }
}
