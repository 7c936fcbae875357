/*
 * Handles a sheet-editor save request. It reads an XML body whose SAVE root holds one child per
 * object, each with a UUID attribute and child nodes carrying NAME and VALUE attributes. It
 * resolves and checks each object, sets the new attribute values, validates and runs update
 * commands, and returns an ERROR document only when something failed. request drives the order
 * init, processInput, execute1, execute, and calls processResults after the first of the last
 * three that returns false. The steps share state through parallel per-blob arrays (_dataObj,
 * _processOK, _errorMsgs), a flat list of one UUID per recorded message (_errorObjs), and the
 * cumulative _allOK flag.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIServerMessage;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper.ENOVQueryDataObject;
import com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeDataObject;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Uses the JDialog processInput() / execute() / processResults() pattern
 */
public class SheetEditorSaveController extends CATServlet {
	/**
	 * Constant String representing the name of the trace used by this class.
	 */
	private static final String TRACE_NAME = "ImmersiveLCAServer";
	/**
	 * Shape of a failure reply built from these tags: <ERROR><MSG UUID="u">text</MSG>...</ERROR>.
	 * BEGIN_MESSAGE_TAG and BEGIN_MESSAGE_TAG2 enclose the UUID so that it becomes the attribute
	 * value.
	 */
	private static final String BEGIN_ERROR_TAG = "<ERROR>";
	private static final String END_ERROR_TAG = "</ERROR>";
	private static final String BEGIN_MESSAGE_TAG = "<MSG UUID=\"";
	private static final String BEGIN_MESSAGE_TAG2 = "\">";
	private static final String END_MESSAGE_TAG = "</MSG>";


	private String _command = null;
	private String _document = null;
	private CATDialog _dialog = null;
	/**
	 * Kept so processInput can reach the session's message catalog; request overwrites it on every
	 * call.
	 */
	private CATSession _session = null;
	/**
	 * Read from the session property "EV5.LogonToken"; when it is null, request answers 403 and no
	 * step runs. Otherwise it is passed to the data resolution engine, the lock check and every
	 * command factory call.
	 */
	private ENOVILogonToken _token = null;

	// One entry per blob node, will contain the Object corresponding to each UUID
	private ENOVIDataObject [] _dataObj = null;

	/**
	 * Source of the localized "SheetEditor" messages; most uses in processInput check it for null
	 * first, and skip both the message and its UUID when it is absent.
	 */
	private CATMessageCatalog _msgCatalog = null;

	// One entry per blob node, containing the status for each UUID
	private boolean [] _processOK = null;

	// One entry per blob node, containing error strings for each UUID
	private Vector [] _errorMsgs = null;

	/**
	 * Receives one UUID for every message added to any _errorMsgs entry, in the same order, not
	 * one per blob; processResults relies on this to find each blob's UUID by a running offset.
	 */
	private Vector _errorObjs = null;

	// Global boolean flag
	private boolean _allOK = true;
	private Locale locale;

	/**
     * Called when an incoming request is mapped to this class.<br><br>
	 * @param pCommand The command to execute.
	 * @param pSession The user session.
	 * @param pRequest The incoming servlet request object.
	 * @throws IOException
     */
	public void request (String pCommand, CATSession pSession, CATServletRequest pRequest)
		throws IOException {
		// Every step below returns or records its status in fields, so request only chooses
		// whether processResults runs; on full success no body is written.
		WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, "SheetEditorSaveController::onCreate()");

		//Get User Session
		_token = (ENOVILogonToken)pSession.getProperty("EV5.LogonToken");
		_session = pSession;
		_msgCatalog = _session.getMessageCatalog();

                // A fresh list per request, so UUIDs recorded by a previous call on this instance
                // are not paired with new messages.
                _errorObjs = new Vector();

		//init output stream.
		java.io.Writer _w = new java.io.OutputStreamWriter(pRequest.getOutput(), "UTF8");

		// A missing token ends the request with 403 before the writer receives any text.
		if (_token == null) {
			pRequest.sendError(403);
		} else {

			// Run through the JDialog life cycle
			init();
			// processResults writes an error document only when _allOK is false. For example, a
			// body without a SAVE root leaves _dataObj null and _allOK true, so processInput
			// returns false and the reply is empty with content length 0.
			if (!processInput(pRequest)) {
				trace.println("Failure occurred during processinput()!");
				processResults(pRequest, _w);
			} else {
				// execute1 validates part instances and part versions before anything is updated;
				// when it returns false, execute never runs, so no object in the request is
				// updated.
				if (!execute1()) {
					trace.println("ERROR: Execute not OK! Building error messages");
					processResults(pRequest, _w);
				} else {
					// Only reached when input parsing and validation both passed; a false result
					// here means at least one update or pre-check failed.
					if (!execute()) {
						trace.println("ERROR: Execute not OK! Building error messages");
						processResults(pRequest, _w);
					}
				}
			}
			// The writer wraps the response stream and may hold encoded text in its buffer, so it
			// must be flushed before returning or the error document may not reach the client.
			if (_w != null) {
				_w.flush();
				_w = null;
			}
		}
		trace.endMethod();
	}

	/**
     * Initialization function.  Called before processInput(), execute()
     * and processResults().<br><br>
     */
	public void init() {
		WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, "SheetEditorSaveController::init()");

		_command = "UpdateObjectCommand";

		  // Set BooleanFlag to be true.  This flag will be used to indicate
                // whether or not each of the Objects has succeeded
                // an update
                _allOK = true;

		trace.endMethod();
	}

	/**
     * Called to validate user input.  Return false if validation
     * fails to prevent execution.  Called after init().<br><br>
     *
     */
	public boolean processInput(CATServletRequest pRequest) {
		// The method returns true only if every object resolved, passed the lock check and
		// accepted every attribute value. It keeps looping after a failure so that messages are
		// collected for all blobs.
		WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, "SheetEditorSaveController::processInput()");

		boolean inputOK = true;
		// Reset so that any early exit (no engine, no document, no SAVE root) leaves it null,
		// which forces the false return at the end.
		_dataObj = null;

		// A null engine is only traced; inputOK stays true, but _dataObj stays null, so the method
		// still returns false.
		ENOVIDataResolutionObject dataResolutionEngine = ENOVDataResolutionFactory.getDataResolutionEngine(_token);

		try
		{
			if(dataResolutionEngine != null) {

					// parse incoming stream into a DOM document.
					XMLReader _reader = new XMLReader();
					// A read failure here throws IOException, which the catch below turns into a
					// false return.
					Document xmlDOC = _reader.parseDocument(pRequest.getInput());
					XNode _node = null;

					// Verify there is at least one childNode
					if (xmlDOC == null) {
						trace.println("ERROR: xmlDOC is null!");
					} else {

						Node test = xmlDOC.getFirstChild();

						if (test == null) {
							trace.println("ERROR: test node is null!");
						} else {

							NodeList list = xmlDOC.getChildNodes();
							if (list == null) {
								trace.println("ERROR: the list is null!");
							} else {
								trace.println("num children=" + list.getLength());
								// This loop only traces the top-level node names; it does not
								// change any state.
								for (int 	childIdx = 0; childIdx < list.getLength(); childIdx++){
									Node tempNode = list.item(childIdx);
									trace.println("Node name= " + tempNode.getNodeName());
								}
								// Get the parent node.
								Node parent = xmlDOC.getFirstChild();

								if (parent == null) {
									trace.println("ERROR: parent node is null!");
								} else {
									// Log the document, if debug is turned on
									trace.println("xmlDOC.toString()=" + xmlDOC.toString());

									// Verify it is SAVE
									if (parent.getNodeName().equals("SAVE")) {

										// Every child node of SAVE gets a slot, so the three
										// arrays below always have the same length and share the
										// blob index i.
										NodeList children = parent.getChildNodes();
										if (children != null) {

											trace.println("Number of blobs=" + children.getLength());

											// Initialize the length of each array
											_dataObj = new ENOVIDataObject [children.getLength()];
											_processOK = new boolean [children.getLength()];
											_errorMsgs = new Vector [children.getLength()];

											for (int i=0; i<children.getLength(); i++) {

												// Get the current blob node.
												Node curBlob = children.item(i);
												trace.println("The current blob node is #" + i);

												if (curBlob != null) {

													// getValue returns "" when the UUID attribute is
													// missing, and that empty string is passed to the
													// engine as is.
													String blobUUID = getValue("UUID", curBlob);
													trace.println("UUID found:"+blobUUID);

													// Get the object using the DataResolutionEngine
													ENOVIDataObject curObj = dataResolutionEngine.getObjectFromUUID(blobUUID, ENOVTypeMask.EDIT_MASK);
													_dataObj[i] = curObj;

											  		// Allocate the errorBuffer for this UUID
											  		_errorMsgs[i] = new Vector();

													if (curObj == null) {

														trace.println("ERROR: unable to get object from UUID");

														if (_msgCatalog != null) {

															String errMsg = _msgCatalog.get("SheetEditor", "UUIDErr");
															_errorMsgs[i].addElement(errMsg);
															_errorObjs.addElement(blobUUID);
														}

														_processOK[i] = false;
														// _allOK is cleared here as well as inputOK, because
														// processResults writes messages only when _allOK is
														// false.
														_allOK = false;
														inputOK = false;

													} else {

														// Verify if the object is locked
														boolean indLock = ImmersiveServices.isLocked(_dataObj[i], _token);
														ENOVWebType _objWebType = _dataObj[i].getWebType();

														if ((indLock == false) && (!_objWebType.isA("ActCommon"))) {

															_processOK[i] = false;

															String errMsg = _msgCatalog.get("SheetEditor", "LockErr");
															_errorMsgs[i].addElement(errMsg);
															_errorObjs.addElement(blobUUID);
															_allOK = false;
															inputOK = false;

														} else {

															// Get the ATTR nodes.
															NodeList attrs = curBlob.getChildNodes();
															trace.println("Number of Attr nodes="+attrs.getLength());

															for (int j = 0; j < attrs.getLength(); j++){

																trace.println("Inspecting ATTR node #" + j);

																// Save current ATTR node
																Node curAttr = attrs.item(j);

																// Get the name and value for curAttr
																String attrName = getValue("NAME", curAttr);
																String attrValue = getValue("VALUE", curAttr);

																// Trim the attribute value
																attrValue = attrValue.trim();

																trace.println("###Updating " +attrName+ "=" +attrValue);

																// Get attribute from ENOVIDataObject, determine the type
																int attrType = 0;
																boolean _setOK;
																ENOVIAttribute attrToUpdate = _dataObj[i].getAttribute(attrName);
																// An editable, required attribute given an empty
																// value is rejected without calling setAttrValue.
																// Because _setOK is false, the failure block below
																// also runs, so such an attribute records two
																// messages: NullReqAttrErr and then SetAttrErr (or
																// SetDateAttrErr for dates).
																if ((attrToUpdate.isEditable()) && (attrToUpdate.isRequired()) && (attrValue=="" || attrValue.length()==0)) {
																	trace.println("Cannot set a required attribute to null");
																	_setOK = false;
																	if (_msgCatalog != null) {
																		String errMsg = _msgCatalog.get("SheetEditor", "NullReqAttrErr");
																		_errorMsgs[i].addElement(errMsg);
																		_errorObjs.addElement(blobUUID);
																	}
																	_allOK = false;
																	inputOK = false;

                                                                }else if (attrToUpdate.getType() == (ENOVAttributeType.DATE_TYPE)) {

                                                                        // Cast attrValue into a date (value is in seconds)
                                                                        if ((attrValue != null) && (attrValue.length() > 0)) {
                                                                            // The value is in seconds, so "90" becomes
                                                                            // Date(90000). A non-numeric value throws
                                                                            // NumberFormatException, which the IOException
                                                                            // handler does not catch.
                                                                            long mySec = Long.parseLong(attrValue);
                                                                            Date newDate = new Date(mySec*1000);
                                                                            trace.println("Saving Date Attribute Value: " + newDate);
                                                                            _setOK = _dataObj[i].setAttrValue(attrName,newDate);
                                                                        } else {
                                                                                // we are setting a null date
                                                                            Date nullDate = new Date(1000);
                                                                            // An empty date is written as Date(1000), one second
                                                                            // past the epoch, which the code uses to mean no
                                                                            // date.
                                                                            _setOK = _dataObj[i].setAttrValue(attrName,nullDate);
                                                                        }

                                                                    }
																else if (attrToUpdate.getType() == ENOVAttributeType.MULTIVALUED_TYPE) {
																	Vector objs = new Vector();
																	if (attrValue != null) {

																		// The value is split on commas, and StringTokenizer
																		// drops empty tokens: "a,,b" gives {"a","b"}, and ""
																		// gives a zero-length array.
																		StringTokenizer st2 = new StringTokenizer(attrValue, ",");
																		while (st2.hasMoreTokens()) {
																			objs.addElement(st2.nextToken());
																		}
																	}
																	String [] mltstr = new String [objs.size()];
																	objs.copyInto(mltstr);
																	_setOK = _dataObj[i].setAttrValue(attrName, mltstr);
																} else {
																	// All other attribute types receive the trimmed
																	// string unchanged.
																	_setOK = _dataObj[i].setAttrValue(attrName, attrValue);
																}

																// This is checked after each attribute, so the first
																// failed attribute marks the whole object as failed.
																if (_setOK == false) {

																	inputOK = false;
																	_allOK = false;
																	_processOK[i] = false;
																	trace.println("ERROR: Failed to set new attribute value on ENOVIDataObject");

																	// Add the message string to the global messages array
																	if (_msgCatalog != null) {
																		// Date attributes get a dedicated message
      																	if (attrToUpdate.getType() == (ENOVAttributeType.DATE_TYPE)) {
      																		String errMsg = _msgCatalog.get("SheetEditor", "SetDateAttrErr");
      																		_errorMsgs[i].addElement(errMsg);
																          	_errorObjs.addElement(blobUUID);
						                                                 	} else {
						        	                                    	String errMsg = _msgCatalog.get("SheetEditor", "SetAttrErr");
      		     														  	_errorMsgs[i].addElement(errMsg);
      			 													  	    _errorObjs.addElement(blobUUID);
						                                                  }
																	}
																} else {
																	// This is the only place that sets _processOK[i] to
																	// true, so an object with no attribute children
																	// stays false and is skipped by execute1 and
																	// execute.
																	_processOK[i] = true;
																	trace.println("Update object OK");
																}
															} // next j
														} //end if: check if locked
													} //end else: check if null
												} // end if curBlob != null
											} // next i
										}
									}
									else {
										// Debug output
										trace.println("ERROR: malformed XML. SAVE element not found.");
									}
								} // parent != null
							} // list != null
						} // test != null
					} // xmlDOC != null
			}else {
					trace.println("ERROR: unable to resolve object from UUID.");
			}
		} catch (IOException ex) {
				trace.println("ERROR: IOException while reading input stream!");
				inputOK = false;

        } finally {
			trace.endMethod();
		}
		// Both conditions are needed, because some failure paths leave inputOK true while _dataObj
		// stays null.
		return inputOK && _dataObj != null;
	}

    /**
     * The XNode is read only from the two wrapper types ENOVXNodeDataObject and
     * ENOVQueryDataObject; any other object gives null.
     */
    public XNode getXNodeFromUUID(ENOVIDataObject curObj) {
        XNode objXNode = null;
        if (curObj instanceof ENOVXNodeDataObject) {
            ENOVXNodeDataObject curNode = (ENOVXNodeDataObject)curObj;
            if (curNode != null) {
                objXNode = curNode.getXNode();
            }
        } else if (curObj instanceof ENOVQueryDataObject) {
            ENOVQueryDataObject curQuery = (ENOVQueryDataObject)curObj;
            if (curQuery != null) {
                objXNode = curQuery.getXNode();
            }
        }
        return objXNode;
    }

	/**
     * This function is where the actual 'work' occurs<br><br>
     *
     */
	public boolean execute() {
		// Each object still marked OK is updated in one of two ways. ENOVIA_AFLAction objects go
		// through ECW_UpdateCWObjects. Other objects go through UpdateObjectCommand, after a
		// VDO_IsUpdatable check unless they are part instances or versions.
		WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, "SheetEditorSaveController::execute()");
		boolean isVerboseLogging = true;
		long start1 = 0;
		long end1 = 0;
		boolean _setOK = true;

            	for (int i=0; i<_dataObj.length; i++) {

				if (_processOK[i] == true) {

					// ENOVIA_AFLAction objects are updated through a specific command
					// Get the XNode reference from the current UUID
					_setOK = true;
					XNode retNode1 = getXNodeFromUUID( _dataObj[i]);

					if (retNode1.Type.equals("ENOVIA_AFLAction")) {

						// Use another method to update this Object
						ENOVIAppCommand _mycmd7 = ENOVAppCommandFactory.createCommand("ECW_UpdateCWObjects", _token.getSessionToken());
						XNode [] inXNode = new XNode [1];
						inXNode[0] = retNode1;
						// The command takes a sequence parameter, so the single node is wrapped in
						// a one-element array.
						_mycmd7.setXNodeSeqParameter("Param0", inXNode);
						_setOK = _mycmd7.execute();

						ENOVIMessage [] msglist8 = _mycmd7.getMessages();
						String errString = null;

						// Any returned message counts as a failure, even if execute() returned
						// true. Only the first message is kept, and it replaces this object's
						// earlier messages.
						if ((msglist8 != null) && (msglist8.length > 0))
						{
							ENOVIMessage msg8 = msglist8[0];
							errString = msg8.getMessage();
							_errorMsgs[i] = new Vector();
							_errorMsgs[i].addElement(errString);
							_errorObjs.addElement(_dataObj[i].getObjectUUID());

							trace.println("#####THIS ERROR MESSAGE IS:");
							trace.println("#####THE ENTIRE ERROR BUFFER IS:");
							trace.println (_errorMsgs.toString());
							_allOK = false;
							_setOK = false;
						}

					} else {

						// Create the command, initialize the updated ENOVIDataObject
						ENOVIClientCommand updateCmd =
							ENOVCommandFactory.createClientCommand("UpdateObjectCommand", _token);

						// The command is created and given the object up front; it is executed
						// only if the pre-check below leaves _setOK true.
						updateCmd.setParameter("object", _dataObj[i], false);

						// Call the command
						if (trace.isEnabled()) {
							// Timing is measured only when tracing is on, since the elapsed time
							// is only ever written to the trace.
							start1 = System.currentTimeMillis();
						}

						boolean _execOK = false;
						int updateOK = 0;
						String errorMessage = null;

						// Get the object type
						String objType = ((_dataObj[i]).getObjectType());

						// These two types were already checked by
						// VDPInstanceValidateAttributeChange in execute1, so the VDO_IsUpdatable
						// check is skipped for them.
						if (!(retNode1.Type.equals("VPMBOPartInstance")) && !(retNode1.Type.equals("ENOVIA_VPMPartVersion"))) {

							try {

								ENOVIAppCommand _mycmd = ENOVAppCommandFactory.createCommand("VDO_IsUpdatable", _token.getSessionToken());
								_mycmd.setXNodeParameter("Param0", retNode1);
								_mycmd.setParameter("Param1", _execOK);
								_setOK = _mycmd.execute();

								// -1: final status reached, -2: security check failed
								updateOK = _mycmd.getIntResult("Result0");
								// Only -1 and -2 block the update. 1 and 0 force _setOK to true,
								// and any other value leaves _setOK as returned by execute().
								if ( (updateOK == -1) || (updateOK == -2) ) {

									_setOK = false;
									_allOK = false;

									if (updateOK == -1) {
										// Message layout: the text for Operation_Not_Authorized,
										// then the node name, a space, and the reason text for the
										// result code.
										errorMessage = new StringBuffer( VpmLanguage.SheetEditorSaveControllerRB.getString("Operation_Not_Authorized") )
										.append(  retNode1.Name )
										.append(" ")
										.append( VpmLanguage.SheetEditorSaveControllerRB.getString("Object_Reached_Final_Status") )
										.toString();
									} else if (updateOK == -2) {
										errorMessage = new StringBuffer( VpmLanguage.SheetEditorSaveControllerRB.getString("Operation_Not_Authorized") )
										.append(  retNode1.Name )
										.append(" ")
										.append( VpmLanguage.SheetEditorSaveControllerRB.getString("Object_Security_Check_Failed") )
										.toString();
									}

									_errorMsgs[i] = new Vector();
									_errorMsgs[i].addElement(errorMessage);
									_errorObjs.addElement(_dataObj[i].getObjectUUID());

									// LOG THE ERROR MESSAGES BUFFER
									trace.println("#####THIS ERROR MESSAGE IS:");
									trace.println(errorMessage.toString());
									trace.println("#####THE ENTIRE ERROR BUFFER IS:");
									trace.println (_errorMsgs.toString());
								} else if ( (updateOK == 1) || (updateOK == 0) ) {
									_setOK = true;
								}
							}

							catch (Exception exIntershp){ // don't prevent the user from saving his changes
								exIntershp.printStackTrace();
							}
						}

						if (_setOK) {
							trace.println("Validation OK, preparing to execute the update");

						// This runs the actual update; its result alone decides whether this
						// object's server messages are recorded.
						boolean _execOK1 = updateCmd.execute();

						if (trace.isEnabled()) {
							end1 = System.currentTimeMillis();
							trace.println("-------- Elapsed time for server cmd execution = "+ (end1-start1) + " ms.");
						}

						// Check the status of the update
						if (_execOK1 == false) {

							_allOK = false;

							// Get the error strings
							ENOVIServerMessage [] msgs = updateCmd.getMessages();
							// If the server returns no messages, the array stays empty. The object
							// then gets an empty vector, and processResults writes nothing for it,
							// although _allOK is already false.
							String [] _errMsg = new String [0];
							if (msgs != null) {

								_errMsg = new String [msgs.length];
								for (int curMsg = 0; curMsg < _errMsg.length; curMsg++) {

									_errMsg[curMsg] = msgs[curMsg].getMessage();
								}
							}

							_errorMsgs[i] = new Vector();
							for (int curMsg = 0; curMsg < _errMsg.length; curMsg++) {

								trace.println ("QRS - Error Message is " + _errMsg[ curMsg ] );
								trace.println ("QRS - Obj name is " +_dataObj[i].getObjectName() );
								_errorMsgs[i].addElement(_errMsg[curMsg]);
								// The UUID is added once per message, which keeps _errorObjs
								// aligned with the running offset used in processResults.
								_errorObjs.addElement(_dataObj[i].getObjectUUID());
							}

							if (trace.isEnabled()){
								// LOG THE ERROR MESSAGES BUFFER
								trace.println("#####THIS ERROR MESSAGE IS:");
								trace.println (_errMsg.toString());
								trace.println("#####THE ENTIRE ERROR BUFFER IS:");
								trace.println (_errorMsgs.toString());
							}
						}

						} else {
							trace.println("Validation KO, skipping the update");
						}
					}

				} else {
					trace.println("This object is not OK, skipping the execute. i="+i);
				}
			} // next i

		trace.endMethod();
		// _allOK is cumulative, so one failed object makes the whole request report failure, even
		// if the other objects were updated.
		return _allOK;
	}

	/**
     * Validates the attribute changes of part instances and part
     * versions before the update is executed.<br><br>
     *
     */
	public boolean execute1() {
		// Runs VDPInstanceValidateAttributeChange on each OK object of type VPMBOPartInstance or
		// ENOVIA_VPMPartVersion; no update happens in this step.
		WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, "SheetEditorSaveController::execute()");
		boolean isVerboseLogging = true;
		long start1 = 0;
		long end1 = 0;


		int updateOK;

		for (int i=0; i<_dataObj.length; i++) {

				if (_processOK[i] == true) {

						if (trace.isEnabled()) {
								start1 = System.currentTimeMillis();
						}

						trace.println("SheetEditorSave");

						int curype = 1;
						// Get the object type
						String objType = ((_dataObj[i]).getObjectType());

						// Get the XNode reference from the current UUID
						XNode retNode = getXNodeFromUUID( _dataObj[i]);

						if ((retNode.Type.equals("VPMBOPartInstance")) || (retNode.Type.equals("ENOVIA_VPMPartVersion"))) {

						 ENOVIAppCommand commande = ENOVAppCommandFactory.createCommand("VDPInstanceValidateAttributeChange", _token.getSessionToken());
                         commande.setXNodeParameter("Param0", retNode);

                         // A failed validation changes _allOK only when the command returned a
                         // message. A failure with no message leaves _allOK unchanged, so execute
                         // still runs.
                         if ( !commande.execute() ) {

                            trace.println("This object failed the attribute validation!");
                            ENOVIMessage [] msgErr = commande.getMessages();

                             if (  ( msgErr != null ) && ( msgErr.length > 0 ) ) {

                                    ENOVIMessage retMessage0 = msgErr[0];
                                    String errString0 = retMessage0.getMessage();
                                    // Replaces any earlier messages for this object with the first
                                    // validation message.
                                    _errorMsgs[i] = new Vector();
					    		    _errorMsgs[i].addElement( errString0 );
					    		    _errorObjs.addElement( _dataObj[i].getObjectUUID());
					    		    trace.println("#####THIS ERROR MESSAGE IS:");
					    		    trace.println(errString0);
					    		    trace.println("#####THE ENTIRE ERROR BUFFER IS:");
					    		    trace.println (_errorMsgs.toString());


									    _allOK = false;

					   
						         } else {

							     updateOK = 1;

							}


                        }

						}

		} else {
			// Objects that already failed in processInput have their messages recorded there, so
			// they are skipped here.
			trace.println("This object is not OK, skipping the execute. i="+i);
		}
	} // next i

	trace.endMethod();
	// Returning false stops request before execute, so no object is updated when any part
	// validation reported a message.
	return _allOK;
}




	/**
     * Review return data values.  Update the stream ready to send
     * back to client.  Called when one of the steps fails.<br><br>
     *
     */
	public void processResults(CATServletRequest pRequest, Writer _w1) throws IOException {
		WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, "SheetEditorSaveController::processResults()");

		StringBuffer finalString = new StringBuffer();

		// Error output is produced only after a failure has cleared _allOK; otherwise finalString
		// stays empty.
		if ( (_allOK == false) && ( _errorMsgs.length > 0) ) {

			trace.println("processResults");

			// The entire document is a list of error messages, wrap each in an error tag
			finalString.append (BEGIN_ERROR_TAG);
			trace.println ("QRS The size of errorMsgs is " + _errorMsgs.length);
			trace.println ("QRS The size of _errorObjs is " + _errorObjs.size());
			// Offset into _errorObjs. Blob i's UUID sits after one entry per earlier message: if
			// blob 0 has 2 messages and blob 1 has 1, blob 1's UUID is read at index 2.
			int errObjIndex=0;
			// Cycle through all errorMsgs
			for (int i=0; i<_errorMsgs.length; i++) {

				if ((_errorMsgs[i] != null) && (_errorMsgs[i].size() > 0)) {

					// Pass the vector of individual errors in the _errorBuffer to buildMessageElement
					finalString.append(buildMessageElement(_errorMsgs[i], (String)_errorObjs.elementAt(errObjIndex)));
					errObjIndex += _errorMsgs[i].size();
				}
			}

			finalString.append (END_ERROR_TAG);

			trace.println("FINAL ERROR MESSAGE TO RETURN");
			if (trace.isEnabled()){
				trace.println(finalString.toString());
			}
		}
		// Prepare the response
                String strOut = finalString.toString();
		// The content length is counted in UTF-8 bytes, the same encoding the writer uses, and it
		// is set to 0 when there is nothing to send.
		pRequest.setContentLength(strOut.getBytes("UTF8").length);

		if (strOut != null && strOut.length() > 0) {
			_w1.write(strOut);
		}
		// Clean up
		finalString = null;
		strOut = null;
		trace.endMethod();
	}

	/**
     * Creates a message element. The ENOVIDataObject's UUID
     * might be included<br><br>
     *
     */
	public String buildMessageElement(Vector oBuff, String UUID) {
		// Each message in the vector becomes its own MSG element with the same UUID. For example,
		// two messages give <MSG UUID="u">a</MSG><MSG UUID="u">b</MSG>, and an empty vector gives
		// "".
		WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, "SheetEditorSaveController::buildMessageElement()");

		// Allocate the string buffer
		StringBuffer myBuff = new StringBuffer();

		// Cycle through errorMessage objects, insert UUID from curObj
		for(int curErr=0; curErr<oBuff.size(); curErr++) {

                   	myBuff.append (BEGIN_MESSAGE_TAG);
			myBuff.append (UUID);
			myBuff.append (BEGIN_MESSAGE_TAG2);
			myBuff.append ((String)oBuff.elementAt(curErr));
			myBuff.append (END_MESSAGE_TAG);
                }

		trace.println("###################");
		trace.println (myBuff.toString());
		trace.println("###################");

		trace.endMethod();
		String toRtn = myBuff.toString();
		myBuff=null;
		return toRtn;
	}


	/**
     * Retrieves the value of the attribute named attrname
     * from the node<br><br>
     *
     */
	public String getValue(String attrname, Node mynode) {

		// Returns "" when the node has no attribute map (DOM gives null for non-element nodes) or
		// lacks the named attribute, so callers never receive null from this method.
		WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, "SheetEditorSaveController::getValue()");
		String rtn = "";

		NamedNodeMap attrs = mynode.getAttributes();
		if (attrs != null) {
			Node attNode = attrs.getNamedItem(attrname);
			if (attNode != null) {
				rtn = attNode.getNodeValue();
			}
		}

		trace.println("###"+attrname+"="+rtn);
		trace.endMethod();
		return rtn;
	}


}
