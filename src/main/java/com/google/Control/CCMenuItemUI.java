/*
 * Toolbar button made of three image states over a toolbar box background, with a number badge
 * near its top-left corner and a glow overlay that can pulse. The background sets the item's
 * content size, and the badge and glow are placed from that size. The z-orders put the background
 * below the images, the badge above them and the glow on top. Callers show or hide the badge, set
 * its number, and start or stop the glow separately.
 */
package com.google.Control;

import com.google.HelloKittysGarden.G;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class CCMenuItemUI extends CCMenuItemImage{
	CCSprite background;
	CCSprite badgeBg;
	CCLabel  badgeLabel;
	CCSprite tutorialEFX;
	boolean showBadge;
	
	public CCMenuItemUI(String normalImage, String selectedImage, String disabledImage,CCNode target, String selector)
	{
		// A missing selected or disabled image falls back to a new sprite of the normal image.
		super(CCSprite.sprite(normalImage),
				selectedImage == null ? CCSprite.sprite(normalImage) : CCSprite.sprite(selectedImage), 
				disabledImage == null ? CCSprite.sprite(normalImage) : CCSprite.sprite(disabledImage), 
				target, selector);
		
		background = CCSprite.sprite("image/ingameui/toolbar_box.png");
		background.setAnchorPoint(0, 0);
		addChild(background,-1);
		// Must come before the badge is placed, because the badge reads this height to sit 10
		// points below the top edge.
		setContentSize(background.getContentSize());
		
		badgeBg = CCSprite.sprite("image/popup/farmermarket/market_seedbox_number.png");
		badgeBg.setAnchorPoint(0.5f, 0.5f);
		badgeBg.setPosition(10, getContentSize().height - 10);
		badgeBg.setVisible(false);
		addChild(badgeBg,1);
		
		badgeLabel = CCLabel.makeLabel("0", G._getFont("Arial-BoldMT"), 24);
		badgeLabel.setAnchorPoint(0.5f, 0.5f);
		badgeLabel.setColor(G.FarmtasticGreen);
		// The number sits 2 points below the badge centre.
		badgeLabel.setPosition(badgeBg.getPosition().x,badgeBg.getPosition().y - 2);
		badgeLabel.setVisible(false);
		addChild(badgeLabel,1);
		
		tutorialEFX = CCSprite.sprite("image/ingameui/toolbar_glow.png");
		tutorialEFX.setAnchorPoint(0,0);
		// Centres the glow on the background: a 100-wide box and a 120-wide glow give x = -10.
		tutorialEFX.setPosition(
				(background.getContentSize().width - tutorialEFX.getContentSize().width)/2,
				(background.getContentSize().height - tutorialEFX.getContentSize().height)/2);
		tutorialEFX.setVisible(false);
		addChild(tutorialEFX,2);
		
		setShowBadge(false);
		
	}
	public void selected()
	{
		super.selected();
		background.setColor(G.FarmtasticDarkPink);
	}
	public void unselected()
	{
		super.unselected();
		background.setColor(ccColor3B.ccWHITE);
	}
	/**
	 * Fades the glow out over one second and back in over one, looping until stopFlashingEFX; each
	 * call adds another loop to the glow.
	 */
	public void startFlashingEFX()
	{
		CCFadeOut actionFadeOut = CCFadeOut.action(1.0f);
		CCFadeIn actionFadeIn = actionFadeOut.reverse();
		CCSequence actionSeq = CCSequence.actions(actionFadeOut,actionFadeIn);
		CCRepeatForever actionLoop = CCRepeatForever.action(actionSeq);
		
		tutorialEFX.setVisible(true);
		tutorialEFX.runAction(actionLoop);
	}
	public void stopFlashingEFX()
	{
		// Stops every action on the glow, however many loops were started.
		tutorialEFX.stopAllActions();
		tutorialEFX.setVisible(false);
	}
	public void setShowBadge(boolean show)
	{
		// Only a change of value touches the two badge nodes.
		if (showBadge != show)
		{
			showBadge = show;
			if (showBadge)
			{
				badgeBg.setVisible(true);
				badgeLabel.setVisible(true);
			}
			else
			{
				badgeBg.setVisible(false);
				badgeLabel.setVisible(false);
			}	
		}
	}
	
	public void setBadge(int badge)
	{
		badgeLabel.setString(String.format("%d",badge));
	}
	
}
