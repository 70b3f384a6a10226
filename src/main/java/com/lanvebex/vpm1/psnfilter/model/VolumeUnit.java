package com.lanvebex.vpm1.psnfilter.model;

// NLS Security Notice: this class provides a fixed list of NLS Strings.
public class VolumeUnit extends NLSObject
{
  protected VolumeUnit(String id, double millimeters)
  {
    super(id); // must be a translation key

    _millimeters = millimeters;
  }

  public final static VolumeUnit findByID(String id)
  {
    return (VolumeUnit) findByID(TABLE, id);
  }

  // factor that converts a value in the unit from into the unit to
  public static double getConversionFactor(VolumeUnit from, VolumeUnit to)
  {
    return from._millimeters / to._millimeters;
  }

  protected double _millimeters;

  // NLS Security Notice: this list only contains static NLS Strings.
  public final static VolumeUnit[] TABLE = new VolumeUnit[] {
    new VolumeUnit("mm", 1.0),
    new VolumeUnit("cm", 10.0),
    new VolumeUnit("m", 1000.0),
    new VolumeUnit("inch", 25.4)
  };

  public final static VolumeUnit DEFAULT = TABLE[0];
}
