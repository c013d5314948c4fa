/*
 * Menu that takes touches ahead of other targeted handlers and enables or disables its items along
 * with its own touch handling.
 */
package com.google.Layer.Popup;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;

public class CCItemMenu extends CCMenu{
	public CCItemMenu() {
		super();
	}
	
	@Override
	public void registerWithTouchDispatcher(){
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, Integer.MIN_VALUE, true);
	}
	
	@Override
	public void setIsTouchEnabled(boolean enabled){
		super.setIsTouchEnabled(enabled);
		CCMenuItem it;
		for(CCNode n : this.children_){
			// Every child must be a CCMenuItem.
			it = (CCMenuItem)n;
			it.setIsEnabled(enabled);
		}
	}

}
