/*
 * Deletes a custom relation between a selected impact-tree node and its parent. The constructor
 * turns the menu's impact-mode text into a mode number. isEnabled accepts only a node that has a
 * parent and a "Type" starting with CATMMU, and stores that parent in _FatherNode. run sends the
 * delete through vpmRelationServices with that label and both UIDs, then fires a tree event on the
 * parent. run relies on isEnabled having run first and returned true, since only isEnabled sets
 * _FatherNode.
 */
package com.lanvebex.catweb.impact.commands;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.impact.model.PSNImpactNode;
import com.lanvebex.psn.catlet.PSNImpactLanguage;
import com.lanvebex.psn.event.PSNTreeModelEvent;
import com.lanvebex.psn.interfaces.PSNTreeModel;

import java.util.Hashtable;

/**
 * DeleteRelation Command - PSNNodeCommand type
 *
 */
public class DeleteCustomRelation extends DefaultPSNEnableCmd
{
    
    /**
     * Mode numbers passed to vpmRelationServices, which sends 1 as "BY" and 2 as "ON" and refuses
     * any other value before contacting the server.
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

	private static String Str_MMU_Prefix = "CATMMU";
    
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

                /** Property _ChildNode */
    private PSNImpactNode _ChildNode = null;

                /** Property _FatherNode */
    private PSNImpactNode _FatherNode = null;

                /** Property _Status */
    private String _Status = null;

                /** Property _ChildUuid */
    private String  _ChildUuid = null;

                /** Property _FatherUuid */
    private String  _FatherUuid = null;
        
    
    /**
     * Constructor .
     */
    
    public DeleteCustomRelation(PSNTreeModel model ,String name, PSNImpactNode node, String impactMode){
	super(name);
	traceImpact.println("DeleteCustomRelation::DeleteCustomRelation");
	_PSNModel = 	model;
	_ChildNode = 	node;

	// The text must equal one of the two menu labels exactly. For example, "Impact On" gives mode
	// 2, while any other text is reported to the user and leaves mode 0, so the later
	// DeleteRelation call returns false without a server request.
	if (impactMode.compareTo(str_ItemBy)== 0) _Mode = BY;
	else if (impactMode.compareTo(str_ItemOn)== 0) _Mode = ON;
	else { 
	    CommonSupport.sendNonAckMessage(1, PSNImpactLanguage.getMessagesString("msg_inconsitent_impact_mode"));
	    _Mode = 0;
	}
    }

    /**
     * run
     */

    public void run(){
	traceImpact.println("DeleteCustomRelation::DeleteCustomRelation");
	Object o = null;
	String relationLabel = null;

	//get selected Child Node
	relationLabel = _ChildNode.getProperty("Type");
	// The node's "Type" property is used as the relation label; isEnabled has already checked that
	// it is present and starts with CATMMU.
	System.out.println("relation label = [" +relationLabel + "]");
	// The child UID is passed before the father UID, matching DeleteRelation's parameter order;
	// the graph is refreshed only when that call returns true.
	if(vpmRelationServices.DeleteRelation(relationLabel, _ChildNode.getUID(), _FatherNode.getUID(), _Mode)) {
	    refreshGraph();
	}
    }  


    /**
     * isEnabled
     */

    public boolean isEnabled(){
        traceImpact.println("DeleteCustomRelation::isEnabled");
	// Not acceptable if _ChildNode is null  
	if (_ChildNode == null) return false;

	// Kept for run, which needs the parent's UID and fires its refresh event on this node.
	_FatherNode = 	(PSNImpactNode) _ChildNode.getParent();
	// Not acceptable if _FatherNode is null
	if (_FatherNode == null) return false;

	// Not acceptable if _ChildNode no "Type"
	if(_ChildNode.getProperty("Type") == null) return false;
	// Acceptable only if _ChildNode "Type" starts with CATMMU
	if(_ChildNode.getProperty("Type").startsWith(Str_MMU_Prefix)) return true;
	else return false;
    }


    void  refreshGraph(){
    
	traceImpact.println("DeleteCustomRelation::refreshGraph");
	// The parent is both the event source and its node, so listeners of _PSNModel receive the node
	// whose children changed.
	PSNTreeModelEvent event = new PSNTreeModelEvent(_FatherNode,100);
	event.setNode(_FatherNode);
	_PSNModel.firePSNTreeEvent(event);
	    
    }    
}
