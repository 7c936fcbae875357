package com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.controller;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.model.interfaces.ISearchModel;
import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.view.interfaces.IAdvSearchView;
import com.lanvebex.vpm.Search.view.SearchFilterAdapter;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * <B>Title:</B>          Search Filter <BR> 
 * <B>Description:</B>    Contains a search filter handling for Search Panel  <BR> 
 */
public abstract class SearchFilter extends SearchFilterAdapter {

	protected IAdvSearchView view ;
	protected ISearchModel model ; 
    
    /**
     * Tag shared by the trace switch and the labels of the printed query and result.
     */
    private final String _flag = "Variant_SearchFilter";
    private Trace _trace = Trace.getInstance(_flag);
    
	/**
	 * Get the filter interface
	 * 
	 * @return the component interface
	 */
	public JComponent getRep()
	{
		return view.getAdvSearchPanel() ;
	}


	/**
	 * Execute the search
	 * 
	 * @param QS : Query Storage 
	 * @return The vector of XNode found
	 */
    public Vector doExecuteQuery(QueryStorage QS)
    {
    	XNode [] res   = null ;
    	XNode query = null ;
    	Vector result = new Vector() ;

		query = getQuery(QS) ;

		// Clearing GETCOUNT asks for the matching nodes rather than a count, so the same query
		// node can be reused by doGetNumberItems.
		AppliUtilities.setBooleanValue(query.Nodes[0], "GETCOUNT", false) ;
		res = runQuery(query) ;
		
		// A null result (runQuery swallows search errors), an empty array or a first node of type
		// "ERROR" all yield an empty vector, never null.
		if (res==null || res.length==0 || (res[0].Type!=null && res[0].Type.equals("ERROR")))
			return result ;
		
		for (int i=0 ; i<res.length ; i++)
			result.addElement(res[i]) ;
		
		return result ;
		
    }

	/**
	 * Get the numbers of search items
	 * 
	 * @param QS : Query Storage 
	 * @return the numbers of search items
	 */
    public int doGetNumberItems(QueryStorage QS)
    {
    	int number = 0;

    	XNode [] res   = null ;
    	XNode query = null ;

		query = getQuery(QS) ;

		// With GETCOUNT set, the first result node is expected to carry the count in VARCOUNT
		// instead of the items.
		AppliUtilities.setBooleanValue(query.Nodes[0], "GETCOUNT", true) ;
		res = runQuery(query) ;

		// A null result or missing node makes the count 0; only NullPointerException is caught, so
		// an empty result array still throws.
		try {
			number = AppliUtilities.getValueAsInt(res[0].Nodes[0], "VARCOUNT");
		} catch (NullPointerException e) {}

		return number;
    }    
	
	
	/**
	 * Clear criterias filter
	 * 
	 */
	public void doClearFilter()
	{
		view.clearFilter() ;
	}
    


	/**
	 * Returns business query to execute from Query Storage. Must be implemented
	 * 
	 * @param QS : Query Storage 
	 * @return  the query to execute
	 */
	protected abstract XNode getQuery(QueryStorage QS) ;
        
		
	/**
	 * Execute the query
	 * 
	 * @param query  : XNode packaging query
	 * @return  the search result
	 */
	protected XNode [] runQuery(XNode query)
	{
		XNode[] res   = null ;
		
		// 1. Trace query
		if (_trace.getActive())
			AppliUtilities.print(query,_flag+"::query","") ;
		
		// 2. Run query
		try
		{
			// On failure res stays null; the error message is shown to the user and not rethrown,
			// so callers must handle a null return.
			res = model.search(query) ;
		}
		catch (ENOVGeneralException e)
		{
			CommonSupport.sendNonAckMessage(0,e.getMessage()) ;
		}
		
		// 3. Trace Result
		if (_trace.getActive())
			AppliUtilities.print(res,_flag+"::result","") ;
		
		return res ;
	}
}
