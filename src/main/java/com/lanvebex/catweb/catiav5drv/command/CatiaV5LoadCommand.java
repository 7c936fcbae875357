package com.lanvebex.catweb.catiav5drv.command;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.uploader.URLUploaderServices;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5CDMDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5Document;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5ExternalDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5VPMDocument;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catlet.command.URLLoadCommand;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;

import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/*-----------------------------------------------------------------------*/
/**
* This class loads Catia V5 documents.
* <BR>
* It collects the documents to load from file, enovia, CDM and VPM URLs.
*/
/*-----------------------------------------------------------------------*/
public abstract class CatiaV5LoadCommand
  extends URLLoadCommand
{

  /* --------------------------------------------------------------------*/
  // Member data
  /* --------------------------------------------------------------------*/
  /** The documents to load */
  protected Vector documentsToLoad = new Vector();

  /**
   * Shared result table of parseParameters, cleared on each call, so a returned table is
   * overwritten by the next parse.
   */
  private Hashtable vpmParams = new Hashtable(10);

  /** The series for the transformation matrix elements  */
  private static final String [] positioningMatrixElement =
       {
         "x1",
         "x2",
         "x3",
         "x4",
         "x5",
         "x6",
         "x7",
         "x8",
         "x9",
         "x10",
         "x11",
         "x12"
       };

  /* ----------------------------------------------------------------------*/
  // Constructors
  /* ----------------------------------------------------------------------*/

  /**
   * Constructor of the command.
   */
  public CatiaV5LoadCommand()
  {
    // Slot 0 holds the caller's model and slot 1 the CatiaV5Model created in setModel.
    models = new Model   [2];
    views  = new ViewInterface [1];
  }

  /* ------------------------------------------------------------------*/
  // Specialised methods
  /* ------------------------------------------------------------------*/
  /**
   * Disposes the CatiaV5Model and releases the models, views and
   * documents to load.
   */
  public void cleanup()
  {
    // Slot 1 is null when setModel was never called, so dispose is skipped.
    CatiaV5Model catiaModel = (CatiaV5Model) models[1];
    if ( catiaModel != null)
      catiaModel.dispose();

    // After cleanup, setModel, setView and the add methods fail because these arrays and the
    // vector are null.
    models = null;
    views  = null;
    documentsToLoad = null;
    super.cleanup();
  }

  /* ------------------------------------------------------------------*/
  // Public methods
  /* ------------------------------------------------------------------*/
  /**
   * Sets the model for this command and creates a CatiaV5Model as
   * second model.
   * @param model the model to set in this command
   */
  public void setModel( Model model)
  {
    models[0] = model;
    // Every call replaces slot 1 with a new CatiaV5Model, and the previous one is not disposed
    // here.
    models[1] = new CatiaV5Model( (CommonCATlet)getMasterCATlet());
  }

  /**
   * Sets the view for this command.
   * @param view the view to set in this command.
   */
  public void setView( ViewInterface view)
  {
    views [0] = view;
  }

  /* ----------------------------------------------------------------------*/
  // overridden method
  /* ----------------------------------------------------------------------*/
  /**
   * Does nothing.
   */
  public void runCommand()
  {

  }

  /**
   * Does nothing.
   */
  public void stop()
  {
  }

  /**
   * Adds a file URL to the model.
   * @param fileURL the url of the file to add in the model.
   * @return <CODE>true</CODE> if the URL was accepted, <CODE>false</CODE> otherwise.
   */
  public boolean addRemoteFileURL(PortalURL fileURL)
  {
    // The document path name is origin plus "." plus extension, for example "part" and "CATPart"
    // give "part.CATPart".
    String pathName = fileURL.getDataOrigin()+
                      "."+
                      fileURL.getDataExtension();

    CatiaV5Document document = new CatiaV5Document(pathName);
    document.setURL(fileURL.toString());
    document.setExtension(fileURL.getDataExtension());
    // handleXForm gives null unless all of x1 to x12 are present, so the document may get a null
    // transformation.
    document.setXForm( handleXForm(fileURL));
    documentsToLoad.addElement(document);

    return true;
  }

  /**
   * Handle unknow protocol or other source of data.
   * @param fileURL the source to handle.
   * @return <CODE>true</CODE> if the protocol source has been handled.
   */
  public boolean handleUnknownProtocol(PortalURL fileURL)
  {
    // The protocol is compared in lower case, so "ENOVIA" and "enovia" are both treated as enovia
    // URLs.
    System.out.println("handling unknown protocol : "+fileURL.getProtocol());

    // Handle here enovia URL.
    if ( fileURL.getProtocol().toLowerCase().equals("enovia"))
    {
      CatiaV5ExternalDocument document =
        new CatiaV5ExternalDocument(fileURL.getDataOrigin()+
                                    "."+
                                    fileURL.getDataExtension());
      document.setURL(fileURL.toString());
      documentsToLoad.addElement(document);

      // the global transformation is optional
      try
      {
        // A missing pos.x argument gives null, and an unparsable value throws; either way the
        // document keeps no global transformation.
        float [] globalxform = handleGlobalXForm(fileURL);
        if ( globalxform != null )
          document.setXForm(globalxform);
      }
      catch (Exception e)
      {
        // ignored: the document is loaded without transformation
      }
      return true;
    }



    // Otherwise try to upload the URL.
    PortalURL realURL = URLUploaderServices.getInstance().uploadURL(fileURL);

    // A null result means the upload did not happen, so the URL is reported as not handled.
    if ( realURL != null)
    {
      String pathName = realURL.getDataOrigin()+
                        "."+
                        realURL.getDataExtension();
      System.out.println("document uploaded : "+pathName);
      CatiaV5Document document = new CatiaV5Document(pathName);
      // The document keeps the URL it was given, not the uploaded one, while its path name comes
      // from the uploaded one.
      document.setURL(fileURL.toString());
      documentsToLoad.addElement(document);

      return true;

    }

    return false;
  }

  /**
   * Handles the transformation if there is any.
   * @param fileURL the URL to extract transformation from.
   * @return a float array if there is one, <CODE>null</CODE> otherwise.
   */
  public float [] handleXForm(PortalURL fileURL)
  {
    // All twelve elements must be present; one missing argument makes the whole transformation
    // null.
    float [] xform = new float[12];
    for(int i=0;i<12;i++)
    {
      String value = fileURL.getValueOfArgument(positioningMatrixElement[i]);
      if ( value == null)
        return null;
      else
        xform[i] = Float.valueOf(value).floatValue();
    }

    return xform;
  }

  /**
   * Handles the global transformation if there is any.
   * @param fileURL the URL to extract transformation from.
   * @return a float array if there is one, <CODE>null</CODE> otherwise.
   */
  public float [] handleGlobalXForm(PortalURL fileURL)
  {
    float [] xform = new float[12];
    for(int i=0;i<12;i++)
    {
      // The argument names are indexed from 0, "pos.x0" to "pos.x11", unlike x1 to x12 in
      // handleXForm.
      String value = fileURL.getValueOfArgument("pos.x"+i);
      if ( value == null)
        return null;
      else
        xform[i] = Float.valueOf(value).floatValue();
    }

    return xform;
  }

  /**
   * Handles the CDM data which is in the portalURL.
   * @param portalURL a URL whose parameters give Coid, Compid, Caenv,
   *   Database, Nickname, Catab and the transformation x1 ... x12.
   * @return <CODE>false</CODE> if the URL is <CODE>null</CODE>,
   *         <CODE>true</CODE> otherwise.
   */
  public boolean addCDM(PortalURL portalURL)
  {
    if ( portalURL == null)
      return false;

    // Only a malformed URL is caught here; a missing Coid, Compid, Caenv or Database parameter
    // throws a NullPointerException to the caller.
    try
    {
      // work on a copy to protect the original URL.
      PortalURL fileURL = new PortalURL(portalURL.toString());

      Hashtable hashtable = parseParameters(fileURL.getDataOrigin());

      // coid and compid are never used; the document gets coidSeq and compidSeq.
      byte  [] coid   = new byte[8];
      byte [] coidSeq  = stringToSeq(((String)hashtable.get("Coid")).toLowerCase());
      byte  [] compid = new byte[8];
      byte [] compidSeq = stringToSeq(((String)hashtable.get("Compid")).toLowerCase());
      String caenv = CatiaV5LoadCommand.this.convertPostDataParam(
          (String)hashtable.get("Caenv"));

      // pad to 8 characters
      char [] caenvcharArr = caenv.toCharArray();
      // Values shorter than 8 characters are padded with spaces, for example "ab" becomes "ab"
      // followed by six spaces; values longer than 8 throw ArrayIndexOutOfBoundsException.
      char[] caenvchar = "        ".toCharArray();
      for(int r=0;r<caenv.length();r++)
        caenvchar[r] = caenvcharArr[r];

      caenv = new String(caenvchar);

      String catab =  fileURL.getValueOfArgument("Catab");
      String database =
        CatiaV5LoadCommand.this.convertPostDataParam((String)hashtable.get("Database"));

      // pad to 8 characters
      char [] databasecharArr = database.toCharArray();
      char[] databasechar = "        ".toCharArray();
      for(int r=0;r<database.length();r++)
        databasechar[r] = databasecharArr[r];

      database = new String(databasechar);

      String nickName =  (String)hashtable.get("Nickname");

      // Unlike handleXForm, every element from x1 to x12 is required here, and a missing one makes
      // Float.valueOf throw.
      float [] xform = new float[12];
      for(int i=0;i<12;i++)
        xform[i] = Float.valueOf(fileURL.getValueOfArgument(positioningMatrixElement[i])).
                   floatValue();

      CatiaV5CDMDocument document =
        new CatiaV5CDMDocument(database,
                               xform,
                               coidSeq,
                               compidSeq,
                               caenv,
                               catab);
      document.setPathName(nickName);
      if ( fileURL.getDataExtension() == null)
        document.setExtension("CATPart");
      else
        document.setExtension(fileURL.getDataExtension());
      document.setURL(fileURL.toString());
      documentsToLoad.addElement(document);

    }
    catch (MalformedURLException mue)
    {
      System.out.println("CatiaV5LoadCommand.addCDM() : Malformed PortalURL. Trace :");
      mue.printStackTrace();
    }

    // Also returns true when the URL was malformed and no document was added.
    return true;
  }

  /**
   * Handles the VPM data which is in the portalURL.
   * @param portalURL a URL whose parameters give Coid, Compid, Caenv,
   *   Database, Nickname, Catab and the transformation x1 ... x12.
   * @return <CODE>false</CODE> if the URL is <CODE>null</CODE>,
   *         <CODE>true</CODE> otherwise.
   */
  public boolean addVPM(PortalURL portalURL)
  {

    if ( portalURL == null)
      return false;

    // Unlike addCDM, no copy is made, and the stored URL is the caller's own.
    PortalURL fileURL = portalURL;
    Hashtable hashtable = parseParameters(fileURL.getDataOrigin());

    // Coid and Compid are not lower-cased here, but stringToSeq lower-cases them anyway.
    byte []  coidSeq  = stringToSeq((String)hashtable.get("Coid"));
    byte [] compidSeq = stringToSeq((String)hashtable.get("Compid"));
    String caenv = CatiaV5LoadCommand.this.convertPostDataParam(
        (String)hashtable.get("Caenv"));

    // pad to 8 characters
    char [] caenvcharArr = caenv.toCharArray();
    char[] caenvchar = "        ".toCharArray();
    for(int r=0;r<caenv.length();r++)
      caenvchar[r] = caenvcharArr[r];

    caenv = new String(caenvchar);

    String catab =  fileURL.getValueOfArgument("Catab");
    String database =
      CatiaV5LoadCommand.this.convertPostDataParam((String)hashtable.get("Database"));

    // pad to 8 characters
    char [] databasecharArr = database.toCharArray();
    char[] databasechar = "        ".toCharArray();
    for(int r=0;r<database.length();r++)
      databasechar[r] = databasecharArr[r];

    database = new String(databasechar);

    String nickName =  (String)hashtable.get("Nickname");

    float [] xform = new float[12];
    for(int i=0;i<12;i++)
      xform[i] = Float.valueOf(fileURL.getValueOfArgument(positioningMatrixElement[i])).
                 floatValue();

    CatiaV5VPMDocument document =
      new CatiaV5VPMDocument(database,
                             xform,
                             coidSeq,
                             compidSeq,
                             caenv,
                             catab);
    document.setPathName(nickName);

    if ( fileURL.getDataExtension() == null)
      document.setExtension("CATPart");
    else
      document.setExtension(fileURL.getDataExtension());

    document.setURL(fileURL.toString());
    documentsToLoad.addElement(document);

    return true;
  }

  /**
   * Parses the parameters of a CDM or VPM supplied URL.
   */
  private Hashtable parseParameters(String toParse)
  {
    // The table is reused on each call, so parameters from an earlier URL never remain.
    vpmParams.clear();

    // Everything after the first "/" is parsed; with no "/", indexOf gives -1 and the whole string
    // is parsed.
    int beginParam = toParse.indexOf("/");
    String paramPart = toParse.substring(beginParam+1);

    StringTokenizer toker = new StringTokenizer(paramPart, "&");
    while (toker.hasMoreTokens())
    {
      String aToken = toker.nextToken();
      int indexEqual = aToken.indexOf("=");
      // Tokens without "=" are dropped, and a key seen twice keeps its last value.
      if (indexEqual != -1)
      {
        vpmParams.put(aToken.substring(0, indexEqual),
                      aToken.substring(indexEqual+1));
      }
    }

    return vpmParams;
  }


  /**
   * Converts a readable hexadecimal string to a byte buffer as the CDM and
   * VPM implementation want
   */
  public byte [] stringToSeq(String strField)
  {
    strField = strField.toLowerCase();
    int sz = strField.length();
    byte fieldBuffer[];

    // An odd-length string gives null, and the callers pass that on as the sequence.
    if ((sz%2)!= 0)
      return null;

    // Each pair of hex digits gives one byte, so 16 characters give 8 bytes.
    fieldBuffer = new byte[ sz >> 1];

    for (int iFieldBuf =0 , iStrField = 0;
         iStrField< sz;
         iFieldBuf++ , iStrField +=2)
    {
      char ch1 = strField.charAt(iStrField);
      int  i1 = 0;

      // only high nibbles from 8 on do not fit in a signed byte
      switch (ch1)
      {
        case '8': i1 = 0x80;
                  break;
        case '9': i1 = 0x90;
                  break;
        case 'a': i1 = 0xa0;
                  break;
        case 'b': i1 = 0xb0;
                  break;
        case 'c': i1 = 0xc0;
                  break;
        case 'd': i1 = 0xd0;
                  break;
        case 'e': i1 = 0xe0;
                  break;
        case 'f': i1 = 0xf0;
                  break;
        default:
                  break;
      }

      // From 0x80 upward, Byte.decode would reject the value as out of range, so it is built here
      // and shifted into the negative range.
      if (i1 != 0)
      {
        int i2 = 0;
        char ch2=strField.charAt(iStrField+1);

        switch (ch2)
        {
          case '0': i2 = 0x0;
                    break;
          case '1': i2 = 0x1;
                    break;
          case '2': i2 = 0x2;
                    break;
          case '3': i2 = 0x3;
                    break;
          case '4': i2 = 0x4;
                    break;
          case '5': i2 = 0x5;
                    break;
          case '6': i2 = 0x6;
                    break;
          case '7': i2 = 0x7;
                    break;
          case '8': i2 = 0x8;
                    break;
          case '9': i2 = 0x9;
                    break;
          case 'a': i2 = 0xa;
                    break;
          case 'b': i2 = 0xb;
                    break;
          case 'c': i2 = 0xc;
                    break;
          case 'd': i2 = 0xd;
                    break;
          case 'e': i2 = 0xe;
                    break;
          case 'f': i2 = 0xf;
                    break;
          default:
                    break;
        }

        // For example "ff" gives 0xf0 + 0xf - 256 = -1, and "80" gives -128.
        fieldBuffer[iFieldBuf] = (byte) ((i1+i2)-256);
      }
      else
      {
        String str = strField.substring(iStrField, iStrField+2);
        // Pairs below 0x80 fit Byte.decode directly; a pair that is not hex throws
        // NumberFormatException.
        fieldBuffer[iFieldBuf] = Byte.decode("0x" + str).byteValue();
      }
    }
    return fieldBuffer;
  }

  /**
   * Decodes a URL-encoded (form data) parameter value.
   */
  private String convertPostDataParam(String value)
  {
    StringBuffer sb = new StringBuffer();

    for (int i=0; i<value.length(); i++)
    {
      char c = value.charAt(i);

      // "+" stands for a space in form-encoded data.
      if     (c == '+') c = ' ';
      else if (c == '%')
      {
        // "%" must be followed by two hex digits, for example "%41" gives 'A'; a truncated escape
        // at the end throws StringIndexOutOfBoundsException.
        c = (char)Integer.parseInt(value.substring(i+1,i+3),16);
        i+=2;
      }
      sb.append(c);
    }
    return sb.toString();
  }

}
