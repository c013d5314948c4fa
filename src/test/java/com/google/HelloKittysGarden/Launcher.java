/*
 * Runs the game once for manual checks. It streams Log output to stdout, idles the configured
 * seconds, then replays the given taps one by one, printing the top popup's identifier after the
 * start and after each tap.
 */
package com.google.HelloKittysGarden;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game in its host, Robolectric, and prints what it logs. Not a test: surefire runs it only
 * when named, as README shows. -Dseconds=N lets the frame loop run N seconds at the start and after
 * each touch; -Dtouches="x,y x,y" taps those points of the 960 x 640 display.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		// Five seconds when the property is missing.
		double seconds = Double.parseDouble(System.getProperty("seconds", "5"));
		GameRun game = new GameRun();
		game.run(seconds);
		System.out.println("[launcher] popup on top: " + game.topIdentifier());
		for (String point : System.getProperty("touches", "").trim().split("\\s+")) {
			// An empty or blank property splits into one empty string, which is skipped. For
			// example, -Dtouches="480,320 45,595" taps the centre and then the point (45, 595).
			if (point.isEmpty()) continue;
			String[] xy = point.split(",");
			System.out.println("[launcher] tap at " + point);
			game.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			game.run(seconds);
			System.out.println("[launcher] popup on top: " + game.topIdentifier());
		}
		game.finish();
	}
}
