package com.lanvebex.vpm1.psnfilter.model;

// NLS Security Notice: this class provides a fixed list of NLS Strings.
// A part passes the volume when its box intersects it, or when its box is inside it.
public class VolumeMode extends NLSObject
{
  protected VolumeMode(String id)
  {
    super(id); // must be a translation key
  }

  public final static VolumeMode findByID(String id)
  {
    return (VolumeMode) findByID(TABLE, id);
  }

  // NLS Security Notice: this list only contains static NLS Strings.
  public final static VolumeMode[] TABLE = new VolumeMode[] {
    new VolumeMode("intersect"),
    new VolumeMode("inside")
  };

  public final static VolumeMode DEFAULT = TABLE[0];
}
