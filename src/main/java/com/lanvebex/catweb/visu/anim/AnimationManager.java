package com.lanvebex.catweb.visu.anim;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.util.List;

/**
 * It is in charge of adding and removing animations and manage every frame the time
 * scheduling that changes the 3D world according to animations.
 */

public class AnimationManager
{

    /**
     * Holds Animation objects; every access is synchronized on this manager.
     */
    protected List animations=new List();


    public synchronized void dispose()
    {
    	Trace.println("AnimationManager.dispose()");
    	if (animations!=null)
    	{
    		// Kills every animation before clearing, but onAnimationKilled is not called for them
    		// since the list is emptied here.
    		for(int i=0; i<animations.size(); i++)
    			((Animation)animations.elementAt(i)).killAnimation();
    		removeAll();
    		// The list is null afterwards, so any later call except dispose throws
    		// NullPointerException.
    		animations.dispose();
    		animations=null;
    	}
    }
    public synchronized int getNAnimations()
    {
        return animations.size();
    }
    public synchronized void add(Animation a)
    {
        animations.appendElement(a);
        // The clock starts only after the animation is in the list, so its first frame sees t
        // close to 0.
        a.startAnimation();         // start after adding the animation
    }
    public synchronized void remove(Animation a)
    {
        animations.removeElement(a);
    }
    public synchronized void removeAll()
    {
        animations.removeAllElements();
    }

    // Performs all animations in list
    public synchronized void compute()
    {
        Animation a;
        float t;
        int i=0;
        long current_time=System.currentTimeMillis();       // get time now in milliseconds

        // Size is reread each pass because elements are removed inside the loop.
        while(i<animations.size())
        {                                   // it the list is not empty
            a=(Animation)animations.elementAt(i);           // get the next animation
            // All animations in one pass share the same current time.
            t=a.getTimeAt(current_time);                    // get the relative time for this animation
            if(!a.hasBeenKilled())                          // if this is still not killed,
            {
                // Looping animations never end by time; they stop only when killed. A null param
                // throws here before _compute can guard it.
                if(a.getAnimationParam().getLooping() || !(t>=a.getLength()) )                 // and it is looping or still inside limits
                {
                    a._compute(t);                                  // compute the new value with the time alive
                     // Virtual method that must be implemented in every particular animation
                }
                else
                {                               // this is terminated because it reaches end time
                    // Always true here, since the outer branch already checked it; the else is
                    // unreachable.
                    if(!a.hasBeenKilled())
                    {
                        // One last frame just before the end gives a deterministic final state,
                        // since frames rarely land exactly on length.
                        a._compute(a.getLength()-0.01f);                // helping the computation with determined final values
                        a.finish();
                    }
                    else a.onAnimationKilled();
                    animations.removeElementAt(i);
                    // Stepping back compensates for the shift after removal, so the following
                    // element is not skipped.
                    i--;                 // after removing next is same number
                }
            }
            else
            {       // if this has been killed, send a rundown event to the particular
                        // object
                    a.onAnimationKilled();      // special membre for this class
                    animations.removeElementAt(i);
                    i--;                 // after removing next is same number
            }
            i++;
        }   // endwhile

    }


}
