package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.collections.ArrayServices;
import com.lanvebex.catweb.collections.ComparatorFactory;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataActionRecorder;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.versionComparator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This class manages the cut action on the controlled part in a tree of classic VPM objects.
 */
public class CutVpmProduct implements RequestPerform
{

  ///////////////////////////////////////////////////////////////////////
  //                       STATIC VARIABLES                            //
  ///////////////////////////////////////////////////////////////////////

  private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

  /**
   * Message strings are resolved once, when the class is loaded.
   */
  private static String str_save = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Save");
  private static String str_Result_OK = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Result_OK");
  private static String str_Result_KO = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Result_KO");

  ///////////////////////////////////////////////////////////////////////
  //                       PRIVATE VARIABLES                           //
  ///////////////////////////////////////////////////////////////////////

  private BookmarkTreeManager treeManager = null;
  /**
   * Instance state is reused across calls to perform, so concurrent calls on one instance would
   * share aLeaf.
   */
  private PELeaf aLeaf = null;

  /**
   * Constructor.
   */
  public CutVpmProduct()
  {
    vpmTrace.println("Constructor CutVpmProduct");
  }

  /**
   * Performs the command.
   */
  public ResultObject perform(RequestObject request)
  {
    Hashtable parameters = null;

    // failure result, completed with the messages of the failed cuts
    String strResult = str_Result_KO;
    // The return value is discarded. getParametersAsHashtable below supplies the map that is read
    // and later changed.
    request.getParameters();
    parameters = request.getParametersAsHashtable();

    vpmTrace.println(" CutVpmProduct / args = " + parameters);

    PELeaf[] currentSelection = null;

    String elementsKey = (String) parameters.get("_portalObject");

    vpmTrace.println(" dataStoreKey = " + elementsKey);

    // Get selected objects from dataObjectStore
    if (elementsKey != null)
    {

      // The store may hold either an array or a single leaf. Anything that is not an array is
      // handled by the single-node branch below.
      Object storedSelection = dataObjectStore.get(elementsKey);
      currentSelection = (storedSelection instanceof PELeaf[]) ? (PELeaf[]) storedSelection : null;
      vpmTrace.println(" Leaves length = " + ( (currentSelection == null) ? 0 : currentSelection.length));

      // This current line allows to also managed the node case...
      if (currentSelection == null)
      {
        currentSelection = new PELeaf[1];
        currentSelection[0] = (PELeaf) dataObjectStore.get(elementsKey);
      }
    }

    /**
     * We do detect if we must use the XML command.
     * If yes we call the XML command, otherwise the nodes are only put in the clipboard.
     */
    boolean isXMLExpandRequired = vpmSettingsServices.isXMLExpandRequired();

    // The XML UpdateGraph command is used only when the VPM level is above 01.05.08 and XML expand
    // is enabled. Otherwise nodes go to the clipboard without a server call.
    boolean doCutXMLCmd = ( (versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.08") == 1) && isXMLExpandRequired);

    vpmTrace.println(" xmlCutCmd = " + doCutXMLCmd);

    //
    // Get DataActionRecorder
    //
    boolean newCommitModification = vpmSettingsServices.isNewCommitModification();
    // A recorder is fetched only in the legacy commit mode. The success branch below relies on it
    // being non-null exactly when newCommitModification is false.
    DataActionRecorder aDataActionRecorder = null;
    if (!newCommitModification)
    {
      aDataActionRecorder = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder");
    }

    treeManager = BookmarkTreeManager.getInstance();

    DataClipboardManager aDataClipboardManager = (DataClipboardManager) DataGlobalDirectoryServer.get(
        "DataClipboardManager");

    // Nodes are processed deepest path first, so cutting a child link happens before its
    // ancestor's link is cut.
    Hashtable[] hOrderedCLinks = getOrderedClinks(currentSelection != null ? currentSelection : new PELeaf[0]);
    vpmTrace.println("\t hOrderedCLinks length = " + hOrderedCLinks.length);


    /**
     * We fill some of the variables used for the XML cut in this loop to avoid potential useless
     * loop on the selection
     */
    String previousEnv = "dummy";

    Hashtable hLocalArgs = null;

    PortalAccessModel pam = null;

    Vector newCutOk     = new Vector();
    Vector newCutError  = new Vector();
    for (int j1 = 0; j1 < hOrderedCLinks.length; j1++) 
    //==Begin of For j1... ====================================
    {
      vpmTrace.println("\n\n\n ==> Remove Link{" + j1 + "]");

      Hashtable aHash = (Hashtable) hOrderedCLinks[j1];

      aLeaf = (PELeaf) aHash.get("_Leaf");

      // getFather is called before the null test on aLeaf, so a null leaf throws here.
      PELeaf aLeaffather = aLeaf.getFather();

      // Check that the node still has a father before cutting its link.
      if (aLeaf != null && aLeaffather != null)
      {
        vpmTrace.println(" ==> Remove Link{" + j1 + "] on " + aLeaf.getName());
        
        if (!doCutXMLCmd)
        {
          newCutOk.addElement(aLeaf);
        }
        else
        {
          // The command key is cached per environment. Because the selection is ordered by depth
          // and not by environment, alternating environments cause repeated lookups.
          String env = ( (aLeaf != null) ? aLeaf.getUuid().getEnv() : "default");

          // get the command key again only if the environment changed
          if (!env.equals(previousEnv)) //==Begin of if (!env.equals(previousEnv))
          {
            previousEnv = env;

            // we setup the pam (common for the next loop)
            pam = vpmPAMServices.getPAM();

            // get result
            PAResult result = null;

            try {
              result = pam.getMaskOfstaticCommand("UpdateGraph");

              if (result != null) {
                String key = result.getIdent();
                parameters.put("_commandKey", key);
              }

            }
            catch (Throwable t) {
            }
          } //==End of if (!env.equals(previousEnv))

          // hLocalArgs is the request's own parameter table, not a copy. Each cut overwrites the
          // same keys, and these values stay in the table passed to the renderer.
          hLocalArgs = parameters;
          // Put Graph Id
          hLocalArgs.put("_graphId", aHash.get("_GraphId"));

          // Put Cut Path
          hLocalArgs.put("_clink", aHash.get("_CLinkPath"));

          // the uuid associate to the vpm node
          hLocalArgs.put("_VpmUuid", aLeaf.getUuid().toFullString());

          // Attributes for UpdateGraph command
          hLocalArgs.put("_modificationType", "Cut");
          // version to understand XML file
          hLocalArgs.put("_XMLVersion", "1.00");
          hLocalArgs.put("_insertLog", "1");

          vpmTrace.println("\n Before execute Command / args = " + hLocalArgs.toString());

          try {
            PAResult result = pam.executeCommand(hLocalArgs);

            // check error and build the return result String
            if (result.getError() == 0) 
            {
              newCutOk.addElement(aLeaf);

              if (newCommitModification)
              {
                PAMaskIF maskStatus = result.getMask();
                int nbAttrs = maskStatus.getNumberOfAttributes();
                PAAttribute attrNSA = null;
                for (int i = 0; i < nbAttrs; i++)
                {
                  // If no _ClinkInstance attribute is found, the last attribute is used. If the
                  // mask has no attributes, attrNSA stays null and throws.
                  attrNSA = maskStatus.getAttribute(i);
                  if (attrNSA.getAttributeName().equals("_ClinkInstance"))
                      break;
                }
                vpmTreeServices.updateCommitAndRollbackIcons(aLeaffather,
                    (Integer)attrNSA.getProperty("_NbModifNotCommited"));
              }
              else
                  aDataActionRecorder.record(new RecordableDataAction((byte) 16, aLeaffather, aLeaf));
            }
            else
            {
              strResult += "\n";
              strResult += result.getShortMessage();
              strResult += "\n";
              strResult += result.getLongMessage();
              strResult += "\n\n";

              newCutError.addElement(aLeaf);
            }
          }
          catch (Throwable t) {
            t.printStackTrace();
          }
        } // end : if (!doCutXMLCmd)
      }// end : if (aLeaf!=null)
    }//==End of For j1... ====================================


    /**
     *  Cut nodes, they are put in clipboard
     */
    PELeaf[] cuttedNodes = new PELeaf[newCutOk.size()];
    newCutOk.copyInto(cuttedNodes);
    // Only successful cuts reach the clipboard, and in non-XML mode that means every node that has
    // a father.
    aDataClipboardManager.put(cuttedNodes);


    // We set the final typical result (send back to the client)
    ResultObject resObj = new ResultObject(null, "");

    // Bookmark cleanup and rendering happen only for HTML output. Any other output gets an empty
    // result object.
    if (request.getOutput().equals("text/html"))
    {
      HTMLrenderHelper render = 
        HTMLStyleClass.getHTMLRenderHelper(this);
      
      /* 
       * Remove the similar links of the cut nodes from the bookmark tree
       */
      SwingUtilities.invokeLater(
          new Runnable()
          {
            public void run() 
            {
              // Get all similar links for the cut node and remove them from the bookmarks
               for (int i=0; i < newCutOk.size(); i++) 
               {
                 PELeaf nodeCutted=(PELeaf)(newCutOk.elementAt(i));
                // Every link in the node's tree with the same identifier counts as the same link
                // and is removed from the bookmarks too.
                Vector vectorSimilarLinks = vpmTreeServices.findAllSimilarLinks((PENode)vpmTreeServices.getRootNode(nodeCutted), 
                    vpmTreeServices.GetLinkIdentifier(nodeCutted), 
                	new Vector());

                for (int k = 0; k < vectorSimilarLinks.size(); k++) 
                {
                  treeManager.removeNoCommittedLink((PELeaf)vectorSimilarLinks.elementAt(k));
                }
               }              
            }
          });

      parameters.put("CutOK", newCutOk);
      parameters.put("CutKO", newCutError);
      // A single success reports OK, even when other nodes failed. The collected error text is
      // shown only when nothing was cut.
      parameters.put("Result", newCutOk.size() > 0 ? str_Result_OK: strResult);
      // we set the final typical result (send back to the client)
      resObj = render.render(parameters, request);
    }

    return (resObj);

  } // perform


  /**
   * Groups the selected nodes by path depth, deepest first.
   *
   * @param selected PELeaf[]
   * @return Hashtable[]
   */
  private Hashtable[] getOrderedClinks(PELeaf[] selected)
  {
    Hashtable[] hOrderedCLinks = null;

    Hashtable hTmpOrdered = new Hashtable();
    Vector vHash = null;

    Vector vTmpCLink = null;

    Hashtable hHash = null;

    for (int i = 0; i < selected.length; i++) {
      vTmpCLink = new Vector();
      String strTmpGraphId = vpmTreeServices.getGraphInfo(selected[i], vTmpCLink);

      hHash = new Hashtable();
      hHash.put("_Leaf", selected[i]);
      hHash.put("_GraphId", strTmpGraphId);

      if (vTmpCLink.size() != 0) {
        String[] listCLinkIndex = new String[vTmpCLink.size()];
        vTmpCLink.copyInto(listCLinkIndex);
        hHash.put("_CLinkPath", new PAList(10, listCLinkIndex));
      }
      else
        hHash.put("_CLinkPath", "");

      // add the new Hash in the good Vector
      String strLevel = new StringBuffer("Level-")
          .append(String.valueOf(vTmpCLink.size())).toString();

      vHash = (Vector) hTmpOrdered.get(strLevel);

      if (vHash == null)
        vHash = new Vector();

      vHash.addElement(hHash);
      // need to set it because it is null at the first pass
      hTmpOrdered.put(strLevel, vHash);
    }// for (int i = 0; i < selected.length; i++)

    vpmTrace.println("\t hTmpOrdered = " + hTmpOrdered.toString());

    // now, we take back the data in the good order
    int indx = 0;
    int nbHash = 0;
    String[] strLevel = new String[hTmpOrdered.size()];
    vpmTrace.println("\t hTmpOrdered.size() = " + hTmpOrdered.size());
    for (Enumeration e = hTmpOrdered.keys(); e.hasMoreElements(); indx++) {

      // Get all the tables from the Hashtable
      strLevel[indx] = (String) e.nextElement();
      nbHash += ( (Vector) hTmpOrdered.get(strLevel[indx])).size();
      vpmTrace.println("\t strLevel[" + indx + "] = " + strLevel[indx] + ",\t nbHash = " + nbHash);
    }

    // Sorting is by string, so "Level-10" comes before "Level-2". Depths of 10 or more are
    // therefore not in numeric order.
    ArrayServices.sort(strLevel, ComparatorFactory.getInstance().getComparatorForClass("".getClass()));

    indx = 0;

    hOrderedCLinks = new Hashtable[nbHash];

    // Walking the sorted keys backwards puts the highest level first. Nodes of equal depth keep
    // their selection order.
    for (int i = (strLevel.length - 1); i >= 0; i--) {
      vHash = (Vector) hTmpOrdered.get(strLevel[i]);
      vpmTrace.println("\t strLevel[" + i + "] = " + strLevel[i] + ",  vHash["
                       + i + "] size = " + vHash.size());
      for (int j = 0; j < vHash.size(); j++) {
        hOrderedCLinks[indx++] = (Hashtable) vHash.elementAt(j);
      }
    }

    return (hOrderedCLinks);
  }
}
