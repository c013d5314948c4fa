/*
 * Point counter drawn as a cropped bar sprite. The parent PointHandler holds the current, max and
 * min points, and each change through tick, addPoint or setPoint recomputes the sprite's texture
 * rectangle from where the current point lies between min and max. The bar is left-anchored and
 * shifted half its width to the left, so it is centred on this node and grows from its left edge.
 * Colour and opacity calls go straight to the bar sprite.
 */
package com.google.Control;

import com.google.Object.Manager.PointHandler;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ProgressBarHandler extends PointHandler implements CCRGBAProtocol{
	public enum ProgressBarType{
		ProgressBar_IncrementVertical,
		ProgressBar_DecrementVertical,
		ProgressBar_IncrementHorizontal,
		ProgressBar_DecrementHorizontal,		 
	}
	CCSprite bar;
	public ProgressBarType progressBarType;
	CGSize renderSize;
	CGRect renderRect;
	boolean firstUpdated;
	
	public static ProgressBarHandler createProgressBar(CCSprite _bar, int _current,int _max,int _min)
	{
		return new ProgressBarHandler(_bar, _current, _max, _min);
	}
	
	public ProgressBarHandler(CCSprite _bar, int _current,int _max,int _min)
	{
		super(_current);
		enableMax = true;
		enableMin = true;
		maxPoint = _max;
		minPoint = _min;
		setBar(_bar);
		progressBarType = ProgressBarType.ProgressBar_IncrementHorizontal;
		renderRect = CGRect.getZero();
		// Reads renderSize recorded by setBar and the rectangle created just above, so both must
		// come first.
		refreshRenderRect();
		firstUpdated = false;
	}

	public void tick(float dt)
	{
		super.tick(dt);
		refreshRenderRect();
	}

	public void addPoint(int _point)
	{
		super.addPoint(_point);
		refreshRenderRect();
	}
	public void setPoint(int _point)
	{
		super.setPoint(_point);
		refreshRenderRect();
	}

	
	public void refreshRenderRect()
	{
		// Rebuilt from the full size on every call, so crops do not compound.
		renderRect.origin.x = 0;
		renderRect.origin.y = 0;
		renderRect.size.width = renderSize.width;
		renderRect.size.height = renderSize.height;
		
		
		switch (progressBarType) {
		case ProgressBar_IncrementHorizontal:
			// Example with width 200, max 10, min 0, current 3: increment draws 60 wide, decrement
			// 140. With min 1 and max 6, current 1 draws 0 wide and 6 the full 200. Vertical types
			// keep full size.
			renderRect.size.width = renderSize.width * (currentPoint - minPoint) / (maxPoint - minPoint);
			break;
		case ProgressBar_DecrementHorizontal:
			renderRect.size.width = renderSize.width * (maxPoint - currentPoint) / (maxPoint - minPoint);
			break;
		default:
			break;
		}
		bar.setTextureRect(renderRect);
	}
	public void setBar(CCSprite _bar)
	{
		if (bar != null)
		{	removeChild(bar, true);
			bar = null;
		}
		if (_bar != null)
		{
			bar = _bar;
			bar.setAnchorPoint(0, 0.5f);
			// The full texture size is kept here, and every crop is measured from it.
			renderSize = bar.getContentSize();
			bar.setPosition(-renderSize.width / 2,0);
			addChild(bar,0);
		}
	}
	@Override
	public void setOpacity(int _opacity) {
		bar.setOpacity(_opacity);
	}

	@Override
	public void setColor(ccColor3B _color) {
		bar.setColor(_color);
	}

	@Override
	public int getOpacity() {
		return bar.getOpacity();
	}

	@Override
	public ccColor3B getColor() {
		return bar.getColor();
	}	
	/**
	 * Reports the full bar size, not the cropped width.
	 */
	@Override
	public CGSize getContentSize()
	{
		return renderSize;
	}
	
	
	/**
	 * Opacity never modifies RGB here; this setter ignores its argument.
	 */
	@Override
	public void setOpacityModifyRGB(boolean modifyRGB)
	{
		
	}	
	@Override
	public boolean doesOpacityModifyRGB()
	{
		return false;
	}

}
