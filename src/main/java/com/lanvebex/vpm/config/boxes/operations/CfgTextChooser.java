/*
 * A one-row panel with an editable text field followed by a "..." button. Callers read and set the
 * field through getText() and setText(), and attach their own listener to the button returned by
 * getButton().
 */
package com.lanvebex.vpm.config.boxes.operations;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CfgTextChooser extends JPanel {

	private JTextField _textField = null;
	private JButton _button = null;
	
	public CfgTextChooser(String text) {
		_textField = new JTextField(text);
		_button = new JButton("...");
	
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		this.setLayout(gridBag);

		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.BOTH;
		// Weight 1.0 here and 0.0 for the button means all extra horizontal width goes to the text
		// field, while the button keeps its preferred width.
		c.weightx = 1.0;
		c.weighty = 1.0;
		gridBag.setConstraints(_textField, c);	
		this.add(_textField);
		
		// The same constraints object is reused, so every field is set again here rather than
		// inherited.
		c.gridx = 1;
		c.gridy = 0;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0.0;
		c.weighty = 1.0;
		gridBag.setConstraints(_button, c);	
		this.add(_button);

	}
	
	public void setText(String text) {
		_textField.setText(text);
	}
	
	public JButton getButton() {
		return _button;
	}
	
	public String getText() {
		return _textField.getText();
	}
}
