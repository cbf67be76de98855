/*
 * Plain value holder with no logic. Each setter stores its argument and each getter returns the
 * field unchanged, with no checks between related fields such as min against max or minrange
 * against maxrange.
 */
package mobile.mytaxapp.taxapp.core.model;

import android.util.SparseArray;

public class CalcData {
	private double min;
	private double max;
	private double value;
	private int taxyear = 0;
	private int dataset = 0;
	private int masterVersion = 0;

	private int calc = 0;

	/**
	 * Int-keyed year names. This stays null until setYearnames is called, and the getter hands
	 * back the stored reference, so changes made through it are seen by every holder.
	 */
	private SparseArray<String> yearnames;
	private double minrange = 0;
	private double maxrange = 0;

	/**
	 * Stays at the int default of 0 until set, as multiplier does.
	 */
	private int newcalc;
	private int multiplier;

	public void setMasterVersion(int mv) {
		masterVersion = mv;
	}

	public void setYearnames(SparseArray<String> yn) {
		yearnames = yn;
	}

	public void setDataSet(int ds) {
		dataset = ds;
	}

	public void setTaxYear(int ty) {
		taxyear = ty;
	}

	public void setCalc(int c) {
		calc = c;
	}

	public void setMin(double m) {
		min = m;
	}

	public void setMax(double m) {
		max = m;
	}

	public void setValue(double v) {
		value = v;
	}

	public void setMultiplier(int m) {
		multiplier = m;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	public double getValue() {
		return value;
	}

	public int getCalc() {
		return calc;
	}

	public int getDataset() {
		return dataset;
	}

	public int getMasterVersion() {
		return masterVersion;
	}

	public SparseArray<String> getYearnames() {
		return yearnames;
	}

	public int getTaxYear() {
		return taxyear;
	}

	public void setMinRange(double r) {
		minrange = r;
	}

	public double getMinRange() {
		return minrange;
	}

	public void setMaxRange(double r) {
		maxrange = r;
	}

	public double getMaxRange() {
		return maxrange;
	}

	public void setNewCalc(int r) {
		newcalc = r;
	}

	public int getNewCalc() {
		return newcalc;
	}

	public int getMultiplier() {
		return multiplier;
	}
}
