/*
 * Watches global transfer-object events for one CATlet and starts the subscribe command when an
 * event requests a subscription aimed at that CATlet. setMasterCATlet must run first: it records
 * the CATlet and registers the listener. cleanup unregisters the listener before the base cleanup
 * runs.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;

public class SubscribeCommandHeader extends CmdHeader
                                    implements TransferObjectListener
{
    /** Instance Variables **/
    private JCATlet myCATlet;
    private Trace pubSubTrace = Trace.getInstance("PubSubTrace");


    /** Instance Methods **/
    public
    void setMasterCATlet(ICATlet cat)
    {
        super.setMasterCATlet(cat);
        // The cast throws ClassCastException if the master is not a JCATlet.
        myCATlet = (JCATlet)cat;

		String catName = cat.getCATletName();

		pubSubTrace.println("SubscribeCommandHeader.setMasterCATlet: \""+catName+"\"",100);
    

        Hookup.getGlobalHookup();
        Hookup.subscribe(this,"com.lanvebex.vpm.event.TransferObjectListener");
    }


    public
    void cleanup()
    {
        pubSubTrace.println("SubscribeCommandHeader.cleanup()",100);
        Hookup.getGlobalHookup();
        Hookup.unsubscribe(this,"com.lanvebex.vpm.event.TransferObjectListener");

        super.cleanup();
    }


    /** TransferObjectListener Interface Methods **/
    public
    void transferObjectPerformed(TransferObjectEvent evt)
    {
        ICATlet tempTlet = getMasterCATlet();
        String tempCatName = null;
        if (tempTlet != null)
            tempCatName = tempTlet.getCATletName();

		pubSubTrace.println("\n**********************************************",100);
        pubSubTrace.println("SubscribeCommandHeader.transferObjectPerformed()",100);

        pubSubTrace.println("\tPurpose = "+evt.Purpose,100);
        pubSubTrace.println("\tInstance Name = "+evt.getInstanceName(),100);
        pubSubTrace.println("\tCATletName = "+tempCatName,100);

        // Matching is by prefix: for a CATlet named PubSub, an instance name of PubSub_2 matches
        // while Other_PubSub does not, and only the purpose string Subscribe To triggers the
        // command.
        if (evt.Purpose.equals("Subscribe To") &&
            evt.getInstanceName().startsWith(tempCatName))
        {
            pubSubTrace.println("\t===>starting SubscribeCommand",100);
            // The command is started before the event is handed over, and the inherited command
            // field is cast to SubscribeCommand, so this header must be paired with that command
            // class.
            startCommand();
            pubSubTrace.println("\t===>command started, calling SubscribeCommand.setCurObject",100);
            ((SubscribeCommand)command).setCurObject(evt);
        }
        else
            pubSubTrace.println("\t===>command skipped, not calling SubscribeCommand.setCurObject",100);
		pubSubTrace.println("************************************************\n",100);
    }
}
