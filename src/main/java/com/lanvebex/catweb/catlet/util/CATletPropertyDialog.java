/*
 * Modal dialog that shows a property editor's custom component and restores the editor's value
 * when the user cancels. The value is captured each time the dialog is made visible, so a cancel
 * rolls back only that session's edits, and the command of the closing button is kept for the
 * caller to read.
 */
package com.lanvebex.catweb.catlet.util;

import com.lanvebex.catweb.base.awt.DialogBox;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

public class CATletPropertyDialog extends DialogBox implements ActionListener 
{
  private Component body;
  private PropertyEditor editor;
  private Object initialValue;

  private String button_pressed_cmd = "";

  public CATletPropertyDialog(Frame parent, PropertyEditor e, String title, int x, int y) 
	{
    super(parent, title, true);
    setButtonsCombination(0);
    setListenDefaultCommand(false);
    addButtonActionListener(this);

    editor       = e;
    initialValue = editor.getValue();
    body         = editor.getCustomEditor();
    add(body);
    setLocation(x, y);
    pack();
    setSize(getPreferredSize());
    setResizable(false);
  }

  public String getButtonPressedCommand() 
	{
    return button_pressed_cmd;
  }

  public void insertButton(String buttonText, String buttonCommand) 
	{
    addCATButtonIF(buttonText,buttonCommand);
    pack();
    invalidate();
    validate();
  }
  
  public void actionPerformed(ActionEvent e) 
	{
    button_pressed_cmd = e.getActionCommand();
    if (button_pressed_cmd.equals("CANCEL")) 
		{
      // Cancel writes back the value captured when the dialog was last shown; any other command
      // keeps the edited value.
      editor.setValue(initialValue);
    }
    setVisible(false);
  }

  public void closeDialog() 
	{
    // Closing the window this way is treated exactly like pressing cancel.
    editor.setValue(initialValue);
    button_pressed_cmd = "CANCEL";
    setVisible(false);
  }

  public void setVisible(boolean b) 
	{ 
    if (b) 
		{
      initialValue = editor.getValue();
    }
    super.setVisible(b);
  }
}
