/*
 * Parses an XML asset at a caller-given path into QuestionItem objects, exposed by position or as
 * the whole list. The Context constructor makes one pull-parser pass. A question start tag opens
 * an item with its numeric id, and the option, a_question, result and info tags fill it. The
 * question end tag appends the item. The no-argument constructor yields an empty loader.
 */
package com.lorbevo.healtheye.scheme.model;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class QuestionLoader {
	
	public static final String KEY_ID = "id";
	public static final String KEY_QUESTION = "question";
	public static final String KEY_A_QUESTION = "a_question";
	public static final String KEY_OPTION = "option";
	public static final String KEY_RESULT = "result";
	public static final String KEY_INFO = "info";
	
	List<QuestionItem> items;
	
	public QuestionLoader() {
		items = new ArrayList<QuestionItem>();
	}

	Context context;
	
	public QuestionLoader(Context context, String xmlPath) {
		this.context = context;
		// Exceptions, from a missing asset to a non-numeric attribute, stop parsing and are only
		// printed. Items parsed until then remain, and if the asset cannot be opened, items stays
		// unassigned.
		try {
			InputStream in = this.context.getResources().getAssets().open(xmlPath);
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xppParser = factory.newPullParser();
			
			xppParser.setInput(in, "utf-8");
			
			int eventID = xppParser.getEventType();
			QuestionItem item = null;
			
			while (eventID != XmlPullParser.END_DOCUMENT) {
				switch (eventID) {
					case XmlPullParser.START_DOCUMENT:
						items = new ArrayList<QuestionItem>();
						break;
					case XmlPullParser.START_TAG:
						String nameTag = xppParser.getName();
						if (nameTag.equalsIgnoreCase(KEY_QUESTION)) {
							item = new QuestionItem();
							// The id is the second attribute by position and must parse as an int.
							// For attributes a="x" b="12" the id is 12, while a question tag with
							// a single attribute throws and ends the parse.
							item.setId( Integer.parseInt(xppParser.getAttributeValue(1)) );
						} else if (item != null) {
							if (nameTag.equalsIgnoreCase(KEY_OPTION)) {
								// Each child's first attribute gives its list slot via
								// List.add(index, ...). Slots must come in order from 0, since an
								// index above the current size throws and aborts the parse.
								int index = Integer.valueOf( xppParser.getAttributeValue(0) );
								item.addOption(index, xppParser.nextText());
							} else if(nameTag.equalsIgnoreCase(KEY_A_QUESTION)) {
								int index = Integer.valueOf( xppParser.getAttributeValue(0) );
								item.addQuestionText(index, xppParser.nextText());
							} else if(nameTag.equalsIgnoreCase(KEY_RESULT)) {
								int index = Integer.valueOf( xppParser.getAttributeValue(0) );
								item.addResult(index, xppParser.nextText());
							} else if(nameTag.equalsIgnoreCase(KEY_INFO)) {
								item.setInfo(xppParser.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						// A question left unclosed at the end of the file is never added.
						if (xppParser.getName().equalsIgnoreCase(KEY_QUESTION) && item != null) {
							items.add(item);
							item = null;
						}
						break;
				}
				eventID = xppParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Omits the id. Every item needs at least one option, result and question text, or get(0)
	 * throws IndexOutOfBoundsException.
	 */
	public void logAll() {
		StringBuilder sb = new StringBuilder();
		for(QuestionItem item: items) {
			sb.append("ID:")
				.append("optionAnswer:")
				.append(item.getOptions().get(0).toString())
				.append("results")
				.append(item.getResults().get(0).toString())
				.append("question")
				.append(item.getQuestionTexts().get(0).toString())
				.append("info:")
				.append(item.getInfo());
		}
		Log.d(this.getClass().getSimpleName(), sb.toString());
	}
	
	public QuestionItem getItem(int index) {
		if ( index >= 0 && index < items.size() ) {
			return items.get(index);
		} else {
			return null;
		}
	}
	
	public int getCount() {
		return items.size();
	}
	
	/**
	 * Returns the live list, so changes made by the caller show up in getItem and getCount.
	 */
	public List<QuestionItem> getItems() {
		return items;
	}
	
	public class QuestionItem {

		int id;
		List<String> options;
		List<String> results;
		List<String> questionTexts;
		String info;
		
		public QuestionItem() {

			// -1 marks an item whose id attribute has not been read yet.
			id = -1;

			options = new ArrayList<String>();
			results = new ArrayList<String>();
			questionTexts = new ArrayList<String>();
			info = "";
		}
		
		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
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

		public void setQuestionTexts(List<String> questionTexts) {
			this.questionTexts = questionTexts;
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
		
		public void addQuestionText(int index, String Text) {
			questionTexts.add(index, Text);
		}
	}
}
