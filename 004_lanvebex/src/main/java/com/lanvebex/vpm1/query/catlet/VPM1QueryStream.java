/*
 * Holds a VPM1 query as condition and operator lines in postfix order, with a context that names
 * an environment and an object, and a list of "%USER;" option strings. Lines enter through add,
 * which accepts an operator only while at least two more conditions than operators are present.
 * They also enter through createStreamFromString, which parses a context line and then option or
 * query lines, whether they come from a file, from newline-split URL text or from any vector of
 * strings. getQueryStream0 writes the three parts back out, context first and options last, for
 * saving and for URLs. getQueryStream writes them for display, moving each operator in front of
 * its last operand, and LoadQueryFromNodes builds conditions from the attribute values of tree
 * nodes.
 */
package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Represents a Query as an array of VPM1QueryLine and provides a littel more
 * functionnality as add and delete of elements
 */

public class VPM1QueryStream {

	/**
	 * Trace channel for this class; every method logs its entry through it, and showStream and
	 * showCondition print lines only when it is active.
	 */
	private Trace vpmTrace = Trace
			.getInstance("VPM1QueryCATlet");

	/**
	 * Postfix order: operands come before the operator that joins them, and operators are stored
	 * wrapped in VPM1QueryLine, so every element is a VPM1QueryLine whose isOp tells the kind.
	 */
	private Vector _stream = new Vector(); // <VPM1QueryLine | Op>
	/**
	 * Everything after the third dot of the context line, so the object may itself contain dots.
	 */
	private String _Object = null; // I only support 1 object such as
	// CATWEBSERVER.CATPerson
	private String _Env = null; // CATMECH.primaries
	/**
	 * Fixed first part of every context string written by getContext and required by
	 * setContextFromString.
	 */
	private String _CDMA = "CDMA";
	private String _DB = "CATCON";
	/**
	 * isSimpleQuery and convertToNTSimpleQuery search this vector with indexOf, which compares by
	 * equals, so an option matches by content, not identity.
	 */
	private Vector _Options = new Vector(); // each element is a String

	/**
	 * createStreamFromString treats lines starting with this prefix as options rather than
	 * conditions.
	 */
	public static String prefix_option = new String("%USER;");

	public static String CSBProduct_option = new String(
			"%USER;PART;IN;LIST OF CSB PRODUCT;;");
	public static String lastVerRev_option = new String(
			"%USER;LASTREVISION;=;TRUE;;");
	public static String lockedObject_option = new String(
			"%USER;LOCKED;OBJECTS;BY ANYONE;;");
	public static String byUser_option = new String(
			"%USER;LOCKED;OBJECTS;BY USER;;");

	public static String cfgablePart_option = new String(
			"%USER;CONFIGURABLE;=;TRUE;;");
	public static String withOptDic_option = new String(
			"%USER;DICTIONNARY;=;TRUE;;");
	public static String withCH_option = new String(
			"%USER;CONFIGHANDLER;=;TRUE;;");
	public static String withDateMS_option = new String(
			"%USER;MILESTONEDATE;=;TRUE;;");
	public static String withRangeMS_option = new String(
			"%USER;MILESTONERANGE;=;TRUE;;");

	/**
	 * While this option is present, isSimpleQuery returns 1; convertToNTSimpleQuery removes it.
	 */
	public static String madeBySimple_option = new String(
			"%USER;MADE;BY;SIMPLE;;");

	/**
	 * These messages take the file path as argument {0}; msg_InvalidQueryFile also takes the
	 * rejected line as {1}.
	 */
	private String msg_CannotReadFile = VPM1QueryLanguage
			.getMessagesString("msg_CannotReadFile");
	private String msg_CannotWriteFile = VPM1QueryLanguage
			.getMessagesString("msg_CannotWriteFile");
	private String msg_ContextRequired = VPM1QueryLanguage
			.getMessagesString("msg_ContextRequired");
	private String msg_InvalidQueryFile = VPM1QueryLanguage
			.getMessagesString("msg_InvalidQueryFile");
	private String msg_InvalidQuerySequence = VPM1QueryLanguage
			.getMessagesString("msg_InvalidQuerySequence");
	private String msg_InvalidContext = VPM1QueryLanguage
			.getMessagesString("msg_InvalidContext");
	/**
	 * Used in place of the file messages whenever no file name is known, as for text coming
	 * through setQueryStreamURL.
	 */
	private String msg_InvalidBookmarkCondition = VPM1QueryLanguage
			.getMessagesString("msg_InvalidBookmarkCondition");

	public VPM1QueryStream() {
		vpmTrace.println("VPM1QueryStream::VPM1QueryStream");
	}

	/**
	 * A null line leaves the stream empty; unlike add, no check between operator and condition is
	 * made here.
	 */
	public VPM1QueryStream(VPM1QueryLine line) {
		vpmTrace.println("VPM1QueryStream::VPM1QueryStream with line");
		if (line != null) {
			_stream.removeAllElements();
			_stream.addElement(line);
		}
	}

	/**
	 * Also runs updateStaticSimpleQuery, so a simple query already in the stream may be rewritten
	 * at once.
	 */
	public void setContext(String Env, String Object) {
		vpmTrace.println("VPM1QueryStream::setContext");
		_Env = Env;
		_Object = Object;
		updateStaticSimpleQuery();
	}

	/**
	 * Acts only when both context parts are set, the stream has lines, the environment equals
	 * STATIC_VPM1 and isSimpleQuery is not 0. convertToNTSimpleQuery then cuts a query made by the
	 * simple option down to its first line, and does nothing for result 2; a "*" table on the
	 * first line is then replaced by the object name.
	 */
	public void updateStaticSimpleQuery() {
		vpmTrace.println("VPM1QueryStream::updateStaticSimpleQuery");

		if (_Env == null || _Object == null)
			return;
		if (getNbElement() < 1)
			return;
		if (!(_Env.equals(vpmQueryServices.STATIC_VPM1)))
			return;
		if (isSimpleQuery() == 0)
			return;
		convertToNTSimpleQuery();
		VPM1QueryLine vl = getLine(0);
		if (vl.getTable().equals("*"))
			vl.setTable(_Object);
	}

	public String getContext() {
		vpmTrace.println("VPM1QueryStream::getContext");
		// Example: environment "ENV" and object "OBJ" give "#CDMA.CATCON.ENV.OBJ", the format that
		// setContextFromString reads back.
		return "#" + _CDMA + "." + _DB + "." + _Env + "." + _Object;
	}

	/**
	 * Returns error -1 when the line lacks the "#CDMA.CATCON." prefix or a third dot, and
	 * otherwise stores environment and object and returns 0; a null fileName selects the bookmark
	 * message.
	 */
	public VPM1QueryResult setContextFromString(String line, String fileName) {
		vpmTrace.println("VPM1QueryStream::setContextFromString");
		VPM1QueryResult vqr = new VPM1QueryResult();
		String msg = null;
		String[] params = null;

		if (line != null && line.startsWith("#" + _CDMA + "." + _DB + ".")) {
			// Since the prefix already matched, p1 and p2 are the dots after "#CDMA" and "CATCON",
			// and only p3 can be -1. Example: "#CDMA.CATCON.ENV.OBJ.X" gives environment "ENV" and
			// object "OBJ.X".
			int p1 = line.indexOf(".");
			int p2 = line.indexOf(".", p1 + 1);
			int p3 = line.indexOf(".", p2 + 1);

			if (p1 == -1 || p2 == -1 || p3 == -1) {

				if (fileName != null) {
					params = new String[1];
					params[0] = new String(fileName);
					msg = new String(MessageFormat.format(msg_InvalidContext,
							params));
				} else
					msg = msg_InvalidBookmarkCondition;

				vqr.setError(-1, msg, msg);
				return vqr;
			} else {
				_Env = line.substring(p2 + 1, p3);
				_Object = line.substring(p3 + 1, line.length());

				vqr.setError(0, null, null);
				return vqr;
			}
		} else {

			if (fileName != null) {
				params = new String[1];
				params[0] = new String(fileName);
				msg = new String(MessageFormat.format(msg_ContextRequired,
						params));
			} else
				msg = msg_InvalidBookmarkCondition;

			vqr.setError(-1, msg, msg);
			return vqr;
		}
	}

	/**
	 * Keeps the given vector itself, so later changes, including the clearing done by
	 * createStreamFromString, also reach the caller's vector.
	 */
	public void setOptions(Vector options) {
		vpmTrace.println("VPM1QueryStream::setOptions");
		_Options = options;
	}

	/**
	 * Returns the live vector, not a copy.
	 */
	public Vector getOptions() {
		vpmTrace.println("VPM1QueryStream::getOptions");
		return _Options;
	}

	public String getObject() {
		vpmTrace.println("VPM1QueryStream::getObject");
		return _Object;
	}

	public String getEnvironment() {
		vpmTrace.println("VPM1QueryStream::getEnvironment");
		return _Env;
	}

	/**
	 * Returns false for null or for an operator that canAddOp refuses; conditions are always
	 * appended.
	 */
	public boolean add(VPM1QueryLine vl) {
		vpmTrace.println("VPM1QueryStream::add line");
		boolean rc = false;
		getNbConditions();
		getNbOperators();

		if (vl != null) {
			if (vl.isOp()) {
				if (canAddOp()) {
					_stream.addElement(vl);
					rc = true;
				}
			} else {
				_stream.addElement(vl);
				rc = true;
			}
		}
		return rc;
	}

	/**
	 * Wraps the operator in a VPM1QueryLine so the stream holds one element type; returns false
	 * for null or when canAddOp refuses.
	 */
	public boolean add(VPM1QueryStreamOp vop) {
		vpmTrace.println("VPM1QueryStream::add op");
		boolean rc = false;
		if (vop != null) {
			if (canAddOp()) {
				VPM1QueryLine vl = new VPM1QueryLine(vop);
				_stream.addElement(vl);
				rc = true;
			}
		}
		return rc;
	}

	/**
	 * In postfix each binary operator takes two pending operands and leaves one, so C conditions
	 * and O operators leave C - O pending, and a further operator needs at least 2. Example: [A,
	 * B] gives 2 - 0 and allows AND; [A, B, AND] gives 2 - 1 and refuses.
	 */
	public boolean canAddOp() {
		vpmTrace.println("VPM1QueryStream::canAddOp");
		int nb = getNbConditions() - getNbOperators();
		if (nb >= 2)
			return true;
		else
			return false;
	}

	public int getNbElement() {
		vpmTrace.println("VPM1QueryStream::getNbElement = "
				+ _stream.size());
		return _stream.size();
	}

	/**
	 * Returns null for an index outside the stream rather than throwing.
	 */
	public VPM1QueryLine getLine(int i) {
		vpmTrace.println("VPM1QueryStream::getLine");
		VPM1QueryLine out = null;
		if (i >= 0 && i < _stream.size())
			out = (VPM1QueryLine) _stream.elementAt(i);
		return out;
	}

	/**
	 * Counts every non-operator line and expects no null elements, which removeLines leaves only
	 * briefly.
	 */
	public int getNbConditions() {
		vpmTrace.println("VPM1QueryStream::getNbConditions");
		int nb = 0;
		VPM1QueryLine vl;

		getNbElement();
		for (int i = 0; i < getNbElement(); i++) {
			vl = getLine(i);
			if (!vl.isOp())
				nb++;
		}
		return nb;
	}

	public int getNbOperators() {
		vpmTrace.println("VPM1QueryStream::getNbOperators");
		int nb = 0;
		VPM1QueryLine vl;

		getNbElement();
		for (int i = 0; i < getNbElement(); i++) {
			vl = getLine(i);
			if (vl.isOp())
				nb++;
		}
		return nb;
	}

	/**
	 * Builds "\n" followed by each getQueryStream0 line plus "\n", then URL-encodes the result. It
	 * returns null only when no lines exist at all, which needs withContext false, an empty stream
	 * and no options. setQueryStreamURL reads the first line as the context, so a round trip needs
	 * withContext true.
	 */
	public String getQueryStreamURL(boolean withContext,
			boolean withOptions) {
		vpmTrace.println("VPM1QueryStream::getQueryStreamURL");
		String data = null;
		String si[] = getQueryStream0(withContext, withOptions);

		if (si != null && si.length > 0) {
			data = new String("\n");
			int nb = si.length;
			for (int i = 0; i < nb; i++) {
				data += si[i];
				data += "\n";
			}
			return URLStringServices.encode(data);
		}
		return null;
	}

	/**
	 * No URL decoding happens here, so data must already be plain text. Returns null for null or
	 * empty data; otherwise it splits on newlines and hands the lines to createStreamFromString
	 * with no file name.
	 */
	public VPM1QueryResult setQueryStreamURL(String data) {
		vpmTrace.println("VPM1QueryStream::setQueryStreamURL");
		StringTokenizer pearl;
		Vector v;
		int i = 0;
		String s;

		if (data != null && data.length() >= 1) {
			s = data.substring(0, 1);

			pearl = new StringTokenizer(data, "\n");
			v = new Vector();

			while (pearl.hasMoreTokens()) {
				i++;
				s = pearl.nextToken();
				if (s != null && s.length() > 0)
					v.addElement(s);
			}
		} else
			return null;

		return createStreamFromString(v, null);
	}

	/**
	 * Display form: unlike getQueryStream0, each operator line gets ";" appended and is inserted
	 * before the last entry already listed.
	 */
	public String[] getQueryStream(boolean withContext,
			boolean withOptions, boolean titleToDisplay) {
		vpmTrace.println("VPM1QueryStream::getQueryStream ("
				+ titleToDisplay + ")");
		VPM1QueryLine vl;
		Vector v = new Vector();
		String line;
		boolean lastIsOp = false;

		int nb = getNbElement();

		if (withContext) // we add the context
			v.addElement(getContext());

		for (int i = 0; i < nb; i++) {
			vl = getLine(i);
			lastIsOp = vl.isOp();
			line = vl.getConditionLine(titleToDisplay);

			// an operator is placed before the last condition
			if (lastIsOp) {
				// Example with conditions A, B, C: stream [A, B, AND, C, OR] becomes A, AND;, B,
				// then A, AND;, B, OR;, C.
				line += ";";
				v.add(v.size() - 1, line);
			} else {
				v.addElement(line);
			}
		}

		// Options are listed last, unchanged.
		if (withOptions && _Options != null) {
			nb = _Options.size();
			for (int i = 0; i < nb; i++) {
				line = (String) _Options.elementAt(i);
				v.addElement(line);
			}
		}

		String[] out = new String[v.size()];
		v.copyInto(out);
		return out;
	}

	public String[] getQueryStream(boolean withContext,
			boolean withOptions) {
		vpmTrace.println("VPM1QueryStream::getQueryStream");
		return getQueryStream(withContext, withOptions, true);
	}

	/**
	 * Keeps the stream's own postfix order and is used for saving, URL encoding and the show
	 * methods; its layout of context, lines, options is what createStreamFromString expects.
	 */
	public String[] getQueryStream0(boolean withContext,
			boolean withOptions) {
		vpmTrace.println("VPM1QueryStream::getQueryStream0");
		VPM1QueryLine vl;
		Vector v = new Vector();

		int nb = getNbElement();

		if (withContext) // we add the context
			v.addElement(getContext());

		for (int i = 0; i < nb; i++) {
			vl = getLine(i);
			v.addElement(vl.getConditionLine());
		}

		if (withOptions && _Options != null) {
			nb = _Options.size();
			for (int i = 0; i < nb; i++) {
				String line = (String) _Options.elementAt(i);
				v.addElement(line);
			}
		}

		String[] out = new String[v.size()];
		v.copyInto(out);
		return out;
	}

	/**
	 * Lines go to standard output only when trace is active, while the begin and end markers go
	 * through the trace.
	 */
	public void showStream() {
		vpmTrace.println("VPM1QueryStream::showStream");

		vpmTrace.println("*************** Stream Begin ****************");
		if (vpmTrace.getActive()) {
			String s[] = getQueryStream0(true, true);
			int nb = s.length;
			for (int i = 0; i < nb; i++) {
				System.out.println("Lines [" + i + "] = {" + s[i] + "}");
			}
		}
		vpmTrace.println("*************** Stream End ****************");
	}

	public void showCondition() {
		vpmTrace.println("VPM1QueryStream::showCondition");

		vpmTrace.println("*************** Stream Begin ****************");
		if (vpmTrace.getActive()) {
			String s[] = getQueryStream0(false, false);
			int nb = s.length;
			for (int i = 0; i < nb; i++) {
				System.out.println("Lines [" + i + "] = {" + s[i] + "}");
			}
		}
		vpmTrace.println("*************** Stream End ****************");
	}

	/**
	 * Out-of-range indexes are ignored, and no canAddOp check is made, so the caller must keep the
	 * postfix order valid.
	 */
	public void removeLine(int line) {
		vpmTrace.println("VPM1QueryStream::removeLine");
		if (line >= 0 && line < _stream.size()) {
			_stream.removeElementAt(line);
		}
	}

	/**
	 * Indexes refer to positions before any removal, which is why lines are first marked null and
	 * only removed afterwards.
	 */
	public void removeLines(int[] lines) {
		vpmTrace.println("VPM1QueryStream::removeLines");
		int nb = lines.length;
		int count = nb;
		for (int i = 0; i < nb; i++) {
			if (lines[i] >= 0 && lines[i] < _stream.size()) {
				vpmTrace.println("setting null to " + lines[i]);
				_stream.setElementAt(null, lines[i]);
			}
		}
		int ne = getNbElement();
		// Scanning backwards keeps lower indexes in place as higher lines go. count caps removals
		// at the number of indexes given; invalid or duplicate indexes leave it above the number
		// of nulls, and the scan then just reaches index 0. Example: removing {1, 3} from five
		// lines nulls both, then removes 3 and 1.
		for (int i = ne - 1; i >= 0; i--) {

			if (count <= 0)
				break;

			if ((_stream.elementAt(i)) == null) {
				vpmTrace.println("removing line " + i);
				count--;
				_stream.removeElementAt(i);
			}
		}
	}

	/**
	 * Replaces only an existing operator line and ignores a condition index, an out-of-range index
	 * or a null operator, so the counts used by canAddOp stay the same.
	 */
	public void replaceLine(int line, VPM1QueryStreamOp vop) {
		vpmTrace.println("VPM1QueryStream::replaceLine Op");
		VPM1QueryLine vl = null;
		if (vop == null)
			return;
		if (line < 0 || line >= _stream.size())
			return;
		vl = getLine(line);
		if (!vl.isOp())
			return;

		_stream.setElementAt(new VPM1QueryLine(vop), line);
	}

	public void replaceLine(int line, VPM1QueryLine vl) {
		vpmTrace.println("VPM1QueryStream::replaceLine Line");
		VPM1QueryLine vl2 = null;
		if (vl == null)
			return;
		if (line < 0 || line >= _stream.size())
			return;
		vl2 = getLine(line);

		// Replaces only when old and new lines are of the same kind, which keeps the postfix
		// shape.
		if ((vl2.isOp() && vl.isOp()) || (!vl2.isOp() && !vl.isOp())) {
			_stream.setElementAt(vl, line);
		}
	}

	/**
	 * Clears lines only; context and options stay.
	 */
	public void clearCriteria() {
		vpmTrace.println("VPM1QueryStream::clearCriteria");
		_stream.removeAllElements();
	}

	public VPM1QueryResult loadQueryFromFile(String path, String fileName) {
		vpmTrace.println("VPM1QueryStream::loadQueryFromFile");
		VPM1QueryResult vqr = new VPM1QueryResult();
		BrowserServices oBrowser = BrowserServices.getBrowserServices();
		FileInputStream fis = null;
		BufferedReader br = null;
		Vector v = null;
		File f;
		String line = null;
		String msg = null;
		String[] params = null;

		// path and fileName are joined with no separator added, so a directory path must end with
		// one.
		f = new File(path + fileName);
		try {
			fis = oBrowser.newFileInputStream(f);
		} catch (IOException io) {
			params = new String[1];
			params[0] = new String(path + fileName);
			msg = new String(MessageFormat.format(msg_CannotReadFile, params));
			vqr.setError(-1, msg, msg);
			return vqr;
		}

		// Decodes with the platform default charset.
		br = new BufferedReader(new InputStreamReader(fis));

		v = new Vector();

		try {
			line = br.readLine();
			while (line != null) {
				v.addElement(line);
				line = br.readLine();
			}
			br.close();
			fis.close();
		} catch (IOException io) {
			params = new String[1];
			params[0] = new String(path + fileName);
			msg = new String(MessageFormat.format(msg_CannotReadFile, params));
			vqr.setError(-1, msg, msg);
			return vqr;
		}

		return createStreamFromString(v, path + fileName);
	}

	public VPM1QueryResult createStreamFromString(Vector v,
			String filename) {
		vpmTrace.println("VPM1QueryStream::createStreamFromString");
		String line = null;
		VPM1QueryResult vqr = null;
		String msg = null;
		String[] params = null;
		int i;
		int nbLines;

		if (v == null)
			return null;
		vqr = new VPM1QueryResult();
		nbLines = v.size();
		_Options.removeAllElements();

		vpmTrace.println("nbLines = " + nbLines);

		if (nbLines > 0) {
			line = (String) v.elementAt(0);
			vqr = setContextFromString(line, filename);
			if (vqr.getError() != 0) {
				return vqr;
			}
		}

		// Starting at 1 skips the context line handled above.
		for (i = 1; i < nbLines; i++) {
			line = (String) v.elementAt(i);
			vpmTrace.println("line = " + line);

			if (line.startsWith(VPM1QueryStream.prefix_option)) {
				_Options.addElement(line);
			} else {
				VPM1QueryLine vl = new VPM1QueryLine(line);
				if (vl.isValid() == false) {

					if (filename != null) {
						params = new String[2];
						params[0] = new String(filename);
						params[1] = new String(line);
						msg = new String(MessageFormat.format(
								msg_InvalidQueryFile, params));
					} else
						msg = msg_InvalidBookmarkCondition;

					vqr.setError(-1, msg, msg);
					return vqr;
				} else { // line is Valid
					if (add(vl)) { // caution add takes care of the order
						// if conditions
					} else {

						if (filename != null) {
							params = new String[1];
							params[0] = new String(filename);
							msg = new String(MessageFormat.format(
									msg_InvalidQuerySequence, params));
						} else
							msg = msg_InvalidBookmarkCondition;

						vqr.setError(-1, msg, msg);
						return vqr;
					}
				}
			}
		}
		vqr.setError(0, null, null);
		showCondition();
		return vqr;
	}

	/**
	 * Writes context, lines in postfix order and options, with newlines between lines but none
	 * after the last, the layout loadQueryFromFile reads back. Returns error -1 if the file cannot
	 * be opened or written.
	 */
	public VPM1QueryResult saveQueryToFile(String path, String fileName) {
		vpmTrace.println("VPM1QueryStream::saveQueryToFile");
		VPM1QueryResult vqr = new VPM1QueryResult();
		BrowserServices oBrowser = BrowserServices.getBrowserServices();
		FileOutputStream fos = null;
		BufferedWriter bwr = null;
		File f = null;
		String msg = null;
		String[] params = null;

		f = new File(path + fileName);
		try {
			fos = oBrowser.newFileOutputStream(f);
		} catch (IOException oi) {
			params = new String[1];
			params[0] = new String(path + fileName);
			msg = new String(MessageFormat.format(msg_CannotWriteFile, params));
			vqr.setError(-1, msg, msg);
			return vqr;
		}

		// Encodes with the platform default charset, as loadQueryFromFile decodes.
		bwr = new BufferedWriter(new OutputStreamWriter(fos));

		String[] si = getQueryStream0(true, true);

		try {
			int nb = si.length;
			for (int i = 0; i < nb; i++) {
				bwr.write(si[i], 0, si[i].length());
				if (i < nb - 1)
					bwr.newLine();
			}
			bwr.flush();
			bwr.close();
			fos.close();
		} catch (IOException io) {
			params = new String[1];
			params[0] = new String(path + fileName);
			msg = new String(MessageFormat.format(msg_CannotWriteFile, params));
			vqr.setError(-1, msg, msg);
		}
		return vqr;
	}

	/**
	 * For a query made by the simple option only: it drops that option and keeps just the first
	 * line, rebuilt from its operator and first operand, discarding any other lines. Returns false
	 * otherwise.
	 */
	public boolean convertToNTSimpleQuery() {
		vpmTrace.println("VPM1QueryStream::convertToNTSimpleQuery");
		int where;
		VPM1QueryLine vl = null;
		if (isSimpleQuery() != 1)
			return false;

		where = _Options.indexOf(madeBySimple_option);
		// where cannot be -1 here, since isSimpleQuery returned 1 only because the option was
		// found.
		_Options.removeElementAt(where);
		vl = (VPM1QueryLine) _stream.elementAt(0);
		vl = new VPM1QueryLine(vl.getOperator(), vl.getOperand1());
		_stream.removeAllElements();
		add(vl);
		return true;
	}

	/**
	 * Returns 1 when the query was made by the simple query option, 2 when
	 * its only line is a simple query line, 0 otherwise.
	 */
	public int isSimpleQuery() {
		// The option is checked first, so a stream holding it returns 1 whatever its number of
		// lines.
		vpmTrace.println("VPM1QueryStream::isSimpleQuery");
		VPM1QueryLine vl = null;

		if (_Options.indexOf(madeBySimple_option) >= 0
				&& (_stream.size() > 0))
			return 1;

		if (_stream.size() == 1) {
			vl = (VPM1QueryLine) _stream.elementAt(0);
			if (vl.isSimpleQueryLine())
				return 2;
		}

		return 0;
	}

	/**
	 * A node matches when its vpm node type is 1 or its type alias equals that of type. Returns
	 * true when at least one node matched; any mode other than 100, 101 or 102 adds nothing and
	 * returns false.
	 */
	public boolean LoadQueryFromNodes(PELeaf[] nodes, String view,
			PEType type, int mode) {
		vpmTrace.println("VPM1QueryStream::LoadQueryFromNodes");
		String[] values;
		boolean reachLastType = false, found01 = false;
		VPM1QueryLine line = null;
		PELeaf node = null;
		String attname = null, attvalue = null;

		switch (mode) {

		case 100:
			// one condition built from the first non-null value of the first matching node
			for (int i = 0; i < nodes.length && found01 == false; i++) {
				node = nodes[i];
				if (vpmTypeServices.GetVpmNodeType(node) == 1
						|| type.getAlias().compareTo(node.getType().getAlias()) == 0) {
					values = node.getAttributeValues();
					for (int index1 = 0; index1 < values.length; index1++) {
						if (values[index1] != null) {
							line = new VPM1QueryLine(
									"=", values[index1]);
							break;
						}
					}
					// If every value is null, line stays null and add ignores it, yet found01
					// still ends the loop at this node.
					add(line);
					reachLastType = found01 = true;
				}
			}
			break;

		// For each matching node, conditions come from the attributes of type in the given view
		// whose query visibility is above 0; unless the node type is 1, the attribute name must
		// also start with the node type's name.
		case 101:
		case 102:

			int nbAttc = 0;
			for (int i = 0; i < nodes.length; i++) {
				nbAttc = 0;
				node = nodes[i];
				if (vpmTypeServices.GetVpmNodeType(node) == 1
						|| type.getAlias().compareTo(node.getType().getAlias()) == 0) {
					values = node.getAttributeValues();
					PEAttribute[] attributes = type.getAttributes(view);
					PEAttribute[] nodeAttributes = node.getAttributes();
					// an attribute is used in the query when its query
					// visibility is > 0
					for (int index1 = 0; index1 < attributes.length; index1++) {
						boolean found = false;
						attname = attributes[index1].getName();
						attvalue = null;
						if (attributes[index1].getQueryVisibility() > 0
								&& ((vpmTypeServices
										.GetVpmNodeType(node) == 1) || (attname
										.indexOf(node.getType().getName()) == 0))) {
							for (int index2 = 0; index2 < nodeAttributes.length; index2++) {
								if (attname.equals(nodeAttributes[index2]
										.getName())) {
									// The value is read at the position of the matching node
									// attribute, so getAttributeValues must run parallel to
									// getAttributes.
									attvalue = values[index2];
									found = true;
									break;
								}
							}

							if (found == true) {
								nbAttc++;
								// The name is split at its first dot into table and attribute, so
								// it must contain a dot, or substring(0, -1) throws. An empty or
								// null value gives an ISNULL condition instead of "=".
								if (attvalue != null && attvalue.length() > 0)
									line = new VPM1QueryLine(
											attname.substring(0, attname
													.indexOf('.')), attname
													.substring(attname
															.indexOf('.') + 1),
											"=",
											attvalue, "");
								else
									line = new VPM1QueryLine(
											attname.substring(0, attname
													.indexOf('.')), attname
													.substring(attname
															.indexOf('.') + 1),
											VPM1QueryAttribute.ISNULL, "", "");
								add(line);
							}
						}
					}

					// conditions of one node are joined by AND, nodes by OR
					for (int index1 = 0; index1 < nbAttc - 1; index1++) {
						// nbAttc conditions need nbAttc - 1 ANDs in postfix. Example: a node with
						// two conditions and then a node with one give [c1, c2, AND, c3, OR].
						add(new VPM1QueryStreamOp(VPM1QueryStreamOp.AND));
					}

					// A matching node with no conditions still gets an OR, but add refuses it
					// while fewer than two operands are pending.
					if (reachLastType == true) {
						add(new VPM1QueryStreamOp(VPM1QueryStreamOp.OR));
					}

					reachLastType = true;
				}
			}

			break;
		}

		// In mode 100 this is true once the first matching node has been used.
		return reachLastType;
	}
}
