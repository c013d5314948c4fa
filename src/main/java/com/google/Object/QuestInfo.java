/*
 * Holds one quest's definition: start and end dialogue lines, a list of requested items (each a
 * seed key and two quantities), a title, a pet name, two rewards, a level and a duration.
 * duplicateQuestInfo builds a fresh QuestInfo whose lists are new ArrayLists but whose elements
 * are shared with the source, because ArrayList.clone copies only references.
 */
package com.google.Object;

import java.util.ArrayList;

public class QuestInfo {
	public static final int QuestInitWaitDay = 2;
	
	public static class QuestRequestConfig {

		 public String seedKey;
		 public int quantity0;
		 public int quantity1;
		
		public QuestRequestConfig() {
			seedKey = null;
			quantity0 = 0;
			quantity1 = 0;
		}
	};
	public ArrayList<String> startText;
	public ArrayList<String> endText;
	public ArrayList<QuestRequestConfig> request;
	public String questTitle;
	public String petName;
	public int reward0;
	public int reward1;
	public int questLevel;
	public int questDuration;
	
	public QuestInfo() {

		startText = new ArrayList<String>();
		endText = new ArrayList<String>();
		request = new ArrayList<QuestRequestConfig>();
	}
	
	/**
	 * Clearing empties the old list object itself, so any other holder of that same list also sees
	 * it emptied; the replacement is a shallow clone of the input's list.
	 */
	public void duplicateRequest(QuestInfo inputQuestInfo) {
		
		if (request != null) {
			
			if (!request.isEmpty()) {
				
				request.clear();
			}
		}
		request = null;
		request = (ArrayList<com.google.Object.QuestInfo.QuestRequestConfig>) inputQuestInfo.request.clone();
	}

	/**
	 * Reads only the argument and never this instance's fields; the copy shares QuestRequestConfig
	 * objects with the input, so changing a quantity through one changes both.
	 */
	public QuestInfo duplicateQuestInfo(QuestInfo inputQuestInfo) {
		
		QuestInfo outputQuestInfo = new QuestInfo();

		outputQuestInfo.questTitle = inputQuestInfo.questTitle;
		outputQuestInfo.questLevel = inputQuestInfo.questLevel;
		outputQuestInfo.petName = inputQuestInfo.petName;
		outputQuestInfo.startText = (ArrayList<String>) inputQuestInfo.startText.clone();
		outputQuestInfo.endText = (ArrayList<String>) inputQuestInfo.endText.clone();
		outputQuestInfo.duplicateRequest(inputQuestInfo);
		outputQuestInfo.reward0 = inputQuestInfo.reward0;
		outputQuestInfo.reward1 = inputQuestInfo.reward1;
		outputQuestInfo.questDuration = inputQuestInfo.questDuration;
		
		return outputQuestInfo;		
	}
}
