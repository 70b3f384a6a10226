package com.lanvebex.vpm1.psnfilter.model;

import org.w3c.dom.Element;

// NLS Security Notice: this class provides a fixed list of NLS Strings.
public class ExpandLevel extends NLSObject
{
  protected ExpandLevel(String id, int level)
  {
    super(id); // must be a translation key
    
    _level = level;
  }

  public void encode(Element rootQuery)
  {
    encodeID(rootQuery);
  }

  public final static ExpandLevel findByID(String id)
  {
    return (ExpandLevel) findByID(LEVELS, id);
  }  
  
  public static void localizeLevels(NLSMapper mapper)
  {
    for (int i = 0; i < LEVELS.length; i++) LEVELS[i].localize(mapper);
  }
  
  public int _level;

  // level value meaning that all levels are expanded
  public static final int ALL_LEVEL = -1;

  // NLS Security Notice: this list only contains static NLS Strings.
  public final static ExpandLevel[] LEVELS = new ExpandLevel[] {
    new ExpandLevel("1", 1),
    new ExpandLevel("2", 2),
    new ExpandLevel("3", 3),
    new ExpandLevel("4", 4),
    new ExpandLevel("5", 5),
    new ExpandLevel("all", ALL_LEVEL)
  };
}
