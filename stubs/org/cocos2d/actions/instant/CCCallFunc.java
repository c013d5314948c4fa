// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.cocos2d.actions.base.CCFiniteTimeAction;

/**
 * Calls a public method of its target by name: sel() here, sel(node) in CCCallFuncN and
 * sel(node, data) in CCCallFuncND. The static helpers are also used for menu selectors and
 * schedules.
 */
public class CCCallFunc extends CCFiniteTimeAction {
    private static final HashMap<String, Method> methods = new HashMap<String, Method>();

    protected final Object callee;
    protected final String selector;

    protected CCCallFunc(Object callee, String selector) {
        super(0);
        this.callee = callee;
        this.selector = selector;
    }

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector);
    }

    public CCCallFunc copy() {
        return new CCCallFunc(callee, selector);
    }

    public void update(float t) {
        if (callee != null && selector != null) {
            call(method(callee.getClass(), selector, 0), callee);
        }
    }

    /** The public method name with n parameters (found once per class). */
    public static Method method(Class<?> c, String name, int n) {
        String key = c.getName() + '#' + name + '#' + n;
        Method m = methods.get(key);
        if (m == null) {
            for (Method cand : c.getMethods()) {
                if (cand.getName().equals(name) && cand.getParameterTypes().length == n) {
                    m = cand;
                    m.setAccessible(true);
                    break;
                }
            }
            if (m == null) {
                throw new IllegalArgumentException("no public method " + name + " with " + n + " parameters in " + c.getName());
            }
            methods.put(key, m);
        }
        return m;
    }

    /** Calls m on target; what m throws is thrown on. */
    public static Object call(Method m, Object target, Object... args) {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
