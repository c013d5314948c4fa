/*
 * Keeps the game's saved state in one lazily created shared instance and moves it between
 * in-memory fields and archive files in the app's internal files directory. The data is split into
 * areas: device settings, player profile, farm layout, tutorial, objectives, quests, xmas,
 * strawman and a set of first-event flags. Each area has a write, a read and a reset method, and
 * every read first resets its fields to defaults and then overwrites only the keys its archive
 * contains. The constructor reads every area except the event flags. saveGameData first lets
 * registered delegates push their state in, then writes every area except those flags. release
 * empties and nulls the collections, so the instance must be dropped afterwards, which
 * purgeSharedGameState does.
 */
package com.google.Object.Manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.HelloKittysGarden.G;
import com.google.Object.FarmSlot;
import com.google.Object.Farmer;
import com.google.Object.Objective;
import com.google.Object.Strawman;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;

/**
 * Stores persistent attributes of the game, persist to archive file when the
 * game is suspended.
 */
public class GameState {

	/**
	 * Names of the archive files, one per saved area. getDataFilePath joins each name to the app's
	 * files directory, so FileName_PlayerProfile becomes <files dir>/PlayerProfile.data.
	 * FileName_FlurryEventStatus is used only by the explicit flurry read and write methods, never
	 * by the constructor or saveGameData.
	 */
	public static final String FileName_DeviceSetting = "DeviceSetting.data";
	public static final String FileName_FlurryEventStatus = "FlurryEventStatus.data";
	public static final String FileName_PlayerProfile = "PlayerProfile.data";
	public static final String FileName_FarmState = "FarmState.data";
	public static final String FileName_TutorialStatus = "TutorialStatus.data";
	public static final String FileName_ObjectiveStatus = "ObjectiveStatus.data";
	public static final String FileName_QuestStatus = "QuestStatus.data";
	public static final String FileName_StrawmanStatus = "StrawmanStatus.data";
	public static final String FileName_XmasStatus = "XmasStatus.data";
	public static final String FileName_GameCenter = "GameCenter.data";
	
	/**
	 * Keys inside the archives. Readers look each one up with containsKey, so changing a key's
	 * string leaves values saved under the old string unreachable, and the field falls back to its
	 * reset default. GameStateKey_VersionNumber is written into every file as "v" followed by the
	 * app's version name.
	 */
	public static final String GameStateKey_VersionNumber = "version";
	public static final String GameStateKey_muteSFX = "muteSFX";
	public static final String GameStateKey_muteBGM = "muteBGM";
	public static final String GameStateKey_CurrentCoin = "currentCoin";
	public static final String GameStateKey_CurrentSun = "currentSun";
	public static final String GameStateKey_CurrentXp = "currentXp";
	public static final String GameStateKey_CurrentDay = "currentDay";
	public static final String GameStateKey_CurrentFarmKey = "currentFarmKey";
	public static final String GameStateKey_CurrentHouseKey = "currentHouseKey";
	public static final String GameStateKey_DayPassedTime = "dayPassedTime";
	public static final String GameStateKey_SeedingTime = "seedingTime";
	public static final String GameStateKey_WateringTime = "wateringTime";
	public static final String GameStateKey_FertilizingTime = "fertilizingTime";
	public static final String GameStateKey_HarvestTime = "harvestingTime";
	public static final String GameStateKey_HoldingProductKey = "holdingProductKey";
	public static final String GameStateKey_PurchasedFarmKey = "purchasedFarmKey";
	public static final String GameStateKey_PurchasedDecorKey = "purchasedDecorKey";
	public static final String GameStateKey_StoredDecorDict = "StoredDecorDict";
	public static final String GameStateKey_DailyCoinEarned = "dailyCoinEarned";
	public static final String GameStateKey_DailyCropHarvest = "dailyCropHarvested";
	public static final String GameStateKey_DailyXpEarned = "dailyXpEarned";
	public static final String GameStateKey_BonusCoin = "bonusCoin";
	public static final String GameStateKey_BonusXp = "bonusXp";
	public static final String GameStateKey_AllSlotOccupy = "allSlotOccupy";
	public static final String GameStateKey_HarvestedCount = "harvestedCount";
	public static final String GameStateKey_FinishTutorial	=	"FinishTutorial";
	public static final String GameStateKey_FirstCrop = "FirstCrop";
	public static final String GameStateKey_FirstMapWithCoin	= "FirstMapWithCoin";
	public static final String GameStateKey_FirstMapWithSun	=	"FirstMapWithSun";
	public static final String GameStateKey_FirstFarmerWithCoin	=	"FirstFarmerWithCoin";
	public static final String GameStateKey_FirstFarmerWithSun	=	"FirstFarmerWithSun";
	public static final String GameStateKey_FirstDecoWithCoin	=	"FirstDecoWithCoin";
	public static final String GameStateKey_FirstDecoWithSun	=	"FirstDecoWithSun";
	public static final String GameStateKey_LevelUp1	=	"LevelUp1";
	public static final String GameStateKey_LevelUp2	=	"LevelUp2";
	public static final String GameStateKey_LevelUp3	=	"LevelUp3";
	public static final String GameStateKey_LevelUp4	=	"LevelUp4";
	public static final String GameStateKey_LevelUp5	=	"LevelUp5";
	public static final String GameStateKey_Play25Day	=	"Play25Day";
	public static final String GameStateKey_Play50Day	=	"Play50Day";
	public static final String GameStateKey_Play100Day	=	"Play100Day";
	public static final String GameStateKey_FirstPhotoFacebook	=	"FirstPhotoFacebook";
	public static final String GameStateKey_HalloweenTapGhostCount	=	"HalloweenTapGhostCount";
	/**
	 * Each of these keys stores a whole map in one entry, keyed by farm name or by the combined
	 * farm_decor name, rather than one archive entry per farm.
	 */
	public static final String GameStateKey_FarmActiveTime = "FarmActiveTimeDict";
	public static final String GameStateKey_FarmSlotsDict = "FarmSlotsDict";
	public static final String GameStateKey_DecorPlotsDict = "DecorPlotsDict";
	public static final String GameStateKey_FarmerDict = "FarmerDict";
	public static final String GameStateKey_FarmActionQueue = "FarmActionQueue";
	public static final String GameStateKey_TutorialStatus = "tutorialStatus";
	public static final String GameStateKey_TutorialFinish = "tutorialFinish";
	public static final String GameStateKey_TutorialTomato = "tutorialTomato";
	public static final String GameStateKey_TutorialNewDayFlag = "tutorialNewDayFlag";
	public static final String GameStateKey_ActiveObjectiveDict = "activeObjectiveDict";
	public static final String GameStateKey_FinishedObjectiveDict = "finishedObjectiveDict";
	public static final String GameStateKey_LeaderboardList = "LeaderboardList";
	public static final String GameStateKey_AchievementList = "AchievementList";
	public static final String GameStateKey_TutorialNewDayFlagB = "tutorialNewDayFlagB";
	public static final String GameStateKey_QuestStatus = "QuestStatus";
	public static final String GameStateKey_QuestWaitQuestDay = "QuestWaitQuestDay";
	public static final String GameStateKey_QuestOnQuestDay = "QuestOnQuestDay";
	public static final String GameStateKey_QuestOnQuestSetIndex = "QuestOnQuestSetIndex";
	public static final String GameStateKey_QuestOnQuestLevelIndex = "QuestOnQuestLevelIndex";
	public static final String GameStateKey_QuestCollectDict	=	"QuestCollectDict";
	public static final String GameStateKey_QuestSpecialQuestDoneDict = "QuestSpecialQuestDoneDict";
	public static final String GameStateKey_QuestHalloweenTutorial1Text1 = "QuestHalloweenTutorial1Text1";
	public static final String GameStateKey_QuestHalloweenTutorial1Text2 = "QuestHalloweenTutorial1Text2";
	public static final String GameStateKey_XmasSnowmanSnowflake	=	"XmasSnowmanSnowflake";
	public static final String GameStateKey_XmasSnowmanState	=	"XmasSnowmanState";
	public static final String GameStateKey_StrawmanType	=	"StrawmanType";
	public static final String GameStateKey_StrawmanState	=	"StrawmanState";
	public static final String GameStateKey_StrawmanResource	=	"StrawmanResource";
	public static final String GameStateKey_RatingIsRated = "RatingIsRated";
	public static final String GameStateKey_RatingLastPopupTime = "RatingLastPopupTime";
	
	
	/**
	 * Looks up this app's own package and returns its versionName. When the lookup throws
	 * NameNotFoundException it returns null, and the writers then format that null through %s,
	 * which stores the string "vnull".
	 */
	public static String getVersionNumber() {
		String version = null;
		try {
			PackageInfo pInfo = CCDirector.theApp.getPackageManager()
					.getPackageInfo(CCDirector.theApp.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	/**
	 * The single shared instance. It is null until sharedGameState first runs and becomes null
	 * again after purgeSharedGameState.
	 */
	private static GameState mInstance = null;

	/**
	 * The first call runs the constructor and so reads every saved area from disk. Later calls
	 * return that same object until it is purged.
	 */
	public static GameState sharedGameState() {
		if (mInstance == null) {
			mInstance = new GameState();
		}

		return mInstance;
	}

	/**
	 * Empties the collections through release and forgets the instance. The next sharedGameState
	 * call builds a fresh one and reloads from the files, so changes not written by saveGameData
	 * before this call are lost.
	 */
	public static void purgeSharedGameState() {
		if (mInstance != null) {
			mInstance.release();
			mInstance = null;
		}
	}

	/**
	 * Listeners notified on pause and resume and asked to save. addDelegate keeps each listener
	 * only once, compared by equals through contains.
	 */
	ArrayList<GameStateDelegate> delegateList = new ArrayList<GameState.GameStateDelegate>();

	// Player informations
	int currentCoin;
	int currentSun;
	int currentXp;
	int currentDay;
	/**
	 * Public so other classes can advance it directly. It is saved and restored with the player
	 * profile as a Float.
	 */
	public float dayPassedTime;
	float seedingTime;
	float wateringTime;
	float fertilizingTime;
	float harvestingTime;
	String currentFarmKey;
	String currentHouseKey;
	String holdingProductKey;
	/**
	 * resetPlayerProfile starts this list holding the starting farm key, so a fresh profile
	 * already owns that farm. A read replaces the whole list whenever the file has one.
	 */
	ArrayList<String> purchasedFarmKey;
	ArrayList<String> purchasedDecorKey;
	/**
	 * Maps a String key to an Integer value. It is replaced as a whole object when the profile
	 * file holds it.
	 */
	HashMap<String, Integer> storedDecorDict;
	int dailyCoinEarned;
	int dailyCropHarvested;
	int dailyXpEarned;
	int bonusCoin;
	int bonusXp;
	boolean allSlotOccupy;
	int harvestedCount;
	/**
	 * Long value per farm name, saved with the farm state. readFarmState clears this map and may
	 * then point the field at the decoded map, so code holding the old reference afterwards sees
	 * only the empty map.
	 */
	public HashMap<String, Long> farmActiveTimeDict = new HashMap<String, Long>();

	// Audio/Effect
	boolean muteSFX;
	boolean muteBGM;

	// FarmData
	HashMap<String, ArrayList<FarmSlot.FarmSlotData>> farmSlotsDict = new HashMap<String, ArrayList<FarmSlot.FarmSlotData>>();

	// DecorData
	HashMap<String, ArrayList<FarmSlot.FarmSlotData>> decorPlotsDict = new HashMap<String, ArrayList<FarmSlot.FarmSlotData>>(); 
	
	// FarmerData
	public HashMap<String, ArrayList<Farmer.FarmerData>> farmerDict = new HashMap<String, ArrayList<Farmer.FarmerData>>();

	// FarmActionData
	HashMap<String, ArrayList<Integer>> farmActionQueue = new HashMap<String, ArrayList<Integer>>();
	
	// Objective Status
	public HashMap<String, Objective.ObjectiveStatus> finishedObjectiveDict = new HashMap<String, Objective.ObjectiveStatus>();
	/**
	 * Both objective maps are created here so resetObjectiveStatus can clear them during
	 * construction, before any file is read. A read may then swap in the decoded maps.
	 */
	public HashMap<String, Objective.ObjectiveStatus> activeObjectiveDict = new HashMap<String, Objective.ObjectiveStatus>();
	
	// Rating
	public boolean ratingIsRated = false;
	/**
	 * Defaults to the moment this instance is built. resetPlayerProfile touches neither this nor
	 * ratingIsRated, so resetGameData keeps the rating state.
	 */
	public long ratingLastPopupTime = System.currentTimeMillis();
	
	// Quest Status
	public int questStatus;
	int questWaitQuestDay;
	int questOnQuestDay;
	int questOnQuestSetIndex;
	int questOnQuestLevelIndex;
	/**
	 * Unlike the farm and objective maps, these two start null and resetQuestStatus sets them back
	 * to null. They stay null unless the quest file holds them, so code reading them can see null.
	 */
	public HashMap<String, Integer> questCollectDict;
	public HashMap<String, Boolean> questSpecialQuestDoneDict;
	public boolean questHalloween_Tutorial1_Text1;
	boolean questHalloween_Tutorial1_Text2;
	
	// Xmas
	public int xmasSnowmanSnowflake;
	int xmasSnowmanState;
	
	// Strawman
	public Strawman.StrawmanType strawmanType;
	public int strawmanResource;
	
	// Tutorial Status
	TutorialManager.TutorialIndex tutorialStatus;
	boolean tutorialFinish;
	public boolean tutorialNewDayFlag;
	public boolean tutorialNewDayFlagB;
	int tutorialTomato;
	
	// Flurry Data
	boolean flurryEventFinishTutorial;
	/**
	 * These flags and halloweenTapGhostCount are not read by the constructor, so they hold the
	 * Java defaults (false, 0) until readFlurryEventStatus runs. resetGameData resets them, but
	 * saveGameData does not write them.
	 */
	boolean flurryEventFirstCrop;
	boolean flurryEventFirstMapWithCoin;
	boolean flurryEventFirstMapWithSun;
	boolean flurryEventFirstFarmerWithCoin;
	boolean flurryEventFirstFarmerWithSun;
	boolean flurryEventFirstDecoWithCoin;
	boolean flurryEventFirstDecoWithSun;
	public boolean flurryEventLevelUp1;
	public boolean flurryEventLevelUp2;
	public boolean flurryEventLevelUp3;
	public boolean flurryEventLevelUp4;
	public boolean flurryEventLevelUp5;
	boolean flurryEventPlay25Day;
	boolean flurryEventPlay50Day;
	boolean flurryEventPlay100Day;
	boolean flurryEventFirstPhotoFacebook;
	public int halloweenTapGhostCount;

	// Implement the delegate interface if persistence of data is wanted
	public interface GameStateDelegate {
		/**
		 * GameState.gameResignActive calls this on each delegate only after saveGameData has
		 * written all of its areas.
		 */
		public void gameResignActive();

		/**
		 * GameState.gameBecomeActive calls this on each delegate in registration order. Nothing is
		 * reloaded from disk beforehand.
		 */
		public void gameBecomeActive();

		/**
		 * Called at the start of GameState.saveGameData, before any file is written. State a
		 * delegate stores here through the save methods, such as saveFarmData, is therefore part
		 * of that save.
		 */
		public void saveGameData();
	}

	/**
	 * Clears and nulls every collection, including the delegate list. Afterwards any method that
	 * touches them, such as addDelegate, saveFarmData, resetFarmState or saveGameData, throws
	 * NullPointerException, so the instance is unusable once this returns.
	 */
	public void release() {
		if (farmActiveTimeDict != null) {
			farmActiveTimeDict.clear();
			farmActiveTimeDict = null;
		}
		if (farmSlotsDict != null) {
			farmSlotsDict.clear();
			farmSlotsDict = null;
		}
		if (decorPlotsDict != null) {
			decorPlotsDict.clear();
			decorPlotsDict = null;
		}
		if (farmerDict != null) {
			farmerDict.clear();
			farmerDict = null;
		}
		if (farmActionQueue != null) {
			farmActionQueue.clear();
			farmActionQueue = null;
		}
		if (finishedObjectiveDict != null) {
			finishedObjectiveDict.clear();
			finishedObjectiveDict = null;
		}
		if (activeObjectiveDict != null) {
			activeObjectiveDict.clear();
			activeObjectiveDict = null;
		}
		if (questCollectDict != null) {
			questCollectDict.clear();
			questCollectDict = null;
		}
		if (questSpecialQuestDoneDict != null) {
			questSpecialQuestDoneDict.clear();
			questSpecialQuestDoneDict = null;
		}
		if (purchasedFarmKey != null) {
			purchasedFarmKey.clear();
			purchasedFarmKey = null;
		}
		if (purchasedDecorKey != null) {
			purchasedDecorKey.clear();
			purchasedDecorKey = null;
		}
		if (storedDecorDict != null) {
			storedDecorDict.clear();
			storedDecorDict = null;
		}
		if (delegateList != null) {
			delegateList.clear();
			delegateList = null;
		}
	}

	/**
	 * Joins the app's internal files directory and the given name with a slash. For example,
	 * "FarmState.data" becomes <files dir>/FarmState.data. CCDirector.theApp must already be set.
	 */
	public static String getDataFilePath(String fileName) {
		File fileDir = CCDirector.theApp.getFilesDir();
		return fileDir.getAbsolutePath() + "/" + fileName;
	}
	
	/**
	 * Field initializers run before this body, so the maps and the delegate list already exist
	 * when the reset step inside each read clears them. No read here depends on fields set by
	 * another, and each leaves its area at defaults except for keys found in its own file.
	 */
	public GameState() {
		readDeviceSetting();
		readStrawmanStatus();
		readPlayerProfile();
		readFarmState();
		readTutorialStatus();
		readObjectiveStatus();
		readQuestStatus();
		readXmasStatus();
	}
	
	/**
	 * Adding the same delegate twice has no effect, so each delegate is notified once per event.
	 */
	public void addDelegate(GameStateDelegate delegate) {
		if (delegateList.contains(delegate) == false) {
			delegateList.add(delegate);
		}
	}

	/**
	 * Removes the entry equal to the delegate. A delegate that is not in the list is ignored.
	 * Adding or removing delegates from inside one of the notification loops below would throw
	 * ConcurrentModificationException, since those loops iterate this ArrayList.
	 */
	public void removeDelegate(GameStateDelegate delegate) {
		if (delegateList.contains(delegate)) {
			delegateList.remove(delegate);
		}
	}

	/**
	 * Saves first and notifies second. Every delegate's saveGameData hook runs and every area
	 * except the event flags is written before any delegate receives gameResignActive.
	 */
	public void gameResignActive() {
		Log.d("DBG", "GameState gameResignActive");
		Log.d("gamestate", "gameresignactive");
		saveGameData();
		for (GameStateDelegate i : delegateList) {
			i.gameResignActive();
		}
	}

	/**
	 * Only forwards to the delegates in list order. The in-memory state from before the pause is
	 * kept as it was, and no file is re-read.
	 */
	public void gameBecomeActive() {
		for (GameStateDelegate i : delegateList) {
			i.gameBecomeActive();
		}
	}

	/**
	 * Delegates go first so that data they hand to this object lands in the files written next.
	 * Each write builds a new archive for its own file. writeFlurryEventStatus is not among them,
	 * so the event flags reach disk only through an explicit call.
	 */
	public void saveGameData() {
		for (GameStateDelegate i : delegateList) {
			i.saveGameData();
		}
		
		writeDeviceSetting();
		writePlayerProfile();
		writeFarmState();
		writeTutorialStatus();
		writeObjectiveStatus();
		writeQuestStatus();
		writeXmasStatus();
		writeStrawmanStatus();
	}

	/**
	 * Puts every in-memory area back to its defaults, including the event flags, but writes
	 * nothing, so the files keep the old data until the next saveGameData. Device settings,
	 * ratingIsRated and ratingLastPopupTime are left as they are, and delegates are not told.
	 */
	public void resetGameData() {
		resetStrawmanStatus();
		resetTutorialStatus();
		resetObjectiveStatus();
		resetPlayerProfile();
		resetFarmState();
		resetFlurryEventStatus();
		resetQuestStatus();
		resetXmasStatus();
	}
	
	/**
	 * Save device setting
	 */
	public void writeDeviceSetting() {
		// The two mute flags are taken from G at save time, so the file reflects whatever G holds
		// then.
		MyArchive encoder = new MyArchive(getDataFilePath(FileName_DeviceSetting));
		if (encoder != null) {
			// write current version number
			encoder.encode(String.format("v%s", getVersionNumber()), GameStateKey_VersionNumber);
			encoder.encode(G.getEffectMute(), GameStateKey_muteSFX);
			encoder.encode(G.getSoundMute(), GameStateKey_muteBGM);
			encoder.writeToFile();
			encoder.release();
		}
	}

	/**
	 * Read from device setting file
	 */
	public void readDeviceSetting() {
		MyArchive decoder = new MyArchive(getDataFilePath(FileName_DeviceSetting));
		// Defaults are pushed into G before any key is checked, so a key missing from the file
		// leaves that sound unmuted. A stored value that is not a Boolean fails the cast.
		resetDeviceSetting();
		if (decoder != null) {
			if (decoder.containsKey(GameStateKey_muteSFX)) {
				G.setEffectMute((Boolean) decoder.decode(GameStateKey_muteSFX));
			}
			if (decoder.containsKey(GameStateKey_muteBGM)) {
				G.setSoundMute((Boolean) decoder.decode(GameStateKey_muteBGM));
			}
			decoder.release();
		}
	}
	
	/**
	 * Reset device setting default value, called when game first initialized
	 */
	public void resetDeviceSetting() {
		G.setEffectMute(false);
		G.setSoundMute(false);
	}
	
	/**
	 * Save player profile or player state
	 */
	public void writePlayerProfile() {
		MyArchive encoder = new MyArchive(
				getDataFilePath(FileName_PlayerProfile));
		if (encoder != null) {
			Log.d("game state", "writing player profile, current sun: "+currentSun);
			// write current version number
			encoder.encode(String.format("v%s", getVersionNumber()), GameStateKey_VersionNumber);
			encoder.encode(currentCoin, GameStateKey_CurrentCoin);
			encoder.encode(currentSun, GameStateKey_CurrentSun);
			encoder.encode(currentXp, GameStateKey_CurrentXp);
			encoder.encode(currentDay, GameStateKey_CurrentDay);
			encoder.encode(currentFarmKey, GameStateKey_CurrentFarmKey);
			encoder.encode(currentHouseKey, GameStateKey_CurrentHouseKey);
			// The four action times and dayPassedTime are floats and are boxed into Float for the
			// archive. The reader casts them back to Float, so they must keep that type on both
			// sides.
			encoder.encode(dayPassedTime, GameStateKey_DayPassedTime);
			encoder.encode(seedingTime, GameStateKey_SeedingTime);
			encoder.encode(wateringTime, GameStateKey_WateringTime);
			encoder.encode(fertilizingTime, GameStateKey_FertilizingTime);
			encoder.encode(harvestingTime, GameStateKey_HarvestTime);
			encoder.encode(holdingProductKey, GameStateKey_HoldingProductKey);
			encoder.encode(purchasedFarmKey, GameStateKey_PurchasedFarmKey);
			encoder.encode(storedDecorDict, GameStateKey_StoredDecorDict);
			encoder.encode(purchasedDecorKey, GameStateKey_PurchasedDecorKey);
			encoder.encode(dailyCoinEarned, GameStateKey_DailyCoinEarned);
			encoder.encode(dailyCropHarvested, GameStateKey_DailyCropHarvest);
			encoder.encode(dailyXpEarned, GameStateKey_DailyXpEarned);
			encoder.encode(bonusCoin, GameStateKey_BonusCoin);
			encoder.encode(bonusXp, GameStateKey_BonusXp);
			encoder.encode(allSlotOccupy, GameStateKey_AllSlotOccupy);
			encoder.encode(harvestedCount, GameStateKey_HarvestedCount);
			encoder.encode(ratingIsRated, GameStateKey_RatingIsRated);
			// The timestamp is stored as its decimal string, for example 12345L as "12345".
			// readPlayerProfile parses it back with Long.valueOf.
			encoder.encode(String.valueOf(ratingLastPopupTime), GameStateKey_RatingLastPopupTime);
			
			encoder.writeToFile();
			encoder.release();
		}
	}

	/**
	 * Read player profile
	 */
	public void readPlayerProfile() {
		MyArchive decoder = new MyArchive(
				getDataFilePath(FileName_PlayerProfile));
		// The reset runs before any key is read, so each field absent from the file keeps its
		// default. For example, a file holding only currentCoin yields that coin value with 10
		// sun, day 0 and farm pb0101. The casts below expect Integer, Float, Boolean, String and
		// collection objects, and any other type throws ClassCastException.
		resetPlayerProfile();
		if (decoder != null) {
			// read contents from file
			if (decoder.containsKey(GameStateKey_CurrentCoin)) {
				currentCoin = (Integer) decoder.decode(GameStateKey_CurrentCoin);
			}
			if (decoder.containsKey(GameStateKey_CurrentSun)) {
				currentSun = (Integer) decoder.decode(GameStateKey_CurrentSun);
				Log.d("gamestate", "reading player profile: "+currentSun);
			}
			if (decoder.containsKey(GameStateKey_CurrentXp)) {
				currentXp = (Integer) decoder.decode(GameStateKey_CurrentXp);
			}
			if (decoder.containsKey(GameStateKey_CurrentDay)) {
				currentDay = (Integer) decoder.decode(GameStateKey_CurrentDay);
			}
			if (decoder.containsKey(GameStateKey_CurrentFarmKey)) {
				currentFarmKey = (String) decoder.decode(GameStateKey_CurrentFarmKey);
			}
			if (decoder.containsKey(GameStateKey_CurrentHouseKey)) {
				currentHouseKey = (String) decoder.decode(GameStateKey_CurrentHouseKey);
			}
			if (decoder.containsKey(GameStateKey_DayPassedTime)) {
				dayPassedTime = (Float) decoder.decode(GameStateKey_DayPassedTime);
			}
			if (decoder.containsKey(GameStateKey_SeedingTime)) {
				seedingTime = (Float) decoder.decode(GameStateKey_SeedingTime);
			}
			if (decoder.containsKey(GameStateKey_WateringTime)) {
				wateringTime = (Float) decoder.decode(GameStateKey_WateringTime);
			}
			if (decoder.containsKey(GameStateKey_FertilizingTime)) {
				fertilizingTime = (Float) decoder
						.decode(GameStateKey_FertilizingTime);
			}
			if (decoder.containsKey(GameStateKey_HarvestTime)) {
				harvestingTime = (Float) decoder.decode(GameStateKey_HarvestTime);
			}
			if (decoder.containsKey(GameStateKey_HoldingProductKey)) {
				holdingProductKey = (String) decoder.decode(GameStateKey_HoldingProductKey);
			}
			if (decoder.containsKey(GameStateKey_PurchasedFarmKey)) {
				// The decoded list replaces the default one, including its starting farm entry. A
				// saved list that lacks that key does not get it back.
				purchasedFarmKey = (ArrayList<String>) decoder
						.decode(GameStateKey_PurchasedFarmKey);
			}
			if (decoder.containsKey(GameStateKey_PurchasedDecorKey)) {
				purchasedDecorKey = (ArrayList<String>) decoder
						.decode(GameStateKey_PurchasedDecorKey);
			}
			if (decoder.containsKey(GameStateKey_StoredDecorDict)) {
				storedDecorDict = (HashMap<String, Integer>) decoder.decode(GameStateKey_StoredDecorDict);
			}
			if (decoder.containsKey(GameStateKey_DailyCoinEarned)) {
				dailyCoinEarned = (Integer) decoder
						.decode(GameStateKey_DailyCoinEarned);
			}
			if (decoder.containsKey(GameStateKey_DailyCropHarvest)) {
				dailyCropHarvested = (Integer) decoder
						.decode(GameStateKey_DailyCropHarvest);
			}
			if (decoder.containsKey(GameStateKey_DailyXpEarned)) {
				dailyXpEarned = (Integer) decoder.decode(GameStateKey_DailyXpEarned);
			}
			if (decoder.containsKey(GameStateKey_BonusCoin)) {
				bonusCoin = (Integer) decoder.decode(GameStateKey_BonusCoin);
			}
			if (decoder.containsKey(GameStateKey_BonusXp)) {
				bonusXp = (Integer) decoder.decode(GameStateKey_BonusXp);
			}
			if (decoder.containsKey(GameStateKey_AllSlotOccupy)) {
				allSlotOccupy = (Boolean) decoder.decode(GameStateKey_AllSlotOccupy);
			}
			if (decoder.containsKey(GameStateKey_HarvestedCount)) {
				harvestedCount = (Integer) decoder.decode(GameStateKey_HarvestedCount);
			}
			if (decoder.containsKey(GameStateKey_RatingIsRated)) {
				ratingIsRated = (Boolean) decoder.decode(GameStateKey_RatingIsRated);
			}
			if (decoder.containsKey(GameStateKey_RatingLastPopupTime)) {
				// Long.valueOf throws NumberFormatException if the stored string is not a decimal
				// long.
				ratingLastPopupTime = Long.valueOf((String) decoder.decode(GameStateKey_RatingLastPopupTime));
			}
			
			decoder.release();
		}
	}

	/**
	 * Reset player profile to default values, called when the profile is read
	 * or the game data is reset
	 */
	public void resetPlayerProfile() {
		// The starting profile is 1200 coin, 10 sun, 0 xp, day 0, farm pb0101, no house and no
		// held product, with 3 for each of the seeding, watering, fertilizing and harvesting
		// times.
		currentCoin = 1200;
		currentSun = 10;
		currentXp = 0;
		currentDay = 0;
		currentFarmKey = "pb0101";
		currentHouseKey = null;
		dayPassedTime = 0;
		harvestingTime = 3;
		fertilizingTime = 3;
		wateringTime = 3;
		seedingTime = 3;
		holdingProductKey = null;
		purchasedFarmKey = new ArrayList<String>();
		purchasedDecorKey = new ArrayList<String>();
		storedDecorDict = new HashMap<String, Integer>();
		dailyCoinEarned = 0;
		dailyCropHarvested = 0;
		dailyXpEarned = 0;
		bonusCoin = 0;
		bonusXp = 0;
		allSlotOccupy = false;
		harvestedCount = 0;
		// This must come after both the currentFarmKey assignment and the new list. Moved earlier,
		// it would add an older key or add to the list about to be discarded.
		purchasedFarmKey.add(currentFarmKey);
	}

	/**
	 * Save Farm related datas that includes active time of each farm, slots
	 * info, decor plots info, farmers info and farm action info.
	 */
	public void writeFarmState() {
		MyArchive encoder = new MyArchive(getDataFilePath(FileName_FarmState));
		if (encoder != null) {
			// write current version number
			encoder.encode(String.format("v%s", getVersionNumber()), GameStateKey_VersionNumber);
			// Each map goes into the file whole, so every farm's slots, decor plots, farmers and
			// action queue are rewritten on each save, whether or not they changed.
			encoder.encode(farmActiveTimeDict, GameStateKey_FarmActiveTime);
			encoder.encode(farmSlotsDict, GameStateKey_FarmSlotsDict);
			encoder.encode(decorPlotsDict, GameStateKey_DecorPlotsDict);
			encoder.encode(farmerDict, GameStateKey_FarmerDict);
			encoder.encode(farmActionQueue, GameStateKey_FarmActionQueue);
			
			encoder.writeToFile();
			encoder.release();
		}
	}

	/**
	 * Read farm state
	 */
	public void readFarmState() {
		MyArchive decoder = new MyArchive(getDataFilePath(FileName_FarmState));
		// resetFarmState clears the existing maps in place before reading. When a key is present,
		// the field is then pointed at the decoded map, so after this call the maps may be
		// different objects from before.
		resetFarmState();
		if (decoder != null) {
			// read contents from file
			if (decoder.containsKey(GameStateKey_FarmActiveTime)) {
				farmActiveTimeDict = (HashMap<String, Long>) decoder.decode(GameStateKey_FarmActiveTime);
			}
			if (decoder.containsKey(GameStateKey_FarmSlotsDict)) {
				farmSlotsDict = (HashMap<String, ArrayList<FarmSlot.FarmSlotData>>) decoder.decode(GameStateKey_FarmSlotsDict);
			}
			if (decoder.containsKey(GameStateKey_DecorPlotsDict)) {
				decorPlotsDict = (HashMap<String, ArrayList<FarmSlot.FarmSlotData>>) decoder.decode(GameStateKey_DecorPlotsDict);
			}
			if (decoder.containsKey(GameStateKey_FarmerDict)) {
				farmerDict = (HashMap<String, ArrayList<Farmer.FarmerData>>) decoder.decode(GameStateKey_FarmerDict);
			}
			if (decoder.containsKey(GameStateKey_FarmActionQueue)) {
				farmActionQueue = (HashMap<String, ArrayList<Integer>>) decoder.decode(GameStateKey_FarmActionQueue);
			}

			decoder.release();
		}
	}
	
	/**
	 * Reset farm state
	 */
	public void resetFarmState() {
		// Clears rather than replaces, so references held elsewhere see the empty maps. It throws
		// NullPointerException once release has nulled the fields.
		farmActiveTimeDict.clear();
		farmSlotsDict.clear();
		decorPlotsDict.clear();
		farmerDict.clear();
		farmActionQueue.clear();
	}

	/**
	 * Save farm information
	 * 
	 * @param array
	 * @param farmName
	 *            - which farm to save
	 */
	public void saveFarmData(ArrayList<FarmSlot.FarmSlotData> array, String farmName) {
		// Keeps the caller's list object itself, not a copy, and replaces any earlier list for
		// that farm. Later changes the caller makes to the list appear in the next writeFarmState.
		// Nothing reaches disk until saveGameData.
		farmSlotsDict.put(farmName, array);
	}
	
	/**
	 * The first key is the name of decoration, and the second key is the name of the current farm
	 */
	public void saveDecorData(ArrayList<FarmSlot.FarmSlotData> array, 
			String decorKey, 
			String farmName) {
		// The combined key puts the farm name first and the decor key second. For example, farm
		// "pb0101" with decor "d1" gives "pb0101_d1", and loadDecorData builds the same string, so
		// both need the same pair. Names containing underscores can give the same combined key
		// from different pairs, such as ("a_b","c") and ("a","b_c").
		String plotName = String.format("%s_%s", farmName, decorKey);
		decorPlotsDict.put(plotName, array);
	}

	/**
	 * Save farmer informations
	 * 
	 * @param array
	 * @param farmName
	 *            - which farm to save
	 */
	public void saveFarmerData(ArrayList<Farmer.FarmerData> array,
			String farmName) {
		// As with saveFarmData, the list object is kept by reference and replaces any earlier
		// entry for that farm.
		farmerDict.put(farmName, array);
	}

	/**
	 * Save action queue
	 * 
	 * @param farmName
	 *            - which farm to save
	 */
	public void saveFarmActionQueue(ArrayList<Integer> actionArray,
			String farmName) {
		// Stores the Integer list for the farm by reference, replacing any earlier queue. It is
		// written to disk with the other farm maps.
		farmActionQueue.put(farmName, actionArray);
	}

	/**
	 * Load farm informations
	 * 
	 * @param farmName
	 *            - which farm to load
	 */
	public ArrayList<FarmSlot.FarmSlotData> loadFarmData(String farmName) {
		// Returns null when no list is stored under this farm name, which includes every farm
		// after resetFarmState or resetGameData.
		return farmSlotsDict.get(farmName);
	}
	
	/**
	 * The first key is the name of decoration, and the second key is the name of the current farm
	 */
	public ArrayList<FarmSlot.FarmSlotData> loadDecorData(String decorKey,
			String farmName) {
		// Rebuilds the same farm_decor key that saveDecorData uses. It returns null when that plot
		// has no stored list.
		String plotName = String.format("%s_%s", farmName, decorKey);
		return decorPlotsDict.get(plotName);
	}

	/**
	 * Load farmer informations
	 * 
	 * @param farmName
	 *            - which farm to load
	 */
	public ArrayList<Farmer.FarmerData> loadFarmerData(String farmName) {
		// Returns the stored list itself, not a copy, or null when that farm has none.
		return farmerDict.get(farmName);
	}

	/**
	 * Load action queue
	 * 
	 * @param farmName
	 *            - which farm to load
	 */
	public ArrayList<Integer> loadFarmActionQueue(String farmName) {
		// Returns the stored queue itself or null. Changes to it are saved with the next farm
		// state write.
		return farmActionQueue.get(farmName);
	}

	/**
	 * Save quest status.
	 * 
	 */
	public void writeQuestStatus() {
		MyArchive encoder = new MyArchive(getDataFilePath(FileName_QuestStatus));
		if (encoder != null) {
			// write current version number
			encoder.encode(String.format("v%s", getVersionNumber()),
					GameStateKey_VersionNumber);
			// The status is saved as its raw int. readQuestStatus maps some of these values to
			// other states on load.
			encoder.encode(questStatus, GameStateKey_QuestStatus);
			encoder.encode(questWaitQuestDay, GameStateKey_QuestWaitQuestDay);
			encoder.encode(questOnQuestDay, GameStateKey_QuestOnQuestDay);
			encoder.encode(questOnQuestSetIndex, GameStateKey_QuestOnQuestSetIndex);
			encoder.encode(questOnQuestLevelIndex, GameStateKey_QuestOnQuestLevelIndex);
			encoder.encode(questCollectDict, GameStateKey_QuestCollectDict);
			encoder.encode(questSpecialQuestDoneDict, GameStateKey_QuestSpecialQuestDoneDict);
			encoder.encode(questHalloween_Tutorial1_Text1, GameStateKey_QuestHalloweenTutorial1Text1);
			encoder.encode(questHalloween_Tutorial1_Text2, GameStateKey_QuestHalloweenTutorial1Text2);
			
			encoder.writeToFile();
			encoder.release();
		}
	}

	/**
	 * Read quest status.
	 * 
	 */
	public void readQuestStatus() {
		MyArchive decoder = new MyArchive(getDataFilePath(FileName_QuestStatus));
		// The reset also sets questCollectDict and questSpecialQuestDoneDict to null, so they
		// remain null when the file lacks them.
		resetQuestStatus();
		if (decoder != null) {
			// read contents from file
			if (decoder.containsKey(GameStateKey_QuestStatus)) {
				questStatus = (Integer) decoder.decode(GameStateKey_QuestStatus);
			}
			if (decoder.containsKey(GameStateKey_QuestWaitQuestDay)) {
				questWaitQuestDay = (Integer) decoder.decode(GameStateKey_QuestWaitQuestDay);
			}
			if (decoder.containsKey(GameStateKey_QuestOnQuestDay)) {
				questOnQuestDay = (Integer) decoder.decode(GameStateKey_QuestOnQuestDay);
			}
			if (decoder.containsKey(GameStateKey_QuestOnQuestSetIndex)) {
				questOnQuestSetIndex = (Integer) decoder.decode(GameStateKey_QuestOnQuestSetIndex);
			}
			if (decoder.containsKey(GameStateKey_QuestOnQuestLevelIndex)) {
				questOnQuestLevelIndex = (Integer) decoder.decode(GameStateKey_QuestOnQuestLevelIndex);
			}
			if (decoder.containsKey(GameStateKey_QuestCollectDict)) {
				questCollectDict = (HashMap<String, Integer>) decoder.decode(GameStateKey_QuestCollectDict);
			}
			if (decoder.containsKey(GameStateKey_QuestSpecialQuestDoneDict)) {
				questSpecialQuestDoneDict = (HashMap<String, Boolean>) decoder.decode(GameStateKey_QuestSpecialQuestDoneDict);
			}
			if (decoder.containsKey(GameStateKey_QuestHalloweenTutorial1Text1)) {
				questHalloween_Tutorial1_Text1 = (Boolean) decoder.decode(GameStateKey_QuestHalloweenTutorial1Text1);
			}
			if (decoder.containsKey(GameStateKey_QuestHalloweenTutorial1Text2)) {
				questHalloween_Tutorial1_Text2 = (Boolean) decoder.decode(GameStateKey_QuestHalloweenTutorial1Text2);
			}
			
			// Transitional states saved on exit fall back to waiting or on-quest
			if ( questStatus == 1 || questStatus == 3 )
			{	
				// For example, a saved 3 loads as the WaitQuest ordinal and a saved 4 as the
				// OnQuest ordinal, while 0 and values above 4 are kept as saved. The literal
				// numbers are compared with stored ordinals, so reordering
				// QuestManager.QuestStatus changes which saved states this catches.
				questStatus = QuestManager.QuestStatus.QuestStatus_WaitQuest.ordinal();
			}	
			else if ( questStatus == 2 || questStatus == 4 )
			{
				questStatus = QuestManager.QuestStatus.QuestStatus_OnQuest.ordinal();
			} 		

			decoder.release();
		}
	}

	/**
	 * Reset quest status.
	 * 
	 */
	public void resetQuestStatus() {
		// The status is kept as the enum's ordinal int, not the constant. The wait counter starts
		// at QuestManager.QuestInitWaitDay.
		questStatus = QuestManager.QuestStatus.QuestStatus_WaitQuest.ordinal();
		questWaitQuestDay = QuestManager.QuestInitWaitDay;
		questOnQuestDay = 0;
		questOnQuestSetIndex = 0;
		questOnQuestLevelIndex = 0;
		
		// Clearing before nulling means any other holder of the old map also sees it empty.
		if(questCollectDict != null) {
			questCollectDict.clear();
			questCollectDict = null;
		}
		if(questSpecialQuestDoneDict != null) {
			questSpecialQuestDoneDict.clear();
			questSpecialQuestDoneDict = null;
		}
		
		questHalloween_Tutorial1_Text1 = false;
		questHalloween_Tutorial1_Text2 = false;
	}
	
	/**
	 * Save tutorial status.
	 * 
	 */
	public void writeTutorialStatus() {
		MyArchive encoder = new MyArchive(
				getDataFilePath(FileName_TutorialStatus));
		if (encoder != null) {
			// write current version number
			encoder.encode(String.format("v%s", getVersionNumber()),
					GameStateKey_VersionNumber);
			encoder.encode(tutorialFinish, GameStateKey_TutorialFinish);
			// tutorialStatus is written as the TutorialIndex constant itself, unlike strawmanType,
			// which is written as an ordinal. The reader casts the decoded object straight back to
			// the enum.
			encoder.encode(tutorialStatus, GameStateKey_TutorialStatus);
			encoder.encode(tutorialTomato, GameStateKey_TutorialTomato);
			encoder.encode(tutorialNewDayFlag, GameStateKey_TutorialNewDayFlag);
			encoder.encode(tutorialNewDayFlagB, GameStateKey_TutorialNewDayFlagB);
			
			encoder.writeToFile();
			encoder.release();
		}
	}

	/**
	 * Read tutorial status.
	 * 
	 */
	public void readTutorialStatus() {
		MyArchive decoder = new MyArchive(
				getDataFilePath(FileName_TutorialStatus));
		// The reset runs first, so a missing key leaves the tutorial at its first step and
		// unfinished, with tomato count 0. A value under the status key that is not a
		// TutorialIndex fails the cast.
		resetTutorialStatus();
		if (decoder != null) {
			// read contents from file
			if (decoder.containsKey(GameStateKey_TutorialStatus)) {
				tutorialStatus = (TutorialManager.TutorialIndex) decoder.decode(GameStateKey_TutorialStatus);
			}
			if (decoder.containsKey(GameStateKey_TutorialFinish)) {
				tutorialFinish = (Boolean) decoder.decode(GameStateKey_TutorialFinish);
			}
			if (decoder.containsKey(GameStateKey_TutorialTomato)) {
				tutorialTomato = (Integer) decoder.decode(GameStateKey_TutorialTomato);
			}
			if (decoder.containsKey(GameStateKey_TutorialNewDayFlag)) {
				tutorialNewDayFlag = (Boolean) decoder.decode(GameStateKey_TutorialNewDayFlag);
			}
			if (decoder.containsKey(GameStateKey_TutorialNewDayFlagB)) {
				tutorialNewDayFlagB = (Boolean) decoder.decode(GameStateKey_TutorialNewDayFlagB);
			}
			decoder.release();
		}
	}

	/**
	 * Reset tutorial status.
	 * 
	 */
	public void resetTutorialStatus() {
		// The first declared TutorialIndex constant serves as the starting step, so reordering
		// that enum changes where a fresh tutorial begins.
		tutorialStatus = TutorialManager.TutorialIndex.values()[0];
		tutorialFinish = false;
		tutorialNewDayFlag = false;
		tutorialNewDayFlagB = false;
		tutorialTomato = 0;
	}

	/**
	 * Save objective status.
	 */
	public void writeObjectiveStatus() {
		MyArchive encoder = new MyArchive(
				getDataFilePath(FileName_ObjectiveStatus));
		if (encoder != null) {
			// write current version number
			encoder.encode(String.format("v%s", getVersionNumber()),
					GameStateKey_VersionNumber);
			// Both maps go into the file whole, keyed by String with ObjectiveStatus values, so
			// ObjectiveStatus must be something the archive can encode.
			encoder.encode(finishedObjectiveDict, GameStateKey_FinishedObjectiveDict);
			encoder.encode(activeObjectiveDict, GameStateKey_ActiveObjectiveDict);
			
			encoder.writeToFile();
			encoder.release();
		}
	}

	/**
	 * Read objective status.
	 */
	public void readObjectiveStatus() {
		MyArchive decoder = new MyArchive(
				getDataFilePath(FileName_ObjectiveStatus));
		// The reset clears the current maps before the decoded ones, if present, replace them. An
		// absent key leaves that map empty.
		resetObjectiveStatus();
		if (decoder != null) {
			// read contents from file
			if (decoder.containsKey(GameStateKey_ActiveObjectiveDict)) {
				activeObjectiveDict = (HashMap<String, Objective.ObjectiveStatus>) decoder.decode(GameStateKey_ActiveObjectiveDict);
			}
			if (decoder.containsKey(GameStateKey_FinishedObjectiveDict)) {
				finishedObjectiveDict = (HashMap<String, Objective.ObjectiveStatus>) decoder.decode(GameStateKey_FinishedObjectiveDict);
			}
			decoder.release();
		}
	}

	/**
	 * Reset objective status.
	 */
	public void resetObjectiveStatus() {
		// Clears in place without making new maps, so the fields must be non-null, as they are
		// from construction until release.
		activeObjectiveDict.clear();
		finishedObjectiveDict.clear();
	}

	/**
	 * Save flurry event status.
	 */
	public void writeFlurryEventStatus() {
		MyArchive encoder = new MyArchive(
				getDataFilePath(FileName_FlurryEventStatus));
		if (encoder != null) {
			// write current version number
			encoder.encode(String.format("v%s", getVersionNumber()),
					GameStateKey_VersionNumber);
			
			// Writes every first-event flag and the ghost tap count. This runs only when called
			// directly, not from saveGameData.
			encoder.encode(flurryEventFirstCrop, GameStateKey_FirstCrop);
			encoder.encode(flurryEventFinishTutorial, GameStateKey_FinishTutorial);
			encoder.encode(flurryEventFirstMapWithCoin, GameStateKey_FirstMapWithCoin);
			encoder.encode(flurryEventFirstMapWithSun, GameStateKey_FirstMapWithSun);
			encoder.encode(flurryEventFirstFarmerWithCoin, GameStateKey_FirstFarmerWithCoin);
			encoder.encode(flurryEventFirstFarmerWithSun, GameStateKey_FirstFarmerWithSun);
			encoder.encode(flurryEventFirstDecoWithCoin, GameStateKey_FirstDecoWithCoin);
			encoder.encode(flurryEventFirstDecoWithSun, GameStateKey_FirstDecoWithSun);
			encoder.encode(flurryEventLevelUp1, GameStateKey_LevelUp1);
			encoder.encode(flurryEventLevelUp2, GameStateKey_LevelUp2);
			encoder.encode(flurryEventLevelUp3, GameStateKey_LevelUp3);
			encoder.encode(flurryEventLevelUp4, GameStateKey_LevelUp4);
			encoder.encode(flurryEventLevelUp5, GameStateKey_LevelUp5);
			encoder.encode(flurryEventPlay25Day, GameStateKey_Play25Day);
			encoder.encode(flurryEventPlay50Day, GameStateKey_Play50Day);
			encoder.encode(flurryEventPlay100Day, GameStateKey_Play100Day);
			encoder.encode(flurryEventFirstPhotoFacebook, GameStateKey_FirstPhotoFacebook);
			encoder.encode(halloweenTapGhostCount, GameStateKey_HalloweenTapGhostCount);
			
			encoder.writeToFile();
			encoder.release();
		}
	}

	/**
	 * Read flurry event status.
	 */
	public void readFlurryEventStatus() {
		MyArchive decoder = new MyArchive(
				getDataFilePath(FileName_FlurryEventStatus));
		// The reset runs first, so a flag absent from the file reads as false and a missing ghost
		// count as 0.
		resetFlurryEventStatus();
		if (decoder != null) {
			// read contents from file
			if (decoder.containsKey(GameStateKey_FirstCrop)) {
				flurryEventFirstCrop = (Boolean) decoder.decode(GameStateKey_FirstCrop);
			}
			if (decoder.containsKey(GameStateKey_FinishTutorial)) {
				flurryEventFinishTutorial = (Boolean) decoder.decode(GameStateKey_FinishTutorial);
			}
			if (decoder.containsKey(GameStateKey_FirstMapWithCoin)) {
				flurryEventFirstMapWithCoin = (Boolean) decoder.decode(GameStateKey_FirstMapWithCoin);
			}
			if (decoder.containsKey(GameStateKey_FirstMapWithSun)) {
				flurryEventFirstMapWithSun = (Boolean) decoder.decode(GameStateKey_FirstMapWithSun);
			}
			if (decoder.containsKey(GameStateKey_FirstFarmerWithCoin)) {
				flurryEventFirstFarmerWithCoin = (Boolean) decoder.decode(GameStateKey_FirstFarmerWithCoin);
			}
			if (decoder.containsKey(GameStateKey_FirstFarmerWithSun)) {
				flurryEventFirstFarmerWithSun = (Boolean) decoder.decode(GameStateKey_FirstFarmerWithSun);
			}
			if (decoder.containsKey(GameStateKey_FirstDecoWithCoin)) {
				flurryEventFirstDecoWithCoin = (Boolean) decoder.decode(GameStateKey_FirstDecoWithCoin);
			}
			if (decoder.containsKey(GameStateKey_FirstDecoWithSun)) {
				flurryEventFirstDecoWithSun = (Boolean) decoder.decode(GameStateKey_FirstDecoWithSun);
			}
			if (decoder.containsKey(GameStateKey_LevelUp1)) {
				flurryEventLevelUp1 = (Boolean) decoder.decode(GameStateKey_LevelUp1);
			}
			if (decoder.containsKey(GameStateKey_LevelUp2)) {
				flurryEventLevelUp2 = (Boolean) decoder.decode(GameStateKey_LevelUp2);
			}
			if (decoder.containsKey(GameStateKey_LevelUp3)) {
				flurryEventLevelUp3 = (Boolean) decoder.decode(GameStateKey_LevelUp3);
			}
			if (decoder.containsKey(GameStateKey_LevelUp4)) {
				flurryEventLevelUp4 = (Boolean) decoder.decode(GameStateKey_LevelUp4);
			}
			if (decoder.containsKey(GameStateKey_LevelUp5)) {
				flurryEventLevelUp5 = (Boolean) decoder.decode(GameStateKey_LevelUp5);
			}
			if (decoder.containsKey(GameStateKey_Play25Day)) {
				flurryEventPlay25Day = (Boolean) decoder.decode(GameStateKey_Play25Day);
			}
			if (decoder.containsKey(GameStateKey_Play50Day)) {
				flurryEventPlay50Day = (Boolean) decoder.decode(GameStateKey_Play50Day);
			}
			if (decoder.containsKey(GameStateKey_Play100Day)) {
				flurryEventPlay100Day = (Boolean) decoder.decode(GameStateKey_Play100Day);
			}
			if (decoder.containsKey(GameStateKey_FirstPhotoFacebook)) {
				flurryEventFirstPhotoFacebook = (Boolean) decoder.decode(GameStateKey_FirstPhotoFacebook);
			}
			if (decoder.containsKey(GameStateKey_HalloweenTapGhostCount)) {
				halloweenTapGhostCount = (Integer) decoder.decode(GameStateKey_HalloweenTapGhostCount);
			}
			
			decoder.release();
		}
	}

	/**
	 * Reset flurry event status.
	 */
	public void resetFlurryEventStatus() {
		flurryEventFirstCrop = false;
		flurryEventFinishTutorial = false;
		flurryEventFirstMapWithCoin	=	false;
		flurryEventFirstMapWithSun	=	false;
		flurryEventFirstFarmerWithCoin	=	false;
		flurryEventFirstFarmerWithSun	=	false;
		flurryEventFirstDecoWithCoin	=	false;
		flurryEventFirstDecoWithSun	=	false;
		flurryEventLevelUp1	=	false;
		flurryEventLevelUp2	=	false;
		flurryEventLevelUp3	=	false;
		flurryEventLevelUp4	=	false;
		flurryEventLevelUp5	=	false;
		flurryEventPlay25Day	=	false;
		flurryEventPlay50Day	=	false;
		flurryEventPlay100Day	=	false;
		flurryEventFirstPhotoFacebook	=	false;
		halloweenTapGhostCount	=	0;
	}

	/**
	 * Save xmas status.
	 */
	public void writeXmasStatus() {
		MyArchive encoder = new MyArchive(
				getDataFilePath(FileName_XmasStatus));
		if (encoder != null) {
			// write current version number
			encoder.encode(String.format("v%s", getVersionNumber()),
					GameStateKey_VersionNumber);
			// Only the snowflake count is written to this file.
			encoder.encode(xmasSnowmanSnowflake, GameStateKey_XmasSnowmanSnowflake);
			
			encoder.writeToFile();
			encoder.release();
		}
	}

	/**
	 * Read xmas status.
	 */
	public void readXmasStatus() {
		MyArchive decoder = new MyArchive(
				getDataFilePath(FileName_XmasStatus));
		// A missing snowflake key leaves the count at 0 from the reset.
		resetXmasStatus();
		if (decoder != null) {
			// read contents from file
			if (decoder.containsKey(GameStateKey_XmasSnowmanSnowflake)) {
				xmasSnowmanSnowflake = (Integer) decoder.decode(GameStateKey_XmasSnowmanSnowflake);
			}
			
			decoder.release();
		}
	}

	/**
	 * Reset xmas event status.
	 */
	public void resetXmasStatus() {
		xmasSnowmanSnowflake = 0;
	}
	
	/**
	 * Save strawman status.
	 */
	public void writeStrawmanStatus() {
		MyArchive encoder = new MyArchive(
				getDataFilePath(FileName_StrawmanStatus));
		if (encoder != null) {
			// write current version number
			encoder.encode(String.format("v%s", getVersionNumber()),
					GameStateKey_VersionNumber);
			
			// The strawman type is stored as an ordinal, not as the enum object, and only when it
			// is set. With no key in the file, the reader keeps the default type.
			if ( strawmanType != null )
				encoder.encode(strawmanType.ordinal(), GameStateKey_StrawmanType);
			// The resource count is written even when the type is null, so the two keys can be
			// present independently.
			encoder.encode(strawmanResource, GameStateKey_StrawmanResource);
			
			encoder.writeToFile();
			encoder.release();
		}
	}

	/**
	 * Read strawman status.
	 */
	public void readStrawmanStatus() {
		MyArchive decoder = new MyArchive(
				getDataFilePath(FileName_StrawmanStatus));
		resetStrawmanStatus();
		if (decoder != null) {
			// read contents from file
			if (decoder.containsKey(GameStateKey_StrawmanType)) {
				// The saved ordinal indexes Strawman.StrawmanType.values(), so 0 gives the first
				// declared type. An index at or beyond the number of types throws
				// ArrayIndexOutOfBoundsException, and reordering the enum changes what saved
				// numbers mean.
				strawmanType = Strawman.StrawmanType.values()[(Integer) decoder.decode(GameStateKey_StrawmanType)];
			}
			if (decoder.containsKey(GameStateKey_StrawmanResource)) {
				strawmanResource = (Integer) decoder.decode(GameStateKey_StrawmanResource);
			}
			
			decoder.release();
		}
	}

	/**
	 * Reset strawman status.
	 */
	public void resetStrawmanStatus() {
		// The default type is StrawmanType_Child with resource 0. The reader keeps these values
		// for any key its file lacks.
		strawmanType = Strawman.StrawmanType.StrawmanType_Child;
		strawmanResource = 0;
	}
}
