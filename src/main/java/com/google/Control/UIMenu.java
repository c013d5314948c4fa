/*
 * A menu whose touch handling can be switched off. While it is disabled, touch begin, move and end
 * events are returned as unhandled without reaching the base menu.
 */
package com.google.Control;

import android.view.MotionEvent;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;

public class UIMenu extends CCMenu {
	
	boolean _enable = true;
	
	public static UIMenu menu(CCMenuItem... items) {
		return new UIMenu(items);
	}
	public static UIMenu menu() {
		// The cast selects the varargs constructor with a null item array.
		return new UIMenu((CCMenuItem []) null);
	}
	protected UIMenu(CCMenuItem... items) {
		super(items);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
        // Returning false reports the event as not handled by this menu.
        if(! _enable ) return false;
        return super.ccTouchesBegan(event);
    }
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if(! _enable ) return false;
		return super.ccTouchesMoved(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if(! _enable ) return false;
		return super.ccTouchesEnded(event);
	}
		
	public void setEnable(boolean enable) {
		_enable = enable;
		// Cancel a touch that is being tracked when the menu gets disabled
		if (!_enable && state == MenuState.kMenuStateTrackingTouch)
			super.ccTouchesCancelled(null);
	}
}
