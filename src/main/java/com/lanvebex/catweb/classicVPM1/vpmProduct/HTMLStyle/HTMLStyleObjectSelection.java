/*
 * Renders the "select the type" HTML page of a product query. render reads a PAResult under
 * _ObjectType and a Driver name from the parameter table. It builds a form that posts back to
 * PrepareQuery with the driver hidden, fills an identity card from the result mask, and adds a
 * drop-down for each attribute whose authorized values are EasyObjects. The mask's commands are
 * rendered as buttons. The protocol prefix of the form URL is a static field set by every
 * constructor and read by render, so a constructor call must come before render.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.vpm.infra.EasyObject;

import java.util.Hashtable;

public class HTMLStyleObjectSelection implements HTMLrenderHelper {

 /**
  * Static fields are shared by every instance; protocol in particular is overwritten by each
  * construction.
  */
 private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
 private static CSSPage page = null ;
 private static String protocol = null ;

 private static String    str_choose_type = "Select the type " ;

 private static String driver_list[] = null;

 private HtmlContainer p_command = new HtmlContainer("P");

 public HTMLStyleObjectSelection() {

  vpmTrace.println(" Creation of HTMLStyleObjectSelection ");

  // The setting is read from the global DataSettingManager and later prefixes the form action URL
  // in render.
  protocol = (((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol")) ;

  // Only the first constructed instance builds the static page; later constructions find it set
  // and skip this block.
  if (page == null) {
   ClassicVPM1Stylesheet.loadCssFile() ;
   vpmTrace.println(" HTMLStyleCutVpmProduct : Html Page Creation ");

      page = new CSSPage("Test des images boutons",ClassicVPM1Stylesheet.getLocation()) ;
      page.body();
      HtmlContainer p = new HtmlContainer("P");
      page.add(p);
      p.addAttribute("class", "header1");
      p.add(str_choose_type);

   page.add(p_command);
   p_command.addAttribute("class", "header2");
   p_command.addAttribute("ALIGN", "CENTER");
   p_command.add("<BR>");
  }

  vpmTrace.println(" HTMLStyleSimpleQueryResults created");

 }

     /**
      * The local page and p_command declared here hide the static page and the instance p_command,
      * so every call builds and returns a new page. The hash passed in is also written to, under
      * _Results.
      */
     public ResultObject render(Hashtable hash, RequestObject req) {

      PAResult result = (PAResult)(hash.get("_ObjectType"));
      String	driver = (String)(hash.get("Driver")) ;
      PAMaskIF				mask;
      PAAttribute			attr = null ;
      PACommandsIF		cmds ;
      PAList list ;
      HtmlContainer combo;
      HtmlSelect	select = null ;

      HtmlContainer p_command = new HtmlContainer("P");
      CSSPage page = new CSSPage("Test des images boutons",ClassicVPM1Stylesheet.getLocation()) ;
      page.body();
      HtmlContainer p = new HtmlContainer("P");
      page.add(p);
      p.addAttribute("class", "header1");
      p.add(str_choose_type);
      page.add(p_command);
      p_command.addAttribute("class", "header2");
      p_command.addAttribute("ALIGN", "CENTER");
      p_command.add("<BR>");

      // HTML Form Next
      HtmlForm next_form = new HtmlForm("select_form",protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.PrepareQuery");
      new CSSButton("Next","Next","SUBMIT");
      next_form.add(new HtmlInput("HIDDEN","Driver",driver));
      p_command.add(next_form) ;

      int noButton = CATOSMHtmlCommand.BUTTON ;
      CATOSMHtmlCommand render = new CATOSMHtmlCommand() ;
      CATOSMHtmlIdentityCard ident = new CATOSMHtmlIdentityCard(page,next_form);

      next_form.add(ident);
      ident.removeAll();

      CSSTable table = new CSSTable();
      next_form.add(table);
      table.removeAllRows() ;
      table.setTitleColumnVisible(false) ;
      table.addRow();

      // A null result gives a page with only the header and the empty form. A result with an error
      // code replaces the form body with the result's short message.
      if(result != null)
       {
        if (result.getError() == 0) {
         mask = result.getMask();
         if (mask != null) {
          // setMask returns the attribute instances it shows; putting them into the caller's hash
          // under _Results makes them visible to whoever invoked render.
          PAAttribute[] inst = ident.setMask(mask) ;
          hash.put("_Results", inst) ;

                     try {
                         for (int i=0; i<mask.getNumberOfAttributes(); i++) {
                             // For attribute i, its alias label goes into table cell (i, 0) and
                             // its drop-down into (i, 1). Each option has the EasyObject name as
                             // value and its alias as text, and the first option is preselected.
                             attr = (mask.getAttribute(i));

                             list = attr.getAuthorizedValues();
                             // 20: list of user-defined values
                             if (list != null && list.getType()==PAList.EasyObject)
                             {
                                 select = new HtmlSelect(attr.getAttributeName());
                                 table.addColumn();
                                 combo = new HtmlContainer("A");
                                 combo.add(attr.getAlias());
                                 combo.addAttribute("CLASS","Header2");
                                 table.add(i,0,combo) ;
                                 for (int j=0; j<list.getValues().length; j++) {
                                     table.addColumn();
                                     EasyObject obj = (EasyObject)list.getValues()[j];
                                     select.addOption(obj.getName(),obj.getAlias(),false);
                                     table.add(i,1,select);
                                 }
                                 select.select(0);
                             }
                         }
                     }
                     catch (PortalAccessException e) {
                         // The exception only prints a line, so the attributes after the failing
                         // one get no drop-down, while the command buttons below are still
                         // rendered.
                         System.out.println("PortalAccessException");
                     }

          cmds = mask.getCommands();
          if(cmds != null)
           {
            // Commands are drawn right-aligned in the button style given by
            // CATOSMHtmlCommand.BUTTON.
            render.setCommandsAt(cmds,"RIGHT",noButton);
            next_form.add(render);
           }
         }
        }
        else {
         page.add(result.getShortMessage()) ;
        }
       }
         objectStore store = new objectStore();
      // The page travels as its HTML string, with a new empty objectStore.
      return new ResultObject(store,page.toString());
     }

}
