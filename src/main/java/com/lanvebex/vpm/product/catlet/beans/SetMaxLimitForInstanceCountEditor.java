/*
 * An AWT panel holding one editable combo for an instance-count limit, offering OFF plus four
 * preset numbers, where OFF stands for 0. Selection, key releases and focus changes each parse the
 * combo text and push an Integer to the PropertyEditor given to the constructor. getValue and
 * getAsText read the text, while setValue, setAsText and repaint write it.
 */
package com.lanvebex.vpm.product.catlet.beans;

import com.lanvebex.catweb.base.awt.CATComboBox;

import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditor;

import javax.swing.JOptionPane;

//================================================================================
public class SetMaxLimitForInstanceCountEditor extends Panel
//================================================================================
{
	protected CATComboBox oComboBox = new CATComboBox ();
	private PropertyEditor editor = null;
	private int limit = 0;             // 0: unlimited
	private static final int[] PREDEFINED_VALUES = { 500, 1000, 2000, 5000 };
	private static final String OFF = "OFF";
	private static final String err_msg	= "Enter valid integer";
	private static final String err_title = "Error";
	/**
	 * ed receives every parsed value through setValue, and repaint reads it back through getValue,
	 * so it must not be null.
	 */
	public SetMaxLimitForInstanceCountEditor (PropertyEditor ed)
	//################## Constructors #################################
	//#####################################################################
	{
		editor = ed;
		setLayout (new GridLayout (1,1));
		oComboBox.addItem (new String (OFF));
		for (int i=0; i<PREDEFINED_VALUES.length; i++)
		{
			oComboBox.addItem (String.valueOf (PREDEFINED_VALUES [i]));
		}
		oComboBox.select (0);
		oComboBox.setEditable(true);
		oComboBox.addItemListener(
		    new ItemListener() {
		        public void itemStateChanged(ItemEvent ie) {
		        	// Here OFF is matched case-sensitively on untrimmed text, and any other text
		        	// goes straight to new Integer.
		        	String curVal = oComboBox.getEditedItem();
		        	if (curVal.equals (OFF))
		        		editor.setValue(new Integer(0));
		        	else
		        		editor.setValue(new Integer(curVal));
		        }
		    });
		// The value is validated and pushed to the editor on focus gain and on focus loss. On
		// every key release a partly typed number is stored as soon as it parses.
		oComboBox.getEditor().
	    addFocusListener(new FocusListener() {
	      public void focusLost(FocusEvent fe) {
	    	  CheckValue();
	      }
	      public void focusGained(FocusEvent fe) {
	    	  CheckValue();
	      }
	    });
		 
		
		oComboBox.getEditor().
        addKeyListener(
          new KeyAdapter() {
            public void keyReleased(KeyEvent ke) 
            {
            	try
            	{
            		// A partly typed value such as "12" is pushed as 12 at once, while text such
            		// as "-" or "1a" throws and is ignored here.
            		editor.setValue(getValue());
            	}
            	catch (NumberFormatException nfe)
            	{
            		// partial input: left for the focus check
            	}
          }
        });
		
		add (oComboBox);
	}

	//#################### Public Methods ##################################
	//#####################################################################
	public void repaint ()
	//#####################################################################
	{
		// Shows the editor's current value as plain text, so a stored 0 appears as "0" rather than
		// OFF.
		String strValue = editor.getValue().toString().trim();
		oComboBox.setEditedItem(strValue);
	}

	//#####################################################################
	public Object getValue()
	//#####################################################################
	{
	    // Blank text counts as OFF and returns 0; otherwise the trimmed text must parse as an int
	    // or NumberFormatException reaches the caller, e.g. " 2000 " gives 2000.
	    String strValue = oComboBox.getEditedItem().trim();
		if(strValue.length() < 1){
			strValue = OFF;
			}
		if(strValue.equalsIgnoreCase("OFF"))
			return (Object) new Integer(0);
		else return (Object) new Integer(strValue);
	   }
	
	//#####################################################################
    final void CheckValue() 
    //#####################################################################
    {
        try
        {
        	// On bad text the user gets an error dialog, focus returns to the combo and its text
        	// is cleared, which the next check reads as OFF.
        	Integer value = (Integer) getValue();
        	 editor.setValue(value);
        }
        catch (NumberFormatException nfe)
        {
        	 JOptionPane.showMessageDialog(oComboBox, err_msg, err_title, JOptionPane.ERROR_MESSAGE);
        	 oComboBox.requestFocus();
        	 oComboBox.setEditedItem("");
        }
       
    }
    
	//#####################################################################
	public String getAsText()
	//#####################################################################
	{
	    // OFF in any letter case gives "0"; any other text is returned trimmed without checking
	    // that it is a number.
	    if (oComboBox.getEditedItem().equalsIgnoreCase (OFF))
			return "0";
	    else
	    	return oComboBox.getEditedItem().trim();
	}

	//#####################################################################
	public void setValue(Object object)
	//#####################################################################
	{
		Integer value = (Integer) object;
		// The inverse of getValue: 0 is shown as OFF, and the argument must be an Integer.
		if (value.intValue() == 0)
			oComboBox.setEditedItem (OFF);
		else
			oComboBox.setEditedItem (value.toString());
	}
	//#####################################################################
	public void setAsText(String string)
	//#####################################################################
	{
		// Only the exact string "0" maps to OFF; " 0" or "00" are shown as typed.
		if (string.equals ("0")) 
			oComboBox.setEditedItem (OFF);
		else
			oComboBox.setEditedItem (string);
	}
}
