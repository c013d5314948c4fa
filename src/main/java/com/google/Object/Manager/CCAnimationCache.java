package com.google.Object.Manager;

import java.util.HashMap;

import org.cocos2d.nodes.CCAnimation;

/** Singleton that caches CCAnimation objects by name.
 */
public class CCAnimationCache {
	// Dictionary that holds the CCAnimation objects
	HashMap	<String,CCAnimation> animations_;
	private static CCAnimationCache sharedAnimationCache_ = null;
	
	/**
	 * Created on first call and kept until purgeSharedAnimationCache. The null check is not
	 * synchronized, so the first call should come from a single thread.
	 */
	public static CCAnimationCache sharedAnimationCache(){
		if (sharedAnimationCache_ == null)
			sharedAnimationCache_ = new CCAnimationCache();
		
		return sharedAnimationCache_;
	}

	/**  Purges the singleton */
	public static void purgeSharedAnimationCache(){
		if (sharedAnimationCache_ != null)
		{
			// The next sharedAnimationCache() call after a purge builds a new, empty cache.
			sharedAnimationCache_.release();
			sharedAnimationCache_ = null;
		}
	}
	
	@Override
	public String toString() {
		return String.format("<%s = %08X | num of animations =  %d>", getClass().toString(), hashCode(), animations_.size());	
	}

	/**
	 * After release the map is null, so any later add, lookup, remove or toString on this instance
	 * throws NullPointerException.
	 */
	public void release(){
		if (animations_ != null)
		{
			if (!animations_.isEmpty())
				animations_ = null;
			animations_=null;
		}
	}

	public CCAnimationCache(){
		animations_ = new HashMap<String,CCAnimation>(20);
	}

	/** Adds a CCAnimation with a name.
	*/
	public void addAnimation( CCAnimation animation, String name) {
		animations_.put(name,animation);
	}

	/** Deletes a CCAnimation from the cache.
	 */
	public boolean removeAnimationByName( String name){
		// Returns true for any non-null name, whether or not it was cached.
		if (name==null)
			return false;

		animations_.remove(name);
		return true;
	}


	/** Returns a CCAnimation that was previously addded.
	 If the CCAnimation is not found, it will return null.
	 */
	public CCAnimation animationByName(String name) {
		return animations_.get(name);
	}
}
