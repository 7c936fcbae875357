package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

/**
 * <code>ImportSmartBOMHeader</code> updates the state of the Smart BOM import menu item.
 */
public class ImportSmartBOMHeader extends TreeSelectionDependentHeader {
  private Trace WITrace = Trace.getInstance("ActionTrace");

  /**
   * Enables the menu item for uncompleted actions, on Windows only.
   */
  public void wiTreeNodeSelected(WITreeSelectionEvent ev) {

    WITrace.println("++++++++++  ImportSmartBOMHeader  ++++++++++",5);

    WITreeNode chNode = ev.getSelectedNode();
    String tmpStr = chNode.getType();
    WITrace.println("The node type is "+tmpStr,5);
    // Enabled only for "ENOVIA_AFLAction" nodes whose completion flag is not "TRUE". If that
    // attribute is null, this throws.
    boolean rowSelected = chNode.getType().equals("ENOVIA_AFLAction") && !chNode.getStringValue("C508_isCompleted").equals("TRUE");
    String operating_system = System.getProperty("os.name");
    // The OS name check ignores case and compares only the first 7 characters with "windows".
    rowSelected = rowSelected && operating_system.regionMatches(true,0,"windows",0,7);

    setEnabled(rowSelected);
    setValid(rowSelected);
  }

}
