package com.lanvebex.catweb.databackend.dataType;

import java.util.Hashtable;

/**
 * This class records any informations you want to record for a user.  It allows 
 * to save is current user context.
 * Take care of naming convention for keys in order to avoid any conflict with existing ones !
 */
public class Context {

   /**
    * Raw Hashtable, so keys and values are untyped; only putProperty filters nulls, and
    * getProperty casts every value back to String.
    */
   Hashtable state = null;

   /**
    * Constructor.
    */
   public Context() {
      state = new Hashtable();
   }

  /**
    * Returns the value of the associated key, null if no such key, or an empty String on error.
    *
    * @param key the key of the searched property.
    */
   public String getProperty(String key) {
      try {
         // A missing key yields null; a non-String value stored in state makes the cast fail, and
         // the catch returns "" instead.
         return (String) state.get(key);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

  /**
    * Add the property defined by the {@code key} with {@code value}.
    *
    * @param key   the key describing the value.
    * @param value the value of the property.
    */
   public void putProperty(String key, String value) {
      // Hashtable rejects null keys and values, so nulls are dropped silently rather than
      // throwing.
      if (key == null || value == null)
         return;

      state.put(key, value);
   }

}
