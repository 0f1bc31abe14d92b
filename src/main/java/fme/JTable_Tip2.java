/*
 * Extends JTable for the page frames, which read its width to measure how far it overflows its
 * viewport. The constructor fixes the header height and the starting width. addExcelButton places
 * a button whose listener asks for a file and calls exportar, and it shows any write error in a
 * dialog.
 */
package fme;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * A table whose header is headerHeight tall (headers hold "<br>"), whose cells show their text as
 * tooltip, and which may carry a button that writes it to a file a spreadsheet opens.
 */
class JTable_Tip2 extends JTable
{
  private static final long serialVersionUID = 1L;

  /**
   * Read by the header's getPreferredSize on each layout, so the header is always this tall.
   */
  int headerHeight;

  JTable_Tip2(int headerHeight, int width)
  {
    this.headerHeight = headerHeight;
    // The height of 0 is a placeholder; only the width is read later, by print_page in the frames.
    setSize(width, 0);
  }

  protected JTableHeader createDefaultTableHeader()
  {
    return new JTableHeader(columnModel)
    {
      private static final long serialVersionUID = 1L;

      public Dimension getPreferredSize()
      {
        Dimension d = super.getPreferredSize();
        // Only the height is replaced; the width stays whatever the column model gives.
        d.height = headerHeight;
        return d;
      }
    };
  }

  public String getToolTipText(MouseEvent e)
  {
    int r = rowAtPoint(e.getPoint());
    int c = columnAtPoint(e.getPoint());
    if (r == -1 || c == -1)
      return null;
    // Every cell must hold a String or the cast fails; an empty string returns null, which shows
    // no tooltip.
    String s = (String) getValueAt(r, c);
    return s.length() > 0 ? s : null;
  }

  void addExcelButton(JPanel panel, int x, int y, int h)
  {
    JButton b = new JButton(new ImageIcon(JTable_Tip2.class.getResource("/fme/icons/excel.png")));
    b.setBorder(BorderFactory.createEtchedBorder());
    b.setToolTipText("Exportar para Excel");
    b.setBounds(new Rectangle(x, y, 30, h + 8));
    b.addActionListener(new JTable_Tip2_Excel_actionAdapter());
    panel.add(b, null);
  }

  /**
   * Writes the visible columns, headers first, as ';'-separated text.
   */
  void exportar(File f) throws IOException
  {
    Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
    // The byte order mark comes first so spreadsheet programs read the file as UTF-8.
    w.write('\uFEFF');
    for (int r = -1; r < getRowCount(); r++)
    {
      for (int c = 0; c < getColumnCount(); c++)
      {
        // Row -1 writes the headers: "<html>Ano<br>1</html>" becomes "Ano 1".
        String s = r == -1 ? getColumnName(c).replaceAll("<br>", " ").replaceAll("<[^>]*>", "")
          : (String) getValueAt(r, c);
        // Values are quoted only when needed: ab;c becomes "ab;c", and a"b becomes "a""b".
        if (s.indexOf(';') != -1 || s.indexOf('"') != -1)
          s = "\"" + s.replaceAll("\"", "\"\"") + "\"";
        w.write((c > 0 ? ";" : "") + s);
      }
      w.write("\r\n");
    }
    w.close();
  }

  class JTable_Tip2_Excel_actionAdapter implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      JFileChooser fc = new JFileChooser();
      // Suggests a file named after the table, e.g. CAE_Tabela.csv; cancelling the dialog writes
      // nothing.
      fc.setSelectedFile(new File(getName() + ".csv"));
      if (fc.showSaveDialog(JTable_Tip2.this) != JFileChooser.APPROVE_OPTION)
        return;
      try
      {
        exportar(fc.getSelectedFile());
      }
      catch (IOException ex)
      {
        JOptionPane.showMessageDialog(null, ex.getMessage(), "Exportar para Excel",
          JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
