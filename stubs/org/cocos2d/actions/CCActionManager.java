// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.cocos2d.nodes.CCNode;

/** Pauses and resumes the actions of single nodes (the nodes keep their own actions). */
public class CCActionManager {
    private static final CCActionManager shared = new CCActionManager();
    private final Set<CCNode> paused = Collections.newSetFromMap(new IdentityHashMap<CCNode, Boolean>());

    public static CCActionManager sharedManager() {
        return shared;
    }

    /**
     * Unlike the cocos2d action manager, which stops stepping a paused node's actions, this stub
     * only records the node by identity for isPaused to report.
     */
    public void pause(CCNode node) {
        paused.add(node);
    }

    public void resume(CCNode node) {
        paused.remove(node);
    }

    public boolean isPaused(CCNode node) {
        return !paused.isEmpty() && paused.contains(node);
    }
}
