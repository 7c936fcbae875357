/*
 * Handles an impact-viewer request. It reads the request parameters into a Hashtable and decodes
 * their values in place. It then picks the HTML render helper for this handler through
 * HTMLStyleClass and returns whatever that helper renders from the decoded parameters.
 */
package com.lanvebex.catweb.impact;

import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;

import java.util.Hashtable;

public class StartImpactServlet extends RequestHelpers 
								   implements RequestPerform
{
		public ResultObject perform(RequestObject request)
		{
				//get values from request
				Hashtable Params = this.getParametersAsHashtable(request.getParameters());
		
				//decode the parameter values
				hashtableDecode(Params);
		
				HTMLrenderHelper rh = HTMLStyleClass.getHTMLRenderHelper(this);	
		
				return rh.render(Params, request);
		}		
}
