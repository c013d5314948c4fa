/*
 * Opens the purchase popup from the sun display of a game past its tutorial and taps the same
 * offer twice. The first request is not marked to complete, so it fails and leaves sun at 10.
 * After Iap.completeNextPurchase the second request adds 100, and each result is shown as a toast.
 */
package com.google.Object.Manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.HelloKittysGarden.GameRun;

import muneris.android.iap.Iap;

/** Buying sun in the in-app purchase popup, opened from the HUD's sun display. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	@Test
	public void sunIsAddedOnlyWhenTheStoreCompletesThePurchase() {
		GameRun game = GameRun.pastTutorial();
		game.tap(720, 48);
		assertEquals("InAppPurchase", game.topIdentifier());

		game.tap(150, 360);
		game.run(2);
		assertEquals(10, PlayerProfile.sharedProfile().currentSun());
		assertEquals("Purchase Fail!", ShadowToast.getTextOfLatestToast());

		Iap.completeNextPurchase();
		game.tap(150, 360);
		game.run(2);
		assertEquals(110, PlayerProfile.sharedProfile().currentSun());
		assertEquals("Purchase Success!", ShadowToast.getTextOfLatestToast());
		game.finish();
	}
}
