/*
 * Wraps a PTAuthPane, built for the given config model and product node, in a tabbed pane with one
 * tab placed in the center of this panel. Trace lines mark each entry point. Vetoable changes go
 * straight to the pane, while property changes are only checked for a getResult value and
 * otherwise ignored.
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

public class PTAuthDetailView extends JPanel
            implements PropertyChangeListener 
{
    private Trace trace = Trace.getInstance("PTAuthDetailView");

    private ConfigModel cfgModel;
    private Node        ptNode;
    private Node        prcNode;

    protected JTabbedPane        tp;

    private PTAuthPane               authPane;

    /**
     * Constructor
     */
    public PTAuthDetailView(ConfigModel model, Node prcNode)
    {
        trace.println("PTAuthDetailView::PTAuthDetailView", 10);
        this.cfgModel = model;
        this.prcNode = prcNode;

        initLayout();
         
    }


    /**
     * Simple Layout initialization
     */
    private void initLayout()
    {
      trace.println("PTAuthDetailView.initLayout");

        setLayout(new BorderLayout());

        // The pane is created from the constructor's fields, so cfgModel and prcNode must be set
        // before initLayout runs.
        authPane = new PTAuthPane(cfgModel, prcNode);

       tp = new JTabbedPane();
       tp.add("PT Authorized Specifications", authPane.getGUI());

       add(tp, BorderLayout.CENTER);
    }


    /**
     * Returns the UI which can now be dumped onto a Dialog ...
     */
    public JComponent getGUI()
    {
        // Returns the tabbed pane, not this panel; adding it to another container removes it from
        // this panel, because a Swing component has only one parent.
        trace.println("PTAuthDetailView::getGUI");
        return tp;
    }


    /**
     * De-Activation channel
     */
    public void cleanup()
    {
        trace.println("PTAuthDetailView::getGUI");
    }

    //
    //........................PropertyChangeListener...........................
    //
  public void vetoableChange(PropertyChangeEvent pce)
    throws PropertyVetoException
  {
    trace.println("PTAuthDetailView::VetoableChange");
    // Any PropertyVetoException from the pane propagates to the caller.
    authPane.vetoableChange(pce);
  }

  /**
   * Only events named getResult are looked at; the new value is cast to XNode and a null value
   * returns early, with no further action in either case.
   */
  public void propertyChange(PropertyChangeEvent pce)
  {
    trace.println("PTAuthDetailView::PropertyChange");
    if (pce.getPropertyName().equals("getResult")) {
      XNode edit = (XNode)pce.getNewValue();
      if( edit == null)
          return;
    }
  }
}
