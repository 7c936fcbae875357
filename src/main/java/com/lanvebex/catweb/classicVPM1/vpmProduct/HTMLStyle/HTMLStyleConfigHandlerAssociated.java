/*
 * Renders the list of configuration handlers attached to a part as one shared HTML page. The first
 * constructor call builds the page skeleton once into static fields: a title header, a toolbar
 * with a refresh form and a new-handler form, a counter line and a sortable one-column table.
 * Every later instance reuses that skeleton. render changes the shared page under the class lock.
 * On a refresh request it adds hidden inputs carrying the part, object and type, and replaces the
 * table rows with the supplied handlers. It then sorts the table and serializes the page.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationHTMLMenuHelper;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTableSortable;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

/**
 * Generates the configuration handlers associated to the current object, in HTML standard.
 * <B>In parameter</B> FROM<BR>
 * <UL>
 *     <LI>PartName : the object. 
 *     <LI>refresh : indicates if the screen has to be refreshed.
 * </UL>
 * <B>Out parameter</B> TO <BR>
 * <UL>
 *     <LI>String : the HTML stream that contains the configuration handlers list.
 * </UL>
 */

public class HTMLStyleConfigHandlerAssociated implements HTMLrenderHelper
{
    private static Trace                    vpmTrace = Trace.getInstance("PRODUCT-VPM1");
    /**
     * Guards the one-time build of the static page. It is cleared at the end of the first
     * constructor, so later instances only write the trace lines.
     */
    private static boolean                  firstInstance = true;

    /**
     * The page and all its parts below are static, so every instance and every render writes into
     * the same component tree. render relies on the class lock to keep concurrent requests apart.
     */
    private static CSSPage                  page = null;
        
        private static HtmlTitleContainer	header1;
        private static HtmlContainer        title ;
        private static HtmlContainer        namePart ;
    private static HtmlContainer                header2 ;
	private static HtmlTable				toolTable;
	private static CSSTableSortable         sortTable;
        private static HtmlForm			formNewConfigHandler = null;
        private static HtmlForm			formRefreshConfigHandler = null;
	private static String			WebServer = null;
    private static ApplicationHTMLMenuHelper adm = null;
    private static String protocol = null;

        /**
         * Localized labels are resolved once, at class load, through ClassicVPM1Language.
         */
        private static String                   str_Title = ClassicVPM1Language.getWidgetsString("HTMLStyleConfigHandlerAssociated.ConfigHandlerTitle");
        private static String                   str_Title_For = ClassicVPM1Language.getWidgetsString("HTMLStyleConfigHandlerAssociated.ConfigHandlerTitleFor");
        private static String                   str_New = ClassicVPM1Language.getWidgetsString("HTMLStyleConfigHandlerAssociated.NewConfigHandlersListCommand");
        private static String                   str_Refresh = ClassicVPM1Language.getWidgetsString("HTMLStyleConfigHandlerAssociated.RefreshConfigHandlersListCommand");
    private static String                   in_Box = ClassicVPM1Language.getWidgetsString("HTMLStyleConfigHandlerAssociated.ConfigHandlerInboxMessage");
    private static String                   str_Name = ClassicVPM1Language.getWidgetsString("HTMLStyleConfigHandlerAssociated.NameColumnName");
    private static String                   str_Description = ClassicVPM1Language.getWidgetsString("HTMLStyleConfigHandlerAssociated.DescriptionColumnName");
    private static String                   str_BrowserTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleConfigHandlerAssociated.ConfigHandlerBrowserTitle");
    private static String                   str_InstanceNameForNew = ClassicVPM1Language.getWidgetsString("HTMLStyleConfigHandlerAssociated.NewConfigHandlerInstanceName");
    private static String                   str_Sort = "Sort";
    private static String                   str_PortalPageTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleConfigHandlerAssociated.CreatePageTitle");
    /**
     * Command name that the new-handler form posts as _portalCommandName.
     */
    private static String                   str_portalCommandName = "NewConfigHandler.SU";
    /**
     * Key prefix under which each listed handler leaf is put in dataObjectStore. The row index is
     * appended, giving keys such as HTMLStyleConfigHandlerAssociated.currentlist0, then
     * ...currentlist1.
     */
    private static String              	    str_NameForDatastore ="HTMLStyleConfigHandlerAssociated.currentlist";

    /**
     * Constructs the class.
     */

    public HTMLStyleConfigHandlerAssociated()
    {
        vpmTrace.println(" creation of HTMLStyleConfigHandlerAssociated ");

        // Only the first construction builds the page; the static fields assigned here are never
        // rebuilt.
        if (firstInstance) { 

		WebServer = CommonSupport.getServerHost();	

                DataGlobalDirectoryServer srv= null;       
                // Reads the protocol setting. It prefixes every form and table action URL built
                // below, so it must be fetched before them.
                DataSettingManager dm=(DataSettingManager)(srv.get("DataSettingManager"));
                protocol=dm.get("protocol");	


		adm     = new ApplicationHTMLMenuHelper();
                ClassicVPM1Stylesheet.loadCssFile();

      		vpmTrace.println(" HTMLStyleConfigHandlerAssociated : Html Page Creation ");
		    
    		// Create the HTML Page 
            page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());

    		page.body();

    		// Create the LABEL

            header1 = new HtmlTitleContainer();
    		page.add(header1);
    		HtmlContainer h = new HtmlContainer("P");
    		page.add(h);

    		// Create the toolbar
    		toolTable = new HtmlTable(1,2,0,"CENTER","100%",0,5);

    		formRefreshConfigHandler = new HtmlForm("REFRESHCONFIGHANDLER", protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ConfigHandlerAssociated");

    		// Posting this form back to ConfigHandlerAssociated with refresh=true is what makes
    		// render rebuild the list.
    		HtmlInput type = new HtmlInput("HIDDEN","refresh","true");
    		formRefreshConfigHandler.add(type);
            CSSButton b         = new CSSButton("refreshBut",str_Refresh);
    		b.setType("SUBMIT");
    		formRefreshConfigHandler.add(b);
    		// The refresh form fills cell (0,0) of the one-row, two-cell toolbar; the new-handler
    		// form takes cell (0,1) below.
    		toolTable.add(0,0,formRefreshConfigHandler);

            // Submits to RunCommandVpmProduct. The hidden fields that follow name the command to
            // run, plus the subtitle and instance name for the page it opens.
            formNewConfigHandler = new HtmlForm("NEWCONFIGHANDLER", protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct");

            HtmlInput hti = new  HtmlInput("HIDDEN","toolbar","false");
            formNewConfigHandler.add(hti);	
            HtmlInput hti2 = new  HtmlInput("HIDDEN","ShowStatus","true");
            formNewConfigHandler.add(hti2);	
            hti = new HtmlInput("HIDDEN","_portalPageSubTitle",str_PortalPageTitle);
            formNewConfigHandler.add(hti);
            hti = new HtmlInput("HIDDEN","_portalCommandName",str_portalCommandName);
            formNewConfigHandler.add(hti);
    		hti = new HtmlInput("HIDDEN","InstanceName",str_InstanceNameForNew);
            formNewConfigHandler.add(hti);
    		
    		b = new CSSButton("newBut",str_New);
    		b.setType("SUBMIT");
    		formNewConfigHandler.add(b);

    		toolTable.add(0,1,formNewConfigHandler);
    		page.add(toolTable);


    		// Create the title
    		header2 = new HtmlContainer("P");
    		page.add(header2);

            HtmlContainer header3 = new HtmlContainer("A");
    		header2.add(header3);
    		header3.addAttribute("CLASS","header2");
    		header3.add(in_Box);

    		// Placeholder count at component index 1 of header2, after the anchor at index 0.
    		// render overwrites it with the number of handlers received.
    		header2.add("0");

    		// Create the array controller
            sortTable = new CSSTableSortable();
    		// The sort action posts back to the same list service. The first row added next holds
    		// the column titles; render keeps that row and replaces only the rows after it.
    		sortTable.setAction(protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ConfigHandlerAssociated");
    		sortTable.addRow();
    		sortTable.addColumn();
    		String[] ts = {str_Name};
    		sortTable.setTitlesColumn(ts);
    		page.add(sortTable);
    		HtmlInput hi = new  HtmlInput("HIDDEN","navigate","none");
    		page.add(hi);

        firstInstance=false;
    }
    vpmTrace.println(" HTMLStyleConfigHandlerAssociated created");  
  }

  /**
   * Generates the HTML stream.
   * @param values The input parameters.
   * @param ro The request to the dispatcher.
   * @return the result of the method.
   */
  public ResultObject render(Hashtable values, RequestObject ro){
  // All render work touches the static page, so it runs under the class object's lock. Without it,
  // two requests could interleave rows and hidden inputs.
  synchronized (HTMLStyleConfigHandlerAssociated.class) {
	vpmTrace.println(" HTMLStyleConfigHandlerAssociated render");  
    objectStore         obs             = new objectStore();
 
    // Sorting defaults to column 0 with asc false when the request carries no SortedColumn or
    // Ascending value.
    String inboxCol = (String)values.get("SortedColumn");

    if (inboxCol == null) {
       inboxCol = "0";
    }
    
    boolean asc = false;
   
    Boolean test = (Boolean)values.get("Ascending");
    if (test != null){
       asc = test.booleanValue();
    }

    String refresh = (String) values.get("refresh");

    // title of the browser
    page.title(" Configuration Handlers list");

    // Only a refresh value equal to "true", ignoring case, updates the page. Any other request
    // gets the page as the last refresh left it, apart from the sort.
    if ( refresh != null) {

        if (refresh.toLowerCase().compareTo("true") ==0)
        {
            vpmTrace.println(" HTMLStyleConfigHandlerAssociated : refresh Html Page");

            String str_partName = (String) values.get("PartName");        
            if (str_partName != null) 
            {
                // Form-encoded spaces arrive as '+', so they are turned back into spaces before
                // the name is traced and posted again.
                str_partName = str_partName.replace('+', ' ');
                vpmTrace.println("partName = "+str_partName);

                // set the title

                String str_catal = (String) values.get("_portalObject");
    
                PENode catal = null;
            
                // The portal object key is looked up in dataObjectStore, and that node becomes the
                // header, with the handler-list subtitle.
                if (str_catal != null) {
                    catal = (PENode) dataObjectStore.get(str_catal);
                    header1.setPELeaf(catal);
                    header1.setSubTitle(str_Title);
                }
                // The same hidden PartName input goes into both forms, so either button resubmits
                // the current part.
                HtmlInput hi = new  HtmlInput("HIDDEN","PartName",str_partName);
                formNewConfigHandler.add(hi);
                formRefreshConfigHandler.add(hi);	

                if (str_catal != null) {
                    hi = new HtmlInput("HIDDEN","_portalObject",str_catal);
                    formNewConfigHandler.add(hi);
                    formRefreshConfigHandler.add(hi);	
                }
            }   // end of if(PartName)

            String str_catab = (String) values.get("type");
        
            if (str_catab != null) 
            {
                str_catab = str_catab.replace('+', ' ');
                vpmTrace.println("str_catab = "+str_catab);
                HtmlInput hi = new  HtmlInput("HIDDEN","type",str_catab);
                formNewConfigHandler.add(hi);	
                formRefreshConfigHandler.add(hi);	
            }

            String ident = (String) values.get("ident");
            if (ident != null) {
            vpmTrace.println("ident = "+ident);
            HtmlInput hi = new  HtmlInput("HIDDEN","ident",ident);
            // ident is carried only by the refresh form, not by the new-handler form.
            formRefreshConfigHandler.add(hi);	
            }
            PELeaf[] data = (PELeaf[] ) values.get("ConfigHandler");
            if(data != null){
                // Replaces the counter at index 1; for three leaves it becomes " 3".
                header2.setComponentAt(" "+data.length,1);
                    
                int max = sortTable.getNumOfRows();
                // Always removes row 1, not row i, because rows shift up after each removal. With
                // max 4 this runs three times and leaves only the title row.
                for (int i=1; i<max; i++) { sortTable.removeRowAt(1);}
                for (int i=0; i<data.length; i++) {
                String s1;
                        sortTable.addRow();
                            
                        String NameOnScreen = data[i].getValueForAttribute("Config Handler Name");
                        s1 = "";
                        // Each leaf is stored under the prefix plus its list index, so the same
                        // index identifies both the row and the stored leaf.
                        dataObjectStore.put(str_NameForDatastore+String.valueOf(i), data[i]);      
                        // The single visible column is the leaf's "Config Handler Name" attribute.
                        sortTable.addColumn(NameOnScreen);
                }
            }   // end of if(data)
        }
    }

    //  tri en fonction de SortedColumn
    if ((sortTable != null) && (sortTable.getNumOfRows()>2)) {
    // Sorting runs only when there are more than two rows, that is, the title row plus at least
    // two handlers. SortedColumn must be a decimal column index, since parseInt throws on anything
    // else.
    sortTable.sort(Integer.parseInt(inboxCol), asc);
    vpmTrace.println(" HTMLStyleConfigHandlerAssociated sortTable.sort ");	
    }

    // The object store stays empty; the result carries just the serialized page.
    return new ResultObject(obs,page.toString());
  }
  }

}
