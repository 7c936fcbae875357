/*
 * Loads homelet descriptions from XML files under the install path into two static tables on first
 * use, and hands out per-user customized copies of them. getHomeletList and getHomeletInfo both
 * call initHomeletInfo first, so the tables exist before any lookup. getHomeletInfo asks
 * getCustoUserHomeletInfo for a user entry cached under "USER.<USER>.<key>", and builds one from
 * the settings repository when needed. reinitHomeletCache replaces that entry when new settings
 * arrive. Each instance wraps one XML node whose attributes drive the accessors and the reflective
 * creation of the controller in instantiate.
 */
package com.lanvebex.pprnblcabase.homelet;

import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.utils.CATSettingsUtils;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class representing the information for a homelet
 *
 */
public class HomeletInfo
{
  private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.HomeletInfo";
  public static final String REPO_NAME = "HOMELET_CUSTO";

  /**
   * Maps an application area to a table of its homelets keyed by file name; null means the XML
   * files have not been loaded yet, which is the flag initHomeletInfo tests.
   */
  protected static Hashtable _homeletAreas = null;
  /**
   * Maps "area/fileName" to the base homelet, and also holds user-customized copies under
   * "USER.<upper-case user>.area/fileName".
   */
  protected static Hashtable _homelets = null;

  protected String _area;
  protected String _name;
  protected CATXMLNode _xml;

  protected static void initHomeletInfo()
  {
    // Loading happens once; later calls return at once because the area table is no longer null.
    if (_homeletAreas == null)
    {
      _homeletAreas = new Hashtable();
      _homelets = new Hashtable();

      CATSession theSession = CATSession.getCurrentSession();
      String theInstallPath = theSession.getEnv().getValue("CATInstallPath", null);
      String theDirectory = "resources/pprregistry/homepage";
      File theFiles[] = CATUtilities.searchFiles(theInstallPath, theDirectory, ".xml");

      for (int index = 0; index < theFiles.length; index++)
      {
        File theFile = theFiles[index];
        String theInfo = theFile.getName();
        // Drops the last four characters, so "MyHome.xml" gives "MyHome".
        String theName = theInfo.substring(0, theInfo.length()-4); // Strip the ".xml" extension
        CATXMLNode theXML = CATXMLNode.createNode(theFile);
        HomeletInfo theInfoInstance = new HomeletInfo(theName, theXML);

        String theArea = theInfoInstance._area;

        Hashtable theClasses = (Hashtable) _homeletAreas.get(theArea);
        if (theClasses == null)
        {
          theClasses = new Hashtable();
          _homeletAreas.put(theArea, theClasses);
        }

        // A second file with the same name in the same area replaces the first in both tables.
        theClasses.put(theName, theInfoInstance);
        _homelets.put(theArea+"/"+theName, theInfoInstance);
      }
    }
  }

  public static Vector getHomeletList(String[] AreaList)
  {
    Vector theVector = new Vector();
    initHomeletInfo();

    // Unknown areas are skipped, and homelets within an area come out in hash table order, not
    // sorted.
    for (int index = 0; index < AreaList.length; index++)
    {
      Hashtable theClasses = (Hashtable) _homeletAreas.get(AreaList[index]);
      if (theClasses != null)
      {
        Enumeration e = theClasses.keys();
        while (e.hasMoreElements())
        {
          String theKey = (String) e.nextElement();
          theVector.addElement(theClasses.get(theKey));
        }
      }
    }

    return theVector;
  }

  public static HomeletInfo getHomeletInfo(String homeletKey)
  {
    initHomeletInfo();
    // May return null when the key is unknown and no user customization exists.
    return getCustoUserHomeletInfo(homeletKey, (HomeletInfo) _homelets.get(homeletKey));
  }

  protected static HomeletInfo getCustoUserHomeletInfo (String homeletKey, HomeletInfo homeletInfo)
  {
    HomeletInfo theInfo = null;
    String theUser = LCAJDialogUtils.getCurrentUser();
    // Without a current user the cache lookup is skipped, but the repository is still queried with
    // a null user.
    if (theUser != null)
    {
      theUser = theUser.toUpperCase();
      theInfo = (HomeletInfo) _homelets.get("USER." + theUser + "." + homeletKey);
    }
    if (theInfo == null)
    {
      CATXMLNode custoNode = (CATXMLNode)CATSettingsUtils.getObjectFromRepo(REPO_NAME, homeletKey, theUser);
      if(custoNode != null)
      {
        HomeletInfo theHomeletInfo = (HomeletInfo)_homelets.get(homeletKey);
        CATXMLNode theXML = theHomeletInfo.getXmlInfo();
        // Transfer XML + Customized User data
        CATXMLNode custoNodeXml = new CATXMLNode(theXML.getTag());
        // The new node copies only the tag and attributes of the base XML, not its children, and
        // then takes the repository node as its single child.
        Enumeration attrNames = theXML.getAttributeNames();
        while (attrNames.hasMoreElements())
        {
          String attrName = (String) attrNames.nextElement();
          custoNodeXml.setAttr(attrName, theXML.getAttr(attrName, null));
        }
        custoNodeXml.addNode(custoNode);
        System.out.println("Dumping the XML Nodes:\n" + custoNodeXml.toString(true, " "));
        // Extract copied values
        String theArea = homeletKey.substring(0, homeletKey.indexOf("/"));
        String theName = homeletKey.substring(homeletKey.lastIndexOf("/")+1);
        HomeletInfo theCustoUserInfoInstance = new HomeletInfo(theArea, theName, custoNodeXml);

        // Caching the copy lets later calls for the same user reuse it instead of reading the
        // repository again.
        _homelets.put("USER." + theUser + "." + homeletKey, theCustoUserInfoInstance);
        theInfo = theCustoUserInfoInstance;
      }
      else
      {
        // Falls back to the base info passed in, which may itself be null.
        theInfo = homeletInfo;
      }
    }
    return theInfo;
  }

  public static void reinitHomeletCache(String homeletKey, CATXMLNode settings)
  {
    // A null settings node leaves the cache untouched.
    if(settings == null)
      return;
    String theUser = LCAJDialogUtils.getCurrentUser();
    theUser = theUser.toUpperCase();
    // Only keys already in the base table are rebuilt, and this lookup relies on initHomeletInfo
    // having filled the tables.
    HomeletInfo theHomeletInfo = (HomeletInfo)_homelets.get(homeletKey);
    if(theHomeletInfo != null)
    {
      CATXMLNode theXML = theHomeletInfo.getXmlInfo();
      // Transfer XML + Customized User data
      CATXMLNode custoNodeXml = new CATXMLNode(theXML.getTag());
      Enumeration attrNames = theXML.getAttributeNames();
      while (attrNames.hasMoreElements())
      {
        String attrName = (String) attrNames.nextElement();
        custoNodeXml.setAttr(attrName, theXML.getAttr(attrName, null));
      }
      custoNodeXml.addNode(settings);
      System.out.println("Dumping the XML Nodes after reinit:\n" + custoNodeXml.toString(true, " "));
      // Remove previous entry
      _homelets.remove("USER." + theUser + "." + homeletKey);
      // Extract copied values
      String theArea = homeletKey.substring(0, homeletKey.indexOf("/"));
      String theName = homeletKey.substring(homeletKey.lastIndexOf("/")+1);
      HomeletInfo theCustoUserInfoInstance = new HomeletInfo(theArea, theName, custoNodeXml);

      _homelets.put("USER." + theUser + "." + homeletKey, theCustoUserInfoInstance);
    }
  }

  /**
   * Used for files on disk: AppArea defaults to "General" and Name to the file name.
   */
  protected HomeletInfo(String theName, CATXMLNode theXML)
  {
    _area = theXML.getAttr("AppArea", "General");
    _name = theXML.getAttr("Name", theName);
    _xml = theXML;
  }


  /**
   * Used for customized copies, whose area and name are split from the key rather than read from
   * the XML.
   */
  protected HomeletInfo(String theArea, String theName,  CATXMLNode theXML)
  {
    _area = theArea;
    _name = theName;
    _xml = theXML;
  }

  public String getApplicationArea()
  {
    return _area;
  }

  public String getName()
  {
    return _name;
  }

  public CATXMLNode getXmlInfo()
  {
    return _xml;
  }

  public String getDescription()
  {
    WSTrace traceMethod = WSTraceMgr.startMethod(TRACE_NAME,"HomeletInfo::getDescription");
    try
    {
      String theString = _xml.getAttr("Description", null);
      // A missing Description yields an empty string, unlike getMsgCatalog and getCustoCommand,
      // which return null.
      if (theString == null)
        theString = "";
      return theString;
    }
    finally
    {
      // Ending the trace in finally covers every exit, including the return inside try.
      traceMethod.endMethod();
    }
  }

  public String getMsgCatalog()
  {
    WSTrace traceMethod = WSTraceMgr.startMethod(TRACE_NAME,"HomeletInfo::getMsgCatalog");
    try
    {
      return _xml.getAttr("MsgCatalog", null);
    }
    finally
    {
      traceMethod.endMethod();
    }
  }

  public String getCustoCommand()
  {
    WSTrace traceMethod = WSTraceMgr.startMethod(TRACE_NAME,"HomeletInfo::getCustoCommand");
    try
    {
      return _xml.getAttr("CustoDialog", null);
    }
    finally
    {
      traceMethod.endMethod();
    }
  }
  
  public LCAIHomeletInterface instantiate(CATFrame theHomeletContainer)
  {
    WSTrace traceMethod = WSTraceMgr.startMethod(TRACE_NAME,"HomeletInfo::instantiate");
    try
    {
      LCAIHomeletInterface theHomelet = null;

      try
      {
        String theJavaClass = _xml.getAttr("Controller", null);
        if (theJavaClass != null)
        {
          // The Controller class needs a no-argument constructor; any failure here, including a
          // missing class, is caught below and leads to a null result.
          Class thisClass = Class.forName(theJavaClass);
          
          Object theInstance = thisClass.newInstance();

          if (theInstance instanceof LCAIHomeletInterface)
          {
            theHomelet = (LCAIHomeletInterface) theInstance;
            // The controller receives the container, the homelet name and the full XML node.
            theHomelet.initFromXml(theHomeletContainer, _name, _xml);
          }
          else
          {
            traceMethod.println("Homelet " + _name + " controller " + theJavaClass + " is not an LCAIHomeletInterface.");
          }
        }
        else
        {
          traceMethod.println("Homelet xml file does not have Controller defined.");
        }
      }
      catch (Exception e)
      {
        traceMethod.println("Exception " + e.toString() + " instantiating homelet " + _name);
      }
      return theHomelet;
    }
    finally
    {
      traceMethod.endMethod();
    }
  }
}
