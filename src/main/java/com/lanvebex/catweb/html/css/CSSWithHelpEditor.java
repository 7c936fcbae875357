/*
 * Renders a text field with a search image that opens a popup window listing help values; choosing
 * one writes it into the field just before the image. All editors on a page share one static
 * script in three parts. The first part defines MakeArray and opens getHelpValues, the middle part
 * is a chain of if/else branches that fill a 1-based array for each editor index, and the last
 * part defines popupHelpValues, which builds the window's HTML. The static count numbers the
 * editors and is reset to 0 when the page changes. It decides whether initScript rebuilds the
 * script and whether updateScript replaces or extends the middle part.
 */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlString;
import com.lanvebex.catweb.html.HtmlUtilEncode;

import java.util.StringTokenizer;

public class CSSWithHelpEditor extends HtmlContainer
{
    private HtmlInput text;
    private static HtmlJavaScript theScript;
    /**
     * Starts at -1 so the first increment gives 0; setPage also resets it to 0 on a new page.
     */
    private static int count = -1;
    private String[] helpValues = null;
    /**
     * Number of this editor's branch in getHelpValues.
     */
    private int index;
    private String str_alt = "Help Values";
    CSSImg image = null;

    private static CSSPage page;

    /**
     * Order matters here. count is incremented and the page set before index is taken, so the
     * first editor on a new page gets index 0. setPage must also run before initScript, which
     * reads the page's CSS location. Two editors on one page get indexes 0 and 1.
     */
    public CSSWithHelpEditor(CSSPage page, String s_value, String[] helpValues)
    {
        count++;
        if (theScript == null)
        {
            theScript = new HtmlJavaScript();
        }

        setPage(page);
        index = count;
        text = new HtmlInput("TEXT", s_value);
        text.addAttribute("CLASS", "helpvalues");
        add(text);

        image = new CSSImg("./Resources/butsearch.gif", str_alt);
        image.addAttribute("NAME", "_portalHelpValue_" + s_value);
        add(image);
        // count equals index at this point, so the image passes this editor's own number.
        image.addAttribute("onClick", "popupHelpValues(" + count + ")");

        initScript();

        setHelpValues(helpValues);

    }

    public void setValue(String string)
    {
        text.setValue(string);
    }

    public HtmlInput getInputText()
    {
        return text;
    }

    public void setInputText(HtmlInput htmlinput)
    {
        setComponentAt(htmlinput, 0);
        text = htmlinput;
    }

    public void setHelpValues(String[] helpValues)
    {
        this.helpValues = helpValues;
        updateScript();
    }

    public void setPage(CSSPage page)
    {
        if (CSSWithHelpEditor.page != page)
        {
            CSSWithHelpEditor.page = page;
            count = 0;
            setScript();
        }
    }

    private void setScript()
    {
        page.getHead().add(theScript);
    }

    // Adds this editor's branch to the body of getHelpValues (component 1 of the script)
    private void updateScript()
    {

        // Component 1 is the placeholder added by initScript, which becomes this chain of
        // branches.
        String presentScript = ((HtmlString) theScript.getComponentAt(1))
                .getString();

        StringBuffer sb = new StringBuffer();
        // The first editor (count 0) replaces the old body, so branches left from a previous page
        // are dropped. Later branches go in front and chain to the rest with "else", so the
        // newest branch for an index matches first.
        if (count > 0)
        {
            presentScript = "else " + presentScript;
        }
        else
            presentScript = " ";
        sb.append("if(numText == " + index + "){\n");
        if (helpValues != null)
        {
            // MakeArray(n) sets only length; values go to positions 1 to n because popupHelpValues
            // loops from 1 to length. With two values the branch fills positions 1 and 2, each
            // encoded as a single-quoted JavaScript string.
            sb.append(" helpOwnValues = new MakeArray(" + helpValues.length
                    + ")\n");
            for (int i = 0; i < helpValues.length; i++)
            {
                sb.append("helpOwnValues[" + (i + 1) + "] = '"
                        + HtmlUtilEncode.encodeAsJsStringInHTML(helpValues[i])
                        + "'\n");
            }
        }

        sb.append("}\n");

        String allHelpScript = sb.toString().concat(presentScript);

        theScript.setComponentAt(allHelpScript, 1);

    }

    private void initScript()
    {
        // When count is 0, as for the first editor on a new page, the script is rebuilt; clearing
        // it first drops the previous page's parts, since the same static object is reused.
        if (count > 0)
            return;

        theScript.removeAllComponents();

        RuntimeServices.getInstance().getCodeBase();

        // Backslashes in the CSS location are doubled because the location is placed inside a
        // JavaScript string literal.
        String cssurl = replaceBackSlash(page.getCssLocation());

        StringBuffer jsScript = new StringBuffer();
        StringBuffer sbPopupHelp = new StringBuffer();

        // Component 0 opens getHelpValues and component 2 closes it, so the branches in component
        // 1 form its body.
        jsScript.append("function MakeArray(n){\n");
        jsScript.append("\tthis.length=n\n");
        jsScript.append("\treturn this\n");
        jsScript.append("}\n");
        jsScript.append("function getHelpValues(numText){\n");
        jsScript.append("\tvar helpOwnValues\n");
        theScript.add(jsScript.toString());

        theScript.add(" ");

        sbPopupHelp.append("return helpOwnValues\n");
        sbPopupHelp.append("}\n");

        sbPopupHelp.append("function popupHelpValues(numText)\n");
        sbPopupHelp.append("{\n");
        sbPopupHelp
                .append("if(event.srcElement.disabled) return;\n");
        // The text input is the element just before the clicked image.
        sbPopupHelp.append("var fieldtoUpdate = event.srcElement.sourceIndex-1\n");
        sbPopupHelp.append("var newWindow = window.open(\"\",\"fenetre\",\"resizable=no,scrollbars=yes,location=no,top=100,left=100,width=255,height=253\")\n");
        // The window name is fixed, so every editor reuses one window; in Microsoft browsers a
        // window that already holds the form is left as it is.
        sbPopupHelp
                .append("if(navigator.appName.indexOf(\"Microsoft\") != -1 && newWindow.document.getElementsByName(\"helpValuesForm\").length > 0) return;\n");
        sbPopupHelp
                .append("var content = \"<HTML><head><title>Help values choice</title>\\n\"\n");
        sbPopupHelp.append("content +=\"<link rel='stylesheet' "
                + "type='text/css' href='" + cssurl + "'>\\n\"\n");
        // The script tags are split into pieces so the literal text does not end the page's own
        // script block.
        sbPopupHelp
                .append("content +=\"<\"+\"S\"+\"CR\"+\"IPT language='javascript'>\\n\"\n");
        sbPopupHelp.append("content +=\"function sendSelect(strValue){\t\\n\"\n");
        sbPopupHelp
                .append("content +=\"\tself.opener.document.all[\"+fieldtoUpdate+\"].value=strValue;\\n\"\n");
        sbPopupHelp.append("content +=\"\tcloseMyWindow();\\n\"\n");
        sbPopupHelp.append("content +=\"}\\n\"\n");
        sbPopupHelp.append("content +=\"function closeMyWindow(){\t\\n\"\n");
        sbPopupHelp
                .append("content +=\"\tself.opener.document.all[\"+fieldtoUpdate+\"].blur();\\n\"\n");
        sbPopupHelp.append("content +=\"\twindow.close();\\n\"\n");
        sbPopupHelp.append("content +=\"}\\n\"\n");
        sbPopupHelp
                .append("content +=\"<\"+\"/\"+\"SCR\"+\"IPT></head><BODY><center><FORM NAME='helpValuesForm'>\\n\"\n");
        sbPopupHelp
                .append("content +=\"<TABLE WIDTH='100%' CELLPADDING=2 CELLSPACING=1 BORDER=0><TR class='header3'>\\n\"\n");
        sbPopupHelp.append("content +=\"<TD>Help values</TD>\\n \"\n");
        sbPopupHelp.append("var helpNumValues = getHelpValues(numText)\n");
        sbPopupHelp
                .append("for(var i=1; i<= helpNumValues.length; i++){\n");
        // Even rows get the band class.
        sbPopupHelp.append("\tif(i%2 == 0)\n");
        sbPopupHelp
                .append("\t\tcontent +=\"\t\t<TR CLASS='band'>\\n\"\n");
        sbPopupHelp.append("\telse\n");
        sbPopupHelp.append("\t\tcontent +=\"\t\t<TR>\\n\"\n");
        sbPopupHelp.append("\tcontent +=\"\t<TD NOWRAP>\\n\"\n");
        // Backslashes in each value are doubled for the sendSelect string argument, while the link
        // text shows the value unchanged.
        sbPopupHelp
                .append("\tcontent +=\"\t<A HREF='#' onclick='sendSelect(\\\"\"+helpNumValues[i].replace(/\\\\/g,\"\\\\\\\\\")+\"\\\")'>\"+helpNumValues[i]+\"</A>\\n\"\n");
        sbPopupHelp.append("\tcontent +=\"\t</TD></TR>\\n\"\n");
        sbPopupHelp.append("}\n");
        sbPopupHelp.append("content +=\"</TABLE>\\n\"\n");
        sbPopupHelp
                .append("content +=\"<P><A HREF='#' onclick='closeMyWindow()'>close</A></P>\\n\"\n");
        sbPopupHelp.append("content +=\"</FORM></center></body></html>\"\n");
        sbPopupHelp
                .append("newWindow.document.open('text/html', 'replace');\n");
        sbPopupHelp.append("newWindow.document.write(content);\n");
        sbPopupHelp.append("newWindow.document.close();\n");
        sbPopupHelp.append("}\n");

        theScript.add(sbPopupHelp.toString());
    }

    /**
     * Doubles each backslash, so a\b becomes a\\b; empty tokens are dropped, and an input with no
     * tokens, such as an empty string, is returned unchanged.
     */
    private String replaceBackSlash(String strMsg)
    {
        String strBackSlash = "\\";
        StringTokenizer strings = new StringTokenizer(strMsg, strBackSlash,
                false);
        String sRet = strMsg;
        if (strings.hasMoreTokens())
            sRet = strings.nextToken();
        while (strings.hasMoreTokens())
            sRet += "\\\\" + strings.nextToken();
        return sRet;
    }

    /**
     * Applies the attribute to the image, the field and the container itself.
     */
    public void addAttribute(String s, String s1)
    {
       image.addAttribute(s, s1);
       text.addAttribute(s, s1);
       super.addAttribute(s, s1);
    }

}
