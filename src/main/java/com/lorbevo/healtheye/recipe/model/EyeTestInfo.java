/*
 * Tracks answers for a fixed list of questions: a done flag and an answer letter for each
 * question, plus an all-done flag recomputed on every answer.
 */
package com.lorbevo.healtheye.recipe.model;

public class EyeTestInfo {

	private String[] questions;

	private String[][] answers;

	private boolean[] isDones;

	private char[] letters;
	private boolean isAllDone;

	public EyeTestInfo(String[] questions, String[][] answers) {
		super();
		setQuestions(questions);
		setAnswers(answers);
		isDones = new boolean[questions.length];
		letters = new char[questions.length];
		for (int i = 0; i < questions.length; i++)
			isDones[i] = false;
	}

	public String[] getQuestions() {
		return questions;
	}

	public void setQuestions(String[] questions) {
		this.questions = questions;
	}

	public String[][] getAnswers() {
		return answers;
	}

	public void setAnswers(String[][] answers) {
		this.answers = answers;
	}

	public boolean isDone(int index) {
		if (isDones.length > 0)
			return isDones[index];
		else
			return false;
	}

	/**
	 * Marks position done and stores which as a letter, with 0 as 'A' and 2 as 'C', then rescans
	 * every flag to refresh isAllDone.
	 */
	public void setIsDone(int position, int which) {
		if (isDones.length > 0)
			isDones[position] = true;
		if (position < letters.length)
			letters[position] = (char) (which + 'A');
		isAllDone = true;
		for (boolean isDone : isDones) {
			if (!isDone) {
				isAllDone = false;
				break;
			}
		}
	}

	public char getLetter(int position) {
		// A position past the end returns the '\0' char.
		if (position < letters.length)
			return letters[position];
		else
			return '\0';
	}

	public char[] getLetters() {
		return letters;
	}

	/**
	 * Returns the first unanswered index, or 0 once all are answered.
	 */
	public int getNext() {

		for (int i = 0; i < isDones.length; i++) {
			if (!isDones[i]) {
				return i;
			}
		}
		return 0;
	}

	public boolean isAllDone() {
		return isAllDone;
	}
}
