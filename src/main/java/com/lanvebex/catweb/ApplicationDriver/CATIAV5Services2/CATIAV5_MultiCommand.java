/*
 * Sends one command message per selected leaf, each carrying the command code followed by the path
 * data for that leaf. Invoke resolves each leaf's path with CATIAV5_Load.getPathFor, CreateMessage
 * wraps that path in an ASMdata kept in a field, and streamData writes the code and then that
 * ASMdata. The object hands itself to each VPMCATIAV5Message as its stream source, so the asmdata
 * field is the state shared between CreateMessage and streamData.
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
import java.util.Vector;

public class CATIAV5_MultiCommand implements InvokeIF, BBStreamIF {
  /**
   * Replaced on every CreateMessage call; while it is still null, streamData writes only the
   * command code.
   */
  ASMdata asmdata = null;
  int type_command = 0; 

  public CATIAV5_MultiCommand(InformationObject _ioobject, DMUV5Properties io_properties, int _type_command) {
    CATIAV5Driver.trace.println("CATIAV5_MultiCommand constructor ");
    type_command = _type_command;
  }

  public CATIAV5_MultiCommand() {
  }

  /**
   * Lets an instance built with the no-argument constructor receive the command code that
   * streamData sends.
   */
  public void init(DMUV5Properties io_properties,int _type_command) {
    type_command = _type_command;
  }

  public void Invoke(int type,String[] operations,PELeaf[] ioobject, Object ioapplication) {
    CATIAV5Driver.trace.println("CATIAV5_MultiCommand.Invoke() ");
    CATIAV5Driver.trace.println("Selection length as given by caller: " + ioobject.length);
    // An empty selection sends no message at all.
    for (int i=0;i<ioobject.length;i++) {
      VPMCATIAV5Message mess = new VPMCATIAV5Message(this);
      CreateMessage(CATIAV5_Load.getPathFor(ioobject[i]));
      mess.execute();
    }
    CATIAV5Driver.trace.println("CATIAV5_MultiCommand.Invoke() done");
  }

  private void CreateMessage(Vector _ioobject) {
    CATIAV5Driver.trace.println("CATIAV5_MultiCommand.CreateMessage() ");
    // Copies the path entries into an array; any entry that is not a PELeaf makes the cast throw
    // ClassCastException.
    PELeaf[] ioobjects = new PELeaf[_ioobject.size()];
    for (int loop=0;loop<_ioobject.size();loop++) {
      ioobjects[loop] = (PELeaf)_ioobject.elementAt(loop);
    }
    asmdata = new ASMdata(ioobjects);
    CATIAV5Driver.trace.println("CATIAV5_MultiCommand.CreateMessage() done");
  }

  public void streamData(DataOutputStream out) {
    CATIAV5Driver.trace.println("CATIAV5_MultiCommand.streamData() ");
    try {
      out.writeInt(type_command);
      CATIAV5Driver.trace.println("stream: " + type_command);
      if (asmdata != null) asmdata.write(out);
    } catch (IOException e) {
      e.printStackTrace();
    }
    CATIAV5Driver.trace.println("CATIAV5_MultiCommand.streamData() done");
  }

}
