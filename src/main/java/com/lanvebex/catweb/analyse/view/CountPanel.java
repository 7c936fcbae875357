/*
 * Keeps a whole number from 0 to 254 for the visible-layer edit panel. Typed edits are checked by
 * textValueChanged against iCurrentValue, the last accepted value. The '<' and '>' buttons and the
 * Enter key in the field report to an action listener, and the checkbox reports to an item
 * listener; both are registered through subscribeToEvent. dispose drops the widgets and then lets
 * the base class clear its layout and view.
 */
package com.lanvebex.catweb.analyse.view;

import com.lanvebex.catweb.analyse.tools.StringTools;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.EventListener;

/**
 * CountPanel for edit panel of visible layers
 */
public class CountPanel extends EditPanel implements TextListener
    { 

    // Widgets
    private Label     label     = null;
    private TextField textField = null;
    private Button bPrev = null,bNext = null;
    private Checkbox  checkBox  = null;

    // Last accepted value of the text field
    private int iCurrentValue = 0;

    /** 
     * CountPanel Constructor
     */
    public CountPanel(String label, String value, String commandName) 
        { 
        // Main
        this.setLayout(new BorderLayout(2,2));
   
		// Widgets
		this.label = new Label(label); 
		this.textField = new TextField(value, 10);
		this.textField.addTextListener(this);
		// A value that does not parse as an integer, such as "abc", makes 0 the fallback that
		// textValueChanged restores.
		try{iCurrentValue = Integer.valueOf(value).intValue();}
	    catch(NumberFormatException e){iCurrentValue = 0;}
		bPrev = new Button("<");
		// The action commands let one shared ActionListener tell the two buttons apart.
		bPrev.setActionCommand("PREVIOUS");
		bNext = new Button(">");
		bNext.setActionCommand("NEXT");
		checkBox = new Checkbox(StringTools.WidgetString("ApplyToAll"), null, false);
		
		// Layout
		add("North",this.label);
		add("Center",textField);
		add("West",bPrev);
		add("East",bNext);
		add("South",checkBox);
        }

    /**
     * subscribeToEvent
     */
    public void subscribeToEvent(EventListener eventListener)
    	{
    	// These are separate ifs rather than else-if, so a listener that implements both
    	// interfaces is registered on the buttons, the field and the checkbox.
    	if( eventListener instanceof ActionListener)
	    	{
	    	bPrev.addActionListener((ActionListener)eventListener);
	    	bNext.addActionListener((ActionListener)eventListener);
	    	textField.addActionListener((ActionListener)eventListener);
	     	}
    	if( eventListener instanceof ItemListener)
	    	{
	    	checkBox.addItemListener((ItemListener)eventListener);
	    	}
    	} 
  
    /**
     * unsubscribeToEvent
     */
    public void unsubscribeToEvent(EventListener eventListener)
	 	{
	 	if( eventListener instanceof ActionListener )
		 	{
		 	bPrev.removeActionListener((ActionListener)eventListener);
		 	bNext.removeActionListener((ActionListener)eventListener);
		 	textField.removeActionListener((ActionListener)eventListener);
		 	}
	 	if( eventListener instanceof ItemListener )
		 	{
		 	checkBox.removeItemListener((ItemListener)eventListener);
		 	}
	 	}  

    /**
     * Changes the value displayed in the textField
     */
    public void setTextLayer(int layer)
		{
		String s = String.valueOf(layer);
		textField.setText(s);
		}
   
	
    /** 
     * When text field is being modified, checks if the value is OK.
     */ 
    public void textValueChanged(TextEvent e)
    	{
        if (e.getSource() == textField)
        	{
        	int intValue = 0;
        	// Any parse failure restores the last accepted value in the field, so the field cannot
        	// be left blank. This includes an empty field and text such as "12a".
        	try { intValue = new Integer(textField.getText()).intValue(); }
        	catch (Exception ee) { intValue = iCurrentValue; textField.setText(Integer.toString(intValue)); }
        	// With 12 accepted, typing 300 or -1 puts "12" back; typing 40 passes and becomes the
        	// new fallback.
        	if (intValue < 0 || intValue > 254) { intValue=iCurrentValue; textField.setText(Integer.toString(intValue)); }
        	iCurrentValue = intValue;
        	}
    	}
 
    public void dispose()
	 	{
		removeAll();
		label     = null;
		bPrev      = null;
		bNext      = null;
		textField = null;
		checkBox  = null;

	 	// The base dispose runs last, after the widgets are removed, and clears the inherited
	 	// layout objects and view.
	 	super.dispose();
	 	}

   }
