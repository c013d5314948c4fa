/*
 * Lists the market's farms as a grid of menu items and lets the player switch farm after
 * confirming. initUiLayer builds the items from FarmerMarket's farm list. buttonPressed stores the
 * chosen farm in PlayerProfile.changingFarm and opens a ChangeFarm confirmation with this popup as
 * its delegate. confirmationPopup then reads that stored farm and either switches to it or
 * discards it.
 */
package com.google.Layer.Popup;

import com.google.Control.CCMenuItemWorldMap;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Object.FarmerMarket;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.google.Object.ProductInfo;
import com.lorrario.google.helloKittyGarden.R;

import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

/**
 * World map: one item per farm of the market. Pressing an owned farm other than the current one
 * asks to move there.
 */
public class WorldMapPopup extends BasePopup implements ConfirmationPopup.ConfirmationPopupDelegate {
    CCSprite background;

    public static WorldMapPopup createWorldMapPopup() {
        return new WorldMapPopup();
    }

    public WorldMapPopup() {
        super("WorldMap", GameActivity.sharedActivity().getResources().getString(R.string.labelMap));
    }

    @Override
    public CCLayer initBackgroundLayer() {
        CCLayer bg_ = CCLayer.node();
        bg_.setPosition(0.0f, 0.0f);

        background = CCSprite.sprite("image/popup/farmermarket/market_bg.png");
        background.setPosition(0.0f, 0.0f);
        bg_.addChild(background);

        return bg_;
    }

    @Override
    public CCLayer initUiLayer() {
        CCLayer ui_ = super.initUiLayer();

        // The close button sits inset 10 from the background's top-right corner.
        CGSize bgSize = background.getContentSize();
        btnClose.setPosition(bgSize.width/2.0f-btnClose.getContentSize().width/2.0f-10.0f, bgSize.height/2.0f-btnClose.getContentSize().height/2.0f-10.0f);

        // Farms go three to a row in market order, the first row just under the title. The items
        // share basicUiMenu, so they follow the popup's enabled state.
        int i = 0;
        for (ProductInfo.FarmInfo info : FarmerMarket.sharedMarket().farmProductList) {
            // Only entries whose category is exactly farm get an item. Writing the literal first
            // also skips a null category without throwing.
            if (!"farm".equals(info.category))
                continue;
            CCMenuItemWorldMap item = CCMenuItemWorldMap.createItemWorldMap(info.productName, "image/farmslot/farm/icon/" + info.key + ".png", this, "buttonPressed");
            item.setFarmInfo(info);
            CGSize s = item.getContentSize();
            // For i = 4, the column is 4 % 3 - 1 = 0 (centre) and the row is 4 / 3 = 1, so x = 0
            // and y = 230 - h/2 - (h + 20). Columns sit one item width plus 20 apart.
            item.setPosition((i % 3 - 1) * (s.width + 20.0f), 230.0f - s.height/2.0f - (i / 3) * (s.height + 20.0f));
            basicUiMenu.addChild(item);
            i++;
        }

        return ui_;
    }

    @Override
    public boolean buttonPressed(Object _sender) {
        // Once the base class declines, any world-map item press returns true, even when it
        // changes nothing. Senders of any other type return false.
        if (!super.buttonPressed(_sender)) {
            if (!(_sender instanceof CCMenuItemWorldMap))
                return false;
            CCMenuItemWorldMap item = (CCMenuItemWorldMap)_sender;
            // A locked farm or the current farm changes nothing.
            if (!item.isLock && item.farmInfo != null && item.farmInfo != PlayerProfile.sharedProfile().currentFarm) {
                // The choice is stored before the confirmation opens because confirmationPopup
                // reads it from the profile. If showAdhocPopup returns null, no delegate is set
                // and the choice stays stored.
                PlayerProfile.sharedProfile().changingFarm = item.farmInfo;
                HashMap<String, Object> _attr = new HashMap<String, Object>();
                _attr.put("ConfirmType", "ChangeFarm");
                ConfirmationPopup confirm_ = (ConfirmationPopup) PopupManager.sharedManager().showAdhocPopup("Confirmation", _attr);
                if (confirm_ != null) {
                    confirm_.confirmationDelegate = this;
                }
            }
        }
        return true;
    }

    @Override
    public void confirmationPopup(Object _sender, boolean _selected) {
        ((ConfirmationPopup) _sender).hide();
        // The confirmation is hidden on either answer. On yes, the map is hidden before the farm
        // changes, and changingFarm is cleared in both cases so a stale choice is not reused.
        if (_selected) {
            PopupManager.sharedManager().hidePopup("WorldMap");
            PlayerProfile.sharedProfile().changeFarm(PlayerProfile.sharedProfile().changingFarm);
        }
        PlayerProfile.sharedProfile().changingFarm = null;
    }
}
