package com.lanvebex.enovwebviewer;

/**
 * Notified by ENOVWebAppletSafeThread when its monitored process ends.
 */
public interface ENOVWebCrashListenerItf {

	/**
	 * Called when the monitored process has exited
	 *
	 * @param exitValue exit value of the process
	 */
    public void onCrash(int exitValue);

}
