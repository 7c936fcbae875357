/*
 * Base for one attribute row of an identity card. Callers set the attribute, value, page, form,
 * write access and multiline size. They then take the alias cell from getAlias and the input cell
 * from the subclass's getInter.
 */
package com.lanvebex.catweb.htmlRenderV0;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.css.CSSPage;

import java.util.Vector;

public abstract class V0HtmlIdentityRow 
{
    // Common trace for all identity rows
    protected static Trace    htmlTrace  = Trace.getInstance("V0HtmlIdentityCard");
    
    protected PEAttribute     _Attribute = null;
    protected CSSPage         _Page      = null;
    protected HtmlForm        _Form      = null;
    /**
     * Defaults to false, so unless setWriteEnabled(true) is called, only insert mode 1 or 2 makes
     * the input editable.
     */
    protected boolean	      write_enabled  = false;
    /**
     * Passed to a text area's setRowColumn. A null value keeps a single-line text input.
     */
    protected Vector          multi_xy    = null;
    /**
     * An empty value counts as no stored value, so subclasses show the first help or authorized
     * value instead.
     */
    protected String value = "";
    
    public void setPage(CSSPage thePage)
    {
        _Page = thePage;
    }
    public void setForm(HtmlForm theForm)
    {
        _Form = theForm;
    }
    public void setAttribute(PEAttribute theAttribute)
    {
        _Attribute = theAttribute;
    }
    
    public void setAttributeValue(String theValue)
    {
        value = theValue;
    }
    
  
    /**
     * Returns null until an attribute is set. Otherwise it returns an anchor with class header2
     * holding the alias.
     */
    protected HtmlContainer getAlias()
    {
        HtmlContainer inter = null;
        if (_Attribute != null)
        {
            inter = new HtmlContainer ("A");
            inter.addAttribute ("CLASS", "header2");
            inter.add(_Attribute.getAlias());
        }
        return inter;
    }
    
    protected void setWriteEnabled(boolean  write) 
    {
	write_enabled = write;
    }

    protected void setMultiline(Vector aMultiline)
    {
	multi_xy = aMultiline;
    }
    public abstract HtmlContainer getInter();

}
