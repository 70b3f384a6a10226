package com.lanvebex.vpm1.psnfilter.model;

public class NLSObjectWithDescription extends NLSObject {

  //
  // Attributes
  //
  protected String _description;

  //
  // Ctor
  //
  public NLSObjectWithDescription(String id) {
    super(id);
    _description = null;
  }

  // null if there is none
  public String getDescription() {
    return _description;
  }

  //
  // NLS: the description is the message of the id
  //
  public void localize(NLSMapper l) {
    super.localize(l);
    _description = l.getMessageStr(_id);
  }
}
