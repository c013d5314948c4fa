/*
 * Info button with the shared info image. It keeps the product it describes, so the item that owns
 * it can tell its presses apart by comparing the sender.
 */
package com.google.Control;

import com.google.Object.ProductInfo;

import org.cocos2d.nodes.CCNode;

public class CCMenuItemProductInfo extends CCMenuItemHighlight {
	ProductInfo productInfo;
	
	static public CCMenuItemProductInfo createMenuItemProductInfo(ProductInfo info, CCNode target, String selector) {
		return new CCMenuItemProductInfo(info, target, selector);
	}
	
	public CCMenuItemProductInfo(ProductInfo info, CCNode target, String selector) {
		super("image/popup/btn_info.png", null, null, target, selector);
		
		productInfo = info;
	}
}
