package com.lanvebex.vpm.xmlplayer.exec;

import com.lanvebex.vpm.portalbatch.PortalBatchServices;
import com.lanvebex.vpm.utils.MessageLogger;
import com.lanvebex.vpm.xmlplayer.file.AbstractStep;
import com.lanvebex.vpm.xmlplayer.file.ExecUnit;
import com.lanvebex.vpm.xmlplayer.file.ResultFile;
import com.lanvebex.vpm.xmlplayer.file.ScenarioException;
import com.lanvebex.vpm.xmlplayer.file.ScenarioFile;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * The <code>Executor</code> class just reads XML files from a scenario and replays each XML
 * input file as a valid request to the VPM server. As an XML stream is saved in a file, each
 * XML file represents a request and its related response. <code>Executor</code> writes everything
 * in the <code>ResultFile</code> file, i.e. input scenario steps, date of execution, elapsed time
 * and optionally XML responses from VPM server in CDATA sections of the results file.
 */
public class Executor
{
	PortalBatchServices _services;
	MessageLogger _logger;

	/**
     * Constructs the execute object.
     * @param services		PortalBatchServices
     * @param logger		MessageLogger log for step, times, results...
     */
	public Executor(PortalBatchServices services, MessageLogger logger)
	{
		_services= services;
		_logger= logger;
	}

	/**
     * Executes a zipped scenario. The latter is read before being played step by step
     * and execution unit per unit.
     * @param	inputfile	ScenarioFile
     * @param	resultFile	ResultFile
     * @param	saveresponse	boolean
     * @exception	ScenarioException if the scenario can't be read
     */
	public void executeFile(ScenarioFile inputfile, ResultFile resultFile, boolean saveresponse) throws ScenarioException
	{
		AbstractStep step;
		ExecUnit unit;
		Iterator si,ui;
		long t0,t;

		_logger.logln("Start");

		// The execution date is taken before reading the archive, so it marks the start of the
		// whole run including parsing.
		Calendar now= Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		Date executionDate= now.getTime();
		t0= System.currentTimeMillis();

		// Header info is written before read(), so a read failure still leaves file, date, host
		// and server in the result.
		resultFile.setInfo(inputfile,_services.getServerHost(),executionDate);

		// read() fills the steps; iterating before it would find no steps.
		inputfile.read();

		// Steps come from a TreeMap keyed by step number, so they play in ascending numeric order,
		// not file order.
		ui= inputfile.getSteps().iterator();
		while (ui.hasNext())
		{
			step= (AbstractStep) ui.next();

		    _logger.logln("Playing step "+step.getName()+" #"+step.getNumber());    
                
			si= step.getExecUnits().iterator();
			while (si.hasNext())
			{
				unit= (ExecUnit) si.next();
            
			    _logger.logln("  Executing "+unit.getFile()+" #"+unit.getNumber());            
                    
			    // Each unit stores its own duration and length; they are logged right after and
			    // later encoded by ResultFile.setResult.
			    executeUnit(unit,saveresponse);
            
			    _logger.logln("  Elapsed: "+unit.getExecDuration()+"ms, "+
			                 unit.getResponseLength()+" bytes received");
			}
		}

		t= System.currentTimeMillis();

		_logger.logln("End");

		// Total elapsed includes parsing the archive and every request, in milliseconds.
		resultFile.setResult(inputfile,t-t0);
	}
	
	/**
     * Executes one execution unit, i.e. sends its XML input to the server
     * and retrieves the response.
     * @param	unit			ExecUnit
     * @param	saveresponse	boolean		'true' if response has to be kept in the result
     */
	void executeUnit(ExecUnit unit, boolean saveresponse)
	{
		// sendRawXML fills times with a start and end timestamp; their difference is the request
		// duration.
		long[] times= new long[2];
		String response= _services.sendRawXML(unit.getXmlToSend(),times);

		// Narrowed to int; durations up to about 24 days fit.
		int dt= (int)(times[1]-times[0]);

		// The length is always recorded even when the response text itself is dropped to keep the
		// result file small.
		unit.setResult(saveresponse? response : null,response.length(),dt);
	}
}
