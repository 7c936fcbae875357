package com.lanvebex.enovia.docdir.catlet.model;

import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * This class encapsulate all informations regarding a check-out process.
 */
public class CheckOutInformation extends RevisionInformation {

  /**
   * Boolean that indicate if the file must be retrieved from the vault when
   * checking out a document.
   */
  private boolean retrieveFile;

  /**
   * Constructs a CheckOutInformation object from a document node and its
   * representation.
   * @param revisionManageableObject DocumentNode built from a document managed
   *                                 by the Document Directory.
   * @param representation XNode of type "Representation" associated with the
   *                       passed document.
   * @exception DocumentModelServerException Thrown if the revision information
   *                                         cannot be built.
   */
  public CheckOutInformation(DocumentNode revisionManageableObject,
                             XNode representation) 
                                 throws DocumentModelServerException {
    // Building the revision information can throw DocumentModelServerException before retrieveFile
    // is set.
    super(revisionManageableObject, representation);

    // This explicit reset keeps the default of not copying the file from the vault unless
    // setRetrieveFromVault(true) is called.
    retrieveFile = false;
  }

  /**
   * Constructs a CheckOutInformation object from a XNode of type "Document" in
   * the Document Directory.
   * 
   * @param revisionManageableObject Representation of a document in the
   *                                 Document Directory.
   * @exception DocumentModelServerException Thrown if the revision information
   *                                         cannot be built.
   */
  public CheckOutInformation(XNode revisionManageableObject) 
                                        throws DocumentModelServerException {
    super(revisionManageableObject);

    // Both constructors start with retrieveFile set to false, so the vault retrieval always has to
    // be requested.
    retrieveFile = false;
  }

  /**
   * Sets whether the document file must be retrieved from the vault.
   * @param retrieveFile Boolean that indicates if the document file must be
   *                     retrieved from the vault.
   */
  public void setRetrieveFromVault(boolean retrieveFile) {
    this.retrieveFile = retrieveFile;
  }

  /**
   * Tells whether the document file must be retrieved from the vault.
   * @return Boolean that indicates if the document file must be
   *                     retrieved from the vault.
   */
  public boolean retrieveFromVault() {
    // This only reports the flag, and the retrieval itself is done by whatever code reads it.
    return retrieveFile;
  }

  /**
   * Retrieves the name of this object.
   * @return String The name of this object.
   */
  public String getName() {
    // The name and the type are the same literal, used to identify a check-out operation.
    return "Checkout";
  }

  /**
   * Retrieves the type of this object.
   * @return String The type of this object.
   */
  public String getType() {
    return "Checkout";
  }
}
