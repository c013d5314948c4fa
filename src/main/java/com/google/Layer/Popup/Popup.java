/*
 * Base class for game popups, built as a cocos2d node with up to three stacked layers. Subclasses
 * supply the layers through the init*Layer methods, which the constructor calls. Calling show or
 * hide disables touch, fires the delegate's start callback, then either hands the popup to the
 * animation object or, when there is none, calls showFinished or hideFinished at once. Each finish
 * step fires the matching end callback and moves the device back key between this popup and the
 * manager's current popup.
 */
package com.google.Layer.Popup;

import android.util.Log;

import com.google.HelloKittysGarden.GameActivity;
import com.google.HelloKittysGarden.NotificationCenter;
import com.google.Layer.Popup.Animation.PopupAnimation;
import com.google.Object.Manager.PopupManager;

import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;

public class Popup extends CCNode implements CCRGBAProtocol, GameActivity.BackDelegate {

	/**
	 * The ordinals are used as z-orders in addChild, so background (0) draws under main (1), which
	 * draws under UI (2). Reordering the constants changes the stacking.
	 */
	enum PopupLayer {
		PopupLayer_Background,
		PopupLayer_Main,
		PopupLayer_UI
	}

	/**
	 * Here popupStartShow and popupStartHide fire before any animation runs, and popupEndShow and
	 * popupEndHide fire from the finish methods. This class never calls popupTriggerClose.
	 */
	public interface PopupDelegate {
		public void popupEndShow(Object popup);
		public void popupEndHide(Object popup);
		public void popupStartShow(Object popup);
		public void popupStartHide(Object popup);
		public void popupTriggerClose(Object popup);
	}
	
	/**
	 * Cleared by hideFinished, so a caller must set it again before each show to hear that show's
	 * callbacks.
	 */
	public PopupDelegate popupDelegate_;
	/**
	 * When null, show and hide complete synchronously inside the same call.
	 */
	public PopupAnimation animation_;
	CCLayer 	backgroundLayer_;
	CCLayer 	mainLayer_;
	CCLayer 	uiLayer_;

	/**
	 * Mirrors the touch state last pushed to the layers by setIsEnabled.
	 */
	public boolean isEnabled_;
	/**
	 * Used in the debug log lines.
	 */
	public String  identifier_;
	
	// Adhoc Attributes
	public static final String 	PopupAttr_WarningLargeType                = "InsufficientFundType";
	/**
	 * Values stored under the PopupAttr_WarningLargeType key.
	 */
	public static final String		PopupAttr_WarningLarge_FarmStored				= "FarmStored";
	public static final String 		PopupAttr_WarningLarge_InsufficientCoin	= "InsufficientCoin";
	public static final String 		PopupAttr_WarningLarge_InsufficientSun		= "InsufficientSun";
	public static final String		PopupAttr_WarningLarge_WrongSeed				= "WrongSeed";
	
	public static final String	PopupAttr_WarningTinyProduct				= "product";
	public static final String	PopupAttr_Warning_DecorStored				= "DecorStored";
	public static final String	PopupAttr_Warning_GainSunPoint				= "GainSunPoint";
	public static final String	PopupAttr_Warning_FailTransfer                 = "TransferFail";
	public static final String	PopupAttr_WarningType							= "WarningText";
	
	public static final String	PopupAttr_ToolTipsType					= "ToolTipsType";
	
	public static final String	PopupAttr_AchievementType				= "AchievementType";

	
	public static final String 	PopupAttr_WarningFarmerInfoProduct		= "FarmerInfoProduct";
	
	public static final String PopupAttr_IAPSource									= "IAPSource";
	public static final String PopupAttr_CurrencyTransferSource               		= "CurrencyTransferSource";
	
	public static final String PopupAttr_Confirm_PurchaseItem				= "Purchaseitem";
	
	public static final String PopupAttr_Confirm_Purchase					= "Purhcase";
	
	public static final String PopupAttr_Confirm_EraseData					= "EraseData";
	
	public static final String PopupAttr_Confirm_ChangeFarm					= "ChangeFarm";
	
	public static final String PopupAttr_Confirm_BuyFarm						= "BuyFarm";
	
	public static final String PopupAttr_Confirm_DeleteDecor				= "DeleteDecor";
	
	/**
	 * Key whose value picks the confirmation kind. For example, ProductPagePopup stores
	 * PopupAttr_Confirm_Purchase under it and puts the ProductInfo under
	 * PopupAttr_Confirm_PurchaseItem.
	 */
	public static final String PopupAttr_ConfirmType						   = "ConfirmType";
	
	public static final String 	PopupAttr_FacebookType					= "FacebookType";
	
	public static final String 	PopupAttr_Facebook_ImagePostwall			= "ImagePostwall";
	
	public static final String 	PopupAttr_FeaturedAppModel				= "FeaturedAppModel";
	public static final String 	PopupAttr_FeaturedAppIcon				= "FeaturedAppIcon";
	
	public static final String  PopupAttr_FlurryVideo                     = "FlurryVideo";

	/**
	 * Read by ProductPagePopup.setAttributes to choose the category applied on the next show.
	 */
	public static final String	PopupAttr_ProductPage_Category			= "category";

	// Define all the name in here
	public static final String Popup_DayEnd							= "DayEnd";
	/**
	 * Popup identifiers passed to PopupManager, for example Popup_FarmerMarket to showPopup and
	 * Popup_Confirmation to showAdhocPopup.
	 */
	public static final String Popup_DayStart							= "DayStart";
	public static final String Popup_FarmPage							= "FarmPage";
	public static final String Popup_HousePage						= "HousePage";
	public static final String Popup_TitleScreen						= "TitleScreen";
	public static final String Popup_FarmerMarket					= "FarmerMarket";
	public static final String Popup_WarningLarge					= "WarningLarge";
	public static final String Popup_WarningTiny					= "WarningTiny";
	public static final String Popup_WarningFarmerInfo			   	= "WarningFaremrInfo";
	public static final String Popup_ToolTips					   		= "ToolTips";
	public static final String Popup_FlurryVideo                                  = "FlurryVideo";

	public static final String Popup_ObjectiveList				   	= "ObjectiveList";
	public static final String Popup_Tutorial							= "Tutorial";
	public static final String Popup_Objective						= "Objective";
	
	public static final String Popup_Menu								= "Menu";
	public static final String Popup_LevelUp							= "LevelUp";
	public static final String Popup_WorldMap						= "WorldMap";
	public static final String Popup_FarmerPage					= "FarmerPage";
	public static final String Popup_SpecialPage					= "SpecialPage";
	public static final String Popup_SeedPage						= "SeedPage";
	public static final String Popup_FeaturePage					= "FeaturePage";
	public static final String Popup_DecorPage						 = "DecorPage";
	public static final String Popup_Quest							= "Quest";
	
	public static final String Popup_Warning						= "Warning";
	public static final String Popup_Confirmation					= "Confirmation";
	
	public static final String Popup_CurrencyTransfer                 = "CurrencyTransfer";
	
	public static final String Popup_InAppPurchase                	  = "InAppPurchase";
	
	public static final String Popup_FeatureApp                               = "FeaturedApp";
	
	public static final String Popup_Menu_Profile					   = "Menu_Profile";
	public static final String Popup_Menu_Quest						   = "Menu_Quest";
	public static final String Popup_Menu_Achievement				   = "Menu_Achievement";
	
	public static final String Popup_Facebook					   	   = "Facebook";
	
	/**
	 * Only stored here. The children are not recoloured unless a subclass overrides the setters to
	 * pass the values on, as ProductPagePopup does.
	 */
	int opacity_;
	ccColor3B color_;
	
	/**
	 * Always false, and setOpacityModifyRGB ignores its argument.
	 */
	public boolean doesOpacityModifyRGB() {
		return false;
	}

	public ccColor3B getColor() {
		return color_;
	}

	public int getOpacity() {
		return opacity_;
	}

	public void setColor(ccColor3B color) {
		color_ = color;
	}

	public void setOpacity(int opacity) {
		opacity_ = opacity;
	}

	public void setOpacityModifyRGB(boolean modify) {
	}

	/**
	 * Instance method that always builds a plain Popup, not the caller's subclass.
	 */
	public Popup createPopup(String identifier)
	{
		return new Popup(identifier);	
	}
	
	/**
	 * The init*Layer methods are overridable and run here, before any subclass constructor body.
	 * An override therefore sees the subclass fields still unset. A null layer is simply not
	 * added, and the final setIsEnabled call also dispatches to any override.
	 */
	public Popup(String identifier)
	{
		Log.d("popup","creating popup with id: " + identifier);
		this.setPopupDelegate(null);
		
		this.identifier_ = identifier;
		
		backgroundLayer_ = initBackgroundLayer();
		mainLayer_ = initMainLayer();
		uiLayer_   = initUiLayer();
		
		if(backgroundLayer_ != null) {
			addChild(backgroundLayer_, PopupLayer.PopupLayer_Background.ordinal());
		}
		
		if(mainLayer_ != null) {
			addChild(mainLayer_, PopupLayer.PopupLayer_Main.ordinal());
		}
		
		if(uiLayer_ != null) {
			addChild(uiLayer_, PopupLayer.PopupLayer_UI.ordinal());
		}
		
		this.setIsEnabled(true);
	}

	/**
	 * The base versions return null, so a bare Popup has no layers.
	 */
	public CCLayer initBackgroundLayer()
	{
		return null;
	}
	
	public CCLayer initMainLayer()
	{
		return null;
	}
	
	public CCLayer initUiLayer()
	{
		return null;
	}
	
	/**
	 * Default reports the press as unhandled.
	 */
	public boolean buttonPressed(Object sender)
	{
		return false;
	}
	
	/**
	 * stopAllActions cancels any running hide animation first. Touch stays off during the
	 * transition and comes back only in showFinished.
	 */
	public void show()
	{
		this.stopAllActions();
		this.setVisible(true);
		this.setIsEnabled(false);
		
		// add log
		Log.d("DBG", String.format("%s.%s==>%s Called",this.getClass().toString(),"popupStartShow",identifier_));
		
		if(this.popupDelegate_ != null) {
			this.popupDelegate_.popupStartShow(this);
		}
		
		if(animation_ != null) {
			animation_.animateShow(this);
		}
		else {
			this.showFinished();
		}
	}
	
	/**
	 * The back key is released first. If no popup is current, or this one is, DEVICE_BACKPRESS is
	 * posted. Otherwise the back key goes to the manager's current popup, so a popup hidden behind
	 * another one does not take it.
	 */
	public void hide()
	{
		GameActivity.sharedActivity().unregisterDelegate();
		if(PopupManager.sharedManager().currentPopup_ == null)
		{
			NotificationCenter.defaultCenter().postNotificationName("DEVICE_BACKPRESS",null);
		} else if(PopupManager.sharedManager().currentPopup_ == this)
		{
			NotificationCenter.defaultCenter().postNotificationName("DEVICE_BACKPRESS",null);
		} else {
			GameActivity.sharedActivity().registerBackDelegate(PopupManager.sharedManager().currentPopup_);
		}
		
		this.stopAllActions();
		this.setIsEnabled(false);
		// add log
		Log.d("DBG", String.format("%s.%s==>%s Called",this.getClass().toString(),"popupStartHide",identifier_));
		
		if(this.popupDelegate_ != null) {
			this.popupDelegate_.popupStartHide(this);
		}
		
		if(animation_ != null) {
			animation_.animateHide(this);
		}
		else {
			this.hideFinished();
		}		
		
	}
	
	/**
	 * Registering as back delegate routes the device back key to onBackPress, and so to hide.
	 */
	public void showFinished()
	{
		GameActivity.sharedActivity().registerBackDelegate(this);
		this.setIsEnabled(true);
		// add log
		Log.d("DBG", String.format("%s.%s==>%s Called",this.getClass().toString(),"popupEndShow",identifier_));
		
		if(this.popupDelegate_ != null) {
			this.popupDelegate_.popupEndShow(this);
		}
	}
	
	public void hideFinished()
	{
		this.setIsEnabled(false);
		this.setVisible(false);
		
		// The delegate is copied and cleared before the callback runs. A delegate that sets itself
		// again or reshows the popup inside popupEndHide is therefore not wiped afterwards.
		PopupDelegate delegate = this.popupDelegate_;
		this.setPopupDelegate(null);
		
		// add log
		Log.d("DBG", String.format("%s.%s==>%s Called",this.getClass().toString(),"popupEndHide",identifier_));
		
		if(delegate != null) {
			delegate.popupEndHide(this);
		}
	}
	
	public void setPopupDelegate(PopupDelegate delegate)
	{
		this.popupDelegate_ = delegate;
	}
	
	/**
	 * Pushes the flag to each non-null layer. Layers are touched only through this method.
	 */
	public void setIsEnabled(boolean isEnabled)
	{
		this.isEnabled_ = isEnabled;
		
		if(backgroundLayer_ != null) {
			backgroundLayer_.setIsTouchEnabled(isEnabled_);
		}
		
		if(mainLayer_ != null) {
			mainLayer_.setIsTouchEnabled(isEnabled_);
		}
		
		if(uiLayer_ != null) {
			uiLayer_.setIsTouchEnabled(isEnabled_);
		}
	}
	
	/**
	 * No-op in the base class. Subclasses read the PopupAttr keys they expect.
	 */
	public void setAttributes(HashMap<String, Object> attr)
	{
		
	}

	public void onBackPress() {
		hide();
		
	}

}
