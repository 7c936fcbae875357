/*
 * Enables the subscribe command only when exactly one search result is selected and the result
 * type is outside a fixed exclusion list. Setting the master CATlet starts the command disabled
 * and hooks an inner listener onto the search result view, and cleanup unhooks it before the base
 * cleanup. Each selection change recomputes the state from scratch, so the result never depends on
 * earlier events.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;

import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SubscribeCmdHeader extends CmdHeader {

    private Trace pubSubTrace = Trace.getInstance("PubSubTrace");
	private String curObject = "";
	private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();

    /**
     * method setMasterCATlet
     *
     * @param    c                   an  ICATlet
     */
    public void setMasterCATlet(ICATlet c) {

    	super.setMasterCATlet(c);

    	pubSubTrace.println("SubscribeCmdHeader.setMasterCATlet: "+c.getCATletName(),100);

    	this.setEnabled(false);

		((SearchResultView)getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);
    }

	/**
	*
	* Remove the listener
	*
	*/
	 public void cleanup()
	{
	    pubSubTrace.println("SubscribeCmdHeader.cleanup()",100);
		((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
		super.cleanup();
	}

	 /**
	 ****************************************************************************
  	 * The <b>ResultSelectionListener</b> class is a inner class to CmdHeader class
  	 ****************************************************************************
 	*/
  	protected class ResultSelectionListener implements ListSelectionListener
  	{
  		public void valueChanged(ListSelectionEvent e)
  		{
  	    pubSubTrace.println("SubscribeCmdHeader.ResultSelectionListener.valueChanged()",100);
                	String selType = "";
                	// The master must be a SearchResultCATlet for this cast to succeed. The type
                	// is read from the first entry of the result model's data vector, not from the
                	// selected row; a null or empty vector leaves the type empty, which passes
                	// every exclusion check, so only the selection count then decides.
                	Vector xDataVect = ((SearchResultCATlet)getMasterCATlet()).getResultModel().getXDataVector();
                	if (xDataVect != null && xDataVect.size() > 0)
                	{
                		QueryResultLT data = (QueryResultLT)(xDataVect.get(0));

	                    selType = data.Type;
                	}

                	pubSubTrace.println("SubscribeCmdHeader - selected type is ["+selType+"]");

                	// Example: one selected row with type ENOVIA_PROGRAM gives false and disables,
                	// one row of an unlisted type enables, and two selected rows disable whatever
                	// the type.
                	if (
    						((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length == 1 &&
    						!selType.equals("ENOVIA_SPECIFICATION") &&
    						!selType.equals("ENOVIA_CATEGORYSPEC") &&
							!selType.equals("ENOVIA_PROGRAM") &&
							!selType.equals("ENOVIA_MILESTONE") &&
							!selType.equals("ENOVIA_INCLUSIONSPEC") &&
							!selType.equals("ENOVIA_EXPRESSIONSPEC") &&
    						!selType.equals("ENOVIA_VPMAlternateRelation")) {
	  		        pubSubTrace.println("\tgetSelectedResults().length == 1",100);
	  		        setEnabled(true);
				}
				else {
	  		        pubSubTrace.println("\tgetSelectedResults().length != 1",100);
					setEnabled(false);
				}
		}
    }
}
