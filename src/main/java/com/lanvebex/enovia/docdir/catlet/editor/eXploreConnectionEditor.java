/*
 * Text property editor that holds one String and tells its listeners whenever a new String is
 * stored; the text and the value are the same object, and non-String values leave the old one in
 * place.
 */
package com.lanvebex.enovia.docdir.catlet.editor;

import java.beans.PropertyEditorSupport;

/**
 * Property editor for the eXplore connection of the Document Directory (the AspectConnection
 * property of DocumentCATlet), edited as text.
 */
public class eXploreConnectionEditor extends PropertyEditorSupport {
   private String value;

 /**
  * Only Strings are stored; other input, null included, is ignored.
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

 public void setAsText(String str) {
  setValue(str);
 }

 /**
  * Returns null until a String has been set.
  */
 public String getAsText() {
  return value;
 }

}
