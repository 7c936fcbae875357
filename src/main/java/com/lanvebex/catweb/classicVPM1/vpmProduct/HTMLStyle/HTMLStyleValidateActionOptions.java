/*
 * Builds and fills an HTML form for choosing the options of a validation action: no option, a
 * numeric range (min and max), or a date range (min and max). The constructor builds one static
 * page skeleton on the first instance only, and every later instance reuses it. render then
 * refills the per-request parts of that shared page and returns its HTML. Each field value comes
 * from the request table h first, then from an earlier submission in "HashtableFrom", then from a
 * default. The Add button posts the form to ValidateAction, while each "Other..." button first
 * runs changeFormAction, which sends the same POST to the milestones chooser.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationHTMLMenuHelper;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSDateEditor;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSSubmitImg;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.catweb.tools.resource.Language;

import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Every page component is held in a static field, so all instances and all requests share one page
 * object tree, and render mutates it in place.
 */
public class HTMLStyleValidateActionOptions implements HTMLrenderHelper
{

	// Trace
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

	/**
	 * Cleared at the end of the first constructor run, so the page skeleton is built only once for
	 * the class.
	 */
	private static boolean	firstInstance		= true;

	private static String	WebServer			= null;

	private static ApplicationHTMLMenuHelper	adm					= null;

	/**
	 * Read from the "protocol" entry of the DataSettingManager and placed directly in front of
	 * "casta/type..." in both the form action URL and the script's redirection URL.
	 */
	private static String	protocol 			= null;

	/**
	 * Fixed English labels and titles used when building the page and the option table.
	 */
	private static String	str_BrowserTitle	= "Command";
	private static String	str_AddButton		= "Add";
	private static String	str_Title			= "Action ";
	private static String	str_SubTitle		= "Available options";
	private static String	str_UnderSubTitle	= "Select the options to add for the validation process";
	private static String	str_NoneSelected	= "None selected";
	private static String	str_EnableRange		= "Enable Range";
	private static String	str_EnableDate		= "Enable Date";
	private static String	str_RangeMin		= "Range Min.";
	private static String	str_RangeMax		= "Range Max.";
	private static String	str_DateMin			= "Date Min.";
	private static String	str_DateMax			= "Date Max.";
	private static String	str_OtherButton		= "Other...";
	private static String	str_milestones		= "Milestones";

	/**
	 * These are created once in the constructor; render empties and refills _ContMainTop,
	 * attrTable, the header titles and the hidden input values on every call.
	 */
	private static CSSPage					page				= null;
	private static HtmlContainer			_ContMainTop;
	private static HtmlTitleContainer		header1				= null;
	private static CATOSMHtmlIdentityCard	attrTable			= null;
	private static HtmlForm					mainForm;
	/**
	 * The hidden inputs post their keys back under the same names that render reads from h, so
	 * each key makes a round trip from one request to the next.
	 */
	private static HtmlInput				inputHidden1;
	private static HtmlInput				inputHidden2;
	private static HtmlInput				inputHiddenActionID;

	/**
	 * Prefix for the date editor field names: an earlier submission is looked up under the
	 * prefixed name, while the current request is read under the unprefixed one.
	 */
	public static String PREFIX_DATE = "PORTALDATE_" ;

	public HTMLStyleValidateActionOptions()
	{
		vpmTrace.println(" creation of HTMLStyleValidateActionOptions ");

		// Only the first construction builds the skeleton; later constructors just write trace
		// lines.
		if (firstInstance)
		{
			WebServer = CommonSupport.getServerHost();

			protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

			adm = new ApplicationHTMLMenuHelper();

			ClassicVPM1Stylesheet.loadCssFile();

			vpmTrace.println(" HTMLStyleValidateActionOptions : Html Page Creation ");

			page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());

			// Javascript
			HtmlJavaScript Script = new HtmlJavaScript();
			StringBuffer sb = new StringBuffer();
			// Rewrites the form's action to the ChooseMilestones URL, so an "Other..." submit
			// button that calls this in its onclick posts the same form fields there instead of to
			// ValidateAction.
			sb.append("function changeFormAction(){\n") ;
			sb.append("var redirection = '"+protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ChooseMilestones'\n");
			sb.append("document.ValidateActionOptionsForm.action=redirection \n");
			sb.append("}\n");

			Script.add(sb.toString());
			page.add(Script);

			page.body();

			header1 = new HtmlTitleContainer();
			page.add(header1);

			HtmlContainer temp = new HtmlContainer("A");
			temp.addAttribute("CLASS", "header2");
			temp.add(str_UnderSubTitle);
			page.add(temp);

			// Default target of the form, used when the Add submit button is pressed.
			mainForm = new HtmlForm("ValidateActionOptionsForm", protocol+"casta/type.com.lanvebex.catweb."+"classicVPM1.vpmProduct.ValidateAction", "POST");

			page.add(mainForm);

			// Holder for the option table that render rebuilds; it sits above the container that
			// holds attrTable.
			_ContMainTop = new HtmlContainer("P");
			mainForm.add(_ContMainTop);

			HtmlContainer container = new HtmlContainer("P");
			mainForm.add(container);

			attrTable = new CATOSMHtmlIdentityCard(page, mainForm);
			container.add(attrTable);

			// Carries the key under which the PAResult is kept in dataObjectStore.
			inputHidden1 = new HtmlInput("HIDDEN", "_portalResultFromOptionsCommandKey");
			mainForm.add(inputHidden1);

			inputHidden2 = new HtmlInput("HIDDEN", "_portalValidateActionRulesKey");
			mainForm.add(inputHidden2);

			inputHiddenActionID = new HtmlInput("HIDDEN", "_portalActionID");
			mainForm.add(inputHiddenActionID);

			// Bouton Add
			CSSButton addbut = new CSSButton("addBut", str_AddButton);
			addbut.setType("SUBMIT");
			addbut.addAttribute("ALIGN", "RIGHT");
			mainForm.add(addbut);

			firstInstance = false;
		}

		vpmTrace.println(" HTMLStyleValidateActionOptions created");
	}

	/**
	 * Holds the class lock for the whole fill and for page.toString(), because the page tree is
	 * static: two unlocked renders could mix their values into one response.
	 */
	public ResultObject render(java.util.Hashtable h, RequestObject requestObject)
	{
		synchronized (HTMLStyleValidateActionOptions.class)
		{
		// An empty objectStore is returned alongside the HTML string.
		objectStore osCont = new objectStore();

		boolean checkHasBeenDone = false;

		// Values from an earlier submission; an empty table stands in when it is absent, so later
		// lookups just return null.
		Hashtable htPrevious = (Hashtable) h.get("HashtableFrom");
		if (htPrevious == null)
			htPrevious = new Hashtable();

		PAResult result = (PAResult) h.get("_portalResultFromOptionsCommand");

		vpmTrace.println("result = " + result);

		String titre = (String) h.get("_portalPageTitle");
		if (titre != null)
		{
			// Form encoding turns spaces into '+', so "Check+Part" is shown as "Check Part" before
			// it is escaped.
			titre = titre.replace('+', ' ');

			header1.setTitle(escapeHtml(titre));
		}
		else
		{
			// Chargement du titre
			String vActionID = (String) h.get("_portalActionID");
			vpmTrace.println("vActionID = " + vActionID);

			// When no page title is passed, the type of ActionData, if stored, supplies the
			// header image.
			PELeaf Action = (PELeaf) h.get("ActionData");

			// The image tag is built here from the action type's image location and is not
			// escaped; when ActionData is missing it is empty and the title is plain text.
			String strImg = (Action != null) ? new CSSImg(Action.getType().getLocationImage()).toString() : "";

			// Affiche l'identifiant de l'action
			if (vActionID != null)
				header1.setTitle(strImg + str_Title + escapeHtml(vActionID));
		}

		// Chargement du titre de la page
		String title = str_Title;

		// The browser title is always str_Title, whatever page title was passed.
		page.title(title);

		String soustitre = (String) h.get("_portalPageSubTitle");
		if (soustitre != null)
		{
			soustitre = soustitre.replace('+', ' ');

			header1.setSubTitle(escapeHtml(soustitre));
		}
		else
			header1.setSubTitle(str_SubTitle);

		if (result != null)
		{
			CATISpecObject specObject = result.getObject();
			vpmTrace.println("specObject = " + specObject);

			PAMaskIF maskOnObject = result.getMask();
			vpmTrace.println("maskOnObject = " + maskOnObject);

			attrTable.removeAll();
			// The message block appears only on the last step or when the result carries a nonzero
			// error code.
			if (result.isLastStep() || (result.getError() != 0))
				attrTable.addMessage(result);

			String ParametersFrom = (String) h.get("ParametersFrom");
			vpmTrace.println("parametersFrom = " + ParametersFrom);

			if (maskOnObject != null)
				attrTable.setMask(maskOnObject, ParametersFrom);

			String dataStoreKey = (String) h.get("_portalResultFromOptionsCommandKey");
			vpmTrace.println("dataStoreKey = " + dataStoreKey);

			// With no key, or an empty one, the result is stored under a new key made of
			// "temppares" plus the current time in milliseconds; an existing key is reused as it
			// is.
			if ((dataStoreKey == null) || ((dataStoreKey.length() == 0) && (result != null)))
			{
				// On genere un nom
				dataStoreKey = new String("temppares" + String.valueOf(System.currentTimeMillis()));
				dataObjectStore.put(dataStoreKey, result);
			}
			vpmTrace.println("dataStoreKey = " + dataStoreKey);

			inputHidden1.setValue(dataStoreKey);
		}
		else
		{
			// Without a result, the previous render's table and key are cleared so they do not
			// carry over.
			attrTable.removeAll();
			inputHidden1.setValue("");
		}

		// The rules key is passed through unchanged, or cleared when absent.
		String resultKey = (String) h.get("_portalValidateActionRulesKey");
		if (resultKey != null)
		{
			inputHidden2.setValue(resultKey);
		}
		else
			inputHidden2.setValue("");

		// Chargement de l'option de date et de range
		String dateRangeCommand = (String) h.get("_portalDateRangeFromOptionsCommand");
		// A missing or empty command becomes "None", which shows both the Range and Date sections.
		// "Range" or "Date" shows only that section, and any other value shows only the None
		// button.
		if (dateRangeCommand == null || dateRangeCommand.length() == 0)
		{
			dateRangeCommand = "None";
		}

		// Removes the previous render's table and the milestones hidden input before rebuilding
		// them.
		_ContMainTop.removeAllComponents();

		CSSTable csstable = new CSSTable();
		csstable.setTitleColumnVisible(false);
		_ContMainTop.add(csstable);

		// On initialise les valeurs
		CSSWithHelpEditor helpEditorMin = null;
		CSSWithHelpEditor helpEditorMax = null;

		// Bouton NoneSelected
		HtmlInput inputNone = new HtmlInput("RADIO", "_portalRangeDate", "None");
		csstable.addRow();
		csstable.addColumn(inputNone);

		HtmlContainer htNoneSelected = new HtmlContainer( "A" );
		htNoneSelected.addAttribute( "CLASS", "header2" );
		htNoneSelected.add(str_NoneSelected);
		csstable.addColumn(htNoneSelected);

		// Bouton Range
		if (dateRangeCommand.equals("Range") || dateRangeCommand.equals("None"))
		{
			HtmlInput inputRange = new HtmlInput("RADIO", "_portalRangeDate", "Range");

			// Selectionne si besoin
			String previousSelected = (String) htPrevious.get("_portalRangeDate");
			// The selected radio button is restored only from the earlier submission, never from
			// the current request.
			if (previousSelected != null)
			{
				if (previousSelected.equals("Range"))
				{
					inputRange.addAttribute("CHECKED", "");
					checkHasBeenDone = true;
				}
			}

			csstable.addRow();
			csstable.addColumn(inputRange);

			// Enable Range
			HtmlContainer htRange = new HtmlContainer( "A" );
			htRange.addAttribute( "CLASS", "header2" );
			htRange.add(str_EnableRange);
			csstable.addColumn(htRange);

			// Range Min.
			csstable.addRow();
			HtmlContainer htRangeMin = new HtmlContainer( "A" );
			htRangeMin.addAttribute( "CLASS", "header2" );
			htRangeMin.add(str_RangeMin);
			csstable.addColumn(htRangeMin);

			HtmlContainer htTxt = new HtmlContainer( "A" );
			HtmlInput txtRangeMin = new HtmlInput( "TEXT", "_portalRangeMin", "");
			htTxt.add(txtRangeMin);

			// Valeur par defaut
			String rangeMin = (String) h.get("_portalRangeMin");
			// Order of precedence: the URL-decoded value from the current request, else the
			// decoded earlier value, else an empty field.
			if (rangeMin != null)
			{
				txtRangeMin.setValue(URLDecoder.decode(rangeMin));
			}
			else
			{
				String previousRangeMin = (String) htPrevious.get("_portalRangeMin");
				if (previousRangeMin != null)
				{
					txtRangeMin.setValue(URLDecoder.decode(previousRangeMin));
				}
			}

			csstable.addColumn(htTxt);

			// Bouton Other range min.
			CSSSubmitImg imgOtherRangeMin = new CSSSubmitImg("_portalButton_RangeMin", str_OtherButton,"./Resources/others.gif");
			imgOtherRangeMin.addAttribute("OnClick","changeFormAction()") ;
			imgOtherRangeMin.setAlt(str_milestones) ;
			htTxt.add(imgOtherRangeMin);

			// Range Max.
			csstable.addRow();
			HtmlContainer htRangeMax = new HtmlContainer( "A" );
			htRangeMax.addAttribute( "CLASS", "header2" );
			htRangeMax.add(str_RangeMax);
			csstable.addColumn(htRangeMax);

			HtmlContainer htRangeMaxValue = new HtmlContainer( "A" );
			// The filter is passed to the help editor together with the field name
			// _portalRangeMax.
			String[] strFilter = { "INFINITY" };
			helpEditorMax = new CSSWithHelpEditor(page, "_portalRangeMax", strFilter);
			htRangeMaxValue.add(helpEditorMax);
			csstable.addColumn(htRangeMaxValue);

			// Valeur par defaut
			String rangeMax = (String) h.get("_portalRangeMax");
			if (rangeMax != null)
			{
				helpEditorMax.setValue(URLDecoder.decode(rangeMax));
			}
			else
			{
				String previousRangeMax = (String) htPrevious.get("_portalRangeMax");
				if (previousRangeMax != null)
				{
					helpEditorMax.setValue(URLDecoder.decode(previousRangeMax));
				}
			}

			// Bouton Other range max.
			CSSSubmitImg imgOtherRangeMax = new CSSSubmitImg("_portalButton_RangeMax", str_OtherButton,"./Resources/others.gif");
			imgOtherRangeMax.addAttribute("OnClick","changeFormAction()") ;
			imgOtherRangeMax.setAlt(str_milestones) ;
			htRangeMaxValue.add(imgOtherRangeMax);
		}

		// Bouton Date
		if (dateRangeCommand.equals("Date") || dateRangeCommand.equals("None"))
		{
			String[] strFilter = { "INFINITY" };

			HtmlInput inputDate = new HtmlInput("RADIO", "_portalRangeDate", "Date");

			// Selectionne si besoin
			String previousSelected = (String) htPrevious.get("_portalRangeDate");
			if (previousSelected != null)
			{
				if (previousSelected.equals("Date"))
				{
					inputDate.addAttribute("CHECKED", "");
					checkHasBeenDone = true;
				}
			}

			csstable.addRow();
			csstable.addColumn(inputDate);

			// Enable Date
			HtmlContainer htDate = new HtmlContainer( "A" );
			htDate.addAttribute( "CLASS", "header2" );
			htDate.add("Enable Date");
			csstable.addColumn(htDate);

			// Format de date
			Locale loc = Language.getLocale();
			Date today = new Date();
			DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, loc);
			String strToday = df.format(today);

			// Date min.
			csstable.addRow();
			HtmlContainer htDateMin = new HtmlContainer( "A" );
			htDateMin.addAttribute( "CLASS", "header2" );
			htDateMin.add(str_DateMin);
			csstable.addColumn(htDateMin);

			HtmlContainer htDt1 = new HtmlContainer( "A" );
			// The field name becomes "PORTALDATE__portalDateMin", with a double underscore,
			// because the prefix already ends in one.
			CSSDateEditor CSSDate1 = new CSSDateEditor(page, PREFIX_DATE + "_portalDateMin", 1, loc);

			// Chargement de la valeur
			String dateMin = (String) h.get("_portalDateMin");
			if (dateMin != null)
			{
				CSSDate1.setValue(URLDecoder.decode(dateMin));
			}
			else
			{
				String previousDateMin = (String) htPrevious.get(PREFIX_DATE + "_portalDateMin");
				if (previousDateMin != null)
				{
					CSSDate1.setValue(URLDecoder.decode(previousDateMin));
				}
				else
					CSSDate1.setValue(strToday);
			}
			htDt1.add(CSSDate1);
			csstable.addColumn(htDt1);

			// Bouton Other date min.
			CSSSubmitImg imgOtherDateMin = new CSSSubmitImg("_portalButton_DateMin", str_OtherButton,"./Resources/others.gif");
			imgOtherDateMin.addAttribute("OnClick","changeFormAction()") ;
			imgOtherDateMin.setAlt(str_milestones) ;
			htDt1.add(imgOtherDateMin);

			// Data for the milestones selection, stored under a generated key
			Hashtable htList = new Hashtable();

			htList.put("ComponentName", "_portalDateMin");
			htList.put("Type", "Date");
			htList.put("DateFormat", "LONG");

			String vActionID = (String) h.get("_portalActionID");
			vpmTrace.println("vActionID = " + vActionID);

			if (vActionID != null)
				htList.put("ActionID", vActionID);

			String vEnv = (String) h.get("_portalEnvForAction");
			vpmTrace.println("vEnv = " + vEnv);

			if (vEnv != null)
				htList.put("Env", vEnv);
				
			htList.put("URL", "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ValidateActionOptions");

			// Input
			HtmlInput inputMilestones = new HtmlInput("HIDDEN", "_portalMilestoneInputs");
			_ContMainTop.add(inputMilestones);

			// The table is stored under "temp" plus the current time in milliseconds, and that key
			// is posted in _portalMilestoneInputs so the chooser can fetch the table.
			String dataStoreKeyMilestones = new String("temp" + String.valueOf(System.currentTimeMillis()));
			dataObjectStore.put(dataStoreKeyMilestones, htList);

			inputMilestones.setValue(dataStoreKeyMilestones);

			// Date max.
			csstable.addRow();
			HtmlContainer htDateMax = new HtmlContainer( "A" );
			htDateMax.addAttribute( "CLASS", "header2" );
			htDateMax.add(str_DateMax);
			csstable.addColumn(htDateMax);

			HtmlContainer htDt2 = new HtmlContainer( "A" );
			CSSDateEditor CSSDate2 = new CSSDateEditor(page, PREFIX_DATE + "_portalDateMax", 1, loc);

			// Chargement de la valeur
			String dateMax = (String) h.get("_portalDateMax");
			if (dateMax != null)
			{
				CSSDate2.setValue(URLDecoder.decode(dateMax));
			}
			else
			{
				String previousDateMax = (String) htPrevious.get(PREFIX_DATE + "_portalDateMax");
				if (previousDateMax != null)
				{
					CSSDate2.setValue(URLDecoder.decode(previousDateMax));
				}
				else
					CSSDate2.setValue(strToday);
			}

			// Reassigns helpEditorMax, replacing the range max editor reference from above. The
			// date max editor is wrapped in this help editor through setInputText, and the help
			// editor is what is added to the cell.
			helpEditorMax = new CSSWithHelpEditor(page, "_portalDateMax", strFilter);
			helpEditorMax.setInputText(CSSDate2);
			htDt2.add(helpEditorMax);

			vpmTrace.println(" HTMLStyleValidateActionOptions helpEditorMax "+helpEditorMax) ;
			vpmTrace.println(" HTMLStyleValidateActionOptions gethelpEditorMax "+helpEditorMax.getInputText());

			csstable.addColumn(htDt2);

			// Bouton Other date max.
			CSSSubmitImg imgOtherDateMax = new CSSSubmitImg("_portalButton_DateMax", str_OtherButton,"./Resources/others.gif");
			imgOtherDateMax.addAttribute("OnClick","changeFormAction()") ;
			imgOtherDateMax.setAlt(str_milestones) ;
			htDt2.add(imgOtherDateMax);
		}

		// No earlier Range or Date choice was restored, so None is the default selection.
		if (!checkHasBeenDone)
			inputNone.addAttribute("CHECKED", " ");

		// Action
		String vActionID = (String) h.get("_portalActionID");
		vpmTrace.println("ActionID 2= " + vActionID);

		// When no action ID is given, the static hidden input keeps the value from the previous
		// render.
		if (vActionID != null)
			inputHiddenActionID.setValue(vActionID);

		// page.toString() is called inside the lock, so the HTML matches this request's fill.
		return new ResultObject(osCont, page.toString());
		}
	}

	/**
	 * Replaces the five HTML-special characters &, <, >, " and ' with entities, so text passed in
	 * the request cannot add markup to the header. For example, a<b becomes a&lt;b. A null
	 * argument throws.
	 */
	private static String escapeHtml(String s)
	{
		// The initial capacity is the input length; the buffer grows by itself when entities make
		// the output longer.
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
}
