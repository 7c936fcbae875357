package com.lanvebex.catweb.impact.commands;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOparameters;

/** 
  * PSN edit command bound to a service and its input parameters.<BR>
  */ 
public class EditCmd extends DefaultPSNEnableCmd
{

    /** Constructor.
      * @param     in_str_Label       : label of the command
      * @param     in_str_servicename : name of the service
      * @param     in_BP_inputs       : input parameters of the service
      */
    public EditCmd(String      in_str_Label,
            String      in_str_servicename,
            BOparameters    in_BP_inputs)
    {
            // Adds nothing to the base class; enabling still needs VPM and root UUIDs on every
            // selected node.
            super(in_str_Label, in_str_servicename, in_BP_inputs);
    }

       
}
