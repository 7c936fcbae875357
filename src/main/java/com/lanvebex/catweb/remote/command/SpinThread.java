package com.lanvebex.catweb.remote.command;

import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.View;

/**
 * Rotates the view by -PI/4 about the Z axis once every 'time' ms while the flag is true. The loop
 * never ends on its own.
 */
public class SpinThread extends Thread
{

	/**
	 * The view used by the rotation of viewpoint.
	 */
	private View view;
	/**
	 * Time between frames.
	 */
	private int time;
	/**
	 * Flag used to pause or resume the rotation.
	 */
	private Boolean flag=new Boolean(true);

	/**
	 * the view used for the 3D rotation.
	 * @param vInput
	 */
	public void setView(View vInput)
	{
		view = vInput;
	}

	/**
	 * time set for the rotation in milliseconds.
	 * @param timeInput
	 */
	public void setTime(int timeInput)
	{
		time=timeInput;
	}

	/**
	 * Activate or Stop the thread.
	 * @param flagInput
	 */
	 synchronized public void setFlag(boolean flagInput)
	{
		// Replaces the Boolean object rather than changing it; run() reads flag on each pass, so
		// the new value is seen.
		flag= new Boolean(flagInput);
	}

	/**
	 * recupere flag .
	 * @return
	 */
	synchronized public boolean getFlag()
	{
		return flag.booleanValue() ;
	}

	public void run()
	{
		synchronized (flag)
		{
		     while(true)
			 {
			   try
			   {
				// An interrupt only cuts the wait short; the loop goes on.
				sleep(time);
			   }
			   catch (InterruptedException ex) {}
			   if(flag.booleanValue())
			   {
			      Viewpoint3D viewpoint = null;
			      viewpoint= (Viewpoint3D)view.getViewpoint();
				  // Eight steps of -PI/4 make one full turn, which takes 8 s at 1000 ms per frame.
				  viewpoint.rotateAround( new Direction3(0.0F, 0.0F, 1.0F), (float)(- Math.PI/4.0));
			      view.setViewpoint(viewpoint);
			      // The next sleep starts only after this refresh completes, so one frame is about
			      // 'time' plus the render time.
			      view.refreshAndWait();

			   }
			 }
		}
	}

}
