/*
 * Swing panel that adds program, milestone and start range text fields to the search panel it
 * extends. It fills these fields from an effectivity filter Node and, when building a search,
 * writes the non-blank ones into the filter node at slot 1 of the XNode the superclass builds.
 * validateFilter checks the same three attributes of a built XNode for consistency. clearFilter
 * resets both the inherited fields and these fields.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.object.ProgramProperties;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Advanced search panel that adds an effectivity filter to the product ID of
 * <code>VarAdvSearchPanel</code>: a program, one of its milestones and a start
 * range. The fields are filled from the effectivity filter given at creation,
 * and <code>buildEffXNode</code> writes them back into the filter node
 * (slot 1 of the search XNode).
 */
public class VarAdvSearchByEffPanel extends VarAdvSearchPanel {

	/** Attribute of the filter node holding the program name. */
	public static final String PROGRAM_ATTR = "PROGRAM_ID";
	/** Attribute of the filter node holding the milestone name. */
	public static final String MILESTONE_ATTR = "MILESTONE_ID";

	private JTextField txtProgram;	///< Program of the effectivity
	private JTextField txtMilestone;///< Milestone of the program
	private JTextField txtRange;	///< Start range from the milestone

	/**
	 * Builds the panel and fills it from an effectivity filter.
	 * @param effFilter the current effectivity filter, or null for none
	 */
	public VarAdvSearchByEffPanel(Node effFilter) {
		super();
		txtProgram = createField(VariantLanguage.getString("ProgramID"));
		txtMilestone = createField(VariantLanguage.getString("MilestoneID"));
		txtRange = createField(VariantLanguage.getString("StartRange"));
		// Must come after the three createField calls, because setFilter writes into the fields.
		setFilter(effFilter);
	}

	/**
	 * Adds a label and then a 10-column field to the panel, so the labels and fields appear in the
	 * order the constructor calls this method.
	 */
	private JTextField createField(String label) {
		JTextField field = new JTextField(10);
		field.setPreferredSize(new Dimension(100, 25));
		field.setMinimumSize(new Dimension(50, 25));
		add(new JLabel(label));
		add(field);
		return field;
	}

	/**
	 * Fills the fields from an effectivity filter node; null clears them.
	 * @param effFilter the filter node
	 */
	public void setFilter(Node effFilter) {
		txtProgram.setText(valueOf(effFilter, PROGRAM_ATTR));
		txtMilestone.setText(valueOf(effFilter, MILESTONE_ATTR));
		txtRange.setText(valueOf(effFilter, ProgramProperties.NVALUE_STARTRANGE));
	}

	private static String valueOf(Node node, String name) {
		// A missing attribute, a null node or a null string value all give "", so callers only
		// test the length.
		if (node == null || NodeUtilities.getAttribute(node, name) == null) {
			return "";
		}
		String value = NodeUtilities.getValueAsString(node, name);
		return value == null ? "" : value;
	}

	/**
	 * Builds the search XNode of <code>VarAdvSearchPanel</code> and writes the
	 * effectivity fields that are filled into its filter node.
	 * @param _refTypeName Search Reference Type
	 * @return the search XNode, query criteria in slot 0, effectivity filter in slot 1
	 */
	public XNode buildEffXNode(String _refTypeName) {
		XNode xnode = super.buildEffXNode(_refTypeName);
		// Slot 1 is taken to be the filter node that super.buildEffXNode creates; this panel
		// writes into it and does not replace it.
		Node filter = xnode.Nodes[1];
		setIfFilled(filter, PROGRAM_ATTR, txtProgram);
		setIfFilled(filter, MILESTONE_ATTR, txtMilestone);
		setIfFilled(filter, ProgramProperties.NVALUE_STARTRANGE, txtRange);
		return xnode;
	}

	private static void setIfFilled(Node node, String name, JTextField field) {
		// Blank or whitespace-only fields are skipped, so they leave whatever value the filter
		// node already holds for that attribute.
		String value = field.getText().trim();
		if (value.length() > 0) {
			NodeUtilities.setStringValue(node, name, value);
		}
	}

	/**
	 * Checks the effectivity filter of a search XNode built by this panel: an
	 * empty filter is valid; otherwise a milestone needs its program, a range
	 * needs its milestone, and the range is a whole number of zero or more.
	 * @param searchXNode the search XNode
	 * @return true when the filter can be used
	 */
	public boolean validateFilter(XNode searchXNode) {
		// A search XNode without a filter slot fails validation.
		if (searchXNode == null || searchXNode.Nodes == null || searchXNode.Nodes.length < 2) {
			return false;
		}
		Node filter = searchXNode.Nodes[1];
		String program = valueOf(filter, PROGRAM_ATTR);
		String milestone = valueOf(filter, MILESTONE_ATTR);
		String range = valueOf(filter, ProgramProperties.NVALUE_STARTRANGE);
		// A milestone without a program fails; for example, MILESTONE_ID "M1" with no PROGRAM_ID
		// returns false.
		if (milestone.length() > 0 && program.length() == 0) {
			return false;
		}
		if (range.length() > 0) {
			if (milestone.length() == 0) {
				return false;
			}
			try {
				// "5" passes and "0" passes. "-1" fails here, and "abc" or "2.5" fail in the catch
				// below. A range is only checked once a milestone is given.
				if (Integer.parseInt(range) < 0) {
					return false;
				}
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Clears the product ID and the effectivity fields.
	 */
	public void clearFilter() {
		super.clearFilter();
		// After super.clearFilter has cleared the product ID, setFilter(null) sets all three
		// effectivity fields to "".
		setFilter(null);
	}
}
