/*
 * Produces the text a caller needs to start a driver. run takes a driver id and asks the
 * servlet-side DataDriverManagerForServlet whether that driver is started. It stores either the
 * manager's answer with process placeholders appended, or an empty string when the answer is null.
 * getResults returns that one-element array, or an empty array before run.
 */
package com.lanvebex.library.driver;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catweb.databackend.servlet.DataDriverManagerForServlet;
import com.lanvebex.catweb.databackend.servlet.DataGlobalDirectoryServerForServlet;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;

import java.util.EventObject;

public class GetURLToStartDriver implements BOMethodStdImpl
{
    BOUserExeAccessContext _context;
    int result = 0;
    
    BOObject _owner = null;
    /**
     * Nothing in this class assigns it, so getExceptionToThrow always returns null.
     */
    Exception _goToProcess = null;
    
    Object[] _result = new Object[0];

    
    
    
    @Override
    public void setExecutionContext(BOUserExeAccessContext iExecutionContext)
    {
        _context = iExecutionContext;
    }

    @Override
    public void run(Object[] iParameters) throws BOMethodExecutionException
    {	
    	//Verify parameter list
		//We do the job only if there is at least one parameter
		if((iParameters == null) || (iParameters.length < 1))
		{
			throw new BOMethodExecutionException(new BOException("Missing parameter to execute GetConnectionOnDriver method"));
		}
		
		//Retrieve parameter value
		String driverID_	=	(String) iParameters[0];
		
		_result = new Object[1];
		
		DataDriverManagerForServlet _driverManager = (DataDriverManagerForServlet) DataGlobalDirectoryServerForServlet.get("DataDriverManagerForServlet");
		String  _tmp = _driverManager.checkDriverStarted(driverID_);
		
		// A null answer, which StartDriverProcess treats as the driver already running, becomes an
		// empty string. Otherwise an answer "X" becomes
		// "X&_url={SYS.process_url}?_processUID={SYS.process_uid}", with the braces kept as
		// literal text.
		if (_tmp != null)
			_result[0] = _tmp + "&_url={SYS.process_url}?_processUID={SYS.process_uid}";
		else 
			_result[0] = "";

		
    }

    @Override
    public void attachedOn(BOObject iOwner)
    {
    	_owner = iOwner;
    }

    @Override
    public void detached()
    {
    	_owner = null;
    }

    @Override
    public Object[] getResults() throws BOMethodExecutionException
    {	
    	return _result;
    }

    @Override
    public int getErrorCode()
    {
	return 0;
    }

    @Override
    public String[] getErrorMessages()
    {
	return null;
    }

    @Override
    public EventObject[] getEventsToSend()
    {
	return null;
    }

    @Override
    public Exception getExceptionToThrow()
    {
		return _goToProcess;
    }

}
