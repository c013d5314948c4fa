/*
 * Shows a small notice with a product's description and a single OK button that asks the popup
 * delegate to close it, because the base close button is hidden and disabled. setAttributes takes
 * the text from the ProductInfo stored under product.
 */
package com.google.Layer.Popup;

import com.google.Control.CCMenuItemHighlight;
import com.google.HelloKittysGarden.G;
import com.google.Object.ProductInfo;

import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class WarningPopupTiny extends BasePopup {
    CCSprite background;
    
    CCLabel descriptionText;
    CCMenuItemHighlight btnOK;
    
    public static WarningPopupTiny createWarningPopupTiny() {
        return new WarningPopupTiny();
    }
    
    public WarningPopupTiny() {
        super("WarningTiny", null);
    }
    
    @Override
    public CCLayer initBackgroundLayer() {
        CCLayer layer = CCLayer.node();
        
        background = CCSprite.sprite("image/popup/others/popup_bg_b.png");
        background.setPosition(0, 0);
        layer.addChild(background);
        
        return layer;
    }
    
    @Override
    public CCLayer initMainLayer() {
        CCLayer layer = super.initMainLayer();
        
        CCSprite textBox = CCSprite.sprite("image/popup/others/icon_info.png");
        // The info icon is centred horizontally, 10 below the background's top edge.
        textBox.setPosition(0, background.getContentSize().height / 2 - 10);
        layer.addChild(textBox);
        
        descriptionText = CCLabel.makeLabel("Unknown Description",
                CGSize.make(600, 240),
                CCLabel.TextAlignment.LEFT,
                G._getFont("Arial-BoldMT"),
                36);
        descriptionText.setPosition(0, 40);
        descriptionText.setColor(G.FarmtasticRed);
        layer.addChild(descriptionText);
        
        return layer;
    }
    
    @Override
    public CCLayer initUiLayer() {
        CCLayer layer = super.initUiLayer();
        
        // The base close button is hidden and disabled, so OK is the only way to dismiss the
        // notice.
        btnClose.setIsEnabled(false);
        btnClose.setVisible(false);
        
        btnOK = CCMenuItemHighlight.item("image/popup/others/btn_bg.png", this, "buttonPressed");
        btnOK.setLabel(CCLabel.makeLabel("OK", G._getFont("Arial-BoldMT"), 40));
        btnOK.label.setColor(ccColor3B.ccWHITE);
        btnOK.setPosition(0, -140);
        basicUiMenu.addChild(btnOK);
        
        return layer;
    }
    
    @Override
    public void setTitle(org.cocos2d.nodes.CCNode newTitle) {
        // A non-null title is moved to y 114 to clear the icon and text. A null title is passed to
        // the base class and not repositioned.
        super.setTitle(newTitle);
        
        // Shift the title up
        if (newTitle != null) {
            title.setPosition(0, 114);
        }
    }
    
    @Override
    public void setAttributes(HashMap<String, Object> attr) {
        // The placeholder text is restored when product is missing or has no description, so a
        // reused popup never shows an earlier product's text.
        ProductInfo info = (ProductInfo)attr.get("product");
        if (info != null && info.description != null) {
            descriptionText.setString(info.description);
        } else {
            descriptionText.setString("Unknown Description");
        }
    }
    
    @Override
    public boolean buttonPressed(Object _sender) {
        boolean done = true;
        // Only OK is handled here, once the base class declines the sender. Any other sender
        // returns false.
        if (!super.buttonPressed(_sender)) {
            if (_sender == btnOK) {
                popupDelegate_.popupTriggerClose(this);
            } else {
                done = false;
            }
        }
        return done;
    }
}
