package com.lanvebex.catweb.basev4.catlet.model;

import com.lanvebex.catweb.documents.DocumentV4;

/**
 * subclass of DocumentV4 to use for Document lists in VPM that contain their InstanceID.
 */
public class VPMDocument extends DocumentV4 {

  /**
   * The arrays are stored as they are passed in, so callers that later change them also change
   * this document.
   */
  protected byte[] instanceID;
  protected byte[] documentID;
  protected float[] matrix;

  /**
   * Constructor of a Vpm document. 
   * @param nickname name of the document.
   * @param documentID identification number of the document 
   * @param instanceID identification number of the document instance in the BOM
   * @param matrix 12 values of the position matrix; otherwise identity is used
   */
  public VPMDocument(String nickname, byte[] documentID, byte[] instanceID, float[] matrix) {
    super(nickname);
    this.instanceID = instanceID;
    this.documentID = documentID;
    // Any length other than 12 is replaced by identity, where indices 0, 4 and 8 are the diagonal
    // of a 3x3 block; a null matrix throws NullPointerException.
    if (matrix.length != 12) {
      this.matrix = new float[12];
      for (int i = 0; i < 12; i++)
        this.matrix[i] = 0.0F;

      this.matrix[0] = 1.0F;
      this.matrix[4] = 1.0F;
      this.matrix[8] = 1.0F;
    } else {
      this.matrix = matrix;
    }
  }

  /**
   * setter of document ID.
   * @param ID the new identification number of the document
   */
  public void setDocumentID(byte[] ID) {
    this.documentID = ID;
  }

  /**
   * getter of document ID.
   * @return byte[] the identification number of the document
   */
  public byte[] getDocumentID() {
    return documentID;
  }

  /**
   * setter of document instance ID.
   * @param instanceID the new identification number of the document instance
   */
  public void setInstanceID(byte[] instanceID) {
    this.instanceID = instanceID;
  }

  /**
   * getter of document instance ID.
   * @return byte[] the identification number of the document instance
   */
  public byte[] getInstanceID() {
    return this.instanceID;
  }

  /**
   * Other lengths are ignored silently, which keeps the 12-value rule set by the constructor.
   */
  public void setMatrix(float[] matrix) {
    if (matrix.length == 12)
      this.matrix = matrix;
  }

  public float[] getMatrix() {
    return matrix;
  }
  
  /**
   * Will tell if two documents are equal in all their attributes.
   */
  public boolean isEqual(Object o) {
    if (!(o instanceof VPMDocument))
      return false;
    else if (!super.isEqual(o))
      return false;
    else {
      VPMDocument doc = (VPMDocument)o;
      // check document IDs
      if (this.getDocumentID().length != doc.getDocumentID().length)
        return false;
      else {
        for (int i = 0; i < this.getDocumentID().length; i++) {
          if (this.getDocumentID()[i] != doc.getDocumentID()[i])
            return false;
        }
      }
      // check instance IDs
      if (this.getInstanceID().length != doc.getInstanceID().length)
        return false;
      else {
        for (int i = 0; i < this.getInstanceID().length; i++) {
          if (this.getInstanceID()[i] != doc.getInstanceID()[i])
            return false;
        }
      }
      // check Matrices of the instances of the doc
      for (int i = 0; i < this.getMatrix().length; i++) {
        if (this.getMatrix()[i] != doc.getMatrix()[i])
          return false;
      }
      return true;
    }
  }
}
