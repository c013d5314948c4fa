/*
 * Shows three touch buttons (move, rotate and delete) around the node's origin and forwards each
 * press to a delegate. show and hide animate the whole node with a 0.2 s scale and fade. Touch
 * stays off during either animation and is turned back on only by finishShow at the end of show,
 * so a hidden menu cannot be tapped. Opacity and color set on this node are passed to the inner
 * menu, which is how the fades reach the buttons.
 */
package com.google.Control;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;

public class SlotEditMenu extends CCNode implements CCRGBAProtocol
{
	/********************************************************
	 * Interfaces
	 *******************************************************/
	public interface SlotEditMenuDelegate {
		/**
		 * Each call passes this menu as the sender, so one delegate can serve several menus.
		 */
		public void editMenuTriggerMove(Object sender);
		public void editMenuTriggerRotate(Object sender);
		public void editMenuTriggerDelete(Object sender);
	}
	
	/********************************************************
	 * Variables
	 *******************************************************/
	public SlotEditMenuDelegate delegate = null;
	/**
	 * Field initializers run before the constructor body, so the buttons exist when the menu is
	 * built. All three call buttonPressed, which tells them apart by identity.
	 */
	CCMenuItemHighlight btnMove = CCMenuItemHighlight.item("image/ingameui/move.png", this, "buttonPressed");
	CCMenuItemHighlight btnRotate = CCMenuItemHighlight.item("image/ingameui/rotate.png", this, "buttonPressed");
	CCMenuItemHighlight btnDelete = CCMenuItemHighlight.item("image/ingameui/remove.png", this, "buttonPressed");
	CCMenu editMenu;
	
	/********************************************************
	 * Constructor
	 *******************************************************/	
	public SlotEditMenu() {
		editMenu = CCMenu.menu(btnMove, btnRotate, btnDelete);
		
		// Offsets from the node's origin: move at the upper left, rotate straight above, delete at
		// the upper right.
		btnMove.setPosition(-120, 80);
		btnRotate.setPosition(0, 120);
		btnDelete.setPosition(120, 80);
		
		editMenu.setPosition(0, 0);
		addChild(editMenu);
	}
	public static SlotEditMenu editMenu() {
		return new SlotEditMenu();
	}
	
	/********************************************************
	 * Actions
	 *******************************************************/
	public void show() {
		// Stopping running actions first lets show cut off a hide halfway without its callback
		// hiding the node later.
		stopAllActions();
		setScale(0.1f);
		setOpacity(0);
		setVisible(true);
		// Touch stays off until finishShow runs, so a tap cannot land on a half-grown menu.
		setEnable(false);
		
		float duration = 0.2f;
		CCScaleTo actionScale = CCScaleTo.action(duration, 1.0f);
		CCFadeIn actionFade = CCFadeIn.action(duration);
		CCSpawn actionSpawn = CCSpawn.actions(actionFade, actionScale);
		CCCallFunc actionCallback = CCCallFunc.action(this, "finishShow");
		CCSequence actionSequence = CCSequence.actions(actionSpawn, actionCallback);
		runAction(actionSequence);
	}

	public void hide() {
		stopAllActions();
		// Starts from full size and opacity, so a hide that interrupts a show still plays the
		// whole shrink.
		setScale(1.0f);
		setOpacity(0xFF);
		setVisible(true);
		setEnable(false);
		
		float duration = 0.2f;
		CCScaleTo actionScale = CCScaleTo.action(duration, 0.1f);
		CCFadeOut actionFade = CCFadeOut.action(duration);
		CCSpawn actionSpawn = CCSpawn.actions(actionFade, actionScale);
		CCCallFunc actionCallback = CCCallFunc.action(this, "finishHide");
		CCSequence actionSequence = CCSequence.actions(actionSpawn, actionCallback);
		runAction(actionSequence);
	}
	
	/********************************************************
	 * Callbacks
	 *******************************************************/
	public void finishShow() {
		setEnable(true);
	}
	
	public void finishHide() {
		// hide already disabled touch, so only visibility changes here.
		setVisible(false);
	}
	
	public void buttonPressed(Object _sender) {
		// Senders other than the three buttons are ignored.
		if (_sender == btnMove) {
			delegate.editMenuTriggerMove(this);
		} else if (_sender == btnRotate) {
			delegate.editMenuTriggerRotate(this);
		} else if (_sender == btnDelete) {
			delegate.editMenuTriggerDelete(this);
		}
	}
	
	/********************************************************
	 * Getters and Setters
	 *******************************************************/
	public void setEnable(boolean _enable) {
		editMenu.setIsTouchEnabled(_enable);
	}
	public boolean getEnable() {
		return editMenu.isTouchEnabled();
	}
	
	/********************************************************
	 * Interfaces
	 *******************************************************/
	public void setColor(ccColor3B _color) {
		editMenu.setColor(_color);
	}
	public ccColor3B getColor() {
		return null;
	}
	public boolean doesOpacityModifyRGB() {
		return false;
	}
	public void setOpacity(int _opacity) {
		// Fade actions set opacity through CCRGBAProtocol, so forwarding it here makes the buttons
		// fade with the node.
		editMenu.setOpacity(_opacity);
	}
	public int getOpacity() {
		return editMenu.getOpacity();
	}
	public void setOpacityModifyRGB(boolean modify) {}
}
