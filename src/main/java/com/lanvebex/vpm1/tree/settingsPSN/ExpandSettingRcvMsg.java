/*
 * Exchanges PSN expand settings with a PAM server by sending "SettingsPSN" commands through
 * vpmPAMServices and parsing the String arrays that come back. The constructor asks for the
 * environment and table names of the root's graph, builds a list of EnvironmentSettings holding
 * TableSettings, then calls readSettings to fill each table's strategy, filter and options from
 * marker-framed lines. Callers read tables as grid rows, change values with updateSettings, save
 * with writeSettings (which returns the keys of changed tables), then applySettings or reset.
 * Static members hold the version check, base URL, color names and icon paths for all instances.
 * Server errors arrive as "code:message" in the first result string and are only traced.
 */
package com.lanvebex.vpm1.tree.settingsPSN;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tools.classloader.ClassLoaderServices;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet;

import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

/** 
 * 
 *  VPM1 :This class exchanges the PSN expand settings with the PAM server.
 */
public class  ExpandSettingRcvMsg  {

    /**
     * These markers frame the serialized settings. readSettings hard-codes their lengths:
     * substring(5) strips "#env#", the column search starts at 7, just past "#table#", and idx1+8
     * skips "#column#". Changing any marker text means changing those offsets too.
     */
    static String envMarker      = "#env#";
    static String endEnvMarker   = "#/env#";
    static String tableMarker    = "#table#";
    static String endTableMarker = "#/table#";
    static String columnMarker   = "#column#";
    static String endColumnMarker= "#/column#";

    private static Trace  trace = Trace.getInstance("ExpandSetting");
    private static String[] _lstColorName  = null;
    private static String[] _lstIconPath   = null;
    private static String _path3D        = null;
    /**
     * _initDone makes isOkInVPM query support and compute _path3D only on its first call. _path3D
     * stays null when PSN settings are not supported.
     */
    private static boolean _initDone      = false;
    private static boolean _isOkInVPM     = false;

    //list of EnvironmentSettings :
    private ArrayList /*EnvironmentSettings*/ _dbEnv;
    
/**
 * _dbEnv is built here only when the server returns no error. Otherwise it stays null.
 */
public         ExpandSettingRcvMsg  (PELeaf root)  {
  super();

  trace.println("ExpandSettingRcvMsg::ExpandSettingRcvMsg");
  _dbEnv = null;

  // we have to get the settings !
  // With no root node, _dbEnv stays null. Every instance method then returns null, an empty value
  // or does nothing, except updateSettings and getEnvSettings.
  if ( root == null ) return;
  // The graph id of the root is the only object sent with PSN_GetDbEnv.
  String rootUid = vpmTreeServices.getGraphId(root);
  trace.println("ExpandSettingRcvMsg: graphId="+rootUid);

  Hashtable _request  = new Hashtable();
  Hashtable _response = new Hashtable();

  _request.put  ("_Command"    , "PSN_GetDbEnv");
  _request.put  ("_ObjectList"    , rootUid );
           // _result is seeded with a one-element array. The parsing below reads whatever array
           // the call leaves under that key.
           _response.put ("_Result", new String[1]);
  vpmPAMServices.getPAM().executeCommand("SettingsPSN", "Static_VPM1", _request, _response);

  int irc = 0;
  String msg = null;
  String[] result = (String[])_response.get("_Result");
  if ( ( result != null ) && (result.length>0) ) {
          // The first string counts as an error only if it holds a colon after at least one
          // character. For example, "12:no env" gives irc 12 and msg "no env". A plain count such
          // as "2" has no colon, so it is parsed as data.
          int pos = result[0].indexOf(":");
          if ( pos > 0 ) { 	// Return code exist, so a command error occur
              String code=result[0].substring(0,pos);
              msg=result[0].substring(pos+1,result[0].length());
              irc = Integer.parseInt(code);
              trace.println("ExpandSettingRcvMsg: Error rc(PSN_GetDbEnv) " 
                      + irc
                      + " <<"+msg + ">>");
          }
       }

  if( ( result != null ) && ( irc == 0 ) ) {
      _dbEnv = new ArrayList();
          // Result layout, read by moving idx forward: environment count, then for each
          // environment its name, table count and table names. For example,
          // {"2","ENV_A","1","T1","ENV_B","0"} gives ENV_A with table T1 and ENV_B with no tables.
          int idx =0;
          //Environment nb
          int nbEnv = Integer.parseInt(result[idx++]);
          // from environment get TableSettings --------------------------------------
          for ( int i = 0; i< nbEnv; i++ ) {
              //Environment name
              String nomTable = result[idx++];
              EnvironmentSettings   env   = new EnvironmentSettings(nomTable);
              _dbEnv.add(env);
              //Table nb
              int nb = Integer.parseInt(result[idx++]);
              for ( int j = 0; j < nb; j++ ){
                  //Table name
                  env.addTable(result[idx++]);
              }
          }
      }//irc = 0

      // readSettings matches incoming lines against the names just loaded, so it must run after
      // the list is built.
      if (_dbEnv != null ) readSettings();
  }

// Checks if the VPM version supports PSN settings ... If OK, then computes the base URL.
public static boolean isOkInVPM() {
    trace.println("ExpandSettingRcvMsg::isOkInVPM");

    if ( _initDone == false ) {
        _initDone = true;
        if ( vpmSettingsServices.isPSNSettingsSupported() ) {
            _isOkInVPM = true;
            
        URL[] urls = ClassLoaderServices.getCodeBases();
        if ( (urls != null) && (urls.length > 0) && (urls[0] != null) && (urls[0].toString().length() > 0) ) {
            String portNumber = ":" + urls[0].getPort();
            if ( urls[0].getPort() == -1 ) portNumber = new String("");
            _path3D = urls[0].getProtocol() + "://" + urls[0].getHost() + portNumber;
          } else {
              _path3D = "http://" + CommonSupport.getServerHost();
          }

            trace.println("ExpandSettingRcvMsg: path="+_path3D);
        
        } else {
            _isOkInVPM = false;
        }
    }
    return _isOkInVPM;
}


/**
 * Returns the base Url as a String
 */
public static String getURL() {
    // Returns null until isOkInVPM has run and found PSN settings supported.
    return _path3D;
}

//Return the default colors
public static String[] getColors () {
  trace.println("ExpandSettingRcvMsg::getColors");

  // The names are built once and copied into the static array. Every later call returns that same
  // array instance, so a caller that writes into it changes it for all callers.
  if ( _lstColorName == null ) {
    String[] color = {
         "Default"
        ,"White"
        ,"Red"     , "Green"  , "Blue"  , "Yellow"
        ,"Grey 10" , "Grey 16", "Grey 22"
        ,"Red 25"  , "Red 31" ,"Red 37"
        ,"Green 40" ,"Green 46" ,"Green 52"
        ,"Blue 55"  ,"Blue 61"  ,"Blue 67"
        ,"Yellow 70" ,"Yellow 76","Yellow 82"
        ,"Violet 85" ,"Violet 91"  , "Violet 97"
        ,"Cyan 100" ,"Cyan 106" ,"Cyan 112"
    };
    if ( color != null ) {
        _lstColorName=new String[color.length];
        for ( int i=0; i<color.length; i++) {
          _lstColorName[i]=color[i];
        }
    }
  }
  return _lstColorName;
}



public static String[]  getIconPath () {
  trace.println("ExpandSettingRcvMsg::getIconPath...");
  // Once _lstIconPath is set, it is returned without asking the server again.
  if ( _lstIconPath != null ) return _lstIconPath;

  Hashtable _request  = new Hashtable();
  Hashtable _response = new Hashtable();

  _request.put  ("_Command"    , "PSN_GetIconPath");
  _response.put ("_Result", new String[1]);
  vpmPAMServices.getPAM().executeCommand("SettingsPSN", "Static_VPM1", _request, _response);

  String[] result = (String[])_response.get("_Result");

  int szRes = (result!=null) ? result.length : 0; 
  int irc   = 0;
  String msg= "";
  int pos   = 0;

  // Only a result of exactly two entries fills the cache. Any other size returns null and leaves
  // the cache empty, so the next call queries again.
  if ( szRes == 2 ) {
    _lstIconPath  = new String[2];
    for (int loop=0; loop<2; loop++) {
        szRes =  (result[loop] != null) ? result[loop].length() : 0;
        if ( szRes > 0 ) {      // We have return message
          pos = result[loop].indexOf(":");
          // An entry of the form "code:message" is traced and stored as null. The cache is still
          // set, so that slot stays null for later calls.
          if (pos > 0) { 	// Return code exist, so a command error occur
              String code = result[loop].substring(0,pos);
              msg ="";
              if ( pos < szRes ) {
                  msg = result[loop].substring(pos+1,result[loop].length());
              }
              irc = Integer.parseInt(code);
              trace.println("ExpandSettingRcvMsg: Error rc(PSN_GetIconPath) "
                      + irc  + " <<"+msg + ">>");
              result[loop] = null;
          }
        }
      _lstIconPath[loop] =  result[loop];
    }
  }
return _lstIconPath;
}

public static String[] getIconFiles(String path){
    trace.println("ExpandSettingRcvMsg::getIconFiles");
    if ( path == null ) return null;

        Hashtable _request  = new Hashtable();
      Hashtable _response = new Hashtable();

      _request.put  ("_Command"    , "PSN_GetIconFiles");
      _request.put  ("_ObjectList"    , path);
      _response.put ("_Result", new String[1]);
      vpmPAMServices.getPAM().executeCommand("SettingsPSN", "Static_VPM1", _request, _response);

      String[] result = (String[])_response.get("_Result");
      int nb = (result!=null) ? result.length : 0; 
      String[] jpgFiles = null;
      // The first result entry is never returned. The other entries are prefixed with path exactly
      // as given, with no separator added. For example, path "/icons/" and {"x","a.jpg","b.jpg"}
      // give {"/icons/a.jpg","/icons/b.jpg"}. Fewer than two entries give null.
      if ( nb > 1 ) {
          jpgFiles = new String[nb - 1];
          for (int i=1; i<nb;i++)
            jpgFiles[i-1] = path + result[i];
      }
      return jpgFiles;
}


// Return the environment names
public String[] getEnvironments () {
    trace.println("ExpandSettingRcvMsg::getEnvironments");

    String[] lstEnv = null;

    if ( _dbEnv != null ) {
        int size = _dbEnv.size();
        // Returns null, not an empty array, when there is no list or it holds no environments.
        if ( size != 0 ) {
            lstEnv = new String[size];
            for ( int i = 0; i < size; i++ ) {
                EnvironmentSettings Env = (EnvironmentSettings )_dbEnv.get(i);
                lstEnv[i] = Env.getName();
            }
        }
    }
    return lstEnv;
}

// Return the Table array ... For a selected environment...
public String[ ] [ ] getTableFromEnv(int index)  {
  String[ ] [ ] lsttable = null;
  trace.println("ExpandSettingRcvMsg::getTableFromEnv");
  if ( _dbEnv != null ) {
      // index must be a valid position in _dbEnv. Each row has four columns: table name, stored
      // strategy, then "x" or "" for the filter flag and "x" or "" for the advanced flag.
      EnvironmentSettings Env = (EnvironmentSettings )_dbEnv.get(index);
      int size = Env.getNumberOfTable();
      lsttable = new String[size] [4];
      for( int i=0; i <  size ; i++ )  {
          TableSettings table = Env.getTableSettings(i);
          lsttable[i][0] = table.getName();
          lsttable[i][1] = table.getStrategy();
          if( table.isFilter() == true ) {
              lsttable[i][2] = "x";
          } else {
              lsttable[i][2] = "";
          }
          if( table.isAdvanced() == true ) {
              lsttable[i][3] = "x";
          } else {
              lsttable[i][3] = "";
          }
      }
   }
  return lsttable;
}

// the purpose is to return the TableSettings for an Obj in the selected Env ...
public TableSettings getObjTableFromEnv (String env,String table) {
    trace.println("ExpandSettingRcvMsg::getObjTableFromEnv");
    TableSettings TabSet = null;

    // Look in Vector ...
    EnvironmentSettings Env = (_dbEnv != null) ? getEnvSettings(env) : null;
    if( Env != null ) {
        TabSet =  Env.getTableSettings(table);
    }
    return TabSet;

    }

  /**
   * Requires _dbEnv to be built and Env to be non-null when the list is not empty. It does a
   * linear search and returns the first environment whose name equals Env exactly, or null.
   */
  public EnvironmentSettings getEnvSettings (String Env) {
      EnvironmentSettings  elem = null;
      int pos = 0;
      int size = _dbEnv.size();
      while ( (elem == null) && (pos < size) ) {
          EnvironmentSettings e = (EnvironmentSettings)_dbEnv.get(pos);
          if ( Env.equals(e.getName()) ) elem = e;
          pos++;
      }
      return elem;
      }


/**
 * Requires _dbEnv to be built and both indexes to be valid. 'F' sets the filter and 'S' the
 * strategy, passing 1 as the first argument, whereas readSettings passes 0. Any other column is
 * only traced.
 */
public void updateSettings(int indexEnv, int row, char col, String szVal) {
    trace.println("ExpandSettingRcvMsg::updateSettings "+indexEnv+" | "+row);
    EnvironmentSettings envTmp = (EnvironmentSettings )_dbEnv.get(indexEnv);
    TableSettings table        = envTmp.getTableSettings(row);

    switch( col ) {
    case 'F' : table.setFilter(1,szVal); break;    // case filter
    case 'S' : table.setStrategy(1,szVal); break; // case Strategy
    default  : trace.println("ExpandSettingRcvMsg: cmd="+col+"  to do....");
    }
}
  
  //Initialise the setting
  public void readSettings(){
      trace.println("ExpandSettingRcvMsg::readSettings");
      if(_dbEnv == null) return;
      Hashtable _request  = new Hashtable();
    Hashtable _response = new Hashtable();

    _request.put  ("_Command"    , "PSN_ReadSettings");
    _response.put ("_Result", new String[1]);
    vpmPAMServices.getPAM().executeCommand("SettingsPSN", "Static_VPM1", _request, _response);
 
    //Now read the result
    String[] result = (String[])_response.get("_Result");
    // nb stays 0 on an error string or an empty result, so nothing is parsed.
    int nb = 0;
    if ( (result!=null) && (result.length>0) ) {
        int pos = result[0].indexOf(":");
        if ( pos > 0 ) { 	// Return code exist, so a command error occur
            String code=result[0].substring(0,pos);
            String msg=result[0].substring(pos+1,result[0].length());
            int irc = Integer.parseInt(code);
            trace.println("ExpandSettingRcvMsg: Error rc(PSN_ReadSettings) "
                    + irc
                    + " <<"+msg + ">>");
        }else{
            nb = result.length;
        }
    }
    if(nb > 1){
        int idx =0;
        // Expected lines: "#env#ENV_A", then one line per table,
        // "#table##column#T1#/column##column#STRAT#/column##column#FILT#/column##column#OPT#/column##/table#",
        // then "#/env#". The outer loop stops at the first line that does not start with "#env#".
        String str = result[idx++];
        boolean isOk = true;
        while (isOk && str.indexOf(envMarker) == 0){
            EnvironmentSettings  envTmp = getEnvSettings(str.substring(5,str.length()));
            // An environment not in _dbEnv is skipped by consuming lines through the next
            // "#/env#". The line after that is then tested as the next environment.
            if (envTmp == null){ //skip env marker
                while(idx < nb && result[idx++].indexOf(endEnvMarker) != 0);
                str = (idx < nb)?result[idx++]:null;
                if (str == null){
                    isOk = false;
                }
                continue;
            }
            str = (idx < nb)?result[idx++]:null;
            if (str == null){
                isOk = false;
            }
            // Table lines must start with "#table#". The first line that doesn't, normally
            // "#/env#", ends this inner loop.
            while (isOk && str.indexOf(tableMarker) == 0){
                //get table name
                int idx1 = str.indexOf(columnMarker,7);
                int idx2 = str.indexOf(endColumnMarker,idx1);
                TableSettings table  = envTmp.getTableSettings(str.substring(idx1+8,idx2));
                // A table name unknown in this environment is skipped without reading its columns.
                if (table == null){ //skip table marker
                    str = (idx < nb)?result[idx++]:null;
                    if (str == null){
                        isOk = false;
                    }
                    continue;
                }
                //get Strategy
                idx1 = str.indexOf(columnMarker,idx2);
                idx2 = str.indexOf(endColumnMarker,idx1);
                String strategy = str.substring(idx1+8,idx2);
                //get Filter
                idx1 = str.indexOf(columnMarker,idx2);
                idx2 = str.indexOf(endColumnMarker,idx1);
                String filter     = str.substring(idx1+8,idx2);
                //get options
                idx1 = str.indexOf(columnMarker,idx2);
                idx2 = str.indexOf(endColumnMarker,idx1);
                String options    = str.substring(idx1+8,idx2);
                // The four columns are taken in fixed order: name, strategy, filter, options. The
                // closing "#/table#" is not checked.
                table.setStrategy(0,strategy);
                table.setFilter(0,filter);
                table.setOptions(options);
                //Let's read the next table
                str = (idx < nb)?result[idx++]:null;
                if (str == null){
                    isOk = false;
                }
            }
            // This reads the line after the one that ended the table loop. If the input is used
            // up, str keeps its last value, which normally does not start with "#env#" and so ends
            // the loop.
            if(idx < nb){
                str = result[idx++];
            }
            if (str == null){
                isOk = false;
            }
        }
    }
  }
  
  public String  getQueryType (String[] ids  ){
      trace.println("ExpandSettingRcvMsg::getQueryType");
      //get the query type (user, computed or mixed)
      String queryType = ""; //store the query type
      // Returns "" when there is no list or the result is empty. Otherwise the first result string
      // is returned unparsed, even if it has the "code:message" form.
      if ( _dbEnv != null ) {
          PAList idList = new PAList(PAList.STRING,ids);

          Hashtable _request  = new Hashtable();
        Hashtable _response = new Hashtable();

        _request.put  ("_Command"    , "PSN_GetQueryType");
        _request.put  ("_ObjectList"    , idList);

        _response.put ("_Result", new String[1]);
        vpmPAMServices.getPAM().executeCommand("SettingsPSN", "Static_VPM1", _request, _response);
      
        String[] result = (String[])_response.get("_Result");

        if ( (result != null) && (result.length>0) ) {
            queryType = result[0];
        }
      }
    return queryType;
  }
  
  //save the internal settings into the DB
  public ArrayList writeSettings(){
      trace.println("ExpandSettingRcvMsg::writeSettings");
      //save the environment in database
      ArrayList modifiedTables = new ArrayList();//store the list of modified table. useful to know if we changed the filter
      if ( _dbEnv != null ) {
          int size = _dbEnv.size();
          int idx  = 0;
          // Each environment takes one name line, one line per table and one "#/env#" line. For
          // example, two environments with 3 and 0 tables give 2*2+3 = 7 strings.
          int nbStr= (size * 2); //one for the name, one for the end of environment
          //compute the number of String
          for ( int i = 0; i < size; i++ ) {
              nbStr += ((EnvironmentSettings)_dbEnv.get(i)).getNumberOfTable();
          }
          //create the list
          String[] envSettings = new String[nbStr];
          idx = 0;
          //write settings
          for ( int i = 0; i < size; i++ ) {
              EnvironmentSettings env = (EnvironmentSettings )_dbEnv.get(i);
              int nb = env.getNumberOfTable();
              envSettings[idx++] = envMarker+env.getName();
              //create tab settings string
              for ( int j = 0; j < nb; j++ ) {
                  TableSettings tab = env.getTableSettings(j);
                  // Writes the new strategy and filter in the same column order that readSettings
                  // parses. It also adds "#/table#", which the reader ignores.
                  envSettings[idx++] = tableMarker
                  +columnMarker+
                  tab.getName()      +endColumnMarker
                  +columnMarker+
                  tab.getNewStrategy()+endColumnMarker
                  +columnMarker+
                  tab.getNewFilter() +endColumnMarker
                  +columnMarker+
                  tab.getOptions()  +endColumnMarker+
                  endTableMarker;
                  //if the strategy or the filter was modified, then add it to the list
                  if(!tab.getNewStrategy().equals(tab.getStrategy()) ||
                          !tab.getNewFilter().equals(tab.getFilter())){
                      modifiedTables.add(env.getName()+"_"+tab.getName());
                  }
              }
              envSettings[idx++] = endEnvMarker;
          }
          //send msg to the server
           PAList  _in = new PAList(PAList.STRING,envSettings);

           Hashtable _request  = new Hashtable();
           Hashtable _response = new Hashtable();

           _request.put  ("_Command"    , "PSN_WriteSettings");
           _request.put  ("_ObjectList"    , _in);
           _response.put ("_Result", new String[1]);
           vpmPAMServices.getPAM().executeCommand("SettingsPSN", "Static_VPM1", _request, _response);

           String[] result = (String[])_response.get("_Result");
           
           // A server error is only traced. The list of modified tables is returned anyway, and it
           // is empty when _dbEnv is null.
           if ( (result!=null) && (result.length>0) ) {
            int pos = result[0].indexOf(":");
            if (pos > 0) { // Return code exist, so a command error occur
                String code = result[0].substring(0,pos);
                String msg  = result[0].substring(pos+1,result[0].length());
                int irc = Integer.parseInt(code);
                trace.println("ExpandSettingRcvMsg: Error rc(PSN_WriteSettings) "
                        + irc
                        + " <<"+msg + ">>");
            }
        }
      }
      return modifiedTables;
  }
  
  //apply the given settings
  public void applySettings(ArrayList envNameList){
      trace.println("ExpandSettingRcvMsg::applySettings");
      //get input nb
      int nb = (envNameList != null) ? envNameList.size() : 0;

      Hashtable _request  = new Hashtable();
      Hashtable _response = new Hashtable();

      _request.put  ("_Command"    , "PSN_ApplySettings");
      // With a null or empty list, no _ObjectList is sent, so the command goes out with no
      // environment names.
      if ( nb > 0 ) {
        String[] _in = new String[nb];
        for (int i=0;i<nb;i++) _in[i]=(String)envNameList.get(i);
        _request.put  ("_ObjectList"    , new PAList(PAList.STRING, _in) );
      }

      _response.put ("_Result", new String[1]);
      vpmPAMServices.getPAM().executeCommand("SettingsPSN", "Static_VPM1", _request, _response);

      String[] result = (String[])_response.get("_Result");
  }
  
  //reset settings
  public void reset(){
      if(_dbEnv == null) return;
      // Calls init on every table of every environment. Nothing is sent to the server.
      for(int i = 0,size = _dbEnv.size();i<size;i++){
          EnvironmentSettings env = (EnvironmentSettings)_dbEnv.get(i);
          for(int j = 0,nbTab = env.getNumberOfTable();j<nbTab;j++){
              env.getTableSettings(j).init();
          }
      }
  }

}
