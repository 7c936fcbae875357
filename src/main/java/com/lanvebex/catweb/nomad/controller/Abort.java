/*
 * Asks the user to confirm destroying the files in the view's documents folder, and on OK deletes
 * each file the CATlet reports as loaded; Cancel is the default answer.
 */
package com.lanvebex.catweb.nomad.controller;

import com.lanvebex.catweb.base.util.QuestionSourceWithDefault;
import com.lanvebex.catweb.nomad.util.NomadLanguage;
import com.lanvebex.catweb.nomad.util.NomadMessage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;

class Abort extends Stade implements QuestionSourceWithDefault {

    private String docs;

    public String doScript(String rgs[]) {
	docs = nomadView.getDocs();
	// The question is posted with this object as its source, so the reply arrives through
	// userAnswered, and doScript itself returns without waiting.
	NomadMessage.setError(NomadLanguage.getMessage(
		"FILE_TO_DESTROY", docs), this);
	return null;
    }

    public void userAnswered(String answer) {
	if (NomadMessage.okStr.equals(answer)) {
	    String all[] = nomadCATlet.getAllLoadedFiles();
	    BrowserServices bs = BrowserServices.get();
	    // Walks the list from the last entry to the first, deleting one file per entry.
	    for (int i = all.length - 1; i >= 0; i--) {
		String name = all[i];
		logln("Deleting file " + name);
		File file = bs.getFile(name);
		file.delete();
	    }

	}
    }

    public String getDefaultAction() {
	return NomadMessage.cancelStr;
    }
}
