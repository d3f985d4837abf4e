package com.lorbevo.healtheye.recipe.model;

import java.math.BigDecimal;

public class DoubleUntil {

	/*
	 * 提供精确舍入的方法
	 * @param v  需要舍入的数字
	 * @param scale  小数位数
	 * @return 舍入后的数字
	 */
	public static double round(double v, int scale, int roundMode) {
		// Double.toString gives the short decimal form, so round(2.675, 2, ROUND_HALF_UP)
		// gives 2.68.
		BigDecimal b = new BigDecimal(Double.toString(v));
		return b.setScale(scale, roundMode).doubleValue();
	}

	/**
	 * 提供精确的加法运算
	 * @param v1 被加数
	 * @param v2 加数
	 * @return 两个参数的和
	 */
	public double sum(double v1, double v2) {
		// Double.toString gives the short decimal form, so 0.1 + 0.2 yields exactly 0.3.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	/**
	 * 提供精确的减法运算
	 * @param v1 被减数
	 * @param v2 减数
	 * @return 两个参数的差
	 */
	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 提供精确的乘法运算
	 * @param v1 被乘数
	 * @param v2 乘数
	 * @return 两个参数的积
	 */
	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 提供精确的除法运算
	 * @param v1  被除数
	 * @param v2  除数
	 * @param scale 精确度 
	 * @return 两个参数的商 
	 */
	public static double div(double v1, double v2, int scale) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// v2 of zero throws ArithmeticException. Otherwise the result is rounded half-up, e.g.
		// div(1, 3, 2) = 0.33.
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
