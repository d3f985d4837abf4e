/*
 * Static tables that tie the app's tests, exercises and recipes together. getItemKey turns a
 * simple activity class name into a string key, and that key indexes the icon, title and activity
 * class held in the map from initItemTable. The three key array methods give fixed, ordered groups
 * of those keys, and getRecipeList expands a recipe key into its ordered list of steps.
 * initTestInfo and initRecipeInfo fill a caller's list with entries for display. No state is
 * shared between calls: each method builds its map, array or entries afresh.
 */
package com.lorbevo.healtheye.recipe.model;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.home.model.RecipeInfo;
import com.lorbevo.healtheye.recipe.activity.exercise.BreathActivity;
import com.lorbevo.healtheye.scheme.activity.EyeEexerciseActivity;
import com.lorbevo.healtheye.recipe.activity.exercise.EyeMoveActivity;
import com.lorbevo.healtheye.recipe.activity.exercise.EyeRollingActivity;
import com.lorbevo.healtheye.recipe.activity.exercise.EyeclosedRollingActivity;
import com.lorbevo.healtheye.recipe.activity.exercise.FocusExerciseActivity;
import com.lorbevo.healtheye.recipe.activity.exercise.IcingEyeActivity;
import com.lorbevo.healtheye.recipe.activity.exercise.LookFarActivity;
import com.lorbevo.healtheye.recipe.activity.exercise.LookFarAndNearActivity;
import com.lorbevo.healtheye.recipe.activity.exercise.WarmEyeActivity;
import com.lorbevo.healtheye.recipe.activity.recipe.RecipeBlackboardActivity;
import com.lorbevo.healtheye.recipe.activity.recipe.RecipeBloodActivity;
import com.lorbevo.healtheye.recipe.activity.recipe.RecipeDryeyeActivity;
import com.lorbevo.healtheye.recipe.activity.recipe.RecipeScreenActivity;
import com.lorbevo.healtheye.recipe.activity.recipe.RecipeWinterActivity;
import com.lorbevo.healtheye.recipe.activity.test.AstigmatismTestActivity;
import com.lorbevo.healtheye.scheme.activity.ColorBlindActivity;
import com.lorbevo.healtheye.recipe.activity.test.EyeTestActivity;
import com.lorbevo.healtheye.recipe.activity.test.MyopiaTestActivity2;
import com.lorbevo.healtheye.scheme.activity.PixelsGameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and rebuilds its result on each call, so a caller that needs a table
 * repeatedly should keep the returned value.
 */
public class ItemsUtils {


    /**
     * Appends four entries to the given list in display order without clearing it, so a second
     * call on the same list doubles them, and a null list throws NullPointerException. Each entry
     * pairs an icon, a title and the activity class it opens. The EyeTestActivity entry from
     * initItemTable's test group is not among them.
     */
    public static void initTestInfo(List<FragmentItemBean> testInfoList) {
        testInfoList.add(new FragmentItemBean(R.drawable.home_ic_test_pixels, "色块挑战", PixelsGameActivity.class));
        testInfoList.add(new FragmentItemBean(R.drawable.home_ic_test_color, "色觉测试", ColorBlindActivity.class));
        testInfoList.add(new FragmentItemBean(R.drawable.home_ic_test_myopia, "视力测试", MyopiaTestActivity2.class));
        testInfoList.add(new FragmentItemBean(R.drawable.home_ic_test_astigmatism, "散光测试", AstigmatismTestActivity.class));
    }

    /**
     * Appends four recipe entries and, like initTestInfo, never clears the list. Each bean gets
     * the placeholder count "- -", a selector background, the same drawable for its image as for
     * its icon, a title drawable and a fixed duration text. The order here is board, screen, dry,
     * blood, which differs from recipeKeyArray, so code that pairs positions across the two must
     * not assume they line up.
     */
    public static void initRecipeInfo(List<FragmentItemBean> recipeInfoList) {
        FragmentItemBean fragmentItemBean = new FragmentItemBean(R.drawable.home_ic_recipe_board, "看不清黑板", RecipeBlackboardActivity.class);
        fragmentItemBean.setCount("- -");
        fragmentItemBean.setItemBgId(R.drawable.selector_bg_recipe_board);
        fragmentItemBean.setItemImgId(R.drawable.home_ic_recipe_board);
        fragmentItemBean.setItemTitleId(R.drawable.home_title_recipe_board);
        fragmentItemBean.setDuration("4分30秒");
        recipeInfoList.add(fragmentItemBean);
        FragmentItemBean fragmentItemBean2 = new FragmentItemBean(R.drawable.home_ic_recipe_screen, "看屏幕眼睛累", RecipeScreenActivity.class);
        fragmentItemBean2.setCount("- -");
        fragmentItemBean2.setItemBgId(R.drawable.selector_bg_recipe_screen);
        fragmentItemBean2.setItemImgId(R.drawable.home_ic_recipe_screen);
        fragmentItemBean2.setItemTitleId(R.drawable.home_title_recipe_screen);
        fragmentItemBean2.setDuration("5分钟");
        recipeInfoList.add(fragmentItemBean2);
        FragmentItemBean fragmentItemBean3 = new FragmentItemBean(R.drawable.home_ic_recipe_dry, "眼睛干涩", RecipeDryeyeActivity.class);
        fragmentItemBean3.setCount("- -");
        fragmentItemBean3.setItemBgId(R.drawable.selector_bg_recipe_dry);
        fragmentItemBean3.setItemImgId(R.drawable.home_ic_recipe_dry);
        fragmentItemBean3.setItemTitleId(R.drawable.home_title_recipe_dry);
        fragmentItemBean3.setDuration("15分钟");
        recipeInfoList.add(fragmentItemBean3);
        FragmentItemBean fragmentItemBean4 = new FragmentItemBean(R.drawable.home_ic_recipe_blood, "眼睛有血丝", RecipeBloodActivity.class);
        fragmentItemBean4.setCount("- -");
        fragmentItemBean4.setItemBgId(R.drawable.selector_bg_recipe_blood);
        fragmentItemBean4.setItemImgId(R.drawable.home_ic_recipe_blood);
        fragmentItemBean4.setItemTitleId(R.drawable.home_title_recipe_blood);
        fragmentItemBean4.setDuration("2分30秒");
        recipeInfoList.add(fragmentItemBean4);
    }

    public static void initExerciseInfo() {
    }

    /**
     * Finds the key for an activity by its simple class name; for example,
     * getItemKey(WarmEyeActivity.class.getSimpleName()) returns the key that initItemTable maps to
     * the warm-eye entry. The map is rebuilt on every call and matching is case-sensitive. An
     * unknown or null name returns null, so callers must check before using the result.
     */
    public static String getItemKey(String simpleName) {
        Map<String, String> map = new HashMap<>();
        map.put("WarmEyeActivity","7qqhqrzt2r9ehiaj");
        map.put("LookFarActivity","wsz60s1dk729iovi");
        map.put("FocusExerciseActivity","kp7ecrvnf7o954oh");
        map.put("EyeclosedRollingActivity","5e74gokye91vhbn5");
        map.put("EyeRollingActivity","ybwl7yqe0yntl6w0");
        map.put("LookFarAndNearActivity","fl3206vk4k39bhwg");
        // Keys go by simple name only, so EyeEexerciseActivity, ColorBlindActivity and
        // PixelsGameActivity, though imported from the scheme package, are found the same way as
        // the rest.
        map.put("EyeEexerciseActivity","iixw16rf3phkphww");
        map.put("EyeMoveActivity","htm2bk2j8swu7qp9");
        map.put("BreathActivity","yjfu76pa779dkwo6");

        map.put("EyeTestActivity","2dnk0o98bfakh4l6");
        map.put("PixelsGameActivity","3b33rgvi54wpxu3u");
        map.put("ColorBlindActivity","bj39fm786hx7wcqq");
        map.put("MyopiaTestActivity2","kv8e42fp8gqlts0g");
        map.put("AstigmatismTestActivity","d85zga58jbyitv2z");

        map.put("RecipeDryeyeActivity","eba1nac5fm6cdj99");
        map.put("RecipeScreenActivity","cjs0jfjbzauca3bc");
        map.put("RecipeBlackboardActivity","nv1kxq2trglmvma0");
        map.put("RecipeBloodActivity","92umb6muv63z2pmy");

        // This key is handled by initItemTable and getRecipeList but is not listed by
        // recipeKeyArray.
        map.put("RecipeWinterActivity","c3ph5mm8wlis0okj");



        return map.get(simpleName);
    }

    /**
     * Builds a new map from each key to an ItemTable of icon, title and activity class. Its
     * nineteen keys are exactly the nineteen values getItemKey returns, so the two together
     * resolve an activity name to its entry. A new activity has to be added to both, or one of the
     * two lookups yields null.
     */
    public static Map<String,ItemTable> initItemTable() {
        Map<String,ItemTable> map = new HashMap<>();
        map.put("7qqhqrzt2r9ehiaj",new ItemTable(R.drawable.home_ic_exercise_warmeye,"掌心暖眼", WarmEyeActivity.class));
        map.put("wsz60s1dk729iovi",new ItemTable(R.drawable.home_ic_exercise_lookfar,"远眺训练", LookFarActivity.class));
        map.put("kp7ecrvnf7o954oh",new ItemTable(R.drawable.home_ic_exercise_focus,"焦点改变", FocusExerciseActivity.class));
        map.put("5e74gokye91vhbn5",new ItemTable(R.drawable.home_ic_exercise_closedrolling,"闭眼移动", EyeclosedRollingActivity.class));
        map.put("ybwl7yqe0yntl6w0",new ItemTable(R.drawable.home_ic_exercise_eyerolling,"眼睛转动", EyeRollingActivity.class));
        map.put("fl3206vk4k39bhwg",new ItemTable(R.drawable.home_ic_exercise_lookfarandnear,"远近训练", LookFarAndNearActivity.class));
        map.put("iixw16rf3phkphww",new ItemTable(R.drawable.home_ic_exercise_eyeexercise,"眼保健操", EyeEexerciseActivity.class));
        map.put("htm2bk2j8swu7qp9",new ItemTable(R.drawable.home_ic_exercise_eyemove,"眼动训练", EyeMoveActivity.class));
        // This ninth exercise key is not among the eight that exerciseKeyArray returns.
        map.put("yjfu76pa779dkwo6",new ItemTable(R.drawable.home_ic_exercise_breath,"腹式呼吸", BreathActivity.class));

        map.put("2dnk0o98bfakh4l6",new ItemTable(R.drawable.home_ic_test_eye_test,"眼疲劳测试", EyeTestActivity.class));
        map.put("3b33rgvi54wpxu3u",new ItemTable(R.drawable.home_ic_test_pixels,"色块挑战", PixelsGameActivity.class));
        map.put("bj39fm786hx7wcqq",new ItemTable(R.drawable.home_ic_test_color,"色觉测试", ColorBlindActivity.class));
        map.put("kv8e42fp8gqlts0g",new ItemTable(R.drawable.home_ic_test_myopia,"视力测试", MyopiaTestActivity2.class));
        map.put("d85zga58jbyitv2z",new ItemTable(R.drawable.home_ic_test_astigmatism,"散光测试", AstigmatismTestActivity.class));

        map.put("eba1nac5fm6cdj99",new ItemTable(R.drawable.home_ic_recipe_dry,"眼睛干涩", RecipeDryeyeActivity.class));
        map.put("cjs0jfjbzauca3bc",new ItemTable(R.drawable.home_ic_recipe_screen,"看屏幕眼睛累", RecipeScreenActivity.class));
        map.put("nv1kxq2trglmvma0",new ItemTable(R.drawable.home_ic_recipe_board,"看不清黑板", RecipeBlackboardActivity.class));
        map.put("92umb6muv63z2pmy",new ItemTable(R.drawable.home_ic_recipe_blood,"眼睛有血丝", RecipeBloodActivity.class));
        map.put("c3ph5mm8wlis0okj",new ItemTable(R.drawable.home_ic_recipe_winter,"寒假护眼训练", RecipeWinterActivity.class));


        return map;
    }

    /**
     * Returns a new array on each call, so callers may change it freely. Its eight keys follow the
     * order of the first eight exercise entries in initItemTable; resolve each one through that
     * map to get its icon, title and activity.
     */
    public static String[] exerciseKeyArray() {
        return new String[]{"7qqhqrzt2r9ehiaj",
                "wsz60s1dk729iovi",
                "kp7ecrvnf7o954oh",
                "5e74gokye91vhbn5",
                "ybwl7yqe0yntl6w0",
                "fl3206vk4k39bhwg",
                "iixw16rf3phkphww",
                "htm2bk2j8swu7qp9",
                };
    }

    /**
     * Five test keys, in the same order as the test group in initItemTable.
     */
    public static String[] testKeyArray() {
        return new String[]{"2dnk0o98bfakh4l6",
                "3b33rgvi54wpxu3u",
                "bj39fm786hx7wcqq",
                "kv8e42fp8gqlts0g",
                "d85zga58jbyitv2z"};
    }

    /**
     * Four recipe keys in the order dry, screen, board, blood; the extra recipe key at the end of
     * initItemTable is not included.
     */
    public static String[] recipeKeyArray() {
        return new String[]{"eba1nac5fm6cdj99",
                            "cjs0jfjbzauca3bc",
                            "nv1kxq2trglmvma0",
                            "92umb6muv63z2pmy"
        };
    }

    /**
     * Expands a recipe key into its steps by comparing it with each known key in turn, and the
     * order of the adds is the order of the steps. An unknown key gives an empty list, and a null
     * key throws NullPointerException from equals. Activities can repeat within a plan: the screen
     * plan has WarmEyeActivity both first and last, giving four entries but only three distinct
     * classes.
     */
    public static List<RecipeInfo> getRecipeList(String pNumber) {
        List<RecipeInfo> recipeInfoTotalList = new ArrayList<>();
        recipeInfoTotalList.clear();
        // One variable is reused for every step. Each add keeps the object just built, so pointing
        // the variable at a new object leaves earlier entries unchanged.
        RecipeInfo recipeInfo = null;
        if(pNumber.equals("eba1nac5fm6cdj99")) {
            /** 眼干 */
            recipeInfo = new RecipeInfo(false, "眼保健操", EyeEexerciseActivity.class, 200, "穴位按摩，消除眼睛肌肉的紧张", R.drawable.recipe_ic_yancao);
            recipeInfoTotalList.add(recipeInfo);
            recipeInfo = new RecipeInfo(false, "眼睛转动", EyeRollingActivity.class, 60, "改善眼肌协调度，促进泪液分泌", R.drawable.recipe_ic_zhuandong);
            recipeInfoTotalList.add(recipeInfo);
            // IcingEyeActivity has no entry in getItemKey or initItemTable, so this step cannot be
            // resolved to a key through those tables.
            recipeInfo = new RecipeInfo(false, "冷敷眼睛", IcingEyeActivity.class, 600, "舒缓紧绷神经，促进血液回流", R.drawable.recipe_ic_lengfu);
            recipeInfoTotalList.add(recipeInfo);
        }else if (pNumber.equals("cjs0jfjbzauca3bc")) {
            /** 屏幕眼睛 */
            recipeInfo = new RecipeInfo(false, "掌心暖眼", WarmEyeActivity.class, 24, "加快眼周血液循环", R.drawable.recipe_ic_zhangluan);
            recipeInfoTotalList.add(recipeInfo);
            recipeInfo = new RecipeInfo(false, "眼保健操", EyeEexerciseActivity.class, 200, "穴位按摩，消除眼睛肌肉的紧张", R.drawable.recipe_ic_yancao);
            recipeInfoTotalList.add(recipeInfo);
            recipeInfo = new RecipeInfo(false, "远近训练", LookFarAndNearActivity.class, 45, "增强睫状肌调节功能", R.drawable.recipe_ic_yuanjin);
            recipeInfoTotalList.add(recipeInfo);
            recipeInfo = new RecipeInfo(false, "掌心暖眼", WarmEyeActivity.class, 24, "再次眼周血液加强循环，强化效果", R.drawable.recipe_ic_zhangluan);
            recipeInfoTotalList.add(recipeInfo);
        }else if (pNumber.equals("nv1kxq2trglmvma0")) {
            /** 看不清板书 */
            recipeInfo = new RecipeInfo(false, "视力测试", MyopiaTestActivity2.class, 60, "初测你的裸眼视力", R.drawable.recipe_ic_shice);
            recipeInfoTotalList.add(recipeInfo);
            recipeInfo = new RecipeInfo(false, "掌心暖眼", WarmEyeActivity.class, 24, "加快眼周血液循环", R.drawable.recipe_ic_zhangluan);
            recipeInfoTotalList.add(recipeInfo);
            recipeInfo = new RecipeInfo(false, "远眺训练", LookFarActivity.class, 30, "放松睫状肌，提高晶状体调节能力", R.drawable.recipe_ic_yuantiao);
            recipeInfoTotalList.add(recipeInfo);
            recipeInfo = new RecipeInfo(false, "焦点改变", FocusExerciseActivity.class, 60, "锻炼眼睛肌肉", R.drawable.recipe_ic_jiaodian);
            recipeInfoTotalList.add(recipeInfo);
            recipeInfo = new RecipeInfo(false, "眼睛转动", EyeRollingActivity.class, 60, "改善眼肌协调度，促进泪液分泌", R.drawable.recipe_ic_zhuandong);
            recipeInfoTotalList.add(recipeInfo);
            recipeInfo = new RecipeInfo(false, "掌心暖眼", WarmEyeActivity.class, 24, "加强眼周血液循环，强化效果", R.drawable.recipe_ic_zhangluan);
            recipeInfoTotalList.add(recipeInfo);
        }else if (pNumber.equals("92umb6muv63z2pmy")) {
            /** 眼睛有血丝 */
            recipeInfo = new RecipeInfo(false, "眼疲劳测试", EyeTestActivity.class, 50, "了解自身眼睛疲劳情况", R.drawable.recipe_ic_pilao);
            recipeInfoTotalList.add(recipeInfo);
            recipeInfo = new RecipeInfo(false, "远眺训练", LookFarActivity.class, 30, "放松睫状肌，提高晶状体调节能力", R.drawable.recipe_ic_yuantiao);
            recipeInfoTotalList.add(recipeInfo);
            recipeInfo = new RecipeInfo(false, "腹式呼吸", BreathActivity.class, 60, "全身放松，缓解紧张", R.drawable.recipe_ic_fuxi);
            recipeInfoTotalList.add(recipeInfo);
        }else if (pNumber.equals("c3ph5mm8wlis0okj")) {
            /** 假期护眼 */
            recipeInfo = new RecipeInfo(false, "眼睛转动", EyeRollingActivity.class, 60, "改善眼肌协调度，促进泪液分泌", R.drawable.recipe_ic_zhuandong);
            recipeInfoTotalList.add(recipeInfo);
            recipeInfo = new RecipeInfo(false, "远眺训练", LookFarActivity.class, 30, "放松睫状肌，提高晶状体调节能力", R.drawable.recipe_ic_yuantiao);
            recipeInfoTotalList.add(recipeInfo);
            recipeInfo = new RecipeInfo(false, "焦点改变", FocusExerciseActivity.class, 60, "锻炼眼睛肌肉", R.drawable.recipe_ic_jiaodian);
            recipeInfoTotalList.add(recipeInfo);
        }

        // A fresh list on every call, so the caller may change it without affecting later calls.
        return recipeInfoTotalList;
    }
}
