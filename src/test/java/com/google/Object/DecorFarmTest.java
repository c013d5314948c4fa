/*
 * Buys ornaments, houses and farms in the shop by touching fixed points of the 960 × 640 layout,
 * then checks slot states, coins, storage counts and what the field shows. Each touch runs the
 * game for one second before the next, so every touch meets the screen the previous one produced.
 * field() finds the field through the FarmLand registered as a PopupManager delegate and lists the
 * farm first, then its decor plots in child order. Each test ends the game itself.
 */
package com.google.Object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.Control.CCMenuItemProduct;
import com.google.HelloKittysGarden.GameRun;
import com.google.Layer.FarmLand;
import com.google.Object.FarmSlot.FarmSlotData.SlotState;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;

/**
 * Ornaments, houses and farms bought in the shop and used on the field. Points are display pixels
 * (y down) of the 960 x 640 layout: the HUD's tool arrow, shop and edit buttons, the market's
 * decorations and enhancements tiles, a product page's three tiles and the dialogs' OK buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorFarmTest {
	/**
	 * These are the x positions of the market's decorations and enhancements tiles and of a
	 * product page's first and second tiles; the tiles' y values are passed where they are used.
	 */
	static final float DECOR = 280, ENHANCE = 680, TILE1 = 255, TILE2 = 480;

	GameRun game;
	PlayerProfile profile;

	@Before
	public void start() {
		game = GameRun.pastTutorial();
		profile = PlayerProfile.sharedProfile();
	}

	void touch(float x, float y) {
		game.tap(x, y);
		// Advances the game one second after every tap, so a popup opened or closed by it has
		// settled before the next touch.
		game.run(1);
	}

	void touch(CCNode node) {
		CGPoint p = node.convertToWorldSpace(node.getContentSize().width / 2, node.getContentSize().height / 2);
		touch(p.x, 640 - p.y);
	}

	/** Opens the market from the HUD's tool row and one of its tiles. */
	void openShop(float tileX) {
		touch(820, 580);
		touch(910, 585);
		touch(tileX, 490);
	}

	void confirm() {
		// The OK button shared by the confirmation dialogs.
		touch(387.5f, 460);
	}

	/** Buys the first ornament (a balloon) with a confirmation and places it on the slot. */
	void placeBalloon(FarmSlot slot) {
		openShop(DECOR);
		touch(TILE1, 270);
		confirm();
		touch(slot);
	}

	FarmLand farmLand() {
		// FarmLand is not reached from the scene here but from the list of PopupManager delegates.
		// This returns null if no FarmLand is registered.
		for (Object d : PopupManager.sharedManager().delegateList_)
			if (d instanceof FarmLand) return (FarmLand) d;
		return null;
	}

	/** The field's farm first, then its decor plots. */
	ArrayList<Farm> field() {
		ArrayList<Farm> list = new ArrayList<Farm>();
		for (CCNode n : farmLand().gameLayer.getChildren())
			if (n instanceof Farm) list.add(n instanceof DecorPlot ? list.size() : 0, (Farm) n);
		return list;
	}

	ProductInfo info(String key) {
		return FarmerMarket.sharedMarket().getProductInfo(key);
	}

	/** The ornament's tile on the decorations page; it counts those in storage. */
	static CCMenuItemProduct tile(CCNode node, ProductInfo info) {
		// Matches by identity, relying on the market handing out one ProductInfo instance per key.
		if (node instanceof CCMenuItemProduct && ((CCMenuItemProduct) node).productInfo == info) return (CCMenuItemProduct) node;
		for (CCNode child : node.getChildren()) {
			CCMenuItemProduct found = tile(child, info);
			if (found != null) return found;
		}
		return null;
	}

	static CCNode editButton(FarmSlot slot, int index) {
		// The edit menu's first child holds the buttons. As the tests use them, 0 moves the
		// ornament, 1 flips it and 2 stores it.
		return slot.editMenu.getChildren().get(0).getChildren().get(index);
	}

	@Test
	public void ornamentIsPlacedMovedRotatedStoredAndPlacedAgainForFree() {
		ProductInfo balloon = info("dc0001");
		ArrayList<FarmSlot> plot = field().get(1).slotList;
		FarmSlot a = plot.get(0), b = plot.get(1), c = plot.get(2);
		placeBalloon(a);
		assertEquals(SlotState.SlotState_Decor, a.state);
		assertSame(balloon, a.productInfo);
		// The balloon costs 75 of the starting 1200 coins. While none is in storage, its tile is
		// not marked as bought.
		assertEquals(1200 - 75, profile.currentCoin());
		CCMenuItemProduct shopTile = tile(PopupManager.sharedManager().getPopup("DecorPage"), balloon);
		assertFalse(shopTile.isBought);

		// The tool arrow, then the edit button, turn on editing so that tapping a placed ornament
		// shows its edit menu.
		touch(820, 580);
		touch(905, 480);
		touch(a);
		touch(editButton(a, 0));
		touch(b);
		assertEquals(SlotState.SlotState_Empty, a.state);
		assertEquals(SlotState.SlotState_Decor, b.state);

		touch(b);
		touch(editButton(b, 1));
		assertTrue(b.decorFlipped);

		touch(b);
		// Storing asks for confirmation. It empties the slot, shows a warning, adds one balloon to
		// storage and marks the shop tile as bought.
		touch(editButton(b, 2));
		confirm();
		assertEquals(SlotState.SlotState_Empty, b.state);
		assertEquals("Warning", game.topIdentifier());
		assertEquals(1, profile.boughtProduct(balloon));
		assertTrue(shopTile.isBought);

		touch(480, 460);
		openShop(DECOR);
		// With a balloon in storage, its tile gives the stored one to hold instead of buying.
		// Placing it takes it from storage, and coins stay at 1125.
		touch(TILE1, 270);
		assertSame(balloon, profile.holdingProduct);
		touch(c);
		assertEquals(SlotState.SlotState_Decor, c.state);
		assertEquals(1200 - 75, profile.currentCoin());
		assertEquals(0, profile.boughtProduct(balloon));
		assertFalse(shopTile.isBought);
		game.finish();
	}

	CCSprite house() {
		for (CCNode n : farmLand().gameLayer.getChildren())
			if (n.getZOrder() == FarmLand.GameLayer.GameLayer_House.ordinal()) return (CCSprite) n;
		return null;
	}

	void assertHouse(String key) {
		assertSame(info(key), profile.currentHouse);
		// The texture cache returns the same texture for the same path, so an identity check
		// proves the house sprite shows the image of that key.
		assertSame(CCTextureCache.sharedTextureCache().addImage("image/farmslot/decor/" + key + ".png"), house().getTexture());
	}

	void chooseHouse(float tileX) {
		openShop(DECOR);
		touch(340, 550);
		touch(tileX, 270);
	}

	@Test
	public void houseIsBoughtAndAnOwnedOneIsSwitchedToForFree() {
		// With 1200 + 1000 = 2200 coins, hs0001 costs 500 and hs0002 costs 1500, which leaves 200.
		// Switching back to the owned hs0001 asks for no confirmation and costs nothing.
		profile.gainCoin(1000);
		game.run(2);
		chooseHouse(TILE1);
		confirm();
		assertHouse("hs0001");
		chooseHouse(TILE2);
		confirm();
		assertHouse("hs0002");
		assertEquals(2200 - 500 - 1500, profile.currentCoin());
		chooseHouse(TILE1);
		assertHouse("hs0001");
		assertEquals(200, profile.currentCoin());
		game.finish();
	}

	@Test
	public void farmIsBoughtAndChangedToAndEachFarmKeepsItsField() {
		profile.gainCoin(1000);
		game.run(2);
		// A balloon is placed on the first decor plot of the starting farm, to show later that the
		// farm keeps it.
		placeBalloon(field().get(1).slotList.get(0));

		openShop(ENHANCE);
		touch(TILE2, 270);
		// Buying the second farm takes two confirmations. It has 16 slots, its own plot with an
		// empty first slot, and it sits at the y position the product gives for it.
		confirm();
		confirm();
		ArrayList<Farm> field = field();
		assertEquals("pb0102", profile.currentFarm.key);
		assertEquals(16, field.get(0).slotList.size());
		assertEquals(2, field.size());
		assertEquals(SlotState.SlotState_Empty, field.get(1).slotList.get(0).state);
		assertEquals(profile.currentFarm.positionFarm().y, field.get(0).getPosition().y, 0);

		openShop(ENHANCE);
		touch(TILE1, 270);
		// Going back to the owned first farm takes one confirmation. Its 9 slots, its two plots
		// and the balloon on the first plot come back.
		confirm();
		field = field();
		assertEquals("pb0101", profile.currentFarm.key);
		assertEquals(9, field.get(0).slotList.size());
		assertEquals(3, field.size());
		assertSame(info("dc0001"), field.get(1).slotList.get(0).productInfo);
		game.finish();
	}
}
