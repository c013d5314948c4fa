/*
 * Farmer market product page popup that groups product item pages by category name. It adds a
 * category background and page bar to the inherited background layer. When enabled, it turns on
 * only the current category's page, and when disabled it turns off every page. Opacity and colour
 * are passed to all pages. Pressing a product opens a confirmation popup with this page as its
 * delegate, and the answer hides that popup and clears the pending product. A category given
 * through setAttributes takes effect at the next show, and showFinished resets the pending value
 * to "all".
 */
package com.google.Layer.Popup;

import com.google.Control.CCItemPage;
import com.google.Control.CCItemPageExtend;
import com.google.Control.CCMenuItemProduct;
import com.google.Control.CCRadioMenu;
import com.google.Object.Manager.PopupManager;
import com.google.Object.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class ProductPagePopup extends FarmerMarketBasePopup implements ConfirmationPopup.ConfirmationPopupDelegate{
	CCSprite categoryBg;
	CCItemPage productMenu;
	/**
	 * Maps a category name to its item page. Created by loadProductInfo and set to null in onExit.
	 */
	HashMap<String, CCItemPage> categoryDict;
	ArrayList<ProductInfo> productInfoList;
	ArrayList<Object> productBtnList;
	/**
	 * Items shown per page, copied into each page built by createProductMenu.
	 */
	public static final int itemPerPage = 3;
	
	CCMenuItemToggle btnCategory1;
	CCMenuItemToggle btnCategory2;
	CCMenuItemToggle btnCategory3;
	CCMenuItemToggle btnCategory4;
	CCMenuItemToggle btnCategory5;
	CCRadioMenu categoryPage;
	/**
	 * currentCategory is the one in effect. nextCategory is the pending value from setAttributes,
	 * applied on show.
	 */
	String currentCategory;
	String nextCategory;
	
	CCMenuItemProduct itemProduct;
	CCSprite pageBarBg;
	
	/**
	 * The last confirmation popup opened by productItemPressed, closed again by setVisible.
	 */
	ConfirmationPopup confirmPopup;
	
	/**
	 * The super constructor has already built the layers and enabled the popup by the time
	 * loadProductInfo runs. setIsEnabled(false) then sees a changed value and disables all pages.
	 */
	public ProductPagePopup(String _identifier, String _title) {
		super(_identifier, _title);
		
		loadProductInfo();
		
		setIsEnabled(false);
		nextCategory = "all";
		itemProduct=null;
	}
	
	@Override
	public CCLayer initBackgroundLayer() {
		CCLayer layer = super.initBackgroundLayer();
		
		categoryBg = CCSprite.sprite("image/popup/farmermarket/category/category_bg.png");
		categoryBg.setPosition(-140, -230);
		layer.addChild(categoryBg);
		
		pageBarBg = CCSprite.sprite("image/popup/farmermarket/page_bar.png");
		pageBarBg.setPosition(0, -146);
		layer.addChild(pageBarBg);
		
		return layer;
	}
	
	/**
	 * Builds a paged item menu with side page indicators 30 apart, page numbers shown and
	 * itemPerPage items on each page.
	 */
	public CCItemPage createProductMenu(){
		CCItemPageExtend.setPageIndicatorFile("image/popup/farmermarket/page_mark.png");
		CCItemPageExtend menuPage = CCItemPageExtend.createItemPage("image/ingameui/toolbar_arrow.png",820);
		menuPage.dotsDistance = 30;
		menuPage.setPosition(0, 50);
		menuPage.indicatorPosition = CCItemPage.PageIndicatorPosition.IndicatorPosition_Side;
		menuPage.itemPerPage = itemPerPage;
		menuPage.setShowPageNumber(true);
		return menuPage;
	}
	
	/**
	 * Drops any old collections and makes empty ones for the dictionary and button list.
	 * productInfoList is left null.
	 */
	public void loadProductInfo(){
		if (categoryDict != null){
			categoryDict.clear();
			categoryDict = null;
		}
		
		if (productInfoList != null){
			productInfoList.clear();
			productInfoList = null;
		}
		
		if (productBtnList != null){
			productBtnList.clear();
			productBtnList = null;
		}
		
		categoryDict	= new HashMap<String, CCItemPage>();
		productBtnList = new ArrayList<Object>();
	}

	/**
	 * Empties and releases the three collections before the node leaves the scene.
	 */
	@Override
	public void onExit() {
		if (productInfoList != null){
			if (!productInfoList.isEmpty()){
				productInfoList.clear();
			}
			productInfoList = null;
		}
		
		if (productBtnList != null){
			if (!productBtnList.isEmpty()){
				productBtnList.clear();
			}
			productBtnList = null;
		}
		
		if (categoryDict != null){
			if (!categoryDict.isEmpty()){
				categoryDict.clear();
			}
			categoryDict = null;
		}
		
		super.onExit();
	}

	@Override
	public void show() {
		// The category from setAttributes takes effect only when the popup is shown. It is read
		// before super.show, whose showFinished resets it when there is no show animation.
		String category = nextCategory;
		super.show();
		setCurrentCategory(category);
	}
	
	/**
	 * Example: after setAttributes with category "seed", show keeps "seed" in a local variable.
	 * With no animation, this reset to "all" runs inside super.show, yet "seed" still becomes
	 * current.
	 */
	@Override
	public void showFinished() {
		super.showFinished();
		nextCategory = "all";
	}

	/**
	 * Back navigation returns to the farmer market popup.
	 */
	@Override
	public void backPopup() {
		PopupManager.sharedManager().showPopup(Popup_FarmerMarket);
	}
	
	
	/**
	 * Items without productInfo are ignored. Otherwise a purchase confirmation is requested with
	 * the product's info.
	 */
	public void productItemPressed(Object item) {
		itemProduct = (CCMenuItemProduct)item;
		if (itemProduct.productInfo != null) {
			HashMap<String, Object> attr = new HashMap<String, Object>();
			attr.put(PopupAttr_ConfirmType, PopupAttr_Confirm_Purchase);
			attr.put(PopupAttr_Confirm_PurchaseItem, itemProduct.productInfo);
			confirmPopup = (ConfirmationPopup)PopupManager.sharedManager().showAdhocPopup(Popup_Confirmation, attr);
			// The manager may return null, in which case no answer will reach confirmationPopup.
			if(confirmPopup!=null)confirmPopup.confirmationDelegate = this;
		}
	}
	
	/**
	 * True only when the button carries product info. confirmationPopup ignores the result.
	 */
	public boolean productSelected(Object _productBtn){
		CCMenuItemProduct productBtn = (CCMenuItemProduct)_productBtn;
		if (productBtn.productInfo != null) {
			return true;
		}
		
		return false;
	}
	
	public void setCurrentCategory(String category){
		currentCategory = category;
	}
	
	@Override
	public void setAttributes(HashMap<String, Object> attr) {
		// A missing key stores null, and the next show then makes the current category null, so
		// enabling turns on no page.
		nextCategory = (String)attr.get(PopupAttr_ProductPage_Category);
	}
	
	@Override
	public void setIsEnabled(boolean _isEnabled){
		// The guard makes repeated calls with the same value do nothing, so pages change only on a
		// real switch.
		if (isEnabled_ != _isEnabled){
			super.setIsEnabled(_isEnabled);
			if (_isEnabled){
				if (categoryDict != null && currentCategory != null){
					// Only the current category's page gets touch back. A null current category,
					// or one without a page, enables none.
					CCItemPage page = categoryDict.get(currentCategory);
					if (page != null)
						page.setEnable(true);
				}
				categoryPage.setIsTouchEnabled(true);
			}else{
				// Disabling covers every category page, not just the current one.
				final Set<String> keys = categoryDict.keySet();
				Iterator<String> iter  = keys.iterator();
				
				while(iter.hasNext()) {
					String key      = iter.next();
					CCItemPage itemPage = categoryDict.get(key);
					itemPage.setEnable(false);
				}
				categoryPage.setIsTouchEnabled(false);
			}
		}
	}
	
	@Override
	public void setVisible(boolean _visible){
		// Any visibility change also hides the last confirmation popup opened from here, if it
		// is still shown.
		super.setVisible(_visible);
		if (confirmPopup != null && confirmPopup.getVisible()){
			confirmPopup.hide();
		}
	}

	@Override
	public void setOpacity(int _opacity) {
		super.setOpacity(_opacity);
		// Every category page takes the opacity, including hidden ones.
		final Set<String> keys = categoryDict.keySet();
		Iterator<String> iter = keys.iterator();
		
		while(iter.hasNext()) {
			String key				= iter.next();
			CCItemPage itemPage		= categoryDict.get(key);
			itemPage.setOpacity(_opacity);
		}
	}

	@Override
	public void setColor(ccColor3B _color) {
		super.setColor(_color);
		final Set<String> keys = categoryDict.keySet();
		Iterator<String> iter = keys.iterator();
		
		while(iter.hasNext()) {
			String key				= iter.next();
			CCItemPage itemPage		= categoryDict.get(key);
			itemPage.setColor(_color);
		}
	}

	/**
	 * The sender is always hidden. The pending product is cleared whatever the answer, so a
	 * repeated answer does nothing more.
	 */
	@Override
	public void confirmationPopup(Object _sender, boolean _selected ){
		ConfirmationPopup confirmPopupSender=(ConfirmationPopup)_sender;
		confirmPopupSender.hide();
		if(itemProduct != null){
			if(_selected)
			{
				productSelected(itemProduct);
			}
			itemProduct=null;
		}
	}

}
