/*
 * Builds an in-memory shop catalogue from plist configuration files. The constructor runs the
 * category loaders in a fixed order. Each loader parses a plist array of dictionaries, turns each
 * entry into a ProductInfo subtype, appends it to that category's public list and registers the
 * same object in a shared key map. Names and descriptions in the config are Android string
 * resource names, which are resolved to localized text through the game activity at load time. Key
 * lookups go through the map, while the featured listing walks the category lists.
 */
package com.google.Object;

import com.google.HelloKittysGarden.G;
import com.google.HelloKittysGarden.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.cocos2d.utils.PlistParser;

public class FarmerMarket{

	/**
	 * Names passed to G._getPlist to locate each category's plist, whose path is then handed to
	 * PlistParser.parseArray.
	 */
	public static final String MarketConfig_Seed 	= "SeedConfig";
	public static final String MarketConfig_Decor 	= "DecorConfig";
	public static final String MarketConfig_Farm 	= "FarmConfig";
	public static final String MarketConfig_Farmer 	= "FarmerConfig";
	
	
	/**
	 * Holds the instance returned by sharedMarket, which creates it on its first call.
	 */
	private static FarmerMarket mInstance = null;
	/**
	 * Maps each product's config key to its info across all categories. A later entry with the
	 * same key, from any category, replaces the earlier one here, while both stay in their own
	 * lists.
	 */
	HashMap<String, ProductInfo> productDict = new HashMap<String, ProductInfo>();

	
	/**
	 * Category lists in config-file order, filled by the loaders; featureProductList scans the
	 * seed, decor and farm lists.
	 */
	public ArrayList<ProductInfo.SeedInfo> seedProductList = new ArrayList<ProductInfo.SeedInfo>();
	public ArrayList<ProductInfo.DecorInfo> decorProductList = new ArrayList<ProductInfo.DecorInfo>();
	public ArrayList<ProductInfo.FarmInfo> farmProductList = new ArrayList<ProductInfo.FarmInfo>();
	public ArrayList<ProductInfo.FarmerInfo> farmerProductList = new ArrayList<ProductInfo.FarmerInfo>();

	/**
	 * Returns the shared instance, building it on the first call. That first call runs the
	 * loaders, so GameActivity.sharedActivity() must already be usable for resource lookups.
	 */
	public static FarmerMarket sharedMarket(){
		if(mInstance == null)
			mInstance = new FarmerMarket();
		
		return mInstance;
	}
	

	/**
	 * Because every loader also writes productDict, a key used in two categories ends up pointing
	 * to the one loaded later, e.g. a farmer over a seed. Each call of this public constructor
	 * reparses everything into a separate catalogue that sharedMarket does not return.
	 */
	public FarmerMarket(){
		
		loadMarketSeed();
		loadMarketDecor();
		loadMarketFarm();
		loadMarketFarmer();
		loadMarketPet();
	}
	
	
	


	public void loadMarketSeed(){
		
		String configPath = G._getPlist(MarketConfig_Seed);
		// parseArray yields a list whose items are cast to dictionaries one by one below, so each
		// top-level plist entry must be a dictionary.
		ArrayList<Object> seedDict = PlistParser.parseArray(configPath);
		
		for(Object sd:seedDict)	{
			
			HashMap<String, Object> seedConfig = (HashMap<String, Object>)sd;
			ProductInfo.SeedInfo seedInfo = new ProductInfo.SeedInfo();

			// The plist 'name' is a string resource name, not display text: getIdentifier finds
			// its id in the app package and the localized string becomes productName. An unknown
			// name gives id 0, for which getString throws.
			int resID = GameActivity.sharedActivity().getResources().getIdentifier((String) seedConfig.get("name") , "string", GameActivity.sharedActivity().getPackageName());
			seedInfo.productName = GameActivity.sharedActivity().getString(resID);
			seedInfo.category = (String)seedConfig.get("category");
			// Numbers go through toString so they parse whether the plist value arrived as a
			// number or as text. A missing key makes get return null and toString throw, so each
			// field read this way is required.
			seedInfo.price = Integer.valueOf(seedConfig.get("price").toString());
			seedInfo.xp = Integer.valueOf(seedConfig.get("xp").toString());
			seedInfo.waterCount = Integer.valueOf(seedConfig.get("waterCount").toString());
			seedInfo.waterInterval = Integer.valueOf(seedConfig.get("waterInterval").toString());
			seedInfo.fertilizeCount = Integer.valueOf(seedConfig.get("fertilizeCount").toString());
			seedInfo.fertilizeInterval = Integer.valueOf(seedConfig.get("fertilizeInterval").toString());
			// The config key 'profit' is stored as harvestProfit.
			seedInfo.harvestProfit = Integer.valueOf(seedConfig.get("profit").toString());
			
			seedInfo.requireXp = Integer.valueOf(seedConfig.get("requireXp").toString());
			seedInfo.key = (String)seedConfig.get("key");
			seedInfo.level = Integer.valueOf(seedConfig.get("level").toString());
			// Boolean.valueOf yields true only for the text 'true', ignoring case; any other
			// value, such as 'yes' or '1', becomes false.
			seedInfo.featured = Boolean.valueOf(seedConfig.get("featured").toString());
			// Only 'coin' and 'sun' set a currency; any other value leaves currency unassigned by
			// this loader, and a missing key throws on equals.
			if(seedConfig.get("currency").equals("coin")){
				seedInfo.currency = ProductInfo.Currency.Currency_Coin;
			}else if(seedConfig.get("currency").equals("sun")){
				seedInfo.currency = ProductInfo.Currency.Currency_Sun;
			}
			seedProductList.add(seedInfo);
			productDict.put(seedInfo.key,seedInfo);
		}
	}
	public void loadMarketDecor(){

		// Reads decor entries with the same steps as seeds but only the common fields, without
		// level or growth settings.
		String configPath = G._getPlist(MarketConfig_Decor);
		ArrayList<Object> decorDict = PlistParser.parseArray(configPath);
		
		for(Object dd:decorDict)	{
			
			HashMap<String, Object> decorConfig = (HashMap<String, Object>)dd;
			ProductInfo.DecorInfo decorInfo = new ProductInfo.DecorInfo();
			
			int resID = GameActivity.sharedActivity().getResources().getIdentifier((String) decorConfig.get("name") , "string", GameActivity.sharedActivity().getPackageName());
			decorInfo.productName = GameActivity.sharedActivity().getResources().getString(resID);
			decorInfo.category = (String)decorConfig.get("category");
			decorInfo.price = Integer.valueOf(decorConfig.get("price").toString());
			decorInfo.xp = Integer.valueOf(decorConfig.get("xp").toString());
			decorInfo.key =  (String)decorConfig.get("key");
			decorInfo.featured = Boolean.valueOf(decorConfig.get("featured").toString());
			if(decorConfig.get("currency").equals("coin")){
				decorInfo.currency = ProductInfo.Currency.Currency_Coin;
			}else if(decorConfig.get("currency").equals("sun")){
				decorInfo.currency = ProductInfo.Currency.Currency_Sun;
			}
			decorProductList.add(decorInfo);
			productDict.put(decorInfo.key,decorInfo);


		}
	}
	
	public void loadMarketFarm(){
		
		// Reads farm entries plus their layout data: keyed decor plots and farmer path points, an
		// array of turkey paths, an optional farmer display block and an optional snowman
		// position.
		String configPath = G._getPlist(MarketConfig_Farm);
		ArrayList<Object> farmDict = PlistParser.parseArray(configPath);
		
		for(Object fd:farmDict)	{
			
			HashMap<String, Object> farmConfig = (HashMap<String, Object>)fd;
			ProductInfo.FarmInfo farmInfo = new ProductInfo.FarmInfo();
			
			int resID = GameActivity.sharedActivity().getResources().getIdentifier((String) farmConfig.get("name") , "string", GameActivity.sharedActivity().getPackageName());
			farmInfo.productName = GameActivity.sharedActivity().getResources().getString(resID);
			farmInfo.category = (String)farmConfig.get("category");
			farmInfo.price = Integer.valueOf(farmConfig.get("price").toString());
			farmInfo.xp = Integer.valueOf(farmConfig.get("xp").toString());
			farmInfo.key =  (String)farmConfig.get("key");
			farmInfo.level = Integer.valueOf(farmConfig.get("level").toString());
			farmInfo.farmPosX = Integer.valueOf(farmConfig.get("farmFieldX").toString());
			farmInfo.farmPosY = Integer.valueOf(farmConfig.get("farmFieldY").toString());
			farmInfo.farmSize = Integer.valueOf(farmConfig.get("farmSize").toString());
			farmInfo.housePosX = Integer.valueOf(farmConfig.get("housePosX").toString());
			farmInfo.housePosY = Integer.valueOf(farmConfig.get("housePosY").toString());
			// Unlike seeds and decor, 'featured' is cast here rather than parsed, so the plist
			// must hold a real boolean; a value stored as text throws ClassCastException.
			farmInfo.featured =  (Boolean)farmConfig.get("featured");
			// Cast rather than parsed, so requireFarm is null when the key is absent.
			farmInfo.requireFarm =   (String)farmConfig.get("requireFarm");
			
			// The description is also a string resource name, resolved the same way as the product
			// name.
			int resID2 = GameActivity.sharedActivity().getResources().getIdentifier((String) farmConfig.get("description") , "string", GameActivity.sharedActivity().getPackageName());
			farmInfo.description = GameActivity.sharedActivity().getResources().getString(resID2);
			
			if(farmConfig.get("currency").equals("coin")){
				farmInfo.currency = ProductInfo.Currency.Currency_Coin;
			}else if(farmConfig.get("currency").equals("sun")){
				farmInfo.currency = ProductInfo.Currency.Currency_Sun;
			}
			
			// Plot positions pass through G._getX and G._getY, while width and height are kept as
			// read. When 'decorPlot' is absent, the farm still gets an empty map rather than null.
			HashMap<String, ProductInfo.DecorPlotConfig> decorPlotInfoDict = new HashMap<String, ProductInfo.DecorPlotConfig>();
			HashMap<String, Object> decorPlotConfigDict = (HashMap<String, Object>)farmConfig.get("decorPlot");
			if(decorPlotConfigDict!=null){
				Set<String> keys =decorPlotConfigDict.keySet();

				for (String key : keys) {
						 HashMap<String, Object> plot = (HashMap<String, Object>)decorPlotConfigDict.get(key);
					
					ProductInfo.DecorPlotConfig config = new ProductInfo.DecorPlotConfig();
					config.plotPosX = G._getX(Integer.valueOf(plot.get("plotPosX").toString()));
					config.plotPosY = G._getY(Integer.valueOf(plot.get("plotPosY").toString()));
					config.plotWidth = Integer.valueOf(plot.get("plotWidth").toString());
					config.plotHeight = Integer.valueOf(plot.get("plotHeight").toString());
				
					decorPlotInfoDict.put(key, config);
				}
			 }
			farmInfo.decorPlots = (decorPlotInfoDict);
		
			// 'potion' is optional and defaults to 0 when absent.
			Object potion = farmConfig.get("potion");
			if(potion!=null)
				farmInfo.potionCount = Integer.valueOf(potion.toString());
			else
				farmInfo.potionCount = 0;
			
			// Path points keep their raw float PosX/PosY, unlike decor plots, whose positions pass
			// through G._getX/G._getY. When the key is absent, the map is empty.
			HashMap<String, ProductInfo.FarmerDisplayPathConfig> farmerDisplayPathInfoDict = new HashMap<String, ProductInfo.FarmerDisplayPathConfig>();
			HashMap<String, Object> farmerDisplayPathConfigDict = (HashMap<String, Object>)farmConfig.get("farmerDisplayPath");
			if(farmerDisplayPathConfigDict!=null){
				Set<String> keys =farmerDisplayPathConfigDict.keySet();

				for (String key : keys) {
					
					 HashMap<String, Object> path = (HashMap<String, Object>)farmerDisplayPathConfigDict.get(key);
					
					ProductInfo.FarmerDisplayPathConfig config = new ProductInfo.FarmerDisplayPathConfig();
					config.posX = Float.valueOf(path.get("PosX").toString());
					config.posY = Float.valueOf(path.get("PosY").toString());
				
					farmerDisplayPathInfoDict.put(key, config);
				}
			 }
			farmInfo.farmerDisplayPath = farmerDisplayPathInfoDict;
			
			// These three keys are required and throw when missing. Width, height and angle from
			// the 'farmerDisplay' block below are assigned only when that block exists.
			farmInfo.farmerDisplayPosX = Float.valueOf(farmConfig.get("farmerDisplayPosX").toString());
			farmInfo.farmerDisplayPosY = Float.valueOf(farmConfig.get("farmerDisplayPosY").toString());
			farmInfo.farmerDisplayRange = Float.valueOf(farmConfig.get("farmerDisplayRange").toString());
			
			HashMap<String, Object> farmerDisplayConfigDict = (HashMap<String, Object>)farmConfig.get("farmerDisplay");
			if(farmerDisplayConfigDict != null){
				
				farmInfo.farmerDisplayW = Float.valueOf(farmerDisplayConfigDict.get("farmerDisplayW").toString());
				farmInfo.farmerDisplayH = Float.valueOf(farmerDisplayConfigDict.get("farmerDisplayH").toString());
				farmInfo.farmerDisplayAng = Float.valueOf(farmerDisplayConfigDict.get("farmerDisplayAng").toString());
			}
			
			// Turkey paths are an array of arrays of points, with order kept at both levels, so
			// turkeyPathArr.get(i).get(j) is point j of path i in the config.
			ArrayList<ArrayList<ProductInfo.TurkeyPointConfig>> turkeyPathArray = new ArrayList<ArrayList<ProductInfo.TurkeyPointConfig>>();
			ArrayList<Object> turkeyPathArrTemp = (ArrayList<Object>)farmConfig.get("turkeyPathArr");
			if(turkeyPathArrTemp != null){
				for (Object pathObj : turkeyPathArrTemp) {
					 
					ArrayList<ProductInfo.TurkeyPointConfig> turkeyPointArr = new ArrayList<ProductInfo.TurkeyPointConfig>();
				
					ArrayList<Object> path = (ArrayList<Object>)pathObj;
					
					for(Object pointObj : path){
						
						HashMap<String, Object> point = (HashMap<String, Object>)pointObj;
						
						ProductInfo.TurkeyPointConfig config = new ProductInfo.TurkeyPointConfig();
						config.posX = Float.valueOf(point.get("PosX").toString());
						config.posY = Float.valueOf(point.get("PosY").toString());

						turkeyPointArr.add(config);
					}
					turkeyPathArray.add(turkeyPointArr);
				}
			}
			 farmInfo.turkeyPathArr = turkeyPathArray;
			 
			 // The farm is registered before its snowman position is filled in. The list and the
			 // map hold this same object, so the later assignments still reach them.
			 farmProductList.add(farmInfo);
			 productDict.put(farmInfo.key, farmInfo);
				
			 // When 'snowmanPos' is absent, both coordinates are set to 0.
			 HashMap<String, Object> snowmanConfigDict = (HashMap<String, Object>)farmConfig.get("snowmanPos");
				if(snowmanConfigDict != null){
					
					farmInfo.snowmanPosX = Float.valueOf(snowmanConfigDict.get("PosX").toString());
					farmInfo.snowmanPosY = Float.valueOf(snowmanConfigDict.get("PosY").toString());
				}else{
					farmInfo.snowmanPosX = 0.0f;
					farmInfo.snowmanPosY = 0.0f;
				}
			 			
		}
	}
	
	public void loadMarketFarmer(){

	
		// Reads farmer entries with the common fields plus speed, bonus settings and a description
		// resource.
		String configPath = G._getPlist(MarketConfig_Farmer);
		ArrayList<Object> farmerDict = PlistParser.parseArray(configPath);
		
		for(Object fd:farmerDict)	{
			
			HashMap<String, Object> farmerConfig = (HashMap<String, Object>)fd;
			ProductInfo.FarmerInfo farmerInfo = new ProductInfo.FarmerInfo();
			
			int resID = GameActivity.sharedActivity().getResources().getIdentifier((String) farmerConfig.get("name") , "string", GameActivity.sharedActivity().getPackageName());
			farmerInfo.productName = GameActivity.sharedActivity().getResources().getString(resID);
			farmerInfo.category = (String)farmerConfig.get("category");
			farmerInfo.price = Integer.valueOf(farmerConfig.get("price").toString());
			farmerInfo.xp = Integer.valueOf(farmerConfig.get("xp").toString());
			farmerInfo.key = (String)farmerConfig.get("key");
			// As with farms, 'featured' must be a real boolean in the plist, since it is cast
			// rather than parsed.
			farmerInfo.featured = (Boolean)farmerConfig.get("featured");
			int resID2 = GameActivity.sharedActivity().getResources().getIdentifier((String) farmerConfig.get("description") , "string", GameActivity.sharedActivity().getPackageName());
			farmerInfo.description = GameActivity.sharedActivity().getResources().getString(resID2);
			// The config key 'speed' is stored as farmerSpeed.
			farmerInfo.farmerSpeed = Float.valueOf(farmerConfig.get("speed").toString());
			
			if(farmerConfig.get("currency").equals("coin")){
				farmerInfo.currency = ProductInfo.Currency.Currency_Coin;
			}else if(farmerConfig.get("currency").equals("sun")){
				farmerInfo.currency = ProductInfo.Currency.Currency_Sun;
			}
			farmerInfo.bonusPercentage = Float.valueOf(farmerConfig.get("bonusPercentage").toString());
			farmerInfo.bonusEvent = (String)farmerConfig.get("bonusEvent");
			
			ArrayList<Integer> farmerBonusEventList = new ArrayList<Integer>();
			// Only the values of 'bonusEventItem' are kept, each cast to Integer, so they must be
			// integers in the plist. HashMap iteration order is unspecified, so the list order
			// need not follow the config.
			HashMap<String, Object> farmerBonusEventConfigDict = (HashMap<String, Object>)farmerConfig.get("bonusEventItem");
			if(farmerBonusEventConfigDict!=null){
				Set<String> keys =farmerBonusEventConfigDict.keySet();

				for (String key : keys) {
				
					farmerBonusEventList.add((Integer)farmerBonusEventConfigDict.get(key));
				}
			 }
			farmerInfo.bonusEventItem = farmerBonusEventList;

			farmerProductList.add(farmerInfo);
			productDict.put(farmerInfo.key, farmerInfo);
		}
	}
	public void loadMarketPet(){
		
	}

	public boolean buyProduct(ProductInfo _info){

		return true;
	}
	public boolean holdProduct(ProductInfo _info){

		return true;
	}

	/**
	 * Returns null for a key that no loader registered.
	 */
	public ProductInfo getProductInfo(String _key)
	{
		return productDict.get(_key);
	}
	/**
	 * Builds a new list on each call: featured seeds first, then decor, then farms, each in config
	 * order. The farmer list is not scanned.
	 */
	public ArrayList<ProductInfo> featureProductList(){

		ArrayList<ProductInfo> featureProductArray = new ArrayList<ProductInfo>();

		for(ProductInfo product : seedProductList)
		{
			if(product.featured){
				featureProductArray.add(product);
			}
		}
		

		for(ProductInfo product : decorProductList)
		{
			if(product.featured){
				featureProductArray.add(product);
			}
		}
		

		for(ProductInfo product : farmProductList)
		{
			if(product.featured){
				featureProductArray.add(product);
			}
		}
		return featureProductArray;
	}
}
