package com.lanvebex.vpm1.tree.selectobject.intermediate;

import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;

import java.util.Vector;

/**
 * This class performs a very simple parsing of the InterQueryLine generated
 * Vector in order to get the lines attached to a table.
 * It is used by the InterQueryHandler
 */
public class InterQueryParser {

    /**
     * Inner class representing a table entry
     */
    public class IQTDef {
        public String name;	// table name/alias
        public String oper;	// the AND or OR operation used to link the lines
        public Vector lineVec;	// the vector of matching VPM1QueryLines

        IQTDef() {
            name = null;
            oper = null;
            lineVec = new Vector();
        }

        public void init() {
            name = null;
            oper = null;
            lineVec.clear();
        }
    }

    private VPM1QueryLine[] _vpm1lines;
    private int _index;
    private IQTDef _table;

    public InterQueryParser() {
	_vpm1lines = null;
	_index = 0;
	_table = new IQTDef();
    }

    public void init( VPM1QueryStream vpm1qs ) {
	int nbElt = vpm1qs.getNbElement();

	// The lines are copied into an array and the read position restarts at 0.
	_vpm1lines = new VPM1QueryLine[nbElt];
	for (int i = 0; i < nbElt; i++)
	    _vpm1lines[i] = vpm1qs.getLine( i );

	_index = 0;
    }

    /**
     * This method will find lines attached to the same alias
     * using AND or OR
     */
    public IQTDef findTable() {
	// The same IQTDef is reused and cleared on every call, so callers must use it before the next
	// call.
	_table.init();

	if (_index >= _vpm1lines.length)
	    return null;

	int j = _index;
	// A table must start with a line. An operator here, like the end of the stream, yields null.
	if (_vpm1lines[j].isOp())
	    return null;

	// Look for the table name
	_table.lineVec.add( _vpm1lines[j] );
	_table.name = _vpm1lines[j++].getTable();

	while (j < _vpm1lines.length) {
	    // A line and its operator; after the lines of another table the
	    // operator comes before the line, and the same one follows it
	    int line = j, op = j + 1;
	    // Lines and operators are read in pairs. Example: A1 A2 OR A3 OR reads as pairs (A2, OR)
	    // and (A3, OR); A1 OR A2 OR takes the operator before A2 because the same operator
	    // follows.
	    if (_vpm1lines[j].isOp() && j + 2 < _vpm1lines.length && _vpm1lines[j + 2].isOp()
		&& _vpm1lines[j].getOp().getValue().equals( _vpm1lines[j + 2].getOp().getValue() ))
		op = line++;

	    if (_vpm1lines[line].isOp())
		break;

	    // A line of another table ends this table, and _index stops at that line.
	    if (!_table.name.equals( _vpm1lines[line].getTable() ))
		break;
		
	    _table.lineVec.add( _vpm1lines[line] );

	    // A line without an operator after it gives null, and _index is left unchanged.
	    if (op >= _vpm1lines.length || !_vpm1lines[op].isOp())
		return null;

	    String oper = _vpm1lines[op].getOp().getValue();

	    // All links within one table must use the same operator. Mixed AND and OR give null.
	    if (_table.oper == null)
		_table.oper = oper;
	    else if (!_table.oper.equals( oper ))
		return null;

	    j += 2;
	}

	_index = j;
	return _table;
    }

    /**
     * This method will find AND/OR operation between two tables
     */
    public String findOper() {
	// Consumes exactly one operator, or nothing if none is at the current position.
	if (_index < _vpm1lines.length && _vpm1lines[_index].isOp())
	    return _vpm1lines[_index++].getOp().getValue();

	return null;
    }

    /**
     * This method checks the end of the stream
     */
    public boolean atEOS() {
	return _index >= _vpm1lines.length;
    }
}
