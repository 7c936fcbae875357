/*
 * Log entry that stores facts about a pointed spec object as attributes on itself: the pointer in
 * CATIAUuid, the PDM id as an octet list in PDMUuid, the type string in PDMType, an integer in
 * Status and a string list in UserAttributes. init fills the first three from the target, which
 * must also implement CATIPDMObject. Most accessors look up the attribute key by name, print any
 * exception and fall back to null or doing nothing. setStatus keeps a status code in the low three
 * bits of Status and ORs modification flags above them, which getStatus strips off again. getPDMId
 * also needs the object's container to be a CATPDMLog that has a header.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.PDMLog.CATIPDMObject;
import com.lanvebex.PDMLog.CATPDMLog;

public class PDMLogObject extends CATSpecObject implements IPDMLogObject
{
  /**
   * aO must be non-null and implement CATIPDMObject; otherwise the casts below or setPDMUuid
   * throw.
   */
  public void init(CATISpecObject aO)
  {
    setPointedObject(aO);
    setPDMUuid((CATIPDMObject)aO);
    setType((CATIPDMObject)aO);
  }
	
  // Pointed object
  public void setPointedObject(CATISpecObject aO)
  {
    CATISpecAttrKey lKey = null;
    CATISpecAttrAccess lthis = (CATISpecAttrAccess)this;
    
    try
    {
      lKey = lthis.getAttrKey("CATIAUuid");
    }
    catch(Exception _e)
    {
      System.out.println("no CATIAUuid Key on "+this);
    }
    if(lKey != null)
    {
      try
      {
	// The pointer is written at index 0; a missing key leaves the attribute untouched.
	lthis.setSpecObject(lKey,aO,0);
      }
      catch(Exception _e)
      {
	_e.printStackTrace();
      }
    }
  }

  public CATISpecObject getPointedObject()
  {
    CATISpecAttrKey lKey = null;
    CATISpecAttrAccess lthis = (CATISpecAttrAccess)this;
    
    try
    {
      lKey = lthis.getAttrKey("CATIAUuid");
    }
    catch(Exception _e)
    {
      System.out.println("no CATIAUuid Key on "+this);
      
    }
    if(lKey != null)
    {
      try
      {
	return(lthis.getSpecObject(lKey,0));
      }
      catch(Exception _e)
      {
	_e.printStackTrace();
	return(null);
      }
    }
    return(null);
    
  }

  // Cleaning : unset as delete
  public void unsetForDelete()
  {
    // Clearing the pointer stores null in CATIAUuid, leaving PDMUuid, PDMType and Status as they
    // are.
    setPointedObject(null);
  }    


  // PDM ID update 
  public void setPDMUuid(CATIPDMObject apdmObj)
  {
    CATISpecAttrKey lKey = null;
    CATISpecAttrAccess lthis = (CATISpecAttrAccess)this;
    
    try
    {
      lKey = lthis.getAttrKey("PDMUuid");
    }
    catch(Exception _e)
    {
      System.out.println("no PDMUuid Key on "+this);
    }
    if(lthis != null)
    {
      // Copies each int of the source id into an octet list of the same length, so an id {3, 7}
      // becomes a two-entry list in the same order.
      int[] pdmId = apdmObj.getPDMId();
      CATOctetList lOL = new CATOctetList(pdmId.length);
      for(int i = 0; i < pdmId.length; i++) lOL.set(i, pdmId[i]);
      try
      {
	lthis.setOctetList(lKey, lOL);
      }
      catch(Exception _e)
      {
	_e.printStackTrace();
      }
    }
  }
  // PDM TYPE update 
  public void setType(CATIPDMObject apdmObj)
  {
    CATISpecAttrKey lKey = null;
    CATISpecAttrAccess lthis = (CATISpecAttrAccess)this;
    
    try
    {
      lKey = lthis.getAttrKey("PDMType");
    }
    catch(Exception _e)
    {
      System.out.println("no PDMType Key on "+this);
    }
    if(lKey != null)
    {
      // The type is fetched from apdmObj only when the PDMType key exists and is stored at index
      // -1.
      String lType = apdmObj.getType();
      try
      {
	lthis.setString(lKey, lType,-1);
      }
      catch(Exception _e)
      {
	_e.printStackTrace();
      }
    }
  }
  
  private IPDMLogHeader getLogHeader()
  {
    // The container must be a CATPDMLog, or the cast throws ClassCastException.
    return(((CATPDMLog)getContainer()).getLogHeader());
  }
  
  public final CATISpecObject getCATIAUuid() 
  {
    CATISpecAttrKey lKey = null;
    CATISpecAttrAccess lthis = (CATISpecAttrAccess)this;
    CATISpecObject o_rc = null;
    
    if(lthis != null && lthis.testAttrName("CATIAUuid"))
    {
      try
      {
	lKey = lthis.getAttrKey("CATIAUuid");
      }
      catch(Exception _e)
      {
	System.out.println("no CATIAUuid Key on "+this);
      }
      try
      {
	// testAttributeValue guards the read, so an attribute that exists but holds no value gives
	// null instead of reaching getSpecObject.
	if(lKey != null && lthis.testAttributeValue(lKey)) o_rc = lthis.getSpecObject(lKey,-1);
      }
      catch(Exception _e)
      {
	_e.printStackTrace();
      }
    }
    return(o_rc);
  }
  
  
  public int[] getPDMId()
  {
    CATISpecAttrKey lKey = null;
    CATISpecAttrKey lKey2 = null;
    CATOctetList lOL = null;
    String lType = null;
    CATISpecAttrAccess lthis = (CATISpecAttrAccess)this;
    
    try
    {
      lKey = lthis.getAttrKey("PDMUuid");
    }
    catch(Exception _e)
    {
      System.out.println("noPDMId Key on "+this);
    }
    try
    {
      lKey2 = lthis.getAttrKey("PDMType");
    }
    catch(Exception _e)
    {
      System.out.println("noPDMType Key on "+this);
    }
    // Both keys must exist. If either read throws, the variable it would have set stays null and
    // the method returns null.
    if(lKey != null && lKey2 != null)
    {
      try
      {
	lOL = lthis.getOctetList(lKey);
	lType = lthis.getString(lKey2,-1);
      }
      catch(Exception _e)
      {
	_e.printStackTrace();
      }
      if(lOL != null && lType != null)
      {
	String lenv = null;
	IPDMLogHeader lH = getLogHeader();
	
	// The id array is returned only when the container supplies a log header; without one the
	// result is null even if the id is stored.
	if(lH != null)
	{
	  lH.getEnvironment();
	  return(lOL.toArray());
	}
      }
    }
    return(null);
  }
  
  public void setStatus(byte aSt,byte aMod,String aAttr)
  {
    // lNcust starts as the plain status code and, for status 2, gains a modification flag before
    // it is written to Status.
    int lNcust = aSt;
    switch(aSt)
    {
    case -1: ;
    // -1 falls through to 0, so both remove the object and return at once without writing Status.
    case 0: remove(); return;
    // Status 3 clears the pointer and then stores 3; since 3 is not above 7, it replaces any
    // stored flags.
    case 3: unsetForDelete(); break;
    case 2: 
      {
	// Adds the flag 2<<(aMod+2) to the code. For example, aMod 1 gives 2+16 = 18, and aMod 9 gives
	// 2+4096 = 4098.
	lNcust += (2<<(aMod+2));
	if(aMod == 9) // Update Attribute case
	{
	  CATISpecAttrKey lKey = null;
	  CATStringList    lthis = null;
	  CATISpecAttrAccess lthisObject = (CATISpecAttrAccess)this;
	  
	  
	  try
	  {
	    lKey = lthisObject.getAttrKey("UserAttributes");
	  }
	  catch(Exception _e)
	  {
	    System.out.println("noPDMType Key on "+this);
	    _e.printStackTrace();
	  }
	  if(lKey != null)
	  {
	    try
	    {
	      lthis = lthisObject.getStringList(lKey);
	    }
	    catch(Exception _e)
	    {
	      _e.printStackTrace();
	    }
	    // When locate returns 0, aAttr is written with set(0, ...) and the list is stored back;
	    // otherwise the list is left as it is.
	    if(lthis != null && lthis.locate(aAttr) == 0) // Attr not already there
	    {
	      lthis.set(0,aAttr);
	      try
	      {
		lthisObject.setStringList(lKey,lthis);
	      }
	      catch(Exception _e)
	      {
		_e.printStackTrace();
	      }
	    }
	    // sinon rien à faire
	  }
	}// end update attr
      }
    } // end switch  
    // Mise à jour du status
    if(lNcust != 0)
    {
      CATISpecAttrKey lKey = null;
      
      CATISpecAttrAccess lthisObject = (CATISpecAttrAccess)this;
      if(lthisObject.testAttrName("Status"))
      {
	try
	{
	  lKey = lthisObject.getAttrKey("Status");
	}
	catch(Exception _e){_e.printStackTrace();}
	if(lKey != null)
	{
	  // Values above 7 carry flags, so they are ORed with the stored integer to keep earlier
	  // flags. For example, a stored 18 ORed with a new 4098 gives 4114. Values of 7 or less
	  // overwrite the stored integer instead.
	  if(lNcust > 7)
	  {
	    int oStat = 0;
	    try
	    {
	      oStat = lthisObject.getInteger(lKey,-1);
	    }
	    catch(Exception _e){}
	    lNcust |= oStat;
	  }
	  // Trace status
	  System.out.println("Object new status = "+Integer.toString(lNcust));
	  
	  try
	  {
	    lthisObject.setInteger(lKey,lNcust,-1);
	  }
	  catch(Exception _e){_e.printStackTrace();}
	}
      }
    }
  }
  
  public byte getStatus()
  {
    CATISpecAttrAccess lthisObject = (CATISpecAttrAccess)this;
    
    // -1 means the object has no Status attribute; a Status attribute whose key lookup fails
    // throws RuntimeException further down instead.
    if(lthisObject == null || !(lthisObject.testAttrName("Status"))) return((byte)-1);
    // Find attr status value
    CATISpecAttrKey lKey = null;
    
    try
    {
      lKey = lthisObject.getAttrKey("Status");
    }
    catch(Exception _e) {System.out.println("no Status Key on "+this);}
    if(lKey != null)
    {
      int oStat = 0;
      try
      {
	oStat = lthisObject.getInteger(lKey,-1);
      }
      catch(Exception _e){}
      // Only the status code is kept: 4114 % 8 gives 2, and a failed read gives 0.
      return((byte)(oStat % 8));
    }
    throw new RuntimeException("No status");
  }

  public String getPDMType()
  {
    String lName = null;
    CATISpecAttrAccess lthis = (CATISpecAttrAccess)this;
    CATISpecAttrKey lKey = null;
    
    try
    {
      lKey = lthis.getAttrKey("PDMType");
    }
    catch(Exception _e)
    {
      System.out.println("no PDMType Key on "+this);
      _e.printStackTrace();
    }
    if(lKey != null)
    {
      try
      {
	lName = lthis.getString(lKey,-1);
      }
      catch(Exception _e)
      {
	_e.printStackTrace();
      }
    }
    // Null when the PDMType key is missing or the read throws.
    return(lName);
  }

  /**
   * aIndex is not used; the raw Status integer is returned, including its flags, or 0 when the key
   * or the read fails.
   */
  public int getModStatus(byte aIndex)
  {
    System.out.println("getModStatus not implemented");
    CATISpecAttrAccess lthis = (CATISpecAttrAccess)this;
    CATISpecAttrKey lKey = null;
    
    int lrc = 0;
    
    try
    {
      lKey = getAttrKey("Status");
    }
    catch(Exception _e)
    {
      System.out.println("no Status Key on "+this);
      _e.printStackTrace();
    }
    if(lKey != null)
    {
      try
      {
	lrc = lthis.getInteger(lKey,-1);
      }
      catch(Exception _e)
	{
	  _e.printStackTrace();
	}
      if(lrc <= 7) {System.out.println("oStat>7");}
    }
    return(lrc);
  }

}
