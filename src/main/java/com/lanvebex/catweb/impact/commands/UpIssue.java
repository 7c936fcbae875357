/*
 * Provides the menu command that asks the server-side MMLOptChose script to up-issue the link
 * between an impacted node and its father in the impact graph. The constructor captures the node
 * pair, the expansion direction and the link status, and derives three values from the child's
 * properties: the link technology (V4 or V5), the virtual-link flag and the model/entity kind.
 * isEnabled uses these captured values to offer the command only on a non-root node whose link is
 * UPDATE_OK and which meets extra conditions for its technology. run passes the UUIDs and derived
 * values to the script, reports any error text, and then asks the tree model to refresh the first
 * node in the inherited _node array, so nodes must be attached before it runs.
 */
package com.lanvebex.catweb.impact.commands;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.impact.model.PSNImpactNode;
import com.lanvebex.psn.event.PSNTreeModelEvent;
import com.lanvebex.psn.interfaces.PSNTreeModel;

import java.util.Hashtable;

public class UpIssue extends DefaultPSNEnableCmd {

    /**
     * Action name passed to the script as _Action.
     */
    static String Str_UpIssue="UpIssue";
	/**
	 * Label compared with the constructor's mode argument; only an exact match selects the BY
	 * direction.
	 */
	static String str_ItemBy = "Impacted By";
	static String Str_Name = "Name";
    static String Str_Type_Of_Impact="Way";
    static String Str_TS="Status";
    /**
     * Link status for which isEnabled can return true, whatever the technology.
     */
    static String Str_Update_ok="UPDATE_OK";
    static String Str_V5_LINK  = "V5_LINK";
    static String Str_V4_LINK  = "V4_LINK";
    /**
     * Type prefix that marks a V4 link; a child with no Type property also counts as V4.
     */
    static String Str_V4_Prefix  = "CATMM";
   
    /**
     * Model that receives the REFRESH event fired at the end of run.
     */
    protected PSNTreeModel _myPSNModel=null;
    private  String _Status=null;
    private  PSNImpactNode _NodeChild=null;
    private  PSNImpactNode _NodeFather=null;
    private  String _Mode=null;
    private  String _TechnoLink=null;
    private  String _Virtual=null;
    private  String _ModelOrEntity=null;

	/**
	* Constructor.
	* @param model    data model.
	* @param alias    message alias.
	* @param nodeChild impacted node.
	* @param nodeFather father of the impacted node.
	* @param mode mode (By/From).
	* @param status status.
	*/
    public UpIssue(PSNTreeModel model, final String alias, PSNImpactNode nodeChild, PSNImpactNode nodeFather,final String mode, final String status) {
    	
        super(alias);
        
		 _myPSNModel=model;
		 _Status=status;
		 _NodeChild= nodeChild;
		 _NodeFather=nodeFather;
		 // A null father is replaced by the child itself, which isEnabled treats as the graph root
		 // and disables the command for.
		 if ( _NodeFather == null)
			 _NodeFather=_NodeChild;
		// mode must not be null; any other value, such as "Impacts On", gives FROM.
		if ( mode.compareTo( str_ItemBy) == 0){
				_Mode= "BY";
		}else {
			_Mode="FROM";
		}
		 // Look for the technology type of the link
		
		if ((_NodeChild.getProperty("Type") == null) || (_NodeChild.getProperty("Type").startsWith(Str_V4_Prefix))) {
	            _TechnoLink= Str_V4_LINK;
	    }else
	    	_TechnoLink = Str_V5_LINK;
	
		// When the property is absent the field stays null, and isEnabled treats null as
		// non-virtual.
		if ( _NodeChild.getProperty("VirtualLinkStatus") != null)
			_Virtual = _NodeChild.getProperty("VirtualLinkStatus");
		
		// When the property is absent the field stays null, and isEnabled treats null like "Model"
		// on a V4 link.
		if ( _NodeChild.getProperty("ModelOrEntity") != null)
			_ModelOrEntity = _NodeChild.getProperty("ModelOrEntity");

        traceImpact.println(" UpIssue::" + "UpIssue()  alias     = " +alias);
        traceImpact.println(" UpIssue::" + "UpIssue()  nodeChild = " +_NodeChild.getUID());
        traceImpact.println(" UpIssue::" + "UpIssue()  nodeFather= " +_NodeFather.getUID());
        traceImpact.println(" UpIssue::" + "UpIssue()  Mode      = " +mode +" ==>   _Mode ="+_Mode);
        traceImpact.println(" UpIssue::" + "UpIssue()  Status    = " +_Status);
        traceImpact.println(" UpIssue::" + "UpIssue()  TechnoLink= " +_TechnoLink);
        traceImpact.println(" UpIssue::" + "UpIssue()  Virtual   = " +_Virtual);
        traceImpact.println(" UpIssue::" + "UpIssue()  ModelOrEntity= " +_ModelOrEntity);
		
        
    }

	/**
	 * Run method.</br>
     * Calls MMLOptchose script.
	 */

    
    public void run() {

        // Script arguments: child and father UUIDs, BY/FROM direction, action name and link
        // technology.
        Hashtable theArgsHashTable = new Hashtable(4);
        theArgsHashTable.put("_VpmUuidChild", _NodeChild.getUID());
        theArgsHashTable.put("_VpmUuidFather", _NodeFather.getUID());
        theArgsHashTable.put("_ModeImpact", _Mode);
        theArgsHashTable.put("_Action", Str_UpIssue);
        theArgsHashTable.put("_TechnoLink", _TechnoLink);
        // Runs the MMLOptChose script in the Static_VPM1 context with these arguments and an empty
        // second table.
        PAResult aResult =vpmPAMServices.getPAM().executeCommand("MMLOptChose" , "Static_VPM1", theArgsHashTable, new Hashtable(1));	
	    // Only a non-zero error that carries a long message is shown to the user; a null result or
	    // an error without text is dropped, and the refresh below still happens.
	    if ((aResult!= null) && (aResult.getError()!=0) && aResult.getLongMessage() != null) {
            CommonSupport.sendNonAckMessage(1,aResult.getLongMessage());
        }
	      
	      // The refresh targets the first attached node, so the command needs a non-empty node
	      // array at run time.
	      PSNTreeModelEvent pe = new PSNTreeModelEvent(_node[0],
                PSNTreeModelEvent.REFRESH);
				pe.setNode(_node[0]);
                _myPSNModel.firePSNTreeEvent(pe);	            
    }

	/**
	 * isEnable method. </br>
	 * @return true, if the node is not the root of the graph (_NodeChild != _NodeFather) and his status is ok.
     *     
	 */
    public boolean isEnabled()
    {
    	// The root check comes before the base class check, so a root node is always disabled.
    	if ( _NodeFather == _NodeChild)
    		return false;
        if ( super.isEnabled()){
        	// Identity comparison works because _TechnoLink is only ever assigned one of the two
        	// constants.
        	if ( _TechnoLink == Str_V5_LINK){
	            // A V5 link needs status UPDATE_OK, a getRefInstNone value other than 1, and a
	            // virtual status that is absent or "0"; _Status must not be null here.
	            if (((_Status.compareTo(Str_Update_ok)==0) && (_NodeChild.getRefInstNone()!=1)) && (_Virtual==null ||_Virtual.compareTo("0")==0))
	                return true;
	            else
	                return false;
        	} else {
        		// A V4 link needs status UPDATE_OK and a ModelOrEntity that is absent or exactly
        		// "Model"; "Entity", for example, disables it.
        		if (((_Status.compareTo(Str_Update_ok)==0) && 
        				((_ModelOrEntity == null) || (_ModelOrEntity.compareTo("Model") == 0))
        				))	                
        			return true;
	            else
	                return false;
        	}
        } else
        	return false;

    }



}
