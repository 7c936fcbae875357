/*
 * Holds one attribute parsed from a "name#alias" string, with an index mapping name attached later
 * through setMapp; any parts after the second are ignored.
 */
package com.lanvebex.index;

public class AttributeForIndex {
    static String hcodeMarker = "#";

    String _name = null;
    String _alias = null;
    String _mappOn = null;

    public AttributeForIndex( String reponse) {
        String[] v = reponse.split(hcodeMarker);
        _name = v[0];
        _alias = v[1];
        }
    public void setMapp(String rep) { 
        _mappOn = rep;
    }
    public String getName() { return( _name);}
    public String getAlias() { return( _alias);}
    public String getMapping() { return( _mappOn);}
}
