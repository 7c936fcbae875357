/*
 * Stores serializable values under string keys in a Hashtable and serializes them by hand as an
 * identifier string followed by the table. setInTheList refuses values that are not Serializable,
 * so writeObject can write the whole table. readObject must read the same two objects in the same
 * order. getKeyList copies the keys into an array, which toString walks to print one key=>value
 * line per entry.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class  GenericContainer implements Serializable  
{

    private Hashtable _objectsList;  

	
	protected  Trace _theTrace;
	
  public GenericContainer()
  {
	  _theTrace        = Trace.getInstance("GenericSave");
	  _theTrace.println("GenericContainer::tor'",10);
	  _objectsList     = new Hashtable(10);
  }

private void writeObject(ObjectOutputStream out) throws IOException
{
   String ident = "GenericContainer";
    
    out.writeObject(ident);
    out.writeObject(_objectsList);
    out.flush();
}

private  void  readObject(ObjectInputStream in)  throws IOException
 {
 	String ident;
 	    
    try {
    		// The identifier is read only to move the stream past it to the table.
    		ident = (String)in.readObject();
        	_objectsList  = (Hashtable)in.readObject();     
    }   catch (ClassNotFoundException e)
        {
            System.out.println(e);          
        }     				
  }
  
				
  public boolean setInTheList(String keyName,Object data)
  {
  	 
	 if (data instanceof Serializable)
	 {
	 	// A deserialized instance skips this class's constructor, so the table is null if
	 	// readObject failed before assigning it.
	 	if (_objectsList==null) _objectsList = new Hashtable(10);
		if(_objectsList.containsKey(keyName))
			_objectsList.remove(keyName);

		 _objectsList.put(keyName,data);
	
     return true;
	 }
	 else 
	 {
	 	System.out.println("Error: The Object must be Serializable.");
	 	return false;
	 }


  }
  
  public Object getInTheList(String keyName)
   {
      return _objectsList.get(keyName);
   }

   public String []  getKeyList()
    {
       Enumeration e  = _objectsList.keys();
        int i =0;
         while (e.hasMoreElements())
          {
             i++;
             Object d = e.nextElement();
          }
          //  create the string array
          e  = _objectsList.keys();
          // The first pass only counted keys to size this array; the order follows the Hashtable's
          // enumeration, not insertion order.
          String key[] = new String[i];
          i=0;
          while (e.hasMoreElements())
          {         
             Object d = e.nextElement();
             key[i++]= d.toString();
          }
      return key;
      
   
  }
  public String  toString()
  {
  		String  buffer = "{";
		
		if (this.getKeyList().length!=0){
			 for(int i=0;i<this.getKeyList().length;i++)
              {
				  buffer = buffer  + "\n" + this.getKeyList()[i] + "=>" + this.getInTheList(this.getKeyList()[i]).toString();
			 }
		}
		else {
			buffer = buffer + "\nNo data to display";
		}
		buffer = buffer + "\n}";
		return buffer;
  }
}
