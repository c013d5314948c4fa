/*
 * Drives a quest dialog with three kinds of screen: spoken start text with a blinking arrow, an
 * accept prompt listing requirements, reward and duration, and a result screen that shows a sad,
 * normal or happy farmer portrait. setAttributes chooses the screen from a state map, toggles the
 * visibility and enabled flags, fills the labels and swaps the portrait sprite. buttonPressed then
 * routes taps. OK accepts the quest and Cancel quits it, and each of them notifies questDelegate
 * before closing through popupDelegate_. The oversized close button serves as the tap target for
 * advancing or finishing text.
 */
package com.google.Layer.Popup;

import com.google.Control.CCMenuItemHighlight;
import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Object.FarmerMarket;
import com.google.Object.Manager.QuestManager;
import com.google.Object.ProductInfo;
import com.google.Object.QuestInfo;
import com.lorrario.google.helloKittyGarden.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.javolution.MathLib;

public class QuestPopup extends BasePopup {
	
	/**
	 * Bounds of the detail text box; the constructor also uses its height to place detail_
	 * relative to the close button.
	 */
	public static final CGSize contentSize = CGSize.make(540, 420);
	
	CCMenuItemHighlight btnOK;
	CCMenuItemHighlight btnCancel;
	
	CCSprite arrowDown;
	
	CCLabel labelQuestAccept;
	CCLabel labelRequirement;
	CCLabel labelReward;
	CCLabel labelDuration;
	CCLabel labelQuestTitle;
		
	QuestInfo currentQuest;
	
	CCSprite questTitleSprite;
	CCSprite questFrameSprite;
	CCSprite questRewardCoinSprite;
	CCSprite clientSprite;
	
	public static final String QUEST_BG_FARMER_PIG_NORMAL = "image/popup/tutorial/tutorial_pig.png";
	public static final String QUEST_BG_FARMER_COW_NORMAL = "image/popup/tutorial/tutorial_cow.png";
	public static final String QUEST_BG_FARMER_DOG_NORMAL = "image/popup/tutorial/tutorial_dog.png";
	
	public static final String QUEST_BG_FARMER_PIG_HAPPY = "image/popup/quest/quest_pig_happy.png";
	public static final String QUEST_BG_FARMER_COW_HAPPY = "image/popup/quest/quest_cow_happy.png";
	public static final String QUEST_BG_FARMER_DOG_HAPPY = "image/popup/quest/quest_dog_happy.png";
	
	public static final String QUEST_BG_FARMER_PIG_SAD = "image/popup/quest/quest_pig_sad.png";
	public static final String QUEST_BG_FARMER_COW_SAD = "image/popup/quest/quest_cow_sad.png";
	public static final String QUEST_BG_FARMER_DOG_SAD = "image/popup/quest/quest_dog_sad.png";
	
	public static final String Quest_PetName_Pig = "Pig";
	public static final String Quest_PetName_Cow = "Cow";
	public static final String Quest_PetName_Cuby = "Cuby";
	
	/**
	 * Three request slots that setAttributes resets and fills each time the accept screen is
	 * shown.
	 */
	ArrayList<String> requestGoodList;
	ArrayList<String> requestExList;
	
	public static final String Quest_Key_State = "state";
	public static final String Quest_Key_StringKeyIndex = "stringKeyIndex";
	public enum QuestPopupState{
		QuestPopupState_Start,
		QuestPopupState_StartAskAccept,
		QuestPopupState_FinishSad,
		QuestPopupState_FinishNormal,
		QuestPopupState_FinishHappy
	}
	
	QuestPopupState currentState;
	/**
	 * Holds an enum value, but only its ordinal is used, as an index into the quest's start or end
	 * text lists.
	 */
	QuestPopupState currentStringKeyIndex;
	
	//Interface
	public interface QuestPopupDelegate {
		public void questPopup(Object popup , boolean close);
	}
	public QuestPopupDelegate questDelegate = null;
	
	CCLabel detail_;
	
	public static QuestPopup createQuestPopup(){
		return new QuestPopup();
	}
	
	public QuestPopup(){
		super("Quest",null);
		animation_ = null;
		
		// Swaps the stacking order of the main and UI layers relative to each other. The menu's
		// btnClose uses the full tutorial background image, so this order decides whether the
		// labels and sprites draw over or under it.
		this.reorderChild(mainLayer_,PopupLayer.PopupLayer_UI.ordinal());
		this.reorderChild(uiLayer_,PopupLayer.PopupLayer_Main.ordinal());
		
		// By the time super() returns, the widgets built in initMainLayer and initUiLayer must
		// already exist, because they are dereferenced here. These fields therefore have no
		// initializers, since an initializer would run after super() and wipe the values. With
		// btnClose at (-140, 20), the arrow lands at (-140, -180).
		arrowDown.setPosition(btnClose.getPosition().x,-180);
		detail_.setPosition(btnClose.getPosition().x,btnClose.getPosition().y+btnClose.getContentSize().height/2-contentSize.height/2-20);
		
		questTitleSprite.setPosition(btnClose.getPosition().x, btnClose.getPosition().y+(btnClose.getContentSize().height - questTitleSprite.getContentSize().height)/2-30);
		questFrameSprite.setPosition(btnClose.getPosition());
		labelQuestAccept.setPosition(questFrameSprite.getPosition().x-questFrameSprite.getContentSize().width/2,questFrameSprite.getPosition().y-questFrameSprite.getContentSize().height/2-64);
		
		// The accept label is anchored at its left edge and is 260 wide. OK therefore starts 20
		// past the label's right edge, and Cancel sits 10 to the right of OK, with both centres
		// offset by half their widths.
		btnOK.setPosition(labelQuestAccept.getPosition().x+260+20+btnOK.getContentSize().width/2, labelQuestAccept.getPosition().y);
		btnCancel.setPosition(btnOK.getPosition().x+btnOK.getContentSize().width/2+10+btnCancel.getContentSize().width/2, labelQuestAccept.getPosition().y);
		
		// Cached here for the constructor's sake; setAttributes re-reads it, so each screen uses
		// the quest current at that moment.
		currentQuest = QuestManager.sharedManager().currentQuest;
		
		// The 3 is only an initial capacity, so the list starts empty; setAttributes adds the
		// three blank slots before using set(i).
		requestGoodList = new ArrayList<String>(3);
		Collections.fill(requestGoodList, "");
		
		requestExList = new ArrayList<String>(3);
		Collections.fill(requestGoodList, "");
		
	}
	
	@Override
	public CCLayer initBackgroundLayer(){
		CCLayer layer = CCLayer.node();
		
		layer.setPosition(0,0);
    	
    	return layer;
	}
	
	@Override
	public CCLayer initMainLayer(){
		CCLayer layer = super.initMainLayer();
		
		// Wraps the narration inside a 540x420 box; setAttributes replaces the placeholder text.
		detail_ = CCLabel.makeLabel("Unknown detail", contentSize, CCLabel.TextAlignment.LEFT, G._getFont("Arial-BoldMT"), 32);
		detail_.setPosition(0, 140-getContentSize().height/2);
		detail_.setColor(G.FarmtasticDarkBrown);
		layer.addChild(detail_);
		
		
		arrowDown = CCSprite.sprite("image/ingameui/toolbar_arrow.png");
		arrowDown.setAnchorPoint(0.5f, 0.5f);
		arrowDown.setRotation(-90);
		layer.addChild(arrowDown);
		
		//Create QuestTitleSprite
		questTitleSprite = CCSprite.sprite("image/popup/menu/quest_title.png");
		questTitleSprite.setAnchorPoint(0.5f,0.5f);
	    questTitleSprite.setPosition(0, 140-getContentSize().height/2);
	    layer.addChild(questTitleSprite);
	    
	    labelQuestTitle = CCLabel.makeLabel("Unknown", G._getFont("Arial-BoldMT"), 36);
	    labelQuestTitle.setAnchorPoint(0.5f, 0.5f);
	    labelQuestTitle.setPosition(questTitleSprite.getContentSize().width/2, questTitleSprite.getContentSize().height/2);
	    labelQuestTitle.setColor(ccColor3B.ccWHITE);
   	 	// Shrinks long titles to fit 340 units without enlarging short ones. A 425-wide title
   	 	// scales to 0.8, while a 300-wide title stays at 1.0.
   	 	labelQuestTitle.setScale(MathLib.min(1.0f,340/labelQuestTitle.getContentSize().width));
	    questTitleSprite.addChild(labelQuestTitle);
	    
	    //Create Quest List Frame
	    questFrameSprite = CCSprite.sprite("image/popup/menu/quest_list.png");
	    questFrameSprite.setAnchorPoint(0.5f,0.5f);
	    layer.addChild(questFrameSprite);
	    
	    CCLabel requirementTitleLabel = CCLabel.makeLabel(GameActivity.sharedActivity().getString(R.string.QuestPopup_Requirement), G._getFont("ArialMT"), 28);
	    requirementTitleLabel.setAnchorPoint(0,1);
	    // Children of questFrameSprite are placed in the frame's local space, measured down from
	    // its top. The frame's position is read before the constructor moves it.
	    requirementTitleLabel.setPosition(20,questFrameSprite.getPosition().y+questFrameSprite.getContentSize().height-20);
	    requirementTitleLabel.setColor(G.FarmtasticDarkBrown);
	    questFrameSprite.addChild(requirementTitleLabel);
	    
	    // A fixed 240x230 box, so the three requirement lines wrap inside the frame.
	    labelRequirement = CCLabel.makeLabel("NA", CGSize.make(240, 230), CCLabel.TextAlignment.LEFT,G._getFont("Arial-BoldMT"), 28);
	    labelRequirement.setAnchorPoint(0,1);
	    labelRequirement.setPosition(requirementTitleLabel.getPosition().x+requirementTitleLabel.getContentSize().width + 40,requirementTitleLabel.getPosition().y);
	    labelRequirement.setColor(G.FarmtasticDarkBrown);
	    questFrameSprite.addChild(labelRequirement);
	    
	    CCLabel rewardTitleLabel = CCLabel.makeLabel(GameActivity.sharedActivity().getString(R.string.QuestPopup_Reward), G._getFont("ArialMT"), 28);
	    rewardTitleLabel.setAnchorPoint(0,1);
	    // The reward row sits 152 below the requirement row, and the duration row sits 216 below
	    // it.
	    rewardTitleLabel.setPosition(20,questFrameSprite.getPosition().y+questFrameSprite.getContentSize().height-20-152);
	    rewardTitleLabel.setColor(G.FarmtasticDarkBrown);
	    rewardTitleLabel.setScale(MathLib.min(1.0f,160/rewardTitleLabel.getContentSize().width));
	    questFrameSprite.addChild(rewardTitleLabel);
	    
	    //Create coin sprite in quest list frame
    	CCSprite coinSprite = CCSprite.sprite("image/popup/farmermarket/market_seedbox_coin.png");
    	coinSprite.setAnchorPoint(0,0.5f);
    	// The coin is left-anchored at the requirement column and centred vertically on the reward
    	// title. labelReward then follows 10 units to the coin's right.
    	coinSprite.setPosition(labelRequirement.getPosition().x,rewardTitleLabel.getPosition().y-rewardTitleLabel.getContentSize().height/2);
    	questFrameSprite.addChild(coinSprite);		
	    
	    labelReward = CCLabel.makeLabel("NA",G._getFont("Arial-BoldMT"),28);
	    labelReward.setAnchorPoint(0,1);
	    labelReward.setPosition(coinSprite.getPosition().x+coinSprite.getContentSize().width+10,rewardTitleLabel.getPosition().y);
	    labelReward.setColor(G.FarmtasticDarkBrown);
	    questFrameSprite.addChild(labelReward);
	    
	    CCLabel durationTitleLabel = CCLabel.makeLabel(GameActivity.sharedActivity().getString(R.string.QuestPopup_Duration), G._getFont("ArialMT"), 28);
	    durationTitleLabel.setAnchorPoint(0,1);
	    durationTitleLabel.setPosition(10,questFrameSprite.getPosition().y+questFrameSprite.getContentSize().height-20-216);
	    durationTitleLabel.setColor(G.FarmtasticDarkBrown);
	    questFrameSprite.addChild(durationTitleLabel);
	    
	    labelDuration = CCLabel.makeLabel("NA",G._getFont("Arial-BoldMT"),28);
	    labelDuration.setAnchorPoint(0,1);
	    labelDuration.setPosition(labelRequirement.getPosition().x,durationTitleLabel.getPosition().y);
	    labelDuration.setColor(G.FarmtasticDarkBrown);
	    questFrameSprite.addChild(labelDuration);
	    
	    //Create Quest Accept Label
	    labelQuestAccept = CCLabel.makeLabel(GameActivity.sharedActivity().getString(R.string.QuestPopup_AcceptQuest), CGSize.make(260, 100), CCLabel.TextAlignment.LEFT, G._getFont("Arial-BoldMT"), 32);
	    labelQuestAccept.setColor(G.FarmtasticPink);
	    labelQuestAccept.setAnchorPoint(0,0.5f);
	    layer.addChild(labelQuestAccept);
		
		// Placeholder portrait; setAttributes replaces this sprite on every call, keeping the same
		// anchor and position.
		clientSprite = CCSprite.sprite(QUEST_BG_FARMER_DOG_NORMAL);
		clientSprite.setAnchorPoint(1,0);
		clientSprite.setPosition(480, -350);
		layer.addChild(clientSprite);
		
		return layer;
	}
	
	@Override
	public CCLayer initUiLayer(){
		CCLayer layer = CCLayer.node();
    	layer.setPosition(0,0);
    	
    	// The close button carries the whole dialog background image, so a tap anywhere on it
    	// reaches buttonPressed as btnClose.
    	btnClose = CCMenuItemHighlight.item("image/popup/tutorial/tutorial_bg.png", this, "buttonPressed");
        btnClose.setPosition(-140, 20);
        
        btnOK = CCMenuItemHighlight.item("image/popup/btnsquare_ok.png", this, "buttonPressed");
        btnOK.setPosition(-280, -280);
        
        btnCancel = CCMenuItemHighlight.item("image/popup/btnsquare_close.png", this, "buttonPressed");
        btnCancel.setPosition(-140, -280);
    	btnCancel.setTag(8);
		
	    // All three buttons share one menu and one selector; buttonPressed tells them apart by
	    // comparing the sender to each field.
	    basicUiMenu = CCMenu.menu(btnClose,btnOK,btnCancel);
	    basicUiMenu.setPosition(0,0);
	    
	    layer.addChild(basicUiMenu);
    	
    	return layer;
	}
	
	@Override
	public void show(){
		// Clears the previous blink loop, so showing the popup again does not stack a second
		// endless action on the arrow.
		arrowDown.stopAllActions();
		super.show();
	}
	
	@Override
	public void showFinished(){
		super.showFinished();
		
		// Each blink cycle lasts one second: a 0.5 s fade in, then its reverse as a 0.5 s fade
		// out, repeated until show() stops it.
		CCFadeIn actionFadeIn = CCFadeIn.action(0.5f);
		CCFadeOut actionFadeOut = actionFadeIn.reverse();
		CCSequence actionSeq = CCSequence.actions(actionFadeIn,actionFadeOut);
		CCRepeatForever actionRepeat = CCRepeatForever.action(actionSeq);
		
		arrowDown.runAction(actionRepeat);
	}
	
	@Override
	public boolean buttonPressed(Object _sender){
		
		if(_sender == btnClose){
			switch (currentState) {
			// Swallows taps on the background during the accept prompt, so only OK or Cancel can
			// end that screen.
			case QuestPopupState_StartAskAccept:
				
				return true;
			case QuestPopupState_FinishHappy:
			case QuestPopupState_FinishNormal:
			case QuestPopupState_FinishSad:
				
				// Closes only once the last end text has been reached. With three end texts, the
				// popup closes when the ordinal is 2 or higher; lower indices break out to the
				// base handler.
				if(currentStringKeyIndex.ordinal()>=currentQuest.endText.size()-1){
					if(popupDelegate_ != null)
		        	{
		        		popupDelegate_.popupTriggerClose(this);
		        	}
					
					return true;
				}
				
				break;

			default:
				break;
			}
		}else if(_sender == btnOK){
			// The quest is accepted before the delegate hears about it. The delegate is cleared
			// afterwards so it cannot be notified a second time.
			QuestManager.sharedManager().acceptQuest();
			questDelegate.questPopup(this,false);
			questDelegate = null;
			
			if(popupDelegate_ != null)
        	{
        		popupDelegate_.popupTriggerClose(this);
        	}
			
			return true;
		}else if(_sender == btnCancel){
			
			QuestManager.sharedManager().quitQuest();
			
			// The field is cleared before the callback runs, so any delegate the callback assigns
			// to questDelegate keeps its value.
			QuestPopupDelegate delegate = questDelegate;
			questDelegate = null;
			delegate.questPopup(this,false);
			
			if(popupDelegate_ != null)
        	{
        		popupDelegate_.popupTriggerClose(this);
        	}
			
			return true;
		}
		
		return super.buttonPressed(_sender);
	}
	
	@Override
	public void onBackPress(){
		// Cancel is enabled only on the accept screen, so back declines the quest there; on the
		// other screens it acts like tapping the background.
		if(btnCancel.isEnabled())
            buttonPressed(btnCancel);
        else if(btnClose.isEnabled() )
            buttonPressed(btnClose);
	}
	
	@Override
	public void setOpacity(int _opacity)
    {
        // detail_ is forwarded separately, so the narration fades and tints along with the rest of
        // the popup.
        super.setOpacity(_opacity);
        
        detail_.setOpacity(_opacity);
    }
    
	@Override
    public void setColor(ccColor3B _color)
    {
        super.setColor(_color);
        
        detail_.setColor(_color);
    }
    
	@Override
    public void setAttributes(HashMap<String, Object> attr)
    {
    	// Both keys are required and must hold QuestPopupState values: a wrong type fails the
    	// cast, and a null state fails the switch.
    	currentQuest = QuestManager.sharedManager().currentQuest;
    	
    	String farmerFilename = "";
    	
    	currentState = (QuestPopupState) attr.get(Quest_Key_State);
    	currentStringKeyIndex = (QuestPopupState) attr.get(Quest_Key_StringKeyIndex);
    	switch (currentState) {
		case QuestPopupState_Start:
				
			arrowDown.setVisible(true);
		    detail_.setVisible(true);
		    	
		    questTitleSprite.setVisible(false);
			questFrameSprite.setVisible(false);
			labelQuestAccept.setVisible(false);
			btnOK.setVisible(false);
			btnOK.setIsEnabled(false);
			btnCancel.setVisible(false);
			btnCancel.setIsEnabled(false);
			
			btnClose.setIsEnabled(true);
			
			// The start text entry is a resource name, resolved to a string ID at runtime. An
			// index of QuestPopupState_StartAskAccept has ordinal 1 and so selects the second
			// start text.
			int resID = GameActivity.sharedActivity().getResources().getIdentifier(currentQuest.startText.get(currentStringKeyIndex.ordinal()),"string",GameActivity.sharedActivity().getPackageName());
   	    	detail_.setString(GameActivity.sharedActivity().getString(resID));
			
			// Pet names map to portraits: Cuby gets the dog, Cow the cow and Pig the pig. The
			// narration and ask screens both use the normal pose.
			if(currentQuest.petName.equals(Quest_PetName_Cuby)){
    			farmerFilename = QUEST_BG_FARMER_DOG_NORMAL;
    		}else if(currentQuest.petName.equals(Quest_PetName_Cow)){
    			farmerFilename = QUEST_BG_FARMER_COW_NORMAL;
    		}else if(currentQuest.petName.equals(Quest_PetName_Pig)){
    			farmerFilename = QUEST_BG_FARMER_PIG_NORMAL;
    		}
			
	    	break;
		case QuestPopupState_StartAskAccept:
			
			arrowDown.setVisible(false);
			detail_.setVisible(false);
			questTitleSprite.setVisible(true);
			questFrameSprite.setVisible(true);
			labelQuestAccept.setVisible(true);
			btnOK.setVisible(true);
			btnOK.setIsEnabled(true);
			btnCancel.setVisible(true);
			btnCancel.setIsEnabled(true);
			// The slots are reset each time, so no text is left over from an earlier quest.
			// Because set(i) is used, the quest may list at most three requests.
			requestGoodList.clear();
			requestGoodList.add("");
			requestGoodList.add("");
			requestGoodList.add("");
			
			requestExList.clear();
			requestExList.add("");
			requestExList.add("");
			requestExList.add("");
			
			for(int i=0 ; i<currentQuest.request.size() ; i++){
				QuestInfo.QuestRequestConfig questRequest = currentQuest.request.get(i);
				// Each request's seedKey must resolve to a SeedInfo, since the cast here has no
				// check.
				ProductInfo.SeedInfo requestSeed = (ProductInfo.SeedInfo) FarmerMarket.sharedMarket().getProductInfo(questRequest.seedKey);
				String requestName = requestSeed.productName;
				String requestGoodCount = Integer.toString(questRequest.quantity0);
				String requestExCount = Integer.toString(questRequest.quantity1);
				
				// A nonzero count fills its slot. For example, quantity0 = 5 for a product named
				// Carrot yields "5 x Carrot"; a zero count leaves the slot blank.
				if(questRequest.quantity0>0){
					requestGoodList.set(i, String.format( "%s x %s",requestGoodCount,requestName));
				}
				if(questRequest.quantity1>0){
					requestExList.set(i, String.format( "%s x %s",requestExCount,requestName));
				}
			}
			
		    int titleResID = GameActivity.sharedActivity().getResources().getIdentifier(currentQuest.questTitle,"string",GameActivity.sharedActivity().getPackageName());
		    labelQuestTitle.setString(GameActivity.sharedActivity().getString(titleResID));
		    // The scale is recomputed because the new title changed the label's width.
		    labelQuestTitle.setScale(MathLib.min(1.0f,340/labelQuestTitle.getContentSize().width));
		    
		    // All three slots are always passed, blank or not, to the requirement format string.
		    labelRequirement.setString(GameActivity.sharedActivity().getString(R.string.QuestPopup_QuestDetailRequirement, requestGoodList.get(0),requestGoodList.get(1),requestGoodList.get(2)));
		    // A reward0 of 150 is shown as "x 150" beside the coin icon.
		    labelReward.setString(String.format("x %d", currentQuest.reward0));
		    
		    // The plural string is used only above one day; durations of 0 or 1 use the singular
		    // form.
		    if(currentQuest.questDuration>1){
		    	labelDuration.setString(GameActivity.sharedActivity().getString(R.string.QuestPopup_QuestDetailDays, currentQuest.questDuration));	
		    }else{
		    	labelDuration.setString(GameActivity.sharedActivity().getString(R.string.QuestPopup_QuestDetailDay, currentQuest.questDuration));
		    }
		    
		    // Keeps background taps from reaching the base handler while the quest is being
		    // offered.
		    btnClose.setIsEnabled(false);
		    
		    if(currentQuest.petName.equals(Quest_PetName_Cuby)){
    			farmerFilename = QUEST_BG_FARMER_DOG_NORMAL;
    		}else if(currentQuest.petName.equals(Quest_PetName_Cow)){
    			farmerFilename = QUEST_BG_FARMER_COW_NORMAL;
    		}else if(currentQuest.petName.equals(Quest_PetName_Pig)){
    			farmerFilename = QUEST_BG_FARMER_PIG_NORMAL;
    		}
		    
			break;
		case QuestPopupState_FinishSad:
			
			arrowDown.setVisible(true);
		    detail_.setVisible(true);
		    	
		    questTitleSprite.setVisible(false);
			questFrameSprite.setVisible(false);
			labelQuestAccept.setVisible(false);
			btnOK.setVisible(false);
			btnOK.setIsEnabled(false);
			btnCancel.setVisible(false);
			btnCancel.setIsEnabled(false);
			
			// Result screens show a fixed string; the string index matters there only for the
			// close check in buttonPressed.
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.QuestPopup_ResultFail));
			btnClose.setIsEnabled(true);
			
			if(currentQuest.petName.equals(Quest_PetName_Cuby)){
    			farmerFilename = QUEST_BG_FARMER_DOG_SAD;
    		}else if(currentQuest.petName.equals(Quest_PetName_Cow)){
    			farmerFilename = QUEST_BG_FARMER_COW_SAD;
    		}else if(currentQuest.petName.equals(Quest_PetName_Pig)){
    			farmerFilename = QUEST_BG_FARMER_PIG_SAD;
    		}
			
	    	break;
			
		case QuestPopupState_FinishNormal:
			
			arrowDown.setVisible(true);
		    detail_.setVisible(true);
		    	
		    questTitleSprite.setVisible(false);
			questFrameSprite.setVisible(false);
			labelQuestAccept.setVisible(false);
			btnOK.setVisible(false);
			btnOK.setIsEnabled(false);
			btnCancel.setVisible(false);
			btnCancel.setIsEnabled(false);
			
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.QuestPopup_ResultGood));
			btnClose.setIsEnabled(true);
			
			if(currentQuest.petName.equals(Quest_PetName_Cuby)){
    			farmerFilename = QUEST_BG_FARMER_DOG_NORMAL;
    		}else if(currentQuest.petName.equals(Quest_PetName_Cow)){
    			farmerFilename = QUEST_BG_FARMER_COW_NORMAL;
    		}else if(currentQuest.petName.equals(Quest_PetName_Pig)){
    			farmerFilename = QUEST_BG_FARMER_PIG_NORMAL;
    		}
			
	    	break;
			
		case QuestPopupState_FinishHappy:
			
			arrowDown.setVisible(true);
		    detail_.setVisible(true);
		    	
		    questTitleSprite.setVisible(false);
			questFrameSprite.setVisible(false);
			labelQuestAccept.setVisible(false);
			btnOK.setVisible(false);
			btnOK.setIsEnabled(false);
			btnCancel.setVisible(false);
			btnCancel.setIsEnabled(false);
			
			detail_.setString(GameActivity.sharedActivity().getResources().getString(R.string.QuestPopup_ResultExcellent));
			btnClose.setIsEnabled(true);
			
			if(currentQuest.petName.equals(Quest_PetName_Cuby)){
    			farmerFilename = QUEST_BG_FARMER_DOG_HAPPY;
    		}else if(currentQuest.petName.equals(Quest_PetName_Cow)){
    			farmerFilename = QUEST_BG_FARMER_COW_HAPPY;
    		}else if(currentQuest.petName.equals(Quest_PetName_Pig)){
    			farmerFilename = QUEST_BG_FARMER_PIG_HAPPY;
    		}
			
	    	break;
			
		default:
			
			break;
		}
    	
    	
    	// A new sprite is built rather than retextured, then inserted at the old sprite's z-order
    	// in the same parent before the old one is removed. Passing true also cleans up the old
    	// sprite's running actions.
    	CCSprite tempClientSprite = CCSprite.sprite(farmerFilename);
    	tempClientSprite.setAnchorPoint(1,0);
		tempClientSprite.setPosition(480, -350);
		clientSprite.getParent().addChild(tempClientSprite, clientSprite.getZOrder());
		clientSprite.removeFromParentAndCleanup(true);
		clientSprite = tempClientSprite;
    	
    }
}
