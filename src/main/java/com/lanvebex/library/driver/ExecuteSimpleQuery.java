/*
 * Runs a driver query as a business-object method. run takes four string parameters (protocol
 * type, driver uid, object uid, query uid) and looks up the driver's type through the
 * DataDriverManager found in DataGlobalDirectoryServer. It builds column metadata from the first
 * returned leaf, then queries the object and wraps the returned leaves in a DriverResultSet. Both
 * are packed into one DefaultBOdatasResultSet that getResults returns, so getResults is meant to
 * follow run.
 */
package com.lanvebex.library.driver;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOdatasResultSet;
import com.lanvebex.library.driver.datas.DriverMetaData;
import com.lanvebex.library.driver.datas.DriverResultSet;

import java.util.EventObject;

public class ExecuteSimpleQuery implements BOMethodStdImpl
{
    BOUserExeAccessContext _context;
    /**
     * Nothing in this class assigns it again, so getErrorCode reports 0 whatever run did.
     */
    int result_code = 0;
    /**
     * Starts empty so that getResults called before run returns a zero-length array rather than
     * null.
     */
    Object[] obj_result = new Object[0];

    @Override
    public void setExecutionContext(BOUserExeAccessContext iExecutionContext)
    {
        _context = iExecutionContext;
    }

    @Override
    public void run(Object[] iParameters) throws BOMethodExecutionException
    {	
    	//Verify parameter list
		//We do the job only if there are at least four parameters
		if((iParameters == null) || (iParameters.length < 4))
		{
			throw new BOMethodExecutionException(new BOException("Missing parameter to execute ExecuteQuery method"));
		}
		
		DataDriverManager _driverManager= (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		
		//Retrieve parameter value
		String protocol_type	=	(String) iParameters[0];
		String driverUid	=	(String) iParameters[1];
		String objectUid = (String) iParameters[2];
		String queryUid = (String) iParameters[3];
		
		// The driver uid becomes the type id that getTypeByUuid looks up under the given protocol
		// type.
		defaultUuidImpl type_id = new  defaultUuidImpl("", driverUid);
		
		returnValue array_result = _driverManager.getTypeByUuid(protocol_type,type_id, null);
		
		System.out.println(">> ExecuteSimpleQuery << _type " + array_result);
		
		DriverMetaData _meta = null;
	
		DriverResultSet _result = null;
		PELeaf [] result = null;
	// If no type comes back, _meta and _result both stay null, but run still builds a result, so
	// callers get a result set wrapping two nulls instead of an exception.
	if (array_result != null) {
		PELeaf[] array_result_value = array_result.getReturnValues();
		
		System.out.println(">> ExecuteSimpleQuery << array_result " + array_result_value);
		if ((array_result_value != null) && (array_result_value.length > 0)) {
			 // Only the first leaf is used: it supplies the column metadata and, cast to PEType,
			 // the type passed to queryObject, so that leaf must be a PEType or the cast throws
			 // ClassCastException.
			 _meta = new DriverMetaData (array_result_value[0]);
			
			for (int i = 0; i<_meta.getColumnCount();i++)
				System.out.println(">> ExecuteSimpleQuery << Label =" +_meta.getColumnLabel(i));
			
			returnValue array_result_result = _driverManager.queryObject((PEType)array_result_value[0],objectUid,queryUid,null);
	
			if (array_result_result!=null)
			{
	
				result = array_result_result.getReturnValues();
				
				System.out.println("resultSet=" +result);
				if (result != null)
					System.out.println("resultSet length=" +result.length);
				
				// Built even when result is null, because only the printing above checks for null.
				_result = new DriverResultSet(result);
			}
		}
	}

	// Each run replaces the previous output with a fresh one-element array.
	obj_result = new Object[1];
	obj_result[0] = new DefaultBOdatasResultSet(_meta,_result);
	
	
    }

    @Override
    public void attachedOn(BOObject iOwner)
    {
    }

    @Override
    public void detached()
    {
    }

    @Override
    public Object[] getResults() throws BOMethodExecutionException
    {	
	
	// Returns whatever the last run stored, or the initial empty array.
	return obj_result;
    }

    @Override
    public int getErrorCode()
    {
    	return result_code;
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
    public java.lang.Exception getExceptionToThrow()
    {
	return null;
    }

}
