package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;

/**
 * Command of the DocumentCATlet that toggles the display of the
 * properties notebook view and reports the result in the status bar.
 */
public class ShowPropertiesCommand extends Command
{


     private DocumentCATlet catlet;
     private DocumentNtbkView myDNBView;
     private String mode = null;
     private static final String successmsg = EnoviaLanguage.DocumentDirectorRB.getString("ShowPropSuccess");
     private static final String failmsg = EnoviaLanguage.DocumentDirectorRB.getString("ShowPropFailed");
     private static final String successmsg2 = EnoviaLanguage.DocumentDirectorRB.getString("HidePropSuccess");
     private static final String failmsg2 = EnoviaLanguage.DocumentDirectorRB.getString("HidePropFailed");
  
    public ShowPropertiesCommand()
    {
      models = new Model[1];
    }

     public void initialize()
        {
           DocumentCATlet.trace.println(" Command init"); 
           models[0] = getMasterCATlet().getModel();
	   catlet = (DocumentCATlet)getMasterCATlet();
			
		try {
				// The view class is resolved by name; if lookup fails the exception is logged and
				// myDNBView stays null, so start() would then throw on getMode().
				java.lang.Class viewClass= Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
				myDNBView = (DocumentNtbkView)((DocumentCATlet)getMasterCATlet()).getSubView(viewClass);
				}
		catch(Exception e)
               	{
                EnovLogger.exception(this, e, "Exception while processing initialize");
                e.printStackTrace();
                }
        }
  
    /**
     * Called to start the command. 
     * We set the activeCommand to the current command and make
     * this client fire the command event.
     */
     public void start()
     {
	 DocumentCATlet.trace.println("START");
         ((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);
	 // The value is read before the toggle, so usrDsply records the state that was just turned
	 // off.
	 boolean usrDsply = catlet.getUsrDsply();

 	if(usrDsply) 
		catlet.setUsrDisplay(false);	
	else 
		catlet.setUsrDisplay(true);	

	 mode = myDNBView.getMode();

	 // When display was on, it is now off and a blank notebook view counts as success. When it was
	 // off, a properties view counts as success.
	 if(usrDsply) {
		 if(mode.equals("blankNtbkView"))
			catlet.displayStatusBarMessage(successmsg2);
		 else  {
			catlet.displayStatusBarMessage(failmsg2);
		 }
	 }
	 else {
		 if(mode.equals("propertiesNtbkView"))
			catlet.displayStatusBarMessage(successmsg);
		 else  {
			catlet.displayStatusBarMessage(failmsg);
		 }
	}	

	// The event is fired whatever message was shown.
	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));


    }



    /**
     * Called during destruction of the CATlet. Nothing to clean up here.
     */
    public void cleanup()
    {
    }
   
       /**
    * Called after this command has been stopped.
    * You can override it to clean up this command.
    */
    public void stop()
    {
   }
   
  
}
