/*
 * A tree command that accepts an impact between a child node and its father through the portal
 * access model. The constructor fixes everything the command needs from the two nodes: the impact
 * mode, whether the link is V4 or V5, and the optional virtual and model-or-entity flags.
 * isEnabled decides from those fields whether the command is offered. run sends an Accept action
 * to the MMLOptChose command and then asks the tree model to refresh the first selected node.
 */
package com.lanvebex.catweb.impact.commands;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.impact.model.PSNImpactNode;
import com.lanvebex.psn.event.PSNTreeModelEvent;
import com.lanvebex.psn.interfaces.PSNTreeModel;

import java.util.Hashtable;

public class Accept extends DefaultPSNEnableCmd
{
		
		/**
		 * _TechnoLink is assigned exactly one of the two link references below, and isEnabled
		 * relies on that.
		 */
		static String Str_Accept = "Accept";	
		static String str_ItemBy = "Impacted By";		
		static String Str_Name = "Name";		
		static String Str_Type_Of_Impact = "Way";		
		static String Str_TS = "Status";		
		static String Str_Update_ok = "UPDATE_OK";
		static String Str_V5_LINK = "V5_LINK";
		static String Str_V4_LINK = "V4_LINK";		
		static String Str_V4_Prefix = "CATMM";
		
        protected PSNTreeModel _myPSNModel = null;
        
        private String _Status = null;
        private PSNImpactNode _NodeChild = null;
        private PSNImpactNode _NodeFather = null;
        private String _Mode = null;
        private String _TechnoLink = null;
        
        private String _Virtual = null;
        private String _ModelOrEntity = null;
        
        /** Constructor. <BR>
          * @param   in_str_Label : name of the command
         */
        public Accept(PSNTreeModel myPSNModel, String in_str_Label,PSNImpactNode NodeChild,PSNImpactNode NodeFather,String in_str_Way, String in_str_Status)
        {
                
                super(in_str_Label);
                
                this._myPSNModel = myPSNModel;
                this._Status = in_str_Status;
                this._NodeChild = NodeChild;
                this._NodeFather = NodeFather;
                // With no father, the child stands in for it; isEnabled then sees both fields as
                // the same object and disables the command.
                if (NodeFather == null)
                	this._NodeFather = NodeChild;
                
                // Only the exact label "Impacted By" gives BY; any other way string gives FROM.
                if (in_str_Way.compareTo(str_ItemBy) == 0)
                {
                	this._Mode = "BY";
                }
                else
                {
                	this._Mode = "FROM";                	
                }
                
                // A missing Type, or one starting with CATMM, counts as V4. So a Type of "CATPart"
                // gives V5_LINK and a null Type gives V4_LINK, which means a V5 link always has a
                // non-null Type.
                if (NodeChild.getProperty("Type") == null || NodeChild.getProperty("Type").startsWith(Str_V4_Prefix)) 
                {
                	this._TechnoLink = Str_V4_LINK;
                }
                else
                {
                	this._TechnoLink = Str_V5_LINK;
                }            
                if(NodeChild.getProperty("VirtualLinkStatus") != null)
                	this._Virtual = NodeChild.getProperty("VirtualLinkStatus");
                if(NodeChild.getProperty("ModelOrEntity") != null)
                	this._ModelOrEntity = NodeChild.getProperty("ModelOrEntity");

            
                this.traceImpact.println (" Accept::Accept()  alias     = " + in_str_Label );
                this.traceImpact.println (" Accept::Accept()  nodeChild = " + _NodeChild.getUID() );
                this.traceImpact.println (" Accept::Accept()  nodeFather= " + _NodeFather.getUID() );
                this.traceImpact.println (" Accept::Accept()  Mode      = " + in_str_Way + " ==>   _Mode =" + _Mode);
                this.traceImpact.println (" Accept::Accept()  Status    = " + _Status );
                this.traceImpact.println (" Accept::Accept()  TechnoLink= " + _TechnoLink );
                this.traceImpact.println (" Accept::Accept()  Virtual   = " + _Virtual );
                this.traceImpact.println (" Accept::Accept()  ModelOrEntity= " + _ModelOrEntity );
                
        }


        /** Run the command.
          */
    	public void run() 
    	{
 	        
            Hashtable in = new Hashtable(4);
            in.put ("_VpmUuidChild", this._NodeChild.getUID() );
            in.put ("_VpmUuidFather", this._NodeFather.getUID() );
            
            in.put ("_ModeImpact", this._Mode );
            
            in.put ("_Action", Str_Accept ); 
            in.put ("_TechnoLink", this._TechnoLink );
                         
            PortalAccessModel pservice = vpmPAMServices.getPAM();
            Hashtable out = new Hashtable(1);
        	PAResult res = pservice.executeCommand("MMLOptChose", 
                    "Static_VPM1", in, out);
        	
        	
        	// An error that carries a long message is only shown to the user; the refresh below
        	// still fires whatever the result.
        	if ((res != null) && (res.getError() != 0) && (res.getLongMessage() != null))
        		CommonSupport.sendNonAckMessage(1,
        				res.getLongMessage());   

            // The refresh targets the first node passed to setNodes, not the child or father given
            // to the constructor.
            PSNTreeModelEvent   event  = new PSNTreeModelEvent(this._node[0], PSNTreeModelEvent.REFRESH);
                 
            event.setNode (this._node[0]);
                                 
            this._myPSNModel.firePSNTreeEvent(event);
    	}	
  
    	
        /** Return true if this command is enabled (active on the interface).<BR>
          * The status must be UPDATE_OK; a V5 link must also not be virtual and
          * its child must not be a single reference (except drawings); a V4 link
          * must point to a model.
          * @return the enable status
         */
    	public boolean isEnabled() 
    	{    	
    		if (_NodeFather == _NodeChild)	
    			return false;
    		if (!super.isEnabled())
	    	    return false;
    		// This is a reference comparison; it holds because the constructor assigns _TechnoLink
    		// from these same static fields.
    		if ( _TechnoLink == Str_V5_LINK)   
		        {
	    			if (_Status.compareTo(Str_Update_ok) != 0)
					{
					return false;
					}

		    		// For a V5 link Type is known to be non-null, so this compareTo never meets
		    		// null. A child whose getRefInstNone() equals 1 passes only when its Type is
		    		// CATDrawing.
		    		if ((_NodeChild.getRefInstNone () == 1) &&  (_NodeChild.getProperty("Type").compareTo("CATDrawing") != 0))
		    		{	
		    			return false;
		    		}			    
		    			
			    	// A missing virtual flag does not block the command; only a present value
			    	// other than "0" does.
			    	if (_Virtual != null &&  _Virtual.compareTo("0") != 0)
			    	{
		    			return false;	    		
			    	}
			    	
			        
	    	}
    		else
    		{
	    		
	    		if (_Status.compareTo(Str_Update_ok) != 0)
					return false;
			    	
		    	// For V4, a missing ModelOrEntity is allowed; any value other than "Model"
		    	// disables the command.
		    	if (_ModelOrEntity != null &&  _ModelOrEntity.compareTo("Model") != 0)
		    		return false;
	    		
    		}
		    	
		      return true;
     	}
}
