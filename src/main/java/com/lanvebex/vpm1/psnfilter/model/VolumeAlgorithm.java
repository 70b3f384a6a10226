package com.lanvebex.vpm1.psnfilter.model;

// NLS Security Notice: this class provides a fixed list of NLS Strings.
// The volume is compared with the parts' boxes, or with their space maps widened by the clearance.
public class VolumeAlgorithm extends NLSObject
{
  protected VolumeAlgorithm(String id)
  {
    super(id); // must be a translation key
  }

  public final static VolumeAlgorithm findByID(String id)
  {
    return (VolumeAlgorithm) findByID(TABLE, id);
  }

  public final static VolumeAlgorithm VOLUME = new VolumeAlgorithm("volume");
  public final static VolumeAlgorithm SPACEMAP = new VolumeAlgorithm("spacemap");

  // NLS Security Notice: this list only contains static NLS Strings.
  public final static VolumeAlgorithm[] TABLE = new VolumeAlgorithm[] { VOLUME, SPACEMAP };

  public final static VolumeAlgorithm DEFAULT = VOLUME;
}
