/*
 * Wraps a single consultation request, read through getConsReq only.
 */
package com.yi.android.model;

public class DiagDetailModeal extends BaicModel {
	DiagModel consReq;

	public DiagModel getConsReq() {
		return consReq;
	}

}
