package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

/**
 * Defines the Transfer menu item header logic.
 * 
 */
public class TransferCommandHeader
	extends	DefaultCommandHeader
{
	
	public TransferCommandHeader()
	{
		// disables the button initially
		setValid(false);
	}

   /**
    * Sets the associated	CATlet.
    * @param catlet the	associated CATlet
    */
   public void setMasterCATlet(ICATlet catlet)
   {
	   	   
      super.setMasterCATlet(catlet);
	   
   }

	/**
	 * Invoked	by <code>ICATlet</code>.
	 */
	public void cleanup()
	{
      super.cleanup();
	 }



   /**
    * Enabled only for a non-mixed selection of part instances, product instances or tech pack versions.
    */
	protected boolean getEnabledFlag( SubstituteInstanceTreeNode [] nodes )
   {
      boolean flag=false;

      // Null, empty, or a null first node disables the command; the later nodes are assumed
      // non-null by objectsAreMixed.
      if( nodes != null &&
          nodes.length > 0&&
          nodes[0] != null &&
          ! objectsAreMixed(nodes) )
      {
    	String selectType = nodes[0].getType();
		// Transfer applies only to part instances, product instances and tech pack versions; every
		// node must share that type.
		if(selectType.equals("VPMBOPartInstance") || selectType.equals("VPMBOProductInstance") || selectType.equals("ENOVIA_V514TechPackVersion"))
    	{
			flag =	true;
		}
         
      }
      return flag;
   }

   private boolean objectsAreMixed(SubstituteInstanceTreeNode[] nodes)
   {
      // Compares every node to the first one's type; a single node is never mixed.
      String selectType =	nodes[0].getType();       
      boolean flag = false;

      //traverse	all selected nodes and compare types
      for(int i =	1; i < nodes.length; i++){
     	 if(!selectType.equals(nodes[i].getType())){
     		 flag =true;
     		 break;
     	 }
      }
     return flag;
	}
}
