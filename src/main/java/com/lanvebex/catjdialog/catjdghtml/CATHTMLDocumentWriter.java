/*
 * Accumulates the parts of an HTML page while renderers run, and assembles them in writeDocument.
 * Body text grows through write and writeln, and newline indents it by the current level. Scripts,
 * header text, body handlers and hidden inputs are kept apart, deduplicated by name and written in
 * the order first added. Subclasses supply only the form name and may turn the page into a
 * frameset, which skips the body and the form.
 */
package com.lanvebex.catjdialog.catjdghtml;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Collects an HTML page while dialogs are rendered: the body text, with an indentation, the
 * scripts to include and to write in the header, the body event handlers and the hidden inputs
 * of the form through which the page posts back. writeDocument puts them together.
 */
public abstract class CATHTMLDocumentWriter {

    /**
     * Grows until writeDocument, or until deleteContent clears it.
     */
    private StringBuffer _body= new StringBuffer();
    private StringBuffer _header= new StringBuffer();
    private Vector _includes= new Vector();
    /**
     * A Hashtable keeps no order, so _scriptOrder records the order in which names first arrive,
     * and scripts are written in that order.
     */
    private Hashtable _scripts= new Hashtable();
    private Vector _scriptOrder= new Vector();
    /**
     * Maps an event name to its accumulated statements; the event attributes come out in Hashtable
     * order.
     */
    private Hashtable _handlers= new Hashtable();
    /**
     * Records the order of first addition for the hidden inputs, which _hidden alone would lose.
     */
    private Vector _hiddenNames= new Vector();
    private Hashtable _hidden= new Hashtable();
    private int _indent;
    /**
     * Holds the highest behavior asked for by any renderer; 0 means no reload on resize.
     */
    private int _reloadOnResize;

    /** The name of the form of the page. */
    public abstract String getFormName();

    //**** body                       **** //
    public void write(String iText) {
        _body.append(iText);
    }

    public void writeln(String iText) {
        _body.append(iText);
        newline();
    }

    /** Starts a new line at the current indentation. */
    public void newline() {
        _body.append('\n');
        // Each level writes two spaces after the line break, so the next text starts indented.
        for (int i= 0; i< _indent; i++)
            _body.append("  ");
    }

    public void addIndent() {
        _indent++;
    }

    public void removeIndent() {
        // Never goes below 0; an unmatched removeIndent leaves it at 0.
        if (_indent> 0)
            _indent--;
    }

    public int getIndent() {
        return _indent;
    }

    /** Writes iText with the HTML special characters escaped. */
    public void writeAsHTML(String iText) {
        write(encodeAsHTML(iText, false));
    }

    /**
     * Escapes &, <, >, " and '; with iSpaces, spaces are written as non-breaking spaces and new
     * lines as line breaks.
     */
    public static String encodeAsHTML(String iText, boolean iSpaces) {
        if (iText== null)
            return "";
        StringBuffer b= new StringBuffer(iText.length()+ 16);
        for (int i= 0; i< iText.length(); i++) {
            char c= iText.charAt(i);
            switch (c) {
            case '&': b.append("&amp;"); break;
            case '<': b.append("&lt;"); break;
            case '>': b.append("&gt;"); break;
            case '"': b.append("&quot;"); break;
            case '\'': b.append("&#39;"); break;
            // With iSpaces, "a b\nc" becomes "a&nbsp;b<BR>c"; without it, only the five special
            // characters change.
            case ' ': b.append(iSpaces ? "&nbsp;" : " "); break;
            case '\n': b.append(iSpaces ? "<BR>" : "\n"); break;
            default: b.append(c);
            }
        }
        return b.toString();
    }

    /** Throws away the body written so far. */
    public void deleteContent() {
        // Only the body is cleared; header text, scripts, handlers and hidden inputs stay.
        _body.setLength(0);
    }

    //**** header and scripts         **** //
    public void writeInHeader(String iText) {
        _header.append(iText).append('\n');
    }

    /** Includes the script file iName once in the page. */
    public void includeScript(String iName) {
        if (!_includes.contains(iName))
            _includes.addElement(iName);
    }

    public boolean isScriptWritten(String iName) {
        return _scripts.containsKey(iName);
    }

    /** Writes the script iCode in the header, once per name; iCode may be a whole SCRIPT or LINK element. */
    public void writeScript(String iName, String iCode) {
        // The first code given for a name wins, and later calls with the same name are ignored.
        if (_scripts.containsKey(iName))
            return;
        _scripts.put(iName, iCode);
        _scriptOrder.addElement(iName);
    }

    //**** body events and form       **** //
    public void addBodyEventHandler(String iEvent, String iCode) {
        addBodyEventHandler(iEvent, iCode, false);
    }

    /** Adds iCode to the handler of iEvent as a statement of its own, after what is there, or before it with iFirst. */
    public void addBodyEventHandler(String iEvent, String iCode, boolean iFirst) {
        String current= (String)_handlers.get(iEvent);
        // A missing semicolon is added so the statements stay separate: "f()" then "g()" give
        // "f();g();", or "g();f();" with iFirst.
        String code= iCode.trim().endsWith(";") ? iCode : iCode+ ";";
        _handlers.put(iEvent, current== null ? code : iFirst ? code+ current : current+ code);
    }

    /** Adds a hidden input to the form; a second one of the same name replaces the first. */
    public void addHiddenInput(String iName, String iValue) {
        if (!_hidden.containsKey(iName))
            _hiddenNames.addElement(iName);
        // A null value is stored as the empty string, because Hashtable refuses null values.
        _hidden.put(iName, iValue== null ? "" : iValue);
    }

    /** The page reloads when the window is resized. */
    public void setReloadOnResize() {
        setReloadOnResize(1);
    }

    public void setReloadOnResize(int iBehavior) {
        // Keeps the maximum, so a weaker request never lowers an earlier one.
        _reloadOnResize= Math.max(_reloadOnResize, iBehavior);
    }

    /** 0 when a resize needs no reload. */
    public int getResizeBehavior() {
        return _reloadOnResize;
    }

    //**** page                       **** //
    /** Whether the page is a page of frames, written without body and form. */
    protected boolean isFrameset() {
        return false;
    }


    /**
     * Writes the page: the header with its scripts, then the body with its handlers and the
     * form holding the hidden inputs and the body text. iScriptBase is the URL of the script
     * files; iAction the URL the form posts to; iBodyClass the style class of the body, or null.
     */
    protected void writeDocument(Writer iOut, String iTitle, String iScriptBase, String iAction, String iBodyClass) throws IOException {
        iOut.write("<HTML><HEAD>\n");
        if (iTitle!= null)
            iOut.write("<TITLE>"+ encodeAsHTML(iTitle, false)+ "</TITLE>\n");
        for (int i= 0; i< _includes.size(); i++)
            iOut.write("<SCRIPT type=\"text/javascript\" src=\""+ iScriptBase+ "/"+ _includes.elementAt(i)+ "\"></SCRIPT>\n");
        for (int i= 0; i< _scriptOrder.size(); i++) {
            // A script given with its own tags (a SCRIPT or LINK element) is written as it is.
            String code= (String)_scripts.get(_scriptOrder.elementAt(i));
            iOut.write(code.trim().startsWith("<") ? code+ "\n" : "<SCRIPT type=\"text/javascript\">\n"+ code+ "\n</SCRIPT>\n");
        }
        // Text from writeInHeader follows all the scripts.
        iOut.write(_header.toString());
        if (isFrameset()) {
            // A page of frames has neither body nor form: the FRAMESET text follows the header.
            iOut.write("</HEAD>\n");
            iOut.write(_body.toString());
            iOut.write("\n</HTML>\n");
            iOut.flush();
            return;
        }
        if (_reloadOnResize!= 0)
            addBodyEventHandler("onResize", "document.forms['"+ getFormName()+ "'].submit();");
        iOut.write("</HEAD>\n<BODY");
        if (iBodyClass!= null)
            iOut.write(" class="+ iBodyClass);
        for (java.util.Enumeration e= _handlers.keys(); e.hasMoreElements(); ) {
            String event= (String)e.nextElement();
            // Handler code is escaped because it sits inside a double-quoted attribute; the
            // browser decodes &quot; back before running it.
            iOut.write(" "+ event+ "=\""+ encodeAsHTML((String)_handlers.get(event), false)+ "\"");
        }
        // The form posts to iAction, so every dialog field and hidden input returns to the servlet
        // that drew the page.
        iOut.write(">\n<FORM name=\""+ getFormName()+ "\" method=POST action=\""+ encodeAsHTML(iAction, false)+ "\">\n");
        for (int i= 0; i< _hiddenNames.size(); i++) {
            String name= (String)_hiddenNames.elementAt(i);
            iOut.write("<INPUT type=hidden name=\""+ encodeAsHTML(name, false)+ "\" value=\""+ encodeAsHTML((String)_hidden.get(name), false)+ "\">\n");
        }
        // The body text comes after the hidden inputs, inside the form.
        iOut.write(_body.toString());
        iOut.write("\n</FORM></BODY></HTML>\n");
        iOut.flush();
    }

}
