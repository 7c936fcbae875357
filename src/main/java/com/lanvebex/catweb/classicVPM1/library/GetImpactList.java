/*
 * Method object that asks ExecuteGetTechObj for the impacts of a VPM object and returns them split
 * into instance and reference result sets. run needs an impact type and a uuid. Type Reference
 * uses just those two, while any other type needs exactly four parameters, adding a graph id and a
 * packed list of link ids. The query fills a shared Hashtable, whose "resobjs" vector is analysed
 * into two vectors and converted into two BOdatasResultSet values in _result. When nothing comes
 * back, getResults stays a zero-length array.
 */
package com.lanvebex.catweb.classicVPM1.library;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOdatasResultSet;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;
import com.lanvebex.eBom.ExecuteGetTechObj;

import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

public class GetImpactList
  implements BOMethodStdImpl
{
  /**
   * Trace channel named "ImpactObjectDriver", which receives all diagnostic output of run.
   */
  private Trace traceImpact = Trace.getInstance("ImpactObjectDriver");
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
    this.traceImpact.println(":::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
    this.traceImpact.println(" inputs(length) = " + (parameters != null ? parameters.length : -1));
    // Every impact type needs at least two parameters; the four-parameter rule for types other
    // than Reference is checked below.
    if ((parameters == null) || (parameters.length < 2)) {
      BOException exception = new BOException("Missing parameter to execute GetImpactList method");
      throw new BOMethodExecutionException(exception);
    }

    String impactType = (String)parameters[0];
    this.traceImpact.println("parameters type = " + impactType);

    // Example: ("Reference", uuid) passes. ("Instance", uuid, graph) has length 3, falls to the
    // final else and throws.
    if ((impactType.equals("Reference")) || (parameters.length == 4)) {
      // Stays null for Reference, so getImpacts receives no graph id in that case.
      String graphId = null;

      Hashtable impactParameters = new Hashtable();
      String[] clinks = new String[0];
      String vpmUuid = "";

      if (impactType.equals("Reference") == true) {
        this.traceImpact.println(" VPMUuid = " + parameters[1]);
        vpmUuid = (String)parameters[1];
      }
      else {
        this.traceImpact.println(" VPMUuid = " + parameters[1] + ",  graphID = " + parameters[2]);
        graphId = (String)parameters[2];
        vpmUuid = (String)parameters[1];
        String clinkList = (String)parameters[3];
        this.traceImpact.println(" * " + clinkList + " * ");
        // the links are packed as consecutive 16-character identifiers
        int clinkCount = clinkList.length() / 16;
        if (clinkCount > 0) {
          this.traceImpact.println(" size_of_clinks : " + clinkCount);
          clinks = new String[clinkCount];
          for (int index = 0; index < clinkCount; index++) {
            clinks[index] = clinkList.substring(16 * index, 16 + 16 * index);
          }
        }
        else {
          // A list shorter than 16 characters gives an empty array, never null.
          clinks = new String[0];
        }
      }
      // This flag is added only when the settings service reports that it is supported.
      if (vpmSettingsServices.isMMLAcceptUpIssueIgnoreSupported())
        impactParameters.put("_AcceptUpIssueIgnore", "true");
      // The raw type string goes in under _TypeImpact; the same table also receives the answers
      // from getImpacts.
      impactParameters.put("_TypeImpact", parameters[0]);

      ExecuteGetTechObj.getImpacts(graphId, vpmUuid, clinks, impactParameters);
      // getImpacts hands back its found objects through the "resobjs" entry of the table it was
      // given.
      Vector impacts = (Vector)impactParameters.get("resobjs");
      if (impacts != null) {
        // Index 0 holds instance impacts and index 1 holds reference impacts, matching the order
        // stored in _result.
        Vector[] analysedImpacts = ExecuteGetTechObj.analyseImpact(impacts);
        if (analysedImpacts != null) {
          BOdatasResultSet instanceImpacts = ExecuteGetTechObj.convertToBOdatasResultSet2(analysedImpacts[0]);
          BOdatasResultSet referenceImpacts = ExecuteGetTechObj.convertToBOdatasResultSet2(analysedImpacts[1]);
          this._result = new Object[2];
          this._result[0] = instanceImpacts;
          this._result[1] = referenceImpacts;
        }
      }
    }
    else {
      // Reached only when the type is not Reference and the parameter count is not four.
      throw new BOMethodExecutionException(new BOException("Missing parameter to execute GetImpactList method on Instance"));
    }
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
