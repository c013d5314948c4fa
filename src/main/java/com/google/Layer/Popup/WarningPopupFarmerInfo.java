/*
 * Shows a farmer's info card with the name, a luck icon and text, a teamwork icon and text, and an
 * OK button in place of the base close button. setAttributes fills the card from a ProductInfo
 * stored under "FarmerInfoProduct" and splits its description into the two texts. OK asks the
 * popup delegate to close the card. The icon images are chosen per region from the RegionCode
 * string resource.
 */
package com.google.Layer.Popup;

import com.google.Control.CCMenuItemHighlight;
import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Object.ProductInfo;
import com.lorrario.google.helloKittyGarden.R;

import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class WarningPopupFarmerInfo extends BasePopup {
	public static WarningPopupFarmerInfo createWarningPopupFarmerInfo() {
		return new WarningPopupFarmerInfo();
	}

	public WarningPopupFarmerInfo() {
		super("WarningFaremrInfo", null);
	}
	
	// For Background Layer
	CCSprite background;
	
	@Override
	public CCLayer initBackgroundLayer() {
		CCLayer layer = CCLayer.node();

		background = CCSprite.sprite("image/popup/others/popup_bg_c.png");
		background.setPosition(0, 0);
		layer.addChild(background);
		
		return layer;
	}
	
	// For Main Layer
	CCLabel luckDescText;
	CCLabel charLabel;
	CCLabel teamDescText;
	CCSprite luckIcon;
	CCSprite teamIcon;
	
	@Override
	public CCLayer initMainLayer() {
		CCLayer layer = super.initMainLayer();
		
		// Character name
		charLabel = CCLabel.makeLabel(
				"Unknown Character", 
				G._getFont("Arial-BoldMT"), 44);
		// setTitle places the title at y 254, just above this name.
		charLabel.setPosition(0, 230);
		charLabel.setColor(G.FarmtasticRed);
		layer.addChild(charLabel);
		
		// Luck icon
		luckIcon = CCSprite.sprite("image/popup/others/icon_luck_"+GameActivity.sharedActivity().getString(R.string.RegionCode)+".png");
		luckIcon.setPosition(-280, 100);
		layer.addChild(luckIcon);
		
		luckDescText = CCLabel.makeLabel(
				"Unknown Description", 
				CGSize.make(520, 160),
				CCLabel.TextAlignment.LEFT, 
				G._getFont("ArialMT"), 32);
		luckDescText.setPosition(80, 80);
		luckDescText.setColor(G.FarmtasticRed);
		layer.addChild(luckDescText);
	
		// Teamwork icon
		teamIcon = CCSprite.sprite("image/popup/others/icon_teamwork_"+GameActivity.sharedActivity().getString(R.string.RegionCode)+".png");
		teamIcon.setPosition(-280, -100);
		layer.addChild(teamIcon);
		
		// Teamwork desc text
		teamDescText = CCLabel.makeLabel(
				"Unknown Description", 
				CGSize.make(520, 160),
				CCLabel.TextAlignment.LEFT, 
				G._getFont("ArialMT"), 32);
		teamDescText.setPosition(80, -100);
		teamDescText.setColor(G.FarmtasticRed);
		layer.addChild(teamDescText);
		
		return layer;
	}

	// For uiLayer
	CCMenuItemHighlight btnOK;
	
	@Override
	public CCLayer initUiLayer() {
		CCLayer layer = super.initUiLayer();
		
		// Hidden and disabled so that OK, added below, is the only control that closes the card.
		btnClose.setVisible(false);
		btnClose.setIsEnabled(false);
		
		// Add OK button.
		btnOK = CCMenuItemHighlight.item(
				"image/popup/others/btn_bg.png", 
				this, 
				"buttonPressed");
		btnOK.setLabel(CCLabel.makeLabel("OK", G._getFont("Arial-BoldMT"), 40));
		btnOK.label.setColor(ccColor3B.ccWHITE);
		btnOK.setPosition(0, -212);
		basicUiMenu.addChild(btnOK);
		
		return layer;
	}
	
	public void setTitle(CCLabel newTitle) {
		super.setTitle(newTitle);
		
		if(newTitle != null)
		{
			// Only a non-null title is moved; the base setter runs first either way.
			title.setPosition(0, 254);
		}
	}
	
	@Override
	public void setAttributes(HashMap<String, Object> attr) {
		ProductInfo info = (ProductInfo) attr.get("FarmerInfoProduct");
		if (info != null) {
			if (info.description != null)
			{
				// Description holds the luck and teamwork texts separated by "||". Without the
				// separator it is all luck text and the teamwork text is empty.
				String[] descAry = info.description.split("\\|\\|");
				// A description that starts with the separator, such as "||Kind", gives an empty
				// luck text.
				luckDescText.setString(descAry[0]);
				teamDescText.setString(descAry.length > 1 ? descAry[1] : "");
			}

			// A null name keeps whatever name the label showed before.
			if (info.productName != null) {
				charLabel.setString(info.productName);	
			}

			luckIcon.setVisible(true);
			teamIcon.setVisible(true);
			teamDescText.setVisible(true);
		
		} else {
			// Without product info only the luck text resets: the name keeps its last value, and
			// the luck text stays visible while the icons and teamwork text are hidden.
			luckDescText.setString("Unknown Description");

			luckIcon.setVisible(false);
			teamIcon.setVisible(false);
			teamDescText.setVisible(false);
		}
	}
	
	@Override
	public boolean buttonPressed(Object _sender) {
		if (super.buttonPressed(_sender))
			return true;
		
		// OK closes through the delegate only after the base has had the first chance to handle
		// the tap.
		if (_sender == btnOK) {
			popupDelegate_.popupTriggerClose(this);
			return true;
		}
		
		return false;
	}
}
