/*
 * Builds a PENode tree under a given root leaf from a line-based text file in which each line
 * carries a rank, a keyword and a value. doParse loads the driver's types and the root, then
 * initialize reads lines through readToken and hands each one to doParsing. doParsing gathers the
 * keyword values of the component at the current rank into temp_data and calls createNode when a
 * higher rank starts, and once more at end of file. Attribute lines that arrive before their
 * component exists are held in non_treated_data, and those that arrive after it are attached
 * through numbers. The counters and node maps are instance state and are cleared once a file has
 * been read.
 */
package com.lanvebex.catweb.optegradriver;

import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.psfileParserIF;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.Vector;

public class optegraPSFileParser implements psfileParserIF
 {
  /**
   * Reader over the current file; initialize sets it, then closes and nulls it once parsing ends.
   */
  LineNumberReader r=null;

  /**
   * Current token, reused for every line: readToken refills this same object and returns null only
   * at end of file.
   */
  optegraPSFileToken token=new optegraPSFileToken();
  /**
   * Rank of the component whose lines are being gathered into temp_data; it starts at 1, so the
   * first component's lines are expected with rank 1.
   */
  int currentNode=1;
  Hashtable temp_data=new Hashtable();
  long start_time=0;

  /**
   * Number the next created node gets; it is stored in numbers and matched against ranks, so ranks
   * are taken to count components from 1 in file order.
   */
  int nuNode=1;
  Driver driver;

  PELeaf leaf=null;
  /**
   * Type ident to PEType, rebuilt from the driver's metadata on each doParse.
   */
  Hashtable type=new Hashtable();
  /**
   * Component name to created node, with the root under its own name; used to find parents and to
   * skip duplicate names.
   */
  Hashtable hash=new Hashtable();
  Hashtable numbers=new Hashtable();
  /**
   * Rank string to a Vector of KeywordValue for attribute lines whose rank is ahead of the current
   * component; merged in when that node is created.
   */
  Hashtable non_treated_data=new Hashtable();
  String environ_name=new String("");
  /**
   * Type ident to a forced file extension, read from the properties file in the constructor.
   */
  Hashtable type_to_Extension=new Hashtable();
  boolean trace_enabled=false;

  public optegraPSFileParser()
   {

      try
       {
        // A failure here is only printed, which leaves the extension map empty and trace off.
        OptegraProperties oep=new OptegraProperties("OptegraExtension.properties");
        type_to_Extension=oep.getExtensionToShell();
        trace_enabled=oep.getTrace();
        if (trace_enabled)
         {
          System.out.println("OK OptegraExtensionProperties");
          System.out.println("type_to_Extension="+type_to_Extension);
         }
       }catch (Exception e){System.out.println("optegraproperties exception="+e);e.printStackTrace();}
   }

   public boolean doParse (PELeaf aNode,String fileName, Driver driver)
    {
      this.driver = driver;

      // Types are keyed by the ident of their uuid, the string that both the TYPE lines and the
      // extension map are matched against.
      type.clear();
      PEType[] all = this.driver.getMetadataIF().getTypes();
      for(int i =0; i < all.length ;i++)
      {
         type.put( all[i].getUuid().getIdent(),all[i] );
      }


      leaf=aNode;
      // Registering the root by name lets components whose PARENT-NAME is the root's name attach
      // to it.
      hash.put(aNode.getName(),aNode);
      // Every created node's uuid takes this environment from the root.
      environ_name=leaf.getUuid().getEnv();
      initialize(fileName);
      return true;
    }

   public void initialize(String filepath)
    {
     BrowserServices brs=BrowserServices.getBrowserServices();

     FileInputStream fis=null;
     File b;

         try
          {
            b=brs.getFile(filepath);
            fis=null;
            try
             {
               fis=brs.createFileInputStream(b);
             }catch(Exception f){System.out.println("Filenotfoundexpcetion");}
             
            // Opening failures are only printed; with no stream, r stays null and nothing is
            // parsed.
            if (fis!=null)
              r=new LineNumberReader(new InputStreamReader(fis));
            else
             r=null;
          }
         catch (Exception e){System.out.println("SECURITY="+e);return;}
      if (r!=null)
       {
        start_time=System.currentTimeMillis();
        if (trace_enabled) System.out.println("Beginning Processing");
        token=readToken();
        while (token!=null)
         {
          doParsing();
          token=readToken();
         }

          // The last component has no higher-rank line after it, so it is flushed here; pending
          // data without COMPONENT-NAME is dropped.
          if (temp_data.get("COMPONENT-NAME")!=null)
           createNode(temp_data);

        long end_time=System.currentTimeMillis();
        // Resets the counters and maps so the parser can be reused for another file.
        nuNode=1;
        currentNode=1;
        numbers.clear();
        // Clearing hash also drops the root, which doParse puts back on the next call.
        hash.clear();
        temp_data.clear();
        non_treated_data.clear();
        try
         {
          r.close();
          ; }
        catch (Exception f){System.out.println(f);}
        r=null;
        if (trace_enabled) System.out.println("Processing Ended");
        if (trace_enabled) System.out.println("It has taken "+(end_time-start_time));
       }
    }

   /**
    * Routes a token by comparing its rank with currentNode. For example, with currentNode 1, a
    * line "2 COMPONENT-NAME B" first turns the gathered rank-1 data into node 1 and then starts
    * gathering rank 2, while a line "3 ATTRIBUTE ..." at that point is parked under "3" until node
    * 3 is made.
    */
   private void doParsing()
    {
     PELeaf ret=null;
     if (token.getRank()>currentNode)
      {
       if (token.getKeyword().equals("ATTRIBUTE")==false)
        {
         createNode(temp_data);
         temp_data.clear();
         currentNode=token.getRank();
         processToken(token);
        }
       else
        {
         Vector vec=(Vector)non_treated_data.get(String.valueOf(token.getRank()));
         if (vec==null)
          {
           vec=new Vector(0);
           non_treated_data.put(String.valueOf(token.getRank()),vec);
          }
         vec.addElement(processAttribute(token.getValue()));
        }
      }
     else
      if (token.getRank()<currentNode)
       {
        if (trace_enabled)
         System.out.println(token.getRank()+":"+token.getKeyword()+":"+token.getValue()+" Not treated");
         String ranks=String.valueOf(token.getRank());
         ret=(PELeaf)numbers.get(ranks);
         if (ret!=null && token.getKeyword().equals("ATTRIBUTE")==true)
          {
           ret.addDynamicProperty(processAttribute(token.getValue()));
          }
       }
      else
          processToken(token);
    }

   /**
    * Reads the shared token field, the same object that doParsing passes in; ATTRIBUTE values
    * accumulate in a Vector under "ATTRIBUTES", and any other keyword overwrites its earlier
    * value.
    */
   private void processToken(optegraPSFileToken token)
    {
     if (this.token.getKeyword().equals("ATTRIBUTE")==true)
      {
       Vector vec=(Vector)temp_data.get("ATTRIBUTES");
       if (vec==null)
        {
          vec=new Vector(0);
          temp_data.put("ATTRIBUTES",vec);
        }
       vec.addElement(processAttribute(token.getValue()));
      }
     else
      temp_data.put(this.token.getKeyword(),this.token.getValue());

    }

   /**
    * Requires at least three colons, otherwise substring throws. Example: "x:ns:KEY:VAL:rest"
    * gives keyword "ns:KEY" and value "VAL"; with no fourth colon, as in "x:ns:KEY:VAL", the value
    * runs to the end.
    */
   private KeywordValue processAttribute(String attr)
    {
     if (trace_enabled) System.out.println("Process Attribute with str="+attr);
     // keyword lies between the first and third colon, value runs to the next colon or the end
     int pos1=attr.indexOf(":");
     int pos2=attr.indexOf(":",attr.indexOf(":",pos1+1)+1);
     int pos3=attr.indexOf(":",pos2+1);
     if (pos3==-1)
      pos3=attr.length();
     String keyword=attr.substring(pos1+1,pos2);
     if (trace_enabled) System.out.println("Keyword="+keyword);
     String value=attr.substring(pos2+1,pos3);
     if (trace_enabled) System.out.println("Value="+value);
     if (trace_enabled) System.out.println("End Process Attribute");

     return new KeywordValue(keyword,value);
    }

   /**
    * Turns the gathered data into a child node unless a node with the same COMPONENT-NAME already
    * exists, in which case the data is discarded and nuNode does not advance.
    */
   private void createNode(Hashtable temp)
    {
     PELeaf backValue=null;
     if (trace_enabled) System.out.println("Node Number"+nuNode);
     if (trace_enabled) System.out.println("Node Number"+nuNode);
     if (trace_enabled) System.out.println("*******COMPONENT-NAME="+(String)temp.get("COMPONENT-NAME"));
     if (trace_enabled) System.out.println("*******PARENT-NAME="+(String)temp.get("PARENT-NAME"));
     if (trace_enabled) System.out.println("*******ITEM-NAME="+(String)temp.get("ITEM-NAME"));
     if (trace_enabled) System.out.println("*******TYPE="+(String)temp.get("TYPE"));

     String component_name=(String)temp.get("COMPONENT-NAME");
     if (trace_enabled) System.out.println("component_name="+component_name);
     if (trace_enabled) System.out.println("penode component_name="+hash.get(component_name));
     if (hash.get(component_name)==null)
      {
       String parent=(String)temp.get("PARENT-NAME");
       if (trace_enabled) System.out.println("*******parent="+parent);
       PELeaf pelea=null;
       // PARENT-NAME is required here; a parent starting with "NULL", or one not yet created,
       // falls back to the root leaf.
       if (parent.startsWith("NULL"))
        pelea=leaf;
       else
        {
         if (hash.get(parent)==null)
          pelea=leaf;
         else
          pelea=(PELeaf)hash.get(parent);
        }



       String type_=(String)temp.get("TYPE");
       if (trace_enabled) System.out.println("*******type="+type_);
       PEType nodetype=null;

       nodetype=(PEType) type.get(type_);


     // TYPE values with no matching ident use the "type_unknown" type.
     if (nodetype==null)
        nodetype=(PEType) type.get("type_unknown");


     if (trace_enabled) System.out.println("nodetype="+nodetype);
     String name=(String)temp.get("COMPONENT-NAME");
     if (trace_enabled) System.out.println("*******Name="+name);
     String names[]={name};
     if (trace_enabled) System.out.println(pelea.getNodeIdentifyingString()+":"+pelea);
     // The parent is cast to PENode, so it must be the root or a node created here.
     backValue=new PENode((PENode)pelea,nodetype,names,null);
     if (trace_enabled) System.out.println("backValue="+backValue);
     backValue.setName(name);
     // The uuid is the root's environment plus the component name.
     defaultUuidImpl uuid=new defaultUuidImpl(environ_name,name);
     backValue.setUuid(uuid);
     String documentPath=(String)temp.get("ITEM-NAME");
     // ITEM-NAME goes through treat; a missing ITEM-NAME comes back null and the node gets a
     // FileDocumentV4 named after itself.
     documentPath=treat(documentPath,type_);
     if (documentPath!=null && documentPath.length()>0)
      {
       optegraDocument doc=new optegraDocument(documentPath);
       backValue.setDocument(doc);
       doc.setAssociatedNode(backValue);
        String extension="none";
        try
         {
          int pos=documentPath.lastIndexOf(".");
          if (pos!=-1)
           extension=documentPath.substring(pos+1,documentPath.length());
         }
        catch (Exception t)
         {
         }

        if (trace_enabled) System.out.println("type_to_Extension used="+type_to_Extension);
        // A non-empty extension configured for the node's type ident takes precedence over the
        // suffix after the last dot of the path, which defaults to "none".
        String ext1=(String)type_to_Extension.get(backValue.getType().getUuid().getIdent());
        if (trace_enabled) System.out.println("type_to_extension for "+backValue.getType().getUuid().getIdent()+"="+ext1);
        if (ext1!=null &&ext1.length()>0 )
         {
          backValue.setExtension(ext1);
          if (trace_enabled) System.out.println("Setting extension 2="+ext1);
         }
        else
         {
          backValue.setExtension(extension);
          if (trace_enabled) System.out.println("Setting extension 1="+extension);
         }
      }
     else
      backValue.setDocument(new FileDocumentV4(backValue.getName()));
     Vector attrib=(Vector)temp.get("ATTRIBUTES");
           System.out.println("Vector Attributes="+attrib);
     // Attributes parked under this node's number while earlier ranks were current are appended
     // after its own ATTRIBUTES, then removed.
     Vector attrib2=(Vector)non_treated_data.get(String.valueOf(nuNode));
     if (attrib2!=null && attrib2.size()>0)
      {
       if (attrib==null)
        attrib=new Vector(0);
       for (int h=0;h<attrib2.size();h++)
        {
          attrib.addElement(attrib2.elementAt(h));
        }
       non_treated_data.remove(String.valueOf(nuNode));
      }
     if (attrib!=null && attrib.size()>0)
      {
       for (int h=0;h<attrib.size();h++)
        {
         backValue.addDynamicProperty((KeywordValue)attrib.elementAt(h));
        }
      }
     // The parent's children array is replaced by a copy one element longer with the new node
     // last, keeping earlier children in order.
     PELeaf nodesLea[]=((PENode)pelea).getChildren();
     if (nodesLea==null) nodesLea=new PELeaf[0];
     PELeaf ch[]=new PELeaf[nodesLea.length+1];
     for(int i=0;i<nodesLea.length;i++)
      {
       ch[i]=nodesLea[i];
      }
     ch[nodesLea.length]=backValue;
     ((PENode)pelea).setChildren(ch);
     hash.put(backValue.getName(),backValue);
     if (trace_enabled) System.out.println("creation "+nuNode+" leave");
     // Registering the node in numbers lets later lower-rank ATTRIBUTE lines find it by its
     // number.
     numbers.put(String.valueOf(nuNode),backValue);
     nuNode++;
     }
     else
      if (trace_enabled) System.out.println("Node already createD");
    }

   /**
    * Replaces every dot with a slash, so "a.b.c" becomes "a/b/c"; the type argument is not used,
    * and a null str is printed and returned as null.
    */
   public String treat(String str,String type)
    {

       if (trace_enabled) System.out.println("BEGIN TREAT BEGIN TREAT ="+str);

       try
         {
          str=str.replace(new String(".").charAt(0),new String("/").charAt(0));

         }
       catch (Exception e)
        {
         System.out.println(e);
        }

     return str;
    }


   /**
    * Splits a line at its first two spaces into rank, keyword and value, so "3 TYPE  part" gives
    * 3, "TYPE" and "part". A line with fewer than two spaces, a non-numeric rank or a read error
    * leaves the token cleared to rank 0 rather than null, so the loop goes on.
    */
   private optegraPSFileToken readToken()
    {
     String line=null;
     try
      {
       line=r.readLine();
       if (line!=null)
        {
         int pos1=line.indexOf(" ");
         int pos2=line.indexOf(" ",pos1+1);
         if (pos1!=-1 && pos2!=-1)
          {
           if (token==null)
            token=new optegraPSFileToken();
           token.clear();
           token.setRank(line.substring(0,pos1));
           token.setKeyword(line.substring(pos1+1,pos2));
           token.setValue(line.substring(pos2+1,line.length()));
          }
         else
          {
           System.out.println("Token unreadable");
           if (token==null)
            token=new optegraPSFileToken();
           token.clear();
          }
        }
       else
        token=null;
      }
      catch (Exception e)
       {
        System.out.println(e);
           if (token==null)
   		    token=new optegraPSFileToken();
           token.clear();
       }
      return token;
    }
 }
