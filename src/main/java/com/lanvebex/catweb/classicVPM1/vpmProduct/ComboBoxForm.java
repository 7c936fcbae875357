/*
 * Builds an HTML page with a title, a prompt and a form. The form holds a labelled drop-down list
 * and a submit button. After construction, setters replace the three text slots, swap or extend
 * the list options, set the form action and add hidden arguments.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

public class ComboBoxForm extends CSSPage
{
	private static Trace configHandlerTrace = Trace.getInstance("ComboBoxForm");

	/**
	 * Holds the last array given to setOptions.
	 */
	private String[]    cOptions = null;
	/**
	 * Number of options this class has added; each removal loop takes this many entries off the
	 * front of the list.
	 */
	private int         cOptionsSize = 0;

	private HtmlContainer headerTitle = null;
	private HtmlContainer prompt = null;
	private HtmlContainer selectionPrompt = null;

	private HtmlSelect  comboBox = null;
	private HtmlForm  formCombo = null;


    private static String str_Cancel = ClassicVPM1Language.getWidgetsString
                                      ("ComboBoxForm.CancelButtonName");
    private static String str_Next   = ClassicVPM1Language.getWidgetsString
                                      ("ComboBoxForm.NextButtonName");

	public ComboBoxForm(String iTitle)
	{
		super(iTitle);
		configHandlerTrace.println("Constructor ComboBoxForm Object");

		// Each of the three text containers starts with one empty component at index 0, which the
		// string setters later replace through setComponentAt.
		headerTitle = new HtmlContainer("P");
		headerTitle.addAttribute("CLASS","header1");
		headerTitle.add("");
		add(headerTitle);

		prompt = new HtmlContainer("A");
		prompt.addAttribute("CLASS","header2");
		prompt.add("");
		add(prompt);

		// The form is named COMBOBOX; setAction can replace the action given here.
		formCombo = new HtmlForm("COMBOBOX","casta/type.com.lanvebex.catweb.unknown");
		add(formCombo);

		// One row of two cells: the prompt, right-aligned, goes in cell 0 and the list,
		// left-aligned, goes in cell 1.
		HtmlTable formCombo_table = new HtmlTable(1,2,0,"CENTER","100%",0,5);
		formCombo.add(formCombo_table);

		selectionPrompt = new HtmlContainer("P");
		selectionPrompt.addAttribute("ALIGN","RIGHT");
		selectionPrompt.add("");
		formCombo_table.add(0,0,selectionPrompt);

		HtmlContainer boxSelection = new HtmlContainer("P");
		// The chosen option is submitted under the parameter name Selected.
		comboBox = new HtmlSelect("Selected");
		boxSelection.addAttribute("ALIGN","LEFT");
		boxSelection.add(comboBox);
		formCombo_table.add(0,1,boxSelection);

		formCombo.add(new HtmlComponent("BR"));

		HtmlTable formButtons_table = new HtmlTable(1,2,0,"RIGHT","100%",0,5);
		formCombo.add(formButtons_table);

		// Only the Next button is placed, in the right-hand cell of its row, and it submits the
		// form.
		CSSButton nextButton = new CSSButton("nextBut", str_Next);
        nextButton.setType("SUBMIT");
        formButtons_table.add(0,1,nextButton);
	}

	public void setTitle(String iTitle)
	{
		if (iTitle != null)
		  headerTitle.setComponentAt(iTitle,0);
	}

	public void setTitle(PELeaf iLeaf)
	{
		if (iLeaf != null)
		{
			// Drops the text title and puts in a title container built from the leaf.
			headerTitle.removeAllComponents();
			HtmlTitleContainer headerTitlePart= new HtmlTitleContainer(iLeaf);
            headerTitle.add(headerTitlePart);
		}
	}

	public void setPrompt(String iPrompt)
	{
		if (iPrompt != null)
		  prompt.setComponentAt(iPrompt,0);
	}

	public void setSelectionPrompt(String iSelectionPrompt)
	{
		if (iSelectionPrompt != null)
		  selectionPrompt.setComponentAt(iSelectionPrompt,0);
	}

	public void setOptions(String[] iOptions)
	{
		if (iOptions != null)
		{
			cOptions = iOptions;

			// Removes index 0 once for each counted option; for example, 3 earlier options mean
			// three removals before the new ones are added.
			for (int i=1;i <= cOptionsSize;i++) // old options clear
			comboBox.removeOption(0);

			cOptionsSize = iOptions.length;
			comboBox.addOptions(iOptions);
		}
	}

	public void removeOptions()
	{
		for (int i=1;i <= cOptionsSize;i++) // old options clear
		comboBox.removeOption(0);

		cOptionsSize = 0;
	}

	public void addOption(String iOption)
	{
		if (iOption != null)
		{
			// The count grows by one per call, and the string serves as both value and label of an
			// unselected option.
			cOptionsSize++;
			comboBox.addOption(iOption,iOption,false);
		}
	}

	public void setAction(String iAction)
	{
		if (iAction != null)
		{
			formCombo.setAction(iAction);
		}
	}

	public void addArgument(String iArgument,String iValue)
	{
		if (iArgument != null)
		{
			// Every call adds a new hidden field, so a name given twice is sent twice.
			HtmlInput arg = new HtmlInput("HIDDEN",iArgument,iValue);
			formCombo.add(arg);
		}
	}
}
