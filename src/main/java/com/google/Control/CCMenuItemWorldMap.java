/*
 * World map button for one farm: a framed icon with a lock sprite, a "here" marker and the farm
 * name. setFarmInfo ties it to a farm, locking it while the player owns none of that farm and
 * showing the marker while it is the current farm. It registers with the shared player profile on
 * creation, and the profile's reset, buy and change-farm callbacks redo those checks; the other
 * callbacks do nothing. Being locked and being touched both tint the frame and icon gray, and
 * unselected reapplies the gray to a locked item.
 */
package com.google.Control;

import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Object.Farmer;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.ProductInfo;
import com.lorrario.google.helloKittyGarden.R;

import java.util.ArrayList;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.javolution.MathLib;

public class CCMenuItemWorldMap 
	extends CCMenuItemHighlight
	implements PlayerProfile.PlayerProfileDelegate{
	CCSprite spriteIcon;
	CCSprite spriteLock;
	CCSprite spriteHere;
	CCLabel labelHere;
	CCLabel labelName;
	public boolean isLock;
	public ProductInfo.FarmInfo farmInfo;
	public static CCMenuItemWorldMap createItemWorldMap(String name, String image, CCNode target, String selector){
		return new CCMenuItemWorldMap(name, image, target, selector);
	}
	
	public CCMenuItemWorldMap(String name, String image,CCNode target, String selector)
	{	
		super("image/popup/worldmap/worldmap_item.png", null, null,target,selector);
		isLock = false;
		spriteIcon = CCSprite.sprite(image);
		spriteIcon.setAnchorPoint(0.5f, 0.5f);
		// The icon sits 10 points above centre, leaving room for the name label below it.
		spriteIcon.setPosition(getContentSize().width / 2,getContentSize().height / 2 + 10);
		addChild(spriteIcon);
		
		spriteLock = CCSprite.sprite("image/popup/menu/lock.png");
		spriteLock.setAnchorPoint(0.5f, 0.5f);
		spriteLock.setPosition(spriteIcon.getPosition());
		addChild(spriteLock);
		
		spriteHere = CCSprite.sprite("image/popup/worldmap/map_here.png");
		// Anchored bottom-right and placed at the icon's bottom-right corner.
		spriteHere.setAnchorPoint(1,0);
		spriteHere.setPosition(spriteIcon.getPosition().x + spriteIcon.getContentSize().width / 2,
				spriteIcon.getPosition().y - spriteIcon.getContentSize().height / 2);
		addChild(spriteHere);
		
		
		labelHere = CCLabel.makeLabel(
				GameActivity.sharedActivity().getResources().getString(R.string.labelHere),
				CGSize.make(100,100), CCLabel.TextAlignment.CENTER, G._getFont("Arial-BoldMT"), 22);
		labelHere.setColor(G.FarmtasticRed);
		labelHere.setPosition(62, spriteHere.getContentSize().height - 42);
		// A child of the marker, so it shows and hides with it.
		spriteHere.addChild(labelHere);
		
		labelName = CCLabel.makeLabel(name , G._getFont("Arial-BoldMT"), 24);
		labelName.setPosition(getContentSize().width / 2, 16);
		labelName.setColor(G.FarmtasticDarkBrown);
		// Shrinks long names to fit 206 points: a 412-wide name gets scale 0.5, while anything 206
		// or narrower stays at 1.
		labelName.setScale(MathLib.min(1.0f, 206 / labelName.getContentSize().width));
		addChild(labelName);
		
		PlayerProfile.sharedProfile().addDelegate(this);
		
	}
	public void selected()
	{
		super.selected();
		spriteLock.setColor(ccColor3B.ccGRAY);
		spriteIcon.setColor(ccColor3B.ccGRAY);
	}
	
	public void unselected()
	{
		super.unselected();
		spriteLock.setColor(ccColor3B.ccWHITE);
		spriteIcon.setColor(ccColor3B.ccWHITE);
		// The white tint set just above would clear a locked item's gray, so the gray is put back.
		if (isLock)
		{
			((CCRGBAProtocol)normalImage_).setColor(ccColor3B.ccGRAY);
			spriteIcon.setColor(ccColor3B.ccGRAY);
		}
	}
	public void setFarmInfo(ProductInfo.FarmInfo info)
	{
		if (farmInfo != null)
		{
			farmInfo = null;
		}
		farmInfo = info;
		// Locked when the profile reports zero owned of this farm; marker visibility compares the
		// farm objects by reference.
		setIsLock(PlayerProfile.sharedProfile().boughtProduct(info) == 0);
		spriteHere.setVisible(PlayerProfile.sharedProfile().currentFarm == farmInfo);
	}
	public void setIsLock(boolean lock)
	{
		isLock = lock;
		if (isLock)
		{
			((CCRGBAProtocol)normalImage_).setColor(ccColor3B.ccGRAY);
			spriteIcon.setColor(ccColor3B.ccGRAY);
			spriteLock.setVisible(true);
		} else {
			// When unlocking, a selected item stays gray to match selected().
			if (isSelected_)
			{
				((CCRGBAProtocol)normalImage_).setColor(ccColor3B.ccGRAY);
				if(spriteIcon != null)
					spriteIcon.setColor(ccColor3B.ccGRAY);
			}else
			{
				((CCRGBAProtocol)normalImage_).setColor(ccColor3B.ccWHITE);
				if(spriteIcon != null)
					spriteIcon.setColor(ccColor3B.ccWHITE);
			}
			if(spriteLock != null)
				spriteLock.setVisible(false);
		}
	}
	/**
	 * Clearing farmInfo makes the reset and buy callbacks skip this item after it leaves the
	 * scene.
	 */
	public void onExit()
	{
		farmInfo = null;
		super.onExit();
	}
	public void resetPlayerProfile(Object _sender)
	{
		if (farmInfo != null)
		{
			// Casts the sender to PlayerProfile; ownership comes from the sender, but the current
			// farm comes from the shared profile.
			setIsLock(((PlayerProfile)_sender).boughtProduct(farmInfo) == 0);
			spriteHere.setVisible(PlayerProfile.sharedProfile().currentFarm == farmInfo);
		}
	}
	/**
	 * No-op, like the other empty callbacks: the item's look depends only on ownership and the
	 * current farm.
	 */
	public void playerProfileHoldProduct(Object _sender,ProductInfo _info)
	{
		
	}
	public void playerProfileBuyProduct(Object _sender,ProductInfo _info)
	{
		if (farmInfo != null)
		{
			// Unlocks only for the same FarmInfo object; buying any other product leaves the lock
			// alone.
			if(farmInfo == _info)
			{
				setIsLock(false);
			}
		}
	}
	public void playerProfileFailedBuyProduct(Object _sender,ProductInfo _info)
	{
		
	}
	public void playerProfileUseProduct(Object _sender,ProductInfo _info)
	{
		
	}
	@Override
	public void playerProfileUpdateDecor(Object _sender,
			ProductInfo _info,int storageCount) {
		
	}
	@Override
	public void playerProfileChangeHouse(Object _sender, ProductInfo.DecorInfo _info) {
		
	}
	@Override
	public void playerProfileUpdatedCoin(Object _sender,
			int _value) {
		
	}
	@Override
	public void playerProfileUpdatedSun(Object _sender,
			int _value) {
		
	}
	@Override
	public void playerProfileUpdateDay(Object _sender, int _value) {
		
	}
	@Override
	public void playerProfileUpdateXp(Object _sender, int _value) {
		
	}
	@Override
	public void playerProfileUpdateTitle(Object _sender, String _title) {
		
	}
	@Override
	public void playerProfileChangeFarm(Object _sender, ProductInfo.FarmInfo _info) {
		// Runs whether or not farmInfo is set.
		spriteHere.setVisible(PlayerProfile.sharedProfile().currentFarm == farmInfo);
		
	}
	@Override
	public void playerProfileUpdateFarmerList(Object _sender,
			ArrayList<Farmer> _farmers) {
		
	}
	@Override
	public void playerProfileFailedFetchProduct(Object sender,
			ProductInfo _info) {
		
	}
	@Override
	public void playerProfileUpdatedSeeding(Object _sender, float time) {
		
	}
	@Override
	public void playerProfileUpdatedWatering(Object _sender, float time) {
		
	}
	@Override
	public void playerProfileUpdatedFertilizing(Object _sender, float time) {
		
	}
	@Override
	public void playerProfileUpdatedHarvesting(Object _sender, float time) {
		
	}
	@Override
	public void playerProfileTJFeaturedApp(Object sender, boolean enable) {
		
	}
	@Override
	public void playerProfileTJOfferWall(Object sender, boolean enable) {
		
	}
	@Override
	public void playerProfileFlurryVideo(Object sender, boolean enable) {
		
	}
}
