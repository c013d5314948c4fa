/*
 * Seed shop entry built on the product menu item. It adds a harvest-profit label and a difficulty
 * bar set from the seed's difficulty against the highest seed difficulty, and it locks itself
 * while the player's XP is below the seed's requirement. loadItem creates those nodes through the
 * set* methods, which swap child nodes at the information layer, and then places every element.
 * The highlight, colour and opacity overrides touch those nodes, so they expect loadItem to have
 * run. Player profile callbacks keep the lock and the bar current: a reset can lock, an XP update
 * can unlock, and a farm change rebuilds the bar sprite.
 */
package com.google.Control;

import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.ProductInfo;
import com.lorrario.google.helloKittyGarden.R;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class CCMenuItemSeed extends CCMenuItemProduct {
	CCLabel profitLabel;
	
	ProgressBarHandler difficulty;
	CCSprite difficultyBg;
	public CCMenuItemSeed(ProductInfo.SeedInfo _info,CCNode _target, String _selector)
	{
		super(_info,_target,_selector);
		if (_info != null)
		{
			// Locks only; an item built with enough XP keeps whatever lock state the parent gave
			// it.
			if (PlayerProfile.sharedProfile().currentXp() < _info.requireXp)
			{
				setIsLocked(true);
			}
		}
		updateDifficulty();
	}
	public static CCMenuItemSeed fullItem(ProductInfo.SeedInfo _info,CCNode _target, String _selector)
	{
		return new CCMenuItemSeed(_info,_target,_selector);
	}
	public void loadItem()
	{
		super.loadItem();
		
		setProfitLabel(CCLabel.makeLabel(String.format(
				GameActivity.sharedActivity().getResources().getString(R.string.profitLabel),
				((ProductInfo.SeedInfo)productInfo).harvestProfit), G._getFont("Arial-BoldMT"),24));
		setDifficultyBg(CCSprite.sprite("image/popup/farmermarket/difficulty_bar_base.png"));
		// The bar runs from 1 to the maximum seed difficulty, so with a maximum of 4 a
		// difficulty-2 seed fills a third of the width, (2-1)/(4-1).
		setDifficulty(ProgressBarHandler.
				createProgressBar(CCSprite.sprite("image/popup/farmermarket/difficulty_bar.png"),
						((ProductInfo.SeedInfo) productInfo).difficulty(), 
						ProductInfo.getSeedMaxDifficulty(), 1));
		
		profitLabel.setColor(G.FarmtasticDarkBrown);
		productIcon.setPosition(itemSize.width / 2, 60);
		// Replaces the right-edge anchor that setProfitLabel applied, so the label grows rightward
		// from x 20, under the XP label.
		profitLabel.setAnchorPoint(0, 0.5f);
		difficultyBg.setPosition(itemSize.width / 2, 20);
		difficulty.setPosition(difficultyBg.getPosition());
		xpGainLabel.setPosition(20, 74);
		xpGainLabel.setAnchorPoint(0, 0.5f);
		profitLabel.setPosition(20, 50);
		
		
		// Seed items show profit and difficulty in place of the general info label.
		itemInfoLabel.setVisible(false);
	}
	
	/**
	 * Swaps in a fresh bar sprite through ProgressBarHandler.setBar, which drops the old sprite
	 * and records the new one's size; does nothing until loadItem has made the bar.
	 */
	public void updateDifficulty()
	{
		if (productInfo != null)
		{
			if (difficulty != null)
			{
				difficulty.setBar(CCSprite.sprite("image/popup/farmermarket/difficulty_bar.png"));
			}
			
		}
	}

	@Override
	public void highlighted()
	{
		super.highlighted();
		profitLabel.setColor(ccColor3B.ccBLACK);
		
		difficultyBg.setColor(ccColor3B.ccGRAY);
		difficulty.setColor(ccColor3B.ccBLACK);
	}
	@Override
	public void unhighlighted()
	{
		super.unhighlighted();
		profitLabel.setColor(G.FarmtasticDarkBrown);
		
		difficultyBg.setColor(ccColor3B.ccWHITE);
		difficulty.setColor(ccColor3B.ccWHITE);
	}
	public void setIsLocked(boolean _locked)
	{
		// Acts only on a change, so repeating the current value neither calls the parent again nor
		// rewrites the label.
		if (isLocked != _locked)
		{
			super.setIsLocked(_locked);
			if (_locked)
			{
				// The lock text is the seed's required XP formatted into a string resource, e.g.
				// requireXp 50 puts 50 into that text.
				lockLabel.setString(String.format(
						GameActivity.sharedActivity().getResources().getString(R.string.SeedLockLabel),
									((ProductInfo.SeedInfo)productInfo).requireXp));
			}
		}
	}
	/**
	 * Detaches and cleans up the old label before attaching the new one at the information
	 * z-order; passing the current label does nothing.
	 */
	public void setProfitLabel(CCLabel _profitLabel)
	{
		if (_profitLabel != profitLabel)
		{
			removeChild(profitLabel, true);
			addChild(_profitLabel, ProductItemLayout.ItemLayout_Information.ordinal());
			profitLabel = _profitLabel;
			profitLabel.setAnchorPoint(1, 0.5f);
		}
	}
	/**
	 * Seed items keep no count label or owned sprite: both setters ignore their argument and clear
	 * the field, and setItemInfo attaches nothing.
	 */
	public void setCountLabel(CCLabel label)
	{
		countLabel = null;
	}
	public void setOwnedSprite(CCSprite sprite)
	{
		ownedSprite = null;
	}
	public void setItemInfo(CCMenuItemProductInfo item)
	{
	}
	public void setDifficultyBg(CCSprite _difficultyBg)
	{
		if (_difficultyBg != difficultyBg)
		{

			removeChild(difficultyBg, true);
			addChild(_difficultyBg, ProductItemLayout.ItemLayout_Information.ordinal());
			difficultyBg = _difficultyBg;
			difficultyBg.setAnchorPoint(0.5f, 0.5f);
		}
	}
	public void setDifficulty(ProgressBarHandler _difficulty)
	{
		if(_difficulty != difficulty)
		{
			removeChild(difficulty, true);
			addChild(_difficulty, ProductItemLayout.ItemLayout_Information.ordinal());
			difficulty = _difficulty;
		}
	}
	@Override
	public void setOpacity(int opacity)
	{
		super.setOpacity(opacity);
		profitLabel.setOpacity(opacity);
		difficultyBg.setOpacity(opacity);
		difficulty.setOpacity(opacity);
	}
	@Override
	public void setColor(ccColor3B color)
	{
		super.setColor(color);
		profitLabel.setColor(color);
		difficultyBg.setColor(color);
		difficulty.setColor(color);
	}
	@Override
	public void resetPlayerProfile(Object sender)
	{
		super.resetPlayerProfile(sender);
		if (productInfo != null) {
			// Can only lock here; unlocking is left to playerProfileUpdateXp.
			if (PlayerProfile.sharedProfile().currentXp() < ((ProductInfo.SeedInfo) productInfo).requireXp){
				setIsLocked(true);
				updateDifficulty();
			}
		}
		
	}
	@Override
	public void playerProfileUpdateXp(Object sender, int _value)
	{
		if (productInfo != null) {
			// The comparison is inclusive: with requireXp 100, reaching exactly 100 XP unlocks the
			// item.
			if (isLocked && PlayerProfile.sharedProfile().currentXp() >= ((ProductInfo.SeedInfo) productInfo).requireXp){
				setIsLocked(false);
			}
		}
	}
	@Override
	public void playerProfileChangeFarm(Object sender, ProductInfo.FarmInfo _info)
	{
		updateDifficulty();
	}
	
	
}
