/*
 * Publishes document, viewpoint and annotation events for components that are not CATlets. Each
 * process method wraps its string arrays into document objects, builds the matching event carrying
 * the catlet string given at construction, and calls a fire method that notifies one of five
 * listener lists. Methods that pair a viewpoint with a model fire the viewpoint event first and
 * then the model event with its check flag false; the model-only methods pass true. Listener lists
 * are changed under this object's lock and copied under the same lock before notification.
 */
package com.lanvebex.catweb.portalDesktop.catlet;

import com.lanvebex.catweb.base.event.CDMDocumentEvent;
import com.lanvebex.catweb.base.event.CDMDocumentListener;
import com.lanvebex.catweb.base.event.CreateCWAEvent;
import com.lanvebex.catweb.base.event.CreateCWAListener;
import com.lanvebex.catweb.base.event.DeclarativeFilesEvent;
import com.lanvebex.catweb.base.event.DeclarativeFilesListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.ViewpointEvent;
import com.lanvebex.catweb.base.event.ViewpointListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.tools.math.ByteManip;

import java.util.Vector;

/**
 * A class to send events to a set of web components which are not CATlets
 *
 */
public class StarterCATlet {
    /**
     * Passed unchanged into every event this publisher builds.
     */
    protected String catlet;

    private static Trace trace=Trace.getInstance("StarterCATlet");

    public StarterCATlet(String catlet) {
        this.catlet=catlet;
        // Registers with Hookup from inside the constructor; the listener Vectors are field
        // initializers, which run before this body, so they already exist if listeners are added
        // during this call.
        Hookup.addPublisher(this);
    }

    public synchronized void processViewpointAndFileModel(String viewpoint, String[] filePaths) {
        trace.println("processViewpointAndFileModel");
        // Viewpoint first, then files, so listeners receive the viewpoint event before the files
        // event.
        this.processViewpoint(viewpoint);
        this._processFileModel(filePaths, false);
    }

    public synchronized void processFileModel(String[] filePaths) {
        this._processFileModel(filePaths, true);
    }
    private synchronized void _processFileModel(String[] filePaths, boolean check) {
        trace.println("processFileModel");
        // Parallel arrays of the same length, and every file gets the type ANY. An empty filePaths
        // still fires an event with empty arrays.
        Document[] model=new Document[filePaths.length];
        String[] filetype=new String[filePaths.length];
        for(int i=0;i<filePaths.length;i++){
            trace.println("File path " + i + ": " + filePaths[i]);	
            model[i]=new Document(filePaths[i]);
            filetype[i]="ANY";
        }
        fireFilesEvent(new FilesEvent(this, model, filetype, catlet, 2, check));
    }

    public synchronized void processViewpointAndDeclModel(String viewpoint, String kinds[], String docPaths[], String titles[]) {
        trace.println("processViewpointAndDeclModel");
        this.processViewpoint(viewpoint);
        this._processDeclModel(kinds, docPaths, titles, false);
    }
    public synchronized void processDeclModel (String kinds[], String docPaths[], String titles[]) {
        trace.println("processDeclModel");
        this._processDeclModel(kinds, docPaths, titles, true);
    }
    /**
     * kinds, docPaths and titles are parallel; the loop runs over docPaths, so the other two must
     * be at least as long.
     */
    public synchronized void _processDeclModel (String kinds[], String docPaths[], String titles[], boolean check) {
        DocumentV4[] model=new DocumentV4[docPaths.length];
        String[] filetype=new String[docPaths.length];
        for(int i=0;i<docPaths.length;i++){
            trace.println("Title " + i + ": " + titles[i]);	
            // MODEL is tested before SESSION, so a kind containing both becomes a
            // DeclarativeDocumentV4; a kind containing neither leaves a null entry in the model
            // array, though its filetype is still set.
            if (kinds[i].indexOf("MODEL") != -1)
                model[i]=new DeclarativeDocumentV4(titles[i], docPaths[i]);
            else if (kinds[i].indexOf("SESSION") != -1)
                model[i]=new DeclarativeSessionV4(titles[i], docPaths[i]);
            filetype[i]="ANY";
            
        }
        fireDeclarativeFilesEvent(new DeclarativeFilesEvent(this, model, filetype, catlet, 2, check));
    }

    /**
     * Unlike the file and declarative variants, these CDM methods are not synchronized, so they do
     * not hold this object's lock while building and firing.
     */
    public void processViewpointAndCDMModel(String viewpoint, String docNames[], String docDesc[], String x3dPaths[], String x3dHeaders[], String x3dContents[]) {
        trace.println("processViewpointAndCDMModel");
        this.processViewpoint(viewpoint);
        this._processCDMModel(docNames, docDesc, x3dPaths, x3dHeaders, x3dContents, false);
    }
    public void processCDMModel(String docNames[], String docDesc[], String x3dPaths[], String x3dHeaders[], String x3dContents[]) {
        trace.println("processCDMModel");
        this._processCDMModel(docNames, docDesc, x3dPaths, x3dHeaders, x3dContents, true);
    }

    public void _processCDMModel(String docNames[], String docDesc[], String x3dPaths[], String x3dHeaders[], String x3dContents[], boolean check) {
        // identity axis system
        float axis[] = new float[12];
        
        // The first nine values form a 3x3 identity matrix and the last three are zero; the same
        // array object is passed to every document created below.
        axis[0] = (float)1.0;
        axis[1] = (float)0.0;
        axis[2] = (float)0.0;
        axis[3] = (float)0.0;
        axis[4] = (float)1.0;
        axis[5] = (float)0.0;
        axis[6] = (float)0.0;
        axis[7] = (float)0.0;
        axis[8] = (float)1.0;
        axis[9] = (float)0.0;
        axis[10] = (float)0.0;
        axis[11] = (float)0.0;        
        // docNames sets the count; docDesc, x3dPaths, x3dHeaders and x3dContents are read at the
        // same index and must be at least as long.
        CDMDocument[] documents = new CDMDocument[docNames.length];
        String[] documentTypes = new String[docNames.length];
        for(int i=0; i<docNames.length; i++) {
            byte[] x3dContentBytes = ByteManip.StringTobyteArray(x3dContents[i]);
            byte[] x3dHeaderBytes = ByteManip.StringTobyteArray(x3dHeaders[i]);
            documents[i] = new CDMDocument(docNames[i], axis, x3dContentBytes, x3dHeaderBytes, x3dPaths[i], docDesc[i]);
            documents[i].setPathName(" PUBLISHER");
            documentTypes[i] = "ANY";
        }
        CDMDocumentEvent cdme = new CDMDocumentEvent(this, documents, documentTypes, catlet, 2, check);
        this.fireCDMDocumentEvent(cdme);
    }

    /**
     * The string is forwarded unchanged; listeners receive it through restoreAnnotations.
     */
    public void processCWA(String anList) {
        trace.println("processCWA " + anList);
        fireCWAEvent(new CreateCWAEvent(this, anList));
    }
	
    /**
     * Public on its own and also called first by each processViewpointAnd method; the viewpoint
     * type is always ANY.
     */
    public void processViewpoint(String viewpoint){
        trace.println("processViewpoint " + viewpoint);
        ViewpointEvent vpEvt = new ViewpointEvent (this, viewpoint, "ANY", catlet);
        fireViewpointEvent(vpEvt);
    }	

/***********************************************************************************
    
    FilesListener related methods

************************************************************************************/
    // list listening to the FilesListener
    protected Vector filesListeners=new Vector();

    //adds a new FilesEvent listener
    public synchronized void addFilesListener(FilesListener l){
        // Vector allows duplicates, so a listener added twice is notified twice, and removeElement
        // drops only the first occurrence.
        filesListeners.addElement(l);
    }
    //removes a specific FilesEvent listener
    public synchronized void removeFilesListener(FilesListener l){
        filesListeners.removeElement(l);
    }
    public void fireFilesEvent(FilesEvent newFilesEvent) {

        Vector listeners=new Vector();
        // The list is cloned under the lock and walked outside it, so listeners may add or remove
        // listeners during dispatch without changing this round; an exception from one listener
        // stops delivery to the rest.
        synchronized(this){
            listeners=(Vector)filesListeners.clone();
        }
        for (int i=0;i<listeners.size();i++){
            ((FilesListener)listeners.elementAt(i)).filesOpened(newFilesEvent);
        }
    }	
/*****************************************************************************
	
    DeclarativeFilesListener related methods

*****************************************************************************/

    // list listening to the DeclarativeFilesListener
    protected Vector declListeners=new Vector();

    //adds a new DeclarativeFilesEvent listener
    public synchronized void addDeclarativeFilesListener(DeclarativeFilesListener l){
        declListeners.addElement(l);
    }
    //removes a specific DeclarativeFilesEvent listener
    public synchronized void removeDeclarativeFilesListener(DeclarativeFilesListener l){
        declListeners.removeElement(l);
    }

    public void fireDeclarativeFilesEvent(DeclarativeFilesEvent newFilesEvent) {

        Vector listeners=new Vector();
        // Same snapshot-then-notify pattern as fireFilesEvent, applied to the declarative
        // listeners.
        synchronized(this){
            listeners=(Vector)declListeners.clone();
        }
        for (int i=0;i<listeners.size();i++){
            ((DeclarativeFilesListener)listeners.elementAt(i)).declarativeFilesOpened(newFilesEvent);
        }
    }	
/********************************************************************************
	
    CDMDocumentListener related methods

*******************************************************/

    private Vector cdmListeners = new Vector();

    /**
     * cdmListeners and cwaListeners are private, unlike the files and declarative lists, which
     * subclasses can reach directly.
     */
    public synchronized void addCDMDocumentListener(CDMDocumentListener l) {
        cdmListeners.addElement(l);
    }
    public synchronized void removeCDMDocumentListener(CDMDocumentListener l) {
        cdmListeners.removeElement(l);
    }
    public void fireCDMDocumentEvent(CDMDocumentEvent cdme) {

        Vector listeners = new Vector();
        synchronized(this) {
            listeners = (Vector)cdmListeners.clone();
        }
        for (int i=0;i<listeners.size();i++){
            ((CDMDocumentListener)listeners.elementAt(i)).cdmDocumentOpened(cdme);
			
        }
    }



/********************************************************************************
	
			CreateCWAListener related methods

*******************************************************/

    private Vector cwaListeners=new Vector();

    public synchronized void addCWAListener(CreateCWAListener l){
        cwaListeners.addElement(l);
    }

    public synchronized void removeCWAListener(CreateCWAListener l){
        cwaListeners.removeElement(l);
    }

    public void fireCWAEvent(CreateCWAEvent cwae) {
	
        Vector listeners=new Vector();
        // A listener added while annotations are being restored first hears the next event.
        synchronized(this){
            listeners=(Vector)cwaListeners.clone();
        }
        for (int i=0;i<listeners.size();i++){
            ((CreateCWAListener)listeners.elementAt(i)).restoreAnnotations(cwae);
        }
    }
    /********************************************************************************
	
    ViewpointListener related methods

*******************************************************/

    private Vector vptListeners = new Vector();

    public synchronized void addViewpointListener(ViewpointListener l) {
        vptListeners.addElement(l);
    }
    public synchronized void removeViewpointListener(ViewpointListener l) {
        vptListeners.removeElement(l);
    }
    public void fireViewpointEvent (ViewpointEvent vpEvt) {

        Vector listeners = new Vector();
        // The snapshot is taken before any listener runs, so a viewpoint listener removed during
        // dispatch still receives this event.
        synchronized(this) {
            listeners = (Vector)vptListeners.clone();
        }
        for (int i=0;i<listeners.size();i++){
            ((ViewpointListener)listeners.elementAt(i)).viewpointChanged(vpEvt);
        }
    }
}
