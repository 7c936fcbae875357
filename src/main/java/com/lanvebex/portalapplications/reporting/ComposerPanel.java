/*
 * Handles every request from the report composer page. It reads which submit button's key is
 * present and applies that action to the shared ReportComposer from ReportManager: merging checked
 * specs, removing them, renaming them, showing their details or generating reports. For most
 * actions it then rebuilds the page listing all specs. Row fields are named with a prefix plus the
 * spec ident, so the rendering code and the handling code must use the same prefixes. Renaming
 * takes two requests: butRename shows text fields for the checked rows, and butOk applies the
 * names typed into them.
 */
package com.lanvebex.portalapplications.reporting;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Enumeration;
import java.util.Hashtable;

//
// creer une nouvelle specs de rapport => CREATE
// effacer une specs de rapport => REMOVE
// renommer une specs de rapport => RENAME
// (specs : nom, et type)
//
public class ComposerPanel implements RequestPerform
{
	private static Trace trace = Trace.getInstance("Reporting");

	/**
	 * Labels are resolved once, when the class loads. The Create button is labelled with the
	 * "Merge" message.
	 */
	private static String strTitle 		= ReportingLanguage.getMessagesString( "RprtCmpr"   );
	private static String strRefresh 	= ReportingLanguage.getMessagesString( "Refresh" 	);
	private static String strCreate  	= ReportingLanguage.getMessagesString( "Merge"   	);
	private static String strRemove  	= ReportingLanguage.getMessagesString( "Remove"  	);
	private static String strRename  	= ReportingLanguage.getMessagesString( "Rename"  	);
	private static String strOk  		= ReportingLanguage.getMessagesString( "Ok"      	);
	private static String strCancel  	= ReportingLanguage.getMessagesString( "Cancel"  	);
	private static String strDetail  	= ReportingLanguage.getMessagesString( "Detail"  	);
	private static String strSpec  		= ReportingLanguage.getMessagesString( "Spec"    	);
	private static String strType  		= ReportingLanguage.getMessagesString( "Type"    	);
	private static String strReport  	= ReportingLanguage.getMessagesString( "Report"  	);
	private static String strGenerate 	= ReportingLanguage.getMessagesString( "Generate" 	);
	private static String strNoResult 	= ReportingLanguage.getMessagesString( "NoResForSpec");

	/**
	 * Prefixes for the per-row field names. The ident is recovered by cutting off the prefix, so
	 * "ckBoxA7" gives the ident "A7".
	 */
	private static String ckBox = "ckBox";
	private static String inText = "inText";

	public ComposerPanel()
	{
		trace.println("ComposerPanel constructeur");
	}

	/**
	 * Only the first button found in this if-else chain is handled. Detail and Generate return
	 * null and build no page. Every other case, including butCancel and butRefresh, which have no
	 * branch, falls through to re-render the list.
	 */
	public ResultObject perform ( RequestObject reqobj )
	{
		Hashtable params = reqobj.getParametersAsHashtable();

		// Only changes how the page is rendered below; no spec is touched until butOk arrives.
		boolean rename = false;

		ReportComposer reportComposer = ReportManager.getReportComposer();

		// Each checked spec is added into one new spec, in Hashtable key order rather than page
		// order. If no boxes are checked, an empty spec is still added.
		if( params.containsKey( "butCreate" ) )
		{
			trace.println("butCreate");
			ReportSpec spec = new ReportSpec();
			for( Enumeration en = params.keys(); en.hasMoreElements(); )
			{
				String key = (String)(en.nextElement());
				if( key.startsWith( ckBox ) )
				{
					String ident = key.substring( ckBox.length() );
					trace.println("ident = "+ident);
					spec.addSpec(reportComposer.getSpec(ident));
				}
			}
			reportComposer.addSpec( spec );
		}
		else
		if( params.containsKey( "butRemove" ) )
		{
			trace.println("butRemove");
			for( Enumeration en = params.keys(); en.hasMoreElements(); )
			{
				String key = (String)(en.nextElement());
				if( key.startsWith( ckBox ) )
				{
					String ident = key.substring( ckBox.length() );
					trace.println("ident = "+ident);
					reportComposer.removeSpec( ident );
				}
			}
		}
		else
		if( params.containsKey( "butRename" ) )
		{
			trace.println("butRename");
			rename = true;
		}
		else
		if( params.containsKey( "butOk" ) )
		{
			trace.println("butOk");
			for( Enumeration en = params.keys(); en.hasMoreElements(); )
			{
				String key = (String)(en.nextElement());
				if( key.startsWith( inText ) )
				{
					String ident = key.substring( inText.length() );
					trace.println("ident = "+ident);
					String value = URLDecoder.decode((String)params.get( key ));
					trace.println("value = "+value);
					if( value.length()>0 )
						reportComposer.getSpec(ident).setName( value );
				}
			}
		}
		else
		if( params.containsKey( "butDetail" ) )
		{
			trace.println("butOk");
			for( Enumeration en = params.keys(); en.hasMoreElements(); )
			{
				String key = (String)(en.nextElement());
				if( key.startsWith( ckBox ) )
				{
					String ident = key.substring( ckBox.length() );
					trace.println("ident = "+ ident );
					reportComposer.getSpec(ident).showDetails();
				}
			}
			return(null);
		}
		else
		if( params.containsKey( "butGenerate" ) )
		{
			trace.println("butGenerate");
			boolean noResult = false;
			String noResultSpecs = "";
			for( Enumeration en = params.keys(); en.hasMoreElements(); )
			{
				String key = (String)(en.nextElement());
				if( key.startsWith( ckBox ) )
				{
					String ident = key.substring( ckBox.length() );
					trace.println("ident = "+ident);
					String selected = (String)params.get( "select"+ident );
					if( selected==null )
						continue;
					String value = URLDecoder.decode(selected);
					trace.println("value = "+value);
					// The select offers alias strings, so the submitted value is mapped back to a
					// report name before the Report is built.
					String reportAlias = ReportManager.getProp().getNameFromAlias(value);
					ReportSpec spec = reportComposer.getSpec(ident);
					Report report = new Report( reportAlias, spec );
					// The report is registered with ReportManager before it is displayed, whether
					// or not it turns out to have results.
					ReportManager.add(report);
					if( !report.display() )
					{
						// Collects the names of specs with no result. For example, specs "Q1" and
						// "Q2" give "Q1 ,Q2 ,", which is appended to the message text.
						noResultSpecs += spec.getName()+" ,";
						if( !noResult )
							noResult = true;
					}
				}
			}
			String[] choices = {"OK"};
			// si des rapports n'ont pas de resultat, affichage message ici :
			if( noResult )
				CommonSupport.sendAckMessage(0,strNoResult+noResultSpecs,choices, null);
			return(null);
		}

		// ICI CODE COMMUN RE-AFFICHER (AVEC CHANGEMENTS)
		DataSettingManager dataSM = (DataSettingManager)DataGlobalDirectoryServer.get( "DataSettingManager" );
		// The protocol value starts the form's action URL, so the form posts back to this same
		// class.
		String protocol 		= dataSM.get( "protocol" );

		CSSPage page = new CSSPage("Composer Panel");

		// The scripts are emitted only outside rename mode, the only mode whose buttons and header
		// checkbox call them.
		if( !rename )
		{
			// funcNavigate writes into the hidden "navigate" input, which is also added only
			// outside rename mode.
			HtmlJavaScript js = new HtmlJavaScript();
			page.add(js);
			StringBuffer s = new StringBuffer();
			s.append( "function funcNavigate(navig){\n" );
			s.append( " document.mainForm.navigate.value=navig;\n" );
			s.append( "}\n" );
			js.add( s.toString() );

			// selDeselAll flips a page-level flag and sets every checkbox, header included, to
			// that flag. The first click therefore checks all boxes and the next clears them.
			StringBuffer sCkBox = new StringBuffer();
			sCkBox.append( "var ckBox = 0;\n" );
			sCkBox.append( "function selDeselAll(){\n" );
			sCkBox.append( " if(ckBox==0)\n" );
			sCkBox.append( "  ckBox=1;\n" );
			sCkBox.append( " else\n" );
			sCkBox.append( "  ckBox=0;\n" );
			sCkBox.append( " var nb=document.mainForm.elements.length;\n" );
			sCkBox.append( " for(var i=0;i<nb;i++){\n" );
			sCkBox.append( "  var e=document.mainForm.elements[i];\n" );
			sCkBox.append( "  if(e.type=='checkbox')\n" );
			sCkBox.append( "   e.checked = ckBox;\n" );
			sCkBox.append( " }\n" );
			sCkBox.append( "}\n" );
			js.add( sCkBox.toString() );

		}

		page.body();
		HtmlContainer p = new HtmlContainer("P");
		p.addAttribute("CLASS","header1");
		p.add(strTitle);
		page.add(p);

		String state 	= null;
		String action 	= protocol+"/casta/type.com.lanvebex.portalapplications.reporting.ComposerPanel";
		String method 	= "POST";
		HtmlForm form = new HtmlForm("mainForm",action,method);
		page.add(form);

		HtmlTable tableT = new HtmlTable(1,1, 0,"LEFT","100%", 0,5);
		form.add(tableT);
		// Rename mode offers only Ok, which applies the names, and Cancel, which has no branch and
		// simply re-renders.
		if( rename ) {
			HtmlContainer col = tableT.getColumnAt(0,0);
			CSSButton but = new CSSButton("butOk",strOk,"SUBMIT");
			col.add(but);
			col.add("&nbsp;\n");
			but = new CSSButton("butCancel",strCancel,"SUBMIT");
			col.add(but);
		} else {
			HtmlInput input = new HtmlInput( "HIDDEN", "navigate", "yes" );
			form.add(input);
			HtmlContainer col = tableT.getColumnAt(0,0);
			CSSButton but 	= new CSSButton("butRefresh",strRefresh,"SUBMIT");
			but.setEvent( "onClick", "funcNavigate(\"yes\")" );
			col.add(but);
			col.add("&nbsp;\n");
			but 			= new CSSButton("butCreate",strCreate,"SUBMIT");
			but.setEvent( "onClick", "funcNavigate(\"yes\")" );
			col.add(but);
			col.add("&nbsp;\n");
			but 			= new CSSButton("butRemove",strRemove,"SUBMIT");
			but.setEvent( "onClick", "funcNavigate(\"yes\")" );
			col.add(but);
			col.add("&nbsp;\n");
			but 			= new CSSButton("butRename",strRename,"SUBMIT");
			but.setEvent( "onClick", "funcNavigate(\"yes\")" );
			col.add(but);
			col.add("&nbsp;\n");
			but 			= new CSSButton("butDetail",strDetail,"SUBMIT");
			// Detail and Generate set navigate to "none", while the other buttons set "yes".
			but.setEvent( "onClick", "funcNavigate(\"none\")" );
			col.add(but);
			col.add("&nbsp;\n");
			but 			= new CSSButton("butGenerate",strGenerate,"SUBMIT");
			but.setEvent( "onClick", "funcNavigate(\"none\")" );
			col.add(but);
		}

		HtmlContainer bl = new HtmlContainer("P");
		bl.add(" ");
		form.add(bl);

		// row 0
		CSSTable t = null;
		// The rename table drops the checkbox and report columns, so its rows have two cells
		// instead of four.
		if( rename ) {
			t = new CSSTable(1,2);
			form.add(t);
			t.addToTitleColumn( 0, strSpec );
			t.addToTitleColumn( 1, strType );
		} else {
			t = new CSSTable(1,4);
			form.add(t);
			HtmlInput input = new HtmlInput( "CHECKBOX", "mainCkbox" );
			input.addAttribute( "onClick","selDeselAll()" );
			t.addToTitleColumn( 0, input );
			t.addToTitleColumn( 1, strSpec );
			t.addToTitleColumn( 2, strType );
			t.addToTitleColumn( 3, strReport );
		}

		ReportSpec[] specs = reportComposer.getSpecs();
		trace.println("specs.length = "+specs.length);
		// Cells are added in the same order as the title columns set up above.
		for( int n=0;n<specs.length;n++ )
		{
			t.addRow();
			String ident = specs[n].getIdent();
			if( !rename )
				t.addColumn(new HtmlInput( "CHECKBOX", ckBox+ident ));

			// Rows whose boxes were checked when Rename was pressed become text inputs prefilled
			// with the current name. All other rows show the name as text.
			if( rename && params.containsKey( ckBox+ident ) )
				t.addColumn(new HtmlInput( "TEXT", inText+ident, specs[n].getName() ));
			else
				t.addColumn(escapeHtml(specs[n].getName()));

			t.addColumn(specs[n].getType());
			if( !rename ) {
				String[] reports = specs[n].getAvailableReports();
				// The select is named "select"+ident, which is the key the Generate branch reads
				// back. If there are no reports, the list has no options and submits nothing, so
				// that row is skipped on Generate.
				HtmlSelect select = new HtmlSelect( "select"+ident );
				t.addColumn( select );
				if( reports!=null )
					select.addOptions( reports );
			}
		}

		// The whole page is serialized into the result text.
		ResultObject result = new ResultObject (null, page.toString());
		return(result);
	}

	/**
	 * Replaces the five HTML-significant characters with entities. For example a<b&"c" becomes
	 * a&lt;b&amp;&quot;c&quot;. A null input returns null, and an empty string returns an empty
	 * string.
	 */
	private static String escapeHtml(String s)
	{
		if( s==null )
			return(null);
		// The buffer starts at the input length and grows as entities lengthen the output.
		StringBuffer sb = new StringBuffer(s.length());
		for( int i=0;i<s.length();i++ )
		{
			char c = s.charAt(i);
			switch( c )
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return(sb.toString());
	}

}
