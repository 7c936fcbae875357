/*
 * Declares how a backbone message writes and reads its own payload; the communicator casts each
 * received message to this type and unstreams it after the header.
 */
package com.lanvebex.com.backbone;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface  CATIBBStream {

    //for streaming messages
    void unstreamData(DataInputStream input) throws IOException;
    void streamData(DataOutputStream output) throws IOException;
    
    void setMessageSpecifications();
    }
