/*
 * A card-layout panel for choosing a query attribute value: it shows either one value picker, or,
 * for a BETWEEN format, two pickers side by side for the lower and upper bound. initValues picks
 * the card, fills the pickers on it and records the shown card in actuel. getSelectedItem reads
 * actuel to return either the single value or the two bounds joined by a colon.
 * setAuthorizedAsHelp applies to all three pickers.
 */
package com.lanvebex.catweb.queryTool.javaImpl;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Panel;

/**
 * class used to choose the query attribute value
 */

public class AttributeValueComponent extends Panel
{
    /**
     *
     * components
     */
    simpleAttributeValueComponent sAVC=null;
    simpleAttributeValueComponent betweenInfValue=null;
    simpleAttributeValueComponent betweenSupValue=null;
    CardLayout witch=null;
    /**
     * Name of the card now shown, "first" or "second"; it must change together with witch.show,
     * because getSelectedItem relies on it.
     */
    String actuel=null;

    /**
     *
     * constructor
     */
    public AttributeValueComponent()
    {
	super();
	actuel="first";
	witch=new CardLayout();
	this.setLayout(witch);

	sAVC= new simpleAttributeValueComponent();
	// Only the single picker is set here; the two bound pickers keep their default until
	// setAuthorizedAsHelp is called.
	sAVC.setAuthorizedAsHelp(false);
	sAVC.setForeground(Color.black);
	sAVC.setBackground(Color.white);
	this.add("first",sAVC);

	betweenInfValue= new simpleAttributeValueComponent();
	betweenInfValue.setForeground(Color.black);
	betweenInfValue.setBackground(Color.white);
	betweenSupValue= new simpleAttributeValueComponent();
	betweenSupValue.setForeground(Color.black);
	betweenSupValue.setBackground(Color.white);
	Panel auxi = new Panel();
	auxi.setLayout(new GridLayout(1,2));
	auxi.add(betweenInfValue);
	auxi.add(betweenSupValue);
	this.add("second",auxi);

	witch.show(this,"first");
    }
    /**
     *
     * public methods
     */
    public void setAuthorizedAsHelp(boolean v)
    {
        sAVC.setAuthorizedAsHelp(v);
        betweenInfValue.setAuthorizedAsHelp(v);
        betweenSupValue.setAuthorizedAsHelp(v);
    }
    public void initValues( String format, String[] values,String[]labels)
    {
	// The format must not be null, and only the exact text "BETWEEN" selects the two-picker card;
	// any other format uses the single picker.
	if (format.equals("BETWEEN"))
	{
	    witch.show(this,"second");
	    betweenInfValue.initValues(values, labels);
	    betweenSupValue.initValues(values,labels);
	    actuel="second";
	}
	else
	{
	    witch.show(this,"first");
	    sAVC.initValues(values,labels);
	    actuel="first";
	}
    }
    public String getSelectedItem()
    {

	String answer="";
	if (actuel.equals("first"))
	{
	    answer =sAVC.getSelectedItem();
	}
	if (actuel.equals("second"))
	{
	    answer = betweenInfValue.getSelectedItem();
	    // For example, a lower bound "10" and an upper bound "20" give "10:20".
	    answer +=":";
	    answer +=betweenSupValue.getSelectedItem();
	}
	return answer;
    }

}
