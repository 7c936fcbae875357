/*
 * Exports selected product elements to a STEP file. The selected top parts and representation
 * documents become colon-separated identifier strings, which go to vpmSTEPServices.doExport. The
 * resulting step file, optional info file and extracted files are then downloaded to the local
 * site. exportExecute drives the sequence, and createExportListe must run before doExport because
 * it fills the static _partList and _repList that doExport receives. Those static lists are
 * overwritten by every export, and the user sees the outcome through acknowledgement messages.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.model;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSTEPServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1StepLanguage;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

/**
 * STEP Export.
 */
public class VPM1Export {

  private static Trace trace = Trace.getInstance("VPM1-STEP");

  /**
   * Single button label used by every acknowledgement message box the export shows.
   */
  private static String[] actions={VPM1StepLanguage.getWidgetsString("b_Ok")};

  /**
   * Separator placed between the identifier fields of each part, assembly and representation
   * string.
   */
  private static String _sep = ":";
  /**
   * PAList of stand-alone part and assembly strings built by createExportListe and handed to
   * doExport.
   */
  private static Object _partList = null;
  /**
   * PAList of representation strings, or null when no representation documents were selected.
   */
  private static Object _repList = null;


/**
 * s is passed to doExport as its first argument and also appears in the success message. f is the
 * local target path for the step file, and rep is the local directory for extracted files. Either
 * a non-zero export code or a non-zero download code ends the method after showing an error
 * message.
 */
public static void exportExecute( String       s,
				  String       f,
				  String       t,
				  String       rep,
				  boolean      checkFormat,
				  Vector       topParts,
				  Vector       repDoc){
  
  trace.println("VPM1Export::exportExecute");
  
  CommonSupport.showWaitingCursor();

  createExportListe(topParts, repDoc); 
  
  // Only the name part of f is sent to the server export; the full path is kept as the download
  // target.
  File fe = new File(f);
  String fileName = fe.getName();
  
  /*---vpmSTEPServices.doExport---*/
  int rc = vpmSTEPServices.doExport(s, fileName, t, checkFormat, _partList, _repList);

  // A non-zero code from doExport stops the export before any download, and the code is appended
  // to the error text.
  if (rc != 0) {
    
    CommonSupport.hideWaitingCursor();
    
    CommonSupport.sendAckMessage(1,
    VPM1StepLanguage.getMessagesString("step_Export_ERROR") + " " + rc,
				 actions, null);
    return;
  }

  /*--- Download .stp file on local site ---*/
  String localFile = f;
  // transferExportFiles treats a null info file or a null extracted-files array as absent.
  String stepFile = vpmSTEPServices.getExportStepFile();
  /*--- Download .info file on local site ---*/
  String infoFile = vpmSTEPServices.getExportInfoFile();
  /*--- Download hyperlinks on local site ---*/
  String[] extractedFiles = vpmSTEPServices.getExportExtractedFiles();
  
  rc = transferExportFiles(localFile, rep,stepFile,infoFile,extractedFiles);
  
  
  // The cursor is restored before either the download error or the success message appears.
  CommonSupport.hideWaitingCursor();
  
  if (rc != 0) {   
    CommonSupport.sendAckMessage(1,
    VPM1StepLanguage.getMessagesString("step_Export_DOWNLOAD") + " " + rc,
				 actions,null);
    return;
  }

  CommonSupport.sendAckMessage(2,
  VPM1StepLanguage.getMessagesString("step_Export_OK1")+" "+s+" "+VPM1StepLanguage.getMessagesString("step_Export_OK2")+"\n"+VPM1StepLanguage.getMessagesString("step_Export_OK3")+" "+f,actions,null);
  
  return;
}


/**
 * A top part without children is exported stand-alone unless its father is also selected, in which
 * case the father's pass covers it. A part with children adds one assembly string per selected
 * child of node type 1. If no child qualifies, it falls back to stand-alone under the same father
 * rule. Example: selecting father A and its childless type-1 child B gives the single entry for A
 * with B; B adds nothing because A is selected.
 */
private static void createExportListe(Vector topParts, Vector repDoc){
   
  trace.println("VPM1Export::createExportListe");
       
  ArrayList partList = new ArrayList();
  
  int nbRoot =topParts.size();
  int nbChild;
  
  PELeaf father,pe,child;
  PELeaf[] children;
  boolean isChild = false;
  int mode;
  
  for (int i=0 ; i<nbRoot ; i++) {
    
    pe = (PELeaf) topParts.elementAt(i);
    
    // Only PENode elements have children; a plain PELeaf in topParts is treated as having none.
    children  = (pe instanceof PENode) ? ((PENode) pe).getChildren() : null;
    
    if (children == null) {
      nbChild = 0;
    } else {
      nbChild = children.length;
    }
    if(nbChild==0) {
        father = pe.getFather();
        if(father==null)
            partList.add(buildPartStandAlone(pe));
        else{
            if(!topParts.contains(father)){
                partList.add(buildPartStandAlone(pe));
            }
        }
    }
    else{
     
        // Reset for each top part; records whether any selected child produced an assembly entry.
        isChild=false; 
        for(int j=0;j<nbChild;j++){
            child = children[j];
            
            mode = vpmTypeServices.GetVpmNodeType(child);
            /* assembly node type */
            if(mode==1){
                // Unselected children are skipped, so only links between two selected elements are
                // exported.
                if(topParts.contains(child)){
                    isChild=true;
                    partList.add(buildAssembly(pe,child));
                }
            }
        }
        if(!isChild){
            father = pe.getFather(); 
            if(father==null)
                partList.add(buildPartStandAlone(pe));
            else{
                if(!topParts.contains(father)){
                    partList.add(buildPartStandAlone(pe));
                }
            }
        }
   }       
  
  }
  
  String[] list = new String[partList.size()];
  for(int i=0;i<partList.size();i++){
      list[i]=new String((String)partList.get(i));
  }

  _partList = new PAList(10,list);
  
  // Reset so that representations from a previous export are not reused when repDoc is empty.
  _repList = null;
  int nbDoc =repDoc.size();
  if(nbDoc>0){
      String []listDoc = new String[nbDoc];
      for(int i=0;i<nbDoc;i++){
          pe = (PELeaf) repDoc.elementAt(i);
          String doc = buildRepresentation(pe);
          listDoc[i] = new String(doc);
      }
      _repList = new PAList(10,listDoc);
  }
  
  return;
}


/**
 * Produces env:COID, with the COID bytes converted to text and upper-cased; env E and coid text
 * ab12 give E:AB12.
 */
private static String buildPartStandAlone(PELeaf pe){
     CDMAUuid uuid = (CDMAUuid) pe.getUuid();
     String envF = uuid.getEnv();
     byteToStringService tf = new byteToStringService();
     String coidF = tf.seqToString(uuid.getCoid());
 
     String res = new StringBuffer().append(envF).toString();
     res = new StringBuffer().append(res).append(_sep).append(coidF.toUpperCase()).toString();
     
     return res;
}

/**
 * Produces fatherEnv:FATHERCOID:CHILDCLINK:childEnv:CHILDCOID, upper-casing only the byte-derived
 * parts; father E1/ab with child E2/cd and link ef gives E1:AB:EF:E2:CD.
 */
private static String buildAssembly(PELeaf father, PELeaf leaf){
     CDMAUuid uuid = (CDMAUuid) father.getUuid();
     String envF = uuid.getEnv();
     byteToStringService tf = new byteToStringService();
     String coidF = tf.seqToString(uuid.getCoid());
 
     uuid = (CDMAUuid) leaf.getUuid();
     String envC = uuid.getEnv();
     byteToStringService tu = new byteToStringService();
     String coidC = tu.seqToString(uuid.getCoid());
     String clink = tu.seqToString(uuid.getCLink());
     
     String res = new StringBuffer().append(envF).toString();
     res = new StringBuffer().append(res).append(_sep).append(coidF.toUpperCase()).toString();
     res = new StringBuffer().append(res).append(_sep).append(clink.toUpperCase()).toString();
     res = new StringBuffer().append(res).append(_sep).append(envC).toString();
     res = new StringBuffer().append(res).append(_sep).append(coidC.toUpperCase()).toString();
     
     return res;
}

/**
 * Produces catab:env:COID:COMPID, upper-casing only the two byte-derived identifiers.
 */
private static String buildRepresentation(PELeaf leaf){
     CDMAUuid uuid = (CDMAUuid) leaf.getUuid();
     String catab = uuid.getCatab();
     String env = uuid.getEnv();
     byteToStringService tu = new byteToStringService();
     String coid = tu.seqToString(uuid.getCoid());
     String compid =tu.seqToString(uuid.getCompid());
         

     String res = new StringBuffer().append(catab).append(_sep).append(env).toString();
     res = new StringBuffer().append(res).append(_sep).append(coid.toUpperCase()).toString();
     res = new StringBuffer().append(res).append(_sep).append(compid.toUpperCase()).toString();
     
     return res;
}

/**
 * Downloads all export files in one downloader call and returns 0, or 1 if anything throws. Slot 0
 * holds the step file targeted at ufile, slots 1 to nb hold extracted files placed in dir, and the
 * last slot holds the info file when present. Example: an info file and two extracted files give
 * nbfiles 4, extracted files in slots 1 and 2, and the info file in slot 3.
 */
private static int transferExportFiles(String ufile, String dir, String stepFile, String infoFile, String[] exthyp)
{
  trace.println("vpmSTEPServices::transferExportFiles");
  
  int                rc = 0;
  int                nbfiles = 1;
  FileDocumentV4[]   locals = null;
  String[]           targets = null;
  int                i,nb;
  File               f = null;
  String             sep = null;
  String             dirName = null;
  
  try {
    
    if (infoFile != null) {
      nbfiles++;
    }
    if (exthyp != null) {
      nb = exthyp.length;
      nbfiles += nb;
    } else {
      nb = 0;
    }
    // The separator and ufile's parent directory are needed only for extracted-file and info-file
    // targets.
    if ((infoFile != null) || (exthyp != null)) {
      sep = BrowserServices.getFileSeparator();
      f = new File(ufile);
      dirName = f.getParent();
    }
	
    locals = new FileDocumentV4[nbfiles];
    targets = new String[nbfiles];
	  
    /*--- Download .stp file on local site ---*/
    locals[0] = new FileDocumentV4(stepFile);
    locals[0].setTemporary(true);
    targets[0] = ufile;
	  
    /*--- Download hyperlinks on local site ---*/
    for(i=0;i<nb;i++){
      locals[i+1] = new FileDocumentV4(exthyp[i]);
      locals[i+1].setTemporary(true);
      String t = new File(exthyp[i]).getName();
      targets[i+1] = new StringBuffer().append(dir).append(sep).append(t).toString();
    }
    
    /*--- Download infoFile on local site ---*/
    if (infoFile != null) {
      locals[nbfiles - 1] = new FileDocumentV4(infoFile);
      locals[nbfiles - 1].setTemporary(true);
      File uf = new File(infoFile);
      // f is set whenever infoFile is non-null, so the info file is saved beside ufile, named
      // after ufile with .infofile appended.
      if (f != null) {
	String t = f.getName();
	targets[nbfiles - 1] = new StringBuffer().append(dirName).append(sep).append(t).append(".infofile").toString();
      } else {
	String t = uf.getName();
	targets[nbfiles - 1] = new StringBuffer().append(dirName).append(sep).append(t).toString();
      }
    }
    
    dataUpDownloader downloader = (dataUpDownloader ) DataGlobalDirectoryServer.get("DataUpDownLoader");
    
    trace.println("downloading the step data file(s)");
    downloader.download((Document[]) locals,targets,targets);
    
  } catch (Throwable t ) {
    
    // Any failure, including a null downloader, is printed and reported as code 1, which
    // exportExecute shows as a download error.
    t.printStackTrace();
    rc = 1;
    
  }
  
  return rc;
  
}
}
