/*
 * Holds the display state of one tree entry: its depth level, text, icon name, display mode, NODE
 * or LEAF type and the object it stands for. It also holds open, has-child and selectable flags
 * and an optional text background color. Values are stored as given, without checks. Type and mode
 * are fixed at construction, while the other values have setters.
 */
package com.lanvebex.catweb.base.util;

import java.awt.Color;

/**
 * A tree is composed of a set of cells
 *
 */

public final class TreeCell {

// public values
	public final static int NODE = 0;
	public final static int LEAF = 1;

	public final static int ICON_DISPLAYED_FIRST = 0;
	public final static int NAME_DISPLAYED_FIRST = 1;

// private values
	private int		level;
	private String	value;
	private int		type;
	/**
	 * The object the cell stands for; this class only stores and returns it.
	 */
	private Object	originObject;
	private boolean	open;
	private String	iconName;
	private Color	textBackgroundColor;
	/**
	 * Set only by the constructor; getMode documents ICON_DISPLAYED_FIRST or NAME_DISPLAYED_FIRST
	 * as its values.
	 */
	private int		mode;
	private boolean	hasChild;
	
	private boolean isSelectable;

	/**
	 * Constructor for a cell.
	 * @param aLevel  cell level
	 * @param aValue   cell value
	 * @param anIconName icon name
	 * @param aMode icon state
	 * @param aType type of cell given by constants NODE or LEAF.
	 * @param aOriginObject  cell originating object
	 */
	public TreeCell(int aLevel, String aValue, String anIconName, int aMode, int aType, Object
		aOriginObject) {
		level = aLevel;
		value = aValue;
		iconName = anIconName;
		mode = aMode;
		type = aType;
		originObject = aOriginObject;
		open = false;
		// hasChild starts true only for NODE. Any other type value, LEAF included, gives false;
		// for example type 0 gives true and type 1 gives false. setChildFlag can change it later.
		if (type == NODE)
			this.hasChild = true;
		else
			this.hasChild = false;
		// New cells start closed and selectable. They have no background color, which
		// getTextBackgroundColor reports as null to mean the tree default.
		this.isSelectable = true;
		textBackgroundColor = null;
	}

	/**
	 * Constructor for a cell.
	 * @param aLevel		cell level
	 * @param aValue			cell value
	 * @param anIconName 	icon name
	 * @param aMode 		icon state
	 * @param aType 		type of cell given by constants NODE or LEAF.
	 * @param anObject  	cell originating object
	 * @param aFlagOpen 	true for an opened cell.
	 */
	public TreeCell(int aLevel, String aValue, String anIconName, int aMode, int aType, Object
		anObject, boolean aFlagOpen) {
		this(aLevel, aValue, anIconName, aMode, aType, anObject);
		// Set after delegating, because the other constructor always resets open to false.
		open = aFlagOpen;
	}

	/**
	 * Get the cell level of current cell.
	 * @return Cell level.
	 */
	public final int getLevel() {
		return level;
	}

	
	/**
	 * Set cell level of current cell.
	 * @param aLevel Cell level.
	 */
	public final void setLevel(int aLevel) {
		level = aLevel;
	}

	/**
	 * Get the cell value of current cell.
	 * @return  Cell value.
	 */
	public final String getValue() {
		return value;
	}
	/**
	 * Change the cell value of current cell.
	 * @param aValue -> Cell value.
	 */
	public final void setValue(String aValue) {
		value = aValue;
	}

	/**
	 * Get the cell type of current cell.
	 * @return  Cell type.
	 */
	public final int getType() {
		return type;
	}

	/**
	 * Get the cell originating object of current cell.
	 * @return  Cell originating object.
	 */
	public Object getOriginObject() {
		return originObject;
	}

	public final void setOriginObject(final Object anOriginObject) {
		originObject = anOriginObject;
	}

	/**
	 * Get the cell open status of current cell.
	 * @return false -> closed.
	 */
	public final boolean isOpen() {
		return open;
	}

	/**
	 * Change the cell open status of current cell.
	 * @param aFlag -> true , false.
	 */
	public final void setOpen(final boolean aFlag) {
		open = aFlag;
	}

	/**
	 * Get the cell icon name of current cell.
	 * @return  Cell icon name.
	 */
	public final String getIconName() {
		return iconName;
	}

	/**
	 * Change the cell icon name of current cell.
	 * @param anIconName -> Cell icon name.
	 */
	public final void setIconName(final String anIconName) {
		iconName = anIconName;
	}

	
	/**
	 * Get the cell background color of current cell.
	 * @return null if tree default otherwise Color.
	 */
	public final Color getTextBackgroundColor() {
		return textBackgroundColor;
	}

	/**
	 * Change the cel text background color of current cell.
	 * @param aTextBackgroundColor -> text background color.
	 */
	public final void setTextBackgroundColor(final Color aTextBackgroundColor) {
		textBackgroundColor = aTextBackgroundColor;
	}

	/**
	 * Get the cell mode of current cell.
	 * Use this mode: ICON_DISPLAYED_FIRST or NAME_DISPLAYED_FIRST.
	 * @return ICON_DISPLAYED_FIRST or NAME_DISPLAYED_FIRST.
	 */
	public final int getMode() {
		return(mode);
	}
	/**
	 * Set whether the current cell has a child.
	 * @param aFlag value
	 */
	public void setChildFlag(final boolean aFlag) {
		// Overrides the value derived from the type, so a NODE can report no child.
		hasChild = aFlag;
	}

	/**
	 * Return true if this cell has a child.
	 */
	public boolean hasChild() {
		return(hasChild);
	}
	/**
	 * Sets if this cell is selectable or not.
	 * @param flag if <tt>true</tt>, this cell can be selected.
	 */
	
	public final void setSelectable(final boolean flag) {
		isSelectable = flag;
	}
	
	/**
	 * Return true if this cell can be selected or not.
	 */
	public final boolean isSelectable() {
		return isSelectable;
	}
}
