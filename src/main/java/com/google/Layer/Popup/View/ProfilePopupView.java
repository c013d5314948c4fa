/*
 * Builds and maintains a stats popup that shows the player's current title and its icon, XP
 * measured against the next title's threshold, and four meters for seeding, watering, fertilizing
 * and harvesting times. The constructor reads every value once from the shared PlayerProfile and
 * registers the view as a delegate. After that, the profile's callbacks push fresh values into the
 * same labels and bars. The XP bar turns yellow once current XP reaches the threshold. setOpacity
 * and setColor pass their value on to the background, the title nodes and the four time bars, so a
 * fading popup fades them too.
 */
package com.google.Layer.Popup.View;

import com.google.Control.ProgressBarHandler;
import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Layer.Popup.Popup;
import com.google.Object.Farmer;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PointHandler;
import com.google.Object.ProductInfo;
import com.lorrario.google.helloKittyGarden.R;

import java.util.ArrayList;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.javolution.MathLib;

public class ProfilePopupView extends PopupView implements PlayerProfile.PlayerProfileDelegate,
		PointHandler.PointHandlerDelegate {
	
	/**
	 * Filled with current XP and the next title's threshold, so 120 XP toward a threshold of 300
	 * reads "120/300".
	 */
	public static final String XPFormat = "%d/%d";
	public static final int FarmSpeedMax = 5;
	
	CCSprite profileBg, iconTitle;
	CCLabel labelTitleHeader, labelPlayerTitle;
	
	/**
	 * xpProgress runs from current XP up to the next title's threshold, and the other four are
	 * time meters whose maximum is 6.
	 */
	ProgressBarHandler xpProgress ,seedLevel, waterLevel, fertilizeLevel, harvestLevel;
	CCLabel labelXp, labelXpValue;
	
	// the profile this view listens to, left again in onExit
	PlayerProfile profile;
	
	public static ProfilePopupView createProfilePopupView(Popup _popup) {
		return new ProfilePopupView(_popup);
	}
	
	
	/**
	 * Every node is built here from the profile's state at construction time; later changes reach
	 * the view only through the delegate callbacks below.
	 */
	public ProfilePopupView(Popup _popup) {
		super("Stats", _popup);
		
		// add as delegate
		profile = PlayerProfile.sharedProfile();
		profile.addDelegate(this);
		
		// background
		profileBg = CCSprite.sprite("image/popup/menu/menu_status.png");
		profileBg.setPosition(0, -10);
		addChild(profileBg);
		
		// title
		loadTitleIcon(profileBg);
		
		labelTitleHeader = CCLabel.makeLabel(
				GameActivity.sharedActivity().getString(R.string.labelTitleHeader),
				G._getFont("Arial-BoldMT"), 30);
		labelTitleHeader.setPosition(440,190);
		labelTitleHeader.setColor(G.FarmtasticBrightRed);
		profileBg.addChild(labelTitleHeader);
		
		labelPlayerTitle = CCLabel.makeLabel(PlayerProfile.sharedProfile().currentTitle().title, 
				G._getFont("Arial-BoldMT"), 40);
		labelPlayerTitle.setColor(ccColor3B.ccWHITE);
		labelPlayerTitle.setPosition(440, 124);
		// Shrinks long titles to fit 220 units of width but never enlarges short ones, e.g. a
		// 440-wide label gets scale 0.5 while a 150-wide one stays at 1.0; width is a float, so
		// the division is not truncated.
		labelPlayerTitle.setScale(MathLib.min(1.0f, 220 / labelPlayerTitle.getContentSize().width));
		profileBg.addChild(labelPlayerTitle);
		
		// xp
		int currentXP = PlayerProfile.sharedProfile().currentXp();
		int maxXP = PlayerProfile.sharedProfile().nextTitle().threshold;
		
		// Created with current XP as the point and the next title's threshold as the maximum, the
		// same pair the callbacks later set through setPoint and maxPoint.
		xpProgress = ProgressBarHandler.createProgressBar(
				CCSprite.sprite("image/popup/menu/menu_statusbar.png"), 
				currentXP, maxXP, 0);
		xpProgress.progressBarType = ProgressBarHandler.ProgressBarType.ProgressBar_IncrementHorizontal;
		xpProgress.setPosition(478, 56);
		profileBg.addChild(xpProgress);
		
		// Reaching or passing the threshold, e.g. 300 of 300, marks the bar yellow; below it the
		// bar keeps its default color.
		if (currentXP >= maxXP) {
			xpProgress.setColor(ccColor3B.ccYELLOW);
		}
		
		// Speed
		CCLabel speedLabel = CCLabel.makeLabel(
				GameActivity.sharedActivity().getString(R.string.labelSpeed),
				CGSize.make(600, 80), CCLabel.TextAlignment.CENTER, G._getFont("Arial-BoldMT"), 40);
		speedLabel.setPosition(0, -160);
		speedLabel.setColor(G.FarmtasticDarkBrown);
		
		addChild(speedLabel);
		
		// seeding level
		CCSprite seedIcon = CCSprite.sprite("image/popup/menu/icon_seed.png");
		seedIcon.setPosition(-280, -200);
		addChild(seedIcon);
		
		CCSprite clockIcon = CCSprite.sprite("image/popup/menu/icon_clock.png");
		// The clock is a child of the seed icon, so its position is measured from the icon's
		// corner: 24 units right of the icon's center and 10 below it. The same offset is reused
		// for each icon below.
		clockIcon.setPosition(seedIcon.getContentSize().width / 2.0f + 24, 
				seedIcon.getContentSize().height / 2.0f - 10);
		seedIcon.addChild(clockIcon);
		
		CCSprite seedBarBg = CCSprite.sprite("image/popup/farmermarket/difficulty_bar_base.png");
		seedBarBg.setPosition(-130, -200);
		addChild(seedBarBg);

		// The profile's time is a float and is truncated to an int for the bar, so 2.7 shows as 2;
		// 6 is the bar's maximum, and each time bar uses the decrementing horizontal type.
		seedLevel = ProgressBarHandler.createProgressBar(
				CCSprite.sprite("image/popup/farmermarket/difficulty_bar.png"),
				(int)PlayerProfile.sharedProfile().seedingTime, 6, 1);
		seedLevel.progressBarType = ProgressBarHandler.ProgressBarType.ProgressBar_DecrementHorizontal;
		// Half the base sprite's size puts the bar at the center of its base, because a child's
		// position is measured from its parent's corner.
		seedLevel.setPosition(seedBarBg.getContentSize().width / 2.0f, seedBarBg.getContentSize().height/ 2.0f);
		
		seedBarBg.addChild(seedLevel);

		// water level
		CCSprite waterIcon = CCSprite.sprite("image/popup/menu/icon_water.png");
		waterIcon.setPosition(80, -266);
		addChild(waterIcon);
		
		clockIcon = CCSprite.sprite("image/popup/menu/icon_clock.png");
		clockIcon.setPosition(waterIcon.getContentSize().width / 2.0f + 24, 
				waterIcon.getContentSize().height / 2.0f - 10);
		waterIcon.addChild(clockIcon);
		
		CCSprite waterBarBg = CCSprite.sprite("image/popup/farmermarket/difficulty_bar_base.png");
		waterBarBg.setPosition(230, -266);
		addChild(waterBarBg);

		waterLevel = ProgressBarHandler.createProgressBar(
				CCSprite.sprite("image/popup/farmermarket/difficulty_bar.png"),
				(int)PlayerProfile.sharedProfile().wateringTime, 6, 1);
		waterLevel.progressBarType = ProgressBarHandler.ProgressBarType.ProgressBar_DecrementHorizontal;
		waterLevel.setPosition(waterBarBg.getContentSize().width / 2.0f, waterBarBg.getContentSize().height/ 2.0f);
		
		waterBarBg.addChild(waterLevel);

		// fertilize
		CCSprite fertilizeIcon = CCSprite.sprite("image/popup/menu/icon_fertilizer.png");
		fertilizeIcon.setPosition(-280, -266);
		addChild(fertilizeIcon);
		
		clockIcon = CCSprite.sprite("image/popup/menu/icon_clock.png");
		clockIcon.setPosition(fertilizeIcon.getContentSize().width / 2.0f + 24, 
				fertilizeIcon.getContentSize().height / 2.0f - 10);
		fertilizeIcon.addChild(clockIcon);
		
		CCSprite fertilizeBarBg = CCSprite.sprite("image/popup/farmermarket/difficulty_bar_base.png");
		fertilizeBarBg.setPosition(-130, -266);
		addChild(fertilizeBarBg);

		fertilizeLevel = ProgressBarHandler.createProgressBar(
				CCSprite.sprite("image/popup/farmermarket/difficulty_bar.png"),
				(int)PlayerProfile.sharedProfile().fertilizingTime, 6, 1);
		fertilizeLevel.progressBarType = ProgressBarHandler.ProgressBarType.ProgressBar_DecrementHorizontal;
		fertilizeLevel.setPosition(fertilizeBarBg.getContentSize().width / 2.0f, fertilizeBarBg.getContentSize().height/ 2.0f);
		fertilizeBarBg.addChild(fertilizeLevel);

		// harvest
		CCSprite harvestIcon = CCSprite.sprite("image/popup/menu/icon_harvest.png");
		harvestIcon.setPosition(80, -200);
		addChild(harvestIcon);
		
		clockIcon = CCSprite.sprite("image/popup/menu/icon_clock.png");
		clockIcon.setPosition(harvestIcon.getContentSize().width / 2.0f + 24, 
				harvestIcon.getContentSize().height / 2.0f - 10);
		harvestIcon.addChild(clockIcon);
		
		CCSprite harvestBarBg = CCSprite.sprite("image/popup/farmermarket/difficulty_bar_base.png");
		harvestBarBg.setPosition(230, -200);
		addChild(harvestBarBg);

		harvestLevel = ProgressBarHandler.createProgressBar(
				CCSprite.sprite("image/popup/farmermarket/difficulty_bar.png"),
				(int)PlayerProfile.sharedProfile().harvestingTime, 6, 1);
		harvestLevel.progressBarType = ProgressBarHandler.ProgressBarType.ProgressBar_DecrementHorizontal;
		harvestLevel.setPosition(harvestBarBg.getContentSize().width / 2.0f, harvestBarBg.getContentSize().height/ 2.0f);
		
		harvestBarBg.addChild(harvestLevel);
		
		///////////////////////////////////////////////////////////
		// xp format
		
		String xpValueStr = String.format(XPFormat, 
				PlayerProfile.sharedProfile().currentXp(), 
				PlayerProfile.sharedProfile().nextTitle().threshold);
		
		labelXp = CCLabel.makeLabel(
				GameActivity.sharedActivity().getResources().getString(R.string.EXP),
				G._getFont("Arial-BoldMT"), 30);
		// The "EXP" label is scaled down only when it is wider than 135 units, so longer localized
		// strings still fit to the left of the bar.
		labelXp.setScale(MathLib.min(1.0f, 135 / labelXp.getContentSize().width));
		
		labelXpValue = CCLabel.makeLabel(xpValueStr, G._getFont("Arial-BoldMT"), 30);
		
		// labelXp is anchored at its right edge, so its text ends at x 320 on the bar's row
		// whatever its length, while the value label sits centered on the bar itself.
		labelXp.setPosition(320, xpProgress.getPosition().y);
		labelXpValue.setPosition(xpProgress.getPosition());
		
		labelXp.setColor(G.FarmtasticDarkBrown);
		labelXp.setAnchorPoint(1, 0.5f);
		
		labelXpValue.setColor(G.FarmtasticDarkBrown);
		
		profileBg.addChild(labelXp);
		profileBg.addChild(labelXpValue);
	}
	
	/**
	 * Replaces the title icon with the one named by the current title. Any previous icon is
	 * removed from _parent first, so callers must pass the node that actually holds it; both
	 * callers here pass profileBg.
	 */
	public void loadTitleIcon(CCNode _parent) {
		if (iconTitle!=null) {
			_parent.removeChild(iconTitle, true);
			iconTitle = null;
		}
		
		// The image path is built from the title's icon name, e.g. an icon named "t1" loads
		// image/popup/menu/t1.png.
		iconTitle = CCSprite.sprite(
				String.format("image/popup/menu/%s.png", 
						PlayerProfile.sharedProfile().currentTitle().icon));
		
		iconTitle.setPosition(110, 106);
		
		// Copies the view's current opacity and color so a replacement icon matches the rest of
		// the popup mid-fade.
		iconTitle.setOpacity(opacity);
		iconTitle.setColor(color);
		
		_parent.addChild(iconTitle);
	}
	
	@Override
	public void resetPlayerProfile(Object sender) {
		// title
		PlayerProfile playerProfile = (PlayerProfile)sender;
		labelPlayerTitle.setString(playerProfile.currentTitle().title);
		seedLevel.setPoint((int)playerProfile.seedingTime);
		waterLevel.setPoint((int)playerProfile.wateringTime);
		fertilizeLevel.setPoint((int)playerProfile.fertilizingTime);
		harvestLevel.setPoint((int)playerProfile.harvestingTime);
		
		String xpValueStr = String.format(XPFormat, 
				PlayerProfile.sharedProfile().currentXp(), 
				PlayerProfile.sharedProfile().nextTitle().threshold);
		
		labelXpValue.setString(xpValueStr);
		// maxPoint is set before setPoint so the new XP value is measured against the new
		// threshold rather than the previous title's.
		xpProgress.maxPoint = PlayerProfile.sharedProfile().nextTitle().threshold;
		xpProgress.setPoint(PlayerProfile.sharedProfile().currentXp());
		
		xpProgress.setColor(ccColor3B.ccWHITE);
	}
	
	@Override
	public void playerProfileUpdateTitle(Object sender, String title) {
		labelPlayerTitle.setString(title);
		
		loadTitleIcon(profileBg);
		
		// xp
		String xpValueStr = String.format(XPFormat, 
				PlayerProfile.sharedProfile().currentXp(), 
				PlayerProfile.sharedProfile().nextTitle().threshold);
		labelXpValue.setString(xpValueStr);
		
		xpProgress.maxPoint = PlayerProfile.sharedProfile().nextTitle().threshold;
		xpProgress.setPoint(PlayerProfile.sharedProfile().currentXp());
		// The color is chosen by comparing XP against the maximum just set, e.g. 500 XP against a
		// new threshold of 800 turns the bar back to white.
		xpProgress.setColor(PlayerProfile.sharedProfile().currentXp() >= xpProgress.maxPoint ? ccColor3B.ccYELLOW : ccColor3B.ccWHITE);
	}
	
	@Override
	public void playerProfileUpdateXp(Object sender, int xp) {
		// xp
		int currentValue = PlayerProfile.sharedProfile().currentXp();
		int maxValue = PlayerProfile.sharedProfile().nextTitle().threshold;
		
		String xpValueStr = String.format(XPFormat, 
				PlayerProfile.sharedProfile().currentXp(), 
				PlayerProfile.sharedProfile().nextTitle().threshold);
		
		labelXpValue.setString(xpValueStr);
		xpProgress.setPoint(PlayerProfile.sharedProfile().currentXp());

		if(currentValue >= maxValue) {
			xpProgress.setColor(ccColor3B.ccYELLOW);
		} else {
			xpProgress.setColor(ccColor3B.ccWHITE);
		}
	}
	
	/**
	 * Point-handler events do not affect this view, so these callbacks do nothing.
	 */
	public void pointHandlerDequeuedPoint(Object sender, int point) {}
	
	/**
	 * Takes no sender, so the delegate overload further down can forward to it.
	 */
	public void playerProfileUpdatedSeeding(float _value) {
		seedLevel.setPoint((int)_value);
	}

	@Override
	public void playerProfileUpdatedWatering(Object sender, float _value) {
		waterLevel.setPoint((int)_value);
	}

	@Override
	public void playerProfileUpdatedFertilizing(Object sender, float _value) {
		fertilizeLevel.setPoint((int)_value);
	}

	@Override
	public void playerProfileUpdatedHarvesting(Object sender, float _value) {
		harvestLevel.setPoint((int)_value);
	}
	
	public void pointHandlerUpdatedpoint(Object sender, int currentPoint) {}
	
	public void pointHandlerFinishUpdatePoint(Object sender, int currentPoint) {}
	
	/**
	 * Only stores the flag in the inherited enable field; no child node is touched.
	 */
	public void setEnable(boolean _enable) {
		enable = _enable;
	}
	
	/**
	 * Passed on to the background, title icon, both title labels and the four time bars. iconTitle
	 * is always created in the constructor through loadTitleIcon before this can be reached from
	 * outside.
	 */
	@Override
	public void setOpacity(int _opacity) {
		super.setOpacity(_opacity);
		
		profileBg.setOpacity(_opacity);
		iconTitle.setOpacity(_opacity);
		labelTitleHeader.setOpacity(_opacity);
		labelPlayerTitle.setOpacity(_opacity);
		
		seedLevel.setOpacity(_opacity);
		waterLevel.setOpacity(_opacity);
		fertilizeLevel.setOpacity(_opacity);
		harvestLevel.setOpacity(_opacity);
	}

	/**
	 * Tints the same set of nodes as setOpacity, so after a tint the XP bar and XP labels keep
	 * their own colors.
	 */
	@Override
	public void setColor(ccColor3B _color) {
		super.setColor(_color);
		
		profileBg.setColor(_color);
		iconTitle.setColor(_color);
		labelTitleHeader.setColor(_color);
		labelPlayerTitle.setColor(_color);
		
		seedLevel.setColor(_color);
		waterLevel.setColor(_color);
		fertilizeLevel.setColor(_color);
		harvestLevel.setColor(_color);
	}
	
	/**
	 * These delegate methods have empty bodies, so point-handler updates leave the view unchanged.
	 */
	@Override
	public void pointHandlerDequeued(Object _sender, int _point) {}
	@Override
	public void pointHandlerUpdated(Object _sender, int _currentPoint) {}
	@Override
	public void pointHandlerFinishUpdate(Object _sender, int _currentPoint) {}

	/**
	 * The popup shows no offers, products, currency, days, farmers or farm changes, so these
	 * profile callbacks are left empty.
	 */
	@Override
	public void playerProfileTJOfferWall(Object sender, boolean isShow) {}

	@Override
	public void playerProfileTJFeaturedApp(Object sender, boolean isShow) {}

	@Override
	public void playerProfileFlurryVideo(Object sender, boolean isShow) {}

	@Override
	public void playerProfileBuyProduct(Object _sender, ProductInfo _info) {}

	@Override
	public void playerProfileHoldProduct(Object _sender, ProductInfo _info) {}

	@Override
	public void playerProfileFailedBuyProduct(Object _sender, ProductInfo _info) {}

	@Override
	public void playerProfileFailedFetchProduct(Object _sender, ProductInfo _info) {}

	@Override
	public void playerProfileUseProduct(Object _sender, ProductInfo _info) {}

	@Override
	public void playerProfileUpdateDecor(Object _sender, ProductInfo _info,
			int storageCount) {}
	
	@Override
	public void playerProfileUpdatedCoin(Object _sender, int _value) {}

	@Override
	public void playerProfileUpdatedSun(Object _sender, int _value) {}

	@Override
	public void playerProfileUpdateDay(Object _sender, int _value) {}

	@Override
	public void playerProfileUpdateFarmerList(Object _sender,
			ArrayList<Farmer> _farmers) {
	}


	@Override
	public void playerProfileUpdatedSeeding(Object sender, float time) {
		// Drops the sender and reuses the single-argument version, so there is one place that
		// truncates the seeding time and updates its bar.
		playerProfileUpdatedSeeding(time);
	}


	@Override
	public void playerProfileChangeFarm(Object _sender, ProductInfo.FarmInfo _info) {
	}


	@Override
	public void playerProfileChangeHouse(Object _sender, ProductInfo.DecorInfo _info) {
	}
	
	/**
	 * The view leaves the scene when its popup is removed: it stops listening, so the profile
	 * neither calls nor keeps it.
	 */
	@Override
	public void onExit() {
		profile.removeDelegate(this);
		super.onExit();
	}
}
