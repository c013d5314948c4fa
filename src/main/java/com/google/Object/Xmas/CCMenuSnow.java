/*
 * Menu that registers as a swallowing targeted touch delegate at priority 2, ahead of
 * higher-numbered delegates such as the snowman, mirrors its touch setting onto the enabled flag
 * of each menu item child, and unregisters on exit.
 */
package com.google.Object.Xmas;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;

public class CCMenuSnow extends CCMenu {
	public CCMenuSnow() {
		super();
	}
	
	@Override
	public void registerWithTouchDispatcher() {
		CCTouchDispatcher dispatcher = CCTouchDispatcher.sharedDispatcher();
		dispatcher.addTargetedDelegate(this, 2, true);
	}
	
	@Override
	public void setIsTouchEnabled(boolean enabled) {
		super.setIsTouchEnabled(enabled);
		
		for (CCNode child : children_) {
			if (child instanceof CCMenuItem) {
				CCMenuItem item = (CCMenuItem) child;
				item.setIsEnabled(enabled);
			}
		}
	}
	
	@Override
	public void onExit() {
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}
}
