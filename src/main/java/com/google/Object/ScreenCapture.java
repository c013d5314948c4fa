/*
 * Runs a screen-capture handshake as a per-frame state machine on one shared node. captureScreen
 * only arms it. The scheduled tick then tells each registered delegate to start, waits one more
 * frame, tells each delegate to finish, and goes back to idle. Each delegate is kept at most once,
 * in the order it was added.
 */
package com.google.Object;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

public class ScreenCapture extends CCNode{

	static ScreenCapture mInstance = null;
	
	ArrayList<ScreenCaptureDelegate> delegateSet;
	
	public interface ScreenCaptureDelegate {
		 void startCaptureScreen();
		 void finishCaptureScreen();
	};
	
	public enum CaptureState {
		CaptureState_Idle,
		CaptureState_StartCapture,
		CaptureState_Capturing,
		CaptureState_FinishCapture
	};
	
	CaptureState state;
	
	public static ScreenCapture sharedCapture() {
		if(mInstance == null)
			mInstance = new ScreenCapture();
		return mInstance;
	}
	public ScreenCapture() {
		delegateSet = new ArrayList<ScreenCapture.ScreenCaptureDelegate>();
		state = CaptureState.CaptureState_Idle;
		// Registers tick to run every frame; without it, a state set by captureScreen would never
		// advance.
		schedule("tick");
	}
	public void tick(float dt) {

		// Example: after captureScreen, frame 1 calls startCaptureScreen, frame 2 only moves to
		// FinishCapture, and frame 3 calls finishCaptureScreen, so finish follows start by two
		// frames. A captureScreen call in mid-cycle restarts at StartCapture.
		switch (state) {
		case CaptureState_StartCapture:
			// Callbacks must not add or remove delegates here, since changing the ArrayList during
			// a for-each throws ConcurrentModificationException.
			for (ScreenCaptureDelegate del: delegateSet) {
				del.startCaptureScreen();
			}
			state = CaptureState.CaptureState_Capturing;
			break;
		case CaptureState_Capturing:
			state = CaptureState.CaptureState_FinishCapture;
			break;
		case CaptureState_FinishCapture:
			for (ScreenCaptureDelegate del: delegateSet) {
				del.finishCaptureScreen();
			}
			state = CaptureState.CaptureState_Idle;
			break;

		default:
			break;
		}		
	}
	public void addDelegate(ScreenCaptureDelegate delegate) {

		if (!delegateSet.contains(delegate))
			delegateSet.add(delegate);
	}
	public void removeDelegate(ScreenCaptureDelegate delegate) {

		delegateSet.remove(delegate);
	}
	public void removeAllDelegate() {

		delegateSet.clear();
	}
	public void captureScreen() {

		state = CaptureState.CaptureState_StartCapture;
	}
	// Capture is not implemented; always yields no image.
	public Bitmap screenshotUIImage() {

		return null;
	}
	/**
	 * Passes the bitmap from screenshotUIImage to the shared texture cache with a null key and
	 * returns whatever texture the cache gives back.
	 */
	public CCTexture2D	screenshotTexture() {

		Bitmap image = screenshotUIImage();
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(image, null);
		return texture;
	}
}
