/*
 * Shows a confirmation dialog whose message and button labels are chosen by setAttributes from a
 * ConfirmType key, and reports the answer to a ConfirmationPopupDelegate. It replaces the parent's
 * placeholder background and close button with a sprite background, a notice icon, a left-aligned
 * red message and an OK/Cancel menu. That menu is stored in basicUiMenu, so the parent's enabling
 * logic controls both buttons. OK, Cancel and the back key all end in buttonPressed, which tells
 * the delegate true or false.
 */
package com.google.Layer.Popup;

import com.google.Control.CCMenuItemHighlight;
import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Object.ProductInfo;
import com.lorrario.google.helloKittyGarden.R;

import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ConfirmationPopup extends BasePopup {
	/**
	 * Receives the user's choice; isConfirm is true for OK and false for Cancel or back.
	 */
	public static interface ConfirmationPopupDelegate {
		public void confirmationPopup(Object sender, boolean isConfirm);
	}

	// Graphic
	CCSprite confirmBg;	
	CCLabel content;
	CCMenuItemHighlight btnOK;
	CCMenuItemHighlight btnCancel;

	public static final CGSize contentBoxSize = CGSize.make(480, 200);

	/**
	 * Set by the caller before showing; OK clears it, while Cancel leaves it in place.
	 */
	public ConfirmationPopupDelegate confirmationDelegate = null;

	public static ConfirmationPopup createConfirmationPopup() {
		return new ConfirmationPopup();
	}
	
	public ConfirmationPopup() {
		super("Confirmation",null);
	}
	
	@Override
	public CCLayer initBackgroundLayer() {
		CCLayer layer = CCLayer.node();
		layer.setPosition(CGPoint.zero());

		confirmBg = CCSprite.sprite("image/popup/others/popup_bg_b.png");
		confirmBg.setPosition(0, 0);
		layer.addChild(confirmBg);
		
		CCSprite noticeIcon = CCSprite.sprite("image/popup/others/icon_notice.png");
		noticeIcon.setPosition(0, confirmBg.getContentSize().height/2-20);
		layer.addChild(noticeIcon);

		return layer;
	}

	@Override
	public CCLayer initMainLayer() {
		CCLayer layer = super.initMainLayer();

		// The label wraps inside a fixed 480 x 200 box; setAttributes replaces its text later.
		content = CCLabel.makeLabel("Unknown Content", contentBoxSize, CCLabel.TextAlignment.LEFT, G._getFont("Arial-BoldMT"), 40);
		content.setPosition(0, 10);
		content.setColor(G.FarmtasticRed);
		layer.addChild(content);
		return layer;
	}

	@Override
	public CCLayer initUiLayer() {
		CCLayer layer = CCLayer.node();
		layer.setPosition(0, 0);

		// The parent's close button is hidden and disabled if it exists, because this popup closes
		// through its own buttons.
		if (btnClose!=null){
			btnClose.setIsEnabled(false);
			btnClose.setVisible(false);
		}
		
		btnOK = CCMenuItemHighlight.item("image/popup/others/btn_bg.png", this, "buttonPressed");
		btnOK.setLabel(CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.OK), G._getFont("Arial-BoldMT"), 40));
		btnOK.label.setColor(ccColor3B.ccWHITE);
		btnCancel = CCMenuItemHighlight.item("image/popup/others/btn_bg.png", this, "buttonPressed");
		btnCancel.setLabel(CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.Cancel), G._getFont("Arial-BoldMT"), 40));
		btnCancel.label.setColor(ccColor3B.ccWHITE);

		basicUiMenu = CCMenu.menu(btnOK, btnCancel);
		// The menu sits 140 below the center and lays the two buttons side by side.
		basicUiMenu.setPosition(0, -140);
		basicUiMenu.alignItemsHorizontally();
		layer.addChild(basicUiMenu);

		return layer;
	}

	@Override
	public boolean buttonPressed(Object _sender) {
		if (!super.buttonPressed(_sender)){
			if (_sender == btnOK) {				
				if (confirmationDelegate != null){	
					// The delegate is cleared before it is called, so a second OK press, or a call
					// back into this popup from the delegate, cannot confirm twice.
					ConfirmationPopupDelegate tmpDelegate = confirmationDelegate;
					confirmationDelegate = null;
					tmpDelegate.confirmationPopup(this, true);
				}				
			}
			else if (_sender == btnCancel) {
				// Cancel keeps the delegate, so it may be told false more than once.
				if (confirmationDelegate != null)
					confirmationDelegate.confirmationPopup(this, false);
			}
			else
				return false;
		}

		return true;
	}
	
	@Override
	public void onBackPress(){
			// The back key counts as Cancel.
			buttonPressed(btnCancel);
	}
	
	@Override
	public void setIsEnabled(boolean _isEnabled){
		super.setIsEnabled(_isEnabled);
	}
	
	@Override
	public void setOpacity(int _opacity) {
		super.setOpacity(_opacity);
		// confirmBg and content come from the init methods and are not null-checked, so those must
		// have run before opacity or color changes arrive.
		confirmBg.setOpacity(_opacity);
		content.setOpacity(_opacity);
	}
	
	@Override
	public void setColor(ccColor3B _color) {
		super.setColor(_color);
		confirmBg.setColor(_color);
		content.setColor(_color);
	}
	
	@Override
	public void setAttributes(HashMap<String, Object> _attr) {
		// ConfirmType must be present; a value not matched below leaves the text and labels as
		// they were.
		String confirmType = (String)_attr.get("ConfirmType");
		// EraseData keeps OK and Cancel wording; the other types relabel the buttons Yes and No.
		if (confirmType.equals("EraseData")) {
			this.content.setString(GameActivity.sharedActivity().getResources().getString(R.string.Confirm_EraseData));
			this.btnOK.label.setString(GameActivity.sharedActivity().getResources().getString(R.string.OK));
			this.btnCancel.label.setString(GameActivity.sharedActivity().getResources().getString(R.string.Cancel));
		}
		else if (confirmType.equals("DeleteDecor")) {
			this.content.setString(GameActivity.sharedActivity().getResources().getString(R.string.Confirm_DeleteDecor));
			this.btnOK.label.setString(GameActivity.sharedActivity().getResources().getString(R.string.Yes));
			this.btnCancel.label.setString(GameActivity.sharedActivity().getResources().getString(R.string.No));
		}
		else if (confirmType.equals("ChangeFarm")) {
			this.content.setString(GameActivity.sharedActivity().getResources().getString(R.string.Confirm_ChangeFarm));
			this.btnOK.label.setString(GameActivity.sharedActivity().getResources().getString(R.string.Yes));
			this.btnCancel.label.setString(GameActivity.sharedActivity().getResources().getString(R.string.No));
		}
		else if (confirmType.equals("BuyFarm")) {
			this.content.setString(GameActivity.sharedActivity().getResources().getString(R.string.Confirm_BuyFarm));
			this.btnOK.label.setString(GameActivity.sharedActivity().getResources().getString(R.string.Yes));
			this.btnCancel.label.setString(GameActivity.sharedActivity().getResources().getString(R.string.No));
		}
		else if (confirmType.equals("Purhcase")) {
			// This branch expects a ProductInfo under the Purchaseitem key.
			ProductInfo p = (ProductInfo)_attr.get("Purchaseitem");		
			String currency = "Unknown";
			// A currency other than coin or sun leaves the placeholder Unknown in the text.
			switch(p.currency){
				case Currency_Coin:
					currency = GameActivity.sharedActivity().getResources().getString(R.string.Coins);
					break;
				case Currency_Sun:
					currency = GameActivity.sharedActivity().getResources().getString(R.string.Sun_Points);
					break;
			}
			// The format string receives product name, price and currency name, in that order.
			String text = String.format(GameActivity.sharedActivity().getResources().getString(R.string.Confirm_Purchase_Text), p.productName, p.price, currency);
			this.content.setString(text);
			this.btnOK.label.setString(GameActivity.sharedActivity().getResources().getString(R.string.Yes));
			this.btnCancel.label.setString(GameActivity.sharedActivity().getResources().getString(R.string.No));
		}
	}	

}
