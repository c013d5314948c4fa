/*
 * Base view for popup content, a node that keeps its own colour, opacity and enable flag. It
 * starts white, at opacity 255 and enabled. The base setters only store the values, and subclasses
 * pass them to their children.
 */
package com.google.Layer.Popup.View;

import com.google.Layer.Popup.Popup;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;

public class PopupView extends CCNode implements CCRGBAProtocol {
	ccColor3B color;
	int opacity;
	boolean enable = true;
	
	Popup popup;
	
	public PopupView(String _title, Popup _popup) {
		popup = _popup;
		opacity = 255;
		color = ccColor3B.ccWHITE;
	}
	
	/**
	 * Always false, so changing opacity never alters the stored colour.
	 */
	public boolean doesOpacityModifyRGB() {
		return false;
	}

	public ccColor3B getColor() {
		return color;
	}

	public int getOpacity() {
		return opacity;
	}
	
	public void setColor(ccColor3B _color) {
		color = _color;
	}

	public void setOpacity(int _opacity) {
		opacity = _opacity;
	}

	public void setOpacityModifyRGB(boolean _modifyRGB) {
		
	}
}
