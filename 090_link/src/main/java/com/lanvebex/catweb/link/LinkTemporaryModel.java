/*
 * Caches link data for V4 documents so that it can be looked up at once later. isDocumentV4Linked
 * asks a remote pick-url service for a document's link entries. It then adds one scene element per
 * entry under the document's scene node and appends the node, the raw entry triples, the URLs and
 * the created elements to four parallel vectors. The getUrl and getPickStructure lookups find a
 * document by reference identity in listOfDocumentNodes and read the other vectors at that same
 * index. The service stub is static, so all instances share the connection made by the most recent
 * constructor.
 */
package com.lanvebex.catweb.link;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NLSStringSeqHolder;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.model.DocumentLoader;
import com.lanvebex.catweb.catlet.model.PickedData;
import com.lanvebex.catweb.catlet.util.PickPathUtilities;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.remote.model.CORBAElement3D;
import com.lanvebex.catweb.remote.model.CORBAModel3D;
import com.lanvebex.catweb.remote.model.RemoteModel3D;
import com.lanvebex.catweb.remote.util.Trace;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;

import java.util.Vector;

/** 
*Class to store temporarily Urls from CkeckLinks command in order to access them immediately
*/
public class LinkTemporaryModel extends Model 
{

  /**
   * Each constructor overwrites this, so every instance uses the stub from the latest
   * construction, or null if that construction failed.
   */
  private static CATPickUrlNlsIDL pickUrl = null;

  private RemoteModel3D model;
  private DocumentLoader documentLoader;
  /**
   * These four vectors grow together in isDocumentV4Linked: index i in each belongs to the same
   * document.
   */
  private Vector listOfDocumentNodes;
  /**
   * Each element is an int[] holding three ints per link entry: the first builds the element path,
   * and the second and third are matched against a pick's uuidCatia[1] and uuidCatia[2].
   */
  private Vector listOfTabJele;
  private Vector listOfElements;
  private Vector listOfTabUrl;
  
  /**
   * constructor with the name of the modelTree and the modelSession
   */
  public LinkTemporaryModel(String marker, String modelTreeName, Model modelSession)
  {
    super(modelTreeName, marker);
    // The session model must be both a RemoteModel3D and a CommonModel, or these casts throw
    // ClassCastException.
    this.model = (RemoteModel3D)modelSession;
    this.documentLoader = ((CommonModel)model).getDocumentLoader();
    listOfDocumentNodes = new Vector(0);
    listOfTabJele = new Vector(0);
    listOfElements = new Vector(0);
    listOfTabUrl = new Vector(0);
    try 
    { 
      // On a CORBA failure pickUrl is reset to null, and isDocumentV4Linked then reports no link.
      CATPickUrlFactoryNlsIDL factoryPickUrl = CATPickUrlFactoryNlsIDLHelper.narrow(CATGlobalFactoryIDLHelper.bind(getMarkerServerCATIA(), marker).createFactory("CATPickUrlFactoryNlsIDLImplementation","CW0PICK"));
      pickUrl = factoryPickUrl.create(); } //appel constructeur
      catch (org.omg.CORBA.SystemException sysExc)
      {
        Trace.println("System exception:" + sysExc.toString());
        CommonSupport.sendNonAckMessage(1,LinkLanguage.getMessagesString("Connexion_Error"));
        pickUrl = null;
      }
  }
    
  /**
   * Returns false and records nothing if there is no stub, on a remote failure, or when there are
   * no entries. Otherwise it records the document and returns true, even if no element could be
   * added. Calling it twice for one node records it twice.
   */
  public boolean isDocumentV4Linked(DocumentNode docNode) 
  {
    int nbJele;
    JeleListHolder jele = new JeleListHolder();
    NLSStringSeqHolder url = new NLSStringSeqHolder();
    Trace.println("LinkTemporaryModel isDocumentV4Linked");

    // Throws ClassCastException if the node's document is not a DocumentV4.
    DocumentV4 docV4 = (DocumentV4)docNode.getDocument();
    if (pickUrl == null)
    {
      return false;
    }
    try 
    {
      // Fills jele with three ints per entry and url with one string per entry, and returns the
      // entry count.
      nbJele = pickUrl.getUrlList(docV4.getMnum(),jele,url);
      Trace.println("LinkTemporaryModel mnum " + docV4.getMnum() + " nbJele " + nbJele);
    }
    catch(org.omg.CORBA.SystemException sysExc) 
    {
      Trace.println("System exception:" + sysExc.toString());
      CommonSupport.sendNonAckMessage(1,LinkLanguage.getMessagesString("Link_Connexion_Error"));
      return false;
    }
    
    if (nbJele < 1) 
    {
      return false;
    }
    
    listOfDocumentNodes.addElement(docNode);
    listOfTabJele.addElement(jele.value);
    listOfTabUrl.addElement(CorbaServices.convertCorbaStringArrayToStringArray(url.value));
    CORBAElement3D[] elements=new CORBAElement3D[nbJele];
    int nb_add=0;//numero du vecteur elements 
    for (int i=0;i<nbJele;i++) 
    { 
      Trace.println("add element " + i + " in model " +docNode.getDocument().getPathName() );
      int[] pickPathwithoutJele = new int[1];
      // Only the first int of triple i is used, as a one-element path that documentLoader turns
      // into the element path.
      pickPathwithoutJele[0]=jele.value[3*i];
      try 
      {
        //Appel de la methode getNumElePath 
        int[] newPath= documentLoader.getNumElePath(pickPathwithoutJele, docV4);//Acces au DocumentLoader
        CORBAModel3D tree = (CORBAModel3D)docNode.getSceneNode(); 
        int[] path = null;
        path = tree.getPickPath();
        // The element's full path joins the document tree's own pick path with newPath.
        Node node = tree.addChild(PickPathUtilities.concatenatePickPath(path, newPath));
        //Creation de CORBAElement3D

        if (node == null ) 
        {
          Trace.println( "***********************************");
          Trace.println( "could not add new element");
        } 
        else if (node instanceof CORBAElement3D) 
        {
          CORBAElement3D elt = (CORBAElement3D) node;
          ((Node)elt).setUrl(CorbaServices.convertCorbaStringArrayToStringArray(url.value)[i]);
          elements[nb_add]=elt;
          nb_add++;
        }
      }
      catch(org.omg.CORBA.SystemException sysExc) 
      {
        Trace.println("could not add element " + i + " in model " +docNode.getDocument().getPathName() );
      }
    }   
    Trace.println("elements contains " + elements.length);
    
    // Entries that failed or gave a non-CORBAElement3D node leave trailing null slots, so the
    // array is trimmed. For example, 3 entries with one failure give a length-2 array, and a
    // stored element's position then no longer matches its entry index.
    if(nb_add<nbJele)
     {
     CORBAElement3D[] elementscopy=new CORBAElement3D[nb_add];
      System.arraycopy(elements,0,elementscopy,0,nb_add);
      listOfElements.addElement(elementscopy);
  }
    else
      listOfElements.addElement(elements);    
    return true;
  }
  
  public DocumentNode[] getListOfDocumentsV4Linked() {
    DocumentNode[] listOfRobustDocumentNodes = new DocumentNode[listOfDocumentNodes.size()];
    listOfDocumentNodes.copyInto(listOfRobustDocumentNodes);
    return listOfRobustDocumentNodes;
  }
    
  /**
   * The loop does not stop at a match, so a document recorded twice yields a copy of its last URL
   * array. An unrecorded document yields null.
   */
  public String[] getUrl(DocumentNode docNode) {
    String[] urls = null;
    for (int i=0; i<listOfDocumentNodes.size(); i++) 
    {
      if (docNode == (DocumentNode)listOfDocumentNodes.elementAt(i)) 
      {
        urls = new String[((String[])listOfTabUrl.elementAt(i)).length];
        for (int j=0; j<urls.length; j++) 
        {
          urls[j] = ((String[])listOfTabUrl.elementAt(i))[j];
        }
      }
    }
    return urls;
  }

  /**
   * Counts first and then fills, so the result holds only the non-null URLs of direct children, in
   * child order. It is null rather than empty when there are none.
   */
  public String[] getUrl(Group group) {
    String[] urls = null;
    int numberOfUrls = 0;
    
    for (int i=0; i<group.numChildren(); i++) 
    {
      if (group.getChild(i).getUrl() != null) 
      {
        numberOfUrls ++;
      }
    }
        
    if (numberOfUrls == 0) 
    {
      return null;
    }

    urls = new String[numberOfUrls];
    int nbUrl = 0;
    for (int i=0; i<group.numChildren(); i++) 
    {
      Node node = group.getChild(i);
      if (node.getUrl() != null) 
      {
        urls[nbUrl] = node.getUrl();
        nbUrl ++;
      }
    }
    return urls;
  }

  /**
   *Robust link: the method getUrl return the Url for a JELE
   */
  public String getUrl(DocumentNode docNode, PickedData[] picks) {
    String url = null;
    if (picks == null) return null;
    
    // Starts at index 2, so the first two picks are never matched, and fewer than three picks give
    // null. Returns the URL of the first pick and entry pair whose uuidCatia[1] and [2] equal the
    // second and third ints of triple k.
    for (int i=2; i<picks.length; i++) 
    {
      for (int j=0; j<listOfDocumentNodes.size(); j++) 
      {
        if (docNode == (DocumentNode)listOfDocumentNodes.elementAt(j)) 
        {
          for (int k=0; k<((String[])listOfTabUrl.elementAt(j)).length; k++) 
          {
            if (picks[i].uuidCatia[1] == ((int[])listOfTabJele.elementAt(j))[3*k+1]) 
            {
              if (picks[i].uuidCatia[2] == ((int[])listOfTabJele.elementAt(j))[3*k+2]) 
              {
                return ((String[])listOfTabUrl.elementAt(j))[k];
              }
            }
          }
        }
      }
    }
    return url;
  }

  /**
   * Returns the URL of a scene node.
   * @param sceneNode      the sceneNode
   * @return String url   the URL found , null if not found
   */   
  public String getUrl(Node sceneNode) 
  { 
    return sceneNode.getUrl();
  }
  
  /**
   *Robust link: the method getUrl return the Url for a JELE
   */
  public String getUrl(Node sceneNode, PickedData[] picks) {
    String url = null;
    if (picks == null) return null;
    
    for (int i=2; i<picks.length; i++) 
    {
      for (int j=0; j<listOfDocumentNodes.size(); j++) 
      {
        // Same matching as the DocumentNode overload, but the record is found by comparing its
        // document's scene node by reference.
        if (sceneNode == (Node)(((DocumentNode)(listOfDocumentNodes.elementAt(j))).getSceneNode())) 
        {
          for (int k=0; k<((String[])listOfTabUrl.elementAt(j)).length; k++) 
          {
            if (picks[i].uuidCatia[1] == ((int[])listOfTabJele.elementAt(j))[3*k+1]) 
            {
              if (picks[i].uuidCatia[2] == ((int[])listOfTabJele.elementAt(j))[3*k+2]) 
              {
                return ((String[])listOfTabUrl.elementAt(j))[k];
              }
            }
          }
        }
      }
    }
    return url;
  }
  
  /**
   * Returns the stored array of the first matching record itself, not a copy, or null for an
   * unrecorded document.
   */
  public CORBAElement3D[] getPickStructure(DocumentNode docNode) 
  {
    for (int i=0; i<listOfDocumentNodes.size(); i++) 
    {
      if (docNode == (DocumentNode)(listOfDocumentNodes.elementAt(i))) 
      { 
        return (CORBAElement3D[])listOfElements.elementAt(i);
      }   
    }
    return null;
  }
  
}
