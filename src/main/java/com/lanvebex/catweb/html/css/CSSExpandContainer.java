/*
 * Builds a collapsible list: an outer UL holds a clickable LI with the header anchor, followed by
 * a collapsed UL whose single LI receives all added content. Clicking runs the page-level expand()
 * script, which flips the inner list between collapsed and expanded and the header item between
 * close and open. The script and both style blocks are static, built by the first instance and put
 * into the head of each page once, tracked by a weak map keyed by page. The content methods act on
 * that inner item, not on the outer list.
 */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlEntity;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlString;

import java.util.Enumeration;
import java.util.Map;
import java.util.WeakHashMap;

public class CSSExpandContainer extends HtmlContainer 
{
    /**
     * Anchor inside closeLi that shows the label text.
     */
    protected HtmlContainer header;
    /**
     * Receives everything passed to add and is the target of every index-based accessor below.
     */
    protected HtmlContainer contentLi;
    protected HtmlContainer closeLi;
    /**
     * Page, script and styles are static and shared by all instances; they are built once and
     * added to each page only once.
     */
    private static CSSPage page;
    /**
     * Pages whose head already holds the script and styles; weak keys let a page be collected once
     * nothing else refers to it.
     */
    private static final Map pagesWithHead = new WeakHashMap();
    private static HtmlJavaScript theScript;
    private static HtmlContainer theStyle;
    private static HtmlContainer theNetscapeStyle;

    public CSSExpandContainer(CSSPage p)
    {
        super("UL");
        super.addAttribute("CLASS","cssExpCont");
        super.addAttribute("OnClick","expand();");
        closeLi = new HtmlContainer("LI");
        closeLi.addAttribute("CLASS","close");
	super.add(closeLi);
        header = new HtmlContainer("A");
	header.addAttribute("CLASS","header2");        
        closeLi.add(header);
        HtmlContainer ul = new HtmlContainer("UL");
        ul.addAttribute("CLASS","collapsed");
        super.add(ul);
        contentLi = new HtmlContainer("LI");
        contentLi.addAttribute("CLASS","cont");
        ul.add(contentLi);
        // Styles and script must exist before setPage, which adds these static objects to the page
        // head.
        initStyles();
        initScript();
        setPage(p);
    }

    
    public CSSExpandContainer(CSSPage p,String text){
        this(p);
        setLabel(text);
    }

    
    public void setLabel(String text)
    {
        header.add(text);
    }
    /**
     * Reads the first item in the header as an HtmlString; a second setLabel appends after it, so
     * the first label is still returned, and with no label the lookup or cast fails.
     */
    public String getLabel(){
        return ((HtmlString)(header.getComponentAt(0))).getString();
    }
    
    /**
     * Puts the open state in the markup, matching what a click does in the browser, and returns
     * the inner list; super.getComponentAt is needed because this class's getComponentAt looks
     * into contentLi, and here index 0 is closeLi and index 1 the inner UL.
     */
    public HtmlContainer expand(){
        ((HtmlContainer)super.getComponentAt(0)).addAttribute( "CLASS","open");
        HtmlContainer myUL = (HtmlContainer) super.getComponentAt(1);
        myUL.addAttribute("CLASS","expanded");
        return myUL;
    }

    /**
     * A nested expand container is not added whole: its top-level children, its header item and
     * its inner list, move into contentLi, so its own outer UL with the OnClick handler is left
     * out and the style rule for UL.cssExpCont UL.expanded still matches it as a descendant.
     */
    public void add(HtmlComponent htmlComp)
    {
        if (htmlComp instanceof CSSExpandContainer){
            CSSExpandContainer cssExpCont= (CSSExpandContainer)htmlComp;
            Enumeration components = cssExpCont.getAllComponents();
            while (components.hasMoreElements()){
                HtmlComponent comp = (HtmlComponent)components.nextElement();
                contentLi.add( comp);
            }
        }
        else 
            contentLi.add(htmlComp);
    }


    public void add(String xmlStr)
    {
    	contentLi.add(xmlStr);
    }

    /**
     * Counts only the items in contentLi, not the header.
     */
    public int getNumComponents()
    {
        return contentLi.getNumComponents();
    }

    private Enumeration getAllComponents()
    {
        return super.getComponents();
    }

    public HtmlEntity getComponentAt(int i)
    {
 	return contentLi.getComponentAt(i);
    }

    public void removeComponent(int i)
    {
    	contentLi.removeComponent(i);
    }
    
    public void removeAllComponents()
    {
    	contentLi.removeAllComponents();
    }
 
    public void setComponentAt(HtmlComponent component, int i) 
    {
    	contentLi.setComponentAt(component,i);
    }
    public void setComponentAt(String component, int i) 
    {
	contentLi.setComponentAt(component,i);
    }
    public void setPage(CSSPage p)
    {
        // Locking on the class guards the shared map and static page against concurrent
        // constructors; for a page already in the map, a later call does nothing.
        synchronized (CSSExpandContainer.class) {
            if (!pagesWithHead.containsKey(p)){
                pagesWithHead.put(p, Boolean.TRUE);
                page = p;
                setStyles();
                setScript();
            }
        }
    }
    
    private void setScript()
    {
    	page.getHead().add(theScript);
    }
    private void setStyles()
    {
	page.getHead().add(theStyle);
	page.getHead().add(theNetscapeStyle);
    }
    private void initScript()
    {
	// Built once per class loading; every later instance reuses the same script object.
	if (theScript!=null)
	    return;
	theScript = new HtmlJavaScript();
	theScript.addWhichBrowser();
	StringBuffer script = new StringBuffer();
	script.append("function expand()\n");
	script.append("{ \n");
	
	script.append("\tvar child = null, el = null;\n");
        // When the click lands on the close or open item itself, the inner UL is looked for two
        // places later in document.all, stepping past up to two SPAN or IMG elements; a click on a
        // child of that item looks one place after the child, under the ICE flag.
        script.append("\tif ((event.srcElement.className == 'close') || (event.srcElement.className == 'open')) \n");
	script.append("\t{\n");
	script.append("\t\tel = event.srcElement\n");
	script.append("\t\tchild = document.all[event.srcElement.sourceIndex+2];\n");
	script.append("\t\tif ((null != child) && (('SPAN' == child.tagName) || ('IMG' == child.tagName))){\n");
	script.append("\t\t\tchild = document.all[event.srcElement.sourceIndex+3];\n");
	script.append("\t\t\tif ((null != child) && (('IMG' == child.tagName) || ('SPAN' == child.tagName)))\n");
	script.append("\t\t\t\tchild = document.all[event.srcElement.sourceIndex+4];\n");
	script.append("\t\t}\n");
	script.append("\t}\n");
	script.append("\telse{\n");
	script.append("\t\tel = event.srcElement.parentElement;\n");
	script.append("\t\tif (ICE &&((el.className == 'close')||(el.className == 'open'))) \n");
	script.append("\t\tchild = document.all[event.srcElement.sourceIndex+1];\n");
	script.append("\t}\n");
	// Only a UL whose parent is an LI, or under ICE a UL, is toggled: its class swaps between
	// collapsed and expanded while the clicked item swaps between open and close.
	script.append("\tif ((null != child) && ('UL' == child.tagName)){\n");
	script.append("\tif (('LI' == child.parentElement.tagName)||(ICE &&('UL' == child.parentElement.tagName))){\n");
	script.append("\t\tif ('collapsed' == child.className){\n");
	script.append("\t\t\tchild.className = 'expanded';\n");
        script.append("\t\t\tel.className = 'open';\n");
	script.append("\t\t}\n");
	script.append("\t\telse {\n");
	script.append("\t\t\tchild.className = 'collapsed';\n");
	script.append("\t\t\tel.className = 'close';\n");
	script.append("\t\t}\n");
	script.append("\t}}\n");
	script.append("}\n");
	theScript.add(script.toString());
    }
    private void initStyles()
    {
	// Both style blocks are created together below, so either one being set means both are.
	if (theStyle!=null)
	    return;
	if (theNetscapeStyle!=null)
	    return;
	theStyle = new HtmlContainer("STYLE");
	StringBuffer av = new StringBuffer();
	String IMG_ROOT = RuntimeServices.getInstance().getCodeBase();
	// Arrow images are resolved against the runtime code base; a code base of base/ gives
	// base/Resources/IF_arrowright.gif.
	av.append("LI.close {list-style-image:url(" + IMG_ROOT + "Resources/IF_arrowright.gif);cursor:hand}\n");
	av.append("LI.open {list-style-image:url(" + IMG_ROOT + "Resources/IF_arrowdown.gif);cursor:hand}\n");
	av.append("UL LI.cont {list-style-image: none;list-style: none;cursor:default}\n");
	// Hides every inner list until it gets the expanded class, by a click or by expand().
	av.append("UL.collapsed {display:none;cursor:default}\n");
	av.append("UL.cssExpCont UL.expanded {display:block;cursor:default}\n");
        theStyle.add(av.toString());
	// Second STYLE block, typed text/javascript, holding a script-style rule that sets display
	// block for UL lists inside cssExpCont.
	theNetscapeStyle = new HtmlContainer("STYLE");
	theNetscapeStyle.addAttribute("TYPE", "text/javascript");
	theNetscapeStyle.add("contextual(classes.cssExpCont.UL, tags.UL).display=\"block\";\n");
    }
}
