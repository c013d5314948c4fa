package com.google.Control;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

/**
 * Replaces the text page number with a row of dot sprites, one per page, the current one white.
 */
public class CCItemPageExtend extends CCItemPage {
	public ArrayList<CCSprite> dots;
	public int dotsDistance;
	
	private static String pageIndicatorFile = null;

	/**
	 * Create a paged item container whose page indicator buttons use a single image
	 *
	 * @param _norm Indicator button image filename
	 * @param _distance Distance used to place the page indicator buttons
	 */
	public
	CCItemPageExtend(String _norm, float _distance) {
		// One image for both buttons; getItem mirrors it for next and uses CCMenuItemHighlight.
		super(_norm, _norm, _distance, true);
	}
	
	public static CCItemPageExtend createItemPage(String _norm, float _distance)
	{
		return new CCItemPageExtend(_norm, _distance);
	}

	/**
	 * Static and shared by all instances; set it before dots are created.
	 */
	public static void setPageIndicatorFile(String file)
	{
		pageIndicatorFile = file;
	}

	public static String pageIndicatorFile()
	{
		return pageIndicatorFile;
	}

	public static CCMenuItemHighlight getItem(String img, CCNode target, String selector, boolean bRight)
	{
		CCSprite spriteLeft = null;
		if (img != null) {
			spriteLeft = CCSprite.sprite(img);
			if (bRight)
			{
				spriteLeft.setFlipX(true);
			}
		} 
		return CCMenuItemHighlight.item(spriteLeft, target, selector);
	}

	public void refreshMaxPage()
	{
		super.refreshMaxPage();
		if (dots != null) {
			// When pages shrink, every dot is removed and rebuilt rather than trimmed.
			if (dots.size() > maxPage) {
				for (CCSprite dot : dots) {
					this.removeChild(dot,true);
				}
				dots.clear();
			}
			// Leaves maxPage+1 dots.
			for (int i = dots.size(); i <= maxPage; ++i) {
				CCSprite dot = CCSprite.sprite(pageIndicatorFile);
				this.addChild(dot);
				dots.add(dot);
			}
			for (int i = 0; i<dots.size(); ++i) {
				CCSprite dot = dots.get(i);
				// Centres the row. Three dots of width 20 with spacing 10 land at x = -30, 0, 30,
				// y = -196.
				dot.setPosition((dot.getContentSize().width + dotsDistance) * ((float)(-1*(dots.size()-1)) / 2 + i ), -196);
			}
		}
	}

	public void refreshPageNumber() {
		// Does nothing until setShowPageNumber(true) creates dots.
		if (dots == null)
			return;
		for (int i = 0; i<dots.size(); ++i) {
			if (i == currentPage) {
				dots.get(i).setColor(ccColor3B.ccWHITE);
			} else {
				dots.get(i).setColor(ccColor3B.ccGRAY);
			}
		}
	}

	public void setShowPageNumber(boolean isShow) {
		if (isShow) {
			// Starts empty; dots appear on the next refreshMaxPage. Dots already shown are kept.
			if (dots == null)
				dots = new ArrayList<CCSprite>();
		} else {
			for (CCSprite dot : dots) {
				this.removeChild(dot, true);
			}
			dots = null;
		}
	}
}
