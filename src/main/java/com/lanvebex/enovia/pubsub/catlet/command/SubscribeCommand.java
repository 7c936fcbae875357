/*
 * Runs the subscription editor for one selected object. initialize builds a SubscribeCommandModel
 * and a SubscribeCommandDialog, wires model changes to the view and places the view inside a
 * non-modal OK/Cancel dialog. start and stop show and hide that dialog, and suspend and resume
 * delegate to them. setCurObject loads the chosen object into the model, logon events refresh the
 * model's user ID, and table edits decide whether OK is enabled. Pressing OK commits the table
 * through the view and reports the outcome in the status bar.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class SubscribeCommand extends Command
                              implements ActionListener,
                                         LogonListener,
                                         TableModelListener
{
    /**
     * Base dialog title; setCurObject may append the object name, and start resets the title to
     * this value.
     */
    private String title =
    	EnoviaLanguage.VPMPubSubRB.getString("new_subscribe.ContextItem");


    /** Instance Variables **/
    protected OKCancelCommandDialog dialog;

    private ICATlet mySubscribeCommandCatlet = null;
    private Trace pubSubTrace = Trace.getInstance("PubSubTrace");
    private DefaultTableModel defSubModel;




    /** Class Constructor **/
    public SubscribeCommand()
    {
        super();

        pubSubTrace.println("SubscribeCommand.SubscribeCommand()",100);

        // One model slot and one view slot; initialize fills index 0 of each, and the other
        // methods read those slots by casting them to the subscription types.
        views  = new ViewInterface[1];
        models = new Model[1];
    }


    public void suspend()
    {
        stop();
    }

    public void resume()
    {
        start();
    }

    /**
     * Depends on initialize having created dialog; before that call the dialog reference is still
     * null.
     */
    public void start()
    {
        pubSubTrace.println("SubscribeCommand.start()",100);
        dialog.setTitle(title);
        dialog.validate ();


        dialog.linkToComponent(getMasterCATlet());
        dialog.centerDialog();
        dialog.show();

        pubSubTrace.println("SubscribeCommand.started",100);

        
    }

    public void stop()
    {
        dialog.unlinkToComponent(getMasterCATlet());
        dialog.setVisible(false);
    }

    public void initialize()
    {
        pubSubTrace.println("SubscribeCommand.initialize()",100);
        // Kept for the cancel path in actionPerformed.
        mySubscribeCommandCatlet = getMasterCATlet();
        models[0] = new SubscribeCommandModel(getMasterCATlet().getClientID(),
                                              getMasterCATlet().getServerHost());

        views[0] = new SubscribeCommandDialog((JCATlet)getMasterCATlet(), 0);

        dialog = new OKCancelCommandDialog((Component)getMasterCATlet(), title);
        dialog.setName("SubscribeDialog");
        dialog.add("Center", views[0].getGUI());
        dialog.stopCommandOnClose(this);
        dialog.OKButton.addActionListener(this);
        dialog.cancelButton.addActionListener(this);

        defSubModel= ((SubscribeCommandDialog)views[0]).getDefaultTableModel();
        defSubModel.addTableModelListener(this);

        // Non-modal, so other windows of the application keep taking input while the subscription
        // dialog is open.
        dialog.setModal(false);





        ((SubscribeCommandModel)models[0]).addPropertyChangeListener((SubscribeCommandDialog)views[0]);
        ((SubscribeCommandModel)models[0]).define();
        ((SubscribeCommandDialog)views[0]).setModel((SubscribeCommandModel)models[0]);

        // Registers for logon events so logonPerformed can update the model's user; cleanup
        // removes this subscription.
        Hookup.getGlobalHookup();
        Hookup.subscribe(this, "com.lanvebex.catweb.base.event.LogonListener");
        pubSubTrace.println("SubscribeCommand.initialized",100);

    }


    public void cleanup()
    {
        pubSubTrace.println("SubscribeCommand.cleanup()",100);
        Hookup.getGlobalHookup();
        Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.LogonListener");
        dialog.OKButton.removeActionListener( this );
        dialog.dispose();

    }

    /** LogonListener Interface Methods **/
    public void logonPerformed(LogonEvent le)
    {
        // Takes the user from ENOVTypesManager rather than from the event, and passes it on to the
        // model.
        String userID = ENOVTypesManager.getCurrentUser();
        pubSubTrace.println("SubscribeCommand.logonPerformed; userID = "+userID,100);
        ((SubscribeCommandModel)models[0]).setUserId(userID);
    }


	public void actionPerformed(ActionEvent ae)
	{
        ae.getActionCommand();
        if (ae.getSource() == dialog.OKButton)
            {
                pubSubTrace.println("SubscribeCommand.actionPerformed; Committing when OK",100);
             
                // commitSubTable reports success as a boolean; either way the command then fires
                // UNSELECTED so listeners see it deselected.
                if (((SubscribeCommandDialog)views[0]).commitSubTable())
                    getMasterCATlet().displayStatusBarMessage(EnoviaLanguage.VPMPubSubRB.getString("SubscribeSuccess"));
                else
                    getMasterCATlet().displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString("SubscribeFailed"));
                fireCommandEvent(new CommandEvent(this,
                         this,CommandEvent.UNSELECTED));
            }
        else if(ae.getSource() == dialog.cancelButton)
            {
                // Cancel only posts a status message here; no command event is fired on this path.
                mySubscribeCommandCatlet.displayStatusBarMessage(EnoviaLanguage.VPMPubSubRB.getString("SubscribeCancel"));
            }
      

    }
    
    public void tableChanged (TableModelEvent evt)
    {
    	// OK is enabled only when the view reports changes and the event is an UPDATE; a changed
    	// table with an insert or delete event leaves the button as it was, and an unchanged table
    	// disables it.
    	if(((SubscribeCommandDialog)views[0]).isAnythingChanged())
    	{
    		if ( TableModelEvent.UPDATE == evt.getType())
        	{
                    dialog.OKButton.setEnabled(true);
        	}
    	}
        else
        {
        	dialog.OKButton.setEnabled(false);
        }
    }

    public void setCurObject(TransferObjectEvent evt)
    {
        pubSubTrace.println("SubscribeCommand.setCurObject; name = "+evt.Name,100);
        pubSubTrace.println("                                type = "+evt.Type,100);

        // With an empty name the title is left as it is; otherwise, for a name of Bracket, the
        // title becomes the base title followed by " : Bracket".
        if(!evt.Name.equals(""))
        {
                StringBuffer newTitleBuf = new StringBuffer();
                newTitleBuf.append(title).append(" : ").append(evt.Name);
                dialog.setTitle(newTitleBuf.toString());
        }
      
      
        ((SubscribeCommandModel) models[0]).setCurObject(evt.UUID,
                                                         evt.Name,
                                                         evt.Type,
                                                         evt.xNodeSeq);

        // A newly loaded object starts with OK disabled until a table edit makes tableChanged
        // enable it.
        dialog.OKButton.setEnabled(false);
    }


}
