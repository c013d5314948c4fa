/*
 * Holds the objectives read from the "ObjectiveConfig" plist, tracks which are active and which
 * are finished, and broadcasts their changes to registered listeners. Construction registers with
 * GameState and calls loadObjective. loadObjective builds one Objective per config entry with this
 * manager as its delegate, then restores the saved active and finished statuses from GameState.
 * Objectives report back through objectiveStarted, objectiveUpdate and objectiveFinished, which
 * move them between the maps and notify each listener. When GameState asks to save, saveObjective
 * writes both maps' statuses back to it.
 */
package com.google.Object.Manager;

import android.util.Log;

import com.google.HelloKittysGarden.G;
import com.google.Object.Objective;
import com.google.Object.Objective.ObjectiveDelegate;
import com.google.Object.Objective.ObjectiveStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.cocos2d.utils.PlistParser;

/*
 * Current implementation of objective manager will broadcast to all delegate.
 */

public class ObjectiveManager implements ObjectiveDelegate, GameState.GameStateDelegate  {

	public static interface ObjectiveManagerDelegate {
		public void objectiveManagerStart(Object sender, String objective);
		public void objectiveManagerFinish(Object sender, String objective);
		public void objectiveManagerUpdate(Object sender, String objective, ObjectiveStatus status);
	}
	
	private static ObjectiveManager mInstance = null;
	public static ObjectiveManager sharedManager() {
		if (mInstance == null) {
			mInstance = new ObjectiveManager();
		}
		return mInstance;
	}
	public static void purgeSharedManager() {
		if (mInstance != null) {
			mInstance.release();
			mInstance = null;
		}		
	}
	/**
	 * Unregisters from GameState first so later save callbacks no longer reach this discarded
	 * instance, then empties and drops the maps and the listener list.
	 */
	private void release() {
		GameState.sharedGameState().removeDelegate(this);
		if (delegateSet != null) {
			delegateSet.clear();
			delegateSet = null;
		}
		if (objectives != null) {
			objectives.clear();
			objectives= null;
		}
		if (activeObjectives != null) {
			activeObjectives.clear();
			activeObjectives= null;
		}
		if (finishedObjectives != null) {
			finishedObjectives.clear();
			finishedObjectives= null;
		}
	}
	
	// Objective set - owned by manager
	HashMap<String, Objective> objectives;
	/**
	 * Subsets of objectives sharing the same Objective instances: an objective sits in
	 * activeObjectives while in progress and moves to finishedObjectives when it reports
	 * finishing.
	 */
	HashMap<String, Objective> activeObjectives;
	HashMap<String, Objective> finishedObjectives;
	
	// Delegate
	ArrayList<ObjectiveManagerDelegate> delegateSet = new ArrayList<ObjectiveManagerDelegate>();
	
	// Construct
	public ObjectiveManager() {
		objectives 			= new HashMap<String, Objective>();
		activeObjectives 	= new HashMap<String, Objective>();
		finishedObjectives 	= new HashMap<String, Objective>();
		
		// Registering makes GameState call saveGameData, which saves the active and finished
		// statuses.
		GameState.sharedGameState().addDelegate(this);
		loadObjective();
	}
	
	// Public Method
	public void addDelegate(ObjectiveManagerDelegate delegate) {
		if (!delegateSet.contains(delegate)) {
			delegateSet.add(delegate);
		}
	}
	public void removeDelegate(ObjectiveManagerDelegate delegate) {
		delegateSet.remove(delegate);
	}
	public void removeAllDelegate() {
		delegateSet.clear();
	}
	public void saveObjective() {
		// Builds fresh maps of objective key to current status, not of Objective objects, and
		// replaces GameState's dictionaries with them; keys come from each objective's
		// objectiveKey rather than the map key.
		HashMap<String, ObjectiveStatus> saveFinishedObjectives = new HashMap<String, ObjectiveStatus>();
		Set<String> keys = finishedObjectives.keySet();
		Iterator<String> iterator = keys.iterator();
		while(iterator.hasNext())
		{
			String key = iterator.next();
			Objective obj = finishedObjectives.get(key);
			saveFinishedObjectives.put(obj.objectiveKey, obj.currentStatus);
		}
		HashMap<String, ObjectiveStatus> saveActiveObjectives = new HashMap<String, ObjectiveStatus>();
		keys = activeObjectives.keySet();
		iterator = keys.iterator();
		while(iterator.hasNext())
		{
			String key = iterator.next();
			Objective obj = activeObjectives.get(key);
			saveActiveObjectives.put(obj.objectiveKey, obj.currentStatus);
		}	
		GameState.sharedGameState().activeObjectiveDict = saveActiveObjectives;
		GameState.sharedGameState().finishedObjectiveDict = saveFinishedObjectives;	
	}
	
	public void loadObjective() {
		String filePath = G._getPlist("ObjectiveConfig");
		HashMap<String, Object> objDict = PlistParser.parse(filePath);
		Set<String> keys = objDict.keySet();
		Iterator<String> iterator = keys.iterator();
		while(iterator.hasNext()) {
			String key = iterator.next();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> subDict = (HashMap<String, Object>) objDict.get(key);
			// The config's "status" integer is used as an ObjectiveStatus ordinal, so 0 selects
			// the first constant and a value outside the enum's range throws.
			Objective obj = Objective.createObjective(key, ObjectiveStatus.values()[(Integer)subDict.get("status")]);
			obj.setDelegate(this);
			objectives.put(key, obj);
		}
		// Finished entries are applied before active ones; a key saved in both lands in both maps,
		// and the active status overwrites the shared Objective's currentStatus. Keys missing from
		// the config are skipped.
		HashMap<String, ObjectiveStatus> finishedDict = GameState.sharedGameState().finishedObjectiveDict;
		keys = finishedDict.keySet();
		iterator = keys.iterator();
		while(iterator.hasNext())
		{
			String key = iterator.next();
			Objective obj = objectives.get(key);
			if (obj != null) {
				obj.currentStatus = finishedDict.get(key);
				finishedObjectives.put(key, obj);
			}
		}
		HashMap<String, ObjectiveStatus> activeDict = GameState.sharedGameState().activeObjectiveDict;
		keys = activeDict.keySet();
		iterator = keys.iterator();
		while(iterator.hasNext())
		{
			String key = iterator.next();
			// Saved active keys that are no longer in the config are skipped.
			Objective obj = objectives.get(key);
			if (obj != null) {
				obj.currentStatus = activeDict.get(key);
				activeObjectives.put(key, obj);
			}
		}		
	}
	
	/**
	 * Empties the active and finished maps without notifying listeners, then lets each objective
	 * reset itself.
	 */
	public void resetObjective() {
		activeObjectives.clear();
		finishedObjectives.clear();
		Set<String> keys = objectives.keySet();
		for (String key : keys) {
			Objective obj = objectives.get(key);
			obj.resetObjective();
		}
		
	}
	  
	/**
	 * After the reset, every configured objective is marked finished with its finishingStatus, and
	 * activeObjectives stays empty.
	 */
	public void clearAllObjective() {
		resetObjective();
		Set<String> keys = objectives.keySet();
		for (String key : keys) {
			Objective obj = objectives.get(key);
			obj.currentStatus = obj.finishingStatus;
			finishedObjectives.put(key, obj);
		}
	}
	
	// Public - help method
	//////////////////////////////////////////////////////////////////////////////////////////
	
	// return false if the objective is finished, unknown or already started
	public boolean startObjective(String key) {
		boolean result = true;
		if (isObjectiveFinished(key) || objectives.get(key) == null || activeObjectives.get(key) != null) {
			result = false;
		}
		else {
			Objective obj = objectives.get(key);
			obj.startObjective();
			activeObjectives.put(key, obj);
		}
		return result;
	}
	
	// return failed if
	// objective not found
	// next stage is not current stage + 1
	public boolean proceedObjective(String key, ObjectiveStatus nextStatus, boolean bCurrentStatus) {
		boolean result = true;
		Objective obj= activeObjectives.get(key);
		// With bCurrentStatus false, nextStatus must be one stage past the current one, e.g.
		// current ordinal 2 allows nextStatus ordinal 3; with true it must equal the current
		// status.
		if (obj == null || obj.currentStatus.ordinal() != nextStatus.ordinal() - (bCurrentStatus ? 0 : 1)) {
			result = false;
		}
		else {
			obj.proceedToNextStatus();
		}
		return result;
	}
	
	/**
	 * Re-sends an active objective's current status to every listener without changing it; returns
	 * false if the key is not active.
	 */
	public boolean broadcastCurrentObjective(String key) {
		boolean result = true;
		Objective obj= activeObjectives.get(key);
		if (obj == null ) {
			result = false;
		}
		else {
			for (ObjectiveManagerDelegate delegate : delegateSet) {
				delegate.objectiveManagerUpdate(this, key, obj.currentStatus);
			}
		}
		return result;		
	}

	public boolean isObjectiveFinished(String key) {
		return finishedObjectives.get(key) != null;
	}
	
	public ObjectiveStatus getStatus(String key) {
		// Unknown keys give ObjectiveStatus_Invalid instead of null.
		return (objectives.get(key) != null ? objectives.get(key).currentStatus: ObjectiveStatus.ObjectiveStatus_Invalid);
	}
	
	// Objective Delegate
	@Override
	public void objectiveUpdate(Object sender, ObjectiveStatus status) {
		// Relays the objective's own currentStatus, not the status parameter passed in.
		for (ObjectiveManagerDelegate delegate : delegateSet) {
			delegate.objectiveManagerUpdate(this, ((Objective)sender).objectiveKey , ((Objective)sender).currentStatus);
		}
	}
	
	@Override
	public void objectiveStarted(Object sender) {
		Objective obj = (Objective)sender;
		String key = obj.objectiveKey;
		activeObjectives.put(key, obj);
		for (ObjectiveManagerDelegate delegate : delegateSet) {
			delegate.objectiveManagerStart(this, key);
		}	
	}

	@Override
	public void objectiveFinished(Object sender) {
		// Moves the objective from active to finished before notifying, so listeners calling
		// isObjectiveFinished already see true.
		Objective obj = (Objective)sender;
		String key = obj.objectiveKey;
		activeObjectives.remove(key);
		finishedObjectives.put(key, obj);
		for (ObjectiveManagerDelegate delegate : delegateSet) {
			delegate.objectiveManagerFinish(this, key);
		}		
	}
	
	// Game State Delegate
	@Override
	public void saveGameData() {
		saveObjective();
	}
	@Override
	public void gameResignActive() {
		Log.d("DBG", "ObjectiveManager gameResignActive");
	}
	@Override
	public void gameBecomeActive() {
	}
	
}
