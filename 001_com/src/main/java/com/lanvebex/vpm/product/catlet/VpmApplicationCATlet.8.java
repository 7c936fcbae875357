package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import java.util.ArrayList;
import java.util.Vector;

public class VpmApplicationCATlet extends EnovJCATlet implements DocumentEditorListener, ProductEditorListener, InstanceEventListener, productComponentEventListener, PersistentState, ContextualMenuListener,
                                                                 PersistentCATlet, VPMCurrentConfigContext, BOListener, BeanAggregateInterface, java.awt.event.ComponentListener, VpmApplicationCATletInterface, IConfig,
                                                                 PortalURLHandler, ENOVIReplaceObject, ENOVIPECATlet, java.beans.PropertyChangeListener, ENOVIPESession, custoListener, custoSource {

  private boolean chooseFilter = true;
  private productClass PRC;
  private boolean alreadyOpened = false;

  static final Trace VPMAppCATletTrace = Trace.getInstance ("VPMApplicationCATlet");

  private boolean isPCoViewSettingOn = true;
  private boolean is_proceed = true;

//-------------------------------------------------------------------------------------
// BOInitialized : Navigation (BO event flow)
//-------------------------------------------------------------------------------------
  @Override
  public void BOInitialized (BOEvent event) {
//-------------------------------------------------------------------------------------

    boolean isConfirmToReset = true;
    boolean isLoadFilterPartial = false;

    VPMAppCATletTrace.println (" ==> BOInitialized : Instance Name = " + event.getInstanceName() + ", CATlet Name = " + getCATletName());

    // Every CATlet gets this event, so only the one whose name matches the event instance handles
    // it.
    if (!event.getInstanceName().equals (getCATletName())) // Not event for this CATlet
      return;

    if (event.getBOs() != null) {
      if (event.getCurrentConfigContext() != null) {
        XNode action = event.getCurrentConfigContext().getAction();
        // An action with no Type is a marker, not a real action. "No_ActionSelection" turns off
        // action selection and the filter choice. Any other typed action is cleared so it is not
        // applied to this load.
        if (action != null && action.Type == null) {
          if (action.Name.equals ("No_ActionSelection")) {
            VPMAppCATletTrace.println (" # No_ActionSelection # ");
            setPropertiesActionSelection (false);
            event.getCurrentConfigContext().setAction (null);
            chooseFilter = false;
          }
        }
        else if (action != null)
          event.getCurrentConfigContext().setAction (null);
      }
      XNode[] nodes = event.getBOs();
      // Reload the nodes that come without a name
      for (int jj = 0; jj < nodes.length; jj++) {
        // Nodes with a blank or whitespace-only name are fetched again from the instance model
        // (models[3]) by UUID. A null Name would throw, and a null reload fails later on getUUID.
        if (nodes[jj].Name.trim().compareTo ("") == 0) {
          nodes[jj] = (XNode) ( (ItemInstanceModel) models[3]).getXNode (nodes[jj].getUUID(), "");
        }
      }

      ArrayList<XNode> substituteI = new ArrayList<XNode>();
      for (int i = 0; i < nodes.length; i++) {
        Object test = null;
        XNode curXnode = nodes[i];
        if (curXnode != null) {
          // Keep the substitute instances so that they can be selected afterwards
          if (curXnode.Type.equals ("VPMBOPartInstance") || curXnode.Type.equals ("VPMBOProductInstance")) {
            // The substitute flag is read from the last entry of Nodes, so an instance with an
            // empty Nodes array would throw here.
            String isSubstitute = VpmUtilities.getAttributeValue ("V_issubstitute", curXnode.Nodes[curXnode.Nodes.length - 1]);
            if (isSubstitute != null && isSubstitute.equalsIgnoreCase ("true")) {
              substituteI.add (curXnode);
            }
          } // end if curXnode Part or Product instance
        } // end if curXnode != null
        // Each slot is overwritten with the node to send, so a substitute instance is replaced
        // here by its primary; substitutes were copied into substituteI just above, before this
        // overwrite, so they can still be selected later. A null result from the model is stored
        // as is, and later checks only guard nodes[0].
        nodes[i] = this.getXNodeForSendTo (nodes[i].getUUID());
      } // end for

      // End of enterprise instances pre-treatment
      if (nodes[0] != null && nodes[0].Type.equals ("ENOVIA_V514TechPackVersion")) {

        CommonSupport.showWaitingCursor();
        // handleInputTechPacks may return null. The CATlet is closed only if nothing was opened in
        // it yet, so a window already showing data stays open.
        nodes =  handleInputTechPacks(nodes);
        CommonSupport.hideWaitingCursor();
        if ( null == nodes ) {
          if (alreadyOpened == false)
            CommonSupport.closeCATlet (this, false); // Close the catlet when NULL is returned
          return;
        }
      }

      if (nodes[0] != null && (nodes[0].Type.equals ("VPMBOPartInstance") ||
                               nodes[0].Type.equals ("VPMBOProductInstance") ||
                               nodes[0].Type.equals ("ENOVIA_V509VPMClash") ||
                               (nodes[0].Type.equals ("ENOVIA_AFLAction") &&
                                nodes[0].Nodes[nodes[0].Nodes.length - 1].DerivedType.equals (VpmConstants.GetPenetrationType()))
      )) { // it is an instance

        Vector instances = loadFromPart (nodes, event.getCurrentConfigContext(), event.getCompoundContainer(), event.getDMUFilter());
        alreadyOpened = true;
        setPropertiesActionSelection (false);
        if ( (instances != null) && (instances.size() > 0)) {
          XNode arrayInstancesUuids[] = new XNode[instances.size()];
          instances.copyInto (arrayInstancesUuids);
          instanceClassView instancesView = (instanceClassView) getSubView (instanceClassView.class);
          // isConfirmToReset and isLoadFilterPartial are fixed locals, and isLoadFilterPartial is
          // false, so this reset-and-reload branch is never taken. Option value 0 is the first
          // (confirm) button.
          if (isConfirmToReset && isLoadFilterPartial
              && (arrayInstancesUuids.length != nodes.length)
              && CATJOptionPane.showConfirmDialog (instancesView, VpmLanguage.VPMInstanceEditorRB.
                                             getString ("warning_resetFilter"),
                                             "", 0) == 0) {

            if (getFilterModel () != null) {
              getFilterModel ().resetAllFilters (PRC.getXNode());
            }
            instances = loadFromPart (nodes, event.getCurrentConfigContext(), event.getCompoundContainer(), event.getDMUFilter());
            alreadyOpened = true;
            setPropertiesActionSelection (false);
            // After a reset, an empty reload keeps the previous arrayInstancesUuids instead of
            // clearing it.
            if (instances.size() > 0) {
              arrayInstancesUuids = new XNode[instances.size()];
              instances.copyInto (arrayInstancesUuids);
            }
          }
          // Duplicates are removed before the substitutes are appended, so the substitutes
          // themselves are not deduplicated.
          arrayInstancesUuids = VpmUtilities.removeDuplicates (arrayInstancesUuids);
          instancesView.updatePreferredColumnWidth ();

          // Substitute instances are appended after the loaded instances to be selected too
          if (substituteI.size() > 0) {
            XNode[] substituteIArray = substituteI.toArray (new XNode[substituteI.size()]);
            int substituteIArrayLength = substituteIArray.length;
            // With 5 loaded instances and 2 substitutes, the final array has 7 entries: loaded
            // ones in slots 0 to 4, substitutes in slots 5 and 6.
            int finalLength = substituteIArrayLength + arrayInstancesUuids.length;
            XNode[] finalArray = new XNode[finalLength];
            for (int j = 0; j < arrayInstancesUuids.length; j++) {
              finalArray[j] = arrayInstancesUuids[j];
            }

            for (int j = 0, k = arrayInstancesUuids.length; k < finalLength; k++, j++) {
              finalArray[k] = substituteIArray[j];
            }
            instancesView.selectObjectInView (finalArray);
          }
          else {
            instancesView.selectObjectInView(arrayInstancesUuids);
          }
        }
        checkPCoViewVisibility (null);
      }
      else { // it seems to be a product !!!
        //. launch loadFromSingleBO with the first node in the array XNodes
        loadFromSingleBO (nodes[0], event.getCurrentConfigContext(), event.getCompoundContainer(), event.getDMUFilter());
        // In the open-in-PE optimisation with a user warning limit, a load the user did not
        // proceed with stops here, before the initialisation events are fired, unless the DMU
        // filter is to be shown.
        if (ENOVServerFlags.isOpenInPEOptimizationActivated() && getWarnUserLimit() != 0 &&
            !is_proceed && !isShowDMUFilter()) {
          return;
        }
      }

      // Show the config matrix when the instance view is in datas view 7
      instanceClassView instancesView = (instanceClassView) getSubView (instanceClassView.class);
      if (instancesView != null) {
        // Datas view 7 is the one that shows the config matrix, so the matrix is opened right
        // after loading.
        if (7 == instancesView.getPropertiesDatasView().intValue()) {
          VPMAppCATletTrace.println ("Showing Config Matrix from VpmApplicationCATlet::BOInitialized()");
          instancesView.showConfigMatrix ();
        }
      }

      //Optimisation SendToPE - start
      if (ENOVServerFlags.isSendToPEOptimActivated() && isPCoViewSettingOn()) {
        productComponentView pComponentView = (productComponentView) getSubView (productComponentView.class);
        // The PCo view is shown only when PCOs are defined. pComponentView is used without a null
        // check.
        if (arePCOsDefined()) {
          pComponentView.setShowView (new Boolean (true));
        }
      }
      //Optimisation SendToPE - end
      if (getPropertiesShowDMUFilter()) { // Display the filter before any loading
        firePropertyChange ("Product Filter Initialisation", PRC, null);
      }
      else if (getWarnUserLimit() != 0 && isShowDMUFilter()) {
        firePropertyChange ("Product Filter Initialisation", PRC, null);
      }
      else {
        firePropertyChange ("Product Initialisation", null, PRC);
      }
    } // End if (event.getBOs())
  }

  /**
   * Prints the current call stack to standard output for debugging without throwing.
   */
  public void printStack() {
    java.io.StringWriter buffer = new java.io.StringWriter();
    new Throwable().printStackTrace (new java.io.PrintWriter (buffer));
    String stacktrace = buffer.toString();
    System.out.println (stacktrace);
    System.out.flush();
  }

  private XNode getXNodeForSendTo (byte[] uuid) {
    Object test = null;
    XNode curXnode;
    if(ENOVServerFlags.isSendToPEOptimActivated()) {
      // The "read" mode is passed only when the send-to-PE optimisation is active; otherwise the
      // mode is an empty string.
      curXnode = (XNode) ( (ItemInstanceModel) models[3]).getXNode (uuid, "read");
    } else {
      curXnode = (XNode) ( (ItemInstanceModel) models[3]).getXNode (uuid, "");
    }
    if (curXnode != null)
      if (curXnode.Type.equals ("VPMBOPartInstance") || curXnode.Type.equals ("VPMBOProductInstance")) {
        // As in BOInitialized, a substitute is found by the V_issubstitute attribute on the last
        // of its Nodes.
        String isSubstitute = VpmUtilities.getAttributeValue ("V_issubstitute", curXnode.Nodes[curXnode.Nodes.length - 1]);
        if (isSubstitute != null && isSubstitute.equalsIgnoreCase ("true")) {
          VPMAppCATletTrace.println ("A substitute instance; get its primary for SendTo!");
          // Send-to works on the primary instance, so a substitute is swapped for its primary,
          // looked up by the same UUID.
          curXnode = ((ItemInstanceModel) models[3]).GetPrimaryInstanceXNode (uuid);
        }
        else VPMAppCATletTrace.println ("Not a substitute instance!");
      } // end if curXnode Part or Product instance
    return curXnode;
  }
}
