/*
 * Holds shared string constants naming the XML tags and attribute names of vault checker reports;
 * as interface fields they are implicitly static and final. The same names, such as DOCID and
 * ROOTNODE, are compared by the table handlers.
 */
package com.lanvebex.vaultchecker;

public interface IVaultChecker
{

  static public String tagPackage = "Package";
  static public String tagClass = "Class";
  static public String tagRelationship = "Relationship";
  static public String tagSimple = "Simple";
  static public String attScope = "Scope";


  /* VaultChecker report tags */

  static public String tagROOTEXT     = "ROOTNODE";
  /**
   * Report element names for scope and vault URLs and for insert, update, delete and info entries.
   */
  static public String tagSCOPEURL    = "SCOPEURL";
  static public String tagVAULTURL    = "VAULTURL";
  static public String tagINSERTVAULT = "INSERTVAULT";
  static public String tagUPDATEVAULT = "UPDATEVAULT";
  static public String tagDELETEVAULT = "DELETEVAULT";
  static public String tagINFOVAULT   = "INFOVAULT"; 


  /* Instance attribute names */
  static public String attOID    = "OID";
  /**
   * Instance attributes that identify an object, its type and its data domain.
   */
  static public String attTYPE    = "TYPE";
  static public String attTYPEOID = "TYPEOID";
  static public String attDDOID   = "DATADOMAINOID";
  static public String attURL     = "URL";
  static public String attAttribute = "Attribute";
  
  static public String attVDOID      = "VDOID";
  static public String attDOCLOCATION= "DOCLOCATION";
    
  /* File attributes */
  static public String attPath = "Path";
  static public String attName = "Name";
  static public String attSize = "Size";
  static public String attALIAS = "ALIAS";

  /* Vault attributes */
  static public String attDOCSIZE = "DOCSIZE";

  /* Document attributes */
  static public String attNAME = "NAME";
  static public String attDESCRIPTION = "DESCRIPTION";
  static public String attMIMETYPE = "MIMETYPE";

  /* Vault document attributes */
  static public String attORIGINALHOST = "ORIGINALHOST";
  static public String attORIGINALPATH = "ORIGINALPATH";
  static public String attORIGINALNAME = "ORIGINALNAME";
  static public String attCREATIONDATE = "CREATIONDATE";
  static public String attLASTUPDATEDATE = "LASTUPDATEDATE";
  
  /**
   * Document attributes that XMLTableHandler reads into table columns, comparing names ignoring
   * case; a LOCKSTATUS of "T" is shown as LOCKED.
   */
  static public String attDOCID = "DOCID";
  static public String attDOCVERSION = "DOCVERSION";
  static public String attDOCOWNER = "DOCOWNER";
  static public String attLOCKSTATUS = "LOCKSTATUS";
  static public String attLIFECYCLESTATUS = "LIFECYCLESTATUS";
  static public String attITERATIONNUMBER = "ITERATIONNUMBER";
  static public String attFORMAT = "FORMAT";
  static public String attFILENAME = "FILENAME";


  /* allInOne report tags */

  static public String tagROOTCOR_B = "<ROOTNODE>";
  /**
   * Unlike the other constants, this pair holds complete opening and closing tags ready to write
   * as text, not bare names.
   */
  static public String tagROOTCOR_E = "</ROOTNODE>";

  /**
   * Element names for allInOne report entries; GUITableXmlHandler writes DANGLINGLCA in place of
   * the unselected-dangling tag for entries ticked in the table.
   */
  static public String tagDANGLINGLCA     = "DANGLINGLCA";
  static public String tagDANGLINGVAULT   = "DANGLINGVAULT";
  static public String tagDUPLICATEFILELINK = "DUPLICATEFILELINK";
  static public String tagWRONGFILEDIRECTORY = "WRONGFILEDIRECTORY";
  static public String tagUNREFVAULT      = "UNREFVAULT";
  static public String tagUNREFFILE       = "UNREFFILE";
   

}
