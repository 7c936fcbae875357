/*
 * Holds one command's identifier, tag, enable, first-step and multi-selection flags and an
 * optional hidden attribute table, read through PACommandIF; the alias is not stored separately
 * but kept in the tag.
 */
package com.lanvebex.catweb.accessmodel.data;

import java.util.Hashtable;

public class PACommand implements PACommandIF
{

       // Data members list
       // -----------------
  	   boolean _enable=true;
	   private boolean _multiSel=false;
	   String s_tag;
       String s_id;
	   Hashtable hidden_attributes = null;
	   boolean  firstStep=false;

//========================
 	public void setEnabled( boolean b)
	{
	_enable = b;
	}
  	public boolean isEnabled()
	{
	return _enable ;
	}
//========================
	public void setFirstStep(boolean  _firstStep)
	{
	firstStep= _firstStep;
	}
  	public boolean isFirst()
	{
	return firstStep;
	}

// -----------------------------------
	public void setAlias( String alias) 
//- - - - - - - - - - - - - - - - - -
	{
      // Alias and tag share s_tag, so setting either overwrites the other.
      setTag(alias);
	}

// -----------------------------------
	public String getAlias()
//- - - - - - - - - - - - - - - - - -
	{
     return this.getTag();
	}

//========================
 	public void setIdent( String str) { s_id = str; }    		
  	public String getIdent() { return s_id; }    		

//========================
 	public void setTag( String str) { s_tag = str; }    		
  	public String getTag() { return s_tag; }    		

//========================
  	 public void addHiddenAttribute(String key,Object value)
	 {
	    // The table is created on the first hidden attribute, so getHiddenAttributes returns null
	    // for a command that has none; a repeated key replaces the earlier value.
	    if (hidden_attributes == null) hidden_attributes=new Hashtable(2);
	   	 hidden_attributes.put(key, value);
	 }
	 
    public Hashtable getHiddenAttributes() { return hidden_attributes; }
//========================
  	  public void setMultiSel( boolean b )  {  _multiSel = b; } 
	  public boolean isMultiSel() { return  _multiSel; }

}
