/*
 * Presents briefcase files as tree nodes and maps every node back to the briefcase instance that
 * owns it. It keeps one prototype per implementation and creates fresh instances by type name.
 * Opening a root node validates the file and assigns an id based on the millisecond clock. It
 * records path to id and id to briefcase, and appends the briefcase's own PETypes with that id
 * added to their names. Children carry the id in their "ident" system property, which is how
 * getBriefcaseFromNode finds their briefcase. close reverses these steps. The type table is
 * static, and getTypes must run before openNode, getBriefcaseFromNode or restoreFromUuid, because
 * those read types[0].
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.defaultEnvironmentIFImpl;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.persistantDataIF;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class BriefcaseDriver implements Driver2, MetadataIF, DataIF, persistantDataIF
{

private static Trace trace = Trace.getInstance( "Briefcase" );
private static String str_beenclosedopen = BriefcaseLanguage.getMessagesString( "beenclosedopen" );
private static String str_notvalid = BriefcaseLanguage.getMessagesString( "notvalid" );
private static String str_notfound = BriefcaseLanguage.getMessagesString( "notfound" );
private static String str_cannotread = BriefcaseLanguage.getMessagesString( "cannotread" );
private static String str_name = BriefcaseLanguage.getWidgetsString( "name" );
private static String str_path = BriefcaseLanguage.getWidgetsString( "path" );
private static String str_type = BriefcaseLanguage.getWidgetsString( "type" );

/**
 * Name of the root node type and the value callers compare node type names with.
 */
public static String VPMBriefcase = "VPMBriefcase";
private SecurityIF security = null;
private EnvironmentIF environment = null;
/**
 * Static, so shared by every driver instance. getTypes builds it lazily; openNode adds to it and
 * close removes from it.
 */
private static PEType[] types = null;
private BriefcaseIF[] briefcaseTypes = null;
private String[] briefcaseTypeNames = null;
private String[] briefcaseTypeAliases = null;
/**
 * pathToId maps a briefcase file path to its id string, and idToBriefcase maps that id to the open
 * instance. Entries exist only between a successful openNode and close.
 */
private Hashtable pathToId = null;
private Hashtable idToBriefcase = null;

public BriefcaseDriver()
{
    trace.println( "constructor BriefcaseDriver" );
    pathToId = new Hashtable();
    idToBriefcase = new Hashtable();
    // Prototypes only; their classes are instantiated again for each briefcase. Index i also
    // indexes briefcaseTypeNames and briefcaseTypeAliases.
    briefcaseTypes = new BriefcaseIF[2];
    briefcaseTypes[0] = new VPMActionBriefcase();
    briefcaseTypes[1] = new VPMBOMBriefcase();
    
    briefcaseTypeNames = new String[briefcaseTypes.length];
    briefcaseTypeAliases = new String[briefcaseTypes.length];
    for ( int i=0; i < briefcaseTypes.length; i++ ) {
        briefcaseTypeNames[i] = briefcaseTypes[i].getTypeName();
        briefcaseTypeAliases[i] = briefcaseTypes[i].getTypeAlias();
    }
}


public void start( InformationObject io )
{
    trace.println( "start BriefcaseDriver" );
    security = new defaultSecurityIFImpl();
    environment = new defaultEnvironmentIFImpl();
}

public MetadataIF getMetadataIF()
{
    return this;
}

public EnvironmentIF getEnvironmentIF()
{
    return environment;
}

public SecurityIF getSecurityIF()
{
    return security;
}

public DataIF getDataIF()
{
    return this;
}

public boolean isLicensingOK()
{
    return true;
}

public String getName()
{
    return "BriefcaseDriver";
}

public void stop()
{
}

public void setParameter( KeywordValue[] params )
{
}

/**
 * Only the persistantDataIF key returns this driver; any other key returns null.
 */
public Object getSupportedInterface( String key )
{
    if ( key.equals( "com.lanvebex.catweb.databackend.dataType.persistantDataIF" ) )
        return this;
    else return null;
}


/**
 * Builds a single root type. For each briefcase type name it registers the same three attributes:
 * type, name and path, with tree visibility 1, 2 and 3. This order matches the values array that
 * restoreFromUuid fills.
 */
public PEType[] getTypes()
{
    if ( types == null ) {
        types = new PEType[1];
        types[0] = new PEType( VPMBriefcase, false, "Resources/iDBdirectory01.gif" );
        for ( int i = 0; i < briefcaseTypeNames.length; i++ ) {
            PEAttribute[] attributes = new PEAttribute[3];
            attributes[0] = new PEAttribute( "BCTYPE", str_type, types[0], 0 );
            attributes[0].setTreeVisibility( 1 );
            attributes[1] = new PEAttribute( "BCNAME", str_name, types[0], 0 );
            attributes[1].setTreeVisibility( 2 );
            attributes[2] = new PEAttribute( "BCPATH", str_path, types[0], 0 );
            attributes[2].setTreeVisibility( 3 );
            types[0].setAttributes( briefcaseTypeNames[i], attributes );
        }
    }
    return types;
}

/**
 * Appends a briefcase's types and gives each the id suffix, so types from different open
 * briefcases stay apart. For example, type "Part" under id "12345" becomes "Part12345". The passed
 * PEType objects are renamed in place and tagged with this driver.
 */
private void addTypes( String key, Vector vect )
{
    if ( vect == null || vect.size() == 0 ) return;
    PEType[] newTypes = new PEType[ types.length + vect.size() ];
    int j=0;
    for ( int i=0; i < types.length; i++) {
        newTypes[j] = types[i];
        j++;
    }
    for ( int i=0; i < vect.size(); i++) {
        newTypes[j] = (PEType)(vect.elementAt(i));
        newTypes[j].setName( newTypes[j].getName() + key );
        newTypes[j].setFrom( this );
        newTypes[j].setDriverTypeUuid( getName() );
        j++;
    }
    types = newTypes;
}

/**
 * Keeps every type whose name does not end with the briefcase's id. The lookup goes by path, so it
 * must run while pathToId still holds the entry; close calls it first for that reason.
 */
private void removeTypes( BriefcaseIF bif )
{
    String key = (String)pathToId.get( bif.getPath() );
    
    Vector vect = new Vector();
    for ( int i=0; i < types.length; i++) {
        if ( !(types[i].getName().endsWith( key )) )
            vect.addElement( types[i] );        
    }
    PEType[] newTypes = new PEType[ vect.size() ];
    vect.copyInto( newTypes );
    types = newTypes;
}

/**
 * Finds a briefcase's suffixed type by its bare name; returns null when none matches.
 */
public PEType getTypeFor( BriefcaseIF bcIF, String bcType )
{
    String key = (String)pathToId.get( bcIF.getPath() );
    String typeName = new String( bcType + key );
    PEType type = null;
    for ( int i = 0; i < types.length; i++ ) {
        if ( typeName.equals( types[i].getName() ) ) {
            type = types[i];
            break;
        }
    }
    return type;
}

/**
 * Types are removed before the map entries because removeTypes needs the path-to-id entry.
 */
public void close( BriefcaseIF bif )
{
    removeTypes( bif ); 
    
    String key = (String)pathToId.get( bif.getPath() );
    idToBriefcase.remove( key );
    pathToId.remove( bif.getPath() );
}

/**
 * Returns no root entries.
 */
public PELeaf[] QueryRoot( Object root, PEType type, String filter )
{
    trace.println( "QueryRoot" );
    return new PELeaf[0];
}

/**
 * Returns the children of a node, with the briefcase id stored on each. Returns null when
 * validation fails, when an inner node has no briefcase, or on any exception.
 */
public PELeaf[] openNode( PENode node )
{
    try {
    trace.println( "openNodeopenNodeopenNodeopenNode" );
    PELeaf[] leaves = null;
    String key = null;
    Vector vect = null;

    BriefcaseIF bif = getBriefcaseFromNode( node );

    // Identity comparison with the root type object, not a name comparison.
    if ( node.getType() == types[0] ) {
        trace.println( "openBriefcase" );
        String path = node.getUuid().getIdent();
        // Already open: reuses the existing id, and does not add the types again.
        if ( bif.isOpen() ) {
            key = (String)pathToId.get( path );
        }
        else {
            bif.setPath( path );
            StringBuffer bcName = new StringBuffer();
            
            boolean result = bif.isValid(bcName);
            
            trace.println( "bcName = " + bcName );
            trace.println( "(node.getAttributeValues())[1] = " + ((node.getAttributeValues())[1]) );
            
            // The file must pass isValid, and the name it reports must match the node's stored
            // BCNAME (attribute index 1).
            if ( result )
	    if ( !(bcName.toString().equals( (node.getAttributeValues())[1] )) )
                result = false;
            
            if ( !result ) {
                String[] button = new String[1];
                button[0] = "OK";
                CommonSupport.sendAckMessage( 0, path + " " + str_notvalid, button, null );
                return null;
            }
            // New id from the millisecond clock; it becomes the suffix on this briefcase's types
            // and the key in both maps.
            key = String.valueOf( System.currentTimeMillis() );
            pathToId.put( path, key );
            idToBriefcase.put( key, bif );
            
            vect = new Vector();
            bif.getTypes( vect );
            addTypes( key, vect );
        }
        leaves = bif.open( node );
    }
    else {
        if ( bif == null ) return null;
        // Inner nodes inherit their briefcase id from the ident value their parent gave them.
        key = (String)node.getSystemProperty( "ident" );
        leaves = bif.openNode( node );
    }
    // Children carry the briefcase id so they can be mapped back to their briefcase
    for ( int i=0; i < leaves.length; i++)
        leaves[i].putSystemProperty( "ident", key );        
    return leaves;
    }
    catch ( Exception e ) {
        e.printStackTrace();
    }
    return null;
}

/**
 * Rebuilds a root node from a stored Uuid whose ident is the file path and whose env is the
 * briefcase type name.
 */
public PELeaf restoreFromUuid( Uuid uuid, String coverCustomTypename, Context context )
{
    trace.println( "restoreFromUuidrestoreFromUuidrestoreFromUuid" );
    PELeaf leaf = null;
    String bcFilePath = uuid.getIdent();
    trace.println( "bcFilePath = " + bcFilePath );
    File f = BrowserServices.get().getFile( bcFilePath );
    // One message at most: "cannot read" when the file exists but is unreadable, "not found" when
    // the lookup gives null or the file is missing.
    if ( f == null || !f.exists() || !f.canRead() ) {
        String[] button = new String[1];
        button[0] = "OK";
        if ( f != null && f.exists() ) {
            if ( !f.canRead() )
                CommonSupport.sendAckMessage( 0, bcFilePath + " " + str_cannotread, button, null );
        }
        else {
            CommonSupport.sendAckMessage( 0, bcFilePath + " " + str_notfound, button, null );
        }
        return null;
    }
    trace.println( "uuid.getEnv() = " + uuid.getEnv() );
    String bcType = uuid.getEnv();
    // The "default" env is treated as the "VPMBCAction" type.
    if ( bcType.equals( "default" ) )
      bcType = "VPMBCAction";
    BriefcaseIF bif = getBriefcaseOfType( bcType );
    bif.setPath( bcFilePath );
    
    StringBuffer bcName = new StringBuffer();
    boolean result = bif.isValid(bcName);
    trace.println( "bcName = " + bcName );
    if ( !result ) {
        String[] button = new String[1];
        button[0] = "OK";
        CommonSupport.sendAckMessage( 0, bcFilePath + " " + str_notvalid, button, null );
        return null;
    }
    // New Uuid with env set to the resolved type name, so later lookups by env find the type.
    Uuid uuidBC = new defaultUuidImpl( bcType, bcFilePath );
    leaf = new PENode( uuidBC, types[0], null );
    // Order matches getTypes: alias under BCTYPE, validated name under BCNAME, file path under
    // BCPATH.
    String[] values = new String[3];
    values[0] = getBriefcaseTypeAlias( bcType );
    values[1] = bcName.toString();
    values[2] = bcFilePath;
    leaf.setAttributeValues( values );
    return leaf;
}

/**
 * Only the root briefcase type can be restored by Uuid.
 */
public boolean isQueryableByUuid( Uuid uuid, String coverCustomTypeName, Context context )
{
    trace.println( "isQueryableByUuid type: " + coverCustomTypeName );
    
    if ( coverCustomTypeName.equals( VPMBriefcase ) )
        return true;
    return false;
}

/**
 * Root node that is open: returns the registered instance. Root node that is closed: checks the
 * file, then returns a fresh, unregistered instance of the type named by the Uuid env. Inner node:
 * looks up its ident; if none is found it shows "not valid" and returns null.
 */
public BriefcaseIF getBriefcaseFromNode( PELeaf node )
{
    BriefcaseIF bif = null;
    String key = null;
    if ( node.getType() == types[0] ) {
        String filePath = node.getUuid().getIdent();

        key = (String)pathToId.get( filePath );
        if ( key != null ) {
            trace.println( "briefcase ouvert" );
            bif = (BriefcaseIF)idToBriefcase.get( key );
        }
        else {
            File f = BrowserServices.get().getFile( filePath );
            if ( f == null || !f.exists() || !f.canRead() ) {
                String[] button = new String[1];
                button[0] = "OK";
                if ( f != null && f.exists() ) {
                    if ( !f.canRead() )
                        CommonSupport.sendAckMessage( 0, filePath + " " + str_cannotread, button, null );
                }
                else {
                    CommonSupport.sendAckMessage( 0, filePath + " " + str_notfound, button, null );
                }
                return null;
            }
            String bcType = node.getUuid().getEnv();
            trace.println( "bcType = " + bcType );
            bif = getBriefcaseOfType( bcType );
        }
    }
    else {
        key = (String)node.getSystemProperty( "ident" );
        bif = (BriefcaseIF)idToBriefcase.get( key );
        if ( bif == null ) {
            String[] button = new String[1];
            button[0] = "OK";
            CommonSupport.sendAckMessage( 0, str_notvalid, button, null );
            return null;
        }
    }
    return bif;
}

public String[] getBriefcaseTypeNames()
{
    return briefcaseTypeNames;
}

/**
 * Returns null for an unknown type name.
 */
public String getBriefcaseTypeAlias( String typeName )
{
    String alias = null;
    for ( int i=0; i < briefcaseTypeNames.length; i++) {
        if ( briefcaseTypeNames[i].equals( typeName ) ) {
            alias = briefcaseTypeAliases[i];
            break;
        }
    }
    return alias;
}

/**
 * Creates a new instance through the prototype's class, which needs an accessible no-argument
 * constructor. A failure is printed only when tracing is active. Returns null when no name matches
 * or instantiation fails.
 */
public BriefcaseIF getBriefcaseOfType( String typeName )
{
    BriefcaseIF bcInst = null;
    for ( int i=0; i < briefcaseTypeNames.length; i++) {
        if ( briefcaseTypeNames[i].equals( typeName ) ) {
            try {
                bcInst = (BriefcaseIF)(briefcaseTypes[i].getClass()).newInstance();
                return bcInst;
            }
            catch ( Exception ex ) {
              if (trace.getActive()) {
                ex.printStackTrace();
              }
            }
        }
    }
    return bcInst;
}

}
