package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.SwingWorker;
import com.lanvebex.vpm.clashappli.model.JobManagerModel;
import com.lanvebex.vpm.clashappli.view.ClashAnalysisStatusPanel;

/**
 * Background worker that polls the job list on the job's clash server until the watched analysis
 * completes or MAXTRIES is reached, then shows a status panel.
 */
public class AnalysisFeedBack extends SwingWorker {
	private static Trace TRACE = Trace.getInstance( "ClashThread" );
	/**
	 * With a 20 s check delay, 100 tries gives roughly 99 × 20 s ≈ 33 minutes of polling after the
	 * start delay.
	 */
	private static long MAXTRIES = 100;
	private long _startDelay = 0;
	private long _checkDelay = 0;
	private AnalysisObject _theAnalysisToWatch = null;

	// Constructeur of the feed back class
	public AnalysisFeedBack(AnalysisObject theAnalysisToWatch,
		long timeForTheCheck,
		long timeBetweenChecks) {
		super("AnalysisFeedBack");
		// Get the time of the id check and the duration between until next check
		_startDelay = timeForTheCheck;
		_checkDelay = timeBetweenChecks;

		// Get the analysis to watch
		_theAnalysisToWatch = theAnalysisToWatch;
	}

	// Debug : traces when the object is finalized
	protected void finalize() {
		TRACE.println(" AnalysisFeedBack.finalize");
	}

	/**
	 * This method is called in order to begin the swing work
	 */
	public Object construct() {
		// Start the swing buffer
		TRACE.println(" AnalysisFeedBack.construct");
		try {
			/* Wait for the time of the id check or the states to be OK */
			TRACE.println(" Wait for " + _startDelay/1000 + " (s) ...");
			Thread.sleep(_startDelay);
			TRACE.println("");

			/* Start the Job manager model */
			JobManagerModel jobManagerModel = JobManagerModel.CreateJobManagerModel(_theAnalysisToWatch.GetClashServerInfos());
			// Loop until it completed
			boolean completed = false;
			long nbCheck = 1;
			while( !completed )
			{
				// Reset on every pass, so the timeout panel shows the analysis only if it was
				// found in the final poll.
				int indexAlreadyProcess = -1;
				/* Get the list of the Analysis */
				AnalysisObject[] analysisList = jobManagerModel.GetJobsList();
				if ( ( null != analysisList ) )
				{
					int listSize = analysisList.length;
					TRACE.println("Number of analysis on the server: "+listSize);
					int indexCompletedAnalysis = -1;
					for ( int i = 0; i < listSize; i++ )
					{
						/* Check if the analysis is completed... */
						if (_theAnalysisToWatch.equals(analysisList[i]))
						{
							TRACE.println("We retrieved the analysis...");
							indexAlreadyProcess = i;
							if (analysisList[i].IsItCompleted())
							{
								/* Remember it to print the status */
								completed = true;
								indexCompletedAnalysis = i;
								break;
							}
						} // equals
					} // End for loop
					if ( -1 != indexCompletedAnalysis )
					{
						ClashAnalysisStatusPanel clashAnalysisStatusPanel = new ClashAnalysisStatusPanel(CommonSupport.getMainFrame(),analysisList[indexCompletedAnalysis]);
						clashAnalysisStatusPanel.setBounds(430, 300, 500, 250);
						clashAnalysisStatusPanel.setVisible( true );
					}
				}
				/* Wait for the time between check */
				TRACE.println(" Wait for " + _checkDelay/1000 + " (s) ...");
				// Also runs after a completed analysis is found, so the worker sleeps once more
				// before it stops.
				Thread.sleep(_checkDelay);
				/* Try to search again */
				nbCheck+= 1;
				// nbCheck starts at 1, so the loop gives up after 99 polls.
				if (nbCheck >= MAXTRIES)
				{
					TRACE.println("Max tries reached... stop the analysis...");
					completed = true;
					if (indexAlreadyProcess != -1)
					{
						ClashAnalysisStatusPanel clashAnalysisStatusPanel = new ClashAnalysisStatusPanel(CommonSupport.getMainFrame(),analysisList[indexAlreadyProcess]);
						clashAnalysisStatusPanel.setBounds(430, 300, 500, 200);
						clashAnalysisStatusPanel.setVisible( true );
					}
				}
			}
			// End the While
		}
		catch (InterruptedException ex)
		{
			// An interrupt ends polling and no status panel is shown.
			CommonSupport.sendNonAckMessage(1, "Error in the sleep");
		}
		return null;
	}
}
