/*
 * Shows a tutorial page made of a panel whose image is itself the tappable close button, a wrapped
 * message, a page counter for the basic tutorial steps, a tutor picture and a blinking arrow. The
 * base popup builds the three layers through the init overrides. The constructor then swaps the
 * main and UI layer depths and lines the labels up with the panel button. setAttributes picks the
 * message for a TutorialManager index and rebuilds the tutor sprite, while show and showFinished
 * stop and restart the arrow's blink.
 */
package com.google.Layer.Popup;

import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Object.Manager.TutorialManager;
import com.lorrario.google.helloKittyGarden.R;

import java.util.HashMap;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class TutorialPopup extends BasePopup {
	/**
	 * Wrapping box of the message label; its height of 400 also feeds the message offset in the
	 * constructor and initMainLayer.
	 */
	private static CGSize contentSize = CGSize.make(540, 400);

	/**
	 * Key under which setAttributes expects a TutorialManager.TutorialIndex; the value is cast
	 * directly, so any other type throws ClassCastException.
	 */
	public static String Tutorial_Key_Index = "index";

	/**
	 * Tutor portraits; every index handled in setAttributes currently picks the dog image.
	 */
	public static String TUTORIAL_BG_FARMER_COW   = "image/popup/tutorial/tutorial_cow.png";
	public static String TUTORIAL_BG_FARMER_DOG   = "image/popup/tutorial/tutorial_dog.png";
	public static String TUTORIAL_BG_FARMER_PIG   = "image/popup/tutorial/tutorial_pig.png";
	public static String TUTORIAL_BG_FARMER_LION  = "image/popup/tutorial/tutorial_lion.png";
	public static String TUTORIAL_BG_FARMER_PANDA = "image/popup/tutorial/tutorial_panda.png";
	public static String TUTORIAL_BG_FARMER_RABBIT = "image/popup/tutorial/tutorial_rabbit.png";

	public static TutorialPopup createTutorialPopup() {
		return new TutorialPopup();
	}

	public TutorialPopup() {
		// No code here assigns detail_, btnClose or pageIndexLabel before they are used below, so
		// the base constructor must already have run initMainLayer and initUiLayer.
		super("Tutorial", null);

		animation_ = null;
		
		// Bring the uiLayer capture touch
		this.reorderChild(mainLayer_, PopupLayer.PopupLayer_UI.ordinal());
		// Swaps the two layers' depths: the UI layer holds the panel image as its button, so it
		// gets the main layer's depth and is drawn beneath the text, tutor and arrow.
		this.reorderChild(uiLayer_, PopupLayer.PopupLayer_Main.ordinal());

		// Position the labels relative to the tutorial panel button.
		detail_.setPosition(btnClose.getPosition().x, btnClose.getPosition().y + btnClose.getContentSize().height / 2 - contentSize.height / 2 - 80);
		
		// Works out so that the counter box's top edge sits 30 below the panel's top edge,
		// whatever the label's height.
		pageIndexLabel.setPosition(btnClose.getPosition().x, btnClose.getPosition().y + (btnClose.getContentSize().height - pageIndexLabel.getContentSize().height) / 2 - 30);
		
		// Only x follows the panel; y is a fixed -180 in layer coordinates.
		arrowDown.setPosition(btnClose.getPosition().x, - 180);
	}
	
	// For Main Layer
	CCLabel detail_;
	/**
	 * Replaced by a new sprite on each setAttributes call, so other code should not keep a
	 * reference to it.
	 */
	CCSprite tutorSprite;
	CCLabel pageIndexLabel;
	CCSprite arrowDown;
	/**
	 * Set by setAttributes from the attributes map; its ordinal also decides whether the page
	 * counter is shown.
	 */
	public TutorialManager.TutorialIndex currentIndex;
	
	/**
	 * Returns an empty layer, because the panel image comes from btnClose in initUiLayer rather
	 * than from a background sprite.
	 */
	@Override
	public CCLayer initBackgroundLayer() {
		CCLayer layer = CCLayer.node();
		layer.setPosition(0, 0);

		return layer;
	}
	
	@Override
	public CCLayer initMainLayer() {
		CCLayer layer = super.initMainLayer();
		layer.setPosition(0, 0);
		// Ordinary descriptions(middle).
		detail_ = CCLabel.makeLabel(
				"Unknown detail", 
				contentSize,
				CCLabel.TextAlignment.LEFT, 
				G._getFont("Arial-BoldMT"), 36);
		// Provisional position; the constructor moves it once btnClose exists, and does the same
		// for the counter.
		detail_.setPosition(0, 140 - contentSize.height / 2);
		detail_.setColor(G.FarmtasticDarkBrown);
		layer.addChild(detail_);

		// Page index of the basic tutorial.
		currentIndex = TutorialManager.TutorialIndex.TutorialIndex_Welcome;
		// Counts pages from Welcome to BasicFinish2 by enum ordinal, so the first page reads "1 /
		// N" with N = BasicFinish2.ordinal() + 1; reordering the enum changes the total.
		String _indexString = String.format("%1$d / %2$d", currentIndex.ordinal() + 1, TutorialManager.TutorialIndex.TutorialIndex_BasicFinish2.ordinal() + 1);
		pageIndexLabel = CCLabel.makeLabel(
				_indexString,
				CGSize.make(contentSize.width, 48),
				CCLabel.TextAlignment.CENTER,
				G._getFont("Arial-BoldMT"), 40);
		pageIndexLabel.setPosition(0, 140 - contentSize.height / 2);
		pageIndexLabel.setColor(G.FarmtasticPink);
		layer.addChild(pageIndexLabel);
		
		// Animation arrow for help you to continue.
		arrowDown = CCSprite.sprite("image/ingameui/toolbar_arrow.png");
		arrowDown.setAnchorPoint(0.5f,0.5f);
		arrowDown.setRotation(-90);
		layer.addChild(arrowDown);
		
		// Tutor.
		tutorSprite = CCSprite.sprite(TUTORIAL_BG_FARMER_DOG);
		// Anchored at its bottom-right corner, so (480, -320) fixes where that corner sits
		// whatever the image size; setAttributes repeats these values for the replacement sprite.
		tutorSprite.setAnchorPoint(1, 0);
		tutorSprite.setPosition(480, -320);
		layer.addChild(tutorSprite);
		
		return layer;
	}
	
	@Override
	public CCLayer initUiLayer() {
		CCLayer layer = CCLayer.node();
		layer.setPosition(0, 0);	
		
		// The full panel image doubles as the close button, so a tap anywhere on the panel goes to
		// buttonPressed.
		btnClose = CCMenuItemImage.item(
				"image/popup/tutorial/tutorial_bg.png", 
				"image/popup/tutorial/tutorial_bg.png", 
				this, 
				"buttonPressed");
		// The constructor positions the message, counter and arrow from this point, so moving the
		// panel here moves them too.
		btnClose.setPosition(-140, 20);
		basicUiMenu = CCMenu.menu(btnClose);
		basicUiMenu.setPosition(0, 0);
		layer.addChild(basicUiMenu);

		return layer;
	}

	
	@Override
	public void show() {
		// Stops the blink left from an earlier showing; showFinished adds a new endless action
		// each time, and without this stop those actions would pile up on the arrow.
		arrowDown.stopAllActions();
		
		super.show();
	}
	
	@Override
	public void showFinished() {
		super.showFinished();

		CCFadeIn actionFadeIn = CCFadeIn.action(0.5f);
		CCFadeOut actionFadeOut = CCFadeOut.action(0.5f);
		CCSequence actionSeq = CCSequence.actions(actionFadeIn, actionFadeOut);
		// One cycle is a 0.5 s fade in plus a 0.5 s fade out, repeated until show stops it.
		CCRepeatForever actionRepeat = CCRepeatForever.action(actionSeq);
		arrowDown.runAction(actionRepeat);
	}
	
	@Override
	public void setOpacity(int _opacity) {
		super.setOpacity(_opacity);
		
		detail_.setOpacity(_opacity);
	}
	
	@Override
	public void setColor(ccColor3B _color) {
		super.setColor(_color);
		
		// Overrides the dark brown that initMainLayer gave the message.
		detail_.setColor(_color);
	}
	
	@Override
	public void setAttributes(HashMap<String, Object> attr) {
		String farmerFilename = "";
		
		// A missing key yields null, and the switch below then throws NullPointerException.
		currentIndex = (TutorialManager.TutorialIndex)attr.get(Tutorial_Key_Index);
		
		// Each case loads the localized text for its index from the Android string resources,
		// except DecorEdit, which uses a fixed placeholder; an index with no case keeps the
		// previous message.
		switch(currentIndex)
		{
		case TutorialIndex_Welcome:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_Welcome));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;
		case TutorialIndex_Start:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_Start));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;
		case TutorialIndex_Shop:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_Shop));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;
		case TutorialIndex_Water:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_Water));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;			
		case TutorialIndex_Fertilize:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_Fertilize));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;			
		case TutorialIndex_Water2:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_Water2));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;			
		case TutorialIndex_Harvest:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_Harvest));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;
		case TutorialIndex_BasicFinish1:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_BasicFinish1));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;
		case TutorialIndex_BasicFinish2:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_BasicFinish2));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;
		case TutorialIndex_DecorEdit:
			detail_.setString("[Decor Edit Tutorial]");			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;
		case TutorialIndex_FarmPenalty1:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_FarmPenalty1));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;
		case TutorialIndex_FarmPenalty2:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_FarmPenalty2));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;
		case TutorialIndex_ButtonMain:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_ButtonMain));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;
		case TutorialIndex_ButtonShop:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_ButtonShop));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;
		case TutorialIndex_ButtonWater:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_ButtonWater));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;
		case TutorialIndex_ButtonFertilize:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_ButtonFertilize));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;
		case TutorialIndex_ButtonHarvest:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_ButtonHarvest));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;
		case TutorialIndex_ButtonEdit:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_ButtonEdit));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;
		case TutorialIndex_ButtonMap:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_ButtonMap));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;
		case TutorialIndex_ButtonScreenShot:
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.TutorialText_ButtonScreenShot));			
			farmerFilename = TUTORIAL_BG_FARMER_DOG;
			break;
			
		default:
			break;
		}
		
		// Create a new sprite for new image and replace with origin one.
		CCSprite tempTutorSprite = CCSprite.sprite(farmerFilename);
		tempTutorSprite.setAnchorPoint(1, 0);
		tempTutorSprite.setPosition(480, -320);
		// Added at the old sprite's z-order before the old sprite is removed, since that order is
		// read from it; the anchor and position repeat initMainLayer's so the picture stays in the
		// same place.
		mainLayer_.addChild(tempTutorSprite, tutorSprite.getZOrder());
		
		// Passing true also stops any actions still running on the old sprite.
		tutorSprite.removeFromParentAndCleanup(true);
		tutorSprite = tempTutorSprite;
		
		// Only indices up to BasicFinish2 by ordinal show the counter, so Welcome shows "1 / N"
		// and every later index hides it.
		if(currentIndex.ordinal() <= TutorialManager.TutorialIndex.TutorialIndex_BasicFinish2.ordinal())
		{
			pageIndexLabel.setVisible(true);
			pageIndexLabel.setString(String.format("%d / %d", currentIndex.ordinal() + 1, TutorialManager.TutorialIndex.TutorialIndex_BasicFinish2.ordinal() + 1));
		}
		else
		{
			pageIndexLabel.setVisible(false);
		}
	}
}
