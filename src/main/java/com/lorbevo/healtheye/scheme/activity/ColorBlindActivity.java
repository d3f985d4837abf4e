/*
 * Runs a colour-vision quiz in which each question shows a plate image, a question text and three
 * answer options. Each tap records which option was chosen for certain question numbers, tallying
 * it into red or green counters indexed by option, and then advances to the next question. Once
 * the index reaches the question count, the quiz layout is hidden and a verdict is chosen from
 * those tallies. A text history of each answer's result string is built along the way.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.utils.OwlUtils;
import com.lorbevo.healtheye.scheme.model.ColorBlindQuestion;
import com.lorbevo.healtheye.scheme.model.ColorBlindQuestion.Question;

import java.lang.ref.WeakReference;

public class ColorBlindActivity extends CriBaseActivity implements View.OnClickListener{
	TextView answer1View;
	TextView answer2View;
	TextView answer3View;
	TextView finalQuestion;
	TextView stopView;
	TextView endView;
    TextView finalResult;
    ImageView colorView;
	/**
	 * Total number of questions from ColorBlindQuestion.getCount; reaching it ends the quiz.
	 */
	int questionCount;
	/**
	 * Entry i counts how many red (or green) test questions were answered with option i (0, 1 or
	 * 2).
	 */
	int redHits[] = new int[3];
	int greenHits[]= new int[3];
	int questionIndex = 0;
	boolean finished = false;
	int lastAnswer;
    StringBuilder history;
    ColorBlindQuestion question;	
    /**
     * The plate bitmap is held only weakly, so it is null-checked before being shown.
     */
    WeakReference<Bitmap> colorBitmapRef;
    LinearLayout colorTestLayout;
    RelativeLayout resultLayout;
    ImageView imageView;
    AnimationDrawable animation;	

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_color_blind);
		initViews();
	}
	/**
	 * Shows the question at questionIndex when one exists and switches to the result once the
	 * index reaches the count. The returned question may be null past the end.
	 */
	private Question showQuestion(){
		Question newQuestion = question.getQuestion(questionIndex);
		if(newQuestion != null){
			colorBitmapRef = new WeakReference<Bitmap>(newQuestion.loadBitmap(newQuestion.getQuestionId()));
			if(colorBitmapRef != null && colorBitmapRef.get() != null){
				colorView.setImageBitmap(colorBitmapRef.get());
			}
			finalQuestion.setText((CharSequence) newQuestion.getQuestionTexts().get(0));
			answer1View.setText((CharSequence) newQuestion.getOptions().get(0));
			answer2View.setText((CharSequence) newQuestion.getOptions().get(1));
			answer3View.setText((CharSequence) newQuestion.getOptions().get(2));
		}
		if(questionIndex >= questionCount){
		    finished = true;
			showResult();
		}
		return newQuestion;
	}
	private void initViews() {
		setTitle("色觉测试");
		ImageView iv = (ImageView)findViewById(R.id.img1);
		OwlUtils.setBlinkHomeImage(mContext, iv);
		redHits= new int[3];
		greenHits= new int[3];
		question = new ColorBlindQuestion(this);
		questionCount = question.getCount();
		colorView = (ImageView)findViewById(R.id.im_color_view);
		stopView = (TextView)findViewById(R.id.tv_color_stop);
		stopView.setOnClickListener(new ColorBlindCloseListener(this));
		answer1View = (TextView)findViewById(R.id.answer1);
		answer2View = (TextView)findViewById(R.id.answer2);
		answer3View = (TextView)findViewById(R.id.answer3);
        endView = (TextView)findViewById(R.id.tv_eye_test_end);
        finalResult = (TextView)findViewById(R.id.final_result);
        finalQuestion = (TextView)findViewById(R.id.final_question);
        colorTestLayout = (LinearLayout)findViewById(R.id.ll_color_test);
        resultLayout = (RelativeLayout)findViewById(R.id.ll_result);
        // The first question is shown before the answer listeners are attached.
        history = new StringBuilder();
		showQuestion();
		answer1View.setOnClickListener(this);
		answer2View.setOnClickListener(this);
		answer3View.setOnClickListener(this);
	}
	
	/**
	 * Converts the 0-based index to a 1-based question number t. Questions 2, 4, 9 and 10 add to
	 * redHits, questions 3, 5, 6 and 11 add to greenHits, and other questions add to neither.
	 * Example: option 0 at index 1 (t = 2) does redHits[0]++.
	 */
	public void recordAnswer(int lastClicked) {
		int t = questionIndex + 1;
		if (t==2||t==4||t==9||t==10){
			redHits[lastClicked]++;
		} else if (t==3||t==5||t==6||t==11){
			greenHits[lastClicked]++;
		}
	}
	
	/**
	 * Checks run from most to least severe and the first match wins. Option-0 tallies of 3 or more
	 * are checked first, then option-1 tallies of 3 or more, then any option-1 answer. The normal
	 * result needs option 2 on all four red and all four green questions; anything else is a
	 * general anomaly. Example: redHits {3,1,0} takes the option-0 red branch.
	 */
	private void showResult() {
		//科学分析 结果
		if(finished){
			resultLayout.setVisibility(View.VISIBLE);
			colorTestLayout.setVisibility(View.GONE);
			//红绿都＞=3 说明是重级红绿色盲
		if(redHits[0] >= 3&&greenHits[0] >= 3){
			endView.setText("主人，检测结果:重级红绿色盲");
			finalResult.setText(R.string.redgreen_colorblindness);
		}
		else if(redHits[0] >= 3){
			endView.setText("主人，检测结果:次重级红色盲");
			//结果是红色盲
			finalResult.setText(R.string.red_colorblindness);
		}
		//绿 重盲
		else if(greenHits[0] >= 3){
		    endView.setText("主人，检测结果:次重级绿色盲");
            //结果是绿色盲
            finalResult.setText(R.string.green_colorblindness);
		}
		//轻级色弱
		else if(redHits[1] >= 3&&greenHits[1] >= 3){
		    endView.setText("主人，检测结果:轻级红绿色弱");
			finalResult.setText(R.string.redgreen_colorweakness);
		}
		else if(redHits[1] >= 3){
		    endView.setText("主人，检测结果:轻级红色弱");
			finalResult.setText(R.string.red_colorweakness);
		}
		else if(greenHits[1] >= 3){
		    endView.setText("主人，检测结果:轻级绿色弱");
			finalResult.setText(R.string.green_colorweakness);
		}
		//红绿轻盲都大于0
		else if(redHits[1] > 0&&greenHits[1] > 0){
			//结果是极轻级色弱
		    endView.setText("主人，检测结果:极轻级红绿色弱");
			finalResult.setText(R.string.redgreen_colorweakness);
		}
		else if(redHits[1] > 0){
			//结果是极轻级色弱
		    endView.setText("主人，检测结果:极轻级红色弱");
			finalResult.setText(R.string.red_colorweakness);
		}
		else if(greenHits[1] > 0){
			//结果是极轻级色弱
			endView.setText("主人，结果是极轻级绿色弱");
			finalResult.setText(R.string.green_colorweakness);
		}
		else if(redHits[2] == 4&&greenHits[2] == 4){
			//恭喜你的色觉正常
		    endView.setText("主人，恭喜你的色觉正常");
		    // The normal result has no explanation text, so the view is hidden as well.
		    finalResult.setText("");
		    finalResult.setVisibility(View.GONE);
		}
		else{
			//视觉异常
		    endView.setText("主人，检测结果:视觉异常");
			finalResult.setText(R.string.colour_anomaly);
		}
			
		}
	}

	@Override
	public void onClick(View v){
		// Taps are ignored once every question has been answered.
		if(questionIndex < question.getCount()){
			switch(v.getId()){
			case R.id.answer1:
				recordAnswer(0);
				lastAnswer = 0;
				break;
			case R.id.answer2:
				recordAnswer(1);
				lastAnswer = 1;
				break;
				
			case R.id.answer3:
				recordAnswer(2);
				lastAnswer = 2;
				break;
			default:
				break;
			}
			// The first showQuestion call re-reads the current question so that its result for the
			// chosen option is logged under its 1-based number. The index is then advanced, and
			// the second call shows the next question or, after the last one, the result.
			Question q = showQuestion();
			history.append("题目"+(questionIndex+1)+":");
			history.append(q.getResults().get(lastAnswer)+",");
			history.append("\n\n");
			questionIndex++;
			showQuestion();
		}
	}
}
