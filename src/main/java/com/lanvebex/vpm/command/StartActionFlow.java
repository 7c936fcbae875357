package com.lanvebex.vpm.command;

/**
 * This class starts an ACTION Flow
 */
public class StartActionFlow extends com.lanvebex.catweb.base.catlet.command.Command 
{
	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.base.catlet.command.Command#initialize()
	 */
	public void initialize() {
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup()
	 */
	public void cleanup() {
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.base.catlet.command.Command#start()
	 */
	public void start() {
		// Opens a new action of type ACTION; the returned identifier is not kept.
		com.lanvebex.catweb.base.util.CommonSupport.createActionwithType("ACTION");
		// Reports the command as finished straight after the action is created.
		fireCommandEvent (new com.lanvebex.catweb.base.catlet.command.CommandEvent(this, this, 1));
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
	 */
	public void stop() {
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.base.catlet.command.Command#suspend()
	 */
	public void suspend() {

	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.base.catlet.command.Command#resume()
	 */
	public void resume() {

	}

}
