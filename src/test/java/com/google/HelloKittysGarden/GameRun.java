/*
 * Drives a GameActivity in Robolectric for the tests. A constructor resets static state and brings
 * the activity up; run advances the main looper's clock so scheduled frames and timers fire; tap
 * and drag dispatch MotionEvents to the GL view; and popupOnTop, shown and texts read what is
 * displayed. A test makes one GameRun, acts through it and ends with finish, while pastTutorial
 * chains two runs over the saved files.
 */
package com.google.HelloKittysGarden;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collection;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import muneris.android.core.Muneris;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.Object.FarmerMarket;
import com.google.Object.ScreenCapture;
import com.google.Object.Manager.CCAnimationCache;
import com.google.Object.Manager.GameState;
import com.google.Object.Manager.IAPManager;
import com.google.Object.Manager.ObjectiveManager;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;
import com.google.Object.Manager.QuestManager;
import com.google.Object.Manager.TutorialManager;
import com.google.Object.Manager.TutorialSave;
import com.google.Layer.Popup.Popup;

/**
 * Runs the real GameActivity in Robolectric as a device would (created, started, resumed, with
 * window focus), moves the main looper's clock on and sends touches to the GL view.
 * Used by the launcher and the tests.
 */
public class GameRun {
	/**
	 * Kept so tests can drive further lifecycle steps, such as a pause and resume.
	 */
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;

	/** The game's singletons, each held in a static field of its own type. */
	private static final Class<?>[] SINGLETONS = { GameState.class, PlayerProfile.class, PopupManager.class,
			TutorialManager.class, QuestManager.class, FarmerMarket.class, IAPManager.class, ObjectiveManager.class,
			NotificationCenter.class, CCAnimationCache.class, ScreenCapture.class };

	/**
	 * Starts the game as in a new process: the singletons that a test before left are dropped first,
	 * and so are the callbacks and messages left in the SDK stand-in.
	 */
	public GameRun() {
		this(true);
	}

	/** Starts the game again in this process, as a launch after its activity ended: the singletons stay. */
	public static GameRun again() {
		return new GameRun(false);
	}

	private GameRun(boolean newProcess) {
		if (newProcess) try {
			for (Class<?> type : SINGLETONS) {
				for (Field field : type.getDeclaredFields()) {
					// Only a static field whose type is its declaring class is cleared, which is
					// where each listed class holds its instance. Other statics keep their values.
					if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			}
			for (Field field : Muneris.class.getDeclaredFields()) {
				// Every collection-typed field of Muneris is emptied, so calls and queued messages
				// from an earlier test are not seen by this one.
				if (Collection.class.isAssignableFrom(field.getType())) {
					field.setAccessible(true);
					((Collection<?>) field.get(null)).clear();
				}
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		// setup creates, starts and resumes the activity and makes it visible, and window focus
		// follows, as on a device.
		controller = Robolectric.buildActivity(GameActivity.class).setup().windowFocusChanged(true);
		activity = controller.get();
		// One second of frames lets the startup work scheduled on the looper run before the caller
		// acts.
		run(1);
	}

	/**
	 * A game whose tutorial was played through: a first run saves its files, the saved tutorial is
	 * then its last step, finished, and a second run starts on those files and closes the title screen.
	 */
	public static GameRun pastTutorial() {
		// The first run only creates the save files, and finishing it ends its activity before the
		// saved tutorial is rewritten.
		new GameRun().finish();
		TutorialSave.playedThrough();
		GameRun game = new GameRun();
		game.run(2);
		// The centre tap closes the title screen, as in GameActivityTest.
		game.tap(480, 320);
		game.run(2);
		return game;
	}

	/** Lets the engine's frame loop and the game's timers run for the given seconds. */
	public void run(double seconds) {
		// For example, run(0.1) idles the looper for 100 ms. The cast truncates, so 0.0005 s
		// advances nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** The GL view: the first view of the activity's content. */
	public View glView() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void send(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The down time and the event time are the same instant, and the meta state is 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		glView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap at a point of the 960 x 640 display, in pixels with y down. */
	public void tap(float x, float y) {
		send(MotionEvent.ACTION_DOWN, x, y);
		// Frames run between the down and the up, and again after the release, so a popup opened
		// by the tap has settled on return. Each tap takes 0.6 s of clock.
		run(0.1);
		send(MotionEvent.ACTION_UP, x, y);
		run(0.5);
	}

	/** A one-finger drag from one point to another. */
	public void drag(float x0, float y0, float x1, float y1) {
		send(MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 5; i++) {
			// The drag moves in five equal steps. From (100, 100) to (200, 50), the moves go to
			// (120, 90), (140, 80) and so on up to (200, 50), where the up is also sent.
			send(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5);
			run(0.05);
		}
		send(MotionEvent.ACTION_UP, x1, y1);
		run(0.5);
	}

	/** The popup on top, or null. */
	public Popup popupOnTop() {
		return PopupManager.sharedManager().popupOnTop();
	}

	public String topIdentifier() {
		Popup popup = popupOnTop();
		// Identifiers are plain strings, such as "FarmerMarket" in the tests.
		return popup == null ? null : popup.identifier_;
	}

	/** The nodes shown under a node: itself and its visible children, down the tree. */
	public static List<CCNode> shown(CCNode node, List<CCNode> found) {
		// An invisible node hides its whole subtree, even children marked visible. The walk is
		// depth first, with each parent before its children.
		if (node.getVisible()) {
			found.add(node);
			for (CCNode child : node.getChildren()) shown(child, found);
		}
		return found;
	}

	/** The texts of the labels shown under a node. */
	public static List<String> texts(CCNode node) {
		List<String> texts = new ArrayList<String>();
		for (CCNode n : shown(node, new ArrayList<CCNode>())) {
			// Only CCLabel nodes contribute; text drawn inside an image is not seen.
			if (n instanceof CCLabel) texts.add(((CCLabel) n).getString());
		}
		return texts;
	}

	/** Pauses, stops and destroys the activity, as leaving the app does. */
	public void finish() {
		// Each test ends with this, so the next GameRun starts after this activity's destroy.
		controller.pause().stop().destroy();
	}
}
