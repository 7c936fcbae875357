/*
 * Runs a blocking socket server that receives serialized request packets one connection at a time
 * and applies their records to the standard parts model. Each connection carries one RequestPacket
 * and gets back one ReplyPacket, after which its streams and socket are closed. processRequest
 * either takes the mapping and data already inside the packet or loads them from file names, then
 * creates parts, updates parts or links applicability record by record and gathers the server
 * messages. Deserialization only resolves classes that isAllowedClass accepts. An Exit request
 * ends the loop, and the applet then stops the process.
 */
package com.lanvebex.enovia.standardparts.standalone;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standalone.packet.ReplyPacket;
import com.lanvebex.enovia.standalone.packet.RequestPacket;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class ServerProcess extends StandaloneApplet {

	private static String currentObjects_[] = {
		"ENOVIA_ENOVStdPartMaster",
		"ENOVIA_ENOVStdPartVersion",
		"ENOVIA_ENOVStdPartVersion"
	};

	/**
	 * Default port; the server opens only when the portNumber property is set, and that property
	 * then replaces this value.
	 */
	private int portNumber_ = 32975;
	private ServerSocket serverSocket_;

	public void launchProcess(LogonEvent e) {

		ReplyPacket replyObj = null;
		boolean listenForRequests = false;
		Socket socket = null;
		InputStream insStream = null;
		OutputStream outStream = null;
		ObjectInputStream objInStream = null;
		ObjectOutputStream objOutStream = null;
		
		String s = System.getProperty("portNumber");

		if (s != null) {
			// Open Server Socket, listen for requests
			portNumber_ = Integer.parseInt(s);

			try {
				serverSocket_ = new ServerSocket(portNumber_);
				listenForRequests = true;
			}
			catch (Exception ex) {
				System.out.println("Cannot open server socket");
				ex.printStackTrace(System.out);
			}

			// Once the Server Socket is open, listen for incoming requests
			System.out.println("listening for requests");
			// listenForRequests is true only if the server socket opened, so a failed bind skips
			// the loop and falls through to stop().
			while(listenForRequests) {
				// Accept a client connection
				try {
					socket = serverSocket_.accept();
				}
				catch (Exception ex) {
					System.out.println("Cannot listen for requests");
					ex.printStackTrace(System.out);
					break;
				}
		
				// Process a request
				try {
					System.out.println("processing request");
					// Open input stream and read the request packet.
					insStream = socket.getInputStream();
					// Each class name is checked before it is resolved, so a stream naming a class
					// outside the allowed prefixes fails with InvalidClassException and is
					// answered with a failure reply.
					objInStream = new ObjectInputStream(insStream) {
						protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							if (!isAllowedClass(desc.getName())) {
								throw new InvalidClassException(desc.getName(), "class not allowed");
							}
							return super.resolveClass(desc);
						}
					};
					RequestPacket reqPacket = (RequestPacket)objInStream.readObject();

					// An "Exit" request from a client terminates the server
					if (reqPacket.getRequestType().equalsIgnoreCase("Exit") ) {
						listenForRequests = false;
						break;
					}

					replyObj = processRequest(reqPacket);

				}
				catch (Exception ex) {
					System.out.println("Cannot process request");
					ex.printStackTrace(System.out);
					// The failure reply carries the exception message instead of a result.
					replyObj = new ReplyPacket(false, ex.getMessage());
				}

				// Send Back a reply packet
				try {
					System.out.println("sending a reply");
					outStream = socket.getOutputStream();
					objOutStream = new ObjectOutputStream(outStream);
					objOutStream.writeObject(replyObj);							
				}
				catch (Exception ex) {
					System.out.println("Problem sending back a reply");
					ex.printStackTrace(System.err);
				}
				finally {
					// Streams and socket are closed after every reply attempt, whether or not the
					// write succeeded, and close failures are ignored.
					try {
						objInStream.close();
						insStream.close();
						objOutStream.close();
						outStream.close();
						socket.close();
					}
					catch (Exception ex) {
						// Ignore
					}
				}
			}
		}
		else {
			System.out.println ("Port number not specified, cannot open connection");
		}
		// We are done, stop the applet
		stop();

	}

	// Process Request Packet coming from a client
	protected ReplyPacket processRequest(RequestPacket reqPacket) {

		// Builds one XNode per record and dispatches it by request type, compared
		// case-insensitively. Each record's server message plus a newline is appended to
		// overallMessage: two records both answering OK give OK\nOK\n. An unknown type makes no
		// server call but still appends the last message, starting from OK. An Error stops at that
		// record with status false; its message is not appended, so the reply holds only earlier
		// records' messages, or null if the first record failed.
		ReplyPacket reply = null;
		boolean status = true;
		String message = "OK";
		String overallMessage = null;
	
		// A complete packet carries the mapping and data file objects themselves; otherwise both
		// are loaded from the file names in the packet, with the request type passed to load.
		if(reqPacket.isCompletePacket()) {
			System.out.println ("contains fully loaded data and mapping files");
			dataMapping_ = reqPacket.getDataMapping();
			dataFile_ = reqPacket.getDataFile();
		}
		else {
			mappingFileName_ = reqPacket.getMappingFileName();
			dataFileName_ = reqPacket.getDataFileName();
			System.out.println ("Loading a mapping");
			dataMapping_ = new StandardPartsDataMapping(mappingFileName_);
			dataMapping_.loadMapping();

			System.out.println ("Loading data file");
			dataFile_ = new StandardPartsDataFile(dataFileName_);
			dataFile_.load(dataMapping_, reqPacket.getRequestType() );
		}

		// Creation pass. It will handle instances
		int recordNum = dataFile_.getRecordNum();		
		System.out.println ("Data file contains " + recordNum + " records");

		XNode[] currentApplicabilities = null;
		XNode currentPartXNode = null;

		int i = -1;
		for (i = 0; i < recordNum; i++ ) {
			Vector datas = dataFile_.getNthRecord(i);
			String objectTag = dataFile_.getEntityName();
			XNode partXNode = new XNode();
			XNode[] applRelXNode = new XNode[2];
			// LinkApplicability builds the pair of relation XNodes; every other type builds a
			// single part XNode, and the variable not used keeps its default (an empty XNode or a
			// two-slot array).
			if(reqPacket.getRequestType().equalsIgnoreCase("LinkApplicability")) {
				applRelXNode = StandardPartsXNodeHelper.buildApplicablityRelationXNodes(dataMapping_, datas, dataFile_.getAttributeNames(), objectTag);
			}
			else { // All other operations
				partXNode = StandardPartsXNodeHelper.buildStandardPartXNode(dataMapping_, datas, dataFile_.getAttributeNames(),"PartXNode","StandardPart", objectTag);
			}
			boolean includeSubStructure = true;

			try {
				System.out.println ("request type is " + reqPacket.getRequestType());
				if(reqPacket.getRequestType().equalsIgnoreCase("CreatePart") ) {
					System.out.println ("Creating new part on the server");
					model_.createStandardPartFromAspect(partXNode, includeSubStructure);
					message = model_.getErrorMessageFromServer();
				}
				else if (reqPacket.getRequestType().equalsIgnoreCase("UpdatePart") ) {
					System.out.println ("Updating the existing part on the server");
					model_.updateStandardPartFromAspect(partXNode, includeSubStructure);
					message = model_.getErrorMessageFromServer();
				}
				else if (reqPacket.getRequestType().equalsIgnoreCase("LinkApplicability") ) {
					System.out.println ("Linking the Part with Applicability");
					model_.linkApplicability(applRelXNode, includeSubStructure);
					message = model_.getErrorMessageFromServer();
				}
				
													
			} catch (Error error) {
				System.out.println("Error while processing");
				status = false;
				String mess = error.getMessage();
				message = mess;
				break;
			}

			message += "\n";
			if(overallMessage == null) {
				overallMessage = message;
			}
			else {
				overallMessage += message;
			}
		}

		// Once all records have been processed for request type, prepare a reply packet
		reply = new ReplyPacket(status, overallMessage);
		System.out.println (overallMessage);
		return reply;
	}
	

	// Only application and core Java classes may be read from a request
	private static boolean isAllowedClass(String name) {
		// Array descriptors are unwrapped first: [[Ljava.lang.String; loses both brackets, then
		// the L and the semicolon, leaving java.lang.String, which passes the prefix test. An
		// array whose element descriptor is one character, such as [I, holds primitives and is
		// accepted at once. Non-array names are tested as given.
		String n = name;
		boolean isArray = false;
		while (n.startsWith("[")) {
			n = n.substring(1);
			isArray = true;
		}
		if (isArray) {
			if (n.length() == 1) {
				return true;
			}
			if (n.startsWith("L") && n.endsWith(";")) {
				n = n.substring(1, n.length() - 1);
			}
		}
		return n.startsWith("com.lanvebex.") || n.startsWith("java.");
	}

	public static void main(String[] a) {
		mainProcess(a, new ServerProcess());
	}

}
