package com.lanvebex.enovia.docdir.catlet.editor;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.PropertyEditorSupport;

/** 
* Property editor panel for the wizard true/false choice.
*
 */
public class WizardEditor extends PropertyEditorSupport {
   private String value;
   private int currentView;
   
   // Supports the PropertyEditorSupport.getTags() method (custom PropertyEditor)
   public String[] getTags() {
      // Both labels come from the widget bundle on each call.
      String[] returnStr = new String[2];
      returnStr[0] = BaseLanguage.getWidgetsString("True");
      returnStr[1] = BaseLanguage.getWidgetsString("False");
      return returnStr;
   }

 /**
  * A non-String or null argument changes nothing and fires no event.
  */
 public void setValue(Object obj) {
  if (obj instanceof String) {
   value = (String) obj;

   //now notify listeners that the item has changed.
   firePropertyChange();
  }
 }

 public Object getValue() {
  return value;
 }

 /**
  * Listeners are notified here even if setValue dropped str.
  */
 public void setAsText(String str) {
  setValue(str);
  firePropertyChange();
 }

 public String getAsText() {
  return value;
 }

}
