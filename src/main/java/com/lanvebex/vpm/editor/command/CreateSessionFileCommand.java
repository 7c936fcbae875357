package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.object.EnovDataSource;

/**
 * The CreateSessionFileCommand class is able to create a session file from the data and transmit it to the "Consistency Manager" editor.
 */
public abstract class CreateSessionFileCommand extends Command
{
    /** PLM Trace for Interoperability */
  protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");

    /**
     * Gets the Enovia Data Source to edit.
     * Subclass this method. This supplies the default behavior required by this and descendant classes.
     * @return an array of Engineering objects
     */
    public abstract EnovDataSource[] getSelectedObjects();

    /**
     * Initializes this Command.
     * When this method is called, this Command's environment is totaly available.
     * Call this method to preconstruct any views or data you will need.
     * After this method call, the View's master CATlet is guaranteed to be != null.
     */
    public void initialize()
    {
    }

  /** 
   * Generate popup session Replace the current session by a new one 
   * Sends this session to a Consistency Editor
   */
  public void start()
  {
    // Collects data to be included in the session.
    EnovDataSource[] selectedObjects = getSelectedObjects();

    // The editor is a shared instance; when none exists yet, one is created below.
    CatiaV4Editor editor = CatiaV4Editor.getInstance();

    // If no editor instance yet, create one (and an associated session)
    if (editor == null)
    {
      // Creating the instance also starts it.
      CatiaV4Editor.createInstance(); // create + start

      // Gives the editor time to start
      try
      {
        // A fixed 200 ms pause before asking again; if start-up takes longer, getInstance may
        // still return null.
        Thread.sleep(200);
      } 
      catch (Exception ee)
      {
        // Do nothing
      }

      // A second null here means start-up failed or is still running, and no session is generated.
      editor = CatiaV4Editor.getInstance(); // try again in case of
      // start failure
    }

    // If everything went okay, we have a CatiaV4Editor at this point. Generate
    // session from CATIA
    if (editor != null)
    {
      // The master CATlet goes along with the selection, so the session is tied to the view that
      // issued the command.
      editor.generateSession( selectedObjects, getMasterCATlet());
    }

    // Fired even when no editor was available, so listeners always see the command end.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

    /**
     * Releases any resources.
     */
    public void stop()
    {
    }

    /**
     * Suspends this Command.
     * This implementation calls stop().
     */
    public void suspend()
    {
        // Suspending releases resources in the same way as stopping.
        stop();
    }

    /**
     * Resumes this Command.
     * This implementation calls start().
     */
    public void resume()
    {
        // Resuming runs start() again in full, which generates a new session.
        start();
    }

    /**
     * Releases any resources or state information. After this point this Command is no longer usable.
     */
    public void cleanup()
    {
    }


}
