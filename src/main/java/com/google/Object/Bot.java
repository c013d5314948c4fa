package com.google.Object;

import com.google.HelloKittysGarden.G;
import com.google.Object.Manager.PlayerProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.utils.PlistParser;
import org.cocos2d.utils.javolution.MathLib;

/**
 * A menu item that owns a frame-animated sprite and walks between farm slots along
 * delegate-supplied paths. The delegate supplies positions, paths, z order and farm actions.
 */
public class Bot extends CCMenuItem
{
    // Bot Position Index
    public static final int BotPosIndex_None = -1;
    
    // Crop Distance
    public static final int Crop_Distance_X = 70;
    public static final int Crop_Distance_Y = 35;
    
    // Delegate
    public interface BotDelegate
    {
        void botChangeState(Object sender, int newState, int oldState);
        CGPoint botGetPosition(Object sender, int positionIndex);
        Farm.FarmAction requiredFarmAction(Object sender);
        boolean botPerformFarmAction(Object sender, Farm.FarmAction farmAction);
        int botGetNextTargetIndex(Object sender);
        ArrayList<Integer> botGetPath(Object sender, int targetIndex);
        void botReorderZAtZOrder(Object sender, int zOrder);
        void botReorderZAtIndex(Object sender, int positionIndex);
    }
    /**
     * This must be set before any movement, z-order or farm-action call, because those dereference
     * it without a null check.
     */
    BotDelegate _delegate = null;
    
    public enum BotType
    {
        BotType_Unknown,
        BotType_Farmer,
    };
    BotType _botType;
    
    // Walking Direction
    public enum WalkDirection
    {
        Dir_UpRight,
        Dir_UpLeft,
        Dir_DownRight,
        Dir_DownLeft,
    }
    WalkDirection _direction;

    // Current Position Index
    int _currentPosIndex = BotPosIndex_None;
    
    // The target position index
    int _targetPosIndex = BotPosIndex_None;
    
    // Info key and ownership
    String _infoKey;
    public boolean _isOwned;

    // Animation
    CCSprite _spriteBot;
    HashMap<String, CCAnimation> _animationDict;
    
    // State 
    int _state;
    
    // Moving speed 
    float _movingSpeed;
    
    // Path
    ArrayList<Integer> _pathQueue;    

    public Bot(String infoKey)
    {
        this(infoKey, null, null);
    }
    
    /**
     * target and selector go to CCMenuItem and are used when the item is activated. The
     * one-argument constructor passes null for both.
     */
    public Bot(String infoKey, Object target, String selector)
    {
        super(target, selector);
        
        _infoKey = infoKey;
        _isOwned = false;
        
        // Load animation
        _spriteBot = CCSprite.sprite(loadAnimation(infoKey));
        _spriteBot.setPosition(0, 0);
        this.addChild(_spriteBot);
        
        // Init state
        _state = 0;
        
        // Init moving Speed
        _movingSpeed = 10;
        
        // Init Path Queue
        _pathQueue = new ArrayList<Integer>();
    }

    /**
     * Registers the frames, builds _animationDict from <infoKey>_anim.plist and returns the first
     * frame of whichever animation the HashMap iterates first. That order is unspecified, so any
     * animation may supply the starting frame. It returns null when the plist holds no animations.
     */
    public CCSpriteFrame loadAnimation(String infoKey)
    {
        CCSpriteFrame returnFrame = null;
        
        // Load animation data information
        String filename = "image/farmslot/farmer/"+infoKey+".plist";
        // Frames must be in the shared cache before spriteFrameByName looks them up below.
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(filename);
        
        // Load animation sprite sheet
        CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("image/farmslot/farmer/"+infoKey+".png");
        addChild(spriteSheet);        
        
        // Create Dictionary
        _animationDict = new HashMap<String, CCAnimation>();        
        
        // Parse the information from .plist
        String animationConfig = String.format("image/farmslot/farmer/%s_anim.plist", infoKey);
        HashMap<String, Object> animationDataDict = PlistParser.parse(animationConfig);
        
        // Parse all animations
        Set<String> keys = animationDataDict.keySet();
        for (String animeName : keys) 
        {
            HashMap<String, Object> animeInfo = (HashMap<String, Object>)animationDataDict.get(animeName);
            
            // Read animation data
            float delayTime = Float.valueOf(animeInfo.get("delay").toString());
            ArrayList<String> animeFrameNames = (ArrayList<String>)animeInfo.get("frameName");
            ArrayList<CCSpriteFrame> animeFrames = new ArrayList<CCSpriteFrame>();
            for (String frameName : animeFrameNames) 
            {
                animeFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(frameName + ".png"));
            }
            CCAnimation anime = CCAnimation.animation(null, delayTime, animeFrames);
            
            // Store animation
            _animationDict.put(animeName, anime);
            
            // Set the return result
            if (returnFrame == null)
            {
                // An animation with an empty frameName list would make get(0) throw here.
                returnFrame = animeFrames.get(0);
            }
        }
        
        return returnFrame;
    }
    
    /**
     * After this, _pathQueue and _animationDict are null, so moving or playing an animation
     * requires a new Bot.
     */
    @Override
    public void onExit() 
    {
       // Release resources
       _delegate = null;
       
       _infoKey = null;
       
       if (_animationDict != null)
       {
           if (!_animationDict.isEmpty())
           {
               _animationDict.clear();
           }
           _animationDict = null;
       }
       
       if (_pathQueue != null)
       {
           if (!_pathQueue.isEmpty())
           {
               _pathQueue.clear();
           }
           _pathQueue = null;
       }
       
       super.onExit();
    }
    
    public boolean changeState(int newState)
    {
        return true;
    }
    
    /**
     * Movement and timers run on this node while frame animations run on _spriteBot, so both must
     * be paused and resumed together.
     */
    public void pause()
    {
        CCActionManager.sharedManager().pause(this);
        CCActionManager.sharedManager().pause(_spriteBot);     
    }
    
    public void resume()
    {
        CCActionManager.sharedManager().resume(this);
        CCActionManager.sharedManager().resume(_spriteBot);
    }
    
    /* Set the bot's position from its current position index */
    public void refreshBotCurrentPosition()
    {
        if (_currentPosIndex != BotPosIndex_None)
        {
            // Update the position to the delegate pointed position 
            this.setPosition(_delegate.botGetPosition(this, _currentPosIndex));        
        }
    }

    /* Play animation */
    public void playAnimation(String animeName, boolean isLoop)
    {
        // Stop the current animation
        _spriteBot.stopAllActions();
        
        // Get corresponding animation
        CCAnimate animate = CCAnimate.action(_animationDict.get(animeName), false);
        
        // CCCallFunc finds callbacks by method name, so "playAnimationFinished", "standFinished",
        // "refreshZ", "moveAlongPath" and the like must stay public no-argument methods with these
        // exact names, or the callback breaks.
        if (isLoop)
        {
            // Does play forever
            _spriteBot.runAction(CCRepeatForever.action(animate));
        }
        else
        {
            // Did finished callback
            CCCallFunc callback = CCCallFunc.action(this, "playAnimationFinished");
            CCSequence actions = CCSequence.actions(animate, callback);
            
            _spriteBot.runAction(actions);
        }
    }
    
    /* Do nothing, could be overwrited by sub classes */
    public void playAnimationFinished()
    {
        
    }

    /* Do nothing, could be overwrited by sub classes */
    public void displayFinished()
    {
        
    }
    
    /* Do nothing, could be overwrited by sub classes */
    public void displayMoveFinished()
    {
        
    }
    
    public void stand(float delay)
    {
        // This only stops actions on this node. The sprite's frame animation keeps playing.
        this.stopAllActions();
        
        // Did finished callback
        CCDelayTime pause = CCDelayTime.action(delay);
        CCCallFunc callback = CCCallFunc.action(this, "standFinished");
        CCSequence actions = CCSequence.actions(pause, callback);
        this.runAction(actions);
    }
    
    /* Do nothing, could be overwrited by sub classes */
    public void standFinished()
    {
        
    }
    
    // Refresh Z-Order
    public void refreshZ()
    {
        // While a step is in progress, order by the target slot. Otherwise order by the slot the
        // bot stands on.
        if (_targetPosIndex == BotPosIndex_None)
        {
            _delegate.botReorderZAtIndex(this, _currentPosIndex);
        }
        else
        {
            _delegate.botReorderZAtIndex(this, _targetPosIndex);
        }
    }

    /* Refresh Z-Order for display */
    public void refreshZDisplay()
    {
        // Get the farm size
        int farmSize = PlayerProfile.sharedProfile().currentFarm.farmSize;
        
        // Calculate the beginning position of the z
        int beginZ = (farmSize - 1) * 2 + 2;
        
        // Calculate the position difference
        int posDiffZ = (int)(-2.0f * this.getPosition().y / Crop_Distance_Y);
        
        _delegate.botReorderZAtZOrder(this, beginZ + posDiffZ);
    }
    
    /* Move bot to teh specified slot (by index) */
    public void moveToSlotIndex(int positionIndex)
    {
        // Clean the old path
        _pathQueue.clear();
        
        // Get the path
        ArrayList<Integer> path = _delegate.botGetPath(this, positionIndex);
        // The delegate must return a non-null list, since addAll(null) throws
        // NullPointerException.
        _pathQueue.addAll(path);
        
        // Start moving along the path
        moveAlongPath();
    }
    
    /* Move bot along a path */
    public void moveAlongPath()
    {
        // If the path was empty from the start, _targetPosIndex keeps its previous value, and
        // moveFinished copies that (possibly BotPosIndex_None) into _currentPosIndex.
        if (_pathQueue.isEmpty())
        {
            // Path finished
            moveFinished();
        }
        else
        {
            // Get the target and start moving
            int targetIndex = _pathQueue.get(0);
            // _targetPosIndex must be set before the move is scheduled, because the half-way
            // refreshZ reads it.
            _targetPosIndex = targetIndex;
            
            moveToDestination(_delegate.botGetPosition(this, targetIndex));
            
            // Remove the move infor
            _pathQueue.remove(0);            
        }
    }
    
    public void moveDisplay()
    {
        displayMoveFinished();
    }    

    /* Make the bot move to a destination */
    public void moveToDestination(CGPoint dest)
    {
        this.stopAllActions();
        
        // An x equal to the current x counts as moving left. Sprite frames are shown unflipped for
        // leftward motion.
        if (dest.x > this.getPosition().x)
        {
            // Moving right, flip the sprite
            _spriteBot.setFlipX(true);
        }
        else
        {
            // Moving left, no flip
            _spriteBot.setFlipX(false);
        }
        
        // Walking Direction
        if (dest.x > this.getPosition().x)
        {
            // Down Right/Up Right
            if (dest.y > this.getPosition().y)
            {
                // Up Right
                _direction = WalkDirection.Dir_UpRight;
            }
            else
            {
                // Down Right
                _direction = WalkDirection.Dir_DownRight;
            }
        }
        else
        {
            // Up Left/Down Left
            if (dest.y > this.getPosition().y)
            {
                // Up Left
                _direction = WalkDirection.Dir_UpLeft;
            }
            else
            {
                // Down Left
                _direction = WalkDirection.Dir_DownLeft;
            }
        }
        
        float xDis = MathLib.abs(this.getPosition().x - dest.x);
        float yDis = MathLib.abs(this.getPosition().y - dest.y);
        // Duration is straight-line distance over _movingSpeed, in seconds. A 70 by 35 step takes
        // sqrt(4900 + 1225) / 10, about 7.8 s. It is measured before dest.y gets its scale offset,
        // so the offset does not lengthen the move.
        float moveTime = (float) MathLib.sqrt(xDis*xDis + yDis*yDis) / _movingSpeed;
        
        // Offset the destination by the vertical scale
        dest.y += 40*(G._scaleY - 1);
        
        // Calculate the time to reorder z
        CCDelayTime actionHalfMove = CCDelayTime.action(moveTime/2);
        CCCallFunc actionHalfCallback = CCCallFunc.action(this, "refreshZ");
        CCSequence actionHalfSeq = CCSequence.actions(actionHalfMove, actionHalfCallback);
        
        // Create the move action
        CCMoveTo actionMove = CCMoveTo.action(moveTime, dest);
        CCCallFunc actionCallback = CCCallFunc.action(this, "moveAlongPath");
        CCSequence actionSeq = CCSequence.actions(actionMove, actionCallback);
       
        // The spawn runs both sequences in parallel. Halfway through the step refreshZ reorders by
        // _targetPosIndex, and at the end moveAlongPath starts the next step.
        CCSpawn action = CCSpawn.actions(actionHalfSeq, actionSeq);
        this.runAction(action);
    }

    /* Teleport to the specified position, for display only */
    public void teleportToDisplayDestination(CGPoint dest)
    {
        // Reset all the activities
        this.stopAllActions();
        
        // Make the bot move into the farmland and moves to the specified
        // target
        if (dest.x > this.getPosition().x)
        {
            // Moving right, flip the sprite
            _spriteBot.setFlipX(true);
        }
        else
        {
            // Moving left, no flip
            _spriteBot.setFlipX(false);
        }

        // Walking Direction
        if (dest.x > this.getPosition().x)
        {
            // Down Right/Up Right
            if (dest.y > this.getPosition().y)
            {
                // Up Right
                _direction = WalkDirection.Dir_UpRight;
            }
            else
            {
                // Down Right
                _direction = WalkDirection.Dir_DownRight;
            }
        }
        else
        {
            // Up Left/Down Left
            if (dest.y > this.getPosition().y)
            {
                // Up Left
                _direction = WalkDirection.Dir_UpLeft;
            }
            else
            {
                // Down Left
                _direction = WalkDirection.Dir_DownLeft;
            }
        }

        // Create the move action                                             
        CCMoveTo actionMove = CCMoveTo.action(0, dest);
        CCCallFunc actionRefreshZCallback = CCCallFunc.action(this, "refreshZDisplay");
        CCCallFunc actionCallback = CCCallFunc.action(this, "moveDisplay");
        // A zero-length CCMoveTo jumps immediately. The z order is refreshed before moveDisplay so
        // the bot is already layered correctly when displayMoveFinished runs.
        CCSequence action = CCSequence.actions(actionMove, actionRefreshZCallback, actionCallback);
        
        this.runAction(action);
    }

    /* Move to the specified position, for display only */
    public void moveToDisplayDestination(CGPoint dest)
    {
        this.stopAllActions();
        
        // Make the bot move into the farmland and moves to the specified
        // target
        if (dest.x > this.getPosition().x)
        {
            // Moving right, flip the sprite
            _spriteBot.setFlipX(true);
        }
        else
        {
            // Moving left, no flip
            _spriteBot.setFlipX(false);
        }

        // Walking Direction
        if (dest.x > this.getPosition().x)
        {
            // Down Right/Up Right
            if (dest.y > this.getPosition().y)
            {
                // Up Right
                _direction = WalkDirection.Dir_UpRight;
            }
            else
            {
                // Down Right
                _direction = WalkDirection.Dir_DownRight;
            }
        }
        else
        {
            // Up Left/Down Left
            if (dest.y > this.getPosition().y)
            {
                // Up Left
                _direction = WalkDirection.Dir_UpLeft;
            }
            else
            {
                // Down Left
                _direction = WalkDirection.Dir_DownLeft;
            }
        }

        float xDis = MathLib.abs(this.getPosition().x - dest.x);
        float yDis = MathLib.abs(this.getPosition().y - dest.y);
        float moveTime = (float) MathLib.sqrt(xDis * xDis + yDis * yDis) / _movingSpeed;

        // Calculate the time to reorder z
        CCDelayTime actionZRefreshRate = CCDelayTime.action(0.2f);
        CCCallFunc actionZRefreshCallback = CCCallFunc.action(this, "refreshZDisplay");
        CCSequence actionZRefreshSeq = CCSequence.actions(actionZRefreshRate, actionZRefreshCallback);
        CCRepeatForever actionZRefreshLoop = CCRepeatForever.action(actionZRefreshSeq);
        
        // Create the move action                                             
        CCMoveTo actionMove = CCMoveTo.action(moveTime, dest);
        CCCallFunc actionCallback = CCCallFunc.action(this, "moveDisplay");
        // The z order is refreshed before and after the move. The 0.2 s loop started below keeps
        // running after arrival until the next stopAllActions on this node.
        CCSequence actionSeq = CCSequence.actions(actionZRefreshCallback, actionMove, actionZRefreshCallback, actionCallback);
       
        // Update z again and again
        this.runAction(actionZRefreshLoop);
        
        // Move to the destination
        this.runAction(actionSeq);
    }    
    
    /* Could be overwritten by subclasses */
    public void moveFinished()
    {
        // Update Current Position
        _currentPosIndex = _targetPosIndex;
        // Reset the target to BotPosIndex_None
        _targetPosIndex = BotPosIndex_None;
    }

    /* 
     * Check whether any farm action is required, if so, the function will make the
     * bot perform the required action and return its result. If no required action is
     * detected, return false
     */
    public boolean performRequiredAction()
    {
        boolean success = true;
        Farm.FarmAction requiredAction = _delegate.requiredFarmAction(this);
       
        // Farm_NoAction is reported as false, the same as a refused action.
        if (requiredAction != Farm.FarmAction.Farm_NoAction)
        {
            success = performFarmAction(requiredAction); 
        }
        else
        {
            success = false;
        }
        
        return success;
    }
    
    /* Let the bot perform action and change its own state */
    public boolean performFarmAction(Farm.FarmAction action)
    {
        boolean success = true;
        
        // Remove all previous activities
        stopAllActions();
        
        if (_delegate.botPerformFarmAction(this, action))
        {
            float delay = 0;
            
            switch (action) 
            {
                case Farm_Fertilize:
                    // Get the fertilizing time
                    delay = PlayerProfile.sharedProfile().fertilizingTime;
                    break;

                case Farm_Water:
                    // Get the watering time
                    delay = PlayerProfile.sharedProfile().wateringTime;
                    break;
                    
                case Farm_Harvest:
                    // Get the harvesting time
                    delay = PlayerProfile.sharedProfile().harvestingTime;
                    break;
                    
                case Farm_Seed:
                    // Get the seeding time
                    delay = PlayerProfile.sharedProfile().seedingTime;
                    break;
                    
                // Other actions get a 0 delay, so the finish callback still runs on the next
                // update.
                default:
                    break;
            }
            
            CCDelayTime actionDelay = CCDelayTime.action(delay);
            CCCallFunc actionCallback = CCCallFunc.action(this, "performFarmActionFinished");
            CCSequence actionSeq = CCSequence.actions(actionDelay, actionCallback);
            this.runAction(actionSeq);
        }
        else
        {
            // Failed
            success = false;
        }
    
        return success;
    }
    
    public void performFarmActionFinished()
    {
        
    }
    
    @Override
    public CGRect rect() 
    {
        return super.rect();
    }

    @Override
    public void selected() 
    {
        super.selected();
    }

    @Override
    public void unselected() 
    {
        super.unselected();
    }
    
    @Override
    public void activate() 
    {
        super.activate();
    }

    public void deselect() 
    {
        this.unselected();
    }    
    
    @Override
    public void setIsEnabled(boolean enabled) 
    {
        super.setIsEnabled(enabled);
        
        // Disabling always clears the selected look as well.
        if (!enabled)
        {
            deselect();
        }
    }    
}
