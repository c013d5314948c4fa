/*
 * Radio-style menu of toggle items: at most one is highlighted, shown by toggle index 1, and
 * choosing another resets the previous one to index 0. The touch handlers pass the menu's selected
 * item to setItemSelected. lastHighlighted keeps the highlight from the start of a touch so that a
 * release away from every item can restore it.
 */
package com.google.Control;

import android.view.MotionEvent;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemToggle;

public class CCRadioMenu extends CCMenu {
	CCMenuItemToggle curHighlighted;
	CCMenuItemToggle lastHighlighted;
	public CCRadioMenu(CCMenuItem... items)
	{
		super(items);
	}
	public void setIsTouchEnabled(boolean enabled){
		// On an actual change, re-selects the menu's selected item so it stays highlighted.
		if (isTouchEnabled_ != enabled) {
			super.setIsTouchEnabled(enabled);
			CCMenuItem item = getSelectedItem();
			if (item != null) {
				item.selected();
				setSelectedItem(item);
			}
		}
		
	}
	

	public void setItemSelected(CCMenuItem _item){
		// Items that are not children, including null, are ignored, and children must be
		// CCMenuItemToggle for the casts; with A highlighted, choosing B sets A to 0 and B to 1,
		// and choosing A again keeps it at 1.
		if (children_.contains(_item))
		{
			if (curHighlighted == null)
			{
				curHighlighted = (CCMenuItemToggle)_item;
			}
			else
			{
				if (!curHighlighted.equals(_item))
				{
					curHighlighted.setSelectedIndex(0);
					curHighlighted = null;
					curHighlighted = (CCMenuItemToggle)_item;
				}
			}
			curHighlighted.setSelectedIndex(1);
		}
	}
	@Override 
	public boolean ccTouchesBegan(MotionEvent event)
	{
		lastHighlighted = curHighlighted;
		if(super.ccTouchesBegan(event))
		{
			setItemSelected(getSelectedItem());
			return true;
		}
		return false;
	}
	@Override 
	public boolean ccTouchesEnded(MotionEvent event)
	{
		super.ccTouchesEnded(event);
		CCMenuItem item = getSelectedItem();
		if (item != null)
		{
			setItemSelected(item);
		}
		else
		{
			// Touch released off the items: restore the previously highlighted one, if any
			setItemSelected(lastHighlighted);
			if (lastHighlighted != null)
				lastHighlighted.selected();
		}

		lastHighlighted = null;
		return true;
	}

	@Override 
	public boolean ccTouchesCancelled(MotionEvent event)
	{	
		// Clears the highlight when the cancelled touch had moved off it.
		if (curHighlighted != getSelectedItem())
		{
			
			curHighlighted.unselected();
			curHighlighted = null;
		}
		lastHighlighted = null;
		return super.ccTouchesCancelled(event);
				
	}

	@Override 
	public boolean ccTouchesMoved(MotionEvent event)
	{
		// Runs before the parent updates its selection for this move.
		setItemSelected(getSelectedItem());
		return super.ccTouchesMoved(event);
	}

}
