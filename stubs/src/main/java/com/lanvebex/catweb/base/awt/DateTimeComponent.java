// Stand-in for the CATweb portal's date and time field: a text field whose value is read in the pattern of its format.
package com.lanvebex.catweb.base.awt;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JTextField;

public class DateTimeComponent extends JTextField
{
   private static final String[] PATTERNS = {"yyyy-MM-dd", "HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};

   private SimpleDateFormat _format;

   public DateTimeComponent()
   {
      super(10);
      setFormat(0);
   }

   /** 0 date, 1 time, 2 timestamp */
   public void setFormat(int format)
   {
      _format = new SimpleDateFormat(PATTERNS[format]);
      _format.setLenient(false);
   }

   public DateFormat getDateFormater()
   {
      return _format;
   }

   public void setDate(String date)
   {
      setText(date);
   }

   /** The value text */
   public String toString()
   {
      return getText();
   }
}
