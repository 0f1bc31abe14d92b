/*
 * Checks and normalises typed values; each VLD_ constant is both the key validar matches with
 * equals and the text of the refusal message.
 */
package fme;

import java.time.LocalDate;

/**
 * Formats of the table and field values. Each constant is the description shown when a typed
 * value is refused.
 */
class CFLib
{
  static final String VLD_NIF = "um NIF v\u00e1lido (9 d\u00edgitos)";
  static final String VLD_DATA = "uma data no formato aaaa-mm-dd";
  static final String VLD_ANO_MES = "um ano-m\u00eas no formato aaaa-mm";
  static final String VLD_INT = "um n\u00famero inteiro maior que 0";
  static final String VLD_NUM_0 = "um n\u00famero inteiro";
  static final String VLD_VALOR = "um valor maior que 0";
  static final String VLD_VALOR_0 = "um valor maior ou igual a 0";
  static final String VLD_VALOR_S0 = "um valor";
  static final String VLD_PERC = "uma percentagem maior que 0 e at\u00e9 100";
  static final String VLD_PERC_0 = "uma percentagem de 0 a 100";

  /**
   * Returns the value to store when s is valid for vld, null when it is not. An empty s is
   * always valid.
   */
  static String validar(String vld,String s)
  {
    if(vld == null)
      return s;
    if(s.length() == 0)
      return "";

    if(vld.equals(VLD_NIF))
    {
      if(!s.matches("[0-9]{9}"))
        return null;
      // The first eight digits are weighted 9 down to 2: 12345678 sums to 156, 156 % 11 is 2, so
      // the ninth digit must be 9; remainders 0 and 1 give 0.
      int soma = 0;
      for(int i = 0; i < 8; i++)
        soma += (s.charAt(i) - '0') * (9 - i);
      int r = soma % 11;
      int check = r < 2 ? 0 : 11 - r;
      return check == s.charAt(8) - '0' ? s : null;
    }

    if(vld.equals(VLD_DATA))
    {
      if(!s.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}"))
        return null;
      try
      {
        // The pattern alone lets month 13 or day 31 of a 30-day month through; parse refuses them.
        LocalDate.parse(s);
        return s;
      }
      catch(Exception e)
      {
        return null;
      }
    }

    if(vld.equals(VLD_ANO_MES))
      return s.matches("[0-9]{4}-(0[1-9]|1[0-2])") ? s : null;

    if(vld.equals(VLD_INT) || vld.equals(VLD_NUM_0))
    {
      // At most nine digits, so parseInt cannot overflow; "007" is stored as "7", and "0" is
      // refused only for VLD_INT.
      if(!s.matches("[0-9]{1,9}"))
        return null;
      int n = Integer.parseInt(s);
      if(vld.equals(VLD_INT) && n == 0)
        return null;
      return Integer.toString(n);
    }

    // At most two decimals with a point or comma, stored with a point ("12,5" becomes "12.5"); a
    // minus sign only for VLD_VALOR_S0, and 100 passes both percentage formats.
    String num = "[0-9]+([.,][0-9]{1,2})?";
    if(vld.equals(VLD_VALOR_S0))
      num = "-?" + num;
    if(!s.matches(num))
      return null;
    String v = s.replace(',','.');
    double d = Double.parseDouble(v);
    if((vld.equals(VLD_VALOR) || vld.equals(VLD_PERC)) && d <= 0)
      return null;
    if((vld.equals(VLD_PERC) || vld.equals(VLD_PERC_0)) && d > 100)
      return null;
    return v;
  }
}
