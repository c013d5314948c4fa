/*
 * Runs the cocos2d game inside an Android activity and connects it to Muneris for purchases, ads,
 * takeovers, messages and events. onCreate starts the SDK, sizes the GL view to the 960x640 design
 * aspect ratio, fills G's window size, scale factors and silent flag, lays a bottom-aligned banner
 * layout over the view and starts the loading scene. The lifecycle callbacks forward to Muneris
 * and pause or resume the director and SoundEngine. isMuteSound carries the engine's own mute
 * state from onPause to the resume paths. Purchase results go to IAPManager, while loadStart and
 * loadFinish drive a progress dialog and toast through mLoadingHandler, and mBackDelegate lets a
 * scene take over the back key.
 */
package com.google.HelloKittysGarden;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.Layer.LoadingLayer;
import com.google.Object.Manager.GameState;
import com.google.Object.Manager.IAPManager;
import com.google.Object.Manager.PlayerProfile;
import com.lorrario.google.helloKittyGarden.R;

import java.util.HashMap;
import java.util.List;

import muneris.android.core.Constants;
import muneris.android.core.Muneris;
import muneris.android.core.banner.BannerSize;
import muneris.android.core.exception.MunerisException;
import muneris.android.core.messages.CreditsMessage;
import muneris.android.core.messages.MessageType;
import muneris.android.core.messages.TextMessage;
import muneris.android.core.plugin.Listeners.AdListener;
import muneris.android.core.plugin.Listeners.OffersListener;
import muneris.android.core.plugin.Listeners.TakeoverListener;
import muneris.android.iap.PurchaseCallback;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;

public class GameActivity extends Activity implements PurchaseCallback, TakeoverListener,OffersListener, AdListener {
    /**
     * Static handler whose handleMessage is empty, so any message sent to it is dropped.
     */
    @SuppressLint("HandlerLeak") 
    static public Handler mHandler = new Handler() {  
        public void handleMessage(Message msg) {  
        }  
    };
    /**
     * The GL view is the activity's content, the director's render target and the view whose
     * system bars are dimmed.
     */
    private CCGLSurfaceView mGLSurfaceView;
    
    
    /**
     * Set only by the final branch of onBackPressed, so onStop ends the process after a back-press
     * exit and not after an ordinary stop.
     */
    boolean stopApplication = false;
    /**
     * Holds the engine's mute state from before onPause muted it, so onResume and
     * onWindowFocusChanged unmute only if the engine was not already muted.
     */
    boolean isMuteSound = false;
    /**
     * Overlay that holds at most one banner at a time, filled by onBannerLoaded.
     */
    RelativeLayout bannerLayout = null;
    
	private BackDelegate mBackDelegate;	
	
	public static GameActivity sharedActivity()
	{
		// Valid only while CCDirector.theApp is this activity; any other activity there makes the
		// cast throw ClassCastException.
		return (GameActivity)CCDirector.theApp;
	}
	
	public void registerBackDelegate(BackDelegate d) {
		// A single delegate slot: a new registration replaces the old one, and passing null simply
		// clears it.
		unregisterDelegate();
		mBackDelegate = d;
	}
	public void unregisterDelegate() {
		if ( mBackDelegate != null ) mBackDelegate = null;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	// Window features must be requested before any content view is set, so this comes before
    	// both super.onCreate and setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE); 
    	
    	Muneris.setLogLevel(Constants.LogLevel.Trace);
    	
    	Muneris.onCreate(this);
    	Muneris.addCallback(this);
    	// Registers this activity with NotificationCenter for "IAP_LOAD_STOP", naming loadFinish
    	// as the method to run.
    	NotificationCenter.defaultCenter().addObserver(this, "loadFinish", "IAP_LOAD_STOP", null);
    	Muneris.setLogLevel(Constants.LogLevel.Trace);

    	
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// create mGLSurfaceView
		mGLSurfaceView = new CCGLSurfaceView(this);

		// Setup screen size before GL initialization
		CCDirector.sharedDirector().setScreenSize(G.DEFAULT_W, G.DEFAULT_H);

		// Adding mGLSurfaceView for this Activity
		CCDirector.sharedDirector().getActivity().setContentView(mGLSurfaceView, createLayoutParams());

		// Determine scaling factor for mGLSurfaceView
		InitParam();
		
		// Added with addContentView after the GL view so the banner is drawn on top of the game,
		// pinned to the bottom edge.
		bannerLayout = new RelativeLayout(this);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		bannerLayout.setGravity(Gravity.BOTTOM);
		CCDirector.sharedDirector().getActivity().addContentView(bannerLayout, params);
		
		
		// dim the system bars on API level 11 and above, re-dimming them after they reappear
		if (Build.VERSION.SDK_INT >= 11) {
			
			mGLSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			mGLSurfaceView.setOnSystemUiVisibilityChangeListener(
				    new View.OnSystemUiVisibilityChangeListener() {
				        @Override
				        public void onSystemUiVisibilityChange(int visibility) {
				            // A visibility of 0 means no system UI flags are set, so the bars have
				            // come back; after 2000 ms they are dimmed again.
				            if(visibility == 0) {
				                Runnable rehideRunnable = new Runnable() {
				                    public void run() {
				                    	// Setting VISIBLE before LOW_PROFILE sets the flag again
				                    	// from a cleared state instead of leaving it unchanged.
				                    	mGLSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				                    	mGLSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
				                    }
				                };
				                new Handler().postDelayed(rehideRunnable, 2000);
				            }
				        }
				    });
		}
		
		
		
		// Director setting
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		// landscape orientation
		CCDirector.sharedDirector().setDeviceOrientation(2);
		// A frame interval of 1/60 s asks the director for 60 frames per second.
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60);
		CCDirector.sharedDirector().setDisplayFPS(false);
		

	
		// The loading scene runs only after InitParam, so the nodes it builds scale with the
		// factors G now holds.
		CCDirector.sharedDirector().runWithScene(LoadingLayer.scene());
		
		 // Text and credit messages that arrive are delivered to onMessagesReceived.
		 Muneris.checkMessages(this, MessageType.Text, MessageType.Credits);
    	  

    }

    @Override
    public void onStart() {
    	super.onStart();
    	Muneris.onStart(this);
    }

    /**
     * Example: a 1920x1080 display gives _scaleX = 1920/960 = 2.0 and _scaleY = 1080/640 = 1.6875,
     * the factors that G._getX, G._getY and G.setScale use.
     */
    private void InitParam() {
		Display display = getWindowManager().getDefaultDisplay();
		G.WIN_W = display.getWidth();
		G.WIN_H = display.getHeight();
		G._scaleX = G.WIN_W / G.DEFAULT_W;
		G._scaleY = G.WIN_H / G.DEFAULT_H;

		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		
		// Vibrate mode counts as silent. The flag is read only here, so G.playSound and
		// G.playEffect keep the value from creation even if the ringer mode changes later.
		G.mbSilentMode = (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
		
		if ( G.mbSilentMode )Log.d("DBG", "Silent Mode");
		else Log.d("DBG", "UnSilent Mode");
    }
    
    
    

    /**
     * LOAD_START and LOAD_FINISH are the only msg.what values that mLoadingHandler acts on; any
     * other value just closes the dialog.
     */
    public final int LOAD_START = 0;
    
    
     
    public final int LOAD_FINISH = 1;
    
    /**
     * Non-null while a loading dialog exists. onBackPressed checks it first so that back closes
     * the dialog.
     */
    public Dialog mLoadingDlg = null;
    
    /** 
     * Dismisses the loading dialog and handles each type of loading message.
     */
    public Handler mLoadingHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            
            // Every message first closes any open loading dialog, so LOAD_FINISH both ends the
            // spinner and shows its toast. The dialog is removed, not only dismissed, so the next
            // LOAD_START builds a new one in onCreateDialog and mLoadingDlg holds it again.
            if(mLoadingDlg != null) {                
                mLoadingDlg.dismiss();
                removeDialog(0);
                mLoadingDlg = null;
            }
            
            switch(msg.what) {

                
                case LOAD_START:
                    
                    // Because the old dialog was removed, showDialog(0) calls onCreateDialog
                    // again, which sets mLoadingDlg.
                    showDialog(0);
                    
                    break;
      
                
                case LOAD_FINISH:
                    // msg.obj must be non-null: loadFinish and onBackPressed both pass a String.
                    Toast.makeText(GameActivity.this, msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    break;

            }
        }        
    };
    
    
    /**
     * The id is ignored and every dialog is a cancelable progress spinner. Assigning mLoadingDlg
     * here is what lets the handler close the dialog later.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Untitled cancelable progress dialog
        mLoadingDlg = ProgressDialog.show(GameActivity.this, null, null);
                       
        mLoadingDlg.setCancelable(true);
        return mLoadingDlg;
    }
    
    
    /**
     * The argument is unused. The request goes through mLoadingHandler so the dialog is created on
     * the handler's thread, whatever thread calls this.
     */
    public void loadStart(Object obj) {
    	
        
        mLoadingHandler.sendEmptyMessage(LOAD_START);
        
        
    }
    /**
     * obj must be non-null. Only a value equal to Boolean true gives "Purchase Success!"; anything
     * else, such as false or a String, gives "Purchase Fail!".
     */
    public void loadFinish(Object obj) {
    	String para = "";
    	
    	if ( obj.equals(true) ) {
   		 para = "Purchase Success!";
   	 }
   	 else {
   		 para = "Purchase Fail!";
   	 }
    	
        mLoadingHandler.sendMessage(mLoadingHandler.obtainMessage(LOAD_FINISH, para));
    }
  
    //////////////////////////////////////////////////////////
    // Life cycle functions
    @Override
    public void onPause() {
    	Muneris.onPause(this);
        super.onPause();
        // Any exception from saving is swallowed, so the director and sound are still paused.
        try { GameState.sharedGameState().saveGameData(); } catch(Exception e) {}
        
        CCDirector.sharedDirector().pause();
        	
        	
        	// Captured before muting: if the user had already muted the engine, the resume paths
        	// must leave it muted.
        	isMuteSound = SoundEngine.sharedEngine().isMute();
        	
        	if ( !isMuteSound ) {
	        	SoundEngine.sharedEngine().mute();
	        }
        	
        	
        	SoundEngine.sharedEngine().pauseSound();
        
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	Muneris.onResume(this);
    	// Without window focus, for example under a lock screen, resuming waits for
    	// onWindowFocusChanged(true), which runs the same resume steps.
    	if ( hasWindowFocus() ) {
	        	
		        CCDirector.sharedDirector().onResume();
		        
		        
		        if ( !isMuteSound ) {
		        	SoundEngine.sharedEngine().unmute();
		        }
		        SoundEngine.sharedEngine().resumeSound();
		        
    	}
    	
    	   Muneris.checkMessages(this, MessageType.Text, MessageType.Credits);
    }
    
    @Override
    protected void onStop() {
      Muneris.onStop(this);	
    	// After a back-press exit the process ends here, before super.onStop runs.
    	if ( stopApplication ) System.exit(0);
    	super.onStop();
    }
    
    @Override
    public void onDestroy() {
    	try {    		    
    		
    		// An exception from ending the director is ignored so that Muneris.onDestroy and
    		// super.onDestroy still run.
    		CCDirector.sharedDirector().end();
    		
    	}catch(Exception e) {    		
    	}
    	Runtime.getRuntime().gc();
    	Muneris.onDestroy(this);
    	
        super.onDestroy();
    }

    //////////////////////////////////////////////////////////
    // Helper's helper
    private android.view.WindowManager.LayoutParams createLayoutParams() {
        DisplayMetrics pDisplayMetrics = new DisplayMetrics();
        CCDirector.sharedDirector().getActivity().getWindowManager().getDefaultDisplay().getMetrics(pDisplayMetrics);

        // Fits the 1.5 design ratio inside the screen. Example: 1920x1080 (1.78) keeps height 1080
        // and gets width 1620. 1024x768 (1.33) keeps width 1024 and gets height round(682.67) =
        // 683. The view is then centered.
        float realRatio = (float)pDisplayMetrics.widthPixels/(float)pDisplayMetrics.heightPixels;
        int width, height;
        if (realRatio < G.DEFAULT_W / G.DEFAULT_H) {
            width = pDisplayMetrics.widthPixels;
            height = Math.round(width / (G.DEFAULT_W / G.DEFAULT_H));
        } else {
            height = pDisplayMetrics.heightPixels;
            width = Math.round(height * (G.DEFAULT_W / G.DEFAULT_H));
        }

        android.view.WindowManager.LayoutParams pLayoutParams = new android.view.WindowManager.LayoutParams(width, height);
        pLayoutParams.gravity = Gravity.CENTER;
        return pLayoutParams;
    }
    
    //******************//
    //muneris callbacks//
    //***************//
    
    
    
    @Override
    public void onRestart() {
    	super.onRestart();
    	 Muneris.onRestart(this);
   }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        Muneris.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onBackPressed(){
    	// Priority order: an open loading dialog first, then a registered scene delegate, and only
    	// then the default back action that finishes the activity.
    	if ( mLoadingDlg != null ) {
    		// Closes the dialog through mLoadingHandler and shows a failure toast; IAPManager is not notified.
    		mLoadingHandler.sendMessage(mLoadingHandler.obtainMessage(LOAD_FINISH, "Purchase Failed!"));
    	}
    	else if ( mBackDelegate != null ) mBackDelegate.onBackPress();
    	else {
	    	// Tells onStop to end the process once the activity stops.
	    	stopApplication = true;
	    	super.onBackPressed();
    	}
    }
    
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

      // Gaining focus resumes the director and sound with the same mute rule as onResume; losing
      // focus only logs.
      if (hasFocus) {
        /* Resume The activity here */
    	  CCDirector.sharedDirector().resume();
		  if ( !isMuteSound ) {
	        	SoundEngine.sharedEngine().unmute();
	        }
		  SoundEngine.sharedEngine().resumeSound();
    	  Log.d("ppf", "on ppf has focus");
    	} else {
    		  Log.d("ppf", "on ppf lost focus");
    	}
      super.onWindowFocusChanged(hasFocus);
    }
    
    
    //////////////////////////////////////////////////////////
    // IAP Callback Functions
    @Override
    public void onPurchaseCancel(String sku) {
    	// A cancelled purchase is reported to IAPManager the same way as a failed one.
    	IAPManager.sharedManager().failedTransaction();
    }

    @Override
    public void onPurchaseComplete(String sku) {
    	Log.d("DBG", String.format("GameActivity onPurchaseComplete: %s", sku));
    	IAPManager.sharedManager().completeTransaction(sku);
    }

    @Override
    public void onPurchaseFail(String sku, MunerisException comm) {
    	Log.d("DBG", String.format("GameActivity onPurchaseFail: %s", sku));
    	Log.d("DBG", String.format("EXception: %s", comm.getMessage()));
    	
    	IAPManager.sharedManager().failedTransaction();
    }
    
    
    //////////////////////////////////////////////////////////
    // Ad Callback Functions
    
	@Override
	public void didFailedToLoadTakeover() {
		Log.d("DBG", "Takeover failed to load");
	}

	@Override
	public void didFinishedLoadingTakeover() {
		Log.d("DBG", "Takeover finished loading");
	}

	@Override
	public void onDismissTakeover() {
		Log.d("DBG", "Takeover dismiss");
	}

	@Override
	public boolean shouldShowTakeover() {
		Log.d("DBG", "Takeover should show");
		return true;
	}

	@Override
	public void onMessagesFailed(MunerisException e) {
		Log.d("muneris", "on messages failed");
		
	}

	@Override
	public void onMessagesReceived(List<muneris.android.core.messages.Message> messages) {
		Log.d("muneris", "on messages received");
		
		for(muneris.android.core.messages.Message msg: messages) 
		{
	        switch(msg.getType()) { 
	            case Text:
	                TextMessage textMessage = (TextMessage)msg; 
	                Toast.makeText(this, "Message: " + textMessage.getText(), 
	                    Toast.LENGTH_LONG).show(); 
	                break;
	                
	            case Credits:			            
	            	
	            	CreditsMessage m = (CreditsMessage) msg;
	                                
	                // Credits are added to the player's coins before the toast is shown; the same
	                // count fills the format string from R.string.FlurryAlertMessage.
	                PlayerProfile.sharedProfile().earnCoin(m.getCredits());
	                
	                Log.d("muneris", String.format("credits: %s", m.getCredits()  ));
	                
	                String msgBody = String.format(getString(R.string.FlurryAlertMessage), m.getCredits()  );
	            	Toast.makeText(this, msgBody,  Toast.LENGTH_LONG).show();
	            	 
	            	break;
	        }
		}
	}
	
	
	
	
	//ADs JAVA codes
		private int numTitleScreenIsShown = 0;
		
		public void showFeaturedApp() {
			Log.d("DBG", "Show Featured App");
			
			// The takeover is requested on every call; the counter below does not decide whether
			// it is shown.
			Muneris.loadTakeover("featured" ,this, this);
			
			
			// The counter counts 1, 2, 3, 4, 5 and then resets to 0, so it stays in the range 0 to
			// 5.
			if ( getNumTitleScreenIsShown() >= 5)
			{
				resetNumTitleScreenIsShown();
			}
			else
			{
				incrementNumTitleScreenIsShown();
			}
			
		}

		
			
		public void logEvent(String evnt, String key, String val) {
			// Sends a single key/value pair as the parameters of the named event.
			HashMap<String,String> m =  new HashMap<String,String>();
			m.put(key, val);
			Muneris.logEvent(evnt, m);
		}
	
		public void loadBannerAd() {
			Muneris.loadAd(BannerSize.Size320x50, "ads", this, this);
			
			Log.d("muneris", "loadad");
		}
		
		public void incrementNumTitleScreenIsShown(){
			this.numTitleScreenIsShown++;
		}
		
		public void resetNumTitleScreenIsShown(){
			this.numTitleScreenIsShown = 0;
		}
		
		public int getNumTitleScreenIsShown(){
			return this.numTitleScreenIsShown;
		}
		
		//implement adlistener
		@Override
		public void onBannerClosed(View banner) {
			Log.d("muneris", "onBannerClosed");
		}

		@Override
		public void onBannerFailed(String reason) {
			Log.d("muneris", "onBannerFailed");
		}

		@Override
		public void onBannerLoaded(View banner) {
			
			Log.d("muneris", "onbannerloaded");
			
			// Skips a null banner and one that already has a parent, because addView throws
			// IllegalStateException for a child that already has a parent.
			if ( banner == null || banner.getParent() != null ) return;
			
			bannerLayout.removeAllViews();
			bannerLayout.addView(banner);
			
			// remove the banner again after five seconds
			Handler adHandler = new Handler();
			// The timer clears whatever the layout holds when it fires, so a banner loaded within
			// these 5000 ms is also removed at that time.
			adHandler.postDelayed(new Runnable() {
	     		   @Override
	     		    public void run() {
	     		       bannerLayout.removeAllViews();
	     		   }
			}, 5000);
		}
	    
    
    
    
    //////////////////////////////////////////////////////////
    // Muneris Everything Functions
	public void showURL(String url) {
    		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    		startActivity(i);
    }

	public interface BackDelegate {
		public void onBackPress( );
	}
	
	public void showPrivacyPolicy() {
    	showURLInWebview("http://publisher.example/mobile/PrivacyPolicy.php");
	}	
    
	
	/**
	 * Returns true only when the popup is posted. flurryEventLevelUp2 is set for any unrated
	 * player, even when the interval check below keeps the popup hidden.
	 */
	public boolean showCustomerRatingPopup() {
		GameState _state = GameState.sharedGameState();

				if ( !_state.ratingIsRated ) {
					_state.flurryEventLevelUp2 = true;
				
					long currentActiveTime = System.currentTimeMillis();
					// show again only after the minimum interval since the last popup
					if ( currentActiveTime - _state.ratingLastPopupTime > 8640000L ) {
						// AlertDialog must be built and shown on the UI thread, so the popup is
						// posted there and the method returns without waiting for it.
						runOnUiThread(new Runnable() { 
				            public void run() { 
				        	    displayRatingAlertPopup();
				        	   }} );
						return true;
					}
				}
		return false;
	}
	
	public void displayRatingAlertPopup() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        
        alertDialogBuilder.setTitle(getString(R.string.RatingTitle));        
        // set dialog message
        alertDialogBuilder.setMessage(getString(R.string.RatingDesc));
        alertDialogBuilder.setCancelable(true);
        
        // Rating marks the player as rated and opens the store page for this package, so the popup
        // will not be offered again.
        alertDialogBuilder.setPositiveButton(getString(R.string.RatingOK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {		
				
				GameState.sharedGameState().ratingIsRated = true;
		        String appPackageName = GameActivity.sharedActivity().getPackageName();
		        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
		        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
		        					  Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		        startActivity(marketIntent);
			}});
        // Choosing "never" also sets ratingIsRated, so later calls to showCustomerRatingPopup
        // return false.
        alertDialogBuilder.setNegativeButton(getString(R.string.RatingNever), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				GameState.sharedGameState().ratingIsRated = true;
			}});
        alertDialogBuilder.setNeutralButton(getString(R.string.RatingNotYet), new DialogInterface.OnClickListener() {
			// "Not yet" stores the current time, so the popup stays hidden until the interval has
			// passed again. Cancelling the dialog records nothing, so the next call may show it at
			// once.
			public void onClick(DialogInterface dialog, int id) {
				GameState _state = GameState.sharedGameState();
				_state.ratingLastPopupTime = System.currentTimeMillis();
				_state.ratingIsRated = false;
			}});
                 
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
	}
	
	public void showCustomerSupport() {
		Muneris.showCustomerSupport(this);
	}
	
	public void showURLInWebview(String url)
	{
		// The URL reaches WebViewActivity as the EXTRA_URL extra.
		Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
		intent.putExtra(WebViewActivity.EXTRA_URL, url);
		startActivity(intent);
	}

	public void relaunchApp(){

		//relaunch app
	    Intent i = getBaseContext().getPackageManager()
	             .getLaunchIntentForPackage( getBaseContext().getPackageName() );
	    // CLEAR_TOP removes the activities above an existing instance of the launch activity
	    // before it is shown.
	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
	}
	
	
	
	
	
}
