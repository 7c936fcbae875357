/*
 * Builds a DMU request from a selection of tree leaves and streams it in binary form. Invoke first
 * maps each selected leaf to its path starting at the root. CreateMessage then fills the shared
 * message table with a fixed header and one command per leaf, or a single ASMHILIR command when
 * nothing is selected. streamData later reads that table in the same order, so CreateMessage must
 * have run before it.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services;

import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.com.backbone.CATICommunicator;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class DMUV5_MultiCommand implements InvokeIF, StreamIF {
    DMUV5Properties dp =null; 
    String type_command="";
    Hashtable message=null;
    /**
     * Byte count of the header fields that streamData writes: 8 + 4 + 4 + 1 + 47 = 64 after
     * CreateMessage.
     */
    int length_message=0; 
    /**
     * Running byte count for the command being built; each command builder resets it and each node
     * adds to it.
     */
    int length_commande=0;
    /**
     * Sum of length_commande over selection commands only; the ASMHILIR command adds nothing to
     * it.
     */
    int length_all_commande=0; 
    int NB_D=0;
    long time_reference=0;
    
    public DMUV5_MultiCommand(InformationObject obj, DMUV5Properties dp, String commande)
    {    
        this.dp = dp;
        this.type_command =commande; 
    }

    public void Invoke(int id,String[] discipline,PELeaf[] leaves,Object context){
      
        // Accessing DMUV5 Backbone
        DMUV5Driver.trace.println("------> "+"Invoke Method On V5" );
        DMUV5Driver.trace.println("-------> "+"BackBone Initialization");
        CATICommunicator backbone =DMUV5BackBoneManager.getCom();
        DMUV5Driver.trace.println("-------> "+"CATIACommunicator :"+backbone);
        DMUV5Driver.trace.println("-------> "+"End BackBone Initialization");
        
        time_reference = System.currentTimeMillis();
            
        CATDMU_WebCommMessage mess = new CATDMU_WebCommMessage(this);
        
        // Paths are computed before CreateMessage because CreateCommand looks up each leaf in this
        // table.
        Hashtable Selected_Nodes = complete_path(leaves);
        CreateMessage(leaves, Selected_Nodes);
        
        mess.flush(message);
        mess.execute();
            
        DMUV5Driver.trace.println("------> "+"End Invoke Method On V5" );
    }


    /**
     * Maps each leaf to its path starting at the root; an empty array yields an empty table.
     */
    private Hashtable complete_path(PELeaf[] leaves)
    {  
        Hashtable nodes =new Hashtable( );
        for (int i = 0; i < leaves.length; i++)
        {
            PELeaf[] path = getPath( leaves[i]);
            nodes.put(leaves[i],path);
        }
        return nodes;
    }

    /**
     * Follows getFather until it returns null, then reverses the list so the root comes first: for
     * leaf C under B under A the result is [A, B, C]. A leaf without a father gives a one-element
     * array.
     */
    public PELeaf[] getPath(PELeaf leaf)
    {
        Vector v = new Vector(0);
        v.addElement(leaf);
        PELeaf supportfather = leaf.getFather(); 
        while (supportfather != null)
        {
            v.addElement(supportfather);
            supportfather = supportfather.getFather();
        }
        PELeaf[] res = new PELeaf[v.size()];
        for (int j = 0; j < v.size(); j++)
        {
            res[j] =(PELeaf) v.elementAt(v.size()-1-j);
        }
        return res;
    }



    private void  CreateMessage(PELeaf[] leaves,Hashtable All_Nodes)
    {
        length_message=0;
        length_all_commande=0;
        message= new Hashtable();
        
        message.put( "ApplicationName","CastaToo");
        length_message+=8;
        message.put( "MessageRevision","1");
        length_message+=4;
        
        // With no selection, one ASMHILIR command is still sent, so the count is 1 rather than 0.
        if(leaves.length!=0)
            message.put( "NbCommands",String.valueOf(leaves.length));
        else
            message.put( "NbCommands",String.valueOf(1));
        
        length_message+=4;
        
        message.put( "NTorUnix","1");
        length_message+=1;
     
        // Padding field of 47 'c' characters, matching the 47 bytes added to length_message.
        message.put( "nothing",getString(47).toString());
        length_message+=47;
     
        Vector com= new Vector(0);
        
        //Si sélection
        if(leaves.length!=0){
            for(int i=0;i<leaves.length;i++)
            {                
                Hashtable comm=CreateCommand( leaves[i],(i+1),All_Nodes);
                com.addElement(comm);
            }
        }
        else//On passe par le HILIR
        {                
                Hashtable comm=CreateHILIRCommand();
                com.addElement(comm);
        }
        // Copied to an array because streamData casts the commands entry to Hashtable[].
        Hashtable [] tab =new Hashtable[com.size()];
        for(int i =0;i<tab.length;i++)
        {
            tab[i]=(Hashtable)com.elementAt(i);
            
        }
        message.put( "commands",tab);
        // Total byte count. For example, two leaves whose paths each hold three 36-character uuids
        // give 64 + 2 × (4 + 8 + 12 + 3 × 40) = 352.
        message.put( "length",String.valueOf(length_message+length_all_commande));
    }


    /**
     * Builds the command used when nothing is selected: number 1, type ASMHILIR, length 0 and no
     * first_node. For that command, write receives null and writes no node chain.
     */
    private Hashtable CreateHILIRCommand()
    {
        length_commande=0;
        Hashtable data=new Hashtable();
        message.put( "commande",data);

        length_commande+=4;

        data.put( "numero_commande",String.valueOf(1));
        length_commande+=8;

        data.put("type_commande","ASMHILIR");
        data.put("length",String.valueOf(0));
        return data;
    }

    /**
     * Builds selection command number commandnumber (1-based). Its nodes form a nested chain:
     * Products first, then each path element from root to leaf, each inside the previous node's
     * node_children. ALL_Nodes must contain leaf, because its path is used without a null check.
     */
    private Hashtable CreateCommand(PELeaf leaf,int commandnumber,Hashtable ALL_Nodes)
    {
        length_commande=0;
        Hashtable data=new Hashtable();
        message.put( "commande",data);

        length_commande+=4;

        data.put( "numero_commande",String.valueOf(commandnumber));
        length_commande+=8;

        data.put("type_commande",type_command); 

        Hashtable node_first=new Hashtable();

        data.put( "first_node",node_first);

        Hashtable current=write_first_node(node_first);
              
        PELeaf[] path=(PELeaf[])ALL_Nodes.get(leaf);
        
        // current always points at the empty table where the next node goes. After the loop the
        // leaf's entry therefore holds one empty node_children, which ends the recursion in write.
        for(int j=0;j<path.length;j++)
        {
            current=write_node(path[j],current);
        }

        DMUV5Driver.trace.println("Command["+commandnumber+"]:"+path.length+" nodes");
        
        // Counts only the path nodes, not the Products node.
        data.put( "length",String.valueOf(path.length));
        length_all_commande+= length_commande;        
        return data;   
    }

    /**
     * Returns the decimal digits of previous in a four-char array. Exactly four digits come back
     * as they are, longer values are cut to their first four, and shorter ones are padded with
     * '\0': 42 gives '4', '2', '\0', '\0'.
     */
    private char[] getChar(int previous)
    {
        char[] tab=new char[4];
        char[] c=String.valueOf(previous).toCharArray();
        int length_=0;

        if (c.length==4) return c;

        if (c.length>4) length_=4;else length_=c.length;

       for (int i=0;i<length_;i++)
       {
          tab[i]=c[i];
       }
       return tab;
    }

    /**
     * Zero or a negative value gives an empty buffer.
     */
    private StringBuffer getString(int previous)
    {
        StringBuffer s=new StringBuffer();

        for (int i=0;i<previous;i++)
        {
           s.append("c");
        }
        return s;
    }

    /**
     * Stores the leaf's instance uuid and its length in father and adds 4 + the uuid length to
     * length_commande. Returns a fresh empty table as the slot for the next node.
     */
    private Hashtable write_node(PELeaf leaf,Hashtable father)
    {
        String value=leaf.getUuid().toStringInstanceUuid(); 
        int length=value.length();
        length_commande+=4;
        father.put("uuid_length",String.valueOf(length));
        length_commande+=length;
        father.put("uuid",value);
        Hashtable current=new Hashtable();
        father.put("node_children",current);

        return current;
    }

    /**
     * Same as write_node but with the fixed name Products, adding 4 + 8 = 12 bytes.
     */
    private Hashtable write_first_node(Hashtable father)
    {
        String value="Products";
        int length=value.length();
        length_commande+=4;
        father.put("uuid_length",String.valueOf(length));
        length_commande+=length;
        father.put("uuid",value);

        Hashtable current=new Hashtable();
        father.put("node_children",current);
        return current;
    }

    public void unstreamData(DataInputStream stream) {
        
    }

    /**
     * Writes the header in the order CreateMessage built it. writeBytes sends one byte per char
     * for ApplicationName and nothing, revision and command count go out as 4-byte ints, and the
     * NTorUnix flag is the single byte '1'.
     */
    public void streamData(DataOutputStream stream)
    {        
        try {
             stream.writeBytes((String)message.get("ApplicationName"));
             stream.writeInt(new Integer((String)message.get("MessageRevision")).intValue());
             stream.writeInt(new Integer((String)message.get("NbCommands")).intValue());
             stream.writeByte(new String("1").toCharArray()[0]);
             stream.writeBytes((String)message.get("nothing"));

             DMUV5Driver.trace.println(" stream "+(String)message.get("ApplicationName"));
             DMUV5Driver.trace.println(" stream "+new Integer((String)message.get("MessageRevision")).intValue());
             DMUV5Driver.trace.println(" stream "+new Integer((String)message.get("NbCommands")).intValue());
             DMUV5Driver.trace.println(" stream "+new String("1").toCharArray()[0]);
             DMUV5Driver.trace.println(" stream "+(String)message.get("nothing"));
        
             Hashtable [] tab=(Hashtable[])message.get("commands");

             DMUV5Driver.trace.println("------> "+"commands.length"+tab.length); 
             for (int i=0;i<tab.length;i++)
             {
                 writeCommand(stream,tab[i]);
             }
        }
        catch (IOException e) {
            // write failures abort the stream silently
        }
    }

    /**
     * Writes one command: its number as an int, the type bytes, a 4-byte zero, the node count as
     * an int, then the node chain. An IOException is printed and ends only this command;
     * streamData still moves on to the next one.
     */
    public void writeCommand(DataOutputStream stream,Hashtable comm)
    {
         try {
            stream.writeInt(new Integer((String)comm.get("numero_commande")).intValue());
            stream.writeBytes((String)comm.get("type_commande"));
            stream.writeInt(0);
            DMUV5Driver.trace.println(" stream "+new Integer((String)comm.get("numero_commande")).intValue());
            DMUV5Driver.trace.println(" stream "+(String)comm.get("type_commande"));
            DMUV5Driver.trace.println(" stream "+"0");         
            stream.writeInt(new Integer((String)comm.get("length")).intValue());
            DMUV5Driver.trace.println(" stream "+new Integer((String)comm.get("length")).intValue());
         
            Hashtable node=(Hashtable)comm.get("first_node");

            write(stream,node);
         }
         catch (IOException o) {
            o.printStackTrace();
         }
    }

    /**
     * Recursively writes each uuid down the node_children chain through
     * DMUV5Driver.writeNLSStringWithLength. It stops at a null table or at one without a uuid,
     * such as the empty table after the last path node. Any exception ends the walk with a trace
     * line only.
     */
    public void write(DataOutputStream stream,Hashtable init)
    {
        try{
        if (init!=null && init.get("uuid")!=null){
              DMUV5Driver.writeNLSStringWithLength(stream,(String)init.get("uuid"));
           }
           else {
               DMUV5Driver.trace.println("end write ");
               return;    
           }

            Object tatoo=init.get("node_children");

            if (tatoo==null) return;
            
            if (tatoo instanceof Hashtable){
                Hashtable next=(Hashtable)init.get("node_children");
                write(stream,next);
            }
        }
        catch (Exception v) { DMUV5Driver.trace.println("end write"); }
       }
    }
