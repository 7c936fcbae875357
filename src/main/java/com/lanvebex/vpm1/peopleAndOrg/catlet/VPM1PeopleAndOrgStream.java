/*
 * Holds one query as an ordered list of condition and operator lines, a context made of an
 * environment and an object, and a list of raw option strings, and converts it to and from plain
 * text lines. getQueryStream builds the text form in a fixed order: the context line
 * "#CDMA.CATCON.<env>.<object>", then each line's condition text, then the options.
 * saveQueryToFile and getQueryStreamURL output that text, while loadQueryFromFile and
 * setQueryStreamURL split text into lines for createStreamFromString. createStreamFromString reads
 * the first line as the context, keeps "%USER;" lines as options and appends every other line
 * through add. add and canAddOp admit an operator only while conditions outnumber operators by at
 * least two, and setContext may rewrite a simple query into a single line.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet;

import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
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

////////////////////////////////////////////////////
//              VPM1PeopleAndOrgStream            //
////////////////////////////////////////////////////
/** 
 *
 *<b>class</b>  
 *<br>
 *A VPM query stream made of a context line, condition and operator lines,
 *and option lines. The stream may be loaded from and saved to a file,
 *or converted to and from a URL encoded string.
 *@see VPM1PeopleAndOrgLine  
*/
public class VPM1PeopleAndOrgStream
{

    //------------------------------------------------
    //                  ATTRIBUTES                   |
    //-----------------------------------------------/
    /* vpmTrace */
    private Trace		vpmTrace		= Trace.getInstance("VPM1PeopleAndOrgCATlet");

    /**
     * Ordered query lines, each a VPM1PeopleAndOrgLine that is either a condition or an operator
     * (isOp); the counters, canAddOp and getQueryStream all walk this vector in index order.
     */
    private  Vector	_stream  = new Vector();
    /**
     * Object part of the context; with _Env it is set by setContext or parsed from the text after
     * the third dot of a context line.
     */
    private  String 		_Object  = null;
    private  String		_Env     = null;
    /**
     * _CDMA and _DB form the fixed "#CDMA.CATCON." head of every context line, and
     * setContextFromString rejects any context that does not start with it.
     */
    private  String		_CDMA    = "CDMA";
    private  String		_DB      = "CATCON";
    /**
     * Option lines kept as raw strings; createStreamFromString fills it and getQueryStream appends
     * it after the lines. createStreamFromString, isSimpleQuery and convertToNTSimpleQuery call it
     * without a null check, so it must not be null when they run.
     */
    private Vector 		_Options = new Vector();

    /**
     * Every option constant below starts with this prefix, which is how createStreamFromString
     * tells option lines from condition lines.
     */
    public static String prefix_option 				= new String("%USER;");
    public static String CSBProduct_option 		= new String("%USER;PART;IN;LIST OF CSB PRODUCT;;");
    public static String lastVerRev_option 		= new String("%USER;LASTREVISION;=;TRUE;;");
    public static String lockedObject_option 	= new String("%USER;LOCKED;OBJECTS;BY ANYONE;;");
    public static String byUser_option			= new String("%USER;LOCKED;OBJECTS;BY USER;;");
    public static String cfgablePart_option 		= new String("%USER;CONFIGURABLE;=;TRUE;;");
    public static String withOptDic_option  		= new String("%USER;DICTIONNARY;=;TRUE;;");
    public static String withCH_option 				= new String("%USER;CONFIGHANDLER;=;TRUE;;");
    public static String withDateMS_option 			= new String("%USER;MILESTONEDATE;=;TRUE;;");
    public static String withRangeMS_option  		= new String("%USER;MILESTONERANGE;=;TRUE;;");
    /**
     * Marker of a query built as a simple query; isSimpleQuery finds it with Vector.indexOf, which
     * uses String.equals, so a stored option must match this text exactly, trailing ";;" included.
     */
    public static String madeBySimple_option 	= new String("%USER;MADE;BY;SIMPLE;;");

    /**
     * Messages are looked up once per stream instance. The ones given a name are MessageFormat
     * patterns filled with the file or query name, and msg_InvalidQueryFile also takes the
     * rejected line as its second argument.
     */
    private String      msg_CannotReadFile          = VPM1PeopleAndOrgLanguage.getMessagesString("msg_CannotReadFile");
    private String      msg_CannotWriteFile         = VPM1PeopleAndOrgLanguage.getMessagesString("msg_CannotWriteFile");
    private String      msg_ContextRequired         = VPM1PeopleAndOrgLanguage.getMessagesString("msg_ContextRequired");
    private String      msg_InvalidQueryFile        = VPM1PeopleAndOrgLanguage.getMessagesString("msg_InvalidQueryFile");
    private String      msg_InvalidQuerySequence    = VPM1PeopleAndOrgLanguage.getMessagesString("msg_InvalidQuerySequence");
    private String      msg_InvalidContext          = VPM1PeopleAndOrgLanguage.getMessagesString("msg_InvalidContext");
    private String      msg_InvalidBookmarkCondition = VPM1PeopleAndOrgLanguage.getMessagesString("msg_InvalidBookmarkCondition");

	
    //-------------------------------------------------
    //                  CONSTRUCTOR                   |
    //------------------------------------------------/
    /** 
     *<b>constructor</b>  
     *<br>
     *The system creates an empty stream
     */  
    public VPM1PeopleAndOrgStream ()
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::VPM1PeopleAndOrgStream");
    }
    /** 
     *<b>constructor</b>  
     *<br>
     *The system creates a stream whose first line is given in parameter
     */  
    public VPM1PeopleAndOrgStream (VPM1PeopleAndOrgLine line)
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::VPM1PeopleAndOrgStream with line");

        // A null line leaves the stream empty, as with the no-argument constructor; the vector is
        // new at this point, so removeAllElements has nothing to drop.
        if (line != null) {
            _stream.removeAllElements();
            _stream.addElement(line);
        }
    }
    /**
     * Sets the context directly, unlike setContextFromString, and may then rewrite the lines, so
     * the lines to be treated as a simple query must already be in place before this call.
     */
    public void setContext(String Env, String Object)
    {

    	vpmTrace.println("VPM1PeopleAndOrgStream::setContext");

        _Env    = Env;
        _Object = Object;
        
        // Considering the query as a simple query ?
        updateStaticSimpleQuery();
        
    }

    /** 
     *<b>updateStaticSimpleQuery</b>  
     *<br>
     *The system adjust the first table of the condition list if the query stream is a simple query
     *with a "*" table.
     */  
    public void updateStaticSimpleQuery()	{    	
    	vpmTrace.println("VPM1PeopleAndOrgStream::updateStaticSimpleQuery");

        // Both context parts and at least one line are needed; otherwise the stream is left
        // untouched.
        if ((_Env == null) || (_Object == null) || (getNbElement()<1)) 	{
        	return;
        }        
        // Only the static VPM1 environment is adjusted. A result of 1 makes convertToNTSimpleQuery
        // collapse the stream into one line. A result of 2 means the stream already holds a single
        // simple line, so that call returns false and the line is kept as it is.
        if (_Env.equals(vpmQueryServices.STATIC_VPM1) && (isSimpleQuery() != 0)) {
            convertToNTSimpleQuery();
            
            // Get first condition line
            VPM1PeopleAndOrgLine line = getLine(0);
            // A "*" table is replaced by the context object. With _Object "PART", for example, the
            // table becomes "PART".
            if (line.getTable().equals("*"))	{
            	// Simple Query with a "*" table: use the current object as table
            	line.setTable(_Object);
            }    	        
        }
    }
    
    /** 
     *<b>getContext</b>  
     */  
    public String getContext()
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::getContext");
        // Example: with _Env "ENV" and _Object "PART" this returns "#CDMA.CATCON.ENV.PART"; a null
        // part is concatenated as the text "null".
        return ("#"  + _CDMA + "."+
                _DB  + "." +
                _Env + "." +
                _Object);
    }
    /** 
     *<b>setContextFromString</b>  
     */  
    public VPM1QueryResult setContextFromString(String context, String name)
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::setContextFromString");

        int end_header   = -1;
        int separator    = -1;
        int end_language = -1;

        VPM1QueryResult  val = new VPM1QueryResult();
	
        // Only contexts for the fixed CDMA/CATCON pair are accepted. With a name, the error
        // message names the query. Without one, as for URL input, the generic bookmark message is
        // used.
        String prefix = new String( "#" + _CDMA + "." + _DB + "." );
	
        if (context == null || context.startsWith(prefix) == false) {
                String errorMsg = null;
                if (name != null) {
                    Object[] args = {new String(name)};
                    errorMsg = new String(MessageFormat.format(msg_ContextRequired,args));
                } else {
                    errorMsg = msg_InvalidBookmarkCondition;
                }
                val.setError(-1,errorMsg,errorMsg);
            return val;
        }

        // The checked head fixes the first two dots at indexes 5 and 12, so only a missing third
        // dot can fail. For "#CDMA.CATCON.ENV.PART" the dots are at 5, 12 and 16, which gives Env
        // "ENV" and Object "PART"; any further dots stay inside the object.
        separator    = context.indexOf(".");
        end_header   = context.indexOf(".",separator+1);
        end_language = context.indexOf(".",end_header+1);


        // Invalid context
        if (separator == -1 || end_header == -1 || end_language == -1) {
            String errorMsg = null;
            if (name != null) {
                Object[] args = {new String(name)};
                errorMsg = new String(MessageFormat.format(msg_InvalidContext,args));
            } else {
                errorMsg = msg_InvalidBookmarkCondition;
            }
            val.setError(-1,errorMsg,errorMsg);
            return val;
        }

        // Only the two context fields change here; unlike setContext, updateStaticSimpleQuery is
        // not called.
        _Env    = context.substring(end_header+1,end_language);
        _Object = context.substring(end_language+1,context.length());
        // 0 is the success code that callers read back through getError.
        val.setError(0,null,null);
	
        return val;
    }
    /** 
     *<b>setOptions</b>  
     */  
    public void setOptions(Vector options)
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::setOptions");

        // The caller's vector itself is stored, not copied, so later changes made on either side
        // are shared.
        _Options = options;
    }
    /** 
     *<b>getOptions</b>  
     */  
    public Vector getOptions()
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::getOptions");

        return (_Options);
    }
    /** 
     *<b>getObject</b>  
     */  
    public String getObject()
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::getObject");
        return (_Object);
    }
    /** 
     *<b>getEnvironment</b>  
     */  
    public String getEnvironment()
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::getEnvironment");
        return (_Env);
    }
    /** 
     *<b>add</b>  
     */  
    public boolean add(VPM1PeopleAndOrgLine line)
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::add line");

        boolean val = false;

        // Both counts are computed and discarded; their only effect is trace output, since
        // canAddOp counts again.
        getNbConditions(); 
        getNbOperators(); 


        // A condition line is always appended, while an operator line is appended only when
        // canAddOp allows it. A null line or a refused operator returns false, which
        // createStreamFromString reports as an invalid query sequence.
        if (line != null && (((line.isOp()) && (canAddOp())) || (line.isOp() == false))) {
            _stream.addElement(line);
            val = true;
        }
        return val;
    }
	/** 
	 *<b>add</b>  
	 */  
    public boolean add(VPM1PeopleAndOrgStreamOp op)
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::add op");

        boolean val = false;
        // The operator is wrapped in a new line and appended under the same canAddOp rule as an
        // operator line.
        if (op != null && canAddOp()) {
            VPM1PeopleAndOrgLine line = new VPM1PeopleAndOrgLine(op);
            _stream.addElement(line);
            val = true;
        }
        return val;
    }
	/** 
	 *<b>canAddOp</b>  
	 */  
    public boolean canAddOp()
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::canAddOp");

        //Operator
        int nbc = getNbConditions(); 
        // Counts run over the whole stream, not only over the lines before the end. Example: 3
        // conditions and 1 operator give 2, so one more operator fits; after it, 3 - 2 = 1 and the
        // next operator is refused.
        int nbo = getNbOperators(); 
        // if    nbc - nbo<2  => cannot add operator
        // else  nbc - nbo>=2 => can add operator
        if (nbc - nbo >= 2) {
            return true;
        } else {
            return false;
        }
    }
	/** 
	 *<b>getNbElement</b>  
	 */  
    public int getNbElement()
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::getNbElement");

        return _stream.size();
    }
	/** 
	 *<b>getLine</b>  
	 */  
    public VPM1PeopleAndOrgLine getLine(int index)
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::getLine");

        VPM1PeopleAndOrgLine val = null;
        // An out-of-range index gives null instead of an exception, so callers outside the class
        // must check the result.
        if (0<= index && index < _stream.size()) {
            val = (VPM1PeopleAndOrgLine )_stream.elementAt(index);
        }
        return val;
    }
	/** 
	 *<b>getNbConditions</b>  
	 */  
    public int getNbConditions()
    {

    	vpmTrace.println("VPM1PeopleAndOrgStream::getNbConditions");

        // The first getNbElement result is unused; the loop bound reads the size again on each
        // pass.
        getNbElement();
        int val = 0;
        for (int i= 0; i < getNbElement(); i++)
        {
            if (getLine(i).isOp() == false)
                val++;
        }
        return val;
    }
	/** 
	 *<b>getNbOperators</b>  
	 */  
    public int getNbOperators()
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::getNbOperators");

        getNbElement();
        int val = 0;
	
        for (int i= 0; i < getNbElement(); i++)
        {
            if (getLine(i).isOp())
                val++;
        }
        return val;
    }

	/** 
	 *<b>getQueryStreamURL</b>  
	 */  
    public String getQueryStreamURL(boolean withContext, boolean addOptions)
    {
		
    	vpmTrace.println("VPM1PeopleAndOrgStream::getQueryStreamURL");

        String[] lines = getQueryStream(withContext,addOptions);
        String val = new String("\n");

        // The text starts with a newline and every line, the last included, ends with one. For
        // example, ["A","B"] becomes "\nA\nB\n" before encoding. Null is returned only when there
        // is nothing at all: no context requested, no lines and no options.
        if (lines!= null && lines.length > 0) {
	    
            int nb = lines.length;
            for (int i = 0; i < nb; i++) {
                val = val + lines[i] + "\n";
            }

            val = URLStringServices.encode(val);
            return (val);
        }
        return null;
    }
	/** 
	 *<b>setQueryStreamURL</b>  
	 */  
    public VPM1QueryResult setQueryStreamURL(String str)
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::setQueryStreamURL");

        // Splits on newlines only. StringTokenizer drops empty tokens, so the leading and trailing
        // newlines written by getQueryStreamURL produce no empty lines. Null or empty input
        // returns null.
        if (str != null && str.length() >= 1)	{
            String ch = str.substring(0,1);

            String toke = "\n"; 
            StringTokenizer Tok = new StringTokenizer(str, toke);

            Vector lines = new Vector();

            int count = 0;
            while (Tok.hasMoreTokens()) {

                count++;
                String token = Tok.nextToken();
                if (token != null && token.length() > 0) {
                    lines.addElement(token);
                }
            }
            // The first token must be the context line, and the rest is parsed as for a file. The
            // null name makes every error use the bookmark message.
            return createStreamFromString(lines,null);
        }
        return null;
    }

	/** 
	 *<b>getQueryStream</b>  
	 */  
    public String[] getQueryStream(boolean withContext, boolean addOptions)
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::getQueryStream");

        Vector lines = new Vector();

        int size = this.getNbElement();

        // The order is what createStreamFromString expects: context first, then lines, then
        // options. A reader still treats any "%USER;" line as an option wherever it appears.
        if (withContext) {
            lines.addElement(getContext());
        }
        for (int i = 0; i < size; i++)
        {
            lines.addElement(getLine(i).getConditionLine());
        }

        if ((addOptions == true) && (_Options != null)) {
            int nb = _Options.size();
            String opt = null;
            for (int i = 0; i< nb; i++) {
                opt = (String)_Options.elementAt(i);
                lines.addElement(opt);
            }	
        }
        // Never null; with nothing to output the result is an empty array.
        String[] val = new String[lines.size()];
        lines.copyInto(val);
        return (val);
    }
	/** 
	 *<b>showStream</b>  
	 */  
    public void showStream()
    {

    	vpmTrace.println("VPM1PeopleAndOrgStream::showStream");

        vpmTrace.println("*************** Stream Begin ****************");
        // Lines are built only when tracing is active, and they are printed to System.out rather
        // than through the trace.
        if (vpmTrace.getActive()) {
            String[] lines = getQueryStream(true,true);
            int nb = lines.length;
            for (int i=0; i< nb; i++) {
                System.out.println("Lines [" + i + "] = {" + lines[i]+ "}");
            }
        }
        vpmTrace.println("*************** Stream End ****************");
    }
    /** 
     *<b>showCondition</b>  
     */  
    public void showCondition()
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::showCondition");

        vpmTrace.println("*************** Stream Begin ****************");
        if (vpmTrace.getActive()) {
            // Same listing as showStream but without context and options, so only the condition
            // and operator lines appear.
            String[] lines = getQueryStream(false,false);
            int nb = lines.length;
            for (int i=0; i< nb; i++) {
                System.out.println("Lines [" + i + "] = {" + lines[i]+ "}");
            }
        }
        vpmTrace.println("*************** Stream End ****************");
    }
    /** 
     *<b>removeLine</b>  
     */  
    public void removeLine(int index)
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::removeLine");

        // Out-of-range indexes are ignored without any error.
        if (0 <= index && index < _stream.size()) {

            _stream.removeElementAt(index);
        }
    }
    /** 
     *<b>removeLines</b>  
     */  
    public void removeLines(int[] indices)
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::removeLines");

        int nb = indices.length;
	
        // Two passes keep the indexes valid. Matching entries are first set to null, then removed
        // from the end backward, so no removal shifts an index that is still to be removed.
        // Example: {1,3} on five lines nulls slots 1 and 3, and the scan from 4 removes 3, then 1.
        for (int i = 0; i<nb; i++) {
            if (0 <= indices[i] && indices[i] < _stream.size()) {
                vpmTrace.println("setting null to " + indices[i]);
                _stream.setElementAt(null,indices[i]);
            }
        }
        int max = getNbElement();
	
        // nb counts every given index, duplicates and out-of-range ones included, and drops by one
        // per removed null. It can therefore stay above zero, and the scan then runs down to index
        // 0, still removing every null.
        for (int k = max-1; k>=0 && nb > 0; k--) {
        	
            if (_stream.elementAt(k) == null) {
                vpmTrace.println("removing line " + k);
                nb--;
                _stream.removeElementAt(k);
            }
        }
    }
    /** 
     *<b>replaceLine</b>  
     */  
    public void replaceLine(int index, VPM1PeopleAndOrgStreamOp op)
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::replaceLine Op");

        if (op == null)
            return;
        if (0 <= index && index < _stream.size()) {
            VPM1PeopleAndOrgLine line = getLine(index);
            // Only an operator line can be swapped for an operator, so the counts of conditions
            // and operators stay unchanged. An index that points at a condition is ignored.
            if (line.isOp()) {
                VPM1PeopleAndOrgLine newline = new VPM1PeopleAndOrgLine(op);
                _stream.setElementAt(newline,index);
            }
        }
    }
    /** 
     *<b>replaceLine</b>  
     */  
    public void replaceLine(int index, VPM1PeopleAndOrgLine line)
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::replaceLine Line");

        if (line == null)
            return;
        if (0 <= index && index < _stream.size()) {
            VPM1PeopleAndOrgLine curr = getLine(index);
            // The new line must be of the same kind as the current one, which keeps the counts
            // used by canAddOp unchanged.
            if ((curr.isOp() && line.isOp()) || (curr.isOp() == false  && line.isOp() == false)) {
                _stream.setElementAt(line,index);
            }
        }
    }
    /** 
     *<b>clearCriteria</b>  
     */  
    public void clearCriteria()
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::clearCriteria");

        // Only the lines are dropped; the context and options are kept.
        _stream.removeAllElements();
    }
	/** 
	 *<b>loadQueryFromFile</b>  
	 */  
    public VPM1QueryResult loadQueryFromFile(String path, String name)
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::loadQueryFromFile");

        // Creating local variables
        BrowserServices browserServices = BrowserServices.getBrowserServices();
        // path and name are joined with no separator, so a folder path must already end with one.
        // The joined text is also the name used in every error message.
        File cFile     = new File(path + name); 
        VPM1QueryResult val = new VPM1QueryResult();
	
        // Creating local variables to read the file
        FileInputStream FI = null;
        try {
        	// The file is opened through BrowserServices rather than with a plain FileInputStream
        	// constructor.
        	FI = browserServices.newFileInputStream(cFile);
        } catch (IOException e) {
            Object[] args = {new String(path + name)};
            String errorMsg = new String(MessageFormat.format(msg_CannotReadFile,args));
            val.setError(-1,errorMsg,errorMsg);
            return val;
        }
        BufferedReader RBuffer = new BufferedReader(new InputStreamReader(FI));
		
        Vector lines = new Vector();
        String line = null;

        try {
            // Every line is kept exactly as read; parsing and validation happen afterwards in
            // createStreamFromString.
            line = RBuffer.readLine();
            while (line != null) {
                lines.addElement(line);
                line = RBuffer.readLine();
            }
            RBuffer.close();
            FI.close();
        } catch (IOException e) {
            Object[] args = {new String(path + name)};
            String errorMsg = new String(MessageFormat.format(msg_CannotReadFile,args));
            val.setError(-1,errorMsg,errorMsg);
            return val;
        }
	
        // Passing the full path as the name makes parse errors use the name-specific messages
        // rather than the bookmark one.
        return createStreamFromString(lines, path+name);
    }

	/** 
	 *<b>createStreamFromString</b>  
	 */  
    private VPM1QueryResult createStreamFromString(Vector lines, String name)
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::createStreamFromString");
        if (lines == null)
            return (null);
        VPM1QueryResult val = new VPM1QueryResult();

        int nb = lines.size();
	
        // Options are reset here, but lines already in _stream are kept, and the parsed lines are
        // appended after them.
        _Options.removeAllElements();

        // An empty list skips all parsing and ends as a success, with the context left unchanged.
        if (nb > 0) {
            val = setContextFromString((String)lines.elementAt(0),name);
            if (val.getError() != 0) {
                return (val);
            }
        }
	
        for (int i = 1; i < nb; i++) {
            String line = (String)lines.elementAt(i);

            if (line.startsWith(VPM1PeopleAndOrgStream.prefix_option)) {
                _Options.addElement(line);
            } else
                {

                    VPM1PeopleAndOrgLine item = new VPM1PeopleAndOrgLine(line);
                    if (item.isValid()) {
                        // add refuses an operator unless conditions outnumber operators by two, so
                        // an operator that comes too early in the text is reported as an invalid
                        // sequence.
                        if (add(item) == false) {
                            String errorMsg = null;
                            if (name != null) {
                                Object[] args = {new String(name)};
                                errorMsg = new String(MessageFormat.format(msg_InvalidQuerySequence,args));
                            } else {
                                errorMsg = msg_InvalidBookmarkCondition;
                            }
                            val.setError(-1,errorMsg,errorMsg);
                            return (val);
                        }
                    } else 
                        {
                            String errorMsg = null;
                            if (name != null) {
                                Object[] args = {new String(name),new String(line)};
                                errorMsg = new String(MessageFormat.format(msg_InvalidQueryFile,args));
                            } else {
                                errorMsg = msg_InvalidBookmarkCondition;
                            }
                            val.setError(-1,errorMsg,errorMsg);
                            return (val);
                        }
                }
        }
        val.setError(0,null,null);

	    
        // Trace-only listing of the lines just loaded.
        showCondition();
        return val;
    }
    /** 
     *<b>saveQueryToFile</b>  
     */  
    public VPM1QueryResult saveQueryToFile(String path, String name)
    {

    	vpmTrace.println("VPM1PeopleAndOrgStream::saveQueryToFile");

        // Creating local variables 
        BrowserServices browserServices = BrowserServices.getBrowserServices();
        File cFile     = new File(path + name); 
        // result
        VPM1QueryResult val = new VPM1QueryResult();
	
        // Creating local variables
        FileOutputStream FO = null;
	
        try {
            FO = browserServices.newFileOutputStream(cFile);
        } catch (IOException e) {
            Object[] args = {new String(path + name)};
    	    String errorMsg = new String(MessageFormat.format(msg_CannotWriteFile,args));
            val.setError(-1,errorMsg,errorMsg);
            return val;
        }
        BufferedWriter WBuffer = new BufferedWriter(new OutputStreamWriter(FO));

		
        // Context, lines and options are written in that order, which is the layout
        // loadQueryFromFile reads back.
        String[] lines = getQueryStream(true,true);
        try {
	    
            String line;
            int max = lines.length;
            for (int i=0; i < max; i++)
            {
                line = lines[i];
                WBuffer.write(line,0,line.length());
                // Lines are separated with BufferedWriter.newLine, which writes the platform line
                // separator, and no separator follows the last line.
                if (i<max-1)
                    WBuffer.newLine();
            }

            WBuffer.flush();
            WBuffer.close();
            FO.close();
        } catch (IOException e) {
            Object[] args = {new String(path + name)};
	    String errorMsg = new String(MessageFormat.format(msg_CannotWriteFile,args));
            // On a write error the result carries -1 and the message; on success it is returned as
            // created, without a setError call.
            val.setError(-1,errorMsg,errorMsg);
        }
        return val;
    }
    /** 
     *<b>convertToNTSimpleQuery</b>  
     */  
    public boolean convertToNTSimpleQuery()
    {
    	vpmTrace.println("VPM1PeopleAndOrgStream::convertToNTSimpleQuery");

        // Only the flagged case (1) is converted; a single simple line (2) or a standard query (0)
        // is left alone.
        if (isSimpleQuery() != 1) {
            return false;
        }

        // Remove the option
        int index = _Options.indexOf(VPM1PeopleAndOrgStream.madeBySimple_option);
        // isSimpleQuery returned 1, so the marker is present and index is not -1. Removing it
        // means later calls no longer report 1. All lines are then dropped except one, which is
        // rebuilt from the old first line's operator and first operand.
        _Options.removeElementAt(index);

        // Get first condition line
        VPM1PeopleAndOrgLine line = (VPM1PeopleAndOrgLine) _stream.elementAt(0);
        // Generates new line based on the operator and the first operand
        VPM1PeopleAndOrgLine newLine = new VPM1PeopleAndOrgLine(line.getOperator(),line.getOperand1() );
        // Flush the stream
        _stream.removeAllElements();

        // Add the new line
        add(newLine);

        return true;
    }
	
    /** 
     *<b>isSimpleQuery</b>  <br>
     *returns 1 if the query contains the Simple Query flag 
     *i.e. the key word "MADE;BY;SIMPLE;" within the options section
     *and at least one line <br>
     *returns 2 if the query stream has only one line and this line <br>
     *is a simple query line <br>
     *returns 0 if the query is a standard query <br>
     */
    public int isSimpleQuery()
    {

    	vpmTrace.println("VPM1PeopleAndOrgStream::isSimpleQuery");

        // The marker is checked before the single-line case, so a one-line stream that carries the
        // marker gives 1, not 2, and an empty stream always gives 0.
        int val = 0; //complex request
        if (_Options.indexOf(VPM1PeopleAndOrgStream.madeBySimple_option) >= 0 && _stream.size()>0) {
            return  1;
        }
        if (_stream.size() == 1) {
            VPM1PeopleAndOrgLine lineQ = (VPM1PeopleAndOrgLine)_stream.elementAt(0);
            if (lineQ.isSimpleQueryLine())
                return 2;
        }
        return val;

    }
}
