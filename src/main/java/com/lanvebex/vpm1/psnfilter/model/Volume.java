/*
 * Holds an axis-aligned box as six doubles, grows it to enclose another box, compares boxes by
 * value, and reads or writes it as two semicolon-separated XML attributes. decode splits each
 * attribute into three parts and hands all six strings to fromString, which parses them and copies
 * them into a new Volume.
 */
package com.lanvebex.vpm1.psnfilter.model;

import java.text.ParseException;
import java.util.Arrays;

import org.w3c.dom.Element;

/**
 * An axis-aligned box, in the default unit: xmin, ymin, zmin, xmax, ymax, zmax.
 */
public class Volume {

  //
  // Constants
  //
  public static final Volume ZERO = new Volume();

  protected static final String MIN_TAG = "min";
  protected static final String MAX_TAG = "max";
  protected static final String SEP = ";";

  //
  // Attributes
  //
  protected double[] _values = new double[6];

  //
  // Ctor
  //
  public Volume() {
  }

  public Volume(Volume v) {
    this(v._values);
  }

  /**
   * Copies the first six values, so later changes to the given array don't reach this box; an
   * array shorter than six throws IndexOutOfBoundsException.
   */
  public Volume(double[] values) {
    System.arraycopy(values, 0, _values, 0, 6);
  }

  public double getXmin() { return _values[0]; }
  public double getYmin() { return _values[1]; }
  public double getZmin() { return _values[2]; }
  public double getXmax() { return _values[3]; }
  public double getYmax() { return _values[4]; }
  public double getZmax() { return _values[5]; }

  //
  // The box holding this volume and the other
  //
  public void combineWith(Volume v) {
    // Indices 0-2 hold the minima and 3-5 the maxima, so min keeps the lower corner and max the
    // upper one; e.g. x 0..5 combined with x 3..9 gives x 0..9.
    for (int i = 0; i < 3; i++) {
      _values[i] = Math.min(_values[i], v._values[i]);
      _values[i + 3] = Math.max(_values[i + 3], v._values[i + 3]);
    }
  }

  public boolean equals(Object o) {
    return (o instanceof Volume) && Arrays.equals(_values, ((Volume) o)._values);
  }

  public int hashCode() {
    return Arrays.hashCode(_values);
  }

  //
  // XML codec: min="x;y;z" max="x;y;z"
  //
  public void encode(Element e) {
    // Each value is written with Double's string form, e.g. 1.0;2.0;3.0, which decode parses back.
    e.setAttribute(MIN_TAG, _values[0] + SEP + _values[1] + SEP + _values[2]);
    e.setAttribute(MAX_TAG, _values[3] + SEP + _values[4] + SEP + _values[5]);
  }

  public static Volume decode(Element e) throws ParseException {
    String[] min = e.getAttribute(MIN_TAG).split(SEP);
    String[] max = e.getAttribute(MAX_TAG).split(SEP);
    // Trailing empty parts are dropped by split, so "1;2;" gives two parts and is rejected here,
    // before any parsing.
    if (min.length != 3 || max.length != 3)
      throw new ParseException("Invalid volume: " + e.getAttribute(MIN_TAG) + " " + e.getAttribute(MAX_TAG), 0);
    return fromString(min[0], min[1], min[2], max[0], max[1], max[2]);
  }

  public static Volume fromString(String xmin, String ymin, String zmin, String xmax, String ymax, String zmax)
      throws ParseException {
    String[] s = { xmin, ymin, zmin, xmax, ymax, zmax };
    double[] values = new double[6];
    for (int i = 0; i < 6; i++) {
      try {
        values[i] = Double.parseDouble(s[i]);
      } catch (NumberFormatException nfe) {
        throw new ParseException("Invalid volume value: " + s[i], 0);
      }
    }
    return new Volume(values);
  }
}
