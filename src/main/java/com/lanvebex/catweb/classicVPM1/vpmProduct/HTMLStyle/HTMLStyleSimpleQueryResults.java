/*
 * Renders the results of a simple query as an HTML page. The constructor stores the servlet
 * protocol in a static field, loads the stylesheet and styles the shared command paragraph. Each
 * render builds a fresh page through buildPage, then reads "_Result" and "Driver" from the
 * hashtable. On a zero error status, the values of a list-valued attribute default in the result
 * mask are the found objects: they are counted and shown as image links to the EditObject servlet,
 * carrying the URL-encoded driver. A nonzero status shows the result's short message instead.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlQueryResult;
import com.lanvebex.catweb.htmlRender.HtmlRenderException;
import com.lanvebex.vpm.infra.EasyObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

/**
 * this class render a simple page. 
 */
public class HTMLStyleSimpleQueryResults implements HTMLrenderHelper
{
    //Trace
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1") ;
    
    /** Servlets protocol */
    private static String protocol = null;
    
    /** Title used for furnished page */
    private static String str_choose_driver = "Simple Query Results" ;
    private static String str_choose_driver_command = "Select the type :" ;

    /**
     * Instance field, added to each page that render builds.
     */
    HtmlContainer p_command = new HtmlContainer("P");

    
    /**
    * constructor
    */
    public HTMLStyleSimpleQueryResults()
    {
        vpmTrace.println(" Creation of HTMLStyleSimpleQueryResults ");
        DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
        // The protocol is static, so each construction overwrites the value shared by all
        // instances.
        protocol = dsm.get("protocol");
		
		// Css Loading
		ClassicVPM1Stylesheet.loadCssFile();

        vpmTrace.println(" HTMLStyleSimpleQueryResults : Html Page Creation ");
        p_command.addAttribute("class", "header2");
        p_command.addAttribute("ALIGN", "CENTER");
        vpmTrace.println(" HTMLStyleSimpleQueryResults created");
    }
    

   /**
	*  Render the web page
    */
    public ResultObject render(Hashtable h, RequestObject req)
    {
        CSSPage page = buildPage();
        PAResult result  = (PAResult) h.get("_Result");
		String driver = (String) h.get("Driver");
		
		HtmlForm form = new HtmlForm("select_form",protocol + "casta/type." 
									 + "com.lanvebex.catweb.classicVPM1.vpmProduct.PrepareQuery");
		// This hiddenfield is used by the command
		HtmlInput hidden_driver = new HtmlInput("HIDDEN", "Driver", driver); 
		form.add(hidden_driver);
		CATOSMHtmlCommand command = new CATOSMHtmlCommand();
		CATOSMHtmlIdentityCard attrTable = new CATOSMHtmlIdentityCard(page,form);
		PAMaskIF mask = null;
		EasyObject[] array_from_list = null;
		int number_of_select = 0;
		if(null != result)
		{
		    int status  = result.getError();
			if(status == 0)
			{
				mask = result.getMask();
				if(null != mask)
				{
					try 
					{
 					   // Only PALIST defaults are used and each one replaces the array, so the
 					   // last list attribute wins; for example, lists of 3 and then 5 values
 					   // report 5 results.
 					   for (int iAtt=0; iAtt<mask.getNumberOfAttributes(); iAtt++)
					   {
						   PAAttribute att = mask.getAttribute(iAtt);
						   switch ( att.getDefaultValueType() )
						   {
								// list-valued default
								case PAAttribute.PALIST :
									Object[] array = att.getDefaultPAListValue().getValues();
									array_from_list = new EasyObject[array.length];
									number_of_select = array.length;
									for(int ii=0;ii<array.length;ii++)
									{
										array_from_list[ii] =(EasyObject) array[ii];
									}
									break;
							}
						}
						HtmlContainer p_query_results = new HtmlContainer("A");
						p_query_results.addAttribute("CLASS", "Header2");
						// Uses the singular for 0 or 1, as in "0 Result found" or "1 Result
						// found", and the plural from 2 upward.
						if(number_of_select<=1)
						{
							p_query_results.add("\t"+number_of_select+" Result found");
						}
						else
						{
							p_query_results.add("\t"+number_of_select+" Results found");
						}
						page.add(p_query_results);
						page.add("<BR>");
						// The array stays null when the mask has no list-valued attribute; the
						// count line is still shown, reading 0.
						if(null != array_from_list )
						{
							HtmlQueryResult query_display = new HtmlQueryResult(HtmlQueryResult.IMAGE);
							try {
								// On Select Display The Object
								query_display.setActionForImg(protocol + "casta/type." + "com.lanvebex.catweb.classicVPM1.vpmProduct.EditObject?Driver="+encodeParameter(driver));
								query_display.render(array_from_list);
							} catch (HtmlRenderException e1) {
								// If rendering fails, only a message is printed and the display is
								// still added below.
								System.out.println("HtmlRenderException");
							}
							if (null != query_display)
							{
								page.add("<BR>");
								page.add(query_display);
							}
						}
					}
					catch (PortalAccessException e)
					{
						System.out.println("PortalAccessException");
					}
				}
			}	
			else
			{
				// A nonzero error status shows only the result's short message, with no count or
				// list.
				page.add(result.getShortMessage());
			}
		}
		// No session objects are stored; only the page text is returned.
		objectStore sessionObject = new objectStore();
        return new ResultObject(sessionObject,page.toString());
    }

    /**
     * Builds a new page holding the title and the command paragraph.
     */
    private CSSPage buildPage()
    {
        CSSPage newPage = new CSSPage("Test des images boutons", ClassicVPM1Stylesheet.getLocation());
        newPage.body();
        HtmlContainer p_title = new HtmlContainer("P");
        newPage.add(p_title);
        p_title.addAttribute("class", "header1");//To get the color from the style sheet
        p_title.add(str_choose_driver);
        newPage.add(p_command);
        return newPage;
    }

    /**
     * Gives the string "null" for a null value and UTF-8 URL encoding otherwise, for example "A
     * B&C" becomes "A+B%26C". UTF-8 is a charset every Java platform must support, so the
     * empty-string fallback is not expected to be reached.
     */
    private static String encodeParameter(String value)
    {
        if (value == null)
        {
            return String.valueOf(value);
        }
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return "";
        }
    }
 
}


 //End of class
