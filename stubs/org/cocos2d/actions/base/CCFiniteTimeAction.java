// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** An action of a set duration; update(t) sets its state at t from 0 (start) to 1 (end). */
public abstract class CCFiniteTimeAction extends CCAction {
    protected final float duration;
    private float elapsed;

    protected CCFiniteTimeAction(float duration) {
        this.duration = Math.max(0, duration);
    }

    public float getDuration() {
        return duration;
    }

    public void start(CCNode node) {
        super.start(node);
        elapsed = 0;
    }

    public void step(float dt) {
        elapsed += dt;
        update(duration == 0 ? 1 : Math.min(1, elapsed / duration));
    }

    public boolean isDone() {
        return elapsed >= duration;
    }

    public abstract void update(float t);

    public abstract CCFiniteTimeAction copy();
}
