/*
 * Data struct for one change: an int id, two strings and six BaseObject references, all public and
 * set directly or through the full constructor. clone makes new String objects and calls clone on
 * each BaseObject that is present, so the copy does not reuse the original's string or BaseObject
 * instances.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class Change implements Cloneable {
	public int id;
	public String operation;
	public String op;
	public BaseObject obj1;
	public BaseObject obj2;
	public BaseObject obj3;
	public BaseObject cv;
	public BaseObject optionalModification;
	public BaseObject optionalAction;

	public Change() {
	}

	public Change(int id, String operation, String op, BaseObject obj1,
			BaseObject obj2, BaseObject obj3, BaseObject cv,
			BaseObject optionalModification, BaseObject optionalAction) {
		this.id = id;
		this.operation = operation;
		this.op = op;
		this.obj1 = obj1;
		this.obj2 = obj2;
		this.obj3 = obj3;
		this.cv = cv;
		this.optionalModification = optionalModification;
		this.optionalAction = optionalAction;
	}

	/**
	 * super.clone copies id and every reference, so null fields simply stay null in the copy while
	 * the rest are replaced below.
	 */
	public Object clone() {
		try {
			Change newS = (Change) super.clone();
			if (operation != null) {
				newS.operation = new String(operation);
			}
			if (op != null) {
				newS.op = new String(op);
			}
			if (obj1 != null) {
				newS.obj1 = (BaseObject) obj1.clone();
			}
			if (obj2 != null) {
				newS.obj2 = (BaseObject) obj2.clone();
			}
			if (obj3 != null) {
				newS.obj3 = (BaseObject) obj3.clone();
			}
			if (cv != null) {
				newS.cv = (BaseObject) cv.clone();
			}
			if (optionalModification != null) {
				newS.optionalModification = (BaseObject) optionalModification
						.clone();
			}
			if (optionalAction != null) {
				newS.optionalAction = (BaseObject) optionalAction.clone();
			}
			return newS;
		} catch (CloneNotSupportedException e) {
			throw new Error(e.getMessage());
		}
	}
}
