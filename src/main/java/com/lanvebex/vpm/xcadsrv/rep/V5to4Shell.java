package com.lanvebex.vpm.xcadsrv.rep;

import com.lanvebex.vpm.utils.MessageLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class V5to4Shell extends Shell {

	/**
	 * Constructs a V5toV4 configuration for a document type
	 * 
	 * @param document
	 *            Document
	 * @param shell
	 *            Shell to run
	 * @param cmdline
	 *            Command line
	 * @param logger
	 *            Message logger
	 * @exception IllegalArgumentException
	 */
	public V5to4Shell(String decl, String document, String docCondition, String shell, String cmdline, MessageLogger logger)
			throws IllegalArgumentException {

		super(decl, document, docCondition, shell, cmdline, logger);
		// ASSO mode is on when the last option is exactly "ASSO".
		_assoMode = ((String) _cmdlist.get(_cmdlist.size()-1)).equals("ASSO");
	}

	/** Returns "V5toV4" */
	String getName() {
		return V5_TO_V4;
	}

	RunData makeRunData(String name, File tmp, DocEntry[] d) throws IOException {
		// For example, executor Util-1 with counter 0 gives the name "V5toV4Util-10".
		name = V5_TO_V4 + name + Integer.toString(_counter++);
		File inpfile = createInputFile(tmp, name, d);
		if (inpfile == null)
			return null;
		File batfile = createShellFile(tmp, name);
		ArrayList cmdline = new ArrayList(_cmdlist);
		cmdline.set(0, batfile.getPath());
		cmdline.add("-if");
		cmdline.add(inpfile.getPath());
		cmdline.add("-of");
		cmdline.add(tmp.getPath());
		return new RunData(cmdline, batfile, inpfile);
	}

	void findExtractedRepsOf(DocEntry d) {
		// Pre-existing model files are recorded only in ASSO mode.
		if (!_assoMode)
			return;
		File model = new File(d.getWorkingRepPath(MODEL_EXT));
		if (model.canRead())
			d.addExtractedRep(MODEL_EXT);
	}

	/**
	 * Get any output file's local path from document directory of working then rename to destination
	 * 
	 * @param d
	 *            Document entry
	 * @return true if found
	 */
	boolean collectAndRenameRepsOf(DocEntry d) {
		RepEntry model;
		model = findAndRenameRepOf(d, MODEL_EXT);
		if (model != null) {
			d.addRep(model);
			if (_assoMode && d.isExtractedRep(MODEL_EXT))
				model.setExtracted(true);
		} else
			return false;
		return true;
	}

	String getDocCondition()
	{
		return _docCondition;
	}
	
	String getRepExtToDownload(List condition)
	{
		// In ASSO mode the model is requested unless the given conditions already include this
		// shell's condition.
		return (_assoMode && (condition == null || !condition.contains(_docCondition))) ? MODEL_EXT : null;
	}

	/** Model rep's extension */
	static final String MODEL_EXT = "model";

	/** Name of this type */
	static final String V5_TO_V4 = "V5toV4";

	boolean _assoMode;
}
