package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * LockCommandHeader class
 *
 */
public class LockCommandHeader extends ProductClassHeader
{
    /**
     * Creates a new LockCommandHeader object.
     */
    public LockCommandHeader()
    {
       /* Is command visible ? */
       Boolean bCmdVisible = Boolean.valueOf(PCModel.IsLockProdSpecSupported());
       
       /* if command is not supported, makes it invisible => no customization */
       setVisible( bCmdVisible.booleanValue() );
    }

    /* (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.command.CommandHeader#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
     */
    public void setMasterCATlet( ICATlet newCATlet)
    {
        // Calls CATlet base class.
        super.setMasterCATlet( newCATlet );
    }
    
    /* (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.command.CommandHeader#cleanup()
     */
    public void cleanup()
    {
       // Calls CATlet base class.
       super.cleanup();
    }

    /* (non-Javadoc)
     * @see com.lanvebex.vpm.product.command.ProductClassHeader#productClassActionPerformed(com.lanvebex.vpm.product.catlet.event.VpmNodeEvent)
     */
    public void productClassActionPerformed(VpmNodeEvent e)

    {
       XNode            tXNode;
       PCEditorCATlet   PCETlet     = null;         // PCEditorCATlet object
       VpmCorbaNode     sel         = null;     // Currently selected node

       // Gets PCEditorCATlet and currently selected node
       PCETlet = (PCEditorCATlet) this.getMasterCATlet();
       // Validity is recomputed from the current selection; the event's own type is ignored.
       sel = PCETlet.getCurrentSelection();

       if ( null == sel )
       {
          // With no selection the command is disabled.
          setValid( false );
       }
       else
       {
          // Get current selection as an XNode
          tXNode = sel.getXNode();

          // Only a ProductSpecification selection enables the command
          if ( true == tXNode.Type.equals("ENOVIA_VPMProductSpecification") )
          {
             // Only ENOVIA_VPMProductSpecification enables locking; a selection whose XNode is
             // null would throw here.
             setValid( true );
          }
          else
          {
             setValid( false );
          }
       }

    }

}
