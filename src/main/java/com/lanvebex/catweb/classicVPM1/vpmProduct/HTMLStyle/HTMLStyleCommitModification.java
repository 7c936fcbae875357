/*
 * Renders a form posting to CommitModification that lists recorded data actions in a sortable
 * table with checkbox, action, source, target and date columns, plus select-all, deselect-all and
 * refresh buttons and the object's commands. The whole component tree is static and is built only
 * by the first constructor call, so every instance shares one page. render holds the class lock
 * while it changes and serialises that page. When RefreshAll is true, render rebuilds the mask,
 * the command bar and the table rows from the input table. On every call it then sorts by the
 * requested column and returns the page.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTableSortable;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * HTMLStyle for Window where one can choose modification.
 */
public class HTMLStyleCommitModification implements HTMLrenderHelper
{
	private static Trace vpmTrace = Trace.getInstance ("PRODUCT-VPM1");
	/**
	 * Guards the one-time build in the constructor; it is cleared at the end of that build, so
	 * later constructions only log.
	 */
	private static boolean firstInstance = true;
	/**
	 * Shared by all instances; render changes these components only inside its synchronized block.
	 */
	private static CSSPage  page = null;
	private static HtmlTitleContainer header1;
	private static HtmlContainer header2;
	private static CSSTableSortable sortTable;
	private static HtmlInput inputHidden1;
	private static CATOSMHtmlCommand button;
	private static CATOSMHtmlIdentityCard attrTable;
	private static CSSButton refreshButton;
	private static CSSButton sAllButton;
	private static CSSButton dsAllButton;
	
	//  Language Settings
	private static String str_title = ClassicVPM1Language.getWidgetsString ("HTMLStyleCommitModification.Title");
	private static String str_Save = ClassicVPM1Language.getWidgetsString ("HTMLStyleCommitModification.Save");
	private static String str_modification = ClassicVPM1Language.getWidgetsString ("HTMLStyleCommitModification.Modifications");
	private static String str_action = ClassicVPM1Language.getWidgetsString ("HTMLStyleCommitModification.Action");
	private static String str_source = ClassicVPM1Language.getWidgetsString ("HTMLStyleCommitModification.Source");
	private static String str_target = ClassicVPM1Language.getWidgetsString ("HTMLStyleCommitModification.Target");
	private static String str_SelectAll = ClassicVPM1Language.getWidgetsString ("HTMLStyleActionBox.SelectAllActions");
	private static String str_refresh = ClassicVPM1Language.getWidgetsString ("HTMLStyleActionBox.RefreshActionsListCommand");
	private static String str_DeselectAll = ClassicVPM1Language.getWidgetsString ("HTMLStyleActionBox.DeselectAll");
	private static String str_date = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitModification.Date");
	private static String str_AlertSelection = ClassicVPM1Language.getWidgetsString ("HTMLStyleCommitModification.AlertSelection");


	private static String protocol = null;

	/**
	*	Constructor.
	*/

	public HTMLStyleCommitModification ()
	{
		vpmTrace.println(" creation of HTMLStyleActionBox ");
		if (firstInstance) 
		{
		
			// The servlet URL prefix used for the form action and the table's sort action.
			protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
			// load the CSS file from ClassicVPM1Stylesheet
			ClassicVPM1Stylesheet.loadCssFile();

			vpmTrace.println(" HTMLStyleActionBox : Html Page Creation ");
			// PAGE  : Creation of our HTML Page
			page = new CSSPage(str_title, ClassicVPM1Stylesheet.getLocation());
			
			// The three script functions target "mainform", the same name given to the form below;
			// the buttons call them by these function names.
			HtmlJavaScript script = new HtmlJavaScript();
			script.addSelectAllFunction("selectAll","mainform");
			script.addDeselectAllFunction("deselectAll","mainform");
			script.addCheckSelectionFunction ("checkSelection","mainform",str_AlertSelection);
			page.add(script);			
			
			page.body();
			
			// add Top Header 
			header1 = new HtmlTitleContainer(); 
			page.add (header1); 

			//	add a form HTML	 (name, action, method)
			HtmlForm form = new HtmlForm("mainform", protocol + "casta/type.com.lanvebex.catweb." + "classicVPM1.vpmProduct.CommitModification", "POST");

			// CATOSMHtmlCommand Component
			HtmlContainer p = new HtmlContainer("P");
			button = new CATOSMHtmlCommand();
			p.add(button);
			form.add(p);

			// Refresh Button
			refreshButton = new CSSButton("_portalButton Refresh",str_refresh);
			// SUBMIT type, so Refresh posts the whole form, including the checkbox states, back to
			// the command.
			refreshButton.setType("SUBMIT");

			// SelectAll Button
			sAllButton= new CSSButton("selectButt",str_SelectAll);
			// Select-all and deselect-all run only in the browser and never submit the form.
			sAllButton.setEvent("onClick", "selectAll();");

			// DeselectAll Button
			dsAllButton= new CSSButton("deselectButt",str_DeselectAll);
			dsAllButton.setEvent("onClick", "deselectAll();");

			// Attribute name/value
			HtmlContainer p3 = new HtmlContainer("P");
			// The identity card is tied to the page and the form; render fills it through setMask.
			attrTable = new CATOSMHtmlIdentityCard(page,form);
			p3.add(attrTable);
			form.add(p3);

			// Commits triplet Header
			header2 = new HtmlContainer("P");
			// header2 holds the label link at index 0 and a space at index 1; render replaces
			// index 1 with the action count.
			form.add(header2);
			HtmlContainer a = new HtmlContainer("A");
			header2.add(a);
			a.addAttribute("CLASS", "header2");
			a.add(str_modification);
			header2.add(" ");

			// Commits triplet
			sortTable  = new CSSTableSortable();
			// Sorting posts back to the same CommitModification command.
			sortTable.setAction(protocol + "casta/type.com.lanvebex.catweb." + "classicVPM1.vpmProduct.CommitModification");
			sortTable.addRow();
			// Column 0 holds the checkboxes, is not sortable and is 1% wide; the loop adds four
			// more, so the five columns match the five titles below.
			HtmlContainer c0 = sortTable.addColumn(false);
			c0.addAttribute("WIDTH", "1%");
			for(int i=1;i<5;i++)
			{
				sortTable.addColumn();
			}
			// The checkbox column title is raw markup, a non-breaking space.
			String[]titles= { "&nbsp;",str_action ,str_source,str_target, str_date};
			sortTable.setTitlesColumn(titles);
	
			form.add(sortTable);			
			
			// Id of selected object
			inputHidden1 = new HtmlInput("HIDDEN", "_portalObject");
			form.add(inputHidden1);
			
			// Add an UpdateLink
			HtmlInput updateLink = new HtmlInput("HIDDEN", "_portalUpdateLink");
			// The update link field is added with no value; nothing in this code sets one.
			form.add(updateLink);
			
			page.add(form);

			firstInstance = false;
		}
		vpmTrace.println(" HTMLStyleCommitModification created");

	}
 
	/**
	*	  render function
	*/
	public ResultObject render (Hashtable inputData, RequestObject requestObject) {
		// The components are static, so concurrent renders from any instance would interleave
		// their edits; locking the class object serialises them.
		synchronized (HTMLStyleCommitModification.class) {
		objectStore os = new objectStore();

		// Get input data
		PELeaf currentUser = (PELeaf) inputData.get("User");


		// Get input Object for inputData
		// Change of Title
		String objectId = (String)inputData.get("_portalObject");
		// The id is always echoed into the hidden field, but the header is retitled only when the
		// leaf is found.
		if(objectId != null)
		{
			inputHidden1.setValue(objectId);
			PELeaf objectData = (PELeaf) dataObjectStore.get(objectId);
			if(objectData!=null)
			{
			header1.setPELeaf(objectData);
			header1.setSubTitle(str_title);
			}
		}

		// SortedColumn must be a numeric string: it is parsed at the end and a non-number throws
		// NumberFormatException.
		String col_Num = (String) inputData.get("SortedColumn");

		// Get input Asc for inputData
		boolean asc = (Boolean)inputData.get("Ascending");
 

		// Refresh
		boolean refresh = (Boolean)inputData.get("RefreshAll");
 
		// Get the spec object
		CATISpecObject spec = (CATISpecObject) inputData.get ("SpecObject");
		// Get input mask on object for inputData
		PAMaskIF mask = (PAMaskIF)inputData.get("MaskOnObject");
		// Ascending and RefreshAll are unboxed from Boolean, so both must be present; a missing
		// one throws NullPointerException.
		PACommandsIF commands = (PACommandsIF)inputData.get("CommandOnObject");	

		// When refresh is false, the previous mask, commands and rows stay as they are and are
		// only sorted again.
		if (refresh)	{

			attrTable.removeAll();
			button.removeAllCommands();
			if(mask != null)
			{
			String portalParameter = (String)inputData.get("_portalParameters");
			// The parameters are passed as they are and may be null.
			attrTable.setMask(mask, portalParameter);
			}

			if (commands != null) {
				// The three page buttons are added before the object's commands, so they come
				// first in the command bar.
				button.setCommand(sAllButton);
				button.setCommand(dsAllButton);
				button.setCommand(refreshButton);

				button.setCommands(commands);
				// The checkSelection guard is put on the first button the bar returns; when the
				// onClick handler returns false, the click is cancelled.
				button.getButtons()[0].setEvent("onClick", "return checkSelection();");				
			}

			// Datas
			RecordableDataAction[] commited = (RecordableDataAction[])inputData.get("DataActions");

			vpmTrace.println(" HTMLStyleCommitModification : refresh Html Page");

			// Refresh Commits


			int nbrRows = sortTable.getNumOfRows();


			// Removing index 1 repeatedly keeps the title row at index 0, e.g. 4 rows lead to 3
			// removals and leave only the titles.
			for(int i =1;i<nbrRows;i++)
			{
				sortTable.removeRowAt(1);
			}

			// DataActions must be non-null when refreshing; e.g. 7 actions make the header read
			// the label followed by "7".
			header2.setComponentAt(""+commited.length,1);
			for (int i = 0; i < (commited.length) ; i++) {
				sortTable.addRow();
				HtmlContainer c1,c2;
				String point1Type, point2Type;
				String point1Name, point2Name;
                String type ;

				type = commited[i].mapActionType();

				PELeaf point1 = commited[i].getOrigin();
				PELeaf point2 = commited[i].getTarget();

				// The images of the origin and target types become the icons in the source and
				// target cells.
				point1Type = point1.getType().getLocationImage();
				point2Type = point2.getType().getLocationImage();
				
				String str = "";
				str = str +i;
				// The index is zero-padded below 10, so 3 becomes "03" while 12 stays "12".
				if(i<10)
				{
					str = "0"+i;
				}				
				
				// The key joins a prefix, the current millisecond count and the index, e.g. 5000
				// ms and i=3 give "DataActionTemp500003"; it is the checkbox value, so the
				// submitted form points back to the stored action.
				String timestamp = new String("DataActionTemp" +String.valueOf(System.currentTimeMillis()) + str);

				dataObjectStore.put(timestamp,commited[i]);

			    // The checkbox name comes from the row position, not the key, so a checked state
			    // carries over by position.
			    HtmlInput cb = new HtmlInput("CHECKBOX","checkName_"+i,timestamp);
				HtmlContainer nr = sortTable.addColumn(cb);
				//	checkbox column
				nr.addAttribute("WIDTH", "1%");
				
				//	check the check box in case a value has been set 
				String obj = (String) inputData.get("checkName_"+i);
				// A checkName_i parameter in the request re-checks the box, whatever its value.
				if(obj!=null)
						cb.addAttribute("CHECKED", "");
			
				//	type 
				sortTable.addColumn(type);
				
				//	source
				c1= sortTable.addColumn();
				CSSImg i1 = new CSSImg(point1Type, "");
				c1.add(i1);
				point1Name = point1.getName(); 
				c1.add(point1Name );
 				
				//	target
 				c2 = sortTable.addColumn();
				CSSImg i2 = new CSSImg(point2Type, "");
				c2.add(i2);
				point2Name = point2.getName(); 
				c2.add(point2Name);
				
				//	date
				Date d = commited[i].getDate();
				// A new formatter per row, giving year.month.day then hour:minute:second on a
				// 24-hour clock.
				SimpleDateFormat sdf = new SimpleDateFormat( "yyyy.MM.dd HH:mm:ss" );
                String sdfDate = sdf.format(d);
				vpmTrace.println(" HTMLStyleCommitModification render date of Action "+sdfDate);
				sortTable.addColumn(sdfDate);
			}
		}
		// Sorting runs on every call, whether or not the rows were rebuilt.
		int numColumns = Integer.parseInt(col_Num);
		sortTable.sort(numColumns,asc);

		vpmTrace.println(" HTMLStyleCommitModification render ");
		return new ResultObject(os, page.toString());
		}
	}

}
