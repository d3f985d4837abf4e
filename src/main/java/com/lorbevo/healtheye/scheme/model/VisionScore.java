/*
 * Stores expected answers per category and question, then counts matches as answers are checked.
 * putAnswer and putAnswers fill a two-level map from category to question id to answer.
 * checkAnswer compares against that map and bumps a per-category tally, which starts at zero for
 * categories 1 to 9. Answers must be stored for a category before it is checked.
 */
package com.lorbevo.healtheye.scheme.model;

import java.util.HashMap;
import java.util.Map;

public class VisionScore {

	public interface VisionLevelLabels {
		String ABILITY_100 = "视力能力为100%";
		String ABILITY_90 = "视力能力为90%";
		String ABILITY_80 = "视力能力为80%";
		String ABILITY_70 = "视力能力为70%";
		String ABILITY_60 = "视力能力为60%";
		String ABILITY_50 = "视力能力为50%";
		String ABILITY_40 = "视力能力为40%";
		String ABILITY_30 = "视力能力为30%";
		String ABILITY_20 = "视力能力为20%";
		String ABILITY_10 = "视力能力为10%";

	}

	/**
	 * Index 0 labels abnormal vision and index n labels vision of about n/10, so index 10 reads
	 * 1.0.
	 */
	public static String[] VISION_LABELS = { "视力异常", "视力约为0.1", "视力约为0.2",
			"视力约为0.3", "视力约为0.4", "视力约为0.5", "视力约为0.6", "视力约为0.7", "视力约为0.8",
			"视力约为0.9", "视力约为1.0" };

	public static int CATEGORY_1 = 1;
	public static int CATEGORY_2 = 2;
	public static int CATEGORY_3 = 3;
	public static int CATEGORY_4 = 4;
	public static int CATEGORY_5 = 5;
	public static int CATEGORY_6 = 6;
	public static int CATEGORY_7 = 7;
	public static int CATEGORY_8 = 8;
	public static int CATEGORY_9 = 9;
	
	private HashMap<Integer, Map<Integer, Integer>> answerMatrix = new HashMap<Integer, Map<Integer, Integer>>();
	private HashMap<Integer, Integer> correctCounts = new HashMap<Integer, Integer>();

	public VisionScore() {
		correctCounts.put(CATEGORY_1, 0);
		correctCounts.put(CATEGORY_2, 0);
		correctCounts.put(CATEGORY_3, 0);
		correctCounts.put(CATEGORY_4, 0);
		correctCounts.put(CATEGORY_5, 0);
		correctCounts.put(CATEGORY_6, 0);
		correctCounts.put(CATEGORY_7, 0);
		correctCounts.put(CATEGORY_8, 0);
		correctCounts.put(CATEGORY_9, 0);
	}
	
	public void putAnswer(int category, int questionId, Integer answer) {
		if(answerMatrix.get(category) == null) {
			HashMap<Integer, Integer> answer_categoty = new HashMap<Integer, Integer>();
			answer_categoty.put(questionId, answer);
			answerMatrix.put(category, answer_categoty);
		} else {
			// A repeated question id replaces the earlier answer.
			answerMatrix.get(category).put(questionId, answer);
		}
	}
	
	public void putAnswers(int category, HashMap<Integer, Integer> answers) {
		for(Integer key: answers.keySet()) {
			int questionId = key;
			Map<Integer, Integer> temp = answerMatrix.get(category);
			if(temp == null) {
				HashMap<Integer, Integer> answer_categoty = new HashMap<Integer, Integer>();
				answer_categoty.put(questionId, answers.get(questionId));
				answerMatrix.put(category, answer_categoty);
			} else {
				temp.put(questionId, answers.get(questionId));
				answerMatrix.put(category, temp);
			}
		}
	}

	public boolean checkAnswer(int category, int questionId, int answer) {
		boolean answer_correct = false;
		// The stored Integer is unboxed for the comparison, so a category or question with nothing
		// stored throws NullPointerException instead of returning false.
		if(answerMatrix.get(category).get(questionId) == answer) {
			answer_correct = true;
			// Each matching call adds one, so checking the same correct answer twice counts it
			// twice. A match in a category outside 1..9 throws, because its tally was never
			// seeded.
			int count = correctCounts.get(category) + 1;
			correctCounts.put(category, count);
		}
		return answer_correct;
	}
	
	public interface ResultType {
		int TYPE_1 = 1;
		int TYPE_2 = 2;
		int TYPE_3 = 3;
		int TYPE_4 = 4;
	}
}
