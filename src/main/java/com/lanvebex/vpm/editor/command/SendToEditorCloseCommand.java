package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.event.EnovToEditorEvent;
import com.lanvebex.vpm.editor.event.EnovToEditorListener;
import com.lanvebex.vpm.editor.object.EnovDataSource;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * The SendToEditorCloseCommand class is able to transmit a session file to the "Consistency Manager" editor. 
 * After the sending to Editor, it asks to the Editor to close all the documents.
 */
public abstract class SendToEditorCloseCommand extends Command
{
  /** PLM Trace for Interoperability */
  protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");
  
  /**
   * Listener List
   */
  EventListenerList EditorlistenerList = new EventListenerList();

  /**
   * Gets the Enovia Data Source to refresh.
   * Subclass this method. This supplies the default behavior required by this and descendant classes.
   * @return an array of Engineering objects
   */
  public abstract EnovDataSource[] getSelectedObjects();

  /**
   * Registers this command as a publisher on the global hookup.
   */
  public SendToEditorCloseCommand()
  {
    // Registers with the global hookup on creation; stop() unregisters, so stop followed by resume
    // leaves the command unregistered.
    Hookup.getGlobalHookup().addPublisher(this);
  }

  /**
   * Initializes this Command.
   */
  public void initialize(){}

  /** 
   * Send to editor and Close all 
   * Transmit data to the Consistency Editor and close all the objects
   */
  public void start()
  {
    // Shows the waiting cursor; an exception before the matching hide leaves it showing.
    CommonSupport.showWaitingCursor();

    // Unlike the other commands, this one does not wait or retry after creating an instance.
    CatiaV4Editor editor = CatiaV4Editor.getInstance();

    // If no editor instance yet, create one (and an associated session)
    if (editor == null) CatiaV4Editor.createInstance();	// create + start

    // Collects data to be included in the session.
    EnovDataSource[] objects = getSelectedObjects();

    // Sends the "Close" command with no arguments, together with the selected objects.
    String command = new String("Close");
    EnovToEditorEvent event;
    // Generates an ENOVI command and sends it with arguments to Consistency Editor.
    Vector args = new Vector();

    event = new EnovToEditorEvent(this, command, args, objects);

    // Listeners are called synchronously, before the cursor is restored.
    fireEnovToEditorEvent(event);

    CommonSupport.hideWaitingCursor();

    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  /*
    **Fires EnovToEditor events to all its registered listeners. 
    */
  protected void fireEnovToEditorEvent(EnovToEditorEvent event) {
    // Guaranteed to return a non-null array
    Object[] listeners = EditorlistenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length-2; i>=0; i-=2)
    {
      // The listener list holds class/listener pairs, so the loop steps by two and tests class
      // identity; the Class object is looked up once and cached.
      if ( listeners[i]== ( (enovToEditorListenerClass != null) ? enovToEditorListenerClass : (enovToEditorListenerClass = classForName("com.lanvebex.vpm.editor.event.EnovToEditorListener")) ) )
      {
        ((EnovToEditorListener)listeners[i+1]).EnovToEditorPerformed(event);
      }
    }
  }

  /**
   * Filled lazily; this is the class key shared by add, remove and fire.
   */
  static Class enovToEditorListenerClass; 

  public void addEnovToEditorListener(EnovToEditorListener listener)
  {
    // Add the listener to the list.
    EditorlistenerList.add( ( (enovToEditorListenerClass != null) ? enovToEditorListenerClass : (enovToEditorListenerClass = classForName("com.lanvebex.vpm.editor.event.EnovToEditorListener")) ), listener);

  }
  
  public void removeEnovToEditorListener(EnovToEditorListener listener)
  {
    // Remove the listener from the list.
    EditorlistenerList.remove( ( (enovToEditorListenerClass != null) ? enovToEditorListenerClass : (enovToEditorListenerClass = classForName("com.lanvebex.vpm.editor.event.EnovToEditorListener")) ), listener);
    
  }

  /**
   * Releases any resources.
   */
  public void stop()
  {
    Hookup.getGlobalHookup().removePublisher(this);
  }

  /**
   * Suspends this Command.
   */
  public void suspend()
  {
    stop();
  }

  /**
   * Resumes this Command.
   */
  public void resume()
  {
    start();
  }

 /**
   * Releases any resources or state information. After this point this Command is no longer usable.
   */
  public void cleanup()
  {}

  /**
   * Turns a missing class into NoClassDefFoundError so that callers need not catch a checked
   * exception.
   */
  static Class classForName(String className)
  {
    try
    {
      return  Class.forName(className);
    } 
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
