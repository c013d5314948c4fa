/*
 * Shows a large warning whose message and buttons depend on the InsufficientFundType attribute.
 * Lacking coins offers a transfer, lacking sun offers buying and, when Muneris has offers, an earn
 * button, and stored-farm or wrong-seed notices offer only OK. initUiLayer builds every button
 * once. setAttributes then hides them all and reveals the ones for the chosen case.
 * updateTJOfferDisplay re-checks offer availability whenever the profile reports a reset, an
 * offer-wall, video or day change, and the constructor subscribes to those callbacks and to the
 * two notifications handled by tjShow and tjHide.
 */
package com.google.Layer.Popup;

import com.google.Control.CCMenuItemHighlight;
import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.HelloKittysGarden.NotificationCenter;
import com.google.Object.Farmer;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.google.Object.ProductInfo;
import com.lorrario.google.helloKittyGarden.R;

import java.util.ArrayList;
import java.util.HashMap;

import muneris.android.core.Muneris;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class WarningPopupLarge extends BasePopup implements PlayerProfile.PlayerProfileDelegate {
    CCSprite background;
    
    /**
     * Message label whose placeholder setAttributes replaces with the localized warning for the
     * chosen type.
     */
    CCLabel text;

    CCMenuItemHighlight btnTransfer;
    CCMenuItemHighlight btnBuy;
    CCMenuItemHighlight btnEarn;
    CCMenuItemHighlight btnVideo;
    CCMenuItemHighlight btnOK;
    
    public static WarningPopupLarge createWarningPopupLarge() {
        return new WarningPopupLarge();
    }
    
    public WarningPopupLarge() {
        super("WarningLarge", null);
        
        // The observer methods are given by name as strings, so tjShow and tjHide must keep these
        // exact names and a single Object parameter.
        NotificationCenter.defaultCenter().addObserver(this, "tjShow", "OBS_WPL_TJC_SHOW", null);
        NotificationCenter.defaultCenter().addObserver(this, "tjHide", "OBS_WPL_TJC_HIDE", null);
        
        // Subscribes to every profile callback, though only the reset, offer-wall, video and day
        // callbacks act.
        PlayerProfile.sharedProfile().addDelegate(this);
    }
    
    @Override
    public CCLayer initBackgroundLayer() {
        CCLayer layer = CCLayer.node();
        
        layer.setPosition(0, 0);
        
        background = CCSprite.sprite("image/popup/others/popup_bg_b.png");
        background.setPosition(0, 0);
        layer.addChild(background);
        
        return layer;
    }
    
    @Override
    public CCLayer initMainLayer() {
        CCLayer layer = super.initMainLayer();
        
        // A 640 by 260 left-aligned box placed at y 60 keeps the message above both button rows at
        // y -100 and -160.
        text = CCLabel.makeLabel("unknown",
                CGSize.make(640, 260),
                CCLabel.TextAlignment.LEFT,
                G._getFont("Arial-BoldMT"),
                36);
        text.setColor(G.FarmtasticRed);
        text.setPosition(0, 60);
        layer.addChild(text);
        
        return layer;
    }
    
    @Override
    public CCLayer initUiLayer() {
        CCLayer layer = super.initUiLayer();
        
        // RegionCode is a localized resource that picks each button's image, so a code of XX
        // loads, for example, btn_sun_buy_XX.png.
        String _regionCode = GameActivity.sharedActivity().getResources().getString(R.string.RegionCode);
        
        // Half the background's width and height from the centre puts the close button on the
        // background's top-right corner.
        btnClose.setPosition(background.getContentSize().width / 2, background.getContentSize().height / 2);
        
        btnVideo = CCMenuItemHighlight.item("image/popup/btn_sun_earn_video_" + _regionCode + ".png", this, "buttonPressed");
        btnVideo.setPosition(-272, -100);
        basicUiMenu.addChild(btnVideo);

        // This flag is fixed at false, so the video button starts hidden and disabled.
        boolean shouldShowFlurryVideo = false;
        if (shouldShowFlurryVideo) {
            btnVideo.setIsEnabled(true);
            btnVideo.setVisible(true);
        } else {
            btnVideo.setIsEnabled(false);
            btnVideo.setVisible(false);
        }
        
        btnEarn = CCMenuItemHighlight.item("image/popup/btn_sun_earn_" + _regionCode + ".png", this, "buttonPressed");
        btnEarn.setPosition(160, -100);
        basicUiMenu.addChild(btnEarn);
        
        // Earn is shown and usable only when Muneris reports available offers.
        boolean shouldShowTJ = Muneris.hasOffers();
        if (shouldShowTJ) {
            btnEarn.setIsEnabled(true);
            btnEarn.setVisible(true);
        } else {
            btnEarn.setIsEnabled(false);
            btnEarn.setVisible(false);
        }
        
        btnBuy = CCMenuItemHighlight.item("image/popup/btn_sun_buy_" + _regionCode + ".png", this, "buttonPressed");
        // Transfer and OK share position (0, -160). setAttributes shows at most one of them for
        // any warning type.
        btnBuy.setPosition(-160, -160);
        basicUiMenu.addChild(btnBuy);
                
        btnTransfer = CCMenuItemHighlight.item("image/popup/btn_coin_transfer_" + _regionCode + ".png", this, "buttonPressed");
        btnTransfer.setPosition(0, -160);
        basicUiMenu.addChild(btnTransfer);
        
        btnOK = CCMenuItemHighlight.item("image/popup/others/btn_bg.png", this, "buttonPressed");
        btnOK.setPosition(0, -160);
        btnOK.setLabel(CCLabel.makeLabel("OK", G._getFont("Arial-BoldMT"), 40));
        btnOK.label.setColor(ccColor3B.ccWHITE);
        basicUiMenu.addChild(btnOK);
        
        updateTJOfferDisplay();
        
        return layer;
    }
    
    /**
     * Acts only while the popup is not visible, so a shown popup keeps its layout. It moves Buy up
     * to y -100 beside Earn, one row higher than initUiLayer placed it. It also sets Earn from
     * current offer availability and hides the video button, whatever warning type is set.
     */
    public void updateTJOfferDisplay() {
        if (!getVisible()) {
            btnEarn.setPosition(160, -100);
            btnBuy.setPosition(-160, -100);
            
            boolean shouldShowTJ = Muneris.hasOffers();
            if (shouldShowTJ) {
                btnEarn.setIsEnabled(true);
                btnEarn.setVisible(true);
            } else {
                btnEarn.setIsEnabled(false);
                btnEarn.setVisible(false);
            }
            
            boolean shouldShowFlurryVideo = false;
            if (shouldShowFlurryVideo) {
                btnVideo.setIsEnabled(true);
                btnVideo.setVisible(true);
            } else {
                btnVideo.setIsEnabled(false);
                btnVideo.setVisible(false);
            }
        }
    }
    
    @Override
    public boolean buttonPressed(Object _sender) {
        boolean done = true;
        if (!super.buttonPressed(_sender)) {
            if (_sender == btnTransfer) {
                PopupManager.sharedManager().showPopup("CurrencyTransfer", new HashMap<String, Object>());
            } else if (_sender == btnEarn) {
                
                // The takeover is started on the activity's Android UI thread, with the activity
                // passed as both context and listener.
                GameActivity.sharedActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Muneris.loadTakeover("offers", GameActivity.sharedActivity(), GameActivity.sharedActivity());
                    }
                });
                
            } else if (_sender == btnBuy) {
                PopupManager.sharedManager().showPopup("InAppPurchase", new HashMap<String, Object>());
            } else {
                if (_sender == btnOK) {
                    popupDelegate_.popupTriggerClose(this);
                }
                done = false;
            }
        }
        return done;
    }
    
    /**
     * Runs on the OBS_WPL_TJC_SHOW notification and disables the whole popup and the Earn button.
     */
    public void tjShow(Object sender) {
        setIsEnabled(false);
        btnEarn.setIsEnabled(false);
    }
    
    /**
     * Runs on OBS_WPL_TJC_HIDE and reverses tjShow, re-enabling Earn before the popup itself.
     */
    public void tjHide(Object sender) {
        btnEarn.setIsEnabled(true);
        setIsEnabled(true);
    }
    
    @Override
    public void resetPlayerProfile(Object _sender) {
        updateTJOfferDisplay();
    }

    /**
     * Profile events this popup ignores. The empty bodies exist only to satisfy the delegate
     * interface.
     */
    @Override
    public void playerProfileBuyProduct(Object _sender, ProductInfo _info) {

    }

    @Override
    public void playerProfileHoldProduct(Object _sender, ProductInfo _info) {

    }

    @Override
    public void playerProfileFailedBuyProduct(Object _sender, ProductInfo _info) {

    }

    @Override
    public void playerProfileFailedFetchProduct(Object _sender,
            ProductInfo _info) {

    }

    @Override
    public void playerProfileUseProduct(Object _sender, ProductInfo _info) {

    }

    @Override
    public void playerProfileUpdateDecor(Object _sender, ProductInfo _info,
            int storageCount) {
    }

    @Override
    public void playerProfileChangeFarm(Object _sender, ProductInfo.FarmInfo _info) {

    }

    @Override
    public void playerProfileChangeHouse(Object _sender, ProductInfo.DecorInfo _info) {

    }

    @Override
    public void playerProfileUpdatedCoin(Object _sender, int _value) {

    }

    @Override
    public void playerProfileUpdatedSun(Object _sender, int _value) {

    }

    @Override
    public void playerProfileTJOfferWall(Object sender, boolean enable) {
        // Offer-wall availability changed, so Earn's visibility is re-derived, though only while
        // the popup is hidden.
        updateTJOfferDisplay();
    }
    
    @Override
    public void playerProfileFlurryVideo(Object sender, boolean hasVideo) {
        updateTJOfferDisplay();
    }
    
    @Override
    public void playerProfileTJFeaturedApp(Object sender, boolean hasFeaturedApp) {

    }

    @Override
    public void playerProfileUpdateXp(Object _sender, int _value) {

    }

    @Override
    public void playerProfileUpdateTitle(Object _sender, String _title) {

    }

    @Override
    public void playerProfileUpdateFarmerList(Object _sender,
            ArrayList<Farmer> _farmers) {

    }

    @Override
    public void playerProfileUpdateDay(Object _sender, int _value) {
        // A new day also triggers the offer re-check.
        updateTJOfferDisplay();
    }

    @Override
    public void playerProfileUpdatedSeeding(Object _sender, float time) {

    }

    @Override
    public void playerProfileUpdatedWatering(Object _sender, float time) {

    }

    @Override
    public void playerProfileUpdatedFertilizing(Object _sender, float time) {

    }

    @Override
    public void playerProfileUpdatedHarvesting(Object _sender, float time) {

    }

    @Override
    public void setAttributes(HashMap<String, Object> _attributes) {
        // Every action button is first hidden and only close is shown, so nothing from an earlier
        // warning stays visible. The buttons come from initUiLayer, so it must already have run.
        super.setAttributes(_attributes);
        
        btnTransfer.setVisible(false);
        btnTransfer.setIsEnabled(false);
        
        btnBuy.setVisible(false);
        btnBuy.setIsEnabled(false);
        
        btnEarn.setVisible(false);
        btnEarn.setIsEnabled(false);

        btnVideo.setVisible(false);
        btnVideo.setIsEnabled(false);

        btnOK.setVisible(false);
        btnOK.setIsEnabled(false);

        btnClose.setVisible(true);
        btnClose.setIsEnabled(true);
        
        // The map must hold a String under InsufficientFundType, because a missing key gives null
        // and the equals call then throws. Any unlisted value leaves the previous text and shows
        // only close.
        String _warningType = (String)(_attributes.get("InsufficientFundType"));
        if (_warningType.equals("InsufficientCoin")) {
            text.setString(GameActivity.sharedActivity().getResources().getString(R.string.WarningLarge_InsufficientCoin));
            
            btnTransfer.setVisible(true);
            btnTransfer.setIsEnabled(true);
        } else if (_warningType.equals("InsufficientSun")) {
            text.setString(GameActivity.sharedActivity().getResources().getString(R.string.WarningLarge_InsufficientSun));
            
            btnBuy.setVisible(true);
            btnBuy.setIsEnabled(true);
            
            // Video is shown here, but the updateTJOfferDisplay call below hides it again while
            // the popup is not yet visible, and it also sets Earn from offer availability.
            btnVideo.setVisible(true);
            btnVideo.setIsEnabled(true);
            
            updateTJOfferDisplay();
        } else if (_warningType.equals("FarmStored")) {
            
            text.setString(GameActivity.sharedActivity().getResources().getString(R.string.WarningLarge_FarmStored));
            
            btnOK.setVisible(true);
            btnOK.setIsEnabled(true);
            
            // FarmStored and WrongSeed swap close for OK, so OK is the only button left to dismiss
            // the notice.
            btnClose.setVisible(false);
            btnClose.setIsEnabled(false);
            
        } else if (_warningType.equals("WrongSeed")) {
            
            text.setString(GameActivity.sharedActivity().getResources().getString(R.string.WarningLarge_WrongSeed));
            
            btnOK.setVisible(true);
            btnOK.setIsEnabled(true);
            
            btnClose.setVisible(false);
            btnClose.setIsEnabled(false);
            
        }
    }

}
