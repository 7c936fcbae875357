/*
 * Creates a custom relation between the impact-tree node the command was opened on and the object
 * last copied to the clipboard. The constructor turns the impact-mode text into a mode number and
 * picks the env whose relations apply: the copied object's env for "Impact On", the target node's
 * env for "Impacted By". isEnabled requires a PELeaf on the clipboard and at least one relation
 * for that env, which may fetch and cache the env's list from the server. run offers the env's
 * relations in a dialog and sends the chosen label with the target UID as father and the copied
 * UUID as child. When that call succeeds, it fires a tree event on the target.
 */
package com.lanvebex.catweb.impact.commands;

import com.lanvebex.catweb.base.util.CommonSupport;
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
 * PasteRelation Command - PSNNodeCommand type
 *
 */
public class PasteCustomRelation extends DefaultPSNEnableCmd
{
    
    /**
     * Mode numbers passed to vpmRelationServices.PasteRelation, which sends 1 as "BY" and 2 as
     * "ON" and returns false for anything else.
     */
    private static int BY = 1;
    private static int ON = 2;

    	//List of Relations
	private	static	Hashtable		relationForEnv = new Hashtable();
    
	//Key for relation
	private static String rel_name_key = "relation_name";
	private static String rel_label_key = "relation_label";
	private static String rel_flag_key = "relation_flag";
	private static String rel_type_key = "relation_type";
	private static String rel_connexion_key = "relation_connexion";
	
    
    private static  String	str_ItemBy = "Impacted By";
    private static  String	str_ItemOn = "Impact On";
    private static  String	Str_PasteCustomRelation = "PasteCustomRelation";
    
	//MMLV4 Relations Server WS
	private static String	action_get_MMLUSER_relations = "GetMMLUserRelations";
    private static String	action_get_MMLV4_relations = "GetMMLV4Relations";
	private static String	action_get_MMLV5_relations = "GetMMLV5Relations";
	private static String	action_get_ALL_relations = "GetAllRelations";
	private static String	action_paste_MMLUSER_relation = "PasteRelation";
	private static String	action_delete_MMLUSER_relation = "DeleteRelation";
    
	//MMLV5 Relations Server WS Input
	private static String	env_input_name = "_Env";
	private static String	father_input_name  = "_FatherUuid";
	private static String	child_input_name = "_ChildUuid";
	private static String	action_input_name = "_ActionToPerform";
	private static String	linkLabel_input_name	 = "_LinkLabel";
	private static String	mode_input_name   = "_ImpactMode";
	    
                /** Property _PSNModel. */
    protected PSNTreeModel _PSNModel = null;

                /** Property _Mode */
    private int     _Mode = 0;

                /** Property _TargetNode */
    private PSNImpactNode _TargetNode = null;

                /** Property _CopiedNode */
    private PELeaf _CopiedNode = null;

                /** Property _ChildUuid */
    private String  _ChildUuid = null;

                /** Property _FatherUuid */
    private String  _FatherUuid = null;

                /** Property _relation_env */
    private String _relation_env = null;
        
    
    /**
     * Constructor .
     */
    
    public PasteCustomRelation(PSNTreeModel model, String name, PSNImpactNode node, String impactMode, String menuLabel){
	super(name);
	traceImpact.println("PasteCustomRelation::PasteCustomRelation");
	_PSNModel = 	model;
	_TargetNode = 	node;

	// Exact match against the two menu labels. Unknown text is reported and leaves mode 0, so
	// neither branch below sets _relation_env, isEnabled then returns false, and no paste is sent.
	if (impactMode.compareTo(str_ItemBy)== 0) _Mode = BY;
	else if (impactMode.compareTo(str_ItemOn)== 0) _Mode = ON;
	else { 
	    CommonSupport.sendNonAckMessage(1, PSNImpactLanguage.getMessagesString("msg_inconsitent_impact_mode"));
	    _Mode = 0;
	}
	// The clipboard is read here and again in run, so the pasted node and its env follow the
	// current clipboard.
	_CopiedNode = getCopiedNode();

	// For ON the env follows the copied object, for BY the target node. A missing object leaves
	// _relation_env null, which makes isRelationExistsForEnv, and so isEnabled, return false.
	if (_Mode == ON) {
		if (_CopiedNode == null) return;
		_relation_env = vpmRelationServices.retrieveEnv(_CopiedNode);
	}
	else if (_Mode == BY) {
		if (_TargetNode == null) return;
		_relation_env = vpmRelationServices.retrieveEnv(_TargetNode);
	}
    }

    /**
     * run
     */

    public void run(){
	traceImpact.println("PasteCustomRelation::PasteCustomRelation");
	Vector relationName = null;
	Vector relationLabel = null;
	Vector relationFlag = null;

	// If the clipboard no longer holds a PELeaf, the run ends with nothing sent.
	_CopiedNode = getCopiedNode();
	if (_CopiedNode == null)
	    return;
	// Only ON recomputes the env, because it depends on the copied object; the BY env from the
	// constructor still matches the unchanged target node.
	if (_Mode == ON)
	    _relation_env = vpmRelationServices.retrieveEnv(_CopiedNode);

	//get Relations
	relationName = vpmRelationServices.getRelationNamesForEnv(_relation_env);
	// Names, labels and flags come from one cached fetch and are aligned by index, so entry i of
	// each list describes the same relation.
	relationLabel = vpmRelationServices.getRelationLabelsForEnv(_relation_env);
	relationFlag = vpmRelationServices.getRelationFlagsForEnv(_relation_env);

	//Display dialog
	String selectedLabel = null;
	// The dialog is built only when the env has at least one relation; otherwise selectedLabel
	// stays null and the run stops below.
	if (relationName != null && relationName.size()>0){
	    AskForRelationDlg dlg = new AskForRelationDlg(CommonSupport.getMainFrame() , relationName, relationLabel, relationFlag);
	    //Display with OK/Cancel
	    selectedLabel = dlg.GetSelectedLabel();
	}
	// A null label ends the run without any server call or refresh.
	if (selectedLabel == null)
	    return;
	// The target node is sent as father and the copied object as child for both modes; only the
	// mode value differs between ON and BY.
	if(vpmRelationServices.PasteRelation(selectedLabel, _TargetNode.getUID(), _CopiedNode.getUuid().toFullString(), _Mode)) {
	    refreshGraph();
	}
	

    }  

                /**
     * Get the last copied node in memory .
     */
    private PELeaf getCopiedNode(){
	traceImpact.println("PasteCustomRelation::getCopiedNode");
	//Access Clipboard
	DataClipboardManager clipboardManager = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");
	//get copied  node
	Object n = clipboardManager.getLast();


	// Only a PELeaf counts as a copied node; any other last clipboard entry is treated as empty,
	// which disables the command.
	if (n == null || !(n instanceof PELeaf))
	    return null;

	return (PELeaf)n;
	
    }




    private boolean isClipboardEmpty(){
	traceImpact.println("PasteCustomRelation::isClipboardEmpty");	

	//Access Clipboard
	DataClipboardManager _clipboardManager = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");


	// This re-reads the clipboard, so enablement follows the current clipboard even though
	// _CopiedNode holds the value from the last read.
	boolean emptyClipboard = (getCopiedNode() == null) ?  true : false;
	traceImpact.println(" Empty Clipboard = " +emptyClipboard);
	return emptyClipboard;
    }

    /**
     * isEnabled
     */

    public boolean isEnabled(){
        traceImpact.println("PasteCustomRelation::isEnabled");

	boolean emptyClipboard = isClipboardEmpty();
	traceImpact.println("emptyClipboard = " + emptyClipboard);
	if (emptyClipboard) return false;
	// Checked after the clipboard, so an empty clipboard skips the possible server fetch inside
	// getRelationNamesForEnv.
	boolean relationExist = vpmRelationServices.isRelationExistsForEnv(_relation_env);
	traceImpact.println("relationExists = " + relationExist);
	if(relationExist) return true;
	else return false;

    }




    void  refreshGraph(){
    
	traceImpact.println("PasteCustomRelation::refreshGraph");
	// The target node is both source and node of the event, so listeners of _PSNModel receive the
	// node that gained a relation.
	PSNTreeModelEvent event = new PSNTreeModelEvent(_TargetNode,100);
	event.setNode(_TargetNode);
	_PSNModel.firePSNTreeEvent(event);
	    
    }    
}
