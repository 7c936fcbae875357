/*
 * Builds the HTML page shown after a command runs on an object: a styled body holding a title, a
 * paragraph with the object's identity card, and a command menu. render adds these empty parts to
 * the page first and only then fills them from the server results. It reads the title from
 * "_Title", the outcome message from "_Result" and the available commands from "_CommandOnObject".
 * Each key is optional, and a missing one leaves its part unset.
 */
package com.lanvebex.catweb.servletservices.servlet.HTMLStyle;

import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

public class HTMLStyleMessageServlet implements  HTMLrenderHelper{
    private static Trace vpmTrace = Trace.getInstance("Casta.Browser");

    public HTMLStyleMessageServlet()
    {
      vpmTrace.println(" creation of HTMLStyleMessageServlet ");
    }

    public ResultObject render(Hashtable serverResults,RequestObject parameters)
    {
 //       STEP 1 create top level container
        objectStore resultObject = new objectStore();

        CSSPage body = new CSSPage();

        body.body();

        /* layout title */

        HtmlTitleContainer pageTitle = new HtmlTitleContainer();
        body.add(pageTitle);

        /* Layout object and Message*/
        HtmlContainer objectContainer = new HtmlContainer("P");


        // The identity card receives the whole page as well as being placed inside the paragraph
        // container.
        CATOSMHtmlIdentityCard objectData = new CATOSMHtmlIdentityCard(body);
        objectContainer.add(objectData);
        body.add(objectContainer);
        /* Layout of the command*/

        CATOSMHtmlCommand menu = new CATOSMHtmlCommand();
        body.add( menu);

        /* Retrieve data before Rendering */

        PACommandsIF commandsOnObject = (PACommandsIF) serverResults.get("_CommandOnObject");
    vpmTrace.println("commandsOnObject = " + commandsOnObject);

        String commandTitle   = (String) serverResults.get("_Title");
        if (commandTitle != null)
        {
                pageTitle.setTitle(commandTitle);
        }

        PAResult commandResult = (PAResult)serverResults.get("_Result");
    vpmTrace.println("result = " + commandResult);
        if (commandResult != null) {
            // The message goes onto the identity card, so it appears inside the paragraph rather
            // than as a separate block.
            objectData.addMessage(commandResult);
        }


//         Layout menu contents
        if (commandsOnObject != null)
        {
                vpmTrace.println("button.setCommands");
                menu.setCommandsAt( commandsOnObject, "RIGHT");
        }


       // The returned store is always empty; the markup is the page's string form, taken only
       // after every part has been filled.
       return new ResultObject(resultObject,body.toString());
    }


}
