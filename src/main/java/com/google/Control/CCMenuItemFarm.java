/*
 * Shows a market entry for a product whose category is "farm" or "potion", on top of the base
 * product menu item. The constructor reads the shared player profile to set the bought, used and
 * locked state for farms, or the owned count for potions. loadItem then either builds the
 * farm-only children (size label, nutrients label, and a progress bar over its background sprite)
 * or moves the icon for potions. Profile callbacks (reset, buy, use, change farm) refresh that
 * state later, and highlighted/unhighlighted recolour the extra children.
 */
package com.google.Control;

import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Object.FarmerMarket;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.ProductInfo;
import com.google.Object.ProductInfo.FarmInfo;
import com.lorrario.google.helloKittyGarden.R;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class CCMenuItemFarm extends CCMenuItemProduct  {
	/**
	 * Farm-only children created in loadItem; potion entries never create them, so the highlight
	 * methods check each for null.
	 */
	CCLabel labelSize;
	CCLabel labelNutrients;
	CCSprite nutrientsBg;
	ProgressBarHandler nutrients;
	
	static public CCMenuItemFarm fullItem(FarmInfo _info, CCNode _target, String _selector) {
		return new CCMenuItemFarm(_info, _target, _selector);
	}
	
	public CCMenuItemFarm(FarmInfo _info, CCNode _target, String _selector) {
		super(_info, _target, _selector);
		
		if (_info != null) {
			if (_info.category.equals("farm")) {
				// A farm counts as bought once the profile reports more than zero purchases of it.
				setIsBought(PlayerProfile.sharedProfile().boughtProduct(productInfo)>0);
				// Compared by reference, so only the exact FarmInfo object held as the current
				// farm marks this entry as used.
				setIsUsed(PlayerProfile.sharedProfile().currentFarm == _info);
				
				// A farm with a prerequisite stays locked while the profile has zero purchases of
				// that farm; farms without one keep whatever lock state the base class set.
				if (_info.requireFarm != null) {
					setIsLocked(PlayerProfile.sharedProfile().boughtProduct(FarmerMarket.sharedMarket().getProductInfo(_info.requireFarm)) == 0);
				}
			}
			else if (_info.category.equals("potion")){
				// Potions show how many the player owns instead of bought/used flags.
				setCount(PlayerProfile.sharedProfile().boughtProduct(_info));
			}
			else if (_info.category.equals("potion")){
				setCount(PlayerProfile.sharedProfile().boughtProduct(_info));
			}
		}
	}

	@Override
	public void loadItem() {
		super.loadItem();
		
		if (productInfo != null) {
			if (productInfo.category.equals("farm")) {		
				productIcon.setAnchorPoint(0.5f, 0.5f);
				// The icon is centred in the item, 2 points below the middle.
				productIcon.setPosition(itemSize.width/2, itemSize.height/2-2);
				
				// farmSize is shown as a square, e.g. 3 gives the label "3X3".
				int size = ((FarmInfo)productInfo).farmSize;
				
				setLabelSize(CCLabel.makeLabel(String.format("%dX%d", size, size), G._getFont("Arial-BoldMT"), 24));
				setLabelNutrients(CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.Nutrients), G._getFont("Arial-BoldMT"), 24));
				setNutrientsBg(CCSprite.sprite("image/popup/farmermarket/difficulty_bar_base.png"));
				// The bar is filled by the product's level against the shared farm maximum level.
				setNutrients(ProgressBarHandler.createProgressBar(CCSprite.sprite("image/popup/farmermarket/difficulty_bar.png"), productInfo.level, ProductInfo.getFarmMaxLevel(), 1));

				labelSize.setAnchorPoint(0, 0.5f);
				labelSize.setPosition(40, 30);
				labelNutrients.setPosition(getContentSize().width/2, 64);
				
				// The background and the bar share the nutrients label's centre, at y 64.
				nutrientsBg.setPosition(getContentSize().width/2, labelNutrients.getPosition().y);
				nutrients.setPosition(nutrientsBg.getPosition());
				
				
				// The size and nutrients children replace the generic info label for farms.
				itemInfoLabel.setVisible(false);
				
			}
			else if (productInfo.category.equals("potion")) {
				itemInfoLabel.setVisible(false);
				xpGainLabel.setVisible(false);
				
				// The bottom-centre anchor makes the potion icon stand on y 50 whatever its
				// height.
				productIcon.setAnchorPoint(0.5f, 0.0f);
				productIcon.setPosition(itemSize.width/2, 50);		
			}
			else if (productInfo.category.equals("potion")) {
				xpGainLabel.setVisible(false);
				
				productIcon.setAnchorPoint(0.5f, 0.0f);
				productIcon.setPosition(itemSize.width/2, 50);		
			}
		}
		
	}
	
	/**
	 * Darkens the farm-only children in step with the base highlight, so the whole entry looks
	 * pressed.
	 */
	public void highlighted() {
		super.highlighted();
		
		if (labelSize != null) {
			labelSize.setColor(ccColor3B.ccBLACK);
		}
		
		if (labelNutrients != null) {
			labelNutrients.setColor(ccColor3B.ccBLACK);
		}
		
		if (nutrientsBg != null) {
			nutrientsBg.setColor(ccColor3B.ccGRAY);
		}
		
		if (nutrients != null && nutrients.bar != null) {
			nutrients.bar.setColor(ccColor3B.ccGRAY);
		}
	}

	/**
	 * Restores the resting colours: dark brown text, and white so the sprites show untinted.
	 */
	public void unhighlighted() {
		super.unhighlighted();
		
		if (labelSize != null) {
			labelSize.setColor(G.FarmtasticDarkBrown);
		}
		
		if (labelNutrients != null) {
			labelNutrients.setColor(G.FarmtasticDarkBrown);
		}
		
		if (nutrientsBg != null) {
			nutrientsBg.setColor(ccColor3B.ccWHITE);
		}
		
		if (nutrients != null && nutrients.bar != null) {
			nutrients.bar.setColor(ccColor3B.ccWHITE);
		}

	}
	
	/**
	 * Besides the base lock handling, this rewrites the lock label with the required farm's name.
	 * Passing true needs productInfo to be a FarmInfo whose requireFarm the market resolves; the
	 * callers in this class pass true only after checking that requireFarm is non-null.
	 */
	public void setIsLocked(boolean _isLocked) {
		super.setIsLocked(_isLocked);
		
		if (_isLocked) {
			String requireFarmKey = ((FarmInfo)productInfo).requireFarm;
			String requireFarmName = FarmerMarket.sharedMarket().getProductInfo(requireFarmKey).productName;
			
			if (lockLabel != null) {
				lockLabel.setString(String.format(GameActivity.sharedActivity().getResources().getString(R.string.FarmLockLabel), requireFarmName));
			}
		}
	}
	
	/**
	 * Farm entries drop the count label so they never show a count; potions pass it to the base
	 * class; any other category leaves it unchanged.
	 */
	public void setCountLabel(CCLabel _countLabel) {
		if (productInfo.category.equals("farm")) {
			countLabel = null;
		}
		else if (productInfo.category.equals("potion")) {
			super.setCountLabel(_countLabel);
		}
		else if (productInfo.category.equals("potion")) {
			super.setCountLabel(_countLabel);
		}
	}
	
	/**
	 * Detaches the old label with cleanup before attaching the new one at the information layer;
	 * passing null only removes the current label.
	 */
	public void setLabelSize(CCLabel _label) {
		if (labelSize != null) {
			removeChild(labelSize, true);
			labelSize = null;
		}
		
		if (_label != null) {
			_label.setColor(G.FarmtasticDarkBrown);
			_label.setAnchorPoint(0.5f, 0.5f);
			addChild(_label, ProductItemLayout.ItemLayout_Information.ordinal());
			
			labelSize = _label;
		}
	}
	
	/**
	 * Passing the label already held does nothing, so a repeated call does not detach and re-add
	 * it.
	 */
	public void setLabelNutrients(CCLabel _label) {
		if (labelNutrients != _label) {
			removeChild(labelNutrients, true);
			addChild(_label, ProductItemLayout.ItemLayout_Information.ordinal());
			
			labelNutrients = _label;
			labelNutrients.setColor(G.FarmtasticDarkBrown);
		}
	}
	
	public void setNutrientsBg(CCSprite _sprite) {
		if (nutrientsBg != _sprite) {
			removeChild(nutrientsBg, true);
			addChild(_sprite, ProductItemLayout.ItemLayout_Information.ordinal());
			nutrientsBg = _sprite;
			nutrientsBg.setAnchorPoint(0.5f, 0.5f);
		}
	}

	/**
	 * Same swap as the other setters; the bar is added at the information layer like the labels.
	 */
	public void setNutrients(ProgressBarHandler _nutrients) {
		if (nutrients != _nutrients) {
			removeChild(nutrients, true);
			addChild(_nutrients, ProductItemLayout.ItemLayout_Information.ordinal());
			nutrients = _nutrients;
		}
	}

	public void setItemInfo(CCMenuItemProductInfo _info) {
		super.setItemInfo(_info);
	}
	
	/**
	 * Recomputes every flag from the profile, for example after it is replaced.
	 */
	public void resetPlayerProfile(Object _sender) {
		super.resetPlayerProfile(_sender);
		
		if (productInfo != null) {
			if (productInfo.category.equals("farm")) {
				String requireFarmKey = ((FarmInfo)productInfo).requireFarm;
				if (requireFarmKey != null) {
					// _sender must be a PlayerProfile; the lock is read from it, while bought and
					// used below come from the shared profile.
					setIsLocked(((PlayerProfile)_sender).boughtProduct(FarmerMarket.sharedMarket().getProductInfo(requireFarmKey))==0);
				}
				else {
					// Farms with no prerequisite are explicitly unlocked, clearing any earlier
					// lock.
					setIsLocked(false);
				}
				setIsBought(PlayerProfile.sharedProfile().boughtProduct(productInfo)>0);
				setIsUsed(PlayerProfile.sharedProfile().currentFarm==productInfo);
			}
			else if (productInfo.category.equals("potion")) {
				setCount(PlayerProfile.sharedProfile().boughtProduct(productInfo));	
			}
			else if (productInfo.category.equals("potion")) {
				setCount(PlayerProfile.sharedProfile().boughtProduct(productInfo));	
			}
		}
	}
	
	/**
	 * Refreshes the count only when the used product is this entry's own object.
	 */
	public void playerProfileUseProduct(Object _sender, ProductInfo _info) {
		if (productInfo == _info) {
			setCount(PlayerProfile.sharedProfile().boughtProduct(productInfo));
		}
	}
	
	public void playerProfileBuyProduct(Object _sender, ProductInfo _info) {
		super.playerProfileBuyProduct(_sender, _info);
		
		if (productInfo != null) {
			if (productInfo.category.equals("farm")) {
				// Buying the prerequisite farm unlocks this one; otherwise a purchase of this very
				// farm marks it bought.
				if (isLocked && _info.key != null && _info.key.equals(((FarmInfo)productInfo).requireFarm)) {
					setIsLocked(false);
				}
				else {
					if (_info == productInfo) {
						setIsBought(true);
					}
				}
			}
			else if (productInfo.category.equals("potion")){
				if (_info == productInfo) {
					setCount(PlayerProfile.sharedProfile().boughtProduct(productInfo));
				}
			}
			else if (productInfo.category.equals("potion")){
				if (_info == productInfo) {
					setCount(PlayerProfile.sharedProfile().boughtProduct(productInfo));
				}
			}
		}
	}

	/**
	 * Every farm entry receives this, and the reference comparison leaves only the entry holding
	 * the new farm's object marked as used.
	 */
	public void playerProfileChangeFarm(Object _sender, FarmInfo _info) {
		setIsUsed(_info == productInfo);	
	}

	
	
}
