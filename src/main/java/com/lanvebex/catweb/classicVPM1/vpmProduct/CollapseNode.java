/*
 * Collapses selected tree nodes by sending a collapse command through the portal access model.
 * When the server reports error 0, the same nodes are also collapsed in the local tree. A
 * selection of more than one leaf uses the multi-selection command if the first leaf's object
 * offers it, and sends one link string per leaf in a single request; otherwise each leaf goes out
 * in its own request. Both paths fill one parameter table from the graph info, the command's
 * hidden key and the collapse-on-father flag. They end by showing a count message in the bookmark
 * tree and hiding the waiting cursor.
 */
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
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.stringToByteServices;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Facade pour le collapse de noeud<p>
 */
public class CollapseNode {

    //============================================================
    // Internal Variables
    //============================================================
	// Application traces.
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

	/**
	 * The singular text is shown when exactly one node was collapsed; the plural text is shown
	 * after the count for more than one.
	 */
	private static String str_CollapsedNodes = PELanguage.getWidgetsString("CollapsedNodes_Str");
	private static String str_CollapsedNode  = PELanguage.getWidgetsString("CollapsedNode_Str");

    //============================================================
    // METHODS
    //============================================================

    /**
     * Collapse the parts included in the selection
     */
    public static void CollapseSelection( PELeaf[] iaCollapsedLeafs )
    {
        // Delegates with collapse-on-father turned off.
        CollapseSelection( iaCollapsedLeafs, false );
    }


    /**
     * Collapse the parts included in the selection
     */
    public static void CollapseSelection( PELeaf[] iaCollapsedLeafs, boolean iCollapseOnFather )
    {
        vpmTrace.println("CollapseNode::CollapseSelection " +
            "number of parts in the selection = " + iaCollapsedLeafs.length);

        vpmTrace.println("CollapseNode::CollapseSelection isCollapseOnFather=" + iCollapseOnFather);
            String  str_clink = null;
        // Counts the nodes collapsed locally; at the end it picks which message, if any, is shown.
        int nbNotCollapsed = 0;
        // Same array as the argument, not a copy.
        PELeaf[] vNotCollapsedRootNode = iaCollapsedLeafs;

		Hashtable parametersTable = new Hashtable();
		// Placed around the graph id at the start of each multi-selection link string.
		String multivalueSeparator = "#";
		// 1 selects the multi-selection command, 0 the per-leaf command.
		int proceedWithMultiSelMode = 0;

		PortalAccessModel PAM = vpmPAMServices.getPAM();

        CDMAUuid anUuid = null;
        // The first leaf's environment is used for every command lookup, so the selection needs at
        // least one element.
        String env = vNotCollapsedRootNode[0].getUuid().getEnv();
        PACommandIF commandOnObject = null;

		stringToByteServices lStringToByteServices = new stringToByteServices();

        // The cursor is hidden again on each exit from the method.
        CommonSupport.showWaitingCursor();

        //voir s'il existe une commande CollapseNodeMultiSel
        if ( (iaCollapsedLeafs.length > 1) )
            proceedWithMultiSelMode = 1;

        {
            String commandName = new String("CollapseNodeMultiSel.SU");
			if ( commandName != null )
			{
            	// Asks whether the first leaf's object offers the multi-selection command; a null
            	// answer below forces per-leaf mode even for a larger selection.
            	commandOnObject = PAM.getCommandOnObject(
					vNotCollapsedRootNode[0].getUuid().toFullString(),
							vNotCollapsedRootNode[0].getType().getName(),
							env, commandName );
            	vpmTrace.println(" commandOnObject = "+commandOnObject);
			}
        }
        if ( commandOnObject == null )
            proceedWithMultiSelMode = 0;

        if ( proceedWithMultiSelMode != 0 ) {
            vpmTrace.println("CollapseNode::CollapseSelection ==> CollapseNodeMultiSel.SU");

            //Multi selection mode
            String command = new String("CollapseNodeMultiSel.SU");
            parametersTable.put("_portalCommandName",command);

            str_clink=null;
            // One link string per leaf, in selection order.
            String clinks[] = new String[vNotCollapsedRootNode.length];

            for( int i=0 ; i < vNotCollapsedRootNode.length ; i++)
            {
                Vector vGraphDatas = new Vector();
                // Fills vGraphDatas with the leaf's graph path and returns the graph id.
                String str_graphId = vpmTreeServices.getGraphInfo(vNotCollapsedRootNode[i],vGraphDatas);
                if ( vGraphDatas.size() != 0 ) {
                    // For leaves other than part lists, the last path element is replaced by the
                    // leaf's own component id as a string, so the path ends at this leaf.
                    if ( !vNotCollapsedRootNode[i].getType().getName().equals("PART_LIST") ) {
                        vGraphDatas.removeElementAt(vGraphDatas.size()-1);
                        anUuid = (CDMAUuid)vNotCollapsedRootNode[i].getUuid();
                        String thelast_CompId = lStringToByteServices.seqToString(anUuid.getCompid());
                        vGraphDatas.addElement(thelast_CompId);
                    }
                    str_clink =  null;
                    // Example: graph id G with path elements a and b gives "#G#ab"; the path
                    // elements are joined with no separator.
                    str_clink =  new String(multivalueSeparator+str_graphId+multivalueSeparator);
                    for( int j=0 ; j < vGraphDatas.size() ; j++)
                        str_clink = str_clink + vGraphDatas.get(j).toString();
                    clinks[i] =  str_clink;
                    // The list is put again on every pass; leaves with no graph data leave a null
                    // slot in the array, and an empty string is only put while no list has been
                    // put yet.
                    parametersTable.put("_clink", new PAList( PAList.STRING, clinks ));
                } else if ( !parametersTable.containsKey("_clink") ) {
                    parametersTable.put("_clink", "");
                }
            }

			if ( commandOnObject != null )
			{
				// A non-empty _commandKey among the command's hidden attributes is copied into the
				// request under the same name.
				Hashtable hiddenAttributes = ((PACommand) commandOnObject).getHiddenAttributes();
				if ( hiddenAttributes != null )
				{
					String commandKey = (String) hiddenAttributes.get( "_commandKey" );
					if ( commandKey != null && commandKey != "")
					{
						vpmTrace.println("_"+"commandKey"+".value = "+commandKey);
						parametersTable.put( "_"+"commandKey", commandKey);
					}
				}
			}

            // The flag is sent as "1" or "0", and the same flag drives the local collapse.
            if (iCollapseOnFather) parametersTable.put("_CollapseOnFather", "1");
            else parametersTable.put("_CollapseOnFather", "0");

			PAResult paResult = null;
            try {
                paResult = PAM.executeCommand(parametersTable);
                vpmTrace.println(" PAResult on Command selected "+paResult);
            } catch (Throwable e) {
                // The stack trace is printed only while tracing is on; the method then goes on to
                // the message step.
                if( vpmTrace.getActive() ) e.printStackTrace();
            }

            // The local tree is only changed when the server reports error 0; if executeCommand
            // threw, paResult is still null at this point and nothing is collapsed.
            if (paResult != null && paResult.getError() == 0) {
                // Collapses all selected nodes in one call and counts every one of them.
                vpmTreeServices.collapseAllSelectedNodes( vNotCollapsedRootNode, iCollapseOnFather );
                nbNotCollapsed+= vNotCollapsedRootNode.length;
            }

        }
        else
        {
            // Per-leaf mode: used for a single leaf, or when the multi-selection command is not
            // offered.
            vpmTrace.println("CollapseNode::CollapseSelection ==> CollapseNode.SU");

            //Normal mode
			String command = new String("CollapseNode.SU");
			parametersTable.put("_portalCommandName",command);

            // if the selection is invalid quit !
            if ( iaCollapsedLeafs == null ) {
                vpmTrace.println("CollapseNode : invalid selection" );
                CommonSupport.hideWaitingCursor();
                return;
            }

			PAResult paResult = null;

            // Each leaf is sent in its own request, and the one table is reused, so keys set on an
            // earlier pass remain unless they are overwritten.
            for( int i=0 ; i < vNotCollapsedRootNode.length ; i++)
            {
                Vector vGraphDatas = new Vector();
                String str_graphId = vpmTreeServices.getGraphInfo(vNotCollapsedRootNode[i],vGraphDatas);
                if (i==0)
                {
                    // _graphId comes from the first leaf only and is kept for every later request.
                    parametersTable.put("_graphId", str_graphId);
                }
                if ( vGraphDatas.size() != 0 )
                {
                    if ( !vNotCollapsedRootNode[i].getType().getName().equals("PART_LIST") ) {
                        vGraphDatas.removeElementAt(vGraphDatas.size()-1);
                        anUuid = (CDMAUuid)vNotCollapsedRootNode[i].getUuid();
                        String thelast_CompId = lStringToByteServices.seqToString(anUuid.getCompid());
                        vGraphDatas.addElement(thelast_CompId);
                    }
                    // Here the path elements go as a list of separate strings, unlike the single
                    // joined string of multi-selection mode.
                    String params[] = new String[vGraphDatas.size()];
                    vGraphDatas.copyInto(params);
                    parametersTable.put("_clink", new PAList( PAList.STRING, params ));
                }
                else
                {
                    parametersTable.put("_clink", "");
                }

				// The lookup always uses the first leaf, so each pass gets the command key of the
				// first leaf's object.
				env = vNotCollapsedRootNode[0].getUuid().getEnv();
				PAM = vpmPAMServices.getPAM();
				PACommandIF anotherCommandOnObject = null;

				if ( command != null )
				{
					anotherCommandOnObject = PAM.getCommandOnObject(
							vNotCollapsedRootNode[0].getUuid().toFullString(),
							vNotCollapsedRootNode[0].getType().getName(),
							env, command );
					vpmTrace.println(" commandOnObject = "+anotherCommandOnObject);
				}

				if ( anotherCommandOnObject != null )
				{
					Hashtable hiddenAttributes = ((PACommand) anotherCommandOnObject).getHiddenAttributes();
					if ( hiddenAttributes != null )
					{
						String commandKey = (String) hiddenAttributes.get( "_commandKey" );
						if ( commandKey != null && commandKey != "")
						{
							vpmTrace.println("_"+"commandKey"+".value = "+commandKey);
							parametersTable.put( "_"+"commandKey", commandKey);
						}
					}
				}

                /** meme traitement que la multi selection */
                if (iCollapseOnFather) parametersTable.put("_CollapseOnFather", "1");
                else parametersTable.put("_CollapseOnFather", "0");

                paResult = null;
                try {
                    paResult = PAM.executeCommand(parametersTable);
                    vpmTrace.println(" PAResult on Command selected "+paResult);
                } catch (Throwable e) {
                    if( vpmTrace.getActive() ) e.printStackTrace();
                }

                // With a single leaf, the node is collapsed as soon as its request succeeds.
                if (paResult != null && paResult.getError() == 0 && iaCollapsedLeafs.length == 1) {
                    vpmTreeServices.collapseNode( ((PENode)vNotCollapsedRootNode[i]), iCollapseOnFather);
                    nbNotCollapsed++;
                }
            }

            // With several leaves, only the result of the last request is checked; all of the
            // nodes are then collapsed together.
            if (paResult != null && paResult.getError() == 0 && iaCollapsedLeafs.length > 1) {
                vpmTreeServices.collapseAllSelectedNodes( vNotCollapsedRootNode, iCollapseOnFather );
                nbNotCollapsed+= vNotCollapsedRootNode.length;
            }
        }

		BookmarkTreeManager lBookmarkTreeManager = BookmarkTreeManager.getInstance();
		if ( lBookmarkTreeManager != null )
		{
			String lCollapsedMsg = null;
			// Example: 3 collapsed nodes give "3 " followed by the plural text; with 0, no message
			// is shown.
			if ( (nbNotCollapsed == 1) )
				lCollapsedMsg = str_CollapsedNode;
			else if ( (nbNotCollapsed > 1) )
				lCollapsedMsg = nbNotCollapsed+" "+str_CollapsedNodes;
			if ( lCollapsedMsg != null )
				lBookmarkTreeManager.displayMessage(lCollapsedMsg);
		}

        CommonSupport.hideWaitingCursor();
    }
}
