package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;
import com.lanvebex.enovia.variant.category.object.Spec;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * Tree cell renderer for Rules.
 * 
 * 
 */

public class RuleRenderer extends VarIconableRenderer {
	/**
	 * Indicates if the specification ID is expanded when displayed.
	 * 
	 */
	private boolean expandSpecName = true;

	public RuleRenderer() {
		super();
	}

	public RuleRenderer(boolean showIcon, boolean showLabel, int anchor) {
		super(showIcon, showLabel, anchor);
	}

	public boolean getExpandSpecName() {
		return expandSpecName;
	}

	public void setExpandSpecName(boolean expandSpecName) {
		this.expandSpecName = expandSpecName;
	}

	/**
	 * Performs the actual configuration of the cell.
	 * 
	 * @param comp
	 *            component to configure.
	 * @param value
	 *            object to display in cell.
	 * @param selected
	 *            flag for whether the node is selected.
	 * @param expanded
	 *            flag for whether the node is expanded.
	 * @param leaf
	 *            flag for whether the node is a leaf.
	 */
	protected void configureComponent(Component comp, Object value, boolean selected, boolean expanded, boolean leaf,
			boolean hasFocus) {
		// Only a Spec shown in a JLabel is relabelled, and only while expandSpecName is true.
		if (expandSpecName && value instanceof Spec && comp instanceof JLabel) {
			Spec spec = (Spec) value;
			String catName = spec.getCatName();

			if (catName != null) {
				StringBuffer buf = new StringBuffer(catName);
				String name = spec.toString();
				// The label becomes the category name, a bar and the Spec name, for example
				// "Engine|V8"; with no category name the label is left unchanged.
				buf.append("|").append(name);
				((JLabel) comp).setText(buf.toString());
			}
		}

		// The base configuration runs after the text is set and may still change the component.
		super.configureComponent(comp, value, selected, expanded, leaf, hasFocus);
	}
}
