/*
 * Answers RPC calls from the IDP server by driving a progress bar and message boxes on the main
 * frame. execute dispatches on the RPC method ID and decodes the arguments in the order they were
 * encoded. Every branch writes a response code: 0 on success, or 3 with a text for an unknown ID.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Frame;

public class IDPSessionClass
implements IDPCallable {
  /**
   * Static, so every instance shares one progress bar and one message box, created when the class
   * loads.
   */
  static private Frame parent = CommonSupport.getMainFrame();
  static private IDPProgressBar progressBar = new IDPProgressBar(parent);
  static private IDPMessageBox messageBox = new IDPMessageBox();

  public void execute(IDPRPC rpc, IDPObjectWithEvent objectID) {

    int rpcid = rpc.getMethodID();

    switch (rpcid) {
      case 810:
        // The first integer selects the sub-call: 1 opens the bar with a caption and a min-to-max
        // range, and 2 calls progress.
        switch (rpc.decodeInt()) {
        case 1:
          {
            String caption = rpc.decodeCString();
            int min = rpc.decodeInt();
            int max = rpc.decodeInt();
            progressBar.initialize(parent, caption, min, max);
            progressBar.show(parent);
            rpc.encodeRSP(0);
          }
          break;

        case 2:
          progressBar.progress();
          rpc.encodeRSP(0);
          break;

        default:
          rpc.encodeRSP(3, "Invalid method invoked");
          break;
        }
        break;

      case 109:
        {
          int response;
          int message_type = rpc.decodeInt();
          String caption = rpc.decodeCString();
          String message = rpc.decodeCString();
          switch (message_type)
          {
          case 1: // inform
            messageBox.initialize(
              parent,
              caption,
              message,
              0x10800);
            messageBox.show(parent);
            rpc.encodeRSP(0);
            break;

          case 2: // question
            // Only questions read this extra integer, which is ORed into the style; the box's
            // return value is encoded after the 0 response code.
            int style = 0x300000 | rpc.decodeInt();
            messageBox.initialize(parent, caption, message, style);
            response = messageBox.show(parent);
            rpc.encodeRSP(0);
            rpc.encodeInt(response);
            break;

          default:
            rpc.encodeRSP(3, "Invalid method invoked");
          }
        }
        break;

      default:
        rpc.encodeRSP(3, "Invalid method invoked");
        break;
    }
  }
}
