/*
 * Loads the events a selected object or object type can raise and keeps one table row per event,
 * using several index-aligned Vectors: row data for display, SubscriptionDetails, subscription
 * filters, action filters and a changed flag. The constructor connects to a server, and define
 * publishes the column titles. Either setCurObject form queries VPMPubSubModel for raisable
 * events. It then calls setRaisableEvents, which rebuilds every row Vector and fires "SubToData".
 * The row-indexed accessors need a successful setCurObject first, because until then the filter,
 * action, flag and detail Vectors are still null.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovia.pubsub.util.ToolBox;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class SubscribeCommandModel extends VpmModel
{    
    /**
     * Upper-cased by setUserId and sent with every raisable-event query, so it should be set
     * before setCurObject; subscribed rows also show it.
     */
    private String userId = "";
    /**
     * Null until setCurObject runs; both setCurObject(byte[], ...) and getObjectUUID turn null
     * into an empty array.
     */
    private byte[] objUUID = null;  // UUID of current selected difference
    private XNode[] objXNodes = null;   // Here we use only the first node
    /**
     * Last row data published as "SubToData"; each element is one row Vector.
     */
    private Vector subToVector;
    private Vector titlesSubVec;
    /**
     * Static, so every instance shares it; each constructor's connection attempt overwrites the
     * marker.
     */
    private static String markerServer = null;
    private static String myServerHost = null;
    /**
     * Starts empty and is replaced by each setCurObject query; a null result is rejected by
     * setRaisableEvents.
     */
    private SubscriptionDetails[] rEvents = new SubscriptionDetails[0];
    
    /**
     * Index i here and in the three Vectors below refers to the same event as rEvents[i].
     */
    private Vector subDetailVector;
    private Vector subFilterList;   // of type EventFilter[]
    private Vector subActionList;   // of type EventFilter[]
    private Vector subFilterChangedList;// of type Boolean; true: the related filter has
                                        //              been changed, otherwise false
                                        
    private String environment = "";
    /**
     * Both this field and objectName come from the first XNode or from the type-based
     * setCurObject, and are copied into each row's SubscriptionDetails.
     */
    private String objectType = "";
    private String objectName = "";
    
    /**
     * Static trace channel shared by all instances; the numeric second argument used with it
     * elsewhere is passed through as given.
     */
    private static Trace pubSubTrace = Trace.getInstance("PubSubTrace");
    
    /**
     * The server connection is attempted during construction, and a failed launch is only traced,
     * so the object is built either way.
     */
    public SubscribeCommandModel(String userId,String serverHost)
    {
        super(userId,serverHost);
        myServerHost = new String(serverHost);
        connectToServer(serverHost);
    }

    @Override
    public void define()
    {
        getSubListStructure();
    }
    
    /**
     * Only three titles are published, although each row Vector built in setRaisableEvents carries
     * eight elements; the last three are hidden.
     */
    private void getSubListStructure()
    {
        Vector titles = new Vector(3);
        titles.addElement(new String("Raisable Event"));
        titles.addElement(new String("Subscription Information"));
        titles.addElement(new String("Mail"));
        setTitles(titles);
    }    
    
    /**
     * When the same Vector is set again, null is passed as the old value so that "TitlesSub" is
     * still sent with a distinct old value.
     */
    private void setTitles(Vector newTitles)
    {
        if(newTitles != titlesSubVec)
        {
            Vector oldSubTitles = titlesSubVec;
            titlesSubVec = newTitles;
            support.firePropertyChange("TitlesSub",oldSubTitles,newTitles);
        }
        else
        {
            support.firePropertyChange("TitlesSub",null,titlesSubVec);
        }
    }        
    
    public String getEnvironment(){
        return environment;
    }
    public String getObjectType(){
        return objectType;
    }
    public String getObjectName(){
        return objectName;
    }    
    /**
     * Lazily replaces null with an empty array, so callers get a non-null result.
     */
    public byte[] getObjectUUID(){
        if (objUUID == null)
            objUUID =   new byte[0];
        return objUUID;
    }

    
    /**
     * Puts back the given filters and clears the row's changed flag; the row must be below the
     * number of loaded events or Vector throws.
     */
    public void undoModifyFilter(EventFilter[] replaceFilter, int row){
        VPMPubSubModel.dumpObjectSeq("SubscribeCommandModel::undoModifyFilter("+row+")", replaceFilter);
        subFilterList.setElementAt(replaceFilter, row);
        subFilterChangedList.setElementAt(Boolean.FALSE, row);                
                
    }                    
 
    /**
     * Marks the row as changed, which isFilterDirty reports until undoModifyFilter resets it or a
     * reload rebuilds the flags.
     */
    public void setSubscriptionFilters(EventFilter[] updatedFilter, int row){
        subFilterList.setElementAt(updatedFilter, row);
        
        subFilterChangedList.setElementAt(Boolean.TRUE, row);                
        
        VPMPubSubModel.dumpObjectSeq("SubscribeCommandModel::setSubscriptionFilters, row: "+row, updatedFilter);
    }
    
    /**
     * A null stored entry is dumped as null but returned as an empty array.
     */
    public EventFilter[] getSubscriptionFilters(int row){
        EventFilter[] anyVals = null;

        anyVals = (EventFilter[])subFilterList.elementAt(row);
        VPMPubSubModel.dumpObjectSeq("SubscribeCommandModel::getSubscriptionFilters, row: "+row, anyVals);
    
        if (anyVals == null)
            anyVals = new EventFilter[0];
            
        return anyVals;
    }

    /**
     * Reads the row's action filters and lets VPMPubSubModel decide from them.
     */
    public boolean isNotifyCATIA(int row){
        EventFilter[] anyVals = null;
        
        anyVals  = (EventFilter[])subActionList.elementAt(row);
        VPMPubSubModel.dumpObjectSeq("SubscribeCommandModel::isNotifyCATIA, row: "+row, anyVals);

        return VPMPubSubModel.isNotifyCATIA(anyVals);
    }
    
    // Returns whether the filter of the given row has been changed
    public boolean isFilterDirty(int index){
        boolean isChanged =     false;
        // Every flag added in setRaisableEvents or set by the two filter setters is a Boolean, so
        // the cast holds for loaded rows.
        isChanged =     ((Boolean)subFilterChangedList.elementAt(index)).booleanValue();    

        return isChanged;        
    }
    
    /**
     * Passes the stored array without the null-to-empty replacement that getSubscriptionFilters
     * applies.
     */
    public String getSubscriptionFilterName(int row){
        EventFilter[] anyVals = null;
        
        anyVals  = (EventFilter[])subFilterList.elementAt(row);
        
        return VPMPubSubModel.getSubscriptionFilterName(anyVals);
    }
    
    /**
     * Returns null rather than an empty array when nothing is loaded. copyInto copies references,
     * so writing the current, possibly edited filters into each details object also updates the
     * objects held in subDetailVector.
     */
    public SubscriptionDetails[] getSubscriptionDetails(){
        if (subDetailVector == null || subDetailVector.size() == 0)
            return null;
        
        SubscriptionDetails[] details = new SubscriptionDetails[subDetailVector.size()];
        subDetailVector.copyInto(details);        
        
        for (int i=0; i<details.length; i++)
            details[i].filters = getSubscriptionFilters(i);
        
        VPMPubSubModel.dumpObjectSeq("SubscribeCommandModel::getSubscriptionDetails returns", details);
        return details;
    }
    
    /**
     * Returns null when the stored details entry is null.
     */
    public String getEventName(int index){
        String eventName = null;
        SubscriptionDetails details = (SubscriptionDetails)subDetailVector.elementAt(index);
        
        if (details != null)
            eventName = details.eventName;

        return eventName;                    
    }
 
    /**
     * On a null event array the method returns before touching anything, so the previous rows stay
     * in place. Otherwise every Vector is recreated, which discards old rows and changed flags.
     */
    private void setRaisableEvents()
    {
        if (rEvents == null){
            pubSubTrace.println("Error: SubscribeCommandModel::setRaisableEvents()"
                +" receives no events from server!");
            return;
        }
        
        pubSubTrace.println("SubscribeCommandModel::setRaisableEvents()"
            +" received "+rEvents.length+" events", 1);
        
        subDetailVector = new Vector();
        
        subFilterList = new Vector();
        subActionList = new Vector();
        subFilterChangedList =  new Vector();
        
        Vector dataVector = new Vector(rEvents.length);
        
        // put raisable event(s) data into dataVector
        Vector tempVector;
        DateCorba dateTime = new DateCorba();
        for(int counter=0;counter<rEvents.length;counter++)
        {
            pubSubTrace.println(rEvents[counter].toString(), 110);
            // Row layout: event name, date text, subscribed flag, mail flag, user id or blank,
            // then the hidden filters, shell name and shell argument.
            tempVector = new Vector();
            String eventName = rEvents[counter].eventName;
            
            tempVector.addElement(eventName);
            
            Boolean isSubscribed = Boolean.TRUE;
            // A negative actionType marks an event with no subscription: the date column is blank
            // and the row is flagged unsubscribed.
            if (rEvents[counter].actionType < 0) {
                tempVector.addElement("");
                isSubscribed = Boolean.FALSE;
            }
            else {
                dateTime = rEvents[counter].subscriptionDate;
                // The date is formatted only when ToolBox.checkCorbaDate accepts it; otherwise the
                // literal text "null" is shown.
                if (ToolBox.checkCorbaDate(dateTime)) {
                    String formatDate = VpmUtilities.formatDate(
                            VpmUtilities.createDate(dateTime.year, dateTime.month, dateTime.day,
                            dateTime.hour, dateTime.min, dateTime.sec),
                            VpmUtilities.getDateTimeFormatObject() );
                    tempVector.addElement(formatDate);
                }
                else {
                    pubSubTrace.println("SubscribeCommandModel::setRaisableEvents():"+
                            " problem with date");
                    tempVector.addElement("null");
                }
            }
            
            tempVector.addElement(isSubscribed);
            
            // extract filters from sequence of name/value pairs
            EventFilter[] subscriptionFilters = VPMPubSubModel.getSubscriptionFilters(rEvents[counter].filters);
            // The same raw filter sequence is split into subscription filters and action filters.
            VPMPubSubModel.dumpObjectSeq("Subscription filters", subscriptionFilters);
            EventFilter[] actionFilters = VPMPubSubModel.getActionFilters(rEvents[counter].filters);
            VPMPubSubModel.dumpObjectSeq("Actions", actionFilters);
            
            String shell = "";
            String val = "";
            
            Boolean isMailAction = Boolean.FALSE;
            // display shell name and argument for Shell action
            if (rEvents[counter].actionType==1 || rEvents[counter].actionType==3){
                // This loop runs only for actionType 1 or 3 and skips "notifyCATIA" entries. It
                // keeps the last remaining entry's name and value, and sets the mail flag if any
                // name matches VPMPubSubModel.MailShell, ignoring case.
                for (int i=0; i<actionFilters.length; i++){
                    if (actionFilters[i].name.equals("notifyCATIA"))
                        continue;

                    shell = actionFilters[i].name;
                    val = VpmUtilities.convertAnyToString(actionFilters[i].value);
                    
                    // The name is cut at its first dot when the dot is not at position 0. For
                    // example, "script.ksh" gives idx 6 and becomes "script", while ".ksh" keeps
                    // its full name.
                    int idx = shell.indexOf('.');
                    if (idx > 0){
                        pubSubTrace.println("###It's a shell: " + shell);
                        shell = shell.substring(0, idx);
                        pubSubTrace.println("\twith name: " + shell);
                    }
                    else {
                        pubSubTrace.println("###It's not a shell: " + shell);
                    }
                    
                    // detect whether it's the e-Mail action or not
                    if (shell.equalsIgnoreCase(VPMPubSubModel.MailShell)){
                        isMailAction = Boolean.TRUE;
                        pubSubTrace.println("###It's the email###");                        
                    }                      
                }
            }
            tempVector.addElement(isMailAction);
            // Only subscribed rows show the user id.
            if(isSubscribed.equals(Boolean.TRUE))
            {
                tempVector.addElement(userId);
            }
            else
            {
                tempVector.addElement("");
            }
            
            // All three are appended at the same index as the row, and each new filter set starts
            // unchanged.
            subFilterList.addElement(subscriptionFilters);
            subActionList.addElement(actionFilters);    
            subFilterChangedList.addElement(Boolean.FALSE);
            
            // add hidden columns
            tempVector.addElement(subscriptionFilters);
            tempVector.addElement(shell);
            tempVector.addElement(val == null ? "" : val);

            SubscriptionDetails details = new SubscriptionDetails();
            // Only event name, date and filters vary per row; the publisher fields come from the
            // current object, and the ID is an empty array.
            details.publisherID = new byte[0];
            details.publisherNickname = objectName;
            details.eventName = eventName;
            // Keeps subscriptionDate non-null in the details object.
            if (dateTime == null)
                dateTime = new DateCorba();
            details.subscriptionDate = dateTime;
            details.publisherType = objectType;
            details.environment = environment;
            details.filters = subscriptionFilters;
            subDetailVector.addElement(details);
            
            dataVector.addElement(tempVector);
		}
        
        VPMPubSubModel.dumpObjectSeq("SubscribeCommandModel::setRaisableEvents receives details", subDetailVector);
        
        pubSubTrace.println("SubscribeCommandModel::setRaisableEvents()"
            +": setting raisable events of size = "+dataVector.size(), 1);
        // Publishing the rows is the last step, so listeners see the filter, action and detail
        // Vectors already filled.
        setSubToData(dataVector);
    }
    
    /**
     * Uses the same pattern as setTitles: reusing the same Vector still fires, with null as the
     * old value.
     */
    private void setSubToData(Vector newData)
    {
        if(newData != subToVector)
        {
            Vector oldSubToVector = subToVector;
            subToVector = newData;
            support.firePropertyChange("SubToData",oldSubToVector,newData);
        }
        else
        {
            support.firePropertyChange("SubToData",null,subToVector);
        }
    }
        
    
    /**
     * setCurObject(String) uses this value for the alias lookup and the query, whereas
     * setCurObject(byte[], ...) overwrites it from the first XNode.
     */
    public void setEnvironment(String newEnvironment){
        environment = newEnvironment;
    }
    
    /**
     * Trace output only; a non-null XNode must have a non-null Nodes array.
     */
    private void dumpXNode(XNode xnode, String appendix){
        if (xnode == null){
            pubSubTrace.println("Null XNode");
            return;
        }
        
        pubSubTrace.println(appendix);
        pubSubTrace.println("   Environment: "+xnode.Environment);
        pubSubTrace.println("   Type: "+xnode.Type);
        pubSubTrace.println("   Name: "+xnode.Name);
        for (int c=0; c<xnode.Nodes.length; c++){
            pubSubTrace.println("   ===Node "+c);
            pubSubTrace.println("      Name: "+xnode.Nodes[c].Name);
            pubSubTrace.println("      Type: "+xnode.Nodes[c].Type);
            pubSubTrace.println("      DerivedType: "+xnode.Nodes[c].DerivedType);
        }
    }

    public void setUserId(String newUserId){
        // Throws on a null argument; upper-casing makes the id sent to the server the same
        // whatever case the caller used.
        userId = newUserId.toUpperCase();
        pubSubTrace.println("SuscribeCommandModel::setUserId; userID = "+userId, 1);        
    }
    
    public String getUserId(){
        return userId;
    }
    
    /**
     * With no XNodes, only the UUID is updated and the method returns, so the type, name,
     * environment and rows from the previous call remain.
     */
    public void setCurObject(byte[] newUUID, String newEnvirionment,
                            String newType, XNode[] newXNodes){
        pubSubTrace.println("SuscribeCommandModel::setCurObject with "
            +"name="+newEnvirionment+", type="+newType);
        
        objUUID = newUUID;
        if (objUUID == null){
            pubSubTrace.println("   uuid: null");
            objUUID =   new byte[0];
        }
        
        if (newXNodes == null || newXNodes.length == 0){
            pubSubTrace.println("SuscribeCommandModel::setCurObject: no XNode");
            return;
        }
        
        for (int k=0; k<newXNodes.length; k++){
            dumpXNode(newXNodes[k], "===XNode "+k);
        }
        
        // Only the first XNode is kept and read.
        objXNodes = new XNode[]{newXNodes[0]};  // for the object instance
        
        environment = newXNodes[0].Environment;
        objectType = newXNodes[0].Type;
        // The name is the last entry of the first XNode's Nodes, which must have at least one
        // element, or the index -1 throws.
        objectName = newXNodes[0].Nodes[newXNodes[0].Nodes.length-1].Name;
        
        pubSubTrace.println("   environment: "+environment);
        pubSubTrace.println("   objectType: "+objectType);
        pubSubTrace.println("   objectName: "+objectName);
        
        // The query uses the current userId and UUID, and setRaisableEvents then rebuilds every
        // row.
        rEvents = VPMPubSubModel.getRaisableEvents(userId, objUUID);
        setRaisableEvents();       
        
        pubSubTrace.println("==== SuscribeCommandModel::setCurObject end ====");
    }     

    
    /**
     * Selects by type alone: the query uses the current environment, and the display name is the
     * type's alias in that environment.
     */
    public void setCurObject(String newType){
        pubSubTrace.println("====SuscribeCommandModel::setCurObject(\""+ newType+"\")");
        
        objectType = newType;
        objectName = VPMPubSubModel.getAliasOfType(environment, objectType);
        pubSubTrace.println("\tObject BO Name: "+objectName);

        rEvents = VPMPubSubModel.getRaisableEvents(userId, objectType, environment);
        setRaisableEvents();
    }
    
    // Connect to the specified server
    private void connectToServer( String serverName )
    {
        // The serverName argument is not read; a null marker from launchVPMServer ends the attempt
        // with a trace, and a false result from connectServer produces no message.
        pubSubTrace.println("SubscribeCommandModel::connectToServer(): "
            +"Trying to connect with server", 1);
        
        // Launch the server and retrieve its marker
        markerServer = launchVPMServer( );  

        if ( markerServer == null )
        {
            pubSubTrace.println("SubscribeCommandModel::connectToServer(): "
                +"Null markerserver");
            return;
        }

        // Connect to the server
        if ( connectServer( markerServer, 100) ) {
            pubSubTrace.println("SubscribeCommandModel::connectToServer(): "
                + "Server Connection established !",
                1);
        }
    }
}
