/*
 * Holds a lookup table as a list of string arrays, one per non-blank line of a UTF-8 resource, and
 * answers code-to-description and index queries against it; the empty constructor leaves dados
 * empty for a subclass to fill.
 */
package fme;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Lookup table read from /fme/tabelas/<nome>.txt, one "codigo;descricao[;...]" row per line.
 */
class CTabela
{
  Vector dados = new Vector();

  CTabela()
  {
  }

  CTabela(String nome)
  {
    try
    {
      InputStream in = CTabela.class.getResourceAsStream("/fme/tabelas/" + nome + ".txt");
      BufferedReader r = new BufferedReader(new InputStreamReader(in,"UTF-8"));
      String linha;
      while((linha = r.readLine()) != null)
      {
        // Blank lines are skipped; the -1 limit keeps trailing empty fields, so "01;Lisboa;"
        // yields three columns, not two.
        if(linha.length() > 0)
          dados.addElement(linha.split(";",-1));
      }
      r.close();
    }
    catch(IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns column toCol of the first row whose column fromCol equals value, or "" when no row
   * matches or the matching row is too short.
   */
  String lookup(int fromCol,String value,int toCol)
  {
    for(int i = 0; i < dados.size(); i++)
    {
      String[] row = (String[]) dados.elementAt(i);
      if(fromCol < row.length && row[fromCol].equals(value))
        return toCol < row.length ? row[toCol] : "";
    }
    return "";
  }

  String getDesign(String code)
  {
    return lookup(0,code,1);
  }

  /**
   * The result is a zero-based row, while getColFromIndex expects the one-based combo index.
   */
  int getIndexFromCode(String code)
  {
    for(int i = 0; i < dados.size(); i++)
    {
      if(((String[]) dados.elementAt(i))[0].equals(code))
        return i;
    }
    return -1;
  }

  /**
   * i counts the blank first item of a combo, so row i - 1 is read.
   */
  String getColFromIndex(int i,int col)
  {
    if(i < 1 || i > dados.size())
      return "";
    String[] row = (String[]) dados.elementAt(i - 1);
    return col < row.length ? row[col] : "";
  }
}
