package com.lanvebex.catweb.portalDesktop.util;

import com.lanvebex.catweb.base.awt.MessagesManager;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.event.CursorEvent;
import com.lanvebex.catweb.base.event.CursorListener;
import com.lanvebex.catweb.base.event.CursorSource;
import com.lanvebex.catweb.base.event.EventHelperSource;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.base.util.StoppableObject;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.WebtopSupportInterface;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.ContextManager;
import com.lanvebex.catweb.portalDesktop.catlet.ShowURLManager;
import com.lanvebex.catweb.portalDesktop.catlet.command.StopObjectCommand;
import com.lanvebex.catweb.tools.io.PersistableAsXML;

import java.awt.Component;
import java.awt.Frame;
import java.net.URL;

/**
  * This class provides a way for catlets to
  * use the global webtop features.
  *
  */
public class DSWebtopSupport implements WebtopSupportInterface, CursorSource {

    /**
      * Ask for a standard waiting cursor.
      *
      */
    public void showWaitingCursor() {
        cursorTrace.println (" --> showWaitingCursor");
        
        if ( cursorTrace.getActive() && cursorTrace.getLevel() >=5 ) {
            cursorTrace.println(" -------- dump stack -------- ");
            // Thread.dumpStack is static; the stack of the current thread is printed only at trace
            // level 5 or above.
            Thread.currentThread().dumpStack();
            cursorTrace.println(" ---------------------------- ");
        } ;  
        
	setWaitingCursor(true);
    }

    /**
      * Cancel a waiting cursor task.
      *
      */
    public void hideWaitingCursor() {
        cursorTrace.println (" --> hideWaitingCursor");
        
        if ( cursorTrace.getActive() && cursorTrace.getLevel() >=5 ) {
            cursorTrace.println(" -------- dump stack -------- ");
            Thread.currentThread().dumpStack();
            cursorTrace.println(" ---------------------------- ");
        } ;  
        
	setWaitingCursor(false);
    }

	/**
	 * Nested counter: the wait cursor is shown on the first request and hidden only when the count
	 * goes from 1 back to 0. For example, show, show, hide leaves the count at 1 and the cursor
	 * still waiting.
	 */
	private final void setWaitingCursor(boolean waitingCursor)
	{
		int waitingCursorHandler = cursorWaitingHandler;

		if (waitingCursor) {
			// A zero or negative count, for example after setWaitCursorCount, is reset to 1 and
			// the cursor is shown again.
			if (waitingCursorHandler <= 0) {
				processCursorEvent(new CursorEvent(this, 0));
				waitingCursorHandler = 1;
			} else { 
				waitingCursorHandler++;
			}
		} else {
			// Only a count of exactly 1 hides the cursor. An unmatched hide at 0 lowers the count
			// to -1 and sends no event.
			if (waitingCursorHandler == 1) {
				processCursorEvent(new CursorEvent(this, 1));
				waitingCursorHandler = 0;	
			} else {
				waitingCursorHandler--;
			}
		}
		cursorWaitingHandler = waitingCursorHandler;

		cursorTrace.println (
			"....... waiting cursor count = " + cursorWaitingHandler
                                + "\n");
	}

/**
 * The number of pending show requests that have not been hidden yet; also written directly by
 * reset and setWaitCursorCount.
 */
private int cursorWaitingHandler;
 

    /**
      * Ask for a standard waiting message with cancel
      * to be displayed in a catlet's message area.
      * 
      * @param id The message to be displayed in the message area.
      */
    public void showWaitingMessage(String id) {
	MessagesManager.getInstance().displayWaitingMessage(id);
    }

    /**
      * Cancel a waiting task.
      *
      */
    public void hideWaitingMessage() {
	MessagesManager.getInstance().hideWaitingMessage();
    }
    
    /**
      * Send a non Ack message to displayed in a catlet's message area.
      * 
      * @param type The type of message to be displayed in the message area.
      * @param id The message to be displayed in the message area.
      */
    public void sendNonAckMessage(int type, String id) {
	MessagesManager.getInstance().displayMessage(type, id);
    }
    
    /**
      * Send a ack message to displayed in a catlet's message area.
      * 
      * @param type The type of message to be displayed in the message area.
      * @param id The message to be displayed in the message area.
      * @param label The label for the OK button of the message.
      * @param params The params to be used to replace the parameters in the id.
      * @param questionsource The source of the question that will inform the
      *	object that launched the question if the user pushed OK or Cancel.
      */
    public void sendAckMessage(int type, String id, String label,
				String params, QuestionSource questionsource) {
	MessagesManager.getInstance().displayQuestionMessage
		(type, id, label, params, questionsource);
    }
    
    /**
      * Send a ack message to displayed in a catlet's message area.
      * 
      * @param type The type of message to be displayed in the message area.
      * @param id The message to be displayed in the message area.
      * @param labels An array, with size 4, containing the following labels: <br>
      *		labels[0]: Label for the OK button<br>
      *		lables[1]: Label for the Cancel button<br>
      *		labels[2]: Label of the title<br>
      *		labels[3]: Label of the message for the question panel<br>
      * @param questionsource The source of the question that will inform the
      *	object that launched the question if the user pushed OK or Cancel.
      */
    public void sendAckMessage(int type, String id, String labels[],
				    QuestionSource questionsource) {
	MessagesManager.getInstance().displayQuestionMessage
		(type, id, labels, questionsource);
    }
    
    
    /**
      * Destroy an pending ack question panel.
      * 
      */
    public void destroyAckMessage() {
	MessagesManager.getInstance().destroyQuestionMessage();
    }

    /**
      * Gets the possible CATlet types for a file extension.
      */
    public String[] getTypesforFileExtension(String extension) {
	return ApplicationController.getCATletTypesfromRegistry (extension);
    }
    
    public String[] getLabelforType(String type) {
	return ApplicationController.getLabelforCATletTypefromRegistry (type);
    }
            
    /**
      * @param type type of the catlet
      * querys the registry for all CATlets that support this 
      * filetype.
      * returns the label as array of string.
      */
    public String[] getNamesforType(String type) {
	return ApplicationController.getCATletNamesfromRegistry (type);
    }
    
    public String createActionwithType(String type) {
	return ApplicationController.getInstance()
			.startCATletwithTypefromRegistry(type,true);
    }
    
    public String createCATlet(String fileName){
	return ApplicationController.getInstance()
			.startCATletwithExtensionfromRegistry(fileName,true);
    }
    
    public void showCATletProperties() {
	ApplicationController.showCATletProperties();
    }
    
    public void showCATletHelp() {
        ApplicationController.showCATletHelp();
    }
    
    public void showURL(URL url) {
	ShowURLManager.getInstance().showURL(url);
    }
    
    public void showURL(String urlString) {
	ShowURLManager.getInstance().showURL(urlString);
    }

    public void showURLInNewWindow(URL url) {
        ShowURLManager.getInstance().showURLInNewWindow(url);
    }
    
    public void showURLInNewWindow(String urlString) {
        ShowURLManager.getInstance().showURLInNewWindow(urlString);
    }
    
    
    /**
     * Multicast chain managed through EventHelperSource; it is null while no listener is
     * registered.
     */
    private CursorListener cursorListener=null;
    
    public void addCursorListener(CursorListener listener)
    {
        cursorListener = EventHelperSource.add(cursorListener, listener);
    }
    
    public void removeCursorListener(CursorListener listener)
    {
        cursorListener = EventHelperSource.remove(cursorListener, listener);
    }
    
    public void processCursorEvent(CursorEvent cursorEvent)
    {
        if (cursorListener != null)
        {
            int cursorType = cursorEvent.getCursorType();
            // Cursor type 0 means waiting; every other value is treated as non-waiting.
            if (cursorType == 0) 
                cursorListener.displayWaitingCursor(cursorEvent);
            else
                cursorListener.displayNonWaitingCursor(cursorEvent);
        }
    }
    
    public String getCurrentCATletName()
    {
        ICATlet activeCATlet = ApplicationController.getInstance().getActiveCATlet();
        if (activeCATlet != null)
            return activeCATlet.getCATletName();
        else
            return null;
    }
    
	public void activateCATlet(ICATlet catlet)
	{
        ApplicationController.getInstance().setActiveCATlet(catlet);
	}
 
	public void activateCATlet(String label)
	{
        ApplicationController.getInstance().activateCATlet(label);
	}
	
	/**
	 * Intentionally does nothing, like maximize, minimize and center below.
	 */
	public void deactivateCATlet(ICATlet catlet)
	{
	}
    
	public void closeCATlet(ICATlet catlet)
	{
        ApplicationController.getInstance().closeCATlet(catlet);
	}
 
	public void closeCATlet(String label)
	{
        ApplicationController.getInstance().closeCATlet(label);
	}
    
	public void closeCATlet(ICATlet catlet, boolean askForClosing)
	{
		// With askForClosing, remove is used, which may ask the user first; otherwise removeReally
		// closes without asking.
		if (askForClosing)
			ApplicationController.getInstance().remove(catlet);
		else
			ApplicationController.getInstance().removeReally(catlet);
	}
    
	public void maximizeCATlet(ICATlet catlet)
	{
	}
    
	public void minimizeCATlet(ICATlet catlet)
	{
	}
    
	public void centerCATlet(ICATlet catlet)
	{
	}
    
    public String getCurrentDocumentNameOfCATlet (String catAClassname) {
        return ApplicationController.getInstance().getCurrentDocumentNameOfCATlet (catAClassname);
    }

	public void registerToHelpManager (java.awt.Component component)
	{
    	HelpManager.getInstance().registerComponent(component);
	}

	public void unregisterFromHelpManager (java.awt.Component component)
	{
		HelpManager.getInstance().unregisterComponent(component);
	}
 
	public Frame getMainFrame()
	{
		// The application controller itself is the main frame.
		return ApplicationController.getInstance();
	}
 
	public String saveCATletAsXML (PersistableAsXML persitableCATlet, String CATletClassOrName)
	{
		// A null name selects the overload that takes no class or name.
		if (CATletClassOrName == null)
			return ContextManager.getInstance().makeCATletPersistent (persitableCATlet);
		else
			return ContextManager.getInstance().makeCATletPersistent (persitableCATlet, CATletClassOrName);
	}
 
	public void addBookmarkInProject (Object userObject, String projectName)
	{
		ApplicationController.getInstance().addBookmarkInProject (null, userObject, projectName);
	}
 
  public void addBookmarkInProject (String name, Object userObject, String projectName)
  {
  	ApplicationController.getInstance().addBookmarkInProject (name, userObject, projectName);
  }
 
	public void addBookmarkInProject (Object userObject)
	{
		// An array passed as a plain Object is sent to the array overload, so it becomes several
		// bookmarks instead of one.
		if (userObject instanceof Object[])
			addBookmarkInProject ((Object[])userObject);
		else
			ApplicationController.getInstance().addBookmarkInProject (null, userObject, null);
	}
	
	public void addBookmarkInProject (Object[] userObject)
	{
		// The cast to String[] chooses the array overload of addBookmarkInProject.
		ApplicationController.getInstance().addBookmarkInProject ((String[])null, userObject, null);
	}

	public void addBookmarkInProject (String name, Object userObject)
	{
		ApplicationController.getInstance().addBookmarkInProject (name, userObject, null);
	}
	
	public void addBookmarkInProject (String[] name, Object[] userObject)
	{
		ApplicationController.getInstance().addBookmarkInProject (name, userObject, null);
	}

	 public String getCurrentProjectName()
	 {
    		return ApplicationController.getInstance().getCurrentProjectName();
	 }
 
	 public String[] getAvailableProjectNames()
    	{
    		return ApplicationController.getInstance().getAvailableProjectNames();
    	}

	public void registerStoppableObject(StoppableObject stoppableObject)
	{
		// StopObjectCommand may not exist yet; the registration is silently skipped in that case.
		if(StopObjectCommand.getInstance()!=null) 
			StopObjectCommand.getInstance().registerObject(stoppableObject);
	}

	public void unregisterStoppableObject(StoppableObject stoppableObject)
	{
		if(StopObjectCommand.getInstance()!=null) 
			StopObjectCommand.getInstance().unregisterObject(stoppableObject);
	} 
   
	/**
	 * Gets the current waiting cursor count.
	 */
	public int getWaitCursorCount(){
	  return cursorWaitingHandler;
	}
        
    /**
     * Reset the 'waitingCursor' for this component.
     */
    public void resetWaitCursorCount () {
        cursorTrace.println("A64+........ resetWaitCursorCount ");
        // Hides the cursor unconditionally, even when the count was already 0.
        processCursorEvent(new CursorEvent(this, 1));
        cursorWaitingHandler=0;
    }
    
    /**
     * Force the 'waitingCursor' to the specified count.
     */
    public void setWaitCursorCount (int count) {
        cursorTrace.println("A64+........ setWaitCursorCount, count =  "+count);
        // Changes only the count; no cursor event is sent, so the cursor shown and the count can
        // differ.
        cursorWaitingHandler=count;
    }

private static Trace cursorTrace = Trace.getInstance("WaitingCursor");


	public DSWebtopSupport() {
		super();
		// Registers this instance as a publisher as soon as it is created.
		Hookup.addPublisher(this);
	}

}
