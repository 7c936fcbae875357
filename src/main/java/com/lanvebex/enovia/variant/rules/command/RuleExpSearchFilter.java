/*
 * Searches expression rules through an effectivity panel. init builds the panel, seeded with the
 * master VarCATlet's effectivity filter. getQuery turns the panel into an XNode for the expression
 * rule type and records it on the query model with the case-sensitivity setting. runQuery searches
 * only when the panel accepts the filter and otherwise returns null.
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

public class RuleExpSearchFilter extends SearchFilter {
  private RulesSearchModel query;

  public RuleExpSearchFilter() {
    model = new RulesModel();
    query =  new RulesSearchModel("ENOVIA_EXPRESSIONSPEC"); //$NON-NLS-1$
  }

	public void init() {
		Node pvNode = null;
		if (getMasterCATlet() instanceof VarCATlet) {
			pvNode = ((VarCATlet) getMasterCATlet()).getEffFilter();
			view = new VarAdvSearchByEffPanel(pvNode);
		} else {
			// Without a VarCATlet, the panel starts with a null effectivity filter.
			view = new VarAdvSearchByEffPanel(pvNode);
		}
	}

  protected XNode getQuery(QueryStorage storage) {
    XNode node = ((VarAdvSearchByEffPanel)view).buildEffXNode("ENOVIA_EXPRESSIONSPEC"); //$NON-NLS-1$
    query.setXNode(node);
    query.setCaseSensitive(storage.getCaseSensitive());
    return node;
  }

  protected XNode[] runQuery(XNode node){
    if(((VarAdvSearchByEffPanel)view).validateFilter(node)){
      // The second child of a valid filter node is stored back on the VarCATlet, so the next init
      // seeds the panel with it.
      if(getMasterCATlet() instanceof VarCATlet){
        ((VarCATlet)getMasterCATlet()).setEffFilter(node.Nodes[1]);
      }
      return super.runQuery(node);
    }
    return null;
  }
}
