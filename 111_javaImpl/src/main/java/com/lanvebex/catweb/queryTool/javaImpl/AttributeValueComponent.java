/*
 * Lets a user enter one attribute value, or a low and a high bound when the operator is BETWEEN,
 * by switching a CardLayout between a single value editor and two side-by-side editors. initValues
 * chooses the card and fills the editors, and getSelectedItem reads from whichever card initValues
 * last chose.
 */
package com.lanvebex.catweb.queryTool.javaImpl;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Panel;

/**
 * Each of the three editors decides for itself whether it shows a text field or a list of choices;
 * this panel only chooses which of them are visible.
 */
public class AttributeValueComponent extends Panel{


	simpleAttributeValueComponent simpleValue = null;
	simpleAttributeValueComponent betweenInfValue = null;
	simpleAttributeValueComponent betweenSupValue = null;

	CardLayout cards = null;

	/**
	 * Name of the visible card, "first" or "second", which getSelectedItem relies on because
	 * CardLayout does not report it.
	 */
	String current = null;

	public AttributeValueComponent()
	{
		super();
		current = "first";

		cards = new CardLayout();

		setLayout(cards);

		simpleValue = new simpleAttributeValueComponent();
		// The single value editor starts with help editing turned off; the two BETWEEN editors
		// keep their own default until setAuthorizedAsHelp is called.
		simpleValue.setAuthorizedAsHelp(false);
		simpleValue.setForeground(Color.black);
		simpleValue.setBackground(Color.white);
		add("first",simpleValue);

		betweenInfValue = new simpleAttributeValueComponent();
		betweenInfValue.setForeground(Color.black);
		betweenInfValue.setBackground(Color.white);

		betweenSupValue = new simpleAttributeValueComponent();
		betweenSupValue.setForeground(Color.black);
		betweenSupValue.setBackground(Color.white);

		Container aPanel = new Panel();
		aPanel.setLayout(new GridLayout(1,2));
		aPanel.add(betweenInfValue);
		aPanel.add(betweenSupValue);
		add("second",aPanel);

		cards.show(this,"first");
	}
	/**
	 * Forwards the flag to all three editors, so it must be called before initValues for the lists
	 * built there to use it.
	 */
	public void setAuthorizedAsHelp(boolean isAuthorized)
	{
		simpleValue.setAuthorizedAsHelp(isAuthorized);
		betweenInfValue.setAuthorizedAsHelp(isAuthorized);
		betweenSupValue.setAuthorizedAsHelp(isAuthorized);
	}
	public void initValues(String operator,String[] refValues,String[] validValues)
	{
		// Only the exact, case-sensitive operator "BETWEEN" selects the pair of editors; any other
		// operator uses the single editor, and a null operator throws NullPointerException.
		if(operator.equals("BETWEEN"))
		{
			cards.show(this,"second");
			// Both bounds are offered the same reference and valid values.
			betweenInfValue.initValues(refValues,validValues);
			betweenSupValue.initValues(refValues,validValues);
			current="second";
		}
		else
		{
			cards.show(this,"first");
			simpleValue.initValues(refValues,validValues);
			current="first";
		}

	}
	public String getSelectedItem()
	{
		if(current.equals("first"))
		{
			return simpleValue.getSelectedItem();
		}
		else if(current.equals("second"))
		{
			// Joins the bounds with a colon, so a low of "10" and a high of "20" give "10:20".
			return betweenInfValue.getSelectedItem()+":"+betweenSupValue.getSelectedItem();
		}

		return "";
	}
}
