/*
 * Keeps a per-session cache of wrapped leaves and builds graph nodes for UIDs. declareNode stores
 * a PPRPELeafNodeIF in a Hashtable held as a session property, keyed by the UID's ID plus its
 * graphId and clinks parameters. retrieveNode reads the same key back, and clearNodes empties and
 * unsets the table. createNode first reuses a cached leaf when one is found and a parent is given.
 * Otherwise it restores the leaf from the backend through the adapter's driver, wraps it, and
 * declares it so the next lookup hits the cache.
 */
package com.lanvebex.PPRJNUIVPMRelNav.relnav.impl;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.icon.IconsServices;
import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.controler.PPREngineControler;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.persistantDataIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.NodeFactoryIF;

import java.util.Hashtable;

public class VPMNodeFactory implements NodeFactoryIF {
    static CATTrace _trace = CATTrace.getTrace ( "VPMRelationNavigator" );
    
    /**
     * Session property name under which the cache table lives, giving one table per session.
     */
    private static final String VPM_PELEAF_CACHE = "VPM_PELeaf_Cache";

    
    /**
     * Key format is ID;graphId;clinks. A missing parameter table leaves both slots empty, while a
     * single missing parameter is appended as the text null by StringBuffer, e.g. ID 'X1' with
     * graphId 'g' and no clinks gives 'X1;g;null'. retrieveNode builds the key the same way, so
     * both must change together.
     */
    public static void declareNode(CATSession sess, PortalUID puid, PPRPELeafNodeIF ppgni)
    {
        // Without a session there is nowhere to store and without a UID there is no key, so the
        // call does nothing.
        if ( sess == null || puid == null )
            return;
        
        // cache key: id;graphId;clinks
        StringBuffer strBuilder = new StringBuffer(puid.getID());
        
        Hashtable ht= puid.extractParameters();
        
        strBuilder.append(';');
        
        if ( ht!=null)
            strBuilder.append((String) ht.get("graphId"));
        
        strBuilder.append(';');
        
        if ( ht!=null)
            strBuilder.append((String) ht.get("clinks"));
        
        declareNode(sess, strBuilder.toString(), ppgni);
    }
    
    private static void declareNode(CATSession sess, String key, PPRPELeafNodeIF ppgni)
    {
        if ( sess == null || key == null)
            return;
        
        Object table = sess.getProperty(VPM_PELEAF_CACHE);
        
        // A missing table, or a property holding some other type, is replaced by a fresh
        // Hashtable; a later put under an existing key overwrites the earlier node.
        if ( table == null || !(table instanceof Hashtable))
        {
            table = new Hashtable();
            
            sess.setProperty(VPM_PELEAF_CACHE, table);
        }
        
        ((Hashtable)table).put(key, ppgni);
    }
    
    /**
     * Returns null for a null session or UID, when no table exists, or when nothing is stored
     * under the key.
     */
    public static PPRPELeafNodeIF retrieveNode(CATSession sess, PortalUID puid)
    {
        if ( sess == null || puid == null )
            return null;
        
        StringBuffer strBuilder = new StringBuffer(puid.getID());
        
        Hashtable ht= puid.extractParameters();
        
        strBuilder.append(';');
        
        if(ht!=null)
        {
            strBuilder.append((String) ht.get("graphId"));
        }
        
        strBuilder.append(';');
        
        if(ht!=null)
        {
            strBuilder.append((String) ht.get("clinks"));
        }
        
        return retrieveNode(sess, strBuilder.toString());
    }
    
    private static PPRPELeafNodeIF retrieveNode(CATSession sess, String key)
    {
        if ( sess == null || key == null)
            return null;
        
        
        Object table = sess.getProperty(VPM_PELEAF_CACHE);
        
        if ( table != null && table instanceof Hashtable )
        {
            return (PPRPELeafNodeIF) ((Hashtable)table).get(key);
        }
        
        return null;
    }

    /**
     * After clearing, the property is set to null, so the next declareNode creates a new table.
     */
    public static void clearNodes( CATSession sess )
    {
        Hashtable table = (Hashtable) sess.getProperty(VPM_PELEAF_CACHE);
        
        if(table != null && (table instanceof Hashtable))
        {
            table.clear();
            
            sess.setProperty(VPM_PELEAF_CACHE, null);
        }
    }

    /**
     * Returns null when neither the cache nor the backend yields a leaf.
     */
    public PPRGraphNodeIF createNode(CATSession sess, PortalUID puid, PortalUID parent){  
        
        PPRLegacyGraphNode ppgni = null;
        PPRPELeafNodeIF pprpelni = retrieveNode(sess, puid);
        
        // The cache is consulted only when a parent is given; a call without a parent goes
        // straight to the backend path below.
        if(pprpelni != null && parent!=null)
        {
            PELeaf leaf = pprpelni.getPELeaf();

            if(leaf != null)
            {
                // Any children held by a cached node are dropped before the leaf is wrapped again.
                if(leaf instanceof PENode)
                {
                    ((PENode)leaf).setChildren(null);
                }
                ppgni = new PPRLegacyGraphNode( puid, null, leaf );
                
                //icon
                String leafExt = null;
                String leafIconName = null;
                
                // The icon comes from the document extension, then the leaf extension, when a
                // document exists; otherwise it comes from the type name.
                if(leaf.getDocument()!=null){
                    leafExt = leaf.getDocument().getExtension();
                    if(leafExt==null){
                        leafExt = leaf.getExtension();
                    }      
                    leafIconName = IconsServices.getIconName(sess, leafExt);
                }else{
                    leafIconName = IconsServices.getIconName(sess, leaf.getType().getName());
                }
                
                if(leafIconName==null)
                    leafIconName = "Tree/I_PPRTree_Document";
                
                //- Label
                ppgni.setLabel(leaf.getName());
                
                ppgni.setIcon(leafIconName);
                
                _trace.println("PELeaf is not null : label="+leaf.getName());
                
                // This re-declaration is keyed by the UID's string without parameters, not by the
                // ID;graphId;clinks form built by the public declareNode.
                declareNode(sess, puid.toStringWithoutParameters(), ppgni);
                
                return (PPRGraphNodeIF)ppgni;
            }   
        }

        // Backend path: the leaf can only be restored when the adapter's driver is a Driver2
        // offering persistantDataIF; otherwise ppgni stays null.
        Driver drver = (Driver)WSRegisterManager.getRegisterManager().getDatas(puid.getAdapter());

        if(drver!=null){


            _trace.println(">>>>>>>>createNode SessionToken driver="+drver+" instanceof="+(drver instanceof Driver2));

            Driver2 driver2=null;
            if(drver instanceof Driver2){
                driver2=(Driver2)drver;
            }

            persistantDataIF pdif=null;
            if(driver2!=null){
                pdif=(persistantDataIF)driver2.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.persistantDataIF");
            }

            if(pdif!=null){

                String myUID = puid.getID();

                if(_trace.isActivated())
                {
                    _trace.println ("puid.getSystemUID()="+puid.getID());
                }

                // For Classic VPM, query the types of the object id held in the UID
                if(puid.getAdapter()!=null && puid.getAdapter().equals("Classic VPM1") ){


                    // A fixed slice of the ID, characters 8 to 15, is passed trimmed to the
                    // engine's getTypes for this adapter; a CATPPRCtrlError there is printed and
                    // does not stop node creation.
                    String adapterObjectid = myUID.substring(8,16);

                    if(adapterObjectid!=null){

                        try
                        {
                            PPREngineControler.getPPRWSEngine().getTypes(CATSession.getCurrentSession(), puid.getAdapter(), adapterObjectid.trim());
                        }
                        catch ( CATPPRCtrlError e )
                        {
                            e.printStackTrace();
                        }
                    }

                }

                _trace.println("myUID="+myUID+" Type="+puid.getType());

                // The backend type name is read from characters 16 to 33 of the ID with padding
                // trimmed; the same ID plus the UID's environment forms the Uuid to restore.
                String type = myUID.substring(16, 34).trim();

                _trace.println("vpm type="+type);

                defaultUuidImpl uid = new defaultUuidImpl( puid.getEnvironment(), myUID);

                // Restoring is tried only when the driver reports the Uuid as queryable for this
                // type.
                if(pdif.isQueryableByUuid( uid, type, null ) ){

                    PELeaf leaf=null;
                    leaf = pdif.restoreFromUuid(new defaultUuidImpl( puid.getEnvironment(), myUID), type, null);
                    if(leaf!=null)
                    {
                        // The rebuilt UID keeps adapter, environment, ID and type, and of the
                        // request's parameters only Nickname and Extension, so graphId and clinks
                        // are not carried over into its cache key.
                        PortalUID newPUID = PortalUID.getPortalUID(puid.getAdapter(), puid.getEnvironment(), puid.getID(), puid.getType());
                        
                        Hashtable ht = puid.extractParameters();
                        if(ht==null)
                            ht = new Hashtable();
                        
                        String nickName = (String) ht.get("Nickname");
                        if(nickName!=null)
                            newPUID.addParameter("Nickname", nickName);
                        
                        String ext = (String) ht.get("Extension");
                        if(ext!=null)
                            newPUID.addParameter("Extension", ext);
                        
                        ppgni = new PPRLegacyGraphNode( newPUID, null, leaf );
                        
                        //icon
                        
                        String leafIconName = null;
                        
                        if(leaf!=null && leaf.getDocument()!=null){
                            String leafExt = leaf.getDocument().getExtension();
                            if(leafExt==null){
                                leafExt = leaf.getExtension();
                            }                    
                            leafIconName = IconsServices.getIconName(sess, leafExt);
                        }else{
                            leafIconName = IconsServices.getIconName(sess, leaf.getType().getName());
                        }
                        
                        if(leafIconName==null)
                            leafIconName = "Tree/I_PPRTree_Document";
                        
                        //- Label
                        ppgni.setLabel(leaf.getName());
                        
                        ppgni.setIcon(leafIconName);
                        
                        _trace.println("PELeaf is not null : label="+leaf.getName());
                        
                        declareNode(sess, newPUID, ppgni);
                    }
                }
            }
        }

        if(ppgni==null){
            _trace.println(">>>>>>>>createNode no node created for UID="+puid);
        }else{
            _trace.println(">>>>>>>>createNode succeeded UID="+puid);
        }

        return ppgni;
    }
}
