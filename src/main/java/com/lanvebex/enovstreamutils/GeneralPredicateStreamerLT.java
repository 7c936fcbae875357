/*
 * Serializes a GeneralPredicate tree to a CATOutputStream and rebuilds it from a CATInputStream,
 * with the fields in the same order both ways. Each predicate is written as the first predicate's
 * type string and payload, then the operator, and then the second type and payload unless the
 * operator is "SINGLE". A payload whose type is "Filter" is a GeneralFilter. Its filter-type
 * string chooses the sequence streamer used for its contents. Any other type is treated as a
 * nested GeneralPredicate and handled by a fresh instance of this class, so trees of any depth
 * recurse. The instance keeps only the last predicate it was given or read.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.GeneralFilter;
import com.lanvebex.vpm.idl_interfaces.GeneralFilterHelper;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicateHelper;
import com.lanvebex.vpm.idl_interfaces.SequenceVolumeFilterHelper;
import com.lanvebex.vpm.idl_interfaces.SequenceZoneFilterHelper;
import com.lanvebex.vpm.idl_interfaces.TYP_ListOfDescriptionFilterIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VolumeFilter;
import com.lanvebex.vpm.idl_interfaces.ZoneFilter;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

public class GeneralPredicateStreamerLT implements ENOVIStreamable {
  /**
   * Set by the constructor or replaced on every readObject call; getObject returns it as is.
   */
  private GeneralPredicate strmGeneralPredicate = null ;

  public GeneralPredicateStreamerLT() { }

  public GeneralPredicateStreamerLT(GeneralPredicate aGeneralPredicate) {
    strmGeneralPredicate = aGeneralPredicate ;
  }

  /**
   * Writes the filter-type string before the matching sequence so the reader can choose its
   * streamer before it reaches the data. AttributeFilter and DisciplineFilter share one encoding,
   * a DescriptionFilterIDL list. For ConfigurationFilter or an unrecognised filter type only the
   * type string is written, and the reader expects no payload for it either.
   */
  private void writeFilterAny(String predType, Any predAny, CATOutputStream out) {
    if (predType.equals("Filter")) {
      GeneralFilter aFilterIDL = GeneralFilterHelper.extract(predAny);
      String FilterType = aFilterIDL.Type;

      out.writeString(FilterType);
      if (FilterType.equals("ZoneFilter")) {
        ZoneFilter[] aZoneFilterSeq = SequenceZoneFilterHelper.extract(aFilterIDL.SimpleFilter);
          new ZoneFilterSeqStreamerLT(aZoneFilterSeq).writeObject(out);
      } else if (FilterType.equals("VolumeFilter")) {
        VolumeFilter[] aVolumeFilterSeq = SequenceVolumeFilterHelper.extract(aFilterIDL.SimpleFilter);
          new VolumeFilterSeqStreamerLT(aVolumeFilterSeq).writeObject(out);
      } else if (FilterType.equals("AttributeFilter")) {
        DescriptionFilterIDL[] aDescFilt = TYP_ListOfDescriptionFilterIDLHelper.extract(aFilterIDL.SimpleFilter);
          new DescriptionFilterSeqStreamerLT(aDescFilt).writeObject(out);
      } else if (FilterType.equals("ConfigurationFilter")) {
          // configuration filters are not streamed
      } else if (FilterType.equals("DisciplineFilter")) {
        DescriptionFilterIDL[] aDescFilt = TYP_ListOfDescriptionFilterIDLHelper.extract(aFilterIDL.SimpleFilter);
         new DescriptionFilterSeqStreamerLT(aDescFilt).writeObject(out);
      }
    } else {
      // Any predicate type other than "Filter" is extracted as a GeneralPredicate and streamed
      // recursively in the same layout as the outer one.
      GeneralPredicate aGenPred = GeneralPredicateHelper.extract(predAny);
      GeneralPredicateStreamerLT aGeneralPredStreamLT = new GeneralPredicateStreamerLT(aGenPred);
      aGeneralPredStreamLT.writeObject(out);
    }
  }

  public void writeObject(CATOutputStream out) {
    // With no predicate or no stream, nothing at all is written.
    if ((this.strmGeneralPredicate != null) && (out != null)) {
      String fPredType = this.strmGeneralPredicate.FirstPredicateType;
      out.writeString(fPredType);
      writeFilterAny(fPredType,this.strmGeneralPredicate.FirstPredicate, out);
      String op = this.strmGeneralPredicate.Operator;
      out.writeString(op);
      // For "SINGLE", SecondPredicateType and SecondPredicate are neither written nor read. For
      // example, a SINGLE predicate over a zone filter writes "Filter", "ZoneFilter", the zone
      // sequence and then "SINGLE".
      if (!op.equals("SINGLE")) {
        String sPredType = this.strmGeneralPredicate.SecondPredicateType;
        out.writeString(sPredType);
        writeFilterAny(sPredType,this.strmGeneralPredicate.SecondPredicate, out);
      }
    }
  }

  /**
   * Mirrors writeFilterAny: it reads the filter-type string and fills a new GeneralFilter, whose
   * SimpleFilter Any is created first so the helpers have a target, and inserts that filter into
   * predAny. For ConfigurationFilter or an unknown type nothing more is read, and SimpleFilter
   * stays an Any with no value inserted.
   */
  private void readFilterAny(String predType, Any predAny, CATInputStream in) {
    if (predType.equals("Filter")) {
      String FilterType = in.readString();

      GeneralFilter aFilterIDL = new GeneralFilter();
      aFilterIDL.SimpleFilter = ORB.init().create_any();

      aFilterIDL.Type = FilterType;
      if (FilterType.equals("ZoneFilter")) {
        ZoneFilter[] aZoneFilterSeq = (ZoneFilter[]) new ZoneFilterSeqStreamerLT().readObject(in);
        SequenceZoneFilterHelper.insert(aFilterIDL.SimpleFilter, aZoneFilterSeq);
      } else if (FilterType.equals("VolumeFilter")) {
        VolumeFilter[] aVolumeFilterSeq = (VolumeFilter[]) new VolumeFilterSeqStreamerLT().readObject(in);
        SequenceVolumeFilterHelper.insert(aFilterIDL.SimpleFilter, aVolumeFilterSeq);
      } else if (FilterType.equals("AttributeFilter")) {
        DescriptionFilterIDL[] aDescFilter = (DescriptionFilterIDL[]) new DescriptionFilterSeqStreamerLT().readObject(in);
        TYP_ListOfDescriptionFilterIDLHelper.insert(aFilterIDL.SimpleFilter, aDescFilter);
      } else if (FilterType.equals("ConfigurationFilter")) {
            // configuration filters are not streamed
      } else if (FilterType.equals("DisciplineFilter")) {
        DescriptionFilterIDL[] aDescFilter = (DescriptionFilterIDL[]) new DescriptionFilterSeqStreamerLT().readObject(in);
         TYP_ListOfDescriptionFilterIDLHelper.insert(aFilterIDL.SimpleFilter, aDescFilter);
      }
      GeneralFilterHelper.insert(predAny, aFilterIDL);
    } else {
      // A nested predicate uses a new streamer so this instance's own predicate is not overwritten
      // partway through the read.
      GeneralPredicateStreamerLT aGeneralPredStreamLT = new GeneralPredicateStreamerLT();
      GeneralPredicate aGenPred = (GeneralPredicate) aGeneralPredStreamLT.readObject(in);
      GeneralPredicateHelper.insert(predAny, aGenPred);
    }
  }

  public Object readObject(CATInputStream in) {
    // Cleared first so that a null stream yields null rather than the previous result.
    this.strmGeneralPredicate = null;
    if (in != null) {
      this.strmGeneralPredicate = new GeneralPredicate();
      // Both Anys are created before reading, so even a SINGLE predicate carries a SecondPredicate
      // Any, just with nothing inserted, and SecondPredicateType is not assigned here.
      this.strmGeneralPredicate.FirstPredicate = ORB.init().create_any();
      this.strmGeneralPredicate.SecondPredicate = ORB.init().create_any();
      String fPredType = in.readString();
      this.strmGeneralPredicate.FirstPredicateType = fPredType;
      readFilterAny(fPredType, this.strmGeneralPredicate.FirstPredicate, in);

      String op = in.readString();
      this.strmGeneralPredicate.Operator = op;
      if (!op.equals("SINGLE")) {
        String sPredType = in.readString();
        this.strmGeneralPredicate.SecondPredicateType = sPredType;
        readFilterAny(sPredType, this.strmGeneralPredicate.SecondPredicate, in);
      }
    }
    return this.strmGeneralPredicate;
  }

  public String getType() { return "GeneralPredicateStreamerLT"; }

  public Object getObject() {  return this.strmGeneralPredicate; }
}
