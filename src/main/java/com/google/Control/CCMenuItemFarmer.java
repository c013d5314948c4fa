/*
 * Shows a market entry for a farmer. Its price label reads the price, the Use text or the Invited
 * text, depending on the bought and used flags. The constructor and the profile callbacks work out
 * those flags by matching keys against the farmers in the player profile. Matched Farmer objects
 * are marked as owned, and the two fixed keys checked here are forced to bought and used. Pressing
 * the info button opens a popup carrying this product.
 */
package com.google.Control;

import android.util.Log;

import com.google.HelloKittysGarden.GameActivity;
import com.google.Object.Farmer;
import com.google.Object.FarmerMarket;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.google.Object.ProductInfo;
import com.google.Object.ProductInfo.FarmInfo;
import com.google.Object.ProductInfo.FarmerInfo;
import com.lorrario.google.helloKittyGarden.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.utils.javolution.MathLib;

public class CCMenuItemFarmer extends CCMenuItemProduct {

	
	@Override
	public void loadItem() {
		super.loadItem();
		
		itemInfoLabel.setVisible(false);		
	}
	
	public void highlighted() {
		super.highlighted();
		
	}
	
	public void unhighlighted() {
		super.unhighlighted();

	}
	
	/**
	 * There are three display states. Not bought shows the currency icon and the price. Bought and
	 * used shows the owned and selected sprites with the Invited text. Bought but unused shows the
	 * owned sprite with the Use text.
	 */
	public void setIsBought(boolean _isBought) {
		isBought = _isBought;
		
		if (_isBought) {
			currencyIcon.setVisible(false);
			ownedSprite.setVisible(true);
			if (isUsed) {
				priceLabel.setString(GameActivity.sharedActivity().getString(R.string.Invited));
				selectedSprite.setVisible(true);
			}
			else {
				priceLabel.setString(GameActivity.sharedActivity().getString(R.string.Use));
				selectedSprite.setVisible(false);
			}
		}
		else {
			currencyIcon.setVisible(true);
			ownedSprite.setVisible(false);
			selectedSprite.setVisible(false);
			priceLabel.setString(String.format("%d", productInfo.price));
		}
		
		// Shrinks the label to fit 120 points: a label 240 wide gets scale 0.5, while one 120 wide
		// or narrower keeps scale 1.
		priceLabel.setScale(MathLib.min(1, 120/priceLabel.getContentSize().width));
	}
	
	/**
	 * Mirrors setIsBought. Unused falls back to the isBought flag, so calling setIsBought(true)
	 * and then setIsUsed(true) shows Invited.
	 */
	public void setIsUsed(boolean _isUsed) {
		isUsed = _isUsed;
		
		if (_isUsed) {
			currencyIcon.setVisible(false);
			ownedSprite.setVisible(true);
			selectedSprite.setVisible(true);
			priceLabel.setString(GameActivity.sharedActivity().getString(R.string.Invited));
		}
		else {
			if (isBought) {
				currencyIcon.setVisible(false);
				ownedSprite.setVisible(true);
				selectedSprite.setVisible(false);
				priceLabel.setString(GameActivity.sharedActivity().getString(R.string.Use));
			}
			else {
				currencyIcon.setVisible(true);
				ownedSprite.setVisible(false);
				selectedSprite.setVisible(false);
				priceLabel.setString(String.format("%d", productInfo.price));
			}
		}
		
		priceLabel.setScale(MathLib.min(1, 120/priceLabel.getContentSize().width));
	}
	
	public void setItemInfo(CCMenuItemProductInfo _info) {
		super.setItemInfo(_info);
	}
	
	/**
	 * For each farmer in the market list, a key match clears both flags. The two fixed keys are
	 * forced back to bought and used on every pass, so an empty list changes nothing.
	 */
	public void resetPlayerProfile(Object _sender) {
		super.resetPlayerProfile(_sender);
		
		if (productInfo != null) {
			for (FarmerInfo fInfo : FarmerMarket.sharedMarket().farmerProductList) {
				if (fInfo.key.equals(productInfo.key)) {
					setIsBought(false);
					setIsUsed(false);
				}
				
				if (productInfo.key.equals("fm0003") || productInfo.key.equals("fm0002")) {
					setIsBought(true);
					setIsUsed(true);
				}
			}
		}
	}
	
	/**
	 * Farmers carry no count, so using a product needs no refresh here.
	 */
	public void playerProfileUseProduct(Object _sender, ProductInfo _info) {
		// Do nothing
	}
	
	public void playerProfileBuyProduct(Object _sender, ProductInfo _info) {
		super.playerProfileBuyProduct(_sender, _info);
		
		// Buying this farmer marks it bought and used at once; there is no owned-but-idle state
		// after a purchase.
		if (productInfo == _info) {
			if (productInfo.category.equals("farmer")) {
				setIsBought(true);
				setIsUsed(true);
			}
		}
	}

	/**
	 * Clears both flags, then sets them again only if the new current farm's farmers include this
	 * key; matched farmers are marked owned.
	 */
	public void playerProfileChangeFarm(Object _sender, FarmInfo _info) {
		setIsBought(false);
		setIsUsed(false);
		if (productInfo != null) {
			for (Farmer f : PlayerProfile.sharedProfile().currentFarmers) {
				if (f.info.key.equals(productInfo.key)) {
					f._isOwned = true;
					setIsBought(true);
					setIsUsed(true);
				}
			}
		}
	}
	
	/**
	 * Same derivation as a farm change, but from the list passed in rather than from the shared
	 * profile.
	 */
	public void playerProfileUpdateFarmerList(Object _sender, ArrayList<Farmer> _farmers) {
		Log.d("DBG", "CCMenuItemFarmer updatefarmerlist");
		setIsBought(false);
		setIsUsed(false);
		if (productInfo != null) {

			for (Farmer f : _farmers) {
				if (productInfo != null
				&&	f.info.key.equals(productInfo.key)) {
					f._isOwned = true;
					setIsBought(true);
					setIsUsed(true);
				}
			}
		}
	}	
	
	
	public static CCMenuItemFarmer fullItem(FarmerInfo _info, CCNode _target, String _selector) {
		return new CCMenuItemFarmer(_info, _target, _selector);
	}
	
	public CCMenuItemFarmer(FarmerInfo _info, CCNode _target, String _selector) {
		super(_info, _target, _selector);
		
		// Starts unbought and unused, then upgrades to bought and used from the current farmers or
		// the fixed keys.
		if (_info != null) {
			if (_info.category.equals("farmer")) {
				setIsBought(false);
				setIsUsed(false);				
				
				if (PlayerProfile.sharedProfile().currentFarmers != null) {
					for (Farmer f : PlayerProfile.sharedProfile().currentFarmers) {
						// A farmer in the current farm counts only if it is already owned or has
						// one of the two fixed keys; it is then marked owned.
						if (f.info.key.equals(productInfo.key)
						&& (f._isOwned || f.info.key.equals("fm0003") || f.info.key.equals("fm0002"))) {
							f._isOwned = true;
							setIsBought(true);
							setIsUsed(true);
						}
					}
				}
				
				
				// The two fixed keys are bought and used even when the profile has no current
				// farmers.
				if (productInfo.key.equals("fm0003") || productInfo.key.equals("fm0002")) {
					setIsBought(true);
					setIsUsed(true);
				}
			}
		}
	}	
	
	@Override
	public void buttonPressed(Object _sender) {
		// Only presses from the info button are handled; any other sender is ignored. The popup
		// receives the product under the FarmerInfoProduct key.
		if (_sender == itemInfo) {
			HashMap<String, Object> attributes = new HashMap<String, Object>();
			attributes.put("FarmerInfoProduct", productInfo);
			PopupManager.sharedManager().showAdhocPopup("WarningFaremrInfo", attributes);	
		}
	}
}
