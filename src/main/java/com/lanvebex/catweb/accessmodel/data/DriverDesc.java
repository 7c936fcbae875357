/*
 * Named driver description with an optional property table, where the alias is read from the
 * "_Alias" property.
 */
package com.lanvebex.catweb.accessmodel.data;

import java.util.Hashtable;

public class DriverDesc implements QueriableDriver
{

       // Data members list
       String name;
       Hashtable properties = null;

//========================
 	public DriverDesc( String n) { name=n; }    		
//========================
  

  	 public void addProperty(String key, Object value) 
	 {
	    if (properties == null) properties=new Hashtable(2);
			properties.put(key, value);
	 }

// -----------------------------------
	public String getAlias()
//- - - - - - - - - - - - - - - - - -
{
	// Once any property has been added, the name is no longer a fallback: without an "_Alias"
	// entry this returns null.
	return ((properties != null)? (String) properties.get("_Alias") : name );
}

   public String getName() { return name; }


}
