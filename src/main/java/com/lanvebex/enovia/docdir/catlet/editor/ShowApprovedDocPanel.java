/*
 * Offers a true/false choice as two localized tags and keeps the chosen tag as a plain string for
 * a property sheet. setValue and setAsText store it and notify listeners.
 */
package com.lanvebex.enovia.docdir.catlet.editor;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.PropertyEditorSupport;

public class ShowApprovedDocPanel extends PropertyEditorSupport
{

	   private String value;
	   // Supports the PropertyEditorSupport.getTags() method (custom PropertyEditor)
	   public String[] getTags() {
	      String[] returnStr = new String[2];
	      returnStr[0] = BaseLanguage.getWidgetsString("True");
	      returnStr[1] = BaseLanguage.getWidgetsString("False");
	      return returnStr;
	   }

	 public void setValue(Object obj) {
	  // Input that is not a String, null included, is ignored with no event. getValue and
	  // getAsText return null until a String arrives.
	  if (obj instanceof String) {
	   value = (String) obj;

	   //now notify listeners that the item has changed.
	   firePropertyChange();
	  }
	 }

	 public Object getValue() {
	  return value;
	 }

	 public void setAsText(String str) {
	  setValue(str);
	  // A String reaches listeners twice, once in setValue and once here.
	  firePropertyChange();
	 }

	 public String getAsText() {
	  return value;
	 }

	}
