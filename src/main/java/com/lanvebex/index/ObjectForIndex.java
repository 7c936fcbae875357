/*
 * Models one indexable object holding two attribute lists, one for the PART_LIST group and one for
 * all other groups, each filled by definedAtt from a flat string array. definedAtt also overwrites
 * the table name, so getTableName returns the last group name passed.
 */
package com.lanvebex.index;

import java.util.ArrayList;

public class ObjectForIndex {
    static String PART_LIST = "PART_LIST";
    String _alias = null;
    String _name = null;
    ArrayList _lstObjAttPART = null;
    ArrayList _lstObjAtt = null;
    public ObjectForIndex( String text) {
        _alias = text;
        _name = text;
        }
    public String getObjectName() { return( _alias);}
    public String getTableName() { return( _name);}
    /**
     * Reads nbOwner entries from tabAtt starting at posit; posit is a copy, so the caller must
     * advance its own index. Each call replaces the chosen list, so a repeated group keeps only
     * its last entries.
     */
    public void definedAtt(String name, int nbOwner, String[] tabAtt, int posit) {
        _name = name;
        if (_name.equals( PART_LIST)) {
            _lstObjAttPART = new ArrayList();
            for (int i=0; i<nbOwner; i++) {
                AttributeForIndex att = new AttributeForIndex( tabAtt[posit++]);
                _lstObjAttPART.add( att);
                }
            }
        else {
            _lstObjAtt = new ArrayList();
            for (int i=0; i<nbOwner; i++) {
                AttributeForIndex att = new AttributeForIndex( tabAtt[posit++]);
                _lstObjAtt.add( att);
                }
            }
    }//definedAtt
    /**
     * Type 0 selects the PART_LIST list and any other value the other one; either may be null if
     * definedAtt never filled it.
     */
    public ArrayList getObjAttributes(int type) {
        if( type == 0)
            return( _lstObjAttPART);
        return( _lstObjAtt);
    }//getObjAttributes
    /**
     * Matches on alias and keeps scanning, so with duplicate aliases the last match is returned;
     * null when none matches.
     */
    public AttributeForIndex getAttribute(int type, String name) {
        AttributeForIndex rep = null;
        int nb = 0;
        if (type == 0) {
            nb = (_lstObjAttPART != null) ? _lstObjAttPART.size() : 0;
            for (int i=0; i<nb; i++) {
                if (name.equals( ((AttributeForIndex)_lstObjAttPART.get( i)).getAlias()))
                    rep = (AttributeForIndex)_lstObjAttPART.get( i);
                }
            }
        else {
            nb = (_lstObjAtt != null) ? _lstObjAtt.size() : 0;
            for (int i=0; i<nb; i++) {
                if (name.equals( ((AttributeForIndex)_lstObjAtt.get( i)).getAlias()))
                    rep = (AttributeForIndex)_lstObjAtt.get( i);
                }
            }
        return( rep);
    }//getAttribute
    /**
     * Works like getAttribute but picks the list by group name and returns the matched attribute's
     * name, or an empty string when no alias matches.
     */
    public String getNameFromAlias( String type, String name) {
        String rep = "";
        int nb = 0;
        if (type.equals( ObjectForIndex.PART_LIST)) {
            nb = (_lstObjAttPART != null) ? _lstObjAttPART.size() : 0;
            for (int i=0; i<nb; i++) {
                if (name.equals( ((AttributeForIndex)_lstObjAttPART.get( i)).getAlias()))
                    rep = ((AttributeForIndex)_lstObjAttPART.get( i)).getName();
                }
            }
        else {
            nb = (_lstObjAtt != null) ? _lstObjAtt.size() : 0;
            for (int i=0; i<nb; i++) {
                if (name.equals( ((AttributeForIndex)_lstObjAtt.get( i)).getAlias()))
                    rep = ((AttributeForIndex)_lstObjAtt.get( i)).getName();
                }
            }
        return( rep);
    }//getNameFromAlias
}
