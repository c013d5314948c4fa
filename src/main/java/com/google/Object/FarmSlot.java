/*
 * A farm tile in a cocos2d scene, handled as a menu item: it holds a crop or a decoration and
 * moves through the SlotState machine. A tap arrives through performFarmAction, which either acts
 * at once or stores an action and shows the action bar. performStoredAction then calls
 * proceedNextState, which picks nextState and starts the bar; when the bar expires, timer() calls
 * proceedToState to buy items, update counters and trigger tutorials, then may grant a farmer
 * bonus. tick() checks the water and fertilize timers each frame to move a Sprout into NeedWater,
 * NeedFertilize or Mature. The base and mark sprites live in the farm land's game layer rather
 * than under this node, so their positions are recomputed whenever the slot moves. FarmSlotData is
 * the snapshot written by data() and read back by the constructor.
 */
package com.google.Object;

import android.util.Log;

import com.google.Control.SimpleTimer;
import com.google.Control.SimpleTimer.TimerDelegate;
import com.google.Control.SimpleTimer.TimerState;
import com.google.Control.SlotEditMenu;
import com.google.Control.SlotEditMenu.SlotEditMenuDelegate;
import com.google.Control.TimerBar;
import com.google.Control.TimerLabel;
import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Layer.FarmLand;
import com.google.Object.Farm.FarmAction;
import com.google.Object.Farm.FarmType;
import com.google.Object.FarmSlot.FarmSlotData.SlotState;
import com.google.Object.Manager.GameState;
import com.google.Object.Manager.GameState.GameStateDelegate;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.TutorialManager;
import com.google.Object.Manager.TutorialManager.TutorialIndex;
import com.google.Object.ProductInfo.Currency;
import com.google.Object.ProductInfo.SeedInfo;
import com.lorrario.google.helloKittyGarden.R;

import java.io.Serializable;
import java.util.HashMap;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.actions.interval.CCTintTo;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.javolution.MathLib;

/*
 * FarmSlot是ccMenuItem的子类，具有表示一个农田移动的能力
 */
@SuppressWarnings("serial")
public class FarmSlot extends CCMenuItem implements CCRGBAProtocol,
		TimerDelegate, SlotEditMenuDelegate,GameStateDelegate
{
	/*
	 * 农田事件的回调方法
	 */
	public static interface FarmSlotDelegate
	{
		/**
		 * Called from editMenuTriggerDelete; this class leaves the state change to the receiver.
		 */
		public void deleteFarmSlot(Object _target);

		/**
		 * Called while a Mature slot turns Empty, after the profit popup, harvestCrop and the
		 * clearing of productInfo.
		 */
		public void harvestFarmSlot(Object _target);

		/**
		 * Called only after the seed purchase in the Empty to Sprout transition succeeds.
		 */
		public void plantFarmSlot(Object _target);
		
		/**
		 * Called only after a freshly bought decor (no decorSource) has been paid for.
		 */
		public void placedDecor(Object _target);

		/**
		 * Called by editMenuTriggerMove just before the slot switches to the Move state.
		 */
		public void moveFarmSlot(Object _target);
		
		/**
		 * Called after decorFlipped is toggled and the sprite redrawn, before the slot returns to
		 * Decor.
		 */
		public void rotateFarmSlot(Object _target);
		
		/**
		 * Called on entering Edit, after the edit menu is shown.
		 */
		public void editFarmSlot(Object _target);
		
		/**
		 * Called when an Edit slot returns to Decor, after the edit menu is hidden.
		 */
		public void editFarmSlotCancel(Object _target);

		/**
		 * Called when a moved decor lands on an empty target, and on any Farm_Move tap on a Decor
		 * slot.
		 */
		public void moveFarmSlotEnd();

	}

	/**
	 * Owner of gameLayer, which holds the base and mark sprites; onExit sets it to null.
	 */
	FarmLand			farmLand;

	/**
	 * farmType decides the starting base sprite and which taps act on an empty slot: FarmType_All
	 * plants seeds, FarmType_Decor places decor.
	 */
	Farm				farm;

	/**
	 * Changed only at the end of proceedToState, so each case there can still read the old state.
	 */
	SlotState			state;					// 农田状态

	/**
	 * Target handed to proceedToState when the action bar expires; proceedNextState sets it before
	 * starting the bar.
	 */
	SlotState			nextState;				// timer到期后将更新的状态

	/**
	 * Key names that match the FarmSlotData field names one to one.
	 */
	public static final String	SlotData_SlotIndex			= "slotIndex";

	public static final String	SlotData_PositionIndex		= "positionIndex";

	public static final String	SlotData_State				= "state";

	public static final String	SlotData_ProductKey			= "productKey";

	public static final String	SlotData_WaterCount			= "waterCount";

	public static final String	SlotData_FertilizeCount		= "fertilizeCount";

	public static final String	SlotData_WaterRemainTime	= "waterRemainTime";

	public static final String	SlotData_FertilizeRemainTime= "fertilizeRemainTime";

	public static final String	SlotData_DecorFlipped		= "decorFlipped";

	public static final String	SlotData_StoredAction		= "storedAction";

	// 农田中的数据
	public static class FarmSlotData implements Serializable
	{
		/**
		 * data() saves Edit and Move as Decor, so a restored slot starts in only the first six
		 * states.
		 */
		public enum SlotState
		{
			SlotState_Empty, // 空地
			SlotState_Sprout, // 植物发芽
			SlotState_NeedWater, // 需要浇水
			SlotState_NeedFertilize, // 需要施肥
			SlotState_Mature, // 植物成熟
			SlotState_Decor, //装饰
			SlotState_Edit, // 编辑模式 可以删除装饰, 移动装饰
			SlotState_Move, // 可以排版农地和装饰
		}

		SlotState			state;

		int					slotIndex;

		int					positionIndex;

		String				productKey;

		int					waterCount;

		int					fertilizeCount;

		/**
		 * Copied from waterTimer.remainTime by data(); the constructor divides it by 1000 before
		 * restarting the timer and ignores values of zero or less.
		 */
		long				waterRemainTime;

		long				fertilizeRemainTime;

		boolean				decorFlipped;

		/**
		 * Farm_NoAction means nothing was pending; any other value makes the constructor re-store
		 * it and show the action bar.
		 */
		FarmAction			storedAction;

		/**
		 * Compares with == and > rather than subtraction, so extreme indices cannot overflow; for
		 * example, 3 against 7 gives -1.
		 */
		public int compareSlotIndex(FarmSlot otherSlot)
		{
			return this.slotIndex == otherSlot.slotIndex ? 0 :
				(this.slotIndex > otherSlot.slotIndex ? 1 : -1);
		}

		/**
		 * Same three-way compare on positionIndex, against another saved record.
		 */
		public int comparePositionIndex(FarmSlotData rhs)
		{
			return this.positionIndex == rhs.positionIndex ? 0
					: (this.positionIndex > rhs.positionIndex ? 1 : -1);
		}
	}

	/**
	 * Factory form of the constructor; target and selector become the menu item callback.
	 */
	public static FarmSlot slot(FarmSlotData _data, FarmLand fl, Farm f, Object target, String selector)
	{
		return new FarmSlot(_data, fl, f, target, selector);
	}

	/**
	 * Indicator sprites that refreshImage passes to popIndicator while the tutorial is unfinished.
	 */
	public static final String		CropIndicator_Water		= "image/farmslot/indicator_water.png";

	public static final String		CropIndicator_Fertilize	= "image/farmslot/indicator_fertilizer.png";

	public static final String		CropIndicator_Harvest	= "image/farmslot/indicator_harvest.png";
	
	/**
	 * Used only for the floating "-5" label; the charge itself goes through
	 * PlayerProfile.buyProduct with FertilizeInfo.
	 */
	public static final int		fertilizePrice			= 5;

	/**
	 * Matched against Farmer._currentPosIndex in doFarmerBonus to find the farmer working this
	 * slot.
	 */
	int						slotIndex;

	/**
	 * Ordinals are used as z-orders, so later entries draw above earlier ones; the potion and
	 * bonus effects sit both behind and in front of the crop.
	 */
	static public enum	SlotLayer
	{
		SlotLayer_Base, // 格子基本层 泥土/木板/
		SlotLayer_PotionEffectBack, 
		SlotLayer_Crop, 
		SlotLayer_PotionEffectFont, 
		SlotLayer_Sick,
		SlotLayer_Indicator, // 格子提示层 缺水/施肥/可收获
		SlotLayer_Bar,// 格子图标层 进度条
		SlotLayer_Tips, // 格子中的可编辑X/Pause, 文字信息
		SlotLayer_Edit, // 格子中的编辑菜单
		SlotLayer_Effect,
	};

	/**
	 * setBaseImage multiplies the base sprite size by this ratio (and by the global scale factors)
	 * to get the slot's content size; for example, a 200x100 base gives 140x100 before scaling.
	 */
	public static final CGPoint	contentSizeRatio	= CGPoint.ccp(0.7f, 1.00f);

	int						positionIndex;

	/**
	 * refreshImage applies it as setFlipX on the decor sprite; editMenuTriggerRotate toggles it,
	 * and going to Empty clears it.
	 */
	boolean					decorFlipped;

	/**
	 * Set on an empty drop target while a decor is being moved; Farm_Move then copies its product
	 * and flip, and clearing it ends the blinking preview.
	 */
	FarmSlot				decorSource;

	/**
	 * Parented to farmLand.gameLayer instead of this node, so setPosition and setBaseImage keep it
	 * in place by hand.
	 */
	CCSprite				baseImage;

	/**
	 * Hidden at construction; on a decor farm, activate ignores taps on an empty slot while it
	 * stays hidden.
	 */
	CCSprite				baseMarkImage;

	/**
	 * Crop or decor sprite; the CCRGBAProtocol methods at the end forward to it.
	 */
	CCSprite				slotImage;

	CCSprite				tipsImage;

	CCLabel					tipsLabel;
	
	CCSprite				currencyIcon;

	CCLabel					currencyLabel;

	CCSprite				farmerBonusIcon;
	
	CCSprite				farmerBonusEventIcon;

	CCLabel					farmerBonusEventLabel;
	
	/**
	 * Rebuilt by setIndicatorIcon; popIndicator animates it upward while the tutorial is
	 * unfinished.
	 */
	CCSprite				indicatorIcon;

	/**
	 * Shown with a slow blink while the product's level exceeds the current farm level.
	 */
	CCSprite				sickImage;
	
	CCSprite				potionEffectImageBack;

	CCSprite				potionEffectImageFont;
	
	CCSprite				farmerBonusEffectImageBack;

	CCSprite				farmerBonusEffectImageFont;
	
	/**
	 * Background and parent of actionBar; both are shown and hidden together.
	 */
	CCSprite				actionCover;

	/**
	 * While its state is Running, performFarmAction ignores taps; its expiry reaches timer() and
	 * applies nextState.
	 */
	TimerBar				actionBar;

	/**
	 * Cast to SeedInfo for crops and to DecorInfo for decor, depending on state.
	 */
	ProductInfo				productInfo;

	/**
	 * Waterings done so far; the crop can mature once this reaches SeedInfo.waterCount and
	 * fertilizeCount reaches its target too.
	 */
	int						waterCount;

	/**
	 * Used only for the floating price label after a watering is bought.
	 */
	public static final int		waterPrice			= 5;

	/**
	 * Counts down to the next required watering; shouldWater needs it Idle.
	 */
	TimerLabel				waterTimer;

	int						fertilizeCount;

	/*
	 * 施肥次数和所需要的时间
	 */
	TimerLabel				fertilizeTimer;

	/**
	 * Refreshed in gameBecomeActive only when it is non-null.
	 */
	SimpleTimer				sickTimer;

	/*
	 * 农田未被选中时的颜色
	 */
	ccColor3B				currentColor;

	/*
	 * 操作被暂停，需要用户选择动作
	 */
	boolean					suspended;

	/*
	 * 存储的动作
	 */
	FarmAction				storedAction;

	/**
	 * Multiplies water and fertilize intervals for crops above the farm's level; for example, an
	 * interval of 60 becomes (int)(1.25 * 60) = 75.
	 */
	public static final float		Crop_PenaltyTimeMultiplier	= 1.25f;

	/**
	 * Null after construction; it must be set before any harvest, plant, decor or edit transition
	 * calls it.
	 */
	FarmSlotDelegate		delegate;

	/*
	 * 定时操作讯息
	 */
	SimpleTimer				requestTimer;

	/*
	 * 编辑农田的菜单
	 */
	SlotEditMenu			editMenu;

	/*
	 * 背景图片
	 */
	static public CCSprite getBaseImageNormal()
	{
		// Builds a new sprite on each call, so setBaseImage's identity check never matches and
		// always swaps in the new node.
		CCSprite sp;
		sp = CCSprite.sprite("image/farmslot/baseimage/baseimage_n.png");
		G.setScale(sp);
		return sp;
	}

	static public CCSprite getBaseImageWater()
	{
		// Shown when the crop needs water, and kept hidden at opacity 100 as the base for farms
		// that are not FarmType_All.
		CCSprite sp;
		sp = CCSprite.sprite("image/farmslot/baseimage/baseimage_w.png");
		G.setScale(sp);
		return sp;
	}

	static public CCSprite getBaseImageFertilize()
	{
		// Shown while the crop needs fertilizer.
		CCSprite sp;
		sp = CCSprite.sprite("image/farmslot/baseimage/baseimage_f.png");
		G.setScale(sp);
		return sp;
	}

	static public CCSprite getBaseImageHarvest()
	{
		// Shown while the crop is mature and waiting for harvest.
		CCSprite sp;
		sp = CCSprite.sprite("image/farmslot/baseimage/baseimage_h.png");
		G.setScale(sp);
		return sp;
	}

	/**
	 * Builds every child node, then restores counters, timers, sprites and any stored action from
	 * _data; with null data the slot starts Empty with no product.
	 */
	public FarmSlot(FarmSlotData _data, FarmLand fl, Farm f, Object target,
			String selector)
	{

		super(target, selector);
		
		// Registers for the pause and resume callbacks; unloadSlot removes this registration.
		GameState.sharedGameState().addDelegate(this);
		
		farmLand = fl;

		farm = f;

		// Only FarmType_All farms show a dirt base at first; other types keep a faint, hidden
		// water base.
		if (farm.farmType == Farm.FarmType.FarmType_All)
		{
			setBaseImage(getBaseImageNormal());
		}
		else
		{
			setBaseImage(getBaseImageWater());
			baseImage.setOpacity(100);
			baseImage.setVisible(false);
		}

		// The mark sprite needs farmLand already set, because setBaseMarkImage adds it to
		// farmLand.gameLayer.
		setBaseMarkImage(CCSprite.sprite("image/farmslot/baseimage/baseimage_mark.png"));
		G.setScale(baseMarkImage);
		baseMarkImage.setVisible(false);

		if (_data != null)
		{
			state = _data.state;

			// nextState mirrors the saved state, so no transition is pending after a restore.
			nextState = _data.state;
			
			if (_data.productKey != null)
			{
				// Until the harvest tutorial is finished, any saved crop is replaced by the
				// tutorial seed, whatever its key.
				if(TutorialManager.sharedManager().isTutorialFinished(TutorialManager.TutorialIndex.TutorialIndex_Harvest))
					setProductInfo(FarmerMarket.sharedMarket().getProductInfo(_data.productKey));
				else
				{
					setProductInfo(ProductInfo.TutorialSeedInfo.info());
				}
			}
			else
			{
				setProductInfo(null);
			}
		}
		else
		{
			state = SlotState.SlotState_Empty;

			nextState = SlotState.SlotState_Empty;

			setProductInfo(null);
		}

		currentColor = ccColor3B.ccWHITE;

		suspended = false;

		storedAction = FarmAction.Farm_NoAction;

		delegate = null;

		// Added as a child so it runs with this node; each expiry re-pops the indicator in
		// timer().
		requestTimer = SimpleTimer.timer();

		requestTimer.delegate = this;

		addChild(requestTimer);

		// Without saved data the counts keep their default of 0.
		if (_data != null)
			waterCount = _data.waterCount;

		waterTimer = TimerLabel.createTimerLabel(CCLabel
				.makeLabel("NA", CGSize.make(300, 100),
						CCLabel.TextAlignment.CENTER,
						G._getFont("Arial-BoldMT"), 40),
				GameActivity.sharedActivity().getResources()
						.getString(R.string.waterTimer));

		waterTimer.delegate = this;

		// Placed 40 above the content's top edge; the content size was set just before by
		// setBaseImage.
		waterTimer.setPosition(getContentSize().width / 2,
				getContentSize().height + 40);

		// Stays hidden until popRemainTime shows the sooner of the two countdowns.
		waterTimer.setVisible(false);

		addChild(waterTimer, SlotLayer.SlotLayer_Indicator.ordinal());

		if (_data != null)
			fertilizeCount = _data.fertilizeCount;

		fertilizeTimer = TimerLabel.createTimerLabel(CCLabel
				.makeLabel("NA", CGSize.make(300, 100),
						CCLabel.TextAlignment.CENTER,
						G._getFont("Arial-BoldMT"), 40),
				GameActivity.sharedActivity().getResources()
						.getString(R.string.fertilizeTimer));

		fertilizeTimer.delegate = this;

		fertilizeTimer.setPosition(getContentSize().width / 2,
				getContentSize().height + 40);

		fertilizeTimer.setVisible(false);

		addChild(fertilizeTimer, SlotLayer.SlotLayer_Indicator.ordinal());

		if (_data != null)
			decorFlipped = _data.decorFlipped;

		decorSource = null;

		actionCover = CCSprite.sprite("image/farmslot/actionbar_bg.png");
		G.setScale(actionCover);
		actionCover.setPosition(getContentSize().width / 2,
				getContentSize().height / 2);
		actionCover.setVisible(false);
		addChild(actionCover, SlotLayer.SlotLayer_Bar.ordinal());

		// The horizontal bar fills as time passes; it sits inside actionCover, 10 above its
		// center, and its expiry is reported to timer().
		actionBar = TimerBar
				.createTimerBar(
						TimerBar.TimerType.TimerType_IncrementHorizontal,
						CCSprite.sprite("image/farmslot/actionbar_body.png"));
		actionBar.delegate = this;
		actionBar.setPosition(actionCover.getContentSize().width / 2, actionCover
				.getContentSize().height / 2 + 10);
		actionBar.setVisible(false);
		actionCover.addChild(actionBar, SlotLayer.SlotLayer_Bar.ordinal());

		// Disabled and hidden until the slot enters Edit; proceedToState shows and hides it.
		editMenu = SlotEditMenu.editMenu();
		editMenu.delegate = this;
		editMenu.setPosition(getContentSize().width / 2,
				getContentSize().height / 2);
		editMenu.setVisible(false);
		editMenu.setEnable(false);
		addChild(editMenu, SlotLayer.SlotLayer_Edit.ordinal());

		// tipsImage must exist before setTipsLabel runs, because the label is placed relative to
		// it and added as its child.
		CCSprite sp = CCSprite.sprite("image/farmslot/wood_sign.png");
		G.setScale(sp);
		setTipsImage(sp);

		setTipsLabel(CCLabel.makeLabel(" ", G._getFont("Arial-BoldMT"),
				30));
		
		// The effect sprites are created hidden and shown only while their pop or effect animation
		// runs.
		setCurrencyIcon(CCSprite.sprite("image/farmslot/farmerbonuscoins.png"));
		
		setCurrencyLabel(CCLabel.makeLabel(" ", CGSize.make(200, 50),
				CCLabel.TextAlignment.LEFT,G._getFont("Arial-BoldMT"), 40));
		
		setFarmerBonusIcon(CCSprite.sprite("image/farmslot/farmer/icon/bonusicon.png"));
		
		setFarmerBonusEventIcon(CCSprite.sprite("image/farmslot/farmerbonuscoins.png"));
		
		setFarmerBonusEventLabel(CCLabel.makeLabel(" ", CGSize.make(200, 50),
				CCLabel.TextAlignment.LEFT,G._getFont("Arial-BoldMT"), 40));
		
		setIndicatorIcon(null);

		setSickImage(CCSprite.sprite("image/farmslot/effect_sick.png"));
		
		setPotionEffectImageBack(CCSprite.sprite("image/farmslot/effect_potionback.png"));
		
		setPotionEffectImageFont(CCSprite.sprite("image/farmslot/effect_potionfont.png"));
		
		setFarmerBonusEffectImageBack(CCSprite.sprite("image/farmslot/effect_farmerbonusback.png"));
		
		setFarmerBonusEffectImageFont(CCSprite.sprite("image/farmslot/effect_farmerbonusfont.png"));
		
		// Cleared only by a failed purchase inside proceedToState, which makes timer() skip the
		// bonus.
		isDoFarmerBonus =true;
		
		tipsLabel.setColor(G.FarmtasticRed);

		refreshImage();

		// tick runs every frame from here on.
		schedule("tick");

		long lastTime = System.currentTimeMillis();
		// 上次的时间需要从中拿
		HashMap<String, Long> 	tmpFarmActiveTimeDict=GameState.sharedGameState().farmActiveTimeDict;
		if (null!=tmpFarmActiveTimeDict && tmpFarmActiveTimeDict.containsKey(f.farmInfo.key))
		{
			lastTime=tmpFarmActiveTimeDict.get(f.farmInfo.key).longValue();
		}

		long timePassed = 0;

		if (_data != null)
		{
			// Only positive saved times restart a countdown; for example, 45000 is passed on as
			// 45.
			if (_data.waterRemainTime > 0)
			{
				long remainTime = _data.waterRemainTime;

				remainTime -= timePassed;
				waterTimer.start(remainTime / 1000);
			}

			if (_data.fertilizeRemainTime > 0)
			{
				long remainTime = _data.fertilizeRemainTime;

				remainTime -= timePassed;

				fertilizeTimer.start(remainTime / 1000);

			}
		}

		if (productInfo != null)
		{
			switch (productInfo.productType)
			{
			case Product_Seed:
				// A crop shows its grown sprite once twice its care count reaches the total
				// needed: needing 3 waterings and 1 fertilizing, 1 + 1 done gives 4 >= 4 (grown),
				// while 1 + 0 gives 2 < 4 (sprout).
				if ((waterCount + fertilizeCount) * 2 >= ((SeedInfo) productInfo).waterCount + ((SeedInfo) productInfo).fertilizeCount)
				{
					setSlotImage(((SeedInfo) productInfo).spriteGrown());
				}
				else
				{
					setSlotImage(((SeedInfo) productInfo).spriteSprout());
				}
				break;
			default:
				break;
			}

			// The base sprite follows the saved state; Empty and Sprout keep the one set above.
			switch (state)
			{
			case SlotState_NeedWater:
				setBaseImage(getBaseImageWater());
				break;
			case SlotState_NeedFertilize:
				setBaseImage(getBaseImageFertilize());
				break;
			case SlotState_Mature:
				setBaseImage(getBaseImageHarvest());
				break;
			default:
				break;
			}

			refreshImage();
			
			// Crops above the current farm level blink as sick again after a reload.
			if (productInfo.level > PlayerProfile.sharedProfile().currentFarm.level)
			{
				startSickEffect();
			}
		}

		// The action bar is shown and reset but not started; it runs only once performStoredAction
		// is called.
		if (_data != null && _data.storedAction != FarmAction.Farm_NoAction)
			storeFarmAction(_data.storedAction);
	}

	/**
	 * The base sprites live in the game layer rather than under this node, so they must be removed
	 * here explicitly.
	 */
	public void unloadSlot()
	{
		setBaseImage(null);
		
		setBaseMarkImage(null);
		
		GameState.sharedGameState().removeDelegate(this);
	}
	
	/**
	 * Besides the base sprites, drops the references to the farm land and product when the node
	 * leaves the scene.
	 */
	public void onExit(){
		super.onExit();
		setBaseImage(null);
		setBaseMarkImage(null);
		farmLand = null;
		productInfo = null;
		
	}
	public int compareSlotIndex(FarmSlot otherSlot)
	{
		return this.slotIndex == otherSlot.slotIndex ? 0 :
			(this.slotIndex > otherSlot.slotIndex ? 1 : -1);
	}
	
	public int comparePositionIndex(FarmSlot otherSlot)
	{
		return this.positionIndex == otherSlot.positionIndex ? 0 :
			(this.positionIndex > otherSlot.positionIndex ? 1 : -1);
	}

	/**
	 * The water check comes before the fertilize check, so when both are due water wins this
	 * frame. The maturity check cannot fire together with either, because each needs a count below
	 * its target while maturity needs both counts at or above theirs.
	 */
	public void tick(float dt)
	{
		if (state == SlotState.SlotState_Sprout)
		{
			if (shouldWater())
			{
				proceedToState(FarmAction.Farm_NoAction, SlotState.SlotState_NeedWater);
			}

			else if (shouldFertilize())
			{
				proceedToState(FarmAction.Farm_NoAction, SlotState.SlotState_NeedFertilize);
			}

			if (waterCount >= ((SeedInfo)productInfo).waterCount
					&& fertilizeCount >= ((SeedInfo)productInfo).fertilizeCount)
			{
				proceedToState(FarmAction.Farm_NoAction, SlotState.SlotState_Mature);
			}
		}
	}

	// 暂停定时器
	public void pause()
	{
		// Pauses only the action bar; the water and fertilize countdowns keep running.
		actionBar.pause();
	}

	public void resume()
	{
		actionBar.resume();
	}

	/* 高亮显示 */
	public void highlight()
	{
		// Each sprite is checked for null, since any of them may be cleared by its setter.
		if (baseImage != null)
			baseImage.setColor(ccColor3B.ccGRAY);

		if (baseMarkImage != null)
			baseMarkImage.setColor(ccColor3B.ccGRAY);

		if (slotImage != null)
			slotImage.setColor(ccColor3B.ccGRAY);

		if (indicatorIcon != null)
			indicatorIcon.setColor(ccColor3B.ccGRAY);
	}

	/* 取消高亮显示 */
	public void unhighlight()
	{
		// The base returns to currentColor, while the other sprites always return to white.
		if (baseImage != null)
			baseImage.setColor(currentColor);

		if (baseMarkImage != null)
			baseMarkImage.setColor(ccColor3B.ccWHITE);

		if (slotImage != null)
			slotImage.setColor(ccColor3B.ccWHITE);

		if (indicatorIcon != null)
			indicatorIcon.setColor(ccColor3B.ccWHITE);
	}

	/* 一旦菜单被选中, 高亮显示 */
	public void selected()
	{
		super.selected();

		this.highlight();
	}

	/* 一旦菜单被取消选中, 取消高亮显示 */
	public void unselected()
	{
		super.unselected();

		this.unhighlight();
	}

	/* 菜单动作 */
	public void activate()
	{
		// On a decor farm, a tap on an empty slot whose mark sprite is hidden is dropped before
		// the menu callback fires.
		if (
				(farm.farmType == FarmType.FarmType_Decor && productInfo == null && baseMarkImage.getVisible() == false)
				)
			return;

		super.activate();
	}

	/*存在农场主的时候*/
	boolean isDoFarmerBonus ;
	
	/*
	 * 加持农场主的福利
	 */
	public void doFarmerBonus(Farm.FarmAction _farmAction, SlotState _nextState){
		
		// Reset here; the potion branch below calls proceedToState, which can clear it on a failed
		// purchase.
		isDoFarmerBonus=true;
		
		if (_farmAction == Farm.FarmAction.Farm_Seed
				|| _farmAction == Farm.FarmAction.Farm_Water
				|| _farmAction == Farm.FarmAction.Farm_Fertilize
				|| _farmAction == Farm.FarmAction.Farm_Harvest)
		{
			Farmer workingFarmer = null;
			// The first farmer whose position index equals slotIndex is the one working here; with
			// none, no bonus.
			for(Farmer f: PlayerProfile.sharedProfile().currentFarmers)
			{
				if (f._currentPosIndex == slotIndex)
				{
					workingFarmer = f;
					break;
				}
			}
			
			if (workingFarmer == null)
				return ;
			
			//农场主的药水福利不作用于成熟或收获后的农田
			if ((_nextState==SlotState.SlotState_Mature|| _nextState==SlotState.SlotState_Empty) && workingFarmer.info.bonusEvent.equals(Farmer.FarmerBonusEvent_Potion))
			{
				return;
			}
			
			float workingFarmerChance = workingFarmer.info.bonusPercentage;
				
			int currentFarmersCount = PlayerProfile.sharedProfile().currentFarmers.size();
			
			// bonusPercentage is taken as percent plus one point per farmer beyond two, out of
			// 10000; for example, 5 with 3 farmers gives (5 + 1) * 100 = 600, about a 6% chance,
			// and with 1 farmer gives 400.
			workingFarmerChance =(workingFarmerChance+(currentFarmersCount-2))*100;
			
			if (MathLib.random(0, 9999) <= (int)workingFarmerChance)
			{
				setFarmerBonusIcon(CCSprite.sprite("image/farmslot/farmer/icon/bonusicon.png"));

				int eventValue;
				
				if(workingFarmer.info.bonusEvent.equals(Farmer.FarmerBonusEvent_Coin))
				{
					// The reward is a random entry from bonusEventItem, shown as the popup number
					// and then added to the player's coins.
					eventValue = workingFarmer.info.bonusEventItem.get(MathLib.random(0, workingFarmer.info.bonusEventItem.size()-1 ));
					setFarmerBonusEventIcon(CCSprite.sprite("image/farmslot/farmerbonuscoins.png"));
					popFarmerBonus(eventValue);
					PlayerProfile.sharedProfile().gainCoin(eventValue);
				}
				else if(workingFarmer.info.bonusEvent.equals(Farmer.FarmerBonusEvent_Xp))
				{
					eventValue = workingFarmer.info.bonusEventItem.get(MathLib.random(0, workingFarmer.info.bonusEventItem.size()-1));
					
					setFarmerBonusEventIcon(CCSprite.sprite("image/farmslot/farmerbonusxp.png"));
					
					popFarmerBonus(eventValue);
					
					PlayerProfile.sharedProfile().gainXp(eventValue);
				}
				else if(workingFarmer.info.bonusEvent.equals(Farmer.FarmerBonusEvent_Potion))
				{
					//药水福利：作物直接成熟
					setFarmerBonusEventIcon(CCSprite.sprite("image/farmslot/farmerbonuspotion.png"));
					
					// A value of 0 makes popFarmerBonus center the icon and hide the number label.
					popFarmerBonus(0);
					
					// Runs after timer() has already applied nextState, so the crop goes straight
					// from that state to Mature.
					proceedToState(SlotState.SlotState_Mature);
					
				}
				startFarmSlotEffect(farmerBonusEffectImageBack,
						farmerBonusEffectImageFont);
			}
		}
	}


	/**
	 * A null product means the player's holding product is used wherever one is needed.
	 */
	public boolean performFarmAction(FarmAction _farmAction)
	{
		return performFarmAction(_farmAction, null);
	}
	/*
	 * 执行农场动作，该动作可能立即执行，或翻译为存储动作，等
	 * 待用户确认
	 */
	public boolean performFarmAction(FarmAction _farmAction, ProductInfo product)
	{
		// Returns true when the tap is handled or ignored because the bar is running. Returns
		// false after switching to the suspended tip, which happens for any case that breaks out
		// of the switch or when an action is already stored.
		boolean tapProcessed = true;
		if (actionBar.state != TimerState.TimerState_Running)
		{
			if (storedAction == FarmAction.Farm_NoAction)
			{
				switch (state)
				{
				case SlotState_Empty:
					switch (_farmAction)
					{
					case Farm_Seed:

						// productInfo is set before preBuyProduct is checked; true is returned
						// either way, but only a successful check stores the action.
						if(farm.farmType == FarmType.FarmType_All ){
							
							setProductInfo(product == null ? PlayerProfile.sharedProfile().holdingProduct : product);
							if (PlayerProfile.sharedProfile()
									.preBuyProduct(productInfo))
							{
								storeFarmAction(_farmAction);
							}
							return true;
						}
						break;

					// This slot is the drop target: it copies the source's product and flip,
					// becomes Decor, and only then empties the source.
					case Farm_Move:
						if (decorSource != null)
						{
							setProductInfo(decorSource.productInfo);

							decorFlipped = decorSource.decorFlipped;

							proceedToState(FarmAction.Farm_NoAction, SlotState.SlotState_Decor);

							decorSource.moveDecorFinish();

							delegate.moveFarmSlotEnd();

							return true;
						}
						break;
					case Farm_Decor:
						// Once a move is under way (decorSource set), this case goes on to default
						// and ends in the suspended tip.
						if (decorSource == null)
						{
							setProductInfo(product == null ? PlayerProfile.sharedProfile().holdingProduct : product);

							proceedToState(FarmAction.Farm_NoAction, SlotState.SlotState_Decor);

							return true;
						}
					default:
						break;

					}
					break;

				case SlotState_NeedWater:
					switch (_farmAction)
					{

					case Farm_Water:
						// The action is stored only if the pre-buy check passes; the watering
						// itself is bought when the bar expires.
						if (PlayerProfile.sharedProfile()
								.preBuyProduct(ProductInfo.WaterInfo.info()))
						{
							storeFarmAction(_farmAction);
							G.playEffect(R.raw.sfx_farm_004);
						}
						
						return true;

					case Farm_Potion:
						// A usable potion matures the crop at once, with no action bar; if it
						// cannot be used, the held product is dropped and the tap still counts as
						// handled.
						if (PlayerProfile.sharedProfile().useHoldingProduct()){
							startFarmSlotEffect(potionEffectImageBack, potionEffectImageFont);
							G.playEffect(R.raw.sfx_farm_013);
							proceedToState(FarmAction.Farm_NoAction, SlotState.SlotState_Mature);
						}
						
						else
							PlayerProfile.sharedProfile().holdProduct(null);

						return true;

					default:

						break;
					}
					break;

				case SlotState_NeedFertilize:
					
					switch (_farmAction)
					{

					case Farm_Fertilize:
						if (PlayerProfile.sharedProfile()
								.preBuyProduct(ProductInfo.FertilizeInfo.info()))
						{
							storeFarmAction(_farmAction);
							G.playEffect(R.raw.sfx_farm_003);
						}
						return true;

					case Farm_Potion:
						if (PlayerProfile.sharedProfile().useHoldingProduct()){
							startFarmSlotEffect(potionEffectImageBack, potionEffectImageFont);
							G.playEffect(R.raw.sfx_farm_013);
							proceedToState(FarmAction.Farm_NoAction, SlotState.SlotState_Mature);
						}
						else{
							PlayerProfile.sharedProfile().holdProduct(null);
						}

						return true;

					default:

						break;
					}
					break;

				case SlotState_Mature:

					switch (_farmAction)
					{
					case Farm_Harvest:
						// 收获
						storeFarmAction(_farmAction);

						return true;

					default:
						// 其它情况

						break;
					}
					break;

				case SlotState_Sprout:

					switch (_farmAction)
					{

					case Farm_Potion:
						if (PlayerProfile.sharedProfile().useHoldingProduct()){
							startFarmSlotEffect(potionEffectImageBack,potionEffectImageFont);
							G.playEffect(R.raw.sfx_farm_013);
							proceedToState(FarmAction.Farm_NoAction, SlotState.SlotState_Mature);
						}
						
						else
							PlayerProfile.sharedProfile().holdProduct(null);

						return true;

					default:

						// Any other tap on a sprout shows the remaining time. While the tutorial
						// runs the tap counts as handled; afterwards it falls through to the
						// sprout tip.
						popRemainTime();
						if(!TutorialManager.sharedManager().isTutorialAllFinished()) return true;
					}
					break;

				case SlotState_Decor:
					switch(_farmAction)
					{
					case Farm_Edit:
						// Waits until the edit menu has no running actions, then proceedNextState
						// moves Decor to Edit.
						if (editMenu.numberOfRunningActions() == 0)
						{
							proceedNextState();
							return true;
						}
						break;
					case Farm_Move:
						// The move-end callback fires before the animation check, so it runs even
						// when the tap is then rejected.
						delegate.moveFarmSlotEnd();
						if (editMenu.numberOfRunningActions() == 0)
						{
							proceedNextState();
							return true;
						}
						break;
					case Farm_Delete:
						// After the delete the slot is Empty, so the suspended path below shows
						// the empty-slot tip and returns false.
						proceedToState(FarmAction.Farm_NoAction, SlotState.SlotState_Empty);
						G.playEffect(R.raw.sfx_ui_general_007);
						break;
							
					default:
					}
					break;
				case SlotState_Edit:
					// Taps in Edit are consumed without effect; deselect or the edit menu leaves
					// this state.
					return true;
				default:
					break;

				}

			}

			// Every unhandled combination lands here: the tip sign is shown and the caller is told
			// the tap was not processed.
			suspended = true;

			refreshImage();

			tapProcessed = false;
		}

		return tapProcessed;
	}

	/*
	 * 点击屏幕, 当前动作缓存起来等待用户确认是否执行或取消
	 */
	public void storeFarmAction(FarmAction action)
	{
		// The bar is reset and shown but not started; performStoredAction starts it through
		// proceedNextState.
		storedAction = action;
		
		actionBar.background.setColor(ccColor3B.ccWHITE);
		
		actionBar.reset();

		actionBar.setVisible(true);
		
		actionCover.setVisible(true);
	}

	/*
	 * 用户取消点击屏幕的动作，回到没有点击之前
	 */
	public void cancelStoredFarmAction()
	{
		// The bar is only hidden, not stopped.
		suspended = false;

		storedAction = FarmAction.Farm_NoAction;

		actionBar.setVisible(false);
		
		actionCover.setVisible(false);

		refreshImage();
	}

	/*
	 * 用户点击屏幕后，当确认执行当前动作，执行缓存的动作 确认执行存储的动作后，一般需要开启一个收获、种植等倒计时操作
	 */
	public boolean performStoredAction()
	{
		// Only seed, water, fertilize and harvest run the timed transition; any other stored
		// action returns false and stays stored.
		boolean performed = false;

		switch (storedAction)
		{
		case Farm_Seed:
		case Farm_Water:
		case Farm_Fertilize:
		case Farm_Harvest:
			proceedNextState();
			performed = true;
			break;

		default:
			break;
		}
		return performed;
	}

	// 下一阶段的状态
	public void proceedNextState()
	{
		// Each care state starts the bar with the matching PlayerProfile duration cast to int;
		// Decor switches to Edit at once with no bar, and Sprout, Edit and Move change nothing.
		suspended = false;

		switch (state)
		{
		case SlotState_NeedWater:

			nextState = SlotState.SlotState_Sprout;

			startTimer((int) PlayerProfile.sharedProfile().wateringTime);

			break;

		case SlotState_NeedFertilize:

			nextState = SlotState.SlotState_Sprout;

			startTimer((int) PlayerProfile.sharedProfile().fertilizingTime);

			break;

		case SlotState_Mature:

			nextState = SlotState.SlotState_Empty;

			startTimer((int) PlayerProfile.sharedProfile().harvestingTime);

			break;

		case SlotState_Empty:

			nextState = SlotState.SlotState_Sprout;

			startTimer((int) PlayerProfile.sharedProfile().seedingTime);

			break;

		case SlotState_Decor:
			proceedToState(FarmAction.Farm_NoAction, SlotState.SlotState_Edit);
			break;

		default:
			// 其它情况

			break;
		}

		refreshImage();
	}

	/**
	 * Same as the two-argument form with no action attached.
	 */
	public void proceedToState(SlotState _nextState)
	{
		proceedToState(FarmAction.Farm_NoAction, _nextState);
	}

	/*
	 * 切换到指定状态
	 */
	public void proceedToState(FarmAction _farmAction, SlotState _nextState)
	{
		suspended = false;

		currentColor = ccColor3B.ccWHITE;

		switch (_nextState)
		{
		case SlotState_NeedWater:
			// The second watering tutorial is used once the crop has been watered at least once.
			if(waterCount>0)
				TutorialManager.sharedManager().triggerNextTutorial(TutorialIndex.TutorialIndex_Water2);
			else
				TutorialManager.sharedManager().triggerNextTutorial(TutorialIndex.TutorialIndex_Water);
			setBaseImage(getBaseImageWater());

			break;

		case SlotState_NeedFertilize:
			TutorialManager.sharedManager().triggerNextTutorial(TutorialIndex.TutorialIndex_Fertilize);
			setBaseImage(getBaseImageFertilize());

			break;

		case SlotState_Mature:
			TutorialManager.sharedManager().triggerNextTutorial(TutorialIndex.TutorialIndex_Harvest);
			setBaseImage(getBaseImageHarvest());

			break;

		case SlotState_Empty:
			
			switch (state)
			{
			// Harvest payout: the profit popup and harvestCrop read productInfo, so they must run
			// before it is cleared and before the delegate is told.
			case SlotState_Mature:
				TutorialManager.sharedManager().finishCurrentTutorial(TutorialManager.TutorialIndex.TutorialIndex_Harvest);
				TutorialManager.sharedManager().triggerNextTutorial(TutorialIndex.TutorialIndex_BasicFinish1);
				TutorialManager.sharedManager().triggerNextTutorial(TutorialIndex.TutorialIndex_BasicFinish2);
				popCurrency(((SeedInfo)productInfo).harvestProfit);
				PlayerProfile.sharedProfile().harvestCrop(((SeedInfo)productInfo));
				setProductInfo(null);
				delegate.harvestFarmSlot(this);
				setBaseImage(getBaseImageNormal());
				break;

			case SlotState_Decor:
			case SlotState_Edit:
				// Leaving decor or edit drops the decor product and stops the edit blink run by
				// this node.
				if(editMenu.getVisible()){
					editMenu.hide();
				}
				
				setProductInfo(null);
				stopAllActions();
				break;
				
			default:
				break;
			}
			// Every switch to Empty resets the counts, both countdowns, the flip, the move source
			// and the sick blink, whatever the previous state.
			nextState = SlotState.SlotState_Empty;

			waterCount = 0;
			fertilizeCount = 0;
			waterTimer.reset();
			fertilizeTimer.reset();

			decorFlipped = false;
			decorSource = null;
			
			endSickEffect();
			break;

		case SlotState_Sprout:
			switch (state)
			{
			case SlotState_NeedWater:

				// 购买浇水
				if (PlayerProfile.sharedProfile().buyProduct(
						ProductInfo.WaterInfo.info()))
				{
					// 播放金钱动画
					popCurrency(-waterPrice);

					//清除掉引导加水
					if(waterCount>0 && TutorialManager.sharedManager().isTutorialFinished(TutorialIndex.TutorialIndex_Water))
						TutorialManager.sharedManager().finishCurrentTutorial(TutorialManager.TutorialIndex.TutorialIndex_Water2);
					else TutorialManager.sharedManager().finishCurrentTutorial(TutorialManager.TutorialIndex.TutorialIndex_Water);
					
					waterCount++;
					// The countdown restarts only while more waterings remain; after the last one
					// the timer stays Idle and shouldWater stays false because the count has
					// reached its target.
					if (waterCount < ((SeedInfo)productInfo).waterCount)
						if(productInfo.level > PlayerProfile.sharedProfile().currentFarm.level){
							this.waterTimer
							.start((int) (Crop_PenaltyTimeMultiplier * ((SeedInfo)productInfo).waterInterval));
						}else{
							this.waterTimer
							.start(((SeedInfo)productInfo).waterInterval);
						}

					setBaseImage(getBaseImageNormal());
				}
				else
				{
					// 提示用户金钱不足
					refreshImage();

					isDoFarmerBonus=false;
					
					return;
				}

				break;

			case SlotState_NeedFertilize:

				// 购买施肥
				if (PlayerProfile.sharedProfile().buyProduct(
						ProductInfo.FertilizeInfo.info()))
				{
					// 播放金钱动画
					popCurrency(-fertilizePrice);

					TutorialManager.sharedManager().finishCurrentTutorial(TutorialIndex.TutorialIndex_Fertilize);
					
					fertilizeCount++;
					if (fertilizeCount < ((SeedInfo)productInfo).fertilizeCount)
						if(productInfo.level > PlayerProfile.sharedProfile().currentFarm.level){
							this.fertilizeTimer
							.start((int) (Crop_PenaltyTimeMultiplier * ((SeedInfo)productInfo).fertilizeInterval));
						}else{
							this.fertilizeTimer
							.start(((SeedInfo)productInfo).fertilizeInterval);
						}

					setBaseImage(getBaseImageNormal());
				}
				else
				{

					// 提示用户金钱不足
					refreshImage();
					
					isDoFarmerBonus=false;
					
					return;
				}

				break;

			case SlotState_Empty:

				// 购买种子
				if (PlayerProfile.sharedProfile().buyProduct(productInfo))
				{
					waterCount = 0;
					fertilizeCount = 0;

					// 播放金钱动画
					popCurrency(-productInfo.price, productInfo.currency);

					delegate.plantFarmSlot(this);

					if(productInfo.level > PlayerProfile.sharedProfile().currentFarm.level){
						this.waterTimer
						.start((int) (Crop_PenaltyTimeMultiplier * ((SeedInfo)productInfo).waterInterval));
						this.fertilizeTimer
						.start((int) (Crop_PenaltyTimeMultiplier * ((SeedInfo)productInfo).fertilizeInterval));
						startSickEffect();
						
						TutorialManager.sharedManager().triggerNextTutorial(TutorialIndex.TutorialIndex_FarmPenalty1);
					}else{
						this.waterTimer
						.start(((SeedInfo)productInfo).waterInterval);
						this.fertilizeTimer
						.start(((SeedInfo)productInfo).fertilizeInterval);
					}
				}
				else
				{
					// 提示用户金钱不足
					refreshImage();

					
					isDoFarmerBonus=false;
					
					return;
				}

				break;

			default:
				break;
			}
			break;

		case SlotState_Decor:
			// 恢复到之前的状态
			switch (state)
			{
			case SlotState_Empty:
				// 购买家具

				if (decorSource == null)
				{
					// needCost only decides whether the price popup appears; buyProduct is called
					// either way.
					boolean needCost = (PlayerProfile.sharedProfile().boughtProduct(productInfo) == 0);
					// 如果没有买过此家具则必须支出
					if (PlayerProfile.sharedProfile().buyProduct(productInfo))
					{
						// 播放金钱动画
						if (needCost)
							popCurrency(-productInfo.price,
									productInfo.currency);
						delegate.placedDecor(this);

						
					}
					else
					{
						// 提示用户金钱不足
						refreshImage();

						return;
					}
				}

				break;

			// Leaving Edit for Decor hides the menu, informs the delegate and stops the blink.
			case SlotState_Edit:
				editMenu.hide();
				delegate.editFarmSlotCancel(this);
				stopAllActions();
				break;

			default:
				break;
			}

			break;
			
		case SlotState_Edit:
			editMenu.show();
			delegate.editFarmSlot(this);
			
			CCFadeIn actionFadeIn = CCFadeIn.action(0.5f);
			CCFadeOut actionFadeOut = actionFadeIn.reverse(); 
			CCSequence actionSeq = CCSequence.actions(actionFadeIn, actionFadeOut);
			// The blink repeats forever until stopAllActions is called when the slot leaves Edit.
			runAction(CCRepeatForever.action(actionSeq));
			
			break;
			
		case SlotState_Move:
			editMenu.hide();
			break;
			
		default:
			break;
		}

		// Skipped by the early returns above, so a failed purchase leaves state and storedAction
		// as they were.
		state = _nextState;

		storedAction = FarmAction.Farm_NoAction;

		// Any remaining-time label still showing is hidden on every transition.
		popRemainTimeEnd();
		
		G.playEffect(R.raw.sfx_farm_002);
		
		refreshImage();
	}

	/*
	 * 当用户点击农地, 稍后取消该操作
	 */
	public void deselect()
	{
		unselected();

		// Only the suspended flag is cleared here; a stored action and its visible bar stay in
		// place.
		if (suspended == true || storedAction != FarmAction.Farm_NoAction)
		{
			suspended = false;
			refreshImage();
		}
		else if(state == SlotState.SlotState_Edit || state == SlotState.SlotState_Move)
		{
			// A slot being edited or moved goes back to plain Decor when it loses focus.
			proceedToState(FarmAction.Farm_NoAction, SlotState.SlotState_Decor);
		}
	}

	/*
	 * 当用户点击农地, 延迟几秒后操作
	 */
	public void startTimer(int _time)
	{
		actionBar.setVisible(true);

		actionCover.setVisible(true);
		
		actionBar.background.setColor(ccColor3B.ccWHITE);

		// The bar's expiry, reported to timer(), applies nextState and storedAction.
		actionBar.start(_time);
	}
	
	/*
	 * 更新图标
	 */
	public void refreshImage()
	{
		if (suspended == true)
		{
			tipsLabel.setVisible(true);

			tipsImage.setVisible(true);

			// With an action stored, the tip always asks whether to cancel; otherwise it describes
			// the current state.
			if (storedAction == FarmAction.Farm_NoAction)
			{
				// 缺水/施肥/收获
				switch (state)
				{
				case SlotState_NeedWater:

					// 请问需要购买水吗
					tipsLabel.setString(GameActivity.sharedActivity()
							.getResources()
							.getString(R.string.SlotState_NeedWater));
					break;

				case SlotState_NeedFertilize:

					// 请问是否需要购买肥料
					tipsLabel.setString(GameActivity.sharedActivity()
							.getResources()
							.getString(R.string.SlotState_NeedFertilize));
					break;

				case SlotState_Mature:

					tipsLabel.setString(GameActivity.sharedActivity()
							.getResources().getString(R.string.SlotState_Mature));
					break;

				case SlotState_Empty:

					tipsLabel.setString(GameActivity.sharedActivity()
							.getResources().getString(R.string.SlotState_Empty));

					break;

				case SlotState_Sprout:
					tipsLabel.setString(GameActivity.sharedActivity()
							.getResources()
							.getString(R.string.SlotState_Sprout));
					break;
				case SlotState_Decor:
					tipsLabel.setString(GameActivity.sharedActivity()
							.getResources()
							.getString(R.string.SlotState_Decor));
					break;
				default:
					break;
				}

			}
			else
			{
				tipsLabel.setString(GameActivity.sharedActivity().getResources()
						.getString(R.string.Cancel_QuestionMark));
			}

			// Shrinks the label to fit 132 units but never enlarges it; for example, a 264-wide
			// label gets scale 0.5, and a 100-wide one keeps 1.0.
			tipsLabel.setScale(MathLib.min(
					1.0f,
					132.0f
							/ tipsLabel.getContentSize().width));

		}

		else
		{

			tipsLabel.setVisible(false);

			tipsImage.setVisible(false);

			switch (state)
			{
			case SlotState_NeedWater:
				
				// Indicators pop only while the tutorial is unfinished.
				if(!TutorialManager.sharedManager().isTutorialAllFinished())
					popIndicator(CropIndicator_Water);

				break;

			case SlotState_NeedFertilize:

				if(!TutorialManager.sharedManager().isTutorialAllFinished())
					popIndicator(CropIndicator_Fertilize);

				break;

			case SlotState_Mature:

				setSlotImage(((SeedInfo)productInfo).spriteMature());
				
				if(!TutorialManager.sharedManager().isTutorialAllFinished())
					popIndicator(CropIndicator_Harvest);

				break;

			case SlotState_Empty:

				setSlotImage(null);

				setIndicatorIcon(null);

				break;

			case SlotState_Sprout:

				// Uses the same grown-or-sprout threshold as the constructor.
				if ((waterCount + fertilizeCount) * 2 >= ((SeedInfo)productInfo).waterCount + ((SeedInfo)productInfo).fertilizeCount)
				{
					setSlotImage(((SeedInfo)productInfo).spriteGrown());
				}
				else
				{
					setSlotImage(((SeedInfo)productInfo).spriteSprout());
				}

				setIndicatorIcon(null);

				break;
			case SlotState_Decor:
				if(productInfo!=null){
					setSlotImage(((ProductInfo.DecorInfo)productInfo).spriteNormal());
					
					// The decor sprite is freshly built by spriteNormal, so the flip has to be
					// reapplied after each refresh.
					if (decorFlipped)
					{
						slotImage.setFlipX(true);
					}
				}
				break;
			case SlotState_Edit:
				if(productInfo!=null){
					setSlotImage(((ProductInfo.DecorInfo)productInfo).spriteNormal());
					
					if (decorFlipped)
					{
						slotImage.setFlipX(true);
					}
				}
				break;
			default:
				break;
			}

		}
		
		// New sprites start uncolored, so the highlight is reapplied to match the menu item's
		// selection.
		if (isSelected_)
			this.highlight();
		else
			this.unhighlight();
	}

	/*
	 * 更新最底层地块的位置
	 */
	public void updateBaseImagePosition(CGPoint pos)
	{
		// pos is the parent's position; because the base lives in the game layer, it is placed at
		// parent position plus this node's position, and the mark follows it.
		baseImage.setPosition(pos.x + getPosition().x, pos.y + getPosition().y);
		if (baseMarkImage != null)
			baseMarkImage.setPosition(baseImage.getPosition());
	}

	public void popIndicator(String _image)
	{
		// A new pop waits until the previous icon animation has finished; a null image reuses the
		// current icon.
		if (indicatorIcon == null
				|| indicatorIcon.numberOfRunningActions() <= 0)
		{
			if (_image != null)
				setIndicatorIcon(CCSprite.sprite(_image));

			if (indicatorIcon != null)
			{
				indicatorIcon.setPosition(getContentSize().width / 2,
						getContentSize().height / 2);

				CCFadeOut iconFade = CCFadeOut.action(1.0f);
				CCMoveBy iconMove = CCMoveBy.action(1.0f, CGPoint.ccp(0, 80));
				indicatorIcon.runAction(CCSpawn.actions(iconFade, iconMove));

				// requestTimer expires later and calls popIndicator(null) again, so the indicator
				// keeps repeating while the state and tutorial conditions hold.
				requestTimer.start(10L);
			}
		}
	}

	public void popCurrency(int _value, ProductInfo.Currency _currency)
	{
		currencyLabel.setPosition(getContentSize().width / 2 - 40 + 140 ,
				getContentSize().height / 2 + 10);
		// Sun and coin have their own icons; any other currency keeps the icon already set.
		if(_currency == Currency.Currency_Sun)
			setCurrencyIcon(CCSprite.sprite("image/farmslot/farmerbonussun.png"));
			else if (_currency == Currency.Currency_Coin)
		setCurrencyIcon(CCSprite.sprite("image/farmslot/farmerbonuscoins.png"));
		currencyIcon.setVisible(true);
		currencyIcon.setPosition(getContentSize().width / 2 - 40,
				getContentSize().height / 2 + 10);
		currencyLabel.setVisible(true);
		// Negative values show as-is and others get a plus sign; for example, -5 shows "-5" and 20
		// shows "+20".
		if(_value < 0)
			currencyLabel.setString(String.format("%d", _value));
		else 
			currencyLabel.setString(String.format("+%d", _value));
		CCMoveBy labelMove = CCMoveBy.action(1.0f, CGPoint.ccp(0, 100));
		CCFadeOut labelFade = CCFadeOut.action(1.0f);
		currencyLabel
				.runAction(CCSequence.actions(labelMove, labelFade));
		currencyIcon.setVisible(true);
		CCMoveBy iconMove = CCMoveBy.action(1.0f, CGPoint.ccp(0, 100));
		CCFadeOut iconFade = CCFadeOut.action(1.0f);
		// Only the icon's sequence ends in popCurrencyEnd, which hides both; the label's move and
		// fade take the same two seconds.
		CCCallFunc iconCallback = CCCallFunc.action(this,
				"popCurrencyEnd");
		currencyIcon
				.runAction(CCSequence.actions(iconMove, iconFade,
						iconCallback));
	}

	public void popCurrency(int _value)
	{
			popCurrency(_value,Currency.Currency_Coin);
	}

	public void popCurrencyEnd()
	{
		currencyLabel.stopAllActions();
		currencyIcon.stopAllActions();
		currencyLabel.setVisible(false);
		currencyIcon.setVisible(false);
	}

	public void popFarmerBonus(int _value)
	{
		
		farmerBonusIcon.setPosition(getContentSize().width / 2,
				getContentSize().height / 2 + 140);
		farmerBonusEventIcon.setPosition(getContentSize().width / 2 - 40,
				getContentSize().height / 2 + 100);
		farmerBonusEventLabel.setPosition(getContentSize().width / 2 + 100,
				getContentSize().height / 2 + 100);
		
		farmerBonusIcon.setVisible(true);
		CCMoveBy iconMove = CCMoveBy.action(1.0f, CGPoint.ccp(0, 120));
		CCFadeOut iconFade = CCFadeOut.action(1.0f);
		CCCallFunc iconCallback = CCCallFunc.action(this,
				"popFarmerBonusEnd");
		farmerBonusIcon
				.runAction(CCSequence.actions(iconMove, iconFade,
						iconCallback));
		
		farmerBonusEventIcon.setVisible(true);
		
		// A value of 0 or less (the potion bonus) centers the event icon and hides the number
		// label.
		if (_value <= 0) 
			farmerBonusEventIcon.setPosition(getContentSize().width / 2,
				getContentSize().height / 2 + 100);
		
		CCMoveBy eventIconMove = CCMoveBy.action(1.0f, CGPoint.ccp(0, 120));
		
		CCFadeOut eventIconFade = CCFadeOut.action(1.0f);
		
		farmerBonusEventIcon
				.runAction(CCSequence.actions(eventIconMove, eventIconFade));
		
		farmerBonusEventLabel.setVisible(true);
		
		if (_value > 0) 
		{
			farmerBonusEventLabel.setString(String.format("+%d", _value));
		
			CCMoveBy eventLabelMove = CCMoveBy.action(1.0f, CGPoint.ccp(0, 120));
		
			CCFadeOut eventLabelFade = CCFadeOut.action(1.0f);
		
			farmerBonusEventLabel.
				runAction(CCSequence.actions(eventLabelMove, eventLabelFade));
		}
		else 
		{
			farmerBonusEventLabel.setVisible(false);
		}
		
		
		
	}

	public void popFarmerBonusEnd()
	{
		farmerBonusIcon.stopAllActions();
		farmerBonusEventIcon.stopAllActions();
		farmerBonusEventLabel.stopAllActions();
		farmerBonusIcon.setVisible(false);
		farmerBonusEventIcon.setVisible(false);
		farmerBonusEventLabel.setVisible(false);
	}
	
	public void popRemainTime()
	{
		// Cancels any earlier pop and restores full opacity, so repeated taps restart the
		// three-second display.
		waterTimer.stopAllActions();
		fertilizeTimer.stopAllActions();
		waterTimer.setVisible(false);
		fertilizeTimer.setVisible(false);
		waterTimer.setOpacity(255);
		fertilizeTimer.setOpacity(255);

		CCSequence action = CCSequence.actions(CCDelayTime.action(3),
				CCFadeOut.action(0.5f), CCCallFunc.action(
						this, "popRemainTimeEnd"));

		if (waterTimer.state == TimerState.TimerState_Running
				&& fertilizeTimer.state == TimerState.TimerState_Running)
		{
			// When both countdowns run, only the sooner one is shown; for example, water 30
			// against fertilize 90 shows water, and a tie shows fertilize.
			if (waterTimer.remainTime < fertilizeTimer.remainTime)
			{
				waterTimer.runAction(action);
				waterTimer.setVisible(true);
			}
			else
			{
				fertilizeTimer.runAction(action);
				fertilizeTimer.setVisible(true);
			}
		}
		else if (fertilizeTimer.state == TimerState.TimerState_Running)
		{
			fertilizeTimer.runAction(action);
			fertilizeTimer.setVisible(true);
		}
		else if (waterTimer.state == TimerState.TimerState_Running)
		{
			waterTimer.runAction(action);
			waterTimer.setVisible(true);
		}
	}

	public void popRemainTimeEnd()
	{
		waterTimer.setVisible(false);
		fertilizeTimer.setVisible(false);
	}

	/*
	 * 判断是否需要浇水
	 */
	public boolean shouldWater()
	{
		// True only for a sprout that still needs waterings and whose countdown is Idle.
		return state == SlotState.SlotState_Sprout
				&& waterCount < ((SeedInfo)productInfo).waterCount
				&& waterTimer.state == TimerState.TimerState_Idle;
	}

	/*
	 * 判断是否需要施肥
	 */
	public boolean shouldFertilize()
	{
		return state == SlotState.SlotState_Sprout
				&& fertilizeCount < ((SeedInfo)productInfo).fertilizeCount
				&& fertilizeTimer.state == TimerState.TimerState_Idle;
	}

	/*
	 * 设置背景图
	 */
	public void setBaseImage(CCSprite image)
	{
		// Swapping also resizes the slot, because the content size (the tap area) is derived from
		// the base sprite.
		if (baseImage == image)
			return;

		if (baseImage != null)
		{
			farmLand.gameLayer.removeChild(baseImage, true);
			baseImage = null;
		}

		if (image != null)
		{
			baseImage = image;

			CGSize cSize = baseImage.getContentSize();
			cSize.width *= contentSizeRatio.x * G._scaleX;
			cSize.height *= contentSizeRatio.y * G._scaleY;
			this.setContentSize(cSize);

			baseImage.setAnchorPoint(0.5f, 0.5f);
			baseImage.setVisible(true);

			farmLand.gameLayer.addChild(baseImage,
					FarmLand.GameLayer.GameLayer_FarmLand.ordinal());
			// Without a parent yet, the base is placed at this node's own position.
			updateBaseImagePosition(this.getParent() == null ? CGPoint.zero()
					: this.getParent().getPosition());
		}
	}

	/*
	 * 设置背景阴影图
	 */
	public void setBaseMarkImage(CCSprite image)
	{
		// Unlike setBaseImage, this leaves the content size alone.
		if (baseMarkImage == image)
			return;

		if (baseMarkImage != null)
		{
			farmLand.gameLayer.removeChild(baseMarkImage, true);
			baseMarkImage = null;
		}

		if (image != null)
		{
			image.setAnchorPoint(0.5f, 0.5f);
			image.setVisible(true);
			farmLand.gameLayer.addChild(image,
					FarmLand.GameLayer.GameLayer_FarmLand.ordinal());

			baseMarkImage = image;

			updateBaseImagePosition(this.getParent() == null ? CGPoint.zero()
					: this.getParent().getPosition());
		}
	}

	/*
	 * 设置作物/装饰图片
	 */
	public void setSlotImage(CCSprite image)
	{
		if (slotImage == image)
			return;

		if (slotImage != null)
		{
			removeChild(slotImage, true);
			slotImage = null;
		}
		if (image != null)
		{
			// Anchored at the bottom center, slightly below the slot's middle; the edit menu is
			// then raised to the sprite's mid-height.
			image.setAnchorPoint(0.5f, 0.0f);
			image.setPosition(getContentSize().width / 2, getContentSize().height/ 2 -10*G._scaleY);
			image.setVisible(true);
			G.setScale(image);

			addChild(image, SlotLayer.SlotLayer_Crop.ordinal());
			
			editMenu.setPosition(editMenu.getPosition().x, image.getPosition().y + image.getContentSize().height / 2);
		}
		
		// Also runs for null, so passing null clears the reference after the old sprite is
		// removed.
		slotImage = image;
	}

	public void setTipsImage(CCSprite image)
	{
		if (tipsImage != null)
		{
			removeChild(tipsImage, true);
			tipsImage = null;
		}

		if (image != null)
		{
			tipsImage = image;
			tipsImage.setPosition(getContentSize().width / 2,
					getContentSize().height / 2);
			addChild(tipsImage, SlotLayer.SlotLayer_Tips.ordinal());
		}
	}

	public void setTipsLabel(CCLabel label)
	{
		if (tipsLabel != null)
		{
			// The label's parent is tipsImage, not this node, so it detaches itself.
			tipsLabel.removeFromParentAndCleanup(true);
			tipsLabel = null;
		}

		if (label != null)
		{
			tipsLabel = label;
			tipsLabel.setPosition(tipsImage.getContentSize().width / 2,
					tipsImage.getContentSize().height / 2 + 30);
			tipsImage
					.addChild(tipsLabel, SlotLayer.SlotLayer_Tips.ordinal());
		}
	}

	/*
	 * 设置状态图标设置状态提示图标 任务雪碧动画
	 */
	public void setIndicatorIcon(CCSprite _icon)
	{
		if (indicatorIcon != null)
		{
			removeChild(indicatorIcon, true);
			indicatorIcon = null;
		}

		if (_icon != null)
		{
			indicatorIcon = _icon;
			// Anchored at the bottom so the icon sits above the crop and rises from there when
			// popped.
			indicatorIcon.setAnchorPoint(0.5f, 0);
			G.setScale(indicatorIcon);
			indicatorIcon.setPosition(getContentSize().width / 2,
					getContentSize().height / 2+G._scaleY*40);
			addChild(indicatorIcon, SlotLayer.SlotLayer_Indicator.ordinal());
		}
	}
	
	/*
	 * 设置金币效果图片
	 */
	public void setCurrencyIcon(CCSprite _icon)
	{
		if (currencyIcon != null)
		{
			removeChild(currencyIcon, true);
			currencyIcon = null;
		}

		if (_icon != null)
		{
			currencyIcon = _icon;
			currencyIcon.setVisible(false);
			currencyIcon.setPosition(getContentSize().width / 2,
					getContentSize().height / 2);
			addChild(currencyIcon, SlotLayer.SlotLayer_Effect.ordinal());

		}
	}
	
	/*
	 * 设置金币效果数值标签
	 */
	public void setCurrencyLabel(CCLabel label)
	{
		if (currencyLabel != null)
		{
			removeChild(currencyLabel, true);
			currencyLabel = null;
		}

		if (label != null)
		{
			currencyLabel = label;
			currencyLabel.setPosition(getContentSize().width / 2,
					getContentSize().height / 2);
			currencyLabel.setVisible(false);
			addChild(currencyLabel, SlotLayer.SlotLayer_Effect.ordinal());
		}

	}
	
	/*
	 * 设置农场主福利图标
	 */
	public void setFarmerBonusIcon(CCSprite _icon)
	{
		if (farmerBonusIcon != null)
		{
			removeChild(farmerBonusIcon, true);
			farmerBonusIcon = null;
		}

		if (_icon != null)
		{
			farmerBonusIcon = _icon;
			farmerBonusIcon.setVisible(false);
			farmerBonusIcon.setPosition(getContentSize().width / 2,
					getContentSize().height / 2);
			addChild(farmerBonusIcon, SlotLayer.SlotLayer_Effect.ordinal());

		}
	}

	/*
	 * 设置农场主福利事件图标
	 */
	public void setFarmerBonusEventIcon(CCSprite _icon)
	{
		if (farmerBonusEventIcon != null)
		{
			removeChild(farmerBonusEventIcon, true);
			farmerBonusEventIcon = null;
		}

		if (_icon != null)
		{
			farmerBonusEventIcon = _icon;
			farmerBonusEventIcon.setVisible(false);
			farmerBonusEventIcon.setPosition(getContentSize().width / 2,
					getContentSize().height / 2);

			addChild(farmerBonusEventIcon, SlotLayer.SlotLayer_Effect.ordinal());

		}
	}
	
	/*
	 * 设置农场主福利数值标签
	 */
	public void setFarmerBonusEventLabel(CCLabel _icon)
	{
		if (farmerBonusEventLabel != null)
		{
			removeChild(farmerBonusEventLabel, true);
			farmerBonusEventLabel = null;
		}

		if (_icon != null)
		{
			farmerBonusEventLabel = _icon;
			farmerBonusEventLabel.setPosition(getContentSize().width / 2,
					getContentSize().height / 2);
			farmerBonusEventLabel.setVisible(false);
			addChild(farmerBonusEventLabel, SlotLayer.SlotLayer_Effect.ordinal());
		}
	}

	/*
	 * 设置生病图片
	 */
	public void setSickImage(CCSprite image)
	{
		if (sickImage != null)
		{
			removeChild(sickImage, true);
			sickImage = null;
		}

		if (image != null)
		{
			sickImage = image;
			sickImage.setPosition(getContentSize().width / 2,
					getContentSize().height / 2);
			sickImage.setVisible(false);
			addChild(sickImage, SlotLayer.SlotLayer_Sick.ordinal());
		}
	}

	/*
	 * 播放生病动画
	 */
	public void startSickEffect()
	{
		// Stops any running blink first, so repeated calls never stack animations.
		endSickEffect();

		sickImage.setVisible(true);

		CCFadeOut actionFadeOut = CCFadeOut.action(5.0f);
		CCFadeIn actionFadeIn = CCFadeIn.action(5.0f);
		// Fades out over 5 seconds and back in over 5, looping until endSickEffect.
		CCSequence actionSequence = CCSequence.actions(actionFadeOut,
				actionFadeIn);
		CCRepeatForever actionRepeat = CCRepeatForever.action(actionSequence);
		sickImage.runAction(actionRepeat);
	}

	/*
	 * 关闭生病动画
	 */
	public void endSickEffect()
	{
		sickImage.stopAllActions();

		sickImage.setVisible(false);
	}

	/*
	 * 播放农田特效（药水/农场主福利）：淡入、闪烁、淡出后隐藏
	 */
	public void startFarmSlotEffect(CCSprite effectBack, CCSprite effectFont)
	{
		// Each sprite gets its own action objects, as a cocos2d action instance runs on one node
		// at a time. The run lasts 2.5 seconds: a 0.5 s fade-in, five rounds of three 0.1 s tints,
		// a 0.5 s fade-out, then hide.
		effectBack.stopAllActions();
		effectBack.setVisible(true);

		CCFadeIn actionFadeIn = CCFadeIn.action(0.5f);
		CCTintTo actionTint1 = CCTintTo.action(0.1f, ccColor3B.ccc3(255, 255, 255));
		CCTintTo actionTint2 = CCTintTo.action(0.1f, ccColor3B.ccc3(250, 230, 100));
		CCTintTo actionTint3 = CCTintTo.action(0.1f, ccColor3B.ccc3(250, 240, 170));
		CCFadeOut actionFadeOut = CCFadeOut.action(0.5f);
		CCHide actionHide = CCHide.action();
		CCRepeat actionRepeat = CCRepeat.action(CCSequence.actions(actionTint1, actionTint2, actionTint3), 5);
		CCSequence actionSeq = CCSequence.actions(actionFadeIn, actionRepeat, actionFadeOut, actionHide);
		effectBack.runAction(actionSeq);

		effectFont.stopAllActions();
		effectFont.setVisible(true);

		actionFadeIn = CCFadeIn.action(0.5f);
		// Reversing the fade-in gives the closing fade-out for the front sprite.
		actionFadeOut = actionFadeIn.reverse();
		actionTint1 = CCTintTo.action(0.1f, ccColor3B.ccc3(255, 255, 255));
		actionTint2 = CCTintTo.action(0.1f, ccColor3B.ccc3(250, 230, 100));
		actionTint3 = CCTintTo.action(0.1f, ccColor3B.ccc3(250, 240, 170));
		actionHide = CCHide.action();
		actionRepeat = CCRepeat.action(CCSequence.actions(actionTint1, actionTint2, actionTint3), 5);
		actionSeq = CCSequence.actions(actionFadeIn, actionRepeat, actionFadeOut, actionHide);
		effectFont.runAction(actionSeq);
	}
	
	/*
	 * 设置药水效果背景图片
	 */
	public void setPotionEffectImageBack(CCSprite image)
	{
		if (potionEffectImageBack != null)
		{
			removeChild(potionEffectImageBack, true);
			potionEffectImageBack = null;
		}

		if (image != null)
		{
			potionEffectImageBack = image;
			
			// Anchored at the bottom so the back effect rises from the slot's center.
			potionEffectImageBack.setAnchorPoint(0.5f, 0.0f);
			
			potionEffectImageBack.setPosition(getContentSize().width / 2,
					getContentSize().height / 2);
			
			potionEffectImageBack.setVisible(false);
			
			addChild(potionEffectImageBack, SlotLayer.SlotLayer_PotionEffectBack.ordinal());
		}
	}

	/*
	 * 设置药水效果前景图片
	 */
	public void setPotionEffectImageFont(CCSprite image)
	{
		if (potionEffectImageFont != null)
		{
			removeChild(potionEffectImageFont, true);
			potionEffectImageFont = null;
		}

		if (image != null)
		{
			potionEffectImageFont = image;
			
			potionEffectImageFont.setAnchorPoint(0.5f, 0.5f);
			
			potionEffectImageFont.setPosition(getContentSize().width / 2,
					getContentSize().height / 2);
			
			potionEffectImageFont.setVisible(false);
			
			addChild(potionEffectImageFont, SlotLayer.SlotLayer_PotionEffectFont.ordinal());
		}
	}
	
	/*
	 * 设置农场主福利效果背景图片
	 */
	public void setFarmerBonusEffectImageBack(CCSprite image)
	{
		if (farmerBonusEffectImageBack != null)
		{
			removeChild(farmerBonusEffectImageBack, true);
			farmerBonusEffectImageBack = null;
		}

		if (image != null)
		{
			farmerBonusEffectImageBack = image;
			
			// Shares the potion layers, so the bonus effect draws at the same depths as the potion
			// effect.
			farmerBonusEffectImageBack.setAnchorPoint(0.5f, 0.0f);
			
			farmerBonusEffectImageBack.setPosition(getContentSize().width / 2,
					getContentSize().height / 2);
			
			farmerBonusEffectImageBack.setVisible(false);
			
			addChild(farmerBonusEffectImageBack, SlotLayer.SlotLayer_PotionEffectBack.ordinal());
		}
	}

	/*
	 * 设置农场主福利效果前景图片
	 */
	public void setFarmerBonusEffectImageFont(CCSprite image)
	{
		if (farmerBonusEffectImageFont != null)
		{
			removeChild(farmerBonusEffectImageFont, true);
			farmerBonusEffectImageFont = null;
		}

		if (image != null)
		{
			farmerBonusEffectImageFont = image;
			
			farmerBonusEffectImageFont.setAnchorPoint(0.5f, 0.5f);
			
			farmerBonusEffectImageFont.setPosition(getContentSize().width / 2,
					getContentSize().height / 2);
			
			farmerBonusEffectImageFont.setVisible(false);
			
			addChild(farmerBonusEffectImageFont, SlotLayer.SlotLayer_PotionEffectFont.ordinal());
		}
	}
	
	
	/*
	 * 控制农场开关
	 */
	public void setIsEnabled(boolean enabled)
	{
		// Disabling also runs deselect, clearing the suspended tip and leaving Edit or Move.
		super.setIsEnabled(enabled);

		if (!enabled)
		{
			deselect();
		}
	}

	/*
	 * 设置位置
	 */
	public void setPosition(CGPoint position)
	{
		// Keeps the game-layer base sprites aligned with the slot.
		super.setPosition(position);

		updateBaseImagePosition(this.getParent() == null ? CGPoint.zero()
				: this.getParent().getPosition());
	}

	/*
	 * 替换产品
	 */
	public void setProductInfo(ProductInfo _info)
	{
		// Net effect: productInfo becomes _info, or null when _info is null.
		if (this.productInfo != null)
		{
			productInfo = null;
		}
		if (_info != null)
		{
			this.productInfo = _info;
		}
	}

	/*
	 * 定时器时间到期通知
	 */
	@Override
	public void timer(Object _sender, long _duration)
	{
		if (_sender == actionBar)
		{
			// Both values are copied because proceedToState clears storedAction and may change
			// state before the bonus runs.
			FarmAction farmerAction = storedAction;
			SlotState farmSlotNextState = nextState;
			
			isDoFarmerBonus = true;
			// The flag is set to true first, so only a failed purchase inside proceedToState can
			// skip the bonus.
			proceedToState(storedAction, nextState);
			
			actionBar.setVisible(false);
			
			actionCover.setVisible(false);
			
			if(isDoFarmerBonus)doFarmerBonus(farmerAction, farmSlotNextState);
		}
		else if (_sender == requestTimer)
		{
			// The indicator loop stops once the tutorial is all finished or the state no longer
			// calls for it.
			if (!TutorialManager.sharedManager().isTutorialAllFinished()){
				
				switch (state)
				{
				case SlotState_NeedWater:
					popIndicator(null);
					break;

				case SlotState_NeedFertilize:
					popIndicator(null);
					break;

				case SlotState_Move:
					popIndicator(null);
					break;
				default:
					break;
				}
			}
		}
	}
	
	public void moveDecorFinish()
	{
		// Called on the source slot after its decor has been copied to the drop target.
		proceedToState(FarmAction.Farm_NoAction, SlotState.SlotState_Empty);
	}
	
	public void startIndicateDecor(FarmSlot _source)
	{
		// Only empty slots preview a moving decor: they show the source's sprite and blink it.
		if(state == SlotState.SlotState_Empty)
		{
			stopAllActions();
			
			decorSource = _source;
			
			CCSprite decorSprite = ((ProductInfo.DecorInfo)decorSource.productInfo).spriteNormal();
			
			setSlotImage(decorSprite);
			
			CCFadeIn actionFadeIn = CCFadeIn.action(0.5f);
			CCFadeOut actionFadeOut = actionFadeIn.reverse(); 
			CCSequence actionSeq = CCSequence.actions(actionFadeIn, actionFadeOut);
			runAction(CCRepeatForever.action(actionSeq));
		}
	}
	
	public void stopIndicateDecor()
	{
		if (decorSource != null)
		{
			decorSource = null;
			
			stopAllActions();
			
			// With state Empty, refreshImage removes the preview sprite.
			refreshImage();
		}
		
	}

	public CGRect rect(){
		return super.rect();
	}
	
	/*
	 * 农场编辑菜单-移动: 点击Edit-》Move后再次点击要放置的地块或草丛
	 */
	@Override
	public void editMenuTriggerMove(Object _sender)
	{
		delegate.moveFarmSlot(this);
		proceedToState(FarmAction.Farm_NoAction, SlotState.SlotState_Move);
	}

	/*
	 * 农场编辑菜单-方向
	 */
	@Override
	public void editMenuTriggerRotate(Object _sender)
	{
		// The flip is applied and redrawn before the return to Decor, which also hides the edit
		// menu.
		decorFlipped = !decorFlipped;
		refreshImage();
		
		delegate.rotateFarmSlot(this);
		G.playEffect(R.raw.sfx_ui_general_008);
		proceedToState(FarmAction.Farm_NoAction, SlotState.SlotState_Decor);
	}
	
	/*
	 * 农场编辑菜单-删除
	 */
	@Override
	public void editMenuTriggerDelete(Object _sender)
	{
		// Only the delegate is called; the slot's state is left for the receiver to change.
		delegate.deleteFarmSlot(this);
	}
	
	/**
	 * Maps each state to the action a tap would normally perform; Edit and Move give
	 * Farm_NoAction.
	 */
	public Farm.FarmAction actionRequired(){
		// 返回该农田下次最接近的操作，包括浇水、施肥、收获、（交互需要时）打开种子库。
		switch (state)
		{
		case SlotState_Empty:
			switch (farm.farmType)
			{
			case FarmType_All:
				return Farm.FarmAction.Farm_Seed;
			case FarmType_Decor:
				return Farm.FarmAction.Farm_Decor;
			default:
				return Farm.FarmAction.Farm_NoAction;
			}
			
		case SlotState_NeedWater:
			return Farm.FarmAction.Farm_Water;
		case SlotState_NeedFertilize:
			return Farm.FarmAction.Farm_Fertilize;
		case SlotState_Mature:
			return Farm.FarmAction.Farm_Harvest;
		case SlotState_Decor:
			return Farm.FarmAction.Farm_Edit;
		case SlotState_Sprout:
			return Farm.FarmAction.Farm_Potion;
			
			
		}
		
		return Farm.FarmAction.Farm_NoAction;
	}
	
	public FarmSlotData data()
	{
		FarmSlotData slotData = new FarmSlotData();
		
		// Edit and Move are saved as Decor, so a reload never reopens a slot in an editing mode.
		switch(state){
		case SlotState_NeedWater:
		case SlotState_NeedFertilize:
		case SlotState_Mature:
		case SlotState_Empty:
		case SlotState_Sprout:
			slotData.state = state;
			break;
		case SlotState_Decor:
		case SlotState_Edit:
		case SlotState_Move:
			slotData.state = SlotState.SlotState_Decor;
			break;
		}
		slotData.slotIndex = slotIndex;
		slotData.positionIndex = positionIndex;
		slotData.productKey = productInfo == null ? null : productInfo.key;
		slotData.waterCount = waterCount;
		slotData.fertilizeCount = fertilizeCount;
		// The remaining times are read from the live countdowns at the moment of the call.
		slotData.waterRemainTime = waterTimer.remainTime;
		slotData.fertilizeRemainTime = fertilizeTimer.remainTime;
		slotData.decorFlipped = decorFlipped;
		slotData.storedAction = storedAction;
		
		return slotData;
	}
	
	@Override
	public void saveGameData()
	{
	}

	@Override
	public void gameResignActive()
	{
		Log.d("DBG", "FarmSlot gameResignActive");
	}

	@Override
	public void gameBecomeActive()
	{
		// Brings each countdown up to date after the app returns to the foreground.
		requestTimer.updateRemainTime();
		if (sickTimer != null)
			sickTimer.updateRemainTime();
		waterTimer.updateRemainTime();
		fertilizeTimer.updateRemainTime();
	}

	@Override
	public boolean doesOpacityModifyRGB()
	{
		return false;
	}

	/**
	 * Opacity and color go to the crop or decor sprite, so slotImage must be non-null when these
	 * are called.
	 */
	@Override
	public void setOpacity(int opacity)
	{
		slotImage.setOpacity(opacity);
	}

	@Override
	public void setOpacityModifyRGB(boolean modify)
	{
	}

	@Override
	public void setColor(ccColor3B color)
	{
		slotImage.setColor(color);
	}

	@Override
	public int getOpacity()
	{
		return slotImage.getOpacity();
	}

	@Override
	public ccColor3B getColor()
	{
		return slotImage.getColor();
	}
}
