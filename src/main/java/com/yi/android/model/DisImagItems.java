/*
 * Pairs a small and a big DisImagItem for one image, each with its own getter and setter. Either
 * can be null until it is set.
 */
package com.yi.android.model;

public class DisImagItems extends BaicModel {

	DisImagItem small;
	DisImagItem big;

	public DisImagItem getSmall() {
		return small;
	}

	public void setSmall(DisImagItem small) {
		this.small = small;
	}

	public DisImagItem getBig() {
		return big;
	}

	public void setBig(DisImagItem big) {
		this.big = big;
	}

}
