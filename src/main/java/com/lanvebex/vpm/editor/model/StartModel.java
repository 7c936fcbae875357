/*
 * StartModel launches a VPM server on construction and, when a marker comes back, connects to it.
 * It then exposes that marker and the connection outcome.
 */
package com.lanvebex.vpm.editor.model;

import com.lanvebex.vpm.base.util.VpmModel;

public class StartModel extends VpmModel {
    String markerServer;

    boolean isConnected;

    public StartModel(String name, String description){
        super(name, description);
        markerServer = launchVPMServer();
        // When the launch returns no marker, no connection is tried and isConnected stays false.
        if (markerServer != null) {
            isConnected = connectServer(markerServer, 100);
        }
    }
    
    public String getMarkerServer() {
        return markerServer;
    }
    
    public boolean isConnected() {
        return isConnected;
    }
    
    
}
