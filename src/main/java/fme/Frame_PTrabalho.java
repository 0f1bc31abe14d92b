/*
 * Shows the jobs page with two stacked panels: the promoter's jobs table and the distribution of
 * those jobs by qualification level. As on the other pages, getters build each widget once, and
 * initialize assembles them through getJContentPane under null layouts with fixed bounds. The tag
 * from set_params selects the caption for the printout and the validation group. Clearing and
 * validating reach the jobs data through cbd_ptrabalho, clear_page also empties CBData.NivQual,
 * and print_page sets up a CHPrint handler that print then drives.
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

public class Frame_PTrabalho extends JInternalFrame
                             implements Pagina_Base
{
  private static final long serialVersionUID = 1L;

  /**
   * Created by each print_page call; print uses the most recent one.
   */
  CHPrint print_handler;

  private JPanel jContentPane = null;
  private JLabel jLabel_Titulo = null;
  private JLabel jLabel_Logo = null;

  //categoria: postos de trabalho
  private JPanel jPanel_PTrabalho = null;
  private JLabel jLabel_PTrabalho = null;
  private JScrollPane jScrollPane_PTrabalho = null;
  private JTable_Tip2 jTable_PTrabalho = null;

  //categoria: níveis de qualificação
  private JPanel jPanel_NivQual = null;
  private JLabel jLabel_NivQual = null;
  private JScrollPane jScrollPane_NivQual = null;
  private JTable_Tip2 jTable_NivQual = null;

  String tag = "";

  /**
   * Jobs data behind clear_page and validar_pg; it starts null and nothing in this class assigns
   * it, so it must be set from outside before either method runs.
   */
  CBTabela_PTrabalho cbd_ptrabalho = null;

  /**
   * Reports the content extent: 15 + 640 = 655 wide, and 401 + 251 + 10 = 662 high, the
   * qualification panel's bottom plus a 10-pixel margin.
   */
  @Override
  public Dimension getSize()
  {
    return new Dimension(655, 662);
  }

  public void set_params(String _tag, HashMap params)
  {
    tag = _tag;
  }

  /**
   * This is the default constructor
   */
  public Frame_PTrabalho()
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
      jLabel_Titulo.setText("   POSTOS DE TRABALHO");
      jLabel_Titulo.setFont(fmeFrame.letra_titulo);
      jLabel_Titulo.setBorder(BorderFactory.createEtchedBorder());

      jContentPane = new JPanel();
      jContentPane.setLayout(null);
      jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      jContentPane.add(jLabel_Titulo, null);
      jContentPane.add(jLabel_Logo, null);
      jContentPane.add(getJPanel_PTrabalho(), null);
      jContentPane.add(getJPanel_NivQual(), null);
    }
    return jContentPane;
  }

  /**
   * This method initializes jPanel_PTrabalho
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel_PTrabalho()
  {
    if (jPanel_PTrabalho == null)
    {
      jLabel_PTrabalho = new JLabel();
      jLabel_PTrabalho.setBounds(new Rectangle(15, 10, 610, 18));
      jLabel_PTrabalho.setText("Postos de Trabalho do Promotor");
      jLabel_PTrabalho.setFont(fmeFrame.letra_bold);
      jPanel_PTrabalho = new JPanel();
      jPanel_PTrabalho.setLayout(null);
      // This panel spans y 50 to 391; the qualification panel starts at 401, leaving a 10-pixel
      // gap.
      jPanel_PTrabalho.setBounds(new Rectangle(15, 50, 640, 341));
      jPanel_PTrabalho.setBorder(BorderFactory.createEtchedBorder());
      jPanel_PTrabalho.add(jLabel_PTrabalho, null);
      jPanel_PTrabalho.add(getJScrollPane_PTrabalho(), null);
    }
    return jPanel_PTrabalho;
  }

  /**
   * This method initializes jScrollPane_PTrabalho
   *
   * @return javax.swing.JScrollPane
   */
  public JScrollPane getJScrollPane_PTrabalho()
  {
    if (jScrollPane_PTrabalho == null)
    {
      jScrollPane_PTrabalho = new JScrollPane();
      // Bounds are set before getJTable_PTrabalho runs, since the table reads this pane's
      // 610-pixel width.
      jScrollPane_PTrabalho.setBounds(new Rectangle(15, 35, 610, 294));
      jScrollPane_PTrabalho.setViewportView(getJTable_PTrabalho());
      jScrollPane_PTrabalho.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane_PTrabalho.setBorder(BorderFactory.createEtchedBorder());
    }
    return jScrollPane_PTrabalho;
  }

  /**
   * This method initializes jTable_PTrabalho
   *
   * @return javax.swing.JTable
   */
  public JTable getJTable_PTrabalho()
  {
    if (jTable_PTrabalho == null)
    {
      // Needs jScrollPane_PTrabalho to exist first; it is reached from getJScrollPane_PTrabalho
      // after that pane's bounds are set.
      jTable_PTrabalho = new JTable_Tip2(40, jScrollPane_PTrabalho.getWidth());
      jTable_PTrabalho.setFont(fmeFrame.letra);
      jTable_PTrabalho.setRowHeight(18);
      jTable_PTrabalho.setName("PTrabalho_Tabela");
      jTable_PTrabalho.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTable_PTrabalho.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    return jTable_PTrabalho;
  }

  /**
   * This method initializes jPanel_NivQual
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel_NivQual()
  {
    if (jPanel_NivQual == null)
    {
      jLabel_NivQual = new JLabel();
      jLabel_NivQual.setBounds(new Rectangle(15, 10, 610, 18));
      jLabel_NivQual.setText("Distribuição dos Postos de Trabalho por Níveis de Qualificação");
      jLabel_NivQual.setFont(fmeFrame.letra_bold);
      jPanel_NivQual = new JPanel();
      jPanel_NivQual.setLayout(null);
      // Placed below the jobs panel with the 10-pixel gap, at 391 + 10 = 401.
      jPanel_NivQual.setBounds(new Rectangle(15, 401, 640, 251));
      jPanel_NivQual.setBorder(BorderFactory.createEtchedBorder());
      jPanel_NivQual.add(jLabel_NivQual, null);
      jPanel_NivQual.add(getJScrollPane_NivQual(), null);
    }
    return jPanel_NivQual;
  }

  /**
   * This method initializes jScrollPane_NivQual
   *
   * @return javax.swing.JScrollPane
   */
  public JScrollPane getJScrollPane_NivQual()
  {
    if (jScrollPane_NivQual == null)
    {
      jScrollPane_NivQual = new JScrollPane();
      // Set before the table is built, for the same width dependency as the jobs pane.
      jScrollPane_NivQual.setBounds(new Rectangle(15, 35, 610, 204));
      jScrollPane_NivQual.setViewportView(getJTable_NivQual());
      jScrollPane_NivQual.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane_NivQual.setBorder(BorderFactory.createEtchedBorder());
    }
    return jScrollPane_NivQual;
  }

  /**
   * This method initializes jTable_NivQual
   *
   * @return javax.swing.JTable
   */
  public JTable getJTable_NivQual()
  {
    if (jTable_NivQual == null)
    {
      // Requires jScrollPane_NivQual to exist, which getJScrollPane_NivQual ensures by creating
      // the pane before calling here.
      jTable_NivQual = new JTable_Tip2(22, jScrollPane_NivQual.getWidth());
      jTable_NivQual.setFont(fmeFrame.letra);
      jTable_NivQual.setRowHeight(18);
      jTable_NivQual.setName("NivQual_Tabela");
      jTable_NivQual.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTable_NivQual.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    return jTable_NivQual;
  }

  public void print_page()
  {
    String caption = fmeFrame.Paginas.getCaption(tag);
    print_handler = new CHPrint(this);
    print_handler.start();
    // The print width comes from the jobs table's overflow alone; the qualification table's width
    // does not enter it. A 760-wide jobs table gives dx_expand 150, w = 790 and a scale target of
    // (int)(1.05 * 790) = 829.
    print_handler.dx_expand = jTable_PTrabalho.getWidth() - jScrollPane_PTrabalho.getWidth();
    int w = jPanel_PTrabalho.getWidth() + print_handler.dx_expand;
    print_handler.scaleToWidth((int)(1.05 * w));
    print_handler.margem_y = 50;
    // Header and page footer are both derived from the caption by _lib, and the footer also names
    // the promoter from CBData.Promotor.
    print_handler.header = _lib.get_titulo(caption);
    print_handler.footer_medida = fmeFrame.title;
    print_handler.footer_pag = _lib.get_pagina(caption);
    print_handler.footer_promotor = CBData.Promotor.getByName("nome").v;
    print_handler.print_page();
  }

  /**
   * Delegates to the handler from print_page, so it must follow that call.
   */
  public int print(Graphics g, PageFormat pf, int pageIndex)
  {
    return print_handler.print(g, pf, pageIndex);
  }

  public void clear_page()
  {
    // Both tables on the page are emptied, the jobs one through cbd_ptrabalho and the
    // qualification one through CBData.
    cbd_ptrabalho.Clear();
    CBData.NivQual.Clear();
  }

  public CHValid_Grp validar_pg()
  {
    CHValid_Grp grp = new CHValid_Grp(fmeFrame.Paginas.getCaption(tag));
    // Only the jobs data is validated here; its result becomes the single sub-group under the page
    // caption.
    grp.add_grp(cbd_ptrabalho.validar(null, ""));

    return grp;
  }
}
