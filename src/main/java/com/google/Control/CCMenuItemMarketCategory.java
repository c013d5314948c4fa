/*
 * Root category tile of the market, using the same box image for the normal and selected states.
 * It can carry an icon 40 points above centre and a white title at y 60. A press tints the box and
 * icon grey with a black title, and release restores white. setColor and setOpacity also apply to
 * the icon and title, and the select handlers touch the title, so those calls expect both to be
 * given.
 */
package com.google.Control;

import com.google.HelloKittysGarden.G;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCMenuItemMarketCategory extends CCMenuItemImage {
	CCSprite icon;
	CCLabel title;

	public static CCMenuItemMarketCategory item(String _icon, String _title, CCNode _target, String _selector){
		return new CCMenuItemMarketCategory(_icon, _title, _target, _selector);
	}
	
	public CCMenuItemMarketCategory(String _icon, String _title, CCNode _target, String _selector) {
		super(
			CCSprite.sprite("image/popup/farmermarket/market_rootbox.png"),
			CCSprite.sprite("image/popup/farmermarket/market_rootbox.png"),
			null,
			_target,
			_selector);
		
		CGSize size = getContentSize();
		if (_icon != null) {
			icon = CCSprite.sprite(_icon); 
			icon.setPosition(size.width/2, size.height/2+40);
			addChild(icon, 1);			
		}

		if (_title != null) {
			title = CCLabel.makeLabel(_title, G._getFont("Arial-BoldMT"), 36);
			title.setColor(ccColor3B.ccWHITE);
			title.setPosition(size.width/2, 60);
			addChild(title, 1);
		}
	}
	
	public void selected(){
		super.selected();
		
		setColor(ccColor3B.ccGRAY);
		// Runs after setColor has tinted the title grey, so the title ends black.
		title.setColor(ccColor3B.ccBLACK);
	}
	
	public void unselected() {
		super.unselected();
		
		setColor(ccColor3B.ccWHITE);
		title.setColor(ccColor3B.ccWHITE);
	}
	
	public void setOpacity(int opacity) {
		super.setOpacity(opacity);
		
		icon.setOpacity(opacity);
		title.setOpacity(opacity);
	}
	
	public void setColor(ccColor3B color) {
		super.setColor(color);
		
		icon.setColor(color);
		title.setColor(color);
	}

}
