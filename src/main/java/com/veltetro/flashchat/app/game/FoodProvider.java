/*
 * Builds the list of GameSeat entries for a food round. A category and a subtype select a drawable
 * array, and each drawable becomes one GameSeat whose points are the subtype's number. getFoods is
 * the entry point. It either resolves a given subtype through the type enums' getKind or, for
 * foodId -1, hands off to randomFoods, which picks a subtype uniformly. One lazily created
 * instance is shared through getInstance, and randomFoods reuses that instance's single list
 * between calls.
 */
package com.veltetro.flashchat.app.game;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.game.model.GameSeat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FoodProvider {
    private static FoodProvider instance;

    /**
     * Drawable ids for one subtype per array. buildFoods turns each entry into one seat, so an
     * array's length sets how many seats come back for that subtype.
     */
    public static final int[] hamburgerImages = new int[]{
            R.drawable.game_food_hamburger_1,
            R.drawable.game_food_hamburger_2,
            R.drawable.game_food_hamburger_3,
    };

    public static final int[] drumstickImages = new int[]{
    };

    public static final int[] hotdogImages = new int[]{
            R.drawable.game_food_hotdog_1,
            R.drawable.game_food_hotdog_2,
            R.drawable.game_food_hotdog_3,
    };

    public static final int[] pizzaImages = new int[]{
            R.drawable.game_food_pizza_1,
            R.drawable.game_food_pizza_2,
            R.drawable.game_food_pizza_3,
    };

    public static final int[] tacoImages = new int[]{
            R.drawable.game_food_taco_1,
            R.drawable.game_food_taco_2,
            R.drawable.game_food_taco_3,
    };

    public static final int[] riceRollImages = new int[]{
            R.drawable.game_food_riceroll_1,
            R.drawable.game_food_riceroll_2,
            R.drawable.game_food_riceroll_3,
    };

    public static final int[] hosomakiImages = new int[]{
            R.drawable.game_food_hosomaki_1,
            R.drawable.game_food_hosomaki_2,
            R.drawable.game_food_hosomaki_3,
    };

    public static final int[] meatballImages = new int[]{
            R.drawable.game_food_meatball_1,
            R.drawable.game_food_meatball_2,
            R.drawable.game_food_meatball_3,
    };

    public static final int[] shrimpImages = new int[]{
            R.drawable.game_food_shrimp_1,
            R.drawable.game_food_shrimp_2,
            R.drawable.game_food_shrimp_3,
    };

    public static final int[] sushiImages = new int[]{
            R.drawable.game_food_sushi_1,
            R.drawable.game_food_sushi_2,
            R.drawable.game_food_sushi_3,
    };

    public static final int[] bananaImages = new int[]{
            R.drawable.game_food_banana_1,
            R.drawable.game_food_banana_2,
            R.drawable.game_food_banana_3,
    };

    public static final int[] grapeImages = new int[]{
            R.drawable.game_food_grape_1,
            R.drawable.game_food_grape_2,
            R.drawable.game_food_grape_3,
    };

    public static final int[] pearImages = new int[]{
            R.drawable.game_food_pear_1,
            R.drawable.game_food_pear_2,
            R.drawable.game_food_pear_3,
    };

    public static final int[] strawberryImages = new int[]{
            R.drawable.game_food_strawberry_1,
            R.drawable.game_food_strawberry_2,
            R.drawable.game_food_strawberry_3,
    };

    public static final int[] watermelonImages = new int[]{
            R.drawable.game_food_watermelon_1,
            R.drawable.game_food_watermelon_2,
            R.drawable.game_food_watermelon_3,
    };
    /**
     * The result list of randomFoods. It is created on first use and cleared on each call, so a
     * list returned earlier changes when randomFoods runs again.
     */
    private List foods;

    private FoodProvider() {
    }

    /**
     * The method is synchronized so that two threads calling at once cannot both see null and
     * create separate instances.
     */
    public static synchronized FoodProvider getInstance() {
        if (instance == null) {
            instance = new FoodProvider();
        }
        return instance;
    }

    /**
     * Picks one subtype of the category at random and fills the shared list with its seats. A null
     * or unlisted category leaves the list empty. Example: HAMBURGER draws an index in 0..4 from
     * five HamburgerType values, and index 2 selects HOTDOG, giving three seats each worth 1003
     * points.
     */
    public List<GameSeat> randomFoods(FoodCategory category) {
        if (foods == null) {
            foods = new ArrayList<GameSeat>();
        }
        foods.clear();
        if (category == FoodCategory.GAME_FOODTYPE_HAMBURGER) {
            int typeIndex = randomIndex(0, HamburgerType.values().length - 1);
            List<GameSeat> hamburgerFoods = getHamburgerFoods(HamburgerType.values()[typeIndex]);
            foods.addAll(hamburgerFoods);
        } else if (category == FoodCategory.GAME_FOODTYPE_RICEROLL) {
                int typeIndex = randomIndex(0, RiceRollType.values().length - 1);
                List<GameSeat> riceRoll = getRiceRollFoods(RiceRollType.values()[typeIndex]);
                foods.addAll(riceRoll);
        }else if (category == FoodCategory.GAME_FOODTYPE_FRUIT) {
            int typeIndex = randomIndex(0, FruitType.values().length - 1);
            List<GameSeat> fruitFoods = getFruitFoods(FruitType.values()[typeIndex]);
            foods.addAll(fruitFoods);
        }

        return foods;
    }

    /**
     * type is a FoodCategory number (0, 1 or 2), and foodId is a subtype number such as 1003, or
     * -1 for a random subtype. On the explicit path each call builds a new list, unlike the random
     * path. A type that getKind cannot map gives an empty list on the random path and null here.
     */
    public List<GameSeat> getFoods(int type, int foodId) {
        FoodCategory category = FoodCategory.getKind(type);
        if (foodId == -1) {
            //随机
            return randomFoods(category);
        } else {

            if (category == FoodCategory.GAME_FOODTYPE_HAMBURGER) {
                HamburgerType e = HamburgerType.getKind(foodId);
                return getHamburgerFoods(e);
            } else if (category == FoodCategory.GAME_FOODTYPE_RICEROLL) {
                RiceRollType e = RiceRollType.getKind(foodId);
                return getRiceRollFoods(e);
            } else if (category == FoodCategory.GAME_FOODTYPE_FRUIT) {
                FruitType e = FruitType.getKind(foodId);
                return getFruitFoods(e);
            }
        }
        return null;
    }

    /**
     * Selects the image array by identity comparison with the subtype, then hands both to
     * buildFoods, which also takes the points from the subtype.
     */
    public List<GameSeat> getHamburgerFoods(HamburgerType type) {
        int[] images = null;
        if (type == HamburgerType.GAME_FOODTYPE_HAMBURGER_HAMBURGER) images = hamburgerImages;
        else if (type == HamburgerType.GAME_FOODTYPE_HAMBURGER_DRUMSTICK) images = drumstickImages;
        else if (type == HamburgerType.GAME_FOODTYPE_HAMBURGER_HOTDOG) images = hotdogImages;
        else if (type == HamburgerType.GAME_FOODTYPE_HAMBURGER_PIZZA) images = pizzaImages;
        else if (type == HamburgerType.GAME_FOODTYPE_HAMBURGER_TACO) images = tacoImages;
        return buildFoods(images, type);
    }

    /**
     * Same pattern as the hamburger case. The match goes by constant, so the order of these checks
     * does not matter.
     */
    public List<GameSeat> getRiceRollFoods(RiceRollType type) {
        int[] images = null;
        if (type == RiceRollType.GAME_FOODTYPE_RICEROLL_RICEROLL) images = riceRollImages;
        else if (type == RiceRollType.GAME_FOODTYPE_RICEROLL_HOSOMAKI) images = hosomakiImages;
        else if (type == RiceRollType.GAME_FOODTYPE_RICEROLL_MEATBALL) images = meatballImages;
        else if (type == RiceRollType.GAME_FOODTYPE_RICEROLL_SHRIMP) images = shrimpImages;
        else if (type == RiceRollType.GAME_FOODTYPE_RICEROLL_SUSHI) images = sushiImages;
        return buildFoods(images, type);
    }

    public List<GameSeat> getFruitFoods(FruitType type) {
        int[] images = null;
        if (type == FruitType.GAME_FOODTYPE_FRUIT_BANANA) images = bananaImages;
        else if (type == FruitType.GAME_FOODTYPE_FRUIT_GRAPE) images = grapeImages;
        else if (type == FruitType.GAME_FOODTYPE_FRUIT_PEAR) images = pearImages;
        else if (type == FruitType.GAME_FOODTYPE_FRUIT_STRAWBERRY) images = strawberryImages;
        else if (type == FruitType.GAME_FOODTYPE_FRUIT_WATERMELON) images = watermelonImages;
        return buildFoods(images, type);
    }

    /**
     * obj is one of the three subtype enums. Its number becomes the points of every seat, so all
     * seats in one list carry the same points. An object of any other class leaves points as
     * GameSeat's constructor set them.
     */
    private List<GameSeat> buildFoods(int[] images, Object obj) {
        List<GameSeat> localFoods = new ArrayList<GameSeat>();
        for (int i = 0; i < images.length; i++) {
            GameSeat gameSeat = new GameSeat(images[i]);
            if(obj instanceof FruitType){
                FruitType type = (FruitType)obj;
                gameSeat.setPoints(type.getNumber());
            }else if(obj instanceof HamburgerType){
                HamburgerType type = (HamburgerType)obj;
                gameSeat.setPoints(type.getNumber());
            }else if(obj instanceof RiceRollType){
                RiceRollType type = (RiceRollType)obj;
                gameSeat.setPoints(type.getNumber());
            }
            localFoods.add(gameSeat);
        }
        return localFoods;
    }

    private int randomIndex(int min, int max) {
        // Example: min 0 and max 4 give range 4, and nextInt(5) + 0 yields 0..4, so each of five
        // enum values can be picked.
        int range = max - min;
        Random random = new Random();
        // Both bounds can be chosen, as callers pass the last index as max.
        int index = random.nextInt(range + 1) + min;
        return index;
    }
}
