package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.NodeUtilities;
import com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeAttribute;
import com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeDataObject;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 
 * Class: SheetEditorReadController
 *
 * Description: This class provides the services for the SheetEditor interaction
 * and communication with the server.
 *  */
public class SheetEditorReadController {

	private CATDialog _dialog = null;
	private CATSession _session = null;
	private String _objectType = null;
	private String sNoun = "";
	private Vector _uuids = null;
	/**
	 * These five single-character delimiters frame the whole reply; the receiver must split on
	 * exactly the same characters, so changing one here means changing the reader too.
	 */
	static String COL_SEPARATOR = String.valueOf((char) 182);
	static String ROW_SEPARATOR = String.valueOf((char) 183);
	static String ATT_SEPARATOR = String.valueOf((char) 184);
	static String VALIDVAL_SEPARATOR = String.valueOf((char) 185);
	static String LOCK_SEPARATOR = String.valueOf((char) 181);

	private boolean _getLockOwner = false;
	private ENOVIDataObject[] _dataObj = null;
	private CATMessageCatalog _msgCatalog = null;
	private String _currentUser = null;
	private boolean _COMPONENT = false;
	private Locale locale;
	/**
	 * Never read or written in this class; rows and columns are tracked through the buffer alone.
	 */
	int _col = 0; // column counter
	int _row = 0; // row counter
	ENOVIDataResolutionObject resObj;
	protected String[] unupdatableAttrTypes = null;
	private SheetEditorSaveController oRef;

	private Vector _errorMsgs = null;
	private Vector _errorObjs = null;

	private static final String TRACE_NAME = "ImmersiveLCAServer";

	/**
	 * Called when the dialog has been initialized; loads the requested objects
	 * and sends their data back as a CSV string.
	 */
	public void onCreate(CATDialog dialog2, CATNotification notification2, Object obj) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SheetEditorController::onCreate()");

		trace.println("SheetEditorController: IN onCreate(), the tracing works!");

		trace.println("IN: onCreate()");

		_uuids = new Vector(); // holds list of uuids to process

		// The document text is the request itself: uuids and option flags joined by ';'.
		_document = CATDocumentManager.getDocument(dialog2);
		trace.println("Full Input: " + _document);

		// The whole load runs only on the first notification for this controller; later calls just
		// open and close the trace.
		if (_dialog == null) { // null when dialog is first launched
			_dialog = dialog2;
			_session = dialog2.getSession();

			// Get the language
			locale = Locale.getDefault();
			_msgCatalog = new CATMessageCatalog(_session.getEnv(), locale.getLanguage());

			// Get the current logged in user
			_currentUser = _session.getUserID();

			// Get the token for the current session
			ENOVILogonToken token = EV5Logon.getLogonToken(_dialog);

			// Without a token the logon dialog is activated and the load stops here.
			if (token == null) {
				trace.println("No logon token - returning no data.");

				CATDocumentManager dm = CATDocumentManager.getDocumentManager(dialog2);

				dm.activate("EV5Logon", "");
				_dialog = null;
				trace.endMethod();
				return;
			} else {
				trace.println("Token is OK, proceed with object creation");
			}

			// create the token used throughout the process
			_token = token;

			// SEPARATE THE INPUT STRING
			processInput();

			// Sized from the uuid count before lookup, so a uuid that resolves to nothing leaves a
			// null slot at its index.
			_dataObj = new ENOVIDataObject[_uuids.size()];

			// BUILD THE OBJECTS ASSOCIATED WITH THE UUIDS COMING IN
			buildObjects();

			// One flag per object, index-aligned with _dataObj and read again when each row is
			// written.
			update_status = new boolean[_dataObj.length];

			// GET THE UPDATABLE ATTRIBUTES LIST
			for (int i = 0; i < _dataObj.length; i++) {

				if (_dataObj[i] == null)
					continue;

				trace.println("Calling  setUnupdatableAttribut");

				oRef = new SheetEditorSaveController();
				// getUnupdatableAttrTypes sets the unupdate field as a side effect, so it is
				// copied right after the call and reset, otherwise one object's state would carry
				// into the next.
				this.setUnupdatableAttribut(getUnupdatableAttrTypes(oRef.getXNodeFromUUID(_dataObj[i])));
				update_status[i] = unupdate;
				unupdate = false;

			} // end of for

			// BUILD THE RETURN DATA
			byte[] aBuffer = getCSVResults(_dataObj);

			CATDocumentManager dm = CATDocumentManager.getDocumentManager(_dialog);

			// Unstacked before the reply is sent and the dialog destroyed.
			dm.unstack();

			// SEND BACK THE CSV STRING
			CATXMLRenderer.sendMessage(_dialog, "SheetEditor", aBuffer);

			// END THE METHOD
			_dialog.requestDestruction();

			trace.println("The object type is: " + _objectType);
		}
		trace.endMethod();
	}

	/**
	 * Splits the input string into uuids and option flags
	 *
	 */

	private void processInput() {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SheetEditorController::processInput()");
		// A token longer than 10 characters is taken as a uuid; anything of 10 or fewer is checked
		// as a flag. "PROPERTIES" is exactly 10, so a longer flag name would be stored as a uuid.
		StringTokenizer uuidTokens = new StringTokenizer(_document, ";");

		while (uuidTokens.hasMoreTokens()) {
			String elem = uuidTokens.nextToken();
			if (elem.length() > 10) {
				trace.println("This uuid is " + elem);
				_uuids.addElement(elem);
			} else {
				trace.println("This parameter is " + elem);
				// Flags match case-insensitively; an unknown short token is ignored.
				if (elem.equalsIgnoreCase("GETDOMAIN"))
					_new = true;
				if (elem.equalsIgnoreCase("PROPERTIES"))
					_propertiesView = true;
				if (elem.equalsIgnoreCase("GETLCKOWR"))
					_getLockOwner = true;
			}
		}

		trace.endMethod();
	}

	/**
	 * This method builds each object separately
	 *
	 */
	public void buildObjects() {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SheetEditorController::buildObjects()");

		resObj = ENOVDataResolutionFactory.getDataResolutionEngine(_token);

		if (resObj != null) {
			ENOVIDataObject tmpObject = null;

			// GET DATA FOR all the uuids
			int uuidsSize = _uuids.size();
			for (int count = 0; count < uuidsSize; count++) {

				// The properties view asks for read access, the editor for edit access.
				if (!_propertiesView) {

					// get the data resolution object
					tmpObject = resObj.getObjectFromUUID((String) _uuids.elementAt(count),
							ENOVTypeMask.EDIT_MASK);
				} else {
					// get the data resolution object
					tmpObject = resObj.getObjectFromUUID((String) _uuids.elementAt(count),
							ENOVTypeMask.READ_MASK);
				}
				if (tmpObject != null) {
					// save the first object type found for reference
					if (count == 0) {
						_objectType = tmpObject.getObjectType();
						System.out.println("TFH - The Object Type is " + _objectType);
						_eType = tmpObject.getType();
					}
					// report object types that differ from the first one
					if (!tmpObject.getObjectType().equalsIgnoreCase(_objectType)) {
						System.out.println("STB tmpObject.getObjectType = " + tmpObject.getObjectType());
						System.out.println("STBObjectType = " + _objectType);
					}

					_dataObj[count] = tmpObject;
				}

			}
		}

		trace.endMethod();
	}

	/**
	 * Unstacks the dialog.
	 */
	public void onOK(CATDialog dialog, CATNotification note, Object tour) {
		CATDocumentManager dm = CATDocumentManager.getDocumentManager(dialog);

		dm.unstack();
	}

	/**
	 * Unstacks the dialog.
	 */
	public void onApply(CATDialog dialog, CATNotification note, Object tour) {
		CATDocumentManager dm = CATDocumentManager.getDocumentManager(dialog);

		dm.unstack();

	}

	/**
	 * Unstacks the dialog.
	 */
	public void onCancel(CATDialog dialog, CATNotification note, Object tour) {
		CATDocumentManager dm = CATDocumentManager.getDocumentManager(dialog);

		dm.unstack();
	}

	/**
	 * 
	 * This method does the work to get formatted csv for objects
	 */
	public byte[] getCSVResults(ENOVIDataObject[] rdObjs) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SheetEditorController::getCSVResults()");

		long tstart = System.currentTimeMillis();

		StringBuffer buffer = new StringBuffer();

		// With no resolution engine or no objects, an empty buffer is returned.
		if (resObj != null) { // if we have a non null object

			int rowCount = rdObjs.length;
			trace.println("Creating csv for " + rowCount + " objects");
			if (rowCount != 0) {

				String noun = null;
				ENOVIDataObject tmpObj = null;

				// Add starting default values
				buffer.append(ATT_SEPARATOR);
				buffer.append(VALIDVAL_SEPARATOR);
				buffer.append(COL_SEPARATOR);
				buffer.append(ROW_SEPARATOR);
				buffer.append(LOCK_SEPARATOR);

				buffer.append(_objectType);

				buffer.append(ATT_SEPARATOR);

				// Only when GETDOMAIN was passed; relies on _eType set from the first object.
				if (_new) {

					buffer.append(_eType.getModelerName());
					buffer.append(ATT_SEPARATOR);

				}

				attrsList = new Vector();

				typeList = new Vector();

				attrTypeList = new Vector();

				for (int i = 0; i < rowCount; i++) { // get each object and make a col

					if (rdObjs[i] == null)
						continue;

					tmpObj = rdObjs[i];

					// Only the first object of each object type supplies header columns; later
					// objects of the same type add none.
					if (!typeList.contains(tmpObj.getObjectType())) {

						// parse the attribute values;
						noun = tmpObj.getObjectType();
						typeList.add(noun);

						Enumeration attrs = tmpObj.getAttributes();

						// Loop through all ATTRIBUTES and FORMAT the data into csv data
						trace.println("Checking Attributes");

						while (attrs.hasMoreElements()) {

							ENOVXNodeAttribute attr = (ENOVXNodeAttribute) attrs.nextElement();

							// Attribute ids are kept unique across all types, so a shared id
							// yields one column, defined by the first type that had it.
							if (!attrsList.contains(attr.getID())) {

								if (attr.isVisible()) {

									String realType = attr.getRealtype();

									// attrTypeList and attrsList are appended together, so index i
									// of one matches index i of the other and the column order of
									// every row.
									attrTypeList.add(realType);

									// add the style to the list for future checks
									attrsList.add(attr.getID());

									// Each header block is alias, id, type, value list, editable,
									// max length, each ending in ATT_SEPARATOR, then
									// COL_SEPARATOR.
									buffer.append(attr.getAlias());
									buffer.append(ATT_SEPARATOR);

									buffer.append(attr.getID());
									buffer.append(ATT_SEPARATOR);

									// type
									ENOVAttributeType type = attr.getType();
									buffer.append(type.toString());
									buffer.append(ATT_SEPARATOR);

									// valid vals
									String[] validVals;
									// Authorized values take priority; help values are only sent
									// when there are none, and then start with an extra
									// VALIDVAL_SEPARATOR, so the list opens with an empty entry.
									if (null != attr.getAuthorizedValues()) {

										trace.println("Valid Values = " + attr.getAuthorizedValues());

										validVals = attr.getAuthorizedValues();
										for (int j = 0; j < validVals.length; j++) {

											buffer.append(validVals[j]);
											buffer.append(VALIDVAL_SEPARATOR);

										} // end of for (int j = 0; j < validVals.length; j++)
									} else if (null != attr.getHelpValues()) {

										trace.println("Help Values = " + attr.getHelpValues());

										if (type != ENOVAttributeType.BOOLEAN_TYPE) {
											buffer.append("");
										}
										buffer.append(VALIDVAL_SEPARATOR);
										validVals = attr.getHelpValues();
										for (int j = 0; j < validVals.length; j++) {

											buffer.append(validVals[j]);
											buffer.append(VALIDVAL_SEPARATOR);

										} // end of for (int j = 0; j < validVals.length; j++)
									}

									buffer.append(ATT_SEPARATOR);

									// editable?
									if (attr.isEditable()) {
										trace.println("*** IS EDITABLE ***");
										buffer.append("true");
									} else {
										trace.println("*** !!! NOT EDITABLE ***");
										buffer.append("false");
									}

									buffer.append(ATT_SEPARATOR);

									// max length
									buffer.append(attr.getMaxLength());
									buffer.append(ATT_SEPARATOR);

									buffer.append(COL_SEPARATOR);

								} else { // if attr is visible
									trace.println("This attr is not visible:" + attr.getAlias());
								} // end of else
							} else {
								trace.println("The attribute " + attr.getID() + " is already processed");
							} // end of if (!attrsList.contains(attr.getID()))
						} // end of while (attrs.hasMoreElements())
					} else {
						trace.println("The type " + tmpObj.getObjectType() + " is already processed");
					} // end of if (!typeList.contains(tmpObj.getObjectType()))
				}

				// Ends the header; every following ROW_SEPARATOR closes one object row.
				buffer.append(ROW_SEPARATOR);

				trace.println("The csv string so far: " + buffer);
				trace.println("The size of attrList so far: " + attrsList.size());
				trace.println("The size of typeList so far: " + typeList.size());

				// At this point, the csv string has been populated with data associated to
				// column headers...
				// time to add the individual row data

				for (int count = 0; count < rowCount; count++) { // get each object and make a col
					// One more time!! check for null!!!
					if ((rdObjs[count] != null) && (rdObjs[count].getObjectUUID() != null)) {
						oRef = new SheetEditorSaveController();

						// Recomputed per object; the field set in onCreate is not read here.
						String unupdatableAttrTypes[] = getUnupdatableAttrTypes(oRef.getXNodeFromUUID(rdObjs[count]));

						for (int index = 0; index < attrsList.size(); index++) {

							// Cells follow header order; an attribute this object lacks yields
							// "<Not Defined>" so columns stay aligned.
							ENOVIAttribute attr = rdObjs[count].getAttribute((String) attrsList.get(index));
							boolean updatableFlag = true;
							boolean editableFlag = true;

							if (attr != null) {
								String type = (String) attrTypeList.get(index);

								// compares attrType against unupdatable list
								// if matches sets updatable false
								for (int j = 0; j < unupdatableAttrTypes.length; j++) {
									if (unupdatableAttrTypes[j] != null) {
										trace.println("AtrrTypes[i] value = " + unupdatableAttrTypes[j]);
										if (type.compareTo(unupdatableAttrTypes[j]) == 0) {
											trace.println("Adding false to Updatable field");
											updatableFlag = false;
											break;
										}
									}
								}

								// set updatable flag by merging attr editable with above updatable flag
								if (attr.isEditable() && updatableFlag == true) {
									editableFlag = true;
								} else {
									editableFlag = false;
								}

								// The multivalued value is joined only for the trace; nothing is
								// written to the buffer here.
								if (attr.getType() == ENOVAttributeType.MULTIVALUED_TYPE) {

									trace.println("MultiValued Attribute Found");

									// Reads through tmpObj, the last object of the header loop,
									// not the current row's object.
									Object attrValue = tmpObj.getAttrValue(attr);
									String str = new String();
									if (attrValue instanceof String[]) {
										String[] values = (String[]) attrValue;

										StringBuffer sb = new StringBuffer();
										for (int i = 0; i < values.length; i++) {
											sb.append(values[i]);
											if (i + 1 < values.length) {
												sb.append("<br>");
											}
										}
										str = sb.toString();
										sb = null;
									} // end of if (attrValue instanceof String[])

									if (str != null) {
										trace.println("ATTRS = " + str);
									} else {
										trace.println("str is null!");
									}

									str = null;
								}

								if (attr.isVisible()) // add not-defined to each hidden attribute
								{
									// A null string writes no value, only the editable digit.
									String str = rdObjs[count].getAttrString(attr);
									if (str != null) {
										if (attr.getType() == ENOVAttributeType.DATE_TYPE) {
											// using long value
											Date d = (Date) (rdObjs[count].getAttrValue(attr));
											if (d != null) {
												// Dates go out as whole seconds since the epoch;
												// e.g. 1,700,000,001,500 ms becomes 1,700,000,001.
												Long longValue = new Long(d.getTime() / 1000);

												trace.println("Adding Date: " + str + " as long: " + longValue);

												buffer.append(longValue.toString());
											} // fall back to the string value if null date
											else {
												buffer.append(str);
											}
										} else {
											buffer.append(str);
										}
									}

									// add the editable flag of the attribute
									if (editableFlag)
										buffer.append("1");
									else
										buffer.append("0");

									// Add col separator
									buffer.append(COL_SEPARATOR);
								} else {
									trace.println("The attr is hidden");

									buffer.append("<Not Defined>");
									buffer.append(COL_SEPARATOR);
								}

							} // end of if (attr != null)
							else {
								// The attr is null!
								trace.println("The attr is null!");
								buffer.append("<Not Defined>");
								buffer.append(COL_SEPARATOR);
							}

						} // end of for (int index = 0; index < attrsList.size(); index++)

						// Add uuid
						buffer.append(rdObjs[count].getObjectUUID());
						buffer.append(COL_SEPARATOR);

						// add if object is updatable or not
						if (update_status[count])
							buffer.append("1");
						else
							buffer.append("0");

						// add columns separators

						buffer.append(COL_SEPARATOR);

						StringBuffer strBufUser = new StringBuffer("");

						// Add the style at the end for Instance Lock
						int iInst = getLockStatus(rdObjs[count], strBufUser);
						buffer.append(iInst);

						if (_getLockOwner) {
							buffer.append(LOCK_SEPARATOR);
							buffer.append(strBufUser.toString());
							trace.println("Inst Lock Owner:  " + strBufUser);
							trace.println("Inst Lock Status: " + iInst);
						}

						// add col separator
						buffer.append(COL_SEPARATOR);

						trace.println("_objectType:" + _objectType);
						ENOVIDataObject objitem = rdObjs[count];

						// Part instances get two more cells: the related "PV" object's uuid and a
						// lock status.
						if (_objectType.equals("PartInstance") || objitem.getWebType().isA("PartInstance")) {

							// Switches getLockStatus to the XNode path; cleared again below so
							// later rows use the ad hoc attribute.
							_COMPONENT = true;
							ENOVIDataObject[] instRefObj = null;

							instRefObj = rdObjs[count].getRelatedObjects("PV");

							if (instRefObj.length > 0) {
								if (instRefObj[0] != null) {
									trace.println(
											"Appending the NAME of the reference:" + instRefObj[0].getObjectName());

									trace.println(
											"Appending the UUID of the reference:" + instRefObj[0].getObjectUUID());

									// Add UUID and style for future checks.
									buffer.append(instRefObj[0].getObjectUUID());
									buffer.append(COL_SEPARATOR);

									StringBuffer strBufRef = new StringBuffer("");
									// The status is taken from the instance row object, read
									// through its XNode.
									int iRef = getLockStatus(rdObjs[count], strBufRef);
									buffer.append(iRef);

									if (_getLockOwner) {
										buffer.append(LOCK_SEPARATOR);
										buffer.append(strBufRef.toString());
										trace.println(" Ref Lock Owner:  " + strBufRef);
										trace.println(" Ref Lock Status: " + iRef);
									}

									// add col separator
									buffer.append(COL_SEPARATOR);

								}
							}
							_COMPONENT = false;
						}

						// add row separator
						buffer.append(ROW_SEPARATOR);

					} else { // one of the conditions was not met
						trace.println("One of the condition checks failed for this object");
					} // end of
				} // end of if for (int count = 0; ...

				long tfinish = System.currentTimeMillis();
				long diff = tfinish - tstart;

				trace.println("TOTAL TIME FOR CSV GEN: " + diff + " ms");
				trace.println("TOTAL STRING SIZE: " + buffer.length() + " chars");
				trace.println(buffer.toString());
				trace.println("OUT: getXMLResults()");
			}
		}
		trace.endMethod();

		// return the bytes format of the string
		return ImmersiveServices.getBytes(buffer);
	}

	/**
	 * Get Instance lock status (INT) for this object
	 * 
	 * @return 0 for unlocked, 1 for locked by current user, 2 for locked by other
	 *         user
	 */
	private int getLockStatus(ENOVIDataObject objParam, StringBuffer strbufLockOwner) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SheetEditorController::getLockStatus()");

		int iStatus = 0;
		String strLockOwner = "";

		trace.println("The object type:" + _objectType);

		if (_COMPONENT) {

			trace.println("_COMPONENT is true.. get Version lock owner");

			if (objParam instanceof ENOVXNodeDataObject) {

				XNode tmpXnode = ((ENOVXNodeDataObject) objParam).getXNode();

				trace.println("Dump Xnode");

				VpmUtilities.dumpXNode(tmpXnode);

				// The lock owner is read from the second node, so an XNode with one node counts as
				// unlocked.
				if (tmpXnode.Nodes.length > 1) {
					trace.println("We have a and XNODE ... nodes length = " + tmpXnode.Nodes.length);
					strLockOwner = NodeUtilities.getStringValue(tmpXnode.Nodes[1], "lockUser");

				}

			}

		} else {
			strLockOwner = objParam.getAdHocAttrString("lockUser");
		}

		// An owner of 0 or 1 character counts as unlocked.
		if (strLockOwner != null && strLockOwner.length() > 1) {
			// Returns: 0 for unlocked, 1 for locked by current user, 2 for locked by other
			// user
			_currentUser = (String) _session.getProperty("EV5.Login");
			strbufLockOwner.append(strLockOwner);
			trace.println("Current User: " + _currentUser + "   Lock Owner: " + strLockOwner);
			// Substring match: a login contained in the owner text counts as the current user.
			if (strLockOwner.indexOf(_currentUser) != -1) {
				iStatus = 1; // locked by current user
			} else {
				iStatus = 2; // locked by other user
			}
		} else {
			// By default, lock state is Unlocked
			iStatus = 0;
			trace.println("The lockUser attribute was null or empty");
		}
		trace.endMethod();
		return iStatus;

	}

	public void setUnupdatableAttribut(String[] unupdAttr) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SheetEditorController::setUnupdatableAttribut()");

		trace.println("UEDialogPanel.setUnupdatableAttribut() ");

		unupdatableAttrTypes = unupdAttr;
		trace.endMethod();
	}

	/**
	 * Returns one slot per XNode node, filled with the types of locked parts; unfilled slots stay
	 * null, and callers skip nulls. Also sets unupdate when the object cannot be updated.
	 */
	public String[] getUnupdatableAttrTypes(XNode obj) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SheetEditorController::getUnupdatableAttrTypes");

		XNode xnodePartInstance = null;
		XNode xnodePartVersion = null;
		boolean isPartUpdatable = true;
		boolean isPartRefUpdatable = true;
		boolean similarTypeFlag = false;
		boolean customTypeFlag = false;
		int numAttrs = 0;
		String[] attrTypes = new String[obj.Nodes.length];

		// For a part instance the instance and its reference are checked separately; slot 0 holds
		// the instance type, slots 1 onward the reference node types.
		if (obj.Type.compareTo("VPMBOPartInstance") == 0) {

			// copy all nodes except the last one
			Node[] node = new Node[obj.Nodes.length - 1];

			for (int i = 0; i < obj.Nodes.length - 1; i++) {
				node[i] = (Node) obj.Nodes[i].clone();
			}

			int status = excuteIsUpdatableCmd(obj);

			// if the instance is not updatable, record its type
			if (status < 0) {
				isPartUpdatable = false;
				trace.println("Part INSTANCE is NOT UPDATABLE");

				Node checkNode[] = obj.Nodes;
				// Reads the third node, so this branch needs at least three nodes.
				if (checkNode[2].Type.compareTo(checkNode[2].DerivedType) != 0) {
					trace.println(" = >It's a Custom Part");
					customTypeFlag = true;
				}
				if (customTypeFlag) {
					attrTypes[numAttrs++] = checkNode[2].DerivedType;
				} else {
					attrTypes[numAttrs++] = checkNode[2].Type;
				}
			}

			xnodePartVersion = new XNode(node[node.length - 1].Name, node[node.length - 1].Type, node);

			status = excuteIsUpdatableCmd(xnodePartVersion);

			// if the reference is not updatable, record its types
			if (status < 0) {
				isPartRefUpdatable = false;
				trace.println("Part Ref is NOT UPDATABLE");

				Node[] nodes1 = node;
				int index = 1;
				int i = 0;
				int len = nodes1.length;
				// Once set, customTypeFlag stays true, also when it was raised by the instance
				// check above.
				if (nodes1[len - 1].Type.compareTo(nodes1[len - 1].DerivedType) != 0) {
					trace.println(" = >It's a Custom Part");
					// Overwritten by the loop start, so this value has no effect.
					i = 2 * len;
					customTypeFlag = true;
				}

				for (i = 0; i < len; i++) {
					trace.println(" -> adding Type " + nodes1[i].Type);
					if (customTypeFlag) {
						trace.println(" -> adding DerivedType " + nodes1[i].DerivedType);
						attrTypes[index++] = nodes1[i].DerivedType;
					} else {
						attrTypes[index++] = nodes1[i].Type;
					}
				}

			}

			// The object is flagged unupdatable only when both instance and reference fail.
			if (!isPartUpdatable && !isPartRefUpdatable) {
				unupdate = true;
			}

		} // end of if part of (VPMBOPartInstance)

		else {

			// excute command
			int status = excuteIsUpdatableCmd(obj);

			// if the entity is not updatable, record its types
			if (status < 0) {
				unupdate = true;
				trace.println("Entity is NOT UPDATABLE");

				Node[] checkNode = obj.Nodes;
				for (int counter = 0; counter < obj.Nodes.length; counter++) {
					// The flag is sticky: from the first node whose derived type differs, all
					// later nodes record DerivedType.
					if (checkNode[counter].Type.compareToIgnoreCase(checkNode[counter].DerivedType) != 0) {
						customTypeFlag = true;
					}
					if (customTypeFlag) {
						attrTypes[counter] = checkNode[counter].DerivedType;
					} else {
						attrTypes[counter] = checkNode[counter].Type;
					}
				}
			} // end of if(status<0)

		} // end of else part of (VPMBOPartInstance)
		trace.endMethod();
		return attrTypes;
	}

	/*
	 * This method is used for checking updatable or not
	 */

	public int excuteIsUpdatableCmd(XNode enterednodeparam) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SheetEditorController::excuteIsUpdatableCmd");
		int status = 1;

		XNode node = enterednodeparam;
		boolean b = false;
		int result = 0;

		try {
			ENOVIAppCommand cmdAdapter = ENOVAppCommandFactory.createCommand("VDO_IsUpdatable",
					_token.getSessionToken());

			// Set the parameters
			cmdAdapter.setXNodeParameter("Param0", node);
			cmdAdapter.setParameter("Param1", b);

			// Execute the command
			status = (cmdAdapter.execute()) ? 1 : 0;

			if (status == 0) {

				trace.println("This object failed the attribute validation!");
				result = -1;

				ENOVIMessage[] msg = cmdAdapter.getMessages();

				if (msg != null) {
					// Only the first message is kept.
					String error = msg[0].getMessage();

					// Recreated on every failure, so it holds only the latest message while
					// _errorObjs keeps every failing uuid.
					_errorMsgs = new Vector();
					if (_errorObjs == null) {
						_errorObjs = new Vector();
					}

					_errorMsgs.addElement(error);
					_errorObjs.addElement(node.getUUID());

					trace.println("#####THIS ERROR MESSAGE IS:");
					trace.println(error);
					error = null;

					trace.println("#####THE ENTIRE ERROR BUFFER IS:");
					trace.println(_errorMsgs.toString());

				}

				msg = null;
			} else {
				result = cmdAdapter.getIntResult("Result0");

			}

			cmdAdapter = null;
			node = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		trace.endMethod();
		return result;

	}

	/* PRIVATE MEMBERS GO HERE */

	private boolean _new = false;
	private ENOVILogonToken _token = null;
	private ENOVIType _eType = null;

	private String _document = null; // this is the string of uuids delimited by ;'s and the ones to apply this to
	boolean _propertiesView = false; // if the command was launched from the properties view instead of the editor

	private boolean unupdate = false; // for check update status
	private boolean[] update_status = null;

	private Vector attrsList = null;
	private Vector typeList = null;
	private Vector attrTypeList = null;

}
