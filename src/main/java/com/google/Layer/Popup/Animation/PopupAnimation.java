/*
 * Drives the entrance and exit animations of a Popup node, then tells the popup when each one has
 * finished. A subclass builds a cocos2d action in animateShow or animateHide and passes it to
 * showPopup or hidePopup. Those run the action on the popup, followed by a callback to the
 * matching AnimationEnd method. Each end method first puts the popup back into its resting scale,
 * opacity or position, then calls showFinished or hideFinished. The animated popup is kept in
 * targetPopup from the start call until the callback, so one instance serves one animation at a
 * time.
 */
package com.google.Layer.Popup.Animation;

import com.google.HelloKittysGarden.G;
import com.google.Layer.Popup.Popup;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public abstract class PopupAnimation extends CCNode {

	/**
	 * Set by showPopup and hidePopup and read by the end callbacks; starting a new animation
	 * before the last one ends makes the earlier callback act on the newer popup.
	 */
	Popup targetPopup;
	/**
	 * Resting position captured by the sliding subclasses at the start of each show or hide, and
	 * restored in their end callbacks.
	 */
	CGPoint defaultPosition;

	public abstract void animateShow(Popup _popup);

	public abstract void animateHide(Popup _popup);

	/**
	 * With a null action the popup is reported finished at once, in this same call, with no
	 * animation.
	 */
	public void showPopup(Popup _popup, CCFiniteTimeAction _action) {
		targetPopup = _popup;
		if(_action!=null){
			// CCCallFunc looks up the callback by its method name, so renaming
			// showPopupAnimationEnd breaks the notification.
			_popup.runAction(CCSequence.actions(_action, CCCallFunc.action(this, "showPopupAnimationEnd")));
		}else{
			showPopupAnimationEnd();
		}
	}
	
	public void hidePopup(Popup _popup, CCFiniteTimeAction _action) {
		targetPopup = _popup;
		if(_action!=null){
			_popup.runAction(CCSequence.actions(_action, CCCallFunc.action(this, "hidePopupAnimationEnd")));
		}else{
			hidePopupAnimationEnd();
		}
	}

	/**
	 * Subclasses override this to reset the popup first, then reach it through super.
	 */
	public void showPopupAnimationEnd() {
		targetPopup.showFinished();
	}

	public void hidePopupAnimationEnd() {
		targetPopup.hideFinished();
	}

	/**
	 * Fades from transparent to opaque over 0.3 s on show, and back to transparent on hide.
	 */
	public static class PopupAnimationFade extends PopupAnimation {

		@Override
		public void animateShow(Popup _popup) {
			_popup.setOpacity(0);
			showPopup(_popup, CCFadeIn.action(0.3f));
		}

		@Override
		public void animateHide(Popup _popup) {
			_popup.setOpacity(255);
			hidePopup(_popup, CCFadeOut.action(0.3f));
		}

		public void showPopupAnimationEnd() {
			targetPopup.setOpacity(255);
			super.showPopupAnimationEnd();
		}

		/**
		 * Leaves the popup fully opaque once hidden, the same resting state as after a show.
		 */
		public void hidePopupAnimationEnd() {
			targetPopup.setOpacity(255);
			super.hidePopupAnimationEnd();
		}
	}

	public static class PopupAnimationPop extends PopupAnimation {

		@Override
		public void animateShow(Popup _popup) {
			// Show overshoots: scale 0.1 grows to 1.2 in 0.1 s, then settles to 1.0 in 0.05 s,
			// 0.15 s in all.
			_popup.setScale(0.1f);
			CCScaleTo actionScaleUp = CCScaleTo.action(0.1f, 1.2f);
			CCScaleTo actionScaleRetro = CCScaleTo.action(0.05f, 1.0f);
			CCSequence action = CCSequence.actions(actionScaleUp, actionScaleRetro);
			showPopup(_popup,action);
		}

		@Override
		public void animateHide(Popup _popup) {
			// Hide reverses this: 1.0 swells to 1.2, then shrinks to 0.1, and the end callback
			// sets the scale back to 1.0.
			_popup.setScale(1.0f);
			CCScaleTo actionScaleRetro = CCScaleTo.action(0.05f, 1.2f);
			CCScaleTo actionScaleDown = CCScaleTo.action(0.1f, 0.1f);
			CCSequence action = CCSequence.actions(actionScaleRetro, actionScaleDown);
			hidePopup(_popup,action);		
		}
		
		public void showPopupAnimationEnd() {
			targetPopup.setScale(1.0f);
			super.showPopupAnimationEnd();
		}

		public void hidePopupAnimationEnd() {
			targetPopup.setScale(1.0f);
			super.hidePopupAnimationEnd();
		}

	}

	public static class PopupAnimationLeftInRightOut extends PopupAnimation {

		@Override
		public void animateShow(Popup _popup) {
			// Example: with a resting x of 100 and G.WIN_W of 800, the popup starts at -700,
			// slides to 120 in 0.2 s, then moves back to 100 in 0.1 s.
			defaultPosition = _popup.getPosition();
			CGPoint targetPosition = CGPoint.ccp(defaultPosition.x+20, defaultPosition.y);
			_popup.setPosition(defaultPosition.x - G.WIN_W, defaultPosition.y);
			CCMoveTo actionMove = CCMoveTo.action(0.2f, targetPosition);
			CCMoveTo actionRetro = CCMoveTo.action(0.1f, defaultPosition);
			showPopup(_popup,CCSequence.actions(actionMove, actionRetro));
		}

		@Override
		public void animateHide(Popup _popup) {
			// Hide first steps 20 to the left, then slides one screen width right; from x 100 with
			// width 800 it ends at 900, and the callback then puts it back at 100.
			defaultPosition = _popup.getPosition();
			CGPoint targetPosition = CGPoint.ccp(defaultPosition.x + G.WIN_W, defaultPosition.y);
			CCMoveBy actionRetro = CCMoveBy.action(0.1f, CGPoint.ccp(-20, 0));
			CCMoveTo actionMove = CCMoveTo.action(0.2f, targetPosition);
			hidePopup(_popup,CCSequence.actions(actionRetro, actionMove));		
		}
		
		public void showPopupAnimationEnd() {
			targetPopup.setPosition(defaultPosition);
			super.showPopupAnimationEnd();
		}

		public void hidePopupAnimationEnd() {
			targetPopup.setPosition(defaultPosition);
			super.hidePopupAnimationEnd();
		}
	}
	
	/**
	 * Mirror of the left-in variant: enters from one screen width to the right with a 20-unit
	 * overshoot to the left, and leaves to the left after a 20-unit step right.
	 */
	public static class PopupAnimationRightInLeftOut extends PopupAnimation {

		@Override
		public void animateShow(Popup _popup) {
			defaultPosition = _popup.getPosition();
			CGPoint targetPosition = CGPoint.ccp(defaultPosition.x-20, defaultPosition.y);
			_popup.setPosition(defaultPosition.x + G.WIN_W, defaultPosition.y);
			CCMoveTo actionMove = CCMoveTo.action(0.2f, targetPosition);
			CCMoveTo actionRetro = CCMoveTo.action(0.1f, defaultPosition);
			showPopup(_popup,CCSequence.actions(actionMove, actionRetro));
		}

		@Override
		public void animateHide(Popup _popup) {
			defaultPosition = _popup.getPosition();
			CGPoint targetPosition = CGPoint.ccp(defaultPosition.x - G.WIN_W, defaultPosition.y);
			CCMoveBy actionRetro = CCMoveBy.action(0.1f, CGPoint.ccp(+20, 0));
			CCMoveTo actionMove = CCMoveTo.action(0.2f, targetPosition);
			hidePopup(_popup,CCSequence.actions(actionRetro, actionMove));		
		}
		
		public void showPopupAnimationEnd() {
			targetPopup.setPosition(defaultPosition);
			super.showPopupAnimationEnd();
		}

		public void hidePopupAnimationEnd() {
			targetPopup.setPosition(defaultPosition);
			super.hidePopupAnimationEnd();
		}
	}
	
	/**
	 * Same pattern on the vertical axis using G.WIN_H: enters from below with a 20-unit overshoot
	 * upward, and leaves upward after a 20-unit dip.
	 */
	public static class PopupAnimationBottomInTopOut extends PopupAnimation {

		@Override
		public void animateShow(Popup _popup) {
			defaultPosition = _popup.getPosition();
			CGPoint targetPosition = CGPoint.ccp(defaultPosition.x, defaultPosition.y+20);
			_popup.setPosition(defaultPosition.x, defaultPosition.y - G.WIN_H);
			CCMoveTo actionMove = CCMoveTo.action(0.2f, targetPosition);
			CCMoveTo actionRetro = CCMoveTo.action(0.1f, defaultPosition);
			showPopup(_popup,CCSequence.actions(actionMove, actionRetro));
		}

		@Override
		public void animateHide(Popup _popup) {
			defaultPosition = _popup.getPosition();
			CGPoint targetPosition = CGPoint.ccp(defaultPosition.x, defaultPosition.y + G.WIN_H);
			CCMoveBy actionRetro = CCMoveBy.action(0.1f, CGPoint.ccp(0, -20));
			CCMoveTo actionMove = CCMoveTo.action(0.2f, targetPosition);
			hidePopup(_popup,CCSequence.actions(actionRetro, actionMove));		
		}
		
		public void showPopupAnimationEnd() {
			targetPopup.setPosition(defaultPosition);
			super.showPopupAnimationEnd();
		}

		public void hidePopupAnimationEnd() {
			targetPopup.setPosition(defaultPosition);
			super.hidePopupAnimationEnd();
		}
	}

	/**
	 * Vertical mirror of the previous class: enters from above with a 20-unit overshoot downward,
	 * and exits downward after a 20-unit rise.
	 */
	public static class PopupAnimationTopInBottomOut extends PopupAnimation {

		@Override
		public void animateShow(Popup _popup) {
			defaultPosition = _popup.getPosition();
			CGPoint targetPosition = CGPoint.ccp(defaultPosition.x, defaultPosition.y-20);
			_popup.setPosition(defaultPosition.x, defaultPosition.y + G.WIN_H);
			CCMoveTo actionMove = CCMoveTo.action(0.2f, targetPosition);
			CCMoveTo actionRetro = CCMoveTo.action(0.1f, defaultPosition);
			showPopup(_popup,CCSequence.actions(actionMove, actionRetro));
		}

		@Override
		public void animateHide(Popup _popup) {
			defaultPosition = _popup.getPosition();
			CGPoint targetPosition = CGPoint.ccp(defaultPosition.x, defaultPosition.y - G.WIN_H);
			CCMoveBy actionRetro = CCMoveBy.action(0.1f, CGPoint.ccp(0, 20));
			CCMoveTo actionMove = CCMoveTo.action(0.2f, targetPosition);
			hidePopup(_popup,CCSequence.actions(actionRetro, actionMove));		
		}
		
		public void showPopupAnimationEnd() {
			targetPopup.setPosition(defaultPosition);
			super.showPopupAnimationEnd();
		}

		public void hidePopupAnimationEnd() {
			targetPopup.setPosition(defaultPosition);
			super.hidePopupAnimationEnd();
		}

	}	
	
}
