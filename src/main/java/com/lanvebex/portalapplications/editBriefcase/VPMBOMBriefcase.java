/*
 * Presents a BOM briefcase XML file as a browsable tree of PELeaf and PENode elements for a
 * BriefcaseDriver. setPath must come first; isValid, getName and getTypes delegate to
 * VPMBOMBcUtil, while open runs one SAX parse with this object as handler. During that parse the
 * current* fields and in* flags act as a cursor: each CATPDMObject instance becomes an element
 * through buildPELeaf, its _Links targets are stored per instance, and each _Clink_ instance maps
 * a link uuid to a child key. openNode later joins these tables by "packUuid#instanceUuid" keys to
 * give out children lazily, caching them on the node.
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.xmlparser.xmlutils.SAXReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

//======================================================================================
//
// VPMBOMBriefcase class implementing BriefcaseIF
//
//======================================================================================

public class VPMBOMBriefcase implements BriefcaseIF, DocumentHandler {
  private static Trace trace = Trace.getInstance("Briefcase");

  // Briefcase type names
  private static String                         str_bom_name         = "VPMBCBOM";
  private static String                         str_bom_alias        = BriefcaseLanguage.getWidgetsString("bom_bc");
  
  /**
   * Runs the lighter name and type scans without building any tree.
   */
  private VPMBOMBcUtil  briefcaseUtil             = null;
  
  /**
   * Taken from the archetype in open before parsing, because buildPELeaf asks it for each
   * element's type.
   */
  private BriefcaseDriver                       driver               = null;
  
  /**
   * True until the first CATPDMObject instance closes; that instance becomes rootProduct and is
   * not put in nodeUuidToPELeaf.
   */
  private boolean                     getRoot          = true;
  private PELeaf                      rootProduct      = null;
  /**
   * Cached by getName after the first successful name check.
   */
  private String                      bcInternalName   = null;
  
  private String                      bcFilePath       ="";
  /**
   * The briefcase path minus its last four characters, plus a separator; attachDoc searches this
   * folder for document files.
   */
  private String                      bcDir            ="";
  private boolean                     open             = false;
  
  private SAXReader                    saxReader = null;
  private File                         inputFile = null;
  
  /**
   * Parser cursor for the pack and instance being read; openNode also borrows the uuid fields and
   * sets them back to null.
   */
  private String                      currentPackUuid     = null;
  private String                      currentPackName     = null;
  private String                      currentInstanceUuid = null;
  private String                      currentInstanceName = null;
  /**
   * Parallel lists for the current instance: the Name of each untyped attribute and the Value read
   * inside it, matched by index.
   */
  private Vector                      keywords         = null;
  private Vector                      values           = null;
  /**
   * TargetRefs of the _Links attribute being read, each with its first character dropped.
   */
  private Vector                      linkTargetRefs   = null;  
  /**
   * Keys are "packUuid#instanceUuid"; each value is the element built for that instance.
   */
  private Hashtable                   nodeUuidToPELeaf           = null;  
  /**
   * Same keys; each value is the link-target vector from that instance's _Links attribute.
   */
  private Hashtable nodeUuidToLinkTargetRefs   = null;
  /**
   * Maps a _Clink_ instance uuid to the normalised TargetRef of its Child attribute, which has the
   * same key form as nodeUuidToPELeaf.
   */
  private Hashtable linkUuidToNodeUuid   = null;
  
  public VPMBOMBriefcase() {    
    briefcaseUtil             = new VPMBOMBcUtil();
  }
 
  //-------------------------------------------------------------------------
  // BriefcaseIF implementation
  //-------------------------------------------------------------------------  
  public String  getTypeName() {
    return str_bom_name;
  }
  
  public String  getTypeAlias() {
    return str_bom_alias;
  }
  
  /**
   * Runs the name check on the file at bcFilePath and appends the briefcase name to bcName_ on
   * success.
   */
  public boolean isValid(StringBuffer bcName_) { 
    // to verify basically that we have good bcBriefcase
        trace.println( "bcFilePath = " + bcFilePath );
    File file = BrowserServices.get().getFile(bcFilePath); 
    trace.println("fileSize = "+file.length() );
    return briefcaseUtil.testBriefcase(file, bcName_);
  }  

  /**
   * Gives each parse fresh tables and a reader wired to this handler. For example, the path
   * "/bc/brief.xml" gives bcDir "/bc/brief" followed by File.separator.
   */
  private boolean init() {    
    linkTargetRefs    = new Vector();
    keywords       = new Vector();
    values         = new Vector();
    nodeUuidToPELeaf         = new Hashtable();       
    nodeUuidToLinkTargetRefs = new Hashtable();
    linkUuidToNodeUuid = new Hashtable();
    
    saxReader = new SAXReader();        
    saxReader.setDocumentHandler(this);
    
    bcDir = bcFilePath.substring(0,(bcFilePath.length()-4));
    bcDir = bcDir + File.separator;
    trace.println("bcDir = "+bcDir);
    
    return true;
  }  
  
  public boolean isOpen() {
    return open;
  }  

  public void setPath(String bcPath_) {
    bcFilePath = bcPath_;
  }
  
  /**
   * A failed check returns null and leaves the cache empty, so the next call checks the file
   * again.
   */
  public String getName() { 
    if(bcInternalName != null) return bcInternalName;    
    
        // to verify basically that we have good bcBriefcase
    File file = BrowserServices.get().getFile(bcFilePath);
    StringBuffer bcName = new StringBuffer();
    if(!briefcaseUtil.testBriefcase(file, bcName)) return null;
    bcInternalName = bcName.toString();
    return bcInternalName;
  }
  
  public String getPath() { 
    return bcFilePath;
  }
  
  public boolean isModified() { 
    return false;
  }
  
  public boolean commit() {   
    return false;
  } 
  
  public elementPath[] getContextualMenu(PELeaf [] elements_) {    
    return null;
  }

  public boolean actionSelected(String[] actionNames_, PELeaf[] bcElement_) {    
    return false;
  }
  
  public boolean getTypes(Vector types_) {
    trace.println("bcFilePath = "+bcFilePath );
    File file = BrowserServices.get().getFile(bcFilePath);
    trace.println("fileSize = "+file.length());
    return briefcaseUtil.getTypes(file, types_);
  }
  
  /**
   * The first call parses the whole file and returns the root product alone, or an empty array
   * when the parse fails or no root was built. Later calls return the cached root without parsing.
   * open is set before parsing, so a failed parse is not retried until close.
   */
  public PELeaf[] open(PENode archetype_) {
    if(driver == null) driver = (BriefcaseDriver)archetype_.getFrom();

    PENode declaration = null;

    if(open) {
      PELeaf [] child_elements_ = new PELeaf[1];
      child_elements_[0] = rootProduct;
      return child_elements_;
    } else {
      open = true;

      PELeaf [] result;
      if(!init()) result = new PELeaf[0];
      else {
        // first parse of the xml file 
        boolean parseOK = true;
        try  {
            BrowserServices localFileBrowserServices = BrowserServices.get();
            trace.println( "bcFilePath = "+bcFilePath );
            File inputFile = localFileBrowserServices.getFile(bcFilePath);
            trace.println("fileSize = "+inputFile.length() );
            FileInputStream ins = localFileBrowserServices.newFileInputStream(inputFile);
            
            try {
              saxReader.parse(ins);
            } catch (SAXException e) {
              e.printStackTrace();
              parseOK = false;
            }
            
        ins.close();
        } catch (IOException ie) {
            ie.printStackTrace();
            parseOK = false;
        } 
        
        // rootProduct is null if the first CATPDMObject instance had no ".$COID" keyword.
        if(parseOK && rootProduct != null) {
          result = new PELeaf [1];
          result[0] = rootProduct;
        } else result = new PELeaf[0];
      }
      
      return result;
    }
  }  
     
  /**
   * Returns the children already cached on the node, or builds them from the packUuid and
   * instanceUuid properties that buildPELeaf stored on it. Each entry of the link vector is a link
   * uuid, mapped first to a node key and then to a built element.
   */
  public PELeaf[] openNode(PENode node_) {
    trace.println("openNode(PENode node) = "+node_);
    if(node_.getChildren() != null) return node_.getChildren();
            
    PELeaf [] result = null;           
    currentPackUuid     = (String)node_.getSystemProperty("packUuid");
    currentInstanceUuid = (String)node_.getSystemProperty("instanceUuid");
    trace.println("currentPackUuid = "+currentPackUuid);
    trace.println("currentInstanceUuid = "+currentInstanceUuid);
        
    Vector linkChildren = (Vector)nodeUuidToLinkTargetRefs.get(currentPackUuid+"#"+currentInstanceUuid);
    trace.println("linkChildren = "+linkChildren);
    if(linkChildren  != null) {
      trace.println("linkChildren.size() = "+linkChildren.size());
      Vector parts    = null;
      Vector catia    = null;
      Vector docs     = null;
      Vector features = null;      
      
    // Counts links whose target resolves to no element, so that the result array can shrink to
    // fit.
    int missing = 0;
    for(int i=0; i<linkChildren.size(); i++) { 
      String linkUuid = (String)linkChildren.elementAt(i);
      trace.println("linkUuid = "+linkUuid);
      String nodeUuid = (String)linkUuidToNodeUuid.get(linkUuid);
      trace.println("nodeUuid = "+nodeUuid);
      // A link whose instance built no element (no COID keyword) is skipped.
      PELeaf elem = (PELeaf)nodeUuidToPELeaf.get(nodeUuid);
      if(elem == null) { missing++; continue; }
      
      // Children are grouped as PART, then CATIA, then DOC, then FEAT, and each group keeps link
      // order.
      if(elem.getType().getName().startsWith("PART")) {
        if(parts == null) parts = new Vector();
        parts.addElement(elem);        
      } else if(elem.getType().getName().startsWith("CATIA")) {
        if(catia == null) catia = new Vector();
        catia.addElement(elem);                
      } else if(elem.getType().getName().startsWith("DOC")) {
        if(docs == null) docs = new Vector();
        docs.addElement(elem);                        
      } else if(elem.getType().getName().startsWith("FEAT")) {
        if(features == null) features = new Vector();
        features.addElement(elem);        
      } 
    }
      
    int cpt = 0;
    // For example, five links with one unresolved give an array of four.
    result = new PELeaf [linkChildren.size() - missing];
    
    if(parts != null) {
      for(int i=0; i<parts.size(); i++)
        result[cpt++] = (PELeaf)parts.elementAt(i);
      }
      
      if(catia != null) {
        for(int i=0; i<catia.size(); i++)
          result[cpt++] = (PELeaf)catia.elementAt(i);
      }
        
      if(docs != null) {
        for(int i=0; i<docs.size(); i++)
          result[cpt++] = (PELeaf)docs.elementAt(i);
      }
          
      if(features != null) {
        for(int i=0; i<features.size(); i++)
          result[cpt++] = (PELeaf)features.elementAt(i);
      }
    } else
      result = new PELeaf[0];
            
    currentPackUuid     = null;
    currentInstanceUuid = null;
    // Caching on the node means the tables are read only once for each node.
    node_.setChildren(result);
    return result;  
  }   

  /**
   * Turns the collected keywords and values of the closing instance into an element, or returns
   * null when no keyword contains ".$COID" after its first character. The type is the text before
   * ".$COID", so "CATIA_MODEL.$COID" gives "CATIA_MODEL". FEAT types become plain leaves; all
   * others become PENode so they can be opened.
   */
  private PELeaf buildPELeaf() {
    PELeaf elem = null;
    
    int cpt = 0;
    for(; cpt<keywords.size(); cpt++) {
      String feat = (String)keywords.elementAt(cpt);
      int pos = feat.indexOf(".$COID");
      
      if(pos > 0) {
        String type = feat.substring(0,pos).trim(); 
        trace.println("type = "+type);
        defaultUuidImpl uuid = new defaultUuidImpl(bcFilePath);
        
        if(type.startsWith("FEAT"))
          elem = new PELeaf(uuid, driver.getTypeFor(this,type));
        else
          elem = new PENode(uuid, driver.getTypeFor(this,type), null);
          
        elem.setName(currentInstanceName);
        
        trace.println("currentPackUuid = "+currentPackUuid);
        trace.println("currentInstanceUuid = "+currentInstanceUuid);
        // openNode reads these two properties back to find the element's links.
        elem.putSystemProperty("packUuid", currentPackUuid);                           
        elem.putSystemProperty("instanceUuid", currentInstanceUuid);                           
        break;
      }
    }   
  
    if(elem != null) {
      // Each keyword becomes a dynamic property named after the text that follows its first dot,
      // so "DOC.$COMPID" becomes "$COMPID", paired with the value at the same index.
      for(int i=0; i<keywords.size(); i++) {
        String name = (String)keywords.elementAt(i);
        int index = name.indexOf(".");
        if(index > 0) name = name.substring(index+1);
        trace.println("Name = "+name);
        elem.addDynamicProperty(new KeywordValue(name, (String)values.elementAt(i)));
      }
        
    attachDoc(elem);
    }

    // Cleared whether or not an element was built, so the next instance starts empty.
    keywords.removeAllElements();
    values.removeAllElements();
    return elem;
  }
  
  /**
   * Attaches as the element's document a readable file in bcDir whose name starts with a
   * fixed-width document name plus a dot.
   */
  private void attachDoc(PELeaf elem_) {
    // Drops the five-character ".DATA" suffix that startElement required of the pack name, then
    // pads the name to eight characters. For example, "AB.DATA" becomes "AB" plus six spaces.
    // Longer names are kept whole.
    String packName = currentPackName.substring(0, currentPackName.length()-5);
    
    for(int i=packName.length(); i<8; i++)
      packName = packName + " ";
    
    // The type name is padded to eighteen characters, then the $COID and $COMPID values are
    // appended; either value stays empty if its keyword is absent.
    String type = elem_.getType().getName();
    
    for(int i=type.length(); i<18; i++)
      type = type + " ";

    String coid = "";
    String compid = "";

    boolean coidfound   = false;
    boolean compidfound = false;

    for(int i=0; i<keywords.size(); i++) {
      String name = (String)keywords.elementAt(i);
      if(name.endsWith(".$COID")) {
        coid = (String)values.elementAt(i);
        coidfound = true;
      }

      if(name.endsWith(".$COMPID")) {
        compid = (String)values.elementAt(i);
        compidfound = true;
      }

      if(coidfound && compidfound) break;
    }
    
    String docName = packName+type+coid+compid;
    trace.println("docName = "+docName);
    
    try {
      BrowserServices localFileBrowserServices = BrowserServices.get();
      File bcDirFile = localFileBrowserServices.getFile(bcDir);
      if(bcDirFile.exists() && bcDirFile.isDirectory()) {
        String [] bcFiles = bcDirFile.list();
        String test = docName+".";
        for(int i=0; i<bcFiles.length; i++) {
          trace.println("bcFiles[i] = "+bcFiles[i]);
          // The first name with the matching prefix ends the search, even if it is not a readable
          // file.
          if(bcFiles[i].startsWith(test)) {
            test = bcDir+bcFiles[i];
            trace.println("test = "+test);
            File inputFile = localFileBrowserServices.getFile(test);
            trace.println("inputFile = "+inputFile);
            trace.println("inputFile.isFile() = "+inputFile.isFile() );
          
            if(inputFile != null && inputFile.isFile() && inputFile.canRead())
              elem_.setDocument(new LocalFileDocument(test));
            break;
          }
        }
      }
    } catch(Exception e ) { e.printStackTrace(); }
  }
  
  public boolean changeProperties(PELeaf leaf_, Hashtable hash_, StringBuffer sb_) {
    return false;    
  }
  
  /**
   * Clearing the flag makes the next open call run init and parse the file again.
   */
  public void close() {
    open = false;    
    deletePELeaf(rootProduct);
  }
  
  private void deletePELeaf(PELeaf elem) {
    if(elem instanceof PENode) {
        PELeaf [] children = ((PENode)elem).getChildren();
        
      if(children != null) {
        for(int i=0; i<children.length; i++)
          deletePELeaf(children[i]);
      }
    }
    
    elem=null;    
  }
  
  private boolean                     inPDMInst        = false;
  private boolean                     inLinkInst       = false;
  private boolean                     inLinksAtt       = false;
  private boolean                     inChildAtt       = false;
  private boolean                     inObjAtt         = false;
  private boolean                     inAttAtt         = false;
  
  /**
   * P-prefixed elements whose Name ends in ".DATA" set the current pack. The other branches are
   * skipped while inside an attribute whose Type starts with "O".
   */
  public void startElement(String name, AttributeList atts) throws SAXException {
    if(name.startsWith("P") && atts.getValue("Name").endsWith(".DATA")) {
      currentPackUuid = atts.getValue("Uuid");
      currentPackName = atts.getValue("Name");
    } else if(name.startsWith("I") && !inObjAtt) {
      // A CATPDMObject instance starts a new element; an instance whose Name starts with "_Clink_"
      // is a link whose Child attribute is read.
      if(atts.getValue("Type").equals("CATPDMObject")) {
        inPDMInst = true;
        currentInstanceUuid = atts.getValue("Uuid");
        currentInstanceName = atts.getValue("Name");
      } else if(atts.getValue("Name").startsWith("_Clink_")) {
        inLinkInst = true;
        currentInstanceUuid = atts.getValue("Uuid");
      }
    } else if(name.startsWith("A") && !inObjAtt) {
      if(inPDMInst) {
        if(atts.getValue("Name").equals("_Links"))
          inLinksAtt = true;
        else if(atts.getValue("Type") == null) {
          // An untyped attribute is a keyword, and the V-prefixed element inside it supplies the
          // value paired with it.
          keywords.addElement(atts.getValue("Name"));
          inAttAtt = true;
        }  else if(atts.getValue("Type").startsWith("O"))
          inObjAtt = true;
      } else if(inLinkInst && atts.getValue("Name").equals("Child"))
        inChildAtt = true;
    } else if(name.startsWith("V") && !inObjAtt) {
      if(inAttAtt) values.addElement(atts.getValue("Value"));
    } else if(name.startsWith("T") && !inObjAtt) {
      String ref = null;
      
      if(inLinksAtt) {
        ref = atts.getValue("TargetRef");
        ref = ref.substring(1);
        linkTargetRefs.addElement(ref);
      } else if(inChildAtt) {
        ref = atts.getValue("TargetRef");
        // Brings Child refs to "packUuid#instance" form. A ref starting with "#" gets the current
        // pack uuid in front, and a ref with "#" at index 32 or later keeps only the 32 characters
        // before it, so "#" at index 40 drops the first eight characters. Other refs are stored
        // unchanged.
        int pos = ref.indexOf("#");
        if(pos == 0)
          ref = currentPackUuid+ref;
        else if(pos >= 32)
          ref = ref.substring(pos-32);
          
        // openNode looks up the _Links refs of an instance in this map.
        linkUuidToNodeUuid.put(currentInstanceUuid, ref);
      }
    }
  }
  
  public void endElement(String name) throws SAXException {
    if(name.startsWith("I")) {
      if(inPDMInst) {
          // Elements are built when the instance closes, after all its keywords and values have
          // been read.
          if(getRoot) {
            rootProduct = buildPELeaf();
            getRoot = false;
        } else {
            PELeaf elem = buildPELeaf();
            if(elem != null)
              nodeUuidToPELeaf.put(currentPackUuid+"#"+currentInstanceUuid, elem);
        }
        
        // Only the name is reset; the instance uuid stays until the next instance replaces it.
        currentInstanceName = "";
        inPDMInst           = false;      
      } else if(inLinkInst)
        inLinkInst = false;
    } else if(name.startsWith("A")) {
      if(inLinksAtt) {
        // Stored under the instance that is still open; the fresh vector keeps the next instance's
        // refs separate.
        nodeUuidToLinkTargetRefs.put(currentPackUuid+"#"+currentInstanceUuid, linkTargetRefs);
        linkTargetRefs= new Vector();
        inLinksAtt=false;
      } else if(inChildAtt)
        inChildAtt=false;
      else if(inAttAtt)
        inAttAtt=false;
      else if(inObjAtt)
        inObjAtt=false;
    }
  }
  
  public void startDocument() throws SAXException {}
  public void endDocument() throws SAXException {}
  public void characters(char[] ch, int start, int length) throws SAXException {}
  public void setDocumentLocator(Locator locator) {}
  public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {}
  public void processingInstruction(String target, String data) throws SAXException {}
  
}
