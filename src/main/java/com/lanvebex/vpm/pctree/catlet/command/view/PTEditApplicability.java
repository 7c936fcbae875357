/*
 * Runs one "edit applicability" interaction for a PT node and either one Specif or an array of
 * them. It builds a PTEditApplicabilityDlg, replaces the dialog's own OK handling with pressOk,
 * and adds pressCancel to Cancel. pressOk reads the edited effectivities from the dialog and
 * builds a single XNode whose Nodes start with the PT node, followed by the specification node or
 * nodes. It passes both to configModel.setPtApplicability, then notifies registered listeners with
 * a ShowEffectivityInfo event. Listeners are kept by hand in a Vector.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.config.command.view.CfgViewNormalValues;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelEditEffectivity;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;

public class PTEditApplicability {
  
  private CfgItfPanelEditEffectivity effEditor; 
  private CfgViewNormalValues normalValues;
  private ConfigModel configModel = null;
  /**
   * Exactly one of specification and specSeq is set, depending on the constructor. Code below
   * branches on specification != null.
   */
  private Specif specification = null;
  private Specif[] specSeq = null;
  private productClass PClass = null;
  private PTEditApplicabilityDlg PTDlg = null;
  private DomainEffectivity[]    domEff = null;
  private NlsDomainEffectivity[] domEffNls = null;
  private Node ptNode = null;
  private JPanel AuthTreePanel = null;
  /**
   * Created on the first addPropertyChangeListener call. Until then it is null and
   * firePropertyChange does nothing.
   */
  Vector lstListener;
  private Trace trace = Trace.getInstance("PTEditAppli");
  
  public PTEditApplicability( JPanel AuthTreePanel,
                              ConfigModel configModel,
                              Specif specification,
                              productClass PClass,
                              Node ptNode ) {
    this.configModel = configModel; 
    this.specification = specification;
    this.PClass = PClass;
    this.ptNode = ptNode;
    this.AuthTreePanel = AuthTreePanel;
    // Runs last because createDialog reads specification, specSeq, PClass and ptNode.
    PTDlg = createDialog(AuthTreePanel); 
    }
  
  public PTEditApplicability( JPanel AuthTreePanel,
                              ConfigModel configModel,
                              Specif[] specSeq,
                              productClass PClass,
                              Node ptNode ) {
    this.configModel = configModel; 
    this.specSeq = specSeq;
    this.PClass = PClass;
    this.ptNode = ptNode;
    this.AuthTreePanel = AuthTreePanel;
    PTDlg = createDialog(AuthTreePanel); 
    }
  
  
  protected PTEditApplicabilityDlg createDialog(JPanel AuthTreePanel){
    
    PTEditApplicabilityDlg PTDlg = null;
    
    // A non-null specification selects the single-spec dialog constructor. Otherwise the array
    // constructor gets specSeq.
    if (specification != null ) {
      PTDlg = new PTEditApplicabilityDlg( AuthTreePanel,
                                          configModel,
                                          specification,
                                          PClass,
                                          ptNode );
    }else{
      PTDlg = new PTEditApplicabilityDlg( AuthTreePanel,
              configModel,
              specSeq,
              PClass,
              ptNode );
    }
    // OK no longer hides the dialog by itself; pressOk disposes it once the values are valid.
    PTDlg.OKButton.removeActionListener( PTDlg );
    PTDlg.OKButton.addActionListener( new ActionListener()
      {
        public void actionPerformed( ActionEvent e )
          { pressOk(); }
      } );

    // This is added alongside any listener the dialog already has on Cancel.
    PTDlg.cancelButton.addActionListener( new ActionListener()
      {
        public void actionPerformed( ActionEvent e )
          { pressCancel(); }
      } );
    return PTDlg;
  }
  
  // =======================================================================
  // pressCancel: Press the Cancel button
  // =======================================================================
  public void pressCancel()
  {
    PTDlg.dispose();
  }

  // =======================================================================
  // pressOk: Press the Ok button
  // =======================================================================
  public void pressOk()
  {   
    trace.println("PTEditAppli :: press OK");
    // May be null when the editor's value check fails; the dialog then stays open
    // so the values can be corrected.
    domEff = PTDlg.getPTEffectivity();
    if (domEff == null)
      return;
    XNode pt = new XNode();
    
    // Single spec: the XNode takes its Name and Type from the spec node, and Nodes is [ptNode,
    // specNode].
    if (specification != null ) {           //if only one specif is selected,
      pt.Name = specification.getNode().Name;
      pt.Type = specification.getNode().Type;
      pt.Nodes = new Node[2];
      pt.Nodes[0] = ptNode;
      pt.Nodes[1] = specification.getNode ();
    }
    else {                    // if more than one specif is selected , create array of specif.
      // Several specs: Name and Type are left unset. Example: three specs give Nodes of length 4,
      // with nodes[0] = ptNode and nodes[1..3] = specSeq[0..2].
      Node[] nodes = new Node[specSeq.length + 1];
      nodes[0] = ptNode; //set as first node
      
      for(int i = 1; i <= specSeq.length; i++) { // set other nodes
        nodes[i] = specSeq[i-1].getNode();
      }
      pt.Nodes = nodes;
    }
    XNode[] pts = {pt};   //create PT array and set data to it
    
    try {
      trace.println("PTEditAppli :: calling setPtApplicability");
      
     // Every effectivity from the dialog is applied to the one XNode in a single call.
     configModel.setPtApplicability(domEff,pts);
     
     trace.println("PTEditAppli :: after calling setPtApplicability");
     trace.println("PTEditAppli :: firing property change");
     // The event's old value is null. The new value is the single specification, or specSeq[0] in
     // the array case.
     if (specification != null )              //check if only one is selected
        firePropertyChange("ShowEffectivityInfo",null,specification);
     else 
       firePropertyChange("ShowEffectivityInfo",null,specSeq[0]);
    }     
     catch ( Exception e) { 
        // Any exception in the try block, including one thrown by a listener during the event, is
        // reported through CommonSupport with the exception's message.
        CommonSupport.sendNonAckMessage(0, e.getMessage());
    }
    finally{
      // Disposes the dialog after either success or failure. The early return on null
      // effectivities happens before the try, so in that case the dialog stays open.
      pressCancel(); 
    }
    }
  
  /**
   * Synchronized on this object. Duplicates are not filtered, so a listener added twice is
   * notified twice.
   */
  public synchronized void addPropertyChangeListener(
      PropertyChangeListener l) {

    trace.println("PTAuthTreePane:: addPropertyChangeListener");
    if (lstListener == null) {
      lstListener = new Vector(1);
    }
    lstListener.addElement(l);
  }

  /**
   * Notifies the observers of a change
   * 
   * @param propertyName Name of the property
   * @param oldValue     Old value
   * @param newValue     New value
   */
  public void firePropertyChange(String propertyName,
      Object oldValue,
      Object newValue) {
    if (lstListener == null)
      return;

    // Each listener receives a new PropertyChangeEvent with this object as its source.
    int size = lstListener.size();

    for(int i = 0; i < size; i++) {
      ((PropertyChangeListener)lstListener.elementAt(i)).propertyChange(
      new PropertyChangeEvent (this,propertyName, oldValue, newValue)
      ); 
    }
  }

  /**
   * Removes an element in the notification list
   * 
   * @param l Observer to be removed
   */
public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
    if (lstListener == null)
      return;

    // Vector.removeElement removes only the first matching entry.
    lstListener.removeElement(l);
  }               
}
