/*
 * Builds one shared HTML page the first time the class is constructed. The page holds a title
 * header, a form that posts to the CommitModification type, an identity-card table, a command
 * button and four hidden fields. Each render call takes the class lock, refreshes the hidden
 * values and header from the request parameters, and rebuilds the table's messages and mask and
 * the button's commands. It then serializes the page. All widgets are static and shared by every
 * instance, so at least one constructor call must come before any render.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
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
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

public class HTMLStyleCommitModificationActionNeeded implements HTMLrenderHelper {

  private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

  // -- attributs static
  //
  private static boolean firstInstance = true;
  /**
   * Shared page for all instances, built once by the first constructor and then serialized by
   * every render.
   */
  private static CSSPage page = null;
  private static HtmlTitleContainer header1;


  /**
   * These hidden fields carry the object id, log object and result id back to CommitModification
   * when the form is submitted.
   */
  private static HtmlInput inputHidden1;
  private static HtmlInput inputHidden2;
  private static HtmlInput inputHidden3;

  private static CATOSMHtmlCommand button;
  private static CATOSMHtmlIdentityCard attrTable;

  // -- message for display
  private static String str_title = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitModification.Title");
  private static String str_Save = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitModification.Save");
  private static String str_modification = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitModification.Modifications");

  // NLS
  private static String str_AlertSelection = "You must select at least one modification";

  /**
   * Read once from the settings manager and used as the prefix of the form action.
   */
  private static String protocol = null;


  public HTMLStyleCommitModificationActionNeeded() {

    vpmTrace.println(" creation of HTMLStyleActionBox ");
    // Only the first construction builds the widgets; later instances reuse the static ones
    // unchanged.
    if(firstInstance) {

      protocol =
      ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

      ClassicVPM1Stylesheet.loadCssFile();

      vpmTrace
          .println(" HTMLStyleActionBox : Html Page Creation ");
      page = new CSSPage(str_title, ClassicVPM1Stylesheet.getLocation());
      page.disableEnterKey();
      page.body();

      header1 = new HtmlTitleContainer();
      page.add(header1);

      // The action is the protocol value, then "casta/type.", then the fully qualified
      // CommitModification name, and it is sent with POST.
      HtmlForm form = new HtmlForm("mainform",protocol+"casta/type."+
      		"com.lanvebex.catweb.classicVPM1.vpmProduct.CommitModification" ,"POST");
      HtmlContainer P = new HtmlContainer("P");
      attrTable = new CATOSMHtmlIdentityCard(page,form);
      P.add(attrTable);
      form.add(P);

      HtmlContainer buttonP = new HtmlContainer("P");
      button = new CATOSMHtmlCommand();
      buttonP.add(button);
      form.add(buttonP);

      inputHidden1 = new HtmlInput("HIDDEN","_portalObject");
      form.add(inputHidden1);
      inputHidden2 = new HtmlInput("HIDDEN","_portalLogObject");
      form.add(inputHidden2);
      inputHidden3 = new HtmlInput("HIDDEN","_portalPAResult");
      form.add(inputHidden3);
      // This field is not kept in a static, so render never sets its value.
      HtmlInput h = new HtmlInput("HIDDEN","_portalUpdateLink");
      form.add(h);
      page.add(form);
      firstInstance = false;
    }

    vpmTrace.println(" HTMLStyleCommitModificationActionNeeded created");
  }

  /**
   * The portal object field keeps the value from the previous render when its parameter is absent,
   * because the widgets are static and that field is not cleared.
   */
  public ResultObject render(Hashtable parameters, RequestObject request) {
    // Every instance changes the same static widgets, so renders are serialized on the class
    // object. Calling page.toString() inside the lock returns the state built by this request
    // alone.
    synchronized (HTMLStyleCommitModificationActionNeeded.class) {

    objectStore store = new objectStore();

    PELeaf User = (PELeaf) parameters.get("User");

 // -- modify dynamic data if needed
    
    String str = (String) parameters.get("_portalObject");
    if(str != null)
    {
       inputHidden1.setValue(str);
       PELeaf leaf = (PELeaf) dataObjectStore.get(str);

       if(leaf != null)
       {
         header1.setPELeaf(leaf);
         header1.setSubTitle(str_title);
       }
    }
    str = (String) parameters.get("_portalLogObject");
    // Unlike the object field, these two are reset to an empty string when their parameter is
    // absent, so earlier values are not posted again.
    inputHidden2.setValue(str != null ? str : "");
    
    str = (String) parameters.get("_portalPAResult");
    inputHidden3.setValue(str != null ? str : "");
    
    
    // The table is emptied so that messages and a mask from an earlier request do not appear
    // again.
    attrTable.removeAll();
   
    
   
    PAResult PAres;
    PAres = (PAResult)parameters.get("_portalResult");
    if (PAres != null)
    {
    	// The result of a previous operation is shown as a message at the top of the table.
    	attrTable.addMessage(PAres);
    }
    
    
    CATISpecObject SpecObject = (CATISpecObject) parameters.get("SpecObject");
    PAMaskIF MaskOnObject = (PAMaskIF) parameters.get("MaskOnObject");
    PACommandsIF myCommands = (PACommandsIF) parameters.get("CommandOnObject");


    // -- construction of the page
    
    button.removeAllCommands();
    
   
  if (MaskOnObject != null)
  {
     // The mask is applied together with the raw _portalParameters string, which is null when that
     // parameter is absent.
     str = (String) parameters.get("_portalParameters");
     attrTable.setMask(MaskOnObject,str);
  	
  }
  
    // Commands are placed at the "RIGHT" position. Without them the button stays empty after the
    // earlier removeAllCommands.
    if(myCommands != null){
      button.setCommandsAt(myCommands, "RIGHT");
      
    }
    

    // Render and return

    vpmTrace.println(" HTMLStyleCommitModificationActionNeeded render ");

    // A new, empty object store is returned with the serialized page.
    return new ResultObject(store, page.toString());
    }
  }

  

}
