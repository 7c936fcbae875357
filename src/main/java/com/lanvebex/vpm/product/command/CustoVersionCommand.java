/*
 * Lets the user type a new version for the last selected cell. The text replaces the "V_version"
 * attribute of the second-to-last node of that cell's XNode, and the item instance model's
 * newVersion is then called with the updated XNode and the cell. initialize must run before start,
 * since it fills the single model and view slots the constructor allocates. Every start ends by
 * firing UNSELECTED, whether or not anything changed; stop, cleanup, suspend and resume do
 * nothing.
 */
package com.lanvebex.vpm.product.command;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Component;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class CustoVersionCommand extends Command 
{
	private final String TITLE					= VpmLanguage.VPMInstanceEditorRB.getString("command_custoVersion");
    public CustoVersionCommand()
    {
		super();
		views = new ViewInterface[1];
		models = new Model[1];
    }
	public void initialize()
	{
		models[0] = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
		views[0] = (ViewInterface) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);
	}

    public void start()
    { 
        CellTree[] mySelection = ((ItemInstanceModel) models[0]).getCurrentSelection();
        // True when there is no selection or the last selected cell carries no XNode; then no
        // dialog is shown.
        boolean bApreturn = (mySelection == null || mySelection.length == 0 || mySelection[mySelection.length - 1].getXNode() == null);
        if (!bApreturn)
        {
            String newVersion = CATJOptionPane.showInputDialog((Component) getMasterCATlet(), VpmLanguage.VPMInstanceEditorRB.getString("line_input_version"));
            // A null answer skips the update; an empty string does not.
            if (newVersion != null)
            {
                CellTree iCellTree = mySelection[mySelection.length - 1];
                XNode iXNode = iCellTree.getXNode();

                // Needs at least two nodes in the XNode; the version attribute is looked up on the
                // one before the last.
                Node iNode = iXNode.Nodes[iXNode.Nodes.length - 2];
                ProductAttribute[] iAttributeList = iNode.AttributeList;

                int attrLength = iAttributeList.length;
                boolean bFound = false;
                // Stops at the first V_version whose conversion succeeds; a SystemException there
                // leaves bFound false and the search continues.
                for (int i = 0; i < attrLength && !bFound; ++i)
                {
                    if (iAttributeList[i].Name.equals("V_version"))
                    {
                        try
                        {
                            Any anyVersion = ORB.init().create_any();

                            anyVersion = VpmUtilities.convertStringToAny(newVersion);

                            iAttributeList[i].Value = anyVersion;
                            bFound = true;
                        }
                        catch (SystemException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                // Without a V_version attribute the model is not asked for a new version.
                if (bFound)
                {
                    iNode.AttributeList = iAttributeList;
                    iXNode.Nodes[iXNode.Nodes.length - 2] = iNode;
                    ((ItemInstanceModel) models[0]).newVersion(iXNode, iCellTree, 1);
                }
            }
        }
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

	public void stop()
	{}

	public void cleanup()
	{}

    public void suspend()
    {
    }
    public void resume()
    {
    }
    
	public boolean isDeletable()
	{
		return false;
	}
}
