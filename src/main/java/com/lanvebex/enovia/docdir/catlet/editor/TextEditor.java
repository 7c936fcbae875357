package com.lanvebex.enovia.docdir.catlet.editor;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.PropertyEditorSupport;

/** 
* Property editor panel for Default Text Document view choice.
*
 */
public class TextEditor extends PropertyEditorSupport {
   private String value;
   private int currentView;
   
   // Supports the PropertyEditorSupport.getTags() method (custom PropertyEditor)
   public String[] getTags() {
      // Two localized orientation labels, fetched again on each call.
      String[] returnStr = new String[2];
      returnStr[0] = EnoviaLanguage.DocumentDirectorRB.getString("horizontalViewButtonMsg");
      returnStr[1] = EnoviaLanguage.DocumentDirectorRB.getString("verticalViewButtonMsg");
      return returnStr;
   }

 /**
  * Only Strings are stored; other input, null included, is ignored silently.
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
  * The event here fires whether or not setValue kept str.
  */
 public void setAsText(String str) {
  setValue(str);
  firePropertyChange();
 }

 /**
  * Returns null until a String has been set.
  */
 public String getAsText() {
  return value;
 }

}
