// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.protocols.CCTouchDelegateProtocol;

/**
 * Hands the GL view's touches to the delegates. Targeted delegates come first, lower priority
 * numbers first (the later registered first among equal ones); one whose ccTouchesBegan returns
 * true gets the rest of that touch, and if it swallows, no later delegate sees the touch. Standard
 * delegates get every touch (also second pointers) that no targeted delegate swallowed.
 * Delegates may be added or removed while a touch is handed on.
 */
public class CCTouchDispatcher {
    private static final CCTouchDispatcher shared = new CCTouchDispatcher();

    private static final class Entry {
        final CCTouchDelegateProtocol delegate;
        final int priority;
        final boolean swallows;
        boolean claimed, removed;

        Entry(CCTouchDelegateProtocol d, int p, boolean s) {
            delegate = d;
            priority = p;
            swallows = s;
        }
    }

    private final ArrayList<Entry> targeted = new ArrayList<Entry>();
    private final ArrayList<Entry> standard = new ArrayList<Entry>();

    public static CCTouchDispatcher sharedDispatcher() {
        return shared;
    }

    public void addTargetedDelegate(CCTouchDelegateProtocol d, int priority, boolean swallows) {
        add(targeted, new Entry(d, priority, swallows));
    }

    public void addDelegate(CCTouchDelegateProtocol d, int priority) {
        add(standard, new Entry(d, priority, false));
    }

    private void add(ArrayList<Entry> list, Entry e) {
        if (find(targeted, e.delegate) != null || find(standard, e.delegate) != null) {
            return;
        }
        int i = 0;
        while (i < list.size() && list.get(i).priority < e.priority) {
            i++;
        }
        list.add(i, e);
    }

    private static Entry find(ArrayList<Entry> list, CCTouchDelegateProtocol d) {
        for (Entry e : list) {
            if (e.delegate == d) {
                return e;
            }
        }
        return null;
    }

    /** Unknown or already removed delegates are ignored. */
    public void removeDelegate(CCTouchDelegateProtocol d) {
        remove(targeted, d);
        remove(standard, d);
    }

    private static void remove(ArrayList<Entry> list, CCTouchDelegateProtocol d) {
        Entry e = find(list, d);
        if (e != null) {
            e.removed = true;
            list.remove(e);
        }
    }

    /** A touch event of the GL view. */
    public void touches(MotionEvent event) {
        int action = event.getActionMasked();
        int kind = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN ? 0
                : action == MotionEvent.ACTION_MOVE ? 1
                : action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP ? 2
                : action == MotionEvent.ACTION_CANCEL ? 3 : -1;
        if (kind < 0) {
            return;
        }
        boolean swallowed = false;
        boolean secondPointer = action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP;
        Entry[] entries = targeted.toArray(new Entry[0]);
        for (Entry e : entries) {
            e.claimed &= kind != 0 || secondPointer;
        }
        for (Entry e : entries) {
            if (e.removed) {
                continue;
            }
            if (secondPointer) {
                swallowed |= e.claimed && e.swallows;
            } else if (kind == 0) {
                e.claimed = call(e.delegate, 0, event);
                if (e.claimed && e.swallows) {
                    swallowed = true;
                    break;
                }
            } else if (e.claimed) {
                call(e.delegate, kind, event);
                swallowed |= e.swallows;
                e.claimed = kind == 1;
            }
        }
        if (!swallowed) {
            for (Entry e : standard.toArray(new Entry[0])) {
                if (!e.removed) {
                    call(e.delegate, kind, event);
                }
            }
        }
    }

    private static boolean call(CCTouchDelegateProtocol d, int kind, MotionEvent event) {
        switch (kind) {
            case 0:
                return d.ccTouchesBegan(event);
            case 1:
                return d.ccTouchesMoved(event);
            case 2:
                return d.ccTouchesEnded(event);
            default:
                return d.ccTouchesCancelled(event);
        }
    }
}
