/*
 * Static helpers that read, write, create and clear named attributes on spec objects. Each one
 * casts the CATISpecObject to CATISpecAttrAccess, resolves the name to a CATISpecAttrKey and calls
 * the typed accessor. Each addXxxAttribute pair first declares the attribute through addAttribute
 * with fixed type codes; the value overload then writes through the matching setter by name, so
 * that lookup must find the attribute just added. Scalar writes pass index -1, scalar reads pass
 * index 0, and list reads walk indexes 1 to getListSize. Failures are printed and swallowed, and
 * getters fall back to null, zero, false, -1 or an empty array instead of throwing.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;

import java.util.Vector;

/** 
 * SpecObject Manager
 * Utility class to manage CATISpecObject
 */
 
 public class CfgSOManager
{
	/**
	 * Writes one spec object at list position iIndex. Any exception, including a failed cast or an
	 * unknown name, is printed, not thrown.
	 */
	public static void setSOListValue(CATISpecObject iObj, String iAttrName, CATISpecObject iValue, int iIndex)
	{
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			((CATISpecAttrAccess)iObj).setSpecObject(key, iValue, iIndex);
		} catch (Exception exception) {
			exception.printStackTrace();
		} 
	}
	
	/**
	 * Writes every element of iValue in array order, each through setSpecObject with index 0. A
	 * null array throws inside the try and is only printed.
	 */
	public static void setSOListValue(CATISpecObject iObj, String iAttrName, CATISpecObject[] iValue)
	{
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			
			int index = -1;
			for(int j=0,nbrVal=iValue.length; j<nbrVal;j++)
				((CATISpecAttrAccess)iObj).setSpecObject(key,iValue[j],0);
		} catch (Exception exception)
		{
			exception.printStackTrace();
		} 
	}
	
	/**
	 * Single-valued write: -1 is the index every scalar setter in this class passes.
	 */
	public static void setSOValue(CATISpecObject iObj, String iAttrName, CATISpecObject iValue)
	{
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			((CATISpecAttrAccess)iObj).setSpecObject(key, iValue, -1);
		} catch (Exception exception) {
			exception.printStackTrace();
		} 
	}
		
	/**
	 * Only the two spec exceptions are caught, so a null iObj or an object that is not a
	 * CATISpecAttrAccess raises a runtime exception that reaches the caller. The setters that
	 * catch Exception swallow that case instead.
	 */
	public static void setBooleanValue(CATISpecObject iObj, String iAttrName, boolean iValue) {
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			((CATISpecAttrAccess)iObj).setBoolean(key, iValue, -1);
		} catch (CATSpecBadTypeException exception) {
			exception.printStackTrace();
		} catch (CATSpecNoSuchDefinitionException exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Same catch rule as setBooleanValue: runtime failures reach the caller.
	 */
	public static void setIntegerValue(CATISpecObject iObj, String iAttrName, int iValue) {
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			((CATISpecAttrAccess)iObj).setInteger(key, iValue, -1);
		} catch (CATSpecBadTypeException exception) {
			exception.printStackTrace();
		} catch (CATSpecNoSuchDefinitionException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Same catch rule as setBooleanValue: runtime failures reach the caller.
	 */
	public static void setDoubleValue(CATISpecObject iObj, String iAttrName, double iValue) {
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			((CATISpecAttrAccess)iObj).setDouble(key, iValue, -1);
		} catch (CATSpecBadTypeException exception) {
			exception.printStackTrace();
		} catch (CATSpecNoSuchDefinitionException exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Writes iValue at list position iIndex. The list getters read entries from index 1 upward, so
	 * 1 addresses the first element.
	 */
	public static void setListDoubleValue(CATISpecObject iObj, String iAttrName, double iValue, int iIndex) {
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			((CATISpecAttrAccess)iObj).setDouble(key, iValue, iIndex);
		} catch (CATSpecBadTypeException exception) {
			exception.printStackTrace();
		} catch (CATSpecNoSuchDefinitionException exception) {
			exception.printStackTrace();
		}
	}
	
	public static void setListStringValue(CATISpecObject iObj, String iAttrName, String iValue, int iIndex)
	{
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			((CATISpecAttrAccess)iObj).setString(key, iValue, iIndex);
		} catch (Exception exception) {
			exception.printStackTrace();
		} 
	}
	
	/**
	 * Replaces the whole list in one setStringList call by wrapping the array in a CATStringList,
	 * rather than writing element by element.
	 */
	public static void setListStringValue(CATISpecObject iObj, String iAttrName, String[] iValue)
	{
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			CATStringList list = new CATStringList(iValue);
			((CATISpecAttrAccess)iObj).setStringList(key, list);
		} catch (Exception exception) {
			exception.printStackTrace();
		} 
	}

	public static void setStringValue(CATISpecObject iObj, String iAttrName, String iValue)
	{
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			((CATISpecAttrAccess)iObj).setString(key, iValue, -1);
		} catch (Exception exception)
		{
			exception.printStackTrace();
		} 
	}
	
	/**
	 * Byte arrays are stored as an octet list, which getByteArrayValue reads back.
	 */
	public static void setByteArrayValue(CATISpecObject iObj, String iAttrName, byte[] iValue)	{
		
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			CATOctetList list = new CATOctetList(
					iValue);
			((CATISpecAttrAccess)iObj).setOctetList(key, list);
		} catch (Exception exception) {
			exception.printStackTrace();
		} 
	}

	/**
	 * Replaces the whole integer list in one setIntegerList call.
	 */
	public static void setIntegerArrayValue(CATISpecObject iObj, String iAttrName, int[] iValue)
    {
        try
        {
            CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
            CATIntList list = new CATIntList(iValue);
            ((CATISpecAttrAccess)iObj).setIntegerList(key, list);
        }
        catch(Exception exception)
        {
	        exception.printStackTrace();
        }
    }

	/**
	 * Writes a single list element; only the two spec exceptions are caught here.
	 */
	public static void setIntegerArrayValue(CATISpecObject iObj, String iAttrName, int iValue, int iIndex)
    {
        try
        {
            CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
            ((CATISpecAttrAccess)iObj).setInteger(key, iValue, iIndex);
        } 
        catch(CATSpecBadTypeException exception) {
        	exception.printStackTrace();
        } 
        catch(CATSpecNoSuchDefinitionException exception) {
        	exception.printStackTrace();
        }
    }
	
	public static void setDoubleArrayValue(CATISpecObject iObj, String iAttrName, double[] iValue) {
	
		try
		{
			CATISpecAttrKey key =((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);			
			CATDoubleList list = new CATDoubleList(iValue);
			((CATISpecAttrAccess)iObj).setDoubleList(key, list);
		}		
		catch(Exception exception)
		{
			exception.printStackTrace();
		} 	
	}	

	/**
	 * Never returns null. No value set, a null octet list (toArray then fails and is caught) and
	 * any other exception all give an empty array; otherwise list.size() bytes are copied.
	 */
	public static byte[] getByteArrayValue(CATISpecObject iObj, String iAttrName)
	{
		byte[] result = null;		
		try 
		{
			CATISpecAttrAccess theDataObject = (CATISpecAttrAccess)iObj;
			CATISpecAttrKey key = theDataObject.getAttrKey(iAttrName);
			CATOctetList list = theDataObject.getOctetList(key);
			if(list==null) result = new byte[0];
			else result = new byte[list.size()];
			list.toArray(result);
		} catch (CATSpecNoValueSetException noValueSetException){
			result = new byte[0];
		} catch (Exception exception){
			result = new byte[0];
		}	  	
        
		return result;
	}
	
	public static int[] getIntegerArrayValue(CATISpecObject iObj, String iAttrName)
	{
		int[] result = null;		
		try {			
			
			CATISpecAttrAccess theDataObject = (CATISpecAttrAccess)iObj;
			CATISpecAttrKey key = theDataObject.getAttrKey(iAttrName);                                        
			// Entries are read at indexes 1 to size; for example, size 3 fills result[0..2] from
			// getInteger(key,1), (key,2) and (key,3).
			int size = theDataObject.getListSize(key);                   
			result = new int[size];                                           
			for(int i=0; i<size; i++)
				result[i]=theDataObject.getInteger(key,i+1);
		}
		catch (CATSpecNoValueSetException noValueSetException)
		{
			// No value set gives null. Other failures keep whatever result holds: null before
			// allocation, or a partly filled array after it.
			result = null;
		}		
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
        
		return result;
	}
	
	/**
	 * -1 is returned both for any failed read and for a stored -1.
	 */
	public static double getListDoubleValue(CATISpecObject iObj, String iAttrName, int iIndex)
	{
		double result = -1;
		
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			result = ((CATISpecAttrAccess)iObj).getDouble(key, iIndex);
		} catch (CATSpecNoValueSetException exception) {
			exception.printStackTrace();
			result = -1;
		} catch (Exception exception) {
			exception.printStackTrace();
			result = -1;
		}
		
		return(result);
	}
	
	public static boolean getBooleanValue(CATISpecObject iObj, String iAttrName){
		boolean result = false;
		// Unlike the other getters, checks null and testAttrName first, so a missing attribute
		// returns false with no stack trace. Runtime exceptions from getBoolean are not caught.
		if(iObj!=null && ((CATISpecAttrAccess)iObj).testAttrName(iAttrName))
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			result = ((CATISpecAttrAccess)iObj).getBoolean(key, 0);
		} catch (CATSpecNoSuchDefinitionException exception) {
			exception.printStackTrace();
		} catch (CATSpecBadTypeException exception) {
			exception.printStackTrace();
		} catch (CATSpecNoValueSetException exception) {
			exception.printStackTrace();
		}
		
		return(result);
	}
	
	/**
	 * Returns 0 on the three spec exceptions; other runtime exceptions propagate.
	 */
	public static int getIntegerValue(CATISpecObject iObj, String iAttrName){
		int result = 0;
		
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			result = ((CATISpecAttrAccess)iObj).getInteger(key, 0);
		} catch (CATSpecNoSuchDefinitionException exception) {
			exception.printStackTrace();
		} catch (CATSpecBadTypeException exception) {
			exception.printStackTrace();
		} catch (CATSpecNoValueSetException exception) {
			exception.printStackTrace();
		} 
		
		return(result);
	}
	
	/**
	 * Returns 0 on the three spec exceptions; other runtime exceptions propagate.
	 */
	public static double getDoubleValue(CATISpecObject iObj, String iAttrName){
		double result = 0;
		
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			result = ((CATISpecAttrAccess)iObj).getDouble(key, 0);
		} catch (CATSpecNoSuchDefinitionException exception) {
			exception.printStackTrace();
		} catch (CATSpecBadTypeException exception) {
			exception.printStackTrace();
		} catch (CATSpecNoValueSetException exception) {
			exception.printStackTrace();
		} 
		
		return(result);
	}
	
	public static String getStringValue(CATISpecObject iObj, String iAttrName) {
		String result = null;
		
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			result = ((CATISpecAttrAccess)iObj).getString(key, 0);
		} catch (CATSpecNoValueSetException exception) {
			result = null;
		} catch (CATSpecNoSuchDefinitionException exception) {
			// For the attribute named nv_sign, definition and other failures print nothing; every
			// failure path still returns null.
			if(!iAttrName.equals("nv_sign"))
				exception.printStackTrace();
		} catch (Exception exception) {
			if(!iAttrName.equals("nv_sign"))
				exception.printStackTrace();
		}
		
		return(result);
	}
	
	public static String[] getListStringValue(CATISpecObject iObj, String iAttrName){
		String[] result = null;
		
		try
		{
			CATISpecAttrAccess theDataObject = (CATISpecAttrAccess)iObj;
			CATISpecAttrKey key = theDataObject.getAttrKey(iAttrName);
			int size = theDataObject.getListSize(key);
			// An empty list returns null, not a zero-length array, so callers must test for null.
			if ( size != 0 ) {
				result = new String[size];
				for ( int i=0; i<size; i++ ) {
					result[i]=theDataObject.getString(key,i+1);
				}
			}
		} catch (CATSpecNoValueSetException exception) {
			result = null;
			exception.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
        
		return(result);
	}
	
	/**
	 * Reads index 0, the scalar position, and returns null on any failure.
	 */
	public static CATISpecObject getSOValue(CATISpecObject iObj, String iAttrName) {
		CATISpecObject result = null;
		
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			result = ((CATISpecAttrAccess)iObj).getSpecObject(key, 0);
		} catch (CATSpecNoValueSetException exception) {
			exception.printStackTrace();
			
			result = null;
		} catch (Exception exception) {
			exception.printStackTrace();
		} 
		return(result);
	}

	/**
	 * Reads one list entry; index 1 is the first, as in the list getters.
	 */
	public static CATISpecObject getSOListValue(CATISpecObject iObj, String iAttrName, int iIndex)	{
		CATISpecObject result = null;
		
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			result = ((CATISpecAttrAccess)iObj).getSpecObject(key, iIndex);
		} catch (CATSpecNoValueSetException exception) {
			exception.printStackTrace();
			
			result = null;
		} catch (Exception exception) {
			exception.printStackTrace();
		} 
		
		return(result);
	}
	
	public static CATISpecObject[] getSOListValue(CATISpecObject iObj, String iAttrName)
	{
		CATISpecObject[] result = null;
		try {
			CATISpecAttrAccess theDataObject = (CATISpecAttrAccess)iObj;
			CATISpecAttrKey key = theDataObject.getAttrKey(iAttrName);                                        
			int size = theDataObject.getListSize(key);                   
			// Unlike getListStringValue, an empty list yields a zero-length array here; only a
			// missing value yields null.
			result = new CATISpecObject[size];                                           
			for(int i=0; i<size; i++)
				result[i]=theDataObject.getSpecObject(key,i+1);
		} catch (CATSpecNoValueSetException exception) {
			result = null;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return(result);
	}
	
	public static int getListSize(CATISpecObject iObj, String iAttrName) {
		int result = 0;
		try {
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
			// Casts to the concrete CATSpecObject rather than the access interface. Any other
			// implementation fails the cast, which is caught and gives 0.
			result = ((CATSpecObject)iObj).getListSize(key);
		} catch (Exception exception) {
			exception.printStackTrace();
		} 
		
		return(result);
	}	

	/**
	 * Calls dump() before listing the keys. It then prints the key count and each key name
	 * numbered from 1, or a single line when listAttrKeys returns null.
	 */
	public static void fullDump(CATSpecObject iTheSpecObject) {
		CATISpecAttrKey[] keys = iTheSpecObject.listAttrKeys();
		iTheSpecObject.dump();
		if(keys==null)
			System.out.println("Pas d'attributs.");
		else {
			System.out.println("Nombre d'attributs : "+keys.length);
			for(int i=0; i<keys.length; i++)
				System.out.println("Attribut "+(i+1)+" : "+keys[i].getName());
		}
	}
	
	/**
	 * Declares, then sets. If the declaration fails and key is null, the set still runs by name
	 * and its own failure is only printed, so callers should check the returned key.
	 */
	public static CATISpecAttrKey addSOAttribute(CATISpecObject iObj, String iAttrName, CATISpecObject iValue) {
		CATISpecAttrKey key = CfgSOManager.addSOAttribute(iObj, iAttrName);
		CfgSOManager.setSOValue(iObj,iAttrName,iValue);
		return(key);
	}
	
	public static CATISpecAttrKey addSOAttribute(CATISpecObject iObj, String iAttrName) {
   		CATISpecAttrKey key = null;
   		try
   		{
   			// Arguments: value type, list element type, then the two stream info codes
   			key = iObj.addAttribute(iAttrName, (byte) 23, (byte) 0, (byte) 16, (byte) 4);
   		}
   		catch(Exception exception)
   		{
   			exception.printStackTrace();
   		}
   	    return(key);
	}
	
	/**
	 * Declares, then sets by name; a null return means the declaration failed.
	 */
	public static CATISpecAttrKey addBooleanAttribute(CATISpecObject iObj, String iAttrName, boolean iValue) {
		CATISpecAttrKey key = CfgSOManager.addBooleanAttribute(iObj, iAttrName);
		CfgSOManager.setBooleanValue(iObj,iAttrName,iValue);
		return(key);
	}

	public static CATISpecAttrKey addBooleanAttribute(CATISpecObject iObj, String iAttrName){
		CATISpecAttrKey key = null;

		try
 		{
 			key = iObj.addAttribute(iAttrName, (byte) 8, (byte) 0, (byte) 16, (byte) 4);
		}
 		catch(Exception exception)
 		{
 			exception.printStackTrace();
		}
		
   	    return(key);
	}
	
	public static CATISpecAttrKey addIntegerAttribute(CATISpecObject iObj, String iAttrName, int iValue){
		CATISpecAttrKey key = CfgSOManager.addIntegerAttribute(iObj, iAttrName);
		CfgSOManager.setIntegerValue(iObj,iAttrName,iValue);
		return(key);
	}
	
	public static CATISpecAttrKey addIntegerAttribute(CATISpecObject iObj, String iAttrName) {
		CATISpecAttrKey key = null;
		try
 		{
 			key = iObj.addAttribute(iAttrName, (byte) 28, (byte) 0, (byte) 16, (byte) 4);
		}
 		catch(Exception exception)
 		{
 			exception.printStackTrace();
		}
		
   	    return(key);
	}

	public static CATISpecAttrKey addIntegerArrayAttribute(CATISpecObject iObj, String iAttrName, int[] iValue){
		CATISpecAttrKey key = CfgSOManager.addIntegerArrayAttribute(iObj, iAttrName);
		CfgSOManager.setIntegerArrayValue(iObj,iAttrName,iValue);
		return(key);
	}

	public static CATISpecAttrKey addIntegerArrayAttribute(CATISpecObject iObj, String iAttrName){
		CATISpecAttrKey key = null;
		
		try
 		{
 			// List attributes pass 64 first and an element code second. The 28 here is the code
 			// addIntegerAttribute passes first, as 7 and 18 pair with the double and string forms.
 			key = iObj.addAttribute(iAttrName, (byte) 64, (byte) 28, (byte) 16, (byte) 4);
		}
 		catch(Exception exception)
 		{
 			exception.printStackTrace();
		}
   	    return(key);
	}
	
	public static CATISpecAttrKey addDoubleAttribute(CATISpecObject iObj, String iAttrName, double iValue) {
		CATISpecAttrKey key = CfgSOManager.addDoubleAttribute(iObj, iAttrName);
		CfgSOManager.setDoubleValue(iObj,iAttrName,iValue);
		return(key);
	}
	
	public static CATISpecAttrKey addDoubleAttribute(CATISpecObject iObj, String iAttrName) {
		CATISpecAttrKey key = null;
		try
 		{
 			key = iObj.addAttribute(iAttrName, (byte) 7, (byte) 0, (byte) 16, (byte) 4);
		}
 		catch(Exception exception)
 		{
 			exception.printStackTrace();
		}
		
   	    return(key);
	}
	
	public static CATISpecAttrKey addDoubleArrayAttribute(CATISpecObject iObj, String iAttrName, double[] iValue){
		CATISpecAttrKey key = CfgSOManager.addDoubleArrayAttribute(iObj, iAttrName);
		CfgSOManager.setDoubleArrayValue(iObj,iAttrName,iValue);
		return(key);
	}

	public static CATISpecAttrKey addDoubleArrayAttribute(CATISpecObject iObj, String iAttrName){
		CATISpecAttrKey key = null;
		
		try
 		{
 			key = iObj.addAttribute(iAttrName, (byte) 64, (byte) 7, (byte) 16, (byte) 4);
		}
 		catch(Exception exception)
 		{
 			exception.printStackTrace();
		}
   	    return(key);
	}

	public static CATISpecAttrKey addStringAttribute(CATISpecObject iObj, String iAttrName, String iValue){
		CATISpecAttrKey key = CfgSOManager.addStringAttribute(iObj, iAttrName);
		CfgSOManager.setStringValue(iObj,iAttrName,iValue);
		return(key);
	}
	
	public static CATISpecAttrKey addStringAttribute(CATISpecObject iObj, String iAttrName){
		CATISpecAttrKey key = null;
		
		try
 		{
 			key = iObj.addAttribute(iAttrName, (byte) 18, (byte) 0, (byte) 16, (byte) 4);
		}
 		catch(Exception exception)
 		{
 			exception.printStackTrace();
		}
   	    return(key);
	}
	/**
	 * The value overload stores the array through setListStringValue as one CATStringList.
	 */
	public static CATISpecAttrKey addStringListAttribute(CATISpecObject iObj, String iAttrName, String[] iValue){
		CATISpecAttrKey key = CfgSOManager.addStringListAttribute(iObj, iAttrName);
		CfgSOManager.setListStringValue(iObj,iAttrName,iValue);
		return(key);
	}

	public static CATISpecAttrKey addStringListAttribute(CATISpecObject iObj, String iAttrName){
		CATISpecAttrKey key = null;
		
		try
 		{
 			key = iObj.addAttribute(iAttrName, (byte) 64, (byte) 18, (byte) 16, (byte) 4);
		}
 		catch(Exception exception)
 		{
 			exception.printStackTrace();
		}
   	    return(key);
	}
	
	public static CATISpecAttrKey addByteArrayAttribute(CATISpecObject iObj, String iAttrName, byte[] iValue) {
		
		CATISpecAttrKey key = CfgSOManager.addByteArrayAttribute(iObj, iAttrName);
		CfgSOManager.setByteArrayValue(iObj,iAttrName,iValue);
		return(key);
	}
	
	public static CATISpecAttrKey addByteArrayAttribute(CATISpecObject iObj, String iAttrName) {
	
	   	CATISpecAttrKey key = null;
	   	
	   	try
	 	{
	 		// Same list form as the other array attributes; setByteArrayValue fills it with an
	 		// octet list.
	 		key = iObj.addAttribute(iAttrName, (byte) 64, (byte) 10, (byte) 16, (byte) 4);
		}
	 	catch(Exception exception)
	 	{
	 		exception.printStackTrace();
		}
	   	
	    return(key);
	}

   
	public static CATISpecAttrKey addSOListAttribute(CATISpecObject iObj, String iAttrName, CATISpecObject[] iValue)	{
		
		CATISpecAttrKey key = CfgSOManager.addSOListAttribute(iObj, iAttrName);
		CfgSOManager.setSOListValue(iObj,iAttrName,iValue);
		return(key);
	}
	
	public static CATISpecAttrKey addSOListAttribute(CATISpecObject iObj, String iAttrName) {
   		CATISpecAttrKey key = null;
   		try
   		{
   			// The element code 23 is the code addSOAttribute uses; setSOListValue fills this list.
   			key = iObj.addAttribute(iAttrName, (byte) 64, (byte) 23, (byte) 16, (byte) 4);
   		}
   		catch(Exception exception)
   		{
   			exception.printStackTrace();
   		}
   	    return(key);
	}
	
   	public static Vector toVector(CATISpecObject iObj, String iAttrName) {
	   	Vector result = new Vector();
   		// getListSize gives 0 on failure, leaving the vector empty. Each index 1..max is read
   		// separately, and a failed read adds a null element.
   		int i=1, max = getListSize(iObj, iAttrName);
   		while(i<=max)
   			result.addElement(getSOListValue(iObj,iAttrName,i++));
   		
   		return(result);
   	}

	public static void clearAttr(CATISpecObject iObj, String iAttrName)
	{
		try
   		{ 
			// Looks the key up by name, then removes the stored value through unsetAttributeValue;
			// failures are only printed.
			CATISpecAttrKey key = ((CATISpecAttrAccess)iObj).getAttrKey(iAttrName);
   			((CATISpecAttrAccess)iObj).unsetAttributeValue(key);
   		}
   		catch(Exception exception)
   		{
   			exception.printStackTrace();
   		} 
	}
}
