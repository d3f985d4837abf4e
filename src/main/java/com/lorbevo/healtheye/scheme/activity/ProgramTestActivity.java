/*
 * Runs the eye questionnaire: habit questions first, then symptom questions, read by ProblemLoader
 * from habit_problem.xml and symptom_problem.xml. buildQuestions lays out every question as a row
 * followed by a divider. showNextItem reveals one question at a time by inserting a 否/是 answer row
 * under it and enlarging its text. The counters and layout fields are package-private, and the
 * answer and selection listeners are constructed with this activity; the complete button opens
 * ProgramCompleteActivity with the symptom count and total score once 24 answers are recorded, and
 * RESULT_OK from there is passed back to the caller.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.scheme.model.ProblemLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 该Activity是计划最初使用时用来测试的， 内分两个部分：习惯测试和症状测试，分别要求用户进行选择
 *
 */
@SuppressLint("ResourceAsColor") public class ProgramTestActivity extends CriBaseActivity implements OnClickListener{
	
	// 记录结果
	
	/** 存储总分 */
	int totalScore = 0;
	/** 存储还有两个选择的选项数 */
	int unusedCount = 0;
	/** 存储症状数量 */
	int symptomCount = 0;
	
	/** 用眼习惯加载问题 */
	ProblemLoader habitQuestions;
	/** 症状加载问题 */
	ProblemLoader symptomQuestions;
	
	/** 控件id数据 */
	ScrollView scrollView; //滚动视图
	
	LinearLayout habitLayout; //内容容器
	LinearLayout symptomLayout;
	LinearLayout spareLayout;
	LinearLayout optionsLayout;
	LinearLayout choiceLayout;
	
	TextView titleText; //标题文本
	TextView questionText;
	TextView selectedText;
	Button completeButton;
	
	/** 存储最新的一项问题或者症状项的高 */
	int itemHeight;
	/** 标题部分的高 */
	int labelHeight;
	
	/**
	 * Index into the current container's children. Even indices are question wrappers and odd ones
	 * are dividers, because buildQuestions adds them in pairs.
	 */
	int childIndex = 0; //索引 
	int answeredCount = 0; //回答数量
	
	/**
	 * Together these pick the scroll step in scrollToNextItem; showNextItem sets afterHabitScroll
	 * when it moves into the symptom list.
	 */
	boolean firstScroll = true; //第一次滚动
	boolean afterHabitScroll = false; //习惯已滚动后
	boolean enabled = true; //可用
	int scrollOffset; //滚动偏移量
	
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("测测你的眼睛状况");
		
		addContentView(R.layout.activity_program_test); //添加内容组件	
		
		// initData must run first, because it creates the loaders that buildQuestions reads.
		initData(); //初始化数据
		
		buildQuestions(); //建立问题
		
		// childIndex is 0 here, so this reveals the first habit question.
		showNextItem(habitLayout); //显示下一项
	}
	
	/** 将指定单位转化为像素 */
	public static int dipToPx(Context context, float dipValue) {
	    // Rounds half up: at a density of 0.75, 22dp gives 16.5 plus 0.5, which is 17px.
	    float scale = context.getResources().getDisplayMetrics().density;
	    return  (int)(scale * dipValue + 0.5f);
	}
	  
	/** 建立问题 */
	@SuppressLint("ResourceAsColor")
	private void buildQuestions() {
		scrollView = (ScrollView) findViewById(R.id.scrollview); //得到滚动视图
		habitLayout = (LinearLayout) findViewById(R.id.layout_habit); //得到习惯容器
		symptomLayout = (LinearLayout) findViewById(R.id.layout_symptom); //得到症状容器

		List<String> itemTexts;
		
		// Pass 0 builds the habit list into habitLayout, and pass 1 builds the symptom list into
		// symptomLayout.
		for(int k=0;k<2;k++){
			
			itemTexts = new ArrayList<String>();
			
			if(k==0){
				itemTexts = getHabitQuestions(); //条件判断方法分开表示两种的放入
			}
			else{
				itemTexts = getSymptomQuestions();
			}
			for(int i=0;i<itemTexts.size();i++){
				
				String problem = itemTexts.get(i); //获得问题
	
				LinearLayout rl = new LinearLayout(ProgramTestActivity.this); // 外框布局
				LinearLayout itemLayout = new LinearLayout(ProgramTestActivity.this);
				
				// Each question row is a fixed 50dp high, and showNextItem's height measurements
				// depend on that.
				itemLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dipToPx(ProgramTestActivity.this, 50))); //设置排列
				
				TextView itemText = new TextView(ProgramTestActivity.this);
				itemText.setText(problem);
				itemText.setTextColor(getResources().getColor(R.color.progrmtest_question));
				itemText.setTextSize(16);
							
				itemLayout.setOrientation(LinearLayout.HORIZONTAL);
				itemLayout.setGravity(Gravity.CENTER_VERTICAL);
				itemLayout.setPadding(dipToPx(ProgramTestActivity.this, 22), 0, dipToPx(ProgramTestActivity.this, 16), 0);
				
				itemLayout.addView(itemText, new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT, 1));
							
				TextView selectedText = new TextView(ProgramTestActivity.this); //选择的文本布局
				// INVISIBLE keeps the 44x28dp space this view takes in the row.
				selectedText.setVisibility(View.INVISIBLE); //不可见
				selectedText.setTextSize(16);
				selectedText.setGravity(Gravity.CENTER); //文本居中
				itemLayout.addView(selectedText, new LinearLayout.LayoutParams(dipToPx(ProgramTestActivity.this, 44), dipToPx(ProgramTestActivity.this, 28))); //固定宽高
				
				View line = new View(ProgramTestActivity.this); //分隔线
				line.setBackgroundColor(getResources().getColor(R.color.divide_line));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				lp.setMargins( dipToPx(ProgramTestActivity.this, 22), 0, 0, 0);
				line.setLayoutParams(lp);
				
				rl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				rl.setOrientation(LinearLayout.VERTICAL);
				// The wrapper holds only the question row for now; showNextItem later inserts the
				// answer row at index 1, below it.
				rl.addView(itemLayout); //关键点，填充视图
				
				if(k==0){
					// Wrapper first, then divider: every question adds two children to its
					// container.
					habitLayout.addView(rl);
					habitLayout.addView(line);
				}
				else{
					symptomLayout.addView(rl);
					symptomLayout.addView(line);
				}
			}
		}
	}
	
	/** 显示下个选项 */
	final void showNextItem(LinearLayout frame) { 
		
		// Only LinearLayout children (the wrappers) get an answer row; a divider at childIndex
		// passes through with no change.
		if (childIndex < frame.getChildCount()) {
			View view = frame.getChildAt(childIndex); //得到子视图
			if (view.getClass().getName().endsWith("android.widget.LinearLayout")) {
				LinearLayout rl = (LinearLayout) view; 
				rl.addView(createAnswerRow(frame), 1); //从外部容器，添加子视图
				
				// createAnswerRow has just set optionsLayout, so its parent is rl and child 0 is
				// the question row. The lines below end with both selectedText and questionText
				// pointing at that row's text.
				LinearLayout aboveLayout = (LinearLayout)((LinearLayout) optionsLayout.getParent()).getChildAt(0); //取得外部对象
				selectedText = (TextView) aboveLayout.getChildAt(0); //得到标题部分
				questionText = (TextView) aboveLayout.getChildAt(0);
				TextView itemText = (TextView) ((LinearLayout)rl.getChildAt(0)).getChildAt(0);
				itemText.setTextSize(20);
				itemText.setTextColor(Color.parseColor("#272d32")); //基本黑色
				selectedText = itemText;
				questionText = itemText;
				rl.setOnClickListener(new QuestionSelectListener(this));
				
				// Measured with no constraints, itemHeight covers the question row plus the answer
				// row with its bottom margin, and labelHeight covers the question row alone. With
				// the fixed sizes in this class that is about 100dp and 50dp.
				rl.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				itemHeight = rl.getMeasuredHeight();
				
				labelHeight = rl.getChildAt(0).getMeasuredHeight();
			}
		} else if (frame.equals(habitLayout)) {
			childIndex = 0;
			afterHabitScroll = true;
			showNextItem(symptomLayout);
		}
	}
	
	/** 滚动到下一项 */
	final void scrollToNextItem() {
		if (firstScroll) { //第一次滚动
			// The steps are in pixels and the offset accumulates. With a 100dp item and a 50dp
			// label, the first step is 50 + 100 - 50 - 50 = 50dp, the step into the symptom list
			// is 60 + 50 = 110dp, and every other step is 50dp.
			scrollOffset += dipToPx(mContext, 50) + itemHeight - labelHeight - labelHeight;
			scrollView.scrollTo(0, scrollOffset);
			firstScroll = false;
		} else {
			if (afterHabitScroll) {
				afterHabitScroll = false;
				scrollOffset += dipToPx(mContext, 60) + (itemHeight - labelHeight);
				scrollView.scrollTo(0, scrollOffset); 
			} else {
				scrollOffset += itemHeight - labelHeight;
				scrollView.scrollTo(0, scrollOffset);
			}
		}
	}
	 
	/** 创建答案行 */
	private LinearLayout createAnswerRow(LinearLayout parent) {
		LinearLayout rl = new LinearLayout(ProgramTestActivity.this);
		rl.setOrientation(LinearLayout.HORIZONTAL);
		// Weights of 3, 2, 3 and 3 split the 40dp row into 否, a gap, 是 and a trailing gap.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dipToPx(ProgramTestActivity.this, 40) ); //设置排列	
		llp.setMargins(dipToPx(ProgramTestActivity.this, 22), 0, 0, dipToPx(ProgramTestActivity.this, 10));
		rl.setLayoutParams(llp);
				
		TextView choice1 = new TextView(ProgramTestActivity.this);
		choice1.setBackgroundResource(R.drawable.selector_btn_green); //否
		
		choice1.setPadding(dipToPx(ProgramTestActivity.this, 30), 0, dipToPx(ProgramTestActivity.this, 30), 0);
		choice1.setGravity(Gravity.CENTER);
		
		choice1.setTextColor(Color.parseColor("#ffffff")); //白色
		choice1.setTextSize(16);
		choice1.setText("否");
		rl.addView(choice1, new LinearLayout.LayoutParams(0,dipToPx(ProgramTestActivity.this, 40), 3));
		
		View view = new View(ProgramTestActivity.this);
		rl.addView(view,new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT, 2));    //线性布局权重
				
		TextView choice2 = new TextView(ProgramTestActivity.this);
		choice2.setBackgroundResource(R.drawable.selector_btn_green);
		
		choice2.setPadding(dipToPx(ProgramTestActivity.this, 30), 0, dipToPx(ProgramTestActivity.this, 30), 0);
		choice2.setGravity(Gravity.CENTER);
		choice2.setTextColor(Color.parseColor("#ffffff")); //白文本
		choice2.setTextSize(16);
		choice2.setText("是");
		rl.addView(choice2, new LinearLayout.LayoutParams(0,dipToPx(ProgramTestActivity.this, 40), 3));
		
		View view2 = new View(ProgramTestActivity.this);
		rl.addView(view2,new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT, 3));
		
		// Both listeners receive the container this question belongs to, either habitLayout or
		// symptomLayout.
		choice2.setOnClickListener(new YesAnswerListener(this, parent));
		choice1.setOnClickListener(new NoAnswerListener(this, parent));
		
		// Each new row replaces these fields, so they always refer to the latest answer row;
		// showNextItem reads optionsLayout right after this method returns.
		choiceLayout = rl;
		optionsLayout = rl;
		
		return rl;
	}
	
	private List<String> getHabitQuestions() {
		return habitQuestions.getProblemTexts();
	}

	private List<String> getSymptomQuestions() {
		return symptomQuestions.getProblemTexts();
	}
	
	/** 用于初始化必要的对象等 */
	private void initData() {
		habitQuestions = new ProblemLoader(this, "habit_problem.xml");
		symptomQuestions = new ProblemLoader(this, "symptom_problem.xml");
		
		completeButton = (Button) findViewById(R.id.btn_complete);
		
		ActivityUtils.setOnClickView(this, completeButton);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_complete:
			// Exactly 24 recorded answers are required; any other count shows a toast and stays on
			// this page.
			if(answeredCount == 24){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// ProgramCompleteActivity receives symptomnum and sum as ints.
				bundle.putInt("symptomnum", symptomCount); //有效症状
				bundle.putInt("sum", totalScore);
				intent.putExtras(bundle);
				intent.setClass(mContext, ProgramCompleteActivity.class);
				startActivityForResult(intent, 0);
			}
			else {
				ActivityUtils.showToast(mContext, "亲～花2分钟测完所有题目吧～");
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 如果成功完成测试，更新显示该计划信息
		if (resultCode == Activity.RESULT_OK) {
			// Forwards the success to whichever screen started this one, such as ProgramFragment,
			// whose onActivityResult then reloads the plan, and closes this screen.
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
