package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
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

public class VPM1QueryStream {

    // Tracing
    private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

    // Message
    private String msg_CannotReadFile = VPM1QueryLanguage.getMessagesString("msg_CannotReadFile");
    private String msg_CannotWriteFile = VPM1QueryLanguage.getMessagesString("msg_CannotWriteFile");
    private String msg_ContextRequired = VPM1QueryLanguage.getMessagesString("msg_ContextRequired");
    private String msg_InvalidQueryFile = VPM1QueryLanguage.getMessagesString("msg_InvalidQueryFile");
    private String msg_InvalidQuerySequence = VPM1QueryLanguage.getMessagesString("msg_InvalidQuerySequence");
    private String msg_InvalidContext = VPM1QueryLanguage.getMessagesString("msg_InvalidContext");
    private String msg_InvalidBookmarkCondition = VPM1QueryLanguage.getMessagesString("msg_InvalidBookmarkCondition");

    // A query is managed thru a stream.
    // The stream is managed to keep a list of lines including operators.
    private Vector _stream = new Vector();
    private String _Object; // object type of the context
    private String _Env; // environment of the context
    private String _CDMA = "CDMA"; // is set "CDMA"
    private String _DB = "CATCON"; // is set to "CATCON"

    /**
     * Each entry is a whole option line as saved, starting with prefix_option. Lookups compare
     * whole strings against the constants below.
     */
    private Vector _Options = new Vector(); // CSB optional restrictions, lastVerRev, lockedObject, byUser, cfgablePart, withOptDic, madeBySimple,...

    // we need to save the context in the Storage file before the stream
    static public String prefix_option = new String("%USER;"); // option in saved file
    static public String CSBProduct_option = new String("%USER;PART;IN;LIST OF CSB PRODUCT;;");
    static public String lastVerRev_option = new String("%USER;LASTREVISION;=;TRUE;;");
    static public String lockedObject_option = new String("%USER;LOCKED;OBJECTS;BY ANYONE;;");
    static public String byUser_option = new String("%USER;LOCKED;OBJECTS;BY USER;;");
    static public String cfgablePart_option = new String("%USER;CONFIGURABLE;=;TRUE;;");
    static public String withOptDic_option = new String("%USER;DICTIONNARY;=;TRUE;;");
    static public String withCH_option = new String("%USER;CONFIGHANDLER;=;TRUE;;");
    static public String withDateMS_option = new String("%USER;MILESTONEDATE;=;TRUE;;");
    static public String withRangeMS_option = new String("%USER;MILESTONERANGE;=;TRUE;;");
    /**
     * isSimpleQuery and convertToNTSimpleQuery find this marker by exact string equality, so its
     * text must stay unchanged.
     */
    static public String madeBySimple_option = new String("%USER;MADE;BY;SIMPLE;;"); // marks a query built as a simple query
    /**
     * Default constructor
     * Stream is empty
     */
    public VPM1QueryStream()
    {
    	vpmTrace.println("VPM1QueryStream::VPM1QueryStream");
    }

    public VPM1QueryStream(VPM1QueryLine l)
    {
    	vpmTrace.println("VPM1QueryStream::VPM1QueryStream with line");

        // A null line gives an empty stream.
        if (l != null) {
            _stream.removeAllElements();
            _stream.addElement(l);
        }
    }

    public void setContext(String Env, String Object) {
    	vpmTrace.println("VPM1QueryStream::setContext");

        _Env = Env;
        _Object = Object;
        updateStaticSimpleQuery();

    }

    /**
     * Acts only when the context is set, the stream is not empty, the environment is STATIC_VPM1
     * and the stream is a simple query. In that case a "*" table in the first line is replaced by
     * the context object type.
     */
    public void updateStaticSimpleQuery() {
    	vpmTrace.println("VPM1QueryStream::updateStaticSimpleQuery");

        if (_Env == null || _Object == null || getNbElement() < 1)
            return;
        if (!_Env.equals(vpmQueryServices.STATIC_VPM1) || isSimpleQuery() == 0)
            return;
        convertToNTSimpleQuery();
        VPM1QueryLine line = getLine(0);
        if (line.getTable().equals("*")) {
            line.setTable(_Object);
        }
    }

    /**
     *
     * @return the context string of the stream.
     */
    public String getContext() {
    	vpmTrace.println("VPM1QueryStream::getContext");

        /*
           in storage mode, context is like
             #CDMA.CATCON.Env.Object
           example
             #CDMA.CATCON.CATProduct.XXX
        */
        return "#" + _CDMA + "." + _DB + "." + _Env + "." + _Object;

    }

    /**
     *
     * @param s : context line, like #CDMA.CATCON.Env.Object
     * @param SourceFile : file from which we read the context, used in error messages
     * @return VPM1QueryResult
     */
    public VPM1QueryResult setContextFromString(String s, String SourceFile) {
    	// Both error paths use the file-specific message when SourceFile is given, and the
    	// bookmark message otherwise. On success only _Env and _Object change.
    	vpmTrace.println("VPM1QueryStream::setContextFromString");

        VPM1QueryResult res = new VPM1QueryResult();

        //    context is like
        //        #CDMA.CATCON.CATProduct.XXX
        if (s == null || s.startsWith("#" + _CDMA + "." + _DB + ".") == false) {
            String msg = null;
            if (SourceFile != null) {
                Object[] msgparam = { new String(SourceFile) };
                msg = msg_ContextRequired;
                msg = new String(MessageFormat.format(msg, msgparam));
            } else
                msg = msg_InvalidBookmarkCondition;
            res.setError(-1, msg, msg);
            return res;
        }
        // For "#CDMA.CATCON.CATProduct.XXX": i1 = 5, i2 = 12 and i3 = 23. Env becomes "CATProduct"
        // and Object becomes "XXX". Everything after the third dot, including any further dots,
        // goes into Object.
        int i1 = s.indexOf(".");
        int i2 = s.indexOf(".", i1 + 1);
        int i3 = s.indexOf(".", i2 + 1);
        if (i1 == -1 || i2 == -1 || i3 == -1) {
            String msg = null;
            if (SourceFile != null) {
                Object[] msgparam = { new String(SourceFile) };
                msg = msg_InvalidContext;
                msg = new String(MessageFormat.format(msg, msgparam));
            } else
                msg = msg_InvalidBookmarkCondition;
            res.setError(-1, msg, msg);
            return res;

        }
        _Env = s.substring(i2 + 1, i3);
        _Object = s.substring(i3 + 1, s.length());
        res.setError(0, null, null);
        return res;
    }

    public void setOptions(Vector Options)
    {
    	vpmTrace.println("VPM1QueryStream::setOptions");

        // The vector is stored as given, not copied. createStreamFromString later clears it in
        // place.
        _Options = Options;
    }

    public Vector getOptions()
    {
    	vpmTrace.println("VPM1QueryStream::getOptions");

        return _Options;
    }

    public String getObject()
    {
    	vpmTrace.println("VPM1QueryStream::getObject");

        return _Object;
    }

    public String getEnvironment()
    {
    	vpmTrace.println("VPM1QueryStream::getEnvironment");

        return _Env;
    }

    /**
     * add a line in the stream if it makes sense to do it (operator) :
     *  - if line is an operator inspect the stream (2 conditions are needed for one operator) : can we add an operator ?
     *  - add an operator at the end of the stream : Cnd, && <# Cdn && Cnd, || <= Cnd && Cnd || Cnd
     * @param line VPM1QueryLine describing right expression (ex Port = toto)
     * @return FALSE if we are trying to add a boolean operator without having previous condition
     */
    public boolean add(VPM1QueryLine line) {
    	// Condition lines are always accepted. Operator lines are accepted only when canAddOp
    	// allows them, so the stream stays a valid postfix sequence.
    	vpmTrace.println("VPM1QueryStream::add line");

        boolean res = false;

        int nbcdn = getNbConditions();
        int nbop = getNbOperators();

        if (line != null) {
            if (line.isOp()) {
                if (canAddOp())
                    res = true;

            } else {
                res = true;
            }

            if (res) {
                _stream.addElement(line);
            }
        }

        return res;
    }

    /**
     * Wraps the operator in a line and appends it under the same rule as add(VPM1QueryLine).
     * Returns false and leaves the stream unchanged when op is null or no two unjoined conditions
     * exist.
     */
    public boolean add(VPM1QueryStreamOp op) {
    	vpmTrace.println("VPM1QueryStream::add op");

        boolean res = false;

        if (op != null) {
            if (canAddOp()) {
                VPM1QueryLine line = new VPM1QueryLine(op);
                _stream.addElement(line);
                res = true;
            }

        }

        return res;
    }

    //
    // stream management
    //

    /**
     *
     * @return true is we can add a boolean operator : we have at least 2 conditions not yet joined by a boolean operator.
     */
    public boolean canAddOp() {
    	// The stream is postfix: each operator consumes two pending conditions and leaves one. For
    	// example, three conditions and one operator give 3 - 1 = 2, so another operator may be
    	// added. Two conditions and one operator give 1, so it may not.
    	vpmTrace.println("VPM1QueryStream::canAddOp");

        int nbcdn = getNbConditions();
        int nbop = getNbOperators();

        if (nbcdn - nbop >= 2)
            return true;

        return false;
    }

    /**
     *
     * @return number of element in the stream
     */
    public int getNbElement() {
        vpmTrace.println("VPM1QueryStream::getNbElement = " + _stream.size());

        return _stream.size();
    }

    /**
     *
     * @return the line at idx, or null if idx is out of range
     */
    public VPM1QueryLine getLine(int idx) {
    	vpmTrace.println("VPM1QueryStream::getLine");

        // Out-of-range indexes give null instead of throwing.
        if (0 <= idx && idx < _stream.size())
        	return (VPM1QueryLine) _stream.elementAt(idx);
        else
            return null;
    }

    /**
     *
     * @return the total number of conditions
     */
    public int getNbConditions() {
    	vpmTrace.println("VPM1QueryStream::getNbConditions");

        int idx;
        getNbElement();
        int nbcdn = 0;
        for (idx = 0; idx < getNbElement(); idx++) {
            VPM1QueryLine line = getLine(idx);
            if (line.isOp() == false)
                nbcdn++;
        }

        return nbcdn;
    }

    /**
     *
     * @return number of operators
     */
    public int getNbOperators() {
    	vpmTrace.println("VPM1QueryStream::getNbOperators");

        int idx;
        getNbElement();
        int nbop = 0;

        for (idx = 0; idx < getNbElement(); idx++) {
            VPM1QueryLine line = getLine(idx);
            if (line.isOp() == true)
                nbop++;
        }

        return nbop;
    }

    public String getQueryStreamURL(boolean WithContext, boolean WithOptions) {
    	vpmTrace.println("VPM1QueryStream::getQueryStreamURL");

        String[] qs = getQueryStream0(WithContext, WithOptions);

        String ss = new String("\n");

        // The result starts with "\n" and ends each line with "\n". An empty array gives null
        // instead of an encoded string.
        if (qs != null && qs.length > 0) {
            int i = 0, len = qs.length;
            for (i = 0; i < len; i++) {
                ss = ss + qs[i] + "\n";
            }
            ss = URLStringServices.encode(ss);
        } else
            ss = null;
        return ss;
    }

    /**
     * The tokenizer drops empty lines, so the leading "\n" written by getQueryStreamURL does not
     * count. The first non-empty line must be the context. Returns null for null or empty input.
     */
    public VPM1QueryResult setQueryStreamURL(String s) {
    	vpmTrace.println("VPM1QueryStream::setQueryStreamURL");

        if (s != null && s.length() >= 1) {
            String s1 = s.substring(0, 1);
            StringTokenizer st = new StringTokenizer(s, "\n");
            Vector v = new Vector();
            int len = 0;
            while (st.hasMoreTokens()) {
                len++;
                String ss = st.nextToken();
                if (ss != null && ss.length() > 0)
                    v.addElement(ss);
            }
            return createStreamFromString(v, null);
        }
        return null;
    }

    /**
     *
     * @param WithContext true to have context information at position 0 in the result
     * @param WithOptions true to have option information at the end of the result
     * @param detailed if false, condition will follow as it appears when writting a condition to a file.
     * @return String[] containing information from the stream in an array of string.
     */
    public String[] getQueryStream(boolean WithContext, boolean WithOptions,
            boolean detailed) {
        // In non-stream order, each operator line is inserted before the last entry already
        // collected, with ";" appended. For example, stream [C1, C2, AND] becomes [C1, "AND;",
        // C2]. With WithContext, the context stays at index 0 because an operator always follows
        // at least one condition.
        int i = 0, len = 0;
        vpmTrace.println("VPM1QueryStream::getQueryStream (" + detailed + ")");

        Vector v = new Vector();

        len = getNbElement();
        if (WithContext == true)
            v.addElement(getContext());
        for (i = 0; i < len; i++) {
            VPM1QueryLine line = getLine(i);
            if (line.isOp())
                v.add(v.size() - 1,line.getConditionLine(detailed) + ";");
            else
                v.addElement(line.getConditionLine(detailed));
        }
        if (WithOptions == true && _Options != null) {
            len = _Options.size();
            for (i = 0; i < len; i++) {
                v.addElement((String) _Options.elementAt(i));
            }
        }

        String[] res = new String[v.size()];
        v.copyInto(res);

        return res;
    }


    /**
     *
     * @param WithContext true to have context information at position 0 in the result
     * @param WithOptions true to have option information at the end of the result
     * @return String[] containing information from the stream in an array of string.
     */
    public String[] getQueryStream(boolean WithContext, boolean WithOptions) {
    	vpmTrace.println("VPM1QueryStream::getQueryStream");
    	return getQueryStream(WithContext, WithOptions, true);
    }

    /**
     *
     * @param WithContext true to have context information at position 0 in the result
     * @param WithOptions true to have option information at the end of the result
     * @return String[] containing information from the stream in an array of string.
     */
    public String[] getQueryStream0(boolean WithContext, boolean WithOptions) {
        // Lines come out in raw stream order, with operators after their operands. This is the
        // order that createStreamFromString reads back, so save, URL and trace output all use it.
        int i = 0, len = 0;
        vpmTrace.println("VPM1QueryStream::getQueryStream0");

        Vector v = new Vector();

        len = getNbElement();
        if (WithContext == true)
            v.addElement(getContext());
        for (i = 0; i < len; i++) {
            VPM1QueryLine line = getLine(i);
            v.addElement(line.getConditionLine());
        }
        if (WithOptions == true && _Options != null) {
            len = _Options.size();
            for (i = 0; i < len; i++) {
                v.addElement((String) _Options.elementAt(i));
            }
        }

        String[] res = new String[v.size()];
        v.copyInto(res);

        return res;
    }

    public void showStream() {

        vpmTrace.println("VPM1QueryStream::showStream");

        int i, len;

        vpmTrace.println("*************** Stream Begin ****************");

        if (vpmTrace.getActive()) {

            String[] qs = getQueryStream0(true, true);

            for (i = 0, len = qs.length; i < len; i++) {

                System.out.println("Lines [" + i + "] = {" + qs[i] + "}");

            }

        }


        vpmTrace.println("*************** Stream End ****************");

    }

    /**
     * debug tool
     *
     */
    public void showCondition() {
        int i = 0, len = 0;
        vpmTrace.println("VPM1QueryStream::showCondition");

        vpmTrace.println("*************** Stream Begin ****************");

        if (vpmTrace.getActive()) {

            String[] qs = getQueryStream0(false, false);

            for (i = 0, len = qs.length; i < len; i++) {

                System.out.println("Lines [" + i + "] = {" + qs[i] + "}");

            }

        }


        vpmTrace.println("*************** Stream End ****************");

    }

    //
    // Editing a condition would consist in deleting and adding lines...
    //


    /**
     * remove a line in the stream (1 position removal)
     *
     * @param idx index of the line to be removed
     */
    public void removeLine(int idx) {
    	vpmTrace.println("VPM1QueryStream::removeLine");

        if (0 <= idx && idx < _stream.size()) {
            _stream.removeElementAt(idx);
        }

    }

    /**
     * remove several lines in the stream (several positions removal)
     *
     * @param idxs indexes of the lines to be removed
     */
    public void removeLines(int[] idxs) {
        // Marking with null first keeps every requested index pointing at its original line.
        // Removing in the loop directly would shift later indexes.
        int i = 0, len;
    	vpmTrace.println("VPM1QueryStream::removeLines");

        for (len = idxs.length; i < len; i++) {

            if (0 <= idxs[i] && idxs[i] < _stream.size()) {
            	vpmTrace.println("setting null to " + idxs[i]);
                _stream.setElementAt(null, idxs[i]);
            }
        }
        // Walks backwards so each removal leaves the lower indexes unchanged. It stops after as
        // many removals as indexes were passed, or at the start of the stream. Out-of-range
        // indexes are ignored but still count toward len.
        for (i = getNbElement()-1; i >=0  && len > 0; i--) {
        	if (_stream.elementAt(i) == null) {
            	vpmTrace.println("removing line " + i);
        		len--;
        		_stream.removeElementAt(i);
        	}
        }

    }

    /**
     * replace a line with a Boolean operator by another operator
     * Out of range indexes and condition lines are ignored.
     *
     * @param idx index of the line to be replaced
     */
    public void replaceLine(int idx, VPM1QueryStreamOp op) {
    	vpmTrace.println("VPM1QueryStream::replaceLine Op");

        // A null operator is ignored.
        if (op == null)
            return; // ne fait rien...

        if (0 <= idx && idx < _stream.size()) {
            VPM1QueryLine line = getLine(idx);

            if (line.isOp()) {
                _stream.setElementAt(new VPM1QueryLine(op), idx);
            }

        }

    }

    /**
     * replace a line by another line of the same kind;
     * a boolean operator and a condition can not be mixed.
     *
     * @param idx index of the line to be replaced
     * @param newline to be put as a replacement.
     */
    public void replaceLine(int idx, VPM1QueryLine newline) {
    	vpmTrace.println("VPM1QueryStream::replaceLine Line");

        if (newline == null)
            return; // ne fait rien...

        if (0 <= idx && idx < _stream.size()) {
            VPM1QueryLine line = getLine(idx);

            // A replacement is made only when both lines are of the same kind. Otherwise the
            // stream is left unchanged, which keeps the postfix counts intact.
            if (line.isOp() && newline.isOp() ||
                line.isOp() == false && newline.isOp() == false) {
                _stream.setElementAt(newline, idx);
            }
        }

    }

    /**
     * clear the selection criteria
     *
     */
    public void clearCriteria() {
    	vpmTrace.println("VPM1QueryStream::clearCriteria");

        // Options and context are kept. Only the lines are removed.
        _stream.removeAllElements();
    }

    /**
     *
     * @param Directory containing the query
     * @param Filename
     * @return the result of the loading
     */
    public VPM1QueryResult loadQueryFromFile(String Directory, String Filename) {
    	// Every line of the file is kept, including the first (context) line, and parsed by
    	// createStreamFromString with the file path used in error messages.
    	vpmTrace.println("VPM1QueryStream::loadQueryFromFile");

        VPM1QueryResult res = new VPM1QueryResult();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String s = null;
        BrowserServices browser = BrowserServices.getBrowserServices();
        File file = new File(Directory + Filename);
        Vector v = new Vector();
        try {
            fis = browser.newFileInputStream(file);
        } catch (IOException e) {
            Object[] msgparam = { new String(Directory + Filename) };
            String msg = msg_CannotReadFile;
            msg = new String(MessageFormat.format(msg, msgparam));
            res.setError(-1, msg, msg);
            return res;
        }

        //Create catchar-->unicode stream reader
        isr = new InputStreamReader(fis);
        br = new BufferedReader(isr);

        try {
            for (s = br.readLine(); s != null; s = br.readLine()) {
                v.addElement(s);
            }
            br.close();
            fis.close();
        } catch (IOException e) {
            Object[] msgparam = { new String(Directory + Filename) };
            String msg = msg_CannotReadFile;
            msg = new String(MessageFormat.format(msg, msgparam));
            res.setError(-1, msg, msg);
            return res;
        }


        res = createStreamFromString(v, Directory + Filename);

        return res;

    }

    /**
     *
     * @param V : Vector containing String : context, line, option, ...
     * @param SourceFile : file from which we read the context + lines
     * @return VPM1QueryResult
     */
    public VPM1QueryResult createStreamFromString(Vector V, String SourceFile) {
    	// Element 0 must be the context line. Elements from index 1 on are options (prefix
    	// "%USER;") or condition and operator lines in postfix order. Options are cleared before
    	// anything is checked, so a failing input still leaves the options empty. Parsed lines are
    	// appended to whatever the stream already holds. The first invalid or misplaced line stops
    	// the load and keeps the lines added before it.
    	vpmTrace.println("VPM1QueryStream::createStreamFromString");

        // A null vector yields null rather than an error result. An empty vector yields success
        // with no context change.
        if (V == null) return null;
        VPM1QueryResult res = new VPM1QueryResult();
        int nbLines = V.size();
        int i;
        String s;
        String Msg = null;
        _Options.removeAllElements();
        vpmTrace.println("nbLines = " + nbLines);
        if (nbLines > 0) {
            s = (String)V.elementAt(0);
            res = setContextFromString(s, SourceFile);
            if (res.getError() != 0) return res;
        }
        for (i = 1; i < nbLines; i++){
        	s = (String)V.elementAt(i);
        	vpmTrace.println("line = " + s);
        	if (s.startsWith(prefix_option)){
        		_Options.addElement(s);
        	} else {
        		VPM1QueryLine line = new VPM1QueryLine(s);
        		if (line.isValid() == false){
        			if (SourceFile != null) {
        				Object[] msgparam = { new String(SourceFile), new String(s)};
        				Msg = msg_InvalidQueryFile;
        				Msg = new String(MessageFormat.format(Msg, msgparam));
        			} else
        				Msg = msg_InvalidBookmarkCondition;
        			res.setError(-1, Msg, Msg);
        			return res;
        		}
        		// The unit flag must be set before the line joins the stream, because it comes
        		// from the type definition rather than from the text.
        		setExtraData(line);
        		// add fails here only for an operator that has fewer than two unjoined conditions
        		// before it, which is a sequence error rather than a syntax error.
        		if (add(line) == false){
        			if (SourceFile != null) {
        				Object[] msgparam = { new String(SourceFile)};
        				Msg = msg_InvalidQuerySequence;
        				Msg = new String(MessageFormat.format(Msg, msgparam));
        			} else
        				Msg = msg_InvalidBookmarkCondition;
        			res.setError(-1, Msg, Msg);
        			return res;
        		}
        	}
        }
        res.setError(0, null, null);
        showCondition();
        return res;
    }

    /**
     * Sets the unit flag of a condition line from the attribute definition of its type.
     *
     * @param line
     */
    private void setExtraData(VPM1QueryLine line) {
    	// Operators carry no attribute and are skipped. A condition's flag is set only when
    	// "Table.Attribute" exactly matches an attribute name of its table's type. Otherwise the
    	// line keeps its current flag.
    	vpmTrace.println("VPM1QueryStream::setExtraData");
    	vpmTypeServices serv;

    	if (line.isOp()) {
    		return;
    	}
    	serv = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1);
    	CommonSupport.showWaitingCursor ();
    	serv.createContext("CATCON", "All", _Env);
    	CommonSupport.hideWaitingCursor ();
    	PEType type = serv.getType(line.getTable());

    	if (type != null) {

    		PEAttribute[] attrs = type.getAttributes(_Env);
    		if (attrs != null) {
    			for (int i=0; i < attrs.length; i++) {
    				if ((line.getTable() + "." + line.getAttribute()).compareTo(attrs[i].getName()) == 0) {
    					line.setUnit(attrs[i].isUnit()); // Unit or attribute
    				}
    			}
    		}


    	}
    }

    /**
     * @param TheDirectory
     * @param Filename
     * @return the result of the saving
     */
    public VPM1QueryResult saveQueryToFile(String TheDirectory, String Filename) {
    	// Output is context, then stream lines in postfix order, then options, one per line with
    	// no newline after the last line. loadQueryFromFile reads this layout back.
    	vpmTrace.println("VPM1QueryStream::saveQueryToFile");

        VPM1QueryResult res = new VPM1QueryResult();
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        String msg = null;
        BrowserServices browser = BrowserServices.getBrowserServices();
        File file = new File(TheDirectory + Filename);

        //Create a unicode-->catchar stream writer
        try {
            fos = browser.newFileOutputStream(file);
        } catch (IOException e) {
            Object[] msgparam = { new String(TheDirectory + Filename) };
            msg = msg_CannotWriteFile;
            msg = new String(MessageFormat.format(msg, msgparam));
            res.setError(-1, msg, msg);
            return res;
        }
        osw = new OutputStreamWriter(fos);
        bw = new BufferedWriter(osw);
        // writes the stream in "temporary storage" format, ie withOption == true
        String[] lines = getQueryStream0(true, true);
        try {
            int len = lines.length;
            for (int j = 0; j < len; j++) {
                bw.write(lines[j], 0, lines[j].length());
                if (j < len-1)
                    bw.newLine();
            }
            bw.flush();
            bw.close();
            fos.close();
        } catch (IOException e) {
            Object[] msgparam = { new String(TheDirectory + Filename) };
            msg = msg_CannotWriteFile;
            msg = new String(MessageFormat.format(msg, msgparam));
            res.setError(-1, msg, msg);
            return res;
        }
        return res;
    }

    /**
     * Convert a VPM query to a Non Technical Query.
     * This will change the stream and the options (remove the simple query option)
     * @return true if the query is converted, false if it was not a simple query.
     */
    public boolean convertToNTSimpleQuery() {
    	// Runs only for result 1 of isSimpleQuery, so the marker option is known to be present and
    	// the stream is not empty. Only the operator and first operand of line 0 survive, and all
    	// other lines are dropped.
    	vpmTrace.println("VPM1QueryStream::convertToNTSimpleQuery");

    	if (isSimpleQuery() != 1)
    		return false;
    	int idx = _Options.indexOf(madeBySimple_option); // Should be there as we have already tested conversion.

		// Options : remove the simple query marker !
		_Options.removeElementAt(idx);

		// Stream : only keep the first part.
		VPM1QueryLine l = (VPM1QueryLine) _stream.elementAt(0);
		VPM1QueryLine l2 = new VPM1QueryLine(l.getOperator(), l.getOperand1());
		_stream.removeAllElements();
		add(l2);
    	return true;
    }


    /**
     * Tells whether the stream contains a simple query.
     * @return 0 if not, 1 if the simple query option is set and the stream is not empty,
     * 2 if the stream has only one line and it is a simple query line
     */
    public int isSimpleQuery() {
    	// The option test comes first. A stream marked as simple returns 1 even when its single
    	// line would also qualify for 2.
    	vpmTrace.println("VPM1QueryStream::isSimpleQuery");

  	  if (_Options.indexOf(madeBySimple_option) >= 0 && _stream.size() > 0) {
  		  return 1;
  	  }
  	  if (_stream.size() == 1) {
  		  VPM1QueryLine l = (VPM1QueryLine) _stream.elementAt(0);
  		  if (l.isSimpleQueryLine()) return 2;
  	  }
  	  return 0;
    }

      /************************************************************************/
      /* LoadQueryFromNodes.                                                  */
      /* Load query stream with a list of objects with the same type          */
      /************************************************************************/
      public boolean LoadQueryFromNodes(PELeaf[] TheeLeaves,
                                        String Env,
                                        PEType masterType,
                                        int iNodeType) {
        // Case 100 builds one condition from the first matching leaf and stops. Cases 101 and 102
        // build one AND group per matching leaf. The return value is true when at least one leaf
        // matched.
        vpmTrace.println("VPM1QueryStream::LoadQueryFromNodes");
        VPM1QueryLine line = null;
        String[] outValues = null;
        boolean      finished= false;

        switch (iNodeType) {
        case 100:
            // Load a query with only one line, from the attributes specific to an
            // instance
            for (int i=0; i< TheeLeaves.length && finished == false; ++i) {
                PELeaf theLeaf = TheeLeaves[i];
            // A leaf matches when its node type is 1 or its type alias equals the master type's
            // alias.
            if ((vpmTypeServices.GetVpmNodeType(theLeaf) == 1)
                || (masterType.getAlias().compareTo(theLeaf.getType().getAlias())==0) ) {
                PEType theType = theLeaf.getType();
                String strName = theType.getName();

                // Load first determinant attribute if exist and attribute string
                // corresponding to the dropped instance
                outValues = theLeaf.getAttributeValues();
                PEAttribute[] outAttributes = theLeaf.getAttributes();

                for (int j=0; j< outValues.length; ++j) {
                    // Takes the first non-null value whose attribute name begins with the leaf's
                    // type name. If none exists, line keeps its previous value and that value is
                    // what gets added.
                    if ((outValues[j] != null)&&(outAttributes[j].getName().startsWith(strName))) {
                        line = new VPM1QueryLine("=",outValues[j]);
                        break;
                    }

                }

                add(line);
                finished = true;

            }

            }

            break;
        case 101:
        case 102:
            // Load only attribute owned by the specified type
            for (int i=0; i< TheeLeaves.length; ++i) {
                PELeaf theLeaf = TheeLeaves[i];
                PEAttribute[] attrs = null;
                int  attrsSize = 0;
               int nodeType = vpmTypeServices.GetVpmNodeType(theLeaf);


            if ((nodeType == 1)
                || (masterType.getAlias().compareTo(theLeaf.getType().getAlias())==0)) {
               if (  ( nodeType != 1 ) && (theLeaf.getFather() !=null))
                {
                  vpmTreeServices.FillPartInfoFromFather(theLeaf.getFather(), theLeaf);
                }
                // Load Values Of an Object associated to a father
                String[] dataValues = theLeaf.getAttributeValues();
                // Conditions are built from the master type's attribute list. Values are looked up
                // by name in the leaf's own attributes, so attribute order may differ between the
                // two.
                attrs = masterType.getAttributes(Env);
                PEAttribute[] localAttributes = theLeaf.getAttributes();

                for (int j=0; j< attrs.length; ++j) {
                        String strCurrentName = attrs[j].getName();
                        String value = null;

                    // Only attributes visible in queries are taken
                    if (attrs[j].getQueryVisibility()>0)
                    {

                        vpmTrace.println (" Name = " + strCurrentName);
                        boolean found=false;
                        for (int k = 0; k <localAttributes.length;k++)
                        {
                          if (strCurrentName.equals(localAttributes[k].getName()))
                          {
                             vpmTrace.println (" Name from peNode  = " + localAttributes[k].getName());
                             value = dataValues[k];
                             found=true;
                             break;
                          }
                        }
                      // Add the line if:
                      // 1. The attribute is owned by the instance (external Ref)
                      // 2. The attribute is owned by the master object (internal Ref)
                      // 3. The attribute has a value defined: Object of type EXT_REF_NODE will have it
                      if ((nodeType == 1)||
                          (strCurrentName.indexOf(theLeaf.getType().getName()) ==0)||
                           (value  != null))
                      {
                          if (found)
                          {
                              line = null;
                              String newTable;
                              String newAttribute;
                              // Special treatment for STATIC
                              boolean   staticTreatment = false;
                              // In the static environment, the table is the master type and the
                              // full attribute name is kept. Empty values are skipped instead of
                              // becoming IS NULL conditions.
                              if (Env.equals("Static_VPM1"))
                              {
                                 newTable = masterType.getName();
                                 newAttribute = strCurrentName;
                                 staticTreatment = true;
                              }
                              else
                              {
                                // Code 46 is '.'. "Table.Attr" is split into table "Table" and
                                // attribute "Attr" at the first dot.
                                newTable = strCurrentName.substring(0, strCurrentName.indexOf(46));
                                newAttribute = strCurrentName.substring(strCurrentName.indexOf(46) + 1);
                              }

                              if ((staticTreatment==false)||((value != null)&&(value.length()>0))){
                                  if( (value != null)&&(value.length()>0))
                                      line = new VPM1QueryLine(newTable, newAttribute, "=",
                                                               value , "");
                                  else
                                      line = new VPM1QueryLine(newTable, newAttribute,
                                                               VPM1QueryAttribute.ISNULL
                                                               , "" , "");
                                  vpmTrace.println(" is this an UNIT ? "
                                                        + attrs[j].isUnit());
                                  if (attrs[j].isUnit()) line.setUnit(true);
                                  add(line);
                                  attrsSize++;
                              }
                          }
                      }
                    }
                } //for (int j=0; j< attrs.length; ++j

                // put Operator
                for (int k= 0; k<attrsSize-1; ++k) {
                    VPM1QueryStreamOp curr_op = new VPM1QueryStreamOp(VPM1QueryStreamOp.AND);
                    add(curr_op);
                    }
                // From the second matching leaf on, an OR joins this group with the previous
                // result. For example, leaves with 2 and 1 conditions give A1 A2 AND B1 OR.
                if (finished)
                {
                    VPM1QueryStreamOp curr_op = new VPM1QueryStreamOp(VPM1QueryStreamOp.OR);
                    add(curr_op);
                }
                finished =true;

            }
        } // EndFor

        break;
        default:
            break;
        } // EndSwitch iNodeType

        return finished;
    }
}
