/*
 * Tracks one keyed objective through the ObjectiveStatus values and reports each change to a
 * delegate. Starting moves it to Started, each advance steps one status forward and fires an
 * update, and reaching the finishing status fires the finish callback.
 */
package com.google.Object;

import java.io.Serializable;

public class Objective{
	
	public String objectiveKey;
	public ObjectiveStatus finishingStatus;
	public ObjectiveStatus currentStatus;

	ObjectiveDelegate delegate;



	public interface ObjectiveDelegate{
		public abstract void objectiveUpdate(Object _objective, ObjectiveStatus _currentStatus);
		public abstract void objectiveStarted(Object _objective);
		public abstract void objectiveFinished(Object _objective);
	}
	 
	public static Objective createObjective(String _key, ObjectiveStatus _fStatus){
		return new Objective(_key, _fStatus);
		
	}
	
	/**
	 * Must be set before startObjective or proceedToNextStatus, which call the delegate without a
	 * null check.
	 */
	public void setDelegate(ObjectiveDelegate _delegate){
		this.delegate = _delegate;
	}
			

	public Objective	(String _key, ObjectiveStatus _fStatus){
		super();
		objectiveKey = _key;
		finishingStatus = _fStatus;
		currentStatus = ObjectiveStatus.ObjectiveStatus_NotStarted;
	}
		
	
	public void startObjective(){
		// Only Invalid or NotStarted move to Started, so repeated calls fire objectiveStarted
		// once.
		if (currentStatus.ordinal() < ObjectiveStatus.ObjectiveStatus_Started.ordinal()){
			currentStatus = ObjectiveStatus.ObjectiveStatus_Started;

			delegate.objectiveStarted(this);
		}
	}

	/**
	 * The ordinal is capped at the last value: NotStarted (1) becomes Started (2), and Started
	 * stays at 2.
	 */
	public void proceedToNextStatus(){
		
		// The update callback fires before the finish check, so the delegate sees the new status
		// first. The last status is kept once reached.
		currentStatus = ObjectiveStatus.values()[Math.min(currentStatus.ordinal()+1, ObjectiveStatus.values().length-1)];
		
		delegate.objectiveUpdate(this, this.currentStatus);
			
		// With finishingStatus Started, every call from Started onward fires both the update and
		// the finish callbacks again.
		if (currentStatus.ordinal() >= finishingStatus.ordinal()){
			objectiveFinished();
		}
	}

	public void objectiveFinished(){
		delegate.objectiveFinished(this);
	}

	public void resetObjective(){
		currentStatus = ObjectiveStatus.ObjectiveStatus_NotStarted;
	}
	
	public enum ObjectiveStatus implements Serializable
	{
		ObjectiveStatus_Invalid,
		ObjectiveStatus_NotStarted,
		ObjectiveStatus_Started,
	};
	
}
