/*
 * Table model between a CBTabela and its JTable. vis maps each shown column to its index in
 * t.cols, so dados keeps hidden cells such as codes beside the shown ones. A cell is editable only
 * when its column is editable and one of the set_col_* setups gave it an editor. Edits are
 * validated, stored, passed to on_update and repainted; combo editors rebuild their list each time
 * editing starts.
 */
package fme;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The JTable's model over the visible columns of a table's dados. It reads the table's current
 * dados each time, checks every edit with the column's format, stores it and hands it to the
 * table's on_update.
 */
class CHTabHandler extends AbstractTableModel
{
  private static final long serialVersionUID = 1L;

  CBTabela t;
  JTable j;
  int width;
  // Index in t.cols of each column shown, and whether that column has an editor.
  int[] vis;
  boolean[] com_editor;

  CHTabHandler(CBTabela t, JTable j)
  {
    this.t = t;
    this.j = j;
    int n = 0;
    for (int c = 0; c < t.cols.length; c++)
      if (t.cols[c].visible)
        n++;
    vis = new int[n];
    // Visible flags false, true, false, true give vis {1, 3}.
    n = 0;
    for (int c = 0; c < t.cols.length; c++)
      if (t.cols[c].visible)
        vis[n++] = c;
    com_editor = new boolean[t.cols.length];
    j.setModel(this);
    // With reordering off, a view column index stays the index into vis, which coluna and
    // repaint_col_names rely on.
    j.getTableHeader().setReorderingAllowed(false);
  }

  public int getRowCount()
  {
    return t.dados.size();
  }

  public int getColumnCount()
  {
    return vis.length;
  }

  public String getColumnName(int c)
  {
    // The HTML wrapper centres the header and lets a name break lines with <br>, which the error
    // message strips.
    return "<html><center>" + t.cols[vis[c]].col_name + "</center></html>";
  }

  public Object getValueAt(int r, int c)
  {
    return ((String[]) t.dados.elementAt(r))[vis[c]];
  }

  public boolean isCellEditable(int r, int c)
  {
    return t.cols[vis[c]].editable && com_editor[vis[c]];
  }

  public void setValueAt(Object o, int r, int c)
  {
    // A row removed while its cell was being edited is ignored.
    if (r >= t.dados.size())
      return;
    CHTabColModel col = t.cols[vis[c]];
    // Text is trimmed and null taken as empty; a refused value shows a message and leaves dados
    // untouched, with no on_update.
    String v = CFLib.validar(col.vld, o == null ? "" : o.toString().trim());
    if (v == null)
    {
      JOptionPane.showMessageDialog(null, "Valor inválido: deve ser " + col.vld + ".",
        col.col_name.replaceAll("<br>", " "), JOptionPane.ERROR_MESSAGE);
      return;
    }
    ((String[]) t.dados.elementAt(r))[vis[c]] = v;
    // Called after the cell is stored, so on_update can read the new value through getColValue, as
    // NivQual's total does.
    t.on_update(col.col_tag, r, v);
    j.repaint();
  }

  TableColumn coluna(int col, double frac, String align)
  {
    int c = 0;
    // Finds the view index of model column col, which must be visible.
    while (vis[c] != col)
      c++;
    TableColumn tc = j.getColumnModel().getColumn(c);
    // width must be set first: with width 600 and frac 0.3 the column gets 180 pixels.
    tc.setPreferredWidth((int) (frac * width));
    DefaultTableCellRenderer r = new DefaultTableCellRenderer();
    if ("C".equals(align))
      r.setHorizontalAlignment(SwingConstants.CENTER);
    if ("R".equals(align))
      r.setHorizontalAlignment(SwingConstants.RIGHT);
    tc.setCellRenderer(r);
    return tc;
  }

  void set_col(int col, double frac, String align)
  {
    coluna(col, frac, align);
  }

  void set_col_text(int col, double frac, String align)
  {
    JTextField tf = new JTextField();
    tf.setFont(j.getFont());
    tf.setHorizontalAlignment("C".equals(align) ? SwingConstants.CENTER
      : "R".equals(align) ? SwingConstants.RIGHT : SwingConstants.LEFT);
    coluna(col, frac, align).setCellEditor(new DefaultCellEditor(tf));
    com_editor[col] = true;
  }

  /**
   * The list holds column tabCol of the lookup, after a blank item; the cell takes the text
   * chosen.
   */
  void set_col_comboS(int col, double frac, String align, CTabela tab, int tabCol,
                      int popupWidth)
  {
    set_combo(col, frac, align, tab, tabCol, popupWidth, false);
  }

  /**
   * The list shows "code - description"; the cell takes column tabCol of the entry chosen.
   */
  SteppedComboBox set_col_comboD(int col, double frac, String align, CTabela tab, int tabCol,
                                 int popupWidth)
  {
    return set_combo(col, frac, align, tab, tabCol, popupWidth, true);
  }

  SteppedComboBox set_combo(int col, double frac, String align, CTabela tab, int tabCol,
                            int popupWidth, boolean desc)
  {
    TableColumn tc = coluna(col, frac, align);
    SteppedComboBox cbo = new SteppedComboBox();
    cbo.setFont(j.getFont());
    // A popupWidth of 0 or less makes the popup as wide as the column.
    cbo.setPopupWidth(popupWidth > 0 ? popupWidth : tc.getPreferredWidth());
    tc.setCellEditor(new CHComboEditor(cbo, tab, tabCol, desc));
    com_editor[col] = true;
    return cbo;
  }

  void repaint_col_names()
  {
    for (int c = 0; c < vis.length; c++)
      j.getColumnModel().getColumn(c).setHeaderValue(getColumnName(c));
    j.getTableHeader().repaint();
  }

  void __garbage_stop_editing()
  {
    if (j.isEditing())
      j.getCellEditor().stopCellEditing();
  }

  /**
   * Fills its combo from the lookup each time editing starts, since a lookup may change (the
   * list of companies does).
   */
  class CHComboEditor extends DefaultCellEditor
  {
    private static final long serialVersionUID = 1L;

    JComboBox cbo;
    CTabela tab;
    int tabCol;
    boolean desc;

    CHComboEditor(JComboBox cbo, CTabela tab, int tabCol, boolean desc)
    {
      super(cbo);
      this.cbo = cbo;
      this.tab = tab;
      this.tabCol = tabCol;
      this.desc = desc;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                 int row, int column)
    {
      Vector itens = new Vector();
      // The blank first item lets the cell be emptied, and sel stays 0 when no entry matches the
      // current value.
      itens.addElement("");
      int sel = 0;
      for (int i = 0; i < tab.dados.size(); i++)
      {
        String[] linha = (String[]) tab.dados.elementAt(i);
        itens.addElement(desc ? linha[0] + " - " + linha[1] : linha[tabCol]);
        // The cell value is matched against column tabCol even when the list shows code and
        // description.
        if (linha[tabCol].equals(value))
          sel = i + 1;
      }
      Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
      cbo.setModel(new javax.swing.DefaultComboBoxModel(itens));
      // The model is replaced after super loads the cell value, so the selection is set again from
      // sel.
      cbo.setSelectedIndex(sel);
      return c;
    }

    public Object getCellEditorValue()
    {
      int i = cbo.getSelectedIndex();
      // Index 0 (the blank item) or -1 (no selection) gives an empty cell; any other index, which
      // counts the blank item, goes to getColFromIndex as it stands.
      return i <= 0 ? "" : tab.getColFromIndex(i, tabCol);
    }
  }
}
