/*
 * Serves a briefcase search page and, on request, runs the search itself. perform first decodes
 * the request parameters. A Browse submit starts a DirectoryChooser thread and returns with no
 * page. Any other request renders a form with a type list, a location field and a subfolder
 * checkbox. When the query button is submitted with a type and a location, the named file or
 * directory is scanned for ".xml" files, each is checked against the chosen briefcase type, and
 * the matches are listed with links to DisplayResults. The helpers getBriefcase and testBriefcase
 * read the fields perform sets (typeVal, bcDriver, the result vectors), so they only work inside a
 * perform call, after those fields are assigned.
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

public class QueryPanel implements RequestPerform
{
   //Trace
   private static Trace trace = Trace.getInstance("Briefcase");

   // Texts
   private static String titleText   = BriefcaseLanguage.getWidgetsString("queryAllBriefcase");
   private static String typeLabel   = BriefcaseLanguage.getWidgetsString("type");
   private static String lookinLabel = BriefcaseLanguage.getWidgetsString("lookin");
   private static String subfolderLabel = BriefcaseLanguage.getWidgetsString("subfolder");
   private static String submitLabel    = BriefcaseLanguage.getWidgetsString("submit");
   private static String resultsLabel   = BriefcaseLanguage.getWidgetsString("results");
   private static String closeLabel     = BriefcaseLanguage.getWidgetsString("closeThisPage");
   private static String browseLabel    = BriefcaseLanguage.getWidgetsString("browse");
   private static String nameLabel      = BriefcaseLanguage.getWidgetsString("name");
   private static String filepathLabel  = BriefcaseLanguage.getWidgetsString("filepath");
   
   // Utilites
   private Vector bcLocations  = null;
   private Vector bcNames      = null;
   /**
    * Decoded "type" parameter; testBriefcase uses it to pick the briefcase implementation for
    * every candidate file.
    */
   private String typeVal      = null;
   /**
    * Assigned in perform before the query block runs, which testBriefcase depends on.
    */
   private BriefcaseDriver bcDriver = null;
   private BrowserServices  bs      = null;
   
   // Methode executee lors d'une requete sur ce servlet
   public ResultObject perform(RequestObject requestObject)
   {
      /////////////////////////////////////////////////////////
      // URL of this servlet
      /////////////////////////////////////////////////////////
      String protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get ("protocol");
      String servletDir = "/casta";
      String url = servletDir + "/type." + "com.lanvebex.portalapplications.editBriefcase.QueryPanel";
      
      /////////////////////////////////////////////////////////
      // recuperation des parametres en sortie de la page
      /////////////////////////////////////////////////////////
      Hashtable params = requestObject.getParametersAsHashtable ();
      typeVal   = (String)params.get("type");    // son type
      if (typeVal != null)
      {
        // Values arrive URL-encoded; for example the type is encoded with URLEncoder in the result
        // links built further down.
        typeVal = URLDecoder.decode(typeVal);
        trace.println("typeVal = "+typeVal);
      }
      String fileVal       = (String)params.get("file");    // sa localisation
      if (fileVal != null)
      {
        fileVal = URLDecoder.decode(fileVal);
        trace.println("fileVal = "+fileVal);
      }
      
      String subfolderVal  = (String)params.get("subfolder");    // prise en compte des sous fichier
      if (subfolderVal != null)
      {
        // Lowercased so the comparison with "on" in the scan matches whatever case the browser
        // sends for a checked checkbox.
        subfolderVal = subfolderVal.toLowerCase();    
      }
      if (params.containsKey("butBrowse"))
      {
        // Removed before params is handed to DirectoryChooser, so the forwarded parameter set no
        // longer holds the Browse trigger.
        params.remove("butBrowse");
        // Bouton Browse
     
        String bcDirPath = null;
        // Start directory for the chooser: the parent of an existing file (e.g. "/data/a.xml"
        // gives "/data"), the path itself for an existing directory, otherwise null.
        if ( fileVal != null && fileVal.length() > 0)
        {
          bs = BrowserServices.get();
          File testFile = bs.getFile(fileVal);
          if (testFile.exists())
          {
            if ( testFile.isFile() )
            {
              bcDirPath = fileVal.substring(0, fileVal.lastIndexOf(File.separator) );
            }
            else
            {
              bcDirPath = fileVal;
            }
          }
        }
        trace.println("bcDirPath = "+bcDirPath);
        String trackId = CommonSupport.getCurrentCATletName();
        // The chooser runs on its own thread and receives this servlet's absolute URL, the
        // remaining params and the current CATlet name. perform returns null at once without
        // building a page.
        Runnable dc = new DirectoryChooser(browseLabel, bcDirPath, protocol+url, params, trackId);
        Thread dcThread = new Thread(dc);
        dcThread.start();
        return null;
      }
      // A browseLocation parameter overrides whatever the "file" field held, so the chosen folder
      // fills the location field.
      if (params.containsKey("browseLocation"))
      {                      
        fileVal = (String)params.get("browseLocation");    // sa localisation
        fileVal = URLDecoder.decode(fileVal);
        trace.println("browseLocation = "+fileVal);
      }
    
      /////////////////////////////////////////////////////////
      // Creation dynamique de la page HTML
      /////////////////////////////////////////////////////////
      
      // Creation de l'objet CAStA Page
      CSSPage htmlPage = new CSSPage("Briefcase");
      htmlPage.body();
      
      // ajout d'un script javascript
      HtmlJavaScript javascript = new HtmlJavaScript();
      htmlPage.add(javascript);
      StringBuffer jsCode = new StringBuffer();
      // Both buttons are SUBMIT buttons; these handlers set the hidden navigate field to "true"
      // for the query and "none" for Browse before the form posts.
      jsCode.append("function funcNavigQuery(){\n");
      jsCode.append(" document.mainForm.navigate.value=\"true\"\n");
      jsCode.append("}\n");
      jsCode.append("function funcNavigBrowse(){\n");
      jsCode.append(" document.mainForm.navigate.value=\"none\"\n");
      jsCode.append("}\n");
      javascript.add(jsCode.toString());       

      // Titre principal
      HtmlContainer htmlContainer = new HtmlContainer("P");
      htmlContainer.addAttribute("CLASS", "header1");
      htmlContainer.add(titleText);
      htmlPage.add(htmlContainer);
      
      // Ajout d'un formulaire
      HtmlForm htmlForm = new HtmlForm(protocol + url);
      htmlPage.add(htmlForm);
      htmlForm.setName("mainForm");
      HtmlInput navigInput = new HtmlInput("HIDDEN","navigate","true");
      htmlForm.add(navigInput);

      // Ajout d'un tableau pour les criteres de recherche
      HtmlTable htmlTable   = new HtmlTable(3, 2, 0);
      htmlForm.add(htmlTable);
      htmlTable.add(0, 0, typeLabel+":");
      HtmlSelect htmlSelect = new HtmlSelect("type");
      bcDriver = (BriefcaseDriver)((DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager")).getDriver("BriefcaseDriver");
      String[] briefcaseTypeNames = bcDriver.getBriefcaseTypeNames();
      
      for (int i=0; i<briefcaseTypeNames.length; i++)
      {
        // The type submitted last time stays selected, so the choice survives a Browse round trip
        // or a query.
        if (typeVal != null && typeVal.equals(briefcaseTypeNames[i]))
        {
          htmlSelect.addOption(briefcaseTypeNames[i], bcDriver.getBriefcaseTypeAlias(briefcaseTypeNames[i]), true );
        }
        else
        {
          htmlSelect.addOption(briefcaseTypeNames[i], bcDriver.getBriefcaseTypeAlias(briefcaseTypeNames[i]), false );
        }
      }
      htmlTable.add(0, 1,  htmlSelect);

      htmlTable.add(1, 0, lookinLabel+":");
      
      // Import export directories
      Vector importExportDir = new Vector();
      SettingRepository setting = null;
      setting = SettingRepository.getRepository("VPM_Briefcase");
      // Reads ExportImportPath0 through ExportImportPath9. Null values and exceptions are skipped,
      // so gaps are allowed: defining only 0 and 3 gives two choices.
      for (int i=0 ; i<10; i++)
      {
        String importExportPath = null;
        try
        {
          importExportPath = setting.readString("ExportImportPath"+i);
          trace.println("exportImportPath = " + importExportPath);
          if (importExportPath != null)
          {
            importExportDir.addElement(importExportPath);
          }
        }
        catch (Exception e)
        {
          trace.println("Exception: no ExportImportPath setting "+i);
        }
      }

      HtmlTable htmlEditorTable   = new HtmlTable(1, 2, 0);
      htmlTable.add(1, 1, htmlEditorTable);
      // Either branch yields an input named "file", 70 wide and prefilled with fileVal, so the
      // request parameter is the same whether a plain field or the choice editor is shown.
      if (importExportDir.size() == 0)
      {
        // Si aucun ExportImportPath n'est defini alors ajout d'un champ texte

        HtmlInput htmlinputText = new HtmlInput("TEXT","file");
        htmlEditorTable.add(0, 0, htmlinputText);
        htmlinputText.addAttribute("SIZE","70");
        if (fileVal != null)
        {
          htmlinputText.addAttribute("VALUE", fileVal);
        }
      }
      else
      {
        // ajout de l'editeur pour "coller" une liste de propositions
        String[] choiceArray = new String[importExportDir.size()];
        importExportDir.copyInto(choiceArray);
        CSSWithHelpEditor comboBox = new CSSWithHelpEditor(htmlPage, "file", choiceArray);
        htmlEditorTable.add(0, 0, comboBox);
        HtmlInput htmlinputText = comboBox.getInputText();
        htmlinputText.addAttribute("SIZE","70");
        if (fileVal != null)
        {
          htmlinputText.addAttribute("VALUE", fileVal);
        }
      }

      CSSButton htmlButton    = new CSSButton("butBrowse", browseLabel, "SUBMIT");
      htmlButton.setEvent("onClick", "funcNavigBrowse()");
      htmlEditorTable.add(0, 1, htmlButton);
      
      htmlTable.add(2, 0, "&nbsp;");
      HtmlContainer subFolder = new HtmlContainer("A");
      subFolder.add(new HtmlInput("CHECKBOX","subfolder"));
      subFolder.add(subfolderLabel);
      htmlTable.add(2, 1,  subFolder);
      
      HtmlContainer htmlPara = new HtmlContainer("P");
      htmlPara.addAttribute("align", "right");
      htmlForm.add(htmlPara);
      htmlButton    = new CSSButton("butQuery", submitLabel, "SUBMIT");
      htmlButton.setEvent("onClick", "funcNavigQuery()");

      htmlPara.add(htmlButton);
      
      // Results appear only after the query button and only with both a type and a location.
      // Browse requests have already returned before this point.
      if ( params.containsKey("butQuery") && typeVal != null && fileVal != null)
      {
        CommonSupport.showWaitingCursor();
        // Ajout des resultats
        HtmlContainer hc = new HtmlContainer("A");
        hc.addAttribute("CLASS", "header2");
        hc.add(resultsLabel+" :");
        htmlPage.add(hc);

        // Only one trailing separator is stripped, so names appended later do not get a double
        // separator: "/data/" becomes "/data", then "/data/x.xml".
        if ( fileVal.endsWith(File.separator) )
        {
          fileVal = fileVal.substring(0, fileVal.length() - 1);
        }
        trace.println("fileVal(sans separateur final) = "+fileVal);

        // Fresh vectors for every query, so results from an earlier request are not carried into
        // this one.
        bcLocations       = new Vector();
        bcNames           = new Vector();
        
        bs = BrowserServices.get();
        
        File queryFile = bs.getFile(fileVal);
        // A path that does not exist leaves the vectors empty; the table is still shown with its
        // header only.
        if (queryFile.exists())
        {
          if ( queryFile.isFile() )
          {
            // A single file is tested only if its name ends with ".xml". The match is
            // case-sensitive.
            if (queryFile.getName().endsWith("."+"xml"))
            {
              if (testBriefcase(queryFile))
              {
                trace.println("testFile.getName() = "+queryFile.getName());
              }
            }
          } 
          else if ( queryFile.isDirectory() )
          {
            // With the checkbox on, the whole tree is scanned. Otherwise only direct children that
            // end in ".xml" and are regular files are tested.
            if ("on".equals(subfolderVal))
            {
              // parcours recursif des sous dossiers
              trace.println("recherche dans sous fichier");
              getBriefcase(queryFile);
            }
            else
            {
              String fileList[] = queryFile.list();
              for (int i=0; i<fileList.length; i++)
              {
                if (fileList[i].endsWith("."+"xml"))
                {
                  trace.println("fileList["+i+"] = "+fileList[i]);
                  File testFile = bs.getFile(fileVal+File.separator+fileList[i]);
                  if (testFile.isFile())
                  {
                    testBriefcase(testFile);
                  }
                }
              }
            }
          }
        }
        // Creation du tableau de resultas
        CSSTable resultTab = new CSSTable(1, 2);
        resultTab.addToTitleColumn(0, nameLabel);
        resultTab.addToTitleColumn(1, filepathLabel);
        
        trace.println("bcLocations.size() = "+bcLocations.size());
        for (int i=0; i<bcLocations.size(); i++)
        {
          resultTab.addRow();
          String bcName = (String)bcNames.elementAt(i);
          resultTab.addColumn(bcName);
          String bcLocation = (String)bcLocations.elementAt(i);
          
          HtmlContainer bcUrl = new HtmlContainer("A");      
          String servletDirDisplay = "/casta";
          String urlDisplay = "/type." + "com.lanvebex.portalapplications.editBriefcase.DisplayResults";
          // Location, name and type are URL-encoded into the DisplayResults query string; navigate
          // is fixed to "none".
          String params2 = "?navigate=none"
                    +"&"+"Briefcase_Location" + "="+ URLEncoder.encode(bcLocation)
                    +"&"+"Briefcase_Name"     + "="+ URLEncoder.encode(bcName)
                    +"&"+"Briefcase_Type"     + "="+ URLEncoder.encode(typeVal);
          bcUrl.addAttribute("HREF", protocol+servletDirDisplay+urlDisplay+params2);
          bcUrl.add(bcLocation);
          resultTab.addColumn(bcUrl);
        }
        htmlPage.add(resultTab);
        CommonSupport.hideWaitingCursor();
      }
      htmlPage.add(new HtmlContainer("P"));
      // Ajout d'un tableau de les actions suivantes
      HtmlTable htmlTable2   = new HtmlTable(1, 1, 0, "CENTER", "100%", 0, 5);
      htmlPage.add(htmlTable2);
      
      // The close link always goes to ClosePageServlet, whether or not a search ran.
      HtmlContainer backLabel = new HtmlContainer("A");
      backLabel.add(closeLabel);
      backLabel.addAttribute("ALIGN", "CENTER");
      String servletDirClose = "/casta";
      String urlClose = "/type." + "com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
      backLabel.addAttribute("HREF", protocol+servletDirClose+urlClose);
      htmlTable2.add(0, 0, backLabel);
      
      // Retour de la CAStA page au Output Container
      String htmlToReturn = htmlPage.toString();
      return new ResultObject(null, htmlToReturn);
   }
   /**
    * Depth-first walk: subdirectories are recursed into, and files ending in ".xml" are tested.
    * Child paths are rebuilt from topDir's path plus the separator and name.
    */
   private void getBriefcase(File topDir)
   {
     String directory =topDir.getPath();
     String fileList[] = topDir.list();
     
     for (int i=0; i<fileList.length; i++)
     {
      File subFile = bs.getFile(directory+File.separator+fileList[i]);
      if (subFile.isDirectory())
      {
        getBriefcase(subFile);
      }
      else 
      {
        if (fileList[i].endsWith("."+"xml"))
        {
          testBriefcase(subFile);
        }
      }
     }
   }   
   /**
    * An unreadable file returns false and is not recorded. Otherwise a briefcase of type typeVal
    * is pointed at the file, and isValid decides and fills bcName. A match appends path and name
    * together, keeping the two vectors aligned.
    */
   private boolean testBriefcase(File testFile)
   {
     boolean isQuery = false;
     trace.println("file.getName() = "+testFile.getName());
     if (testFile.canRead())
     {
       BriefcaseIF briefcase = bcDriver.getBriefcaseOfType(typeVal);
       briefcase.setPath(testFile.getPath());
       StringBuffer bcName = new StringBuffer();
       isQuery = briefcase.isValid(bcName);
       trace.println("bcName = "+bcName);
       if (isQuery)
       {
         bcLocations.addElement(testFile.getPath());
         bcNames.addElement(bcName.toString());
       }
     }
     return isQuery;
   }
}
