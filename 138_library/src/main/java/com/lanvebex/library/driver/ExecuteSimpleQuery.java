/*
 * Runs a query through the globally registered DataDriverManager on behalf of the method
 * framework. run resolves a type from params[0] and params[1], queries it with params[2] and
 * params[3], and stores the outcome, which getResults then returns. Until run completes,
 * getResults returns an empty array. Once run finishes, the result always holds one
 * DefaultBOdatasResultSet, whose metadata or result set is null when the type, its return values
 * or the query result is missing.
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

/**
 * This object is the implementation of (BO)QueryMethod customer Object
 * implementation.
 */
public class ExecuteSimpleQuery implements BOMethodStdImpl {

    BOUserExeAccessContext _context;
    int result_code = 0;
    /**
     * Starts as a zero-length array so getResults gives an empty array, not null, if run has not
     * finished.
     */
    Object[] obj_result = new Object[0];

    public void setExecutionContext(BOUserExeAccessContext userExeContext) {
        _context = userExeContext;
    }

    public void run(Object[] params) throws BOMethodExecutionException {
        // At least four parameters are needed: [0] and [1] select the type, [2] and [3] go to
        // queryObject. Any further entries are ignored.
        if (params == null || params.length < 4) {
            // Generate exception
            throw new BOMethodExecutionException(new BOException(
                    "Missing parameter to execute ExecuteQuery method"));
        }
        // The manager is fetched by the registry key "DataDriverManager". The cast throws
        // ClassCastException if an object of another type is registered under that key.
        DataDriverManager _m_driverManager = (DataDriverManager) DataGlobalDirectoryServer
                .get("DataDriverManager");

        // The uuid gets an empty first argument and params[1] as its second. A non-String in
        // params[1] throws ClassCastException.
        defaultUuidImpl tmp_uuid = new defaultUuidImpl("", (String) params[1]);

        returnValue _type = _m_driverManager.getTypeByUuid((String) params[0], tmp_uuid,
                null);

        System.out.println(">> ExecuteSimpleQuery << _type " + _type);
        DriverMetaData _md = null;
        DriverResultSet _rs = null;
        if (_type != null) {
            PELeaf[] array_result = _type.getReturnValues();
            System.out.println(">> ExecuteSimpleQuery << array_result " + array_result);
            if (array_result != null && array_result.length > 0) {
                // Column metadata comes from the first returned leaf only, and any further leaves
                // are ignored.
                _md = new DriverMetaData(array_result[0]);
                for (int i = 0; i < _md.getColumnCount(); i++) {
                    System.out.println(">> ExecuteSimpleQuery << Label =" + _md.getColumnLabel(i));
                }
                // The same first leaf is cast to PEType through Object. At runtime this throws
                // ClassCastException unless that leaf object is also a PEType.
                returnValue tmp_BusinessObject = _m_driverManager.queryObject(
                        (PEType) (Object) array_result[0], (String) params[2], (String) params[3], null);
                if (tmp_BusinessObject != null) {
                    PELeaf[] resultSet = tmp_BusinessObject.getReturnValues();
                    System.out.println("resultSet=" + resultSet);
                    if (resultSet != null) {
                        System.out.println("resultSet length=" + resultSet.length);
                    }
                    // resultSet may be null here and is passed to DriverResultSet as is.
                    _rs = new DriverResultSet(resultSet);
                }
            }
        }
        // Replaces any earlier result with exactly one element, even when nothing was found and
        // both parts are null.
        obj_result = new Object[1];
        obj_result[0] = new DefaultBOdatasResultSet(_md, _rs);
    }

    public void attachedOn(BOObject object) {

    }

    public void detached() {

    }

    public Object[] getResults() throws BOMethodExecutionException {
        return obj_result;
    }

    public int getErrorCode() {
        return result_code;
    }

    public String[] getErrorMessages() {
        return null;
    }

    public EventObject[] getEventsToSend() {
        return null;
    }

    public Exception getExceptionToThrow() {
        return null;
    }

}
