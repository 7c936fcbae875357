package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.vpm.config.services.CfgQueryContainer;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/*
 * Spec object holding a list of opaque raw uuids (without \0 at the end),
 * each one stored as an octet list attribute named "uidElt<index>".
 */

public class CfgSOUuidList extends CATSpecObject implements Enumeration {
    /* number of uuids, computed once in init() */
    private int m_n_UuidCount = -1;
    /**
     * Enumeration cursor; advances only when an element is read successfully and is never reset.
     */
    private int m_n_CurrentIndex = 0;

    /*
    * this object seen through its attribute access interface,
    * set once in init()
    */
    private CATISpecAttrAccess m_This = null ;
    

    /**
     * Lazily counts the user attributes, skipping those whose name starts with "$OSM_"; runs once
     * because m_This is set first.
     */
    private void init()
    {
        if ( null == m_This ) {
            m_This = (CATISpecAttrAccess) this ;
            final CATISpecAttrKey[] aAttrKeys = m_This.listAttrKeys();
            // A second listing is used as the output array, so kept keys are compacted into it
            // without overwriting the unread entries of aAttrKeys.
            final CATISpecAttrKey[] aUserKeys = m_This.listAttrKeys();
            int nbUserKeys = 0;
            String prefixToRemove="$OSM_";
            if (aUserKeys != null) {
                for (int i=0; i< aUserKeys.length; i++) {
                    // substring(0,5) throws for attribute names shorter than five characters.
                    final String attKeyProperty = aAttrKeys[i].getName().substring(0,5);
                    if (prefixToRemove.compareTo(attKeyProperty) != 0) {
                        aUserKeys[nbUserKeys]=aAttrKeys[i];
                        nbUserKeys++;
                    }
                }
            }
            // The count assumes every user attribute is a uuid element named uidElt0..uidElt(n-1).
            m_n_UuidCount = (null != aUserKeys) ? nbUserKeys : 0 ;
        }
        return ;
    }


    /**
     * add an Uuid to the confSO
     * the uuid is raw (it is not None terminated)
     * @param _aUUID a byte[]
     */
    public void append(byte[] _aUUID)
    {
        init();
        // be carrefull here, we send raw UUID, so we create an octetlist from
        // a byte array knowing there is no None terminated.
        try{
            if (null != _aUUID){
                // The new index equals the current count, keeping element names contiguous.
                String sattr_name = "uidElt"+m_n_UuidCount ;
                addAttribute(sattr_name, (byte)10, (byte)64, (byte)16, (byte)4 );
                // The count is incremented before the value is set, so if setOctetList fails the
                // attribute still counts as an element.
                m_n_UuidCount++;
                CATISpecAttrKey key = m_This.getAttrKey(sattr_name);
                m_This.setOctetList( key, new CATOctetList(_aUUID) );
            }
        }catch (Exception e) {
            System.err.println("Error while trying to add an Uuid to a CfgSOUuidList.");
            e.printStackTrace();
        }
        return ;
    }

    /**
     * set the uuid _aUUID at the _index position
     * @param _index as int
     * @param _aUUID as byte[] for the new uuid
     */
    public void setElement(int _index, byte[] _aUUID)
    {
        init();
        try {
            // The index is not range-checked; an undefined attribute is reported and the call does
            // nothing.
            String sattr_name = "uidElt"+_index ;
            CATISpecAttrKey spKey = m_This.getAttrKey(sattr_name);
            m_This.setOctetList(spKey, new CATOctetList(_aUUID));
        }catch(CATSpecBadTypeException  e){
            System.err.println("Error while trying to get an Uuid from a CfgSOUuidList.");
            e.printStackTrace();
        }catch(CATSpecNoSuchDefinitionException  e){
            System.err.println("Error while trying to get an Uuid from a CfgSOUuidList.");
            e.printStackTrace();
        }
    }


    /**
     * return the uuid at the _index position
     * @param _index as int the index position in CfgSOuuidList
     * @return the corresponding uuid which is byte[]
     */
    public byte[] elementAt(int _index)
    {
        byte[] aRUUID=null;
        init();
        // be carrefull here, we get raw UUID and create a byte array from an
        // octetlist knowing this octetlist contains no None termination
        CATOctetList list=null;
        try {
            String sattr_name = "uidElt"+_index ;
            CATISpecAttrKey spKey = m_This.getAttrKey(sattr_name);
            list = m_This.getOctetList(spKey);
        }catch(CATSpecBadTypeException  e){
            System.err.println("Error while trying to get an Uuid from a CfgSOUuidList.");
            e.printStackTrace();
        }catch(CATSpecNoSuchDefinitionException  e){
            System.err.println("Error while trying to get an Uuid from a CfgSOUuidList.");
            e.printStackTrace();
        }catch(CATSpecNoValueSetException  e){
            System.err.println("Error while trying to get an Uuid from a CfgSOUuidList.");
            e.printStackTrace();
        }

        // Returns null when the attribute is missing, of the wrong type or unset.
        if (null != list) {
            aRUUID = new byte[list.size()];
            list.toArray(aRUUID);
        }
        return aRUUID;
    }

    /*
    * For the enumeration of the Uuid's
    * 
    */
    public boolean hasMoreElements() {
        init();
        // True while the cursor is below the count computed in init().
        return ( 0 < (m_n_UuidCount-m_n_CurrentIndex) );
    }


    public Object nextElement() throws java.util.NoSuchElementException {

        return nextUuid();
    }

    /**
     * same as hasMore/nextElement but used in a loop
     * @return the next byte[] uuid
     * if there is no more element, this method throws a NoSuchElementException exception
     */
    public byte[] nextUuid() throws java.util.NoSuchElementException
    {
        byte[] aRUUID=null;
        // hasMoreElements also runs init(), so m_This is set before use below.
        if (true == hasMoreElements()) {
            CATOctetList list=null;
            try {
                String sattr_name = "uidElt"+m_n_CurrentIndex ;
                CATISpecAttrKey spKey = m_This.getAttrKey(sattr_name);
                list = m_This.getOctetList(spKey);
                // Only reached on success; a failing read leaves the cursor in place and returns
                // null, so the same element is retried next call.
                m_n_CurrentIndex++ ;
            }catch(Exception e) {
                System.err.println("Error while trying to get an Uuid from a CfgSOUuidList. This may not happen as there is data validity check on the server side.");
                e.printStackTrace();
            }
            if (null != list) {
                aRUUID = new byte[list.size()];
                list.toArray(aRUUID);
            }
        }
        else
            throw new NoSuchElementException("No more Uuids in the CfgSOUuidList "+this);
        return aRUUID;
    }

    /* end of Enumeration */
    /**
     * return the a byte[][] containing all the uuid in the CfgSOUuidList
     * @return the array as byte[][]
     */
    public byte[][] getBytes(){
        init();
        // Entries may be null where elementAt fails.
        byte[][] aRUUID = new byte[m_n_UuidCount][];
        for (int i=0; i<aRUUID.length; i++) {
            aRUUID[i] = elementAt(i);
        }
        return aRUUID;
    }

    /**
     * return the CfgSOUuidList number of uuids
     * @return an int
     */
    public int size(){
        init();
        return m_n_UuidCount;
    }



    /**
     * create a CfgSOUuidList
     * @return a CfgSOUuidList
     */
    public static CfgSOUuidList createCfgSOUuidList(){
        CfgSOUuidList  specObjectList = null;
        CATIContainer aContainer = CfgQueryContainer.getMatrixContainer();
        try
        {
            // Instantiates the "CfgSOUuidList" startup in the matrix container; returns null if
            // the startup is not found.
            specObjectList = (CfgSOUuidList) ((CATISessionManagment)aContainer).getSession()
                    .findStartUp("CfgSOUuidList","CfgSOUuidList",aContainer)
                    .instanciate("UuidList",aContainer);
        }
        catch(CATSpecStartUpNotFoundException e)
        {
            System.err.println("Startup CfgSOUuidList not found !!!!");
            e.printStackTrace();
        }

        return specObjectList;
    }

}
