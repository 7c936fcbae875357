/*
 * Runs the product-type edit command for the current product class. initialize looks up the class
 * and its product type, and getGUI wraps a PTView of both nodes in a ButtonsPanel, built once and
 * reused. Each button action comes back to actionPerformed, where OK sends the view's edited tree
 * to ConfigModel.updatePT for the type node; any action then stops the command. With no product
 * type, getGUI stops the command and returns null.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.catlet.command.view.PTView;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

//-----------------------------------------------------------------------------
public class EditPT extends PCEditorCommand implements ViewInterface, ActionListener
{
    private PTView ptView;
    private ButtonsPanel mainPanel;
    private VpmCorbaNode PT; // Product type of the current product class
    private productClass PRC; // Current product class


    public void initialize()
	{
	    // to initialize the Command properly
	    super.initialize();

		PRC = getPCModel().getCurrentProductClass();

	    // PT stays null when there is no current class, and getGUI handles that case by stopping
	    // the command.
	    if(PRC != null)
	    	PT = PRC.getPT();

	    title = ProductClassLanguage.getWidgetsString("PSView.EditTitle");
	}


	public void cleanup() 
	{
	    // to cleanup the Command properly
	    super.cleanup();

	   // mainPanel is null when getGUI was never reached or stopped early.
	   if(mainPanel != null)
            mainPanel.removeActionListener(this);
	}

    public Component getGUI()
	{
        if(PT == null) {
            System.out.println("ERROR! PT is null");
            stopCmd();
            return null;
        }

        if (mainPanel==null)
		{
            Node prcNode = PRC.getNode();
            Node ptNode = PT.getNode();

            ConfigModel configModel = this.getConfigModel();

            ptView = new PTView(configModel, prcNode, ptNode);

            mainPanel=new ButtonsPanel(ptView,false);
            mainPanel.addActionListener(this);
        }

        return mainPanel;
    }


    public void propertyChange(PropertyChangeEvent e)
	{
    }


    public void actionPerformed(ActionEvent e)
	{
        
		// Any other action, such as cancel, skips the update but still reaches stopCmd.
		if (ButtonsPanel.isOkAction(e))
		{
            VpmCorbaNode treeroot = ptView.getTreeRoot();
            ConfigModel model = this.getConfigModel();
            model.updatePT(PT.getNode(), treeroot);
        }

        stopCmd();
    }
}
