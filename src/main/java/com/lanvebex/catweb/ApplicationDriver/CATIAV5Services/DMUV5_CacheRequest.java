/*
 * Reorders a list of tree leaves by asking the CATIA V5 side which cache entries it wants, through
 * one synchronous backbone message. getRequestedLeaves keeps only leaves whose document type is
 * listed in the cgr_caching table of DMUV5Properties, groups them under one cache key per document
 * or cache location, and sends the message built around this object. streamData writes the
 * CACHEREQ payload and records the order in which the keys went out. The reply is an array of
 * 1-based positions into that order, which is mapped back through the shared tables to leaf
 * positions. All state is rebuilt at the start of each getRequestedLeaves call, and streamData
 * must run between that setup and the reply lookup.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services;

import com.lanvebex.catweb.databackend.dataType.PEDocument;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.cacheLocation;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataCaching;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.com.backbone.CATBBMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  Cache Request to the CachingService of the Driver.
 *
 * 
 */
public class DMUV5_CacheRequest implements StreamIF {

    /**
     * Leaves as given by the caller; never null after the constructor.
     */
    private Vector in_initial = null;

    /**
     * Leaves whose document type is not in the cgr_caching table; they are appended after the
     * answered leaves.
     */
    private Vector not_taken_in_account_by_cgr = null;

    /**
     * CGR-enabled leaves; the Integer positions stored in NameToPostionInVector index this vector.
     */
    private Vector in = null;

    private CATDMU_WebCommMessage dsc = null;
    
    /**
     * Streamed key to value: for documents the value is the bare key string, and for cache
     * locations it is the cacheLocation itself, whose name is the bare key.
     */
    private Hashtable uuid_to_timestamp = new Hashtable();
    
    /**
     * Number of distinct keys, written as the entry count of CACHEREQ.
     */
    private int counter =0;
    
    /**
     * Reply entries, each a 1-based position into NameOrderInTheStream.
     */
    private int[] array_answers =null;

    private DMUV5Properties dp = null;
    
    /**
     * Bare cache key to a Vector of Integer positions in `in`, so several leaves sharing one
     * document are answered together.
     */
    private Hashtable NameToPostionInVector = new Hashtable();
    
    private Vector NameOrderInTheStream = new Vector(0);
    
    /** Creates a new cache request for the given leaves. */
    public DMUV5_CacheRequest(Vector A_in_initial, DMUV5Properties A_dp) {

        in_initial = A_in_initial;
        dp = A_dp;
        if (in_initial == null) {
            in_initial = new Vector(0);
        }
        // The message is built once around this request and is sent again on every
        // getRequestedLeaves call.
        dsc = new CATDMU_WebCommMessage(this);
    }
    
    /**
     * Returns the leaves in the order answered by the cache request,
     * followed by the leaves not handled by the CGR cache.
     */
    public Vector getRequestedLeaves() {
       
       not_taken_in_account_by_cgr = new Vector(0);
       in = new Vector(0);
       
       System.out.println("--------> getRequestedLeaves : for "+in_initial.size());
       
       // we need to flush uuid_to_timestamp
       
       counter = 0; // reinitialize the counter
       // Clearing every per-call table keeps a repeated call from mixing in keys or positions from
       // an earlier request.
       uuid_to_timestamp.clear();
       NameToPostionInVector.clear();
       NameOrderInTheStream.removeAllElements();
       
       for (int i=0;i<in_initial.size();i++){
       	   PELeaf leaf = (PELeaf) in_initial.elementAt(i);
           if (checkDocument(leaf)){
              in.addElement(leaf);
           } else {
              not_taken_in_account_by_cgr.addElement(leaf);
           }
       }
       
       if (in.size() ==0 ) {
           System.out.println("No Document Matching Cache , returnning in_initial");
       	   // Returns the caller's own Vector unchanged and sends no message.
       	   return in_initial;
       }
       
       DMUV5Driver.trace.println(" analyze cache for "+in.size());
       
       /* for each leaf in in, ask the dataCaching 
          to determine the cache_location_to_be_Checked
          using the method   calculateCacheLocation(leaf)
       */
       dataCaching caches = (dataCaching) DataGlobalDirectoryServer.get("DataCaching");

       PELeaf leaf = null;
       String corresponding_cache = null;
       Vector index = null;
       String to_be_put=null;
       String corresponding_ts = null;
       String its ="";
       dmuDocumentIF docu = null;
       

       // Each leaf takes one of three keying paths: a cached copy with an optional timestamp, a
       // local path, or a cache location computed by the DataCaching service.
       for (int i=0;i<in.size();i++){
       	leaf = (PELeaf) in.elementAt(i);
       	
       	DMUV5Driver.trace.println(" analyze cache for "+leaf.getName());
       	
       	if (leaf.getDocument()!=null && leaf.getDocument() instanceof dmuDocumentIF) {
       	   docu = (dmuDocumentIF) leaf.getDocument();
           
           if (docu.needCopyToCache()){
              corresponding_cache = docu.getLocalPathInCache();
              corresponding_ts = docu.getDocumentTimeStamp();
              if (corresponding_ts == null){
                 corresponding_ts="";
              } else {
                 // The timestamp becomes part of the key, so one cache path with two different
                 // timestamps gives two separate keys.
                 corresponding_cache = DMUV5_Add_N.concateTS(corresponding_cache,corresponding_ts);
              }
              index = null;
              to_be_put=null;
                           
              // Only the first leaf with a given key creates its position list and its streamed
              // entry and bumps counter; later leaves just add their position. Example: leaves 0
              // and 2 on the same key give the list [0, 2] and counter 1.
              if (NameToPostionInVector.containsKey(corresponding_cache) == false) {
                 index = new Vector(0);
                 NameToPostionInVector.put(corresponding_cache,index);
                 // Because its is empty, the streamed key here equals the map key.
                 uuid_to_timestamp.put(corresponding_cache+its,corresponding_cache);
                 counter++;
              } else {
                 index = (Vector) NameToPostionInVector.get(corresponding_cache);                
              }
              index.addElement(new Integer(i));
                         
           } else {
           	   // Local documents are keyed by path name, but streamed as path + "*local*"; the
           	   // reply handling strips that marker to find the map key again.
           	   corresponding_cache = ((Document) docu).getPathName();
           	   corresponding_ts = "*local*";
               index = null;
               to_be_put=null;
                           
              if (NameToPostionInVector.containsKey(corresponding_cache) == false) {
                 index = new Vector(0);
                 NameToPostionInVector.put(corresponding_cache,index);
                 uuid_to_timestamp.put(corresponding_cache+corresponding_ts,corresponding_cache);
                 counter++;
              } else {
                 index = (Vector) NameToPostionInVector.get(corresponding_cache);                
              }
              index.addElement(new Integer(i));           	
           }           
       	   
       	} else { // end of   if (leaf.getDocument() instanceof dmuDocumentIF)
         cacheLocation cL = caches.calculateCacheLocation(leaf);         
         // When no location or name is found, this leaf gets no key, so it appears neither among
         // the answered leaves nor among the non-CGR leaves of the result.
         if (cL != null && cL.getName()!=null){
         	       DMUV5Driver.trace.println(" cL.getName() = "+cL.getName());
                   index = null;
                   to_be_put=null;
                  
                   if (NameToPostionInVector.containsKey(cL.getName()) == false) {
                      index = new Vector(0);
                      NameToPostionInVector.put(cL.getName(),index);
                      // The flag file is appended to the streamed key, while the map key stays the
                      // bare name; the answer is mapped back through this cacheLocation below.
                      uuid_to_timestamp.put(cL.getName()+cL.getFlagFile(),cL);
                      counter++;
                      DMUV5Driver.trace.println(" uuid_to_timestamp = "+cL.getName()+cL.getFlagFile());
                   } else {
                      index = (Vector) NameToPostionInVector.get(cL.getName());                
                   }
                   // do not take into account UUIDS twice + map to the position of leaves in the Vector
                   index.addElement(new Integer(i));
             
                 
         } // end of if (cL != null && cL.getName()!=null){
       	} // end of else 
       } // end of for (int i=0;i<in.size();i++){
       // No key was collected, so nothing is sent and the original vector is returned.
       if (counter == 0){
       	  return in_initial;
       }


       CATBBMessage msgresult =null;
       DMUV5BackBoneManager.declare("com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.CATDMU_WebCommMessage");
       
       
       System.out.println("MACMACMACMACM : DMUV5_CacheRequest : Before SendingSync");
       // NameOrderInTheStream is filled only by streamData, so the lookup below relies on this
       // send having streamed the keys.
       msgresult = DMUV5BackBoneManager.SendSync(dsc);
       System.out.println("MACMACMACMACM : DMUV5_CacheRequest:Message de retour : " + msgresult );
        
       array_answers = ((CATDMU_WebCommMessage) msgresult).getAnswersArray();
 
       if (array_answers != null) {
        System.out.println("MACMACMACMACM : DMUV5_CacheRequest :array_answers "+array_answers.length);

       } else {
       	System.out.println("MACMACMACMACM : DMUV5_CacheRequest :array_answers null");
       	// A null reply is treated as no answers, so the result then holds only the non-CGR leaves.
       	array_answers = new int[0];
       	
       }
       
       for (int i = 0 ; i<array_answers.length ; i++){
        System.out.println("MACMACMAMC : DMUV5_CacheRequest : array_answers["+i+"]"+array_answers[i]);
       }

        /* prepare the result */
        
        Vector answer_vector = new Vector(0);
        Integer leaf_pos = null;
        Vector Vcurrent_pos = null;
        String current_uuid = null;

        // Example: with keys streamed as ["nf", "p*local*"] and answers [2, 1], "p*local*" is
        // handled first and strips to p, giving its leaves. Then "nf" maps to its cacheLocation,
        // whose name n gives the leaf at its position.
        for (int i=0;i<array_answers.length;i++){
            current_uuid = (String) NameOrderInTheStream.elementAt(array_answers[i]-1);
            Object mapped = uuid_to_timestamp.get(current_uuid);
            if (mapped instanceof cacheLocation) { // streamed key carries the flag file
               current_uuid = ((cacheLocation) mapped).getName();
            }
                     
            DMUV5Driver.trace.println(" current_uuid " + current_uuid + " at pos " + (array_answers[i]-1));
                        
            // The marker and everything after it are cut off, turning the streamed key back into
            // the bare map key.
            if (current_uuid.indexOf("*copy*") >= 0) { // this is a temp file
               current_uuid = current_uuid.substring(0,current_uuid.indexOf("*copy*"));
            }

            if (current_uuid.indexOf("*local*") >= 0) { // this is a local file
               current_uuid = current_uuid.substring(0,current_uuid.indexOf("*local*"));
            }      
                        
            DMUV5Driver.trace.println(" current_uuid " + "apres troncature " + current_uuid );

                        
            // Leaves whose key is never named in the reply are left out of answer_vector.
            Vcurrent_pos = (Vector) NameToPostionInVector.get(current_uuid);
            DMUV5Driver.trace.println("  Vcurrent_pos = "+Vcurrent_pos);
            
            // Vcurrent_pos can be null
            if  (Vcurrent_pos !=null) {
            	DMUV5Driver.trace.println("  Vcurrent_pos.size = "+Vcurrent_pos.size());
            	for (int k=0;k<Vcurrent_pos.size();k++){
            		leaf_pos = (Integer) Vcurrent_pos.elementAt(k);
            		answer_vector.addElement(in.elementAt(leaf_pos.intValue()));
            	}
            }
        }
        
        // Non-CGR leaves always follow the answered ones, in their original order.
        if (not_taken_in_account_by_cgr!=null){
            for (int i=0; i< not_taken_in_account_by_cgr.size();i++){
               answer_vector.addElement(not_taken_in_account_by_cgr.elementAt(i));
            }
            return answer_vector;
        } else {
           return answer_vector;
        }
    }
    
    /**
     * Returns true only when the leaf has a document whose lookup name is a key of the cgr_caching
     * table.
     */
    private boolean checkDocument(PELeaf leaf){
       DMUV5Driver.trace.println(" checkDocument on : "+leaf.getName());
       Document d = leaf.getDocument();
       if(d==null){
       	   return false;
       } else {
       	   String nameOfClass = null;
       	   if (d instanceof PEDocument){
               // A PEDocument of type X is looked up as "PEDocument.X"; any other document is
               // looked up by its fully qualified class name.
               nameOfClass = "PEDocument."+((PEDocument)d).getType();
       	   } else {
       	       nameOfClass = d.getClass().getName();
       	   }
       	   DMUV5Driver.trace.println(" checkDocument : nameOfClass = "+nameOfClass);
           // Only the key's presence counts; the authorized instance list or "DMUV5.All" stored
           // under it is not consulted.
           if (dp.getCGRDocumentNameToInstances().containsKey(nameOfClass)){
           	   DMUV5Driver.trace.println(" checkDocument : yes in getCGRDocumentNameToInstances ");
               return true;          	
       	   } else {
       	   	   DMUV5Driver.trace.println(" checkDocument : no, not in getCGRDocumentNameToInstances ");
       	   	   return false;    
       	   }	            
       }	
    }

    /**
     * Reads nothing; getRequestedLeaves takes the reply array from the returned message object
     * instead.
     */
    public void unstreamData(DataInputStream in) {
       
    }


    /**
     * This method implements CastaToo cache exchange.
     */
    public void streamData(DataOutputStream out) {
        // The header fields are written in a fixed order: the bytes "CastaToo", two ints of 1, a
        // single byte '1', then 47 'c' bytes.
        try {
            out.writeBytes("CastaToo");
            out.writeInt(1);
            out.writeInt(1);
            out.writeByte(new String("1").toCharArray()[0]);
            out.writeBytes(getString(47).toString());
            
            DMUV5Driver.trace.println(" streaming : CastaToo");
            DMUV5Driver.trace.println(" streaming : 1");
            DMUV5Driver.trace.println(" streaming : 1");
            DMUV5Driver.trace.println(" streaming : " + new String("1").toCharArray()[0]);
            DMUV5Driver.trace.println(" streaming : " + getString(47).toString());
            
            // After the header come an int 0, the bytes "CACHEREQ" and the key count, and then the
            // keys themselves.
            out.writeInt(0);
            out.writeBytes("CACHEREQ");
            out.writeInt(counter);
            
            
            DMUV5Driver.trace.println(" streaming : 0");
            DMUV5Driver.trace.println(" streaming : CACHEREQ");
            DMUV5Driver.trace.println(" streaming : "+counter);

            // Hashtable enumeration order is unspecified, so the order actually written is
            // recorded, and the 1-based reply positions index that recorded order.
            for (Enumeration e = uuid_to_timestamp.keys(); e.hasMoreElements();) {
                String k = (String) e.nextElement();
                DMUV5Driver.writeNLSStringWithLength(out,k);
                
                NameOrderInTheStream.addElement(k);
            }
        } catch (IOException e) {
            // The exception is only printed; the stream may then be partial, and
            // NameOrderInTheStream holds only the keys whose write completed.
            e.printStackTrace();
        }        
    }

    /**
     * Returns length copies of "c"; streamData asks for 47, which writeBytes sends as 47 bytes.
     */
    private StringBuffer getString(int length) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0 ; i < length ; i++) {
            buffer.append("c");
        }
        return buffer;
    }

    /**
     * Builds an array in which element i holds i, one for each CGR-enabled leaf; `in` must already
     * be set by getRequestedLeaves, otherwise in.size() throws a NullPointerException.
     */
    private int[] getAnswersArray() {
        int size = in.size();
        int[] result = new int[size];
        for (int i=0 ; i < size ; i++) {
            result[i] = i;
        }
        return result;
    }

}
