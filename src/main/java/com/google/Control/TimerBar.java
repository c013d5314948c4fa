/*
 * Draws a countdown as a horizontal bar whose visible width grows as time passes. Each frame the
 * base tick updates the time left. The texture rect is then reset to full size and narrowed to the
 * elapsed fraction of the duration. The sprite is anchored at its left edge, so the bar fills from
 * left to right.
 */
package com.google.Control;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.javolution.MathLib;

public class TimerBar extends SimpleTimer
{
	public enum TimerType {
		TimerType_IncrementVertical,
		TimerType_DecrementVertical,
		TimerType_IncrementHorizontal,
		TimerType_DecrementHorizontal,
	}
	
	/********************************************************
	 * Variables
	 *******************************************************/
	TimerType type;
	public CCSprite background = null;
	CGSize renderSize;
	CGRect renderRect;
	
	/********************************************************
	 * Constructor
	 *******************************************************/	
	public TimerBar(TimerType _timerType, CCSprite _background) {
		type = _timerType;
		
		background = _background;
		// The left-middle anchor, shifted back by half the width, keeps the full bar centred on
		// this node while the cropped part grows from the left.
		background.setAnchorPoint(0, 0.5f);
		renderSize = background.getContentSize();
		background.setPosition(-renderSize.width/2, 0);
		addChild(background);

		renderRect = CGRect.getZero();
	}
	public static TimerBar createTimerBar(TimerType _timerType, CCSprite _background) {
		return new TimerBar(_timerType, _background);
	}
	
	/********************************************************
	 * Update
	 *******************************************************/	
	@Override
	public void tick(float dt) {
		super.tick(dt);
		refreshRenderRect();
	}
	
	public void update(long _remainTime) {
		
		// A negative time keeps the full-size rect
		if (_remainTime >= 0) {
			
			if (this.duration > 0) {
				// With width 200, a duration of 10000 ms and 2500 ms left, this gives 200 × 0.75 =
				// 150.
				renderRect.size.width = renderSize.width * (1.0f - ((float)MathLib.max(0, _remainTime)/this.duration));
			} else {
				renderRect.size.width = 0.0f;
			}
		}
		
		background.setTextureRect(renderRect);
		
	}
	
	/********************************************************
	 * Actions
	 *******************************************************/
	@Override
	public void reset() {
		super.reset();
		
		// After the base reset the duration is 0, so this leaves a zero-width bar; update(-1) then
		// only reapplies that rect.
		refreshRenderRect();
		update(-1);		
	}
	
	/********************************************************
	 * Helpers
	 *******************************************************/

	public void refreshRenderRect() {
		renderRect.origin.x = 0;
		renderRect.origin.y = 0;
		renderRect.size.width = renderSize.width;
		renderRect.size.height = renderSize.height;		
		update(this.remainTime);
	}
}
