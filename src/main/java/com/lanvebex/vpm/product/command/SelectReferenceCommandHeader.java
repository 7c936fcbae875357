package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

import java.awt.event.ActionEvent;

/**
 * This class is used to manage the sensitive activation for a reference commands
 *
 */
public class SelectReferenceCommandHeader
    extends DefaultCommandHeader
    implements InstanceSelectedEventListener
{
    /**
     * Creates a new command header for a reference commands
     */
    public SelectReferenceCommandHeader()
    {
         // The command stays disabled until a selection event marks it valid.
         super();
         setValid(false);
    }

     /**
     * Defines the master CATlet for this command's header
     *
     * @param masterCATletPlug the master CATlet for this command's header
     */
     public void setMasterCATlet(ICATlet masterCATletPlug)
     {
          super.setMasterCATlet(masterCATletPlug);

          // Adds the header as a listener for the ItemInstance selection events 
          ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);

          // Adds the header as a listener for the ActionEvents raised by the sub-views ...
          instanceView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView (class$com$lanvebex$vpm$product$catlet$view$instanceClassView==null
                                           ? class$com$lanvebex$vpm$product$catlet$view$instanceClassView = class$("com.lanvebex.vpm.product.catlet.view.instanceClassView")
                                           : class$com$lanvebex$vpm$product$catlet$view$instanceClassView);
          // This listener registration is undone in cleanup, which also expects instanceView to be
          // non-null here.
          instanceView.addActionListener(this);
     }
 
     /** @exclude */
     public void cleanup()
     {
          ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
          // Listeners are removed before the superclass cleanup so no event reaches a
          // half-released header.
          instanceView.removeActionListener(this);
          instanceView = null;
          super.cleanup();
      }

     /**
     * Performs an action according to the event generated.
     * This method shows the header on a "treeview" action, hides it on a
     * "pdmview" or "typebview" action, and passes any other action on.
     *
     * @param actionEvent
     *     This parameter contains the type of event
     */
     public void actionPerformed(ActionEvent actionEvent)
     {
          // The action command is compared on the receiver, so an event with a null command string
          // would throw here.
          if (actionEvent.getActionCommand().equals("pdmview") ||
              actionEvent.getActionCommand().equals("typebview"))
          {
               setVisible(false);
          }
          else if (actionEvent.getActionCommand().equals("treeview"))
          {
               setVisible(true);
          }
          else
               super.actionPerformed(actionEvent);
     }

    /**
     * InstanceSelectedEventListener Interface
     *
     * @param instanceSelectedEvent the selection event raised by the model
     *
     */
    public void InstanceSelected(InstanceSelectedEvent instanceSelectedEvent)
    {
        // Type 1 carries a new selection and type 2 clears it; any other type leaves the valid
        // state unchanged.
        switch(instanceSelectedEvent.getType())
        {
            case InstanceSelectedEvent.SELECTED: {
                CellTree acellTree[] = instanceSelectedEvent.getCellsSelected();
                // An empty or missing selection disables the command.
                if(acellTree == null || acellTree.length < 1)
                {
                    setValid(false);
                    return;
                }
                setValid(true);
                for(int i = 0; i < acellTree.length; i++)
                {
                    // Every selected cell must be of type 3 or 4, pass both lock checks on itself
                    // and its father, and have a father that may be controlled by EV5; the first
                    // cell that fails disables the command.
                    if(acellTree[i].getType() != 3 && acellTree[i].getType() != 4 || !checkLock(acellTree[i], 1, 2) || !checkLockA(acellTree[i].getFather(), 0, 1) || !CmdUtilities.maybeControlledByEV5(acellTree[i].getFather().getXNode()))
                    {
                        setValid(false);
                        return;
                    }
                }
                return;
            }

            case InstanceSelectedEvent.UNSELECTED: {
                setValid(false);
                return;
            }
        }
    }
    /**
     * The object of the class containing the tree view
     */
     private instanceClassView instanceView = null;
 /**
  * Caches the Class looked up by class$ so Class.forName runs only on the first call.
  */
 static Class class$com$lanvebex$vpm$product$catlet$view$instanceClassView; /* synthetic field */

 /**
  * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError so the lookup can
  * sit inside an expression.
  */
 static Class class$(String class1)
 {
     try
     {
         return Class.forName(class1);
     }
     catch(ClassNotFoundException classnotfoundexception)
     {
         throw new NoClassDefFoundError(classnotfoundexception.getMessage());
     }
 }
}
