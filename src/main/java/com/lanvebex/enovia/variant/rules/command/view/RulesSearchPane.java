/*
 * Shows a form of three labelled text fields for the rule id, description and product filters of a
 * RulesSearchModel. Each field sits on its own GridBag row. syncFromModel copies the model's
 * filters into the fields, and syncToModel writes the trimmed field text back. Pressing Enter in
 * any field calls the command's doOkAction, but only when a command was supplied.
 */
package com.lanvebex.enovia.variant.rules.command.view;

import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.object.RulesSearchModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class RulesSearchPane extends JPanel
{
	private JTextField idTF;

	private JTextField descriptionTF;

	private JTextField productTF;

	private RulesSearchModel model;
	private VariantCommand command;

	public RulesSearchPane(RulesSearchModel model, VariantCommand command)
	{
		super(new GridBagLayout());
		this.model = model;
		this.command = command;
		// initComponents must run before initLayout, because addRow places the field objects it
		// creates.
		initComponents(new CmdActionListener());
		initLayout();
	}

	public void initComponents(ActionListener al)
	{
		idTF = new JTextField();
		idTF.addActionListener(al);
		descriptionTF = new JTextField();
		descriptionTF.addActionListener(al);
		productTF = new JTextField();
		productTF.addActionListener(al);
	}

	public void initLayout()
	{
		setLayout(new GridBagLayout());

		// First line : Rule Id
		int localRow = 0;
		String tooltip = RulesCATlet.getString("idSLabel");
		String flyOver = RulesCATlet.getString( "idSFlyover");
		addRow(localRow++, tooltip, flyOver, idTF);

		// Second line : Description
		tooltip = RulesCATlet.getString("descSLabel");
		flyOver = RulesCATlet.getString( "descSFlyover");
		addRow(localRow++, tooltip, flyOver, descriptionTF);

		// Third line : Product
		tooltip = RulesCATlet.getString("prodSLabel");
		flyOver = RulesCATlet.getString( "prodSFlyover");
		addRow(localRow++, tooltip, flyOver, productTF);
	}

	/**
	 * The tooltip argument becomes the label's text, and flyOver is set as the tooltip on both the
	 * label and the field. Only the field column has weightx 1.0 and horizontal fill, so it takes
	 * all extra width while the label keeps its natural size.
	 */
	private void addRow(int gridy, String tooltip, String flyOver, JComponent component)
	{
		GridBagConstraints c = new GridBagConstraints();

		JLabel label = new JLabel(tooltip);
		label.setToolTipText(flyOver);
		c.gridx = 0;
		c.gridy = gridy;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.insets = new Insets(5, 5, 5, 5);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		add(label, c);

		component.setToolTipText(flyOver);
		c.gridx = 1;
		c.gridy = gridy;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.insets = new Insets(5, 5, 5, 5);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(component, c);
	}

	public void syncFromModel()
	{
		idTF.setText(model.getIdFilter());
		descriptionTF.setText(model.getDescFilter());
		productTF.setText(model.getProductFilter());
	}

	public void syncToModel()
	{
		// Trimming stores a value such as "  R12 " as "R12".
		model.setIdFilter(idTF.getText().trim());
		model.setDescFilter(descriptionTF.getText().trim());
		model.setProductFilter(productTF.getText().trim());
	}
	
	protected class CmdActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			// With a null command, pressing Enter does nothing.
			if (command != null) command.doOkAction();
		}
	}
	
}
