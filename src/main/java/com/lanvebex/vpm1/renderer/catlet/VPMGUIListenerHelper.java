package com.lanvebex.vpm1.renderer.catlet;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Helper class for building a VPM GUI listener.
 */
public abstract class VPMGUIListenerHelper
{
	/**
   * The datadriver <code> DataDriverManager</code>.
   */	
	protected DataDriverManager oDataDriverManager;
	protected DataSettingManager oDataSettingManager;
	protected String strProtocol;
	protected PortalAccessModel oPortalAccessModel = null;
	/**
   * Constructor of the class.
   */	
	public VPMGUIListenerHelper()
	{
		// Both managers must already be registered, or the settings lookup fails when the object
		// is built.
		oDataDriverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");	
		oDataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		strProtocol = oDataSettingManager.get("protocol");
	}
	
	/**
   * URL-decodes the keys and the String values of the <code> Hashtable </code> passed as parameter, in place. 
   * @param hashtable The <code> Hashtable </code>
   */
	protected void DecodeHashtable(Hashtable hashtable)
	{
		if (hashtable != null)
		{
			// The keys are read from a copy because the table is cleared and refilled; editing a
			// Hashtable while enumerating its keys is not reliable.
			Hashtable clonedHashtable = (Hashtable)hashtable.clone();
			hashtable.clear();
			
			Enumeration iterator = clonedHashtable.keys();
			
			String strKey; 
			Object  objValue;
			String  strValue;
			
			while(iterator.hasMoreElements())
			{
				strKey = (String)iterator.nextElement();
				objValue = clonedHashtable.get(strKey);
				
				// Only String values are decoded, and only their keys too; entries with other
				// values keep their key and value unchanged.
				if (objValue instanceof String)
				{
					strValue = (String) objValue;
					
					strKey = URLDecoder.decode(strKey);
					strValue = URLDecoder.decode(strValue);
					
					objValue = strValue;
				}
				
				// Two keys that decode to the same text collapse into one entry, and the one
				// enumerated last wins.
				hashtable.put(strKey, objValue);
			}
		}
	}
	
	/**
   * Encodes the <code> Hashtable </code> passed as parameter as URL parameters. 
   * @param hashtable The <code> Hashtable </code>
   * @return the encoded <code> String </code>
   */
	protected String GetHashtableAsEncodedURLParameters(Hashtable hashtable)
	{
		// An empty table gives an empty string. Parameter order follows Hashtable enumeration, not
		// insertion order.
		String strReturn = "";
		boolean bFirst = true;
		String strKey;
		String strValue;
		
		String strPortalCurrentURLKey = null;
		String strPortalCurrentURLValue = null;
		String strURLParameterKey = "_portalCurrentURL";
		String strSimpleURLParameterKey = "_url";
		
		Enumeration iterator = hashtable.keys();
		
		while(iterator.hasMoreElements())
		{
			strKey = (String)iterator.nextElement();
			strValue = (String)hashtable.get(strKey);
			
			// "_portalCurrentURL" and "_url" are held back so that one of them is written last,
			// after every plain parameter.
			if ((strKey.compareTo(strURLParameterKey) != 0) && (strKey.compareTo(strSimpleURLParameterKey) != 0))
			{
  			// Simple URL Parameter
  			if (bFirst == true)
  			{
  			  strReturn = strReturn+"?";
  			  bFirst = false;
  			}
  			else
  			{
  			  strReturn = strReturn+"&";
  			}
  			// A null value would throw here, because Hashtable never stores null values; a
  			// non-String value throws ClassCastException.
  			strReturn = strReturn+strKey+"="+URLEncoder.encode(strValue);
			}
			else
			{
			  // If both special keys are present, only the one enumerated last is kept and the
			  // other is dropped.
			  strPortalCurrentURLKey = strKey;
			}
		}
		// Let's add the strPortalCurrentURL if exist
		if (strPortalCurrentURLKey != null)
		{
		  strPortalCurrentURLValue = (String)hashtable.get(strPortalCurrentURLKey);
		  
		  // This always uses "&", so a table holding only a special key yields "&_url=..." with no
		  // "?".
		  strReturn = strReturn+"&"+strPortalCurrentURLKey+"="+URLEncoder.encode(strPortalCurrentURLValue);
		}
		
		return strReturn;
	}
	
	/**
   * Get hashtable As URL parameters string. 
   * @param hashtable The <code> Hashtable </code>
   * @return the URL <code> String </code>
   */
	public String GetHashtableAsURLParameters(Hashtable hashtable)
	{
		String strReturn = "";
		boolean bFirst = true;
		String strKey;
		String strValue;
		String strPortalCurrentURLKey = null;
		String strPortalCurrentURLValue = null;
		String strURLParameterKey = "_portalCurrentURL";
		String strSimpleURLParameterKey = "_url";
		
		Enumeration iterator = hashtable.keys();
		
		while(iterator.hasMoreElements())
		{
			strKey = (String)iterator.nextElement();
			
			strValue = null;
			try 
			{
				// Unlike the encoded variant, a non-String value is skipped rather than failing
				// the whole call.
				strValue = (String)hashtable.get(strKey);
			} 
			catch (ClassCastException cce)
			{
				// strValue isn't a String: skip it
				continue;
			}
			
			if ((strKey.compareTo(strURLParameterKey) != 0) && (strKey.compareTo(strSimpleURLParameterKey) != 0))
			{
  			// Simple URL Parameter
  			if (bFirst == true)
  			{
  			  strReturn = strReturn+"?";
  			  bFirst = false;
  			}
  			else
  			{
  			  strReturn = strReturn+"&";
  			}
  			
  			// Keys and values are written as they are, so values holding "&", "=" or spaces change
  			// the parsed query.
  			strReturn = strReturn+strKey+"="+strValue;
			}
			else
			{       
			  strPortalCurrentURLKey = strKey;
			}
		}
		
		// Let's add the strPortalCurrentURL if exist
		if (strPortalCurrentURLKey != null)
		{
		  strPortalCurrentURLValue = (String)hashtable.get(strPortalCurrentURLKey);
		  strReturn = strReturn+"&"+strPortalCurrentURLKey+"="+strPortalCurrentURLValue;
		}
		
		return strReturn;
	}

	/**
   * Gets the ident of a command key (the part after the last space). 
   * @param strCommandKey The <code> String </code> key
   * @return The ident
   */
	protected String GetIdentFromCommandKey(String strCommandKey)
	{
		// With no space, lastIndexOf gives -1, so the whole key is returned; for example "open 42"
		// gives "42".
		return strCommandKey.substring(strCommandKey.lastIndexOf(' ')+1);
	}
	
	/**
   * Check if a driver is able to return Data for the identification 
   */	
	public boolean CheckDriver()
	{
    try
    {
    	// Any Throwable, including Errors, is caught so a failed connection reports false instead
    	// of escaping.
    	oPortalAccessModel = vpmPAMServices.getPAM();
    }
    catch (Throwable tt)
    {
    	System.out.println(" An error occured during the Connection with Vpm1 Server");
    	tt.printStackTrace();
    	return false;
    }
    if (oPortalAccessModel == null)
    {
    	System.out.println(" An error occured during the Connection with Vpm1 Server"); 
    	return false;
    }
    return true;
	}
	
	/**
   * Replaces a leaf to another one.
   * @param oOldInputLeaf 
   * @param oNewLeaf 
   * @return the result of the replacement, or null if a leaf is null
   */
	protected PELeaf replaceLeaf(PELeaf oOldInputLeaf, PELeaf oNewLeaf)
	{
		// The tree is left untouched when either leaf is null.
		if (oOldInputLeaf != null && oNewLeaf != null)
			return BookmarkTreeManager.getInstance().replaceLink(oOldInputLeaf, oNewLeaf);
		else
			return null;
	}
	
	/**
   * Adds a leaf.
   * @param oParentLeaf 
   * @param oLeaf
   */
	protected void addChildLeaf(PELeaf oParentLeaf, PELeaf oLeaf)
	{
		if (oParentLeaf != null && oLeaf != null)
			BookmarkTreeManager.getInstance().addLink(oParentLeaf, oLeaf);
	}
	
	/**
   * Removes a leaf.
   * @param oLeaf 
   */
	protected void removeChildLeaf(PELeaf oLeaf)
	{
		if (oLeaf != null)
			BookmarkTreeManager.getInstance().removeLink(oLeaf);
	}

	/**
   * Closes a node.
   * @param oNode 
   * @param isDeleteChildren
   */
	protected void closeNode(PENode oNode, boolean isDeleteChildren)
	{
		if (oNode != null)
			BookmarkTreeManager.getInstance().closeNode(oNode, isDeleteChildren);
	}

	/**
	 * Returns father id in a String (UUID)
	 * @param oLeaf 
	 */
	protected String getFatherUuid(PELeaf oLeaf)
	{
		if (oLeaf != null)
		{
			PELeaf oFather = oLeaf.getFather();
			if (oFather != null)
			return oFather.getUuid().toFullString();
		}
		return null;
	}
	
	/**
	 * Removes the consecutive "_clink1", "_clink2"... entries from the hashtable
	 * and returns them as a list, or null if there are none.
	 */
	protected PAList getClinkList(Hashtable hashtable)
	{   
		boolean bFound = true;
		int i = 1;
		String strClinkIdentifier = "";
		Vector oClinkVector = new Vector();
		
		while (bFound == true)
		{
			// Each found entry is removed from the table, so the "_clinkN" keys never reach later
			// URL building.
			strClinkIdentifier = (String)hashtable.remove("_clink"+i);
			// The scan stops at the first gap: with "_clink1" and "_clink3", only "_clink1" is
			// collected and "_clink3" stays in the table.
			if (strClinkIdentifier != null)
			{
				oClinkVector.addElement(strClinkIdentifier);
			}
			else
			{
				bFound = false;
			}
			i++;
		}
		
		if (oClinkVector.size() > 0)
		{
			String astrIdentifier[] = new String[oClinkVector.size()];
			oClinkVector.copyInto(astrIdentifier);
			// An empty result gives null rather than an empty list.
			return new PAList(PAList.STRING, astrIdentifier);
		}
		
		return null;
	}
	
	
	public String GetProtocol()
	{
		// This reads the setting fresh each call, whereas strProtocol holds the value read at
		// construction.
		DataSettingManager oDataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");  
		return oDataSettingManager.get("protocol");
	}

	public void FirePortalURL(String strPortalCurrentURL)
	{
		ApplicationPortalURLHelper oHelper = new ApplicationPortalURLHelper();
		oHelper.firePortalURLEvent(strPortalCurrentURL);
	}
}
