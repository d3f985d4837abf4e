/*
 * Serializable holder for three lists of achievement entries: recipe, train and test. Each list
 * has a plain getter and setter, is stored and returned by reference, and stays null until its
 * setter is called.
 */
package com.lorbevo.healtheye.mine.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class AchieverInfo implements Serializable {
	private List<AchieverRecipe> recipeList;
	private List<AchieverTrain> trainList;
	private List<AchieverTest> testList;
	public List<AchieverRecipe> getRecipeList() {
		return recipeList;
	}
	public void setRecipeList(List<AchieverRecipe> recipeList) {
		this.recipeList = recipeList;
	}
	public List<AchieverTrain> getTrainList() {
		return trainList;
	}
	public void setTrainList(List<AchieverTrain> trainList) {
		this.trainList = trainList;
	}
	public List<AchieverTest> getTestList() {
		return testList;
	}
	public void setTestList(List<AchieverTest> testList) {
		this.testList = testList;
	}

	
}
