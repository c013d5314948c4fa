/*
 * Shows a countdown as text. Each frame, while the node is visible, the milliseconds left from the
 * base timer are written as minutes and seconds into a label held as a child of this node. A
 * format string with one argument, if given, wraps the time text.
 */
package com.google.Control;

import com.google.HelloKittysGarden.G;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.javolution.MathLib;

public class TimerLabel extends SimpleTimer
{	
	/********************************************************
	 * Variables
	 *******************************************************/
	CCLabel labelTime;
	String defaultStr;
	
	/********************************************************
	 * Constructor
	 *******************************************************/	
	public TimerLabel(CCLabel label, String str) {
		
		if (label != null)
			setLabelTime(label);
		else
			setLabelTime(CCLabel.makeLabel("NA", G._getFont("Arial-BoldMT"), 20));
		
		if (str != null) defaultStr = str;
	}
	public static TimerLabel createTimerLabel(CCLabel label, String str) {
		return new TimerLabel(label, str);
	}
	
	/********************************************************
	 * Update
	 *******************************************************/	
	@Override
	public void tick(float dt) {
		super.tick(dt);
		
		if (this.getVisible())
			updateWithRemainTime(this.remainTime);
	}
	
	public void updateWithRemainTime(long time) {
		// Milliseconds are truncated to whole seconds: 125400 gives 125 s, then 2 minutes and 5
		// seconds, shown as "02:05". Likewise 999 ms shows "00:00".
		long seconds				= time/1000;
		int minute					= (int) MathLib.floor((float)(seconds)/60);
		int second					= (int) MathLib.floor((float)(seconds - minute * 60));
		String timeStr 				= String.format("%02d:%02d", minute, second);
	
		if (defaultStr != null) {
			labelTime.setString(String.format(this.defaultStr, timeStr));
		} else {
			labelTime.setString(timeStr);
		}
	}
	
	/********************************************************
	 * Interfaces
	 *******************************************************/
	
	@Override
	public void setOpacity(int opacity) {
		super.setOpacity(opacity);
		labelTime.setOpacity(opacity);
	}
	@Override
	public void setColor(ccColor3B color) {
		super.setColor(color);
		labelTime.setColor(color);
	}
	
	/********************************************************
	 * Getters/Setters
	 *******************************************************/
	public void setLabelTime(CCLabel label) {
		// The old label is removed with cleanup before the new one is added. Passing null only
		// removes it.
		if (labelTime != null) {
			removeChild(labelTime, true);
			labelTime = null;
		}
		
		if (label != null) {
			this.addChild(label);
			labelTime = label;
		}
	}
}
