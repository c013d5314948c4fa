/*
 * Opens the world map from the HUD after buying a second farm and checks the mark each farm entry
 * shows. It then switches farms through the map's confirmation and checks that the here mark
 * follows.
 */
package com.google.Layer.Popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.HelloKittysGarden.GameRun;
import com.google.Object.FarmerMarket;
import com.google.Object.ProductInfo;
import com.google.Object.Manager.PlayerProfile;

/** The world map from the HUD: farms three to a row, in display pixels (y down) of the 960 x 640 layout. */
@RunWith(RobolectricTestRunner.class)
public class WorldMapTest {
	GameRun game;

	void touch(float x, float y) {
		game.tap(x, y);
		game.run(1);
	}

	/** Whether the item shows this image (a visible child sprite). */
	static boolean shows(CCNode item, String image) {
		// Only direct children are checked, and textures are compared by identity against the
		// cache's entry for the path.
		for (CCNode n : item.getChildren())
			if (n.getVisible() && n instanceof CCSprite && ((CCSprite) n).getTexture() == CCTextureCache.sharedTextureCache().addImage(image)) return true;
		return false;
	}

	@Test
	public void mapMarksTheFarmLocksUnownedOnesAndChangesToAnOwnedOne() {
		game = GameRun.pastTutorial();
		PlayerProfile profile = PlayerProfile.sharedProfile();
		ProductInfo cliff = FarmerMarket.sharedMarket().getProductInfo("pb0102");
		// The extra 1000 coins go to buying pb0102, so the map has an owned farm besides the
		// starter.
		profile.gainCoin(1000);
		profile.buyProduct(cliff);
		game.run(2);

		// (820, 580) unfolds the HUD box and (905, 380) presses the map button.
		touch(820, 580);
		touch(905, 380);
		WorldMapPopup map = (WorldMapPopup) game.popupOnTop();
		assertEquals("WorldMap", map.identifier_);
		// Entries 1 to 3 of the menu are the starter farm, the bought farm and a locked farm.
		CCNode starter = map.basicUiMenu.getChildren().get(1), owned = map.basicUiMenu.getChildren().get(2), locked = map.basicUiMenu.getChildren().get(3);
		assertTrue(shows(starter, "image/popup/worldmap/map_here.png"));
		assertFalse(shows(owned, "image/popup/worldmap/map_here.png") || shows(owned, "image/popup/menu/lock.png"));
		assertTrue(shows(locked, "image/popup/menu/lock.png"));

		// A locked farm cannot be chosen, so the map stays on top.
		touch(730, 190);
		assertSame(map, game.popupOnTop());
		// The owned farm asks for confirmation, and OK at (387.5, 460) moves to it and closes the
		// map.
		touch(480, 190);
		assertEquals("Confirmation", game.topIdentifier());
		touch(387.5f, 460);
		assertSame(cliff, profile.currentFarm);
		assertEquals(null, game.popupOnTop());
		touch(820, 580);
		touch(905, 380);
		map = (WorldMapPopup) game.popupOnTop();
		// The here mark has moved from entry 1 to entry 2.
		assertTrue(shows(map.basicUiMenu.getChildren().get(2), "image/popup/worldmap/map_here.png"));
		assertFalse(shows(map.basicUiMenu.getChildren().get(1), "image/popup/worldmap/map_here.png"));
		game.finish();
	}
}
