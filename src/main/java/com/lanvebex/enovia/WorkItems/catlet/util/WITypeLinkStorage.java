/*
 * Plain holder of three public string levels that WITypeLinkStorageArray filters on; the
 * no-argument constructor sets each level to an empty string, not null.
 */
package com.lanvebex.enovia.WorkItems.catlet.util;

public class WITypeLinkStorage {
	public String firstlevel = null;

	public String secondlevel = null;

	public String thirdlevel = null;

	public WITypeLinkStorage() {
		this.firstlevel = "";
		this.secondlevel = "";
		this.thirdlevel = "";
	}

	public WITypeLinkStorage(String fAction, String rel, String tAction) {
		this.firstlevel = fAction;
		this.secondlevel = rel;
		this.thirdlevel = tAction;
	}
}
