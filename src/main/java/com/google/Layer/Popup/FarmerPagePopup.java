/*
 * Builds a shop popup that lists the market's farmer products, with a tab bar holding "all" and
 * "farmer" tabs and three blank disabled tabs. loadProductInfo makes two menu items per product,
 * one for the "all" item page and one for the page of its category. It stores each page in
 * categoryDict under its key and pads every page to whole screens with empty items. Tab presses
 * reach setCurrentCategory, which shows and enables only the chosen page. Item presses reach
 * productItemPressed and then productSelected, which buys the product and hides the popup.
 */
package com.google.Layer.Popup;

import com.google.Control.CCItemPage;
import com.google.Control.CCMenuItemFarmer;
import com.google.Control.CCRadioMenu;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Object.FarmerMarket;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.google.Object.ProductInfo;
import com.lorrario.google.helloKittyGarden.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;

public class FarmerPagePopup extends ProductPagePopup
{
	// constructor
	public static FarmerPagePopup createFarmerPagePopup()
	{
		return new FarmerPagePopup();
	}
	public FarmerPagePopup() 
	{
		super("FarmerPage", GameActivity.sharedActivity().getResources().getString(R.string.Farmer));
	}
	
	// initialize the UI layer
	@Override
	public CCLayer initUiLayer() 
	{
		CCLayer layer = super.initUiLayer();
		
		// The region code from resources is appended to each active tab's image names, so the tab
		// art follows the app's resource set.
		String _regionCode=GameActivity.sharedActivity().getResources().getString(R.string.RegionCode);
		btnCategory1 = CCMenuItemToggle.item(	this, "buttonPressed", 
				CCMenuItemImage.item("image/popup/farmermarket/category/category_all_off_"+_regionCode+".png", "image/popup/farmermarket/category/category_all_off_"+_regionCode+".png"), 
				CCMenuItemImage.item("image/popup/farmermarket/category/category_all_on_"+_regionCode+".png", "image/popup/farmermarket/category/category_all_on_"+_regionCode+".png"));
		btnCategory2 = CCMenuItemToggle.item(	this, "buttonPressed", 
				CCMenuItemImage.item("image/popup/farmermarket/category/category_farmer_off_"+_regionCode+".png", "image/popup/farmermarket/category/category_farmer_off_"+_regionCode+".png"), 
				CCMenuItemImage.item("image/popup/farmermarket/category/category_farmer_on_"+_regionCode+".png", "image/popup/farmermarket/category/category_farmer_on_"+_regionCode+".png"));
		// The last three toggles have no target or selector and only one image, so they fill the
		// bar without acting. They are disabled once they are in the radio menu.
		btnCategory3 = CCMenuItemToggle.item(	null, null, 
				CCMenuItemImage.item("image/popup/farmermarket/category/category_empty.png", "image/popup/farmermarket/category/category_empty.png"));
		btnCategory4 = CCMenuItemToggle.item(	null, null, 
				CCMenuItemImage.item("image/popup/farmermarket/category/category_empty.png", "image/popup/farmermarket/category/category_empty.png"));
		btnCategory5 = CCMenuItemToggle.item(	null, null, 
				CCMenuItemImage.item("image/popup/farmermarket/category/category_empty.png", "image/popup/farmermarket/category/category_empty.png"));
		
		// setCurrentCategory later calls setItemSelected on this radio menu to keep the
		// highlighted tab in step with the shown page.
		categoryPage = new CCRadioMenu(btnCategory1, btnCategory2, btnCategory3, btnCategory4, btnCategory5);
		categoryPage.alignItemsHorizontally(0.0f);
		categoryPage.setPosition(-140.0f, -230.0f);
		layer.addChild(categoryPage);
		
		btnCategory3.setIsEnabled(false);
		btnCategory4.setIsEnabled(false);
		btnCategory5.setIsEnabled(false);
		
		return layer;
	}
	
	// load product information
	@Override
	public void loadProductInfo()
	{
		super.loadProductInfo();
		
		// copy product list
		productInfoList = new ArrayList<ProductInfo>(FarmerMarket.sharedMarket().farmerProductList);
		
		// initialize the menu itemPage for all product
		CCItemPage menuAll = createProductMenu();	mainLayer_.addChild(menuAll);
		
		categoryDict.put("all", menuAll);
				
		Iterator i = productInfoList.iterator();
		while (i.hasNext())
		{
			// The cast requires every entry of farmerProductList to be a FarmerInfo; any other
			// type throws ClassCastException here.
			ProductInfo.FarmerInfo pinfo = (ProductInfo.FarmerInfo)i.next();
			// Each product gets two separate items because it appears on two pages, "all" and its
			// category. Both items are kept in productBtnList.
			CCMenuItemFarmer itemCat = CCMenuItemFarmer.fullItem(pinfo, this, "productItemPressed");
			CCMenuItemFarmer itemAll = CCMenuItemFarmer.fullItem(pinfo, this, "productItemPressed");
			
			// add item to buttonList
			productBtnList.add(itemCat);
			productBtnList.add(itemAll);
			
			// add item to "all" menu itemPage
			menuAll.addItem(itemAll);
					
			// find the corresponding category
			if (pinfo.category != null)
			{
				// The first product of a category creates that category's page. For example, the
				// first "farmer" product creates it and later "farmer" products reuse it. Products
				// with a null category appear only on "all".
				CCItemPage menuPage = categoryDict.get(pinfo.category);
				if (menuPage == null)
				{
					menuPage = createProductMenu();
					mainLayer_.addChild(menuPage);					
				}
				menuPage.addItem(itemCat);
				categoryDict.put(pinfo.category, menuPage);		
			}
		}
		
		// fill every category up to a whole number of pages with empty items
		Set<String> keys = categoryDict.keySet();
		i = keys.iterator();
		while (i.hasNext())
		{
			String key = (String)i.next();
			CCItemPage category = categoryDict.get(key);
			// This adds blank items until the count is a multiple of itemPerPage. For example, 8
			// items with 6 per page get 4 blanks, making 12. A page already at a multiple gets
			// none.
			while (category.size() % category.itemPerPage != 0)
			{
				// The blank items carry a null productInfo, which productItemPressed rejects.
				CCMenuItemFarmer item = CCMenuItemFarmer.fullItem(null, this, "productItemPressed");
				category.addItem(item);
			}
		}
		
		// currentCategory is already set when the tab is picked, so the "all" tab is selected here.
		setCurrentCategory("all");
	}
	
	// the product item is selected, show the confirm popup
	@Override
	public void productItemPressed (Object item)
	{
		ProductInfo info = ((CCMenuItemFarmer)item).productInfo;
		// Blank items and products outside the "farmer" category are ignored, even when they are
		// shown on the "all" page.
		if (info == null || !"farmer".equals(info.category))	return;
		
		// if not bought before
		if (!((CCMenuItemFarmer)item).isBought)
			super.productItemPressed(item);
	}
	
	// confirm the purchase
	@Override
	public boolean productSelected(Object _productBtn)
	{
		// The purchase runs only when the base class accepts the selection. The popup closes only
		// when buyProduct reports success. The method returns false in every case.
		if (super.productSelected(_productBtn))
		{
			CCMenuItemFarmer item = (CCMenuItemFarmer)_productBtn;
			ProductInfo info = item.productInfo;
			
			// if bought it, close this popup
			if (info.category.equals("farmer") && PlayerProfile.sharedProfile().buyProduct(info))
				PopupManager.sharedManager().hidePopup("FarmerPage");
		}
		
		return false;
	}
	
	// select the category
	@Override
	public boolean buttonPressed(Object _sender)
	{
		// The base class handles its own buttons first. The category toggles are checked only when
		// it declines the sender.
		if (super.buttonPressed(_sender))	return true;
		
		if (_sender == btnCategory1)
		{
			setCurrentCategory("all");
			return true;
		}
		else if (_sender == btnCategory2)
		{
			setCurrentCategory("farmer");
			return true;
		}
		
		return false;
	}
	
	// show and enable only the item page of the chosen category
	@Override
	public void setCurrentCategory(String category)
	{
		// Choosing the current category again returns early, so a repeated tab press does not send
		// the pages back to their first screen.
		if (currentCategory != null && currentCategory.equals(category))	return;
			
		super.setCurrentCategory(category);
			
		Set<String> keys = categoryDict.keySet();
		for (String key: keys)
		{
			CCItemPage itemPage = categoryDict.get(key);
			// Every page, hidden ones included, goes back to its first screen, so a tab that is
			// shown again starts at the top.
			itemPage.goToPage(0);
			if (key.equals(category))
			{
				itemPage.setVisible(true);
				itemPage.setEnable(true);
			}
			else
			{
				itemPage.setVisible(false);
				itemPage.setEnable(false);
			}
		}
		
		// if it's not the first time, then change the category page
		if (currentCategory != null)
		{
			// Categories other than "all" and "farmer" change the visible page but leave the tab
			// highlight as it was.
			if (category.equals("all"))
			{
				categoryPage.setItemSelected(btnCategory1);
			}
			else if (category.equals("farmer"))
			{
				categoryPage.setItemSelected(btnCategory2);
			}
		}
	}	
}
