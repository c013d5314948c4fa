/*
 * Runs the game's tutorial sequence. One shared manager keeps the current step, whether that step
 * is finished and a tomato counter, all loaded from and copied back to GameState. Triggering a
 * step tells the registered delegates beginTutorial and shows the "Tutorial" popup for that step.
 * When PopupManager reports that the popup finished hiding, the step the popup showed is finished:
 * delegates get endTutorial and GameState is saved, and for chained steps the following step is
 * triggered. Event tutorials run on a separate single-tutorial track that this class does not
 * write to GameState.
 */
package com.google.Object.Manager;

import android.util.Log;

import com.google.HelloKittysGarden.GameActivity;
import com.google.Layer.Popup.TutorialPopup;
import com.google.Object.Farmer;
import com.google.Object.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCNode;

public class TutorialManager extends CCNode implements
		GameState.GameStateDelegate, PopupManager.PopupManagerDelegate {
	/**
	 * Used only as the divisor shown by strTomatoCount.
	 */
	private static int tomatoRequired = 5;
	/**
	 * Constant order matters: isNextTutorial, isTutorialFinished and isTutorialButtonAllFinished
	 * compare ordinals, so inserting or reordering constants changes which step follows which and
	 * which steps count as finished.
	 */
	public static enum TutorialIndex {
		TutorialIndex_Welcome,
		TutorialIndex_Start,
		TutorialIndex_Shop,
		TutorialIndex_Water,
		TutorialIndex_Fertilize,
		TutorialIndex_Water2,
		TutorialIndex_Harvest,
		TutorialIndex_BasicFinish1,
		TutorialIndex_BasicFinish2,
		
		/**
		 * isTutorialButtonAllFinished treats ButtonMain through ButtonMap as the button range,
		 * which leaves ButtonScreenShot outside it.
		 */
		TutorialIndex_ButtonMain,
		TutorialIndex_ButtonWater,
		TutorialIndex_ButtonFertilize,
		TutorialIndex_ButtonHarvest,
		TutorialIndex_ButtonShop,
		TutorialIndex_ButtonEdit,
		TutorialIndex_ButtonMap,
		TutorialIndex_ButtonScreenShot,
		
		TutorialIndex_FarmPenalty1,
		TutorialIndex_FarmPenalty2,
		
		TutorialIndex_DecorEdit,
		
		/**
		 * These event steps go through triggerSingleTutorial and finishSingleTutorial, never
		 * through status.
		 */
		TutorialIndex_HalloweenGhost1,
		TutorialIndex_HalloweenGhost2,
		
		TutorialIndex_ThanksgivingTurkeyCatcher1,
		TutorialIndex_ThanksgivingTurkeyCatcher2,
		
		TutorialIndex_XmasSnowmanFinish1,
		TutorialIndex_XmasSnowmanFinish2,
	}
	private static TutorialManager mInstance = null;
	/**
	 * Drops the shared instance, so the next sharedManager call builds a new one that reloads its
	 * state from GameState and registers again.
	 */
	public void onExit() {
		if (mInstance != null) {
			mInstance.release();
			mInstance = null;
		}
	}
	/**
	 * After this, delegateList is null, so this object must not be used again.
	 */
	private void release() {
		// Leaves the managers it joined in the constructor, so none calls this dropped manager.
		PopupManager.sharedManager().removeDelegate(this);
		GameState.sharedGameState().removeDelegate(this);
		if (delegateList != null) {
			delegateList.clear();
			delegateList = null;
		}
	}
	
	/**
	 * Creates the manager on the first call and returns the same one until onExit clears it.
	 */
	public static TutorialManager sharedManager() {
		if (mInstance == null) {
			mInstance = new TutorialManager();
		}
		return mInstance;
	}
	
	/**
	 * Loads the saved state before joining PopupManager and GameState, so any callback from them
	 * sees the restored step.
	 */
	public TutorialManager() {
		resetTutorial();
		PopupManager.sharedManager().addDelegate(this);
		GameState.sharedGameState().addDelegate(this);
		Log.d("TUT", "create tutorialManager");
	}

	// Tutorial
	public interface TutorialManagerDelegate {
		public enum TMDOption {
			beginTutorial,
			endTutorial,
		}
		public void tutorialManager(Object sender, TMDOption option, TutorialIndex index);
	}
	/**
	 * Listeners told when a step begins or ends; addDelegate keeps it free of duplicates.
	 */
	ArrayList<TutorialManagerDelegate> delegateList = new ArrayList<TutorialManagerDelegate>();
	
	int tomatoCount;
	
	/**
	 * A step counts as done when status equals it and statusFinished is true, or when status is
	 * later in the enum.
	 */
	TutorialIndex status;
	boolean statusFinished;
	
	TutorialPopup popup;
	
	/**
	 * Only copies the fields into GameState and does not write them to storage;
	 * finishCurrentTutorial does both.
	 */
	public void saveTutorial() {
		GameState.sharedGameState().tutorialStatus = status;
		GameState.sharedGameState().tutorialFinish = statusFinished;
		GameState.sharedGameState().tutorialTomato = tomatoCount;
		Log.d("TUT", String.format("Save tutorial: %d, %d, %d", status.ordinal(), (statusFinished)?1:0, tomatoCount));
	}
	
	/**
	 * Overwrites the in-memory step, flag and tomato count with GameState's values, which discards
	 * changes not yet copied there.
	 */
	public void resetTutorial() {
		status = GameState.sharedGameState().tutorialStatus;
		statusFinished = GameState.sharedGameState().tutorialFinish;
		tomatoCount = GameState.sharedGameState().tutorialTomato;
		Log.d("TUT", String.format("Reset tutorial: %d, %d, %d", status.ordinal(), statusFinished?1:0, tomatoCount));
	}
	
	public void addDelegate(TutorialManagerDelegate delegate) {
		if (!delegateList.contains(delegate)) {
			delegateList.add(delegate);
		}
	}
	
	public void removeDelegate(TutorialManagerDelegate delegate) {
		if (delegateList.contains(delegate)) {
			delegateList.remove(delegate);
		}
	}
	
	/**
	 * Compares ordinals, which for enum constants is the same as comparing identity.
	 */
	public boolean isCurrentTutorial(TutorialManager.TutorialIndex index) {
		return status.ordinal() == index.ordinal();
	}
	
	/**
	 * True only for the constant right after status, for example status Welcome (0) and index
	 * Start (1); no index follows the last constant.
	 */
	public boolean isNextTutorial(TutorialManager.TutorialIndex index) {
		return status.ordinal()+1 == index.ordinal();
	}
	
	public void triggerTutorial(TutorialManager.TutorialIndex index) {
		Log.d("TUT", String.format("trigger tutorial: %d", index.ordinal()));
		// The cached popup is read later in popupManagerFinishHide to learn which step it showed.
		if (popup == null) {
			popup = (TutorialPopup)PopupManager.sharedManager().getPopup("Tutorial");
		}
		// Registers again with PopupManager, so the hide event that finishes this step reaches the
		// manager.
		PopupManager.sharedManager().addDelegate(this);
		// status changes before delegates are notified, so they see the new step as current; the
		// finished flag is cleared only after they have run.
		status = index;
		for (TutorialManagerDelegate delegate : delegateList) {
			delegate.tutorialManager(this, TutorialManagerDelegate.TMDOption.beginTutorial, index);
		}
		statusFinished = false;
		HashMap<String,Object> attr = new HashMap<String,Object>();
		attr.put(TutorialPopup.Tutorial_Key_Index, index);
		Log.d("TUT", String.format("Tut index set in tutpopup: %d", 
				((TutorialIndex)attr.get(TutorialPopup.Tutorial_Key_Index)).ordinal()));
		PopupManager.sharedManager().showAdhocPopup("Tutorial", attr);
		Log.d("TUT", "Tutpopup showed");
	}
	
	/**
	 * Replays the saved step, for example after the manager is rebuilt. Only the basic steps and
	 * the button steps up to ButtonEdit are shown again. ButtonMap, ButtonScreenShot, the penalty
	 * steps and the event steps are not.
	 */
	public void triggerCurrentTutorial() {
		Log.d("TUT", String.format("trigger current tutorial: %d", status.ordinal()));
		switch (status) {
		case TutorialIndex_Welcome:
		case TutorialIndex_Start:
		case TutorialIndex_Shop:
		case TutorialIndex_Water:
		case TutorialIndex_Fertilize:
		case TutorialIndex_Water2:
		case TutorialIndex_Harvest:
		case TutorialIndex_BasicFinish1:
		case TutorialIndex_BasicFinish2:
		case TutorialIndex_ButtonMain:
		case TutorialIndex_ButtonShop:
		case TutorialIndex_ButtonWater:
		case TutorialIndex_ButtonFertilize:
		case TutorialIndex_ButtonHarvest:
		case TutorialIndex_ButtonEdit:
			triggerTutorial(status);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns false unless index is the current, unfinished step, so a second finish for the same
	 * step neither notifies delegates again nor saves.
	 */
	public boolean finishCurrentTutorial(TutorialManager.TutorialIndex index) {
		boolean ret = true;
		Log.d("TUT", String.format("finish tutorial: %d", index.ordinal()));
		if (status == index && statusFinished == false) {
			statusFinished = true;
			// A delegate may add delegates (ButtonShop opens the market), so a copy is walked.
			for (TutorialManagerDelegate delegate : new ArrayList<TutorialManagerDelegate>(delegateList)) {
				delegate.tutorialManager(this, TutorialManagerDelegate.TMDOption.endTutorial, index);
			}
			// Unlike saveTutorial, this copies the state and also asks GameState to write the
			// tutorial status and the game data.
			GameState.sharedGameState().tutorialStatus = status;
			GameState.sharedGameState().tutorialFinish = statusFinished;
			GameState.sharedGameState().tutorialTomato = tomatoCount;
			GameState.sharedGameState().writeTutorialStatus();
			GameState.sharedGameState().saveGameData();
		} else {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Needs the current step finished and index exactly one after it. For example, after Welcome
	 * (0) is finished, Start (1) is triggered but Shop (2) is refused with false.
	 */
	public boolean triggerNextTutorial(TutorialManager.TutorialIndex index) {
		boolean ret = true;
		Log.d("TUT", String.format("trigger next tutorial: %d", index.ordinal()));
		if (isNextTutorial(index) && statusFinished) {
			triggerTutorial(index);
		} else {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * True once BasicFinish2 is finished or status has moved past it.
	 */
	public boolean isTutorialAllFinished() {
		return isTutorialFinished(TutorialIndex.TutorialIndex_BasicFinish2);
	}
	
	/**
	 * True only when status lies outside the ButtonMain..ButtonMap ordinals. Status ButtonWater
	 * gives false, and so does a finished ButtonMap, because statusFinished is not checked.
	 */
	public boolean isTutorialButtonAllFinished() {
		return (status.ordinal() < TutorialIndex.TutorialIndex_ButtonMain.ordinal() || 
				status.ordinal() > TutorialIndex.TutorialIndex_ButtonMap.ordinal());
	}
	
	/**
	 * With status Water and statusFinished false, Shop reports finished because its ordinal is
	 * lower, while Water itself does not.
	 */
	public boolean isTutorialFinished(TutorialIndex index) {
		return (status == index && statusFinished) || status.ordinal() > index.ordinal();
	}
	
	// single tutorial
	TutorialIndex singleTutorial;
	/**
	 * A separate track, so an event tutorial leaves status, statusFinished and the saved progress
	 * untouched.
	 */
	boolean singleTutorialFinished;
	/**
	 * Works like triggerTutorial except that it sets singleTutorial instead of status and does not
	 * register again with PopupManager.
	 */
	public void triggerSingleTutorial(TutorialIndex index) {
		if (popup == null) {
			popup = (TutorialPopup)PopupManager.sharedManager().getPopup("Tutorial");
		}
		singleTutorial = index;
		for (TutorialManagerDelegate delegate : delegateList) {
			delegate.tutorialManager(this, TutorialManagerDelegate.TMDOption.beginTutorial, index);
		}
		singleTutorialFinished = false;
		HashMap<String,Object> attr = new HashMap<String,Object>();
		attr.put(TutorialPopup.Tutorial_Key_Index, index);
		PopupManager.sharedManager().showAdhocPopup("Tutorial", attr);
	}
	
	/**
	 * Same guard as finishCurrentTutorial, but nothing is copied to GameState or saved.
	 */
	public boolean finishSingleTutorial(TutorialIndex index) {
		boolean ret = true;
		if (singleTutorial == index && singleTutorialFinished == false) {
			singleTutorial = index;
			singleTutorialFinished = true;
			for (TutorialManagerDelegate delegate : delegateList) {
				delegate.tutorialManager(this, TutorialManagerDelegate.TMDOption.endTutorial, index);
			}
		} else {
			ret = false;
		}
		return ret;
	}
	
	// GameStateDelegate
	public void saveGameData() {
		saveTutorial();
	}
	/**
	 * Only logs; the state is not saved here.
	 */
	public void gameResignActive() {
		Log.d("DBG", "Tutorial gameResignActive");
	}
	public void gameBecomeActive() {
	}
	
	// countString
	public String strTomatoCount() {
		// With tomatoCount 3 this gives "Tomato 3 / 5".
		return String.format("Tomato %d / %d", tomatoCount, TutorialManager.tomatoRequired);
	}

	// PopupManagerDelegate
	@Override
	public void popupManagerStartShow(Object _sender, String _key) {
		
	}
	/**
	 * Of the popup events, only finishing a hide is acted on.
	 */
	@Override
	public void popupManagerFinishShow(Object _sender, String _key) {
		
	}

	@Override
	public void popupManagerStartHide(Object _sender, String _key) {

	}

	/**
	 * Acts only on the "Tutorial" popup and uses the step the cached popup showed. In chained
	 * cases the finish call sets statusFinished, which is what lets the following
	 * triggerNextTutorial pass. Shop and the button steps end without a follow-up. Water,
	 * Fertilize, Water2 and Harvest have no case here, so their finish has to come from elsewhere.
	 */
	@Override
	public void popupManagerFinishHide(Object _sender, String _key) {
		if (_key.equals("Tutorial")) {
			Log.d("TUT", String.format("finish hide popup: %d", popup.currentIndex.ordinal()));
			switch (popup.currentIndex) {
			case TutorialIndex_Welcome:
				finishCurrentTutorial(TutorialIndex.TutorialIndex_Welcome);
				triggerNextTutorial(TutorialIndex.TutorialIndex_Start);
				break;
			case TutorialIndex_Start:
				finishCurrentTutorial(TutorialIndex.TutorialIndex_Start);
				triggerNextTutorial(TutorialIndex.TutorialIndex_Shop);
				break;
			case TutorialIndex_Shop:
				finishCurrentTutorial(TutorialIndex.TutorialIndex_Shop);
				break;
				
			case TutorialIndex_BasicFinish1:
				finishCurrentTutorial(TutorialIndex.TutorialIndex_BasicFinish1);
				triggerNextTutorial(TutorialIndex.TutorialIndex_BasicFinish2);
				break;
			case TutorialIndex_BasicFinish2:
				finishCurrentTutorial(TutorialIndex.TutorialIndex_BasicFinish2);
				// The GameState flag limits this analytics event to one send while the flag stays
				// true.
				if(GameState.sharedGameState().flurryEventFinishTutorial == false){
					GameState.sharedGameState().flurryEventFinishTutorial = true;
					GameActivity.sharedActivity().logEvent("tutorial finished", "finished", "basic");
				}
				break;
				
			case TutorialIndex_ButtonMain:
				finishCurrentTutorial(TutorialIndex.TutorialIndex_ButtonMain);
				break;
			case TutorialIndex_ButtonShop:
				finishCurrentTutorial(TutorialIndex.TutorialIndex_ButtonShop);
				break;
			case TutorialIndex_ButtonWater:
				finishCurrentTutorial(TutorialIndex.TutorialIndex_ButtonWater);
				break;
			case TutorialIndex_ButtonFertilize:
				finishCurrentTutorial(TutorialIndex.TutorialIndex_ButtonFertilize);
				break;
			case TutorialIndex_ButtonHarvest:
				finishCurrentTutorial(TutorialIndex.TutorialIndex_ButtonHarvest);
				break;
			case TutorialIndex_ButtonEdit:
				finishCurrentTutorial(TutorialIndex.TutorialIndex_ButtonEdit);
				break;
				
			case TutorialIndex_FarmPenalty1:
				finishCurrentTutorial(TutorialIndex.TutorialIndex_FarmPenalty1);
				triggerNextTutorial(TutorialIndex.TutorialIndex_FarmPenalty2);
				break;
			case TutorialIndex_FarmPenalty2:
				finishCurrentTutorial(TutorialIndex.TutorialIndex_FarmPenalty2);
				break;
			case TutorialIndex_ButtonMap:
				finishCurrentTutorial(TutorialIndex.TutorialIndex_ButtonMap);
				break;
			case TutorialIndex_ButtonScreenShot:
				finishCurrentTutorial(TutorialIndex.TutorialIndex_ButtonScreenShot);
				break;
			// Each event pair is chained on the single track: finishing the first part immediately
			// shows the second.
			case TutorialIndex_HalloweenGhost1:
				finishSingleTutorial(TutorialIndex.TutorialIndex_HalloweenGhost1);
				triggerSingleTutorial(TutorialIndex.TutorialIndex_HalloweenGhost2);
				break;
			case TutorialIndex_HalloweenGhost2:
				finishSingleTutorial(TutorialIndex.TutorialIndex_HalloweenGhost2);
				break;
			case TutorialIndex_ThanksgivingTurkeyCatcher1:
				finishSingleTutorial(TutorialIndex.TutorialIndex_ThanksgivingTurkeyCatcher1);
				triggerSingleTutorial(TutorialIndex.TutorialIndex_ThanksgivingTurkeyCatcher2);
				break;
			case TutorialIndex_ThanksgivingTurkeyCatcher2:
				finishSingleTutorial(TutorialIndex.TutorialIndex_ThanksgivingTurkeyCatcher2);
				break;
			case TutorialIndex_XmasSnowmanFinish1:
				finishSingleTutorial(TutorialIndex.TutorialIndex_XmasSnowmanFinish1);
				triggerSingleTutorial(TutorialIndex.TutorialIndex_XmasSnowmanFinish2);
				break;
			case TutorialIndex_XmasSnowmanFinish2:
				finishSingleTutorial(TutorialIndex.TutorialIndex_XmasSnowmanFinish2);
				break;
			default:
				break;
			}
		}
	}

	// PlayerProfileDelegate
	public void resetPlayerProfile(Object _sender) {
	}

	/**
	 * These player profile handlers are empty, so such events do not change the tutorial.
	 */
	public void playerProfileTJOfferWall(Object sender, boolean enable) {
		
	}
	
	public void playerProfileTJFeaturedApp(Object sender, boolean enable) {
		
	}
	
	public void playerProfileFlurryVideo(Object sender, boolean enable) {
		
	}

	public void playerProfileBuyProduct(Object _sender, ProductInfo _info) {
		
	}

	public void playerProfileHoldProduct(Object _sender, ProductInfo _info) {

	}

	public void playerProfileFailedBuyProduct(Object _sender, ProductInfo _info) {

	}

	public void playerProfileFailedFetchProduct(Object _sender, ProductInfo _info) {

	}

	public void playerProfileUseProduct(Object _sender, ProductInfo _info) {
		
	}

	public void playerProfileUpdateDecor(Object _sender, ProductInfo _info,
			int storageCount) {
		
	}

	public void playerProfileChangeFarm(Object _sender, ProductInfo.FarmInfo _info) {
		
	}

	public void playerProfileChangeHouse(Object _sender, ProductInfo.DecorInfo _info) {
		
	}

	public void playerProfileUpdatedCoin(Object _sender, int _value) {
		
	}

	public void playerProfileUpdatedSun(Object _sender, int _value) {
		
	}

	public void playerProfileUpdateDay(Object _sender, int _value) {
		
	}

	public void playerProfileUpdateXp(Object _sender, int _value) {
		
	}

	public void playerProfileUpdateTitle(Object _sender, String _title) {
		
	}

	public void playerProfileUpdateFarmerList(Object _sender,
			ArrayList<Farmer> _farmers) {
		
	}

	public void playerProfileUpdatedSeeding(Object _sender, float time) {
		
	}

	public void playerProfileUpdatedWatering(Object _sender, float time) {
		
	}

	public void playerProfileUpdatedFertilizing(Object _sender, float time) {
		
	}

	public void playerProfileUpdatedHarvesting(Object _sender, float time) {
		
	}

}
