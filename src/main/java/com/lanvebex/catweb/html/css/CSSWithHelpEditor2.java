package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlUtilEncode;

import java.util.StringTokenizer;

/**
 * Several static fields are shared by every instance built in one thread, so all editors built for
 * one page share one script and one numbering sequence for their popup panels, while a page that
 * another request builds at the same time keeps its own.
 */
public class CSSWithHelpEditor2 extends HtmlContainer {

    private static ThreadLocal<CSSPage> page        = new ThreadLocal<CSSPage>();
    private HtmlInput           text                = null;
    private static ThreadLocal<HtmlJavaScript> theScript = new ThreadLocal<HtmlJavaScript>();
    /**
     * Starts at -1 so the first constructor call raises it to 0; setPage also resets it to 0
     * whenever a different page is passed.
     */
    private static ThreadLocal<Integer> count       = ThreadLocal.withInitial(() -> -1);
    private String              helpValues[]        = null;
    private int                 panelId;
    private HtmlContainer       panelCenter         = null;
    private String              altText             = "Help Values";
    CSSImg                    image               = null;

    /**
     * This constructor creates an "object" with an input textbox and a button
     * which will pop up a panel to help you select a value from a list (helpValues)
     * @param page : the page whose head receives the script and the popup panels.
     * @param name : name of the input text field
     * @param helpValues
     */
	public CSSWithHelpEditor2(CSSPage page, String name,String helpValues[]) {

        // The increment happens before setPage, so on a new page the value is reset to 0
        // afterwards, and the first editor of that page still gets panel 0.
        count.set(count.get() + 1);

        if(theScript.get()==null) theScript.set(new HtmlJavaScript());

        setPage(page);
        panelId = count.get();

		text = new HtmlInput("TEXT", name);
		text.addAttribute("CLASS", "helpvalues");
		add(text);


		// The image is the toggle button; its onClick passes this editor's count, which must match
		// the PopupPanel, PopupPanelModalArea and SelectArea ids built in updateScript.
		image = new CSSImg("./Resources/butsearch.gif",altText);

		image.addAttribute("NAME", "_portalHelpValue_"+name);
		image.addAttribute("onClick","TogglePopupPanel("+count.get()+")");
		add(image);

		// initScript only rebuilds the shared script when count is 0, so only the first editor on
		// a page writes the function into it.
		initScript();
        // Must run after setPage and the count update, because updateScript adds the panel to the
        // current page head under the current count.
        setHelpValues(helpValues);
	}

    public void setValue(String value) {
        this.text.setValue(value);
    }
    public HtmlInput getInputText() {
        return text;
    }
    /**
     * Replaces child 0, which the constructor filled with the text field, so the image keeps its
     * position after it.
     */
    public void setInputText(HtmlInput text) {
        this.setComponentAt(text,0);
        this.text = text;
    }


    /**
     * The first call appends the popup panel to the page head under this editor's id; later calls
     * replace the list in that panel.
     */
    public void setHelpValues(String helpValues[]) {
        this.helpValues = helpValues;
		updateScript();
    }
    /**
     * @param _page - the page this component is included in
     */
    public void setPage(CSSPage _page) {
        // Compared by reference, so passing the same page again keeps the numbering and does not
        // add the script to the head a second time.
        if(page.get()!=_page) {
            page.set(_page);
            // IDs must be unique inside a page, so the numbering restarts for each new page
            count.set(0);
            setScript();
        }
    }

    private void setScript() {
        page.get().getHead().add(theScript.get());
    }

	/**
	 * The panel markup goes into the page head, not into this container, so it is emitted once per
	 * editor whatever the editor's place in the body.
	 */
	private void updateScript() {

		// popup panel div
		HtmlContainer popupPanel = new HtmlContainer("div");
		popupPanel.addAttribute("id","PopupPanel"+panelId);
		popupPanel.addAttribute("style","display:none");
		if (panelCenter == null)
			page.get().getHead().add(popupPanel);

		 // the modal area
		 HtmlContainer modalArea = new HtmlContainer("iframe");
		 modalArea.addAttribute("class","PopupPanelModalArea");
		 modalArea.addAttribute("frameborder","0");
		 modalArea.addAttribute("scrolling","0");
		 modalArea.addAttribute("id","PopupPanelModalArea"+panelId);
		 popupPanel.add(modalArea);


		 // the popup panel itself
		 HtmlContainer popupDiv = new HtmlContainer("div");
		 popupDiv.addAttribute("class","PopupPanel");
		 popupPanel.add(popupDiv);


		 // Header of the popup panel
		 HtmlContainer titleBar = new HtmlContainer("p");
		 titleBar.addAttribute("class","TitleBar");
		 titleBar.add(altText);
		 popupDiv.add(titleBar);


		 // Content of the popup panel
		 HtmlContainer contentArea = new HtmlContainer("p");
		 contentArea.addAttribute("class","ContentArea");
		 popupDiv.add(contentArea);

		 HtmlContainer center = new HtmlContainer("center");
		 contentArea.add(center);

		 HtmlContainer oSelect = new HtmlContainer("select");
		 oSelect.addAttribute("id","SelectArea"+panelId);
		 center.add(oSelect);

		 center.add("<BR>");
		 center.add("<BR>");


		 HtmlContainer Option0 = new HtmlContainer("option");
		 // The empty value is the "nothing chosen" marker; the toggle script only copies the
		 // selection into the field when the value is not empty.
		 Option0.addAttribute("value","");
		 Option0.add("-- Select --");
		 oSelect.add(Option0);

        if(helpValues!=null)
        {
		    // remplir les infos
		    for (int i = 0; i <helpValues.length ; i++)
		    {
			    HtmlContainer Option = new HtmlContainer("option");
			    Option.addAttribute("value",helpValues[i]);
			    // Only the visible label is encoded; the value attribute receives the raw help
			    // value.
			    Option.add(HtmlUtilEncode.encodeAsJsStringInHTML(helpValues[i]));
			    oSelect.add(Option);
            }
		}

		HtmlContainer resetButton = new HtmlContainer("input");
		resetButton.addAttribute("type","Button");
		resetButton.addAttribute("value","Close");
		resetButton.addAttribute("onClick","TogglePopupPanel("+panelId+")");
		center.add(resetButton);
		if (panelCenter != null)
			panelCenter.setComponentAt(oSelect, 0);
		else
			panelCenter = center;
	}

    private void initScript() {
        // Only the editor numbered 0 fills the shared script; later editors on the same page reuse
        // it.
        if(count.get()>0)
            return;
        theScript.get().removeAllComponents();

        // codeBase and css are computed but not used in the script text built below.
        RuntimeServices serv = RuntimeServices.getInstance();
        String codeBase = serv.getCodeBase();

		String css=replaceBackSlash(page.get().getCssLocation());

		StringBuffer popupPSbuf = new StringBuffer();
		popupPSbuf.append("\n");
		popupPSbuf.append("/**********************************\n");
		popupPSbuf.append("Simply displays or hides the panel\n");
	    popupPSbuf.append("**********************************/\n");

	    popupPSbuf.append("var fieldtoUpdate;\n");
		popupPSbuf.append("\n");

		popupPSbuf.append("function TogglePopupPanel(numText)\n");
		popupPSbuf.append("{\n");
		popupPSbuf.append(" var panelContainer = document.getElementById(\"PopupPanel\"+numText);\n");
		popupPSbuf.append("\t\n");
        popupPSbuf.append("\tif (panelContainer.style.display == \"none\")\n");
		popupPSbuf.append("\t{\n");
        // The field to update is found by document position, the index just before the clicked
        // image, so the text field must stay directly before the image in the markup.
        popupPSbuf.append("\t        fieldtoUpdate = event.srcElement.sourceIndex-1\n");
		popupPSbuf.append("\t\tpanelContainer.style.display = \"\";\n");
		popupPSbuf.append("\t\tdocument.getElementById('PopupPanelModalArea'+numText).focus();\n");
		popupPSbuf.append("\t\tdocument.body.onfocus = function() { document.getElementById('PopupPanelModalArea'+numText).focus(); };\n");
		popupPSbuf.append("\t}\n");
		popupPSbuf.append("\telse\n");
		popupPSbuf.append("\t{\n");
        popupPSbuf.append("\t        if (document.getElementById('SelectArea'+numText).value != \"\")\n");
		popupPSbuf.append("\t\t{\n");
        popupPSbuf.append("\t\t   document.all[fieldtoUpdate].value = document.getElementById('SelectArea'+numText).value;\n");
		popupPSbuf.append("\t\t}\n");
		popupPSbuf.append("\t\tdocument.getElementById('SelectArea'+numText).value = \"\";\n");
		popupPSbuf.append("\t\tpanelContainer.style.display = \"none\";\n");
		popupPSbuf.append("\t\tdocument.body.onfocus = function() { return true; };\n");
		popupPSbuf.append("\t}\n");

		popupPSbuf.append("}\n");
		popupPSbuf.append("\n");
		popupPSbuf.append("\n");

        theScript.get().add(popupPSbuf.toString());

	}

    /**
     * Doubles every single backslash. For example a\b becomes a\\b. Leading, trailing and repeated
     * backslashes are dropped because the tokenizer returns no empty tokens, so \a\\b becomes
     * a\\b.
     */
    private String replaceBackSlash(String css){

		String delimiter="\\";

		String CSSbuffer=css;

		StringTokenizer st = new StringTokenizer(css, delimiter, false);
		if (st.hasMoreTokens())	 CSSbuffer=st.nextToken();

		while(st.hasMoreTokens()) {
    		String token = st.nextToken();
    		CSSbuffer += "\\\\"+token;
		}

		return CSSbuffer;
    }

    /**
     * Applies the attribute to the image, the text field and the container alike.
     */
    public void addAttribute(String key, String value) {
        image.addAttribute(key, value);
        text.addAttribute(key, value);
        super.addAttribute(key, value);
    }
}
