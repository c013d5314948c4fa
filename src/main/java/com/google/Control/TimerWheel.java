/*
 * Shows a countdown by rotating this node, and with it the optional background sprite. The node
 * turns from a default angle by up to range degrees as time passes, left or right depending on the
 * wheel type. After the base tick, the rotation is recomputed each frame only while the timer is
 * running with time left.
 */
package com.google.Control;

import org.cocos2d.nodes.CCSprite;

public class TimerWheel extends SimpleTimer
{
	public enum TimerWheelType
	{
		TimerWheelType_RotateLeft,
		TimerWheelType_RotateRight
	}
	
	/********************************************************
	 * Variables
	 *******************************************************/
	TimerWheelType type;
	CCSprite background;
	float defaultRotation;
	public float range;
	
	/********************************************************
	 * Constructor
	 *******************************************************/	
	public TimerWheel(TimerWheelType wheelType, CCSprite bg) {
		type = wheelType;
		if (bg != null) {
			background = bg;
			background.setPosition(0,0);
			addChild(bg);
		}
		defaultRotation = 0.0f;
		range = 360.0f;
	}
	public static TimerWheel createTimer(TimerWheelType wheelType, CCSprite bg) {
		return new TimerWheel(wheelType, bg);
	}
	
	/********************************************************
	 * Update
	 *******************************************************/	
	@Override
	public void tick(float dt) {
		super.tick(dt);
		if (this.state == TimerState.TimerState_Running && this.remainTime > 0) {
			updateRotation(this.remainTime);
		}
	}
	
	public void updateRotation(long argRemainTime) {
		
		float rot = 0.0f;
		switch (type) {
		case TimerWheelType_RotateLeft:
			// With range 360, a duration of 10000 ms and 7500 ms left, the turn is 90 degrees,
			// subtracted here and added for a right turn.
			rot = defaultRotation - range * (1.0f - (float)argRemainTime/duration);
			break;
			
		case TimerWheelType_RotateRight:
			rot = defaultRotation + range * (1.0f - (float)argRemainTime/duration);
			break;
		}
		
		setRotation(rot);
	}
	
	/********************************************************
	 * Actions
	 *******************************************************/
	public void addTime(int _interval) {
		// Forwards the int interval to the base long version, which adds it in milliseconds.
		super.addTime(_interval);
	}
	
	@Override
	public void reset() {
		super.reset();
		setRotation(defaultRotation);
	}
	
	/********************************************************
	 * Getters/Setters
	 *******************************************************/
	public void setDefaultRotation(float rot) {
		// Applied at once, so the wheel shows the new start angle before any countdown.
		defaultRotation = rot;
		setRotation(defaultRotation);
	}
}
