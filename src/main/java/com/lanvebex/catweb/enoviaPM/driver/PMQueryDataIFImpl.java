/*
 * Runs a root query through a PMType and returns one page of its results. QueryEx fetches every
 * root leaf, keeps the total in rs for CountResultEx, clamps the context's bounds to that total
 * and copies the slice into a PEResultSet. When the upper bound actually cuts the list, it also
 * sends a message built from the text given to popMsg and the logon item count. One shared
 * instance is made lazily on first request.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEResultSet;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.QueryContext;
import com.lanvebex.catweb.databackend.dataType.QueryDataIF;

public class PMQueryDataIFImpl implements QueryDataIF {
	protected static PMQueryDataIFImpl instance;
	private String strQuery;


	public static PMQueryDataIFImpl getPMQueryInstance() {
	    if (instance == null) {
	        instance = new PMQueryDataIFImpl();
	    }

		return instance;
	}

    protected PMQueryDataIFImpl() {}


    int rs = 0;
    
	public boolean isQueryPerPageSupported(PEType pe) {
	  return true;	
	}
	
	/**
	 * Returns the total from the last QueryEx, or 0 before any has run; the arguments are ignored.
	 */
	public int CountResultEx(Object o, PEType pe, String query) {
 
	   return rs;
	}
	public PEResultSet QueryEx(Object o, PEType pe, String query, QueryContext qc)
	  {
		PELeaf[] rootTmp = null;
		PELeaf[] root = null;
		Object lock = null;
		Object container = null;
		Object session = null;

		int nberELem = 0;
		int homeOf = 0;
		int current = 0;


		// get limitations
		int hightLimit = qc.getLimitMax();
		// Made zero-based: an inferior limit of 1 gives 0.
		int lowLimit = qc.getLimitInf() - 1;

		boolean bPaging = true; // indicate that paging is requested


		try
		{

			PMType type = (PMType) pe;
			rootTmp = type.queryRoot( o,query);

			nberELem = rootTmp.length;
			rs=nberELem; // full result search length


			// Example: 50 hits with limits 11 to 20 start at 10, end at 20 and copy entries 10 to
			// 19; a maximum of 0, or one over 50, ends at 50 and sends no message.
			if ((lowLimit > nberELem) || (lowLimit < 1))
			  homeOf = 0;
			else
			  homeOf = lowLimit;

			if ((hightLimit > nberELem) || (hightLimit < 1)) {
			  hightLimit = nberELem; bPaging = false;

			}
			if (bPaging) {
			  guiPop(); // popup message to the gui
			}

			root = new PELeaf[hightLimit - homeOf];
			System.arraycopy(rootTmp, homeOf, root, 0, root.length);

			int len = root.length;
		

			return new PEResultSet(root);

		}

			catch (Exception e)
			{
			  System.out.println(e);
			  return null;
			}
	  }
	public void popMsg(String strQuery) {
	    this.strQuery=strQuery;

	}
	
	
	private String getStrQuery() {

	    return strQuery;
	}


	  private void guiPop() {

	    String str = LogonDialog.getQueryCount();
	    CommonSupport.sendNonAckMessage(2,getStrQuery()+", User requested "+str +" items at logon" );

	  }	
}
