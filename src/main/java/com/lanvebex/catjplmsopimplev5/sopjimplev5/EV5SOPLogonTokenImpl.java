package com.lanvebex.catjplmsopimplev5.sopjimplev5;

import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

// A logon token that contains a reference to an ENOVILogonToken
public class EV5SOPLogonTokenImpl implements
        SOPILogonToken {
    // Simple mechanism for generating a unique Id for a logon token
    static int _count = 0;

    private int _instance;
    private boolean _connected;
    private ENOVILogonToken _token;

    /**
     * Each instance gets the next number from a shared counter, so ids look like "ev5Token-1",
     * "ev5Token-2". The counter is not synchronized.
     */
    public EV5SOPLogonTokenImpl(ENOVILogonToken iToken) {
        super();
        // A token built from null starts out disconnected.
        _instance = ++_count;
        _token = iToken;
        _connected = (_token != null);
    }
    
    public void setConnected (boolean iConnectedFlag) {
        _connected = iConnectedFlag;
        // Disconnecting cannot be undone: the wrapped token is discarded, so setting the flag back
        // to true leaves getENOVILogonToken returning null.
        if (!_connected) {
              _token = null;
        }
    }
    
    public boolean isConnected() {
        return _connected;
    }

    public String getId() {
        return "ev5Token-"+_instance;
    }

    public ENOVILogonToken getENOVILogonToken() {
        return _token;
    }
}
