package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;

import java.util.StringTokenizer;

/**
 * Help valued Input component.
 */
public class CSSWithHelpEditor2 extends HtmlContainer {
	/*
     * Gives each help panel of the page its own ID. Count, page and script are held for each
     * thread, so a page that another request builds at the same time keeps its own.
     */
    private static ThreadLocal<Integer> count = ThreadLocal.withInitial(() -> -1);

    private static ThreadLocal<CSSPage> page = new ThreadLocal<CSSPage>();

    private HtmlInput text;

    private static ThreadLocal<HtmlJavaScript> theScript = new ThreadLocal<HtmlJavaScript>();

    private String[] helpValues = null;

    private int panelId;

    private HtmlContainer panelCenter = null;

    private String str_alt = "Help Values";

    CSSImg image = null;

    /**
     * Default Constructor.
     * 
     * @param currentPage -
     *            The page containing this component
     * @param value -
     *            The currect component value
     * @param thevalues -
     *            the set of possible valus for this component
     */
    public CSSWithHelpEditor2(CSSPage currentPage, String value, String[] thevalues)
    {
        // Incremented before setPage; when the page changes, setPage resets it to 0 so the new
        // editor uses id 0.
        count.set(count.get() + 1);

        if (theScript.get() == null) {
            theScript.set(new HtmlJavaScript());
        }

        // Must come before initScript and updateScript, which both read the page.
        this.setPage(currentPage);
        panelId = count.get();

        
        text = new HtmlInput("TEXT", value);
       
        text.addAttribute("CLASS", "helpvalues");
        
        
        this.add(text);

        
        image = new CSSImg(
                "./Resources/butsearch.gif", str_alt);
      
        // The image name depends on the initial value, so two editors with the same value get the
        // same name.
        image.addAttribute("NAME", "_portalHelpValue_"+value);
        this.add(image);
        // Opens the popup with this editor's id, which must match the ids built in updateScript.
        image.addAttribute("onClick", "TogglePopupPanel(" + count.get() + ")");

        initScript();
        setHelpValues(thevalues);
    }

    /**
     * Set the value of the container.
     * 
     * @param dimSizeValues
     *            the text value
     */
    public void setValue(String dimSizeValues) {

        text.setValue(dimSizeValues);

    }

    /**
     * Get the inner HTML text component.
     * 
     * @return The inner HTML text value
     */
    public HtmlInput getInputText() {
        return text;
    }

    /**
     * Set the inner HTML text field component. Used when reading a page, and
     * reusing the inner Html componant
     * 
     * @param newText
     *            The HTML component
     */
    public void setInputText(HtmlInput newText) {
        this.setComponentAt(newText, 0);
        this.text = newText;
    }

    /**
     * Set the values to choose from .
     * 
     * @param values
     *            - The array containing the possible values
     */
    public void setHelpValues(String[] values) {
        helpValues = values;
        // The first call adds the popup block to the page head under this editor's id; later calls
        // replace the list in that block.
        updateScript();

    }

    
    /**
     * Set the page containing this component.
     * 
     * @param currentPage -
     *            The Calendar page to set
     */
    public void setPage(CSSPage currentPage) {
        if (page.get() != currentPage) {
            page.set(currentPage);
            // Restarts the panel ids for the new page.
            count.set(0);
            setScript();
        }
    }

    /*
     * Add the JavaScript function in the page header.
     */
    private void setScript() {
        
        page.get().getHead().add(theScript.get());

    }

    /*
     * Build the help values popup HTML block.
     */
    private void updateScript() {

        HtmlContainer div = new HtmlContainer("div");
        div.addAttribute("id", "PopupPanel" + panelId);
        div.addAttribute("style", "display:none");
        if (panelCenter == null) {
            page.get().getHead().add(div);
        }

        HtmlContainer iframe = new HtmlContainer("iframe");
        iframe.addAttribute("class", "PopupPanelModalArea");
        iframe.addAttribute("frameborder", "0");
        iframe.addAttribute("scrolling", "0");
        iframe.addAttribute("id", "PopupPanelModalArea" + panelId);
        div.add(iframe);

        HtmlContainer div1 = new HtmlContainer("div");
        div1.addAttribute("class", "PopupPanel");
        div.add(div1);

        HtmlContainer p = new HtmlContainer("p");
        p.addAttribute("class", "TitleBar");
        p.add(str_alt);
        div1.add(p);

        HtmlContainer contentArea = new HtmlContainer("p");
        contentArea.addAttribute("class", "ContentArea");
        div1.add(contentArea);

        HtmlContainer center = new HtmlContainer("center");
        contentArea.add(center);

        HtmlContainer select = new HtmlContainer("select");
        select.addAttribute("id", "SelectArea" + panelId);
        center.add(select);
        center.add("<BR>");
        center.add("<BR>");

        HtmlContainer option = new HtmlContainer("option");
        option.addAttribute("value", "");
        option.add("-- Select --");
        select.add(option);

        // A null array gives a list with only the "-- Select --" entry.
        if (helpValues != null) {
            for (int i = 0; i < helpValues.length; i++) {
                option = new HtmlContainer("option");
                option.addAttribute("value", helpValues[i]);
                option.add(helpValues[i]);
                select.add(option);
            }
        }
        HtmlContainer button = new HtmlContainer("input");
        button.addAttribute("type", "Button");
        button.addAttribute("value", "Close");
        button.addAttribute("onClick", "TogglePopupPanel(" + panelId + ")");
        center.add(button);
        if (panelCenter != null) {
            panelCenter.setComponentAt(select, 0);
        } else {
            panelCenter = center;
        }
    }

    /**
     * Only the first editor on a page (count 0) rebuilds the script; later ones return.
     */
    private void initScript() {
        /* Add the JavaScript functions only if needed */
        if (count.get() > 0)
            return;

        // Clears any script from a previous page before rebuilding it.
        theScript.get().removeAllComponents();
        
        
       
        
        String InstalledResource = RuntimeServices.getInstance().getCodeBase();
        

        String inst = replaceBackSlash(page.get().getCssLocation());

        /* Build the JavaScript function of the help popup */
        StringBuffer buf = new StringBuffer();

        buf.append("\n");

        buf.append("/**********************************\n");
        buf.append("Simply displays or hides the panel\n");
        buf.append("**********************************/\n");
        buf.append("var fieldtoUpdate;\n");
        buf.append("\n");
        buf.append("function TogglePopupPanel(numText)\n");
        buf.append("{\n");
        buf.append(" var panelContainer = document.getElementById(\"PopupPanel\"+numText);\n");
        buf.append("	\n");
        buf.append("	if (panelContainer.style.display == \"none\")\n");
        buf.append("	{\n");
        // Assumes the icon directly follows its text field in document order.
        buf.append("	        fieldtoUpdate = event.srcElement.sourceIndex-1\n");
        buf.append("		panelContainer.style.display = \"\";\n");
        buf.append("		document.getElementById('PopupPanelModalArea'+numText).focus();\n");
        buf.append("		document.body.onfocus = function() { document.getElementById('PopupPanelModalArea'+numText).focus(); };\n");
        buf.append("	}\n");
        buf.append("	else\n");
        buf.append("	{\n");
        // Closing with a selection copies it into the field; the empty "-- Select --" value leaves
        // the field unchanged, and the list is then reset.
        buf.append("	        if (document.getElementById('SelectArea'+numText).value != \"\")\n");
        buf.append("		{\n");
        buf.append("		   document.all[fieldtoUpdate].value = document.getElementById('SelectArea'+numText).value;\n");
        buf.append("		}\n");
        buf.append("		document.getElementById('SelectArea'+numText).value = \"\";\n");
        buf.append("		panelContainer.style.display = \"none\";\n");
        buf.append("		document.body.onfocus = function() { return true; };\n");
        buf.append("	}\n");
        buf.append("}\n");
        buf.append("\n");
        buf.append("\n");

        theScript.get().add(buf.toString());
    }

    /*
     * Changes all occurences of the Windows separator character with an escape
     * sequence. (because it's JS syntax)
     */
    private String replaceBackSlash(String str) {
        // Unlike the time editor version, input with no tokens is returned unchanged instead of
        // throwing.
        String delim = "\\";
        String res = str;
        StringTokenizer st = new StringTokenizer(str, delim, false);
        if (st.hasMoreTokens()) {
            res = st.nextToken();
        }
        String token;
        while (st.hasMoreTokens()) {
            token = st.nextToken();
            res += ("\\\\" + token);
        }
        return res;
    }

    /**
     * Add an attribute to the container, and component it contains.
     * 
     * @param att
     *            The attribute name
     * @param val
     *            The attribute value
     */
    public void addAttribute(String att, String val) {
        // Applies the attribute to the image, text field and container alike; it needs the image
        // and text created in the constructor.
        image.addAttribute(att, val);
        text.addAttribute(att, val);
        super.addAttribute(att, val);

    }
}
