/*
 * Builds a two-column table of aliases and input widgets for a mask's attributes. Each input holds
 * an existing object's values or, when there is no object, the attributes' defaults. The full
 * constructor sets the page, form, mask and object, then passes the mask's attributes to setAttrs,
 * which renders at once. For each attribute, generate picks a drop-down or string row and feeds it
 * the value. It also passes the mask's write access and multiline size, plus the page and form,
 * before placing the alias and input cells.
 */
package com.lanvebex.catweb.htmlRenderV0;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEMask;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Hashtable;

/**
 * Management of an identity card
 */
public class V0HtmlIdentityCard extends HtmlContainer
{
    private static Trace htmlTrace = Trace.getInstance("V0HtmlIdentityCard");
    
    private CSSPage       _Page                 = null;
    private PEAttribute[] _Attrs                = new PEAttribute[0];
    private PEMask        TheMask               = null;
    private PELeaf        TheObject             = null;
    private HtmlForm      _Form                 = null;
    private Hashtable     _ExpandContainerTable = null;
    private boolean       _NeedNewTable         = true;
    private CSSTable      _CurrentTable         = null;

    /**
     * TheMask and TheObject are assigned before setAttrs because generate reads both. aMask is
     * dereferenced directly, so it must not be null.
     */
    public V0HtmlIdentityCard(CSSPage thePage, HtmlForm theForm,
                            PEMask aMask, PELeaf theObject) 
    {
        this(thePage, theForm);
        TheMask = aMask;
        TheObject = theObject;
        setAttrs(TheMask.getAttributes());    
    }
    public V0HtmlIdentityCard(CSSPage thePage, HtmlForm theForm) 
    {
        this(thePage);
        setForm(theForm);
    }
    
    public V0HtmlIdentityCard(CSSPage thePage) 
    {
        this();
        setPage(thePage);
    }
       
    /**
     * Every constructor ends here, so each card is a P container with an empty hashtable.
     */
    public V0HtmlIdentityCard() 
    {
        super("P");
        _ExpandContainerTable = new Hashtable();
    }
    
    /**
     * Clears the rendered tables. Needed before another setAttrs, because generate appends a new
     * table each time.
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
     * generate calls TheMask for every attribute, so the mask must be set before a non-empty array
     * is passed. Otherwise the failure is printed and the table stays partial.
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
	_CurrentTable = createTable();
	add(_CurrentTable);
        try
        {   
            for (int indiceAttrs = 0; indiceAttrs < _Attrs.length; 
       	         indiceAttrs++)
            {
        	// Traces each attribute before its row is built.
        	htmlTrace.println ("generate:: Attrs["+indiceAttrs+"]= "
        			  	+_Attrs[indiceAttrs]);
        	
                if  (_CurrentTable != null)
                {
                    _CurrentTable.addRow();
                    V0HtmlIdentityRow htmlRow = null;
                    String theValue = "";
                    
                    // More than one authorized value gives a drop-down, for example {"A","B"}.
                    // Otherwise a string row is used, which handles help values itself.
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
                    
                    htmlRow.setAttribute((_Attrs[indiceAttrs]));
                    // With an object, the value is looked up by the attribute's name. Without one,
                    // the attribute's default is used. An empty or null value makes the row fall
                    // back to its first help or authorized value.
                    if (TheObject != null)
                    {
                        theValue = TheObject.getValueForAttributeAsId (_Attrs[indiceAttrs].getName());
                    }
                    else
                    {
                        theValue = _Attrs[indiceAttrs].getDefaultValue();
                    }
                    htmlRow.setAttributeValue(theValue);
                    	
                    // The mask decides editability on top of the insert mode. It also supplies the
                    // multiline size, and a null size gives a single-line text input in string
                    // rows.
                    htmlRow.setWriteEnabled(TheMask.isWritableAttribute(_Attrs[indiceAttrs]));
                
                    htmlRow.setMultiline (TheMask.getMultilineAttribute(_Attrs[indiceAttrs]));
                    	
                    if (_Page != null)
                        htmlRow.setPage(_Page);
                    if (_Form != null)
                        htmlRow.setForm(_Form);
                    
                    // The alias cell goes first and the input cell second, filling the two columns
                    // of the row added above.
                    _CurrentTable.addColumn(htmlRow.getAlias());
                    _CurrentTable.addColumn(htmlRow.getInter());
                }
            }
        }
        catch(Exception e)
        {e.printStackTrace();}
    }
}
