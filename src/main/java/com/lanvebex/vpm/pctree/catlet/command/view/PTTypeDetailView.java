/*
 * Shows a product type panel whose centre is the GUI of a PTTypePane built once, during
 * construction, from the config model and root-class node. Vetoable property changes are handed
 * straight to that pane, and plain property changes are only examined for a "getResult" event.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Displays the product type pane.
 */
public class PTTypeDetailView extends JPanel implements PropertyChangeListener {
	private Trace trace = Trace.getInstance("PTTypeDetailView");
    private ConfigModel cfgModel;
    private Node ptNode;
    private Node prcNode;
    protected JTabbedPane tp;
    private PTTypePane typePane;
    private PTAuthPane authPane;

	/**
	 * Constructor of the class
	 *
	 * @param argModel - ConfgModel Object
	 * @param argNode - Node
	 */
    public PTTypeDetailView(ConfigModel argModel, Node argNode) {
      trace.println("PTTypeDetailView::PTTypeDetailView", 10);
      cfgModel = argModel;
      prcNode = argNode;
      // Runs after the fields are set, because the PTTypePane takes cfgModel and prcNode.
      initLayout();
	}

    /**
     * Inits the GUI
     */
    private void initLayout() {
    trace.println("PTTypeDetailView.initLayout");
    
      setLayout(new BorderLayout());
	  typePane = new PTTypePane(cfgModel, prcNode);
      this.add(typePane.getGUI(), BorderLayout.CENTER);
	}

    /**
     * Returns the UI of the object
     *
     * @return the UI of the object
     */
    public JComponent getGUI() {
    trace.println("PTTypeDetailView::getGUI");
      return this;
	}

     /**
     * Nothing to release; only traces the call.
     */
	 
	public void cleanup() {
	trace.println("PTTypeDetailView::getGUI");
	}

    public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException {
    trace.println("PTTypeDetailView::VetoableChange");
      // A veto thrown by the pane passes through to the caller.
      typePane.vetoableChange(pce);
	}

    public void propertyChange(PropertyChangeEvent pce) {
    trace.println("PTTypeDetailView::PropertyChange");
		// The new value is cast to XNode and a null one ends the call early; nothing else is done
		// in either case.
		if(pce.getPropertyName().equals("getResult")) {
		     XNode xn = (XNode)pce.getNewValue();
			   if (xn == null)
			   {
				   return;
			   }
		}
	}
}
