/*
 * Stand-in for com.ds.lcajctntmgmt.lcajctntmgmtservlets.LCAServletRequestInfo of the LCA content
 * management servlets: one request to such a servlet, its path info, session and request, and
 * the named parameters that parsing the path info found.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtservlets;

import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;

import java.util.HashMap;
import java.util.Map;

public class LCAServletRequestInfo {

    public final String _pathInfo;
    public final CATSession _session;
    public final CATServletRequest _request;

    private final Map<String, Object> parameters = new HashMap<String, Object>();

    public LCAServletRequestInfo(String pathInfo, CATSession session, CATServletRequest request) {
        _pathInfo = pathInfo;
        _session = session;
        _request = request;
    }

    public void addParameter(String name, Object value) {
        parameters.put(name, value);
    }

    public Object getParameter(String name) {
        return parameters.get(name);
    }
}
