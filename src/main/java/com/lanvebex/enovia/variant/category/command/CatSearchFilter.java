/*
 * Searches category specs by effectivity. init creates a CategoryModel and a
 * VarAdvSearchByEffPanel preset with the catlet's current effectivity filter. getQuery builds an
 * ENOVIA_CATEGORYSPEC query XNode from that panel and records it, with the case flag, in a
 * CategorySearch. runQuery runs the search only when the panel validates the query, so init must
 * run before the other two.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.controller.SearchFilter;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.view.VarAdvSearchByEffPanel;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.CategorySearch;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.QueryStorage;

public class CatSearchFilter extends SearchFilter {
    /**
     * One CategorySearch is reused for the filter's lifetime; each getQuery call overwrites its
     * XNode and case flag.
     */
    private CategorySearch query = null;
    
    public CatSearchFilter() {
        query = new CategorySearch();
    }
    
    public void init() {
      	model = new CategoryModel((VarCATlet)getMasterCATlet());
       	if (getMasterCATlet() instanceof VarCATlet) {
       		// The panel starts from the catlet's stored effectivity node, which runQuery updates
       		// after each validated search.
       		Node effNode = ((VarCATlet)getMasterCATlet()).getEffFilter();
			view = new VarAdvSearchByEffPanel(effNode);			
       	} else {			
			view = new VarAdvSearchByEffPanel(null);
       	}
    }
    
	protected XNode getQuery(QueryStorage qs) {
		// The query XNode comes only from the panel; the QueryStorage contributes just its
		// case-sensitivity setting.
		XNode var = ((VarAdvSearchByEffPanel)view).buildEffXNode("ENOVIA_CATEGORYSPEC");		
		query.setXNode(var);
       	query.setCaseSensitive(qs.getCaseSensitive());
		return var;
	}    
	    
	protected XNode[] runQuery(XNode searchXNode){
		// A query the panel rejects returns null, runs no search and leaves the stored filter
		// unchanged.
		if (((VarAdvSearchByEffPanel)view).validateFilter(searchXNode))
		{
			if (getMasterCATlet() instanceof VarCATlet) {			
				((VarCATlet)getMasterCATlet()).setEffFilter(searchXNode.Nodes[1]);
			}
			return super.runQuery(searchXNode);
		}
		return null;
	}
}
