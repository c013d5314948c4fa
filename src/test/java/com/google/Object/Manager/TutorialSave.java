/*
 * Sets the shared game state to the last tutorial step, marked finished with both new-day flags,
 * and writes it to the tutorial file so a later start reads a finished tutorial.
 */
package com.google.Object.Manager;

import com.google.Object.Manager.TutorialManager.TutorialIndex;

/** Test helper: writes the game's tutorial file as that of a tutorial played through to its last step. */
public class TutorialSave {
	public static void playedThrough() {
		GameState state = GameState.sharedGameState();
		state.tutorialStatus = TutorialIndex.TutorialIndex_ButtonMap;
		state.tutorialFinish = true;
		state.tutorialNewDayFlag = true;
		state.tutorialNewDayFlagB = true;
		state.writeTutorialStatus();
	}
}
