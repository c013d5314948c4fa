/*
 * Each test builds a GameRun, most of them from pastTutorial so the farm is playable, then taps
 * display pixels of the 960 x 640 layout. The tests assert on the top popup's identifier, the
 * shown nodes and labels, the SDK's last recorded call, the sound engine, the saved archives, and
 * Robolectric's log and toast records. Every test ends with finish so the next one starts fresh.
 */
package com.google.HelloKittysGarden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.webkit.WebView;

import com.google.Control.ProgressBarHandler;
import com.google.Layer.Popup.Popup;
import com.google.Object.Manager.GameState;
import com.google.Object.Manager.MyArchive;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.google.Object.Manager.TutorialManager.TutorialIndex;
import com.lorrario.google.helloKittyGarden.R;

import muneris.android.core.Muneris;
import muneris.android.core.messages.CreditsMessage;
import muneris.android.core.messages.TextMessage;

/** The shell around the farm: title screen, back key, menu, options, erase data and the SDK's answers. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	@Test
	public void titleScreenLogoPrivacyAndSupport() {
		GameRun game = new GameRun();
		game.run(2);
		// The device's country is US.
		boolean logo = false;
		// The logo is found by texture identity: addImage returns the cache's texture for the
		// path, so it is the same object the sprite was given.
		for (CCNode n : GameRun.shown(game.popupOnTop(), new ArrayList<CCNode>())) {
			logo |= n instanceof CCSprite && ((CCSprite) n).getTexture() == CCTextureCache.sharedTextureCache()
					.addImage("image/title/logo_sanrio_us.png");
		}
		assertTrue(logo);
		// The title screen's privacy button starts WebViewActivity with the page's address in
		// EXTRA_URL.
		game.tap(150, 500);
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		// Building that activity from the Intent shows that it loads exactly the address it was
		// given.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webView1);
		assertEquals(intent.getStringExtra(WebViewActivity.EXTRA_URL), shadowOf(view).getLastLoadedUrl());
		assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("PrivacyPolicy.php"));
		// Cleared so the assertion below sees only the support button's call.
		Muneris.lastCall = null;
		game.tap(810, 500);
		assertEquals("showCustomerSupport", Muneris.lastCall);
		// Neither button closes the title screen.
		assertEquals(Popup.Popup_TitleScreen, game.topIdentifier());
		game.finish();
	}

	@Test
	public void backClosesPopupThenShowsTitleThenEndsApp() {
		GameRun game = GameRun.pastTutorial();
		// The HUD's menu button at the lower left opens the menu.
		game.tap(45, 595);
		assertEquals(Popup.Popup_Menu, game.topIdentifier());
		// The first back closes the menu and leaves the farm with no popup. The second back, on
		// the bare farm, shows the title screen, and the third, on the title, ends the app.
		game.activity.onBackPressed();
		game.run(1);
		assertNull(game.topIdentifier());
		game.activity.onBackPressed();
		game.run(1);
		assertEquals(Popup.Popup_TitleScreen, game.topIdentifier());
		game.activity.onBackPressed();
		game.run(1);
		// onStop would now end the process (System.exit) and the test JVM with it.
		assertTrue(game.activity.stopApplication);
		assertTrue(game.activity.isFinishing());
		// Cleared so the stop inside finish leaves the test JVM running.
		game.activity.stopApplication = false;
		game.finish();
	}

	@Test
	public void menuQuestTabProfileTabAndMoreApps() {
		GameRun game = GameRun.pastTutorial();
		game.tap(45, 595);
		// The menu opens on its quest page, which shows the no-quest string when there are no
		// quests.
		assertTrue(GameRun.texts(game.popupOnTop()).contains(game.activity.getString(R.string.QuestPopupView_NoQuest)));
		Muneris.lastCall = null;
		// The more-apps button hands over to the SDK, and tap(900, 60) then closes the menu.
		game.tap(825, 150);
		assertEquals("showMoreApps", Muneris.lastCall);
		game.tap(900, 60);
		assertNull(game.topIdentifier());
		// The HUD's title area opens the menu again, this time on the profile page.
		game.tap(200, 40);
		Popup menu = game.popupOnTop();
		assertEquals(Popup.Popup_Menu, menu.identifier_);
		PlayerProfile profile = PlayerProfile.sharedProfile();
		List<String> texts = GameRun.texts(menu);
		assertTrue(texts.contains(profile.currentTitle().title));
		// XP is shown as the current value over the next title's threshold, for example "40/100".
		assertTrue(texts.contains(profile.currentXp() + "/" + profile.nextTitle().threshold));
		int bars = 0;
		boolean icon = false;
		for (CCNode n : GameRun.shown(menu, new ArrayList<CCNode>())) {
			if (n instanceof ProgressBarHandler) bars++;
			icon |= n instanceof CCSprite && ((CCSprite) n).getTexture() == CCTextureCache.sharedTextureCache()
					.addImage("image/popup/menu/" + profile.currentTitle().icon + ".png");
		}
		// There are five bars; the last four are the speed bars checked in the next test.
		assertEquals(5, bars);
		assertTrue(icon);
		game.finish();
	}

	@Test
	public void profileAskedOverTheMenuShowsNextAndFollowsANewTitle() {
		GameRun game = GameRun.pastTutorial();
		game.tap(45, 595);
		// The title button's call while the menu shows its quest page: the menu closes and opens
		// again on the profile page.
		PopupManager.sharedManager().showPopup(Popup.Popup_Menu_Profile);
		game.run(2);
		Popup menu = game.popupOnTop();
		assertEquals(Popup.Popup_Menu, menu.identifier_);
		PlayerProfile profile = PlayerProfile.sharedProfile();
		PlayerProfile.TitleInfo first = profile.currentTitle();
		assertTrue(GameRun.texts(menu).contains(first.title));
		// A new title while it is shown moves all four speed bars to the new title's times.
		profile.gainXp(100);
		game.run(3);
		PlayerProfile.TitleInfo title = profile.currentTitle();
		// The new title's seeding time is shorter, which shows that the title really changed.
		assertTrue(title.seedingTime < first.seedingTime);
		List<Integer> bars = new ArrayList<Integer>();
		for (CCNode n : GameRun.shown(menu, new ArrayList<CCNode>())) {
			if (n instanceof ProgressBarHandler) bars.add(((ProgressBarHandler) n).finalPoint());
		}
		// subList(1, 5) skips the first bar and compares the four speed bars in order: seeding,
		// watering, fertilizing and harvesting.
		assertEquals(Arrays.asList((int) title.seedingTime, (int) title.wateringTime, (int) title.fertilizingTime,
				(int) title.harvestingTime), bars.subList(1, 5));
		game.finish();
	}

	@Test
	public void optionsMuteAndUnmuteAndNextStartRestores() {
		GameRun game = GameRun.pastTutorial();
		game.tap(45, 595);
		// This opens the options tab of the menu. (360, 316) toggles music and (360, 508) toggles
		// sound effects.
		game.tap(595, 150);
		game.tap(360, 316);
		assertEquals(0, SoundEngine.sharedEngine().getSoundsVolume(), 0);
		game.tap(360, 316);
		assertEquals(1, SoundEngine.sharedEngine().getSoundsVolume(), 0);
		// Turning music back on restarts the gameplay track.
		assertEquals(R.raw.bgm_gameplay, SoundEngine.sharedEngine().playingSound());
		game.tap(360, 508);
		assertEquals(0, SoundEngine.sharedEngine().getEffectsVolume(), 0);
		game.finish();
		// The next start sets both on, then reads the saved setting.
		game = new GameRun();
		// The muted effects survive the restart, and the music, left on, reads 1.
		assertEquals(0, SoundEngine.sharedEngine().getEffectsVolume(), 0);
		assertEquals(1, SoundEngine.sharedEngine().getSoundsVolume(), 0);
		game.finish();
	}

	@Test
	public void eraseDataSavesAFreshGame() {
		GameRun game = GameRun.pastTutorial();
		assertEquals(10, PlayerProfile.sharedProfile().currentSun()); // a new player's sun
		PlayerProfile.sharedProfile().gainCoin(300);
		PlayerProfile.sharedProfile().gainSun(5);
		game.run(2);
		game.tap(45, 595);
		game.tap(595, 150);
		// The profile archive's path, read back below through MyArchive outside the game.
		String file = GameState.getDataFilePath(GameState.FileName_PlayerProfile);
		// Opening the menu saved the game; erase, then cancel, keeps it.
		game.tap(720, 452);
		// (720, 452) asks to erase the data. On the confirmation, (572, 460) is cancel and (387,
		// 460) is OK.
		game.tap(572, 460);
		assertEquals(Popup.Popup_Menu, game.topIdentifier());
		// 1500 is the new player's 1200 coins plus the 300 gained.
		assertEquals(1500, new MyArchive(file).decode(GameState.GameStateKey_CurrentCoin));
		game.tap(720, 452);
		game.tap(387, 460);
		game.run(2);
		assertEquals(Popup.Popup_TitleScreen, game.topIdentifier());
		MyArchive profile = new MyArchive(file);
		// Erasing writes a new player's values over the save: 1200 coins, 10 sun and the starter
		// farm key.
		assertEquals(1200, profile.decode(GameState.GameStateKey_CurrentCoin));
		assertEquals(10, profile.decode(GameState.GameStateKey_CurrentSun));
		assertEquals("pb0101", profile.decode(GameState.GameStateKey_CurrentFarmKey));
		MyArchive tutorial = new MyArchive(GameState.getDataFilePath(GameState.FileName_TutorialStatus));
		// The tutorial save goes back to its first step, unfinished, so the next title tap opens
		// the tutorial.
		assertEquals(TutorialIndex.TutorialIndex_Welcome, tutorial.decode(GameState.GameStateKey_TutorialStatus));
		assertEquals(false, tutorial.decode(GameState.GameStateKey_TutorialFinish));
		game.tap(480, 320);
		game.run(2);
		assertEquals(Popup.Popup_Tutorial, game.topIdentifier());
		game.finish();
	}

	private static long logged(String tag, String message) {
		// Counts exact message matches among the log entries of one tag.
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(message)).count();
	}

	@Test
	public void sdkAsksAdsAndHandsOverMessages() {
		GameRun game = GameRun.pastTutorial();
		// Each of the two starts asked for the takeover and the banner, the title's tap for a banner.
		assertEquals(2, logged("DBG", "Takeover failed to load"));
		assertEquals(3, logged("muneris", "onBannerFailed"));
		for (int i = 0; i < 5; i++) {
			game.activity.onBackPressed();
			game.run(1);
			game.tap(480, 320);
			game.run(1);
		}
		// Five rounds of back and title tap add five banner requests (3 + 5 = 8) and one more
		// takeover request.
		assertEquals(3, logged("DBG", "Takeover failed to load"));
		assertEquals(8, logged("muneris", "onBannerFailed"));

		int sun = PlayerProfile.sharedProfile().currentSun();
		// Queued messages are picked up when the activity resumes, which is why a pause and resume
		// follow.
		Muneris.queueMessage(new CreditsMessage(7));
		Muneris.queueMessage(new TextMessage("hello"));
		game.controller.pause().resume();
		game.run(1);
		// The credits message adds its 7 sun, and each message is announced by a toast.
		assertEquals(sun + 7, PlayerProfile.sharedProfile().currentSun());
		assertTrue(ShadowToast.showedToast(game.activity.getString(R.string.FlurryAlertMessage, 7)));
		assertTrue(ShadowToast.showedToast("Message: hello"));
		game.finish();
	}
}
