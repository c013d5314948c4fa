/*
 * Drives a game that is past its tutorial with simulated taps and timed ticks, and checks how
 * crops are planted, cared for and harvested, how farmers do the work, and how potions are bought.
 * Each test gets a new game in start and closes it in end. Before the game is built, the static
 * MathLib.source is replaced by a Random whose nextInt(10000) returns a fixed value, so the farmer
 * bonus draw is fixed while every other draw stays random. The helpers plant, await and tend move
 * a slot through its states by running the game in fixed steps inside bounded loops, then assert
 * the state they reached, so a stall fails the test instead of hanging it.
 */
package com.google.Object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.javolution.MathLib;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.Control.CCMenuItemHighlight;
import com.google.Control.CCMenuItemProduct;
import com.google.Control.SimpleTimer.TimerState;
import com.google.HelloKittysGarden.GameRun;
import com.google.Object.Farm.FarmAction;
import com.google.Object.FarmSlot.FarmSlotData.SlotState;
import com.google.Object.Farmer.FarmerState;
import com.google.Object.Manager.IngameUIController;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.QuestManager;
import com.google.Object.ProductInfo.Currency;

/** Crops and farmers on the farm of a game past its tutorial (1200 coins, 10 sun, Tomatoes se014 cost 10). */
@RunWith(RobolectricTestRunner.class)
public class CropTest {
	private GameRun game;
	private PlayerProfile profile;
	/**
	 * The farm is not looked up directly but taken as the parent node of the first current farmer.
	 */
	private Farm farm;

	@Before
	public void start() {
		// The draw is fixed before the game exists, so even draws made during start-up are fixed.
		// At 9999 the draw is far above the few hundred that pay a bonus, so the exact coin totals
		// asserted below are not moved by one.
		bonusDraw(9999);
		game = GameRun.pastTutorial();
		profile = PlayerProfile.sharedProfile();
		farm = (Farm) profile.currentFarmers.get(0).getParent();
	}

	@After
	public void end() {
		game.finish();
		// MathLib.source is static, so a plain Random is put back here; otherwise the fixed draw
		// would carry over into later tests.
		MathLib.source = new Random();
	}

	/** Fixes the farmer bonus draw (0..9999, it pays at most a few hundred); other draws stay random. */
	private static void bonusDraw(final int value) {
		// Only calls with a bound of exactly 10000, the bonus draw, are answered with the fixed
		// value; every other bound is passed on to a real Random.
		MathLib.source = new Random() {
			@Override
			public int nextInt(int bound) {
				return bound == 10000 ? value : super.nextInt(bound);
			}
		};
	}

	/**
	 * Depth-first, pre-order search that returns the first match or null. An invisible node is
	 * skipped along with its whole subtree, so tiles on a hidden page are never found.
	 */
	private static CCNode find(CCNode node, Predicate<CCNode> test) {
		if (!node.getVisible())
			return null;
		if (test.test(node))
			return node;
		for (CCNode child : node.getChildren()) {
			CCNode found = find(child, test);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Taps the middle of a node. */
	private void tap(CCNode node) {
		// Half the content size gives the node's centre in its own space, and convertToWorldSpace
		// turns that into y-up world coordinates. game.tap takes y-down display pixels, so y is
		// flipped against the 640-pixel layout height: a world y of 500 becomes a tap at 140.
		CGPoint p = node.convertToWorldSpace(node.getContentSize().width / 2, node.getContentSize().height / 2);
		game.tap(p.x, 640 - p.y);
	}

	private void tapTwice(CCNode node) {
		tap(node);
		tap(node);
	}

	private void tapProduct(final String key) {
		// Only an enabled product tile whose key matches is chosen. If none matches, find returns
		// null and tap fails on it with a NullPointerException.
		tap(find(game.popupOnTop(), n -> n instanceof CCMenuItemProduct && ((CCMenuItemProduct) n).isEnabled()
				&& ((CCMenuItemProduct) n).productInfo != null && key.equals(((CCMenuItemProduct) n).productInfo.key)));
	}

	/** The HUD, with its coin and sun labels. */
	private CCNode hud() {
		// The HUD does not hang under the farm, so the search starts from the root of the scene,
		// found by climbing parents until one is null.
		CCNode root = farm;
		while (root.getParent() != null)
			root = root.getParent();
		return find(root, n -> n instanceof IngameUIController);
	}

	private FarmSlot slot(int index) {
		return farm.slotList.get(index);
	}

	/** An empty slot tapped twice opens the seed page; Tomatoes are chosen and the slots tapped. */
	private void plant(int... slots) {
		// Only the first slot opens the seed page. Once Tomatoes are held, a single tap on each
		// listed slot queues the seed on it, the first slot included.
		tapTwice(slot(slots[0]));
		assertEquals("SeedPage", game.topIdentifier());
		tapProduct("se014");
		for (int index : slots)
			tap(slot(index));
	}

	private void await(FarmSlot slot, SlotState state) {
		// Runs up to 60 one-second ticks and stops as soon as the state is reached. The assert
		// after the loop reports a timeout as a wrong state.
		for (int i = 0; i < 60 && slot.state != state; i++)
			game.run(1);
		assertEquals(state, slot.state);
	}

	/** Tends a crop (two taps on each need) until it is mature; returns the needs in order. */
	private List<SlotState> tend(FarmSlot slot) {
		List<SlotState> needs = new ArrayList<SlotState>();
		// Taps only while no action is stored on the slot, so a need that is already queued is
		// neither tapped again nor recorded twice. The loop gives up after 120 seconds.
		for (int i = 0; i < 120 && slot.state != SlotState.SlotState_Mature; i++) {
			if (slot.storedAction == FarmAction.Farm_NoAction && (slot.state == SlotState.SlotState_NeedWater
					|| slot.state == SlotState.SlotState_NeedFertilize)) {
				needs.add(slot.state);
				tapTwice(slot);
			}
			game.run(1);
		}
		return needs;
	}

	/**
	 * Farmer states are stored as ints, so they are compared with the enum's ordinal. A farmer
	 * counts only while it is performing an action at that slot index.
	 */
	private Farmer workingAt(int index) {
		for (Farmer farmer : farm.farmerList)
			if (farmer._currentPosIndex == index && farmer._state == FarmerState.Farmer_ActionPerforming.ordinal())
				return farmer;
		return null;
	}

	@Test
	public void plantedSlotsAreWorkedByAFarmerAndPaidWhenTheySprout() {
		plant(0, 8);
		// No popup is left on top, and Tomatoes stay held for more planting. Coins are still 1200,
		// because the seed is not paid for when it is queued.
		assertNull(game.topIdentifier());
		assertEquals("se014", profile.holdingProduct.key);
		assertEquals(FarmAction.Farm_Seed, slot(8).storedAction);
		assertEquals(1200, profile.currentCoin());
		// Runs in half-second steps until a farmer starts the action bar on slot 8, so that
		// workingAt can catch the farmer mid-action.
		for (int i = 0; i < 60 && slot(8).actionBar.state != TimerState.TimerState_Running; i++)
			game.run(0.5);
		assertNotNull(workingAt(8));
		await(slot(0), SlotState.SlotState_Sprout);
		await(slot(8), SlotState.SlotState_Sprout);
		// Both seeds are paid when they sprout: 1200 - 2 × 10 = 1180.
		assertEquals(1180, profile.currentCoin());
		assertEquals("se014", profile.holdingProduct.key);
	}

	@Test
	public void plantingWithTooFewCoinsWarnsAndLeavesTheSlotEmpty() {
		// This leaves 1200 - 1195 = 5 coins, less than the 10 that Tomatoes cost.
		profile.lossCurrency(Currency.Currency_Coin, 1195);
		plant(4);
		assertEquals("WarningLarge", game.topIdentifier());
		// Ten seconds later the slot is still empty, no action is queued on it, and the 5 coins
		// are untouched.
		game.run(10);
		assertEquals(SlotState.SlotState_Empty, slot(4).state);
		assertEquals(FarmAction.Farm_NoAction, slot(4).storedAction);
		assertEquals(5, profile.currentCoin());
	}

	@Test
	public void aSproutNeedsWaterThenFertilizerAndMaturesAfterItsCounts() {
		plant(4);
		await(slot(4), SlotState.SlotState_Sprout);
		// A sprout stays a sprout for at least 18 more seconds and asks for water within 3 more.
		// After that, one round of tending must meet exactly water, fertilizer and water again
		// before the crop matures.
		game.run(18);
		assertEquals(SlotState.SlotState_Sprout, slot(4).state);
		game.run(3);
		assertEquals(SlotState.SlotState_NeedWater, slot(4).state);
		assertEquals(Arrays.asList(SlotState.SlotState_NeedWater, SlotState.SlotState_NeedFertilize,
				SlotState.SlotState_NeedWater), tend(slot(4)));
		assertEquals(SlotState.SlotState_Mature, slot(4).state);
	}

	@Test
	public void wateringAndFertilizingCostTheirPriceAndCountTheCare() {
		plant(4);
		await(slot(4), SlotState.SlotState_NeedWater);
		tapTwice(slot(4));
		game.run(10);
		assertEquals(1, slot(4).waterCount);
		// Coins were 1200 - 10 for the seed = 1190 before watering, so a watering costs 1190 -
		// 1185 = 5.
		assertEquals(1185, profile.currentCoin());
		await(slot(4), SlotState.SlotState_NeedFertilize);
		tapTwice(slot(4));
		game.run(10);
		assertEquals(SlotState.SlotState_Sprout, slot(4).state);
		assertEquals(1, slot(4).fertilizeCount);
		// Fertilizing costs 1185 - 1180 = 5, and the crop goes back to being a sprout.
		assertEquals(1180, profile.currentCoin());
	}

	@Test
	public void wateringWithTooFewCoinsWarnsAndLeavesTheCropDry() {
		plant(4);
		await(slot(4), SlotState.SlotState_NeedWater);
		// With 1190 coins after the seed, this leaves 1190 - 1187 = 3, less than the 5 a watering
		// costs.
		profile.lossCurrency(Currency.Currency_Coin, 1187);
		tapTwice(slot(4));
		assertEquals("WarningLarge", game.topIdentifier());
		game.run(10);
		assertEquals(SlotState.SlotState_NeedWater, slot(4).state);
		assertEquals(0, slot(4).waterCount);
		assertEquals(3, profile.currentCoin());
	}

	@Test
	public void harvestEmptiesTheSlotEarnsProfitAndXpAndCountsForTheQuest() {
		QuestManager quests = QuestManager.sharedManager(); // a quest of set 1 asking for Tomatoes is on
		quests.onQuestSetIndex = 1;
		// Steps through the level indexes of quest set 1, setting each one, until the quest being
		// collected lists Tomatoes.
		for (int i = 0; !quests.questCollectDict.containsKey("se014"); i++) {
			quests.onQuestLevelIndex = i;
			quests.setQuest(1, i);
		}
		quests.acceptQuest();
		plant(4);
		await(slot(4), SlotState.SlotState_Sprout);
		tend(slot(4));
		// Coins and xp are noted after tending, so the asserts below measure only the harvest.
		int coins = profile.currentCoin(), xp = profile.currentXp();
		profile.gainCoin(0); // a payout that comes to nothing holds back none after it
		tapTwice(slot(4));
		await(slot(4), SlotState.SlotState_Empty);
		assertNull(slot(4).productInfo);
		// A harvest earns 25 coins of profit and 5 xp and clears the slot's product. The HUD label
		// shows the new total after two seconds.
		assertEquals(coins + 25, profile.currentCoin());
		game.run(2);
		assertTrue(GameRun.texts(hud()).contains("" + (coins + 25)));
		assertEquals(xp + 5, profile.currentXp());
		// The single harvest is counted once under se014 for the accepted quest.
		assertEquals(Integer.valueOf(1), quests.questCollectDict.get("se014"));
	}

	private boolean allAsleep() {
		for (Farmer farmer : farm.farmerList)
			if (farmer._state != FarmerState.Farmer_Sleep.ordinal())
				return false;
		return true;
	}

	@Test
	public void idleFarmersWanderThenSleepAndWakeToWorkAQueuedSlot() {
		Farmer farmer = farm.farmerList.get(0);
		// Each second, the first farmer's position is compared with where it started, until every
		// farmer sleeps or 300 seconds pass.
		float x = farmer.getPosition().x, y = farmer.getPosition().y;
		boolean moved = false;
		for (int i = 0; i < 300 && !allAsleep(); i++) {
			game.run(1);
			moved |= farmer.getPosition().x != x || farmer.getPosition().y != y;
		}
		assertTrue(moved);
		assertTrue(allAsleep());
		// A seed queued while all farmers sleep still gets a farmer to wake and work the slot.
		plant(4);
		for (int i = 0; i < 60 && workingAt(4) == null; i++)
			game.run(0.5);
		assertNotNull(workingAt(4));
		await(slot(4), SlotState.SlotState_Sprout);
	}

	@Test
	public void aFarmersBonusCanPayOut() {
		// A draw of 0 always makes the bonus pay.
		bonusDraw(0);
		plant(4);
		await(slot(4), SlotState.SlotState_Sprout);
		// Coins above the 1190 left after the seed, plus all of the xp, are taken as the bonus.
		// This counts the whole xp because nothing else has earned xp before the sprout, and the
		// bonus may come as coins or as xp.
		int bonus = profile.currentCoin() - 1190 + profile.currentXp();
		assertTrue("bonus " + bonus, bonus == 5 || bonus == 10);
	}

	private void buyPotionForSprout(int index) {
		plant(index);
		await(slot(index), SlotState.SlotState_Sprout);
		// Two taps on a sprout open the farm page. There the potion is chosen, and the highlighted
		// button of the confirmation buys it.
		tapTwice(slot(index));
		assertEquals("FarmPage", game.topIdentifier());
		tapProduct("pt0001");
		assertEquals("Confirmation", game.topIdentifier());
		tap(find(game.popupOnTop(), n -> n instanceof CCMenuItemHighlight));
	}

	@Test
	public void aBoughtPotionGivesItsUsesAndMaturesAGrowingCrop() {
		ProductInfo potion = FarmerMarket.sharedMarket().getProductInfo("pt0001");
		// The 3 extra sun bring the total to 13, and the purchase brings it back to 10, so the
		// potion costs 3 sun.
		profile.gainSun(3);
		buyPotionForSprout(4);
		assertNull(game.topIdentifier());
		assertEquals(10, profile.currentSun());
		// One purchase gives 5 uses. A single tap on a growing slot with the potion uses one and
		// matures the crop.
		assertEquals(5, profile.boughtProduct(potion));
		tap(slot(4));
		assertEquals(SlotState.SlotState_Mature, slot(4).state);
		assertEquals(4, profile.boughtProduct(potion));
	}

	/** The length in seconds of the action bar that a farmer next runs on the slot. */
	private long barSeconds(FarmSlot slot) {
		// Polls in quarter-second steps until a farmer starts the bar. remainTime plus the time
		// already passed is the bar's full length in milliseconds, and integer division gives
		// whole seconds: 2000 ms becomes 2.
		for (int i = 0; i < 60 && slot.actionBar.state != TimerState.TimerState_Running; i++)
			game.run(0.25);
		assertEquals(TimerState.TimerState_Running, slot.actionBar.state);
		return (slot.actionBar.remainTime + slot.actionBar.passedTime()) / 1000;
	}

	@Test
	public void wateringFertilizingAndHarvestingEachRunForTheirOwnTime() {
		// The care times on the profile are set before planting, so the bars checked below can
		// only take their lengths from these values.
		profile.wateringTime = 2;
		profile.fertilizingTime = 3;
		profile.harvestingTime = 4;
		plant(4);
		await(slot(4), SlotState.SlotState_NeedWater);
		tapTwice(slot(4));
		assertEquals(2, barSeconds(slot(4)));
		await(slot(4), SlotState.SlotState_NeedFertilize);
		tapTwice(slot(4));
		assertEquals(3, barSeconds(slot(4)));
		tend(slot(4));
		// After tending, the crop is mature, so these two taps harvest it.
		tapTwice(slot(4));
		assertEquals(4, barSeconds(slot(4)));
	}

	@Test
	public void aFarmersBonusStillPaysAfterAWateringThatCouldNotBePaid() {
		plant(0, 8);
		await(slot(0), SlotState.SlotState_NeedWater);
		await(slot(8), SlotState.SlotState_NeedWater);
		// Coins for one watering: both are asked for, and the one that ends second cannot be paid.
		profile.lossCurrency(Currency.Currency_Coin, profile.currentCoin() - 5);
		tapTwice(slot(0));
		tapTwice(slot(8));
		for (int i = 0; i < 60 && !"WarningLarge".equals(game.topIdentifier()); i++)
			game.run(0.5);
		assertEquals("WarningLarge", game.topIdentifier());
		// Whichever slot has no watering counted is the one whose watering could not be paid.
		FarmSlot dry = slot(0).waterCount == 0 ? slot(0) : slot(8);
		assertEquals(SlotState.SlotState_NeedWater, dry.state);
		// The back button closes the warning, and the 100 coins make the next watering affordable.
		game.activity.onBackPressed();
		profile.gainCoin(100);
		game.run(1);
		int coins = profile.currentCoin(), xp = profile.currentXp();
		bonusDraw(0);
		tapTwice(dry); // cancels the unpaid watering
		tapTwice(dry); // and asks for it again
		for (int i = 0; i < 60 && dry.waterCount == 0; i++)
			game.run(0.5);
		assertEquals(1, dry.waterCount);
		// A watering costs 5, so coins beyond coins - 5, plus the xp gained, are the bonus. A draw
		// of 0 makes it pay 5 or 10.
		int bonus = profile.currentCoin() - (coins - 5) + profile.currentXp() - xp;
		assertTrue("bonus " + bonus, bonus == 5 || bonus == 10);
	}
}
