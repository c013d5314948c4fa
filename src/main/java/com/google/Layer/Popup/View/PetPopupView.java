/*
 * An empty "Pet" view that only keeps the enable flag, opacity and colour from PopupView, with no
 * child nodes.
 */
package com.google.Layer.Popup.View;

import com.google.Layer.Popup.Popup;

import org.cocos2d.types.ccColor3B;

public class PetPopupView extends PopupView {
	
	public PetPopupView createPetPopupView(Popup _popup) {
		return new PetPopupView(_popup);
	}
	
	public PetPopupView(Popup _popup) {
		super("Pet", _popup);
	}
	
	public void setEnable(boolean _enable) {
		enable = _enable;
	}
	
	@Override
	public void setOpacity(int _opacity) {
		// Stores the value straight into the field, the same result the base setter gives.
		this.opacity = _opacity;
	}
	
	@Override
	public void setColor(ccColor3B _color) {
		super.setColor(_color);
	}
}
