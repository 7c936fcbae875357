/*
 * Runs a background thread that computes the viewer's animations and repaints the primary view.
 * While the AnimationManager is empty, the thread waits on a private lock. addAnimation and
 * removeAnimation notify that lock, and end sets end_it and notifies so the loop exits and
 * releases the manager on the thread itself. SceneViewer calls end, then join, then dispose, so
 * the thread has stopped before sceneViewer is cleared.
 */
package com.lanvebex.catweb.visu.view;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.anim.Animation;
import com.lanvebex.catweb.visu.anim.AnimationManager;

/**
 * Thread in charge of computing all the animations currently displayed by
 * the viewer, and to repaint the primary view if it is used.
 * 
 * 
 * 
 */
public class SceneViewerAnimator extends Thread
{
  protected SceneViewer sceneViewer = null;
  
  protected AnimationManager animations = null;
  
  protected boolean end_it = false;
  
  /**
   * Monitor that the idle thread waits on, used for wake-ups; it is separate from the animations
   * monitor taken when adding to a manager that already holds animations.
   */
  private Object lock = null;

  //--------------------------------------------------------------------------------

  public SceneViewerAnimator(SceneViewer viewer)
  {
    super.setName("SceneViewerAnimator");
    sceneViewer = viewer;
    
    animations = new AnimationManager();
    
    lock = new Object();
  }
  
  //--------------------------------------------------------------------------------

  public void dispose()
  {
    Trace.println("SceneViewerAnimator.dispose()");
    sceneViewer = null;
  }

  //--------------------------------------------------------------------------------
  
  public void addAnimation(Animation animation)
  {
    // Only the empty-to-non-empty transition needs a notify, because the thread waits only while
    // the count is zero; later additions just lock the manager.
    boolean firstAnimation = animations.getNAnimations() == 0;
    
    if (firstAnimation)
    {
      synchronized (lock)
      {
        animations.add(animation);
        lock.notifyAll();
      }
    }
    else
    {
      synchronized (animations)
      {
        animations.add(animation);
      }
    }
  }
  
  public void removeAnimation(Animation animation)
  {
    synchronized (lock)
    {
      animations.remove(animation);
      lock.notifyAll();
    }
  }
  
  //--------------------------------------------------------------------------------
  
  public void end()
  {
    Trace.println("SceneViewerAnimator.end()");

    synchronized (lock)
    {
      end_it = true;
      lock.notifyAll();
    }
  }
  
  //--------------------------------------------------------------------------------

  public void run()
  {
    srun();
  }
  
  //--------------------------------------------------------------------------------

  public void srun()
  {
    while (true)
    {
      // wait for an animation
      if (animations.getNAnimations() == 0)
      {
        try
        {
          synchronized (lock)
          {
            // The 5000 ms timeout makes the thread re-check the count and end_it at least every
            // five seconds, even without a notify.
            lock.wait(5000);
          }
        }
        catch (Throwable t)
        {
          t.printStackTrace();
        }
        
        // Unless ending, loop back and re-test the count, so compute runs only while animations
        // exist.
        if (! end_it)
          continue; // go to while()
      }
      
      // Reached with end_it set either after a wait or while animations remain; any remaining
      // animations are then released by the cleanup below.
      if (end_it)
        break; // leaves the while()
      
      // compute the animations

      animations.compute();
      
      // repaint the primary view only if the animations touched the scene

      if (sceneViewer.getScene().anim_sceneTouched)
        sceneViewer.repaintAll();

      // pause to leave time for the drawer to work
      
      try { Thread.sleep(sceneViewer.getAverageRepaintTimeMillis() / 3); }
      catch (Throwable t) { t.printStackTrace(); }
    }
    
    // Disposed only after the loop has stopped calling compute.
    if (animations != null)
    {
      animations.dispose();
      animations = null;
    }
  }
  
  //--------------------------------------------------------------------------------
}
