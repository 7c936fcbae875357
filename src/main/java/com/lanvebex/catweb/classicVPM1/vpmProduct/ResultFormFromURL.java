/*
 * Turns a request parameter string made of <Keyword>k</Keyword><Value>v</Value> pairs into a table
 * and renders it through the HTML render helper. For output that is not HTML, or when no page is
 * rendered, it returns an empty result instead.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;

import java.util.Hashtable;

public class ResultFormFromURL implements RequestPerform
{

	public ResultFormFromURL(){}
	public ResultObject perform(RequestObject request)
	{

		String FromUrl  = request.getParameters();

		Hashtable hashArgument = construct_parameter( FromUrl );

		ResultObject resultObject = null;
		if (request.getOutput().equals("text/html"))
		{
			
			HTMLrenderHelper html = HTMLStyleClass.getHTMLRenderHelper(this);
			resultObject = html.render(hashArgument,request);
		}
		// The render helper can return null when no page matches this action, so an empty result
		// is returned instead of null.
		if (resultObject ==null) // no corresponding Html page to this action
            resultObject = new ResultObject(null, "");

        return resultObject;
	}

	private Hashtable construct_parameter(String stringHtml)
	{

		Hashtable result_parameter = new Hashtable();

		int counter =0;
		int positionOriginale=0;
		int previousPosition =0;
		positionOriginale = stringHtml.indexOf("<Keyword>",0);

		while ( positionOriginale != -1)
		{
			     // Retrieve the Keyword
					int endKeywordPosition   = stringHtml.indexOf("</Keyword>",positionOriginale);
					// The 9 skips the "<Keyword>" tag. For "<Keyword>a</Keyword><Value>1</Value>"
					// the keyword is "a".
					String keyword = stringHtml.substring(positionOriginale+9,endKeywordPosition);

					// The 17 counts "</Keyword>" (10 characters) plus "<Value>" (7), so the value
					// must follow the keyword tag directly with nothing in between. In the example
					// the value is "1".
					positionOriginale =   endKeywordPosition + 17; // skip "</Keyword>" and "<Value>"

			     // Retrieve the Value
					endKeywordPosition   = stringHtml.indexOf("</Value>",positionOriginale);
					String value = stringHtml.substring(positionOriginale,endKeywordPosition);
					// Pairs with an empty keyword are skipped. A keyword repeated later overwrites
					// the earlier value in the table.
					if ( keyword.length() >0 ) // String not empty
					{
						  if (value ==null){ value="";}
						  result_parameter.put(keyword,value);
					}
					// The search for the next pair starts from the value start, so pairs are read
					// in order until no further <Keyword> tag is found.
					positionOriginale = stringHtml.indexOf("<Keyword>", positionOriginale);
			}

      return result_parameter ;
    }

}
