/*
 * Shows a region-specific level-up image with the level-up animation and takes no input: it has no
 * main or UI layer, no gray overlay and no back handling. It hides itself as soon as its show
 * finishes.
 */
package com.google.Layer.Popup;

import com.google.HelloKittysGarden.GameActivity;
import com.google.Layer.Popup.Animation.PopupAnimationToolTips;
import com.lorrario.google.helloKittyGarden.R;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;

public class LevelUpPopup extends BasePopup {

	CCSprite background;
	
	public static LevelUpPopup createLevelUpPopup(){ return new LevelUpPopup(); }
	
	public LevelUpPopup(){
		super("LevelUp",null);
		
		animation_=new PopupAnimationToolTips.PopupAnimationLevelUp();
	}
	
	public CCLayer initBackgroundLayer()
	{
		CCLayer bg=CCLayer.node();
		bg.setPosition(0,0);
		
		// The image name includes the RegionCode string resource, so each region needs its own
		// file.
		background=CCSprite.sprite("image/popup/levelup_icon_"+GameActivity.sharedActivity().getResources().getString(R.string.RegionCode)+".png");
		background.setPosition(0,0);
		bg.addChild(background);

		return bg;
	}
	
	public CCLayer initMainLayer()
	{
		return null;
	}
	
	public CCLayer initUiLayer()
	{
		return null;
	}
	
	@Override
	public void setGray(CCColorLayer layer){

	}

	@Override
	public void onBackPress(){
	}

	@Override
	public void showFinished(){
		super.showFinished();
		// Starting the hide right after the show finishes makes the popup dismiss itself without
		// user input.
		this.hide();
	}
}
