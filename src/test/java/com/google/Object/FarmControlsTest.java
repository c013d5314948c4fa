/*
 * Checks the farm's touch handling by feeding events to the game's GL view: one-finger drags pan
 * the game layer, two-finger pinches zoom it between fixed bounds, and taps on slots show signs,
 * queue seeds and cancel them. touch() builds each multi-pointer MotionEvent with the fingers
 * placed symmetrically about the display's centre, so the spread passed in is the distance between
 * them. pinch() strings those events into a full gesture, with game ticks between the moves. While
 * a popup is on top, neither drag nor pinch moves the layer.
 */
package com.google.Object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

import com.google.HelloKittysGarden.GameRun;
import com.google.Layer.FarmLand;
import com.google.Layer.Popup.Popup;
import com.google.Object.Farm.FarmAction;
import com.google.Object.FarmSlot.FarmSlotData.SlotState;
import com.google.Object.Manager.PlayerProfile;
import com.lorrario.google.helloKittyGarden.R;

/** Pan, zoom and slot taps on the farm of a game past its tutorial. */
@RunWith(RobolectricTestRunner.class)
public class FarmControlsTest {
	private GameRun game;

	@Test
	public void dragPansAndPinchZoomsWithinBoundsButNotUnderAPopup() {
		game = GameRun.pastTutorial();
		CCNode layer = land().gameLayer;
		// Each move event zooms by 0.1% for each pixel that the spread changed since the last one.
		float scale = layer.getScale();
		pinch(100, 150);
		// From 100 to 150 in five moves, each move widens the spread by 10 pixels, which scales by
		// 1.01; the held moves change nothing: 1.01^5.
		assertEquals(scale * Math.pow(1.01, 5), layer.getScale(), 0.0001);
		pinch(100, 900);
		pinch(100, 900);
		// Two wide pinches would go past the largest scale, so it stops at exactly 1.5.
		assertEquals(1.5f, layer.getScale(), 0);
		CGPoint start = layer.getPosition();
		game.drag(60, 300, 200, 250);
		// A drag from (60, 300) to (200, 250) in y-down pixels moves the layer 140 right and 50 up
		// in y-up world space, so the layer follows the finger.
		assertEquals(start.x + 140, layer.getPosition().x, 0.01);
		assertEquals(start.y + 50, layer.getPosition().y, 0.01);
		// Three long drags push the layer against its bound, and a fourth one leaves it where it
		// is.
		for (int i = 0; i < 3; i++) {
			game.drag(60, 300, 900, 50);
		}
		CGPoint edge = layer.getPosition();
		game.drag(60, 300, 900, 50);
		assertEquals(edge.x, layer.getPosition().x, 0);
		assertEquals(edge.y, layer.getPosition().y, 0);
		pinch(900, 50);
		// From 900 to 50, each of the five moves narrows the spread by 170 pixels, which scales by
		// 1 - 0.17 = 0.83.
		assertEquals(1.5 * Math.pow(0.83, 5), layer.getScale(), 0.0001);
		pinch(900, 50);
		// A second narrowing pinch would go below the smallest scale, so it stops at exactly
		// 0.375.
		assertEquals(0.375f, layer.getScale(), 0);
		game.tap(45, 595); // the menu button opens a popup
		assertEquals(Popup.Popup_Menu, game.topIdentifier());
		// With the menu open, a drag and a widening pinch leave both position and scale unchanged.
		CGPoint still = layer.getPosition();
		game.drag(60, 300, 200, 250);
		pinch(100, 900);
		assertEquals(0.375f, layer.getScale(), 0);
		assertEquals(still.x, layer.getPosition().x, 0);
		assertEquals(still.y, layer.getPosition().y, 0);
		game.finish();
	}

	@Test
	public void slotTapShowsPromptAndSecondTapActsOrCancels() {
		game = GameRun.pastTutorial();
		Farm farm = null;
		for (CCNode node : land().gameLayer.getChildren()) {
			// Takes the child whose class is exactly Farm, which leaves out subclasses such as the
			// decor plots.
			farm = node.getClass() == Farm.class ? (Farm) node : farm;
		}
		FarmSlot first = farm.slotList.get(0), middle = farm.slotList.get(4), last = farm.slotList.get(8);
		tap(middle);
		// The first tap on an empty slot only shows its sign, and the second tap opens the seed
		// page.
		assertEquals(game.activity.getString(R.string.SlotState_Empty), sign(middle));
		tap(middle);
		assertEquals(Popup.Popup_SeedPage, game.topIdentifier());
		game.tap(255, 270); // the first seed tile: the seed is held
		assertEquals(FarmAction.Farm_Seed, land().currentAction());
		// Both farmers take the first two plots; the third waits for one of them.
		tap(first);
		tap(middle);
		tap(last);
		// A second tap on a queued slot asks Cancel? on its sign, and a third tap drops the queued
		// seed, so the slot is still empty 15 seconds later.
		tap(last);
		assertEquals(game.activity.getString(R.string.Cancel_QuestionMark), sign(last));
		tap(last);
		assertNull(sign(last));
		game.run(15);
		assertNotEquals(SlotState.SlotState_Empty, middle.state);
		assertEquals(SlotState.SlotState_Empty, last.state);
		game.finish();
	}

	private FarmLand land() {
		return (FarmLand) PlayerProfile.sharedProfile().getParent();
	}

	/** The text on the slot's wood sign, null while none shows. */
	private static String sign(FarmSlot slot) {
		return slot.tipsLabel.getVisible() ? slot.tipsLabel.getString() : null;
	}

	private void tap(CCNode node) {
		CGPoint p = node.convertToWorldSpace(node.getContentSize().width / 2, node.getContentSize().height / 2);
		game.tap(p.x, 640 - p.y);
	}

	/**
	 * Two fingers on a line through the middle of the display, spread from one distance apart to
	 * another and held there for a few more move events.
	 */
	private void pinch(float from, float to) {
		// Moves pointer index 1 into the action's index bits, so the pointer down and up events
		// name the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(MotionEvent.ACTION_DOWN, 1, from);
		touch(MotionEvent.ACTION_POINTER_DOWN | second, 2, from);
		// Six moves, the first at the start spread, so the spread changes five times in equal
		// steps.
		for (int i = 0; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, 2, from + (to - from) * i / 5);
			game.run(0.05);
		}
		for (int i = 0; i < 5; i++) {
			touch(MotionEvent.ACTION_MOVE, 2, to);
			game.run(0.05);
		}
		touch(MotionEvent.ACTION_POINTER_UP | second, 2, to);
		touch(MotionEvent.ACTION_UP, 1, to);
		// The half-second run after lifting both fingers lets the gesture end before the next one
		// starts.
		game.run(0.5);
	}

	private void touch(int action, int fingers, float spread) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			points[i] = new MotionEvent.PointerCoords();
			// Finger 0 sits at 480 - spread/2 and finger 1 at 480 + spread/2, both at y 320. A
			// single finger sits left of the centre by half the spread.
			points[i].x = 480 + (i == 0 ? -spread : spread) / 2;
			points[i].y = 320;
		}
		long now = SystemClock.uptimeMillis();
		// Builds the event with the given pointer properties and coordinates at the current
		// uptime. recycle hands it back to the pool once it has been dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, fingers, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
		game.glView().dispatchTouchEvent(event);
		event.recycle();
	}
}
