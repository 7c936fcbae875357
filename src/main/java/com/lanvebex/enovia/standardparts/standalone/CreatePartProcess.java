/*
 * Reads a mapping file and a data file named by system properties, turns each data record into a
 * one-node XNode tree and asks the model to create one standard part per record on the server. It
 * relies on StandaloneApplet for logon: launchProcess runs only after logon has built model_. It
 * ends the whole process through stop() once every record has been sent. A record that fails on
 * the server is reported as a message and does not stop the loop.
 */
package com.lanvebex.enovia.standardparts.standalone;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class CreatePartProcess extends StandaloneApplet {

	// Traces
	private Trace trace = Trace.getInstance("StandardPartsController");

	/**
	 * Object types indexed by tree level; only index 0 is read, because getXNodeFromAttributes
	 * always uses level 0.
	 */
	private static String currentObjects_[] = {
		"ENOVIA_ENOVStdPartMaster",
		"ENOVIA_ENOVStdPartVersion",
		"ENOVIA_ENOVStdPartVersion"
	};

	/**
	 * Builds one root Node whose attributes pair the data file's attribute names with the record's
	 * values by position, so the record must not hold more values than the file has names. Each
	 * value is converted to a CORBA Any; if that conversion throws, its AttributeList slot stays
	 * null. The value of the attribute named V_ID also becomes the node name, e.g. a record whose
	 * V_ID column holds P-100 yields a root node named P-100.
	 */
	private XNode getXNodeFromAttributes(Vector v) {

		Node[] rootNode = null;
		XNode currentXNode = null;
		Node curentNode = null;
		ProductAttribute[] attributes = null;

		int level = 0;

		int attrSize = v.size();

		trace.println("Number of attributes is " + attrSize );

		rootNode = new Node[1];
		rootNode[0] = new Node();
		rootNode[0].Type = currentObjects_[level];
		rootNode[0].UUID = new byte[0];
		rootNode[0].Ref = new byte[0];
		rootNode[0].AttributeList = new ProductAttribute[attrSize];
		rootNode[0].ContextPropertiesList = new ProductAttribute[0];
		rootNode[0].Level = 0;

		for (int i = 0; i < attrSize ; i++) {
			String attrName = (String)dataFile_.getAttributeNames().elementAt(i);
			String attrValue = (String)v.elementAt(i);
			Any vAtr = null;
			try {
				vAtr = VpmUtilities.convertStringToAny(attrValue);
				rootNode[0].AttributeList[i] = new ProductAttribute(attrName, vAtr);
			}
			catch (SystemException e) {
				e.printStackTrace();
			}
			if (attrName.equals("V_ID")) {
				rootNode[0].Name = attrValue;
			}
		}

		currentXNode = new XNode("Hello", "VPMBOPartInstance", rootNode);

		return currentXNode;

	}

	public String getName() {
		return "Create Standard Part";
	}

	public void launchProcess(LogonEvent e) {
			
		// Load the mapping and the Data File
		mappingFileName_ = System.getProperty("mappingFile");
		dataFileName_ = System.getProperty("dataFileName");

		appletTrace.println("Loading a mapping");
		dataMapping_ = new StandardPartsDataMapping(mappingFileName_);
		// The mapping must be loaded before the data file, which is then read against it with the
		// CreatePart request type.
		dataMapping_.loadMapping();

		appletTrace.println("Loading data file");
		dataFile_ = new StandardPartsDataFile(dataFileName_);
		dataFile_.load(dataMapping_,"CreatePart");

		// Creation pass. It will handle instances
		int recordNum = dataFile_.getRecordNum();		
		trace.println("Data file contains " + recordNum + " records");

		XNode[] currentApplicabilities = null;

		int i = -1;
		for (i = 0; i < recordNum; i++ ) {
			Vector datas = dataFile_.getNthRecord(i);
			XNode currentPartXNode = getXNodeFromAttributes(datas);
			boolean includeSubStructure = true;

			try {				
				trace.println("Creating new part on the server");
				model_.newStandardPart(currentPartXNode, includeSubStructure);
			} catch (Error error) {
				String mess = error.getMessage();
				CommonSupport.sendNonAckMessage(1,mess);
			}				
		}

		// We are done, stop the applet
		stop();

	}

	public static void main(String[] a) {
		mainProcess(a, new CreatePartProcess());
	}

}
