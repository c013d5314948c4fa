/*
 * Holds an ordered list of menu items and shows one page of them at a time as a horizontal row,
 * with a previous/next button pair and an optional page-number label. Adding or removing items
 * recomputes maxPage, repositions the buttons and rebuilds the visible row when the change reaches
 * the current page. Both buttons call buttonPressed, which steps currentPage and rebuilds. Only
 * items on the current page are attached to itemMenu and enabled; all others stay disabled and
 * detached. The refresh methods and setShowPageNumber are public hooks that a subclass may
 * override.
 */
package com.google.Control;

import com.google.HelloKittysGarden.G;

import java.util.ArrayList;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.javolution.MathLib;

public class CCItemPage extends CCNode implements CCRGBAProtocol{

	public enum PageIndicatorPosition {
		IndicatorPosition_Side,
		IndicatorPosition_Bottom,
		IndicatorPosition_Top,
	}
	/**
	 * Spacing added to the offsets computed in refreshIndicator; shared by every instance.
	 */
	static float indicatorHorizontalOffset = 5;
	static float indicatorVerticalOffset = 0;
	/**
	 * Zero-based index of the shown page, kept within 0..maxPage by the navigation methods.
	 */
	public int currentPage = 0;

	public int itemPerPage = 3;
	CCLabel labelNumber;
	/**
	 * Zero-based index of the last page; it is 0 even with no items, so there is always one page.
	 */
	public int maxPage = 0;
	CCMenuItem btnPrev;
	CCMenuItem btnNext;
	CCMenu pageMenu;
	/**
	 * All items in insertion order; activeItems holds only the current page's items that are
	 * attached to itemMenu.
	 */
	ArrayList<CCMenuItem> itemArray;
	ArrayList<CCMenuItem> activeItems;
	CCMenu itemMenu;
	public float indicatorDistance;
	public PageIndicatorPosition indicatorPosition;
	/**
	 * Tallest item height seen so far; it grows on each add and is never reduced by removeItem.
	 */
	float maxItemHeight;
	public boolean enable = true;
	/**
	 * Create a paged item container with the specified page indicator button images
	 *
	 * @param _norm Normal state image filename
	 * @param _sel Selected state image filename
	 * @param _distance Distance used to place the page indicator buttons
	 */
	public static CCItemPage createItemPage(String _norm, String _sel, float _distance) {
		return new CCItemPage(_norm, _sel, _distance);
	}

	/**
	 * bRight mirrors both sprites so one arrow image serves for next and previous; bExtend picks
	 * CCMenuItemHighlight over a plain sprite item.
	 */
	static private CCMenuItem getItem(String nor, String sel, CCNode target, String selector, boolean bRight, boolean bExtend)
	{
		CCSprite spriteNorm = null;
		CCSprite spriteSel = null;
		if (nor != null) {
			spriteNorm = CCSprite.sprite(nor);
		} 
		if (sel != null) {
			spriteSel = CCSprite.sprite(sel);
		}	
		if (bRight)
		{
			spriteNorm.setFlipX(true);
			spriteSel.setFlipX(true);
		}

		return bExtend?CCMenuItemHighlight.item(spriteNorm, spriteSel, target, selector):CCMenuItemSprite.item(spriteNorm, spriteSel, target, selector);
	}
	
	/**
	 * Both buttons target buttonPressed, which tells them apart by identity, and next is the
	 * mirrored one. Both menus sit at the node origin, so child positions are relative to this
	 * node.
	 */
	public CCItemPage(String _norm, String _sel, float _distance, boolean bExtend) {
		super();
		btnPrev = getItem(_norm, _sel, this, "buttonPressed", false, bExtend);
		btnNext = getItem(_norm, _sel, this, "buttonPressed", true, bExtend);

		pageMenu = CCMenu.menu(btnNext, btnPrev);
		pageMenu.setPosition(0, 0);
		itemArray = new ArrayList<CCMenuItem>();
		activeItems = new ArrayList<CCMenuItem>();
		itemMenu = CCMenu.menu();
		itemMenu.setPosition(0, 0);

		this.addChild(itemMenu);
		this.addChild(pageMenu);

		indicatorDistance = _distance;
		indicatorPosition = PageIndicatorPosition.IndicatorPosition_Side;
	}
	public CCItemPage(String _norm, String _sel, float _distance) {
		this(_norm, _sel, _distance, false);
	}
	/**
	 * New items start disabled and are enabled only when updateContentOnCurrentPage shows them.
	 * The row is rebuilt only if the new item lands on or before the current page: with 3 per page
	 * on page 0, a third item (size 3 <= 3) shows at once but a fourth does not.
	 */
	public void addItem(CCMenuItem _item) {
		_item.setIsEnabled(false);
		maxItemHeight = MathLib.max(maxItemHeight, _item.getContentSize().height);
		itemArray.add(_item);
		refreshMaxPage();
		refreshIndicator();
		if (itemArray.size() <= (currentPage + 1) * itemPerPage)
			updateContentOnCurrentPage();
		refreshPageNumber();
	}
	public void addItemArray(ArrayList<CCMenuItem> _itemArray) {
		for (CCMenuItem item : _itemArray)
		{
			item.setIsEnabled(false);
			maxItemHeight = MathLib.max(maxItemHeight, item.getContentSize().height);
		}
		itemArray.addAll(_itemArray);
		refreshMaxPage();
		refreshIndicator();
		// Rebuilds when the first added item lands on or before the current page.
		if (itemArray.size() - _itemArray.size() < (currentPage + 1) * itemPerPage)
			updateContentOnCurrentPage();
		refreshPageNumber();
	}
	/**
	 * The row is rebuilt even if the item was not in the list. Example: 4 items, 3 per page, on
	 * page 1; removing one gives maxPage 0, so currentPage drops to 0.
	 */
	public void removeItem(CCMenuItem _item) {
		itemArray.remove(_item);
		refreshMaxPage();
		// A page that no longer exists falls back to the new last page.
		currentPage = MathLib.min(currentPage, maxPage);
		updateContentOnCurrentPage();
		refreshPageNumber();
	}
	/**
	 * With 3 per page: 0 items give 0, 3 give 0, 4 give 1, 6 give 1, 7 give 2. itemPerPage must be
	 * nonzero or the modulo throws.
	 */
	public void refreshMaxPage() {
		if ((itemArray.size() % itemPerPage) == 0)
			maxPage = MathLib.max(0, itemArray.size() / itemPerPage - 1);
		else
			maxPage = itemArray.size() / itemPerPage;
	}
	public void refreshPageNumber() {
		// Does nothing until setShowPageNumber(true) creates labelNumber. Shows one-based numbers
		// padded to width 2, e.g. " 2/ 5".
		if (labelNumber != null)
			labelNumber.setString(String.format("%2d/%2d", currentPage+1, maxPage+1));
	}

	/**
	 * Next goes right and previous left, mirrored about the centre. Example: button width 40,
	 * distance 200 gives posX = 120 + 5 = 125. Bottom and Top move both buttons by half of button
	 * height plus tallest item height.
	 */
	public void refreshIndicator() {
		float posX = (btnNext.getContentSize().width + indicatorDistance) / 2 + indicatorHorizontalOffset;
		float posY = (btnNext.getContentSize().height+ maxItemHeight) / 2 + indicatorVerticalOffset;
		switch (indicatorPosition) {
		case IndicatorPosition_Side:
			btnNext.setPosition(posX, 0);
			btnPrev.setPosition(-posX, 0);
			break;
		case IndicatorPosition_Bottom:
			btnNext.setPosition(posX, -posY);
			btnPrev.setPosition(-posX, -posY);
			break;
		case IndicatorPosition_Top:
			btnNext.setPosition(posX, posY);
			btnPrev.setPosition(-posX, posY);
			break;
		}
	}
	/**
	 * Passes false for cleanup so detached items keep their state for reuse, then attaches up to
	 * itemPerPage items from currentPage*itemPerPage; the last page may hold fewer.
	 */
	public void updateContentOnCurrentPage() {
		// move all out
		for (CCMenuItem item : activeItems) {
			item.setIsEnabled(false);
			itemMenu.removeChild(item, false);
		}
		activeItems.clear();
		
		// move In items in the current page
		for (int i = 0; i < itemPerPage; ++i) {
			int index = i + currentPage * itemPerPage;
			CCMenuItem item = (index >= itemArray.size())?null:itemArray.get(index);
			if (item != null) {
				item.setVisible(true);
				itemMenu.addChild(item);
				activeItems.add(item);
				item.setIsEnabled(true);
			}
		}
		
		itemMenu.alignItemsHorizontally();
	}
	/**
	 * Requests are clamped to 0..maxPage, but the equality test uses the raw value, so an
	 * out-of-range request may rebuild the same page.
	 */
	public void goToPage(int _page) {
		if (currentPage != _page) {
			currentPage = MathLib.max(0, MathLib.min(maxPage, _page));
			updateContentOnCurrentPage();
			refreshPageNumber();
		}
	}
	/**
	 * On the last page nothing changes and no rebuild happens.
	 */
	public void nextPage() {
		int newPage = MathLib.min(maxPage, currentPage+1);
		if (newPage != currentPage) {
			currentPage = newPage;
			updateContentOnCurrentPage();
			refreshPageNumber();
		}
	}
	public void prevPage() {
		int newPage = MathLib.max(0, currentPage-1);
		if (newPage != currentPage) {
			currentPage = newPage;
			updateContentOnCurrentPage();
			refreshPageNumber();
		}
	}
	/**
	 * Any sender other than the two buttons is ignored.
	 */
	public void buttonPressed(Object _sender) {
		if (_sender == btnNext) {
			nextPage();
		} else if (_sender == btnPrev) {
			prevPage();
		}
	}

	/**
	 * Requires labelNumber, which setShowPageNumber(true) creates.
	 */
	public void setOpacity(int _opacity) {
		pageMenu.setOpacity(_opacity);
		itemMenu.setOpacity(_opacity);
		labelNumber.setOpacity(_opacity);
	}
	public void setColor(ccColor3B _color) {
		pageMenu.setColor(_color);
		itemMenu.setColor(_color);
		labelNumber.setColor(_color);
	}
	
	public int getOpacity() {
		return pageMenu.getOpacity();
	}
	public ccColor3B getColor() {
		return null;
	}
	public boolean doesOpacityModifyRGB(){return false;}
	public void setOpacityModifyRGB(boolean modify){}

	/**
	 * Only maxPage is recomputed; currentPage is not clamped and the row is not rebuilt.
	 */
	public void setItemPerPage(int _itemPerPage) {
		itemPerPage = _itemPerPage;
		refreshMaxPage();
	}
	public int size() {
		return itemArray.size();
	}
	/**
	 * Only current-page items are toggled; hidden items stay disabled until
	 * updateContentOnCurrentPage shows them.
	 */
	public void setEnable(boolean _enable) {
		if (enable != _enable) {
			enable = _enable;
			for (CCMenuItem item : activeItems)
				item.setIsEnabled(_enable);
			pageMenu.setIsTouchEnabled(_enable);
			itemMenu.setIsTouchEnabled(_enable);
		}
	}
	/**
	 * Reads pageMenu's touch state, which setEnable keeps in step with the enable field.
	 */
	public boolean getEnable() {
		return pageMenu.isTouchEnabled();
	}
	public void setShowPageNumber(boolean isShow) {
		if (isShow) {
			if (labelNumber == null) {
				labelNumber = CCLabel.makeLabel("NA", G._getFont("Arial-BoldMT"), 40);
				// Centred below the row using maxItemHeight at creation time; setMaxItemHeight
				// moves it later.
				labelNumber.setPosition(0, - maxItemHeight/2 - indicatorVerticalOffset - btnNext.getContentSize().height/2);
				labelNumber.setColor(ccColor3B.ccc3(19, 101, 112));
				this.addChild(labelNumber);
				refreshPageNumber();
			}
		} else {
			if (labelNumber != null)
			{
				this.removeChild(labelNumber, true);
				labelNumber = null;
			}
		}
	}
	/**
	 * Requires labelNumber; the indicator buttons are not repositioned.
	 */
	public void setMaxItemHeight(float height) {
		maxItemHeight = height;
		labelNumber.setPosition(0, - maxItemHeight/2 - indicatorVerticalOffset - btnNext.getContentSize().height/2);
	}
	
	public void setIndicatorDistance(float _distance) {
		indicatorDistance = _distance;
		refreshIndicator();
	}
	public void setIndicatorPosition(PageIndicatorPosition _position) {
		indicatorPosition = _position;
		refreshIndicator();
	}
}
