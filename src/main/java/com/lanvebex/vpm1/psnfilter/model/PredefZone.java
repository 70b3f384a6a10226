package com.lanvebex.vpm1.psnfilter.model;

/**
 * A zone predefined on a product: its id is its name.
 */
public class PredefZone extends Zone {

  //
  // Attributes
  //
  protected String _rootUUID;  // the product's root part

  //
  // Ctor
  //
  public PredefZone(String rootUUID, String name, Volume volume) {
    // The name is passed to Zone as the zone's id.
    super(name, volume);
    _rootUUID = rootUUID;
  }
}
