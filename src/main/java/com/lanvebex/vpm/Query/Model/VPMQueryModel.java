/*
 * Runs attribute queries and keeps the paging state for their results. runQueryAvecWorker refuses
 * to start while a worker is still registered in queryWorkers; otherwise it registers a
 * RunQueryWorkerInMainThread and runs it in the calling thread. The worker reads the page size
 * from the query settings, resets paging, and calls VDQ_FetchedQuery.InitFetchedQuery. It then
 * turns the returned range strings, which come as lower/upper pairs, into a page count and
 * per-page bounds. finished() appends the result, unregisters the worker and publishes results
 * once none remain. fetchMoreResults later moves a five-slot page window and fetches the chosen
 * page into res; the static RunQueryWorker follows the same steps on a NewSwingWorker.
 */
package com.lanvebex.vpm.Query.Model;

import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAttributeFilterModel;
import com.lanvebex.vpm.base.util.DefineFilterUtil;
import com.lanvebex.vpm.base.util.DefineFilterUtilBase;
import com.lanvebex.vpm.base.util.NewSwingWorker;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.singleIDL.command.VDO_GetBaseType;
import com.lanvebex.vpm.singleIDL.command.VDQ_FetchedQuery;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Date;
import java.util.Vector;

import org.omg.CORBA.Any;

public class VPMQueryModel extends VPMQueryModelBase
{
	/**
	 * Performance trace; query progress messages and the total/client timings of each run are
	 * written here.
	 */
	private ENOVTrace QueryTrace = ENOVTrace.getInstance("Performance");
	
	/**
	 * Shared across all instances; the paging methods and the range logging write here rather than
	 * to QueryTrace.
	 */
	public static Trace VPMQueryTrace = Trace.getInstance("Query_Trace");
	

    /**
     * Registry of running workers. A non-empty vector means a query is in progress, so
     * runQueryAvecWorker refuses a new one. A worker's finished() removes it, and the removal that
     * empties the vector triggers setDataResults.
     */
    private Vector queryWorkers = new Vector();
    
    /**
     * One-based page being shown; 0 means paging was reset for a new query and no page is chosen
     * yet.
     */
    private int currentPage = 0;
    
    /**
     * Half the length of the range array returned by InitFetchedQuery, because each page
     * contributes a lower and an upper bound.
     */
    private int totalPages = 0;
    
    /**
     * Only written by setTotalResults; nothing in this class computes it.
     */
    private int totalResults = 0;
    
    private int returnedTotalResults = 0;
    /**
     * Used as the page size when the MAX_RESULTS_PER_PAGE setting is below 1, which in effect asks
     * for everything on one page.
     */
    private final int MAX_RESULTS = 1000000;
    
    /**
     * Holds the first page after a query and the fetched page after fetchMoreResults; set to null
     * when a query fails.
     */
    private QueryResultLT res;
    private QueryResultLT cumulativeRes;
    
    private final int MAX_PAGE_SLOTS = 5;
    /**
     * Window of five page numbers: index 2 is the current page, indexes 0 and 1 the two before it,
     * 3 and 4 the two after it; 0 in a slot means no page there.
     */
    private int [] currentPages = new int[MAX_PAGE_SLOTS];
    
    /**
     * Element i holds the upper bound string of page i+1, taken from listOfRanges[2i+1]; the lower
     * list below takes listOfRanges[2i].
     */
    private Vector listOfUpperLimitRange = new Vector(); 
    private Vector listOfLowerLimitRange = new Vector(); 
    
    /**
     * Static, so every model shares this one instance through getFilterUtil.
     */
    protected static DefineFilterUtilBase _filterUtil = new DefineFilterUtil();

	public VPMQueryModel(String aQueryName, String aQueryType)
	{
		super(aQueryName, aQueryType);
	}
	
	protected void connectToServer(String pk_class_anyRef_anyComp)
	{
	}
    
	/**
	 * Base type lookup is delegated to the VDO_GetBaseType command, so callers need no model
	 * instance.
	 */
	public static String getBaseType(String anObjectType)
	{
		return VDO_GetBaseType.getBaseType(anObjectType);
	}
	
	/**
	 * These hooks supply the base class with commands, the attribute filter model and the filter
	 * helper from their factories.
	 */
	protected ENOVIAppCommand createCommand(String aCommandName)
	{
		return ENOVAppCommandFactory.createCommand(aCommandName);
	}
	
	protected VPMNLSAttributeFilterModel getAttributeFilterModel()
	{
		return VPMNLSAFMFactory.getAttributeFilterModel();
	}
	
	protected DefineFilterUtilBase getFilterUtil()
	{
		return _filterUtil;
	}

    /**
     * Returns the result shown at the given row of the result list, or null when there is none.
     * The results are held either as QueryResultLT blocks, whose rows follow each other in the
     * list, or as single XNodes.
     * @param row the row index in the result list
     */
    public XNode getXNodeAt(int row)
    {
        if (dataVector == null || row < 0)
            return null;
        // first is the list row of the current entry's first result; a block moves it by its row
        // count, a single XNode by one.
        int first = 0;
        for (int i = 0; i < dataVector.size(); i++)
        {
            Object entry = dataVector.elementAt(i);
            if (entry instanceof QueryResultLT)
            {
                QueryResultLT block = (QueryResultLT) entry;
                // A block with null Rows counts as zero rows, so it is skipped rather than
                // failing.
                int count = (block.Rows == null) ? 0 : block.Rows.length;
                // Example: a block of 3 rows then an XNode. Row 2 gives block.getXNode(2); row 3
                // skips the block (first becomes 3) and returns the XNode; row 4 runs past the end
                // and yields null.
                if (row < first + count)
                    return block.getXNode(row - first);
                first += count;
            }
            else
            {
                if (row == first)
                    return (XNode) entry;
                first++;
            }
        }
        return null;
    }

    public void cleanup()
    {
        // The registry is cleared after the base cleanup, so a later runQueryAvecWorker is not
        // refused because of a leftover worker.
        super.cleanup();
        queryWorkers.removeAllElements();
    }


    /**
     * Only the messages carried by the exception reach the dialog, not its stack trace.
     */
    protected void displayVPMErrorDialog(ENOVGeneralException e)
    {
        VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }

    protected void displayErrorMessages(ENOVIMessage[] messages)
    {
		VpmUtilities.displayVPMErrorDialog(messages); 
    }

    /**
     * CORBA Any conversions are delegated to VpmUtilities; the base class reaches them through
     * these hooks.
     */
    protected String convertAnyToString(Any aString) 
    {
        return VpmUtilities.convertAnyToString(aString);
    }

    protected String [] convertSequenceToStringArray(Any theStrings) 
    {
        return VpmUtilities.convertSequenceToStringArray(theStrings);
    }
    
    protected Any convertStringSeqToAny(String [] aStringSeq)
    {
        return VpmUtilities.convertStringSeqToAny(aStringSeq);
    }
    
    protected Any convertStringToAny(String string)
    {
        return VpmUtilities.convertStringToAny(string);
    }

    /*
    Execute the Query service in the calling thread
    */
    
    protected void runQueryAvecWorker(DescriptionFilterIDL[] theNewListOfFilters)
    {
        // Tracing only; it reads every description and operand of each filter, so with the trace
        // active the filter array and its nested arrays must be non-null.
        if(VPMAttribTrace.getActive())
        {
            for(int i=0; i < theNewListOfFilters.length; i++)
            {
                for (int j=0; j < theNewListOfFilters[i].description.length; j++)
                {
			        VPMAttribTrace.println("VPM : runQuery -> filter for "
			                                + theNewListOfFilters[i].name + ", attributename = "
                                            + theNewListOfFilters[i].description[j].filterAttribute.attributename
                                            + ", vpmtype = "
                                            + theNewListOfFilters[i].description[j].filterAttribute.vpmtype
			                                + " operands length = "
                                            + theNewListOfFilters[i].description[j].listOfOperand.length
                                            + ", JDV->line = "
                                            + theNewListOfFilters[i].description[j].line
                                            + ", UUID len = "
                                            + theNewListOfFilters[i].description[j].UUID.length);			    
                    for(int ij=0; ij < theNewListOfFilters[i].description[j].listOfOperand.length; ij++)
                    {
			            VPMAttribTrace.println("VPM : runQuery -> operator = "
			                                    + theNewListOfFilters[i].description[j].filterOperator
			                                    + ", operand[" + ij + "] = "
			                                    + theNewListOfFilters[i].description[j].listOfOperand[ij]);
                    }
                }
            }
        }

        if(queryWorkers.size() > 0)
        {
            // it is possible to reach here when a query is still executing
            // and the user tries to execute the Query service again
            QueryTrace.println("VPM : runQuery -> trying to start new query before previous query is finished !");
            
            // The user is only warned; no worker is created and the running query is left as it
            // is.
            CommonSupport.sendNonAckMessage(0, strPrevQMess);
        }
        else
        {
            // try to start a query
            QueryTrace.println("VPM : runQuery -> trying to Query on, " + curObj.name);
            // The worker is registered before runQuery so that its own finished() removes it and
            // sees an empty registry. Because the run is synchronous, the registry is empty again
            // when this returns.
            VPMQueryModel.RunQueryWorkerInMainThread aWorker = this.new RunQueryWorkerInMainThread(theNewListOfFilters);
            queryWorkers.addElement(aWorker);
            aWorker.runQuery();
            QueryTrace.println("VPM : runQuery -> started Query");
        }
    }
    
    /**
     * Appends the worker's get() result as a QueryResultLT, unregisters it, and publishes the
     * results and finish time only when it was the last registered worker.
     */
    private void waitForWorker(RunQueryWorker w, int workerNumber)
    {
        QueryTrace.println("VPM : waitForQuery -> waiting for server to finish query # " + workerNumber);

        addToDataVector((QueryResultLT) w.get());        

        queryWorkers.removeElement(w);
        
        if(queryWorkers.size() == 0)
        {
            QueryTrace.println("VPM : waitForWorker -> Query Completed, displaying results");
            queryFinishTime = System.currentTimeMillis();
            setDataResults();
            
        }        
    }
    
    
    // Allows early interruption of an executing query
    public void stopQuery()
    {
        RunQueryWorker tmpQueryWorker;
        
        try
        {
            QueryTrace.println("VPM : stopQuery -> trying to stop the query");
        
            // Each pass interrupts and unregisters the worker currently at the head of the vector.
            for(int i=0; i < queryWorkers.size(); i++)
            {
                tmpQueryWorker = (RunQueryWorker) queryWorkers.elementAt(0);
                tmpQueryWorker.interrupt();
                queryWorkers.removeElement(tmpQueryWorker);
            }
            
        }
        catch(Exception aStopQueryEx)
        {
            // Failures are only traced and printed; they are not passed to the caller.
            QueryTrace.println("Exception occured during stopQuery() in VPMQueryModel!");
            aStopQueryEx.printStackTrace();
        }
        finally
        {
            // Listeners get "Query Over" whether stopping succeeded or threw, so a waiting UI is
            // always released.
            support.firePropertyChange("Query Over", null, null);
        }
        
    }
    
    /**
     * Static, so it reaches its model only through the queryModel reference passed in; it
     * otherwise performs the same steps as RunQueryWorkerInMainThread, but on a NewSwingWorker
     * thread.
     */
    protected static class RunQueryWorker extends NewSwingWorker 
    {
        private DescriptionFilterIDL [] listOfFilters = null;
        private long depart, arrivee;
        private final VPMQueryModel queryModel;
        
        protected RunQueryWorker(VPMQueryModel theParent, DescriptionFilterIDL [] theListOfFilters)
        {
            // gives the worker thread a meaningful name
            super("VPMQueryModel : RunQueryWorker");
            
            queryModel = theParent;
            listOfFilters = theListOfFilters;
            // Started last, after both fields are assigned, so construct() never sees them unset.
            super.startWorker();
        }        
        
        protected void finalize()
        {
        }

        public Object construct() 
        {
                        
            // Start time of the whole run; finished() subtracts it to report the total time
            // including the server call.
            depart = (new Date()).getTime();
		    // Without a model there is nothing to update, so the run ends with a null result
		    // before touching any state.
		    if(queryModel == null)
		    {
		        System.out.println("VPM : Query can not execute, reason being : ");
		        System.out.println("VPM : Internal JDK problem with thread!");
		        System.out.println("VPM : Please run again");
		        return null;
		    }
		    if(this == null)
		    {
		        System.out.println("VPM : Query can not execute, reason being : ");
		        System.out.println("VPM : Internal JDK problem with thread!");
		        System.out.println("VPM : Please run again");
		        return null;
		    }
				
            queryModel.QueryTrace.println("VPM : RunQueryWorker -> Query is in progress on, " + queryModel.curObj.name);
            
            // read MAX_RESULTS_PER_PAGE from the query settings
            SettingRepository repository = SettingRepository.getRepository("QuerySettings");
            try
            {
                // A value below 1, such as 0 or -1, becomes MAX_RESULTS; 50 stays 50. If reading
                // throws SettingException, resultsPerPage keeps its previous value.
                int tmpResultsPerPage = repository.readIntSetting("MAX_RESULTS_PER_PAGE");
                if (tmpResultsPerPage < 1)
                    queryModel.resultsPerPage = queryModel.MAX_RESULTS;
                else
                    queryModel.resultsPerPage = tmpResultsPerPage;
            }
            catch (SettingException se)
            {
                VPMQueryTrace.println("VRO: VPMQueryModel / RunQueryWorker / construct - ERROR: SettingsException - will default the results per page to -1 ...");
            }
            
            // Released after the read whether it succeeded or raised SettingException.
            repository.release();

			try
            {
                if(queryModel.QueryTrace.getActive())
                {
	                for (int i=0; i < queryModel.curObj.simpleObjects.length; i++)
	                	queryModel.QueryTrace.println("VPM : RunQueryWorker -> Query curObj.simpleObjects " + queryModel.curObj.simpleObjects[i]);
                }
		                
                // Paging is reset before the query so no page window from an earlier query
                // survives if this one returns no ranges.
                queryModel.currentPage = 0;
                queryModel.initCurrentPages();
                queryModel.setCurrentFilters(listOfFilters);
                Vector aListOfRanges = new Vector();                
                Vector aListOfRangePositions = new Vector();

                // The simple-search request is handed to VDQ_FetchedQuery and the model flag is
                // cleared, so it is consumed by this run only.
                if (queryModel.isSimpleQuery())
                {
                    VDQ_FetchedQuery.setSimpleSearch(true);
                    queryModel.setSimpleQuery(false);
                }

				// aListOfRanges and aListOfRangePositions are out-parameters: InitFetchedQuery
				// puts the range string array and the position array at element 0.
				queryModel.res = VDQ_FetchedQuery.InitFetchedQuery(queryModel.curObj, listOfFilters, queryModel.isCaseSensitive, queryModel.resultsPerPage,  aListOfRanges, aListOfRangePositions);

				if (!aListOfRanges.isEmpty())
				{
				    queryModel.listOfRanges = (String[]) aListOfRanges.elementAt(0);
				    
				    if (queryModel.listOfRanges == null)
				        queryModel.QueryTrace.println("VRO:  VPMQueryModel::RunQueryWorker.construct - list of Ranges is NULL!");
				    else
				    {
					    for (int p=0; p < queryModel.listOfRanges.length; p++)
					    	queryModel.QueryTrace.println("VRO: VPMQueryModel::RunQueryWorker.construct - listofRanges = " + queryModel.listOfRanges[p]);
				    }

					// Paging is set up only when there are ranges and the first pair is not two
					// empty strings.
					if ((queryModel.listOfRanges.length > 0) && ((!queryModel.listOfRanges[0].equals("")) || (!queryModel.listOfRanges[1].equals("")))) 
					{
					    // set the current page to the 1st/lowest page
						queryModel.totalPages = queryModel.listOfRanges.length/2;

						// Called once totalPages is known, because setPageParams fills the
						// right-hand slots only up to totalPages.
						queryModel.setPageParams(1);

					    queryModel.listOfUpperLimitRange.removeAllElements();
					    queryModel.listOfLowerLimitRange.removeAllElements();

						// Page i takes its lower bound from index 2i and its upper bound from
						// 2i+1; page 2 (i=1) uses indexes 2 and 3.
						for (int i=0; i < queryModel.totalPages; i++) 
						{
						    queryModel.listOfLowerLimitRange.addElement(queryModel.listOfRanges[i*2]);
						    queryModel.listOfUpperLimitRange.addElement(queryModel.listOfRanges[i*2 + 1]);
						    VPMQueryTrace.println("VRO: VPMQueryModel::RunQueryWorker.construct - [lower]/[upper] = [" 
						    						+ queryModel.listOfLowerLimitRange.elementAt(i)
						    						+ "]/["
						    						+ queryModel.listOfUpperLimitRange.elementAt(i)
						    						+ "]");
						}

					    // The labels show the bounds of the first page, matching setPageParams(1).
					    queryModel.setRangeLabels(queryModel.listOfRanges[0], queryModel.listOfRanges[1]);					    

						// Positions are replaced only if InitFetchedQuery supplied them; otherwise
						// the previous listOfRangePositions stays.
						if (!aListOfRangePositions.isEmpty()) 
							queryModel.listOfRangePositions = (int[]) aListOfRangePositions.elementAt(0);
					}
				}
            } 
            catch(Exception e) 
            {
                queryModel.QueryTrace.println("VPM : RunQueryWorker -> execution, System Exception : " + e);                
                queryModel.queryFinishTime = System.currentTimeMillis();
                // The user sees the crash message followed by the exception text.
                CommonSupport.sendNonAckMessage(1, queryModel.strCrashMess + e);
                e.printStackTrace();
                   
                // A null return means failure; res is cleared, so finished() does not add the
                // previous query's result.
                queryModel.res = null;
                return null;
            }

            return queryModel.res;
        }

        /**
         * Appends res to the data (null after a failure), unregisters this worker and, if no
         * worker is left, publishes the results and traces the timings.
         */
        public void finished()
        {
            queryModel.addToDataVector(queryModel.res);
            // The lock is this worker object, so it only excludes other code that synchronises on
            // the same worker.
            synchronized(this)
            {
                queryModel.queryWorkers.removeElement(this);
            }
            if(queryModel.queryWorkers.size() == 0)
            {
                queryModel.QueryTrace.println("VPM : RunQueryWorker -> Query Completed, displaying results");
                queryModel.queryFinishTime = System.currentTimeMillis();

				long startTime = (new Date()).getTime();
                
                queryModel.setDataResults();
                
                arrivee = (new Date()).getTime();
		        
		        // Total covers construct start to the end of setDataResults; client covers
		        // setDataResults alone. Example: depart 1000, startTime 1800, arrivee 2000 give
		        // 1000 and 200.
		        long calculTotal = arrivee - depart;
		        long calculClient = arrivee - startTime;
		        
		        queryModel.QueryTrace.println("VPMQueryModel total (C++ and Java) : "+calculTotal);
		        queryModel.QueryTrace.println("VPMQueryModel client        (Java) : "+calculClient);
            }
        }
        
    }

	/**
	 * Sets the current page and, when pages exist, fills slots 2 to 4 only. Example: page 1 of 3
	 * gives slots 2, 3, 4 = 1, 2, 3; with one page, slots 3 and 4 keep their earlier values. Slots
	 * 0 and 1 are not touched.
	 */
	private void setPageParams(int aCurrentPage) 
	{
	    VPMQueryTrace.println("VRO: VPMQueryModel / setPageParams");
	    
	    currentPage = aCurrentPage; // the page we're on
		if (totalPages > 0)
		{
		    VPMQueryTrace.println("VRO: VPMQueryModel.setPageParams: totalPages > 0");
			currentPages[2] = aCurrentPage; // the current page we're on
			if (aCurrentPage + 1 < totalPages + 1) 
				currentPages[3] = aCurrentPage + 1; // the one to the right
			if (aCurrentPage + 2 < totalPages + 1) 
				currentPages[4] = aCurrentPage + 2; // the one to the further right
				
			printCurrentPages();
		}
	}
	
	public int getTotalResults()
	{
	    VPMQueryTrace.println("VRO: VPMQueryModel / getTotalResults: totalResults =" + totalResults);
		return totalResults;
	}

    public void setTotalResults(int aTotalResults)
    {
        VPMQueryTrace.println("VRO: VPMQueryModel / setTotalResults - setting totalResults to " + aTotalResults);
        totalResults = aTotalResults;
    }

	public int getTotalPages() 
	{
	    VPMQueryTrace.println("VRO: VPMQueryModel / getTotalPages");
		return totalPages;
	}

	public int getCurrentPage()
	{
	    VPMQueryTrace.println("VRO: VPMQueryModel / getCurrentPage");
		return currentPage;
	}
	
	private void initCurrentPages() 
	{
	    VPMQueryTrace.println("VRO: VPMQueryModel.initCurrentpages");
		for (int i = 0; i < MAX_PAGE_SLOTS; i++)
			currentPages[i] = 0;
	}

	private void printCurrentPages()
	{
	    VPMQueryTrace.println("VRO: VPMQueryModel.printCurrentPages");
		for (int i = 0; i < MAX_PAGE_SLOTS; i++)
			VPMQueryTrace.println("VRO: VPMQueryModel.printCurrentPages page ["+(i +1) + "] = "+currentPages[i]);
	}

	/**
	 * Returns the array itself, not a copy, so changes made by a caller alter the model's window.
	 */
	public int [] getCurrentPages() 
	{
	    VPMQueryTrace.println("VRO: VPMQueryModel / getCurrentPages");
		return currentPages;
	}

	/**
	 * aPageSlot 1 to 5 picks the page stored in that window slot; a slot holding 0 makes
	 * currentPage 0. With aPageSlot 0 or less, iPageType must be non-null, and a string that does
	 * not start with "fetch" or does not end in a known word leaves the page unchanged.
	 */
	public void fetchMoreResults(int aPageSlot, String iPageType) 
	{
	    VPMQueryTrace.println("VRO: VPMQueryModel / fetchMoreResults(int)");
	    VPMQueryTrace.println("VPMQueryModel.fetchMoreResults: iPageType "+iPageType);

		VPMQueryTrace.println("VRO: VPMQueryModel.fetchMoreResults - contents of curentPages before adjustments");
		printCurrentPages();

	    if (aPageSlot > 0) // a page slot was selected
	    		currentPage = currentPages[aPageSlot - 1];
	    else if (iPageType.startsWith("fetch")) 
	    {
		    if (iPageType.endsWith("First")) 
			    currentPage = 1;
		    else if (iPageType.endsWith("Previous")) 
		    {
		        // Previous and Next jump a whole window of five pages and then read back the
		        // centre slot, so page 8 goes to 3 or 13. The target is kept between 1 and
		        // totalPages.
		        setCurrentPages(Math.max(1, currentPage - MAX_PAGE_SLOTS));
			    currentPage = currentPages[2];
		    }
		    else if (iPageType.endsWith("Next")) 
		    {
		        setCurrentPages(Math.min(totalPages, currentPage + MAX_PAGE_SLOTS));
			    currentPage = currentPages[2];
		    }
		    else if (iPageType.endsWith("Last")) 
		    {
			    // Last jumps straight to the final page; the window is rebuilt around it below.
			    currentPage = totalPages;
		    }
		}

		// The window is always rebuilt around the page finally chosen, so slot 2 always equals
		// currentPage before the fetch.
		setCurrentPages(currentPage);
		
		VPMQueryTrace.println("VRO: VPMQueryModel.fetchMoreResults - contents of curentPages AFTER adjustments");
		printCurrentPages();
	
		// fetchPage replaces the previous page in res with the chosen page.
		res = fetchPage(currentPage);	    
	}

	/**
	 * Example: page 2 of 3 gives [0, 1, 2, 3, 0]: 2-2 is not above 0, 2+2 is not below 4. Slots
	 * that would fall before page 1 or after totalPages hold 0.
	 */
	private void setCurrentPages(int aCurrentPage)
	{
	    VPMQueryTrace.println("VRO: VPMQueryModel / setCurrentPages");
		if ((aCurrentPage - 2) > 0)
			currentPages[0] = aCurrentPage - 2;
		else
			currentPages[0] = 0;

		if ((aCurrentPage - 1) > 0)
			currentPages[1] = aCurrentPage - 1;
		else
			currentPages[1] = 0;

		currentPages[2] = aCurrentPage;

		if ((aCurrentPage + 1) < (totalPages + 1))
			currentPages[3] = aCurrentPage + 1;
		else
			currentPages[3] = 0;

		if ((aCurrentPage + 2) < (totalPages+ 1))	
			currentPages[4] = aCurrentPage + 2;
		else
			currentPages[4] = 0;
		
	}
	
    /**
     * Resets paging and stores the filters like a query run, then asks VDQ_FetchedQuery to save
     * the attribute filter under the given node. Its boolean is returned; any exception is
     * reported to the user and gives false.
     */
    protected boolean runCreateAttributeFilter(DescriptionFilterIDL [] theNewListOfFilters, XNode vdlResourceNode)
    {
        try
        {
            if(QueryTrace.getActive())
            {
                for (int i=0; i < curObj.simpleObjects.length; i++)
                	QueryTrace.println("VPM : RunQueryWorker -> Query curObj.simpleObjects " + curObj.simpleObjects[i]);
            }
                
            currentPage = 0;
            initCurrentPages();
            setCurrentFilters(theNewListOfFilters);

            return VDQ_FetchedQuery.SaveAttributeFilter(vdlResourceNode, 1, curObj, theNewListOfFilters, isCaseSensitive);

        } 
        catch(Exception e) 
        {
            QueryTrace.println("VPM : RunQueryWorker -> execution, System Exception : " + e);                
            queryFinishTime = System.currentTimeMillis();
            CommonSupport.sendNonAckMessage(1, strCrashMess + e);
            e.printStackTrace();
           
            return false;
        }
    }
    
    /**
     * Inner class, so it works on the enclosing model through VPMQueryModel.this and runs no
     * thread of its own.
     */
    protected class RunQueryWorkerInMainThread
    {
        private DescriptionFilterIDL [] listOfFilters = null;
        private long depart, arrivee;
        
        protected RunQueryWorkerInMainThread(DescriptionFilterIDL [] theListOfFilters)
        {
            listOfFilters = theListOfFilters;
        }        
        
        public void runQuery() 
        {
        	// finished() reads the model's res, which construct() has just set or cleared, so the
        	// order must stay construct first; the value construct() returns is not used.
        	construct();
        	finished();
        }

        public Object construct() 
        {
                        
            // Taken here so finished() can report the full run time.
            depart = (new Date()).getTime();
		    if(VPMQueryModel.this == null)
		    {
		        System.out.println("VPM : Query can not execute, reason being : ");
		        System.out.println("VPM : Internal JDK problem with thread!");
		        System.out.println("VPM : Please run again");
		        return null;
		    }
		    if(this == null)
		    {
		        System.out.println("VPM : Query can not execute, reason being : ");
		        System.out.println("VPM : Internal JDK problem with thread!");
		        System.out.println("VPM : Please run again");
		        return null;
		    }
				
            QueryTrace.println("VPM : RunQueryWorker -> Query is in progress on, " + curObj.name);
            
            // read MAX_RESULTS_PER_PAGE from the query settings
            SettingRepository repository = SettingRepository.getRepository("QuerySettings");
            try
            {
                int tmpResultsPerPage = repository.readIntSetting("MAX_RESULTS_PER_PAGE");
                // Page size rule: below 1 becomes MAX_RESULTS, any other value is used as read; on
                // SettingException the previous resultsPerPage stays.
                if (tmpResultsPerPage < 1)
                    VPMQueryModel.this.resultsPerPage = MAX_RESULTS;
                else
                    VPMQueryModel.this.resultsPerPage = tmpResultsPerPage;
            }
            catch (SettingException se)
            {
                VPMQueryTrace.println("VRO: VPMQueryModel / RunQueryWorker / construct - ERROR: SettingsException - will default the results per page to -1 ...");
            }
            
            repository.release();

			try
            {
                if(VPMQueryModel.this.QueryTrace.getActive())
                {
	                for (int i=0; i < VPMQueryModel.this.curObj.simpleObjects.length; i++)
	                	VPMQueryModel.this.QueryTrace.println("VPM : RunQueryWorker -> Query curObj.simpleObjects " + VPMQueryModel.this.curObj.simpleObjects[i]);
                }
		                
                // Paging is reset and the filters stored before the server call, so a query
                // without ranges leaves currentPage 0 and an empty window.
                VPMQueryModel.this.currentPage = 0;
                VPMQueryModel.this.initCurrentPages();
                VPMQueryModel.this.setCurrentFilters(listOfFilters);
                Vector aListOfRanges = new Vector();                
                Vector aListOfRangePositions = new Vector();

                if (VPMQueryModel.this.isSimpleQuery())
                {
                    VDQ_FetchedQuery.setSimpleSearch(true);
                    VPMQueryModel.this.setSimpleQuery(false);
                }

				// The first page lands in the model's res; ranges and positions come back as
				// element 0 of the two vectors.
				VPMQueryModel.this.res = VDQ_FetchedQuery.InitFetchedQuery(VPMQueryModel.this.curObj, listOfFilters, VPMQueryModel.this.isCaseSensitive, VPMQueryModel.this.resultsPerPage,  aListOfRanges, aListOfRangePositions);

				if (!aListOfRanges.isEmpty())
				{
				    VPMQueryModel.this.listOfRanges = (String[]) aListOfRanges.elementAt(0);
				    
				    if (VPMQueryModel.this.listOfRanges == null)
				        VPMQueryModel.this.QueryTrace.println("VRO:  VPMQueryModel::RunQueryWorker.construct - list of Ranges is NULL!");
				    else
				    {
					    for (int p=0; p < VPMQueryModel.this.listOfRanges.length; p++)
					    	VPMQueryModel.this.QueryTrace.println("VRO: VPMQueryModel::RunQueryWorker.construct - listofRanges = " + VPMQueryModel.this.listOfRanges[p]);
				    }

					// Paging is built only when the first range pair is not entirely empty;
					// totalPages is then half the array length.
					if ((VPMQueryModel.this.listOfRanges.length > 0) && ((!VPMQueryModel.this.listOfRanges[0].equals("")) || (!VPMQueryModel.this.listOfRanges[1].equals(""))))
					{
					    // set the current page to the 1st/lowest page
						VPMQueryModel.this.totalPages = VPMQueryModel.this.listOfRanges.length/2;

						VPMQueryModel.this.setPageParams(1);

					    VPMQueryModel.this.listOfUpperLimitRange.removeAllElements();
					    VPMQueryModel.this.listOfLowerLimitRange.removeAllElements();

						for (int i=0; i < VPMQueryModel.this.totalPages; i++)
						{
						    // Lower bound of page i+1 is listOfRanges[2i], upper bound
						    // listOfRanges[2i+1].
						    VPMQueryModel.this.listOfLowerLimitRange.addElement(VPMQueryModel.this.listOfRanges[i*2]);
						    VPMQueryModel.this.listOfUpperLimitRange.addElement(VPMQueryModel.this.listOfRanges[i*2 + 1]);
						    VPMQueryTrace.println("VRO: VPMQueryModel::RunQueryWorker.construct - [lower]/[upper] = ["
						    						+ VPMQueryModel.this.listOfLowerLimitRange.elementAt(i)
						    						+ "]/["
						    						+ VPMQueryModel.this.listOfUpperLimitRange.elementAt(i)
						    						+ "]");
						}

					    VPMQueryModel.this.setRangeLabels(VPMQueryModel.this.listOfRanges[0], VPMQueryModel.this.listOfRanges[1]);

						// Positions are kept from the previous query when none are returned.
						if (!aListOfRangePositions.isEmpty())
							VPMQueryModel.this.listOfRangePositions = (int[]) aListOfRangePositions.elementAt(0);
					}
				}
            }
            catch(Exception e)
            {
                VPMQueryModel.this.QueryTrace.println("VPM : RunQueryWorker -> execution, System Exception : " + e);
                VPMQueryModel.this.queryFinishTime = System.currentTimeMillis();
                CommonSupport.sendNonAckMessage(1, VPMQueryModel.this.strCrashMess + e);
                e.printStackTrace();

                // On failure res is cleared, so finished() does not add an earlier result to the
                // data.
                VPMQueryModel.this.res = null;
                return null;
            }

            return VPMQueryModel.this.res;
        }

        public void finished()
        {
            // After a failed construct() this appends null, because res was cleared.
            VPMQueryModel.this.addToDataVector(VPMQueryModel.this.res);
	        // With the single worker that runQueryAvecWorker registers, this removal empties the
	        // registry, so results are published after every run, successful or not.
	        VPMQueryModel.this.queryWorkers.removeElement(this);
	        if(VPMQueryModel.this.queryWorkers.size() == 0)
	        {
	            VPMQueryModel.this.QueryTrace.println("VPM : RunQueryWorker -> Query Completed, displaying results");
	            VPMQueryModel.this.queryFinishTime = System.currentTimeMillis();

				long startTime = (new Date()).getTime();

	            VPMQueryModel.this.setDataResults();

	            arrivee = (new Date()).getTime();

		        // Total spans the whole run from construct(); client spans only setDataResults.
		        long calculTotal = arrivee - depart;
		        long calculClient = arrivee - startTime;

		        VPMQueryModel.this.QueryTrace.println("VPMQueryModel total (C++ and Java) : "+calculTotal);
		        VPMQueryModel.this.QueryTrace.println("VPMQueryModel client        (Java) : "+calculClient);
	        }
        }
    }
    
	/**
	 * Returns the attribute filter read by VDQ_FetchedQuery for the node and class, or null after
	 * reporting the exception to the user.
	 */
	public Object GetAttributeFilterCriteria(XNode aNodeSelect, CompoundQueryObject aClassName)
	{
        try
        {
            return VDQ_FetchedQuery.GetAttributeFilter(aNodeSelect, aClassName);
        }
        catch(Exception e)
        {
            QueryTrace.println("VPM : RunQueryWorker -> execution, System Exception : " + e);                
            queryFinishTime = System.currentTimeMillis();

            CommonSupport.sendNonAckMessage(1, strCrashMess + e);
            e.printStackTrace();
           
            return null;
        }		
	}
}
