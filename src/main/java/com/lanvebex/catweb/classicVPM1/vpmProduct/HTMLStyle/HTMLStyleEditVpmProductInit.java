/*
 * Shows an object's attributes with a filtered command bar at the top of a form that posts to
 * EditVpmProduct, and a close link below it. The constructor reads the protocol setting on each
 * call and builds the component tree when none exists yet. render empties the shared table and
 * command bar, refills them from userData and serialises the page. A command is kept when its
 * alias is one of seven fixed names, and "Version" becomes "Revision" in that alias for document
 * and CATIA model types. Every other command is left off the page.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommands;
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
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

/**
 * Renders the initial edit page. Like the edit page, its components are static and shared by all
 * instances, so renders run one at a time.
 */
public class HTMLStyleEditVpmProductInit implements HTMLrenderHelper{

    private static Trace vpmTrace=Trace.getInstance("PRODUCT-VPM1");
    private static CSSPage page = null;
    private static HtmlTitleContainer header1;
    private static CATOSMHtmlIdentityCard attrTable;
    private static CATOSMHtmlCommand button;
    private static HtmlForm mainForm;
    private static HtmlInput inputHidden1;
    private static HtmlInput inputHidden2;
    private static HtmlContainer pClose;



    private static String protocol = null;
    private static String str_EditProperties = ClassicVPM1Language.getWidgetsString("HTMLStyleEditVpmProductInit.Title");



 /**
  * The close label is read under the HTMLStyleCut key, once when the class is initialised.
  */
 private static String strClosePage = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Close");


    public HTMLStyleEditVpmProductInit(){


  vpmTrace.println(" creation of HTMLStyleEditVpmProductInit ");
         DataSettingManager dataSettingManager =
             (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
         // As in the edit page, the protocol is re-read on every construction, outside the page
         // guard.
         protocol =   dataSettingManager.get("protocol");

    if(page == null)
    {
    ClassicVPM1Stylesheet.loadCssFile();
    vpmTrace.println(" HTMLStyleEditVpmProductInit : Html Page Creation ");
    page = new CSSPage(HTMLStyleEditVpmProductInit.str_EditProperties,  ClassicVPM1Stylesheet.getLocation());
    page.body();

    header1 = new HtmlTitleContainer();
    page.add(header1);



    mainForm = new HtmlForm("VpmProductForm","");


     // The command paragraph is added to the form before the identity card, so the buttons come
     // before the attributes in the output.
     HtmlContainer p2 = new HtmlContainer("P");
     button = new CATOSMHtmlCommand();
     p2.add(button);
     mainForm.add(p2);


    page.add(mainForm);

    HtmlContainer p1 = new HtmlContainer("P");
    attrTable = new CATOSMHtmlIdentityCard(page, mainForm);
    p1.add(attrTable);
    mainForm.add(p1);

    // Sends the object id back as _portalObject on submit; its value is set on each render.
    inputHidden1 = new HtmlInput("HIDDEN","_portalObject");
    mainForm.add(inputHidden1);

    pClose = new HtmlContainer("P");
    pClose.addAttribute("ALIGN","CENTER");
    mainForm.add(pClose);
   }

 vpmTrace.println(" HTMLStyleEditVpmProductInit created");

    }// end of function constructor

    public ResultObject render(Hashtable userData, RequestObject request){
    synchronized (HTMLStyleEditVpmProductInit.class) {

     objectStore store = new objectStore();

     CATISpecObject specObject  = (CATISpecObject)userData.get("SpecObject");
      PAMaskIF mask = (PAMaskIF) userData.get("MaskOnObject");
     PACommandsIF commands = (PACommandsIF) userData.get("CommandOnObject");
     PELeaf leaf = (PELeaf) userData.get("Part") ;

    // The shared components are emptied first so nothing from the previous request remains in
    // them.
    attrTable.removeAll();
    button.removeAllCommands();

    String currentOid= (String)userData.get("_portalObject");

    // The form posts to the same EditVpmProduct target as the edit page and carries the object id
    // in the hidden field.
    mainForm.setAction(protocol+
          "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.EditVpmProduct");
    inputHidden1.setValue(currentOid);



    if(leaf !=null){
        header1.setPELeaf(leaf);
    }

    PAResult result = (PAResult)userData.get("Result");

    if(result!=null){
        attrTable.addMessage(result);
    }

    if(mask != null){
        // With a mask, the table is switched to read-only before the mask is applied. This class
        // sets the flag here and does not reset it.
        attrTable.setReadOnly(true);
        attrTable.setMask(mask);
    }


    if(commands!=null){
        // xcommands collects the commands that pass the alias filter. A null alias, or one outside
        // the list, drops the command.
        PACommands xcommands = new PACommands();

        PACommandIF[]  command = commands.getCommands();
        if (command!=null)
            for(int i=0; i<command.length;i++)
              if (command[i]!=null){
                PACommand commandi = (PACommand)command[i] ;
                String theAlias =commandi.getAlias();
        vpmTrace.println(" HTMLStyleEditVpmProductInit getAlias : "+theAlias);
        if (theAlias!=null)
                {
                 // Read for each command; the prefix test below matches type names beginning with
                 // DOC or CATIA_MODEL.
                 String typeLeaf = leaf.getType().getName();
                 if(     theAlias.equals("NewVersionTag") ||
                         theAlias.equals("UpdateVersionTag") ||
                         theAlias.equals("PromoteTag") ||
                         theAlias.equals("DemoteTag") ||
                         theAlias.equals("UpdateObjectTag") ||
                         theAlias.equals("TagUpdateVersion") ||
                         theAlias.equals("ManageCHTag") )
                   { //Version ==> Revision for documents and CATIA models
                           if (typeLeaf.startsWith("DOC") || typeLeaf.startsWith("CATIA_MODEL") )
                           {
                               // Worked example: for "NewVersionTag", indexOf gives 3, so "New" +
                               // "Revision" + the text after the 7 letters of "Version" ("Tag")
                               // yields "NewRevisionTag". "TagUpdateVersion" becomes
                               // "TagUpdateRevision", while "PromoteTag" has no "Version" and is
                               // kept unchanged.
                               int indice = theAlias.indexOf("Version");
                               if(indice !=-1)
                                {
                                  String alias = theAlias.substring(0, indice)+"Revision"+theAlias.substring(indice+7, theAlias.length());
                                  // The rename is made on the caller's command object, not on a
                                  // copy.
                                  commandi.setAlias(alias);
                                }
                            }
                           // Kept whatever the leaf type; the type test decides only the rename.
                           xcommands.addPACommand(commandi);
                  }//end case command
                }//theAlias !=null
               }
    // Called even when no command passed the filter, in which case the bar receives an empty set.
    button.setCommands(xcommands);

    // The close link is rebuilt inside the commands branch, so without commands the paragraph
    // keeps the link from the previous render.
    pClose.removeAllComponents();
    HtmlContainer close = new HtmlContainer("A");
    close.addAttribute("HREF",protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
    close.add(strClosePage);
    pClose.add(close);
   }
   // Serialised while the class lock is held, so the text matches this request's data.
   return new ResultObject(store,page.toString());
    }
    }

}
