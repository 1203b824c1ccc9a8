/*
 * Carries one search outcome: a color, index and count arrays, a distance and an exact flag. The
 * arrays are stored as given, so reduceCounts rewrites the caller's counts array in place.
 */
package pl.mibedex.colormixer.commons.util;

import pl.mibedex.colormixer.commons.model.Color;

public class SearchResult {
	
	private static final String LOG_TAG = "SearchResult";

	private Color color;
	private boolean exact;
	private int[] indexes = null;
	private int[] counts = null;
	/**
	 * Stays -1 unless a constructor or setter supplies a distance.
	 */
	private double distance = -1;
	
	public SearchResult(Color color, int[] indexes, int[] counts, double distance){
		this.color = color;
		this.indexes = indexes;
		this.counts = counts;
		this.distance = distance;
	}
	
	public SearchResult(int counts[], double distance){
		this.counts = counts;
		this.distance = distance;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public int[] getIndexes() {
		return indexes;
	}

	public void setIndexes(int[] indexes) {
		this.indexes = indexes;
	}

	public int[] getCounts() {
		return counts;
	}

	public void setCounts(int[] counts) {
		this.counts = counts;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public boolean isExact() {
		return exact;
	}

	public void setExact(boolean exact) {
		this.exact = exact;
	}

	/**
	 * If any count below 5 is met, counts are only divided by Combinatoric.GCD's result. Otherwise
	 * each count becomes its rounded percentage of the total before that division; e.g. {10, 30}
	 * sums to 40 and becomes {25, 75}.
	 */
	public void reduceCounts(){
		if(counts == null) return;
		int sum = 0;
		for(int i=0; i<counts.length; i++){
			if(counts[i] < 5){
				int gcd = Combinatoric.GCD(this.counts);
				divide(gcd);
				return;
			} else {
				sum += counts[i];
			}
		}
		// scale the counts to percentages before reducing them
		float[] fCounts = new float[counts.length];
		for(int i=0; i<counts.length; i++){
			fCounts[i] = ((float)counts[i])/(float)sum;
		}
		for(int i=0; i<counts.length; i++){
			counts[i] = Math.round(fCounts[i]*100);
		}
		int gcd = Combinatoric.GCD(this.counts);
		divide(gcd);
	}
	
	private void divide(int divisor){
		for(int i=0; i<counts.length; i++){
			// Integer division, so any remainder is dropped.
			this.counts[i] = this.counts[i] / divisor; 
		}
	}

}
