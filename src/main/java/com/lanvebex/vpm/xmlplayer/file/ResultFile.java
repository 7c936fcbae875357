package com.lanvebex.vpm.xmlplayer.file;

import com.lanvebex.catweb.base.xml.XMLWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * The <code>ResultFile</code> class saves everything on a current scenario execution
 * into an XML result file.
 */
public class ResultFile
{
	String _path;
	Document _xmldoc;
	Element _xmlroot;
	FileOutputStream _output;

	static final String EXECUTION_TAG= "ScenarioReplay";

	static final String HOST_TAG= "host";
	static final String SERVER_TAG= "server";
	static final String DATE_TAG= "date";
	static final String ELAPSED_TAG= "elapsed";
	static final String FILE_TAG= "file";
	static final String STEPS_TAG= "steps";
	static final String ERROR_TAG= "Error";

    /**
     * Creates a result file at the given path and prepares
     * the XML document holding the results.
     */
	public ResultFile(String outpath) throws ScenarioException
	{
		_path= outpath;
		// Null or empty path is rejected before any file is touched.
		if ((_path==null)||(_path.length()==0))
			throw new ScenarioException("m_output");

		try
		{
			// Creating the stream truncates or creates the file immediately, even if the run fails
			// later.
			_output= new FileOutputStream(_path);
		}
		catch (FileNotFoundException e)
		{
			throw new ScenarioException("m_output",_path);
		}

		DocumentBuilder builder= null;
		try
		{
			builder= DocumentBuilderFactory.newInstance().newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			throw new ScenarioException("m_output","XML");
		}

		// The document is built in memory and only written to disk by close().
		_xmldoc= builder.newDocument();
		_xmlroot= _xmldoc.createElement(EXECUTION_TAG);
		_xmldoc.appendChild(_xmlroot);
	}
	
	/**
     * Saves and closes the result file, writing every data on disk
     * and releasing the output stream.
     */
	public void close()
	{
		// The null check makes close() idempotent: a second call writes nothing.
		if (_output!=null)
		{
			(new XMLWriter(_output)).print(_xmldoc);
		
			try
			{
				_output.close();
			}
			catch (IOException e)
			{}
		
			// Clearing the stream marks the document as already written.
			_output= null;
		}
	}
	
	/**
     * Sets initial data in the result file, i.e. file name, date
     * and current and server machines.
     * @param scenario  ScenarioFile
     * @param server    server name
     * @param date      current date
     */
	public void setInfo(ScenarioFile scenario, String server, Date date)
	{
	// File info
		_xmlroot.setAttribute(FILE_TAG,scenario.getPath());

	// Exec date info
		SimpleDateFormat fmt= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z");
        // Example output: 2024-01-31T09:15:00 +0000; the zone offset comes from the default time
        // zone, not the GMT calendar in Executor.
        _xmlroot.setAttribute(DATE_TAG,fmt.format(date));

		String client,daddy;
		// "?" stays for both names if either lookup fails, since both are assigned only after both
		// resolutions succeed.
		client= daddy= "?";

		try
		{
			InetAddress me= InetAddress.getLocalHost();
			InetAddress other= InetAddress.getByName(server);
			client= me.getCanonicalHostName();
			daddy= other.getCanonicalHostName();
		}
		catch (UnknownHostException e)
		{}

		_xmlroot.setAttribute(HOST_TAG,client);
		_xmlroot.setAttribute(SERVER_TAG,daddy);
	}
	
	/**
     * Sets the main execution result, i.e. elapsed time and
     * every step result.
     * @param scenario  ScenarioFile holding steps
     * @param elapsed   global execution duration
     */
	public void setResult(ScenarioFile scenario, long elapsed)
	{
	// Exec info
		_xmlroot.setAttribute(ELAPSED_TAG,Long.toString(elapsed));
		// Step count equals the number of distinct step numbers; a repeated number replaces the
		// earlier step.
		_xmlroot.setAttribute(STEPS_TAG,Integer.toString(scenario.getStepCount()));

	// Steps info
		Iterator si= scenario.getSteps().iterator();
		AbstractStep step;
		while (si.hasNext())
		{
			step= (AbstractStep) si.next();
			// Steps are encoded in ascending step-number order.
			step.encode(_xmldoc,_xmlroot);
		}
	}

	public void setError(String msg)
	{
		// Called after setResult or instead of it, the error element is appended after any step
		// elements.
		Element err= _xmldoc.createElement(ERROR_TAG);
		Text text= _xmldoc.createTextNode(msg);
		_xmlroot.appendChild(err);
		err.appendChild(text);
	}
}
