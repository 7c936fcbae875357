/*
 * Method object that derives a reference id from one document uid string. run needs two
 * parameters, slices the uid at fixed offsets and prints each slice. It returns the rebuilt string
 * as its single result. It performs the same slicing that VPMDrv_GetDocInformationToLoad applies
 * to each entry of an array, but for a single uid.
 */
package com.lanvebex.catweb.classicVPM1.library;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;

import java.util.EventObject;

public class VPMDrv_GetReferenceFromDoc
  implements BOMethodStdImpl
{
  BOUserExeAccessContext _context;
  int result = 0;

  BOObject _owner = null;
  Exception _goToProcess = null;
  Object[] _result = new Object[0];
  
  public void setExecutionContext(BOUserExeAccessContext context)
  {
    this._context = context;
  }

  public void run(Object[] parameters)
    throws BOMethodExecutionException
  {
    // Two parameters are required, and both are cast to String.
    if ((parameters == null) || (parameters.length < 2)) {
      BOException exception = new BOException("Missing parameter to execute VPMDrv_GetReferenceFromDoc method");
      throw new BOMethodExecutionException(exception);
    }
    String docUid = (String)parameters[0];
    String source = (String)parameters[1];

    // docUid must be at least 66 characters long, since the slices are 0-8, 8-16, 16-34, 34-50 and
    // 50-66. A shorter or null uid throws an unchecked exception out of run.
    String dbName = docUid.substring(0, 8);
    System.out.println("dbname=" + dbName);
    String catEnv = docUid.substring(8, 16);
    System.out.println("catenv=" + catEnv);
    String catTab = docUid.substring(16, 34);
    System.out.println("cattab=" + catTab);
    String coid = docUid.substring(34, 50);
    System.out.println("coid=" + coid);
    String compId = docUid.substring(50, 66);
    System.out.println("compid=" + compId);

    this._result = new Object[1];
    // The layout is dbName, then catEnv, then the padded PART_LIST literal in the catTab slot,
    // then coid, and finally a fixed 16-character literal.
    this._result[0] = (dbName + catEnv + "PART_LIST         " + coid + "3030303030303030");
  }

  public void attachedOn(BOObject object)
  {
    this._owner = object;
  }

  public void detached()
  {
    this._owner = null;
  }

  public Object[] getResults() throws BOMethodExecutionException {
    return this._result;
  }

  public int getErrorCode()
  {
    return 0;
  }

  public String[] getErrorMessages()
  {
    return null;
  }

  public EventObject[] getEventsToSend()
  {
    return null;
  }

  public Exception getExceptionToThrow()
  {
    return this._goToProcess;
  }
}
