/*
 * Drives the day wheel of a running game to its end and checks what follows: the day-end report,
 * the bonuses and saves of a new day, level-up titles, the quest offer, progress and result, and
 * the rating dialog. Tests either play from a fresh past-tutorial game or use savedGame, which
 * writes GameState changes to the saved files and starts a new GameRun on them. endDay runs the
 * wheel out and closes the report; the popups that follow are checked by identifier or by reading
 * a popup's private fields through reflection. Scene nodes are found by a full tree walk from the
 * root above PopupManager, and slots are tapped at their centres converted to y-down display
 * pixels.
 */
package com.google.Object.Manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.google.Control.CCMenuItemSeed;
import com.google.Control.SimpleTimer;
import com.google.Control.TimerWheel;
import com.google.HelloKittysGarden.GameRun;
import com.google.Layer.Popup.QuestPopup.QuestPopupState;
import com.google.Object.Farm;
import com.google.Object.FarmSlot;
import com.google.Object.QuestInfo;
import com.google.Object.Manager.QuestManager.QuestStatus;

/** The day wheel and what hangs on it: day end, new day, level up, quests and the rating ask. */
@RunWith(RobolectricTestRunner.class)
public class DayCycleTest {
	/**
	 * Identifiers of every popup started after savedGame registers its delegate.
	 */
	private final List<String> shown = new ArrayList<String>();

	@Test
	public void dayEndReportShowsTheDayAndClosingStartsTheNext() {
		GameRun game = GameRun.pastTutorial();
		growAndHarvest(game, centreSlot());
		PlayerProfile profile = PlayerProfile.sharedProfile();
		// remainTime is in milliseconds, so it is turned into seconds, with one extra second to
		// make sure the wheel has run out.
		game.run(hud().dayCycle.remainTime / 1000.0 + 1);
		assertEquals("DayEnd", game.topIdentifier());
		assertEquals(1, profile.currentDay());
		Object report = game.popupOnTop();
		assertEquals("1", label(report, "valueCropHarvested"));
		// The day's single harvest earned at least the 25 coins of profit, and the report shows
		// the profile's own daily and bonus figures.
		assertTrue(profile.dailyCoinEarned >= 25);
		assertEquals("" + profile.dailyCoinEarned, label(report, "valueCoinEarned"));
		assertEquals("" + profile.dailyXpEarned, label(report, "valueXpEarned"));
		assertEquals("" + profile.bonusCoin(), label(report, "valueBonusCoin"));
		assertEquals("" + profile.bonusXp(), label(report, "valueBonusXp"));
		// Closing the report starts the next day's page, and the HUD shows day 1.
		tap(game, (CCNode) field(report, "btnClose"));
		assertEquals("DayStart", game.topIdentifier());
		assertEquals("1", ((CCLabel) field(hud(), "labelDay")).getString());
	}

	@Test
	public void timeAddedWhilePausedPastTheDayKeepsTheDayRunningToItsEnd() {
		GameRun game = GameRun.pastTutorial();
		game.tap(45, 595);
		assertEquals("Menu", game.topIdentifier());
		TimerWheel wheel = hud().dayCycle;
		// While the menu is on top, the wheel is paused, so running two minutes past its remaining
		// time does not end the day.
		assertEquals(SimpleTimer.TimerState.TimerState_Pause, wheel.state);
		long left = wheel.remainTime;
		game.run(left / 1000.0 + 120);
		wheel.addTime(60000);
		// The added minute is capped at 600000 ms, the full ten-minute day, and 50 ms of slack
		// covers timing drift.
		assertEquals(Math.min(600000, left + 60000), wheel.remainTime, 50);
		// The point (900, 60) closes the menu. The wheel runs again and still ends the day
		// normally.
		game.tap(900, 60);
		assertEquals(null, game.topIdentifier());
		assertEquals(SimpleTimer.TimerState.TimerState_Running, wheel.state);
		endDay(game);
	}

	@Test
	public void newDayPaysBonusesZeroesCountersRestartsWheelAndSaves() {
		GameRun game = savedGame(() -> {
			GameState state = GameState.sharedGameState();
			state.dailyCoinEarned = 25;
			state.dailyCropHarvested = 1;
			state.dailyXpEarned = 5;
			state.writePlayerProfile();
		});
		PlayerProfile profile = PlayerProfile.sharedProfile();
		game.run(hud().dayCycle.remainTime / 1000.0 + 1);
		// The bonuses the day-end report announces are added on top of the current coins and xp
		// when the report is closed.
		int coin = profile.currentCoin() + profile.bonusCoin(), xp = profile.currentXp() + profile.bonusXp();
		tap(game, (CCNode) field(game.popupOnTop(), "btnClose"));
		assertEquals("DayStart", game.topIdentifier());
		assertEquals(coin, profile.currentCoin());
		assertEquals(xp, profile.currentXp());
		// The sum is zero only if every daily counter and the stored bonus coin were reset.
		assertEquals(0, profile.dailyCoinEarned + profile.dailyCropHarvested + profile.dailyXpEarned + profile.bonusCoin);
		game.run(3);
		assertEquals(null, game.topIdentifier());
		// The wheel was restarted from the full 600000 ms day.
		assertTrue(hud().dayCycle.remainTime > 590000);
		new GameRun(); // as after the process was killed: only what was saved comes back
		assertEquals(1, PlayerProfile.sharedProfile().currentDay());
		assertEquals(coin, PlayerProfile.sharedProfile().currentCoin());
		assertEquals(0, PlayerProfile.sharedProfile().dailyCropHarvested);
	}

	@Test
	public void xpPastTheThresholdGivesTheNextTitle() {
		GameRun game = savedGame(() -> {
			GameState state = GameState.sharedGameState();
			state.currentXp = 99;
			state.bonusXp = 5;
			state.writePlayerProfile();
		});
		PlayerProfile profile = PlayerProfile.sharedProfile();
		PlayerProfile.TitleInfo first = profile.currentTitle();
		assertEquals(0, profile.bonusCoin()); // the starts restored the title, which is no new one
		endDay(game);
		game.run(3);
		PlayerProfile.TitleInfo title = profile.currentTitle();
		// The next title, at a threshold of 100, is reached with 99 + 5 bonus xp. It brings its
		// own seeding time and a shorter harvesting time, shows the LevelUp popup and updates the
		// HUD title.
		assertEquals(100, title.threshold);
		assertEquals(title.seedingTime, profile.seedingTime, 0);
		assertTrue(profile.harvestingTime < first.harvestingTime);
		assertTrue(shown.contains("LevelUp"));
		assertEquals(title.title, ((CCLabel) field(hud(), "labelTitle")).getString());
		// The day's bonus xp brought the title; its bonus waits for the next day.
		assertEquals(PlayerProfile.BonusCoinNewTitle, profile.bonusCoin);
	}

	@Test
	public void questIsOfferedDeclinedOfferedAgainAcceptedAndEndsSad() {
		GameRun game = GameRun.pastTutorial();
		QuestManager quests = QuestManager.sharedManager();
		// After two days pass, the quest start page is on top. Declining it leaves the quest
		// waiting, with no quest bar shown.
		endDay(game);
		game.run(3);
		endDay(game);
		game.run(3);
		answerQuest(game, "btnCancel");
		assertEquals(QuestStatus.QuestStatus_WaitQuest, quests.status);
		assertFalse(hud().questBarBase1.getVisible());
		endDay(game);
		game.run(3);
		// Accepting the quest shows the quest bar and gives a fresh, full day wheel.
		answerQuest(game, "btnOK");
		assertEquals(QuestStatus.QuestStatus_OnQuest, quests.status);
		assertTrue(hud().questBarBase1.getVisible());
		assertTrue(hud().dayCycle.remainTime > 590000);
		endDay(game);
		game.run(3);
		int coin = PlayerProfile.sharedProfile().currentCoin();
		endDay(game);
		// After two more days with no harvest, the quest ends sad and pays nothing. Once it is
		// closed, the day start follows and the bar is hidden.
		assertEquals(QuestPopupState.QuestPopupState_FinishSad, field(game.popupOnTop(), "currentState"));
		assertEquals(coin, PlayerProfile.sharedProfile().currentCoin());
		tap(game, (CCNode) field(game.popupOnTop(), "btnClose"));
		assertEquals("DayStart", game.topIdentifier());
		game.run(3);
		assertFalse(hud().questBarBase1.getVisible());
	}

	@Test
	public void harvestsOfTheAskedSeedCountAndAGoodResultPaysItsReward() {
		// A game saved on the second day of a quest for Tomatoes alone, one harvest short of a good result.
		GameRun game = savedGame(() -> {
			ArrayList<QuestInfo> set = QuestManager.sharedManager().questList.get(1);
			int level = 0;
			// Finds the first level of set 1 that asks for Tomatoes alone.
			while (set.get(level).request.size() != 1 || !set.get(level).request.get(0).seedKey.equals("se014")) {
				level++;
			}
			GameState state = GameState.sharedGameState();
			state.questStatus = QuestStatus.QuestStatus_OnQuest.ordinal();
			state.questOnQuestSetIndex = 1;
			state.questOnQuestLevelIndex = level;
			state.questOnQuestDay = 0;
			state.questCollectDict = new HashMap<String, Integer>();
			// The saved count is one short of quantity0, so one harvest reaches it.
			state.questCollectDict.put("se014", set.get(level).request.get(0).quantity0 - 1);
			state.writeQuestStatus();
		});
		QuestInfo quest = QuestManager.sharedManager().currentQuest;
		assertTrue(hud().questBarBase1.getVisible());
		growAndHarvest(game, centreSlot());
		QuestInfo.QuestRequestConfig request = quest.request.get(0);
		assertEquals(request.quantity0, (int) QuestManager.sharedManager().questCollectDict.get("se014"));
		assertTrue(hud().questBarGood1.getVisible());
		// The good bar is scaled to quantity0's share of quantity1.
		assertEquals((float) request.quantity0 / request.quantity1, hud().questBarGood1.getScaleX(), 0.001);
		game.run(hud().dayCycle.remainTime / 1000.0 + 1);
		int coin = PlayerProfile.sharedProfile().currentCoin();
		tap(game, (CCNode) field(game.popupOnTop(), "btnClose"));
		// Closing the day-end report brings the quest's normal finish, which pays reward0 coins.
		assertEquals(QuestPopupState.QuestPopupState_FinishNormal, field(game.popupOnTop(), "currentState"));
		assertEquals(coin + quest.reward0, PlayerProfile.sharedProfile().currentCoin());
	}

	@Test
	public void ratingAsksWhenTheWaitHasPassedNotYetWaitsAgainRateOpensTheStore() {
		GameRun game = savedGame(away());
		endDay(game);
		game.run(3);
		// The neutral answer sets no rated flag. The next day's end asks nothing, and the dialog
		// shows again only after the player leaves for longer than the wait and comes back.
		answerRating(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(GameState.sharedGameState().ratingIsRated);
		endDay(game);
		game.run(3);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		answerQuest(game, "btnCancel");
		leaveAndReturn(game);
		answerRating(AlertDialog.BUTTON_POSITIVE);
		assertTrue(GameState.sharedGameState().ratingIsRated);
		Intent store = shadowOf(game.activity).getNextStartedActivity();
		// Rating opens an Android market link for the game's details.
		assertTrue(store.getDataString().startsWith("market://details?id="));
	}

	@Test
	public void ratingNeverStopsTheAsking() {
		GameRun game = savedGame(away());
		endDay(game);
		game.run(3);
		// The negative answer sets ratingIsRated, and after leaving for longer than the wait and
		// returning, no dialog is shown.
		answerRating(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(GameState.sharedGameState().ratingIsRated);
		leaveAndReturn(game);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The player leaves for longer than the rating's wait (144 minutes). */
	private static Runnable away() {
		// Idling the main looper for 145 minutes advances Robolectric's clock past the wait.
		return () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(145));
	}

	/** The player leaves the game for longer than that and comes back to the day's end. */
	private static void leaveAndReturn(GameRun game) {
		// The controller is paused during the time away and resumed after it, as when the app goes
		// to the background.
		game.controller.pause();
		away().run();
		game.controller.resume();
		game.run(1);
		endDay(game);
		game.run(3);
	}

	private static void answerRating(int button) {
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(button).performClick();
		// Idling the looper runs what the click posted. Resetting the shadow makes
		// getLatestAlertDialog return null until a new dialog is shown.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.reset();
	}

	/** Taps the quest's start page on, then answers its accept page with the given button. */
	private static void answerQuest(GameRun game, String button) {
		assertEquals(QuestPopupState.QuestPopupState_Start, field(game.popupOnTop(), "currentState"));
		tap(game, (CCNode) field(game.popupOnTop(), "btnClose"));
		assertEquals(QuestPopupState.QuestPopupState_StartAskAccept, field(game.popupOnTop(), "currentState"));
		tap(game, (CCNode) field(game.popupOnTop(), button));
		assertEquals(null, game.topIdentifier());
	}

	/**
	 * A game past its tutorial, started again on its saved files after the given change to them.
	 * Popups shown from then on are noted in {@link #shown}.
	 */
	private GameRun savedGame(Runnable change) {
		// The first game is started only to create the save files, then closed. The tutorial is
		// then marked as played and the change is applied to the saved state before the second
		// game reads it.
		new GameRun().finish();
		TutorialSave.playedThrough();
		change.run();
		GameRun game = new GameRun();
		// Only the start of a show is recorded; the other callbacks ignore their events.
		PopupManager.sharedManager().addDelegate(new PopupManager.PopupManagerDelegate() {
			public void popupManagerStartShow(Object sender, String identifier) {
				shown.add(identifier);
			}
			public void popupManagerFinishShow(Object sender, String identifier) {
			}
			public void popupManagerStartHide(Object sender, String identifier) {
			}
			public void popupManagerFinishHide(Object sender, String identifier) {
			}
		});
		// After two seconds a tap in the middle of the display moves past what shows at start, and
		// two more seconds let that settle.
		game.run(2);
		game.tap(480, 320);
		game.run(2);
		return game;
	}

	/** Lets the day wheel run out and closes the day-end report. */
	static void endDay(GameRun game) {
		// Any popup still open when this runs would make the DayEnd check fail.
		game.run(hud().dayCycle.remainTime / 1000.0 + 1);
		assertEquals("DayEnd", game.topIdentifier());
		tap(game, (CCNode) field(game.popupOnTop(), "btnClose"));
	}

	static IngameUIController hud() {
		// Takes the first HUD found in the scene and fails with an IndexOutOfBoundsException if
		// there is none.
		return find(IngameUIController.class).get(0);
	}

	/** The farm slot in the middle of the farm. */
	static FarmSlot centreSlot() {
		// Only slots whose parent is a Farm are kept, in tree order, and index 4 is taken as the
		// farm's centre slot.
		List<FarmSlot> slots = new ArrayList<FarmSlot>();
		for (FarmSlot slot : find(FarmSlot.class)) {
			if (slot.getParent() instanceof Farm) {
				slots.add(slot);
			}
		}
		return slots.get(4);
	}

	/** Plants Tomatoes on an empty slot and gives it the care it asks for until it is harvested. */
	static void growAndHarvest(GameRun game, FarmSlot slot) {
		plant(game, slot);
		int harvested = PlayerProfile.sharedProfile().harvestedCount;
		// Up to 100 two-second ticks, each followed by two taps when the slot asks for care, until
		// the profile's harvest count rises by exactly one.
		for (int i = 0; i < 100 && PlayerProfile.sharedProfile().harvestedCount == harvested; i++) {
			game.run(2);
			if (needsCare(slot)) {
				tap(game, slot);
				tap(game, slot);
			}
		}
		assertEquals(harvested + 1, PlayerProfile.sharedProfile().harvestedCount);
	}

	/** Two taps on an empty slot open the seed page, where Tomatoes are picked for the slot. */
	static void plant(GameRun game, FarmSlot slot) {
		tap(game, slot);
		tap(game, slot);
		assertEquals("SeedPage", game.topIdentifier());
		// Taps the first seed tile holding Tomatoes, then the slot once more to plant them.
		for (CCMenuItemSeed seed : find(CCMenuItemSeed.class)) {
			if (seed.productInfo != null && seed.productInfo.key.equals("se014")) {
				tap(game, seed);
				break;
			}
		}
		tap(game, slot);
	}

	/** The slot asks for water, fertilizer or a harvest, and none is on its way. */
	static boolean needsCare(FarmSlot slot) {
		// The state is read through reflection and matched by the text of its enum name, so any
		// state whose name contains Need, or ends in Mature, counts.
		String state = field(slot, "state").toString();
		return (state.contains("Need") || state.endsWith("Mature"))
				&& field(slot, "storedAction") == Farm.FarmAction.Farm_NoAction;
	}

	static String label(Object owner, String name) {
		return ((CCLabel) field(owner, name)).getString();
	}

	/** A field of a game object (the game keeps its nodes package-private). */
	static Object field(Object owner, String name) {
		// getDeclaredField sees only one class's own fields, so the walk climbs the superclasses
		// until the field is found. A name found in no class fails the test.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Taps the middle of a node on the screen. */
	static void tap(GameRun game, CCNode node) {
		CGPoint p = node.convertToWorldSpace(node.getContentSize().width / 2, node.getContentSize().height / 2);
		game.tap(p.x, 640 - p.y);
	}

	/** The nodes of a type in the running scene. */
	static <T> List<T> find(Class<T> type) {
		// The search starts from the root above PopupManager, so popups and the farm are both
		// reached.
		CCNode root = PopupManager.sharedManager();
		while (root.getParent() != null) {
			root = root.getParent();
		}
		List<T> found = new ArrayList<T>();
		find(root, type, found);
		return found;
	}

	/**
	 * Unlike the visible-only search in CropTest, this collects matches in invisible subtrees too,
	 * in pre-order.
	 */
	private static <T> void find(CCNode node, Class<T> type, List<T> found) {
		if (type.isInstance(node)) {
			found.add(type.cast(node));
		}
		for (CCNode child : node.getChildren()) {
			find(child, type, found);
		}
	}
}
