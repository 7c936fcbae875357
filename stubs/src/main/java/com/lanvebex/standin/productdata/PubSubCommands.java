/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The publish / subscribe server of the ENOVIA applications: the named commands VPS_*
 * of VPMPubSubModel, their results under "result" (and "subscribers", "types", "entities",
 * "names", "aliases", "formats", "relationships", "attribute", "type"), on the store:
 *
 *   VPS_SUBSCRIPTION   a subscription of a user (or profile) to an event of an object or of a
 *                      type, its details as the client's SubscriptionDetailsStreamerLT writes them;
 *   VPS_PUBLISHED      an event published to a user: the subscription it answers, the object that
 *                      raised it and the date it was raised;
 *   VPS_PROFILE        a profile: its events and its owners.
 *
 * The store tells it (as its change listener) which objects each command changed: a change of an
 * object publishes its event (Modify, Delete, Lock, Unlock, and NewVersion on a master when a new
 * version is built on it) to the users subscribed to that object or to its type, and to the
 * owners of the profiles that hold such a subscription. There is no mail server: the mail action
 * of a subscription is kept, nothing is sent.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;
import com.lanvebex.enovia.pubsub.catlet.object.ShellCommand;
import com.lanvebex.enovia.pubsub.catlet.object.SubscribableObject;
import com.lanvebex.enovia.pubsub.catlet.object.Subscriber;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovstreamutils.SubscribableObjectSeqStreamerLT;
import com.lanvebex.enovstreamutils.SubscriberSeqStreamerLT;
import com.lanvebex.enovstreamutils.SubscriptionDetailsSeqStreamerLT;
import com.lanvebex.enovstreamutils.SubscriptionDetailsStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

public class PubSubCommands implements ProductDataStore.ChangeListener
{
    static final String SUBSCRIPTION = "VPS_SUBSCRIPTION";
    static final String PUBLISHED = "VPS_PUBLISHED";
    static final String PROFILE = "VPS_PROFILE";

    /** The events an object raises, and how they are shown. */
    static final String MODIFY = "Modify";
    static final String DELETE = "Delete";
    static final String LOCK = "Lock";
    static final String UNLOCK = "Unlock";
    static final String NEW_VERSION = "NewVersion";
    static final String[] EVENTS = { MODIFY, DELETE, LOCK, UNLOCK, NEW_VERSION };
    static final String[] EVENT_ALIASES = { "Modified", "Deleted", "Locked", "Unlocked", "New version" };
    /** The values an event carries. */
    static final String[] EVENT_PARAMETERS = { "USER", "DATE" };

    /** Attributes of the stored subscriptions, events and profiles. */
    static final String SUBSCRIBER = "V_subscriber";
    static final String EVENT = "V_event";
    static final String PUBLISHER = "V_publisher";
    static final String PUBLISHER_TYPE = "V_publisher_type";
    static final String DETAILS = "V_details";
    static final String EVENTS_ATTRIBUTE = "V_events";
    static final String OWNERS = "V_owners";

    /** The relationships of a type to the objects under it and to what it is built on. */
    static final String AGGREGATES = "Aggregates";
    static final String REFERENCE = "Reference";

    /** Types of the store that are no business objects of the applications. */
    static final String[] INTERNAL = { SUBSCRIPTION, PUBLISHED, PROFILE, VariantData.LINK, "PERSON", "ORGANIZATION",
                                       ExchangeCommands.RECORD, ExchangeCommands.FILE, DependenceCommands.CONNECTION,
                                       LifecycleCommands.GRAPH, LifecycleCommands.ROOT_STATE, LifecycleCommands.STATE,
                                       LifecycleCommands.GATE, "LifecycleCondition", "LifecycleOperation", "LifecycleCommand",
                                       "LifecyclePredicate" };

    private final ProductDataStore store;

    public PubSubCommands(ProductDataStore store)
    {
        this.store = store;
    }

    /** Runs a VPS_ command; false when the name is none of them. */
    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.equals("VPS_GetRaisableEvents"))
            raisableEvents(call);
        else if (name.equals("VPS_GetRaisableEventsOfType"))
            raisableEventsOfType(call);
        else if (name.equals("VPS_GetAliasOfEvent"))
            aliasOfEvent(call);
        else if (name.equals("VPS_GetAliasOfType"))
            call.setOutput("result", "");
        else if (name.equals("VPS_Subscribe"))
            subscribe(call);
        else if (name.equals("VPS_Unsubscribe"))
            unsubscribe(call);
        else if (name.equals("VPS_RemovePublishedEvents"))
            removePublished(call);
        else if (name.equals("VPS_GetPublishedEvents"))
            published(call);
        else if (name.equals("VPS_GetSubscriptions"))
            subscriptions(call);
        else if (name.equals("VPS_GetPublisherUUID"))
            publisherUUID(call);
        else if (name.equals("VPS_GetProfiles"))
            profiles(call);
        else if (name.equals("VPS_GetSubscribers"))
            subscribers(call);
        else if (name.equals("VPS_GetProfileDetails"))
            profileDetails(call);
        else if (name.equals("VPS_SaveProfile"))
            saveProfile(call);
        else if (name.equals("VPS_DeleteProfile"))
            deleteProfile(call);
        else if (name.equals("VPS_GetSubscribableObjects"))
            subscribableObjects(call);
        else if (name.equals("VPS_GetEventParameters"))
            call.setOutput("result", new CATStringList(EVENT_PARAMETERS));
        else if (name.equals("VPS_GetFilterAttributes"))
            filterAttributes(call);
        else if (name.equals("VPS_GetEventValues"))
            eventValues(call);
        else if (name.equals("VPS_GetRelationships"))
            relationships(call);
        else if (name.equals("VPS_IsBO"))
            call.setOutput("result", isBusinessObject(call.getString("Param0", "")));
        else if (name.equals("VPS_GetRelationship"))
            relationship(call);
        else if (name.equals("VPS_GetRelatedObjects"))
            relatedObjects(call);
        else if (name.equals("VPS_GetReferenceObjectInfo"))
            referenceObjectInfo(call);
        else
            return false;
        return true;
    }

    // ------------------------------------------------------------------
    // Events and subscriptions

    /**
     * VPS_GetRaisableEvents: Param0 the user, Param1 the uuid of an object; result the events the
     * object raises, each the user's subscription to it when he has one, else with action type -1.
     */
    private void raisableEvents(CommandCall call)
    {
        String user = user(call.getString("Param0", ""));
        StoredObject object = store.get(call.getBytes("Param1"));
        if (object == null) {
            call.fail("The object is not found in the database.");
            return;
        }
        SubscriptionDetails[] events = new SubscriptionDetails[EVENTS.length];
        for (int i = 0; i < EVENTS.length; i++) {
            StoredObject subscription = find(user, EVENTS[i], object.getUUID(), null);
            events[i] = (subscription != null) ? details(subscription)
                        : unsubscribed(user, EVENTS[i], object, PubSubConstant.SUBSCRIBE_INSTANCE);
        }
        call.setOutput("result", new SubscriptionDetailsSeqStreamerLT(events));
    }

    /** VPS_GetRaisableEventsOfType: Param0 the user, Param1 the type, Param2 its environment. */
    private void raisableEventsOfType(CommandCall call)
    {
        String user = user(call.getString("Param0", ""));
        String type = call.getString("Param1", "");
        String environment = call.getString("Param2", "");
        SubscriptionDetails[] events = new SubscriptionDetails[EVENTS.length];
        for (int i = 0; i < EVENTS.length; i++) {
            StoredObject subscription = find(user, EVENTS[i], "", type);
            if (subscription != null)
                events[i] = details(subscription);
            else {
                events[i] = new SubscriptionDetails(user, EVENTS[i], new byte[0], type, type, environment, new DateCorba(),
                                                    PubSubConstant.SUBSCRIBE_TYPE, PubSubConstant.USER_SUBSCRIBER, -1, "", "",
                                                    new EventFilter[0]);
            }
        }
        call.setOutput("result", new SubscriptionDetailsSeqStreamerLT(events));
    }

    private SubscriptionDetails unsubscribed(String user, String event, StoredObject object, int subscriptionType)
    {
        return new SubscriptionDetails(user, event, ProductDataStore.fromHex(object.getUUID()), object.getName(), object.getType(),
                                       object.getEnvironment(), new DateCorba(), subscriptionType,
                                       PubSubConstant.USER_SUBSCRIBER, -1, "", "", new EventFilter[0]);
    }

    /** VPS_GetAliasOfEvent: Param0 the event; result its displayed name ("" for an unknown one). */
    private void aliasOfEvent(CommandCall call)
    {
        String event = call.getString("Param0", "");
        String alias = "";
        for (int i = 0; i < EVENTS.length; i++)
            if (EVENTS[i].equals(event))
                alias = EVENT_ALIASES[i];
        call.setOutput("result", alias);
    }

    /**
     * VPS_Subscribe: Param0 the users, Param1 the subscriptions (an empty publisher uuid for the
     * objects of a type), Param2 whatever the environments; one subscription a user and event,
     * dated now, replacing the one he had.
     */
    private void subscribe(CommandCall call) throws IOException
    {
        String[] users = call.getStrings("Param0");
        SubscriptionDetails[] list = (SubscriptionDetails[]) call.getStreamed("Param1");
        if (list == null || users.length == 0) {
            call.fail("Nothing to subscribe to.");
            return;
        }
        for (int u = 0; u < users.length; u++) {
            for (int i = 0; i < list.length; i++) {
                SubscriptionDetails details = copy(list[i]);
                String publisher = hex(details.publisherID);
                if (publisher.length() > 0 && store.get(publisher) == null) {
                    call.fail("The object " + details.publisherNickname + " is not found in the database.");
                    return;
                }
                details.subscriber = user(users[u]);
                details.subscriberType = PubSubConstant.USER_SUBSCRIBER;
                details.subscriptionType = (publisher.length() > 0) ? PubSubConstant.SUBSCRIBE_INSTANCE : PubSubConstant.SUBSCRIBE_TYPE;
                details.subscriptionDate = now();
                if (details.actionType < 0)
                    details.actionType = 0;
                if (details.filters == null)
                    details.filters = new EventFilter[0];
                StoredObject old = find(details.subscriber, details.eventName, publisher, details.publisherType);
                if (old != null)
                    store.remove(old.getUUID());
                store.add(stored(SUBSCRIPTION, details));
            }
        }
    }

    /** VPS_Unsubscribe: Param0 the users, Param1 the subscriptions to end. */
    private void unsubscribe(CommandCall call) throws IOException
    {
        String[] users = call.getStrings("Param0");
        SubscriptionDetails[] list = (SubscriptionDetails[]) call.getStreamed("Param1");
        int done = 0;
        for (int u = 0; list != null && u < users.length; u++) {
            for (int i = 0; i < list.length; i++) {
                StoredObject old = find(user(users[u]), list[i].eventName, hex(list[i].publisherID), list[i].publisherType);
                if (old != null) {
                    store.remove(old.getUUID());
                    done++;
                }
            }
        }
        if (done == 0 && list != null && list.length > 0)
            call.message(CommandCall.WARNING, "No subscription was found to end.");
    }

    /** VPS_RemovePublishedEvents: Param0 the users, Param1 the events to take off their lists. */
    private void removePublished(CommandCall call) throws IOException
    {
        String[] users = call.getStrings("Param0");
        SubscriptionDetails[] list = (SubscriptionDetails[]) call.getStreamed("Param1");
        for (int u = 0; list != null && u < users.length; u++) {
            StoredObject[] events = of(PUBLISHED, user(users[u]));
            for (int e = 0; e < events.length; e++) {
                SubscriptionDetails event = details(events[e]);
                for (int i = 0; i < list.length; i++) {
                    if (same(event.eventName, list[i].eventName) && hex(event.publisherID).equals(hex(list[i].publisherID))
                        && sameDate(event.subscriptionDate, list[i].subscriptionDate)) {
                        store.remove(events[e].getUUID());
                        break;
                    }
                }
            }
        }
    }

    /** VPS_GetPublishedEvents: Param0 the user; result the events published to him. */
    private void published(CommandCall call)
    {
        StoredObject[] events = of(PUBLISHED, user(call.getString("Param0", "")));
        SubscriptionDetails[] list = new SubscriptionDetails[events.length];
        for (int i = 0; i < events.length; i++)
            list[i] = details(events[i]);
        call.setOutput("result", new SubscriptionDetailsSeqStreamerLT(list));
    }

    /**
     * VPS_GetSubscriptions: Param0 the user, Param1 the publisher type ("" for any), Param2 the
     * event ("" for any); result his subscriptions.
     */
    private void subscriptions(CommandCall call)
    {
        String type = call.getString("Param1", "");
        String event = call.getString("Param2", "");
        StoredObject[] subscriptions = of(SUBSCRIPTION, user(call.getString("Param0", "")));
        Vector list = new Vector();
        for (int i = 0; i < subscriptions.length; i++) {
            SubscriptionDetails details = details(subscriptions[i]);
            if ((type.length() == 0 || type.equals(details.publisherType)) && (event.length() == 0 || event.equals(details.eventName)))
                list.addElement(details);
        }
        SubscriptionDetails[] result = new SubscriptionDetails[list.size()];
        list.copyInto(result);
        call.setOutput("result", new SubscriptionDetailsSeqStreamerLT(result));
    }

    /**
     * VPS_GetPublisherUUID: Param0 the uuid of a publisher; result the object an event of it is
     * about: the last version built on a master, the publisher itself otherwise.
     */
    private void publisherUUID(CommandCall call)
    {
        StoredObject publisher = store.get(call.getBytes("Param0"));
        if (publisher == null) {
            call.fail("The object is not found in the database.");
            return;
        }
        StoredObject about = publisher;
        StoredObject[] built = store.builtOn(publisher.getUUID());
        for (int i = 0; i < built.length; i++)
            if (built[i].getFather() == null)
                about = built[i];
        call.setOutput("result", new CATOctetList(ProductDataStore.fromHex(about.getUUID())));
    }

    // ------------------------------------------------------------------
    // Profiles and subscribers

    private void profiles(CommandCall call)
    {
        StoredObject[] profiles = store.query(new String[] { PROFILE }, null, true);
        String[] names = new String[profiles.length];
        for (int i = 0; i < names.length; i++)
            names[i] = profiles[i].getName();
        call.setOutput("result", new CATStringList(names));
    }

    /** VPS_GetSubscribers: result the people who may own profiles, active users each. */
    private void subscribers(CommandCall call)
    {
        StoredObject[] people = store.query(new String[] { "PERSON" }, null, true);
        Subscriber[] list = new Subscriber[people.length];
        for (int i = 0; i < list.length; i++)
            list[i] = new Subscriber(user(people[i].getName()), PubSubConstant.SUBSCRIBER_AS_USER, PubSubConstant.SUBSCRIBER_IS_ACTIVE);
        call.setOutput("result", new SubscriberSeqStreamerLT(list));
    }

    private StoredObject profile(String name)
    {
        StoredObject[] profiles = store.query(new String[] { PROFILE }, null, true);
        for (int i = 0; i < profiles.length; i++)
            if (profiles[i].getName().equals(name))
                return profiles[i];
        return null;
    }

    /** VPS_GetProfileDetails: Param0 the profile; result its events, subscribers its owners. */
    private void profileDetails(CommandCall call)
    {
        StoredObject profile = profile(call.getString("Param0", ""));
        if (profile == null) {
            call.fail("The profile " + call.getString("Param0", "") + " does not exist.");
            return;
        }
        call.setOutput("result", new SubscriptionDetailsSeqStreamerLT(profileEvents(profile)));
        call.setOutput("subscribers", new SubscriberSeqStreamerLT(profileOwners(profile)));
    }

    /**
     * VPS_SaveProfile: Param0 CREATE or UPDATE, Param1 the profile, Param2 its events, Param3 its
     * owners.
     */
    private void saveProfile(CommandCall call) throws IOException
    {
        String flag = call.getString("Param0", "");
        String name = call.getString("Param1", "").trim();
        SubscriptionDetails[] events = (SubscriptionDetails[]) call.getStreamed("Param2");
        Subscriber[] owners = (Subscriber[]) call.getStreamed("Param3");
        if (name.length() == 0) {
            call.fail("The profile has no name.");
            return;
        }
        StoredObject profile = profile(name);
        if (PubSubConstant.STR_CREATE.equals(flag) && profile != null) {
            call.fail("The profile " + name + " already exists.");
            return;
        }
        if (PubSubConstant.STR_UPDATE.equals(flag) && profile == null) {
            call.fail("The profile " + name + " does not exist.");
            return;
        }
        boolean created = (profile == null);
        if (created) {
            profile = new StoredObject(store.newUUID(), PROFILE);
            profile.setName(name);
        }
        for (int i = 0; events != null && i < events.length; i++) {
            events[i].subscriber = name;
            events[i].subscriberType = PubSubConstant.PROFILE_SUBSCRIBER;
            events[i].subscriptionType = PubSubConstant.SUBSCRIBE_PROFILE;
            if (events[i].filters == null)
                events[i].filters = new EventFilter[0];
        }
        profile.setAttribute(EVENTS_ATTRIBUTE, bytes(new SubscriptionDetailsSeqStreamerLT(events == null ? new SubscriptionDetails[0] : events)));
        profile.setAttribute(OWNERS, bytes(new SubscriberSeqStreamerLT(owners == null ? new Subscriber[0] : owners)));
        if (created)
            store.add(profile);
        else
            store.changed();
    }

    private void deleteProfile(CommandCall call) throws IOException
    {
        StoredObject profile = profile(call.getString("Param0", ""));
        if (profile == null) {
            call.fail("The profile " + call.getString("Param0", "") + " does not exist.");
            return;
        }
        store.remove(profile.getUUID());
    }

    private SubscriptionDetails[] profileEvents(StoredObject profile)
    {
        Object events = object(profile, EVENTS_ATTRIBUTE, new SubscriptionDetailsSeqStreamerLT());
        return (events == null) ? new SubscriptionDetails[0] : (SubscriptionDetails[]) events;
    }

    private Subscriber[] profileOwners(StoredObject profile)
    {
        Object owners = object(profile, OWNERS, new SubscriberSeqStreamerLT());
        return (owners == null) ? new Subscriber[0] : (Subscriber[]) owners;
    }

    // ------------------------------------------------------------------
    // What may be subscribed to and filtered

    /**
     * VPS_GetSubscribableObjects: result the business object types of the store, each with the
     * statuses its objects are in and the mail action.
     */
    private void subscribableObjects(CommandCall call)
    {
        String[] types = businessTypes();
        SubscribableObject[] list = new SubscribableObject[types.length];
        for (int i = 0; i < types.length; i++) {
            Vector statuses = new Vector();
            StoredObject[] objects = store.query(new String[] { types[i] }, null, true);
            for (int k = 0; k < objects.length; k++) {
                String status = VariantData.value(objects[k], ChangeCommands.STATUS);
                if (status.length() > 0 && !statuses.contains(status))
                    statuses.addElement(status);
            }
            String[] names = new String[statuses.size()];
            statuses.copyInto(names);
            list[i] = new SubscribableObject(types[i], types[i], names,
                                             new ShellCommand[] { new ShellCommand("Mail", "Mail", "") });
        }
        call.setOutput("result", new SubscribableObjectSeqStreamerLT(list));
    }

    /** The types of the stored business objects, in the order they first appear. */
    private String[] businessTypes()
    {
        StoredObject[] all = store.list();
        Vector types = new Vector();
        for (int i = 0; i < all.length; i++)
            if (!VariantData.isOneOf(all[i].getType(), INTERNAL) && !types.contains(all[i].getType()))
                types.addElement(all[i].getType());
        String[] list = new String[types.size()];
        types.copyInto(list);
        return list;
    }

    private boolean isBusinessObject(String type)
    {
        return !VariantData.isOneOf(type, INTERNAL) && store.query(new String[] { type }, null, true).length > 0;
    }

    /**
     * VPS_GetFilterAttributes: Param1 the type, Param2 true for its sub-objects; the attributes
     * their stored objects have: entities, names, aliases, types (all text) and formats.
     */
    private void filterAttributes(CommandCall call)
    {
        String type = call.getString("Param1", "");
        boolean sub = call.getBoolean("Param2", false);
        StoredObject[] objects = store.query(new String[] { type }, null, true);
        Vector owners = new Vector();
        for (int i = 0; i < objects.length; i++) {
            if (!sub)
                owners.addElement(objects[i]);
            else {
                StoredObject[] children = store.children(objects[i].getUUID());
                for (int k = 0; k < children.length; k++)
                    owners.addElement(children[k]);
            }
        }
        Vector entities = new Vector();
        Vector names = new Vector();
        for (int i = 0; i < owners.size(); i++) {
            StoredObject owner = (StoredObject) owners.elementAt(i);
            String[] attributes = owner.getAttributeNames();
            for (int a = 0; a < attributes.length; a++) {
                boolean known = false;
                for (int k = 0; k < names.size() && !known; k++)
                    known = names.elementAt(k).equals(attributes[a]) && entities.elementAt(k).equals(owner.getType());
                if (!known) {
                    entities.addElement(owner.getType());
                    names.addElement(attributes[a]);
                }
            }
        }
        String[] types = new String[names.size()];
        String[] formats = new String[names.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = Short.toString(PubSubConstant.VPMAttTypeString);
            formats[i] = "";
        }
        call.setOutput("entities", new CATStringList(strings(entities)));
        call.setOutput("names", new CATStringList(strings(names)));
        call.setOutput("aliases", new CATStringList(strings(names)));
        call.setOutput("types", new CATStringList(types));
        call.setOutput("formats", new CATStringList(formats));
    }

    /**
     * VPS_GetEventValues: Param2 the entity (the type when empty), Param4 the attribute; result
     * the values the stored objects hold, each as value then label.
     */
    private void eventValues(CommandCall call)
    {
        String entity = call.getString("Param2", "");
        if (entity.length() == 0)
            entity = call.getString("Param1", "");
        String attribute = call.getString("Param4", "");
        StoredObject[] objects = store.query(new String[] { entity }, null, true);
        Vector values = new Vector();
        for (int i = 0; i < objects.length; i++) {
            AttributeValue value = objects[i].getAttribute(attribute);
            if (value != null && value.getText().length() > 0 && !values.contains(value.getText()))
                values.addElement(value.getText());
        }
        String[] pairs = new String[values.size() * 2];
        for (int i = 0; i < values.size(); i++) {
            pairs[2 * i] = (String) values.elementAt(i);
            pairs[2 * i + 1] = (String) values.elementAt(i);
        }
        call.setOutput("result", new CATStringList(pairs));
    }

    /** The types of the objects under, and built on by, the stored objects of a type. */
    private Vector related(String type, String relationship)
    {
        StoredObject[] objects = store.query(new String[] { type }, null, true);
        Vector types = new Vector();
        for (int i = 0; i < objects.length; i++) {
            if (AGGREGATES.equals(relationship)) {
                StoredObject[] children = store.children(objects[i].getUUID());
                for (int k = 0; k < children.length; k++)
                    if (!types.contains(children[k].getType()))
                        types.addElement(children[k].getType());
            }
            else if (REFERENCE.equals(relationship)) {
                StoredObject reference = store.get(objects[i].getReference());
                if (reference != null && !types.contains(reference.getType()))
                    types.addElement(reference.getType());
            }
        }
        return types;
    }

    /** VPS_GetRelationships: Param0 the type; result its relationships that lead to stored objects. */
    private void relationships(CommandCall call)
    {
        String type = call.getString("Param0", "");
        Vector names = new Vector();
        if (related(type, AGGREGATES).size() > 0)
            names.addElement(AGGREGATES);
        if (related(type, REFERENCE).size() > 0)
            names.addElement(REFERENCE);
        call.setOutput("result", new CATStringList(strings(names)));
    }

    /** VPS_GetRelationship: Param0 the type, Param1 the relationship; attribute and type of its objects. */
    private void relationship(CommandCall call)
    {
        Vector types = related(call.getString("Param0", ""), call.getString("Param1", ""));
        call.setOutput("attribute", "");
        call.setOutput("type", types.size() == 0 ? "" : (String) types.elementAt(0));
    }

    /** VPS_GetRelatedObjects: the relationship once a type of object it leads to, and those types. */
    private void relatedObjects(CommandCall call)
    {
        String relationship = call.getString("Param1", "");
        Vector types = related(call.getString("Param0", ""), relationship);
        String[] relationships = new String[types.size()];
        for (int i = 0; i < relationships.length; i++)
            relationships[i] = relationship;
        call.setOutput("relationships", new CATStringList(relationships));
        call.setOutput("entities", new CATStringList(strings(types)));
    }

    /**
     * VPS_GetReferenceObjectInfo: Param0 the relationship, Param1 the object type; result the
     * attribute that references (none: the store holds the reference itself) and the type
     * referenced.
     */
    private void referenceObjectInfo(CommandCall call)
    {
        Vector types = related(call.getString("Param1", ""), call.getString("Param0", ""));
        call.setOutput("result", new CATStringList(new String[] { "", types.size() == 0 ? "" : (String) types.elementAt(0) }));
    }

    // ------------------------------------------------------------------
    // Publishing

    /**
     * Publishes the events of the objects a command changed to the users subscribed to them or
     * to their type, and to the owners of the profiles that subscribe to them.
     */
    public void objectsChanged(ProductDataStore changedStore, StoredObject[] modified, StoredObject[] added,
                               StoredObject[] removed, StoredObject[] locked, StoredObject[] unlocked) throws IOException
    {
        Vector raised = new Vector();
        for (int i = 0; i < modified.length; i++)
            raise(raised, modified[i], MODIFY);
        for (int i = 0; i < removed.length; i++)
            raise(raised, removed[i], DELETE);
        for (int i = 0; i < locked.length; i++)
            raise(raised, locked[i], LOCK);
        for (int i = 0; i < unlocked.length; i++)
            raise(raised, unlocked[i], UNLOCK);
        for (int i = 0; i < added.length; i++) {
            StoredObject master = store.get(added[i].getReference());
            if (master != null && added[i].getFather() == null)
                raise(raised, master, NEW_VERSION);
        }
        if (raised.size() == 0)
            return;
        DateCorba date = now();
        StoredObject[] subscriptions = store.query(new String[] { SUBSCRIPTION }, null, true);
        StoredObject[] profiles = store.query(new String[] { PROFILE }, null, true);
        Vector published = new Vector();
        for (int r = 0; r < raised.size(); r += 2) {
            StoredObject object = (StoredObject) raised.elementAt(r);
            String event = (String) raised.elementAt(r + 1);
            for (int s = 0; s < subscriptions.length; s++) {
                SubscriptionDetails subscription = details(subscriptions[s]);
                if (answers(subscription, object, event))
                    publish(published, subscription.subscriber, subscription, object, date);
            }
            for (int p = 0; p < profiles.length; p++) {
                SubscriptionDetails[] events = profileEvents(profiles[p]);
                Subscriber[] owners = profileOwners(profiles[p]);
                for (int e = 0; e < events.length; e++) {
                    if (!answers(events[e], object, event))
                        continue;
                    for (int o = 0; o < owners.length; o++)
                        if (owners[o].active == PubSubConstant.SUBSCRIBER_IS_ACTIVE)
                            publish(published, user(owners[o].name), events[e], object, date);
                }
            }
        }
        for (int i = 0; i < published.size(); i++)
            store.add((StoredObject) published.elementAt(i));
    }

    private void raise(Vector raised, StoredObject object, String event)
    {
        if (VariantData.isOneOf(object.getType(), INTERNAL))
            return;
        for (int i = 0; i < raised.size(); i += 2)
            if (raised.elementAt(i) == object && raised.elementAt(i + 1).equals(event))
                return;
        raised.addElement(object);
        raised.addElement(event);
    }

    /**
     * Whether a subscription answers an event of an object: same event, on that object or on its
     * type, and the object's attributes meet its attribute filters.
     */
    static boolean answers(SubscriptionDetails subscription, StoredObject object, String event)
    {
        if (!event.equals(subscription.eventName))
            return false;
        String publisher = hex(subscription.publisherID);
        if (publisher.length() > 0 ? !publisher.equals(object.getUUID()) : !object.isA(subscription.publisherType))
            return false;
        for (int i = 0; subscription.filters != null && i < subscription.filters.length; i++) {
            EventFilter filter = subscription.filters[i];
            if (filter == null || !PubSubConstant.STR_ON_ATTRIBUTES.equals(filter.category) || filter.name == null)
                continue;
            String wanted = AttributeValue.fromAny(filter.value).getText();
            AttributeValue value = object.getAttribute(filter.name);
            if (wanted.length() > 0 && !ProductDataStore.like(value == null ? "" : value.getText(), wanted, false))
                return false;
        }
        return true;
    }

    /** Adds to the list the event of an object published to a user, unless he has it already. */
    private void publish(Vector published, String user, SubscriptionDetails subscription, StoredObject object, DateCorba date)
    {
        SubscriptionDetails event = copy(subscription);
        event.subscriber = user;
        event.publisherID = ProductDataStore.fromHex(object.getUUID());
        event.publisherNickname = object.getName();
        event.publisherType = object.getType();
        event.environment = object.getEnvironment();
        event.subscriptionDate = date;
        for (int i = 0; i < published.size(); i++) {
            SubscriptionDetails other = details((StoredObject) published.elementAt(i));
            if (other.subscriber.equals(user) && other.eventName.equals(event.eventName)
                && hex(other.publisherID).equals(object.getUUID()))
                return;
        }
        published.addElement(stored(PUBLISHED, event));
    }

    // ------------------------------------------------------------------
    // Stored details

    /** The subscription of a user to an event of an object (by uuid) or of a type; null if none. */
    private StoredObject find(String user, String event, String publisher, String type)
    {
        StoredObject[] subscriptions = of(SUBSCRIPTION, user);
        for (int i = 0; i < subscriptions.length; i++) {
            if (!VariantData.value(subscriptions[i], EVENT).equals(event))
                continue;
            String stored = VariantData.value(subscriptions[i], PUBLISHER);
            if (publisher != null && publisher.length() > 0 ? stored.equals(publisher)
                : (stored.length() == 0 && VariantData.value(subscriptions[i], PUBLISHER_TYPE).equals(type == null ? "" : type)))
                return subscriptions[i];
        }
        return null;
    }

    /** The stored objects of a kind that belong to a user. */
    private StoredObject[] of(String type, String user)
    {
        StoredObject[] all = store.query(new String[] { type }, null, true);
        Vector found = new Vector();
        for (int i = 0; i < all.length; i++)
            if (VariantData.value(all[i], SUBSCRIBER).equals(user))
                found.addElement(all[i]);
        StoredObject[] list = new StoredObject[found.size()];
        found.copyInto(list);
        return list;
    }

    private StoredObject stored(String type, SubscriptionDetails details)
    {
        StoredObject object = new StoredObject(store.newUUID(), type);
        object.setName(details.eventName);
        object.setAttribute(SUBSCRIBER, text(details.subscriber));
        object.setAttribute(EVENT, text(details.eventName));
        object.setAttribute(PUBLISHER, text(hex(details.publisherID)));
        object.setAttribute(PUBLISHER_TYPE, text(details.publisherType));
        object.setAttribute(DETAILS, bytes(new SubscriptionDetailsStreamerLT(details)));
        return object;
    }

    private SubscriptionDetails details(StoredObject object)
    {
        return (SubscriptionDetails) object(object, DETAILS, new SubscriptionDetailsStreamerLT());
    }

    /** A copy made through the client's streamer. */
    private static SubscriptionDetails copy(SubscriptionDetails details)
    {
        if (details.filters == null)
            details.filters = new EventFilter[0];
        if (details.subscriptionDate == null)
            details.subscriptionDate = new DateCorba();
        if (details.publisherID == null)
            details.publisherID = new byte[0];
        AttributeValue value = bytes(new SubscriptionDetailsStreamerLT(details));
        return (SubscriptionDetails) read(value, new SubscriptionDetailsStreamerLT());
    }

    /** A streamable's bytes, kept as an octets attribute. */
    static AttributeValue bytes(ENOVIStreamable streamable)
    {
        CATOutputStream out = new CATOutputStream(1024);
        out.setCursor(0);
        streamable.writeObject(out);
        byte[] bytes = new byte[out.size()];
        System.arraycopy(out.getBuffer(), 0, bytes, 0, bytes.length);
        return new AttributeValue(AttributeValue.OCTETS, new String[] { ProductDataStore.toHex(bytes) });
    }

    static Object object(StoredObject object, String attribute, ENOVIStreamable streamer)
    {
        AttributeValue value = object.getAttribute(attribute);
        return (value == null) ? null : read(value, streamer);
    }

    private static Object read(AttributeValue value, ENOVIStreamable streamer)
    {
        return streamer.readObject(new CATInputStream(ProductDataStore.fromHex(value.getText())));
    }

    private static AttributeValue text(String value)
    {
        return new AttributeValue(AttributeValue.STRING, new String[] { value == null ? "" : value });
    }

    static String hex(byte[] uuid)
    {
        return (uuid == null) ? "" : ProductDataStore.toHex(uuid);
    }

    /** Users are known by their name in capitals, as the client sends them. */
    static String user(String name)
    {
        return (name == null) ? "" : name.toUpperCase();
    }

    private static boolean same(String a, String b)
    {
        return (a == null) ? b == null : a.equals(b);
    }

    private static boolean sameDate(DateCorba a, DateCorba b)
    {
        if (a == null || b == null)
            return true;
        return a.year == b.year && a.month == b.month && a.day == b.day && a.hour == b.hour && a.min == b.min && a.sec == b.sec;
    }

    static DateCorba now()
    {
        Calendar c = Calendar.getInstance();
        return new DateCorba(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                             c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    private static String[] strings(Vector vector)
    {
        String[] list = new String[vector.size()];
        vector.copyInto(list);
        return list;
    }
}
