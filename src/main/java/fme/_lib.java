package fme;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class _lib
{
  static double round(double v)
  {
    return Math.round(v * 100) / 100.0;
  }

  /**
   * Text stored in the tables and in the XML, e.g. "1234.50".
   */
  static String to_string(double v)
  {
    return String.format(Locale.ROOT,"%.2f",v);
  }

  /**
   * Text shown in messages, e.g. "1.234,50".
   */
  static String to_format(double v)
  {
    DecimalFormatSymbols pt = new DecimalFormatSymbols(new Locale("pt","PT"));
    pt.setDecimalSeparator(',');
    pt.setGroupingSeparator('.');
    return new DecimalFormat("#,##0.00",pt).format(v);
  }

  static double to_double(String s)
  {
    if(s == null || s.trim().length() == 0)
      return 0;
    return Double.parseDouble(s.trim());
  }

  static int to_int(String s)
  {
    return (int) to_double(s);
  }

  static int numUnNull(String s)
  {
    if(s == null || s.length() == 0)
      return 0;
    return to_int(s);
  }

  static String xml_encode(String tag,String v)
  {
    v = v.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
    return "<" + tag + ">" + v + "</" + tag + ">";
  }

  /**
   * "4 - Dados do Projeto Conjunto" gives "Dados do Projeto Conjunto".
   */
  static String get_titulo(String caption)
  {
    return caption.substring(caption.indexOf(" - ") + 3);
  }

  /**
   * "4 - Dados do Projeto Conjunto" gives "Pág. 4".
   */
  static String get_pagina(String caption)
  {
    return "P\u00e1g. " + caption.substring(0,caption.indexOf(" - "));
  }
}
