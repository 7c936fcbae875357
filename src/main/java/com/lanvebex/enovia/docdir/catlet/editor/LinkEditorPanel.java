/*
 * Offers a link type choice among four localized tags and keeps the chosen tag as a string.
 * setValue and setAsText store it and notify listeners, while getValue and getAsText return it.
 */
package com.lanvebex.enovia.docdir.catlet.editor;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.PropertyEditorSupport;

/** 
* Property editor panel for link type choice.
*
 */
public class LinkEditorPanel extends PropertyEditorSupport {
   private String value;
   private int currentView;
   
   // Supports the PropertyEditorSupport.getTags() method (custom PropertyEditor)
   public String[] getTags() {
      // Tags are listed in this order, but value is never checked against them, so any String is
      // kept as given.
      String[] returnStr = new String[4];
      returnStr[0] = EnoviaLanguage.DocumentDirectorRB.getString("assocHierType");
      returnStr[1] = EnoviaLanguage.DocumentDirectorRB.getString("hierType");
      returnStr[2] = EnoviaLanguage.DocumentDirectorRB.getString("assocType");
      returnStr[3] = EnoviaLanguage.DocumentDirectorRB.getString("noneType");
      return returnStr;
   }

 public void setValue(Object obj) {
  // Input that is not a String, null included, is dropped with no event; value is null until the
  // first String.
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
  // This second notification means setAsText fires twice for one change.
  firePropertyChange();
 }

 public String getAsText() {
  return value;
 }

}
