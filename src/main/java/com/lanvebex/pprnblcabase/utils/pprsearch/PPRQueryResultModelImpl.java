/*
 * Answers search requests for given criteria. It builds attribute definitions for a type under a
 * mask picked from a context string, counts matching objects, and fetches pages of them. Every
 * public entry point first stores the session it receives in _session, which getAttributeList and
 * initQuery then use, so that assignment must come before them. The count and the page fetch share
 * one cached query, which is rebuilt only when a different criteria instance arrives. Each fetched
 * page is wrapped in a PPRQueryObjectsImpl for row and attribute access.
 */
package com.lanvebex.pprnblcabase.utils.pprsearch;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.catjdialog.odt.CATIRecordDriverSupport;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.QueryUtils;
import com.lanvebex.pprnblcabase.utils.pprobject.PPRObjectModelImpl;

/**
 * enovia implementation of PPRQueryResultModelIF
 */
public class PPRQueryResultModelImpl implements PPRQueryResultModelIF,
        CATIRecordDriverSupport {

    // misc attributes
    protected CATSession _session;
    protected String _adapter = "ENOVIA";
    //the ENOVI search and result interfaces handle the paging
    protected PPRCriteria _criteria;

    /**
     * _query is reused across calls for as long as the same criteria instance, compared by
     * reference, is passed, and _criteria records that instance.
     */
    protected ENOVIQuery _query = null;


    /**
     * constructor
     */
    public PPRQueryResultModelImpl()
    {
    }


    // =====================================================================
    //  PPRQueryResultModelIF implementation
    // =====================================================================
    public PPRAttributesDefinitionIF getAttributesDefinition(CATSession cs,
                                                             PPRCriteria criteria,
                                                             String context)
            throws CATPPRAccessError
    {
        _session = cs;

        // retrieve attribute mask based on context (only "READ" supported yet)
        String webtype = criteria.getTypeName();
        ENOVTypeMask eMask = ENOVTypeMask.READ_MASK;
        if ( "READ".equals(context)) {
            eMask = ENOVTypeMask.READ_MASK;
        }
        
        // The type comes from the criteria's type name.
        return getAttributeList(webtype, eMask);
    }

    public PPRAttributesDefinitionIF getAttributesDefinition(CATSession cs,
                                                             String context,
                                                             String type,
                                                             String context2)
            throws CATPPRAccessError
    {
        _session = cs;

        // retrieve attribute mask based on context (use default "READ" as default)
        ENOVTypeMask eMask = ENOVTypeMask.READ_MASK;
        
        // context2 selects the mask: "FOCAL_DATA" gives the focal data mask, "LIST" gives the list
        // mask, and any other value, null included, keeps READ. The constant-first equals calls
        // keep a null context2 from throwing.
        if ( "FOCAL_DATA".equals(context2) ) {
            eMask = ENOVTypeMask.FOCAL_DATA_MASK;
        }
        else if ( "LIST".equals(context2) ) {
            eMask = ENOVTypeMask.LIST_MASK;
        }
        
        return getAttributeList(type, eMask);
    }


    /**
     * Uses the _session stored by the caller. It returns null when that session has no logon token
     * or when the type engine finds no type for this name and mask. Otherwise it wraps the type
     * with the flag set to false.
     */
    protected PPRAttributesDefinitionIF getAttributeList(String webtype, ENOVTypeMask eMask)
     {
        ENOVILogonToken logtoken = LCAJDialogUtils.getLogonToken(_session);
        if (logtoken == null) {
            return null;
        }
        
        ENOVIType enotype = ENOVTypeFactory.getTypeEngine(logtoken).getType(webtype, eMask);
        if (enotype == null) {
            return null;
        }
        
        return new PPRAttributesDefinitionImpl(enotype, false);
    }


    public int getQueryObjectsCount(CATSession cs, PPRCriteria criteria)
            throws CATPPRAccessError
    {
        _session = cs;

        // initialize query
        initQuery(criteria);
        // No query could be built for these criteria, so the count is reported as zero.
        if (_query == null) {
            return 0;
        }

        // run query
        int nbobj = 0;
        // A failure while running the query is logged and swallowed, so the method returns 0, the
        // same as an empty result.
        try {
            nbobj = _query.runQuery();
        }

        catch (Exception ex) {
            WSTraceMgr.printError(ex);
        }

        return nbobj;
    }


    public PPRQueryObjectsIF getQueryObjects(CATSession cs, PPRCriteria criteria, int first, int last)
            throws CATPPRAccessError
    {
        _session = cs;

        // initialize query
        initQuery(criteria);
        if (_query == null) {
            return null;
        }

        // retrieve objects
        ENOVIDataObject[] objlist = null;
        try {
            // first and last are inclusive, so the requested size is last-first+1. For example,
            // first 20 and last 29 ask for 10 objects starting at 20.
            objlist = _query.getQueryResults(first, last-first+1);
        }
        catch (Exception ex) {
            // When fetching fails, the error is logged and rethrown with its original cause.
            WSTraceMgr.printError(ex);
            throw new CATPPRAccessError(ex, "PPRNCUIAccess", "query_error");
        }
        // Row indices in the returned object start at 0 for the first object of this page, not at
        // first.
        return new PPRQueryObjectsImpl(_session, objlist);
    }

    /**
     * Only a different criteria object, compared by reference, causes a rebuild. A new instance
     * with the same content still builds a fresh query.
     */
    protected void initQuery(PPRCriteria c) {
        // create query if it doesn't exist
        if (_query == null) {
            _query = createQuery(_session,c);
        }
        else {
            // just check we didn't get another criteria object
            if (_criteria != c) {
                _query = createQuery(_session, c);
            }
        }

        // store criteria for further uses & sanity check
        if (_query != null) {
            // _criteria changes only when a query exists. If building fails, _query stays null and
            // the next call tries to build it again.
            _criteria = c;
        }
    }


    /**
     * This may return null, and callers treat null as "no query", giving a count of 0 or a null
     * page.
     */
    public static ENOVIQuery createQuery(CATSession cs, PPRCriteria c)
    {
        return QueryUtils.createENOVIQuery(cs,c);
    }


    /**
     * The object model is built straight from the id and the given session, without using the
     * cached query.
     */
    public PPRObjectModelIF getObject(CATSession cs, String objId)
            throws CATPPRAccessError
    {
        return new PPRObjectModelImpl(cs, objId);
    }

    // ========================================================================
    //
    // CATIRecordDriverSupport implementation
    //
    // ========================================================================
    public String getRecordDriverName()
    {
        // Always reports the fixed name "RowNb".
        return "RowNb";
    }

}
