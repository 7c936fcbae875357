/*
 * Method object that adds a derived reference id to each document entry it receives. run takes a
 * BOarrayBOparameters and reads each entry's doc_uid. It builds the reference id by slicing that
 * uid and stores it under ref_uid on the same entry. The same array, changed in place, is returned
 * as the only result.
 */
package com.lanvebex.catweb.classicVPM1.library;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBOparameters;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOparameters;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;

import java.util.EventObject;

public class VPMDrv_GetDocInformationToLoad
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
    // Only the first parameter is read; any extra ones are ignored.
    if ((parameters == null) || (parameters.length < 1)) {
      BOException exception = new BOException("Missing parameter to execute VPMDrv_GetDocInformationToLoad method");
      throw new BOMethodExecutionException(exception);
    }
    BOarrayBOparameters documents = (BOarrayBOparameters)parameters[0];

    // A null array throws NullPointerException here rather than BOMethodExecutionException.
    int count = documents.size();
    for (int index = 0; index < count; index++)
    {
      BOparameters document = documents.get(index);
      // Every entry needs a doc_uid of at least 66 characters. Otherwise substring throws and run
      // stops midway, with the earlier entries already changed.
      document.addParameter("ref_uid", getReferenceUID(document.getParameterValue("doc_uid"), document.getParameterValue("source")));
    }

    this._result = new Object[1];
    this._result[0] = documents;
  }

  private String getReferenceUID(String docUid, String source) {
    // The slices have fixed widths of 8, 8, 18, 16 and 16 characters, starting at offsets 0, 8,
    // 16, 34 and 50.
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

    // Keeps dbName, catEnv and coid from the document uid. The padded PART_LIST literal takes the
    // place of the catTab slice, and a fixed 16-character literal takes the place of compId.
    return dbName + catEnv + "PART_LIST         " + coid + "3030303030303030";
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
