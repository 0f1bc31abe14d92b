/*
 * Builds one fixed-layout form page as a Swing internal frame with four stacked sections:
 * joint-project figures with a declaration checkbox, a free-text area, and two tables whose rows
 * are edited with buttons. Each component is created lazily by its getter the first time
 * getJContentPane runs. Some getters read a sibling component that an earlier getter must already
 * have built, so the build order inside those getters matters. Button clicks reach the handler
 * methods through per-button mouse adapters, and the handlers call row operations on CBData.PME or
 * CBData.Estagios. print_page, clear_page and validar_pg work on the CBData models and on the page
 * caption looked up from tag; printing is two-step, with print delegating to the handler that
 * print_page prepared.
 */
package fme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Implements Pagina_Base so the page can be printed, cleared and validated by the same calls as
 * other pages, each of which looks up its caption from tag.
 */
public class Frame_PME extends JInternalFrame
                       implements Pagina_Base
{
  private static final long serialVersionUID = 1L;

  /**
   * Assigned only in print_page, so print(Graphics, PageFormat, int) dereferences whatever handler
   * the most recent print_page call created; before any print_page call it is null.
   */
  CHPrint print_handler;

  private JPanel jContentPane = null;
  private JLabel jLabel_P15 = null;
  private JLabel jLabel_QREN = null;

  //categoria: fundamentação
  private JPanel jPanel_Fundam = null;
  private JLabel jLabel_Fundam = null;
  private JScrollPane jScrollPane_Fundam = null;
  private JTextArea jTextArea_Fundam = null;

  //categoria: PMEs
  private JPanel jPanel_PME = null;
  private JLabel jLabel_PME = null;
  private JScrollPane jScrollPane_PME = null;
  private JTable_Tip2 jTable_PME = null;
  private JButton jButton_PMECopy = null;
  private JButton jButton_PMEUp = null;
  private JButton jButton_PMEAdd = null;
  private JButton jButton_PMEIns = null;
  private JButton jButton_PMEDel = null;

  //categoria: Estágios
  private JPanel jPanel_Estagios = null;
  private JLabel jLabel_Estagios = null;
  private JScrollPane jScrollPane_Estagios = null;
  private JTable_Tip2 jTable_Estagios = null;
  private JButton jButton_EstagiosCopy = null;
  private JButton jButton_EstagiosUp = null;
  private JButton jButton_EstagiosAdd = null;
  private JButton jButton_EstagiosIns = null;
  private JButton jButton_EstagiosDel = null;

  /**
   * Starts empty and is replaced only by set_params; print_page and validar_pg pass it to
   * fmeFrame.Paginas.getCaption to get the page caption.
   */
  String tag = "";

  private JPanel jPanel_Conjuntos = null;
  private JLabel jLabel_n_PME = null;
  private JTextField jTextField_n_PME_apres = null;
  private JLabel jLabel_ProjConj = null;
  private JLabel jLabel_Elegivel = null;
  private JTextField jTextField_n_PME_prev = null;
  private JLabel jLabel_n_PME_A = null;
  private JLabel jLabel_n_PME_P = null;
  private JTextField jTextField_Eleg_apres = null;
  public JCheckBox jCheckBox_RegiaoClear = new JCheckBox();
  private ButtonGroup jButtonGroup_Regiao = null;
  public JLabel jLabel_Declaracao = null;
  private JCheckBox jCheckBox_Declaracao = null;
  public JCheckBox jCheckBox_DeclaracaoClear = new JCheckBox();

  @Override
  public Dimension getSize()
  {
    return new Dimension(655, 1010);
  }

  /**
   * Only the tag is kept; the params map is never read here.
   */
  public void set_params(String _tag, HashMap params)
  {
    tag = _tag;
  }
  /**
   * This is the default constructor
   */
  public Frame_PME()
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
    // These bounds are what setSize stores, but any caller of getSize on this frame gets the fixed
    // 655 by 1010 from the override instead.
    this.setSize(1470, 1500);
    this.setContentPane(getJContentPane());
    this.setResizable(false);
    this.setBorder(null);
    // With a null layout every child is placed by its setBounds rectangle, so all positions in
    // this class are absolute pixels.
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
    // The null check makes the whole page build only once; later calls return the same panel with
    // the same child components.
    if (jContentPane == null)
    {
      jLabel_QREN = new JLabel();
      jLabel_QREN.setIcon(fmeFrame.logoPagina);
      // The logo sits at x 578, just right of the title label, which spans x 15 to 570.
      jLabel_QREN.setBounds(new Rectangle(578, 5, 76, 35));
      jLabel_P15 = new JLabel();
      jLabel_P15.setBounds(new Rectangle(15, 10, 555, 30));
      jLabel_P15.setText("   DADOS DO PROJETO");
      jLabel_P15.setFont(fmeFrame.letra_titulo);
      jLabel_P15.setBorder(BorderFactory.createEtchedBorder());

      jContentPane = new JPanel();
      jContentPane.setLayout(null);
      jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      jContentPane.add(jLabel_P15, null);
      jContentPane.add(jLabel_QREN, null);
      // Sections are stacked top to bottom with 10-pixel gaps: Conjuntos 50 to 210, Fundam 220 to
      // 390, PME 400 to 695, Estagios 705 to 1000.
      jContentPane.add(getJPanel_Conjuntos(), null);
      jContentPane.add(getJPanel_Fundam(), null);
      jContentPane.add(getJPanel_PME(), null);
      jContentPane.add(getJPanel_Estagios(), null);
    }
    return jContentPane;
  }

  private JPanel getJPanel_Conjuntos()
  {
    if (jPanel_Conjuntos == null)
    {
      // The HTML wrapper makes the long declaration wrap inside its 576-pixel width; the box spans
      // x 15 to 591, leaving room for the checkbox at x 598.
      jLabel_Declaracao = new JLabel();
      jLabel_Declaracao.setBounds(new Rectangle(15, 95, 576, 55));
      jLabel_Declaracao.setText("<html>Declaro ter verificado que todas as empresas identificadas como participantes no projeto conjunto cumprem todas as condições específicas de elegibilidade estabelecidas no Regulamento Específico Passaportes Emprego 3i e no Regulamento SI Qualificação PME, e que irei verificar o cumprimento dessas mesmas condições para as empresas a identificar como participantes no projeto conjunto.</html>");
      jLabel_Declaracao.setFont(fmeFrame.letra);
      jLabel_n_PME_P = new JLabel();
      jLabel_n_PME_P.setBounds(new Rectangle(412, 35, 46, 18));
      jLabel_n_PME_P.setText("Previsto");
      jLabel_n_PME_P.setFont(fmeFrame.letra_italico);

      jLabel_n_PME_A = new JLabel();
      jLabel_n_PME_A.setBounds(new Rectangle(270, 35, 70, 18));
      jLabel_n_PME_A.setText("<html>Apresentado</html>");
      jLabel_n_PME_A.setFont(fmeFrame.letra_italico);

      jLabel_Elegivel = new JLabel();
      jLabel_Elegivel.setBounds(new Rectangle(15, 65, 221, 18));
      jLabel_Elegivel.setText("<html>Investimento Elegível Total </html>");
      jLabel_Elegivel.setFont(fmeFrame.letra);

      jLabel_ProjConj = new JLabel();
      jLabel_ProjConj.setBounds(new Rectangle(15, 11, 586, 14));
      jLabel_ProjConj.setText("<html>Características do projeto conjunto</html>");
      jLabel_ProjConj.setFont(fmeFrame.letra_bold);

      jLabel_n_PME = new JLabel();
      jLabel_n_PME.setBounds(new Rectangle(15, 35, 250, 18));
      jLabel_n_PME.setText("<html>Nº de Empresas envolvidas no projeto conjunto</html>");
      jLabel_n_PME.setFont(fmeFrame.letra);
      jPanel_Conjuntos = new JPanel();
      jPanel_Conjuntos.setLayout(null);
      jPanel_Conjuntos.setBounds(new Rectangle(15, 50, 640, 160));
      jPanel_Conjuntos.setBorder(BorderFactory.createEtchedBorder());

      // The three text fields are created through their public getters as they are added, so
      // outside code reaching them later gets these same instances.
      jPanel_Conjuntos.add(jLabel_ProjConj, null);
      jPanel_Conjuntos.add(jLabel_n_PME, null);
      jPanel_Conjuntos.add(jLabel_n_PME_A, null);
      jPanel_Conjuntos.add(getjTextField_n_PME_apres(), null);
      jPanel_Conjuntos.add(jLabel_n_PME_P, null);
      jPanel_Conjuntos.add(getjTextField_n_PME_prev(), null);
      jPanel_Conjuntos.add(jLabel_Elegivel, null);
      jPanel_Conjuntos.add(getjTextField_Eleg_apres(), null);

      jPanel_Conjuntos.add(jLabel_Declaracao, null);
      jPanel_Conjuntos.add(getjCheckBox_Declaracao(), null);
    }
    return jPanel_Conjuntos;
  }

  /**
   * Lazily creates the right-aligned field for the presented company count; being public, it is
   * the way other code reaches the field to fill it.
   */
  public JTextField getjTextField_n_PME_apres()
  {
    if (jTextField_n_PME_apres == null)
    {
      jTextField_n_PME_apres = new JTextField();
      jTextField_n_PME_apres.setBounds(new Rectangle(341, 35, 43, 18));
      jTextField_n_PME_apres.setBorder(BorderFactory.createLineBorder(Color.black));
      // The field is neither editable nor focusable, so it only displays a value set elsewhere.
      jTextField_n_PME_apres.setHorizontalAlignment(JTextField.RIGHT);
      jTextField_n_PME_apres.setEditable(false);
      jTextField_n_PME_apres.setFocusable(false);
      jTextField_n_PME_apres.setFont(fmeFrame.letra);
    }
    return jTextField_n_PME_apres;
  }

  /**
   * Unlike the presented count, the forecast count field stays editable and focusable.
   */
  public JTextField getjTextField_n_PME_prev()
  {
    if (jTextField_n_PME_prev == null)
    {
      jTextField_n_PME_prev = new JTextField();
      jTextField_n_PME_prev.setBounds(new Rectangle(458, 35, 42, 18));
      jTextField_n_PME_prev.setBorder(BorderFactory.createLineBorder(Color.black));
      jTextField_n_PME_prev.setHorizontalAlignment(JTextField.RIGHT);
      jTextField_n_PME_prev.setFont(fmeFrame.letra);
    }
    return jTextField_n_PME_prev;
  }

  /**
   * Holds the total eligible investment, right-aligned in a 100-pixel field at x 284.
   */
  public JTextField getjTextField_Eleg_apres()
  {
    if (jTextField_Eleg_apres == null)
    {
      jTextField_Eleg_apres = new JTextField();
      jTextField_Eleg_apres.setBounds(new Rectangle(284, 65, 100, 18));
      jTextField_Eleg_apres.setBorder(BorderFactory.createLineBorder(Color.black));
      // Display-only, like the presented count.
      jTextField_Eleg_apres.setFocusable(false);
      jTextField_Eleg_apres.setEditable(false);
      jTextField_Eleg_apres.setHorizontalAlignment(JTextField.RIGHT);
      jTextField_Eleg_apres.setFont(fmeFrame.letra);
    }
    return jTextField_Eleg_apres;
  }

  /**
   * The declaration checkbox is exposed through this getter; its vertical range, y 114 to 136,
   * falls inside the label's range of y 95 to 150.
   */
  public JCheckBox getjCheckBox_Declaracao()
  {
    if (jCheckBox_Declaracao == null)
    {
      jCheckBox_Declaracao = new JCheckBox();
      jCheckBox_Declaracao.setBounds(new Rectangle(598, 114, 24, 22));
      jCheckBox_Declaracao.setText("");
      jCheckBox_Declaracao.setFont(new Font("Tahoma", Font.PLAIN, 11));

    }
    return jCheckBox_Declaracao;
  }

  /**
   * This method initializes jPanel_Fundam
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel_Fundam()
  {
    if (jPanel_Fundam == null)
    {
      jLabel_Fundam = new JLabel();
      jLabel_Fundam.setBounds(new Rectangle(11, 9, 609, 16));
      jLabel_Fundam.setText("Justificação para a identificação de um nº previsto de empresas beneficiárias inferior a 10");
      jLabel_Fundam.setFont(fmeFrame.letra_bold);
      jPanel_Fundam = new JPanel();
      jPanel_Fundam.setLayout(null);
      jPanel_Fundam.setBounds(new Rectangle(15, 220, 640, 170));
      jPanel_Fundam.setBorder(BorderFactory.createEtchedBorder());
      jPanel_Fundam.add(jLabel_Fundam, null);
      jPanel_Fundam.add(getJScrollPane_Fundam(), null);
    }
    return jPanel_Fundam;
  }

  /**
   * This method initializes jScrollPane_Fundam
   *
   * @return javax.swing.JScrollPane
   */
  public JScrollPane getJScrollPane_Fundam()
  {
    if (jScrollPane_Fundam == null)
    {
      jScrollPane_Fundam = new JScrollPane();
      jScrollPane_Fundam.setBounds(new Rectangle(14, 36, 610, 121));
      jScrollPane_Fundam.setViewportView(getJTextArea_Fundam());
      // The vertical scrollbar always shows, so the text area's usable width stays the same as
      // text grows.
      jScrollPane_Fundam.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane_Fundam.setBorder(BorderFactory.createEtchedBorder());
    }
    return jScrollPane_Fundam;
  }

  /**
   * This method initializes jTextArea_Fundam
   *
   * @return javax.swing.JTextArea
   */
  public JTextArea getJTextArea_Fundam()
  {
    if (jTextArea_Fundam == null)
    {
      jTextArea_Fundam = new JTextArea();
      jTextArea_Fundam.setFont(fmeFrame.letra);
      // Line wrap at word boundaries makes the text area follow the viewport width, so long text
      // wraps and only scrolls vertically.
      jTextArea_Fundam.setLineWrap(true);
      jTextArea_Fundam.setWrapStyleWord(true);
      jTextArea_Fundam.setMargin(new Insets(5, 5, 5, 5));
    }
    return jTextArea_Fundam;
  }

  /**
   * This method initializes jPanel_PME
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel_PME()
  {
    if (jPanel_PME == null)
    {
      // Every row button shares one pattern: an icon from fmeFrame, an etched border, a mouse
      // adapter forwarding to the matching handler below, a tooltip, and a 30 by 22 slot at a
      // 40-pixel step from x 436.
      jButton_PMECopy = new JButton(fmeFrame.copiarLinha);
      jButton_PMECopy.setBorder(BorderFactory.createEtchedBorder());
      jButton_PMECopy.addMouseListener(new Frame_PME_jButton_PMECopy_mouseAdapter(this));
      jButton_PMECopy.setToolTipText("Copiar Linha");
      jButton_PMECopy.setBounds(new Rectangle(436, 14, 30, 22));
      jButton_PMEUp = new JButton(fmeFrame.subirLinha);
      jButton_PMEUp.setBorder(BorderFactory.createEtchedBorder());
      jButton_PMEUp.addMouseListener(new Frame_PME_jButton_PMEUp_mouseAdapter(this));
      jButton_PMEUp.setToolTipText("Trocar Linhas");
      jButton_PMEUp.setBounds(new Rectangle(476, 14, 30, 22));
      jButton_PMEAdd = new JButton(fmeFrame.novaLinha);
      jButton_PMEAdd.setBorder(BorderFactory.createEtchedBorder());
      jButton_PMEAdd.addMouseListener(new Frame_PME_jButton_PMEAdd_mouseAdapter(this));
      jButton_PMEAdd.setToolTipText("Nova Linha");
      jButton_PMEAdd.setBounds(new Rectangle(516, 14, 30, 22));
      jButton_PMEIns = new JButton(fmeFrame.inserirLinha);
      jButton_PMEIns.setBorder(BorderFactory.createEtchedBorder());
      jButton_PMEIns.addMouseListener(new Frame_PME_jButton_PMEIns_mouseAdapter(this));
      jButton_PMEIns.setToolTipText("Inserir Linha");
      jButton_PMEIns.setBounds(new Rectangle(556, 14, 30, 22));
      jButton_PMEDel = new JButton(fmeFrame.apagarLinha);
      jButton_PMEDel.setBorder(BorderFactory.createEtchedBorder());
      jButton_PMEDel.addMouseListener(new Frame_PME_jButton_PMEDel_mouseAdapter(this));
      jButton_PMEDel.setToolTipText("Apagar Linha");
      jButton_PMEDel.setBounds(new Rectangle(596, 14, 30, 22));
      jLabel_PME = new JLabel();
      jLabel_PME.setBounds(new Rectangle(11, 13, 414, 18));
      jLabel_PME.setText("<html>Identificação das Empresas Beneficiárias</html>");
      jLabel_PME.setFont(fmeFrame.letra_bold);
      // jPanel_PME is assigned before getJScrollPane_PME runs, because getJTable_PME, reached from
      // it, passes jPanel_PME to addExcelButton; moving this later would pass null.
      jPanel_PME = new JPanel();
      jPanel_PME.setLayout(null);
      jPanel_PME.setBounds(new Rectangle(15, 400, 640, 295));
      jPanel_PME.setBorder(BorderFactory.createEtchedBorder());
      jPanel_PME.add(jLabel_PME, null);
      jPanel_PME.add(jButton_PMEAdd, null);
      jPanel_PME.add(jButton_PMEIns, null);
      jPanel_PME.add(jButton_PMEDel, null);
      jPanel_PME.add(getJScrollPane_PME(), null);
    }
    return jPanel_PME;
  }

  /**
   * This method initializes jScrollPane_PME
   *
   * @return javax.swing.JScrollPane
   */
  public JScrollPane getJScrollPane_PME()
  {
    if (jScrollPane_PME == null)
    {
      // Bounds are set before getJTable_PME is called, because the table constructor reads this
      // scroll pane's width, which is 610 at that point.
      jScrollPane_PME = new JScrollPane();
      jScrollPane_PME.setBounds(new Rectangle(15, 39, 610, 244));
      jScrollPane_PME.setViewportView(getJTable_PME());
      // Because the table has auto-resize off, columns wider than 610 pixels scroll sideways.
      jScrollPane_PME.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      jScrollPane_PME.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane_PME.setBorder(BorderFactory.createEtchedBorder());
    }
    return jScrollPane_PME;
  }

  /**
   * This method initializes jTable_PME
   *
   * @return javax.swing.JTable
   */
  public JTable getJTable_PME()
  {
    if (jTable_PME == null)
    {
      // Requires jScrollPane_PME to exist already: the table is sized from its width (610) and
      // gets the number 60 as its first argument.
      jTable_PME = new JTable_Tip2(60, jScrollPane_PME.getWidth());
      // The extra button is placed on jPanel_PME at x 476, y 14.
      jTable_PME.addExcelButton(jPanel_PME, 476, 14, 14);

      jTable_PME.setFont(fmeFrame.letra);
      jTable_PME.setRowHeight(18);
      jTable_PME.setName("PME_Tabela");
      // With auto-resize off, columns keep their own widths instead of shrinking to fit the
      // 610-pixel viewport; print_page relies on the resulting table width.
      jTable_PME.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      // Single selection keeps at most one row selected at a time.
      jTable_PME.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    return jTable_PME;
  }

  /**
   * Copies a row in the PME model, then calls on_update with empty arguments and zero.
   */
  void jButton_PMECopy_mouseClicked(MouseEvent e)
  {
    CBData.PME.on_copy_row();
    CBData.PME.on_update("", 0, "");
  }

  /**
   * Moves rows in the PME model through on_up_row; no renumbering call follows.
   */
  void jButton_PMEUp_mouseClicked(MouseEvent e)
  {
    CBData.PME.on_up_row();
  }

  /**
   * Adds a PME row with no guard, then calls numerar(0).
   */
  void jButton_PMEAdd_mouseClicked(MouseEvent e)
  {
    CBData.PME.on_add_row();
    CBData.PME.numerar(0);
  }

  /**
   * Deletion goes ahead only when del_ins_ok("Apagar") returns true; then the row is removed,
   * on_update runs with empty arguments, and numerar(0) follows, in that order.
   */
  void jButton_PMEDel_mouseClicked(MouseEvent e)
  {
    if (CBData.PME.del_ins_ok("Apagar"))
    {
      CBData.PME.on_del_row();
      CBData.PME.on_update("", 0, "");
      CBData.PME.numerar(0);
    }
  }

  /**
   * Insertion is gated the same way by del_ins_ok("Inserir"), then followed by numerar(0).
   */
  void jButton_PMEIns_mouseClicked(MouseEvent e)
  {
    if (CBData.PME.del_ins_ok("Inserir"))
    {
      CBData.PME.on_ins_row();
      CBData.PME.numerar(0);
    }
  }

  /**
   * This method initializes jPanel_Estagios
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel_Estagios()
  {
    if (jPanel_Estagios == null)
    {
      jButton_EstagiosCopy = new JButton(fmeFrame.copiarLinha);
      jButton_EstagiosCopy.setBorder(BorderFactory.createEtchedBorder());
      jButton_EstagiosCopy.addMouseListener(new Frame_PME_jButton_EstagiosCopy_mouseAdapter(this));
      jButton_EstagiosCopy.setToolTipText("Copiar Linha");
      jButton_EstagiosCopy.setBounds(new Rectangle(436, 14, 30, 22));
      jButton_EstagiosUp = new JButton(fmeFrame.subirLinha);
      jButton_EstagiosUp.setBorder(BorderFactory.createEtchedBorder());
      jButton_EstagiosUp.addMouseListener(new Frame_PME_jButton_EstagiosUp_mouseAdapter(this));
      jButton_EstagiosUp.setToolTipText("Trocar Linhas");
      jButton_EstagiosUp.setBounds(new Rectangle(476, 14, 30, 22));
      jButton_EstagiosAdd = new JButton(fmeFrame.novaLinha);
      jButton_EstagiosAdd.setBorder(BorderFactory.createEtchedBorder());
      jButton_EstagiosAdd.addMouseListener(new Frame_PME_jButton_EstagiosAdd_mouseAdapter(this));
      jButton_EstagiosAdd.setToolTipText("Nova Linha");
      jButton_EstagiosAdd.setBounds(new Rectangle(516, 14, 30, 22));
      jButton_EstagiosIns = new JButton(fmeFrame.inserirLinha);
      jButton_EstagiosIns.setBorder(BorderFactory.createEtchedBorder());
      jButton_EstagiosIns.addMouseListener(new Frame_PME_jButton_EstagiosIns_mouseAdapter(this));
      jButton_EstagiosIns.setToolTipText("Inserir Linha");
      jButton_EstagiosIns.setBounds(new Rectangle(556, 14, 30, 22));
      jButton_EstagiosDel = new JButton(fmeFrame.apagarLinha);
      jButton_EstagiosDel.setBorder(BorderFactory.createEtchedBorder());
      jButton_EstagiosDel.addMouseListener(new Frame_PME_jButton_EstagiosDel_mouseAdapter(this));
      jButton_EstagiosDel.setToolTipText("Apagar Linha");
      jButton_EstagiosDel.setBounds(new Rectangle(596, 14, 30, 22));
      jLabel_Estagios = new JLabel();
      jLabel_Estagios.setBounds(new Rectangle(11, 13, 414, 18));
      jLabel_Estagios.setText("<html>Identificação dos Estágios por Tipo de Passaporte</html>");
      jLabel_Estagios.setFont(fmeFrame.letra_bold);
      // Assigned before getJScrollPane_Estagios runs, because getJTable_Estagios passes this panel
      // to addExcelButton.
      jPanel_Estagios = new JPanel();
      jPanel_Estagios.setLayout(null);
      jPanel_Estagios.setBounds(new Rectangle(15, 705, 640, 295));
      jPanel_Estagios.setBorder(BorderFactory.createEtchedBorder());
      jPanel_Estagios.add(jLabel_Estagios, null);
      jPanel_Estagios.add(jButton_EstagiosAdd, null);
      jPanel_Estagios.add(jButton_EstagiosIns, null);
      jPanel_Estagios.add(jButton_EstagiosDel, null);
      jPanel_Estagios.add(getJScrollPane_Estagios(), null);
    }
    return jPanel_Estagios;
  }

  /**
   * This method initializes jScrollPane_Estagios
   *
   * @return javax.swing.JScrollPane
   */
  public JScrollPane getJScrollPane_Estagios()
  {
    if (jScrollPane_Estagios == null)
    {
      // Bounds are set before the table is created, since the table constructor reads this width.
      jScrollPane_Estagios = new JScrollPane();
      jScrollPane_Estagios.setBounds(new Rectangle(15, 39, 610, 244));
      jScrollPane_Estagios.setViewportView(getJTable_Estagios());
      jScrollPane_Estagios.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      jScrollPane_Estagios.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane_Estagios.setBorder(BorderFactory.createEtchedBorder());
    }
    return jScrollPane_Estagios;
  }

  /**
   * This method initializes jTable_Estagios
   *
   * @return javax.swing.JTable
   */
  public JTable getJTable_Estagios()
  {
    if (jTable_Estagios == null)
    {
      // Same 60 and 610-pixel construction as the PME table; requires jScrollPane_Estagios to
      // exist first.
      jTable_Estagios = new JTable_Tip2(60, jScrollPane_Estagios.getWidth());
      jTable_Estagios.addExcelButton(jPanel_Estagios, 476, 14, 14);

      jTable_Estagios.setFont(fmeFrame.letra);
      jTable_Estagios.setRowHeight(18);
      jTable_Estagios.setName("Estagios_Tabela");
      jTable_Estagios.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      jTable_Estagios.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    return jTable_Estagios;
  }

  void jButton_EstagiosCopy_mouseClicked(MouseEvent e)
  {
    CBData.PME.on_copy_row();
    CBData.PME.on_update("", 0, "");
  }

  void jButton_EstagiosUp_mouseClicked(MouseEvent e)
  {
    CBData.PME.on_up_row();
  }

  void jButton_EstagiosAdd_mouseClicked(MouseEvent e)
  {
    // Adds an Estagios row with no guard, then calls numerar(0).
    CBData.Estagios.on_add_row();
    CBData.Estagios.numerar(0);
  }

  void jButton_EstagiosDel_mouseClicked(MouseEvent e)
  {
    // Runs without any del_ins_ok check: the row is removed, on_update is called with empty
    // arguments, then numerar(0).
    CBData.Estagios.on_del_row();
    CBData.Estagios.on_update("", 0, "");
    CBData.Estagios.numerar(0);
  }

  void jButton_EstagiosIns_mouseClicked(MouseEvent e)
  {
    // Inserts an Estagios row with no guard, then calls numerar(0).
    CBData.Estagios.on_ins_row();
    CBData.Estagios.numerar(0);
  }

  public void print_page()
  {
    // The caption found from tag feeds both the header and the page footer below.
    String caption = fmeFrame.Paginas.getCaption(tag);
    // A new handler is created on each call and replaces any earlier one, so the print callback
    // always uses the latest settings.
    print_handler = new CHPrint(this);
    print_handler.start();
    // Extra width is how far the PME table extends past its viewport; for a 900-pixel table in the
    // 610-pixel pane, dx_expand is 290.
    print_handler.dx_expand = jTable_PME.getWidth() - jScrollPane_PME.getWidth();
    // The content width adds that extra width to the 640-pixel panel; with dx_expand 290 this
    // gives 930.
    int w = jPanel_PME.getWidth() + print_handler.dx_expand;
    // Five percent of headroom is added before scaling: 1.05 times 930 is 976.5, cast down to 976.
    print_handler.scaleToWidth((int)(1.05 * w));
    print_handler.margem_y = 50;
    print_handler.header = _lib.get_titulo(caption);
    print_handler.footer_medida = fmeFrame.title;
    print_handler.footer_pag = _lib.get_pagina(caption);
    // The promoter's name comes from the "nome" field of CBData.Promotor.
    print_handler.footer_promotor = CBData.Promotor.getByName("nome").v;
    print_handler.print_page();
  }

  public int print(Graphics g, PageFormat pf, int pageIndex)
  {
    // Delegates page rendering to the handler that print_page set up.
    return print_handler.print(g, pf, pageIndex);
  }

  public void clear_page()
  {
    // clear_pg is true only while the Clear calls below run and is reset before the refresh.
    CBData.clear_pg = true;

    CBData.CaracConjuntos.Clear();
    // In the "toolbar" context only the joint-project data is cleared and both tables keep their
    // rows; in any other context the PME and Estagios data are cleared as well.
    if (!fmeFrame.contexto.equals("toolbar"))
    {
      CBData.PME.Clear();
      CBData.Estagios.Clear();
    }

    CBData.clear_pg = false;
    // The PME table is refreshed after the flag is reset, whichever branch ran.
    CTabelas.PME.refresh();
  }

  public CHValid_Grp validar_pg()
  {
    // The validation group is labelled with the page caption and collects the results of four
    // checks.
    CHValid_Grp grp = new CHValid_Grp(fmeFrame.Paginas.getCaption(tag));
    grp.add_grp(CBData.CaracConjuntos.validar(null));
    // The joint-project model is checked twice, with validar and then validar_2, before the two
    // tables are checked.
    grp.add_grp(CBData.CaracConjuntos.validar_2(null));
    grp.add_grp(CBData.PME.validar(null));
    grp.add_grp(CBData.Estagios.validar(null));

    return grp;
  }
}
