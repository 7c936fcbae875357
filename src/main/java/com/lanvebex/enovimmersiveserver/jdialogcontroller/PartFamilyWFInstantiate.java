/*
 * Sends a list of part numbers to a server command. request names the command and passes control
 * to processRequest. processInput splits the stored document string on '&' into an array, and
 * execute passes that array as the part_numbers parameter and returns the command's Result string
 * or its error text. Only processInput fills the array, so it must run before execute.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.IOException;
import java.util.StringTokenizer;

public class PartFamilyWFInstantiate extends GenericBaseServlet {
  private String [] _partNumberList;
  protected static final String TRACE_NAME = "ImmersiveLCAServer";

  /**
   * Each call writes ClassName, _command and, later, the part list on this instance, so calls are
   * serialised on it.
   */
  public synchronized void request (String iPathInfo, CATSession iSession, CATServletRequest iRequest)
    throws IOException {
    ClassName = "PartFamilyWFInstantiate";
    _command = "CES_PartFamily_SubmitWorkflow";
    processRequest (iPathInfo, iSession, iRequest);
  }

  void processInput() {
    WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, ClassName +
                                            "::processInput()");
    //the input is a list of part numbers separated with the character '&'
    StringTokenizer tokenizer =
      new StringTokenizer (_document == null ? "" : _document, "&");
    int noOfTokens = tokenizer.countTokens();

    trace.println ("noOfTokens = " + noOfTokens);
    _partNumberList = new String [noOfTokens];

    String part;
    // The loop is bounded by the countTokens value taken before it, so nextToken is called exactly
    // once per token.
    for (int ii = 0; ii < noOfTokens; ++ii) {
      part = tokenizer.nextToken();
      trace.println ("_uuid=" + part);

      _partNumberList [ii] = part;
      trace.println ("_uuid=" + part);

    }
    tokenizer = null;

    trace.endMethod();
  }

  public String execute() {
    int MINSKIP = 1;
    WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, ClassName +
                                            "::execute()");

    ENOVIClientCommand comm = ENOVCommandFactory.createClientCommand (
      _command, _token);

    comm.setParameter ("part_numbers", _partNumberList);
    boolean status = comm.execute();

    String result = "";
    if (status) {
      // On success the answer is read from the "Result" key.
      result = comm.getStringResult ("Result");
    }
    else {
      result = ImmersiveServices.processResultsForError (status, comm);
    }
    trace.println ("Result=" + result);
    trace.endMethod();
    return result;
  }

}
