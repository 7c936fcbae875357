/*
 * Holds one matrix row: the row object, its fixed position, and a flag that stays false until
 * setChecked is called.
 */
package com.lanvebex.vpm.config.boxes.matrix;

/**
 * One row of the matrix table: the row object of the matrix, its index in the matrix, and
 * whether it was already checked when counting duplicated rows.
 */
class Row {

	private Object object;
	/**
	 * Set only by the constructor; there is no setter, so the position never changes for a Row.
	 */
	private int index;
	private boolean checked = false;

	Row(Object object, int index) {
		this.object = object;
		this.index = index;
	}

	public Object getObject() {
		return object;
	}

	public int getIndex() {
		return index;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
