package com.lanvebex.catweb.impact.commands;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOparameters;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.psn.impl.DefaultPSNTreeNodeCmd;
import com.lanvebex.psn.interfaces.PSNTreeNode;

/**
 * Base command that enables itself only when every selected node carries a VPM UUID and a root
 * UUID.
 */
public class DefaultPSNEnableCmd extends DefaultPSNTreeNodeCmd 
{
    
    protected boolean enable = true;        
    protected Trace traceImpact = Trace.getInstance("ImpactObjectDriver");

    /** Constructor base for DefaultPSNTreeNodeCmd.
      * @param     in_str_LbL  : label of the command (used for this class only by the isEnabled())
      */
    public DefaultPSNEnableCmd(String in_str_LbL)
    {
            this(in_str_LbL, null, null);
    }

    /** Constructor base for DefaultPSNTreeNodeCmd.
      * @param     in_str_LbL	 : label of the command (used for this class only by the isEnabled())
      * @param     in_str_servicename : name of the service
      * @param     in_BP_inputs : node we want to expand (use one of the static famous BOparameters)
      */
    public DefaultPSNEnableCmd(String in_str_LbL, String in_str_servicename, BOparameters in_BP_inputs)
    {
            this(in_str_LbL, in_str_servicename, in_BP_inputs, null);
    }

    /** Constructor base for DefaultPSNTreeNodeCmd.
      * @param     in_str_LbL	 : label of the command (used for this class only by the isEnabled())
      * @param     in_str_servicename : name of the service
      * @param     in_BP_inputs : node we want to expand (use one of the static famous BOparameters)
      * @param     in_Keys	 : list of keys to add for the BP_inputs
      */
    public DefaultPSNEnableCmd(String in_str_LbL, String in_str_servicename, BOparameters in_BP_inputs, String[] in_Keys)
    {
            super(in_str_LbL, in_str_servicename, in_BP_inputs, in_Keys);
    }


    /** Return true if this command is enabled (active on the interface).<BR>
      * True when the superclass allows it and all selected nodes carry valid UUIDs.
      * @return the enable status
      */
    public boolean isEnabled() 
    {
    	// The enable flag is worked out in setNodes, so this is only current after nodes have been
    	// set.
    	return (super.isEnabled() && this.enable);
    }

    /**
     * Overriden.
     * Update the enabled status.
     */
    public void setNodes(PSNTreeNode[] in_Nodes)
    {
        super.setNodes(in_Nodes);
        // Reset first, so leftover state from an earlier selection cannot keep the command
        // disabled.
        this.enable = true;
        if (this._node != null)
        {
	        for (int i=0 ; i<_node.length ; i++)
	        {
	            String vpmUUID = _node[i].getProperty ("_VPMUuid");
	            // An empty UUID counts the same as a missing one.
	            if ((vpmUUID == null) || (vpmUUID.length() <= 0))
	            {
	                this.enable = false;
	                return;
	            }
	            // Only presence is checked for the root UUID; an empty value is accepted.
	            if (_node[i].getProperty ("_VPMUuidRoot") == null)
	            {
	                this.enable = false;
	                return;
	            }
	        }
        } 
        else
        {
            // A null node array disables the command; an empty array leaves it enabled.
            this.enable = false;
        }
    }
}
