// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** An action that a node runs; CCNode.runAction starts a copy of it on the node. */
public abstract class CCAction {
    protected CCNode target;

    /**
     * The engine's CCAction also has stop(), which sets target back to null when the action ends
     * or is removed. This stub has no stop(), so target keeps the last node it started on.
     */
    public void start(CCNode node) {
        target = node;
    }

    /** Advances by dt seconds of frame time. */
    public abstract void step(float dt);

    public abstract boolean isDone();

    public abstract CCAction copy();
}
