/*
 * Shows the promoter identification page: a panel with name, activity start date and legal nature
 * text fields, and a panel holding the CAE activities table. Widgets are built lazily by getters
 * that create them on the first call and return the same object afterwards, with initialize
 * pulling the whole tree in through getJContentPane. The tag from set_params picks the caption in
 * fmeFrame.Paginas, which titles both the printout and the validation group. Printing takes two
 * steps, print_page preparing a CHPrint handler and print forwarding page requests to it, while
 * clear_page and validar_pg act on the shared CBData.Promotor and CBData.PromCae data.
 */
package fme;

import java.awt.Color;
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
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class Frame_IdProm_1 extends JInternalFrame
                            implements Pagina_Base
{
  private static final long serialVersionUID = 1L;

  /**
   * Set anew by each print_page call and read by print; it starts null, so print depends on
   * print_page having run first.
   */
  CHPrint print_handler;

  private JPanel jContentPane = null;
  private JLabel jLabel_Titulo = null;
  private JLabel jLabel_Logo = null;

  //categoria: identificação
  private JPanel jPanel_IdProm = null;
  private JLabel jLabel_IdProm = null;
  private JLabel jLabel_Nome = null;
  private JTextField jTextField_Nome = null;
  private JLabel jLabel_DtInicioAct = null;
  private JTextField jTextField_DtInicioAct = null;
  private JLabel jLabel_CaracJur = null;
  private JTextField jTextField_CaracJur = null;

  //categoria: CAE
  private JPanel jPanel_CAE = null;
  private JLabel jLabel_CAE = null;
  private JScrollPane jScrollPane_CAE = null;
  private JTable_Tip2 jTable_CAE = null;

  /**
   * Page tag given by set_params and used as the key for fmeFrame.Paginas.getCaption in print_page
   * and validar_pg.
   */
  String tag = "";

  /**
   * Reports the extent of the laid-out content rather than the 1470 x 1500 frame size: 15 + 640 =
   * 655 wide at the panels' right edge, and 175 + 161 + 10 = 346 high, the CAE panel's bottom plus
   * a 10-pixel margin.
   */
  @Override
  public Dimension getSize()
  {
    return new Dimension(655, 346);
  }

  /**
   * params is ignored; CPaginas.add calls this with the tag when it registers the page.
   */
  public void set_params(String _tag, HashMap params)
  {
    tag = _tag;
  }

  /**
   * This is the default constructor
   */
  public Frame_IdProm_1()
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
    // The frame is made larger than its content; the size the page reports comes from getSize
    // instead.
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
    // Built once; later calls return the same panel, so labels and sub-panels are never added
    // twice.
    if (jContentPane == null)
    {
      jLabel_Logo = new JLabel();
      jLabel_Logo.setIcon(fmeFrame.logoPagina);
      jLabel_Logo.setBounds(new Rectangle(578, 5, 76, 35));
      jLabel_Titulo = new JLabel();
      jLabel_Titulo.setBounds(new Rectangle(15, 10, 555, 30));
      jLabel_Titulo.setText("   IDENTIFICAÇÃO DO PROMOTOR");
      jLabel_Titulo.setFont(fmeFrame.letra_titulo);
      jLabel_Titulo.setBorder(BorderFactory.createEtchedBorder());

      jContentPane = new JPanel();
      // With a null layout each child keeps the rectangle it sets, which is what the fixed numbers
      // in getSize rely on.
      jContentPane.setLayout(null);
      jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      jContentPane.add(jLabel_Titulo, null);
      jContentPane.add(jLabel_Logo, null);
      jContentPane.add(getJPanel_IdProm(), null);
      jContentPane.add(getJPanel_CAE(), null);
    }
    return jContentPane;
  }

  /**
   * This method initializes jPanel_IdProm
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel_IdProm()
  {
    if (jPanel_IdProm == null)
    {
      jLabel_IdProm = new JLabel();
      jLabel_IdProm.setBounds(new Rectangle(15, 10, 610, 18));
      jLabel_IdProm.setText("Identificação do Promotor");
      jLabel_IdProm.setFont(fmeFrame.letra_bold);

      jLabel_Nome = new JLabel();
      jLabel_Nome.setBounds(new Rectangle(15, 35, 240, 18));
      jLabel_Nome.setText("Nome ou Designação Social");
      jLabel_Nome.setFont(fmeFrame.letra);

      jLabel_DtInicioAct = new JLabel();
      jLabel_DtInicioAct.setBounds(new Rectangle(15, 60, 240, 18));
      jLabel_DtInicioAct.setText("Data de Início de Atividade (aaaa-mm-dd)");
      jLabel_DtInicioAct.setFont(fmeFrame.letra);

      jLabel_CaracJur = new JLabel();
      jLabel_CaracJur.setBounds(new Rectangle(15, 85, 240, 18));
      jLabel_CaracJur.setText("Natureza Jurídica (código)");
      jLabel_CaracJur.setFont(fmeFrame.letra);

      jPanel_IdProm = new JPanel();
      jPanel_IdProm.setLayout(null);
      // Rows inside sit 25 pixels apart (y 35, 60, 85), labels at x 15 and fields at x 260,
      // matching the bounds set in the field getters.
      jPanel_IdProm.setBounds(new Rectangle(15, 50, 640, 115));
      jPanel_IdProm.setBorder(BorderFactory.createEtchedBorder());
      jPanel_IdProm.add(jLabel_IdProm, null);
      jPanel_IdProm.add(jLabel_Nome, null);
      jPanel_IdProm.add(getJTextField_Nome(), null);
      jPanel_IdProm.add(jLabel_DtInicioAct, null);
      jPanel_IdProm.add(getJTextField_DtInicioAct(), null);
      jPanel_IdProm.add(jLabel_CaracJur, null);
      jPanel_IdProm.add(getJTextField_CaracJur(), null);
    }
    return jPanel_IdProm;
  }

  public JTextField getJTextField_Nome()
  {
    if (jTextField_Nome == null)
    {
      jTextField_Nome = new JTextField();
      jTextField_Nome.setBounds(new Rectangle(260, 35, 365, 18));
      jTextField_Nome.setBorder(BorderFactory.createLineBorder(Color.black));
      jTextField_Nome.setFont(fmeFrame.letra);
    }
    return jTextField_Nome;
  }

  public JTextField getJTextField_DtInicioAct()
  {
    if (jTextField_DtInicioAct == null)
    {
      jTextField_DtInicioAct = new JTextField();
      jTextField_DtInicioAct.setBounds(new Rectangle(260, 60, 80, 18));
      jTextField_DtInicioAct.setBorder(BorderFactory.createLineBorder(Color.black));
      jTextField_DtInicioAct.setFont(fmeFrame.letra);
    }
    return jTextField_DtInicioAct;
  }

  public JTextField getJTextField_CaracJur()
  {
    if (jTextField_CaracJur == null)
    {
      jTextField_CaracJur = new JTextField();
      jTextField_CaracJur.setBounds(new Rectangle(260, 85, 50, 18));
      jTextField_CaracJur.setBorder(BorderFactory.createLineBorder(Color.black));
      jTextField_CaracJur.setFont(fmeFrame.letra);
    }
    return jTextField_CaracJur;
  }

  /**
   * This method initializes jPanel_CAE
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel_CAE()
  {
    if (jPanel_CAE == null)
    {
      jLabel_CAE = new JLabel();
      jLabel_CAE.setBounds(new Rectangle(15, 10, 610, 18));
      jLabel_CAE.setText("Atividade(s) Económica(s) do Promotor");
      jLabel_CAE.setFont(fmeFrame.letra_bold);
      jPanel_CAE = new JPanel();
      jPanel_CAE.setLayout(null);
      // Starts 10 pixels below the identification panel, which ends at 50 + 115 = 165.
      jPanel_CAE.setBounds(new Rectangle(15, 175, 640, 161));
      jPanel_CAE.setBorder(BorderFactory.createEtchedBorder());
      jPanel_CAE.add(jLabel_CAE, null);
      jPanel_CAE.add(getJScrollPane_CAE(), null);
    }
    return jPanel_CAE;
  }

  /**
   * This method initializes jScrollPane_CAE
   *
   * @return javax.swing.JScrollPane
   */
  public JScrollPane getJScrollPane_CAE()
  {
    // Bounds must be set before getJTable_CAE runs, because the table reads this pane's width,
    // 610, when it is created.
    if (jScrollPane_CAE == null)
    {
      jScrollPane_CAE = new JScrollPane();
      jScrollPane_CAE.setBounds(new Rectangle(15, 35, 610, 114));
      jScrollPane_CAE.setViewportView(getJTable_CAE());
      jScrollPane_CAE.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane_CAE.setBorder(BorderFactory.createEtchedBorder());
    }
    return jScrollPane_CAE;
  }

  /**
   * This method initializes jTable_CAE
   *
   * @return javax.swing.JTable
   */
  public JTable getJTable_CAE()
  {
    if (jTable_CAE == null)
    {
      // Reads jScrollPane_CAE, so this getter must not be called before getJScrollPane_CAE has
      // created the pane; it is reached from there after setBounds.
      jTable_CAE = new JTable_Tip2(22, jScrollPane_CAE.getWidth());
      jTable_CAE.setFont(fmeFrame.letra);
      jTable_CAE.setRowHeight(18);
      jTable_CAE.setName("CAE_Tabela");
      // With auto-resize off the table keeps its own column widths and can grow wider than the
      // 610-pixel viewport, which print_page measures.
      jTable_CAE.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTable_CAE.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    return jTable_CAE;
  }

  public void print_page()
  {
    String caption = fmeFrame.Paginas.getCaption(tag);
    print_handler = new CHPrint(this);
    print_handler.start();
    // dx_expand is how far the table reaches past its viewport: a 700-wide table in the 610-wide
    // pane gives 90, so w = 640 + 90 = 730 and the scale target is (int)(1.05 * 730) = 766, 5%
    // wider than the widened panel.
    print_handler.dx_expand = jTable_CAE.getWidth() - jScrollPane_CAE.getWidth();
    int w = jPanel_CAE.getWidth() + print_handler.dx_expand;
    print_handler.scaleToWidth((int)(1.05 * w));
    print_handler.margem_y = 50;
    // Header and page footer are both derived from the same caption by _lib; footer_promotor takes
    // the value of the promoter's nome field.
    print_handler.header = _lib.get_titulo(caption);
    print_handler.footer_medida = fmeFrame.title;
    print_handler.footer_pag = _lib.get_pagina(caption);
    print_handler.footer_promotor = CBData.Promotor.getByName("nome").v;
    print_handler.print_page();
  }

  /**
   * Forwards each page request to the handler built by the latest print_page call.
   */
  public int print(Graphics g, PageFormat pf, int pageIndex)
  {
    return print_handler.print(g, pf, pageIndex);
  }

  /**
   * Empties the promoter record and the CAE table in CBData, the data this page edits.
   */
  public void clear_page()
  {
    CBData.Promotor.Clear();
    CBData.PromCae.Clear();
  }

  /**
   * Returns a group titled with the page caption whose one sub-group holds the CAE table's
   * messages; n_msgs on it counts those nested messages.
   */
  public CHValid_Grp validar_pg()
  {
    CHValid_Grp grp = new CHValid_Grp(fmeFrame.Paginas.getCaption(tag));
    grp.add_grp(CBData.PromCae.validar(null, ""));

    return grp;
  }
}
