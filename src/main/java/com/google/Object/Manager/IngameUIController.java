/*
 * Builds and runs the in-game heads-up layer: a top strip with coin and sun buttons, the player
 * title, the XP bar and the day wheel, a menu button at bottom left, a tool bar that folds away
 * behind a shortcut box, a tooltip popup, and three quest progress rows. The constructor registers
 * this node as a delegate of the shared GameState, PlayerProfile, ScreenCapture, TutorialManager
 * and QuestManager. Their events come back as callbacks that rewrite labels, bars and flashing
 * hints. Every button tap goes to uiButtonPressed. It either hands the tap to the tutorial, opens
 * a popup, or passes a UIInput to the delegate, and then refreshButton reads
 * delegate.currentAction() to highlight the matching button, hint text and shortcut icon. The
 * delegate must be set before any tap or callback reaches refreshButton, because it is used there
 * without a null check.
 */
package com.google.Object.Manager;

import android.util.Log;

import com.google.Control.CCMenuItemHighlight;
import com.google.Control.CCMenuItemUI;
import com.google.Control.ProgressBarHandler;
import com.google.Control.ProgressBarHandler.ProgressBarType;
import com.google.Control.TimerWheel;
import com.google.Control.TimerWheel.TimerWheelType;
import com.google.Control.UIMenu;
import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Layer.Popup.Popup;
import com.google.Layer.Popup.QuestPopup;
import com.google.Layer.Popup.QuestPopup.QuestPopupState;
import com.google.Layer.Popup.ToolTipsPopup;
import com.google.Layer.Popup.ToolTipsPopup.ToolTipsIndex;
import com.google.Object.Farm;
import com.google.Object.Farmer;
import com.google.Object.ProductInfo;
import com.google.Object.ProductInfo.DecorInfo;
import com.google.Object.ProductInfo.FarmInfo;
import com.google.Object.QuestInfo;
import com.google.Object.QuestInfo.QuestRequestConfig;
import com.google.Object.ScreenCapture;
import com.google.Object.Manager.QuestManager.QuestStatus;
import com.google.Object.Manager.TutorialManager.TutorialIndex;
import com.lorrario.google.helloKittyGarden.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;
import org.cocos2d.utils.javolution.MathLib;

public class IngameUIController extends CCNode implements GameState.GameStateDelegate, PlayerProfile.PlayerProfileDelegate, TutorialManager.TutorialManagerDelegate, ScreenCapture.ScreenCaptureDelegate, Popup.PopupDelegate, QuestManager.QuestManagerDelegate, QuestPopup.QuestPopupDelegate {
	/**
	 * The seed tooltip in playerProfileHoldProduct appears only while the profile's current day is
	 * at most this value, so with 1 it shows on day 1 and not from day 2 on.
	 */
	public static final int ToolTipsSeedDayCount = 1;

	/**
	 * Key under which showToolTips stores the ToolTipsIndex in the attribute map it gives the
	 * tooltip popup.
	 */
	public static final String PopupAttr_ToolTipsType = "ToolTipsType";

	/**
	 * Compared against ProductInfo.productName in playerProfileHoldProduct. A held farm product
	 * whose name equals TurkeyTrap, SnowflakeCatcher or StrawmanBread opens no enhancer tooltip.
	 */
	public static final String FarmMarketProductName_TurkeyTrap		= "Turkey Trap";
	public static final String FarmMarketProductName_SnowflakeCatcher	= "Snowflake Catcher";
	public static final String FarmMarketProductName_Potion				= "pt0001";
	public static final String FarmMarketProductName_StrawmanBread	= "Bread";
	
	/**
	 * Plain factory; the constructor does all the setup and registration.
	 */
	public static IngameUIController createIngameUIController() {
		return new IngameUIController();
	}
	
	/**
	 * Tint for the XP bar, chosen by comparing the current XP with the next title's threshold in
	 * loadInformationMenu and playerProfileUpdateXp.
	 */
	public static final ccColor3B XPBarNormal	= ccColor3B.ccc3(255, 255, 255);
	public static final ccColor3B XPBarFull		= ccColor3B.ccc3(255, 255, 255);
	
	/**
	 * Sent to the delegate by uiButtonPressed and tutorialManager. setActiveInput also uses it to
	 * pick which button is drawn selected, and values without a matching case there leave every
	 * button unselected.
	 */
	public enum UIInput {
		Input_None,
		Input_Seed,
		Input_Market,
		Input_Fertilize,
		Input_Water,
		Input_Harvest,
		Input_Menu,
		Input_Edit,
		Input_TransferCoin,
		Input_PurchaseSun,
	};

	/**
	 * procUIInput receives each tap passed on from this HUD. currentAction is read straight after
	 * by refreshButton, so the delegate's action state decides what the HUD shows.
	 */
	public interface IngameUIControllerDelegate {
		public void procUIInput(Object _sender,  UIInput _type);
		public Farm.FarmAction currentAction();
	};
	
		
	/**
	 * Top-strip buttons. btnTransfer holds labelCoin and btnPurchase holds labelSun as children,
	 * so the numbers move and highlight with their buttons.
	 */
	CCMenuItemHighlight btnTransfer;
	CCMenuItemHighlight btnPurchase;
	CCMenuItemHighlight btnTitle;
	
	CCLabel labelCoin;
	CCLabel labelSun;
	CCLabel labelTitle;
	
	/**
	 * Cover sprite laid over the rotating dayCycle wheel; it holds labelDay as a child.
	 */
	CCSprite	dayCycleCover;
	CCLabel labelDay;
	
	/**
	 * Toolbar buttons. Each one is compared by identity in uiButtonPressed to decide what a tap
	 * means.
	 */
	CCMenuItemUI		btnMenu;
	CCMenuItemUI		btnMarket;
	CCMenuItemUI		btnWater;
	CCMenuItemUI		btnFertilize;
	CCMenuItemUI		btnHarvest;
	CCMenuItemUI		btnEdit;
	CCMenuItemUI		btnWorldMap;
	
	/**
	 * Arrow items. btnToolOpen in the shortcut menu unfolds the tool bar. btnToolClose matches no
	 * branch in uiButtonPressed, so it sends Input_None, and the refreshButton call that follows
	 * folds the bar away.
	 */
	CCMenuItemHighlight btnToolOpen;
	CCMenuItemHighlight btnToolClose;
	
	/**
	 * Box that stands in for the folded tool bar. refreshButton swaps its image to the current
	 * action and shows a badge only for potions.
	 */
	CCMenuItemUI		btnShortCut;
	
	/**
	 * Hint bubble and text to the left of the shortcut box. showFunctionLabel fills them with the
	 * current tool name and fades them out.
	 */
	CCSprite spriteFunction;
	CCLabel labelFunction;

	/**
	 * Four menus that split the buttons into groups. setTouchEnabled and the show and hide
	 * animations switch each group separately.
	 */
	UIMenu	informationMenu;
	UIMenu	mainMenu;
	UIMenu	horizontalFunctionMenu;
	UIMenu	verticalFunctionMenu;
	UIMenu	shortCutMenu;
	
	/**
	 * XP progress bar and its "current/max" text. The max is the next title's threshold from
	 * PlayerProfile.
	 */
	ProgressBarHandler		xpBar;
	CCLabel			xpValue;
	
	CCSprite										informationDisplay;
	CCSprite										dayDisplay;
	/**
	 * Day wheel. saveGameData reads its elapsed time into GameState, and pause, resume and
	 * resetPlayerProfile drive it.
	 */
	public TimerWheel								dayCycle;
	
	/**
	 * On-screen and off-screen anchor points, computed once in the load methods. The show and hide
	 * animations move the menus between these points.
	 */
	CGPoint										horizontalFunctionHidePos;
	CGPoint										horizontalFunctionShowPos;
	CGPoint										verticalFunctionHidePos;
	CGPoint										verticalFunctionShowPos;
	
	CGPoint										shortCutHidePos;
	CGPoint										shortCutShowPos;
	/**
	 * True while the shortcut box is on screen and both function menus are parked off screen. Only
	 * showFunctionMenu and hideFunctionMenu flip it, and setTouchEnabled reads it to decide which
	 * menus may take touches.
	 */
	boolean												isShortCutMode;
	
	boolean												touchEnabled;
	/**
	 * Input currently drawn as selected. setActiveInput does nothing when asked for this same
	 * value again.
	 */
	UIInput												activeInput;
	public IngameUIControllerDelegate				delegate = null;
	ToolTipsPopup	toolTips;
	/**
	 * Full-white layer, hidden except for the flash played in finishCaptureScreen.
	 */
	CCColorLayer whiteLayer;
	
	/**
	 * Quest row 1. Base holds three fill sprites (No, Good, Ex) stacked at the same spot, and
	 * questManager shows just the one that matches the predicted result. Part marks the target
	 * amount, and Icon shows the requested seed.
	 */
	CCSprite questBarBase1;
	CCSprite questBarPart1;
	CCSprite questBarNo1;
	CCSprite questBarGood1;
	CCSprite questBarEx1;
	CCSprite questIcon1;
	
	CCSprite questBarBase2;
	CCSprite questBarPart2;
	CCSprite questBarNo2;
	CCSprite questBarGood2;
	CCSprite questBarEx2;
	CCSprite questIcon2;

	CCSprite questBarBase3;
	CCSprite questBarPart3;
	CCSprite questBarNo3;
	CCSprite questBarGood3;
	CCSprite questBarEx3;
	CCSprite questIcon3;
	
	/**
	 * Registration with the shared managers comes first, and every load method runs before
	 * setActiveInput and the tutorial block, because both of those touch buttons the loaders
	 * create.
	 */
	public IngameUIController() {
		GameState.sharedGameState().addDelegate(this);
		PlayerProfile.sharedProfile().addDelegate(this);
		ScreenCapture.sharedCapture().addDelegate(this);
		
		loadMainMenu();
		
		loadShortCutMenu();
		loadFunctionMenu();
		loadInformationMenu();
		
		
		loadTipsToolPopup();
		
		// activeInput still holds its null default here, so this call passes the equality check
		// and unselects every button.
		setActiveInput(UIInput.Input_None);
		
		TutorialManager.sharedManager().addDelegate(this);
		QuestManager.sharedManager().addDelegate(this);
		// Runs after this node is registered and after loadInformationMenu has built the quest
		// rows, so any quest callback it triggers finds those sprites in place.
		QuestManager.sharedManager().checkQuest();
		
		// The layer is moved back by half its size so it is centred on this node's origin, which
		// the layout treats as the screen centre.
		whiteLayer = CCColorLayer.node(ccColor4B.ccc4(255, 255, 255, 255));
		whiteLayer.setVisible(false);
		whiteLayer.setPosition(-whiteLayer.getContentSize().width/2, -whiteLayer.getContentSize().height/2);
		addChild(whiteLayer);
		
		// While the tutorial is unfinished, the coin and sun buttons are visible but disabled, the
		// shortcut box is parked off screen, and the hint bubble is hidden. Ending
		// TutorialIndex_BasicFinish2 in tutorialManager undoes this.
		if (!TutorialManager.sharedManager().isTutorialAllFinished()) {
			btnTransfer.setVisible(true);
			btnTransfer.setIsEnabled(false);
			btnPurchase.setVisible(true);
			btnPurchase.setIsEnabled(false);
			shortCutMenu.setPosition(shortCutHidePos);
			labelFunction.setVisible(false);
			spriteFunction.setVisible(false);
		}
		
		activeInput = UIInput.Input_None;
	}
	public void loadMainMenu() {
		btnMenu = new CCMenuItemUI("image/ingameui/toolbar_menu.png", null, null, this, "uiButtonPressed");
		// Coordinates run from -480 to 480 and -320 to 320 around the origin. Offsetting by half
		// the button size puts its corner exactly on the bottom-left screen corner.
		btnMenu.setPosition(-480f+btnMenu.getContentSize().width/2, -320f+btnMenu.getContentSize().height/2);
		
		mainMenu = UIMenu.menu(btnMenu);
		mainMenu.setPosition(0, 0);
		
		addChild(mainMenu);
	}
	public void loadFunctionMenu() {
		btnFertilize = new CCMenuItemUI("image/ingameui/toolbar_fertilizer.png", null, null, this, "uiButtonPressed");
		// Each tool button flashes if its step is the next tutorial step, so a game that resumes
		// mid-tutorial marks the right button from the start.
		if (TutorialManager.sharedManager().isNextTutorial(TutorialIndex.TutorialIndex_ButtonFertilize)) {
			btnFertilize.startFlashingEFX();
		}
			
		btnWater = new CCMenuItemUI("image/ingameui/toolbar_water.png", null, null, this, "uiButtonPressed");
		if (TutorialManager.sharedManager().isNextTutorial(TutorialIndex.TutorialIndex_ButtonWater)) {
			btnWater.startFlashingEFX();
		}
			
		btnHarvest = new CCMenuItemUI("image/ingameui/toolbar_harvest.png", null, null, this, "uiButtonPressed");
		if (TutorialManager.sharedManager().isNextTutorial(TutorialIndex.TutorialIndex_ButtonHarvest)) {
			btnHarvest.startFlashingEFX();
		}
		
		btnMarket = new CCMenuItemUI("image/ingameui/toolbar_shop.png", null, null, this, "uiButtonPressed");
		if (TutorialManager.sharedManager().isNextTutorial(TutorialIndex.TutorialIndex_ButtonShop)) {
			btnMarket.startFlashingEFX();
		}
		
		// The trailing true is passed only for this close arrow; its meaning lies inside
		// CCMenuItemHighlight.
		btnToolClose = CCMenuItemHighlight.item("image/ingameui/toolbar_arrow.png", this, "uiButtonPressed", true);
		
		horizontalFunctionMenu = UIMenu.menu(btnToolClose, btnWater, btnFertilize, btnHarvest, btnMarket);
		horizontalFunctionMenu.alignItemsHorizontally(10);
		// Centre of the five-item row. With an example item width of 100, x = (960-500)/2-10 = 220
		// and, for height 100, y = (-640+100)/2+10 = -260.
		horizontalFunctionShowPos = CGPoint.ccp( (960f-btnMarket.getContentSize().width*horizontalFunctionMenu.getChildren().size())/2-10 , (-640f+btnMarket.getContentSize().height)/2+10);
		// The same row pushed right. With width 100, x = (960+500)/2+30 = 760, well past the right
		// edge at 480, so the row is out of view.
		horizontalFunctionHidePos = CGPoint.ccp( (960f+btnMarket.getContentSize().width*horizontalFunctionMenu.getChildren().size())/2+30 , (-640f+btnMarket.getContentSize().height)/2+10);
		horizontalFunctionMenu.setPosition(horizontalFunctionHidePos);
		
		btnEdit = new CCMenuItemUI("image/ingameui/toolbar_edit.png", null, null, this, "uiButtonPressed");	
		if (TutorialManager.sharedManager().isNextTutorial(TutorialIndex.TutorialIndex_ButtonEdit)) {
			btnEdit.startFlashingEFX();
		}
			
		btnWorldMap = new CCMenuItemUI("image/ingameui/toolbar_worldmap.png", null, null, this, "uiButtonPressed");
		if (TutorialManager.sharedManager().isNextTutorial(TutorialIndex.TutorialIndex_ButtonMap)) {
			btnWorldMap.startFlashingEFX();
		}
		
		// World map above edit in one column, placed at the right side.
		verticalFunctionMenu = UIMenu.menu(btnWorldMap, btnEdit);
		verticalFunctionMenu.alignItemsVertically(10);
		// With example size 100, shown x = (960-100)/2-10 = 420 and y = (-640+100*4)/2+30 = -90.
		// The "+2" leaves room for the horizontal row beneath it.
		verticalFunctionShowPos = CGPoint.ccp( (960f-btnWorldMap.getContentSize().width)/2-10 , (-640f+btnWorldMap.getContentSize().height*( verticalFunctionMenu.getChildren().size()+2 ))/2+30 );
		// With size 100, hidden y = (-640-200)/2-70 = -490, below the bottom edge at -320, so the
		// column slides straight down to hide.
		verticalFunctionHidePos = CGPoint.ccp( (960f-btnWorldMap.getContentSize().width)/2 , (-640f-btnWorldMap.getContentSize().height*verticalFunctionMenu.getChildren().size())/2-70);
		verticalFunctionMenu.setPosition(verticalFunctionHidePos);

		addChild(horizontalFunctionMenu);
		addChild(verticalFunctionMenu);
	}
	
	public void loadShortCutMenu() {
		btnShortCut = new CCMenuItemUI("image/ingameui/toolbar_box.png", null, null, this, "uiButtonPressed");	
		
		// The box flashes until the ButtonMain tutorial step is finished.
		if (TutorialManager.sharedManager().isTutorialFinished(TutorialIndex.TutorialIndex_ButtonMain)) {
			btnShortCut.stopFlashingEFX();
		}
		else {
			btnShortCut.startFlashingEFX();
		}
		
		btnToolOpen = CCMenuItemHighlight.item("image/ingameui/toolbar_arrow.png", this, "uiButtonPressed");
		
		shortCutMenu = UIMenu.menu(btnToolOpen, btnShortCut);
		shortCutMenu.alignItemsHorizontally(0);
		// Precedence makes this 480 - width*2/2 + 10, so with width 100 the shown x is 390, and
		// the hidden x on the next line is 590, past the right edge.
		shortCutShowPos = CGPoint.ccp(480f-btnShortCut.getContentSize().width*shortCutMenu.getChildren().size()/2+10 , -320f+btnShortCut.getContentSize().height/2+10);
		shortCutHidePos = CGPoint.ccp(480f+btnShortCut.getContentSize().width*shortCutMenu.getChildren().size()/2+10, -320f+btnShortCut.getContentSize().height/2+10);
		// Starts shown, with isShortCutMode true, which matches the function menus that
		// loadFunctionMenu parks at their hide positions.
		shortCutMenu.setPosition(shortCutShowPos);
		addChild(shortCutMenu);
		isShortCutMode = true;

		// Right-centre anchor. With box width 100, x = 480-200-60 = 280, so the bubble ends just
		// left of the shortcut box. Opacity 0 keeps it invisible until showFunctionLabel.
		spriteFunction = CCSprite.sprite("image/ingameui/toolhelp_bg.png"); 
		spriteFunction.setAnchorPoint(1f, 0.5f);
		spriteFunction.setPosition(480f-btnShortCut.getContentSize().width*shortCutMenu.getChildren().size()-60, -320f+btnShortCut.getContentSize().height/2+10);
		spriteFunction.setOpacity(0);
		addChild(spriteFunction);
		
		labelFunction = CCLabel.makeLabel("Unknown", G._getFont("Arial-BoldMT"), 30);
		labelFunction.setColor(G.FarmtasticDarkBrown);
		labelFunction.setAnchorPoint(0.5f,0.5f);
		
		// The bubble's anchor is its right edge, so moving left by half its width centres the text
		// inside it.
		labelFunction.setPosition(spriteFunction.getPosition().x-spriteFunction.getContentSize().width/2, spriteFunction.getPosition().y);
		labelFunction.setOpacity(0);
		addChild(labelFunction);
	}
	public void loadInformationMenu() {
		// The wheel starts at -50 degrees and is given a range of 180. Its covering sprite is
		// anchored at its top-right corner, at the screen corner (480, 320).
		dayCycle = TimerWheel.createTimer(TimerWheelType.TimerWheelType_RotateLeft, CCSprite.sprite("image/ingameui/daychange_cycle.png"));
		dayCycle.setPosition(450, 290);
		dayCycle.setDefaultRotation(-50f);
		dayCycle.range = 180f;
		addChild(dayCycle);
		dayCycleCover = CCSprite.sprite("image/ingameui/daychange_cover.png");
		dayCycleCover.setAnchorPoint(1f, 1f);
		dayCycleCover.setPosition(480, 320);
		addChild(dayCycleCover);
		
		btnTransfer = CCMenuItemHighlight.item("image/ingameui/coin_display01.png", this, "uiButtonPressed");
		btnPurchase = CCMenuItemHighlight.item("image/ingameui/coin_display02.png", this, "uiButtonPressed");

		btnTitle = CCMenuItemHighlight.item("image/ingameui/btn_title.png", this, "uiButtonPressed");
		
		// Anchoring at the top-left lets each button be placed by its left edge. Transfer then
		// sits 20 units right of the title, and purchase 20 units right of transfer.
		btnTitle.setAnchorPoint(0f, 1f);
		btnTitle.setPosition(-480f, 320f);
		
		btnTransfer.setAnchorPoint(0f, 1f);
		btnTransfer.setPosition(btnTitle.getPosition().x+btnTitle.getContentSize().width+20, 300f);

		btnPurchase.setAnchorPoint(0f, 1f);
		btnPurchase.setPosition(btnTransfer.getPosition().x+btnTransfer.getContentSize().width+20, 300f);
		
		informationMenu = UIMenu.menu(btnTransfer, btnPurchase, btnTitle);
		informationMenu.setPosition(0f, 0f);
		addChild(informationMenu);
		
		// The XP bar fills from the profile's XP toward the next title's threshold; the same pair
		// is shown as text such as "120/300".
		int currentXP	= PlayerProfile.sharedProfile().currentXp();
		int maxXP		= PlayerProfile.sharedProfile().nextTitle().threshold;
		
		xpBar = ProgressBarHandler.createProgressBar(CCSprite.sprite("image/ingameui/title_bar.png"), currentXP, maxXP, 0);
		xpBar.progressBarType = ProgressBarType.ProgressBar_IncrementHorizontal;
		xpBar.setPosition(-250f, 262);
		// Here the Full tint needs XP strictly above the threshold, while playerProfileUpdateXp
		// uses at-or-above.
		if (currentXP > maxXP)	{xpBar.setColor(XPBarFull);}
		else					{xpBar.setColor(XPBarNormal);}
		addChild(xpBar);
		
		xpValue = CCLabel.makeLabel(String.format("%d/%d", currentXP, maxXP), G._getFont("Arial-BoldMT"), 24);
		xpValue.setPosition(xpBar.getPosition());
		xpValue.setColor(G.FarmtasticDarkBrown);
		addChild(xpValue);
		
		labelTitle = CCLabel.makeLabel(PlayerProfile.sharedProfile().currentTitle().title, G._getFont("Arial-BoldMT"), 28);
		// Shrinks titles wider than 280 units to fit and never enlarges them. A title 350 wide
		// gets a scale of 280/350 = 0.8.
		labelTitle.setScale(MathLib.min(1f, 280/labelTitle.getContentSize().width));
		labelTitle.setColor(G.FarmtasticDarkBrown);
		labelTitle.setAnchorPoint(0, 0.5f);
		btnTitle.setLabel(labelTitle);
		btnTitle.label.setPosition(115f, btnTitle.getContentSize().height-28f);
		
		labelCoin = CCLabel.makeLabel(String.format("%d", PlayerProfile.sharedProfile().currentCoin()), G._getFont("Arial-BoldMT"), 30);
		labelSun = CCLabel.makeLabel(String.format("%d", PlayerProfile.sharedProfile().currentSun()), G._getFont("Arial-BoldMT"), 30);
		labelCoin.setColor(G.FarmtasticDarkBrown);
		labelSun.setColor(G.FarmtasticDarkBrown);
		labelSun.setAnchorPoint(0.5f,0.5f);
		labelCoin.setAnchorPoint(0.5f,0.5f);
		// Positions are relative to each parent button. The labels sit 112 units in and are
		// centred vertically.
		labelCoin.setPosition(112f, btnTransfer.getContentSize().height/2f);
		labelSun.setPosition(112f, btnPurchase.getContentSize().height/2f);
		btnTransfer.addChild(labelCoin);
		btnPurchase.addChild(labelSun);
		
		labelDay = CCLabel.makeLabel(String.format("%d", PlayerProfile.sharedProfile().currentDay()), G._getFont("Arial-BoldMT"), 36);
		labelDay.setAnchorPoint(0.5f,0.5f);
		// Places the day number 32 units in from the top-right corner of the cover.
		labelDay.setPosition(dayCycleCover.getContentSize().width-32,dayCycleCover.getContentSize().height-32);
		labelDay.setColor(G.FarmtasticDarkBrown);
		
		dayCycleCover.addChild(labelDay);
		
		
		// Quest Bar
		questBarBase1 = CCSprite.sprite("image/ingameui/quest_bar_base.png");
		// The three rows sit at y 180, 120 and 60 on the left side and are hidden until
		// questManager reports an active quest.
		questBarBase1.setAnchorPoint(0f, 0.5f);
		questBarBase1.setPosition(-448, 180);
		addChild(questBarBase1);
		
		questBarNo1 = CCSprite.sprite("image/ingameui/quest_bar_no.png");
		questBarNo1.setAnchorPoint(0f, 0.5f);	
		// Each fill is anchored at its left edge, so setScaleX in questManager grows it rightward
		// from x = 6. A scale of 0.5 covers half the bar.
		questBarNo1.setPosition(6, 14);
		questBarBase1.addChild(questBarNo1);
		
		
		questBarGood1 = CCSprite.sprite("image/ingameui/quest_bar_good.png");
		questBarGood1.setAnchorPoint(0f, 0.5f);	
		questBarGood1.setPosition(6, 14);
		questBarBase1.addChild(questBarGood1);
		
		questBarEx1 = CCSprite.sprite("image/ingameui/quest_bar_ex.png");
		questBarEx1.setAnchorPoint(0f, 0.5f);	
		questBarEx1.setPosition(6, 14);
		questBarBase1.addChild(questBarEx1);
		
		questBarPart1 = CCSprite.sprite("image/ingameui/quest_bar_part.png");
		questBarPart1.setAnchorPoint(0f, 0.5f);	
		questBarPart1.setPosition(56, 14);
		questBarBase1.addChild(questBarPart1);
		
		// Placeholder icon, replaced with the requested seed's texture in questManager.
		questIcon1 = CCSprite.sprite("image/farmslot/seed/icon/se025_5.png");
		questIcon1.setAnchorPoint(0.5f, 0.5f);	
		questIcon1.setPosition(-10, 16);
		questBarBase1.addChild(questIcon1);
		
		
		questBarBase2 = CCSprite.sprite("image/ingameui/quest_bar_base.png");
		questBarBase2.setAnchorPoint(0f, 0.5f);
		questBarBase2.setPosition(-448, 120);
		addChild(questBarBase2);
		
		questBarNo2 = CCSprite.sprite("image/ingameui/quest_bar_no.png");
		questBarNo2.setAnchorPoint(0f, 0.5f);	
		questBarNo2.setPosition(6, 14);
		questBarBase2.addChild(questBarNo2);
		
		questBarGood2 = CCSprite.sprite("image/ingameui/quest_bar_good.png");
		questBarGood2.setAnchorPoint(0f, 0.5f);	
		questBarGood2.setPosition(6, 14);
		questBarBase2.addChild(questBarGood2);
		
		questBarEx2 = CCSprite.sprite("image/ingameui/quest_bar_ex.png");
		questBarEx2.setAnchorPoint(0f, 0.5f);	
		questBarEx2.setPosition(6, 14);
		questBarBase2.addChild(questBarEx2);
		
		questBarPart2 = CCSprite.sprite("image/ingameui/quest_bar_part.png");
		questBarPart2.setAnchorPoint(0f, 0.5f);	
		questBarPart2.setPosition(56, 14);
		questBarBase2.addChild(questBarPart2);
		
		questIcon2 = CCSprite.sprite("image/farmslot/seed/icon/se018_5.png");
		questIcon2.setAnchorPoint(0.5f, 0.5f);	
		questIcon2.setPosition(-10, 16);
		questBarBase2.addChild(questIcon2);
		
		
		questBarBase3 = CCSprite.sprite("image/ingameui/quest_bar_base.png");
		questBarBase3.setAnchorPoint(0f, 0.5f);
		questBarBase3.setPosition(-448, 60);
		addChild(questBarBase3);
		
		questBarNo3 = CCSprite.sprite("image/ingameui/quest_bar_no.png");
		questBarNo3.setAnchorPoint(0f, 0.5f);	
		questBarNo3.setPosition(6, 14);
		questBarBase3.addChild(questBarNo3);
		
		questBarGood3 = CCSprite.sprite("image/ingameui/quest_bar_good.png");
		questBarGood3.setAnchorPoint(0f, 0.5f);	
		questBarGood3.setPosition(6, 14);
		questBarBase3.addChild(questBarGood3);
		
		questBarEx3 = CCSprite.sprite("image/ingameui/quest_bar_ex.png");
		questBarEx3.setAnchorPoint(0f, 0.5f);	
		questBarEx3.setPosition(6, 14);
		questBarBase3.addChild(questBarEx3);
		
		questBarPart3 = CCSprite.sprite("image/ingameui/quest_bar_part.png");
		questBarPart3.setAnchorPoint(0f, 0.5f);	
		questBarPart3.setPosition(56, 14);
		questBarBase3.addChild(questBarPart3);
		
		questIcon3 = CCSprite.sprite("image/farmslot/seed/icon/se014_5.png");
		questIcon3.setAnchorPoint(0.5f, 0.5f);	
		questIcon3.setPosition(-10, 16);
		questBarBase3.addChild(questIcon3);
			
		// Quest rows start hidden; questManager shows them only while the status is
		// QuestStatus_OnQuest.
		questBarBase1.setVisible(false);
		questBarBase2.setVisible(false);
		questBarBase3.setVisible(false);

		
		
	}
	public void loadTipsToolPopup() {
		toolTips = ToolTipsPopup.createToolTipsPopup();
		addChild(toolTips);
		
		// Created disabled and hidden; showToolTips is the way it appears.
		toolTips.setIsEnabled(false);
		toolTips.setVisible(false);
		
		toolTips.setPosition(-280f, 130f);
	}
	/**
	 * Does nothing unless the shortcut box is showing, so repeated taps cannot restart the slide.
	 */
	public void showFunctionMenu() {
		if (isShortCutMode) {
			
			// Cancels any running hint fade and clears the hint at once, since the unfolded bar
			// replaces it.
			spriteFunction.stopAllActions();
			labelFunction.stopAllActions();
			spriteFunction.setOpacity(0);
			labelFunction.setOpacity(0);
			
			// Each menu is snapped to its start point before its 0.2 second move, so an
			// interrupted earlier slide cannot leave it partway along.
			horizontalFunctionMenu.stopAllActions();
			horizontalFunctionMenu.setPosition(horizontalFunctionHidePos);
			horizontalFunctionMenu.runAction(CCMoveTo.action(0.2f, horizontalFunctionShowPos));
			horizontalFunctionMenu.setIsTouchEnabled(true);
			
			verticalFunctionMenu.stopAllActions();
			verticalFunctionMenu.setPosition(verticalFunctionHidePos);
			verticalFunctionMenu.runAction(CCMoveTo.action(0.2f, verticalFunctionShowPos));
			verticalFunctionMenu.setIsTouchEnabled(true);
			
			shortCutMenu.stopAllActions();
			shortCutMenu.setPosition(shortCutShowPos);
			shortCutMenu.runAction(CCMoveTo.action(0.2f, shortCutHidePos));
			// Touch is switched at the start of the slide: the function menus take taps at once
			// and the departing shortcut menu stops taking them.
			shortCutMenu.setIsTouchEnabled(false);
			
			isShortCutMode			= false;
		}
	}
	/**
	 * Mirror of showFunctionMenu. It acts only while the bar is unfolded, and it is called at the
	 * end of each refreshButton.
	 */
	public void hideFunctionMenu() {
		if (!isShortCutMode) {
			horizontalFunctionMenu.stopAllActions();
			horizontalFunctionMenu.setPosition(horizontalFunctionShowPos);
			horizontalFunctionMenu.runAction(CCMoveTo.action(0.2f, horizontalFunctionHidePos));
			horizontalFunctionMenu.setIsTouchEnabled(false);
			
			verticalFunctionMenu.stopAllActions();
			verticalFunctionMenu.setPosition(verticalFunctionShowPos);
			verticalFunctionMenu.runAction(CCMoveTo.action(0.2f, verticalFunctionHidePos));
			verticalFunctionMenu.setIsTouchEnabled(false);
			
			shortCutMenu.stopAllActions();
			shortCutMenu.setPosition(shortCutHidePos);
			shortCutMenu.runAction(CCMoveTo.action(0.2f, shortCutShowPos));
			shortCutMenu.setIsTouchEnabled(true);
			
			isShortCutMode			= true;
		}
	}
	public void showFunctionLabel(String _object) {
		// Stops the previous show-then-fade so a new label gets its full three seconds.
		labelFunction.stopAllActions();
		spriteFunction.stopAllActions();
		
		if (_object != null) {
			// Text is drawn only when both parts are visible. The tutorial hides them until
			// BasicFinish2, so during the tutorial a non-null label does nothing.
			if (labelFunction.getVisible() && spriteFunction.getVisible()) {
				labelFunction.setOpacity(255);
				labelFunction.setString(_object);
				// Scales the text down to fit 248 units; for example, text 310 wide gets a scale
				// of 0.8.
				labelFunction.setScale(MathLib.min(1f, 248/labelFunction.getContentSize().width));
				// The label and bubble stay fully opaque for 3 seconds and then fade over 1
				// second.
				CCDelayTime 	labelDelay = CCDelayTime.action(3);
				CCFadeOut 		labelFade = CCFadeOut.action(1);
				labelFunction.runAction(CCSequence.actions(labelDelay, labelFade));
				
				spriteFunction.setOpacity(255);
				CCDelayTime 	spriteDelay = CCDelayTime.action(3);
				CCFadeOut 		spriteFade = CCFadeOut.action(1);
				spriteFunction.runAction(CCSequence.actions(spriteDelay, spriteFade));
			}
		}
		else {
			labelFunction.setOpacity(0);
			spriteFunction.setOpacity(0);
		}
	}
	
	/**
	 * Besides pausing the tooltip node, this pauses its actions in the shared action manager so
	 * its animations stop where they are; resume mirrors it.
	 */
	public void pause() {
		dayCycle.pause();
		toolTips.pause();
		CCActionManager.sharedManager().pause(toolTips);
	}
	
	public void resume() {
		dayCycle.resume();
		toolTips.resume();
		CCActionManager.sharedManager().resume(toolTips);
	}

	public void setActiveInput(UIInput _input) {
		// When the input is unchanged, selection is left as it is, so nothing is redrawn.
		if (_input != activeInput) {
			btnMarket.unselected();
			btnWater.unselected();
			btnFertilize.unselected();
			btnHarvest.unselected();
			btnEdit.unselected();
			btnMenu.unselected();
			
			// Seed, TransferCoin, PurchaseSun and None have no case, so after the unselect pass no
			// button is drawn selected.
			switch (_input) {
			case Input_Market:		btnMarket.selected();		break;
			case Input_Fertilize:	btnFertilize.selected();	break;
			case Input_Water:		btnWater.selected();		break;
			case Input_Harvest:		btnHarvest.selected();		break;
			case Input_Menu:		btnMenu.selected();			break;
			case Input_Edit:		btnEdit.selected();			break;
			}
			
			activeInput = _input;
		}
	}
	
	/**
	 * Syncs the HUD to whatever action the delegate now reports. It runs after each forwarded tap,
	 * after tutorial steps, and after the tooltip finishes hiding.
	 */
	public void refreshButton() {
		
		// Cleared first so the badge shows only when the Farm_Potion case turns it back on.
		btnShortCut.setShowBadge(false);
		
		// Seed, Decor and Potion all highlight the market button. Delete, Move and Menu keep the
		// shortcut image from the previous action.
		switch (delegate.currentAction()) {
		case Farm_NoAction:
			setActiveInput(UIInput.Input_None);
			showFunctionLabel(null);
			btnShortCut.setNormalImage(CCSprite.sprite("image/ingameui/toolbar_empty.png"));
			break;
		case Farm_Fertilize:
			setActiveInput(UIInput.Input_Fertilize);
			showFunctionLabel(GameActivity.sharedActivity().getResources().getString(R.string.Fertilize));
			btnShortCut.setNormalImage(CCSprite.sprite("image/ingameui/toolbar_fertilizer.png"));
			break;
		case Farm_Water:
			setActiveInput(UIInput.Input_Water);
			showFunctionLabel(GameActivity.sharedActivity().getResources().getString(R.string.Water));
			btnShortCut.setNormalImage(CCSprite.sprite("image/ingameui/toolbar_water.png"));
			break;
		case Farm_Harvest:
			setActiveInput(UIInput.Input_Harvest);
			showFunctionLabel(GameActivity.sharedActivity().getResources().getString(R.string.Harvest));
			btnShortCut.setNormalImage(CCSprite.sprite("image/ingameui/toolbar_harvest.png"));
			break;
		case Farm_Market:
			setActiveInput(UIInput.Input_Market);
			showFunctionLabel(null);
			btnShortCut.setNormalImage(CCSprite.sprite("image/ingameui/toolbar_shop.png"));
			break;
		// Seed and Decor read holdingProduct.productName directly, so a held product must be set
		// whenever the delegate reports these actions.
		case Farm_Seed:
			setActiveInput(UIInput.Input_Market);
			showFunctionLabel(PlayerProfile.sharedProfile().holdingProduct.productName);
			btnShortCut.setNormalImage(CCSprite.sprite("image/ingameui/toolbar_seed.png"));
			break;
		case Farm_Decor:
			setActiveInput(UIInput.Input_Market);
			showFunctionLabel(PlayerProfile.sharedProfile().holdingProduct.productName);
			btnShortCut.setNormalImage(CCSprite.sprite("image/ingameui/toolbar_edit.png"));
			break;
		// Only this case checks holdingProduct for null, and then only before showing the label.
		// The badge shows the count that boughtProduct returns for the held potion.
		case Farm_Potion:
		{
			ProductInfo info = PlayerProfile.sharedProfile().holdingProduct;
			setActiveInput(UIInput.Input_Market);
			if(info != null) {
				showFunctionLabel(info.productName);
			}
			
			btnShortCut.setShowBadge(true);
			btnShortCut.setBadge( PlayerProfile.sharedProfile().boughtProduct(info) );
			btnShortCut.setNormalImage(CCSprite.sprite("image/ingameui/toolbar_potion.png"));
			
			break;
		}
			
		case Farm_Edit:
			setActiveInput(UIInput.Input_Edit);
			showFunctionLabel(GameActivity.sharedActivity().getResources().getString(R.string.EditOrnament));
			btnShortCut.setNormalImage(CCSprite.sprite("image/ingameui/toolbar_edit.png"));
			break;
		case Farm_Delete:
			setActiveInput(UIInput.Input_Edit);
			showFunctionLabel(null);
			break;
		case Farm_Move:
			showFunctionLabel(GameActivity.sharedActivity().getResources().getString(R.string.MoveDecor));
			setActiveInput(UIInput.Input_Edit);
			break;
		case Farm_Menu:
			setActiveInput(UIInput.Input_None);
			showFunctionLabel(null);
			break;
		case Farm_TransferCoin:
		case Farm_PurchaseSun:
			setActiveInput(UIInput.Input_None);
			showFunctionLabel(null);
			btnShortCut.setNormalImage(CCSprite.sprite("image/ingameui/toolbar_shop.png"));
			break;
		default:
			break;
		}
		
		// Any change of action folds the tool bar back to the shortcut box.
		hideFunctionMenu();
	}
	public void showToolTips(ToolTipsIndex _index) {
		
		// Stops any show or hide still running before new attributes are set, so the popup shows
		// the new index from its start.
		toolTips.stopAllActions();
		HashMap<String, Object> attr = new HashMap<String, Object>();
		attr.put(PopupAttr_ToolTipsType, _index);
		toolTips.setAttributes(attr);
		// Makes this controller the popup's delegate, so its close and end-of-hide events come
		// back to popupTriggerClose and popupEndHide.
		toolTips.popupDelegate_ = this;
		toolTips.show();
	}
	public void hideToolTips() {
		toolTips.hide();
	}
	/**
	 * If the tapped button's step is the next tutorial step, the tap only triggers that step and
	 * returns. The step's end then comes back through tutorialManager, which passes on the input
	 * itself.
	 */
	public void uiButtonPressed(Object _sender) {
		UIInput input = UIInput.Input_None;
		
		// The market and world-map buttons open their popups and return without telling the
		// delegate. The shortcut box and open arrow only unfold the tool bar.
		if (_sender == btnMarket) {
			input = UIInput.Input_Market;
			
			if ( TutorialManager.sharedManager().isNextTutorial(TutorialIndex.TutorialIndex_ButtonShop) ) {
				TutorialManager.sharedManager().triggerNextTutorial(TutorialIndex.TutorialIndex_ButtonShop);
				return;
			}
			PopupManager.sharedManager().showPopup("FarmerMarket");
			return;
		}
		else if (_sender == btnFertilize) {
			input = UIInput.Input_Fertilize;
			if ( TutorialManager.sharedManager().isNextTutorial(TutorialIndex.TutorialIndex_ButtonFertilize) ) {
				TutorialManager.sharedManager().triggerNextTutorial(TutorialIndex.TutorialIndex_ButtonFertilize);
				return;
			}
		}
		else if (_sender == btnWater) {
			input = UIInput.Input_Water;
			if ( TutorialManager.sharedManager().isNextTutorial(TutorialIndex.TutorialIndex_ButtonWater) ) {
				TutorialManager.sharedManager().triggerNextTutorial(TutorialIndex.TutorialIndex_ButtonWater);
				return;
			}
		}
		else if (_sender == btnHarvest) {
			input = UIInput.Input_Harvest;
			if ( TutorialManager.sharedManager().isNextTutorial(TutorialIndex.TutorialIndex_ButtonHarvest) ) {
				TutorialManager.sharedManager().triggerNextTutorial(TutorialIndex.TutorialIndex_ButtonHarvest);
				return;
			}
		}
		else if(_sender == btnMenu) {
			// The flashing started by a selected quest in questManager(Object, boolean) stops once
			// the menu button is tapped.
			btnMenu.stopFlashingEFX();
			input = UIInput.Input_Menu;
		}
		else if (_sender == btnEdit) {
			input = UIInput.Input_Edit;
			if ( TutorialManager.sharedManager().isNextTutorial(TutorialIndex.TutorialIndex_ButtonEdit) ) {
				TutorialManager.sharedManager().triggerNextTutorial(TutorialIndex.TutorialIndex_ButtonEdit);
				return;
			}
		}
		else if (_sender == btnWorldMap) {
			if (TutorialManager.sharedManager().isNextTutorial(TutorialIndex.TutorialIndex_ButtonMap)) {
				TutorialManager.sharedManager().triggerNextTutorial(TutorialIndex.TutorialIndex_ButtonMap);
				return;
			}
			PopupManager.sharedManager().showPopup("WorldMap");
			return;
		}
		else if (_sender == btnShortCut) {
			
			if ( TutorialManager.sharedManager().isNextTutorial(TutorialIndex.TutorialIndex_ButtonMain) ) {
				TutorialManager.sharedManager().triggerNextTutorial(TutorialIndex.TutorialIndex_ButtonMain);
				return;
			}
			
			showFunctionMenu();
			return;
		}
		else if (_sender == btnToolOpen) {
			showFunctionMenu();
			return;
		}
		else if (_sender == btnTransfer) {
			input = UIInput.Input_TransferCoin;
		}
		else if (_sender == btnPurchase) {
			input = UIInput.Input_PurchaseSun;
		}
		else if (_sender == btnTitle) {
			// After opening the profile popup, the title tap falls through and passes Input_None
			// to the delegate.
			PopupManager.sharedManager().showPopup("Menu_Profile");
		}
		
		// Reached by the tool, menu, edit, coin, sun and title taps and by the close arrow. The
		// refresh that follows folds the tool bar.
		delegate.procUIInput(this, input);
		
		refreshButton();
	}
	
	
	
	/**
	 * Stores how far the day wheel has run so GameState can save it.
	 */
	public void saveGameData() {
		GameState.sharedGameState().dayPassedTime = dayCycle.passedTime();
	}
	public void gameResignActive() {
		Log.d("DBG","IngameUI gameResignActive");
	}
	public void gameBecomeActive() {
		
	}
	
	/**
	 * Hides the whole HUD so the captured image contains only the scene behind it.
	 */
	public void startCaptureScreen() {
		setVisible(false);
	}
	public void finishCaptureScreen() {
		
		setVisible(true);
		
		CCShow actionShow = CCShow.action();
		CCFadeOut actionFade = CCFadeOut.action(0.5f);
		CCHide actionHide = CCHide.action();
		// The white layer appears fully opaque, fades over 0.5 seconds and is then hidden, which
		// gives a camera-flash effect after the capture.
		CCSequence actionSeq = CCSequence.actions(actionShow, actionFade, actionHide);
		whiteLayer.stopAllActions();
		whiteLayer.runAction(actionSeq);
	}
	
	/**
	 * Rebuilds every displayed value after the profile is reset. The sender must be a
	 * PlayerProfile because of the casts, while the XP values come from the shared profile.
	 */
	public void resetPlayerProfile(Object _sender) {
		labelCoin.setString(String.format("%d", ((PlayerProfile)_sender).currentCoin()));
		labelSun.setString(String.format("%d", ((PlayerProfile)_sender).currentSun()));
		labelDay.setString(String.format("%d", ((PlayerProfile)_sender).currentDay()));
		labelTitle.setString(((PlayerProfile)_sender).currentTitle().title);
		labelTitle.setScale(MathLib.min(1f, 280f/labelTitle.getContentSize().width));
		if (!TutorialManager.sharedManager().isTutorialAllFinished()) {
			btnPurchase.setIsEnabled(false);
			shortCutMenu.setPosition(shortCutHidePos);
			labelFunction.setVisible(false);
			spriteFunction.setVisible(false);
		}
		dayCycle.reset();
		
		int currentXP	= PlayerProfile.sharedProfile().currentXp();
		int maxXP		= PlayerProfile.sharedProfile().nextTitle().threshold;
		xpValue.setString(String.format("%d/%d", currentXP, maxXP));
		xpBar.maxPoint = maxXP;
		xpBar.setPoint(currentXP);
		xpBar.setColor(XPBarNormal);
		
		// A reset stops all tutorial flashing and hides the quest rows until the managers report
		// again.
		btnShortCut.stopFlashingEFX();
		btnMarket.stopFlashingEFX();
		btnWater.stopFlashingEFX();
		btnFertilize.stopFlashingEFX();
		btnHarvest.stopFlashingEFX();
		btnEdit.stopFlashingEFX();
		btnWorldMap.stopFlashingEFX();

		questBarBase1.setVisible(false);
		questBarBase2.setVisible(false);
		questBarBase3.setVisible(false);
	}
	
	/**
	 * Only products whose category equals "potion" change the shortcut badge, which is set to the
	 * count boughtProduct returns.
	 */
	public void playerProfileUseProduct(Object _sender, ProductInfo _info) {
		if( _info.category.equals("potion") ) {
			btnShortCut.setBadge( PlayerProfile.sharedProfile().boughtProduct(_info) );
		}
		else if( _info.category.equals("potion") ) {
			btnShortCut.setBadge( PlayerProfile.sharedProfile().boughtProduct(_info) );
		}
	}
	
	
	/**
	 * Each update writes the value it was given as a plain integer, for example 1500 becomes
	 * "1500".
	 */
	public void playerProfileUpdatedCoin(Object _sender, int _value) {
		labelCoin.setString(String.format("%d", _value));	
	}
	public void playerProfileUpdatedSun(Object _sender, int _value) {
		labelSun.setString(String.format("%d", _value));	
	}
	
	public void playerProfileUpdateDay(Object _sender, int _value) {
		labelDay.setString(String.format("%d", _value));	
	}
	/**
	 * The new title is scaled to fit 280 units. The XP text and bar maximum are read again from
	 * the profile, since a new title brings a new next threshold.
	 */
	public void playerProfileUpdateTitle(Object _sender, String _title) {
		labelTitle.setString(_title);
		labelTitle.setScale(MathLib.min(1f, 280f/labelTitle.getContentSize().width));
		
		int currentXP	= PlayerProfile.sharedProfile().currentXp();
		int maxXP		= PlayerProfile.sharedProfile().nextTitle().threshold;
		
		xpValue.setString(String.format("%d/%d", currentXP, maxXP));
		xpBar.maxPoint = maxXP;
	}
	
	
	/**
	 * Chooses the tooltip for a newly held product. Seeds show one only on early days, decor
	 * always shows one, farm products show the enhancer tip except for the three named ones, and
	 * other types show nothing.
	 */
	public void playerProfileHoldProduct(Object _sender, ProductInfo _info) {
		switch (_info.productType) {
		case Product_Seed:
			if ( PlayerProfile.sharedProfile().currentDay() <= ToolTipsSeedDayCount ) {
				showToolTips(ToolTipsIndex.ToolTips_Seed);
			}
			break;
		case Product_Decor:
			showToolTips(ToolTipsIndex.ToolTips_Decor);
			break;
		case Product_Farm:
			if (_info.productName.equals(FarmMarketProductName_TurkeyTrap) ||
					_info.productName.equals(FarmMarketProductName_SnowflakeCatcher) ||
					_info.productName.equals(FarmMarketProductName_StrawmanBread))
			{
				break;
			}
			else {
				showToolTips(ToolTipsIndex.ToolTips_Enchancer);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The empty profile, popup and tutorial handlers below exist because the implemented delegate
	 * interfaces require them; this HUD has nothing to update for those events.
	 */
	public void playerProfileUpdateDecor(Object _sender, ProductInfo _info, int storageCount) {
		
	}
	
	/**
	 * Ignores _value and reads the current XP and threshold from the shared profile. For example,
	 * 300 of 300 selects the Full tint.
	 */
	public void playerProfileUpdateXp(Object _sender, int _value) {
		int currentXp = PlayerProfile.sharedProfile().currentXp();
		int maxXp = PlayerProfile.sharedProfile().nextTitle().threshold;
		xpBar.setPoint(currentXp);
		xpValue.setString(String.format("%d/%d", currentXp, maxXp));
		
		if (currentXp >= maxXp) {xpBar.setColor(XPBarFull);}
		else {xpBar.setColor(XPBarNormal);}
		
	}
	
	public void playerProfileUpdateFarmerList(Object _sender, ArrayList<Farmer> _farmers) {
		
	}
	
	public void playerProfileChangeFarm(Object _sender, FarmInfo _info) {
		
	}
	
	public void playerProfileChangeHouse(Object _sender, DecorInfo _info) {
		
	}
	
	public void playerProfileUpdatedSeeding(Object _sender, float _gt) {
		
	} 
	public void playerProfileUpdatedWatering(Object _sender, float _gt) {
		
	}
	public void playerProfileUpdatedFertilizing(Object _sender, float _gt) {
		
	}
	public void playerProfileUpdatedHarvesting(Object _sender, float _gt) {
		
	}
	
	public void playerProfileFailedFetchProduct(Object _sender, ProductInfo _info) {
		
	}
	public void playerProfileFailedBuyProduct(Object _sender, ProductInfo _info) {
		
	}
	public void playerProfileBuyProduct(Object _sender, ProductInfo _info) {
		
	}
	
	/**
	 * Only endTutorial is handled. Each ended step stops its own button flashing and starts the
	 * next one, in the order main, water, fertilize, harvest, shop, edit, map.
	 */
	public void tutorialManager(Object sender,TutorialManager.TutorialManagerDelegate.TMDOption opt, TutorialIndex index) {
		switch (opt) {
		case endTutorial:
			UIInput input = UIInput.Input_None;
			switch (index) {
			// The first step only moves the flashing to the water button and sends nothing to the
			// delegate.
			case TutorialIndex_ButtonMain:
				btnShortCut.stopFlashingEFX();
				btnWater.startFlashingEFX();
				return;
			case TutorialIndex_ButtonWater:
				input = UIInput.Input_Water;
				btnWater.stopFlashingEFX();
				btnFertilize.startFlashingEFX();
				break;
			case TutorialIndex_ButtonFertilize:
				input = UIInput.Input_Fertilize;
				btnFertilize.stopFlashingEFX();
				btnHarvest.startFlashingEFX();
				break;
			case TutorialIndex_ButtonHarvest:
				input = UIInput.Input_Harvest;
				btnHarvest.stopFlashingEFX();
				btnMarket.startFlashingEFX();
				break;
			// Ending the shop step opens the market popup and passes the input to the delegate
			// itself, then returns so the shared pass-on below does not run a second time.
			case TutorialIndex_ButtonShop:
				input = UIInput.Input_Market;
				btnMarket.stopFlashingEFX();
				btnEdit.startFlashingEFX();
				PopupManager.sharedManager().showPopup("FarmerMarket");
				delegate.procUIInput(this, input);
				refreshButton();
				return;
			case TutorialIndex_ButtonEdit:
				input = UIInput.Input_Edit;
				btnEdit.stopFlashingEFX();
				btnWorldMap.startFlashingEFX();
				break;
			// Last button step: it opens the world map and passes Input_None to the delegate.
			case TutorialIndex_ButtonMap:
				input = UIInput.Input_None;
				btnWorldMap.stopFlashingEFX();
				PopupManager.sharedManager().showPopup("WorldMap");
				delegate.procUIInput(this, input);
				refreshButton();
				return;
			// Unlocks the coin and sun buttons, the shortcut menu and the function hint that were
			// held back during the tutorial.
			case TutorialIndex_BasicFinish2:
				btnTransfer.setIsEnabled(true);
				btnPurchase.setVisible(true);
				btnPurchase.setIsEnabled(true);
				shortCutMenu.setPosition(shortCutShowPos);
				labelFunction.setVisible(true);
				spriteFunction.setVisible(true);
				btnShortCut.startFlashingEFX();
				break;
			// Takes the screen capture. startCaptureScreen and finishCaptureScreen then hide the
			// HUD and flash it back.
			case TutorialIndex_ButtonScreenShot:
				input = UIInput.Input_None;
				ScreenCapture.sharedCapture().captureScreen();
				delegate.procUIInput(this, input);
				refreshButton();
				return;
			}
			// Steps without their own return end here. Their input goes to the delegate and the
			// HUD is synced, and steps not listed pass Input_None.
			delegate.procUIInput(this, input);
			refreshButton();
			break;
		default:
			break;
		}
	}

	/**
	 * Closing the tooltip from inside starts its hide. When the hide finishes, popupEndHide
	 * refreshes the buttons.
	 */
	public void popupTriggerClose(Object _sender) {
		hideToolTips();
	}
	public void popupStartShow(Object _sender) {
	}
	public void popupEndShow(Object _sender) {
	}
	public void popupStartHide(Object _sender) {
	}
	public void popupEndHide(Object _sender) {
		refreshButton();
	}
	
	
	/**
	 * The status argument is not used; visibility follows QuestManager's own status. Row 1 always
	 * reads request 0, so an active quest needs at least one request.
	 */
	public void questManager(Object sender, int status) {
		if (QuestManager.sharedManager().status == QuestStatus.QuestStatus_OnQuest) {
			questBarBase1.setVisible(true);
			questBarBase2.setVisible(true);
			questBarBase3.setVisible(true);
			
			// Each requested seedKey needs an entry in questCollectDict, since a missing entry
			// would unbox null when divided below.
			QuestInfo onCurrentQuest = QuestManager.sharedManager().currentQuest;
			HashMap<String, Integer> onCollectDict = QuestManager.sharedManager().questCollectDict;
			// The predicted result chooses which of the three fill colours is shown on all rows.
			QuestPopupState questResultState = QuestManager.sharedManager().getQuestResult();
			
			// All fills are hidden first, so a state that matches no case leaves the rows empty
			// apart from the markers.
			questBarEx1.setVisible(false);
			questBarEx2.setVisible(false);
			questBarEx3.setVisible(false);
			questBarGood1.setVisible(false);
			questBarGood2.setVisible(false);
			questBarGood3.setVisible(false);
			questBarNo1.setVisible(false);
			questBarNo2.setVisible(false);
			questBarNo3.setVisible(false);
			
			switch (questResultState) {
			case QuestPopupState_FinishHappy:
				questBarEx1.setVisible(true);
				questBarEx2.setVisible(true);
				questBarEx3.setVisible(true);
				break;
			case QuestPopupState_FinishNormal:
				questBarGood1.setVisible(true);
				questBarGood2.setVisible(true);
				questBarGood3.setVisible(true);
				break;
			case QuestPopupState_FinishSad:
				questBarNo1.setVisible(true);
				questBarNo2.setVisible(true);
				questBarNo3.setVisible(true);
				break;
			default:
				break;
			}
			
			// Width in units over which the fill scale and the target marker are laid out.
			float baseWidth = 128f;
			QuestRequestConfig questRequest1 = onCurrentQuest.request.get(0);
			CCTexture2D	questIconTexture1 = CCTextureCache.sharedTextureCache().addImage(String.format("image/farmslot/seed/icon/%s_5.png", questRequest1.seedKey));
			questIcon1.setTexture(questIconTexture1);
			questIcon1.setTextureRect(0, 0, questIconTexture1.getContentSize().width, questIconTexture1.getContentSize().height, false);
			
			// The target marker sits at quantity0/quantity1 of the width. For example, 5 of 10
			// puts it at 64.
			float questBarPartGoodPos = ((float)questRequest1.quantity0 / (float)questRequest1.quantity1)*baseWidth;
			questBarPart1.setPosition(questBarPartGoodPos, questBarPart1.getPosition().y);
			
			// The fill is collected/quantity1, capped at 1. For example, 12 collected of 10 gives
			// 1.2, which is clamped to 1.
			float questBarPercentage = (float)onCollectDict.get(questRequest1.seedKey) / (float)questRequest1.quantity1;
			if (questBarPercentage > 1.f) questBarPercentage = 1.f;
			questBarEx1.setScaleX(questBarPercentage);
			questBarGood1.setScaleX(questBarPercentage);
			questBarNo1.setScaleX(questBarPercentage);
			
			// Rows 2 and 3 are shown only when the quest has that many requests; otherwise they
			// are hidden again after being shown above.
			if (onCurrentQuest.request.size() >= 2) {
				questBarBase2.setVisible(true);
				QuestRequestConfig questRequest2 = onCurrentQuest.request.get(1);
				CCTexture2D	questIconTexture2 = CCTextureCache.sharedTextureCache().addImage(String.format("image/farmslot/seed/icon/%s_5.png", questRequest2.seedKey));
				questIcon2.setTexture(questIconTexture2);
				questIcon2.setTextureRect(0, 0, questIconTexture2.getContentSize().width, questIconTexture2.getContentSize().height, false);
				
				questBarPartGoodPos = ((float)questRequest2.quantity0 / (float)questRequest2.quantity1)*baseWidth;
				questBarPart2.setPosition(questBarPartGoodPos, questBarPart2.getPosition().y);
				
				questBarPercentage = (float)onCollectDict.get(questRequest2.seedKey) / (float)questRequest2.quantity1;
				if (questBarPercentage > 1.f) questBarPercentage = 1.f;
				questBarEx2.setScaleX(questBarPercentage);
				questBarGood2.setScaleX(questBarPercentage);
				questBarNo2.setScaleX(questBarPercentage);
			}
			else {
				questBarBase2.setVisible(false);
			}
			
			if (onCurrentQuest.request.size() >= 3) {
				questBarBase3.setVisible(true);
				QuestRequestConfig questRequest3 = onCurrentQuest.request.get(2);
				CCTexture2D	questIconTexture3 = CCTextureCache.sharedTextureCache().addImage(String.format("image/farmslot/seed/icon/%s_5.png", questRequest3.seedKey));
				questIcon3.setTexture(questIconTexture3);
				questIcon3.setTextureRect(0, 0, questIconTexture3.getContentSize().width, questIconTexture3.getContentSize().height, false);
				
				questBarPartGoodPos = ((float)questRequest3.quantity0 / (float)questRequest3.quantity1)*baseWidth;
				questBarPart3.setPosition(questBarPartGoodPos, questBarPart3.getPosition().y);
				
				questBarPercentage = (float)onCollectDict.get(questRequest3.seedKey) / (float)questRequest3.quantity1;
				if (questBarPercentage > 1.f) questBarPercentage = 1.f;
				questBarEx3.setScaleX(questBarPercentage);
				questBarGood3.setScaleX(questBarPercentage);
				questBarNo3.setScaleX(questBarPercentage);
			}
			else {
				questBarBase3.setVisible(false);
			}
		}
		else {
			questBarBase1.setVisible(false);
			questBarBase2.setVisible(false);
			questBarBase3.setVisible(false);
		}
	}
	/**
	 * Selecting a quest makes the menu button flash until it is tapped.
	 */
	public void questManager(Object sender, boolean isSelected) {
		if (isSelected) {
			btnMenu.startFlashingEFX();
		}
	}
	
	public void setTouchEnabled(boolean isEnable) {
		touchEnabled = isEnable;
		// Enabling restores touch only to the menu set that is on screen in the current mode, so
		// menus parked off screen stay inert.
		if (isEnable) {
			if (isShortCutMode) {shortCutMenu.setIsTouchEnabled(true);}
			else {
				horizontalFunctionMenu.setIsTouchEnabled(true);
				verticalFunctionMenu.setIsTouchEnabled(true);
			}
		}
		else {
			// Disabling switches off all three movable menus whatever the mode.
			horizontalFunctionMenu.setIsTouchEnabled(isEnable);
			verticalFunctionMenu.setIsTouchEnabled(isEnable);
			shortCutMenu.setIsTouchEnabled(isEnable);
		}
		
		// The bottom-left menu and the top strip follow the flag in both cases.
		mainMenu.setEnable(isEnable);
		informationMenu.setEnable(isEnable);
	}
	
	/**
	 * Empty handlers for quest popup selection and profile offer or video results, required by the
	 * implemented interfaces.
	 */
	public void questPopup(Object _sender, boolean _selected) {}
	
	public void playerProfileTJOfferWall(Object sender, boolean success) { }
    public void playerProfileTJFeaturedApp(Object sender, boolean success) { }
    public void playerProfileFlurryVideo(Object sender, boolean success) { }
}
