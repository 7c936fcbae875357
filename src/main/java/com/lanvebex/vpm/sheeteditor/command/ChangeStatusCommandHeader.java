package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * ChangeStatusCommandHeader is a command header to change status.
 */
public class ChangeStatusCommandHeader extends CmdHeader implements PropertyChangeListener
{
    private VPMSheetEditorCATlet catlet = null;

    /**
     * Constructor of ChangeStatusCommandHeader.
     */
    public ChangeStatusCommandHeader()
    {
        super();
        // Stays disabled until a row selection event has been evaluated.
        setValid(true);
        setEnabled(false);
    }

    /**
     * When setting a master catlet, adds the ChangeStatusCommandHeader 
     * as a property change listener for the psc event changes. This listener 
     * listens for changes made to the model for each PropertyChangeEvent fired.
     *
     * @param master the VPMSheetEditorCATlet to be added to
     */    
    public void setMasterCATlet(ICATlet master)
    {
        super.setMasterCATlet(master);
        catlet = (VPMSheetEditorCATlet)master;

        // add this class object in catlet as a change listener.
        catlet.getSheetEditor().addPropertyChangeListener(this);
    }

    /**
     * Stops listening for PropertyChangeEvents from the VPMSheetEditorCATlet.
     */    
    public void cleanup()
    {
        super.cleanup();
        // Uses the catlet stored in setMasterCATlet, so a master must be set before this runs.
        catlet.getSheetEditor().removePropertyChangeListener(this);
    }

    /**
     * When raised PropertyChangeEvent, checks the selected Xnode's and application mode before enabling
     * the command.
     *
     * @param event the PropertyChangeEvent that was fired
     */    
    public void propertyChange(PropertyChangeEvent event)
    {         
    	if (event.getPropertyName().equals("rowSelection"))
        {                                
            if( catlet.getSheetEditor().getSelectedXNodes() != null && catlet.getSheetEditor().getSelectedXNodes().length > 0)
            {
                    // Only the first selected node's type decides this branch; nodes of these
                    // three types never allow a status change.
                    if( (catlet.getSheetEditor().getSelectedXNodes()[0].Type.equals("VPMBOPartInstance") || 
                            catlet.getSheetEditor().getSelectedXNodes()[0].Type.equals("ENOVIA_VPMAlternateRelation")) ||
                            (catlet.getSheetEditor().getSelectedXNodes()[0].Type.equals("ENOVIA_VPMContext")))
                    {
                        setEnabled(false);
                    }
                    else if (catlet.getSheetEditor().getSelectedXNodes()[0].Type.equals("ENOVIA_VPMProductSpecification"))
    				{
                        // A product specification selection is enabled only if every selected node
                        // passes the editability check, not just the first one.
                        boolean isEditable = true;
                        XNode[] xnodes = catlet.getSheetEditor().getSelectedXNodes();
                        for(int i = 0; i < xnodes.length; i++)
                        {
                        	if(!PCModel.IsProdSpecEditable(xnodes[i]))
                        	{
                        		isEditable = false;
                        		break;
                        	}
                        }
    					// If the first node is a product specification, every node is checked,
    					// even nodes of another type.
    					setEnabled(isEditable);
    				}
    				else
                    {
                        // Any other first-node type enables the command; ChangeStatusCommand then
                        // checks the transitions.
                        setEnabled(true);
                    }
            }
            else
            {
                setEnabled(false);
            }
        }
    }

    /**
     * Method that evaluates whether the given node is a Carry Over node or not.
     *
     * @param xnode the instance node to evaluate
     * @return true if the node is a Carry Over, false otherwise
     */
    private boolean isCarryOver(XNode xnode)
    {
        ENOVIAppCommand command;

        int result=0;

        boolean isCarryOver = false;

        try
        {
            if(null!=xnode)
            {
                // Server command "ECS_isCarryOver" takes the node as Param0 and returns 1 in
                // result0 for a carry-over node.
                command = ENOVAppCommandFactory.createCommand("ECS_isCarryOver");
                command.setXNodeParameter("Param0",xnode);
                if (command.execute())
                {    
                    result = command.getIntResult("result0");

                    if(result==1) isCarryOver=true;
                    else isCarryOver=false;
                }
            }
        } 
        catch (Exception e)
        {
            // Any failure counts as not carry-over, and null input gives false without a server
            // call.
            e.printStackTrace();
        } 
        finally
        {
            // The waiting cursor is hidden in every case, including on exceptions.
            CommonSupport.hideWaitingCursor();
        }
      
        return isCarryOver;
    }
}
