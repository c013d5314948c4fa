/*
 * Shared base for the market popups: a market background with sun and coin panels, labels showing
 * the player's sun and coin totals, and back, buy-sun and buy-coin buttons. The constructor
 * registers it with PlayerProfile and TutorialManager, so total updates, profile resets and
 * tutorial endings arrive here. initBackgroundLayer has to run before initMainLayer and
 * initUiLayer, because both read background, sunBg and coinBg. The buy buttons stay hidden and
 * disabled until every tutorial is finished, or until the TutorialIndex_BasicFinish2 tutorial
 * ends. Taps go to BasePopup first; otherwise they open InAppPurchase or CurrencyTransfer, tagged
 * with this popup's identifier, or call backPopup.
 */
package com.google.Layer.Popup;

import android.util.Log;

import com.google.Control.CCMenuItemHighlight;
import com.google.HelloKittysGarden.G;
import com.google.Object.Farmer;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.google.Object.Manager.TutorialManager;
import com.google.Object.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

/**
 * FarmerMarket popup
 */
public class FarmerMarketBasePopup extends BasePopup implements PlayerProfile.PlayerProfileDelegate, TutorialManager.TutorialManagerDelegate{
    /**
     * The back button and the device back key both end up in backPopup.
     */
    CCMenuItemHighlight                     btnBack;
    CCMenuItemHighlight                     btnPurchaseSun;
    CCMenuItemHighlight                     btnPurchaseCoin;

    /**
     * These labels are children of sunBg and coinBg, and the profile callbacks below rewrite their
     * text.
     */
    CCLabel                                 sunValue;
    CCLabel                                 coinValue;

    /**
     * The background's size sets where the close and back buttons sit in the corners.
     */
    CCSprite background;
    CCSprite sunBg ;
    CCSprite coinBg;


    public FarmerMarketBasePopup(String _identifier, String _title) {
        super(_identifier, _title);
        // Registering here, at construction, lets profile and tutorial events reach this popup's
        // callbacks below.
        PlayerProfile.sharedProfile().addDelegate(this);
        TutorialManager.sharedManager().addDelegate(this);
    }

    public CCLayer initBackgroundLayer()
    {
        CCLayer bg_ = CCLayer.node();
        bg_.setPosition(0.0f, 0.0f);

        background = CCSprite.sprite("image/popup/farmermarket/market_bg.png");
        background.setPosition(0.0f, 0.0f);
        bg_.addChild(background);

        sunBg = CCSprite.sprite("image/popup/farmermarket/market_sun.png");
        // An x anchor of 0.9 places the point at 90% of the panel's width at x = 400, so most of
        // the panel lies left of it. The coin panel uses the same x and sits 70 points lower.
        sunBg.setAnchorPoint(0.9f, 0.5f);
        sunBg.setPosition(400.0f, -200.0f);
        bg_.addChild(sunBg);

        coinBg = CCSprite.sprite("image/popup/farmermarket/market_coin.png");
        coinBg .setAnchorPoint(0.9f, 0.5f);
        coinBg .setPosition(400.0f, -270.0f);
        bg_.addChild(coinBg);

        return bg_;
    }

    public CCLayer initMainLayer()
    {
        CCLayer main_ = CCLayer.node();

        // Shows the current total as a whole number, right-aligned in a 200 by 36 box at size 32.
        sunValue = CCLabel.makeLabel(String.format("%d", PlayerProfile.sharedProfile().currentSun()), CGSize.make(200,36), CCLabel.TextAlignment.RIGHT, G._getFont("Arial-BoldMT"), 32);
        sunValue.setAnchorPoint(1.0f, 0.5f);
        sunValue.setColor(G.FarmtasticDarkBrown);
        // x = width * 0.9 - 40 puts the label's right edge 40 points left of the panel's anchor
        // point; for a 300-wide panel that is 230. y is half the height plus 4, which centers the
        // text with a slight upward shift.
        sunValue.setPosition(sunBg.getContentSize().width*sunBg.getAnchorPoint().x-40.0f, sunBg.getContentSize().height/2.0f+4.0f);
        sunBg.addChild(sunValue);

        coinValue = CCLabel.makeLabel(String.format("%d", PlayerProfile.sharedProfile().currentCoin()), CGSize.make(200,36), CCLabel.TextAlignment.RIGHT, G._getFont("Arial-BoldMT"), 32);
        coinValue.setAnchorPoint(1.0f, 0.5f);
        coinValue.setColor(G.FarmtasticDarkBrown);
        coinValue.setPosition(coinBg.getContentSize().width*coinBg.getAnchorPoint().x-40.0f, coinBg.getContentSize().height/2.0f+4.0f);
        // The labels hang off the panel sprites rather than main_, so they move and hide with the
        // panels, and main_ is returned empty.
        coinBg.addChild(coinValue);

        return main_;
    }

    @Override
    public CCLayer initUiLayer() {
        // The base layer supplies btnClose and basicUiMenu, which are used below.
        CCLayer ui_ = super.initUiLayer();

        // menu layer
        CGSize bgSize = background.getContentSize();

        // Places close in the top-right corner with a 10-point inset: x = bgW/2 - closeW/2 - 10.
        // With an 800-wide background and a 60-wide button, x = 400 - 30 - 10 = 360.
        btnClose.setPosition(bgSize.width/2.0f-btnClose.getContentSize().width/2.0f-10.0f, bgSize.height/2.0f-btnClose.getContentSize().height/2.0f-10.0f);

        btnBack = CCMenuItemHighlight.item("image/popup/btncircle_back.png", this, "buttonPressed");
        // The back button mirrors close into the top-left corner.
        btnBack.setPosition(-bgSize.width/2.0f+btnBack.getContentSize().width/2.0f+10.0f, bgSize.height/2.0f-btnBack.getContentSize().height/2.0f-10.0f);
        basicUiMenu.addChild(btnBack);

        btnPurchaseSun = CCMenuItemHighlight.item("image/popup/btn_marketadd.png", this, "buttonPressed");
        // Each buy button sits on its panel's anchor point, which is 90% across the panel.
        btnPurchaseSun.setPosition(sunBg.getPosition());
        basicUiMenu.addChild(btnPurchaseSun);

        btnPurchaseCoin = CCMenuItemHighlight.item("image/popup/btn_marketadd.png", this, "buttonPressed");
        btnPurchaseCoin.setPosition(coinBg.getPosition());
        basicUiMenu.addChild(btnPurchaseCoin);

        // Kept hidden and disabled until all tutorials are done; tutorialManager turns them back
        // on.
        if (!TutorialManager.sharedManager().isTutorialAllFinished())
        {
            btnPurchaseSun.setIsEnabled(false);
            btnPurchaseCoin.setIsEnabled(false);
            btnPurchaseSun.setVisible(false);
            btnPurchaseCoin.setVisible(false);
        }

        return ui_;
    }

    /**
     * Does nothing in this class; both the back button and onBackPress reach it.
     */
    public void backPopup()
    {
    }

    @Override
    public boolean buttonPressed(Object _sender) {
        boolean handled = true;
        if(!super.buttonPressed(_sender))
        {
           Log.d("farmermarketbase","loading popup yeah");
            if(_sender==btnPurchaseSun)
            {
                // show purchase page
                HashMap<String, Object> _attr = new HashMap<String, Object>();
                // IAPSource passes this popup's identifier to the purchase popup.
                _attr.put("IAPSource", this.identifier_);
                Log.d("farmermarketbase","loading InAppPurchase");
                PopupManager.sharedManager().showPopup("InAppPurchase", _attr);
            }
            else if(_sender==btnPurchaseCoin)
            {
                // show currency transfer page
                HashMap<String, Object> _attr = new HashMap<String, Object>();
                _attr.put("CurrencyTransferSource", this.identifier_);
                Log.d("farmermarketbase", "loading CurrencyTransfer");
                PopupManager.sharedManager().showPopup("CurrencyTransfer", _attr);
            }
            else if(_sender==btnBack)
            {
                // go back
                this.backPopup();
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
        // The device back key behaves exactly like a tap on the back button.
        this.buttonPressed(btnBack);
    }

    /**
     * Profile reset callback: the sender is cast to PlayerProfile, both labels are refreshed from
     * it, and the buy buttons are hidden again if the tutorials are not all finished.
     */
    public void resetPlayerProfile(Object _sender)
    {
        PlayerProfile profile = (PlayerProfile)_sender;

        sunValue.setString(String.format("%d", profile.currentSun()));
        coinValue.setString(String.format("%d", profile.currentCoin()));

        if (!TutorialManager.sharedManager().isTutorialAllFinished())
        {
            btnPurchaseSun.setIsEnabled(false);
            btnPurchaseCoin.setIsEnabled(false);
            btnPurchaseSun.setVisible(false);
            btnPurchaseCoin.setVisible(false);
        }
    }

    public void playerProfileUpdatedCoin(Object _sender, int _value)
    {
        // _value is the new total, so it is shown directly without asking the profile.
        coinValue.setString(String.format("%d", _value));
    }

    public void playerProfileUpdatedSun(Object _sender, int _value)
    {
        sunValue.setString(String.format("%d", _value));
    }

    /**
     * The remaining profile callbacks do nothing here.
     */
    public void playerProfileBuyProduct(Object _sender, ProductInfo _info)
    {
    }

    public void playerProfileHoldProduct(Object _sender, ProductInfo _info)
    {
    }

    public void playerProfileFailedBuyProduct(Object _sender, ProductInfo _info)
    {
    }

    public void playerProfileFailedFetchProduct(Object _sender, ProductInfo _info)
    {
    }

    public void playerProfileUseProduct(Object _sender, ProductInfo _info)
    {
    }

    public void playerProfileUpdateDecor(Object _sender, ProductInfo _info, int storageCount)
    {
    }

    public void playerProfileChangeFarm(Object _sender, ProductInfo.FarmInfo _info)
    {
    }

    public void playerProfileChangeHouse(Object _sender, ProductInfo.DecorInfo _info)
    {
    }

    public void playerProfileUpdateDay(Object _sender, int _value)
    {
    }

    public void playerProfileUpdateXp(Object _sender, int _value)
    {
    }

    public void playerProfileUpdateTitle(Object _sender, String _title)
    {
    }

    public void playerProfileUpdateFarmerList(Object _sender, ArrayList<Farmer> _farmers)
    {
    }

    public void playerProfileUpdatedSeeding(Object _sender, float time)
    {
    }

    public void playerProfileUpdatedWatering(Object _sender, float time)
    {
    }

    public void playerProfileUpdatedFertilizing(Object _sender, float time)
    {
    }

    public void playerProfileUpdatedHarvesting(Object _sender, float time)
    {
    }

    public void playerProfileTJOfferWall(Object sender, boolean enable)
    {
    }

    public void playerProfileTJFeaturedApp(Object sender, boolean enable)
    {
    }

    public void playerProfileFlurryVideo(Object sender, boolean enable)
    {
    }

    /**
     * Only the end of the TutorialIndex_BasicFinish2 tutorial shows and enables the buy buttons;
     * every other option and index is ignored.
     */
    public void tutorialManager(Object sender, TutorialManager.TutorialManagerDelegate.TMDOption opt, TutorialManager.TutorialIndex index)
    {
        switch(opt)
        {
            case endTutorial:
                if (index == TutorialManager.TutorialIndex.TutorialIndex_BasicFinish2)
                {
                    btnPurchaseSun.setIsEnabled(true);
                    btnPurchaseCoin.setIsEnabled(true);
                    btnPurchaseSun.setVisible(true);
                    btnPurchaseCoin.setVisible(true);
                }
                break;
            default:
                break;
        }
    }
}
