/*
 * Describes one attribute of an element: its name, a current string value, a visibility flag and a
 * lazily created table of named parameters. fillWithSpecObject fills these from a spec object,
 * copying each set string, integer, boolean or list attribute key into the table. The standard
 * getters then read well-known keys such as "_Alias", "_Mandatory", "_DefaultValue" or "_Unit"
 * back out of it. A missing table gives null, false, -1 or a fixed default rather than an error.
 */
package com.lanvebex.catweb.accessmodel.data;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

public class PAAttribute
{

       /**
        * Shared by all instances; its active flag decides whether caught spec exceptions in
        * fillWithSpecObject print a stack trace.
        */
       static Trace trace = Trace.getInstance("PAAttribute");
	   // Data members list
	   // -----------------
	   String s_name = null;
	   boolean b_visible = true;
  	   boolean b_isUnit=false;
	   /**
	    * Created on the first addParameter call and null until then, so each reader checks for
	    * null first.
	    */
	   Hashtable parameters = null;
	   String s_value = null;


	   // List of possible types
	   // ----------------------
	   public static final int STRING = 10;
       public static final int INTEGER = 11;
	   public static final int BOOLEAN = 12;

	   /**
	    * Type code returned by getDefaultValueType when the default value is a PAList; the scalar
	    * codes match PAList's own STRING, INTEGER and BOOLEAN.
	    */
	   public static final int PALIST = 20;
	   
//-----------------------------------------------------------------------------------
	public void fillWithSpecObject(CATISpecObject attr,Hashtable vals)
    //-----------------------------------------------------------------------------------
{
	
     setAttributeName(attr.getName());
	 // The UUID is stored as an ordinary parameter under "_Ident", so removeAllValues clears it
	 // too.
	 addParameter("_Ident", attr.getUUID());
	 
	 // The value is looked up by the same name just stored; an absent entry sets the value to
	 // null.
	 if (vals != null )	setValue((String)vals.get(attr.getName()));
		
     // A spec exception from any key ends the whole loop, so keys after the failing one are not
     // copied; the exception is only printed when tracing is active.
     try{
	    //Read each attribute of the element
	    CATISpecAttrKey[] lst=attr.listAttrKeys();
        int bc_max = lst.length;
	    trace.println("Mask bc_max="+bc_max);
 	    for (int j=0; j< bc_max; j++)
	    {
		   // Keys with a type code not handled below are skipped; scalar keys are stored only when
		   // testAttributeValue reports a value, reading position 0.
		   switch(lst[j].getType())
			{
				case 18: // string attribute
				{
					if( (((CATISpecAttrAccess)attr).testAttributeValue(lst[j])))
						addParameter(lst[j].getName(),((CATISpecAttrAccess)attr).getString( lst[j], 0 ));
					break;
				}
				case 28: // integer attribute
				{
					if( (((CATISpecAttrAccess)attr).testAttributeValue(lst[j])))
						addParameter(lst[j].getName(),new Integer(((CATISpecAttrAccess)attr).getInteger( lst[j], 0 )));
					break;
				}
				case 8: // boolean attribute
				{
					if( (((CATISpecAttrAccess)attr).testAttributeValue(lst[j])))
						addParameter(lst[j].getName(),new Boolean(((CATISpecAttrAccess)attr).getBoolean( lst[j], 0 )));
					break;
				}
				case 64: // list attribute
				{
                 	trace.println("Mask list="+lst[j].getName());
                    Object vls = extractList(((CATISpecAttrAccess)attr),lst[j]);
                    // Hashtable rejects null values, so an unset or unsupported list leaves no
                    // parameter at all.
                    if(vls != null) addParameter(lst[j].getName(),vls);
	    			break;
			    }
			}
	    } //for (int j=0; j< bc_max; j++)

        }
        catch (CATSpecNoSuchDefinitionException e) 
		{
		  if (trace.getActive()) e.printStackTrace ();
		} 
  		catch (CATSpecBadTypeException e) 
		{
		  if (trace.getActive()) 	e.printStackTrace ();
		} 
		catch (CATSpecNoValueSetException e) 
	    {
		  if (trace.getActive()) e.printStackTrace ();
		} 
                    
}

//========================
    private Object extractList(CATISpecAttrAccess attrAccess, CATISpecAttrKey attrKey)
    {
     try
	 {	
		if( !(attrAccess.testAttributeValue(attrKey)) ) return null;
		PAList pal = null;
        int size = attrAccess.getListSize(attrKey);
 		
  		trace.println("_Mask extractList="+size);
      	// Only the list type codes below build a PAList; any other code leaves pal null, so the
      	// caller stores nothing.
      	switch(attrKey.getListType())
        {
          case 18: // list of strings
          {
  	        String [] values = new String[size];
     	    // Positions are read from 1 to size and stored at jj-1, so a list of size 3 fills
     	    // values[0] to values[2] from positions 1, 2 and 3.
     	    for(int jj=1;jj<=size;jj++)
            {
          	    values[jj-1] = attrAccess.getString(attrKey, jj);
		      	trace.println("_Mask extractList value="+values[jj-1]);
            }
		    pal = new PAList(PAList.STRING, values);
            break;
          }

          case 23: // lists of spec objects
		  case 26:
          {
		      CATISpecObject [] values = new CATISpecObject[size];
              for(int jj=1;jj<=size;jj++)
              {
          	      values[jj-1] = attrAccess.getSpecObject(attrKey, jj);
          	      trace.println("_Mask extractList value="+values[jj-1]);
              }
		      pal = new PAList(PAList.EasyObject, values);
              break;
          }
   	      }
	 	  return pal;
		}
		catch (CATSpecBadTypeException e) 
		{
		  e.printStackTrace ();
		} 
		catch (CATSpecNoSuchDefinitionException e) 
		{
		   e.printStackTrace ();
		} 
		catch (CATSpecNoValueSetException e) 
	    {
		   e.printStackTrace ();
		} 
	 // Reached only after a caught exception, whose stack trace is printed here whatever the trace
	 // setting, unlike in fillWithSpecObject.
	 return null;
    }

// =======================
   public void removeAllValues() 
   {
    // Resets the attribute for refilling; the parameter table, once created, is kept but emptied
    // rather than dropped.
    if(parameters != null) parameters.clear();
    s_name = null;
      s_value = null;
    b_visible = true;
   }

//=======================
   public void addParameter(String key,Object value) 
   {
    if (parameters == null) parameters=new Hashtable(1);
    parameters.put(key, value);
   }

  //========================
   public Object getProperty(String key)
   {
    if(parameters == null)  return null;
    return parameters.get(key);
   }


     // Standard properties access.
    // ----------------------------

     // ---------------
  	 public PAList getQueryOperators() {
  	 // ---------------
  	 if(parameters == null)  return null;
  	 return (PAList)parameters.get("_QueryOperators");
      }


      // ---------------
  	 public PAList getAuthorizedValues() {
  	 // ---------------
  	 if(parameters == null)  return null;
	
     // The trace lines below only log the list's type and length; the list itself is returned
     // unchanged.
     PAList lst = (PAList) parameters.get("_AuthorizedValues");

    trace.println("getAuthorizedValues="+lst);
     if(lst != null)
	  {
	   	 trace.println("Type="+lst.getType());

		  Object[] obj = lst.getValues();
		  if(obj != null)  trace.println("lst.size="+obj.length);
	  }
	  return lst;
 	  
	 }

     // ---------------
     public PAList getHelpValues() {
     // ---------------
     if(parameters == null)  return null;
     return (PAList)parameters.get("_HelpValues");
     }

     // ---------------
     public PAList getSynonymValues() {
    // ---------------
     if(parameters == null)  return null;
      return (PAList)parameters.get("_SynonymValues");
      }

     // ---------------
    public String getDefaultValue() {
    // ---------------
    if(parameters == null)  return null;
      // "_DefaultValue" may hold a String or a PAList, and this cast requires a String while
      // getDefaultPAListValue casts the same entry to PAList, so getDefaultValueType tells which
      // getter fits.
      return (String)parameters.get("_DefaultValue");
      }


	public PAList getDefaultPAListValue(){

	if(parameters == null)  return null;
      return (PAList)parameters.get("_DefaultValue");
	}

          // ---------------
     public int getDefaultValueType() {
     // ---------------
     if(parameters == null)  return -1;
     // For example a stored Integer gives INTEGER (11), a PAList gives PALIST (20), and a missing
     // key or any other type gives -1.
     Object o = parameters.get("_DefaultValue");

     if(o instanceof String) return STRING;
     if(o instanceof Integer) return INTEGER;
     if(o instanceof Boolean) return BOOLEAN;
     if(o instanceof PAList) return PALIST;

     return -1;
      }


     // ----------------------
   public void setValue(String val) { s_value = val; }
    // ----------------------
      // ----------------------
   public String getValue() { return s_value; }
        // ----------------------
     // ----------------------
   public void setVisible(boolean vis) { b_visible = vis; }
        // ----------------------
    // ----------------------
   public boolean isVisible() { return b_visible; }
        // ----------------------


   // ----------------------
   public boolean isMandatory()
   // ----------------------
   {
    if(parameters == null)  return false;
    // A missing flag counts as false; a present value must be a Boolean.
    if(parameters.get("_Mandatory") == null)  return false;
    return ((Boolean)parameters.get("_Mandatory")).booleanValue();
	}

     // ----------------------
   public void setAttributeName(String name)
   // ----------------------
   {

   // Only the text after the last dot is tested: for "a.b.12" that is "12", which parses and
   // prints a warning; either way the full name is stored unchanged.
   int lastIndex = name.lastIndexOf(".");

   if (lastIndex  != -1)
   {
     String val = name.substring(lastIndex +1);
     try{
        new Integer(val);
        System.out.println("WARNING Ends with .Number"+name);
        s_name = name;
      }
      catch(NumberFormatException exc)
      {
       	s_name = name;
      }
  } else s_name = name;

    }
        // ----------------------
  public String getAttributeName(){ return s_name; }
        // ----------------------
  // Standard properties access.
     // ----------------------
  	 public String getAlias(){
 	 // ----------------------
 	 if(parameters == null) return "None";
 	 // Without a parameter table this gives "None", but a table lacking "_Alias" gives null.
 	 return (String)parameters.get("_Alias");
     }
	 
     // ----------------------
  	 public boolean isWriteEnable(){
 	 // ----------------------
 	 if(parameters == null)  return false;
     if(parameters.get("_WriteEnabled") == null)  return false;
 	 return ((Boolean)parameters.get("_WriteEnabled")).booleanValue();
 	 
      }

      // ----------------------




// -----------------------------------
 public String toString() {
// -----------------------------------
return ("--> Attribute="+s_name +" Alias="+this.getAlias()+" WriteEnable="+isWriteEnable());
 }
  


public String getDBType()
{
	// Falls back to "STRING" when the table, the "_DBType" entry or its text is missing or empty;
	// for example "" gives "STRING".
	String type="STRING";
	if (parameters != null) {
		String st=(String)parameters.get("_DBType") ;
		if (st != null) {
			int i= st.length(); 
			if ( i != 0) {
				type=st;
			}
		}
	}
	return type;
}

// ==========================

	public boolean isUnit() { 
 		if(parameters == null)return false;
         if(parameters.get("_Unit") == null)return false;
		// Records the result in b_isUnit as a side effect; a false result leaves that field
		// unchanged.
		b_isUnit = true;
		return b_isUnit;
	}
// ==========================
 
	public String getUnitName() { 
		 String name = null;
 		// Null unless a "_Unit" parameter exists, in which case that entry is returned as a
 		// String.
 		if(isUnit()) name = (String)parameters.get("_Unit");
		return name;
	}


}
