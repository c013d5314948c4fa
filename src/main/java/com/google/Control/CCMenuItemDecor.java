/*
 * Shop menu item for decoration products whose state follows the product category: "ornament"
 * items show an owned count, stay locked until every tutorial is finished and never show as used,
 * while "house" items show as used when they are the player's current house. Ornaments register
 * with the tutorial manager to unlock on endTutorial, and player-profile callbacks refresh the
 * item on reset, purchase, decor count and house change. loadItem adds a background sprite on its
 * own layer.
 */
package com.google.Control;

import com.google.HelloKittysGarden.GameActivity;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.TutorialManager;
import com.google.Object.ProductInfo;
import com.lorrario.google.helloKittyGarden.R;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class CCMenuItemDecor extends CCMenuItemProduct implements TutorialManager.TutorialManagerDelegate{
	CCSprite spriteBg;

	public static CCMenuItemDecor fullItem(ProductInfo.DecorInfo _info, CCNode _target, String _selector)
	{
		return new CCMenuItemDecor(_info, _target, _selector);
	}
	public CCMenuItemDecor(ProductInfo.DecorInfo _info, CCNode _target, String _selector)
	{
		super(_info, _target, _selector);

		// A null info leaves the base state; categories other than ornament and house get no setup
		// here.
		if (_info != null) {
			if (_info.category.equals("ornament")) {
				TutorialManager.sharedManager().addDelegate(this);
				setCount(PlayerProfile.sharedProfile().boughtProduct(_info));
				setIsLocked(!TutorialManager.sharedManager().isTutorialAllFinished());
				setIsUsed(false);
			}
			else if (_info.category.equals("house")) {
				setCount(PlayerProfile.sharedProfile().boughtProduct(_info));
				// Compared by reference with the profile's current house.
				setIsUsed(PlayerProfile.sharedProfile().currentHouse == _info);
			}
		}
	}
	/**
	 * The background is centred and moved 40 below centre; the info label is hidden for decor
	 * items.
	 */
	public void loadItem() {
		super.loadItem();

		setSpriteBg(CCSprite.sprite("image/popup/farmermarket/market_seedbox_decoration_bg.png"));
		spriteBg.setPosition(itemSize.width/2, itemSize.height/2-40);
		itemInfoLabel.setVisible(false);
	}

	public void highlighted() {
		super.highlighted();
		spriteBg.setColor(ccColor3B.ccGRAY);
	}
	public void unhighlighted() {
		super.unhighlighted();
		if (spriteBg != null) {
			spriteBg.setColor(ccColor3B.ccWHITE);
		}
	}
	/**
	 * The base call runs first so this decor lock text replaces its text; unlocking leaves the
	 * label text alone.
	 */
	public void setIsLocked(boolean locked){
		super.setIsLocked(locked);
		if (locked) {
			lockLabel.setString(GameActivity.sharedActivity().getResources().getString(R.string.DecorLockLabel));	
		}
	}
	/**
	 * A count above zero marks the item bought, so setCount(0) clears it.
	 */
	public void setCount(int c) {
		super.setCount(c);
		setIsBought(c>0);
	}

	/**
	 * Never calls the base method, so no count icon is set in any case.
	 */
	public void setCountIcon(CCSprite icon) {
		if (productInfo == null || !productInfo.category.equals("house"))
			return;
	}
	/**
	 * House items get no count label and drop any existing one.
	 */
	public void setCountLabel(CCLabel label) {
		if (productInfo != null && productInfo.category.equals("house")) {
			countLabel = null;
			return;
		}
		super.setCountLabel(label);
	}
	public void setItemInfo(CCMenuItemProductInfo item) {
	}
	/**
	 * Any previous background is removed with cleanup; the new one uses the DecorBackground layer
	 * as z order.
	 */
	public void setSpriteBg(CCSprite bg) {
		if (spriteBg != null)
		{
			removeChild(spriteBg, true);
			spriteBg = null;
		}
		if (bg != null) {
			bg.setAnchorPoint(0.5f, 0.5f);
			addChild(bg, ProductItemLayout.ItemLayout_DecorBackground.ordinal());
			spriteBg = bg;
		}
	}

	/**
	 * _sender must be a PlayerProfile; the count comes from it, but the current house is read from
	 * the shared profile.
	 */
	public void resetPlayerProfile(Object _sender) {
		super.resetPlayerProfile(_sender);
		if (productInfo != null) {
			int value = ((PlayerProfile)_sender).boughtProduct(productInfo);
			setCount(value);

			if (productInfo.category.equals("ornament")) {
				setIsLocked(!TutorialManager.sharedManager().isTutorialAllFinished());
				setIsUsed(false);
			} else if (productInfo.category.equals("house")) {
				setIsUsed(PlayerProfile.sharedProfile().currentHouse == productInfo);
			}
		} else {
			setCount(0);
		}
	}
	/**
	 * Only ornament counts are tracked, matched by reference.
	 */
	public void playerProfileUpdateDecor(Object _sender, ProductInfo _info, int _count) {
		if (_info.category.equals("ornament") && _info == productInfo) {
			setCount(_count);
		}
	}
	/**
	 * Buying this product clears used, so a new house is not shown as current until
	 * playerProfileChangeHouse.
	 */
	public void playerProfileBuyProduct(Object _sender, ProductInfo _info) {
		super.playerProfileBuyProduct(_sender, _info);
		if (productInfo == _info) {
			if (productInfo != null && productInfo.category.equals("house")) 
				setIsBought(true);
			setIsUsed(false);
		}
	}
	/**
	 * Every house item gets this call, so the old house turns unused and the new one used.
	 */
	public void playerProfileChangeHouse(Object _sender, ProductInfo.DecorInfo _info) {
		if (_info.category.equals("house")) {
			setIsUsed(_info == productInfo);
		}
	}
	/**
	 * Unlocks only if still locked and all tutorials are done; other options are ignored.
	 */
	public void tutorialManager(Object sender, TutorialManager.TutorialManagerDelegate.TMDOption opt, TutorialManager.TutorialIndex index) {
		switch (opt) {
		case endTutorial:
			if (isLocked && ((TutorialManager)sender).isTutorialAllFinished()) {
				setIsLocked(false);
			}
			break;
		default:
			break;
		}
	}
}
