/*
 * Keeps a change log of product-structure link operations (create, cut, move, replace) and EBOM
 * feature edits inside a given document. The constructor builds two applicative containers whose
 * names end in the identifier. One holds the PDM log entries and the startups that define entries
 * and headers; the other holds the link, EBOM and document instances the entries point to. Link
 * methods instantiate a feature from the link startup, set its parameters, then pass it to
 * addLinkInLog, which picks the matching CATPDMLog call. Query methods list either container's
 * members and filter by result error code, and the whole log can be saved as an XML byte stream.
 */
package com.lanvebex.vpm.log;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATIPDMLogContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.CATDocumentModule.DocPersistencySelector;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAttributeAlreadyDefinedException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.PDMLog.CATIPDMLog;
import com.lanvebex.PDMLog.CATIPDMObject;
import com.lanvebex.PDMLog.CATPDMLog;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.CATResult;
import com.lanvebex.vpm.infra.EBOMFeature;
import com.lanvebex.vpm.infra.IPDMLogObject;
import com.lanvebex.vpm.infra.VPMLink;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * One instance owns one pair of containers in doc_log, so all its methods read and write the same
 * log.
 */
public class VpmLog
{
  /**
   * Shared by all instances; container dumps in the query methods happen only while this trace is
   * active.
   */
  private static Trace trace = Trace.getInstance("VpmLog");
  
  /**
   * Created with type "CATSpecContainer" and cast to CATSpecContainer wherever findFeature, dump
   * or remove is needed.
   */
  private CATIContainer objectsLog;
  private CATIContainer startupLog; // Container startup PDM Log
  /**
   * Assigned last in initializeContainer, after both containers and their startups exist; every
   * link method checks it for null and returns null in that case.
   */
  private CATIPDMLog Log = null;
  private CATISpecObject startup_linkFeature; // Startup LINK BE
  private CATISpecObject startup_EBOMFeature; // Startup EBOMFeature BE
  private CATISpecObject startup_vpmDoc; // Startup VPMDoc BE

  /**
   * Operation codes for addLinkInLog, whose switch has cases for create, delete, replace and move;
   * a code with no case, such as VpmLogModify, logs nothing.
   */
  private static final int VpmLogCreate = 1;
  private static final int VpmLogDelete = 2;
  private static final int VpmLogModify = 3;
  private static final int VpmLogReplace = 4;
  private static final int VpmLogMove = 5;
  
  private CATDocument doc_log;
  /**
   * Used as a suffix for both container names, so logs built with different identifiers in the
   * same document get separate containers.
   */
  private String identifier;
  public String getIdentifier()
  {
    return identifier;
  }
  
  /**
   * 
   * Constructeur du journal.
   * Initialisation des feature.
   *
   */
  public VpmLog(String identifier, CATDocument doc_log)
  {
    // Both fields must be set before initializeContainer, which builds the container names from
    // identifier and creates them in doc_log.
    this.identifier = identifier;
    this.doc_log = doc_log;
    initializeContainer();
  }
  
  /**
   * Order matters: each startup set is created only after its container exists, and CATPDMLog is
   * built last on the PDM log container.
   */
  private final void initializeContainer()
  {
    // startUpContainer
    startupLog = doc_log.createApplicativeContainer("PDMLog_"+this.identifier, "CATPDMLogContainer");
    // init startUpContainer
    initializeStartUp();
    // objetsLogContainer
    objectsLog = doc_log.createApplicativeContainer("objectsLog_"+this.identifier,"CATSpecContainer");
    initializeLogObjects();
    
    // The cast holds because the container was created with type "CATPDMLogContainer" above.
    Log = new CATPDMLog((CATIPDMLogContainer)startupLog);
    Log.setWorkingMode(true);
  }
  
  private void initializeStartUp()
  {
    // PDMLogObject startup
    try
    {
      // The PDMLogObject startup defines the attributes of every log entry, and SUobj is then
      // reused for the PDMLogHeader startup in the same container.
      CATISpecObject SUobj = CATSpecObject.createStartUp("PDMLogObject", "PDMLogObject", startupLog,null);
      ((CATSpecObject)SUobj).addAttribute("CATIAUuid", (byte)23, (byte)0, (byte)4, (byte)16);
      ((CATSpecObject)SUobj).addAttribute("PDMUuid", (byte)10, (byte)64, (byte)4, (byte)16);
      ((CATSpecObject)SUobj).addAttribute("PDMType", (byte)18, (byte)0, (byte)4, (byte)16);
      ((CATSpecObject)SUobj).addAttribute("Status", (byte)28, (byte)0, (byte)4, (byte)16);
      ((CATSpecObject)SUobj).addAttribute("UserAttributes", (byte)18, (byte)64, (byte)4, (byte)16);
      // PDMLogHeader startup
      SUobj = CATSpecObject.createStartUp("PDMLogHeader", "PDMLogHeader", startupLog,null);
      ((CATSpecObject)SUobj).addAttribute("Env", (byte)18, (byte)0, (byte)4, (byte)16);
      ((CATSpecObject)SUobj).addAttribute("serverName", (byte)18, (byte)0, (byte)4, (byte)16);
      ((CATSpecObject)SUobj).addAttribute("Context", (byte)10, (byte)64, (byte)4, (byte)16);
      ((CATSpecObject)SUobj).addAttribute("DocPDMUuid", (byte)10, (byte)64, (byte)4, (byte)16);
      ((CATSpecObject)SUobj).addAttribute("InfoNames", (byte)18, (byte)64, (byte)4, (byte)16);
      ((CATSpecObject)SUobj).addAttribute("InfoValues", (byte)18, (byte)64, (byte)4, (byte)16);
    }
    catch (CATSpecAttributeAlreadyDefinedException e)
    {
      // Exceptions are printed and swallowed, so the constructor still completes; any attributes
      // or startups after the one that failed are not defined.
      e.printStackTrace();
    }
    catch (CATSpecBadTypeException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * The three startups are kept in fields because the feature-creation methods instantiate from
   * them later.
   */
  private void initializeLogObjects()
  {
    try
    {
      //initialize LINK.SU
      startup_linkFeature = CATSpecObject.createStartUp("LINK.SU","VPMLink",objectsLog,null);
      ((CATSpecObject)startup_linkFeature).addAttribute("_alias", (byte)18, (byte)0, (byte)4, (byte)16);
      ((CATSpecObject)startup_linkFeature).addAttribute("_fatherUUID", (byte)18, (byte)0, (byte)4, (byte)16);
      ((CATSpecObject)startup_linkFeature).addAttribute("_childUUID", (byte)18, (byte)0, (byte)4, (byte)16);
      ((CATSpecObject)startup_linkFeature).addAttribute("_newChildUUID", (byte)18, (byte)0, (byte)4, (byte)16);
      ((CATSpecObject)startup_linkFeature).addAttribute("_matrix", (byte)18, (byte)64, (byte)4, (byte)16);
      
      //initialize EBOMFeature Object
      startup_EBOMFeature = CATSpecObject.createStartUp("EBOMFEATURE.SU","EBOMFeature",objectsLog,null);
      ((CATSpecObject)startup_EBOMFeature).addAttribute("_alias", (byte)18, (byte)0, (byte)4, (byte)16);
      ((CATSpecObject)startup_EBOMFeature).addAttribute("documentName", (byte)18, (byte)0, (byte)4, (byte)16);
      ((CATSpecObject)startup_EBOMFeature).addAttribute("applicationType", (byte)18, (byte)0, (byte)4, (byte)16);
      ((CATSpecObject)startup_EBOMFeature).addAttribute("applicationName", (byte)18, (byte)0, (byte)4, (byte)16);
      ((CATSpecObject)startup_EBOMFeature).addAttribute("_XMLFeatureData", (byte)18, (byte)0, (byte)4, (byte)16);
      
      //initialize VPMDOC Object
      startup_vpmDoc = CATSpecObject.createStartUp("VPMDOC.SU","VPMDoc",objectsLog,null);
      ((CATSpecObject)startup_vpmDoc).addAttribute("documentName", (byte)18, (byte)0, (byte)4, (byte)16);
      ((CATSpecObject)startup_vpmDoc).addAttribute("_documentUUID", (byte)18, (byte)0, (byte)4, (byte)16);
      ((CATSpecObject)startup_vpmDoc).addAttribute("_documentPath", (byte)18, (byte)0, (byte)4, (byte)16);
    }
    catch (CATSpecAttributeAlreadyDefinedException e)
    {
      // Same swallowing as initializeStartUp; a failure leaves every startup field assigned after
      // the failing step null.
      e.printStackTrace();
    }
    catch (CATSpecBadTypeException e1)
    {
      e1.printStackTrace();
    }
  }
  /****************************************************
   * Remove an object from the PDM_LOG.               *
   *                                                  *
   ***************************************************/
  public void removeObjectInLog(String uuid)
  {
    // The uuid is looked up in the PDM log container only; an unknown uuid finds nothing and the
    // method does nothing.
    CATISpecObject pdmLogObj = ((CATSpecContainer)startupLog).findFeature(uuid);
    if(null!=pdmLogObj)
    {
      // The pointed object in objectsLog is read before the entry is removed, then both are
      // removed, the entry first; an entry with no pointed object is removed alone.
      CATISpecObject logObj = ((IPDMLogObject)pdmLogObj).getPointedObject();
      pdmLogObj.remove();
      if( null!=logObj)
        logObj.remove();
    }
  }
  /****************************************************
   * Get the PDMLogObject at uuid index               *
   *                                                  *
   ***************************************************/
  public IPDMLogObject getPDMLogObjects(String uuid)
  {
    // Yields null when nothing matches the uuid; a match that is not an IPDMLogObject throws
    // ClassCastException.
    return (IPDMLogObject)((CATSpecContainer) startupLog).findFeature(uuid);
  }
  /****************************************************
   * Get the Link at uuid index               *
   *                                                  *
   ***************************************************/
  public VPMLink getLink(String uuid)
  {
    // Searches objectsLog only, so a uuid of a PDM log entry is not found here; a match that is
    // not a VPMLink throws ClassCastException.
    return (VPMLink)((CATSpecContainer)objectsLog).findFeature(uuid);
  }
  /****************************************************
   * Get all PDMLogObject contained In the Log.       *
   * It does not include any of ObjectLog(ebom,vpmdoc)*
   ***************************************************/
  public IPDMLogObject[] getAllPDMLogObjects()
  {
    IPDMLogObject[] pdmLogArray = null;
    // The dump is only for tracing and is skipped when the trace is inactive.
    if(trace.getActive())((CATSpecContainer)startupLog).dump();
    Object[] obplist = ((CATSpecContainer)startupLog).listMembers();
    int size = 0;
    // A null member list gives size 0, so the result is an empty array rather than null.
    if(null!=obplist)size=obplist.length;
    trace.println("objectsLog.listMembers() size= "+size);
    pdmLogArray = new IPDMLogObject[size];
    for(int i=0;i<size;i++)
    {
      // Every member is cast, so a member of the PDM log container that is not an IPDMLogObject
      // throws ClassCastException.
      pdmLogArray[i] = (IPDMLogObject)obplist[i];
    }
    return pdmLogArray;
  }
  /****************************************************
   * Get all objects contained in the objects log.    *
   ***************************************************/
  public ObjectLogIF[] getAllObjectsInLog()
  {
    ObjectLogIF[] objLogArray = null;
    if(trace.getActive())((CATSpecContainer)objectsLog).dump();
    // Lists through the CATIContainer interface; as above, a null list yields an empty array and
    // each member is cast to ObjectLogIF.
    Object[] obplist = objectsLog.listMembers();
    int size = 0;
    if(null!=obplist)size=obplist.length;
    trace.println("objectsLog.listMembers() size= "+size);
    objLogArray = new ObjectLogIF[size];
    for(int i=0;i<size;i++)
    {
      objLogArray[i] = (ObjectLogIF)obplist[i];
    }
    return objLogArray;
  }
  /****************************************************
   * Get the list of KO objects contained in log.     *
   *                                                  *
   ***************************************************/
  public ObjectLogIF[] getListOfKOObjects()
  {
    return getListOfObjects(0);
  }
  /****************************************************
   * Get the list of OK objects contained in log.     *
   *                                                  *
   ***************************************************/
  public ObjectLogIF[] getListOfOKObjects()
  {
    return getListOfObjects(1);
  }
  /****************************************************
  * Get the list of KO or OK objects contained in log.*
  *                                                  *
  ***************************************************/
 private final ObjectLogIF[] getListOfObjects(int status)
 {
  // Status 0 selects members whose result error is non-zero and status 1 those whose error is 0;
  // any other status matches nothing. For example, members with errors 0, 5, 0 give two objects
  // for status 1 and one for status 0.
  if(trace.getActive())((CATSpecContainer)objectsLog).dump();
  Object[] objList = objectsLog.listMembers();
  int size = (null==objList)?0:objList.length;
  trace.println("objectsLog.listMembers() size="+size+" status="+status);
  Vector koVect = null;
  for(int i=0;i<size;i++)
  {
    // Members that are not ObjectLogIF, or whose result is null, are skipped in both modes.
    if(objList[i] instanceof ObjectLogIF)
    {
      CATResult res = ((ObjectLogIF)objList[i]).getResult();
      if(null!=res)
      {
        if(status==0&&res.getError()!=0)
        {
          // The vector is created only at the first match, which is how a search with no matches
          // ends with a null result instead of an empty array.
          if(koVect==null)koVect = new Vector(2);
          koVect.addElement(objList[i]);
        }
        else if(status==1&&res.getError()==0)
        {
          if(koVect==null)koVect = new Vector(2);
          koVect.addElement(objList[i]);
        }
      }
    }
  }
  // Matches are copied into the typed array in container order; null is returned when koVect was
  // never created.
  ObjectLogIF[] objInError = null;
  if(koVect!=null)
  {
    size = koVect.size();
    objInError = new ObjectLogIF[size];
    for(int i=0;i<size;i++)
    {
      objInError[i] = (ObjectLogIF)koVect.elementAt(i);
    }
  }
  return objInError;
}
  /****************************************************
   * Get the list of objects contained in log.        *
   *                                                  *
   ***************************************************/
  public VPMLink[] getListOfKOLinks()
  {
    // Returns links whose result error is non-zero, or null when there are none.
    return getListOfLinks(0);
  }
  /****************************************************
   * Get the list of objects contained in log.        *
   *                                                  *
   ***************************************************/
  public VPMLink[] getListOfOKLinks()
  {
    // Returns links whose result error is 0, or null when there are none.
    return getListOfLinks(1);
  }
  /****************************************************
  * Get the list of objects contained in log.         *
  *                                                  *
  ***************************************************/
 private final VPMLink[] getListOfLinks(int status)
 {
  // Same filtering as getListOfObjects, but it keeps only VPMLink members and prints the size to
  // standard output instead of the trace.
  if(trace.getActive())((CATSpecContainer)objectsLog).dump();
  Object[] objList = objectsLog.listMembers();
  int size = (null==objList)?0:objList.length;
  System.out.println("OK objectsLog.listMembers() size"+size);
  Vector vect = null;
  for(int i=0;i<size;i++)
  {
    if(objList[i] instanceof VPMLink)
    {
      CATResult res = ((VPMLink)objList[i]).getResult();
      if(null!=res)
      {
        if(status==0&&res.getError()!=0)
        {
          if(vect==null)vect = new Vector(2);
          vect.addElement(objList[i]);
        }
        else if(status==1&&res.getError()==0)
        {
          if(vect==null)vect = new Vector(2);
          vect.addElement(objList[i]);
        }
      }
    }
  }
  // Null when no link matched, just as getListOfObjects returns null when nothing matched.
  VPMLink[] links = null;
  if(vect!=null)
  {
    size = vect.size();
    links = new VPMLink[size];
    for(int i=0;i<size;i++)
    {
      links[i] = (VPMLink)vect.elementAt(i);
    }
  }
  return links;
}
  /****************************************************
   * Flush the log content.                           *
   *                                                  *
   ***************************************************/
  public void flushLog()
  {
    // Removes both containers from the document; the fields still refer to them afterwards.
    if(startupLog!=null)((CATSpecContainer)startupLog).remove();
    if(objectsLog!=null)((CATSpecContainer)objectsLog).remove();
  }
  /****************************************************
   * Get the CATIContainers.                          *
   *                                                  *
   ***************************************************/
  public CATIContainer[] getContainers()
  {
    // Index 0 is the PDM log container and index 1 the objects container, the same order
    // getXMLStream2 saves.
    CATIContainer[] containerTab = new CATIContainer[2];
    containerTab[0] = startupLog;
    containerTab[1] = objectsLog;
    return containerTab;
  }
  /****************************************************
  * Get the VPMLog content as XML stream.             *
  ***************************************************/
  public byte[] getXMLStream2()
  {
    // The selector limits the save to the two containers of this log rather than the whole
    // document.
    DocPersistencySelector selector = new DocPersistencySelector(doc_log);
    CATIContainer[] containerTab = new CATIContainer[2];
    containerTab[0]= startupLog;
    containerTab[1]= objectsLog;
    selector.setContainer(containerTab);
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // Written to an in-memory stream through the named XML handler, so the whole log is held in
    // memory as bytes.
    doc_log.save(os,"CATSpecXMLOutputStreamHandler",selector,false);
    return os.toByteArray();
  }
  public String getXMLStream()
  {
    // The bytes are decoded with the platform default charset by this String constructor.
    return (new String(getXMLStream2()));
  }
  /************************************************************************************************/
  /*                  Feature creation methods                                                    */
  /************************************************************************************************/
  public EBOMFeature getEBOMFeature()
  {
    // Each call instantiates a new EBOMFeature named "_EBOMFeature" in objectsLog; it is logged
    // only when passed to addEBOMEltInLog.
    return (EBOMFeature)startup_EBOMFeature.instanciate("_EBOMFeature", objectsLog);
  }
  public void addEBOMEltInLog(String operation, EBOMFeature ebomElt)
  {
    // Operation names are matched exactly and are case-sensitive; any other string logs nothing,
    // and a null operation throws NullPointerException.
    if(operation.equals("Create"))
    {
      Log.logObjectCreation(ebomElt);
    }
    else if(operation.equals("Modify"))
    {
      Log.logObjectModification(ebomElt, (byte)0, null);
    }
    else if(operation.equals("Delete"))
    {
      Log.logObjectDeletion(ebomElt);
    }
  }
  public VPMLink moveLink(String fatherUUID, String childUUID, String[] transformation)
  {
    // Only the child UUID is traced for a move.
    trace.println("move link between "+childUUID);
    if(null==Log)
    {
      System.out.println("log is null");
      return null;
    }
    // The link instance is created in objectsLog before logging, so the log entry has a feature to
    // refer to.
    VPMLink ret = (VPMLink)startup_linkFeature.instanciate("_moveLink", objectsLog);
    ret.setParameters(fatherUUID, childUUID);
    ret.setMatrix(transformation);
    // The second argument is null for every operation except replace.
    addLinkInLog(ret,null,VpmLogMove);
    return ret;
  }
  public VPMLink createLink(String fatherUUID, String childUUID, String[] transformation)
  {
    trace.println("create link between "+fatherUUID+" and "+childUUID);
    if(null==Log)
    {
      System.out.println("log is null");
      return null;
    }
    // Same pattern as moveLink, but the instance is named "_createLink" and logged as a creation.
    VPMLink ret = (VPMLink)startup_linkFeature.instanciate("_createLink", objectsLog);
    ret.setParameters(fatherUUID, childUUID);
    ret.setMatrix(transformation);
    addLinkInLog(ret,null,VpmLogCreate);
    return ret;
  }
  /**
   * Wraps the three-argument form with no matrix and returns only the new link's UUID.
   */
  public String createLink(String fatherUUID, String childUUID)
  {
    return createLink(fatherUUID,childUUID,null).getUUID();
  }
  /**
   * Logs a cut link as a deletion and returns the VPMLink itself, where cutLink returns only its
   * UUID.
   */
  public VPMLink removeLink(String fatherUUID, String childUUID)
  {
    trace.println("cut link between "+fatherUUID+" and "+childUUID);
    if(null==Log)
    {
      System.out.println("log is null");
      return null;
    }
    VPMLink ret = (VPMLink)startup_linkFeature.instanciate("_cutLink", objectsLog);
    ret.setParameters(fatherUUID, childUUID);
    addLinkInLog(ret,null,VpmLogDelete);
    return ret;
  }
  /**
   * Same steps as removeLink, returning the UUID of the "_cutLink" instance.
   */
  public String cutLink(String fatherUUID, String childUUID)
  {
    trace.println("cut link between "+fatherUUID+" and "+childUUID);
    if(null==Log)
    {
      System.out.println("log is null");
      return null;
    }
    VPMLink ret = (VPMLink)startup_linkFeature.instanciate("_cutLink", objectsLog);
    ret.setParameters(fatherUUID, childUUID);
    addLinkInLog(ret,null,VpmLogDelete);
    return ret.getUUID();
  }
  
  /**
   * Maps an operation code to the matching CATPDMLog call; feat2 is used only by the replace case.
   */
  protected void addLinkInLog(CATISpecObject feat1, CATISpecObject feat2, int operation)
  {
    switch(operation)
    {
      case VpmLogCreate:
        Log.logObjectCreation(feat1);
        break;
      case VpmLogDelete:
        Log.logObjectDeletion(feat1);
        break;      
      case VpmLogReplace:
        // feat1 must also be a CATIPDMObject; the replacing link is passed as the second argument.
        Log.logObjectReplace((CATIPDMObject)feat1, feat2);
        break;
      case VpmLogMove:
        Log.logObjectMove(feat1);
        break;
    }
  }
  /****************************************************
  * Log a link replacement.                          *
  *                                                  *
  ***************************************************/
 public String replace(String fatherUUID, String childUUID, String newChildUUID)
 {
   // Two link instances are built, one for the old father-child pair and one for the new child,
   // and the old link is logged as replaced by the new one. No matrix is set here, and the new
   // link's UUID is returned.
   trace.println("replace "+childUUID+" by "+newChildUUID+" on "+fatherUUID);
   if(null==Log)
   {
     System.out.println("log is null");
     return null;
   }
   VPMLink oldLink = (VPMLink)startup_linkFeature.instanciate("_replaceLink", objectsLog);
   oldLink.setParameters(fatherUUID, childUUID);
   VPMLink newLink = (VPMLink)startup_linkFeature.instanciate("_replaceByLink", objectsLog);
   newLink.setParameters(fatherUUID, newChildUUID);
   addLinkInLog(oldLink, newLink,VpmLogReplace);
   return newLink.getUUID();
 }
/****************************************************
 * Log a link replacement.                          *
 *                                                  *
 ***************************************************/
public String replace(String fatherUUID, String childUUID, String newChildUUID, String[] matrix)
{
  // Same as the three-argument replace, except that the matrix is set on the new link only.
  trace.println("replace "+childUUID+" by "+newChildUUID+" on "+fatherUUID);
  if(null==Log)
  {
    System.out.println("log is null");
    return null;
  }
  VPMLink oldLink = (VPMLink)startup_linkFeature.instanciate("_replaceLink", objectsLog);
  oldLink.setParameters(fatherUUID, childUUID);
  VPMLink newLink = (VPMLink)startup_linkFeature.instanciate("_replaceByLink", objectsLog);
  newLink.setParameters(fatherUUID, newChildUUID);
  newLink.setMatrix(matrix);
  addLinkInLog(oldLink, newLink,VpmLogReplace);
  return newLink.getUUID();
}
/**
 * Same logging as the four-argument replace, but returns both links: index 0 is the old link and
 * index 1 the new one.
 */
public VPMLink[] replaceLink(String fatherUUID, String childUUID, String newChildUUID, String[] matrix)
{
  trace.println("replace "+childUUID+" by "+newChildUUID+" on "+fatherUUID);
  if(null==Log)
  {
    System.out.println("log is null");
    return null;
  }
  VPMLink oldLink = (VPMLink)startup_linkFeature.instanciate("_replaceLink", objectsLog);
  oldLink.setParameters(fatherUUID, childUUID);
  VPMLink newLink = (VPMLink)startup_linkFeature.instanciate("_replaceByLink", objectsLog);
  newLink.setParameters(fatherUUID, newChildUUID);
  newLink.setMatrix(matrix);
  addLinkInLog(oldLink, newLink,VpmLogReplace);
  return new VPMLink[]{oldLink,newLink};
}
}
