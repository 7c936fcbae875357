/*
 * Wraps a remote CORBA attribute-report model for the report views. The constructor starts and
 * connects the server, builds the factory, model and URL objects, then reads the context values.
 * Callers load documents with loadModels, pick a reporter, class, multiselection, usage, filter or
 * element through the setters, and then ask for a report. getTransferReport stores each returned
 * report array in one of three fields and fires a property change on it. getGeometricPath later
 * searches those cached arrays for a path. Every remote call shares one model, and loaded
 * documents are tracked both in a growing list and in a snapshot array.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.FileSessionV4;

import java.text.MessageFormat;
import java.util.Vector;

import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.SystemException;

public class
    ReportAttributeModel
    extends
        ReportModel
{
	/**
	 * Every document that one of the load methods loaded successfully, in load order. loadModels
	 * unloads these and clears the list before it loads a new set.
	 */
	private Vector              listOfDocuments;


	
    /**
     * Remote model that every report, load and setter call goes through; it stays null if
     * construction stopped early.
     */
    private CATV4AECAttributeModelNlsIDL                          v4AECAttributeModel ;
    private CATV4AECAttributeFactoryNlsIDL                        v4AECAttributeFactory ;
	private CATURLNls                                    url ;
		
	/**
	 * Filled once in the constructor from the remote URL object. get_url turns PathWhere into a
	 * URL under the publish path and falls back to UrlWhere.
	 */
	private String PathWhere              = null ;
	private String UrlWhere               = null ;

    /**
     * Marker returned by launchServer; it is used both to connect and to bind the global factory.
     */
    private String                       markerServerCATIA;
    /**
     * Each flag is set only by its setter: true after a remote call succeeds, false when that call
     * throws a SystemException.
     */
    private boolean                      isSetReporter  = false ;
    private boolean                      isSetClass     = false ;
    private boolean                      isSetMultisel  = false ;
    private Vector                       itemListeners;

	/**
	 * The latest non-empty report of each kind, set by getTransferReport (0 = reporter, 1 =
	 * attributes, 2 = identifiers) and searched by getGeometricPath.
	 */
	private LineReportNlsIDL[] reportReporter;
	private LineReportNlsIDL[] reportIdentifiers;
	private LineReportNlsIDL[] reportAttributes;

	/**
	 * Snapshot of the documents loaded by the most recent loadModels call, searched by
	 * getDocumentV4 and getDocumentV4ByName. It stays null until loadModels has run.
	 */
	private DocumentV4[] loadedModels;
    /**
     * Count of documents that the current loadModels pass returned as non-null; it is reset to
     * zero at the start of each pass.
     */
    private int      numberLoadedModels;
    private boolean      contextAEC;
    private String       contextAVM;

    /**
     * Set by setReporter before its remote call, so it holds the new name even when that call
     * fails.
     */
    private String currentReporterString;
    private String currentDsnameString;
	

    // ---------------------------------------------------------------
    // Constructor : creation of the factories
    // ---------------------------------------------------------------
    public ReportAttributeModel ( String aClientid , String aServerHost )
    {
        // On positionne clientid et serverhost
        ShortHolder status = new ShortHolder((short)0);
        // Both strings start as a single space rather than null, so the getters return a non-null
        // value before any reporter is set.
        currentDsnameString           = new String(" ");
        currentReporterString         = new String(" ");
        setClientID(aClientid);
        setServerHost(aServerHost);

        // On lance le service CATIA
        markerServerCATIA = launchServer("runServerCATIA");
        // With no marker the constructor returns before the factory, model, listener list and
        // document list exist, so any later call that uses them needs a successful construction.
        if (markerServerCATIA == null) {
		   return;
        }

        // On connecte le service CATIA
        connectServer(markerServerCATIA , 2000);
      
        // The factory is created on the bound global factory by implementation name, then narrowed
        // to the typed interface before the model and URL are created from it.
        try {
            // On cree la factory
            v4AECAttributeFactory =
                CATV4AECAttributeFactoryNlsIDLHelper.narrow(
                    CATGlobalFactoryIDLHelper.bind(markerServerCATIA , getServerHost())
                        .createFactory("CATV4AECAttributeFactoryNlsIDLImplementation",
                                                                "CW0REP"));

            // On cree le model
            v4AECAttributeModel = v4AECAttributeFactory.create();
            // The remote URL object is read only here; the two strings are converted once and
            // cached in UrlWhere and PathWhere.
            url = v4AECAttributeFactory.createUrl();
            UrlWhere  = CorbaServices.convertCorbaStringToString(url.UrlWhere ());
            PathWhere = CorbaServices.convertCorbaStringToString(url.PathWhere());

			// The wait message is hidden only on success. On a SystemException the user gets
			// Message_6 with the component name and the error text, and construction stops before
			// the lists are created.
			CommonSupport.hideWaitingMessage();
        } catch (SystemException e) {
            Object args[] = {"CW0REP", e.toString()};
            CommonSupport.sendNonAckMessage(1 ,
                                            MessageFormat.format(BaseLanguageRep.getMessagesString("Message_6") , args));
     
			return;
		}

		
		// Liste des listeners
        itemListeners = new Vector(0);
		
		// Liste des documents
		listOfDocuments = new Vector(0);

		// Aucun modele charge
		numberLoadedModels = 0;
        
        // A failure here is ignored, which leaves contextAEC false and contextAVM null. The status
        // holder filled by getEnvironment is not read.
        try {
            contextAEC = v4AECAttributeModel.isContextAEC();                               
            contextAVM = CorbaServices.convertCorbaStringToString
                (v4AECAttributeModel.getEnvironment(CorbaServices.convertStringToCorbaString("AVM"), status));
            
        } catch (SystemException  e) {
        }
    }


	// ---------------------------------------------------------------
    // Compute and get Reporters or Identifiers or Attributes
    // ---------------------------------------------------------------

	/**
	 * Compute report
	 *
	 * @exception   Exception
	 */
	public synchronized int getTransferReport(int whichReport , boolean isAVM)
		throws
		Exception
	{
		boolean status = false ;
		
		// Lignes du rapport
		LineReportNlsIDL transfer[] = null ;
		
        ShortHolder scaStatus = new ShortHolder((short)0);
		try {
            System.out.println("ReportAttributeModel isAVM=");
            System.out.println(isAVM);
			// isAVM selects the source passed to the remote call: "models" when false, "AVM" when
			// true. Exactly one of the two branches runs.
			if (!isAVM) {
                System.out.println("ReportAttributeModel avec models");
				transfer = v4AECAttributeModel.transferReport(CorbaServices.convertStringToCorbaString("models"),
													  ReportFormat.from_int(whichReport),
													  scaStatus);
            }
            if (isAVM) {
            transfer = v4AECAttributeModel.transferReport(CorbaServices.convertStringToCorbaString("AVM"),
														  ReportFormat.from_int(whichReport),
														  scaStatus);
            }
			// An empty report only triggers Message_33; the checks further down need length > 0,
			// so the cached array for that kind keeps its old value.
			if (transfer.length==0) {
					CommonSupport.sendNonAckMessage(1 ,
													BaseLanguageRep.getMessagesString("Message_33"));
				}
			} catch (SystemException  e) {
			// CORBA failures are shown as Message_4 with the error text and then rethrown, so the
			// caller sees the same exception.
			Object[] oa = new Object[1];
			oa[0] = e.toString() ;
			CommonSupport.sendNonAckMessage(1 ,
											MessageFormat.format(BaseLanguageRep.getMessagesString("Message_4") , oa));

            throw e;
        }

		status = true;    	
		
		// On envoie un event : une nouveau rapport est cree
        System.out.println("status dans model gettransfert report111111111111111111111111");
		// A nonzero remote status is thrown as an Exception whose message is the number (a status
		// of 3 gives "3"). This happens before any cached report is replaced.
		if (scaStatus.value != 0) {throw new Exception(String.valueOf(scaStatus.value));}

		
		try {

			
			// whichReport picks the field: 0 is reporter, 1 is attributes, 2 is identifiers. Any
			// other value fires nothing and caches nothing.
			if ((whichReport == 0) && (scaStatus.value == 0) && (transfer.length > 0)) {
				// The previous array is passed to the event before the field is overwritten, so
				// listeners get both the old report and the new one. Exceptions from listeners are
				// swallowed by the surrounding catch.
				support.firePropertyChange("reportReporter", reportReporter, transfer);
				reportReporter   = transfer ;
			} else  if ((whichReport == 1) && (scaStatus.value == 0) && (transfer.length > 0)) {
				support.firePropertyChange("reportAttributes", reportAttributes, transfer);
				reportAttributes = transfer ;
			} else  if ((whichReport == 2) && (scaStatus.value == 0) && (transfer.length > 0)) {
				support.firePropertyChange("reportIdentifiers", reportIdentifiers, transfer);
				reportIdentifiers = transfer ;
			}
		} catch (Exception e) {
		}
		// Any path that reaches this line has set status to true, so the method returns 1 or
		// throws.
		return status ? 1:0;
   	}



	/**
	 * Genere le report html
	 *
	 * @exception   Exception
	 */
	public synchronized int getTransferHTMLReport(String theURLpath , int format)
		throws
		Exception
	{
		boolean status ;
		System.out.println("### ReportAttributeModel --> getTransferHTMLReport");
		System.out.println("### URLpath "+theURLpath);
		ShortHolder scaStatus = new ShortHolder((short)0);
		try {
			// The remote side writes the HTML report to the given path in the requested format;
			// nothing is returned except the status holder.
			v4AECAttributeModel.generateHTMLReport(CorbaServices.convertStringToCorbaString(theURLpath),
													  ReportFormat.from_int(format),
													  scaStatus);
			status = true;    	
			} catch (SystemException  e) {
				Object[] oa = new Object[1];
				oa[0] = e.toString() ;
				CommonSupport.sendNonAckMessage(1 ,
												MessageFormat.format(BaseLanguageRep.getMessagesString("Message_4") , oa));

			throw e;
			}
		// A nonzero remote status becomes an Exception carrying that number, the same convention
		// getTransferReport uses.
		if (scaStatus.value != 0) {throw new Exception(String.valueOf(scaStatus.value));}

		return status ? 1:0;
   	}



	// ---------------------------------------------------------------
    // Load Document V4
	// ---------------------------------------------------------------

	public DocumentV4 loadDocument(DocumentV4 document) throws Exception
	{	
		try {
			// Dispatches on the runtime subtype to the matching loader. A document of none of the
			// four subtypes yields null, and loadModels skips null results.
			if (document instanceof FileDocumentV4) {
				return loadFileDocument((FileDocumentV4) document);
				} 
			else if (document instanceof FileSessionV4) {
				return loadFileSession((FileSessionV4) document);
				}
			else if (document instanceof DeclarativeDocumentV4) {
				return loadDeclarativeDocument((DeclarativeDocumentV4) document);
				}
			else if (document instanceof DeclarativeSessionV4) {
				return loadDeclarativeSession((DeclarativeSessionV4) document);
				}
			else return null;
		} catch	(Exception e) {
			// Any failure shows Message_8 and is rethrown. A CORBA failure has already shown
			// Message_4 in the specific loader, so the user sees both messages.
			CommonSupport.sendNonAckMessage(1,
											BaseLanguageRep.getMessagesString("Message_8"));
			throw e;
		}
	}

	
	
	/**
	 * Asks the remote model to load the file at the document's path. The remote side returns the
	 * mnum and jmodelo ids through the holders; they are stored on the document, which is then
	 * added to listOfDocuments. unloadDocument and getDocumentV4 later rely on those two ids. On a
	 * CORBA failure the document is neither updated nor listed, Message_4 is shown, and the
	 * exception is rethrown.
	 */
	public synchronized DocumentV4 loadFileDocument(FileDocumentV4 document) throws Exception
	{	
		ShortHolder mnum    = new ShortHolder((short)0);
		ShortHolder jmodelo = new ShortHolder((short)0);
		try {
		    v4AECAttributeModel.loadDocument(CorbaServices.convertStringToCorbaString(document.getPathName()), mnum, jmodelo);
			document.setMnum(mnum.value);
			document.setJmodelo(jmodelo.value);
			listOfDocuments.addElement(document);
			return document;
			} catch (SystemException  e) {
				Object[] oa = new Object[1];
				oa[0] = e.toString() ;
				CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseLanguageRep.getMessagesString("Message_4"),oa));
			throw e;
			}
	}

	
	
	/**
	 * Same flow as loadFileDocument, but the path goes to the remote session loader. The returned
	 * ids are stored on the session before it is added to listOfDocuments.
	 */
	public synchronized FileSessionV4 loadFileSession(FileSessionV4 session) throws Exception
	{	
		ShortHolder mnum    = new ShortHolder((short)0);
		ShortHolder jmodelo = new ShortHolder((short)0);
		try {
		    v4AECAttributeModel.loadSession(CorbaServices.convertStringToCorbaString(session.getPathName()), mnum, jmodelo);
			session.setMnum(mnum.value);
			session.setJmodelo(jmodelo.value);
			listOfDocuments.addElement(session);
			return session;
			} catch (SystemException  e) {
				Object[] oa = new Object[1];
				oa[0] = e.toString() ;
				CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseLanguageRep.getMessagesString("Message_4"),oa));
			throw e;
			}
	}

	
	
	public synchronized DeclarativeDocumentV4 loadDeclarativeDocument(DeclarativeDocumentV4 document) throws Exception
	{	
		ShortHolder mnum    = new ShortHolder((short)0);
		ShortHolder jmodelo = new ShortHolder((short)0);
		try {
		    // Declarative loads pass an eight-character literal tag, the document's dsname and its
		    // path. Like the file loaders, they store the two returned ids and add the document to
		    // listOfDocuments.
		    v4AECAttributeModel.loadDeclarativeDocument(CorbaServices.convertStringToCorbaString("MODEL   "),
														CorbaServices.convertStringToCorbaString(document.getDsname()),
														CorbaServices.convertStringToCorbaString(document.getPathName()),
														mnum, jmodelo);
			document.setMnum(mnum.value);
			document.setJmodelo(jmodelo.value);
			listOfDocuments.addElement(document);
			return document;
			} catch (SystemException  e) {
				Object[] oa = new Object[1];
				oa[0] = e.toString() ;
				CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseLanguageRep.getMessagesString("Message_4"),oa));
			throw e;
			}
	}
  

	
	public synchronized DeclarativeSessionV4 loadDeclarativeSession(DeclarativeSessionV4 session) throws Exception
	{	
		ShortHolder mnum    = new ShortHolder((short)0);
		ShortHolder jmodelo = new ShortHolder((short)0);
		try {
		    // Uses the "SESSION " tag instead of "MODEL   ". Otherwise it matches
		    // loadDeclarativeDocument, including storing the ids and adding the session to the
		    // list.
		    v4AECAttributeModel.loadDeclarativeSession(CorbaServices.convertStringToCorbaString("SESSION "),
													   CorbaServices.convertStringToCorbaString(session.getDsname()),
													   CorbaServices.convertStringToCorbaString(session.getPathName()),
													   mnum, jmodelo);
		    session.setMnum(mnum.value);
			session.setJmodelo(jmodelo.value);
			listOfDocuments.addElement(session);
		    return session;
		    } catch (SystemException  e) {
                Object[] oa = new Object[1];
                oa[0] = e.toString() ;
                CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseLanguageRep.getMessagesString("Message_4"),oa));
            throw e;
            }
	}
 
 
	
	// ---------------------------------------------------------------
    // Unload Document
	// ---------------------------------------------------------------

	public synchronized void unloadDocument(DocumentV4 document)
	{
		// A zero in either id marks a document that is not loaded or already unloaded, so no
		// remote call is made. Calling this twice therefore makes the remote call only once.
		if ((document.getMnum() == 0) || (document.getJmodelo() == 0)) {
			return;
		}
		try {
			// The ids are narrowed to short for the remote call; a remote failure is ignored.
			v4AECAttributeModel.unloadDocument((short) document.getMnum(), (short) document.getJmodelo());
		} catch (SystemException e) {}
		
		// The ids are reset even when the remote unload failed, so this object always treats the
		// document as unloaded afterwards.
		document.setMnum(0);
		document.setJmodelo(0);
	}


	// ---------------------------------------------------------------
    // Liste de l'ensemble des documents
	// ---------------------------------------------------------------
	public Document[] getListOfDocuments()
	{
		// Returns a fresh array copied from the list; changing the array does not change
		// listOfDocuments.
		Document document[] = new Document[listOfDocuments.size()];
		listOfDocuments.copyInto(document);
		return document;
	}
	

    // ---------------------------------------------------------------
    // Getters of url and path
    // ---------------------------------------------------------------
    public String get_url()
    {
	    System.out.println("### get_url, we build a new URL to avoid wrong URL = "+UrlWhere);
			
	    String publishPath = CATGetV5ServerEnv.getInstance().getEnv("CATW3PublishPath");
		System.out.println("### get_url -> CATW3PublishPath = "+publishPath);
		System.out.println("### get_url -> PathWhere = "+PathWhere);
	    // When PathWhere is not under the publish path, no relative part can be cut off, so the
	    // URL the remote side supplied is returned unchanged.
	    if (!PathWhere.startsWith(publishPath)) {
            System.out.println("### get_url -> Wrong publish path");
            return get_url_old();
		}
    
        // Cuts the publish-path prefix off, keeping the leading separator of the rest, so
        // appending it to ".../Views" needs no extra slash.
        String filename = PathWhere.substring(publishPath.length());
	    System.out.println("### get_url -> filename = "+filename);
			
	    String stratedURL = "http://" + CommonSupport.getServerHost() + "/Views";
	    String newURL = stratedURL + filename;
        System.out.println("### get_url -> URL = "+newURL);
		
	    return newURL;

    }


    /**
     * Returns the URL exactly as the remote URL object reported it in the constructor.
     */
    public String get_url_old(){return UrlWhere;}

    public String get_path(){return PathWhere;}


	// ---------------------------------------------------------------
    // Getters
    // ---------------------------------------------------------------
	public int getNbLoadedModels(){
		// Reflects only the most recent loadModels call, including a partial count if that call
		// threw midway.
		return numberLoadedModels;
	}
	
	public boolean isReporter(){
		return isSetReporter;
	}

	public boolean isContextAEC(){
		return contextAEC;
	}

	
    /**
     * Returns the raw AVM environment value read in the constructor, or null if reading it failed.
     */
    public String isContextAVM(){
		return contextAVM;
	}

	
	public boolean isClassAEC(){
		return isSetClass;
	}

	
	public boolean isMultisel(){
		return isSetMultisel;
	}

    
	// ---------------------------------------------------------------
    // Go into EndItem
    // ---------------------------------------------------------------

	/**
    * Create the elementV4Rep for the current Node
	* Attrs = mnum;jmodelo;numele;numwsp;type 
    */

    public
    ElementV4Rep
    getElementV4Rep(String attrs)
    {
        // Inits
        short mnum = 0 , jmodelo = 0 , numele = 0 , numwsp = 0 , ntype = 0 ;
        // Parses "mnum;jmodelo;numele;numwsp;type". With "1;2;3;4;5" the separators at 1, 3, 5 and
        // 7 give mnum 1, jmodelo 2, numele 3 and numwsp 4, then the text after the last separator
        // gives type 5.
        int  ipos = 0 , cpos = 0 , lastpos = 0 ;
        String attrValue ;
        // Parsing
		for (ipos = (attrs.indexOf(";" , 0)) , cpos = 0 ;
			 ipos != -1;
			 ipos = (attrs.indexOf(";" , ipos + 1))) {

			// cpos counts separators already seen and so selects which field the text before the
			// current separator fills. lastpos marks where the next field starts.
			if (cpos == 0) {
				attrValue = attrs.substring(0 , ipos);
				// Each field is trimmed and parsed as an int, then narrowed to short. Text that is
				// not a number throws NumberFormatException, and 70000 wraps to 4464.
				mnum = (new Integer(attrValue.trim())).shortValue();
				lastpos = ipos ;
			} else  if (cpos == 1) {
				attrValue = attrs.substring(lastpos + 1 , ipos);
				jmodelo = (new Integer(attrValue.trim())).shortValue();
				lastpos = ipos ;
			} else  if (cpos == 2) {
				attrValue = attrs.substring(lastpos + 1 , ipos);
				numele = (new Integer(attrValue.trim())).shortValue();
				lastpos = ipos ;
			} else  if (cpos == 3) {
				attrValue = attrs.substring(lastpos + 1 , ipos);
				numwsp = (new Integer(attrValue.trim())).shortValue();
				lastpos = ipos ;
			}
			cpos++ ;
		} //end for
		// type is read only when exactly four separators were found. With fewer, the missing
		// fields stay 0; with more, cpos ends above 4 and type stays 0.
		if (cpos == 4) {
			attrValue = attrs.substring(lastpos + 1);
			ntype = (new Integer(attrValue.trim())).shortValue();
		}        // Retour de l'element
        return (new ElementV4Rep(mnum,jmodelo,numele,numwsp,ntype));
    }
		
	
    
	/**
    *  Look for path in reporters
    */

    public  int[] getGeometricPath(ElementV4Rep element)
    {
		LineReportNlsIDL[] reportVect = null ;
		LineReportNlsIDL line = new LineReportNlsIDL();
		int geoPath[] = new int[0];
        int i, j;
        int numb;
		boolean found = false;

        // reporter element
		for (i=0; i<=2; i++) {
			
			// The three cached reports are searched in order: reporter, attributes, identifiers. A
			// report that was never fetched is null and is skipped.
			if (i == 0) {
				reportVect = reportReporter;
 			} else if (i == 1) {
 				reportVect = reportAttributes;
			} else if (i == 2) {
 				reportVect = reportIdentifiers;
			}

			if (reportVect == null) continue;

			// The !found condition stops this loop at the first match and makes every later inner
			// loop end at once, so the first matching line in search order wins.
			for (j=1; (j <= reportVect.length) && !found; j++) {
					line = reportVect[j-1];

					// Only lines typed 'P' carry paths; for these lines propertyLine is a list of
					// encoded element strings in the format getElementV4Rep parses.
					if (line.typeLine == 'P') {
						
						String[] pathes = CorbaServices.convertCorbaStringArrayToStringArray(line.propertyLine);
						int nbpathes = pathes.length;
						
						if (nbpathes > 0) {
							
							// Recherche du pathWhere qui correspond au element  mnum jmodelo numero numero workspace type
							numb = 0;
							// The first path string identifies the element of the line; all five
							// fields must equal those of the requested element.
							ElementV4Rep pathWhere = getElementV4Rep(pathes[numb].trim());

							if (pathWhere.mnum == element.mnum && pathWhere.jmodelo == element.jmodelo && pathWhere.numEle == element.numEle && pathWhere.numWsp == element.numWsp && pathWhere.type == element.type) {
								found = true;
							} 
            
							if (found) {        
								// Initialisation du chemin geometrique
								if (nbpathes > 1) {
									// Paths 1..n-1 become workspace/element pairs. With three
									// paths the array has length 4, filled as [wsp1, ele1, wsp2,
									// ele2] through indices 2(k-1) and 2k-1.
									geoPath = new int[(nbpathes*2) - 2]; // Paires workspace / element
	
									for (int k = 1; k < nbpathes; k++) {
										ElementV4Rep pathWhereRep = getElementV4Rep(pathes[k].trim());
										// A path whose element number is 0 leaves its pair as
										// zeros in the array instead of shrinking it.
										if (pathWhereRep.numEle != 0) {
											geoPath[2*(k-1)]   = pathWhereRep.numWsp;
											geoPath[((2*k)-1)] = pathWhereRep.numEle;
										}
									}
								} else {
									// A line with only the element's own path yields that
									// element's own workspace and element numbers.
									geoPath = new int[2];	
									geoPath[0] = pathWhere.numWsp;
									geoPath[1] = pathWhere.numEle;    
                
								}
							}
						}
					}
			}
		}

		// On retour un tableau de longueur nulle si non trouve
		return geoPath;
    }

	
	// ---------------------------------------------------------------
    // Load One or Several Models
    // ---------------------------------------------------------------
	public int loadModels(Document[] models)
		throws
		Exception
	{
        Vector vecteurLoadedModels = new Vector(0);

		// The local array shadows the field, so the field is reached through this.listOfDocuments
		// below.
		Document[] listOfDocuments = getListOfDocuments();
			
		numberLoadedModels = 0;
		DocumentV4 document;
		try {
			// On decharge tous les modeles precedents
			if ((listOfDocuments != null) && (listOfDocuments.length != 0)) { 
				// Every previously loaded document is unloaded first. Its ids are reset, so it can
				// be loaded again in this same pass.
				for (int i=0; i < listOfDocuments.length; i++) {                
					unloadDocument((DocumentV4) listOfDocuments[i]);
				}
			}
			// Clearing is needed because unloadDocument does not remove entries; the loaders below
			// add the new set again.
			this.listOfDocuments.removeAllElements();

			// On charge models et sessions 
			for (int i=0; i < models.length; i++) {
				// Null entries and documents that are not DocumentV4 are skipped without a
				// message, so the returned count can be smaller than models.length.
				if (models[i] != null && models[i] instanceof DocumentV4) {
					document = loadDocument((DocumentV4) models[i]);
					if (document != null) {
						vecteurLoadedModels.addElement(document);
						numberLoadedModels++;
					}
				}
			}
			
			// loadedModels is replaced only after every load succeeds. If a load throws, the
			// previous array stays while listOfDocuments and the count reflect the partial pass.
			loadedModels = new DocumentV4[vecteurLoadedModels.size()];
			vecteurLoadedModels.copyInto(loadedModels);

		} catch (SystemException  e) {
                Object[] oa = new Object[1];
                oa[0] = e.toString() ;
                CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseLanguageRep.getMessagesString("Message_4"),oa));
				throw e;
				}

		return numberLoadedModels;
	}		


	// ---------------------------------------------------------------
    // getModelV4Rep
    // ---------------------------------------------------------------
	public DocumentV4 getDocumentV4(short mnum ,short jmodelo)
	{
		// Linear search by the (mnum, jmodelo) pair that the loaders stored. loadedModels must
		// already have been set by loadModels.
		for (int i=0; i < loadedModels.length; i++) {
			if ((loadedModels[i].getMnum() == mnum) && (loadedModels[i].getJmodelo() == jmodelo)) {
				return loadedModels[i];
			}
		}
		// A miss returns a new empty DocumentV4 rather than null, so callers must check its
		// contents to detect that nothing matched.
		return new DocumentV4();
	}		


	// ---------------------------------------------------------------
    // getDocumentByName
    // ---------------------------------------------------------------
	public DocumentV4 getDocumentV4ByName(String modelName)
	{
		for (int i=0; i < loadedModels.length; i++) {

			String name = loadedModels[i].getPathName();
		    // Declarative documents and sessions are named "dsname/path"; with dsname "DS1" and
		    // path "M1" the name is "DS1/M1". File documents use their path alone.
		    if (loadedModels[i] instanceof DeclarativeDocumentV4)
			    name = ((DeclarativeDocumentV4) loadedModels[i]).getDsname()+"/"+name;
			if (loadedModels[i] instanceof DeclarativeSessionV4)
			    name = ((DeclarativeSessionV4) loadedModels[i]).getDsname()+"/"+name;

			// The match is exact and case-sensitive, and the first loaded document with that name
			// is returned.
			if (modelName.equals(name)) {return loadedModels[i];}
		}

		return new DocumentV4();
	}
    

	// ---------------------------------------------------------------
    // Init methods
    // ---------------------------------------------------------------

	public String getCurrentReporter() {
        return currentReporterString;
    }

    public String getCurrentDsname() {
		return currentDsnameString;
    }

    public int setReporter(String dsname, String reporter)
		throws
		Exception
	{
		boolean status = false;

        // The reporter name is recorded before the remote call, and the dsname is passed through
        // without being stored in this object.
        currentReporterString = new String(reporter);
        
        try {
			v4AECAttributeModel.setCurrentReporter(CorbaServices.convertStringToCorbaString(dsname), 
												   CorbaServices.convertStringToCorbaString(reporter));
			status = true;
		} catch (SystemException  e) {isSetReporter =  false;
                                             Object[] oa = new Object[1];
                                             oa[0] = e.toString() ;
                                             CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseLanguageRep.getMessagesString("Message_4"),oa));
                                             throw e;
                                             }
	
		// Reached only on success, so the flag becomes true; a failure has already cleared it and
		// rethrown.
		isSetReporter = status;
		return status ? 1:0;
	}
		

	public int setClass(String producename)
		throws
		Exception
	{
		boolean status= false;

        try {
			// Selecting a class first clears the multiselection with an empty string, so the
			// remote model never has both set through this method. setMultisel does the reverse.
			v4AECAttributeModel.setCurrentMultisel(CorbaServices.convertStringToCorbaString(""));
            v4AECAttributeModel.setCurrentClass(CorbaServices.convertStringToCorbaString(producename));         
			status = true;
		} catch (SystemException  e) {isSetClass =  false;
                                             Object[] oa = new Object[1];
                                             oa[0] = e.toString() ;
                                             CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseLanguageRep.getMessagesString("Message_4"),oa));
                                             throw e;
                                             }

		isSetClass = status;
		return status ? 1:0;
	}


	public int setAECUsage(String newAECUsage)
		throws
		Exception
	{
		boolean status= false;

        try {
			// Passes the usage straight to the remote model and keeps no local copy or flag, so
			// the only outcomes are 1 or a rethrown exception.
			v4AECAttributeModel.setCurrentAECUsage(CorbaServices.convertStringToCorbaString(newAECUsage));
            status = true;
		} catch (SystemException  e) {
                                             Object[] oa = new Object[1];
                                             oa[0] = e.toString() ;
                                             CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseLanguageRep.getMessagesString("Message_4"),oa));
                                             throw e;
                                             }
		return status ? 1:0;
	}


	public int setFilter(String filterString)
		throws
		Exception
	{
		boolean status= false;

        try {
			// Same pattern as setAECUsage: the filter text is sent as is, and failures show
			// Message_4 and are rethrown.
			v4AECAttributeModel.setCurrentFilter(CorbaServices.convertStringToCorbaString(filterString));
            status = true;
		} catch (SystemException  e) {
                                             Object[] oa = new Object[1];
                                             oa[0] = e.toString() ;
                                             CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseLanguageRep.getMessagesString("Message_4"),oa));
                                             throw e;
                                             }
		return status ? 1:0;
	}


	public int setJele(ElementV4Rep user)
		throws
		Exception
	{
		boolean status= false;

        try {
			// The element descriptor, for example one built by getElementV4Rep, is sent to the
			// remote model as it is, with no string conversion.
			v4AECAttributeModel.setCurrentJele(user);
            status = true;
		} catch (SystemException  e) {
                                             Object[] oa = new Object[1];
                                             oa[0] = e.toString() ;
                                             CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseLanguageRep.getMessagesString("Message_4"),oa));
                                             throw e;
                                             }
		return status ? 1:0;
	}


	public int setMultisel(String multisel)
		throws
		Exception
	{
		boolean status= false;

        try {
			// Sets the multiselection and then clears the class with an empty string, in the
			// opposite order to setClass. The isSetClass flag is not changed here.
			v4AECAttributeModel.setCurrentMultisel(CorbaServices.convertStringToCorbaString(multisel));
			v4AECAttributeModel.setCurrentClass(CorbaServices.convertStringToCorbaString(""));         
            status = true;
		} catch (SystemException  e) {isSetMultisel =  false;
                                             Object[] oa = new Object[1];
                                             oa[0] = e.toString() ;
                                             CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseLanguageRep.getMessagesString("Message_4"),oa));
                                             throw e;
                                             }

		isSetMultisel = status;
		return status ? 1:0;
	}
}
