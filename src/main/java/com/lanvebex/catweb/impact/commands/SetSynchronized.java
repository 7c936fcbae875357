/*
 * Marks an impact link between a child and a father node as synchronized by sending one
 * SetSynchronized command through the PAM service, then refreshing the PSN tree. The constructor
 * derives the impact mode and the link technology from its arguments and the child's properties.
 * isEnabled combines these with the status, so the command is offered only for MML_USER links in
 * BY mode with one of three update statuses. run sends the UIDs, mode and technology, then fires a
 * refresh event.
 */
package com.lanvebex.catweb.impact.commands;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.impact.model.PSNImpactNode;
import com.lanvebex.psn.event.PSNTreeModelEvent;
import com.lanvebex.psn.interfaces.PSNTreeModel;

import java.util.Hashtable;

/**
 * Command to validate the synchronization
 */
public class SetSynchronized extends DefaultPSNEnableCmd
{
	// command name
    static String Str_SetSynchronized = "SetSynchronized";

    // PSN Model
    protected PSNTreeModel _myPSNModel = null;
	// mode BY
    static String str_ItemBy    = "Impacted By";
    // Property Name
    static String Str_Name    	= "Name";
    static String Str_Type_Of_Impact = "Way";
    static String Str_TS      	= "Status";
    static String Str_Update_ok   = "UPDATE_OK";
    static String Str_Up_Baddate   = "UPDATE_TBU";
    static String Str_Baddate     = "TBU";
    static String Str_V5_LINK     = "V5_LINK";
    static String Str_V4_LINK     = "V4_LINK";
    static String Str_V4_Prefix     = "CATMM";
    static String Str_MML_USER     = "MML_USER";

	// Status of the node
    private String _Status = null;
    // Child
    private PSNImpactNode _NodeChild = null;
    // Father
    private PSNImpactNode _NodeFather = null;
    // Rule to apply, and properties
    private String _Mode = null;
    private String _TechnoLink = null;
    private String _Virtual = null;
    private String _ModelOrEntity = null;
    
    /**
     * Constructor
     */
    public SetSynchronized(PSNTreeModel _PSNModel, String alias, PSNImpactNode NodeChild, PSNImpactNode NodeFather, String command_mode, String status)
    {
        // command_mode and NodeChild must be non-null, since compareTo, getProperty and getUID are
        // called on them without checks; status is compared without checks in isEnabled.
        super(alias);
        _myPSNModel = _PSNModel;
        _Status = status;
        _NodeChild = NodeChild;
        _NodeFather = NodeFather;
        // A missing father falls back to the child itself. This keeps the getUID calls in the
        // traces and in run from failing, and makes isEnabled return false.
        if ( NodeFather == null ) _NodeFather = NodeChild;
        if( command_mode.compareTo(str_ItemBy) == 0 )
            _Mode = "BY";
        else
        	_Mode = "FROM";

        // Retrieve Way of the impact
        if( NodeChild.getProperty("Type") == null) {
        	// A child with no Type property counts as a V4 link. Only a Type starting with CATMM
        	// counts as MML_USER, and any other Type counts as V5.
        	_TechnoLink = Str_V4_LINK;
        } else
        	if ( NodeChild.getProperty("Type").startsWith(Str_V4_Prefix) ) {
        		_TechnoLink = Str_MML_USER;
	        } else {
	    		_TechnoLink = Str_V5_LINK;
	        }
        // Retrieve Virtual Status 
        if( NodeChild.getProperty("VirtualLinkStatus") != null) {
        	_Virtual = NodeChild.getProperty("VirtualLinkStatus");
        }
        // Retrieve ModelOrEntity 
        if( NodeChild.getProperty("ModelOrEntity") != null) {
        	_ModelOrEntity = NodeChild.getProperty("ModelOrEntity");
        }

        traceImpact.println( " SetSynchronized::SetSynchronized()  alias     = " + alias);
        traceImpact.println( " SetSynchronized::SetSynchronized()  nodeChild = " + _NodeChild.getUID());
        traceImpact.println( " SetSynchronized::SetSynchronized()  nodeFather= " + _NodeFather.getUID());
        traceImpact.println( " SetSynchronized::SetSynchronized()  Mode      = " + command_mode + " ==>   _Mode =" + _Mode);
        traceImpact.println( " SetSynchronized::SetSynchronized()  Status    = " + _Status);
        traceImpact.println( " SetSynchronized::SetSynchronized()  TechnoLink= " + _TechnoLink);
        traceImpact.println( " SetSynchronized::SetSynchronized()  Virtual   = " + _Virtual);
        traceImpact.println( " SetSynchronized::SetSynchronized()  ModelOrEntity= " + _ModelOrEntity);
        
    }
    
    public void run()
    {
        PSNTreeModelEvent evt;

        // These five keys are the whole input of the command. Hashtable rejects null values, so
        // both UIDs must be non-null; _Mode and _TechnoLink are always set by the constructor.
        Hashtable param = new Hashtable(4);
        param.put("_VpmUuidChild",_NodeChild.getUID());
        param.put("_VpmUuidFather",_NodeFather.getUID());
        param.put("_ModeImpact",_Mode);
        param.put("_Action", Str_SetSynchronized );
        param.put("_TechnoLink", _TechnoLink );
        
        // Launch Ctlet command trough PAM
        PAResult r = vpmPAMServices.getPAM().executeCommand("SetSynchronized", "Static_VPM1", param, new Hashtable(1));
        // A failure is reported only when it carries a long message. The graph is refreshed below
        // either way, and the answer table is never read.
        if ((r != null) && (r.getError() != 0))
        {
            if( r.getLongMessage() != null )
            {
                    CommonSupport.sendNonAckMessage(1, r.getLongMessage());
            }
        }                
                 
        // Update the graph
        evt = new PSNTreeModelEvent(_node[0],PSNTreeModelEvent.REFRESH);
        // The refresh targets the first entry of the inherited _node array, not the child or
        // father, so that array must hold a node when run is called.
        evt.setNode(_node[0]);
        _myPSNModel.firePSNTreeEvent(evt);
   
    }
    
    /**
     * Enabled only for an MML_USER link in BY mode with an update status
     */
    public boolean isEnabled()
    {
    	if( (_NodeFather==_NodeChild) )
    		return false;
    	
        if ( super.isEnabled() ) {
        	// The identity test matches because the constructor assigns the static field itself,
        	// so it holds only for children whose Type starts with CATMM.
        	if(_TechnoLink==Str_MML_USER) {
        		// For example, BY mode with status TBU enables the command, while FROM mode or any
        		// status other than the three listed disables it.
        		if( (_Mode.compareTo("BY")==0) 
        			&& ( (_Status.compareTo(Str_Update_ok) == 0)
        			   || (_Status.compareTo(Str_Up_Baddate) == 0)
        			   || (_Status.compareTo(Str_Baddate) == 0) ) )
		            	return true;
		            else
		            	return false;
        	}
        	else
        		return false;
        }
        else
        	return false;
    }    

}
