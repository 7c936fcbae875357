/*
 * Applies a lock transition to the product tree's current selection when the model reports lock
 * support for product specifications. It asks the model for the transitions available to the
 * selection's XNode, logs how many it got, and applies the first one. Any exception is printed and
 * swallowed. Whether or not anything was locked, the command ends with an UNSELECTED event.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class LockCommand extends Command
{
   private Trace		trace    = Trace.getInstance("PCEditor_CATlet");

   public void	initialize()
   {
   }

   /* (non-Javadoc)
    * @see com.lanvebex.catweb.base.catlet.command.Command#start()
    */
   public void	start()
   {
       trace.println("LockCommand.start()");
       // The local variable of the same name is not declared yet, so this is the static method on
       // the PCModel class.
       if ( PCModel.IsLockProdSpecSupported() == true )
       {
           PCEditorCATlet  PCETlet         = null;
           PCModel         PCModel         = null; 

           // Gets PCModel object
           PCETlet		= (PCEditorCATlet) getMasterCATlet();
           // From here on, the local PCModel hides the class name. PCModel.GetLockTransitions and
           // ApplyLockTransition therefore run on this model instance.
           PCModel        = (PCModel) (Object) PCETlet.getModel();
           VpmCorbaNode                tNode           = PCETlet.getCurrentSelection();
           if ( null != tNode )
           {
               XNode                xNode           = tNode.getXNode();
               try
               {
                   String[]    transitions;
                   transitions = PCModel.GetLockTransitions( xNode );
                   trace.println("LockCommand.start() : Number of transitions retrieved : "+transitions.length);
                   // Only the first transition is applied. An empty array makes this index throw,
                   // and the catch below absorbs the exception, so nothing is applied.
                   PCModel.ApplyLockTransition( tNode, transitions[0] );
               }
               catch (Exception ex) {
                    ex.printStackTrace();
               }
           }
       }
       else
           trace.println("LockCommand.start() : PCModel.IsLockProdSpecSupported() = false");

       // Fired on every path, including when locking is unsupported, nothing is selected or an
       // exception was caught.
       this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

   /* (non-Javadoc)
    * @see com.lanvebex.catweb.base.catlet.command.Command#suspend()
    */
   public void	suspend()
   {
   }

   /* (non-Javadoc)
    * @see com.lanvebex.catweb.base.catlet.command.Command#resume()
    */
   public void	resume()
   {
   }

   /* (non-Javadoc)
    * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
    */
   public void	stop()
   {
      cleanup();
   }

   /* (non-Javadoc)
    * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup()
    */
   public void	cleanup()
   {
   }

}
