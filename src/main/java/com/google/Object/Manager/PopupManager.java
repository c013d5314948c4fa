/*
 * Keeps one shared scene node that builds popups by string key on first request, shows at most one
 * queue-managed popup at a time, and reports each popup's show and hide steps to registered
 * delegates. showPopup either shows the popup at once or appends its key to a FIFO queue. The
 * popup's own callbacks then move state_ through Showing, Active and Hiding back to Idle, and the
 * end of a hide starts the next queued key. Adhoc popups skip the queue and the state check and
 * sit at a higher z-order. visiblePopupList_ holds every popup that has started showing and not
 * yet finished hiding, of either kind.
 */
package com.google.Object.Manager;

import android.util.Log;

import com.google.Layer.Popup.Animation.PopupAnimation;
import com.google.Layer.Popup.ConfirmationPopup;
import com.google.Layer.Popup.CurrencyTransferPopup;
import com.google.Layer.Popup.DayEndPopup;
import com.google.Layer.Popup.DayStartPopup;
import com.google.Layer.Popup.DecorPagePopup;
import com.google.Layer.Popup.FacebookPopup;
import com.google.Layer.Popup.FarmPagePopup;
import com.google.Layer.Popup.FarmerMarketPopup;
import com.google.Layer.Popup.FarmerPagePopup;
import com.google.Layer.Popup.FeaturedAppPopup;
import com.google.Layer.Popup.FlurryVideoPopup;
import com.google.Layer.Popup.InAppPurchasePopup;
import com.google.Layer.Popup.LevelUpPopup;
import com.google.Layer.Popup.MenuPopup;
import com.google.Layer.Popup.Popup;
import com.google.Layer.Popup.QuestPopup;
import com.google.Layer.Popup.SeedPagePopup;
import com.google.Layer.Popup.TitleScreenPopup;
import com.google.Layer.Popup.ToolTipsPopup;
import com.google.Layer.Popup.TutorialPopup;
import com.google.Layer.Popup.WarningPopup;
import com.google.Layer.Popup.WarningPopupFarmerInfo;
import com.google.Layer.Popup.WarningPopupLarge;
import com.google.Layer.Popup.WarningPopupTiny;
import com.google.Layer.Popup.WorldMapPopup;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCNode;

/**
 * Registers itself as each shown popup's delegate, so the popup's lifecycle calls come back to the
 * four popupStart/End methods below.
 */
public class PopupManager extends CCNode implements Popup.PopupDelegate, GameState.GameStateDelegate {

    /**
     * Every callback receives the manager as sender and the popup's identifier_. Because
     * popupDict_ is keyed by identifier_, a request for "Menu_Profile" is reported under the
     * identifier of the popup stored as "Menu".
     */
    public interface PopupManagerDelegate {
        void popupManagerStartShow(Object sender, String identifier);

        void popupManagerFinishShow(Object sender, String identifier);

        void popupManagerStartHide(Object sender, String identifier);

        void popupManagerFinishHide(Object sender, String identifier);
    }

    /**
     * The ordinals 0 and 1 are used directly as z-orders, so adhoc popups draw above normal ones.
     */
    public enum PopupManagerLayer {
        PopupManagerLayer_Normal,
        PopupManagerLayer_Adhoc
    }

    /**
     * Only changes for currentPopup_; callbacks from any other popup leave it alone.
     */
    public enum PopupManagerState {
        PopupManager_Idle,
        PopupManager_Showing,
        PopupManager_Active,
        PopupManager_Hiding
    }

    /**
     * Cleared by onExit, so the next sharedManager call builds a new manager.
     */
    private static PopupManager mInstance = null;

    public ArrayList<PopupManagerDelegate> delegateList_ = new ArrayList<PopupManagerDelegate>();
    public PopupManagerState state_ = PopupManagerState.PopupManager_Idle;

    /**
     * One popup per identifier_, filled lazily by showPopup and showAdhocPopup through
     * createPopup.
     */
    HashMap<String, Popup> popupDict_ = new HashMap<String, Popup>();

    /**
     * The popup governed by state_; null whenever the state is Idle after a hide.
     */
    public Popup currentPopup_ = null;
    /**
     * Requested keys in arrival order; duplicates are kept.
     */
    ArrayList<String> nextPopupQueue_ = new ArrayList<String>();

    /**
     * Ordered by when each popup first started showing, which popupOnTop relies on.
     */
    ArrayList<Popup> visiblePopupList_ = new ArrayList<Popup>();

    public static PopupManager sharedManager() {
        if (mInstance == null) {
            mInstance = new PopupManager();
        }
        return mInstance;
    }

    @Override
    public void onExit() {
        // Releases whichever instance sharedManager holds, not necessarily this node.
        if (mInstance != null) {
            mInstance.release();
            mInstance = null;
        }
        super.onExit();
    }

    /**
     * Leaves every collection null, so after this only a fresh instance from sharedManager can be
     * used.
     */
    private void release() {

        if (delegateList_ != null) {
            delegateList_.clear();
            delegateList_ = null;
        }

        if (popupDict_ != null) {
            popupDict_.clear();
            popupDict_ = null;
        }

        if (nextPopupQueue_ != null) {
            nextPopupQueue_.clear();
            nextPopupQueue_ = null;
        }

        if (visiblePopupList_ != null) {
            visiblePopupList_.clear();
            visiblePopupList_ = null;
        }
    }

    /**
     * Adding the same delegate twice keeps a single entry, so it is notified once per event.
     */
    public void addDelegate(PopupManagerDelegate delegate) {
        if (!delegateList_.contains(delegate))
            delegateList_.add(delegate);
    }

    public void removeDelegate(PopupManagerDelegate delegate) {
        delegateList_.remove(delegate);
    }

    public Popup getPopup(String identifier) {
        Popup popup = popupDict_.get(identifier);
        return popup;
    }

    /**
     * Returns false and leaves the popup untouched when its identifier_ is already stored.
     * Otherwise it starts disabled, hidden and at the origin on the Normal layer until a show call
     * reorders it.
     */
    public boolean addPopup(Popup popup) {
        boolean isSuccess = false;
        if (!popupDict_.containsKey(popup.identifier_)) {
            popup.setIsEnabled(false);
            popup.setVisible(false);
            popup.setPosition(0, 0);

            popupDict_.put(popup.identifier_, popup);
            addChild(popup, PopupManagerLayer.PopupManagerLayer_Normal.ordinal());

            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Returns false only for null. A non-null popup is detached with cleanup and dropped from
     * popupDict_ even if it was never added.
     */
    public boolean removePopup(Popup popup) {
        boolean isSuccess = true;
        if (popup != null) {
            removeChild(popup, true);
            popupDict_.remove(popup.identifier_);
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * An unknown identifier gives null from getPopup, so this returns false.
     */
    public boolean removePopup(String identifier) {
        return removePopup(getPopup(identifier));
    }

    public Popup showAdhocPopup(String identifier) {
        return showAdhocPopup(identifier, null, null);
    }

    public Popup showAdhocPopup(String identifier, HashMap<String, Object> attributes) {
        return showAdhocPopup(identifier, attributes, null);
    }

    public Popup showAdhocPopup(String identifier, PopupAnimation animation) {
        return showAdhocPopup(identifier, null, animation);
    }

    /**
     * Shows immediately whatever state_ is, and never sets currentPopup_ or touches the queue. Its
     * callbacks therefore only update visiblePopupList_ and notify delegates, unless the same
     * popup is also the current one.
     */
    public Popup showAdhocPopup(String identifier, HashMap<String, Object> attributes,
                                PopupAnimation animation) {
        if (!popupDict_.containsKey(identifier)) {
            addPopup(createPopup(identifier));
        }


        // get popup
        Popup popup = getPopup(identifier);

        // set attributes
        if (attributes != null) {
            popup.setAttributes(attributes);
        }

        if (animation != null) {
            popup.animation_ = animation;
        }

        // show popup
        popup.setPopupDelegate(this);
        // Moves the popup to z-order 1; showPopup moves it back to 0 if it is later shown the
        // normal way.
        reorderChild(popup, PopupManagerLayer.PopupManagerLayer_Adhoc.ordinal());
        popup.show();

        return popup;
    }

    public Popup showPopup(String identifier) {
        return showPopup(identifier, null, null);
    }

    // keys without a popup class leave the result null
    private Popup createPopup(String identifier) {
        // "Menu", "Menu_Quest" and "Menu_Profile" all build a MenuPopup; addPopup files it under
        // that popup's identifier_.
        Popup popup = null;

        if ("Quest".equals(identifier)) {
            popup = QuestPopup.createQuestPopup();

        } else if ("Menu_Quest".equals(identifier)) {
            popup = MenuPopup.createMenuPopup();

        } else if ("TitleScreen".equals(identifier)) {
            popup = TitleScreenPopup.createTitleScreenPopup();

        } else if ("FarmerMarket".equals(identifier)) {
            popup = FarmerMarketPopup.createFarmerMarketPopup();

        } else if ("FeaturePage".equals(identifier)) {

        } else if ("SeedPage".equals(identifier)) {
            popup = SeedPagePopup.createSeedPagePopup();

        } else if ("DecorPage".equals(identifier)) {
            popup = DecorPagePopup.createDecorPagePopup();

        } else if ("FarmPage".equals(identifier)) {
            popup = FarmPagePopup.createFarmPagePopup();

        } else if ("HousePage".equals(identifier)) {

        } else if ("SpecialPage".equals(identifier)) {

        } else if ("FarmerPage".equals(identifier)) {
            popup = FarmerPagePopup.createFarmerPagePopup();

        } else if ("Menu".equals(identifier)) {
            popup = MenuPopup.createMenuPopup();

        } else if ("Menu_Profile".equals(identifier)) {
            popup = MenuPopup.createMenuPopup();

        } else if ("Menu_Achievement".equals(identifier)) {

        } else if ("DayEnd".equals(identifier)) {
            popup = DayEndPopup.createDayEndPopup();

        } else if ("DayStart".equals(identifier)) {
            popup = DayStartPopup.createDayStartPopup();

        } else if ("CurrencyTransfer".equals(identifier)) {
            popup = CurrencyTransferPopup.createCurrencyTransferPopup();

        } else if ("InAppPurchase".equals(identifier)) {
            popup = InAppPurchasePopup.createInAppPurchasePopup();
        } else if ("Warning".equals(identifier)) {
            popup = WarningPopup.createWarningPopup();

        } else if ("Confirmation".equals(identifier)) {
            popup = ConfirmationPopup.createConfirmationPopup();

        } else if ("Objective".equals(identifier)) {

        } else if ("Tutorial".equals(identifier)) {
            popup = TutorialPopup.createTutorialPopup();

        } else if ("LevelUp".equals(identifier)) {
            popup = LevelUpPopup.createLevelUpPopup();

        } else if ("WarningLarge".equals(identifier)) {
            popup = WarningPopupLarge.createWarningPopupLarge();

        } else if ("WarningTiny".equals(identifier)) {
            popup = WarningPopupTiny.createWarningPopupTiny();

        } else if ("WarningFaremrInfo".equals(identifier)) {
            popup = WarningPopupFarmerInfo.createWarningPopupFarmerInfo();

        } else if ("ToolTips".equals(identifier)) {
            popup = ToolTipsPopup.createToolTipsPopup();
        }
        else if ("WorldMap".equals(identifier)) {
            popup = WorldMapPopup.createWorldMapPopup();

        } else if ("FeaturedApp".equals(identifier)) {
            popup = FeaturedAppPopup.createFeaturedAppPopup();

        } else if ("Facebook".equals(identifier)) {
            popup = FacebookPopup.createFacebookPopup();

        } else if ("FlurryVideo".equals(identifier)) {
            popup = FlurryVideoPopup.createFlurryVideoPopup();
        }else if("Quest".equals(identifier)) {
            popup = QuestPopup.createQuestPopup();
        }

        return popup;
    }

    public Popup showPopup(String identifier, HashMap<String, Object> attributes) {
        return showPopup(identifier, attributes, null);
    }

    public Popup showPopup(String identifier, PopupAnimation animation) {
        return showPopup(identifier, null, animation);
    }

    /**
     * Returns the popup even when it is only queued, so the caller may get a popup that is not yet
     * on screen. Attributes and animation are applied now, before any queuing.
     */
    public Popup showPopup(String identifier, HashMap<String, Object> attributes, PopupAnimation animation) {
        // get popup
        Log.d("popup", "popup key: " + identifier);
        // The lookup uses the requested key, so an alias such as "Menu_Quest" reaches createPopup
        // whenever no popup is stored under the alias itself.
        if (!popupDict_.containsKey(identifier)) {
            Log.d("popup", "key not found in popupDict");
            addPopup(createPopup(identifier));
        }

        Popup popup;

        // Both menu aliases reuse the popup stored as "Menu" and only switch its page. The page is
        // set even when the request ends up queued, and it is set again when the key is dequeued.
        if (identifier.equals("Menu_Profile")) {
            popup = getPopup("Menu");
            ((MenuPopup) popup).setCurrentPage(MenuPopup.MenuPage.Menu_Profile);
        } else if (identifier.equals("Menu_Quest")) {
            popup = getPopup("Menu");
            ((MenuPopup) popup).setCurrentPage(MenuPopup.MenuPage.Menu_Quest);
        } else if (identifier.equals("Quest")) {
            popup = getPopup(identifier);
        } else {
            popup = getPopup(identifier);
        }

        // set attributes
        if (attributes != null) {
            popup.setAttributes(attributes);
        }

        if (animation != null) {
            popup.animation_ = animation;
        }

        // queue up popup
        // if a popup is currently being shown
        switch (state_) {
            case PopupManager_Idle:
                // show popup, set popup manager state to popup showing
                popup.setPopupDelegate(this);
                currentPopup_ = popup;
                reorderChild(popup, PopupManagerLayer.PopupManagerLayer_Normal.ordinal());

                popup.show();
                break;
            // A request during a transition only waits. Example: Menu is Showing and
            // showPopup("DayEnd") queues ["DayEnd"]. popupEndShow sees the queue and hides Menu,
            // then popupEndHide returns to Idle and calls showPopup("DayEnd").
            case PopupManager_Hiding:
            case PopupManager_Showing:
                // queue up popup
                queueNextPopup(identifier);
                break;
            // The current popup is fully shown, so it is closed right away and popupEndHide starts
            // the queued key.
            case PopupManager_Active:
                // queue up popup
                queueNextPopup(identifier);

                // hide current popup
                currentPopup_.hide();
                break;
            default:
                break;
        }

        return popup;
    }

    // hide selected popup
    public void hidePopup(String identifier) {
        hidePopup(identifier, null);
    }

    /**
     * The key must name a stored popup; the animation replaces the popup's own only when one is
     * given.
     */
    public void hidePopup(String identifier, PopupAnimation animation) {
        Popup popup = getPopup(identifier);

        if (animation != null) {
            popup.animation_ = animation;
        }

        popup.hide();
    }

    // hide popup
    public void hideCurrentPopup() {
        // Skips a popup whose isEnabled_ flag is false, such as one just added through addPopup,
        // which disables it.
        if (currentPopup_ != null && currentPopup_.isEnabled_)
            currentPopup_.hide();
    }

    // hide all popup, clear popup queue
    // call hide currentPopup
    public void hideAllPopup() {
        // The queue is emptied before hiding, so popupEndHide finds nothing to start and the
        // manager settles in Idle.
        while (!nextPopupQueue_.isEmpty()) {
            nextPopupQueue_.remove(0);
        }

        hideCurrentPopup();
    }

    // queue up popup
    public void queueNextPopup(String identifier) {
        // Does not check state_ or whether the key exists. The key is only resolved when it is
        // dequeued.
        nextPopupQueue_.add(identifier);
    }

    // pop popup from queue
    public Popup dequeueNextPopup() {
        // Removes the front key even when it maps to no stored popup, in which case null is
        // returned; an empty queue also gives null.
        Popup popup = null;

        if (!nextPopupQueue_.isEmpty()) {
            popup = getPopup(nextPopupQueue_.get(0));
            nextPopupQueue_.remove(0);
        }

        return popup;
    }

    @Override
    public void popupTriggerClose(Object _sender) {
        // called from popup itself
        if (_sender == currentPopup_) {
            // The current popup is looked up again by identifier_ and hidden with its present
            // animation; both paths end in the popup's hide().
            hidePopup(((Popup) _sender).identifier_);
        } else {
            ((Popup) _sender).hide();
        }
    }

    @Override
    public void popupStartShow(Object _sender) {
        Popup popup = ((Popup) _sender);

        // Guarded so a popup shown again while still listed keeps its first position.
        if (!visiblePopupList_.contains(popup))
            visiblePopupList_.add(popup);

        // Adhoc popups also pass through here but change state_ only if they are the current
        // popup.
        if (popup == currentPopup_) {
            state_ = PopupManagerState.PopupManager_Showing;
        }

        for (int i = 0; i < delegateList_.size(); i++) {
            delegateList_.get(i).popupManagerStartShow(this, popup.identifier_);
        }
    }

    @Override
    public void popupEndShow(Object _sender) {
        Popup popup = ((Popup) _sender);
        if (popup == currentPopup_) {
            state_ = PopupManagerState.PopupManager_Active;
        }

        // Delegates are told first; then a key queued while this popup was showing makes the
        // current popup close, which continues in popupEndHide.
        for (int i = 0; i < delegateList_.size(); i++) {
            delegateList_.get(i).popupManagerFinishShow(this, popup.identifier_);
        }

        // check if next popup exist
        if (!nextPopupQueue_.isEmpty()) {
            // start close current popup
            hidePopup(currentPopup_.identifier_);
        }
    }

    @Override
    public void popupStartHide(Object _sender) {
        Popup popup = ((Popup) _sender);
        // Setting Hiding here makes a showPopup call made during the hide queue its key instead of
        // showing at once.
        if (popup == currentPopup_) {
            state_ = PopupManagerState.PopupManager_Hiding;
        }

        for (int i = 0; i < delegateList_.size(); i++) {
            delegateList_.get(i).popupManagerStartHide(this, popup.identifier_);
        }
    }

    @Override
    public void popupEndHide(Object _sender) {
        Popup popup = ((Popup) _sender);

        // Removal happens for every popup, so numberOfVisiblePopup and popupOnTop drop it before
        // delegates are told.
        if (visiblePopupList_.contains(popup))
            visiblePopupList_.remove(popup);

        boolean beginNextPopup = false;
        // Only the current popup frees the manager and may start the queue. An adhoc popup
        // finishing its hide leaves the state and the queue as they are.
        if (popup == currentPopup_) {
            // clear reference to currentPopup_
            state_ = PopupManagerState.PopupManager_Idle;
            currentPopup_ = null;
            beginNextPopup = true;
        }

        for (int i = 0; i < delegateList_.size(); i++) {
            delegateList_.get(i).popupManagerFinishHide(this, popup.identifier_);
        }

        // start popup: next popup queue
        if (beginNextPopup && !nextPopupQueue_.isEmpty()) {
            // The queue holds identifiers, aliases such as Menu_Profile among them. The queued
            // identifier itself goes through showPopup, which picks the alias's page and runs the
            // full state check again.
            showPopup(nextPopupQueue_.remove(0));
        }
    }

    /**
     * Counts created popups, whether shown or not.
     */
    public int numberOfPopup() {
        return popupDict_.size();
    }

    public int numberOfQueuedPopup() {
        return nextPopupQueue_.size();
    }

    public int numberOfVisiblePopup() {
        return visiblePopupList_.size();
    }

    /**
     * Adds visible and queued counts, so a popup that is visible and also has its key queued
     * counts twice; with two visible and one queued this returns 3.
     */
    public int numberOfActivePopup() {
        return visiblePopupList_.size() + nextPopupQueue_.size();
    }

    /**
     * Gives the popup that most recently began showing among those still visible, whether normal
     * or adhoc.
     */
    public Popup popupOnTop() {
        return (visiblePopupList_.isEmpty()) ? null : visiblePopupList_.get(visiblePopupList_.size() - 1);
    }

    /**
     * Popups keep no saved data here, so this callback does nothing.
     */
    @Override
    public void saveGameData() {
    }

    /**
     * Drops every popup instead of hiding it, so no end-of-hide callbacks or delegate
     * notifications follow.
     */
    @Override
    public void gameResignActive() {
        Log.d("DBG", "PopupManager gameResignActive");

        // iterate over a copy, removePopup modifies popupDict_
        for (Popup p : new ArrayList<Popup>(popupDict_.values())) {
            // Going through removePopup detaches each node and removes its dictionary entry, so
            // numberOfPopup ends at 0 and later requests rebuild popups via createPopup.
            removePopup(p);
        }
        // The removed popups never finish hiding, so the manager goes back to Idle with nothing
        // shown or queued, and the next showPopup shows at once.
        currentPopup_ = null;
        state_ = PopupManagerState.PopupManager_Idle;
        nextPopupQueue_.clear();
        visiblePopupList_.clear();
    }

    /**
     * Nothing is restored on resume; popups are recreated on demand when next shown.
     */
    @Override
    public void gameBecomeActive() {
    }

}
