/*
 * Checks, on a game past its tutorial, that each tool in the HUD's tool row sets the farm's
 * current action, lights only its own button and names itself in the function label. It also
 * checks that each tool tip shows its text and then closes. Taps go through GameRun at fixed
 * screen points. The HUD is found by a depth-first search of the farm land's node tree, and a
 * tip's text is the first label under the tip node.
 */
package com.google.Object.Manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;

import com.google.Control.CCMenuItemUI;
import com.google.HelloKittysGarden.GameRun;
import com.google.Layer.FarmLand;
import com.google.Object.Farm.FarmAction;
import com.lorrario.google.helloKittyGarden.R;

/** The HUD's tool menu and the tool tips, on a game past its tutorial. */
@RunWith(RobolectricTestRunner.class)
public class ToolMenuTest {
	// Touch points (pixels, y down) from the HUD's layout: the shortcut box and its arrow at the bottom right;
	// opened, the tool row along the bottom (shop where the box was) and the edit button above it.
	private static final float[] BOX = { 900, 580 }, ARROW = { 820, 580 }, WATER = { 570, 580 },
			FERTILIZE = { 680, 580 }, HARVEST = { 790, 580 }, SHOP = { 900, 580 }, EDIT = { 900, 465 };
	// The first tile of a shop page, the OK of a purchase confirmation, the tip's right edge, the middle plot.
	private static final float[] TILE = { 255, 270 }, OK = { 387, 460 }, TIP = { 400, 190 }, PLOT = { 480, 366 };

	/**
	 * Each test sets this before any tap, since the tap helper reads it.
	 */
	private GameRun game;

	@Test
	public void toolMenuSetsTheActionAndLightsItsButton() {
		game = GameRun.pastTutorial();
		FarmLand land = (FarmLand) PlayerProfile.sharedProfile().getParent();
		IngameUIController ui = hud(land);
		CCMenuItemUI[] buttons = { ui.btnWater, ui.btnFertilize, ui.btnHarvest, ui.btnEdit };
		// The openers alternate between the box and its arrow, so both ways of opening the row are
		// tried. After each pick the HUD is back in shortcut mode, so the next opener works.
		float[][] openers = { BOX, ARROW, BOX, ARROW }, points = { WATER, FERTILIZE, HARVEST, EDIT };
		FarmAction[] actions = { FarmAction.Farm_Water, FarmAction.Farm_Fertilize, FarmAction.Farm_Harvest, FarmAction.Farm_Edit };
		int[] names = { R.string.Water, R.string.Fertilize, R.string.Harvest, R.string.EditOrnament };
		for (int i = 0; i < buttons.length; i++) {
			tap(openers[i]);
			assertFalse(ui.isShortCutMode);
			tap(points[i]);
			assertEquals(actions[i], land.currentAction());
			for (CCMenuItemUI button : buttons) {
				// Exactly one button is selected: the one just tapped.
				assertEquals(button == buttons[i], button.isSelected_);
			}
			assertEquals(game.activity.getString(names[i]), ui.labelFunction.getString());
			assertTrue(ui.isShortCutMode);
		}
		game.finish();
	}

	@Test
	public void toolTipsShowAndClose() {
		game = GameRun.pastTutorial();
		IngameUIController ui = hud((FarmLand) PlayerProfile.sharedProfile().getParent());
		PlayerProfile.sharedProfile().gainSun(3); // the potion's price
		// A seed held on the first day (an empty plot tapped twice opens the seed page): its tip closes by itself.
		tap(PLOT);
		tap(PLOT);
		tap(TILE);
		assertTip(ui, R.string.ToolTips_Seed);
		// Five seconds of game time pass with no tap before the tip must be hidden.
		game.run(5);
		assertFalse(ui.toolTips.getVisible());
		// An ornament held: shop, Decorations, the first ornament, OK to buy it.
		tap(BOX);
		tap(SHOP);
		game.tap(280, 490);
		tap(TILE);
		tap(OK);
		assertTip(ui, R.string.ToolTips_Decor);
		// Placed on the plot, then Edit, and Move on its edit menu (the move tip has the decor text).
		tap(PLOT);
		tap(BOX);
		tap(EDIT);
		assertTip(ui, R.string.ToolTips_Edit);
		tap(PLOT);
		game.tap(408, 288);
		assertTip(ui, R.string.ToolTips_Decor);
		// The potion held: shop, Enhancements, the potion tab, the potion, OK to buy it. A tap closes its tip.
		tap(BOX);
		tap(SHOP);
		game.tap(680, 490);
		game.tap(340, 550);
		tap(TILE);
		tap(OK);
		assertTip(ui, R.string.ToolTips_Enchancer);
		tap(TIP);
		// The hide is checked a second after the tap, not on the same frame.
		game.run(1);
		assertFalse(ui.toolTips.getVisible());
		game.finish();
	}

	private void tap(float[] point) {
		game.tap(point[0], point[1]);
	}

	private void assertTip(IngameUIController ui, int text) {
		// Runs a second first, so a tip opened by the last tap is on screen before it is read.
		game.run(1);
		assertTrue(ui.toolTips.getVisible());
		assertEquals(game.activity.getString(text), find(ui.toolTips, CCLabel.class).getString());
	}

	private static IngameUIController hud(FarmLand land) {
		return find(land, IngameUIController.class);
	}

	/**
	 * Pre-order depth-first search: the node itself, then each child's subtree in order. The first
	 * match wins, and null means none was found.
	 */
	private static <T> T find(CCNode node, Class<T> type) {
		if (type.isInstance(node)) {
			return type.cast(node);
		}
		for (CCNode child : node.getChildren()) {
			T found = find(child, type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
