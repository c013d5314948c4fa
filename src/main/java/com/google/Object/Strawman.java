/*
 * Shows a strawman that grows as snowflakes are collected. Snowflakes add up in totalResource,
 * updateStrawmanExp turns that total into a level and a remainder, and changeState swaps the
 * sprite and redraws a progress bar under it. The computed level (StrawmanLevel) and the drawn
 * state (currState) are kept apart, so addSnowflake can report a pending level-up that
 * changeState() or changeStrawmanStatus later shows with a visual effect and a sound. Type and
 * snowflake total live in the shared GameState: loadData reads them during construction and
 * saveData writes them back when GameState asks. At the top level the type's decor goes into the
 * player's profile, and ending the second finish tutorial restarts the strawman with its leftover
 * snowflakes.
 */
package com.google.Object;

import android.util.Log;
import android.view.MotionEvent;

import com.google.HelloKittysGarden.G;
import com.google.Object.Manager.CCAnimationCache;
import com.google.Object.Manager.GameState;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.google.Object.Manager.TutorialManager;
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
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.javolution.MathLib;

/**
 * Registered with GameState and TutorialManager in the constructor, and with the touch dispatcher
 * from onEnter until onExit.
 */
public class Strawman extends CCNode implements GameState.GameStateDelegate, TutorialManager.TutorialManagerDelegate, CCTouchDelegateProtocol {
	
	public static final  String Strawman_Name					= "Strawman_Name";
	public static final  String StrawmanData_State				= "State";
	public static final  String StrawmanData_Snowflake			= "Snowflake";
	public static final  String Strawman_FileNameState01		= "strawman_0_01";
	public static final  String Strawman_FileNameState02		= "strawman_0_02";
	/**
	 * %d takes the type's ordinal, so a Red strawman at state 03 loads strawman_2_03. State 03
	 * replaces a Child type with a colour before formatting.
	 */
	public static final  String Strawman_FileNameState03		= "strawman_%d_03";
	public static final  String Strawman_FileNameState04		= "strawman_%d_04";
	public static final  String Strawman_FileNameState05		= "strawman_%d_05";
	/**
	 * Thresholds apply one level at a time, not cumulatively: reaching State05 needs a total over
	 * 10, then over 30, then over 60, then over 100, so at least 101 snowflakes.
	 */
	public static final int Strawman_LvUp_Exp_To02 = 10;
	public static final int Strawman_LvUp_Exp_To03 = 20;
	public static final int Strawman_LvUp_Exp_To04 = 30;
	public static final int Strawman_LvUp_Exp_To05 = 40;
	/**
	 * Upper bound of the random type index; it matches the four colour entries after Child in
	 * StrawmanType.
	 */
	public static final  int StrawmanTypeCount					= 4;
	
	/**
	 * Ordered levels. Strawman_StateCount has no sprite in changeState and no threshold.
	 */
	static public enum StrawmanState{
		Strawman_State01,
		Strawman_State02,
		Strawman_State03,
		Strawman_State04,
		Strawman_State05,
		Strawman_StateCount,
	};
	/**
	 * Child is the type before state 03; ordinals 1 to 4 are the colours and fill the %d in the
	 * sprite names.
	 */
	static public enum StrawmanType {
		StrawmanType_Child,
		StrawmanType_Green,
		StrawmanType_Red,
		StrawmanType_Yellow,
		StrawmanType_Blue,
	};
	static public final  String StrawmanBlueDecor_Key	= "farmItem044";
	static public final  String StrawmanGreenDecor_Key	= "farmItem041";
	static public final  String StrawmanRedDecor_Key	= "farmItem042";
	static public final  String StrawmanYellowDecor_Key	= "farmItem043";
	
	/**
	 * Matched against productName in FarmerMarket's decor list by addStrawmanDecor.
	 */
	static public final  String StrawmanBlueDecor_Name	= "StrawmanBlue";
	static public final  String StrawmanGreenDecor_Name	= "StrawmanGreen";
	static public final  String StrawmanRedDecor_Name	= "StrawmanRed";
	static public final  String StrawmanYellowDecor_Name= "StrawmanYellow";
	
	public static final String StrawmanAni_Leave1Leave		= "StrawmanAni_Leave1Leave";
	public static final String StrawmanAni_Leave3Leave		= "StrawmanAni_Leave3Leave";

	public static final String StrawmanAni_EFXTransformation		= "StrawmanAni_EFXTransformation";
	public static final String StrawmanAni_EFXDisappear				= "StrawmanAni_EFXDisappear";
	public static final String EFX_FARMER_WORKING		= "EFX_FARMER_WORKING";
	public static final String StrawmanAni_FlowerYellow	= "StrawmanAni_FlowerYellow";
	public static final String StrawmanAni_FlowerRed		= "StrawmanAni_FlowerRed";
	
	public static final String StrawmanAni_BirdFly			= "StrawmanAni_BirdFly";
	public static final String StrawmanAni_BirdEat			= "StrawmanAni_BirdEat";
	
	/**
	 * Level currently drawn; it trails StrawmanLevel until changeState runs.
	 */
	StrawmanState currState;
	/**
	 * Level derived from totalResource by updateStrawmanExp, which only ever raises it.
	 */
	StrawmanState StrawmanLevel;
	StrawmanType  strawmanType; 
	/**
	 * All snowflakes collected; the only progress value persisted, through
	 * GameState.strawmanResource.
	 */
	int totalResource;
	/**
	 * Snowflakes counted toward the next level: what remains after subtracting every passed
	 * threshold.
	 */
	int StrawmanExp;
	
	/**
	 * Shows the EFX_FARMER_WORKING animation on level-ups and is hidden otherwise.
	 */
	CCSprite effectSprite;

	
	/**
	 * Current strawman image. setStrawmanSprite replaces it, and it sets the touch bounds and the
	 * bar's height offset.
	 */
	CCSprite StrawmanSprite;
	/**
	 * Anchored at its left edge, so the setScaleX in drawStrawmanExp fills it from left to right.
	 */
	CCSprite StrawmanExpBar;
	CCSprite StrawmanExpBarEmpty;
	CCSprite StrawmanExpIcon;
	CCParticleSystem emitter;
	
	public Strawman(final CGPoint _standPos){
		GameState.sharedGameState().addDelegate(this);
		
		// Tutorial
		TutorialManager.sharedManager().addDelegate(this);
		
		// Defaults first, then loadData overrides type and total from GameState; a null saved type
		// keeps Child.
		initData();
		loadData();
		
		// Placeholder image so the bar sprites below have a height to be placed against;
		// updateStrawman replaces it.
		StrawmanSprite = CCSprite.sprite(G._getImg("fm0007_icon"));
		StrawmanSprite.setPosition(0,0);
		addChild(StrawmanSprite, 1);
		
		StrawmanExpBarEmpty= CCSprite.sprite(G._getImg("flower_frame"));
		StrawmanExpBarEmpty.setAnchorPoint(0, 0.5f);
		// Half its width left of the node centre and at the strawman image's bottom edge, so the
		// frame sits centred below it.
		StrawmanExpBarEmpty.setPosition(-StrawmanExpBarEmpty.getContentSize().width/2,-StrawmanSprite.getContentSize().height/2);
		addChild(StrawmanExpBarEmpty,2);
		
		StrawmanExpBar = CCSprite.sprite(G._getImg("flowerBar_filling"));
		StrawmanExpBar.setAnchorPoint(0, 0.5f);
		// The filling sits 3 points above the frame's line.
		StrawmanExpBar.setPosition(-StrawmanExpBar.getContentSize().width/2,-StrawmanSprite.getContentSize().height/2+3);
		addChild(StrawmanExpBar,3);
		
		StrawmanExpIcon = CCSprite.sprite(G._getImg("icon_flower"));
		StrawmanExpIcon.setAnchorPoint(0.6f, 0.5f);
		StrawmanExpIcon.setPosition(-StrawmanExpBarEmpty.getContentSize().width/2,-StrawmanSprite.getContentSize().height/2);
		addChild(StrawmanExpIcon,4);
		
		// Recomputes the level from the loaded total and draws the matching sprite and bar.
		updateStrawman();
		// Set after initData, which placed the node at the origin.
		setPosition(_standPos);
		loadStateEFX();
		
		// The second argument looks the name up as a frame in the shared frame cache, which
		// loadStateEFX has just filled.
		effectSprite = CCSprite.sprite("vfx006001.png", true);
		effectSprite.setVisible(false);
		addChild(effectSprite, 4);
		
		
	}
	
	public static Strawman createStrawman(final CGPoint _standPos){
		return new Strawman(_standPos);
	}
	/**
	 * Level and exp are not read here; updateStrawman derives them from totalResource.
	 */
	public void loadData()
	{
		if(GameState.sharedGameState().strawmanType != null){
			strawmanType = GameState.sharedGameState().strawmanType;
		}
		totalResource = GameState.sharedGameState().strawmanResource;
	}
	/**
	 * Only type and total are saved; the level is rebuilt from the total on the next load.
	 */
	public void saveData(){
		GameState.sharedGameState().strawmanType = strawmanType;
		GameState.sharedGameState().strawmanResource = totalResource;
		
	}
	public void initData()
	{
		currState = StrawmanState.Strawman_State01;
		totalResource = 0;
		StrawmanLevel = StrawmanState.Strawman_State01;
		StrawmanExp = 0;
		strawmanType = StrawmanType.StrawmanType_Child;
		setPosition(0,0);
	}
	/**
	 * currState is set to State01 before changeState, so the State05 tutorial cannot fire here;
	 * the bar then scales to 0.
	 */
	public void resetXmasData(){
		currState = StrawmanState.Strawman_State01;
		totalResource = 0;
		StrawmanLevel = StrawmanState.Strawman_State01;
		StrawmanExp = 0;
		strawmanType = StrawmanType.StrawmanType_Child;
		changeState(StrawmanLevel, strawmanType);
		drawStrawmanExp();
	}
	
	/**
	 * Snowflakes beyond the full 10+20+30+40 = 100 carry over, so 130 restarts at 30, and the
	 * level and StrawmanExp are recomputed from them.
	 */
	public void resetXmasStrawman(){
		// keep the snowflakes collected beyond the full set of level-ups
		int current_snowflake = totalResource - 
				Strawman_LvUp_Exp_To02 - 
				Strawman_LvUp_Exp_To03 - 
				Strawman_LvUp_Exp_To04 - 
				Strawman_LvUp_Exp_To05;
		// Must run before totalResource is set, since it zeroes the total and lowers StrawmanLevel
		// to State01, which updateStrawmanExp alone never does.
		resetXmasData();
		totalResource = current_snowflake;
		updateStrawmanExp();
		changeState(StrawmanLevel, strawmanType);
		drawStrawmanExp();
	}
	
	/**
	 * Unlike changeStrawmanStatus, this redraws with no effect or sound, and picks a colour only
	 * if state 03 meets a Child type.
	 */
	public void updateStrawman(){
		updateStrawmanExp();
		Log.d("strawman", "strawman state is low");
		
		changeState(StrawmanLevel, strawmanType);
		drawStrawmanExp();
	}
	
	public void tapStrawman( Object _sender ){
		
	}
	
	public void loadStateEFX(){
		
		// Registers frames vfx006001.png to vfx006009.png in the shared cache for both the
		// animation and effectSprite.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("vfx006.plist");
		CCSpriteSheet efxSpriteSheet = CCSpriteSheet.spriteSheet("vfx006.png");
		addChild(efxSpriteSheet);
		
		ArrayList<CCSpriteFrame> workingEFXAniFrame = new ArrayList<CCSpriteFrame>();
		for( int i=1; i<=9; ++i ){
			workingEFXAniFrame.add(
					CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName( 
							String.format("vfx00600%d.png", i ) ) );                                                 
		}
		
		// Nine frames at 0.05 s each give a 0.45 s animation, cached by name for playStateEFX.
		CCAnimation workingEFXAni = CCAnimation.animation(null, 0.05f, workingEFXAniFrame);                                                 
		
		CCAnimationCache.sharedAnimationCache().addAnimation(workingEFXAni,EFX_FARMER_WORKING);
	}
	
	/**
	 * States 01 and 02 are only redrawn. Higher levels go through changeStrawmanStatus, which acts
	 * only when the display lags behind StrawmanLevel.
	 */
	public void changeState(){
		if(StrawmanLevel == StrawmanState.Strawman_State01 || 
				StrawmanLevel == StrawmanState.Strawman_State02){
			changeState(getStrawmanLevel(), strawmanType);
		}else{
			changeStrawmanStatus();
		}
	}
	
	/**
	 * Draws the sprite for the given state without touching StrawmanLevel; always returns true.
	 */
	public boolean changeState(StrawmanState _state, StrawmanType _strawmanType){
		switch (_state) {
		case Strawman_State01:
			setStrawmanSprite(CCSprite.sprite(G._getImg(Strawman_FileNameState01)));
			break;
		case Strawman_State02:
			setStrawmanSprite(CCSprite.sprite(G._getImg(Strawman_FileNameState02)));
			break;
		case Strawman_State03:
			// State 03 reads the field, not _strawmanType. The random index starts at 1, so a
			// Child (index 0) becomes a colour. The choice stays in strawmanType for states 04 and
			// 05.
			if (strawmanType == StrawmanType.StrawmanType_Child){
				strawmanType = StrawmanType.values()[MathLib.random(1,StrawmanTypeCount)];
			}
			Log.d("strawman", "strawman state 3: " + String.format(Strawman_FileNameState03, strawmanType.ordinal() ));
			setStrawmanSprite(CCSprite.sprite(G._getImg((String.format(Strawman_FileNameState03, strawmanType.ordinal() )))));
			break;
		case Strawman_State04:
			setStrawmanSprite(CCSprite.sprite(G._getImg((String.format(Strawman_FileNameState04, _strawmanType.ordinal())))));
			break;
		case Strawman_State05:
			setStrawmanSprite(CCSprite.sprite(G._getImg((String.format(Strawman_FileNameState05, _strawmanType.ordinal())))));
			
			// currState still holds the previously drawn state here, so the tutorial fires only on
			// the step into State05, not on later redraws.
			if( currState != _state ){
				TutorialManager.sharedManager().triggerSingleTutorial(TutorialManager.TutorialIndex.TutorialIndex_XmasSnowmanFinish1);
			}
			addDecorByCase();
			break;

		default:
			break;
		}
		// Moves the bar to the new sprite's height.
		drawStrawmanExpBar();
		// checkStrawmanStatus and changeStrawmanStatus compare this displayed state with
		// StrawmanLevel.
		currState = _state;
		return true;
	}
	
	/**
	 * Child, and any other value, adds no decor.
	 */
	public void addDecorByCase(){
		switch (strawmanType) {
		case StrawmanType_Green:
			addStrawmanDecor(StrawmanGreenDecor_Name);
			break;
		case StrawmanType_Red:
			addStrawmanDecor(StrawmanRedDecor_Name);
			break;
		case StrawmanType_Yellow:
			addStrawmanDecor(StrawmanYellowDecor_Name);
			break;
		case StrawmanType_Blue:
			addStrawmanDecor(StrawmanBlueDecor_Name);
			break;

		default:
			break;
		}
	}
	public void drawStrawmanExpBar(){
		StrawmanExpBarEmpty.setPosition(-StrawmanExpBarEmpty.getContentSize().width/2, 
										-StrawmanSprite.getContentSize().height/2);
		StrawmanExpBar.setPosition(		-StrawmanExpBar.getContentSize().width/2,
										-StrawmanSprite.getContentSize().height/2+3);
		StrawmanExpIcon.setPosition(	-StrawmanExpBarEmpty.getContentSize().width/2, 
										-StrawmanSprite.getContentSize().height/2);
	}
	
	public StrawmanState getStrawmanLevel(){
		return StrawmanLevel;
	}
	
	public StrawmanType getStrawmanType(){
		return strawmanType;
	}
	
	/**
	 * Subtracts each threshold in turn with a strict comparison. For a total of 35: 35>10 leaves
	 * 25 at State02, 25>20 leaves 5 at State03, 5 is not over 30, so StrawmanExp is 5. A total of
	 * exactly 10 stays at State01 with 10.
	 */
	public void updateStrawmanExp(){
		int tempTotalResource = totalResource;
		
		if(tempTotalResource > Strawman_LvUp_Exp_To02){
			tempTotalResource -= Strawman_LvUp_Exp_To02;
			StrawmanLevel = StrawmanState.Strawman_State02;
		}
		if(tempTotalResource > Strawman_LvUp_Exp_To03){
			tempTotalResource -= Strawman_LvUp_Exp_To03;
			StrawmanLevel = StrawmanState.Strawman_State03;
		}
		if(tempTotalResource > Strawman_LvUp_Exp_To04){
			tempTotalResource -= Strawman_LvUp_Exp_To04;
			StrawmanLevel = StrawmanState.Strawman_State04;
		}
		// Anything beyond 40 at this step stays in StrawmanExp at State05.
		if(tempTotalResource > Strawman_LvUp_Exp_To05){
			tempTotalResource -= Strawman_LvUp_Exp_To05;
			StrawmanLevel = StrawmanState.Strawman_State05;
		}
		
		StrawmanExp = tempTotalResource;
	}
	public void drawStrawmanExp()
	{
		// Divides by the threshold of the drawn state, currState. The division is in float, so 5
		// exp at State02 scales the bar to 5/20 = 0.25; State05 keeps this default of 10.
		float nextLvUpExp =  Strawman_LvUp_Exp_To02;
		switch (currState) {
		case Strawman_State01:
			nextLvUpExp = Strawman_LvUp_Exp_To02;
			break;
		case Strawman_State02:
			nextLvUpExp = Strawman_LvUp_Exp_To03;
			break;
		case Strawman_State03:
			nextLvUpExp = Strawman_LvUp_Exp_To04;
			break;
		case Strawman_State04:
			nextLvUpExp = Strawman_LvUp_Exp_To05;
			break;
		default:
			break;
		}
		float StrawmanExpBarRate = StrawmanExp / nextLvUpExp;
		StrawmanExpBar.setScaleX(StrawmanExpBarRate);
	}
	/**
	 * True while a level-up is computed but not yet drawn.
	 */
	public boolean checkStrawmanStatus(){
		if (currState != StrawmanLevel){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Returns false and does nothing when the drawn state already matches the level; otherwise
	 * draws the new level with the effect and sound and returns true.
	 */
	public boolean changeStrawmanStatus(){
		if (currState != StrawmanLevel){
			if (StrawmanLevel == StrawmanState.Strawman_State03){
				// Entering State03 picks a new random colour here even if one was set, using the
				// same index range as changeState.
				strawmanType = StrawmanType.values()[MathLib.random(1,StrawmanTypeCount)];
			}
			changeState(StrawmanLevel,strawmanType);
			
			// play effect
			playStateEFX();
			playStateSFX();
			
			// changeState has already set currState, so this tests the level just drawn.
			// addStrawmanDecor adds to purchasedDecor only when the product is absent.
			if(currState == StrawmanState.Strawman_State05){
				switch (strawmanType) {
				case StrawmanType_Green:
					addStrawmanDecor(StrawmanGreenDecor_Name);
					break;
				case StrawmanType_Red:
					addStrawmanDecor(StrawmanRedDecor_Name);
					break;
				case StrawmanType_Yellow:
					addStrawmanDecor(StrawmanYellowDecor_Name);
					break;
				case StrawmanType_Blue:
					addStrawmanDecor(StrawmanBlueDecor_Name);
					break;

				default:
					break;
				}
				
				TutorialManager.sharedManager().triggerSingleTutorial(TutorialManager.TutorialIndex.TutorialIndex_XmasSnowmanFinish1);
			}
			return true;
		}else{
			return false;
		}
	}
	/**
	 * The return value is true when the computed level has moved past the displayed state. The
	 * sprite change itself waits for changeState() or changeStrawmanStatus.
	 */
	public boolean addSnowflake(int _snowflake){
		totalResource += _snowflake;
		
		// Fade out, in, out, in at 0.2 s each flashes the bar for 0.8 s; the copies give each step
		// its own action object.
		float flashDuration = 0.2f; 
		CCFadeOut actionFadeOut = CCFadeOut.action (flashDuration);
		CCFadeIn actionFadeIn = actionFadeOut.reverse();
		
		CCSequence actionFlashSeq = CCSequence.actions(	actionFadeOut.copy(), 
														actionFadeIn.copy(), 
														actionFadeOut.copy(), 
														actionFadeIn.copy());
		StrawmanExpBar.runAction(actionFlashSeq);
		updateStrawmanExp();
		// Checked after updateStrawmanExp raises the level but before any redraw, so it reports a
		// pending level-up.
		boolean isUpStatus = checkStrawmanStatus(); 
		drawStrawmanExp();
		return isUpStatus;
	}
	
	public void playStateSFX()
	{
		G.playEffect(R.raw.sfx_farm_012);
	}

	public void stopStateEFX(){
		effectSprite.setVisible(false);
	}
	public void playStateEFX(){
		effectSprite.setVisible(true);
		CCAnimation workingEFXAni = CCAnimationCache.sharedAnimationCache().animationByName(EFX_FARMER_WORKING);
		// false leaves the last frame shown instead of restoring the first; the sprite is hidden
		// right afterwards.
		CCAnimate actionWorkingEFX =  CCAnimate.action(workingEFXAni, false);
		// stopStateEFX is called by its name once the animation ends, so renaming that method
		// stops the hide.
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
	 * Waits 1 s, shows the emitter, waits 1 s more and hides it, again calling the methods by
	 * name.
	 */
	public void playStateFireworkEFX(){
		CCDelayTime actionDelay = CCDelayTime.action(1);
		
		CCCallFunc actionStartEFX = CCCallFunc.action(this, "turnOnFireworkEFX");
		CCCallFunc actionStopEFX = CCCallFunc.action(this, "turnOffFireworkEFX");
		CCSequence actionSeq = CCSequence.actions(actionDelay.copy(), actionStartEFX, actionDelay.copy(), actionStopEFX);
		
		emitter.runAction(actionSeq);
	}
	
	
	/**
	 * Takes the first market decor whose productName equals _decorName; with no match nothing
	 * changes.
	 */
	public void addStrawmanDecor(String _decorName){
		ProductInfo.DecorInfo StrawmanProduct = null;
		
		for(final ProductInfo.DecorInfo decorProduct:FarmerMarket.sharedMarket().decorProductList){
			if(decorProduct.productName.equals(_decorName)){
				StrawmanProduct = decorProduct;
				break;
			}
		}
		
		if(StrawmanProduct != null){
			if(!PlayerProfile.sharedProfile().purchasedDecor.contains(StrawmanProduct)){
				PlayerProfile.sharedProfile().purchasedDecor.add(StrawmanProduct);
			}
			PlayerProfile.sharedProfile().removeDecor(StrawmanProduct);
		}	
	}
	
	/**
	 * Removes and cleans up the old sprite before adding the new one at z 1, under the bar. Only
	 * the anchor is set, so the image stays centred on the node origin as rect() expects.
	 */
	public void setStrawmanSprite(CCSprite _sprite){
		if(StrawmanSprite != null){
			removeChild(StrawmanSprite, true);
			StrawmanSprite = null;
		}
		if(_sprite != null){
			_sprite.setAnchorPoint(0.5f, 0.5f);
			addChild(_sprite,1);
			StrawmanSprite = _sprite;
		}
	}

	/**
	 * Only the end of XmasSnowmanFinish2 restarts the strawman with its leftover snowflakes; other
	 * options and indexes are ignored.
	 */
	@Override
	public void tutorialManager(Object sender, TutorialManager.TutorialManagerDelegate.TMDOption opt,
			TutorialManager.TutorialIndex index) {
		
		switch (opt) {
		case endTutorial:
			if( index == TutorialManager.TutorialIndex.TutorialIndex_XmasSnowmanFinish2 ){
				resetXmasStrawman();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void saveGameData() {
		saveData();
	}
	@Override
	public void gameResignActive() { }
	@Override
	public void gameBecomeActive() { }
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Claiming the touch when it lands on the strawman image lets this delegate receive the
		// rest of that touch.
		CGPoint location = this.convertTouchToNodeSpaceAR(event);
		if (this.containsTouchLocation(location)) {
			return true;
		}else{
			return false;
		}
	}
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint location = this.convertTouchToNodeSpaceAR(event);
		// Reports the tap only while no popup is open; nothing else is done with it here.
		if (this.containsTouchLocation(location)  && PopupManager.sharedManager().numberOfActivePopup() <= 0) {
			return true;
		}else{
			return false;
		}
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}
	@Override
	public void onEnter() {
		// Priority 0. false means claimed touches are not swallowed, so other delegates still get
		// them.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
		super.onEnter();
	}
	@Override
	public void onExit() {
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}
	
	/**
	 * Uses the texture's size centred on the node origin, matching the anchor-relative point from
	 * convertTouchToNodeSpaceAR.
	 */
	public CGRect rect() {
		CGSize s = StrawmanSprite.getTexture().getContentSize();
		return CGRect.make(-s.width/2, -s.height/2, s.width, s.height);
	}
	public boolean containsTouchLocation(CGPoint pnt){
		return CGRect.containsPoint(rect(), pnt);
	}
}
