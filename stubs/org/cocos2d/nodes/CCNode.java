// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A node of the scene tree. Its origin sits at its position (anchor 0,0); it scales and rotates
 * around anchor x content size. With relativeAnchor_ the anchor point lands on the position
 * (sprites, items); without it the origin does (layers, scenes, menus).
 */
public class CCNode {
    public List<CCNode> children_ = new ArrayList<CCNode>();
    public boolean visible_ = true;
    protected boolean relativeAnchor_ = true;
    private CCNode parent;
    private float x, y, ax, ay, width, height, scaleX = 1, scaleY = 1, rotation;
    private int zOrder, tag;

    boolean running_, active_, tickPaused_;
    Method tick_;
    final ArrayList<CCAction> actions_ = new ArrayList<CCAction>();

    public CCNode() {
    }

    // tree

    public CCNode addChild(CCNode child) {
        return addChild(child, 0);
    }

    public CCNode addChild(CCNode child, int z) {
        if (child.parent != null) {
            child.parent.removeChild(child, false);
        }
        child.zOrder = z;
        child.parent = this;
        insert(child);
        if (running_) {
            child.enter_();
        }
        return this;
    }

    private void insert(CCNode child) {
        int i = children_.size();
        while (i > 0 && children_.get(i - 1).zOrder > child.zOrder) {
            i--;
        }
        children_.add(i, child);
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null || child.parent != this) {
            return;
        }
        if (child.running_) {
            child.exit_();
        }
        children_.remove(child);
        child.parent = null;
        if (cleanup) {
            child.cleanup_();
        }
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null) {
            parent.removeChild(this, cleanup);
        }
    }

    public void reorderChild(CCNode child, int z) {
        if (child != null && child.parent == this) {
            children_.remove(child);
            child.zOrder = z;
            insert(child);
        }
    }

    public List<CCNode> getChildren() {
        return children_;
    }

    public CCNode getParent() {
        return parent;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /** Enters the running scene: onEnter, then the children, then its schedule and actions. */
    void enter_() {
        running_ = true;
        onEnter();
        for (CCNode c : new ArrayList<CCNode>(children_)) {
            if (c.parent == this && !c.running_) {
                c.enter_();
            }
        }
        activate();
    }

    /** Leaves the running scene: onExit, then the children. */
    void exit_() {
        onExit();
        for (CCNode c : new ArrayList<CCNode>(children_)) {
            if (c.running_) {
                c.exit_();
            }
        }
        running_ = false;
    }

    /** Stops the schedule and actions of this subtree. */
    void cleanup_() {
        actions_.clear();
        tick_ = null;
        tickPaused_ = false;
        CCActionManager.sharedManager().resume(this);
        for (CCNode c : new ArrayList<CCNode>(children_)) {
            c.cleanup_();
        }
    }

    /** Whether this node is in the running scene. */
    public boolean isRunning() {
        return running_;
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    // schedule and actions

    private void activate() {
        if (running_ && (tick_ != null || !actions_.isEmpty())) {
            CCDirector.sharedDirector().activate(this);
        }
    }

    /** Calls the public method selector(float) with the frame time every frame. */
    public void schedule(String selector) {
        // A node holds one scheduled selector here, so a second call replaces the first; the
        // engine keeps every selector scheduled on a node.
        tick_ = CCCallFunc.method(getClass(), selector, 1);
        activate();
    }

    void step_(float dt) {
        if (tick_ != null && !tickPaused_) {
            CCCallFunc.call(tick_, this, dt);
        }
        if (!running_ || actions_.isEmpty() || CCActionManager.sharedManager().isPaused(this)) {
            return;
        }
        for (CCAction a : actions_.toArray(new CCAction[0])) {
            if (actions_.contains(a)) {
                a.step(dt);
                if (a.isDone()) {
                    actions_.remove(a);
                }
            }
        }
    }

    /** Runs a fresh copy of the action, so one action may be given to several nodes. */
    public CCAction runAction(CCAction action) {
        // The engine runs and returns the action it is given; this stub runs and returns a copy,
        // so the caller's original action object never advances and only the returned one tracks
        // progress.
        CCAction a = action.copy();
        a.start(this);
        actions_.add(a);
        activate();
        return a;
    }

    public void stopAllActions() {
        actions_.clear();
    }

    public int numberOfRunningActions() {
        return actions_.size();
    }

    public void pauseSchedulerAndActions() {
        tickPaused_ = true;
        CCActionManager.sharedManager().pause(this);
    }

    public void resumeSchedulerAndActions() {
        tickPaused_ = false;
        CCActionManager.sharedManager().resume(this);
    }

    // geometry

    public CGPoint getPosition() {
        return CGPoint.ccp(x, y);
    }

    public void setPosition(CGPoint p) {
        x = p.x;
        y = p.y;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public CGPoint getAnchorPoint() {
        return CGPoint.ccp(ax, ay);
    }

    public void setAnchorPoint(float x, float y) {
        ax = x;
        ay = y;
    }

    public CGSize getContentSize() {
        return CGSize.make(width, height);
    }

    public void setContentSize(CGSize s) {
        setContentSize(s.width, s.height);
    }

    public void setContentSize(float w, float h) {
        width = w;
        height = h;
    }

    public float getScale() {
        return scaleX;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScale(float s) {
        scaleX = s;
        scaleY = s;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getRotation() {
        return rotation;
    }

    /** Degrees, clockwise. */
    public void setRotation(float r) {
        rotation = r;
    }

    public boolean getVisible() {
        return visible_;
    }

    public void setVisible(boolean v) {
        visible_ = v;
    }

    /** A point of this node's space in its parent's space. */
    private CGPoint toParent(float px, float py) {
        CGSize s = getContentSize();
        float anx = ax * s.width, any = ay * s.height;
        double r = Math.toRadians(rotation), c = Math.cos(r), sn = Math.sin(r);
        float dx = (px - anx) * scaleX, dy = (py - any) * scaleY;
        float ox = relativeAnchor_ ? x : x + anx, oy = relativeAnchor_ ? y : y + any;
        return CGPoint.ccp((float) (dx * c + dy * sn) + ox, (float) (-dx * sn + dy * c) + oy);
    }

    private CGPoint fromParent(float px, float py) {
        CGSize s = getContentSize();
        float anx = ax * s.width, any = ay * s.height;
        double r = Math.toRadians(rotation), c = Math.cos(r), sn = Math.sin(r);
        float rx = px - (relativeAnchor_ ? x : x + anx), ry = py - (relativeAnchor_ ? y : y + any);
        float dx = (float) (rx * c - ry * sn), dy = (float) (rx * sn + ry * c);
        return CGPoint.ccp(dx / scaleX + anx, dy / scaleY + any);
    }

    public CGPoint convertToWorldSpace(float px, float py) {
        CGPoint p = CGPoint.ccp(px, py);
        for (CCNode n = this; n != null; n = n.parent) {
            p = n.toParent(p.x, p.y);
        }
        return p;
    }

    public CGPoint convertToNodeSpace(float wx, float wy) {
        CGPoint p = parent == null ? CGPoint.ccp(wx, wy) : parent.convertToNodeSpace(wx, wy);
        return fromParent(p.x, p.y);
    }

    /** The touch in this node's space, relative to its anchor point. */
    public CGPoint convertTouchToNodeSpaceAR(MotionEvent event) {
        CGPoint gl = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        CGPoint p = convertToNodeSpace(gl.x, gl.y);
        CGSize s = getContentSize();
        return CGPoint.ccp(p.x - ax * s.width, p.y - ay * s.height);
    }
}
