/*
 * Runs timed quests as a singleton node. Quest definitions are read from a plist into three lists
 * by level, and one current quest moves between waiting and in-progress states. doFinishQuestFlow
 * counts down wait or quest days, and when a quest ends it grades the collected seeds, pays coins
 * and shows the result popup. doStartQuestFlow picks a random quest from list 1 or 2 and shows its
 * start popup, and acceptQuest, quitQuest and addQuestRequest change the state. Changes are pushed
 * to registered QuestManagerDelegate listeners as the status ordinal, popup hide callbacks chain
 * the next steps, and progress is copied to and from GameState.
 */
package com.google.Object.Manager;

import android.util.Log;

import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.NotificationCenter;
import com.google.Layer.Popup.QuestPopup;
import com.google.Object.Farmer;
import com.google.Object.ProductInfo;
import com.google.Object.QuestInfo;
import com.lorrario.google.helloKittyGarden.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.utils.PlistParser;
import org.cocos2d.utils.javolution.MathLib;

public class QuestManager extends CCNode implements GameState.GameStateDelegate,
		PopupManager.PopupManagerDelegate, QuestPopup.QuestPopupDelegate, PlayerProfile.PlayerProfileDelegate {
	/**
	 * Plist name passed to G._getPlist; each top-level entry of that plist becomes one QuestInfo.
	 */
	public static final String QuestConfig = "QuestConfig";
	/**
	 * Number of lists in questList; a quest's Level value selects its list, so every Level in the
	 * plist must lie in 0 to 2.
	 */
	public static final int NumOfQuestSet = 3;
	/**
	 * Value resetQuest gives waitQuestDay; with 1, a single doFinishQuestFlow call brings it to 0,
	 * and the next doStartQuestFlow can offer a quest.
	 */
	public static final int QuestWaitDay = 1;
	public static final int QuestInitWaitDay = 2;
	static private QuestManager mInstance = null;
	/**
	 * QuestSet and QuestIndex are the keys of the map that findQuestIndex returns.
	 */
	public static final String QuestSet = "QuestSet";
	public static final String QuestIndex = "QuestIndex";
	
	public static final String ThanksgivingQuestTitle = "Autumn_Corn_Title";
	/**
	 * Titles of the three special quests in list 0 that setQuestIndex hands out in the order
	 * Level1, Level2, Level3.
	 */
	public static final String ThanksgivingSpecialQuestTitle_Level1 = "Turkey_Time_SP1_Title";
	public static final String ThanksgivingSpecialQuestTitle_Level2 = "Turkey_Time_SP2_Title";
	public static final String ThanksgivingSpecialQuestTitle_Level3 = "Turkey_Time_SP3_Title";

	/**
	 * Only the ordinal is saved and sent to delegates, so reordering these constants changes what
	 * saved games and listeners see.
	 */
	public enum QuestStatus {
		QuestStatus_Disable, QuestStatus_WaitQuest, // Waiting for next quest
													// set
		QuestStatus_OnQuest, // On quest doing
	}

	/**
	 * Listeners told of every status change; addDelegate keeps out duplicates.
	 */
	ArrayList<QuestManagerDelegate> delegateList = new ArrayList<QuestManager.QuestManagerDelegate>();

	/**
	 * Index 0 holds special quests looked up by title; indices 1 and 2 are the pool that
	 * genQuestSet draws from.
	 */
	ArrayList<ArrayList<QuestInfo>> questList = new ArrayList<ArrayList<QuestInfo>>();
	/**
	 * Seed key to amount gathered for the current quest; setQuest starts every requested key at 0.
	 */
	public HashMap<String, Integer> questCollectDict;
	/**
	 * Title of each list-0 quest mapped to whether setQuestIndex has already handed it out; saved
	 * and restored with the game.
	 */
	HashMap<String, Boolean> specialQuestDoneDict;

	public QuestStatus status;
	/**
	 * Remaining doFinishQuestFlow calls before a new quest can be offered.
	 */
	int waitQuestDay;
	/**
	 * Remaining doFinishQuestFlow calls before the current quest is graded.
	 */
	public int onQuestDay;
	public int onQuestSetIndex, onQuestLevelIndex;
	public QuestPopup.QuestPopupState popupState;

	/**
	 * Set when a quest ends or is quit; the next hide of the Quest popup calls resetQuest, which
	 * clears it.
	 */
	boolean isNeedResetQuest;

	public QuestInfo currentQuest;
	
	/**
	 * questPopupStartStringKeyIndex counts how many start popups have finished hiding for the
	 * current quest.
	 */
	int questLevel, questPopupStartStringKeyIndex, questPopupFinishStringKeyIndex;
	
	/**
	 * Created on first use; onExit nulls the instance, so the next call builds a fresh manager
	 * that rereads the plist and the saved state.
	 */
	public static QuestManager sharedManager() {
		if (null == mInstance) {
			mInstance = new QuestManager();
		}
		return mInstance;
	}

	public QuestManager() {
		// Starts with three empty lists so loadQuestInfo can place each quest by level with
		// questList.get.
		for (int i = 0; i < NumOfQuestSet; i++) {
			ArrayList<QuestInfo> list = new ArrayList<QuestInfo>();
			this.questList.add(list);
		}
		this.questCollectDict = new HashMap<String, Integer>();
		this.specialQuestDoneDict = new HashMap<String, Boolean>();

		this.currentQuest = new QuestInfo();

		PopupManager.sharedManager().addDelegate(this);
		GameState.sharedGameState().addDelegate(this);
		PlayerProfile.sharedProfile().addDelegate(this);

		// resetQuest sets defaults, including a null currentQuest; loadQuestInfo must run before
		// loadQuest, which seeds special flags from list 0 and looks up the in-progress quest by
		// index.
		resetQuest();
		loadQuestInfo();
		loadQuest();
	}

	@Override
	public void onExit() {
		// Leaves the managers it joined in the constructor, so none calls this dropped manager.
		PopupManager.sharedManager().removeDelegate(this);
		GameState.sharedGameState().removeDelegate(this);
		PlayerProfile.sharedProfile().removeDelegate(this);
		for (ArrayList list : this.questList) {
			list.clear();
		}
		this.questList.clear();
		this.questCollectDict.clear();
		this.specialQuestDoneDict.clear();
		QuestManager.mInstance = null;
		super.onExit();
	}

	public void addDelegate(QuestManagerDelegate _delegate) {
		if (this.delegateList.contains(_delegate) == false) {
			this.delegateList.add(_delegate);
		}
	}

	public void removeDelegate(QuestManagerDelegate _delegate) {
		if (this.delegateList.contains(_delegate) == true) {
			this.delegateList.remove(_delegate);
		}
	}

	public void removeAllDelegate() {
		this.delegateList.clear();
	}

	/**
	 * Builds one QuestInfo per plist entry and appends it to the list chosen by its Level; a Level
	 * outside 0 to 2 makes questList.get throw IndexOutOfBoundsException.
	 */
	public void loadQuestInfo() {
		String filePath = G._getPlist(QuestConfig);
		HashMap<String, Object> questConfigs = PlistParser.parse(filePath);

		// The parser returns HashMaps, so quests within a list, and texts and requests within a
		// quest, are added in the map's iteration order rather than sorted by key.
		Set<String> keys = questConfigs.keySet();
		for (String key : keys) {
			HashMap<String, Object> config = (HashMap<String, Object>) questConfigs
					.get(key);
			QuestInfo obj = new QuestInfo();
			obj.questTitle = (String) config.get("Title");
			obj.questLevel = (Integer) config.get("Level");
			obj.petName = (String) config.get("Pet");

			HashMap<String, String> startTextConfigDict = (HashMap<String, String>) config
					.get("StartText");
			// StartText, EndText and Request are optional; a missing one leaves that list
			// unchanged.
			if (startTextConfigDict != null) {
				Set<String> keys1 = startTextConfigDict.keySet();
				for (String key1 : keys1) {
					String startTextStr = startTextConfigDict
							.get(key1);
					obj.startText.add(startTextStr);
				}
			}
			
			HashMap<String, String> endTextConfigDict = (HashMap<String, String>) config
					.get("EndText");
			if (endTextConfigDict != null) {
				Set<String> keys2 = endTextConfigDict.keySet();
				for (String key2 : keys2) {
					String endTextStr = endTextConfigDict
							.get(key2);
					obj.endText.add(endTextStr);
				}
			}

			HashMap<String, Object> requestConfigDict = (HashMap<String, Object>) config
					.get("Request");
			if (requestConfigDict != null) {
				Set<String> keys3 = requestConfigDict.keySet();
				for (String key3 : keys3) {
					HashMap<String, Object> request = (HashMap<String, Object>) requestConfigDict
							.get(key3);
					// Each request names a seed and two thresholds: quantity0 for the normal
					// result and quantity1 for the happy result, as getQuestResult compares them.
					QuestInfo.QuestRequestConfig requestConfig = new QuestInfo.QuestRequestConfig();
					requestConfig.seedKey = (String)request.get("seedKey");
					requestConfig.quantity0 = (Integer)request.get("quantity0");
					requestConfig.quantity1 = (Integer)request.get("quantity1");
					
					obj.request.add(requestConfig);
				}
			}
			obj.reward0 = (Integer)config.get("Reward0");
			obj.reward1 = (Integer)config.get("Reward1");
			obj.questDuration = (Integer)config.get("Duration");
			
			ArrayList<QuestInfo> list = questList.get(obj.questLevel);
			list.add(obj);
			questList.set(obj.questLevel, list);
		} 
	}

	public void saveQuest() {
		// The status is stored as its ordinal; loadQuest turns it back into a constant.
		GameState.sharedGameState().questStatus = this.status.ordinal();
		GameState.sharedGameState().questWaitQuestDay = this.waitQuestDay;
		GameState.sharedGameState().questOnQuestDay = this.onQuestDay;
		GameState.sharedGameState().questOnQuestSetIndex = this.onQuestSetIndex;
		GameState.sharedGameState().questOnQuestLevelIndex = this.onQuestLevelIndex;

		// Copies into new maps so later changes to the manager's maps do not alter what GameState
		// holds.
		HashMap<String, Integer> saveQuestCollectDict = new HashMap<String, Integer>();
		Set<String> keys = this.questCollectDict.keySet();
		for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			saveQuestCollectDict.put(key, this.questCollectDict.get(key));
		}
		GameState.sharedGameState().questCollectDict = saveQuestCollectDict;

		HashMap<String, Boolean> saveSpQuestDoneDict = new HashMap<String, Boolean>();
		for (Iterator<String> iterator = this.specialQuestDoneDict.keySet().iterator(); iterator.hasNext();) {
			String key = iterator.next();
			saveSpQuestDoneDict.put(key, this.specialQuestDoneDict.get(key));
		}
		GameState.sharedGameState().questSpecialQuestDoneDict = saveSpQuestDoneDict;
	}

	public void loadQuest() {
		// The saved ordinal indexes QuestStatus.values(), so it must be 0, 1 or 2.
		this.status = QuestStatus.values()[GameState.sharedGameState().questStatus];
		if (this.status.ordinal() == 1 || this.status.ordinal() == 3) {
			this.status = QuestStatus.QuestStatus_WaitQuest;
		}
		if (this.status.ordinal() == 2 || this.status.ordinal() == 4) {
			this.status = QuestStatus.QuestStatus_OnQuest;
		}
		this.waitQuestDay = GameState.sharedGameState().questWaitQuestDay;
		this.onQuestDay = GameState.sharedGameState().questOnQuestDay;
		this.onQuestSetIndex = GameState.sharedGameState().questOnQuestSetIndex;
		this.onQuestLevelIndex = GameState.sharedGameState().questOnQuestLevelIndex;

		this.questCollectDict.clear();
		HashMap<String, Integer> collectDict = GameState.sharedGameState().questCollectDict;
		if (collectDict != null) {
			Set<String> keys = collectDict.keySet();
			for (String key : keys) {
				this.questCollectDict.put(key, collectDict.get(key));
			}
		}
		
		this.specialQuestDoneDict.clear();
		HashMap<String, Boolean> spQuestDoneDict = GameState.sharedGameState().questSpecialQuestDoneDict;
		// A save without special flags marks every list-0 title as not done.
		if (spQuestDoneDict == null) {
			ArrayList<QuestInfo> spQuestList = questList.get(0);
			for (int i = 0 ; i < spQuestList.size() ; i++) {
				specialQuestDoneDict.put(spQuestList.get(i).questTitle, false);
			}
		} else {
			Set<String> keys = spQuestDoneDict.keySet();
			for (String key : keys) {
				this.specialQuestDoneDict.put(key, spQuestDoneDict.get(key));
			}
		}

		// currentQuest is looked up only for a quest in progress; the saved list and index must
		// still fit the loaded lists.
		if (this.status == QuestStatus.QuestStatus_OnQuest) {
			this.currentQuest = questList.get(this.onQuestSetIndex).get(this.onQuestLevelIndex);
			this.currentQuest.request = questList.get(this.onQuestSetIndex).get(this.onQuestLevelIndex).request;
		}

	}

	/**
	 * Returns to waiting with one wait day and clears the current quest, its tally and the popup
	 * counter; specialQuestDoneDict is kept.
	 */
	public void resetQuest()
	{
		this.status = QuestStatus.QuestStatus_WaitQuest;
		this.waitQuestDay = QuestWaitDay;
		this.onQuestDay = 0;
		this.onQuestSetIndex = 0;
		this.onQuestLevelIndex = 0;

		this.questCollectDict.clear();
		// Code that reads currentQuest, such as getQuestResult, needs setQuest or loadQuest to set
		// it again first.
		this.currentQuest = null;

		this.questLevel = 0;
		this.questPopupStartStringKeyIndex = 0;
		this.questPopupFinishStringKeyIndex = 0;
		this.popupState = QuestPopup.QuestPopupState.QuestPopupState_Start;
		
		this.isNeedResetQuest = false;
	}
	
	/**
	 * Linear search of list 0 by title; returns the position, or -1 when no quest has that title.
	 */
	public int findSpQuestLevelIndex(String _questTitle) {
		ArrayList<QuestInfo> spQuestList = questList.get(0);
		int i;
		for (i = 0 ; i < spQuestList.size() ; i++) {
			QuestInfo quest = spQuestList.get(i);
			if (quest.questTitle.equals(_questTitle)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Searches the lists in order and returns the first match as a map holding its list and
	 * position, or null when the title is absent.
	 */
	public HashMap<String, Integer> findQuestIndex(String _questTitle) {
		for (int i = 0 ; i < this.questList.size(); i++) {
			ArrayList<QuestInfo> list = this.questList.get(i);
			for (int j = 0 ; j < list.size(); j++) {
				QuestInfo quest = list.get(j);
				if (quest.questTitle.equals(_questTitle) == true) {
					HashMap<String, Integer> map = new HashMap<String, Integer>();
					map.put(QuestSet, i);
					map.put(QuestIndex, j);
					return map;
				}
			}
		}
		return null;
	}
	
	/**
	 * Hands out the first special quest not yet done and points the current indices at it; each
	 * call marks at most one title. An empty map returns false, and a title missing from a
	 * non-empty map, once reached, makes unboxing its null flag throw NullPointerException.
	 */
	public boolean setQuestIndex(int _level) {
		if (this.specialQuestDoneDict.isEmpty() == true) {
			return false;
		}
		
		// For Thanksgiving event
		if (this.specialQuestDoneDict.get(ThanksgivingSpecialQuestTitle_Level1) == false) {
			// The flag is set before the lookup, so a title absent from list 0 is still marked
			// done and the call returns false.
			this.specialQuestDoneDict.put(ThanksgivingSpecialQuestTitle_Level1, true);
			int questLevelIndex = findSpQuestLevelIndex(ThanksgivingSpecialQuestTitle_Level1);
			if (questLevelIndex >= 0) {
				this.onQuestSetIndex = 0;
				this.onQuestLevelIndex = questLevelIndex;
				return true;
			}
		} else if (this.specialQuestDoneDict.get(ThanksgivingSpecialQuestTitle_Level2) == false) {
			this.specialQuestDoneDict.put(ThanksgivingSpecialQuestTitle_Level2, true);
			int questLevelIndex = findSpQuestLevelIndex(ThanksgivingSpecialQuestTitle_Level2);
			if (questLevelIndex >= 0) {
				this.onQuestSetIndex = 0;
				this.onQuestLevelIndex = questLevelIndex;
				return true;
			}
		} else if (this.specialQuestDoneDict.get(ThanksgivingSpecialQuestTitle_Level3) == false) {
			this.specialQuestDoneDict.put(ThanksgivingSpecialQuestTitle_Level3, true);
			int questLevelIndex = findSpQuestLevelIndex(ThanksgivingSpecialQuestTitle_Level3);
			if (questLevelIndex >= 0) {
				this.onQuestSetIndex = 0;
				this.onQuestLevelIndex = questLevelIndex;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * MathLib.random includes both bounds. Example: level 0 gives genSet 1 and always list 1;
	 * level 1 or more is capped at 2, giving list 1 or 2. List 0 is never drawn.
	 */
	public int genQuestSet(int inputLevel) {
		int genSet = inputLevel + 1;
		if (genSet > NumOfQuestSet - 1) {
			genSet = NumOfQuestSet - 1;
		}
		return MathLib.random(1, genSet);
	}
	
	public int genQuest(int inputSet) {
		ArrayList<QuestInfo> questSet = questList.get(inputSet);
		// Index from 0 to size minus 1 inclusive; the chosen list must not be empty.
		int levelIndex = MathLib.random(0, questSet.size() - 1);
		return levelIndex;
	}
	
	/**
	 * Reads the quest from onQuestSetIndex and onQuestLevelIndex rather than its arguments, so
	 * callers set those fields first, as doStartQuestFlow does.
	 */
	public void setQuest(int inputSet, int inputLevel) {
		this.currentQuest = questList.get(this.onQuestSetIndex).get(this.onQuestLevelIndex);
		this.currentQuest.request = questList.get(this.onQuestSetIndex).get(this.onQuestLevelIndex).request;
		// Example: Duration 3 gives onQuestDay 2; doFinishQuestFlow lowers it to 1, then 0, and
		// the third call grades the quest.
		this.onQuestDay = this.currentQuest.questDuration - 1;
		this.questCollectDict.clear();
		int i = 0;
		for (i = 0; i < this.currentQuest.request.size(); i++) {
			QuestInfo.QuestRequestConfig requestItem = this.currentQuest.request.get(i);
			
			// A seed listed twice in the requests keeps a single entry.
			this.questCollectDict.put(requestItem.seedKey, 0);
		}
	}
	
	/**
	 * The seed key must already be in questCollectDict; otherwise get returns null and unboxing it
	 * throws NullPointerException.
	 */
	public void addQuestRequest(String inputSeedKey, int inputQuantity) {
		int quantity = this.questCollectDict.get(inputSeedKey);
		this.questCollectDict.put(inputSeedKey, quantity + inputQuantity);
		
		for (QuestManagerDelegate delegate : delegateList) {
			delegate.questManager(this, this.status.ordinal());
		}
	}
	
	/**
	 * Every request must reach a threshold for that grade. Example with quantity0 5 and quantity1
	 * 10: 12 collected gives FinishHappy, 7 FinishNormal, 3 FinishSad; with several requests the
	 * weakest decides, and with none the result is FinishHappy.
	 */
	public QuestPopup.QuestPopupState getQuestResult() {
		boolean possibleGood = true;
		boolean possibleEx = true;
		int i = 0;
		
		for (i = 0; i < this.currentQuest.request.size(); i++) {
			QuestInfo.QuestRequestConfig requestItem = this.currentQuest.request.get(i);
			
			int quantity = this.questCollectDict.get(requestItem.seedKey);		
			if (possibleGood == false || quantity < requestItem.quantity0) {
				possibleGood = false;
			}
			if (possibleEx == false || quantity < requestItem.quantity1) {
				possibleEx = false;
			}
		}
		
		return possibleEx ? 
					QuestPopup.QuestPopupState.QuestPopupState_FinishHappy : 
					possibleGood ? QuestPopup.QuestPopupState.QuestPopupState_FinishNormal : QuestPopup.QuestPopupState.QuestPopupState_FinishSad;
	}
	
	/**
	 * FinishSad pays nothing; any other state is ignored as well.
	 */
	public void doQuestReward(QuestPopup.QuestPopupState inputResultState) {
		if (inputResultState == QuestPopup.QuestPopupState.QuestPopupState_FinishNormal) {
			PlayerProfile.sharedProfile().gainCoin(currentQuest.reward0);
		}
		else if (inputResultState == QuestPopup.QuestPopupState.QuestPopupState_FinishHappy) {
			PlayerProfile.sharedProfile().gainCoin(currentQuest.reward1);
		}
	}
	
	public void showQuestPopup(QuestPopup.QuestPopupState inputResultState, int inputStringKeyIndex) {
		
		// Recorded before showing because the hide callbacks branch on it.
		popupState = inputResultState;
		
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("state", inputResultState);
		// The index is turned into the QuestPopupState with that ordinal, so it must be below the
		// number of states.
		param.put("stringKeyIndex", QuestPopup.QuestPopupState.values()[inputStringKeyIndex]);

		QuestPopup questPopup = (QuestPopup)PopupManager.sharedManager().showPopup(
				"Quest", param);
		// When showPopup returns null no popup delegate is attached, and the player's choice is
		// not forwarded.
		if (questPopup != null) {
			questPopup.questDelegate = this;
		}
	}

	/**
	 * Returns true only when a quest ended during this call.
	 */
	public boolean doFinishQuestFlow() {
		boolean result = true;
		
		switch(status) {
		case QuestStatus_WaitQuest:
			// Waiting days stop at 0; doStartQuestFlow offers a quest once this reaches 0.
			if (waitQuestDay > 0) {
				waitQuestDay = waitQuestDay - 1;
			}
			break;
		case QuestStatus_OnQuest:
			// At 0 the quest ends: status goes back to waiting, the result is graded, coins are
			// paid and the result popup is shown; listeners are not notified on this path.
			if (onQuestDay <= 0) {
				status = QuestStatus.QuestStatus_WaitQuest;
				
				QuestPopup.QuestPopupState questResultState = getQuestResult();
				doQuestReward(questResultState);
				showQuestPopup(questResultState, 0);
				
				// The reset waits for the result popup to finish hiding, so currentQuest and the
				// tally stay readable while it is on screen.
				isNeedResetQuest = true;
				return result;
			} else {
				onQuestDay = onQuestDay - 1;
			}
			break;
		default:
			break;
		}

		for (QuestManagerDelegate delegate : delegateList) {
			delegate.questManager(this, this.status.ordinal());
		}
		result = false;
		return result;
	}

	/**
	 * Returns true only when a quest was picked and its start popup shown.
	 */
	public boolean doStartQuestFlow(int inputLevel) {
		boolean result = false;
		
		switch(status) {
		case QuestStatus_WaitQuest:
			if (waitQuestDay <= 0) {
				// Status stays WaitQuest here; only acceptQuest moves it to OnQuest.
				status = QuestStatus.QuestStatus_WaitQuest;
			
				this.onQuestSetIndex = genQuestSet(inputLevel);
				this.onQuestLevelIndex = genQuest(this.onQuestSetIndex);
				setQuest(this.onQuestSetIndex, this.onQuestLevelIndex);
				
				showQuestPopup(QuestPopup.QuestPopupState.QuestPopupState_Start, 0);
				result = true;
				break;
			}
		// A waiting manager with days left has no break above, so it falls through and notifies
		// listeners like every other status.
		default:
			for (QuestManagerDelegate delegate : delegateList) {
				delegate.questManager(this, this.status.ordinal());
			}
			break;
		}
		return result;
	}
	
	public void checkQuest() {
		for (QuestManagerDelegate delegate : delegateList) {
			delegate.questManager(this, this.status.ordinal());
		}
	}

	/**
	 * onQuestDay and the tally were already set by setQuest, so accepting only changes the status.
	 */
	public void acceptQuest() {
		status = QuestStatus.QuestStatus_OnQuest;
		
		for (QuestManagerDelegate delegate : delegateList) {
			delegate.questManager(this, this.status.ordinal());
		}
	}
	
	public void quitQuest() {
		// The status changes now, but the quest fields are reset only when a Quest popup next
		// finishes hiding.
		isNeedResetQuest = true;
		status = QuestStatus.QuestStatus_WaitQuest;
		for (QuestManagerDelegate delegate : delegateList) {
			delegate.questManager(this, status.ordinal());
		}
	}

	/**
	 * The int overload carries the QuestStatus ordinal; the boolean overload carries the player's
	 * choice forwarded by questPopupSelected.
	 */
	public interface QuestManagerDelegate {
		public void questManager(Object _sender, int status);
		public void questManager(Object _sender, boolean _selected);
	}

	@Override
	public void popupManagerStartShow(Object _sender, String _key) {
	}

	@Override
	public void popupManagerFinishShow(Object _sender, String _key) {
	}

	/**
	 * When a result popup starts hiding, the next day starts, gameplay music plays, AD_SHOW is
	 * posted and the DayStart popup opens; start popups do nothing here.
	 */
	@Override
	public void popupManagerStartHide(Object _sender, String _key) {
		if (_key.equals("Quest")) {
			switch(this.popupState) {
			case QuestPopupState_FinishHappy:
			case QuestPopupState_FinishNormal:
			case QuestPopupState_FinishSad:
				PlayerProfile.sharedProfile().startNextDay();
				G.playSound(R.raw.bgm_gameplay);
				
				NotificationCenter.defaultCenter().postNotificationName("AD_SHOW", null);
				
				PopupManager.sharedManager().showPopup(
						"DayStart");
			default:
				break;
			}
		}
	}

	@Override
	public void popupManagerFinishHide(Object _sender, String _key) {
		if (_key.equals("Quest")) {
			switch(this.popupState) {
			case QuestPopupState_Start:
				// Each hidden start popup counts one start text; when the count equals their
				// number the accept prompt is shown, and as that sets popupState to
				// StartAskAccept, later hides stop counting.
				this.questPopupStartStringKeyIndex++;
				if (this.questPopupStartStringKeyIndex == this.currentQuest.startText.size()) {
					showQuestPopup(QuestPopup.QuestPopupState.QuestPopupState_StartAskAccept, this.questPopupStartStringKeyIndex);
				}
				break;
			default:
				break;
			}
			
			// Runs after any Quest popup hides while a reset is pending, such as after a result
			// popup or after quitting.
			if (isNeedResetQuest) {
				resetQuest();
			}
		}
	}

	@Override
	public void saveGameData() {
		this.saveQuest();
	}

	@Override
	public void gameResignActive() {
		Log.d("DBG", "QuestManager gameResignActive");
	}

	@Override
	public void gameBecomeActive() {
	}

	@Override
	public void questPopup(Object _sender, boolean _selected) {

	}

	/**
	 * Forwards the player's choice to every listener; the questPopup callback above does nothing.
	 */
	public void questPopupSelected(Object _sender, boolean _selected) {
		for (QuestManagerDelegate delegate : this.delegateList) {
			delegate.questManager(this, _selected);
		}
	}

	@Override
	public void resetPlayerProfile(Object _sender) {
		this.resetQuest();
		this.specialQuestDoneDict.clear();
		ArrayList<QuestInfo> spQuestList = questList.get(0);
		for (QuestInfo quest : spQuestList) {
			this.specialQuestDoneDict.put(quest.questTitle, false);
		}
	}

	/**
	 * The remaining PlayerProfile callbacks have empty bodies, so those profile events leave quest
	 * state unchanged.
	 */
	@Override
	public void playerProfileBuyProduct(Object _sender, ProductInfo _info) {}
	@Override
	public void playerProfileHoldProduct(Object _sender, ProductInfo _info) {}
	@Override
	public void playerProfileFailedBuyProduct(Object _sender, ProductInfo _info) {}
	@Override
	public void playerProfileFailedFetchProduct(Object _sender, ProductInfo _info) {}
	@Override
	public void playerProfileUseProduct(Object _sender, ProductInfo _info) {}
	@Override
	public void playerProfileUpdateDecor(Object _sender, ProductInfo _info, int storageCount) {}
	@Override
	public void playerProfileChangeFarm(Object _sender, ProductInfo.FarmInfo _info) {}
	@Override
	public void playerProfileChangeHouse(Object _sender, ProductInfo.DecorInfo _info) {}
	@Override
	public void playerProfileUpdatedCoin(Object _sender, int _value) {}
	@Override
	public void playerProfileUpdatedSun(Object _sender, int _value) {}
	@Override
	public void playerProfileUpdateDay(Object _sender, int _value) {}

	@Override
	public void playerProfileUpdateXp(Object _sender, int _value) {}


	@Override
	public void playerProfileUpdatedSeeding(Object _sender, float time) {}

	@Override
	public void playerProfileUpdatedWatering(Object _sender, float time) {}

	@Override
	public void playerProfileUpdatedFertilizing(Object _sender, float time) {}

	@Override
	public void playerProfileUpdatedHarvesting(Object _sender, float time) {}
	
	@Override
	public void playerProfileUpdateTitle(Object _sender, String _title) {
		
	}
	@Override
	public void playerProfileUpdateFarmerList(Object _sender,
			ArrayList<Farmer> _farmers) {
		
	} 
	
	@Override
	public void playerProfileTJFeaturedApp(Object sender, boolean poping) {
		
	}

	@Override
	public void playerProfileTJOfferWall(Object sender, boolean poping) {
		
	}
	
	@Override
	public void playerProfileFlurryVideo(Object sender, boolean poping) {
		
	}
}
