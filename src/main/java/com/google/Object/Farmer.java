/*
 * Drives a farm worker bot as a state machine over FarmerState. The inherited _state holds the
 * state's ordinal, and each change that goes through is reported to the delegate. Movement
 * callbacks from Bot (moveFinished, standFinished, displayFinished, displayMoveFinished) feed back
 * into changeState, which picks the next destination, speed and animation. The farmer loops
 * between idling, walking to slots the delegate supplies and performing farm actions. After too
 * many idle turns it walks to a random point in the farm's display area and sleeps. A child effect
 * sprite plays a looping work animation and sound while an action runs, and data() with the
 * FarmerData constructor saves and restores the farmer.
 */
package com.google.Object;

import com.google.HelloKittysGarden.G;
import com.google.Object.Manager.CCAnimationCache;
import com.google.Object.Manager.PlayerProfile;
import com.lorrario.google.helloKittyGarden.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.javolution.MathLib;

public class Farmer extends Bot
{
    /**
     * Counts Idle and IdleMoving transitions. Display, DisplayMoving, SleepLeaving, ActionMoving,
     * ActionPerforming and Sleep reset it to 0, and once it passes FarmerIdleCount the decision
     * points send the farmer to SleepLeaving instead of idling again.
     */
    int idleCount;
    public ProductInfo.FarmerInfo info;
    
    /**
     * Declaration order matters: _state holds ordinals, and moveFinished, displayMoveFinished and
     * data() switch on raw numbers (0 Display, 1 DisplayMoving, 3 IdleMoving, 4 ActionMoving, 5
     * ActionPerforming, 6 SleepMoving, 8 SleepLeaving), so reordering or inserting values changes
     * behaviour and the meaning of saved data.
     */
    public enum FarmerState
    {
        Farmer_Display,
        Farmer_DisplayMoving,
        Farmer_Idle,
        Farmer_IdleMoving,
        Farmer_ActionMoving,
        Farmer_ActionPerforming,
        Farmer_SleepMoving,
        Farmer_SleepLeavingPath,
        Farmer_SleepLeaving,
        Farmer_Sleep
    };
    
    /**
     * The checks use strict greater-than, so a decision point only chooses sleep once the count
     * has reached 11.
     */
    public static final int FarmerIdleCount = 10;
    
    public static final String FarmerData_InfoKey = "InfoKey";
    public static final String FarmerData_IsOwned = "IsOwned";
    public static final String FarmerData_CurrentPosIndex = "CurrentPosIndex";
    public static final String FarmerData_State = "State";
    
    public static final String FarmerBonusEvent_Potion  = "potion";
    public static final String FarmerBonusEvent_Xp = "xp";
    public static final String FarmerBonusEvent_Coin = "coin";
    
    public static final String EFX_FARMER_WORKING = "EFX_FARMER_WORKING";    
    
    CGPoint sleepPos;
    CCSprite effectSprite;
    
    /**
     * Serializable snapshot produced by data(); state holds a FarmerState ordinal.
     */
    public static class FarmerData implements Serializable
    {
        String infoKey;
        boolean isOwned;
        public int currentPosIndex;
        int state;
    }
    
    
    // Create Farmer from saved data
    public static Farmer createFarmer(FarmerData farmerData, BotDelegate delegate, int posIndex, Object listener, String selectorMethod)
    {
        // The constructor restores the saved position index, but the posIndex argument then
        // overrides it and the position is refreshed again, so the caller's index wins.
        Farmer farmer = new Farmer(farmerData, delegate, listener, selectorMethod);
        farmer._currentPosIndex = posIndex;
        farmer.refreshBotCurrentPosition();
        return farmer;
    }
    
    public static Farmer createFarmer(ProductInfo.FarmerInfo info, BotDelegate delegate, int posIndex, Object listener, String selectorMethod)
    {
        Farmer farmer = new Farmer(info, delegate, listener, selectorMethod);
        farmer._currentPosIndex = posIndex;
        farmer.refreshBotCurrentPosition();
        return farmer;
    }
    
    /**
     * Looks the product info up in the shared FarmerMarket by the saved key and delegates to the
     * info constructor, then restores position and ownership; the farmer starts in Idle as set by
     * that constructor.
     */
    public Farmer(FarmerData farmerData, BotDelegate delegate, Object listener, String selectorMethod)
    {
        this((ProductInfo.FarmerInfo)FarmerMarket.sharedMarket().getProductInfo(farmerData.infoKey), delegate, listener, selectorMethod);
        
        _currentPosIndex = farmerData.currentPosIndex;
        _isOwned = farmerData.isOwned;
        refreshBotCurrentPosition();
    }
    
    public Farmer(ProductInfo.FarmerInfo info, BotDelegate delegate, Object listener, String selectorMethod)
    {
        super(info.key, listener, selectorMethod);
        G.setScale(this);
        
        this.info = info;
        _botType = Bot.BotType.BotType_Farmer;
        // Walking speed outside jobs is half the catalogue speed scaled by the larger screen
        // scale; e.g. scales 1.5 and 2 with farmerSpeed 100 give 2*100/2 = 100, while ActionMoving
        // uses the full 200.
        _movingSpeed = MathLib.max(G._scaleX, G._scaleY) * this.info.farmerSpeed/2;
        _delegate = delegate;
        _state = FarmerState.Farmer_Idle.ordinal();
        idleCount = 0;
        stand(0);
        playAnimation("idle", true);
        sleepPos = CGPoint.ccp(-100,-100);
        
        loadWorkingEFX();
        
        // The true flag looks the name up in the sprite frame cache, so loadWorkingEFX must have
        // run first; the sprite stays hidden until performFarmAction shows it.
        effectSprite = CCSprite.sprite("vfx006001.png", true);
        effectSprite.setVisible(false);
        this.addChild(effectSprite);
    }
    
    @Override
    public void onExit()
    {
        // Drops the catalogue reference when leaving the scene; changeState reads info for speeds,
        // so no state change should run after exit.
        info = null;
        super.onExit();
    }
    
    // these functions are override to make sure all sub CCNode are stopped
    @Override
    public void pause()
    {
        super.pause();
        // The effect sprite runs its own repeating action, so it is paused and resumed explicitly
        // alongside the bot.
        effectSprite.pauseSchedulerAndActions();
    }
    
    @Override
    public void resume()
    {
        super.resume();
        effectSprite.resumeSchedulerAndActions();
    }
    
    public void loadWorkingEFX()
    {
        // Registers the frames of the effect atlas and attaches a sprite sheet for its texture;
        // this runs on every construction and registers the animation again under the same cache
        // name.
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("image/farmslot/vfx006.plist");
        CCSpriteSheet efxSpriteSheet = CCSpriteSheet.spriteSheet("image/farmslot/vfx006.png");
        addChild(efxSpriteSheet);

        ArrayList<CCSpriteFrame> workingEFXAniFrame = new ArrayList<CCSpriteFrame>();
        // Nine frames named by index 1 to 9 through the format string; each is shown for 0.05 s,
        // so one loop of the effect lasts 0.45 s.
        for (int i = 1; i <= 9; i++) // frames
        {
            workingEFXAniFrame.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("vfx00600%d.png", i)));
        }

        CCAnimation workingEFXAni = CCAnimation.animation(null, 0.05f, workingEFXAniFrame);
        CCAnimationCache.sharedAnimationCache().addAnimation(workingEFXAni, EFX_FARMER_WORKING);
    }
    
    /**
     * Performs the side effects of entering a state, then records the new ordinal and notifies the
     * delegate with the new and previous state. The only case that returns false is
     * ActionPerforming when performRequiredAction fails; then neither _state nor the delegate is
     * touched, and the caller must choose a fallback.
     */
    public boolean changeState(FarmerState state)
    {
        switch (state)
        {
            // Display, DisplayMoving and SleepLeaving all head to a random point in the current
            // farm's display area: Display teleports there, the other two walk.
            case Farmer_Display:
            case Farmer_DisplayMoving:
            case Farmer_SleepLeaving:
            {
                idleCount = 0;
                _movingSpeed = MathLib.max(G._scaleX, G._scaleY)*info.farmerSpeed/2;
                ProductInfo.FarmInfo currFarmInfo = PlayerProfile.sharedProfile().currentFarm;
                CGPoint base = CGPoint.ccp(currFarmInfo.farmerDisplayPosX, currFarmInfo.farmerDisplayPosY);
                float transformRad = (float)MathLib.toRadians(currFarmInfo.farmerDisplayAng);
                // Picks a uniform point in a W by H rectangle and rotates it by the farm's display
                // angle around base; e.g. angle 90 with transformX 10 and transformY 0 gives
                // targetX 10*0 - 0*1 = 0 and targetY 10*1 + 0*0 = 10.
                float transformX = (float)(MathLib.random()*currFarmInfo.farmerDisplayW);
                float transformY = (float)(MathLib.random()*currFarmInfo.farmerDisplayH);
                float targetX = (float)(transformX*MathLib.cos(transformRad) - transformY*MathLib.sin(transformRad));
                float targetY = (float)(transformX*MathLib.sin(transformRad) + transformY*MathLib.cos(transformRad));
                CGPoint target = CGPoint.ccp(targetX, targetY);
                if (state == FarmerState.Farmer_Display)
                {
                    teleportToDisplayDestination(CGPoint.ccpAdd(base, target));
                }
                else
                {
                    moveToDisplayDestination(CGPoint.ccpAdd(base, target));
                }
                
                // Uses _direction as it stands after the move call just made; up directions play
                // walkup, down directions walkdown, and anything else keeps the current animation.
                switch (_direction)
                {
                    case Dir_UpLeft:
                    case Dir_UpRight:
                    {
                        playAnimation("walkup", true);
                        break;
                    }
                    case Dir_DownLeft:
                    case Dir_DownRight:
                    {
                        playAnimation("walkdown", true);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            // Idle stops any leftover work effect and counts one more idle turn.
            case Farmer_Idle:
            {
                //stop working effects
                effectSprite.setVisible(false);
                effectSprite.stopAllActions();
                
                idleCount++;
                stand(0);
                playAnimation("idle", true);
                break;
            }
            case Farmer_IdleMoving:
            {
                idleCount++;
                _movingSpeed = MathLib.max(G._scaleX, G._scaleY)*info.farmerSpeed/2;
                // _targetPosIndex must already hold the index returned by botGetNextTargetIndex in
                // standFinished; the delegate turns it into a point.
                moveToDestination(_delegate.botGetPosition(this, _targetPosIndex));
                
                switch (_direction)
                {
                    case Dir_UpLeft:
                    case Dir_UpRight:
                    {
                        playAnimation("walkup", true);
                        break;
                    }
                    case Dir_DownLeft:
                    case Dir_DownRight:
                    {
                        playAnimation("walkdown", true);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case Farmer_ActionMoving:
            {
                idleCount = 0;
                // Walking to a job runs at full speed rather than half.
                _movingSpeed = MathLib.max(G._scaleX, G._scaleY)*info.farmerSpeed;
                moveToSlotIndex(_targetPosIndex);
                break;
            }
            case Farmer_SleepMoving:
            {
                _movingSpeed = MathLib.max(G._scaleX, G._scaleY)*info.farmerSpeed/2;
                // Walks at half speed to _targetPosIndex and does not touch the idle count;
                // moveFinished then switches to SleepLeaving.
                moveToSlotIndex(_targetPosIndex);
                break;
            }
            case Farmer_ActionPerforming:
            {
                idleCount = 0;
                // If performRequiredAction reports failure, return before the state update so
                // moveFinished can fall back to Idle or SleepLeaving.
                if (performRequiredAction())
                {                    
                    switch (_direction)
                    {
                        case Dir_UpLeft:
                        case Dir_UpRight:
                        {
                            playAnimation("actionup", true);
                            break;
                        }
                        case Dir_DownLeft:
                        case Dir_DownRight:
                        {
                            playAnimation("actiondown", true);
                            break;
                        }
                        default:
                            break;
                    }
                }
                else
                {
                    return false;
                }
                break;
            }
            case Farmer_Sleep:
            {
                //stop working effects
                effectSprite.setVisible(false);
                effectSprite.stopAllActions();
                
                // Sleep resets the idle count, so the next idle cycle starts from 0.
                playAnimation("sleep", true);
                idleCount = 0;
                break;
            }
            default:
                break;
        }
        
        // The state is assigned only after the move calls above, so any Bot code they run still
        // sees the previous state.
        int prevState = _state;
        _state = state.ordinal();
        
        _delegate.botChangeState(this, _state, prevState);
        return true;
    }
    
    @Override
    public void displayFinished()
    {        
        stopAllActions();
        super.displayFinished();
        // Re-entering Display picks and teleports to a new random point, so while the state stays
        // Display each finish starts another round.
        changeState(FarmerState.Farmer_Display);
    }
    
    @Override
    public void displayMoveFinished()
    {
        stopAllActions();
        super.displayMoveFinished();
        // Finishing in Display (0) or DisplayMoving (1) starts another walk in DisplayMoving;
        // finishing in SleepLeaving (8) puts the farmer to sleep.
        switch (_state)
        {
            case 0: // Display
            case 1: // DisplayMoving
            {
                changeState(FarmerState.Farmer_DisplayMoving);
                break;
            }
            case 8: // SleepLeaving
            {
                changeState(FarmerState.Farmer_Sleep);
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    public void standFinished()
    {
        super.standFinished();
        
        // Both branches check the idle limit first, so a farmer over the limit leaves to sleep
        // even when the delegate has a target; otherwise no target means standing Idle and a
        // target means walking there.
        _targetPosIndex = _delegate.botGetNextTargetIndex(this);
        if (_targetPosIndex == BotPosIndex_None)
        {
            if (idleCount > FarmerIdleCount)
            {
                changeState(FarmerState.Farmer_SleepLeaving);
            }
            else
            {
                changeState(FarmerState.Farmer_Idle);
            }
        }
        else
        {
            if (idleCount > FarmerIdleCount)
            {
                changeState(FarmerState.Farmer_SleepLeaving);
            }
            else
            {
                changeState(FarmerState.Farmer_IdleMoving);
            }
        }
    }
    
    @Override
    public void moveToDestination(CGPoint dest)
    {
        super.moveToDestination(dest);
        
        // Chooses the walk animation from _direction as it stands after the base move.
        switch (_direction)
        {
            case Dir_UpLeft:
            case Dir_UpRight:
            {
                playAnimation("walkup", true);
                break;
            }
            case Dir_DownLeft:
            case Dir_DownRight:
            {
                playAnimation("walkdown", true);
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    public void teleportToDisplayDestination(CGPoint dest)
    {
        super.teleportToDisplayDestination(dest);
        
        switch (_direction)
        {
            case Dir_UpLeft:
            case Dir_UpRight:
            {
                playAnimation("walkup", true);
                break;
            }
            case Dir_DownLeft:
            case Dir_DownRight:
            {
                playAnimation("walkdown", true);
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    public void moveToDisplayDestination(CGPoint dest)
    {
        super.moveToDisplayDestination(dest);
        
        switch (_direction)
        {
            case Dir_UpLeft:
            case Dir_UpRight:
            {
                playAnimation("walkup", true);
                break;
            }
            case Dir_DownLeft:
            case Dir_DownRight:
            {
                playAnimation("walkdown", true);
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    public void moveFinished()
    {
        super.moveFinished();
        
        // Dispatches arrival by raw state ordinal: 0 and 1 go to the display handlers, 3
        // (IdleMoving) re-enters standFinished to choose the next step, 4 (ActionMoving) tries to
        // start the action, and 6 (SleepMoving) continues to SleepLeaving; other states ignore the
        // callback.
        switch (_state)
        {
            case 0:
            {
                displayFinished();
                break;
            }
            case 1:
            {
                displayMoveFinished();
                break;
            }
            case 3:
            {
                standFinished();
                break;
            }
            case 4:
            {
                // A false return means the state did not change, so fall back by the idle limit.
                if (!changeState(FarmerState.Farmer_ActionPerforming))
                {                    
                    if (idleCount > FarmerIdleCount)
                    {
                        changeState(FarmerState.Farmer_SleepLeaving);
                    }
                    else
                    {
                        changeState(FarmerState.Farmer_Idle);
                    }
                }
                break;
            }
            case 6: // SleepMoving
            {
                changeState(FarmerState.Farmer_SleepLeaving);
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Entry point for assigning a job: stores the slot index that ActionMoving walks to.
     */
    public void performAction(int posIndex)
    {
        _targetPosIndex = posIndex;
        changeState(FarmerState.Farmer_ActionMoving);
    }
    
    public void playWorkingSFX()
    {
        G.playEffect(R.raw.sfx_farm_012);
    }
    
    @Override
    public boolean performFarmAction(Farm.FarmAction farmAction)
    {
        effectSprite.stopAllActions();
        // The effect is placed 50 units below the bot sprite and layered one z step behind it when
        // facing up or one step in front when facing down; other directions keep its current
        // z-order.
        effectSprite.setPosition(_spriteBot.getPosition().x,_spriteBot.getPosition().y-50);
        int newZ = effectSprite.getZOrder();
        switch (_direction)
        {
            case Dir_UpLeft:
            case Dir_UpRight:
            {
                newZ = _spriteBot.getZOrder() - 1;
                break;
            }
            case Dir_DownLeft:
            case Dir_DownRight:
            {
                newZ = _spriteBot.getZOrder() + 1;
                break;
            }
            default:
            break;
        }
        this.reorderChild(effectSprite,newZ);
        effectSprite.setVisible(true);

        CCAnimation workingEFXAni = CCAnimationCache.sharedAnimationCache().animationByName(EFX_FARMER_WORKING);
        CCAnimate actionWorkingEFX = CCAnimate.action(workingEFXAni, false);
        CCCallFunc actionPlaySound = CCCallFunc.action(this, "playWorkingSFX");
        // Each repeat plays the sound, then the 0.45 s nine-frame animation, until Idle, Sleep or
        // performFarmActionFinished stops it.
        CCSequence actionSeq = CCSequence.actions(actionPlaySound,actionWorkingEFX);
        CCRepeatForever actionRepeatForever = CCRepeatForever.action(actionSeq);
        effectSprite.runAction(actionRepeatForever);
        
        
        return super.performFarmAction(farmAction);
    }
    
    @Override
    public void performFarmActionFinished()
    {
        effectSprite.setVisible(false);
        effectSprite.stopAllActions();
        
        super.performFarmActionFinished();

        // After the action the farmer returns to Idle, or leaves to sleep when over the idle
        // limit; the count was reset on entering ActionPerforming.
        if (idleCount > FarmerIdleCount)
        {
            changeState(FarmerState.Farmer_SleepLeaving);
        }
        else
        {
            changeState(FarmerState.Farmer_Idle);
        }
    }
    
    public FarmerData data()
    {
        FarmerData fdata = new FarmerData();
        fdata.currentPosIndex = _currentPosIndex;
        fdata.infoKey = _infoKey;
        fdata.isOwned = _isOwned;
        
        // Only ActionPerforming (5) is saved as itself; every other state, including the moving
        // and sleep states, is saved as Idle.
        switch (_state)
        {
            case 5: // ActionPerforming
            {
                fdata.state = _state;
                break;
            }
            default:
            {
                // Other states are saved as Idle
                fdata.state = FarmerState.Farmer_Idle.ordinal();
                break;
            }
        }

        return fdata;
    }
}
