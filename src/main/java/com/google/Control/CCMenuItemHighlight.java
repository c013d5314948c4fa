/*
 * Image menu item that greys its normal image while pressed. It can also carry a centred label
 * whose colour switches to selectedColor during the press and back afterwards. The path
 * constructor loads the normal image again for any missing selected or disabled image. The flip
 * factory passes one sprite for all three states.
 */
package com.google.Control;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;

public class CCMenuItemHighlight extends CCMenuItemImage {

	public CCLabel label;
	
	/**
	 * Label colour shown while pressed; white unless changed.
	 */
	public ccColor3B selectedColor = ccColor3B.ccWHITE;
	/**
	 * The label's colour captured at press time, restored on release.
	 */
	public ccColor3B labelColor;
	public static CCMenuItemHighlight item(String _image) {
		return new CCMenuItemHighlight(_image, null, null, null, null);
	}
	
	public static CCMenuItemHighlight item(String _image, CCNode _target, String _selector) {
		return new CCMenuItemHighlight(_image, null, null, _target, _selector);
	}

	public static CCMenuItemHighlight item(CCSprite sprite) {
		// Selected and disabled sprites are passed as null here.
		return item(sprite, null, null);
	}
	
	public static CCMenuItemHighlight item(String _image, CCNode _target, String _selector, boolean _bFlipX){
		CCSprite sp = CCSprite.sprite(_image);
		sp.setFlipX(_bFlipX);
		return new CCMenuItemHighlight(sp, sp, sp, _target, _selector);
	}
	
	public static CCMenuItemHighlight item(CCSprite sprite, CCNode target, String selector) {
		return new CCMenuItemHighlight(sprite, null, null, target, selector);
	}
	
	
	public CCMenuItemHighlight(String normalSprite, String selectedSprite, String disabledSprite, CCNode target, String selector) {
		this(CCSprite.sprite(normalSprite), selectedSprite != null ? CCSprite.sprite(selectedSprite) : CCSprite.sprite(normalSprite), disabledSprite != null ? CCSprite.sprite(disabledSprite) : CCSprite.sprite(normalSprite), target, selector);
	}
	
	public CCMenuItemHighlight(CCSprite normalSprite, CCSprite selectedSprite, CCSprite disabledSprite, CCNode target, String selector) {
		super(normalSprite, selectedSprite, disabledSprite, target, selector);
	}
	
	public void selected() {
		super.selected();
		
		((CCRGBAProtocol)normalImage_).setColor(ccColor3B.ccGRAY);
		if (label != null) {
			// Captured on every press, so a colour set on the label between presses is what comes
			// back.
			labelColor = label.getColor();
			label.setColor(selectedColor);
		}
	}
	
	public void unselected() {
		super.unselected();
		
		((CCRGBAProtocol)normalImage_).setColor(ccColor3B.ccWHITE);
		if (label != null) {
			label.setColor(labelColor);
		}
	}
	
	/**
	 * Replaces any current label, removing it with cleanup. The new label is centred on the item's
	 * current content size, so the images must already be set.
	 */
	public void setLabel(CCLabel l) {
		if (label != null) {
			removeChild(label, true);	
			label = null;
		}
		
		label = l;
		
		label.setPosition(getContentSize().width/2, getContentSize().height/2);
		
		addChild(label);
	}

	/**
	 * Fades the label together with the images.
	 */
	public void setOpacity(int opacity) {
		super.setOpacity(opacity);
		
		if (label != null) {
			label.setOpacity(opacity);
		}
	}
	
	
}
