/*
 * Shows the history of one product object as a table inside an identity-card tab. setObject wraps
 * the object in a one-element array, and ShowHistoryView fetches its history from the server and
 * hands the result to a new sheet editor. The editor is placed in a scroll pane and its columns
 * are sized to their contents. Change objects of type ECO, action or ECR go through
 * ECW_GetHistory, and each of their history nodes is rebuilt with a translated state. Every other
 * type goes through EDD_GetHistoryObj. canEnabled rejects a fixed list of types and accepts
 * everything else, including null.
 */
package com.lanvebex.vpm.history.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/**
 * History Card view in charge of all the GUI Display
 * 
 */
public class HistoryTab extends vpmApplicationSubView implements VPMIdentityCardInterface {


  private JTable masterTable;
  private VPMSheetEditor sheetView;
  private JPanel sheetModePanel = null;
  private String clientid = null;
  private String serverHost = null;

  private String markerServer = null;
  private boolean isStartedFromAContext = true;

  /**
   * Environment of the object last passed to setObject; it is stamped onto every rebuilt history
   * node.
   */
  private String env = null;

  /** HistoryTab Constructor */
  public HistoryTab() {
    // The client id and server host come from CommonSupport, and the marker server is looked up
    // once through a StartingModel built from them.
    clientid = CommonSupport.getClientId();
    serverHost = CommonSupport.getServerHost();
    markerServer = (new StartingModel(clientid, serverHost)).getMarkerServer();
    super.setTitle("");
  }



  public void setServerParameters(String clientid, String serverHost) {}

  /**
   * Unlike the static canEnabled, this instance check accepts every object.
   */
  public boolean isEnabled(XNode xobject, VPMCurrentConfigContext currentConfigContext) {

    return true;
  }

  /**
   * Returns false for each listed specification, program, change, link and relation type and true
   * for every other type. A null object also gives true, but a non-null object must have a
   * non-null Type, since equals is called on it.
   */
  public static boolean canEnabled(XNode xobject, VPMCurrentConfigContext currentConfigContext) {

    boolean returnvalue = false;

    if (xobject != null) {

      if (xobject.Type.equals("ENOVIA_CATEGORYSPEC") || xobject.Type.equals("ENOVIA_SPECIFICATION")
          || xobject.Type.equals("ENOVIA_PROGRAM") || xobject.Type.equals("ENOVIA_MILESTONE")
          || xobject.Type.equals("ENOVIA_INCLUSIONSPEC")
          || xobject.Type.equals("ENOVIA_EXPRESSIONSPEC")
          || xobject.Type.equals("ENOVIA_AFLAttachement")
          || xobject.Type.equals("ENOVIA_CMAFFECTED_OBJECT")
          || xobject.Type.equals("ENOVIA_V506CHANGETEAM") || xobject.Type.equals("ENOVIA_AFLLink")
          || xobject.Type.equals("ENOVIA_CMEFFECTIVITY") || xobject.Type.equals("ENOVIA_AFLAssociatedProduct")
          || xobject.Type.equals("ENOVIA_Input_Associated_Object")
          || xobject.Type.equals("ENOVIA_VPMAssemblyRelation")) {
        returnvalue = false;
      } else {
        returnvalue = true;

      }

    } else
      returnvalue = true;

    return returnvalue;
  }

  /**
   * method to show the history of the given object in the associated sheet view
   * 
   * @param xobject the object whose history is shown
   * 
   */

  public void setObject(XNode xobject, VPMCurrentConfigContext currentConfigContext) {

    // A null object leaves the current view unchanged.
    if (xobject == null) {
      return;
    }
    XNode[] listObject = new XNode[1];
    env = xobject.Environment;
    listObject[0] = xobject;
    ShowHistoryView(listObject);

  }

  private XNode[] callServerToGetHistory(XNode[] xnodes) {
    // Change objects (ECO, action, ECR) get their history through ECW_GetHistory

    XNode[] returnxnode = new XNode[1];
    try {

      // Only the first node of the first object picks the route, so the array needs at least one
      // object with at least one node.
      if (xnodes[0].Nodes[0].Type.equals("ENOVIA_ECO")
          || xnodes[0].Nodes[0].Type.equals("ENOVIA_AFLAction")
          || xnodes[0].Nodes[0].Type.equals("ENOVIA_ECR")) {
        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_GetHistory");

        command.setXNodeSeqParameter("Param0", xnodes);
        ENOVIMessage[] messages = new ENOVIMessage[0];
        boolean res = command.execute();
        messages = command.getMessages();
        if (!res) {
          System.out.println("ECW_GetHistory: error at server");
        }
        XNode[] results = command.getXNodeSeqResult("Param0");
        // The first result node is skipped; for example, a result with nodes [obj, h1, h2] gives
        // two history XNodes built from h1 and h2.
        int size = results[0].Nodes.length;
        XNode[] Historyxnodes = new XNode[size - 1];
        for (int i = 1; i < size; i++) {
          Historyxnodes[i - 1] = createHistoryXNode(results[0].Nodes[i]);
        }
        returnxnode = Historyxnodes;
      } else {
        returnxnode = getHistory(xnodes);
      }

    } catch (org.omg.CORBA.SystemException e) {

      // A CORBA system failure shows a non-acknowledged message and hands null to the sheet view.
      CommonSupport.sendNonAckMessage(1,
          VpmLanguage.VPMDocumentRB.getString("ServerDocumentHistory.ErrMessage"));
      returnxnode = null;
    } catch (Exception ex) {

      // Any other exception shows a different message and returns what returnxnode held then,
      // which is a one-element array with a null entry if the failure came before it was
      // reassigned.
      CommonSupport.sendNonAckMessage(1,
          VpmLanguage.VPMDocumentRB.getString("ServerDocumentRef.ErrMessage"));
    }

    return returnxnode;

  }

  /**
   * Retrieve History.
   * 
   * @param xnodes XNode[]
   * @return Historyxnodes Object
   */
  public XNode[] getHistory(XNode[] xnodes) {
    // Returns null when the command fails or throws. On success, server messages are only printed;
    // on failure, they are shown in an error dialog.
    XNode[] returnxnode = null;
    String FlagString = "";
    try {
      // EDD_GetHistoryObj(Xnode parent,FlagString)

      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDD_GetHistoryObj");

      command.setXNodeSeqParameter("iXNodeSeq", xnodes);
      command.setParameter("FlagString", FlagString);
      ENOVIMessage[] messages = new ENOVIMessage[0];
      boolean res = command.execute();
      messages = command.getMessages();
      if (res) {
        if (messages != null && messages.length > 0) {
          for (int i = 0; i < messages.length; i++) {
            System.out.println(messages[i]);
          }
        }

        returnxnode = command.getXNodeSeqResult("oXNodeSeq");

      } else {
        System.out.println("Server returned false for command:  EDD_GetHistoryObj");

        if (messages != null && messages.length > 0) {
          VpmUtilities.displayVPMErrorDialog(messages);
        }
      }
    }

    catch (ENOVDefinitionAlreadyExistsException e) {

      e.printStackTrace();

    } catch (Exception mess) {

      mess.printStackTrace();

    } catch (Throwable e) {
      e.printStackTrace();
    }
    return returnxnode;
  }

  private XNode createHistoryXNode(Node node) {
    // Builds a copy of the node, then points Ref at its own UUID and retypes it as an
    // ENOVIA_AFLHistory node.
    Node returnnode = new Node(node.UUID, node.Ref, node.Name, node.AttributeList,
        node.ContextPropertiesList, node.Type, node.DerivedType, node.Level, node.ChildrenCount,
        node.ExpandedStatus);
    returnnode.Ref = returnnode.UUID;
    returnnode.Type = "ENOVIA_AFLHistory";
    returnnode.DerivedType = "ENOVIA_AFLHistory";
    Any any1 = VpmUtilities.convertStringToAny(node.Name);
    // Attribute 0 is overwritten with the node name, and attribute 1 holds the state text that is
    // translated below, so the list needs at least two entries.
    returnnode.AttributeList[0].Value = any1;
    String statetext = VpmUtilities.convertAnyToString(returnnode.AttributeList[1].Value);
    // translate state to language


    any1 =
        VpmUtilities.convertStringToAny(EnoviaLanguage.ChangeManagementRB.getString(statetext));
    returnnode.AttributeList[1].Value = any1;

    Node[] oneNode = new Node[1];
    oneNode[0] = returnnode;
    // Each history node is wrapped alone in a new XNode that carries the node name and the saved
    // environment.
    XNode returnxnode = new XNode("", "", oneNode);
    returnxnode.Name = node.Name;
    returnxnode.Environment = env;
    return returnxnode;
  }

  /**
   * It is the method which sets the nodes to display the History View should be popped
   * 
   * @param xnodes XNode[]
   */
  public void ShowHistoryView(XNode[] xnodes) {
    XNode[] emptynodes = new XNode[1];

    // Each call rebuilds the table from whatever the server call returned, including null.
    showSheetView(callServerToGetHistory(xnodes));
  }


  /**
   * Initialize the column width for Xnode in table editor according to data.
   */
  public static void setHistoryColumnWidths(VPMSheetEditor sheeteditor) {
    // The editor's width arrays are updated in place alongside the columns, so each must have at
    // least as many entries as there are columns.
    int[] tabww = sheeteditor.gettablewidth();
    int[] tabhww = sheeteditor.getheaderwidth();

    JTableHeader header = sheeteditor.getTableHeader();
    TableCellRenderer defaultHeaderRenderer = null;
    if (header != null) defaultHeaderRenderer = header.getDefaultRenderer();

    TableColumnModel columns = sheeteditor.getColumnModel();
    TableModel data = sheeteditor.getModel();
    int margin = columns.getColumnMargin();
    int rowCount = data.getRowCount();
    int totalwidth = 0;
    // Columns are walked from last to first; each takes the widest preferred width of its header
    // and of every cell, plus the column margin. For example, header 40, cells 55 and 30, and
    // margin 1 give 56.
    int i = columns.getColumnCount() - 1;
    while (i >= 0) {
      TableColumn column = columns.getColumn(i);
      int columnIndex = column.getModelIndex();
      int width = -1;

      TableCellRenderer h = column.getHeaderRenderer();
      if (h == null) h = defaultHeaderRenderer;
      if (h != null) {
        Component c = h.getTableCellRendererComponent(sheeteditor, column.getHeaderValue(), false,
            false, -1, i);
        width = c.getPreferredSize().width;
      }

      for (int row = rowCount - 1; row >= 0; row--) {
        TableCellRenderer r = sheeteditor.getCellRenderer(row, i);
        Component c = r.getTableCellRendererComponent(sheeteditor, data.getValueAt(row, columnIndex),
            false, false, row, i);
        width = Math.max(width, c.getPreferredSize().width);
      }

      // The width stays -1 only when there is no header renderer and no rows; such a column keeps
      // its current width.
      if (width >= 0) {
        column.setPreferredWidth(width + margin);
        tabww[i] = width + margin;
        tabhww[i] = width + margin;
      }
      totalwidth = totalwidth + column.getPreferredWidth();
      i--;
    }
  }

  /**
   * It shows the history
   * 
   * @param xnodes Xnodes to be showed
   */
  private void showSheetView(XNode[] xnodes) {
    // Each call adds another scroll pane to the center of this panel; BorderLayout lays out only
    // the one added last.
    sheetView = new VPMSheetEditor();

    sheetView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Auto-resize is off so that the per-column widths computed below are kept and the horizontal
    // scroll bar can appear.
    sheetView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);


    sheetView.clear();

    sheetView.add(xnodes);

    JScrollPane scroll =
        new JScrollPane(sheetView, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scroll.getHorizontalScrollBar().setEnabled(true);
    scroll.getVerticalScrollBar().setEnabled(true);
    setLayout(new BorderLayout());

    add(scroll, BorderLayout.CENTER);
    // Widths are measured from the cell contents, so they are computed only after the rows are
    // added.
    setHistoryColumnWidths(sheetView);
  }

  /**
   * method to return this view as a valid component
   * 
   * @return this view
   * 
   */
  public Component getGUI() {
    return this;
  }



  public void propertyChange(PropertyChangeEvent evt) {}



}
