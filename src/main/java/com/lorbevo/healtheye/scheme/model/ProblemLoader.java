/*
 * Reads every problem element of an XML asset into a flat list of texts and a list of one-text
 * Problem objects. The Context constructor streams the file once with a pull parser. At each
 * problem start tag it adds to both lists, so the two lists share order and length.
 */
package com.lorbevo.healtheye.scheme.model;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProblemLoader {
	
	public static final String KEY_ID = "id";
	public static final String KEY_PROBLEM = "problem";
	
	public int problemCount = 0;

	List<Problem> problems;
	public ProblemLoader() {
		problems = new ArrayList<Problem>();
	}

	Context context;
	
	public ProblemLoader(Context context, String xmlPath) {
		this.context = context;
		try {
			// Created before the asset is opened, so getProblemTexts is non-null even when opening
			// fails. Problems, in contrast, is only created at START_DOCUMENT.
			problemTexts = new ArrayList<String>();
			InputStream in = this.context.getResources().getAssets().open(xmlPath);
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xppParser = factory.newPullParser();
			
			xppParser.setInput(in, "utf-8");
			
			int eventID = xppParser.getEventType();
			Problem problem = null;
			
			while (eventID != XmlPullParser.END_DOCUMENT) {
				switch (eventID) {
					case XmlPullParser.START_DOCUMENT:
						problems = new ArrayList<Problem>();
						break;
					case XmlPullParser.START_TAG:
						String nameTag = xppParser.getName();
						if (nameTag.equalsIgnoreCase(KEY_PROBLEM)) {
							problem = new Problem();
							// nextText reads the element's text up to its end tag. A nested start
							// tag inside a problem makes it throw, which ends the parse.
							String text = xppParser.nextText();
							problemTexts.add(text);
							problem.getTexts().add(text);
							problems.add(problem);
							problem = null;
						}
						break;
					case XmlPullParser.END_TAG:
						if (xppParser.getName().equalsIgnoreCase(KEY_PROBLEM) && problem != null) {
							problems.add(problem);
							problem = null;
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
	 * Logs the first text of each problem, and each Problem built by the constructor holds exactly
	 * one.
	 */
	public void logAll() {
		StringBuilder sb = new StringBuilder();
		for(Problem p: problems) {
			sb.append("problem")
				.append(p.getTexts().get(0).toString());
		}
		Log.d(this.getClass().getSimpleName(), sb.toString());
	}
	
	public int getCount() {
		return problems.size();
	}
	
	List<String> problemTexts;

	public List<String> getProblemTexts() {
		return problemTexts;
	}
	
	public class Problem {
		List<String> texts;
		
		public Problem() {
			texts = new ArrayList<String>();
		}
		
		public List<String> getTexts() {
			return texts;
		}

		public void setTexts(List<String> texts) {
			this.texts = texts;
		}
		
		public void addText(int index, String text) {
			texts.add(index, text);
		}
	}
}
