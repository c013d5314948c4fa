/*
 * Shows a small tip banner whose text is chosen by a ToolTipsIndex passed in the attributes. It
 * closes itself when its SimpleTimer fires or when its invisible close area is tapped. The timer
 * starts only after the show animation finishes, and pause and resume are passed straight to it.
 * Through PopupManager callbacks the tip turns off touch when another popup starts showing. It
 * turns touch back on when a popup finishes hiding, provided the tip is visible and has no running
 * actions.
 */
package com.google.Layer.Popup;

import com.google.Control.CCMenuItemHighlight;
import com.google.Control.SimpleTimer;
import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;
import com.google.Layer.Popup.Animation.PopupAnimationToolTips;
import com.google.Object.Manager.PopupManager;
import com.lorrario.google.helloKittyGarden.R;

import java.util.HashMap;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

//*********************************************************************************
//
// ToolTips Popup implementation
//
//*********************************************************************************
public class ToolTipsPopup extends BasePopup implements SimpleTimer.TimerDelegate {
	
	/**
	 * This is the label's box size, inside which the tip text is laid out left-aligned.
	 */
	private static final CGSize ToolTipsSize = CGSize.make(360, 100);
	
	/************************************************************ 
	 * static part
	 ************************************************************/
	public static ToolTipsPopup createToolTipsPopup() {
		
		return new ToolTipsPopup();
	}
	/************************************************************ 
	 * member part
	 ************************************************************/	
	public enum ToolTipsIndex {
		ToolTips_Seed,
		ToolTips_Decor,
		ToolTips_Edit,
		ToolTips_Move,
		ToolTips_Enchancer,
	}
	
	CCSprite background;
	CCLabel labelTips;
	
	SimpleTimer timer;
	
	/************************************************************ 
	 * Cocos2d methods
	 ************************************************************/
	public ToolTipsPopup() {
		// No title text is given, so title may be null and is tinted only when it exists.
		super("ToolTips", null);
		
		if(title!=null){
			title.setColor(G.FarmtasticRed);
		}
		
		// The timer is added as a child node and reports back to this popup through its delegate
		// field.
		timer = SimpleTimer.timer();
		timer.delegate = this;
		this.addChild(timer);

		// The base popup's animation is replaced with the tooltip-specific one.
		animation_ = new PopupAnimationToolTips();
	}

	@Override
	public CCLayer initBackgroundLayer() {
		CCLayer layer_ = CCLayer.node();
		layer_.setPosition(0, 0);
		
		background = CCSprite.sprite("image/popup/others/tips.png");
		background.setPosition(0, 0);
		layer_.addChild(background);
		
		return layer_;
	}
	
	@Override
	public CCLayer initMainLayer() {
		CCLayer layer_ = CCLayer.node();
		layer_.setPosition(0, 0);
		
		// The placeholder text is always replaced by setAttributes.
		labelTips = CCLabel.makeLabel( "Unkonwn Tips", 
				ToolTipsSize, 
				CCLabel.TextAlignment.LEFT, 
				G._getFont("Arial-BoldMT"), 
				28);
		labelTips.setPosition(0, -20);
		labelTips.setColor(G.FarmtasticRed);
		layer_.addChild(labelTips);
				
		return layer_;
	}
	
	@Override
	public CCLayer initUiLayer() {
		CCLayer layer_ = CCLayer.node();
		layer_.setPosition(0, 0);
		
		// This reads background, which initBackgroundLayer creates, so that layer must be built
		// before this one.
		CGSize size = background.getContentSize();
		// Only close button
		btnClose = CCMenuItemHighlight.item(this, "buttonPressed");
		btnClose.setContentSize(100, 180);
		btnClose.setPosition(size.width/2, 0);
		
		basicUiMenu = CCMenu.menu(btnClose);
		basicUiMenu.setPosition(0, 0);
		layer_.addChild(basicUiMenu);
				
		return layer_;
	}
	
	@Override
	public void showFinished(){
		super.showFinished();
		
		// The timer starts with 4 after the show animation has finished. Touch is enabled only
		// when PopupManager has no current popup open.
		timer.start(4);
		this.setIsEnabled(PopupManager.sharedManager().currentPopup_ == null);
	}
	
	public void pause(){
		timer.pause();
	}
	
	public void resume(){
		timer.resume();
	}
	
	/************************************************************ 
	 * User define methods
	 ************************************************************/
	@Override
	public void timer(Object _sender, long _duration) {
		// Whenever the timer fires, the tip closes through the delegate if one is set; the
		// duration is not used.
		if (popupDelegate_ != null) {
			popupDelegate_.popupTriggerClose(this);
		}		
	}

	@Override
	public void popupManagerStartShow( Object _sender, String _key) {
		// Another popup opening turns off touch on the tip only while the tip is visible.
		if(visible_){
			setIsEnabled(false);
		}
	}
	
	@Override
	public void popupManagerFinishHide(Object _sender, String _key){
		// Touch is not turned back on while an action is still running, such as the tip's own show
		// or hide animation.
		if(visible_ && this.numberOfRunningActions()==0){
			setIsEnabled(true);
		}
	}
	
	@Override
	public void setAttributes(HashMap<String , Object> attr){
		super.setAttributes(attr);
		// The attributes must map "ToolTipsType" to a ToolTipsIndex. If the key is missing, the
		// value is null and the switch throws a NullPointerException.
		ToolTipsIndex toolTipsType = (ToolTipsIndex)attr.get("ToolTipsType");
		switch (toolTipsType) {
		case ToolTips_Seed:
			labelTips.setString(GameActivity.sharedActivity().getResources().getString(R.string.ToolTips_Seed));
			break;
		case ToolTips_Decor:
			labelTips.setString(GameActivity.sharedActivity().getResources().getString(R.string.ToolTips_Decor));
			break;
		case ToolTips_Edit:
			labelTips.setString(GameActivity.sharedActivity().getResources().getString(R.string.ToolTips_Edit));
			break;
		case ToolTips_Move:
			labelTips.setString(GameActivity.sharedActivity().getResources().getString(R.string.ToolTips_Decor));
			break;
		case ToolTips_Enchancer:
			labelTips.setString(GameActivity.sharedActivity().getResources().getString(R.string.ToolTips_Enchancer));
			break;
		default:
			break;
		}
	}
	
	/**
	 * An empty body means this popup gets no grey overlay.
	 */
	@Override
	public void setGray(CCColorLayer layer) {
		
	}
}
