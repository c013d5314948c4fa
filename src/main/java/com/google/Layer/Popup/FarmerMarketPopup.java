/*
 * Top-level market menu: four category tiles, each opening the SeedPage, DecorPage, FarmPage or
 * FarmerPage popup through PopupManager. It reuses the base popup's layout but hides the sun and
 * coin panels and turns off the back and buy buttons, leaving only the close button and the tiles
 * usable. The device back key acts as the close button. setIsEnabled, setOpacity and setColor also
 * pass their values to titleMenu, the separate menu that holds the tiles.
 */
package com.google.Layer.Popup;

import com.google.Control.CCMenuItemMarketCategory;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Object.Manager.PopupManager;
import com.google.Object.Manager.TutorialManager;
import com.lorrario.google.helloKittyGarden.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.ccColor3B;

/**
 * FarmerMarket popup
 */
public class FarmerMarketPopup extends FarmerMarketBasePopup {
    CCMenuItemMarketCategory                btnSeed;
    CCMenuItemMarketCategory                btnDecoration;
    CCMenuItemMarketCategory                btnFarm;
    CCMenuItemMarketCategory                btnFarmer;

    CCMenu                                  titleMenu;

    public static FarmerMarketPopup createFarmerMarketPopup() {
        return new FarmerMarketPopup();
    }

    public FarmerMarketPopup() {
        // "FarmerMarket" is the identifier this popup is registered under.
        super("FarmerMarket", GameActivity.sharedActivity().getResources().getString(R.string.FarmerMarket));
    }

    public CCLayer initBackgroundLayer() {
        CCLayer bg_ = super.initBackgroundLayer();

        // Hiding the panels also hides the total labels attached to them.
        sunBg.setVisible(false);
        coinBg.setVisible(false);

        return bg_;
    }

    public CCLayer initUiLayer() {
        CCLayer ui_ = super.initUiLayer();
        ui_.setPosition(0.0f, 0.0f);

        // Back and both buy buttons are disabled and hidden here, so the base layout shows only
        // close.
        btnBack.setIsEnabled(false);
        btnBack.setVisible(false);

        btnPurchaseSun.setIsEnabled(false);
        btnPurchaseSun.setVisible(false);

        btnPurchaseCoin.setIsEnabled(false);
        btnPurchaseCoin.setVisible(false);

        // category buttons
        btnSeed = CCMenuItemMarketCategory.item("image/popup/farmermarket/market_seeds.png", GameActivity.sharedActivity().getResources().getString(R.string.Seeds), this, "buttonPressed");
        btnDecoration = CCMenuItemMarketCategory.item("image/popup/farmermarket/market_decorations.png", GameActivity.sharedActivity().getResources().getString(R.string.Decorations), this, "buttonPressed");
        btnFarm = CCMenuItemMarketCategory.item("image/popup/farmermarket/market_farms.png", GameActivity.sharedActivity().getResources().getString(R.string.Enhancements), this, "buttonPressed");
        btnFarmer = CCMenuItemMarketCategory.item("image/popup/farmermarket/market_farmers.png", GameActivity.sharedActivity().getResources().getString(R.string.Farmer), this, "buttonPressed");

        // Tiles form a 2x2 grid: x = ±200, with the top row at y = 100 and the bottom row at y =
        // -170.
        btnSeed.setPosition(-200.0f, 100.0f);
        btnDecoration.setPosition(-200.0f, -170.0f);
        btnFarm.setPosition(200.0f, -170.0f);
        btnFarmer.setPosition(200.0f, 100.0f);

        titleMenu = CCMenu.menu(btnSeed, btnDecoration, btnFarm, btnFarmer);
        titleMenu.setPosition(0.0f, 0.0f);

        btnPurchaseSun.setIsEnabled(false);
        btnPurchaseCoin.setIsEnabled(false);
        btnPurchaseSun.setVisible(false);
        btnPurchaseCoin.setVisible(false);

        ui_.addChild(titleMenu);

        return ui_;
    }

    @Override
    public boolean buttonPressed(Object sender)
    {
        boolean handled = true;
        // The cast requires every sender to be a CCMenuItem.
        CCMenuItem _item = (CCMenuItem)sender;

        // The base handles close first; only unhandled taps are checked against the tiles.
        if(!super.buttonPressed(_item))
        {
            if(_item==btnSeed)
            {
                PopupManager.sharedManager().showPopup("SeedPage");
            }
            else if(_item==btnDecoration)
            {
                PopupManager.sharedManager().showPopup("DecorPage");
            }
            else if(_item==btnFarm)
            {
                PopupManager.sharedManager().showPopup("FarmPage");
            }
            else if(_item==btnFarmer)
            {
                PopupManager.sharedManager().showPopup("FarmerPage");
            }
            else
            {
                handled = false;
            }
        }
        return handled;
    }

    @Override
    public void onBackPress()
    {
        // The device back key is treated as a tap on close.
        this.buttonPressed(btnClose);
    }

    /**
     * Empty override, so tutorial endings no longer show the buy buttons this popup keeps hidden.
     */
    public void tutorialManager(Object sender, TutorialManager.TutorialManagerDelegate.TMDOption opt, TutorialManager.TutorialIndex index)
    {
    }

    @Override
    public void setIsEnabled(boolean _isEnabled)
    {
        super.setIsEnabled(_isEnabled);
        // Reads isEnabled_ after super has set it, so the tile menu's touch state follows the
        // popup's.
        titleMenu.setIsTouchEnabled(isEnabled_);
    }

    @Override
    public void setOpacity(int opacity)
    {
        super.setOpacity(opacity);
        titleMenu.setOpacity(opacity);
    }

    @Override
    public void setColor(ccColor3B color)
    {
        super.setColor(color);
        titleMenu.setColor(color);
    }
}
