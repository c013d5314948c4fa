package com.google.HelloKittysGarden;

import com.lorrario.google.helloKittyGarden.R;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.ccColor3B;

/**
 * Static holder for the layout scale, colors, asset paths and sound helpers that every scene
 * shares.
 */
public class G {
	
	
	/**
	 * Design resolution. Layout coordinates are written for 960x640 and multiplied by the scale
	 * factors below.
	 */
	public static final float DEFAULT_W = 960.0f;
	public static final float DEFAULT_H = 640.0f;
	/**
	 * These stay 1.0 until GameActivity.InitParam sets them from the display size, so conversions
	 * made before that return their input unchanged. For example, a 1280x720 display gives _scaleX
	 * 1.333 and _scaleY 1.125; the two differ whenever the display is not 3:2.
	 */
	public static float _scaleX = 1.0f;		
	public static float _scaleY = 1.0f;				
	public static float WIN_W;
	public static float WIN_H;

		
	//////////////////////////////////////////////////////////
	// COLOR UTILS
	
	
	public static final ccColor3B ColorButton = ccColor3B.ccWHITE;
	/**
	 * Components are red, green and blue values from 0 to 255.
	 */
	public static final ccColor3B ColorText = ccColor3B.ccc3(19, 51, 100);
	public static final ccColor3B ColorMarketItemDetail = ccColor3B.ccc3(62,87,9);		
	
	
	public static final ccColor3B FarmtasticGray = ccColor3B.ccc3(65, 65, 65);
	public static final ccColor3B FarmtasticGreen = ccColor3B.ccc3(33, 100, 4);
	public static final ccColor3B FarmtasticOrange = ccColor3B.ccc3(203, 90, 56);	
	public static final ccColor3B FarmtasticRed = ccColor3B.ccc3(181, 45, 69);
	public static final ccColor3B FarmtasticBrightRed = ccColor3B.ccc3(30, 77, 6);
	public static final ccColor3B FarmtasticDarkYellow = ccColor3B.ccc3(204, 109, 8);
	public static final ccColor3B FarmtasticDarkBrown = ccColor3B.ccc3(76, 50, 51);
	public static final ccColor3B FarmtasticPurple = ccColor3B.ccc3(175, 90, 110);
	public static final ccColor3B FarmtasticPink = ccColor3B.ccc3(255, 132, 150);
	public static final ccColor3B FarmtasticDarkPink = ccColor3B.ccc3(240, 75, 125);
	
	
	//////////////////////////////////////////////////////////
	// CONVERSION FUNCTIONS
	
	/**
	 * Convert value of X to current device's width
	 * 
	 * @param  x  value of x
	 * @return value of x on current device's width
	 */
	public static float _getX(float x) {return _scaleX * x;} 
	
	/**
	 * Convert value of Y to current device's height
	 * 
	 * @param  y  value of y
	 * @return value of y on current device's height
	 */
	public static float _getY(float y) {return _scaleY * y;}
	
	
	//////////////////////////////////////////////////////////
	// RESOURCES
	
	/** Directory path of image files */
	private static final String _imgDirPath = "image/";
	
	/** Directory path of plist files */
	private static final String _plistDirPath = "plist/";	
	
	private static final String _fntDirPath = "font/";	
	
		
	/**
	 * Get image path from image file name
	 * 
	 * @param  imgName  image file name
	 * @return image path
	 */
	public static String _getImg(String imgName) {
		// The extension is added here, so callers pass the bare name: "flower" becomes
		// "image/flower.png".
		return String.format("%s%s%s", _imgDirPath, imgName,".png");
	}
	
	/**
	 * Get image path from image file name
	 * 
	 * @param  imgName  image file name
	 * @return image path
	 */
	public static String _getImgJPG(String imgName) {
		return String.format("%s%s%s", _imgDirPath, imgName,".jpg");
	}
	
	/**
	 * Get plist path from plist file name
	 * 
	 * @param  plistName  plist file name
	 * @return plist path
	 */
	public static String _getPlist(String plistName) { 
		return String.format("%s%s%s", _plistDirPath, plistName,".plist");
	}
	
	
	/**
	 * Get font path from font file name
	 * 
	 * @param  fntName  font file name
	 * @return font path
	 */
	public static String _getFont(String fntName) { 
		return String.format("%s%s%s", _fntDirPath, fntName,".ttf");

	}
	
	
	//////////////////////////////////////////////////////////
	// OBJECT TOOLS
	
	/**
	 * Scale the CCNode by this scene's scaling factor
	 * 
	 * @param  node  CCNode object to scale
	 */
	public static void setScale(CCNode node) {
		node.setScaleX(_scaleX);
		node.setScaleY(_scaleY);
	}
	
	/**
	 * Scale the CCNode by using this scale auxiliary factor to the 
	 * scene's scaling factor
	 * 
	 * @param  node  CCNode object to scale
	 * @param  auxiliaryFactor  auxiliary scale factor
	 */
	public static void setScale(CCNode node, float auxiliaryFactor) {
		node.setScaleX(_scaleX * auxiliaryFactor);
		node.setScaleY(_scaleY * auxiliaryFactor);
	}

	/**
	 * Scale the CCNode this scene's bigger or smaller
	 * scaling factor according to the input flag
	 * 
	 * @param  node  CCNode object to scale
	 * @param  bSmall  Choose the lower scale factor
	 */
	public static void setScale(CCNode node, boolean bSmall) {
		// Applies one uniform scale: the smaller factor when bSmall is true, otherwise the larger
		// one. With 1.333 and 1.125, true gives 1.125, so the node fits both axes without
		// distortion.
		node.setScale(bSmall?((_scaleX<_scaleY)?_scaleX:_scaleY):((_scaleX>_scaleY)?_scaleX:_scaleY));
	}
	
	
	//////////////////////////////////////////////////////////
	// SOUND TOOLS
	public static final int BGM_Title = R.raw.bgm_title;
	public static final int BGM_Gameplay = R.raw.bgm_gameplay;
	public static final int BGM_DayEnd = R.raw.bgm_wrapup;
	
	public static final int SFX_PopupShow = R.raw.sfx_ui_general_001;
	public static final int SFX_PopupHide = R.raw.sfx_ui_general_002;	
	public static final int SFX_Bonus = R.raw.sfx_ui_general_003;		
	public static final int SFX_UnlockAchievement = R.raw.sfx_ui_general_006;		
	public static final int SFX_NewTitle = R.raw.sfx_ui_general_005;		
	public static final int SFX_DecorRemove = R.raw.sfx_ui_general_007;
	public static final int SFX_DecorRotate = R.raw.sfx_ui_general_008;		
	
	public static final int SFX_FarmerWorking = R.raw.sfx_farm_012;		
	public static final int SFX_PlantProceed = R.raw.sfx_farm_002;
	public static final int SFX_Watering = R.raw.sfx_farm_004;		
	public static final int SFX_Fertilizing = R.raw.sfx_farm_003;
	public static final int SFX_UsePotion = R.raw.sfx_farm_013;
	public static final int SFX_NewDay = R.raw.sfx_farm_006;
	public static final int SFX_EarnMoney = R.raw.sfx_farm_010;
	public static final int SFX_SpendMoney = R.raw.sfx_farm_009;		
	
	/**
	 * Uses the same raw resource as SFX_Bonus, so both cues sound the same.
	 */
	public static final int SFX_XmasSnowmanLvUp = R.raw.sfx_ui_general_003;
	public static final int SFX_XmasTapSnowflake = R.raw.sfx_motion_002;
	
	/**
	 * Set once at startup from the ringer mode. While it is true, playSound and playEffect do
	 * nothing, but preload, stop and pause still act.
	 */
	public static boolean mbSilentMode = false;

	/**
	 * Play audio source and loop the audio if need
	 * 
	 * @param  sndID  resource id of audio file
	 * @param  loop  set looping or not 
	 */
	public static void playSound(int sndID, boolean loop) {
		// In silent mode the stopSound call is skipped as well, so whatever is already playing
		// keeps going.
		if ( !mbSilentMode ) {
			// Releases every loaded sound first, so only one background track plays at a time.
			stopSound();
			SoundEngine.sharedEngine().playSound(CCDirector.theApp, sndID, loop);
		}
	}	
	/**
	 * Play audio source and loop the audio
	 * 
	 * @param  sndID  resource id of audio file
	 */
	public static void playSound(int sndID) { playSound(sndID, true); }
	
	/**
	 * bSnd true preloads the resource as a background sound and false as an effect, so it should
	 * match the play call used later.
	 */
	public static void preload(int resID, boolean bSnd) {
		if ( bSnd ) SoundEngine.sharedEngine().preloadSound(CCDirector.theApp, resID);
		else SoundEngine.sharedEngine().preloadEffect(CCDirector.theApp, resID);
	}
	public static void playEffect(int effID) {
		if ( !mbSilentMode ) { SoundEngine.sharedEngine().playEffect(CCDirector.theApp, effID);}
	}
	public static void stopSound() {
		SoundEngine.sharedEngine().realesAllSounds();
		
	}
	public static void stopSound(int id) {
		SoundEngine.sharedEngine().realesSound(id);
	}
	
	public static void pauseSound() {
		SoundEngine.sharedEngine().pauseSound();
	}
	
	public static void resumeSound() {
		SoundEngine.sharedEngine().resumeSound();
	}
	
	
	public static void setSoundMute(boolean b) { 
		// Volume is all or nothing: 0 when muted and 1.0 otherwise.
		SoundEngine.sharedEngine().setSoundVolume(b?0.0f:1.0f);
	}
	
	public static void setEffectMute(boolean b) { 
		SoundEngine.sharedEngine().setEffectsVolume(b?0.0f:1.0f);
	}
	
	/**
	 * Muted means the volume is exactly 0, which is what setSoundMute(true) stores; any other
	 * volume reads as unmuted.
	 */
	public static boolean getSoundMute() { return SoundEngine.sharedEngine().getSoundsVolume() == 0; }
	
	public static boolean getEffectMute() { return SoundEngine.sharedEngine().getEffectsVolume() == 0; }
	
	//////////////////////////////////////////////////////////	
	// In-App-Purchase
	public static String IAP_PRODUCT_01 = "100Points";
	public static String IAP_PRODUCT_02 = "250Points";
	public static String IAP_PRODUCT_03 = "1000Points";
	public static String IAP_PRODUCT_04 = "2300Points";

}
