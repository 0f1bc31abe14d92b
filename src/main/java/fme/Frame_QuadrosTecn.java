/*
 * Builds the staff-costs page: a title and logo row above one panel whose scrolling table lists
 * the promoting entity's staff costs. Widgets are built lazily by getters, with the scroll pane
 * bounded before its table reads the pane's width. print_page sizes the printout from that table,
 * and print forwards to the handler it made. clear_page and validar_pg work on
 * CBData.QuadrosTecn_Conj only.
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

public class Frame_QuadrosTecn extends JInternalFrame
                               implements Pagina_Base
{
  private static final long serialVersionUID = 1L;

  /**
   * Set by print_page; print uses it, so print_page must run first.
   */
  CHPrint print_handler;

  private JPanel jContentPane = null;
  private JLabel jLabel_Titulo = null;
  private JLabel jLabel_Logo = null;

  //categoria: custos com o pessoal
  private JPanel jPanel_QuadrosTecn_2 = null;
  private JLabel jLabel_QuadrosTecn_2 = null;
  private JScrollPane jScrollPane_QuadrosTecn_2 = null;
  private JTable_Tip2 jTable_QuadrosTecn_2 = null;

  /**
   * Page key from set_params, used for caption lookups when printing and validating.
   */
  String tag = "";

  /**
   * Width 655 is 15 + 640, and height 293 is the panel's bottom, 50 + 233 = 283, plus 10.
   */
  @Override
  public Dimension getSize()
  {
    return new Dimension(655, 293);
  }

  /**
   * Only the tag is kept; the params map is not read.
   */
  public void set_params(String _tag, HashMap params)
  {
    tag = _tag;
  }

  /**
   * This is the default constructor
   */
  public Frame_QuadrosTecn()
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
    // The frame's real size, separate from the extent that getSize reports.
    this.setSize(1470, 1500);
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
    // Built once, so the children are added a single time.
    if (jContentPane == null)
    {
      jLabel_Logo = new JLabel();
      jLabel_Logo.setIcon(fmeFrame.logoPagina);
      jLabel_Logo.setBounds(new Rectangle(578, 5, 76, 35));
      jLabel_Titulo = new JLabel();
      jLabel_Titulo.setBounds(new Rectangle(15, 10, 555, 30));
      jLabel_Titulo.setText("   CUSTOS COM O PESSOAL");
      jLabel_Titulo.setFont(fmeFrame.letra_titulo);
      jLabel_Titulo.setBorder(BorderFactory.createEtchedBorder());

      jContentPane = new JPanel();
      jContentPane.setLayout(null);
      jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      jContentPane.add(jLabel_Titulo, null);
      jContentPane.add(jLabel_Logo, null);
      jContentPane.add(getJPanel_QuadrosTecn_2(), null);
    }
    return jContentPane;
  }

  /**
   * This method initializes jPanel_QuadrosTecn_2
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel_QuadrosTecn_2()
  {
    if (jPanel_QuadrosTecn_2 == null)
    {
      jLabel_QuadrosTecn_2 = new JLabel();
      jLabel_QuadrosTecn_2.setBounds(new Rectangle(15, 10, 610, 18));
      jLabel_QuadrosTecn_2.setText("Custos com o pessoal da entidade promotora");
      jLabel_QuadrosTecn_2.setFont(fmeFrame.letra_bold);
      jPanel_QuadrosTecn_2 = new JPanel();
      jPanel_QuadrosTecn_2.setLayout(null);
      // The single panel spans y 50 to 283 below the title row.
      jPanel_QuadrosTecn_2.setBounds(new Rectangle(15, 50, 640, 233));
      jPanel_QuadrosTecn_2.setBorder(BorderFactory.createEtchedBorder());
      jPanel_QuadrosTecn_2.add(jLabel_QuadrosTecn_2, null);
      jPanel_QuadrosTecn_2.add(getJScrollPane_QuadrosTecn_2(), null);
    }
    return jPanel_QuadrosTecn_2;
  }

  /**
   * This method initializes jScrollPane_QuadrosTecn_2
   *
   * @return javax.swing.JScrollPane
   */
  public JScrollPane getJScrollPane_QuadrosTecn_2()
  {
    if (jScrollPane_QuadrosTecn_2 == null)
    {
      jScrollPane_QuadrosTecn_2 = new JScrollPane();
      // Bounds come before setViewportView because getJTable_QuadrosTecn_2 reads this width of
      // 610, which is 0 before this line.
      jScrollPane_QuadrosTecn_2.setBounds(new Rectangle(15, 35, 610, 186));
      jScrollPane_QuadrosTecn_2.setViewportView(getJTable_QuadrosTecn_2());
      // Only the vertical bar is forced; the horizontal bar uses the default policy.
      jScrollPane_QuadrosTecn_2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane_QuadrosTecn_2.setBorder(BorderFactory.createEtchedBorder());
    }
    return jScrollPane_QuadrosTecn_2;
  }

  /**
   * This method initializes jTable_QuadrosTecn_2
   *
   * @return javax.swing.JTable
   */
  public JTable getJTable_QuadrosTecn_2()
  {
    if (jTable_QuadrosTecn_2 == null)
    {
      // A 40-tall header and the scroll pane's width; the table must be reached first through its
      // scroll pane getter, which creates the pane it reads.
      jTable_QuadrosTecn_2 = new JTable_Tip2(40, jScrollPane_QuadrosTecn_2.getWidth());
      jTable_QuadrosTecn_2.setFont(fmeFrame.letra);
      jTable_QuadrosTecn_2.setRowHeight(18);
      jTable_QuadrosTecn_2.setName("QuadrosTecn_2_Tabela");
      jTable_QuadrosTecn_2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTable_QuadrosTecn_2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    return jTable_QuadrosTecn_2;
  }

  public void print_page()
  {
    String caption = fmeFrame.Paginas.getCaption(tag);
    print_handler = new CHPrint(this);
    print_handler.start();
    // A table widened to 800 in the 610 viewport gives 190, so the target is (640 + 190) * 1.05 =
    // 871.5, truncated to 871.
    print_handler.dx_expand = jTable_QuadrosTecn_2.getWidth() - jScrollPane_QuadrosTecn_2.getWidth();
    int w = jPanel_QuadrosTecn_2.getWidth() + print_handler.dx_expand;
    print_handler.scaleToWidth((int)(1.05 * w));
    print_handler.margem_y = 50;
    print_handler.header = _lib.get_titulo(caption);
    print_handler.footer_medida = fmeFrame.title;
    print_handler.footer_pag = _lib.get_pagina(caption);
    print_handler.footer_promotor = CBData.Promotor.getByName("nome").v;
    print_handler.print_page();
  }

  public int print(Graphics g, PageFormat pf, int pageIndex)
  {
    return print_handler.print(g, pf, pageIndex);
  }

  public void clear_page()
  {
    // Empties the staff-cost data behind the table and does nothing else on this page.
    CBData.QuadrosTecn_Conj.Clear();
  }

  /**
   * The group carries the page caption and only the QuadrosTecn_Conj checks.
   */
  public CHValid_Grp validar_pg()
  {
    CHValid_Grp grp = new CHValid_Grp(fmeFrame.Paginas.getCaption(tag));
    grp.add_grp(CBData.QuadrosTecn_Conj.validar(null));

    return grp;
  }
}
