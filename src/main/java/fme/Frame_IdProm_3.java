/*
 * Shows the economic and financial indicators page: one bordered panel holding the indicators
 * table and a note marking forecast values. Widgets are created lazily by getters, pulled in
 * through getJContentPane from initialize, and keep absolute bounds under null layouts. The tag
 * from set_params selects the page caption that titles the printout and the validation group, and
 * print_page prepares a CHPrint handler that print then serves pages from.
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

public class Frame_IdProm_3 extends JInternalFrame
                            implements Pagina_Base
{
  private static final long serialVersionUID = 1L;

  /**
   * Assigned by print_page and read by print, so print must come after print_page.
   */
  CHPrint print_handler;

  private JPanel jContentPane = null;
  private JLabel jLabel_Titulo = null;
  private JLabel jLabel_Logo = null;

  //categoria: indicadores
  private JPanel jPanel_Indic = null;
  private JLabel jLabel_Indic = null;
  private JScrollPane jScrollPane_Indic = null;
  private JTable_Tip2 jTable_Indic = null;
  private JLabel jLabel_Previsionais = null;

  /**
   * Key for fmeFrame.Paginas.getCaption in print_page and validar_pg, set through set_params.
   */
  String tag = "";

  /**
   * Fixed content extent, not the 1470 x 1500 frame size: 15 + 640 = 655 wide and 50 + 236 + 10 =
   * 296 high, the indicators panel's bottom plus a 10-pixel margin.
   */
  @Override
  public Dimension getSize()
  {
    return new Dimension(655, 296);
  }

  public void set_params(String _tag, HashMap params)
  {
    tag = _tag;
  }

  /**
   * This is the default constructor
   */
  public Frame_IdProm_3()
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
    if (jContentPane == null)
    {
      jLabel_Logo = new JLabel();
      jLabel_Logo.setIcon(fmeFrame.logoPagina);
      jLabel_Logo.setBounds(new Rectangle(578, 5, 76, 35));
      jLabel_Titulo = new JLabel();
      jLabel_Titulo.setBounds(new Rectangle(15, 10, 555, 30));
      jLabel_Titulo.setText("   INDICADORES ECONÓMICO-FINANCEIROS");
      jLabel_Titulo.setFont(fmeFrame.letra_titulo);
      jLabel_Titulo.setBorder(BorderFactory.createEtchedBorder());

      jContentPane = new JPanel();
      jContentPane.setLayout(null);
      jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      jContentPane.add(jLabel_Titulo, null);
      jContentPane.add(jLabel_Logo, null);
      jContentPane.add(getJPanel_Indic(), null);
    }
    return jContentPane;
  }

  /**
   * This method initializes jPanel_Indic
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel_Indic()
  {
    if (jPanel_Indic == null)
    {
      jLabel_Indic = new JLabel();
      jLabel_Indic.setBounds(new Rectangle(15, 10, 610, 18));
      jLabel_Indic.setText("Indicadores Económico-Financeiros");
      jLabel_Indic.setFont(fmeFrame.letra_bold);
      jLabel_Previsionais = new JLabel();
      // The note sits at y 208, just under the scroll pane, which spans y 35 to 35 + 168 = 203.
      jLabel_Previsionais.setBounds(new Rectangle(15, 208, 300, 18));
      jLabel_Previsionais.setText("(*) valores previsionais");
      jLabel_Previsionais.setFont(fmeFrame.letra_italico);
      jPanel_Indic = new JPanel();
      jPanel_Indic.setLayout(null);
      jPanel_Indic.setBounds(new Rectangle(15, 50, 640, 236));
      jPanel_Indic.setBorder(BorderFactory.createEtchedBorder());
      jPanel_Indic.add(jLabel_Indic, null);
      jPanel_Indic.add(getJScrollPane_Indic(), null);
      jPanel_Indic.add(jLabel_Previsionais, null);
    }
    return jPanel_Indic;
  }

  /**
   * This method initializes jScrollPane_Indic
   *
   * @return javax.swing.JScrollPane
   */
  public JScrollPane getJScrollPane_Indic()
  {
    if (jScrollPane_Indic == null)
    {
      jScrollPane_Indic = new JScrollPane();
      // Bounds come first because getJTable_Indic reads this pane's width, 610, to build the
      // table.
      jScrollPane_Indic.setBounds(new Rectangle(15, 35, 610, 168));
      jScrollPane_Indic.setViewportView(getJTable_Indic());
      jScrollPane_Indic.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane_Indic.setBorder(BorderFactory.createEtchedBorder());
    }
    return jScrollPane_Indic;
  }

  /**
   * This method initializes jTable_Indic
   *
   * @return javax.swing.JTable
   */
  public JTable getJTable_Indic()
  {
    if (jTable_Indic == null)
    {
      // jScrollPane_Indic must already exist here; the call from getJScrollPane_Indic, made after
      // its bounds are set, ensures that.
      jTable_Indic = new JTable_Tip2(22, jScrollPane_Indic.getWidth());
      jTable_Indic.setFont(fmeFrame.letra);
      jTable_Indic.setRowHeight(18);
      jTable_Indic.setName("Indic_Tabela");
      jTable_Indic.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTable_Indic.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    return jTable_Indic;
  }

  public void print_page()
  {
    String caption = fmeFrame.Paginas.getCaption(tag);
    print_handler = new CHPrint(this);
    print_handler.start();
    // Widens the printed area by the table's overflow past the viewport, then scales to 5% over
    // that width: a 650-wide table gives dx_expand 40, w = 640 + 40 = 680 and a target of 714.
    print_handler.dx_expand = jTable_Indic.getWidth() - jScrollPane_Indic.getWidth();
    int w = jPanel_Indic.getWidth() + print_handler.dx_expand;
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
    // Clears only the indicators table; the promoter data shown in the print footer is left as is.
    CBData.Indic.Clear();
  }

  public CHValid_Grp validar_pg()
  {
    // The group holds one sub-group, the indicators table's own validation result, under the page
    // caption.
    CHValid_Grp grp = new CHValid_Grp(fmeFrame.Paginas.getCaption(tag));
    grp.add_grp(CBData.Indic.validar(null));

    return grp;
  }
}
