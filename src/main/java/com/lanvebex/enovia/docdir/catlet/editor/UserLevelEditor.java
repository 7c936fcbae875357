package com.lanvebex.enovia.docdir.catlet.editor;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.PropertyEditorSupport;

/** 
* Property editor panel for Users level choice.
*
 */
public class UserLevelEditor extends PropertyEditorSupport {
   private String value;
   private int currentView;
   
   // Supports the PropertyEditorSupport.getTags() method (custom PropertyEditor)
   public String[] getTags() {
      // Two localized labels, read from the bundle every time.
      String[] returnStr = new String[2];
      returnStr[0] = EnoviaLanguage.DocumentDirectorRB.getString("HidePropButtonMsg");
      returnStr[1] = EnoviaLanguage.DocumentDirectorRB.getString("ShowPropButtonMsg");
      return returnStr;
   }

 /**
  * Non-String input, null included, keeps the old value and fires no event.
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
  * Notifies listeners even when setValue ignores str.
  */
 public void setAsText(String str) {
  setValue(str);
  firePropertyChange();
 }

 /**
  * Null until a String has been set.
  */
 public String getAsText() {
  return value;
 }

}
