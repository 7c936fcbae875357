/*
 * Renders the result of a clash query as an HTML page. The constructor loads the stylesheet and
 * builds a per-instance page with a title header. render sets the title and appends a new table to
 * that page. Depending on the command result and the result set in the hash, it then either fills
 * the table through renderResultSet or adds an identity card holding a message. renderResultSet
 * writes a header row from the metadata labels and then one row per result row, formatting each
 * cell by its runtime type; operand cells become links back to the QueryClashes servlet. Text
 * taken from the data passes through escapeHtml before it is placed in markup.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOMetaData;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOResultSet;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOdatasResultSet;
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
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;
import java.util.Vector;

public class HTMLStyleQueryClashesResult implements HTMLrenderHelper
{
	private static Trace trace = Trace.getInstance("ITV5-CLASHES");

	/**
	 * These localized strings are resolved once, when the class loads.
	 */
	private static String str_title = ClassicVPM1Language.getWidgetsString("HTMLStyleQueryClashes.Title");
	private static String str_resultOK = ClassicVPM1Language.getWidgetsString("HTMLStyleQueryClashes.resultOK");
	private static String str_resultKO = ClassicVPM1Language.getWidgetsString("HTMLStyleQueryClashes.resultKO");

	private CSSPage page ;
	private HtmlTitleContainer header1;

	public HTMLStyleQueryClashesResult()
	{
		trace.println("Constructor HTMLStyleQueryClashesResult");
		ClassicVPM1Stylesheet.loadCssFile();

		page = new CSSPage(str_title,ClassicVPM1Stylesheet.getLocation()) ;
		page.body();

		header1 = new HtmlTitleContainer();
		page.add(header1);
	}

	/**
	 * Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b". Every
	 * other character is copied unchanged, and null is returned as null.
	 */
	private static String escapeHtml( String s )
	{
		if ( s == null )
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int k = 0; k<s.length(); k++) {
			char c = s.charAt(k);
			switch ( c ) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private void renderResultSet( CSSTable table, BOdatasResultSet dataset )
	{
		BOMetaData meta = null;
		BOResultSet set = null;

		// If fetching either object throws, the stack trace is printed and the variable stays
		// null, which the checks below handle.
		try {
			meta = dataset.getMetaData();
			set = dataset.getResultSet();
		} catch (Exception e ) {
			e.printStackTrace();
		}

		// Without metadata nothing is written, not even the header row; without a result set only
		// the header row is written.
		if ( meta == null )
			return ;

		HtmlContainer row = table.addRow();
		row.addAttribute("CLASS", "header3");
		row.addAttribute( "COLSPAN", "0" );
		for (int i = 0; i<meta.getColumnCount(); i++) {
			String  obj = meta.getColumnLabel(i);
			HtmlContainer titre = table.addColumn();
			titre.add(escapeHtml(obj));
		}

		if ( set == null )
			return;

		// Rewinds the set so rows are read from the first one, even if it was read before.
		set.resetPosition();
		trace.println("reset position");

		int indiceLigne = 0;
		// indiceLigne counts rows from 1 and is later sent as the inst parameter of operand links.
		while( set.next() ) {
			indiceLigne++;
			Object[] row1 = (Object[])set.getRow();
			trace.println("next row size = " + row1.length);

			table.addRow();
			for (int i = 0; i<row1.length; i++) {
				// Cells are formatted by type. A String is shown in italics, a String[] has its
				// items joined with two spaces, and a PELeaf shows its name. An Object[] becomes
				// operand links, and any other value gives an empty italic cell.
				if ( row1[i] instanceof String ) {
					trace.println("string");
					String elements = (String)row1[i];
					HtmlContainer texte = table.addColumn(new HtmlContainer("A"));
					texte.add("<I>"+escapeHtml(elements)+"</I>");
				} else if ( row1[i] instanceof String[] ) {
					trace.println("string[]");
					String[] elements = (String[])row1[i];
					StringBuffer sb = new StringBuffer("");
					for (int j = 0; j<elements.length; j++) {
						sb.append(escapeHtml(elements[j]));
						sb.append("  ");
					}
					HtmlContainer texte = table.addColumn(new HtmlContainer("A"));
					texte.add("<I>"+sb+"</I>");
				} else if ( row1[i] instanceof PELeaf ) {
					trace.println("PELeaf");
					PELeaf elements = (PELeaf)row1[i];
					HtmlContainer texte = table.addColumn(new HtmlContainer("A"));
					texte.add("<I>"+escapeHtml(elements.getName())+"</I>");
				} else if ( row1[i] instanceof Object[] ) {
					trace.println("instance");
					Object[] elements = (Object[])row1[i];
					// The first element holds the operand count nbop.
					int    nbop = ((Integer)elements[0]).intValue();

					// expected layout: count, then two entries per operand, then two trailing entries
					if ( elements.length != (1+2*nbop)+2 ) {
						trace.println("on ne peut pas parser cet attribut");
					} else {
						StringBuffer sb = new StringBuffer("");
						// Operands sit at indices 1, 3, and so on up to 2*nbop-1; with nbop=2 the
						// array must have length 7, and the operands are at 1 and 3. Only Vector
						// operands with at least one element contribute: the name of their first
						// element, read as a PELeaf, in bold.
						for (int j = 0; j<nbop; j++) {
							Object op = elements[1+2*j];
							if ( op instanceof Vector ) {
								Vector addrs = (Vector)op;
								if ( addrs.size() >= 1 ) {
									sb.append(" <B> ");
									sb.append(escapeHtml(((PELeaf)addrs.elementAt(0)).getName()));
									sb.append(" </B>");
									sb.append(" <CR> ");
								}
							}
						}
						HtmlContainer texte = table.addColumn(new HtmlContainer("A"));
						String   protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
						String     action = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.QueryClashes";
						// For example, the fourth row and column index 2 give
						// action?inst=4&line=2, with inst counted from 1 and line from 0.
						String     params = action + "?inst="+indiceLigne;
						String      ref   = params + "&line="+i;
						texte.add("<I> <a href="+ref+" >" + sb.toString() + "</a></I>");
					}
				} else {
					trace.println("boff");
					HtmlContainer texte = table.addColumn(new HtmlContainer("A"));
					texte.add("<I> </I>");
				}
			}
		}
	}

	public ResultObject render(Hashtable hash, RequestObject req)
	{
		String title = (String)(hash.get("title"));
		// A missing title leaves the header showing str_title alone.
		if (title == null) title = "";
		// Update the page
		header1.setTitle(str_title+title);
		CSSTable table = new CSSTable(1,1);
		page.add(table);
		BOdatasResultSet dataset = (BOdatasResultSet)(hash.get("resultset"));
		PAResult result     = (PAResult)(hash.get("cmdResult"));
		// When a result is present with error 0 and a short message other than "KO", the table is
		// filled from the dataset if there is one; otherwise the result's message goes into an
		// identity card. With no result, a dataset still fills the table, and if there is no
		// dataset either, a fixed no-response message is shown.
		if ( result != null ) {
			if ( (result.getError() == 0)
					&& !result.getShortMessage().equals("KO") ) {
				// remplir le tableau
				if ( dataset != null )
					renderResultSet(table,dataset);
			} else {
				CATOSMHtmlIdentityCard ident = new CATOSMHtmlIdentityCard(page) ;
				ident.addMessage(result) ;
				page.add(ident) ;
			}
		} else {
			if ( dataset != null )
				renderResultSet(table,dataset);
			else {
				CATOSMHtmlIdentityCard ident = new CATOSMHtmlIdentityCard(page) ;
				ident.addMessage("No response from server or server crash") ;
				page.add(ident) ;
			}
		}

		// Each call returns a new, empty objectStore along with the page text.
		objectStore store = new objectStore();
		return(new ResultObject(store, page.toString()));
	}
}
