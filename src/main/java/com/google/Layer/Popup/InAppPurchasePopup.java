/*
 * Implements the popup that sells in-game currency. It places two currency headers, four purchase
 * buttons with quantity labels, an offers button and a video button on top of the layers built by
 * FarmerMarketBasePopup. A press on a purchase button goes through buttonPressed to IAPManager
 * with a product id. A press on the offers button opens the Muneris "offers" takeover. sourceKey
 * is set by setAttributes from the caller's "IAPSource" entry and cleared when the popup finishes
 * hiding; while it is set, back returns to that popup. Profile callbacks and the constructor's
 * notification observers re-run the offer display and lock or unlock input.
 */
package com.google.Layer.Popup;

import com.google.Control.CCMenuItemHighlight;
import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.HelloKittysGarden.NotificationCenter;
import com.google.Object.Manager.IAPManager;
import com.google.Object.Manager.PopupManager;
import com.google.Object.Manager.TutorialManager;
import com.lorrario.google.helloKittyGarden.R;

import java.util.HashMap;

import muneris.android.core.Muneris;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.ccColor3B;

public class InAppPurchasePopup extends FarmerMarketBasePopup {
	
	/**
	 * Key of the popup that opened this one, or null when it was opened directly. It controls
	 * whether the back button shows and where backPopup goes, and it is forwarded when the
	 * currency buttons open another popup.
	 */
	String sourceKey;
	
	CCLabel labelPurchase1;
	CCLabel labelPurchase2;
	CCLabel labelPurchase3;
	CCLabel labelPurchase4;
	
	CCMenuItemHighlight btnPurchase1;
	CCMenuItemHighlight btnPurchase2;
	CCMenuItemHighlight btnPurchase3;
	CCMenuItemHighlight btnPurchase4;
	
	CCMenuItemHighlight btnFreeCoin;
	CCMenuItemHighlight btnFlurryVideo;
	
	public static InAppPurchasePopup createInAppPurchasePopup(){ return new InAppPurchasePopup(); }
	
	public InAppPurchasePopup(){
		super("InAppPurchase",GameActivity.sharedActivity().getResources().getString(R.string.StarPoint));
		
		// The observers call tjShow and tjHide by name, so those public methods must keep these
		// exact signatures.
		NotificationCenter.defaultCenter().addObserver(this, "tjShow", "OBS_IAP_TJC_SHOW", null);
		NotificationCenter.defaultCenter().addObserver(this, "tjHide", "OBS_IAP_TJC_HIDE", null);
		
		sourceKey=null;
	}
	
	public CCLayer initBackgroundLayer()
	{
		CCLayer bg=super.initBackgroundLayer();
		// Adding half the content width to the x offset puts each header's left edge at -180 and
		// +180, so the two images sit side by side whatever their width.
		sunBg.setPosition(-180+sunBg.getContentSize().width/2, 170);
		coinBg.setPosition(180+coinBg.getContentSize().width/2, 170);
		
		return bg;
	}
	
	public CCLayer initMainLayer()
	{
		CCLayer mainLayer=super.initMainLayer();
		
		return mainLayer;
	}
	
	public CCLayer initUiLayer()
	{
		CCLayer uiLayer=super.initUiLayer();
		
		// The currency buttons sit on their headers; the sun button is then hidden and disabled,
		// so only the coin side stays reachable here.
		btnPurchaseSun.setPosition(sunBg.getPosition());
		btnPurchaseCoin.setPosition(coinBg.getPosition());
		btnPurchaseSun.setIsEnabled(false);
		btnPurchaseSun.setVisible(false);
		
		//free coin
		btnFreeCoin=CCMenuItemHighlight.item("image/popup/btn_sun_earn_"+GameActivity.sharedActivity().getResources().getString(R.string.RegionCode)+".png", this, "buttonPressed");
		btnFreeCoin.setPosition(0, -240);
		basicUiMenu.addChild(btnFreeCoin);
		//free coin offers
		boolean isEnable=Muneris.hasOffers();
		// The offers button is shown and touchable only while Muneris reports available offers;
		// updateTJOfferDisplay repeats this check later.
		if (isEnable)
		{
			btnFreeCoin.setIsEnabled(true);
			btnFreeCoin.setVisible(true);
		}
		else
		{
			btnFreeCoin.setIsEnabled(false);
			btnFreeCoin.setVisible(false);
		}
		//free coin video
		btnFlurryVideo=CCMenuItemHighlight.item("image/popup/btn_sun_earn_video_"+GameActivity.sharedActivity().getResources().getString(R.string.RegionCode)+".png", this, "buttonPressed");
		btnFlurryVideo.setPosition(200, -240);
		basicUiMenu.addChild(btnFlurryVideo);
		boolean isEnableVideo=false;
		// With the flag fixed at false, the video button is added to the menu but always ends
		// hidden and disabled.
		if (isEnableVideo)
		{
			btnFlurryVideo.setIsEnabled(true);
			btnFlurryVideo.setVisible(true);
		}
		else
		{
			btnFlurryVideo.setIsEnabled(false);
			btnFlurryVideo.setVisible(false);
		}
		
		//menu
		btnPurchase1=CCMenuItemHighlight.item("image/popup/farmermarket/money_1.png", this, "buttonPressed");
		// Each purchase button turns gray while pressed.
		btnPurchase1.selectedColor=ccColor3B.ccGRAY;
		btnPurchase2=CCMenuItemHighlight.item("image/popup/farmermarket/money_2.png", this, "buttonPressed");
		btnPurchase2.selectedColor=ccColor3B.ccGRAY;
		btnPurchase3=CCMenuItemHighlight.item("image/popup/farmermarket/money_3.png", this, "buttonPressed");
		btnPurchase3.selectedColor=ccColor3B.ccGRAY;
		btnPurchase4=CCMenuItemHighlight.item("image/popup/farmermarket/money_4.png", this, "buttonPressed");
		btnPurchase4.selectedColor=ccColor3B.ccGRAY;
		btnPurchase1.setPosition(-330,-40);
		btnPurchase2.setPosition(-110,-40);
		btnPurchase3.setPosition(110,-40);
		btnPurchase4.setPosition(330, -40);
		basicUiMenu.addChild(btnPurchase1);
		basicUiMenu.addChild(btnPurchase2);
		basicUiMenu.addChild(btnPurchase3);
		basicUiMenu.addChild(btnPurchase4);
		
		labelPurchase1=CCLabel.makeLabel("100", G._getFont("Arial-BoldMT"), 40);
		labelPurchase2=CCLabel.makeLabel("250", G._getFont("Arial-BoldMT"), 40);
		labelPurchase3=CCLabel.makeLabel("1000", G._getFont("Arial-BoldMT"), 40);
		labelPurchase4=CCLabel.makeLabel("2300", G._getFont("Arial-BoldMT"), 40);
		labelPurchase1.setColor(G.FarmtasticDarkBrown);
		labelPurchase2.setColor(G.FarmtasticDarkBrown);
		labelPurchase3.setColor(G.FarmtasticDarkBrown);
		labelPurchase4.setColor(G.FarmtasticDarkBrown);
		// The label sits in the button's local space: horizontally centred and shifted 2 left, and
		// 86 below the vertical centre. For a button 200 high it lands at y = 14.
		labelPurchase1.setPosition(btnPurchase1.getContentSize().width/2-2,btnPurchase1.getContentSize().height/2-86);
		labelPurchase2.setPosition(btnPurchase2.getContentSize().width/2-2,btnPurchase2.getContentSize().height/2-86);
		labelPurchase3.setPosition(btnPurchase3.getContentSize().width/2-2,btnPurchase3.getContentSize().height/2-86);
		labelPurchase4.setPosition(btnPurchase4.getContentSize().width/2-2,btnPurchase4.getContentSize().height/2-86);
		btnPurchase1.addChild(labelPurchase1);
		btnPurchase2.addChild(labelPurchase2);
		btnPurchase3.addChild(labelPurchase3);
		btnPurchase4.addChild(labelPurchase4);
		
		return uiLayer;
	}

	public void hideFinished()
	{
		super.hideFinished();
		// Clearing the source after the hide keeps a later direct opening from offering a stale
		// back target.
		sourceKey=null;
	}
	
	/**
	 * Needs initUiLayer to have run, because it dereferences the buttons. It puts them back at
	 * their initial positions and re-reads offer availability, so it can run any number of times.
	 */
	public void updateTJOfferDisplay(){
		
		//move currency buttons
		btnFreeCoin.setPosition(0, -240);
		btnPurchase1.setPosition(-330,-40);
		btnPurchase2.setPosition(-110,-40);
		btnPurchase3.setPosition(110,-40);
		btnPurchase4.setPosition(330, -40);

		//free coin offers
		boolean isEnable=Muneris.hasOffers();
		if (isEnable)
		{
			btnFreeCoin.setIsEnabled(true);
			btnFreeCoin.setVisible(true);
		}
		else
		{
			btnFreeCoin.setIsEnabled(false);
			btnFreeCoin.setVisible(false);
		}
		//free coin video
		boolean isEnableVideo=false;
		if (isEnableVideo)
		{
			btnFlurryVideo.setIsEnabled(true);
			btnFlurryVideo.setVisible(true);
		}
		else
		{
			btnFlurryVideo.setIsEnabled(false);
			btnFlurryVideo.setVisible(false);
		}
		
	}
	
	@Override
	public void backPopup()
	{
		// With a recorded source, back reopens that popup; otherwise the popup delegate is asked
		// to close this one.
		if (sourceKey!=null)
		{
			PopupManager.sharedManager().showPopup(sourceKey);
		}
		else
		{
			this.popupDelegate_.popupTriggerClose(this);
		}
	}
	
	@Override
	public boolean buttonPressed(Object _sender)
	{
		boolean handled=true;
		// The two currency buttons are tested before super.buttonPressed, so these branches take
		// effect for them even if the base class also handles them. The coin branch passes
		// sourceKey on under "CurrencyTransferSource".
		if (_sender==btnPurchaseSun)
		{
			HashMap<String, Object> attr=new HashMap<String, Object>();
			if (sourceKey!=null) attr.put("IAPSource", sourceKey);
			PopupManager.sharedManager().showPopup("InAppPurchase",attr);
		}
		else if (_sender==btnPurchaseCoin)
		{
			HashMap<String, Object> attr=new HashMap<String, Object>();
			if (sourceKey!=null) attr.put("CurrencyTransferSource", sourceKey);
			PopupManager.sharedManager().showPopup("CurrencyTransfer",attr);
		}
		else if (super.buttonPressed(_sender))
		{
			
		}
		else if (_sender==btnPurchase1)
		{
			G.playEffect(R.raw.sfx_ui_general_001);
			IAPManager.sharedManager().purchase(G.IAP_PRODUCT_01);
		}
		else if (_sender==btnPurchase2)
		{
			G.playEffect(R.raw.sfx_ui_general_001);
			IAPManager.sharedManager().purchase(G.IAP_PRODUCT_02);
		}
		else if (_sender==btnPurchase3)
		{
			G.playEffect(R.raw.sfx_ui_general_001);
			IAPManager.sharedManager().purchase(G.IAP_PRODUCT_03);
		}
		else if (_sender==btnPurchase4)
		{
			G.playEffect(R.raw.sfx_ui_general_001);
			IAPManager.sharedManager().purchase(G.IAP_PRODUCT_04);
		}
		else if (_sender==btnFreeCoin)		//free get coin
		{
			
			GameActivity.sharedActivity().runOnUiThread(new Runnable() {
				public void run() {
					
					// Posted to the activity's UI thread rather than called on the thread that
					// handled the press.
					Muneris.loadTakeover("offers", GameActivity.sharedActivity(), GameActivity.sharedActivity());
				}
			});
			
		}
		else
		{
			handled=false;
		}
		
		return handled;
	}
	
	public void tjShow(Object sender)
	{
		// While the offer screen is up, the popup and its menu ignore touches; tjHide turns both
		// back on.
		this.setIsEnabled(false);
		this.basicUiMenu.setIsTouchEnabled(false);
	}
	
	public void tjHide(Object sender)
	{
		this.setIsEnabled(true);
		this.basicUiMenu.setIsTouchEnabled(true);
	}
	
	@Override
	public void tutorialManager(Object sender, TutorialManager.TutorialManagerDelegate.TMDOption opt ,TutorialManager.TutorialIndex index) 
	{
		switch (opt)
		{
			case endTutorial:
				// The coin button is revealed only when the tutorial with index BasicFinish2 ends;
				// other tutorial events fall through to default and change nothing.
				if (index==TutorialManager.TutorialIndex.TutorialIndex_BasicFinish2)
				{
					btnPurchaseCoin.setIsEnabled(true);
					btnPurchaseCoin.setVisible(true);
				}
			default:
				break;
		}
		
	}
	
	@Override
	public void resetPlayerProfile(Object _sender)
	{
		// Each of these profile callbacks ignores its arguments and just refreshes the offer and
		// video buttons.
		updateTJOfferDisplay();
    }
	
	@Override
	public void playerProfileTJOfferWall(Object sender, boolean enable)
	{
		updateTJOfferDisplay();
	}
	
	@Override
	public void playerProfileFlurryVideo(Object sender, boolean enable)
	{
		updateTJOfferDisplay();
	}
	
	@Override
	public void playerProfileUpdateDay(Object _sender, int _value)
	{
		updateTJOfferDisplay();
	}
	
	@Override
	public void setOpacity(int _opacity)
	{
		super.setOpacity(_opacity);
		
		labelPurchase1.setOpacity(_opacity);
		labelPurchase2.setOpacity(_opacity);
		labelPurchase3.setOpacity(_opacity);
		labelPurchase4.setOpacity(_opacity);
	}
	
	@Override
	public void setColor(ccColor3B _color)
	{
		super.setColor(_color);
		
		// This overrides the dark brown set in initUiLayer; the labels keep the new colour until
		// it is set again.
		labelPurchase1.setColor(_color);
		labelPurchase2.setColor(_color);
		labelPurchase3.setColor(_color);
		labelPurchase4.setColor(_color);
		
	}
	
	@Override
	public void setAttributes(HashMap<String, Object> attr)
	{
		// attr must not be null. Its "IAPSource" value must be a String or absent. The back button
		// is shown and enabled only when a source was given.
		sourceKey=(String) attr.get("IAPSource");
		if (sourceKey!=null)
		{
			btnBack.setVisible(true);
			btnBack.setIsEnabled(true);
		}
		else
		{
			btnBack.setVisible(false);
			btnBack.setIsEnabled(false);
		}
	}

}
