/*
 * Yes/No confirmation popup: a background with a logo, a left-aligned message box, and two buttons
 * that take the place of the base close button. setAttributes fills in the text based on the
 * "FacebookType" attribute; only "ImagePostwall" changes anything, and any other type keeps the
 * placeholder. The user's choice is reported to facebookDelegate. Yes also clears the delegate, No
 * keeps it, and the back key counts as No.
 */
package com.google.Layer.Popup;

import com.google.Control.CCMenuItemHighlight;
import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.lorrario.google.helloKittyGarden.R;

import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class FacebookPopup extends BasePopup {
	/**
	 * Fixed box the message is laid out in, left-aligned at font size 40.
	 */
	private static final CGSize contentBoxSize = CGSize.make(250f, 182f);
	
	CCSprite confirmBg;
	CCLabel content;
	CCMenuItemHighlight btnOK, btnCancel;
	
	public static FacebookPopup createFacebookPopup() {
		return new FacebookPopup();
	}
	
	public FacebookPopup() {
		super("Facebook", null);
	}

	@Override
	public CCLayer initBackgroundLayer() {
		CCLayer bgLayer = CCLayer.node();
		bgLayer.setPosition(0, 0);
		
		confirmBg = CCSprite.sprite("image/popup/others/popup_bg_b.png");
		confirmBg.setPosition(0, 0);
		bgLayer.addChild(confirmBg);
		
		return bgLayer;
	}
	
	@Override
	public CCLayer initMainLayer() {
		final CCLayer mainLayer = super.initMainLayer();
		
		CCSprite logo = CCSprite.sprite("image/popup/others/icon_faceboook.png");
		logo.setPosition(-220, 50);
		mainLayer.addChild(logo);
		
		// Placeholder text, shown until setAttributes supplies the real message.
		content = CCLabel.makeLabel("Unknown Content", contentBoxSize, CCLabel.TextAlignment.LEFT, G._getFont("Arial-BoldMT"), 40f);
		content.setPosition(100, 50);
		content.setColor(G.FarmtasticRed);
		mainLayer.addChild(content);
		
		return mainLayer;
	}
	
	@Override
	public CCLayer initUiLayer() {
		// Builds its own layer instead of calling super.initUiLayer. The close button, if it
		// already exists, is only disabled and hidden.
		final CCLayer uiLayer = CCLayer.node();
		uiLayer.setPosition(0, 0);
		
		//Remove close button
		if(btnClose != null) {
			btnClose.setIsEnabled(false);
			btnClose.setVisible(false);
		}
		
		btnOK = CCMenuItemHighlight.item("image/popup/others/btn_bg.png", this, "buttonPressed");
		btnOK.label = CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.Yes), G._getFont("Arial-BoldMT"), 40f);
		btnOK.label.setColor(ccColor3B.ccWHITE);
		
		btnCancel = CCMenuItemHighlight.item("image/popup/others/btn_bg.png", this, "buttonPressed");
		btnCancel.label = CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.No), G._getFont("Arial-BoldMT"), 40f);
		btnCancel.label.setColor(ccColor3B.ccWHITE);
		
		// Stores the Yes/No menu in basicUiMenu, which the base popup holds.
		basicUiMenu = CCMenu.menu(btnOK, btnCancel);
		
		basicUiMenu.setPosition(0, -140);
		basicUiMenu.alignItemsHorizontally(40f);
		uiLayer.addChild(basicUiMenu);
		
		return uiLayer;
	}
	
	@Override
	public boolean buttonPressed(Object _sender) {
		// The base popup gets first chance at the sender, and a handled press still returns true.
		if(super.buttonPressed(_sender)) {
			//flag BasePopup already handle this button.
		} else if(_sender == btnOK) {
			// facebookDelegate must be set before either button is pressed. Yes clears it, so it
			// has to be assigned again before another choice is reported.
			facebookDelegate.facebookPopup(this, true);
			facebookDelegate = null;
		} else if(_sender == btnCancel) {
			facebookDelegate.facebookPopup(this, false);
		} else {
			return false;
		}
		
		return true;
	}
	
	@Override
	public void onBackPress() {
		buttonPressed(btnCancel);
	}

	@Override
	public void setIsEnabled(boolean _isEnabled) {
		super.setIsEnabled(_isEnabled);
	}

	@Override
	public void setOpacity(int opacity) {
		super.setOpacity(opacity);
		confirmBg.setOpacity(opacity);
		content.setOpacity(opacity);
	}
	
	@Override
	public void setColor(ccColor3B color) {
		super.setColor(color);
		confirmBg.setColor(color);
		content.setColor(color);
	}
	
	/**
	 * Receives the Yes/No choice; null until assigned.
	 */
	FacebookPopupDelegate facebookDelegate = null;
	@Override
	public void setAttributes(HashMap<String, Object> _attr) {
		// _attr must map "FacebookType" to a String. A missing key leaves facebookType null, and
		// equals then throws NullPointerException.
		String facebookType = (String) _attr.get("FacebookType");
		
		if(facebookType.equals("ImagePostwall")) {
			content.setString(GameActivity.sharedActivity().getResources().getString(R.string.Facebook_Image_Postwall));
			btnOK.label.setString(GameActivity.sharedActivity().getResources().getString(R.string.Yes));
			btnCancel.label.setString(GameActivity.sharedActivity().getResources().getString(R.string.No));
		} 
	}
	
	/**
	 * Callback for the user's choice: true for Yes, false for No or the back key.
	 */
	public interface FacebookPopupDelegate {
		public void facebookPopup(Object popup, boolean choice);
	}
	
}
