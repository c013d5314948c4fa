/*
 * Adds more popup animations built on PopupAnimation. They are a horizontal slide whose resting
 * position is captured once and reused, a fade whose show is quicker than its hide, and two
 * elastic scale-ins that hold the popup briefly before reporting that the show has finished. Each
 * passes its action to showPopup or hidePopup, which run it and then call the end callbacks.
 */
package com.google.Layer.Popup.Animation;

import com.google.Layer.Popup.Popup;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;

public class PopupAnimationToolTips extends PopupAnimation {
	
	/**
	 * Separate from the inherited defaultPosition; the methods of this class read and write this
	 * field only.
	 */
	CGPoint defaultPosition;
	boolean defaultPositionStored;

	@Override
	public void animateShow(Popup _popup) {
		// Captured only on the first show or hide, so later calls ignore where the popup currently
		// sits; the slide always runs between the stored x and x - 960.
		if(!defaultPositionStored){
			defaultPosition = _popup.getPosition();
			defaultPositionStored = true;
		}
		CGPoint targetPosition = CGPoint.ccp(defaultPosition.x, defaultPosition.y);
		// Starts 960 units left of the stored spot and slides there in 0.4 s with no overshoot.
		_popup.setPosition(defaultPosition.x - 960.0f, defaultPosition.y);
		CCMoveTo actionMove = CCMoveTo.action(0.4f, targetPosition);
		showPopup(_popup,actionMove);
	}

	@Override
	public void animateHide(Popup _popup) {
		if(!defaultPositionStored){
			defaultPosition = _popup.getPosition();
			defaultPositionStored = true;
		}
		CGPoint targetPosition = CGPoint.ccp(defaultPosition.x - 960.0f, defaultPosition.y);
		CCMoveTo actionMove = CCMoveTo.action(0.4f, targetPosition);
		hidePopup(_popup,actionMove);			
	}
	
	public void showPopupAnimationEnd() {
		targetPopup.setPosition(defaultPosition);
		super.showPopupAnimationEnd();
	}

	/**
	 * Puts the popup back at its stored position after it has slid off, ready for the next show.
	 */
	public void hidePopupAnimationEnd() {
		targetPopup.setPosition(defaultPosition);
		super.hidePopupAnimationEnd();
	}

	/**
	 * Uses the base end callbacks, so no opacity reset follows the 0.3 s fade-out.
	 */
	public static class PopupAnimationTutorial extends PopupAnimation{

		@Override
		public void animateShow(Popup _popup) {
			_popup.setOpacity(0);
			showPopup(_popup, CCFadeIn.action(0.1f));
		}

		@Override
		public void animateHide(Popup _popup) {
			_popup.setOpacity(255);
			hidePopup(_popup, CCFadeOut.action(0.3f));			
		}
		
	}

	public static class PopupAnimationLevelUp extends PopupAnimation{

		@Override
		public void animateShow(Popup _popup) {
			_popup.setScale(0.1f);
			CCScaleTo actionScaleUp = CCScaleTo.action(0.2f, 1.2f);
			CCScaleTo actionScaleRetro1 = CCScaleTo.action(0.1f, 0.9f);
			CCScaleTo actionScaleRetro2 = CCScaleTo.action(0.1f, 1.1f);
			CCScaleTo actionScaleRetro3 = CCScaleTo.action(0.1f, 1.0f);
			// The 0.5 s hold is part of the show sequence, so showFinished fires 1.0 s after the
			// start: 0.2 + 0.1 + 0.1 + 0.1 + 0.5.
			CCDelayTime actionDelay = CCDelayTime.action(0.5f);
			CCSequence action = CCSequence.actions(actionScaleUp, actionScaleRetro1, actionScaleRetro2, actionScaleRetro3, actionDelay);
			showPopup(_popup,action);			
		}

		@Override
		public void animateHide(Popup _popup) {
			// No end callback here resets the scale, so after hide the popup stays at 0.1.
			_popup.setScale(1.0f);
			CCScaleTo actionScaleRetro = CCScaleTo.action(0.1f, 1.2f);
			CCScaleTo actionScaleDown = CCScaleTo.action(0.2f, 0.1f);

			CCSequence action = CCSequence.actions(actionScaleRetro, actionScaleDown);
			hidePopup(_popup,action);			
		}
		
	}

	public static class PopupAnimationNewDay extends PopupAnimation{

		@Override
		public void animateShow(Popup _popup) {
			_popup.setScale(0.1f);
			CCScaleTo actionScaleUp = CCScaleTo.action(0.2f, 1.2f);
			CCScaleTo actionScaleRetro1 = CCScaleTo.action(0.1f, 0.9f);
			CCScaleTo actionScaleRetro2 = CCScaleTo.action(0.1f, 1.1f);
			CCScaleTo actionScaleRetro3 = CCScaleTo.action(0.1f, 1.0f);
			// Same as the level-up animation, but holds for 1.0 s, giving 1.5 s before
			// showFinished.
			CCDelayTime actionDelay = CCDelayTime.action(1.0f);
			CCSequence action = CCSequence.actions(actionScaleUp, actionScaleRetro1, actionScaleRetro2, actionScaleRetro3, actionDelay);
			showPopup(_popup,action);			
		}

		@Override
		public void animateHide(Popup _popup) {
			_popup.setScale(1.0f);
			CCScaleTo actionScaleRetro = CCScaleTo.action(0.1f, 1.2f);
			CCScaleTo actionScaleDown = CCScaleTo.action(0.2f, 0.1f);

			CCSequence action = CCSequence.actions(actionScaleRetro, actionScaleDown);
			hidePopup(_popup,action);			
		}
		
	}
	
}
