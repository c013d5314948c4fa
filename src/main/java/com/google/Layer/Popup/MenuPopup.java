/*
 * Builds a tabbed menu popup on the shared market background. Profile, option and quest page views
 * are stacked in the main layer, and a radio tab bar sits above them. Tab presses go through
 * buttonPressed to setCurrentPage, which hides and disables the old page's view, then shows and
 * enables the new one, selects its tab and replaces the title. currentPage is the shared state
 * that setIsEnabled uses to route enabling to the visible page only. The More Apps tab opens the
 * Muneris more-apps screen instead of a page.
 */
package com.google.Layer.Popup;

import android.util.Log;

import com.google.Control.CCRadioMenu;
import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Layer.Popup.View.OptionPopupView;
import com.google.Layer.Popup.View.PetPopupView;
import com.google.Layer.Popup.View.ProfilePopupView;
import com.google.Layer.Popup.View.QuestPopupView;
import com.lorrario.google.helloKittyGarden.R;

import muneris.android.core.Muneris;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

// MARK : Class:MenuPopup

public class MenuPopup extends BasePopup {
	
	public enum MenuPage
	{
		Menu_Profile,
		Menu_Pet,
		Menu_Option,
		Menu_Quest
	}

	static CGSize baseSize=CGSize.make(350,200);
	
	/**
	 * Page now on screen, or null before the first setCurrentPage; it decides which view
	 * setIsEnabled and the next page switch act on.
	 */
	MenuPage currentPage;
	
	CCRadioMenu pageMenu;
	CCMenuItemToggle menuBtnPet;
	CCMenuItemToggle menuBtnProfile;
	CCMenuItemToggle menuBtnOption;
	CCMenuItemToggle menuBtnQuest;
	CCMenuItemToggle menuBtnMoreapp;
	
	ProfilePopupView profileView;
	OptionPopupView optionView;
	PetPopupView petView;
	QuestPopupView questView;
	
	CCSprite background;
	
	
	public static MenuPopup createMenuPopup(){ return new MenuPopup(); }
	
	public MenuPopup(){
		super("Menu",GameActivity.sharedActivity().getString(R.string.Profile));
		// Runs after super(...), so the page views and pageMenu must already exist by then or this
		// call fails on null.
		setCurrentPage(MenuPage.Menu_Profile);
		
	}
	
	public CCLayer initBackgroundLayer()
	{
		CCLayer bg=CCLayer.node();
		bg.setPosition(0,0);
		
		background=CCSprite.sprite("image/popup/farmermarket/market_bg.png");
		background.setPosition(0,0);
		bg.addChild(background);
		
		debugLabel=null;
		return bg;
	}
	
	public CCLayer initMainLayer()
	{
		CCLayer mainLayer=super.initMainLayer();
		mainLayer.setPosition(0,0);
		
		profileView=ProfilePopupView.createProfilePopupView(this);
		optionView=OptionPopupView.createOptionPopupView(this);
		questView=QuestPopupView.createQuestPopupView(this);
		
		// All pages start hidden and disabled; setCurrentPage is the only place that turns one on.
		profileView.setVisible(false);
		optionView.setVisible(false);
		questView.setVisible(false);
		
		profileView.setEnable(false);
		optionView.setEnable(false);
		questView.setEnable(false);
		
		mainLayer.addChild(profileView);
		mainLayer.addChild(optionView);
		mainLayer.addChild(questView);
		
		return mainLayer;
	}
	
	public CCLayer initUiLayer()
	{
		CCLayer uiLayer=super.initUiLayer();
		
		// Puts the close button in the background's top-right corner, 10 in from each edge. For an
		// 800-wide background and a 60-wide button, x = 400 - 30 - 10 = 360.
		btnClose.setPosition(background.getContentSize().width/2-btnClose.getContentSize().width/2-10,background.getContentSize().height/2-btnClose.getContentSize().height/2-10);
		
		menuBtnProfile=CCMenuItemToggle.item(this,"buttonPressed",
											 CCMenuItemImage.item("image/popup/menu/menutab_status_gray.png","image/popup/menu/menutab_status_gray.png"),
											 CCMenuItemImage.item("image/popup/menu/menutab_status.png","image/popup/menu/menutab_status.png"));
		menuBtnOption=CCMenuItemToggle.item(this,"buttonPressed",
											CCMenuItemImage.item("image/popup/menu/menutab_option_gray.png","image/popup/menu/menutab_option_gray.png"),
											CCMenuItemImage.item("image/popup/menu/menutab_option.png","image/popup/menu/menutab_option.png"));
		
		menuBtnQuest=CCMenuItemToggle.item(this,"buttonPressed",
										   CCMenuItemImage.item("image/popup/menu/menutab_quest_gray.png","image/popup/menu/menutab_quest_gray.png"),
										   CCMenuItemImage.item("image/popup/menu/menutab_quest.png","image/popup/menu/menutab_quest.png"));
		
		menuBtnMoreapp=CCMenuItemToggle.item(this,"buttonPressed",
											 CCMenuItemImage.item("image/popup/menu/menutab_moreapp_gray.png","image/popup/menu/menutab_moreapp_gray.png"),
											 CCMenuItemImage.item("image/popup/menu/menutab_moreapp.png","image/popup/menu/menutab_moreapp.png"));
		// Tabs run left to right as quest, profile, option, more apps with 30 spacing; the radio
		// menu keeps just one of them selected.
		pageMenu = new CCRadioMenu(menuBtnQuest,menuBtnProfile,menuBtnOption,menuBtnMoreapp);
		pageMenu.alignItemsHorizontally(30);
		pageMenu.setPosition(0, 170);
		uiLayer.addChild(pageMenu);
		
		return uiLayer;
	}
	
	@Override
	public boolean buttonPressed(Object _sender)
	{
		Log.d("DBG","Button Click Event!");
		boolean handled=true;
		// Buttons the base class handles take priority; the tab checks run only when super returns
		// false.
		if (super.buttonPressed(_sender))
		{
		}
		else if (_sender==menuBtnProfile)
		{
			setCurrentPage(MenuPage.Menu_Profile);
		}
		else if (_sender==menuBtnPet)
		{
			setCurrentPage(MenuPage.Menu_Pet);
		}
		else if (_sender==menuBtnOption)
		{
			setCurrentPage(MenuPage.Menu_Option);
		}
		else if (_sender==menuBtnQuest)
		{
			setCurrentPage(MenuPage.Menu_Quest);
		}
		else if (_sender==menuBtnMoreapp)
		{
			Muneris.showMoreApps(GameActivity.sharedActivity());
			// The more-apps tab opens the Muneris screen but still reports the press as not
			// handled.
			handled=false;
		}
		else
		{
			handled=false;
		}
		
		return handled;
	}
	
	public void setVisible(boolean isVisible)
	{
		super.setVisible(isVisible);
		// Each time the popup becomes visible, the option page reloads its settings.
		if (isVisible) optionView.refreshSetting();
	}
	
	@Override
	public void setIsEnabled(boolean _isEnabled)
	{
		super.setIsEnabled(_isEnabled);
		
		pageMenu.setIsTouchEnabled(_isEnabled);
		
		// Only the current page's view follows the enabled state; the hidden pages stay disabled.
		if (currentPage!=null)
		{
			switch (currentPage)
			{
				case Menu_Profile:
				{
					profileView.setEnable(_isEnabled);
					break;
				}
					
				case Menu_Pet:
				{
					petView.setEnable(_isEnabled);
					break;
				}
					
				case Menu_Option:
				{
					optionView.setEnable(_isEnabled);
					break;
				}
					
				case Menu_Quest:
				{
					questView.setEnable(_isEnabled);
					break;
				}
			}
		}
		
	}

	
	@Override
	public void setOpacity(int _opacity)
	{
		super.setOpacity(_opacity);
		
		pageMenu.setOpacity(_opacity);
		
		profileView.setOpacity(_opacity);
		// the pet page is never created
		if (petView!=null) petView.setOpacity(_opacity);
		optionView.setOpacity(_opacity);
		questView.setOpacity(_opacity);
		
	}
	
	@Override
	public void setColor(ccColor3B _color)
	{
		super.setColor(_color);
		
		pageMenu.setColor(_color);
		
		profileView.setColor(_color);
		if (petView!=null) petView.setColor(_color);
		optionView.setColor(_color);
		questView.setColor(_color);
		
	}
	
	public void setCurrentPage(MenuPage _currentPage)
	{
		// The outgoing page is hidden and disabled first, so at most one page view is active at a
		// time.
		if (currentPage!=null)
		{
			switch (currentPage)
			{
				case Menu_Profile:
				{
					profileView.setVisible(false);
					profileView.setEnable(false);
					break;
				}
					
				case Menu_Pet:
				{
					petView.setVisible(false);
					petView.setEnable(false);
					break;
				}
					
				case Menu_Option:
				{
					optionView.setVisible(false);
					optionView.setEnable(false);
					break;
				}
					
				case Menu_Quest:
				{
					questView.setVisible(false);
					questView.setEnable(false);
					break;
				}
			}
		}
		
		// A null argument only hides the current page; currentPage keeps its old value even though
		// that view is now hidden.
		if (_currentPage!=null)
		{
			currentPage=_currentPage;
			
			switch (_currentPage)
			{
				case Menu_Profile:
					profileView.setVisible(true);
					profileView.setEnable(true);
					// The tab is selected in code here, so a page set without a tap, as in the
					// constructor, still shows the matching tab as selected.
					pageMenu.setItemSelected(menuBtnProfile);
					setTitle(CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.Profile), G._getFont("Helvetica-Bold"), 40));
					break;
					
				case Menu_Pet:
					petView.setVisible(true);
					petView.setEnable(true);
					pageMenu.setItemSelected(menuBtnPet);
					break;
					
				case Menu_Option:
					optionView.setVisible(true);
					optionView.setEnable(true);
					pageMenu.setItemSelected(menuBtnOption);
					setTitle(CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.Settings), G._getFont("Helvetica-Bold"), 40));
					break;
					
				case Menu_Quest:
					questView.setVisible(true);
					questView.setEnable(true);
					pageMenu.setItemSelected(menuBtnQuest);
					setTitle(CCLabel.makeLabel(GameActivity.sharedActivity().getResources().getString(R.string.Quest), G._getFont("Helvetica-Bold"), 40));
					break;
			}
		}
	}
}
