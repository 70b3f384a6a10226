package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.Utils;

import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Represents a custom query based on DCM query lines.
 */

public class CustomQueryItem extends QueryItem {

	/**
	 * @param dcmQuery the DCM query lines.
	 */
	public CustomQueryItem(String[] dcmQuery) {

		super(true);
		_dcmQLines = dcmQuery;
		// No VPM query until setVPMQuery is called; encode then writes only Body1.
		_vpmQLines = null;
		_vpmQTypes = null;

		// Uses the static label text as it is now, so localize must run before items are built, or
		// the label has null text.
		_label = new JLabel(l_custom_query);
	}	

	/**
	 * @param dcmQuery the DCM query lines.
	 * @param types the VPM query types.
	 * @param vpmQuery the VPM query lines.
	 */
	public CustomQueryItem(String[] dcmQuery, String[] types, String[] vpmQuery) {
		this(dcmQuery);
		setVPMQuery(types, vpmQuery);
	}
	
	/** @see ListItem#addToPane(JPanel, int, ActionListener) */
	
	public void addToPane(JPanel pane, int y, ActionListener listener) {
		// A second add is ignored and the item stays in its first pane.
		if (_pane != null) return;

		_pane = pane;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		// One row at y: remove button in column 0, then the label and edit button. The label
		// column takes the spare width.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = y;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;			
		addComponentToPane(_removeButton, gridBagConstraints);
		
		gridBagConstraints.gridx++;
		gridBagConstraints.weightx = 0.01;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		addComponentToPane(_label, gridBagConstraints);

		gridBagConstraints.gridx++;
		addComponentToPane(_editButton, gridBagConstraints);

		activate(listener);
	}

	/** @see QueryItem#isFilled() */
	
	public boolean isFilled() {
		return true;
	}	
	
	/**
	 * @return the query to execute
	 */
	public String[] getQuery () {
		return _dcmQLines;	
	}

	/**
	 * @param dcmQuery the new query 
	 */
	public void setQuery (String[] dcmQuery) {
		_dcmQLines = dcmQuery;
	}

	/**
	 * @param dcmQuery the new query 
	 * @param types the VPM query types.
	 * @param vpmQuery the new VPM query lines.
	 */
	public void setQuery (String[] dcmQuery, String[] types, String[] vpmQuery) {
		setQuery(dcmQuery);
		setVPMQuery(types, vpmQuery);
	}

	/**
	 * @param types the VPM query types.
	 * @param lines the VPM query lines.
	 */
	public void setVPMQuery (String[] types, String[] lines) {
		_vpmQTypes = types;
		_vpmQLines = lines;	
	}
	
	/**
	 * Converts an array of lines to a single concatenated string.
	 * @param lines the lines to concatenate.
	 * @param lineSeparator the separator to insert between lines.
	 * @return the concatenated string, or null if there are no lines.
	 */

	private String convertToString(String[] lines, String lineSeparator) {
		if (lines != null && lines.length > 0){
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < lines.length; i++) {				
				builder.append(lines[i]);
				// The separator goes only between lines, so {"a","b"} with "\n" gives "a\nb".
				if (i < lines.length-1)
					builder.append(lineSeparator);
			}
			return builder.toString ();
		}
		// A null or empty array yields null, which makes encode skip that body.
		return null;
	}
	
	/**
	 * Encodes the item as XML: its type, the DCM query lines in a Body1 tag
	 * and, if any, the VPM query lines in a Body2 tag with their types.
	 * @param document the document to create XML tags.
	 * @param parentElement the current parent tag.
	 */
	public void encode(Document document, Element parentElement) {

		// Set the item type.
		
		encodeType(parentElement, "custom");

				
		// Set DCM query lines.
		
		String str = convertToString (_dcmQLines, "\n");
		if (str != null) {
			Element body1Element = document.createElement(BODY1_TAG);
			Text body1 = document.createTextNode(str);
			parentElement.appendChild(body1Element);
			body1Element.appendChild(body1);			
			
			// VPM lines use "#endl#" as separator, DCM lines use "\n". decode splits on the same
			// strings.
			str = convertToString (_vpmQLines, "#endl#");
			// Body2 is written only when Body1 is, so VPM lines without DCM lines are not saved.
			if (str != null) {
				Element body2Element = document.createElement(BODY2_TAG);
				Text body2 = document.createTextNode(str);
				parentElement.appendChild(body2Element);
				body2Element.appendChild(body2);
				Utils.encodeStrings(body2Element, TYPES_TAG, _vpmQTypes, String.class, "toString");
			}			
		}
	}

	/**
	 * @param queryElement the XML element to parse.
	 * @return the extracted query item.
	 * @throws ParseException if the XML data are incorrect.
	 */
	public static CustomQueryItem decode(Element queryElement) throws ParseException {

		// Restore the item identifier.
		
		decodeID(queryElement);
		
		// Read the DCM query lines from the Body1 tag.
		Element rootElt = Utils.getRootElement(queryElement, BODY1_TAG);
		NodeList queryLineElements = rootElt.getChildNodes();
		// Body1 must hold exactly one child node, its text. An empty body or mixed content is
		// rejected.
		if (queryLineElements.getLength() != 1){
			throw new ParseException(m_noCustomQueryBody, 0);
		}
		// split drops trailing empty strings, so "a\nb\n\n" gives {"a", "b"}.
		String[] dcmQLines = queryLineElements.item(0).getNodeValue().split("\n");
		
		// Return the new item.
		
		CustomQueryItem item = new CustomQueryItem(dcmQLines);
		Element body2 = Utils.getRootElement(queryElement, BODY2_TAG);
		if (body2 != null)
			item.setVPMQuery(Utils.decodeStrings(body2, TYPES_TAG), body2.getTextContent().split("#endl#"));
		return item;
	}

	/** @see Filter#localize(NLSMapper) */
	
	public static void localize(NLSMapper mapper) {
		// Static texts shared by all items. They must be set before items are built or decoded.
		l_custom_query = mapper.getWidgetStr("l_custom_query");
		m_noCustomQueryBody = mapper.getMessageStr("m_noCustomQueryBody");
	}

	protected JLabel _label;
	protected String[] _dcmQLines;
	protected String[] _vpmQLines;
	protected String[] _vpmQTypes;

	protected static final String BODY1_TAG = "Body1";
	protected static final String BODY2_TAG = "Body2";
	protected static final String TYPES_TAG = "types";

	protected static String l_custom_query;
	protected static String m_noCustomQueryBody;

}
