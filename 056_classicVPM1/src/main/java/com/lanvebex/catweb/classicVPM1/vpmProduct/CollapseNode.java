package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.stringToByteServices;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Collapses selected tree nodes through portal commands, using one multi-selection command when
 * the server offers it and one command per node otherwise.
 */
public class CollapseNode {

  ///////////////////////////////////////////////////////////////////////
  //                       VARIABLES                                   //
  ///////////////////////////////////////////////////////////////////////
  private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

  // ================================================================================================
  // Purpose : COLLAPSE SELECTED NODES
  // ================================================================================================
  public static void CollapseSelection(PELeaf[] selected)
  {
    CollapseSelection( selected , false);
  }


  /**
   * The selection must hold at least one node, because the first node supplies the environment,
   * uuid and type used to look up the command.
   */
  public static void CollapseSelection(PELeaf[] selected, boolean isCollapseOnFather)
  {
    vpmTrace.println("CollapseNode::CollapseSelection number of parts in the selection = " + selected.length);
    vpmTrace.println("CollapseNode::CollapseSelection isCollapseOnFather=" + isCollapseOnFather);

    PELeaf[] SelectedNodes = selected;
    Hashtable hArgs        = new Hashtable();

    String strSeparator = "#";

    boolean isMultiSelCommand = false;

    PortalAccessModel pam = vpmPAMServices.getPAM();
    String env = selected[0].getUuid().getEnv();


    PACommandIF commandOnObject = null;

    stringToByteServices servBytestoString = new stringToByteServices();

    CommonSupport.showWaitingCursor();

    /**
     *      COLLAPSE NODES ON ONE SHOT
     */
    if (selected.length > 1)
      isMultiSelCommand = true;

    // if the command exists, we do call it otherwise we use the regular one
    String strCommand = new String("CollapseNodeMultiSel.SU");
    if (strCommand != null) {

      commandOnObject = pam.getCommandOnObject(SelectedNodes[0].getUuid().toFullString(),
          SelectedNodes[0].getType().getName(), env, strCommand);
      vpmTrace.println(" commandOnObject = " + commandOnObject);
    }

    if (commandOnObject == null) {
          isMultiSelCommand = false;
    }


    // The multi-selection path is taken only when more than one node is selected and the server
    // defines CollapseNodeMultiSel.SU for the first node's type and environment.
    if (isMultiSelCommand)
    {
      vpmTrace.println("CollapseNode::CollapseSelection ==> CollapseNodeMultiSel.SU");

      String strGraphId[] = new String[SelectedNodes.length];

      for (int indx = 0; indx < SelectedNodes.length; indx++) {
        // Get Graph Id
        Vector vCLinkIndex = new Vector();

        String strTmpGraphId = vpmTreeServices.getGraphInfo(SelectedNodes[indx], vCLinkIndex);

        if (vCLinkIndex.size() != 0) {
          // For anything other than a PART_LIST, the last clink entry is replaced with the node's
          // own component id, so the path ends on the node itself.
          if (!SelectedNodes[indx].getType().getName().equals("PART_LIST")) {

            vCLinkIndex.removeElementAt( (vCLinkIndex.size() - 1));
            vCLinkIndex.addElement(servBytestoString.seqToString( ( (CDMAUuid) SelectedNodes[indx].getUuid()).
                                                                getCompid()));
          }

          // Each entry is built as "#graphId#" followed by the clink path entries, so a graph id
          // "G1" with path ["3","7"] gives "#G1#37".
          strTmpGraphId = new String(strSeparator + strTmpGraphId + strSeparator);

          // Compute path
          for (int j = 0; j < vCLinkIndex.size(); j++)
          {
            strTmpGraphId += vCLinkIndex.get(j).toString();
          }

          strGraphId[indx] = strTmpGraphId;

          // The same array is put again on each pass, so the command gets an entry for every node.
          // Slots for nodes with an empty clink stay null, and "" is only put while no list has
          // been put yet.
          hArgs.put("_clink", new PAList(10, strGraphId));
        }
        else if (!hArgs.containsKey("_clink")) {
          hArgs.put("_clink", "");
        }

      }

      // Portal Command Name
      hArgs.put("_portalCommandName", strCommand);

      if (commandOnObject != null)
      {
        Hashtable h = ( (PACommand) commandOnObject).getHiddenAttributes();
        String key = null;
        if (h != null)
        {
          key = (String) h.get("_commandKey");

          // The key is compared by reference with "", so only the literal empty constant is left
          // out.
          if (key != null && key != "")
          {
            vpmTrace.println("_commandKey.value = " + key);
            hArgs.put("_commandKey", key);
          }
        }
      }
      
      // a simple flag to manage the collapse with its father
      if (isCollapseOnFather)
        hArgs.put("_CollapseOnFather", "1");
      else
        hArgs.put("_CollapseOnFather", "0");

      // get result
      PAResult result = null;

      try {
        result = pam.executeCommand(hArgs);
        vpmTrace.println(" PAResult on Command selected " + result);
      }
      catch (Throwable t) {
        if (vpmTrace.getActive())
          t.printStackTrace();
      }

      // result is still null when executeCommand threw, so nothing is collapsed then.
      if (result != null && result.getError() == 0)
      {
        vpmTreeServices.collapseAllSelectedNodes( (PELeaf[]) SelectedNodes, isCollapseOnFather);
      }
    }
    else {
      /**
       *      COLLAPSE ONLY ONE NODE AT A TIME
       */

      vpmTrace.println("CollapseNode::CollapseSelection ==> CollapseNode.SU");

      // This is a specific request to collapse nodes.
      String strCommandOnCollapse = new String("CollapseNode.SU");

      // Portal Command Name
      hArgs.put("_portalCommandName", strCommandOnCollapse);

      // selected has already been dereferenced above, so this check only matters if that earlier
      // use changes.
      if (selected == null) {
        vpmTrace.println("CollapseNode : invalid selection");

        CommonSupport.hideWaitingCursor();
        return;
      }

      // get result
      PAResult result = null;
      // One request is sent per node with the shared hArgs. Keys set for an earlier node stay
      // unless they are overwritten, and _graphId always comes from the first node.
      for (int i = 0; i < SelectedNodes.length; i++) {
        // Get Graph Id
        Vector vTmpCLink    = new Vector();
        String strTmpGraphId = vpmTreeServices.getGraphInfo(SelectedNodes[i], vTmpCLink);

        if (i == 0)
          hArgs.put("_graphId", strTmpGraphId);

        if (vTmpCLink.size() != 0) {
          if (!SelectedNodes[i].getType().getName().equals("PART_LIST")) {
            vTmpCLink.removeElementAt( (vTmpCLink.size() - 1));
            vTmpCLink.addElement(servBytestoString.seqToString( ( (CDMAUuid) SelectedNodes[i].getUuid()).
                                                              getCompid()));
          }

          String[] listCLinkIndex = new String[vTmpCLink.size()];
          vTmpCLink.copyInto(listCLinkIndex);
          
          hArgs.put("_clink", new PAList(10, listCLinkIndex));
        }
        else {
          hArgs.put("_clink", "");
        }

        // we setup the pam according the environment
        // we assume that the same command is redefined on every environment
        String environment = SelectedNodes[0].getUuid().getEnv();

        // The command is looked up again on every pass, always from the first node's uuid, type
        // and environment.
        PortalAccessModel pam1 = vpmPAMServices.getPAM();
        PACommandIF commandOnObject1 = null;
        if (strCommandOnCollapse != null) {
          commandOnObject1 = pam1.getCommandOnObject(SelectedNodes[0].getUuid().toFullString(),
              SelectedNodes[0].getType().getName(), environment, strCommandOnCollapse);
          vpmTrace.println(" commandOnObject = " + commandOnObject1);
        }

        if (commandOnObject1 != null)
        {
          Hashtable h = ( (PACommand) commandOnObject1).getHiddenAttributes();
          String key = null;
          if (h != null)
          {
            key = (String) h.get("_commandKey");

            if (key != null && key != "")
            {
              vpmTrace.println("_commandKey.value = " + key);
              hArgs.put("_commandKey", key);
            }

          }
        }
        
        // a simple flag to manage the collapse with its father
        if (isCollapseOnFather)
          hArgs.put("_CollapseOnFather", "1");
        else
          hArgs.put("_CollapseOnFather", "0");

        result = null;
        try {
          result = pam1.executeCommand(hArgs);
          vpmTrace.println(" PAResult on Command selected " + result);
        }
        catch (Throwable t) {
          if (vpmTrace.getActive())
            t.printStackTrace();
        }

        // Only a single selection is collapsed inside the loop. Larger selections are collapsed
        // together after the loop.
        if (result != null && result.getError() == 0)
        {
          // we collapse node only if there is only one selection. Otherwise,
          // collapseAllSelectedNodes is called after the loop.
          if (SelectedNodes.length == 1)
          {
            vpmTreeServices.collapseNode( (PENode) SelectedNodes[i], isCollapseOnFather);
          }
        }

      }// for (int i = 0; i < selected.length; i++) {

      // recall a particular similar code (exists above).
      if (result != null && result.getError() == 0)
      {
        // collapse all selected nodes at once
        if (SelectedNodes.length > 1)
        {
          vpmTreeServices.collapseAllSelectedNodes( (PELeaf[]) SelectedNodes, isCollapseOnFather);
        }
      }
    }
    // The waiting cursor is hidden only on normal completion, never when an exception escapes.
    CommonSupport.hideWaitingCursor();
  }
}
