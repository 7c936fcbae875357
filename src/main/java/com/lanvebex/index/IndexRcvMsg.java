/*
 * Builds an environment, object and attribute catalogue at construction from an
 * Index_GetVQRYAttributes reply, then lets callers read it, annotate it with index mappings and
 * send mappings back. Every server exchange uses the ManageIndex command on Static_VPM1 through
 * vpmPAMServices.getPAM(), with input and output hashtables, and reads the reply from _Result.
 * getMapping stores the index dictionary and writes mapping names into AttributeForIndex objects
 * held in the catalogue, so it only finds attributes after the constructor has built that
 * catalogue.
 */
package com.lanvebex.index;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;

import java.util.ArrayList;
import java.util.Hashtable;

public class IndexRcvMsg {
    private static Trace trace = Trace.getInstance("IndexDlg");
    /**
     * Catalogue of EnvironmentForIndex entries; stays null when no environment list or an empty
     * reply came back, and the size getters treat that as zero.
     */
    private ArrayList _dbEnv = null;
    /**
     * Index names from the last getMapping reply whose dictionary count was positive; replaced
     * only then.
     */
    private String[] _defIndex = null;

    /**
     * The reply is one flat array read with a single cursor: environment count, then per
     * environment its name and object count, per object its name and group count, per group its
     * name, owner count and that many name#alias entries. For example [1, E, 1, O, 1, PART_LIST,
     * 2, a#A, b#B] gives environment E with object O whose PART_LIST list holds a and b, leaving
     * idx at 9.
     */
    public IndexRcvMsg() {
        trace.println("IndexRcvMsg");
        String[] envL = vpmTypeServices.get( vpmPAMServices.CLASSIC_VPM1).getEnvList();
        if (envL != null) {
            String[] res = getAllAttributes( envL);
            int idx = 0, nbenv = 0, nbobj = 0, nbatt = 0, nbown = 0;
            if ((res != null) && (res.length > 0)) {
                EnvironmentForIndex env = null;
                ObjectForIndex obj = null;
                _dbEnv = new ArrayList();
                nbenv = Integer.parseInt( res[idx++]);
                for (int ie = 0; ie < nbenv; ie++) {
                    env = new EnvironmentForIndex( res[idx++]);
                    _dbEnv.add( env);
                    nbobj = Integer.parseInt( res[idx++]);
                    for (int io = 0; io < nbobj; io++) {
                        obj = env.addObject( res[idx++]);
                        nbatt = Integer.parseInt( res[idx++]);
                        for (int ia = 0; ia < nbatt; ia++) {
                            String name = res[idx++];
                            nbown = Integer.parseInt( res[idx++]);
                            // A group with no entries consumes nothing further and gives the
                            // object no list.
                            if (nbown != 0) {
                                obj.definedAtt( name, nbown, res, idx);
                                // definedAtt advances only its own copy of the position, so the
                                // cursor is moved past the consumed entries here.
                                idx += nbown;
                                }
                            }
                        }
                    }
                }
            }
    }//IndexRcvMsg
    
    public ArrayList getDB() { return( _dbEnv);}
    public int getNbEnv() {
        return( (_dbEnv == null) ? 0 : _dbEnv.size());
    }
    /**
     * Names in catalogue order; null rather than an empty array when the catalogue is empty.
     */
    public String[] getEnv() {
        String[] res = null;
        int nb = (_dbEnv == null) ? 0 : _dbEnv.size();
        if (nb != 0) {
            res = new String[nb];
            for (int i=0; i<nb; i++)
                res[i] = ((EnvironmentForIndex)_dbEnv.get( i)).getName();
            }
        return( res);
    }
    /**
     * The first environment with that exact name wins, and its own object list is returned.
     */
    public ArrayList getObjectFromEnv( String name) {
        int nb = (_dbEnv == null) ? 0 : _dbEnv.size();
        if (nb != 0) {
            for (int i=0; i<nb; i++)
                if (name.equals( ((EnvironmentForIndex)_dbEnv.get( i)).getName()))
                    return( ((EnvironmentForIndex)_dbEnv.get( i)).getObject());
            }
        return( null);
    }
    public ArrayList getObjectFromEnv( int index) {
        EnvironmentForIndex env = (EnvironmentForIndex)_dbEnv.get( index);;
        return( env.getObject());
    }
    
    /**
     * Sends the strings in v as a PAList with Index_WriteMapping and returns the first reply
     * string; an empty v makes no call and returns null. Each element must be a String for the
     * cast.
     */
    public String saveIndexAdmin( ArrayList v) {
        trace.println("IndexRcvMsg:saveIndexAdmin");
        
        String[] lsres = null;
        String lsRes = null, lsStr[] = null;
        Hashtable ht_in = null, ht_out = null;
        int nb = v.size();
        if (nb != 0) {
            lsStr = new String[nb];
            for (int i=0; i<nb; i++)
                lsStr[i] = (String)v.get(i);

            PAList lsInput = new PAList( PAList.STRING, lsStr);

            ht_in = new Hashtable();
            ht_out = new Hashtable();
            ht_in.put("_Command", "Index_WriteMapping");
            ht_in.put("_ObjectList", lsInput);
            // A one-element placeholder goes under _Result before the call, and whatever sits
            // under that key afterwards is read as the reply.
            ht_out.put("_Result", new String[1]);

            vpmPAMServices.getPAM().executeCommand("ManageIndex", "Static_VPM1", ht_in, ht_out);
            lsres = (String[])ht_out.get("_Result");

            if ((lsres != null) && (lsres.length > 0)) {
                lsRes = lsres[0];
                }
            }
        return( lsRes);
    }//saveIndexAdmin
    /**
     * Null or empty input returns null without contacting the server; otherwise the raw reply
     * array is returned unparsed for the constructor to walk.
     */
    public String[] getAllAttributes( String[] lsStr) {
        String[] res = null;
        int nb = (lsStr != null) ? lsStr.length : 0;
        if (nb > 0) {
            Hashtable ht_in = null, ht_out = null;
            PAList lsInput = new PAList( PAList.STRING, lsStr);

            ht_in = new Hashtable();
            ht_out = new Hashtable();
            ht_in.put("_Command", "Index_GetVQRYAttributes");
            ht_in.put("_ObjectList", lsInput);
            ht_out.put("_Result", new String[1]);

            vpmPAMServices.getPAM().executeCommand("ManageIndex", "Static_VPM1", ht_in, ht_out);
            res = (String[])ht_out.get("_Result");
            }
        return( res);
    }//getAllAttributes
    /**
     * Reply layout: dictionary count, that many index names, mapping count, then per mapping its
     * index name, entry count and entries shaped env#table#part.attribute. Each matched attribute
     * receives the mapping's index name. Returns null when every mapping names a dictionary index,
     * else the unknown names joined as "X, Y".
     */
    public String getMapping() {
        trace.println("IndexRcvMsg::getMapping");
        String[] lsres = null;
        String lsRes = null;
        Hashtable ht_in = null, ht_out = null;
        String marker = "#";
        int idx = 0, nbIndexDico = 0, nbIndexMap = 0, 
            nbIndexVql = 0, nbObj = 0, nbAtt = 0, i = 0, j = 0, k = 0, l = 0, span = 0, point = -1;
        String annex = null, tableName = null, partName = null;
        boolean find = false;
        ObjectForIndex obj = null;
        AttributeForIndex att = null;
        ArrayList listPartAtt = null, list = null;
        ht_in = new Hashtable();
        ht_out = new Hashtable();
        ht_in.put("_Command", "Index_ReadMapping");
        ht_out.put("_Result", new String[1]);
    
        vpmPAMServices.getPAM().executeCommand("ManageIndex", "Static_VPM1", ht_in, ht_out);
        lsres = (String[])ht_out.get("_Result");
    
        if ((lsres != null) && (lsres.length > 0)) {
            idx = 0;
            nbIndexDico = Integer.parseInt( lsres[idx++]);
            trace.println("nbIndexDico="+nbIndexDico);
            // The mapping count is read only after a positive dictionary count, so with zero
            // dictionary entries nothing further is parsed.
            if ( nbIndexDico > 0) {
                _defIndex = new String[nbIndexDico];
                for (i=0; i<nbIndexDico; i++)
                    _defIndex[i] = lsres[idx++];
                nbIndexMap = Integer.parseInt( lsres[idx++]);
                trace.println("nbIndexMap="+nbIndexMap);
                }
            if ( nbIndexMap > 0) {
                nbIndexDico = (_defIndex != null) ? _defIndex.length : 0;
                for (i=0; i<nbIndexMap; i++) {
                    annex = lsres[idx++];
                    nbIndexVql = Integer.parseInt( lsres[idx++]);
                    trace.println(annex+", nbOwner="+nbIndexVql+" ================================");
                    find = false;
                    for (j=0; !find && (j<nbIndexDico); j++) {
                        if (annex.equals( _defIndex[j]))
                            find = true;
                        }
                    // An unknown index name is collected and its entries are skipped by moving the
                    // cursor past them.
                    if ( !find) {
                        if( lsRes == null)
                            lsRes = annex;
                        else
                            lsRes = lsRes +", "+annex;
                        trace.println(annex+" unknown !!!");
                        idx += nbIndexVql;
                        continue;
                        }
                    String envName = "", attName = "";
                    list = null;
                    for (j=0; j<nbIndexVql; j++) {
                        String[] ifo = lsres[idx++].split( marker);
                        // The object list is looked up again only when the environment name
                        // differs from the previous entry's, so consecutive entries of one
                        // environment reuse it.
                        if ((envName == null) || (!envName.equals( ifo[0]))) {
                            envName = ifo[0];
                            list = getObjectFromEnv( envName);
                            trace.println(j+" ....................... new env "+envName);
                            }
                        find = false;
                        nbObj = (list == null) ? 0 : list.size();
                        if (nbObj > 0) {
                            for (k=0; !find && (k<nbObj); k++) {
                                obj = (ObjectForIndex)list.get(k);
                                tableName = obj.getTableName();
                                // Compared against getTableName, which definedAtt sets to the last
                                // group name given to that object.
                                if( tableName.equals( ifo[1])) {
                                    trace.println(k+" "+tableName+" is valid ............ ");
                                    // For E#O#PART_LIST.a: partName PART_LIST, attName a, span 0,
                                    // so the PART_LIST list is searched; any other prefix gives
                                    // span 1.
                                    point = ifo[2].indexOf( ".");
                                    if( point != -1) {
                                        partName = ifo[2].substring( 0, point);
                                        attName = ifo[2].substring( point + 1);
                                        span = 0;
                                        if( partName.equals( ObjectForIndex.PART_LIST))
                                            span = 0;
                                        else
                                            span = 1;
                                        listPartAtt = obj.getObjAttributes( span);
                                        // The list stays null if the object never received attributes
                                        // for that span, so no attribute is searched.
                                        nbAtt = (listPartAtt == null) ? 0 : listPartAtt.size();
                                        trace.println(k+" "+tableName+" search att ("+nbAtt+") "+span);
                                        for (l=0; !find && (l<nbAtt); l++) {
                                            att = (AttributeForIndex)listPartAtt.get(l);
                                            if( att.getName().equals( attName)) {
                                                trace.println(l+" "+tableName+" "+partName+" "+attName+" check is OK ");
                                                // Mappings stay on the catalogue objects and are not
                                                // cleared by a later call; find also ends the object
                                                // loop.
                                                att.setMapp( annex);
                                                find = true;
                                                }
                                            }
                                        }
                                    else
                                        trace.println(k+" **** dot not found on "+ifo[2]);
                                    }
                                }
                            }
                        // lsres[idx-1] is the entry just consumed, logged when no object or
                        // attribute matched it.
                        if (!find)
                            trace.println(lsres[idx-1]+" unknown  ... ");
                        }
                    }
                }
            }
    
        return( lsRes);
    }//getMapping
    public String[] getIndex() { return( _defIndex);}
    public int getNbIndex() {
        return( (_defIndex == null) ? 0 : _defIndex.length);
    }
    
    /**
     * Sends Index_AdminRepo with no input and returns the first reply string, or null when the
     * reply is missing or empty.
     */
    public String getAdminFile() {
        String[] lsres = null;
        String lsRes = null;
        Hashtable ht_in = null, ht_out = null;
        ht_in = new Hashtable();
        ht_out = new Hashtable();
        ht_in.put("_Command", "Index_AdminRepo");
        ht_out.put("_Result", new String[1]);

        vpmPAMServices.getPAM().executeCommand("ManageIndex", "Static_VPM1", ht_in, ht_out);
        lsres = (String[])ht_out.get("_Result");

        if ((lsres != null) && (lsres.length > 0)) {
            lsRes = lsres[0];
            }
        return( lsRes);
    }//getAdminFile
}
