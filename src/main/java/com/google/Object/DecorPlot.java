/*
 * Builds a width-by-height grid of FarmSlot children in a diamond layout, restoring each slot from
 * data saved under the plot key and the current farm's key, and saves the slots back in the same
 * order. The requested touch state is kept separately and applied only once all tutorials are
 * finished. When the tutorial ends, the requested state is re-applied.
 */
package com.google.Object;

import com.google.HelloKittysGarden.G;
import com.google.Layer.FarmLand;
import com.google.Object.Manager.GameState;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.google.Object.Manager.TutorialManager;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

/**
 * A decoration plot derived from Farm, laid out as a width x height grid of slots.
 */
public class DecorPlot extends Farm implements TutorialManager.TutorialManagerDelegate {
	
	int width, height;
	String plotKey;
	boolean isTutorialFinished;
	/**
	 * Touch state requested by callers. The state passed to the parent is this value AND
	 * isTutorialFinished.
	 */
	boolean shouldTouchEnabled;
	
	/**
	 * width, height and plotKey must be set before loadFarm, because loadSlot reads them.
	 */
	public static DecorPlot decorPlot(FarmLand _farm, String _key, int _width, int _height) {
		DecorPlot decorPlot = new DecorPlot();
		decorPlot.farmLand = _farm;
		decorPlot.plotKey = _key;
		decorPlot.width = _width;
		decorPlot.height = _height;
		decorPlot.loadFarm();
		return decorPlot;
	}
	
	public void saveFarm() {
		final ArrayList<FarmSlot.FarmSlotData> saveDecorPlot = new ArrayList<FarmSlot.FarmSlotData>();
		// Saves slots in slotList order. This matches the index order w + h*width that loadSlot
		// uses when reading the saved list back.
		for (FarmSlot slot : slotList) {
			saveDecorPlot.add(slot.data());
		}
		GameState.sharedGameState().saveDecorData(saveDecorPlot, plotKey, farmInfo.key);
	}

	public void loadFarm() {
		farmType = FarmType.FarmType_Decor;
		PopupManager.sharedManager().addDelegate(this);
		// farmInfo must be set before loadSlot, which reads farmInfo.key to find the saved data.
		farmInfo = PlayerProfile.sharedProfile().currentFarm;
		loadSlot();
		TutorialManager.sharedManager().addDelegate(this);
		isTutorialFinished = TutorialManager.sharedManager().isTutorialAllFinished();
		shouldTouchEnabled = true;
	}

	public void loadSlot() {
		if (slotList != null) {
			slotList.clear();
			slotList = null;
		}
		slotList = new ArrayList<FarmSlot>(width * height);
		if (plantingSlots != null) {
			plantingSlots.clear();
			plantingSlots = null;
		}
		plantingSlots = new ArrayList<FarmSlot>();
		suspendedSlot = null;
		editingSlot = null;
		
		final ArrayList<FarmSlot.FarmSlotData> savedPlots = GameState.sharedGameState().loadDecorData(plotKey, farmInfo.key);
		final float distX = Crop_Distance_X * G._scaleX;// X direction distance
		final float distY = Crop_Distance_Y * G._scaleY;// Y direction distance
		// Centres the diamond on the origin. For a 2x2 grid the offset is (-distX, 0), so the
		// slots land at (-distX, 0), (0, distY), (0, -distY) and (distX, 0).
		CGPoint firstSlotOffset = CGPoint.ccp(-distX * ((width - 1) + (height - 1)) * 0.5f, -distY * ((width - 1) + (height - 1)) * 0.5f + (height - 1) * distY);
		FarmSlot slot;
		CGPoint pos = CGPoint.zero();
		for (int h = 0; h < height; h++) {
			for (int w = 0; w < width; w++) {
				final int index = w + h * width;
				// Because index % width is w, this reduces to h + width - 1 - w. In a 2x2 grid,
				// (w, h) = (1, 0) gets order 0, while (0, 1), the lowest on screen, gets order 2
				// and is drawn on top.
				final int order = h + ((width - index % width - 1) % width);
				pos.x = (h + w) * distX + firstSlotOffset.x;
				pos.y = (w - h) * distY + firstSlotOffset.y;
				if ((savedPlots != null) && (!savedPlots.isEmpty())) {
					// The saved data is read by running position, so a non-empty saved list needs
					// at least width*height entries.
					slot = FarmSlot.slot(savedPlots.get(slotList.size()), farmLand, this, this, "cropTapped");
				} else {
					slot = FarmSlot.slot(null, farmLand, this, this, "cropTapped");
				}
				slot.delegate = this;
				addChild(slot, order);
				slot.setPosition(pos);				
				slot.slotIndex = index;
				slot.positionIndex = slot.slotIndex;
				slotList.add(slot);
			}
		}
	}

	public void unloadFarm() {
		super.unloadFarm();
		TutorialManager.sharedManager().removeDelegate(this);
	}
	
	@Override
	public void tutorialManager(Object sender, TutorialManager.TutorialManagerDelegate.TMDOption opt, TutorialManager.TutorialIndex index) {
		switch (opt) {
			case endTutorial :
				// Re-reads the tutorial state and re-applies the requested touch state, so touches
				// blocked during the tutorial turn on once it is done.
				isTutorialFinished = TutorialManager.sharedManager().isTutorialAllFinished();
				setIsTouchEnabled(shouldTouchEnabled);
				break;
			default:
				break;
		}
	}
	
	public void setIsTouchEnabled(boolean _isTouchEnabled) {
		shouldTouchEnabled = _isTouchEnabled;
		// For example, a request for true while the tutorial is unfinished passes false to the
		// parent. The true is kept for when the tutorial ends.
		super.setIsTouchEnabled(shouldTouchEnabled && isTutorialFinished);
	}
}
