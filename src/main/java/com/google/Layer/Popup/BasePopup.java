/*
 * Builds a popup from three layers: a placeholder blue background with an identifier label, an
 * empty main layer, and a UI layer whose basicUiMenu holds a close button. The constructor
 * registers the popup with the shared PopupManager. The manager callbacks and showFinished then
 * decide whether another popup covers this one; while covered, the popup shows the gray layer and
 * disables itself. Close requests from the button, actionClose or the back key reach
 * popupDelegate_ through popupTriggerClose.
 */
package com.google.Layer.Popup;

import com.google.Control.CCMenuItemHighlight;
import com.google.HelloKittysGarden.G;
import com.google.Layer.Popup.Animation.PopupAnimation;
import com.google.Object.Manager.PopupManager;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemFont;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;
import org.cocos2d.utils.javolution.MathLib;

public class BasePopup extends Popup implements PopupManager.PopupManagerDelegate {
	/**
	 * Size of the placeholder background; offsetting the layer by half of it, (-200, -140),
	 * centers it on the popup's origin.
	 */
	private static CGSize debugSize = CGSize.make(400, 280);
	
	CCColorLayer background;
	CCLabel title;
	CCColorLayer gray;
	CCLabel debugLabel;
	
	CCMenuItem btnClose;
	CCMenu basicUiMenu;
	
	
	public BasePopup createBasePopup(String _identifier,String _title) {
		return new BasePopup(_identifier,_title);
	}
	
	public BasePopup(String _identifier,String _title) {
		super(_identifier);
		if(_title!=null){
			// setTitle adds to backgroundLayer_, so that layer must already exist when the
			// constructor body runs.
			setTitle(CCLabel.makeLabel(_title, G._getFont("Helvetica-Bold"), 40));
		}
		this.animation_ = new PopupAnimation.PopupAnimationPop();

		if (background != null) {
			setContentSize(background.getContentSize());
		}
		
		PopupManager.sharedManager().addDelegate(this);
        
        // gray Layer
        this.setGray(CCColorLayer.node(ccColor4B.ccc4(25, 25, 25, 100)));
	}
	
	@Override
	public CCLayer initBackgroundLayer() {
		CCLayer layer = CCLayer.node();
		layer.setPosition(0, 0);
		
		background = CCColorLayer.node(ccColor4B.ccc4(0, 0, 255, 255), debugSize.width, debugSize.height);
		background.setPosition(-debugSize.width/2, -debugSize.height/2);
		layer.addChild(background);
		
		debugLabel = CCLabel.makeLabel(identifier_, G._getFont("Arial-BoldMT"), CCMenuItemFont.fontSize());
		debugLabel.setPosition(0, debugSize.height/2-CCMenuItemFont.fontSize());
		layer.addChild(debugLabel);
				
		return layer;
	}

	@Override
	public CCLayer initMainLayer() {
		CCLayer layer = CCLayer.node();
		
		return layer;
	}
	
	@Override
	public CCLayer initUiLayer() {
		CCLayer layer = CCLayer.node();
		layer.setPosition(0, 0);
		
		btnClose = CCMenuItemHighlight.item("image/popup/btncircle_close.png", this, "buttonPressed");
		// Places the button so its right and top edges sit at x = 480 and y = 320; a 60-pixel
		// button ends up centered at (450, 290).
		btnClose.setPosition(480-btnClose.getContentSize().width/2, 320-btnClose.getContentSize().height/2);
		
		basicUiMenu = CCMenu.menu(btnClose);
		basicUiMenu.setPosition(0, 0);
		layer.addChild(basicUiMenu);
		
		return layer;
	}
	
	public void actionClose(Object sender) {
		if (popupDelegate_!=null)
			popupDelegate_.popupTriggerClose(this);
	}
	
	@Override
	public void showFinished(){
		super.showFinished();
		Popup p = null;
        // If asking the manager for the top popup throws, p stays null and this popup is treated
        // as the top one, so it is enabled and undimmed.
        try{
        	 p = PopupManager.sharedManager().popupOnTop();
        }catch(Exception e){
        	
        }
        
		if (p != this && p!=null) {
			if(this.gray!=null)
				this.gray.setVisible(true);
			setIsEnabled(false);
		}
		else {
			if(this.gray!=null)
				this.gray.setVisible(false);
			setIsEnabled(true);
		}
	}
	
	@Override
	public void hideFinished(){
		super.hideFinished();
		
		if(this.gray!=null)
			this.gray.setVisible(false);
	}
	
	@Override
	public boolean buttonPressed(Object _sender) {
		// The parent class gets the first chance at the press; only an unhandled close button is
		// taken here, and true means the press was consumed.
		if (!super.buttonPressed(_sender)) {
	    	if (_sender == btnClose) {
				if (popupDelegate_!=null)
					popupDelegate_.popupTriggerClose(this);
	    	}
	    	else {
	    		return false;
	    	}
		}
		
		return true;
	}
	
	@Override
	public void onBackPress() {
			buttonPressed(btnClose);
	}
	
	// Popup Manager Delegate
    public void popupManagerStartShow(Object _sender, String _key) {
			// Reacts only to a different popup starting to show; a visible, enabled popup that is
			// no longer on top dims and disables itself.
			if (!_key.equals(identifier_)) {
				if (getVisible() && isEnabled_) {
					if (PopupManager.sharedManager().popupOnTop()!=this) {
						if(this.gray!=null)
							this.gray.setVisible(true);
						setIsEnabled(false);
					}
				}
	        }
    }
    public void popupManagerFinishHide(Object _sender, String _key) {

        // Mirror of the start-show case: once another popup finishes hiding and this one is on top
        // again, it is undimmed and re-enabled.
        if (!_key.equals(identifier_)) {
			if (getVisible()) {
				if (PopupManager.sharedManager().popupOnTop()==this) {
					if(this.gray!=null)
						this.gray.setVisible(false);
					setIsEnabled(true);
				}
			}
        }
    }
    public void popupManagerFinishShow(Object _sender, String _key) {
    }
    public void popupManagerStartHide(Object _sender, String _key){
    }

	
	public void setTitle(CCNode newTitle) {
		if (title!=null) {
			backgroundLayer_.removeChild(title, true);
			title = null;
		}
		if(newTitle!=null){
			newTitle.setAnchorPoint(0.5f, 0.5f);
			newTitle.setPosition(0, 278);
			backgroundLayer_.addChild(newTitle);
			// The cast requires newTitle to be a CCLabel; any other node type throws
			// ClassCastException.
			title = (CCLabel) newTitle;
			title.setColor(G.FarmtasticPurple);
			// Shrinks titles wider than 360 and never enlarges them: a 480-wide label gets scale
			// 0.75, and a 300-wide one keeps 1.
			title.setScale(MathLib.min(1, 360/title.getContentSize().width));
		}
		
	}
	
	@Override
	public void setIsEnabled(boolean _isEnabled){
		super.setIsEnabled(_isEnabled);
		// Reads isEnabled_ after the parent call, so menu touch follows the popup's final enabled
		// state.
		if(basicUiMenu!=null)
			basicUiMenu.setIsTouchEnabled(isEnabled_);
	}
	
	@Override
	public void setOpacity(int _opacity) {
		super.setOpacity(_opacity);
		// A popup made with a null title, or whose subclass builds its own background or UI
		// layer, leaves some of these unset.
		if(title!=null)
			title.setOpacity(_opacity);
		if(background!=null)
			background.setOpacity(_opacity);
		if(debugLabel!=null)
			debugLabel.setOpacity(_opacity);
		if(basicUiMenu!=null)
			basicUiMenu.setOpacity(_opacity);
	}
	
	@Override
	public void setColor(ccColor3B _color) {
		super.setColor(_color);
		if(title!=null)
			title.setColor(_color);
		if(background!=null)
			background.setColor(_color);
		if(debugLabel!=null)
			debugLabel.setColor(_color);
		if(basicUiMenu!=null)
			basicUiMenu.setColor(_color);
	}
	
	public void setGray(CCColorLayer layer){
		if (gray!=null) {
			removeChild(gray, true);
			gray = null;
		}
		if(layer!=null){
			// One above the UI layer's z-order so the gray layer covers the buttons; it is
			// centered by shifting it back by half its size.
			addChild(layer, PopupLayer.PopupLayer_UI.ordinal()+1);
			layer.setPosition(-layer.getContentSize().width/2, -layer.getContentSize().height/2);
			layer.setVisible(false);
			gray = layer;
		}
	}

}
