/*
 * Builds up a game with a quest, a bought item, crops and an ornament on two farms, and records
 * the profile and every slot and farmer as strings. It then pauses and checks that each save file
 * was written. A fresh GameRun on those files must give back the same strings, with timers
 * compared a second later, and must also give back the first farm once switched back to it. A
 * second test checks that the strawman's default type and the snowflake count are saved on finish
 * and read on restart.
 */
package com.google.Object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.HelloKittysGarden.GameRun;
import com.google.Object.Farm.FarmAction;
import com.google.Object.Manager.GameState;
import com.google.Object.Manager.MyArchive;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.google.Object.Manager.QuestManager;
import com.google.Object.Manager.TutorialManager;

/** Pausing saves the game's files, and a new start on them restores the game. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {
	/** The farm and its decor plots, as FarmLand built them. */
	private static List<Farm> farms(CCNode node, List<Farm> found) {
		// Pre-order walk: a farm is listed before the farms below it, so list order follows node
		// order.
		if (node instanceof Farm) found.add((Farm) node);
		for (CCNode child : node.getChildren()) farms(child, found);
		return found;
	}

	private static List<Farm> farms() {
		CCNode root = PopupManager.sharedManager();
		while (root.getParent() != null) root = root.getParent();
		return farms(root, new ArrayList<Farm>());
	}

	/**
	 * Whole seconds left on a crop's timer, as it stood lapse ms ago (0: not running). A loaded
	 * timer restarts on whole seconds, so the tests read timers half a second off a whole one.
	 */
	private static long seconds(long remain, long lapse) {
		// For example, a timer at 9500 ms gives 9 with lapse 0; read a second later at 8500 ms
		// with lapse 1000, it gives 9 again.
		return remain == 0 ? 0 : (remain + lapse) / 1000;
	}

	/** The player's profile, tutorial and quest. */
	private static String profile() {
		PlayerProfile profile = PlayerProfile.sharedProfile();
		QuestManager quest = QuestManager.sharedManager();
		return profile.currentCoin() + " coins " + profile.currentSun() + " sun " + profile.currentXp() + " xp day "
				+ profile.currentDay() + " tutorial done " + TutorialManager.sharedManager().isTutorialAllFinished()
				+ " quest " + quest.status + " " + quest.currentQuest.questTitle;
	}

	/** The slots of the farm and its decor plots, and the farmers, timers as they stood lapse ms ago. */
	private static List<String> fields(long lapse) {
		List<String> state = new ArrayList<String>();
		for (Farm farm : farms()) {
			state.add(farm.getClass().getSimpleName() + " " + farm.farmInfo.key);
			for (FarmSlot slot : farm.slotList) {
				FarmSlot.FarmSlotData d = slot.data();
				state.add(d.slotIndex + " " + d.state + " " + d.productKey + " " + d.waterCount + "/" + d.fertilizeCount
						+ " " + seconds(d.waterRemainTime, lapse) + "/" + seconds(d.fertilizeRemainTime, lapse) + " "
						+ d.decorFlipped);
			}
			// Farms without farmers have a null list.
			if (farm.farmerList != null) {
				for (Farmer farmer : farm.farmerList) state.add(farmer.data().infoKey + " " + farmer.data().isOwned);
			}
		}
		return state;
	}

	/** Plants a seed in a slot of the farm (not a decor plot) as a confirmed seeding does. */
	private static void plant(int slot, String seed) {
		for (Farm farm : farms()) {
			// Every non-decor farm in the tree gets the seed, not only the first.
			if (!(farm instanceof DecorPlot)) {
				ProductInfo info = FarmerMarket.sharedMarket().getProductInfo(seed);
				farm.slotList.get(slot).performFarmAction(FarmAction.Farm_Seed, info);
				// The seeding is only stored until performStoredAction carries it out.
				farm.slotList.get(slot).performStoredAction();
			}
		}
	}

	@Test
	public void pauseSavesEveryFileAndNewStartRestoresGame() {
		GameRun game = GameRun.pastTutorial();
		// Two game days bring a quest; its start text is tapped on and the quest accepted.
		for (int day = 0; day < 2; day++) {
			game.run(601);
			game.tap(835, 85);
			game.run(2);
		}
		game.tap(480, 320);
		game.run(2);
		game.tap(440, 550);
		game.run(2);
		PlayerProfile profile = PlayerProfile.sharedProfile();
		FarmerMarket market = FarmerMarket.sharedMarket();
		profile.gainSun(6);
		profile.buyProduct(market.getProductInfo("fm0001"));
		// Two crops and an ornament on the first farm, a crop on the second.
		plant(0, "se001");
		plant(1, "se014");
		List<Farm> farms = farms();
		// The ornament goes into the decor plot, which the walk lists first.
		assertTrue(farms.get(0) instanceof DecorPlot);
		farms.get(0).slotList.get(0).performFarmAction(FarmAction.Farm_Decor, market.getProductInfo("dc0001"));
		// The half second keeps timers off whole seconds, so the integer division in seconds gives
		// a stable result.
		game.run(10.5);
		List<String> first = fields(0);
		// first keeps the first farm's state, to compare after the restored game switches back to
		// it.
		profile.changeFarm((ProductInfo.FarmInfo) market.getProductInfo("pb0102"));
		game.run(1);
		plant(2, "se001");
		game.run(10.5);
		String savedProfile = profile();
		List<String> saved = fields(0);

		File files = game.activity.getFilesDir();
		// Emptied first, so each file found below was written by this pause.
		for (File file : files.listFiles()) file.delete();
		game.controller.pause();
		for (String name : new String[] { GameState.FileName_DeviceSetting, GameState.FileName_PlayerProfile,
				GameState.FileName_FarmState, GameState.FileName_TutorialStatus, GameState.FileName_ObjectiveStatus,
				GameState.FileName_QuestStatus, GameState.FileName_XmasStatus, GameState.FileName_StrawmanStatus }) {
			assertTrue(name, new File(files, name).exists());
		}

		// A new process on those files (the paused one is left as it is); it has run for a second.
		GameRun restored = new GameRun();
		assertEquals(savedProfile, profile());
		// The new run has been going for a second, so timers are read with lapse 1000.
		assertEquals(saved, fields(1000));
		market = FarmerMarket.sharedMarket();
		PlayerProfile.sharedProfile().changeFarm((ProductInfo.FarmInfo) market.getProductInfo("pb0101"));
		restored.run(1);
		assertEquals(first, fields(1000));
		restored.tap(480, 320);
		restored.tap(45, 595);
		String title = QuestManager.sharedManager().currentQuest.questTitle;
		// The quest title is a string resource name. Its text must be among the texts of the popup
		// opened by the tap at the bottom left.
		int id = restored.activity.getResources().getIdentifier(title, "string", restored.activity.getPackageName());
		assertTrue(GameRun.texts(restored.popupOnTop()).contains(restored.activity.getString(id)));
		restored.finish();
		game.controller.stop().destroy();
	}

	@Test
	public void strawmanGetsItsDefaultAndSnowflakesSurviveARestart() {
		GameRun game = new GameRun();
		// The snowman keeps its snowflake count in the game state.
		GameState.sharedGameState().xmasSnowmanSnowflake = 7;
		game.finish();
		MyArchive strawman = new MyArchive(GameState.getDataFilePath(GameState.FileName_StrawmanStatus));
		// A first run that only finishes still writes the strawman file with the Child type.
		assertEquals(Strawman.StrawmanType.StrawmanType_Child.ordinal(), strawman.decode(GameState.GameStateKey_StrawmanType));

		GameRun restarted = new GameRun();
		// The count set before the first finish comes back after a restart.
		assertEquals(7, GameState.sharedGameState().xmasSnowmanSnowflake);
		restarted.finish();
		MyArchive xmas = new MyArchive(GameState.getDataFilePath(GameState.FileName_XmasStatus));
		assertEquals(7, xmas.decode(GameState.GameStateKey_XmasSnowmanSnowflake));
	}
}
