/*
 * Tracks a saved snowflake total and shows it as a sprite that grows through ten stages, with a
 * progress bar beneath. The total is read from and written back to the shared GameState.
 * updateSnowmanExp splits it into a stage (snowmanLevel) and the flakes toward the next stage
 * (snowmanExp), while currState records the stage actually drawn. addSnowflake only updates the
 * numbers and the bar; a caller that gets true must then call changeSnowmanStatus to swap the
 * sprite, play effects and, at the last stage, grant the decor and start a tutorial. The end of a
 * later tutorial resets the stages but carries over flakes beyond the final threshold.
 */
package com.google.Object.Xmas;

import android.view.MotionEvent;

import com.google.HelloKittysGarden.G;
import com.google.Object.FarmerMarket;
import com.google.Object.Manager.CCAnimationCache;
import com.google.Object.Manager.GameState;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.google.Object.Manager.TutorialManager;
import com.google.Object.ProductInfo;
import com.lorrario.google.helloKittyGarden.R;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class Snowman extends CCSprite implements CCTouchDelegateProtocol, GameState.GameStateDelegate, TutorialManager.TutorialManagerDelegate {

	/** CONSTANT: Snowman image file names */
   	public final static String XmasSnowman_FileNameState01 					= "snowman_01";
   	public final static String XmasSnowman_FileNameState02 					= "snowman_02";
   	public final static String XmasSnowman_FileNameState03 					= "snowman_03";
   	public final static String XmasSnowman_FileNameState04 					= "snowman_04";
   	public final static String XmasSnowman_FileNameState05 					= "snowman_05";
   	public final static String XmasSnowman_FileNameState06 					= "snowman_06";
   	public final static String XmasSnowman_FileNameState07 					= "snowman_07";
   	public final static String XmasSnowman_FileNameState08 					= "snowman_08";
   	public final static String XmasSnowman_FileNameState09 					= "snowman_09";
   	public final static String XmasSnowman_FileNameState10 					= "snowman_10";
   	public final static String XmasSnowmanDecor_Key							= "farmItem040";
   	public final static String XmasSnowmanDecor_Name						= "Snowman";
   	//==================================================================
   	public final static int XmasSnowman_LvUp_Snowflake_To02					= 90;
   	/**
   	 * Per-stage costs, each 90 above the previous (90, 180, ... 810). updateSnowmanExp subtracts
   	 * them one after another, so reaching State10 needs a total above their sum of 4050.
   	 */
   	public final static int XmasSnowman_LvUp_Snowflake_To03					= XmasSnowman_LvUp_Snowflake_To02 + 90;
   	public final static int XmasSnowman_LvUp_Snowflake_To04					= XmasSnowman_LvUp_Snowflake_To03 + 90;
   	public final static int XmasSnowman_LvUp_Snowflake_To05					= XmasSnowman_LvUp_Snowflake_To04 + 90;
   	public final static int XmasSnowman_LvUp_Snowflake_To06					= XmasSnowman_LvUp_Snowflake_To05 + 90;
   	public final static int XmasSnowman_LvUp_Snowflake_To07					= XmasSnowman_LvUp_Snowflake_To06 + 90;
   	public final static int XmasSnowman_LvUp_Snowflake_To08					= XmasSnowman_LvUp_Snowflake_To07 + 90;
   	public final static int XmasSnowman_LvUp_Snowflake_To09					= XmasSnowman_LvUp_Snowflake_To08 + 90;
   	public final static int XmasSnowman_LvUp_Snowflake_To10					= XmasSnowman_LvUp_Snowflake_To09 + 90;
 	
   	public static String SnowmanData_State    					= "State";
   	public static String SnowmanData_Snowflake    				= "Snowflake";
   	public static String Snowman_Name    						= "Snowman_Name";
   	
   	/**
   	 * Stages in display order. Snowman_StateCount is a count marker with no image, so changeState
   	 * leaves the sprite as it is for it.
   	 */
   	public static enum SnowmanState
   	{
   		Snowman_State01,                 
   		Snowman_State02,                  
		Snowman_State03,                   
		Snowman_State04,                    
		Snowman_State05,                    
		Snowman_State06,                    
		Snowman_State07,                   
		Snowman_State08,                   
		Snowman_State09,                    
		Snowman_State10,    
		
   		Snowman_StateCount
   	}

    /**
     * Current stage image, replaced wholesale by setSnowmanSprite. Its height positions the bar
     * and its size defines the touch rect.
     */
    CCSprite snowmanSprite;
    /**
     * Plays the cached level-up animation over the snowman and stays hidden when idle.
     */
    CCSprite effectSprite;
    
    CCSprite snowmanExpBarEmpty;
    CCSprite snowmanExpBar;
    CCSprite snowmanExpIcon;
    
    /**
     * Stage currently drawn. It lags snowmanLevel until changeSnowmanStatus runs, which is what
     * checkSnowmanStatus detects.
     */
    SnowmanState 		currState;
    /**
     * Flake count and the only value saved to GameState; stage and exp are recomputed from it.
     */
    int 				totalSnowflake;

    CCParticleSystem emitter;
    
    /**
     * updateSnowmanExp assigns it only when a threshold is passed, so a total of 90 or less leaves
     * its previous value in place.
     */
    SnowmanState 		snowmanLevel;
    /**
     * Flakes left after subtracting every passed threshold; e.g. a total of 300 gives 300 - 90 -
     * 180 = 30 at State03.
     */
    int 				snowmanExp;
    
    public static Snowman createSnowman(CGPoint _standPos){
    
    	// Create Item
    	Snowman mySnowman = new Snowman(_standPos);
    	
    	// Return
    	return mySnowman;
    }
    
    /**
     * Order matters here. initData zeroes the fields, loadData then restores the saved total, and
     * the bar sprites must exist before updateSnowman positions and scales them. loadStateEFX
     * caches the animation before the effect sprite is built.
     */
    public Snowman(CGPoint _standPos) {
    	// Setup Delegate
    	GameState.sharedGameState().addDelegate(this);
    	// Game and tutorial registration happen only here, and onExit removes them. A node
    	// re-added after onExit regains touches through onEnter but no longer saves or resets.
    	TutorialManager.sharedManager().addDelegate(this);
    	
     	// Init Data
        initData();
    	
        // Get Saved Data
        loadData();
        
        // Snowman Sprite
        snowmanSprite  = CCSprite.sprite(G._getImg("fm0007_icon"));
        // Placeholder image. updateSnowman below replaces it with the stage sprite and recomputes
        // the bar positions from the new height.
        snowmanSprite.setPosition(0, 0);
        addChild(snowmanSprite, 1);
        
        // Exp Bar
        snowmanExpBarEmpty  = CCSprite.sprite(G._getImg("snowBar_frame"));
        // Placing the left edge at -width/2 centers the frame horizontally, at the bottom edge of
        // the snowman image.
        snowmanExpBarEmpty.setAnchorPoint(0.0f, 0.5f);
        snowmanExpBarEmpty.setPosition(-snowmanExpBarEmpty.getContentSize().width/2.0f, -snowmanSprite.getContentSize().height/2.0f);
        addChild(snowmanExpBarEmpty, 2);
        
        // Exp
        snowmanExpBar  = CCSprite.sprite(G._getImg("snowBar_filling"));
        // Left anchor lets setScaleX in drawSnowmanExp grow the filling from the frame's left end
        // rather than from its center.
        snowmanExpBar.setAnchorPoint(0.0f, 0.5f);
        snowmanExpBar.setPosition(-snowmanExpBar.getContentSize().width/2.0f, -snowmanSprite.getContentSize().height/2.0f + 3.0f);
        addChild(snowmanExpBar, 3);

        // Icon
        snowmanExpIcon = CCSprite.sprite(G._getImg("icon_snow"));
        // Horizontal anchor 0.6 makes the icon straddle the frame's left end.
        snowmanExpIcon.setAnchorPoint(0.6f, 0.5f);
        snowmanExpIcon.setPosition(-snowmanExpBarEmpty.getContentSize().width/2.0f, -snowmanSprite.getContentSize().height/2.0f);
        addChild(snowmanExpIcon, 4);

        // Init Data
        updateSnowman();
        
        // Change Position
        setPosition(_standPos);
        
        // Load  State EFX
        loadStateEFX();
        
        // Its name matches the first of the nine frames loaded by loadStateEFX. It stays hidden
        // until playStateEFX shows it.
        effectSprite = CCSprite.sprite("vfx006001.png", true);
        effectSprite.setVisible(false);
        addChild(effectSprite, 4);
    }
    
    /**
     * Reads only the total; updateSnowman must run afterwards to derive stage and exp.
     */
    public void loadData(){
    	totalSnowflake = GameState.sharedGameState().xmasSnowmanSnowflake;
    }
    
    /**
     * Runs through saveGameData when GameState asks its delegates to save.
     */
    public void saveData(){
    	GameState.sharedGameState().xmasSnowmanSnowflake = totalSnowflake;
    }
    
    /**
     * Resets fields without touching sprites, since the constructor calls it before any child
     * exists. The position is later overwritten by setPosition(_standPos).
     */
    public void initData(){
    	currState = SnowmanState.Snowman_State01;
    	totalSnowflake = 0;
        
        snowmanLevel = SnowmanState.Snowman_State01;
        snowmanExp = 0;
        
        // Change Position
        setPosition(0, 0);
    }
    
    /**
     * Clears the counters and redraws at State01 with an empty bar. Unlike initData, this needs
     * the sprites to exist.
     */
    public void resetXmasData(){
    	currState = SnowmanState.Snowman_State01;
    	totalSnowflake = 0;
        
        snowmanLevel = SnowmanState.Snowman_State01;
        snowmanExp = 0;
        
        // Change State
        changeState(snowmanLevel);
        
        // Draw Exp
        drawSnowmanExp();
    }
    
    /**
     * Starts the snowman over while keeping the surplus above the full ladder; with 4100 flakes,
     * 4100 - 4050 leaves 50.
     */
    public void resetXmasSnowman(){
    	int keepSnowflake = totalSnowflake;
    	
    	// Subtracts all nine stage costs, 4050 in total. The result is negative when the total is
    	// smaller.
    	keepSnowflake -= XmasSnowman_LvUp_Snowflake_To02;
    	keepSnowflake -= XmasSnowman_LvUp_Snowflake_To03;
    	keepSnowflake -= XmasSnowman_LvUp_Snowflake_To04;
    	keepSnowflake -= XmasSnowman_LvUp_Snowflake_To05;
    	keepSnowflake -= XmasSnowman_LvUp_Snowflake_To06;
    	keepSnowflake -= XmasSnowman_LvUp_Snowflake_To07;
    	keepSnowflake -= XmasSnowman_LvUp_Snowflake_To08;
    	keepSnowflake -= XmasSnowman_LvUp_Snowflake_To09;
    	keepSnowflake -= XmasSnowman_LvUp_Snowflake_To10;
    	
	    resetXmasData();
		// Restored after resetXmasData zeroed it. snowmanLevel and snowmanExp stay at State01 and
		// 0 until the next updateSnowmanExp, such as in addSnowflake, spreads the kept flakes over
		// the stages.
		totalSnowflake = keepSnowflake;
		
		changeState(snowmanLevel);
		drawSnowmanExp();
    }
 
    /**
     * Recomputes stage and exp, draws that stage directly without effects, then scales the bar. At
     * construction this lets a loaded total show its stage at once.
     */
    public void updateSnowman(){

    	// Check Status
    	updateSnowmanExp();
    	
    	// Change Status
    	changeState(snowmanLevel);
    	
    	// Draw Snowman Exp Bar
    	drawSnowmanExp();
    }
    
    public void tapSnowman(Object _sender){
    }
    
    /**
     * Loads the vfx006 frames into the shared frame cache and registers an animation under
     * EFX_FARMER_WORKING. playStateEFX looks it up by that name, so this must run first.
     */
    public void loadStateEFX(){
    	///////////////////////////////////////////////////
    	// Farmer Working EFX
    	CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("vfx006.plist");
    	CCSpriteSheet efxSpriteSheet = CCSpriteSheet.spriteSheet("vfx006.png");
    	addChild(efxSpriteSheet);
    	ArrayList<CCSpriteFrame> workingEFXAniFrame = new ArrayList<CCSpriteFrame>();
    	CCAnimation workingEFXAni;
    	// i runs from 1 to 9, giving frame names vfx006001.png through vfx006009.png.
    	for(int i=1; i<10; i++)
    	{
    	    workingEFXAniFrame.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("vfx00600%d.png",i)));
    	}
    	// Nine frames at 0.05 s each play for 0.45 s.
    	workingEFXAni = CCAnimation.animation(null, 0.05f, workingEFXAniFrame);
    	CCAnimationCache.sharedAnimationCache().addAnimation(workingEFXAni, "EFX_FARMER_WORKING");
    }
    
    /**
     * Swaps in the image for the given stage, repositions the bar for the new image and records
     * the stage as drawn. It plays no effects and always returns true.
     */
    public boolean changeState(SnowmanState _state){

    	switch (_state) 
		{
		case Snowman_State01:
			setSnowmanSprite(CCSprite.sprite(G._getImg(XmasSnowman_FileNameState01)));
			break;
			
		case Snowman_State02:
			setSnowmanSprite(CCSprite.sprite(G._getImg(XmasSnowman_FileNameState02)));
			break;
			
		case Snowman_State03:
			setSnowmanSprite(CCSprite.sprite(G._getImg(XmasSnowman_FileNameState03)));
			break;
			
		case Snowman_State04:
			setSnowmanSprite(CCSprite.sprite(G._getImg(XmasSnowman_FileNameState04)));
			break;
			
		case Snowman_State05:
			setSnowmanSprite(CCSprite.sprite(G._getImg(XmasSnowman_FileNameState05)));
			break;
			
		case Snowman_State06:
			setSnowmanSprite(CCSprite.sprite(G._getImg(XmasSnowman_FileNameState06)));
			break;
			
		case Snowman_State07:
			setSnowmanSprite(CCSprite.sprite(G._getImg(XmasSnowman_FileNameState07)));
			break;
			
		case Snowman_State08:
			setSnowmanSprite(CCSprite.sprite(G._getImg(XmasSnowman_FileNameState08)));
			break;
			
		case Snowman_State09:
			setSnowmanSprite(CCSprite.sprite(G._getImg(XmasSnowman_FileNameState09)));
			break;
			
		case Snowman_State10:
			setSnowmanSprite(CCSprite.sprite(G._getImg(XmasSnowman_FileNameState10)));
			break;

		default:
			break;
		}
    	// The bar is placed from the sprite's height, so its position is recomputed for each new
    	// image.
    	drawSnowmanExpBar();
    	
    	// Set Status
    	currState = _state;
    	
    	// Return
   		return true;
    }
    
    /**
     * Keeps the frame, filling and icon at the bottom center of the current snowman image, with
     * the filling 3 units above the frame's center.
     */
    public void drawSnowmanExpBar(){
    	snowmanExpBarEmpty.setPosition(-snowmanExpBarEmpty.getContentSize().width/2.0f, -snowmanSprite.getContentSize().height/2.0f);
        snowmanExpBar.setPosition(-snowmanExpBar.getContentSize().width/2.0f, -snowmanSprite.getContentSize().height/2.0f + 3.0f);
        snowmanExpIcon.setPosition(-snowmanExpBarEmpty.getContentSize().width/2.0f, -snowmanSprite.getContentSize().height/2.0f);
    }
    
    /**
     * Walks the stage costs in order, subtracting each one the remainder strictly exceeds. Once a
     * check fails, the remainder is at most that cost and so below every later one, which ends the
     * chain. Example: 300 -> 210 (State02) -> 30 (State03), and 30 is not above 270. A total of
     * exactly 90 stays at State01 with exp 90, a full bar.
     */
    public void updateSnowmanExp(){
    	int snowflake = totalSnowflake;
    	
    	// A negative total skips the walk, keeps the previous stage and stores the negative value
    	// as exp.
    	if ( snowflake >= 0 ){
    		if (snowflake > XmasSnowman_LvUp_Snowflake_To02){snowflake -= XmasSnowman_LvUp_Snowflake_To02;snowmanLevel = SnowmanState.Snowman_State02;}
    		if (snowflake > XmasSnowman_LvUp_Snowflake_To03){snowflake -= XmasSnowman_LvUp_Snowflake_To03;snowmanLevel = SnowmanState.Snowman_State03;}
    		if (snowflake > XmasSnowman_LvUp_Snowflake_To04){snowflake -= XmasSnowman_LvUp_Snowflake_To04;snowmanLevel = SnowmanState.Snowman_State04;}
    		if (snowflake > XmasSnowman_LvUp_Snowflake_To05){snowflake -= XmasSnowman_LvUp_Snowflake_To05;snowmanLevel = SnowmanState.Snowman_State05;}
    		if (snowflake > XmasSnowman_LvUp_Snowflake_To06){snowflake -= XmasSnowman_LvUp_Snowflake_To06;snowmanLevel = SnowmanState.Snowman_State06;}
    		if (snowflake > XmasSnowman_LvUp_Snowflake_To07){snowflake -= XmasSnowman_LvUp_Snowflake_To07;snowmanLevel = SnowmanState.Snowman_State07;}
    		if (snowflake > XmasSnowman_LvUp_Snowflake_To08){snowflake -= XmasSnowman_LvUp_Snowflake_To08;snowmanLevel = SnowmanState.Snowman_State08;}
    		if (snowflake > XmasSnowman_LvUp_Snowflake_To09){snowflake -= XmasSnowman_LvUp_Snowflake_To09;snowmanLevel = SnowmanState.Snowman_State09;}
    		if (snowflake > XmasSnowman_LvUp_Snowflake_To10){snowflake -= XmasSnowman_LvUp_Snowflake_To10;snowmanLevel = SnowmanState.Snowman_State10;}
    	}

    	snowmanExp = snowflake;
    }
    
    /**
     * Scales the filling to exp divided by the cost of the stage after currState. Example: exp 30
     * at State03 gives 30 / 270, about 0.11 of the full width.
     */
    public void drawSnowmanExp(){
    	// Default divisor. State10 and StateCount fall through to it, so at the last stage the bar
    	// shows exp / 90.
    	float nextLvUpExp = 90.0f;
    	float snowmanExpBarRate = 0.0f;
    	
    	// Uses the drawn stage, not snowmanLevel. Right after a stage gain in addSnowflake, the
    	// divisor stays the previous stage's cost until drawSnowmanExp runs again after the state
    	// change.
    	switch (currState) {
		case Snowman_State01:
			nextLvUpExp = XmasSnowman_LvUp_Snowflake_To02;
			break;
			
		case Snowman_State02:
			nextLvUpExp = XmasSnowman_LvUp_Snowflake_To03;
			break;
			
		case Snowman_State03:
			nextLvUpExp = XmasSnowman_LvUp_Snowflake_To04;
			break;
			
		case Snowman_State04:
			nextLvUpExp = XmasSnowman_LvUp_Snowflake_To05;
			break;
			
		case Snowman_State05:
			nextLvUpExp = XmasSnowman_LvUp_Snowflake_To06;
			break;
			
		case Snowman_State06:
			nextLvUpExp = XmasSnowman_LvUp_Snowflake_To07;
			break;
			
		case Snowman_State07:
			nextLvUpExp = XmasSnowman_LvUp_Snowflake_To08;
			break;
			
		case Snowman_State08:
			nextLvUpExp = XmasSnowman_LvUp_Snowflake_To09;
			break;
			
		case Snowman_State09:
			nextLvUpExp = XmasSnowman_LvUp_Snowflake_To10;
			break;

		default:
			break;
		}
    	
    	// An int divided by a float, so there is no integer truncation; the result is not clamped.
    	snowmanExpBarRate = snowmanExp / nextLvUpExp;
    	

    	snowmanExpBar.setScaleX(snowmanExpBarRate);

    }
    
    public boolean checkSnowmanStatus(){
    	// True when snowmanLevel has moved past the drawn state, meaning a level-up is pending for
    	// changeSnowmanStatus.
    	if (currState != snowmanLevel)
    		return true;
    	else
    		return false;
    }
    
    /**
     * Applies a pending stage gain found by addSnowflake: it draws the new stage, plays the effect
     * and sound, and returns true. It returns false when the drawn stage is already current.
     */
    public boolean changeSnowmanStatus(){
    	if (currState != snowmanLevel){
    		// Change State
    		changeState(snowmanLevel);

    		// Play State EFX
    		playStateEFX();
    		
    		// Play State SFX
    		playStateSFX();
    		
    		// Checked after changeState, so currState already holds the new stage. Reaching
    		// State10 grants the snowman decor and starts the Finish1 tutorial; the reset happens
    		// when the Finish2 tutorial ends.
    		if (currState == SnowmanState.Snowman_State10){
    			addSnowmanDecor();
    			// Trigger Tutorial
    	    	TutorialManager.sharedManager().triggerSingleTutorial(TutorialManager.TutorialIndex.TutorialIndex_XmasSnowmanFinish1);
    		}
    		
    		return true;
    	}
    	return false;
    }
    
    /**
     * Only adds and redraws the bar. The sprite changes later through changeSnowmanStatus, and the
     * return value tells the caller whether that call is due.
     */
    public boolean addSnowflake(int _snowflake){
    	// Add Snowflake
    	totalSnowflake += _snowflake;
    	
    	// Fades the bar out and in twice, 0.2 s per fade, 0.8 s in all.
    	float duration = 0.2f;
    	CCFadeOut actionFadeOut = CCFadeOut.action(duration);
    	CCFadeIn actionFadeIn = CCFadeIn.action(duration);
		
    	CCSequence actionFlashSeq = CCSequence.actions(actionFadeOut, actionFadeIn, actionFadeOut ,actionFadeIn);
    	
    	snowmanExpBar.runAction(actionFlashSeq);
    	
    	// Check Snowman Status
    	updateSnowmanExp();
    	
    	// Check the Snowman State
    	boolean isUpStatus = checkSnowmanStatus();
    	
    	// Draw Snowman Exp Bar
    	drawSnowmanExp();
    	
    	return isUpStatus;
    }
    
    public void playStateSFX(){
		G.playEffect(R.raw.sfx_farm_012);
	}
    
    public void stopStateEFX(){
    	effectSprite.setVisible(false);
    }

    /**
     * Shows the effect sprite, plays the cached animation once, then calls stopStateEFX to hide
     * it.
     */
    public void playStateEFX(){
    	// Show EFX
	    	effectSprite.setVisible(true);
	    
	    	// Add Action
	    	CCAnimation workingEFXAni = CCAnimationCache.sharedAnimationCache().animationByName("EFX_FARMER_WORKING");
	    	CCAnimate actionWorkingEFX = CCAnimate.action(workingEFXAni, false);
	     	// CCCallFunc finds the method by this name, so renaming stopStateEFX breaks the
	     	// sequence without a compile error.
	     	CCCallFunc actionStopEFX = CCCallFunc.action(this, "stopStateEFX");
	     	
	     	CCSequence actionSeq = CCSequence.actions(actionWorkingEFX, actionStopEFX);
	     	effectSprite.runAction(actionSeq);
    }
    
    public void turnOnFireworkEFX(){
    	emitter.setVisible(true);
    }
    
    public void turnOffFireworkEFX(){
    	emitter.setVisible(false);
    }
    
    /**
     * Waits 1 s, shows the emitter, waits another 1 s, then hides it.
     */
    public void playStateFireworkEFX(){
    	CCDelayTime actionDelay = CCDelayTime.action(1.0f);
    	CCCallFunc actionStartEFX = CCCallFunc.action(this, "turnOnFireworkEFX");
     	CCCallFunc actionStopEFX = CCCallFunc.action(this, "turnOffFireworkEFX");
     	
     	// Copies give each step in the sequence its own action instance.
     	CCSequence actionSeq = CCSequence.actions(actionDelay.copy(), actionStartEFX, actionDelay.copy(), actionStopEFX.copy());
     	emitter.runAction(actionSeq);
    }
    
    /**
     * Looks up the market's decor entry whose productName is Snowman, adds it to the player's
     * purchased decor if missing, then passes it to removeDecor. Nothing happens when the market
     * has no such entry.
     */
    public void addSnowmanDecor(){
    	ProductInfo.DecorInfo snowmanProduct = null;
    	
    	// Find Product in FarmerMarket
    	ArrayList<ProductInfo.DecorInfo> productList = FarmerMarket.sharedMarket().decorProductList;
    	for (ProductInfo.DecorInfo product : productList){
    		if (product.productName.equals(XmasSnowmanDecor_Name)){
    			snowmanProduct = product;
    			break;
    		}
    	}
    	
    	if (snowmanProduct != null){
    		// Check Product in PlayerProfile
    		if (PlayerProfile.sharedProfile().purchasedDecor.contains(snowmanProduct) == false ){
	    		// Add Decor to PlayerProfile
	    		PlayerProfile.sharedProfile().purchasedDecor.add(snowmanProduct);
    		}
	    	// Remove Decor from PlayerProfile
			PlayerProfile.sharedProfile().removeDecor(snowmanProduct);
    	}
    }
    
    /**
     * Removes the old image with cleanup and adds the new one centered at z 1, below the bar
     * layers at z 2 to 4. changeState always passes a new sprite, and rect and drawSnowmanExpBar
     * read snowmanSprite.
     */
    public void setSnowmanSprite(CCSprite _sprite){
    	if (snowmanSprite != null){
    		removeChild(snowmanSprite, true);
    		snowmanSprite = null;
    	}
    	
    	if (_sprite != null){
    		_sprite.setAnchorPoint(0.5f, 0.5f);
    		addChild(_sprite, 1);
    		snowmanSprite = _sprite;
    	}
    }
    
    ///////////////////////////////////////////////////////////////////////////////
    //
    // TutorialManager
    //
    ///////////////////////////////////////////////////////////////////////////////
	@Override
	public void tutorialManager(Object sender, TutorialManager.TutorialManagerDelegate.TMDOption opt,
			TutorialManager.TutorialIndex index) {
		// Only the end of TutorialIndex_XmasSnowmanFinish2 matters here; it resets the stages
		// while keeping the surplus flakes.
		switch (opt)
		{
			case endTutorial:
				if (index.equals(TutorialManager.TutorialIndex.TutorialIndex_XmasSnowmanFinish2)){
					// Reset the Snowman Data
					resetXmasSnowman();
				}
				break;
				
			default:
				break;
		}
	}
    
    
    ///////////////////////////////////////////////////////////////////////////////
    //
    // Game Delegate
    //
    ///////////////////////////////////////////////////////////////////////////////
	@Override public void saveGameData() {
		// Save Game Data
		saveData();
	}
	
	@Override public void gameResignActive() {
	}

	@Override public void gameBecomeActive() {
	}
    
    ///////////////////////////////////////////////////////////////////////////////
    //
    // CCTouchDelegateProtocol Protocol Method
    //
    ///////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Return
		return containsTouchLocation(event);
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		// Return
		return false;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Handled only when touched inside and no popup is active
		return containsTouchLocation(event) && PopupManager.sharedManager().numberOfActivePopup() <= 0;
	}
	
    @Override public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}
    
    ///////////////////////////////////////////////////////////////////////////////
    //
    // System Protocol Method
    //
    ///////////////////////////////////////////////////////////////////////////////
	 @Override
	 public void onEnter() {
         // Register Touch Event
         CCTouchDispatcher dispatcher = CCTouchDispatcher.sharedDispatcher();
         // Lower priority numbers are served first, so the priority-2 CCMenuSnow gets touches
         // before this node. Not swallowing lets later delegates still see them.
         dispatcher.addTargetedDelegate(this, 10, false);
         super.onEnter();
	 }
	 
     /**
      * Undoes the constructor's game and tutorial registration and also onEnter's touch
      * registration.
      */
     @Override
     public void onExit() {
    	 // Remove Delegate
    	 GameState.sharedGameState().removeDelegate(this);
    	 TutorialManager.sharedManager().removeDelegate(this);
    	 
    	 // Unregister Touch Event
         CCTouchDispatcher dispatcher = CCTouchDispatcher.sharedDispatcher();
    	 dispatcher.removeDelegate(this);
    	 
         super.onExit();
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // Touch Method
     //
     ///////////////////////////////////////////////////////////////////////////////

     public CGRect rect()
     {
    	 // Local rect centered on the node's origin, where the image is centered; a 100 x 120
    	 // image gives (-50, -60, 100, 120).
    	 CGSize s = snowmanSprite.getContentSize();
         return CGRect.make(-(s.width / 2), -(s.height / 2), s.width, s.height);
     }

    	public boolean containsTouchLocation(MotionEvent event)
        {
                // Converts the touch into this node's space relative to its anchor before testing
                // it against the rect.
                return CGRect.containsPoint(rect(), convertTouchToNodeSpaceAR(event));
        }
}
