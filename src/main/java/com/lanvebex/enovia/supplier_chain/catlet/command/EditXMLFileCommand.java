/*
 * Loads an XML configuration file of type ATBMASK or POMAPPING, turns it into a Swing tree and
 * shows it in a modal OK/Cancel dialog, where the user can change the value of any leaf. start()
 * registers the owning CATlet as a property listener, builds the panel from the parsed file and
 * opens the dialog. While the dialog is open, valueChanged records the selected node in editedNode
 * and keyPressed rewrites that node's text on each key press. On OK, actionPerformed deletes the
 * source file, rebuilds the XML text from the tree alone with writeXMLStream, writes it under the
 * temp path and fires a COMMAND_EDITXML property change. cleanup() then removes the listener.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.PortalNative.PLNtools.OSServices;
import com.lanvebex.PortalNative.PLNtools.SecurityServices;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.swing.CATJTree;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This Command command enables to edit one of the XML file used for 
 * configuration of DECMANAGER CATLET
 */
public class EditXMLFileCommand extends Command
implements ActionListener, TreeSelectionListener, FocusListener, KeyListener
{
	/**
	 * Source file, parsed in start() and deleted on OK; its plain name is reused for the file
	 * written under the temp path.
	 */
	private File _xmlFile = null;
	/**
	 * Expected to be "ATBMASK" or "POMAPPING"; the same string picks the tree layout in
	 * createEditXMLFilePanel and the element layout in writeXMLStream, so both must handle any new
	 * type.
	 */
	private String _xmlFileType = null;
	/**
	 * Owner of the dialog and the listener for COMMAND_EDITXML, registered from start() until
	 * cleanup().
	 */
	private SupplierChainCATlet      _masterCATlet;	
	/**
	 * After building, the tree is the only copy of the data: writeXMLStream rebuilds the whole
	 * file from its nodes and never looks at the parsed Document again.
	 */
	protected CATJTree 			theXMLTree;	

	/**
	 * Node last chosen in the tree, set by valueChanged and rewritten by keyPressed; null while
	 * nothing is selected.
	 */
	protected DefaultMutableTreeNode   editedNode;
	protected CATJPanel panelEditXMLFile;
	/**
	 * Holds the label and text field; visible only while a leaf is selected.
	 */
	protected CATJPanel panelEditTree;
	protected CATJTextField textEdit;
	/**
	 * Stays null until start() has built a panel; getGUI returns it.
	 */
	protected OKCancelCommandDialog dialog = null;

	/**
	 * Created on the first addPropertyChgListener call; actionPerformed fires through it, so
	 * start() must have registered a listener before OK can be pressed.
	 */
	protected PropertyChangeSupport localPropertyChangeSupport;
	
	// =====================================================
	// Constructor
	// =====================================================
	public EditXMLFileCommand(File xmlFile, String xmlFileType, SupplierChainCATlet masterCATlet)
	{
		super();
		
		System.out.println("EditXMLFileCommand - constructeur");
		// The constructor only stores its arguments; the file is not read until start().
		_xmlFile = xmlFile;
		_xmlFileType = xmlFileType;
		_masterCATlet = masterCATlet;
	}
	
	// =====================================================
	// addPropertyChgListener
	// =====================================================
	public synchronized void addPropertyChgListener(PropertyChangeListener cartListener) 
	{
		// Lazy creation under the method lock, so two first registrations cannot each make their
		// own support object.
		if (localPropertyChangeSupport == null) 
		{
			localPropertyChangeSupport = new PropertyChangeSupport(this);
		}
		localPropertyChangeSupport.addPropertyChangeListener(cartListener);
	}

	// =====================================================
	// removePropertyChgListener
	// =====================================================
	public synchronized void removePropertyChgListener(PropertyChangeListener cartListener) 
	{
		// Removing before anything was added is a no-op rather than a failure.
		if (localPropertyChangeSupport != null) 
		{
			localPropertyChangeSupport.removePropertyChangeListener(cartListener);
		}
	}
	
	// =====================================================
	// Method : initialize
	// =====================================================	
	public void initialize()
	{
		System.out.println("EditXMLFileCommand - initialize");
	}
	
	// =====================================================
	// Method : start
	// =====================================================	
	public void start()
	{
		System.out.println("EditXMLFileCommand - start");
		// Registered before the dialog exists, because pressing OK fires through
		// localPropertyChangeSupport.
		addPropertyChgListener(_masterCATlet);
		
		createEditXMLFilePanel();
		// A null panel means parsing failed and the user has already been sent a message, so no
		// dialog is shown.
		if (panelEditXMLFile == null)
		{
			return;
		}
					
		dialog = new OKCancelCommandDialog(_masterCATlet, DecMgrConstants.editXMLFileCommand);
		dialog.stopCommandOnClose(this);
		// Both buttons go to actionPerformed, which tells them apart by event source.
		dialog.OKButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);
		dialog.getContentPane().add("Center", panelEditXMLFile);
		dialog.linkToComponent(_masterCATlet);
		dialog.centerDialog();
		dialog.setSize(new Dimension(400,500));
		// The dialog is modal, so show() does not return until actionPerformed or the window close
		// disposes it.
		dialog.setModal(true);		
		dialog.show();
	}
	
	// =====================================================
	// Method : stop
	// =====================================================	
	public void stop()
	{
		
	}
	
	// =====================================================
	// Method : cleanup
	// =====================================================	
	public void cleanup()
	{
		// Undoes the registration made in start().
		removePropertyChgListener(_masterCATlet);
	}	
	
	// =====================================================
	// Method : suspend
	// =====================================================	
	public void suspend()
	{
		
	}

	// =====================================================
	// Method : resume
	// =====================================================	
	public void resume()
	{
		
	}

	/**
	 * Parses _xmlFile and, on success, builds panelEditXMLFile with the tree in the north and the
	 * hidden edit field in the south; on failure only a message is sent and the panel stays null.
	 */
	private void createEditXMLFilePanel()
	{
		System.out.println("EditXMLFileCommand - createEditXMLFilePanel");
		// Creates a JTree from the xml file.
		Document doc = parseXMLFile(_xmlFile);											
		// If parsing fails, no panel is built, and start() then opens no dialog.
		if(doc==null){
				System.out.println("------------- le doc est null --------------");
				// Tells the user the document could not be loaded; start() sees the null panel and
				// stops.
				CommonSupport.sendNonAckMessage(1,DecMgrConstants.DocumentNotFound);				
		}
		else
		{

			// XML file panel creation
			panelEditXMLFile = new CATJPanel();
			// The panel title is the command name, separate from the tree title chosen further
			// down.
			panelEditXMLFile.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.editXMLFileCommand));
			panelEditXMLFile.setLayout(new BorderLayout());		
			
			/*
			 * Tree creation
			 */
			// Transformation of the xml document 
			                                                               
			 /* Two type of XML files have to be edited : ATBMASK or POMAPPING.
			 *  ATBMASK file structure : ENTITY (Name) -> ATTRIBUTE (Name)
			 *  -> READ (Right), WRITE (Right) and DEF_VALUE (Value).
			 *  Consecutive ENTITY nodes with the same Name are grouped
			 *  under one tree node.
			 */

			Element racine                = doc.getDocumentElement();
			DefaultMutableTreeNode root = null;
			
			// ATBMASK groups ENTITY elements by Name, but only runs of consecutive ones: names A,
			// A, B give groups A (attributes of both A entries) and B, while A, B, A give two
			// separate A groups.
			if(_xmlFileType.compareTo("ATBMASK") == 0)
			{
				String rootName = racine.getTagName();
				System.out.println("rootname = "+rootName);
	           	// getElementsByTagName returns every ENTITY under the root at any depth, in
	           	// document order.
	           	NodeList theNodeList = racine.getElementsByTagName("ENTITY");
	           	if(theNodeList != null)
	           	{
	               	int nbNodes = theNodeList.getLength();
	               	System.out.println("*** Nombre de noeuds ENTITY = "+nbNodes);
					// A single space marks "no group open"; every test trims it, so it counts as
					// empty.
					String currentNodeName = " ";
	               	// The visible root label is fixed and does not come from the file's root tag.
	               	root = new DefaultMutableTreeNode("Attributes Masks");
	               	DefaultMutableTreeNode child  = null;
	               	DefaultMutableTreeNode grandChild1 = null;
	               	DefaultMutableTreeNode grandChild2 = null;
	               	
	               	for (int i=0; i<nbNodes; i++)
	               	{
	               	   	Node currentNode = theNodeList.item(i);
	               	   	if(currentNode!= null)
	               	   	{ 
	               	        // Recuperation of the attribute Name
	               	        NamedNodeMap nodeValues = currentNode.getAttributes();
	                		// Each ENTITY is expected to carry a Name attribute; it becomes the
	                		// group label.
	                		Node theAttribute = nodeValues.getNamedItem("Name");
	                		String theTag = theAttribute.getNodeValue();
							// No group is open, so this ENTITY starts a new group node.
							if(currentNodeName.trim().compareTo("") == 0)
							{
								currentNodeName = theTag;
								child = new DefaultMutableTreeNode(currentNodeName);
								// Scanning of the ATTRIBUTE child nodes if any                               
		               	   		Element racineElement = (Element) currentNode;
		                 		// Nested ATTRIBUTE elements become the group's children, in
		                 		// document order.
		                 		NodeList theNodes = racineElement.getElementsByTagName("ATTRIBUTE");
		                 		if(theNodes != null)
		                 		{
									int nbNodes1 = theNodes.getLength();
		                 			for (int j=0; j<nbNodes1; j++)
		                 			{
		                 				// Each ATTRIBUTE becomes a node whose leaves are, in
		                 				// order, the READ Right, the WRITE Right and the DEF_VALUE
		                 				// Value; a missing element or attribute simply adds no
		                 				// leaf.
		                 				Node itemNode = theNodes.item(j); 
		                 				if(itemNode != null)
		                 				{
											NamedNodeMap attributes = itemNode.getAttributes();
					                		Node theAttribute1 = attributes.getNamedItem("Name");
					                		if(theAttribute1 != null)
					                		{
					                			String theTag1 = theAttribute1.getNodeValue();
					                			grandChild1 = new DefaultMutableTreeNode(theTag1);
					          
												//for each ATTRIBUTE node,  getting Right, Write and Def_value values
												Element racineElement1 = (Element) itemNode;
					                 			NodeList theNodes2 = racineElement1.getElementsByTagName("READ");
					                 			if(theNodes2 != null)
					                 			{
					                 				// Only the first READ under the ATTRIBUTE is used;
					                 				// any further ones are ignored.
					                 				Node attribu2 = theNodes2.item(0);
					                 				if(attribu2!= null)
					                 				{
														NamedNodeMap attributes2 = attribu2.getAttributes();
									              		Node theAttribute2 = attributes2.getNamedItem("Right");
									              		if(theAttribute2 != null)
									              		{
															String theTag2 = theAttribute2.getNodeValue();
														// The leaf holds only the bare value, not the
														// element name, so its position alone tells
														// writeXMLStream which element it came from.
														grandChild1.add(new DefaultMutableTreeNode(theTag2));
													}
												}
												}
												Element racineElement2 = (Element) itemNode;
					                 			NodeList theNodes3 = racineElement2.getElementsByTagName("WRITE");
					                 			if(theNodes3 != null)
					                 			{
					                 				Node attribu3 = theNodes3.item(0);
					                 				if(attribu3!= null)
					                 				{
														NamedNodeMap attributes3 = attribu3.getAttributes();
									              		Node theAttribute3 = attributes3.getNamedItem("Right");
									              		if(theAttribute3 != null)
									              		{
															String theTag3 = theAttribute3.getNodeValue();
														grandChild1.add(new DefaultMutableTreeNode(theTag3));
													}
												}
												}
												Element racineElement3 = (Element) itemNode;
					                 			NodeList theNodes4 = racineElement3.getElementsByTagName("DEF_VALUE");
					                 			if(theNodes4 != null)
					                 			{
					                 				Node attribu4 = theNodes4.item(0);
					                 				if(attribu4!= null)
					                 				{
														NamedNodeMap attributes4 = attribu4.getAttributes();
									              		Node theAttribute4 = attributes4.getNamedItem("Value");
									              		if(theAttribute4 != null)
									              		{
															String theTag4 = theAttribute4.getNodeValue();
														grandChild1.add(new DefaultMutableTreeNode(theTag4));
													}
												}
												}
					                		// tag nodes are added to the child node  
											child.add(grandChild1);		                		
				            				}
				            				else
				            				{
				            					System.out.println("Le noeud ATTRIBUT <"+j+"> n'a pas de Name");
				            				}
				            			}
				            			else
				            			{
				            				System.out.println("Le noeud ATTRIBUT <"+j+"> est null");
				            			}		
		                 			}
		                 		}
		                 		else
		                 		{
		                 			System.out.println("Pas de noeuds ATTRIBUTE");
		                 		}
							}
							else
							{
								// Same Name as the open group: this ENTITY's attributes are
								// appended to the existing group node instead of starting a new
								// one.
								if((theTag.trim().compareTo(currentNodeName.trim())) == 0)
								{
									// Scanning of the ATTRIBUTE child nodes if any                               
			               	   		Element racineElement = (Element) currentNode;
			                 		NodeList theNodes = racineElement.getElementsByTagName("ATTRIBUTE");
			                 		if(theNodes != null)
			                 		{
										int nbNodes1 = theNodes.getLength();
			                 			for (int j=0; j<nbNodes1; j++)
			                 			{
			                 				Node itemNode = theNodes.item(j); 
			                 				if(itemNode != null)
			                 				{
												NamedNodeMap attributes = itemNode.getAttributes();
						                		Node theAttribute1 = attributes.getNamedItem("Name");
						                		if(theAttribute1 != null)
						                		{
						                			String theTag1 = theAttribute1.getNodeValue();
						                			// Same READ, WRITE, DEF_VALUE handling as above, but
						                			// added to the already open group.
						                			grandChild2 = new DefaultMutableTreeNode(theTag1);
						          					
													//for each ATTRIBUTE node,  getting Right, Write and Def_value values
													Element racineElement1 = (Element) itemNode;
						                 			NodeList theNodes2 = racineElement1.getElementsByTagName("READ");
						                 			if(theNodes2 != null)
						                 			{
						                 				Node attribu2 = theNodes2.item(0);
						                 				if(attribu2!= null)
						                 				{
															NamedNodeMap attributes2 = attribu2.getAttributes();
											              	Node theAttribute2 = attributes2.getNamedItem("Right");
											              	if(theAttribute2 != null)
											              	{
																String theTag2 = theAttribute2.getNodeValue();
								            				grandChild2.add(new DefaultMutableTreeNode(theTag2));
											                }
														}
													}
													Element racineElement2 = (Element) itemNode;
						                 			NodeList theNodes3 = racineElement2.getElementsByTagName("WRITE");
						                 			if(theNodes3 != null)
						                 			{
						                 				Node attribu3 = theNodes3.item(0);
						                 				if(attribu3!= null)
						                 				{
															NamedNodeMap attributes3 = attribu3.getAttributes();
									              			Node theAttribute3 = attributes3.getNamedItem("Right");
									              			if(theAttribute3 != null)
									              			{
																String theTag3 = theAttribute3.getNodeValue();
								            					grandChild2.add(new DefaultMutableTreeNode(theTag3));
															}
														}
													}
													Element racineElement3 = (Element) itemNode;
						                 			NodeList theNodes4 = racineElement3.getElementsByTagName("DEF_VALUE");
						                 			if(theNodes4 != null)
						                 			{
						                 				Node attribu4 = theNodes4.item(0);
						                 				if(attribu4!= null)
						                 				{
															NamedNodeMap attributes4 = attribu4.getAttributes();
										              		Node theAttribute4 = attributes4.getNamedItem("Value");
										              		if(theAttribute4 != null)
									              			{
																String theTag4 = theAttribute4.getNodeValue();
														grandChild2.add(new DefaultMutableTreeNode(theTag4));
													}
												}
												}
						                		// tag nodes are added to the child node  
												child.add(grandChild2);		                		
						          			}
						          			else
						          			{
						          				System.out.println("Le noeud ATTRIBUT <"+j+"> n'a pas de Name");
						          			}
						          		}
						          		else
						          		{
						          			System.out.println("Le noeud ATTRIBUT <"+j+"> est null");
						          		}		
			                 			}
			                 		}
			                 		else
			                 		{
			                 			System.out.println("Pas de noeuds ATTRIBUTE");
			                 		}
								}
								else
								{
									// the new child node is added to the root node
			                 		//to come back to append the grandchilds
									root.add(child);
									// and a new child node is created
									currentNodeName = " ";
									// A different Name closes the group; stepping i back makes the
									// loop revisit this ENTITY with no group open, so it starts
									// the next group. Example: at B after A, A, child A is added
									// and B is processed again.
									i--;
								}				
							}
	                	}
						else
	               	   	{
	               	   		System.out.println("currentNode est null!");
						}
					}
					// the last child node is added to the root node
					if(child != null)
					{
						// The loop only adds a group when the next name differs, so the final
						// group is added here; with no ENTITY elements child stays null and the
						// root has no children.
						root.add(child);
					}
				}
	           else
	           {
	           		System.out.println("theNodeList est null");
	           }
			}
			else
			{
				// POMAPPING builds one node per PMT or OMT element, labelled with the element
				// type, and uses the element's text as leaves.
				if(_xmlFileType.compareTo("POMAPPING") == 0)
				{
					String rootName = racine.getTagName();
					System.out.println("rootname = "+rootName);
					// pour POMAPPING : description du xml file :
					// POMappingTable -> PMT ou OMT ->OriginalPattern & ExposedPattern (HasParentOrg only in OMT) 
					//root of the POMAPPING tree
					root = new DefaultMutableTreeNode("P&O Mapping");
	           		// All PMT elements are placed first and all OMT elements after them, so the
	           		// tree, and the file written from it, keeps PMT before OMT whatever their
	           		// order in the source.
	           		String elementType = "PMT"; 
	           		NodeList theNodeList = racine.getElementsByTagName(elementType);
	           		if(theNodeList != null)
	           		{
	               		int nbNodes = theNodeList.getLength();
	               		System.out.println("*** Nombre de noeuds "+elementType+" = "+nbNodes);
	               		DefaultMutableTreeNode child  = null;
	               		// for each PMT node
	               		for (int i=0; i<nbNodes; i++)
	               		{
	               	   		Node currentNode = theNodeList.item(i);
	               	   		if(currentNode!= null)
	               	   		{ 
	               	   			// The label "PMT" is what writeXMLStream checks to choose the
	               	   			// element tags.
	               	   			child = new DefaultMutableTreeNode(elementType);
	               	   			// for each PMT node, creates 2 children nodes : OriginalPattern and ExposedPattern (both children are leaves)
	               	        	Element elementNode = (Element) currentNode;
	                 			NodeList theNodes = elementNode.getElementsByTagName("OriginalPattern");
	                 			if(theNodes != null)
	                 			{
	                 				Node childNode = theNodes.item(0);    //only one OriginalPattern node by PMT node
	                 				// The first child is expected to be the text node; an empty
	                 				// element has none and adds no leaf.
	                 				childNode = childNode.getFirstChild();
	                 				if (childNode!=null)
	                 				{
	                 					String text="";
	                 					try
	                 					{
	                 						text = childNode.getNodeValue();
	                 					}
	                 					catch(DOMException ex)
	                 					{
	                 						// On a DOMException the text stays empty and an empty
	                 						// leaf is still added, so the leaf positions are kept.
	                 						short codeException = ex.code;
	                 						System.out.println("getNodeValue failed with code = "+String.valueOf(codeException));
	                 					}
	                 					child.add(new DefaultMutableTreeNode(text));
	                 				}
	                 			}
	                 						                 			
	                 			theNodes = elementNode.getElementsByTagName("ExposedPattern");
	                 			if(theNodes != null)
	                 			{
	                 				Node childNode = theNodes.item(0);   //only one ExposedPattern node by PMT node
	                 				childNode = childNode.getFirstChild();
	                 				if (childNode!=null)
	                 				{
	                 					String text = "";
	                 					try
	                 					{
	                 						text = childNode.getNodeValue();
	                 					}
	                 					catch(DOMException ex)
	                 					{
	                 						short codeException = ex.code;
	                 						System.out.println("getNodeValue failed with code = "+String.valueOf(codeException));
	                 					}
	                 					// writeXMLStream reads PMT leaves by position: 0 is
	                 					// OriginalPattern, 1 is ExposedPattern.
	                 					child.add(new DefaultMutableTreeNode(text));
	                 				}
	                 			}
	                 			
	                 			// nodes PMTs = not leaves
	                 			root.add(child);	                 			
	                 		}
	                 	}
	               }
	               else
	               {
	               		System.out.println("EditXMLFileCommand - No '"+elementType+"' nodes");
	               }
	               
	               // same thing for the OMT elements except these elements will have 3 children nodes : OriginalPattern, ExposedPattern & HasParentOrg (all leaves)
				   String elementType2 = "OMT";
				   NodeList theNodeList2 = racine.getElementsByTagName(elementType2);
	           		if(theNodeList2 != null)
	           		{
	               		int nbNodes2 = theNodeList2.getLength();
	               		System.out.println("*** Nombre de noeuds "+elementType2+" = "+nbNodes2);
	               		DefaultMutableTreeNode child  = null;
	               		// for each OMT node
	               		for (int i=0; i<nbNodes2; i++)
	               		{
	               	   		Node currentNode = theNodeList2.item(i);
	               	   		if(currentNode!= null)
	               	   		{ 
	               	   			child = new DefaultMutableTreeNode(elementType2);
	               	   			// for each OMT node, creates 3 children nodes : OriginalPattern, ExposedPattern & HasParentOrg (leaves)
	               	        	Element elementNode = (Element) currentNode;
	                 			NodeList theNodes = elementNode.getElementsByTagName("OriginalPattern");
	                 			if(theNodes != null)
	                 			{
	                 				Node childNode = theNodes.item(0);    //only one OriginalPattern node by OMT node
	                 				childNode = childNode.getFirstChild();
	                 				if (childNode!=null)
	                 				{
	                 					String text = childNode.getNodeValue();
	                 					child.add(new DefaultMutableTreeNode(text));
	                 				}
	                 			}
	                 						                 			
	                 			theNodes = elementNode.getElementsByTagName("ExposedPattern");
	                 			if(theNodes != null)
	                 			{
	                 				Node childNode = theNodes.item(0);   //only one ExposedPattern node by OMT node
	                 				childNode = childNode.getFirstChild();
	                 				if (childNode!=null)
	                 				{
	                 					String text = childNode.getNodeValue();
	                 					child.add(new DefaultMutableTreeNode(text));
	                 				}
	                 			}
	                 	     
	                 			// HasParentOrg must come last, as writeXMLStream reads it at
	                 			// position 2 and only for OMT nodes.
	                 			theNodes = elementNode.getElementsByTagName("HasParentOrg");
	                 			if(theNodes != null)
	                 			{
	                 				Node childNode = theNodes.item(0);    //only one HasParentOrg node by OMT node
	                 				childNode = childNode.getFirstChild();
	                 				if (childNode!=null)
	                 				{
	                 					String text = childNode.getNodeValue();
	                 					child.add(new DefaultMutableTreeNode(text));
	                 				}
	                 			}
	                 			
	                 			// nodes OMTs = not leaves
	                 			root.add(child);                 			
	                 		}
	               		}
	               	}
	               	else
	               	{
	               		System.out.println("EditXMLFileCommand - No '"+elementType2+"' nodes");
	               	}
				}
			}


				
				// Direct editing of tree labels is switched off; values change only through
				// textEdit.
				theXMLTree = new CATJTree(root);
				theXMLTree.setEditable(false);
				// Single selection means editedNode always refers to exactly one node.
				theXMLTree.getSelectionModel()
						.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
				theXMLTree.addTreeSelectionListener(this);
						
				CATJScrollPane treeView = new CATJScrollPane();
				treeView.getViewport().setView(theXMLTree);
				treeView.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				treeView.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				treeView.setAlignmentX(Component.CENTER_ALIGNMENT);
				EtchedBorder border = new EtchedBorder();
				// Any other file type keeps the placeholder title.
				String titleTree = "Default";
				if(_xmlFileType.compareTo("ATBMASK") == 0)
				{
					titleTree = DecMgrConstants.atbTreeTitle;
				}
				else if(_xmlFileType.compareTo("POMAPPING") == 0)
				{
					titleTree = DecMgrConstants.poTreeTitle;
				}
				treeView.setBorder(new TitledBorder(border, titleTree));
				
				panelEditXMLFile.add("North",treeView);
				
				// Panel used to edit the value of the selected leaf
				
				panelEditTree = new CATJPanel();
				// The field starts empty; it never shows the selected node's current value.
				textEdit = new CATJTextField(10);
				// Focus loss clears the field, and key presses copy its text into editedNode.
				textEdit.addFocusListener(this);
				textEdit.addKeyListener(this);
				CATJLabel label = new CATJLabel(DecMgrConstants.inputValue);
				panelEditTree.add(label);
				panelEditTree.add(textEdit);
				// Hidden until valueChanged sees a leaf selected.
				panelEditTree.setVisible(false);
				panelEditXMLFile.add("South", panelEditTree);
			}
	}		
	
	/*
	 * Parse un document XML
	 */
	private Document parseXMLFile(File fic) 
	{
		// Returns the parsed Document, or null on any failure.
		Document doc = null;
		try 
		{
			FileInputStream fileInputStream = new FileInputStream(fic);

			if(fileInputStream != null)
			{	
				XMLReader xmlReader = new XMLReader();
				if (xmlReader != null) 
				{
					// The stream is closed only after a successful parse.
					doc = xmlReader.parseDocument(fileInputStream);
					fileInputStream.close();
				}
				else
				{
					System.out.println("xmlReader est null");
					CommonSupport.sendNonAckMessage(0,DecMgrConstants.parseFail);
				}
			}
			else
			{
				System.out.println("fileInputStream est null");
				CommonSupport.sendNonAckMessage(0,DecMgrConstants.parseFail);
			}
		}
		catch (Exception t) 
		{
		}
	  // The empty catch turns any exception, such as a missing file or malformed XML, into a null
	  // result, which the caller reports as document not found.
	  return doc;
	}
	
	//
	// valueChanged : TreeSelectionListener
	//
	/** Called when the tree selection changes */
	public void valueChanged(TreeSelectionEvent evt) 
	{
		// Stores the new selection for keyPressed and shows the edit field only for leaves.
		System.out.println("****valueChanged****");

		editedNode = (DefaultMutableTreeNode) theXMLTree
				.getLastSelectedPathComponent();

		if (editedNode == null)
		{	return; }
		// Besides value leaves, a group or ATTRIBUTE node with no children is also a leaf and can
		// be edited here.
		if (editedNode.isLeaf())
		{
			panelEditTree.setVisible(true);
		}
		else
			panelEditTree.setVisible(false);
	}
	
    public void focusGained(FocusEvent e) 
    {	
    }

    public void focusLost(FocusEvent e) 
    {
        // Clearing the field leaves the node unchanged, since node text is written only in
        // keyPressed; the next edit starts from an empty field.
        if (e.getSource().equals(textEdit))
			textEdit.setText("");
    }
	
	public void actionPerformed (ActionEvent e)
	{
		// User pressed OK Button
		if (dialog != null &&  e.getSource() == dialog.OKButton)
		{			
			CommonSupport.showWaitingCursor();
			dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// This fixed name is used only when _xmlFile is null.
			String fileName = "toto.xml" ;
			if(_xmlFile != null)
			{
				fileName = _xmlFile.getName();
				// A failed delete is only logged; the new file is written either way.
				boolean success = _xmlFile.delete();
		        if (!success)
		        {
		        	System.out.println("Failed to delete the original file");
				}
		        else
		        {
		        	System.out.println("Successfully deleted the original file");
				}
			}
			else
			{
				System.out.println("EditXMLFileCommad - _xmlFile est null");
			}
				
			StringBuffer buffer = new StringBuffer();
			// Builds the full XML text from the current tree.
			writeXMLStream(buffer);
			
			// The file name is appended straight to the temp path with no separator added, so the
			// output goes to the temp directory, not back to the source location.
			String newFileName = OSServices.get().getTempPath() + fileName ;
			
			File fo = SecurityServices.get().newFile(newFileName);
			OutputStream fOut = null;									
			try
			{
				fOut = SecurityServices.get().newFileOutputStream(fo);
				// getBytes() uses the platform default charset, and no XML declaration with an
				// encoding is written.
				fOut.write(buffer.toString().getBytes());
				fOut.close();
			}
			catch ( IOException fe )
			{			                
				System.out.println ("Can't create File " + newFileName);
				// A null name in the event tells the listener that no file was written.
				newFileName = null;
			}
			
			Hashtable hash = new Hashtable();
			// The key is "ATBMASK_NEW" for both file types.
			hash.put("ATBMASK_NEW", newFileName);
			// With a null old value, PropertyChangeSupport always delivers the event to the master
			// CATlet.
			localPropertyChangeSupport.firePropertyChange("COMMAND_EDITXML", null, hash);
			CommonSupport.hideWaitingCursor();	
			dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));										
		}

		// User pressed OK or Cancel - Then close the dialog & terminate command
		if (e.getSource() == dialog.OKButton || e.getSource() == dialog.cancelButton)
		{
			// OK and Cancel both end here: the listeners are detached, the dialog is disposed,
			// which lets the modal show() in start() return, and UNSELECTED is fired to end the
			// command.
			dialog.OKButton.removeActionListener(this);
			dialog.cancelButton.removeActionListener(this);
			dialog.dispose();
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
	}
	
	//==========================================
	public void writeXMLStream(StringBuffer theBuffer)
	{
		// Appends the XML for the current tree to theBuffer; for an unknown type nothing is
		// appended.
		System.out.println("EditXMLFileCommad - writeXMLStream");
		if(_xmlFileType.compareTo("ATBMASK") == 0)
		{
			theBuffer.append("<DATAX_MASK>");
			// Row 0 is taken as the root. Selecting it also notifies valueChanged, which moves
			// editedNode to the root and hides the edit field.
			theXMLTree.setSelectionRow(0);
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) theXMLTree.getLastSelectedPathComponent();
			if(root == null){	return; }
			int nbChild = root.getChildCount();
			// Every attribute is written inside its own ENTITY carrying the group name: group A
			// with attributes x and y gives two ENTITY Name='A' elements, one around x and one
			// around y.
			for(int i=0; i<nbChild; i++)
			{
				DefaultMutableTreeNode theClass = (DefaultMutableTreeNode) root.getChildAt(i);
				if(theClass == null){	return; }
				String classLabel = theClass.getUserObject().toString();
				int nbGrandChild = theClass.getChildCount();
				for(int j=0; j<nbGrandChild; j++)
				{
					// The root is always written as DATAX_MASK, whatever the source file's root
					// tag was.
					theBuffer.append("<ENTITY Name='" + escapeXml(classLabel) + "'>");
					DefaultMutableTreeNode theAttribute = (DefaultMutableTreeNode) theClass.getChildAt(j);
					if(theAttribute == null){	return; }
					String attributeLabel = theAttribute.getUserObject().toString();
					theBuffer.append("<ATTRIBUTE Name='" + escapeXml(attributeLabel) + "'>");
					// Children 0, 1 and 2 are read as READ, WRITE and DEF_VALUE, so every
					// attribute node must have all three leaves in the order the builder adds
					// them.
					DefaultMutableTreeNode theRight = (DefaultMutableTreeNode) theAttribute.getChildAt(0);
					if(theRight == null){	return; }
					String rightLabel = theRight.getUserObject().toString();
					theBuffer.append("<READ Right='" + escapeXml(rightLabel) + "'>");
					theBuffer.append("</READ>");				
					DefaultMutableTreeNode theWrite = (DefaultMutableTreeNode) theAttribute.getChildAt(1);
					if(theWrite == null){	return; }
					String writeLabel = theWrite.getUserObject().toString();
					theBuffer.append("<WRITE Right='" + escapeXml(writeLabel) + "'>");
					theBuffer.append("</WRITE>");
					DefaultMutableTreeNode theDefValue = (DefaultMutableTreeNode) theAttribute.getChildAt(2);
					if(theDefValue == null){	return; }
					String defValueLabel = theDefValue.getUserObject().toString();
					theBuffer.append("<DEF_VALUE Value='" + escapeXml(defValueLabel) + "'>");
					theBuffer.append("</DEF_VALUE>");
					theBuffer.append("</ATTRIBUTE>");
					theBuffer.append("</ENTITY>");
				}
			}
			theBuffer.append("</DATAX_MASK>");			
		}
		else if(_xmlFileType.compareTo("POMAPPING") == 0)
		{
			theBuffer.append("<POMappingTable>");
			theXMLTree.setSelectionRow(0);
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) theXMLTree.getLastSelectedPathComponent();
			if(root == null){	return; }
			int nbChild = root.getChildCount();

			for(int i=0; i<nbChild; i++)
			{
				DefaultMutableTreeNode theClass = (DefaultMutableTreeNode) root.getChildAt(i);
				if(theClass == null){	return; }
				// The node label "PMT" or "OMT" decides the tags; any other label gets no opening
				// or closing tag, only its pattern elements.
				String label = theClass.toString();
				if(label.compareTo("PMT") == 0)
				{
					theBuffer.append("<PMT>");
				}
				else if(label.compareTo("OMT") == 0)
				{
					theBuffer.append("<OMT>");
				}
				else
				{
					System.out.println("ni PMT, ni OMT !!");
				}
				// Position 0 is OriginalPattern and 1 is ExposedPattern, matching the order used
				// when the tree was built.
				DefaultMutableTreeNode theOriginalPattern = (DefaultMutableTreeNode) theClass.getChildAt(0);
				if(theOriginalPattern == null){	return; }
				String originalPatternLabel = theOriginalPattern.getUserObject().toString();
				theBuffer.append("<OriginalPattern>");
				theBuffer.append(escapeXml(originalPatternLabel));
				theBuffer.append("</OriginalPattern>");
				DefaultMutableTreeNode theExposedPattern = (DefaultMutableTreeNode) theClass.getChildAt(1);
				if(theExposedPattern == null){	return; }
				String ExposedPatternLabel = theExposedPattern.getUserObject().toString();
				theBuffer.append("<ExposedPattern>");
				theBuffer.append(escapeXml(ExposedPatternLabel));
				theBuffer.append("</ExposedPattern>");
				// Only OMT nodes have the third HasParentOrg leaf.
				if(label.compareTo("OMT") == 0)
				{ 
					DefaultMutableTreeNode theHasParentOrg = (DefaultMutableTreeNode) theClass.getChildAt(2);
					if(theHasParentOrg == null){	return; }
					String HasParentOrgLabel = theHasParentOrg.getUserObject().toString();
					theBuffer.append("<HasParentOrg>");
					theBuffer.append(escapeXml(HasParentOrgLabel));
					theBuffer.append("</HasParentOrg>");					
					theBuffer.append("</OMT>");
				}
				else if(label.compareTo("PMT") == 0)
				{
					theBuffer.append("</PMT>");
				}
			}
			theBuffer.append("</POMappingTable>");

		}
		else
		{
			System.out.println("Unknown file type");
		}
	}
	
	/**
	 * Replaces the five XML special characters with entities and copies everything else. Example:
	 * a<b & 'c' becomes a&lt;b &amp; &apos;c&apos;.
	 */
	private static String escapeXml(String s)
	{
		StringBuffer out = new StringBuffer();
		for (int k = 0; k < s.length(); k++)
		{
			char c = s.charAt(k);
			switch (c)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				// Escaping the apostrophe matters because ATBMASK values are written inside
				// single-quoted attributes.
				case '\'': out.append("&apos;"); break;
				case '"': out.append("&quot;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	//==========================================
	// getGUI
	//==========================================
	public java.awt.Component getGUI()
	{
		// Returns null until start() has created the dialog, and stays null when parsing failed.
		return dialog;
	}

    public void keyPressed(KeyEvent event) 
    {
		 // Only key presses in the edit field change the tree.
		 if (event.getSource().equals(textEdit))
		 { 
		 
			System.out.println("keyPressed in textEdit "+event.getKeyChar()+"::"+String.valueOf(event.getKeyCode()));
		
			if(editedNode == null)
			{	return; }
			// Every user object in the tree is a String, set either by the builder or by this
			// method.
			String text = (String)editedNode.getUserObject();
			// Key code 8 is VK_BACK_SPACE. keyPressed fires before the field is updated, so the
			// new value is the current text plus the typed character. Example: text "ab", key 'c'
			// gives "abc". Non-character keys such as Enter or arrows append nothing.
			if((event.getKeyCode()) != 8)
			{
				// The new value is built from the field's text, not from the node's old value, so
				// the first key after the field was cleared replaces the value. Example: node
				// "RW", empty field, key 'x' gives node "x".
				char c = event.getKeyChar();
				editedNode.setUserObject(textEdit.getText() + ((c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c)) ? "" : String.valueOf(c)));
			}
			else
			{
				// backspace : the text field is not updated yet, so drop its last character
				String newText = textEdit.getText();
				// Example: field "abc" gives node "ab"; an empty field gives the node an empty
				// string.
				int L = newText.length();
				editedNode.setUserObject(L > 0 ? newText.substring(0, L-1) : newText);
			}
			DefaultMutableTreeNode tmp=editedNode;
			// Redraws the tree so the changed label is shown.
			theXMLTree.updateUI();
			// Restored in case valueChanged runs during the refresh, so the next key still edits
			// the same node.
			editedNode = tmp;
		 }
    }
    
    /**
     * Empty; all editing is done in keyPressed.
     */
    public void keyReleased(KeyEvent event) 
    { 
    }

    /**
     * Empty; typed characters are already handled in keyPressed.
     */
    public void keyTyped(KeyEvent event) 
    {
    }
}
