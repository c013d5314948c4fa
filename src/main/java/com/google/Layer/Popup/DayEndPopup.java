/*
 * Builds the end-of-day report popup. It has a region-specific background with six fixed title
 * labels, an XP progress bar with a "current/threshold" label, and five value labels that start at
 * "0". The three layer-building overrides create these widgets once, and show() re-reads every
 * number from the shared PlayerProfile each time before handing off to the base show. The close
 * button and the back key both go through buttonPressed to the popup delegate. setOpacity and
 * setColor write straight to the labels built here, so they need the layer-building overrides to
 * have run first.
 */
package com.google.Layer.Popup;

import com.google.Control.ProgressBarHandler;
import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Object.Manager.PlayerProfile;
import com.lorrario.google.helloKittyGarden.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.javolution.MathLib;

public class DayEndPopup extends BasePopup {
	CCSprite background;
	
	CCLabel todayReportTitle;
	CCLabel dailyCoinTitle, dailyHarvestTitle, dailyExpTitle, bonusCoinTitle, bonusExpTitle;
	/**
	 * Numeric labels under each title; they stay "0" until show() fills them from PlayerProfile.
	 */
	CCLabel valueCoinEarned, valueCropHarvested, valueXpEarned, valueBonusCoin, valueBonusXp;
	
	/**
	 * Bar runs from 0 up to the next title's XP threshold; show() keeps its point and maximum
	 * current.
	 */
	ProgressBarHandler xpBar;
	CCLabel expValue;
	
	public static DayEndPopup createDayEndPopup() {
		return new DayEndPopup();
	}
	
	public DayEndPopup() {
		super("DayEnd", null);
	}

	@Override
	public CCLayer initBackgroundLayer() {
		CCLayer bgLayer = CCLayer.node();
		bgLayer.setPosition(0, 0);
		
		// The region code picks the localized background image. This sprite's size is also used by
		// initUiLayer to place the close button, so this layer must be built before the UI layer.
		String regionCode = GameActivity.sharedActivity().getResources().getString(R.string.RegionCode);
		background = CCSprite.sprite("image/popup/wrapup_bg_" + regionCode + ".png");
		background.setPosition(0, 0);
		bgLayer.addChild(background);
		
		todayReportTitle= CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.DayEnd_reportTitle), G._getFont("Arial-BoldMT"), 40f);
		dailyCoinTitle = CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.DayEnd_dailyCoinTitle), G._getFont("Arial-BoldMT"), 30f);
		// Shrinks a long title to fit 248 px but never enlarges it: a 310 px wide label gets
		// 248/310 = 0.8, while a 200 px label keeps scale 1.
		dailyCoinTitle.setScale(MathLib.min(1f, 248f / dailyCoinTitle.getContentSize().width));
		dailyHarvestTitle = CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.DayEnd_dailyHarvestTitle), G._getFont("Arial-BoldMT"), 30f);
		dailyHarvestTitle.setScale(MathLib.min(1f, 248f / dailyHarvestTitle.getContentSize().width));
		dailyExpTitle = CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.DayEnd_dailyExpTitle), G._getFont("Arial-BoldMT"), 30f);
		dailyExpTitle.setScale(MathLib.min(1f, 248f / dailyExpTitle.getContentSize().width));
		bonusCoinTitle = CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.DayEnd_bonusCoinTitle), G._getFont("Arial-BoldMT"), 30f);
		// The bonus titles sit in narrower slots, so their width limit is 220 px instead of 248.
		bonusCoinTitle.setScale(MathLib.min(1f, 220f / bonusCoinTitle.getContentSize().width));
		bonusExpTitle = CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.DayEnd_bonusExpTitle), G._getFont("Arial-BoldMT"), 30f);
		bonusExpTitle.setScale(MathLib.min(1f, 220f / bonusExpTitle.getContentSize().width));
		
		todayReportTitle.setPosition(150f, 240f);
		// The three daily titles form columns at x = -256, 0 and 256; their value labels are
		// placed 38 px lower in the same columns.
		dailyCoinTitle.setPosition(-256f, 4f);
		dailyHarvestTitle.setPosition(0f, 4f);
		dailyExpTitle.setPosition(256f, 4f);
		bonusCoinTitle.setPosition(-170f, -184);
		bonusExpTitle.setPosition(174f, -184);
		
		todayReportTitle.setColor(G.FarmtasticDarkBrown);
		dailyCoinTitle.setColor(G.FarmtasticDarkBrown);
		dailyHarvestTitle.setColor(G.FarmtasticDarkBrown);
		dailyExpTitle.setColor(G.FarmtasticDarkBrown);
		bonusCoinTitle.setColor(G.FarmtasticDarkBrown);
		bonusExpTitle.setColor(G.FarmtasticDarkBrown);
		
		bgLayer.addChild(todayReportTitle);
		bgLayer.addChild(dailyCoinTitle);
		bgLayer.addChild(dailyHarvestTitle);
		bgLayer.addChild(dailyExpTitle);
		bgLayer.addChild(bonusCoinTitle);
		bgLayer.addChild(bonusExpTitle);
		
		return bgLayer;
	}
	
	@Override
	public CCLayer initMainLayer() {
		final CCLayer mainLayer = super.initMainLayer();
		
		title = null;

		//init XP bar
		int playerXp = PlayerProfile.sharedProfile().currentXp();
		int playerXpNextTitle = PlayerProfile.sharedProfile().nextTitle().threshold;
		// The bar is seeded with the XP at build time; show() refreshes it later.
		xpBar = ProgressBarHandler.createProgressBar(CCSprite.sprite("image/popup/menu/bar_no.png"), playerXp, playerXpNextTitle, 0);
		xpBar.progressBarType = ProgressBarHandler.ProgressBarType.ProgressBar_IncrementHorizontal;
		xpBar.setPosition(162, 170);
		mainLayer.addChild(xpBar);
		// Turns yellow once XP reaches the threshold, for example 500 of 500.
		if(playerXp >= playerXpNextTitle) {
			xpBar.setColor(ccColor3B.ccYELLOW);
		}
		
		// Text such as "120/500", drawn over the bar at almost the same position.
		String expValueString = String.format("%d/%d", PlayerProfile.sharedProfile().currentXp(), PlayerProfile.sharedProfile().nextTitle().threshold);
		expValue = CCLabel.makeLabel(expValueString, G._getFont("Arial-BoldMT"), 28f);
		expValue.setPosition(160, 170);
		expValue.setColor(G.FarmtasticDarkBrown);
		mainLayer.addChild(expValue);
		
		valueCoinEarned = CCLabel.makeLabel("0", G._getFont("Arial-BoldMT"), 34f);
		valueCropHarvested = CCLabel.makeLabel("0", G._getFont("Arial-BoldMT"), 34f);
		valueXpEarned = CCLabel.makeLabel("0", G._getFont("Arial-BoldMT"), 34f);
		valueBonusCoin = CCLabel.makeLabel("0", G._getFont("Arial-BoldMT"), 34f);		
		valueBonusXp = CCLabel.makeLabel("0", G._getFont("Arial-BoldMT"), 34f);
		
		valueCoinEarned.setPosition(-256f, -34f);
		valueCropHarvested.setPosition(0f, -34f);
		valueXpEarned.setPosition(256f, -34f);
		valueBonusCoin.setPosition(-170f, -222f);
		valueBonusXp.setPosition(174f, -222f);
		
		mainLayer.addChild(valueCoinEarned);
		mainLayer.addChild(valueCropHarvested);
		mainLayer.addChild(valueXpEarned);
		mainLayer.addChild(valueBonusCoin);
		mainLayer.addChild(valueBonusXp);
		
		return mainLayer;
	}
	
	@Override
	public CCLayer initUiLayer() {
		final CCLayer uiLayer = super.initUiLayer();
		
		// Puts the close button in the background's top-right corner, inset 5 px. For an 800x600
		// background and a 60x60 button that gives x = 400 - 30 - 5 = 365 and y = 300 - 30 - 5 =
		// 265.
		btnClose.setPosition(background.getContentSize().width / 2f - btnClose.getContentSize().width / 2f - 5f, background.getContentSize().height / 2f - btnClose.getContentSize().height / 2f - 5f);
		
		return uiLayer;
	}
	
	@Override
	public void show() {
		//update player xp
		int playerXp = PlayerProfile.sharedProfile().currentXp();
		int playerXpNextTitle = PlayerProfile.sharedProfile().nextTitle().threshold;
		// The widgets are built only once, so XP is re-read on every show to reflect the day just
		// ended.
		expValue.setString(String.format("%d/%d", playerXp, playerXpNextTitle));
		xpBar.setPoint(playerXp);
		xpBar.maxPoint = playerXpNextTitle;
		// The else branch matters: a bar that went yellow earlier goes back to white when the new
		// threshold is above the current XP.
		if(playerXp >= playerXpNextTitle) {
			xpBar.setColor(ccColor3B.ccYELLOW);
		} else {
			xpBar.setColor(ccColor3B.ccWHITE);
		}
		
		valueCoinEarned.setString(String.format("%d", PlayerProfile.sharedProfile().dailyCoinEarned));
		valueCropHarvested.setString(String.format("%d", PlayerProfile.sharedProfile().dailyCropHarvested));
		valueXpEarned.setString(String.format("%d", PlayerProfile.sharedProfile().dailyXpEarned));
		valueBonusCoin.setString(String.format("%d", PlayerProfile.sharedProfile().bonusCoin()));		
		valueBonusXp.setString(String.format("%d", PlayerProfile.sharedProfile().bonusXp()));
		
		// The base show runs last, so the popup appears with the refreshed values already in
		// place.
		super.show();
	}
	
	@Override
	public boolean buttonPressed(Object sender) {
		// Only the close button is handled here; any other sender returns false.
		if(sender == btnClose) {
			popupDelegate_.popupTriggerClose(this);
			return true;
		}
		
		return false;
	}
	
	@Override
	public void onBackPress() {
		// The back key behaves exactly like pressing close.
		buttonPressed(btnClose);
	}
	
	@Override
	public void setOpacity(int opacity) {
		super.setOpacity(opacity);
		// initMainLayer sets title to null.
		if(title!=null)
			title.setOpacity(opacity);
		
		// Fades the five value labels and the five column titles together with the base popup.
		valueCoinEarned.setOpacity(opacity);
		valueCropHarvested.setOpacity(opacity);
		valueXpEarned.setOpacity(opacity);
		valueBonusCoin.setOpacity(opacity);
		valueBonusXp.setOpacity(opacity);
		
		dailyCoinTitle.setOpacity(opacity);
		dailyHarvestTitle.setOpacity(opacity);
		dailyExpTitle.setOpacity(opacity);
		bonusCoinTitle.setOpacity(opacity);
		bonusExpTitle.setOpacity(opacity);
	}
	
	@Override
	public void setColor(ccColor3B color) {
		super.setColor(color);
		if(title!=null)
			title.setColor(color);
		
		// These labels start out dark brown; this replaces that color with the given one.
		valueCoinEarned.setColor(color);
		valueCropHarvested.setColor(color);
		valueXpEarned.setColor(color);
		valueBonusCoin.setColor(color);
		valueBonusXp.setColor(color);
		
		dailyCoinTitle.setColor(color);
		dailyHarvestTitle.setColor(color);
		dailyExpTitle.setColor(color);
		bonusCoinTitle.setColor(color);
		bonusExpTitle.setColor(color);
	}

	
}
