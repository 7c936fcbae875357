package com.lanvebex.catweb.base.util;

import java.applet.AudioClip;

/**
  * This class provides a switch for audio clip activation
  */

class AudioClipSwitcher implements AudioClip
{
	AudioClip clip;

  /* flag indicating if audio are active or not */
	private static boolean SOUND_ON = true; 


	AudioClipSwitcher(AudioClip c)
	  { clip = c; }

  /**
   * The switch is static, so it turns sound on or off for every clip at once.
   */
  static boolean isSoundOn()
    { return SOUND_ON; }

  static void setSoundSwitch( boolean onOff )
    { SOUND_ON=onOff; }
    

	/* action codes: 0 = play, 1 = loop, 2 = stop */
	public synchronized void loop()
	{
		// With sound off, calls are silently dropped rather than queued.
		if( clip != null )
			if( SOUND_ON == true )
        SoundTracker.actionAudio.setAudioAction(clip,1);      
	}
	
	public synchronized void play()
	{
		if( clip != null )
			if( SOUND_ON == true )
        SoundTracker.actionAudio.setAudioAction(clip,0);		
	}
	
	public synchronized void stop()
	{
		if( clip != null )
			if( SOUND_ON == true )
        SoundTracker.actionAudio.setAudioAction(clip,2);		
	}	
}
