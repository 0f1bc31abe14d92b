/*
 * Builds the project-data page as a fixed-layout form. It has a title and logo row, a panel with
 * start and end date fields, and two scrolling tables, one for typologies and one for economic
 * activities. Each widget is built lazily by its getter on first call, and initialize reaches them
 * all through getJContentPane, so the whole tree exists once the constructor returns. The tag from
 * set_params selects the caption used for printing and validation. print_page builds the CHPrint
 * that print forwards to, clear_page empties the three CBData sets behind the page, and validar_pg
 * returns the CAE checks under the page caption.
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

public class Frame_Proj_1 extends JInternalFrame
                          implements Pagina_Base
{
  private static final long serialVersionUID = 1L;

  /**
   * Created anew by each print_page call, and print forwards to it, so print_page must run before
   * print or this field is still null.
   */
  CHPrint print_handler;

  private JPanel jContentPane = null;
  private JLabel jLabel_Titulo = null;
  private JLabel jLabel_Logo = null;

  //categoria: calendarização
  private JPanel jPanel_Calendario = null;
  private JLabel jLabel_Calendario = null;
  private JLabel jLabel_DtInicio = null;
  private JTextField jTextField_DtInicio = null;
  private JLabel jLabel_DtFim = null;
  private JTextField jTextField_DtFim = null;

  //categoria: tipologias
  private JPanel jPanel_Tipologia = null;
  private JLabel jLabel_Tipologia = null;
  private JScrollPane jScrollPane_Tipologia = null;
  private JTable_Tip2 jTable_Tipologia = null;

  //categoria: CAE
  private JPanel jPanel_CAE = null;
  private JLabel jLabel_CAE = null;
  private JScrollPane jScrollPane_CAE = null;
  private JTable_Tip2 jTable_CAE = null;

  /**
   * Page key set by set_params and empty until then; it is passed to fmeFrame.Paginas.getCaption
   * for the print header and footer and for the validation group name.
   */
  String tag = "";

  /**
   * Reports the extent of the laid-out content rather than the 1470 by 1500 set in initialize:
   * width 655 is the panels' x of 15 plus their width of 640, and height 449 is the CAE panel's
   * bottom, 278 + 161 = 439, plus 10.
   */
  @Override
  public Dimension getSize()
  {
    return new Dimension(655, 449);
  }

  /**
   * Keeps only the tag; this page does not read the params map.
   */
  public void set_params(String _tag, HashMap params)
  {
    tag = _tag;
  }

  /**
   * This is the default constructor
   */
  public Frame_Proj_1()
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
    // Sets the frame's real bounds, which differ from the fixed size that getSize reports.
    this.setSize(1470, 1500);
    // Building the content pane here creates every child widget through the lazy getters, in the
    // order title, logo, calendar, typology and CAE.
    this.setContentPane(getJContentPane());
    this.setResizable(false);
    this.setBorder(null);
    // With a null layout each child is placed only by its setBounds rectangle, so moving one means
    // editing those numbers by hand.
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
    // Built once, and later calls return the same panel, so no getter can add a child to it twice.
    if (jContentPane == null)
    {
      jLabel_Logo = new JLabel();
      jLabel_Logo.setIcon(fmeFrame.logoPagina);
      // The logo sits right of the title: the title spans x 15 to 570, and the logo runs from 578
      // to 654, inside the 655 width that getSize reports.
      jLabel_Logo.setBounds(new Rectangle(578, 5, 76, 35));
      jLabel_Titulo = new JLabel();
      jLabel_Titulo.setBounds(new Rectangle(15, 10, 555, 30));
      jLabel_Titulo.setText("   DADOS DO PROJETO");
      jLabel_Titulo.setFont(fmeFrame.letra_titulo);
      jLabel_Titulo.setBorder(BorderFactory.createEtchedBorder());

      jContentPane = new JPanel();
      jContentPane.setLayout(null);
      jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      jContentPane.add(jLabel_Titulo, null);
      jContentPane.add(jLabel_Logo, null);
      jContentPane.add(getJPanel_Calendario(), null);
      jContentPane.add(getJPanel_Tipologia(), null);
      jContentPane.add(getJPanel_CAE(), null);
    }
    return jContentPane;
  }

  /**
   * This method initializes jPanel_Calendario
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel_Calendario()
  {
    if (jPanel_Calendario == null)
    {
      jLabel_Calendario = new JLabel();
      jLabel_Calendario.setBounds(new Rectangle(15, 10, 610, 18));
      jLabel_Calendario.setText("Calendarização do Projeto");
      jLabel_Calendario.setFont(fmeFrame.letra_bold);

      jLabel_DtInicio = new JLabel();
      jLabel_DtInicio.setBounds(new Rectangle(15, 35, 170, 18));
      jLabel_DtInicio.setText("Data de Início (aaaa-mm-dd)");
      jLabel_DtInicio.setFont(fmeFrame.letra);

      jLabel_DtFim = new JLabel();
      jLabel_DtFim.setBounds(new Rectangle(330, 35, 170, 18));
      jLabel_DtFim.setText("Data de Fim (aaaa-mm-dd)");
      jLabel_DtFim.setFont(fmeFrame.letra);

      jPanel_Calendario = new JPanel();
      jPanel_Calendario.setLayout(null);
      // The panel's bounds are relative to the content pane, while the label and field bounds are
      // relative to this panel, so the start field at x 190 sits at 205 on the page.
      jPanel_Calendario.setBounds(new Rectangle(15, 50, 640, 65));
      jPanel_Calendario.setBorder(BorderFactory.createEtchedBorder());
      jPanel_Calendario.add(jLabel_Calendario, null);
      jPanel_Calendario.add(jLabel_DtInicio, null);
      // Each date field is added through its public getter, so the first call both builds the
      // field and places it in this panel.
      jPanel_Calendario.add(getJTextField_DtInicio(), null);
      jPanel_Calendario.add(jLabel_DtFim, null);
      jPanel_Calendario.add(getJTextField_DtFim(), null);
    }
    return jPanel_Calendario;
  }

  /**
   * Public lazy getter: whichever caller comes first builds the field, and every later call
   * returns that same instance, which is the one the panel shows.
   */
  public JTextField getJTextField_DtInicio()
  {
    if (jTextField_DtInicio == null)
    {
      jTextField_DtInicio = new JTextField();
      // The start field runs from x 190 to 270, just right of its 170-wide label at x 15 to 185.
      jTextField_DtInicio.setBounds(new Rectangle(190, 35, 80, 18));
      jTextField_DtInicio.setBorder(BorderFactory.createLineBorder(Color.black));
      jTextField_DtInicio.setFont(fmeFrame.letra);
    }
    return jTextField_DtInicio;
  }

  public JTextField getJTextField_DtFim()
  {
    if (jTextField_DtFim == null)
    {
      jTextField_DtFim = new JTextField();
      // The end field runs from x 505 to 585, after its label at 330 to 500.
      jTextField_DtFim.setBounds(new Rectangle(505, 35, 80, 18));
      jTextField_DtFim.setBorder(BorderFactory.createLineBorder(Color.black));
      jTextField_DtFim.setFont(fmeFrame.letra);
    }
    return jTextField_DtFim;
  }

  /**
   * This method initializes jPanel_Tipologia
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel_Tipologia()
  {
    if (jPanel_Tipologia == null)
    {
      jLabel_Tipologia = new JLabel();
      jLabel_Tipologia.setBounds(new Rectangle(15, 10, 610, 18));
      jLabel_Tipologia.setText("Tipologias de Passaporte Emprego");
      jLabel_Tipologia.setFont(fmeFrame.letra_bold);
      jPanel_Tipologia = new JPanel();
      jPanel_Tipologia.setLayout(null);
      // Stacked below the calendar panel: 50 + 65 = 115, plus a 10 pixel gap gives y 125. This
      // panel ends at 268, and the CAE panel starts 10 lower at 278.
      jPanel_Tipologia.setBounds(new Rectangle(15, 125, 640, 143));
      jPanel_Tipologia.setBorder(BorderFactory.createEtchedBorder());
      jPanel_Tipologia.add(jLabel_Tipologia, null);
      jPanel_Tipologia.add(getJScrollPane_Tipologia(), null);
    }
    return jPanel_Tipologia;
  }

  /**
   * This method initializes jScrollPane_Tipologia
   *
   * @return javax.swing.JScrollPane
   */
  public JScrollPane getJScrollPane_Tipologia()
  {
    if (jScrollPane_Tipologia == null)
    {
      jScrollPane_Tipologia = new JScrollPane();
      // setBounds comes before setViewportView because getJTable_Tipologia reads this scroll
      // pane's width, which stays 0 until this line; the pane must also exist before that getter
      // runs, or it would dereference null.
      jScrollPane_Tipologia.setBounds(new Rectangle(15, 35, 610, 96));
      jScrollPane_Tipologia.setViewportView(getJTable_Tipologia());
      // The vertical bar is always shown, so the viewport width stays the same whether or not the
      // rows fit.
      jScrollPane_Tipologia.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane_Tipologia.setBorder(BorderFactory.createEtchedBorder());
    }
    return jScrollPane_Tipologia;
  }

  /**
   * This method initializes jTable_Tipologia
   *
   * @return javax.swing.JTable
   */
  public JTable getJTable_Tipologia()
  {
    if (jTable_Tipologia == null)
    {
      // Header height 22 and the scroll pane's width of 610; this getter must first be reached
      // through getJScrollPane_Tipologia, which creates the pane it reads.
      jTable_Tipologia = new JTable_Tip2(22, jScrollPane_Tipologia.getWidth());
      jTable_Tipologia.setFont(fmeFrame.letra);
      jTable_Tipologia.setRowHeight(18);
      jTable_Tipologia.setName("Tipologia_Tabela");
      // With auto-resize off, columns keep the widths they are given, so the table may grow wider
      // than its viewport; print_page measures that extra width on the CAE table.
      jTable_Tipologia.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTable_Tipologia.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    return jTable_Tipologia;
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
      jLabel_CAE.setText("Atividade(s) Económica(s) do Projeto");
      jLabel_CAE.setFont(fmeFrame.letra_bold);
      jPanel_CAE = new JPanel();
      jPanel_CAE.setLayout(null);
      // Its bottom at 278 + 161 = 439 is the lowest edge on the page, and getSize adds 10 to give
      // 449.
      jPanel_CAE.setBounds(new Rectangle(15, 278, 640, 161));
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
    if (jScrollPane_CAE == null)
    {
      jScrollPane_CAE = new JScrollPane();
      // Same order rule as the typology pane: bounds first, then the table that reads this width.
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
      // Starts 610 wide, but its width may later exceed the viewport's, and print_page reads that
      // difference.
      jTable_CAE = new JTable_Tip2(22, jScrollPane_CAE.getWidth());
      jTable_CAE.setFont(fmeFrame.letra);
      jTable_CAE.setRowHeight(18);
      jTable_CAE.setName("CAE_Tabela");
      jTable_CAE.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTable_CAE.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    return jTable_CAE;
  }

  public void print_page()
  {
    // The caption is looked up once from the tag and reused for the header and the page footer.
    String caption = fmeFrame.Paginas.getCaption(tag);
    print_handler = new CHPrint(this);
    print_handler.start();
    // The extra width the CAE table has beyond its viewport: a 900-wide table in the 610 pane
    // gives 290, and a table whose columns fit gives 0.
    print_handler.dx_expand = jTable_CAE.getWidth() - jScrollPane_CAE.getWidth();
    int w = jPanel_CAE.getWidth() + print_handler.dx_expand;
    // The scale target is the CAE panel width plus that extra, with a 5% margin: (640 + 290) *
    // 1.05 = 976.5, truncated to 976; with no extra it is 672.
    print_handler.scaleToWidth((int)(1.05 * w));
    print_handler.margem_y = 50;
    print_handler.header = _lib.get_titulo(caption);
    print_handler.footer_medida = fmeFrame.title;
    print_handler.footer_pag = _lib.get_pagina(caption);
    // The promoter name for the footer comes from the CBData.Promotor field named nome.
    print_handler.footer_promotor = CBData.Promotor.getByName("nome").v;
    print_handler.print_page();
  }

  /**
   * Printing callback; it hands each page index straight to the handler built by the last
   * print_page call.
   */
  public int print(Graphics g, PageFormat pf, int pageIndex)
  {
    return print_handler.print(g, pf, pageIndex);
  }

  public void clear_page()
  {
    // Empties project data, typologies and CAE rows; the on_update notice below runs only after
    // all three are cleared.
    CBData.DadosProjecto.Clear();
    CBData.Tipologia.Clear();
    CBData.ProjCae.Clear();
    // The main CAE is gone, and with it what it decided (CBData.cae, CBData.turismo).
    CBData.ProjCae.on_update("cae", 0, "");
  }

  /**
   * Only the CAE data is validated here, and the group is named with the page caption.
   */
  public CHValid_Grp validar_pg()
  {
    CHValid_Grp grp = new CHValid_Grp(fmeFrame.Paginas.getCaption(tag));
    grp.add_grp(CBData.ProjCae.validar(null));

    return grp;
  }
}
