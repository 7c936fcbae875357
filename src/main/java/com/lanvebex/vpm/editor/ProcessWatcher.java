/*
 * Shows the standard output and error of an external process in a text area inside a dialog. Each
 * stream is read line by line by its own background Watcher, which appends printable text to the
 * shared text area, scrolls it to the end, and hides the dialog when its stream ends or fails.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.NewSwingWorker;
import com.lanvebex.vpm.util.TraceInteroperability;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** This class allows to watch the System Error and System Output streams
 *  of an external process. The output is shown in a dialog, which is
 *  hidden as soon as one of the watched streams ends.
 */
public class ProcessWatcher extends JInternalFrame {

    private JTextArea tArea;
    private JScrollPane sp;
    String newline;
    JDialog dlg;

    /**
     * Delegates with the dialog hidden, then, if the visibility property is "true", puts this
     * frame into a new visible dialog held in dlg.
     */
    public ProcessWatcher(String title,Process pr) {
	this(title,pr,false);

	
	TraceInteroperability.println("ProcessWatcher.ProcessWatcher()");
	String showDialog = CommonSupport.getApplicationProperties().getProperty("interoperability.TraceInteroperability.visibility");
	if (showDialog != null && showDialog.compareTo("true")== 0) {

	    dlg = new JDialog();
	    dlg.getContentPane().add(this);
	    dlg.setVisible(true);
	    dlg.setSize(600,500);
	}
    }


    public ProcessWatcher(String title,Process pr,boolean wantToSee) {
	super("" + title + " - Console",true,false,false,false);
	TraceInteroperability.println("ProcessWatcher.ProcessWatcher()");

	newline = System.getProperty("line.separator");
	tArea = new JTextArea();
	tArea.setColumns(80);
	sp = new JScrollPane(tArea);
	getContentPane().add(sp);
	
	// There is one Watcher per stream; a null process starts no reader.
	if (pr != null) {
	    new Watcher(this,pr.getInputStream());
	    new Watcher(this,pr.getErrorStream());
	}
	
	dlg = new JDialog();
	dlg.getContentPane().add(this);
	dlg.setVisible(wantToSee);
	dlg.setSize(600,500);
    }

    /**
     * Keeps only characters 32 to 126; for example, "a\tb" becomes "ab".
     */
    public static String makePrintable(String str){
	String s = new String();
	for (int i=0; i<str.length(); i++){
	    char c = str.charAt(i);
	    if (c>31 && c<127) s+=c;
	}
	return s;
    }
    
    protected static class Watcher extends NewSwingWorker {
	
	private final ProcessWatcher owner;
	private InputStream pis=null;

	Watcher(ProcessWatcher pw,InputStream is) {
	    super("Watcher");
	    owner = pw;
	    pis = is;
	    startWorker();
	}

	/**
	 * Returns null in every case; its result is never used. Whichever stream ends first hides the
	 * dialog.
	 */
	public Object construct(){
	    String s = null;
	    if (pis != null) {
		BufferedReader errRead = new BufferedReader(new InputStreamReader(pis));
		try {
		    while ((s = errRead.readLine()) != null) {
			owner.tArea.append(makePrintable(s) + owner.newline);
			owner.sp.getVerticalScrollBar().setValue(owner.sp.getVerticalScrollBar().getMaximum());
		    }
		} catch (IOException ioErrExec) {
		    owner.tArea.append(ioErrExec.getMessage() + owner.newline);
		}
		if (owner.dlg != null) owner.dlg.setVisible(false);
		return null;
	    }
	    else System.out.println(" ... InputStream null");

	    return null;
	}
    }
	
}
