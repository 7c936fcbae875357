/*
 * Launches a synchronization for an impact link through the PAM service, then polls the same
 * command until it reports completion, reports an error, or hits a configured limit. A wait
 * message is shown while polling, and the PSN tree is refreshed at the end. The constructor
 * derives BY or FROM mode and classifies the link as V4 when the child's Type is missing or starts
 * with CATMM, and as V5 otherwise. isEnabled offers the command only for V4 links in BY mode with
 * one of three update statuses.
 */
package com.lanvebex.catweb.impact.commands;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.impact.model.PSNImpactNode;
import com.lanvebex.psn.catlet.PSNImpactLanguage;
import com.lanvebex.psn.event.PSNTreeModelEvent;
import com.lanvebex.psn.interfaces.PSNTreeModel;

import java.util.Hashtable;

/**
 * Command to launch the synchronization
 */
public class Synchronize extends DefaultPSNEnableCmd
{
	// command name
    static String Str_Synchronize = "Synchronize";

    // PSN Model
    protected PSNTreeModel _myPSNModel = null;
	// trace impact
	private Trace traceImpact = Trace.getInstance("ImpactObjectDriver");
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
    public Synchronize(PSNTreeModel _PSNModel, String alias, PSNImpactNode NodeChild, PSNImpactNode NodeFather, String command_mode, String status)
    {
        super(alias);
        _myPSNModel = _PSNModel;
        _Status = status;
        _NodeChild = NodeChild;
        _NodeFather = NodeFather;
        // Without a father the child stands in for it, so the getUID calls work and isEnabled
        // returns false.
        if ( NodeFather == null ) _NodeFather = NodeChild;
        if( command_mode.compareTo(str_ItemBy) == 0 )
            _Mode = "BY";
        else
        	_Mode = "FROM";

        // Retrieve Way of the impact
        if( NodeChild.getProperty("Type") == null || NodeChild.getProperty("Type").startsWith(Str_V4_Prefix) ) {
        		// A missing Type and a CATMM-prefixed Type both count as V4; any other Type counts
        		// as V5.
        		_TechnoLink = Str_V4_LINK;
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

        traceImpact.println( " Synchronize::Synchronize()  alias     = " + alias);
        traceImpact.println( " Synchronize::Synchronize()  nodeChild = " + _NodeChild.getUID());
        traceImpact.println( " Synchronize::Synchronize()  nodeFather= " + _NodeFather.getUID());
        traceImpact.println( " Synchronize::Synchronize()  Mode      = " + command_mode + " ==>   _Mode =" + _Mode);
        traceImpact.println( " Synchronize::Synchronize()  Status    = " + _Status);
        traceImpact.println( " Synchronize::Synchronize()  TechnoLink= " + _TechnoLink);
        traceImpact.println( " Synchronize::Synchronize()  Link Type = " + _NodeChild.getProperty("Type"));
        traceImpact.println( " Synchronize::Synchronize()  Virtual   = " + _Virtual);
        traceImpact.println( " Synchronize::Synchronize()  ModelOrEntity= " + _ModelOrEntity);
        
    }
    
    public void run()
    {
        PSNTreeModelEvent evt;
        
        Hashtable param = new Hashtable(3);
        param.put("_VpmUuidChild",_NodeChild.getUID());
        param.put("_VpmUuidFather",_NodeFather.getUID());
        // The raw Type property is sent as _LinkType only when present; unlike other maps,
        // Hashtable.put throws on a null value.
        if( _NodeChild.getProperty("Type") != null )
            param.put("_LinkType",_NodeChild.getProperty("Type"));

        PortalAccessModel pam= vpmPAMServices.getPAM();
        Hashtable results = new Hashtable(1);
        PAResult r = pam.executeCommand("Synchronize", "Static_VPM1", param, results);
        // A launch error with a long message is shown, but polling below still starts.
        if ((r != null) && (r.getError() != 0))
        {
            if( r.getLongMessage() != null )
            {
            	CommonSupport.sendNonAckMessage(1, r.getLongMessage());
            }
        }                
        // poll until the synchronization is reported as ended
        param.put("_IsSynchroEnded","false");
        // Polling calls differ from the launch call by carrying _IsSynchroEnded=false. The shared
        // results table is reset to false, so a value left by the launch call cannot end the loop
        // before the first poll.
        results.put("_IsSynchroEnded","false");        

        // Show "wait" message dialog box while PAM command is executed
        CommonSupport.showWaitingMessage(PSNImpactLanguage.getMessagesString ("msg_wait_synchronization"));            

        int iAnswerLoopEnded=0;
        int iLoop=1;
        int iMaxLoops;
        try {
        	int iSleepTime = cdmaProperties.getInt("synchroSleepTime");
        	int iTimeOut = cdmaProperties.getInt("synchroTimeout");
        	// With a timeout of 60000 and a sleep time of 2000, iMaxLoops is 30. A timeout smaller
        	// than the sleep time gives 0, so no poll runs. synchroSleepTime must be non-zero, or
        	// this division throws.
        	iMaxLoops = iTimeOut / iSleepTime;
        	// iLoop starts at 1 and is tested with <=, so at most iMaxLoops polls run, each after
        	// one sleep. Setting iAnswerLoopEnded stops the loop early.
        	while(iAnswerLoopEnded==0 && iLoop <= iMaxLoops  )
            {
        		iLoop++;
	        	(Thread.currentThread()).sleep(iSleepTime);
	        	r = pam.executeCommand("Synchronize", "Static_VPM1", param, results);
	            // An error ends polling only when it carries a long message; an error without one
	            // is treated as a normal answer and its results are checked.
	            if ((r != null) && (r.getError() != 0) && (r.getLongMessage() != null))
	            {
	                CommonSupport.sendNonAckMessage(1, r.getLongMessage());
	                iAnswerLoopEnded=1;
	            }        
	            else
	            {                
	            	String value= (String) results.get("_IsSynchroEnded");
	            	// Only the exact string true ends the loop; null or any other value keeps it
	            	// polling.
	            	if(value!=null && value.compareTo("true")==0)
	            		iAnswerLoopEnded=1;
	            }
            }
        }
        catch(InterruptedException exp)
        {
        	// An interrupted sleep stops polling but still falls through to hiding the wait
        	// message and refreshing.
        	exp.printStackTrace();
        }
        
        // Finish ; Hide the "Wait" message
        CommonSupport.hideWaitingMessage();            
        
        // Update the graph
        evt = new PSNTreeModelEvent(_node[0],PSNTreeModelEvent.REFRESH);
        // The refresh runs whether synchronization ended, failed or timed out, and it uses the
        // first entry of the inherited _node array.
        evt.setNode(_node[0]);
        _myPSNModel.firePSNTreeEvent(evt);
   
    }
    
    /**
     * Enabled only for a V4 link in BY mode with an update status
     */
    public boolean isEnabled()
    {
    	if( (_NodeFather==_NodeChild) )
    		return false;
    	
        if ( super.isEnabled() ) {
        	// The identity test holds because the constructor assigns the static field itself.
        	// Once BY mode is confirmed, _Status must be non-null for the comparisons below.
        	if(_TechnoLink==Str_V4_LINK) {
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
