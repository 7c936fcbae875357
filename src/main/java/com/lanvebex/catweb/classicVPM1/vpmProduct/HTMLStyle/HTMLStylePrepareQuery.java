/*
 * Renders the "select criteria" HTML page of a product query. render takes a PAResult under
 * _Criteria and a Driver name, and builds a form that posts to SimpleQueryResults with the driver
 * hidden. An identity card is filled from the result mask, and a drop-down is added for each
 * attribute whose authorized values are EasyObjects, followed by the mask's command buttons. The
 * protocol prefix of the URL is a static field set by every constructor, so construction must come
 * before render.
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
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlQueryResult;
import com.lanvebex.vpm.infra.EasyObject;

import java.util.Hashtable;

public class HTMLStylePrepareQuery implements HTMLrenderHelper
{

  private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
  /**
   * Static state is shared by all instances, and each constructor overwrites protocol with the
   * current setting.
   */
  private static CSSPage page = null ;
  private static String protocol = null ;

  private static String    str_choose_type = "Select Criteria(s)" ;

  private static String driver_list[] = null;

  private HtmlContainer p_command = new HtmlContainer("P");

  public HTMLStylePrepareQuery()
  {

    vpmTrace.println(" Creation of HTMLStylePrepareQuery ");

    protocol = (((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol")) ;

    // Only the first instance builds the static page; render does not use it, because it builds
    // its own page through createPage.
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

    vpmTrace.println(" HTMLStylePrepareQuery created");

  }

  /**
   * Builds a fresh page whose header paragraph holds str_choose_type, followed by the given
   * container styled header2 and centred. The container is modified as well as added, so the
   * caller's p_command comes back with those attributes and a leading line break.
   */
  private static CSSPage createPage(HtmlContainer command)
  {
    CSSPage newPage = new CSSPage("Test des images boutons",ClassicVPM1Stylesheet.getLocation()) ;
    newPage.body();
    HtmlContainer p = new HtmlContainer("P");
    newPage.add(p);
    p.addAttribute("class", "header1");
    p.add(str_choose_type);
    newPage.add(command);
    command.addAttribute("class", "header2");
    command.addAttribute("ALIGN", "CENTER");
    command.add("<BR>");
    return newPage;
  }

  public ResultObject render(Hashtable hash, RequestObject req)
  {
    HtmlContainer p_command = new HtmlContainer("P");
    // A new page per call keeps concurrent or repeated renders from sharing HTML content.
    CSSPage page = createPage(p_command);


    PAResult result = (PAResult)(hash.get("_Criteria"));
    String	driver = (String)(hash.get("Driver")) ;
    PAMaskIF				mask;
    PAAttribute			attr ;
    PACommandsIF		cmds ;
    PAList list ;
    HtmlSelect	select ;

    String redirect_url = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.PrepareQuery" ;
    // The form posts to the SimpleQueryResults request type; the driver goes along in the hidden
    // Driver field.
    HtmlForm select_form = new HtmlForm("select_form",protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.SimpleQueryResults");
    select_form.add(new HtmlInput("HIDDEN","Driver",driver));
    if ( result != null && ! result.isLastStep() ) {
	CSSRedirectPage redirect_page = new CSSRedirectPage("Results",redirect_url);
    }
    HtmlQueryResult query_result = new HtmlQueryResult();
    p_command.add(select_form); 

    int noButton = CATOSMHtmlCommand.BUTTON ;
    CATOSMHtmlCommand render = new CATOSMHtmlCommand() ;
    CATOSMHtmlIdentityCard ident = new CATOSMHtmlIdentityCard(page,select_form);

    select_form.add(ident);
    ident.removeAll();


    // A null result renders only the header and the empty form. An error result appends its short
    // message to the page in place of the mask content.
    if(result != null){

      if (result.getError() == 0) {
        mask = result.getMask();
        if (mask != null) {
          PAAttribute[] inst = ident.setMask(mask) ;
          // The instances returned by setMask go back to the caller through the hash, under
          // _Results.
          hash.put("_Results", inst) ;

          try{
            for (int i=0; i<mask.getNumberOfAttributes(); i++) {
              attr = mask.getAttribute(i);

              list = attr.getAuthorizedValues();
              // 20: list of user-defined values
              if (list != null && list.getType()==PAList.EasyObject)
              {
                // The drop-down is named after the attribute, so the submitted form carries the
                // chosen EasyObject name under that attribute name. Options use the name as value
                // and the alias as text, and the first one is preselected.
                select = new HtmlSelect(attr.getAttributeName());
                for (int j=0; j<list.getValues().length; j++) {
                  EasyObject obj = (EasyObject)list.getValues()[j];

                  select.addOption(obj.getName(),obj.getAlias(),false);
                }
                select.select(0);
                select_form.add(select);
              }
            }
          }
          catch (PortalAccessException e) {
            // On this exception the remaining attributes get no drop-down, but the commands below
            // are still rendered.
            System.out.println("PortalAccessException");
          }

          cmds = mask.getCommands();
          if(cmds != null)
          {
            render.setCommandsAt(cmds,"RIGHT",noButton);
            select_form.add(render);
          }
        }
      }
      else {
        page.add(result.getShortMessage());
      }
    }
    objectStore store = new objectStore();
    // The HTML string of the page is returned with a new, empty objectStore.
    return new ResultObject(store,page.toString());
  }

}
