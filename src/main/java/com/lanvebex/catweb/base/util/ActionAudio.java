/*
 * Passes a clip and action code between threads on this object's lock: a null clip makes the
 * caller wait, any other clip wakes one waiter.
 */
package com.lanvebex.catweb.base.util;

import java.applet.AudioClip;

/**
  * This class provides audio action tracking
  */
class ActionAudio
{
	AudioClip audioClip;
	int action;

	public synchronized void setAudioAction( AudioClip clip, int action )
	{
		audioClip = clip;
		this.action = action;
		if ( clip == null)
		{
			try
			{
				wait();
			}
			catch ( Exception ex )
			{
			}
		}
		else
		{
			notify();
		}
	}
}
