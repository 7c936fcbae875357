/*
 * Builds and refills the HTML page used to validate an action: a title block, an attribute
 * identity card, a table of validation rules, hidden fields and command buttons. The constructor
 * builds the page tree once, on the first instance, and stores every part in static fields that
 * later instances reuse. render takes a class-wide lock and refills that shared tree from the
 * request properties. It keeps the command result in dataObjectStore when no key is supplied, and
 * rebuilds the rule rows and hidden inputs from a rules Hashtable read from dataObjectStore. It
 * then returns the serialized page. The main form posts to ValidateAction, and a second form posts
 * to ValidateActionOptions through the Add Rule button; both forms share the same hidden inputs.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationHTMLMenuHelper;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.catweb.tools.resource.Language;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class HTMLStyleValidateAction implements HTMLrenderHelper {
   private static Trace							vpmTrace = Trace.getInstance("PRODUCT-VPM1");
   /**
    * While true, the constructor builds the shared page; it is set to false only after the whole
    * tree has been assembled.
    */
   private static boolean						firstInstance   			= true ;
   private static String						WebServer					= null;
   private static ApplicationHTMLMenuHelper		adm							= null ;
   /**
    * Read from the "protocol" setting; it is the prefix of both form actions, the back link and
    * the row-removal links.
    */
   private static String						protocol 					= null ;
   
   private static String						str_BrowserTitle			= "Command";
   private static String						str_goToProp				= "Back to action ";
   
   /**
    * Column headers in the same order as the five cells render adds to each rule row: index,
    * option text, min, max, remove link.
    */
   private static String						str_TableCol_1				= "#" ;
   private static String						str_TableCol_2				= "Selected Options" ;
   private static String						str_TableCol_3				= "Date/Range Min." ;
   private static String						str_TableCol_4				= "Date/Range Max." ;
   private static String						str_TableCol_5				= "Rem." ;
   
   private static String						str_AddRule					= "Add Rule" ;
   
   private static String						str_Title					= "Action " ;
   private static String						str_SubTitle				= "Validate Action" ;
   private static String						str_UnderSubTitle			= "Associated configuration" ;
   private static String						str_AndOperator				= " and " ;
   private static String						str_RemoveRowTitle			= "Remove Row" ;
   
   /**
    * Root of the shared tree; its toString is the HTML that render returns.
    */
   private static CSSPage						page						= null ;
   
   /**
    * Sits inside mainForm and holds the per-rule _EXP_ inputs and _TypeDateRange, so these values
    * are posted only with the main form and not with Add Rule.
    */
   private static HtmlContainer					_ContForHidden ;
   
   private static HtmlTitleContainer				header1						= null;
   private static CATOSMHtmlIdentityCard			attrTable					= null;
   private static CATOSMHtmlCommand				commandButtons				= null;
   /**
    * Row 0 holds the column titles; render deletes every later row before adding the rows for the
    * current rules.
    */
   private static CSSTable						andOrTable					= null;
   /**
    * Emptied by render and, unless the result is at its last step, refilled with AndOrTableTitle,
    * a space and andOrTable, the same content the constructor gives it.
    */
   private static HtmlContainer					pTableAndOrTable			= null;
   private static HtmlContainer					AndOrTableTitle				= null;
   private static HtmlForm						mainForm ;
   private static CSSButton						addValButton				= null;
   /**
    * Emptied on each render with a result and refilled with addValButton only when the command is
    * not at its last step, which hides Add Rule on the final step.
    */
   private static HtmlContainer                    _ContForAddRuleButton       = null ;
   /**
    * Holds the back link to the action, cleared and rebuilt on each render that has a result.
    */
   private static HtmlContainer					pOther ;
   
   /**
    * Each of these input objects is added to both forms, so one setValue call sets the value
    * posted by either form.
    */
   private static HtmlInput						inputHidden1 ;
   private static HtmlInput						inputHidden2 ;
   private static HtmlInput						inputHidden3 ;
   private static HtmlInput						inputHidden4 ;
   private static HtmlInput						inputHidden5 ;
   private static HtmlInput						inputHidden6 ;
   
   /**
    * Rebuilt from the base ValidateAction URL on every render; it collects the current keys as a
    * query string that the remove link of each row extends.
    */
   private String							 _UrlStringForRemove = "";
   
   /**
    * Every construction logs, but only the first one builds the tree. protocol is read before any
    * form is created because each action URL is concatenated from it at construction time.
    */
   public HTMLStyleValidateAction() {
       vpmTrace.println(" creation of HTMLStyleValidateAction ") ;
       if (firstInstance) {
           WebServer = CommonSupport.getServerHost();         
       	
           DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager") ;
           protocol = dsm.get("protocol") ;
   	       adm = new ApplicationHTMLMenuHelper();
	       ClassicVPM1Stylesheet.loadCssFile();
	       vpmTrace.println(" HTMLStyleValidateAction : Html Page Creation ") ;
	       
           page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
           page.body();
         
           header1 = new HtmlTitleContainer();
           page.add(header1);
           /*-------------------------------------
           **Creation of the MAIN FORM.
      		*-------------------------------------*/ 
          mainForm = new HtmlForm("ValidateActionForm", 
			 		               protocol + 
							       "casta/type.com.lanvebex.catweb." + 
			 		               "classicVPM1.vpmProduct.ValidateAction", "POST"); 
 
          /**-------------------------
           **- Attributes Table 
           **-------------------------*/
          HtmlContainer cont = new HtmlContainer( "P" );
          // The identity card is given both the page and mainForm, and it lives in a paragraph
          // inside mainForm, so the attributes it shows belong to the main form's submission.
          attrTable = new CATOSMHtmlIdentityCard( page , mainForm );
          cont.add(attrTable);
          mainForm.add(cont);     
	          
	      /*-----------------------------------------------------*/
	      /** And/Or Table + SubTitle, + AddRule Button inside a form **/
	      /*-----------------------------------------------------*/
	      pTableAndOrTable = new HtmlContainer("P");
	      // Kept in a field so that render can put the same title element back after
	      // pTableAndOrTable.removeAllComponents().
	      AndOrTableTitle = new HtmlContainer("A");
	      AndOrTableTitle.addAttribute("CLASS", "header2");
	      AndOrTableTitle.add(str_UnderSubTitle);
	      pTableAndOrTable.add(AndOrTableTitle);
	      pTableAndOrTable.add(" ") ;
	      
	      andOrTable = new CSSTable();
	      // One row with five empty columns becomes the title row through addToTitleColumns; this
	      // is the row 0 that render keeps.
	      andOrTable.addRow();
	      andOrTable.addColumn();
	      andOrTable.addColumn();
	      andOrTable.addColumn();
	      andOrTable.addColumn();
	      andOrTable.addColumn();
	      String[] titleColumns = {str_TableCol_1, str_TableCol_2, str_TableCol_3, str_TableCol_4, str_TableCol_5} ;
	      andOrTable.addToTitleColumns(titleColumns);
	      
	      pTableAndOrTable.add(andOrTable);
	      
	      // The rules table is added to the page itself, outside both forms; the rule values reach
	      // the server only through the hidden inputs in _ContForHidden.
	      page.add(pTableAndOrTable);

		  _ContForHidden = new HtmlContainer("P");		  
		  mainForm.add(_ContForHidden);
		  
	      /*-------------------------------------------*/
	      /* Creation of the Add Rule Button Form      */
	      /*-------------------------------------------*/ 
	      HtmlForm formAddRulesButtonForm = new HtmlForm("ADDVALIDATIONRULES", 
	                                                     protocol +
						                                 "casta/type.com.lanvebex.catweb." +
						                                 "classicVPM1.vpmProduct.ValidateActionOptions",
						                                 "POST");
  				         
	      // toolbar=false is sent only by the Add Rule form; the main form has no such field.
	      formAddRulesButtonForm.add(new HtmlInput("HIDDEN", "toolbar","false"));
	      
	      // The same input object goes into both forms, so the result key travels with Add Rule as
	      // well as with the main submit.
	      inputHidden1 = new HtmlInput("HIDDEN", "_portalResultFromCommandKey");
	      formAddRulesButtonForm.add(inputHidden1);
	      mainForm.add(inputHidden1);

	      inputHidden2 = new HtmlInput("HIDDEN", "_portalValidateActionRulesKey");
	      formAddRulesButtonForm.add(inputHidden2);	      
	      mainForm.add(inputHidden2);

	      inputHidden3 = new HtmlInput("HIDDEN", "_portalActionID");
	      formAddRulesButtonForm.add(inputHidden3);	      
	      mainForm.add(inputHidden3);

	      inputHidden5 = new HtmlInput("HIDDEN", "_portalEnvForAction");	      
	      formAddRulesButtonForm.add(inputHidden5);	      
	      mainForm.add(inputHidden5);

          inputHidden6 = new HtmlInput("HIDDEN", "_portalResultFromOptionsCommandKey");	      
	      formAddRulesButtonForm.add(inputHidden6);	      
	      mainForm.add(inputHidden6);

	      // As a SUBMIT button inside formAddRulesButtonForm, it posts that form, with its hidden
	      // keys, to ValidateActionOptions.
	      addValButton = new CSSButton("addValidationRulesBut", str_AddRule);
	      addValButton.setType("SUBMIT");
	      
	      _ContForAddRuleButton = new HtmlContainer("P");
	      _ContForAddRuleButton.add(addValButton);
	      
	      formAddRulesButtonForm.add(_ContForAddRuleButton);
	        
	      page.add(formAddRulesButtonForm);
	      
	      
	      /*-----------------------------------------------------------*/
	      /* Creation of the command button inside the main Form       */
	      /*-----------------------------------------------------------*/
	        commandButtons = new CATOSMHtmlCommand();
	        // Command buttons are placed in mainForm, so choosing a command posts the attributes
	        // and all hidden inputs to ValidateAction.
	        mainForm.add(commandButtons);
	        
	        /* back link to the action */
	        pOther = new HtmlContainer("P");
	        pOther.addAttribute("ALIGN","CENTER");
	        mainForm.add(pOther);
	    
	      // Page content order is: the title block, the rules table, the Add Rule form, then the
	      // main form with attributes, hidden fields, commands and back link.
	      page.add(mainForm);

	      firstInstance = false ;
      }
      vpmTrace.println(" HTMLStyleValidateAction created") ;      
   } 
   
   // Escapes characters that are significant inside HTML text and attribute values
   private static String escapeHtml(String value) {
       // Copies every character, replacing the five markup-significant ones; for example a'b<c
       // becomes a&#39;b&lt;c. Empty input gives an empty string, and null input throws
       // NullPointerException at value.length().
       StringBuffer sb = new StringBuffer(value.length());
       for (int k = 0; k < value.length(); k++) {
           char c = value.charAt(k);
           switch (c) {
               case '<': sb.append("&lt;"); break;
               case '>': sb.append("&gt;"); break;
               case '&': sb.append("&amp;"); break;
               case '"': sb.append("&quot;"); break;
               case '\'': sb.append("&#39;"); break;
               default: sb.append(c);
           }
       }
       return sb.toString();
   }
   
   // Encodes a value for use as a URL query parameter
   private static String encodeUrlParam(String value) {
       try {
           // Uses form encoding, so a space becomes + and reserved characters become %XX; for
           // example a b&c becomes a+b%26c. If the charset is refused, the value is returned
           // HTML-escaped instead.
           return URLEncoder.encode(value, "UTF-8");
       } catch (UnsupportedEncodingException e) {
           return escapeHtml(value);
       }
   }
   
   /**
    * The page is refilled from prop on each call, and the whole page HTML is returned. Keys read
    * here include _portalResultFromCommand, _portalPageTitle, _portalActionID and
    * _portalValidateActionRulesKey. Other fields whose key is absent keep the value set by the
    * previous render, because the inputs are shared statics.
    */
   public ResultObject render( Hashtable prop, RequestObject req) {
      // All page parts are statics shared by every instance, so the whole refill and serialization
      // run under one class lock; without it, two requests could mix values and one could return
      // the other's page.
      synchronized (HTMLStyleValidateAction.class) {
       // An empty store is returned alongside the HTML.
       objectStore _ObjStore = new objectStore();
       // May be null; then the header messages, rules-area visibility, commands and back link are
       // not touched and keep their state from the previous render.
       PAResult result = (PAResult) prop.get("_portalResultFromCommand");
       vpmTrace.println("result = "+result) ;

       /**-----------------------
        **- Page Title
        **----------------------*/   
	   String vPageTitle = (String) prop.get( "_portalPageTitle" );
	   if( vPageTitle != null )
	   {             
	      // Plus signs are read as spaces before escaping, so My+Title is shown as My Title.
	      vPageTitle = vPageTitle.replace( '+',' ' );
	      header1.setTitle( escapeHtml(vPageTitle) );
	   }
       else
       {
          String vActionID = (String) prop.get( "_portalActionID" );
          vpmTrace.println("vActionID = "+vActionID) ;
             
          // The icon-plus-ID title requires ActionData to hold a PELeaf whenever _portalActionID
          // is present; the image markup is inserted unescaped, and only the ID is escaped.
          if(vActionID!=null ) {
             PELeaf leaf = (PELeaf) prop.get("ActionData");
             String pictoName = leaf.getType().getLocationImage();             
             String imageBalise = new CSSImg( pictoName ).toString() ;

	         header1.setTitle(imageBalise+str_Title + escapeHtml(vActionID) );
		  }
       }
       
       // The browser title is set to str_Title on every call, whatever page title was supplied.
       page.title(str_Title);       
       
       /**-----------------------
        **- Page SubTitle
        *-----------------------*/
       String vPageSubTitle = (String) prop.get( "_portalPageSubTitle" );
       if( vPageSubTitle != null )
       {             
          vPageSubTitle = vPageSubTitle.replace( '+',' ' );
          header1.setSubTitle( escapeHtml(vPageSubTitle) );
       }
       else
       {                
          // Without _portalPageSubTitle, the fixed subtitle replaces any subtitle from an earlier
          // render.
          header1.setSubTitle( str_SubTitle );
       }
		
       String InstanceName ;
       
       CATISpecObject sp = null ;
       PAMaskIF maskOnObject = null ;
       PACommandsIF commandsOnObject = null ;
       if (result != null) {
	       sp = result.getObject();
	       vpmTrace.println("specObject = "+sp);
	       
	       maskOnObject = result.getMask();
	       vpmTrace.println("maskOnObject = "+maskOnObject) ;
	       
	       commandsOnObject = null ;
	       if (maskOnObject != null) {
	          commandsOnObject = maskOnObject.getCommands();
	       }
	       vpmTrace.println("commandsOnObject = "+commandsOnObject);
	       
	       /*-------------*/
	       /** Header Part*/
	       /*-------------*/
	       attrTable.removeAll();
	       // A message is shown on the last step or whenever the error code is non-zero.
	       if ( result.isLastStep() || result.getError() != 0) {           
	           attrTable.addMessage(result) ;
	       }
	       
	       // On the last step the Add Rule button and the rules area are emptied, so only the
	       // attributes and commands remain.
	       if ( result.isLastStep() ) {
             /**-------------------------------------------**/
	         /** Here we should remove the Add Rule Button + SubTitle + the And/Or Table**/
	         /**-------------------------------------------**/
	         _ContForAddRuleButton.removeAllComponents() ;
		     pTableAndOrTable.removeAllComponents();

           } else {
             /**-------------------------------------------**/
		     /** Here we should add the Add Rule Button + SubTitle + the And/Or Table**/
		     /**-------------------------------------------**/
		     _ContForAddRuleButton.removeAllComponents() ;
		     pTableAndOrTable.removeAllComponents();
		     
		     _ContForAddRuleButton.add(addValButton);
		     pTableAndOrTable.add(AndOrTableTitle);
			 pTableAndOrTable.add(" ") ;
			 pTableAndOrTable.add(andOrTable);
		   }
	       /*-------*/
	       /* Paint */
	       /*-------*/
	       if ( maskOnObject != null) {    
	          attrTable.setMask(maskOnObject) ;
	       }

	       // Command buttons
	       commandButtons.removeAllCommands() ;
	       if ( commandsOnObject != null ) {           
	          commandButtons.setCommandsAt( commandsOnObject , "RIGHT");
	       }

           pOther.removeAllComponents();
	       
	       // The back link is rebuilt only when the command buttons report back() and an action ID
	       // was supplied; otherwise pOther stays empty.
	       if ( commandButtons.back() ) {
	         vpmTrace.println("commandButtons.back()");
             String vActionID = (String) prop.get( "_portalActionID" );
             vpmTrace.println("vActionID = "+vActionID);

			 if(vActionID!=null ) {	
	             // The action ID is HTML-escaped because it sits inside a single-quoted HREF
	             // attribute. The escaping turns ' into &#39;.
	             String out = "<A HREF='" + protocol + "casta/type.com.lanvebex.catweb." + "classicVPM1.entity.Action?Uuid=" + escapeHtml(vActionID) + "'>";
	             out += str_goToProp + escapeHtml(vActionID)+ "</A>";
	             vpmTrace.println("out = "+out) ;
                 pOther.add(out);
		      }
	       }
		} 
		 
		/*----------------------------------*/
		/** Creation of the HIDDEN fields   */
		/*----------------------------------*/
		String Urlkey = "?" ;
		
		_UrlStringForRemove = protocol + "casta/type.com.lanvebex.catweb." + 
							       "classicVPM1.vpmProduct.ValidateAction";
		
       InstanceName = (String) prop.get( "InstanceName" );
       if (result != null) {
		   // When no key was posted, the result is stored under "temp2" followed by the current
		   // milliseconds, so the next request can find it through the hidden field and the remove
		   // links.
		   String resultFromCommandKey = (String) prop.get( "_portalResultFromCommandKey" );
		   if (resultFromCommandKey == null) {
			  resultFromCommandKey = new String("temp2" + (String.valueOf(System.currentTimeMillis()))) ;
			  dataObjectStore.put(resultFromCommandKey, result) ;
		   }
		   
		   inputHidden1.setValue(resultFromCommandKey); 
           _UrlStringForRemove += Urlkey + "_portalResultFromCommandKey=" + encodeUrlParam(resultFromCommandKey) ;
           Urlkey = "&" ;			 
       } 
       
       String valueValidateActionRulesKey = (String) 
                                            prop.get("_portalValidateActionRulesKey");
       // Reset before the null check so that a rules key from an earlier request is not posted
       // again; inputHidden3 is handled the same way.
       inputHidden2.setValue("");
       if (valueValidateActionRulesKey != null) {		    	   
		   inputHidden2.setValue(valueValidateActionRulesKey);
           _UrlStringForRemove += Urlkey + "_portalValidateActionRulesKey=" + encodeUrlParam(valueValidateActionRulesKey) ;
           Urlkey = "&" ;			       
       }

       String valueActionID = (String) prop.get("_portalActionID");
       inputHidden3.setValue("");
       if (valueActionID != null) {
		   inputHidden3.setValue(valueActionID);
		           _UrlStringForRemove += Urlkey + "_portalActionID=" + encodeUrlParam(valueActionID) ;
		   Urlkey = "&" ;			       
       } 
       
       String valueEnvForAction = (String) prop.get("_portalEnvForAction");
       if (valueEnvForAction != null) {
		   inputHidden5.setValue(valueEnvForAction);
           _UrlStringForRemove += Urlkey + "_portalEnvForAction=" + encodeUrlParam(valueEnvForAction) ;
           Urlkey = "&" ;			       
       }
       
       // The options key is appended in both branches, empty when absent, so Urlkey is "&" from
       // here on and each remove link joins with "&".
       String varOptionsCommand = "" ;
       String keyresultoptionscommand = (String) prop.get( "_portalResultFromOptionsCommandKey" );
       if (keyresultoptionscommand != null) {
          varOptionsCommand = keyresultoptionscommand ;
          inputHidden6.setValue(varOptionsCommand);
          _UrlStringForRemove += Urlkey + "_portalResultFromOptionsCommandKey=" + encodeUrlParam(varOptionsCommand) ;
          Urlkey = "&" ;			       		  
	   } else {
		 inputHidden6.setValue(varOptionsCommand);
         _UrlStringForRemove += Urlkey + "_portalResultFromOptionsCommandKey=" ;
		 Urlkey = "&" ;			       		  
	   }
	   
	   int numOfRows = andOrTable.getNumOfRows() ;
	   // Deleting index 1 repeatedly drops every row after the title row; with 4 rows, three
	   // removals leave only row 0.
	   for (int i=1; i<numOfRows; i++) {
		   andOrTable.removeRowAt(1) ;
	   }   
       _ContForHidden.removeAllComponents();
       
       // Numbers only the rows actually displayed, while i keeps the index into the stored vectors
       // that the remove links and hidden names use.
       int incrementalIndex = 0 ;
   	   String vValidateActionRulesKey = (String) prop.get("_portalValidateActionRulesKey");
       if (vValidateActionRulesKey != null) {		    	   
           // The rules Hashtable holds parallel vectors keyed by CurrentRealNames, CurrentAliases,
           // CurrentValues, CurrentRangeDateMin and CurrentRangeDateMax, plus a DateRange string.
           Hashtable ValuationOptionRulesValues = (Hashtable) dataObjectStore.get(vValidateActionRulesKey);
           if (ValuationOptionRulesValues != null) {	       
			  Locale aLocale = Language.getLocale();				

	          Vector vCurrentRealNames = (Vector) ValuationOptionRulesValues.get("CurrentRealNames");
	          Vector vCurrentAliases = (Vector) ValuationOptionRulesValues.get("CurrentAliases");
	          Vector vCurrentValues = (Vector) ValuationOptionRulesValues.get("CurrentValues");
	          Vector CurrentRangeDateMin = (Vector) ValuationOptionRulesValues.get("CurrentRangeDateMin");
	          Vector CurrentRangeDateMax = (Vector) ValuationOptionRulesValues.get("CurrentRangeDateMax");
	          String vDateRange = (String) ValuationOptionRulesValues.get("DateRange");
	          // Only the value "Date" turns the min/max strings into formatted dates; any other
	          // value, including the default "None", shows them as stored.
	          if (vDateRange == null) {
	             vDateRange = "None";
	          }

	          // All five vectors must exist; if any is missing, no rows or _EXP_ inputs are
	          // produced, but _TypeDateRange is still emitted.
	          if (vCurrentRealNames != null) {	  
		         if (vCurrentAliases != null) {	  
		            if (vCurrentValues != null) {	  
		               if (CurrentRangeDateMin != null) {	  
		       		      if (CurrentRangeDateMax != null) {	  
						     // Each index i is one rule. The other four vectors are read at the
						     // same i and must be at least as long as vCurrentRealNames, or
						     // elementAt throws ArrayIndexOutOfBoundsException.
						     for (int i=0; i<vCurrentRealNames.size(); i++) {	    	  
							      Vector vCurrentRealNameInstanciation= (Vector) vCurrentRealNames.elementAt(i);
							      Vector vCurrentAliasesInstanciation = (Vector) vCurrentAliases.elementAt(i);
							      Vector vCurrentValuesInstanciation = (Vector) vCurrentValues.elementAt(i);
							      
							      // Text of the "Selected Options" cell
							      String vLineToDisplay = ""; 
							      
							      if (vCurrentRealNameInstanciation != null) {
							      if (vCurrentAliasesInstanciation != null) { 

		   						         // The inner loop runs over the aliases of rule i; the
		   						         // real-name and value vectors of that rule must have at
		   						         // least as many entries.
		   						         for (int j=0; j<vCurrentAliasesInstanciation.size(); j++) {	    	  
		   							          String vCurrentAlias = (String) vCurrentAliasesInstanciation.elementAt(j);
		   							          String vCurrentRealName = (String) vCurrentRealNameInstanciation.elementAt(j);
		   							          String vCurrentInsantiationValue = (String) vCurrentValuesInstanciation.elementAt(j);
		   							          
											  // Only options whose value is "Select" go into the
											  // displayed text, joined by " and ". With aliases A,
											  // B, C and values Select, X, Select the cell reads
											  // "A and C".
											  if (vCurrentInsantiationValue.equals("Select")) {		   							         	
		   							             if (vLineToDisplay.length() != 0) {
   							                        vLineToDisplay += str_AndOperator;
   							                     }
   							                     vLineToDisplay += vCurrentAlias;
											  }  
							      
		   							          // Every option, selected or not, gets a hidden input
		   							          // named _EXP_<i>_<realName> carrying its value; for
		   							          // rule 0 and real name OPT1 the name is _EXP_0_OPT1.
		   							          String ExpRealNameHidden = "_EXP_" + String.valueOf(i) + "_" + vCurrentRealName;
		   								      HtmlInput vInputTmpHidden = new HtmlInput("HIDDEN", ExpRealNameHidden,vCurrentInsantiationValue);
		   								      _ContForHidden.add(vInputTmpHidden);
		   
		   							     }
		       						     vpmTrace.println("vLineToDisplay = "+vLineToDisplay);
		      						  }
		      						  }
		 									  
								      String vRangeDateMin = (String) CurrentRangeDateMin.elementAt(i);
								      if (vRangeDateMin == null) {
									      vRangeDateMin = "";
								      }
								      vpmTrace.println(" rangeDateMin " + vRangeDateMin);
								      // The hidden field keeps the raw stored string, while vMin
								      // may become formatted text for display.
								      String vRangeDateMinForHiddenString = vRangeDateMin ;								      
								      String vMin = vRangeDateMin;
								      // In Date mode the stored number is read as seconds and
								      // multiplied by 1000 for Date, so 86400 becomes 86400000 ms,
								      // one day after the epoch, shown in the LONG style of the
								      // current language locale. Non-numeric text stays as it is,
								      // and a stack trace is printed only if tracing is active.
								      if (vDateRange.equals("Date")) {
								         if (vRangeDateMin.length() != 0) {
								            Long longValueMin = null ;
								            try {
								               longValueMin = new Long(vRangeDateMin);
								            } catch (NumberFormatException e) {
									           if (vpmTrace.getActive()) e.printStackTrace();
								            }
								            if (longValueMin != null) {
									           // stored value is in seconds
									           long longValueMinMillis = longValueMin.longValue() * 1000L;
									           Date date = new Date(longValueMinMillis);
									           vMin = DateFormat.getDateInstance(DateFormat.LONG, aLocale).format(date);
								            }
								         }
								      }
	  
								      String vRangeDateMax = (String) CurrentRangeDateMax.elementAt(i);
								      if (vRangeDateMax == null) {
									      vRangeDateMax = "";
								      }
								      vpmTrace.println(" rangeDateMax " + vRangeDateMax);
								      String vRangeDateMaxForHiddenString = vRangeDateMax ;								      
								      String vMax = vRangeDateMax;
								      // Same conversion as for the minimum: seconds times 1000,
								      // formatted in the LONG style, with raw text kept when
								      // parsing fails.
								      if (vDateRange.equals("Date")) {
								         if (vRangeDateMax.length() != 0) {
								            Long longValueMax = null ;
								            try {
								               longValueMax = new Long(vRangeDateMax);
								            } catch (NumberFormatException e) {
									           if (vpmTrace.getActive()) e.printStackTrace();
								            }
								            if (longValueMax != null) {	
									           // stored value is in seconds
									           long longValueMaxMillis = longValueMax.longValue() * 1000L;
									           Date date = new Date(longValueMaxMillis);
									           vMax = DateFormat.getDateInstance(DateFormat.LONG, aLocale).format(date);
								           }	
								         }
								      }
							
								      // A rule with no selected option and empty bounds gets no
								      // visible row, but its hidden inputs are still written, so
								      // stored indexes stay aligned.
								      if ((vLineToDisplay.length() > 0) || (vMin.length() > 0) || (vMax.length() > 0)) {      
									     andOrTable.addRow();
									     
									     incrementalIndex++ ;
									     // The shown number can differ from i: if rule 0 is empty
									     // and rule 1 is not, the row shows 1 but its link removes
									     // row 1.
									     andOrTable.addColumn(String.valueOf(incrementalIndex));
									     
									     andOrTable.addColumn(vLineToDisplay) ;
									     
									     andOrTable.addColumn(vMin);
									     
									     andOrTable.addColumn(vMax);

										 HtmlContainer vDetachRulesContainer = new HtmlContainer("A");
										 // Urlkey is "&" here, so the link is _UrlStringForRemove
										 // + "&_portalRowToRemove=" + i, repeating all current
										 // keys so that ValidateAction can rebuild the page
										 // without that rule.
										 vDetachRulesContainer.addAttribute("HREF", _UrlStringForRemove + Urlkey + "_portalRowToRemove=" + String.valueOf(i));
										 vDetachRulesContainer.add(new CSSImg("Resources/detachDocument.gif",str_RemoveRowTitle ));
										 // addColumn returns the new cell, and that cell is
										 // centered.
										 andOrTable.addColumn(vDetachRulesContainer).addAttribute("ALIGN", "CENTER");		
							          }
								      
									  // Min and max hidden inputs carry the raw stored strings,
									  // not the formatted dates.
									  String ExpRealNameHidden = "_EXP_" + String.valueOf(i) + "_Min";    
									  HtmlInput vInputTmpHidden = new HtmlInput("HIDDEN", ExpRealNameHidden,vRangeDateMinForHiddenString);
									  _ContForHidden.add(vInputTmpHidden);

									  ExpRealNameHidden = "_EXP_" + String.valueOf(i) + "_Max";  
									  vInputTmpHidden = new HtmlInput("HIDDEN", ExpRealNameHidden,vRangeDateMaxForHiddenString);
									  _ContForHidden.add(vInputTmpHidden);
								  
        						  }
							  }
       						  }
	       				  }
					   }
					}
					
	    	        // Tells the main form's receiver how to read the _Min and _Max values; it is
	    	        // written only when the rules Hashtable was found in dataObjectStore.
	    	        HtmlInput vInputTmpHidden1 = new HtmlInput("HIDDEN", "_TypeDateRange",vDateRange);
					_ContForHidden.add(vInputTmpHidden1);
	          }
	   }		   
 
       /*--------------------------------------*/
       /* Building of the HTML String          */
       /*--------------------------------------*/
       String HMTLString = page.toString();
       return new ResultObject( _ObjStore, HMTLString);
      }
   }
}
