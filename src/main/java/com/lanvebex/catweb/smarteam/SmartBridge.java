/*
 * Wraps a remote connection model that runs JScript in a server session. Each query method builds
 * a script, runs it with execute, and parses the text the script leaves in Context.Result into
 * PEType, PEAttribute and PELeaf objects. A script reports its data as one '|'-separated string of
 * 'Tag:value' fields. The Java side turns each '|' into a line break and reads the fields back
 * with readInteger and readString, in exactly the order they were written. Attribute names and
 * values are escaped inside the script by replaceCharacters and decoded by the Java method of the
 * same name; values sent into scripts go through escapeScriptString or scriptInteger. connect must
 * succeed first, because every server query checks _connected and otherwise returns null; stop
 * releases the context.
 */
package com.lanvebex.catweb.smarteam;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.smarteam.client.api.embeddedscripts.SmarTeamConnectionString;
import com.smarteam.client.api.embeddedscripts.soap.ConnectionModel;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * One instance holds one connection. The connection settings are fixed at construction; _connected
 * and _CM change only in connect and stop, and _types only in getLeafClassesOfTypeDocument.
 */
public class SmartBridge {
	/**
	 * Endpoint handed to ConnectionModel when connect runs.
	 */
	private String _url = null;
	/**
	 * Database name put into the connection string and returned by database().
	 */
	private String _Database = null;
	/**
	 * Class name looked up by name in scripts: its leaf classes become the document types, and its
	 * objects are fetched as related items of project nodes.
	 */
	private String _DocumentsClass = null;
	/**
	 * Prefix joined to each class's icon name to form the icon location that is loaded and stored
	 * on the type.
	 */
	private String _urlIcon = null;
	/**
	 * Target directory of the file copies made by sendDocumentsToV5Server.
	 */
	private String _remoteFtpDir = null;
	/**
	 * Prefix placed directly before the root file name that sendDocumentsToV5Server returns, so it
	 * needs its own trailing separator if one is wanted.
	 */
	private String _remoteDir = null;
	
	// Status 
	private boolean _connected = false;
	/**
	 * Cache of the document types. getLeafClassesOfTypeDocument fills it once and returns it as is
	 * afterwards; it stays null until a load reports at least one class.
	 */
	private PEType[] _types = null;
	/**
	 * Assigned in connect and used by every script call; it is only meaningful while _connected is
	 * true.
	 */
	private ConnectionModel _CM = null;
	
	/**
	 * Shared by all instances; the methods log their generated scripts and raw results through it.
	 */
	private static Trace _trace = Trace.getInstance("SmarTeam");
	
	// librairies de fonctions JScript communes aux différentes méthodes "GetXXX"
	private String _subroutine_getAllAttributesOfClass =
		  "function getAllAttributesOfClass(OneClass) {\r\n"
		+ "    var Atts = OneClass.Attributes;\r\n"
		+ "    var Result = '|ClassAtt.Count:' + Atts.Count;\r\n"
		+ "    var j;\r\n"
		+ "    for(j=0;j<Atts.Count;++j){\r\n"
		+ "        var Att=Atts.Item(j);\r\n"
		+ "        Result = Result + '|ClassAtt.' + replaceCharacters(Att.Name) + ':' + replaceCharacters(Att.ExternalName);\r\n"
		+ "    }\r\n"
		+ "    return Result;\r\n"
		+ "}\r\n";
		
	/**
	 * Script helper that loads one object and emits '|ObjectAtt.Count:N' followed by one
	 * '|ObjectAtt.name:value' per attribute, empty values included. A non-empty value of an
	 * attribute that references another class is replaced by display text: GetSmLookUp is used for
	 * class types 5 and 9 and GetSmClassReferenceObject for types 1, 2 and 3, and a failed lookup
	 * gives ''. The leading '|' creates an empty first field, which StringTokenizer drops on the
	 * Java side.
	 */
	private String _subroutine_getAllAttributesOfObject =
		  "function getAllAttributesOfObject(Session, ClassId, ObjectId) {\r\n"
		+ "    var ObjStore = Session.ObjectStore;\r\n"
		+ "    var OneObject = ObjStore.RetrieveObject(ClassId, ObjectId);\r\n"
		+ "    var Atts = OneObject.Attributes;\r\n"
		+ "    Result = '|ObjectAtt.Count:' + Atts.Count;\r\n"
		+ "    var j;\r\n"
		+ "    for(j=0;j<Atts.Count;++j) {\r\n"
		+ "        var Att=Atts.Item(j);\r\n"
		+ "        var AttInternalName=Att.Name;\r\n"
		+ "        var Value = OneObject.Data.ValueAsString(AttInternalName);\r\n"
		+ "        if (Value != '' ) {\r\n"
		+ "            var AttType=Att.ReferencedClassId;\r\n"
		+ "            if ( AttType > 0 ) {\r\n"
		+ "                var AttClassType = Session.MetaInfo.SmClass(AttType).ClassType;\r\n"
		+ "                if ( AttClassType == 5 ) {\r\n"
		+ "                    var LookUp = ObjStore.GetSmLookUp(AttType, Value);\r\n"
		+ "                    if ( LookUp != Context.NullObject )\r\n"
		+ "                        Value = LookUp.DisplayName;\r\n"
		+ "                    else\r\n"
		+ "                        Value = '';\r\n"
		+ "                }\r\n"
		+ "                if ( AttClassType == 9 ) {\r\n"
		+ "                    var LookUp = ObjStore.GetSmLookUp(AttType, Value);\r\n"
		+ "                    if ( LookUp != Context.NullObject )\r\n"
		+ "                        Value = LookUp.DisplayName;\r\n"
		+ "                    else\r\n"
		+ "                        Value = '';\r\n"
		+ "                }\r\n"
		+ "                if ( AttClassType == 1 ) {\r\n"
		+ "                    Value = ObjStore.GetSmClassReferenceObject(AttType, Value, 0).GetDisplayValue(true);\r\n"
		+ "                }\r\n"
		+ "                if ( AttClassType == 2 ) {\r\n"
		+ "                    Value = ObjStore.GetSmClassReferenceObject(AttType, Value, 0).GetDisplayValue(true);\r\n"
		+ "                }\r\n"
		+ "                if ( AttClassType == 3 ) {\r\n"
		+ "                    Value = ObjStore.GetSmClassReferenceObject(AttType, Value, 0).GetDisplayValue(true);\r\n"
		+ "                }\r\n"
		+ "            }\r\n"
		+ "        }\r\n"
		+ "        Result = Result + '|ObjectAtt.' + replaceCharacters(AttInternalName) + ':' + replaceCharacters(Value);\r\n"
		+ "    }\r\n"
		+ "    return Result;\r\n"
		+ "}\r\n";
		
	/**
	 * Script-side escaping for the values packed into the '|'-separated result. Each JScript
	 * String.replace uses a global pattern, so every occurrence in a name or value is escaped.
	 */
	private String _subroutine_replaceCharacters =
		  "function replaceCharacters(aString) {\r\n"
		+ "    var String1 = aString.replace(/%/g, '%c');\r\n"
		+ "    var String2 = String1.replace(/\\|/g, '%p');\r\n"
		+ "    var String3 = String2.replace(/</g, '%l');\r\n"
		+ "    var String4 = String3.replace(/>/g, '%g');\r\n"
		+ "    var String5 = String4.replace(/&/g, '%a');\r\n"
		+ "    return String5;\r\n"
		+ "}\r\n";

	/**
	 * Reverses the script-side escaping, and %c must be decoded last. The script turns a literal
	 * '%p' into '%cp'; decoding %p leaves that alone, and decoding %c then gives back '%p'.
	 * Decoding %c first would give '%p' and then a wrong '|'. Round-trip example: 'a|b%c' becomes
	 * 'a%pb%cc' in the script and 'a|b%c' again here.
	 */
	private String replaceCharacters(String s) {
		String temp = new String(s);
		// remplacement des caracteres. attention a garder cet ordre!!!
		temp = Replace(temp, "%a", "&");
		temp = Replace(temp, "%g", ">");
		temp = Replace(temp, "%l", "<");
		temp = Replace(temp, "%p", "|");
		temp = Replace(temp, "%c", "%");
		return temp;
	}

	/**
	 * Replaces each occurrence of FindChr from left to right, rebuilding the string each time. The
	 * next search starts one character past the match start, so with the one-character
	 * replacements used here the inserted text is never matched again: decoding '%cc' with '%c' to
	 * '%' gives '%c' and stops. At the start or end of the text the first two branches build the
	 * same string the general branch would.
	 */
	private String Replace(String Str, String FindChr, String ReplaceChr) {
		String rc = Str;
		int idx = rc.indexOf(FindChr);
		int len = FindChr.length();
		while (idx >= 0) {
			if ( idx == 0 ) {
				rc = ReplaceChr + rc.substring(idx + len);
			} else if ( idx == rc.length() - len ) {
				rc = rc.substring(0, idx) + ReplaceChr;
			} else {
				rc = rc.substring(0, idx) + ReplaceChr + rc.substring(idx + len);
			}
			idx = rc.indexOf(FindChr, idx + 1);
		}
		return rc;
	}

	// echappe une valeur destinee a une chaine JScript entre apostrophes
	private String escapeScriptString(String value) {
		if ( value == null ) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ( c == '\\' || c == '\'' ) {
				sb.append('\\').append(c);
			} else if ( c == '\r' ) {
				sb.append("\\r");
			} else if ( c == '\n' ) {
				sb.append("\\n");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	// identifiant numerique insere tel quel dans le script JScript
	private String scriptInteger(String value) {
		return String.valueOf(Long.parseLong(value));
	}
	
	/**
	 * Only stores the settings; nothing is opened until connect is called.
	 */
	SmartBridge(String url, String database, String documentsclass, String urlIcon, String remoteFtpDir, String remoteDir) {
		_trace.println("QLM: C'tor SmartBridge");
		_url = url;
		_Database = database;
		_DocumentsClass = documentsclass;
		_urlIcon = urlIcon;
		_remoteFtpDir = remoteFtpDir;
		_remoteDir = remoteDir;
	}

	/**
	 * Returns the name given at construction, whether or not a connection exists.
	 */
	public String database() {
		_trace.println("QLM: SmartBridge::database returns:" + _Database);
		return _Database;
	}

	/**
	 * Opens the server context at most once. While already connected it returns true without using
	 * the given credentials. On any exception the error is printed and false is returned, so the
	 * caller can try again; _connected becomes true only after createContext has returned. The
	 * password is masked in the trace.
	 */
	public boolean connect(String User, String Password) {
		_trace.println("QLM: SmartBridge::connect with user=" + User + " password=****");
		if ( _connected == false ) {
			try {
				_trace.println("QLM: SmartBridge::connect. Trying to connect to url=" + _url + " database=" + _Database);
				SmarTeamConnectionString ConnectionParams = new SmarTeamConnectionString();
				ConnectionParams.setUserName(User);
				ConnectionParams.setUserPassword(Password);
				ConnectionParams.setDatabaseName(_Database);
				_CM = new ConnectionModel(_url);
				_CM.createContext(ConnectionParams.toString());
				_connected = true;
				_trace.println("QLM: SmartBridge::connect. Connected");
			} catch ( Exception e ) {
				System.err.println(e.toString());
			}
		}
		return _connected;
	}

	/**
	 * Consumes exactly one line and returns the number after tag, so 'Class.Count:3' gives 3. A
	 * line with another prefix is still consumed and yields 0. At end of input readLine returns
	 * null and the exception is caught, giving 0; a non-numeric value also gives 0.
	 */
	private int readInteger(BufferedReader r, String tag) {
		int rc = 0;
		try {
			String iStr = r.readLine();
			if ( iStr.startsWith(tag) ) {
				rc = (new Integer(iStr.substring(tag.length()))).intValue();
			}
		} catch ( Exception e ) {
			System.err.println(e.toString());
		}
		return rc;
	}

	/**
	 * Text counterpart of readInteger: it consumes one line and returns what follows tag, or ''
	 * when the prefix differs or no line is left.
	 */
	private String readString(BufferedReader r, String tag) {
		String rc = "";
		try {
			String iStr = r.readLine();
			if ( iStr.startsWith(tag) ) {
				rc = iStr.substring(tag.length());
			}
		} catch ( Exception e ) {
			System.err.println(e.toString());
		}
		return rc;
	}

	/**
	 * When connected and nothing is cached, the script lists every leaf class under
	 * _DocumentsClass with its open icon and attribute definitions, for example
	 * 'Class.Count:1|ClassName:Doc|Icon:d.bmp|ClassAtt.Count:1|ClassAtt.TDM_ID:Id'. Later calls
	 * return the cached array. If the call fails or reports zero classes, _types stays null and
	 * the next call runs the script again. When not connected, whatever is cached is returned.
	 */
	public PEType[] getLeafClassesOfTypeDocument() {
		_trace.println("QLM: SmartBridge::getLeafClassesOfTypeDocument");
		if ( (_connected == true) && (_types == null) ) {
			// This single array is handed to every type built below.
			int[] supportedQueries = new int[2];
			supportedQueries[0] = 0;
			supportedQueries[1] = 1;
			String Classes = null;
			try {
				String code =
					_subroutine_replaceCharacters +
					_subroutine_getAllAttributesOfClass +
					"var Session = Context.SmSession;\r\n" +
				  	"var DocumentsClass = Session.MetaInfo.SmClassByName('" + _DocumentsClass + "');\r\n" +
				  	"var LeafClasses = DocumentsClass.LeafClasses;\r\n" +
				  	"var Result = 'Class.Count:' + LeafClasses.Count;\r\n" +
				  	"var i;\r\n" +
				  	"for(i=0;i<LeafClasses.Count;++i) {\r\n" +
				  	"    var OneClass=LeafClasses.Item(i);\r\n" +
				  	"    Result = Result + '|ClassName:' + OneClass.Name;\r\n" +
				  	"    var IconOpen, IconClose, IconLeaf;\r\n" +
				  	"    OneClass.GetIconsVar(IconOpen, IconClose, IconLeaf);\r\n" +
				  	"    Result = Result + '|Icon:' + IconOpen;\r\n" +
				  	"    Result = Result + getAllAttributesOfClass(OneClass);\r\n" +
				 	"}\r\n" +
				  	"Context.Result = Result;";
				_trace.println("===== code =====");
				_trace.println(code);
				_trace.println("=== fin code ===");
				// A null result leaves Classes null, so parsing is skipped and nothing is cached.
				Object rc = _CM.execute("javascript", code, null);
				_trace.println("==== result ====");
				if ( rc == null ) {
					_trace.println("rc is null");
				} else {
			    	Classes = rc.toString();
			    	_trace.println(Classes);
				}
				_trace.println("== fin result ==");
			} catch ( Exception e ) {
				// et en cas d'exception tant pis!
				e.printStackTrace();
			}
			BufferedReader r = null;
			if ( Classes != null ) {
				// Each '|' becomes CRLF so that readLine yields one field per line.
				// StringTokenizer skips empty fields, so '||' or a leading '|' produce no blank
				// lines.
				StringTokenizer tok = new StringTokenizer(Classes, "|");
				StringBuffer sb = new StringBuffer();
				while (tok.hasMoreTokens()) {
					sb.append(tok.nextToken());
					if ( tok.hasMoreTokens() ) {
						sb.append("\r\n");
					}
				}
				r = new BufferedReader(new StringReader(sb.toString()));
			}
			if ( r != null ) {
				// Fields must be read in the order the script wrote them: for each class its name,
				// its icon, then its attribute block.
				int ClassCount = readInteger(r, "Class.Count:");
				if ( ClassCount > 0 )  {
					_types = new PEType[ClassCount];
					for(int i=0; i<ClassCount; ++i) {
						String ClassName = readString(r, "ClassName:");
						String IconOpen = readString(r, "Icon:");
						StringTokenizer tok = new StringTokenizer(IconOpen, " ");
						StringBuffer sb = new StringBuffer();
						while (tok.hasMoreTokens()) {
							sb.append(tok.nextToken());
							if ( tok.hasMoreTokens() ) {
								sb.append("%20");
							}
						}
						String paramIconOpen = _urlIcon + sb.toString();
						// The icon is loaded from the raw icon name joined to _urlIcon, and that
						// same string is stored on the type.
						String urlIcon = _urlIcon + IconOpen;
						Image icon = ImageLoader.loadImagefromClassRoot(urlIcon);
						ImageLoader.waitForImage(icon);
						_types[i] = new PEType(ClassName, true, icon, urlIcon);
						_types[i].setSupportedQueries(supportedQueries);
						// Consumes this class's 'ClassAtt' lines, leaving the reader at the next
						// 'ClassName:' field.
						setAttributes(r, _types[i]);
					}
				}
			}
		}
		return _types;
	}

	/**
	 * Reads one 'ClassAtt.Count:N' block and creates N attribute definitions. Each comes from a
	 * 'name:externalName' line split at the first ':' and decoded, so 'TDM_ID:Id' gives name
	 * TDM_ID and value Id. TDM_ID gets tree visibility 1, TDM_DESCRIPTION gets 2 and every other
	 * name gets 0. A count of 0 gives an empty attribute array.
	 */
	private void setAttributes(BufferedReader r, PEType type) {
		int AttCount = readInteger(r, "ClassAtt.Count:");
		PEAttribute[] atts = new PEAttribute[AttCount];
		for(int j=0; j<AttCount; ++j) {
			String att = readString(r, "ClassAtt.");
			String name = replaceCharacters(att.substring(0,att.indexOf(":")));
			String value = replaceCharacters(att.substring(att.indexOf(":")+1));
			atts[j] = new PEAttribute(name, value, type, 0);
			if ( name.equals("TDM_ID") ) {
				atts[j].setTreeVisibility(1);
			} else if ( name.equals("TDM_DESCRIPTION") ) {
				atts[j].setTreeVisibility(2);
			} else {
				atts[j].setTreeVisibility(0);
			}
			// Every attribute gets its own array holding the same seven comparison operators.
			String[] operators = new String[7];
			operators[0] = "=";
			operators[1] = "<>";
			operators[2] = ">";
			operators[3] = "<";
			operators[4] = ">=";
			operators[5] = "<=";
			operators[6] = "Like";
			atts[j].setOperators(operators);
		}
		type.setAttributes(atts);
	}

	/**
	 * Fills a leaf's values in the order of the type's attribute definitions, so the type must
	 * already hold its attributes from one of the class-loading methods. Values start as ''. For
	 * 'ObjectAtt.FILE_NAME:a.txt' the name is FILE_NAME and the value a.txt; 'ObjectAtt.TDM_ID:'
	 * ends with ':' and gives the value ''.
	 */
	private void setAttributes(BufferedReader r, PEType type, PELeaf leaf) {
		int AttCount = type.getAttributes().length;
		String Values[] = new String[AttCount];
		for(int j=0; j<AttCount; ++j) {
			Values[j] = "";
		}
		Hashtable hash = new Hashtable();
		for(int j=0; j<AttCount; ++j) {
			hash.put(type.getAttributes()[j].getName(), new Integer(j));
		}
		// AttCount is reused here: from this point it is the count the script reported, which need
		// not equal the number of attributes on the type.
		AttCount = readInteger(r, "ObjectAtt.Count:");
		for(int j=0; j<AttCount; ++j) {
			String att = readString(r, "ObjectAtt.");
			int idx = att.indexOf(":");
			String name = null;
			String value = null;
			// With no ':' or nothing after it, the whole field becomes the name and the value
			// stays empty.
			if ( (idx == -1) || (idx+1 == att.length()) ) {
				name = replaceCharacters(att);
				value = "";
			} else {
				name = replaceCharacters(att.substring(0,idx));
				value = replaceCharacters(att.substring(idx+1));
			}
			// Looks up the decoded name, which matches the decoded names stored on the type's
			// definitions. Object attributes unknown to the type are skipped, and a repeated name
			// keeps its last value.
			Integer valueIdx = (Integer)hash.get(name);
			if ( valueIdx != null ) {
				Values[valueIdx.intValue()] = value;
			}
		}
		leaf.setAttributeValues(Values);
	}

	/**
	 * Uses the same protocol as getLeafClassesOfTypeDocument, but for the leaf classes of the
	 * session's main class and without caching. Each call runs the script again and returns a new
	 * array. It returns null when not connected, when the call fails, or when zero classes are
	 * reported.
	 */
	public PEType[] addLeafClassesOfTypeProject() {
		_trace.println("QLM: SmartBridge::addLeafClassesOfTypeProject");
		PEType types[] = null;
		if ( _connected == true ) {
			String Classes = null;
			try {
				String code =
					_subroutine_replaceCharacters +
					_subroutine_getAllAttributesOfClass +
					"var Session = Context.SmSession;\r\n" +
				  	"var MetaInfo = Session.MetaInfo;\r\n" +
				  	"var ProjectClass = MetaInfo.SmClass(MetaInfo.MainClassId);\r\n" +
				  	"var LeafClasses = ProjectClass.LeafClasses;\r\n" +
				  	"var Result = 'Class.Count:' + LeafClasses.Count;\r\n" +
				  	"var i;\r\n" +
				  	"for(i=0;i<LeafClasses.Count;++i) {\r\n" +
				  	"    var OneClass=LeafClasses.Item(i);\r\n" +
				  	"    Result = Result + '|ClassName:' + OneClass.Name;\r\n" +
				  	"    var IconOpen, IconClose, IconLeaf;\r\n" +
				  	"    OneClass.GetIconsVar(IconOpen, IconClose, IconLeaf);\r\n" +
				  	"    Result = Result + '|Icon:' + IconOpen;\r\n" +
				  	"    Result = Result + getAllAttributesOfClass(OneClass);\r\n" +
				 	"}\r\n" +
				  	"Context.Result = Result;";
				_trace.println("===== code =====");
				_trace.println(code);
				_trace.println("=== fin code ===");
				Object rc = _CM.execute("javascript", code, null);
				_trace.println("==== result ====");
				if ( rc == null ) {
					_trace.println("rc is null");
				} else {
			    	Classes = rc.toString();
			    	_trace.println(Classes);
				}
				_trace.println("== fin result ==");
			} catch ( Exception e ) {
				// et en cas d'exception tant pis!
				e.printStackTrace();
			}
			BufferedReader r = null;
			if ( Classes != null ) {
				StringTokenizer tok = new StringTokenizer(Classes, "|");
				StringBuffer sb = new StringBuffer();
				while (tok.hasMoreTokens()) {
					sb.append(tok.nextToken());
					if ( tok.hasMoreTokens() ) {
						sb.append("\r\n");
					}
				}
				r = new BufferedReader(new StringReader(sb.toString()));
			}
			if ( r != null ) {
				int ClassCount = readInteger(r, "Class.Count:");
				if ( ClassCount > 0 ) {
					types = new PEType[ClassCount];
					for(int i=0; i<ClassCount; ++i) {
						String ClassName = readString(r, "ClassName:");
						String IconOpen = readString(r, "Icon:");
						StringTokenizer tok = new StringTokenizer(IconOpen, " ");
						StringBuffer sb = new StringBuffer();
						while (tok.hasMoreTokens()) {
							sb.append(tok.nextToken());
							if ( tok.hasMoreTokens() ) {
								sb.append("%20");
							}
						}
						String paramIconOpen = _urlIcon + sb.toString();
						String urlIcon = _urlIcon + IconOpen;
						Image icon = ImageLoader.loadImagefromClassRoot(urlIcon);
						ImageLoader.waitForImage(icon);
						types[i] = new PEType(ClassName, true, icon, urlIcon);
						// Unlike the document types, each type here gets its own supported-queries
						// array.
						int[] supportedQueries = new int[2];
						supportedQueries[0] = 0;
						supportedQueries[1] = 1;
						types[i].setSupportedQueries(supportedQueries);
						setAttributes(r, types[i]);
					}
				}
			}
		}
		return types;
	}

	/**
	 * Loads one object given its class name (strType) and its numeric id (the uuid's ident), and
	 * builds a PENode typed through _smart.getPETypeFromUuid. The node then gets a SmartDocument
	 * and an extension taken from its FILE_NAME value. Null is returned when not connected or when
	 * the script call fails.
	 */
	public PELeaf RetrieveObject(SmartMetaDataImpl _smart, Uuid uuid, String strType, Context ctx) {
		_trace.println("QLM: SmartBridge::RetrieveObject");
		PELeaf leaf = null;
		if ( _connected == true ) {
			String ClassId = strType;
			String ObjectId = uuid.getIdent();
			String doc = null;
			try {
				String code =
					_subroutine_replaceCharacters +
					_subroutine_getAllAttributesOfObject +
					"var Session = Context.SmSession;\r\n" +
				  	"var ClassId = Session.MetaInfo.SmClassByName('" + escapeScriptString(ClassId) + "').ClassId;\r\n" +
				  	"var Result = getAllAttributesOfObject(Session, ClassId, " + scriptInteger(ObjectId) + ");\r\n" +
			 		"Context.Result = Result;";
				_trace.println("===== code =====");
				_trace.println(code);
				_trace.println("=== fin code ===");
				Object rc = _CM.execute("javascript", code, null);
				_trace.println("==== result ====");
				if ( rc == null ) {
					_trace.println("rc is null");
				} else {
					doc = rc.toString();
					_trace.println(doc);
				}
				_trace.println("== fin result ==");
			} catch ( Exception e ) {
				// et en cas d'exception tant pis!
				e.printStackTrace();
			}
			BufferedReader r = null;
			if ( doc != null ) {
				// The empty field before the script's leading '|' is dropped, so the first line
				// read is 'ObjectAtt.Count:N'.
				StringTokenizer tok = new StringTokenizer(doc, "|");
				StringBuffer sb = new StringBuffer();
				while (tok.hasMoreTokens()) {
					sb.append(tok.nextToken());
					if ( tok.hasMoreTokens() ) {
						sb.append("\r\n");
					}
				}
				r = new BufferedReader(new StringReader(sb.toString()));
			}
			if ( r != null ) {
				// The attribute definitions of this type decide the order in which setAttributes
				// stores the values.
				PEType type = _smart.getPETypeFromUuid(strType);
				leaf = new PENode(new SmartUuid(ObjectId), type, null);
				setAttributes(r, type, leaf);
				leaf.setDocument(new SmartDocument(this, leaf));
				// The extension is read from the values that setAttributes has just filled in, so
				// this call must come after it.
				String extension = getDocumentExtension(leaf);
				if ( extension != null ) {
			        leaf.setExtension(extension);					
				}
			}
		}
		return leaf;
	}

	/**
	 * Searches the class named by the type's uuid for objects whose TDM_DESCRIPTION matches
	 * strDescription under 'Like'. The match is case-insensitive and capped at 5000 records. For
	 * each object the script appends its class name, its id and its attribute block, and the parse
	 * builds one PENode per entry.
	 */
	public PELeaf[] FindObjectsByDescription(SmartMetaDataImpl _smart, PEType strType, String strDescription) {
		_trace.println("QLM: SmartBridge::FindObjectsByDescription with search=" + strDescription);
		PELeaf[] leafs = null;
		if ( _connected == true ) {
			String DocumentsClass = strType.getUuid().getIdent();
			String doc = null;
			try {
				String code =
					_subroutine_replaceCharacters +
					_subroutine_getAllAttributesOfObject +
					"var Session = Context.SmSession;\r\n" +
				  	"var NewQuery = Session.ObjectStore.NewQuery();\r\n" +
				  	"var QueryDef = NewQuery.QueryDefinition;\r\n" +
				  	"var DocumentsClass = Session.MetaInfo.SmClassByName('" + escapeScriptString(DocumentsClass) + "');\r\n" +
				  	"QueryDef.Roles.Add(DocumentsClass.ClassId, 'F');\r\n" +
				  	"QueryDef.RecordLimit = 5000;\r\n" +
				  	"QueryDef.Select.Add('TDM_DESCRIPTION', 'F', false);\r\n" +
				  	"QueryDef.Where.Add('', 'TDM_DESCRIPTION', 'Like', '" + escapeScriptString(strDescription) + "', false, 'F');\r\n" +
				  	"QueryDef.CaseSensitive = false;\r\n" +
				  	"NewQuery.Run();\r\n" +
				  	"var NbObjects = NewQuery.QueryResult.RecordCount;\r\n" +
				  	"var Result = 'Count:' + NbObjects;\r\n" +
				  	"if ( NbObjects > 0 ) {\r\n" +
				  	"    var Objects = Session.ObjectStore.CompositeObjectsFromData(NewQuery.QueryResult, true);\r\n" +
				  	"    var i;\r\n" +
				  	"    for (i=0;i<Objects.Count;++i) {\r\n" +
				  	"        var OneObject = Objects.Item(i).ItemByRole('');\r\n" +
				  	"        var dt = OneObject.Data;\r\n" +
				  	"        var ClassId = dt.ValueAsSmallInt('CLASS_ID');\r\n" +
				  	"        var ObjectId = dt.ValueAsInteger('OBJECT_ID');\r\n" +
				  	"        Result = Result + '|ClassName:' + OneObject.SmClass.Name + '|ObjectId:' + ObjectId;\r\n" +
				  	"        Result = Result + getAllAttributesOfObject(Session, OneObject.ClassId, ObjectId);\r\n" +
				  	"    }\r\n" +
				  	"}\r\n" +
				  	"Context.Result = Result;";
				_trace.println("===== code =====");
				_trace.println(code);
				_trace.println("=== fin code ===");
				Object rc = _CM.execute("javascript", code, null);
				_trace.println("==== result ====");
				if ( rc == null ) {
					_trace.println("rc is null");
				} else {
			    	doc = rc.toString();
			    	_trace.println(doc);
				}
				_trace.println("== fin result ==");
			} catch ( Exception e ) {
				// et en cas d'exception tant pis!
				e.printStackTrace();
			}
			BufferedReader r = null;
			if ( doc != null ) {
				StringTokenizer tok = new StringTokenizer(doc, "|");
				StringBuffer sb = new StringBuffer();
				while (tok.hasMoreTokens()) {
					sb.append(tok.nextToken());
					if ( tok.hasMoreTokens() ) {
						sb.append("\r\n");
					}
				}
				r = new BufferedReader(new StringReader(sb.toString()));
			}
			if ( r != null ) {
				int Count = readInteger(r, "Count:");
				// A reported count of 0 gives an empty array, while null is kept for a
				// disconnected bridge or a failed call. Entries are read back in script order:
				// class name, object id, then attributes.
				leafs = new PELeaf[Count];
				for(int i=0; i<Count; ++i) {
					String ClassName = readString(r, "ClassName:");
					String ObjectId = readString(r, "ObjectId:");
					// The type is resolved per row from the class name the server reported, not
					// from strType.
					PEType type = _smart.getPETypeFromUuid(ClassName);
					leafs[i] = new PENode(new SmartUuid(ObjectId), type, null);
					setAttributes(r, type, leafs[i]);
					leafs[i].setDocument(new SmartDocument(this, leafs[i]));
					String extension = getDocumentExtension(leafs[i]);
					if ( extension != null ) {
				        leafs[i].setExtension(extension);					
					}
				}
			}
		}
		return leafs;
	}

	/**
	 * Works like FindObjectsByDescription, except that each ElementOfQuery adds one selected
	 * column and one Where condition on role 'F'. The condition is built from the element's
	 * attribute name, operator and operand, each escaped into the script. An empty array adds no
	 * condition.
	 */
	public PELeaf[] FindObjectsByExtendedQuery(SmartMetaDataImpl _smart, PEType strType, ElementOfQuery[] eltOfQuery) {
		_trace.println("QLM: SmartBridge::FindObjectsByExtendedQuery");
		PELeaf[] leafs = null;
		if ( _connected == true ) {
			String DocumentsClass = strType.getUuid().getIdent();
			String doc = null;
			StringBuffer sb = null;
			try {
				sb = new StringBuffer(
					_subroutine_replaceCharacters +
					_subroutine_getAllAttributesOfObject +
					"var Session = Context.SmSession;\r\n" +
				  	"var NewQuery = Session.ObjectStore.NewQuery();\r\n" +
				  	"var QueryDef = NewQuery.QueryDefinition;\r\n" +
				  	"var ClassToQuery = Session.MetaInfo.SmClassByName('" + escapeScriptString(DocumentsClass) + "');\r\n" +
				  	"QueryDef.Roles.Add(ClassToQuery.ClassId, 'F');\r\n" +
				  	"QueryDef.RecordLimit = 5000;\r\n");
				// Example: attribute TDM_ID, operator '=' and operand 'A1' append
				// Select.Add('TDM_ID', 'F', false) and Where.Add('', 'TDM_ID', '=', 'A1', false,
				// 'F').
				for (int i=0; i<eltOfQuery.length; ++i) {
					String att = eltOfQuery[i].getAttribute().getName();
					String op = eltOfQuery[i].getOperator();
					String val = eltOfQuery[i].getOperand();
					sb.append("QueryDef.Select.Add('" + escapeScriptString(att) + "', 'F', false);\r\n");
					sb.append("QueryDef.Where.Add('', '" + escapeScriptString(att) + "', '" + escapeScriptString(op) + "', '" + escapeScriptString(val) + "', false, 'F');\r\n");
				}
				sb.append("QueryDef.CaseSensitive = false;\r\n"
					+ "NewQuery.Run();\r\n"
					+ "var NbObjects = NewQuery.QueryResult.RecordCount;\r\n"
					+ "var Result = 'Count:' + NbObjects;\r\n"
					+ "if ( NbObjects > 0 ) {\r\n"
					+ "    var Objects = Session.ObjectStore.CompositeObjectsFromData(NewQuery.QueryResult, true);\r\n"
					+ "    var i;\r\n"
					+ "    for(i=0;i<Objects.Count;++i) {\r\n"
					+ "        var OneObject = Objects.Item(i).ItemByRole('');\r\n"
					+ "        var dt = OneObject.Data;\r\n"
					+ "        var ClassId = dt.ValueAsSmallInt('CLASS_ID');\r\n"
					+ "        var ObjectId = dt.ValueAsInteger('OBJECT_ID');\r\n"
					+ "        Result = Result + '|ClassName:' + OneObject.SmClass.Name + '|ObjectId:' + ObjectId;\r\n"
					+ "        Result = Result + getAllAttributesOfObject(Session, OneObject.ClassId, ObjectId);\r\n"
					+ "    }\r\n"
					+ "}\r\n"
					+ "Context.Result = Result");
				String code = new String(sb);
				_trace.println("===== code =====");
				_trace.println(code);
				_trace.println("=== fin code ===");
				Object rc = _CM.execute("javascript", code, null);
				_trace.println("==== result ====");
				if ( rc == null ) {
					_trace.println("rc is null");
				} else {
			    	doc = rc.toString();
			    	_trace.println(doc);
				}
				_trace.println("== fin result ==");
			} catch ( Exception e ) {
				// et en cas d'exception tant pis!
				e.printStackTrace();
			}
			BufferedReader r = null;
			if ( doc != null ) {
				StringTokenizer tok = new StringTokenizer(doc, "|");
				// The StringBuffer that held the script is reused to rebuild the result as lines.
				sb = new StringBuffer();
				while (tok.hasMoreTokens()) {
					sb.append(tok.nextToken());
					if ( tok.hasMoreTokens() ) {
						sb.append("\r\n");
					}
				}
				r = new BufferedReader(new StringReader(sb.toString()));
			}
			if ( r != null ) {
				int Count = readInteger(r, "Count:");
				leafs = new PELeaf[Count];
				for(int i=0; i<Count; ++i) {
					String ClassName = readString(r, "ClassName:");
					String ObjectId = readString(r, "ObjectId:");
					PEType type = _smart.getPETypeFromUuid(ClassName);
					leafs[i] = new PENode(new SmartUuid(ObjectId), type, null);
					setAttributes(r, type, leafs[i]);
					leafs[i].setDocument(new SmartDocument(this, leafs[i]));
					String extension = getDocumentExtension(leafs[i]);
					if ( extension != null ) {
				        leafs[i].setExtension(extension);					
					}
				}
			}
		}
		return leafs;
	}

	/**
	 * Lists a node's own children from RetrieveChildren. When the node's class descends from the
	 * main class, it also lists the related _DocumentsClass objects fetched with role 'S'. The
	 * header count is the sum of both groups; children come first, then related documents, each
	 * with class name, id and attribute block. Every resulting leaf gets a SmartDocument and an
	 * extension.
	 */
	public PELeaf[] getTreeChildren(SmartMetaDataImpl _smart, PENode node) {
		_trace.println("QLM: SmartBridge::getTreeChildren");
		PELeaf[] leafs = null;
		if ( _connected == true ) {
			String strType = node.getType().getUuid().getIdent();
			String strValue = node.getUuid().getIdent();
			String doc = null;
			try {
				String code =
					_subroutine_replaceCharacters +
					_subroutine_getAllAttributesOfObject +
					"var Session = Context.SmSession;\r\n" +
					"var theClass = Session.MetaInfo.SmClassByName('" + escapeScriptString(strType) + "');\r\n" +
					"var ClassId = theClass.ClassId;\r\n" +
					"var OneObject = Session.ObjectStore.RetrieveObject(ClassId, " + scriptInteger(strValue) + ");\r\n" +
					"var QueryDefinition = Context.NullObject;\r\n" +
					"var Children1 = OneObject.RetrieveChildren(QueryDefinition);\r\n" +
					"var Count1 = Children1.Count;\r\n" +
					"var Children2 = Context.NullObject;\r\n" +
					"var Count2 = 0;\r\n" +
					"if ( theClass.ChildOf(Session.MetaInfo.MainClassId) ) {\r\n" +
					"    var QueryDefinition2 = Session.ObjectStore.NewQueryDefinition();\r\n" +
				  	"    QueryDefinition2.Roles.Add(Session.MetaInfo.SmClassByName('" + _DocumentsClass + "').ClassId, 'S');\r\n" +
				  	"    Children2 = OneObject.RetrieveRelations(QueryDefinition2);\r\n" +
				  	"    Count2 = Children2.Count;\r\n" +
				  	"}\r\n" +
				  	"var Count12 = Count1 + Count2;\r\n" +
				  	"var Result = 'Count:' + Count12;\r\n" +
				 	"var i;\r\n" +
				  	"for(i=0;i<Count1;++i) {\r\n" +
				  	"    var OneChild = Children1.Item(i);\r\n" +
				  	"    var ChildObjectId = OneChild.ObjectId;\r\n" +
				  	"    Result = Result + '|ClassName:' + OneChild.SmClass.Name + '|ObjectId:' + ChildObjectId;\r\n" +
				  	"    Result = Result + getAllAttributesOfObject(Session, OneChild.ClassId, ChildObjectId);\r\n" +
				  	"}\r\n" +
				  	"for(i=0;i<Count2;++i) {\r\n" +
				  	"    var OneChild = Children2.Item(i);\r\n" +
				  	"    var ChildObjectId = OneChild.ObjectId;\r\n" +
				  	"    Result = Result + '|ClassName:' + OneChild.SmClass.Name + '|ObjectId:' + ChildObjectId;\r\n" +
				  	"    Result = Result + getAllAttributesOfObject(Session, OneChild.ClassId, ChildObjectId);\r\n" +
				 	"}\r\n" +
				  	"Context.Result = Result;";
				_trace.println("===== code =====");
				_trace.println(code);
				_trace.println("=== fin code ===");
				Object rc = _CM.execute("javascript", code, null);
				_trace.println("==== result ====");
				if ( rc == null ) {
					_trace.println("rc is null");
				} else {
					doc = rc.toString();
					_trace.println(doc);
				}
				_trace.println("== fin result ==");
			} catch ( Exception e ) {
				// et en cas d'exception tant pis!
				e.printStackTrace();
			}
			BufferedReader r = null;
			if ( doc != null ) {
				StringTokenizer tok = new StringTokenizer(doc, "|");
				StringBuffer sb = new StringBuffer();
				while (tok.hasMoreTokens()) {
					sb.append(tok.nextToken());
					if ( tok.hasMoreTokens() ) {
						sb.append("\r\n");
					}
				}
				r = new BufferedReader(new StringReader(sb.toString()));
			}
			if ( r != null ) {
				// The count covers both groups, so the loop reads children and related documents
				// alike without telling them apart.
				int Count = readInteger(r, "Count:");
				leafs = new PELeaf[Count];
				for(int i=0; i<Count; ++i) {
					String ClassName = readString(r, "ClassName:");
					String ObjectId = readString(r, "ObjectId:");
					PEType type = _smart.getPETypeFromUuid(ClassName);
					leafs[i] = new PENode(new SmartUuid(ObjectId), type, null);
					setAttributes(r, type, leafs[i]);
					leafs[i].setDocument(new SmartDocument(this, leafs[i]));
					String extension = getDocumentExtension(leafs[i]);
					if ( extension != null ) {
				        leafs[i].setExtension(extension);					
					}
				}
			}
		}
		return leafs;
	}

	/**
	 * Lists only the _DocumentsClass objects related to a project. The object is retrieved under
	 * the session's main class id using the node's numeric id. The output format and the parsing
	 * are the same as in getTreeChildren.
	 */
	public PELeaf[] getDocumentsOfProject(SmartMetaDataImpl _smart, PENode node) {
		_trace.println("QLM: SmartBridge::getDocumentsOfProject");
		PELeaf[] leafs = null;
		if ( _connected == true ) {
			String strType = node.getType().getUuid().getIdent();
			String strValue = node.getUuid().getIdent();
			String doc = null;
			try {
				String code =
					_subroutine_replaceCharacters +
					_subroutine_getAllAttributesOfObject +
					"var Session = Context.SmSession;\r\n" +
					"var ClassId = Session.MetaInfo.MainClassId;\r\n" +
					"var OneObject = Session.ObjectStore.RetrieveObject(ClassId, " + scriptInteger(strValue) + ");\r\n" +
					"var QueryDefinition = Session.ObjectStore.NewQueryDefinition();\r\n" +
				  	"QueryDefinition.Roles.Add(Session.MetaInfo.SmClassByName('" + _DocumentsClass + "').ClassId, 'S');\r\n" +
				  	"var Children = OneObject.RetrieveRelations(QueryDefinition);\r\n" +
				  	"var Result = 'Count:' + Children.Count;\r\n" +
				 	"var i;\r\n" +
				  	"for(i=0;i<Children.Count;++i) {\r\n" +
				  	"    var OneChild = Children.Item(i);\r\n" +
				  	"    var ChildObjectId = OneChild.ObjectId;\r\n" +
				  	"    Result = Result + '|ClassName:' + OneChild.SmClass.Name + '|ObjectId:' + ChildObjectId;\r\n" +
				  	"    Result = Result + getAllAttributesOfObject(Session, OneChild.ClassId, ChildObjectId);\r\n" +
				  	"}\r\n" +
				  	"Context.Result = Result;";
				_trace.println("===== code =====");
				_trace.println(code);
				_trace.println("=== fin code ===");
				Object rc = _CM.execute("javascript", code, null);
				_trace.println("==== result ====");
				if ( rc == null ) {
					_trace.println("rc is null");
				} else {
			    	doc = rc.toString();
			    	_trace.println(doc);
				}
				_trace.println("== fin result ==");
			} catch ( Exception e ) {
				// et en cas d'exception tant pis!
				e.printStackTrace();
			}
			BufferedReader r = null;
			if ( doc != null ) {
				StringTokenizer tok = new StringTokenizer(doc, "|");
				StringBuffer sb = new StringBuffer();
				while (tok.hasMoreTokens()) {
					sb.append(tok.nextToken());
					if ( tok.hasMoreTokens() ) {
						sb.append("\r\n");
					}
				}
				r = new BufferedReader(new StringReader(sb.toString()));
			}
			if ( r != null ) {
				int Count = readInteger(r, "Count:");
				leafs = new PELeaf[Count];
				for(int i=0; i<Count; ++i) {
					String ClassName = readString(r, "ClassName:");
					String ObjectId = readString(r, "ObjectId:");
					PEType type = _smart.getPETypeFromUuid(ClassName);
					leafs[i] = new PENode(new SmartUuid(ObjectId), type, null);
					setAttributes(r, type, leafs[i]);
					leafs[i].setDocument(new SmartDocument(this, leafs[i]));
					String extension = getDocumentExtension(leafs[i]);
					if ( extension != null ) {
				        leafs[i].setExtension(extension);					
					}
				}
			}
		}
		return leafs;
	}

	/**
	 * Lists the top-level objects of the main class returned by GetTopMostObjects. Their class and
	 * object ids are read from composite data columns named with the main class id as prefix, such
	 * as the main class id followed by '.OBJECT_ID'.
	 */
	public PELeaf[] getRootProjects(SmartMetaDataImpl _smart) {
		_trace.println("QLM: SmartBridge::getRootProjects");
		PELeaf[] leafs = null;
		if ( _connected == true ) {
			String doc = null;
			try {
				String code =
					_subroutine_replaceCharacters +
					_subroutine_getAllAttributesOfObject +
					"var Session = Context.SmSession;\r\n" +
					"var MetaInfo = Session.MetaInfo;\r\n" +
					"var MainClassId = MetaInfo.MainClassId;\r\n" +
					"var MainObject = Context.NullObject;\r\n" +
					"var Definition = Context.NullObject;\r\n" +
					"var CompositeObjects = Session.ObjectStore.GetTopMostObjects(MainObject, Definition, MainClassId);\r\n" +
					"var Result = 'Count:' + CompositeObjects.Count;\r\n" +
					"var i;\r\n" +
					"for(i=0;i<CompositeObjects.Count;++i) {\r\n" +
					"    var OneCompositeObject = CompositeObjects.Item(i);\r\n" +
					"    var ClassId  = OneCompositeObject.Data.ValueAsInteger(MainClassId + '.CLASS_ID');\r\n" +
					"    var ObjectId = OneCompositeObject.Data.ValueAsInteger(MainClassId + '.OBJECT_ID');\r\n" +
					"    Result = Result + '|ClassName:' + MetaInfo.SmClass(ClassId).Name;\r\n" +
					"    Result = Result + '|ObjectId:' + ObjectId;\r\n" +
					"    Result = Result + getAllAttributesOfObject(Session, ClassId, ObjectId);\r\n" +
					"}\r\n" +
					"Context.Result = Result;";
				_trace.println("===== code =====");
				_trace.println(code);
				_trace.println("=== fin code ===");
				Object rc = _CM.execute("javascript", code, null);
				_trace.println("==== result ====");
				if ( rc == null ) {
					_trace.println("rc is null");
				} else {
			    	doc = rc.toString();
			    	_trace.println(doc);
				}
				_trace.println("== fin result ==");
			} catch ( Exception e ) {
				// et en cas d'exception tant pis!
				e.printStackTrace();
			}
			BufferedReader r = null;
			if ( doc != null ) {
				StringTokenizer tok = new StringTokenizer(doc, "|");
				StringBuffer sb = new StringBuffer();
				while (tok.hasMoreTokens()) {
					sb.append(tok.nextToken());
					if ( tok.hasMoreTokens() ) {
						sb.append("\r\n");
					}
				}
				r = new BufferedReader(new StringReader(sb.toString()));
			}
			if ( r != null ) {
				int Count = readInteger(r, "Count:");
				leafs = new PELeaf[Count];
				for(int i=0; i<Count; ++i) {
					String ClassName = readString(r, "ClassName:");
					String ObjectId = readString(r, "ObjectId:");
					PEType type = _smart.getPETypeFromUuid(ClassName);
					leafs[i] = new PENode(new SmartUuid(ObjectId), type, null);
					// Unlike the other finders, these leaves get no SmartDocument and no
					// extension.
					setAttributes(r, type, leafs[i]);
				}
			}
		}
		return leafs;
	}
	
	
	/**
	 * Asks the server for a preview image of a document and returns its download URL, or null when
	 * not connected or on failure. The image name is FILE_NAME with its extension removed, dot
	 * included, followed by the DDE_COMMAND_RUN value of the default tool for the file type:
	 * 'plate.abc' with '.jpg' gives 'plate.jpg'. That file is copied from the vault into a new
	 * download location, and the URL is that location's URL plus the encoded name.
	 */
	public String getPreviewUrl(PELeaf leaf) {
		_trace.println("QLM: SmartBridge::getPreviewUrl");
		String doc = null;
		if ( _connected == true ) { 
			String strType = leaf.getType().getUuid().getIdent();
			String strValue = leaf.getUuid().getIdent();
			try {
				String code =
					  "var Session = Context.SmSession;\r\n"
					+ "var ClassId = Session.MetaInfo.SmClassByName('" + escapeScriptString(strType) + "').ClassId;\r\n"
					+ "var OneObject = Session.ObjectStore.RetrieveObject(ClassId, " + scriptInteger(strValue) + ");\r\n"
					+ "var FileTypeId = OneObject.Data.Value('FILE_TYPE');\r\n"
					+ "var SmApplicationTool = Session.MetaInfo.DefaultApplicationTools.ItemByFileType(5, FileTypeId);\r\n"
					+ "var Directory = OneObject.Data.Value('DIRECTORY');\r\n"
					+ "var VaultObjectId = OneObject.Data.Value('VAULT_OBJECT_ID');\r\n"
					+ "var NewExt = SmApplicationTool.Value('DDE_COMMAND_RUN');\r\n"
					+ "var FileName = OneObject.Data.Value('FILE_NAME');\r\n"
					+ "var ImageFileName = FileName.substring(0, FileName.lastIndexOf('.')) + NewExt;\r\n"
					+ "var SmDownloadManager = Session.GetService('SmartINetUtils.SmDownloadManager');\r\n"
					+ "var SmDownloadInfo = SmDownloadManager.CreateLocation(0);\r\n"
					+ "var DestDir = SmDownloadInfo.FullPath;\r\n"
					+ "var SmSessionUtil = Session.GetService('SmUtil.SmSessionUtil');\r\n"
					+ "SmSessionUtil.CopyFileFromVault(VaultObjectId, Directory, ImageFileName, DestDir, ImageFileName);\r\n"
					+ "Context.Result = SmDownloadInfo.URL + SmDownloadManager.EncodeURL(ImageFileName);"
					;

				_trace.println("===== code =====");
				_trace.println(code);
				_trace.println("=== fin code ===");
				Object rc = _CM.execute("javascript", code, null);
				_trace.println("==== result ====");
				if ( rc == null ) {
					_trace.println("rc is null");
				} else {
			    	doc = rc.toString();
			    	_trace.println(doc);
				}
				_trace.println("== fin result ==");
			} catch ( Exception e ) {
				// et en cas d'exception tant pis!
				e.printStackTrace();
			}
		}
		return doc;
	}

	/**
	 * Needs no server call and ignores _connected. It finds the alias of the FILE_NAME attribute,
	 * reads the leaf's value under that alias, and returns the text after the last dot: 'a.b.txt'
	 * gives 'txt'. A name with no dot comes back whole, because lastIndexOf returns -1 and the cut
	 * starts at 0. A null value gives null.
	 */
	public String getDocumentExtension(PELeaf leaf) {
		_trace.println("QLM: SmartBridge::getDocumentExtension");
		String extension = null;
		PEAttribute[] attDefs = leaf.getAttributes();
		String key = null;
		// recherche de l'alias lie a l'attribut "FILE_NAME"
		for(int i=0; i<attDefs.length; i++) {
			if (attDefs[i].getName().equals("FILE_NAME")) {
				key = attDefs[i].getAlias();
				break;
			}
		}
		// recherche de la valeur associee a l'alias 
		String fileName = leaf.getValueForAttribute(key);
		if (fileName != null) {
			extension = fileName.substring((fileName.lastIndexOf(".") + 1));
		}
		return extension;
	}
	
	/**
	 * Copies a document and all of its descendants out of the vault into a download location, then
	 * copies each file into _remoteFtpDir, overwriting existing files. Returns _remoteDir joined
	 * to the file name in the first record, which is the given document itself. Returns null when
	 * not connected or on failure.
	 */
	public String sendDocumentsToV5Server(PELeaf leaf) {
		_trace.println("QLM: SmartBridge::sendDocumentsToV5Server");
		String rc = null;
		if ( _connected == true ) { 
			String strType = leaf.getType().getUuid().getIdent();
			String strValue = leaf.getUuid().getIdent();
			try {
				// BuildObjectsList adds a record before recursing into RetrieveChildren, so the
				// list is depth-first with the root at index 0. ExtractFiles adds the two
				// extraction columns and fills them for each record, and copyFiles2V5 uses them to
				// build the source and target paths.
				String code =
					"function BuildObjectsList(Session, ClassId, ObjectId, lFiles) {\r\n" +
				  	"  var rec = lFiles.AddRecord();\r\n" +
				  	"  lFiles.ValueAsString('CLASS_ID', rec) = ClassId;\r\n" +
				  	"  lFiles.ValueAsString('OBJECT_ID', rec) = ObjectId;\r\n" +
				  	"  var ObjectStore = Session.ObjectStore;\r\n" +
				  	"  var OneObject = ObjectStore.RetrieveObject(ClassId, ObjectId);\r\n" +
				  	"  var QueryDefinition = Context.NullObject;\r\n" +
				  	"  var Children = OneObject.RetrieveChildren(QueryDefinition);\r\n" +
				  	"  if (!Children.Count == 0 ) {\r\n" +
				  	"    var i;\r\n" +
				  	"    for(i=0;i<Children.Count;++i) {\r\n" +
				  	"      var oneChild = Children.Item(i);\r\n" +
				  	"      BuildObjectsList(Session, oneChild.ClassId, oneChild.ObjectId, lFiles);\r\n" +
				  	"    }\r\n" +
				  	"  }\r\n" +
				  	"}\r\n" +
				  	"function ExtractFiles(Session, lFiles, DestDir) {\r\n" +
				  	"  lFiles.addHeader('EXTRACTED_DIRECTORY', 255, 1); // Context.Constants.SmRecList.sdtChar);\r\n" +
				  	"  lFiles.addHeader('EXTRACTED_FILE_NAME', 255, 1); // Context.Constants.SmRecList.sdtChar);\r\n" +
				  	"  var i;\r\n" +
				  	"  for (i=0;i<lFiles.RecordCount;++i) {\r\n" +
				  	"    var ClassId = lFiles.ValueAsString('CLASS_ID', i);\r\n" +
				  	"    var ObjectId = lFiles.ValueAsString('OBJECT_ID', i);\r\n" +
				  	"    var ObjectStore = Session.ObjectStore;\r\n" +
				  	"    var OneObject = ObjectStore.RetrieveObject(ClassId, ObjectId);\r\n" +
				  	"    var FileName = OneObject.Data.ValueAsString('FILE_NAME');\r\n" +
				  	"    OneObject.copyFileFromVault(FileName, DestDir);\r\n" +
				  	"    lFiles.ValueAsString('EXTRACTED_DIRECTORY', i) = DestDir;\r\n" +
				  	"    lFiles.ValueAsString('EXTRACTED_FILE_NAME', i) = FileName;\r\n" +
				  	"  }\r\n" +
				  	"}\r\n" +
			  		"function copyFiles2V5(lFiles) {\r\n" +
				  	"  var i;\r\n" +
				  	"  var rootFileName;\r\n" +
				 	"  var fso = Context.CreateObject('Scripting.FileSystemObject')\r\n" +
				  	"  for(i=0;i<lFiles.RecordCount;++i) {\r\n" +
				  	"    var Directory = lFiles.ValueAsString('EXTRACTED_DIRECTORY', i);\r\n" +
				  	"    var FileName = lFiles.ValueAsString('EXTRACTED_FILE_NAME', i);\r\n" +
				  	"    var localFileName = fso.BuildPath(Directory, FileName);\r\n" +
				  	"    var remoteFileName = fso.BuildPath('" + escapeScriptString(_remoteFtpDir) + "', FileName);\r\n" +
				  	"    fso.CopyFile(localFileName, remoteFileName, true);\r\n" +
				  	"    if ( i == 0 ) {\r\n" +
				  	"      rootFileName = '" + escapeScriptString(_remoteDir) + "' + FileName;\r\n" +
				  	"    }\r\n" +
				  	"  }\r\n" +
				  	"  return rootFileName;\r\n" +
				  	"}\r\n" +
				  	"var lFiles=Context.CreateObject('SmRecList.SmRecordList');\r\n" +
				  	"lFiles.addHeader('CLASS_ID', 16, 1); // Context.Constants.SmRecList.sdtChar);\r\n" +
				  	"lFiles.addHeader('OBJECT_ID', 16, 1); // Context.Constants.SmRecList.sdtChar);\r\n" +
				 	"var Session = Context.SmSession;\r\n" +
				  	"var ClassId = Session.MetaInfo.SmClassByName('" + escapeScriptString(strType) + "').ClassId;\r\n" +
				  	"BuildObjectsList(Session, ClassId, " + scriptInteger(strValue) + ", lFiles);\r\n" +
				  	"var SmDownloadManager = Session.GetService('SmartINetUtils.SmDownloadManager');\r\n" +
				  	"var SmDownloadInfo = SmDownloadManager.CreateLocation(0);\r\n" +
				  	"var DestDir = SmDownloadInfo.FullPath;\r\n" +
				  	"ExtractFiles(Session, lFiles, DestDir);\r\n" +
				  	"Context.Result = copyFiles2V5(lFiles);";
				_trace.println("===== code =====");
				_trace.println(code);
				_trace.println("=== fin code ===");
				// The value returned is the root file name produced by copyFiles2V5.
				Object drc = _CM.execute("javascript", code, null);
				_trace.println("==== result ====");
				if ( drc == null ) {
					_trace.println("rc is null");
				} else {
			    	rc = drc.toString();
			    	_trace.println(rc);
				}
				_trace.println("== fin result ==");
			} catch ( Exception e ) {
				// et en cas d'exception tant pis!
				e.printStackTrace();
			}
		}
		return rc;
	}

	/**
	 * Releases the server context and clears _connected, so connect can open a new context later.
	 * If releaseContext throws, the stack trace is printed and the bridge stays marked as
	 * connected. Cached document types are kept.
	 */
	public void stop() {
		_trace.println("QLM: SmartBridge::stop");
		if ( _connected == true ) {
			try {
				_CM.releaseContext();
				_connected = false;
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}
	}
}
