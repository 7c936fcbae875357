/*
 * Serves one HTML test page with four GET forms: uploading representations from a directory to
 * /update, downloading documents by UUID to /xcad, downloading them from a file of UUIDs to /xcad,
 * and running a module command through /cmd. The page tree is built once, on the first request,
 * and then reused, so later requests only clear the status paragraph before writing the page out.
 * A client script checks the upload form before it is submitted and fills its hidden directory
 * field from the chosen file path.
 */
package com.lanvebex.vpm.xcadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlPage;
import com.lanvebex.vpm.xcadsrv.VPMConnection;

/**************************************************************************************
 * Request Handler for the demo page.
 */
public class DemoPage extends RequestHandlerAdapter {
    /**
     * Name of the file input in both the upload form and the UUID-file form; it is also spliced
     * into the client script, so renaming it keeps the inputs and the script in step.
     */
    static final String PARAM_PATH = "path";

    /**
     * Built lazily by buildPage and then held for the life of this handler; null means the page
     * has not been built yet.
     */
    HtmlPage _page;
    /**
     * Empty paragraph at the top of the page; processRequest clears it on every request after the
     * first.
     */
    HtmlContainer _status;
    HtmlContainer _repTypes;

    public DemoPage(VPMConnection vc)
    {
        super(vc);
    }

    /**
     * Assembles the whole tree in one pass; the order of the add calls is the order of the
     * elements in the written HTML, and the script and style are added before body() is called.
     */
    void buildPage()
    {
        _page = new HtmlPage("XCAD Server");
        _page.add(myJavaScript());
        _page.add(myStyle());
        _page.body();

        _status = new HtmlContainer("P");
        _page.add(_status);

        // Files upload section
        HtmlContainer hc = new HtmlContainer("P");
        _page.add(hc);
        hc.add("Upload Representations to Server");
        HtmlForm form = new HtmlForm("XCAD", "/update", "GET");
        _page.add(form);
        // The browser submits the form only when parseInput returns true.
        form.addAttribute("onsubmit", "return parseInput(this)");
        HtmlContainer ul = new HtmlContainer("UL");
        form.add(ul);

        HtmlContainer li;
        li = new HtmlContainer("LI");
        ul.add(li);
        li.add("Directory:");
        li.add(new HtmlInput("FILE", PARAM_PATH));
        // Filled by parseInput with the directory part of the selected path and sent as "dir",
        // which the update handler reads.
        li.add(new HtmlInput("HIDDEN", "dir"));

        li = new HtmlContainer("LI");
        ul.add(li);
        li.add("Representation type to upload:");
        HtmlContainer repTypes = new HtmlContainer("UL");
        li.add(repTypes);

        // Create the list of representation types
        String[] list = _vc.getRepTypes();
        // The type list is read only when the page is first built, so types that change later do
        // not appear until the handler is recreated.
        for (int i = 0; i<list.length; i++) {
            HtmlContainer inner = new HtmlContainer("LI");
            repTypes.add(inner);
            inner.add(list[i]);
            // One checkbox per type, all named "type" and checked by default, so the request
            // carries one "type" value for each box left ticked.
            HtmlInput hi = new HtmlInput("CHECKBOX", "type", list[i]);
            inner.add(hi);
            hi.addAttribute("checked", "true");
        }

        li = new HtmlContainer("LI");
        li.add(new HtmlInput("SUBMIT", "OK", "OK"));
        ul.add(li);

        // Files download section
        hc = new HtmlContainer("P");
        _page.add(hc);
        hc.add("Download Documents to Compute Rep.");
        form = new HtmlForm("XCAD", "/xcad", "GET");
        _page.add(form);
        ul = new HtmlContainer("UL");
        form.add(ul);
        li = new HtmlContainer("LI");
        ul.add(li);
        li.add("Doc. UUID:");
        // Both UUID fields share the name "uuid", so the /xcad handler reads them together as one
        // array of values.
        HtmlInput in = new HtmlInput("TEXT", "uuid");
        in.addAttribute("size", "96");
        li.add(in);
        li = new HtmlContainer("LI");
        ul.add(li);
        li.add("Doc. UUID:");
        in = new HtmlInput("TEXT", "uuid");
        in.addAttribute("size", "96");
        li.add(in);
        li = new HtmlContainer("LI");
        ul.add(li);
        li.add(new HtmlInput("SUBMIT", "OK", "OK"));

        // Files download section (input contains uuid)
        hc = new HtmlContainer("P");
        _page.add(hc);
        hc.add("Download Documents to Compute Rep. (input contains UUIDs)");
        form = new HtmlForm("XCAD", "/xcad", "GET");
        _page.add(form);
        ul = new HtmlContainer("UL");
        form.add(ul);
        li = new HtmlContainer("LI");
        ul.add(li);
        li.add("UUID File:");
        // When "path" is present, the /xcad handler submits this file path and ignores any "uuid"
        // values.
        li.add(new HtmlInput("FILE", PARAM_PATH));
        li = new HtmlContainer("LI");
        ul.add(li);
        li.add(new HtmlInput("SUBMIT", "OK", "OK"));

        // Commands section
        hc = new HtmlContainer("P");
        _page.add(hc);
        hc.add("Execute Server Command");
        form = new HtmlForm("XCAD", "/cmd", "GET");
        _page.add(form);
        ul = new HtmlContainer("UL");
        form.add(ul);
        li = new HtmlContainer("LI");
        ul.add(li);
        li.add("Module name:");
        in = new HtmlInput("TEXT", "module");
        li.add(in);
        in.addAttribute("size", "12");
        li = new HtmlContainer("LI");
        ul.add(li);
        li.add("parameter:");
        in = new HtmlInput("TEXT", "param");
        li.add(in);
        in.addAttribute("size", "32");
        li = new HtmlContainer("LI");
        ul.add(li);
        li.add("parameter:");
        in = new HtmlInput("TEXT", "param");
        li.add(in);
        in.addAttribute("size", "32");
        li = new HtmlContainer("LI");
        ul.add(li);
        li.add(new HtmlInput("SUBMIT", "OK", "OK"));
    }

    public void processRequest(RequestParser request, ResponseParser response)
    {
        // The first request builds the page; any later request reuses it and only empties the
        // status paragraph.
        if (_page == null) {
            buildPage();
        } else {
            _status.removeAllComponents();
        }

        // The tree is rendered to text again on every request.
        StringBuffer sb = new StringBuffer();
        _page.writeTo(sb);
        String m = sb.toString();
        sendResponse(response, m);
    }
    /**
     * Builds parseInput, which takes everything before the last backslash of the "path" value as
     * the directory, so C:\data\rep\a.txt gives C:\data\rep. It refuses a path with no backslash,
     * then requires at least one checked element.
     */
    private HtmlJavaScript myJavaScript()
    {
        StringBuilder script = new StringBuilder();

        script.append("function parseInput(form)");
        script.append(" {");
        script.append("  var path=form.elements['");
        script.append(PARAM_PATH);
        script.append("'];");
        script.append("  var str=path.value;");
        // The Java literal holds four backslashes, the script source receives two, and JavaScript
        // reads them as a single backslash character.
        script.append("  var b=str.lastIndexOf('\\\\');");
        script.append("  if (b == -1) {");    // -1 is not found
        script.append("    alert('Invalid path');");
        script.append("    return false;");
        script.append("  }");
        script.append("  form.elements['");
        script.append("dir");
        script.append("'].value=str.substring(0,b);");

        script.append("  var n=0;");
        // The loop stops at the first checked element, so n is only ever 0 or 1.
        script.append("  for (var i=0; i<form.length; i++) {");
        script.append("    if (form.elements[i].checked != '') {");
        script.append("      n++;");
        script.append("      break;");
        script.append("    }");
        script.append("  }");      // for
        script.append("  if (n == 0) {");
        script.append("    alert('No type selected');");
        script.append("    return false;");
        script.append("  }");      // if

        script.append("  return true;");

        script.append('}');

        return new HtmlJavaScript(script.toString());
    }

    /**
     * Hides list bullets so the nested form lists render as plain rows.
     */
    private HtmlContainer myStyle()
    {
        HtmlContainer style = new HtmlContainer("STYLE");
        style.add("LI { list-style-type: none; }");
        return style;
    }
}
