/*
 * Handles one advanced-filtering request against the Classic VPM1 driver. perform first shows a
 * connecting or loading start page, then turns the tree leaves stored under _portalObject into a
 * list of clink-array strings. It maps the ident taken from _commandKey to extra request
 * parameters (load, save, reset, paste, apply, cancel, save zone) and passes the whole parameter
 * table to the PortalAccessModel's executeCommand. The returned PAResult drives the follow-up
 * work: writing a returned volume stream, closing the page on cancel, refreshing the product tree
 * through RefreshThread, and rendering the resulting mask as HTML. LoadFilter and SaveFilter run
 * file dialogs on their own threads, and LoadFilter relaunches the command URL with the chosen
 * file as _InterneSource.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPProgressBar;
import com.lanvebex.catweb.cdmaBOM.expandstepper.ExpandStepper;
import com.lanvebex.catweb.cdmaBOM.utils.CATBase64Utils;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.FileDialog;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Filtering Technology.
 */
public class AdvancedFilterCmd extends RequestHelpers implements RequestPerform {
  /**
   * Trace channel shared by every instance and by the nested thread classes, which use it through
   * the enclosing class.
   */
  private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
  /**
   * Static, so each construction overwrites it for all instances; it is the prefix of the
   * close-page servlet URL built in perform.
   */
  private static String protocol = " ";
  private StartPage startPage;
  /**
   * Command name kept across calls on the same instance: perform overwrites it only when the
   * request carries _portalCommandName, so a later request without that parameter reuses the
   * previous name.
   */
  private String _CommandName=null;
  /**
   * Graph id of the leaves returned by getClipBoard, forwarded as _GraphIdFromCopy in the paste
   * branch; it is empty when the clipboard held no PART_LIST leaf or held leaves with differing
   * graph ids.
   */
  private String _grIdFromCopy="";
  /**
   * Localized texts are looked up once at class initialisation and shared by all instances and
   * nested threads.
   */
  private static String str_ConnectServerVPM1 = ClassicVPM1Language
      .getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
    private static String str_loading = ClassicVPM1Language
        .getWidgetsString("AdvancedFiltering.ProcessingFilter");
    private static String str_ignoredParts = ClassicVPM1Language
        .getWidgetsString("AdvancedFiltering.IgnoredParts");
    private static String str_pbReading = ClassicVPM1Language
        .getWidgetsString("AdvancedFiltering.PbReading");
    private static String str_pbSaving = ClassicVPM1Language
        .getWidgetsString("AdvancedFiltering.PbSaving");
    private static String str_badExtension = ClassicVPM1Language
        .getWidgetsString("AdvancedFiltering.BadExtension");
    private static String str_title = ClassicVPM1Language
        .getWidgetsString("AdvancedFiltering.Title");


  /**
   * Reads the protocol setting on every construction and takes the shared start page used to show
   * the connecting and loading progress.
   */
  public AdvancedFilterCmd() {
    vpmTrace.println("Constructor AdvancedFilterCmd Object");
    this.startPage = StartPage.getInstance( false);
    protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
  }

  /**
   * Runs one step of the filter command. It returns a redirect to the close-page servlet for ident
   * -1 or a cancel, the start page's own result while that page takes over, or the HTML rendering
   * of the mask returned by executeCommand. For any output type other than text/html it returns an
   * empty ResultObject. The parameter table built here is both the command's input and the
   * renderer's input.
   */
  public ResultObject perform(RequestObject param_RequestObject) {
     String urlToRelaunch = null, dyn_commandKey = null;
     String rootGraphId = null;
     CATISpecObject localSpecObject = null;
     PELeaf pelRoot = null;
     PELeaf curLeaf = null;
     PELeaf theLeaves[] = null;
     String title  = str_title;
     boolean cancelCase = false;
     // Paired with hideWaitingCursor before the close-page redirects and before the final return.
     this.showWaitingCursor();
     // This table is mutated throughout perform; every key added or removed below changes what
     // executeCommand and the renderer receive.
     Hashtable ht_Parameters_RequestObject = getDecodedParametersAsHashtable(param_RequestObject.getParameters());
     vpmTrace.println("------ FILTERING -----");
     vpmTrace.println(" FILTER : PARAMETERS = " + ht_Parameters_RequestObject);
     vpmTrace.println("----------------------");

     DataDriverDirectory dataDriverDirectory = (DataDriverDirectory) DataGlobalDirectoryServer
 .get("DataDriverDirectory");
     CDriver driver = dataDriverDirectory.getCDriver("Classic VPM1");
     // A non-null result from launchStartPage means the start page handles this request, so
     // perform ends at once; a null result lets processing continue on both branches.
     if (driver.getState() == CDriver.NON_RUNNING) {
      // launch "Connecting..." page if driver not running
      ResultObject stopResultObject = launchStartPage(this.startPage,
          str_ConnectServerVPM1, param_RequestObject, ht_Parameters_RequestObject);
      if (stopResultObject != null) {
       return stopResultObject;
      }

     } else {
      // launch Loading page if driver is running
      ResultObject stopResultObject = launchStartPage(this.startPage,
          str_loading, param_RequestObject, ht_Parameters_RequestObject);
     if (stopResultObject != null) {
      return stopResultObject;
     }
    }

    String portalCommandName= (String)ht_Parameters_RequestObject.get("_portalCommandName");
    if(portalCommandName!=null){
      _CommandName=portalCommandName;
    }
    vpmTrace.println("_CommandName = "+_CommandName);

    // Removed so the raw _AlgorithmToApply key is not forwarded; when present, it is re-added as
    // _Algorithm together with _NodeList below.
    String algorithm = (String)ht_Parameters_RequestObject.remove("_AlgorithmToApply");

    // The store entry under this key can be a single PELeaf or a PELeaf array for a
    // multi-selection, so the type is tested before casting.
    String k = (String) ht_Parameters_RequestObject.get("_portalObject");
    Object o  = dataObjectStore.get(k);

    if (!(o instanceof PELeaf[])) {
      curLeaf = (PELeaf) dataObjectStore.get(k);
      if(curLeaf != null){
        theLeaves = new PELeaf[1];
        theLeaves[0] = curLeaf;
      }
    }
    else{
     // For an array, the first leaf is the reference leaf; without an algorithm only that leaf is
     // kept, so a multi-selection matters only when an algorithm is applied.
     theLeaves = (PELeaf[]) dataObjectStore.get(k);
     vpmTrace.println(" Leaves length = "+ ((theLeaves==null)?0:theLeaves.length) );
     curLeaf = theLeaves[0];
     if(algorithm == null){
       theLeaves = new PELeaf[1];
       theLeaves[0] = curLeaf;
     }
    }
    // Title, _graphId and rootGraphId all come from the tree root of the reference leaf;
    // rootGraphId is what the leaf loop below compares against.
    if (curLeaf != null)
    {
          pelRoot = vpmTreeServices.getRootNode(curLeaf);
          title = title + pelRoot.getNodeIdentifyingString();
          rootGraphId = vpmTreeServices.getGraphId(pelRoot);
          ht_Parameters_RequestObject.put("_graphId", rootGraphId);
    }

   // Builds _NodeList from the selected leaves only when an algorithm was requested; other paths
   // may set _NodeList later, in the paste and apply branches.
   if((theLeaves != null) && (algorithm != null)){

      ht_Parameters_RequestObject.put("_Algorithm",algorithm);

      Vector v = new Vector();
     // Eliminate instances which don't belong to the root graph id
      String errorMsg = new String("");
      // Example: three leaves, two under the reference root and one from another root. The two
      // give clink strings in v, and the third leaf's identifying string is added to errorMsg. A
      // matching leaf whose clink array is null is dropped without a message.
      for (int i = 0; i < theLeaves.length; i ++) {
        String grId = vpmTreeServices.getGraphId(theLeaves[i]);
        if (grId != null && grId.equals(rootGraphId) ) {
          String clinkArray = vpmTreeServices.getClinkArrayAsString(theLeaves[i]);
          if (clinkArray != null) {
              v.addElement(clinkArray);
          }
        }
        else { errorMsg +=   (theLeaves[i].getNodeIdentifyingString()) + '\n'; }
      }
      // A single non-acknowledged message lists every skipped leaf, one per line, under the
      // ignored-parts text.
      if (errorMsg.length() > 0) {
        int intValue = 0;
        CommonSupport.sendNonAckMessage(intValue, str_ignoredParts + "\n" + errorMsg);
      }

      // The vector is copied into a String array because PAList of type STRING is built from an
      // array.
      String str[] = new String[v.size()];
      v.copyInto(str);
      PAList list = new PAList(PAList.STRING, str);
      ht_Parameters_RequestObject.put("_NodeList", list);
    }

    ht_Parameters_RequestObject.put("_portalPageTitle", title);

    String appEnv = "default" ;
    if (curLeaf != null)
    {
    appEnv = curLeaf.getUuid().getEnv();
    }


     // get The PortalAccessModel
     PortalAccessModel _PortalAccessModel = vpmPAMServices.getPAM();

     // A non-null _portalButton means a button on a rendered mask was pressed; when it is null,
     // this is a first entry and the command key is looked up from the object's command instead.
     String dyn_commandAlias = (String) ht_Parameters_RequestObject.get("_portalButton");
     vpmTrace.println("commandAlias = "+dyn_commandAlias);

     PACommandIF command_onObject = null ;
     PACommandsIF commands_onObject = null;
     PAMaskIF mask_onObject = null;

     // First entry only: resolves the spec object from the leaf's uuid, type name and environment,
     // then finds the command named _CommandName on it. Its hidden _commandKey is copied into the
     // parameters only when that key is non-empty.
     if(dyn_commandAlias == null && curLeaf != null) {
       if(curLeaf!=null){
           localSpecObject = _PortalAccessModel.getObject(curLeaf.getUuid().toFullString(), curLeaf.getType().getName(),curLeaf.getUuid().getEnv());
           vpmTrace.println("_CommandName = "+_CommandName);
           if(_CommandName !=null){
             command_onObject = _PortalAccessModel.getCommandOnObject(localSpecObject, _CommandName);
           }
           vpmTrace.println(" commandOnObject = "+command_onObject);
           if(command_onObject != null) {
               PACommand cmd = (PACommand) command_onObject;
               Hashtable ht_HiddenAttributes = cmd.getHiddenAttributes();
               if(ht_HiddenAttributes != null) {
                 String k_commandKey  = (String)ht_HiddenAttributes.get("_commandKey");
            	 if (k_commandKey!=null && k_commandKey.length() > 0)
            	 {  
                 vpmTrace.println("_commandKey.value = "+k_commandKey);
                 ht_Parameters_RequestObject.put("_commandKey",k_commandKey);}
               }
           } else
           {
              vpmTrace.println(" specObject = "+localSpecObject);
           }
       }
     }

     String _commandKey = null;
     String _InterneSource = null;
      // The ident is derived only when a button was pressed; otherwise _commandKey stays null and
      // none of the ident branches below run.
      if(dyn_commandAlias != null){
        dyn_commandAlias.replace('+',' ');
        dyn_commandKey = (String) ht_Parameters_RequestObject.get("_commandKey");
        vpmTrace.println("commandKey = "+dyn_commandKey);
        _commandKey = getIdentFromCommandKey(dyn_commandKey);
        vpmTrace.println("ident = "+_commandKey);

      }
      // Ident -1 closes the page immediately, without calling executeCommand.
      if( _commandKey !=null && _commandKey.equals("-1") )
      {
        vpmTrace.println(" AdvancedFilterCmd Perform CANCEL ");

        // Redirection to the page-closing servlet.
        urlToRelaunch = protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";

		// The redirect page is returned as the whole result, so nothing is rendered for this step.
		CSSRedirectPage redirectPage = new CSSRedirectPage("wait...", urlToRelaunch);
	    this.hideWaitingCursor();
		return new ResultObject(redirectPage.toString());

      }
      // Read after executeCommand returns: only then is the volume stream to save available from
      // the mask.
      boolean saveCase=false;
      if( _commandKey !=null && _commandKey.equals("-21") )
      {
        // Ident -21: _commandKeyDisplay replaces _commandKey. A given _InterneSource ending in vlm
        // is read, Base64-encoded and sent as _VolumeStream. Without a source, a LoadFilter thread
        // opens a dialog and later relaunches the command, while this request still goes on to
        // executeCommand.
        String dyn_commandKeyDispay = (String)
        ht_Parameters_RequestObject.get("_commandKeyDisplay");
        if(dyn_commandKeyDispay != null)
        {
          // Add to the Hashtable..
          ht_Parameters_RequestObject.put("_commandKey",dyn_commandKeyDispay);
        }
        try{
           _InterneSource = (String)ht_Parameters_RequestObject.remove("_InterneSource");
           if((_InterneSource!=null) && (_InterneSource.length()>0)){
            // The extension is the text after the last dot, or the whole name when there is no
            // dot: "a.b.vlm" gives "vlm", while "filter" gives "filter" and is rejected.
            String extension = _InterneSource != null ? _InterneSource.substring(_InterneSource.lastIndexOf(".") + 1) : "none";
            if(!extension.equals("vlm")){
              CommonSupport.sendNonAckMessage(1, str_badExtension);
            }else{
              String dataSource = new String("");
              BufferedReader in = new BufferedReader(new FileReader(_InterneSource));
              String str = in.readLine();
              // Each line is appended with a trailing '\n', so a two-line file "A","B" becomes
              // "A\nB\n" before encoding.
              while(str != null){
                dataSource = dataSource + str +"\n";
                str = in.readLine();
              }
              String hide = CATBase64Utils.encode(dataSource.getBytes());
              ht_Parameters_RequestObject.put("_VolumeStream",hide);
            }
          }
         else{
            // no source file yet: let the user choose one
            LoadFilter lf = new LoadFilter(this, param_RequestObject);
            lf.start();
          }
        }
        catch(Exception exc){
          // Any read failure is reported as pbReading, and the request continues without
          // _VolumeStream.
          exc.printStackTrace();
          CommonSupport.sendNonAckMessage(1,str_pbReading);
        }
      }
      else if( _commandKey !=null && _commandKey.equals("-22") )
      {
        // Ident -22 only flags the save; the local saveCase makes perform write the returned
        // stream once the result is known.
        String dyn_commandKeyDispay = (String)
        ht_Parameters_RequestObject.get("_commandKeyDisplay");
        if(dyn_commandKeyDispay != null)
        {
          // Add to the Hashtable..
          ht_Parameters_RequestObject.put("_commandKey",dyn_commandKeyDispay);
        }
        saveCase = true;
        ht_Parameters_RequestObject.put("_ToSave",new Boolean(saveCase));
      }
      else if( _commandKey !=null && _commandKey.equals("-23") )
      {
        // Ident -23 forwards _ResetCase as a Boolean; no local state changes.
        String dyn_commandKeyDispay = (String)
        ht_Parameters_RequestObject.get("_commandKeyDisplay");
        if(dyn_commandKeyDispay != null)
        {
          // Add to the Hashtable..
          ht_Parameters_RequestObject.put("_commandKey",dyn_commandKeyDispay);
        }
        // Add to the Hashtable..
        ht_Parameters_RequestObject.put("_ResetCase",new Boolean(true));
      }
      else if( _commandKey != null && (_commandKey.equals("-32") ||_commandKey.equals("-33")) )
      {
        // Idents -32 and -33: _PasteCase carries the ident itself. _NodeList is replaced by the
        // clipboard clink arrays only when getClipBoard returns non-null; otherwise any list set
        // earlier stays. _GraphIdFromCopy is read after getClipBoard, so it reflects this call.
        String dyn_commandKeyDispay = (String)
        ht_Parameters_RequestObject.get("_commandKeyDisplay");
        if(dyn_commandKeyDispay != null)
        {
          // Add to the Hashtable..
          ht_Parameters_RequestObject.put("_commandKey",dyn_commandKeyDispay);
        }
        // Add the paste case to the Hashtable
        ht_Parameters_RequestObject.put("_PasteCase",_commandKey);
        String tab[] = getClipBoard();
        if(tab!=null){
          ht_Parameters_RequestObject.put("_NodeList", new PAList(PAList.STRING, tab));
        }
        ht_Parameters_RequestObject.put("_GraphIdFromCopy", _grIdFromCopy);
      }
      else if( _commandKey !=null && _commandKey.equals("-24") )
      {
        // Ident -24 uses _commandKeyApply instead of _commandKeyDisplay. It replaces _NodeList
        // with the leaves currently selected under the root and marks the root as filtered before
        // the command runs; the cancel handling later marks it unfiltered again.
        String dyn_commandKeyApply = (String) ht_Parameters_RequestObject.get("_commandKeyApply");
        if(dyn_commandKeyApply != null)
          ht_Parameters_RequestObject.put("_commandKey",dyn_commandKeyApply);

          PELeaf[] list = vpmTreeServices.getSelectedLeaves(pelRoot);
          String strList[] = new String[list.length];
          for(int i=0;i<list.length;i++){
            strList[i]= vpmTreeServices.getClinkArrayAsString(list[i]);
          }
          ht_Parameters_RequestObject.put("_NodeList", new PAList(PAList.STRING, strList));
          vpmTreeServices.setNodeAsFiltered(pelRoot);
      }
      else if( _commandKey !=null && _commandKey.equals("-25") )
      {
        // Ident -25: the cancel flag is sent to the command as well, and the page is closed only
        // if executeCommand returns a non-null result.
        String dyn_commandKeyApply = (String)ht_Parameters_RequestObject.get("_commandKeyApply");
        if(dyn_commandKeyApply != null)
        {
            ht_Parameters_RequestObject.put("_commandKey",dyn_commandKeyApply);
        }

        ht_Parameters_RequestObject.put("_CancelCase",new Boolean(true));
        cancelCase=true;
        // the cancel case is handled once the result is known
      }
      else if( _commandKey !=null && _commandKey.equals("-26") )
      {
        // Ident -26 forwards _SaveZoneCase as the string "true", unlike the Boolean flags of the
        // other branches.
        String dyn_commandKeyDispay = (String)
        ht_Parameters_RequestObject.get("_commandKeyDisplay");
        if(dyn_commandKeyDispay != null)
        {
          // Add to the Hashtable..
          ht_Parameters_RequestObject.put("_commandKey",dyn_commandKeyDispay);
        }
        // Add to the Hashtable..
        ht_Parameters_RequestObject.put("_SaveZoneCase",new String("true"));
      }
      vpmTrace.println("## Loop on the next command");
      // Runs on every path that reaches execution, whichever ident branch was taken.
      convertDates(ht_Parameters_RequestObject);
    // Loop on the next command

      String identFilter = (String) ht_Parameters_RequestObject.get("_IdentFilter");
      // When _IdentFilter equals "true" ignoring case and _QueryFileName is non-empty, a .qry file
      // is read into _QueryStream as plain text, unlike the Base64-encoded volume stream. Any
      // other extension turns the request into a cancel.
      String fichier = (String) ht_Parameters_RequestObject.get("_QueryFileName");
      try{
        if((identFilter != null) && (identFilter.toLowerCase().compareTo("true") == 0)){
          if((fichier !=null) && (fichier.length()>0)){
            String extension = fichier != null ? fichier.substring(fichier.lastIndexOf(".") + 1) : "none";
            if(!extension.equals("qry")){
              CommonSupport.sendNonAckMessage(1, str_badExtension);
              // Both the parameter and the local flag are set, so the command sees the cancel and
              // the page is closed once a result is returned.
              ht_Parameters_RequestObject.put("_CancelCase", Boolean.TRUE);
              cancelCase=true;
            }else{
            String queryStream = new String("");
            BufferedReader in = new BufferedReader(new FileReader(fichier));
            String str = in.readLine();
            while(str != null){
              queryStream = queryStream + str +"\n";
              str = in.readLine();
            }
            ht_Parameters_RequestObject.put("_QueryStream",queryStream);
            }
          }
        }
      }catch(Exception exc){
        // Read failures are only reported; the command still runs without _QueryStream.
        exc.printStackTrace();
        CommonSupport.sendNonAckMessage(1,str_pbReading);
      }
      try
      {
        long l1 = System.currentTimeMillis();
        // Elapsed time is traced in seconds, for example 1500 ms prints 1.5 sec.
        PAResult _PAResult = _PortalAccessModel.executeCommand(ht_Parameters_RequestObject);
        long ellapsed_time = System.currentTimeMillis() - l1;
        vpmTrace.println("\t executeCommand / ellapsed time = "+ ((float)ellapsed_time / 1000.0) + " sec");
        //-----------------------------------------------------------------------------------------------
        vpmTrace.println(" PAResult on Command selected "+_PAResult);
        // With a null result all follow-up is skipped, and rendering proceeds with the mask and
        // commands still null.
        if (_PAResult != null)
        {
          mask_onObject = _PAResult.getMask();
          if(saveCase){
            try{
              // The stream is removed from the mask's hidden attributes and Base64-decoded. It is
              // written to _InterneSource with ".vlm" appended when the extension differs, so
              // "zone" becomes "zone.vlm". Without a target name, a SaveFilter dialog thread
              // writes it instead.
              String stream = (String)mask_onObject.getHiddenAttributes().remove("_VolumeStreamToSave");
              if((stream!=null) && (stream.length()>0)){
                String content = new String(CATBase64Utils.decode(stream));
                vpmTrace.println("Volume Stream : \n|"+content+"|");
                _InterneSource = (String)ht_Parameters_RequestObject.remove("_InterneSource");
                if((_InterneSource!=null) && (_InterneSource.length()>=1)){
                  String extension = _InterneSource != null ? _InterneSource.substring(_InterneSource.lastIndexOf(".") + 1) : "none";
                  if(!extension.equals("vlm")){
                    _InterneSource += ".vlm";
                  }
                  // write the volume stream to the given file
                  BrowserServices browser = BrowserServices.get();
                  FileOutputStream fout = browser.newFileOutputStream(browser.getFile(_InterneSource));
                  fout.write(content.getBytes());
                  fout.close();
                } else {
                  // no target file: ask for one in a save dialog
                  SaveFilter saver = new SaveFilter(this, content);
                  saver.start();
                }
              }
            }catch(Exception io){
              // Decode or write failures are reported as pbSaving, and the rest of the result
              // handling continues.
              CommonSupport.sendNonAckMessage(1,str_pbSaving);
            }
          }
          try
          {
           // If getObject throws, localSpecObject keeps the spec object found on first entry, or
           // null.
           localSpecObject = _PAResult.getObject();
          }
          catch (Throwable t)
          {
              t.printStackTrace();
          }
          vpmTrace.println(" result on Command selected :");
          vpmTrace.println("\t ShortMessage = "+_PAResult.getShortMessage());
          vpmTrace.println("\t getLongMessage()= "+_PAResult.getLongMessage());
          vpmTrace.println("\t maskOnObject() = "+mask_onObject);
          vpmTrace.println("\t getObject() = "+localSpecObject);
          vpmTrace.println("\t haveToRefreshTree() = "+_PAResult.haveToRefreshTree());
          vpmTrace.println("\t _CommandName = "+_CommandName);
          vpmTrace.println(" result on Command selected isLastStep() = "+_PAResult.isLastStep()+",  getError() = "+_PAResult.getError());

          // the cancel case is not a PAError
          if(cancelCase){
            // Cancel is checked before the error and last-step tests, so it closes the page
            // whatever the result's error code; the root is marked unfiltered first.
            vpmTreeServices.setNodeAsUnFiltered(pelRoot);

            vpmTrace.println(" AdvancedFilterCmd Perform CANCEL ");
        // Redirection to the page-closing servlet.
            urlToRelaunch = protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";

			CSSRedirectPage redirectPage = new CSSRedirectPage("wait...", urlToRelaunch);
    	    this.hideWaitingCursor();
			return new ResultObject(redirectPage.toString());
          }
          //-----
          if( (_PAResult.getError() != 0) || _PAResult.isLastStep() ) //the command is finished or it has a bug...
          {
              // _portalResult is handed to the renderer only when the command has finished or
              // reported an error.
              ht_Parameters_RequestObject.put("_portalResult", _PAResult);
          }

          // The refresh needs both the flag and a spec object, because RefreshThread reads its
          // Refresh, _Depth and _NodeList attributes.
          if(_PAResult.haveToRefreshTree() &&  localSpecObject !=  null)
          {
             refreshPSN(curLeaf, localSpecObject);
          }

          // Commands come from the returned mask when there is one; otherwise they come from all
          // commands the access model lists for the spec object.
          if(commands_onObject == null && mask_onObject != null)
          {
              commands_onObject = mask_onObject.getCommands(); //Recuperation of the commands on the mask_onObject
              vpmTrace.println("commandsOnObject && maskOnObject = "+commands_onObject);
          }
          else if (commands_onObject == null && localSpecObject != null)
          {
              commands_onObject = _PortalAccessModel.getAllCommandsOnObject(localSpecObject);
              vpmTrace.println("commandsOnObject && specObject = "+commands_onObject);
          }

        }
      } catch(  Throwable t)
      {
      // Any failure in execution or result handling is swallowed, with its stack trace printed
      // only when tracing is active, and perform still goes on to render.
      if(vpmTrace.getActive())
        t.printStackTrace();
      }

      // Moves the start page to 100 with the loading text.
      startPage.change(100, str_loading);

    ResultObject resultObject= new ResultObject(null, "");

	  // Only text/html output is rendered; other outputs return the empty ResultObject created
	  // above.
	  if((param_RequestObject.getOutput())
	     .equals("text/html"))
      {
        vpmTrace.println(" AdvancedFilterCmd Perform : running in text/html");
        HTMLrenderHelper HTMLHelper = HTMLStyleClass.getHTMLRenderHelper(this);
        vpmTrace.println("\n\n\n\n\n part = "+curLeaf);
        vpmTrace.println(" specObject = "+localSpecObject);
        vpmTrace.println(" commandsOnObject = "+commands_onObject);
        vpmTrace.println(" maskOnObject = "+mask_onObject);
        //
        if(curLeaf!=null){
          // _portalObject is put back with the same store key so the next button press finds the
          // same leaves.
          ht_Parameters_RequestObject.put("_portalObject",k);
        }
        if(localSpecObject != null) {
          ht_Parameters_RequestObject.put("_portalSpecObject",localSpecObject);
        }
        if(commands_onObject != null) {
          ht_Parameters_RequestObject.put("_portalCommandsOnObject", commands_onObject);
        }
        if(mask_onObject != null) {
          ht_Parameters_RequestObject.put("_portalMaskOnObject", mask_onObject);
        }
        //
        resultObject = HTMLHelper.render(ht_Parameters_RequestObject,
                                                 param_RequestObject);
      } // text/html

    this.hideWaitingCursor();
    return resultObject;
  }

  private void refreshPSN(PELeaf curLeaf, CATISpecObject localSpecObject) {
    RefreshThread refreshThread = new RefreshThread(this, curLeaf,localSpecObject);

    // When stepping is used, the refresh is queued on the Swing event thread and runs there as a
    // Runnable; otherwise it runs synchronously on the caller's thread. The Thread subclass itself
    // is never started.
    if (ExpandStepper.isSteppingUsed(1024)) {
       SwingUtilities.invokeLater(refreshThread);
    }
    else {
      refreshThread.run();
    }
  }

  /**
   * Holds the leaf and spec object of one refresh and applies the refresh kind named by the spec
   * object's attributes to the product tree, using the command for leaf removal.
   */
  private static class RefreshThread
      extends Thread {
      PELeaf curLeaf;
      CATISpecObject localSpecObject;
      private final AdvancedFilterCmd cmd;

    RefreshThread(AdvancedFilterCmd cmd, PELeaf curLeaf, CATISpecObject localSpecObject) {
      this.cmd = cmd;
        this.curLeaf = curLeaf;
        this.localSpecObject = localSpecObject;
    }

    /**
     * Reads Refresh, _Depth and _NodeList, which default to 5, 1024 and no list. For example,
     * Refresh=1 with two clink arrays collapses those two nodes and re-expands them to _Depth
     * levels. Every kind ends with updateTree on the root.
     */
    public void run() {
      int typeRefresh = 5;
      PELeaf theLeaf, rootNode;
      String clinkArrayToExpand[] = null;
      int theDepth = 1024;

      rootNode = vpmTreeServices.getRootNode(curLeaf);
      // arrays Recuperation
      try {
        // A failure while reading any attribute is swallowed, so values read before it are kept
        // and the rest keep their defaults.
        CATISpecAttrKey keyRefresh = ( (CATSpecObject) localSpecObject).getAttrKey(
            "Refresh");
        CATISpecAttrKey keyDepth = ( (CATSpecObject) localSpecObject).getAttrKey(
            "_Depth");
        CATISpecAttrKey keyList = ( (CATSpecObject) localSpecObject).getAttrKey(
            "_NodeList");

        if (keyRefresh != null) {
          typeRefresh = ( (CATSpecObject) localSpecObject).getInteger(keyRefresh, 0);
        }

        if (keyDepth != null) {
          theDepth = ( (CATSpecObject) localSpecObject).getInteger(keyDepth, 0);
        }

        if (keyList != null) {
          // Spec-object list indices are 1-based and are shifted to the 0-based array: item 1 goes
          // to slot 0, item n to slot n-1.
          int n = ( (CATSpecObject) localSpecObject).getListSize(keyList);
          clinkArrayToExpand = new String[n];
          for (int i = 1; i <= n; i++)
            clinkArrayToExpand[i - 1] = ( (CATSpecObject) localSpecObject).
                getString(keyList, i);
        }
      }
      catch (Throwable t) {}
      vpmTrace.println("______________decision "+typeRefresh);
      // Refresh kinds: 1 re-expands nodes, 2 merges nodes with a progress bar, 3 removes leaves, 4
      // selects nodes, and 5 collapses the root; any other value only updates the tree.
      switch (typeRefresh) {
        case 1: // Trees nodes are expanded
          // Only leaves found by clink array that are PENode instances are collapsed before
          // expanding, so each expansion starts from a closed node.
          for (int i = 0; i < clinkArrayToExpand.length; i++) {
            theLeaf = vpmTreeServices.findInstLeaf(rootNode, clinkArrayToExpand[i]);
            if (theLeaf != null && theLeaf instanceof PENode) {
              vpmTreeServices.collapseNode( (PENode) theLeaf);
              vpmTreeServices.expandNode( (PENode) theLeaf, theDepth);
            }
          }
          break;
        case 2: // merge nodes
          PELeaf list[] = vpmTreeServices.getPELeavesFromClinkArray(rootNode,
                                            clinkArrayToExpand);
          // The progress bar's maximum is the sum of the children counted to theDepth, for example
          // 10 and 5 for two nodes give 15.
          int totalElements = 0;

          for (int i = 0; i < list.length; i++) {
            totalElements += vpmTreeServices.countChildren(list[i], theDepth);
          }

          IDPProgressBar pb = new IDPProgressBar(CommonSupport.getMainFrame());
          try {
            pb.initialize(null, "Updating Tree", totalElements, 1);
            pb.show(CommonSupport.getMainFrame());

            for (int i = 0; i < list.length; i++) {
              vpmTreeServices.mergeNode(list[i], theDepth, pb);
            }
          }
          catch (Throwable t) {}
          finally {
            // The bar is hidden and disposed in finally, so it closes even when a merge throws;
            // the failure itself is swallowed.
            pb.setVisible(false);
            pb.dispose();
          }
          break;
        case 3: // nodes are removed
          list = vpmTreeServices.getPELeavesFromClinkArray(rootNode, clinkArrayToExpand);
          // list reuses the variable declared in case 2, since all cases share one switch scope.
          for (int i = 0; i < list.length; i++)
            cmd.removeChildLeaf(list[i]);
          break;
        case 4:
            list = vpmTreeServices.getPELeavesFromClinkArray(rootNode, clinkArrayToExpand);
            vpmTreeServices.selectNodes(list);
            break;
        case 5:
          // Collapsing applies only when the root is a PENode; updateTree still runs afterwards.
          if (rootNode instanceof PENode) {
            vpmTreeServices.collapseNode( (PENode) rootNode);
          }
          break;
        default:
      }
      vpmTreeServices.updateTree(rootNode);
    }
  }

  //------------------------------------Save_Filter
    private static class SaveFilter extends Thread implements FilenameFilter
    {
        /**
         * Decoded volume text to write; it is set once by the constructor and used only by run.
         */
        private String toSave = null;
        private final AdvancedFilterCmd cmd;

        public SaveFilter(AdvancedFilterCmd cmd, String toSave)
        {
            super();
          this.cmd = cmd;
            this.toSave = toSave;
        }

        /**
         * Shows a save dialog filtered to .vlm names. Cancelling returns without writing;
         * otherwise ".vlm" is appended when the extension differs and the text is written, with
         * failures reported as pbSaving.
         */
        public void run()
        {
           BrowserServices browser = BrowserServices.get();
           FileDialog fd = browser.newFileDialog(CommonSupport.getMainFrame(), "Save Filter",
                                               FileDialog.SAVE);
           fd.setFilenameFilter(this);
           fd.setVisible(true);
           // This is built before the cancel check; when getFile is null the string is discarded
           // by the return that follows.
           String theFile = fd.getDirectory() + fd.getFile();
           vpmTrace.println("\t Directory = " + fd.getDirectory());
           if(fd.getFile() == null){
              return;
           }
           String extension = theFile != null ? theFile.substring(theFile.lastIndexOf(".") + 1) : "none";
           if(!extension.equals("vlm")){
              theFile += ".vlm";
           }
           File myFile = browser.getFile(theFile);
           try{
            FileOutputStream fout = browser.newFileOutputStream(myFile);
            fout.write(toSave.getBytes());
            fout.close();
           }catch(Exception e){
            CommonSupport.sendNonAckMessage(1,str_pbSaving);
           }
        }

        /**
         * Accepts any name containing ".vlm" anywhere, so "a.vlm.bak" is listed too; a null name
         * is rejected.
         */
        public boolean accept(File dir, String name)
        {
            boolean toAccept = false;
            if(name != null)
               toAccept = name.indexOf(".vlm")!=-1;
            vpmTrace.println("\t SaveFilter / name = "+name+", accepted = "+toAccept);
            return toAccept;
        }

    }
    // -------------------------------Load Filter
    private static class LoadFilter extends Thread implements FilenameFilter
    {
        /**
         * Original request, whose parameters and history give the URL that is relaunched.
         */
        private RequestObject myRO = null;
        private final AdvancedFilterCmd cmd;

        public LoadFilter(AdvancedFilterCmd cmd, RequestObject ro)
        {
            super();
          this.cmd = cmd;
            myRO = ro;
        }

        /**
         * Shows a load dialog filtered to .vlm names. On a chosen file it rebuilds the request
         * parameters with that file as _InterneSource and fires a portal URL event, so perform
         * runs again and reads the file in the -21 branch; on cancel nothing happens.
         */
        public void run()
        {
           BrowserServices browser = BrowserServices.get();
           FileDialog fd = browser.newFileDialog(CommonSupport.getMainFrame(), "Load Filter",
                                               FileDialog.LOAD);
           fd.setFilenameFilter(this);
           fd.setVisible(true);
           String theFile = fd.getDirectory() + fd.getFile();
           vpmTrace.println("\t theFile = " + theFile +"("+fd.getDirectory()+","+fd.getFile()+")");
           if(fd.getFile() != null)
           {
                vpmTrace.println("******************************************************");
                // relaunch AdvancedFilterCmd with the chosen file as source
                String parameters = myRO.getParameters(); //GET_PARAMETERS from the request Object
                // Uses the raw parameter string of the original request, so the relaunch carries
                // the same command keys and button as before.
                Hashtable ht = cmd.getParametersAsHashtable(parameters);
                ht.put("_InterneSource",theFile);
                ht.put("ShowStatus","true");
                ht.put("toolbar", "false");
                // InstanceName is kept when non-empty; otherwise it is set to "Filter".
                String oldInstanceName = (String)ht.get("InstanceName");
                String newInstanceName = "Filter";
                if(oldInstanceName != null && oldInstanceName.length()>0){
                  newInstanceName = oldInstanceName;
                }
                ht.put("InstanceName",newInstanceName);

                String paramToLaunch = cmd.getHashtableAsURLParameters(ht);

                // Only the route before "?" is kept: "route?x=1" becomes "route", and the rebuilt
                // parameters are appended to it.
                String localUrl = myRO.getHistory().getCurrent();
                int idx = localUrl.indexOf("?");
                if(idx != -1){
                  localUrl = localUrl.substring(0, idx); //Uniquement la route
                }
                String urlToLaunch = localUrl + paramToLaunch;
                vpmTrace.println(" urlToLaunch = "+urlToLaunch);
                vpmTrace.println("******************************************************");
                ApplicationPortalURLHelper applicationPortalURLHandler = new ApplicationPortalURLHelper();
                applicationPortalURLHandler.firePortalURLEvent(urlToLaunch);
           }
        }

        /**
         * Same rule as SaveFilter: any name containing ".vlm" is listed, and a null name is
         * rejected.
         */
        public boolean accept(File dir, String name)
        {
            boolean toAccept = false;
            if(name != null)
               toAccept = name.indexOf(".vlm")!=-1;
            vpmTrace.println("\t LoadFilter / name = "+name+", accepted = "+toAccept);
            return toAccept;
        }

    } //

   /**
    * The cursor is changed only when expansion is not interruptible.
    */
   void showWaitingCursor()
    {
      if ( !isExpandInterruptible)
        CommonSupport.showWaitingCursor();
    }

    void hideWaitingCursor()
    {
      if ( !isExpandInterruptible)
        CommonSupport.hideWaitingCursor();
    }

    /**
     * Read once at class initialisation; both cursor methods depend on it.
     */
    static final boolean isExpandInterruptible = vpmSettingsServices.
                                               isExpandInterruptible();

  /**
   * Returns the clink arrays of the PART_LIST-type leaves in the last clipboard selection. It
   * returns null when the selection is empty, has no such leaf, or has leaves under roots with
   * different graph ids.
   */
  public String[] getClipBoard() {
     // the clipboard may hold a multi-selection
    _grIdFromCopy = "";
     String theTab[] = null;
    DataClipboardManager clipBoard = (DataClipboardManager) DataGlobalDirectoryServer.get(
        "DataClipboardManager");
    PELeaf[] clipLeaves = clipBoard.getLastSelection();
    if (clipLeaves == null || clipLeaves.length == 0) {

    }
    else {

      // Keep only the PART_LIST leaves
      Vector vectorOfIProdPartList = new Vector();
      for (int i = 0; i < clipLeaves.length; i++) {
        // A prefix test, so any type name starting with PART_LIST is kept; kept positions are
        // stored as Integer indices into clipLeaves.
        if ( clipLeaves[i].getType().getName().startsWith("PART_LIST") ) {
          vectorOfIProdPartList.addElement(new Integer(i));
        }
      }

      int index, sz;
      if ( (sz = vectorOfIProdPartList.size()) == 0) {

      }
      else {
        theTab = new String[sz];
        for (int i = 0; i < sz; i++) {
          index = ( (Integer) vectorOfIProdPartList.elementAt(i)).intValue();
          theTab[i] = vpmTreeServices.getClinkArrayAsString( clipLeaves[
              index]);
          PELeaf rootLeaf = vpmTreeServices.getRootNode( clipLeaves[index]);
          // all leaves must share the same graph id
          if ( i == 0) {
            _grIdFromCopy = vpmTreeServices.getGraphId(rootLeaf);
          }
          else {
            String currentgraphId = vpmTreeServices.getGraphId(rootLeaf);
            // The first kept leaf sets the reference graph id. A later mismatch returns null and
            // clears the id, so leaves A, A, B stop at B and nothing is pasted.
            if (!currentgraphId.equals(_grIdFromCopy)) {
              vpmTrace.println("Warning, graph id > 1 in selection");
              theTab = null;
              _grIdFromCopy = "";
              return theTab;
            }
          }
        }

      }
    }
    return theTab;
  }

} // Class
