/*
 * Collects commands in insertion order and merges their hidden attributes into one shared table.
 */
package com.lanvebex.catweb.accessmodel.data;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PACommands implements PACommandsIF
{

       // Data members list
       // -----------------
       Vector v_commands = null;
	   Hashtable hidden_attributes = null;

//========================
  	 public void addHiddenAttribute(Object key,Object value)
	 {
	    if (hidden_attributes == null) hidden_attributes=new Hashtable(1);
	    // The first value stored for a key wins; later duplicates are ignored.
	    if(!hidden_attributes.containsKey(key))hidden_attributes.put(key, value);
	 }
//========================
	 public void addPACommand( PACommandIF command)
	 {
	    if (v_commands == null) v_commands=new Vector(1);
  	    v_commands.addElement(command);
                // adds hidden attributes
	   	 if (command.getHiddenAttributes() != null) {

		    	if (hidden_attributes == null) {
			    	hidden_attributes=new Hashtable(command.getHiddenAttributes().size());
				}
				Enumeration keys= command.getHiddenAttributes().keys();
				while (keys.hasMoreElements()) { 
					Object obj=keys.nextElement();	
 					// Each command's "_commandKey" entry is left out of the merged table, and for
 					// any other key shared by two commands the first one's value is kept.
 					if (!obj.toString().equals("_commandKey")) addHiddenAttribute(obj, command.getHiddenAttributes().get(obj) );
				}
		 }

	 }

//========================
  	public PACommandIF[] getCommands() 
	{
      // Builds a new array on each call, empty rather than null when no command was added, in the
      // order commands were added.
      if (v_commands == null) return new PACommandIF[0];
      int size = v_commands.size();
      PACommandIF [] cmds = new PACommandIF[size];
      for(int bc=0;bc<size;bc++){
             cmds[bc] =(PACommandIF)v_commands.elementAt(bc);
      }
 
  	  return cmds;
   
 	   }


     public Hashtable getHiddenAttributes() { return hidden_attributes; }
}
