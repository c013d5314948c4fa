/*
 * Shows a popup that offers a video to watch for a reward, with the close button moved inside its
 * background's top-right corner and a Watch button added. The image and the name, reward, cost,
 * duration and description labels are set later, one setter each. Each setter replaces the node it
 * placed before at a fixed offset from the popup's centre. Pressing Watch builds a map naming the
 * reward currency and the amount, RewardPerVideo. setAttributes ignores its map.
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
import org.cocos2d.types.ccColor3B;

public class FlurryVideoPopup extends BasePopup
{
	/**
	 * This is the number of points given per watched video. It is formatted into the map as the
	 * string "5".
	 */
	public static final int RewardPerVideo	= 5;
	
	public static FlurryVideoPopup createFlurryVideoPopup()
	{
		return new FlurryVideoPopup();
	}
	
	public FlurryVideoPopup()
	{
		super("FlurryVideo", null);
	}
	
	// ui element
	CCMenuItemHighlight btnWatch;
	
	// background
	CCSprite background;
	@Override
	public CCLayer initBackgroundLayer() 
	{
		CCLayer layer = CCLayer.node();
		layer.setPosition(0, 0);
		
		background = CCSprite.sprite("image/popup/flurryvideo_bg.png");
		background.setPosition(0, 0);
		// The background sits at z-order 1, and setAppImage adds the image to the same layer at
		// z-order 0. The image is therefore drawn beneath the background.
		layer.addChild(background, 1);
		
		return layer;
	}
	
	@Override
	public CCLayer initUiLayer()
	{
		CCLayer layer = super.initUiLayer();
		// The centre-origin corner formula is used with a 10-point margin. For example, a 400x400
		// background and a 40x40 button give (200-20-10, 200-20-10) = (170, 170).
		btnClose.setPosition(background.getContentSize().width / 2 - btnClose.getContentSize().width / 2 - 10, background.getContentSize().height / 2 - btnClose.getContentSize().height / 2 - 10);
		
		// initialize, the app image/name/description/cost will be added dynamically
		btnWatch = CCMenuItemHighlight.item("image/popup/others/btn_bg.png", this, "buttonPressed");
		btnWatch.label = CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.Watch), G._getFont("Arial-BoldMT"), 40);
		// The label is set to white after it is created, because makeLabel is given no colour.
		btnWatch.label.setColor(ccColor3B.ccWHITE);
		btnWatch.setPosition(0, -170);
		
		basicUiMenu.addChild(btnWatch);
		return layer;
	}
	
	@Override
	public boolean buttonPressed(Object _sender)
	{
		if (super.buttonPressed(_sender))	return true;
		
		if (_sender == btnWatch)
		{
			// initialize the cookie
			HashMap <String, Object> cookies = new HashMap <String, Object>();
			cookies.put("rewardCurrency",	"Sun Points");
			cookies.put("rewardAmount",		String.format("%d", RewardPerVideo));
		}
		
		return false;
	}
	
	// HashMap contains all information about the activity (e.g. product type, item id, etc) 
	@Override
	public void setAttributes(HashMap<String, Object> attr)
	{}
	
	public void setAppImage(CCSprite image)
	{
		// The old image is removed from the background layer with cleanup. A null argument only
		// removes it and keeps the field.
		if (appImage != null)
			backgroundLayer_.removeChild(appImage, true);
		
		if (image != null)
		{
			image.setAnchorPoint(0.5f, 0.5f);
			image.setPosition(-90, 55);
			backgroundLayer_.addChild(image, 0);
			
			appImage = image;
		}
	}
	
	/**
	 * Replaces the appName label at (0, 140).
	 */
	public void setAppName(CCLabel name)
	{
		if (appName != null)
			removeChild(appName, true);
		
		if (name != null)
		{
			name.setAnchorPoint(0.5f, 0.5f);
			name.setPosition(0, 140);
			addChild(name);
			
			appName = name;
		}
	}
	
	public void setAppReward(CCLabel reward)
	{
		if (appReward != null)
			removeChild(appReward, true);
		
		if (reward != null)
		{
			reward.setAnchorPoint(0.5f, 0.5f);
			reward.setPosition(-100, -78);
			addChild(reward);
			
			appReward = reward;
		}
	}
	
	public void setAppCost(CCLabel cost)
	{
		if (appCost != null)
			removeChild(appCost, true);
		
		if (cost != null)
		{
			cost.setAnchorPoint(0.5f, 0.5f);
			cost.setPosition(80, -40);
			addChild(cost);
			
			appCost = cost;
		}
	}
	
	public void setAppDuration(CCLabel duration)
	{
		// The duration label sits at the upper right, (110, 65), across from the image at (-90,
		// 55).
		if (appDuration != null)
			removeChild(appDuration, true);
		
		if (duration != null)
		{
			duration.setAnchorPoint(0.5f, 0.5f);
			duration.setPosition(110, 65);
			addChild(duration);
			
			appDuration = duration;
		}
	}
	
	public void setAppDesc(CCLabel desc)
	{
		if (appDesc != null)
			removeChild(appDesc, true);
		
		if (desc != null)
		{
			desc.setAnchorPoint(0.5f, 0.5f);
			desc.setPosition(0, -100);
			// Unlike the other labels, the description is recoloured with G.FarmtasticRed when it
			// is placed.
			desc.setColor(G.FarmtasticRed);
			addChild(desc);
			
			appDesc = desc;
		}
	}
	
	public void setAppDescLabel(CCLabel descLabel)
	{
		if (appDescLabel != null)
			removeChild(appDescLabel, true);
		
		if (descLabel != null)
		{
			descLabel.setAnchorPoint(0.5f, 0.5f);
			// The description heading is placed at (0, -30), above the description text at (0,
			// -100).
			descLabel.setPosition(0, -30);
			addChild(descLabel);
			
			appDescLabel = descLabel;
		}
	}
	
	CCLabel appName;
	CCSprite appImage;
	CCLabel appReward;
	CCLabel appCost;
	CCLabel appDescLabel;
	CCLabel appDesc;
	CCLabel appDuration;
	String appURL;
}
