package com.lanvebex.catweb.base.util;

/**
* ThreadPlayer accesses the ActionAudio container to know the sound to be 
* played, performs the requested action, and on, and on...

*/

class ThreadPlayer extends Thread {

        /**
         * Main constructor: request name for the Thread
         * @param name
         */
	public ThreadPlayer(String name) {
		super(name);
	}


        /**
         * Loop permanently on the ActionAudio container for the next sound
         * action (play, loop or stop), perform it and reset the container.
         * Exceptions are ignored and the loop goes on.
         */
	public void run() {
	    // Action -1 matches no branch, so the container starts out as "nothing to do".
	    SoundTracker.actionAudio.setAudioAction(null, -1);
	    // The loop polls without sleeping or waiting, so this thread keeps busy as long as it
	    // lives.
	    while (true) {
			try{
				if(SoundTracker.actionAudio.action == SoundTracker.PLAY)
				{
					SoundTracker.actionAudio.audioClip.play();
				}
				else if (SoundTracker.actionAudio.action == SoundTracker.LOOP)
				{
					SoundTracker.actionAudio.audioClip.loop();
				}
				else if (SoundTracker.actionAudio.action == SoundTracker.STOP)
				{
					SoundTracker.actionAudio.audioClip.stop();
				}
		    	// The action is reset after each attempt, so a request runs at most once; errors,
		    	// such as a null clip, are swallowed and the loop goes on.
		    	SoundTracker.actionAudio.setAudioAction(null, -1);
	    	} catch(Exception e){
			}
		}
	}
	
}
