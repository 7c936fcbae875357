package com.lanvebex.vpm.product.command.view;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.SequenceVolumeFilterHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VolumeFilter;
import com.lanvebex.vpm.interfaces.PredicateServicesInterface;
import com.lanvebex.vpm.util.volumeType;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/**
 * Implements {@link PredicateServicesInterface} by exposing the picked
 * volumes as VolumeFilter structures.
 */
public class VolumeFilterExtended implements PredicateServicesInterface {

    // the volume filters built from the container
    public VolumeFilter[] myValue = null;

    // number of volume filters
    public int length = 0;

    /** A tracing tool. */
    protected Trace cmdTrace = null;


    //===========================================================================
    /**
     * Non default constructor.
     * 
     * @param filterObjs  A list of objects containing the various objects and data
     *                    needed to instantiate the values of this filter.
     */
    public VolumeFilterExtended(GenericContainer filterObjs) {

        this.cmdTrace = Trace.getInstance("GenericSave");

        cmdTrace.println(" ==> VolumeFilterExtended", 10);

        // Verify if this filter is initialized.
        Double clearanceValue = (Double) filterObjs.getInTheList("Clearance");
        
        cmdTrace.println("\t clearanceValue = " + clearanceValue, 10);
        
        // A missing "Clearance" leaves myValue null and length 0, so getFilterAny then inserts an
        // empty sequence.
        if (clearanceValue == null) {
            System.out.println("Volume Filter not defined");
            return;
        }

        // Verify if we are in "box" or "multi-selection" mode
        int boxMode = 0; // default: multi-selection mode
        // Only a FilterMode of exactly 1 selects box mode; any other value, or none, falls through
        // to multi-selection.
        Integer modeValue = (Integer) filterObjs.getInTheList("FilterMode");
        if ( modeValue != null ) {
      
            boxMode = modeValue.intValue();
        }

        // ----- BOX mode initialization ---------
        if ( boxMode == 1 ) {
            
            // Verify the fullyPartlyMode value
            int fullPartlyMode = 0; // default : Fully mode
            Integer fullPartlyModeVal = (Integer) filterObjs.getInTheList("FullyPartlyMode");
            if ( fullPartlyModeVal != null ) {

                fullPartlyMode = fullPartlyModeVal.intValue();
            }

            // Retrieve the Double[] value storing box volume coordinnates
            Double[] doubleArray = (Double[]) filterObjs.getInTheList("BBVolume");
            // When BBVolume is absent the filter carries six zeros; when present its length is
            // taken as given, not checked against 6.
            double[] aBBVolume = new double[6]; //6 = 2x3d coordinates of points (P1, P2) defining the vol.
            if ( doubleArray != null ) {

                aBBVolume = new double[doubleArray.length];
                for ( int i = 0 ; i < doubleArray.length ; i++ ) {

                    aBBVolume[i] = doubleArray[i].doubleValue();
                }
            }

            //  Creation of the Struct & storage inside myValue[0]
            myValue = new VolumeFilter[1];

            // Box mode never reads AccurateMode, so this is always false here.
            boolean partlyAccurateMode = false; //not used in this mode
            // Box mode refers to no stored volume, so the key has a single-space type and an empty
            // UUID.
            BObjectKey key = new BObjectKey(" ", new byte[] {});
            myValue[0] = new VolumeFilter(key,
                    fullPartlyMode,
                    clearanceValue.doubleValue(),
                    partlyAccurateMode,
                    boxMode,
                    aBBVolume);
            // Leaving here skips the exit trace and keeps length at 0 even though myValue holds
            // one filter.
            return;

        }//end if boxMode == 1

        else {// default ---------- MULTI-SELECTION Mode ------------------------

            // Retrieve the volumeType
            Vector aVolumes = (Vector) filterObjs.getInTheList("Volumes");
            cmdTrace.println("\t volumes size = " +
            		((aVolumes == null) ? 0 : aVolumes.size()), 10);
            // A null or empty Volumes vector leaves myValue null and length 0.
            if (aVolumes != null && aVolumes.size() > 0) {
                // Retrieve the "accuracy mode for partly inclusion" attribute (false by default)
                boolean partlyAccurateMode = false;
                Boolean accurate = (Boolean) filterObjs.getInTheList("AccurateMode");
                if (accurate != null)
                    partlyAccurateMode = accurate.booleanValue();
  
                // Array size and length both come from the vector, so they always match in this
                // branch.
                myValue = new VolumeFilter[aVolumes.size()];
  
                // Keep the number of volumes in a field
                length = aVolumes.size();
                
                for (int i = 0; i < aVolumes.size(); i++) {
                  
                    // Every element must be a volumeType, or the cast throws ClassCastException.
                    volumeType aVolumeType = (volumeType) aVolumes.elementAt(i);
          
                    cmdTrace.println("\t x_Volume = " + aVolumeType.getName() + 
                    		"\t, type = " + aVolumeType.getType()); 
          
                    BObjectKey aBOK = aVolumeType.getKey();
                    cmdTrace.println("\t aBOK = " + aBOK.object_type + "\t UUID = " + aBOK.UUID);
          
                    //  Print the UUID bytes of aBOK for tracing
                    if (cmdTrace.getActive() && aBOK.UUID != null) {
              
                        cmdTrace.println("\t aBOK UUID length = " + aBOK.UUID.length);
              
                        for (int k = 0; k < aBOK.UUID.length; k++) {
                            
                        	System.out.print(aBOK.UUID[k] + ".");
                        }//for UUID infos
                
                        System.out.println("\n");
            
                    }// end if volumes have UUIDs
          
                    // The element type from the volume becomes the filter type; clearance and
                    // accuracy are shared by every volume.
                    myValue[i] = new VolumeFilter(aBOK,
                            					  aVolumeType.getType(),
                            					  clearanceValue.doubleValue(),
                            					  partlyAccurateMode);
                }// for Volumes
        
            }// if vectorVolumes exist!
          
        }// end else 
      
        cmdTrace.println(" <== VolumeFilterExtended", 10);
    
    }// end constructor

    //========================================================================

    /**
     * To get the equivalent GeneralPredicate
     * from givn picked Volumes (No in this case we returns nul
     * cause we will return directly the ID Volumes as Any via getFilterAny() method)
     *
     * @return GeneralPredicate as null.
     */
    public GeneralPredicate getPredicate() {

        // Always null; callers get this filter through getFilterAny instead.
        return null;
    }

    //========================================================================

    /**
     * Method to return an Any <br>
     * containing the VolumeFilter seq.
     *
     * @return an Any object.
     */
    public org.omg.CORBA.Any getFilterAny() {

        // Returns an any containing one VolumeFilter[]
        Any anyAttribute = ORB.init().create_any();
        
        try {
      
            // A null myValue, left when no filter was built, is inserted as an empty sequence.
            SequenceVolumeFilterHelper.insert(anyAttribute,
                    (myValue == null) ? new VolumeFilter[0] : myValue);
      
        } catch (org.omg.CORBA.SystemException ex) {
      
            // On failure the any is returned without the sequence.
            ex.printStackTrace();
      
        }

        return anyAttribute;
    }

    //========================================================================

    /**
     * To get the equivalent FilterValue (naming, type and value)
     * from this filter.
     *
     * @return FilterValue associated to this filter.
     */
    public FilterValue getFilterValue() {

        // Always null; this filter has no FilterValue form.
        return null;
    }

    //========================================================================

    /** Must implement the toString method. */
    public String toString() {
    
        return "VolumeFilter";
    }

    //========================================================================

}// end VolumeFilterExtended
