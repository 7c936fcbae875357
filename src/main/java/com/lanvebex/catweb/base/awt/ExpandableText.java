package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

/**
 * A single-line text field with a "..." button that opens a dialog holding a multi-line text area;
 * this panel relays the field's action and text events with itself as the source.
 */
public class  ExpandableText extends Panel implements ActionListener, TextListener 
{
	private TextField	  theTextField;
	private Button		  theButton;
	private DialogBox	  theDialog;
	private TextArea	  theTextArea;
	private Vector		  textListeners;
	private Vector		  actionListeners;
	/**
	 * Newlines are stored in the single-line field as this character and turned back into '\n' on
	 * read, so multi-line text round-trips through setText and getText.
	 */
	private char		  returnChar = '\266'; 

	/** Constructs a new expandable text field.
	  */
	public ExpandableText() 
	{
		this("", 0);
	}

	/** Constructs a new expandable text field with the specified text.
	  * @param t	  the text to be displayed
	  */
	public ExpandableText(String t) 
	{
		// Sizes the field to the text's length, so an empty string gives zero columns; a null text
		// throws here.
		this(t, t.length());
	}

	/** Constructs a new empty expandable text field with the specified number of columns.
	  * @param cols	  the number of columns
	  */
	public ExpandableText(int cols) 
	{
		this("", cols);
	}

	/** Constructs a new expandable text field initialized with the
	  * specified text and columns.
	  * @param t	  the text to be displayed
	  * @param cols	  the number of columns
	  */
	public ExpandableText(String t, int cols) 
	{
		// init text field
		theTextField = new TextField(cols);
		// Runs before the listeners are attached, so setting the initial text fires no text events
		// to callers.
		setText(t);
		
		// init button
		theButton = new Button("...");
		
		// init layout
		GridBagLayout gridbag		  = new GridBagLayout();
		GridBagConstraints constraint = new GridBagConstraints();
		setLayout(gridbag);

		// place text field in cell (0, 0)
		constraint.fill	   = GridBagConstraints.HORIZONTAL;
		// Only the text field takes extra width; the button stays at its preferred size in the
		// next cell.
		constraint.weightx = 1.0;
		constraint.gridx   = 0;
		constraint.gridy   = 0;
		gridbag.setConstraints(theTextField, constraint);
		add(theTextField);
	
		// place button in cell (1, 0)
		constraint.fill	   = GridBagConstraints.NONE;
		constraint.weightx = 0.0;
		constraint.gridx   = 1;
		constraint.gridy   = 0;
		gridbag.setConstraints(theButton, constraint);
		add(theButton);

		// init text component
 		theTextArea = new CATTextArea(5, 20);

		// init dialog
		theDialog = new DialogBox(CommonSupport.getMainFrame(), "...");
		theDialog.setButtonsCombination(0);
		theDialog.add(theTextArea);
		theDialog.validate();
		theDialog.pack();
		
		// init colors
		setBackground(PortalColors.getColor("Background"));
		theButton.setBackground(PortalColors.getColor("Button.Background"));
		theTextField.setForeground(PortalColors.getColor("Text"));
		theTextField.setBackground(PortalColors.getColor("Background"));

		// add listeners
		theButton.addActionListener(this);
		theDialog.addButtonActionListener(this);
		// The dialog's buttons are routed to actionPerformed, where any source other than the
		// button or the field is treated as a dialog button.
		theDialog.setListenDefaultCommand(false);
	}

	/** Returns the number of columns in this expandable text field.
	  * @return the number of columns
	  */
	public int getColumns() 
	{
		return theTextField.getColumns();
	}

	/** Sets the number of columns in this expandable text field.
	  * @param cols the number of columns
	  */
	public void setColumns(int cols) 
	{
		theTextField.setColumns(cols);
	}

	/** Sets the text of this text component to the specified text.
	  * @param t the new text to be set
	  */
	public void setText(String t) 
	{
		// A null argument throws here. Text that already holds the return character cannot be told
		// apart from a newline when read back.
		t = t.replace('\n', returnChar);
		theTextField.setText(t);
	}

	/** Returns the text contained in this text component.
	  * @return the text
	  */
	public String getText() 
	{
		return theTextField.getText().replace(returnChar, '\n');
	}

	/** Returns the selected text contained in this text component.
	  * @return the selected text.
	  */
	public String getSelectedText() 
	{
		// Throws if the field reports no selected text as null.
		return theTextField.getSelectedText().replace(returnChar, '\n');
	}

	/** Indicates whether or not this text component is editable.
	  * @return the boolean indicating whether this text component is editable
	  */
	public boolean isEditable() 
	{
		return theTextField.isEditable();
	}

	/** Sets the flag that determines whether or not this
	  * text component is editable.
	  * @param b	  the boolean to set editable
	  */
	public void setEditable(boolean b) 
	{
		theTextField.setEditable(b);
		// The button is disabled with the field, so a read-only field cannot be edited through the
		// dialog either.
		theButton.setEnabled(b);
	}

	/** Returns the start position of the selected text.
	  * If there is no selection, returns the position of
	  * the caret.
	  * @return the start position
	  */
	public int getSelectionStart() 
	{
		return theTextField.getSelectionStart();
	}

	/** Sets the selection start to the specified position.  The
	  * new starting point is constrained to be before or at
	  * the current selection end.
	  * @param selectionStart the start position of the text
	  */
	public void setSelectionStart(int selectionStart) 
	{
		theTextField.setSelectionStart(selectionStart);
	}

	/** Returns the end position of the selected text.
	  * If there is no selection, returns the position of
	  * the caret.
	  * @return the end position
	  */
	public int getSelectionEnd() 
	{
		return theTextField.getSelectionEnd();
	}

	/** Sets the selection end to the specified position.  The
	  * new end point is constrained to be at or after the
	  * current selection start.
	  * @param selectionEnd the end position of the text
	  */
	public void setSelectionEnd(int selectionEnd) 
	{
		theTextField.setSelectionEnd(selectionEnd);
	}

	/** Selects the text between the specified start and end positions.
	  * @param selectionStart the start position of the text
	  * @param selectionEnd the end position of the text
	  */
	public void select(int selectionStart, int selectionEnd) 
	{
		theTextField.select(selectionStart, selectionEnd);
	}

	/** Selects all the text in the TextComponent
	  */
	public void selectAll() 
	{
		theTextField.selectAll();
	}

	/** Sets the position of the text insertion caret for the 
	  * TextComponent.  Note that the caret tracks change, so
	  * this may move if the underlying text of the component is changed. 
	  * @param position the position of the text insertion caret
	  */
	public void setCaretPosition(int position) 
	{
		theTextField.setCaretPosition(position);
	}

	/** Returns the position of the text insertion caret for the
	  * text component.
	  * @return the position of the text insertion caret
	  */
	public int getCaretPosition() 
	{
		return theTextField.getCaretPosition();
	}

	/** Adds the specified action listener to receive action events from this textfield.
      * @param al the action listener.
      */
	public synchronized void addActionListener(ActionListener al) 
	{
		if (actionListeners == null) 
		{
			actionListeners = new Vector(1);
			// The field is wired to this panel only once, on the first listener; later additions
			// just join the list.
			theTextField.addActionListener(this);
		}
		actionListeners.addElement(al);
	}

	/** Removes the specified action listener so it no longer receives ActionEvents from the TextField.
      * @param al the action listener.
      */
	public synchronized void removeActionListener(ActionListener al) 
	{
		if (actionListeners != null) 
			actionListeners.removeElement(al);
	}

	/** Adds the specified text event listener to receive text events from this textfield.
      * @param tl the text event listener.
      */
	public void addTextListener(TextListener tl) 
	{
		if (textListeners == null) 
		{
			textListeners = new Vector(1);
			// As with action listeners, the relay from the field is installed only when the first
			// text listener arrives and is never removed.
			theTextField.addTextListener(this);
		}
		textListeners.addElement(tl);
	}

	/** Removes the specified text event listener so that it no longer receives text events from the textfield.
      * @param tl the text event listener.
      */
	public void removeTextListener(TextListener tl) 
	{
		if (textListeners != null) 
			textListeners.removeElement(tl);
	}

	/** Invoked when an action occurs.
	  */
	public void actionPerformed(ActionEvent ae) 
	{
		if (ae.getSource() == theButton)
		{
			// The dialog starts from the decoded text, so stored return characters show as real
			// line breaks.
			theTextArea.setText(getText());
			theDialog.setVisible(true);
			// The button and field stay locked while the dialog is open so the field cannot change
			// under the edit; the dialog-button branch below unlocks them.
			theButton.setEnabled(false);
			theTextField.setEditable(false);
		}
		else if (ae.getSource() == theTextField)
		{
			// Events are re-issued with this panel as source so listeners never see the inner
			// field.
			ActionEvent ae1 = new ActionEvent(this, ae.getID(), ae.getActionCommand(), ae.getModifiers());
			for (int i = 0; i < actionListeners.size(); i++) 
			{
				ActionListener listener = (ActionListener)actionListeners.elementAt(i);
				listener.actionPerformed(ae1);
			}	
		}
		else
		{
			// Only the "OK" command copies the area back; any other dialog command closes without
			// changing the text.
			if (ae.getActionCommand().equals("OK"))
				setText(theTextArea.getText());
			theDialog.setVisible(false);
			theButton.setEnabled(true);
			// Always reopens editing even if setEditable(false) had been applied before.
			theTextField.setEditable(true);
		}
	}

	/** Invoked when the value of the text has changed.
	  */
	public void textValueChanged(TextEvent e) 
	{
		// Reached only after addTextListener created the list, since that is where this relay is
		// registered.
		TextEvent e1 = new TextEvent(this, e.getID());
		for (int i = 0; i < textListeners.size(); i++) 
		{
			TextListener listener = (TextListener)textListeners.elementAt(i);
			listener.textValueChanged(e1);
		}	
	}

	/**
	 * Set the name of the object in the form : name
	 *
	 * @param n The name of the object in the appropriate form
	 */
	public void setName(String n)
	{
		super.setName(n);
		// Keeps the dialog's name in step with the panel's.
		theDialog.setName(n);
	}

	/**	
	 * set the dialog title
	 * @param title The title for the dialog box
	 */
	public void	setDialogTitle(String title)
	{
		theDialog.setTitle(title);
	}
	
	/**	
	 * get the dialog title
	 */
	public String getDialogTitle()
	{
		return theDialog.getTitle();
	}
}
