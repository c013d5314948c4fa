/*
 * Builds the seed shop popup: a row of category toggle buttons above one scrollable product page
 * per seed category, plus an "all" page. loadProductInfo copies the market's seed list and creates
 * two buttons per seed, one for the "all" page and one for the seed's own category page. It then
 * pads every page to whole rows and shows "all" first. Category taps go through buttonPressed to
 * setCurrentCategory, which shows one page and hides the rest. Product taps go through
 * productSelected, which asks PlayerProfile to hold a seed and closes the page or shows a warning.
 * The popup registers as a tutorial delegate so the back button stays hidden and disabled until
 * every tutorial is finished.
 */
package com.google.Layer.Popup;

import com.google.Control.CCItemPage;
import com.google.Control.CCMenuItemProduct;
import com.google.Control.CCMenuItemSeed;
import com.google.Control.CCRadioMenu;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Object.FarmerMarket;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.google.Object.Manager.TutorialManager;
import com.google.Object.ProductInfo;
import com.lorrario.google.helloKittyGarden.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;

//*********************************************************************************
//
// Seed Page implementation
//
//*********************************************************************************
public class SeedPagePopup extends ProductPagePopup implements TutorialManager.TutorialManagerDelegate { 

	/************************************************************ 
	 * static part
	 ************************************************************/	
	public static SeedPagePopup createSeedPagePopup() {
		return new SeedPagePopup();
	}

	/************************************************************ 
	 * Cocos2d methods
	 ************************************************************/	
	public SeedPagePopup() {
		// The key "SeedPage" is the same one productSelected passes to hidePopup to close this
		// popup.
		super("SeedPage", GameActivity.sharedActivity().getString(R.string.Seeds));
		// Registering here lets tutorialManager receive endTutorial and reveal the back button
		// while the popup already exists.
		TutorialManager.sharedManager().addDelegate(this);
		
		// The back button is shown and enabled only once all tutorials are finished; during a
		// tutorial it is both hidden and disabled.
		if(TutorialManager.sharedManager().isTutorialAllFinished()){
			btnBack.setVisible(true);
			btnBack.setIsEnabled(true);
		} else {
			btnBack.setVisible(false);
			btnBack.setIsEnabled(false);
		}
	}

	@Override
	public CCLayer initUiLayer() {
		
		// The region code from resources selects the localized category image files below.
		final String _regionCode = GameActivity.sharedActivity().getResources().getString(R.string.RegionCode);
		// The base class builds the shared UI layer first; the category row is added on top of it.
		CCLayer layer_ = super.initUiLayer();
		
		// Each toggle has an off image and an on image, and each image item uses the same file for
		// its normal and pressed states.
		btnCategory1 = CCMenuItemToggle.item(
				this,
				"buttonPressed",
				CCMenuItemImage.item("image/popup/farmermarket/category/category_all_off_" + _regionCode + ".png", "image/popup/farmermarket/category/category_all_off_" + _regionCode + ".png"),
				CCMenuItemImage.item("image/popup/farmermarket/category/category_all_on_" + _regionCode + ".png", "image/popup/farmermarket/category/category_all_on_" + _regionCode + ".png")
		);
		
		btnCategory2 = CCMenuItemToggle.item(
				this,
				"buttonPressed",
				CCMenuItemImage.item("image/popup/farmermarket/category/category_fruit_off_" + _regionCode + ".png", "image/popup/farmermarket/category/category_fruit_off_" + _regionCode + ".png"),
				CCMenuItemImage.item("image/popup/farmermarket/category/category_fruit_on_" + _regionCode + ".png", "image/popup/farmermarket/category/category_fruit_on_" + _regionCode + ".png")
		);
		
		btnCategory3 = CCMenuItemToggle.item(
				this,
				"buttonPressed",
				CCMenuItemImage.item("image/popup/farmermarket/category/category_vegatable_off_" + _regionCode + ".png", "image/popup/farmermarket/category/category_vegatable_off_" + _regionCode + ".png"),
				CCMenuItemImage.item("image/popup/farmermarket/category/category_vegatable_on_" + _regionCode + ".png", "image/popup/farmermarket/category/category_vegatable_on_" + _regionCode + ".png")
		);
		
		btnCategory4 = CCMenuItemToggle.item(
				this,
				"buttonPressed",
				CCMenuItemImage.item("image/popup/farmermarket/category/category_grain_off_" + _regionCode + ".png", "image/popup/farmermarket/category/category_grain_off_" + _regionCode + ".png"),
				CCMenuItemImage.item("image/popup/farmermarket/category/category_grain_on_" + _regionCode + ".png", "image/popup/farmermarket/category/category_grain_on_" + _regionCode + ".png")
		);
		
		// The fifth slot has no target or selector and shows only an empty tab image; it is
		// disabled below so it can't be chosen.
		btnCategory5 = CCMenuItemToggle.item(
			null,
			null,
			CCMenuItemImage.item("image/popup/farmermarket/category/category_empty.png", "image/popup/farmermarket/category/category_empty.png")
		);
		
		
        // All five toggles go into one radio menu, which setCurrentCategory uses to mark the
        // active tab.
        categoryPage = new CCRadioMenu(btnCategory1, btnCategory2, btnCategory3, btnCategory4, btnCategory5);
        categoryPage.alignItemsHorizontally(0f);
        categoryPage.setPosition(-140.f, -230.f);
        layer_.addChild(categoryPage);
        
        // Disabled after it is added to the menu so the empty tab never reacts to touches.
        btnCategory5.setIsEnabled(false);
		
		return layer_;
	}

	@Override
	public void loadProductInfo(){
		
		super.loadProductInfo();
		
		// Load Data
		{
			// A new ArrayList is built from the market's list, so adding to or removing from
			// productInfoList leaves the market's list unchanged.
			productInfoList = new ArrayList<ProductInfo>(FarmerMarket.sharedMarket().seedProductList);
			
			// All products page
			CCMenuItemSeed categoryBtn, allBtn;
			CCItemPage mainPage = createProductMenu();
			mainLayer_.addChild(mainPage);			
			
			// The "all" key must match the string used by btnCategory1 and setCurrentCategory.
			this.categoryDict.put("all", mainPage);

			for (ProductInfo pinfo : productInfoList) {
				ProductInfo.SeedInfo info = (ProductInfo.SeedInfo)pinfo;
				
	
				// Each seed gets two separate button nodes because one node can sit in only one
				// page; both are kept in productBtnList.
				categoryBtn = CCMenuItemSeed.fullItem(info, this, "productItemPressed");
				allBtn = CCMenuItemSeed.fullItem(info, this, "productItemPressed");
				
				productBtnList.add(categoryBtn);
				productBtnList.add(allBtn);
				
				//allBtn goes into the "all" page, categoryBtn into its category page
				mainPage.addItem(allBtn);

				// A seed with a null category appears only on the "all" page.
				if (null != info.category) {
					//Other pages with same category
					CCItemPage page = this.categoryDict.get(info.category);
					// The first seed of a category creates that category's page. Putting the page
					// back for later seeds just overwrites the same entry.
					if (null == page) {
						page = createProductMenu();
						mainLayer_.addChild(page);
					}
					
					page.addItem(categoryBtn);
					this.categoryDict.put(info.category, page);
				}
			}
			
			// Pages are padded with filler buttons up to a multiple of itemPerPage. For example,
			// with 6 per page and 8 seeds, 4 fillers bring the page to 12. A page that is already
			// full stays as it is.
			Set<String> keys = categoryDict.keySet();
			for (String currentKey : keys) {
				CCItemPage currentPage = this.categoryDict.get(currentKey);
				
				// Fill remaining rows with empty buttons
				while (currentPage.size() % currentPage.itemPerPage != 0) {
					// Fillers carry null product info, which productItemPressed ignores.
					CCMenuItemSeed fillerBtn = CCMenuItemSeed.fullItem(null, this, "productItemPressed");
					currentPage.addItem(fillerBtn);
				}
			}
			
			// This runs after every page exists, so it can hide all of them except "all".
			setCurrentCategory("all");
		}
		
	}

	@Override
	public void productItemPressed(Object item) {		
		// Filler buttons have no product info, so taps on them are dropped here.
		ProductInfo info = ((CCMenuItemProduct) item).productInfo;
		if(null == info)
			return;
		
		this.productSelected(item);
	}
	
	@Override
	public boolean productSelected(Object _productBtn) {
		
		// Work is done only when the base class accepts the selection. The method returns false on
		// every path.
		if (super.productSelected(_productBtn)) {
			
			CCMenuItemProduct senderItem = ((CCMenuItemProduct)_productBtn);
		
			// After the tutorial, the tapped seed is held. During the tutorial, the fixed tutorial
			// seed is held whatever button was tapped.
			if ( TutorialManager.sharedManager().isTutorialAllFinished() ) {
			
				// Try to hold product
				if (PlayerProfile.sharedProfile().holdProduct(senderItem.productInfo)) {
					// The seed is already held when its level is checked. If the farm's level is
					// below the seed's level, a large "WrongSeed" warning opens and this page
					// stays open; otherwise the page closes.
					if(PlayerProfile.sharedProfile().currentFarm.level < senderItem.productInfo.level) {
						// Show wrong seed warning
						HashMap<String, Object> attr = new HashMap<String, Object>();
						attr.put("InsufficientFundType", "WrongSeed");
						PopupManager.sharedManager().showPopup("WarningLarge", attr);
					} else {
						PopupManager.sharedManager().hidePopup("SeedPage");
					}
				}
				
			}else{
				if (PlayerProfile.sharedProfile().holdProduct(ProductInfo.TutorialSeedInfo.info()))
					PopupManager.sharedManager().hidePopup("SeedPage");
			}
		}
		
		return false;
	}

	@Override
	public boolean buttonPressed(Object _sender){
		// dismiss stays true when the base class handled the tap or a category tab matched, and
		// becomes false for any other sender.
		boolean dismiss = true;
				
		if(!super.buttonPressed(_sender)){
			// These category keys must equal the seeds' category strings. If no seed uses one of
			// them, there is no page for it and selecting that tab hides every page.
			if (_sender == btnCategory1) {
				this.setCurrentCategory("all");
			}
			else if (_sender == btnCategory2) {
				this.setCurrentCategory("fruit");
			}
			else if (_sender == btnCategory3) {
				this.setCurrentCategory("vegetable");
			}
			else if (_sender == btnCategory4) {
				this.setCurrentCategory("grain");
			}
			else{
				dismiss = false;
			}
		}
		
		
		return dismiss;
	}

	@Override
	public void resetPlayerProfile(Object _sender) {
		// After a profile reset, the back button is re-checked with the same rule as in the
		// constructor.
		super.resetPlayerProfile(_sender);
		
		//Refresh special buttons
		if(TutorialManager.sharedManager().isTutorialAllFinished()){
			btnBack.setVisible(true);
			btnBack.setIsEnabled(true);
		} else {
			btnBack.setVisible(false);
			btnBack.setIsEnabled(false);
		}
	}
	/************************************************************ 
	 * User define methods
	 ************************************************************/
	@Override
	public void tutorialManager(Object sender, TutorialManager.TutorialManagerDelegate.TMDOption opt,
			TutorialManager.TutorialIndex index) {
		// Only endTutorial is acted on, and it can only reveal the back button, never hide it.
		super.tutorialManager(sender, opt, index);

		switch (opt) {
		case endTutorial:
			if(((TutorialManager)sender).isTutorialAllFinished()){
				btnBack.setVisible(true);
				btnBack.setIsEnabled(true);
			}
			
			break;
		default:
			//keep silence
			break;
		}
	}

	@Override
	public void setCurrentCategory(String _category) {
		// Re-selecting the current category does nothing, so its page keeps its position. On the
		// first call currentCategory is null, so the body runs.
		if ((null == this.currentCategory) || !this.currentCategory.equals(_category)) {			
			super.setCurrentCategory(_category);
			
			Set<String> keys = categoryDict.keySet();
			for (String currentKey : keys) {
				CCItemPage currentPage = this.categoryDict.get(currentKey);
				// Every page is sent back to its first page. Only the page whose key matches is
				// made visible and touchable.
				currentPage.goToPage(0);
				
				if (currentKey.equals(_category)) {
					currentPage.setVisible(true);
					currentPage.setEnable(true);
				}
				else {
					currentPage.setVisible(false);
					currentPage.setEnable(false);
				}
			}
			
			// The radio tab is synced to the category. Any key other than these four leaves the
			// tab selection unchanged.
			if (_category.equals("all")) {
				categoryPage.setItemSelected(btnCategory1);
			}
			else if(_category.equals("fruit")) {
				categoryPage.setItemSelected(btnCategory2);
			}
			else if(_category.equals("vegetable")) {
				categoryPage.setItemSelected(btnCategory3);
			}
			else if(_category.equals("grain")) {
				categoryPage.setItemSelected(btnCategory4);
			}
		}
	}
}
