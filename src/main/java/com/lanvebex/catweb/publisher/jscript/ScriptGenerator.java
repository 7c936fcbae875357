/*
 * Builds HTML and JavaScript text that a web page runs to start a CATLet launcher, load documents
 * into it and show annotations. The launcher generators write a <SCRIPT> block that creates a
 * CATLetLauncher object and calls its setters with credentials, mode, viewpoint and document
 * arrays. The portal variant builds one portal URL per document from the portal MIME registry and
 * appends viewpoint and annotation URLs. The annotation generators walk a Vector of
 * ContextProperties and keep one running annotation number per AnnotationProperties, so the tree
 * and the positioned markers number the same list the same way. Every inserted value passes
 * through escapeJavaScript or escapeHtml, according to where it lands.
 */
package com.lanvebex.catweb.publisher.jscript;

import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DrawingDocument;
import com.lanvebex.catweb.catlet.annot.AnnotationProperties;
import com.lanvebex.catweb.catlet.annot.ContextProperties;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentInSession;
import com.lanvebex.catweb.publisher.util.LocationCode;
import com.lanvebex.catweb.publisher.util.PublisherLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.math.ByteManip;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Viewpoint;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds no fields, so each call builds its output from its arguments, the registry and static
 * services alone.
 */
public class ScriptGenerator
{
  /**
   * Emits a single writeApplet call whose filename and CWA arguments are the literal JavaScript
   * strings 'szFilename' and 'szCWA', not Java values.
   */
  public String generateJScriptApplet (int width, int height,
                                       boolean wantCWA, Viewpoint currentVPOfApplet)
  {
    StringBuffer jSApplet = new StringBuffer();
    jSApplet.append ("<SCRIPT type=\"text/javascript\">\n");
    jSApplet.append ("writeApplet (window.document, '"
                     +width+"', '"+height+"', 'szFilename', ");
    // The encoded viewpoint is quoted with single quotes, and escapeJavaScript turns any quote in
    // it into \' so the argument list stays intact.
    String szViewpoint = Viewpoint.encode (currentVPOfApplet);
    jSApplet.append ("'"+escapeJavaScript (szViewpoint)+"', ");

    // When wantCWA is false the script passes JavaScript null, not an empty string.
    if (wantCWA)
    {
      jSApplet.append ("'szCWA'");
    }
    else
    {
      jSApplet.append ("null");
    }

    jSApplet.append (");");

    jSApplet.append ("</SCRIPT>\n");

    return (jSApplet.toString());
  }


  /**
   * Builds a launcher script and sorts each non-null document by its location code into one of
   * three JavaScript arrays: Model, DecModel or CDMModel. An array is declared and handed to the
   * launcher only if at least one entry went into it. Location codes that match no case add
   * nothing.
   */
  public String generateJScriptStart (Document documents [], Viewpoint vpToLoad,
                                      String nameOfCatlet, String uName, String uPwd,
                                      String nameOfCWAFile, boolean isDesktop)

  {
    StringBuffer jSStart = new StringBuffer();
    String nameOfLauncher;

    // The launcher variable name chosen here is reused in every setter line below and in the
    // AppletWriter line, so all of them must agree.
    if (isDesktop)
    {
      nameOfLauncher = "pAppletLauncher";
    }
    else
    {
      nameOfLauncher = "pCATletLauncher";
    }
    // Collects the sessions already emitted for code 7 documents, so several documents from one
    // session open that session only once.
    Vector multipleSessions = new Vector();

    jSStart.append ("<SCRIPT TYPE=\"text/javascript\">\n");
    jSStart.append ("var "+nameOfLauncher+" = new CATLetLauncher (\""+escapeJavaScript (nameOfCatlet)+"\");\n");

    if (uName != null)
    {
      jSStart.append (nameOfLauncher+".setUserName (\""+escapeJavaScript (uName)+"\");\n");
    }

    if (uPwd != null)
    {
      jSStart.append (nameOfLauncher+".setUserPassword (\""+escapeJavaScript (uPwd)+"\");\n");
    }

    // The mode string is chosen from isDesktop independently of the launcher name above, so the
    // two branches must be edited together.
    jSStart.append (nameOfLauncher+".setMode (\"");

    if (isDesktop)
    {
      jSStart.append ("Applet");
    }
    else
    {
      jSStart.append ("Desktop");
    }

    jSStart.append ("\");\n");

    if (vpToLoad != null)
    {
      jSStart.append (nameOfLauncher+".setViewpoint (new Viewpoint (\"");
      jSStart.append (escapeJavaScript (Viewpoint.encode (vpToLoad)));
      jSStart.append ("\"));\n");
    }

    if (nameOfCWAFile != null)
    {
      jSStart.append (nameOfLauncher+".setCWAFile (new CWAFile (\""
                      +escapeJavaScript (nameOfCWAFile)+"\"));\n");
    }

    // The value "null" doubles as a flag. Once a document of a kind is seen, the array name
    // replaces it, and the checks after the loop emit that array only then.
    String modelArray = new String ("null");
    String decModelArray = new String ("null");
    String cdmModelArray = new String ("null");

    // Collecting the models als a JavaScript array of Models
    StringBuffer sModels = new StringBuffer ("var ModelArray = new Array (");
    StringBuffer sDecModels = new StringBuffer ("var DecModelArray = new Array (");
    StringBuffer sCDMModels = new StringBuffer ("var CDMModelArray = new Array (");

    // Each flag tells whether the next entry in its array needs a leading ", " separator.
    boolean first = true;
    boolean decFirst = true;
    boolean CDMFirst = true;

    CDMDocument cdmModel;
    String matrixAsString;
    short code;

    for (int i = 0; i < documents.length; i++)
    {
      if (documents [i] != null)
      {
        // The transform is formatted once per document and attached to whichever entry that
        // document produces.
        matrixAsString = getXFormToString (documents [i]);
        code = LocationCode.getLocationCodeFromInstance (documents [i]);

        // Codes 1, 2 and 6 become Model entries, 3 and 4 DecModel entries, 5 a CDMModel entry, and
        // 7 adds the father session as a Model entry.
        switch (code)
        {
          case 1 :
          case 2 :
          case 6 :
            if (first)
            {
              first = false;
              sModels.append ("new " + "Model ('" + escapeJavaScript (documents [i].getPathName ()) + "', '" + matrixAsString + "')");
            }
            else
            {
              sModels.append (", new " + "Model ('" + escapeJavaScript (documents [i].getPathName ()) + "', '" + matrixAsString + "')");
            }

            if (modelArray.equals ("null"))
            {
              modelArray = new String ("ModelArray");
            }

            break;
          case 3 :
          case 4 :
          {
            String modelType;

            // Code 3 is tagged MODEL and code 4 SESSION in the fourth DecModel argument. The cast
            // below assumes both codes come only from DeclarativeDocumentV4 instances.
            if (code == 3)
            {
              modelType = "MODEL";
            }
            else
            {
              modelType = "SESSION";
            }

            if (decFirst)
            {
              decFirst = false;
              sDecModels.append ("new " + "DecModel ('" + escapeJavaScript (((DeclarativeDocumentV4) documents [i]).getPathName ()) + "', '" + escapeJavaScript (((DeclarativeDocumentV4) documents [i]).getDsname ()) + "', '" + modelType + "', '" + matrixAsString + "')");
            }
            else
            {
              sDecModels.append (", new " + "DecModel ('" + escapeJavaScript (((DeclarativeDocumentV4) documents [i]).getPathName ()) + "', '" + escapeJavaScript (((DeclarativeDocumentV4) documents [i]).getDsname ()) + "', '" + modelType + "', '" + matrixAsString + "')");
            }

            if (decModelArray.equals ("null"))
            {
              decModelArray = new String ("DecModelArray");
            }
          }
          break;

          case 5 :
            // The CDMModel entry carries five escaped fields plus the matrix. The two byte-array
            // ids are turned into strings by ByteManip before escaping.
            cdmModel = (CDMDocument) (Object) documents [i];

            if (CDMFirst)
            {
              CDMFirst = false;
              sCDMModels.append ("new CDMModel ('" + escapeJavaScript (cdmModel.getDbname ())  + "', '" + escapeJavaScript (cdmModel.getCatab ())  + "', '" + escapeJavaScript (cdmModel.getCaenv ())  + "', '" +  escapeJavaScript (ByteManip.byteArrayToString (cdmModel.getCompid ())) + "', '" + escapeJavaScript (ByteManip.byteArrayToString (cdmModel.getCoid ())) + "', '" + matrixAsString + "')");
            }
            else
            {
              sCDMModels.append (", new CDMModel ('" + escapeJavaScript (cdmModel.getDbname ())  + "', '" + escapeJavaScript (cdmModel.getCatab ())  + "', '" + escapeJavaScript (cdmModel.getCaenv ())  + "', '" +  escapeJavaScript (ByteManip.byteArrayToString (cdmModel.getCompid ())) + "', '" + escapeJavaScript (ByteManip.byteArrayToString (cdmModel.getCoid ())) + "', '" + matrixAsString + "')");
            }

            if (cdmModelArray.equals ("null"))
            {
              cdmModelArray = new String ("CDMModelArray");
            }

            break;

            // Code 7 documents are not listed themselves. Their session document is opened in
            // their place.
            case 7 :
              Document fatherSession =
                  ((DocumentInSession)documents [i]).getSession ();

              // Sessions are compared by reference (==), so two different objects with the same
              // path count as different sessions.
              boolean sessionExistsInList = false;
              Enumeration e = multipleSessions.elements ();

              while (e.hasMoreElements ())
              {
                Document eDocument = (Document) e.nextElement ();

                if (eDocument == fatherSession)
                {
                  sessionExistsInList = true;
                  break;
                }
              }

              if (sessionExistsInList == false)
              {
                multipleSessions.addElement (fatherSession);
              }

              // The matrix of the first document seen from a session is the one its Model entry
              // keeps. Later documents of that session add nothing.
              if (sessionExistsInList == false)
              {
                // Programm the opening of the father session
                if (first)
                {
                    first = false;
                    sModels.append ("new " + "Model ('" + escapeJavaScript (fatherSession.getPathName ()) + "', '" + matrixAsString + "')");
                }
                else
                {
                    sModels.append (", new " + "Model ('" + escapeJavaScript (fatherSession.getPathName ()) + "', '" + matrixAsString + "')");
                }

                if (modelArray.equals ("null"))
                {
                    modelArray = new String ("ModelArray");
                }
              }
        }
      }
    }

    // Each array is closed and assigned to the launcher only if it received an entry, so the
    // launcher never gets an empty Array ().
    if (modelArray.equals ("null") == false)
    {
      sModels.append (");\n");
      jSStart.append (sModels.toString ());
      jSStart.append (nameOfLauncher+".setDocument (ModelArray);\n");
    }

    if (decModelArray.equals ("null") == false)
    {
      sDecModels.append (");\n");
      jSStart.append (sDecModels.toString ());
      jSStart.append (nameOfLauncher+".setDecDocument (DecModelArray);\n");
    }

    if (cdmModelArray.equals ("null") == false)
    {
      sCDMModels.append (");\n");
      jSStart.append (sCDMModels.toString ());
      jSStart.append (nameOfLauncher+".setCDMDocument (CDMModelArray);\n");
    }

    // Only desktop mode writes the logon applet, and it must come after every setter so the writer
    // sees a fully configured launcher.
    if (isDesktop)
    {
      jSStart.append ("var pAppWriter = new AppletWriter ("+nameOfLauncher+");\n");
      jSStart.append ("pAppWriter.writeLogonApplet (window.document);\n");
    }

    jSStart.append ("</SCRIPT>\n");

    return (jSStart.toString());
  }

  /**
   * Renders all annotations as a nested HTML list: context, then annotation, then its system,
   * custom and URL properties. The numbering runs across contexts, e.g. two contexts with 2 and 3
   * annotations yield 1–2 and 3–5.
   */
  public String generateAnnotations (Vector annotationList)
  {
    StringBuffer jSAnnotations = new StringBuffer();

    // Blank line
    jSAnnotations.append ("<TABLE><TR><TD></TD></TR></TABLE>\n");
    // Title
    jSAnnotations.append ("<H2><B><U>"
                            + PublisherLanguage.getMessagesString ("Annotations")
                            + "</U></B></H2>\n");
    // Annotations on the same view: one list displayed as a tree
    int anAnnotationNumber = 1;
    // The outliner, mouseEnters and mouseLeaves handlers and the toc class are referenced by name
    // only and must be defined by the page that includes this HTML.
    jSAnnotations.append ("<UL CLASS=\"toc\"" +
                          " ID=\"Annotation_List\" ONSELECTSTART=\"return false;\""+
                          "ONCLICK=\"outliner();\"" +
                          " ONMOUSEOVER=\"mouseEnters();\"" +
                          " ONMOUSEOUT=\"mouseLeaves();\">\n");

    Enumeration theContextPropsList = annotationList.elements ();

    while (theContextPropsList.hasMoreElements ())
    {
      ContextProperties theContextProps = (ContextProperties)
        theContextPropsList.nextElement ();

      // Each call returns the next unused number, which seeds the following context.
      anAnnotationNumber = generateContextProperties (jSAnnotations,
                                                       theContextProps,
                                                       anAnnotationNumber);
    }
    jSAnnotations.append ("</UL>\n");

    return jSAnnotations.toString ();
  }

  /**
   * Writes an absolutely positioned numbered link for every URL point of every annotation. The
   * numbering follows the same context and annotation order as generateAnnotations, so each marker
   * number matches a tree entry.
   */
  public String generateAnnotationURL (Vector annotationList)
  {
    StringBuffer jSAnnotations = new StringBuffer();
    Enumeration theContextPropsList;
    ContextProperties comContext;
    Vector comAnnotationList;
    Enumeration theAnnotationList;
    int anAnnotationNumber = 1;
    AnnotationProperties theAnnot;
    Dictionary theURL;

    // Annotation number, and different URL's are icluded in the HTML
    theContextPropsList = annotationList.elements ();
    while ( theContextPropsList.hasMoreElements () )
    {
      comContext = (ContextProperties) theContextPropsList.nextElement ();
      // Each Point2 key of the URL dictionary is a screen position, and its value is the link
      // target or the string "NONE".
      comAnnotationList = comContext.getListOfAnnotations ();
      //  JScript code is the same as in generateContextProperties BEWARE of DIFFERENCES!!!!!
      theAnnotationList =  comAnnotationList.elements ();
      while ( theAnnotationList.hasMoreElements () )
      {
        // Annotation properties
        theAnnot = (AnnotationProperties) theAnnotationList.nextElement ();
        theURL = theAnnot.getListOfURL ();
        Enumeration e = theURL.keys ();
        while (e.hasMoreElements ())
        {
          // Coordinates are cast to short, which truncates, e.g. x 12.7 becomes left:12.
          Point2 currentPoint = (Point2) e.nextElement ();
          // If the position of the annotation is coincident with the origin, then the annotation is not visualized
          if ( currentPoint.x != (float)0.0 )
          {
            if ( ! ( theURL.get (currentPoint) ).equals ("NONE") )
            {
              jSAnnotations.append ("<SPAN STYLE=\"position: absolute; "
                                     + " left:" + (short)currentPoint.x + "; top:" +(short)currentPoint.y
                                     + ";\">\n") ;
              // The css class annot is defined in the invoking HTML file
              jSAnnotations.append ("<P><A CLASS=\"annot\" HREF=\"" +  escapeHtml (theURL.get (currentPoint)) + "\">"
                                     + anAnnotationNumber + "</A></P>\n");
            }
           jSAnnotations.append ("</SPAN>\n");
          }
        }
        // The number advances once per annotation, not per point, so all points of one annotation
        // show the same number.
        anAnnotationNumber++;
      }
    }
    return jSAnnotations.toString ();
  }

  /**
   * Same walk and numbering as generateAnnotationURL. Here a point whose value is "NONE" still
   * gets a marker, as blue plain text instead of a link.
   */
  public String generateAnnotationURL2D (Vector annotationList)
  {
    StringBuffer jSAnnotations = new StringBuffer();
    Enumeration theContextPropsList;
    ContextProperties comContext;
    Vector comAnnotationList;
    Enumeration theAnnotationList;
    int anAnnotationNumber = 1;
    AnnotationProperties theAnnot;
    Dictionary theURL;

    theContextPropsList = annotationList.elements ();
    while ( theContextPropsList.hasMoreElements () )
    {
      comContext = (ContextProperties) theContextPropsList.nextElement ();
      comAnnotationList = comContext.getListOfAnnotations ();
      //  JScript code is the same as in generateContextProperties BEWARE of DIFFERENCES!!!!!
      theAnnotationList =  comAnnotationList.elements ();
      while ( theAnnotationList.hasMoreElements () )
      {
        theAnnot = (AnnotationProperties) theAnnotationList.nextElement ();
        theURL = theAnnot.getListOfURL ();

        Enumeration e = theURL.keys ();
        while (e.hasMoreElements ())
        {
          Point2 currentPoint = (Point2) e.nextElement ();
          // If the position of the annotation is coincident with the origin, then the annotation is not visualized
          if ( currentPoint.x != (float)0 )
          {
            // if there's an associated URL, we render an anchor
            if ( !( theURL.get (currentPoint) ).equals ("NONE") )
            {
              // The URL is HTML-escaped so quotes or ampersands in it cannot end the HREF
              // attribute early.
              jSAnnotations.append ("<SPAN STYLE=\"position: absolute;  left:" + (short)currentPoint.x +
                                     "; top:" +(short)currentPoint.y + ";\">\n");
              jSAnnotations.append ("<P><A CLASS=\"annot\" HREF=\"" +  escapeHtml (theURL.get (currentPoint)) + "\">" +
                                     anAnnotationNumber + "</A></P>\n");
            }
            else
            {
              // otherwise we just render a text
              jSAnnotations.append ("<SPAN STYLE=\"color: blue;"+
                                     " position: absolute;  left:" + (short)currentPoint.x +
                                     "; top:" +(short)currentPoint.y + ";\">\n");
              // The bare number is the whole content of the text marker.
              jSAnnotations.append (anAnnotationNumber +"\n");
            }
            jSAnnotations.append ("</SPAN>\n");
          }
        }
        // Points with x equal to 0 are skipped, but the number still advances, keeping it in step
        // with the tree.
        anAnnotationNumber++;
      }
    }
    return jSAnnotations.toString ();
  }


  /**
   * Appends one context item with a nested list of its annotations and returns the number the next
   * context must start from. That is the input number plus the count of annotations, e.g. 3 with
   * two annotations returns 5.
   */
  private int generateContextProperties (StringBuffer curAnnotations,
                                         ContextProperties currentContext,
                                         int firstAnnotationNumber)
  {
    Vector currentAnnotations;
    Enumeration currentAnnotationsList;

    // Code initialization

    currentAnnotations = currentContext.getListOfAnnotations ();

    // Returns the new annotation number to use

    // JavaScript code
    curAnnotations.append ("<LI>");
    curAnnotations.append ("<A>");
    curAnnotations.append (PublisherLanguage.getMessagesString ("Context"));
    curAnnotations.append (" : " +
                            escapeHtml (currentContext.getNameOfContext ()) + "</A>");
    curAnnotations.append ("<UL>\n");

    currentAnnotationsList = currentAnnotations.elements ();

    while (currentAnnotationsList.hasMoreElements ())
    {
      AnnotationProperties currentAnnot = (AnnotationProperties)
        currentAnnotationsList.nextElement ();

      generateAnnotationProperties (curAnnotations, currentAnnot,
                                    firstAnnotationNumber);

      // Incremented after each annotation, so on exit the value is already one past the last
      // number used.
      firstAnnotationNumber++;
    }

    curAnnotations.append ("</UL>\n");
    curAnnotations.append ("</LI>\n");

    // Must return a value
    return (firstAnnotationNumber++);
  }

  /**
   * Writes one annotation item, then its system, custom and URL sublists in that fixed order. Each
   * helper returns without output when its dictionary is null.
   */
  private void generateAnnotationProperties (StringBuffer jSProps,
                                             AnnotationProperties curAnnot,
                                             int annotationNumber)
  {
    jSProps.append ("<LI>");
    jSProps.append ("<A>");
    jSProps.append (PublisherLanguage.getMessagesString ("Annotation"));
    jSProps.append (annotationNumber + " : " + escapeHtml (curAnnot.getNameOfAnnotation ())
                     + "</A>");

    // Following the list of annotation properties: catch each type
    jSProps.append ("<UL>\n");

    generateSystemProperties (jSProps, curAnnot.getSystem ());
    generateCustomProperties (jSProps, curAnnot.getCustom ());
    generateURLProperties (jSProps, curAnnot.getListOfURL ());

    // End of annotation properties
    jSProps.append ("</UL>\n");
    jSProps.append ("</LI>");
  }

  /**
   * Lists every key/value pair in the dictionary's enumeration order, with both sides
   * HTML-escaped.
   */
  private void generateSystemProperties (StringBuffer jSProps,
                                         Dictionary systemProps)
  {
    if (systemProps == null)
    {
      return;
    }

    jSProps.append ("<LI>\n");
    jSProps.append ("<A>" +
                     PublisherLanguage.getMessagesString ("GenProperties") +
                     " :</A>");

    // Following the list of system properties
    jSProps.append ("<UL>\n");

    Object nameOrWhat;
    int annotationNumber = 1;

    // The dictionary's enumeration order decides display order, so entries are not sorted.
    Enumeration systemPropsNames = systemProps.keys ();

    while (systemPropsNames.hasMoreElements ())
    {
      nameOrWhat = systemPropsNames.nextElement ();
      jSProps.append ("\t<LI> " + escapeHtml (nameOrWhat) + " = " +
                       escapeHtml (systemProps.get (nameOrWhat)) + "</LI>\n");
      annotationNumber++;
    }

    // End of system properties
    jSProps.append ("</UL>\n");
    jSProps.append ("</LI>\n");
  }

  /**
   * Lists the custom properties under a heading that shows the optional "NameOfCustom" entry.
   */
  private void generateCustomProperties (StringBuffer jSProps,
                                         Dictionary customProps)
  {
    if (customProps == null)
    {
      return;
    }

    // An empty name is shown when the dictionary has no "NameOfCustom" entry.
    String customName = "";

    // Removing the entry from the caller's dictionary keeps it out of the listed pairs. A later
    // call on the same dictionary therefore finds no name and shows an empty heading.
    if (customProps.get ("NameOfCustom") != null)
    {
      customName = (String) customProps.get ("NameOfCustom");
      // Now remove the property from the properties
      customProps.remove ("NameOfCustom");
    }

    jSProps.append ("<LI>\n");
    jSProps.append ("<A>" +
                     PublisherLanguage.getMessagesString ("CustProperties") +
                     " : " + escapeHtml (customName) + "\n" + "</A>");

    // Following the list of custom properties
    jSProps.append ("<UL>\n");

    Object nameOrWhat;
    int annotationNumber = 1;
    Enumeration customPropsNames = customProps.keys ();

    while (customPropsNames.hasMoreElements ())
    {
      nameOrWhat = customPropsNames.nextElement ();
      jSProps.append ("\t<LI> " + escapeHtml (nameOrWhat) + " = " +
                       escapeHtml (customProps.get (nameOrWhat)) +
                       "</LI>\n");
      annotationNumber++;
    }

    // End of custom properties
    jSProps.append ("</UL>\n");
    jSProps.append ("</LI>\n");
  }

  /**
   * Opens the hyperlinks sublist lazily, so an annotation whose URLs are all "NONE" gets no empty
   * Hyperlinks heading.
   */
  private void generateURLProperties (StringBuffer jSProps, Dictionary propsURL)
  {
    boolean urlWriten = false;

    if (propsURL == null)
    {
      return;
    }

    Enumeration URLNames = propsURL.keys ();

    while (URLNames.hasMoreElements ())
    {
      Point2 currentPoint = (Point2) URLNames.nextElement ();

      // Entries whose value is "NONE" are skipped here.
      if ( ! ( propsURL.get (currentPoint) ).equals ("NONE") )
      {
        // The heading and <UL> are written only once, before the first real URL, and urlWriten
        // then governs whether the closing tags are written.
        if (!urlWriten)
        {
          urlWriten = true;

          jSProps.append ("<LI>\n");
          jSProps.append ("<A ID=\"url\">" +
                          PublisherLanguage.getMessagesString ("HLinks") +
                          " :</A>");

          // Following the list of URL properties
          jSProps.append ("<UL>\n");
        }

        // List of HREF allowed by the annotation
        jSProps.append("\t<LI><A ID=\"url\" HREF='" +
                       escapeHtml (propsURL.get(currentPoint)) + "'>" +
                       escapeHtml (propsURL.get(currentPoint)) + "</A></LI>\n");
      }
    }

    // The closing tags are written only if the opening ones were, so the HTML stays balanced.
    if (urlWriten)
    {
      // End of URL properties
      jSProps.append ("</UL>\n");
      jSProps.append ("</LI>\n");
    }
  }

  /**
   * Formats the document's transform as comma-separated floats, e.g. {1.0, 0.0, 2.5} becomes "1.0,
   * 0.0, 2.5". An empty array gives "".
   */
  private String getXFormToString (Document currentDoc)
  {
    StringBuffer returnString = new StringBuffer ();
    float curXForm [] = currentDoc.getXForm ();
    String sNb = null;

    // The separator is written after every element except the last, so there is no trailing comma.
    for (int i = 0; i < curXForm.length; i++)
    {
      sNb = Float.toString (curXForm [i]);
      if (i == (curXForm.length - 1))
      {
        returnString.append (sNb);
      }
      else
      {
        returnString.append (sNb + ", ");
      }
    }

    return (returnString.toString ());
  }

  /**
   * Builds a portal launcher script in which each non-null document with a portal URL becomes a
   * PortalURL entry. Every URL gets Command, InstanceName and PublishVersion arguments, plus
   * SheetIndex for drawings. The viewpoint and annotation URLs are appended only when at least one
   * document URL was produced.
   */
  public String generateJSStartPortal (Document[] documents,
                                       Viewpoint vpToLoad,
                                       String nameOfCatlet,
                                       String uName,
                                       String uPwd,
                                       String annotationfile,
                                       boolean isDesktop,
                                       String sInstanceName,
                                       String portalCommandName)
  {
    StringBuffer jSStart = new StringBuffer();
    String nameOfLauncher;

    // Same name choice as generateJScriptStart. getInitString and the setPortalURL line must use
    // this name.
    if (isDesktop == true)
    {
      nameOfLauncher = "pAppletLauncher";
    }
    else
    {
      nameOfLauncher = "pCATletLauncher";
    }

    // JS code creation
    jSStart.append (getInitString (nameOfLauncher, uName, uPwd, nameOfCatlet,
                                   isDesktop));

    // ----- JS Model array cration-----
    // Collecting the URLs as a JavaScript array of PortalURLs
    StringBuffer sURLs = new StringBuffer ("var pURLArray = new Array (");
    String szURL,szEncodedURL;

    boolean first = true;

    boolean bURLGenerated=false;

    // A null document or a null portal URL contributes nothing and leaves the first and
    // bURLGenerated flags unchanged.
    for (int i = 0; i < documents.length; i++)
    {
      if (documents [i] != null)
      {
        // Additional step: creation of the URL to send to the portal

        szURL = documents [i].getPortalURLString ();

        if (szURL == null)
        {
          System.out.println ("doc["+ i +"].getPortalURLString() est null");
        }
        else
        {
          // Drawing documents also carry their master sheet index, so the portal opens the right
          // sheet.
          if ( documents [i] instanceof CatiaV5DrawingDocument)
            szURL = URLStringServices.addArgumentToURL (szURL,"SheetIndex",((CatiaV5DrawingDocument)documents [i]).getMasterSheetIndex()+"");

          // Adding to the URL the needed command=... ie. opendoc, ...
          String currentMimeType = documents [i].getExtension ();
          String currentCommand = this.getCommandDescription (currentMimeType,portalCommandName);
          // Add Command
          szURL = URLStringServices.addArgumentToURL (szURL,"Command",currentCommand);
          // Add InstanceName
          szURL = URLStringServices.addArgumentToURL (szURL,"InstanceName",sInstanceName);
          // Add PublishVersion
          szURL = URLStringServices.addArgumentToURL (szURL,"PublishVersion","1100");

          // Protection of backslashes
          if ( !"UNIX".equals (CATGetV5ServerEnv.getInstance ().getEnv ("CATServerOS"))  )
          {
            // Any server OS value other than "UNIX", including an unset one, turns backslashes
            // into forward slashes.
            szURL = szURL.replace ('\\','/');
          }

          // We protect the double byte characters if necessary
          szEncodedURL = encodeDoubleByte (szURL);

          // Encoding happens after all arguments are added, so argument names and values are
          // percent-encoded too.
          if (first)
          {
            first = false;
            sURLs.append ("new " + "PortalURL ('" + escapeJavaScript (szEncodedURL) + "')");
          }
          else
          {
            sURLs.append (", new " + "PortalURL ('" + escapeJavaScript (szEncodedURL) + "')");
          }

          bURLGenerated = true;
        }
      }
    }

    // The gate is needed because addVPAndAnnotURLString starts each entry with ", ", which needs
    // an earlier element in the array.
    if (bURLGenerated==true)
    {
      // Adding new PortalURL for Annotations and ViewPoint
      sURLs.append (this.addVPAndAnnotURLString (vpToLoad, annotationfile,
          sInstanceName, nameOfCatlet, portalCommandName));

      sURLs.append (");\n");
      jSStart.append (sURLs.toString ());
      // Adding URLs into the CatletLauncher

      jSStart.append(nameOfLauncher + ".setPortalURL" + " (pURLArray);\n");
    }
    //	-- final closing tag
    jSStart.append ("</SCRIPT>\n");
    // The desktop restore link is placed after the closing script tag, as plain HTML.
    if (isDesktop)
    {
      jSStart.append("<a href=\"#\" onClick=\"start3DcomViaWebStarter("+nameOfLauncher+")\">Restore 3d com session</a>\n");
    }

    return (jSStart.toString());
  }

  // Portion common to Desktop and Applet JavaScript codes
  private String getInitString (String nameOfLauncher, String uName,
                                String uPwd, String nameOfCatlet,
                                boolean isDesktop)
  {
    // Returns an opening <SCRIPT> with launcher creation and setters but no closing tag, which the
    // caller must append.
    StringBuffer jSStart = new StringBuffer();
    Vector multipleSessions = new Vector();

    // --- (Common) JavaScript code -------------------------------------------------------------

    // -- Welcome String
    jSStart.append ("<SCRIPT TYPE=\"text/javascript\">\n");

    // -- CatLetLauncher
    jSStart.append ("var "+nameOfLauncher+" = new CATLetLauncher (\""+escapeJavaScript (nameOfCatlet)+"\");\n");

    // --- Adding user name and password to launcher--------------------

    if (uName != null)
    {
      jSStart.append (nameOfLauncher+".setUserName (\""+escapeJavaScript (uName)+"\");\n");
    }

    if (uPwd != null)
    {
      jSStart.append (nameOfLauncher+".setUserPassword (\""+escapeJavaScript (uPwd)+"\");\n");
    }

    // The host setter is written only when an authentication host is known.
    String svrAuthHost = ServerAuthenticationServices.getAuthenticationHost ();

    if (svrAuthHost != null)
    {
      int svrAuthPort = ServerAuthenticationServices.getAuthenticationPort ();

      // Ports 0 and 1570 are left off the host string. Others are appended, e.g. host "srv" with
      // port 8080 becomes "srv:8080".
      if ( (svrAuthPort != 0) && (svrAuthPort != 1570) )
      {
        svrAuthHost = svrAuthHost + ":" + Integer.toString (svrAuthPort);
      }

      jSStart.append (nameOfLauncher+".setHostName (\""+escapeJavaScript (svrAuthHost)+"\");\n");
    }

    // The code base is read from a static field of BrowserServices, so it reflects whatever value
    // was set there last.
    if (BrowserServices.codeBase != null)
    {
      // Backslashes are doubled for the JavaScript string literal
      jSStart.append (nameOfLauncher + ".setCodeBase (\"" + escapeJavaScript (BrowserServices.codeBase) + "\");\n");
    }

    // -- Mode
    jSStart.append (nameOfLauncher+".setMode (\"");

    if (isDesktop)
    {
      jSStart.append ("Applet");
    }
    else
    {
      jSStart.append ("Desktop");
    }

    jSStart.append ("\");\n");

    return (jSStart.toString());
  }

  /**
   * generates extra PortalURL wordpieces for Annotation's and ViewPoint's URL's
   */
  private String addVPAndAnnotURLString (Viewpoint currentVPOfApplet,
                                         String annotationfile,
                                         String sInstanceName,
                                         String sPortalMode,
                                         String portalCommandName)
  {
    // Returns a string of ", new PortalURL (...)" pieces, or "" when both inputs are null, ready
    // to be appended inside an existing Array literal.
    StringBuffer sURLs = new StringBuffer ("");
    String szURL;
    String szEncodedURL;
    String currentCommand;
    // Adding ViewPoint to the URL List
    // In order to know on what machine is the portal
    // we request the worker for its name.
    String portalName= "remotefile://"+CommonSupport.getServerHost ()+"/";
    // The OSDS environment value decides below whether the annotation path is treated as a Windows
    // path.
    String OSDS = CATGetV5ServerEnv.getInstance ().getEnv ("OSDS");

    // The viewpoint URL points at a fixed /tmp/Viewpoint.VPT on the server and carries the encoded
    // viewpoint as an argument. Unlike the annotation URL, it is not passed through
    // encodeDoubleByte.
    if ( currentVPOfApplet != null )
    {
      String szViewpoint = Viewpoint.encode (currentVPOfApplet);
      szURL = new String (portalName + "/tmp/Viewpoint.VPT" );
      currentCommand = this.getCommandDescription ("VPT",portalCommandName);
      // Add Command
      szURL = URLStringServices.addArgumentToURL (szURL,"Command",currentCommand);
      // Add InstanceName
      szURL = URLStringServices.addArgumentToURL (szURL,"InstanceName",sInstanceName);
      // viewpoint
      szURL = URLStringServices.addArgumentToURL (szURL,"Viewpoint",szViewpoint);

      sURLs.append (", new " + "PortalURL ('" + escapeJavaScript (szURL) + "')");
    }
    else
    {
      System.out.println ("*** addVPAndAnnotURL -> null Viewpoint, not processing ");
    }

    // A null annotation file only logs a message, so the caller's array simply has no CWA entry.
    if ( annotationfile != null )
    {
      // Fix according to the platform ( Windows, non-windows)
      boolean isWindowsOS = false;

      // Only the four listed platform codes count as non-Windows. Any other value, including null,
      // takes the Windows path rewrite.
      if ( ( "aix_a".equals (OSDS) )||( "irix_a".equals (OSDS) )||( "hpux_a".equals (OSDS) )||
        ( "solaris_a".equals (OSDS) ) )
          isWindowsOS = false;
          else
          isWindowsOS = true;
          if (isWindowsOS == true)
          {
            String delim = ":\\";
            String newString = "://";
            String retString = "";
            StringBuffer toParse = new StringBuffer (annotationfile.length ());
            int newOffset = 0;
            int index;
            // Parse into sections delimited by string passed in
            for (int offset = 0; ; offset = newOffset)
            {
              // When no delimiter is left, the rest of the string from newOffset is appended and
              // the loop ends. A path without ":\" passes through unchanged.
              index = annotationfile.indexOf (delim,offset);
              if (index != -1)
              {
                String str = annotationfile.substring (offset,index);
                retString = (str + newString);
                newOffset = index + delim.length ();
              }
              // If there is no match, still must write the end of the string
              if ( index == -1 )
              {
                String theRead = (annotationfile.substring (newOffset,annotationfile.length ()));
                retString = retString + theRead;
                break;
              }
            } // for offset
            annotationfile = retString;
            annotationfile = annotationfile.replace ('\\','/');

          }
      szURL = new String (portalName + annotationfile );
      // We protect the double byte characters if necessary
      szEncodedURL = encodeDoubleByte (szURL);
      // The annotation URL uses the CWA extension to look up its portal command. It is encoded
      // before the arguments are added, the reverse of the document URLs.
      String currentMimeType = "CWA";
      // Getting current command
      currentCommand = this.getCommandDescription (currentMimeType,portalCommandName);

      // Add Command
      szEncodedURL = URLStringServices.addArgumentToURL (szEncodedURL,"Command",currentCommand);
      // Add InstanceName
      szEncodedURL = URLStringServices.addArgumentToURL (szEncodedURL,"InstanceName",sInstanceName);
      // Add PublishVersion
      szEncodedURL = URLStringServices.addArgumentToURL (szEncodedURL,"PublishVersion","1100");

      sURLs.append (", new " + "PortalURL ('" + escapeJavaScript (szEncodedURL) + "')");
    }
    else
    {
      System.out.println ("*** addVPAndAnnotURL -> null Annotation file, not processing ");
    }

    return (sURLs.toString ());
  }

  /**
   * Looks up the MIME entry for the extension and returns the description of the first command
   * whose name equals portalCommandName. It skips commands described as "default" or "Default". It
   * returns null, after printing a message, when the type, the list or a match is missing.
   */
  public String getCommandDescription (String extension,String portalCommandName)
  {
    PortalMIMETypes mime = PortalRegistry.getMIMETypesForExtension (extension);
    if (mime == null )
    {
      System.out.println ("*** getCommandDescription -> null PortalMIMETypes, Check with Administrator");
      return null;
    }
    PortalMIMECommand[] PMC = mime.getCommandsList ();
    if (PMC == null )
    {
      System.out.println ("*** getCommandDescription -> null PortalMIMECommand[] for type");
      return null;
    }
    else if ( PMC.length <= 0 )
    {
      System.out.println ("*** getCommandDescription -> wrong PortalMIMECommand[] for type = "+ mime.getType ());
      System.out.println ("*** getCommandDescription -> Check your MIMETypes.xml file");
      return null;
    }
    else
    {
      // The check on "default" comes first, so a matching command name with a default description
      // is never returned.
      for ( int i = 0; i< PMC.length ; i++)
      {
        // Do not retrieve "default" categories.
        if ( (PMC[i].getCommandDescription ().equals ("default")) || (PMC[i].getCommandDescription ().equals ("Default")) )
          continue;

        if (portalCommandName.equals (PMC[i].getCommandName ()) )
          return  PMC[i].getCommandDescription ();
      }
    }
    // It is possible that the command is not defined.
    System.out.println ("*** getCommandDescription -> command name and catlet class does not match");
    System.out.println ("*** getCommandDescription -> catlet.classname = "+portalCommandName);
    System.out.println ("*** getCommandDescription -> extension = "+extension);
    return null;
  }

  /**
   * Doubles every backslash. StringTokenizer with returnDelims true yields each "\" as its own
   * token, e.g. a\b becomes a\\b and \\ becomes four backslashes.
   */
  public static String escapeBackslash (String javaScriptUrl)
  {
    StringBuffer sb = new StringBuffer ();

    // Use a StringTokenizer to look for the tokens "\".
    // Then when we find a token "\", we add "\\" into the StringBuffer
    // Otherwise we just add the token.
    StringTokenizer stk = new StringTokenizer (javaScriptUrl,"\\",true);

    while (stk.hasMoreTokens ())
    {
      String tk = stk.nextToken ();
      sb.append (tk);

      if (tk.equals ("\\"))
        sb.append (tk);
    }
    // We return the final String
    return sb.toString ();
  }

  /**
   * Makes any value safe inside a single- or double-quoted JavaScript string literal. Its text
   * comes from String.valueOf, so null becomes the four letters null.
   */
  private static String escapeJavaScript (Object value)
  {
    String s = String.valueOf (value);
    StringBuffer sb = new StringBuffer (s.length ());

    for (int i = 0; i < s.length (); i++)
    {
      char c = s.charAt (i);

      switch (c)
      {
        case '\\': sb.append ("\\\\"); break;
        case '"':  sb.append ("\\\""); break;
        case '\'': sb.append ("\\'"); break;
        case '\n': sb.append ("\\n"); break;
        case '\r': sb.append ("\\r"); break;
        case '<':  sb.append ("\\u003C"); break;
        case '>':  sb.append ("\\u003E"); break;
        case '&':  sb.append ("\\u0026"); break;
        default:
          if (c < 0x20 || c == 0x2028 || c == 0x2029)
          {
            String hex = Integer.toHexString (c);
            sb.append ("\\u");
            for (int j = hex.length (); j < 4; j++)
              sb.append ('0');
            sb.append (hex);
          }
          else
          {
            sb.append (c);
          }
      }
    }
    return sb.toString ();
  }

  /**
   * Escapes the five HTML-significant characters so a value can sit in element text or in a
   * single- or double-quoted attribute. Null is rendered as null.
   */
  private static String escapeHtml (Object value)
  {
    String s = String.valueOf (value);
    StringBuffer sb = new StringBuffer (s.length ());

    for (int i = 0; i < s.length (); i++)
    {
      char c = s.charAt (i);

      switch (c)
      {
        case '&':  sb.append ("&amp;"); break;
        case '<':  sb.append ("&lt;"); break;
        case '>':  sb.append ("&gt;"); break;
        case '"':  sb.append ("&quot;"); break;
        case '\'': sb.append ("&#39;"); break;
        default:   sb.append (c);
      }
    }
    return sb.toString ();
  }

  /**
   * To encode Double Byte String into URL format string
   */
  public String encodeDoubleByte (String curP)
  {
    // Splits at the first "?" into path and query, then percent-encodes each path segment and each
    // query name and value separately, keeping "/", "&", "?" and "=" literal. For example, a/b
    // c?x=1 becomes a/b%00%20c?x=1.
    if (curP == null)
      return null;

    System.out.println ("*** decoded string = " + curP);

    StringBuffer sb = new StringBuffer ();

    int qsIndex = curP.indexOf ("?" );

    String pSubquerystring = new String ();

    if (qsIndex==-1)
    {
      pSubquerystring = curP;
    }
    else
    {
      pSubquerystring = curP.substring (0,qsIndex);
    }

    // Delimiters are returned as tokens so each "/" is copied unchanged, and consecutive slashes
    // such as "//" survive.
    StringTokenizer stk = new StringTokenizer (pSubquerystring,"/",true);

    while (stk.hasMoreTokens ())
    {
      String tk = stk.nextToken ();

      if (tk.equals ("/"))
      {
        sb.append (tk);
      }
      else
      {
        sb.append (encodeIt (tk));
      }
    }

    // A trailing "?" still emits "?" followed by an empty query.
    if (qsIndex > -1 && qsIndex < curP.length ())
    {
      sb.append ("?" );

      String pSubquery = curP.substring (qsIndex+1);
      StringTokenizer stk2 = new StringTokenizer (pSubquery,"&",true);

      while (stk2.hasMoreTokens ())
      {
        String tk = stk2.nextToken ();

        if (tk.equals ("&"))
        {
          sb.append (tk);
        }
        else
        {
          // Only the first "=" splits a pair. Later ones are encoded as part of the value.
          int eqIndex = tk.indexOf ("=" );

          if (eqIndex == -1)
          {
            sb.append (encodeIt (tk));
          }
          else
          {
            sb.append (encodeIt (tk.substring (0,eqIndex)));
            sb.append ("=");
            sb.append (encodeIt (tk.substring (eqIndex+1)));
          }
        }
      }
    }
    System.out.println ("encoded string = " + sb.toString ());
    return sb.toString ();
  }

  /**
   * Keeps ASCII letters, digits and "." and writes each other char as two %XX groups for its high
   * and low byte, in lowercase hex. For example, 0x4E2D becomes %4e%2d and ":" becomes %00%3a.
   */
  private String encodeIt (String p)
  {
    StringBuffer sb = new StringBuffer ();

    for (int ptr = 0; ptr < p.length (); ptr++)
    {
      char c = p.charAt (ptr);

      if (  ((c>='A')&&(c<='Z')) ||
        ((c>='a')&&(c<='z')) ||
        ((c>='0')&&(c<='9') ) ||
        (c == '.') )
      {
        sb.append (c);
      }
      else
      {
        String straddOn = "";
        String strMSB = "";

        // Chars with a non-zero high byte go through the padded two-byte branch. Others take the
        // branch that always writes %00 first.
        if (((0xff00 & c) >> 8)>(0))
        {
          // Pad each byte to two hex digits
          if (((0xff00 & c) >> 8)<(16))
          {
            // Padding keeps each byte at two hex digits, e.g. 0x0A01 gives %0a%01 rather than
            // %a%1.
            straddOn = "0" ;
          }
          if ((0x00ff & c)<16)
          {
            strMSB = "0" ;
          }
          // Two-byte encoding
          sb.append ("%"+straddOn+Integer.toHexString (((0xff00 & c) >> 8)) + "%" + strMSB + Integer.toHexString ((0x00ff & c)));
        }
        else
        {
          // One-byte encoding
          sb.append ("%00%" + Integer.toHexString ((0x00ff & c)));
        }
      }
    }

    return sb.toString ();
  }

}
