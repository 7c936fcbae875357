/*
 * A panel that shows either a free-text field or a drop-down list in the same spot, switching
 * between them with a CardLayout. initValues chooses the card from the arrays it is given, and
 * getSelectedItem reads the value from whichever card is showing.
 */
package com.lanvebex.catweb.queryTool.javaImpl;

import com.lanvebex.catweb.base.awt.CATComboBox;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Panel;
import java.awt.TextField;

public class simpleAttributeValueComponent extends Panel {

    TextField Values1 = null;
    CATComboBox Values2 = null;
    CardLayout cards = null;
    // Represents the name of the selected card
    String current = null;
    /**
     * Only used when help values fill the list, so it must be set through setAuthorizedAsHelp
     * before initValues to take effect.
     */
    boolean isAuthorizedAsHelp = true;


    public simpleAttributeValueComponent() {

        current = "first";
        cards = new CardLayout();
		setLayout(cards);
		Values1 = new TextField(10);
		Values1.setForeground(Color.black);
		Values1.setBackground(Color.white);
	    add("first",Values1);
		Values2 = new CATComboBox();
		Values2.setEditable(false);
		Values2.setForeground(Color.black);
	    add("second",Values2);
        cards.show (this,"first");

    }
    
    private void setEditable (boolean canbeEdited) {
	     Values2.setEditable(canbeEdited);
    }

    public void setAuthorizedAsHelp (boolean canbeEdited) {
	     isAuthorizedAsHelp = canbeEdited;
    }

	public void initValues (String[] attributeValues, String[] attributeAsHelp) {
		
		// Help values take priority over attribute values. If both arrays are null or empty, the
		// text field is shown.
		if (attributeAsHelp != null &&attributeAsHelp.length > 0){
		    
		    setEditable(isAuthorizedAsHelp);
			Values2.removeAll();
	        for (int i=0; i<attributeAsHelp.length;i++) {
				Values2.addItem(attributeAsHelp[i]);
			}		
	        // The length check above guarantees there is an item at index 0.
	        Values2.select(0);
			cards.show (this,"second");
			current = "second";
		
	    } else if (attributeValues != null && attributeValues.length > 0) {
	        
	        // A list filled from attribute values is always editable, whatever isAuthorizedAsHelp
	        // holds.
	        setEditable(true);
			Values2.removeAll();
	        for (int i=0; i<attributeValues.length;i++) {
				Values2.addItem(attributeValues[i]);
			}		
	        Values2.select(0);
			cards.show (this,"second");
			current = "second";
		    
		} else {
		    
		    cards.show (this,"first");
			current = "first";
	    }
	}
	
	public String getSelectedItem() {
	    
		if (current.equals("first")) return Values1.getText();
		else if (current.equals("second")) {
	 	    String valueRet = "";
	 	    // An editable list returns the typed text, otherwise the chosen entry.
	 	    if (Values2.isEditable())
	 	        valueRet = Values2.getEditedItem();
	 	    else
                valueRet = Values2.getSelectedItem(); 
	        
			return valueRet;
		}
		return "";
	}

}
