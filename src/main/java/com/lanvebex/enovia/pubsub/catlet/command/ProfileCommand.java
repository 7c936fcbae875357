/*
 * Runs the dialog that creates or edits a profile. start builds the form, fills it from
 * getViewDefaults and makes this object the listener of every button, and actionPerformed routes
 * each click by its source. The event picker is a SubscribeCommandDialog in type mode, built on
 * first use; its checked rows are retagged as profile subscriptions and handed to the form. OK
 * sends the name, events and owners through VPMPubSubModel.saveProfile and, on success, asks the
 * view to query the profiles again before ending. initialize must run before start, and cleanup
 * detaches the listeners and disposes both dialogs.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;
import com.lanvebex.enovia.pubsub.catlet.object.Subscriber;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Creation or update of a profile: its name, the events it subscribes to (taken from the type
 * subscription form) and its owners. The subclasses tell which (getCommandFlag) and give the
 * values the form starts from (getViewDefaults: see VPMPubSubModel.getProfileDetails).
 */
public abstract class ProfileCommand extends Command implements ActionListener
{
    /**
     * Bound in initialize from the master CATlet; save uses it to ask for a new profile query
     * after a successful save.
     */
    protected VPMPubSubView view = null;
    /**
     * Form holding the name field, the event and owner lists and their buttons; each call to start
     * creates a new one.
     */
    private CreateUpdateProfilePanel panel = null;
    private OKCancelCommandDialog dialog = null;
    /**
     * Created lazily by addEvents and then reused, so code reaching it before the first add-events
     * click must allow for null.
     */
    private OKCancelCommandDialog eventDialog = null;
    private SubscribeCommandDialog eventView = null;
    private SubscribeCommandModel eventModel = null;

    public ProfileCommand()
    {
        super();
        // One slot, filled by initialize with the master CATlet view.
        views = new ViewInterface[1];
    }

    /**
     * @return PubSubConstant STR_CREATE or STR_UPDATE
     */
    protected abstract String getCommandFlag();

    /**
     * @return the profile the form starts from, or null for an empty form
     */
    protected abstract Hashtable getViewDefaults();

    public void initialize()
    {
        // views[0] and view name the same object; the cast requires the master view to be a
        // VPMPubSubView.
        views[0] = getMasterCATlet().getView();
        view = (VPMPubSubView) views[0];
    }

    public void start()
    {
        panel = new CreateUpdateProfilePanel((JCATlet) getMasterCATlet(), 0);
        Hashtable defaults = getViewDefaults();
        // With no defaults the form stays empty and the name stays editable, which is the create
        // case.
        if (defaults != null) {
            panel.tfProfileName.setText((String) defaults.get("PROFILE_NAME"));
            // the name identifies the profile being updated
            panel.tfProfileName.setEditable(false);
            // These keys match the Hashtable built by VPMPubSubModel.getProfileDetails; a map of
            // another shape fails on these casts.
            panel.setEventData((SubscriptionDetails[]) defaults.get("EVENTS"));
            panel.setSubscriberData((Subscriber[]) defaults.get("SUBSCRIBERS"));
        }
        // Every button reports to actionPerformed, which tells them apart by source; cleanup
        // removes exactly these registrations.
        panel.eventAddBtn.addActionListener(this);
        panel.eventRemoveBtn.addActionListener(this);
        panel.subscriberAddBtn.addActionListener(this);
        panel.subscriberRemoveBtn.addActionListener(this);

        // Any flag other than STR_CREATE gets the update title.
        String title = EnoviaLanguage.VPMPubSubRB.getString(PubSubConstant.STR_CREATE.equals(getCommandFlag())
                                                           ? "NewProfileCmd.MenuItem" : "UpdateProfileCmd.MenuItem");
        dialog = new OKCancelCommandDialog((Component) getMasterCATlet(), title);
        dialog.add("Center", panel);
        // Closing the window stops this command, so it ends the same way as Cancel.
        dialog.stopCommandOnClose(this);
        dialog.OKButton.addActionListener(this);
        dialog.cancelButton.addActionListener(this);
        dialog.linkToComponent(getMasterCATlet());
        dialog.centerDialog();
        dialog.show();
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        // Sources are compared by identity. The event dialog's OK button is tested before the main
        // dialog's buttons, and both dialog tests guard null because eventDialog exists only after
        // the first add-events click; only the OK button of that dialog is routed here.
        if (source == panel.eventAddBtn)
            addEvents();
        else if (source == panel.eventRemoveBtn)
            panel.removeEventData();
        else if (source == panel.subscriberAddBtn)
            addSubscriber();
        else if (source == panel.subscriberRemoveBtn)
            panel.removeSubscriberData();
        else if (eventDialog != null && source == eventDialog.OKButton)
            takeEvents();
        else if (dialog != null && source == dialog.OKButton)
            save();
        else if (dialog != null && source == dialog.cancelButton)
            end();
    }

    /**
     * Opens the type subscription form, whose chosen events join the profile.
     */
    private void addEvents()
    {
        // The model, form and dialog are built on the first click only; later clicks show the same
        // dialog again.
        if (eventDialog == null) {
            eventModel = new SubscribeCommandModel(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
            eventView = new SubscribeCommandDialog((JCATlet) getMasterCATlet(), SubscribeCommandDialog.TYPE_MODE);
            // The form listens before define runs, so property changes fired while defining reach
            // it.
            eventModel.addPropertyChangeListener(eventView);
            eventModel.define();
            eventView.setModel(eventModel);
            // The current user is set before initData, which shows the first subscribable type.
            eventModel.setUserId(ENOVTypesManager.getCurrentUser());
            eventView.initData();
            // Parented to the profile dialog so it opens over it.
            eventDialog = new OKCancelCommandDialog(dialog, EnoviaLanguage.VPMPubSubRB.getString("SubscriptionEvents"));
            eventDialog.add("Center", eventView.getGUI());
            eventDialog.OKButton.addActionListener(this);
            eventDialog.centerDialog();
        }
        eventDialog.show();
    }

    /**
     * The events of the type form chosen for the profile join its event list.
     */
    private void takeEvents()
    {
        // The picker is hidden first, so it closes even when the model returns no events.
        eventDialog.setVisible(false);
        // Entries are matched to table rows by index, so the model's array and the form's rows
        // must be in the same order; null leaves the profile's events unchanged.
        SubscriptionDetails[] raisable = eventModel.getSubscriptionDetails();
        if (raisable == null)
            return;
        Vector chosen = new Vector();
        for (int row = 0; row < raisable.length; row++) {
            // Column 2 is the subscribe checkbox of the form. Example: with three rows and rows 0
            // and 2 checked, events gets two entries, both retagged as profile subscriptions of a
            // profile subscriber.
            if (Boolean.TRUE.equals(eventView.getDefaultTableModel().getValueAt(row, 2))) {
                // The chosen entries are changed in place before they are handed to the form.
                raisable[row].subscriptionType = PubSubConstant.SUBSCRIBE_PROFILE;
                raisable[row].subscriberType = PubSubConstant.PROFILE_SUBSCRIBER;
                chosen.addElement(raisable[row]);
            }
        }
        SubscriptionDetails[] events = new SubscriptionDetails[chosen.size()];
        chosen.copyInto(events);
        panel.setEventData(events);
    }

    /**
     * Asks the name of a user who owns the profile.
     */
    private void addSubscriber()
    {
        Object name = CATJOptionPane.showInputDialog(dialog, PubSubConstant.NLS_STR_PROFILE_OWNER,
                                                     PubSubConstant.NLS_STR_PROFILE_OWNER,
                                                     JOptionPane.QUESTION_MESSAGE, null, null, null);
        // Cancel gives null and blank input is ignored; otherwise the name is trimmed and
        // upper-cased, so " abc " becomes "ABC", and added as an active user owner.
        if (name == null || name.toString().trim().length() == 0)
            return;
        panel.setSubscriberData(new Subscriber[] {
            new Subscriber(name.toString().trim().toUpperCase(), PubSubConstant.SUBSCRIBER_AS_USER,
                           PubSubConstant.SUBSCRIBER_IS_ACTIVE) });
    }

    /**
     * Sends the profile to the server; the profile list of the view is then read again. A profile
     * needs a name.
     */
    private void save()
    {
        // A blank name shows a message and returns with the dialog still open, so the user can
        // correct it.
        String name = panel.tfProfileName.getText().trim();
        if (name.length() == 0) {
            CommonSupport.sendNonAckMessage(1, EnoviaLanguage.VPMPubSubRB.getString("ProfileNameNeeded"));
            return;
        }
        // On failure nothing more happens here: the dialog stays open with its contents, and the
        // server messages were already shown by the model.
        if (VPMPubSubModel.saveProfile(getCommandFlag(), name, panel.getEventData(), panel.getSubscriberData())) {
            // The profile list is refreshed before the command ends, so the view shows the saved
            // profile.
            view.fireAction(PubSubConstant.ACTION_QUERY_PROFILE);
            end();
        }
    }

    private void end()
    {
        // Hides rather than disposes; disposal is left to cleanup.
        dialog.setVisible(false);
        // Tells the command's listeners that it is no longer selected; Cancel and a successful
        // save both end this way.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop()
    {
        // Guards null because stop may come before start has built the dialog.
        if (dialog != null)
            dialog.setVisible(false);
    }

    public void suspend()
    {
        // Suspending only hides the dialog, and resume shows it again with its contents kept.
        stop();
    }

    public void resume()
    {
        // Shows nothing if start never ran.
        if (dialog != null)
            dialog.show();
    }

    public void cleanup()
    {
        // Removes the listeners added in start before the form's own cleanup, then disposes the
        // child dialog before the dialog that owns it.
        if (panel != null) {
            panel.eventAddBtn.removeActionListener(this);
            panel.eventRemoveBtn.removeActionListener(this);
            panel.subscriberAddBtn.removeActionListener(this);
            panel.subscriberRemoveBtn.removeActionListener(this);
            panel.cleanup();
        }
        if (eventDialog != null)
            eventDialog.dispose();
        if (dialog != null)
            dialog.dispose();
    }
}
