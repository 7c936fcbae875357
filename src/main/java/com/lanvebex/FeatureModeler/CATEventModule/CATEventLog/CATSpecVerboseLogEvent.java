/*
 * Buffers spec lifecycle and attribute-change notifications as they arrive, then replays them in
 * order to two arrays of listeners. Each listener callback writes an int event code and a source
 * feature, and then, depending on the event kind, a key, a has-previous flag, one or two typed
 * values and an attribute index. Each kind of data goes into its own list. dispatch walks the
 * event codes and reads each list back through its own cursor field, so the order of reads for
 * each event kind must match the order of writes in the matching callback. init sets every cursor
 * to zero, and each read advances its cursor before reading.
 */
package com.lanvebex.FeatureModeler.CATEventModule.CATEventLog;

import com.lanvebex.FeatureModeler.CATEventModule.CATISpecAttributeEventListener;
import com.lanvebex.FeatureModeler.CATEventModule.CATISpecLifeCycleEventListener;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATBooleanList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;

/**
 * Implements both listener interfaces so one instance can be registered for lifecycle and
 * attribute notifications alike, which puts both kinds into one shared event sequence.
 */
public class CATSpecVerboseLogEvent implements CATISpecLifeCycleEventListener ,CATISpecAttributeEventListener{
    /**
     * dispatch sends featCreated and featRemoved to each element; a null array is treated as
     * having no listeners.
     */
    private CATISpecLifeCycleEventListener  [] lifeCycleListeners;
    /**
     * dispatch sends attributeCreated, attributeRemoved and the six typed updates to each element;
     * a null array counts as empty.
     */
    private CATISpecAttributeEventListener  [] attributeListeners;
    
    /**
     * One int code per recorded event, taken from the byte constants below; its size is the number
     * of events dispatch replays, and _EventIndex is its read cursor.
     */
    private CATIntList  _EventList      = new CATIntList(200);
    private int     _EventIndex;
    /**
     * Every callback writes exactly one source feature through addEvent, so dispatch reads one
     * source for every event code except _ComponentEvent.
     */
    private CATObjectList  _SpecSrc         = new CATObjectList(200);
    private int     _SpecSrcIndex;
    /**
     * Only attribute events (created, removed and the six updates) write a key; lifecycle events
     * write none, so dispatch reads a key only in those cases.
     */
    private CATObjectList  _Keys            = new CATObjectList(200);
    private int     _KeyIndex;
    
    /**
     * Each typed list gets one or two entries per update of its type: the previous value only when
     * the flag is true, then the new value. Each list has its own cursor field declared beside it.
     */
    private CATIntList _IntAttribute     = new CATIntList(40);
    private int         _IntAttributeIndex;
    
    private CATStringList _StringAttribute  = new CATStringList(40);
    private int         _StringAttributeIndex;
    
    private CATBooleanList _BooleanAttribute    = new CATBooleanList(40);
    private int         _BooleanAttributeIndex;
    
    private CATOctetList _OctetAttribute = new CATOctetList(40);
    private int         _OctetAttributeIndex;
    
    private CATDoubleList _DoubleAttribute = new CATDoubleList(40);
    private int         _DoubleAttributeIndex;
    
    private CATObjectList _SpecAttribute = new CATObjectList(40);
    private int         _SpecAttributeIndex;
    
    /**
     * Gets one attribute index per typed update; created and removed events add none.
     */
    private CATIntList  _IndexList = new CATIntList(200);
    private int         _IndexIndex;
    
    /**
     * One flag per typed update; during replay it decides whether one or two values are read from
     * that update's typed list.
     */
    private CATBooleanList _HasPreviousValue = new CATBooleanList(40);
    private int         _HasPreviousValueIndex;
    
    /**
     * Codes 0 to 6 pick which typed list a value update uses; they are stored as ints in the event
     * list and matched by the switch in dispatch.
     */
    public final static byte    _StringEvent                = 0;
    public final static byte    _IntegerEvent               = 1;
    public final static byte    _DoubleEvent                = 2;
    public final static byte    _BooleanEvent               = 3;
    public final static byte    _SpecEvent                  = 4;
    public final static byte    _ComponentEvent             = 5;
    public final static byte    _OctetEvent                 = 6;

    /**
     * Codes 7 to 10 are structural events that carry no value, flag or index.
     */
    public final static byte    _AttributeCreatedEvent      = 7;
    public final static byte    _AttributeRemovedEvent      = 8;
    public final static byte    _SpecCreatedEvent           = 9;
    public final static byte    _SpecRemovedEvent           = 10;
   
    /**
     * Same number as the initial size given to the event, source, key and index lists.
     */
    public final static int  _DEFAULT_NB_EVENT_          = 200;   

    /*
     * 
     * This function return the number of stored events.
     * 
     * @return length of the list of events
     */
    public int getNbEvent() {
        // Counts every entry in the event list, not only the unread ones; dispatch reads it once
        // as its loop bound.
        return _EventList.size();
    } 
    
    /**
     * Writes through set at position 0; addEvent is its only caller, so each event writes exactly
     * one source.
     */
    private void addSrcFeature(CATISpecObject AiFeat)  {
        _SpecSrc.set(0, AiFeat);
    }


    /**
     * Pre-increments the cursor, so after init the first source read is at position 1, and each
     * call moves on by one.
     */
    private CATISpecObject getFeatSrc() {
        return (CATISpecObject) _SpecSrc.get(++_SpecSrcIndex);
    }


    /**
     * Every public callback calls this first, which keeps the event code and its source paired.
     */
    private final void addEvent(int AiEventType, CATISpecObject AiSouceFeat)  {
        _EventList.set(0, AiEventType); 
        addSrcFeature(AiSouceFeat);
    }
        
    private final void addKey(CATISpecAttrKey AiKey)  {
        _Keys.set(0, AiKey);
    }

    /**
     * Advances only the key cursor, so reading keys never moves the cursors of the other lists.
     */
    private final CATISpecAttrKey getKey() {
        return (CATISpecAttrKey) _Keys.get(++_KeyIndex);
    }
    
    /**
     * The add/get pairs from here on all follow one pattern: add writes through set at position 0,
     * and get pre-increments that list's own cursor before reading.
     */
    private final void addString(String AiString)  {
        _StringAttribute.set(0, AiString);
    }

    private final String getString() {
        return (String)_StringAttribute.get(++_StringAttributeIndex);
    }

    private final void addDouble(double AiDouble)  {
        _DoubleAttribute.set(0,AiDouble);
    }

    /**
     * With the cursor at 0, two calls read positions 1 and 2, which is how dispatch gets a
     * previous value and then a new value.
     */
    private final double getDouble() {
        return _DoubleAttribute.get(++_DoubleAttributeIndex);
    }
    
    private final void addInt(int AiInt)  {
        _IntAttribute.set(0,AiInt);
    }

    private final int getInt() {
        return _IntAttribute.get(++_IntAttributeIndex);
    }
    
    private final void addBoolean(boolean AiBoolean)  {
        _BooleanAttribute.set(0,AiBoolean);
    }

    private final boolean getBoolean() {
        return _BooleanAttribute.get(++_BooleanAttributeIndex);
    }
    
    private final void addSpec(CATISpecObject AiSpecObject)  {
        _SpecAttribute.set(0,AiSpecObject);
    }
    
    private final CATISpecObject getSpec() {
        return (CATISpecObject)_SpecAttribute.get(++_SpecAttributeIndex);
    }

    /**
     * Takes an int, and getOctet returns an int; dispatch carries octet values in the same locals
     * it uses for integers.
     */
    private final void addOctet(int AiInt)  {
        _OctetAttribute.set(0,AiInt);
    }
    
    private final int getOctet() {
        return _OctetAttribute.get(++_OctetAttributeIndex);
    }
    
    /**
     * Written last in every typed update, after the value or values, and read last in dispatch.
     */
    private final void addIndex(int AiIndex)  {
        _IndexList.set(0,AiIndex);
    }

    private final int getIndex() {
        return _IndexList.get(++_IndexIndex);
    }
   
    /**
     * Written before any typed value, because dispatch needs the flag to know how many values to
     * read next.
     */
    private final void addHasPreviousValue(boolean AiHasPreviousValue)  {
        _HasPreviousValue.set(0,AiHasPreviousValue);
    }

    private final boolean getHasPreviousValue() {
        return _HasPreviousValue.get(++_HasPreviousValueIndex);
    }

    /**
     * Lifecycle events record only a code and a source, matching the two reads in the
     * _SpecRemovedEvent case.
     */
    public void featRemoved(CATISpecObject spec) {
        addEvent(_SpecRemovedEvent,spec);
    }

    public void featCreated(CATISpecObject spec) {
        addEvent(_SpecCreatedEvent,spec);
    }
    
    /**
     * Records a code, source and key, with no flag, value or index, so dispatch reads exactly two
     * lists for this event.
     */
    public void attributeCreated(CATISpecObject spec, CATISpecAttrKey key) {
        addEvent(_AttributeCreatedEvent,spec);
        addKey(key);
    }
    
    public void attributeRemoved(CATISpecObject spec,
                                                           CATISpecAttrKey key
                                                           ) {
        addEvent(_AttributeRemovedEvent,spec);
        addKey(key);
    }
    
    /**
     * Write order is code and source, key, flag, the previous value only when the flag is true,
     * new value, then index. The _StringEvent case reads in the same order, so changing one means
     * changing the other. For example, with the flag false only newValue is stored, and listeners
     * later get a null previous value.
     */
    public void stringAttributeUpdate(CATISpecObject spec, CATISpecAttrKey key,
                                                                        String previousValue, String newValue,
                                                                        int AiAttributeIndex,boolean AiHasPreviousValue) {
        addEvent(_StringEvent,spec);
        addKey(key);
        addHasPreviousValue(AiHasPreviousValue);
        if (AiHasPreviousValue) {
            addString(previousValue);
        }
        addString(newValue);
        addIndex(AiAttributeIndex);
        
    }

    
    
    /**
     * Same write order as the string update; when there is no previous value, dispatch passes -1
     * as the previous double.
     */
    public void doubleAttributeUpdate(CATISpecObject spec, CATISpecAttrKey key,
                                                                        double previousValue, double newValue, 
                                                                        int AiAttributeIndex,boolean AiHasPreviousValue) {
        addEvent(_DoubleEvent,spec);
        addKey(key);
        addHasPreviousValue(AiHasPreviousValue);
        if (AiHasPreviousValue) {
            addDouble(previousValue);
        }
        addDouble(newValue);
        addIndex(AiAttributeIndex);
        
    }
    
    /**
     * Same write order; a missing previous value reaches listeners as false, which only the flag
     * tells apart from a real false.
     */
    public void booleanAttributeUpdate(CATISpecObject spec,
                                                                   CATISpecAttrKey key,
                                                                   boolean previousValue,
                                                                   boolean newValue,
                                                                   int AiAttributeIndex,
                                                                   boolean AiHasPreviousValue){
        addEvent(_BooleanEvent,spec);
        addKey(key);
        addHasPreviousValue(AiHasPreviousValue);
        if (AiHasPreviousValue) {
            addBoolean(previousValue);
        }
        addBoolean(newValue);
        addIndex(AiAttributeIndex);
        
    }
    
    /**
     * Values go to _SpecAttribute, not _SpecSrc, so storing referenced specs never shifts the
     * source cursor that dispatch uses for event owners.
     */
    public void specAttributeUpdate      (CATISpecObject spec,
                                                                        CATISpecAttrKey key, 
                                                                        CATISpecObject previousSpec, 
                                                                        CATISpecObject newSpec, 
                                                                        int AiAttributeIndex, 
                                                                        boolean AiHasPreviousValue){
        addEvent(_SpecEvent,spec);
        addKey(key);
        addHasPreviousValue(AiHasPreviousValue);
        if (AiHasPreviousValue) {
            addSpec(previousSpec);
        }
        addSpec(newSpec);
        addIndex(AiAttributeIndex);
      
    }
    
    /**
     * A stored previous value of -1 and a missing one both reach listeners as -1; only the flag
     * tells them apart.
     */
    public void intAttributeUpdate         (CATISpecObject spec, 
                                                                        CATISpecAttrKey key,
                                                                        int previousValue,
                                                                        int newValue,
                                                                        int AiAttributeIndex, 
                                                                        boolean AiHasPreviousValue) {
        addEvent(_IntegerEvent,spec);
        addKey(key);
        addHasPreviousValue(AiHasPreviousValue);
        if (AiHasPreviousValue) {
            addInt(previousValue);
        }
        addInt(newValue);
        addIndex(AiAttributeIndex);
      
    }
    
    /**
     * Uses the octet list and cursor, which are kept apart from the int list, so octet and int
     * updates never consume each other's values.
     */
    public void octetAttributeUpdate(CATISpecObject spec, 
                                                                   CATISpecAttrKey key,
                                                                   int previousValue,
                                                                   int newValue,
                                                                   int AiAttributeIndex,
                                                                   boolean AiHasPreviousValue) {
        addEvent(_OctetEvent,spec);
        addKey(key);
        addHasPreviousValue(AiHasPreviousValue);
        if (AiHasPreviousValue) {
            addOctet(previousValue);
        }
        addOctet(newValue);
        addIndex(AiAttributeIndex);
    }
   
    /**
     * Zeroes all eleven cursors; because every get pre-increments, a replay started after this
     * reads position 1 of each list first.
     */
    private void init()  {
        _EventIndex         = 0;
        _SpecSrcIndex       = 0;
        _KeyIndex           = 0;
        _IntAttributeIndex  = 0;
        _StringAttributeIndex   = 0;
        _BooleanAttributeIndex  = 0;
        _OctetAttributeIndex    = 0;
        _DoubleAttributeIndex       = 0;
        _SpecAttributeIndex     = 0;
        _IndexIndex         = 0;
        _HasPreviousValueIndex  = 0;
    }
    
    /**
     * Same pre-increment rule as the other getters, so the first code read after init is at
     * position 1.
     */
    private final int getEvent() {
        ++_EventIndex;
        return _EventList.get(_EventIndex);
    }

    
    
    
    /**
     * Replays the buffered events in order, reading each event's data from the lists in the order
     * its callback wrote them.
     */
    public void dispatch() {

        // When an array is null its count stays 0, so the loops call no one, but each case still
        // reads its values, which keeps every cursor in step for later events.
        int nbListener          = 0;
        int nbAttributeListener = 0;
        if ( lifeCycleListeners != null ) {
            nbListener = lifeCycleListeners.length;
        }
        if ( attributeListeners != null ) {
            nbAttributeListener = attributeListeners.length;
        }
        
       // These locals are declared once outside the loop, and each case resets the ones it uses,
       // so a value from an earlier event never leaks into a later callback.
       CATISpecObject spec = null;

        String     String1      = null;
        String     String2      = null;
        
        double      Double1     = -1;
        double      Double2     = -1;
        
        int        Int1         = -1;
        int        Int2         = -1;
        
        boolean    Boolean1     = false;
        boolean    Boolean2     = false;
        
        CATISpecObject     oSpecObject1     = null;
        CATISpecObject     oSpecObject2     = null; 
        
        CATISpecAttrKey  pKey   = null;
        
        boolean hasPreviousValue    = false;
        
        int attributeIndex= -1; 
        
        
        // Fixed before the loop, so events added by listeners during the replay do not extend this
        // pass.
        int nb = getNbEvent();
        for (int i=0; i<nb; i++) {
            // A code with no matching case reads no other list and calls no listener.
            switch(getEvent())
            {
                // For example, an entry written with flag true reads the flag, then String1 and
                // String2 from the next two string positions. The following string entry with flag
                // false then reads only one string, at the position after those.
                case _StringEvent:
                    {
                        spec       = getFeatSrc();
                        pKey       = getKey();
                        hasPreviousValue = getHasPreviousValue();
                        // Reset to null so that, without a previous value, listeners get null
                        // rather than a string from an earlier event.
                        String1     = null;
                        String2     = null;
                        if (hasPreviousValue) {
                            String1 = getString();
                        }
                        String2 = getString();
                        attributeIndex = getIndex();
                        for (int j=0 ; j<nbAttributeListener; j++) {
                            attributeListeners[j].stringAttributeUpdate(spec,pKey,String1,String2,attributeIndex,hasPreviousValue);
                        }   
                    } 
                    break;
                    
                case _IntegerEvent:
                    {
                        spec       = getFeatSrc();
                        pKey       = getKey();
                        hasPreviousValue = getHasPreviousValue();
                        // Resets both to -1, so a missing previous value reaches listeners as -1.
                        Int1     = -1;
                        Int2     = -1;
                        if (hasPreviousValue) {
                            Int1 = getInt();
                        }
                        Int2 = getInt();
                        attributeIndex = getIndex();
                        for (int j=0 ; j<nbAttributeListener; j++) {
                            attributeListeners[j].intAttributeUpdate(spec,pKey,Int1,Int2,attributeIndex,hasPreviousValue);
                        }   
                    }
                    break;
                case _DoubleEvent:
                    {
                        spec       = getFeatSrc();
                        pKey       = getKey();
                        hasPreviousValue = getHasPreviousValue();
                        // Resets both to -1, so a missing previous value reaches listeners as -1.
                        Double1     = -1;
                        Double2     = -1;
                        if (hasPreviousValue) {
                            Double1 = getDouble();
                        }
                        Double2 = getDouble();
                        attributeIndex = getIndex();
                        for (int j=0 ; j<nbAttributeListener; j++) {
                            attributeListeners[j].doubleAttributeUpdate(spec,pKey,Double1,Double2,attributeIndex,hasPreviousValue);
                        }   
                    }
                    break;
                case _BooleanEvent:
                    {
                        spec       = getFeatSrc();
                        pKey       = getKey();
                        hasPreviousValue = getHasPreviousValue();
                        // Resets both to false, so a missing previous value reaches listeners as
                        // false.
                        Boolean1     = false;
                        Boolean2     = false;
                        if (hasPreviousValue) {
                            Boolean1 = getBoolean();
                        }
                        Boolean2 = getBoolean();
                        attributeIndex = getIndex();
                        for (int j=0 ; j<nbAttributeListener; j++) {
                            attributeListeners[j].booleanAttributeUpdate(spec,pKey,Boolean1,Boolean2,attributeIndex,hasPreviousValue);
                        }   
                    }
                    break;
                case _SpecEvent:
                    {
                        spec       = getFeatSrc();
                        pKey       = getKey();
                        hasPreviousValue = getHasPreviousValue();
                        // Reads from _SpecAttribute through its own cursor, apart from the source
                        // read just above.
                        oSpecObject1    = null;
                        oSpecObject2    = null;
                        if (hasPreviousValue) {
                            oSpecObject1 = getSpec();
                        }
                        oSpecObject2 = getSpec();
                        attributeIndex = getIndex();
                        for (int j=0 ; j<nbAttributeListener; j++) {
                            attributeListeners[j].specAttributeUpdate(spec,pKey,oSpecObject1,oSpecObject2,attributeIndex,hasPreviousValue);
                        }   
                    }
                    break;
                case _OctetEvent:
                    {
                        spec       = getFeatSrc();
                        pKey       = getKey();
                        hasPreviousValue = getHasPreviousValue();
                        // Reuses the integer locals but reads through getOctet, so only the octet
                        // cursor moves.
                        Int1     = -1;
                        Int2     = -1;
                        if (hasPreviousValue) {
                            Int1 = getOctet();
                        }
                        Int2 = getOctet();
                        attributeIndex = getIndex();
                        for (int j=0 ; j<nbAttributeListener; j++) {
                            attributeListeners[j].octetAttributeUpdate(spec,pKey,Int1,Int2,attributeIndex,hasPreviousValue);
                        }   
                    }
                    break;
                // Reads no list beyond the event code and calls no listener, so all the other
                // cursors stay where they are.
                case _ComponentEvent:
                    // nothing ...
                    break;
                // Reads only a source and a key, mirroring attributeCreated, and notifies the
                // attribute listeners.
                case _AttributeCreatedEvent:
                    {
                        spec       = getFeatSrc();
                        pKey       = getKey();
                        for (int j=0 ; j<nbAttributeListener; j++) {
                            attributeListeners[j].attributeCreated(spec,pKey);
                        }   
                    }
                    break;
                case _AttributeRemovedEvent:
                    {
                        spec       = getFeatSrc();
                        pKey       = getKey();
                        for (int j=0 ; j<nbAttributeListener; j++) {
                            attributeListeners[j].attributeRemoved(spec,pKey);
                        }   
                    }
                    break;
                // Reads only a source and notifies the lifecycle listeners, not the attribute
                // listeners.
                case _SpecCreatedEvent:
                    {   
                        spec       = getFeatSrc();
                        for (int j=0 ; j<nbListener; j++) {
                            lifeCycleListeners[j].featCreated(spec);
                        }   
                    }
                    break;
                case _SpecRemovedEvent:
                    {   
                        // Same single source read as the creation case, mirroring featRemoved.
                        spec       = getFeatSrc();
                        for (int j=0 ; j<nbListener; j++) {
                            lifeCycleListeners[j].featRemoved(spec);
                        }   
                    }
                    break;
            }
        }
    }
}
