package com.lanvebex.enovia.docdir.catlet.editor;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.PropertyEditorSupport;

/** 
* Property editor panel for document type choice.
*
 */
public class DocTypeEditor extends PropertyEditorSupport {
   private String value;
   // Supports the PropertyEditorSupport.getTags() method (custom PropertyEditor)
   public String[] getTags() {
      // Two localized choices, read from the bundle on every call.
      String[] returnStr = new String[2];
      returnStr[0] = EnoviaLanguage.DocumentDirectorRB.getString("documentation");
      returnStr[1] = EnoviaLanguage.DocumentDirectorRB.getString("representation");
      return returnStr;
   }

 /**
  * A non-String or null argument leaves the value unchanged and fires no event.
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
  * Notifies listeners even if setValue ignored str.
  */
 public void setAsText(String str) {
  setValue(str);
  firePropertyChange();
 }

 public String getAsText() {
  return value;
 }

}
