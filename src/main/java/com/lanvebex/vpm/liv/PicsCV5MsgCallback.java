/*
 * Receives a binary message from CATIA V5 and looks for FilePath attributes in its XML body; each
 * named local file is uploaded and the attribute is rewritten to the server path. The command code
 * and body are then Base64-encoded and passed to the listener as the _InputStream entry. The
 * listener fills _OutputStream, which onBBCallBack keeps in the result field until streamData
 * decodes it and writes it back, so each onBBCallBack must be followed by its streamData before
 * the next message arrives. Uploads block the calling thread on a semaphore until the transfer
 * service reports completion.
 */
package com.lanvebex.vpm.liv;

import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF3;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.vpm.V4ListenerIF;
import com.lanvebex.vpm.cv5.BBCallBackIF;
import com.lanvebex.vpm.cv5.BBStreamIF;
import com.lanvebex.xmlparser.xmlutils.ParserErrorHandler;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.concurrent.Semaphore;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Callback for message send to CATIA V5.
 */
public class PicsCV5MsgCallback implements BBCallBackIF,BBStreamIF{

  //buffer for answer
  private String result = null;
  private String instancename = "CATIA V5";

  private V4ListenerIF mainApplication = null;

  /**
   * Constructeur.
   */
  public PicsCV5MsgCallback(V4ListenerIF mainApplication){
    System.out.println(" PicsCV5MsgCallback / constructor");
    this.mainApplication = mainApplication;
  }
  public static boolean extractSave = false;

/**
 * Callback called on reception of a message.
 */
  public int onBBCallBack(int code, int len, DataInputStream buffer)
  {
    System.out.println("\n ==> PicsCV5MsgCallback / onBBCallBack: code = "+code+", length = "+len);
    int statusCmd = 0;

    // Any failure below ends here and yields status 2, including a null from encodeMessage
    // reaching replace; 0 is returned whenever the listener call completes.
    try{
      //lecture du contenu du message dans un tableau de byte[]
      byte array[] = new byte[buffer.available()];

      // Reads every byte still available; len is only logged and does not size the array.
      buffer.readFully(array);

      //gestion des trucs de chemins de fichiers FilePath
      ByteArrayInputStream bais_input = new ByteArrayInputStream(array);
      // Returns either a rewritten copy of the XML carrying server file paths, or the same stream
      // rewound to its start when parsing fails or nothing changes.
      ByteArrayInputStream buffer_input = updateFilePathTag(bais_input);

      //encodage Base64  PicsCV5MsgCallback.encodeMessage(int command, DataInputStream buff)
      String param_input = encodeMessage(code,new DataInputStream(buffer_input));

      Hashtable in = new Hashtable(2);

      // Line breaks are removed so the listener receives the Base64 text as one unbroken string.
      in.put("_InputStream", param_input.replace("\n", "")); //Input Stream

      // Extra input flags are added only for these specific command codes; other codes send
      // _InputStream alone.
      if (code == 26)
      {
        in.put("_PubWhereUsed", "true");
        in.put("_NewSaveV5R16", "true");
      }
      if (code == 305) {
        in.put("_assemblyNodeSupported", "true");
      }

     // valeurs de sortie :
      Hashtable ht_output = new Hashtable(1);

      ht_output.put("_OutputStream", "");

      // Command 322 also requests two more output values, which this class does not read back.
      if(code==322){
        ht_output.put("_AskConfig",""); // valeur de sortie
        ht_output.put("_DescString",""); // valeur de sortie
      }


      //appel de CATIA V5
      CallVPM(in, ht_output);

      // Kept for the later streamData call; a call that throws before this line leaves the
      // previous message's answer in place.
      result= (String)ht_output.get("_OutputStream");
    }catch(Throwable ex){
      ex.printStackTrace();
      statusCmd = 2;
    }

    System.out.println(" <== PicsCV5MsgCallback / onBBCallBack: statusCmd = "+statusCmd);
    return statusCmd;
  }//onBBCallBack(int code, int len, DataInputStream instream)

 /**
  * Stream reply data to CATIA V5.
  */
  public void streamData(DataOutputStream out)
  {
    System.out.println("\n ==> PicsCV5MsgCallback / streamData");
    try{
      // With no answer stored, nothing is written; a decode or write error is only logged, so the
      // caller gets no signal.
      if(result != null){
        out.write(PicsBase64Converter.decode(result));
      }
    }
    catch(Exception ex){
      ex.printStackTrace();
    }

    System.out.println(" <== PicsCV5MsgCallback / streamData");
  }


/**
 * Forward the message to the listener.
 */
public void CallVPM(Hashtable in, Hashtable out) {
    mainApplication.sendCATIAMessage(in, out);
  }

  /**
   * Holder class: the SecureRandom is created on the first call to getNewUnixName, not when the
   * outer class loads.
   */
  static private class LazyInit {
    static final SecureRandom random = new SecureRandom();
  }


/**
 * Builds a 4-byte big-endian command code followed by every remaining byte of buff, then
 * Base64-encodes the result; for cmd 26 and a 10-byte body the buffer is 4 + 10 = 14 bytes.
 * Returns null if reading or encoding throws.
 */
public static String encodeMessage(int cmd,DataInputStream buff){

  String encodedMessage = null;
  try{
    ByteArrayOutputStream baos_size = new ByteArrayOutputStream();
    DataOutputStream dos_size = new DataOutputStream(baos_size);

    dos_size.writeInt(cmd);
    byte[] data_size = baos_size.toByteArray();

    // available() is taken as the full remaining length, which holds for the byte-array stream
    // that onBBCallBack passes in.
    int size = buff.available();

    byte[] data = new byte[size];
    buff.readFully(data);

    int sizeLength = data_size.length;
    int dataLength = data.length;
    int sizeBuffer = sizeLength + dataLength;

    byte[] sizeBuffer2 = new byte[sizeBuffer];

    for(int i = 0; i < sizeLength; i++){
      sizeBuffer2[i] = data_size[i];
    }
    for(int i = 0; i < dataLength; i++){
      sizeBuffer2[sizeLength + i] = data[i];
    }

    System.out.println("\t size buffer = "+ sizeLength +" + " +dataLength + " = " + sizeBuffer);

    encodedMessage = com.lanvebex.vpm.liv.PicsBase64Converter.encode( sizeBuffer2);


    System.out.println("\t Encoded strBuffer.length() =  " + encodedMessage.length() );
  }
  catch(Throwable e){
    e.printStackTrace();
  }
 return encodedMessage;
}

// PicsCV5MsgCallback.updateFilePathTag(ByteArrayInputStream)
/**
* Check if parameter includes a FilePath leaf.
* If yes, upload associated file.
* @param buff input stream.
* @return updated Stream buffer
*/
private ByteArrayInputStream updateFilePathTag(ByteArrayInputStream buff) {
    // Parses buff as XML and lets the NodeList overload upload files and rewrite their FilePath
    // attributes; the document is serialized again only when at least one attribute changed.
    boolean modification = false;
	try {
        XMLReader  reader = new XMLReader();
        VPM_ParserErrorHandler handler = new VPM_ParserErrorHandler(this);

        ErrorHandler preHandler = reader.getErrorHandler();
        // The custom handler turns parse errors into exceptions; the previous handler is put back
        // once parsing returns.
        reader.setErrorHandler(handler);

        Document doc = null;
        doc = reader.parseDocument(buff);
        reader.setErrorHandler(preHandler);

        if (doc != null) {
            modification = updateFilePathTag(doc.getElementsByTagName("*"));
        }
        if (modification) {
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          XMLWriter writer = new XMLWriter(baos);
          writer.print(doc);
          byte[] modifiedStream = baos.toByteArray();
          return new ByteArrayInputStream(modifiedStream);
        }

    } catch (Throwable t) {System.out.println("Problem while parsing !!!");}

    // Reached after a parse failure, for a document without FilePath attributes, and after any
    // exception, so the message is forwarded unchanged.
    System.out.println("NO File Path detected !!!");
    // Parsing consumed the stream; reset rewinds it to offset 0, the default mark of a
    // ByteArrayInputStream, so the original bytes are read again.
    buff.reset();
    return buff;
}


  // PicsCV5MsgCallback.updateFilePathTag(NodeList)
/**
 * Check if modfication occures in tagNode (like FilePath).
 * @return true if a FilePath attribute was updated.
*/
private boolean updateFilePathTag(NodeList tagNodeList) {
  boolean result = false;
  NamedNodeMap attrs = null;
  Node filepathNode = null;
  // The list comes from getElementsByTagName("*"), which holds every element in document order, so
  // this flat loop covers all nesting depths.
  int nodes_thisLevel = tagNodeList.getLength();
  for (int i = 0; i < nodes_thisLevel; i++) {
      Node node = tagNodeList.item(i);
      System.out.println("Working on " + node.getNodeName() + " ...");
      attrs = node.getAttributes();
      if (attrs != null) {
          filepathNode = attrs.getNamedItem("FilePath");
          if (filepathNode != null) {
              System.out.println("FilePath FOUND ... Uploading ...");

              //Upload du chemin lu dans la string Pics via le DataUploader
              String newPath = filepathNode.getNodeValue();
              // For example, a FilePath of part.CATPart becomes /tmp/<random digits>.CATPart, and
              // each match gets its own random name.
              String lfn = "/tmp/" + getNewUnixName(newPath);
              System.out.println("newPath=" + lfn);


              String[] filesToUpload = new String[1];
              String[] fileServeds = new String[1];

              filesToUpload[0] = newPath;
              fileServeds[0] = lfn;

              // Blocks until this single file is transferred; the attribute is rewritten only
              // afterwards.
              uploadFiles( filesToUpload, fileServeds);

              filepathNode.setNodeValue(lfn);
              result = true;

          }
      }
  }
  return(result);
}

  /**
   * lfns holds local paths, and fileServeds holds the matching server path at the same index; an
   * empty list returns true at once without contacting the uploader.
   */
  synchronized boolean uploadFiles( String[] lfns, String[] fileServeds) {
    if (lfns.length == 0) {
      System.out.println("FT no files to upload");
      return true;
    }

    com.lanvebex.catweb.documents.Document[] document = new com.lanvebex.catweb.documents.Document[lfns.length];
    for (int i=0; i<lfns.length; i++) {
      document[i] = new com.lanvebex.catweb.documents.Document(lfns[i]);
    }
    return upload(document, fileServeds);
  }

  /**
   * Looks up the shared uploader by name, starts the transfer with the completion callback and
   * waits on it; returns true only when the reported status is 0. Being synchronized, it allows
   * one transfer per instance at a time.
   */
  synchronized boolean upload( com.lanvebex.catweb.documents.Document[] document, String[] newpath) {

    XferCompleted afterLoad = new XferCompleted();
      System.out.println("FT uploading " + document.length + " files");
    dataUpDownloader downloaderIF = ((dataUpDownloader) DataGlobalDirectoryServer
      .get("DataUpDownLoader"));

      // newpath is passed for two separate parameters of the uploader's call.
      downloaderIF.upload(document, newpath, newpath, afterLoad);

      afterLoad.waitForCompletion();
      System.out.println("FT upload done");
      return (afterLoad._status == 0);

  }

  /**
   * Bridges the asynchronous uploader to the blocking caller: the semaphore starts with zero
   * permits, so waitForCompletion blocks until completed releases one.
   */
  private class XferCompleted implements transferCompletedIF3 {
    Semaphore      _lock   = new Semaphore(0);

    int            _status = 0;

    public XferCompleted() {
    }

    public void waitForCompletion() {
      _lock.acquireUninterruptibly();
    }

    public void completed() {
      _lock.release();
    }

    public void completed( int xferStatus) {
      // The status is stored before the release, so the thread woken in waitForCompletion sees it.
      _status = xferStatus;
      completed();
    }

    public void addTransferServicesIF( transferServicesIF transferservices) {}

    public boolean showProgressDialog() {
      return false;
    }

  }
  // PicsCV5MsgCallback.getNewUnixName(String)
/**
* Get a new random unix name for an uploaded file, keeping the extension of the local file if any.
* @param localName local FilePath of the file.
*/
public static String getNewUnixName(String localName) {
	// For example, a random value of -42 gives the name 42.
	long randomValue = LazyInit.random.nextLong();
	// Math.abs(Long.MIN_VALUE) would stay negative
	String newName = Long.toString(randomValue == Long.MIN_VALUE ? 0L : Math.abs(randomValue));
  // The extension is whatever follows the last dot: part.v1.CATPart keeps CATPart, and a name
  // without a dot gets no extension.
  int index = localName.lastIndexOf(".");
  if(index != -1){
    String extension = localName.substring(index+1,localName.length());
    newName += "."+extension;
  }
  return newName;
}

/**
 * Errors and fatal errors are rethrown after the base handling, so parsing aborts and
 * updateFilePathTag falls back to the original bytes; warnings do not stop parsing.
 */
private static class VPM_ParserErrorHandler extends ParserErrorHandler {
    /**
     * PicsCV5MsgCallback owner
     **/
    private final PicsCV5MsgCallback owner;

    private VPM_ParserErrorHandler(PicsCV5MsgCallback owner) {
        this.owner = owner;
    }

    public void error(SAXParseException e) throws SAXException {
        super.error(e);
        throw e;
    }

    public void warning(SAXParseException e) throws SAXException {
        super.warning(e);
    }

    public void fatalError(SAXParseException e) throws SAXException {
        super.fatalError(e);
        throw e;
    }
}
}//PicsCV5MsgCallback
