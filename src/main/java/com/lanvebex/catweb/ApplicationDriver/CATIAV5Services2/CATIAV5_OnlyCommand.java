/*
 * Sends a single message whose only payload is the command code given to the constructor: Invoke
 * builds a VPMCATIAV5Message around this object and executes it, and streamData writes the code as
 * a four-byte int.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.InvokeIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.VPMCATIAV5Message;

import java.io.DataOutputStream;
import java.io.IOException;

public class CATIAV5_OnlyCommand implements InvokeIF, BBStreamIF {
  int type_command = 0; 

  public CATIAV5_OnlyCommand(InformationObject _ioobject, DMUV5Properties io_properties, int _type_command) {
    CATIAV5Driver.trace.println("CATIAV5_OnlyCommand constructor ");
    type_command = _type_command;
  }

  /**
   * One message is sent per call, however many leaves are passed in.
   */
  public void Invoke(int type,String[] operations,PELeaf[] ioobject, Object ioapplication) {
    CATIAV5Driver.trace.println("CATIAV5_OnlyCommand.Invoke() ");
    VPMCATIAV5Message mess = new VPMCATIAV5Message(this);
    mess.execute();
    CATIAV5Driver.trace.println("CATIAV5_OnlyCommand.Invoke() done");
    return ;
  }

  public void streamData(DataOutputStream out) {
    CATIAV5Driver.trace.println("CATIAV5_OnlyCommand.streamData() ");
    // An IOException is printed and swallowed, so the caller gets no sign that the code was not
    // written.
    try {
      out.writeInt(type_command);
      CATIAV5Driver.trace.println("stream: " + type_command);
    } catch (IOException e) {
      e.printStackTrace();
    }
    CATIAV5Driver.trace.println("CATIAV5_OnlyCommand.streamData() done");
  }

}
