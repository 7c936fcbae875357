/*
 * Builds a two-column table of attribute aliases and input widgets for a list of attributes. No
 * stored values are read. Each row keeps its empty value, so a row shows the first help or
 * authorized value when there is one. Write access is never set, so a cell is editable only when
 * the attribute's insert mode is 1 or 2. setAttrs renders at once, so the page and form must be
 * set before it for rows to receive them. The constructors chain so that this order holds.
 */
package com.lanvebex.catweb.htmlRenderV0;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Hashtable;

/**
 * Manage an identity card
 */
public class V0HtmlCreateIdentityCard extends HtmlContainer
{
    private static Trace htmlTrace = Trace.getInstance("V0HtmlIdentityCard");
    
    private CSSPage       _Page                 = null;
    /**
     * Starts as an empty array so that length is valid before any attributes are given.
     */
    private PEAttribute[] _Attrs                = new PEAttribute[0];
    private HtmlForm      _Form                 = null;
    private Hashtable     _ExpandContainerTable = null;
    private boolean       _NeedNewTable         = true;
    private CSSTable      _CurrentTable         = null;

    /**
     * The chained constructors set the page and then the form. setAttrs runs last, so generate
     * already sees both.
     */
    public V0HtmlCreateIdentityCard(CSSPage thePage, HtmlForm theForm, PEAttribute[] theAttrs) 
    {
        this(thePage, theForm);
        setAttrs(theAttrs);
    }
    
    public V0HtmlCreateIdentityCard(CSSPage thePage, HtmlForm theForm) 
    {
        this(thePage);
        setForm(theForm);
    }
    
    public V0HtmlCreateIdentityCard(CSSPage thePage) 
    {
        this();
        setPage(thePage);
    }
       
    public V0HtmlCreateIdentityCard() 
    {
        // Every constructor ends here, so the container tag is P and the hashtable exists in every
        // instance.
        super("P");
        _ExpandContainerTable = new Hashtable();
    }
    
    /**
     * Clears the rendered content. Each generate appends a new table, so without this a second
     * setAttrs call would show two tables.
     */
    public void removeAll()
    {
        removeAllComponents();
        _ExpandContainerTable.clear();
        _NeedNewTable = true;
    }
    
    public void setPage(CSSPage thePage)
    {
        _Page = thePage;
    }
   
    public void setForm(HtmlForm theForm)
    {
        _Form = theForm;
    }
    
    /**
     * Rendering happens here. A page or form set after this call does not reach rows that are
     * already built.
     */
    public void setAttrs(PEAttribute[] theAttrs)
    {
        _Attrs = theAttrs;
        generate();
    }
    
    private CSSTable createTable()
    {
	// One row and two columns: the alias cell and the input cell. No title column is shown.
	CSSTable theTable = new CSSTable(1, 2);//Alias+Input
        theTable.setTitleColumnVisible(false);
        return theTable;
    }
   

    /**
     * Generate HTML code for all attributes
     */
    protected void generate()
    {
	// Each run starts its own table and adds it to the container before the rows are filled.
	_CurrentTable = createTable();
	add(_CurrentTable);
        try
        {   
            for (int indiceAttrs = 0; indiceAttrs < _Attrs.length; 
       	         indiceAttrs++)
            {
        	htmlTrace.println ("generate:: Attrs["+indiceAttrs+"]= "
        			  	+_Attrs[indiceAttrs]);
        	
                if  (_CurrentTable != null)
                {
                    // Each attribute adds one row and then exactly two cells, alias first and
                    // input second, matching the table's two columns.
                    _CurrentTable.addRow();
                    V0HtmlIdentityRow htmlRow = null;
                    String theValue = "";
                    
                    // An attribute with more than one authorized value gets a drop-down row, for
                    // example {"A","B"}. One or no authorized values, for example {"A"}, gives a
                    // string row, whatever the help values are.
                    if ((_Attrs[indiceAttrs]).getAuthorizedValues() != null 
                        && (_Attrs[indiceAttrs]).getAuthorizedValues().length > 1)
                    {
                        htmlRow = new V0HtmlIdentityRowSelection();
                    }
                    else
                        if ( (_Attrs[indiceAttrs]).getHelpValues() != null 
                             && (_Attrs[indiceAttrs]).getHelpValues().length > 1)
                        {
                	    htmlRow = new V0HtmlIdentityRowString();
                        }
                        else
                        {
                            htmlRow = new V0HtmlIdentityRowString();
                        }
                    
                    // The attribute must be set before getAlias and getInter, which both return
                    // null without it.
                    htmlRow.setAttribute((_Attrs[indiceAttrs]));
                    if (_Page != null)
                        htmlRow.setPage(_Page);
                    if (_Form != null)
                        htmlRow.setForm(_Form);
                    
                    _CurrentTable.addColumn(htmlRow.getAlias());
                    _CurrentTable.addColumn(htmlRow.getInter());
                }
            }
        }
        catch(Exception e)
        {e.printStackTrace();}
    }
}
