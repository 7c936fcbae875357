/*
 * Java Beans property editor that offers a fixed table of label/value rows as a choice list. It
 * keeps only the chosen label in selectedOne and converts between label and value by scanning the
 * table in order, so the first matching row wins.
 */
package com.lanvebex.catweb.basecx.beans;

import java.beans.PropertyEditorSupport;

public class BasicModeEditor extends PropertyEditorSupport { 

  protected Object[][] table;
  protected int nbElements = 0;// to be overloaded ;
  protected String selectedOne;

  public BasicModeEditor() {
    table = new Object[nbElements][2];
  }

  public String[] getTags() {
    String[] string = new String[nbElements];
    for (int i=0; i<nbElements; i++) {
      string[i] = (String)table[i][0];
    }
    return string;
  }

  /**
   * A null value or one matching no row leaves the previous selection unchanged, and no change is
   * fired.
   */
  public void setValue (Object value) {
    if (value instanceof Object) {
      for (int i=0; i<nbElements; i++) { 
	if (table[i][1].equals(value)) {
	  selectedOne = (String)table[i][0] ;
	  return;
	}
      }
    }
  }

  public Object getValue () {
    for (int i=0; i<nbElements; i++) {
      if (table[i][0].equals(selectedOne)) {
	return table[i][1];
      }
    }
    return null;
  }

  /**
   * The text is stored without being checked against the table, so getValue returns null for an
   * unknown label.
   */
  public void setAsText(String s){
    // remember selected
    selectedOne=s;
    firePropertyChange();
  }

  public String getAsText() {
    return selectedOne;
  }

}
