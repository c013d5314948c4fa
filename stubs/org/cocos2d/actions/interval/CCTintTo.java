// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;

/** Takes the node's colour to another (nodes without colour are left alone). */
public class CCTintTo extends CCFiniteTimeAction {
    private final ccColor3B end;
    private ccColor3B from;

    protected CCTintTo(float d, ccColor3B color) {
        super(d);
        end = color;
    }

    public static CCTintTo action(float d, ccColor3B color) {
        return new CCTintTo(d, color);
    }

    public CCTintTo copy() {
        return new CCTintTo(duration, end);
    }

    public void start(CCNode node) {
        super.start(node);
        from = node instanceof CCRGBAProtocol ? ((CCRGBAProtocol) node).getColor() : null;
        if (from == null) {
            from = ccColor3B.ccWHITE;
        }
    }

    public void update(float t) {
        if (target instanceof CCRGBAProtocol) {
            ((CCRGBAProtocol) target).setColor(t >= 1 ? end : ccColor3B.ccc3(mix(from.r, end.r, t), mix(from.g, end.g, t), mix(from.b, end.b, t)));
        }
    }

    private static int mix(int a, int b, float t) {
        return Math.round(a + (b - a) * t);
    }
}
