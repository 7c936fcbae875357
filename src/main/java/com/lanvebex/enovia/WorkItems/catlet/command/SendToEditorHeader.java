/*
 * Adapts the editor's send-to-editor command header to the work-item tree. Once a master CATlet is
 * set, it listens for tree selections and double clicks, and enables itself only for certain node
 * types. From the current selection it builds the data sources the editor receives.
 * setMasterCATlet must run before any selection event, cleanup or getSelectedDocuments call,
 * because each of them reaches the tree sub model or tree view through the master CATlet. Both
 * representation factories return null instead of a representation, and getSelectedDocuments pairs
 * product root nodes with the current work item.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEventListener;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeView;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

public class SendToEditorHeader
        extends SendToEditorCommandHeader
        implements WITreeSelectionEventListener
{

    /**
     * Trace obtained by the channel name ActionTrace; every trace line of this header goes through
     * it.
     */
    private Trace WITrace = Trace.getInstance("ActionTrace");

    /**
     * Standard Constructor  
     */
    public SendToEditorHeader()
    {
        super();
        WITrace.println("++++++++++ SendToEditorHeader.constructor ++++++++++");
    }

    //--------------------------------------------------------------------------- 
    // void setMasterCATlet(ICATlet masterCATlet) 
    // registers this header on the tree sub model and the tree view 
    //--------------------------------------------------------------------------- 
    public void setMasterCATlet(ICATlet masterCATlet)
    {
        // The superclass must record the master CATlet first, because getWITreeSubModel and
        // getWITreeView both read it back through getMasterCATlet.
        super.setMasterCATlet(masterCATlet);

        WITreeSubModel mTreesm = getWITreeSubModel();
        // Selection events drive wiTreeNodeSelected, which recomputes the enabled state; cleanup
        // removes this same registration.
        mTreesm.addWITreeSelectionEventListener(this);

        WITreeView wiTreeView = getWITreeView();
        // Also registered as a double-click listener on the tree view, and removed again in
        // cleanup.
        wiTreeView.addDblClickListener(this);

        WITrace.println("++++++++++ SendToEditorHeader.constructor ++++++++++");
    }

    //--------------------------------------------------------------------------- 
    // void cleanup()  
    //  remove listener 
    //--------------------------------------------------------------------------- 
    public void cleanup()
    {
        // Removal relies on getMasterCATlet still returning the master, since both lookups below
        // go through it.
        super.cleanup();
        getWITreeSubModel().removeWITreeSelectionEventListener(this);
        getWITreeView().removeDblClickListener(this);
    }

    //--------------------------------------------------------------------------- 
    // com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel getWITreeSubModel() 
    //--------------------------------------------------------------------------- 
    protected final WITreeSubModel getWITreeSubModel()
    {
        // Looks the sub model up by its fully qualified class name; the cast throws
        // ClassCastException if the master is not a WICATlet.
        return (WITreeSubModel) ((WICATlet) getMasterCATlet()).getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    }

    //--------------------------------------------------------------------------- 
    // com.lanvebex.enovia.WorkItems.catlet.view.WITreeView getWITreeView() 
    //--------------------------------------------------------------------------- 
    protected final WITreeView getWITreeView()
    {
        // Same lookup scheme as the sub model, keyed by the view's fully qualified class name.
        return (WITreeView) ((WICATlet) getMasterCATlet()).getSubView("com.lanvebex.enovia.WorkItems.catlet.view.WITreeView");
    }

    //--------------------------------------------------------------------------- 
    // void wiTreeNodeSelected(WITreeSelectionEvent e) 
    //--------------------------------------------------------------------------- 
    public void wiTreeNodeSelected(WITreeSelectionEvent e)
    {
        WITrace.println("++++++++++ SendToEditorHeader.wiTreeNodeSelected ++++++++++");

        WITreeNode n = e.getSelectedNode();

        WITrace.println("MAP:::: n.getType() is => " + n.getType());

        boolean valid=false;
        // A node is valid when its type is one of the three AFL types named here, or when
        // Utilities.isaKindofAff or isaKindofLnk accepts the type. Example: ENOVIA_AFLAttachement
        // matches the second test and enables the command.
        valid = n.getType().equals("ENOVIA_AFLAction") ||
                n.getType().equals("ENOVIA_AFLAttachement") ||
                n.getType().equals("ENOVIA_AFLAssociatedProduct") ||
                Utilities.isaKindofAff(n.getType()) || Utilities.isaKindofLnk(n.getType());

        // Enabled and valid always move together from the same flag.
        setEnabled(valid);
        setValid(valid);
    }

    //--------------------------------------------------------------------------- 
    // public CmdRep createToolbarRep(Container con) 
    // redefinition to avoid to display send to editor in toolbar
    //--------------------------------------------------------------------------- 
    public CmdRep createToolbarRep(Container con)
    {
        WITrace.println("++++++++++ SendToEditorHeader.createToolbarRep ++++++++++");
        return null;
    }

    //--------------------------------------------------------------------------- 
    // public CmdRep createMenuRep(Container con) 
    // redefinition to avoid to display send to editor in menu
    //--------------------------------------------------------------------------- 
    public CmdRep createMenuRep(Container con)
    {
        WITrace.println("++++++++++ SendToEditorHeader.createMenuRep() ++++++++++");
        return null;
    }

    /**
     * Builds one EnovDataSource per selected tree node. It returns null when there is no current
     * work item, when there is no selection, when a multiple selection is invalid, or when any
     * data source construction throws. Slots for the six container types skipped in the loop, and
     * for nodes whose XNode comes back null, stay null. Callers therefore get an array of the
     * selection's length that may hold null entries.
     */
    public EnovDataSource[] getSelectedDocuments()
    {
        WITrace.println("++++++++++ SendToEditorHeader.getselecteddocuments() ++++++++++");

        // Same lookup as getWITreeSubModel, written out inline.
        WITreeSubModel treelister = (WITreeSubModel) (((WICATlet) getMasterCATlet()).getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel"));

        WITreeNode cwi = treelister.getCurrentWi();
        // Without a current work item there is no context node for product roots, so nothing is
        // returned.
        if (cwi == null)
        {
            return null;
        }

        Node cwiNode = cwi.getNode();
        Node cwiNodeTab[] = new Node[1];
        cwiNodeTab[0] = cwiNode;
        // Wraps the current work item's node in an XNode whose node array holds only that node; it
        // becomes the context argument for product root data sources.
        XNode cwiTreeXNode = new XNode(cwiNode.Name, cwiNode.Type, cwiNodeTab);


        WITreeNode[] selectednodes = treelister.getSelectedNodes();
        XNode treeXNode = null;

        EnovDataSource[] eds = null;
        // A null or empty selection yields null rather than an empty array.
        if (selectednodes == null || selectednodes.length == 0)
        {
            return null;
        }

        // Send to editor is disabled if a multiple selection contains an invalid element.
        if(selectednodes.length > 1 && !treelister.getSelectionValidity()) {
            // Besides returning null, this greys the command out until the next selection event
            // sets the enabled state again.
            setEnabled(false);
            return null;
        }

        // Sized to the whole selection so indexes match selectednodes. Example: selecting
        // WI_LINK_ROOT plus two link nodes gives length 3, with slot 0 left null.
        eds = new EnovDataSource[selectednodes.length];
        int i;

        WITreeNode n;
        for (i = 0; i < selectednodes.length; i++)
        {
            n = selectednodes[i];
            // The six container types are skipped, so their slots keep null.
            if ((!n.getType().equals("WI_AFF_OBJ_ROOT")) && (!n.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT")) && (!n.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")) && (!n.getType().equals("WI_ATTACH_ROOT")) && (!n.getType().equals("WI_LINK_ROOT")) && (!n.getType().equals("WI_ASSO_PROD_ROOT")))
            {

                try
                {
                    treeXNode = Utilities.getTreeXNode(n, false);
                    if (treeXNode != null)
                    {
                        System.out.println("ObjectNode is not null");

                        // Only product root class nodes receive the current work item XNode as
                        // context; every other type gets null in that position.
                        if (treeXNode.Type.equals("ENOVIA_VPMProductRootClass"))
                        {
                            eds[i] = new EnovDataSource(treeXNode, cwiTreeXNode, treeXNode.Type);

                        } else
                        {
                            eds[i] = new EnovDataSource(treeXNode, null, treeXNode.Type);
                        }
                    } else
                    {
                        System.out.println("ObjectNode is null");
                    }
                } catch (Exception e)
                {
                    System.out.println("Exception: " + e.toString() + " -instantiating EnovDataSource");
                    // One failure discards the whole result, including data sources already built
                    // for earlier nodes.
                    return null;
                }
            }
        }
        return eds;
    }
}
