/*
 * Builds an assembly-load request for one document node and writes it to a backbone output stream.
 * Invoke gets the shared communicator from DMUV5LightBackBoneManager and wraps this object in a
 * CATDMU_WebCommMessage. CreateMessage then turns the node tree into nested Hashtables under a
 * synthetic root, counting byte lengths as it goes, and the message is sent. When the message is
 * streamed, CATDMU_WebCommMessage forwards to streamData here, which walks that tree with write in
 * the same field order that was counted. The Hashtable tree and the length counters are instance
 * fields, so CreateMessage must run before streamData.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.light;

import com.lanvebex.com.backbone.CATICommunicator;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Hashtable;

public class DMUV5Light_Add_N implements StreamIF {

	/**
	 * Tree built by CreateMessage and read by streamData; numbers are stored as Strings and parsed
	 * back with new Integer when written.
	 */
	Hashtable message = null;

	/**
	 * Running byte counters, reset at the start of CreateMessage; length_commande is shared by the
	 * recursive node writers, so each node adds to one total.
	 */
	int length_message = 0;
	int length_commande = 0;
	int NB_D = 0;
	/**
	 * Passed both to getCom and to execute; with the no-argument constructor it stays null, so
	 * only an already cached communicator can be used.
	 */
	private Socket theSocket = null;

	/**
	 * Static, so it turns on the extra stream tracing for every instance at once.
	 */
	public static boolean tracedebug = false;

	public DMUV5Light_Add_N() {

	}
	
	public DMUV5Light_Add_N(Socket nS)
	{
		theSocket = nS;
	}
	
	public void Invoke(String name_App, boolean overwrite, PELeaf Node) {
		System.out.println("------> Invoke Method On V5");

		System.out.println("-------> BackBone Initialization with socket = "+ theSocket );
		// getCom returns the cached communicator if one exists, so this socket only matters for
		// the first connection in the JVM.
		CATICommunicator	mCommunicator = DMUV5LightBackBoneManager.getCom(theSocket);
		System.out.println("-------> CATIACommunicator :"+ mCommunicator);
		
		System.out.println("-------> End BackBone Initialization");
		
		CATDMU_WebCommMessage rc = new CATDMU_WebCommMessage(this);
		
		PELeaf[] _children;

		// Only a Document is sent; for any other node the method returns before anything is built
		// or sent.
		if (!(Node instanceof Document)) {
			return;
		}
		// The node becomes the single child of the synthetic root that write_first_node creates,
		// so that root's nb_fils is 1.
		_children = new PELeaf[1];
		_children[0] = Node;
		CreateMessage(name_App, overwrite, _children);
		rc.execute(theSocket);

		System.out.println("------> End Invoke Method On V5");

	}

	private void CreateMessage(String name_App, boolean overwrite,
			PELeaf[] _children) {

		Hashtable commandeTable;
		Hashtable[] children_table;

		length_message = 0;

		message = new Hashtable();

		// ApplicationName 'CastaToo' 8
		message.put("ApplicationName", "CastaToo");
		// Fixed header bytes: 8 name + 4 revision + 4 command count + 1 flag + 47 padded name =
		// 64.
		length_message += 8;

		// Long MessageRevision; "0" to overwrite 4
		String not_overwrite = "1";
		if (overwrite) {
			// The wire value is inverted: overwrite=true sends revision 0, false sends 1.
			not_overwrite = "0";
		}
		message.put("MessageRevision", not_overwrite);
		length_message += 4;

		// Long NbCommands; 4
		String nb_commande = "1";
		message.put("NbCommands", nb_commande);
		length_message += 4;

		// Flag (boolean) => 1 byte
		String flag = "1";
		message.put("NTorUnix", flag);
		length_message += 1;

		// charact[47]
		String nothing = getString(47, name_App);
		message.put("nothing", nothing.toString());
		length_message += 47;

		length_commande = 0;

		commandeTable = new Hashtable();
		message.put("commande", commandeTable);

		// Long numero_commande
		length_commande += 4;
		commandeTable.put("numero_commande", "1");

		// type_commande, 8 bytes
		length_commande += 8;
		// The trailing space makes the type exactly 8 characters, matching the 8 bytes counted
		// above.
		commandeTable.put("type_commande", "ASMLOAD ");

		Hashtable fNode = new Hashtable();
		commandeTable.put("first_node", fNode);
		// The root's children array is created empty and filled here, so children follow their
		// parent in the tree.
		children_table = write_first_node(name_App, fNode, _children.length);
		for (int i = 0; i < _children.length; i++) {
			children_table[i] = new Hashtable();
			write_node(_children[i], children_table[i]);
		}

		// The command length covers number, type and all nodes; the message length adds the 64
		// header bytes.
		commandeTable.put("length", String.valueOf(length_commande));
		message.put("length",
				String.valueOf(length_message + length_commande));

	}

	/**
	 * Returns the String padded with spaces, or truncated, to the given length.
	 * 
	 * @param length
	 *            Length of the resulting String.
	 * @return String The fixed-length String
	 */

	private String getString(int length, String S) {
		StringBuffer mSB = new StringBuffer(S);
		// A 50-char name with length 47 keeps the first 46 chars, and the loop then appends one
		// space to reach 47.
		if (S.length() > length) {
			mSB = new StringBuffer(S.substring(0, length - 1));
		}
		for (int i = mSB.length(); i < length; i++) {
			mSB.append(" ");
		}

		return mSB.toString();
	}

	private void write_node(PELeaf node, Hashtable node_table) {

		// Snapshot taken so that length_node measures only the bytes this node itself adds.
		int before_length = length_commande;
		String string;
		int length_string;
		Hashtable[] children_table;

		// Long uuid[]
		string = node.getUuid();
		// Each string costs 4 bytes for its length prefix plus its UTF-8 byte count, matching
		// writeNLSStringWithLength.
		length_string = getNLSStringLength(string);
		length_commande += 4;
		length_commande += length_string;

		node_table.put("uuid", string);

		// Long pn[]
		string = node.getName();
		length_string = getNLSStringLength(string);
		length_commande += 4;
		length_commande += length_string;
		node_table.put("part_number", string);

		// Long names[]
		string = node.getName();
		length_string = getNLSStringLength(string);
		length_commande += 4;
		length_commande += length_string;
		node_table.put("name", string);

		// Matrice 12 doubles 96 octets
		double[] matrice_leaf = getMatrixIdentity();
		double[] transfo;

		// A null matrix from the leaf keeps the identity default; either way 96 bytes are counted.
		transfo = node.getMatrix();
		if (transfo != null) {
			System.out.println("matrix from leaf");
			matrice_leaf = transfo;
		}
		length_commande += 12 * 8;
		node_table.put("matrix", matrice_leaf);

		// Long nb_shape_rep
		int n = 0;
		String shape = "";
		String document_flag = "";
		int shape_length = 0;
		// Only a Document carries one shape entry: its path with its flag appended.
		if (node instanceof Document) {
			n = 1;
			document_flag = ((Document) node).getFlag();
			shape = ((Document) node).getPath() + document_flag;
			shape_length = getNLSStringLength(shape);

		}
		length_commande += 4;
		node_table.put("nb_shape_rep", String.valueOf(n));

		// Long shape_rep[]
		if (n == 1) {
			length_commande += 4;
			length_commande += shape_length;
			System.out.println("shape_rep:" + shape + ":");
			node_table.put("shape_rep", shape);
		}

		// Children
		n = 0;
		PELeaf[] _children = new PELeaf[0];
		if (node.hasChildren()) {
			_children = node.getChildren();
			if (_children != null) {
				n = _children.length;
			}
		}
		length_commande += 4;
		System.out.println("nb_fils:" + n + "-->" + node.getName());
		node_table.put("nb_fils", String.valueOf(n));
		// Computed before recursing, so children are not included. Example: uuid "ab", name "P1",
		// not a Document gives 3*(4+2)+96+4+4=122.
		node_table.put("length_node",
				String.valueOf(length_commande - before_length));

		children_table = new Hashtable[n];
		node_table.put("nodes_children", children_table);
		// Recursion is depth-first, and each child's bytes go into the same length_commande total.
		if (node.hasChildren()) {
			if (_children != null) {
				for (int i = 0; i < _children.length; i++) {
					children_table[i] = new Hashtable();
					write_node(_children[i], children_table[i]);
				}
			}
		}
	}

	/**
	 * Synthetic root: uuid, part number and name all use name_App, or "Products" when it is null.
	 * It has an identity matrix and no shape. Example: "Asm" gives 3*(4+3)+96+4+4=125. The caller
	 * fills the returned array.
	 */
	private Hashtable[] write_first_node(String name_App, Hashtable first_node,
			int nb_fils) {

		int before_length = length_commande;
		String string;
		int length_string;

		// Long uuid[]
		string = name_App;
		if (string == null) {
			string = "Products";
		}
		length_string = getNLSStringLength(string);
		// Matrice 12 doubles 96 octets
		double[] matrice_leaf = getMatrixIdentity();
		// Long nb_shape_rep
		int n = 0;

		length_commande += 4;
		length_commande += length_string;
		first_node.put("uuid", string);

		// Long pn[]
		length_commande += 4;
		length_commande += length_string;
		first_node.put("part_number", string);

		// Long names[]
		length_commande += 4;
		length_commande += length_string;
		first_node.put("name", string);

		length_commande += 12 * 8;
		first_node.put("matrix", matrice_leaf);

		length_commande += 4;
		first_node.put("nb_shape_rep", String.valueOf(n));

		// Children
		n = nb_fils;
		length_commande += 4;
		first_node.put("nb_fils", String.valueOf(n));

		first_node.put("length_node",
				String.valueOf(length_commande - before_length));

		Hashtable[] children_table = new Hashtable[n];
		first_node.put("nodes_children", children_table);

		return children_table;
	}

	private double[] getMatrixIdentity() {

		// Twelve values: the first nine hold 1 at indexes 0, 4 and 8 and 0 elsewhere; the last
		// three are 0.
		double[] matrice_leaf = new double[12];

		matrice_leaf[0] = 1;
		matrice_leaf[1] = 0;
		matrice_leaf[2] = 0;
		matrice_leaf[3] = 0;
		matrice_leaf[4] = 1;
		matrice_leaf[5] = 0;
		matrice_leaf[6] = 0;
		matrice_leaf[7] = 0;
		matrice_leaf[8] = 1;
		matrice_leaf[9] = 0;
		matrice_leaf[10] = 0;
		matrice_leaf[11] = 0;

		return matrice_leaf;
	}

	/*
	 * ici seulement stream lors de l'envoie
	 */
	/* (non-Javadoc)
	 * @see com.lanvebex.com.backbone.CATIBBStream#unstreamData(java.io.DataInputStream)
	 */
	public void unstreamData(DataInputStream arg0) {
		

	}

	/* (non-Javadoc)
	 * @see com.lanvebex.com.backbone.CATIBBStream#streamData(java.io.DataOutputStream)
	 */
	public void streamData(DataOutputStream arg0) {
		// Field order must match the lengths counted in CreateMessage. Only IOException is caught
		// here.
		try {
			arg0.writeBytes((String) message.get("ApplicationName"));
			arg0.writeInt(new Integer((String) message.get("MessageRevision"))
					.intValue());
			arg0.writeInt(new Integer((String) message.get("NbCommands"))
					.intValue());
			// Writes the code of the character '1', not the integer 1; the stored NTorUnix value
			// is not read.
			arg0.writeByte((new String("1").toCharArray()[0]));
			arg0
					.writeBytes((String) ((String) message.get(
							"nothing")));

			if (tracedebug) {
				System.out
						.println(" stream : "
								+ (String) message.get("ApplicationName"));
				System.out.println(" stream : "
						+ new Integer((String) message.get("MessageRevision"))
								.intValue());
				System.out.println(" stream : "
						+ new Integer((String) message.get("NbCommands"))
								.intValue());
				System.out.println(" stream : "
						+ new String("1").toCharArray()[0]);
				System.out.println(" stream : "
						+ (String) message.get("nothing"));
			}

			// The command header is number, 8-byte type, then its total length, followed by the
			// node tree.
			Hashtable commande = (Hashtable) message.get("commande");
			arg0.writeInt(new Integer((String) commande
					.get("numero_commande")).intValue());
			arg0.writeBytes((String) (String) commande
					.get("type_commande"));
			arg0.writeInt(new Integer((String) commande.get("length"))
					.intValue());

			if (tracedebug) {
				System.out.println(" stream : "
						+ new Integer((String) commande.get("numero_commande"))
								.intValue());
				System.out.println(" stream : "
						+ (String) commande.get("type_commande"));
				System.out.println(" stream : "
						+ new Integer((String) commande.get("length"))
								.intValue());
			}

			write(arg0, (Hashtable) commande.get("first_node"));
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	} // end streamData()

	public void write(DataOutputStream arg0, Hashtable node) {
		try {
			// Each node starts with its own length, which does not include its children or this
			// 4-byte field.
			arg0.writeInt(new Integer((String) node.get("length_node"))
					.intValue());
			if (tracedebug) {
				System.out.println(" stream : "
						+ new Integer((String) node.get("length_node"))
								.intValue());
			}

			// Long uuid[]
			writeNLSStringWithLength(arg0, (String) node.get("uuid"));

			// Long pn[]
			writeNLSStringWithLength(arg0, (String) node
					.get("part_number"));

			// Long names[]
			writeNLSStringWithLength(arg0, (String) node.get("name"));

			// Matrice 12 doubles 96 octets
			double[] pos = (double[]) node.get("matrix");
			// The null branch writes the same twelve values as getMatrixIdentity.
			if (pos != null) {
				System.out.println(" stream : position matrix 12*double");
				arg0.writeDouble(pos[0]);
				arg0.writeDouble(pos[1]);
				arg0.writeDouble(pos[2]);
				arg0.writeDouble(pos[3]);
				arg0.writeDouble(pos[4]);
				arg0.writeDouble(pos[5]);
				arg0.writeDouble(pos[6]);
				arg0.writeDouble(pos[7]);
				arg0.writeDouble(pos[8]);
				arg0.writeDouble(pos[9]);
				arg0.writeDouble(pos[10]);
				arg0.writeDouble(pos[11]);

				System.out.println("matrice :");
				System.out.println(" " + pos[0]);
				System.out.println(" " + pos[1]);
				System.out.println(" " + pos[2]);
				System.out.println(" " + pos[3]);
				System.out.println(" " + pos[4]);
				System.out.println(" " + pos[5]);
				System.out.println(" " + pos[6]);
				System.out.println(" " + pos[7]);
				System.out.println(" " + pos[8]);
				System.out.println(" " + pos[9]);
				System.out.println(" " + pos[10]);
				System.out.println(" " + pos[11]);

			} else {
				System.out
						.println("--------> Matrix is null, replacing by identity");
				arg0.writeDouble(1);
				arg0.writeDouble(0);
				arg0.writeDouble(0);
				arg0.writeDouble(0);
				arg0.writeDouble(1);
				arg0.writeDouble(0);
				arg0.writeDouble(0);
				arg0.writeDouble(0);
				arg0.writeDouble(1);
				arg0.writeDouble(0);
				arg0.writeDouble(0);
				arg0.writeDouble(0);
			}

			// Long nb_shape_rep
			int n = new Integer((String) node.get("nb_shape_rep"))
					.intValue();
			arg0.writeInt(n);
			if (tracedebug) {
				System.out.println(" stream : " + n);
			}

			// Long shape_rep[]
			for (int i = 0; i < n; i++) {
				writeNLSStringWithLength(arg0, (String) node
						.get("shape_rep"));
			}

			// Children
			n = new Integer((String) node.get("nb_fils")).intValue();
			arg0.writeInt(n);
			if (tracedebug) {
				System.out.println(" stream : " + n);
			}
			Hashtable[] _children = new Hashtable[n];
			if (n > 0) {
				_children = (Hashtable[]) node
						.get("nodes_children");
			}
			// Children are written in pre-order right after their parent, each through its own
			// write call.
			for (int i = 0; i < n; i++) {
				write(arg0, _children[i]);
			}
		} catch (Exception e) {
			System.out.println("end write");
		}
	}

	/*****
	 * 
	 * Writes a String to the stream: the length of its UTF-8 encoding
	 * followed by the encoded bytes (only a zero length for null).
	 * 
	 * @param S
	 *            A String to stream.
	 */
	protected static void writeNLSStringWithLength(DataOutputStream os, String S) {
		String encoding = "UTF8";

		// A null string writes only a zero length and no bytes, matching the 0 that
		// getNLSStringLength returns for null.
		if (S == null) {
			try {
				os.writeInt(0);
				if (tracedebug)
					System.out.println("encoding : 0");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			try {
				// Example: "é" is written as length 2 followed by the two UTF-8 bytes.
				os.writeInt(S.getBytes(encoding).length);
				os.write(S.getBytes(encoding));
				if (tracedebug)
					System.out.println("encoding : " + encoding + " - "
							+ S.getBytes(encoding).length);

				System.out.println("encoding : " + encoding + " - "
						+ new String(S.getBytes(encoding)));

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	protected static int getNLSStringLength(String S) {
		// Used only for counting; it must give the same byte count that writeNLSStringWithLength
		// writes, or the length fields will not match the stream.
		String encoding = "UTF8";

		if (S == null)
			return 0;
		else {
			try {
				return S.getBytes(encoding).length;
			} catch (Exception ex) {
				ex.printStackTrace();
				return 0;
			}

		}

	}
	

	
}
