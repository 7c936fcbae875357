package com.lanvebex.portalbase.plblight;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A spinner component which can be used for an integer input.
 *
 **/
class Spinner extends Container implements ActionListener, KeyListener
{
	////////
	// Private Variables
	////////
	private TextField textField;
	private ArrowButton upButton;
	private ArrowButton downButton;
	private int value;

	private PropertyChangeSupport support;

	////////
	// Constructor
	////////
	public Spinner()
	{
		this(0);
	}
	public Spinner(int newvalue)
	{
		// The field is set before any child exists, so the text filled in at the end of the
		// constructor shows this value.
		value=newvalue;
		GridBagLayout layout=new GridBagLayout();
		GridBagConstraints constraints=new GridBagConstraints();

		setLayout(layout);

		this.support=new PropertyChangeSupport(this);

		// Use a TextField for the main value
		textField=new TextField(3); // 3 columns of text

		// The text field spans both rows, and the two buttons stack beside it in column 1.
		constraints.gridx=0;
		constraints.gridy=0;
		constraints.gridwidth=1;
		constraints.gridheight=2;
		constraints.fill=GridBagConstraints.BOTH;
		constraints.weightx=1;
		constraints.weighty=1;
		layout.setConstraints(textField,constraints);
		add(textField);

		// Button to increase value
		upButton=new ArrowButton(1);
		constraints.gridx=1;
		constraints.gridy=0;
		constraints.gridwidth=1;
		constraints.gridheight=1;
		constraints.fill=GridBagConstraints.BOTH;
		constraints.weightx=1;
		constraints.weighty=1;
		layout.setConstraints(upButton,constraints);
		add(upButton);

		// Button to decrease value
		downButton=new ArrowButton(0);
		constraints.gridx=1;
		constraints.gridy=1;
		constraints.gridwidth=1;
		constraints.gridheight=1;
		constraints.fill=GridBagConstraints.BOTH;
		constraints.weightx=1;
		constraints.weighty=1;
		layout.setConstraints(downButton,constraints);
		add(downButton);
		// Listeners are attached after layout; programmatic setValue never updates the text field
		// itself.
		validate();

		// Listen for events from the buttons
		upButton.addActionListener(this);
		downButton.addActionListener(this);
		// Listen for keypresses in the text field
		textField.addKeyListener(this);
		// Also insert the initial value
		textField.setText(String.valueOf(getValue()));
	}

	////////
	// setValue
	////////
	public void setValue(int _newvalue)
	{
		// update the value if it has changed
		if(this.value!=_newvalue)
		{
			// The old value is boxed before the field changes, so listeners receive the value as
			// it was.
			Integer oldValue=new Integer(this.value);
			this.value=_newvalue;
			// Listeners are told only when the value really changes, so setting the same number
			// twice fires nothing.
			support.firePropertyChange("SpinValue",oldValue,new Integer(_newvalue));
		}
	}

	////////
	// getValue
	////////
	public int getValue()
	{
		return this.value;
	}

	////////
	// actionPerformed
	////////
	public void actionPerformed(ActionEvent e)
	{
		// Buttons change the value and then rewrite the text, so the field always shows the new
		// number after a click.
		if(e.getSource()==upButton)
		{
			// Increase Value
			setValue(getValue()+1);
			// Update the value shown
			textField.setText(String.valueOf(getValue()));
		}
		else if(e.getSource()==downButton)
		{
			// Decrease Value
			setValue(getValue()-1);
			// Update the value shown
			textField.setText(String.valueOf(getValue()));
		}
	}

	////////
	// keyPressed
	////////
	public void keyPressed(KeyEvent e) {}

	////////
	// keyReleased
	////////
	public void keyReleased(KeyEvent e)
	{
		// If the text field has been edited then update the value
		if(e.getSource()==textField)
		{
			// This runs on every key release, so partial input such as "-" simply fails to parse
			// and leaves the value as it was.
			String textString=textField.getText();
			int newvalue=0;
			try
			{
				// Leading or trailing spaces, or a number beyond the int range, also fail here and
				// are ignored.
				newvalue=Integer.valueOf(textString).intValue();
			}
			catch(NumberFormatException ne)
			{
				// Invalid value - do nothing
				return;
			}
			catch(Exception e2)
			{
				// Do nothing
				return;
			}
			// The text is not rewritten here, so what the user typed stays as typed.
			setValue(newvalue);
		}
	}

	////////
	// keyTyped
	////////
	public void keyTyped(KeyEvent e) {}

	////////
	// addPropertyChangeListener
	////////
	public void addPropertyChangeListener(PropertyChangeListener l) { support.addPropertyChangeListener(l); }

	////////
	// removePropertyChangeListener
	////////
	public void removePropertyChangeListener(PropertyChangeListener l) { support.removePropertyChangeListener(l); }
}
