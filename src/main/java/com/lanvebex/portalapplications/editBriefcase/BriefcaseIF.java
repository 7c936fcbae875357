/*
 * Contract that every briefcase implementation meets for the driver and the application. It covers
 * type name, alias and file path; validation that fills in a name; opening and child listing; the
 * modified state with commit and close; extra PETypes added to a vector; and contextual menu
 * entries with the handling of their actions.
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.elementPath;

import java.util.Hashtable;
import java.util.Vector;

public interface BriefcaseIF
{
public String getTypeName();
public String getTypeAlias();
public boolean isValid( StringBuffer name );
public String getName();
public String getPath();
public void setPath( String path );
public boolean getTypes( Vector vect );
public PELeaf[] open( PENode node );
public boolean isOpen();
public boolean isModified();
public boolean commit();
public void close();
public PELeaf[] openNode( PENode node );
public boolean changeProperties( PELeaf leaf, Hashtable table, StringBuffer recompute );
public elementPath[] getContextualMenu( PELeaf[] selection );
public boolean actionSelected( String[] strings, PELeaf[] selection );
}
