/*
 * Builds a SCRIPT element whose body is client-side Javascript text put together in Java. Each add
 * method writes one complete function, or a set of global statements, into a StringBuffer and
 * passes the resulting string to the inherited add, so several snippets pile up in one element in
 * the order they are called. Function and form names from the caller are pasted into the generated
 * code exactly as given. Messages shown in alert or confirm boxes go through escapeQuotes first so
 * they fit inside single-quoted Javascript literals. addEnableInputRadioSelected differs from the
 * rest: it returns the source instead of adding it.
 */
package com.lanvebex.catweb.html;

/**
 * The HtmlJavaScript class represents a Javascript tag which describes functions to be embedded in a Web page.
 * <br><b>Role</b>:
 * HtmlJavaScript objects are used to define client-side web page functions.
 *
 *
 */

public class HtmlJavaScript extends HtmlContainer
{
  /** Constructor */
  public HtmlJavaScript()
  {
    // The tag name and the LANGUAGE attribute are set here once; the other constructor chains to
    // this one, so every instance carries both.
    super("SCRIPT");
    addAttribute("LANGUAGE", "Javascript");
  }

  /** Constructor
    * @param content : Javascript instructions.
    */
  public HtmlJavaScript(String content)
  {
    // Calling this() first sets up the tag and attribute before the content is added as a child.
    this ();
    add (content);
  }

  /** Escapes apostrophes not already preceded by a backslash, for use inside a quoted Javascript string. */
  private static String escapeQuotes(String s)
  {
    // String.valueOf turns a null argument into the text null instead of throwing. The lookbehind
    // skips apostrophes that already follow a backslash, so a message is never escaped twice: it's
    // becomes it\'s, while it\'s stays as it is.
    return String.valueOf(s).replaceAll("(?<!\\\\)'", "\\\\'");
  }

  /** Sets the source file which contains JavaScript instructions.
    * @param src : String : the source file name.
    */
  public void setSrc (String src)
  {
    // The SRC attribute is added alongside any body content; nothing here clears content that was
    // added earlier.
    addAttribute("SRC", src);
  }

  /**
   *  Adds function which sets all checkboxes in a form to a checked state.
   *  A call to the function should be made in an <code>OnClick</code> tag of a button element.
   *  @param fname : String : function name.
   *  @param f_name : String : name of the form in which the check are done.
   */
  public void addSelectAllFunction(String fname, String f_name)
  {
    // The generated function walks every element of the named form, not only checkboxes, and sets
    // checked to true on each one. f_name is read as document.<f_name>, so it must be the form's
    // NAME.
    StringBuffer js = new StringBuffer("");
    js.append("function "+fname+"()\n");
    js.append("{\n");
    js.append("\tvar chked = true;\n");
    js.append("\tvar nb=document."+f_name+".elements.length;\n");
    js.append("\tfor(var i=0;i<nb;i++){\n");
    js.append("\t\tvar e=document."+f_name+".elements[i];\n");
    js.append("\t\te.checked = chked\n");
    js.append("\t}\n");
    js.append("}\n");
    add (js.toString());
  }

  /**
   *  Adds function which sets all checkboxes in a form to an unchecked state.
   *  A call to the function should be made in an <code>OnClick</code> tag of a
   *  button element.
   *  @param fname : String : function name.
   *  @param f_name : String : name of the form in which the check are done.
   */
  public void addDeselectAllFunction(String fname,String f_name)
  {
    // Same loop as addSelectAllFunction; only the initial value of chked differs, and here it is
    // false, so every element of the form ends up unchecked.
    StringBuffer js = new StringBuffer("");
    js.append("function "+fname+"()\n");
    js.append("{\n");
    js.append("\tvar chked = false;\n");
    js.append("\tvar nb=document."+f_name+".elements.length;\n");
    js.append("\tfor(var i=0;i<nb;i++){\n");
    js.append("\t\tvar e=document."+f_name+".elements[i];\n");
    js.append("\t\te.checked = chked\n");
    js.append("\t}\n");
    js.append("}\n");
    add (js.toString());
    }

  /**
   *  Adds function which check if at least one checkbox of a form is checked.
   *  A call to the function should be made in an <FORM> tag.
   *  @param fname : String : CheckforCheckBox function name.
   *  @param f_name : String : name of the form in which the check are done.
   *  @param error_msg : error message to be displayed if no CheckBox are checked.
   */
  public void addCheckSelectionFunction(String fname,String f_name, String error_msg)
  {
    // The generated function sets oneChked if any form element is checked. When none is, it shows
    // the alert and returns false; otherwise it returns true. That false return is what lets an
    // onSubmit handler cancel the submission.
    StringBuffer js = new StringBuffer("");
    js.append ("function "+fname+"()\n");
    js.append ("{\n");
    js.append ("\tvar oneChked = false;\n");
    js.append ("\tvar nb=document."+f_name+".elements.length;\n");
    js.append ("\tfor(var i=0;i<nb;i++){\n");
    js.append ("\t\tvar e=document."+f_name+".elements[i];\n");
    js.append ("\t\tif(e.checked){\n");
    js.append ("\t\t\toneChked = true;\n");
    js.append ("\t\t}\n");
    js.append ("\t}\n");
    js.append ("\tif (oneChked!=true){\n");
    // error_msg is escaped because it sits between single quotes in the generated alert call.
    js.append ("\t\twindow.alert('"+escapeQuotes(error_msg)+"');\n");
    js.append ("\t\treturn (false);\n");
    js.append (" \t}\n");
    js.append ("\treturn (true);\n");
    js.append ("}\n");
    add (js.toString());
  }

  /**
   *  Adds function which pops up a message box to ask for a confirmation.
   *  @param fname : String : function name.
   *  @param msg : String :message which explains the action to confirm.
   */
  public void addConfirmFunction(String fname,String msg)
  {
    // window.confirm returns true for OK and false for Cancel, and the generated function hands
    // that result straight back to its caller.
    StringBuffer js = new StringBuffer("");
    js.append ("function "+fname+"()\n");
    js.append ("{\n");
    js.append ("\treturn window.confirm('"+escapeQuotes(msg)+"');\n");
    js.append ("}\n");
    add (js.toString());
  }

  /**
   *  Adds function which lets users find a word in a page.
   *  @param notFoundMsg : String :message which explains that the word to find has not been found in page.
   */
  public void addFindInPageFunction(String notFoundMsg)
  {
	// A null message falls back to a default suffix. The alert shows the searched word followed by
	// this text.
	if (notFoundMsg==null)
		notFoundMsg = " was not found on this page.";
    // This builder takes no function name. It always defines findInPage and the globals NS4, IE4,
    // win and n.
    StringBuffer js = new StringBuffer("");
    js.append ("var NS4 = (document.layers);\n");
    js.append ("var IE4 = (document.all);\n");
    js.append ("var win = this;\n");
    // n keeps its value between calls and counts the matches already visited, which lets repeated
    // calls with the same word step forward to the next occurrence.
    js.append ("var n   = 0;\n");
    js.append ("function findInPage(str){\n");
    js.append ("var txt, i, found, child;\n");
	js.append ("if (str == '')\n");
	js.append ("\treturn false;\n");
	// In the NS4 branch, when a plain find fails, the search is repeated with the backwards flag
	// and each hit is counted. n stays 0 only when nothing matched, and only then does the alert
	// fire.
	js.append ("if(NS4){\n");
	js.append ("\tif(!win.find(str))\n");
	js.append ("\t\twhile(win.find(str, false, true))\n");
	js.append ("\t\t\tn++;\n");
	js.append ("\telse\n");
	js.append (" \t\tn++;\n");
	js.append ("\tif (n == 0) alert(str +'"+escapeQuotes(notFoundMsg)+"');\n");
	js.append ("}\n");
    js.append ("if (IE4) {\n");
    js.append ("\ttxt = win.document.body.createTextRange();\n");
    // In the IE4 branch the range moves past one match per iteration, and the loop runs n+1 times,
    // so it stops on occurrence n+1. For example, with n = 2 it stops on the third match.
    js.append ("\tfor (i = 0; i <= n && (found = txt.findText(str)) != false; i++) {\n");
    js.append ("\t\ttxt.moveStart('character', 1);\n");
    js.append ("\t\ttxt.moveEnd('textedit');\n");
    js.append ("\t}\n");
    js.append ("\tif (found) {\n");
    // Stepping back one character undoes the loop's last moveStart, so findText selects the match
    // just found again.
    js.append (" \t\ttxt.moveStart('character', -1);\n");
    js.append (" \t\ttxt.findText(str);\n");
    js.append ("\t\ttxt.select();\n");
	js.append ("\t\tvar parentElem = txt.parentElement();\n");
	// Climbs the ancestors until one has the class close. If one is found, the element two places
	// later in document.all is checked: when it is a collapsed UL inside an LI, it is expanded and
	// the ancestor is switched to open. This makes a match inside a folded list visible before
	// scrolling.
	js.append ("\t\twhile((parentElem != null)&&(parentElem.className != 'close') ){\n");
	js.append ("\t\t\tparentElem = parentElem.parentElement;\n");
	js.append ("\t\t}\n");
	js.append ("\t\tif((parentElem != null)&&(parentElem.className == 'close')){\n");
	js.append ("\t\t\tchild = document.all[parentElem.sourceIndex+2];\n");
	js.append ("\t\t\tif ((null != child) && ('UL' == child.tagName) && ('LI' == child.parentElement.tagName)){\n");
	js.append ("\t\t\t\tif ('collapsed' == child.className){\n");
	js.append ("\t\t\t\t\tchild.className = 'expanded';\n");
	js.append ("\t\t\t\t\tparentElem.className = 'open';\n");
	js.append ("\t\t\t\t}\n");
	js.append ("\t\t\t}\n");
	js.append ("\t\t}\n");
    js.append ("\t\ttxt.scrollIntoView();\n");
    js.append ("\t\tn++;\n");
    js.append ("\t}\n");
    js.append ("\telse {\n");
    // When no further match exists after earlier hits, n is reset and the search restarts from the
    // first occurrence. Only a word that was never found reaches the alert.
    js.append ("\t\tif (n > 0) {\n");
    js.append ("\t\t\tn = 0;\n");
    js.append ("\t\t\tfindInPage(str);\n");
    js.append ("\t\t}\n");
    js.append ("\t\telse\n");
    js.append ("\t\t\talert(str +'"+escapeQuotes(notFoundMsg)+"');\n");
    js.append ("\t}\n");
    js.append ("}");
    js.append ("return false;\n");
    js.append ("}\n");
    add (js.toString());
  }

  /**
   *  Adds function which redirects the browser towards the input URL.
   *  @param fname : String : function name.
   *  @param f_name : String : form name.
   *  @param url : String : redirection url.
   */
  public void addChangeFormActionFunction(String fname,String f_name, String url)
  {
    // The generated function only replaces the form's action with url; it does not submit the
    // form, so the new target takes effect on the next submission.
    StringBuffer js = new StringBuffer();
    js.append ("function "+fname+"(){\n");
	js.append ("var redirection = '"+url+"'\n");
	js.append ("document."+f_name+".action=redirection \n");
    js.append ("}\n");
    add (js.toString());
  }

  /**
   *  Adds function which redirects the browser towards the input URL with POST method.
   *  @param fname : String : function name.
   *  @param f_name : String : form name.
   *  @param url : String : redirection url.
   */
  public void addChangeFormPostActionFunction(String fname,String f_name, String url)
  {
    // Same as addChangeFormActionFunction, and it also sets the form's method to POST.
    StringBuffer js = new StringBuffer();
    js.append ("function "+fname+"(){\n");
	js.append ("var redirection = '"+url+"'\n");
	js.append ("document."+f_name+".action=redirection; \n");
	js.append ("document."+f_name+".method='POST'; \n");
    js.append ("}\n");
    add (js.toString());
  }

	/**
	 *  Adds browser detection variables (BV, BN, ICE, NS, IE).
	 */
	public void addWhichBrowser()
	{
		// Declares global flags only, with no function. BV is the major version parsed from
		// appVersion. NS or IE is true when appName contains Netscape or Explorer, the version is
		// at least 4, and the __ice_version marker is absent.
		StringBuffer sBuff = new StringBuffer();
		sBuff.append ("var BV=parseInt(navigator.appVersion);\n");
		sBuff.append ("var BN=window.navigator.appName;\n");
		sBuff.append ("var ICE=(typeof navigator.__ice_version!='undefined')?true:false;\n");
		sBuff.append ("var NS=(BN.indexOf('Netscape')!=-1&&(BV>=4)&&!ICE)?true:false;\n");
        sBuff.append ("var IE=(BN.indexOf('Explorer')!=-1&&(BV>=4)&&!ICE)?true:false;\n");
		add(sBuff.toString());
	}

  /**
   *  Adds function blocking "ENTER" key in client browser.
   */
  public  void disableEnterKey()
  {
    // Assigns an anonymous handler to document.onkeypress, replacing any handler already on that
    // property, including the one from enableWindowsKeySequence. Key code 13 is Enter;
    // cancelBubble, returnValue and the false return stop it from propagating and from taking its
    // default action.
    StringBuffer js = new StringBuffer();
    js.append ("document.onkeypress=\n");
    js.append ("function(){\n");
    js.append	("if(event.keyCode==13){\n");
	js.append	("event.cancelBubble=true\n");
	js.append	("event.returnValue=false\n");
	js.append	("return false\n");
	js.append	("} else return true\n");
	js.append	("}\n");
	add (js.toString());
  }

 /**
  *  Adds function to display wait cursor in browser
  */
 public void showWaitingCursor()
 {
    StringBuffer js = new StringBuffer();
    // The function name is fixed, not a parameter, and the function only changes the cursor style;
    // nothing here sets it back.
    js.append ("function showWaitingCursor(){\n");
    js.append ("document.body.style.cursor='wait';\n");
	js.append ("}\n");
	add (js.toString());
  }

  /**
   *  Adds function to check that a string input number is really an integer.
   *  @param fname : String : name of the function to check a field for number.
   *  @param msg : String : message to display if the field is not a number.
   */
  public  void isInteger(String fname, String msg)
  {
    StringBuffer js = new StringBuffer();
    // The generated function allows a leading minus sign and requires every other character to be
    // a digit. For example, -12 passes, 1.5 shows the alert and returns false, and an empty input
    // passes because the loop never runs.
    js.append ("function "+fname+"(inputVal){\n");
    js.append ("inputStr = ''+inputVal;\n");
	js.append ("for(var i=0; i<inputStr.length; i++){\n");
	js.append ("var oneChar = inputStr.charAt(i);\n");
	js.append ("if(i==0 && oneChar == '-')\n");
	js.append ("continue;\n");
	js.append ("if(oneChar< '0' || oneChar > '9'){\n");
	js.append ("window.alert('"+escapeQuotes(msg)+"');\n");
	js.append ("return false;\n");
	js.append ("}\n");
	js.append ("}\n");
	js.append ("return true;\n");
	js.append ("}\n");
	add (js.toString());
  }

 /**
  *  Enables Windows key sequences : Ctrl-C, Ctrl-V, Ctrl-X and Tab key
  */
 public void enableWindowsKeySequence()
 {
    StringBuffer js = new StringBuffer();
	// Installs standardWinkey as document.onkeypress, so whichever of this and disableEnterKey
	// runs last is the one in effect.
	js.append("document.onkeypress=standardWinkey;\n");
	js.append("function standardWinkey(){\n");
	js.append("k=window.event.keyCode;\n");
	// Key codes 3, 22 and 24 are the control characters keypress reports for Ctrl-C, Ctrl-V and
	// Ctrl-X, and each one is turned into the matching execCommand. Paste runs only when
	// queryCommandEnabled allows it.
	js.append("if (window.event.ctrlKey && k == 3){\n");
	js.append("copied = document.selection.createRange();\n");
	js.append("copied.execCommand('Copy');\n");
	js.append("}\n");
	js.append("else if(window.event.ctrlKey && k==22 && document.queryCommandEnabled('Paste')){\n");
	js.append("document.execCommand('Paste');\n");
	js.append("}\n");
	js.append("else if(window.event.ctrlKey && k==24){\n");
	js.append("cuted = document.selection.createRange();\n");
	js.append("cuted.execCommand('Cut');\n");
	js.append("}\n");
	// For Tab (code 9) on a form field, the handler finds the source element's index in its form
	// and moves focus to the next element. It skips hidden elements and wraps to index 0 at the
	// end of the form.
	js.append("else if (k == 9) {\n");
	js.append("var fromTag = window.event.srcElement.tagName;\n");
	js.append("if(fromTag == 'INPUT' || fromTag == 'SELECT' || fromTag == 'TEXTAREA'){\n");
	js.append("\tvar theInput = window.event.srcElement;\n");
	js.append("\tvar index = -1, i = 0;\n");
	js.append("\twhile (i < theInput.form.length-1 && index == -1){\n");
	js.append("\tif (theInput.form[i] == theInput)index = i;\n");
	js.append("\telse i++;\n");
	js.append("\t}\n");
	js.append("\tindex++;\n");
	js.append("\tvar toInput = theInput.form[index];\n");
	js.append("\twhile (index < theInput.form.length && toInput.type == 'hidden'){\n");
	js.append("\tindex++;\n");
	js.append("\tif (index == theInput.form.length )index = 0;\n");
	js.append("\ttoInput = theInput.form[index];\n");
	js.append("\t}\n");
	js.append("\ttoInput.focus();\n");
	js.append("}\n");
	js.append("} \n");
	// For Enter, the key is blocked unless the source is an INPUT, and it is also blocked for
	// inputs whose id starts with FILTER. Every other key returns true and keeps its default
	// behaviour.
	js.append("else if (k == 13) {\n");
	js.append("var fromTag = window.event.srcElement.tagName;\n");
	js.append("var fromId = window.event.srcElement.id;\n");
	js.append("if (fromTag != 'INPUT') return false;\n");
	js.append("if (fromId.substring(0,6) == 'FILTER') return false;\n");
	js.append("}\n");
	js.append("return true;\n");
	js.append("}\n");
	add(js.toString());
 }
/**
* Builds a function which enables the fields associated with the checked radio button
* and disables the fields associated with the other radio buttons of the same group.
* The function is meant to be associated to the OnClick event of the radio buttons.
* @param functionName : String : function name.
* @return the function source.
*/
public String addEnableInputRadioSelected(String functionName)
{
  // Returns the source instead of adding it, so the caller must place it in a script element
  // itself.
  StringBuffer js = new StringBuffer ();
  js.append(" function "+functionName+"()\n");
  js.append("{\n");
  /// Find all fields associated to selected radio button
  js.append("\tselectId=event.srcElement.sourceIndex;\n");   // Find source element (radio button selected).
  js.append("\tthename=document.all[selectId].name;\n");
  js.append("   for(var i = 0; !thename && i < 5; i++)\n");
  js.append("   {\n");
  js.append("       selectId=event.srcElement.sourceIndex;\n");   // Find source element (radio button selected).
  js.append("       thename=document.all[selectId].name;\n");
  js.append("   }\n");
  js.append("\ttheselectId=selectId;\n");
  // document.all called with a name returns the collection of elements sharing that name, which
  // here is the radio group.
  js.append("\tthearray=document.all(thename);\n");
  /// Loop on all fields of radio buttons group.
  js.append("\tfor(var i=0;i<thearray.length;i++){\n");
  // sourceIndex is the element's position in document.all, so the elements after each radio button
  // can be visited by incrementing it.
  js.append("\t\ttheIndex=thearray[i].sourceIndex;\n");
	/// Determine if the associated fields have to be enabled or not.
  js.append("\t\tneeddisabled=true;\n");
  js.append("\t\tif(theIndex==theselectId)\n");
  js.append("\t\tneeddisabled=false;\n");
  /// Determine the value associated to the radio button.
  js.append("\t\tthevalue=thearray[i].value;\n");
  /// Enable or disable the following fields whose name contains that value.
  js.append("\t\tok = true;\n");
  // Scans forward from each radio button. Every INPUT, SELECT or TEXTAREA whose name contains the
  // button's value is enabled for the clicked button and disabled for the others. The scan stops
  // at the first form field whose name lacks the value, or at the end of document.all; other tags
  // are skipped.
  js.append("\t\twhile(ok){\n");
  js.append("\t\t\ttheIndex ++;\n");
  js.append("\t\t\tif(theIndex == document.all.length -1) ok=false;\n");
  js.append("\t\t\tele=document.all[theIndex];\n");
  js.append("\t\t\tif(ele.tagName == 'INPUT' || ele.tagName == 'SELECT' || ele.tagName == 'TEXTAREA'){\n");
  js.append("\t\t\tif(ele.name.indexOf(thevalue)!= -1)\n");
  js.append("\t\t\tele.disabled=needdisabled;\n");
  js.append("\t\t\telse\n");
  js.append("\t\t\tok=false;\n");
  js.append("\t\t\t}\n");
  js.append("\t\t}\n");
  js.append("\t}\n");
  js.append("}\n");
  return (js.toString());
}

}
