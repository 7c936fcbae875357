/*
 * Runs clash and distance computations on remote server objects reached through CORBA; the
 * constructor binds a global factory and creates one clash object and one measurer. A typical pass
 * calls setCurrentSelection to record documents and send pick paths, then launchCalcul, then
 * getResult, which stores the interference triples that the count and name getters read.
 * setRepresentation turns the server's polylines into colored Rep segments, while
 * setDistanceRepresentation and getFaceDistance fill the distance endpoints. Each SystemException
 * is caught, printed and reported on the status label, and it ends the current step. remove frees
 * the server objects and cleanup drops the local references.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.PickedData;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.text.StringUtility;
import com.lanvebex.catweb.visu.util.Point3;

import java.util.Vector;

import org.omg.CORBA.SystemException;

/**
Clash driver working with the V4 server clash and measurer objects
*/

public class ClashDriverV4 extends Model implements ClashDriver
{
    
    /** Trace */
    
    protected static Trace trace = Trace.getInstance("Clash");
    /**
     * The status label of this panel receives the message for every SystemException caught in this
     * class.
     */
    private     ModellerPanel modellerPanel;
    /**
     * Source of the clash, contact and clearance colors copied into each Rep.
     */
    private     GraphicalClash graph;
    /**
     * Parallel to the node list given to setCurrentSelection; the document indices in the
     * interference triples point into this array.
     */
    Document[] documents=null;
    /**
     * Each instance holds its own clash and measurer, and remove ends only that instance's pair.
     */
    private CATClashIDL clash=null;
    private CATMeasurerIDL measurer=null;
    /**
     * Flat list of all segments for all interferences, filled by setRepresentation in interference
     * order.
     */
    private Rep[] rep;
    /**
     * How many Reps each interference produced; together with firstRepByInterference it maps an
     * interference to its slice of rep.
     */
    private int[] nbRepByInterference=null;
    private int[] firstRepByInterference=null;
    private	Point3[] pointsOfDistance=null;
    /**
     * Server result as consecutive triples of type, first document index and second document
     * index, so n interferences take 3n shorts.
     */
    private short[] interference;
    
    /**
     * Constructor
     */
    
    public ClashDriverV4(String markerName, String servName,ModellerPanel mP,GraphicalClash g) {
        // The inherited Model state is built first because the marker server used in the bind
        // below comes from it.
        super(servName,markerName);
        modellerPanel=mP;
        graph = g;
        
        try {
            CATGlobalFactoryIDL factoryIDL = CATGlobalFactoryIDLHelper.bind(getMarkerServerCATIA(),markerName);
            // Both server objects come from one global factory, and the implementation names
            // choose which kind. If a step throws, the fields after it stay null and only the
            // status label reports the failure.
            CATClashFactoryIDL  clashFactory = CATClashFactoryIDLHelper.narrow ( factoryIDL.createFactory ("CATClashFactoryIDLImplementation","CW0CLASH") );
            clash=clashFactory.create();
            
            CATMeasurerFactoryIDL measurerFactory = CATMeasurerFactoryIDLHelper.narrow(factoryIDL.createFactory("CATMeasurerFactoryIDLImplementation","CW0MES"));
            measurer=measurerFactory.create();
        }
        catch (SystemException  e) {
            e.printStackTrace();
            modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Connexion_Error"));
        }
        
    }
    
    public String getDriverName() { return("ServerV4"); }
    
    public void setCurrentSelection(byte[]p_docId, PickedData[][]p_pickedData, DocumentNode[]p_nodeList){
        
        // documents[j] matches p_nodeList[j], so a document index in an interference triple names
        // the node at the same position.
        documents= new Document[p_nodeList.length];
        for(int j=0;j<p_nodeList.length ;j++)
            documents[j]=p_nodeList[j].getDocument();
        int ii=0;
        // Each row of picked data is sent as its own pick path; a failure stops the loop, and the
        // rows sent before it stay on the server.
        while (ii<p_pickedData.length){
            try {clash.addPickPath(p_docId,p_pickedData[ii]);}
            catch (SystemException  e) {
                e.printStackTrace();
                modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Clash_Connexion_Error"));
                return;
            }
            ii++;
        }
        
    }

    public short launchCalcul(short i , short j, float distance) {
        
        trace.println("ClashTemporaryModel * launchCalcul "+i+"/"+j+"/"+distance);
        try {
            clash.compute(i,j,distance);
        }
        catch (SystemException  e) {
            e.printStackTrace();
            modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Clash_Connexion_Error"));
            return(-1);
        }
        return(0);
    }
    
    public void getResult(){
        trace.println("ClashTemporaryModel * getResult");
        // Cleared first so that a failed call leaves no stale triples: the counts then read 0 and
        // the name lookups return null.
        this.interference=null;
        try {this.interference=clash.getResult();}
        catch (SystemException  e) {
            e.printStackTrace();
            modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Clash_Connexion_Error"));
            return;
        }
        trace.println("ClashTemporaryModel * result nb interference "+ getNbInterference());
        for (int i=0;i<interference.length/3;i++)
            trace.println("type = "+interference[3*i]);
    }
    
    public float getDistance() {
        trace.println("ClashDriverV4 * getDistance");
        // Stays 0 when the server call fails, so callers get 0 and no exception.
        float result=0;
        try{
            result= clash.getDistance();
        }
        catch (SystemException  e) {
            e.printStackTrace();
            modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Clash_Connexion_Error"));
        }
        trace.println("ClashDriverV4 * result distance "+ result);
        return (result);
    }
    
    
    public void remove() {
        trace.println("ClashDriverV4 * remove");
        // Local results are dropped before the server calls; if removing the clash object fails,
        // the method returns without removing the measurer.
        documents=null;
        rep=null;
        try {clash.remove();}
        catch (SystemException  e) {
            e.printStackTrace();
            modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Clash_Connexion_Error"));
            return;
        }
        try{measurer.remove();}
        catch (SystemException  e) {
            e.printStackTrace();
            modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Clash_Connexion_Error"));
        }
    }
    
    /**
     * Fetches one polyline per interference and splits each at its (0,0,0) terminators into Reps.
     * Each Rep is colored by its interference type, and the method records how many Reps each
     * interference owns and where they start.
     */
    public void setRepresentation() {
        trace.println("ClashDriverV4 * setRepresentation");
        float[][] polylineResults = new float[getNbInterference()][];
        nbRepByInterference=new int[getNbInterference()];
        firstRepByInterference=new int[getNbInterference()];
        short i=0;
        while (i<getNbInterference()){
            try  {polylineResults[i]=clash.getPolyline(i);}
            catch (SystemException  e) {
                e.printStackTrace();
                modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Clash_Connexion_Error"));
                return;
            }
            i++;
        }
        // each polyline ends with a (0,0,0) point; count the points of each one
        Vector nbCoordPoint=new Vector(0);
        // First pass: for a terminator at point j, j-nbPoly is the number of points since the
        // previous terminator. Example: points A,B,0,C,0 give runs of 2 (j=2) and then 1 (j=4,
        // nbPoly=3).
        for (i=0;i<getNbInterference();i++){
            
            int nbPoly=0;
            nbRepByInterference[i]=0;
            for (int j=0;j<polylineResults[i].length/3;j++){
                if (polylineResults[i][3*j]==0 && polylineResults[i][3*j+1]==0 && polylineResults[i][3*j+2]==0){
                    nbCoordPoint.addElement(new Integer(j-nbPoly));
                    nbRepByInterference[i]=nbRepByInterference[i]+1;
                    nbPoly=j+1;
                }
            }
        }
        // One Rep per terminated run; the second pass walks the points in the same order, so
        // repIndex reads each count in the order it was pushed.
        rep=new Rep[nbCoordPoint.size()];
        float[] tabCoord= null;
        int coordCount=0;
        int repIndex=0;
        for ( i=0;i<getNbInterference();i++){
            firstRepByInterference[i]=repIndex;
            for (int j=0;j<polylineResults[i].length/3;j++){
                int nbRepCurrent=((Integer)nbCoordPoint.elementAt(repIndex)).intValue();
                if (coordCount==0)
                    tabCoord   =new float[nbRepCurrent*3];
                // A full buffer means the current point is the terminator, so it is not copied:
                // the Rep is built and counting restarts. Runs of 2 and 1 give buffers of 6 and 3
                // floats, and two terminators in a row give an empty Rep.
                if (coordCount==3*nbRepCurrent){
                    rep[repIndex]=new Rep(tabCoord);
                    // Type codes are clash 0, contact 1 and clearance 2; any other interference
                    // type leaves color and type unset here.
                    if (getInterference(i)==ClashCommand.RESULT_CLASH){
                        rep[repIndex].color=graph.clashColor;
                        rep[repIndex].type= 0;
                    }
                    else if (getInterference(i)==ClashCommand.RESULT_CONT){
                        rep[repIndex].color=graph.contactColor;
                        rep[repIndex].type= 1;
                    }
                    else if (getInterference(i)==ClashCommand.RESULT_CLEAR){
                        rep[repIndex].color=graph.clearanceColor;
                        rep[repIndex].type= 2;
                    }
                    
                    coordCount=0;
                    repIndex++;
                }
                else {
                    tabCoord[coordCount]=polylineResults[i][3*j];
                    coordCount++;
                    tabCoord[coordCount]=polylineResults[i][3*j+1];
                    coordCount++;
                    tabCoord[coordCount]=polylineResults[i][3*j+2];
                    coordCount++;
                }
                
            }
        }
    }
    
    public void setDistanceRepresentation(String markerName) {
        trace.println("ClashDriverV4 * setDistanceRepresentation");
        short index=0;
        float[] result=null;
        // Reads only polyline 0 and turns each xyz triple into a Point3; an empty result returns
        // early and keeps the previous points.
        try { result = clash.getPolyline(index); }
        catch (SystemException  e) {
            e.printStackTrace();
            modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Clash_Connexion_Error"));
            return;
        }
        if (result.length==0  ) return;
        Point3 point=null;
        this.pointsOfDistance=new Point3[result.length/3];
        for (int i=0;i<result.length/3;i++)
            this.pointsOfDistance[i]=new Point3((double)result[3*i],(double)result[3*i+1],(double)result[3*i+2]);
    }
    
    public Rep[]getRep(){ return(rep); }
    
    /**
     * Collects the Rep indices of each listed interference in the given order. Example: counts
     * [2,1] and starts [0,2] with index {1,0} give [2,0,1]. It needs setRepresentation to have
     * filled both arrays.
     */
    public int[]getRepForInterference(int[]index){
        Vector vec=new Vector(0);
        
        for (int i=0;i<index.length;i++)
            for (int j=0;j<nbRepByInterference[index[i]];j++)
                vec.addElement(new Integer(j+firstRepByInterference[index[i]]));
        
        int[] result = new int[vec.size()];
        for (int i=0;i<result.length;i++)
            result[i]=((Integer)vec.elementAt(i)).intValue();
        return(result);
    }
    
    public Point3[]getPointsOfDistance(){ return(pointsOfDistance); }
    
    public int[]getNbRepByInterference(){return(nbRepByInterference);}
    
    public int getNbInterference() {
        if (interference==null) return(0);
        // Integer division counts whole triples only.
        return(interference.length/3);
    }
    
    public int getInterference(int i) {
        // Returns the type slot of triple i, or 0 before any result.
        if (interference==null)  return(0);
        else return(interference[3*i]);
    }
    
    public int getNbClash(){
        if (interference==null)  return(0);
        else {
            int res=0;
            // Scans only the type slots; getNbClear and getNbContact repeat the scan for their own
            // codes.
            for (int i=0;i<interference.length/3;i++) {
                if (interference[3*i]==ClashCommand.RESULT_CLASH)
                    res++;
            }
            return(res);
        }
    }
    public int getNbClear(){
        if (interference==null)  return(0);
        else {
            int res=0;
            for (int i=0;i<interference.length/3;i++) {
                if (interference[3*i]==ClashCommand.RESULT_CLEAR)
                    res++;
            }
            return(res);
        }
    }
    
    public int getNbContact(){
        if (interference==null)  return(0);
        else {
            int res=0;
            for (int i=0;i<interference.length/3;i++) {
                if (interference[3*i]==ClashCommand.RESULT_CONT)
                    res++;
            }
            return(res);
        }
    }
    
    public String getStringForInterference(int i) {
        // An i past the last triple gives null, and a type matching none of the three codes is
        // reported as a clash.
        if (interference==null)  return(null);
        else if (i>=interference.length/3)  return(null);
        else if (interference[3*i]==ClashCommand.RESULT_CLASH)    return(StaticDataClash.CLASH_CLASH);
        else if (interference[3*i]==ClashCommand.RESULT_CLEAR)    return(StaticDataClash.CLASH_CLEAR);
        else if (interference[3*i]==ClashCommand.RESULT_CONT)     return(StaticDataClash.CLASH_CONTACT);
        else return(StaticDataClash.CLASH_CLASH);
    }
    
    public String getFirstModelForInterference(int i){
        if (interference==null || documents==null)
            return(null);
        else if (i<0 || i>=interference.length/3)
            return(null);
        // The second slot of triple i indexes documents; the path name then goes through
        // removeExtension and then removePath.
        short indice=interference[3*i+1];
        String name=documents[indice].getPathName();
        return(StringUtility.removePath(StringUtility.removeExtension(name)));
    }
    
    public String getSecondModelForInterference(int i){
        if (interference==null || documents==null)
            return(null);
        else if (i<0 || i>=interference.length/3)
            return(null);
        // Same as above but with the third slot, the other document of the pair.
        short indice=interference[3*i+2];
        String name=documents[indice].getPathName();
        return(StringUtility.removePath(StringUtility.removeExtension(name)));
    }
    
    public float getFaceDistance(byte[] p_docId, PickedData[] p_pickedData1,  PickedData[]  p_pickedData2,Document[] documents ){
        trace.println("ClashDriverV4 * getFaceDistance");
        SegmentHolder polyline=new SegmentHolder();
        float result=0;
        try{
            // The measurer returns the distance and fills the SegmentHolder out-parameter with the
            // segment's coordinates.
            result=measurer.getFaceDistance(p_docId,  p_pickedData1,  p_pickedData2,polyline);
            
        }
        catch (SystemException  e) {
            // Nulling the holder on failure leads into the early return of 0 below.
            polyline=null;
            modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Clash_Connexion_Error"));
            e.printStackTrace();
        }
        if (polyline==null || polyline.value==null || polyline.value.length==0 ){
            return(0);
        }
        
        // Only the first six floats are read: the two endpoints of the measured segment.
        this.pointsOfDistance=new Point3[2];
        pointsOfDistance[0]=new Point3((double)polyline.value[0],(double)polyline.value[1],(double)polyline.value[2]);
        pointsOfDistance[1]=new Point3((double)polyline.value[3],(double)polyline.value[4],(double)polyline.value[5]);
        trace.println("result distance "+result);
        return (result);
        
    }
    
    public void cleanup() {
        // Drops local references only; unlike remove, it makes no server call.
        modellerPanel = null; 
        graph = null;
        documents = null;
        rep = null;
        nbRepByInterference = null;
        firstRepByInterference = null;
        pointsOfDistance = null;
        interference = null;
    }
    
}
