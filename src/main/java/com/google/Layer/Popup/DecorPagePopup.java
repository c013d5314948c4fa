/*
 * Decoration shop page built on ProductPagePopup. It has three category toggles (all, ornament,
 * house), two disabled empty slots, and one item page per category, keyed in categoryDict.
 * loadProductInfo copies the market's decor list and builds two buttons per product, one for the
 * "all" page and one for its category page. It then pads every page to whole pages with empty
 * fillers and shows "all". An already bought product goes straight to productSelected; otherwise
 * the base handler decides. A selection holds an ornament or buys and switches a house, then hides
 * the popup by its name "DecorPage".
 */
package com.google.Layer.Popup;

import com.google.Control.CCItemPage;
import com.google.Control.CCMenuItemDecor;
import com.google.Control.CCMenuItemProduct;
import com.google.Control.CCRadioMenu;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Object.FarmerMarket;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.google.Object.ProductInfo;
import com.lorrario.google.helloKittyGarden.R;

import java.util.ArrayList;
import java.util.Set;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;

public class DecorPagePopup extends ProductPagePopup {
	
	public static DecorPagePopup createDecorPagePopup() {
		return new DecorPagePopup();
	}
	
	public DecorPagePopup() {
		super("DecorPage", GameActivity.sharedActivity().getResources().getString(R.string.Decorations));
	}
	
	@Override
	public CCLayer initUiLayer() {
		final CCLayer uiLayer = super.initUiLayer();
		final String _regionCode = GameActivity.sharedActivity().getResources().getString(R.string.RegionCode);
		
		btnCategory1 = CCMenuItemToggle.item(this, "buttonPressed",
				CCMenuItemImage.item("image/popup/farmermarket/category/category_all_off_" + _regionCode + ".png", "image/popup/farmermarket/category/category_all_off_" + _regionCode + ".png"),
				CCMenuItemImage.item("image/popup/farmermarket/category/category_all_on_" + _regionCode + ".png", "image/popup/farmermarket/category/category_all_on_" + _regionCode + ".png")
				);
		
		btnCategory2 = CCMenuItemToggle.item(this, "buttonPressed",
				CCMenuItemImage.item("image/popup/farmermarket/category/category_ornament_off_" + _regionCode + ".png", "image/popup/farmermarket/category/category_ornament_off_" + _regionCode + ".png"),
				CCMenuItemImage.item("image/popup/farmermarket/category/category_ornament_on_" + _regionCode + ".png", "image/popup/farmermarket/category/category_ornament_on_" + _regionCode + ".png")
				);
		
		btnCategory3 = CCMenuItemToggle.item(this, "buttonPressed",
				CCMenuItemImage.item("image/popup/farmermarket/category/category_house_off_" + _regionCode + ".png", "image/popup/farmermarket/category/category_house_off_" + _regionCode + ".png"),
				CCMenuItemImage.item("image/popup/farmermarket/category/category_house_on_" + _regionCode + ".png", "image/popup/farmermarket/category/category_house_on_" + _regionCode + ".png")
				);
		
		// These slots get no target or selector, and they are disabled once added to the menu, so
		// they only fill space.
		btnCategory4 = CCMenuItemToggle.item(null, null,
				CCMenuItemImage.item("image/popup/farmermarket/category/category_empty.png", "image/popup/farmermarket/category/category_empty.png")
				);
		
		btnCategory5 = CCMenuItemToggle.item(null, null,
				CCMenuItemImage.item("image/popup/farmermarket/category/category_empty.png", "image/popup/farmermarket/category/category_empty.png")
				);
		
		// In the radio menu only one toggle is selected at a time; setCurrentCategory picks which.
		categoryPage = new CCRadioMenu(btnCategory1, btnCategory2, btnCategory3, btnCategory4, btnCategory5);
		categoryPage.alignItemsHorizontally(0f);
		categoryPage.setPosition(-140f, -230f);
		
		uiLayer.addChild(categoryPage);
		
		btnCategory4.setIsEnabled(false);
		btnCategory5.setIsEnabled(false);
		
		return uiLayer;
	}
	
	@Override
	public void loadProductInfo() {
		super.loadProductInfo();
		
		/**Copy the decor product list*/
		productInfoList = new ArrayList<ProductInfo>(FarmerMarket.sharedMarket().decorProductList);
		
		//create ALL CATEGORY button
		CCItemPage itemPage = createProductMenu();
		mainLayer_.addChild(itemPage);		
		categoryDict.put("all", itemPage);
		
		//loop through and create product, append to each category
		for(ProductInfo pInfo : productInfoList) {
			// The cast requires every entry in decorProductList to be a DecorInfo.
			ProductInfo.DecorInfo decorInfo = (ProductInfo.DecorInfo) pInfo;
			
			// Two separate buttons are made because a cocos2d node can have only one parent. One
			// goes on the "all" page and one on the category page, and both are kept in
			// productBtnList.
			CCMenuItemDecor categoryItem = CCMenuItemDecor.fullItem(decorInfo, this, "productItemPressed");
			CCMenuItemDecor allItem = CCMenuItemDecor.fullItem(decorInfo, this, "productItemPressed");
			productBtnList.add(categoryItem);
			productBtnList.add(allItem);
			
			itemPage.addItem(allItem); //add product item into ALL CATEGORY menu
			// A product with a null category appears only on the "all" page.
			if(decorInfo.category != null) {
				CCItemPage menuPage = categoryDict.get(decorInfo.category); //get correct menu for the product
				
				// The first product of a category creates and attaches its page; later products
				// reuse it from the dictionary, so the put below only stores the same page again.
				if(menuPage == null) {
					menuPage = createProductMenu();
					mainLayer_.addChild(menuPage);
				}
				
				menuPage.addItem(categoryItem);
				categoryDict.put(decorInfo.category, menuPage); //update to dictionary
			}

		}
		
		//pad each category with empty items up to a full page
		Set<String> keys = categoryDict.keySet();
		if(keys != null) {
			for(String key : keys) {
				itemPage = categoryDict.get(key);
				
				if(itemPage != null) {
					// Adds empty items until the count is a multiple of itemPerPage. For example,
					// with 8 per page and 13 items, 3 fillers bring it to 16, and an empty page
					// stays at 0. Fillers carry null productInfo.
					while(itemPage.size() % itemPage.itemPerPage != 0) {
						CCMenuItemDecor fillerItem = CCMenuItemDecor.fullItem(null, this, "productItemPressed");
						itemPage.addItem(fillerItem);
					}
				}
			}
		}
		
		setCurrentCategory("all");
	}

	@Override
	public void productItemPressed(Object _productBtn) {
		CCMenuItemProduct btn = (CCMenuItemProduct) _productBtn;
		
		// Filler items have no product, so pressing them does nothing.
		if(btn.productInfo == null) return;
		
		
		//if product has been bought. call function directly
		if(btn.isBought) {
			productSelected(_productBtn);
		} else {
			super.productItemPressed(_productBtn);
		}
	}

	@Override
	public boolean productSelected(Object _productBtn) {
		// Acts only when the base selection succeeds. An ornament is held; a house is changed if
		// it is already bought or if buying it succeeds. Any other category does nothing, and the
		// popup is hidden only on success.
		if(super.productSelected(_productBtn)) {
			CCMenuItemDecor btn = (CCMenuItemDecor) _productBtn;
		
			if("ornament".equals(btn.productInfo.category)) {
				if(PlayerProfile.sharedProfile().holdProduct(btn.productInfo)) {
					PopupManager.sharedManager().hidePopup("DecorPage");
				}
			} else if("house".equals(btn.productInfo.category)) {
				if(btn.isBought || PlayerProfile.sharedProfile().buyProduct(btn.productInfo)) {
					PlayerProfile.sharedProfile().changeHouse((ProductInfo.DecorInfo) btn.productInfo);
					PopupManager.sharedManager().hidePopup("DecorPage");
				}
			}
		}
		
		// Returns false whatever happened above.
		return false;
	}

	@Override
	public boolean buttonPressed(Object sender) {
		// The base popup gets first chance at the sender, for example the close button.
		if(super.buttonPressed(sender)) {
			return true;
		}
		
		if(sender == btnCategory1) {
			setCurrentCategory("all");
		} else if(sender == btnCategory2) {
			setCurrentCategory("ornament");
		} else if(sender == btnCategory3) {
			setCurrentCategory("house");
		} else {
			return false;
		}
		
		return true;
	}
	
	@Override
	public void setCurrentCategory(String category) {
		// Reselecting the current category is a no-op, so pressing the active tab keeps the page
		// position. A real change resets every page to page 0, shows and enables only the matching
		// one, and marks its toggle. An unknown category hides every page and marks no toggle.
		if(currentCategory == null || !currentCategory.equals(category)) {
			super.setCurrentCategory(category);
			
			Set<String> keys = categoryDict.keySet();
			CCItemPage itemPage;
			
			for(String key : keys) {
				itemPage = categoryDict.get(key);
				itemPage.goToPage(0);
				
				if(key.equals(category)) {
					itemPage.setVisible(true);
					itemPage.setEnable(true);
				} else {
					itemPage.setVisible(false);
					itemPage.setEnable(false);
				}
			}
			
			if(category.equals("all")) {
				categoryPage.setItemSelected(btnCategory1);
			} else if(category.equals("ornament")) {
				categoryPage.setItemSelected(btnCategory2);
			} else if(category.equals("house")) {
				categoryPage.setItemSelected(btnCategory3);
			}
		}
	}

}
