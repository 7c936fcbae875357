/*
 * Renders a transaction's outcome as a sequence of statement result blocks. There is one block per
 * statement, in the order the transaction returns them. The constructor stores the page, form,
 * mask, object, transaction and result, then calls generate. generate looks up each statement's
 * result and builds its block, hands it the page and form, and appends it.
 */
package com.lanvebex.catweb.htmlRenderV0;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEMask;
import com.lanvebex.catweb.databackend.dataType.PEStResult;
import com.lanvebex.catweb.databackend.dataType.PEStatement;
import com.lanvebex.catweb.databackend.dataType.PETransaction;
import com.lanvebex.catweb.databackend.dataType.PETsResult;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.css.CSSPage;

/**
 * Management of a transaction result
 */
public class V0HtmlTsResultCard extends HtmlContainer
{
    private static Trace htmlTrace = Trace.getInstance("V0HtmlIdentityCard");
    
    private CSSPage       _Page                 = null;
    private HtmlForm      _Form                 = null;
    private PEAttribute[] _Attrs                = new PEAttribute[0];
    private PEMask        TheMask               = null;
    private PELeaf        TheObject             = null;
    private PETransaction TheTransaction        = null;
    private PETsResult    TheResult             = null;

   public V0HtmlTsResultCard(CSSPage thePage, HtmlForm aForm, PEMask aMask,
                            PELeaf theObject,PETransaction theTx, PETsResult theResult) 
    {
        super("P");
        // Page and form are set before generate so that each statement block receives them.
        setPage(thePage);
        setForm(aForm);
        TheMask = aMask;
        TheObject = theObject;
        TheTransaction = theTx;
        TheResult = theResult;
        generate();    
    }
    
    /**
     * Only clears the blocks. Nothing is rebuilt afterwards.
     */
    public void removeAll()
    {
        removeAllComponents();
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
     * Generate HTML code for the result of each statement
     */
    protected void generate()
    {
        // Called outside the try, so an exception here escapes the constructor. Failures inside
        // the loop are printed instead.
        PEStatement[] theStatements = TheTransaction.getStatements();
        
        try
        {   
            for (int indiceSt = 0; indiceSt < theStatements.length; 
       	         indiceSt++)
            {
        	
            // Each statement's result is looked up by the statement itself. The statement and its
            // result go into the same block.
            PEStResult theStResult = TheResult.getResultStatement(theStatements[indiceSt]);   
            V0HtmlStResult stResult = new V0HtmlStResult(theStatements[indiceSt], theStResult);
            if (_Page != null)
                stResult.setPage(_Page);
            if (_Form != null)
                stResult.setForm(_Form);
            // Blocks are appended in loop order. An exception stops the loop but keeps the blocks
            // already added.
            add(stResult);
            }
        }
        catch(Exception e)
        {e.printStackTrace();}
    }

}
