/*
 * Statistics the calculator can show, each with a display name and a symbol that may contain
 * Unicode escapes or a small tag. getName returns the display name, not the constant identifier
 * that name() gives.
 */
package com.valralor.units;

/**
 * Kind of a statistic row: a readable name and a short symbol (markup).
 */
public enum StatType {
	QUANTITY("数量", "n"),
	MINIMUM("最小值", "min"),
	MAXIUMUM("最大值", "max"),
	RANGE("极差", "R"),
	MEDIAN("中位数", "x\u0303"),
	MEAN("算术平均值", "x\u0304"),
	MEAN_SQUARED("平方平均值", "\u03A3x\u00B2/n"),
	GEOMETRIC_MEAN("几何平均值", "x\u0304<small>geo</small>"),
	SUM("总和", "\u03A3x"),
	SUM_SQUARED("平方和", "\u03A3x\u00B2"),
	SUM_OF_SQUARES("离差平方和", "\u03A3(x\u2212x\u0304)\u00B2"),
	SAMPLE_VARIANCE("样本方差", "s\u00B2"),
	SAMPLE_STD_DEV("样本标准差", "s"),
	POPULATION_VARIANCE("总体方差", "\u03C3\u00B2"),
	POPULATION_STD_DEV("总体标准差", "\u03C3");

	private final String name;
	private final String description;

	private StatType(final String name, final String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the second constructor argument, the symbol, despite the method's name.
	 */
	public String getDescription() {
		return description;
	}
}
