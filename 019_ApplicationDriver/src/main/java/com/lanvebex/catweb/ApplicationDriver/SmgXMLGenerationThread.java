/*
 * Builds assembly description files (.smgXml) for a selection of product-structure leaves on a
 * background thread, then can launch an external command on the top-level file. run() first walks
 * the selection up through its PART_LIST ancestors, filling objectTreated and the part and
 * document maps. getLogicalId then resolves one link id per aggregated part, which
 * generateSmgXMLDataPart reads back through indexStableId. generateSmgXMLData writes one file per
 * part from string templates, resolves CATProduct documents round by round, and reuses local or
 * stored geometry when its timestamps match C_LASTMOD. It downloads and translates the rest
 * through SmgXMLDataGenerationThread workers, then edits their metadata and uploads the results.
 * The maps and lists are filled once and shared by every step, so the call order in run() matters.
 */
package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF2;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.xmlparser.xmlutils.ParserErrorHandler;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;

public class SmgXMLGenerationThread extends Thread
{
  /**
   * Static, so every instance writes to the same trace channel; getActive() is checked before the
   * trace loops that print each element.
   */
  static private Trace vpmTrace = Trace.getInstance("SMG-Generate");
  /**
   * Leaves chosen by the caller; run() hands them to preProcessSelection, which also adds their
   * PART_LIST ancestors to the work lists.
   */
  private PELeaf[] selection = null;
  /**
   * Batch setting passed on to each SmgXMLDataGenerationThread; when it is null,
   * generateSmgXMLData and generateSmgXMLCATProduct stop before any download or translation.
   */
  private String   batch = null;
  /**
   * Command line template; startComposer replaces its first %1 with the path of the top-level
   * .smgXml file and stores the result back in this field.
   */
  private String   composer = null;
  /**
   * Output directory prefix; every file name is built as basicPath plus a name with no separator
   * added, so the value has to end with its own separator.
   */
  public  String   basicPath = null;
  /**
   * Attribute id read by getNameOld, whose result only feeds a trace message when getName meets an
   * unknown default choice.
   */
  private String   AttributeMapped="PART_LIST.S_PART_NUMBER";

  // File need to be uploaded and to be tranlated
  private Hashtable docToProcess = new Hashtable(); // with geom option
  // part objects with xml option
  private Hashtable partToProcess = new Hashtable();

  // data for part
  // Stable ids of the aggregated parts
  private ArrayList      stableId  = new ArrayList();
  /**
   * Integer rows of objectTreated, one for each entry that getLogicalId sends for lookup; the
   * position of a row in this vector is the position of its id in stableId.
   */
  private Vector         indexStableId = new Vector();
  // list of objects already walked
  private Vector         objectTreated = new Vector();

  // Set when the VPM level supports CATProduct data
  private static boolean _isCATProductOk = false;

  /**
   * Checks the backend level against two version literals. It returns true only when compare()
   * gives 1 for the first literal, and in that case it also sets the static _isCATProductOk when
   * compare() gives 1 for the second. The flag is never cleared, so it stays set for later
   * instances.
   */
  private static boolean isOkInVPM()
  {
    String vpmVersion = vpmDataServices.getVPMLevel();

    int r = versionComparator.compare(vpmVersion, "01.06.17");

    if (r == 1)
    { r = versionComparator.compare(vpmVersion, "01.06.18");
      if (r == 1) 
      {
        _isCATProductOk = true;

      }
    }
    else return(false);

    return(true);
  }

  /**
   * Stores the arguments only; nothing is computed until start() runs run() on the new thread.
   */
  public SmgXMLGenerationThread(
                                PELeaf[]    selection,
                                String      basicPath,
                                String      batch,
                                String      composer) 
  {
    super(); 
    vpmTrace.println("Constructor SmgXMLGenerationThread Object");
    this.selection = selection;
    this.batch     = batch;
    this.composer  = composer;
    this.basicPath = basicPath;
  }

  public void run()
  {
    vpmTrace.println("SmgXMLGenerationThread Start");

    // Order matters: preProcessSelection fills objectTreated and both maps, getLogicalId reads
    // objectTreated and also sets _isCATProductOk, and generateSmgXMLData depends on both.
    preProcessSelection(selection);
    getLogicalId();
    generateSmgXMLData();

    // Runs only when something was treated and SeemageDriverDlg.isStartComposer() is true. The
    // opened file is named after the root of objectTreated's first entry, which is the first
    // selected leaf, so that leaf decides what opens.
    if (objectTreated.size() > 0 && SeemageDriverDlg.isStartComposer())
    {
      PELeaf root = vpmTreeServices.getRootNode((PELeaf)objectTreated.elementAt(0));
      PELeaf pe = (PELeaf)objectTreated.elementAt(0);
      PELeaf pef = pe.getFather();
      int    nbObj = objectTreated.size();
      String fileName = getName(vpmTreeServices.getRootNode((PELeaf)objectTreated.elementAt(0)));
      String ext = "";

      // When the first leaf hangs directly under the root, its extension is appended. For example,
      // root name R and extension X give R_X.smgXml, the same name a document's own file gets;
      // otherwise the root's part file R.smgXml is opened.
      if (root == pef) ext = "_" + pe.getExtension();

      startComposer(basicPath + fileName + ext + ".smgXml");
    }
  }

  private void getLogicalId()
  {
    vpmTrace.println("SmgXMLGenerationThread:getLogicalId "+objectTreated.size());

    // Called here so that _isCATProductOk is set before generateSmgXMLData reads it.
    boolean isOkInVPM = isOkInVPM();

    CommonSupport.showWaitingMessage("Preparing structure data");

    // List of formated CLINK (for load query)
    ArrayList listToP = new ArrayList();

    // Cleared so that a repeated call keeps no rows from an earlier walk; stableId is cleared the
    // same way below.
    indexStableId.clear();

    byteToStringService bToS = new byteToStringService();
    // Only PART_LIST entries whose father is also a PART_LIST get an id. Documents and top-level
    // parts are skipped, so their objectTreated rows have no entry in indexStableId.
    for (int i=0; i<objectTreated.size(); i++) 
    {
      PELeaf pe  = (PELeaf)objectTreated.get(i);
      PELeaf pef = pe.getFather();

      // pe is aggragate of pef ?
      if (pef != null && pe.getType().getName().equals("PART_LIST") &&
                         pef.getType().getName().equals("PART_LIST")) 
      {
        // When isOkInVPM is true, the key joins fixed text, the father's environment, the father's
        // coid and the part's CLINK, all as upper-case text, and is later sent to getStableID.
        // Otherwise the CLINK text itself serves as the id.
        String loc = "";
        CDMAUuid cdmaUuidFather = (CDMAUuid)pef.getUuid();
        CDMAUuid cdmaUuidPart   = (CDMAUuid)pe.getUuid();
        String clinkPart     = bToS.seqToString(cdmaUuidPart.getCLink()).toUpperCase();
        
        if (isOkInVPM) 
        { String cdmEnv   = cdmaUuidFather.getCDMEnv();
          String fatherId = bToS.seqToString(cdmaUuidFather.getCoid()).toUpperCase();
          loc = "CATCON  " + cdmEnv +"$EXT              " + fatherId + clinkPart;
        }
        else loc = clinkPart;

        // Each key is kept once, and only the first row that produces it is recorded. Example:
        // rows 0 and 2 qualify with distinct keys and row 1 is a document, so listToP holds two
        // keys and indexStableId is [0, 2]. A later row with a key already seen gets no index and
        // is skipped when the part file is written.
        if (!listToP.contains(loc)) 
        {
          vpmTrace.println("  .. add >>"+loc);
          listToP.add(loc);

          // row in objectTreated for occurence
          indexStableId.addElement(new Integer(i));
        }
        else vpmTrace.println("  .. xxx >>"+loc);
      }
    }

    stableId.clear();
    // stableId is read by position alongside indexStableId; in the older mode it is listToP
    // itself, so position n holds the n-th key.
    if (listToP.size() > 0)
    {
      if (isOkInVPM) stableId = vpmDataServices.getStableID(listToP);
      else           stableId = listToP;
    }

    CommonSupport.hideWaitingMessage();
  }

  /**
   * preProcessSelection.
   */
  private void preProcessSelection(PELeaf[] selection)
  {
    vpmTrace.println("SmgXMLGenerationThread:preProcessSelection");

    // Collects the ancestors to walk next. The method recurses on them, so each call climbs one
    // level (two for documents) until no leaf in the current array has a PART_LIST father. The
    // same ancestor can be collected more than once; the contains and containsKey checks keep the
    // lists and maps free of duplicates.
    ArrayList father = new ArrayList();
        
    for (int i=0; i<selection.length; i++) 
    {
      // Add (or not!) object in obj and docs list
      addPELeafToProcess(selection[i]);

      // Add leaf in obj list
      if (!objectTreated.contains(selection[i])) objectTreated.add(selection[i]);

      // aggrate of father ?
      PELeaf pef = selection[i].getFather();
      // A document or model under a part adds that part to objectTreated only, not to
      // partToProcess, so no part file is written for it. Instead it appears as an instance in its
      // grandfather's file, pointing at the document's own name_ext.smgXml. A part under a part
      // sends the father itself to the next level.
      if (pef != null && pef.getType().getName().equals("PART_LIST") ) 
      {
        String fileType = selection[i].getType().getName();

        if (fileType.startsWith("DOC") || fileType.equals("CATIA_MODEL") )
        {
          // Add father of doc in obj list
          if (!objectTreated.contains(pef)) objectTreated.add(pef);

          // grand father of doc ?
          PELeaf pef2 = pef.getFather();
          if (pef2 != null && pef2.getType().getName().equals("PART_LIST") ) father.add(pef2);
        }
        else father.add(pef);
      }
    }

    if (father.size() > 0)
    {
      PELeaf[] pe = new PELeaf[father.size()]; 
      father.toArray(pe);
      preProcessSelection(pe);
    }
  }
 
  // Returns metapropertiesDefinition based on part definition and current values
  private String getPropertiesDef(PELeaf pe)
  {
   // Every attribute becomes one Meta definition typed String and labelled with its escaped alias,
   // followed by the fixed InstanceName definition. Example: an attribute named X with alias A&B
   // yields Name Meta.X and DefaultLabel A&amp;B.
   String allDef = new String();
   String att, type, alias;
 
   // Product definition

   PEAttribute[]   listAtt = pe.getAttributes();
   
   // For each property in part
   for (int ii = 0; ii < listAtt.length; ii++) 
   {
     // Fill metadata for one property
     att     = listAtt[ii].getName();
     type    = "String";
     alias   = listAtt[ii].getAlias();
     // quoteReplacement is needed because replaceFirst reads $ and backslash in the replacement as
     // group references and escapes; without it, a name or label containing $ would throw or come
     // out altered.
     String allDefProperty = defPropertiesXML.replaceFirst("%ATTRIBUTE%", Matcher.quoteReplacement(att));
     allDefProperty = allDefProperty.replaceFirst("%TYPE%", Matcher.quoteReplacement(type));
     allDefProperty = allDefProperty.replaceFirst("%LABEL%", Matcher.quoteReplacement(escapeXml(alias)));

     // Add one property in meta
     allDef = allDef + allDefProperty;
   }

   // Add instance name property to meta
   allDef = allDef + defPropertiesInst;

   return allDef;
  }

  // Returns metaproperties for part based on current values (eg MetaProperties for reference)
  private String getPropertiesRef(PELeaf pe)
  {
   // Starts from defPropertiesReference, whose %NAME% placeholder is left in place;
   // generateSmgXMLDataPart fills it when it replaces %NAME% in the reference tag after inserting
   // these properties. Values are taken by index, so getAttributeValues must be at least as long
   // as getAttributes.
   String allVal = defPropertiesReference;
   String att, value, allVal2;
 
   // Product definition
   PEAttribute[]   listAtt = pe.getAttributes();
   String[]        valAtt  = pe.getAttributeValues();
   
   // For each property in part
   for (int ii = 0; ii < listAtt.length; ii++) 
   {
     // Fill metadata for one property
     att    = listAtt[ii].getName();
     value  = valAtt[ii];
     allVal2 = valPropertiesXML.replaceFirst("%ATTRIBUTE%", Matcher.quoteReplacement(att));
     allVal2 = allVal2.replaceFirst("%VALUE%", Matcher.quoteReplacement(escapeXml(value)));

     // Add one property in meta
     allVal = allVal + allVal2;
   }

   return allVal;
  }

  // Escapes a value for use inside a double-quoted XML attribute
  private static String escapeXml(String s)
  {
   // Null becomes an empty attribute value. The ampersand is replaced first so that the entities
   // added by the later replacements are not escaped again: a<b&c gives a&lt;b&amp;c, not
   // a&amp;lt;b&amp;c. Single quotes stay as they are, which works because the templates use
   // double-quoted attributes.
   if (s == null) return "";
   return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  // Returns metaproperties for instance
  private String getPropertiesInst(PELeaf pe, int position)
  {
   // replaceAll fills both %NAME% placeholders of the template, and %POS% gives the instance
   // suffix: name P1 at position 2 yields ReferenceName P1 and InstanceName P1.2.
   String allDef2 = defPropertiesInstance;
 
   // Instance definition

   // Fill metadata for instance def
   allDef2 = allDef2.replaceAll("%NAME%", Matcher.quoteReplacement(escapeXml(getName(pe))));
   allDef2 = allDef2.replaceAll("%POS%", Matcher.quoteReplacement(Integer.toString(position)));

   return allDef2;
  }

  /**
   * Download callback for one batch. Either completed() overload marks it done, and
   * generateSmgXMLBySynch polls finished() once per second before handing getPaths(), the local
   * names given at construction, to a generation thread.
   */
  static class DownloadCompleted implements transferCompletedIF2 
  {
    private boolean   end_downloaded = false;
    private String[] pathThreated = null;

    public DownloadCompleted(String[] pathThreated) 
    { this.pathThreated = pathThreated;
    }

    public synchronized void completed()     
    {           
      end_downloaded = true;
    }
    public synchronized void completed(int rc) 
    { end_downloaded = true;      
    }

    /**
     * Empty body: transfer services passed in are ignored.
     */
    public void addTransferServicesIF(transferServicesIF ts)
    {
    }
    public boolean finished()                 
    { return(end_downloaded);
    }
    
    public String[] getPaths()
    { return(pathThreated);
    }
  }  

  private void generateSmgXMLData()
  {
    vpmTrace.println("SmgXMLGenerationThread:generateSmgXMLData");
    vpmTrace.println("GenerateSmgXMLData => Part");

    // Generate XML part files
    CommonSupport.showWaitingMessage("Generating structure data");
    // Writes one part file per PART_LIST in partToProcess, in Hashtable order, which is
    // unspecified; each file is written on its own, so the order does not change the output.
    for (Enumeration e=partToProcess.elements(); e.hasMoreElements();) 
    {
      PELeaf pe = (PELeaf)e.nextElement();
      generateSmgXMLDataPart (pe);
    }
    CommonSupport.hideWaitingMessage();

    // Get CATProduct in db
    if (_isCATProductOk)
    {
      int pos;

      vpmTrace.println("Scan docToProcess, size = "+docToProcess.size());
      Hashtable productToProcess = new Hashtable();
      ArrayList listToP = new ArrayList();

      // Moves CATProduct documents from docToProcess to productToProcess. Each queue entry is the
      // id followed by the father's name, an underscore and the extension.
      // generateSmgXMLCATProduct splits that entry at character 66, which assumes the id is
      // exactly 66 characters long.
      for (Enumeration e=docToProcess.keys();e.hasMoreElements();) 
      {
        String id = (String)e.nextElement();
        PELeaf pe = (PELeaf)docToProcess.get(id);

        if (pe.getType().getName().startsWith("DOC") && pe.getExtension().equals("CATProduct")) 
        {
          if (!productToProcess.containsKey(id)) 
          {
            String suffix = getName(pe.getFather())+ "_" + pe.getExtension();
            productToProcess.put(id,pe);
            listToP.add(id+suffix);
          }

          docToProcess.remove(id);
        }
      }

      if (listToP.size() > 0) vpmTrace.println("CATProduct found "+productToProcess.size());
      pos = 0;
      // Each round extracts or regenerates the current product files and reads their instances.
      // Products found inside them form the next round, and other documents join docToProcess. The
      // loop ends in the first round that finds no nested product, so a chain of nested products
      // takes one round per level.
      while (listToP.size() > 0)
      {
        pos++;
        CommonSupport.showWaitingMessage("Analysis CATProduct "+pos);
        vpmTrace.println (pos + "/Analysis CATProduct, nb="+listToP.size());

        Hashtable newList = generateSmgXMLCATProduct(productToProcess, listToP);

        // Both are cleared before refilling, because the next round must contain only the products
        // just found; generateSmgXMLCATProduct has already removed the up-to-date ones from this
        // map.
        listToP.clear();
        productToProcess.clear();

        vpmTrace.println("Instance(s) of catproduct = "+newList.size());
        for (Enumeration e=newList.keys();e.hasMoreElements();) 
        {
          String id = (String)e.nextElement();
          PELeaf pe = (PELeaf)newList.get(id);

          if (pe.getType().getName().startsWith("DOC") && pe.getExtension().equals("CATProduct")) 
          {
            if (vpmTrace.getActive() && productToProcess.containsKey(id)) 
              vpmTrace.println(" obj CATProduct exist!!! >> "+id);

            String suffix = getName(pe.getFather())+ "_" + pe.getExtension();
            productToProcess.put(id,pe);
            listToP.add(id+suffix);
            vpmTrace.println (" add productToProcess= "+id);
          }
          else 
          {
            if (!docToProcess.containsKey(id)) 
            { vpmTrace.println (" add docToProcess    = "+id);
              docToProcess.put(id,pe);
            }
            else vpmTrace.println (" ---                 = "+id);
          }
        }

        CommonSupport.hideWaitingMessage();
      }
    }

    ArrayList         listToP;
    Enumeration       e;

    CommonSupport.showWaitingMessage("Check geom data ");

    vpmTrace.println("Analysis docToProcess ("+docToProcess.size());
    listToP = new ArrayList();
    // Decides, for each document or model, whether the local pair of files can be reused. The flag
    // starts true and drops to false only when both .smgXml and .smgGeom exist and both
    // modification times equal the parsed C_LASTMOD. Entries still true are queued for extraction
    // from the database; the others are removed as up to date.
    for (e=docToProcess.keys();e.hasMoreElements();) 
    {
      String id = (String)e.nextElement();
      PELeaf pe = (PELeaf)docToProcess.get(id);

      if (pe.getType().getName().equals("CATIA_MODEL") || pe.getType().getName().startsWith("DOC"))
      { 
        boolean alreadyInBase = true;

        String suffix   = getName(pe.getFather()) + "_" + pe.getExtension();
        String filename = basicPath + suffix + ".smgXml";
        String filename2= basicPath + suffix + ".smgGeom";

        File smgXml = new File(filename);
        if (smgXml.exists())
        {
          long lastModif1 = smgXml.lastModified();

          File smgGeom = new File(filename2);
          if (smgGeom.exists()) 
          {
            // Characters 16 to 33 of the id, trimmed, prefix the C_LASTMOD attribute id read from
            // the leaf.
            String part = id.substring(16,34).trim();
            String val = pe.getValueForAttributeAsId(part+".C_LASTMOD");
            if (val != null)
            {
              SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
              // ParsePosition(0) parses the value in the given pattern. The pattern stops at the
              // seconds, so the fractional part of the value is not read.
              Date lastModDate = dateFormat.parse(val , new ParsePosition(0));
              long lastModif3 = (lastModDate != null) ? lastModDate.getTime() : 0L;

              // The comparison is exact to the millisecond. It can hold because the loop at the
              // end of this method sets both files' times to this same parsed value, so a file
              // touched afterwards no longer matches and is fetched again.
              if (lastModDate != null && lastModif1 == lastModif3 && smgGeom.lastModified() == lastModif3) 
                alreadyInBase = false;
            }
            else vpmTrace.println("get C_LASTMOD problem on "+id);
          }
        }

        // local files are up to date, remove from list
        if (!alreadyInBase) 
        {
          docToProcess.remove(id);
        }
        else
        {
          listToP.add(id+suffix);
        }
      }
    }

    CommonSupport.hideWaitingMessage();

    int res;
    if (listToP.size() > 0) 
    {
      CommonSupport.showWaitingMessage("Getting geom data from VPM");

      // Asks for both extensions at once; only a result of 1 leads to checking which pairs now
      // exist locally.
      res = vpmDataServices.extract3DVIAData(basicPath, "smgXml smgGeom",listToP);
      if (res == 1)
      {
        // Each entry is split at character 66: the tail is the file stem under basicPath and the
        // head is the docToProcess key. A document whose pair arrived is dropped from translation;
        // one with a missing pair stays for local generation.
        for (int i = 0; i< listToP.size(); i++) 
        { String filename  = basicPath+((String)listToP.get(i)).substring(66);

          File smgXml = new File(filename+ ".smgXml");
          File smgGeom= new File(filename+ ".smgGeom");

          if (smgXml.exists() && smgGeom.exists()) 
          {
            vpmTrace.println (filename + ".xxx ---- > Ok");

            // remove from the list key + extension
            docToProcess.remove(((String)listToP.get(i)).substring(0,66));
          }
          else vpmTrace.println (filename + ".xxx ---- > not found");
        }
      }
      else vpmTrace.println("... no smg* in db");

      CommonSupport.hideWaitingMessage();
    }
    else vpmTrace.println(" no extract3DVIAData");

    // remaining files to translate
    int nb = docToProcess.size(); 
    vpmTrace.println(" docToProcess ="+nb); 
    // Ends here when nothing is left to translate or there is no batch setting, so no download or
    // post-processing happens.
    if (nb == 0 || batch == null) return;

    // Generate XML document files
    // Create and launch Business logic thread

    CommonSupport.showWaitingMessage("Generating geom data");
    // Downloads the source documents and blocks until every generation thread has ended, so the
    // files checked below are complete.
    generateSmgXMLBySynch(docToProcess);

    // Post-treatment must run before the timestamps are set, because rewriting the .smgXml changes
    // its modification time.
    vpmTrace.println("GenerateSmgXMLData => Document");

    // modify meta property
    postTreatDocuments(docToProcess);

    // Set the C_LASTMOD timestamp on the generated files
    for (e=docToProcess.keys();e.hasMoreElements();) 
    {
      // Sets both files' times to C_LASTMOD so that the reuse check above finds them up to date on
      // the next run; pairs that were not produced are skipped.
      String id = (String)e.nextElement();
      PELeaf pe = (PELeaf)docToProcess.get(id);

      if (pe.getType().getName().equals("CATIA_MODEL") || pe.getType().getName().startsWith("DOC"))
      { String suffix = getName(pe.getFather());
        String filename = basicPath+suffix+"_"+pe.getExtension()+".smgXml";
        String filename2= basicPath+suffix+"_"+pe.getExtension()+".smgGeom";

        File smgXml = new File(filename);
        File smgGeom= new File(filename2);

        if (smgXml.exists() && smgGeom.exists()) 
        {
          String part = id.substring(16,34).trim();
          String val = pe.getValueForAttributeAsId(part+".C_LASTMOD");
          if (val != null)
          {
            // set new date
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
            Date lastModDate = dateFormat.parse(val , new ParsePosition(0));
              
            if (lastModDate != null)
            {
              smgXml.setLastModified(lastModDate.getTime());
              smgGeom.setLastModified(lastModDate.getTime());
            }
          }
        }
      }
    }

    CommonSupport.hideWaitingMessage();
  }

  /**
   * postTreatDocuments.
   */
  private void postTreatDocuments(Hashtable docToProcess)
  {
    vpmTrace.println("SmgXMLGenerationThread:postTreatDocuments");

    // With the save option, only documents whose two files both exist are uploaded and
    // post-treated, because the continue skips both steps. Without it, every document is
    // post-treated even when its files are absent, and updateMetaProperties then only traces the
    // failure.
    boolean saveInDB = SeemageDriverDlg.isSaveDB();

    ArrayList listToP = new ArrayList();
    ArrayList nameInD = new ArrayList();

    PELeaf       pe, peForDb;
    String       id, name, fileName, fileNameXml, fileNameGeom;
    Enumeration  e;

    for (e=docToProcess.keys();e.hasMoreElements();) 
    {
      id  = (String)e.nextElement();
      pe = (PELeaf)docToProcess.get(id);

      if (pe.getType().getName().equals("CATIA_MODEL") || pe.getType().getName().startsWith("DOC"))
      { 
        peForDb = pe;
        name = getName(pe.getFather());
        fileName     = name+"_"+pe.getExtension();
        fileNameXml  = basicPath+fileName+".smgXml";
        fileNameGeom = basicPath+fileName+".smgGeom";

        if (saveInDB)
        {
          // file exist & download ok ?
          File smgXml  = new File(fileNameXml);
          File smgGeom = new File(fileNameGeom);
          if (!smgXml.exists() || !smgGeom.exists()) continue;

          // get OID without cdm env
          String docInDB = id.substring(8).toUpperCase();
          // The stored name is the id from character 8 on, upper-cased, plus the extension.
          // listToP and nameInD grow in step, geometry then xml, so zipAndSave can pair them by
          // position.
          listToP.add(fileNameGeom);
          listToP.add(fileNameXml);
          nameInD.add(docInDB + ".smgGeom");
          nameInD.add(docInDB + ".smgXml");
        }

        // take attributes from father
        try 
        {
          // The clone receives the father's attributes, so the metadata reflects the part and not
          // the document. If cloning or filling throws, peForDb is still the original leaf set
          // above, and the file is updated with the leaf's own attributes.
          peForDb = (PELeaf) pe.clone();
          vpmTreeServices.FillPartInfoFromFather(pe.getFather(), peForDb);
        }
        catch(Throwable exc) { exc.printStackTrace();}

        // Modif smg for composer
        postTreatSmgFile(peForDb,fileNameXml);
      }
    }

    if (listToP.size() > 0)
    {
      zipAndSave(listToP,nameInD,"smgGeom smgXml");
    }
  }

  /**
   * postTreatSmgFile.
   */
  private void postTreatSmgFile(PELeaf pe, String fileNameXml) 
  {
    // modify Xml file
    updateMetaProperties(pe, fileNameXml);
  }

  /**
   * startComposer.
   */
  private void startComposer(String smgFile) 
  {
    vpmTrace.println("COMPOSER command = "+composer);
    // Only the first %1 is replaced, and quoteReplacement keeps $ or backslashes in the path
    // literal; the field now holds the substituted command.
    composer = composer.replaceFirst("%1", Matcher.quoteReplacement(smgFile));
    
    // get cmd array to execute
    CommandTokenizer tokenRequest = new CommandTokenizer(composer);
    // The command is split into tokens and run as an argument array; a launch failure is printed
    // and not passed on.
    String[]         cmdArray   = tokenRequest.getTokens();

    if (vpmTrace.getActive())
    {
      for (int i=0;i<cmdArray.length;i++) System.out.println("Cmd [" + i +"] = "+cmdArray[i]);
    }

    try { BrowserServices.get().exec(cmdArray, null);   
    }
    catch(Throwable exc) { exc.printStackTrace();}
  }

  // Generates smg file for part (eg assemblies!)
  // Returns metapropertiesDefinition based on part definition and current values
  private void generateSmgXMLDataPart(PELeaf pe) 
  {
    // Builds the whole file as one string: header with property definitions, root reference with
    // values, one instance tag per treated child, then the closing tags. The result is written to
    // basicPath plus the part's name plus .smgXml.
    String beginTag;
    byte[] buf=null;

    // Start file
    beginTag = smgXMLBegin.replaceAll("%PROPERTIES_DEFINITION%", Matcher.quoteReplacement(getPropertiesDef(pe)));

    // Product reference
    String filename  = getName(pe);
    // Properties are inserted before %NAME% is replaced, so the %NAME% brought in by
    // getPropertiesRef is filled by the same replaceAll.
    String refTag = smgXMLReference.replaceAll("%PROPERTIES_REFERENCE%", Matcher.quoteReplacement(getPropertiesRef(pe)));
    refTag = refTag.replaceAll("%NAME%", Matcher.quoteReplacement(escapeXml(filename)));

    String tag = beginTag + refTag;
    
    // Product Children
    if (pe instanceof PENode)
    { PENode pn = (PENode)pe;
      PELeaf[] listLeaf = pn.getChildren();
      if (listLeaf != null) 
      {
        // Counts only written instances: skipped children use no position, so positions run 1, 2,
        // 3 in child order.
        int position = 1;
        // PART_LIST objects traitment
        for (int l=0;l<listLeaf.length;l++) 
        {
          PELeaf peLeaf = listLeaf[l];

          // Object listed as aggregate of a part
          if (!objectTreated.contains(peLeaf)) continue;

          // instance of Product
          String clink;

          // instance name
          String child  = null;
          String id     = peLeaf.getUuid().toFullString();
          String name   = getName(peLeaf);

          // Finds the child's stable id in two steps: its row in objectTreated, then that row's
          // place in indexStableId, which is also its place in stableId. A result of -1 means
          // getLogicalId recorded no id for it, and the child is only traced.
          int number = indexStableId.indexOf(new Integer(objectTreated.indexOf(peLeaf)));
          if (number == -1) 
            vpmTrace.println(l+" ***** >>"+name+"<<"+id+">> find " +objectTreated.indexOf(peLeaf) + " > "+number);
          else
          {
            clink = (String)stableId.get(number);

            String suffix = "";
            // A child missing from partToProcess is a part holding a document, so it references
            // its first child's file, name_ext.smgXml. This assumes the child is a PENode with at
            // least one child.
            if (!partToProcess.containsKey(id))
            {
              PELeaf[] listL = ((PENode)peLeaf).getChildren();
              suffix = "_"+listL[0].getExtension();
            }

            String partTag = smgXMLInstance.replaceAll("%EXT%", Matcher.quoteReplacement(suffix));
            partTag = partTag.replaceAll("%NAME%", Matcher.quoteReplacement(escapeXml(name)));
            partTag = partTag.replaceAll("%POS%", Matcher.quoteReplacement(Integer.toString(position)));
            partTag = partTag.replaceAll("%CLINK%", Matcher.quoteReplacement(clink));

            // matrix
            double[] m = peLeaf.getRelativeTransformation();
            // A null transformation is written as the identity: axes (1,0,0) and (0,1,0) and a
            // zero origin.
            if (m == null)
            {
              // m is null, so we write identity matrix
              m = new double[] {
                1.0, 0.0, 0.0,
                0.0, 1.0, 0.0,
                0.0, 0.0, 1.0,
                0.0, 0.0, 0.0 } ;
              vpmTrace.println("writeMatrix() using ID matrix for part");
            }

            // if it is inches matrix translation has to be done in mm
            if ("Enovia.INCH".equals(peLeaf.getMatrixUnit()))
            {
              // Works on a copy, so the array returned by the leaf stays unchanged. Only
              // translation entries 9 to 11 are scaled by 25.4 from inches to millimetres: an
              // offset of 2.0 becomes 50.8.
              double[] m2 = new double[12];
              System.arraycopy(m,0,m2,0,12);
              for(int i=9;i<12;i++) m2[i] *= 25.4;
              m = m2;
              vpmTrace.println("----- > Convert Matrix in mm");
            }   

            // Reorders the 12 values for the template: entries 9 to 11 become the origin, 0 to 2
            // the X axis and 3 to 5 the Y axis. Entries 6 to 8 are not written.
            double[] matrix = new double[9];
            matrix[0] = m[9];
            matrix[1] = m[10];
            matrix[2] = m[11];
            matrix[3] = m[0];
            matrix[4] = m[1];
            matrix[5] = m[2];
            matrix[6] = m[3];
            matrix[7] = m[4];
            matrix[8] = m[5];

            partTag = partTag.replaceAll("%MAT1%",Matcher.quoteReplacement(Double.toString(matrix[0])));
            partTag = partTag.replaceAll("%MAT2%",Matcher.quoteReplacement(Double.toString(matrix[1])));
            partTag = partTag.replaceAll("%MAT3%",Matcher.quoteReplacement(Double.toString(matrix[2])));
            partTag = partTag.replaceAll("%MAT4%",Matcher.quoteReplacement(Double.toString(matrix[3])));
            partTag = partTag.replaceAll("%MAT5%",Matcher.quoteReplacement(Double.toString(matrix[4])));
            partTag = partTag.replaceAll("%MAT6%",Matcher.quoteReplacement(Double.toString(matrix[5])));
            partTag = partTag.replaceAll("%MAT7%",Matcher.quoteReplacement(Double.toString(matrix[6])));
            partTag = partTag.replaceAll("%MAT8%",Matcher.quoteReplacement(Double.toString(matrix[7])));
            partTag = partTag.replaceAll("%MAT9%",Matcher.quoteReplacement(Double.toString(matrix[8])));
            partTag = partTag.replaceAll("%PROPERTIES_INSTANCE%", Matcher.quoteReplacement(getPropertiesInst(peLeaf,position)));
            tag = tag + partTag;
            ++position;
          }
        }
      }
    }

    // Close part reference
    tag = tag + smgXMLReferenceEnd;

    // End file
    tag = tag + smgXMLEnd;
    buf = tag.getBytes();

    // Generate XML file!
    try
    { // Open output stream
      // Write errors are printed and not passed on.
      filename  = basicPath+filename+".smgXml";
      File f = new File(filename);
      FileOutputStream out = new FileOutputStream(f);

      // Write to the stream
      out.write(buf,0,buf.length);

      // Close the stream
      out.close();
    }
    catch (Throwable exc ) {exc.printStackTrace(); }
  }

  /**
   * addPELeafToProcess, add leaf is type part or doc performs only on productdoc.
   */
  private void addPELeafToProcess(PELeaf pe)
  {
    // Keyed by the full uuid string, so the first leaf seen for an id is kept. Types other than
    // PART_LIST, DOC* and CATIA_MODEL are ignored.
    String id = pe.getUuid().toFullString();

    if (pe.getType().getName().equals("PART_LIST")) 
    {
      if (!partToProcess.containsKey(id)) partToProcess.put(id,pe);
    }
    else if (pe.getType().getName().startsWith("DOC")) 
    {
      if (!docToProcess.containsKey(id)) docToProcess.put(id,pe);
    }
    else if (pe.getType().getName().equals("CATIA_MODEL")) 
    {
      if (!docToProcess.containsKey(id)) docToProcess.put(id,pe);
    }
  }

  // Meta file
  private static String seebFileContentBegin1 = new String("<SeemageBatch Version=\"6.3.0.1379\"><Properties>"
                               +"<IOFilterFeatures Value=\"0\"/><IOFeaturesFilterPath Value=\"\"/>"
                               +"<Batch.IORefinement Value=\"0.5\"/>"
                               +"<Batch.SaveInSameFolder Value=\"0\"/>"
                               +"<Batch.SaveInXmlOnly Value=\"1\"/>");
  private static String seebFileContentBegin2 = new String("<Batch.OverwriteChoice Value=\"0\"/>"
                               +"<Batch.IORefinementAdapt Value=\"1\"/>"
                               +"<Batch.Healing Value=\"0\"/>"
                               +"<Batch.IOCheckOriginalFileChange Value=\"0\"/>"
                               +"<Batch.IOMergeFileInOneActor Value=\"0\"/>"
                               +"<Batch.IOMergeFileInOneFile Value=\"1\"/>"
                               +"<Batch.IORecursivity Value=\"0\"/>"
                               +"<Batch.IOImportAsBodies Value=\"1\"/>"
                               +"<Batch.IOImportMassProperties Value=\"0\"/>"
                               +"<Batch.IOImportPoints Value=\"0\"/>"
                               +"<Batch.IOImportPMIs Value=\"%PMI_VALUE%\"/>"
                               +"<Batch.IOImportCurves Value=\"0\"/>"
                               +"<Batch.IOImportFreeFaces Value=\"1\"/>"
                               +"<Batch.IOImportNoShow Value=\"0\"/>"
                               +"<Batch.IOImportNoPick Value=\"1\"/>"
                               +"<Batch.IOImportGraphicData Value=\"0\"/>"
                               +"<Batch.IOImportViews Value=\"1\"/>"
                               +"<Batch.IOReduceAccuracy Value=\"0\"/>"
                               +"<Batch.IOReduceAccuracy.Value Value=\"0.1\"/>"
                               +"<Batch.IOWriteNormals Value=\"1\"/>"
                               +"<Batch.IOWriteSmgGeomsWhenSaveSmgXml Value=\"1\"/>"
                               +"<Batch.IOWriteSmgGeomsInSmgXmlDirectory Value=\"0\"/>"
                               +"<Batch.IOCompressionBits Value=\"16\"/>"
                               +"<Batch.IORefinementType Value=\"0\"/>"
                               +"<Batch.IORelativeRefinementFunction Value=\"0\"/>"
                               +"<Batch.IOSetChordalError Value=\"1\"/>"
                               +"<Batch.IOSetNormalDeviation Value=\"0\"/>"
                               +"<Batch.IOSetEdgeLength Value=\"0\"/>"
                               +"<Batch.IOChordalErrorValue Value=\"0.2\"/>"
                               +"<Batch.IONormalDeviationValue Value=\"20\"/>"
                               +"<Batch.IOEdgeLength Value=\"20\"/>"
                               +"<Batch.IOUseFlatMethod Value=\"4\"/>"
                               +"<Batch.IOU3dQualityOutput Value=\"0\"/>"
                               +"<Batch.IOU3dScaleFactor Value=\"1\"/>"
                               +"<Batch.IOIdentifierType Value=\"1\"/>"
                               +"<Batch.IOImportMetas Value=\"1\"/>"
                               +"<Batch.IONodeFeatureName Value=\"0\"/>"
                               +"<Batch.IONodeInstanceName Value=\"1\"/>"
                               +"<Batch.IOPDFTemplate Value=\"C:\\Program Files\\Dassault Systemes\\3DVIAComposer\\6.3\\Pdf\\TemplateU3D.pdf\"/>"
                               +"<Batch.IOPDFPublishType Value=\"0\"/>"
                               +"<Batch.PerformLogging Value=\"1\"/>"
                               +"<Batch.AppendToLog Value=\"0\"/>" );
  private static String seebFileContentBegin3 = new String("<Batch.ShowProgress Value=\"0\"/>"
                               +"<Batch.UseTimeOut Value=\"0\"/>"
                               +"<Batch.TimeOutValue Value=\"90\"/>"
                               +"<Batch.Pid Value=\"-1\"/>"
                               +"<Batch.VerboseMode Value=\"0\"/>"
                               +"<Batch.DocTypeRequest Value=\"0\"/>"
                               +"<Batch.IONbLOD Value=\"1\"/>"
                               +"<Batch.IOCheckTesselation Value=\"0\"/>"
                               +"<Batch.IOProERemoveRevisionNumber Value=\"0\"/>"
                               +"<Batch.IOUseSmgView Value=\"0\"/>"
                               +"<Batch.IOSmgViewFile Value=\"\"/>"
                               +"<Batch.IOProfileHighRes Value=\"Default profil\"/>"
                               +"<Batch.IOProfileVecto Value=\"HLR (high)\"/>"
                               +"<Batch.HasExpirationDate Value=\"0\"/>"
                               +"<Batch.UseCurrentDate Value=\"1\"/>"
                               +"<Batch.StartDate Value=\"1254434400\"/>"
                               +"<Batch.IsRelativeDate Value=\"1\"/>"
                               +"<Batch.RelativeExpirationDays Value=\"15\"/>"
                               +"<IOFeaturesFilter/>"
                               +"</Properties>"
                               +"<Translate><Batch.3DOutputFormat Value=\"2\"/>"
                                                 +"<Batch.OptionPro Value=\"0\"/>"
                          +"</Translate>"
                               +"<Update><Batch.UpdateGeometry Value=\"0\"/>"
                                       +"<Batch.UpdateGeometry.CheckIssuedFrom Value=\"0\"/>"
                                           +"<Batch.UpdateGeometry.AllOccurences Value=\"0\"/>"
                                        +"<Batch.UpdateGeometry.ModifyExistingObjects Value=\"1\"/>"
                                        +"<Batch.UpdateGeometry.AddNewObjects Value=\"0\"/>"
                                        +"<Batch.UpdateGeometry.DeleteOldObjects Value=\"0\"/>"
                                        +"<Batch.UpdateGeometry.ComponentName Value=\"\"/>"
                                    +"</Update>"
                                    +"<GenerateImage>"
                          +"<Batch.ImageOutputFormat Value=\"0\"/>"     
                          +"<Batch.ImageAntiAliasing Value=\"0\"/>"     
                          +"<ListCameras>"
                          +"<Camera IsOrtho=\"0\"><FrameCam><Origin X=\"0\" Y=\"0\" Z=\"0\"/><VX X=\"-0.7071068\" Y=\"0.7071068\" Z=\"0\"/><VY X=\"-0.4082483\" Y=\"-0.4082483\" Z=\"0.8164966\"/></FrameCam></Camera>"
                          +"</ListCameras>"
                          +"</GenerateImage>"
                               +"<ListFiles Recursive=\"1\">");
  private static String seebFileContentEnd = new String("</ListFiles>" +
                                "</SeemageBatch>\n");

  // Smg file template for part (eg assemblies!)
  private static String smgXMLBegin = new String("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<DocumentSMG Version=\"6.100000\" "+
                               "VersionSeemage=\"6.3.0.1379\">"+
                               "<Server Type=\"CLitIOManager\"><IOFilterFeatures Value=\"0\"/></Server>"+
                               "<Server Type=\"PropertyDefinitions\"><MetaProperties>%PROPERTIES_DEFINITION%</MetaProperties></Server>"+
                               "<Server Type=\"CLitServerModifiable\">");
  /**
   * Template for one property definition; getPropertiesDef fills %ATTRIBUTE%, %TYPE% and %LABEL%
   * once each.
   */
  private static String defPropertiesXML = new String("<Meta Name=\"Meta.%ATTRIBUTE%\" Type=\"%TYPE%\" " +
                                          "DefaultLabel=\"%LABEL%\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>");
  /**
   * Template for one property value, filled by getPropertiesRef.
   */
  private static String valPropertiesXML = new String("<Meta.%ATTRIBUTE% Value=\"%VALUE%\"/>");
  /**
   * Fixed definition appended after the attribute definitions, so that the InstanceName written
   * for each instance has a declared property.
   */
  private static String defPropertiesInst = new String("<Meta Name=\"Meta.InstanceName\" Type=\"String\" " +
                                          "DefaultLabel=\"Instance Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>");
  private static String defPropertiesDef = new String("<Meta Name=\"Meta.InstanceName\" Type=\"String\" " +
                                          "DefaultLabel=\"Instance Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>" +
					  "<Meta Name=\"Meta.ProductDefinition\" Type=\"String\" " +
                                          "DefaultLabel=\"Product Definition\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>" +
					  "<Meta Name=\"Meta.ProductDescription\" Type=\"String\" " +
                                          "DefaultLabel=\"Product Description\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>" +
					  "<Meta Name=\"Meta.ProductNomenclature\" Type=\"String\" " +
                                          "DefaultLabel=\"Product Nomenclature\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>" +
					  "<Meta Name=\"Meta.ProductReference\" Type=\"String\" " +
                                          "DefaultLabel=\"Product Reference\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>" +
					  "<Meta Name=\"Meta.ProductRevision\" Type=\"String\" " +
                                          "DefaultLabel=\"Product Revision\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>" +
					  "<Meta Name=\"Meta.ProductSource\" Type=\"String\" " +
                                          "DefaultLabel=\"Product Source\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>" +
					  "<Meta Name=\"Meta.ReferenceName\" Type=\"String\" " +
                                          "DefaultLabel=\"Reference Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>" +
					  "<Meta Name=\"Meta.StatusDocumentRev\" Type=\"String\" " +
                                          "DefaultLabel=\"Status Document Rev\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>" +
					  "<Meta Name=\"Meta.StatusRepository\" Type=\"String\" " +
                                          "DefaultLabel=\"Status Repository\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>" +
					  "<Meta Name=\"Meta.StatusStatus\" Type=\"String\" " +
                                          "DefaultLabel=\"Status Status\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>" +
					  "<Meta Name=\"Meta.StatusStatusDate\" Type=\"String\" " +
                                          "DefaultLabel=\"Status Status Date\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>" +
                                          "</MetaProperties>");
  /**
   * Filled by getPropertiesInst; %NAME% appears twice and both occurrences get the same name.
   */
  private static String defPropertiesInstance = new String("<Meta.ProductSource Value=\"Unknown\"/>" +
                                                                "<Meta.ReferenceName Value=\"%NAME%\"/>" +
                                                                "<Meta.InstanceName Value=\"%NAME%.%POS%\"/>");
  /**
   * Its %NAME% is left for generateSmgXMLDataPart to fill.
   */
  private static String defPropertiesReference = new String("<Meta.ProductSource Value=\"Unknown\"/>" +
                                                                "<Meta.ReferenceName Value=\"%NAME%\"/>");

  /**
   * Opens CLitAssyRoot with Ident -1 and leaves it open, so the instance tags go inside it until
   * smgXMLReferenceEnd closes it.
   */
  private static String smgXMLReference          = new String("<CLitAssyRoot Ident=\"-1\">"+
                               "<Neutral><Actor.Name Value=\"%NAME%\"/><Assy.TreeOrder Value=\"0\"/>"+
		 	       "%PROPERTIES_REFERENCE%</Neutral><Tracks/>");
  private static String smgXMLReferenceEnd       = new String("</CLitAssyRoot>");
  /**
   * One tag per instance: %CLINK% becomes the Ident, and IsInstanceOf names the referenced file
   * (name plus an optional _ext suffix). %MAT1% to %MAT9% take the origin, the X axis and the Y
   * axis in that order.
   */
  private static String smgXMLInstance           = new String("<CLitAssyGroup Ident=\"%CLINK%\" IsInstanceOf=\"%NAME%%EXT%.smgXml\">"+
                               "<Neutral><Actor.Location><Frame>"+
                               "<Origin X=\"%MAT1%\" Y=\"%MAT2%\" Z=\"%MAT3%\"/>"+
                               "<VX X=\"%MAT4%\" Y=\"%MAT5%\" Z=\"%MAT6%\"/>"+
                               "<VY X=\"%MAT7%\" Y=\"%MAT8%\" Z=\"%MAT9%\"/>"+
                               "</Frame><Pivot/></Actor.Location>"+
                               "<Actor.Name Value=\"%NAME% (%NAME%.%POS%)\"/>"+
                               "<Assy.TreeOrder Value=\"%POS%\"/>"+
            		       "%PROPERTIES_INSTANCE%</Neutral>"+
                               "<Tracks/></CLitAssyGroup>");
  /**
   * Closes the Server element opened at the end of smgXMLBegin, then the document root.
   */
  private static String smgXMLEnd                = new String("</Server></DocumentSMG>");

  private void updateMetaProperties(PELeaf pe, String fileNameXml) 
  {
        // Parses the file, appends the part's metadata, and writes the document back over the same
        // file only when updateMPTag reports a change. Any failure, including a missing file, is
        // reduced to a trace line.
        Document document;

        try 
        {
           // Open data stream
           File f = new File(fileNameXml);
           FileInputStream in = new FileInputStream(f);

           // Set a default modification flag to false (no updated/cleaning needed)
           boolean is=false;

           XMLReader reader = new XMLReader();

           ParserErrorHandler pErrorHandler = new ParserErrorHandler();
           // The reader's own handler is saved and restored after parsing, so the temporary
           // ParserErrorHandler applies to this parse only.
           ErrorHandler eHandler = reader.getErrorHandler();

           reader.setErrorHandler(pErrorHandler);
           document = reader.parseDocument(in);
           reader.setErrorHandler(eHandler);

           // Update document tree
           if (document !=null) is=updateMPTag(pe, document, document.getElementsByTagName("*"));

           // Close file stream
           in.close();

           // If the document has been modified, save the xml
           if (is)
           {
        	   // The input is closed before the output stream opens the same file, since opening
        	   // it for writing truncates it.
        	   FileOutputStream out = new FileOutputStream(f);
    		   XMLWriter writer = new XMLWriter(out);
    		   writer.print(document);

       	       // Close file stream
    	       out.close();
           }
        }
        catch( Throwable e ){ vpmTrace.println("Problem while parsing !!!");}
  }

  private boolean updateMPTag(PELeaf pe, Document document, NodeList nodeList) 
  {
                // Walks every element in document order. Each MetaProperties element gets one Meta
                // definition per attribute, and each Neutral directly under CLitAssyRoot gets one
                // Meta.<name> element holding the value. The method returns true if at least one
                // such element was found.
                boolean job_done=false;
                Node node;
                int length = nodeList.getLength();

                for (int k=0;k<length;k++) 
                {
                   node = nodeList.item(k);

                   if (node.getNodeName().equals("MetaProperties")) 
                   {
                   PEAttribute[]   listAtt = pe.getAttributes();
                   String att, label;
                   
                   // For each property in part
                   for (int ii = 0; ii < listAtt.length; ii++) 
                   {
                      label =  listAtt[ii].getAlias();
                      att = listAtt[ii].getName();

                      Element element1 = document.createElement("Meta");
                      element1.setAttribute("Name","Meta." + att);
                      element1.setAttribute("Type","String");
                      element1.setAttribute("DefaultLabel", label);
                      element1.setAttribute("Mergeable","1");
                      element1.setAttribute("AnimAble","1");
                      element1.setAttribute("VizAble","1");
                      element1.setAttribute("VizOrder","-1");
                      node.appendChild(element1);
                   }
                   job_done=true;
                  }
                  else if (node.getNodeName().equals("Neutral") && node.getParentNode().getNodeName().equals("CLitAssyRoot")) 
                  {
                   PEAttribute[]   listAtt = pe.getAttributes();
                   String[]        listVal = pe.getAttributeValues();
                   String          att, value;
                   
                   // For each property in part
                   for (int ii = 0; ii < listAtt.length; ii++) 
                   {
                     att = listAtt[ii].getName();
		     value = listVal[ii];

	             Element   element = document.createElement("Meta." + att);
		     element.setAttribute("Value", value);
                     node.appendChild(element);
                   }
                   job_done=true;
                  }
                }
             return job_done;
  }

      /**
       * resizeArray.
       */
  private static Object resizeArray (Object oldArray, int newSize) 
  {
                int oldSize = Array.getLength(oldArray);
                Class elementType = oldArray.getClass().getComponentType();
                Object newArray = Array.newInstance(elementType, newSize);
                int preserveLength = Math.min(oldSize, newSize);
                if (preserveLength > 0)
                  System.arraycopy (oldArray, 0, newArray, 0, preserveLength);
                return newArray; 
  }

  private String getName(PELeaf pe)
  {
   // Get Map rules
   String seemageSeparator = SeemageDriverDlg.getMapSeparator();
   // The naming rule depends on the leaf's environment: with mapped attributes, the name is their
   // values joined by the separator; without them, the default choice decides.
   String fileName = "";
   CDMAUuid pnuuid = (CDMAUuid)pe.getUuid();
   String cdmEnv = pnuuid.getCDMEnv().trim();
   String val[] = SeemageDriverDlg.getMapAtt(cdmEnv);
   int nbVal = 0;
   if (val != null) nbVal = val.length;
   
   // No mapping attributes: naming depends on the default choice
   if (nbVal == 0)
   { 
    int defaultChoice = SeemageDriverDlg.getMapDef();
    // Choice 0 gives the environment, the separator and the upper-case coid text; choice 3 uses
    // the node's identifying string. Any other choice only traces and leaves the name empty.
    if ( defaultChoice == 0)
    {
     byteToStringService bToS = new byteToStringService();
     String stringPNUuidOid = bToS.seqToString(pnuuid.getCoid()).toUpperCase();
     fileName = cdmEnv + seemageSeparator + stringPNUuidOid;
    }
    else if ( defaultChoice == 3) fileName =  pe.getNodeIdentifyingString(seemageSeparator).trim();
    else vpmTrace.println("*** Problem, not att on choice "+defaultChoice+" ("+getNameOld(pe));
   }
   else
   {  String productAttribut, temp;
     // Example: mapped attributes A and B with values X1 and R2 and separator - give X1-R2. A
     // missing value is concatenated as the text null.
     for (int index=0;index<nbVal;index++)
     {
      productAttribut = "PART_LIST." + val[index];
      temp = pe.getValueForAttributeAsId(productAttribut);
      if ( index != 0 ) fileName = fileName + seemageSeparator + temp;
      else fileName = fileName + temp;
     }
   }
   
   // Replace characters not allowed in file names
   fileName = checkFileName(fileName);

   return fileName;
  }

  private String getNameOld(PELeaf pe)
  {
   vpmTrace.println("SmgXMLGenerationThread:getNameOld");

   String fileName = pe.getUuid().toFullString();

   // Falls back to the full uuid when the mapped attribute has no value.
   String att = pe.getValueForAttributeAsId(AttributeMapped);
   if ( att != null) fileName = att;

   vpmTrace.println("SmgXMLGenerationThread getNameOld = "+fileName);
   return fileName;
  }

  private String checkFileName (String fileName) 
  {
                // Each character that common file systems reject in names becomes an underscore,
                // so A/B:C? becomes A_B_C_; null or empty input is returned unchanged.
                if ((fileName != null) && (fileName.length() > 0))
                  fileName = fileName.replace('/', '_')
                                 .replace('\\', '_')
                                 .replace(':', '_')
                                 .replace('*', '_')
                                 .replace('?', '_')
                                 .replace('\"', '_')
                                 .replace('<', '_')
                                 .replace('>', '_')
                                 .replace('|', '_');
                return fileName;
  }

  /**
   * generateSmgXMLBySynch.
   */
  private void generateSmgXMLBySynch(Hashtable partToProcess) 
  {
   // The parameter hides the field of the same name; callers pass either docToProcess or a map of
   // products.
   String id;

   com.lanvebex.catweb.documents.Document[] listOfDocs;
   String[]   listOfDocsName;

   ArrayList  lDocs  = new ArrayList();
   ArrayList  lNames = new ArrayList();

   // File need to be uploaded and to be tranlated
   Enumeration e;
   PELeaf pe;

   vpmTrace.println("SmgXMLGenerationThread:generateSmgXMLData => Download");

   // download geom from database
   dataUpDownloader upDownloader = (dataUpDownloader)
                   DataGlobalDirectoryServer.get("DataUpDownLoader");
   
   // download completion
   DownloadCompleted fileCompleted = null;

   // List of generation thread to launch
   ArrayList listOfGenerationToProcess = new ArrayList();
   // Keys are grouped ten at a time into downloads, with only one download outstanding. Each
   // finished batch becomes a queued SmgXMLDataGenerationThread, and at most getNbGenProc()
   // threads run at once. Example with 25 keys: key 10 starts download 1, and key 20 waits for it,
   // queues thread 1 and starts download 2. After the loop, download 2 is awaited and queued, then
   // the last 5 are downloaded and queued, giving three threads in all.
   ArrayList listOfGenerationRunning = new ArrayList();


   //generation thread to launch at the same time
   int nbGenProc = SeemageDriverDlg.getNbGenProc();

   // position
   int   index = 0;

   for (e=partToProcess.keys();e.hasMoreElements();) 
   {
     // Before each new key, finished threads are dropped and queued ones are started to fill the
     // free slots.
     for (int i = listOfGenerationRunning.size() - 1; i >= 0; i--)
     {
       SmgXMLDataGenerationThread gen = (SmgXMLDataGenerationThread)listOfGenerationRunning.get(i);
       if (!gen.isAlive()) { listOfGenerationRunning.remove(i);}
     }

     while (listOfGenerationRunning.size() < nbGenProc && listOfGenerationToProcess.size() > 0) 
      { 
        SmgXMLDataGenerationThread gen = (SmgXMLDataGenerationThread)listOfGenerationToProcess.remove(0);
        gen.start();
        listOfGenerationRunning.add(gen);
      }

     id =(String)e.nextElement();
     pe = (PELeaf)partToProcess.get(id);

     // file to download
     String suffix = getName(pe.getFather());
     // The local name is basicPath, the father's name, a dot and the extension; the same array is
     // passed as both name lists to download().
     lNames.add(basicPath+suffix+"."+pe.getExtension());
     lDocs.add(pe.getDocument());

     ++index;
     // Every tenth collected document triggers a download. The previous batch is awaited first, so
     // its files are complete when its generation thread is queued.
     if (lDocs.size() > 0 && lDocs.size()%10 == 0)
     {
       // before start downloading a new file, launch thread for xml generation
       if (fileCompleted != null) 
       {
         // wait for completion
         try 
         { while (!fileCompleted.finished()) sleep(1000);

           listOfDocsName = fileCompleted.getPaths();
           // Create and launch Business logic thread
           listOfGenerationToProcess.add(new SmgXMLDataGenerationThread(basicPath, batch, listOfDocsName));
          }
         catch (Throwable exc) {}
       }

       listOfDocs = new com.lanvebex.catweb.documents.Document[lDocs.size()];
       listOfDocsName = new String[lNames.size()];
       lDocs.toArray(listOfDocs);
       lNames.toArray(listOfDocsName);
       fileCompleted = new DownloadCompleted(listOfDocsName);
       upDownloader.download(listOfDocs,listOfDocsName,listOfDocsName,fileCompleted);
       lDocs.clear();
       lNames.clear();
     }
   }

   // Waits for the last full batch of ten, if there was one, before downloading the remainder
   // below.
   if (fileCompleted != null) 
   {
     // wait for completion
     try 
     { while (!fileCompleted.finished()) sleep(1000);

       listOfDocsName = fileCompleted.getPaths();
       // Create and launch Business logic thread
       listOfGenerationToProcess.add(new SmgXMLDataGenerationThread(basicPath, batch, listOfDocsName));
       fileCompleted = null;
      }
     catch (Throwable exc) {}
   }

   // Fewer than ten leftover documents form a final batch.
   if (lDocs.size() > 0)
   {
     listOfDocs = new com.lanvebex.catweb.documents.Document[lDocs.size()];
     listOfDocsName = new String[lNames.size()];
     lDocs.toArray(listOfDocs);
     lNames.toArray(listOfDocsName);
     fileCompleted = new DownloadCompleted(listOfDocsName);
     upDownloader.download(listOfDocs,listOfDocsName,listOfDocsName,fileCompleted);
     lDocs.clear();
     lNames.clear();
   }

   if (fileCompleted != null) 
   { 
     // wait for completion
     try { while (!fileCompleted.finished()) sleep(1000); }
     catch (Throwable exc) {}

     listOfDocsName = fileCompleted.getPaths();
     // Create and launch Business logic thread
     listOfGenerationToProcess.add(new SmgXMLDataGenerationThread(basicPath, batch, listOfDocsName));
   }

   for (int i = listOfGenerationRunning.size() - 1; i >= 0; i--)
   {
     SmgXMLDataGenerationThread gen = (SmgXMLDataGenerationThread)listOfGenerationRunning.get(i);
     if (!gen.isAlive()) {listOfGenerationRunning.remove(i);}
   }

   // Starts queued threads as slots free up, checking every 500 ms. The loop below then waits
   // until every running thread has ended; it checks only the first thread each time, so threads
   // are awaited in start order.
   while (listOfGenerationToProcess.size() > 0)
   {
     if (listOfGenerationRunning.size() < nbGenProc) 
     { 
       SmgXMLDataGenerationThread gen = (SmgXMLDataGenerationThread)listOfGenerationToProcess.remove(0);
       gen.start();
       listOfGenerationRunning.add(gen);
     }
     else
     {
       try { 
             sleep(500); 
           }
       catch (Throwable exc ) {}
       
       for (int i = listOfGenerationRunning.size() - 1; i >= 0; i--)
       {
         SmgXMLDataGenerationThread gen = (SmgXMLDataGenerationThread)listOfGenerationRunning.get(i);
         if (!gen.isAlive()) { listOfGenerationRunning.remove(i);}
       }
     }
   }

   while (listOfGenerationRunning.size() > 0)
   {
    SmgXMLDataGenerationThread gen = (SmgXMLDataGenerationThread)listOfGenerationRunning.get(0);
    if (!gen.isAlive()) { listOfGenerationRunning.remove(0); }

    try { sleep(500); }
    catch (Throwable exc ) {}
   }
  }

  // Get CATProduct from db
  private Hashtable updateCATProduct(String path)
  {
    vpmTrace.println("SmgXMLGenerationThread:updateCATProduct");
    Document document;
    PELeaf   pe;
    String   uid, uuid, currentUid;

    // Maps each resolved instance id to its leaf. It stays empty when parsing fails or nothing
    // resolves, and the file is rewritten only when it is not empty.
    Hashtable list = new Hashtable();

    try 
    {
     // Open data stream
     File f = new File(path);
     FileInputStream in = new FileInputStream(f);

     int is=0;

     XMLReader reader = new XMLReader();

     ParserErrorHandler pErrorHandler = new ParserErrorHandler();
     ErrorHandler eHandler = reader.getErrorHandler();

     reader.setErrorHandler(pErrorHandler);
     document = reader.parseDocument(in);
     reader.setErrorHandler(eHandler);

     // Update document tree
     if (document !=null) 
     {
      NodeList occurenceToUpDate = document.getElementsByTagName("CLitAssyGroup");
      vpmTrace.println(occurenceToUpDate.getLength() + " CLitAssyGroup(s) in "+ path);

      Element child;
      int length = occurenceToUpDate.getLength();

      // Caches the local file name per instance id, so repeated occurrences of one instance are
      // queried once; ids that fail to resolve are not cached and are queried again.
      Hashtable currentList  = new Hashtable();

      for (int k=0;k<length;k++) 
      { child = (Element)occurenceToUpDate.item(k);
       
        // Get part uuid in doc (encoded)
        uuid = child.getAttribute("IsInstanceOf");
        // Values shorter than 58 characters are skipped, which keeps the substring calls in range.
        // The next line builds the instance id from a fixed prefix and the slices 32-39, 40-57,
        // 0-15 and 16-31 of the value.
        if (uuid.length() < 58) continue;

        // Get PN instance id as in aggregate tag
        uid   = "CATCON  "+uuid.substring(32,40) + uuid.substring(40,58) + uuid.substring(0,16)+uuid.substring(16,32);

        // Already found ?
        currentUid  = (String)currentList.get(uid);
        if (currentUid == null) 
        {
         // Get father from CATPart (stable id)
         String realNamePN = "CATCON  "+uuid.substring(32,40) + "PART_LIST         "+uuid.substring(0,16)+"3030303030303030";
         // The root part id is built from fixed text and the slices 32-39 and 0-15 of the same
         // value. The instance is queried only when that root exists, and it is re-parented under
         // it so that getName(pe.getFather()) gives the father_ext.smgXml name used for local
         // files.
         PELeaf peRoot = vpmQueryServices.queryFromUUID(realNamePN);
         if (peRoot != null)
         {
           pe = vpmQueryServices.queryFromUUID(uid);
           if (pe != null) 
           {
             pe.setFather(peRoot);

             // set new uuid
             currentUid = getName(pe.getFather())+"_"+pe.getExtension()+".smgXml";
             currentList.put(uid,currentUid);
             list.put(uid,pe);
           }
         }
        }

        // Instance found
        if(currentUid != null) child.setAttribute("IsInstanceOf",currentUid);
      }
     }

     // Close file stream
     in.close();

     // If the document has been modified, save the xml
     if (list.size() > 0)
     {
       // Written back only after the input is closed; the IsInstanceOf values now name local files
       // instead of encoded ids.
       FileOutputStream out = new FileOutputStream(f);
       XMLWriter writer = new XMLWriter(out);
       writer.print(document);

       // Close file stream
       out.close();
     }
    }
    catch( Throwable e )
    { vpmTrace.println("Problem while parsing !!! >>"+path); }

    return list;
  }

  // Generates smg file for CATproduct 
  // newlist is a list of CATProductt (in db), add all instance to list
  private Hashtable generateSmgXMLCATProduct(Hashtable newList, ArrayList listToP) 
  {
   String id;
   Enumeration e;

   // Takes one round's products and their queue entries, refreshes their .smgXml files, and
   // returns the instances read from every queued file, keyed by instance id, for the next round.
   // newList is the caller's map and is changed: up-to-date products are removed from it.
   Hashtable nextList = new Hashtable();

   vpmTrace.println("SmgXMLGenerationThread:generateSmgXMLCATProduct");

   // Extract smgXml from db
   vpmTrace.println("... extract smg from db");
   int res = vpmDataServices.extract3DVIAData(basicPath, "smgXml", listToP);
   if (res == 1)
   {
     for (int i = 0; i< listToP.size(); i++) 
     {
       // Split at character 66: the head is the product key in newList, the tail the file stem.
       String uuidFather = ((String)listToP.get(i)).substring(0,66);
       String filename2  = basicPath+((String)listToP.get(i)).substring(66);

       File smgXml = new File(filename2+ ".smgXml");

       boolean run = true;
       
       if (smgXml.exists()) 
       {
         PELeaf pe =  (PELeaf)newList.get(uuidFather);

         vpmTrace.println (filename2 + ".xxx ---- > Ok");
         long lastModif1 = smgXml.lastModified();
         
         String part = uuidFather.substring(16,34).trim();
         String val = pe.getValueForAttributeAsId(part+".C_LASTMOD");
         if (val != null)
         {
           SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
           Date lastModDate = dateFormat.parse(val , new ParsePosition(0));

           // A file whose time equals C_LASTMOD to the millisecond is kept, and its product is
           // removed from regeneration. A mismatch, a missing value or an unparsable value leaves
           // the product for regeneration.
           if (lastModDate != null && lastModif1 == lastModDate.getTime()) run = false;
         }
         else vpmTrace.println("get C_LASTMOD problem on "+uuidFather);

         if (!run) newList.remove(uuidFather);
       }
       else vpmTrace.println (filename2 + ".xxx ---- > not found");
     }
   }
   else vpmTrace.println("... no smg in db");

   int pos = newList.size();
   // Remaining products are regenerated only with a batch setting; with the save option, each
   // .smgXml is stored under the id from character 8 on, upper-cased.
   if (pos > 0 && batch != null)
   { 
     vpmTrace.println("Compute smg ("+pos);

     generateSmgXMLBySynch(newList);

     // Save smg in db
     if (SeemageDriverDlg.isSaveDB())
     { ArrayList lDocs  = new ArrayList();
       ArrayList lDocs2 = new ArrayList();

       for (e=newList.keys();e.hasMoreElements();) 
       {
         id =(String)e.nextElement();
         PELeaf pe = (PELeaf) newList.get(id);

         String name     = getName(pe.getFather());
         String fileName = name+"_"+pe.getExtension();
         String filenameXml   = basicPath+fileName+".smgXml";

         // get OID without cdm env
         String docInDB = id.substring(8).toUpperCase();
         lDocs.add(filenameXml);
         lDocs2.add(docInDB + ".smgXml");
       }

       vpmTrace.println("Save smg in db");
       zipAndSave(lDocs,lDocs2,"smgXml");
     }
   }

   // Analysis product in these file
   pos = listToP.size();
   if (pos > 0) vpmTrace.println("Modif, Analysis smg ("+pos);
   // Every queued file is analysed, whether regenerated or not. A file still missing is traced and
   // skipped, and the instances of the others are merged, with later files overwriting equal ids.
   for (int i = 0; i< pos; i++) 
   {
     String uuidFather = ((String)listToP.get(i)).substring(66);
     String filename2  = basicPath+"" + uuidFather + ".smgXml";

     File smgXml = new File(filename2);
     if (!smgXml.exists()) 
     {
       vpmTrace.println("**** Pb, file not found >> "+filename2);
       continue;
     }

     vpmTrace.println("Analysis>> "+filename2);

     // Check product linked to document
     Hashtable rc = updateCATProduct(filename2);

     for (e=rc.keys();e.hasMoreElements();) 
     { 
       id  = (String)e.nextElement();
       PELeaf pe = (PELeaf)rc.get(id);
       nextList.put(id,pe);
     }
   }
   
   return nextList;
  }

  private void zipAndSave(ArrayList lDocs,ArrayList lDocs2, String ext)
  {
   vpmTrace.println("SmgXMLGenerationThread:zipAndSave");

   // Create zip
   ArrayList listToRemove = new ArrayList();

   // Uploads lDocs as one zip under the names in lDocs2, pairing them by position, then records it
   // in the database. The zip name carries the current time to the second; save3DVIAData receives
   // the extension list only when _isCATProductOk is set.
   SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
   Date date = new Date();
   String zipFileName    = "SmgData_" + dateFormat.format(date)+".zip";
   String workingDir     = vpmDataServices.getWorkingDir();
   vpmFileServices fService = new vpmFileServices();
   vpmFileResult rc = fService.uploadDocumentsInZip(lDocs,lDocs2,workingDir,zipFileName,false,listToRemove);
   int status = 0;
   // A null result counts as failure. If listToRemove is not empty after the upload, it is only
   // traced, and the save still goes ahead.
   if (rc != null) status = rc.getErrorCode();

   if (rc == null || status != 0)
   {
     vpmTrace.println(" Error Upload data zip file");
   }
   else
   {
     if (listToRemove.size() != 0) vpmTrace.println(" Missing data in zip file");

     // save in db
     zipFileName = rc.getFileName();
     vpmTrace.println("rc upLoadResult, zip name="+zipFileName);

     if (_isCATProductOk) vpmDataServices.save3DVIAData(zipFileName,ext,lDocs2);
     else                 vpmDataServices.save3DVIAData(zipFileName,lDocs2);
   }
  }
}
