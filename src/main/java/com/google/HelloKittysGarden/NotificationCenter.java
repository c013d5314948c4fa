/*
 * Delivers named events by reflection. addObserver records a target, a method name, an event name
 * and an optional sender, and postNotificationName walks those records in the order they were
 * added, invoking each matching method synchronously. All state is the observer list of the one
 * shared instance, so observers stay registered until purgeManager drops that instance.
 */
package com.google.HelloKittysGarden;

import java.util.ArrayList;

/**
 * Shared notification hub. An observer names one of its public methods taking an Object, and
 * every post of the matching name calls it at once on the posting thread with the posted object.
 */
public class NotificationCenter {
    private static NotificationCenter mInstance = null;

    /**
     * One registration. The same target and selector added twice is called twice for each post.
     */
    static class Observer {
        Object target;
        String selector;
        String name;
        Object object;
    }

    ArrayList<Observer> observers = new ArrayList<Observer>();

    /**
     * Created again on first use after purgeManager.
     */
    public static NotificationCenter defaultCenter() {
        if (mInstance == null)
            mInstance = new NotificationCenter();
        return mInstance;
    }

    /**
     * Drops the shared instance and with it every observer.
     */
    public static void purgeManager() {
        mInstance = null;
    }

    /**
     * A non-null object limits the observer to posts of that same object.
     */
    public void addObserver(Object target, String selector, String name, Object object) {
        Observer o = new Observer();
        o.target = target;
        o.selector = selector;
        o.name = name;
        o.object = object;
        observers.add(o);
    }

    public void postNotificationName(String name, Object object) {
        // A copy, so an observer may add observers while it is being called.
        for (Observer o : new ArrayList<Observer>(observers)) {
            // The sender filter compares by identity, so an equal but distinct object does not
            // match.
            if (o.name.equals(name) && (o.object == null || o.object == object)) {
                try {
                    // getMethod finds only a public method with exactly one Object parameter. Any
                    // other signature ends in NoSuchMethodException, which is wrapped below.
                    o.target.getClass().getMethod(o.selector, Object.class).invoke(o.target, object);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    // The observer's own exception is unwrapped and rethrown, which stops the post
                    // before later observers run.
                    throw new RuntimeException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
