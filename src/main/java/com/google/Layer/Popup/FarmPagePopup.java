/*
 * Builds the farm shop page: a row of category toggles, one paged item list per product category
 * plus an "all" list, and the handling that turns item taps into purchases and farm changes.
 * initUiLayer adds the category toggles on top of the base UI. loadProductInfo fills categoryDict
 * with pages from the market's farm product list, pads them, and shows "all" through
 * setCurrentCategory. A tap goes from productItemPressed to productSelected. For a farm that is
 * not the current one, productSelected stores it in the profile's changingFarm and opens a
 * Confirmation popup, and confirmationPopup applies or drops it when the answer comes back.
 */
package com.google.Layer.Popup;

import com.google.Control.CCItemPage;
import com.google.Control.CCMenuItemFarm;
import com.google.Control.CCRadioMenu;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Object.FarmerMarket;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.google.Object.ProductInfo;
import com.lorrario.google.helloKittyGarden.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;

/**
 * Farm Market page
 */
public class FarmPagePopup extends ProductPagePopup {
    /**
     * Factory; it returns a fresh instance and does no other setup.
     */
    public static FarmPagePopup createFarmPagePopup() {
        return new FarmPagePopup();
    }
    public FarmPagePopup() {
        // The identifier "FarmPage" is the same name later passed to PopupManager.hidePopup to
        // close this page; the title is the localized Enhancements string.
        super("FarmPage", GameActivity.sharedActivity().getResources().getString(R.string.Enhancements));
    }

    @Override
    public CCLayer initUiLayer() {
        // The base UI layer is built first, so the category menu is added on top of what it holds.
        CCLayer ui_ = super.initUiLayer();

        // category menu.
        String _regionCode= GameActivity.sharedActivity().getResources().getString(R.string.RegionCode);
        // Each toggle has an off state first and an on state second; both images inside each state
        // are the same file, so the visible change comes only from the toggle's state. Taps reach
        // buttonPressed by selector name.
        btnCategory1 = CCMenuItemToggle.item(this, "buttonPressed",
                CCMenuItemImage.item("image/popup/farmermarket/category/category_all_off_"+_regionCode+".png","image/popup/farmermarket/category/category_all_off_"+_regionCode+".png"),

                CCMenuItemImage.item("image/popup/farmermarket/category/category_all_on_"+_regionCode+".png","image/popup/farmermarket/category/category_all_on_"+_regionCode+".png"));
        btnCategory2 = CCMenuItemToggle.item(this, "buttonPressed",
                CCMenuItemImage.item("image/popup/farmermarket/category/category_farm_off_"+_regionCode+".png","image/popup/farmermarket/category/category_farm_off_"+_regionCode+".png"),
                CCMenuItemImage.item("image/popup/farmermarket/category/category_farm_on_"+_regionCode+".png","image/popup/farmermarket/category/category_farm_on_"+_regionCode+".png"));
        btnCategory3 = CCMenuItemToggle.item(this, "buttonPressed",
                CCMenuItemImage.item("image/popup/farmermarket/category/category_potion_off_"+_regionCode+".png","image/popup/farmermarket/category/category_potion_off_"+_regionCode+".png"),
                CCMenuItemImage.item("image/popup/farmermarket/category/category_potion_on_"+_regionCode+".png","image/popup/farmermarket/category/category_potion_on_"+_regionCode+".png"));
        // Slots four and five only fill out the row: one blank image, no target, and they are
        // disabled after being added to the menu.
        btnCategory4 = CCMenuItemToggle.item(null, null,
                CCMenuItemImage.item("image/popup/farmermarket/category/category_empty.png","image/popup/farmermarket/category/category_empty.png"));
        btnCategory5 = CCMenuItemToggle.item(null, null,
                CCMenuItemImage.item("image/popup/farmermarket/category/category_empty.png","image/popup/farmermarket/category/category_empty.png"));


        // setCurrentCategory selects one of these toggles through setItemSelected to mark the
        // shown category.
        categoryPage = new CCRadioMenu(btnCategory1, btnCategory2, btnCategory3, btnCategory4, btnCategory5);
        // Zero padding places the five toggles edge to edge; the position is relative to the UI
        // layer.
        categoryPage.alignItemsHorizontally(0.0f);
        categoryPage.setPosition(-140.0f, -230.0f);
        ui_.addChild(categoryPage);

        // Disabled only after being placed in the menu, so the blank slots still take up space but
        // ignore taps.
        btnCategory4.setIsEnabled(false);
        btnCategory5.setIsEnabled(false);

        return ui_;
    }

    @Override
    public void loadProductInfo() {
        // Base loading runs first; categoryDict, productBtnList and mainLayer_ used below are
        // base-class fields.
        super.loadProductInfo();

        // create product info list
        productInfoList = new ArrayList<ProductInfo>(FarmerMarket.sharedMarket().farmProductList);

        // create a category page for all and insert items
        CCItemPage allPage = this.createProductMenu();
        // Every page is a child of mainLayer_, and setCurrentCategory hides or shows it by its key
        // in categoryDict.
        mainLayer_.addChild(allPage);
        // "all" is also the key that buttonPressed and the final setCurrentCategory call use.
        categoryDict.put("all", allPage);

        // Each entry is cast to ProductInfo.FarmInfo, so the market's farm list must hold only
        // FarmInfo objects or a ClassCastException is thrown.
        for(ProductInfo pinfo : productInfoList)
        {
            // Each product gets two separate button instances because a cocos2d node can have only
            // one parent. allItem goes on the "all" page and categoryItem on its own category page.
            CCMenuItemFarm categoryItem = CCMenuItemFarm.fullItem((ProductInfo.FarmInfo)pinfo, this, "productItemPressed");
            CCMenuItemFarm allItem = CCMenuItemFarm.fullItem((ProductInfo.FarmInfo)pinfo, this, "productItemPressed");

            // Both button instances are kept in productBtnList, so it holds two entries per
            // product.
            productBtnList.add(categoryItem);
            productBtnList.add(allItem);

            // add to all menu
            allPage.addItem(allItem);

            // A product with a null category appears only on the "all" page.
            if(pinfo.category!=null)
            {
                // The first product of a category creates its page and later ones reuse it. For
                // example, categories farm, potion, farm give pages "all", "farm" and "potion",
                // with two items on "farm".
                CCItemPage page = categoryDict.get(pinfo.category);
                if(page==null)
                {
                    page = this.createProductMenu();
                    mainLayer_.addChild(page);
                }
                page.addItem(categoryItem);
                // Stores a newly created page; for an existing page it puts back the same object.
                categoryDict.put(pinfo.category, page);
            }
        }

        // pad each category page to a multiple of itemPerPage
        Set<String> keys = categoryDict.keySet();
        // Padding applies to every page, including "all".
        Iterator<String> i = keys.iterator();
        while(i.hasNext())
        {
            String k=i.next();
            CCItemPage cat=categoryDict.get(k);
            // Adds fillers until the size is a whole number of pages. For example, with
            // itemPerPage 6 and 8 items, 8 % 6 = 2, so four fillers are added to reach 12. A page
            // already at a multiple, such as 6 or 12, gets none.
            while ((cat.size() % cat.itemPerPage)!=0)
            {
                // fill cat with empty cat
                CCMenuItemFarm fillerItem = CCMenuItemFarm.fullItem(null, this, "productItemPressed");
                cat.addItem(fillerItem);
            }
        }

        // show the all page as default
        this.setCurrentCategory("all");
   }

    /**
     * Chooses between direct selection and base handling. A filler (null productInfo) goes to the
     * base. A farm whose button is marked bought, or a potion the profile counts as bought more
     * than zero times, goes to productSelected. Every other tap goes to the base handler.
     */
    @Override
    public void productItemPressed(Object _productBtn)
    {
        CCMenuItemFarm _btn = (CCMenuItemFarm)_productBtn;
        // Checked first so the later branches can safely read productInfo.category.
        if(_btn.productInfo==null)
        {
            super.productItemPressed(_productBtn);
        }
        else if("farm".equals(_btn.productInfo.category) && _btn.isBought)
        {
            this.productSelected(_productBtn);
        }
        else if("potion".equals(_btn.productInfo.category) && PlayerProfile.sharedProfile().boughtProduct(_btn.productInfo)>0)
        {
            this.productSelected(_productBtn);
        }
        else if("potion".equals(_btn.productInfo.category) && PlayerProfile.sharedProfile().boughtProduct(_btn.productInfo)>0)
        {
            this.productSelected(_productBtn);
        }
        else
        {
            super.productItemPressed(_productBtn);
        }
    }

    /**
     * Acts only when the base productSelected returns true. For a farm that is owned or bought
     * here, and is not already the current farm, it stages the change and asks for confirmation.
     * For a potion it buys it, then holds it, and closes the page only if holding succeeds. The
     * method returns false on every path.
     */
    @Override
    public boolean productSelected(Object _productBtn)
    {
        if(super.productSelected(_productBtn))
        {
            CCMenuItemFarm _btn = (CCMenuItemFarm)_productBtn;
            if("farm".equals(_btn.productInfo.category))
            {
                // Short-circuit: buyProduct is called only when the button is not already marked
                // bought, so an owned farm is not charged again.
                if(_btn.isBought || PlayerProfile.sharedProfile().buyProduct(_btn.productInfo))
                {
                    // change farm
                    // player replace _btn.productInfo to current farm
                    if(_btn.productInfo!=PlayerProfile.sharedProfile().currentFarm)
                    {
                        // The pending farm lives in the shared profile; confirmationPopup reads it
                        // to apply the change and then clears it.
                        PlayerProfile.sharedProfile().changingFarm = (ProductInfo.FarmInfo)_btn.productInfo;
                        // ask for confirmation
                        HashMap<String, Object> _attr = new HashMap<String, Object>();
                        // ConfirmType reads isBought as the button holds it: true asks
                        // "ChangeFarm", false asks "BuyFarm".
                        _attr.put("ConfirmType", (_btn.isBought ? "ChangeFarm" : "BuyFarm"));
                        // showAdhocPopup can return null, so the delegate is set only when a popup
                        // came back; the answer then arrives in confirmationPopup.
                        ConfirmationPopup confirm_ = (ConfirmationPopup) PopupManager.sharedManager().showAdhocPopup("Confirmation", _attr);
                        if (confirm_ != null) {
                            confirm_.confirmationDelegate = this;
                        }
                    }
                }
            }
            else if("potion".equals(_btn.productInfo.category))
            {
                // Buying must succeed before holding is attempted, and the page closes only when
                // holding also succeeds.
                if(PlayerProfile.sharedProfile().buyProduct(_btn.productInfo))
                {
                    // hold potion
                    if(PlayerProfile.sharedProfile().holdProduct(_btn.productInfo))
                    {
                        PopupManager.sharedManager().hidePopup("FarmPage");
                    }
                }
            }
            else if("potion".equals(_btn.productInfo.category))
            {
                if(PlayerProfile.sharedProfile().buyProduct(_btn.productInfo))
                {
                    // hold potion
                    if(PlayerProfile.sharedProfile().holdProduct(_btn.productInfo))
                    {
                        PopupManager.sharedManager().hidePopup("FarmPage");
                    }
                }
            }
        }

        return false;
    }

    /**
     * The base class gets the first chance, for example the close button. Only when it declines
     * are the category toggles mapped to setCurrentCategory. The result is true whenever the base
     * or a branch here handled the sender.
     */
    @Override
    public boolean buttonPressed(Object _sender) {
       boolean handled = true;
        if(!super.buttonPressed(_sender))
        {
            if(_sender==btnCategory1)
            {
                // show all product
                this.setCurrentCategory("all");
            }
            else if(_sender==btnCategory2)
            {
                // show farm
                this.setCurrentCategory("farm");
            }
            else if(_sender==btnCategory3)
            {
                // show potion
                this.setCurrentCategory("potion");
            }
            else if(_sender==btnCategory4)
            {
                // show potion
                this.setCurrentCategory("potion");
            }
            else
            {
                // Any other sender is reported as unhandled.
                handled = false;
            }
        }

        return handled;
    }

    /**
     * Does nothing when the requested category is already current, so tapping the same toggle
     * again does not rewind its pages.
     */
    @Override
    public void setCurrentCategory(String _category)
    {
        if(currentCategory==null || !currentCategory.equals(_category))
        {
            super.setCurrentCategory(_category);

            // show and hide
            Set<String> keys = categoryDict.keySet();
            Iterator<String> i = keys.iterator();
            while(i.hasNext())
            {
                String k=i.next();
                CCItemPage cat=categoryDict.get(k);
                // Every page is rewound to its first page, so returning to a category starts at
                // the top.
                cat.goToPage(0);
                // Only the page whose key matches is shown and enabled; every other page is hidden
                // and disabled so its items ignore touches.
                if(k.equals(_category))
                {
                    cat.setVisible(true);
                    cat.setEnable(true);
                }
                else
                {
                    cat.setVisible(false);
                    cat.setEnable(false);
                }
            }

            // pick the button
            if (currentCategory!=null)
            {
                if(_category.equals("all"))
                {
                    // show all product
                    categoryPage.setItemSelected(btnCategory1);
                }
                else if(_category.equals("farm"))
                {
                    // show farm
                    categoryPage.setItemSelected(btnCategory2);
                }
                else if(_category.equals("potion"))
                {
                    // show potion
                    categoryPage.setItemSelected(btnCategory3);
                }
                else if(_category.equals("potion"))
                {
                    categoryPage.setItemSelected(btnCategory4);
                }
            }
        }
    }

    /**
     * Handles two kinds of confirmation. When itemProduct is set, the base class handles it.
     * Otherwise it is the farm change opened by productSelected: on yes, the shop closes and the
     * staged farm is applied; on no, a WarningLarge popup shows with InsufficientFundType
     * "FarmStored".
     */
    @Override
    public void confirmationPopup(Object _sender, boolean _selected)
    {
        // product confirmations are handled by the base class
        if(itemProduct!=null)
        {
            super.confirmationPopup(_sender, _selected);
        }
        else
        {
            ConfirmationPopup confirmPopup = (ConfirmationPopup) _sender;
            // The confirmation popup is hidden first on either answer.
            confirmPopup.hide();
            if (_selected) {
                // close the shop
                PopupManager.sharedManager().hidePopup("FarmPage");

                // change farm
                PlayerProfile.sharedProfile().changeFarm(PlayerProfile.sharedProfile().changingFarm);
            } else {
                // insufficient amount
                HashMap<String, Object> _attr = new HashMap<String, Object>();
                _attr.put("InsufficientFundType", "FarmStored");
                PopupManager.sharedManager().showAdhocPopup("WarningLarge", _attr);
            }
            // The staged farm is cleared after either answer, so a later confirmation cannot apply
            // it again.
            PlayerProfile.sharedProfile().changingFarm = null;
        }
    }
}
