/*
 * Method object that resolves a list of uuids into BOLeaf objects from the "Classic VPM1" driver.
 * run takes a BOarrayBOuid and an optional graph id. With a graph id, each uuid is turned into
 * bytes and loaded through the driver's BOM data model, and only the last loaded leaf is kept.
 * Without one, each uuid is queried by uuid and every returned leaf is kept. All found leaves go,
 * in order, into one BOarrayBOObject, which is the only result even when empty.
 */
package com.lanvebex.catweb.classicVPM1.library;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catweb.cdmaBOM.utils.stringToByteServices;
import com.lanvebex.catweb.cdmaBOM.vpm1BOMDataModel;
import com.lanvebex.catweb.cdmaBOM.vpm1QueryModel;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;
import com.lanvebex.library.webtree.library.datas.BOLeaf;

import java.util.EventObject;
import java.util.Vector;

public class VPMDrv_GetObjectFromV5Uuid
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
    if ((parameters == null) || (parameters.length < 1)) {
      BOException exception = new BOException("Missing parameter to execute VPMDrv_GetObjectFromV5Uuid method");
      throw new BOMethodExecutionException(exception);
    }
    BOarrayBOuid uuids = (BOarrayBOuid)parameters[0];
    String graphId = null;
    // The graph id is read only when exactly two parameters are given. With three or more it is
    // not read, and the query path is used.
    if (parameters.length == 2) {
      graphId = (String)parameters[1];
    }
    BOarrayBOObject objects = new BOarrayBOObject();
    // A null or empty uuid list skips the driver lookup entirely and yields an empty array.
    if ((uuids != null) && (uuids.size() > 0)) {
      int count = uuids.size();
      // The driver manager is fetched from the global directory under "DataDriverManager". The
      // cast below requires the DataIF of the Classic VPM1 driver to be a vpm1QueryModel.
      DataDriverManager driverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
      vpm1BOMDataModel bomData = ((vpm1QueryModel)driverManager.getDriver("Classic VPM1").getDataIF()).BOMData;

      stringToByteServices byteServices = new stringToByteServices();
      for (int index = 0; index < count; index++) {
        // Null or empty uuid strings are skipped without adding an entry, so the result can be
        // shorter than the input list.
        if ((uuids.get(index).getAsString() == null) || (uuids.get(index).getAsString().length() <= 0))
          continue;
        byte[] uuidBytes = byteServices.stringToSeq(uuids.get(index).getAsString());

        Vector loadedLeafs = new Vector();

        if (graphId != null) {
          // loadByUUID fills loadedLeafs, and only its last element is added. Example: three
          // loaded leaves give one BOLeaf for that uuid.
          bomData.loadByUUID(uuidBytes, graphId, loadedLeafs);
          System.out.println(">>>> VPMDrv_GetObjectFromV5Uuid loadByUUID graphID=" + graphId + " peleafs size=" + loadedLeafs.size());
          if (loadedLeafs.size() != 0)
            objects.add(new BOLeaf((PELeaf)loadedLeafs.lastElement()));
        }
        else
        {
          // Queries by the uuid's source name and string, restricted to PART_LIST on "Classic
          // VPM1", with null as the last argument.
          returnValue queryResult = driverManager.queryObjectbyUuid(new defaultUuidImpl(uuids.get(index).getSourceName(), uuids.get(index).getAsString()), "PART_LIST", "Classic VPM1", null);

          PELeaf[] foundLeafs = queryResult != null ? queryResult.getReturnValues() : null;
          System.out.println(">>>> VPMDrv_GetObjectFromV5Uuid queryObjectbyUuid=" + foundLeafs);
          // A null queryResult adds nothing. A non-null one adds every returned leaf, so two
          // leaves give two entries for a single uuid.
          if (queryResult != null) {
            System.out.println(">>>> VPMDrv_GetObjectFromV5Uuid queryObjectbyUuid length=" + foundLeafs.length);
            for (int leafIndex = 0; leafIndex < foundLeafs.length; leafIndex++) {
              System.out.println(">>>> VPMDrv_GetObjectFromV5Uuid queryObjectbyUuid name=" + foundLeafs[leafIndex].getName() + " type=" + foundLeafs[leafIndex].getType());
              objects.add(new BOLeaf(foundLeafs[leafIndex]));
            }
          }
        }
      }
    }
    // The result is set after the loop however many uuids matched, including none.
    this._result = new Object[1];
    this._result[0] = objects;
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
