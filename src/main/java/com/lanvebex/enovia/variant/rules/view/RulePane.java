/*
 * Shows one Rule as an icon-and-name header above a scrollable grid of label and text-field rows,
 * with one row per attribute name. display(Rule) empties every field, then walks each nested
 * node's attribute list and creates or refills the matching row. getModifiedXNode builds a new
 * Rule from a clone of the current rule's XNode and writes every field's trimmed text into it. The
 * pane also keeps its own list of action listeners, which fireActionEvent calls in order.
 */
package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RulesFactory;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Pane to display a Rule
 * 
 */
public class RulePane extends JPanel implements ActionListener {
	/**
	 * List of Label/Edit boxes associated to an attribute.
	 * 
	 */
	private Hashtable attribTable = new Hashtable();
	/**
	 * Shared by every display call; gridx, gridy and fill are reset for each new row, so the
	 * remaining settings carry over.
	 */
	private GridBagConstraints gbc;
	private JPanel attribPanel = new JPanel(new GridBagLayout());
	private JLabel objLabel = new JLabel();
	private Rule currentRule;
	private Vector actionListeners;

	/**
	 * Constructs the RulePane.
	 */
	public RulePane() {
		super(new BorderLayout());

		add(objLabel, BorderLayout.NORTH);
		add(new JScrollPane(attribPanel), BorderLayout.CENTER);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.ipadx = 0;
		gbc.ipady = 0;

		// Creates the ID and DESCRIPTION rows first, so they take rows 0 and 1 ahead of any
		// attribute.
		display("ID", "");
		display("DESCRIPTION", "");
	}

	public RulePane(String methodName) {
		this();
	}

	/**
	 * Displays an attribute with its label in the pane.
	 */
	protected void display(String label, String value) {
		JTextField tf = (JTextField) attribTable.get(label);

		if (tf != null) // attribute is already displayed
			tf.setText(value);
		else {
			// The new row's index is the number of rows already shown, so the third new label gets
			// gridy 2; this must run before the put below.
			gbc.gridy = attribTable.size();

			tf = new JTextField(value, 30);
			tf.addActionListener(this);
			attribTable.put(label, tf);

			// display new row
			gbc.fill = GridBagConstraints.NONE;
			gbc.gridx = 0;
			attribPanel.add(new JLabel(label), gbc);
			// The label column keeps its natural width, while the field column stretches
			// horizontally.
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridx++;
			attribPanel.add(tf, gbc);
		}
	}

	/**
	 * Keeps every row and only blanks its text, so rows left from an earlier rule stay visible
	 * with empty fields.
	 */
	public void clearValues() {
		currentRule = null;
		objLabel.setIcon(null);
		objLabel.setText("");

		Enumeration enm = attribTable.elements();

		while (enm.hasMoreElements()) {
			JTextField tf = (JTextField) enm.nextElement();
			tf.setText("");
		}
	}

	/**
	 * Displays the attributes of a Rule in the pane.
	 */
	public void display(Rule r) {
		clearValues();
		currentRule = r;

		if (r == null)
			return;

		objLabel.setIcon(r.getLargeIcon(false, false, false, false));
		objLabel.setText(r.toString());

		XNode node = currentRule.getXNode();

		// If two nested nodes carry the same attribute Name, the later value overwrites the
		// earlier one in the shared field.
		for (int k = 0; k < node.Nodes.length; k++) {
			ProductAttribute a[] = node.Nodes[k].AttributeList;

			for (int i = 0; i < a.length; i++) {
				ProductAttribute at = a[i];
				String val = VpmUtilities.convertAnyToString(at.Value);
				display(at.Name, val);
			}
		}
	}

	public XNode getModifiedXNode() {

		Rule r = null;

		// A null currentRule or a failing clone or create both end in the catch, which prints the
		// trace and returns null.
		try {
			r = RulesFactory.create((XNode) currentRule.getXNode().clone());
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

		if (attribTable != null) {
			String key;
			for (Enumeration e = attribTable.keys(); e.hasMoreElements();) {
				key = (String) e.nextElement();
				// Every row is written back, including ID and DESCRIPTION, with leading and
				// trailing whitespace trimmed.
				r.setAttribute(key, ((JTextField) attribTable.get(key)).getText().trim());
			}
		}

		return r.getXNode();
	}

	/**
	 * Receives actions from the attribute fields; nothing is done with them.
	 * 
	 * @param e
	 *            Event.
	 */
	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * The vector is created on first use, so fireActionEvent returns at once while no listener has
	 * been added.
	 */
	public synchronized void addActionListener(ActionListener l) {
		if (actionListeners == null)
			actionListeners = new Vector();

		actionListeners.addElement(l);
	}

	public void removeActionListener(ActionListener l) {
		if (actionListeners != null)
			actionListeners.removeElement(l);
	}

	public void fireActionEvent(ActionEvent e) {
		if (actionListeners == null)
			return;

		Enumeration enm = actionListeners.elements();

		while (enm.hasMoreElements()) {
			ActionListener l = (ActionListener) enm.nextElement();
			l.actionPerformed(e);
		}
	}

	public JComponent getGUI() {
		return this;
	}

	public void cleanup() {
		// After this, the next new label starts again at row 0, and the ID and DESCRIPTION rows
		// are not recreated.
		attribTable.clear();

		attribPanel.removeAll();
	}
}
