/*
 * Builds a time-entry widget: a text input followed by a clock image whose click opens a popup
 * window, written entirely by generated JavaScript, where hour, minute and second are set with
 * spin arrows and the result is written back into the input. The locale, time format, page and
 * script are static, so every instance shares one script that the first instance builds and that
 * is attached to the page head whenever the page changes. The shared DateFormat chooses between a
 * 12-hour popup with AM/PM radios and a 24-hour popup, and also formats times given to setTime.
 */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

public class CSSTimeEditor extends HtmlContainer {

	/**
	 * Shared by every instance and rebuilt by each constructor from the shared locale.
	 */
	private static DateFormat 			format ; //The DateFormat used for times
	/**
	 * Fixed by the first constructor call; locales passed to later instances are ignored.
	 */
	private static Locale 				locale = null;
	
	private static CSSPage 		page = null ;
	private HtmlInput			text	 = null;
	/**
	 * Holds the single generated popup script; it is created once and filled once.
	 */
	private static HtmlJavaScript		theScript = null;
	private String 							str_alt = "Time editor";
	private String str_message = "is not a correct value.";

	/* ---- Constructor ---- */
	public CSSTimeEditor(CSSPage page, String strTime, Locale lang) {
		this(page, strTime, lang, null);
	}
	
	/**
	 * Order matters: the locale must be set before the format is built, and the script must exist
	 * before setPage attaches it. The input is added before the image so it is component 0 and the
	 * element just before the image, which popupTimeEditor reaches through sourceIndex-1.
	 * initScript runs last because it reads the page's CSS location.
	 */
	public CSSTimeEditor (CSSPage Page, String strTime, Locale lang, String message){
		
		setMessage(message);
		setLocale(lang);
		setDateStyle (DateFormat.MEDIUM);
		
		if (theScript == null) theScript = new HtmlJavaScript();
		setPage (Page);
		
		text = new HtmlInput("TEXT",strTime);
		text.addAttribute ("CLASS","helpvalues");
		add (text);
				
		HtmlComponent calendarImg = new CSSImg ("./Resources/hour.gif",str_alt);
		add (calendarImg);

		calendarImg.addAttribute ("onClick","popupTimeEditor()");
		initScript ();
	}


	
	public void setTime(String strTime){
		text.setValue(strTime);
	}
	
	/**
	 * Formats with the shared format, so the text follows the first instance's locale in MEDIUM
	 * style.
	 */
	public void setTime(GregorianCalendar date){
		setTime(getFormatText(date,format));
	}
	
	public HtmlInput getInputText(){
		return this.text;
	}
	
	/**
	 * Replaces component 0, keeping the input directly before the image as the popup script
	 * expects.
	 */
	public void setInputText (HtmlInput text){
		setComponentAt (text,0);
		this.text = text;
	}
	
	
	/** Sets the current Page. This information is needed for the Calendar to use the StyleSheets and the Javascript */
	public void setPage (CSSPage currentPage){
		// Attaches the shared script only when the page actually changes, so repeated calls with
		// the same page add nothing to its head.
		if (page != currentPage){
			page = currentPage;
			setScript ();
		}
	}
	
	public void setMessage (String message){
		// A null message keeps the current text.
		if (message != null){
			str_message = message;
		}
	}
	

	/* ---- Privates ---- */
	private void setScript (){
		page.getHead().add (theScript);
	}

	private void initScript (){

		// Returns early once the script has content, so only the first instance generates it.
		if  (theScript.getNumComponents() > 0) return ;
		
		
		Calendar cal = new GregorianCalendar();
		int hour	= cal.get (Calendar.HOUR);
		// Calendar.HOUR gives 0 to 11; for 00:30 it gives 0, shown as 12 with AM_PM 0, i.e. 12 AM.
		if (hour == 0) hour = 12;  // we start from 12h00 AM
		int amPm	= cal.get(Calendar.AM_PM);
		// In 24-hour mode the 12-hour value is discarded. These values are baked into the script
		// once, so every later popup opens at the time the script was built.
		if ( !isAmPmMarker()){
			hour	= cal.get (Calendar.HOUR_OF_DAY);
		}
		int minute  = cal.get (Calendar.MINUTE);
		int second  = cal.get (Calendar.SECOND);
		

		String codeBase = RuntimeServices.getInstance().getCodeBase() ;
		String cssPath 	= page.getCssLocation ();
		String incURL = codeBase + "Resources/I_arrowup.gif";
		String decURL = codeBase + "Resources/I_arrowdown.gif";

		// Paths are inserted into JavaScript string literals, so each backslash must be doubled to
		// survive.
		cssPath = replaceBackSlash (cssPath);
		incURL = replaceBackSlash (incURL);
		decURL = replaceBackSlash (decURL);

				
		StringBuffer head = new StringBuffer();
		head.append( "function popupTimeEditor()\n");
		head.append( "{\n");
		// Index, in the opener's element collection, of the element just before the clicked image,
		// which is the text input.
		head.append( "var fieldtoUpdate = event.srcElement.sourceIndex-1\n");
		// Browser ID 4 gets a taller window (80 instead of 50).
		if (EmbeddedBrowserServices.get().getEBrowserID() == 4) 
			head.append("var newWindowTime = window.open(\"\",\"windowTime\",\"resizable=no,scrollbars=no,location=no,top=100,left=100,width=" + getWindowWidth() + ",height=80\")\n");
		else 
			head.append("var newWindowTime = window.open(\"\",\"windowTime\",\"resizable=no,scrollbars=no,location=no,top=100,left=100,width=" + getWindowWidth() + ",height=50\")\n");

		head.append("var content = \"<HTML><head><title>Time editor</title>\\n\"\n");
		head.append("content +=\"<link rel='stylesheet' type='text/css' href='"+cssPath+"'>\\n\"\n");

		
		// The tag name is split so the generated text never holds a literal script tag that would
		// close the enclosing script block.
		head.append("content +=\"<\"+\"S\"+\"CR\"+\"IPT language='javascript'>\\n\"\n");
		head.append( "content +=\"function spinCtrl(totalTime, sign_inc){\\n\"\n");
		// Holding an arrow speeds up after 1.5 s: steps of 2 every 100 ms instead of 1 every 200
		// ms.
		head.append( "content +=\"	if(totalTime>1500){\\n\"\n");
		head.append( "content +=\"		inc=2\\n\"\n");
		head.append( "content +=\"		sleepSpin=100\\n\"\n");
		head.append( "content +=\"	}	\\n\"\n");
		head.append( "content +=\"	else{\\n\"\n");
		head.append( "content +=\"		inc=1\\n\"\n");
		head.append( "content +=\"		sleepSpin=200\\n\"\n");
		head.append( "content +=\"	}	\\n\"\n");
		head.append( "content +=\"	totalTime1 = totalTime+sleepSpin\\n\"\n");
		head.append( "content +=\"	sign_inc1 = sign_inc\\n\"\n");
		// Re-arms itself through setTimeout until mouse-up or mouse-out clears timerID.
		head.append( "content +=\"	timerID = setTimeout('spinCtrl(totalTime1, sign_inc1)',sleepSpin)\\n\"\n");
		head.append( "content +=\"	updateField(inc*sign_inc)\\n\"\n");
		head.append( "content +=\"}\\n\"\n");

		head.append( "content +=\"var fieldToUpdate\\n\"\n");

		head.append( "content +=\"function updateField(inc){\\n\"\n");
		// Nothing changes until a field has taken focus.
		head.append( "content +=\"	if(fieldToUpdate == null) return;\\n\"\n");		
		head.append( "content +=\"	var oldValue = parseInt(document.hourForm.elements[fieldToUpdate].value);\\n\"\n");
		head.append( "content +=\"	var newValue = oldValue + inc;\\n\"\n");
		head.append( "content +=\"	if(fieldToUpdate <1){\\n\"\n");
		head.append( "content +=\"		if(newValue<"+(isAmPmMarker()?"1":"0")+" || newValue >"+(isAmPmMarker()?"12":"23")+"){\\n\"\n");
		// Wraps the hour by one full cycle; 12-hour: 12+1=13 becomes 1 and 1-1=0 becomes 12;
		// 24-hour: 23+1=24 becomes 0.
		head.append( "content +=\"			newValue = newValue - (inc/Math.abs(inc))*"+getHourLimit()+";\\n\"\n");
		head.append( "content +=\"		}\\n\"\n");
		head.append( "content +=\"	}\\n\"\n");
		head.append( "content +=\"	else{\\n\"\n");
		// Minutes and seconds wrap by 60; with a step of 2, 59 becomes 61 and then 1.
		head.append( "content +=\"		if(newValue<0 || newValue >59){\\n\"\n");
		head.append( "content +=\"			newValue = newValue - (inc/Math.abs(inc))*60;\\n\"\n");
		head.append( "content +=\"		}\\n\"\n");
		head.append( "content +=\"	}\\n\"\n");
		head.append( "content +=\"	document.hourForm.elements[fieldToUpdate].value = \\\"\\\"+newValue;\\n\"\n");
		head.append( "content +=\"	}\\n\"\n");
		
		head.append( "content +=\"function isOk(outputStr, hourlimit)\\n\"\n");
		head.append( "content +=\"	{\\n\"\n");
		head.append( "content +=\"		var position1 = outputStr.indexOf(\\\":\\\");\\n\"\n");
		head.append( "content +=\"		var tempStr1 = outputStr.substring(0, position1);\\n\"\n");
		head.append( "content +=\"		var tempValue1  = parseInt(tempStr1);\\n\"\n");
		// The hour must lie in 0..23 for a limit of 24, or 1..12 for 12; a bad hour resets that
		// field to 0 or 12 and reports failure, as bad minutes and seconds reset to 0.
		head.append( "content +=\"		if( isNaN(tempValue1) || tempValue1<(hourlimit==24?0:1) || tempValue1 >(hourlimit==24?23:hourlimit)){\\n\"\n");
		head.append( "content +=\"			document.hourForm.elements[0].value=(hourlimit==24?0:hourlimit);\\n\"\n");
		head.append( "content +=\"			return false;\\n\"\n");
		head.append( "content +=\"		}\\n\"\n");
		head.append( "content +=\"		var tempStr = outputStr.substring(position1+1, outputStr.length);\\n\"\n");
		head.append( "content +=\"		var position2 = tempStr.indexOf(\\\":\\\");\\n\"\n");
		head.append( "content +=\"		var tempStr2  = tempStr.substring(0, position2);\\n\"\n");
		head.append( "content +=\"		var tempValue2 = parseInt(tempStr2);\\n\"\n");
		head.append( "content +=\"		if(isNaN(tempValue2) || tempValue2<0 || tempValue2 >59){\\n\"\n");
		head.append( "content +=\"			document.hourForm.elements[1].value=0;\\n\"\n");
		head.append( "content +=\"			return false;\\n\"\n");
		head.append( "content +=\"		}\\n\"\n");
		head.append( "content +=\"		var tempStr3 = tempStr.substring(position2+1, tempStr.length);\\n\"\n");
		head.append( "content +=\"		var tempValue3 = parseInt(tempStr3);\\n\"\n");
		head.append( "content +=\"		if(isNaN(tempValue3) || tempValue3<0 || tempValue3 >59){\\n\"\n");
		head.append( "content +=\"			document.hourForm.elements[2].value=0;\\n\"\n");
		head.append( "content +=\"			return false;\\n\"\n");
		head.append( "content +=\"		}\\n\"\n");
		head.append( "content +=\"		return true;\\n\"\n");
		head.append( "content +=\"	}\\n\"\n");
		
		head.append( "content +=\"function sendDate()\\n\"\n");
		head.append( "content +=\"	{\\n\"\n");
		head.append( "content +=\"		var strField = \\\"\\\";\\n\"\n");
		// Joins the three fields with colons and drops the trailing one, giving for example 9:5:0.
		head.append( "content +=\"		for(var i = 0; i<3; i++){\\n\"\n");
		head.append( "content +=\"				strField += document.hourForm.elements[i].value+\\\":\\\";\\n\"\n");
		head.append( "content +=\"		}\\n\"\n");
		head.append( "content +=\"		var outputStr = strField.substring(0, strField.length - 1);\\n\"\n");

		// Appends the validation and write-back part that depends on the time format.
		setTimeSrciptFormat (head);

		head.append( "content +=\"	}\\n\"\n");
		
		head.append( "content +=\"function focusHandle(num)\\n\"\n");
		head.append( "content +=\"	{\\n\"\n");
		head.append( "content +=\"		fieldToUpdate = num;\\n\"\n");
		head.append( "content +=\"	}\\n\"\n");

		
		// Submitting the form runs sendDate instead of navigating.
		head.append( "content +=\"<\"+\"/\"+\"SCR\"+\"IPT></head><BODY><center><FORM NAME='hourForm' ACTION='javascript:' onSubmit='sendDate()'>\\n\"\n");
		head.append( "content +=\"<TABLE WIDTH='100%' CELLPADDING=2 CELLSPACING=1 BORDER=0><TR>\\n\"\n");
		// focusHandle indices 0, 1 and 2 match the element indices that updateField and isOk use.
		head.append( "content +=\"<TD><INPUT TYPE=text NAME='hour' VALUE='"+hour+"' SIZE=1 MAXLENGTH=2 onFocus='focusHandle(0)'> :</TD>\\n \"\n");
		head.append( "content +=\"<TD><INPUT TYPE=text NAME='min' VALUE='"+minute+"' SIZE=1 MAXLENGTH=2 onFocus='focusHandle(1)'> :</TD>\\n \"\n");
		head.append( "content +=\"<TD><INPUT TYPE=text NAME='sec' VALUE='"+second+"' SIZE=1 MAXLENGTH=2 onFocus='focusHandle(2)'></TD>\\n \"\n");

			// Radios exist only in 12-hour mode, becoming form elements 3 and 4.
			setMarkerRadio (head , amPm);
			head.append( "content +=\"<TD ><TABLE WIDTH='100%' CELLPADDING=0 CELLSPACING=0 BORDER=0><TR>\\n\"\n");
		head.append( "content +=\"<TD ><IMG SRC='"+incURL+"' onMousedown='spinCtrl(0,1)' \"\n");
		head.append( "content +=\"onMouseUp='clearTimeout(timerID)' onMouseOut='clearTimeout(timerID)'>\\n\"\n");
		head.append( "content +=\"</TD></TR><TR>\\n\"\n");
		head.append( "content +=\"<TD><IMG SRC='"+decURL+"' onMouseDown='spinCtrl(0,-1)' \"\n");
		head.append( "content +=\"onMouseUp='clearTimeout(timerID)' onMouseOut='clearTimeout(timerID)'>\\n\"\n");
		head.append( "content +=\"</TD></TR></TABLE></TD></TR></TABLE>\\n\"\n");
		head.append( "content +=\"<TABLE CELLPADDING=5 CELLSPACING=0 BORDER=0 WIDTH='100%'><TR>\\n\"\n");
		head.append( "content +=\"<TD ALIGN=CENTER><INPUT TYPE=SUBMIT VALUE='OK'></TD>\\n\"\n");
		head.append( "content +=\"<TD ALIGN=CENTER><INPUT TYPE=BUTTON VALUE='Cancel' onClick='window.close()'></TD>\\n\"\n");
		head.append( "content +=\"</TR></TABLE></FORM></center></body></html>\"\n");
		
		
		// Writes the whole popup document at once and links it back to this window so it can
		// update the input.
		head.append( "newWindowTime.document.open('text/html', 'replace');\n");
		head.append( "newWindowTime.document.write(content);\n");
		head.append( "newWindowTime.document.close();\n");
		head.append( "newWindowTime.opener = window\n");
		
		head.append( "}\n");
		
		theScript.add(head.toString());
	}
	
	/** Replaces each back slash \ with "\\" for use under JavaScript */
	private String replaceBackSlash(String str){
		// Delimiters are not returned, so a run of backslashes becomes one doubled pair, and
		// leading or trailing backslashes are dropped; C:\css\a.css becomes C:\\css\\a.css. An
		// empty string makes nextToken throw NoSuchElementException.
		StringTokenizer tokens = new StringTokenizer(str,"\\", false);
		String newStr = tokens.nextToken ();
		while (tokens.hasMoreTokens()) newStr = newStr + "\\\\" + tokens.nextToken();
		return newStr;
	}
	

	// ------------------------------- DATE LIB ----------------------------------------
	

	private void setLocale (Locale lang){
		if (locale == null) locale = lang;
	}
	
	/** Sets the Style of the time format (LONG, SHORT, ...) */
	private void setDateStyle (int dateStyle){

			// Only the four DateFormat styles build a format; any other value leaves the current
			// format unchanged.
			switch (dateStyle){
				case DateFormat.FULL:
				case DateFormat.LONG:
				case DateFormat.MEDIUM:
				 case DateFormat.SHORT: format = DateFormat.getTimeInstance(dateStyle, locale);
				 						break;
				 default :return ;
			 }
	 }

	/** Formats the time of the calendar with the given format */
	private String getFormatText (GregorianCalendar cal, DateFormat dateFormat){

		String strDate = "";
		Date date = cal.getTime();

		// Locked because setCalendar changes the shared format; the calendar's time zone then
		// governs the output.
		synchronized (dateFormat){
			dateFormat.setCalendar (cal);

			strDate = dateFormat.format (date);
		}
		return strDate;

	}
	
	/** Test if there is an Am Pm marker in the pattern of the string of the date format.
	 * Returns  <code>true</code> if there is an AM PM marker in the DateFormat pattern needed for time parsing.
	 * Returns <code>false</code> otherwise. 
	 */
	private boolean isAmPmMarker(){
		// Looks for the AM/PM pattern letter; the format must be a SimpleDateFormat or the cast
		// fails.
		int ind = ((SimpleDateFormat)format).toPattern().indexOf("a");
		if (ind != -1) return true;
		return false;
	}
	
	private void setTimeSrciptFormat (StringBuffer head){

		 if (isAmPmMarker()){
		 		// The first radio (element 3) is AM, so an unchecked AM means PM, giving for
		 		// example 9:5:0 PM.
		 		head.append( "content +=\"		if(isOk(outputStr, 12)){\\n\"\n");
				head.append( "content +=\"			var marker = \\\"PM\\\";\\n\"\n");
				head.append( "content +=\"			if(document.hourForm.elements[3].checked)\\n\"\n");
				head.append( "content +=\"			marker = \\\"AM\\\";\\n\"\n");
				head.append( "content +=\"			outputStr = outputStr+\\\" \\\"+marker;\\n\"\n");
		 }
		 else {
		 		head.append( "content +=\"		if(isOk(outputStr, 24)){\\n\"\n");
		 }
		 
		 // fieldtoUpdate is the opener's variable, so its numeric value is spliced into the
		 // popup's script as a fixed index.
		 head.append( "content +=\"			self.opener.document.all[\"+fieldtoUpdate+\"].value=outputStr;\\n\"\n");
		 head.append( "content +=\"		        window.close();\\n\"\n");
		 head.append( "content +=\"		}\\n\"\n");
		 head.append( "content +=\"		else\\n\"\n");
		 head.append( "content +=\"		{\\n\"\n");
		 head.append( "content +=\"		alert('Invalid time format. Bad value has been reset !');\\n\"\n");
		 head.append( "content +=\"		}\\n\"\n");

	}
	
	/** Sets the radio choice (AM or PM marker) */
	private void setMarkerRadio (StringBuffer head, int marker){
		
		if (isAmPmMarker()){
			// Calendar.AM is 0, so 0 checks AM and any other value checks PM.
			if (marker == 0) {
					head.append( "content +=\"<TD><INPUT TYPE=radio NAME='marker' VALUE='AM' CHECKED>AM</TD>\\n \"\n");
					head.append( "content +=\"<TD><INPUT TYPE=radio NAME='marker' VALUE='PM'>PM</TD>\\n \"\n");
			}
			else {
					head.append( "content +=\"<TD><INPUT TYPE=radio NAME='marker' VALUE='AM'>AM</TD>\\n \"\n");
					head.append( "content +=\"<TD><INPUT TYPE=radio NAME='marker' VALUE='PM' CHECKED>PM</TD>\\n \"\n");
			}

		}
	}
	
	private String getWindowWidth(){
		// Wider in 12-hour mode, where the two radio cells are added.
		if (isAmPmMarker()) return "285";
		return "175";
	}
	
	private String getHourLimit(){
		// Used as the hour wrap step in updateField.
		if (isAmPmMarker()) return "12";
		return "24";
	}

}
