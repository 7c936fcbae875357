/*
 * Looks up a driver object by id. run requires a non-null string first parameter, fetches
 * DataDriverDirectory from the global directory and keeps the CDriver it returns for that id. If
 * that driver reports NON_RUNNING, run does not throw but records a StartServerException, which
 * getExceptionToThrow hands back while getResults still returns the driver.
 */
package com.lanvebex.library.driver;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;
import com.lanvebex.library.driver.datas.exceptions.StartServerException;

import java.util.EventObject;

public class GetDriverUid implements BOMethodStdImpl
{
    BOUserExeAccessContext _context;
    int result = 0;
    CDriver cdriver = null;
    BOObject _owner = null;
    /**
     * Set only by run when the driver is not running; otherwise it stays null.
     */
    Exception _goToProcess = null;

    @Override
    public void setExecutionContext(BOUserExeAccessContext iExecutionContext)
    {
        _context = iExecutionContext;
    }

    @Override
    public void run(Object[] iParameters) throws BOMethodExecutionException
    {	
    	//Verify parameter list
		//We do the job Only if there is at least one parameter
		//and only if first parameter is not null. 
		if((iParameters == null) || (iParameters.length < 1))
		{
			throw new BOMethodExecutionException(new BOException("Missing parameter to execute GetConnectionOnDriver method"));
		}
		
		//Retrieve parameter value
		String driverID_	=	(String) iParameters[0];
		
		// if driverId is null, fail
		if(driverID_== null)
			{
				throw new BOMethodExecutionException(new BOException("Missing parameter to execute GetConnectionOnDriver method"));
			}
		
		
		DataDriverDirectory  _Driver = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
		
		this.cdriver = _Driver.getCDriver(driverID_);
		
		// The exception is stored rather than thrown, so run completes normally and the caller
		// learns of the stopped driver only through getExceptionToThrow.
		if (cdriver.getState() == CDriver.NON_RUNNING)
			_goToProcess = new StartServerException ("Server is no started");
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
	Object[] result = new Object[1];
	// Before run, cdriver is null, so the array holds a single null.
	result[0] = this.cdriver;
	return result;
    }

    @Override
    public int getErrorCode()
    {
	// Always 0, even when _goToProcess is set; the stopped state is reported only as an exception
	// object.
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
