package com.lanvebex.vpm1.psnfilter.model;

// NLS Security Notice: this class provides a fixed list of NLS Strings.
// The parts that do not pass the attribute queries are filtered out, or kept with those that pass highlighted.
public class QueryMode extends NLSObject
{
  protected QueryMode(String id)
  {
    super(id); // must be a translation key
  }

  public static final QueryMode find(String id)
  {
    return (QueryMode) findByID(TABLE, id);
  }

  // NLS Security Notice: this list only contains static NLS Strings.
  public final static QueryMode[] TABLE = new QueryMode[] {
    new QueryMode("filter"),
    new QueryMode("highlight")
  };

  public final static QueryMode DEFAULT = TABLE[0];
}
