/*
 * Search form: submitting calls the page script findInPage with the typed text, and its return
 * value decides whether the form submits.
 */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;

public class CSSFindInPageEditor extends HtmlForm {
  private HtmlInput textInput;
  private HtmlInput button;
  private HtmlContainer aLabel;
  private static CSSPage page;
  private static HtmlJavaScript theScript;
  private String message=null;
  private static int count=0;  
    
  public CSSFindInPageEditor(CSSPage p,String label,String label2) {
  	setName("search");
	setEvent("OnSubmit", "return findInPage(this.strInput.value);");
    aLabel = new HtmlContainer("A");    
    this.add(aLabel);
    aLabel.addAttribute("CLASS","header2");
    aLabel.add(label);    
    this.add("&nbsp;");
    textInput = new HtmlInput("TEXT","strInput");
    // Resets the page-level variable n each time the text changes.
    textInput.setEvent("OnChange","n = 0;");
    this.add(textInput);
    button = new CSSButton("findButton", label2);
    button.setType("SUBMIT");
    this.add(button);
    initScript();
    setPage(p);
  }

  public void setText(String text){
     aLabel.setComponentAt(text,0);
  }
   
  public void setLabelButton(String label){
    button.setValue(label);
  }
  /**
   * Only the field changes, not the form's children, so a later setLabelButton relabels hi.
   */
  public void setSubmitButton(HtmlInput hi){
    button = hi;
  }

  public void setPage(CSSPage p)
  {
    // page and theScript are static: each new instance replaces the shared script, but a page
    // already set gets nothing added, and setMessage rebuilds whichever script object is current.
    if (page!=p){
      page = p;
      setScript();
    }
  }
  public void setMessage(String m) {
      message=m;
      theScript.removeAllComponents();
      theScript.addFindInPageFunction(message);
  }  
  
  private void setScript()
  {
    page.getHead().add(theScript);
  }
  
  private void initScript(){
	theScript = new HtmlJavaScript();
	theScript.addFindInPageFunction(message);
  }
 
}
