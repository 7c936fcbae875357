/*
 * Edits one value as either a free text field or a combo box of choices, switching between them
 * with a CardLayout. initValues picks the card from the value lists it gets and fills the combo
 * box, and getSelectedItem reads from the card picked last. The help flag set beforehand decides
 * whether the combo box can also take typed text.
 */
package com.lanvebex.catweb.queryTool.javaImpl;

import com.lanvebex.catweb.base.awt.CATComboBox;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Panel;
import java.awt.TextField;

public class simpleAttributeValueComponent extends Panel{


	TextField Values1 = null;
	CATComboBox Values2 = null;

	CardLayout cards = null;

	String current = null;

	/**
	 * Starts true, so a list of valid values is editable unless this is turned off before
	 * initValues.
	 */
	boolean isAuthorizedAsHelp = true; 

	public simpleAttributeValueComponent()
	{
		super();
		current = "first";

		cards = new CardLayout();

		setLayout(cards);

		Values1 = new TextField(10);
		Values1.setForeground(Color.black);
		Values1.setBackground(Color.white);
		add("first",Values1);

		Values2 = new CATComboBox();
		Values2.setEditable(false);
		((Component)Values2).setForeground(Color.black);

		add("second",Values2);

		cards.show(this,"first");
	}
	private void setEditable(boolean authorize)
	{
		Values2.setEditable(authorize);
	}
	public void setAuthorizedAsHelp(boolean isAuthorized)
	{
		isAuthorizedAsHelp = isAuthorized;
	}
	public void initValues(String [] refValues,String[] validValues)
	{
		// Valid values take precedence: reference values are used only when no valid values are
		// given, and with neither the text field is shown.
		if(validValues !=null && validValues.length>0)//validValues is preponderant
		{
			//the attribut is queriable as help
			if(isAuthorizedAsHelp == true)
				setEditable(true);
			else
				setEditable(false);

			Values2.removeAll();

			for(int k=0;k<validValues.length;k++)
			{
				Values2.addItem(validValues[k]);
			}
			// The first entry starts out selected, so a value is read even if the user makes no
			// choice.
			Values2.select(0);
			
			cards.show(this,"second");
			current="second";
		}
		else if(refValues !=null && refValues.length>0)
		{
			// A list built from reference values is always editable, whatever the help flag says.
			setEditable(true);
			Values2.removeAll();
			for(int k=0;k<refValues.length;k++)
			{
				Values2.addItem(refValues[k]);
			}
			Values2.select(0);
			cards.show(this,"second");
			current="second";
		}
		else
		{
			cards.show(this,"first");
			current="first";
		}

	}
	public String getSelectedItem()
	{
		if(current.equals("first"))
		{
			return Values1.getText();
		}
		else if(current.equals("second"))
		{
			String result = "";
			// An editable combo box returns the text being edited, which may not be one of the
			// listed entries.
			if (Values2.isEditable())
				result = Values2.getEditedItem();
			else
				result = Values2.getSelectedItem();

			return result;
		}

		return "";
	}
}
