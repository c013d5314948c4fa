/*
 * Scheduled cocos2d node that animates a point counter by applying queued amounts in small steps
 * over successive frames. While idle, each tick pulls the next queued amount. It then steps
 * currentPoint toward that amount through addPoint, which clamps to the enabled bounds and reports
 * each value to the delegate. The delegate is called without a null check, so it must be set
 * before points are queued or added.
 */
package com.google.Object.Manager;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.utils.javolution.MathLib;

public class PointHandler extends CCNode {
	
	// Delegate
	public static interface PointHandlerDelegate {
		public void pointHandlerUpdated(Object sender, int point);
		public void pointHandlerDequeued(Object sender, int point);
		public void pointHandlerFinishUpdate(Object sender, int point);
	}
	PointHandlerDelegate	delegate;
	
	// State machine
	public static enum PointState {
		PointStateIdle,
		PointStateAdd,
	};
	protected PointState		state;
	int				addingPoint;
	int				frameCounter;
	int				framePerAdd;
	int				pointPerAdd;

	// queued coin
	ArrayList<Integer> addPointList;
	
	// Current Coin;
	public int		maxPoint;
	public int 		minPoint;
	protected boolean	enableMax;
	protected boolean	enableMin;
	protected int		currentPoint;
	public PointHandler(int _point) {

		// set default value
		state = PointState.PointStateIdle;
		addPointList = new ArrayList<Integer>();
		
		// Restart
		restart(_point);
		
		// Schedule
		this.schedule("tick");		
	}
	
	public void restart(int _point) {
		// init internal state
		state = PointState.PointStateIdle;
		currentPoint = _point;
		
		// init coin adding process
		addPointList.clear();
		addingPoint = 0;
		frameCounter = 0;
		// With both rates at 1, each step moves one point, and a step happens every second tick
		// because frameCounter counts down from framePerAdd to 0 first.
		framePerAdd = 1;
		pointPerAdd = 1;			
	}
	
	@Override
	public void onExit() {
		delegate = null;
		if (addPointList != null) {
			if (!addPointList.isEmpty()) {
				addPointList.clear();
			}
			addPointList = null;			
		}
		super.onExit();
	}

	public void tick(float dt) {
		
		switch (state) {
		case PointStateIdle:
			{
				if (addPointList != null && !addPointList.isEmpty()) {
					addingPoint = addPointList.get(0);
					addPointList.remove(0);
					state = PointState.PointStateAdd;
					frameCounter = framePerAdd;
					delegate.pointHandlerDequeued(this, addingPoint);
				}
			}
			break;
		case PointStateAdd:
			{
				if (frameCounter > 0) {
					frameCounter--;
				}
				else {
					// calculate added value
					int valueChange = 0;
					if (addingPoint > 0) {
						// Each step moves at most pointPerAdd toward zero: with pointPerAdd 1,
						// adding 3 takes steps 1, 1, 1 and adding -3 takes -1, -1, -1.
						valueChange = MathLib.min(pointPerAdd, addingPoint);
					}
					else if (addingPoint < 0) {
						valueChange = MathLib.max(-pointPerAdd, addingPoint);
					}
					
					frameCounter = framePerAdd;
					addingPoint -= valueChange;
					addPoint(valueChange);
					// A queued 0 gives a zero step that ends the run at once, still producing one
					// update and one finish callback.
					if (valueChange >= 0 && addingPoint <= 0 || valueChange < 0 && addingPoint >= 0) {
						delegate.pointHandlerFinishUpdate(this, currentPoint);
						state = PointState.PointStateIdle;
					}
				}
			}
			break;
		default:
			break;
		}		
	}
	
	public void queuePoint(int _point) {
		if (addPointList != null) {
			addPointList.add(_point);
		}
	}
	
	public void addPoint(int _point) {
		currentPoint +=_point;
		if (enableMax) {
			currentPoint = MathLib.min(currentPoint, maxPoint);
		}
		if (enableMin) {
			currentPoint = MathLib.max(currentPoint, minPoint);
		}
		delegate.pointHandlerUpdated(this, currentPoint);
	}
	
	public void setPoint(int _point) {
		currentPoint = _point;
		if (enableMax) {
			currentPoint = MathLib.min(currentPoint, maxPoint);
		}
		if (enableMin) {
			currentPoint = MathLib.max(currentPoint, minPoint);
		}		
	}
	
	public int finalPoint() {
		// Clamping is applied only to this total, so the result can differ from the value reached
		// by clamping each step, e.g. max 10, current 8, queued +5 then -5 gives 8 here but 5
		// stepwise.
		int totalPoint = currentPoint + addingPoint;
		if (addPointList != null) {
			for (Integer number : addPointList) {
				totalPoint += number.intValue();
			}
		}
		if (enableMax) {
			totalPoint = MathLib.min(totalPoint, maxPoint);
		}
		if (enableMin) {
			totalPoint = MathLib.max(totalPoint, minPoint);
		}		
		return totalPoint;
	}
}
