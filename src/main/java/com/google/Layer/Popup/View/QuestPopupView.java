/*
 * Builds the quest panel shown inside a popup: a title plate, a day counter, a reward box with two
 * coin amounts, up to three seed request rows with progress bars, and a dog with a speech bubble
 * for when no quest is running. The constructor creates every node with placeholder text and
 * images. It registers the view as a delegate of the shared QuestManager and PlayerProfile, then
 * calls checkQuest. The status callback questManager(Object, int) reads the current quest, the
 * collected counts and the result from the shared manager. It then either fills and shows the
 * quest nodes or hides them and shows the bubble. resetPlayerProfile shows the same bubble state,
 * and onExit removes both delegate registrations.
 */
package com.google.Layer.Popup.View;

import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Layer.Popup.Popup;
import com.google.Layer.Popup.QuestPopup;
import com.google.Object.Farmer;
import com.google.Object.FarmerMarket;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.QuestManager;
import com.google.Object.ProductInfo;
import com.google.Object.QuestInfo;
import com.lorrario.google.helloKittyGarden.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.javolution.MathLib;

/**
 * Implements both delegate interfaces in full, but only the profile reset and the integer quest
 * status callback change anything on screen; every other callback has an empty body.
 */
public class QuestPopupView extends PopupView implements PlayerProfile.PlayerProfileDelegate, QuestManager.QuestManagerDelegate
{
	/**
	 * Title plate with its label as a child, and the day counter, which is a sibling of its plate
	 * placed over it rather than a child of it.
	 */
	CCSprite	questTitle;
	CCLabel		labelQuestTitle;
	CCSprite	questDay;
	CCLabel		labelQuestDay;
	
	/**
	 * Reward box; the two amount labels are children of it and are placed relative to its content
	 * size.
	 */
	CCSprite	questReward;
	public static final String	EN_IMG_Quest_Reward	= "Quest_Reward";
	CCLabel		labelRewardGood;
	CCLabel		labelRewardEx;
	
	/**
	 * One request row: a base bar holding three overlapping fill sprites (no, good, ex) at the
	 * same point, a threshold marker, two count labels, a seed icon and a seed name. Rows 2 and 3
	 * below have the same layout.
	 */
	CCSprite	questRequestBarBase1;
	CCSprite	questRequestBarNo1;
	CCSprite	questRequestBarGood1;
	CCSprite	questRequestBarEx1;
	CCSprite	questRequestBarPart1;
	CCLabel		labelRequestCountGood1;
	CCLabel		labelRequestCountEx1;
	CCSprite	questRequestIcon1;
	CCLabel		labelRequestName1;
	
	CCSprite	questRequestBarBase2;
	CCSprite	questRequestBarNo2;
	CCSprite	questRequestBarGood2;
	CCSprite	questRequestBarEx2;
	CCSprite	questRequestBarPart2;
	CCLabel		labelRequestCountGood2;
	CCLabel		labelRequestCountEx2;
	CCSprite	questRequestIcon2;
	CCLabel		labelRequestName2;
	
	CCSprite	questRequestBarBase3;
	CCSprite	questRequestBarNo3;
	CCSprite	questRequestBarGood3;
	CCSprite	questRequestBarEx3;
	CCSprite	questRequestBarPart3;
	CCLabel		labelRequestCountGood3;
	CCLabel		labelRequestCountEx3;
	CCSprite	questRequestIcon3;
	CCLabel		labelRequestName3;
	
	/**
	 * No-quest state: bubble with its text label, plus the dog sprite, which is added to this view
	 * and not to the bubble.
	 */
	CCSprite	questCubyBubble;
	CCSprite	questCuby;
	CCLabel		labelCuby;
	
	// the managers this view listens to, left again in onExit
	QuestManager	questManager;
	PlayerProfile	profile;
	
	/**
	 * Static factory that just calls the constructor below.
	 */
	public static QuestPopupView createQuestPopupView(Popup _popup)
	{
		return new QuestPopupView(_popup);
	}
	
	public QuestPopupView(Popup _popup)
	{
		// Hands the string and the owning popup to PopupView before any child nodes are added.
		super("Stats", _popup);
		
		// Registration happens here and nowhere else in this class, so the matching removeDelegate
		// calls in onExit must stay paired with these two lines.
		questManager = QuestManager.sharedManager();
		questManager.addDelegate(this);
		profile = PlayerProfile.sharedProfile();
		profile.addDelegate(this);
		
		questTitle = CCSprite.sprite("image/popup/menu/quest_title.png");
		questTitle.setPosition(-180, 60);
		addChild(questTitle);
		{
			// The "null" text is a placeholder; the status callback replaces it with the quest's
			// localized title.
			labelQuestTitle = CCLabel.makeLabel("null", G._getFont("Arial-BoldMT"), 40.0f);
			labelQuestTitle.setPosition(240, 44);
			labelQuestTitle.setAnchorPoint(0.5f, 0.5f);
			labelQuestTitle.setColor(ccColor3B.ccWHITE);
			// Shrinks the label so its width fits within 340 and never enlarges it: a label 425
			// wide gets scale 340/425 = 0.8, while one 300 wide keeps 1.0. The division is in
			// float because the content width is a float.
			labelQuestTitle.setScale(MathLib.min(1.0f, 340 / labelQuestTitle.getContentSize().width));
			questTitle.addChild(labelQuestTitle);
			
		}
		
		// The image name is completed with the RegionCode string resource, so each region needs
		// its own quest_day image file.
		questDay = CCSprite.sprite("image/popup/menu/quest_day_" + GameActivity.sharedActivity().getString(R.string.RegionCode) + ".png");
		questDay.setPosition(284, 64);
		addChild(questDay);
		{
			// Placeholder that the status callback overwrites with days passed over total days.
			labelQuestDay = CCLabel.makeLabel("1/5", G._getFont("Arial-BoldMT"), 40.0f);
			labelQuestDay.setPosition(348, 64);
			labelQuestDay.setAnchorPoint(0.5f, 0.5f);
			labelQuestDay.setColor(G.FarmtasticPurple);
			addChild(labelQuestDay);
			
		}
		
		questReward = CCSprite.sprite("image/popup/menu/quest_reward_" + GameActivity.sharedActivity().getString(R.string.RegionCode) + ".png");
		questReward.setPosition(240, -150);
		questReward.setAnchorPoint(0.5f, 0.5f);
		addChild(questReward);
		{
			// Placed 105 above the centre of the reward box, in the box's own coordinates, since
			// it is added as a child of questReward.
			CCLabel rewardTitleLabel = CCLabel.makeLabel(GameActivity.sharedActivity().getString(R.string.QuestPopupView_Rewards), G._getFont("Arial-BoldMT"), 32.0f);
			rewardTitleLabel.setColor(G.FarmtasticRed);
			rewardTitleLabel.setPosition(questReward.getContentSize().width/2, questReward.getContentSize().height/2+105);
			rewardTitleLabel.setAnchorPoint(0.5f, 0.5f);
			questReward.addChild(rewardTitleLabel);
			
			// The two coins sit at centre minus 130 and centre plus 40; each amount label below
			// sits 70 to the right of its coin (at -60 and +110).
			CCSprite coinSpriteA = CCSprite.sprite("image/popup/farmermarket/market_seedbox_coin.png");
			coinSpriteA.setPosition(questReward.getContentSize().width/2-130, questReward.getContentSize().height/2-80);
			questReward.addChild(coinSpriteA);
			
			CCSprite coinSpriteB = CCSprite.sprite("image/popup/farmermarket/market_seedbox_coin.png");
			coinSpriteB.setPosition(questReward.getContentSize().width/2+40, questReward.getContentSize().height/2-80);
			questReward.addChild(coinSpriteB);
			
			// Placeholder amounts; the status callback rewrites both as "x " followed by reward0
			// and reward1.
			labelRewardGood = CCLabel.makeLabel("28", G._getFont("Arial-BoldMT"), 32.0f);
			labelRewardGood.setPosition(questReward.getContentSize().width/2-60, questReward.getContentSize().height/2-80);
			labelRewardGood.setAnchorPoint(0.5f, 0.5f);
			labelRewardGood.setColor(G.FarmtasticDarkBrown);
			questReward.addChild(labelRewardGood);		
			
			labelRewardEx = CCLabel.makeLabel("100", G._getFont("Arial-BoldMT"), 32.0f);
			labelRewardEx.setPosition(questReward.getContentSize().width/2+110, questReward.getContentSize().height/2-80);
			labelRewardEx.setAnchorPoint(0.5f, 0.5f);
			labelRewardEx.setColor(G.FarmtasticDarkBrown);
			questReward.addChild(labelRewardEx);
			
		}
		
		// Rows sit 100 apart vertically (-60, -160, -260) and are anchored at their left edge, so
		// all three start at x = -420.
		questRequestBarBase1 = CCSprite.sprite("image/popup/menu/bar_base.png");
		questRequestBarBase1.setPosition(-420, -60);
		questRequestBarBase1.setAnchorPoint(0.0f, 0.5f);
		addChild(questRequestBarBase1);
		{
			// The three fills share one position and left anchor, so scaling them in x makes them
			// grow from the left edge of the bar; visibility alone decides which colour is seen.
			questRequestBarNo1 = CCSprite.sprite("image/popup/menu/bar_no.png");
			questRequestBarNo1.setPosition(8, 18);
			questRequestBarNo1.setAnchorPoint(0.0f, 0.5f);
			questRequestBarBase1.addChild(questRequestBarNo1);
			
			questRequestBarGood1 = CCSprite.sprite("image/popup/menu/bar_good.png");
			questRequestBarGood1.setPosition(8, 18);
			questRequestBarGood1.setAnchorPoint(0.0f, 0.5f);
			questRequestBarBase1.addChild(questRequestBarGood1);
			
			questRequestBarEx1 = CCSprite.sprite("image/popup/menu/bar_ex.png");
			questRequestBarEx1.setPosition(8, 18);
			questRequestBarEx1.setAnchorPoint(0.0f, 0.5f);
			questRequestBarBase1.addChild(questRequestBarEx1);
			
			questRequestBarPart1 = CCSprite.sprite("image/popup/menu/bar_part.png");
			// The marker and the "good" count start at 164. Once a quest is shown the marker moves
			// to the threshold position and the count to 40 units right of it.
			questRequestBarPart1.setPosition(164, 18);
			questRequestBarPart1.setAnchorPoint(0.0f, 0.5f);
			questRequestBarBase1.addChild(questRequestBarPart1);
			
			// Placeholder count; once a quest is shown this label holds quantity0 and is moved 40
			// right of the marker.
			labelRequestCountGood1 = CCLabel.makeLabel("6", G._getFont("Arial-BoldMT"), 24.0f);
			labelRequestCountGood1.setPosition(164, 18);
			labelRequestCountGood1.setColor(G.FarmtasticDarkBrown);
			questRequestBarBase1.addChild(labelRequestCountGood1);	
			
			labelRequestCountEx1 = CCLabel.makeLabel("10", G._getFont("Arial-BoldMT"), 24.0f);
			// Starts 40 past the base sprite's width; the status callback later places it at 40 +
			// 400 regardless of that width.
			labelRequestCountEx1.setPosition(questRequestBarBase1.getContentSize().width + 40, 18);
			labelRequestCountEx1.setColor(G.FarmtasticDarkBrown);
			questRequestBarBase1.addChild(labelRequestCountEx1);	
			
			// Bottom-centre anchor makes the icon stand on the bar. The placeholder texture is
			// replaced, together with its texture rect, when a quest is shown.
			questRequestIcon1 = CCSprite.sprite("image/farmslot/seed/icon/se025_4.png");
			questRequestIcon1.setPosition(40, 40);
			questRequestIcon1.setAnchorPoint(0.5f, 0.0f);
			questRequestBarBase1.addChild(questRequestIcon1);	
			
			// Placeholder names: rows 1 and 3 use literal text and row 2 a string resource; all
			// three are replaced by the product name of the requested seed.
			labelRequestName1 = CCLabel.makeLabel("Peas", G._getFont("Arial-BoldMT"), 32.0f);
			labelRequestName1.setPosition(80, 50);
			labelRequestName1.setAnchorPoint(0.0f, 0.0f);
			labelRequestName1.setColor(G.FarmtasticDarkBrown);
			questRequestBarBase1.addChild(labelRequestName1);	

		}
		
		questRequestBarBase2 = CCSprite.sprite("image/popup/menu/bar_base.png");
		questRequestBarBase2.setPosition(-420, -160);
		questRequestBarBase2.setAnchorPoint(0.0f, 0.5f);
		addChild(questRequestBarBase2);
		{
			questRequestBarNo2 = CCSprite.sprite("image/popup/menu/bar_no.png");
			questRequestBarNo2.setPosition(8, 18);
			questRequestBarNo2.setAnchorPoint(0.0f, 0.5f);
			questRequestBarBase2.addChild(questRequestBarNo2);
			
			questRequestBarGood2 = CCSprite.sprite("image/popup/menu/bar_good.png");
			questRequestBarGood2.setPosition(8, 18);
			questRequestBarGood2.setAnchorPoint(0.0f, 0.5f);
			questRequestBarBase2.addChild(questRequestBarGood2);
			
			questRequestBarEx2 = CCSprite.sprite("image/popup/menu/bar_ex.png");
			questRequestBarEx2.setPosition(8, 18);
			questRequestBarEx2.setAnchorPoint(0.0f, 0.5f);
			questRequestBarBase2.addChild(questRequestBarEx2);
			
			questRequestBarPart2 = CCSprite.sprite("image/popup/menu/bar_part.png");
			questRequestBarPart2.setPosition(164, 18);
			questRequestBarPart2.setAnchorPoint(0.0f, 0.5f);
			questRequestBarBase2.addChild(questRequestBarPart2);
			
			labelRequestCountGood2 = CCLabel.makeLabel("6", G._getFont("Arial-BoldMT"), 24.0f);
			labelRequestCountGood2.setPosition(164, 18);
			labelRequestCountGood2.setColor(G.FarmtasticDarkBrown);
			questRequestBarBase2.addChild(labelRequestCountGood2);	

			labelRequestCountEx2 = CCLabel.makeLabel("10", G._getFont("Arial-BoldMT"), 24.0f);
			labelRequestCountEx2.setPosition(questRequestBarBase2.getContentSize().width + 40, 18);
			labelRequestCountEx2.setColor(G.FarmtasticDarkBrown);
			questRequestBarBase2.addChild(labelRequestCountEx2);	

			questRequestIcon2 = CCSprite.sprite("image/farmslot/seed/icon/se018_4.png");
			questRequestIcon2.setPosition(40, 40);
			questRequestIcon2.setAnchorPoint(0.5f, 0.0f);
			questRequestBarBase2.addChild(questRequestIcon2);	

			labelRequestName2 = CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.Corn), G._getFont("Arial-BoldMT"), 32.0f);
			labelRequestName2.setPosition(80, 50);
			labelRequestName2.setAnchorPoint(0.0f, 0.0f);
			labelRequestName2.setColor(G.FarmtasticDarkBrown);
			questRequestBarBase2.addChild(labelRequestName2);	

		}
		
		questRequestBarBase3 = CCSprite.sprite("image/popup/menu/bar_base.png");
		questRequestBarBase3.setPosition(-420, -260);
		questRequestBarBase3.setAnchorPoint(0.0f, 0.5f);
		addChild(questRequestBarBase3);
		{
			questRequestBarNo3 = CCSprite.sprite("image/popup/menu/bar_no.png");
			questRequestBarNo3.setPosition(8, 18);
			questRequestBarNo3.setAnchorPoint(0.0f, 0.5f);
			questRequestBarBase3.addChild(questRequestBarNo3);
			
			questRequestBarGood3 = CCSprite.sprite("image/popup/menu/bar_good.png");
			questRequestBarGood3.setPosition(8, 18);
			questRequestBarGood3.setAnchorPoint(0.0f, 0.5f);
			questRequestBarBase3.addChild(questRequestBarGood3);
			
			questRequestBarEx3 = CCSprite.sprite("image/popup/menu/bar_ex.png");
			questRequestBarEx3.setPosition(8, 18);
			questRequestBarEx3.setAnchorPoint(0.0f, 0.5f);
			questRequestBarBase3.addChild(questRequestBarEx3);
			
			questRequestBarPart3 = CCSprite.sprite("image/popup/menu/bar_part.png");
			questRequestBarPart3.setPosition(164, 18);
			questRequestBarPart3.setAnchorPoint(0.0f, 0.5f);
			questRequestBarBase3.addChild(questRequestBarPart3);
			
			labelRequestCountGood3 = CCLabel.makeLabel("4", G._getFont("Arial-BoldMT"), 24.0f);
			labelRequestCountGood3.setPosition(164, 18);
			labelRequestCountGood3.setColor(G.FarmtasticDarkBrown);
			questRequestBarBase3.addChild(labelRequestCountGood3);	

			labelRequestCountEx3 = CCLabel.makeLabel("5", G._getFont("Arial-BoldMT"), 24.0f);
			labelRequestCountEx3.setPosition(questRequestBarBase3.getContentSize().width + 40, 18);
			labelRequestCountEx3.setColor(G.FarmtasticDarkBrown);
			questRequestBarBase3.addChild(labelRequestCountEx3);	

			questRequestIcon3 = CCSprite.sprite("image/farmslot/seed/icon/se014_4.png");
			// Unlike rows 1 and 2, this icon starts at (20, 20), and the status callback changes
			// only its texture, not its position.
			questRequestIcon3.setPosition(20, 20);
			questRequestIcon3.setAnchorPoint(0.5f, 0.0f);
			questRequestBarBase3.addChild(questRequestIcon3);	

			labelRequestName3 = CCLabel.makeLabel("Tomato", G._getFont("Arial-BoldMT"), 32.0f);
			labelRequestName3.setPosition(80, 50);
			labelRequestName3.setAnchorPoint(0.0f, 0.0f);
			labelRequestName3.setColor(G.FarmtasticDarkBrown);
			questRequestBarBase3.addChild(labelRequestName3);	

		}
		
		// Shown when there is no active quest
		questCubyBubble = CCSprite.sprite("image/popup/menu/quest_bubble.png");
		questCubyBubble.setPosition(-450, 100);
		questCubyBubble.setAnchorPoint(0.0f, 1.0f);
		addChild(questCubyBubble);
		{
			questCuby = CCSprite.sprite("image/popup/tutorial/tutorial_dog.png");
			// Puts the dog's right edge 40 left of x = 480. Because it is not a child of the
			// bubble, every place that toggles the bubble toggles the dog too.
			questCuby.setPosition(480-questCuby.getContentSize().width-40, -320);
			questCuby.setAnchorPoint(0.0f, 0.0f);
			addChild(questCuby);
			
			// Wraps the text inside a box 60 narrower and 40 shorter than the bubble, left aligned
			// and offset by (40, 10) inside it.
			labelCuby = CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.QuestPopupView_NoQuest), CGSize.make(questCubyBubble.getContentSize().width-60.0f, questCubyBubble.getContentSize().height-40.0f), CCLabel.TextAlignment.LEFT, G._getFont("Arial-BoldMT"), 40.0f);
			labelCuby.setPosition(40, 10);
			labelCuby.setAnchorPoint(0.0f, 0.0f);
			labelCuby.setColor(G.FarmtasticDarkBrown);
			questCubyBubble.addChild(labelCuby);	

		}
		
		// Runs last, after every node field is assigned, because the status callback below
		// dereferences all of them.
		QuestManager.sharedManager().checkQuest();
		
	}
	
	/**
	 * Produces the same no-quest state as the else branch of the status callback; if nodes are
	 * added to either list, the other needs the same change.
	 */
	public void resetPlayerProfile(Object _sender)
	{
		questTitle.setVisible(false);
		questDay.setVisible(false);
		questReward.setVisible(false);
		labelQuestDay.setVisible(false);
		questRequestBarBase1.setVisible(false);
		questRequestBarBase2.setVisible(false);
		questRequestBarBase3.setVisible(false);
		
		questCuby.setVisible(true);
		questCubyBubble.setVisible(true);
		
	}
	
	/**
	 * Profile callbacks from here to playerProfileUpdateFarmerList exist only to satisfy the
	 * delegate interface and do nothing.
	 */
	public void playerProfileTJOfferWall(Object sender, boolean isEnable)
	{
		
	}
	
	public void playerProfileTJFeaturedApp(Object sender, boolean isEnable)
	{
		
	}
	
	public void playerProfileFlurryVideo(Object sender, boolean isEnable)
	{
		
	}
	
	public void playerProfileBuyProduct(Object _sender, ProductInfo _info)
	{
		
	}
	
	public void playerProfileHoldProduct(Object _sender, ProductInfo _info)
	{
		
	}
	
	public void playerProfileFailedBuyProduct(Object _sender, ProductInfo _info)
	{
		
	}
	
	public void playerProfileFailedFetchProduct(Object _sender, ProductInfo _info)
	{
		
	}
	
	public void playerProfileUseProduct(Object _sender, ProductInfo _info)
	{
		
	}
	
	public void playerProfileUpdateDecor(Object _sender, ProductInfo _info,  int storageCount)
	{
		
	}
	
	public void playerProfileChangeFarm(Object _sender, ProductInfo.FarmInfo _info)
	{
		
	}
	
	public void playerProfileChangeHouse(Object _sender, ProductInfo.DecorInfo _info)
	{
		
	}
	
	public void playerProfileUpdatedCoin(Object _sender, int _value)
	{
		
	}

	public void playerProfileUpdatedSun(Object _sender, int _value)
	{
		
	}

	public void playerProfileUpdateDay(Object _sender, int _value)
	{
		
	}

	public void playerProfileUpdateXp(Object _sender, int _value)
	{
		
	}

	public void playerProfileUpdateTitle(Object _sender, String _title)
	{
		
	}

	public void playerProfileUpdatedSeeding(Object sender, float time)
	{
		
	}

	public void playerProfileUpdatedWatering(Object sender, float time)
	{
	}

	public void playerProfileUpdatedFertilizing(Object sender, float time)
	{
		
	}

	public void playerProfileUpdatedHarvesting(Object sender, float time)
	{
		
	}
	
	public void playerProfileUpdateFarmerList(Object _sender, ArrayList<Farmer> _farmers)
	{
		
	}
	
	/**
	 * Selection callback from the quest manager; ignored by this view.
	 */
	public void questManager(Object sender, boolean isSelected)
	{
	}
	/**
	 * The status argument is not read; the branch is chosen from the shared manager's status
	 * field. Only QuestStatus_OnQuest shows the quest, and every other status shows the bubble.
	 */
	public void questManager(Object sender, int status)
	{
		if(QuestManager.sharedManager().status == QuestManager.QuestStatus.QuestStatus_OnQuest)
		{
			// Reads the quest, the per-seed collected counts keyed by seed key, and the result
			// state once, and uses them for all three rows.
			QuestInfo				onCurrentQuest		= QuestManager.sharedManager().currentQuest;
			HashMap<String, Integer> onCollectDict		= QuestManager.sharedManager().questCollectDict;
			QuestPopup.QuestPopupState	questResultState	= QuestManager.sharedManager().getQuestResult();
			
			// Show the quest panels and hide the no-quest bubble
			questTitle.setVisible(true);
			questDay.setVisible(true);
			questReward.setVisible(true);
			labelQuestDay.setVisible(true);
			questRequestBarBase1.setVisible(true);
			questRequestBarBase2.setVisible(true);
			questRequestBarBase3.setVisible(true);
			questCuby.setVisible(false);
			questCubyBubble.setVisible(false);
			
			// Looks up a string resource whose name is the quest's questTitle. An unknown name
			// gives id 0, and getString then throws, so every quest title must exist as a string
			// resource.
			int resID = GameActivity.sharedActivity().getResources().getIdentifier(onCurrentQuest.questTitle, "string", GameActivity.sharedActivity().getPackageName());
			labelQuestTitle.setString(GameActivity.sharedActivity().getString(resID));
			// Re-applies the fit-to-340 scale because the new text has a new width.
			labelQuestTitle.setScale(MathLib.min(1.0f, 340 / labelQuestTitle.getContentSize().width));
			
			// onQuestDay counts days remaining, so the label shows days elapsed: a 5-day quest
			// with 3 days left reads "2/5".
			int remainQuestDay		= QuestManager.sharedManager().onQuestDay;
			int passedQuestDay		= onCurrentQuest.questDuration - remainQuestDay;
			labelQuestDay.setString(String.format("%d/%d", passedQuestDay, onCurrentQuest.questDuration));
			
			labelRewardGood.setString(String.format("x %d", onCurrentQuest.reward0));
			labelRewardEx.setString(String.format("x %d", onCurrentQuest.reward1));
			
			// Only the bar matching the quest result is shown
			questRequestBarEx1.setVisible(false);
			questRequestBarEx2.setVisible(false);
			questRequestBarEx3.setVisible(false);
			questRequestBarGood1.setVisible(false);
			questRequestBarGood2.setVisible(false);
			questRequestBarGood3.setVisible(false);
			questRequestBarNo1.setVisible(false);
			questRequestBarNo2.setVisible(false);
			questRequestBarNo3.setVisible(false);
			
			if(questResultState == QuestPopup.QuestPopupState.QuestPopupState_FinishHappy)
			{
				questRequestBarEx1.setVisible(true);
				questRequestBarEx2.setVisible(true);
				questRequestBarEx3.setVisible(true);
			}
			else if(questResultState == QuestPopup.QuestPopupState.QuestPopupState_FinishNormal)
			{
				questRequestBarGood1.setVisible(true);
				questRequestBarGood2.setVisible(true);
				questRequestBarGood3.setVisible(true);
			}
			else if(questResultState == QuestPopup.QuestPopupState.QuestPopupState_FinishSad)
			{
				questRequestBarNo1.setVisible(true);
				questRequestBarNo2.setVisible(true);
				questRequestBarNo3.setVisible(true);
			}
			
			// Length used for a full bar when placing the marker and count labels: fractions of
			// quantity1 are multiplied by it.
			float	baseWidth = 400;
			{
				// Row 1 is filled unconditionally, so the request list must hold at least one
				// entry or get(0) throws.
				QuestInfo.QuestRequestConfig questRequest = onCurrentQuest.request.get(0);
				
				// addImage returns the texture for the path, loading it on first use. Resetting
				// the texture rect to the new texture's full size keeps a differently sized icon
				// from being cropped to the old rect.
				CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(String.format("image/farmslot/seed/icon/%s_4.png", questRequest.seedKey));
				questRequestIcon1.setTexture(texture);
				questRequestIcon1.setTextureRect(0, 0, texture.getContentSize().width, texture.getContentSize().height, false);
				
				// The seed key must resolve to a SeedInfo in the market; the cast fails for any
				// other product type.
				ProductInfo.SeedInfo requestSeed = (ProductInfo.SeedInfo) FarmerMarket.sharedMarket().getProductInfo(questRequest.seedKey);
				labelRequestName1.setString(requestSeed.productName);
				
				// Marker at the "good" threshold; bar fill is collected / excellent quantity, capped at 1
				float questBarPartGoodPos = ((float) questRequest.quantity0 / questRequest.quantity1) * baseWidth;
				questRequestBarPart1.setPosition(questBarPartGoodPos	, questRequestBarPart1.getPosition().y);
				// Unboxing the Integer from the map means every requested seed key must be present
				// in questCollectDict, or this line throws. With 3 collected of 10 the fill is
				// 0.3; with 12 of 10 it is 1.2, capped to 1.0 below.
				float	questBarPercentage	= (float)onCollectDict.get(questRequest.seedKey) / (float)questRequest.quantity1;
				if(questBarPercentage > 1.0f)
					questBarPercentage = 1.0f;
				// All three fills get the same scale, so the one left visible shows the correct
				// progress.
				questRequestBarEx1.setScaleX(questBarPercentage);
				questRequestBarGood1.setScaleX(questBarPercentage);
				questRequestBarNo1.setScaleX(questBarPercentage);
				
				labelRequestCountGood1.setString(String.format("%d", questRequest.quantity0));
				// Continuing the example, the good count goes to 40 + 240 = 280, just right of the
				// marker.
				labelRequestCountGood1.setPosition(40 + questBarPartGoodPos, labelRequestCountGood1.getPosition().y);

				// When both thresholds are equal the marker sits at 400 and the good count at 440,
				// the same spot as this label, so it is hidden to avoid drawing two numbers on top
				// of each other.
				labelRequestCountEx1.setVisible(questRequest.quantity0 != questRequest.quantity1);
				labelRequestCountEx1.setString(String.format("%d", questRequest.quantity1));
				labelRequestCountEx1.setPosition(40 + baseWidth, labelRequestCountEx1.getPosition().y);
				
			}
			
			// Rows 2 and 3 are shown only when the list has a second or third entry; this
			// overrides the setVisible(true) above. Entries past the third are never displayed.
			if((onCurrentQuest.request.size() >= 2))
			{
				questRequestBarBase2.setVisible(true);
				{
					// Same steps as row 1, applied to the second request and row 2's nodes.
					QuestInfo.QuestRequestConfig questRequest = onCurrentQuest.request.get(1);

					CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(String.format("image/farmslot/seed/icon/%s_4.png", questRequest.seedKey));
					questRequestIcon2.setTexture(texture);
					questRequestIcon2.setTextureRect(0, 0, texture.getContentSize().width, texture.getContentSize().height, false);
					
					ProductInfo.SeedInfo requestSeed = (ProductInfo.SeedInfo) FarmerMarket.sharedMarket().getProductInfo(questRequest.seedKey);
					labelRequestName2.setString(requestSeed.productName);

					float questBarPartGoodPos = ((float) questRequest.quantity0 / questRequest.quantity1) * baseWidth;
					questRequestBarPart2.setPosition(questBarPartGoodPos, questRequestBarPart2.getPosition().y);
					float	questBarPercentage	= (float)onCollectDict.get(questRequest.seedKey) / (float)questRequest.quantity1;
					if(questBarPercentage > 1.0f)
						questBarPercentage = 1.0f;
					questRequestBarEx2.setScaleX(questBarPercentage);
					questRequestBarGood2.setScaleX(questBarPercentage);
					questRequestBarNo2.setScaleX(questBarPercentage);
					
					labelRequestCountGood2.setString(String.format("%d", questRequest.quantity0));
					labelRequestCountGood2.setPosition(40 + questBarPartGoodPos, labelRequestCountGood2.getPosition().y);

					labelRequestCountEx2.setVisible(questRequest.quantity0 != questRequest.quantity1);
					labelRequestCountEx2.setString(String.format("%d", questRequest.quantity1));
					labelRequestCountEx2.setPosition(40 + baseWidth, labelRequestCountEx2.getPosition().y);
					
				}
			}
			else
			{
				questRequestBarBase2.setVisible(false);
			}

			if((onCurrentQuest.request.size() >= 3))
			{
				questRequestBarBase3.setVisible(true);
				{
					// Same steps as row 1, applied to the third request and row 3's nodes.
					QuestInfo.QuestRequestConfig questRequest = onCurrentQuest.request.get(2);
				
					CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(String.format("image/farmslot/seed/icon/%s_4.png", questRequest.seedKey));
					questRequestIcon3.setTexture(texture);
					questRequestIcon3.setTextureRect(0, 0, texture.getContentSize().width, texture.getContentSize().height, false);
				
					ProductInfo.SeedInfo requestSeed = (ProductInfo.SeedInfo) FarmerMarket.sharedMarket().getProductInfo(questRequest.seedKey);
					labelRequestName3.setString(requestSeed.productName);

					float questBarPartGoodPos = ((float) questRequest.quantity0 / questRequest.quantity1) * baseWidth;
					questRequestBarPart3.setPosition(questBarPartGoodPos, questRequestBarPart3.getPosition().y);
					float	questBarPercentage	= (float)onCollectDict.get(questRequest.seedKey) / (float)questRequest.quantity1;
					if(questBarPercentage > 1.0f)
						questBarPercentage = 1.0f;
					questRequestBarEx3.setScaleX(questBarPercentage);
					questRequestBarGood3.setScaleX(questBarPercentage);
					questRequestBarNo3.setScaleX(questBarPercentage);
					
					labelRequestCountGood3.setString(String.format("%d", questRequest.quantity0));
					labelRequestCountGood3.setPosition(40 + questBarPartGoodPos, labelRequestCountGood3.getPosition().y);

					labelRequestCountEx3.setVisible(questRequest.quantity0 != questRequest.quantity1);
					labelRequestCountEx3.setString(String.format("%d", questRequest.quantity1));
					labelRequestCountEx3.setPosition(40 + baseWidth, labelRequestCountEx3.getPosition().y);
					
				}
			}
			else
			{
				questRequestBarBase3.setVisible(false);
			}
		}
		else
		{
			// Mirrors resetPlayerProfile: hides every quest node and shows the dog and its bubble.
			questTitle.setVisible(false);
			questDay.setVisible(false);
			questReward.setVisible(false);
			labelQuestDay.setVisible(false);
			questRequestBarBase1.setVisible(false);
			questRequestBarBase2.setVisible(false);
			questRequestBarBase3.setVisible(false);
			
			questCuby.setVisible(true);
			questCubyBubble.setVisible(true);
			
		}
	}
	
	/**
	 * Only stores the flag in the inherited enable field; no node is shown, hidden or changed
	 * here.
	 */
	public void setEnable(boolean _enable)
	{
		this.enable = _enable;
	}
	
	/**
	 * The view leaves the scene when its popup is removed: it stops listening, so the managers
	 * neither call nor keep it.
	 */
	@Override
	public void onExit()
	{
		// Removal runs on every exit, while adding runs only in the constructor, so a view that
		// re-enters the scene gets no further quest or profile callbacks.
		questManager.removeDelegate(this);
		profile.removeDelegate(this);
		super.onExit();
	}

}
