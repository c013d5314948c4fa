/*
 * Shows a single warning with a background image, an info icon on its top edge, a red centred
 * message, and an OK button that replaces the base close button. setAttributes picks the localized
 * message from the "WarningText" attribute, and OK asks the popup delegate to close the popup.
 */
package com.google.Layer.Popup;

import com.google.Control.CCMenuItemHighlight;
import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.lorrario.google.helloKittyGarden.R;

import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class WarningPopup extends BasePopup {
	public static final CGSize warningContentSize = CGSize.make(460, 150);

	public static WarningPopup createWarningPopup() {
		return new WarningPopup();
	}

	public WarningPopup() {
		super("Warning", null);
	}
	
	// For Background Layer
	CCSprite background;
	
	@Override
	public CCLayer initBackgroundLayer() {
		CCLayer layer = CCLayer.node();
		layer.setPosition(0, 0);
		
		background = CCSprite.sprite("image/popup/others/popup_bg_b.png");
		background.setPosition(0, 0);
		layer.addChild(background);
		
		return layer;
	}
	
	// For Main Layer
	CCLabel warningText;
	
	@Override
	public CCLayer initMainLayer() {
		CCLayer layer = super.initMainLayer();			
		
		CCSprite textBox =CCSprite.sprite("image/popup/others/icon_info.png");
		// Reads background, so initBackgroundLayer must have run first; a y of half its height
		// puts the icon on the background's top edge.
		textBox.setPosition(0, background.getContentSize().height/2);
		layer.addChild(textBox);
		
		//warning text 	
		warningText = CCLabel.makeLabel(
				"Unknown Warning", 
				warningContentSize,
				CCLabel.TextAlignment.CENTER, 
				G._getFont("Arial-BoldMT"), 40);
		warningText.setColor(G.FarmtasticRed);
		warningText.setPosition(0, 60);
		
		layer.addChild(warningText);
		
		return layer;
	}

	// For uiLayer
	CCMenuItemHighlight btnOK;
	
	@Override
	public CCLayer initUiLayer() {
		CCLayer layer = super.initUiLayer();
		
		// The base close button is disabled as well as hidden so it takes no touches, which leaves
		// OK as the only way out.
		btnClose.setIsEnabled(false);
		btnClose.setVisible(false);
		
		// Add OK button.
		btnOK = CCMenuItemHighlight.item(
				"image/popup/others/btn_bg.png", 
				this, 
				"buttonPressed");
		btnOK.setLabel(CCLabel.makeLabel("OK", G._getFont("Arial-BoldMT"), 40));
		btnOK.label.setColor(ccColor3B.ccWHITE);
		btnOK.setPosition(0, -140);
		// Joins the menu built by super.initUiLayer, so taps on OK reach buttonPressed.
		basicUiMenu.addChild(btnOK);
		
		return layer;
	}
	
	@Override
	public boolean buttonPressed(Object _sender) {
		// Base handling runs first, and OK is checked only when the base has not claimed the tap.
		if (super.buttonPressed(_sender))
			return true;
		
		if (_sender == btnOK) {
			popupDelegate_.popupTriggerClose(this);
			return true;
		}
		
		return false;
	}

	@Override
	public void setOpacity(int _opacity) {
		super.setOpacity(_opacity);
		
		warningText.setOpacity(_opacity);
	}
	
	@Override
	public void setColor(ccColor3B _color) {
		super.setColor(_color);
		
		warningText.setColor(_color);
	}

	@Override
	public void setAttributes(HashMap<String, Object> _attributes) {
		super.setAttributes(_attributes);
		
		// A missing key gives null and the equals call throws NullPointerException; an
		// unrecognized value leaves the previous message in place.
		String _warningType = (String)_attributes.get("WarningText");
		if (_warningType.equals("TransferFail")) {
			// TransferFail maps to the insufficient-sun message.
			warningText.setString(GameActivity.sharedActivity().getResources().getString(R.string.Warning_InsufficientSun));
		}
		else if(_warningType.equals("DecorStored"))
		{
			warningText.setString(GameActivity.sharedActivity().getResources().getString(R.string.Warning_DecorStored));
		}
		else if(_warningType.equals("GainSunPoint"))
		{
			warningText.setString(GameActivity.sharedActivity().getResources().getString(R.string.Warning_GainSunPoint));
		}
	}
}
