package com.lanvebex.catweb.impact.commands;

import com.lanvebex.catweb.impact.model.PSNImpactNode;
import com.lanvebex.psn.event.PSNTreeModelEvent;
import com.lanvebex.psn.interfaces.PSNTreeModel;

/** 
  * PSN Command collapsing the graph.<BR>
  * This class executes the <B>CollapseCmd</B> Command which is included in the PSN PLB. It is required to collapse the PSN graph.<BR>  
  */
public class CollapseCmd extends DefaultPSNEnableCmd
{
        
        protected PSNTreeModel myPSNModel = null;
        
        
        /** Constructor. <BR>
          * @param   in_str_Label : name of the command (e.g.: "Collapse")
         */
        public CollapseCmd(PSNTreeModel in_psnmodel,String in_str_Label)
        {
            super(in_str_Label);
            
            this.myPSNModel = in_psnmodel;
        }

        /** Constructor.
          * @param     in_str_Label : label of the command
          * @param     in_Keys      : list of keys
          */
        public CollapseCmd(PSNTreeModel in_psnmodel, String in_str_Label, String[] in_Keys)
        {
                
                super(in_str_Label, null, null, in_Keys);
                
                this.myPSNModel = in_psnmodel;
        }


        /** Return true if this command is enabled (active on the interface).<BR>
          * This command is enabled only if the first selected node is expanded
          * and not marked as collapsed.
          * @return the enable status
         */
        public boolean isEnabled()
        {
                
                // Looks only at the first selected node; all other selected nodes are ignored.
                boolean isExpanded = this._node[0].isExpanded();
                String strIsCollapsed = _node [0].getProperty("isCollapsed");

                traceImpact.println("\t"+" CollapseCmd / isExpanded = "+isExpanded+", strIsCollapsed = "+strIsCollapsed);

                
                // Missing or "0" means not collapsed; any other value disables the command.
                return (isExpanded) && ((strIsCollapsed == null) || (strIsCollapsed.equals("0")));
                                                
        }


    /** Run the command.
      */
    public void run()
    {
            
            traceImpact.println(" CollapseCmd(run) / node[0] ="+((PSNImpactNode)this._node[0]).toString());


            // Event code 5 is fired on the first selected node to collapse it.
            PSNTreeModelEvent event = new PSNTreeModelEvent(this._node[0], PSNTreeModelEvent.COLLAPSE);
            event.setNode (this._node[0]);
            
            // Calling of PSNTreeModelEvent
            this.myPSNModel.firePSNTreeEvent(event);
            
                    
    }  

}
