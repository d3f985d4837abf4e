/*
 * Shows a paged detail screen for six harmful phone-use behaviors. onCreate reads the starting
 * page from the launching intent. initPager then adds a feedback button to the action bar, loads
 * the current user's behavior totals from the application's database manager, and builds one
 * HarmFragment per behavior. Each fragment gets its database value plus the matching entries of
 * the parallel static arrays as arguments. Each fragment turns its value into rounded minutes for
 * a bubble sentence, and one button switches it between the short and the detailed text.
 */
package com.lorbevo.healtheye.form.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.fragment.FragmentPagerAdapter;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.android.utils.NumberUtils;
import com.lorbevo.android.view.pagerindicator.CirclePageIndicator;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.CriApplication;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriFragmentActivity;
import com.lorbevo.healtheye.base.model.DbPhoneBehavior;
import com.lorbevo.healtheye.base.utils.OwlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 有害行为详情页面
 *
 */
public class HarmHelpActivity extends CriFragmentActivity{
    // 页面索引参数名
    public static String INDEX_EXTRA_KEY = "key_index";

    // 标题
    public static String[] titles = {"晃动", "侧躺", "夜晚", "昏暗", "强光", "凌晨"};
    // 气泡文字
    public static String[] bubbles = {"主人今日已经摇了%s分钟了，眼球被狠狠地抽打了%s次！",
                                       "主人今日已经侧躺了%s分钟了，床板已经多承受了主人%s斤的压力！",
                                       "主人今日在深夜使用了%s分钟了，脑细胞已经死亡了%s万个！",
                                       "主人今日在昏暗下使用了%s分钟了，节省了电费却可能在眼睛疾病上花了%s元！",
                                       "主人今日在强光光下使用了%s分钟了，收集的光能可以亮瞎%s双眼睛！",
                                       "主人今日在凌晨使用了%s分钟了，脑细胞已经死亡了%s万个！"};
    // 时长转换率
    public static float[] ratios = {60.0f, 100.0f, 0.1f, 10.0f, 1.0f, 1.0f};
    // 空状态文字
    public static String[] emptyTexts = {"主人目前还没有出现晃动使用手机的行为，棒棒哒！",
                                           "主人目前还没有出现侧躺使用手机的行为，坐着站着使用手机也是不错的！",
                                           "主人目前还没有出现深夜使用手机的行为，坚持早睡早起身体棒棒哒！",
                                           "主人目前还没有昏暗下使用手机的行为，为自己为别人多留一盏灯哦！",
                                           "主人目前还没有出现强光下使用手机的行为，空闲时间多晒太阳少玩手机！",
                                           "主人目前还没有出现凌晨使用手机的行为，记得晚上10点半前就去睡觉哦！"};

    // 主要信息
    public static String[] mainInfos = {
            "        晃动环境下看手机，会给眼睛带来巨大压力，引发眨眼频率显著减少、眼睛干涩问题，导致眼睛重度疲劳、视力异常。对于结膜炎患者，还会引起病状加重。\n" +
            "        走路、坐车的环境下用手机会被记录下来，寂寞的时候“摇一摇”也算哦！",
            "        长时间侧躺会导致眼睛睫状肌疲劳，造成晶状体曲度增大，加重近视程度，甚至诱发斜视。侧躺同样会引起颈椎牵拉，出现慢性肌肉劳损症状。\n" +
            "        试试坐在床上看手机会更舒服。",
            "        深夜人体免疫力最弱，过度用手机会引起褪黑激素减少，影响睡眠质量。青春期还会诱发长痘痘。\n" +
            "        晚上10点30分后不建议长时间用手机了，到点了乖乖陪小蜜睡吧。",
            "        昏暗环境下手机发出的强光会让眼部肌肉疲劳，影响聚焦能力，导致视力模糊。甚至会导致散光、青光眼、黄斑损伤等疾病。\n" +
            "        黑暗中多留一盏灯，让眼睛更健康。",
            "        强光下看手机，会容易引起眼干、眼涩、头晕、乏力等眼部症状，甚至会造成眼睛的视网膜黄斑损伤。\n" +
            "        太阳底下看手机亮瞎了，小蜜可救不了主人了。",
            "        凌晨熬夜会造成眼睛周围血液循环不良、引起黑眼圈、眼袋肿胀、眼球布满血丝。长期以往更会诱发肝脏功能异常等疾病。\n" +
            "        多疼爱自己，凌晨12点30分过后就不要再用手机了。"};

    // 详细信息
    public static String[] detailInfos = {
            "    当主人在晃动的时候盯着手机屏幕，会给眼睛带来很大压力，主人的眨眼频率会显著减少，会造成眼干、眼涩等问题，这样会加重主人的眼睛疲劳，导致近视加深；如果主人存在结膜炎，这个症状可能因此会变严重哦！",
            "    因为躺着使用手机的，主人可能会把手机拿得很近，这样一来就缩短了眼睛与手机屏幕的距离，长时间会导致眼睛的睫状肌会因为得不到休息而疲劳不堪，造成晶状体曲度增大，以至于出现近视或是加重了原本的近视程度，甚至可能诱发斜视！有时主人会发现脖子很酸疼，必须要维持当下的姿势一会儿之后才会觉得舒服。这就是因为太过于专注玩耍，而使颈椎长被牵拉，出现了慢性劳损。躺着使用手机也会导致小蜜会经常记录到主人晃动使用手机哦。",
            "    深夜玩手机对皮肤损伤极为严重，夜晚本来就是主人抵抗力免疫力最弱的时刻，得不到正常休息则有损皮肤健康。主人使用手机时跟面部距离很近，会对皮肤产生极大的影响，容易长痘痘。如果主人临睡前使用1个多小时的手机会减少生成褪黑激素导致生理周期也将受到影响，主人睡着时可能会始终处于浅睡眠，大大降低了主人的睡眠质量。",
            "    主人在昏暗的环境下盯着手机，手机发出的光线会让眼部肌肉疲劳，影响聚焦能力，导致视力模糊。最初可能只是暂时的视觉疲劳，但长此以往它会变成永久性的，并最终导致近视。并且有可能导致散光、青光眼等疾病，甚至会导致黄斑损伤的严重疾病。主人你要三思而后行啊！！！",
            "    如果主人长期在强光下看手机，会容易引起眼干，眼涩，头晕，乏力等眼部症状，并导致主人的视力下降，甚至会造成主人眼睛的视网膜黄斑损伤。",
            "    凌晨使用手机的危害比深夜使用手机更为严重哦！会导致主人经常疲劳，免疫力下降；而过渡疲劳，会造成眼睛周围的血液循环不良，引起黑眼圈、眼袋或是白眼球布满血丝，而且凌晨不休息也容易导致肝功能异常等多种疾病的并发。所以主人你为了小蜜，千万不要凌晨还使用手机啊！！"
    };

    private ViewPager pager;
    private CirclePageIndicator indicator;

    /**
     * Page selected at start; stays 0 when there is no intent or it lacks the index extra.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("不良行为");

        // The layout must be added before initPager, because initPager looks up the pager and the
        // indicator inside it.
        addContentView(R.layout.activity_harm_help);

        Intent intent = getIntent();
        if(intent != null){
            currentIndex = intent.getIntExtra(INDEX_EXTRA_KEY, 0);
        }

        initPager();
    }

    private void initPager(){
        // Text button placed on the action bar, with 6dp padding on each side and a 10dp right
        // margin, filling the bar's height.
        TextView tvFeedback = new TextView(mContext);
        tvFeedback.setText("吐槽");
        tvFeedback.setTextColor(getResources().getColorStateList(R.color.selector_white_text));
        tvFeedback.setGravity(Gravity.CENTER);
        tvFeedback.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        int horizontalPadding = (int) DimenUtils.dip2px(mContext, 6);
        tvFeedback.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        lp.rightMargin = (int) DimenUtils.dip2px(mContext, 10);
        tvFeedback.setLayoutParams(lp);
        addActionBar(tvFeedback);
        // The listener is given this activity, so it can act from the feedback button in this
        // screen's context.
        tvFeedback.setOnClickListener(new HarmHelpFeedbackClickListener(this));

        pager = (ViewPager) findViewById(R.id.pager);
        List<Fragment> fragments = new ArrayList<>();
        // 从数据库取数值
        long[] results = new long[6];
        // Looks up the record for the id of the user stored in AppPreferences. When no record
        // exists, every entry of results stays 0, so every page shows its empty-state text instead
        // of a bubble sentence.
        DbPhoneBehavior entity = ((CriApplication) getApplication()).getDatabaseManager()
                .queryPhoneBehavior(AppPreferences.getInstance(mContext).getUserInfo().getId());
        if(entity != null){
            // The order here (shake, lateral, night, dark, light, morning) must match the index
            // order of titles, bubbles, ratios, emptyTexts, mainInfos and detailInfos, since the
            // loop below pairs them by index.
            results[0] = entity.getShake();
            results[1] = entity.getLateral();
            results[2] = entity.getNight();
            results[3] = entity.getDark();
            results[4] = entity.getLight();
            results[5] = entity.getMorning();
        }

        // The fixed count of 6 requires each static array to have at least six entries. The
        // argument keys written here must match the keys HarmFragment.onCreate reads back.
        for(int i=0; i<6; i++){
            Fragment fragment = new HarmFragment();
            Bundle arguments = new Bundle();
            arguments.putLong("time", results[i]);
            arguments.putString("title", titles[i]);
            arguments.putString("bubble", bubbles[i]);
            arguments.putFloat("ratio", ratios[i]);
            arguments.putString("harmInfo1", mainInfos[i]);
            arguments.putString("harmInfo2", detailInfos[i]);
            arguments.putString("empty", emptyTexts[i]);
            fragment.setArguments(arguments);
            fragments.add(fragment);
        }

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // Binding with currentIndex makes the indicator open the pager at the requested page
        // rather than the first one.
        indicator.setViewPager(pager, currentIndex);
    }

    /**
     * 不良行为Fragment
     *
     */
    public static class HarmFragment extends Fragment implements View.OnClickListener{
        /**
         * Filled from the fragment arguments in onCreate, which runs before onCreateView, so
         * bindViews can rely on these fields.
         */
        private long time;
        private String title;
        private String bubbleFormat;
        private float ratio;
        private String mainInfo;
        private String detailInfo;
        private String emptyText;

        private TextView tvInfo;
        private Button btnMore;
        // 是否展开详细信息
        private boolean isExpanded = false;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle arguments = getArguments();
            // A missing time counts as 0, which leads to the empty text. A missing ratio falls
            // back to 1.0, so the second number simply equals the minutes.
            time = arguments.getLong("time", 0);
            title = arguments.getString("title");
            bubbleFormat = arguments.getString("bubble");
            ratio = arguments.getFloat("ratio", 1.0f);
            mainInfo = arguments.getString("harmInfo1");
            detailInfo = arguments.getString("harmInfo2");
            emptyText = arguments.getString("empty");
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_harm_fragment, container, false);
            bindViews(view);
            return view;
        }

        private void bindViews(View view){
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_harm_title);
            TextView tvBubble = (TextView) view.findViewById(R.id.tv_bubble);
            ImageView imgOwl = (ImageView) view.findViewById(R.id.img_owl);
            // 主要内容、更多按钮公用一个textview
            tvInfo = (TextView) view.findViewById(R.id.tv_info);
            btnMore = (Button) view.findViewById(R.id.btn_more);

            // Lets long info text scroll inside the TextView instead of being cut off.
            tvInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
            btnMore.setVisibility(View.VISIBLE);

            tvTitle.setText(title);

            // 分钟数，四舍五入取整
            int minutes = Math.round((float)time / 60);
            // Minutes come from dividing the stored value by 60 and rounding half up. For example,
            // 89 gives 1.48, which rounds to 1, and 90 gives 1.5, which rounds to 2. Any value
            // under 30 rounds to 0 and falls through to the empty text.
            if(minutes > 0){
                String minsText = "" + minutes;
                // The second number is minutes scaled by the page's ratio, then formatted by
                // NumberUtils.retain01. For example, 3 minutes of shaking with ratio 60 passes
                // 180.0, while 3 minutes at night with ratio 0.1 passes about 0.3.
                String harmText = NumberUtils.retain01(minutes * ratio);
                // Each bubble format has two %s slots: the first takes the minute count and the
                // second takes the scaled number.
                tvBubble.setText(String.format(bubbleFormat, minsText, harmText));
            } else{
                tvBubble.setText(emptyText);
            }

            OwlUtils.setBlinkHomeImage(getActivity(), imgOwl);

            // The fragment itself handles the button, so each click goes to onClick below.
            btnMore.setOnClickListener(this);

            // Applies the current isExpanded value. Because that flag is an instance field, a view
            // rebuilt for the same fragment instance shows the state last chosen, not always the
            // short text.
            updateInfo();
        }

        /**
         * Shows the detailed text with a dismiss label when expanded, and the main text with a
         * "see more" label otherwise. tvInfo and btnMore must already be bound, so this is only
         * called after bindViews has run.
         */
        private void updateInfo(){
            if(isExpanded){
                tvInfo.setText(detailInfo);
                btnMore.setText("我知道了");
            } else{
                tvInfo.setText(mainInfo);
                btnMore.setText("查看更多");
            }
        }

        @Override
        public void onClick(View v) {
            // Each click flips the flag and redraws, so the button alternates between the two
            // texts without limit.
            isExpanded = !isExpanded;
            updateInfo();
        }
    }
}
