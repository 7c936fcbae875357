/*
 * Builds the subscription page. render reads "AllSubscriptions", a vector of per-row vectors, and
 * produces a CSS page with a portal-object header and a form that posts to the Subscribe casta
 * type. The form holds a Refresh and Subscribe button bar and a four-column table with a subscribe
 * checkbox and a mail checkbox on each row. Inline JavaScript keeps a row's two checkboxes
 * consistent and writes a status text into that row's second cell. The form action prefix comes
 * from the "protocol" setting, which the constructor stores in a static field shared by all
 * instances, so an instance must exist before render builds its URL.
 */
package com.lanvebex.vpmnt.pubsub.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.vpmnt.pubsub.PubSubLanguage;

import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * <b>Private class.</b><br>
 * Creates HTML Page for 'Subscribe' Command.
 */
public class HTMLStyleSubscribe implements HTMLrenderHelper {

    private static Trace          vpmTrace                = Trace.getInstance("PUBSUB-VPM1");
    /**
     * Overwritten by each constructor call from the "protocol" setting and prepended to the form
     * action in render; it stays null until the first instance is created.
     */
    private static String         protocol               = null;

    /**
     * Localized labels are resolved once when the class loads. The resubscribe, unsubscribe and
     * resubscribe-with-mail texts are concatenated into the generated script inside double-quoted
     * JavaScript string literals.
     */
    private static String         str_refresh            = PubSubLanguage.getWidgetsString("pubsub.refreshcmd.MenuItem");

    private static String         str_resubscribe        = PubSubLanguage.getWidgetsString("subscribe.resubscribe.ContextItem");
    private static String         str_unsubscribe        = PubSubLanguage.getWidgetsString("subscribe.unsubscribe.ContextItem");
    private static String         str_resubscribeWithMail        = PubSubLanguage.getWidgetsString("subscribe.resubscribe_mail.ContextItem");
    private static String         str_subscribe          = PubSubLanguage.getWidgetsString("subscribe.subscribe.ContextItem");

    /**
     * Header labels for the four table columns, in the order vTitle gives them in render.
     */
    private static String         str_evtRas             = PubSubLanguage.getWidgetsString("subscribe.colEvtRaise.TabTitle");
    private static String         str_subInfo            = PubSubLanguage.getWidgetsString("subscribe.colSubInfo.TabTitle");
    private static String         str_mail               = PubSubLanguage.getWidgetsString("subscribe.colMail.TabTitle");
    private static String         str_subCol             = PubSubLanguage.getWidgetsString("subscribe.subscribe.TabTitle");

    private static String         str_title              = PubSubLanguage.getWidgetsString("subscribe.subtitle");
    private static String         str_AlertSelection     = PubSubLanguage.getWidgetsString("subscribe.alertSelection");

    /**
     * Constructor.
     */
    public HTMLStyleSubscribe() {
        super();
        vpmTrace.println(" creation of HTMLStyleSubscribe ");
                // The lookup result is dereferenced directly, so construction throws a
                // NullPointerException when no "DataSettingManager" entry is registered.
                DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
        protocol = dataSettingManager.get("protocol");
        vpmTrace.println(" HTMLStyleSubscribe created");
    }

    /**
     * Main methods for Casta Object.
     * Create HTML Page.
     * @param vHashTable Request parameters.
     * @param vReq Request Object.
     * @return Result Object
     */
    public ResultObject render(Hashtable vHashTable, RequestObject vReq) {


        objectStore os = new objectStore();

        // Each element is a Vector: index 0 is the event text, index 1 is the subscription info
        // ("&nbsp;" when not subscribed) and index 2 is a Boolean mail flag. A missing entry makes
        // the size trace below throw.
        Vector vAll = (Vector) vHashTable.get("AllSubscriptions");

        vpmTrace.println(" HTMLStyleSubscribe : refresh Html Page");
        // ---------------------
        // Table creation
        // ---------------------
        int maxCol = 4;
        // This order must match the cells added per row in the loop: event, subscription info,
        // subscribe checkbox, mail checkbox.
        String[] vTitle = { str_evtRas, str_subInfo, str_subCol, str_mail };

        // ---------------------
        // JavaScript creation
        // ---------------------
        CSSPage cssPage = new CSSPage(str_title);
        HtmlJavaScript javaScript = new HtmlJavaScript();
                StringBuffer hc = new StringBuffer();
                // selectMail runs when a mail checkbox is clicked. If the click unchecks it, the
                // row shows the resubscribe text only when mail was originally on. If the click
                // checks it, the script also checks the subscribe box two positions earlier in
                // document.all.
                hc.append("function selectMail(checkbox){\n");
                hc.append("indexsub = checkbox.sourceIndex -2;\n"); // pb with poseed id for checkbox (circumvention for ie)
                hc.append("if(!checkbox.checked){\n");
                hc.append("if(checkbox.id == \"withMail\") writeInformation(checkbox, \"" + str_resubscribe + "\");\n") ;
                hc.append("else writeInformation(checkbox, \"&nbsp;\");\n") ;
                hc.append("return;\n");
                hc.append("};\n");
                // Ticking mail forces the subscription on. A previously subscribed row then shows
                // the resubscribe-with-mail text, and a row whose mail was already on clears its
                // text.
                hc.append("document.all[indexsub].checked=true;\n");
                hc.append("if(document.all[indexsub].id == \"wasChecked\") writeInformation(checkbox, \"" + str_resubscribeWithMail + "\");\n");
                hc.append("if(checkbox.id == \"withMail\") writeInformation(checkbox, \"&nbsp;\");\n") ;
                hc.append("};\n");

                // deselectMail runs when a subscribe checkbox is clicked. Re-checking clears the
                // text, or shows resubscribe if mail was on. Unchecking clears the mail box two
                // positions later and shows the unsubscribe text for a previously subscribed row.
                hc.append("function deselectMail(checkbox){\n");
                hc.append("indexmail = checkbox.sourceIndex +2;\n"); // pb with poseed id for checkbox (circumvention for ie)
                hc.append("if(checkbox.checked){\n");
                hc.append("if(checkbox.id == \"wasChecked\") writeInformation(checkbox, \"&nbsp;\");\n") ;
                hc.append("if(document.all[indexmail].id == \"withMail\") writeInformation(checkbox, \"" + str_resubscribe + "\");\n") ;
                hc.append("return;\n");
                hc.append("};\n");
                hc.append("document.all[indexmail].checked=false;\n");
                hc.append("if(checkbox.id == \"wasChecked\") writeInformation(checkbox, \"" + str_unsubscribe + "\");\n") ;
                hc.append("};\n");

                // writeInformation takes the number after the underscore in the checkbox name, so
                // "checkMail_3" gives 3. It then writes theText into cell 1 of that row of the
                // table with ID "subscription".
                hc.append("function writeInformation(checkbox, theText){\n");
                hc.append("indexunder = checkbox.name.indexOf(\"_\");\n"); // pb with poseed id for checkbox (circumvention for ie)
                hc.append("checknum = checkbox.name.substring(indexunder+1);\n");
                hc.append("document.all('subscription').rows(checknum).cells(1).innerHTML=theText;\n");
                hc.append("};\n");



        javaScript.add(hc.toString());
        // The generated checkSelection function is bound to "mainform" with the alert text and is
        // wired to the Subscribe button's onClick below.
        javaScript.addCheckSelectionFunction("checkSelection", "mainform", str_AlertSelection);
        cssPage.add(javaScript);
        cssPage.body();

        // ---------------------
        // Header table creation
        // ---------------------
        HtmlTitleContainer header1 = new HtmlTitleContainer();
        // The header is filled only when _portalObject names a PELeaf in dataObjectStore;
        // otherwise it gets neither object nor subtitle.
        String vPortalObject = (String) vHashTable.get("_portalObject");
        if (vPortalObject != null) {
            PELeaf currentPe = (PELeaf) dataObjectStore.get(vPortalObject);
            if (currentPe != null) {
                header1.setPELeaf(currentPe);
                header1.setSubTitle(str_title);
            }
        }
        cssPage.add(header1);

        // The action is the static protocol prefix plus the Subscribe casta type, so submitting
        // sends the checkbox states back to that command.
        HtmlForm mainForm = new HtmlForm("mainform", protocol
                + "casta/type.com.lanvebex.vpmnt.pubsub.Subscribe");

        // ---------------------
        // Command creation; Refresh and Subscribe
        // ---------------------
        HtmlContainer commandPara = new HtmlContainer("P");
        mainForm.add(commandPara);
        CATOSMHtmlCommand button = new CATOSMHtmlCommand();
        commandPara.addAttribute("ALIGN", "CENTER");
        commandPara.add(button);

        // Both buttons submit the form and differ only in their name and label.
        CSSButton buttonRefresh = new CSSButton("_portalButton Refresh", str_refresh, "SUBMIT");
        button.setCommand(buttonRefresh);
        CSSButton buttonSubscribe = new CSSButton("_portalButton Subscribe", str_subscribe, "SUBMIT");
        button.setCommand(buttonSubscribe);
        buttonSubscribe.setEvent("onClick","checkSelection();");

        // ---------------------
        // Contents creation
        // ---------------------
        CSSTable table = new CSSTable();
        table.addAttribute("ID", "subscription");
        vpmTrace.println(" HTMLStyleSubscribe : table created ");
        cssPage.add(mainForm);

        vpmTrace.println(" HTMLStyleSubscribe : currentSub.size() " + vAll.size());

        mainForm.add(table);
        table.addRow();
        vpmTrace.println(" HTMLStyleSubscribe :  addRow ");
        for (int i = 0; i < maxCol; i++) {
            table.addColumn();
        }
        vpmTrace.println(" HTMLStyleSubscribe :  column set ");

        // ---------------------
        // Title creation
        // ---------------------
        table.addToTitleColumns(vTitle);
        vpmTrace.println(" HTMLStyleSubscribe : title column set ");

        for (int j = 0; j < vAll.size(); j++) {
            Vector vSubscriptionI = (Vector) vAll.elementAt(j);

            // Row j gets the ID "j", for example "0" for the first subscription. This matches the
            // suffix of its checkbox names "checkSubscribe_0" and "checkMail_0".
            String aRow = "" + j;
            HtmlContainer container = table.addRow();
            container.addAttribute("ID", aRow.trim());
            String vAttribute = (String) vSubscriptionI.elementAt(0);
            vpmTrace.println(" HTMLStyleSubscribe : attr " + vAttribute);
            table.addColumn(vAttribute);
            vAttribute = (String) vSubscriptionI.elementAt(1);
            vpmTrace.println(" HTMLStyleSubscribe : attr " + vAttribute);
            table.addColumn(vAttribute);


            // Subscribe checkbox
            HtmlInput aCB = new HtmlInput("CHECKBOX", "checkSubscribe_".concat("").concat("" + j), "subscribe");
            HtmlContainer container2 = table.addColumn(aCB);
            aCB.setEvent("onClick","deselectMail(this);");
            container2.addAttribute("ALIGN", "CENTER");
            // Column 1 holds "&nbsp;" when there is no subscription, so any other text marks the
            // row as already subscribed; the "wasChecked" ID is what the script tests to show
            // resubscribe or unsubscribe text.
            if (!vAttribute.equals("&nbsp;")){ // already subscribed
                aCB.addAttribute("CHECKED", "");
                aCB.addAttribute("ID", "wasChecked");
            }

            // Mail checkbox
            Boolean vMail = (Boolean) vSubscriptionI.elementAt(2);
            vpmTrace.println(" HTMLStyleSubscribe : attr " + vMail);

            HtmlInput aMail = new HtmlInput("CHECKBOX", "checkMail_".concat("").concat("" + j), "mail");
            aMail.setEvent("onClick","selectMail(this);");
            HtmlContainer container3 = table.addColumn(aMail);
            container3.addAttribute("ALIGN", "CENTER");
            // When mail is on, the subscribe box is tagged "wasChecked" even if it got no
            // "CHECKED" attribute from the subscription info, so the script treats the row as
            // previously subscribed.
            if (vMail.booleanValue()){
                aMail.addAttribute("CHECKED", "");
                aMail.addAttribute("ID", "withMail");
                aCB.addAttribute("ID", "wasChecked");
            }
        }

        // ---------------------
        // Hidden creation
        // ---------------------
        HtmlInput inputHidden1 = new HtmlInput("HIDDEN", "_portalObject");
        mainForm.add(inputHidden1);
        if (vPortalObject != null) {
            inputHidden1.setValue(vPortalObject);
        }
        String vDriverName = (String) vHashTable.get("_driver");
        if (vDriverName != null) {
            HtmlInput inputHidden2 = new HtmlInput("HIDDEN", "_driver", vDriverName);
            mainForm.add(inputHidden2);
        }

        vpmTrace.println(" HTMLStyleSubscribe render ");
        // The objectStore goes back empty, since render never adds to it.
        return new ResultObject(os,cssPage.toString());
    }
}
