package com.lanvebex.catweb.impact.commands;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmRelationsServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.impact.model.PSNImpactNode;
import com.lanvebex.psn.catlet.PSNImpactLanguage;
import com.lanvebex.psn.event.PSNTreeModelEvent;
import com.lanvebex.psn.interfaces.PSNTreeModel;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Command that pastes a custom relation between the node the command was opened on and the last
 * PELeaf in the data clipboard, in ON or BY mode.
 */
public class PasteCustomRelation extends DefaultPSNEnableCmd
{

    // The PSN Model.
    protected PSNTreeModel _PSNModel = null;
    // Use to specify if mode ON, or BY is used
    private int _Mode = 0;
    // Nodle where to paste
    private PSNImpactNode _TargetNode = null;
    // Nod to paste
    private PELeaf _CopiedNode = null;
    // Environment used for the relation
    private String _relation_env = null;

    /**
     * command_mode must not be null: compareTo is called on it before any check.
     */
    public PasteCustomRelation(PSNTreeModel myPSNModel, String alias, PSNImpactNode targetNode, String command_mode, String label)
    {
        super(alias);

        traceImpact.println("PasteCustomRelation::PasteCustomRelation");

        _PSNModel   = myPSNModel;
        _TargetNode = targetNode;

        // Retrieve properly the Mode of operation
        if( command_mode.compareTo(vpmRelationsServices.str_ItemBy) == 0 )
            _Mode = vpmRelationsServices.BY;
        else
        if( command_mode.compareTo(vpmRelationsServices.str_ItemOn) == 0 )
            _Mode = vpmRelationsServices.ON;
        else
        {
            // An unrecognised mode only raises a message; the command is still built with _Mode 0,
            // and PasteRelation later refuses that mode by returning false.
            CommonSupport.sendNonAckMessage(1, PSNImpactLanguage.getMessagesString("msg_inconsitent_impact_mode")); 
            _Mode = 0;
        }

        // Retrieve the node which was copied
        _CopiedNode = getCopiedNode();

        // Retrieve environment of the _relation already copied
        if ( _Mode == vpmRelationsServices.ON )
        {
            // In ON mode the environment is taken from the copied node, so with an empty clipboard
            // _relation_env stays null.
            if( _CopiedNode == null)
                return;
            else
                _relation_env = retrieveEnv(_CopiedNode) ;
        }
        else
        if ( _Mode == vpmRelationsServices.BY )
        {
            // In BY mode the environment is taken from the target node instead of the clipboard
            // content.
            if( _TargetNode == null)
                return;
            else
                // create the _relation_env for the nodes of relation
                _relation_env = retrieveEnv(_TargetNode) ;
        }
    }

    public void run()
    {
        traceImpact.println("PasteCustomRelation::PasteCustomRelation");

        String link_label = null;

        // The clipboard may have changed since construction: paste its current node, with its env
        // in ON mode.
        _CopiedNode = getCopiedNode();
        if (_CopiedNode == null)
            return;
        if ( _Mode == vpmRelationsServices.ON )
            _relation_env = retrieveEnv(_CopiedNode) ;

         // Retrieve name of _relations for the environment
        Vector allrelation_names = vpmRelationsServices.getRelationNamesForEnv( _relation_env,vpmRelationsServices.action_get_MMLUSER_relations) ;
        // Names, labels and flags are fetched separately for the same environment and action; the
        // dialog receives all three together.
        Vector allrelation_labels = vpmRelationsServices.getRelationLabelsForEnv( _relation_env,vpmRelationsServices.action_get_MMLUSER_relations) ;
        Vector allrelation_visible = vpmRelationsServices.getRelationFlagsForEnv( _relation_env,vpmRelationsServices.action_get_MMLUSER_relations) ;

        // Only display the choice of the _relation if at least one _relation type is available
        if( allrelation_names != null && allrelation_names.size() > 0 )
        {
            // Ask for the relation to paste.
            AskForRelationDlg dlg = new AskForRelationDlg( CommonSupport.getMainFrame(), allrelation_names, allrelation_labels, allrelation_visible );
            // A null label means the dialog was cancelled or nothing was picked; with no relation
            // names the dialog is never shown and link_label stays null.
            link_label = dlg.GetSelectedLabel();
        }
        // no result, cancelled
        if (link_label == null)
            return;
        
        // Paste the Relationship
        if (PasteRelation(link_label, _TargetNode.getUID(), _CopiedNode.getUuid().toFullString(), _Mode))
            refreshGraph();

    }

    /**
     * Only the last clipboard entry counts, and only when it is a PELeaf; anything else reads as
     * "nothing copied".
     */
    private PELeaf getCopiedNode()
    {
        traceImpact.println("PasteCustomRelation::getCopiedNode");

        DataClipboardManager clipboard = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");

       // Retrieve the last element in the clipboard.
        Object lastValue = clipboard.getLast();
        // instanceof is already false for null, so the null test does not change the result.
        if (lastValue != null && lastValue instanceof PELeaf)
            return (PELeaf)lastValue;
        else
            return null;
    }
    private boolean isClipboardEmpty()
    {
        traceImpact.println("PasteCustomRelation::isClipboardEmpty");

        // Retrieve clipboard, and the last element
        DataClipboardManager clipboard = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");

        // Empty?
        boolean b_IsEmpty = (getCopiedNode() == null );

        traceImpact.println( " Empty Clipboard = " + b_IsEmpty );
        return b_IsEmpty;
    }

    /**
     * Disabled when the clipboard holds no PELeaf, otherwise enabled only if the environment has
     * at least one relation for the same action used in run.
     */
    public boolean isEnabled()
    {
        traceImpact.println("PasteCustomRelation::isEnabled");

        boolean b_ClipboardEmpty = isClipboardEmpty();
        traceImpact.println( "emptyClipboard = " + b_ClipboardEmpty );

        if (b_ClipboardEmpty)
            return false;

        boolean b_IsEnabled = false;

        // Check wher there are some _relations defined for that technology
        boolean relationExists = vpmRelationsServices.isRelationExistsForEnv(_relation_env, vpmRelationsServices.action_get_MMLUSER_relations);

        traceImpact.println( "relationExists = " + relationExists );

        if( relationExists )
            b_IsEnabled = true;

        return b_IsEnabled;
    }

    /* Refresh the graph
    */
    void refreshGraph(){

        traceImpact.println("PasteCustomRelation::refreshGraph");
        // Event code 100 is the same value the other commands here use to ask the model to refresh
        // around a node.
        PSNTreeModelEvent evt = new PSNTreeModelEvent(_TargetNode,PSNTreeModelEvent.REFRESH);
        evt.setNode(_TargetNode);
        _PSNModel.firePSNTreeEvent(evt);
    }

    /* Call the CustomizeRelations command
    */
    private boolean PasteRelation(String link_label, String targetUUID, String sourceUUID, int Mode)
    {
        traceImpact.println("PasteCustomRelation::PasteRelation");

        // Output values of the command
        Hashtable answer = new Hashtable();
        Hashtable param = new Hashtable();

        // Technical Action to be performed
        param.put(vpmRelationsServices.action_input_name, vpmRelationsServices.action_paste_MMLUSER_relation);

        // The target node's UID is sent as the father and the copied node's UUID as the child in
        // both modes; only the mode value tells them apart.
        param.put(vpmRelationsServices.father_input_name, targetUUID);
        param.put(vpmRelationsServices.child_input_name, sourceUUID);


        if( Mode == vpmRelationsServices.ON )
            param.put(vpmRelationsServices.mode_input_name,"ON");
        else
        if( Mode == vpmRelationsServices.BY )
            param.put(vpmRelationsServices.mode_input_name,"BY");
        else
            return false;

        param.put(vpmRelationsServices.linkLabel_input_name,link_label);

        // Launch Ctlet command trough PAM
        PAResult r = vpmPAMServices.getPAM().executeCommand("CustomizedRelations", "Static_VPM1", param, answer);

        // An error is reported and counted as a failure only when it carries a long message; an
        // error without one, or a null result, still returns true and triggers a refresh.
        if ((r != null) && (r.getError() != 0))
        {
            if( r.getLongMessage() != null )
            {
                    CommonSupport.sendNonAckMessage(1, r.getLongMessage());
                    return false;
            }
        }
        return true;
    }

    /**
    * retrieve the environment part of the node UUID
    */
    private String retrieveEnv( Object node )
    {
         traceImpact.println("PasteCustomRelation::retrieveEnv");

        if(node==null)
            return null;

        String s_UUID = null;

        if( node instanceof PSNImpactNode)
            s_UUID  = ((PSNImpactNode)node).getUID();
        else
        if( node instanceof PELeaf)
            s_UUID  = ((PELeaf)node).getUuid().toFullString();

        // Full UUID strings shorter than 66 characters are rejected before the fixed-offset
        // substring below.
        if( s_UUID == null || s_UUID.length() < 66)
            return null;

        traceImpact.println("UUID = [" +s_UUID+"]");
        
        // The environment is the eight characters at offsets 8 to 15, with padding trimmed.
        return s_UUID.substring(8,16).trim();
    }

}
