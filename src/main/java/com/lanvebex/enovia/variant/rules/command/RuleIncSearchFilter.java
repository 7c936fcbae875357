/*
 * Searches inclusion rules through an effectivity panel. init seeds the panel with the master
 * VarCATlet's effectivity filter when there is one. getQuery builds an XNode for the inclusion
 * rule type and stores it on the query model with the case-sensitivity setting. runQuery passes
 * the node to the inherited search only after the panel validates it and otherwise returns null.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.controller.SearchFilter;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.view.VarAdvSearchByEffPanel;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.RulesSearchModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.QueryStorage;

public class RuleIncSearchFilter extends SearchFilter {
  private RulesSearchModel query;

  public RuleIncSearchFilter() {
    model = new RulesModel();
    query = new RulesSearchModel("ENOVIA_INCLUSIONSPEC"); //$NON-NLS-1$
  }

	public void init() {
		Node pvNode = null;
		if (getMasterCATlet() instanceof VarCATlet) {
			pvNode = ((VarCATlet) getMasterCATlet()).getEffFilter();
			view = new VarAdvSearchByEffPanel(pvNode);
		} else {
			// Any master that is not a VarCATlet yields a panel with a null effectivity filter.
			view = new VarAdvSearchByEffPanel(pvNode);
		}
	}

  protected XNode getQuery(QueryStorage storage) {
    XNode node = ((VarAdvSearchByEffPanel)view).buildEffXNode("ENOVIA_INCLUSIONSPEC"); //$NON-NLS-1$
    query.setXNode(node);
    query.setCaseSensitive(storage.getCaseSensitive());
    return node;
  }

  protected XNode[] runQuery(XNode node){
    if(((VarAdvSearchByEffPanel)view).validateFilter(node)){
      // The validated node's second child becomes the VarCATlet's effectivity filter, which the
      // next init call reads back.
      if(getMasterCATlet() instanceof VarCATlet){
        ((VarCATlet)getMasterCATlet()).setEffFilter(node.Nodes[1]);
      }
      return super.runQuery(node);
    }
    return null;
  }
}
