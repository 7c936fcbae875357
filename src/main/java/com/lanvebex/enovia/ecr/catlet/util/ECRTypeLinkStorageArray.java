/*
 * An ECR name for the change management ActionTypeLinkStorageArray; both constructors only pass
 * their arguments to it.
 */
package com.lanvebex.enovia.ecr.catlet.util;

import com.lanvebex.enovia.chgmgmt.catlet.util.ActionTypeLinkStorageArray;

/**
 * <p> Title:ECRTypeLinkStorageArray</p>
 * <p> Description: the ActionType-Link-Type table of an ECR, the same table as the
 * change management one (entries ActionTypeLinkStorage).
 */
public class ECRTypeLinkStorageArray extends ActionTypeLinkStorageArray {

	public ECRTypeLinkStorageArray() {
		super();
	}

	public ECRTypeLinkStorageArray(int size) {
		super(size);
	}
}
