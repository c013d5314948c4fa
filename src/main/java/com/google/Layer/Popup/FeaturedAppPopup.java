/*
 * Shows a popup for a featured app on its own background sprite, with the close button moved to
 * that sprite's top-right corner and a Download button added. The app's image, name, reward and
 * cost are set later, one setter each. Each setter removes the node it placed before and places
 * the new one at a fixed offset from the popup's centre. The image goes into the background layer;
 * the labels are added to the popup node itself. setAttributes ignores its map.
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

public class FeaturedAppPopup extends BasePopup
{
	public static FeaturedAppPopup createFeaturedAppPopup()
	{
		return new FeaturedAppPopup();
	}
	
	public FeaturedAppPopup()
	{
		super("FeaturedApp", null);
	}
	
	// ui element
	CCMenuItemHighlight btnDownload;
	
	// background
	CCSprite background;
	@Override
	public CCLayer initBackgroundLayer() 
	{
		CCLayer layer = CCLayer.node();
		layer.setPosition(0, 0);
		
		// initUiLayer places the close button by this sprite's size.
		background = CCSprite.sprite("image/popup/others/popup_bg_b.png");
		background.setPosition(0, 0);
		layer.addChild(background);
		
		return layer;
	}
	
	@Override
	public CCLayer initUiLayer()
	{
		CCLayer layer = super.initUiLayer();
		// The background sprite is centred at the origin, so half its size reaches its edge, and
		// half the button size pulls the button inside it, plus a 5-point margin. For example, a
		// 400x300 background and a 50x50 button give (200-25-5, 150-25-5) = (170, 120).
		btnClose.setPosition(background.getContentSize().width / 2 - btnClose.getContentSize().width / 2 - 5, background.getContentSize().height / 2 - btnClose.getContentSize().height / 2 - 5);
		
		// initialize, the app image/name/description/cost will be added dynamically
		btnDownload = CCMenuItemHighlight.item(G._getImg("Btn_Red_Middle"), this, "buttonPressed");
		btnDownload.label = CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.Download), G._getFont("Arial-BoldMT"), 40);
		btnDownload.setPosition(80, -100);
		
		basicUiMenu.addChild(btnDownload);
		return layer;
	}
	
	@Override
	public boolean buttonPressed(Object _sender)
	{
		if (super.buttonPressed(_sender))	return true;
		
		if (_sender == btnDownload)
		{
		}
		
		return false;
	}
	
	// HashMap contains all information about the activity (e.g. product type, item id, etc) 
	@Override
	public void setAttributes(HashMap<String, Object> attr)
	{
	}
	
	public void setAppImage(CCSprite image)
	{
		// The old image is removed with cleanup before the new one is placed. A null argument only
		// removes the old image and leaves the field as it was.
		if (appImage != null)
			backgroundLayer_.removeChild(appImage, true);
		
		if (image != null)
		{
			image.setAnchorPoint(0.5f, 0.5f);
			image.setPosition(-117, -55);
			backgroundLayer_.addChild(image, 0);
			
			appImage = image;
		}
	}
	
	public void setAppName(CCLabel name)
	{
		// The label setters all follow this pattern. Each drops the label it placed before and
		// adds the new one at a fixed offset from the popup's centre.
		if (appName != null)
			removeChild(appName, true);
		
		if (name != null)
		{
			name.setAnchorPoint(0.5f, 0.5f);
			name.setPosition(80, 0);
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
			reward.setPosition(17, 78);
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
	
	CCLabel appName;
	CCSprite appImage;
	CCLabel appReward;
	CCLabel appCost;
	String appURL;
}
