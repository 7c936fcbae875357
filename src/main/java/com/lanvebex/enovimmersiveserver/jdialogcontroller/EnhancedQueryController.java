/*
 * Handles an XML query request on the server: it takes the query filter as a string or reads it
 * from the request body, parses it into a DOM, reads flags from the root element, rewrites some
 * OBJECT type names, runs a query command and writes the answer to the client as UTF-8. The
 * instance fields carry state between steps: request() sets the session, token, writer, catalog
 * and request, processInput() sets the range, light-mode and optimisation flags, and execute()
 * reads them to pick the command and output path. With LightMode above zero, results stream
 * through VPMNavQueryResultLT and execute() returns null; otherwise request() writes the returned
 * string. Errors go out as XML built by ImmersiveServices from message-catalog entries.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovstreamutils.VPMNavQueryResultLT;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Every request() call overwrites the per-request fields below, so one instance should serve one
 * request at a time.
 */
public class EnhancedQueryController extends CATServlet {
	/**
	 * Read from the session property "EV5.LogonToken"; when it is null, request() answers with an
	 * error message and HTTP 403.
	 */
	private ENOVILogonToken _token;

	private CATSession _session = null;
	private String _xmlQueryStr = null;
	/**
	 * True only when the root element has STARTRANGEVALUE, ENDRANGEVALUE and MINORMAX all present
	 * and non-empty; execute() uses it to choose between the execute and init fetched-query
	 * commands.
	 */
	private boolean _filterHasRange = false;
	private CATMessageCatalog _msgCatalog = null;

	private CATServletRequest _request;
	private Writer _writer;
	private Locale locale;

	/**
	 * The parsed LightMode attribute: 0 returns a string result, above 0 streams the result, and 2
	 * also skips the type rewrite and the cache refresh.
	 */
	private int _queryIsLight = 0;
	/**
	 * True only when the root attribute OPTIM_MSG_LIGHT equals "1" exactly.
	 */
	private boolean _LQOptim = false;

	private String command;

	protected static final String ClassName = "EnhancedQueryController";

	private static final String TRANS_DELIMITER = "^";

	/**
	 * The writer, catalog and request are assigned before any check, because StreamErrorMsg needs
	 * all three to report a problem.
	 */
	public void request(String xmlQuery, CATSession session, CATServletRequest request) throws IOException {

		WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::request()");

		_request = request;

		_session = session;
		_token = (ENOVILogonToken) session.getProperty("EV5.LogonToken");
		this.locale = Locale.getDefault();

		_msgCatalog = new CATMessageCatalog(_session.getEnv(), locale.getLanguage());
		// Every response, including error XML, goes through this UTF-8 writer over the request
		// output.
		_writer = (Writer) new OutputStreamWriter(request.getOutput(), "UTF8");

		_xmlQueryStr = xmlQuery;

		String csvStr = "";

		// This check runs after the writer and catalog exist, so the error text can be written
		// before the 403 is sent.
		if (_token == null) {
			StreamErrorMsg("ImmersiveLCAServer", "EV5SrvConnexionLost", true);
			request.sendError(HttpURLConnection.HTTP_FORBIDDEN);
			trace.endMethod();
			return;
		}

		_token.getLocale();

		boolean isInputOK = false;
		// A passed query longer than 15 characters is used as is; a shorter, empty or null one is
		// ignored and the body is read instead, so a 10-character string never reaches the parser.
		if (_xmlQueryStr != null && _xmlQueryStr.length() > 15) // check for length of check info
			isInputOK = processInput();
		else
			isInputOK = processInputFromServletRequest(request);

		if (isInputOK) {
			csvStr = execute();

			// execute() returns null after a streamed light result, after a failed command whose
			// error it has already written, and after a caught exception.
			if (csvStr == null)
				trace.println("LIGHT mode execute returned null csvStr, result already flushed to client stream");

			if (csvStr != null) {
				trace.println("AFTER execute returned non-null csvStr");

				// An empty result is replaced by a fixed sentence so the client always gets a
				// non-empty body.
				if (csvStr.equals("")) {
					csvStr = ("No results returned from execution of command.");
					trace.println("MF1:No results returned from execution of command");
				}

				// The length counts UTF-8 bytes, not characters: "é" adds 2, so a string of 5
				// chars with one "é" gives 6.
				request.setContentLength(csvStr.getBytes("UTF8").length);

				StreamResult(csvStr, _writer);
				_writer.flush();
			} else {
				// In light mode a null result is expected, so only normal mode traces it.
				if (_queryIsLight == 0)
					trace.println("execute returned a null string csvStr !");
			}

		} else {
			trace.println("processInput is KO !");
			StreamErrorMsg("ImmersiveLCAServer", "InvalidInputXML", true);
		}

		trace.endMethod();
	}

	/**
	 * Runs the "RefreshCmd" client command with the current token, so _token must already be set
	 * by request().
	 */
	public void clearCache() {
		WSTraceMgr.startMethod(ClassName, ClassName + "::clearCache()");
		ENOVCommandFactory.createClientCommand("RefreshCmd", _token).execute();
	}

	public boolean internalExecute() {
		return false;
	}

	/**
	 * Reads the whole body with readLine, which drops line terminators, so "<A>\n<B/>" becomes
	 * "<A><B/>"; errorMsgs slot 0 records a read failure and slot 1 a close failure, and both can
	 * be set.
	 */
	public boolean processInputFromServletRequest(CATServletRequest request) {
		WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::processInputFromServletRequest()");
		StringBuffer inputxmlBuf = new StringBuffer();
		boolean isProcessInputOK = false;
		boolean errorDetected = false;
		String[] errorMsgs = new String[2];
		errorMsgs[0] = "";
		errorMsgs[1] = "";

		InputStreamReader in = null;
		try {

			InputStream input = request.getInput();
			in = new InputStreamReader(input, "UTF8");
			BufferedReader reader = new BufferedReader(in);

			String line = null;
			while ((line = reader.readLine()) != null) // this blocks until it reads EOF
				inputxmlBuf.append(line);

		} catch (UnsupportedEncodingException eu) {
			errorMsgs[0] = "Error with encoding type";
			errorDetected = true;
		} catch (IOException ie) {
			errorMsgs[0] = "Problem with input";
			errorDetected = true;
		} finally {
			if (null != in)
				try {
					in.close();
				} catch (IOException ioe) {
					errorMsgs[1] = "Problem closing stream";
					errorDetected = true;
				}
		}

		// On a read error the error XML is written without a flush and false is returned, so
		// request() then also writes its InvalidInputXML message.
		if (errorDetected) {
			String strResult = ImmersiveServices.getErrorMessageXML(errorMsgs);
			StreamResult(strResult, _writer);
		} else {
			// Only a fully read body replaces the query string before it is parsed.
			_xmlQueryStr = inputxmlBuf.toString();
			isProcessInputOK = processInput();
		}

		trace.endMethod();
		return isProcessInputOK;
	}

	/**
	 * Parses _xmlQueryStr into a DOM; a parse exception returns false without writing anything
	 * here, which leaves the InvalidInputXML message to request().
	 */
	public boolean processInput() {

		WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::processInput()");

		boolean isProcessInputOK = true;

		trace.println("-GJI:_xmlQueryStr=" + _xmlQueryStr);

		// parse the xml string
		trace.println("Creating XMLReader");
		XMLReader x = new XMLReader();
		trace.println("Creating StringBufferInputStream from xml string");
		StringReader in_str = new StringReader(_xmlQueryStr);
		if (in_str == null) {
			trace.println("StringReader is null!");
			trace.endMethod();
			return false;
		}
		InputSource isrc = new InputSource(in_str);
		if (isrc == null) {
			trace.println("InputSource is null!");
			trace.endMethod();
			return false;
		}
		trace.println("Calling parseDocument to get DOM Document");
		try {
			x.parse(isrc);
		} catch (Exception pe) {
			trace.println("Exception occured while parsing input");
			pe.printStackTrace();
			trace.endMethod();
			return false;
		}
		Document xmlDOC = x.getDocument();

		// This branch writes its own message and returns without ending the trace; request() then
		// adds a second InvalidInputXML message.
		if (xmlDOC == null) {
			StreamErrorMsg("ImmersiveLCAServer", "InvalidInputXML", true);
			return false;
		}

		// check for range to determine if this is fetch or execute
		_filterHasRange = filterXMLHasRange(xmlDOC);

		_queryIsLight = QueryIsLight(xmlDOC);
		_LQOptim = IsLQOptimSet(xmlDOC);

		// For LightMode 2 the query string stays exactly as received; for 0 and 1 it becomes the
		// serialised rewritten DOM.
		if (_queryIsLight < 2) { // web types are not converted for LightMode 2
			_xmlQueryStr = ConvertWFTypesToRealTypes(xmlDOC, _session, _token);
		}
		trace.endMethod();
		return isProcessInputOK;
	}

	/**
	 * Builds a query command from the flags set by processInput(), runs it, and either returns its
	 * string result (normal mode) or streams it to the client and returns null (light mode).
	 */
	public String execute() {
		WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::execute()");
		String cmdRes = null;
		ENOVIAppCommand queryCommand = null;
		String xmlString = _xmlQueryStr;

		try {
			boolean cleanCache = true;
			// LightMode 2 skips the RefreshCmd call below.
			if (_queryIsLight == 2) // no clearCache for LightMode 2
				cleanCache = false;
			// With range info the "VDQ_PPRQLExecuteFetchedQuery" command runs; without it,
			// "VDQ_PPRQLInitFetchedQuery".
			if (_filterHasRange) {
				trace.println("Creating command VDQ_PPRQLExecuteFetchedQuery");
				queryCommand = ENOVAppCommandFactory.createCommand("VDQ_PPRQLExecuteFetchedQuery", _token.getSessionToken());
			} else {
				trace.println("Creating command VDQ_PPRQLInitFetchedQuery");
				queryCommand = ENOVAppCommandFactory.createCommand("VDQ_PPRQLInitFetchedQuery", _token.getSessionToken());
			}

			trace.println("Setting Param0:" + xmlString);
			queryCommand.setParameter("Param0", xmlString);

			// The response writer is handed to VPMNavQueryResultLT before the command runs, and
			// only for light queries.
			if (_queryIsLight > 0) // enhanced stream for Light query
				VPMNavQueryResultLT.SetData(_writer);

			// The static optimisation mode is set on every call, normal mode included, so it
			// always matches the current request.
			VPMNavQueryResultLT.SetLQOptimMode(_LQOptim);

			// The cache refresh happens after Param0 is set and before the command executes.
			if (cleanCache)
				clearCache();

			trace.println("Executing command");
			boolean executeOk = queryCommand.execute();

			if (!executeOk) {
				trace.println("Server cmd failed");
				trace.println("Request to LCA failed.");
				// A non-empty error text is written with its byte length and flushed; an empty one
				// falls back to the ExecuteFailedWithoutMsg catalog entry; cmdRes stays null
				// either way.
				String msg = ImmersiveServices.processResultsForError(executeOk, queryCommand);
				if (!msg.equals("")) {
					_request.setContentLength(msg.getBytes("UTF8").length);
					StreamResult(msg, _writer);
					_writer.flush();
				} else
					if (msg.equals("")) {
						trace.println("empty ERROR message returned from cmd");
						StreamErrorMsg("ImmersiveLCAServer", "ExecuteFailedWithoutMsg", true);
					}
			} else { // Execute was OK
				trace.println("executeOK, Getting command results");
				if (_queryIsLight == 0) // normal stringResult returned from command
				{
					cmdRes = queryCommand.getStringResult("result");
					trace.println("The server result:" + cmdRes);
				} else {
					trace.println("In Light Query...");
					cmdRes = null; //flag to request method that this was a streamed light query, the result is already flushed
					VPMNavQueryResultLT vpmQuery = (VPMNavQueryResultLT) queryCommand.getStreamableResult("result");
					if (vpmQuery != null) {
						int qSize = vpmQuery.getSize();
						// A positive size becomes the content length, then the writer is swapped
						// for the streamer's writer and flushed; a size of 0 or less yields
						// LightQueryError.
						if (qSize > 0) {
							trace.println("Taking data from streamer, len:" + qSize);
							_request.setContentLength(qSize);

							_writer = vpmQuery.GetResult();
							_writer.flush();
							// need to clean after ourselves !
							VPMNavQueryResultLT.flush();
						} else {
							trace.println("ERROR : light Query returned null size VPMNavQueryResultLT ");
							StreamErrorMsg("ImmersiveLCAServer", "LightQueryError", true);
						}
					} else {
						trace.println("ERROR : light Query returned null VPMNavQueryResultLT !");
						StreamErrorMsg("ImmersiveLCAServer", "LightQueryError", true);
					}
				}
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed, so the method returns whatever cmdRes held,
			// null if the failure came before the result was read.
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
		trace.endMethod();
		return cmdRes;
	}

	/**
	 * Example: STARTRANGEVALUE="1", ENDRANGEVALUE="" and MINORMAX="MAX" give false because one
	 * value is empty; "1", "50" and "MAX" give true.
	 */
	private boolean filterXMLHasRange(Document xmlDOC) {
		WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::filterXMLHasRange()");
		boolean xmlHasRange = false;
		if (xmlDOC == null) {
			trace.println("ERROR: xmlDOC is null!");
		} else {
			Element filt = xmlDOC.getDocumentElement();
			if (null == filt) {
				StreamErrorMsg("ImmersiveLCAServer", "InvalidInputXML", true);
			} else {
				boolean hasStart = filt.hasAttribute("STARTRANGEVALUE");
				boolean hasEnd = filt.hasAttribute("ENDRANGEVALUE");
				boolean hasMinOrMax = filt.hasAttribute("MINORMAX");

				// determine if range info has been found in the xml.
				if (hasStart == true && hasEnd == true && hasMinOrMax == true) {
					// determine if there is length in the strings.
					String sStartValue = filt.getAttribute("STARTRANGEVALUE");
					String sEndValue = filt.getAttribute("ENDRANGEVALUE");
					String sMinOrMax = filt.getAttribute("MINORMAX");
					if (sStartValue.length() > 0 && sEndValue.length() > 0 && sMinOrMax.length() > 0) {
						xmlHasRange = true;
						trace.println("Valid Range info found, this is a fetch execute request");
					} else
						trace.println("Range info not found, this is a fetch init request");
				} else
					trace.println("NO Range info found in XML, this is a fetch init request");
			}
		}
		trace.endMethod();
		return xmlHasRange;
	}

	/**
	 * Keys of the "QueryObjects" catalog name the types to rewrite; each OBJECT whose NAME is one
	 * of them gets NAME set to the real type name and DOMAIN to the modeler name from the type
	 * engine, while NAME "ENOVIA_VPMItemInstance" (any case) becomes "VPMBOPartInstance". The
	 * WHERE and ORDERBY counts are only traced, never enforced.
	 */
	public static String ConvertWFTypesToRealTypes(Document xmlDOC, CATSession session, ENOVILogonToken token) {
		WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::ConvertWFTypesToRealTypes()");
		try {
			if (xmlDOC == null) {
				trace.println("ERROR: xmlDOC is null!");
			} else {
				trace.println("Checking the elements");
				Element filt = xmlDOC.getDocumentElement();
				if (null == filt) {
					trace.println("ERROR: filter element is null!");
				} else {
					NodeList jlWhere = xmlDOC.getElementsByTagName("WHERE");
					int numW = jlWhere.getLength();
					if (numW != 1)
						trace.println("ERROR: must have exactly ONE <WHERE> tag !");

					NodeList jlOrderBy = xmlDOC.getElementsByTagName("ORDERBY");
					int numO = jlOrderBy.getLength();
					if (numO == 0)
						trace.println("ERROR: must have exactly ONE <ORDERBY> tag ");

					trace.println("Getting web types known by CATIA");
					Locale l = Locale.getDefault();
					String sLocale = l.getLanguage();
					CATMessageCatalog msgCatalog = new CATMessageCatalog(session.getEnv(), sLocale);
					Vector<String> typesToEvaluate = getSettingsFromPropertiesFile(msgCatalog);

					NodeList objectNodes = xmlDOC.getElementsByTagName("OBJECT");
					trace.println("objectNodes:" + objectNodes.toString());
					trace.println("There are " + objectNodes.getLength() + " OBJECT elements");

					for (int iter = 0; iter < objectNodes.getLength(); iter++) {
						Node oNode = objectNodes.item(iter);
						trace.println(oNode.toString());
						trace.println("Node Name:" + oNode.getNodeName());
						if (oNode.hasAttributes()) {
							NamedNodeMap jm = oNode.getAttributes();
							trace.println("Attrs:");
							for (int i = 0; i < jm.getLength(); i++)
								trace.println(jm.item(i).getNodeName());

							// An OBJECT with attributes but no NAME, or a listed type with no
							// DOMAIN, makes getNamedItem return null and the clone throw; the
							// catch below stops the loop at that object.
							Node typeAttr = jm.getNamedItem("NAME").cloneNode(true);
							String sTypeWF = typeAttr.getNodeValue();
							trace.println("The object type=" + sTypeWF);
							// Values are compared case-sensitively against the catalog keys,
							// unlike the case-insensitive check in the else branch.
							if (typesToEvaluate.contains(sTypeWF)) {
								//retrieve real type and modeler info
								ENOVIType type = ENOVTypeFactory.getTypeEngine(token).getType(sTypeWF, ENOVTypeMask.QUERY_MASK);
								String modelerName = type.getModelerName();
								String realType = type.getName();
								trace.println("MODELER:" + modelerName + "   REALTYPE:" + realType);
								//rename the "Name" to real
								typeAttr.setNodeValue(realType);
								Node modelerAttr = jm.getNamedItem("DOMAIN").cloneNode(true);
								modelerAttr.setNodeValue(modelerName);
								jm.removeNamedItem("DOMAIN");
								jm.removeNamedItem("NAME");
								// The clones are detached copies, so the originals are removed and
								// the edited copies set back to change the document.
								jm.setNamedItem(typeAttr);
								jm.setNamedItem(modelerAttr);
							} else {
								if (sTypeWF.equalsIgnoreCase("ENOVIA_VPMItemInstance")) {
									jm.removeNamedItem("NAME");
									typeAttr.setNodeValue("VPMBOPartInstance");
									jm.setNamedItem(typeAttr);
								}
								trace.println("This is not a WEB TYPE object");
							}
						}
					}
				}
			}
		} catch (Exception npe) {
			trace.println("Exception thrown");
			npe.printStackTrace();
		} finally {
			// The finally block always runs and its return replaces any result or exception, so
			// even after a failure mid-loop the first child of the document, with the rewrites
			// made so far, is serialised and returned.
			String sl = EnhancedQueryController.toXML(xmlDOC.getFirstChild());
			trace.println("NEW XML:" + sl);
			trace.endMethod();
			return sl;
		}
	}

	/**
	 * Serialises a node with an identity Transformer into bytes decoded as UTF-8; on failure the
	 * exception message is returned in place of XML, and that text would become the query string.
	 */
	public static String toXML(Node node) {
		WSTraceMgr.startMethod(ClassName, ClassName + "::toXML()");
		String result = null;
		try {
			// look for installed transformers
			Transformer transformer;
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			transformer = transformerFactory.newTransformer();
			DOMSource xmlSource = new DOMSource(node);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			StreamResult outputTarget = new StreamResult(out);
			transformer.transform(xmlSource, outputTarget);
			result = out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Collects only the property names of the "QueryObjects" catalog; values are just traced, and
	 * the order follows the Properties enumeration, which callers using contains() do not depend
	 * on.
	 */
	public static Vector<String> getSettingsFromPropertiesFile(CATMessageCatalog msgCatalog) {
		WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::getSettingsFromPropertiesFile()");
		Properties properties = msgCatalog.getCatalog("QueryObjects");
		Enumeration<String> properties_enum = (Enumeration<String>) properties.propertyNames();

		Vector<String> vTypesInfo = new Vector<String>();
		trace.println("Loading Properties file....");
		while (properties_enum.hasMoreElements()) {
			String sid = properties_enum.nextElement();
			String sdescr = properties.getProperty(sid, sid);
			trace.println("\t" + sid + " = " + sdescr);
			vTypesInfo.addElement(sid);
		}
		for (int i = 0; i < vTypesInfo.size(); i++) {
			trace.println("Result in Vector:" + vTypesInfo.elementAt(i));
		}
		trace.endMethod();
		return vTypesInfo;
	}

	/**
	 * Writes only non-null, non-empty text and never flushes, so callers flush; a write
	 * IOException is traced and swallowed.
	 */
	void StreamResult(String results, Writer out) {
		WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::StreamResult()");
		try {
			if (results != null && results.length() > 0) {
				out.write(results);
			} else
				trace.println("received empty result string to stream");
		} catch (IOException e) {
			trace.println("ERROR: Writer failure ");
		}

		trace.endMethod();
	}

	/**
	 * The LightMode value is passed to Integer.parseInt, so "2" gives 2 and a non-numeric value
	 * throws NumberFormatException, which nothing in this class catches; a missing attribute gives
	 * 0.
	 */
	private int QueryIsLight(Document xmlDOC) {
		WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::QueryIsLight()");
		int bLightMode = 0;
		if (xmlDOC == null) {
			StreamErrorMsg("ImmersiveLCAServer", "InvalidInputXML", true);
		} else {
			Element filt = xmlDOC.getDocumentElement();
			if (null == filt) {
				StreamErrorMsg("ImmersiveLCAServer", "InvalidInputXML", true);
			} else {
				if (filt.hasAttribute("LightMode")) {
					String LightFlag = filt.getAttribute("LightMode");
					bLightMode = Integer.parseInt(LightFlag);

					if (bLightMode > 0)
						trace.println("This is light fetch query LightMode=" + bLightMode);
					else
						trace.println("This is not light fetch query");
				} else
					trace.println("No LightMode attr, so This is not light fetch query");
			}
		}
		trace.endMethod();
		return bLightMode;
	}

	/**
	 * Escapes regular expression special characters (and a few others) with a
	 * preceding backslash.
	 */
	public static String escapeNonValidChars(String aText) {
		// Each of the sixteen listed characters gets a backslash before it, so "a.b(c)" becomes
		// "a\.b\(c\)"; an empty string returns "" because the iterator starts at DONE.
		WSTraceMgr.startMethod(ClassName, ClassName + "::escapeNonValidChars()");
		final StringBuffer result = new StringBuffer();
		final StringCharacterIterator iterator = new StringCharacterIterator(aText);
		char character = iterator.current();
		while (character != CharacterIterator.DONE) {
			if (character == '.') {
				result.append("\\.");
			} else if (character == '\\') {
				result.append("\\\\");
			} else if (character == '*') {
				result.append("\\*");
			} else if (character == '+') {
				result.append("\\+");
			} else if (character == '?') {
				result.append("\\?");
			} else if (character == '&') {
				result.append("\\&");
			} else if (character == ':') {
				result.append("\\:");
			} else if (character == '{') {
				result.append("\\{");
			} else if (character == '}') {
				result.append("\\}");
			} else if (character == '[') {
				result.append("\\[");
			} else if (character == ']') {
				result.append("\\]");
			} else if (character == '(') {
				result.append("\\(");
			} else if (character == ')') {
				result.append("\\)");
			} else if (character == '^') {
				result.append("\\^");
			} else if (character == '$') {
				result.append("\\$");
			} else if (character == '\'') {
				result.append("\\'");
			} else {
				//the char is not a char that needs escaping
				result.append(character);
			}
			character = iterator.next();
		}
		return result.toString();
	}

	/**
	 * The raw and msgid arguments name the catalog entry; this needs _msgCatalog, _request and
	 * _writer from request(), and it sets the content length to the UTF-8 byte count before
	 * writing.
	 */
	private void StreamErrorMsg(String raw, String msgid, boolean bFlush) {
		WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::StreamErrorMsg()");
		String[] errorMsgs = new String[1];
		errorMsgs[0] = _msgCatalog.get(raw, msgid);
		trace.println("ERROR Msg : " + errorMsgs[0]);
		try {
			String strResult = ImmersiveServices.getErrorMessageXML(errorMsgs);
			_request.setContentLength(strResult.getBytes("UTF8").length);
			StreamResult(strResult, _writer);
			if (bFlush)
				_writer.flush();
		} catch (IOException ie) {
			trace.println("\tERROR with output writer");
		}
	}

	/**
	 * Only the exact value "1" sets the flag, so "true" or " 1" leave it false; with no root
	 * element a catalog error message is written and flushed, and false is returned.
	 */
	private boolean IsLQOptimSet(Document xmlDOC) {
		WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::IsLQOptimSet()");
		boolean bLightMode = false;
		if (xmlDOC == null) {
			System.out.println("ERROR: xmlDOC is null!");
		} else {

			System.out.println("Checking the elements");
			Element filt = xmlDOC.getDocumentElement();
			if (null == filt) {
				try {
					String[] errorMsgs = new String[1];
					errorMsgs[0] = _msgCatalog.get("ImmersiveLCAServer", "CleanVersions.Error.NoInfoMsg");
					String strResult = ImmersiveServices.getErrorMessageXML(errorMsgs);
					_request.setContentLength(strResult.getBytes("UTF8").length);
					StreamResult(strResult, _writer);
					_writer.flush();
				} catch (IOException ie) {
					System.out.println("\tERROR with output writer");
				}
			} else {
				if (filt.hasAttribute("OPTIM_MSG_LIGHT")) {
					String attrVal = filt.getAttribute("OPTIM_MSG_LIGHT");

					if (attrVal.equals("1")) {
						System.out.println("Light Query Optimized Message is Requested from client");
						bLightMode = true;
					} else
						System.out.println("No Optimization for Light Query");
				}
			}
		}
		System.out.println("Returning from check...");
		trace.endMethod();
		return bLightMode;
	}

}
