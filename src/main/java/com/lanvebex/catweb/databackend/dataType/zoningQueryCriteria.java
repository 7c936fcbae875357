/*
 * Bundles zoning query inputs: clearance and type fixed at construction, plus optional product,
 * cached bounding box and zone criterion.
 */
package com.lanvebex.catweb.databackend.dataType;

/**
 * This class will allows to pass some criteria to a zoning query.
 * 
 */
public class zoningQueryCriteria {
	private double clearance = 0;
	private int type = 0;
	private BoundingBox box = null;
	private String predefzone = null;
	private PELeaf product = null;
	private BoundingBox cachebb = null;

	public zoningQueryCriteria(double c, int t) {
		clearance = c;
		type = t;
	}

	public void setProduct(PELeaf p) {
		product = p;
	}

	public PELeaf getProduct() {
		return product;
	}

	/**
	 * Setting a zone name clears the box and vice versa; any other object, null included, changes
	 * nothing.
	 */
	public void setCriteria(Object c) {
		if (c instanceof String) {
			predefzone = (String) c;
			box = null;
		} else if (c instanceof BoundingBox) {
			box = (BoundingBox) c;
			predefzone = null;
		}
	}

	public Object getCriteria() {
		// The box takes precedence; otherwise the zone name, possibly null.
		if (box != null) {
			return box;
		}
		return predefzone;
	}

	public int getType() {
		return type;
	}

	public double getClearance() {
		return clearance;
	}

	public void setCacheBB(BoundingBox c) {
		cachebb = c;
	}

	public BoundingBox getCacheBB() {
		return cachebb;
	}
}
