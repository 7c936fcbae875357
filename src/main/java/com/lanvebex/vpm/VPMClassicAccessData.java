/*
 * Loads an XML resource named after the project into a static map from bookmark ID to url, then
 * answers lookups from that map. init must run before getURL or hasURL can find anything, since
 * the map starts empty. parcourir walks the parsed tree depth-first from the SerializedData root.
 * getLabel resolves display text through the bookmark language repository, using the same project
 * key.
 */
package com.lanvebex.vpm;

import com.lanvebex.catweb.bookmarktree.BookmarkTreeLanguageRepo;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.InputStream;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class VPMClassicAccessData {


  /**
   * VPM1Project serves twice: init appends ".xml" to it to open VPM1SearchProject.xml, and
   * getLabel passes it as the project key.
   */
  protected static final String VPM1Project = "VPM1SearchProject";
  protected static final String IDSearch = "VPMSearch";
  protected static final String IDAction = "VPMActionBox";
  protected static final String IDCreate = "VPMCreateObject";
  protected static final String IDPubSub  = "VPMPubSub";
  protected static final String IDLoadPSN = "VPMLoadPSN";
  protected static final String IDSave    = "VPMSaveSession";
  protected static final String IDStatus  = "VPMModificationStatus";
  protected static final String IDReplicate = "VPMReplicationQueue";
  protected static final String IDPandO     = "VPMPeopleOrganization";
  protected static final String IDSettings  = "VPMSettings";
  protected static final String IDAttribs   = "VPMAttributesVisibility";
  protected static final String IDCustoMenu = "VPMCustomizeMenu";
  protected static final String IDV5Options = "VPMV5Options";
  protected static final String IDCfgOptions = "VPMCFGOptions";
  protected static final String IDV4Options = "VPMV4Options";
  protected static final String IDUnit = "UnitsOptions";
  protected static final String IDDataExchg  = "VPMDataExchange";

  /**
   * Maps each BOOKMARK ID to its url and is shared by all callers; a later BOOKMARK with the same
   * ID replaces the earlier url.
   */
  private static Hashtable urls = new Hashtable();

  public static void init()
  {
    InputStream in = ResourceServices.getInstance().getResourceAsStream(VPM1Project+".xml");
    XMLReader parser = new XMLReader();
    try
    {
      parser.parse(new InputSource(in));
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    Document document = parser.getDocument();
    Element racine = document.getDocumentElement();
    // Only a root tagged SerializedData is walked; any other root leaves the map as it was.
    if (racine.getTagName().equals("SerializedData"))
        parcourir (racine);
  }

  protected static String getLabel(String id)
  {
    return BookmarkTreeLanguageRepo.getWidgetsString(VPM1Project,id);
  }

  // Walks the element tree and records the url of every BOOKMARK element under its ID
  private static void parcourir (Node parent)
  {
    if (!(parent instanceof Element) )
      return;
    // Leaf elements end the recursion here.
    if (!parent.hasChildNodes())
      return;
    NodeList enfants = parent.getChildNodes();
    for (int i=0;i< enfants.getLength(); i++)
    {
      Node curNode = enfants.item(i);
      if (curNode instanceof Element)
      {
        if (((Element)curNode).getNodeName().equals("BOOKMARK"))
        {
          String id = ((Element)curNode).getAttribute("ID");
          String url = ((Element)curNode).getAttribute("url");
          urls.put(id, url);
        }
        // Recursion also enters BOOKMARK elements, so bookmarks nested inside other bookmarks are
        // recorded too.
        parcourir (curNode);
      }
    }
  }
  
  public static String getURL(String id)
  {
    // Returns null for an ID that was never recorded; use hasURL to tell that case apart.
    return (String) urls.get(id);
  }
  
  public static boolean hasURL(String id)
  {
    return urls.containsKey(id);
  }
      

}
