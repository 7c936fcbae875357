package com.lanvebex.enovia.docdir.catlet.model;

import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * This class encapsulate all informations regarding a check-in process.
 */
public class CheckInInformation extends RevisionInformation {

  /**
   * A summary of the iteration
   */
  private String mIterationSummary = "";

  /**
   * Constructs a CheckInInformation object from a document node and its
   * representation.
   * @param revisionManageableObject DocumentNode built from a document managed
   *                                 by the Document Directory.
   * @param representation XNode of type "Representation" associated with the
   *                       passed document to save.
   * @exception DocumentModelServerException Thrown if the revision information
   *                                         cannot be built.
   */
  public CheckInInformation(DocumentNode revisionManageableObject,
                            XNode representation) 
                                 throws DocumentModelServerException {
    // Building the revision information can throw DocumentModelServerException, and the iteration
    // summary stays "" until it is set.
    super(revisionManageableObject, representation);
  }

  /**
   * Constructs a CheckInInformation object from a XNode of type "Document" in
   * the Document Directory.
   * 
   * @param revisionManageableObject Representation of a document in the
   *                                 Document Directory.
   * @exception DocumentModelServerException Thrown if the revision information
   *                                         cannot be built.
   */
  public CheckInInformation(XNode revisionManageableObject) 
                                        throws DocumentModelServerException {
    // Both constructors leave mIterationSummary as the empty string, so a check-in without a
    // summary sends "" and not null.
    super(revisionManageableObject);
  }

  /**
   * Returns the iteration summary used at document save to a Document
   * Directory.
   * @return String containing the iteration summary.
   */
  public String getIterationSummary() {
    return mIterationSummary;
  }

  /**
   * Modifies the mIterationSummary value contained in the RevisionInformation
   * object.
   * @param mIterationSummary Updated mIterationSummary.
   */
  public void setIterationSummary(String mIterationSummary) {
    // Null is stored as given, and getEnovXNode then passes it to setStringValue.
    this.mIterationSummary = mIterationSummary;
  }

  /**
   * Retrieves the enovigator node corresponding to the information stored into
   * this CheckInInformation object.
   * @return EnovXNode embedding a representation info enovigator node
   */
  public EnovXNode getEnovXNode() {
    //Gets parent enovigator node.
    EnovXNode enovXNode = super.getEnovXNode();

    //Adds representation enovigator node to the enovXNode.
    enovXNode.add(getRepresentationNode());

    //Adds iteration summary enovigator node to the enovXNode.
    EnovigatorNode iterationNode = new EnovigatorNode(
                                           "ENOVIA_VPMDocumentIteration");
    // The summary travels as a separate DocumentNode, built from a fresh XNode and the iteration
    // node, with an empty name and type.
    DocumentNode summaryNode = new DocumentNode(new XNode(), 
                                                iterationNode.getNode(), 
                                                "", "");
    // This writes the V_iteration_summary attribute of the ENOVIA_VPMDocumentIteration node.
    summaryNode.setStringValue("V_iteration_summary", getIterationSummary());
    // The order of the children is the parent's nodes, then the representation, then the iteration
    // summary.
    enovXNode.add(summaryNode);

    // Each call appends fresh representation and summary nodes to the node returned by
    // super.getEnovXNode.
    return enovXNode;
  }

  /**
   * Retrieves the enovigator node corresponding to the information stored into
   * this CheckInInformation object, based on the parent's getEnovXNode2.
   * @return EnovXNode embedding a representation info enovigator node
   */
  public EnovXNode getEnovXNode2() {
    //Gets parent enovigator node.
    EnovXNode enovXNode = super.getEnovXNode2();

    //Adds representation enovigator node to the enovXNode.
    enovXNode.add(getRepresentationNode());

    //Adds iteration summary enovigator node to the enovXNode.
    EnovigatorNode iterationNode = new EnovigatorNode(
                                           "ENOVIA_VPMDocumentIteration");
    // This repeats getEnovXNode, with only the parent call differing, so changes to one should be
    // mirrored in the other.
    DocumentNode summaryNode = new DocumentNode(new XNode(), 
                                                iterationNode.getNode(), 
                                                "", "");
    summaryNode.setStringValue("V_iteration_summary", getIterationSummary());
    enovXNode.add(summaryNode);

    return enovXNode;
  }

  /**
   * Retrieves the name of this object.
   * @return String The name of this object.
   */
  public String getName() {
    // The name and the type are the same literal, used to identify a check-in operation.
    return "Checkin";
  }

  /**
   * Retrieves the type of this object.
   * @return String The type of this object.
   */
  public String getType() {
    return "Checkin";
  }
}
