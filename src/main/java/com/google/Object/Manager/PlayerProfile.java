/*
 * Holds the player's coin, sun and xp balances, day count, title, owned farms and decor, and
 * stored item counts as one shared cocos2d node. The three balances live in PointHandler children,
 * and their update callbacks are passed on to each registered PlayerProfileDelegate; xp updates
 * also work out the title again, along with the four timing values that come with it. loadProfile
 * copies state out of GameState and saveProfile copies it back, and GameState calls the latter
 * through saveGameData. Purchases must first pass FarmerMarket, then are charged, then are
 * announced. endDay rolls the extra bonuses and advances the day; startNextDay pays the bonuses,
 * zeroes the daily counters and persists.
 */
package com.google.Object.Manager;

import android.util.Log;
import android.widget.Toast;

import com.google.Control.CCMenuItemFarm;
import com.google.Control.SimpleTimer;
import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.HelloKittysGarden.NotificationCenter;
import com.google.Object.Farmer;
import com.google.Object.FarmerMarket;
import com.google.Object.ProductInfo;
import com.google.Object.ProductInfo.Currency;
import com.google.Object.ProductInfo.DecorInfo;
import com.google.Object.ProductInfo.FarmInfo;
import com.google.Object.ProductInfo.ProductType;
import com.google.Object.ProductInfo.SeedInfo;
import com.google.Object.Manager.TutorialManager.TutorialIndex;
import com.google.Object.Manager.TutorialManager.TutorialManagerDelegate.TMDOption;
import com.lorrario.google.helloKittyGarden.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import muneris.android.core.Muneris;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.utils.PlistParser;
import org.cocos2d.utils.javolution.MathLib;

/**
 * Registers itself with IAPManager, TutorialManager and GameState in the constructor, and only
 * release (through purgeSharedManager) unregisters it.
 */
public class PlayerProfile extends CCNode implements GameState.GameStateDelegate,
		PointHandler.PointHandlerDelegate, IAPManager.IAPManagerDelegate, TutorialManager.TutorialManagerDelegate,
		SimpleTimer.TimerDelegate
{
	/**
	 * Kinds of reward that obtainBonus adds to the pending bonusCoin and bonusXp, which are paid
	 * out by startNextDay rather than at once.
	 */
	public enum BonusIndex
	{
		Bonus_PlantAllSlot,

		Bonus_Harvest16Crops,

		Bonus_BuyFarm,
		Bonus_BuyHouse,

		Bonus_NewTitle,
	}

	/**
	 * Every callback passes this profile as the sender; callers register with addDelegate, which
	 * ignores a listener already in the list.
	 */
	public static interface PlayerProfileDelegate
	{
		public void playerProfileUpdatedCoin(Object _sender, int _coin);

		public void playerProfileUpdatedSun(Object _sender, int _sun);

		public void playerProfileUpdateDay(Object _sender, int _day);

		public void playerProfileUpdateXp(Object _sender, int _xp);

		public void playerProfileUpdateTitle(Object _sender, String _title);

		public void playerProfileUpdatedSeeding(Object _sender, float _time);

		public void playerProfileUpdatedWatering(Object _sender, float _time);

		public void playerProfileUpdatedFertilizing(Object _sender, float _time);

		public void playerProfileUpdatedHarvesting(Object _sender, float _time);

		public void playerProfileFailedFetchProduct(Object _sender, ProductInfo _info);

		public void playerProfileFailedBuyProduct(Object _sender, ProductInfo _info);

		public void playerProfileBuyProduct(Object _sender, ProductInfo _info);

		public void playerProfileUpdateDecor(Object _sender, ProductInfo _info, int _count);

		public void playerProfileUpdateFarmerList(Object _sender, ArrayList<Farmer> _list);

		public void playerProfileHoldProduct(Object _sender, ProductInfo _info);

		public void playerProfileUseProduct(Object _sender, ProductInfo _info);

		public void playerProfileChangeHouse(Object _sender, DecorInfo _info);

		public void playerProfileChangeFarm(Object _sender, FarmInfo _info);

		public void playerProfileTJFeaturedApp(Object _sender, boolean isEnable);

		public void playerProfileTJOfferWall(Object _sender, boolean isEnable);

		public void playerProfileFlurryVideo(Object _sender, boolean isEnable);

		public void resetPlayerProfile(Object _sender);
	}

	/**
	 * Created lazily by sharedProfile and dropped by purgeSharedManager, after which the next
	 * sharedProfile call builds a new instance that reloads from GameState.
	 */
	private static PlayerProfile mInstance = null;

	/**
	 * preBuyProduct and the failed-purchase branch of buyProduct loop over a copy of this list, so
	 * those callbacks can add or remove listeners; every other loop here walks the live list.
	 */
	ArrayList<PlayerProfileDelegate> delegateList = new ArrayList<PlayerProfile.PlayerProfileDelegate>();

	/**
	 * Balances are always read through finalPoint(), and pointHandlerUpdated tells which balance
	 * changed by comparing its sender with these three references.
	 */
	PointHandler coin;
	PointHandler sun;
	PointHandler xp;
	/**
	 * Started for 30 when a purchase transaction begins; IAPManagerSucceed and IAPManagerFailed
	 * both reset it, and if it fires it posts LOADING_STOP.
	 */
	SimpleTimer IAPTimer;

	int day;
	/**
	 * Null until the first refreshTitle; afterwards it always holds an element of titles, so it
	 * can be compared by identity.
	 */
	TitleInfo title;
	public boolean tjEnableFeaturedApp;
	public boolean tjEnableOfferWall;
	public boolean flurryVideoflag;

	/**
	 * Copied from the current title every time the title changes, and saved to GameState by
	 * saveProfile.
	 */
	public float seedingTime;
	public float wateringTime;
	public float fertilizingTime;
	public float harvestingTime;

	/**
	 * Set only when FarmerMarket accepts it in holdProduct; buyHoldingProduct and
	 * useHoldingProduct act on it, and its key is persisted.
	 */
	public ProductInfo holdingProduct;

	/**
	 * convertCurrency trades ConvertSun sun for ConvertCoin coin in one step.
	 */
	public static final int ConvertCoin = 500;
	public static final int ConvertSun = 10;

	/**
	 * Daily counters, zeroed by startNextDay; dailyCoinEarned grows only through gainCoin.
	 */
	public int dailyCoinEarned;
	public int dailyCropHarvested;
	public int dailyXpEarned;

	/**
	 * Pending bonus built up by obtainBonus and saved with the profile; the Extra fields are
	 * rolled again each endDay and are not saved.
	 */
	public int bonusCoin;
	int bonusCoinExtra;

	int bonusXp;
	int bonusXpExtra;

	/**
	 * Sorted by ascending xp threshold in loadTitleDict; both nextTitle methods and the level
	 * count in refreshTitle rely on that order.
	 */
	ArrayList<TitleInfo> titles;
	ArrayList<FarmInfo> purchasedFarm;
	public ArrayList<DecorInfo> purchasedDecor;
	/**
	 * Maps a product key to how many are held in storage, for ornaments and potions alike.
	 */
	public HashMap<String, Integer> storedDecor;

	public ArrayList<Farmer> currentFarmers;

	public FarmInfo currentFarm;
	public FarmInfo changingFarm;

	public DecorInfo currentHouse;

	public static final int BonusCoinPlantAllSlot = 5; // Plant All Slot
	/**
	 * Inclusive range passed to MathLib.random in endDay for the extra coin bonus.
	 */
	public static final int BonusCoinRandomMin = 1;
	public static final int BonusCoinRandomMax = 15;

	public static final int BonusCoinBuyFarm = 20;
	public static final int BonusCoinBuyHouse = 20;
	public static final int BonusCoinNewTitle = 50;

	public static final int BonusXpPlantAllSlot = 1; // Plant All Slot
	/**
	 * With both bounds 0, the extra xp rolled in endDay is 0.
	 */
	public static final int BonusXpRandomMin = 0;
	public static final int BonusXpRandomMax = 0;

	public static final int BonusXpBuyFarm = 3;
	public static final int BonusXpBuyHouse = 3;
	public static final int BonusXpNewTitle = 5;

	/**
	 * Lets Bonus_PlantAllSlot pay only once between two startNextDay calls.
	 */
	boolean allSlotOccupy;
	/**
	 * Running harvest total, incremented by harvestCrop and saved with the profile; startNextDay
	 * does not touch it.
	 */
	int harvestedCount;

	/**
	 * Action names reported through Muneris.actionComplete when certain seeds are harvested or a
	 * second farm is bought.
	 */
	String TAPJOY_PPA_HARVEST = "harvest";
	String TAPJOY_PPA_MUSHROOM = "plantMushroom";
	String TAPJOY_SHARE_ON_FACEBOOK = "shareOnFacebook";
	String TAPJOY_PPA_PURCHASE_FARM = "purchaseFarm";
	String TAPJOY_PPA_PLANT_CORN = "plantCorn";
	String TAPJOY_PPA_PLANT_PUMPKINS = "plantPumpkins";

	/**
	 * Incremented by endDay; nothing in this class reads or saves it.
	 */
	int consecutiveDayCount;

	/**
	 * The first call runs the constructor, which reads GameState, FarmerMarket and the title
	 * plist, so those must be ready by then.
	 */
	public static PlayerProfile sharedProfile()
	{
		if (mInstance == null)
		{
			mInstance = new PlayerProfile();
		}

		return mInstance;
	}

	public static void purgeSharedManager()
	{
		if (mInstance != null)
		{
			mInstance.release();
			mInstance = null;
		}
	}

	/**
	 * Drops the collections and unregisters from IAPManager, TutorialManager and GameState.
	 */
	private void release()
	{
		if (purchasedFarm != null)
		{
			purchasedFarm.clear();
			purchasedFarm = null;
		}

		if (purchasedDecor != null)
		{
			purchasedDecor.clear();
			purchasedDecor = null;
		}

		if (storedDecor != null)
		{
			storedDecor = null;
		}

		if (currentFarmers != null)
		{
			currentFarmers.clear();
			currentFarmers = null;
		}

		IAPManager.sharedManager().removeDelegate(this);
		TutorialManager.sharedManager().removeDelegate(this);
		GameState.sharedGameState().removeDelegate(this);
	}

	/**
	 * One row of the title plist: display text, icon name, the xp needed, and the four timing
	 * values that come with the title.
	 */
	static public class TitleInfo
	{
		public String title;
		public String icon;

		public int threshold;
		public float seedingTime;
		public float wateringTime;
		public float fertilizingTime;
		public float harvestingTime;

		/**
		 * Orders titles by threshold only; for example, thresholds 100 and 250 give -1, and equal
		 * thresholds give 0.
		 */
		public int compare(TitleInfo _other)
		{
			return (this.threshold == _other.threshold) ? 0 : (this.threshold > _other.threshold) ? 1 : -1;
		}
	}

	/**
	 * The order matters here: loadTitleDict must fill titles, and the handlers and lists must
	 * exist, before loadProfile, which restarts the handlers, clears the lists and calls
	 * refreshTitle.
	 */
	public PlayerProfile()
	{
		IAPManager.sharedManager().addDelegate(this);
		TutorialManager.sharedManager().addDelegate(this);
		GameState.sharedGameState().addDelegate(this);

		// The timer is added as a child node, and so are the three point handlers below.
		IAPTimer = SimpleTimer.timer();
		IAPTimer.delegate = this;
		this.addChild(IAPTimer);

		// initialize other variables
		tjEnableFeaturedApp = false;
		tjEnableOfferWall = false;
		flurryVideoflag = false;

		// Coin and sun have a floor of 0; xp below gets no floor.
		coin = new PointHandler(0);
		coin.delegate = this;
		coin.minPoint = 0;
		coin.enableMin = true;
		// Starting step per add; gainCoin later recomputes coin's step from the size of each gain.
		coin.pointPerAdd = 100;
		this.addChild(coin);

		sun = new PointHandler(0);
		sun.delegate = this;
		sun.minPoint = 0;
		sun.enableMin = true;
		sun.pointPerAdd = 25;
		this.addChild(sun);

		xp = new PointHandler(0);
		xp.delegate = this;
		xp.pointPerAdd = 25;
		this.addChild(xp);

		bonusCoinExtra = 0;
		bonusXpExtra = 0;

		loadTitleDict();

		purchasedFarm = new ArrayList<FarmInfo>();
		purchasedDecor = new ArrayList<DecorInfo>();
		storedDecor = new HashMap<String, Integer>();

		currentFarmers = null;

		loadProfile();
	}

	/**
	 * Each plist entry's "title" is the name of a string resource, so the shown title is the
	 * localized text; the four timing values go through toString so that both integer and real
	 * plist values parse.
	 */
	public void loadTitleDict()
	{
		titles = new ArrayList<PlayerProfile.TitleInfo>();

		ArrayList<Object> titleList = PlistParser.parseArray(G._getPlist("TitleConfig"));
		for (Object obj : titleList)
		{
			HashMap<String, Object> titleConfig = (HashMap<String, Object>) obj;
			TitleInfo info = new TitleInfo();

			// getIdentifier returns 0 for an unknown name, and getString(0) then throws
			// Resources.NotFoundException, so every title name must exist as a string resource.
			int resID = GameActivity
					.sharedActivity()
					.getResources()
					.getIdentifier((String) titleConfig.get("title"), "string",
							GameActivity.sharedActivity().getPackageName());
			info.title = GameActivity.sharedActivity().getResources().getString(resID);
			info.icon = (String) titleConfig.get("icon");
			info.threshold = (Integer) (titleConfig.get("xp"));
			info.seedingTime = Float.valueOf(titleConfig.get("seedingTime").toString());
			info.wateringTime = Float.valueOf(titleConfig.get("wateringTime").toString());
			info.fertilizingTime = Float.valueOf(titleConfig.get("fertilizingTime").toString());
			info.harvestingTime = Float.valueOf(titleConfig.get("harvestingTime").toString());

			titles.add(info);
		}

		// Ascending order lets nextTitle(int) stop at the first threshold above the given xp.
		Collections.sort(titles, new Comparator<PlayerProfile.TitleInfo>() {
			@Override
			public int compare(PlayerProfile.TitleInfo _lhs, PlayerProfile.TitleInfo _rhs)
			{
				return _lhs.compare(_rhs);
			}
		});
	}

	/**
	 * Fills GameState's fields only; writing them to storage is left to GameState's own calls,
	 * such as writePlayerProfile and saveGameData.
	 */
	public void saveProfile()
	{
		GameState gameState = GameState.sharedGameState();

		// Without a current farm nothing is copied, so GameState keeps whatever it held before.
		if (currentFarm == null)
		{
			Log.d("DBG", "Save Profile Skipped");
			return;
		}

		Log.d("DBG", "Save Profile");

		// Products are stored by key, and loadProfile turns the keys back into objects through
		// FarmerMarket.
		ArrayList<String> purchasedFarmKey = new ArrayList<String>();
		for (FarmInfo info : purchasedFarm)
		{
			purchasedFarmKey.add(info.key);
		}

		ArrayList<String> purchasedDecorKey = new ArrayList<String>();
		for (DecorInfo info : purchasedDecor)
		{
			purchasedDecorKey.add(info.key);
		}

		gameState.currentCoin = currentCoin();
		gameState.currentSun = currentSun();
		gameState.currentXp = xp.finalPoint();
		gameState.currentDay = currentDay();

		gameState.currentFarmKey = currentFarm != null ? currentFarm.key : null;
		gameState.currentHouseKey = currentHouse != null ? currentHouse.key : null;

		gameState.seedingTime = seedingTime;
		gameState.wateringTime = wateringTime;
		gameState.fertilizingTime = fertilizingTime;
		gameState.harvestingTime = harvestingTime;

		gameState.holdingProductKey = holdingProduct != null ? holdingProduct.key : null;

		gameState.purchasedFarmKey = purchasedFarmKey;
		gameState.purchasedDecorKey = purchasedDecorKey;
		// Unlike the key lists, the map object itself is handed over rather than a copy, so
		// GameState and this profile share it afterwards.
		gameState.storedDecorDict = storedDecor;

		gameState.dailyCoinEarned = this.dailyCoinEarned;
		gameState.dailyCropHarvested = this.dailyCropHarvested;
		gameState.dailyXpEarned = this.dailyXpEarned;

		gameState.bonusCoin = this.bonusCoin;
		gameState.bonusXp = this.bonusXp;

		gameState.allSlotOccupy = this.allSlotOccupy;
		gameState.harvestedCount = this.harvestedCount;

	}

	/**
	 * Overwrites all in-memory state with GameState's values; both purchase lists are rebuilt from
	 * keys through FarmerMarket.getProductInfo.
	 */
	public void loadProfile()
	{
		GameState gameState = GameState.sharedGameState();

		// restart sets each handler directly to the saved value, unlike addPoint, which the rest
		// of this class uses for changes.
		coin.restart(gameState.currentCoin);
		sun.restart(gameState.currentSun);
		xp.restart(gameState.currentXp);
		day = gameState.currentDay;

		FarmerMarket _market = FarmerMarket.sharedMarket();

		currentFarm = (FarmInfo) _market.getProductInfo(gameState.currentFarmKey);
		currentHouse = (DecorInfo) _market.getProductInfo(gameState.currentHouseKey);

		this.dailyCoinEarned = gameState.dailyCoinEarned;
		this.dailyCropHarvested = gameState.dailyCropHarvested;
		this.dailyXpEarned = gameState.dailyXpEarned;

		this.bonusCoin = gameState.bonusCoin;
		this.bonusXp = gameState.bonusXp;

		this.allSlotOccupy = gameState.allSlotOccupy;
		this.harvestedCount = gameState.harvestedCount;

		holdingProduct = FarmerMarket.sharedMarket().getProductInfo(gameState.holdingProductKey);

		purchasedFarm.clear();
		purchasedDecor.clear();

		for (String key : gameState.purchasedFarmKey)
		{
			purchasedFarm.add((FarmInfo) FarmerMarket.sharedMarket().getProductInfo(key));
		}

		for (String key : gameState.purchasedDecorKey)
		{
			purchasedDecor.add((DecorInfo) FarmerMarket.sharedMarket().getProductInfo(key));
		}

		storedDecor.clear();
		storedDecor.putAll(gameState.storedDecorDict);

		// Runs last so that the title is derived from the restored xp; because a load is not a
		// rise from a set title, it adds no new-title bonus even if the title changes.
		refreshTitle();
	}

	/**
	 * The order is: announce RESET_DATA_BEGIN, reset GameState, reload from it, notify listeners,
	 * save, then announce RESET_DATA_FINISH, so listeners see the reset values.
	 */
	public void resetProfile()
	{
		NotificationCenter.defaultCenter().postNotificationName("RESET_DATA_BEGIN", null);

		GameState.sharedGameState().resetGameData();
		this.loadProfile();

		for (PlayerProfileDelegate delegate : delegateList)
		{
			delegate.resetPlayerProfile(this);
		}

		GameState.sharedGameState().saveGameData();

		NotificationCenter.defaultCenter().postNotificationName("RESET_DATA_FINISH", null);
	}

	public void addDelegate(PlayerProfileDelegate _delegate)
	{
		if (!delegateList.contains(_delegate))
		{
			delegateList.add(_delegate);
		}
	}

	public void removeDelegate(PlayerProfileDelegate _delegate)
	{
		if (delegateList.contains(_delegate))
		{
			delegateList.remove(_delegate);
		}
	}

	/**
	 * Adds _days to the day count and rolls a new extra coin bonus in [1, 15]; for example, a roll
	 * of 7 makes bonusCoin() report the saved bonus plus 7.
	 */
	public void endDay(int _days)
	{
		consecutiveDayCount++;

		int base = MathLib.random(BonusCoinRandomMin, BonusCoinRandomMax);
		int multiply = 0;
		bonusCoinExtra = base + multiply;

		base = MathLib.random(BonusXpRandomMin, BonusXpRandomMax);
		multiply = 0;
		bonusXpExtra = base + multiply;

		day += _days;
		for (PlayerProfileDelegate delegate : delegateList)
		{
			delegate.playerProfileUpdateDay(this, day);
		}
	}

	public void startNextDay()
	{
		// The bonuses are taken and zeroed before they are paid: xp paid here can reach a new
		// title, whose bonus then waits for the next day instead of being zeroed with these.
		int payCoin = bonusCoin + bonusCoinExtra;
		int payXp = bonusXp + bonusXpExtra;
		bonusCoin = 0;
		bonusXp = 0;
		coin.addPoint(payCoin);
		xp.addPoint(payXp);

		dailyCoinEarned = 0;
		dailyCropHarvested = 0;
		dailyXpEarned = 0;
		allSlotOccupy = false;

		// Each milestone event is logged at most once, guarded by a flag kept in GameState.
		if (day == 25)
		{
			if (!GameState.sharedGameState().flurryEventPlay25Day)
			{
				GameState.sharedGameState().flurryEventPlay25Day = true;
				GameActivity.sharedActivity().logEvent("play", "days", "25");
			}
		}
		else if (day == 50)
		{
			if (!GameState.sharedGameState().flurryEventPlay50Day)
			{
				GameState.sharedGameState().flurryEventPlay50Day = true;
				GameActivity.sharedActivity().logEvent("play", "days", "50");
			}
		}
		else if (day == 100)
		{
			if (!GameState.sharedGameState().flurryEventPlay100Day)
			{
				GameState.sharedGameState().flurryEventPlay100Day = true;
				GameActivity.sharedActivity().logEvent("play", "days", "100");
			}
		}

		// Persists right after the payout and the reset of the daily counters, so a restart cannot
		// pay the same bonus twice.
		GameState.sharedGameState().writePlayerProfile();
		GameState.sharedGameState().saveGameData();
	}

	/**
	 * Pays the seed's harvestProfit in its own currency, counts the harvest both daily and in
	 * total, then adds its xp; the xp change reaches refreshTitle through pointHandlerUpdated.
	 */
	public void harvestCrop(SeedInfo _seedInfo)
	{
		gainCurrency(_seedInfo.currency, _seedInfo.harvestProfit);
		dailyCropHarvested++;
		harvestedCount++;

		obtainBonus(BonusIndex.Bonus_Harvest16Crops);
		xp.addPoint(_seedInfo.xp);
		dailyXpEarned += _seedInfo.xp;

		// Only these four seed keys report an action; other seeds skip this chain.
		if (_seedInfo.key.equals("se014"))
		{
			Muneris.actionComplete(TAPJOY_PPA_HARVEST);
		}
		else if (_seedInfo.key.equals("se018"))
		{
			Muneris.actionComplete(TAPJOY_PPA_PLANT_CORN);
		}
		else if (_seedInfo.key.equals("se050"))
		{
			Muneris.actionComplete(TAPJOY_PPA_MUSHROOM);
		}
		else if (_seedInfo.key.equals("se004"))
		{
			Muneris.actionComplete(TAPJOY_PPA_PLANT_PUMPKINS);
		}

		// The keys of a set are unique, so each harvest adds at most one request, and only when
		// the seed's key is a quest collection key.
		Set<String> keys = QuestManager.sharedManager().questCollectDict.keySet();
		Iterator<String> i = keys.iterator();

		while (i.hasNext())
		{
			final String seedKey = i.next();
			if (_seedInfo.key.equals(seedKey))
			{
				QuestManager.sharedManager().addQuestRequest(seedKey, 1);
			}
		}
	}

	/**
	 * Adds to the pending bonus only; nothing is paid until startNextDay.
	 */
	public void obtainBonus(BonusIndex _index)
	{
		switch (_index)
		{
		case Bonus_PlantAllSlot:
			// For example, filling every slot twice in one day adds 5 coin and 1 xp once; the flag
			// resets at startNextDay.
			if (!allSlotOccupy)
			{
				allSlotOccupy = true;
				bonusCoin += BonusCoinPlantAllSlot;
				bonusXp += BonusXpPlantAllSlot;
			}
			break;
		case Bonus_Harvest16Crops:
			if ((dailyCropHarvested > 0) && (dailyCropHarvested % 16 == 0))
			{
			}
			break;
		// The farm, house and title bonuses add up on every call; two farms bought in one day
		// queue 40 coin and 6 xp.
		case Bonus_BuyFarm:
			bonusCoin += BonusCoinBuyFarm;
			bonusXp += BonusXpBuyFarm;
			break;
		case Bonus_BuyHouse:
			bonusCoin += BonusCoinBuyHouse;
			bonusXp += BonusXpBuyHouse;
			break;
		case Bonus_NewTitle:
			bonusCoin += BonusCoinNewTitle;
			bonusXp += BonusXpNewTitle;
			break;
		default:
			break;
		}
	}

	/**
	 * Currencies other than coin and sun are ignored.
	 */
	public void gainCurrency(Currency _currency, int _value)
	{
		switch (_currency)
		{
		case Currency_Coin:
			gainCoin(_value);
			break;
		case Currency_Sun:
			gainSun(_value);
			break;
		default:
			break;
		}
	}

	public void gainCoin(int _value)
	{
		gainCoin(_value, true);
	}

	/**
	 * Uses queuePoint rather than addPoint, then sets the step so the gap is covered in about ten
	 * steps; a gap of 250 between finalPoint and currentPoint gives a step of 25, and a gap of 5
	 * gives the floor of 1.
	 */
	public void gainCoin(int _value, boolean _isSFX)
	{
		dailyCoinEarned += _value;
		coin.queuePoint(_value);

		int frameUse = 10;
		int coinChangeTotal = MathLib.abs(coin.finalPoint() - coin.currentPoint);
		coin.pointPerAdd = MathLib.max(1, coinChangeTotal / frameUse);

		if (_isSFX)
			G.playEffect(R.raw.sfx_farm_010);
	}

	public void gainSun(int _value)
	{
		sun.addPoint(_value);

		G.playEffect(R.raw.sfx_farm_010);
	}

	/**
	 * Returns false without any change for a currency other than coin or sun.
	 */
	public boolean lossCurrency(Currency _currency, int _value)
	{
		boolean result = false;

		switch (_currency)
		{
		case Currency_Coin:
			result = lossCoin(_value);
			break;
		case Currency_Sun:
			result = lossSun(_value);
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Checks against finalPoint, so changes not yet shown count; with 40 coin a cost of 50 fails
	 * and changes nothing, while a cost of 40 succeeds and leaves 0.
	 */
	public boolean lossCoin(int _value)
	{
		boolean ret = false;
		if (coin.finalPoint() >= _value)
		{
			coin.addPoint(-_value);
			G.playEffect(R.raw.sfx_farm_009);

			ret = true;
		}

		return ret;
	}

	public void earnCoin(int _value)
	{
		sun.addPoint(_value);
		G.playEffect(R.raw.sfx_farm_009);
	}

	public boolean lossSun(int _value)
	{
		boolean ret = false;
		if (sun.finalPoint() >= _value)
		{
			sun.addPoint(-_value);
			G.playEffect(R.raw.sfx_farm_009);

			ret = true;
		}

		return ret;
	}

	/**
	 * For example, 12 sun becomes 2 sun and 500 more coin; with 9 sun it returns false and nothing
	 * changes.
	 */
	public boolean convertCurrency()
	{
		boolean result = false;

		if (sun.finalPoint() >= ConvertSun)
		{
			coin.addPoint(ConvertCoin);
			sun.addPoint(-ConvertSun);

			G.playEffect(R.raw.sfx_farm_010);

			result = true;
		}

		return result;
	}

	public void gainXp(int _value)
	{
		xp.addPoint(_value);
	}

	/**
	 * Returns the last title whose threshold is at or below xpValue, or null if xpValue is below
	 * the first one; with thresholds 0, 100 and 300, an xp of 150 gives the title at 100.
	 */
	public TitleInfo nextTitle(int xpValue)
	{
		TitleInfo newTitle = null;

		for (TitleInfo info : titles)
		{
			if (info.threshold > xpValue)
			{
				break;
			}

			newTitle = info;
		}

		return newTitle;
	}

	/** Refresh title from the current xp and update seeding time. If it isn't
	 * equal to the last title, then return true. Otherwise return false. */
	public boolean refreshTitle()
	{
		boolean changed = false;

		TitleInfo newTitle = nextTitle(xp.finalPoint());

		// Titles are compared by identity, which works because every TitleInfo comes from the
		// titles list. title starts null, so the first call after construction always counts as a
		// change; only a rise from a set title, not a load, adds the new-title bonus.
		if (newTitle != title)
		{
			changed = true;
			boolean promoted = title != null && newTitle.threshold > title.threshold;
			title = newTitle;

			if (promoted)
				obtainBonus(BonusIndex.Bonus_NewTitle);

			seedingTime = title.seedingTime;
			wateringTime = title.wateringTime;
			fertilizingTime = title.fertilizingTime;
			harvestingTime = title.harvestingTime;

			for (PlayerProfileDelegate delegate : delegateList)
			{
				delegate.playerProfileUpdatedSeeding(this, seedingTime);
				delegate.playerProfileUpdatedWatering(this, wateringTime);
				delegate.playerProfileUpdatedFertilizing(this, fertilizingTime);
				delegate.playerProfileUpdatedHarvesting(this, harvestingTime);
			}

			// Counts titles with a lower threshold, which equals the title's index in the sorted
			// list when thresholds are distinct; only levels 1 and 2 log an event, each once.
			int currentLevel = 0; // The lowest Level

			for (TitleInfo tempTitleInfo : titles)
			{
				if (tempTitleInfo.threshold < newTitle.threshold)
				{
					currentLevel++;
				}
			}

			switch (currentLevel)
			{
			case 1:
				if (!GameState.sharedGameState().flurryEventLevelUp1)
				{
					GameState.sharedGameState().flurryEventLevelUp1 = true;
					GameActivity.sharedActivity().logEvent("level up", "level", "1");
				}
				break;
			case 2:
				if (!GameState.sharedGameState().flurryEventLevelUp2)
				{
					GameState.sharedGameState().flurryEventLevelUp2 = true;
					GameActivity.sharedActivity().logEvent("level up", "level", "2");
				}
				break;
			}
		}

		return changed;
	}

	/**
	 * Only notifies; unlike changeFarm, it does not save.
	 */
	public void changeHouse(DecorInfo _info)
	{
		currentHouse = _info;

		for (PlayerProfileDelegate delegate : delegateList)
		{
			delegate.playerProfileChangeHouse(this, _info);
		}
	}

	/**
	 * Saves right away, copying into GameState and then writing the player profile, so the farm
	 * choice survives a restart.
	 */
	public void changeFarm(FarmInfo _info)
	{
		currentFarm = _info;
		for (PlayerProfileDelegate delegate : delegateList)
		{
			if (delegate instanceof CCMenuItemFarm)
			{
			}
			delegate.playerProfileChangeFarm(this, _info);
		}

		saveProfile();
		GameState.sharedGameState().writePlayerProfile();
	}

	/** Put the decor back into storage, raising its stored count by one */
	public void removeDecor(DecorInfo _info)
	{
		// For example, no stored entry gives a count of 1, and a stored 2 becomes 3.
		int newCount = 0;

		if (storedDecor.get(_info.key) == null)
		{
			newCount = 1;
		}
		else
		{
			newCount = storedDecor.get(_info.key) + 1;
		}

		storedDecor.put(_info.key, newCount);

		for (PlayerProfileDelegate delegate : delegateList)
		{
			delegate.playerProfileUpdateDecor(this, _info, newCount);
		}
	}

	/**
	 * Any previous hold is cleared first; when the market refuses, the hold stays empty and false
	 * is returned with no callback, and a null argument clears the hold and sends a failed-fetch
	 * with null.
	 */
	public boolean holdProduct(ProductInfo _info)
	{
		if (holdingProduct != null)
		{
			holdingProduct = null;
		}

		if (_info != null)
		{
			if (FarmerMarket.sharedMarket().holdProduct(_info))
			{
				holdingProduct = _info;

				for (PlayerProfileDelegate delegate : delegateList)
				{
					delegate.playerProfileHoldProduct(this, _info);
				}

				return true;
			}
		}
		else
		{
			holdingProduct = null;

			for (PlayerProfileDelegate delegate : delegateList)
			{
				delegate.playerProfileFailedFetchProduct(this, _info);
			}
		}

		return false;
	}

	/**
	 * Only checks the balance against the price, without charging; an unknown currency always
	 * fails and notifies.
	 */
	public boolean preBuyProduct(ProductInfo _info)
	{
		boolean canBuy = false;

		switch (_info.currency)
		{
		case Currency_Coin:
			canBuy = coin.finalPoint() >= _info.price;
			break;
		case Currency_Sun:
			canBuy = sun.finalPoint() >= _info.price;
			break;
		default:
			break;

		}

		if (!canBuy)
		{
			for (PlayerProfileDelegate delegate : new ArrayList<PlayerProfileDelegate>(delegateList))
			{
				delegate.playerProfileFailedBuyProduct(this, _info);
			}
		}

		return canBuy;
	}

	/**
	 * The market must accept first; each product type then decides whether to charge, whether xp
	 * is earned, and what is recorded, and only a success triggers xp, the buy callbacks and the
	 * first-purchase flags.
	 */
	public boolean buyProduct(ProductInfo _info)
	{
		boolean result = false;

		if (FarmerMarket.sharedMarket().buyProduct(_info))
		{
			boolean purchaseSuccess = false;
			boolean shouldGainXp = false;

			switch (_info.productType)
			{
			case Product_Decor:
				// An ornament kept in storage is taken out, one of the count, with no charge and
				// no xp; only when none is stored is the price paid.
				if (_info.category.equals("ornament"))
				{
					// Check if there was any decor ornament leftover
					if ((storedDecor.get(_info.key) != null) && (storedDecor.get(_info.key) > 0))
					{
						int newCount = storedDecor.get(_info.key) - 1;
						storedDecor.put(_info.key, newCount);

						if (!purchasedDecor.contains(_info))
						{
							purchasedDecor.add((DecorInfo) _info);
						}

						purchaseSuccess = true;
						shouldGainXp = false;

						for (PlayerProfileDelegate delegate : delegateList)
						{
							delegate.playerProfileUpdateDecor(this, _info, newCount);
						}
					}
					else if (lossCurrency(_info.currency, _info.price))
					{
						if (!purchasedDecor.contains(_info))
						{
							purchasedDecor.add((DecorInfo) _info);
						}

						purchaseSuccess = true;
						shouldGainXp = true;
					}
				}
				else if (_info.category.equals("house"))
				{
					// A house can be bought only once; a second attempt fails without charging.
					if (!purchasedDecor.contains(_info) && lossCurrency(_info.currency, _info.price))
					{
						purchasedDecor.add((DecorInfo) _info);
						obtainBonus(BonusIndex.Bonus_BuyHouse);

						purchaseSuccess = true;
						shouldGainXp = true;
					}
				}
				break;
			case Product_Farm:
				if (_info.category.equals("farm"))
				{
					// Farms are charged on every call, with no ownership check, and reaching
					// exactly two owned farms reports the farm action.
					if (lossCurrency(_info.currency, _info.price))
					{
						purchasedFarm.add((FarmInfo) _info);
						obtainBonus(BonusIndex.Bonus_BuyFarm);

						purchaseSuccess = true;
						shouldGainXp = true;

						if (purchasedFarm.size() == 2)
						{
							Muneris.actionComplete(TAPJOY_PPA_PURCHASE_FARM);
						}
					}
				}
				else if (_info.category.equals("potion"))
				{
					// A potion with any stored count succeeds without a charge; otherwise paying
					// sets the stored count to the product's potionCount.
					if (boughtProduct(_info) > 0)
					{
						purchaseSuccess = true;
						shouldGainXp = false;
					}
					else if (lossCurrency(_info.currency, _info.price))
					{
						storedDecor.put(_info.key, ((FarmInfo) _info).potionCount);

						purchaseSuccess = true;
						shouldGainXp = true;
					}
				}
				else if (_info.category.equals("potion"))
				{
					if (boughtProduct(_info) > 0)
					{
						purchaseSuccess = true;
						shouldGainXp = false;
					}
					else if (lossCurrency(_info.currency, _info.price))
					{
						storedDecor.put(_info.key, ((FarmInfo) _info).potionCount);

						purchaseSuccess = true;
						shouldGainXp = true;
					}
				}
				break;
			case Product_Farmer:
				if (lossCurrency(_info.currency, _info.price))
				{
					purchaseSuccess = true;
					shouldGainXp = true;
				}
				break;
			default:
				// Other product types are charged but give no xp and skip the callbacks for
				// storage.
				purchaseSuccess = lossCurrency(_info.currency, _info.price);
				break;
			}

			if (purchaseSuccess)
			{
				if (shouldGainXp)
				{
					xp.addPoint(_info.xp);
					dailyXpEarned += _info.xp;
				}

				for (PlayerProfileDelegate delegate : delegateList)
				{
					delegate.playerProfileBuyProduct(this, _info);
				}

				switch (_info.productType)
				{
				case Product_Decor:
					switch (_info.currency)
					{
					case Currency_Coin:
						GameState.sharedGameState().flurryEventFirstDecoWithCoin = true;
						break;
					case Currency_Sun:
						if (!GameState.sharedGameState().flurryEventFirstDecoWithSun)
						{
							GameState.sharedGameState().flurryEventFirstDecoWithSun = true;
							GameActivity.sharedActivity().logEvent("first deco", "deco", "sun");
						}
						break;
					default:
						break;
					}
					break;
				case Product_Farm:
					switch (_info.currency)
					{
					case Currency_Coin:
						if (!GameState.sharedGameState().flurryEventFirstMapWithCoin)
						{
							GameState.sharedGameState().flurryEventFirstMapWithCoin = true;
							GameActivity.sharedActivity().logEvent("first map", "currency", "coin");
						}
						break;
					case Currency_Sun:
						if (!GameState.sharedGameState().flurryEventFirstMapWithSun)
						{
							GameState.sharedGameState().flurryEventFirstMapWithSun = true;
							GameActivity.sharedActivity().logEvent("first map", "currency", "sun");
						}
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				result = true;
			}
			else
			{
				for (PlayerProfileDelegate delegate : new ArrayList<PlayerProfileDelegate>(delegateList))
				{
					delegate.playerProfileFailedBuyProduct(this, _info);
				}
			}
		}
		else
		{
			for (PlayerProfileDelegate delegate : delegateList)
			{
				delegate.playerProfileFailedFetchProduct(this, _info);
			}
		}

		return result;
	}

	public boolean buyHoldingProduct()
	{
		return buyProduct(holdingProduct);
	}

	/**
	 * Gives the stored count for ornaments and potions, 1 or 0 for owned houses and farms, and 0
	 * for null input or any other type.
	 */
	public int boughtProduct(ProductInfo _info)
	{
		int result = 0;

		if ((_info == null) || (storedDecor == null))
		{
			result = 0;
		}
		else
		{
			switch (_info.productType)
			{
			case Product_Decor:
				if (_info.category.equals("ornament"))
				{
					if (storedDecor.containsKey(_info.key))
					{
						result = storedDecor.get(_info.key);
					}
				}
				else if (_info.category.equals("house"))
				{
					result = purchasedDecor.contains(_info) ? 1 : 0;
				}
				break;
			case Product_Farm:
				if (_info.category.equals("farm"))
				{
					result = purchasedFarm.contains(_info) ? 1 : 0;
				}
				else if (_info.category.equals("potion"))
				{
					if (storedDecor.containsKey(_info.key))
					{
						result = storedDecor.get(_info.key);
					}
				}
				else if (_info.category.equals("potion"))
				{
					if (storedDecor.containsKey(_info.key))
					{
						result = storedDecor.get(_info.key);
					}
				}
				break;
			default:
				break;
			}
		}

		return result;
	}

	/**
	 * Only farm-type potions can be used; the stored count is read and written under
	 * holdingProduct's key, not _info's, and a count of 0 returns false.
	 */
	public boolean useProduct(ProductInfo _info)
	{
		boolean result = false;

		if (_info == null)
		{
			result = false;
		}
		else
		{
			if (_info.productType.equals(ProductType.Product_Farm) && _info.category.equals("potion"))
			{
				int count = storedDecor.get(holdingProduct.key);

				if (count > 0)
				{
					count--;
					storedDecor.put(holdingProduct.key, count);

					for (PlayerProfileDelegate delegate : delegateList)
					{
						delegate.playerProfileUseProduct(this, _info);
					}

					return true;
				}
			}
			else if (_info.productType == ProductType.Product_Farm && _info.category.equals("potion"))
			{
				int count = storedDecor.get(holdingProduct.key);

				if (count > 0)
				{
					count--;
					storedDecor.put(holdingProduct.key, count);

					for (PlayerProfileDelegate delegate : delegateList)
					{
						delegate.playerProfileUseProduct(this, _info);
					}

					return true;
				}
			}
		}

		return result;
	}

	public boolean useHoldingProduct()
	{
		return useProduct(holdingProduct);
	}

	/**
	 * Finds the current title's index by comparing display text, giving 0 when nothing matches.
	 */
	public int getQuestLevel()
	{
		for (int i = 0; i < titles.size(); i++)
		{
			TitleInfo tempTitleInfo = titles.get(i);
			if (tempTitleInfo.title.equals(title.title))
			{
				return i;
			}
		}
		return 0; // The lowest Level
	}

	/**
	 * Each of these setters stores the flag and then passes it to every listener.
	 */
	public void setTjEnableFeaturedApp(boolean isEnable)
	{
		tjEnableFeaturedApp = isEnable;

		for (PlayerProfileDelegate delegate : delegateList)
		{
			delegate.playerProfileTJFeaturedApp(this, isEnable);
		}
	}

	public void setTjEnableOfferWall(boolean isEnable)
	{
		tjEnableOfferWall = isEnable;

		for (PlayerProfileDelegate delegate : delegateList)
		{
			delegate.playerProfileTJOfferWall(this, isEnable);
		}
	}

	public void setFlurryVideoflag(boolean isEnable)
	{
		flurryVideoflag = isEnable;

		for (PlayerProfileDelegate delegate : delegateList)
		{
			delegate.playerProfileFlurryVideo(this, isEnable);
		}
	}

	public void setCurrentFarmers(ArrayList<Farmer> _list)
	{
		currentFarmers = _list;

		for (PlayerProfileDelegate delegate : delegateList)
		{
			delegate.playerProfileUpdateFarmerList(this, currentFarmers);
		}
	}

	// accessor
	public int currentCoin()
	{
		return coin.finalPoint();
	}

	public int currentSun()
	{
		return sun.finalPoint();
	}

	public int currentDay()
	{
		return day;
	}

	public int currentXp()
	{
		return xp.finalPoint();
	}

	public TitleInfo currentTitle()
	{
		return title;
	}

	/** Return next title based on current title. If current title is the max,
	 * it returns the last title; if there is no current title, it returns null */
	public TitleInfo nextTitle()
	{
		if (title != null)
		{
			int currentIndex = titles.indexOf(title);
			if (currentIndex > -1)
			{
				return (currentIndex + 1 < titles.size()) ? titles.get(currentIndex + 1) : titles
						.get(titles.size() - 1);
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * The coin that the next startNextDay will pay, saved part plus rolled extra.
	 */
	public int bonusCoin()
	{
		return bonusCoin + bonusCoinExtra;
	}

	public int bonusXp()
	{
		return bonusXp + bonusXpExtra;
	}

	@Override
	public void gameResignActive()
	{
		Log.d("DBG", "PlayerProfile gameResignActive");

	}

	@Override
	public void gameBecomeActive()
	{

	}

	/**
	 * Called by GameState, so its save pass copies this profile's state into it.
	 */
	@Override
	public void saveGameData()
	{
		saveProfile();
	}

	/**
	 * Works out which handler changed by reference; for xp, a title change is announced before the
	 * xp value.
	 */
	@Override
	public void pointHandlerUpdated(Object _sender, int _currentPoint)
	{
		if (_sender == coin)
		{
			for (PlayerProfileDelegate delegate : delegateList)
			{
				delegate.playerProfileUpdatedCoin(this, _currentPoint);
			}
		}
		else if (_sender == sun)
		{
			for (PlayerProfileDelegate delegate : delegateList)
			{
				delegate.playerProfileUpdatedSun(this, _currentPoint);
			}
		}
		else if (_sender == xp)
		{
			if (refreshTitle())
			{
				for (PlayerProfileDelegate delegate : delegateList)
				{
					delegate.playerProfileUpdateTitle(this, title.title);
				}
			}
			for (PlayerProfileDelegate delegate : delegateList)
			{
				delegate.playerProfileUpdateXp(this, _currentPoint);
			}
		}
	}

	@Override
	public void pointHandlerDequeued(Object _sender, int _currentPoint)
	{

	}

	@Override
	public void pointHandlerFinishUpdate(Object _sender, int _currentPoint)
	{
	}

	/**
	 * Finishing TutorialIndex_BasicFinish2 advances the day once, and the flag is written through
	 * writeTutorialStatus so that a replay does not advance it again.
	 */
	@Override
	public void tutorialManager(Object _sender, TMDOption _option, TutorialIndex _index)
	{
		switch (_option)
		{
		case endTutorial:
			if (_index == TutorialIndex.TutorialIndex_BasicFinish2)
			{
				if (!GameState.sharedGameState().tutorialNewDayFlagB)
				{
					day++;
					for (PlayerProfileDelegate delegate : delegateList)
					{
						delegate.playerProfileUpdateDay(this, day);
					}
					GameState.sharedGameState().tutorialNewDayFlagB = true;
					GameState.sharedGameState().writeTutorialStatus();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void IAPManagerStartTransaction()
	{
		IAPTimer.start(30);
	}

	/**
	 * Maps each product id to a sun amount; an id outside the four adds nothing, yet the message
	 * is still shown, with 0.
	 */
	@Override
	public void IAPManagerSucceed(Object _sender, String strID)
	{
		int addedPoint = 0;

		if (strID.equals(G.IAP_PRODUCT_01))
		{
			sun.addPoint(100);
			addedPoint = 100;
		}
		else if (strID.equals(G.IAP_PRODUCT_02))
		{
			sun.addPoint(250);
			addedPoint = 250;
		}
		else if (strID.equals(G.IAP_PRODUCT_03))
		{
			sun.addPoint(1000);
			addedPoint = 1000;
		}
		else if (strID.equals(G.IAP_PRODUCT_04))
		{
			sun.addPoint(2300);
			addedPoint = 2300;
		}

		String msgBody = String.format(
				GameActivity.sharedActivity().getString(R.string.IAPReceiveMessage), addedPoint);
		Toast.makeText(GameActivity.sharedActivity(), msgBody, Toast.LENGTH_LONG).show();

		IAPTimer.reset();
	}

	@Override
	public void IAPManagerFailed(Object _sender)
	{
		IAPTimer.reset();
	}

	@Override
	public void timer(Object _sender, long _duration)
	{
		if (_sender == IAPTimer)
		{
			NotificationCenter.defaultCenter().postNotificationName("LOADING_STOP", null);
		}
	}

}
