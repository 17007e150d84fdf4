/*
 * Turns an array of doubles into a fixed sequence of statistic rows. summarize sorts the input,
 * computes each value through Maths, and wraps it in a StatisticRow tagged with a StatType. As an
 * Entry, each row also carries a label, an index and an Operation; these are set later through
 * setters and stay null until then. The number and the type are fixed at construction.
 */
package com.valralor.units;

import com.valralor.angle.RealNumber;
import com.valralor.calc.state.Entry;
import com.valralor.command.Operation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatisticRow implements Entry {

	private static final long			serialVersionUID	= 7104464904421780542L;

	/**
	 * Filled by setIndex and read back through getSortOrder.
	 */
	private Integer						sortOrder			= null;

	private Operation					unit				= null;

	private String						label				= null;

	private RealNumber					value				= null;

	private StatType					type				= null;

	/**
	 * The double is wrapped in a RealNumber; type must not be null, or getTypeName and
	 * getTypeDescription fail.
	 */
	public StatisticRow(final StatType type, final double value) {
		this.type = type;
		this.value = new RealNumber(value);
	}

	/**
	 * Sorting happens in place, so the caller's array is reordered before the median and the other
	 * values are computed. Rows come out in the order of the fifteen add calls, starting with the
	 * count.
	 */
	public static List summarize(final double[] numbers) {
		// Sort the numerical Array:
		Arrays.sort(numbers);
		// The Statistics:
		final double quantity = numbers.length;
		final double median = Maths.median(numbers);
		final double[] minmax = Maths.minMax(numbers);
		final double sum = Maths.sum(numbers);
		final double sum_sq = Maths.sumOfSquares(numbers);
		final double sumOfSquaredDeviations = Maths.sumOfSquaredDeviations(numbers);
		// Averages:
		final double mean = sum / numbers.length;
		// This is the mean of the squares, sum_sq over the count, not the square of the mean.
		final double mean_sq = sum_sq / numbers.length;
		final double geometric = Maths.geometricMean(numbers);
		// Variances and Standard Deviations:
		final double sample_var = sumOfSquaredDeviations / (numbers.length - 1);
		final double sample_stddev = StrictMath.sqrt(sample_var);
		// For three numbers whose squared deviations sum to 8, sample variance is 8 / 2 = 4 and
		// population variance is 8 / 3 ≈ 2.67. With a single number the sample divisor is zero,
		// and double division then gives a non-finite result rather than an exception.
		final double pop_var = sumOfSquaredDeviations / numbers.length;
		final double pop_stddev = StrictMath.sqrt(pop_var);
		final List stats = new ArrayList<>();
		stats.add(new StatisticRow(StatType.QUANTITY, quantity));
		stats.add(new StatisticRow(StatType.MINIMUM, minmax[0]));
		stats.add(new StatisticRow(StatType.MAXIUMUM, minmax[1]));
		// Index 0 of the minMax result is used as the minimum and index 1 as the maximum.
		stats.add(new StatisticRow(StatType.RANGE, minmax[1] - minmax[0]));
		stats.add(new StatisticRow(StatType.MEDIAN, median));
		stats.add(new StatisticRow(StatType.MEAN, mean));
		stats.add(new StatisticRow(StatType.MEAN_SQUARED, mean_sq));
		stats.add(new StatisticRow(StatType.GEOMETRIC_MEAN, geometric));
		stats.add(new StatisticRow(StatType.SUM, sum));
		stats.add(new StatisticRow(StatType.SUM_SQUARED, sum_sq));
		// This row holds the sum of squared deviations; the plain sum of squares goes into
		// SUM_SQUARED.
		stats.add(new StatisticRow(StatType.SUM_OF_SQUARES, sumOfSquaredDeviations));
		stats.add(new StatisticRow(StatType.SAMPLE_VARIANCE, sample_var));
		stats.add(new StatisticRow(StatType.SAMPLE_STD_DEV, sample_stddev));
		stats.add(new StatisticRow(StatType.POPULATION_VARIANCE, pop_var));
		stats.add(new StatisticRow(StatType.POPULATION_STD_DEV, pop_stddev));
		return stats;
	}

	@Override
	public String getLabel() {
		return this.label;
	}

	public void setOperation(final Operation operation) {
		this.unit = operation;
	}

	@Override
	public void setIndex(final Integer stack_index) {
		this.sortOrder = stack_index;
	}

	public void setLabel(final String label) {
		this.label = label;
	}

	public RealNumber getNumber() {
		return this.value;
	}

	/**
	 * Returns the same label as getLabel.
	 */
	public String getName() {
		return this.label;
	}

	public String getTypeName() {
		return this.type.getName();
	}

	public String getTypeDescription() {
		return this.type.getDescription();
	}

	public Integer getSortOrder() {
		return this.sortOrder;
	}

	/**
	 * Returns the unit, not the number; the number comes from getNumber.
	 */
	@Override
	public Operation getValue() {
		return this.unit;
	}

}
