/*
 * Shows a labelled, single-selection list of the rule type names from RulesFactory.getRuleTypes,
 * with the first entry preselected, and returns the chosen name as a String.
 */
package com.lanvebex.enovia.variant.rules.command.view;

import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.object.RulesFactory;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

@SuppressWarnings("serial")
public class TypeSelectionPane extends JPanel
{
	private JList list;

	public TypeSelectionPane()
	{
		super(new BorderLayout());
		JLabel label = new JLabel(RulesCATlet.getString("selectType"));
		list = new JList(RulesFactory.getRuleTypes());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setSelectedIndex(0);
		add(label, BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	/**
	 * Falls back to the first entry when nothing is selected. It therefore expects at least one
	 * type, and every entry must be a String for the casts to succeed.
	 */
	public String getSelectedType()
	{
		String result = (String)list.getSelectedValue();
		if (result == null) result = (String)list.getModel().getElementAt(0);
		return result;
	}
		
}
