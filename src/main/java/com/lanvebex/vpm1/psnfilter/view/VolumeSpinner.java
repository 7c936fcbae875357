package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.Volume;
import com.lanvebex.vpm1.psnfilter.model.VolumeUnit;

import java.text.ParseException;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Manages a set of spinners volume.
 **/
public class VolumeSpinner implements ChangeListener {

    protected JSpinner _xminSpin;
    protected JSpinner _yminSpin;
    protected JSpinner _zminSpin;
    protected JSpinner _xmaxSpin;
    protected JSpinner _ymaxSpin;
    protected JSpinner _zmaxSpin;
    protected JSpinner[] _spinners;
    /**
     * Set while values are written programmatically so stateChanged does not reorder or forward
     * those writes.
     */
    protected boolean _listenersDisabled;
    protected VolumeUnit _unit;
    /**
     * Multiplier from VolumeUnit.DEFAULT to the displayed unit; Volume values are stored in the
     * default unit.
     */
    protected double _convFact;
    protected ChangeListener _changeListener;
    /**
     * Last editor text seen per spinner, used by getVolume to detect edits since setVolume or the
     * previous read.
     */
    protected String[] _spintexts;
    
    /**
     * Initialization of the instance with the given spinners and unit.
     **/
    public VolumeSpinner(JSpinner xminSpin, JSpinner yminSpin, JSpinner zminSpin,
                         JSpinner xmaxSpin, JSpinner ymaxSpin, JSpinner zmaxSpin,
                         VolumeUnit unit){

        _xminSpin = xminSpin;
        _yminSpin = yminSpin;
        _zminSpin = zminSpin;
        _xmaxSpin = xmaxSpin;
        _ymaxSpin = ymaxSpin;
        _zmaxSpin = zmaxSpin;
        _unit = unit;
        _convFact = VolumeUnit.getConversionFactor(VolumeUnit.DEFAULT, unit);

        // Order is xmin, ymin, zmin, xmax, ymax, zmax; getVolume passes values to Volume in this
        // same order.
        _spinners = new JSpinner[] { _xminSpin, _yminSpin, _zminSpin,
                                     _xmaxSpin, _ymaxSpin, _zmaxSpin };

        for (int i = 0; i < _spinners.length; ++i) {
            _spinners[i].addChangeListener(this);
        }
        
        _listenersDisabled = false;
        _changeListener = null;
        _spintexts = new String[_spinners.length];
    }

    /**
     * Sets the listener sollicitated when a change is done.
     **/
    public void setChangeListener(ChangeListener listener){
        _changeListener = listener;
    }

    /**
     * Called when one of the spinners has changed.
     **/
    public void stateChanged(ChangeEvent ce) {
        // Ignores programmatic writes, including the corrections made by checkMin/checkMax below.
        if (_listenersDisabled) return;
        Object source = ce.getSource();
        // Moving a bound past its partner clamps it back, so min never exceeds max on any axis.
        if (source == _xminSpin) checkMin(_xminSpin, _xmaxSpin);
        else if (source == _yminSpin) checkMin(_yminSpin, _ymaxSpin);
        else if (source == _zminSpin) checkMin(_zminSpin, _zmaxSpin);
        else if (source == _xmaxSpin) checkMax(_xminSpin, _xmaxSpin);
        else if (source == _ymaxSpin) checkMax(_yminSpin, _ymaxSpin);
        else if (source == _zmaxSpin) checkMax(_zminSpin, _zmaxSpin);
        // Called to update the displayed field:
        else if (source != this) return;
        // Events with this object as source come from getVolume when text changed, and are
        // forwarded as-is.
        if (_changeListener != null) _changeListener.stateChanged(ce);
    }

    /**
     * Sets the volume unit. Also converts the current values of the displayed
     * volume to the new unit.
     **/
    protected void setUnit(VolumeUnit unit){
        _listenersDisabled = true;
        // Recomputed from DEFAULT rather than chained, so repeated unit switches do not accumulate
        // rounding in the factor.
        _convFact = VolumeUnit.getConversionFactor(VolumeUnit.DEFAULT, unit);
        double factor =
               VolumeUnit.getConversionFactor(_unit, unit);
        _unit = unit;
        // Rescales displayed values in place; a spinner model whose bounds exclude the converted
        // value may reject it.
        for (int i = 0; i < _spinners.length; ++i) {
            double d = ((Double)_spinners[i].getValue()).doubleValue();
            d *= factor;
            _spinners[i].setValue(new Double(d));

        }
        _listenersDisabled = false;
    }

    /**
     * Checks that the two specified fields forms a oriented segment.
     * @param minSpin the smaller spinner.
     * @param maxSpin the larger spinner.
     **/
    protected void checkMin(JSpinner minSpin, JSpinner maxSpin){

        // Assumes a SpinnerNumberModel holding Double values, otherwise the cast throws.
        Double min = (Double) minSpin.getValue();
        Double max = (Double) maxSpin.getValue();
        // Reduces min to max rather than raising max, so the spinner the user moved gives way.
        if (min.compareTo(max) > 0) {
            minSpin.setValue(max);
        }
    }

    /**
     * Checks that the two specified fields forms a oriented segment.
     * @param minSpin the smaller spinner.
     * @param maxSpin the larger spinner.
     **/
    protected void checkMax(JSpinner minSpin, JSpinner maxSpin){

        Double min = (Double) minSpin.getValue();
        Double max = (Double) maxSpin.getValue();
        // Raises max to min rather than lowering min, so the spinner the user moved gives way.
        if (max.compareTo(min) < 0) {
            maxSpin.setValue(min);
        }
    }


    /**
     * Enables/disables all the spinners.
     **/
    public void setEnabled(boolean state){
        for (int i = 0; i < _spinners.length; ++i)
            _spinners[i].setEnabled(state);
    }

    /**
     * Sets the values displayed by the spinners.
     * @param volume the volume.
     **/
    public void setVolume(Volume volume) {
        // Conversion from the default unit happens here; e.g. xmin 2.0 with factor 1000 shows
        // 2000.0.
        _listenersDisabled = true;
        _xminSpin.setValue(new Double(volume.getXmin() * _convFact));
        _yminSpin.setValue(new Double(volume.getYmin() * _convFact));
        _zminSpin.setValue(new Double(volume.getZmin() * _convFact));
        _xmaxSpin.setValue(new Double(volume.getXmax() * _convFact));
        _ymaxSpin.setValue(new Double(volume.getYmax() * _convFact));
        _zmaxSpin.setValue(new Double(volume.getZmax() * _convFact));
        _listenersDisabled = false;
        // Snapshot taken after the writes so the next getVolume reports no change unless the user
        // edits.
        for (int i = 0; i < _spinners.length; ++i)
            _spintexts[i] = getSpinnerText(_spinners[i]);
    }

    /**
     * Returns the volume represented by the spinners.
     **/
    public Volume getVolume(){
        double[] v = new double[_spinners.length];
        boolean changed = false;
        for (int i = 0; i < v.length; ++i){
            Double d = (Double) _spinners[i].getValue();
            try {
                // commitEdit pushes pending typed text into the model; listeners are muted so no
                // clamping or forwarding fires mid-read.
                _listenersDisabled = true;
                _spinners[i].commitEdit();
                d = (Double) _spinners[i].getValue();
            } catch (ParseException e) {
                // Unparseable text is discarded by restoring the last model value.
                _spinners[i].setValue(d);
            } finally {
                _listenersDisabled = false;
            }
            // Back to the default unit; e.g. 2000.0 shown with factor 1000 gives 2.0.
            v[i] = d.doubleValue() / _convFact;
            String spinText = getSpinnerText(_spinners[i]);
            if (!spinText.equals(_spintexts[i])){
                _spintexts[i] = spinText;
                changed = true;
            }
        } 
        // At most one notification per call, after every spinner has been read.
        if (changed) stateChanged(new ChangeEvent(this));
        return new Volume(v);
    }

    /**
     * Returns true if the values of the spinners are zero.
     **/
    public boolean isZero(){
        for (int i = 0; i < _spinners.length; i++){
            // Exact comparison; a tiny non-zero value counts as non-zero.
            if (((Double)_spinners[i].getValue()).doubleValue() != 0.0) return false;
        }
        return true;
    }

    /**
     * Returns the spinner text.
     **/
    protected String getSpinnerText(JSpinner spinner) {
        // Assumes each spinner uses a NumberEditor; another editor makes this cast throw.
        return ((JSpinner.NumberEditor) spinner.getEditor()).getTextField().getText();
    }

}
