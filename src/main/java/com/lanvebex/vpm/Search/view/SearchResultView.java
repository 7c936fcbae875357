/*
 * Adapts a SearchResultPanel to ViewInterface. It creates the panel and forwards display,
 * selection, paging and button-state calls to it, while keeping the queried object name and the
 * page counters itself. Action events from the panel come back through actionPerformed and are
 * passed on by fireAction, with the same command string, to this view's own ActionListeners; sort
 * changes fire "sortSearchResults" the same way. Callers set totalNumberOfPages and currentPage
 * before calling display with a CompoundQueryObject, which passes both to the panel along with the
 * row count of the first result element.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.infra.ENOVTrace;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.event.ListSelectionListener;

public class SearchResultView implements ViewInterface,
					ActionListener,
			PropertyChangeListener
{
    private Trace VPMQueryModelVPMQueryTrace = Trace
            .getInstance("Query_Trace");
    private ENOVTrace perfo = ENOVTrace.getInstance("Performance");
    // View
    private Vector ctxListeners = null;
    private SearchResultPanel myResultPanel;
    // ObservedObject
    private String myQueriedObject;
    
    /**
     * Returned by getModelerNameFor whatever name is asked for; nothing in this class changes it.
     */
    private String myQueriedObjectModeler = "?";
    
    protected boolean SortSearchResults = false;
    /**
     * ActionListeners that receive fireAction events; created on the first addActionListener call
     * and kept free of duplicates.
     */
    protected Vector Listeners = null;
    
    private boolean isOkToSelectAllRows = true;
    
    /**
     * Paging state stored here and passed to the panel by display and manageFetchAndPageButtons.
     */
    protected int totalNumberOfPages = 0;
    
    private int currentPage = 0;
    
    /** Creator
     */
    public SearchResultView()
    {


	myResultPanel = new SearchResultPanel();
    // Panel actions come back to actionPerformed and are re-fired to this view's listeners.
    myResultPanel.addActionListener((ActionListener) this);

    }

    /** Method used to display the query results
     * @param queryObject
     * @param resultContent
     * @param vestAtt
     */
    public void display(CompoundQueryObject queryObject,
			Vector resultContent, DescriptionIDL[] vestAtt)
    {
    // Rows are cleared first, so old results disappear even when resultContent is null or empty.
    myResultPanel.ClearRows();
    if (resultContent != null)
	    {
	    // queryObject is read only when resultContent is non-null, so a null queryObject is
	    // accepted for a null result.
	    setCurObject(queryObject.name);
	    
	    int nbElements = resultContent.size();          
		VPMQueryModelVPMQueryTrace.println(" SearchResultView 1 / display, size result = "
				+ nbElements);
        // An empty vector leaves the table cleared but calls neither display variant of the panel.
        if (nbElements != 0)
        {
            myResultPanel.setCurrentPage(currentPage);
            myResultPanel.setTotalPages(totalNumberOfPages);
            // The total is the Rows length of the first element, which must be a QueryResultLT; a
            // first element with 25 rows sets the total to 25.
            int totalNumberOfActualResults = ((QueryResultLT)resultContent.elementAt(0)).Rows.length;
            VPMQueryModelVPMQueryTrace.println(" SearchResultView 1 / display, Total num of result = "
                            + totalNumberOfActualResults);

            myResultPanel.setTotalNumberOfResults(totalNumberOfActualResults);
			myResultPanel.display(queryObject, resultContent, vestAtt);
	    }
	    }
    else
        {
        myResultPanel.display();
        VPMQueryModelVPMQueryTrace.println(" SearchResultView 1 / display() ---> No results");
        }
    }
    
    
    /** Method used to display the query results
     * @param queryType
     * @param resultContent
     * @param vestAtt
     */
    public void display(String queryType,
			Vector resultContent, DescriptionIDL[] vestAtt)
    {
    // Unlike the other display variant, this one passes no page numbers or total to the panel.
    myResultPanel.ClearRows();
    if (resultContent != null)
	    {
	    setCurObject(queryType);
	    
	    int nbElements = resultContent.size();          
		VPMQueryModelVPMQueryTrace.println(" SearchResultView 2 / display, size result = "
				+ nbElements);
	    if (nbElements != 0)	    	
		    myResultPanel.display(queryType,resultContent,vestAtt);
	    }
    else
        {
        myResultPanel.display();
        VPMQueryModelVPMQueryTrace.println(" SearchResultView 2 / display() ---> No results");
        }
    }

    /**
     * Getter
     * @return ResultPanel
     */
    public Component getGUI()
    {
	return (Component) myResultPanel;
    }
    
    public SearchResultPanel getPanel()
    {
	return myResultPanel;
    }

    /**
     * Getter
     * @return ResultTable
     */
    public ResultTable getTable()
    {
	return myResultPanel.getTable();
    }

    /** Method to clean up the view.
     */
    public void cleanup()
    {
	myResultPanel.cleanup();
    }

    /** Method to set the operation commands on the view.
     * @param b boolean
     */
    public void setResultCommandsEnabled(boolean b)
    {
	// The panel is checked for null here, although the constructor always sets it.
	if (myResultPanel != null)
	    {
		myResultPanel.setCommandsEnabled(b);
	    }
    }

    /** Method to register a contextual listener.
     * @param ctx
     */
    synchronized public void addContextMenuListener(ContextualMenuListener ctx)
    {
	// Created on demand so a view with no context listeners holds no list.
	if (ctxListeners == null)
	    {
		ctxListeners = new Vector(0);
	    }
	ctxListeners.addElement(ctx);
    }

    /** Method to remove a contextual listener.
     * @param ctx
     */
    synchronized public void removeContextMenuListener(ContextualMenuListener ctx)
    {
	if (ctxListeners != null)
	    {
		ctxListeners.removeElement(ctx);
	    }
    }

    /** Method to register a selection listener.
     * @param sel
     */
    public void addSelectionListener(ListSelectionListener sel)
    {
       myResultPanel.addSelectionListener(sel);
    }

    /** Method to remove a selection listener.
     * @param sel
     */
    public void removeSelectionListener(ListSelectionListener sel)
    {
       myResultPanel.removeSelectionListener(sel);
    }

    /** Method invoked by a listener to receive the objects property change; ignored.
     * @param prop
     */
    public void propertyChange(PropertyChangeEvent prop)
    {
    }


    /**
     * Setter
     * @param qo
     */
    public void setCurObject(String qo) {
		// Either way, the field afterwards holds the value passed in.
		if  (qo != this.getCurObject()) {
			this.myQueriedObject = qo;
		}
    }
    /**
     * getCurObject
     * @return String
     */
    public String getCurObject() {
      return  this.myQueriedObject;
    }
    
    /**
     * The argument is not used; the same stored modeler name is returned for every object.
     */
    public String getModelerNameFor(String objectName) {
    	return this.myQueriedObjectModeler;
    }
    
    /**
     * ResultsTable update
     * return int[]
     */
    public int[] getSelectedResults (){
	return myResultPanel.getSelectedResultRows();
    }
    
    public void clearSelectedResults () {
        myResultPanel.clearResultSelection ();
    }

    public void setRowSelectionInterval (int from, int to){
        myResultPanel.setRowSelectionInterval(from,to);
    }
    
    // Selects all rows in QueryResultTable
    public void selectAll () {
    	myResultPanel.selectAll();
    }
    
	public boolean isOkToSelectAllRows() {
		return isOkToSelectAllRows;
	}

	public void setOkToSelectAllRows(boolean isOkToSelectAllRows) {
		this.isOkToSelectAllRows = isOkToSelectAllRows;
	}
    
    public void actionPerformed(ActionEvent act){


        VPMQueryModelVPMQueryTrace.println(" SearchResultView.actionPerformed " );

        // Only the command string is kept; listeners receive a new event whose source is this
        // view, not the panel.
        fireAction(act.getActionCommand() );
    }
   
    public void disableAllFetchBtns () {
        VPMQueryModelVPMQueryTrace.println ("VRO: SearchResultView.disableAllFetchBtns()" );
        myResultPanel.disableBtns ();
    }
        
    public void disableAllPageBtns () {
        VPMQueryModelVPMQueryTrace.println ("VRO: SearchResultView.disableAllPageBtns()" );
        myResultPanel.setDefaultBtnState ();
    }

    
    public void manageFetchAndPageButtons (int nbRequestedResults) {
        VPMQueryModelVPMQueryTrace.println ("VRO: SearchResultView.manageFetchAndPageButtons()" );
        // Passes the requested count together with the page total stored by setTotalNumberOfPages.
        myResultPanel.manageFetchAndPageButtons (nbRequestedResults, totalNumberOfPages);
    }
    
     public void setSortSearchResults(boolean  newflag){
            SortSearchResults = newflag;
            // Only the panel update depends on this check; "sortSearchResults" is fired on every
            // call.
            if (myResultPanel != null)
                myResultPanel.setSortSearchResults(newflag);
                fireAction("sortSearchResults");
            }
    public boolean getSortSearchResults(){
        return SortSearchResults;
        }
    /**
     * Updates the flag and notifies listeners without passing the flag to the panel.
     */
    public void setSortSearchResultsDefault(boolean  newflag){
      SortSearchResults = newflag;
      fireAction("sortSearchResults");
      }
        
     synchronized  public void addActionListener(ActionListener l){        
           if (Listeners == null) { 
            Listeners = new Vector(1);
            // initialisation
           }
           // Adding the same listener twice keeps one entry, so it is notified once per event.
           if(!Listeners.contains(l)){
             Listeners.addElement(l);
             }
      }
    // supprimer la listener passé en paramètre
        synchronized  public void removeActionListener(ActionListener l){
           if (Listeners != null) {
               Listeners.removeElement(l);
             }

    }

    public void fireAction(String command) {
                // With no listener ever added, nothing is fired.
                if (Listeners == null)
                    return;
                    Vector l=null;
                    synchronized(this) {
                        // The list is copied under the lock and dispatched outside it, so a
                        // listener that adds or removes listeners during dispatch does not change
                        // this loop.
                        l=(Vector)Listeners.clone();
                        }
                    ActionEvent anEvent = new ActionEvent (this,0,command);
                    for (int i=0;i<l.size();i++) {
                        ActionListener listener=(ActionListener)l.elementAt(i);
                        listener.actionPerformed(anEvent);
                        }
                }
    /**
     * Sets the overall number of results found for the query.
     * @param myTotalNumberOfResults
     */
    public void setTotalNumberOfResults(int myTotalNumberOfResults) {      
        // Passed straight to the panel, while the CompoundQueryObject display computes the total
        // from the first result element itself.
        myResultPanel.setTotalNumberOfResults(myTotalNumberOfResults);
    }

    /**
     * @param totalNumberOfPages The totalNumberOfPages to set.
     */
    public void setTotalNumberOfPages(int totalNumberOfPages) {
        this.totalNumberOfPages = totalNumberOfPages;
    }
    
    /**
     * @return Returns the totalNumberOfPages.
     */
    public int getTotalNumberOfPages() {
        return totalNumberOfPages;
    }
    
    /**
     * @return Returns the currentPage.
     */
    public int getCurrentPage() {
        return currentPage;
    }
    
    /**
     * @param currentPage The currentPage to set.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
    
    /**
     * Sets the page back to 0, the value passed to the panel on the next display.
     */
    public void resetCurrentPage () {
        currentPage = 0;
    }
    
    public void setCurrentPages(int[] pages){
        myResultPanel.setCurrentPages(pages);
    }
 
    public void resetCurrentSet () {
    }
    
    public void setTheResultsPerPage(int number){
        myResultPanel.setTheResultsPerPage(number);
    }
    
    /**
     * Sets range labels with "currentPageNumber", "nextPageNumber" respectively.
     * currentPage tells currently visible page, nextPageNumber tells next page.
     * @param currentPage
     * @param nextPageNumber
     */
    public void setRangeLabels(String currentPage, String nextPageNumber){
    	myResultPanel.setRangeLabels(currentPage, nextPageNumber);
    }
}
