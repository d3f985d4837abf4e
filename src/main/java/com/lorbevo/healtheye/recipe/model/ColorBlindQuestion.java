/*
 * Loads colour-vision questions from the assets file color_question.xml into a list of
 * QuestionItem objects and hands them out by index. The Context constructor pull-parses the file:
 * each question element opens an item, and its option, a_question and result children are placed
 * into lists at the index given by their first attribute. An info child sets the item's text, and
 * the closing question tag adds the item to the list. Each item later uses the same Context to
 * decode its image from assets.
 */
package com.lorbevo.healtheye.recipe.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ColorBlindQuestion {
	List<QuestionItem> questions;
	/**
	 * Element names are matched case-insensitively; QUESTION is the a_question child, while the
	 * wrapper element is QUESTION_ITEM.
	 */
	public static final String OPTION = "option";
	public static final String QUESTION_ITEM = "question";
	public static final String QUESTION = "a_question";
	public static final String RESULT = "result";
	public static final String INFO = "info";

	Context ctx;

	/**
	 * Builds an empty set with no Context, so items created through it cannot load images.
	 */
	public ColorBlindQuestion() {
		questions = new ArrayList<QuestionItem>();
	}

	public ColorBlindQuestion(Context mContext) {
		this.ctx = mContext;
		// Any exception is printed and swallowed, keeping the items completed so far; a failure
		// before the start-document event leaves questions unset.
		try {
			InputStream inputStream;
			inputStream = this.ctx.getResources().getAssets()
					.open("color_question.xml");

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xPullparser = factory.newPullParser();
			xPullparser.setInput(inputStream, "utf-8");

			int eventType = xPullparser.getEventType();

			QuestionItem question = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created at the start-document event, not in the constructor
					// body.
					questions = new ArrayList<QuestionItem>();
					break;
				case XmlPullParser.START_TAG:
					String name = xPullparser.getName();
					// The first attribute of the question element is taken as the image path,
					// whatever its name.
					if (name.equalsIgnoreCase(QUESTION_ITEM)) {
						question = new QuestionItem();
						question.setImgpath(xPullparser.getAttributeValue(0));
					} else if (question != null) {

						// Children are read only while a question is open, and any others are
						// ignored; nextText reads the element's text and moves the parser to its
						// end tag.
						if (name.equalsIgnoreCase(OPTION)) {

							// The first attribute must parse as an int no larger than the list's
							// current size, because List.add(index, e) inserts and shifts later
							// entries; an index past the end throws and stops the whole parse.
							question.addOption(
									Integer.valueOf(xPullparser
											.getAttributeValue(0)),
									xPullparser.nextText());
						} else if (name.equalsIgnoreCase(QUESTION)) {
							question.addQuestion(
									Integer.valueOf(xPullparser
											.getAttributeValue(0)),
									xPullparser.nextText());
						} else if (name.equalsIgnoreCase(RESULT)) {

							question.addResult(
									Integer.valueOf(xPullparser
											.getAttributeValue(0)),
									xPullparser.nextText());
						} else if (name.equalsIgnoreCase(INFO)) {
							question.setInfo(xPullparser.nextText());
						}
					}
					break;

				case XmlPullParser.END_TAG:
					// An item joins the list only when its closing tag is seen, so a question cut
					// off by a parse error is dropped.
					if (xPullparser.getName().equalsIgnoreCase(QUESTION_ITEM)
							&& question != null) {
						questions.add(question);
						question = null;
					}
					break;
				}
				eventType = xPullparser.next();
			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dumpInfo() {
		StringBuilder sb = new StringBuilder();
		for (QuestionItem question : questions) {
			sb.append("ID:");
			sb.append("" + question.getImgpath());
			sb.append("optionAnswer:");
			// Reads entry 0 of each list, so every item needs at least one option, one result and
			// one a_question entry.
			sb.append(question.getOptionAnswer().get(0).toString());
			sb.append("results");
			sb.append(question.getResult().get(0).toString());
			sb.append("question");
			sb.append(question.getQuestion().get(0).toString());
			sb.append("info:");
			sb.append(question.getInfo());
		}
		Log.d(getClass().getSimpleName(), sb.toString());
	}

	public QuestionItem getQuestion(int index) {
		// Out-of-range indexes return null instead of throwing.
		if (index >= 0 && index < questions.size())
			return questions.get(index);
		else
			return null;
	}

	public int getQuestionNum() {
		return questions.size();
	}

	/**
	 * An inner, non-static class, so getImageFromAssetsFile can reach the outer ctx.
	 */
	public class QuestionItem {
		String imgpath;

		List<String> optionAnswer ;
		List<String> results;
		// 标记是下面哪个解释
		List<String> questions;
		String info;

		public QuestionItem() {

			imgpath = "";

			optionAnswer = new ArrayList<String>();

			results = new ArrayList<String>();
			questions = new ArrayList<String>();
			info = "";
		}

		/**
		 * Takes the given lists as they are and leaves questions null.
		 */
		public QuestionItem(String imgpath, int result,
				List<String> optionAnswer, List<String> results, String info) {

			this.imgpath = imgpath;
			this.optionAnswer = optionAnswer;
			this.results = results;
			this.info = info;
		}

		public String getImgpath() {
			return imgpath;
		}

		public void setImgpath(String imgpath) {
			this.imgpath = imgpath;
		}

		public void setResults(List<String> results) {
			this.results = results;
		}

		public List<String> getOptionAnswer() {
			return optionAnswer;
		}

		public void setOptionAnswer(List<String> optionAnswer) {
			this.optionAnswer = optionAnswer;
		}

		public List<String> getQuestion() {
			return questions;
		}

		public void setQuestion(List<String> questions) {
			this.questions = questions;
		}

		public List<String> getResult() {
			return results;
		}

		public void setResult(List<String> results) {
			this.results = results;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		/**
		 * Inserts at index and shifts any later entries right; addResult and addQuestion follow
		 * the same rule.
		 */
		public void addOption(int index,String text) {
			optionAnswer.add(index ,text);
		}

		public void addResult(int index,String text) {
			results.add(index,text);
		}
		
		public void addQuestion(int index, String text) {
			questions.add(index,text);
		}

		public Bitmap getImageFromAssetsFile(String fileName) {
			Bitmap image = null;
			// Uses the outer object's Context; returns null when the asset cannot be opened or
			// decoded.
			AssetManager am = ctx.getResources().getAssets();
			try {
				InputStream is = am.open(fileName);
				image = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return image;

		}

	}

}
