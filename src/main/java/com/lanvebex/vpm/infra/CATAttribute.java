/*
 * Writes typed values such as alias, data type, length, flags and lists onto named attributes of a
 * spec object, and declares new attributes. Every public setter first resolves the attribute key
 * by name through getKey. When the key is missing, the write is skipped after a trace line. Write
 * exceptions are printed and swallowed, so callers get no failure signal except the return value
 * of addAttribute.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAlreadyATkComponentException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAttributeAlreadyDefinedException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.base.util.Trace;

public class CATAttribute extends CATSpecObject{
	/**
	 * Shared by all instances; it receives the missing-key and null-input messages.
	 */
	static Trace trace=Trace.getInstance("CATAttribute");
	
	public CATAttribute(){
		super();
	}
	
	
	public void setAlias(String s){
		setStringValue("_Alias", s);
		}
	public void setDataType(String s){
		setStringValue("_DataType", s);
		}
	public void setMaxLength(int i){
		CATISpecAttrKey key = getKey("_MaxLength");
		// Single-valued attributes are written at index 0, while the list setters below start at
		// index 1.
		if(key != null) setIntegerValue(key, i, 0);
	}
	
	private void setIntegerValue(CATISpecAttrKey key, int intValue, int index){
		try{
			setInteger(key, intValue, index);}
		catch(CATSpecNoSuchDefinitionException e){
			e.printStackTrace();}
		catch(CATSpecBadTypeException e){
			e.printStackTrace();}
	}
	private void setSpecObjectValue(CATISpecAttrKey key, CATISpecObject specObject, int index){
		try{
			setSpecObject(key, specObject, index);}
		catch(CATSpecNoSuchDefinitionException e){
			e.printStackTrace();}
		catch(CATSpecBadTypeException e){
			e.printStackTrace();}
		catch(CATSpecAlreadyATkComponentException e){
			e.printStackTrace();}
	}
	private void setStringValue(CATISpecAttrKey key, String strValue, int index){
		try{
			setString(key, strValue, index);}
		catch(CATSpecNoSuchDefinitionException e){
			e.printStackTrace();}
		catch(CATSpecBadTypeException e){
			e.printStackTrace();}
	}
	private void setBooleanValue(CATISpecAttrKey key, boolean booValue, int index){
		try{
			setBoolean(key, booValue, index);}
		catch(CATSpecNoSuchDefinitionException e){
			e.printStackTrace();}
		catch(CATSpecBadTypeException e){
			e.printStackTrace();}
	}
	public void setMandatory(boolean b){
		CATISpecAttrKey key = getKey("_Mandatory");
		if(key != null) setBooleanValue(key, b, 0);
	}
	
	public void setWriteEnabled(boolean b){
		CATISpecAttrKey key = getKey("_WriteEnabled");
		if(key != null) setBooleanValue(key, b, 0);
	}
	public void setQueryOperators(String[] s){
		setStringListValue("_QueryOperators", s);
		}

	/**
	 * Returns null instead of throwing when no attribute of that name is defined, which is why
	 * each caller tests for null.
	 */
	private CATISpecAttrKey getKey(String key){
		CATISpecAttrKey attKey = null;
		try
		{
			attKey = getAttrKey(key);
		}
		catch(CATSpecNoSuchDefinitionException exp)
		{
			trace.println("CATSpecNoSuchDefinitionException Key="+key);
		}
		


		return attKey;
	}
	
	
	public void setStringValue(String key, String s){
		
		CATISpecAttrKey attrKey = getKey(key);
		if(attrKey != null) setStringValue(attrKey, s, 0);
	}
	
	public void setStringListValue(String key, String[] values){
		
		// A null array is logged and ignored; an empty array resolves the key but writes nothing.
		if(values == null) {
			trace.println("_values null");
			return;
		}
		
		CATISpecAttrKey attrKey = getKey(key);
		if(attrKey != null){
			int size = values.length;
			int itemp = 1;
			// Positions are 1-based: for {"a","b"}, values[0] goes to index 1 and values[1] to
			// index 2.
			while(itemp<=size){
				setStringValue(attrKey, values[itemp - 1], itemp);
				itemp++;
			}
		}
	}
	
	public void setIntegerListValue(String key, int[] values){
		
		if(values == null) {
			trace.println("_values null");
			return;
		}
		
		CATISpecAttrKey attrKey = getKey(key);
		if(attrKey != null){
			int size = values.length;
			int itemp = 1;
			while(itemp<=size){
				// Uses the same 1-based mapping as the string list, e.g. {7,9} writes 7 at index 1
				// and 9 at index 2.
				setIntegerValue(attrKey, values[itemp - 1], itemp);
				itemp++;
			}
		}
	}
	
	public void setSpecObjectValue(String key, CATISpecObject specObject, int index){
		
		// Here the caller chooses the index, unlike the list form, which numbers from 1.
		if(specObject == null) {
			trace.println("_values null");
			return;
		}
		
		CATISpecAttrKey attrKey = getKey(key);
		if(attrKey != null) setSpecObjectValue(attrKey, specObject, index);
	}
	
	public void setSpecObjectListValue(String key, CATISpecObject[] values){
		
		if(values == null) {
			trace.println("_values null");
			return;
		}
		
		CATISpecAttrKey attrKey = getKey(key);
		if(attrKey != null){
			int size = values.length;
			int itemp = 1;
			while(itemp<=size){
				setSpecObjectValue(attrKey, values[itemp - 1], itemp);
				itemp++;
			}
		}
	}
	
	public boolean addAttribute(String s, boolean flag, byte byte0)
    {
        boolean flag2 = false;
        try
        {
            // When flag is set, the call passes a fixed 64 first and moves byte0 to the second
            // type argument; otherwise byte0 goes first, followed by 0. The last two arguments are
            // the same in both branches.
            if(flag)
                addAttribute(s, (byte)64, byte0, (byte)4, (byte)16);
            else
                addAttribute(s, byte0, (byte)0, (byte)4, (byte)16);
            // Reached only if the definition was added, so false means the name already existed or
            // the type was rejected.
            flag2 = true;
        }
        catch(CATSpecAttributeAlreadyDefinedException e)
        {
            e.printStackTrace();
        }
		catch(CATSpecBadTypeException exp)
		{
			exp.printStackTrace();
		}

        return flag2;
    }
	
	
	
	
}
