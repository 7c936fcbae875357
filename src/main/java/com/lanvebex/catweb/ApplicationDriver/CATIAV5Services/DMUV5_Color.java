/*
 * Sends a colour command for the selected product-tree leaves. Invoke first resolves the chosen
 * colour name to RGB, possibly through a shared modal colour dialog, and stops if no colour
 * results. For each leaf it builds the chain of ancestors from the root. CreateMessage then
 * assembles a Hashtable holding a fixed header and one ASMCOLOR command per leaf, each with a
 * nested node chain that starts at "Products". That Hashtable is handed to a CATDMU_WebCommMessage
 * created with this object, and streamData, writeCommand and write turn it into bytes, reading the
 * R, G and B fields set by calculateRGB. The message field and the length counters are instance
 * state rewritten on each Invoke, so streaming needs CreateMessage to have run first.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services;

import com.lanvebex.catweb.base.beans.ColorSpectrumView;
import com.lanvebex.catweb.base.event.ColorEvent;
import com.lanvebex.catweb.base.event.ColorListener;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.com.backbone.CATICommunicator;

import java.awt.Color;
import java.awt.Frame;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Service d'application DMUV5_Color La commande a deux paramètres : - « Couleur », qui
 * correspond à la couleur	envoyée (boîte déroulante qui présente la liste de couleurs par leur
 * nom. - « Objets Maquette », qui correspond au nom des objets DMU	concernés.
 *
 */
public class DMUV5_Color implements InvokeIF, StreamIF, ColorListener {
    /**
     * Propriétes.
     *
     */
    DMUV5Properties dp = null;

    /**
     * Compared with equals against the Str_ fields below, so it must be exactly one of those
     * strings; any other value resolves to no colour and Invoke returns without sending.
     */
    String color = "";

    /**
     * Commande.
     *
     */
    Hashtable message = null;

    /**
     * Byte counters filled by CreateMessage and CreateCommand: length_message for the header,
     * length_commande for the command being built, and length_all_commande for the sum over all
     * commands.
     */
    int length_message = 0, length_commande = 0, length_all_commande = 0,
            NB_D = 0;
    
    /**
     * Components in 0..255 taken from java.awt.Color by calculateRGB and written after each
     * command's node chain in writeCommand.
     */
    int R = 0,
            G = 0,
            B = 0;

    /**
     * Identificateur de l'objet (de couleur).
     *
     */
    InformationObject inf = null;

    long time_reference = 0;

    /**
     * Display names looked up through DMUV5Language; calculateRGB tests color against them in this
     * order, and Str_Others opens the colour dialog instead of naming a fixed colour.
     */
    String

            Str_Black = DMUV5Language.getWidgetsString("Black"),

            Str_Blue = DMUV5Language.getWidgetsString("Blue"),

           

            Str_Green = DMUV5Language.getWidgetsString("Green"),

            Str_Orange = DMUV5Language.getWidgetsString("Orange"),

            Str_Red = DMUV5Language.getWidgetsString("Red"),
            
            Str_Others = DMUV5Language.getWidgetsString("Others");

     
    /**
     * Static, so one dialog is shared by every instance; it is built by the first constructor
     * call, with that first InformationObject's Frame, and reused afterwards.
     */
    static ColorSpectrumView spectrumView = null;
    /**
     * True once a colour has been resolved; the colorChanged callback sets it while the dialog is
     * open, calculateRGB sets it again on a match, and Invoke reads it to tell a cancelled choice
     * from a real one.
     */
    boolean colorChanged = false;
    
    public DMUV5_Color(InformationObject inf, DMUV5Properties dp, String color) {
        this.dp = dp;
        this.color = color;
        this.inf = inf;

        // Only the first instance builds the dialog, passing it the "Frame" property of inf, which
        // must be a Frame or the cast fails.
        if (spectrumView == null)
        {
        	Frame frame = (Frame)this.inf.getProperty("Frame");
           	spectrumView = new ColorSpectrumView(frame,"Color");
        	// Modal, so the setVisible(true) call in calculateRGB waits here until the dialog is
        	// closed.
        	spectrumView.setModal(true);
        	spectrumView.setColor(new Color(0,0,0));
        }
    }

    /**
     * Méthode pour envoyer les informations à CATIA V5.
     *
     */
    public void Invoke(int modeDMU, String[] name, PELeaf[] lLeaf, Object o) {
        DMUV5Driver.trace.println("------> Invoke Method On V5");
        // Resolving the colour first lets a cancelled dialog end the call before any path or
        // message is built.
        this.calculateRGB();
        if(!this.colorChanged) //cancel Color selection
        {
        	 DMUV5Driver.trace.println("-------> canceled");
             return;
        }
        
        DMUV5Driver.trace.println("-------> BackBone Initialization");
        // The communicator is only fetched and traced in this method.
        CATICommunicator com = DMUV5BackBoneManager.getCom();
        DMUV5Driver.trace.println("-------> CATIACommunicator :" + com);
        DMUV5Driver.trace.println("-------> End BackBone Initialization");

        time_reference = System.currentTimeMillis();
        

        // Creation du message

        CATDMU_WebCommMessage message = new CATDMU_WebCommMessage(this);
        
        // Paths are computed for all leaves before CreateMessage, which looks each one up by leaf;
        // the local message above shadows the field, and flush receives the field built by
        // CreateMessage.
        Hashtable all_path = complete_path(lLeaf);
        
        CreateMessage(lLeaf, all_path);
        

        // Envoi du message à l'Applet
        message.flush(this.message);

        message.execute();
        
        DMUV5Driver.trace.println("------> End Invoke Method On V5");
    }
    
    public void calculateRGB()
    {
    	Color color = null;
    	// Reset first so an earlier call's result cannot carry over; only a name match or a colour
    	// picked in the dialog sets it again.
    	this.colorChanged = false;
    	if(this.color.equals(Str_Black))
    	{
    		color = Color.black;
    	}
    	else
    	{if(this.color.equals(Str_Blue))
    	{
    		color = Color.blue;
    	}
    	else
    	{
    		if(this.color.equals(Str_Green))
        	{
        		color = Color.green;
        	}
    		else
    		{if(this.color.equals(Str_Orange))
        	{
        		color = Color.orange;
        	}
        	else
        	{if(this.color.equals(Str_Red))
        	{
        		color = Color.red;
        	}
        	else
        	{
        		if(this.color.equals(Str_Others))
        		{
        			// The listener is registered only while the modal dialog is shown; removing it
        			// afterwards stops the shared dialog from calling back into this instance on a
        			// later use.
        			spectrumView.addColorListener(this);
        			spectrumView.setVisible(true);
        			spectrumView.removeColorListener(this);
        			// True here only if the callback fired during setVisible; closing the dialog
        			// without a pick leaves color null, so Invoke cancels.
        			if(colorChanged)
        			{
        				color = spectrumView.getColor();
        			}
        			
        		}
        	}
    	}
    	}}}
    	// Example: when color equals Str_Red, Color.red gives R=255, G=0, B=0 and colorChanged
    	// becomes true; an unmatched name leaves color null and the flag false.
    	if(color!=null)
    	{
    		R = color.getRed();
    		G = color.getGreen();
    		B = color.getBlue();
    		colorChanged = true;    		
    	}
    }
    
    
    /**
     * Completion du chemin pour chaque feuille sélectionnee
     * recupération du chemin  (PELeaf[]) associé à la feuille
     *
     */
    private Hashtable complete_path(PELeaf lLeaf[]) {
    	// Keys are the PELeaf objects themselves, so a leaf listed twice maps to one path, while
    	// CreateMessage still builds one command per array entry.
    	Hashtable all_path = new Hashtable();
        for (int i = 0; i < lLeaf.length; i++) {
        	all_path.put(lLeaf[i],this.getPath(lLeaf[i]));
        }
        return all_path;
    }
    
    /**
     * Recupération du chemin (PELeaf fils[]) associé à une feuille.
     * Lorsqu'on remonte le chemin on ne s'arrète que sur la racine.
     *
     */
    public PELeaf[] getPath(PELeaf leaf) {
    	// Walks getFather up to the node whose father is null, then reverses, so the result starts
    	// at the root and ends with leaf. Example: leaf C under B under root A gives vPath [C, B,
    	// A] and path [A, B, C].
    	Vector vPath = new Vector();
        PELeaf next_leaf = leaf;
        
        vPath.addElement(next_leaf);
         
        next_leaf = next_leaf.getFather();
        
        while (next_leaf != null) 
        {
        	vPath.addElement(next_leaf);
            
            next_leaf = next_leaf.getFather();
        }        
        PELeaf path[] = new PELeaf[vPath.size()];
        for (int i = 0; i < vPath.size(); i++)
        path[i] = (PELeaf)vPath.elementAt(vPath.size()-1-i);
        return path;
    }

    /**
     * Creation du message.
     *
     */
    private void CreateMessage(PELeaf[] lLeaf, Hashtable all_path) {
        // Counters restart on every call so that repeated Invoke calls do not accumulate sizes.
        length_message = 0;
        length_all_commande = 0;
        this.message = new Hashtable();
        this.message.put("ApplicationName", "CastaToo");
        // 8 bytes for "CastaToo", which streamData writes one byte per character; the two 4s are
        // ints and the 1 is the flag byte, so with the 47-byte filler the header is 64 bytes.
        length_message += 8;
        this.message.put("MessageRevision", "1");
        length_message += 4;
        this.message.put("NbCommands", String.valueOf(lLeaf.length));
        length_message += 4;
        this.message.put("NTorUnix","1");
        length_message++;
        // Filler of 47 'c' characters, written as 47 bytes right after the flag byte.
        String blank = getString(47).toString();
        this.message.put("nothing",blank);
        length_message += 47;

        Vector vCom = new Vector(0);
        // Commands are numbered from 1 in array order, and each CreateCommand call adds its size
        // to length_all_commande.
        for (int i = 0; i < lLeaf.length; i++)
        vCom.addElement(CreateCommand(lLeaf[i], i+1, all_path));

        Hashtable[] t = new Hashtable[vCom.size()];

        for (int i = 0; i < t.length; i++)
        t[i] = (Hashtable)vCom.elementAt(i);
        this.message.put("commands", t);

        // Total of header and command byte counts; streamData does not write this entry.
        this.message.put("length", String.valueOf(length_message+length_all_commande));
    }

    /**
     * Creation de la commande de coloriage.*
     *
     */
    private Hashtable CreateCommand(PELeaf leaf, int Index, Hashtable all_path) {
        length_commande = 0;
        Hashtable commande = new Hashtable();
        this.message.put("commande", commande);
        // 4 bytes for the command number int and 8 for the "ASMCOLOR" text that writeCommand
        // writes.
        length_commande += 4;
        commande.put("numero_commande", String.valueOf(Index));
        length_commande += 8;

        commande.put("type_commande", "ASMCOLOR");
        Hashtable curNode = new Hashtable();
        commande.put("first_node", curNode);
        // write_first_node fills the "Products" root and returns its empty child table; each
        // write_node fills that table and returns the next one, so the nodes form a single nested
        // chain. Example: path [A, B, C] gives Products -> A -> B -> C -> empty table.
        Hashtable fils = write_first_node(curNode);

        PELeaf lLeaf[] = (PELeaf[])all_path.get(leaf);
        for (int i = 0; i < lLeaf.length; i++)
        fils = write_node(lLeaf[i], fils);
        
        DMUV5Driver.trace.println("Command[" + Index + "]:" + lLeaf.length + " nodes");
        // Node count of the path rather than a byte size; "Products" is not counted, so a
        // three-node path writes 3 and is followed by four strings.
        commande.put("length", String.valueOf(lLeaf.length));

        length_all_commande += length_commande;

        return commande;
    }

    private char[] getChar(int i) {
        char[] result = new char[4];
        char[] chars = String.valueOf(i).toCharArray();

        if (chars.length == 4) return chars;

        int length = (chars.length > 4 ? 4 : chars.length);

        for (int j = 0; j < length; j++)
        result[j] = chars[j];
        return result;
    }

    // Creation d'une chaine de "length" caractères
    private StringBuffer getString(int length) {
        // Builds length copies of 'c'; zero or a negative length gives an empty buffer.
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < length; i++)
        result.append("c");
        return result;
    }

    private Hashtable write_node(PELeaf leaf, Hashtable curNode) {
        String UUID = leaf.getUuid().toStringInstanceUuid();
        // The byte count grows by 4 plus the length DMUV5Driver reports for this uuid text.
        int UUID_length = DMUV5Driver.getNLSStringLength(UUID);

        length_commande += 4;
        length_commande += UUID_length;
        curNode.put("uuid", UUID);

        // The empty child table becomes the next node or, after the last path element, the
        // terminator on which write stops.
        Hashtable fils = new Hashtable();
        curNode.put("node_children", fils);
        return fils;
    }

    private Hashtable write_first_node(Hashtable curNode) {
        String UUID = "Products";
        // Same accounting as write_node, but for the fixed "Products" root.
        int UUID_length = DMUV5Driver.getNLSStringLength(UUID);

        length_commande += 4;
        length_commande += UUID_length;
        curNode.put("uuid", UUID);

        Hashtable fils = new Hashtable();
        curNode.put("node_children", fils);
        return fils;
    }

    public void unstreamData(DataInputStream dis) {}

    /**
     * Writes the header in the order CreateMessage built it, then every command; this.message must
     * already exist, and an IOException stops the output without being reported.
     */
    public void streamData(DataOutputStream dos) {
        try {
            dos.writeBytes((String)this.message.get("ApplicationName"));
            dos.writeInt((new Integer((String)this.message.get("MessageRevision"))).intValue());
            dos.writeInt((new Integer((String)this.message.get("NbCommands"))).intValue());
            // Writes the character '1' as a single byte (value 49), not the int 1.
            dos.writeByte((new String("1")).toCharArray()[0]);
            dos.writeBytes((String)this.message.get("nothing"));

            DMUV5Driver.trace.println(" stream "  + (String)this.message.get("ApplicationName"));
            DMUV5Driver.trace.println(" stream " + (new Integer((String)this.message.get("MessageRevision"))).intValue());
            DMUV5Driver.trace.println(" stream " + (new Integer((String)this.message.get("NbCommands"))).intValue());
            DMUV5Driver.trace.println(" stream " + (new String("1")).toCharArray()[0]);
            DMUV5Driver.trace.println(" stream " + (String)this.message.get("nothing"));
            
            Hashtable[] commands = (Hashtable[])this.message.get("commands");
            DMUV5Driver.trace.println("------> commands.length" + commands.length);
            for (int i = 0; i < commands.length; i++)
                writeCommand(dos, commands[i]);

        } catch (IOException ex) {}
    }

    // Ecriture de la commande
    public void writeCommand(DataOutputStream dos, Hashtable commande) {
        try {
            // Per-command layout: int number, 8 bytes of type text, int 0, int node count, the
            // node chain, then the R, G and B ints.
            dos.writeInt((new Integer((String)commande.get("numero_commande"))).intValue());
            dos.writeBytes((String)commande.get("type_commande"));
            dos.writeInt(0);

            DMUV5Driver.trace.println(" stream " + (new Integer((String)commande.get("numero_commande"))).intValue());
            DMUV5Driver.trace.println(" stream " + (String)commande.get("type_commande"));
            DMUV5Driver.trace.println(" stream 0");

            dos.writeInt((new Integer((String)commande.get("length"))).intValue());
            
            DMUV5Driver.trace.println(" stream " + (new Integer((String)commande.get("length"))).intValue());

            write(dos, (Hashtable)commande.get("first_node")); // Ecriture de l'arbre

            // Read from the fields when streaming, so every command in one message carries the
            // same colour.
            dos.writeInt(R);
            dos.writeInt(G);
            dos.writeInt(B);
            
            DMUV5Driver.trace.println(" stream " + R );
            DMUV5Driver.trace.println(" stream " + G );
            DMUV5Driver.trace.println(" stream " + B );
            
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void write(DataOutputStream dos, Hashtable node) {
        try {
            // The empty table that ends each chain has no "uuid", which stops the recursion; a
            // null node stops it the same way.
            if (node == null || node.get("uuid") == null)
            {
                 DMUV5Driver.trace.println("end write");
                 return;
            }
            // Recursion goes one level per node, so the depth equals the path length plus one for
            // "Products".
            DMUV5Driver.writeNLSStringWithLength(dos, (String)node.get("uuid"));
            
            Object tmp = node.get("node_children");
            if (tmp != null && tmp instanceof Hashtable)
            write(dos, (Hashtable)tmp);

        } catch (Exception e) {
        	// Any exception, such as a non-String "uuid", ends this chain with only a trace line.
        	DMUV5Driver.trace.println("end write");
        }
    }

    /********************************************************************/
    /*
     *
     *    Callbacks pour la boite de dialogue du spectrum de couleurs.
     */
    /********************************************************************/


	public void colorChanged(ColorEvent ce) {
		
		DMUV5Driver.trace.println("------>colorchanged event");
		// Setting the flag before dispose means calculateRGB, still waiting in setVisible, finds
		// it true and reads the picked colour once the dialog closes.
		colorChanged = true;
		spectrumView.dispose();
		
	}
}
