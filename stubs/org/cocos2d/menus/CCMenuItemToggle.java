// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.menus;

import java.util.Arrays;
import java.util.List;

/**
 * Shows one of its items. activate() first moves on to the next item, then calls the selector
 * with the toggle, so selectedItem() is the item just chosen.
 */
public class CCMenuItemToggle extends CCMenuItem {
    private final List<CCMenuItem> items;
    private int index = -1;

    protected CCMenuItemToggle(Object target, String selector, CCMenuItem... items) {
        super(target, selector);
        this.items = Arrays.asList(items);
        setSelectedIndex(0);
    }

    public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
        return new CCMenuItemToggle(target, selector, items);
    }

    public void setSelectedIndex(int i) {
        if (i == index || i < 0 || i >= items.size()) {
            return;
        }
        if (index >= 0) {
            removeChild(items.get(index), false);
        }
        index = i;
        CCMenuItem item = items.get(i);
        setContentSize(item.getContentSize());
        item.setPosition(getContentSize().width / 2, getContentSize().height / 2);
        addChild(item);
    }

    public CCMenuItem selectedItem() {
        return items.get(index);
    }

    public void activate() {
        if (isEnabled()) {
            setSelectedIndex((index + 1) % items.size());
        }
        super.activate();
    }

    public void selected() {
        super.selected();
        selectedItem().selected();
    }

    public void unselected() {
        super.unselected();
        selectedItem().unselected();
    }

    public void setIsEnabled(boolean enabled) {
        super.setIsEnabled(enabled);
        for (CCMenuItem item : items) {
            item.setIsEnabled(enabled);
        }
    }
}
