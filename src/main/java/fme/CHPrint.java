/*
 * Prints one page on a single sheet. start binds the printer job to the page, which must implement
 * Printable; scaleToWidth sets the width the content is fitted to, and print_page shows the print
 * dialog and runs the job. print draws the header and footers, widens the table panes that are too
 * narrow through alargar, draws the content scaled and clipped, then shrinks every widened
 * component back.
 */
package fme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Prints a page on one sheet: a header, the page scaled to the paper's width and widened by
 * dx_expand so that the columns of a table past its scroll pane are printed too, and three
 * footers.
 */
class CHPrint
{
  JInternalFrame page;
  PrinterJob job;
  /**
   * Pixels added to each widened component and to the clip width.
   */
  int dx_expand = 0;
  int largura = 0;
  /**
   * Vertical offset of the content from the top of the sheet.
   */
  int margem_y = 0;
  String header = "";
  String footer_medida = "";
  String footer_pag = "";
  String footer_promotor = "";

  CHPrint(JInternalFrame page)
  {
    this.page = page;
  }

  void start()
  {
    job = PrinterJob.getPrinterJob();
    job.setPrintable((Printable) page);
  }

  void scaleToWidth(int w)
  {
    largura = w;
  }

  void print_page()
  {
    if (job.getPrintService() == null)
    {
      JOptionPane.showMessageDialog(null, "Não existe nenhuma impressora instalada.", "Imprimir",
        JOptionPane.WARNING_MESSAGE);
      return;
    }
    if (!job.printDialog())
      return;
    try
    {
      job.print();
    }
    catch (PrinterException e)
    {
      JOptionPane.showMessageDialog(null, e.getMessage(), "Imprimir", JOptionPane.ERROR_MESSAGE);
    }
  }

  int print(Graphics g, PageFormat pf, int pageIndex)
  {
    // A single page: any later index ends the job.
    if (pageIndex > 0)
      return Printable.NO_SUCH_PAGE;
    Graphics2D g2 = (Graphics2D) g;
    g2.translate(pf.getImageableX(), pf.getImageableY());
    int w = (int) pf.getImageableWidth();
    int h = (int) pf.getImageableHeight();
    g2.setColor(Color.black);
    g2.setFont(fmeFrame.letra_titulo);
    g2.drawString(header, 0, 20);
    g2.setFont(fmeFrame.letra);
    g2.drawString(footer_promotor, 0, h - 20);
    g2.drawString(footer_medida, 0, h - 5);
    g2.drawString(footer_pag, w - g2.getFontMetrics().stringWidth(footer_pag), h - 5);

    Vector alargados = new Vector();
    alargar(page.getContentPane(), alargados);
    Dimension d = page.getSize();
    // The smaller of the width fit and the height fit, keeping 30 pixels for the footers; w 500,
    // largura 1000, h 800, margem_y 40 and height 600 give min(0.5, 1.22), so 0.5.
    double escala = Math.min((double) w / largura, (double) (h - margem_y - 30) / d.height);
    Graphics2D gp = (Graphics2D) g2.create();
    gp.translate(0, margem_y);
    gp.scale(escala, escala);
    gp.clipRect(0, 0, d.width + dx_expand, d.height);
    page.getContentPane().printAll(gp);
    gp.dispose();
    // Each component was widened once, so it is narrowed once, back to its size before printing.
    for (int i = 0; i < alargados.size(); i++)
    {
      Component c = (Component) alargados.elementAt(i);
      c.setSize(c.getWidth() - dx_expand, c.getHeight());
      c.validate();
    }
    return Printable.PAGE_EXISTS;
  }

  /**
   * Widens each scroll pane whose table is wider than it, and the panel that holds it.
   */
  void alargar(Container c, Vector alargados)
  {
    for (int i = 0; i < c.getComponentCount(); i++)
    {
      Component filho = c.getComponent(i);
      if (filho instanceof JScrollPane)
      {
        JScrollPane sp = (JScrollPane) filho;
        Component v = sp.getViewport().getView();
        // Only a table wider than its viewport, whose right part is hidden, triggers widening.
        if (v instanceof JTable && v.getWidth() > sp.getViewport().getWidth())
        {
          Component[] cs = { sp.getParent(), sp };
          for (int k = 0; k < cs.length; k++)
          {
            // A panel holding two wide tables is widened only once.
            if (alargados.contains(cs[k]))
              continue;
            cs[k].setSize(cs[k].getWidth() + dx_expand, cs[k].getHeight());
            cs[k].validate();
            alargados.addElement(cs[k]);
          }
        }
      }
      else if (filho instanceof Container)
        alargar((Container) filho, alargados);
    }
  }
}
