/*
 * Builds an options panel with a BGM toggle, an SFX toggle and an erase-data button, each of whose
 * taps goes to buttonPressed. Toggle index 0 shows the on image and index 1 the off image; the
 * index is set from G.getSoundMute() and G.getEffectMute() when the panel is built and again in
 * refreshSetting. The erase button opens a confirmation popup with this view as its delegate, and
 * confirmationPopup acts on the answer. setOpacity and setColor pass their value down to the
 * labels and menus as well as storing it.
 */
package com.google.Layer.Popup.View;

import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Layer.Popup.ConfirmationPopup;
import com.google.Layer.Popup.Popup;
import com.google.Object.Manager.GameState;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.lorrario.google.helloKittyGarden.R;

import java.util.HashMap;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class OptionPopupView extends PopupView implements ConfirmationPopup.ConfirmationPopupDelegate {
	/**
	 * Text box size shared by the BGM and SFX labels, so both centre their text in the same 160 by
	 * 80 area.
	 */
	private static final CGSize soundRect = CGSize.make(160, 80);
	
	CCSprite music;
	CCLabel labelMusic;
	CCMenuItemImage btnMusicOn, btnMusicOff;
	CCMenuItemToggle btnMusic;
	CCMenu musicMenu;
	
	CCSprite sound;
	CCLabel labelSound;
	CCMenuItemImage btnSoundOn, btnSoundOff;
	CCMenuItemToggle btnSound;
	CCMenu soundMenu;
	
	CCSprite erase;
	CCLabel labelErase;
	CCMenuItemImage btnErase;
	CCMenu eraseMenu;
	
	CCLabel labelVersion;
	
	public static OptionPopupView createOptionPopupView(Popup _popup) {
		return new OptionPopupView(_popup);
	}
	
	public OptionPopupView(Popup _popup) {
		super("Option", _popup);
		
		loadMusicOption();
		loadSoundOption();
		loadEraseOption();
		
		labelVersion = CCLabel.makeLabel(GameState.getVersionNumber(), G._getFont("Arial-BoldMT"), 30);
		labelVersion.setColor(G.FarmtasticRed);
		labelVersion.setPosition(320+80, -300);
		addChild(labelVersion);
	}
	
	public void loadMusicOption() {
		music = CCSprite.sprite("image/popup/menu/box_bgm.png");
		music.setPosition(-180, 4);
		addChild(music);
		
		labelMusic = CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.BGM), soundRect, CCLabel.TextAlignment.CENTER, G._getFont("Arial-BoldMT"), 36);
		labelMusic.setColor(G.FarmtasticRed);
		labelMusic.setPosition(music.getContentSize().width/2-144, music.getContentSize().height/2);
		music.addChild(labelMusic);
		
		btnMusicOn = CCMenuItemImage.item("image/popup/menu/btn_on.png", 
				"image/popup/menu/btn_on.png");
		
		btnMusicOff = CCMenuItemImage.item("image/popup/menu/btn_off.png", 
				"image/popup/menu/btn_off.png");
		
		btnMusic = CCMenuItemToggle.item(this, "buttonPressed", btnMusicOn, btnMusicOff);
		musicMenu = CCMenu.menu(btnMusic);
		musicMenu.setPosition(music.getContentSize().width/2+60, music.getContentSize().height/2);
		music.addChild(musicMenu);
		
		// Index 1 is btnMusicOff, the second item passed to the toggle, so a true result shows the
		// off image.
		if (G.getSoundMute())
			btnMusic.setSelectedIndex(1);
		else
			btnMusic.setSelectedIndex(0);
	}
	
	public void loadSoundOption() {
		sound = CCSprite.sprite("image/popup/menu/box_bgm.png");
		sound.setPosition(-180, -188);
		addChild(sound);
		
		labelSound = CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.SFX), soundRect, CCLabel.TextAlignment.CENTER, G._getFont("Arial-BoldMT"), 36);
		labelSound.setColor(G.FarmtasticRed);
		labelSound.setPosition(sound.getContentSize().width/2-144, sound.getContentSize().height/2);
		sound.addChild(labelSound);
		
		btnSoundOff = CCMenuItemImage.item("image/popup/menu/btn_off.png", 
				"image/popup/menu/btn_off.png");
		
		btnSoundOn = CCMenuItemImage.item("image/popup/menu/btn_on.png", 
				"image/popup/menu/btn_on.png");
		
		// The on image goes first even though it is created second, which keeps index 0 as on and
		// index 1 as off, the same as the music toggle.
		btnSound = CCMenuItemToggle.item(this, "buttonPressed", btnSoundOn, btnSoundOff);
		soundMenu = CCMenu.menu(btnSound);
		soundMenu.setPosition(sound.getContentSize().width/2+60, sound.getContentSize().height/2);
		sound.addChild(soundMenu);
		
		if (G.getEffectMute())
			btnSound.setSelectedIndex(1);
		else
			btnSound.setSelectedIndex(0);
	}
	
	public void loadEraseOption() {
		erase = CCSprite.sprite("image/popup/menu/box_erasedata.png");
		erase.setPosition(240, -92);
		addChild(erase);
		
		labelErase = CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.Erase_Data), 
										CGSize.make(290, 100), CCLabel.TextAlignment.CENTER, G._getFont("Arial-BoldMT"), 36);
		labelErase.setColor(G.FarmtasticRed);
		labelErase.setPosition(erase.getContentSize().width/2, erase.getContentSize().height/2+120);
		erase.addChild(labelErase);
		
		btnErase = CCMenuItemImage.item("image/popup/menu/btn_erasedata.png", "image/popup/menu/btn_erasedata_clicked.png", 
										this, "buttonPressed");
		eraseMenu = CCMenu.menu(btnErase);
		eraseMenu.setPosition(erase.getContentSize().width/2, erase.getContentSize().height/2-40);
		erase.addChild(eraseMenu);
	}
	
	/**
	 * Uses the same rule as the load methods, so calling it after the values behind
	 * G.getSoundMute() or G.getEffectMute() change brings the toggles back in line.
	 */
	public void refreshSetting() {
		if (G.getSoundMute())
	        btnMusic.setSelectedIndex(1);
	       else
	        btnMusic.setSelectedIndex(0);
		
		if (G.getEffectMute())
			btnSound.setSelectedIndex(1);
		else
			btnSound.setSelectedIndex(0);
	}
	
	/**
	 * All three buttons share this handler, and sender tells which one was tapped.
	 */
	public void buttonPressed(Object sender) {
		if (sender == btnMusic) {
			// The toggle has already moved to its next item when it calls this, so selectedItem()
			// is the state the player just chose.
			if (btnMusic.selectedItem() == btnMusicOn) {
				G.setSoundMute(false);
				G.playSound(R.raw.bgm_gameplay);
			}else if (btnMusic.selectedItem() == btnMusicOff)
				G.setSoundMute(true);
		}else if (sender == btnSound) {
			if (btnSound.selectedItem() == btnSoundOn)
				G.setEffectMute(false);
			else if (btnSound.selectedItem() == btnSoundOff)
				G.setEffectMute(true);
		}else if (sender == btnErase) {			
			HashMap<String, Object> attrDict = new HashMap<String, Object>();
			attrDict.put("ConfirmType", "EraseData");
			// Asks for an ad hoc "Confirmation" popup with ConfirmType set to EraseData; the
			// delegate is only set when a popup comes back.
			ConfirmationPopup popup = (ConfirmationPopup)PopupManager.sharedManager().showAdhocPopup("Confirmation", attrDict);
			if (popup != null)
				popup.confirmationDelegate = this;
		}
	}
	
	@Override
	public void confirmationPopup(Object sender, boolean _selected) {
		// On yes, the "Menu" popup is hidden first and then the player profile is reset.
		if (_selected) {
			PopupManager.sharedManager().hidePopup("Menu");
			PlayerProfile.sharedProfile().resetProfile();
		}
		((ConfirmationPopup)sender).hide();
	}
	
	/**
	 * Turning touch off on the three menus stops their buttons from taking taps while the flag is
	 * false.
	 */
	public void setEnable(boolean _enable) {
		enable = _enable;
		musicMenu.setIsTouchEnabled(_enable);
		soundMenu.setIsTouchEnabled(_enable);
		eraseMenu.setIsTouchEnabled(_enable);
	}
	
	@Override
	public void setOpacity(int _opacity) {
		super.setOpacity(_opacity);
		labelMusic.setOpacity(_opacity);
		labelSound.setOpacity(_opacity);
		labelErase.setOpacity(_opacity);
		musicMenu.setOpacity(_opacity);
		soundMenu.setOpacity(_opacity);
		eraseMenu.setOpacity(_opacity);
	}
	
	@Override
	public void setColor(ccColor3B _color) {
		super.setColor(_color);
		labelMusic.setColor(_color);
		labelSound.setColor(_color);
		labelErase.setColor(_color);
		musicMenu.setColor(_color);
		soundMenu.setColor(_color);
		eraseMenu.setColor(_color);
	}
}
