/*
 * Gives a session access to zoning queries, predefined zones and display units by looking up the
 * zoning manager and setting manager by name in the global directory on each call. Zone tables are
 * cached per leaf after the first fetch, so getPredefinedZoneFor and getBoundingFor share one
 * lookup. toDisplayUnit compares the zoning manager's reference unit with the stored display unit,
 * which falls back to the reference unit.
 */
package com.lanvebex.catweb.zoningSession;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.BoundingBox;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.zoningQueryCriteria;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataZoningManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class zoningQuerySession {

	private static  Trace vpmTrace =  Trace.getInstance("QuerySession");
	/**
	 * Cache from leaf to its zone table of zone name to bounding box. Null tables are not stored,
	 * so a leaf without zones is fetched again on every call.
	 */
	Hashtable hash = new Hashtable();
	

	public  zoningQuerySession()
	{	
	
		
	}
	
	public PELeaf[] submit(zoningQueryCriteria criteria)
	{
		DataZoningManager theZoningManager=(DataZoningManager)(DataGlobalDirectoryServer.get("DataZoningManager"));
		return theZoningManager.submit(criteria);
	}

	public boolean   applyFilterForRoot(zoningQueryCriteria criteria)
	{
		DataZoningManager theZoningManager=(DataZoningManager)(DataGlobalDirectoryServer.get("DataZoningManager"));
		return theZoningManager.applyFilterForRoot(criteria);
	}
	
	
	
	public  String  getUnit()
	{
		DataZoningManager      theZoningManager=(DataZoningManager)(DataGlobalDirectoryServer.get("DataZoningManager"));
		if(theZoningManager!=null){
			return theZoningManager.getUnit();
		}else{
			// With no zoning manager registered, "??" matches none of the known units, so
			// toDisplayUnit yields 1.0 unless the display unit is also "??".
			return("??");                  
		}			
	}
	
	public  String[]   getPredefinedZoneFor(PELeaf  Leaf)
	{	
		
		Hashtable  zone=(Hashtable)hash.get(Leaf);
   
		if(zone==null)
		{
		  zone=getPredefinedZone2For(Leaf);
		 if(zone!=null) hash.put(Leaf,zone);
		}	   
		// Zone names are the table's keys in Hashtable enumeration order, so their order is not
		// fixed.
		if(zone!=null) return( enumsAsString(zone));
		else                 {
		    String array[]={};
		    return (array);
		}
	}
	
	public  BoundingBox  getBoundingFor(PELeaf  Leaf,String zoneName)
	{
		Hashtable  zone=(Hashtable)hash.get(Leaf);
		
		if(zone==null)
		{
			zone=getPredefinedZone2For(Leaf);
			if(zone!=null) hash.put(Leaf, zone);
		}
		// Returns null when the leaf has zones but none named zoneName. The all-zero box is
		// returned only when the leaf has no zone table at all.
		if(zone!=null) return( (BoundingBox)(zone.get(zoneName)));
		else	return (new BoundingBox(0.0,0.0,0.0,0.0,0.0,0.0));
	}
	
	public  Hashtable   getPredefinedZone2For(PELeaf  Leaf)
	{
		DataZoningManager      theZoningManager=(DataZoningManager)(DataGlobalDirectoryServer.get("DataZoningManager"));
		return theZoningManager.getPredefinedZoneFor(Leaf);
	}
	
	private   String[]  enumsAsString(Hashtable  tbl){
	    Enumeration            keys=tbl.keys();
	    Vector                 theVect=new  Vector(0);
	    
	    while(keys.hasMoreElements())
	    {
	    	// A key that is not a String makes this cast throw ClassCastException.
	    	theVect.addElement((String)keys.nextElement());
	    }
	    
	    String array[] = new String[theVect.size()];
	    theVect.copyInto(array);
	    
	    return(array);
	      
	  }
	
	  public  String[]     getDisplayUnits()
	  {
		 String  theUnitsList[]={"mm","meter","inch"};
		 
		 return  theUnitsList;
		  
	  }
	  
	  public  void         setDisplayUnit(String  aUnit)
	  {
		  DataSettingManager  settingManager=((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager"));
		  // Stored under this settings key so that getDisplayUnit reads it back.
		  settingManager.set("EnoviaVPM.ZoningQueryDisplayUnit", aUnit);
	  }

	  public  String       getDisplayUnit()
	  {
		  DataSettingManager  settingManager=((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager"));
		  
		  String valeur = settingManager.get("EnoviaVPM.ZoningQueryDisplayUnit");
		  
		  // When no unit was set, the display unit equals the reference unit, so toDisplayUnit
		  // returns 1.0.
		  if(valeur!=null)
		    return  valeur;
		  else
			return getUnit();
  
	  }
	  
	  
	  // Factor that converts a value in the reference unit into the display unit.
	  public  double         toDisplayUnit()
	  {
		   String theRefUnit=getUnit();                    
		   // Both units are lowercased, so "Meter" and "meter" compare equal.
		   theRefUnit=theRefUnit.toLowerCase();			 
		   
		   String  theUnit=getDisplayUnit();
		   theUnit=theUnit.toLowerCase();
		   
		   double  toUserUnit=1.0;
		   
		   vpmTrace.println("theRefUnit = " + theRefUnit +  ", theUnit = " + theUnit);
		   
		   // Example: reference "meter" and display "mm" give 1000.0, so 0.5 m shows as 500 mm. A
		   // pair outside mm, meter and inch keeps the factor at 1.0.
		   if(theUnit.equals(theRefUnit))
		   {
			   toUserUnit=1.0;
		   }
		   else if(theUnit.equals("mm"))
		   {
			   if(theRefUnit.equals("meter"))
			   {
				   toUserUnit=1000.0;
			   }
			   else  if(theRefUnit.equals("inch"))
			   {
				   toUserUnit=25.4;
			   }
           }
		   else if(theUnit.equals("meter"))
		   {
			   if(theRefUnit.equals("mm"))
			   {
				   toUserUnit=0.001;
			   }
			   else  if(theRefUnit.equals("inch"))
			   {
				   toUserUnit=0.0254;
			   }
		   }
		   else if(theUnit.equals("inch"))
		   {
			   if(theRefUnit.equals("mm"))
			   {
				   // This is 1/25.4, the number of inches in one millimetre.
				   toUserUnit=0.03937007874015748;
			   }
			   else  if(theRefUnit.equals("meter"))
			   {
				   toUserUnit=39.37007874015748;
			   }
		   }
		   else
		   {
			   toUserUnit=1;
		   }
		   vpmTrace.println("theRefUnit = " + theRefUnit + ", theUnit = " + theUnit + ", toUserUnit = " + toUserUnit);
		  
		  return  toUserUnit;
	  }


	  
	
	

}
