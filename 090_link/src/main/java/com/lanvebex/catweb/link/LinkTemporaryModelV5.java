package com.lanvebex.catweb.link;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIV4HyperlinkORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIV4HyperlinkORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATLISTCATPathElementORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.NLSStringMatrixHolder;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DElement;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.remote.util.Trace;

import java.util.Vector;

/**
* Store temporarily informations from CkeckLinks CATIGLinkEngineerExt in order to access them immediately
*/
public class LinkTemporaryModelV5 extends Model 
{
  /**
   * stub of the CATIV4HyperlinkORB interface
  */
  CATIV4HyperlinkORB urlStub = null;
  /**
   * The lists are not all parallel: listOfDocumentNodes and listOfArrayOfElementV5 hold one entry
   * per document, while listOfElementV5 and listOfArrayOfUrl hold one entry per element across all
   * documents, sharing the same index.
   */
  private Vector listOfDocumentNodes;
  private Vector listOfArrayOfElementV5;  //Vector of arrays of elementV5 
  private Vector listOfElementV5;   //Vector of elementV5
  private Vector listOfArrayOfUrl; //Vector of Urls associated to one elementV5
  
  /**
   * constructor creating the empty storage lists
   */
  public LinkTemporaryModelV5() 
  {
    super();
    listOfDocumentNodes = new Vector(0);    
    listOfArrayOfElementV5 = new Vector(0);
    listOfElementV5 = new Vector(0);
    listOfArrayOfUrl = new Vector(0);
  
  }
    
  /**
   *method for Robust Link.
   * @param docNode the docV5Node loaded.
   *@return boolean .True if the doc contains or not links with URL type attributes
   */
  public boolean isDocumentV5Linked(DocumentNode docNode) 
  {
  //Interfaces
    NLSStringMatrixHolder urls = new NLSStringMatrixHolder(); //output : the urls matrix found
    CATLISTCATPathElementORBHolder  tabPathElement  = new CATLISTCATPathElementORBHolder(); //output :  the path Elements found
    CATBaseUnknownORB rootO;    //the remote object of the document
    CATBaseUnknownORBHolder retour = new CATBaseUnknownORBHolder(); //the returned interface pointer
    long error=0;  
    if (!(docNode instanceof CatiaV5DocumentNode)) return false;
   //Recuperation de l'interface CATIV4HyperlinkORBInt   
    CatiaV5DocumentNode docNodeV5 = (CatiaV5DocumentNode)docNode;
    rootO = docNodeV5.getRemoteObject();

    try
    {
    if(rootO==null){ 
       System.err.println ("CATIV4HyperlinkORBINT : QI KO");
       return false;
       }        
    else{
      // A negative return from QueryInterfaceORB means the interface is not available; the
      // document is then recorded with no elements, because error stays 0.
      if (rootO.QueryInterfaceORB("CATIV4HyperlinkORBInt",retour) >= 0)
      {
        /*
         * Call the method of  the interface interface CATIV4HyperlinkORBInt 
         * output : the matrix of Urls and listOfPathElements
         * the int is an error management
         * if 2 an error is detected.
         */
     
        urlStub = CATIV4HyperlinkORBHelper.narrow(retour.value);   
        if (urlStub==null) return false;
        error= urlStub.getListOfElements(tabPathElement,urls);               
        Trace.println("result of getListOfElements = " + error);
      }
    }
    } 
    catch(org.omg.CORBA.SystemException sysExc) 
    {
    Trace.println("System exception:" + sysExc.toString());
    CommonSupport.sendNonAckMessage(1,LinkLanguage.getMessagesString("Link_Connexion_Error"));
    return false;
    }
    catch(Exception exc) 
    {
    exc.printStackTrace();
    return false;
    }
  
  // A return of 2 from getListOfElements marks an error, and nothing is stored for the document.
  if (error==2) return false;   //Error detected
     
  //Operation on Element
  int sizeArray = (tabPathElement.value == null) ? 0 : tabPathElement.value.length;
  CATIAPathElementORB [] pathTab = tabPathElement.value;
  CATIAPathElementORB pathE = null;
  CatiaV5Model3DElement [] elements3D=null ;
  boolean isModel=false;  //is the node a DocumentV5Node
  //cast document node
  isModel = docNode instanceof CatiaV5DocumentNode;
  if (!isModel) return false;
  CatiaV5DocumentNode doc=(CatiaV5DocumentNode)docNode;

  elements3D=new CatiaV5Model3DElement[sizeArray];
  CatiaV5Model3DElement element=null ;
  // Null path entries leave a null slot in elements3D and add nothing to the per-element lists, so
  // element and URL indices stay aligned.
  for (int i=0;i<sizeArray;i++) 
     { 
     if (pathTab[i] != null) 
        { 
        pathE = pathTab[i];
        // The element's remote object is the father of the leaf in its path.
        pathE.initToLeafObject();  
        //get element
        CATBaseUnknownORBHolder root = new CATBaseUnknownORBHolder(null);      
        pathE.getNextFatherObject(root);

        element = new CatiaV5Model3DElement(doc.getModel(), root.value);
        element.setPathElement(pathE);
        listOfElementV5.addElement(element);
        listOfArrayOfUrl.addElement(CorbaServices.convertCorbaStringArrayToStringArray(urls.value[i])); 
        elements3D[i]=element;
        }  
      }      
                                      
    listOfDocumentNodes.addElement(docNode);
    listOfArrayOfElementV5.addElement(elements3D);
    return true;

  }
  
  /**
   *Get the Documents v5 Linked
   *@return the array of DocumentNode linked
   */
  public DocumentNode[] getListOfDocumentsV5Linked() {
    DocumentNode[] listOfRobustDocumentNodes = new DocumentNode[listOfDocumentNodes.size()];
    listOfDocumentNodes.copyInto(listOfRobustDocumentNodes);
    return listOfRobustDocumentNodes;
  }

   
  /**
   *Get the stored corbaElement3D structurre for a docNode v5  
   *@param docNode the docNode where we want get structure...
   *@return the array of corbaElement3D.
   */
  public CatiaV5Model3DElement[] getPickStructure(DocumentNode docNode) 
  {
    for (int i=0; i<listOfDocumentNodes.size(); i++) 
        {
        if (docNode == (DocumentNode)(listOfDocumentNodes.elementAt(i))) 
           { 
           return (CatiaV5Model3DElement[])listOfArrayOfElementV5.elementAt(i);
           }   
     }
    return null;
  }

  /**
   * Methodes getUrl<sup>*</sup> which handles CatiaV5DocumentNode, input a CatiaV5Model3DElement,output  an  array of string 
   * @param sceneNode    the CatiaV5Model3DElement sceneNode
   * 
   * @return String[] url   the array of url found , null if not found
   * @see com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DElement
   */

  public String[] getUrl(CatiaV5Model3DElement sceneNode) 
  {
  String[] urls=null ;
  int index = -1 ;
  int i=1;
  if(listOfElementV5.size()==0) return null; 
  // Slot 0 carries the queried node's path and slots 1 to n carry every stored element's path; the
  // stub's returned index is used directly as an index into listOfArrayOfUrl.
  CATIAPathElementORB[] listOfPathElement = new CATIAPathElementORB[listOfElementV5.size()+1];
  //the sceneNode is in the 3D tree(contents) 
  listOfPathElement[0] = sceneNode.getPathElement();
  for (i=1;i<=listOfElementV5.size();i++) 
     {
     CatiaV5Model3DElement n = (CatiaV5Model3DElement)listOfElementV5.elementAt(i-1);
     listOfPathElement[i] = n.getPathElement();
     }

     // urlStub is the stub from the last isDocumentV5Linked call, so lookups go through the most
     // recently checked document's interface.
     if (urlStub==null)  return null;
     index = urlStub.getListOfUrls(listOfPathElement);
     if (index>=0){

     //copy sub-array
     urls = new String[((String [])listOfArrayOfUrl.elementAt(index)).length];
         for (i=0; i<urls.length; i++) 
            {
            urls[i] = ((String [])listOfArrayOfUrl.elementAt(index))[i];
            }
        }
     return urls;
  }

  /**
   * Methodes getUrl<sup>*</sup> which handles CatiaV5DocumentNode, input a DocumentNode,output an array of String containing each distinct url found
    */
  public String[] getUrl(DocumentNode docNode) 
  {
  String[] urlsFound=null ;
  String[] urls=null ;
  String[] uniqueUrls=null ;
  String[] modelArrayUrls =null;
  CatiaV5Model3DElement[] tabElement =null;
  Vector pickVector = new Vector(0); 
  int i1=0;
  int e1=0;

  for (i1=0; i1<listOfDocumentNodes.size(); i1++) 
      {         
      if (docNode == (DocumentNode)listOfDocumentNodes.elementAt(i1)) //search docnode
         {
           tabElement =new CatiaV5Model3DElement[((CatiaV5Model3DElement[])listOfArrayOfElementV5.elementAt(i1)).length];   
            for (e1=0;e1<tabElement.length;e1++)
               {
               tabElement[e1] =((CatiaV5Model3DElement[])listOfArrayOfElementV5.elementAt(i1))[e1] ;   
               }
      
         }
      }
      if (tabElement == null || tabElement.length==0) return null ;               
      for (i1=0;i1<tabElement.length ;i1++)
      {
      int jend = 0;
      // Finds the element's position in the global element list by identity; that position is also
      // its index into listOfArrayOfUrl.
      while ((jend<listOfElementV5.size()) && (tabElement[i1] != (CatiaV5Model3DElement)listOfElementV5.elementAt(jend))) 
               {jend++;}   
      if (jend<listOfElementV5.size()) pickVector.addElement(listOfArrayOfUrl.elementAt(jend));    
      } 
    int numberOfUrlsFound = 0;
    //calculate des # elements
          for (i1=0;i1<pickVector.size();i1++)
          for (int k=0 ;k<((String[])pickVector.elementAt(i1)).length;k++) 
           {
           numberOfUrlsFound++;
           }
      // Only null slots, or no URL at all: nothing to list.
      if (numberOfUrlsFound == 0) return null;
                                    
      urlsFound =new String[numberOfUrlsFound];   
         int l=0;
          for (i1=0;i1<pickVector.size();i1++)
             for (int c=0 ;c<((String[])pickVector.elementAt(i1)).length;c++) 
                 {
                 urlsFound[l] =((String[])pickVector.elementAt(i1))[c];
                 l++;
                 }
 
  pickVector.removeAllElements();
  // Keeps each URL only the first time it appears; for example, a, b, a, c gives b and c here, and
  // a is placed at slot 0 below.
  for(int b=1;b<urlsFound.length;b++)
         {//s arretep a la position b
         boolean test=false;
         for(int o=b-1;o>=0;o--) if(urlsFound[b].compareTo(urlsFound[o])==0) test=true;
          if(test==false) pickVector.addElement(urlsFound[b]);
        } 
   
      // One extra slot is reserved for urlsFound[0], which is always unique because nothing comes
      // before it.
      urls =new String[pickVector.size()+1];// ajout de place pour la premiere url en [0]      
               
      urls[0]=urlsFound[0];        
      if (pickVector.isEmpty())   
            return  urls;   
        else 
              {
              for (int y=1;y<=pickVector.size();y++)   
                  {
                  urls[y]=(String)pickVector.elementAt(y-1) ;
                  }  
                return urls; 
              }   
    }      
}//end of class
