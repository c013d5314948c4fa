// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.utils;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cocos2d.nodes.CCDirector;

/**
 * Reads a plist asset with dd-plist: dict to HashMap (in file order), array to ArrayList, string
 * to String, integer to Integer, real to Float, true/false to Boolean. A missing file throws.
 */
public class PlistParser {
    @SuppressWarnings("unchecked")
    public static HashMap<String, Object> parse(String path) {
        return (HashMap<String, Object>) read(path);
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<Object> parseArray(String path) {
        return (ArrayList<Object>) read(path);
    }

    private static Object read(String path) {
        try (InputStream in = CCDirector.theApp.getAssets().open(path)) {
            return convert(PropertyListParser.parse(in));
        } catch (FileNotFoundException e) {
            throw new IllegalStateException("missing asset: " + path, e);
        } catch (Exception e) {
            throw new IllegalStateException("unreadable plist: " + path, e);
        }
    }

    private static Object convert(NSObject o) {
        if (o instanceof NSDictionary) {
            HashMap<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, NSObject> e : ((NSDictionary) o).entrySet()) {
                map.put(e.getKey(), convert(e.getValue()));
            }
            return map;
        }
        if (o instanceof NSArray) {
            ArrayList<Object> list = new ArrayList<Object>();
            for (NSObject e : ((NSArray) o).getArray()) {
                list.add(convert(e));
            }
            return list;
        }
        if (o instanceof NSNumber) {
            NSNumber n = (NSNumber) o;
            return n.isBoolean() ? (Object) n.boolValue() : n.isInteger() ? (Object) n.intValue() : (Object) n.floatValue();
        }
        if (o instanceof NSString) {
            return ((NSString) o).getContent();
        }
        return o == null ? null : o.toJavaObject();
    }
}
