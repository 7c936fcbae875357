package com.lanvebex.vpm.xcadsrv.rep;

import com.lanvebex.vpm.utils.MessageLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class Shell {

	/**
	 * The document type, shell body and options must be non-empty; otherwise
	 * IllegalArgumentException is thrown.
	 */
	protected Shell(String decl, String document, String docCondition, String shell, String options, MessageLogger logger) {

		if (document.length() == 0)
			throw new IllegalArgumentException("document type");

		if (shell.length() == 0)
			throw new IllegalArgumentException("shell is empty");

		if (options.length() == 0)
			throw new IllegalArgumentException("shell has no option");

		_decl = decl;
		_docType = document;
		_docCondition = docCondition;
		_shellBody = shell;
		_logger = logger;
		// The options are split on runs of whitespace, so extra spaces do not create empty
		// arguments.
		String commandTrim[] = options.split("\\s+");
		_cmdlist = new ArrayList(1 + commandTrim.length);
		// shell launch command is built here. Name will be put in first position
		_cmdlist.add("");
		for (int i = 0; i < commandTrim.length; ++i)
			_cmdlist.add(commandTrim[i]);
	}

	/**
	 * Writes one path per line for the entries that match the condition, with no trailing newline.
	 * When nothing matches, the file is deleted and null is returned so the caller can skip the
	 * run.
	 */
	protected File createInputFile(File tmp, String name, DocEntry[] d) throws IOException {
		File inpfile = new File(tmp, name + ".txt");
		FileWriter fw = new FileWriter(inpfile);
		int count = 0;

		for (int i = 0; i < d.length; ++i) {
			DocEntry doc = d[i];
			if (doc.getCondValueFor(_docCondition)) {
				if (count > 0)
					fw.append(NEWLINE);
				fw.append(doc._path);
				++count;
			}
		}

		fw.flush();
		fw.close();
		if (count == 0) {
			inpfile.delete();
			inpfile = null;
		}
		return inpfile;
	}

	protected File createShellFile(File tmp, String name) throws IOException {
		File shell = new File(tmp, name + ".bat");
		FileWriter fw = new FileWriter(shell);
		fw.append(_shellBody);
		fw.flush();
		fw.close();
		return shell;
	}

	protected RepEntry findAndRenameRepOf(DocEntry d, String ext) {

		String workingPath = d.getWorkingRepPath(ext);
		String transferPath = d.getTransferRepPath(ext);
		File working = new File(workingPath);

		// An unreadable working file means the shell produced no output; null tells the caller it
		// failed.
		if (!working.canRead()) {
			_logger.logln("error: can't read " + d.getDocName() + ext);
			return null;
		}

		// remove destination if any
		new File(transferPath).delete();
		if (!working.renameTo(new File(transferPath))) {
			_logger.logln("error: can't rename " + d.getDocName() + ext);
			return null;
		}
		return new RepEntry(d, transferPath, ext);
	}

	class RunData {
		File _batfile;
		File _inpfile;
		ArrayList _cmdline;

		RunData(ArrayList cmdline, File batFile, File inpFile) {
			_cmdline = cmdline;
			_batfile = batFile;
			_inpfile = inpFile;
		}

		void cleanUp() {
			if (_batfile != null)
				_batfile.delete();
			if (_inpfile != null)
				_inpfile.delete();
		}

		String getCommandLine() {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < _cmdline.size(); ++i)
				sb.append(_cmdline.get(i)).append(' ');
			// Assumes _cmdline is not empty; slot 0 is always present.
			sb.setLength(sb.length() - 1); // remove last space
			return sb.toString();
		}
	}

	public String getDocType() {
		return _docType;
	}

	public boolean isValid() {
		return _shellBody != null && _shellBody.length() > 0;
	}

	abstract String getDocCondition();

	public boolean getCondValueOf(DocEntry d) {
		return d.getCondValueFor(_docCondition);
	}

	/**
	 * Make a shell for the specified configuration and document type
	 * 
	 * @param decl
	 *            - body identification
	 * @param document
	 *            - the document type
	 * @param shell
	 *            - the body
	 * @param cmdline
	 *            - the shell's command line
	 * @param logger
	 *            - the logger instance
	 * @throws IllegalArgumentException
	 * @return a shell according to its configuration
	 */

	public static Shell makeShell(boolean v5to4, String decl, String document, String cond, String shell, String cmdline, MessageLogger logger,
			String host, String caEnv) throws IllegalArgumentException {
		Shell theShell;
		if (v5to4)
			theShell = new V5to4Shell(decl, document, cond, shell, cmdline, logger);
		else
			theShell = new DMUShell(decl, document, cond, shell, cmdline, logger, host, caEnv);
		return theShell;
	}

	/**
	 * Prepare the files and the command line needed to run the shell.
	 * 
	 * @param name
	 *            - the executor name
	 * @param tmp
	 *            - the temporary working directory
	 * @param d
	 *            - Array of document entries
	 * @throws IOException
	 */

	abstract RunData makeRunData(String name, File tmp, DocEntry[] d) throws IOException;

	/**
	 * Clean up all temporary files (Batch, input.txt file) which are made temporarily for the doc entries.
	 * 
	 */
	void cleanUp(RunData r) {
		if (r != null)
			r.cleanUp();
	}

	abstract String getName();

	abstract void findExtractedRepsOf(DocEntry d);

	abstract boolean collectAndRenameRepsOf(DocEntry d);

	/**
	 * The default is no download; subclasses override this.
	 */
	String getRepExtToDownload(List condition)
	{
		return null;
	}

	MessageLogger _logger;
	/**
	 * Makes the run file names unique per shell instance.
	 */
	int _counter = 0;

	String _decl;
	String _docType;
	String _docCondition;
	String _shellBody;
	String _prefix;
	ArrayList _cmdlist;

	static final String NEWLINE = System.getProperty("line.separator");
}
