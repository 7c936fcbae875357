/*
 * Runs an external export command on its own thread, with a waiting message shown while it runs
 * and a result dialog when it ends. The constructor stores the command line and two file paths,
 * and run hands off to startToV6. startToV6 splits the command into tokens and launches it through
 * BrowserServices. Two StreamGobbler threads drain the child's output and error streams into the
 * trace, because an undrained pipe can block the child process. After the process exits, code 0
 * deletes the two files and shows an info dialog, any other code shows an error dialog, and any
 * Throwable shows its message instead.
 */
package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.CommandTokenizer;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm1.gui.VPMMessageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class V6DataGenerationThread extends Thread {
	
	/**
	 * Static, so the nested StreamGobbler threads write to the same trace channel as the outer
	 * thread.
	 */
	private static Trace vpmTrace = Trace.getInstance("VAutomation-Driver");
	
	private String batch = null;
	/**
	 * Deleted only after a zero exit code; on a failed run or an exception both files stay on
	 * disk.
	 */
	private String psnFile = null;
	private String xmlFile = null;

	public V6DataGenerationThread(String batch_toExecute, String psnFile_toDelete, String xmlFile_toDelete) {
		vpmTrace.println("Constructor V6DataGenerationThread Object");

		batch = batch_toExecute;
		psnFile = psnFile_toDelete;
		xmlFile = xmlFile_toDelete;
	}
	
	public void run() {
		vpmTrace.println("V6DataGenerationThread Start");
		
		startToV6();
	}
	
	/**
	 * Copies every line of one process stream to the trace, prefixed with type, until the stream
	 * ends.
	 */
	static class StreamGobbler extends Thread {
		private final V6DataGenerationThread    parent;
	    InputStream is;
	    String type;

	    StreamGobbler(V6DataGenerationThread utility, InputStream is, String type) {
	    	parent = utility;
	    	this.is = is;
	        this.type = type;
	    }

	    public void run() {
	        try {
	            InputStreamReader isr = new InputStreamReader(is);
	            BufferedReader br = new BufferedReader(isr);
	            String line=null;

	            // readLine returns null once the process closes its end of the stream, which ends
	            // this thread.
	            while ((line = br.readLine()) != null) {
	                vpmTrace.println(type + ">" + line);
	            }
	        } catch (IOException ioe) {
	            ioe.printStackTrace();
	        }
	    }
	}

	private void startToV6() {
    	String command = batch;
    	vpmTrace.println("command = " + command);

		CommandTokenizer tokenizer = new CommandTokenizer(command);
		String[] cmdArray = tokenizer.getTokens();

    	// The tokens are only listed when tracing is active, so the loop costs nothing otherwise.
    	if (vpmTrace.getActive()) {
			for (int i = 0; i < cmdArray.length; i++)
				vpmTrace.println("Cmd [" + i + "] = " + cmdArray[i]);
    	}

    	final String msgExportProgress = VPMAutomationDriverLanguage.getMessagesString("msgExportProgress");
		// Stays -1 unless the process exits normally and its code is read.
		int exitValue = -1;
    	try {
			CommonSupport.showWaitingMessage(msgExportProgress);
			
    		Process proc = BrowserServices.get().exec(cmdArray, null);

            // any output?
            StreamGobbler outputGobbler = new
                StreamGobbler(this, proc.getInputStream(), "V6 Export OUTPUT >");            

            // any error message?
            StreamGobbler errorGobbler = new
                StreamGobbler(this, proc.getErrorStream(), "V6 Export ERROR >");
                
            // kick them off
            outputGobbler.start();
            errorGobbler.start();

            // Blocks only this worker thread, so the caller of start is never held while the
            // export runs.
            proc.waitFor();
			CommonSupport.hideWaitingMessage();
    		exitValue = proc.exitValue();
    		VPMMessageManager dialog = null;
			
			final String btButtonLabel = VPMAutomationDriverLanguage.getWidgetsString("b_ok");
    		if (exitValue == 0) {
				final String title = VPMAutomationDriverLanguage.getWidgetsString("l_InfoDlgTitle");				
				final String labelMessage = VPMAutomationDriverLanguage.getMessagesString("msgExportCompleted");

				dialog = new VPMMessageManager(CommonSupport.getMainFrame(), title, labelMessage, VPMMessageManager.INFO, false, btButtonLabel, null);

				// Input files are cleaned up only on success.
				new File(this.psnFile).delete();
				new File(this.xmlFile).delete();
    		}
    		else {
				final String title = VPMAutomationDriverLanguage.getWidgetsString("l_ErrorDlgTitle");
				String labelMessage = VPMAutomationDriverLanguage.getMessagesString("msgExportAborted");
	            // \Q{0}\E matches the literal text {0}, and quoteReplacement keeps the number
	            // literal; for exit code 3 the first {0} in the message becomes 3.
	            Pattern regex = Pattern.compile("\\Q{0}\\E");
	            Matcher regexMatcher = regex.matcher(labelMessage);
	            labelMessage = regexMatcher.replaceFirst(Matcher.quoteReplacement(Integer.toString(exitValue)));
				dialog = new VPMMessageManager(CommonSupport.getMainFrame(), title, labelMessage, VPMMessageManager.ERROR, false, btButtonLabel, null);
			}
            
		} catch (final java.lang.Throwable t) {
			// The waiting message may already be shown when the exception arrives, so it is hidden
			// here too.
			CommonSupport.hideWaitingMessage();
			t.printStackTrace();
			
			final String title = VPMAutomationDriverLanguage.getWidgetsString("l_ErrorDlgTitle");
			final String btButtonLabel = VPMAutomationDriverLanguage.getWidgetsString("b_ok");

			VPMMessageManager dialog = new VPMMessageManager(CommonSupport.getMainFrame(), title, t.getMessage(), VPMMessageManager.ERROR, false, btButtonLabel, null);
			exitValue = -1;
		}
	}

}
