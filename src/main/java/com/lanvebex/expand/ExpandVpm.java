package com.lanvebex.expand;

import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;

import java.util.Vector;

/**
 * The answer of an expand on the VPM1 server: its status, and the tree of the objects it read from a top node, with
 * the nodes to select. Filled by an ExpandHandler, then built into PELeaf nodes.
 */
public class ExpandVpm {

    /** A node of the answer before it is built */
    static class Node {
        String uuid, type, name;
        boolean select, expanded;
        Vector values = new Vector();
        Vector children = new Vector();
    }

    private int _ier = 0;
    private String _longMsg = "";
    private String _driver;
    private Node _top = null;
    private Vector _open = new Vector();   // the nodes being read, the innermost last
    private PENode _root = null;
    private Vector _nodesToSelect = new Vector();

    /** The answer gives the children of this node, which stays the root */
    public void setRoot(PENode root) {
        _root = root;
    }

    /** The root: the node set, else the answer's top node once built */
    public PENode getRoot() {
        return _root;
    }

    public PELeaf[] getNodesToSelect() {
        return (PELeaf[])_nodesToSelect.toArray(new PELeaf[0]);
    }

    public int getIer() {
        return _ier;
    }

    public String getLongMsg() {
        return _longMsg;
    }

    void setStatus(int ier, String longMsg, String driver) {
        _ier = ier;
        _longMsg = longMsg;
        _driver = driver;
    }

    void startNode(String uuid, String type, String name, boolean select, boolean expanded) {
        Node node = new Node();
        node.uuid = uuid;
        node.type = type;
        node.name = name;
        node.select = select;
        node.expanded = expanded;
        if (_open.isEmpty())
            _top = node;
        else
            ((Node)_open.lastElement()).children.addElement(node);
        _open.addElement(node);
    }

    void addValue(String value) {
        ((Node)_open.lastElement()).values.addElement(value);
    }

    void endNode() {
        _open.removeElementAt(_open.size() - 1);
    }

    /** Builds the nodes of the answer: under the root set, or from the top node */
    public void build() {
        _nodesToSelect.clear();
        if (_top == null)
            return;
        if (_root == null)
            _root = (PENode)build(_top);
        else
            buildChildren(_root, _top);
        if (_top.select)
            _nodesToSelect.insertElementAt(_root, 0);
    }

    private PELeaf build(Node node) {
        String[] values = (String[])node.values.toArray(new String[0]);
        PELeaf leaf = "PART_LIST".equals(node.type)
                      ? new PENode(vpmDataServices.toCDMAUuid(node.uuid), vpmTypeServices.get(_driver).getType(node.type), values)
                      : new PELeaf(vpmDataServices.toCDMAUuid(node.uuid), vpmTypeServices.get(_driver).getType(node.type), values);
        leaf.setName(node.name);
        if (leaf instanceof PENode)
            buildChildren((PENode)leaf, node);
        return leaf;
    }

    /** The children of an expanded node; those of a node not expanded stay unread */
    private void buildChildren(PENode leaf, Node node) {
        if (!node.expanded)
            return;
        PELeaf[] children = new PELeaf[node.children.size()];
        for (int i = 0; i < children.length; i++) {
            Node child = (Node)node.children.elementAt(i);
            children[i] = build(child);
            if (child.select)
                _nodesToSelect.addElement(children[i]);
        }
        leaf.setChildren(children);
    }
}
