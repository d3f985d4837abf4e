/*
 * Chooses which owl face bubbles to show and how to draw them. init loads a JSON list of FaceInfo
 * entries from preferences under "faceJson", or the built-in DEFAULT_FACE list when none is
 * stored. generateFaceInfos filters that list through isTrigger, which switches on the number
 * conditionMap gives each condition key and checks the time of day, a random draw or flags in the
 * stored BubbleConfig. getFaceResId, getOwlStatus and getGuidingName turn an entry or a score into
 * drawable data or an activity class name through the static lookup tables. requestLatestInfo only
 * writes a fresh server list back to "faceJson", so the new list is used after the next init.
 */
package com.lorbevo.healtheye.service.expression;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.DateUtils;
import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.android.utils.Logger;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.model.BubbleConfig;
import com.lorbevo.healtheye.common.network.GetRequest;
import com.lorbevo.healtheye.common.network.OnHttpListener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class FaceManager {

    
    /**
     * Fallback list that init parses when preferences hold no "faceJson" value; each entry's
     * condition key must appear in conditionMap to ever be shown, and several entries share one
     * condition key.
     */
    private static final String DEFAULT_FACE = "[{\"resourceKey\":\"no5\",\"conditionKey\":\"7pi8oty359aqenji\",\"guidingKey\":\"\",\"content\":\"眼蜜的小伙伴，蜜眼来啦！\"},{\"resourceKey\":\"no3\",\"conditionKey\":\"8gvs6wftse6rqhaq\",\"guidingKey\":\"\",\"content\":\"眼蜜被你打入冷宫三天了！\"},{\"resourceKey\":\"no1\",\"conditionKey\":\"ecsmcm553pntivm2\",\"guidingKey\":\"\",\"content\":\"主人，眼蜜在此恭候多时！\"},{\"resourceKey\":\"no5\",\"conditionKey\":\"dnteoi2s16mhbjuo\",\"guidingKey\":\"\",\"content\":\"晚上请注意调整光线用眼哦！\"},{\"resourceKey\":\"no2\",\"conditionKey\":\"oufawagoeavu8yu5\",\"guidingKey\":\"\",\"content\":\"小眯一会，下午更有活力！\"},{\"resourceKey\":\"no5\",\"conditionKey\":\"0wvueuc32p3vqpk7\",\"guidingKey\":\"\",\"content\":\"呵护眼睛，从清晨就开始！\"},{\"resourceKey\":\"no2\",\"conditionKey\":\"77zd1sn5fnbqkma2\",\"guidingKey\":\"\",\"content\":\"充足睡眠才能远离熊猫眼呢！\"},{\"resourceKey\":\"no7\",\"conditionKey\":\"2cxwcz9d5jczvzx6\",\"guidingKey\":\"ysaabucf4wmog35i\",\"content\":\"别忘了去完成今日任务哦！\"},{\"resourceKey\":\"no5\",\"conditionKey\":\"wgeup5uzlzb7f8nq\",\"guidingKey\":\"\",\"content\":\"今日任务全部完成，真棒！\"},{\"resourceKey\":\"no4\",\"conditionKey\":\"15owec2bdvo9ogo2\",\"guidingKey\":\"\",\"content\":\"遇见你，是最美丽的意外\"},{\"resourceKey\":\"no7\",\"conditionKey\":\"qb14f36i3usjj2ej\",\"guidingKey\":\"2hy412aoim9dge9s\",\"content\":\"试一试神奇的配方功能吧！\"},{\"resourceKey\":\"no7\",\"conditionKey\":\"dixd5op3v263k9s2\",\"guidingKey\":\"1rh6istyqwoza133\",\"content\":\"竟有越玩越好玩训练功能！\"},{\"resourceKey\":\"no7\",\"conditionKey\":\"uj0q7umfzpf6di59\",\"guidingKey\":\"18y35a12b1jak4ou\",\"content\":\"测试功能，测一测停不了！\"},{\"resourceKey\":\"no6\",\"conditionKey\":\"2ee328m1po8k6emd\",\"guidingKey\":\"\",\"content\":\"迎接色块挑战做色彩达人吧！\"},{\"resourceKey\":\"no6\",\"conditionKey\":\"2ee328m1po8k6emd\",\"guidingKey\":\"\",\"content\":\"蓝光过滤避免屏幕伤眼睛哦！\"},{\"resourceKey\":\"no6\",\"conditionKey\":\"2ee328m1po8k6emd\",\"guidingKey\":\"\",\"content\":\"个人中心原来有用眼记录呢！\"},{\"resourceKey\":\"no6\",\"conditionKey\":\"2ee328m1po8k6emd\",\"guidingKey\":\"\",\"content\":\"眼睛干涩可以试试掌心暖眼！\"},{\"resourceKey\":\"no6\",\"conditionKey\":\"2ee328m1po8k6emd\",\"guidingKey\":\"\",\"content\":\"远眺训练有助缓解眼疲劳哦！\"},{\"resourceKey\":\"no7\",\"conditionKey\":\"dwrgu1xlhs1xyd1b\",\"guidingKey\":\"2hy412aoim9dge9s\",\"content\":\"快创建自己的今日任务吧！\"}]";

    
    /**
     * Single shared instance, created lazily by getInstance and never reset here.
     */
    private static FaceManager manager;

    /**
     * Context from the first getInstance call, used for preferences and the network queue.
     */
    Context context;
    /**
     * Stays null until init parses successfully; while null, generateFaceInfos returns an empty
     * list.
     */
    private List<FaceInfo> faceInfoList;
    /**
     * Maps each condition key to the case number isTrigger switches on; keys not listed here never
     * trigger.
     */
    private static Map<String, Integer> conditionMap = new HashMap<String, Integer>();
    /**
     * Maps resource keys no1 to no7 to the case number getFaceResId switches on.
     */
    private static Map<String,Integer> faceMap = new HashMap<String, Integer>();
    /**
     * Maps guiding keys to fully qualified activity class names returned by getGuidingName.
     */
    private static Map<String, String> guidingMap = new HashMap<String, String>();
    /**
     * Gson type for List<FaceInfo>, shared by init parsing and the network response decoding.
     */
    static final Type TYPE = new TypeToken<List<FaceInfo>>() {}.getType();

    
    static{
        // The tables are filled once here and only read afterwards, so these numbers must stay in
        // step with the case labels in isTrigger and getFaceResId.
        conditionMap.put("2cxwcz9d5jczvzx6", new Integer(0));
        conditionMap.put("wgeup5uzlzb7f8nq", new Integer(1));
        conditionMap.put("qb14f36i3usjj2ej", new Integer(2));
        conditionMap.put("uj0q7umfzpf6di59", new Integer(3));
        conditionMap.put("dixd5op3v263k9s2", new Integer(4));
        conditionMap.put("dwrgu1xlhs1xyd1b", new Integer(5));
        conditionMap.put("0wvueuc32p3vqpk7", new Integer(6));
        conditionMap.put("oufawagoeavu8yu5", new Integer(7));
        conditionMap.put("dnteoi2s16mhbjuo", new Integer(8));
        conditionMap.put("77zd1sn5fnbqkma2", new Integer(9));
        conditionMap.put("2ee328m1po8k6emd", new Integer(10));
        conditionMap.put("ecsmcm553pntivm2", new Integer(11));
        conditionMap.put("8gvs6wftse6rqhaq", new Integer(12));
        conditionMap.put("7pi8oty359aqenji", new Integer(13));
        

        faceMap.put("no1", new Integer(0));
        faceMap.put("no2", new Integer(1));
        faceMap.put("no3", new Integer(2));
        faceMap.put("no4", new Integer(3));
        faceMap.put("no5", new Integer(4));
        faceMap.put("no6", new Integer(5));
        faceMap.put("no7", new Integer(6));

        guidingMap.put("2hy412aoim9dge9s", "com.lorbevo.healtheye.recipe.activity.recipe.RecipeScreenActivity");
        guidingMap.put("18y35a12b1jak4ou", "com.lorbevo.healtheye.scheme.activity.MyopiaTestActivity");
        guidingMap.put("1rh6istyqwoza133", "com.lorbevo.healtheye.recipe.activity.exercise.EyeMoveActivity");
    }
    

    private FaceManager(Context context) {
        this.context = context;
    }

    
    /**
     * Synchronized so two threads cannot create separate instances; once the instance exists, the
     * context passed by later calls is ignored.
     */
    public static synchronized FaceManager getInstance(Context context) {
        if (manager == null) {
            manager = new FaceManager(context);
        }
        return manager;
    }



    /**
     * Call before generateFaceInfos, and again after requestLatestInfo has saved a new list. A
     * blank stored string or a parse error, which is only logged, leaves the previous list in
     * place.
     */
    public void init() {
        try {
            String json = AppPreferences.getInstance(context).getString("faceJson",DEFAULT_FACE);
            if(! StringUtils.isBlank(json)) {
                faceInfoList = GsonUtil.fromJson(json, TYPE);
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    //随机表示表情,最多生成20个
    public List<FaceInfo> generateFaceInfos() {
        // Entries keep their stored order; random conditions are redrawn on every call, so two
        // calls can return different lists.
        List<FaceInfo> infos = new ArrayList<FaceInfo>();
        if(faceInfoList != null) {
            int i = 0;
            for(FaceInfo faceInfo : faceInfoList){
                if(isTrigger(faceInfo)){
                   infos.add(faceInfo);
                   i++;
                }
                // Checked after the add, so the loop stops as soon as the 20th match is collected.
                if(i>=20) {
                    break;
                }
            }
        }
        return infos;
    }
    /**
     * Returns {drawable id, second value, third value} for the entry's resource key; blank or
     * unknown keys keep the default {cm_ic_face1, 9, 150}. For example "no2" maps to 1 and yields
     * {cm_ic_face2, 8, 150}.
     */
    public int[] getFaceResId(FaceInfo info){
        String type = info.getResourceKey();
        int[] result = new int[]{R.drawable.cm_ic_face1, 9, 150};
        if (StringUtils.isBlank(type)) {
            return result;
        }
        Integer no = faceMap.get(type);
        if (no == null) {
            return result;
        }
        switch (no) {
            case 0:
                result = new int[] { R.drawable.cm_ic_face1, 9, 110 };
                break;
            case 1:
                result = new int[] { R.drawable.cm_ic_face2, 8, 150 };
                break;
            case 2:
                result = new int[] { R.drawable.cm_ic_face3, 6, 150 };
                break;
            case 3:
                result = new int[] { R.drawable.cm_ic_face4, 11, 100 };
                break;
            case 4:
                result = new int[] { R.drawable.cm_ic_face5, 12, 100 };
                break;
            case 5:
                result = new int[] { R.drawable.cm_ic_face1, 9, 110 };
                break;
            case 6:
                result = new int[] { R.drawable.cm_ic_face7, 9, 110 };
                break;
        }
        return result;
        
    }
    
    //根据平均总分值，获得对应表情的 id
    public int[] getOwlStatus(int totalAvg) {
        // Same array layout as getFaceResId; each band includes its upper bound, so 20 picks face3
        // and 50 picks face7, anything above 80 keeps the face1 default, and zero or negative
        // scores fall into the first band.
        int[] result = new int[]{R.drawable.cm_ic_face1, 9, 150};
        if (totalAvg <=20) {
            result = new int[] { R.drawable.cm_ic_face3, 6, 150 };
           
        } else if (totalAvg <= 40){
            result = new int[] { R.drawable.cm_ic_face2, 8, 150 };
        } else if(totalAvg <= 60){
            result = new int[] { R.drawable.cm_ic_face7, 9, 110 };
        } else if (totalAvg <= 80){
            result = new int[] { R.drawable.cm_ic_face5, 12, 100 };
        }
        return result;
    }
    
    /**
     * 得到当前跳转到activity
     */
    public String getGuidingName(FaceInfo info){
        // Returns the mapped activity class name when the key is known; otherwise the raw guiding
        // key, which may be blank or null, is returned unchanged.
        String key = info.getGuidingKey();
        if(StringUtils.isNotBlank(key)){
            String guide = guidingMap.get(key);
            if(StringUtils.isNotBlank(guide)){
                return guidingMap.get(key);
            }
        }
       return  info.getGuidingKey();
    }

    /**
     * Decides whether one entry may be shown now. Blank or unmapped condition keys return false,
     * and BubbleConfig is read from preferences on every call, so flag changes take effect on the
     * next generateFaceInfos.
     */
    private boolean isTrigger(FaceInfo info) {
        String type = info.getConditionKey();
        if (StringUtils.isBlank(type)) {
            return false;
        }
        Integer no = conditionMap.get(type);
        if (no == null) {
            return false;
        }
        BubbleConfig config = AppPreferences.getInstance(context).getBubbleConfig();
        switch (no) {
            case 0://有未完成的任务抛出当前表情  条件: isUncompleteTask
                return config.isUncompleteTask();
            case 1://今日任务全部完成  条件: isCompleteTask
                return config.isCompleteTask();
            case 2://未使用配方  条件: 50%概率
                // (int)(Math.random()*100) gives 0 to 99, so >= 50 holds for 50 of the 100 values;
                // the flag is only read when the draw passes.
                if( ((int)(Math.random()*100))>=50 && config.isUnuseRecipe() ){
                    return true;
                }
                break;
            case 3://未使用测试  条件: 50%概率
                if( ((int)(Math.random()*100))>=50 && config.isUnuseTest() ){
                    return true;
                }
                break; 
            case 4://未使用训练  条件: 50%概率
                if( ((int)(Math.random()*100))>=50 && config.isUnuseTrain() ){
                    return true;
                }
                break;
            case 5://添加任务  条件: 用户没有创建过任务, 50%概率
                if( ((int)(Math.random()*100))>=50 && config.isUncreateTask() ){
                    return true;
                }
                break;
            case 6://早晨的表情  条件: 5-9点
                // HOUR_OF_DAY runs 0 to 23 in the default time zone, so 5 to 9 inclusive covers
                // 05:00 to 09:59.
                int hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if(hours>=5 && hours<=9){
                    return true;
                }  
                break;
            case 7://下午的表情  条件: 12-14点
                hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if(hours>=12 && hours<=14){
                    return true;
                }  
                break;
            case 8://晚上的表情  条件: 19-21点
                hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if(hours>=19 && hours<=21){
                    return true;
                }  
                break;
            case 9://夜里的表情  条件: 23点以后或5点以前
                hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // Wraps past midnight: hour 23 and hours 0 to 4 match, hour 5 does not.
                if(hours>=23 || hours<5){
                    return true;
                }  
                break;
            case 10://50%概率
                if( ((int)(Math.random()*100))>=50){                   
                    return true;
                }
                break;   
            case 11://安装后第一次使用
                return config.isLauncherFirst();
            case 12://3天未打开
                // A blank launch time, or a parse failure swallowed below, leaves latestDate null
                // and the case falls through to false.
                if(StringUtils.isNotBlank(config.getLatestLaunchTime())) {
                    Date latestDate = null;
                    try {
                        latestDate = DateUtils.parse(config.getLatestLaunchTime(), DateUtils.YEAR_MONTH_TIME_PATTERN);
                    } catch (Exception e){}
                    Date currentDate = new Date();
                    if (latestDate != null) {
                        // The absolute value means a stored time at least 3 away by
                        // DateUtils.getBetweenDate in either direction matches.
                        if (Math.abs(DateUtils.getBetweenDate(latestDate, currentDate)) >= 3) {
                            return true;
                        }
                    }
                }
                break;
            case 13://默认
            	return true;
        }
        // Reached when a timed, random or date condition above does not hold.
        return false;
    }

    //读server资源
    public void requestLatestInfo(){
        // Runs asynchronously on the shared Volley queue; the result is only persisted, so
        // faceInfoList stays as it is until init runs again.
        GetRequest<List<FaceInfo>> request = new GetRequest<List<FaceInfo>>("/v2.0/fn/conversation/get", null, new OnHttpListener<List<FaceInfo>>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.d(error.getMessage());
            }

            @Override
            public void onDecodeResponse(int code, String error, int flag, List<FaceInfo> response) {
                // Only code 1 with a non-empty list overwrites the stored JSON, so a failed or
                // empty reply never clears the saved list.
                if(code == 1){
                    if(response != null && response.size() > 0){
                        AppPreferences.getInstance(context).save("faceJson", GsonUtil.toJson(response));
                        Logger.d("faceJson save success");
                    }
                }
            }

            @Override
            public Type getType() {
                // Tells the decoder to build a List<FaceInfo> with the same token init uses.
                return TYPE;
            }
        });
        NetworkHandler.getInstance(context).addToRequestQueue(request);
    }

}
