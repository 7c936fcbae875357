/*
 * Builds the HTML page that reports adding one or more items under a parent item, with an optional
 * result message and a close link. The constructor builds the page tree once into static fields
 * that every instance shares. Each render empties and refills those same containers, then
 * serializes the whole page. render holds the class lock, so concurrent requests cannot interleave
 * their changes to the shared tree. When the parameters carry a PAResult with both a short and a
 * long message, a separate error page is built from scratch instead.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

public class HTMLStyleAddInOtherConfig implements HTMLrenderHelper
{

	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");


	/**
	 * Built only when this is still null, which happens on the first construction; later instances
	 * reuse it. A constructor must therefore have run before render touches header1, header2,
	 * resTable or pResult.
	 */
	private static CSSPage page = null;


	private static HtmlTitleContainer header1;
	private static HtmlContainer header2;
	private static HtmlContainer pResult;


	private static HtmlForm mainForm;


	private static CSSTable resTable;


	/**
	 * Read again from the setting manager on every construction, and used as the prefix of the
	 * close-link URLs.
	 */
	private static String protocol = null;


	private static String str_multiAdd  = ClassicVPM1Language.getWidgetsString("HTMLStyleAddInOtherConf.MultiAdding");
	private static String str_oneAdd    = ClassicVPM1Language.getWidgetsString("HTMLStyleAddInOtherConf.Adding");
	private static String str_title     = ClassicVPM1Language.getWidgetsString("HTMLStyleAddInOtherConf.MultiTitleAdding");
	private static String str_close     = ClassicVPM1Language.getWidgetsString("HTMLStyleAddInOtherConf.Close");


	public HTMLStyleAddInOtherConfig()
	{
		super();


		vpmTrace.println( " creation of HTMLStyleAddInOtherConfig " );

		DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = dataSettingManager.get("protocol");


		// Only the first instance builds the tree, so the form action keeps the protocol value
		// read at that first construction.
		if( page == null )
    	{
 	    	ClassicVPM1Stylesheet.loadCssFile();


	    	vpmTrace.println( " HTMLStyleAddInOtherConfig : Html Page Creation " );


    		String titlePage = ClassicVPM1Language.getWidgetsString("HTMLStyleAddInOtherConf.Title_short");


			page = new CSSPage( titlePage , ClassicVPM1Stylesheet.getLocation());


			page.body();


			header1 = new HtmlTitleContainer();
			page.add(header1);


			// The form posts to the paste servlet. header2, resTable and pResult are added inside
			// it in this order, which fixes their order on the page.
			mainForm = new HtmlForm(protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.PasteServlet");
			page.add(mainForm);


			HtmlContainer p = new HtmlContainer("P");
			header2 = new HtmlContainer("A");
			header2.addAttribute("CLASS", "header2");
			p.add( header2 );
			mainForm.add(p);


			resTable = new CSSTable();
			resTable.setTitleColumnVisible(false);
			mainForm.add(resTable);


			pResult = new HtmlContainer("P");
			pResult.addAttribute("ALIGN", "CENTER");
			mainForm.add(pResult);
		}
		vpmTrace.println( " HTMLStyleAddInOtherConfig created" );
	}


	public ResultObject render(Hashtable vParametersAsHashtable, RequestObject requestObject)
	{
		// Every render changes and prints the one static page, so the lock is taken on the class
		// object rather than on the instance.
		synchronized (HTMLStyleAddInOtherConfig.class)
		{
			return renderShared(vParametersAsHashtable, requestObject);
		}
	}


	private ResultObject renderShared(Hashtable vParametersAsHashtable, RequestObject requestObject)
	{
  		vpmTrace.println(" HTMLStyleAddInOtherConfig render");


  		objectStore storeHashtableForServlet = new objectStore();

	  	// Each value is read under a fixed key, and any of them may be absent, which gives null.
	  	PELeaf feature =       (PELeaf) vParametersAsHashtable.get("FatherPELeaf");
	  	PELeaf[] listFeatures = (PELeaf[]) vParametersAsHashtable.get("AddPELeaf");
	  	String UUID =          (String) vParametersAsHashtable.get("_portalObject");
	  	PAResult result =          (PAResult) vParametersAsHashtable.get("_portalResult");

	  	if (result!=null)
	  	{
			String shortMsg = result.getShortMessage();
			String longMsg  = result.getLongMessage();


			// The error page is chosen only when both messages are non-null; a result with just
			// one message falls through to the normal page.
			if ((shortMsg != null) && (longMsg != null))
			{
				return(renderError(shortMsg,longMsg));
			}
		}

	    if ( feature != null )
	    {
	        header1.setPELeaf(feature);
	    }
	    else
	    {
	        // Without a parent leaf, the header shows the generic multi-adding title instead of
	        // the leaf.
	        header1.setTitle(str_title);
	    }


	    // header2 lives across renders, so it is emptied first; otherwise each render would append
	    // another text.
	    header2.removeAllComponents();
		// A null list or a one-element list gives the single-adding text; a list of, for example,
		// 3 elements gives the multi-adding text.
		if ((listFeatures != null) && (listFeatures.length > 1))
		{
	        header2.add( str_multiAdd );
	    }
	   	else
	   	{
	        header2.add( str_oneAdd );
	    }
	   	String Result = (String) vParametersAsHashtable.get("Result");
	   	pResult.removeAllComponents();


	   	// The table rows are cleared on every render and rebuilt only when both an object id and
	   	// a list are given.
	   	resTable.removeAllRows();
	   	if ((UUID != null)&&(listFeatures!=null))
	   	{
		   listFeatures[0].getType().getLocationImage();


		   resTable.removeAllRows();


		   // Each element adds one row in array order, holding a space, the image at its type's
		   // location and its name.
		   for ( int i = 0; i < listFeatures.length; i++)
		   {
		   		HtmlContainer row = resTable.addRow();


				String rowTitle = listFeatures[i].getType().getLocationImage();


				row.add(" ");
				CSSImg elementImg = new CSSImg( rowTitle , "");
				row.add(elementImg);
				String elementTitle = listFeatures[i].getName();
				row.add(elementTitle);
		    }
		}


	   	if (Result!=null)
	   	{
	   		vpmTrace.println(" HTMLStyleAddInOtherConfig commit style");


			// Result is escaped before it is wrapped in italics, so any markup it contains shows
			// as plain text.
			pResult.add("<I>" +  escapeHtml(Result) + "</I>" );
			HtmlContainer p2 = new HtmlContainer("P");
			p2.add("&nbsp;");
			pResult.add(p2);


			if ( false )
			{
				String titleList01 = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitModification.Title");


				HtmlContainer p3 = new HtmlContainer("P");
				p3.addAttribute("ALIGN","CENTER");
				pResult.add(p3);


				HtmlContainer fff = new HtmlContainer("A");
				String InstNam = (String) vParametersAsHashtable.get("InstanceName");
				if (InstNam != null)
					InstNam = " - " + InstNam + " - " ;
				else
					InstNam = "Commit Modification";


				fff.addAttribute("HREF", protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.CommitModification"+
				                         "?ShowStatus=true&toolbar=false" +
				                         "&_portalObject="+UUID+
				                         "&_portalCommandName="+"CommitLog.SU"+
				                         "&InstanceName="+InstNam );
				fff.add(titleList01);
				p3.add(fff);
			}


			// The centred close link is added only when a Result is present.
			HtmlContainer p3 = new HtmlContainer("P");
			p3.addAttribute("ALIGN","CENTER");
			pResult.add(p3);


			HtmlContainer fff2 = new HtmlContainer("A");
			fff2.addAttribute("HREF", protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
			fff2.add(str_close);
			p3.add(fff2);


		}
		// The object store is always a fresh, empty one; the HTML is the shared page exactly as
		// this render left it.
		return new ResultObject(storeHashtableForServlet, page.toString());
	}

	/**
	 * Replaces the five HTML special characters with entities; for example, a<b becomes a&lt;b.
	 * text must not be null.
	 */
	private static String escapeHtml(String text)
	{
		// The initial capacity is only the input length; the buffer grows when entities make the
		// output longer.
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&':  sb.append("&amp;");  break;
				case '<':  sb.append("&lt;");   break;
				case '>':  sb.append("&gt;");   break;
				case '"':  sb.append("&quot;"); break;
				case '\'': sb.append("&#39;");  break;
				default:   sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Builds a new page on every call. The local page and pResult shadow the static fields, so the
	 * shared page is left untouched. The result carries a null store.
	 */
	private ResultObject renderError(String shortMsg, String longMsg)
	{
		String titlePage = ClassicVPM1Language.getWidgetsString("HTMLStyleAddInOtherConf.Title_short");


		// Uses only the title, with no stylesheet location, unlike the shared page.
		CSSPage page = new CSSPage(titlePage);
		page.body();


	    HtmlTitleContainer header = new HtmlTitleContainer();
		header.setTitle(titlePage);
		page.add(header);


		HtmlContainer pResult= new HtmlContainer("P");
		page.add(pResult);


		CSSImg img = new CSSImg("Resources/ResultKO.gif");
		pResult.add(img);


		HtmlContainer block0 = new HtmlContainer("A");
		block0.addAttribute("CLASS", "header2");
		// The short message goes in as is, after a non-breaking space, followed by a line break.
		block0.add("&nbsp;"+shortMsg+"<BR>");
		pResult.add(block0);


		HtmlContainer block = new HtmlContainer("BLOCKQUOTE");
		pResult.add(block);
		block.add(longMsg);



		HtmlContainer p3 = new HtmlContainer("P");
		p3.addAttribute("ALIGN","CENTER");
		pResult.add(p3);


		HtmlContainer fff2 = new HtmlContainer("A");
		fff2.addAttribute("HREF", protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
		fff2.add(str_close);
		p3.add(fff2);


		return new ResultObject(null, page.toString());
	}
}
