package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class TransferCommandHeader extends CmdHeader implements PropertyChangeListener
{

    private VPMSheetEditorCATlet catlet = null; //needed for listener cleanup

    /**
     * This is read once, when the class loads; the flag is true only if the parameter is present
     * and equals TRUE, ignoring case.
     */
    private static boolean ENOVIAR16_TRANSFERPS =
                           (CommonSupport.getParameter("ENOVIA_R16TransferPS") != null &&
                            CommonSupport.getParameter("ENOVIA_R16TransferPS").equalsIgnoreCase("TRUE"));

    /**
    * constructor.
    */
    public TransferCommandHeader()
    {
        setValid(true);
        // The command starts disabled until a row selection with nodes arrives.
        setEnabled(false);
    }

    /**
    * Sets the master CATlet and any listeners which will enable/disable this command's header.
    * 
    * @param catlet  the master CATlet
    */
    public void setMasterCATlet(ICATlet catlet)
    {
        super.setMasterCATlet(catlet);
        this.catlet = (VPMSheetEditorCATlet)catlet;
        this.catlet.getSheetEditor().addPropertyChangeListener(this);
    }

    /**
    * Removes this header's listener from the master CATlet's sheet editor.
    */
    public void cleanup()
    {
        super.cleanup();
        // This dereferences catlet, so setMasterCATlet must have been called first.
        this.catlet.getSheetEditor().removePropertyChangeListener(this);
    }

    /**
    * Detects if the change is a row selection; if so,
    * enables or disables this command's header.
    *
    * @param evt the property change event
    */
    public void propertyChange(PropertyChangeEvent evt)
    {
        String propertyName = evt.getPropertyName();
        if (propertyName.equals("rowSelection"))
        {
            if( (catlet.getSheetEditor().getSelectedXNodes() == null) ||
                (catlet.getSheetEditor().getSelectedXNodes().length <=0) )
            {
                setEnabled(false);
            }
            else if (catlet.getSheetEditor().getSelectedXNodes()[0].Type.equals("VPMBOPartInstance"))
            {
                setEnabled(false); // added check for instance
            }
            else
            {
                // check if it is a ProdSpec.
                // This check only applies when the ENOVIA_R16TransferPS parameter is set.
                if ( ENOVIAR16_TRANSFERPS &&
                     catlet.getSheetEditor().getSelectedXNodes()[0].Type.equals("ENOVIA_VPMProductSpecification") )
                {
                    // transfer is allowed only if every selected ProdSpec is editable
                    boolean Editable = true;
                    XNode[] aXNodes = catlet.getSheetEditor().getSelectedXNodes();
                    // Any single non-editable node disables the command; every selected node is
                    // checked, not only product specifications.
                    for (int i=0; i<aXNodes.length; i++)
                    {
                      if (!PCModel.IsProdSpecEditable(aXNodes[i]))
                      {
                        Editable = false;
                        break;
                      }
                    }
                    setEnabled(Editable);
                    return;
                }
                setEnabled(true);
            }
        }
    }
}
