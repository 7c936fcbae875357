package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.util.UnsupportedFormatException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This class is to identifier an <ANNOT::Annotation> or an <ANNOT::Feature>.
 * 
 */
public class IdentifierOfAnnotation {

  /**
   * The identifier of the workspace (document)
   */
  private long work = 0;
  /**
   * The identifier of the <ANNOT::Annotation>
   */
  private long annot = 0;
  /**
   * The identifier of the <ANNOT::Feature>
   */
  private long node = 0;

  /**
   * Constructor.
   * Constructs an initialized <CODE>IdentifierOfAnnotation</CODE> 
   */
  public IdentifierOfAnnotation() {
    this(0,0,0);
  }

  public IdentifierOfAnnotation(long work, long annot, long node) {
    this.work = work;
    this.annot = annot;
    this.node  = node;
  }

  public IdentifierOfAnnotation(long work, long annot) {
    this(work, annot, 0);
  }

  public void dispose(){
  }

  public long getAnnotation() {
    return this.annot;
  }

  public long getWork() {
    return this.work;
  }

  public long getNode() {
    return this.node;
  }

  public void setNode(long node){
    this.node = node;
  }

  public void setAnnotation(long annot) {
    this.annot = annot;
  }

  public void setWork( long work ) {
    this.work = work;
  }

  /** Tells if the identifier corresponds to a workspace (document) */
  public boolean isaWorkspace() {
    // A workspace is any identifier whose annot part is 0, whatever node holds.
    return (this.annot == 0);
  }

  /** Tells if the identifier corresponds to an annotation */
  public boolean isaAnnotation() {
    // True whenever node is 0, so an identifier with annot 0 and node 0 is both a workspace and an
    // annotation.
    return (this.node == 0);
  }

  /** Tells if the identifier corresponds to a feature */
  public boolean isaFeature() {
    return !isaAnnotation();
  }

  public String toString() {
    return "IdentifierOfAnnotation[w:"+this.work+", a:"+this.annot+", n:"+this.node+"]";
  }

  /**
   * Returns true if identifier work, annot and node are equal
   */
  public boolean equals(Object o) {
    // hashCode is overridden to match, so equal identifiers hash alike as keys in hash-based
    // collections.
    if (o instanceof IdentifierOfAnnotation)
      return this.work==((IdentifierOfAnnotation)o).work && this.annot==((IdentifierOfAnnotation)o).annot && this.node==((IdentifierOfAnnotation)o).node;
    else
      return false;
  }

  public int hashCode() {
    int h = (int)(work ^ (work >>> 32));
    h = 31 * h + (int)(annot ^ (annot >>> 32));
    h = 31 * h + (int)(node ^ (node >>> 32));
    return h;
  }

  /**
   * Returns true if identifier work, annot and node are equal
   */
  public boolean equals(IdentifierOfAnnotation o) {
    // Chosen over equals(Object) when the static type is IdentifierOfAnnotation; throws
    // NullPointerException on null.
    return this.work==o.work && this.annot==o.annot && this.node==o.node;
  }

  public Object clone(){
    return new IdentifierOfAnnotation(work,annot,node);
  }

  static final short currentVersion = 1;

  /**
   * Layout is a short version followed by work, annot and node as longs, 26 bytes in all.
   */
  public void write(DataOutputStream dataOutput) throws IOException{
    dataOutput.writeShort(currentVersion);
    dataOutput.writeLong(work);
    dataOutput.writeLong(annot);
    dataOutput.writeLong(node);
  }

  public static IdentifierOfAnnotation readNew(DataInputStream dataInput) throws IOException, UnsupportedFormatException{
    IdentifierOfAnnotation result = new IdentifierOfAnnotation();;
    result.read(dataInput);
    return result;
  }

  public void read(DataInputStream dataInput) throws IOException, UnsupportedFormatException{
    // The version is checked before any field is read, so a mismatch leaves the fields unchanged.
    if(currentVersion != dataInput.readShort())
      throw new UnsupportedFormatException(this.getClass());
    work = dataInput.readLong();
    annot = dataInput.readLong();
    node = dataInput.readLong();
  }

}
