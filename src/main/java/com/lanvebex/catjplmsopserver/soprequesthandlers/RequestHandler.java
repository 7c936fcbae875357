package com.lanvebex.catjplmsopserver.soprequesthandlers;

import com.lanvebex.catjsystem.CATSession;

/**
 * Abstract class for the implementations of the SOP requests.
 */
public abstract class RequestHandler {
    protected CATSession _session;
    protected String _cmdName;

    public void setCommandName(String name) {
        _cmdName = name;
    }

    /**
     * Returns an XmlInputData object that will be used at the subsequent "initInputData" call to
     * process the "parameters" section of the request.
     */
    public abstract XmlInputData getInputData();

    /**
     * Initializing input data, i.e. passing the XML string to the input data object and letting
     * it process the XML string for the initialization the request.
     */
    public boolean initInputData(final String xml) {
        boolean result = true;
        // A handler whose getInputData returns null takes no parameters, so initialization
        // succeeds without parsing the XML.
        XmlInputData xmlData = getInputData();
        if (xmlData != null)
            result = xmlData.readXml(xml);
        return result;
    }

    public abstract XmlOutputData processRequest();

    /**
     * Defaults to true; a handler that may run before logon overrides this to return false.
     */
    public boolean isAuthenticationRequired() {
        return true;
    }
}
