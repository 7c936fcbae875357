/*
 * Builds the HTML page that lists prefetched projects as a table with one radio button per row,
 * inside a form that submits to the ProjectChosen request type. The constructor reads the protocol
 * setting, which render then uses as the prefix of the form action. render takes its rows from the
 * "Project" entry of the parameter table and echoes the "ProjectsBag" parameter back as a hidden
 * requestID field.
 */
package com.lanvebex.catweb.projectIPD.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Hashtable;
import java.util.Vector;

public class HTMLStyleChooseProject implements HTMLrenderHelper
{
	String protocol = null;

	// Trace Variable
	static private Trace vpmTrace = Trace.getInstance("exportIPD");

	String str_pageTitle	= "Choose";
	String str_title		= "Choose a Manufacturing Hub Project to Attach the Product Structure";
	String str_type = "type";
	String str_name = "name";
	String str_short_name = "short name";
	String str_creation_date = "Creation Date";
	String str_modification_date = "Modification Date";
	String str_associate = "Associate";

	/**
	 * Constructor reading the protocol setting
	 */
	public HTMLStyleChooseProject()
	{
		DataSettingManager mds	= (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		// render lower-cases this value to build the form action URL, so the setting must be
		// present before render is called.
		protocol = mds.get("protocol");
	}

	/**
	 * Render the result for ChooseProject
	 */
	public ResultObject render(Hashtable prmHash,RequestObject reqObject)
	{
		// Each element is a String array: items 0 to 4 fill the visible columns and item 5 is the
		// value submitted for the chosen project.
		Vector			clVector	= (Vector)prmHash.get("Project");

		// With no rows the page still renders, holding only the header row of the table.
		if(clVector == null)
			clVector = new Vector(0);

		CSSPage		clPage = new CSSPage(str_pageTitle);

		clPage.body();

		// Add Title
		HtmlContainer clDesc = new HtmlContainer("P");
		clDesc.addAttribute("CLASS","header1");
		clDesc.add(str_title);
		clPage.add(clDesc);

		/*
		 * Setup Form to render Feedback CHOICE
		 */

		HtmlContainer clForm = new HtmlForm("mainForm",protocol.toLowerCase()+"casta/type.com.lanvebex.catweb.projectIPD.ProjectChosen");
		clPage.add(clForm);

		//Create a table
		CSSTable clTable = new CSSTable(clVector.size() + 1,6);

		//## Setting up table
		((HtmlTable)clTable).getColumnAt(0,0).addAttribute("WIDTH","1%");
		((HtmlTable)clTable).getColumnAt(0,1).addAttribute("WIDTH","9%");
		((HtmlTable)clTable).getColumnAt(0,2).addAttribute("WIDTH","20%");
		((HtmlTable)clTable).getColumnAt(0,3).addAttribute("WIDTH","40%");
		((HtmlTable)clTable).getColumnAt(0,4).addAttribute("WIDTH","15%");
		((HtmlTable)clTable).getColumnAt(0,5).addAttribute("WIDTH","15%");

		//## Adding title columns
		clTable.addToTitleColumns(new String[]{"&nbsp;",str_type,str_short_name,str_name,str_creation_date,str_modification_date});
		clForm.add(clTable);

		// Row 0 of the table is the header, so data item n goes to table row n+1; for example,
		// three projects give a four-row table.
		for(int line = 0;line < clVector.size();line ++)
		{
			String[]		tmpStr_Array	= (String[])clVector.elementAt(line);

			 HtmlContainer	clContainer		= ((HtmlTable)clTable).getColumnAt(line+1,0);
			 HtmlInput		clHtmlInput		= new HtmlInput("RADIO","ProjectId",tmpStr_Array[5]);
			// Preselecting the first row means that a submit carries a ProjectId whenever at least
			// one project is listed.
			if(line == 0)
				clHtmlInput.addAttribute("checked"," ");

			clContainer.add(clHtmlInput);

			((HtmlTable)clTable).getColumnAt(line+1,1).add(tmpStr_Array[0]);
			((HtmlTable)clTable).getColumnAt(line+1,2).add(tmpStr_Array[1]);
			((HtmlTable)clTable).getColumnAt(line+1,3).add(tmpStr_Array[2]);
			((HtmlTable)clTable).getColumnAt(line+1,4).add(tmpStr_Array[3]);
			((HtmlTable)clTable).getColumnAt(line+1,5).add(tmpStr_Array[4]);
		}

		// Render the bottom part holding the validate button
		HtmlContainer clBottom = new HtmlContainer("P");
		clBottom.addAttribute("ALIGN","RIGHT");
		clForm.add(clBottom);

		//Add the validate button
		HtmlInput clB = (HtmlInput)new CSSButton("Action",str_associate);
		clB.setType("SUBMIT");
		clBottom.add(clB);

		//## Adding hidden fields
		HtmlInput clInput = new HtmlInput("hidden","requestID");
		// The bag key is sent back as requestID so that ProjectChosen can tie the chosen project
		// to the request that prefetched the list.
		String		projectID	= (String)prmHash.get("ProjectsBag");

		// When no bag key was given, the hidden field holds the literal text "null" instead of
		// being left without a value.
		if(projectID == null)
			projectID = "null";

		clInput.addAttribute("value",projectID);
		clBottom.add(clInput);

		ResultObject  resObject	= new ResultObject(null, clPage.toString());

		return resObject;
	}
}
