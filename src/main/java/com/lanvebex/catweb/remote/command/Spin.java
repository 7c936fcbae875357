/*
 * Rotates the 3D view of a remote model in steps on a background thread, and lets the user pause
 * and resume it. The command holds one model and one view. initialize takes the status panel from
 * the view. start creates a SpinThread on first use, then toggles its running flag and updates the
 * status label. cleanup discards the thread, so the next start builds a new one.
 */
package com.lanvebex.catweb.remote.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.ViewpointCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.remote.model.RemoteModel3D;
import com.lanvebex.catweb.remote.view.RemoteView3D;

public class Spin extends ViewpointCommand
{

	//  The panel giving access to the status bar
	private ModellerPanel panel;
	private SpinThread thread=null;

	//Time between frames.
	private int time=1000;

	/**
	 * Built once from time, so the label reads 1000 ms and does not follow later changes to time.
	 */
	private String MESSAGE_SPIN=new String( ViewerLanguage.getMessagesString("SpinLabel") + " [ "+time + " ms" + " ]");

	public Spin()
	{
        models = new Model[1];
        views = new ViewInterface[1];

	}

	/**
	 * set the view associated with this command.
	 * @param aNewView
	 */
	public void setView(ViewInterface aNewView)
	{
		// Views of other types are ignored, so views[0] keeps its previous value.
		if (aNewView instanceof RemoteView3D)
		{
		    views[0]=aNewView;
		}
	}

	/**
	 * set the model associated with this command.
	 * @param aNewModel
	 */
	public void setModel(Model aNewModel)
	{
		if (aNewModel instanceof RemoteModel3D)
		{
		    models[0]=aNewModel;
		}
	}

    public void initialize()
    {
       // Needs setView to have run first, because it reads the GUI of views[0].
       panel =   (ModellerPanel)views[0].getGUI();
    }

    public void cleanup()
    {
        stopThread();
    }

	public void runCommand()
	{
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.SELECTED,CommandEvent.ONESHOT));
	}

	/**
	 * Starts the spinning thread, or toggles it between paused and running.
	 */
	public void start()
    {
            if (thread==null)
            {
                startThread();
            }
            else
            {
                // A true flag means spinning; setting it false pauses rotation and clears the
                // status text.
                if (thread.getFlag())
                 {
                 panel.clearStatusBar();
                thread.setFlag(false);
                }
                else
                {
                 panel.setStatusLabel(MESSAGE_SPIN);
                 thread.setFlag(true);
                }
            }
    }

	public void stop()
    {
	}

	public void startThread()
	{
		panel.setStatusLabel(MESSAGE_SPIN);
		   thread = new SpinThread();
		   thread.setView(((CommonView)views[0]).getView3D());
		   thread.setTime(time);
		   thread.start();

	}

    public void stopThread()
    {
        if (thread!=null)
        {
            thread.stop();
        }
        thread=null;
    }

}
