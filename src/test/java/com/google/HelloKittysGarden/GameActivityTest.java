/*
 * Checks the first launch: after two seconds the title screen is the top popup, and a tap at the
 * display's centre replaces it.
 */
package com.google.HelloKittysGarden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.Layer.Popup.Popup;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	@Test
	public void startReachesTitleScreenAndTapStartsPlay() {
		GameRun game = new GameRun();
		game.run(2);
		assertEquals(Popup.Popup_TitleScreen, game.topIdentifier());
		game.tap(480, 320);
		game.run(2);
		assertNotEquals(Popup.Popup_TitleScreen, game.topIdentifier());
		game.finish();
	}
}
