/*
 * Handles numbered callback messages by forwarding each message to the back end through
 * CATIAV5Driver.CallVPM and turning the answer into a Base64 reply that streamData later writes
 * out. Code 321 can instead go straight to a local extract or E-BOM commit. Before forwarding,
 * FilePath attributes in the XML body are uploaded and rewritten. After forwarding, the bookmark
 * tree is refreshed from the hidden attributes of the returned PAResult. When the back end needs
 * more input, the thread blocks on a configuration dialog or on a portal application, which lets
 * it go by unlocking "UserInteraction" in catletClosing. The fields result, zipFilePath and
 * instancename carry state between these steps, so calls on one instance are expected one message
 * at a time.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.event.CATletClosingVetoException;
import com.lanvebex.catweb.base.event.CATletLifeCycleEvent;
import com.lanvebex.catweb.base.event.CATletLifeCycleListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.ExpandTree;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.SyncManager;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.SPCtoPELHelper;
import com.lanvebex.xmlparser.xmlutils.ParserErrorHandler;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Serves as the message callback, as the stream source for the reply, and, only while a portal
 * interaction runs, as a lifecycle listener.
 */
public class CatiaBBCallBackVPM implements BBCallBackIF, BBStreamIF, CATletLifeCycleListener {

  /**
   * Base64 reply that streamData decodes and writes. It is set by onBBCallBack from
   * "_OutputStream", or by ExtractSave and EBOMCommit. Null means streamData writes nothing.
   */
  private String result = null;
  /**
   * Name of the portal instance whose closing ends the wait in onBBCallBack. It holds the root
   * leaf's name while the portal runs, or the default name when there is no root.
   */
  private String instancename = "CATIA V5";
  /**
   * Name of the uploaded archive, set by updateFilePathTag in zip mode. onBBCallBack passes it as
   * "_Archive" once and then clears it.
   */
  private String zipFilePath = null;
  /**
   * Static and shared by every instance. When true, the next 321 message goes to ExtractSave,
   * which clears it at once, so the flag holds for one message only.
   */
  public static boolean extractSave = false;

    public CatiaBBCallBackVPM() {
        // Only traces; all state starts from the field initialisers.
        CATIAV5Driver.trace.println(" CatiaBBCallBackVPM / constructor");
    }

  /**
   *
   * @param message int
   * @param size int
   * @param data DataInputStream
   * @return int
   */
  public int onBBCallBack(int message, int size, DataInputStream data) {
    // statusCmd stays 0 unless any Throwable escapes the body, which turns it into 2. The early
    // 321 branches return their own status directly.
    BookmarkTreeManager bookMarkMgr = BookmarkTreeManager.getInstance();
    int statusCmd = 0;
    CATIAV5Driver.trace.println("\n ==> CatiaBBCallBackVPM / onBBCallBack: code = " + message + ", length = " + size);
    try {

         // Copies every available byte into memory so the body can be parsed several times.
         // isAPSMessage and updateFilePathTag rewind it with reset().
         byte[] raw = new byte[data.available()];
         data.readFully(raw);
         ByteArrayInputStream theInputStream = new ByteArrayInputStream(raw);

         // For code 321 the static extractSave flag wins. Otherwise the body is sent to EBOMCommit
         // only if it is an E-BOM document with a Structure element. Any other 321 body falls
         // through to the generic path with its stream already rewound.
         if (message == 321){
            if (extractSave){
               CATIAV5Driver.trace.println("\t EXTRACT SAVE Message");
               return (ExtractSave (new DataInputStream(theInputStream)));
            }
            else if (isAPSMessage(theInputStream)){
               CATIAV5Driver.trace.println("\t OLD SAVE Message");
               return (EBOMCommit (new DataInputStream(theInputStream)));
            }
         }

          // Set to null the 2 possible output datas
          dataObjectStore.remove("_OutputStream");
          // Clears portal outputs from an earlier interaction, so the reads after the portal wait
          // cannot pick up stale values.
          dataObjectStore.remove("_ResultUserInteraction");

          // May be null; refreshIfNeeded can later replace it with a freshly loaded or opened
          // root.
          PELeaf       rootPE          = CATIAV5_ConnectionID.getRootLeafFromGraphID(CATIAV5Driver.graphID );
          String      userInteraction = new String("");
          Vector leaves   = new Vector();

          // Returns either a re-serialized document with rewritten FilePath values or the original
          // stream rewound. In zip mode it may also set zipFilePath.
          theInputStream = this.updateFilePathTag(theInputStream); // Uploads the files referenced by FilePath attributes and rewrites them


          /* Call back get the following parameters. Transmit to VPM   */
          Hashtable hashParametersListIN = new Hashtable(3);

          // The archive goes with this call only; clearing the field right after keeps a later
          // message from sending it again.
          if (this.zipFilePath != null)
              hashParametersListIN.put("_Archive",this.zipFilePath);
          this.zipFilePath = null; // for the next call Nothing to zip

          // The encoded code and body form the main payload; "_GraphID" tells the back end which
          // graph the message belongs to.
          hashParametersListIN.put ("_InputStream",
              CATIAV5Driver.encodeMessage(message, new DataInputStream(theInputStream)));
          hashParametersListIN.put("_GraphID", CATIAV5Driver.graphID);

          // Message 26 adds the driver's feature flags plus "_Know306", which is always set for
          // this code.
          if ( message == 26 ){

            if ( CATIAV5Driver.pubWhereUsedRequired)
                  hashParametersListIN.put("_PubWhereUsed", "true");
            if ( CATIAV5Driver.newSaveV5R16)
                  hashParametersListIN.put("_NewSaveV5R16", "true");

            hashParametersListIN.put("_Know306", "true");
          }

          // Code 305 reports assembly-node support only when both the setting and PSN-in-graph
          // loading are on.
          if ((message == 305) && vpmSettingsServices.isAssemblyNodeSupported() &&
              vpmTreeServices.isLoadPSNInGraph()){
            hashParametersListIN.put("_assemblyNodeSupported", "true");
          }

          /* Call back put the following parameter.   */
          Hashtable hashParametersListOUT = new Hashtable(1);
          // Keys placed in the OUT table are the values CallVPM is expected to fill in.
          // "_OutputStream" is always asked for.
          hashParametersListOUT.put("_OutputStream", "");

          // Code 322 also asks whether a configuration choice is needed and for the configuration
          // descriptions.
          if (message == 322) {
            hashParametersListOUT.put("_AskConfig", "");
            hashParametersListOUT.put("_DescString", "");
          }

          PAResult pr = null;
          pr = CATIAV5Driver.CallVPM (hashParametersListIN, hashParametersListOUT);
          // A last step means no further user input is needed. Otherwise one of the two
          // interaction branches below runs.
          boolean bContinue  = pr.isLastStep();

          // multi-config for V5 commit
          boolean bCfg = false;
          String cfgs = (String) hashParametersListOUT.get("_AskConfig");

          // "_AskConfig" equal to "1" forces the configuration-dialog branch even when the result
          // claims to be the last step.
          if( cfgs != null && cfgs.equals("1")) {
            bCfg       = true;
            bContinue  = false;
          }

          //
          // Refreshing if PAResult tells us to do so
          //

          Object[] object = (Object[]) this.refreshIfNeeded(pr, rootPE, false, leaves);
          userInteraction = (String) (object[0]);
          rootPE          = (PELeaf)(object[1]);

          //
          // Fine Refresh
          //

          if (bContinue){
             // On error, the reverse string is replayed with saved=true, which puts the tree back
             // as it was before the message, and then the error is shown.
             if (pr.getError() != 0 ){
                this.UpdateGraph(rootPE, userInteraction, true, null);
                CommonSupport.sendNonAckMessage(0,pr.getShortMessage() + " : \n" + pr.getLongMessage());
             }
             else{
                // On success, each leaf collected during the refresh gets its committed state
                // updated in the bookmark manager.
                Enumeration enumToUpdate = leaves.elements();
                while (enumToUpdate.hasMoreElements())
                  bookMarkMgr.updateCommittedLink((PELeaf)enumToUpdate.nextElement() , false);
             }
             // The reply for streamData is whatever CallVPM left in "_OutputStream"; it may be
             // empty or null.
             result = (String) hashParametersListOUT.get("_OutputStream");
          }
          else {

          // multi-config for V5 commit
            CATIAV5Driver.trace.println("COMMIT V5 ? :" + bCfg);
            // Configuration branch. The same IN table is sent again with "_Confirm" added, so the
            // second call carries every original parameter.
            if (bCfg) {

              CATIAV5Driver.trace.println("COMMIT V5 !!!!!!!!!!!");

              String strConfigDescs = (String)hashParametersListOUT.get("_DescString");

              if (strConfigDescs!=null) {

                // The dialog is modeless here, so completion is detected by polling below rather
                // than by setVisible returning.
                Frame mainFrame = CommonSupport.getMainFrame();

                CommitV5ModifDialog thedialog = new CommitV5ModifDialog(mainFrame, strConfigDescs);
                thedialog.setVisible(true);
                thedialog.toFront();

                // Blocks this callback thread, checking every 500 ms with no timeout, until the
                // dialog reports it is done.
                while(!thedialog.configCompleted()) {
                  Thread.sleep(500);
                }

                String [] configlist = thedialog.getAllCfg();
                thedialog.dispose();

                // A null list means the user cancelled, so "_Confirm" is -1. Otherwise it is 1 and
                // the chosen configurations go along as a PAList.
                if (configlist==null)
                  hashParametersListIN.put("_Confirm", "-1");
                else{
                  hashParametersListIN.put("_Confirm", "1");
                  PAList paConfigList = new PAList(10, configlist);
                  hashParametersListIN.put("_ConfigList", paConfigList);
                }

                PAResult pr2 = CATIAV5Driver.CallVPM (hashParametersListIN,hashParametersListOUT);
                this.result = (String) hashParametersListOUT.get("_OutputStream");

                //
                // Refreshing if PAResult tells us to do so
                //

                Object[] object2 = (Object[]) this.refreshIfNeeded(pr2, rootPE, true, null);
                userInteraction = (String) (object2[0]);
                rootPE          = (PELeaf)(object2[1]);
              }
              else {
                  // Without descriptions no dialog can be built, so the operation is confirmed as
                  // cancelled.
                  hashParametersListIN.put("_Confirm", "-1");
                  PAResult pr2 = CATIAV5Driver.CallVPM (hashParametersListIN,hashParametersListOUT);
                  this.result = (String) hashParametersListOUT.get("_OutputStream");

                  Object[] object2 = (Object[]) this.refreshIfNeeded(pr2, rootPE, true, null);
                  userInteraction = (String) (object2[0]);
                  rootPE          = (PELeaf)(object2[1]);
                }
            }

            // The user interaction is delegated to a portal application.
            else {
                // Portal branch. The PAResult and root leaf are handed over through
                // dataObjectStore keys named in the URL, and this thread waits until the portal
                // instance closes.
                Frame mainFrame   = CommonSupport.getMainFrame();

                if ( mainFrame!=null){
                    mainFrame.toFront();
                }

                // The key is "temp" plus the result's hash code; the portal reads the already
                // computed result from it via "_portalResultAlreadyComputed".
                String kRef1 = new String("temp" + pr.hashCode());
                dataObjectStore.put(kRef1,pr);

                // Subscribing is what lets catletClosing receive the closing event that ends the
                // wait below.
                Hookup.subscribe(this, "com.lanvebex.catweb.base.event.CATletLifeCycleListener");

                DataSettingManager dataSettingMgr =
                    (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
                String protocolName = dataSettingMgr.get("protocol");

                String instanceKey = null;
                if ( rootPE!=null){
                  // Must match the name of the portal instance created from the URL, or
                  // catletClosing will never unlock and the loop below never ends.
                  instancename = rootPE.getName();
                }
                else {
                  instancename = "CATIA V5";
                }

                // we are gonna put information in the dataobject store

                String  reqURL = protocolName +
                                 "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct" +
                                 "?toolbar=false&ShowStatus=true&"  +
                                 "&InstanceName=" + vpmStringServices.encode(instancename)+
                                 "&_portalCommandName=CatiaV5CB.SU" +
                                 "&_portalResultAlreadyComputed=" + kRef1;

                // With no root, the URL carries no "_portalObject" and the portal gets only the
                // result key.
                if (rootPE != null){
                    instanceKey = new String ("temp"+rootPE.hashCode());
                    dataObjectStore.put(instanceKey, rootPE);
                    reqURL += "&_portalObject=" + instanceKey;
                }

                // Starting portal application
                ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
                // The lock is taken before the portal is started, so the wait loop cannot see it
                // free before the instance even exists.
                SyncManager.lock("UserInteraction");
                helper.firePortalURLEvent(reqURL);

                try{
                  // Checks every 500 ms with no timeout; only catletClosing for the matching
                  // instance name releases it.
                  while (SyncManager.isLocked("UserInteraction"))
                    Thread.sleep(500);
                }
                catch(Exception e){
                  e.printStackTrace();
                }

                // Unsubscribes right after the wait, so later closings of other instances no
                // longer reach this object.
                Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CATletLifeCycleListener");

                // The portal reports back through these two dataObjectStore keys, which were
                // cleared before the call.
                this.result = (String) dataObjectStore.get("_OutputStream");
                PAResult portalPR = (PAResult) dataObjectStore.get("_ResultUserInteraction");

                // no output: restore the graph and cancel
                if ((this.result == null)|| (this.result.length() == 0)) {
                  // No output from the portal is treated as a cancel. The tree is restored from
                  // the reverse string, the back end is told "_Confirm" -1, and its answer becomes
                  // the reply.
                  this.UpdateGraph(rootPE, userInteraction, true, null);
                  hashParametersListIN.put("_Confirm", "-1");
                  CATIAV5Driver.CallVPM (hashParametersListIN,hashParametersListOUT);
                  this.result = (String) hashParametersListOUT.get("_OutputStream");
                }
                else {
                  // The portal produced output but reported an error, so the local tree edits are
                  // undone and the message is shown.
                  if ( (portalPR != null) && (portalPR.getError() != 0) ){

                    this.UpdateGraph(rootPE, userInteraction, true, null);
                    CommonSupport.sendNonAckMessage(0,portalPR.getShortMessage() + " : \n" + portalPR.getLongMessage());
                  }
                  else{
                    // The portal succeeded, so the collected leaves are marked committed and the
                    // portal's result may refresh the tree again, this time committed.
                    Enumeration enumToUpdate = leaves.elements();
                    while (enumToUpdate.hasMoreElements())
                      bookMarkMgr.updateCommittedLink((PELeaf)enumToUpdate.nextElement() , false);

                    if (portalPR != null) {
                      Object[] object2 = (Object[]) this.refreshIfNeeded(portalPR, rootPE, true, null);
                      userInteraction = (String) (object2[0]);
                      rootPE          = (PELeaf)(object2[1]);
                    }
                  }
                }

                // Removes the portal outputs so the next message starts from empty keys.
                dataObjectStore.remove("_OutputStream");
                dataObjectStore.remove("_ResultUserInteraction");
                // Undoes the toFront done before the portal was opened.
                if ( mainFrame!=null)
                    mainFrame.toBack();
            }
        }
    } catch (Throwable t) {
      // Any failure, including one from the dialog or portal waits, ends up as status 2.
      t.printStackTrace();
      statusCmd = 2;
    }

    CATIAV5Driver.trace.println(" <== CatiaBBCallBackVPM / onBBCallBack: statusCmd = " + statusCmd);
    return statusCmd;
  }




  /**
   *
   * @param out DataOutputStream
   */
  public void streamData(DataOutputStream out) {
    // Decodes the Base64 reply and writes the raw bytes. result is not cleared here, so a second
    // call writes the same bytes again.
    CATIAV5Driver.trace.println("\n ==> CatiaBBCallBackVPM / streamData");
    String rename = null;
      try{
      // A null reply, as left by a failed ExtractSave or EBOMCommit, writes nothing at all.
      if (result != null) {
                out.write(Base64Converter.decode(result));
      }
    }
        catch(Exception e){
          e.printStackTrace();
        }
    CATIAV5Driver.trace.println(" <== CatiaBBCallBackVPM / streamData");
  }

  // Specific Non Core Interface implementation
  /**
   *
   * @param event CATletLifeCycleEvent
   */
  public void catletCreated(CATletLifeCycleEvent event) {
    // Only traced; creation events play no part in the wait.
    CATIAV5Driver.trace.println("CatiaBBCallBackVPM catletCreated : " + event.getCATletName());
  }
  /**
  *
  * @param event CATletLifeCycleEvent
  */
  public void catletClosing(CATletLifeCycleEvent event) throws CATletClosingVetoException{
    CATIAV5Driver.trace.println("CatiaBBCallBackVPM catletClosing : " + event.getCATletName());
    // Only the instance named in instancename releases "UserInteraction"; closing any other
    // instance changes nothing, and nothing is ever vetoed.
    if (event.getCATletName().equals(instancename)) {
         SyncManager.unlock("UserInteraction");
    }
  }

  //
  // Internal definition
  //

 /**
  * Updates the tree handling the GU stuff.
  *@param rootPE      : pe leaf to update.
  *@param updateGraph : informations to update the tree
  *@return the reverse user interaction string
  */
  private String UpdateGraph (PELeaf rootPE, String updateGraph, boolean saved, Vector leaves){
    // The update string is a list of entries separated by ";", each of the form
    // command|path|spc[|12 matrix values[|C_MML_TS]]. With saved false, each change is also
    // written in reverse into the returned string, and the touched leaves are added to leaves.
    // With saved true, neither happens, so leaves may be null and the result is "".
    CATIAV5Driver.trace.println("\n ==> CatiaBBCallBackVPM / UpdateGraph " );
    String userInteraction = new String("");

    BookmarkTreeManager bookMarkMgr =  BookmarkTreeManager.getInstance();
    // Looked up before the null check, so a null rootPE is handed to getCurrentTreeIF as well.
    TreeIF treeIF = bookMarkMgr.getCurrentTreeIF(rootPE);

    // A null root or null string skips all entries, but the bookmark update at the end still runs.
    if ((rootPE != null) && (updateGraph != null)){

      StringTokenizer stFirstUpdate = new StringTokenizer (updateGraph, ";");
      while (stFirstUpdate.hasMoreTokens()){
        boolean bTransfo = true;
        String sFirstUpdatePart = stFirstUpdate.nextToken();
        StringTokenizer stSecondPart = new StringTokenizer (sFirstUpdatePart, "|");
        // The first three fields are required; fewer makes nextToken throw NoSuchElementException,
        // which leaves this method and reaches the caller's catch.
        String sCommand  = stSecondPart.nextToken();
        String sPath   = stSecondPart.nextToken();
        String sSPCT = stSecondPart.nextToken();
        String sTran = null;
        String sCATM = null;

        if (stSecondPart.hasMoreTokens())
          sTran = stSecondPart.nextToken();

        if (stSecondPart.hasMoreTokens())
          sCATM = stSecondPart.nextToken();
        else{
          // A missing C_MML_TS field becomes "", which is then stored on the leaves as the new
          // value.
          sCATM = new String("");
        }

        // Whether a matrix field is present decides, for Delete and Create, between the instance
        // form and the direct-reference form of the reverse string.
        if (sTran == null) bTransfo = false;

        // The leaf is looked up by the path with its first 16 characters removed, so sPath must
        // hold at least 16 characters.
        String sFinalPath = sPath.substring(16,sPath.length());


        // Holds the new relative matrix. Each space-separated number fills the next slot, so more
        // than 12 numbers overflow the array.
        double matrix0[] = new double[12];
        int j = 0;

        if (sTran != null){
          StringTokenizer s = new StringTokenizer (sTran, " ");
          while (s.hasMoreTokens()){
            double v = Double.valueOf(s.nextToken()).doubleValue();
            matrix0[j] = v;
            j++;
          }
        }

        // Fewer than 12 numbers, for example "1 0 0", leaves j at 3 and drops the matrix, so the
        // leaf keeps its current transformation.
        if (j < 12 ) matrix0 = null;

        PELeaf pl1 = vpmTreeServices.findInstLeaf(rootPE, sFinalPath);

        if ( pl1 != null){
          // The reverse instructions use the path with its last 16 characters removed, to which
          // the 16-character vpmnumber is appended below.
          String sFinalMatrixPath = sPath.substring(0,sPath.length()-16);

          // The old relative matrix, written as a leading space then each value followed by a
          // space, for example " 1.0 0.0 … ". It stays " " when the leaf has none.
          String stringMatrix = new String (" ");
           double tempMatrix[] = pl1.getRelativeTransformation();
           if (tempMatrix != null){
              for (int k=0; k< 12; k++) {
                 stringMatrix += (tempMatrix[k] + " ");
              }
           }


           // The old C_MML_TS value, kept for the reverse instruction so an undo can restore it.
           String propEAI = (String)pl1.getSystemProperty("C_MML_TS");
           if (propEAI == null)
                   propEAI = new String("");
            String vpmnumber = new String("");

            // The 16 characters at offsets 66 to 81 of the SPC string; shorter SPC strings give an
            // empty vpmnumber.
            if (sSPCT.length() >= 82)
               vpmnumber  = sSPCT.substring(66,82);

            // Commands are matched by substring in the order Delete, Move, Replace, Create,
            // Select, so a command containing "Delete" anywhere is always handled as a delete.
            if ((sCommand.indexOf("Delete")) != -1) {

               // The reverse of a delete is a create. For an instance the father is recorded as
               // touched, and for a direct reference the leaf itself.
               if (!saved) {
                 if (bTransfo) {
                   userInteraction+="Create|";
                   userInteraction+=sFinalMatrixPath + "|";
                   userInteraction+=((CDMAUuid)pl1.getUuid()).toFullStringWithClink() + "|";
                   userInteraction+=stringMatrix + "|";
                   userInteraction+=propEAI;
                   userInteraction+=";";
                   leaves.addElement(pl1.getFather());
                 }
                 else {
                   userInteraction+="Create|";
                   userInteraction+=sPath + "|";
                   userInteraction+=sSPCT + "|";
                   leaves.addElement(pl1);
                 }
               }


               // The !saved flag passed to removeLink and the other link calls tells the tree
               // whether the change is still uncommitted.
               if (bTransfo) {
                 // New delete ..
                 treeIF.removeLink(pl1, !saved);
               }
               else {
                 // We treat the case of a possible delete on Direct Reference
                 PELeaf pl2 = vpmTreeServices.findDirectRefLeaf(pl1, sSPCT.substring(34,50), sSPCT.substring(50,66));
                 if (pl2 != null){
                   treeIF.removeLink(pl2,!saved);
                 }
               }

            } else if ((sCommand.indexOf("Move")) != -1) {

               // The reverse move carries the old matrix and old C_MML_TS, so replaying it puts
               // the instance back.
               if (!saved) {
                  userInteraction+="Move|";
                  userInteraction+=sFinalMatrixPath+vpmnumber + "|";
                  userInteraction+=((CDMAUuid)pl1.getUuid()).toStringInstanceUuid() + "|";
                  userInteraction+=stringMatrix + "|";
                  userInteraction+=propEAI;
                  userInteraction+=";";

                  leaves.addElement(pl1);
               }

               // The leaf's new identifier is its full uuid string followed by vpmnumber,
               // converted back with vpmDataServices.toCDMAUuid.
               String tempCLINK = ((CDMAUuid)pl1.getUuid()).toFullString();
               tempCLINK += vpmnumber;
               CATIAV5Driver.trace.println("MOVE new Vpm uuid: " +  tempCLINK);
               CDMAUuid newUUID = vpmDataServices.toCDMAUuid (tempCLINK);
               pl1.setUuid (newUUID);
               if (matrix0 != null)
                 pl1.setRelativeTransformation(matrix0);

               // Runs after the new relative matrix is set, because the part-list case multiplies
               // that matrix into the absolute one.
               propagateMoveToChildren(pl1);

               pl1.putSystemProperty("C_MML_TS", (Object)sCATM);

               // Uncommitted moves only get the not-committed icon; committed ones update the
               // bookmark link immediately.
               if (!saved) {
                 TreeServices.setNoCommittedIcon (pl1);
               }
               else {
                 bookMarkMgr.updateCommittedLink(pl1,false);
               }

            } else if ((sCommand.indexOf("Replace")) != -1) {

               PELeaf newPELeaf = null;

               // The reverse of a replace is a replace back to the current leaf, recorded with its
               // full uuid and the old matrix.
               if (!saved) {
                 userInteraction+="Replace|";
                 userInteraction+=sFinalMatrixPath+vpmnumber + "|";
                 userInteraction+=((CDMAUuid)pl1.getUuid()).toFullStringWithClink() + "|";
                 userInteraction+=stringMatrix + "|";
                 userInteraction+=propEAI;
                 userInteraction+=";";
               }

               // The replacing leaf is built from the SPC string; C_MML_TS is set both before and
               // after replaceLink, because the leaf that replaceLink returns is the one kept in
               // the tree.
               newPELeaf = SPCtoPELHelper.getObject(sSPCT);

               if (matrix0 != null)
                  newPELeaf.setRelativeTransformation(matrix0);

               newPELeaf.putSystemProperty("C_MML_TS", (Object)sCATM);

               PELeaf replacePEL = treeIF.replaceLink (pl1, newPELeaf, false, false, !saved);
               replacePEL.putSystemProperty("C_MML_TS", (Object)sCATM);
               if (!saved)
                 leaves.addElement(replacePEL);
            } else if ((sCommand.indexOf("Create")) != -1) {
               // Here pl1 is the parent found by path, so the reverse delete refers to the new
               // child through its path plus vpmnumber.
               if (!saved) {

                  if (bTransfo) {
                      userInteraction+="Delete|";
                      userInteraction+=sPath+vpmnumber + "|";
                      userInteraction+=((CDMAUuid)pl1.getUuid()).toFullStringWithClink() + "|";
                      userInteraction+=stringMatrix + "|";
                      userInteraction+=propEAI;
                      userInteraction+=";";
                  }
                  else {
                      userInteraction+="Delete|";
                      userInteraction+=sPath + "|";
                      userInteraction+=sSPCT + "|";
                   }
               }

               PELeaf computeNewLeaf = SPCtoPELHelper.getObject(sSPCT);

               if (matrix0 != null)
                  computeNewLeaf.setRelativeTransformation(matrix0);


               computeNewLeaf.putSystemProperty("C_MML_TS", (Object)sCATM);

               // The new leaf goes under pl1, gets its icon and attributes, and is refreshed in
               // the bookmark view before its property is set again.
               PELeaf addPEL = treeIF.addLink(pl1, computeNewLeaf, !saved);
               vpmTypeServices.getIconColorAndAttributes(addPEL);

               bookMarkMgr.update(addPEL);

               (addPEL).putSystemProperty("C_MML_TS", (Object)sCATM);
               if (!saved)
               leaves.addElement(addPEL);
            }
            else if (sCommand.indexOf("Select") != -1) {
              // select the target leaf
              PELeaf[] leafToSelect=new PELeaf[1];
              // The characters at offsets 16 to 24 of the SPC string name the type. For anything
              // but PART_LIST, the direct reference under the leaf is selected; otherwise the leaf
              // itself.
              if(!sSPCT.substring(16,25).equals("PART_LIST")){
                leafToSelect[0]=
                    vpmTreeServices.findDirectRefLeaf(pl1, sSPCT.substring(34,50), sSPCT.substring(50,66));
              }
              else{
                leafToSelect[0]=pl1;
              }
              vpmTreeServices.addSelectNodes(leafToSelect);
            }
        }
        else {
          // An entry whose path finds no leaf is skipped without any reverse instruction, so an
          // undo string can hold fewer entries than the update.
          CATIAV5Driver.trace.println("\n ==> CatiaBBCallBackVPM / FineInstLeaf Failed " );
        }
      }
    }

    // One bookmark refresh after all entries, whichever branch ran.
    bookMarkMgr.update();
    return userInteraction;
  }

 /**
  * Updates the PELeaf associated to CLINK of children of movedLeaf
  *@param movedLeaf: moved PELeaf to propagate move on childrens
  */
  private void propagateMoveToChildren (PELeaf movedLeaf){
    // Each recursive call has its own catch, so a failure in one subtree is traced and its
    // siblings are still processed.
    try{
       if(movedLeaf!=null){
        String mestype = movedLeaf.getType().getName();
        // A part list keeps its relative matrix, and its absolute matrix becomes relative × father
        // absolute, with identity when the father has none.
        if (mestype.equals("PART_LIST")){
          //propagate move to contained leaves in case of part list
          double entityMatrix[] = movedLeaf.getFather().getTransformation();
          double movedLeafMatrix[] = movedLeaf.getRelativeTransformation();

          // ensure we have a matrix
          if (entityMatrix == null )
              entityMatrix = vpmDataServices.getIdentity();

          // set up the new transformation matrix
          movedLeaf.setTransformation(vpmDataServices.multiply(movedLeafMatrix,entityMatrix));
        }
        else if (mestype.startsWith("DOC")||mestype.startsWith("FEAT")||mestype.equals("CATIA_MODEL")){
          // Documents, features and models take the father's absolute matrix as their own and on
          // their document, and their relative matrix is reset to identity.
          double matrix[] = movedLeaf.getFather().getTransformation();
          // ensure we have a matrix
          if (matrix == null )
              matrix = vpmDataServices.getIdentity();
          // set the proper transformation on the document
          if(movedLeaf.getDocument() != null)
            ((CDMDocument)movedLeaf.getDocument()).setTransformation(matrix);
          movedLeaf.setRelativeTransformation(vpmDataServices.getIdentity());
          // the virtual elements have to receive the transfo
          movedLeaf.setTransformation(matrix);
        }

        //for all PE types
        if (movedLeaf instanceof PENode){
          // Parents are updated before children, so each child reads its father's new
          // transformation. Leaves of other types are left unchanged but their children are still
          // visited.
          PELeaf[] children = ((PENode)movedLeaf).getChildren();
          if(children!=null){
            for (int i = 0; i < children.length; i++) {
              propagateMoveToChildren(children[i]);
            }
          }
        }
      }
    }
    catch (Throwable t){
      CATIAV5Driver.trace.println("Problem while propagating move !!!");}
  }



  //
  // Internal Methods
  //

  private ByteArrayInputStream updateFilePathTag(ByteArrayInputStream theInputStream){

      // Parsing uses a handler that rethrows errors, so malformed XML lands in the catch and the
      // original bytes are passed on unchanged.
      try{
          byte[] bytes = null;
          Document document = null;
          boolean boo = false;


         XMLReader reader = new XMLReader();
         VPM_ParserErrorHandler errorHandler = new VPM_ParserErrorHandler(this);
         ErrorHandler parserErrorHandler = reader.getErrorHandler();
            reader.setErrorHandler(errorHandler);
         document = reader.parseDocument(theInputStream);
            // Restores the reader's own handler after a successful parse; a throwing parse skips
            // this line.
            reader.setErrorHandler(parserErrorHandler);
              if (document != null)
                     boo= updateFilePathTag(document.getElementsByTagName("*"));

          // Re-serializes only if at least one FilePath value was rewritten; otherwise the
          // original bytes are kept as they are.
          if (boo){
              // Serialize the updated document
              ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            XMLWriter writer = new XMLWriter(outputStream);
              writer.print(document);

              bytes = outputStream.toByteArray();
              return new ByteArrayInputStream(bytes);
          }

      } catch(Throwable t){
          CATIAV5Driver.trace.println("Problem while parsing !!!");}

      CATIAV5Driver.trace.println("NO File Path detected !!!");
      // Rewinds to the start, which the default mark of ByteArrayInputStream gives, so the caller
      // encodes the whole body.
      theInputStream.reset(); // to reinitialize the pointer

      return theInputStream;
  }


 /**
  * Visits every element in document order and rewrites each FilePath attribute to where the file
  * will be on the server. It returns true if any attribute changed.
  */
 private boolean updateFilePathTag(NodeList elements){

      boolean zipActive = vpmSettingsServices.isZipActivated();
      boolean returnValue = false;
      ArrayList filesHosts;ArrayList filesUnix;

      filesHosts = new ArrayList();
      filesUnix  = new ArrayList();

      int tagCpt = 0;

      int numberOfElements = elements.getLength();
      for (int i = 0; i < numberOfElements; i++){
          Node currentParsedNode = elements.item(i);
          String nodeName = currentParsedNode.getNodeName();
          CATIAV5Driver.trace.println("Working on " + nodeName + " ...");

          NamedNodeMap attributes = currentParsedNode.getAttributes();

          if (attributes != null) {
              Node filePathNameNode = attributes.getNamedItem("FilePath");
              if (filePathNameNode != null) {

                  CATIAV5Driver.trace.println("FilePath FOUND ... Uploading ...");

                  String filePathName = filePathNameNode.getNodeValue();
                  String newFilePath = new String();
                  // Without zip, each file is uploaded at once. On an upload error the message is
                  // shown and the attribute keeps its old value.
                  if (!zipActive)
                      {
                      // The file has to be uploaded and its name to be changed
                      vpmFileResult vpmfR = CATIAV5Driver.uploadDocument (filePathName, true);

                          if (vpmfR.getErrorCode() == 0)
                            newFilePath = vpmfR.getFileName();
                          else
                              CommonSupport.sendNonAckMessage(1,vpmfR.getErrorMessage());
                      }
                      else
                      { // All the files will be sent together at the end
                          // In zip mode the host path and its new Unix name are added at the same
                          // index of the two lists. The attribute becomes host tmp dir + new name
                          // before any upload happens.
                          String newUnleadingSlashPath = vpmFileServices.getNewUnixName(filePathName);
                          filesHosts.add(filePathName);
                          filesUnix.add(newUnleadingSlashPath);
                          newFilePath = new StringBuffer().append(CATIAV5Driver.getHostTmpDir()).append(newUnleadingSlashPath).toString();
                      }
                  // Replace FilePath with the new name
                  if ((newFilePath != null) && (newFilePath.length()>0)){
                              filePathNameNode.setNodeValue(newFilePath);
                              returnValue = true;
                      CATIAV5Driver.trace.println("FilePath changed to :" + newFilePath);
                          }
                          else
                          {
                      CATIAV5Driver.trace.println("FilePath not changed !!");
                          }
              }
           }
    }

      // All zip-mode files go up as one archive. Its name reaches onBBCallBack through
      // zipFilePath, while attributes rewritten above stay rewritten even if this upload reports
      // an error.
      if (zipActive && filesHosts.size()>0) // We have to send the ZIP file for all the files
      {
          vpmFileServices vpmfS = new vpmFileServices();
          vpmFileResult vpmfR = vpmfS.uploadDocumentsInZip (filesHosts, filesUnix, CATIAV5Driver.getHostTmpDir(), false);

          if (vpmfR != null){
              if (vpmfR.getErrorCode() == 0){
                  this.zipFilePath = vpmfR.getFileName();
          }
                  else
              CommonSupport.sendNonAckMessage(1,vpmfR.getErrorMessage());
      }
    }
      return returnValue;
  }

  /**
   * Opens the PSN of the leaf and registers its graph id
   * @param aleaf PELeaf
   * @param aInstanceKey String
   * @return PELeaf
   */
  private PELeaf addGraphFromLeaf(PELeaf aleaf, String aInstanceKey){
      // Returns the opened root, or null when the leaf is null or no PSN could be opened.
      PENode aRoot = null;

      if (aleaf != null){
          // Load the PSN if not done
          aRoot = vpmTreeServices.openPSNFromPELeaf(aleaf);

          if (aRoot != null){
              // Registers the opened root's graph id with the connection table before it is
              // announced.
              CATIAV5_ConnectionID.handleID(aRoot);

              if (aInstanceKey != null){
                  // The message is "RGI", then the instance key, "|" and the graph id, sent
                  // unencoded to the Init command of the BasicContainer.
                  String toEncode = new String("RGI");
                  toEncode += aInstanceKey;
                  toEncode += "|";
                  toEncode += vpmTreeServices.getGraphId(aRoot);

                  Hashtable hashTableIN  = new Hashtable ();
                  Hashtable hashTableOUT = new Hashtable ();

                  // Put graph_id in the V5 Portal Frame work
                  hashTableIN.put("_Info",         toEncode);
                  hashTableIN.put("_encodedData",  "False");
                  vpmPAMServices.getPAM().executeCommand("Init", "BasicContainer", hashTableIN, hashTableOUT);
              }
          }
      }
      return aRoot;

  }


  /**
   * Parser error handler that rethrows errors and fatal errors.
   */
    private static class VPM_ParserErrorHandler extends ParserErrorHandler {
        /**
         * Error and fatal error are passed to the base handler and then rethrown, which makes
         * reader.parseDocument fail. Warnings only go to the base handler.
         */
        private final CatiaBBCallBackVPM outer;


      private VPM_ParserErrorHandler(CatiaBBCallBackVPM catibbcallbackvpm)
      {
          super();
          outer = catibbcallbackvpm;
      }


        public void error (SAXParseException exception) throws SAXException {

            super.error (exception);
            throw exception;
        }

        public void warning (SAXParseException exception)throws SAXException {

            super.warning (exception);
        }

        public void fatalError (SAXParseException exception)throws SAXException {

            super.fatalError (exception);
            throw exception;
        }

  }

  /**
   *
   * @param data DataInputStream
   */

  private int ExtractSave (DataInputStream data){
     // Cleared first, so the flag is used up even when the extract fails.
     extractSave = false;
     try{
         // The whole remaining body is read as one string, using available() as its length.
         String sMessage =CATIAV5Driver.readNLSString (data, data.available());

         Random rand = new Random(System.currentTimeMillis());
         int iMessageIdentifier = rand.nextInt();
         // The commit object is run with a time-seeded random identifier and the leaf stored under
         // "extract-inleaf"; its status and xml fields form the reply.
         EXTRACTCommit theCommit = new EXTRACTCommit();

         PELeaf extractroot = (PELeaf)dataObjectStore.get("extract-inleaf");
         theCommit.transmit(iMessageIdentifier, sMessage, extractroot);

         int status = theCommit.status;
         String resptobsf = theCommit.xml;

         ByteArrayOutputStream output = new ByteArrayOutputStream();
         DataOutputStream dataOutputStream = new DataOutputStream(output);
         // The reply layout is the int 321, the int status, then the xml string with its length,
         // all Base64-encoded into result for streamData.
         dataOutputStream.writeInt(321);
         dataOutputStream.writeInt(status);

         CATIAV5Driver.writeNLSStringWithLength (CATIAV5Driver.trace, dataOutputStream, resptobsf);

         byte[] bytes = output.toByteArray();

        result =  Base64Converter.encode(bytes);
     }
     catch(Throwable t){
         // On failure result is set to null, so streamData writes nothing, and the caller receives
         // 2.
         t.printStackTrace();
         result = null;
         return 2;
     }
     return 0;
  }


  /**
   *
   * @param data DataInputStream
   */

  private int EBOMCommit (DataInputStream data){
     // Builds the same reply layout as ExtractSave, but the commit gets no root leaf and the
     // extractSave flag is not touched.
     try{
         String sMessage =CATIAV5Driver.readNLSString (data, data.available());
         Random rand = new Random(System.currentTimeMillis());
         int iMessageIdentifier = rand.nextInt();
         EBOMCommit theCommit = new EBOMCommit();

         theCommit.transmit(iMessageIdentifier, sMessage);

         int status = theCommit.status;
         String resptobsf = theCommit.xml;

         ByteArrayOutputStream output = new ByteArrayOutputStream();
         DataOutputStream dataOutputStream = new DataOutputStream(output);
         dataOutputStream.writeInt(321);
         dataOutputStream.writeInt(status);

         CATIAV5Driver.writeNLSStringWithLength (CATIAV5Driver.trace, dataOutputStream, resptobsf);
         byte[] bytes = output.toByteArray();

        result =  Base64Converter.encode(bytes);
     }
     catch(Throwable t){
         t.printStackTrace();
         result = null;
         return 2;
     }
     return 0;
  }

    /**
     * True only when the document's first child is named "E-BOM" and has a direct element child
     * named "Structure". Parse errors give false.
     */
    private boolean isAPSMessage(ByteArrayInputStream theInputStream){
            boolean bRet = false;
         try{

             XMLReader reader = new XMLReader();
             VPM_ParserErrorHandler errorHandler = new VPM_ParserErrorHandler(this);
             ErrorHandler parserErrorHandler = reader.getErrorHandler();
                reader.setErrorHandler(errorHandler);
             Document document = reader.parseDocument(theInputStream);
                reader.setErrorHandler(parserErrorHandler);

                 if (document != null){

                  Node eBominput =  document.getFirstChild();
                  if (eBominput !=  null){
                    String nodeName = eBominput.getNodeName();
                    if (nodeName.equals("E-BOM")){
                      NodeList listPart = eBominput.getChildNodes();
                      int l = listPart.getLength();
                      Node n;
                      for (int i=0; i<l; i++){
                        n = listPart.item(i);
                        if (n.getNodeType() == Node.ELEMENT_NODE) {
                                 // check for element type
                             if ((n.getNodeName()).equals("Structure")) {
                                    // check for NodeName
                                 theInputStream.reset();
                                 bRet = true;
                                 break;
                             }
                          }
                      }
                    }
                  }
                }
         }
         catch(Throwable t){
             CATIAV5Driver.trace.println("\t Problem while parsing !!!");
         }

         // Rewound whatever happened, so the caller can parse or encode the same bytes again.
         theInputStream.reset(); // to reinitialize the pointer

         return bRet;
    }

    /**
     * The string holds graphId#update pairs, for example "g1#u1#g2#u2". Each update goes to that
     * graph's root with saved=true, so no reverse string is built. An odd token count throws when
     * the missing update is read.
     */
    private void UpdateGraph2 (String aUpdateString){

      String graphID;
      String updateGraph;

      StringTokenizer strGraphToken = new StringTokenizer(aUpdateString,"#");

      while (strGraphToken.hasMoreTokens()){
        graphID     = strGraphToken.nextToken();
        updateGraph = strGraphToken.nextToken();

        CATIAV5Driver.trace.println("GraphID :" + graphID);
        CATIAV5Driver.trace.println("UpdateInfo :\n" + updateGraph);

       this.UpdateGraph(CATIAV5_ConnectionID.getRootLeafFromGraphID(graphID), updateGraph, true, null);

      }
    }

    /**
     * Returns {reverse instruction string, root leaf}. Both are the inputs when the result does
     * not ask for a refresh, and whatever was reached if an error stops it part way.
     */
    private Object[] refreshIfNeeded( PAResult apr, PELeaf rootPE, boolean committed, Vector leaves){
        CATIAV5Driver.trace.println("-->refreshIfNeeded\n");
        String userInteraction = new String("");
        Object[] res = new Object[2];

        // Refresh previous tree using the information contained in the last
        // parameter list. If requested with the "refreshTree" set to true.

        if((apr.haveToRefreshTree())){
            PAMaskIF aMask = apr.getMask();

            try{
                Hashtable aHiddenAttributesMask   = aMask.getHiddenAttributes();
                // Settings travel in the mask's hidden attributes: "_GraphID", "_UpdateGraph",
                // "_RootUuid", "_UpdateGraph2" and "_RootExpandStatus".
                String    graphId = (String) aHiddenAttributesMask.get("_GraphID");

                if (graphId != null){
                  CATIAV5Driver.trace.println(" Graph =  \n" + graphId);


                 // After the id is handled, the root is read again through CATIAV5Driver.graphID,
                 // not through the local graphId.
                 CATIAV5_ConnectionID.handleID (graphId);

                 rootPE = CATIAV5_ConnectionID.getRootLeafFromGraphID(CATIAV5Driver.graphID);

                 CATIAV5Driver.trace.println("Handling GraphID :" + graphId);
                }
                else{
                  CATIAV5Driver.trace.println(" NO GraphID =  \n");}

                if (rootPE != null){
                  CATIAV5Driver.trace.println("Root Not null");
                  // remove() makes sure the same update string is not applied again if this mask
                  // is refreshed once more.
                  userInteraction = (String) aHiddenAttributesMask.remove("_UpdateGraph");

                  userInteraction = this.UpdateGraph(rootPE, userInteraction, committed, leaves);
                }
                else {
                   CATIAV5Driver.trace.println("Root IS NULL");

                  // Without a loaded root, no update is applied. Instead the root named by
                  // "_RootUuid" is opened and its graph announced under graphId.
                  userInteraction = new String ("");
                  String sPELFrameWork =
                    (String) aHiddenAttributesMask.get("_RootUuid");

                  if (sPELFrameWork != null){
                     rootPE = SPCtoPELHelper.getObject(sPELFrameWork);
                     rootPE = this.addGraphFromLeaf(rootPE, graphId);
                  }
                }

                String updateGraph2 = (String) aHiddenAttributesMask.remove("_UpdateGraph2");
                if (updateGraph2!=null)
                  this.UpdateGraph2(updateGraph2);

                if ( rootPE != null){

                    if (vpmSettingsServices.isAssemblyNodeSupported() &&
                        vpmTreeServices.isLoadPSNInGraph()){

                    String sExpandStatus =
                        (String) aHiddenAttributesMask.get("_RootExpandStatus");
                    if(sExpandStatus!=null)
                      vpmTreeServices.setExpandStatus((PENode)rootPE,
                                                      new Integer(sExpandStatus));
                    }

                    // Expand the tree
                    int ncomp = aMask.getNumberOfAttributes();
                    PAAttribute anAttr    = null;
                    Vector returnOfBuildTree = null;
                    // Only the first "_Expand_Res" attribute is used. The root is collapsed and
                    // rebuilt from it, and the returned Vector holds all leaves at index 0 and the
                    // leaves for selection at index 1.
                    for (int i = 0; i < ncomp; i++){
                        anAttr = aMask.getAttribute(i);
                        CATIAV5Driver.trace.println("\t anAttr[" + i + "] = " + anAttr.getAttributeName());
                        if (anAttr.getAttributeName().equals("_Expand_Res")){
                            // Get back all leaves

                            ExpandTree test = new ExpandTree(null);

                            vpmTreeServices.collapseNode ((PENode)rootPE);


                            //build the tree with force update options.
                            returnOfBuildTree = test.buildTree ((PENode)rootPE,
                                                                anAttr, true, "_DefaultValue", true, true);
                            break;
                        }
                    }
                    if (returnOfBuildTree != null ){
                        PELeaf[] allLeaves = (PELeaf[])returnOfBuildTree.elementAt(0);
                        PELeaf[] leavesToExpand = null;

                        // An empty rebuild skips expansion and selection.
                        if (allLeaves!= null && allLeaves.length>0){
                            BookmarkTreeManager bkMan = BookmarkTreeManager.getInstance();
                            CATIAV5Driver.trace.println("\t newChildren.length = " + allLeaves.length);
                            if (CATIAV5Driver.trace.getActive())
                                vpmTreeServices.dumpTree(allLeaves[0].getFather());

                            //we have to expand all the part of the PSN (at the same level as the PSN)
                            vpmTreeServices.expandRoot(bkMan, (PENode) rootPE);

                            //Get leaves to select
                            leavesToExpand =
                                vpmTreeServices.getNodesToSelect(rootPE,
                                                                 (PELeaf[])returnOfBuildTree.elementAt(1));


                            int numberOfLeaves = leavesToExpand.length;

                            bkMan.update();

                            // Waits in 100 ms steps, at most about 10 seconds, until the first
                            // selected leaf has a "TreeName" that the bookmark manager knows.
                            // Selection is set even if the time runs out, and without PSN loading
                            // there is no wait at all.
                            if (numberOfLeaves>0){
                                // wait up to 10 seconds for the tree of the first leaf to be registered
                                boolean bPartList = vpmTreeServices.isLoadPSNInGraph();
                                String newTreeName = null;
                                long startTime=System.currentTimeMillis();
                                long endTime=startTime+10000L;
                                while(newTreeName==null && bPartList){
                                  Thread.currentThread();
                                  Thread.sleep(100);
                                  newTreeName=(String)
                                  leavesToExpand[0].getSystemProperty("TreeName");
                                  if(newTreeName != null){
                                    TreeIF newTreeIF = bkMan.getTreeIF(newTreeName);
                                    // A name whose tree is not registered yet is set back to null,
                                    // so the loop keeps polling.
                                    newTreeName=newTreeIF ==null ? null:newTreeName;

                                  }
                                  if(endTime<System.currentTimeMillis())
                                    break;
                                }
                                bkMan.setSelection(leavesToExpand);


                            }


                        }
                    }
                }
            }
            catch(Throwable t){
                // Errors are only printed; the caller still gets whatever userInteraction and
                // rootPE had reached.
                t.printStackTrace();
            }
      }
      res[0] = userInteraction;
      res[1] = rootPE;

      CATIAV5Driver.trace.println("<--refreshIfNeeded\n");

      return res;
    }

}
