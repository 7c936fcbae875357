package com.lanvebex.catweb.basev4.beans;

import java.beans.PropertyEditorSupport;

/** This class is an editor for the enqueue property of the DeclarativeTreeCATlet.
 */
 
 public class EnqueueEditor extends PropertyEditorSupport {

   // The chosen filter for enqueue
   private String myName;

   // The available filters
   private String model = new String("MODEL");
   private String session = new String("SESSION");

   /**
    * The two tags offered by the property editor; they match the substrings that setValue looks
    * for.
    */
   public String[] getTags() {
        String[] result = new String[2];
		result[0]=model;
		result[1]=session;
		return result;
	}
   
   // Only Strings are accepted; the filter they contain (MODEL or SESSION) becomes the chosen one.
   public void setValue(Object value)
   {
      if (! (value instanceof String))
         return;
      
      String s = (String) value;
         // MODEL is tested first, so a string holding both words selects MODEL; a string holding
         // neither leaves the previous choice unchanged.
         if (s.indexOf("MODEL")!=-1)
            myName = new String(model);
         else if (s.indexOf("SESSION")!=-1)
            myName = new String(session);
     
   }
   
   // Returns the chosen filter in the padded form used by the DeclarativeTreeCATlet.
   public Object getValue() { 
        // Until a value has been set, myName is null and this comparison throws.
        if (myName.compareTo(model)==0)
           return new String("MODEL   ");
        else  return new String("SESSION ");
   }
   
   // Text editing of the value: setAsText applies the typed text and notifies the listeners,
   // getAsText returns the chosen filter.
   
   public void setAsText(String s)
   { 
      // Listeners are notified even when the text matched no filter and nothing changed.
      setValue(s);
      firePropertyChange();
   }
   
   public String getAsText()
   {
      // Returns the unpadded tag, unlike getValue, which pads it to eight characters.
      return myName;
   }
}
