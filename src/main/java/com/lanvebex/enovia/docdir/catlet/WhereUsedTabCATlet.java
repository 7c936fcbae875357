/*
 * Provides a where-used tab when the active catlet is a document catlet. The constructor builds
 * one DocumentModel and one WhereUsedView and registers itself as the tab pane's change listener.
 * setObject records the selected node and disables tabs that do not apply to it. Each tab switch
 * then asks the model for one where-used relation of that node and hands the result to the view.
 */
package com.lanvebex.enovia.docdir.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.WhereUsedView;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WhereUsedTabCATlet extends JCATlet
  implements VPMIdentityCardInterface, ChangeListener
{
  /**
   * Localized tab title, also used as the component name.
   */
  private static final String catletName = VpmLanguage.VPMIdentityCardRB.getString("WhereUsedTab.Title");

  private static Trace trace = Trace.getInstance("WhereUsedCntMgmtTab");

  /**
   * Set by setObject and read by stateChanged; before setObject runs, a tab switch queries with a
   * null node.
   */
  XNode selectedXNode_ = null;
  DocumentCATlet catlet = null;

  public WhereUsedTabCATlet() {
    this.models = new Model[1];
    this.views = new ViewInterface[1];

    // Model and view are only created when the active catlet is a DocumentCATlet. Otherwise
    // models[0] and views[0] stay null and only the menu bar is hidden.
    if ((ApplicationController.getInstance() != null) && ((ApplicationController.getInstance().getActiveCATlet() instanceof DocumentCATlet)))
    {
      StartingModel startingModel = new StartingModel(getClientID(), getServerHost());

      this.models[0] = new DocumentModel(getClientID(), getServerHost(), startingModel.getMarkerServer(), false);

      DocumentCATlet activeCATlet = (DocumentCATlet)ApplicationController.getInstance().getActiveCATlet();

      this.views[0] = new WhereUsedView(activeCATlet);

      setStatusBarVisible(false);
      subscribeView();

      add(this.views[0].getGUI());
      setName(catletName);
    }

    setMenubarVisible(false);

    validate();
  }

  public void activate()
  {
  }

  /**
   * Order matters: unsubscribeView reads views[0], and disposeView then drops it by nulling both
   * arrays.
   */
  public void cleanup()
  {
    unsubscribeView();
    disposeView();
  }

  public void deactivate()
  {
  }

  public void setServerParameters(String name, String value)
  {
  }

  public boolean isEnabled(XNode node, VPMCurrentConfigContext context)
  {
    return canEnabled(node, context);
  }

  public void setObject(XNode selectedXNode, VPMCurrentConfigContext context)
  {
    trace.println("WhereUsedTabCATlet.setObject()");

    this.selectedXNode_ = selectedXNode;
    // Type checks use the entry at index 1 of the node's Nodes array.
    Node node = this.selectedXNode_.Nodes[1];

    WhereUsedView view = (WhereUsedView)this.views[0];
    // Tab indexes match stateChanged. A TOC version loses tabs 0, 1 and 5 (associated,
    // hierarchical and external links), and a sheet document revision loses tab 2 (folder). This
    // method only disables tabs.
    if (node.Type.equals("ENOVIA_VPMTOCVersion")) {
      view.tabbedPanel.setEnabledAt(0, false);
      view.tabbedPanel.setEnabledAt(1, false);
      view.tabbedPanel.setEnabledAt(5, false);
    } else if (node.Type.equals("ENOVIA_VPMDocumentRevision")) {
      DocumentNode documentNode = DocDirUtil.getDocumentNode(this.selectedXNode_, "ENOVIA_VPMDocumentRevision");

      if (documentNode.isSheet()) {
        view.tabbedPanel.setEnabledAt(2, false);
      }
    }
  }

  private void subscribeView()
  {
    ((WhereUsedView)this.views[0]).tabbedPanel.addChangeListener(this);
  }

  private void unsubscribeView() {
    if (this.views[0] != null)
      ((WhereUsedView)this.views[0]).tabbedPanel.removeChangeListener(this);
  }

  private void disposeView()
  {
    this.views = null;
    this.models = null;
  }

  /**
   * True only when the active catlet is a DocumentCATlet whose current selection is exactly one
   * non-null node of type ENOVIA_VPMDocumentRevision or ENOVIA_VPMTOCVersion; for example, two
   * selected documents give false.
   */
  public static boolean canEnabled(XNode node, VPMCurrentConfigContext context) {
    boolean enabled = false;
    if ((ApplicationController.getInstance() != null) && ((ApplicationController.getInstance().getActiveCATlet() instanceof DocumentCATlet)))
    {
      DocumentNode[] currentNodes = ((DocumentCATlet)ApplicationController.getInstance().getActiveCATlet()).getCurrentNodes();

      if (currentNodes.length == 1) {
        DocumentNode currentNode = currentNodes[0];
        if (currentNode == null)
          return enabled;
        if ((currentNode != null) && ((currentNode.getNode().Type.equals("ENOVIA_VPMDocumentRevision")) || (currentNode.getNode().Type.equals("ENOVIA_VPMTOCVersion"))))
          enabled = true;
      }
    }
    trace.println("WhereUsedTabCATlet.canEnabled() : " + enabled);

    return enabled;
  }

  public void stateChanged(ChangeEvent event)
  {
    trace.println("<<<<<<<<WHERE USED TAB : state changed>>>>>>>");
    // Each tab index selects one whereUsed query kind for the stored node. An index outside 0 to
    // 6, such as -1 when no tab is selected, leaves resultNodes null, and the view receives null
    // for that index.
    int selectedIndex = ((JTabbedPane)event.getSource()).getSelectedIndex();
    XNode[] selectedNodes = { this.selectedXNode_ };
    XNode[] resultNodes = null;
    DocumentModel model = (DocumentModel)this.models[0];
    switch (selectedIndex) {
    case 0:
      resultNodes = model.makeServerCall(selectedNodes, "whereUsed", "associatedLinks", true);
      break;
    case 1:
      resultNodes = model.makeServerCall(selectedNodes, "whereUsed", "hierarchicalLinks", true);
      break;
    case 2:
      resultNodes = model.makeServerCall(selectedNodes, "whereUsed", "folder", true);
      break;
    case 3:
      resultNodes = model.makeServerCall(selectedNodes, "whereUsed", "ECcontrolled", true);
      break;
    case 4:
      resultNodes = model.makeServerCall(selectedNodes, "whereUsed", "parts", true);
      break;
    case 5:
      resultNodes = model.makeServerCall(selectedNodes, "whereUsed", "externalLinks", true);
      break;
    case 6:
      resultNodes = model.makeServerCall(selectedNodes, "whereUsed", "actions", true);
    }

    ((WhereUsedView)this.views[0]).setData(selectedIndex, resultNodes);
  }
}
