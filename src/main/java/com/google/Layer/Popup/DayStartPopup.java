/*
 * Shows a region-specific "new day" image using the PopupAnimationNewDay animation, with no main
 * or UI layer. It closes itself through the popup delegate as soon as its show animation finishes.
 * When the hide finishes, it opens the customer rating popup. The back key and setGray are empty
 * overrides, so neither does anything here.
 */
package com.google.Layer.Popup;

import com.google.HelloKittysGarden.GameActivity;
import com.google.Layer.Popup.Animation.PopupAnimationToolTips;
import com.lorrario.google.helloKittyGarden.R;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;

public class DayStartPopup extends BasePopup {
	CCSprite background;
	
	public static DayStartPopup createDayStartPopup() {
		return new DayStartPopup();
	}
	
	public DayStartPopup() {
		super("DayStart", null);
		
		animation_ = new PopupAnimationToolTips.PopupAnimationNewDay();
	}

	@Override
	public CCLayer initBackgroundLayer() {
		CCLayer bgLayer = CCLayer.node();
		
		String regionCode = GameActivity.sharedActivity().getString(R.string.RegionCode);
		
		background = CCSprite.sprite("image/popup/newday_" + regionCode + ".png");
		background.setPosition(0, 0);
		bgLayer.addChild(background);
		
		return bgLayer;
	}

	@Override
	public CCLayer initMainLayer() {
		return null;
	}

	@Override
	public CCLayer initUiLayer() {
		return null;
	}
	
	@Override
	public void showFinished() {
		super.showFinished();
		
		//close popup immediately
		popupDelegate_.popupTriggerClose(this);
	}
	
	@Override
	public void setGray(CCColorLayer bg) {
	}
	
	@Override
	public void hideFinished() {
		super.hideFinished();
		
		//show customer rating window
		GameActivity.sharedActivity().showCustomerRatingPopup();
	}
	
	@Override
	public void onBackPress() {
	}
	
}
