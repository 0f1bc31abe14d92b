package fme;

import java.util.Vector;

import javax.swing.JTable;

/**
 * Base of every table of the form. Each row of dados is a String[] with one cell per column of
 * cols; the handler shows the visible columns in a JTable.
 */
abstract class CBTabela
{
  String tag = "";
  boolean started = false;
  CHTabColModel[] cols;
  Vector dados = new Vector();
  CHTabHandler handler = null;
  // Column that names the fixed rows of a table, -1 when the rows are free.
  int keyCol = -1;

  public abstract String getPagina();

  void init_dados(int n)
  {
    dados = new Vector();
    for (int i = 0; i < n; i++)
      add_row();
  }

  void init_handler(JTable j)
  {
    handler = new CHTabHandler(this, j);
  }

  int getColIndex(String tag)
  {
    for (int i = 0; i < cols.length; i++)
      if (cols[i].col_tag.equals(tag))
        return i;
    return -1;
  }

  String getColValue(String tag, int row)
  {
    return ((String[]) dados.elementAt(row))[getColIndex(tag)];
  }

  void setColValue(String tag, int row, String v)
  {
    ((String[]) dados.elementAt(row))[getColIndex(tag)] = v;
  }

  String[] linha_vazia()
  {
    String[] linha = new String[cols.length];
    for (int i = 0; i < linha.length; i++)
      linha[i] = "";
    return linha;
  }

  void add_row()
  {
    dados.addElement(linha_vazia());
    repaint();
  }

  void repaint()
  {
    if (handler == null)
      return;
    handler.fireTableDataChanged();
    handler.j.revalidate();
    handler.j.repaint();
  }

  int selected_row()
  {
    handler.__garbage_stop_editing();
    int n = handler.j.getSelectedRow();
    return n < dados.size() ? n : -1;
  }

  void on_add_row()
  {
    handler.__garbage_stop_editing();
    add_row();
  }

  void on_ins_row()
  {
    int n = selected_row();
    if (n == -1)
      return;
    dados.insertElementAt(linha_vazia(), n);
    repaint();
  }

  void on_del_row()
  {
    int n = selected_row();
    if (n == -1)
      return;
    dados.removeElementAt(n);
    repaint();
  }

  void on_copy_row()
  {
    int n = selected_row();
    if (n == -1)
      return;
    dados.insertElementAt(((String[]) dados.elementAt(n)).clone(), n + 1);
    repaint();
  }

  void on_up_row()
  {
    int n = selected_row();
    if (n < 1)
      return;
    Object linha = dados.elementAt(n);
    dados.setElementAt(dados.elementAt(n - 1), n);
    dados.setElementAt(linha, n - 1);
    repaint();
    handler.j.setRowSelectionInterval(n - 1, n - 1);
  }

  /**
   * Blanks every cell. A table with fixed rows keeps the columns the user does not edit, which
   * name its rows.
   */
  public void Clear()
  {
    for (int i = 0; i < dados.size(); i++)
      for (int c = 0; c < cols.length; c++)
        if (keyCol == -1 || cols[c].editable)
          ((String[]) dados.elementAt(i))[c] = "";
    repaint();
  }

  /**
   * Only the editable columns count, so a row holding just its automatic number is empty.
   */
  boolean isRowEmpty(int row)
  {
    String[] linha = (String[]) dados.elementAt(row);
    for (int c = 0; c < cols.length; c++)
      if (cols[c].editable && linha[c].length() > 0)
        return false;
    return true;
  }

  boolean isEmpty()
  {
    for (int i = 0; i < dados.size(); i++)
      if (!isRowEmpty(i))
        return false;
    return true;
  }

  boolean isUnique(String tag)
  {
    Vector vistos = new Vector();
    for (int i = 0; i < dados.size(); i++)
    {
      String v = getColValue(tag, i);
      if (v.length() == 0)
        continue;
      if (vistos.contains(v))
        return false;
      vistos.addElement(v);
    }
    return true;
  }

  double getSum(String tag)
  {
    double v = 0;
    for (int i = 0; i < dados.size(); i++)
      v = _lib.round(v + _lib.to_double(getColValue(tag, i)));
    return v;
  }

  /**
   * Sums a column over the rows whose calendario (aaaa-mm) starts with the given year, rounding
   * after each addition. A non-empty calendario shorter than 4 characters makes substring throw.
   */
  double getSumYear(String colName, String ano)
  {
    double v=0;

    int n=getColIndex(colName);
    int nRows=dados.size();
    for (int i=0; i<nRows; i++)
    {
      if (getColValue("calendario", i).length()!=0 && getColValue("calendario", i).substring(0,4).equals(ano))
      {
        String s=((String[]) dados.elementAt(i))[n];
        if (s.length()>0) v=_lib.round(v+Double.parseDouble(s));
      }
    }

    return v;
  }

  /**
   * mask has one character per column; 'R' marks a required one. An empty row is not reported.
   */
  TabError[] isIncompletAll(int row, String mask)
  {
    if (isRowEmpty(row))
      return null;
    Vector erros = new Vector();
    for (int c = 0; c < cols.length && c < mask.length(); c++)
      if (mask.charAt(c) == 'R' && ((String[]) dados.elementAt(row))[c].length() == 0)
        erros.addElement(new TabError(this, row, c));
    if (erros.size() == 0)
      return null;
    TabError[] e = new TabError[erros.size()];
    erros.copyInto(e);
    return e;
  }

  TabError isIncomplet(String mask)
  {
    for (int i = 0; i < dados.size(); i++)
    {
      TabError[] e = isIncompletAll(i, mask);
      if (e != null)
        return e[0];
    }
    return null;
  }

  void on_update(String tag, int row, String v)
  {
  }

  String on_xml(String tag, int row, String v)
  {
    return "";
  }

  public void on_external_update(String tag)
  {
  }
}
