/*
 * Builds a two-tab panel for a product type: the first tab shows the type tree pane's GUI, and the
 * second shows a vertical split with the authorization tree above and the effectivity pane below.
 * Both constructors store the model, the product class node and the PT node, and only then call
 * initLayout. After the layout is built, they register the effectivity pane as a listener on the
 * authorization pane, so events from the authorization tree reach the effectivity view. getGUI
 * hands out the same tabbed pane that initLayout adds to this panel's center.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * PTDetailView is the parent pane
 * includes a PTTypeTreePane and a PTAuthTreePane
 */
// ------------------------------------------------------------------------
public class PTDetailView extends JPanel
  implements PropertyChangeListener
 { 
   private  Trace trace = Trace.getInstance ("PTDetailView");
   private   ConfigModel cfgModel;
   /**
    * PT node taken from the VpmCorbaNode passed to the constructor. prcNode below is the node of
    * the product class.
    */
   private   Node ptNode;
   private   productClass PClass;
   private   Node prcNode;
   protected JTabbedPane tp;
   protected JSplitPane sp;
   private   PTTypeTreePane typeTreePane;
   private   PTAuthTreePane authTreePane;
   private   PTEffectivityTree effectivityPane;
   /**
    * Stays null unless the four-argument constructor is used. initLayout passes it to the
    * authorization pane either way.
    */
   private   PCEditorCATlet masterCatlet = null;

  // =======================================================================
  // Class constructor
  // =======================================================================
  public PTDetailView (ConfigModel cm, productClass pc, VpmCorbaNode node)
   {
     super();
     trace.println ("PTDetailView::PTDetailView", 10);
     cfgModel = cm;     
     PClass  = pc;
     // Both nodes are needed before initLayout, which hands them to the child panes. A null pc or
     // node throws NullPointerException here.
     prcNode = pc.getNode();
     ptNode  = node.getNode();
     initLayout();

     // Must follow initLayout, which creates both panes. Before that call both fields are null.
     authTreePane.addPropertyChangeListener(effectivityPane);
   };

  // =======================================================================
  // Constructor with master catlet
  // =======================================================================
  public PTDetailView (ConfigModel cm, productClass pc, VpmCorbaNode node, PCEditorCATlet master)
   {
     super();
     trace.println ("PTDetailView::PTDetailView", 10);
     cfgModel = cm;     
     PClass  = pc;
     prcNode = pc.getNode();
     ptNode  = node.getNode();
     // Set before initLayout so that setMasterCatlet gives the authorization pane this catlet
     // instead of null.
     masterCatlet = master;
     initLayout();

     authTreePane.addPropertyChangeListener(effectivityPane);
   };
  
  // =======================================================================
  // InitLayout
  // =======================================================================
  private void initLayout()
   {
    trace.println ("PTDetailView.initLayout");
    
    setLayout(new BorderLayout());
    
    // Type Tree
    // ---------

    typeTreePane =
      new PTTypeTreePane (cfgModel, prcNode, ptNode);

    // Auth Tree
    // ---------
    authTreePane        = new PTAuthTreePane   (cfgModel, PClass, ptNode);
    effectivityPane     = new PTEffectivityTree(cfgModel, PClass, ptNode);

    // The authorization tree goes in the top half and the effectivity pane in the bottom half.
    sp = new JSplitPane (JSplitPane.VERTICAL_SPLIT,authTreePane,effectivityPane);

    // Divider position is 225 pixels from the top. The one-touch arrows let the user collapse
    // either side.
    sp.setDividerLocation (225);
    sp.setOneTouchExpandable(true);
    
    authTreePane.setEditingEnabled(true);
    authTreePane.setMasterCatlet(masterCatlet);
    
    // Panel with 2 tabs for Type and Authorization
    // --------------------------------------------

    tp = new JTabbedPane();

    // Tab titles come from the message bundle keys PTTYPE and PTAUTH. The type tab is added first,
    // so it sits at index 0.
    String s = ProductClassLanguage.getMessagesString("PTTYPE");
    tp.add (s, typeTreePane.getGUI());

    s = ProductClassLanguage.getMessagesString("PTAUTH");
    tp.add (s, sp);

    add (tp, BorderLayout.CENTER);

   }

  // =======================================================================
  // getGUI
  // =======================================================================
  public JComponent getGUI ()
   {
    trace.println ("PTDetailView::getGUI");
    // Returns the tabbed pane, not this panel. A Swing component has one parent, so adding the
    // result elsewhere moves it out of this panel.
    return (tp);
   }

  // =======================================================================
  // cleanup
  // =======================================================================
  public void cleanup ()
   {
     trace.println ("PTDetailView::getGUI");
   }


  // =======================================================================
  // addContextualMenuListener
  // =======================================================================
  public void addContextualMenuListener (ContextualMenuListener listener)
   {
      trace.println("PTDetailView - addContextualMenu ");

   }

  // =======================================================================
  // removeContextualMenuListener
  // =======================================================================
  public void removeContextualMenuListener (ContextualMenuListener listener)
   {
      trace.println("PTDetailView - removeContextualMenu ");
   }

  // =======================================================================
  // propertyChange
  // =======================================================================
  public void    propertyChange( PropertyChangeEvent evt )
     {
        trace.println("PTDetailView::PropertyChange");
        
        // For a getResult event, the new value must be an XNode or the cast throws
        // ClassCastException. A null value returns at once.
        if ( evt.getPropertyName().equals("getResult") )
        {
          XNode pt = ( (XNode) evt.getNewValue());
          if ( pt == null )
            return;
        }
      }
 }
