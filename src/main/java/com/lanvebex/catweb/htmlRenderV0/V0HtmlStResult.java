/*
 * Renders one statement's outcome as a single-column table of three rows: a status image, the
 * message title and the message body. The constructor builds it immediately. generate reads
 * neither the page nor the form, so setting them later does not change the content.
 */
package com.lanvebex.catweb.htmlRenderV0;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PEStResult;
import com.lanvebex.catweb.databackend.dataType.PEStatement;
import com.lanvebex.catweb.databackend.dataType.userMessage;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

/**
 * Management of the result of a statement 
 */
public class V0HtmlStResult extends HtmlContainer
{
    protected static Trace htmlTrace = Trace.getInstance("V0HtmlIdentityCard");
    
    protected PEStatement TheStatement = null;
    protected PEStResult  TheResult    = null;
    protected CSSPage     _Page        = null;
    protected HtmlForm    _Form        = null;
    
    public V0HtmlStResult(PEStatement theStatement, PEStResult theResult)
    {
        super("P");
        TheStatement = theStatement;
        TheResult = theResult;
        // The result must be set before generate, which dereferences it. Failures are printed, and
        // nothing is added in that case.
        generate();
    }
    
    public void setPage(CSSPage thePage)
    {
        _Page = thePage;
    }
   
    public void setForm(HtmlForm theForm)
    {
        _Form = theForm;
    }
    
    protected void generate()
    {
        try
        {
            userMessage theMessage = TheResult.getUserMessage();
            String theBody = "";
            String theTitle = "";
            
            // Three rows and one column. Cells are addressed by row and then column, so row 0
            // holds the image, row 1 the title and row 2 the body.
            CSSTable theTable = new CSSTable(3,1);
            // Only Failure shows the KO image. Any other result shows the OK image.
            if (TheResult.getResult() == PEStResult.Failure)
                theTable.add(0, 0, new CSSImg ("Resources/ResultKO.gif", ""));
            else
                theTable.add(0, 0, new CSSImg ("Resources/ResultOK.gif", ""));
            // With no user message, the title and body stay "". All three rows are still filled.
            if (theMessage != null)
                theTitle = theMessage.getTitle();
            theTable.add(1, 0, theTitle);
            if (theMessage != null)
                theBody = theMessage.getBody();
            
            theTable.add(2, 0, theBody);
                add (theTable);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
