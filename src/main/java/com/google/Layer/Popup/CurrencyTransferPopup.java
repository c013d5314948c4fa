/*
 * Market popup for turning sun into coins. It shows the ConvertSun and ConvertCoin amounts on a
 * transfer graphic, with a transfer button, a buy button that opens the InAppPurchase popup, and
 * an earn button shown only while Muneris reports offers. It hides the market parent's own
 * purchase buttons and adds its buttons to the parent's basicUiMenu. sourceKey, set by
 * setAttributes, records which popup opened this one. It controls the back button and backPopup's
 * target, is passed on to purchase popups, and is cleared when hiding finishes.
 */
package com.google.Layer.Popup;

import android.util.Log;

import com.google.Control.CCMenuItemHighlight;
import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.HelloKittysGarden.NotificationCenter;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.google.Object.Manager.TutorialManager;
import com.lorrario.google.helloKittyGarden.R;

import java.util.HashMap;

import muneris.android.core.Muneris;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CurrencyTransferPopup extends FarmerMarketBasePopup {

	public static final int FVBlockDay = 0;
	/**
	 * Displayed in the transfer labels; the transfer itself is performed by
	 * PlayerProfile.convertCurrency.
	 */
	public static final int ConvertSun = 10;
	public static final int ConvertCoin = 500;

	CCSprite spriteTransfer;
	CCLabel labelSunConvert, labelCoinConvert;
	CCMenuItemImage btnTransfer;
	CCMenuItemHighlight btnBuyCoin, btnVideoCoin, btnEarnCoin;

	String sourceKey;


	public static CurrencyTransferPopup createCurrencyTransferPopup() {
		return new CurrencyTransferPopup();
	}

	public CurrencyTransferPopup() {
		super("CurrencyTransfer",GameActivity.sharedActivity().getString(R.string.Transfer));
		
		// The notification center calls tjShow and tjHide by name when these notifications are
		// posted.
		NotificationCenter.defaultCenter().addObserver(this, "tjShow", "OBS_CT_TJC_SHOW", null);
		NotificationCenter.defaultCenter().addObserver(this, "tjHide", "OBS_CT_TJC_HIDE", null);

		PopupManager.sharedManager().addDelegate(this);

		sourceKey = null;
		// Uses btnEarnCoin and btnBuyCoin, so the UI layer must already be built when the
		// constructor body runs.
		updateTJOfferDisplay();
	}

	@Override
	public CCLayer initBackgroundLayer() {
		CCLayer layer = super.initBackgroundLayer();

		sunBg.setPosition(-180 + sunBg.getContentSize().width/2, 170);
		coinBg.setPosition(180 + coinBg.getContentSize().width/2, 170);

		return layer;
	}

	@Override
	public CCLayer initMainLayer() {

		CCLayer layer = super.initMainLayer();

		spriteTransfer = CCSprite.sprite("image/popup/farmermarket/market_transfer.png");
		spriteTransfer.setPosition(0, -40);
		layer.addChild(spriteTransfer);

		labelSunConvert = CCLabel.makeLabel(String.format("%d", ConvertSun), CGSize.make(140,70), CCLabel.TextAlignment.CENTER, G._getFont("Arial-BoldMT"), 44);
		// Both labels are children of spriteTransfer, so their positions are relative to it: -208
		// and +270 from its center.
		labelSunConvert.setPosition(spriteTransfer.getContentSize().width/2-208, spriteTransfer.getContentSize().height/2);
		spriteTransfer.addChild(labelSunConvert);

		labelCoinConvert = CCLabel.makeLabel(String.format("%d", ConvertCoin), CGSize.make(140,70), CCLabel.TextAlignment.CENTER, G._getFont("Arial-BoldMT"), 44);
		labelCoinConvert.setPosition(spriteTransfer.getContentSize().width/2+270, spriteTransfer.getContentSize().height/2);
		spriteTransfer.addChild(labelCoinConvert);

		return layer;
	}

	@Override
	public CCLayer initUiLayer() {
		CCLayer layer = super.initUiLayer();



		// The parent's purchase buttons are moved onto the badges but hidden and disabled;
		// buttonPressed still checks them first.
		btnPurchaseSun.setPosition(sunBg.getPosition());
		btnPurchaseCoin.setPosition(coinBg.getPosition());
		btnPurchaseSun.setIsEnabled(false);
		btnPurchaseSun.setVisible(false);
		btnPurchaseCoin.setIsEnabled(false);
		btnPurchaseCoin.setVisible(false);

		btnTransfer = CCMenuItemHighlight.item("image/popup/farmermarket/btn_transfer.png", "image/popup/farmermarket/btn_transfer_clicked.png", this, "buttonPressed");
		btnTransfer.setPosition(0, -40);
		basicUiMenu.addChild(btnTransfer);
			
		btnEarnCoin = CCMenuItemHighlight.item("image/popup/btn_sun_earn_"+GameActivity.sharedActivity().getResources().getString(R.string.RegionCode)+".png", this, "buttonPressed");
		// updateTJOfferDisplay replaces these positions when the constructor calls it afterwards.
		btnEarnCoin.setPosition(46, -230);
		basicUiMenu.addChild(btnEarnCoin);
		
		boolean shouldShowTJ = Muneris.hasOffers();
		if (shouldShowTJ) {
			btnEarnCoin.setIsEnabled(true);
			btnEarnCoin.setVisible(true);
		}
		else {
			btnEarnCoin.setIsEnabled(false);
			btnEarnCoin.setVisible(false);
		}


		btnBuyCoin = CCMenuItemHighlight.item("image/popup/btn_sun_buy_"+GameActivity.sharedActivity().getResources().getString(R.string.RegionCode)+".png", this, "buttonPressed");
		btnBuyCoin.setPosition(-354, -230);
		basicUiMenu.addChild(btnBuyCoin);		

		return layer;
	}

	@Override
	public void hideFinished(){
		super.hideFinished();
		// Clearing the source means a later show without attributes neither returns to nor passes
		// on an old source.
		sourceKey = null;
	}


	public void updateTJOfferDisplay() {


		// Fixed places for the earn and buy buttons, 312 apart; with no offers the earn button is
		// hidden rather than moved.
		btnEarnCoin.setPosition(-154, -230);


		btnBuyCoin.setPosition(158, -230);

		boolean shouldShowTJ = Muneris.hasOffers();
		if (shouldShowTJ) {
			btnEarnCoin.setIsEnabled(true);
			btnEarnCoin.setVisible(true);
		}
		else {
			btnEarnCoin.setIsEnabled(false);
			btnEarnCoin.setVisible(false);
		}

	}

	@Override
	public void backPopup() {
		// Returns to the popup that opened this one if known; otherwise asks the delegate to close
		// it.
		if(sourceKey != null)
			PopupManager.sharedManager().showPopup(sourceKey);
		else
			popupDelegate_.popupTriggerClose(this);
	}

	@Override
	public boolean buttonPressed(Object _sender) {
		// The parent's purchase buttons are tested before the parent's handling: sun opens
		// InAppPurchase with IAPSource, and coin reopens this popup carrying the source over.
		if (_sender == this.btnPurchaseSun) {
			HashMap<String, Object> attr = new HashMap<String, Object>();

			if(sourceKey != null)
				attr.put("IAPSource",sourceKey);

			PopupManager.sharedManager().showPopup("InAppPurchase",attr);	
		}
		else if (_sender == btnPurchaseCoin) {
			HashMap<String, Object> attr = new HashMap<String, Object>();

			if(sourceKey != null)
				attr.put("CurrencyTransferSource",sourceKey);

			PopupManager.sharedManager().showPopup("CurrencyTransfer",attr);
		}
		else if (!super.buttonPressed(_sender)) {
			if (_sender == btnTransfer) {
				// When the profile refuses the transfer, an ad hoc Warning popup is shown with
				// WarningText TransferFail; success shows nothing here.
				if (!PlayerProfile.sharedProfile().convertCurrency()) {
					HashMap<String, Object> attrDict = new HashMap<String, Object>();
					attrDict.put("WarningText", "TransferFail");
					PopupManager.sharedManager().showAdhocPopup("Warning", attrDict);
				}
			}
			else if (_sender == btnEarnCoin) {
				Log.d("muneris", "btnEarnCoin pressed");
				// Muneris.loadTakeover receives the activity and runs on the Android UI thread
				// through runOnUiThread.
				GameActivity.sharedActivity().runOnUiThread(new Runnable() {
					public void run() {
						Muneris.loadTakeover("offers", GameActivity.sharedActivity(), GameActivity.sharedActivity());
					}
				});

			}
			else if (_sender == btnBuyCoin) {
				HashMap<String, Object> attr = new HashMap<String, Object>();

				if(sourceKey != null)
					attr.put("IAPSource",sourceKey);

				PopupManager.sharedManager().showPopup("InAppPurchase",attr);
			}
			else {
				return false;
			}
		}

		return true;
	}

	public void tjShow(Object obj) {
		// While the offer wall is shown, the whole popup and the earn button are disabled; tjHide
		// undoes both.
		this.setIsEnabled(false);
		btnEarnCoin.setIsEnabled(false);
	}

	public void tjHide(Object obj) {
		btnEarnCoin.setIsEnabled(true);
		this.setIsEnabled(true);
	}

	@Override
	public void tutorialManager(Object sender, TutorialManager.TutorialManagerDelegate.TMDOption opt, TutorialManager.TutorialIndex index) {
	}

	@Override
	public void resetPlayerProfile(Object _sender) {
		// Profile resets and the offer, video and day callbacks all recompute the earn button's
		// visibility.
		updateTJOfferDisplay();
	}

	@Override
	public void playerProfileTJOfferWall(Object sender, boolean enable) {
		updateTJOfferDisplay();
	}

	@Override
	public void playerProfileFlurryVideo(Object sender, boolean enable) {
		updateTJOfferDisplay();
	}

	@Override
	public void playerProfileUpdateDay(Object _sender, int _value) {
		updateTJOfferDisplay();
	}

	@Override
	public void setOpacity(int _opacity) {
		super.setOpacity(_opacity);
		spriteTransfer.setOpacity(_opacity);
		labelCoinConvert.setOpacity(_opacity);
		labelSunConvert.setOpacity(_opacity);
	}

	@Override
	public void setColor(ccColor3B _color) {
		super.setColor(_color);
		spriteTransfer.setColor(_color);
		labelCoinConvert.setColor(_color);
		labelSunConvert.setColor(_color);
	}

	@Override
	public void setAttributes(HashMap<String, Object> attr) {
		// The back button is shown and enabled only when a source popup is given.
		sourceKey = (String) attr.get("CurrencyTransferSource");

		if(sourceKey != null){
			btnBack.setVisible(true);
			btnBack.setIsEnabled(true);
		}else{
			btnBack.setVisible(false);
			btnBack.setIsEnabled(false);
		}
	}
}
