/*
 * Builds the investment-table page: a title and logo row above three stacked panels, each with a
 * scrolling table for investments, internship costs and investment per year. Widgets are built
 * lazily by getters that initialize reaches through getJContentPane. Each scroll pane gets its
 * bounds before its table is made, because the table reads that width. print_page sizes the
 * printout from the investments table and print forwards to the handler it made. clear_page
 * empties CBData.QInv and then recalculates from it, and validar_pg wraps the QInv checks under
 * the page caption.
 */
package fme;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class Frame_QInv extends JInternalFrame
                        implements Pagina_Base
{
  private static final long serialVersionUID = 1L;

  /**
   * Set by each print_page call; print dereferences it, so printing must start through print_page.
   */
  CHPrint print_handler;

  private JPanel jContentPane = null;
  private JLabel jLabel_Titulo = null;
  private JLabel jLabel_Logo = null;

  //categoria: investimentos
  private JPanel jPanel_QInv = null;
  private JLabel jLabel_QInv = null;
  private JScrollPane jScrollPane_QInv = null;
  private JTable_Tip2 jTable_QInv = null;

  //categoria: custos com os estágios
  private JPanel jPanel_QInv2 = null;
  private JLabel jLabel_QInv2 = null;
  private JScrollPane jScrollPane_QInv2 = null;
  private JTable_Tip2 jTable_QInv2 = null;

  //categoria: investimento por ano
  private JPanel jPanel_Finan = null;
  private JLabel jLabel_Finan = null;
  private JScrollPane jScrollPane_Finan = null;
  private JTable_Tip2 jTable_Finan = null;

  /**
   * Page key from set_params, used only for caption lookups in print_page and validar_pg.
   */
  String tag = "";

  String coluna_coop = "N";
  String coluna_conj = "N";

  /**
   * Width 655 is 15 + 640, and height 851 is the per-year panel's bottom, 716 + 125 = 841, plus
   * 10.
   */
  @Override
  public Dimension getSize()
  {
    return new Dimension(655, 851);
  }

  /**
   * Keeps the tag and does not read params.
   */
  public void set_params(String _tag, HashMap params)
  {
    tag = _tag;
  }

  /**
   * This is the default constructor
   */
  public Frame_QInv()
  {
    super();
    initialize();
  }

  /**
   * This method initializes this
   *
   * @return void
   */
  private void initialize()
  {
    // The frame's real size, separate from the content extent that getSize reports.
    this.setSize(1470, 1500);
    // Building the content pane creates all three panels and their tables through the lazy
    // getters.
    this.setContentPane(getJContentPane());
    this.setResizable(false);
    this.setBorder(null);
    this.getContentPane().setLayout(null);
    this.setDebugGraphicsOptions(0);
    this.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
  }

  /**
   * This method initializes jContentPane
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPane()
  {
    // Built once, so repeated calls never add the children twice.
    if (jContentPane == null)
    {
      jLabel_Logo = new JLabel();
      jLabel_Logo.setIcon(fmeFrame.logoPagina);
      jLabel_Logo.setBounds(new Rectangle(578, 5, 76, 35));
      jLabel_Titulo = new JLabel();
      jLabel_Titulo.setBounds(new Rectangle(15, 10, 555, 30));
      jLabel_Titulo.setText("   QUADRO DE INVESTIMENTOS");
      jLabel_Titulo.setFont(fmeFrame.letra_titulo);
      jLabel_Titulo.setBorder(BorderFactory.createEtchedBorder());

      jContentPane = new JPanel();
      jContentPane.setLayout(null);
      jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      jContentPane.add(jLabel_Titulo, null);
      jContentPane.add(jLabel_Logo, null);
      jContentPane.add(getJPanel_QInv(), null);
      jContentPane.add(getJPanel_QInv2(), null);
      jContentPane.add(getJPanel_Finan(), null);
    }
    return jContentPane;
  }

  /**
   * This method initializes jPanel_QInv
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel_QInv()
  {
    if (jPanel_QInv == null)
    {
      jLabel_QInv = new JLabel();
      jLabel_QInv.setBounds(new Rectangle(15, 10, 610, 18));
      jLabel_QInv.setText("Investimentos");
      jLabel_QInv.setFont(fmeFrame.letra_bold);
      jPanel_QInv = new JPanel();
      jPanel_QInv.setLayout(null);
      // The investments panel runs from y 50 to 409, and the next panel starts 10 below at 419.
      jPanel_QInv.setBounds(new Rectangle(15, 50, 640, 359));
      jPanel_QInv.setBorder(BorderFactory.createEtchedBorder());
      jPanel_QInv.add(jLabel_QInv, null);
      jPanel_QInv.add(getJScrollPane_QInv(), null);
    }
    return jPanel_QInv;
  }

  /**
   * This method initializes jScrollPane_QInv
   *
   * @return javax.swing.JScrollPane
   */
  public JScrollPane getJScrollPane_QInv()
  {
    if (jScrollPane_QInv == null)
    {
      jScrollPane_QInv = new JScrollPane();
      // Bounds come first because getJTable_QInv reads this width of 610; before this line the
      // width would be 0, and before the pane exists the getter would fail on null.
      jScrollPane_QInv.setBounds(new Rectangle(15, 35, 610, 312));
      jScrollPane_QInv.setViewportView(getJTable_QInv());
      // Both bars are always shown, which keeps the viewport size fixed whether or not the rows
      // and columns fit.
      jScrollPane_QInv.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      jScrollPane_QInv.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane_QInv.setBorder(BorderFactory.createEtchedBorder());
    }
    return jScrollPane_QInv;
  }

  /**
   * This method initializes jTable_QInv
   *
   * @return javax.swing.JTable
   */
  public JTable getJTable_QInv()
  {
    if (jTable_QInv == null)
    {
      // The header is 40 tall, more than the 22 used by the per-year table, and the width is the
      // 610 of its scroll pane.
      jTable_QInv = new JTable_Tip2(40, jScrollPane_QInv.getWidth());
      jTable_QInv.setFont(fmeFrame.letra);
      jTable_QInv.setRowHeight(18);
      jTable_QInv.setName("QInv_Tabela");
      // With auto-resize off, columns keep their set widths and may run past the viewport, which
      // is the overflow print_page measures.
      jTable_QInv.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTable_QInv.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    return jTable_QInv;
  }

  /**
   * This method initializes jPanel_QInv2
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel_QInv2()
  {
    if (jPanel_QInv2 == null)
    {
      jLabel_QInv2 = new JLabel();
      jLabel_QInv2.setBounds(new Rectangle(15, 10, 610, 18));
      jLabel_QInv2.setText("Custos com os Estágios (calculados a partir dos Estágios)");
      jLabel_QInv2.setFont(fmeFrame.letra_bold);
      jPanel_QInv2 = new JPanel();
      jPanel_QInv2.setLayout(null);
      // The costs panel runs from y 419 to 706, and the per-year panel starts at 716.
      jPanel_QInv2.setBounds(new Rectangle(15, 419, 640, 287));
      jPanel_QInv2.setBorder(BorderFactory.createEtchedBorder());
      jPanel_QInv2.add(jLabel_QInv2, null);
      jPanel_QInv2.add(getJScrollPane_QInv2(), null);
    }
    return jPanel_QInv2;
  }

  /**
   * This method initializes jScrollPane_QInv2
   *
   * @return javax.swing.JScrollPane
   */
  public JScrollPane getJScrollPane_QInv2()
  {
    if (jScrollPane_QInv2 == null)
    {
      jScrollPane_QInv2 = new JScrollPane();
      // The same bounds-before-table order applies, since getJTable_QInv2 reads this width.
      jScrollPane_QInv2.setBounds(new Rectangle(15, 35, 610, 240));
      jScrollPane_QInv2.setViewportView(getJTable_QInv2());
      jScrollPane_QInv2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      jScrollPane_QInv2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane_QInv2.setBorder(BorderFactory.createEtchedBorder());
    }
    return jScrollPane_QInv2;
  }

  /**
   * This method initializes jTable_QInv2
   *
   * @return javax.swing.JTable
   */
  public JTable getJTable_QInv2()
  {
    if (jTable_QInv2 == null)
    {
      // Built like the investments table, with a 40 header and a 610 width.
      jTable_QInv2 = new JTable_Tip2(40, jScrollPane_QInv2.getWidth());
      jTable_QInv2.setFont(fmeFrame.letra);
      jTable_QInv2.setRowHeight(18);
      jTable_QInv2.setName("QInv2_Tabela");
      jTable_QInv2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTable_QInv2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    return jTable_QInv2;
  }

  /**
   * This method initializes jPanel_Finan
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel_Finan()
  {
    if (jPanel_Finan == null)
    {
      jLabel_Finan = new JLabel();
      jLabel_Finan.setBounds(new Rectangle(15, 10, 610, 18));
      jLabel_Finan.setText("Investimento por Ano");
      jLabel_Finan.setFont(fmeFrame.letra_bold);
      jPanel_Finan = new JPanel();
      jPanel_Finan.setLayout(null);
      // Its bottom at 716 + 125 = 841 is the lowest edge on the page.
      jPanel_Finan.setBounds(new Rectangle(15, 716, 640, 125));
      jPanel_Finan.setBorder(BorderFactory.createEtchedBorder());
      jPanel_Finan.add(jLabel_Finan, null);
      jPanel_Finan.add(getJScrollPane_Finan(), null);
    }
    return jPanel_Finan;
  }

  /**
   * This method initializes jScrollPane_Finan
   *
   * @return javax.swing.JScrollPane
   */
  public JScrollPane getJScrollPane_Finan()
  {
    if (jScrollPane_Finan == null)
    {
      jScrollPane_Finan = new JScrollPane();
      jScrollPane_Finan.setBounds(new Rectangle(15, 35, 610, 78));
      jScrollPane_Finan.setViewportView(getJTable_Finan());
      jScrollPane_Finan.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      jScrollPane_Finan.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane_Finan.setBorder(BorderFactory.createEtchedBorder());
    }
    return jScrollPane_Finan;
  }

  /**
   * This method initializes jTable_Finan
   *
   * @return javax.swing.JTable
   */
  public JTable getJTable_Finan()
  {
    if (jTable_Finan == null)
    {
      // Header height 22, and the width is taken from the per-year scroll pane.
      jTable_Finan = new JTable_Tip2(22, jScrollPane_Finan.getWidth());
      jTable_Finan.setFont(fmeFrame.letra);
      jTable_Finan.setRowHeight(18);
      jTable_Finan.setName("Finan_Tabela");
      jTable_Finan.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTable_Finan.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    return jTable_Finan;
  }

  public void print_page()
  {
    String caption = fmeFrame.Paginas.getCaption(tag);
    print_handler = new CHPrint(this);
    print_handler.start();
    // The print width follows the investments table alone: a 1000-wide table in its 610 viewport
    // gives 390, so w = 640 + 390 = 1030, and the scale target is 1.05 * 1030 = 1081.5, truncated
    // to 1081.
    print_handler.dx_expand = jTable_QInv.getWidth() - jScrollPane_QInv.getWidth();
    int w = jPanel_QInv.getWidth() + print_handler.dx_expand;
    print_handler.scaleToWidth((int)(1.05 * w));
    print_handler.margem_y = 50;
    print_handler.header = _lib.get_titulo(caption);
    print_handler.footer_medida = fmeFrame.title;
    print_handler.footer_pag = _lib.get_pagina(caption);
    // The footer carries the promoter name read from the nome field of CBData.Promotor.
    print_handler.footer_promotor = CBData.Promotor.getByName("nome").v;
    print_handler.print_page();
  }

  /**
   * Delegates every page index to the handler from the last print_page call.
   */
  public int print(Graphics g, PageFormat pf, int pageIndex)
  {
    return print_handler.print(g, pf, pageIndex);
  }

  public void clear_page()
  {
    CBData.QInv.Clear();
    // Runs after Clear, so calc_dados_projecto works on the emptied QInv data; swapping the two
    // lines would compute from the old rows.
    CBData.QInv.calc_dados_projecto();
  }

  /**
   * The group is named with the page caption and holds only the QInv checks.
   */
  public CHValid_Grp validar_pg()
  {
    CHValid_Grp grp = new CHValid_Grp(fmeFrame.Paginas.getCaption(tag));
    grp.add_grp(CBData.QInv.validar(null));

    return grp;
  }
}
