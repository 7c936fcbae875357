/*
 * Changes the lifecycle status of the first selected product component. getSelectedElements must
 * run before getTitles or statusChanged, because it sets m_selected, which both of them
 * dereference. initialize fills model slots 1 and 2 and the single view slot from the catlet.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

/**
 * Command to change status of a selected component
 */
public class ChangeStatusCommand extends com.lanvebex.vpm.command.ChangeStatusCommand
{
	/**
	 * Set only by getSelectedElements, to the first selected component.
	 */
	productComponent m_selected = null;
	
	public ChangeStatusCommand() {
		
		super();

        //Allocates arrays for models and views 
        models =  new Model[3];
        // Only slots 1 and 2 of models are filled by this class.
        views =  new ViewInterface[1];
	}
	
    public void initialize() {
        super.initialize();
       
        models[1] = ((PCoCATlet)getMasterCATlet()).getProductComponentModel();
        models[2] = ((PCoCATlet)getMasterCATlet()).getItemInstanceModel();
        views[0] = ((PCoCATlet)getMasterCATlet()).getView();
    }

    protected void statusChanged(XNode node)
    {
    	if (node != null)
		{
    		// A null node changes nothing. Otherwise the new node replaces the component's user
    		// object, the tree selection is cleared, and the component is reloaded in the current
    		// tree.
    		m_selected.setUserObject(node);
    		((productComponentView)views[0]).unselectPath();
			((productComponentView)views[0]).reloadPCOInCurrentTree(m_selected);
		}
    }
    
	protected boolean canChangeStatus(String lifeCycleName)
    {
    	// Allows any lifecycle name.
    	return true;
    }
    
	protected String[] getTitles()
	{
		// Change the name according to the type
		return m_selected.getXNode().Type.equals("ENOVIA_VPMProductRootClass") ?
			new String[] {VpmLanguage.VPMProductEditorRB.getString("ChangeStatus.Product")} : 
			new String[] {VpmLanguage.VPMProductEditorRB.getString("ChangeStatus.GCO")};
	}

	protected XNode[] getSelectedElements()
	{
		// A null or empty selection returns null; with several selected components only the first
		// is used.
		if(((ProductComponentModel)models[1]).getAllSelection() != null && ((ProductComponentModel)models[1]).getAllSelection().length > 0)
		{
			m_selected = ((ProductComponentModel)models[1]).getAllSelection()[0];
			return new XNode[] {m_selected.getXNode()};
		}
		
		return null;
	}
	
}
