/*
 * Binds six caller-created spinners, a min and a max for each axis, into one editor for an
 * axis-aligned box. It keeps each axis's min at or below its max and passes accepted edits to one
 * optional external listener. Shown values are in the current unit: setVolume multiplies model
 * values by _convFact, and getVolume divides them back. Each spinner value must be a Double,
 * because every read casts to it.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.Volume;
import com.lanvebex.vpm1.psnfilter.model.VolumeUnit;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Spinners permitting to edit volumes (grouping spinners of an AABB, one for each coordinate).
 *
 */
public class VolumeSpinner implements javax.swing.event.ChangeListener
{
    //------------------------------------------------------------------
    // GLOBALS
    //------------------------------------------------------------------
    protected JSpinner _xminSpin, _yminSpin, _zminSpin;
    protected JSpinner _xmaxSpin, _ymaxSpin, _zmaxSpin;
    /**
     * The order is xmin, ymin, zmin, xmax, ymax, zmax, and getVolume hands values to the Volume
     * constructor in this order.
     */
    protected JSpinner[] _spinners; // to manipulate all six

    /**
     * setUnit and setVolume set this while they write values, so stateChanged does not clamp
     * half-updated pairs or notify the external listener.
     */
    protected boolean _listenersDisabled; // to prevent cross-checking spurious callbacks

    protected VolumeUnit _unit;
    /**
     * Factor from VolumeUnit.DEFAULT to _unit: a model value times this factor gives the shown
     * value.
     */
    protected double _convFact;

    protected ChangeListener _changeListener; // external listener (to propagate updates)

    
    //------------------------------------------------------------------
    // PUBLIC METHODS
    //------------------------------------------------------------------

    public VolumeSpinner(JSpinner xminSpin, JSpinner yminSpin, JSpinner zminSpin,
                         JSpinner xmaxSpin, JSpinner ymaxSpin, JSpinner zmaxSpin,
                         VolumeUnit unit)
    {
        _xminSpin = xminSpin;
        _yminSpin = yminSpin;
        _zminSpin = zminSpin;
        _xmaxSpin = xmaxSpin;
        _ymaxSpin = ymaxSpin;
        _zmaxSpin = zmaxSpin;

        _unit = unit;
        _convFact = 1.0; // no conversion initially

        _spinners = new JSpinner[] { _xminSpin, _yminSpin, _zminSpin, _xmaxSpin, _ymaxSpin, _zmaxSpin };
        // One object listens to all six spinners, and stateChanged tells them apart by event
        // source.
        for(int i=0; i<_spinners.length; i++)
            _spinners[i].addChangeListener(this);

        _listenersDisabled = false;

        _changeListener = null;
    }

    public void setChangeListener(ChangeListener listener)
    {
        _changeListener = listener;
    }

    public void stateChanged(ChangeEvent e)
    {
        if(_listenersDisabled) return;

        // cross-check min/max values

        Object src = e.getSource();
        // A clamp calls setValue while listeners are still enabled, so it fires a nested
        // stateChanged. That call finds the pair equal, changes nothing and notifies the external
        // listener too, so one edit can reach it twice.
        if(src == _xminSpin) checkMin(_xminSpin, _xmaxSpin);
        else if(src == _yminSpin) checkMin(_yminSpin, _ymaxSpin);
        else if(src == _zminSpin) checkMin(_zminSpin, _zmaxSpin);
        else if(src == _xmaxSpin) checkMax(_xminSpin, _xmaxSpin);
        else if(src == _ymaxSpin) checkMax(_yminSpin, _ymaxSpin);
        else if(src == _zmaxSpin) checkMax(_zminSpin, _zmaxSpin);
        else return; // not one of our spinners

        if(_changeListener != null) _changeListener.stateChanged(e);
    }

    /**
     * Sets the unit of all numeric fields for the volume editor.
     * @param unit The unit to set
     */
    protected void setUnit(VolumeUnit unit)
    {
        _listenersDisabled = true;
        // _convFact is always measured from the default unit, while convAdj rescales the values
        // now shown from the old unit. For example, with convAdj 1000 a shown 2.5 becomes 2500.
        _convFact = VolumeUnit.getConversionFactor(VolumeUnit.DEFAULT, unit);
        double convAdj = VolumeUnit.getConversionFactor(_unit, unit);
        _unit = unit;
        for(int i=0; i<_spinners.length; i++)
        {
            Double val = (Double)_spinners[i].getValue();
            val = (val * convAdj);
            _spinners[i].setValue(val);
        }
        _listenersDisabled = false;
    }

    protected void checkMin(JSpinner minSpin, JSpinner maxSpin)
    {
        Double min = (Double)minSpin.getValue();
        Double max = (Double)maxSpin.getValue();

        // The edited side gives way: if min is 7.0 and max is 5.0, min is reset to 5.0.
        if(min.compareTo(max) > 0) minSpin.setValue(max);
    }

    protected void checkMax(JSpinner minSpin, JSpinner maxSpin)
    {
        Double min = (Double)minSpin.getValue();
        Double max = (Double)maxSpin.getValue();
        
        // If max is edited below min, it is raised to min, leaving the other spinner unchanged.
        if(max.compareTo(min) < 0) maxSpin.setValue(min);
    }

    /**
     * Turns the numeric fields on/off.
     * @param enable Specify true to turn on, false otherwise.
     */
    public void setEnabled(boolean enable)
    {
        for(int i=0; i<_spinners.length; i++)
            _spinners[i].setEnabled(enable);
    }

    public void setVolume(Volume vol)
    {
        _listenersDisabled = true;
        _xminSpin.setValue(new Double(vol.getXmin() * _convFact));
        _yminSpin.setValue(new Double(vol.getYmin() * _convFact));
        _zminSpin.setValue(new Double(vol.getZmin() * _convFact));
        _xmaxSpin.setValue(new Double(vol.getXmax() * _convFact));
        _ymaxSpin.setValue(new Double(vol.getYmax() * _convFact));
        _zmaxSpin.setValue(new Double(vol.getZmax() * _convFact));
        _listenersDisabled = false;
    }

    public Volume getVolume()
    {
        double[] vals = new double[_spinners.length];
        for(int i=0; i<_spinners.length; i++)
        {
            vals[i] = ((Double)_spinners[i].getValue()).doubleValue();
            // Dividing undoes the scaling that setVolume applied, so the model gets values in the
            // default unit.
            vals[i] /= _convFact;
        }
        return new Volume(vals);
    }

    public boolean isZero()
    {
        for(int i=0; i<_spinners.length; i++)
        {
            // The comparison is exact, and -0.0 also counts as zero.
            if(((Double)_spinners[i].getValue()).doubleValue() != 0.0) return false;
        }
        return true;
    }
}
