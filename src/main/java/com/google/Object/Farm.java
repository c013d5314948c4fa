/*
 * Builds one farm as a touch layer: a diamond of FarmSlot nodes addressed by a square grid index,
 * plus farmer bots that walk that grid. loadFarm reads slots, farmers and the pending action queue
 * from GameState for the current farm, and saveFarm writes them back. A tap on a slot runs the
 * current farm action or stores it, queuing the slot's index in slotQueue; popNextRequest hands
 * queued indexes to free farmers, moving them to processingQueue until botChangeState reports the
 * work done. As bot delegate it supplies positions, random neighbour moves and greedy paths over
 * that grid, and as popup delegate it disables and pauses the farm while popups show.
 */
package com.google.Object;

import android.util.Log;
import android.view.MotionEvent;

import com.google.Control.UIMenu;
import com.google.HelloKittysGarden.G;
import com.google.Layer.FarmLand;
import com.google.Layer.Popup.ConfirmationPopup;
import com.google.Object.Manager.GameState;
import com.google.Object.Manager.PlayerProfile;
import com.google.Object.Manager.PopupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.javolution.MathLib;

public class Farm extends UIMenu implements  PopupManager.PopupManagerDelegate, FarmSlot.FarmSlotDelegate, Bot.BotDelegate, ConfirmationPopup.ConfirmationPopupDelegate
{
	public enum FarmType
	{
		FarmType_All,
		FarmType_Decor
	}
	
	public enum FarmAction
	{
		Farm_NoAction,
		Farm_Fertilize,
		Farm_Water,
		Farm_Harvest,
		Farm_Market,
		Farm_Seed,
		Farm_Decor,
		Farm_Potion,
		Farm_Edit,
		Farm_Delete,
		Farm_Move,
		Farm_Menu,
		Farm_TransferCoin,
		Farm_PurchaseSun,
		Farm_TurkeyTrap,
		Farm_SnowflakeCatcher,
		Farm_StrawmanBread,
	}
	/**
	 * Spacing of the layout grid; only even columns get a slot, so slots in one row are 280 apart
	 * and neighbouring rows are offset by 140 horizontally and 70 vertically.
	 */
	public static final int Crop_Distance_X = 140;
	public static final int Crop_Distance_Y = 70;
	FarmType farmType = FarmType.FarmType_All;
	
	FarmLand farmLand;
	/**
	 * Number of slots per grid side; the farm holds farmSize * farmSize slots.
	 */
	int farmSize;
	
	/**
	 * After loadSlot this list is sorted by slotIndex, and the bot callbacks look slots up with
	 * slotList.get(slotIndex).
	 */
	ArrayList<FarmSlot> slotList;
	ArrayList<FarmSlot> plantingSlots;		//Perfect farm bonus
	
	ArrayList<Farmer> farmerList;
	/**
	 * Slot indexes with a stored action still waiting for a farmer, served front first.
	 */
	ArrayList<Integer> slotQueue;
	/**
	 * Slot indexes already handed to a farmer; an index leaves here when the farmer finishes or
	 * the stored action is cancelled.
	 */
	ArrayList<Integer> processingQueue;
	
	ProductInfo.FarmInfo farmInfo;
	
	//Farm slot with a suspended stored farm action
	FarmSlot suspendedSlot;
	
	/**
	 * Decor slot currently selected for editing; delete and rotate only act on this slot.
	 */
	FarmSlot editingSlot;
	
	/**
	 * farmLand must be set before loadFarm, since slot creation passes it to every FarmSlot.
	 */
	public static Farm farm(FarmLand _farmLand)
	{
		Farm instance = new Farm();
		instance.setFarmLand(_farmLand);
		instance.loadFarm();
		return instance;
	}
	
	/**
	 * Drops every reference and list and unregisters from the touch dispatcher before the node
	 * leaves the scene.
	 */
	@Override
	public void onExit()
	{
		farmLand=null;
		suspendedSlot=null;
		
		editingSlot=null;
		
		if(slotList!=null)
		{
			if(!slotList.isEmpty())
				slotList.clear();
			slotList=null;
		}
			
		
		if(plantingSlots!=null)
		{
			if(!plantingSlots.isEmpty())
				plantingSlots.clear();
			plantingSlots=null;
		}
		
		if(farmerList!=null)
		{
			if(!farmerList.isEmpty())
				farmerList.clear();
			farmerList=null;
		}
		
		if(slotQueue!=null)
		{
			if(!slotQueue.isEmpty())
				slotQueue.clear();
			slotQueue=null;
		}
		
		if(processingQueue!=null)
		{
			if(!processingQueue.isEmpty())
				processingQueue.clear();
			processingQueue=null;
		}
		
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}
	
	/**
	 * Registers as a targeted touch delegate at priority 0 without swallowing touches, so other
	 * handlers still receive them.
	 */
	@Override
	public void registerWithTouchDispatcher()
	{
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
	}
	
	/**
	 * Persists slot data, the active time, farmer data and the action queue, all keyed by the
	 * current farm's key.
	 */
	public void saveFarm()
	{
		//save all the farm slots under the current farm
		ArrayList<FarmSlot.FarmSlotData> saveFarmSlots = new ArrayList<FarmSlot.FarmSlotData>();
		for(FarmSlot slot : slotList)
		{
			saveFarmSlots.add(slot.data());
		}
		GameState.sharedGameState().saveFarmData(saveFarmSlots, farmInfo.key);
		
		//Save the farm active time every time a farm is saved
		long currentActiveTime = System.currentTimeMillis();
		GameState.sharedGameState().farmActiveTimeDict.put(farmInfo.key, currentActiveTime);
		
		//Save the same farmer data under every farm
		ArrayList<Farmer.FarmerData> saveFarmerSlots = new ArrayList<Farmer.FarmerData>();
		if(farmerList!=null)
		{
			for(Farmer farmer : farmerList)
			{
				saveFarmerSlots.add(farmer.data());
			}
		}
		
		if(FarmerMarket.sharedMarket().farmProductList!=null)
		{
			for(ProductInfo.FarmInfo fInfo : FarmerMarket.sharedMarket().farmProductList )
			{
				// The same farmer list is stored under the key of every farm listed by the market,
				// so all farms share one set of farmers.
				GameState.sharedGameState().farmerDict.put(fInfo.key, saveFarmerSlots);
			}
		}
		
		//Save the pending and processing slot queue as well
		ArrayList<Integer> saveActionQueue = new ArrayList<Integer>(processingQueue);
		// Processing entries go first and pending entries after, so on reload loadSlotQueue puts
		// unfinished work back at the head of slotQueue.
		saveActionQueue.addAll(slotQueue);
		
		GameState.sharedGameState().saveFarmActionQueue( saveActionQueue, farmInfo.key );
	}

	/**
	 * farmInfo must be assigned before the load steps, because each of them reads farmInfo.key.
	 */
	public void loadFarm()
	{
		Log.d("DBG", "Farm add popupmanager delegate");
		PopupManager.sharedManager().addDelegate(this);
		this.farmInfo = PlayerProfile.sharedProfile().currentFarm;
		this.loadSlot();
		this.loadFarmers();
		this.loadSlotQueue();
	}
	
	/**
	 * Rebuilds all slots from saved data or as empty slots and resets the selection state.
	 */
	public void loadSlot()
	{
		this.farmSize = PlayerProfile.sharedProfile().currentFarm.farmSize;
		
		if(slotList!=null)
		{
			slotList.clear();
			slotList=null;
		}
			
		slotList = new ArrayList<FarmSlot>( farmSize * farmSize );
		
		if(plantingSlots!=null)
		{
			plantingSlots.clear();
			plantingSlots=null;
		}
			
		plantingSlots = new ArrayList<FarmSlot>();
		
		suspendedSlot=null;
		editingSlot=null;
		
		ArrayList<FarmSlot.FarmSlotData> savedSlots = GameState.sharedGameState().loadFarmData(farmInfo.key);
		if(savedSlots!=null)
		{
			// Saved entries are ordered by position index so the n-th created slot takes the n-th
			// entry; the saved list must hold one entry per slot.
			Collections.sort(savedSlots, new Comparator<FarmSlot.FarmSlotData> (){

				@Override
				public int compare(FarmSlot.FarmSlotData lhs, FarmSlot.FarmSlotData rhs) {
					return lhs.comparePositionIndex( rhs );
				}
				
			});
		}
		
		//slots are laid out as a diamond; only the even columns of each row hold a slot
		int slotCount = 0;
		// The diamond has 2*farmSize-1 rows; for farmSize 3 that is 5 rows.
		int r = farmSize*2-2+1;
		
		for(int i=0; i<r; i++)
		{
			int c=0;
			// Row widths grow as 1, 3, 5 to the middle row and shrink again; with farmSize 3 the
			// widths are 1, 3, 5, 3, 1, giving 1+2+3+2+1 = 9 slots.
			if(i<farmSize)
			{
				c = 2*i+1;
			}
			else
			{
				c = (r-i)*2 -1;
			}
			
			int j=0;
			while( j < c )
			{
				if(j%2!=0)
				{
					j+=1;
					continue;
				}
					
				// x centres the row on 0 and y puts row 0 highest; with farmSize 3, row 1 gives
				// slots at x -140 and 140, y 70.
				int x = (j-c/2)*Crop_Distance_X;
				int y = ( farmSize - 1 - i)*Crop_Distance_Y;
				
				FarmSlot crop;
				if(savedSlots!=null && !savedSlots.isEmpty())
					crop = FarmSlot.slot(savedSlots.get( slotList.size() ), farmLand, this, this, "cropTapped");
				else
					crop = FarmSlot.slot(null, farmLand, this, this, "cropTapped");
				
				// slotIndex below turns each diamond cell into a row-major grid index where
				// neighbours differ by 1 or farmSize; for farmSize 3, rows 0 to 4 get indexes {2},
				// {1,5}, {0,4,8}, {3,7}, {6}, covering 0 to 8 once each.
				crop.delegate = this;
				
				//storing slotIndex to make farmer able to traverse easily
				crop.slotIndex = MathLib.abs(i-farmSize+1)*(i<farmSize?1:farmSize) + (j/2)*(farmSize+1);
				crop.positionIndex=slotCount;
				
				crop.setPosition(G._getX(x),G._getY(y));
				
				slotList.add(crop);
				// Z order is twice the row, so lower rows draw over higher ones and bots can slot
				// in between at odd values.
				addChild(crop,2*i);
				
				slotCount++;
				j+=1;
			}
		}
	
		//sort the slot list by slot index
		Collections.sort(slotList, new Comparator<FarmSlot> (){

			@Override
			public int compare(FarmSlot lhs, FarmSlot rhs) {
				return lhs.compareSlotIndex(rhs);
			}
			
		});
	}

	/**
	 * Rebuilds the farmers from saved data, or creates the two default farmers when none are
	 * saved.
	 */
	public void loadFarmers()
	{
		if(farmerList!=null)
		{
			farmerList.clear();
			farmerList= null;
		}
		
		farmerList = new ArrayList<Farmer>();
		
		ArrayList<Farmer.FarmerData> farmerArray = GameState.sharedGameState().loadFarmerData(farmInfo.key);
		// The default farmers are also marked owned here; the loop below then calls buyFarmer
		// again for every owned farmer.
		if(farmerArray==null || farmerArray!=null && farmerArray.isEmpty() )	//no farmer data found: spawn 2 default farmers instead
		{
			createNewFarmer( (ProductInfo.FarmerInfo) FarmerMarket.sharedMarket().getProductInfo("fm0003") );
			createNewFarmer( (ProductInfo.FarmerInfo) FarmerMarket.sharedMarket().getProductInfo("fm0002") );
			buyFarmer( FarmerMarket.sharedMarket().getProductInfo("fm0003") );
			buyFarmer( FarmerMarket.sharedMarket().getProductInfo("fm0002") );
		}
		else
		{
			for(Farmer.FarmerData data : farmerArray)
			{
				createNewFarmer(data);
			}
		}
		
		for(Farmer farmer : farmerList)
		{
			farmer.refreshZ();
			
			if(farmer._isOwned)
			{
				buyFarmer( farmer );
			}
		}
	}
	
	/**
	 * The saved queue becomes the pending queue; processingQueue starts empty because saveFarm
	 * merged it into the saved queue.
	 */
	public void loadSlotQueue()
	{
		if(slotQueue!=null)
		{
			slotQueue=null;
		}
		
		slotQueue = GameState.sharedGameState().loadFarmActionQueue(farmInfo.key);
		if(slotQueue==null)
			slotQueue = new ArrayList<Integer>();
		
		processingQueue = new ArrayList<Integer>();
	}

	//Unload the farm slots currently displayed when changing to another farm
	public void unloadFarm()
	{
		// Stops receiving popup callbacks and unloads each slot; the lists themselves are kept.
		PopupManager.sharedManager().removeDelegate(this);
		
		for(FarmSlot slot : slotList)
			slot.unloadSlot();
	}	
	
	/**
	 * Each overload adds the farmer at z 20, above every slot row up to row 9, and republishes the
	 * whole farmer list to the player profile.
	 */
	public void createNewFarmer()
	{
		ProductInfo.FarmerInfo farmerInfo = (ProductInfo.FarmerInfo) FarmerMarket.sharedMarket().getProductInfo("fm0001");
		Farmer farmer = Farmer.createFarmer(farmerInfo, this, 0, this, "farmerTouch");
		
		this.addChild(farmer, 20);
		this.farmerList.add(farmer);
		
		//register every existing farmer to current farm
		PlayerProfile.sharedProfile().setCurrentFarmers(farmerList);
	}
	
	public void createNewFarmer(Farmer.FarmerData data)
	{
		Farmer farmer = Farmer.createFarmer(data, this, 0, this, "farmerTouch");
		
		this.addChild(farmer, 20);
		this.farmerList.add(farmer);
		
		//register every existing farmer to current farm
		PlayerProfile.sharedProfile().setCurrentFarmers(farmerList);
	}
	
	public void createNewFarmer(ProductInfo.FarmerInfo info)
	{
		Farmer farmer = Farmer.createFarmer(info, this, 0, this, "farmerTouch");
		
		this.addChild(farmer, 20);
		this.farmerList.add(farmer);
		
		//register every existing farmer to current farm
		PlayerProfile.sharedProfile().setCurrentFarmers(farmerList);
	}

	/**
	 * Clears every slot selection and the suspended slot; decor indicators stay on while a move is
	 * in progress.
	 */
	public void deselectAllSlot()
	{
		for(FarmSlot slot : slotList)
		{
			slot.deselect();
		}
		suspendedSlot=null;
		
		if(farmLand.currentAction()!=FarmAction.Farm_Move)
		{
			for(FarmSlot slot : slotList)
				slot.stopIndicateDecor();
		}
	}
	
	/**
	 * Every slot shows its decor indicator relative to the slot being moved.
	 */
	public void startMoveFarmSlot(FarmSlot slot)
	{
		for(FarmSlot farmSlot : slotList)
			farmSlot.startIndicateDecor(slot);
	}
	
	public void endMoveFarmSlot()
	{
		for(FarmSlot slot : slotList)
			slot.stopIndicateDecor();
	}
	
	//show the base mark image of each slot for decor and move actions
	public void updateCurrentFarmAction(FarmAction action)
	{
		// Base marks show only in decor and move modes; every other action hides them.
		boolean isShow = false;
		switch (action)
		{
		case Farm_Decor:
			isShow = true;
			break;
		case Farm_Move:
			isShow = true;
			break;
		default:
			break;
		}
		
		for(FarmSlot slot : slotList)
		{
			slot.baseMarkImage.setVisible(isShow);
		}
	}
	
	/**
	 * Hands the front of slotQueue to each farmer in an idle or sleep-related state, one request
	 * per farmer per call, moving the index to processingQueue; returns as soon as the queue is
	 * empty.
	 */
	public void popNextRequest()
	{
		if(farmerList!=null)
		for(Farmer farmer : farmerList)
		{
			if(slotQueue.isEmpty())
				return;
			
			int currentState = farmer._state;
				
			//farmer states that can take a new request
			if(	currentState == Farmer.FarmerState.Farmer_Idle.ordinal() ||
				currentState == Farmer.FarmerState.Farmer_IdleMoving.ordinal() ||
				currentState == Farmer.FarmerState.Farmer_SleepMoving.ordinal() ||
				currentState == Farmer.FarmerState.Farmer_SleepLeavingPath.ordinal() ||
				currentState == Farmer.FarmerState.Farmer_SleepLeaving.ordinal() ||
				currentState == Farmer.FarmerState.Farmer_Sleep.ordinal())
			{
				int actionRequired = slotQueue.get(0);
				farmer.performAction(actionRequired);
				
				processingQueue.add(actionRequired);
				slotQueue.remove(0);
			}
		}
	}
	
	public void farmerTouch(Object _farmer)
	{
	}
	
	/**
	 * Marks a farmer owned and puts it in its standing idle animation.
	 */
	public void buyFarmer(Farmer inputFarmer)
	{
		inputFarmer.playAnimation("idle",true);
		inputFarmer._isOwned = true;
		
		inputFarmer.stand(0);
	}
	
	/**
	 * Buys the first farmer whose product key matches; no match leaves the farmers unchanged.
	 */
	public void buyFarmer(ProductInfo _info)
	{
		for(Farmer farmer : farmerList)
		{
			if(farmer.info.key.equals(_info.key))
			{
				buyFarmer(farmer);		
				return;
			}
		}
	}
	
	/**
	 * A first tap runs the current farm action on the slot; if that is not processed the slot
	 * becomes suspendedSlot. Tapping the suspended slot again either requests the slot's required
	 * action or cancels its stored action. Slots left with a seed, water, fertilize or harvest
	 * stored action are queued once for a farmer.
	 */
	public void cropTapped(Object _crop)
	{
		FarmSlot tappedSlot = (FarmSlot) _crop;
		boolean tapProcessed=false;
		boolean popRequest=false;
		
		Log.d("cropTapped","cropTapped");
		
		//Resume suspended stored farm action
		if(tappedSlot==suspendedSlot)
		{
			Log.d("cropTapped","cropTapped suspended slot - A");
			// With nothing stored, the second tap asks farmLand to switch to the action this slot
			// needs and performs it only if the switch is accepted.
			if(tappedSlot.storedAction==FarmAction.Farm_NoAction)
			{
				Log.d("cropTapped","cropTapped FarmAction.Farm_NoAction - B");
				FarmAction actionRequired = tappedSlot.actionRequired();
				if(this.farmLand.request(actionRequired))
				{
					Log.d("cropTapped","cropTapped FarmAction.Farm_NoAction, action required - C");
					tapProcessed=tappedSlot.performFarmAction(actionRequired);
				}
				else
				{
					Log.d("cropTapped","cropTapped FarmAction.Farm_NoAction, NO action required - D");
				}
			}
			else // if Stored Action is not FarmAction.Farm_NoAction
			{
				Log.d("cropTapped","cropTapped NOT FarmAction.Farm_NoAction - E");
				// A stored action is cancelled on the second tap, and the slot is dropped from
				// both queues so no farmer still walks to it.
				tappedSlot.cancelStoredFarmAction();
		
				//Remove the pending action from the queues as well
				slotQueue.remove( Integer.valueOf(tappedSlot.slotIndex) );
				// Integer.valueOf selects remove(Object), deleting the slot index by value;
				// passing the int would remove by list position.
				processingQueue.remove( Integer.valueOf(tappedSlot.slotIndex) );

				popRequest=true;
			}
		}
		else
		{
			Log.d("cropTapped","cropTapped NOT suspended slot - F");
			//Deselect editing slot first
			FarmSlot deselectedSlot = editingSlot;
			// Tapping the slot being edited only deselects it; any other slot also gets the
			// current action.
			if(editingSlot!=null)
			{
				Log.d("cropTapped","cropTapped NOT suspended slot, editing slot NOT null - G");
				editingSlot.deselect();
				editingSlot=null;
			}
			
			if(deselectedSlot!=tappedSlot)
			{
				Log.d("cropTapped","cropTapped NOT suspended slot, editing slot NOT null - H");
				tapProcessed=tappedSlot.performFarmAction(farmLand.currentAction());
		
				// Only one slot stays suspended, so the previous one is deselected.
				if(suspendedSlot!=null && suspendedSlot!=tappedSlot)
				{
					Log.d("cropTapped","cropTapped NOT suspended slot, editing slot NOT null - I");
					suspendedSlot.deselect();
				}
			}
			
			Log.d("cropTapped","cropTapped NOT suspended slot, editing slot NOT null - J");
		}
		
		// An unprocessed tap keeps the slot suspended so the next tap on it takes the resume or
		// cancel path.
		if(!tapProcessed)
		{
			suspendedSlot = tappedSlot;
		}
		else
		{
			suspendedSlot=null;
		}
		
		//Add into slot queue if need to do something
		if(tappedSlot.storedAction!=FarmAction.Farm_NoAction
				&& !slotQueue.contains(tappedSlot.slotIndex)
				&& !processingQueue.contains(tappedSlot.slotIndex) )
		{
			Log.d("cropTapped","cropTapped - K");
			// Only the four farmer-work actions are queued, and the contains checks keep an index
			// from being queued twice.
			if( farmLand.currentAction()==FarmAction.Farm_Seed	||
					farmLand.currentAction()==FarmAction.Farm_Water ||
					farmLand.currentAction()==FarmAction.Farm_Fertilize ||
					farmLand.currentAction()==FarmAction.Farm_Harvest	)
			{
				Log.d("cropTapped","cropTapped - L");
				slotQueue.add(tappedSlot.slotIndex);
				popRequest=true;
			}
		}
		
		if(popRequest==true)
		{
			// Dispatch is serialized on the farm, since popNextRequest also runs from popup and
			// bot callbacks.
			synchronized(this)
			{
				popNextRequest();
			}
		}
	}
	
	/**
	 * Tracks planted slots once each; the bonus is granted when the count reaches the total slot
	 * count, e.g. the 9th planted slot on a 3-wide farm.
	 */
	public void plantFarmSlot(Object _sender)
	{
		if(!plantingSlots.contains(_sender))
		{
			plantingSlots.add((FarmSlot)_sender);
			
			if(plantingSlots.size()==slotList.size())
				PlayerProfile.sharedProfile().obtainBonus(PlayerProfile.BonusIndex.Bonus_PlantAllSlot);
		}
	}
	
	/**
	 * Harvesting removes the slot, so replanting later counts toward the bonus again.
	 */
	public void harvestFarmSlot(Object _sender)
	{
		plantingSlots.remove(_sender);
	}

	public void placedDecor(Object _sender)
	{
		//Farm will force perform default action (no action) instead
		farmLand.request( FarmAction.Farm_NoAction);
	}

	/**
	 * Only one slot is edited at a time; the previous one is deselected first.
	 */
	public void editFarmSlot(Object _sender)
	{
		{
			if(editingSlot!=null)
			{
				editingSlot.deselect();
			}
			editingSlot = (FarmSlot)_sender;
		}
	}
	
	public void editFarmSlotCancel(Object _sender)
	{
	}
	
	
	public void moveFarmSlot(Object _sender)
	{
		farmLand.moveDecorSlot((FarmSlot)_sender);
	}
	
	public void moveFarmSlotEnd() {
		farmLand.moveDecorEnded();
	}
	/**
	 * Asks for confirmation only when the slot is the one being edited; the answer comes back
	 * through confirmationPopup.
	 */
	public void deleteFarmSlot(Object _sender)
	{
		if(editingSlot==_sender)
		{
			HashMap<String, Object> attrDict=new HashMap<String, Object> ();
			attrDict.put("ConfirmType", "DeleteDecor");
    		
			ConfirmationPopup confirmationPopup = (ConfirmationPopup) PopupManager.sharedManager().showPopup("Confirmation", attrDict);
			
			if(confirmationPopup!=null)
				confirmationPopup.confirmationDelegate = this;
		}
	}
	
	/**
	 * Rotating finishes the edit of that slot.
	 */
	public void rotateFarmSlot(Object _sender) {
		if(editingSlot.equals(_sender))
			editingSlot=null;
	}
	
	/**
	 * On confirm, the decor goes back to the player's stored decor, the edited slot is cleared and
	 * a warning popup is shown; otherwise the confirmation just closes.
	 */
	public void confirmationPopup(Object _sender, boolean _selected)
	{
		if(_selected)
		{
			PlayerProfile.sharedProfile().removeDecor((ProductInfo.DecorInfo)editingSlot.productInfo);
			editingSlot.performFarmAction(FarmAction.Farm_Delete);
			
			HashMap<String, Object> attrDict=new HashMap<String, Object> ();
			attrDict.put("WarningText", "DecorStored");
			PopupManager.sharedManager().showPopup("Warning", attrDict);
		}
		else
		{
			PopupManager.sharedManager().hidePopup("Confirmation");
		}
	}
	
	//deselect the highlighted slots when the touch is not handled by the menu
	public boolean ccTouchesBegan(MotionEvent event)
	{
		boolean ret=true;
		if(!super.ccTouchesBegan(event))
		{
			// let the menu do their job first
			deselectAllSlot();
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * slotList is null before loadSlot and after onExit, so the base images are only moved when
	 * slots exist.
	 */
	public void setPosition(CGPoint pos)
	{
		super.setPosition(pos);
		
		if(slotList!=null)
		{
			for(FarmSlot slot : slotList)
				slot.updateBaseImagePosition( getPosition());	
		}
	}

	/**
	 * Enabling or disabling also clears all selections and propagates the flag to every slot and
	 * farmer.
	 */
	public void setEnable(boolean flag)
	{
		super.setEnable(flag);
		
		deselectAllSlot();
		
		if(slotList!=null)
		{
			for(FarmSlot slot : slotList)
				slot.setIsEnabled(flag);
		}
		
		if(farmerList!=null)
		{
			for(Farmer farmer : farmerList)
			{
				farmer.setIsEnabled(flag);
			}
		}
	}

	/**
	 * Net effect is farmLand = _farmLand, including null.
	 */
	public void setFarmLand(FarmLand _farmLand)
	{
		if(farmLand!=null)
			farmLand=null;
			
		if(_farmLand!=null)
			farmLand = _farmLand;
	}

	/**
	 * Returns 1 when this farm is lower on screen, e.g. y 100 against y 200, and -1 when higher,
	 * so an ascending sort puts higher farms first.
	 */
	public int compareYPosition(Farm otherFarm)
	{
		int ret;
		if (getPosition().y==otherFarm.getPosition().y)
		{
			ret = 0;
		}
		else
			ret = (this.getPosition().y< otherFarm.getPosition().y )?1:-1;
		
		return ret;
	}
	
	/**
	 * Every popup disables the farm, but only the listed popups also pause slots and farmers.
	 */
	public void popupManagerStartShow(Object _sender, String _key)
	{
		setEnable(false);		//disable the farm to avoid touches while a popup shows
		
		if( 	_key.equals("TitleScreen") 		||
				_key.equals("FeaturePage") 		||
				_key.equals("Menu")				||
				_key.equals("Menu_Quest")			||
				_key.equals("DayEnd")			||
				_key.equals("CurrencyTransfer")	||
				_key.equals("InAppPurchase")				||

				_key.equals("Warning")			||
				_key.equals("Confirmation")		||
				_key.equals("WarningLarge")		||
				_key.equals("WarningTiny")		||
				_key.equals("WarningFaremrInfo")	||
				_key.equals("ToolTips")			||
				_key.equals("FeaturedApp")		||
				_key.equals("FlurryVideo")		||
				_key.equals("Quest")			||
				_key.equals("Tutorial") )
		{
			if(slotList!=null)
			{
				for(FarmSlot slot : slotList)
					slot.pause();
			}
			
			if(farmerList!=null)
			{
				for(Farmer farmer : farmerList)
					farmer.pause();
			}
			
		}
	}
	
	public void popupManagerFinishShow(Object _sender, String _key)
	{
	}
	
	public void popupManagerStartHide(Object _sender, String _key)
	{
	}
	
	/**
	 * Work resumes only after the last active popup hides; queued requests are then dispatched.
	 */
	public void popupManagerFinishHide(Object _sender, String _key)	// end hide
	{
		if( ((PopupManager)_sender).numberOfActivePopup()==0)
		{
			setEnable(true);

			if(slotList!=null)
			{
				for(FarmSlot slot : slotList)
					slot.resume();
			}

			if(farmerList!=null)
			{
				for(Farmer farmer : farmerList)
					farmer.resume();
			}
			
			popNextRequest();
		}
	}

	/**
	 * Farmer bots entering state 2 free a farmer, which then gets the next queued request; leaving
	 * the action-performing state also completes that slot's processing entry.
	 */
	public void botChangeState(Object sender, int nextState, int prevState)
	{
		Bot bot = (Bot)sender;
		
		if( bot._botType==Bot.BotType.BotType_Farmer )
		{
			switch (nextState)
			{
				case 2:
					if( prevState == Farmer.FarmerState.Farmer_ActionPerforming.ordinal() )
					{
						//the farmer finished the stored action on this slot
						processingQueue.remove( Integer.valueOf(bot._currentPosIndex) );
					}
					popNextRequest();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Indexes past the end fall back to slot 0.
	 */
	public CGPoint botGetPosition(Object sender, int slotIndex)
	{
		CGPoint pos;
		
		if(slotIndex>=slotList.size())
			pos = slotList.get(0).getPosition();
		else
			pos = slotList.get(slotIndex).getPosition();
		
		// The returned point is raised 50 above the slot.
		pos.y+=50;		//lift the bot above the slot
		return pos;
	}
	
	//pick a random neighbouring slot; -1 when another bot occupies or targets it
	public int botGetNextTargetIndex(Object sender)
	{
		// Directions 0 to 3 are top, right, left and down; a direction that would leave the grid
		// is redrawn.
		int nextSlotIndex=Bot.BotPosIndex_None;
		Bot bot = (Bot)sender;
		
		boolean isValid=false;
		while(!isValid)
		{
			isValid=true;
			
			switch(MathLib.random(0,3))
			{
				case 0: // top
					// Grid edges, for farmSize 3 and index 2: top fails since 2 < 3, right fails
					// since 3 % 3 == 0, left gives 1 and down gives 5.
					if(bot._currentPosIndex>=farmSize)
						nextSlotIndex = bot._currentPosIndex-farmSize;
					else
						isValid=false;
					break;
				case 1:	//right
					if((bot._currentPosIndex+1)%farmSize!=0)
						nextSlotIndex = bot._currentPosIndex+1;
					else
						isValid=false;
					break;
				case 2://left
					if(bot._currentPosIndex %farmSize!=0)
						nextSlotIndex = bot._currentPosIndex-1;
					else
						isValid=false;
					break;
				case 3: //down
					if(bot._currentPosIndex+farmSize<farmSize*farmSize)
						nextSlotIndex = bot._currentPosIndex+farmSize;
					else
						isValid=false;
					break;
			}
		}
			
		ArrayList<?> checkArray =null;
		
		switch(bot._botType)
		{
			case BotType_Farmer:
				checkArray = farmerList;
				break;
		}
		
		// Any farmer standing on or heading to the chosen slot cancels the move and returns
		// BotPosIndex_None.
		for(Object botObj : checkArray)
		{
			Bot checkBot = (Bot)botObj;
			if( checkBot._currentPosIndex == nextSlotIndex || checkBot._targetPosIndex == nextSlotIndex )
			{
				nextSlotIndex = Bot.BotPosIndex_None;
				break;
			}
		}
		
		return nextSlotIndex;
	}
	
	//Greedy path: step to the neighbouring slot closest to the target
	public ArrayList<Integer> botGetPath(Object sender,  int targetSlotIndex)
	{
		// Each step moves to the grid neighbour whose slot is nearest the target on screen, until
		// the target is reached.
		ArrayList<Integer> pathFinding = new ArrayList<Integer>();
		
		Bot bot = (Bot)sender;
		
		int startIndex = bot._currentPosIndex; 
		// A bot already at the target gets a one-element path holding its own index; otherwise the
		// start index is not included.
		if(startIndex==targetSlotIndex)	
		{
			pathFinding.add(startIndex);
		}
		else
		{
			int lastIndex = startIndex;
			while( lastIndex != targetSlotIndex )
			{
				// Entries are top, right, left and down, with -1 for a neighbour outside the grid.
				int matches[] = {-1,-1,-1,-1};
		
				if(lastIndex>=farmSize)
					matches[0] = lastIndex-farmSize;
				if((lastIndex+1)%farmSize!=0)
					matches[1] = lastIndex+1;
				if(lastIndex %farmSize!=0)
					matches[2]  = lastIndex-1;
				if(lastIndex+farmSize<farmSize*farmSize)
					matches[3] = lastIndex+farmSize;
				
				int lowestProbIndex=-1;
		
				float lowestProbScore=-1;
				CGPoint destCap = slotList.get(targetSlotIndex).getPosition();
		
				for(int j=0;j<matches.length;j++)
				{
		 			 if(matches[j]>-1)
					 {
						CGPoint checkingTile = slotList.get(matches[j]).getPosition();
		 				
		 			float curProbScore =(float)MathLib.sqrt( (destCap.x-checkingTile.x)*(destCap.x-checkingTile.x) +
		 			(destCap.y-checkingTile.y)*(destCap.y-checkingTile.y) );
		 			
		 			 	 // The strict comparison keeps the earlier neighbour on ties, so top beats
		 			 	 // right, right beats left, left beats down.
		 			 	 if(lowestProbScore<0 || curProbScore<lowestProbScore)
		 			 	 {
		 					 lowestProbScore=curProbScore;
		 					 lowestProbIndex=matches[j];
		 			 	 }
		 			 }
		 		 }
		 		
		 		lastIndex = lowestProbIndex;
		 		pathFinding.add(lowestProbIndex);
			 	
			 }
			
		}
	
		return pathFinding;
	}

	/**
	 * The bot gets one above the slot's z; a slot in row 3 has z 6, so the bot draws at 7, above
	 * that row and below row 4 at 8.
	 */
	public void botReorderZAtIndex(Object sender, int slotIndex)
	{
		int newZ = slotList.get(slotIndex).getZOrder()+1;
		this.reorderChild((CCNode)sender, newZ);
	}

	public void botReorderZAtZOrder(Object sender, int inputZOrder)
	{
		this.reorderChild((CCNode)sender, inputZOrder);
	}

	/**
	 * A farmer bot runs the stored action of the slot it stands on; the result tells whether
	 * anything was done.
	 */
	public boolean botPerformFarmAction(Object sender, FarmAction currentActionType)
	{
		boolean isInteracted=false;
		Bot bot = (Bot)sender;
		FarmSlot slot = slotList.get(bot._currentPosIndex);
		
		switch(bot._botType)
		{
			case BotType_Farmer:
				isInteracted = slot.performStoredAction();
				break;
			
		}
		
		return isInteracted;
	}

	/**
	 * Reports what the slot under the bot currently needs.
	 */
	public FarmAction requiredFarmAction(Object sender)
	{
		Bot bot = (Bot)sender;
		FarmSlot slot = slotList.get(bot._currentPosIndex);
		return slot.actionRequired();
	}

}
