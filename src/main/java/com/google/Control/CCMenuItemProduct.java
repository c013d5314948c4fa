/*
 * Renders one product as a tappable shop card: a fixed background, then the name, price, icon, XP,
 * currency, lock overlay, owned badge, count and an info button, all built from a ProductInfo.
 * Three flags drive what the card shows. isLocked blocks activation and the selection tint,
 * isBought swaps the price for an owned badge, and isUsed picks between the "Selected" and "Use"
 * captions. The constructor must size the card from its background before loading the product,
 * because loadItem positions every part from itemSize. The card registers as a PlayerProfile
 * delegate, but none of its callbacks do anything, so outside code must keep its bought and used
 * state current through the setters.
 */
package com.google.Control;

import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Layer.Popup.CCItemMenu;
import com.google.Object.Farmer;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.google.Object.ProductInfo;
import com.lorrario.google.helloKittyGarden.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.javolution.MathLib;

/**
 * Implementing CCRGBAProtocol lets parent nodes fade or tint the whole card through setOpacity and
 * setColor, which fan out to each part.
 */
public class CCMenuItemProduct extends CCMenuItem implements CCRGBAProtocol, PlayerProfile.PlayerProfileDelegate {
    //-------------------------------------------------------------------------
	public enum ProductItemLayout {
	    ItemLayout_Background,
		ItemLayout_DecorBackground,
		ItemLayout_ProductIcon,
		ItemLayout_Information,
		ItemLayout_NumberBox,
		ItemLayout_Number,
		ItemLayout_ItemInfoLabel,
		ItemLayout_Banner,
		ItemLayout_Info,
		ItemLayout_LockBG,
		ItemLayout_LockText,
		ItemLayout_LockLock,
	}
	/**
	 * These are shared preset sizes; the card's own size comes from the background image, not from
	 * these values.
	 */
	static CGSize fullItemSize   = CGSize.make(200, 300);
	static CGSize miniItemSize   = CGSize.make(150, 150);
	/**
	 * The getters return the shared CGSize objects themselves, not copies, so changing a returned
	 * size changes it for every caller.
	 */
	public static CGSize fullItemSize() { return fullItemSize; }
	public static CGSize miniItemSize() { return miniItemSize; }
	
	//-------------------------------------------------------------------------
	public  ProductInfo   productInfo;
	/**
	 * When true, activate() does nothing, and selected()/unselected() leave the lock tint set by
	 * setIsLocked alone.
	 */
	boolean 			  isLocked	 = false;
	public boolean		  isBought	 = false;
	/**
	 * Starts false; when bought, it chooses whether the price label reads "Selected" or "Use".
	 */
	boolean				  isUsed;
	CCSprite			  background = null;
	CCSprite			  nameLabel	 = null;
	CCLabel				  priceLabel = null;
	CCSprite			  productIcon = null;
	CCLabel				  xpGainLabel = null;
	CCSprite			  currencyIcon = null, featuredIcon = null;
	CCSprite			  lockIcon	 = null, lockDesc = null;
	CCLabel				  lockLabel = null, countLabel = null;
	CCSprite			  selectedSprite = null, ownedSprite = null;
	CCLabel				  itemInfoLabel = null;
	/**
	 * Holds the info button, so that button takes its own touches apart from the card as a whole.
	 */
	CCItemMenu			  menu = null;
	CCMenuItemProductInfo itemInfo = null;
	/**
	 * The background's content size, which every layout position in loadItem and setCount is
	 * measured from.
	 */
	CGSize				  itemSize;
	
	//-------------------------------------------------------------------------
	public CCMenuItemProduct(ProductInfo _info, CCNode _target, String _selector) {
		// The target and selector given here are what the menu calls when the card is activated,
		// unless the card is locked.
		super(_target, _selector);
		
		// create the background
		background = createBackground();
		addChild(background);
		// itemSize has to be set before setProductInfo below, because loadItem reads it to place
		// every part.
		itemSize = background.getContentSize();
		
        // set the content size
        setContentSize(itemSize);		
		
        // load the product info
        setProductInfo(_info);
		// Resets the count display and calls setIsBought(false). When no product is given,
		// priceLabel is still null, so productInfo.price is never read.
		setCount(0);
		
		// add the delegate on the player profile
		PlayerProfile.sharedProfile().addDelegate(this);
		// This runs after setCount(0), so the final bought state comes from the profile. Any
		// nonzero value from boughtProduct counts as bought.
		if(productInfo != null)
			setIsBought(PlayerProfile.sharedProfile().boughtProduct(productInfo) != 0);
	}
	public CCSprite createBackground() {
        CCSprite node = CCSprite.sprite("image/popup/farmermarket/market_seedbox.png");
        CCSprite spritePrice = CCSprite.sprite("image/popup/farmermarket/market_seedbox_price.png");
        // The price plate is centred horizontally and raised 100 units above the middle of the
        // box.
        spritePrice.setPosition(node.getContentSize().width/2, node.getContentSize().height/2+100);
        node.addChild(spritePrice);
        // A bottom-left anchor at the origin makes the card's local coordinates the same as the
        // background's, so the positions in loadItem are relative to the box.
        node.setAnchorPoint(0, 0);
        node.setPosition(0,0);
        return node;
	}
	/**
	 * Needs productInfo and itemSize to be set first. It rebuilds the labels and sprites for the
	 * current product, then recolours and lays them out.
	 */
	public void loadItem(){
	    // set the label
	    setNameLabel(productInfo.labelProductName());
	    setPriceLabel(productInfo.labelPrice());
	    setProductIcon(productInfo.spriteIcon());
	    // The XP text comes from the xpGainLabel string resource, formatted with the product's xp
	    // value.
	    setXpGainLabel(CCLabel.makeLabel(String.format(GameActivity.sharedActivity().getResources().getString(R.string.xpGainLabel), productInfo.xp),
	    								 G._getFont("Arial-BoldMT"), 24));
	    // Any earlier currency icon is taken off the node first, so reloading a product does not
	    // leave a stale icon behind.
	    if(currencyIcon != null)
	    	removeChild(currencyIcon, true);
	    currencyIcon = productInfo.spriteCurrency();
	    currencyIcon.setAnchorPoint(0.5f, 0.5f);
	    currencyIcon.setVisible(true);
	    removeChild(currencyIcon, true);
	    addChild(currencyIcon, ProductItemLayout.ItemLayout_ProductIcon.ordinal());
	    setCurrencyIcon(productInfo.spriteCurrency());

	    // if the product is featured
	    if(productInfo.featured)
	    	// create the featured sprite icon
	    	setFeaturedIcon(CCSprite.sprite("image/popup/farmermarket/market_seedbox_featured.png"));
	    else featuredIcon = null;
	    
	    // lock label and lock icon
	    lockIcon = CCSprite.sprite             ("image/popup/menu/lock.png");
	    lockDesc = CCSprite.sprite             ("image/popup/farmermarket/market_seedbox_description.png");
	    lockLabel = CCLabel.makeLabel          ("Unknown Description", CGSize.make(180, 90),
	    										CCLabel.TextAlignment.LEFT,
	    										G._getFont("Arial-BoldMT"), 20);
	    // owned label
	    ownedSprite   = CCSprite.sprite        ("image/popup/farmermarket/market_owned.png");
	    countLabel    = CCLabel.makeLabel      ("0", G._getFont("Arial-BoldMT"), 30);
	    selectedSprite = CCSprite.sprite       ("image/popup/farmermarket/market_seedbox_selected.png");
	    // A null description becomes an empty label rather than a failure.
	    itemInfoLabel = CCLabel.makeLabel      (productInfo.description != null? productInfo.description : "",
	    										CGSize.make(180, 90),
	    
	    										CCLabel.TextAlignment.LEFT, 
	    										G._getFont("Arial-BoldMT"), 24);	    
	    // info menu
	    menu = new CCItemMenu();
	    menu.setPosition(0, 0);
	    addChild(menu, ProductItemLayout.ItemLayout_Info.ordinal());
	    setItemInfo(CCMenuItemProductInfo.createMenuItemProductInfo(productInfo, this, "buttonPressed"));
	    // The info button starts disabled; setIsEnabled is what turns it on for unlocked cards.
	    if(itemInfo != null)
	    	itemInfo.setIsEnabled(false);
	    
	    // change color
	    nameLabel    .setColor(ccColor3B.ccWHITE);
	    priceLabel   .setColor(ccColor3B.ccWHITE);
	    xpGainLabel  .setColor(G.FarmtasticDarkBrown);
	    itemInfoLabel.setColor(G.FarmtasticDarkBrown);
	    itemInfoLabel.setAnchorPoint(0,  0.5f);
	    lockLabel    .setColor(G.FarmtasticRed);
	    countLabel   .setColor(ccColor3B.ccWHITE);
	    if(itemInfo != null)
	    	itemInfo.setAnchorPoint(0.5f, 0.5f);
	    
	    // set the position
	    productIcon  .setPosition(itemSize.width / 2, 46);
	    xpGainLabel  .setPosition(itemSize.width / 2, 30);
	    nameLabel    .setPosition(itemSize.width / 2, itemSize.height - 28);
	    priceLabel   .setPosition(itemSize.width / 2, itemSize.height - 76);
	    currencyIcon .setPosition(itemSize.width / 2 - 76, itemSize.height - 76);
	    if(featuredIcon != null)
	    	featuredIcon.setPosition(itemSize.width / 2 + 100, itemSize.height - 76);
	    itemInfoLabel.setPosition(50, 30);
	    lockIcon     .setPosition(50, 116);
	    lockDesc     .setPosition(itemSize.width / 2, 70);
	    lockLabel    .setPosition(itemSize.width / 2, 50);
	    // Puts the badge in the top-right corner. For example, with a 200-wide card and a 40-wide
	    // badge, x = 200 - 20 - 5 = 175. The vertical offset also uses the badge's width.
	    ownedSprite  .setPosition(itemSize.width - ownedSprite.getContentSize().width/2 - 5,
	    				background.getContentSize().height - ownedSprite.getContentSize().width/2 - 50);
	    // The count sits 16 right of and 22 below the badge centre, so the number overlaps the
	    // badge.
	    countLabel   .setPosition(ownedSprite.getPosition().x + 16, ownedSprite.getPosition().y - 22);
	    selectedSprite.setPosition(itemSize.width / 2 - 1, itemSize.height - 76);
	    // Places the info button relative to the icon's size: left of centre by half the icon
	    // width, moved 14 to the right.
	    if(itemInfo != null)
	    	itemInfo.setPosition(itemSize.width / 2 - productIcon.getContentSize().width/2 + 14,
	    		itemSize.height / 2 - productIcon.getContentSize().height/2 + 24);
	}
	/**
	 * Pressed look: sprites turn gray, and the labels (XP, info, lock and count) turn black so
	 * they stay readable.
	 */
	public void highlighted() {
		if(background != null)
			background.setColor(ccColor3B.ccGRAY);
		if(nameLabel != null)
			nameLabel.setColor(ccColor3B.ccGRAY);
		if(priceLabel != null)
			priceLabel.setColor(ccColor3B.ccGRAY);
		if(productIcon != null)
			productIcon.setColor(ccColor3B.ccGRAY);
		if(xpGainLabel != null)
			xpGainLabel.setColor(ccColor3B.ccBLACK);
		if(currencyIcon != null)
			currencyIcon.setColor(ccColor3B.ccGRAY);
		if(featuredIcon != null)
			featuredIcon.setColor(ccColor3B.ccGRAY);
		if(itemInfoLabel != null)
			itemInfoLabel.setColor(ccColor3B.ccBLACK);
		if(lockIcon != null)
			lockIcon.setColor(ccColor3B.ccGRAY);
		if(lockDesc != null)
			lockDesc.setColor(ccColor3B.ccGRAY);
		if(lockLabel != null)
			lockLabel.setColor(ccColor3B.ccBLACK);
		if(ownedSprite != null)
			ownedSprite.setColor(ccColor3B.ccGRAY);
		if(countLabel != null)
			countLabel.setColor(ccColor3B.ccBLACK);
		if(selectedSprite != null)
			selectedSprite.setColor(ccColor3B.ccGRAY);
		if(itemInfo != null)
			itemInfo.setColor(ccColor3B.ccGRAY);
	}
	/**
	 * Restores the resting colours: sprites return to white, and the labels take the game palette
	 * colours.
	 */
	public void unhighlighted() {
		if(background != null)
			background.setColor(ccColor3B.ccWHITE);
		if(nameLabel != null)
			nameLabel.setColor(ccColor3B.ccWHITE);
		if(priceLabel != null)
			priceLabel.setColor(ccColor3B.ccWHITE);
		if(productIcon != null)
			productIcon.setColor(ccColor3B.ccWHITE);
		if(xpGainLabel != null)
			xpGainLabel.setColor(G.FarmtasticDarkBrown);
		if(currencyIcon != null)
			currencyIcon.setColor(ccColor3B.ccWHITE);
		if(featuredIcon != null)
			featuredIcon.setColor(ccColor3B.ccWHITE);
		if(itemInfoLabel != null)
			itemInfoLabel.setColor(G.FarmtasticRed);
		if(lockIcon != null)
			lockIcon.setColor(ccColor3B.ccWHITE);
		if(lockDesc != null)
			lockDesc.setColor(ccColor3B.ccWHITE);
		if(lockLabel != null)
			lockLabel.setColor(G.FarmtasticRed);
		if(ownedSprite != null)
			ownedSprite.setColor(ccColor3B.ccWHITE);
		if(countLabel != null)
			countLabel.setColor(G.FarmtasticGreen);
		if(selectedSprite != null)
			selectedSprite.setColor(ccColor3B.ccWHITE);
		if(itemInfo != null)
			itemInfo.setColor(ccColor3B.ccWHITE);
	}
	/**
	 * The info button was created with this method as its selector. Only presses from that button
	 * open the "WarningTiny" popup, with the product passed under the "product" key.
	 */
	public void buttonPressed(Object sender) {
		if(sender == itemInfo) {
			HashMap<String, Object> attributes = new HashMap<String, Object>();
			attributes.put("product", productInfo);
			PopupManager.sharedManager().showAdhocPopup("WarningTiny", attributes);
		}
	}
	
	//-------------------------------------------------------------------------
	public void selected() {
		// The parent state is always updated, but locked or empty cards keep their current tint.
		super.selected();
		if(!isLocked && productInfo != null)
			highlighted();
	}
	public void unselected() {
		super.unselected();
		if(!isLocked && productInfo != null)
			unhighlighted();
	}
	/**
	 * Swallowing activation here means the target's selector never fires for a locked card.
	 */
	public void activate() {
		if(!isLocked)
			super.activate();
	}
	/**
	 * The info button is enabled only when the card is both enabled and unlocked. setIsLocked does
	 * not touch it, so call this again after changing the lock.
	 */
	public void setIsEnabled(boolean enabled) {
		super.setIsEnabled(enabled);
		if(itemInfo != null) {
			if(enabled && !isLocked) itemInfo.setIsEnabled(true);
			else itemInfo.setIsEnabled(false);
		}
	}
	
	//-------------------------------------------------------------------------
	public void setIsLocked(boolean locked) {
		// Picks one of three looks: locked (gray with a bright lock overlay), unlocked and
		// selected (pressed tint), or unlocked and idle (resting tint). In every case the lock
		// icon's visibility follows the flag.
		isLocked = locked;
		
		// show the label
		if(lockIcon != null)
			lockIcon.setVisible(isLocked);
		
		// if is locked
		if(isLocked) {
			// The whole card is grayed first, then the lock parts are set back to white and red,
			// so the overlay stands out from the dimmed card.
			highlighted();
			if(lockIcon != null)
				lockIcon.setColor(ccColor3B.ccWHITE);
			if(lockDesc != null)
				lockDesc.setColor(ccColor3B.ccWHITE);
			if(lockLabel != null)
				lockLabel.setColor(G.FarmtasticRed);
			if(lockDesc != null)
				lockDesc.setVisible(true);
			if(lockLabel != null)
				lockLabel.setVisible(true);
		}
		else if(isSelected_) {
			// Unlocking while the item is still pressed keeps the pressed tint rather than
			// snapping back to the resting colours.
			highlighted();
			if(lockDesc != null)
				lockDesc.setVisible(false);
			if(lockLabel != null)
				lockLabel.setVisible(false);
		}
		else {
			// unhighlight
			unhighlighted();
			// Resting state: the lock description and lock text are hidden again.
			if(lockDesc != null)
				lockDesc.setVisible(false);
			if(lockLabel != null)
				lockLabel.setVisible(false);
		}
	}
	/**
	 * A bought card hides the currency and shows the owned badge. Its caption is then "Selected"
	 * if isUsed is set, otherwise "Use". An unbought card shows the numeric price instead.
	 */
	public void setIsBought(boolean bought) {
		isBought = bought;
		
		if(bought) {
			if(currencyIcon != null)
				currencyIcon.setVisible(false);
			if(ownedSprite != null)
				ownedSprite.setVisible(true);
			// isUsed has to be set before this call for the "Selected" caption to appear;
			// setIsUsed applies the same rules from the other side.
			if(isUsed) {
				if(priceLabel != null) {
					priceLabel.setString(GameActivity.sharedActivity().getResources().getString(R.string.Selected));
					// Shrinks the caption to fit 120 units and never enlarges it. For example, a
					// 150-wide caption gets scale 120/150 = 0.8, and an 80-wide one stays at 1.
					priceLabel.setScale(MathLib.min(1, 120.0f / priceLabel.getContentSize().width));
				}
				if(selectedSprite != null)
					selectedSprite.setVisible(true);
			}
			else {
				if(priceLabel != null) {
					priceLabel.setString(GameActivity.sharedActivity().getResources().getString(R.string.Use));
					priceLabel.setScale(MathLib.min(1, 120.0f / priceLabel.getContentSize().width));
				}
				if(selectedSprite != null)
					selectedSprite.setVisible(false);
			}
		}
		else {
			// show the price and currency
			if(currencyIcon != null)
				currencyIcon.setVisible(true);
			
			// hide the owned sprite
			if(ownedSprite != null)
				ownedSprite.setVisible(false);
			
			// selected sprite
			if(selectedSprite != null)
				selectedSprite.setVisible(false);
			
			// price label
			if(priceLabel != null) {
				// Reads productInfo.price, so a product must be loaded whenever priceLabel exists.
				priceLabel.setString(String.format("%d", productInfo.price));
				priceLabel.setScale(MathLib.min(1, 120.0f / priceLabel.getContentSize().width));
			}
		}
	}
    /**
     * Uses the same three display states as setIsBought, but here being used takes precedence: a
     * used card shows "Selected" even if isBought is false.
     */
    public void setIsUsed(boolean used) {
    	isUsed = used;
    	
		// Used: the badge and selection marker are shown and the currency is hidden, whatever the
		// bought flag says.
		if(used) {
			if(currencyIcon != null)
				currencyIcon.setVisible(false);
			if(ownedSprite != null)
				ownedSprite.setVisible(true);
			if(selectedSprite != null)
				selectedSprite.setVisible(true);
			if(priceLabel != null) {
				priceLabel.setString(GameActivity.sharedActivity().getResources().getString(R.string.Selected));
				priceLabel.setScale(MathLib.min(1, 120.0f / priceLabel.getContentSize().width));
			}
		}
		else if(isBought) {
			if(currencyIcon != null)
				currencyIcon.setVisible(false);
			if(ownedSprite != null)
				ownedSprite.setVisible(true);
			if(selectedSprite != null)
				selectedSprite.setVisible(false);
			if(priceLabel != null) {
				priceLabel.setString(GameActivity.sharedActivity().getResources().getString(R.string.Use));
				priceLabel.setScale(MathLib.min(1, 120.0f / priceLabel.getContentSize().width));
			}
		}
		else {
			// show the price and currency
			if(currencyIcon != null)
				currencyIcon.setVisible(true);
			
			// hide the owned sprite
			if(ownedSprite != null)
				ownedSprite.setVisible(false);
			
			// selected sprite
			if(selectedSprite != null)
				selectedSprite.setVisible(false);
			
			// price label
			if(priceLabel != null) {
				priceLabel.setString(String.format("%d", productInfo.price));
				priceLabel.setScale(MathLib.min(1, 120.0f / priceLabel.getContentSize().width));
			}
		}
    }
    /**
     * A positive count shows the number and the owned badge and marks the card bought. Zero or a
     * negative count hides both and marks it unbought.
     */
    public void setCount(int newCount) {
    	if(newCount > 0) {
    		if(countLabel != null) {
    			countLabel.setString(String.format("%d", newCount));
    			countLabel.setVisible(true);
    		}
    		
    		if(ownedSprite != null)
    			ownedSprite.setVisible(true);
    		
    		// For counts above one, the field is replaced by the numbered badge image, placed 10
    		// in from the right edge instead of 5.
    		if(newCount > 1) {
     			ownedSprite = CCSprite.sprite("image/popup/farmermarket/market_owned_number.png");
    			ownedSprite.setPosition(itemSize.width   - ownedSprite.getContentSize().width / 2 - 10,
    	    						background.getContentSize().height - ownedSprite.getContentSize().width / 2 - 50);
    		}
    		
    		// Called last, so the price label and currency reflect the new count.
    		setIsBought(true);
    	}
    	else {
    		// if already none
    		if(countLabel != null)
    			countLabel.setVisible(false);
    		if(ownedSprite != null)
    			ownedSprite.setVisible(false);
    		
    		// Zero and negative counts are treated the same.
    		setIsBought(false);
    	}
    }
	
	//-------------------------------------------------------------------------
	public void setProductInfo(ProductInfo _info) {
		// A null product hides the background and skips loadItem, so the card shows nothing. A
		// non-null product rebuilds every part.
		if(productInfo != null)
			productInfo = null;
		
		if(_info != null) {
			productInfo = _info;
			loadItem();
		}
		else background.setVisible(false);
	}
	public void setNameLabel(CCLabel _nameLabel) {
	    // The setters share a pattern: passing the current node again does nothing, and otherwise
	    // the old node is removed with cleanup and the new one is added at its layer's z-order.
	    if(_nameLabel != nameLabel) {
	    	removeChild(nameLabel, true);
	    	addChild(_nameLabel, ProductItemLayout.ItemLayout_Information.ordinal());
	    	nameLabel = _nameLabel;
	    	nameLabel.setAnchorPoint(0.5f, 0.5f);
	    	// Long names are shrunk to fit 230 units. For example, a 276-wide name is scaled to
	    	// about 0.83, and a short one stays at 1.
	    	nameLabel.setScale(MathLib.min(1, 230.0f / nameLabel.getContentSize().width));
	    }
	}
	public void setPriceLabel(CCLabel _priceLabel) {
	    if(_priceLabel != priceLabel) {
	    	removeChild(priceLabel, true);
	    	addChild(_priceLabel, ProductItemLayout.ItemLayout_Information.ordinal());
	    	priceLabel = _priceLabel;
	    	priceLabel.setAnchorPoint(0.5f, 0.5f);
	    }
	}
	public void setProductIcon(CCSprite _productIcon) {
	    if(_productIcon != productIcon) {
	    	// The bottom-centre anchor makes the icon grow upward from its base line when images
	    	// of different heights are swapped in.
	    	_productIcon.setAnchorPoint(0.5f, 0.0f);
	    	_productIcon.setVisible(true);
	    	removeChild(productIcon, true);
	    	addChild(_productIcon, ProductItemLayout.ItemLayout_ProductIcon.ordinal());
	    	productIcon = _productIcon;
	    }
	}
	public void setXpGainLabel(CCLabel _xpGainLabel) {
	    if(_xpGainLabel != xpGainLabel) {
	    	removeChild(xpGainLabel, true);
	    	addChild(_xpGainLabel, ProductItemLayout.ItemLayout_Information.ordinal());
	    	xpGainLabel = _xpGainLabel;
	    	xpGainLabel.setAnchorPoint(0.5f, 0.5f);
	    }
	}
	public void setCurrencyIcon(CCSprite _currencyIcon) {
	    if(_currencyIcon != currencyIcon) {
	    	_currencyIcon.setAnchorPoint(0.5f, 0.5f);
	    	_currencyIcon.setVisible(true);
	    	removeChild(currencyIcon, true);
	    	addChild(_currencyIcon, ProductItemLayout.ItemLayout_ProductIcon.ordinal());
	    	currencyIcon = _currencyIcon;
	    }
	}
	/**
	 * The currency and featured icons both come from the product; the featured icon is only
	 * created for featured products.
	 */
	public void setFeaturedIcon(CCSprite icon) {
		if(featuredIcon != icon) {
			icon.setAnchorPoint(0.5f, 0.5f);
			removeChild(icon, true);
			addChild(icon, ProductItemLayout.ItemLayout_Information.ordinal());
			featuredIcon = icon;
		}
	}
	public void setLockIcon(CCSprite icon) {
		if(lockIcon != icon) {
			icon.setAnchorPoint(0.5f, 0.5f);
			// A new lock part takes its visibility from the current isLocked flag, so swapping it
			// in does not reveal or hide the overlay.
			icon.setVisible(isLocked);
			removeChild(lockIcon, true);
			addChild(icon, ProductItemLayout.ItemLayout_LockLock.ordinal());
			lockIcon = icon;
		}
	}
	public void setLockDesc(CCSprite desc) {
		if(lockDesc != desc) {
			desc.setAnchorPoint(0.5f, 0.5f);
			desc.setVisible(isLocked);
			removeChild(lockDesc, true);
			addChild(desc, ProductItemLayout.ItemLayout_LockBG.ordinal());
			lockDesc = desc;
		}
	}
	public void setLockLabel(CCLabel label) {
		if(lockLabel != label) {
			label.setAnchorPoint(0.5f, 0.5f);
			label.setVisible(isLocked);
			removeChild(lockLabel, true);
			addChild(label, ProductItemLayout.ItemLayout_LockText.ordinal());
			lockLabel = label;
		}
	}
	public void setCountLabel(CCLabel label) {
		if(countLabel != label) {
			label.setAnchorPoint(0.5f, 0.5f);
			// The count label's visibility follows isBought, and the selected marker's follows
			// isUsed.
			label.setVisible(isBought);
			if(countLabel != null) {
				removeChild(countLabel, true);
				countLabel = null;
			}
			countLabel = label;
			addChild(label, ProductItemLayout.ItemLayout_Number.ordinal());
		}
	}
	public void setSelectedSprite(CCSprite selected) {
		if(selectedSprite != selected) {
			selected.setAnchorPoint(0.5f, 0.5f);
			selected.setVisible(isUsed);
			removeChild(selectedSprite, true);
			addChild(selected, ProductItemLayout.ItemLayout_ProductIcon.ordinal());
			selectedSprite = selected;
		}
	}
	public void setOwnedSprite(CCSprite owned) {
		// Passing null clears the badge; any other sprite replaces the old one on the banner
		// layer.
		if(ownedSprite != null) {
			removeChild(ownedSprite, true);
			ownedSprite = null;
		}
		if(owned != null) {
			owned.setAnchorPoint(0.5f, 0.5f);
			addChild(owned, ProductItemLayout.ItemLayout_Banner.ordinal());
			ownedSprite = owned;
		}
	}
	public void setItemInfo(CCMenuItemProductInfo item) {
		// The button lives in menu rather than directly on the card. menu must already exist,
		// which loadItem ensures before calling this.
		if(itemInfo != null) {
			menu.removeChild(itemInfo, true);
			itemInfo = null;
		}
		if(item != null) {
			menu.addChild(item);
			itemInfo = item;
		}
	}
	public void setItemInfoLabel(CCLabel label) {
		if(itemInfoLabel != label) {
			label.setAnchorPoint(0.5f, 0.5f);
			removeChild(itemInfoLabel, true);
			addChild(label, ProductItemLayout.ItemLayout_ItemInfoLabel.ordinal());
			itemInfoLabel = label;
		}
	}
	
	//-------------------------------------------------------------------------
	public void setOpacity(int opacity) {
		// Apart from featuredIcon, every part is used without a null check, so setOpacity and
		// setColor assume loadItem has run.
		background.setOpacity(opacity);
		nameLabel.setOpacity(opacity);
		priceLabel.setOpacity(opacity);
		productIcon.setOpacity(opacity);
		xpGainLabel.setOpacity(opacity);
		currencyIcon.setOpacity(opacity);
		if(featuredIcon != null)
			featuredIcon.setOpacity(opacity);
		lockIcon.setOpacity(opacity);
		lockDesc.setOpacity(opacity);
		lockLabel.setOpacity(opacity);
		countLabel.setOpacity(opacity);
		selectedSprite.setOpacity(opacity);
		ownedSprite.setOpacity(opacity);
		itemInfoLabel.setOpacity(opacity);
	}
	/**
	 * RGB is never premultiplied by opacity; fading and tinting are handled separately on each
	 * part.
	 */
	public void setOpacityModifyRGB(boolean modify) { }
	public boolean doesOpacityModifyRGB() { return false; }
	public void setColor(ccColor3B color) {
		background.setColor(color);
		nameLabel.setColor(color);
		priceLabel.setColor(color);
		productIcon.setColor(color);
		xpGainLabel.setColor(color);
		currencyIcon.setColor(color);
		if(featuredIcon != null)
			featuredIcon.setColor(color);
		lockIcon.setColor(color);
		lockDesc.setColor(color);
		lockLabel.setColor(color);
		countLabel.setColor(color);
		selectedSprite.setColor(color);
		ownedSprite.setColor(color);
		itemInfoLabel.setColor(color);
	}
	/**
	 * The icon stands in for the whole card when its opacity or colour is read back.
	 */
	public int getOpacity() { return productIcon.getOpacity(); }
	public ccColor3B getColor() { return productIcon.getColor(); }
	
	//-------------------------------------------------------------------------
	public void resetPlayerProfile(Object _sender) { }
	/**
	 * All profile callbacks are empty; the card only registers in the constructor and reacts to
	 * none of them.
	 */
	public void playerProfileBuyProduct(Object _sender, ProductInfo _info) { }
	public void playerProfileTJOfferWall(Object sender, boolean enable) { }
	public void playerProfileTJFeaturedApp(Object sender, boolean enable) { }
	public void playerProfileFlurryVideo(Object sender, boolean enable) { }
	public void playerProfileHoldProduct(Object _sender, ProductInfo _info) { }
	public void playerProfileFailedBuyProduct(Object _sender, ProductInfo _info) { }
	public void playerProfileFailedFetchProduct(Object _sender, ProductInfo _info) { }
	public void playerProfileUseProduct(Object _sender, ProductInfo _info) { }
	public void playerProfileUpdateDecor(Object _sender, ProductInfo _info, int storageCount) { }
	public void playerProfileChangeFarm(Object _sender, ProductInfo.FarmInfo _info) { }
	public void playerProfileChangeHouse(Object _sender, ProductInfo.DecorInfo _info) { }
	public void playerProfileUpdatedCoin(Object _sender, int _value) { }
	public void playerProfileUpdatedSun(Object _sender, int _value) { }
	public void playerProfileUpdateDay(Object _sender, int _value) { }
	public void playerProfileUpdateXp(Object _sender, int _value) { }
	public void playerProfileUpdateTitle(Object _sender, String _title) { }
	public void playerProfileUpdateFarmerList(Object _sender, ArrayList<Farmer> _farmers) { }
	public void playerProfileUpdatedSeeding(Object _sender, float time) { }
	public void playerProfileUpdatedWatering(Object _sender, float time) { }
	public void playerProfileUpdatedFertilizing(Object _sender, float time) { }
	public void playerProfileUpdatedHarvesting(Object _sender, float time) { }
}
