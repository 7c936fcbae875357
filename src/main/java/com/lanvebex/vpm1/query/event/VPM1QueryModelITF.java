/*
 * Declares the operations a query view calls on its model. They cover the driver and model
 * lifecycle, environment and relation selection, and lookups that map object names to aliases and
 * tables. They also cover query execution, sort column storage, report generation and quick
 * import. Almost every method is keyed by an environment name, and most also take an object alias,
 * so callers address data by that pair.
 */
package com.lanvebex.vpm1.query.event;

import com.lanvebex.catweb.cdmaBOM.quickimport.QuickImportInfo;
import com.lanvebex.catweb.cdmaBOM.quickimport.QuickImportStatus;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;

/**
 * Interface of Model classes to communicate with its views (VPM1QueryView)
 */
public interface VPM1QueryModelITF
{
public void initializeModel(String driverName);

public void startDriver(String driverName);

public void clearModel();

public String[] getExistingEnvList();

public void setCurrentEnv(String envName);

public void setRelationList(String envName);

 /**  Get the list of needed relation types */
 public String[] getRelationsTypeList(String envName) ;
 
public void setRelation(String envName, String relationName);

public String getRelation(String envName);

public void setQueriableFeature(String featureType);

public String[] getLoadedEnvList();

public String[] prepareEnvList(String[] tabLabel);

public String[] getQueriableObjectList(String envName);

public String[] getSimpleQueryOp(String envName, String alias);

public String getDriverID();

public void sortQueryInternal(String envName, String alias, int sortCol, boolean ascending) ;

/**
 * The query stream travels with the sort column, a starting row and a requested row count as plain
 * ints, plus the onlyCount and onlyLeaf flags; everything comes back in one VPM1QueryResult.
 */
public VPM1QueryResult executeQuery(String envName, String alias, VPM1QueryStream query,int sortCol,int startRowNumber,int requestedRowCount,boolean onlyCount,boolean onlyLeaf );

public PEType getTypeFromAlias(String envName, String alias);

public VPM1QueryAttribute[] getObjectQueryAttributes(String envName, String alias);

public String getAliasFromName(String envName, String objectName);

public String getNameFromAlias(String envName, String alias);

public String getTableAlias(String envName, String label);

public String[] getTablesDescriptionsForAlias(String envName, String alias);

public String[] getReportType(String envName, String alias);

public void generateReport(String envName, String alias, String reportName, VPM1QueryStream data);

public void addQueryReport(String envName, String alias, String reportName, VPM1QueryStream data);

public String getWhoAmIMessage();

public boolean isQueryActivated(String envName, String alias);

public boolean isRepresentation(String envName, String alias);

public String GetSortColTable();

/**
 * GetSortCol and SetSortCol take the same envName, alias and directOrder arguments, so a column
 * stored by SetSortCol is looked up with the same three values.
 */
public int GetSortCol(String envName, String alias, boolean directOrder) ;

public void SetSortCol(String envName, String alias, int sortCol, boolean directOrder) ;

// Retrieves the import info for the current query
public QuickImportInfo getImportInfo(String envName, String alias) throws Exception ;
// Checks the attribute values before adding the selected objects
public int checkAttributeValue(String envName, String alias, java.util.HashMap hashmap) throws Exception ;
// Imports the selected objects data from their archive
public QuickImportStatus[] importArchive(String envName, String alias, String importedUserName, boolean overrideExisitingData) throws Exception ;

}
