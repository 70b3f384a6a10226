package com.lanvebex.vpm1.tree.selectobject.simple;

import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;
import com.lanvebex.vpm1.tree.selectobject.QueryHandler;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Class of query handler object for SimpleQueryPane object.
 */
public class SimpleQueryHandler extends QueryHandler {
    
    private String[] _opers;
    private JComboBox _operCombo;
    private JTextField _valueText;
    private VPM1QueryLine _vpm1line;    
    private VPM1QueryStream _vpm1wstream;
    private VPM1QueryStream _vpm1estream;
    
    /**
     * Constructor for the SimpleQueryHandler object.
     * Stores references to the JComboBox and JTextField objects
     * and creates instances of VPM1QueryStream for reuse.
     * 
     * @param combo     JComboBox object
     * @param text      JTextField object
     */
    public SimpleQueryHandler(JComboBox combo, JTextField text) {
        super();
        _operCombo = combo;
        _valueText = text;
        _vpm1line = new VPM1QueryLine("*", "*", "", "", "");
        _vpm1wstream = new VPM1QueryStream(_vpm1line);
        _vpm1estream = new VPM1QueryStream();
    }
    
    /**
     * Setup simple query pane model for environment and object type.
     *
     * @param model VPM1QueryModel object
     * @param env   environment identifier
     * @param type  object type
     * @return boolean true if operation succeeded otherwise false
     */
    public boolean init(VPM1QueryModel model, String env, String type) {
    	if (!super.init(model, env, type)) return false;

        _opers = _model.getSimpleQueryOp(_env, _objType);
        _operCombo.setModel(new DefaultComboBoxModel<String>(_opers));
        _valueText.setText("");
        
        _vpm1wstream.setContext(env, type);
        _vpm1estream.setContext(env, type);

        return true;
    }
    
    /**
     * If valid selections have been made in the GUI return a reference
     * to a reused VPM1QueryStream object containing the queries.
     * 
     * @param expand boolean if true do expand query
     * @return VPM1QueryStream or null if no valid queries.
     */
     public VPM1QueryStream getVPM1QueryStream(boolean expand) {
        // Get selection from the combo box; if none, return null
        String o = (String)_operCombo.getSelectedItem();
        if (o==null) {
            return null;
        }

        String v = _valueText.getText();
        if (v==null || v.length()==0) {
            return null;
        } else if (expand) {
            expandSimpleQuery(o, v, _vpm1estream);
            return _vpm1estream;
        } else {
            _vpm1line.setOperator(o);
            _vpm1line.setOperand1(v);
            return _vpm1wstream;
        }
    }
    
    /**
     * Set GUI to match selections from a VPM1QueryStream object.
     * Returns true if successful.
     * 
     * @param vpm1 VPM1QueryStream object containing one line to set in the GUI.
     * @return boolean.
     */
    public boolean setVPM1QueryStream(VPM1QueryStream vpm1) {
        if (!isSimpleQuery(vpm1)) return false;
        
        VPM1QueryLine vpm1line = vpm1.getLine(0);
        String stroper = vpm1line.getOperator();
        int operIdx = -1;
        
        for (int i=0; i<_opers.length; i++)
            if (_opers[i].equals(stroper)) {operIdx=i; break;}
        if (operIdx==-1) return false;
        _operCombo.setSelectedIndex(operIdx);
        
        String stroperand1 = vpm1line.getOperand1();
        _valueText.setText((stroperand1==null) ? "" : stroperand1);
        
        return true;
    }
    
    /**
     * Reset the GUI.
     */
    public void reset() {
        _operCombo.setSelectedIndex(0);
        _valueText.setText("");
    }
}
