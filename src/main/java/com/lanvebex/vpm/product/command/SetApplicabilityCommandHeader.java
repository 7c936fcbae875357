/*
 * Command header that creates its command once from a class name, connects it to the master
 * CATlet's command selector and to property changes, and enables itself only while an instance is
 * selected. setMasterCATlet registers the header as a selection listener on the item-instance
 * model and as an action listener on the instanceClassView sub-view. cleanup removes both
 * registrations before the base cleanup runs. Both methods cast the master CATlet to
 * VpmApplicationCATlet, so it must be one.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

public class SetApplicabilityCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{
	CellTreeNode[] listOfCellTreeNode = null;
	private instanceClassView myView;
	/**
	 * Method to set command
	 *
	 */
  public void setCommandClassName(String CommandName)
   {
      // Because of this early return, repeated calls keep the first command, and any later class
      // name is ignored once an instance exists.
      if (command != null)
      {
         return;  // Command already created
      }
      super.setCommandClassName(CommandName);
      try
      {
         // If instantiation fails, the exception is only printed and command stays null, so
         // setMasterCATlet and setCommandSelector then skip all command wiring.
         command = (Command) commandClass.newInstance();
      }
      catch (Exception exc) 
      {
         exc.printStackTrace();
      }
   }

   /**
     * Registers the command and this header as listeners on the given CATlet
     * @param value The ICATlet reference
   */
   public void setMasterCATlet(ICATlet value)
   {
	   super.setMasterCATlet(value);
	   if (command !=null)
	   {
		   command.setMasterCATlet(value);
		   if (getMasterCATlet() != null)
		   {
			   // The command's events go to the CATlet's own command selector, which is added only
			   // when a CATlet is present.
			   command.addCommandListener(getMasterCATlet().getCommandSelector());
		   }
		   command.initialize();
		   command.addPropertyChangeListener(this);
	   }
	   // Registering here lets InstanceSelected toggle enablement; it is skipped when the CATlet
	   // has no item-instance model yet.
	   if(((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
		   ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
	   // The sub-view's Class is loaded on first use and cached in the static field, so later
	   // headers reuse it.
	   myView = (instanceClassView)((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassViewClass == null ? (instanceClassViewClass = loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView")) : instanceClassViewClass);
	   if(myView!= null)
	    myView.addActionListener(this);
   }

	
 /**
 * This method allows to set a reference to the masterCmdSelector and to register for property change event on the command
 * @param value The CommandSelector reference  */
   public void setCommandSelector(CommandSelector value)
   {
      super.setCommandSelector(value);
      if (command != null)
      {
         if (getCommandSelector() != null)
         {
            command.addCommandListener(getCommandSelector());
         }
         command.initialize();
         command.addPropertyChangeListener(this);
      }
   }

   /**
     * Removes this header from the listeners it registered on.
     *
     */
   public void cleanup()
   {
	   if(((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
		   ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
	   if(myView!= null)
		   myView.removeActionListener(this);
	   // The reference is dropped only after the listener is removed, so a later cleanup finds
	   // null and skips removal.
	   myView = null;
      super.cleanup();      
   }
   
   
   public void actionPerformed(ActionEvent e)
   {
	   super.actionPerformed(e);
   }
   private static Class instanceClassViewClass;
   
   public void InstanceSelected(InstanceSelectedEvent e)   
   {
	   // Only SELECTED and UNSELECTED change enablement; any other event type leaves the current
	   // state.
	   switch(e.getType())
	   {
	   case InstanceSelectedEvent.UNSELECTED : // deselection
		   setEnabled(false); break;
	   case InstanceSelectedEvent.SELECTED : // selection
		   setEnabled(true); break;
	   }
	  
   }
   
   static Class loadClass(String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException p_exc)
      {
         // A missing class becomes NoClassDefFoundError, an unchecked Error, so callers need not
         // catch a checked exception.
         throw new NoClassDefFoundError(p_exc.getMessage());
      }
   }
}
