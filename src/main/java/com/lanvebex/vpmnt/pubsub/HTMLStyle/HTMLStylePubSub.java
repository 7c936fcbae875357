/*
 * Builds an HTML page that lists either the current subscriptions or the publications. The page
 * has a tab bar, command buttons, a hidden selection field and a multi-select sortable table. The
 * page and table are kept in the session data under two keys, so a later request that needs no
 * refresh only re-sorts and re-emits them. A row click runs the generated changeUuid script
 * through the URL from getClickURL, which writes the selected row ids into the hidden _UUID field.
 * Each button other than Refresh runs checkSelectionUuid first, and that check cancels the submit
 * when nothing is selected. The constructor fills the shared static protocol prefix that every URL
 * built here starts with.
 */
package com.lanvebex.vpmnt.pubsub.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTabContainer;
import com.lanvebex.catweb.html.css.CSSTableDblClickMultiSel;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.vpmnt.pubsub.PubSubLanguage;

import java.util.Hashtable;
import java.util.Vector;

public class HTMLStylePubSub implements HTMLrenderHelper{

  // Trace object to manage traces related to the PLM Portal technology
  private static Trace vpmTrace = Trace.getInstance("PUBSUB-VPM1");
  
  // Base URL (protocol, host) of the server
  private static String protocol = null;
  
  // PubSub Html Icon Literal
	private static String str_resubscribe = PubSubLanguage.getWidgetsString("pubsub.resubscribe.ContextItem");
	/**
	 * Static labels like these are looked up once, when the class is loaded, through
	 * PubSubLanguage.
	 */
	private static String str_unsubscribe = PubSubLanguage.getWidgetsString("pubsub.unsubscribe.ContextItem");
	private static String str_remove = PubSubLanguage.getWidgetsString("pubsub.remove.ContextItem");
	private static String str_resubscribeWithMail = PubSubLanguage.getWidgetsString("pubsub.resubscribe_mail.ContextItem");
	
	// PubSub Column Title Literal
	private static String str_pubObj = PubSubLanguage.getWidgetsString("pubsub.colPubObj.TabTitle");
	/**
	 * The subscription view uses four of these titles and the publication view three, in the order
	 * set in render.
	 */
	private static String str_rsdEvt = PubSubLanguage.getWidgetsString("pubsub.colRaisedEvt.TabTitle");
	private static String str_evtinfo = PubSubLanguage.getWidgetsString("pubsub.colEvtInfo.TabTitle");
	private static String str_evtRas  = PubSubLanguage.getWidgetsString("pubsub.colEvtRaise.TabTitle");
	private static String str_subInfo = PubSubLanguage.getWidgetsString("pubsub.colSubInfo.TabTitle");
	private static String str_mail = PubSubLanguage.getWidgetsString("pubsub.colMail.TabTitle");
	
	// Side Bar Tab entry
	private static String str_eventPub = PubSubLanguage.getWidgetsString("pubsub.pub.TabTitle");
	private static String str_currentSub = PubSubLanguage.getWidgetsString("pubsub.sub.TabTitle");
	
	// PubSub Command Bar
  private static String str_refresh = PubSubLanguage.getWidgetsString("pubsub.refreshcmd.MenuItem");

  // PubSub Javascript check message + header
  private static String str_currentSubInList = PubSubLanguage.getWidgetsString("pubsub.currentSubInList");
  private static String str_currentPubInList = PubSubLanguage.getWidgetsString("pubsub.currentPubInList");
  private static String str_message = PubSubLanguage.getWidgetsString("pubsub.checkMessage");

	//  the navigator title
	private static String str_title = PubSubLanguage.getWidgetsString("pubsub.Title");

	
	/**
	 * Reads the "protocol" setting from the DataSettingManager registered in
	 * DataGlobalDirectoryServer. Because the field is static, each new instance overwrites the
	 * value seen by all instances.
	 */
	public HTMLStylePubSub(){
		vpmTrace.println(" creation of HTMLStylePubSub ");
		DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");		
		protocol = dsm.get("protocol");
		vpmTrace.println(" HTMLStylePubSub created");
	}

	
	/**
	 * builds the subscription/publication page, or reuses the one kept in the session
	 * when no refresh is needed, then sorts its table
	 */
  public ResultObject render(Hashtable attributes, RequestObject request) {
    objectStore store = new objectStore();

    CSSPage page;
    CSSTableDblClickMultiSel table;

    // The error page is returned only when both messages are present; if just one is set it is
    // ignored, and the cached page is neither used nor changed.
    String LongEM = (String) attributes.get("LongErrorMessage");
    String ShortEM = (String) attributes.get("ShortErrorMessage");
    if (ShortEM != null && LongEM != null)
      return renderError(ShortEM, LongEM);

    // Both are null on the first visit of a session, which forces a full build below.
    page 	= (CSSPage) request.getSession().getDataSession().getObject("HTMLStylePubSub.Page");
    table 	= (CSSTableDblClickMultiSel) request.getSession().getDataSession().getObject("HTMLStylePubSub.SortableTable");

    String sortedColumn = (String) attributes.get("SortedColumn");
    // Ascending and RefreshAll must be present as Booleans, since unboxing a missing one throws a
    // NullPointerException.
    boolean ascending = ( ( Boolean ) attributes.get("Ascending") ).booleanValue();
    boolean refresh = ( ( Boolean ) attributes.get("RefreshAll") ).booleanValue();

    // The current subscription list is retrieve adhoc
    Vector currentSub = ( Vector ) attributes.get("AllSubscriptions");

    // A missing cached page forces a rebuild even when RefreshAll is false.
    if( refresh == true || page == null )
      refresh = true;

    if( refresh ){
    	vpmTrace.println(" HTMLStylePubSub : refresh Html Page");

    	// Mode Detection
    	String mode =  (String) attributes.get("mode");

		 	// The defaults describe the subscription view: first tab selected, four columns and
		 	// the subscription count label.
		 	int indexTab = 0;
		 	// The current subscription list is retrieve adhoc
		 	int rowLength = 4;
		 	String header2 = str_currentSubInList;
		 	String [] columnTitle = {str_pubObj, str_evtRas, str_subInfo, str_mail};

    	// The current publication list retrieve adhoc
	    if( mode != null && mode.equals("Pub") ){

    			// Only the exact mode "Pub" switches to the publication view (second tab, three
    			// columns); null or any other value keeps the subscription view.
    			indexTab = 1;
	     			rowLength = 3;

	     			header2 = str_currentPubInList;
	     			String [] columnTitle2 =  {str_pubObj, str_rsdEvt, str_evtinfo};
	     			columnTitle = columnTitle2;
	    		}

	    	page = new CSSPage( str_title);

	    //	-------------------------------------------------------------------------------------
    	// create JS for unique selection of publication/subscription
    	String uuidId = "_UUID";
    	//---------------------------------------------
    	HtmlJavaScript javascript = new HtmlJavaScript();
	    	StringBuffer sb = new StringBuffer();

	    	// Generated script: row is the clicked row element and lineNum its id. The result is a
	    	// "#"-separated id list in the hidden _UUID field.
	    	sb.append("function changeUuid(row, lineNum){\n");
	    	  //------------------------------------- Shift
	    	  sb.append("if (window.event.shiftKey){\n");
	    	    // Shift-click selects a range from lastselectedCurrentSubRow, which this script
	    	    // reads but does not set, up to the clicked row.
	    	    sb.append("var debut=lastselectedCurrentSubRow.rowIndex;\n");
	    	    sb.append("var end=row.rowIndex;\n");
	    	    //---------------- if end before start
	    	    sb.append("if(end < debut){;\n");
	    	      // Swaps the bounds so the loop below always counts upward, even when the user
	    	      // shift-clicks a row above the anchor.
	    	      sb.append("var c=debut; debut=end; end=c;\n");
	    	      //--------------
	    	    sb.append("};\n");
	    	    // The id of the first row in the range is written first, and the loop starts at
	    	    // debut+1 so that row is not added twice. Ids are joined with "#", for example rows
	    	    // 2 to 4 give "2#3#4".
	    	    sb.append("document.mainform." +uuidId+ ".value=document.all('CurrentSub').rows(debut).id;\n");
	    	    sb.append("for(var i=debut+1;i<=end;i++){\n");
	    	      sb.append("document.mainform." +uuidId+ ".value+=\"#\"+document.all('CurrentSub').rows(i).id;\n");
	    	      //--------------
	    	    sb.append("}\n");
	    	  //------------------------------------- Ctrl
	    	  sb.append("}\n");	    	  
	    	  sb.append("else if(window.event.ctrlKey){\n");
	    	    // Ctrl-click appends to the selection: a value of "2" followed by a ctrl-click on
	    	    // row 5 becomes "2#5".
	    	    sb.append("document.mainform." +uuidId+ ".value+=\"#\"+lineNum;\n");
	    	    //--------------
	    	  //-------------------------------------- Simple clic
	    	  sb.append("}\n");	    	  
	    	  sb.append("else{\n");
	    	    // A plain click replaces any earlier selection with the single row id.
	    	    sb.append("document.mainform." +uuidId+ ".value=lineNum;\n");
	    	    //--------------
	    	  //--------------
	    		sb.append("}\n");
	    		//--------------
	      sb.append("}\n");

	    	//	-------------------------------------------------------------------------------------
	    	// create JS for check the selected line
	    	sb.append("function checkSelectionUuid(){\n");
	    	  // An empty _UUID shows the localized alert and returns false. Because the buttons
	    	  // use "return checkSelectionUuid();", that false cancels the form submit.
	    	  sb.append("thevalue = document.mainform."+uuidId+".value;\n");
	    	  sb.append("if(thevalue.length < 1 ){\n");
	    	    sb.append("window.alert(\""+str_message+"\");\n");
	    	    sb.append(" return false;}\n");
	    	    sb.append("return true;}\n");
	    	    javascript.add(sb.toString());        
	        	
	    	page.add(javascript);
	    	
	   	page.body();
	    	HtmlTitleContainer title = new HtmlTitleContainer();
	    	title.setTitle(str_title);
	    	page.add(title);
	    	
	    //	------------------------------------------------------------------------------------
	   	String [] urls = new String[2];
	  	// The URL order matches tabTitle below, and indexTab picks which of the two tabs is shown
	  	// as active.
	  	urls[0] = protocol+"casta/type." + "com.lanvebex.vpmnt.pubsub.PubSub";
	  	urls[1] = protocol+"casta/type." + "com.lanvebex.vpmnt.pubsub.PubSub"+ "?mode=Pub";

	  	String [] tabTitle = {str_currentSub, str_eventPub};
	  	page.add( new CSSTabContainer(tabTitle, urls, indexTab) );

	    	//	------------------------------------------------------------------------------------
	  	// create PubSub Form
	  	HtmlForm form = new HtmlForm("mainform", protocol + "casta/type."+"com.lanvebex.vpmnt.pubsub.PubSub");

	  	HtmlContainer P = new HtmlContainer("P");
	  	form.add(P);

			CATOSMHtmlCommand bas = new CATOSMHtmlCommand();

			//------------------
			P.addAttribute("ALIGN","CENTER");
			P.add(bas);

			// the 'Refresh' button
			CSSButton commandRefresh = new CSSButton("_portalButton " + "Refresh", str_refresh,"SUBMIT");
			// The buttons are placed in the centered paragraph of the form.
			bas.setCommand(commandRefresh);
			
			// the 'Unsubcribe' button
			CSSButton commandUnsubscribe = new CSSButton("_portalButton " + "Unsubscribe", str_unsubscribe,"SUBMIT");
			bas.setCommand(commandUnsubscribe);
			// Refresh has no selection check, so it can be submitted with an empty _UUID.
			commandUnsubscribe.setEvent("onClick", "return checkSelectionUuid();");
			
			// EventPublisher Mode
			if( mode != null && mode.equals("Pub") ){
				// the 'Remove' button
				CSSButton commandRemove= new CSSButton("_portalButton "+"Remove",str_remove,"SUBMIT");
				bas.setCommand(commandRemove);
				commandRemove.setEvent("onClick", "return checkSelectionUuid();");

			// Client Mode
			}else{
				// the 'Resubscribe' button
				CSSButton commandResubscribe = new CSSButton("_portalButton "+"Resubscribe",str_resubscribe,"SUBMIT");
				bas.setCommand(commandResubscribe);
				commandResubscribe.setEvent("onClick", "return checkSelectionUuid();");

				// the 'ResubscribeWithMail' button
				CSSButton commandResubscribeWithMail = new CSSButton("_portalButton "+"ResubscribeWithMail",str_resubscribeWithMail,"SUBMIT");
				bas.setCommand(commandResubscribeWithMail);
				commandResubscribeWithMail.setEvent("onClick", "return checkSelectionUuid();");
			}
			
			// ---------------------------------------------------------------------------------
	    table = new CSSTableDblClickMultiSel( page, true, "CurrentSub");
	    vpmTrace.println(" HTMLStylePubSub : table created " );
	    page.add(form);

	    //--------------------------------------------------------
	    // The Table Header
	    P = new HtmlContainer("P");
			form.add(P);

			// Header
			HtmlContainer a = new HtmlContainer("A");
	      P.add(a);
	      // The header shows the label followed directly by the row count, for example the label
	      // and then 12 for twelve entries.
	      a.addAttribute("CLASS", "header2");
				// Displays the number of subsciption
				a.add(header2 + currentSub.size());
				vpmTrace.println(" HTMLStylePubSub : currentSub.size() " + currentSub.size());

			// ---------------------------------------------------------------------------------
	    // complete request with Table
	    // ---------------------------------------------------------------------------------

	    // ---------------------------------------------------------------------------------
	    // The Table Creation
	    //
	    // Adding title
      form.add(table);
      // Table actions post to the same PubSub type URL as the form.
      table.setAction(protocol + "casta/type." + "com.lanvebex.vpmnt.pubsub.PubSub");

      // adding Column Title
      table.addRow();
      vpmTrace.println(" HTMLStylePubSub :  addRow ");

      int counter = 0;
      // Adds one column per title; rowLength must match the length of columnTitle (4 or 3) for
      // setTitlesColumn to line up.
      while( counter < rowLength ){
    		table.addColumn();
    		counter++;
    	}
      vpmTrace.println(" HTMLStylePubSub :  column set ");

      table.setTitlesColumn(columnTitle);
      vpmTrace.println(" HTMLStylePubSub : title column set ");
      vpmTrace.println(" HTMLStylePubSub : currentSub.size()2 " + currentSub.size());

	    // ---------------------------------------------------------------------------------------
	    // adding hidden field in form
	    // ---------------------------------------------------------------------------------------
      HtmlInput uuid = new HtmlInput("HIDDEN","_UUID","");
	    // Starts empty and is filled on the client by changeUuid. The mode field echoes the
	    // current mode so a submit stays in the same view.
	    form.add(uuid);
	    HtmlInput mode_input = new HtmlInput("HIDDEN","mode", mode );
	    form.add(mode_input);

	    String client_type_string = (String) attributes.get("_driver");
    	// _driver is passed through as a hidden field only when the request carried it.
    	if( client_type_string != null ){
		    HtmlInput client_type = new HtmlInput("HIDDEN","_driver", client_type_string );
			form.add(client_type);
    	}
    	
	    //---------------------------------------------------------------------------------------
	    // adding elements to the form
	    //---------------------------------------------------------------------------------------
	    counter = 0;
	    while(counter < currentSub.size()){
	    	Vector vecUUID = (Vector) currentSub.elementAt(counter);
	    	String id = ""+counter;
		    // The row id is the entry's index in currentSub; for example, the third entry gets
		    // "2". The table name "CurrentSub" is the element the shift-selection script reads row
		    // ids from.
		    table.addRow( this.getClickURL( id.trim() ) , null ).addAttribute("ID", id.trim() );
		    // The last element of each row vector is not shown, so a 5-element vector fills 4
		    // cells.
		    for(int i=0; i<vecUUID.size()-1; i++){
		    	table.addColumn( (String) vecUUID.elementAt(i) );
		    }
	      counter ++;
	    }

	    // ---------------------------------------------------------------------------------
	    // put the page in request
	    // ---------------------------------------------------------------------------------
	    request.getSession().getDataSession().setObject("HTMLStylePubSub.Page", page);
	    // The keys must match the reads at the top of render; otherwise the cache is never found
	    // and every call rebuilds.
	    request.getSession().getDataSession().setObject("HTMLStylePubSub.SortableTable", table);
    }

    // Sorting runs on every call, for both fresh and cached tables. SortedColumn must be a numeric
    // string, or Integer.parseInt throws NumberFormatException (null included).
    table.sort(Integer.parseInt(sortedColumn) , ascending);
    vpmTrace.println(" HTMLStylePubSub render ");

    // The page is serialized again on each call, so a cached page reflects the latest sort.
    return new ResultObject(store, page.toString() );
  }

  /**
   * get the URL associated with an active cell of the table
   */
  protected String getClickURL(String elemid)
  {
  	// For elemid "3" this yields javascript:changeUuid(this.parentElement, "3"); — the clicked
  	// cell's parent, the row, becomes the row argument.
  	StringBuffer clickUrl = new StringBuffer();
  	clickUrl.append("javascript:changeUuid(this.parentElement, \"").append(elemid).append("\");");

    return clickUrl.toString();
  }

  //
  // to render the error message on screen
  //
  private ResultObject renderError(String short_msg, String long_msg)
  {
    // Builds a standalone page that is not stored in the session: a failure image, the short
    // message as a header, then the long message in a blockquote.
    CSSPage page = new CSSPage( str_title );
    page.body();

    HtmlTitleContainer title = new HtmlTitleContainer();
    title.setTitle( str_title );
    page.add(title);

    HtmlContainer P = new HtmlContainer("P");
    page.add(P);

    P.add( new CSSImg("Resources/ResultKO.gif") );

    HtmlContainer A = new HtmlContainer("A");
    A.addAttribute("CLASS", "header2");
    A.add("&nbsp;"+short_msg+"<BR>");
    P.add(A);

    HtmlContainer U = new HtmlContainer("BLOCKQUOTE");
    P.add(U);
    U.add(long_msg);

    return new ResultObject(null, page.toString() );
  }
}
