/*
 * Pans and zooms a cocos2d root node from touch input, and keeps its position inside a rectangle
 * derived from the canvas size, the current scale and the window size. Touch-began records each
 * pointer's GL-space point; a one-pointer move pans by the change since the last point, and two or
 * more pointers drive a pinch zoom relative to the previous spread. Whenever the scale changes,
 * updateBoundaryWithScale must run before setCanvasPosition, because the clamp reads the bounds it
 * stores. The scripted moveZoom methods disable touches while their actions run, and the
 * touchEnable callback at the end of the sequence turns them back on.
 */
package com.google.Object;

import android.util.Log;
import android.view.MotionEvent;

import com.google.HelloKittysGarden.G;
import com.google.Object.Xmas.Snowman;
import com.lorrario.google.helloKittyGarden.R;

import java.util.HashMap;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.javolution.MathLib;

@SuppressWarnings("unused")
public class CanvasHandler implements CCTouchDelegateProtocol {
	
	CGSize screenSize;
	/**
	 * Maps each pointer id to its last known point in GL coordinates, so a move event can work out
	 * a pan delta.
	 */
	HashMap<Integer, CGPoint> mCurrTouchDict;
	
	/**
	 * Node position at construction. Together with anchorPosition it gives the offset subtracted
	 * in every bound.
	 */
	public CGPoint defaultPosition;
	CCNode rootNode;
	CGSize canvasSize;
	
	/**
	 * Clamp limits for the node position: x stays in [boundLeft, boundRight] and y in
	 * [boundBottom, boundTop].
	 */
	float boundTop, boundBottom, boundRight, boundLeft;
	
	boolean isEnabled;
	boolean isZooming;
	/**
	 * Last scale applied through this handler, used as the base for relative pinch zoom and for
	 * rescaling the position.
	 */
	float oldScale;
	/**
	 * Finger spread at the previous pinch event. It is only meaningful while isZooming is true.
	 */
	float oldDistance;
	CGPoint anchorPosition;
	
	public static float canvasZoomRatio = 0.1f;
	public static float canvasZoomMax = 1.5f;
	public static float canvasZoomMin = 0.375f;
	
	public CanvasHandler(CCNode _rootNode, CGSize _size) {
		canvasSize = CGSize.make(_size.width, _size.height);
		mCurrTouchDict = new HashMap<Integer, CGPoint>();
		rootNode = _rootNode;
		// Both reference positions are captured before the first bounds computation, because
		// updateBoundaryWithScale reads them.
		anchorPosition = rootNode.convertToWorldSpace(0.0f, 0.0f);
		defaultPosition = rootNode.getPosition();
		isEnabled = true;
		isZooming = false;
		oldScale = 1.0f;
		oldDistance = 0.0f;
		updateBoundaryWithScale(oldScale);
		registerWithTouchDispatcher();
	}
	
	public void registerWithTouchDispatcher()
	{        
	    // Registers this handler with priority 0. Touches reach it only between this call and
	    // unregisterWithTouchDispatcher.
	    CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
	}
	
	public void unregisterWithTouchDispatcher()
	{
	    CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}
	
	/**
	 * Stops touch delivery and drops the pointer map. The null check lets a second call pass
	 * without error.
	 */
	public void release() {
		unregisterWithTouchDispatcher();
		if (mCurrTouchDict != null) {
			mCurrTouchDict.clear();
			mCurrTouchDict = null;
		}
	}
	
	public void moveWithDisplacement(CGPoint _distance) {
		CGPoint newPos = CGPoint.ccp(rootNode.getPosition().x + _distance.x, rootNode.getPosition().y + _distance.y);
		setCanvasPosition(newPos);
	}
	
	/**
	 * Rescales the position by the same ratio as the zoom. For example, (100, 50) going from scale
	 * 1.0 to 1.5 becomes (150, 75), and is then clamped against the bounds for the new scale.
	 */
	public void zoomWithScale(float _scale) {
		if (_scale != oldScale) {			
			final CGPoint newPos = CGPoint.ccp(rootNode.getPosition().x * _scale / oldScale, rootNode.getPosition().y * _scale / oldScale);
			oldScale = _scale;
			rootNode.setScale(_scale);			
			updateBoundaryWithScale(_scale);
			setCanvasPosition(newPos);			
		}
	}
	
	/**
	 * Unlike moveZoomToPos, the position here is applied as given, not multiplied by the scale.
	 */
	public void moveToPos(CGPoint _position, float _scale) {
		oldScale = _scale;
		rootNode.setScale(_scale);
		updateBoundaryWithScale(_scale);
		setCanvasPosition(_position);
	}
	
	public void moveZoomToPos(CGPoint _position, float _scale, float _duration) {
		// The target position is multiplied by the scale, so (200, -100) at 0.5 becomes (100,
		// -50). It is then clamped against bounds recomputed for that scale.
		CGPoint newPos = CGPoint.ccp(_position.x * _scale, _position.y * _scale);		
		oldScale = _scale;
		rootNode.setScale(_scale);
		updateBoundaryWithScale(_scale);
		newPos.x = MathLib.min(MathLib.max(boundLeft, newPos.x), boundRight);
		newPos.y = MathLib.min(MathLib.max(boundBottom, newPos.y), boundTop);
		CCMoveTo actionMove = CCMoveTo.action(_duration, CGPoint.ccp(newPos.x, newPos.y));
		CCScaleTo actionZoom = CCScaleTo.action(_duration, _scale);
		CCSpawn actionSpawn = CCSpawn.actions(actionMove, actionZoom);
		rootNode.runAction(actionSpawn);
	}
	
	/**
	 * Invoked through CCCallFuncND, which passes the plot object as _data. Toggles the object's
	 * status and plays a sound.
	 */
	public void snowmanChange(Object _sender, Object _data) {
		Strawman _strawman = (Strawman)_data;
		_strawman.changeStrawmanStatus();
		G.playEffect(R.raw.sfx_ui_general_003);
	}
	
	public void snowmanEFX(Object _sender, Object _data) {
		Strawman _strawman = (Strawman)_data;
		_strawman.playStateEFX();
	}
	
	/**
	 * CCCallFuncN callback at the end of a back-and-forth sequence. Re-applying the node's current
	 * position and scale brings oldScale and the bounds in line with where the animation left the
	 * node.
	 */
	public void touchEnable(Object _sender) {
		moveToPos(rootNode.getPosition(), rootNode.getScale());
		setIsEnabled(true);
	}
	
	public void moveZoomToBackPos(CGPoint _position, float _scale, float _duration, float _delay, Snowman _snowman) {
		// The forward target is clamped with bounds for _scale. The node is then put back to its
		// original scale so the return position is clamped with the original bounds. The sequence
		// then runs: go to the target, toggle the object, wait _delay, return, and re-enable
		// touches.
		CGPoint originalPos = rootNode.getPosition();
		float originalScale = rootNode.getScale();
		CGPoint newPos = CGPoint.ccp(_position.x * _scale, _position.y * _scale);		
		rootNode.setScale(_scale);
		updateBoundaryWithScale(_scale);
		newPos.x = MathLib.min(MathLib.max(boundLeft, newPos.x), boundRight);
		newPos.y = MathLib.min(MathLib.max(boundBottom, newPos.y), boundTop);
		CCMoveTo actionMove = CCMoveTo.action(_duration, newPos);
		CCScaleTo actionZoom = CCScaleTo.action(_duration, _scale);
		CCSpawn actionSpawn = CCSpawn.actions(actionMove, actionZoom);
		CCDelayTime actionDelay = CCDelayTime.action(_delay);
		CCCallFuncND actionSnowmanChange = CCCallFuncND.action(this, "snowmanChange", _snowman); 
		rootNode.setScale(originalScale);
		updateBoundaryWithScale(originalScale);
		originalPos.x = MathLib.min(MathLib.max(boundLeft, originalPos.x), boundRight);
		originalPos.y = MathLib.min(MathLib.max(boundBottom, originalPos.y), boundTop);
		CCMoveTo actionBackMove = CCMoveTo.action(_duration, originalPos);
		CCScaleTo actionBackZoom = CCScaleTo.action(_duration, originalScale);
		CCSpawn actionBackSpawn = CCSpawn.actions(actionBackMove, actionBackZoom);		
		CCCallFuncN actionTouchEnable = CCCallFuncN.action(this, "touchEnable");
		
		CCSequence actionToBackSeq = CCSequence.actions(actionSpawn, actionSnowmanChange, actionDelay, actionBackSpawn, actionTouchEnable);
		
		// Touches are disabled before the sequence starts, so user panning cannot fight the
		// animation. touchEnable restores them.
		setIsEnabled(false);
		rootNode.runAction(actionToBackSeq);
	}
	
	public void moveZoomToBackPos(CGPoint _position, float _scale, float _duration, float _delay, Strawman _strawman) {
		// Same sequence as the Snowman overload, but for a Strawman.
		CGPoint originalPos = rootNode.getPosition();
		float originalScale = rootNode.getScale();
		CGPoint newPos = CGPoint.ccp(_position.x * _scale, _position.y * _scale);		
		rootNode.setScale(_scale);
		updateBoundaryWithScale(_scale);
		newPos.x = MathLib.min(MathLib.max(boundLeft, newPos.x), boundRight);
		newPos.y = MathLib.min(MathLib.max(boundBottom, newPos.y), boundTop);
		CCMoveTo actionMove = CCMoveTo.action(_duration, newPos);
		CCScaleTo actionZoom = CCScaleTo.action(_duration, _scale);
		CCSpawn actionSpawn = CCSpawn.actions(actionMove, actionZoom);
		CCDelayTime actionDelay = CCDelayTime.action(_delay);
		CCCallFuncND actionSnowmanChange = CCCallFuncND.action(this, "snowmanChange", _strawman); 
		rootNode.setScale(originalScale);
		updateBoundaryWithScale(originalScale);
		originalPos.x = MathLib.min(MathLib.max(boundLeft, originalPos.x), boundRight);
		originalPos.y = MathLib.min(MathLib.max(boundBottom, originalPos.y), boundTop);
		CCMoveTo actionBackMove = CCMoveTo.action(_duration, originalPos);
		CCScaleTo actionBackZoom = CCScaleTo.action(_duration, originalScale);
		CCSpawn actionBackSpawn = CCSpawn.actions(actionBackMove, actionBackZoom);		
		CCCallFuncN actionTouchEnable = CCCallFuncN.action(this, "touchEnable");
		
		CCSequence actionToBackSeq = CCSequence.actions(actionSpawn, actionSnowmanChange, actionDelay, actionBackSpawn, actionTouchEnable);
		
		setIsEnabled(false);
		rootNode.runAction(actionToBackSeq);
	}
	
	/**
	 * Each bound combines the scaled canvas extent, the anchor point, the window size and the
	 * construction offset. With _scaleY 1, _scale 1, canvas height 1280, anchor y 0.5, WIN_H 640
	 * and zero offset, this gives boundTop = 1920*0.5 - 320 = 640 and boundBottom = -640*0.5 + 320
	 * = 0.
	 */
	public void updateBoundaryWithScale(float _scale) {
		CGPoint offset = CGPoint.ccp(anchorPosition.x - defaultPosition.x, anchorPosition.y - defaultPosition.y);
		boundTop = G._scaleY * _scale * (canvasSize.height + 640) * rootNode.getAnchorPoint().y - offset.y - G.WIN_H * rootNode.getAnchorPoint().y;
		boundBottom = G._scaleY * _scale * (640 - canvasSize.height) * rootNode.getAnchorPoint().y - offset.y + G.WIN_H * rootNode.getAnchorPoint().y;
		boundRight = G._scaleX * _scale * (canvasSize.width + 960) * rootNode.getAnchorPoint().x - offset.x - G.WIN_W * rootNode.getAnchorPoint().x;
		boundLeft = G._scaleX * _scale * (960 - canvasSize.width) * rootNode.getAnchorPoint().x - offset.x + G.WIN_W * rootNode.getAnchorPoint().x;
		Log.d("google-DBG", String.format("RECT(%f, %f, %f, %f )", boundLeft, boundTop, boundRight, boundBottom));
	}
	
	public void setCanvasPosition(CGPoint _position) {
		// Clamps each axis separately: x to [boundLeft, boundRight] and y to [boundBottom,
		// boundTop].
		final CGPoint newPos = CGPoint.ccp(MathLib.min(MathLib.max(boundLeft, _position.x), boundRight), MathLib.min(MathLib.max(boundBottom, _position.y), boundTop));
		rootNode.setPosition(newPos);
	}
	
	/**
	 * Resets the pinch baseline as well, so the next two-finger move starts a fresh zoom instead
	 * of jumping from a stale spread.
	 */
	public void cancelAllTouches() {
		mCurrTouchDict.clear();
		isZooming = false;
		oldDistance = 0.0f;
	}

	/* (non-Javadoc)
	 * @see org.cocos2d.protocols.CCTouchDelegateProtocol#ccTouchesBegan(android.view.MotionEvent)
	 */
	public boolean ccTouchesBegan(MotionEvent event) {
		// A new touch replaces all tracked pointers with the pointers in this event, converted to
		// GL space.
		if (isEnabled) {
			if (!mCurrTouchDict.isEmpty()) {
				mCurrTouchDict.clear();
			}
			
			for (int idx = 0; idx < event.getPointerCount(); idx++) {
				final CGPoint uiPnt = CGPoint.ccp(event.getX(idx), event.getY(idx));
				final CGPoint glPnt = CCDirector.sharedDirector().convertToGL(uiPnt);
				mCurrTouchDict.put(event.getPointerId(idx), glPnt);
			}
		}
		return false;
	}
	
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!isEnabled) {
			return false;			
		}
		final int touchCount = event.getPointerCount();
		// Panning is ignored while isZooming is set. After a pinch, a single finger does not pan
		// until the touches end and cancelAllTouches clears the flag.
		if ((touchCount == 1) && (!isZooming)) {
			final CGPoint uiPnt = CGPoint.ccp(event.getX(), event.getY());
			final CGPoint glPnt = CCDirector.sharedDirector().convertToGL(uiPnt);
			final int pntID = event.getPointerId(0);
			if (mCurrTouchDict.containsKey(pntID)) {
				final CGPoint oldTouchPos = mCurrTouchDict.get(pntID);
				final CGPoint newTouchPos = glPnt;
				mCurrTouchDict.put(pntID, newTouchPos);
				// Pans by the change since the last event. For example, old (100, 200) and new
				// (130, 190) move the node by (30, -10).
				moveWithDisplacement(CGPoint.ccp(newTouchPos.x - oldTouchPos.x, newTouchPos.y - oldTouchPos.y));
			} else {
				// The pointer is unknown here, so it is only recorded and no movement happens on
				// this event.
				mCurrTouchDict.put(pntID, glPnt);
				isZooming = false;
			}
		} else if (touchCount > 1) {			
			// The spread uses the raw screen coordinates of the first two pointers only. Any
			// further pointers are ignored.
			final CGPoint touch1 = CGPoint.ccp(event.getX(0), event.getY(0));
			final CGPoint touch2 = CGPoint.ccp(event.getX(1), event.getY(1));
			final float touchDistance = MathLib.abs(CGPoint.ccpDistance(touch1, touch2));
			if (isZooming) {
				final float deltaScale = (touchDistance - oldDistance) * canvasZoomRatio;
				// Scale changes by 0.1% of the current scale for each pixel that the finger spread
				// changed since the last move event, clamped to [0.375, 1.5]. Spreading 100 px
				// from 1.0 in one event gives 1.0 * (1 + 10/100) = 1.1.
				final float newScale = MathLib.min(canvasZoomMax, MathLib.max(canvasZoomMin, oldScale * (1 + deltaScale / 100)));
				zoomWithScale(newScale);
				oldDistance = touchDistance;
			} else {
				// The first multi-pointer event only stores the baseline spread. Zoom starts on
				// the next event.
				isZooming = true;
				oldDistance = touchDistance;
			}
		}		
		
		return true;
	}
	
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!isEnabled) {
			return false;
		}
		// Any end of a touch clears all tracked pointers and the zoom state.
		cancelAllTouches();
		return true;
	}
	
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (!isEnabled) {
			return false;
		}
		cancelAllTouches();
		return true;
	}

	public void setIsEnabled(boolean _isEnabled) {
		isEnabled = _isEnabled;
		// Disabling also drops the tracked touches, so a gesture cannot resume from stale points
		// once touches are enabled again.
		if (!isEnabled) {
			cancelAllTouches();
		}
	}
}
