/*
 * Models the shop's products as a base class with public data fields, plus one subclass per kind;
 * each subclass constructor sets productType. Most subclasses override spriteIcon to build an
 * image path from key, while the base version returns null. The static helpers scan the lists held
 * by FarmerMarket.sharedMarket() to find maximum values. Water and fertilizing are single shared
 * instances, created on first request, that copy their price from FarmSlot at that moment.
 */
package com.google.Object;

import com.google.HelloKittysGarden.G;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * One shop product. FarmerMarket fills the fields from the plists, one instance per key. Every
 * sprite and label factory returns a new node on each call, so each result can get its own parent.
 */
public class ProductInfo {
    /**
     * spriteCurrency shows the sun image only for Currency_Sun, so Currency_Coin and a null
     * currency both get the coin image.
     */
    public enum Currency {
        Currency_Coin,
        Currency_Sun,
    }

    /**
     * The base class leaves this null, so an instance created directly as ProductInfo has no
     * product type.
     */
    public enum ProductType {
        Product_Seed,
        Product_Decor,
        Product_Farm,
        Product_Farmer,
        Product_Water,
        Product_Fertilize,
    }

    /**
     * Subclasses build their image file paths from this value, and TutorialSeedInfo uses it to
     * look a product up in the market.
     */
    public String key;
    public String productName;
    public String category;
    public String description;
    public int price;
    public int xp;
    public int level;
    public boolean featured;
    public Currency currency;
    public ProductType productType;

    public CCLabel labelProductName() {
        return CCLabel.makeLabel(productName, G._getFont("Arial-BoldMT"), 28);
    }

    /**
     * The price is formatted as a plain integer with no separators, so a price of 1500 shows as
     * "1500".
     */
    public CCLabel labelPrice() {
        return CCLabel.makeLabel(String.format("%d", price), G._getFont("Arial-BoldMT"), 28);
    }

    /**
     * WaterInfo and FertilizeInfo do not override this, so they return null here just like a plain
     * ProductInfo.
     */
    public CCSprite spriteIcon() {
        return null;
    }

    public CCSprite spriteCurrency() {
        return CCSprite.sprite(currency == Currency.Currency_Sun ? "image/popup/farmermarket/market_sun.png" : "image/popup/farmermarket/market_coin.png");
    }

    /**
     * The highest level among the farm products, potions included.
     */
    public static int getFarmMaxLevel() {
        // Starting at 1 means an empty list yields 1, and a level below 1 never lowers the result.
        int max = 1;
        for (FarmInfo info : FarmerMarket.sharedMarket().farmProductList) {
            max = Math.max(max, info.level);
        }
        return max;
    }

    public static int getSeedMaxDifficulty() {
        // For example, seeds with difficulties 3 and 5 give 5, and an empty seed list gives 1.
        int max = 1;
        for (SeedInfo info : FarmerMarket.sharedMarket().seedProductList) {
            max = Math.max(max, info.difficulty());
        }
        return max;
    }

    public static class SeedInfo extends ProductInfo {
        public int waterCount;
        public int waterInterval;
        public int fertilizeCount;
        public int fertilizeInterval;
        public int harvestProfit;
        public int requireXp;

        public SeedInfo() {
            productType = ProductType.Product_Seed;
        }

        /**
         * The number of care steps the crop needs: waterings plus fertilizings.
         */
        public int difficulty() {
            // For example, 2 waterings and 1 fertilizing give a difficulty of 3.
            return waterCount + fertilizeCount;
        }

        public CCSprite spriteIcon() {
            // The file suffix picks the growth stage: _1 is the sprout, _2 is grown, _3 is mature,
            // and the icon folder uses _4.
            return CCSprite.sprite("image/farmslot/seed/icon/" + key + "_4.png");
        }

        public CCSprite spriteSprout() {
            return CCSprite.sprite("image/farmslot/seed/" + key + "_1.png");
        }

        public CCSprite spriteGrown() {
            return CCSprite.sprite("image/farmslot/seed/" + key + "_2.png");
        }

        public CCSprite spriteMature() {
            return CCSprite.sprite("image/farmslot/seed/" + key + "_3.png");
        }
    }

    public static class DecorInfo extends ProductInfo {
        public DecorInfo() {
            productType = ProductType.Product_Decor;
        }

        public CCSprite spriteIcon() {
            return CCSprite.sprite("image/farmslot/decor/icon/" + key + ".png");
        }

        public CCSprite spriteNormal() {
            return CCSprite.sprite("image/farmslot/decor/" + key + ".png");
        }

        /**
         * This loads the same file path as spriteNormal.
         */
        public CCSprite spriteHouse() {
            return CCSprite.sprite("image/farmslot/decor/" + key + ".png");
        }
    }

    /**
     * Each entry in FarmInfo.decorPlots holds a position and a size for one decor plot.
     */
    public static class DecorPlotConfig {
        public float plotPosX;
        public float plotPosY;
        public int plotWidth;
        public int plotHeight;
    }

    public static class FarmerDisplayPathConfig {
        public float posX;
        public float posY;
    }

    public static class TurkeyPointConfig {
        public float posX;
        public float posY;
    }

    /**
     * A farm (category "farm") or a potion (category "potion").
     */
    public static class FarmInfo extends ProductInfo {
        public int farmPosX;
        public int farmPosY;
        public int farmSize;
        public int housePosX;
        public int housePosY;
        public int potionCount;
        public String requireFarm;
        /**
         * Maps a string key to each decor plot's position and size.
         */
        public HashMap<String, DecorPlotConfig> decorPlots;
        public HashMap<String, FarmerDisplayPathConfig> farmerDisplayPath;
        public float farmerDisplayPosX;
        public float farmerDisplayPosY;
        public float farmerDisplayRange;
        public float farmerDisplayW;
        public float farmerDisplayH;
        public float farmerDisplayAng;
        public float snowmanPosX;
        public float snowmanPosY;
        /**
         * The outer list holds one path per entry, and each inner list is that path's ordered
         * points.
         */
        public ArrayList<ArrayList<TurkeyPointConfig>> turkeyPathArr;

        public FarmInfo() {
            productType = ProductType.Product_Farm;
        }

        public CCSprite spriteIcon() {
            return CCSprite.sprite("image/farmslot/farm/icon/" + key + ".png");
        }

        public CCSprite spriteFarm() {
            return CCSprite.sprite("image/farmslot/farm/" + key + ".png");
        }

        /**
         * Farm and house positions are scaled like the decor plots.
         */
        public CGPoint positionFarm() {
            // The stored integer fields stay unconverted; a new point is built from them on each
            // call.
            return CGPoint.ccp(G._getX(farmPosX), G._getY(farmPosY));
        }

        public CGPoint positionHouse() {
            return CGPoint.ccp(G._getX(housePosX), G._getY(housePosY));
        }
    }

    public static class FarmerInfo extends ProductInfo {
        public float farmerSpeed;
        public float bonusPercentage;
        public String bonusEvent;
        /**
         * Holds integers tied to bonusEvent.
         */
        public ArrayList<Integer> bonusEventItem;

        public FarmerInfo() {
            productType = ProductType.Product_Farmer;
        }

        public CCSprite spriteIcon() {
            return CCSprite.sprite("image/farmslot/farmer/icon/" + key + ".png");
        }
    }

    /**
     * The seed planted during the tutorial: the market's Tomatoes.
     */
    public static class TutorialSeedInfo {
        public static final String TutorialSeedKey = "se014";

        public static SeedInfo info() {
            // The lookup runs on every call. If the key maps to a product that is not a SeedInfo,
            // the cast throws ClassCastException, and a null lookup result passes through the cast
            // as null.
            return (SeedInfo) FarmerMarket.sharedMarket().getProductInfo(TutorialSeedKey);
        }
    }

    /**
     * One watering, charged in coins at FarmSlot.waterPrice.
     */
    public static class WaterInfo extends ProductInfo {
        private static WaterInfo mInstance = null;

        public static WaterInfo info() {
            // Creates the instance on the first call and returns that same instance on every later
            // call.
            if (mInstance == null)
                mInstance = new WaterInfo();
            return mInstance;
        }

        /**
         * The constructor is package-private, so code outside this package gets the instance only
         * through info(). The price is copied once, so later changes to FarmSlot.waterPrice do not
         * reach an instance that already exists.
         */
        WaterInfo() {
            productType = ProductType.Product_Water;
            currency = Currency.Currency_Coin;
            price = FarmSlot.waterPrice;
        }
    }

    /**
     * One fertilizing, charged in coins at FarmSlot.fertilizePrice.
     */
    public static class FertilizeInfo extends ProductInfo {
        private static FertilizeInfo mInstance = null;

        public static FertilizeInfo info() {
            if (mInstance == null)
                mInstance = new FertilizeInfo();
            return mInstance;
        }

        /**
         * The price is copied once, at creation, so later changes to FarmSlot.fertilizePrice do
         * not affect the existing instance.
         */
        FertilizeInfo() {
            productType = ProductType.Product_Fertilize;
            currency = Currency.Currency_Coin;
            price = FarmSlot.fertilizePrice;
        }
    }
}
