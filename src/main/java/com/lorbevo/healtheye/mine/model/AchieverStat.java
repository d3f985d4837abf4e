package com.lorbevo.healtheye.mine.model;

/**
 * 成就总数：配方与训练完成次数之和，加上做过的测试数
 */
public class AchieverStat {
	private int totalNumbers;

	public AchieverStat(AchieverInfo info) {
		if (info.getRecipeList() != null)
			for (AchieverRecipe recipe : info.getRecipeList())
				totalNumbers += recipe.getCount();
		if (info.getTrainList() != null)
			for (AchieverTrain train : info.getTrainList())
				totalNumbers += train.getCount();
		if (info.getTestList() != null)
			for (AchieverTest test : info.getTestList())
				if (test.getDate() != null && test.getDate().length() > 0)
					totalNumbers++;
	}

	public int getTotalNumbers() {
		return totalNumbers;
	}
}
