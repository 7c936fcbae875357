package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.PrinterIDL;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.basecx.catlet.model.ModelCx;
import com.lanvebex.catweb.basecx.catlet.view.RemotePixelImageViewer;
import com.lanvebex.catweb.basev4.catlet.view.PrintDraftView;
import com.lanvebex.catweb.basev4.event.PrintDraftEvent;
import com.lanvebex.catweb.basev4.event.PrintDraftListener;

import java.awt.Container;
import java.awt.Frame;

/**
 * This command is used to trigger a print draft action for a given viewer.
 */
public class PrintViewerCommand extends Command
                              implements PrintDraftListener
{
	 
	 private static Trace trace = Trace.getInstance("PrintViewerCommand");
	 private CommandDialog       dialog;
	 /**
	  * Stays -1 until the user picks a printer; printDraft prints only when it is 0 or more.
	  */
	 int indexOfSelectedPrinter;
	 
	/**
	   * Constructs an empty command.
	   * <BR> The print draft view is created.
	   */
	  public         PrintViewerCommand()
	  {
	    models = new Model[1];
	    // Slot 0 receives the instrumented viewer later; slot 1 is the print draft panel, created
	    // once and kept for the command's lifetime.
	    views  = new ViewInterface[2];
	    views[1] = new PrintDraftView();
  	  }
	  
	  
	  // Implements the command manager
	  // ------------------------------
	  /**
	   * Initializes the command.
	   */
	  public void initialize()
	  {
	  }
	  
	  
	  /**
	   * Starts the command.
	   */
	  public void    start()
	  {
		trace.println("PrintViewerCommand --- start");
	    CommonSupport.showWaitingCursor();
	   
	    // The dialog is built once and reused on each later start, so resume does not rebuild it.
	    if (dialog==null)
	    {
	      Container  p;
	      
	      // Walks up the parent chain to the nearest Frame to own the dialog; if the viewer has no
	      // Frame ancestor, getParent reaches null and the loop fails there.
	      for (p = views[0].getGUI().getParent(); (p instanceof Frame) == false; p=p.getParent());
	      
	      String title = BaseLanguage.getWidgetsString("Printer_Panel_Title");
	      
	      dialog = new CommandDialog((Frame)p, title);
	      dialog.getContentPane().add("Center", views[1].getGUI());
          dialog.stopCommandOnClose(this);
	    }

	    // Linking runs on every start, even when the dialog is reused, and stop unlinks it each
	    // time.
	    dialog.linkToComponent(views[0].getGUI());
	    
		((PrintDraftView)views[1]).addPrintDraftListener(this);
		
		// The printer list is fetched from the model on each start, so printers added since the
		// last start show up.
		PrinterIDL[] plist = ((ModelCx)models[0]).getListOfRemotePrinters();
		((PrintDraftView)views[1]).setListOfPrinters(plist);
		// Resets the selection so a printer picked in an earlier session is not reused.
		indexOfSelectedPrinter = -1;
	        
	    dialog.pack();
	    // The packed dialog is capped at 250 pixels high; its width is kept.
	    if (dialog.getSize().height>250)
	    {
	      dialog.setSize(dialog.getSize().width,250);
	    }
	    dialog.setVisible(true);
	    
	  	CommonSupport.hideWaitingCursor();
	  }
	  
	  /**
	   * Stops the command. 
	   * <BR>It is called when the command is unselected by the user.
	   */
	  public void    stop()
	  {
		  ((PrintDraftView)views[1]).removePrintDraftListener(this);
		// stop assumes start has already built the dialog; calling stop first would fail on a null
		// dialog.
		if (dialog.isVisible())
          dialog.setVisible(false);
        dialog.unlinkToComponent(views[0].getGUI());
	  }
	  
	  /**
	   * Suspends the command.
	   * <BR>It is called when the command is hidden to the user.
	   */
	  public void    suspend()
	  {
	    stop();
	  }
	  
	  /**
	   * Resumes the command.
	   * <BR>It is called when the command is redisplayed to the user.
	   */
	  public void    resume()
	  {
	    start();
	  }
	  
	  /**
	   * Destroys the command.
	   */
	  public void    cleanup()
	  {
	    // Only releases the dialog if start ever created it.
	    if (dialog!=null)
	      dialog.dispose();
	  }
	  
	  /**
	   * Sets the master communication cube attached to this command.
	   * <BR>The communication cube becomes the callback to be notified about 
	   * the events fired by the command.
	   * @param catlet The master communication cube xattached to this command.
	   */
	  public void    setMasterCATlet(ICATlet catlet)
	  {
	    super.setMasterCATlet(catlet);
	    models[0]=catlet.getModel();
	  }

	  /**
	   * Sets the instrumented viewer for this command.
	   * <BR>The viewer must be a RemotePixelImageViewer.
	   * @param viewer The intrumented viewers.
	   */
	  public void    setMasterViewer(ViewInterface viewer)
	  {
	    super.setMasterViewer(viewer);
	    trace.println("PrintViewerCommand.setMasterViewer ()");
	    if (viewer instanceof RemotePixelImageViewer)
	    {
	      // Only slot 0 is replaced; the print draft panel in slot 1 is kept.
	      views[0] = (RemotePixelImageViewer)viewer;
	    }
	    else
	    {
	      trace.println("\t... ERROR: viewer is not a RemotePixelImageViewer");
	      views[0] = null;
	    }
	  }
	  
	  // Implement Print draft listener features
	  // ---------------------------------------
	  /**
	   * Handles the state change events.
	   * <BR>According to the event, the command validates or not the user selections.
	   * @param e the draft event.
	   */
	  public void printDraftStateChanged(PrintDraftEvent e)
	  {
		trace.println("PrintViewerCommand.printDraftStateChanged");
	    // States 0 and 1 both just record the selected index, 3 closes without printing, and 2
	    // prints and then closes.
	    if (e.getStateChange() == 0)
	    {
	      indexOfSelectedPrinter = ((PrintDraftView)views[1]).getSelectedIndex();
	    }
	    else if (e.getStateChange() == 1)
	    {
	      indexOfSelectedPrinter = ((PrintDraftView)views[1]).getSelectedIndex();
	    }
	    else if (e.getStateChange() == 3)
	    {
	      dialog.closeDialog();
	    }
	    else if (e.getStateChange() == 2)
	    {
	    	printDraft();
		      // The dialog closes after printing, including when no printer was selected and
		      // nothing was printed.
		      dialog.closeDialog();
	    }
	    trace.println("... indexOfSelectedPrinter = " + indexOfSelectedPrinter);
	  }
	  
	  // Implements the command features
	  // -------------------------------
	  /**
	   * Prints the viewer on the selected printer, if any, and sends an
	   * information message.
	   */
	  private void printDraft()
	  {
		trace.println("PrintViewerCommand.printDraft");
	    trace.println("... indexOfSelectedPrinter = " + indexOfSelectedPrinter);
	    CommonSupport.showWaitingCursor();
	    if (indexOfSelectedPrinter > -1)
	    {
	      ((RemotePixelImageViewer)views[0]).printViewer(indexOfSelectedPrinter);
	    }
        // The message is sent whether or not a printer was selected.
        CommonSupport.sendNonAckMessage(2,BaseLanguage.getMessagesString("Message_120"));
        
        
	    CommonSupport.hideWaitingCursor();
	  }

	

}
