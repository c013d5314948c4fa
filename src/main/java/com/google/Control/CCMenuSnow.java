/*
 * Menu that takes touches at priority 1 and swallows them, and that enables or disables each child
 * item along with its own touch handling.
 */
package com.google.Control;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;

public class CCMenuSnow extends CCMenu {
	
	public CCMenuSnow()
	{
		super();
	}
	
	
	public void registerWithTouchDispatcher() {

		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(
				this, 1, true);
		
	}
	
	public void setIsTouchEnabled(boolean enabled) {
		
		super.setIsTouchEnabled(enabled);
		
		for (CCNode child : children_) {
			
			// Every child must be a CCMenuItem; any other node throws ClassCastException here.
			CCMenuItem item = (CCMenuItem)child;
			item.setIsEnabled(enabled);
			
		}
	}
	
}
