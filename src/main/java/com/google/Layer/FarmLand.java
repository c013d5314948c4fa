/*
 * Runs the main farm screen as a cocos2d layer. It stacks a UI layer (controls, gray overlay,
 * popup manager) at z 1 over a game layer at z 0 that holds the background, house, farm and decor
 * plots. It registers itself as delegate with the shared game state, profile, tutorial and popup
 * managers, the day-cycle timer and the back button. The per-frame tick first reveals the screen
 * with the title popup, then spreads any pending farm switch over three frames. Popup callbacks
 * pause and resume the UI, toggle the overlay and chain day end into day start, quests and
 * tutorials, while setCurrentAction alone changes the current farm action and pushes it to every
 * plot.
 */
package com.google.Layer;

import android.util.Log;

import com.google.Control.SimpleTimer;
import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.HelloKittysGarden.NotificationCenter;
import com.google.Layer.Popup.ConfirmationPopup;
import com.google.Layer.Popup.CurrencyTransferPopup;
import com.google.Layer.Popup.DayEndPopup;
import com.google.Layer.Popup.DayStartPopup;
import com.google.Layer.Popup.DecorPagePopup;
import com.google.Layer.Popup.FacebookPopup;
import com.google.Layer.Popup.FarmPagePopup;
import com.google.Layer.Popup.FarmerMarketPopup;
import com.google.Layer.Popup.FarmerPagePopup;
import com.google.Layer.Popup.FeaturedAppPopup;
import com.google.Layer.Popup.InAppPurchasePopup;
import com.google.Layer.Popup.LevelUpPopup;
import com.google.Layer.Popup.MenuPopup;
import com.google.Layer.Popup.QuestPopup;
import com.google.Layer.Popup.SeedPagePopup;
import com.google.Layer.Popup.TitleScreenPopup;
import com.google.Layer.Popup.ToolTipsPopup;
import com.google.Layer.Popup.TutorialPopup;
import com.google.Layer.Popup.WarningPopup;
import com.google.Layer.Popup.WarningPopupFarmerInfo;
import com.google.Layer.Popup.WarningPopupLarge;
import com.google.Layer.Popup.WarningPopupTiny;
import com.google.Layer.Popup.WorldMapPopup;
import com.google.Object.CanvasHandler;
import com.google.Object.DecorPlot;
import com.google.Object.Farm;
import com.google.Object.FarmSlot;
import com.google.Object.Farmer;
import com.google.Object.Manager.CCAnimationCache;
import com.google.Object.Manager.GameState;
import com.google.Object.Manager.IAPManager;
import com.google.Object.Manager.IngameUIController;
import com.google.Object.Manager.ObjectiveManager;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.google.Object.Manager.QuestManager;
import com.google.Object.Manager.TutorialManager;
import com.google.Object.ProductInfo;
import com.google.Object.ScreenCapture;
import com.lorrario.google.helloKittyGarden.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Each delegate role is wired up when the layer is built: game state, profile and tutorial manager
 * in the constructor, the popup manager and day-cycle timer while the UI layer is built, and the
 * back button both at start and again on every DEVICE_BACKPRESS notification.
 */
public class FarmLand extends CCLayer
implements GameState.GameStateDelegate,
PlayerProfile.PlayerProfileDelegate,
PopupManager.PopupManagerDelegate,
IngameUIController.IngameUIControllerDelegate,
SimpleTimer.TimerDelegate,
TutorialManager.TutorialManagerDelegate,
GameActivity.BackDelegate
{
	// Farm Handler
	Farm farm;
	/**
	 * Rebuilt from scratch by every reloadGame. It is still null when the constructor first calls
	 * setCurrentAction, which is why that method null-checks it.
	 */
	ArrayList<DecorPlot> decorPlotList;
	/**
	 * Starts as null and becomes Farm_NoAction in the constructor. Every later change should go
	 * through setCurrentAction so that the farm and all plots stay in step.
	 */
	Farm.FarmAction currentAction;
	/**
	 * Pan and zoom act on this layer through the CanvasHandler built in the constructor.
	 */
	public CCLayer gameLayer;
	CCLayer uiLayer;
	CCSprite background;
	CCSprite house;
	
	IngameUIController ingameUI;
	GrayLayer grayLayer;
	PopupManager popupManager;
	PlayerProfile profile;
	/**
	 * Day count passed to endDay when a day ends, and set back to 1 right after each such call.
	 */
	int nextDayIncrement;
	
	/**
	 * 10 * 60 = 600, the length given to dayCycle.start whenever a new day begins.
	 */
	public static final int DaySwitchInterval = 10 * 60;
	
	CanvasHandler canvas;
	
	/**
	 * A non-null value means a farm switch is waiting. tick handles it and clears it once the
	 * switch is done.
	 */
	ProductInfo.FarmInfo changingFarm;
	/**
	 * Step of the pending farm switch. It is only advanced while changingFarm is non-null.
	 */
	FarmChangingState farmChangingState;
	
	/**
	 * Read only by setCurrentAction for Farm_Edit, and cleared at the end of every
	 * setCurrentAction call. A true value therefore only affects the next such call.
	 */
	boolean shouldShowToolTips;
	/**
	 * Set when a title change comes in while popups are open. The level-up popup is then shown
	 * once the last popup has closed.
	 */
	boolean shouldShowLevelUp;
	
	/**
	 * Initialize until the first tick runs startGame, and Start from then on.
	 */
	GameStatus gameStatus;
	
	/**
	 * Ordinals serve as z order inside gameLayer: background 0, house 1, and farms from 3 upward.
	 * The house is thus drawn above the background and below every farm and decor plot.
	 */
	public enum GameLayer {
		GameLayer_Background,
		GameLayer_House,
		GameLayer_FarmLand,
		GameLayer_Farm,
	}
	
	/**
	 * Lets tick tell the first frame apart from all later ones.
	 */
	public enum GameStatus {
		GameStatus_Initialize,
		GameStatus_Start,
	}
	
	/**
	 * Three steps that tick walks through, one per frame, for a single farm switch.
	 */
	public enum FarmChangingState {
		Change_Start,
		Change_Progress,
		Change_End,
	}
	
	/**
	 * Key and values of the attribute map handed to the "WarningLarge" popup.
	 */
	public static final String PopupAttr_WarningLargeType = "InsufficientFundType";
	public static final String PopupAttr_WarningLarge_InsufficientCoin = "InsufficientCoin";
	public static final String PopupAttr_WarningLarge_InsufficientSun = "InsufficientSun";
	public static final String PopupAttr_WarningLarge_WrongSeed = "WrongSeed";
	public static final String PopupAttr_WarningLarge_FarmStored = "FarmStored";
	/**
	 * Builds a scene that holds one new FarmLand as its only child.
	 */
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		FarmLand layer = new FarmLand();
		scene.addChild(layer);
		return scene;
	}
	
	/**
	 * The canvas handler needs the background sprite made by initGameLayer, so the current farm
	 * must supply a background before it is created. The z values 1 and 0 keep the UI above the
	 * game layer whatever the order of addChild.
	 */
	public FarmLand()
	{		
		setPosition(0.0f, 0.0f);
		setCurrentAction(Farm.FarmAction.Farm_NoAction);
		
		nextDayIncrement = 1;
		
		NotificationCenter.defaultCenter().addObserver(this, "loadingStart", "LOADING_START", null);
		NotificationCenter.defaultCenter().addObserver(this, "loadingEnd", "LOADING_STOP", null);
		NotificationCenter.defaultCenter().addObserver(this, "registerBackButton", "DEVICE_BACKPRESS", null);
		
		GameState.sharedGameState().addDelegate(this);
		profile = PlayerProfile.sharedProfile();
		profile.addDelegate(this);
		addChild(profile);
		
		TutorialManager.sharedManager().addDelegate(this);
		
		addChild( ScreenCapture.sharedCapture() );
		
		// Init UI Layer
		CCLayer newLayer = initUiLayer(G.WIN_W, G.WIN_H);
		if (newLayer != null) {
			addChild(newLayer, 1);
		}
		// Init Game Layer
		newLayer = initGameLayer(G.WIN_W, G.WIN_H);
		if (newLayer != null){
			addChild(newLayer, 0);
		}
		
		canvas = new CanvasHandler(gameLayer, background.getContentSize());
		// The starting view is shifted down by the scaled value of 45 and zoomed out to 0.6.
		canvas.moveWithDisplacement(CGPoint.ccp(0.0f, -G._getY(45.0f)));
		canvas.zoomWithScale(0.6f);
		
		initSound();
		
		changingFarm = null;
		farmChangingState = FarmChangingState.Change_Start;
		
		shouldShowToolTips = false;
		shouldShowLevelUp = false;
		gameStatus = GameStatus.GameStatus_Initialize;
		// Stays hidden until the first tick calls startGame.
		setVisible(false);
		
		// The scheduler calls tick on every frame with the elapsed time.
		schedule("tick");
		GameActivity.sharedActivity().registerBackDelegate(this);
		GameActivity.sharedActivity().showFeaturedApp();
		GameActivity.sharedActivity().loadBannerAd();
	}
	
	/**
	 * The first call only starts the game. A later farm switch then runs over three frames: first
	 * RESET_DATA_BEGIN is posted, next changeFarm reloads, and last the pending farm is cleared
	 * and RESET_DATA_FINISH is posted. Observers of the begin notification thus get at least one
	 * frame before the reload happens. A new playerProfileChangeFarm call in the middle of this
	 * resets the step to Change_Start.
	 */
	public void tick(float dt) {
		if (gameStatus == GameStatus.GameStatus_Initialize) {
			startGame();
		} else if (changingFarm != null) {
			switch (farmChangingState) {
			case Change_Start:
				farmChangingState = FarmChangingState.Change_Progress;
				NotificationCenter.defaultCenter().postNotificationName("RESET_DATA_BEGIN", null);
				break;
			case Change_Progress:
				changeFarm(changingFarm);
				farmChangingState = FarmChangingState.Change_End;
				break;
			case Change_End:
				changingFarm = null;
				NotificationCenter.defaultCenter().postNotificationName("RESET_DATA_FINISH", null);
				farmChangingState = FarmChangingState.Change_Start;
				break;
			}
		}
	}
	
	
	
	// Game logic
	public CCLayer initGameLayer(float _canvasWidth, float _canvasHeight)
	{
		// Centered on the window so that the children's (0,0) is the screen center. reloadGame
		// then fills the layer.
		gameLayer = CCLayer.node();
		gameLayer.setPosition(_canvasWidth / 2, _canvasHeight / 2);
		reloadGame();
		return gameLayer;
	}
	
	
	// UI logic
	public void initSound(){
		// Background Music
		G.preload(R.raw.bgm_gameplay, true);
		G.preload(R.raw.bgm_wrapup, true);
		
		// Seeding or Potion
		G.preload(R.raw.sfx_farm_010, false);
		// Fertilize
		G.preload(R.raw.sfx_farm_004, false);
		// Harvest
		G.preload(R.raw.sfx_farm_006, false);
		// Watering
		G.preload(R.raw.sfx_farm_012, false); G.preload(R.raw.sfx_farm_013, false);
		// Move or Putting objects
		G.preload(R.raw.sfx_farm_009, false);
		// Edit window's arrow
		G.preload(R.raw.sfx_farm_002, false);
		G.preload(R.raw.sfx_farm_003, false);
		
		// Popup Windows
		// popup
		G.preload(R.raw.sfx_ui_general_001, false);
		// popdown
		G.preload(R.raw.sfx_ui_general_002, false);
		// Level up
		G.preload(R.raw.sfx_ui_general_003, false);
		
		// Transfer Coins
		G.preload(R.raw.sfx_ui_general_005, false);
		// Purchase Suns
		G.preload(R.raw.sfx_ui_general_006, false); G.preload(R.raw.sfx_ui_general_007, false);
		// In game pause menu
		G.preload(R.raw.sfx_ui_general_008, false);
	}
	
	/**
	 * Builds the HUD, the overlay and the popup manager. Children added later draw on top at equal
	 * z, so popups end up above the gray overlay, which sits above the HUD.
	 */
	public CCLayer initUiLayer(float _canvasWidth, float _canvasHeight)
	{
		CCLayer layer = CCLayer.node();
		layer.setPosition(_canvasWidth / 2, _canvasHeight / 2);
		uiLayer = layer;
		
		ingameUI = IngameUIController.createIngameUIController();
		// Scaling method 1
		ingameUI.setPosition(0.0f, 0.0f);
		ingameUI.delegate = this;
		G.setScale(ingameUI);
		layer.addChild(ingameUI);
		ingameUI.dayCycle.delegate = this;
		// Once every tutorial is done, the day timer resumes from saved state: it starts a full
		// day, takes off the time GameState says has already passed, and turns the dial to the
		// time left. While a tutorial is still running the timer stays reset, and a day is started
		// later from the DayStart or Quest popup flow.
		if( TutorialManager.sharedManager().isTutorialAllFinished() )
		{
			ingameUI.dayCycle.start( DaySwitchInterval );
			ingameUI.dayCycle.addTime( (int)-GameState.sharedGameState().dayPassedTime );
			ingameUI.dayCycle.updateRotation( ingameUI.dayCycle.remainTime );
		}
		else
		{
			ingameUI.dayCycle.reset();
		}
		// The HUD starts paused. It is resumed when the title screen popup hides.
		ingameUI.pause();
		
		// Gray layer
		grayLayer = GrayLayer.createGrayLayer();
		// The UI layer's origin is the window center, so moving the overlay back by half its own
		// size centers it on screen.
		CGSize s = grayLayer.getContentSize();
		grayLayer.setPosition(-s.width/2.0f, -s.height/2.0f);
		layer.addChild(grayLayer);
		
		// Popup manager
		popupManager = PopupManager.sharedManager();
		popupManager.setPosition(0.0f, 0.0f);
		G.setScale(popupManager);
		popupManager.addDelegate(this);
		layer.addChild(popupManager);
		
		// Add default popups
		Log.d("DBG", "===>Loading TutorialPopup");
		popupManager.addPopup(TutorialPopup.createTutorialPopup());
		Log.d("DBG", "===>Loading CurrencyTransferPopup");
		popupManager.addPopup(CurrencyTransferPopup.createCurrencyTransferPopup());
		Log.d("DBG", "===>Loading InAppPurchasePopup");
		popupManager.addPopup(InAppPurchasePopup.createInAppPurchasePopup());
		Log.d("DBG", "===>Loading SeedPagePopup");
		popupManager.addPopup(SeedPagePopup.createSeedPagePopup());
		Log.d("DBG", "===>Loading DayStartPopup");
		popupManager.addPopup(DayStartPopup.createDayStartPopup());
		return layer;
	}
	
	
	/**
	 * Runs a method on this layer after a delay. Anything from the first ':' on is dropped from
	 * the name, so with delay 0.5 and "AddPopup:" plus data "Quest", AddPopup(sender, "Quest")
	 * runs half a second later. A ':' at index 0 leaves the name as it is.
	 */
	void scheduleOnce(float delay, String fun, Object data){
		int index = fun.indexOf(':');
		String realFun = index > 0 ?  fun.substring(0, index) : fun;
		
		CCDelayTime delayAction = CCDelayTime.action(delay);
		CCCallFuncND funAction = CCCallFuncND.action(this, realFun, data);
		Log.d("fun", "fun: " + realFun);
		CCSequence sequence = CCSequence.actions(delayAction, funAction);
		runAction(sequence);
		
		
	}
	
	public void callbackND(Object sender, Object data){
		Log.d("fun", "fun: " + "callbackND");
	}
	public void AddPopup()
	{
		Log.d("fun", "test add popup");
	}
	/**
	 * pName must be a String, or the cast throws. Each branch creates a new popup of the matching
	 * kind and registers it with the popup manager. A name with no branch adds nothing.
	 */
	public void AddPopup(Object sender, Object pName)
	{
		String popupName = (String) pName;
		Log.d("popup", "popupName: " + popupName);
		if (popupName == "FarmerMarket") {
			Log.d("DBG", "===>Loading FarmerMarketPopup");
			popupManager.addPopup(FarmerMarketPopup.createFarmerMarketPopup());
		} else if (popupName == "SeedPage") {
			Log.d("DBG", "===>Loading SeedPagePopup");
			popupManager.addPopup(SeedPagePopup.createSeedPagePopup());
		} else if (popupName == "DecorPage") {
			Log.d("DBG", "===>Loading DecorPagePopup");
			popupManager.addPopup(DecorPagePopup.createDecorPagePopup());
		} else if (popupName == "FarmPage") {
			Log.d("DBG", "===>Loading FarmPagePopup");
			popupManager.addPopup(FarmPagePopup.createFarmPagePopup());
		} else if (popupName == "FarmerPage") {
			Log.d("DBG", "===>Loading FarmerPagePopup");
			popupManager.addPopup(FarmerPagePopup.createFarmerPagePopup());
		} else if (popupName == "Menu") {
			Log.d("DBG", "===>Loading MenuPopup");
			popupManager.addPopup(MenuPopup.createMenuPopup());
		} else if (popupName == "CurrencyTransfer") {
			Log.d("DBG", "===>Loading CurrencyTransferPopup");
			popupManager.addPopup(CurrencyTransferPopup.createCurrencyTransferPopup());
		} else if (popupName == "InAppPurchase") {
			Log.d("DBG", "===>Loading InAppPurchasePopup");
			popupManager.addPopup(InAppPurchasePopup.createInAppPurchasePopup());
		} else if (popupName == "WorldMap") {
			Log.d("DBG", "===>Loading WorldMapPopup");
			popupManager.addPopup(WorldMapPopup.createWorldMapPopup());
		} else if (popupName == "TitleScreen") {
			Log.d("DBG", "===>Loading TitleScreenPopup");
			popupManager.addPopup(TitleScreenPopup.createTitleScreenPopup());
		} else if (popupName == "DayEnd") {
			Log.d("DBG", "===>Loading DayEndPopup");
			popupManager.addPopup(DayEndPopup.createDayEndPopup());
		} else if (popupName == "DayStart"){
			Log.d("DBG", "===>Loading DayStartPopup");
			popupManager.addPopup(DayStartPopup.createDayStartPopup());
		} else if (popupName == "LevelUp"){
			Log.d("DBG", "===>Loading LevelUpPopup");
			popupManager.addPopup(LevelUpPopup.createLevelUpPopup());
		} else if (popupName == "Quest"){
			Log.d("DBG", "===>Loading QuestPopup");
			popupManager.addPopup(QuestPopup.createQuestPopup());
		} else if (popupName == "Tutorial"){
			Log.d("DBG", "===>Loading TutorialPopup");
			popupManager.addPopup(TutorialPopup.createTutorialPopup());
		} else if (popupName == "Confirmation") {
			Log.d("DBG", "===>Loading ConfirmationPopup");
			popupManager.addPopup(ConfirmationPopup.createConfirmationPopup());
		} else if (popupName == "WarningPopupLarge") {
			Log.d("DBG", "===>Loading WarningPopupLarge");
			popupManager.addPopup(WarningPopupLarge.createWarningPopupLarge());
		} else if (popupName == "WarningPopup") {
			Log.d("DBG", "===>Loading WarningPopup");
			popupManager.addPopup(WarningPopup.createWarningPopup());
		} else if (popupName == "WarningPopupTiny") {
			Log.d("DBG", "===>Loading WarningPopupTiny");
			popupManager.addPopup(WarningPopupTiny.createWarningPopupTiny());
		} else if (popupName == "WarningPopupFarmerInfo") {
			Log.d("DBG", "===>Loading WarningPopupFarmerInfo");
			popupManager.addPopup(WarningPopupFarmerInfo.createWarningPopupFarmerInfo());
		} else if (popupName == "FeaturedApp") {
			Log.d("DBG", "===>Loading FeaturedAppPopup");
			popupManager.addPopup(FeaturedAppPopup.createFeaturedAppPopup());
		} else if (popupName == "Facebook") {
			Log.d("DBG", "===>Loading FacebookPopup");
			popupManager.addPopup(FacebookPopup.createFacebookPopup());
		}

	}
	
	
	/**
	 * Clears everything the current farm put on gameLayer, then builds it again from
	 * PlayerProfile's currentFarm and currentHouse. Plots are unloaded before removal. It is
	 * called on start, on a farm switch and on a profile reset.
	 */
	public void reloadGame() {
		if (background != null) {
			gameLayer.removeChild(background, true);
			background = null;
		}
		if (farm != null) {
			farm.unloadFarm();
			gameLayer.removeChild(farm, true);
			farm = null;
		}
		if (house != null) {
			gameLayer.removeChild(house, true);
			house = null;
		}
		if (decorPlotList != null) {
			for (DecorPlot decorPlot : decorPlotList) {
				decorPlot.unloadFarm();
				gameLayer.removeChild(decorPlot, true);
			}
			decorPlotList.clear();
			decorPlotList = null;
		}
		
		decorPlotList = new ArrayList<DecorPlot>();
		
		// Drawn at z 0 beneath everything else.
		background = PlayerProfile.sharedProfile().currentFarm.spriteFarm();
		if (background != null){
			background.setPosition(0.0f, 0.0f);
			G.setScale(background);
			gameLayer.addChild(background, GameLayer.GameLayer_Background.ordinal());
		}
		
		// The farm and all decor plots are sorted with compareYPosition and added at z 3 plus
		// their index, so the sorted order decides which overlaps which. For a farm and two plots
		// the z values are 3, 4 and 5.
		ArrayList<Farm> orderList = new ArrayList<Farm>();
		
		farm = Farm.farm(this);
		farm.setPosition(PlayerProfile.sharedProfile().currentFarm.positionFarm());
		orderList.add(farm);
		
		// The plots come out of a HashMap in no fixed order. The sort below makes drawing order
		// independent of that.
		HashMap<String, ProductInfo.DecorPlotConfig> decorPlotConfigSet = PlayerProfile.sharedProfile().currentFarm.decorPlots;
		Set<String> decorPlotKeys = decorPlotConfigSet.keySet();
		for (String decorPlotKey : decorPlotKeys) {
			ProductInfo.DecorPlotConfig decorPlotConfig = decorPlotConfigSet.get(decorPlotKey);
			DecorPlot decorPlot = DecorPlot.decorPlot(this, decorPlotKey, decorPlotConfig.plotWidth, decorPlotConfig.plotHeight);
			decorPlot.setPosition(CGPoint.ccp(decorPlotConfig.plotPosX, decorPlotConfig.plotPosY));
			decorPlotList.add(decorPlot);
			orderList.add(decorPlot);
		}
		
		Collections.sort(orderList, new Comparator<Farm>() {
			@Override
			public int compare(Farm lhs, Farm rhs) {
				return lhs.compareYPosition(rhs);
			}
		});
		for (int i = 0; i < orderList.size(); i++) {
			Farm f = orderList.get(i);
			gameLayer.addChild(f, GameLayer.GameLayer_Farm.ordinal() + i);
		}
		// Only the temporary list is emptied. The nodes stay children of gameLayer.
		orderList.clear();
		
		// Load house.
		house = PlayerProfile.sharedProfile().currentHouse != null ? PlayerProfile.sharedProfile().currentHouse.spriteHouse() : null;
		if (house != null) {
			G.setScale(house);
		}
		if (house != null){
			house.setAnchorPoint(0.5f, 0.0f);
			house.setPosition(PlayerProfile.sharedProfile().currentFarm.positionHouse());
			gameLayer.addChild(house, GameLayer.GameLayer_House.ordinal());
		}
	}
	
	/**
	 * Switching the status makes every later tick skip this call. The title screen is the first
	 * popup the player sees.
	 */
	public void startGame() {
		gameStatus = GameStatus.GameStatus_Start;
		setVisible(true);
		popupManager.showPopup("TitleScreen");
	}
	
	/**
	 * Returns true only for actions that take effect at once, and those also refresh the HUD
	 * buttons. Seed, decor and potion requests instead switch to Farm_Market, which drops any held
	 * product, and open the matching shop popup. The potion shop is FarmPage with category
	 * "potion". Any other action is ignored and returns false.
	 */
	public boolean request(Farm.FarmAction _action) {
		boolean ret = false;
		switch (_action) {
		case Farm_NoAction:
		case Farm_Fertilize:
		case Farm_Water:
		case Farm_Harvest:
		case Farm_Edit:
		case Farm_Move:
			setCurrentAction(_action);
			shouldShowToolTips = false;
			ingameUI.refreshButton();
			ret = true;
			break;
		case Farm_Seed:
			setCurrentAction(Farm.FarmAction.Farm_Market);
			shouldShowToolTips = false;
			popupManager.showPopup("SeedPage");
			break;
		case Farm_Decor:
			setCurrentAction(Farm.FarmAction.Farm_Market);
			shouldShowToolTips = false;
			popupManager.showPopup("DecorPage");
			break;
		case Farm_Potion:
			setCurrentAction(Farm.FarmAction.Farm_Market);
			shouldShowToolTips = false;
			HashMap<String, Object> potionShopParam = new HashMap<String, Object>();
			potionShopParam.put("category", "potion");
			popupManager.showPopup("FarmPage", potionShopParam);
			break;
		default:
			break;
		}
		return ret;
	}
	
	/**
	 * The HUD data, the farm, every plot and the farm state are written before reloadGame unloads
	 * them. Reversing this order would lose progress on the farm being left. The new layout comes
	 * from PlayerProfile's currentFarm.
	 */
	public void changeFarm(ProductInfo.FarmInfo _info) {
		ingameUI.saveGameData();
		farm.saveFarm();
		for (DecorPlot decorPlot : decorPlotList) {
			decorPlot.saveFarm();
		}
		GameState.sharedGameState().writeFarmState();
		reloadGame();
	}
	
	/**
	 * Removes any current house. With non-null info it adds the new house sprite at the same
	 * anchor, position and z that reloadGame uses, and with null it leaves the farm without a
	 * house.
	 */
	public void changeHouse(ProductInfo.DecorInfo _info) {
		if (house != null) {
			gameLayer.removeChild(house, true);
			house = null;
		}
		if (_info != null) {
			house = _info.spriteHouse();
			G.setScale(house);
			
			house.setAnchorPoint(0.5f, 0.0f);
			house.setPosition(PlayerProfile.sharedProfile().currentFarm.positionHouse());
			gameLayer.addChild(house, GameLayer.GameLayer_House.ordinal());
		}
	}
	
	/**
	 * Every plot as well as the farm is told about the moving slot. Switching to Farm_Move shows
	 * the move tooltip if the action was something else.
	 */
	public void moveDecorSlot(FarmSlot slot) {
		farm.startMoveFarmSlot(slot);
		for (DecorPlot decorPlot : decorPlotList) {
			decorPlot.startMoveFarmSlot(slot);
		}
		request(Farm.FarmAction.Farm_Move);
	}
	/**
	 * Ends the move on the farm and on every plot, and returns to edit mode.
	 */
	public void moveDecorEnded() {
		farm.endMoveFarmSlot();
		for (DecorPlot decorPlot : decorPlotList) {
			decorPlot.endMoveFarmSlot();
		}
		request(Farm.FarmAction.Farm_Edit);
	}
	
	public void triggerUnfinishedTutorial() {
		if (!TutorialManager.sharedManager().isTutorialAllFinished()) {
			TutorialManager.sharedManager().triggerCurrentTutorial();
		} 
	}
	
	
	// Notification handler
	public void loadingStart(Object sender){
		grayLayer.show();
	}
	/**
	 * The overlay stays up while any popup is open, since the popup still needs it.
	 */
	public void loadingEnd(Object sender){
		if (popupManager.numberOfActivePopup() == 0){
			grayLayer.hide();
		}
	}
	public void registerBackButton(Object sender){
		GameActivity.sharedActivity().registerBackDelegate(this);
	}
	
	
	// Animation handler
	public void aniRemoveObject(Object sender){
		CCSprite spriteNode = (CCSprite)sender;
		spriteNode.stopAllActions();
		
		gameLayer.removeChild(spriteNode, true);
	}
	
	// GameStateDelegate
	@Override
	public void saveGameData() {
		if (farm != null){
			farm.saveFarm();
			for (DecorPlot decorPlot : decorPlotList) {
				decorPlot.saveFarm();
			}
		}
	}
	
	// GameStateDelegate
	@Override
	public void gameResignActive() {
		Log.d("DBG", "FarmLand gameResignActive");
	}

	// GameStateDelegate
	@Override
	public void gameBecomeActive() {
		// After the app returns, the day timer works out its remaining time again.
		ingameUI.dayCycle.updateRemainTime();
	}

	
	// PlayerProfileDelegate
	@Override
	public void playerProfileTJOfferWall(Object sender, boolean isEnable) {
	}

	@Override
	public void playerProfileTJFeaturedApp(Object sender, boolean isEnable) {
	}

	@Override
	public void playerProfileFlurryVideo(Object sender, boolean isEnable) {
	}

	
	
	@Override
	public void playerProfileBuyProduct(Object _sender, ProductInfo _info) {
		if (_info.category != null && _info.category.equals("farmer")) {
			farm.createNewFarmer((ProductInfo.FarmerInfo)_info);
			farm.buyFarmer(_info);
		}
	}

	@Override
	public void playerProfileHoldProduct(Object _sender, ProductInfo _info) {
		if( _info.productType == ProductInfo.ProductType.Product_Seed ) {
			setCurrentAction(Farm.FarmAction.Farm_Seed);
			shouldShowToolTips = true;
		}
		else if( _info.productType == ProductInfo.ProductType.Product_Decor ) {
			setCurrentAction(Farm.FarmAction.Farm_Decor);
			shouldShowToolTips = true;
		}
		else if( _info.key.equals("pt0001") ) {
			setCurrentAction(Farm.FarmAction.Farm_Potion);
			shouldShowToolTips = true;
		}
	}

	@Override
	public void playerProfileFailedBuyProduct(Object _sender, ProductInfo _info) {
		// Coin and sun shortfalls each get their own warning type. Any other currency sends an
		// empty map. Returning to Farm_NoAction afterwards releases the held product.
		HashMap<String, Object> attributes = new HashMap<String, Object>();
		
		switch( _info.currency )
		{
		case Currency_Coin:
			attributes.put(PopupAttr_WarningLargeType, PopupAttr_WarningLarge_InsufficientCoin);
			break;
		case Currency_Sun:
			attributes.put(PopupAttr_WarningLargeType, PopupAttr_WarningLarge_InsufficientSun);
			break;
			default:
				break;
		}
		popupManager.showPopup("WarningLarge", attributes);
		
		setCurrentAction(Farm.FarmAction.Farm_NoAction);
		shouldShowToolTips = false;
	}

	@Override
	public void playerProfileFailedFetchProduct(Object _sender, ProductInfo _info) {
	}

	@Override
	public void playerProfileUseProduct(Object _sender, ProductInfo _info) {
		// When boughtProduct reports 0 for the product just used, the mode falls back to
		// Farm_NoAction, which drops the held product, and the buttons are refreshed.
		if (PlayerProfile.sharedProfile().boughtProduct(_info) == 0){
			setCurrentAction(Farm.FarmAction.Farm_NoAction);
			ingameUI.refreshButton();
		}
	}




	@Override
	public void playerProfileUpdateFarmerList(Object _sender,
			ArrayList<Farmer> _farmers) {

	}

	
	@Override
	public void playerProfileUpdateDecor(Object _sender, ProductInfo _info, int storageCount) {
	}

	
	@Override
	public void playerProfileChangeFarm(Object _sender, ProductInfo.FarmInfo _info) {
		changingFarm = _info;
		farmChangingState = FarmChangingState.Change_Start;
	}
	
	@Override
	public void playerProfileChangeHouse(Object _sender, ProductInfo.DecorInfo _info) {
		changeHouse(_info);
	}

	
	@Override
	public void playerProfileUpdatedCoin(Object _sender, int _value) {
		
	}

	
	
	@Override
	public void playerProfileUpdatedSun(Object _sender, int _value) {
	}

	@Override
	public void playerProfileUpdateDay(Object _sender, int _value) {
	}

	@Override
	public void playerProfileUpdateXp(Object _sender, int _value) {
	}

	@Override
	public void playerProfileUpdateTitle(Object _sender, String _title) {
		if( PopupManager.sharedManager().numberOfActivePopup() == 0 )
		{
			popupManager.showAdhocPopup("LevelUp");
		}
		else
		{
			shouldShowLevelUp = true;
		}
	}
	
	@Override
	public void playerProfileUpdatedSeeding(Object _sender, float time) { }
	@Override
	public void playerProfileUpdatedWatering(Object _sender, float time) { }
	@Override
	public void playerProfileUpdatedFertilizing(Object _sender, float time) { }
	@Override
	public void playerProfileUpdatedHarvesting(Object _sender, float time) { }
	
	
	/**
	 * Unlike saveGameData, there is no null check here, so a farm must exist.
	 */
	public void savePlayerProfile(Object _sender){
		farm.saveFarm();
		for (DecorPlot decorPlot : decorPlotList) {
			decorPlot.saveFarm();
		}
	}
	
	@Override
	public void resetPlayerProfile(Object _sender) {
		TutorialManager.sharedManager().resetTutorial();
		reloadGame();
		popupManager.showPopup("TitleScreen");
	}

	
	
	/*----------------PopupManagerDelegate-----------------*/
	@Override
	public void popupManagerStartShow(Object _sender, String _key) {
		canvas.setIsEnabled( false );
		ingameUI.setTouchEnabled( false );
		grayLayer.show();
		if( _key.equals("TitleScreen") ||
			_key.equals("FeaturePage") ||
			_key.equals("Menu") ||
			_key.equals("Menu_Quest") || 
			_key.equals("DayEnd") || 
			_key.equals("CurrencyTransfer") ||
			_key.equals("InAppPurchase") ||
			_key.equals("Warning") ||
			_key.equals("Confirmation") ||
			_key.equals("WarningLarge") ||
			_key.equals("WarningTiny") ||
			_key.equals("WarningFaremrInfo") ||
			_key.equals("ToolTips") ||
			_key.equals("FeaturedApp") ||
			_key.equals("FlurryVideo") ||
			_key.equals("Quest") ||
			_key.equals("Tutorial") )
		{
			ingameUI.pause();
		}
		if (_key.equals("DayStart")){
			G.playEffect(R.raw.sfx_farm_006);
		} else if (_key.equals("Menu")) {
			GameState.sharedGameState().saveGameData();
		} else {
			G.playEffect(R.raw.sfx_ui_general_001);
		}
		
	}

	@Override
	public void popupManagerFinishShow(Object _sender, String _key) {
		// Plays the level-up sound once the DayEnd popup is fully shown.
		if (_key.equals("DayEnd"))
		{
			G.playEffect(R.raw.sfx_ui_general_003);
		}
	}

	@Override
	public void popupManagerStartHide(Object _sender, String _key) {
		if (((PopupManager)_sender).numberOfActivePopup() == 1) {
			grayLayer.hide();
		} 
		if (_key.equals("DayStart") || _key.equals("TitleScreen")){
			// Do nothing
		} else {
			G.playEffect(R.raw.sfx_ui_general_002);
		}
		// While the current tutorial step is the shop, map or screenshot button, a closing
		// tutorial popup leaves the HUD paused and skips the steps below.
		if( _key.equals("Tutorial") &&
			(TutorialManager.sharedManager().isCurrentTutorial( TutorialManager.TutorialIndex.TutorialIndex_ButtonShop ) ||
			 TutorialManager.sharedManager().isCurrentTutorial( TutorialManager.TutorialIndex.TutorialIndex_ButtonMap ) ||
			 TutorialManager.sharedManager().isCurrentTutorial( TutorialManager.TutorialIndex.TutorialIndex_ButtonScreenShot)))
		{
			// These tutorial steps keep the game paused.
		}
		else
		{
			// Closing the quest popup in the ask-to-accept state starts a new day and picks up any
			// unfinished tutorial.
			if (_key.equals("Quest"))
			{
				switch ((QuestManager.sharedManager().popupState)){
				case QuestPopupState_StartAskAccept:
					ingameUI.dayCycle.start( DaySwitchInterval );
					triggerUnfinishedTutorial();
					break;
				default:
					break;
				}
			}
			if( _key.equals("TitleScreen") )
			{
				TutorialManager.sharedManager().triggerCurrentTutorial();
			}
			// Same key list as in popupManagerStartShow, and each listed popup resumes the HUD it
			// paused.
			if( _key.equals("TitleScreen") ||
				_key.equals("FeaturePage") ||
				_key.equals("Menu") ||
				_key.equals("Menu_Quest") || 
				_key.equals("DayEnd") || 
				_key.equals("CurrencyTransfer") ||
				_key.equals("InAppPurchase") ||
				_key.equals("Warning") ||
				_key.equals("Confirmation") ||
				_key.equals("WarningLarge") ||
				_key.equals("WarningTiny") ||
				_key.equals("WarningFaremrInfo") ||
				_key.equals("ToolTips") ||
				_key.equals("FeaturedApp") ||
				_key.equals("FlurryVideo") ||
				_key.equals("Quest") ||
				_key.equals("Tutorial") )
			{
				ingameUI.resume();
			}
		}
	}

	@Override
	public void popupManagerFinishHide(Object _sender, String _key) {
		if( _key.equals("DayEnd") )
		{
			if (!QuestManager.sharedManager().doFinishQuestFlow()){
				PlayerProfile.sharedProfile().startNextDay();
				G.playSound(R.raw.bgm_gameplay);
				
				popupManager.showPopup("DayStart");
			}
		}
		if( _key.equals("DayStart") ) {
			if (QuestManager.sharedManager().doStartQuestFlow(PlayerProfile.sharedProfile().getQuestLevel())){
				
			} else {
				ingameUI.dayCycle.start( DaySwitchInterval );
				triggerUnfinishedTutorial();
			}
		} else if (_key.equals("TitleScreen")) {
			triggerUnfinishedTutorial();
			ingameUI.resume();
			if( ingameUI.dayCycle.state == SimpleTimer.TimerState.TimerState_Idle && TutorialManager.sharedManager().isTutorialAllFinished() )
			{
				G.playSound(R.raw.bgm_wrapup);
				PlayerProfile.sharedProfile().endDay( nextDayIncrement );
				popupManager.showAdhocPopup("DayEnd");
				nextDayIncrement = 1;
			}
		} else if (_key.equals("FeaturedApp")) {
			triggerUnfinishedTutorial();
		}
		
		
		
		// If no more popup is opened, set the HoldingProduct to be null;
		if (((PopupManager)_sender).numberOfActivePopup() == 0) {
			if( shouldShowLevelUp )
			{
				popupManager.showAdhocPopup("LevelUp");
				shouldShowLevelUp = false;
			}
			else
			{
				// Forces the overlay fully transparent and hides it, so the board is visible and
				// usable again.
				if (grayLayer.getOpacity() > 0){
					grayLayer.setOpacity(0);
					grayLayer.setVisible(false);
				}
				canvas.setIsEnabled( true );
				ingameUI.setTouchEnabled( true );
				ingameUI.refreshButton();
				
				// Shop-type actions only fall back to Farm_NoAction when nothing is held, so a
				// product picked in a shop keeps its placing mode. Menu, coin transfer and sun
				// purchase always fall back.
				switch( currentAction )
				{
				case Farm_Decor:
				case Farm_Seed:
				case Farm_Potion:
				case Farm_Market:
					if (PlayerProfile.sharedProfile().holdingProduct == null) {
						setCurrentAction(Farm.FarmAction.Farm_NoAction);
						shouldShowToolTips = false;
					}
					break;
				case Farm_TurkeyTrap:
					if (PlayerProfile.sharedProfile().holdingProduct == null) {
						setCurrentAction(Farm.FarmAction.Farm_NoAction);
						shouldShowToolTips = false;
					}
					break;
				case Farm_SnowflakeCatcher:
					if (PlayerProfile.sharedProfile().holdingProduct == null) {
						setCurrentAction(Farm.FarmAction.Farm_NoAction);
						shouldShowToolTips = false;
					}
					break;
				case Farm_StrawmanBread:
					if (PlayerProfile.sharedProfile().holdingProduct == null) {
						setCurrentAction(Farm.FarmAction.Farm_NoAction);
						shouldShowToolTips = false;
					}
					break;
				case Farm_Menu:
				case Farm_TransferCoin:
				case Farm_PurchaseSun:
					setCurrentAction(Farm.FarmAction.Farm_NoAction);
					shouldShowToolTips = false;
					break;
				default:
					break;
				}
				
				ingameUI.refreshButton();
				
				// Farm_Market is reset even when a product is held, and
				// setCurrentAction(Farm_NoAction) then releases that product.
				if (currentAction == Farm.FarmAction.Farm_Market || currentAction == Farm.FarmAction.Farm_Menu) {
					setCurrentAction(Farm.FarmAction.Farm_NoAction);
					shouldShowToolTips = false;
				}
			}
		}
		
		
	}
	
	// IngameUIControllerDelegate
	@Override
	public Farm.FarmAction currentAction() {
		return currentAction;
	}
	
	// IngameUIControllerDelegate
	@Override
	public void procUIInput(Object _sender, IngameUIController.UIInput _input) {
		// Set current action
		shouldShowToolTips = true;
		switch (_input){
		case Input_Market:
			setCurrentAction(Farm.FarmAction.Farm_Market);
			break;
		case Input_Fertilize:
			setCurrentAction(Farm.FarmAction.Farm_Fertilize);
			break;
		case Input_Water:
			setCurrentAction(Farm.FarmAction.Farm_Water);
			break;
		case Input_Harvest:
			setCurrentAction(Farm.FarmAction.Farm_Harvest);
			break;
		case Input_Menu:
			setCurrentAction(Farm.FarmAction.Farm_Menu);
			popupManager.showPopup("Menu_Quest");
			break;
		case Input_Edit:
			setCurrentAction(Farm.FarmAction.Farm_Edit);
			break;
		case Input_TransferCoin:
			setCurrentAction(Farm.FarmAction.Farm_TransferCoin);
			popupManager.showPopup("CurrencyTransfer");
			break;
		case Input_PurchaseSun:
			setCurrentAction(Farm.FarmAction.Farm_PurchaseSun);
			popupManager.showPopup("InAppPurchase", new HashMap<String, Object>());
			break;
		default:
			
			break;
		}
	}
	
	/*-------TutorialManagerDelegate-----------*/
	@Override
	public void tutorialManager(Object sender, TutorialManager.TutorialManagerDelegate.TMDOption option, TutorialManager.TutorialIndex index){
		// A tutorial step pauses the HUD while it runs and resumes it when it ends.
		switch( option )
		{
		case beginTutorial:
		{
			ingameUI.pause();
			break;
		}
		case endTutorial:
		{
			// The end of TutorialIndex_BasicFinish2 opens the first DayStart popup only once. The
			// flag is saved so that later runs skip it.
			if( index == TutorialManager.TutorialIndex.TutorialIndex_BasicFinish2 )
			{
				ingameUI.resume();
				if( !GameState.sharedGameState().tutorialNewDayFlag )
				{
					popupManager.showPopup("DayStart");
					GameState.sharedGameState().tutorialNewDayFlag = true;
					GameState.sharedGameState().writeTutorialStatus();
				}
			}
			ingameUI.resume();
			break;
		}
		default:
			break;
		}
		
	}


	@Override
	public void timer(Object _sender, long _duration) {
		G.playSound(R.raw.bgm_wrapup);
		PlayerProfile.sharedProfile().endDay( nextDayIncrement );
		popupManager.showAdhocPopup("DayEnd");
		nextDayIncrement = 1;
	}
	
	/**
	 * Only the first group clears the held product. Edit shows its tooltip only when the action
	 * changes and the flag is set, while Move shows its tooltip on any change. The farm and plots
	 * are told only about real changes, but every call deselects all slots. During construction
	 * currentAction is null and there is no farm yet, so the first call just stores Farm_NoAction.
	 */
	public void setCurrentAction(Farm.FarmAction _action) {
		switch (_action){
		case Farm_NoAction:
		case Farm_Fertilize:
		case Farm_Water:
		case Farm_Harvest:
		case Farm_Market:
			if (PlayerProfile.sharedProfile().holdingProduct != null){
				PlayerProfile.sharedProfile().holdProduct(null);
			}
			break;
		case Farm_Edit:
			if( currentAction != _action )
			{
				if( shouldShowToolTips )
				{	ingameUI.showToolTips( ToolTipsPopup.ToolTipsIndex.ToolTips_Edit );	}
			}
			break;
		case Farm_Move:
			if( currentAction != _action )
			{
				ingameUI.showToolTips( ToolTipsPopup.ToolTipsIndex.ToolTips_Move );
			}
			break;
		default:
			break;
		}
		shouldShowToolTips = false;
		
		if (currentAction != _action) {
			currentAction = _action;
			
			if (farm != null) {
				farm.updateCurrentFarmAction(currentAction);
			}
			if (decorPlotList != null) {
				for (DecorPlot decorPlot : decorPlotList) {
					decorPlot.updateCurrentFarmAction(currentAction);
				}
			}
		}
		
		if (farm != null) {
			farm.deselectAllSlot();
		}
		if (decorPlotList != null) {
			for (DecorPlot decorPlot : decorPlotList) {
				decorPlot.deselectAllSlot();
			}
		}
	}
	
	
	// CCNode delegate
	
	@Override
	public void onExit() 
	{
		// Game data is saved before the shared managers it depends on are purged. The quest and
		// tutorial managers are never in the scene, so they are dropped here too: a next start
		// in the same process builds them again with the new game state and popup manager.
		GameState.sharedGameState().saveGameData();
		QuestManager.sharedManager().onExit();
		GameState.purgeSharedGameState();
		NotificationCenter.purgeManager();
		CCAnimationCache.purgeSharedAnimationCache();
		IAPManager.purgeSharedManager();
		ObjectiveManager.purgeSharedManager();
		PlayerProfile.purgeSharedManager();
		TutorialManager.sharedManager().onExit();
		GameActivity.sharedActivity().unregisterDelegate();
		
		// Drops the plot list and releases the canvas handler. Later setCurrentAction calls
		// already allow for a null list.
		if( decorPlotList != null )
		{
			decorPlotList.clear();
			decorPlotList = null;
		}
		if( canvas != null )
		{
			canvas.release();
			canvas = null;
		}
		// An exception from the base class exit is printed and not rethrown.
		try {
			super.onExit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// BackDelegate
	@Override
	public void onBackPress() 
	{
		// The back button always brings up the title screen popup.
		PopupManager.sharedManager().showPopup("TitleScreen");
	}
    
	/**
	 * Timing and speed settings for turkeys, each given as a basic value and an offset.
	 */
	public static final float ThanksgivingTurkeySpawnFadeInTime  = 1.5f;
	public static final float ThanksgivingTurkeySpawnFadeOutTime = 1.5f;
	public static final int ThanksgivingTurkeySpawnTimeBasic = 20;
	public static final int ThanksgivingTurkeySpawnTimeOffset = 30;
	public static final int ThanksgivingTurkeySpeedBasic = 50;
	public static final int ThanksgivingTurkeySpeedOffset = 300;
	
	public static final int ThanksgivingJumboTurkeySpawnTimeBasic = 50;
	public static final int ThanksgivingJumboTurkeySpawnTimeOffset = 60;
	public static final int ThanksgivingJumboTurkeySpeedBasic = 50;
	public static final int ThanksgivingJumboTurkeySpeedOffset = 300;
	/**
	 * Three jumbo turkey kinds, the same as the JumboTurkey01 to 03 groups in
	 * ThanksgivingTurkeyType.
	 */
	public static final int ThanksgivingTurkey_JumboTurkeyKindCount = 3;
	
	
	/**
	 * Spawn and speed settings for the strawman birds and leaves, plus experience values for a
	 * leaf (1) and a flower (10).
	 */
	public static final int StrawmanBirdSpawnTimeBasic = 5;
	public static final int StrawmanBirdSpawnTimeOffset = 10;
	public static final int StrawmanLeaveSpeedBasic = 5;
	public static final int StrawmanLeaveSpeedOffset = 5;
	public static final int StrawmanLeaveCount = 2;
	public static final int StrawmanLeaveSpawnHeight = 100;
	public static final int StrawmanLeaveSpawnWidth = 460;
	public static final int StrawmanLeaveSpawnTimeBasic = 1;
	public static final int StrawmanLeaveSpawnTimeOffset = 5;
	public static final int Strawman_Exp_Leave = 1;
	public static final int Strawman_Exp_Flower = 10;
	public static final String Xmas_Flurry_SmallSnowflake = "SmallSnowflake";
	public static final String Xmas_Flurry_BigSnowflake = "BigSnowflake";
	
	
	/**
	 * Settings for the small and big snowflakes and for the timing of snow waves.
	 */
	public static final int XmasSnowSmallSpawnTimeBasic = 1;
	public static final int XmasSnowSmallSpawnTimeOffset = 1;
	public static final int XmasSnowSmallSpeedBasic = 5;
	public static final int XmasSnowSmallSpeedOffset = 5;
	public static final int XmasSnowSmallSpawnHeight = 100;
	public static final int XmasSnowSmallSpawnWidth = 460;
	public static final int XmasSnowSmall_Snowflake = 1;
	
	public static final int XmasSnowBigSpawnTimeBasic = 4;
	public static final int XmasSnowBigSpawnTimeOffset = 2;
	public static final int XmasSnowBigSpeedBasic = 5;
	public static final int XmasSnowBigSpeedOffset = 5;
	public static final int XmasSnowBigSpawnHeight = 100;
	public static final int XmasSnowBigSpawnWidth = 460;
	public static final int XmasSnowBig_Snowflake = 10;
	public static final int XmasSnowBigRotateSpeed = 10;
	public static final int XmasSnowWaveDo = 30;
	public static final int XmasSnowWaveWait = 90;
	public static final String XmasSnowSmallFileName = "snowflake_small";
	public static final String XmasSnowBigFileName = "snowflake_01";
	
	public static final float XmasSnowman_LvUp_ZoomDelay = 2.0f;
	public static final float XmasSnowman_LvUp_ZoomDuration = 0.5f;
	public static final float XmasSnowman_LvUp_ZoomScale = 1.1f;
	
	// for Thanksgiving Turkey Objects
	public final static String ThanksgivingTurkeyAni_Turkey_WalkUp = "ThanksgivingTurkeyAni_Turkey_WalkUp";
	public final static String ThanksgivingTurkeyAni_Turkey_WalkDown = "ThanksgivingTurkeyAni_Turkey_WalkDown";
	public final static String ThanksgivingTurkeyAni_Turkey_TapUp = "ThanksgivingTurkeyAni_Turkey_TapUp";
	public final static String ThanksgivingTurkeyAni_Turkey_TapDown = "ThanksgivingTurkeyAni_Turkey_TapDown";
	public final static String ThanksgivingTurkeyAni_JumboTurkey01_WalkUp = "ThanksgivingTurkeyAni_JumboTurkey01_WalkUp";
	public final static String ThanksgivingTurkeyAni_JumboTurkey01_WalkDown = "ThanksgivingTurkeyAni_JumboTurkey01_WalkDown";
	public final static String ThanksgivingTurkeyAni_JumboTurkey01_TapUp = "ThanksgivingTurkeyAni_JumboTurkey01_TapUp";
	public final static String ThanksgivingTurkeyAni_JumboTurkey01_TapDown = "ThanksgivingTurkeyAni_JumboTurkey01_TapDown";
	public final static String ThanksgivingTurkeyAni_JumboTurkey02_WalkUp = "ThanksgivingTurkeyAni_JumboTurkey02_WalkUp";
	public final static String ThanksgivingTurkeyAni_JumboTurkey02_WalkDown = "ThanksgivingTurkeyAni_JumboTurkey02_WalkDown";
	public final static String ThanksgivingTurkeyAni_JumboTurkey02_TapUp = "ThanksgivingTurkeyAni_JumboTurkey02_TapUp";
	public final static String ThanksgivingTurkeyAni_JumboTurkey02_TapDown = "ThanksgivingTurkeyAni_JumboTurkey02_TapDown";
	public final static String ThanksgivingTurkeyAni_JumboTurkey03_WalkUp = "ThanksgivingTurkeyAni_JumboTurkey03_WalkUp";
	public final static String ThanksgivingTurkeyAni_JumboTurkey03_WalkDown = "ThanksgivingTurkeyAni_JumboTurkey03_WalkDown";
	public final static String ThanksgivingTurkeyAni_JumboTurkey03_TapUp = "ThanksgivingTurkeyAni_JumboTurkey03_TapUp";
	public final static String ThanksgivingTurkeyAni_JumboTurkey03_TapDown = "ThanksgivingTurkeyAni_JumboTurkey03_TapDown";
	
	public static final String Thanksgiving_ChangeTurkeyAniParam_Path = "Thanksgiving_ChangeTurkeyAniParam_Path";
	public static final String Thanksgiving_ChangeTurkeyAniParam_Speed = "Thanksgiving_ChangeTurkeyAniParam_Speed";
	public static final String Thanksgiving_ChangeTurkeyAniParam_CurrPoint = "Thanksgiving_ChangeTurkeyAniParam_CurrPoint";
	
	/**
	 * Ghost settings: 2 ghost kinds, drawn at 1.5 times size with opacity 150 out of 255.
	 */
	public static final int HalloweenGhostSpawnTimeBasic = 30;
	public static final int HalloweenGhostSpawnTimeOffset = 60;
	public static final int HalloweenGhostSpeedBasic = 50;
	public static final int HalloweenGhostSpeedOffset = 100;
	public static final int HalloweenGhost_TypeCount = 2;
	public static final float HalloweenGhost_GhostSize = 1.5f;
	public static final int HalloweenGhost_GhostOpacity = 150;

	/**
	 * One plain turkey and three jumbo kinds, each with four directions, giving 16 values.
	 */
	public enum ThanksgivingTurkeyType{
		ThanksgivingTurkeyType_Turkey_UpLeft,
		ThanksgivingTurkeyType_Turkey_UpRight,
		ThanksgivingTurkeyType_Turkey_DownLeft,
		ThanksgivingTurkeyType_Turkey_DownRight,
		
		ThanksgivingTurkeyType_JumboTurkey01_UpLeft,
		ThanksgivingTurkeyType_JumboTurkey01_UpRight,
		ThanksgivingTurkeyType_JumboTurkey01_DownLeft,
		ThanksgivingTurkeyType_JumboTurkey01_DownRight,
		
		ThanksgivingTurkeyType_JumboTurkey02_UpLeft,
		ThanksgivingTurkeyType_JumboTurkey02_UpRight,
		ThanksgivingTurkeyType_JumboTurkey02_DownLeft,
		ThanksgivingTurkeyType_JumboTurkey02_DownRight,
		
		ThanksgivingTurkeyType_JumboTurkey03_UpLeft,
		ThanksgivingTurkeyType_JumboTurkey03_UpRight,
		ThanksgivingTurkeyType_JumboTurkey03_DownLeft,
		ThanksgivingTurkeyType_JumboTurkey03_DownRight,
	}
	
	public enum XmasSnowType{
		XmasSnowType_SnowBig,
		XmasSnowType_SnowSmall,
	}
	public enum StrawmanLeaveType{
		StrawmanLeaveType_Leave1Leave,
		StrawmanLeaveType_Leave3Leave,
	}
	public enum StrawmanMenuItemTag{	
		StrawmanMenuITemTag_Bird_FlowerYellow,	
		StrawmanMenuItemTag_Bird_FlowerRed,
		StrawmanMenuItemTag_FlowerYellow,		
		StrawmanMenuItemTag_FlowerRed,
		StrawmanMenuItemTag_Leave1leave,		
		StrawmanMenuItemTag_Leave3leave,
	}
	public enum StrawmanBirdSpriteTag{
		StrawmanBirdSpriteTag_Bird,
		StrawmanBirdSpriteTag_Flower,		
		StrawmanBirdSpriteTag_Bread,
	}
	public enum StrawmanSpriteAniTag{
		StrawmanSpriteAniTag_Bird_Ani,
    	StrawmanSpriteAniTag_Bird_Move,
	}
	public static final String HalloweenGhostAni_Ghost01_WalkUp = "HalloweenGhostAni_Ghost01_WalkUp";
	public static final String HalloweenGhostAni_Ghost01_WalkDown = "HalloweenGhostAni_Ghost01_WalkDown";
	public static final String HalloweenGhostAni_Ghost01_TapUp = "HalloweenGhostAni_Ghost01_TapUp";
	public static final String HalloweenGhostAni_Ghost01_TapDown = "HalloweenGhostAni_Ghost01_TapDown";
	public static final String HalloweenGhostAni_Ghost01_Idle = "HalloweenGhostAni_Ghost01_Idle";
	
	public static final String HalloweenGhostAni_Ghost02_WalkUp = "HalloweenGhostAni_Ghost02_WalkUp";
	public static final String HalloweenGhostAni_Ghost02_WalkDown = "HalloweenGhostAni_Ghost02_WalkDown";
	public static final String HalloweenGhostAni_Ghost02_TapUp = "HalloweenGhostAni_Ghost02_TapUp";
	public static final String HalloweenGhostAni_Ghost02_TapDown = "HalloweenGhostAni_Ghost02_TapDown";
	public static final String HalloweenGhostAni_Ghost02_Idle = "HalloweenGhostAni_Ghost02_Idle";
	public static final String HalloweenGhostAni_Smoke = "HalloweenGhostAni_Smoke";
	
	/**
	 * Two ghost kinds with four directions each, which fits HalloweenGhost_TypeCount of 2.
	 */
	public enum HalloweenGhostType{
		HalloweenGhostType_Ghost01_UpLeft,
		HalloweenGhostType_Ghost01_UpRight,
		HalloweenGhostType_Ghost01_DownLeft,
		HalloweenGhostType_Ghost01_DownRight,
		HalloweenGhostType_Ghost02_UpLeft,
		HalloweenGhostType_Ghost02_UpRight,
		HalloweenGhostType_Ghost02_DownLeft,
		HalloweenGhostType_Ghost02_DownRight,
	}

}
