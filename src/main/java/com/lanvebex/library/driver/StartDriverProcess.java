/*
 * Runs a multi-step process that brings a driver into the started state. start and runForward both
 * delegate to run, which reads the driverID attribute once and asks DataDriverManagerForServlet
 * for a start URL. While one is returned, run parses its query parameters into a PEProcessRequest
 * executed by DataDriverManager. A non-final step whose task has attributes is shown through a
 * reused BOPETaskForm and ends the call, and the next runForward resumes with the stored taskID. A
 * failed step ends with an error result.
 */
package com.lanvebex.library.driver;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catweb.databackend.dataType.PEProcessRequest;
import com.lanvebex.catweb.databackend.dataType.PEProcessResult;
import com.lanvebex.catweb.databackend.dataType.PETask;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.servlet.DataDriverManagerForServlet;
import com.lanvebex.catweb.databackend.servlet.DataGlobalDirectoryServerForServlet;
import com.lanvebex.catweb.databackend.session.DataSession;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOProcess;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOResult;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;
import com.lanvebex.library.form.BOPETaskForm;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class StartDriverProcess extends DefaultBOProcess
{
	/**
	 * Carried across calls so the next request continues the task the form showed; reset to null
	 * after a successful final step so the next URL's _taskId is used.
	 */
	String taskID = null;
	/**
	 * Created once on first need and reused, so every task is shown through the same form object.
	 */
	BOPETaskForm mask = null;
	String driverID = null;
	
	/**
	 * Makes run read driverID from the attributes only on the first call; later calls keep that
	 * first value.
	 */
	boolean initializeProcess = false;

	public StartDriverProcess(BOuid uid, String vName)
	{
		super(uid,vName);
		System.out.println(">>>>>>> StartDriverProcess <<<<<<<<<<<<<<<");
	}
	
	public BOResult start(Hashtable iProcessInput) throws BOException 
	{
		System.out.println(">>>>>>> StartDriverProcess start ");
		return run(iProcessInput);
	} 
    
	public BOResult runForward(Hashtable iProcessInput) throws BOException 
	{
		System.out.println(">>>>>>> StartDriverProcess runForward <<<<<<<<<<<<<<<");
		return run(iProcessInput);
	} 

	public BOResult run(Hashtable iProcessInput) throws BOException 
	{
		 

		if (!initializeProcess) {
			driverID = (String) getAttributeValue(new StringBOuid("","driverID"));
			if (driverID == null)
				throw new BOException("Driver ID is null");
			initializeProcess = true;
		}

		System.out.println(">>>>>>> StartDriverProcess run " + driverID + " <<<<<<<<<<<<<<<");		
		DataDriverManagerForServlet _driverManager = (DataDriverManagerForServlet) DataGlobalDirectoryServerForServlet.get("DataDriverManagerForServlet");
		// A null answer means nothing remains to start, so the loop below is skipped entirely.
		String url_to_start = _driverManager.checkDriverStarted(driverID);
		DefaultBOResult _result = null;
		
		if (url_to_start == null) {
			// The same (2, 1, message) result is built when the loop finishes a start, so both
			// paths report success identically.
			_result = new DefaultBOResult(2,1,driverID + " is started");
		}
		
		// Loops until a form to show, an error or a started state is reached. A step that is not
		// the last one and yields no task with attributes ends the loop with an error result.
		while (_result == null)
		{
			System.out.println("url_to_start=" + url_to_start);
			// process_url_r=com.lanvebex.catweb.databackend.samples.SamplesApplicationSERVLET&_driver=VPI1&_processId=CreatePart&_start=true&_command=create&_objectId=270_Block+1&_url=com.lanvebex.catweb.databackend.samples.SamplesApplicationSERVLET&_url={SYS.process_url}?_processUID={SYS.process_uid}&_processUID=TEST_TEST_270_722
			Hashtable url_params = this.extractParameters(url_to_start);
			// A task id stored from an earlier form takes precedence over the URL's _taskId.
			if (taskID == null)
				taskID = (String) url_params.get("_taskId");
			
			System.out.println("***************** parameters key*****************************");
			Enumeration iter = iProcessInput.keys();
			while (iter.hasMoreElements() ) {
				System.out.println(iter.nextElement());
			}
			System.out.println("**********************************************************");
			
			PEProcessRequest pr = new PEProcessRequest((String) url_params.get("_driver"),(String) url_params.get("_processId"),taskID,(String) url_params.get("_objectId"), iProcessInput, null);
			
			// The session is moved from the input table onto the request, so a later pass of the
			// loop in the same call finds none and sends its request without a session.
			DataSession dataSession = (DataSession)iProcessInput.get("dataSession");
			if( dataSession!=null)
			{
				pr.setDataSession(dataSession);
				iProcessInput.remove("dataSession");
			}

	        
	        // Execute the process.
	        PEProcessResult result = ((DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager")).executeProcess(pr);
	        System.out.println("isLastStep=" + result.isLastStep() + " getState()=" + result.getState() + " PEProcessResult.OK=" + PEProcessResult.OK);
	        // A non-final step either shows its task or ends with an error; it never loops again
	        // within this call.
	        if (!result.isLastStep())
	        {
	        	// we have a task 
	        	PETask currentTask = result.getTask();
                // A step with no task, or a task without attributes, ends the call with code -11
                // plus the step's state and message.
                if ((currentTask != null)  && (currentTask.getAttributes() !=null))
                {
    				System.out.println("next ID=" + currentTask.getId());
    				taskID = currentTask.getId();

    				if (mask ==null)
                	{
                		mask = new BOPETaskForm(new StringBOuid("","mask"),"mask");
                	}
    				// The form now holds the current task, and the returned result points the
    				// caller at it; taskID above lets the next call continue from it.
    				mask.setTask(currentTask);
    				_result = new DefaultBOResult(mask);
    				_result.setSource(mask.getBOuid());
    				_result.setOrigin(getFather(_context));
    					
                }
                else
                {
                	_result = new DefaultBOResult(-11,result.getState(),result.getMessage());
                }
	        }
	        else
	        {
	        	// A final step that is not OK ends the call with the same -11 error result.
	        	if (result.getState() !=  PEProcessResult.OK)
	        	{
	        		// there is probably an error 
		       		_result = new DefaultBOResult(-11,result.getState(),result.getMessage());
	        	}
	        	else
	        	{
	        		// After a successful final step the driver is checked again; if a new
	        		// non-empty URL comes back, _result stays null and the loop runs another
	        		// request, so several start processes can chain within one call.
	        		url_to_start = _driverManager.checkDriverStarted(driverID);
	    			System.out.println("url_to_start at the end=" + url_to_start);
	    			taskID = null;
	    			// Unlike the first check, an empty string also counts as started here.
	    			if ((url_to_start == null) || (url_to_start.length()==0))
	        			_result = new DefaultBOResult(2,1,driverID + " is started");
	        	}
	        }
		}
		
        return _result;
	}
	
	/**
	 * Splits the text after the first '?' on '&' and each pair at its first '='. For example,
	 * "a?x=1&y=b=c&z" gives x to "1" and y to "b=c" and drops "z". A later duplicate key
	 * overwrites an earlier one, and text without '?' gives an empty table.
	 */
	private Hashtable extractParameters(String iTxt) {
		Hashtable result = new Hashtable();
		int position = iTxt.indexOf("?");
		if (position != -1) {
			String params = iTxt.substring(position + 1);
			StringTokenizer param_token = new StringTokenizer (params,"&");
			while (param_token.hasMoreTokens()) {
				String _token = param_token.nextToken();
				position = _token.indexOf("=");
				if (position != -1) { 
					result.put(_token.substring(0,position),_token.substring(position+1));
				}
			}
		}
		return result;
	}
	
    /**
     * Each new instance starts with its own empty taskID, mask and driverID state.
     */
    public BOObject newInstance(BOUserExeContext user_ctx, 	BOuid uuid,	String name) throws BOException
    {				
		//Initialization and processing
		return initInstance(user_ctx, new StartDriverProcess(uuid, name));
    }
}
