package com.lanvebex.vpm1.tree.selectobject.qryparser;

import java.util.Vector;

/**
 * Class of QRY Translator object.
 * 
 * This object accesses the functionality of QRY Parser package to translate the 
 * contents of an inital context of a QRY file into a VPM 1 QueryStream.
 */
public class QRYTranslator {
    
    public final int SUCCESS     = 0;
    public final int NO_CONTEXT  = 1;
    public final int NO_LINE     = 2;
    public final int NO_OPTION   = 3;
    
    private int _status;
    
    private String[]       _inLines = null; // set in translate
    private int            _inIndex;        // translate resets it to zero
    private int            _lineCount;      // set in translate
    private Vector         _outVec = new Vector();
        
    /**
     * Translate single type by calling QRYParser method. 
     */
    private boolean translateSingleType(boolean supported) {
        QRYContext qc = QRYContext.parse(_inLines[_inIndex]);
        if (qc==null) {_status=NO_CONTEXT; return false;}
        if (supported) _outVec.add(qc.translate());
        _inIndex++;
        
        QRYLine.setContext(qc);
        int start = _inIndex;        
        // Until end of lines or 
        // end of single context lines is reach, parse line.
        parseLoop:
        while (_inIndex < _lineCount) {
            QRYLine ql = QRYLine.parse(_inLines[_inIndex]);
            if (ql!=null) {_inIndex++; _outVec.add(ql.translate()); continue;}
            QRYOperator qo = QRYOperator.parse(_inLines[_inIndex]);
            if (qo==null) break parseLoop;
            _inIndex++; _outVec.add(qo.translate());
        }
        if (_inIndex>start) {_status=SUCCESS; return true;}
        else  {_status=NO_LINE; return false;}
    }
    
    /**
     * Translate option by calling QRYParser method. 
     */
    private boolean translateOption() {
        QRYOption qo = QRYOption.parse(_inLines[_inIndex]);
        if (qo==null) {_status=NO_OPTION; return false;}
        _inIndex++;
        _outVec.add(qo.translate());
        _outVec.add("AND");
        return true;
    }
    
    /**
     * Translate QRY file contents into VPM 1 QueryStream.
     * 
     * @param ctx   first line in QRY file or an empty string
     * @param lns   lines in QRY file after and not including the first
     * @return  array of strings for VPM 1 QueryStream
     */
    public String[] translate(String ctx, String[] lns) {
        if (lns==null || lns.length==0) return null;
        
        _inLines = lns;
        _inIndex = 0;
        _lineCount = _inLines.length;
        _outVec.clear();
        _outVec.ensureCapacity(_lineCount);
        
        QRYContext qc = new QRYContext(ctx);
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
        
        if (count>0) {
            String[] vpm1 = new String[_outVec.size()];
            _outVec.copyInto(vpm1);
            return vpm1;
        } else {
            return null;
        }
    }   
}
