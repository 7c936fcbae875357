/*
 * Renders the first selected PELeaf of a request as an HTML page with a right-aligned print
 * control, a break, a paragraph and a two-column table of its keyword/value properties, returned
 * as the page's string.
 */
package com.lanvebex.catweb.dataDescription;

import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSPrint;
import com.lanvebex.catweb.html.css.CSSTable;

public
class PELeafRenderer
implements RequestPerform
{
    String WebServer = null;
    String ServerConfiguration = "toto";
    String servletServerName = "tot";

    public
	PELeafRenderer ()
    {
	this.WebServer = "webserver.example";
    }

   public
       ResultObject perform (RequestObject ro)
    {
	// get the PELeaf description from the request
	PELeaf [] peob = ro.getDataSelection();
	System.out.println ("selection.length:"+peob.length);
	// Only the first selected leaf is rendered, and an empty selection fails here with an index
	// error.
	PELeaf pe = peob[0];
	KeywordValue [] kvals =  pe.getProperties();
	// Null properties count as none, so the table has only its title row.
	if (kvals == null) kvals = new KeywordValue [0];

	// create the html page	

	CSSPage page = new CSSPage (pe.getName());

	page.body ();
	page.add (new CSSPrint(), "RIGHT");
	page.add (new HtmlComponent ("BR"));
	page.add (new HtmlContainer ("P"));
	
	// Row 0 holds the titles, so three properties give a 4-by-2 table.
	CSSTable img = new CSSTable (kvals.length+1, 2);
	img.addToTitleColumn (0, "Attributes");
	img.addToTitleColumn (1, "Values");
	
	// Property inx-1 fills row inx, so the data rows stay below the titles.
	for (int inx = 1; inx < kvals.length+1; inx ++)
	    {
		img.add (inx, 0, kvals[inx-1].getKeyword());
		img.add (inx, 1, kvals[inx-1].getValue());
	    }
	page.add (img);

	System.out.println ("returning from render");
	return new ResultObject (page.toString());
    }
}
