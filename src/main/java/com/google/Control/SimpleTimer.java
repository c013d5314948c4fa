/*
 * Counts down a wall-clock interval as a scene node and tells a delegate when it runs out. The
 * node schedules its own per-frame tick. While running, that tick recomputes the milliseconds left
 * from a fixed deadline, and once none are left it returns to idle and reports the finished
 * length. start, addTime, pause, resume and reset all change the shared remainTime, targetTime and
 * duration fields, and subclasses read those fields after calling the base tick to draw progress.
 */
package com.google.Control;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.javolution.MathLib;

public class SimpleTimer extends CCNode
	implements CCRGBAProtocol
{
	public interface TimerDelegate {
		public void timer(Object sender, long duration);
	}
	
	/********************************************************
	 * Variables
	 *******************************************************/	
	public enum TimerState {
		TimerState_Idle,
		TimerState_Pause,
		TimerState_Running
	}
	
	public TimerDelegate delegate = null;
	public TimerState state = TimerState.TimerState_Idle;
	public long remainTime = 0;
	long targetTime = 0;
	long duration = 0;
	
	/********************************************************
	 * Constructor
	 *******************************************************/	
	public SimpleTimer() {
		// Registers tick with the scheduler so the countdown advances every frame without outside
		// calls.
		this.schedule("tick");
	}
	public static SimpleTimer timer() {
		return new SimpleTimer();
	}
	
	/********************************************************
	 * Update
	 *******************************************************/	
	public void tick(float dt) {
		switch (state) {
		case TimerState_Running:
			{
				this.updateRemainTime();
				if (remainTime <= 0) {
					state = TimerState.TimerState_Idle;
					// The length is saved before the fields are cleared so the delegate still
					// receives it.
					long finishedDuration = duration;
					remainTime = 0;
					targetTime = 0;
					duration = 0;
					delegate.timer(this, finishedDuration);
				}
			}
			break;
		}
	}
	
	public void updateRemainTime() {
		// Clamped at zero, so a frame arriving after the deadline gives 0 rather than a negative
		// value.
		remainTime = MathLib.max(0, targetTime - System.currentTimeMillis());
	}
	
	/********************************************************
	 * Actions
	 *******************************************************/
	public void start(long _interval) {
		// The argument is in seconds, so 5 becomes a 5000 ms duration and deadline. A running or
		// paused timer keeps its state, so starting while paused only arms the new values until
		// resume.
		duration = 1000*_interval;
		targetTime = System.currentTimeMillis() + duration;
		remainTime = duration;
		if (state == TimerState.TimerState_Idle) {
			state = TimerState.TimerState_Running;
		}
	}
	
	public void addTime(long _interval) {
		if (state == TimerState.TimerState_Running || state == TimerState.TimerState_Pause) {
			long current = System.currentTimeMillis();
			// While paused the deadline is stale; what was left is counted from now, as resume does.
			if (state == TimerState.TimerState_Pause)
				targetTime = current + remainTime;
			// The argument is added in milliseconds, and the time left is capped at the full
			// duration: with duration 10000 and 3000 left, adding 5000 gives 8000 and adding 9000
			// gives 10000.
			targetTime = MathLib.min(duration + current, targetTime + _interval);
			remainTime = targetTime - current;
		}
	}
	
	public void reset() {
		state = TimerState.TimerState_Idle;
		duration = 0;
		targetTime = 0;
		remainTime = 0;
	}
	
	public void pause() {
		// Only the state changes. remainTime keeps the value from the last running tick because
		// tick stops updating it, and resume restarts from that value.
		state = TimerState.TimerState_Pause;
	}
	
	public void resume() {
		if (state == TimerState.TimerState_Pause) {
			if (remainTime > 0) {
				targetTime = System.currentTimeMillis() + remainTime;
				state = TimerState.TimerState_Running;
			} else {
				state = TimerState.TimerState_Idle;
			}
		}
	}
	
	/********************************************************
	 * Helpers
	 *******************************************************/
	public long passedTime() {
		// While running, this reflects the last tick, in milliseconds.
		return duration - remainTime;
	}
	
	
	/********************************************************
	 * Interfaces
	 *******************************************************/
	ccColor3B color_;
	public void setColor(ccColor3B color) {
		color_ = color;
	}
	public ccColor3B getColor() {
		return color_;
	}
	public boolean doesOpacityModifyRGB() {
		return false;
	}
	int opacity_;
	public void setOpacity(int opacity) {
		opacity_ = opacity;
	}
	public int getOpacity() {
		return opacity_;
	}
	public void setOpacityModifyRGB(boolean modify) {}
}
