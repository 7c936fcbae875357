/*
 * Reads and changes publish / subscribe data through named server commands and keeps the CATlet's
 * lists. Each static server call creates a command with or without a session token, sets Param0,
 * Param1 and so on, runs it and reads a named result, turning failures into empty arrays, null or
 * a fallback value. Each query rebuilds a filtered row list for the view plus a parallel array, so
 * a view row number indexes that array. Commits read those arrays, call the server and then query
 * again, which clears pending filter changes or profile deletions. A query must therefore run
 * before any commit or row getter.
 */
package com.lanvebex.enovia.pubsub.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;
import com.lanvebex.enovia.pubsub.catlet.object.SubscribableObject;
import com.lanvebex.enovia.pubsub.catlet.object.Subscriber;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovstreamutils.SubscriberSeqStreamerLT;
import com.lanvebex.enovstreamutils.SubscriptionDetailsSeqStreamerLT;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Model of the publish / subscribe CATlet and access to the publish / subscribe server.
 *
 * The server is reached through named application commands (prefix "VPS_"); subscriptions,
 * events, subscribers and filters travel with their streamers of enovstreamutils. The static
 * methods are the calls of the server and the rules on event filters; they are used by the
 * CATlet, its commands and the immersive server.
 *
 * The CATlet part holds five lists, shown by the five tabs of the view (see PubSubConstant):
 * the events published to the user, his instance subscriptions, his type subscriptions, the
 * profiles and the subscribers. Each list is published to the view as a property change
 * ("PubData", "SubInstData", "SubTypeData", "ProfileData", "SubscriberData") whose value is a
 * Vector of rows, a row being a Vector of cells; the titles of each list come the same way
 * ("PubTitles", ...). The rows of the published events are: event, publishing object, type,
 * to do. The rows of the subscriptions are: publishing object, event, subscription date, mail,
 * filter name, to do, shell command, shell parameter.
 */
public class VPMPubSubModel extends VpmModel implements PubSubConstant
{
    /**
     * Name of the e-mail action (shell) of the subscriptions.
     */
    public static final String MailShell = "Mail";

    /** Index of the subscriber list (the four others are in PubSubConstant). */
    public static final int SUBSCRIBER_LIST_INDEX = 4;

    /** Names of the property changes of the five lists, by list index. */
    public static final String[] DATA_PROPERTIES = {
        "PubData", "SubInstData", "SubTypeData", "ProfileData", "SubscriberData" };
    /**
     * Parallel to DATA_PROPERTIES: the same list index names the titles property, which define
     * fires once.
     */
    public static final String[] TITLES_PROPERTIES = {
        "PubTitles", "SubInstTitles", "SubTypeTitles", "ProfileTitles", "SubscriberTitles" };

    /**
     * Shared by all instances and the static calls; dumpObjectSeq writes only while it is active.
     */
    private static Trace pubSubTrace = Trace.getInstance("PubSubTrace");

    /**
     * Kept upper case and never null by setUserId; it is "" until set, and every query sends it as
     * the user.
     */
    private String userId = "";

    /** Published events of the user, as the server gave them. */
    private SubscriptionDetails[] published = new SubscriptionDetails[0];
    /** Instance and type subscriptions of the user shown in the view, with their current filters. */
    private SubscriptionDetails[][] subscriptions = { new SubscriptionDetails[0], new SubscriptionDetails[0] };
    /** Rows whose filters were changed in the CATlet, by list: Integer row. */
    private Vector[] dirtyFilters = { new Vector(), new Vector() };
    /**
     * Names from the last profile query, indexed by view row for setProfileToDelete.
     */
    private String[] profiles = new String[0];
    /**
     * Subscribers from the last subscriber query, kept parallel to its rows.
     */
    private Subscriber[] subscribers = new Subscriber[0];
    /** Profiles marked for deletion, committed by commitProfile. */
    private Vector profilesToDelete = new Vector();

    /**
     * @param clientID the client session
     * @param serverHost the CATweb server host
     */
    public VPMPubSubModel(String clientID, String serverHost)
    {
        super(clientID, serverHost);
    }

    public void setUserId(String newUserId)
    {
        // Upper-casing here makes every later server call use one case; null becomes "".
        userId = (newUserId == null) ? "" : newUserId.toUpperCase();
    }

    public String getUserId()
    {
        return userId;
    }

    // ---------------------------------------------------------------------------------
    // CATlet lists
    // ---------------------------------------------------------------------------------

    /**
     * Publishes the titles of the five lists, then their rows.
     */
    public void define()
    {
        // Titles are fired before refreshData, so the view knows its columns before the first rows
        // arrive.
        support.firePropertyChange(TITLES_PROPERTIES[PUB_LIST_INDEX], null, toVector(new String[] {
            EVENT_TYPE, PUBLISHING_OBJECT, getLabel("colPubType.TabTitle"), getLabel("colToDo.TabTitle") }));
        Vector subTitles = toVector(new String[] {
            PUBLISHING_OBJECT, EVENT_TYPE, getLabel("colSubDate.TabTitle"), getLabel("colMail.TabTitle"),
            FILTER_NAME, getLabel("colToDo.TabTitle"), getLabel("colShell.TabTitle"), getLabel("colShellParam.TabTitle") });
        support.firePropertyChange(TITLES_PROPERTIES[INSTANCE_SUB_LIST_INDEX], null, subTitles);
        // The type list gets a copy, so the two lists never share one Vector of titles.
        support.firePropertyChange(TITLES_PROPERTIES[TYPE_SUB_LIST_INDEX], null, subTitles.clone());
        support.firePropertyChange(TITLES_PROPERTIES[PROFILE_LIST_INDEX], null, toVector(new String[] {
            getLabel("CaptionProfileName") }));
        support.firePropertyChange(TITLES_PROPERTIES[SUBSCRIBER_LIST_INDEX], null, toVector(new String[] {
            NLS_STR_PROFILE_OWNER, NLS_STR_PROFILE_OWNER_STATUS }));
        refreshData();
    }

    /**
     * Reads the five lists again from the server, without filter.
     */
    public void refreshData()
    {
        // Five queries with no filter; the two subscription queries each fetch all subscriptions,
        // and the published and subscription queries also look up one alias per row.
        performPubQuery(null);
        performSubQuery(null);
        performObjSubQuery(null);
        performProfileQuery(null);
        performSubscriberQuery(null);
    }

    /**
     * Lists the events published to the user whose cells match the filters.
     * @param filters one filter per column ('*' stands for any characters), or null
     */
    public void performPubQuery(String[] filters)
    {
        // A server entry is kept only when its row passes the filters, so published stays parallel
        // to the rows sent to the view; the fourth cell, to do, starts blank.
        SubscriptionDetails[] all = getPublishEvents(userId, null);
        Vector rows = new Vector();
        Vector kept = new Vector();
        for (int i = 0; i < all.length; i++) {
            Vector row = toVector(new String[] {
                getAliasOfEvent(all[i].eventName), all[i].publisherNickname, all[i].publisherType, "" });
            if (matchesFilters(row, filters)) {
                rows.addElement(row);
                kept.addElement(all[i]);
            }
        }
        // Replaced as a whole, so row numbers from an earlier query no longer apply.
        published = new SubscriptionDetails[kept.size()];
        kept.copyInto(published);
        support.firePropertyChange(DATA_PROPERTIES[PUB_LIST_INDEX], null, rows);
    }

    public void performSubQuery(String[] filters)
    {
        performSubscriptionQuery(INSTANCE_SUB_LIST_INDEX, SUBSCRIBE_INSTANCE, filters);
    }

    public void performObjSubQuery(String[] filters)
    {
        performSubscriptionQuery(TYPE_SUB_LIST_INDEX, SUBSCRIBE_TYPE, filters);
    }

    private void performSubscriptionQuery(int listIndex, int subscriptionType, String[] filters)
    {
        // Both subscription queries fetch every subscription of the user and keep only those of
        // their own type.
        SubscriptionDetails[] all = getAllSubscriptions(userId, null);
        Vector rows = new Vector();
        Vector kept = new Vector();
        for (int i = 0; i < all.length; i++) {
            // Example: when SUBSCRIBE_TYPE is requested, an instance subscription is skipped
            // before any row is built for it.
            if (all[i].subscriptionType != subscriptionType)
                continue;
            Vector row = subscriptionRow(all[i]);
            if (matchesFilters(row, filters)) {
                rows.addElement(row);
                kept.addElement(all[i]);
            }
        }
        SubscriptionDetails[] list = new SubscriptionDetails[kept.size()];
        kept.copyInto(list);
        // listIndex - 1 selects the slot, so only list indexes whose value minus one is 0 or 1 are
        // valid here.
        subscriptions[listIndex - 1] = list;
        // This query renumbers the rows, so pending filter changes are dropped; their old row
        // numbers would now name other subscriptions.
        dirtyFilters[listIndex - 1].removeAllElements();
        support.firePropertyChange(DATA_PROPERTIES[listIndex], null, rows);
    }

    /**
     * Row of a subscription: publishing object, event, subscription date, mail, filter name, to
     * do, shell command, shell parameter.
     */
    private static Vector subscriptionRow(SubscriptionDetails details)
    {
        Vector row = new Vector(8);
        String object = details.publisherNickname;
        // Type subscriptions are shown by the alias of the type and instance subscriptions by the
        // publisher nickname; when that is null, the raw publisher type is shown.
        if (details.subscriptionType == SUBSCRIBE_TYPE)
            object = getAliasOfType(details.environment, details.publisherType);
        row.addElement(object == null ? details.publisherType : object);
        row.addElement(getAliasOfEvent(details.eventName));
        row.addElement(formatDate(details));
        // Bit 1 of the action type is the mail flag; for example, action type 3 shows checked and
        // 2 unchecked.
        row.addElement(((details.actionType & 1) != 0) ? Boolean.TRUE : Boolean.FALSE);
        row.addElement(getSubscriptionFilterName(getSubscriptionFilters(details.filters)));
        row.addElement("");
        String shell = "";
        String parameter = "";
        // Only the last action other than STR_NOTIFY_CATIA and Mail (in any case) fills the shell
        // cells; for example, actions STR_NOTIFY_CATIA, Mail and "run" with value "x" give shell
        // "run" and parameter "x".
        EventFilter[] actions = getActionFilters(details.filters);
        for (int i = 0; i < actions.length; i++) {
            if (actions[i].name.equals(STR_NOTIFY_CATIA) || actions[i].name.equalsIgnoreCase(MailShell))
                continue;
            shell = actions[i].name;
            parameter = VpmUtilities.convertAnyToString(actions[i].value);
        }
        row.addElement(shell);
        // A null parameter is shown as an empty cell.
        row.addElement(parameter == null ? "" : parameter);
        return row;
    }

    private static String formatDate(SubscriptionDetails details)
    {
        // A missing date or year 0 means no date and gives an empty cell.
        if (details.subscriptionDate == null || details.subscriptionDate.year == 0)
            return "";
        // The six fields are turned into a date and formatted with the shared date-time format.
        return VpmUtilities.formatDate(VpmUtilities.createDate(details.subscriptionDate.year,
            details.subscriptionDate.month, details.subscriptionDate.day, details.subscriptionDate.hour,
            details.subscriptionDate.min, details.subscriptionDate.sec), VpmUtilities.getDateTimeFormatObject());
    }

    public void performProfileQuery(String[] filters)
    {
        // Profile names arrive as plain strings, and each row has one cell.
        String[] all = getProfiles();
        Vector rows = new Vector();
        Vector kept = new Vector();
        for (int i = 0; i < all.length; i++) {
            Vector row = toVector(new String[] { all[i] });
            if (matchesFilters(row, filters)) {
                rows.addElement(row);
                kept.addElement(all[i]);
            }
        }
        profiles = new String[kept.size()];
        kept.copyInto(profiles);
        // A new profile list makes the rows marked for deletion meaningless, so the marks are
        // cleared.
        profilesToDelete.removeAllElements();
        support.firePropertyChange(DATA_PROPERTIES[PROFILE_LIST_INDEX], null, rows);
    }

    public void performSubscriberQuery(String[] filters)
    {
        Subscriber[] all = getSubscribers();
        Vector rows = new Vector();
        Vector kept = new Vector();
        for (int i = 0; i < all.length; i++) {
            Vector row = toVector(new String[] { all[i].name,
                (all[i].active == SUBSCRIBER_IS_ACTIVE) ? NLS_STR_TRUE : NLS_STR_FALSE });
            if (matchesFilters(row, filters)) {
                rows.addElement(row);
                kept.addElement(all[i]);
            }
        }
        subscribers = new Subscriber[kept.size()];
        kept.copyInto(subscribers);
        support.firePropertyChange(DATA_PROPERTIES[SUBSCRIBER_LIST_INDEX], null, rows);
    }

    /**
     * A row matches when each of its cells matches the filter of its column; an empty or missing
     * filter matches anything, '*' stands for any characters.
     * @param row the cells of the row
     * @param filters one filter per column, or null for no filter
     */
    public static boolean matchesFilters(Vector row, String[] filters)
    {
        // A null filter array keeps every row; refreshData and the commits pass null to list
        // everything.
        if (filters == null)
            return true;
        // Only columns present in both are tested, so extra filters or extra cells are ignored.
        for (int col = 0; col < filters.length && col < row.size(); col++) {
            String filter = filters[col];
            if (filter == null || filter.trim().length() == 0)
                continue;
            Object cell = row.elementAt(col);
            String value = (cell == null) ? "" : cell.toString();
            // Both sides are upper-cased and the filter is trimmed, so the test ignores case; for
            // example, cell "part1" is tested against " part* " as "PART1" against "PART*".
            if (!VpmUtilities.isInFilter(value.toUpperCase(), filter.trim().toUpperCase()))
                return false;
        }
        return true;
    }

    /**
     * Commits the actions chosen on the published events.
     * @param toDoList row (Integer) to action (PubSubConstant STR_UNSUBSCRIBE_... or STR_REMOVE)
     */
    public void commitPub(Hashtable toDoList)
    {
        Vector toRemove = new Vector();
        Vector toUnsubscribe = new Vector();
        for (Enumeration e = toDoList.keys(); e.hasMoreElements();) {
            Integer row = (Integer) e.nextElement();
            String action = (String) toDoList.get(row);
            SubscriptionDetails event = published[row.intValue()];
            if (STR_REMOVE.equals(action)) {
                toRemove.addElement(event);
                continue;
            }
            // Each unsubscribe action maps to its subscription type, and any other action is
            // skipped.
            int type = SUBSCRIBE_NONE;
            if (STR_UNSUBSCRIBE_INSTANCE.equals(action))
                type = SUBSCRIBE_INSTANCE;
            else if (STR_UNSUBSCRIBE_TYPE.equals(action))
                type = SUBSCRIBE_TYPE;
            else if (STR_UNSUBSCRIBE_PROFILE.equals(action))
                type = SUBSCRIBE_PROFILE;
            else if (STR_UNSUBSCRIBE_INSTANCE_TYPE.equals(action))
                type = SUBSCRIBE_INSTANCE_TYPE;
            else
                continue;
            // The event is cloned before its type is changed, so the published list keeps its own
            // values.
            SubscriptionDetails unsub = (SubscriptionDetails) event.clone();
            unsub.subscriptionType = type;
            toUnsubscribe.addElement(unsub);
        }
        if (toRemove.size() > 0)
            remove(new String[] { userId }, toArray(toRemove), null);
        if (toUnsubscribe.size() > 0)
            unsubscribe(new String[] { userId }, toArray(toUnsubscribe));
        // Unsubscribing also changes the subscription lists, so they are refreshed together with
        // the published events.
        performPubQuery(null);
        performSubQuery(null);
        performObjSubQuery(null);
    }

    public void commitSub(Hashtable toDoList)
    {
        commitSubscriptions(INSTANCE_SUB_LIST_INDEX, toDoList);
        performSubQuery(null);
    }

    public void commitObjSub(Hashtable toDoList)
    {
        commitSubscriptions(TYPE_SUB_LIST_INDEX, toDoList);
        performObjSubQuery(null);
    }

    /**
     * Unsubscribes the rows marked Unsubscribe; subscribes again the rows marked ReSubscribe
     * (without mail), ReSubscribeMail (with mail) and the rows whose filters were changed.
     */
    private void commitSubscriptions(int listIndex, Hashtable toDoList)
    {
        SubscriptionDetails[] list = subscriptions[listIndex - 1];
        Vector toUnsubscribe = new Vector();
        Vector toSubscribe = new Vector();
        Vector done = new Vector();
        for (Enumeration e = toDoList.keys(); e.hasMoreElements();) {
            Integer row = (Integer) e.nextElement();
            String action = (String) toDoList.get(row);
            // Cloned so that setMailAction changes the copy and not the listed subscription.
            SubscriptionDetails details = (SubscriptionDetails) list[row.intValue()].clone();
            if (STR_UNSUBSCRIBE.equals(action))
                toUnsubscribe.addElement(details);
            else if (STR_RESUBSCRIBE.equals(action))
                toSubscribe.addElement(setMailAction(details, false));
            else if (STR_RESUBSCRIBE_MAIL.equals(action))
                toSubscribe.addElement(setMailAction(details, true));
            else
                continue;
            // Rows handled by an action are recorded, so a dirty filter on them is not sent a
            // second time.
            done.addElement(row);
        }
        Vector dirty = dirtyFilters[listIndex - 1];
        for (int i = 0; i < dirty.size(); i++) {
            if (!done.contains(dirty.elementAt(i)))
                toSubscribe.addElement(list[((Integer) dirty.elementAt(i)).intValue()]);
        }
        // Unsubscriptions are sent before subscriptions; the callers then query the list again,
        // which clears the dirty rows.
        if (toUnsubscribe.size() > 0)
            unsubscribe(new String[] { userId }, toArray(toUnsubscribe));
        if (toSubscribe.size() > 0)
            subscribe(new String[] { userId }, toArray(toSubscribe));
    }

    /**
     * Sets or clears the e-mail action of a subscription: bit 1 of its action type and its
     * ON_ACTION filter named MailShell; the other actions are kept.
     */
    public static SubscriptionDetails setMailAction(SubscriptionDetails details, boolean mail)
    {
        // Rebuilds the filter array: every Mail action, matched on ON_ACTION and on its name in
        // any case, is dropped first, so calling this twice never leaves two.
        Vector filters = new Vector();
        if (details.filters != null) {
            for (int i = 0; i < details.filters.length; i++) {
                if (STR_ON_ACTION.equals(details.filters[i].category)
                    && MailShell.equalsIgnoreCase(details.filters[i].name))
                    continue;
                filters.addElement(details.filters[i]);
            }
        }
        if (mail) {
            filters.addElement(new EventFilter(STR_ON_ACTION, MailShell, VpmUtilities.convertStringToAny("")));
            // Example: action type 2 becomes 3 with mail, and 3 becomes 2 without; the object is
            // changed in place and also returned.
            details.actionType |= 1;
            details.actionAction = MailShell;
        }
        else
            details.actionType &= ~1;
        // A null filter array comes out as an array that is empty unless mail was set.
        details.filters = new EventFilter[filters.size()];
        filters.copyInto(details.filters);
        return details;
    }

    /**
     * Marks a profile of the list for deletion; the deletion is done by commitProfile.
     */
    public void setProfileToDelete(int row)
    {
        // The row indexes the last profile query, and a name already marked is not added twice.
        String name = profiles[row];
        if (!profilesToDelete.contains(name))
            profilesToDelete.addElement(name);
    }

    /**
     * Deletes the profiles marked for deletion.
     */
    public void commitProfile()
    {
        // Each deletion is its own server call; a failure shows its messages but does not stop the
        // loop, and the new query clears the marks.
        for (int i = 0; i < profilesToDelete.size(); i++)
            deleteProfile((String) profilesToDelete.elementAt(i));
        performProfileQuery(null);
    }

    /**
     * @return the XNodes of the objects that published the events of these rows (null entries for
     *         objects the server no longer finds)
     */
    public XNode[] getXNodes(int[] rows)
    {
        // One slot per requested row; a slot stays null when the parameters cannot be set or the
        // command fails.
        XNode[] xnodes = new XNode[(rows == null) ? 0 : rows.length];
        for (int i = 0; i < xnodes.length; i++) {
            // One server command per row, keyed by the publisher ID of that published event.
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            try {
                cmd.setByteArrayParameter("Param0", published[rows[i]].publisherID);
                cmd.setParameter("Param1", "read");
            } catch (ENOVDefinitionAlreadyExistsException e) {
                e.printStackTrace();
                continue;
            }
            // This calls cmd.execute() directly, so a failure shows no error dialog.
            if (cmd.execute())
                xnodes[i] = cmd.getXNodeResult("Result");
        }
        return xnodes;
    }

    /**
     * @return the subscription type of the published event of the row (PubSubConstant
     *         SUBSCRIBE_...)
     */
    public int getPubSubscriptionType(int row)
    {
        // The row indexes the published events of the last query.
        return published[row].subscriptionType;
    }

    private SubscriptionDetails getSubscription(int subIndex, int row)
    {
        // subIndex is a subscription list index, and subIndex - 1 picks its slot as in
        // performSubscriptionQuery.
        return subscriptions[subIndex - 1][row];
    }

    public String getObjectName(int subIndex, int row)
    {
        return getSubscription(subIndex, row).publisherNickname;
    }

    public String getEventName(int subIndex, int row)
    {
        return getSubscription(subIndex, row).eventName;
    }

    public String getEnvironment(int subIndex, int row)
    {
        return getSubscription(subIndex, row).environment;
    }

    public String getObjectType(int subIndex, int row)
    {
        return getSubscription(subIndex, row).publisherType;
    }

    public EventFilter[] getSubscriptionFilters(int subIndex, int row)
    {
        // Strips the ON_ACTION filters from the stored array before returning.
        return getSubscriptionFilters(getSubscription(subIndex, row).filters);
    }

    /**
     * Replaces the subscription filters of a subscription and keeps its actions; the change is
     * sent to the server by the next commit of the list.
     */
    public void setSubscriptionFilters(EventFilter[] filters, int subIndex, int row)
    {
        SubscriptionDetails details = getSubscription(subIndex, row);
        EventFilter[] actions = getActionFilters(details.filters);
        // The new subscription filters come first and the existing actions follow; the previous
        // subscription filters are discarded, and filters must not be null.
        EventFilter[] all = new EventFilter[filters.length + actions.length];
        System.arraycopy(filters, 0, all, 0, filters.length);
        System.arraycopy(actions, 0, all, filters.length, actions.length);
        details.filters = all;
        // Integer keys make contains compare by value, so a row is listed once however often it is
        // edited.
        Integer key = new Integer(row);
        if (!dirtyFilters[subIndex - 1].contains(key))
            dirtyFilters[subIndex - 1].addElement(key);
    }

    // ---------------------------------------------------------------------------------
    // Rules on the event filters
    // ---------------------------------------------------------------------------------

    /**
     * @return the filters that choose the events: every category but ON_ACTION
     */
    public static EventFilter[] getSubscriptionFilters(EventFilter[] filters)
    {
        Vector result = new Vector();
        if (filters != null) {
            for (int i = 0; i < filters.length; i++) {
                // Null entries are skipped, so the result never contains null.
                if (filters[i] != null && !STR_ON_ACTION.equals(filters[i].category))
                    result.addElement(filters[i]);
            }
        }
        return toFilterArray(result);
    }

    /**
     * @return the actions run when an event comes: the ON_ACTION filters
     */
    public static EventFilter[] getActionFilters(EventFilter[] filters)
    {
        return getFilters(filters, STR_ON_ACTION);
    }

    /**
     * @return the attributes whose values the events carry: the ON_ATTRIBUTES filters
     */
    public static EventFilter[] getAttributeFilters(EventFilter[] filters)
    {
        return getFilters(filters, STR_ON_ATTRIBUTES);
    }

    /**
     * Tests the category with equals on the wanted constant, so a null category never matches and
     * null entries are skipped.
     */
    private static EventFilter[] getFilters(EventFilter[] filters, String category)
    {
        Vector result = new Vector();
        if (filters != null) {
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] != null && category.equals(filters[i].category))
                    result.addElement(filters[i]);
            }
        }
        return toFilterArray(result);
    }

    /**
     * @return the names of the conditions on the publisher (ON_PUBLISHER filters), separated by
     *         ", ", or "" when there is none
     */
    public static String getSubscriptionFilterName(EventFilter[] filters)
    {
        StringBuffer name = new StringBuffer();
        // Only ON_PUBLISHER filters count; for example, two of them named A and B give "A, B".
        EventFilter[] onPublisher = getFilters(filters, STR_ON_PUBLISHER);
        for (int i = 0; i < onPublisher.length; i++) {
            if (name.length() > 0)
                name.append(", ");
            name.append(onPublisher[i].name);
        }
        return name.toString();
    }

    /**
     * @return true when one of the actions notifies CATIA
     */
    public static boolean isNotifyCATIA(EventFilter[] actions)
    {
        if (actions == null)
            return false;
        for (int i = 0; i < actions.length; i++) {
            // The action name is compared exactly with STR_NOTIFY_CATIA, and null entries are
            // skipped.
            if (actions[i] != null && STR_NOTIFY_CATIA.equals(actions[i].name))
                return true;
        }
        return false;
    }

    /**
     * Traces each element of the sequence.
     */
    public static void dumpObjectSeq(String title, Object[] seq)
    {
        // Returns before building any string when tracing is off.
        if (!pubSubTrace.getActive())
            return;
        pubSubTrace.println(title + ((seq == null) ? ": null" : ": " + seq.length + " element(s)"));
        for (int i = 0; seq != null && i < seq.length; i++)
            pubSubTrace.println(String.valueOf(seq[i]));
    }

    public static void dumpObjectSeq(String title, Vector seq)
    {
        // The Vector form converts to an array, so both overloads print the same way.
        dumpObjectSeq(title, (seq == null) ? null : seq.toArray());
    }

    // ---------------------------------------------------------------------------------
    // Calls of the publish / subscribe server
    // ---------------------------------------------------------------------------------

    private static ENOVIAppCommand createCommand(String name, SessionToken token)
    {
        // Without a token the factory's default command is created; with one, the command is
        // created for that session token.
        if (token == null)
            return ENOVAppCommandFactory.createCommand(name);
        return ENOVAppCommandFactory.createCommand(name, token);
    }

    /**
     * Runs the command; the messages of the server are shown when it fails.
     */
    private static boolean execute(ENOVIAppCommand cmd)
    {
        // Calls that need user feedback go through here; lookups with a fallback call
        // cmd.execute() themselves and fail without a dialog.
        if (cmd.execute())
            return true;
        pubSubTrace.println("VPMPubSubModel: " + cmd.getName() + " failed");
        VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        return false;
    }

    private static SubscriptionDetails[] getDetailsResult(ENOVIAppCommand cmd)
    {
        // A missing or empty "result" gives an empty array, so callers never get null.
        try {
            ENOVIStreamable result = cmd.getStreamableResult("result");
            if (result != null && result.getObject() != null)
                return (SubscriptionDetails[]) result.getObject();
        } catch (ENOVNoSuchDefinitionException e) {
            pubSubTrace.println("VPMPubSubModel: " + cmd.getName() + " gave no result");
        }
        return new SubscriptionDetails[0];
    }

    private static String getStringResult(ENOVIAppCommand cmd)
    {
        try {
            return cmd.getStringResult("result");
        } catch (ENOVNoSuchDefinitionException e) {
            // With no "result" definition this returns null, which callers turn into their own
            // fallback.
            return null;
        }
    }

    private static String[] getStringArrayResult(ENOVIAppCommand cmd, String name)
    {
        String[] result = cmd.getStringArrayResult(name);
        // Null becomes an empty array, so loops over the result need no check.
        return (result == null) ? new String[0] : result;
    }

    /**
     * Events that the object can raise, each with the subscription of the user to it when he has
     * one (an action type below 0 tells he has none).
     */
    public static SubscriptionDetails[] getRaisableEvents(String user, byte[] uuid)
    {
        return getRaisableEvents(user, uuid, null);
    }

    public static SubscriptionDetails[] getRaisableEvents(String user, byte[] uuid, SessionToken token)
    {
        // Param0 is the user and Param1 the object UUID; if they cannot be set or the command
        // fails, an empty array is returned.
        ENOVIAppCommand cmd = createCommand("VPS_GetRaisableEvents", token);
        try {
            cmd.setParameter("Param0", user);
            cmd.setByteArrayParameter("Param1", uuid);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return new SubscriptionDetails[0];
        }
        if (!execute(cmd))
            return new SubscriptionDetails[0];
        return getDetailsResult(cmd);
    }

    /**
     * Events that the objects of a type can raise, with the type subscriptions of the user.
     */
    public static SubscriptionDetails[] getRaisableEvents(String user, String type, String environment)
    {
        ENOVIAppCommand cmd = createCommand("VPS_GetRaisableEventsOfType", null);
        try {
            cmd.setParameter("Param0", user);
            cmd.setParameter("Param1", type);
            // A null environment is sent as "".
            cmd.setParameter("Param2", environment == null ? "" : environment);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return new SubscriptionDetails[0];
        }
        if (!execute(cmd))
            return new SubscriptionDetails[0];
        return getDetailsResult(cmd);
    }

    public static String getAliasOfEvent(String eventName)
    {
        return getAliasOfEvent(eventName, null);
    }

    /**
     * @return the displayed name of the event, or the event name when the server has none
     */
    public static String getAliasOfEvent(String eventName, SessionToken token)
    {
        ENOVIAppCommand cmd = createCommand("VPS_GetAliasOfEvent", token);
        try {
            cmd.setParameter("Param0", eventName);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            return eventName;
        }
        // One server call per lookup; an empty or missing alias falls back to the event name, so
        // an event with no alias is shown by its own name.
        String alias = cmd.execute() ? getStringResult(cmd) : null;
        return (alias == null || alias.length() == 0) ? eventName : alias;
    }

    /**
     * @return the displayed name of the type, or null when the server has none
     */
    public static String getAliasOfType(String environment, String type)
    {
        ENOVIAppCommand cmd = createCommand("VPS_GetAliasOfType", null);
        try {
            cmd.setParameter("Param0", environment == null ? "" : environment);
            cmd.setParameter("Param1", type);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            return null;
        }
        String alias = cmd.execute() ? getStringResult(cmd) : null;
        // Unlike getAliasOfEvent, an empty alias gives null and the caller chooses the fallback;
        // subscriptionRow then shows the publisher type.
        return (alias == null || alias.length() == 0) ? null : alias;
    }

    public static boolean subscribe(String[] users, SubscriptionDetails[] details)
    {
        // The two-argument form uses no session token and sets ignoreHetero to true.
        return subscribe(users, details, null, true);
    }

    /**
     * Subscribes the users to the events.
     * @param ignoreHetero true to subscribe whatever the environments of the publishers
     */
    public static boolean subscribe(String[] users, SubscriptionDetails[] details, SessionToken token, boolean ignoreHetero)
    {
        ENOVIAppCommand cmd = createCommand("VPS_Subscribe", token);
        try {
            cmd.setStringArrayParameter("Param0", users);
            // The details travel through their sequence streamer, and Param2 carries the
            // ignoreHetero flag.
            cmd.setParameter("Param1", new SubscriptionDetailsSeqStreamerLT(details));
            cmd.setParameter("Param2", ignoreHetero);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return false;
        }
        return execute(cmd);
    }

    public static boolean unsubscribe(String[] users, SubscriptionDetails[] details)
    {
        return unsubscribe(users, details, null);
    }

    public static boolean unsubscribe(String[] users, SubscriptionDetails[] details, SessionToken token)
    {
        ENOVIAppCommand cmd = createCommand("VPS_Unsubscribe", token);
        try {
            cmd.setStringArrayParameter("Param0", users);
            cmd.setParameter("Param1", new SubscriptionDetailsSeqStreamerLT(details));
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return false;
        }
        return execute(cmd);
    }

    /**
     * Removes published events from the lists of the users.
     */
    public static boolean remove(String[] users, SubscriptionDetails[] events, SessionToken token)
    {
        // Same parameter layout as unsubscribe: the users, then the streamed events.
        ENOVIAppCommand cmd = createCommand("VPS_RemovePublishedEvents", token);
        try {
            cmd.setStringArrayParameter("Param0", users);
            cmd.setParameter("Param1", new SubscriptionDetailsSeqStreamerLT(events));
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return false;
        }
        return execute(cmd);
    }

    /**
     * @return the events published to the user: the subscription they answer to, the object that
     *         raised them, and the date they were raised
     */
    public static SubscriptionDetails[] getPublishEvents(String user, SessionToken token)
    {
        ENOVIAppCommand cmd = createCommand("VPS_GetPublishedEvents", token);
        try {
            // If the parameter cannot be set this returns an empty array without a message; a
            // failed run shows the server messages.
            cmd.setParameter("Param0", user);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            return new SubscriptionDetails[0];
        }
        if (!execute(cmd))
            return new SubscriptionDetails[0];
        return getDetailsResult(cmd);
    }

    public static SubscriptionDetails[] getAllSubscriptions(String user, SessionToken token)
    {
        // Empty type and event strings ask for every subscription of the user.
        return getAllFiltSubscriptions(user, "", "", token);
    }

    /**
     * @param type the publisher type the subscriptions are on, "" for any
     * @param event the event the subscriptions are on, "" for any
     */
    public static SubscriptionDetails[] getAllFiltSubscriptions(String user, String type, String event, SessionToken token)
    {
        ENOVIAppCommand cmd = createCommand("VPS_GetSubscriptions", token);
        try {
            cmd.setParameter("Param0", user);
            // A null type or event is sent as "", the same as any.
            cmd.setParameter("Param1", type == null ? "" : type);
            cmd.setParameter("Param2", event == null ? "" : event);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            return new SubscriptionDetails[0];
        }
        if (!execute(cmd))
            return new SubscriptionDetails[0];
        return getDetailsResult(cmd);
    }

    /**
     * @return the UUID of the object that an event of a master (a new version) is about, or null
     */
    public static byte[] getPubUUID(byte[] publisherID)
    {
        ENOVIAppCommand cmd = createCommand("VPS_GetPublisherUUID", null);
        // Uses cmd.execute() directly, so a failure gives null without an error dialog; an empty
        // UUID is treated as none.
        cmd.setByteArrayParameter("Param0", publisherID);
        if (!cmd.execute())
            return null;
        byte[] uuid = cmd.getByteArrayResult("result");
        return (uuid == null || uuid.length == 0) ? null : uuid;
    }

    /**
     * @return the types whose objects can be subscribed to, with their statuses and the shell
     *         commands their subscriptions may run
     */
    public static SubscribableObject[] getSubscribableObjects()
    {
        ENOVIAppCommand cmd = createCommand("VPS_GetSubscribableObjects", null);
        // A failure and a missing result both give an empty array; a present result is cast to
        // SubscribableObject[].
        if (!execute(cmd))
            return new SubscribableObject[0];
        try {
            ENOVIStreamable result = cmd.getStreamableResult("result");
            if (result != null && result.getObject() != null)
                return (SubscribableObject[]) result.getObject();
        } catch (ENOVNoSuchDefinitionException e) {
        }
        return new SubscribableObject[0];
    }

    public static String[] getProfiles()
    {
        ENOVIAppCommand cmd = createCommand("VPS_GetProfiles", null);
        if (!execute(cmd))
            return new String[0];
        // Names come from the "result" string array, which is empty when missing.
        return getStringArrayResult(cmd, "result");
    }

    public static Subscriber[] getSubscribers()
    {
        ENOVIAppCommand cmd = createCommand("VPS_GetSubscribers", null);
        if (!execute(cmd))
            return new Subscriber[0];
        try {
            ENOVIStreamable result = cmd.getStreamableResult("result");
            if (result != null && result.getObject() != null)
                return (Subscriber[]) result.getObject();
        } catch (ENOVNoSuchDefinitionException e) {
        }
        return new Subscriber[0];
    }

    /**
     * @return the profile: its name ("PROFILE_NAME"), its events ("EVENTS", SubscriptionDetails[])
     *         and its owners ("SUBSCRIBERS", Subscriber[]); null when there is no such profile
     */
    public static Hashtable getProfileDetails(String profileName)
    {
        // A null name gives null without any server call.
        if (profileName == null)
            return null;
        ENOVIAppCommand cmd = createCommand("VPS_GetProfileDetails", null);
        try {
            cmd.setParameter("Param0", profileName);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            return null;
        }
        if (!execute(cmd))
            return null;
        Hashtable details = new Hashtable();
        // ProfileCommand.start reads these keys back; the events come from "result" and the owners
        // from the "subscribers" result.
        details.put("PROFILE_NAME", profileName);
        details.put("EVENTS", getDetailsResult(cmd));
        try {
            ENOVIStreamable owners = cmd.getStreamableResult("subscribers");
            // A missing owner result gives an empty array under "SUBSCRIBERS", never null.
            details.put("SUBSCRIBERS", (owners == null || owners.getObject() == null) ? new Subscriber[0] : owners.getObject());
        } catch (ENOVNoSuchDefinitionException e) {
            details.put("SUBSCRIBERS", new Subscriber[0]);
        }
        return details;
    }

    /**
     * Creates or updates a profile: its events and its owners.
     * @param flag STR_CREATE or STR_UPDATE
     */
    public static boolean saveProfile(String flag, String profileName, SubscriptionDetails[] events, Subscriber[] owners)
    {
        ENOVIAppCommand cmd = createCommand("VPS_SaveProfile", null);
        try {
            // The flag is sent unchanged as Param0; the events and owners travel through their
            // sequence streamers.
            cmd.setParameter("Param0", flag);
            cmd.setParameter("Param1", profileName);
            cmd.setParameter("Param2", new SubscriptionDetailsSeqStreamerLT(events));
            cmd.setParameter("Param3", new SubscriberSeqStreamerLT(owners));
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return false;
        }
        return execute(cmd);
    }

    public static boolean deleteProfile(String profileName)
    {
        ENOVIAppCommand cmd = createCommand("VPS_DeleteProfile", null);
        try {
            cmd.setParameter("Param0", profileName);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            // Returns false without a message when the parameter cannot be set.
            return false;
        }
        return execute(cmd);
    }

    // Metadata of the filters: what the events and the publishers carry

    /**
     * @return the names of the parameters an event of the environment carries
     */
    public static String[] getEventParameterList(String environment, String eventName)
    {
        ENOVIAppCommand cmd = createCommand("VPS_GetEventParameters", null);
        try {
            cmd.setParameter("Param0", environment == null ? "" : environment);
            cmd.setParameter("Param1", eventName);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            return null;
        }
        // Null when the command fails; an empty array when it runs but has no result.
        return cmd.execute() ? getStringArrayResult(cmd, "result") : null;
    }

    /**
     * @return five parallel arrays on the attributes that a filter on the publisher may test:
     *         entities, names, aliases (String[]), types (short[], PubSubConstant VPMAttType...)
     *         and formats (String[]); null when the server has none
     * @param isSubobjectFilter true for the attributes of the sub-objects of the publisher
     */
    public static Vector getAttributeLists(String environment, String objectType, boolean isSubobjectFilter)
    {
        ENOVIAppCommand cmd = createCommand("VPS_GetFilterAttributes", null);
        try {
            cmd.setParameter("Param0", environment == null ? "" : environment);
            cmd.setParameter("Param1", objectType);
            cmd.setParameter("Param2", isSubobjectFilter);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            return null;
        }
        if (!cmd.execute())
            return null;
        // Types arrive as strings and are parsed to short; for example, "3" gives 3, and text that
        // is not a number falls back to VPMAttTypeString.
        String[] typeNames = getStringArrayResult(cmd, "types");
        short[] types = new short[typeNames.length];
        for (int i = 0; i < types.length; i++) {
            try {
                types[i] = Short.parseShort(typeNames[i]);
            } catch (NumberFormatException e) {
                types[i] = VPMAttTypeString;
            }
        }
        // The five arrays are added in a fixed order that callers read by position: entities,
        // names, aliases, types, formats.
        Vector lists = new Vector(ATTRIBUTE_LIST_NUM);
        lists.addElement(getStringArrayResult(cmd, "entities"));
        lists.addElement(getStringArrayResult(cmd, "names"));
        lists.addElement(getStringArrayResult(cmd, "aliases"));
        lists.addElement(types);
        lists.addElement(getStringArrayResult(cmd, "formats"));
        return lists;
    }

    /**
     * @return the values the attribute may take in the events, as value, label, value, label...;
     *         null when the server proposes none
     */
    public static String[] getEventValueList(String environment, String objectType, String entity, String eventName, String attrName)
    {
        ENOVIAppCommand cmd = createCommand("VPS_GetEventValues", null);
        try {
            cmd.setParameter("Param0", environment == null ? "" : environment);
            cmd.setParameter("Param1", objectType);
            cmd.setParameter("Param2", entity == null ? "" : entity);
            cmd.setParameter("Param3", eventName);
            cmd.setParameter("Param4", attrName);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            return null;
        }
        if (!cmd.execute())
            return null;
        String[] values = cmd.getStringArrayResult("result");
        // An empty answer becomes null, the same as a failure.
        return (values == null || values.length == 0) ? null : values;
    }

    /**
     * @return the relationships of the type to its sub-objects
     */
    public static String[] getRelationshipTypes(String objectType)
    {
        ENOVIAppCommand cmd = createCommand("VPS_GetRelationships", null);
        try {
            cmd.setParameter("Param0", objectType);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            return null;
        }
        // Null on failure; an empty array when the result is missing.
        return cmd.execute() ? getStringArrayResult(cmd, "result") : null;
    }

    /**
     * @return true when the type is a business object, whose references a filter may test
     */
    public static boolean isBO(String objectType)
    {
        ENOVIAppCommand cmd = createCommand("VPS_IsBO", null);
        try {
            cmd.setParameter("Param0", objectType);
            // Gives false both when the command fails and when it has no boolean result.
            return cmd.execute() && cmd.getBooleanResult("result");
        } catch (ENOVDefinitionAlreadyExistsException e) {
            return false;
        } catch (ENOVNoSuchDefinitionException e) {
            return false;
        }
    }

    /**
     * @return the attribute of the publisher that holds the relationship, or ""
     */
    public static String getRelationshipAttribute(String objectType, String relationshipName)
    {
        return getRelationshipInfo(objectType, relationshipName, "attribute");
    }

    /**
     * @return the type of the sub-objects of the relationship, or ""
     */
    public static String getRelationshipType(String objectType, String relationshipName)
    {
        return getRelationshipInfo(objectType, relationshipName, "type");
    }

    /**
     * The result name picks which string result to read, "attribute" or "type"; every failure
     * gives "".
     */
    private static String getRelationshipInfo(String objectType, String relationshipName, String result)
    {
        ENOVIAppCommand cmd = createCommand("VPS_GetRelationship", null);
        try {
            cmd.setParameter("Param0", objectType);
            cmd.setParameter("Param1", relationshipName);
            if (!cmd.execute())
                return "";
            String value = cmd.getStringResult(result);
            return (value == null) ? "" : value;
        } catch (ENOVDefinitionAlreadyExistsException e) {
            return "";
        } catch (ENOVNoSuchDefinitionException e) {
            return "";
        }
    }

    /**
     * @return two rows: the relationships, then the entities they lead to
     */
    public static String[][] getRelatedObjects(String objectType, String relationshipName)
    {
        ENOVIAppCommand cmd = createCommand("VPS_GetRelatedObjects", null);
        try {
            cmd.setParameter("Param0", objectType);
            cmd.setParameter("Param1", relationshipName);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            return null;
        }
        if (!cmd.execute())
            return null;
        // Missing result arrays become empty arrays, so both rows exist whenever the command runs.
        return new String[][] { getStringArrayResult(cmd, "relationships"), getStringArrayResult(cmd, "entities") };
    }

    /**
     * @return what a filter on a referenced object needs: the attribute that references it, then
     *         the type of the referenced object
     */
    public static String[] getReferenceObjectInfo(String relationship, String relObject)
    {
        ENOVIAppCommand cmd = createCommand("VPS_GetReferenceObjectInfo", null);
        try {
            cmd.setParameter("Param0", relationship);
            cmd.setParameter("Param1", relObject == null ? "" : relObject);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            return null;
        }
        // Null when the parameters cannot be set or the command fails.
        return cmd.execute() ? getStringArrayResult(cmd, "result") : null;
    }

    // ---------------------------------------------------------------------------------

    private static String getLabel(String key)
    {
        // Labels come from the VPMPubSubRB resource bundle by key.
        return EnoviaLanguage.VPMPubSubRB.getString(key);
    }

    private static Vector toVector(String[] cells)
    {
        Vector v = new Vector(cells.length);
        for (int i = 0; i < cells.length; i++)
            v.addElement(cells[i]);
        return v;
    }

    private static SubscriptionDetails[] toArray(Vector details)
    {
        // Sized to the Vector so that copyInto fills it exactly and keeps its order.
        SubscriptionDetails[] array = new SubscriptionDetails[details.size()];
        details.copyInto(array);
        return array;
    }

    private static EventFilter[] toFilterArray(Vector filters)
    {
        EventFilter[] array = new EventFilter[filters.size()];
        filters.copyInto(array);
        return array;
    }
}
