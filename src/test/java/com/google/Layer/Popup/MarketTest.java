/*
 * Plays the farmer market from the farm's HUD. Helpers open the market and hire a farmer by
 * touches, and the tests check the pages opened, popup identifiers, the profile's coins, sun and
 * holding product, and what the product tiles draw. Every test starts from pastTutorial's new
 * player with 1200 coins and 10 sun and ends with finish.
 */
package com.google.Layer.Popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.Control.CCMenuItemProduct;
import com.google.Control.ProgressBarHandler;
import com.google.HelloKittysGarden.GameRun;
import com.google.Object.Farmer;
import com.google.Object.ProductInfo;
import com.google.Object.Manager.PlayerProfile;
import com.lorrario.google.helloKittyGarden.R;

/**
 * The farmer market and its pages, played with touches at the 960 x 640 display's pixels (y down).
 * Popups are centred: a point (x, y) of a popup is the pixel (480 + x, 320 - y).
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private GameRun game;

    /**
     * Every touch is followed by a further second, so popup transitions finish before the next
     * check.
     */
    private void press(float x, float y) {
        game.tap(x, y);
        game.run(1);
    }

    /** The HUD's shortcut box unfolds the tool row, whose shop button then sits at the same point. */
    private void openMarket() {
        press(900, 580);
        press(900, 580);
    }

    /** Market, then its farmers tile, then a tile's confirmation and OK. */
    private void hire(int page, float tileX) {
        openMarket();
        // This is the farmers tile. (925, 270) is the page arrow, pressed once for each page to
        // skip.
        press(680, 220);
        for (int i = 0; i < page; i++) {
            press(925, 270);
        }
        press(tileX, 200);
        // Every hire goes through the confirmation popup, where (387, 460) is OK, popup point
        // (-93, -140).
        assertEquals("Confirmation", game.topIdentifier());
        press(387, 460);
    }

    private PlayerProfile profile() {
        return PlayerProfile.sharedProfile();
    }

    @Test
    public void tilesOpenPagesWhoseTabsArrowsAndInfoWork() {
        game = GameRun.pastTutorial();
        openMarket();
        assertEquals("FarmerMarket", game.topIdentifier());
        String[] pages = { "SeedPage", "DecorPage", "FarmPage", "FarmerPage" };
        float[][] tiles = { { 280, 220 }, { 280, 490 }, { 680, 490 }, { 680, 220 } };
        for (int i = 0; i < 4; i++) {
            // With y down, seeds sit at the upper left, decor at the lower left, farms at the
            // lower right and farmers at the upper right. (60, 60) closes a page and returns to
            // the market.
            press(tiles[i][0], tiles[i][1]);
            assertEquals(pages[i], game.topIdentifier());
            press(60, 60);
            assertEquals("FarmerMarket", game.topIdentifier());
        }
        press(680, 220);
        ProductPagePopup page = (ProductPagePopup) game.popupOnTop();
        // A category tab, the one that selects the "farmer" category.
        press(220, 550);
        assertEquals("farmer", page.currentCategory);
        press(925, 270);
        // Pages count from 0, so one arrow press gives 1.
        assertEquals(1, page.categoryDict.get("farmer").currentPage);
        press(434, 306);
        // (434, 306) is a tile's info button, and (480, 532) closes the info and returns to the
        // page.
        assertEquals("WarningFaremrInfo", game.topIdentifier());
        press(480, 532);
        assertEquals("FarmerPage", game.topIdentifier());
        game.finish();
    }

    @Test
    public void farmTilesShowSizeAndNutrientsBarFilledFromTheLowestLevel() {
        game = GameRun.pastTutorial();
        openMarket();
        press(680, 490);
        assertEquals("FarmPage", game.topIdentifier());
        String nutrients = game.activity.getString(R.string.Nutrients);
        int maxLevel = ProductInfo.getFarmMaxLevel(), farms = 0;
        // The list holds Objects, and farm tiles are picked out by their category.
        for (Object tile : ((ProductPagePopup) game.popupOnTop()).productBtnList) {
            CCMenuItemProduct product = (CCMenuItemProduct) tile;
            if (!product.productInfo.category.equals("farm")) continue;
            ProductInfo.FarmInfo farm = (ProductInfo.FarmInfo) product.productInfo;
            List<String> texts = GameRun.texts(product);
            // The size label, for example "3X3" for a farmSize of 3.
            assertTrue(texts.contains(farm.farmSize + "X" + farm.farmSize));
            assertTrue(texts.contains(nutrients));
            ProgressBarHandler bar = null;
            boolean barBase = false;
            for (CCNode n : GameRun.shown(product, new ArrayList<CCNode>())) {
                if (n instanceof ProgressBarHandler) bar = (ProgressBarHandler) n;
                barBase |= n instanceof CCSprite && ((CCSprite) n).getTexture() == CCTextureCache.sharedTextureCache()
                        .addImage("image/popup/farmermarket/difficulty_bar_base.png");
            }
            assertTrue(barBase);
            // The lowest level draws an empty bar and the highest the whole texture.
            float full = bar.getContentSize().width;
            // For example, with a maxLevel of 4, level 1 is 0 wide and level 3 is two thirds of
            // the full width.
            assertEquals(full * (farm.level - 1) / (maxLevel - 1), bar.getChildren().get(0).getContentSize().width, 0.01);
            farms++;
        }
        // There are twelve farm tiles in all on the page's list.
        assertEquals(12, farms);
        game.finish();
    }

    @Test
    public void seedsAboveXpAreLockedAndAboveFarmLevelWarn() {
        game = GameRun.pastTutorial();
        openMarket();
        press(280, 220);
        press(925, 270);
        // Before gaining XP this seed is locked, so the tap holds nothing and the page stays on
        // top.
        press(480, 200);
        assertEquals("SeedPage", game.topIdentifier());
        assertNull(profile().holdingProduct);

        profile().gainXp(100);
        game.run(2);
        // After 100 XP the seed tab is chosen again and a tile on the next page can now be held.
        // It is above the farm's level, so the large warning shows only OK.
        press(340, 550);
        press(925, 270);
        press(255, 200);
        assertEquals("se050", profile().holdingProduct.key);
        WarningPopupLarge warning = (WarningPopupLarge) game.popupOnTop();
        assertTrue(warning.btnOK.getVisible());
        assertFalse(warning.btnBuy.getVisible());
        game.finish();
    }

    @Test
    public void hiredFarmerJoinsTheFieldAndItsTileShowsIt() {
        game = GameRun.pastTutorial();
        hire(0, 255);
        // 1200 - 500 = 700: the hire spent 500 coins and closed every popup.
        assertEquals(700, profile().currentCoin());
        assertNull(game.topIdentifier());
        boolean inField = false;
        for (Farmer farmer : profile().currentFarmers) {
            // A hired farmer is both in currentFarmers and attached to a parent node.
            inField |= farmer.info.key.equals("fm0001") && farmer.getParent() != null;
        }
        assertTrue(inField);
        openMarket();
        press(680, 220);
        for (Object tile : ((ProductPagePopup) game.popupOnTop()).productBtnList) {
            CCMenuItemProduct product = (CCMenuItemProduct) tile;
            // After the hire, every farmer tile except fm0004 to fm0006 shows as bought.
            assertEquals(!product.productInfo.key.matches("fm000[456]"), product.isBought);
        }
        game.finish();
    }

    @Test
    public void tooLittleMoneyWarnsWithTransferAndBuy() {
        game = GameRun.pastTutorial();
        // This farmer on the second page costs more than the coins held, so the large warning
        // shows and nothing is spent.
        hire(1, 255);
        assertEquals("WarningLarge", game.topIdentifier());
        assertEquals(1200, profile().currentCoin());
        // (480, 480) is the transfer button, popup point (0, -160), and (900, 60) closes the
        // transfer popup.
        press(480, 480);
        assertEquals("CurrencyTransfer", game.topIdentifier());
        press(900, 60);
        assertNull(game.topIdentifier());

        hire(1, 480);
        assertEquals("WarningLarge", game.topIdentifier());
        // The second tile's warning offers the in-app purchase button at (320, 420).
        press(320, 420);
        assertEquals("InAppPurchase", game.topIdentifier());
        game.finish();
    }

    @Test
    public void transferTurnsTenSunIntoFiveHundredCoins() {
        game = GameRun.pastTutorial();
        // With no sun left, the transfer shows a Warning, which (480, 460) closes.
        profile().lossSun(10); // a new player's sun spent
        // The HUD's currency button opens the transfer popup.
        press(520, 48);
        assertEquals("CurrencyTransfer", game.topIdentifier());
        press(480, 360);
        assertEquals("Warning", game.topIdentifier());
        press(480, 460);

        // Ten sun pays for one transfer: sun goes from 10 to 0 and coins from 1200 to 1200 + 500 =
        // 1700.
        profile().gainSun(10);
        press(480, 360);
        assertEquals("CurrencyTransfer", game.topIdentifier());
        assertEquals(0, profile().currentSun());
        assertEquals(1700, profile().currentCoin());
        game.finish();
    }
}
