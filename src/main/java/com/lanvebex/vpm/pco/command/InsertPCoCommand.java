package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.CustomizedUEDialogPanel;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Class defining InsertPCoCommand 
 */
public class InsertPCoCommand extends Command implements PropertyChangeListener, productComponentEventListener
{
	// Attributes
    
    private Component    	      	   m_prevComponent;
    /**
     * The panel is created lazily on the first start with a selection, so it stays null until
     * then.
     */
    private CustomizedUEDialogPanel    m_insertPanel;
    private PCoCATlet       		   m_catlet;
    private ProductComponentModel      m_model;
    private productComponentView        m_view;
    /**
     * This flag stops start and resume from building a second panel while one is already showing.
     */
    private boolean           		   m_panelShowing;


    /**
     * Method that does nothing.
     * 
     */
    public void initialize()
    {
    }


    /**
     * Method that sets the attributes then calls createInsertPanel with the XNode of
     * the last selection if no panel is currently showing. This causes the
     * CustomizedUEDialogPanel to be set as the rightComponent.
     * 
     */
    public void start()
    {
        // The CATlet, view and model are fetched again on every start, so resume picks up the
        // current ones.
        m_catlet = (PCoCATlet)getMasterCATlet();
        
        m_view = m_catlet.getProductComponentView();
        m_model = m_catlet.getProductComponentModel();
        // This call runs on every start and resume, so any earlier registration is removed first
        // and cleanup's single removal is enough.
        m_model.removeProductComponentEventListener(this);
        m_model.addProductComponentEventListener(this);
        
        // Just get the last selected item
        final productComponent p = m_model.getLastSelection();
        
        // Only create the panel if one isn't currently showing
        if (p != null && !m_panelShowing)
            createInsertPanel(p.getXNode());
        
    }

    /** 
     * Creates an InsertPanel and sets the split pane's right component to be it.
     * 
     * @param xnode The XNode of which user is currently selecting
     */
    private void createInsertPanel(XNode xnode)
    {
        // Capture the current panel, unless it is the insert panel still showing from before
        final Component current = m_catlet.getRightComponent();
        if (m_insertPanel != null && current == m_insertPanel)
        {
            m_insertPanel.removePropertyChangeListener(this);
            m_insertPanel.cleanup();
        }
        else
            m_prevComponent = current;
            
        // The previous right component is captured before the panel replaces it, so closing can
        // restore it.
        m_insertPanel = new CustomizedUEDialogPanel
                ((m_catlet).getMarkerServer(), 
                 getMasterCATlet().getServerHost());
            
                m_insertPanel.addPropertyChangeListener(this);
            
                m_insertPanel.createModePanel
                	(xnode, new String[] {"ENOVIA_V508GenericComp"}, "CATVpmVDACreate");
            
                // Both arguments are false, so the panel's add button is disabled and hidden.
                m_insertPanel.setAddBtnEnabledAndVisible(false, false);
                // Set the form to be the right component of the split pane
                m_catlet.setRightComponent(m_insertPanel);
                // The flag is set only after the panel is installed as the right component.
                m_panelShowing = true;
    }

    /**
     * Method that sets the value of m_panelShowing to false.
     */
    public void stop()
    {
        // Only the flag is cleared here; the panel stays in place until it is closed or an event
        // removes it.
        m_panelShowing = false;
    }


    /**
     * Method that calls stop().
     *
     */
    public void suspend()
    {
        stop();
    }


    /**
     * Method that calls start().
     * 
     */
    public void resume()
    {
        // Resume reruns the whole start, but a new panel is built only if stop cleared the flag
        // and a selection exists.
        start();
    }


    /**
     * Removes the listeners and cleans up the insert panel.
     * 
     */
    public void cleanup()
    {
        // If start ran without a selection, the panel is still null and only the model listener
        // is removed.
        m_model.removeProductComponentEventListener(this);
        if (m_insertPanel != null)
        {
            m_insertPanel.removePropertyChangeListener(this);
            m_insertPanel.cleanup();
        }
    }
        
    /**
     * Method that handles a property change event.
     * 
     * @param pEvent The property change event.
     */
    public void propertyChange(PropertyChangeEvent pEvent)
     {

        // Two panel properties are handled: "closeUEDialog" restores the layout and ends the
        // command, and "getResult" inserts a new component.
        if (pEvent.getPropertyName().equals("closeUEDialog"))
        {
            // First restore the panels
            closeInsertPanel();
        } else if (pEvent.getPropertyName().equals("getResult"))
        {
            productComponent p = null;
            // A null result, from a null node or a failed insert, leaves the tree and the
            // selection unchanged.
            if ((p = insertNewPCo((XNode)pEvent.getNewValue())) != null)
            {
                // Update the view and select the new product component
                m_view.reloadPCOTree();
                // The tree is reloaded before select, so the new component is present in it.
                m_view.select(p);
            }
        }
    }

    /**
     * Method that returns an attribute filled product component object.
     * 
     * @param xnode The XNode of the object
     * 
     * @return p The product component object.
     */
    private productComponent insertNewPCo(XNode xnode)
    {
        productComponent p = null;
        // The new component goes under the last selection, using the attributes of the first node
        // in the result. This assumes a selection still exists and that Nodes holds at least one
        // entry.
        if (xnode != null)
        	p = m_model.insertPCo(m_model.getLastSelection().getXNode(), xnode.Nodes[0].AttributeList);
        
        return p;
    }

    /**
     * Method that removes the insert panel and restores the previous right component.
     * It fires the command event.
     */
    private void closeInsertPanel()
    {
        // The panel is removed before the previous component is restored, and the end event is
        // fired last.
        m_catlet.removeComponent(m_insertPanel);
        m_catlet.setRightComponent(m_prevComponent);
        fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
    }
        

    /**
     * Method that handles a product component node event.
     * Event types 20 and 25 restore the previous panel and terminate the command.
     * @param event The node event
     */
    public void productComponentActionPerformed(VpmNodeEvent event)
    {
    	// Events 20 and 25 end the command without calling removeComponent on the panel.
    	switch(event.getType())
	  {
	    case VpmNodeEvent.NODE_UNSELECTED:
	    case VpmNodeEvent.GCO_NODE_UNSELECTED:
                    // First restore the panels
                          m_catlet.setRightComponent(m_prevComponent);
                    fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
            default:
	  } 
    }
}
