package com.lanvebex.vpm1.tree.selectobject.qryparser;

import java.text.ParseException;
import java.util.Vector;

public class QRYTranslator
{

  public final int SUCCESS    = 0;
  public final int NO_CONTEXT = 1;
  public final int NO_LINE    = 2;
  public final int NO_OPTION  = 3;

  private int       _status;

  private String[]  _inLines = null;
  private int       _inIndex;
  private int       _lineCount;
  private Vector    _outVec;


  public QRYTranslator()
  {
    _outVec = new Vector ();
  }

  /**
   * Parses the context line at _inIndex, then the query lines and operators after it. Needs
   * _inIndex < _lineCount. On false, _status is NO_CONTEXT or NO_LINE.
   */
  private boolean translateSingleType (boolean firstSet)
  {
    QRYContext ctxt = QRYContext.parse(_inLines[_inIndex]);


    if (ctxt == null)
    {
      _status = NO_CONTEXT;
      return false;
    }

    // only the first set emits the context header
    if (firstSet)
    {
      _outVec.add(ctxt.translate());
    }

    // The context line is consumed before the lines are tried, so on NO_LINE _inIndex has already
    // moved past it.
    _inIndex++;
    QRYLine.setContext(ctxt);

    int firstLine = _inIndex;

    // consume lines and operators until the end or any other kind of line
    while (_inIndex < _lineCount)
    {
      QRYLine line = QRYLine.parse(_inLines[_inIndex]);
      if (line != null)
      {
        _inIndex++;
        _outVec.add(line.translate());
      }
      else
      {
        QRYOperator oper  = QRYOperator.parse(_inLines[_inIndex]);
        if (oper != null)
        {
          _inIndex++;
          _outVec.add(oper.translate());
        }
        else
        {
          // neither a line nor an operator, so we break out of the loop
          break;
        }
      }
    }
    // A context with no line or operator after it counts as a failed set.
    if (_inIndex > firstLine)
    {
      _status = SUCCESS;
      return true;
    }

    _status = NO_LINE;
    return false;

  }
  /**
   * Every option is followed by an AND, so options and AND alternate in the output.
   */
  private boolean translateOption()
  {
    QRYOption option = QRYOption.parse(_inLines[_inIndex]);
    if (option != null)
    {
      _inIndex++;
      _outVec.add(option.translate());
      _outVec.add(QRYOperator.AND);
      return true;
    }
    //option parsing failed
    _status = NO_OPTION;
    return false;
  }


  /**
   * Returns null for null or empty input, or when not even the first set translates. OR is added
   * after each set from the second on. For sets A, B and C this gives A B OR C OR, with the
   * context header only before A.
   */
  public String[] translate (String[] inLines)
  {
    if ( (inLines == null) || (inLines.length == 0) )
      return null;

    _inLines = inLines;
    _inIndex = 0;
    _lineCount = _inLines.length;
    _outVec.clear();
    _outVec.ensureCapacity(_lineCount);

    int lineSet = 0;

    while (_inIndex < _lineCount)
    {
      if (!translateSingleType(lineSet == 0) )
        break;
      //OR line sets
      lineSet++;
      if (lineSet > 1)
        _outVec.add(QRYOperator.OR);
    };

    // in case there is a line Set followed by an option else the option is ignored
    while (_inIndex < _lineCount)
    {
      if (!translateOption())
        break;
    };


    if (lineSet > 0)
    {
        String[] outLines = new String[_outVec.size()];
        _outVec.copyInto(outLines);
        return outLines;
    }

    // failed if here, no line set translated
    return null;
  }

  /**
   * Translate QRY file contents into VPM 1 QueryStream.
   *
   * @param env   environment of the query, for the context header
   * @param lns   lines in QRY file: the query lines of each object type, then the options
   * @return  array of strings for VPM 1 QueryStream
   * @throws ParseException at a line that is neither a query line nor an option
   */
  public String[] translate(String env, String[] lns) throws ParseException {
    if (lns==null || lns.length==0) return null;

    _inLines = lns;
    _inIndex = 0;
    _lineCount = _inLines.length;
    _outVec.clear();
    _outVec.ensureCapacity(_lineCount);

    // The header comes from env, so each set's own context line is parsed but never emitted.
    QRYContext qc = new QRYContext(env);
    _outVec.add( qc.translate() );

    int count = 0;

    parseLoop: {
      while (_inIndex < _lineCount) {
        if (!translateSingleType(false)) break;
        if (++count>1) _outVec.add("OR");
      }

      while (_inIndex < _lineCount) {
        if (!translateOption()) break parseLoop;
      }
    }
    // Anything left unconsumed throws, with a 1-based offset. This covers a bad context, a context
    // without lines and a bad option. A stop at index 3 reports offset 4.
    if (_inIndex < _lineCount) throw new ParseException(_inLines[_inIndex], _inIndex + 1);

    if (count>0) {
      String[] vpm1 = new String[_outVec.size()];
      _outVec.copyInto(vpm1);
      return vpm1;
    } else {
      return null;
    }
  }
}
