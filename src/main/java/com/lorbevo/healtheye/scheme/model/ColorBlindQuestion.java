/*
 * Loads the color_question.xml asset into a list of questions with a pull parser, then serves them
 * by position. The Context constructor walks the XML events once. A question start tag opens a new
 * Question, and the option, a_question, result and info child tags fill it. The question end tag
 * appends it to the list. The inner Question keeps its own lists and reads bitmaps through the
 * outer instance's Context, so loadBitmap needs an outer object built by the Context constructor.
 */
package com.lorbevo.healtheye.scheme.model;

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

	public static final String KEY_ID = "id";
	public static final String KEY_QUESTION = "question";
	public static final String KEY_A_QUESTION = "a_question";
	public static final String KEY_OPTION = "option";
	public static final String KEY_RESULT = "result";
	public static final String KEY_INFO = "info";

	List<Question> questions;

	public ColorBlindQuestion() {
		questions = new ArrayList<Question>();
	}

	Context context;

	public ColorBlindQuestion(Context context) {
		this.context = context;
		// Any exception, such as a failed asset open or a non-numeric index, ends parsing here and
		// is only printed. Questions appended before that stay in the list, and if the failure
		// comes before START_DOCUMENT the list is never created.
		try {
			InputStream in = this.context.getResources().getAssets()
					.open("color_question.xml");

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();

			parser.setInput(in, "utf-8");

			int eventID = parser.getEventType();
			Question question_item = null;

			while (eventID != XmlPullParser.END_DOCUMENT) {
				switch (eventID) {
				case XmlPullParser.START_DOCUMENT:
					questions = new ArrayList<Question>();
					break;
				case XmlPullParser.START_TAG:
					String nameTag = parser.getName();
					// Tag names match case-insensitively, and the id comes from the first
					// attribute by position, not by name.
					if (nameTag.equalsIgnoreCase(KEY_QUESTION)) {
						question_item = new Question();
						question_item.setQuestionId(parser.getAttributeValue(0));
					} else if (question_item != null) {
						if (nameTag.equalsIgnoreCase(KEY_OPTION)) {
							// The first attribute is the slot for List.add(index, ...), so slots
							// must arrive in order 0, 1, 2 and so on. Index 0 then 1 works, but
							// index 2 on an empty list throws IndexOutOfBoundsException and aborts
							// the whole parse.
							int index = Integer.valueOf(parser
									.getAttributeValue(0));
							// nextText leaves the parser on this element's end tag, and the
							// following next() moves past it, so the END_TAG case never sees child
							// closings.
							question_item
									.addOption(index, parser.nextText());
						} else if (nameTag.equalsIgnoreCase(KEY_A_QUESTION)) {
							int index = Integer.valueOf(parser
									.getAttributeValue(0));
							question_item.addQuestionText(index,
									parser.nextText());
						} else if (nameTag.equalsIgnoreCase(KEY_RESULT)) {
							int index = Integer.valueOf(parser
									.getAttributeValue(0));
							question_item.addResult(index, parser.nextText());
						} else if (nameTag.equalsIgnoreCase(KEY_INFO)) {
							question_item.setInfo(parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Only the question closing tag commits the item, so a question left unclosed
					// at the end of the file is dropped.
					if (parser.getName().equalsIgnoreCase(KEY_QUESTION)
							&& question_item != null) {
						questions.add(question_item);
						question_item = null;
					}
					break;
				}
				eventID = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every question needs at least one option, result and question text, or get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public void logAll() {
		StringBuilder sb = new StringBuilder();
		for (Question question_item : questions) {
			sb.append("ID:")
					.append(question_item.getQuestionId())
					.append("optionAnswer:")
					.append(question_item.getOptions().get(0).toString())
					.append("results")
					.append(question_item.getResults().get(0).toString())
					.append("question")
					.append(question_item.getQuestionTexts().get(0).toString())
					.append("info:").append(question_item.getInfo());
		}
		Log.d(this.getClass().getSimpleName(), sb.toString());
	}

	/**
	 * An index outside 0..count-1 yields null rather than an exception.
	 */
	public Question getQuestion(int index) {
		if (index >= 0 && index < questions.size()) {
			return questions.get(index);
		} else {
			return null;
		}
	}
	
	public int getCount() {
		return questions.size();
	}

	public class Question {
		String questionId;
		List<String> options;
		List<String> results;
		List<String> questionTexts;
		String info;

		public Question() {
			questionId = "";
			options = new ArrayList<String>();
			results = new ArrayList<String>();
			questionTexts = new ArrayList<String>();
			info = "";
		}

		public Question(String question, int option, List<String> options,
				List<String> results, String info) {
			this.questionId = question;
			this.options = options;
			this.results = results;
			this.info = info;
		}

		public String getQuestionId() {
			return questionId;
		}

		public void setQuestionId(String questionId) {
			this.questionId = questionId;
		}

		public void setResultsAll(List<String> results) {
			this.results = results;
		}

		public List<String> getOptions() {
			return options;
		}

		public void setOptions(List<String> options) {
			this.options = options;
		}

		public List<String> getQuestionTexts() {
			return questionTexts;
		}

		public void setQuestionTexts(List<String> texts) {
			this.questionTexts = texts;
		}

		public List<String> getResults() {
			return results;
		}

		public void setResults(List<String> results) {
			this.results = results;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public void addOption(int index, String option) {
			options.add(index, option);
		}

		public void addResult(int index, String result) {
			results.add(index, result);
		}

		public void addQuestionText(int index, String text) {
			questionTexts.add(index, text);
		}

		/**
		 * Opens the named asset through the outer instance's context. Returns null when the open
		 * throws IOException or when BitmapFactory cannot decode the data.
		 */
		public Bitmap loadBitmap(String fileName) {
			AssetManager assetManager = context.getResources().getAssets();

			Bitmap bitmap = null;
			try {
				InputStream in = assetManager.open(fileName);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}
	}
}
