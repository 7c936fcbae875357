/*
 * Checks the documents folder chosen in the view before downloading, and asks the user to confirm
 * when the folder is missing or not empty. If confirmed it creates the folder when needed, stores
 * it in the model and opens the download panel. doScript waits on the shared lock while a question
 * is pending, and userAnswered sets OKDir and calls doNotify. INVALID_DIR reports refusal, null
 * success.
 */
package com.lanvebex.catweb.nomad.controller;

import com.lanvebex.catweb.base.util.QuestionSourceWithDefault;
import com.lanvebex.catweb.nomad.util.NomadLanguage;
import com.lanvebex.catweb.nomad.util.NomadMessage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;

/**
 * Panneau de téléchargement du download.
 */
class DownloadPanel extends Stade implements QuestionSourceWithDefault {
    private static final byte NO_DIRECTORY = 1;   // Le dossier donné n'existe pas
    private static final byte FINISHED     = 2;   // On est arrivé à la fin de l'étape
    private static final byte NOT_EMPTY    = 3;   // Le dossier n'est pas vide
    
    /**
     * Holds 0 or one of the constants above; only NO_DIRECTORY changes what doScript does after
     * the wait.
     */
    private byte status = 0;  // où on en est
    
    private String docs;
    private File file;
    private static BrowserServices bs = BrowserServices.get();
    private boolean OKDir = false;
    private static final String  INVALID_DIR = "INVALID_DIR";
    private static final String[] FORBIDDEN_DIRS = {
	"",
	"\\winnt",
	"\\windows",
    };
    
    /**
     * Returns the absolute path without its trailing separator, or null when the path is shorter
     * than two characters or when its text after the first two characters, lowercased, matches a
     * forbidden entry: "C:\WINDOWS" gives "\windows" and is refused.
     */
    private static String verifyDir(String dir) {
	String docs = BrowserServices.get().getFile(dir).getAbsolutePath();
	// On enlève le séparateur à la fin
	if(docs.endsWith(File.separator)) 
	    docs = docs.substring(0, docs.length()-1);

	if(docs.length() < 2) return null;

	dir = docs.substring(2);
	dir = dir.toLowerCase();
	for(int i = 0; i < FORBIDDEN_DIRS.length; i++) 
	    if(dir.equals(FORBIDDEN_DIRS[i])) return null;
	return docs;
    }

    public String doScript(String rgs[]) {
	    docs = verifyDir(nomadView.getDocs());
	    if(docs == null) return INVALID_DIR;
	    file = bs.getFile(docs);
	    boolean wait = true;
	    if(!file.isDirectory()) {
		status = NO_DIRECTORY;
		NomadMessage.setQuestion(NomadLanguage.getMessage(
			"DIR_NOT_EXIST", docs), this);
	    }
	    else if(file.list().length > 0) {
		status = NOT_EMPTY;
		NomadMessage.setQuestion(NomadLanguage.getMessage(
			"DIR_NOT_EMPTY", docs), this);
	    } else {
		wait = false;
		OKDir = true; // On va vers la page de téléchargement
	    }
	    synchronized(LOCK) {
		try {
		    // Waits only when a question was posted; for an empty folder OKDir is already true and
		    // the step goes on at once.
		    if(wait) LOCK.wait();
		} catch( InterruptedException ex ) {
		}
	    }
	if(OKDir) {
	    if(status == NO_DIRECTORY) {
		// The missing folder is created here; if it still does not exist, a final error is shown
		// and the step fails.
		if(!noDirectory())
		    return INVALID_DIR;
	    } else 
		launchDownload();
	    nomadModel.setDocs(docs);
	    nomadView.createDownloadPanel();
	    return null;
	}
	else {
	    launchDownload();
	    return INVALID_DIR;
	}
    }
    
    // On entre dans le téléchargement
    private void launchDownload() {
	status = FINISHED;
    }
    
    private boolean noDirectory() {
	status = FINISHED; 
	file.mkdirs(); 
	if(!file.exists()) {
	    NomadMessage.setFinalError(NomadLanguage.getMessage(
		    "DIR_NOT_CREATED", docs));
	    return false;
	}
	launchDownload();
	return true;
    }
    
    private void emptyDirectory() {
	status = FINISHED;
	launchDownload();
    }

    public void userAnswered(String answer) {
	// Any answer other than OK, including the default Cancel, leaves OKDir false, so doScript
	// returns INVALID_DIR.
	if(NomadMessage.okStr.equals(answer)) 	OKDir = true;
	else OKDir = false;
	doNotify();
    }

    public String getDefaultAction() { return NomadMessage.cancelStr; }

}
