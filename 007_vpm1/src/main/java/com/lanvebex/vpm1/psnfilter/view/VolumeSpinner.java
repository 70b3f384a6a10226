package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.Volume;
import com.lanvebex.vpm1.psnfilter.model.VolumeUnit;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class VolumeSpinner implements ChangeListener
{
    public VolumeSpinner ( JSpinner xminSpin, JSpinner yminSpin, JSpinner zminSpin, 
                           JSpinner xmaxSpin, JSpinner ymaxSpin, JSpinner zmaxSpin,
                           VolumeUnit unit
                          )
    {
        _xminSpin = xminSpin ;
        _yminSpin = yminSpin ;
        _zminSpin = zminSpin ;
        _xmaxSpin = xmaxSpin ;
        _ymaxSpin = ymaxSpin ;
        _zmaxSpin = zmaxSpin ;

        _unit = unit ;
        _convFact = 1. ;

        _spinners = new JSpinner[] { _xminSpin, _yminSpin, _zminSpin,
                                     _xmaxSpin, _ymaxSpin, _zmaxSpin
                                   } ;
        for (int i=0 ; i<_spinners.length ; i++)
        {
            _spinners[i].addChangeListener(this);
        }
        _listenersDisabled = false ;
        _changeListener = null ;
    }

    public void setChangeListener(ChangeListener listener)
    {
        _changeListener = listener ;
    }

    public void stateChanged(ChangeEvent event)
    {
        if (_listenersDisabled) return ;
        
        Object source = event.getSource() ;

        if ((source instanceof JSpinner) && (_changeListener != null))
            _changeListener.stateChanged(event);

        if (source == _xminSpin)
            checkMin(_xminSpin, _xmaxSpin) ;
        else
        if (source == _yminSpin)
            checkMin(_yminSpin, _ymaxSpin) ;
        else
        if (source == _zminSpin)
            checkMin(_zminSpin, _zmaxSpin) ;
        else
        if (source == _xmaxSpin)
            checkMax(_xminSpin, _xmaxSpin) ;
        else
        if (source == _ymaxSpin)
            checkMax(_yminSpin, _ymaxSpin) ;
        else
        if (source == _zmaxSpin)
            checkMax(_zminSpin, _zmaxSpin) ;
    }

    protected void setUnit(VolumeUnit unit)
    {
        _listenersDisabled = true ;

        _convFact = VolumeUnit.getConversionFactor(VolumeUnit.DEFAULT, unit) ;

        double fact = VolumeUnit.getConversionFactor(_unit, unit);
        _unit = unit ;
        for (int i=0 ; i<_spinners.length ; i++)
        {
            double value = ((Double)_spinners[i].getValue()).doubleValue();
            value *= fact ;
            _spinners[i].setValue(new Double(value));
        }

        _listenersDisabled = false ;
    }
    
    protected void checkMin(JSpinner minSpin, JSpinner maxSpin)
    {
        Double min = (Double) minSpin.getValue() ;
        Double max = (Double) maxSpin.getValue() ;
        if (min.compareTo(max) > 0) minSpin.setValue(max);
    }

    protected void checkMax(JSpinner minSpin, JSpinner maxSpin)
    {
        Double min = (Double) minSpin.getValue() ;
        Double max = (Double) maxSpin.getValue() ;
        if (max.compareTo(min) < 0) maxSpin.setValue(min);
    }

    public void setEnabled(boolean enabled)
    {
        for (int i=0 ; i<_spinners.length ; i++)
        {
            _spinners[i].setEnabled(enabled);
        }
    }

    public void setVolume(Volume vol)
    {
        _listenersDisabled = true ;

        _xminSpin.setValue(new Double(vol.getXmin()*_convFact)) ;
        _yminSpin.setValue(new Double(vol.getYmin()*_convFact)) ;
        _zminSpin.setValue(new Double(vol.getZmin()*_convFact)) ;
        _xmaxSpin.setValue(new Double(vol.getXmax()*_convFact)) ;
        _ymaxSpin.setValue(new Double(vol.getYmax()*_convFact)) ;
        _zmaxSpin.setValue(new Double(vol.getZmax()*_convFact)) ;

        _listenersDisabled = false ;
    }

    public Volume getVolume()
    {
        double[] values = new double[_spinners.length] ;
        for (int i=0 ; i<_spinners.length ; i++)
        {
            values[i] = ((Double)_spinners[i].getValue()).doubleValue() ;
            values[i] = values[i] / _convFact ;
        }

        return new Volume(values);
    }

    protected JSpinner _xminSpin ;
    protected JSpinner _yminSpin ;
    protected JSpinner _zminSpin ;
    protected JSpinner _xmaxSpin ;
    protected JSpinner _ymaxSpin ;
    protected JSpinner _zmaxSpin ;

    protected JSpinner[] _spinners ;

    protected boolean _listenersDisabled ;
    protected VolumeUnit _unit ; 
    protected double _convFact ;
    protected ChangeListener _changeListener ;
}
