/*
 * Renders the first creation step: a table of radio buttons that lets the user pick one entry,
 * submitted to createNewObject. The mode depends on whether All_Drivers_possible is present. If it
 * is, rows list drivers and no Previous button is shown. If it is not, rows list types, each with
 * an optional environment chooser and an optional Previous button that returns to the prior page
 * in history. A generated radioSelect script runs on each radio click. Hidden fields echo the
 * driver, store key and create mode, and initCSSPage rebuilds all widgets before every render.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Cette classe implemente l'interface de rendu de page HTML
 * en realisant le renderer d'une page demandant de choisir le driver
 * et le type d'objet a creer.
 */
public class
HTMLStylecreateNewObjectInit
    implements HTMLrenderHelper
{
    /**
     * Protocol prefix taken from the data settings and lower-cased when it is put into the form
     * action.
     */
    private String protocol = null;
    // definition des differents buffer de stockage
    private CSSPage page;
    /**
     * Header anchor whose text is replaced by the driver or type prompt during render.
     */
    private HtmlContainer choose;
    /**
     * Table with a title row at index 0 followed by one row per driver or type.
     */
    private CSSTable table;
    private HtmlInput driverHidden;
    private HtmlInput storeKeyHidden;
    private HtmlInput createModeHidden;

    private String str_title = ClassicVPM1Language.getWidgetsString(
        "HTMLStylecreateNewObjectInit.Title");
    private String str_pageTitle = ClassicVPM1Language.
        getWidgetsString("HTMLStylecreateNewObjectInit.Create");
    private String str_type = ClassicVPM1Language.
        getWidgetsString("HTMLStylecreateNewObjectInit.Type");
    private String str_environment = ClassicVPM1Language.
        getWidgetsString("HTMLStylecreateNewObjectInit.Environment");
    private String str_pleaseEnvironment = ClassicVPM1Language.
        getWidgetsString("HTMLStylecreateNewObjectInit.Please_choose_an_environment");
    private String str_pleaseType = ClassicVPM1Language.
        getWidgetsString("HTMLStylecreateNewObjectInit.Please_choose_a_type");
    private String str_Next = ClassicVPM1Language.
        getWidgetsString("HTMLStylecreateNewObjectInit.Next");
    private String str_Previous = ClassicVPM1Language.
        getWidgetsString("HTMLStylecreateNewObjectInit.Previous");
    private String str_From = ClassicVPM1Language.
        getWidgetsString("HTMLStylecreateNewObjectInit.From");
    private String str_pleaseDriver = ClassicVPM1Language.
        getWidgetsString("HTMLStylecreateNewObjectInit.Please_Driver");
    /**
     * Paragraph holding the Next button, the optional Previous button and the hidden inputs.
     */
    private HtmlContainer pButton = null;
    /**
     * Created on every build but added to the page only in type mode when Add_Previous_Button is
     * present.
     */
    private CSSButton cssPrev = null;
    private CSSButton cssB = null;

    // Pour des traces locales
    private static Trace vpmTrace = Trace.getInstance("CreateObject");

    /**
     * Methode de rendu de la page de demande de type
     * a creer dans un environnement donne.
     */
    public ResultObject render(Hashtable hashtable,RequestObject requestObject){
        // Must run first, because it creates the table, prompt, buttons and hidden inputs that
        // render then fills.
        initCSSPage();

        // Recuperation des informations passees en parametre
        // identification des drivers disponibles
        Vector drivers = (Vector)hashtable.get("All_Drivers_possible");
        // Driver mode is assumed at first; the type branch below overwrites both the column title
        // and the prompt.
        table.getTitleColumn(1).setComponentAt("Driver", 0);
        choose.setComponentAt(str_pleaseDriver,0);

        Vector environments = null;
        if (drivers == null){
            drivers = (Vector)hashtable.get("All_types_possible");
            table.getTitleColumn(1).setComponentAt(str_type, 0);
            environments = (Vector)hashtable.get("All_environments_possible");
            choose.setComponentAt(str_pleaseType,0);

            // Next is removed and added again after Previous so that Previous is shown on its
            // left.
            if (hashtable.get("Add_Previous_Button") != null) {
                pButton.removeComponent(cssB);
                pButton.add(cssPrev);
                pButton.add(cssB);
                // Previous is not a submit button; its onClick loads the previous URL from the
                // request history.
                cssPrev.addAttribute("onClick","document.location=\""+requestObject.
                    getHistory().getPrevious()+"\";");
            }
        }
        else {
            pButton.removeComponent(cssPrev);
            };

        // environment et type que l'on vient de proposer.
        String currentEnv = (String)hashtable.get("envName");
        String currentType = (String)hashtable.get("objName");

        // remplissage du tableau contenant les drivers que l'on peut utiliser
        int rows=table.getNumOfRows();
        for(int j=1;j<rows;j++){
            table.removeRowAt(1 /*row:1*/);
        }

        // The list used here must be non-null; in type mode it comes from All_types_possible.
        for(int i=0;i<drivers.size();i++){
            table.addRow();
            HtmlContainer td=table.addColumn();
            td.addAttribute("WIDTH","1%");
            // In type mode the looked-up value becomes the radio value and the suffix of the
            // _portalEnv field name, while str keeps the original entry for display.
            String item = (String)drivers.elementAt(i);
            // pourrait avoir ete traduit (cas des types)
            if(hashtable.containsKey("All_types_possible"))
                item = (String)hashtable.get(item);

            vpmTrace.println(" ["+i+"] = "+item);
            HtmlInput radio = new HtmlInput("RADIO", "_portalRadio" /*name*/, item /*value*/);
            radio.addAttribute("onClick", "radioSelect();");

            boolean checked=false;
            // Coche le bouton radio correspondant au type proposé.
            if (currentType == null && i == 0 /* par defaut on coche le premier */) {
                radio.addAttribute("checked", " ");
                checked=true;
            }
            else
            if (item.indexOf(currentType+'#') >= 0) {
                radio.addAttribute("checked", " ");
                checked=true;
            }
            td.add(radio);

            String str = (String)drivers.elementAt(i);
            // On ecrit le driver/type  qu'on peut creer.
            // Mais s'il y a possibilité de choisir l'environnement, alors
            // une liste est adjointe.
            if (environments != null) {
                // Environments are parallel to the types by index, and each element is a String
                // array.
                String[] azp = (String[])environments.elementAt(i);
                td = table.addColumn();
                // With several environments a select list is shown. It is disabled unless its row
                // is checked, and the last entry is selected unless one equals currentEnv. For
                // example, {"A","B","C"} with currentEnv "B" selects index 1, and with no match
                // selects index 2.
                if (azp.length > 1) {
                    HtmlSelect combo = new HtmlSelect("_portalEnv"+item, azp);
                    if (!checked)
                        combo.addAttribute("DISABLED","true");
                    // On selectionne l'environnement par defaut pour cet objet donne.
                    int selectInt = azp.length - 1;
                    for(int k = 0; k < azp.length; k++)
                        if(azp[k].equals(currentEnv))
                            selectInt = k;
                    combo.select(selectInt);
                    td.add(str+" "+str_From+" "+combo);
                }
                else
                if (azp.length == 1) {
                    // A single environment is shown as text, and a hidden input still posts it
                    // under the same _portalEnv name.
                    HtmlInput hidden = new HtmlInput("HIDDEN", "_portalEnv"+item, azp[0]);
                    td.add(str+" "+str_From+" "+azp[0]+hidden);
                }
                else
                    td.add(str);
            }
            else {
                // Driver mode shows the driver name alone in a second column.
                table.addColumn(str);
            }
        }

        // The hidden input's default name DriverChosen is always replaced: with _Driver when a
        // driver was passed, or with "None" otherwise, so that no _Driver parameter is posted.
        String virtualDriver = (String)hashtable.get("_Driver");
        if (virtualDriver != null) {
            driverHidden.setName("_Driver");
            driverHidden.setValue(virtualDriver);
        }
        else
            driverHidden.setName("None");

        String sTemp = (String)hashtable.get("_portalObject");
        if (sTemp != null) {
            storeKeyHidden.setValue(sTemp);
        }
        sTemp = (String)hashtable.get("_portalCreateObjectMode");
        if (sTemp != null) {
            createModeHidden.setValue(sTemp);
        }

        // on renvoit la liste des objets creables
        return new ResultObject(null,page.toString());
    }

    /**
     * Builds the page, script, heading, prompt, form, table, button paragraph and hidden inputs;
     * render fills them afterwards.
     */
    private void
    initCSSPage()
    {
        // R  cup  ration du protocole
        protocol = ((DataSettingManager)
            DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

        // on genere la page
        page = new CSSPage(this.str_pageTitle);

        // JavaScript + fonction appelee pour la validation.
        HtmlJavaScript joscript=new HtmlJavaScript();
        // Adds a script function named radioSelect, which every radio button calls from its
        // onClick.
        joscript.add(joscript.addEnableInputRadioSelected("radioSelect"));
        // on ajoute le javascript
        page.add(joscript);

        page.body();

        // on configure le titre de la page
        HtmlContainer pPara = new HtmlContainer("P");
        pPara.addAttribute("CLASS","header1");
        pPara.add(str_title);
        page.add(pPara);

        // texte d'explication a la demande du type a creer
        choose = new HtmlContainer("A");
        choose.addAttribute("CLASS","header2");
        choose.add("");
        page.add(choose);

        // buffer de stockage de la liste des types possibles a creer
        HtmlForm mainForm = new HtmlForm("mainForm",protocol.
            toLowerCase() + "casta/type." +
            "com.lanvebex.catweb.classicVPM1.vpmProduct.createNewObject",
            "POST");
        page.add(mainForm);
        // Sets the first column's width to 1% so that it only fits the radio buttons; the type
        // header on the second column is replaced in driver mode.
        table = new CSSTable(1,2);
        table.getColumnAt(0,0).addAttribute("WIDTH","1%");
        String[] titleCol = { "&nbsp;", str_type };
        table.addToTitleColumns(titleCol);
        mainForm.add(table);

        // Suivant
        pButton = new HtmlContainer("P");
        pButton.addAttribute("ALIGN","RIGHT");
        mainForm.add(pButton);
        cssPrev = new CSSButton("_portalPrevBut",str_Previous);
        cssB = new CSSButton("_portalBut",str_Next);
        // Only Next submits the form; Previous navigates through its onClick.
        cssB.setType("SUBMIT");
        pButton.add(cssB);

        // Default name DriverChosen, renamed by render before output.
        driverHidden = new HtmlInput(
            "HIDDEN", "DriverChosen");
        pButton.add(driverHidden);

        // Pour memoriser la store Key.
        storeKeyHidden =new HtmlInput("HIDDEN",
            "_portalObject");
        // Store key and create mode are posted unchanged so that the next step receives them.
        pButton.add(storeKeyHidden);
        createModeHidden = new HtmlInput("HIDDEN",
            "_portalCreateObjectMode");
        pButton.add(createModeHidden);
    }
}
