/*
 * Plays a new game through its tutorial and checks the steps appear in enum order. The early steps
 * come as popups driven by planting and crop care, and the later ones as flashing toolbar buttons;
 * each is moved on by its popup's close button. It also checks which step a later start resumes,
 * both after the process ends and after the activity reopens in the same process. Every popup is
 * read through next, which records the step before dismissing it.
 */
package com.google.Object.Manager;

import static com.google.Object.Manager.DayCycleTest.field;
import static com.google.Object.Manager.DayCycleTest.hud;
import static com.google.Object.Manager.DayCycleTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.HelloKittysGarden.GameRun;
import com.google.Layer.Popup.TutorialPopup;
import com.google.Object.FarmSlot;
import com.google.Object.Manager.TutorialManager.TutorialIndex;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	@Test
	public void newGameRunsTheTutorialAndResumesItsSavedStep() {
		GameRun game = started(new GameRun());
		List<TutorialIndex> shown = new ArrayList<TutorialIndex>();
		for (int i = 0; i < 3; i++) {
			shown.add(next(game));
		}
		FarmSlot slot = DayCycleTest.centreSlot();
		DayCycleTest.plant(game, slot);
		// Each care step shows when the crop asks for it and is moved on by giving that care.
		for (int i = 0; i < 60 && !TutorialManager.sharedManager().isTutorialAllFinished(); i++) {
			game.run(2);
			if ("Tutorial".equals(game.topIdentifier())) {
				shown.add(next(game));
			} else if (DayCycleTest.needsCare(slot)) {
				tap(game, slot);
				tap(game, slot);
			}
		}
		// The first nine enum constants, in declaration order, must equal the steps shown, so
		// reordering the enum breaks this check.
		assertEquals(Arrays.asList(TutorialIndex.values()).subList(0, 9), shown);
		assertEquals("DayStart", game.topIdentifier());
		game.run(3);
		IngameUIController ui = hud();
		assertTrue(ui.btnTransfer.isEnabled() && ui.btnPurchase.isEnabled());
		assertTrue(flashing(ui.btnShortCut));
		tap(game, ui.btnShortCut);
		assertEquals(TutorialIndex.TutorialIndex_ButtonMain, next(game));
		tap(game, ui.btnShortCut);
		tap(game, ui.btnFertilize); // not the flashing button: only picks the tool
		// No popup is on top and the status is unchanged: a button other than the flashing one
		// does not move the tutorial on.
		assertEquals(null, game.topIdentifier());
		assertEquals(TutorialIndex.TutorialIndex_ButtonMain, TutorialManager.sharedManager().status);
		press(game, ui.btnWater, TutorialIndex.TutorialIndex_ButtonWater);
		press(game, ui.btnFertilize, TutorialIndex.TutorialIndex_ButtonFertilize);
		press(game, ui.btnHarvest, TutorialIndex.TutorialIndex_ButtonHarvest);

		// The process ends without a pause: the next start resumes from the step saved as it ended.
		game = started(new GameRun());
		assertEquals(TutorialIndex.TutorialIndex_ButtonHarvest, next(game));
		ui = hud();
		press(game, ui.btnMarket, TutorialIndex.TutorialIndex_ButtonShop);
		assertEquals("FarmerMarket", game.topIdentifier());
		// Back leaves the market before the next toolbar press.
		game.activity.onBackPressed();
		game.run(1);
		press(game, ui.btnEdit, TutorialIndex.TutorialIndex_ButtonEdit);
		press(game, ui.btnWorldMap, TutorialIndex.TutorialIndex_ButtonMap);
		assertEquals("WorldMap", game.topIdentifier());
		assertTrue(TutorialManager.sharedManager().isTutorialFinished(TutorialIndex.TutorialIndex_ButtonMap));
	}

	@Test
	public void gameOpenedAgainInTheSameProcessSavesItsTutorialStep() {
		GameRun game = started(new GameRun());
		next(game);
		game.finish();
		// The activity ends and the game is opened again while the process lives on.
		game = started(GameRun.again());
		assertEquals(TutorialIndex.TutorialIndex_Start, next(game));
		game.finish();
		GameState.purgeSharedGameState();
		// Purging makes the state be read again from its file, where the second run's finish wrote
		// TutorialIndex_Shop.
		assertEquals(TutorialManager.TutorialIndex.TutorialIndex_Shop, GameState.sharedGameState().tutorialStatus);
	}

	/**
	 * Runs two seconds, taps the screen centre and runs two more, so a tutorial popup is on top
	 * when callers check for one.
	 */
	private static GameRun started(GameRun game) {
		game.run(2);
		game.tap(480, 320);
		game.run(2);
		return game;
	}

	/** Opens the toolbar and presses its flashing button, which shows the step that is then tapped on. */
	private static void press(GameRun game, CCNode button, TutorialIndex step) {
		tap(game, hud().btnShortCut);
		assertTrue(flashing(button));
		tap(game, button);
		assertEquals(step, next(game));
	}

	private static boolean flashing(CCNode button) {
		// Flashing means the button's tutorialEFX node, read through DayCycleTest.field, is
		// visible.
		return ((CCNode) field(button, "tutorialEFX")).getVisible();
	}

	/** The step on show, moved on by a tap on its panel. */
	private static TutorialIndex next(GameRun game) {
		assertEquals("Tutorial", game.topIdentifier());
		TutorialPopup popup = (TutorialPopup) game.popupOnTop();
		// Read before the close tap, which moves the tutorial on to its next step.
		TutorialIndex step = popup.currentIndex;
		tap(game, (CCNode) field(popup, "btnClose"));
		return step;
	}
}
