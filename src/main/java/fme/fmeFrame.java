/*
 * Builds the form's main window and routes its actions. iniciar loads the configuration, registers
 * the seven pages in Paginas and runs CBData.criar. Only then does it build the frame, whose
 * constructor reads the registered pages to fill the page list. Every toolbar button hands its
 * label to acao, which clears the whole form or one page, opens, saves, validates or prints. The
 * page list and the validation dialog both end in mostrar, which keeps pagina, the scroll pane's
 * view and the list's selection in step. Validation gathers each page's validar_pg into one group
 * tree and flattens it into lines that can be chosen.
 */
package fme;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * The main window: the list of pages on the left, the chosen page on the right, and the
 * toolbar's actions on the whole form.
 */
public class fmeFrame extends JFrame
{
  private static final long serialVersionUID = 1L;

  static fmeFrame main;
  static String title = "Formulário de Candidatura - Projeto Conjunto de Passaportes Emprego";
  static String versao = "1.06 de 2026-12-18";
  // "toolbar" while the toolbar's Limpar Página runs, "" otherwise.
  static String contexto = "";
  /**
   * Pages by tag. The order of tags sets the order of the page list, the meaning of its indexes in
   * the selection listener, and the order of the page groups validar_tudo returns.
   */
  static CPaginas Paginas = new CPaginas();

  static Font letra = new Font("Tahoma", Font.PLAIN, 11);
  static Font letra_bold = new Font("Tahoma", Font.BOLD, 11);
  static Font letra_italico = new Font("Tahoma", Font.ITALIC, 11);
  static Font letra_titulo = new Font("Tahoma", Font.BOLD, 14);

  static ImageIcon logoPagina = icone("logo");
  static ImageIcon novaLinha = icone("novaLinha");
  static ImageIcon inserirLinha = icone("inserirLinha");
  static ImageIcon apagarLinha = icone("apagarLinha");
  static ImageIcon copiarLinha = icone("copiarLinha");
  static ImageIcon subirLinha = icone("subirLinha");

  private JList jList_Paginas = null;
  private JScrollPane jScrollPane_Pagina = null;
  /**
   * Tag of the page in view. It stays empty until the constructor shows the first page.
   */
  String pagina = "";

  /**
   * Each icon is read from /fme/icons/<name>.png on the class path when the class is first loaded.
   */
  static ImageIcon icone(String nome)
  {
    return new ImageIcon(fmeFrame.class.getResource("/fme/icons/" + nome + ".png"));
  }

  public static void main(String[] args)
  {
    iniciar().setVisible(true);
  }

  static fmeFrame iniciar()
  {
    // The configuration comes first; its "extensao" entry is read later by the file dialogs.
    CParseConfig.load();
    // Registration order sets the page order, and the caption getCaption returns carries the
    // position: PME, added fourth, reads "4 - Dados do Projeto Conjunto".
    Paginas.add("IdProm_1", "Identificação do Promotor", new Frame_IdProm_1());
    Paginas.add("IdProm_3", "Indicadores Económico-Financeiros", new Frame_IdProm_3());
    Paginas.add("Proj_1", "Dados do Projeto", new Frame_Proj_1());
    Paginas.add("PME", "Dados do Projeto Conjunto", new Frame_PME());
    Paginas.add("PTrabalho", "Postos de Trabalho", new Frame_PTrabalho());
    Paginas.add("QuadrosTecn", "Custos com o Pessoal", new Frame_QuadrosTecn());
    Paginas.add("QInv", "Quadro de Investimentos", new Frame_QInv());
    CBData.criar();
    // The constructor walks Paginas.tags, so every page must be added before it runs.
    main = new fmeFrame();
    return main;
  }

  fmeFrame()
  {
    super(title);
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    JToolBar jToolBar = new JToolBar();
    jToolBar.setFloatable(false);
    // A JButton's action command defaults to its text, so acao compares these exact labels;
    // renaming a button here needs the same change there.
    String[] acoes = { "Novo", "Abrir", "Guardar", "Validar", "Imprimir", "Limpar Página" };
    for (int i = 0; i < acoes.length; i++)
    {
      JButton b = new JButton(acoes[i]);
      b.setFont(letra);
      b.addActionListener(new fmeFrame_acao_actionAdapter(this));
      jToolBar.add(b);
    }
    Vector captions = new Vector();
    for (int i = 0; i < Paginas.tags.size(); i++)
    {
      String tag = (String) Paginas.tags.elementAt(i);
      captions.addElement(Paginas.getCaption(tag));
      JInternalFrame p = Paginas.getPage(tag);
      ((BasicInternalFrameUI) p.getUI()).setNorthPane(null);
      // The page's current size becomes its preferred size, which is the extent the scroll pane
      // scrolls over.
      p.setPreferredSize(p.getSize());
      p.setVisible(true);
    }
    jList_Paginas = new JList(captions);
    jList_Paginas.setFont(letra);
    jList_Paginas.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jList_Paginas.addListSelectionListener(new fmeFrame_jList_Paginas_selectionAdapter(this));
    jScrollPane_Pagina = new JScrollPane();
    jScrollPane_Pagina.getVerticalScrollBar().setUnitIncrement(18);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(jToolBar, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(jList_Paginas), BorderLayout.WEST);
    getContentPane().add(jScrollPane_Pagina, BorderLayout.CENTER);
    setSize(new Dimension(960, 720));
    // Shows the first registered page, which also sets pagina and selects that page in the list.
    mostrar((String) Paginas.tags.elementAt(0));
  }

  void mostrar(String tag)
  {
    // pagina is set before the list selection changes. The listener that setSelectedIndex fires
    // then finds the tag already current and does not call mostrar again.
    pagina = tag;
    jScrollPane_Pagina.setViewportView(Paginas.getPage(tag));
    jList_Paginas.setSelectedIndex(Paginas.tags.indexOf(tag));
  }

  Pagina_Base pagina_actual()
  {
    // The cast needs every registered page to implement Pagina_Base.
    return (Pagina_Base) Paginas.getPage(pagina);
  }

  /**
   * Novo: every page cleared, then the derived data rebuilt.
   */
  static void limpar_tudo()
  {
    // Any cell still being edited is ended before the pages are cleared.
    CBData.parar_edicao();
    // is_cleaning stays true across the whole loop and is lowered before refazer runs once for all
    // pages.
    CBData.is_cleaning = true;
    for (int i = 0; i < Paginas.tags.size(); i++)
      ((Pagina_Base) Paginas.getPage((String) Paginas.tags.elementAt(i))).clear_page();
    CBData.is_cleaning = false;
    CBData.refazer();
  }

  void limpar_pagina()
  {
    CBData.parar_edicao();
    // contexto reads "toolbar" only while this one page's clear_page runs, which lets the page
    // tell the toolbar's call apart from others.
    contexto = "toolbar";
    pagina_actual().clear_page();
    contexto = "";
  }

  CHValid_Grp validar_tudo()
  {
    CBData.parar_edicao();
    CHValid_Grp tudo = new CHValid_Grp(title);
    // One group is added per page, in tag order, so a page's group sits at that page's index in
    // Paginas.tags.
    for (int i = 0; i < Paginas.tags.size(); i++)
      tudo.add_grp(((Pagina_Base) Paginas.getPage((String) Paginas.tags.elementAt(i))).validar_pg());
    return tudo;
  }

  /**
   * One line per page, group and message that has something to report.
   */
  void linhas(CHValid_Grp grp, String margem, Vector linhas)
  {
    // A group with no messages returns before its subgroups are visited, so neither it nor
    // anything under it adds a line.
    if (grp.n_msgs() == 0)
      return;
    linhas.addElement(new CHValid_Linha(margem + grp.titulo, grp, null));
    for (int i = 0; i < grp.msgs.size(); i++)
    {
      CHValid_Msg m = (CHValid_Msg) grp.msgs.elementAt(i);
      // Messages sit six spaces past their group's margin and subgroups three spaces deeper. A
      // page group starts at "", its messages at six spaces, a subgroup's title at three spaces
      // and that subgroup's messages at nine. Warnings (tipo 'W') get the "[Aviso] " prefix.
      linhas.addElement(new CHValid_Linha(margem + "      " + (m.tipo == 'W' ? "[Aviso] " : "")
        + m.msg, grp, m));
    }
    for (int i = 0; i < grp.grps.size(); i++)
      linhas(((CHValid_Grp) grp.grps.elementAt(i)), margem + "   ", linhas);
  }

  void validar()
  {
    CHValid_Grp tudo = validar_tudo();
    Vector linhas = new Vector();
    // The top group's own title is not listed; the lines start at the page groups.
    for (int i = 0; i < tudo.grps.size(); i++)
      linhas((CHValid_Grp) tudo.grps.elementAt(i), "", linhas);
    // The placeholder line has no group, so choosing it does nothing in ir_para.
    if (linhas.size() == 0)
      linhas.addElement(new CHValid_Linha("Não foram encontrados erros de validação.", null, null));
    JList lista = new JList(linhas);
    lista.setFont(letra);
    lista.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    lista.addListSelectionListener(new fmeFrame_validacao_selectionAdapter(this, lista));
    // The dialog is not modal, so its lines can be chosen while the pages behind it stay usable.
    JDialog d = new JDialog(this, "Validação", false);
    d.getContentPane().add(new JScrollPane(lista));
    d.setSize(700, 400);
    d.setLocationRelativeTo(this);
    d.setVisible(true);
  }

  /**
   * Shows the page of the message chosen and, where it names a cell, selects it.
   */
  void ir_para(CHValid_Linha l)
  {
    if (l == null || l.grp == null || l.grp.pagina == null)
      return;
    mostrar(l.grp.pagina);
    // A group title, or a message with a negative row, only shows the page. A cell is selected
    // only for a row message whose group has a table.
    if (l.msg == null || l.msg.row < 0 || l.grp.tabela == null)
      return;
    CHTabHandler h = l.grp.tabela.handler;
    // msg.col indexes the table's cols, while the JTable counts visible columns. vis maps each
    // view column to its cols index, so the loop looks for the entry equal to msg.col; a ProjCae
    // message on row 1 selects view column 2.
    for (int c = 0; c < h.vis.length; c++)
      if (h.vis[c] == l.msg.col)
        h.j.changeSelection(l.msg.row, c, false, false);
    h.j.requestFocus();
  }

  JFileChooser escolher_ficheiro()
  {
    String ext = (String) CParseConfig.hconfig.get("extensao");
    JFileChooser fc = new JFileChooser();
    fc.setFileFilter(new FileNameExtensionFilter("Formulário (*." + ext + ")", ext));
    return fc;
  }

  void guardar()
  {
    JFileChooser fc = escolher_ficheiro();
    if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
      return;
    File f = fc.getSelectedFile();
    String ext = (String) CParseConfig.hconfig.get("extensao");
    // endsWith is case sensitive. A name typed without ".<ext>" gets the extension appended, so
    // "pedido" is saved as "pedido.<ext>".
    if (!f.getName().endsWith("." + ext))
      f = new File(f.getPath() + "." + ext);
    try
    {
      CBData.gravar(f);
    }
    catch (Exception e)
    {
      // Cancelling the dialog saves nothing. A failure in gravar shows its message and leaves the
      // form as it is.
      JOptionPane.showMessageDialog(this, e.getMessage(), "Guardar", JOptionPane.ERROR_MESSAGE);
    }
  }

  void abrir()
  {
    JFileChooser fc = escolher_ficheiro();
    if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
      return;
    try
    {
      // The chosen file is opened under the name given; no extension is added.
      CBData.abrir(fc.getSelectedFile());
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(this, "Não foi possível abrir o ficheiro: " + e.getMessage(),
        "Abrir", JOptionPane.ERROR_MESSAGE);
    }
    // Runs whether or not opening succeeded and shows the current page again.
    mostrar(pagina);
  }

  void acao(String acao)
  {
    // Each label is checked separately, and a command that matches none of them does nothing.
    if (acao.equals("Novo"))
      limpar_tudo();
    if (acao.equals("Abrir"))
      abrir();
    if (acao.equals("Guardar"))
      guardar();
    if (acao.equals("Validar"))
      validar();
    if (acao.equals("Imprimir"))
      pagina_actual().print_page();
    if (acao.equals("Limpar Página"))
      limpar_pagina();
  }
}

class fmeFrame_acao_actionAdapter implements ActionListener
{
  fmeFrame adaptee;

  fmeFrame_acao_actionAdapter(fmeFrame adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.acao(e.getActionCommand());
  }
}

class fmeFrame_jList_Paginas_selectionAdapter implements ListSelectionListener
{
  fmeFrame adaptee;

  fmeFrame_jList_Paginas_selectionAdapter(fmeFrame adaptee)
  {
    this.adaptee = adaptee;
  }

  public void valueChanged(ListSelectionEvent e)
  {
    JList l = (JList) e.getSource();
    // Adjusting events and a cleared selection (index -1) are ignored.
    if (!e.getValueIsAdjusting() && l.getSelectedIndex() != -1)
    {
      String tag = (String) fmeFrame.Paginas.tags.elementAt(l.getSelectedIndex());
      // Skips the page already in view, which is the case when mostrar itself moved the selection.
      if (!tag.equals(adaptee.pagina))
        adaptee.mostrar(tag);
    }
  }
}

class fmeFrame_validacao_selectionAdapter implements ListSelectionListener
{
  fmeFrame adaptee;
  JList lista;

  fmeFrame_validacao_selectionAdapter(fmeFrame adaptee, JList lista)
  {
    this.adaptee = adaptee;
    this.lista = lista;
  }

  public void valueChanged(ListSelectionEvent e)
  {
    // getSelectedValue is null once the selection is cleared, and ir_para returns on null.
    if (!e.getValueIsAdjusting())
      adaptee.ir_para((CHValid_Linha) lista.getSelectedValue());
  }
}

/**
 * A line of the validation dialog, with the group and message it stands for.
 */
class CHValid_Linha
{
  String texto;
  CHValid_Grp grp;
  CHValid_Msg msg;

  CHValid_Linha(String texto, CHValid_Grp grp, CHValid_Msg msg)
  {
    this.texto = texto;
    this.grp = grp;
    this.msg = msg;
  }

  public String toString()
  {
    return texto;
  }
}
