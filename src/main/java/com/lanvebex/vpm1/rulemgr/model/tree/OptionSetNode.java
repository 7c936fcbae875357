/*
 * Selection and mandatory status shared by the root and the category nodes.
 */
package com.lanvebex.vpm1.rulemgr.model.tree;

public interface OptionSetNode {

	public boolean isSelected();
	public boolean isMandatory();
}
