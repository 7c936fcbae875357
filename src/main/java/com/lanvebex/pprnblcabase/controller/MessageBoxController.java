package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLongText;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.pprnblcabase.utils.MessageStack;

// ===========================================================================
// MessageBoxController
// 
// Displays the messages of a message stack, one row per message.
//
// ===========================================================================

public class MessageBoxController extends LCABaseController {
  // ----------------------------------------------------------------------------
  // The name we use for our tracing
  // ----------------------------------------------------------------------------
  private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.MessageBoxController";
    
  // ----------------------------------------------------------------------------
  // These are the keys for resources used
  // ----------------------------------------------------------------------------
  public static final String NO_MSGS_KEY = "Message.NoMessages";
  
  // ----------------------------------------------------------------------------
  // The CATJDialog objects/widgets we're using
  // ----------------------------------------------------------------------------
  public CATDialogBox _dialogBox;
  public CATFrame _frame;
  
  public MessageBoxController() {
    WSTrace ws;
    ws = WSTraceMgr.startMethod(TRACE_NAME, "MessageBoxController::MessageBoxController");
    ws.endMethod();
  }
  
  public void onCreate(CATDialog dialog, CATNotification nodeNotif, Object clientData) {
    final WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "MessageBoxController::onCreate");
    try {
      // Do the common initialization that we perform for all our controllers
      init(dialog, nodeNotif, clientData);

      // Get the message stack that we'll display
      MessageStack stack = (MessageStack)getParameter("stack");
      
      // If we didn't get one, then get it from the current session
      if (stack == null) stack = MessageStack.getStack(_session);
      
      // If a title was passed in, use it
      String title = (String)getParameter("title");
      // An empty title is treated like a missing one, so the title the dialog already has stays.
      if ((title != null) && (title.length() > 0)) {
        _dialogBox.setTitle(title);
      }
        
      int numMsgs = stack.getSize();
      ws.println("numMsgs = " + numMsgs);      
      
      // With an empty stack a single label in row 0 shows the "No messages" text in place of the
      // rows.
      if (numMsgs == 0) {
        // There aren't any messages on the stack, so just display "No messages"
        CATLabel LCALabel = new CATLabel(_frame,"lbl0");
        LCALabel.setLevel(1);
        LCALabel.setImage(null);
        LCALabel.setTitle(_dialogBox.getNLS(NO_MSGS_KEY, ""));
        
        // Finally, place the label in the frame
        GC gc = new GC(0,0,1,1,5,1);
        _frame.setConstraints(LCALabel,gc);
      } else {
        // We have one or more messages to display.  Peek at the messages (leaving them on the stack)
        Message[] messageItems = stack.peekStack();
  
        // Display the specified messages
        for (int i=0;i<numMsgs;i++) {
          Message message = messageItems[i];
        
          // Create the CATLabel for the message
          CATLabel LCALabel = new CATLabel(_frame,"lbl"+i);
          LCALabel.setLevel(1);
          LCALabel.setImage(getImage(message.getSeverity()));
    
          // Create the GC constraints for message label
          GC gc = new GC(0,i,1,1,5,0);
          _frame.setConstraints(LCALabel,gc);
  
          CATLongText longtext = new CATLongText(_frame, "msg"+i);
          longtext.setTitle(message.getMessage());
    
          // Create the GC constraints for the message
          gc = new GC(1,i,1,1,5,1);
          _frame.setConstraints(longtext,gc);
        }
        // Only the text column grows when the frame is resized.
        _frame.setColumnResizable(1, 1);
      }
    } finally { ws.endMethod(); }
  }
  
  public void onClose(CATDialog dialog, CATNotification nodeNotif, Object clientData) {
    final WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "MessageBoxController::onClose");
    try {
      // Unstacks this box first, then stacks the follow-up command, so the next command takes its
      // place.
      unstack();

      // If the "nextCommand" and "nextDocument" parameters include a command to do next, do it
      String nextCommand = (String)getParameter("nextCommand");
      String nextDocument = (String)getParameter("nextDocument");
      if (nextCommand != null) {
        // A missing nextDocument is passed as an empty string; nothing is stacked when there is no
        // nextCommand.
        if (nextDocument == null) nextDocument = "";
        stack(nextCommand,nextDocument);
      }
    } finally { ws.endMethod(); }
  }

  /**
   * Maps 0, 1 and 2 to the info, warning and error images; any other severity shows the info
   * image.
   */
  private String getImage(int severity) {
    String image = null;
    switch (severity) {
      case 0:
        image = "CATJDialogINFO.jpg";
        break;
      case 1:
        image = "CATJDialogWARNING.jpg";
        break;
      case 2:
        image = "CATJDialogERROR.jpg";
        break;
      default:
        image = "CATJDialogINFO.jpg";
        break;
    }
    return image;
  }
}
