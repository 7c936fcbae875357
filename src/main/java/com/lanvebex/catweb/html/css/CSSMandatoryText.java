/*
 * Text input marked mandatory with an arrow image beside it, plus a page script getPermission that
 * stops the form from submitting while any enabled mandatory field is empty. The check runs from
 * the form's OnSubmit, or after setButtons from each chosen button's OnClick. Page, script and
 * message are static and shared by every instance.
 */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;

public class CSSMandatoryText extends HtmlContainer {
  private static int count=0;  

  private static CSSPage page;
  private HtmlForm form;
  private static HtmlJavaScript theScript;
  private HtmlInput text;
  private static String message = " You must enter a value in the fields pointed by arrows.";

  public CSSMandatoryText(CSSPage p,HtmlForm f,String textName) {
    this(p,f,textName,null,null);
  }
  public CSSMandatoryText(CSSPage p,HtmlForm f,String textName,String textValue,String m) {
    // setMessage must run before initScript, which bakes the message into the script; a null
    // message keeps the current one, and a non-null one stays for later instances.
    form = f;
    setMessage(m);
    initScript();
    // initScript comes first because setPage adds theScript to the head, and only when the page
    // differs from the last one set.
    setPage(p);
    text = new HtmlInput("TEXT",textName);
    text.addAttribute("CLASS","mandatory");
    setValue(textValue);
    add(text);
    add(new CSSImg("./Resources/mandatory.gif",""));
    // Submitting the form first runs getPermission on that form, and returns its result so an
    // empty field blocks the submit.
    form.setEvent("OnSubmit", "return getPermission(this)");
  }
  public CSSMandatoryText(CSSPage p,HtmlForm f,String textName,HtmlInput[] buttons) {
    this(p,f,textName);
    setButtons(buttons);
  }
  public CSSMandatoryText(CSSPage p,HtmlForm f,String textName,String textValue) {
    this(p,f,textName,textValue,null);
  }

  public void setValue(String val){
    if (val!=null) text.setValue(val);
  }
  public void setName(String n){
    text.setName(n);
  }
  
  public void setHtmlInput(HtmlInput hi){
    // The new input takes the old one's place at index 0, ahead of the image, and gets the
    // mandatory class so getPermission checks it.
    removeComponent(text);
    text = hi;
    text.addAttribute("CLASS","mandatory");
    insertComponentAt(text,0);
  }
  public HtmlInput getInputText(){
    return text;
  }
  public void setCSSWithHelpEditor(CSSWithHelpEditor editor){
    // The editor replaces the input at index 0, and its inner input becomes the field that is
    // checked.
    setComponentAt(editor,0);
    text = editor.getInputText();
    text.addAttribute("CLASS","mandatory");
  }
  public void setCSSWithHelpEditor2(CSSWithHelpEditor2 editor){
    setComponentAt(editor,0);
    text = editor.getInputText();
    text.addAttribute("CLASS","mandatory");
  }

  public void setPage(CSSPage p)
  {
    if (page!=p){
      page = p;
      setScript();
    }
  }

  public void setButtons(HtmlInput[] buttons) {
    // Moves the check from the form's submit to each button's click; each button passes its own
    // form to getPermission.
    form.removeAttribute("OnSubmit");
    for (int i=0;i<buttons.length;i++)
    {
      HtmlInput b = buttons[i];
      b.setEvent("OnClick", "return getPermission(this.form)");
    }
  }
  public void setMessage(String m) {
    if (m!=null) message = m;
  }



  private void setScript()
  {
    page.getHead().add(theScript);

  }
  private void initScript(){

	// Rebuilt on each construction; the page keeps the first one, which checks the form it is
	// given, or this form's name when called without one.
	theScript = new HtmlJavaScript();
	StringBuffer script = new StringBuffer();

	// the message goes into a single-quoted JavaScript string
	String jsMessage = message.replace("\\", "\\\\").replace("'", "\\'");

        script.append("  function getPermission(f)\n");	
	script.append("{\n");
	script.append("\tif(!f) f=document."+ form.getName() +";\n");

 	
	script.append("\tvar nb=f.elements.length;\n");
	script.append("\tfor(var i=0;i<nb;i++){\n");

 	
	script.append("\t\tvar e=f.elements[i];\n");


	// A disabled mandatory field is skipped; the first empty enabled one stops the loop.
	script.append("\t\tif((e.className == 'mandatory') && (!e.disabled)){\n");
    
 	
	script.append("\t\t\tif(e.value == ''){\n");
	script.append("\t\t\t\talert('" + jsMessage + "')\n");

	script.append("\t\t\t\treturn false\n");
	script.append("\t\t\t}\n\t\t}\n\t}\n"); 
	script.append("\treturn true\n");
	script.append("}\n");

	theScript.add(script.toString());
  }
 
}
