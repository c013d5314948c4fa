/*
 * Builds the title screen. It has a full-screen background button, a title image that shakes over
 * and over, a logo chosen by the device's country, and two invisible hotspots with icons for
 * privacy and support. show plays the title music and steps a shared counter that decides when the
 * featured app is shown. Tapping the background closes the popup through its delegate, then loads
 * a banner ad and switches to gameplay music. The hotspots open the privacy or support screens and
 * keep the popup open. Enable, opacity and color changes are passed on to the menu holding all
 * three buttons.
 */
package com.google.Layer.Popup;

import android.util.Log;

import com.google.Control.CCMenuItemHighlight;
import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.lorrario.google.helloKittyGarden.R;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class TitleScreenPopup extends Popup {
	
	//The big image show in main menu
	CCMenuItemHighlight backgroundBtn;
	
	/**
	 * backMenu holds both hotspots and the background button, so touch, opacity and color settings
	 * reach all of them at once.
	 */
	CCMenu backMenu;
	CCMenuItem btnPrivacy, btnSupport;
	
	/************************************************************ 
	 * static part
	 ************************************************************/
	public static TitleScreenPopup createTitleScreenPopup() {
		return new TitleScreenPopup();
	}
	
	/************************************************************ 
	 * Cocos2d methods
	 ************************************************************/	
	public TitleScreenPopup() {
		super("TitleScreen");
	}
	
	@Override
	public CCLayer initBackgroundLayer() {
		
		// The background layer stays empty because the background image is a tappable button in
		// the UI layer.
		CCLayer layer = CCLayer.node();
		return layer;
	}
	
	@Override
	public CCLayer initMainLayer() {
		// This popup has no main layer; all of its content is in the UI layer.
		return null;
	}
	
	@Override
	public CCLayer initUiLayer() {
		CCLayer layer = CCLayer.node();
			
		//Init background
		backgroundBtn = CCMenuItemHighlight.item("image/title/titlescreen_bg.png", this, "buttonPressed");
		backgroundBtn.setPosition(0, 0);
		
		// Add Sanrio logo
		CCSprite sanrioLogo = null;
		// The logo depends on the locale's country code. "US" gets the US logo, the listed codes
		// get the EU logo, and any other code gets the remaining one; for example "FR" gives the
		// EU logo and "JP" gives the other.
		String countryCode = GameActivity.sharedActivity().getResources().getConfiguration().locale.getCountry();
		Log.d("DBG", String.format("Country Code: %s", countryCode));
		
		if(!countryCode.equals("US")){
			
			String[] europeCountries = {"AL","AD","AM","BJ","BY","BE","BA","BG","CH","CY","CZ","DK","EE","FI","FR","GB","GR",
					"HU","HR","IE","IS","IT","LT","LU","LV","MC","MK","MT","NO","NL","PL","PT","RO","SI","SK","TR","MD","CM"};
			boolean isEurope = false;
			// A linear scan that stops at the first matching code.
			for(int i=0;i<europeCountries.length;i++)
			{
				if(countryCode.equals(europeCountries[i]))
				{
					isEurope = true;
		    		break;
				}
			}
			if(isEurope)
		    {
				sanrioLogo  = CCSprite.sprite("image/title/logo_sanrio_eu.png");
			}else{
				sanrioLogo  = CCSprite.sprite("image/title/logo_sanrio_jp_kr.png");
		    }
		}else{
	    	 sanrioLogo  = CCSprite.sprite("image/title/logo_sanrio_us.png");
	    }
		
		// The logo sits at y -120, 40 points below the title at y -80.
		if (null != sanrioLogo)
		sanrioLogo.setPosition(0, -120);
		
		// Add our game title
		String regionCode = GameActivity.sharedActivity().getString(R.string.RegionCode);

		// The title image is chosen by the region code in resources, not by the locale country
		// used for the logo.
		CCSprite gardentitle = CCSprite.sprite("image/title/gardentitle_" + regionCode + ".png");
		gardentitle.setPosition(0, -80);
		
		//Create Product Privacy button
		btnPrivacy = CCMenuItem.item(this,	"buttonPressed");
		btnPrivacy.setContentSize(100, 100);
		
		btnPrivacy.setPosition(gardentitle.getPosition().x - gardentitle.getContentSize().width/2 - btnPrivacy.getContentSize().width/2 - 20, gardentitle.getPosition().y - gardentitle.getContentSize().height/2);

		btnSupport = CCMenuItem.item(this, "buttonPressed");
		btnSupport.setContentSize(100, 100);
		// This mirrors the privacy hotspot on the right side of the title with the same 20-point
		// gap.
		btnSupport.setPosition(gardentitle.getPosition().x + gardentitle.getContentSize().width/2 + btnSupport.getContentSize().width/2 + 20, gardentitle.getPosition().y - gardentitle.getContentSize().height/2);
		
		
		backMenu = CCMenu.menu(btnPrivacy, btnSupport, backgroundBtn);
		backMenu.setPosition(0, 0);
		layer.addChild(backMenu);
		
		// Sprites added after the menu are drawn above it, so the title, logo and icons appear
		// over the background button.
		layer.addChild(gardentitle);
		layer.addChild(sanrioLogo);
		
		// The visible icons are separate sprites placed at the hotspot positions because the
		// hotspot items draw nothing.
		CCSprite privacyLogo= CCSprite.sprite("image/popup/menu_privacy.png");
		privacyLogo.setPosition(btnPrivacy.getPosition());
		layer.addChild(privacyLogo);
		
		CCSprite supportLogo= CCSprite.sprite("image/popup/btn_cs_small.png");
		supportLogo.setPosition(btnSupport.getPosition());
		layer.addChild(supportLogo);
		
	    // shaking
	    CCRotateTo actionRotateCW1= CCRotateTo.action(0.07f, 10);
	    CCRotateTo actionRotateACW1 = CCRotateTo.action(0.14f,-8);
	    CCRotateTo actionRotateCW2 = CCRotateTo.action(0.07f, 5 );
	    CCRotateTo actionRotateACW2 = CCRotateTo.action(0.07f,0 );
        CCSequence actionShake = CCSequence.actions(actionRotateCW1,actionRotateACW1, actionRotateCW2,actionRotateACW2);
        CCEaseIn actionEasedShake=CCEaseIn.action(actionShake, 0.7f);
        CCDelayTime actionDelay=CCDelayTime.action(2.1f);
	    CCSequence actionShakeThenWait= CCSequence.actions(actionEasedShake,actionDelay);
	    gardentitle.runAction(CCRepeatForever.action(actionShakeThenWait)); 
	    
		return layer;
	}
	
	@Override
	public void show(){
		
		super.show();
		G.playSound(R.raw.bgm_title);
		
		// The featured app is shown only when the counter is 0, and in that case this method does
		// not change the counter. Counts from 1 to 4 are incremented, and a count of 5 or more is
		// reset.
		if(GameActivity.sharedActivity().getNumTitleScreenIsShown()==0){
			GameActivity.sharedActivity().showFeaturedApp();
		}else{
			if(GameActivity.sharedActivity().getNumTitleScreenIsShown()>=5){
				GameActivity.sharedActivity().resetNumTitleScreenIsShown();
			}
			else{
				GameActivity.sharedActivity().incrementNumTitleScreenIsShown();
			}
		}
	}
	
	@Override
	public boolean buttonPressed(Object item) {
		// The background tap returns true. The privacy and support hotspots, and any other sender,
		// return false.
		boolean dismiss = true;
		
		if(!super.buttonPressed(item)){
			
			 if (item == backgroundBtn){
				 // The popup asks its delegate to close before the banner ad loads and the
				 // gameplay music starts.
				 popupDelegate_.popupTriggerClose(this);
				 GameActivity.sharedActivity().loadBannerAd();
				 G.playSound(R.raw.bgm_gameplay);
			 }else {
				 if (item == btnPrivacy){
					 GameActivity.sharedActivity().showPrivacyPolicy();
				 }else if (item == btnSupport){
					 GameActivity.sharedActivity().showCustomerSupport();
				 }
				 dismiss = false;
			 }
			
		}
		
		return dismiss;
	}
	
	@Override
	public void onBackPress() {
		// The delegate is unregistered before the back press is forwarded to the activity.
		GameActivity.sharedActivity().unregisterDelegate();
		GameActivity.sharedActivity().onBackPressed();		
	}
	
	@Override
	public void setIsEnabled(boolean enable){
		super.setIsEnabled(enable);
		
		// isEnabled_ is the value the base class just stored.
		backMenu.setIsTouchEnabled(isEnabled_);
	}
	
	@Override
	public void setOpacity(int newOpacity) {
		super.setOpacity(newOpacity);
		
		// The background button is also inside backMenu, but it is set directly as well.
		backgroundBtn.setOpacity(newOpacity);
		backMenu.setOpacity(newOpacity);
	}
	
	@Override
	public void setColor(ccColor3B color) {
		super.setColor(color);
		
		backgroundBtn.setColor(color);
		backMenu.setColor(color);
	}
		
}
