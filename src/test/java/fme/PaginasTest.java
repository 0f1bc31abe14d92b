/*
 * Exercises the pages through their real tables and fields, with Programa acting as the user.
 * editar types or picks a value through a table's own editor, and every dialog the program opens
 * is closed and its text recorded for ultima_mensagem. Before each test, Novo empties the form and
 * the recorded messages, so no test sees another's data. The tests cover the page list and year
 * headers, how inserting and deleting rows renumbers them, and how description columns fill id
 * columns. They also cover how Estágios rows produce cost lines and totals, refused input, the
 * Delete key, CSV export, printing without a printer and both clearing actions.
 */
package fme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.print.PrintServiceLookup;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

public class PaginasTest
{
  @Before
  public void limpar()
  {
    // The first use of Programa starts the program through iniciar. novo then runs the toolbar's
    // Novo and clears the recorded messages.
    Programa.novo();
  }

  static Frame_PME pme()
  {
    return (Frame_PME) fmeFrame.Paginas.getPage("PME");
  }

  static JTextField dtFim()
  {
    return ((Frame_Proj_1) fmeFrame.Paginas.getPage("Proj_1")).getJTextField_DtFim();
  }

  /**
   * Reads column col, as text, from the Finan row that h gives for code.
   */
  static String finan(int code, int col)
  {
    return ((String[]) CBData.Finan.dados.elementAt(CBData.Finan.h(code)))[col];
  }

  /**
   * Lists only the group's own messages, one per line; subgroups are not visited.
   */
  static String erros(CHValid_Grp g)
  {
    String s = "";
    for (int i = 0; i < g.msgs.size(); i++)
      s += ((CHValid_Msg) g.msgs.elementAt(i)).msg + "\n";
    return s;
  }

  /**
   * Works on row 0. Messages are cleared first so that the last one recorded is the refusal
   * itself, and the cell must still hold its earlier value.
   */
  static void recusa(CBTabela t, String col, String v)
  {
    String antes = t.getColValue(col, 0);
    Programa.mensagens.clear();
    Programa.editar(t, col, 0, v);
    assertTrue(col, Programa.ultima_mensagem().startsWith("Valor inválido"));
    assertEquals(antes, t.getColValue(col, 0));
  }

  @Test
  public void janelaListaAsSetePaginasEOsCabecalhosSeguemOAno()
  {
    // Seven pages are registered, and PME, the fourth, carries "4 - " in its caption.
    assertEquals(7, fmeFrame.Paginas.tags.size());
    assertEquals("4 - Dados do Projeto Conjunto", fmeFrame.Paginas.getCaption("PME"));
    Programa.janela.mostrar("IdProm_3");
    // mostrar must make pagina_actual return the page it showed.
    assertEquals(fmeFrame.Paginas.getPage("IdProm_3"), Programa.janela.pagina_actual());
    assertEquals("2025", CBData.Indic.cols[2].col_name);
    assertEquals("2026 (*)", CBData.Indic.cols[3].col_name);
    assertEquals("2027 (*)", CBData.Indic.cols[4].col_name);
  }

  @Test
  public void pmeNovaInserirApagarRenumera()
  {
    Frame_PME p = (Frame_PME) fmeFrame.Paginas.getPage("PME");
    // Starts with rows Alfa and Beta. Inserting at row 1 pushes Beta to row 2, leaves row 1 blank
    // and renumbers row 2 to n_ordem 3. Deleting row 0 then leaves the blank row and Beta, which
    // is back at n_ordem 2. n_pme_apres reads 1 with two rows, only one of them named.
    Programa.editar(CBData.PME, "design", 0, "Alfa");
    p.jButton_PMEAdd_mouseClicked(null);
    Programa.editar(CBData.PME, "design", 1, "Beta");
    Programa.selecionar(CBData.PME, 1);
    p.jButton_PMEIns_mouseClicked(null);
    assertEquals(3, CBData.PME.dados.size());
    assertEquals("", CBData.PME.getColValue("design", 1));
    assertEquals("3", CBData.PME.getColValue("n_ordem", 2));
    Programa.selecionar(CBData.PME, 0);
    p.jButton_PMEDel_mouseClicked(null);
    assertEquals("Beta", CBData.PME.getColValue("design", 1));
    assertEquals("2", CBData.PME.getColValue("n_ordem", 1));
    assertEquals("1", CBData.CaracConjuntos.getByName("n_pme_apres").v);
    // Um estágio da empresa 2 impede apagar a 1 e inserir antes da 2.
    Programa.editar(CBData.Estagios, "empresa", 0, "2 - Beta");
    Programa.selecionar(CBData.PME, 0);
    p.jButton_PMEDel_mouseClicked(null);
    assertTrue(Programa.ultima_mensagem().contains("Impossível Apagar"));
    Programa.mensagens.clear();
    Programa.selecionar(CBData.PME, 1);
    p.jButton_PMEIns_mouseClicked(null);
    assertTrue(Programa.ultima_mensagem().contains("Impossível Inserir"));
    // Both refusals leave the table untouched: two rows, with Beta still in row 1.
    assertEquals(2, CBData.PME.dados.size());
    assertEquals("Beta", CBData.PME.getColValue("design", 1));
  }

  @Test
  public void pmeCelulasPreenchemIdsContagemEEstagios()
  {
    CBTabela_PME t = CBData.PME;
    // Picking descriptions fills the id columns next to them. Micro gives dimensao "1", and Porto
    // gives a concelho id plus its NUT II id and name.
    Programa.editar(t, "design", 0, "Alfa");
    Programa.editar(t, "dimensao_d", 0, "Micro");
    Programa.editar(t, "concelho_d", 0, "Porto");
    assertEquals("1", t.getColValue("dimensao", 0));
    assertEquals("1312", t.getColValue("concelho", 0));
    assertEquals("101", t.getColValue("nuts_ii", 0));
    assertEquals("Norte", t.getColValue("nuts_ii_d", 0));
    assertEquals("1", CBData.CaracConjuntos.getByName("n_pme_apres").v);
    assertEquals("1", pme().getjTextField_n_PME_apres().getText());
    // Once an Estágios row points to company 1, a later change to that company's concelho is
    // copied into the row, both the id and the region.
    Programa.editar(CBData.Estagios, "empresa", 0, "1 - Alfa");
    Programa.editar(t, "concelho_d", 0, "Faro");
    assertEquals("0805", CBData.Estagios.getColValue("concelho", 0));
    assertEquals("Algarve", CBData.Estagios.getColValue("nuts_ii_d", 0));
  }

  @Test
  public void estagiosLinhasEmpresaECustosComPessoal()
  {
    CBTabela_Estagios e = CBData.Estagios;
    Programa.editar(CBData.PME, "design", 0, "Alfa");
    Programa.editar(CBData.PME, "concelho_d", 0, "Porto");
    // Choosing company 1 copies its concelho and region into the Estágios row.
    Programa.editar(e, "empresa", 0, "1 - Alfa");
    assertEquals("Porto", e.getColValue("concelho_d", 0));
    assertEquals("Norte", e.getColValue("nuts_ii_d", 0));
    Programa.editar(e, "tipologia_d", 0, "Passaporte Emprego Industrialização");
    Programa.editar(e, "nivel_d", 0, "Nível 4");
    Programa.editar(e, "n_estag", 0, "2");
    Programa.editar(e, "deficiente_d", 0, "Não");
    Programa.editar(e, "data_inicio", 0, "2026-03");
    Programa.editar(e, "contratar_d", 0, "Sim");
    // The completed Estágios row yields two cost lines: class 514a at 13079.66 and class 514e at
    // 6539.83, half of the first. Their sum, 13079.66 + 6539.83 = 19619.49, reaches the project's
    // investment, the eligible total and Finan row 21, column 3.
    CBTabela_QInv_CP cp = CBData.QInv_CP;
    assertEquals(2, cp.dados.size());
    assertEquals("514a", cp.getColValue("classe", 0));
    assertEquals("13079.66", cp.getColValue("investimento", 0));
    assertEquals("2026-03", cp.getColValue("calendario", 0));
    assertEquals("101", cp.getColValue("nuts_ii", 0));
    assertEquals("514e", cp.getColValue("classe", 1));
    assertEquals("6539.83", cp.getColValue("investimento", 1));
    assertEquals("19619.49", CBData.DadosProjecto.getByName("investimento").v);
    assertEquals("19619.49", CBData.CaracConjuntos.getByName("elegivel_apres").v);
    assertEquals("19619.49", finan(21, 3));
    Frame_PME p = pme();
    // Add appends row 2, numbered 2. Inserting at row 0 then pushes the filled row to row 1, where
    // empresa reads "1", the company's id, and the three rows are numbered up to 3.
    p.jButton_EstagiosAdd_mouseClicked(null);
    assertEquals("2", e.getColValue("n_ordem", 1));
    Programa.selecionar(e, 0);
    p.jButton_EstagiosIns_mouseClicked(null);
    assertEquals("", e.getColValue("empresa", 0));
    assertEquals("1", e.getColValue("empresa", 1));
    assertEquals("3", e.getColValue("n_ordem", 2));
    Programa.selecionar(e, 1);
    // Deleting the filled row removes both cost lines and drops the eligible total to "0.0",
    // written without the two decimals the Finan cells use.
    p.jButton_EstagiosDel_mouseClicked(null);
    assertEquals(2, e.dados.size());
    assertEquals("2", e.getColValue("n_ordem", 1));
    assertEquals(0, cp.dados.size());
    assertEquals("0.0", CBData.CaracConjuntos.getByName("elegivel_apres").v);
  }

  @Test
  public void qinvEdicaoMantemIdsERecalculaTotaisPorAno()
  {
    CBTabela_QInv q = CBData.QInv;
    // Choosing class, type and region descriptions fills their ids.
    Programa.editar(q, "design", 0, "Torno");
    Programa.editar(q, "calendario", 0, "2026-03");
    Programa.editar(q, "investimento", 0, "1000");
    Programa.editar(q, "elegivel", 0, "800.5");
    Programa.editar(q, "classe_d", 0, "Software");
    Programa.editar(q, "tipologia_d", 0, "Passaporte Emprego Inovação");
    Programa.editar(q, "nuts_ii_d", 0, "Centro");
    assertEquals("310", q.getColValue("classe", 0));
    assertEquals("15", q.getColValue("tipologia", 0));
    assertEquals("102", q.getColValue("nuts_ii", 0));
    // Eligible values of 800.5 (2026) and 500 (2025) sum to 1300.5. Finan spreads them by year:
    // row 21 holds 500.00 under 2025 and 800.50 under 2026, while row 20 holds row 0's investment
    // of 1000.00 under 2026.
    Programa.editar(q, "calendario", 1, "2025-12");
    Programa.editar(q, "investimento", 1, "500");
    Programa.editar(q, "elegivel", 1, "500");
    assertEquals("1300.5", CBData.CaracConjuntos.getByName("elegivel_apres").v);
    assertEquals("500.00", finan(21, 2));
    assertEquals("800.50", finan(21, 3));
    assertEquals("1000.00", finan(20, 3));
    assertEquals("2025", CBData.Finan.cols[2].col_name);
    assertEquals("2026", CBData.Finan.cols[3].col_name);
    // Emptying a description empties its id too.
    Programa.editar(q, "classe_d", 0, "");
    assertEquals("", q.getColValue("classe", 0));
  }

  @Test
  public void caeDescricoesETurismoDecidemAreasFuncionais()
  {
    // A CAE picked as "code - description" leaves only the description in cae_d.
    Programa.editar(CBData.PromCae, "cae", 0, "62010 - Atividades de programação informática");
    assertEquals("Atividades de programação informática", CBData.PromCae.getColValue("cae_d", 0));
    Programa.editar(CBData.ProjCae, "cae", 0, "55111 - Hotéis com restaurante");
    assertEquals("Hotéis com restaurante", CBData.ProjCae.getColValue("cae_d", 0));
    // A hotel CAE as the project's main CAE sets turismo to "1", which switches the areas
    // QuadrosTecn_Conj accepts. With tourism, row 1 (Receção e Alojamento) passes and row 2 fails;
    // after a non-tourism CAE, the reverse holds.
    assertEquals("1", CBData.turismo);
    CBTabela_QuadrosTecn_Conj qt = CBData.QuadrosTecn_Conj;
    Programa.editar(qt, "area_d", 0, "Receção e Alojamento");
    Programa.editar(qt, "area_d", 1, "Direção e Gestão");
    String s = erros(qt.validar(null));
    assertFalse(s, s.contains("Linha 1: Área Funcional inválida"));
    assertTrue(s, s.contains("Linha 2: Área Funcional inválida"));
    Programa.editar(CBData.ProjCae, "cae", 0, "62010 - Atividades de programação informática");
    assertEquals("0", CBData.turismo);
    s = erros(qt.validar(null));
    assertTrue(s, s.contains("Linha 1: Área Funcional inválida"));
    assertFalse(s, s.contains("Linha 2: Área Funcional inválida"));
  }

  @Test
  public void postosDeTrabalhoCabecalhosEAnoFimENivQualTotaliza()
  {
    // Column 5's header is the end date's year plus one, so an end in 2028 gives "2029".
    assertEquals("2025", CBData.PTrabalho.cols[4].col_name);
    dtFim().setText("2028-06-30");
    assertEquals("2029", CBData.PTrabalho.cols[5].col_name);
    // NivQual's row 8, labelled "Total", sums the column: 3 + 4 = 7.
    Programa.editar(CBData.NivQual, "total", 2, "3");
    Programa.editar(CBData.NivQual, "total", 5, "4");
    assertEquals("Total", CBData.NivQual.getColValue("nivel_d", 8));
    assertEquals("7", CBData.NivQual.getColValue("total", 8));
  }

  @Test
  public void valoresInvalidosRecusadosEVirgulaAceite()
  {
    // A valid NIF is stored first, so each refusal below can be seen to leave the earlier value in
    // place.
    Programa.editar(CBData.PME, "nif", 0, "123456789");
    // Refused in turn: a different NIF, 30 February, zero jobs, month 13, "12.345" as an amount,
    // and a percentage over 100.
    recusa(CBData.PME, "nif", "123456780");
    recusa(CBData.PME, "dt_contrato", "2026-02-30");
    recusa(CBData.PME, "n_pt", "0");
    recusa(CBData.Estagios, "data_inicio", "2026-13");
    recusa(CBData.QInv, "investimento", "12.345");
    recusa(CBData.ProjCae, "perc", "101");
    assertEquals("123456789", CBData.PME.getColValue("nif", 0));
    // A comma is read as the decimal point, and the value is stored as "1234.5".
    Programa.editar(CBData.QInv, "investimento", 0, "1234,5");
    assertEquals("1234.5", CBData.QInv.getColValue("investimento", 0));
  }

  @Test
  public void teclaDeleteApagaCelulaECampoRecusaDataErrada() throws Exception
  {
    CBTabela_PME t = CBData.PME;
    Programa.editar(t, "concelho_d", 0, "Porto");
    JTable j = t.handler.j;
    // The view column of concelho_d is found through vis, since the JTable counts only visible
    // columns.
    int c = 0;
    while (t.handler.vis[c] != t.getColIndex("concelho_d"))
      c++;
    j.changeSelection(0, c, false, false);
    // A janela não é mostrada, e o gestor de foco não entrega teclas: chamam-se os ouvintes da JTable.
    KeyListener[] k = j.getKeyListeners();
    for (int i = 0; i < k.length; i++)
      k[i].keyPressed(new KeyEvent(j, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
        KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
    // Delete empties the description and, with it, the NUT II derived from it.
    assertEquals("", t.getColValue("concelho_d", 0));
    assertEquals("", t.getColValue("nuts_ii_d", 0));
    JTextField f = dtFim();
    CHCampo dt_fim = CBData.DadosProjecto.getByName("dt_fim");
    // Each focusGained/focusLost pair brackets one typing, as entering and leaving the field
    // would. After the valid end date, "2031-02-30" is refused: the text reverts to the last
    // accepted date, the stored value is kept, and the header derived from it stays "2029".
    dt_fim.focusGained(null);
    f.setText("2028-06-30");
    dt_fim.focusLost(null);
    dt_fim.focusGained(null);
    f.setText("2031-02-30");
    dt_fim.focusLost(null);
    assertTrue(Programa.ultima_mensagem().startsWith("Valor inválido"));
    assertEquals("2028-06-30", f.getText());
    assertEquals("2028-06-30", dt_fim.v);
    assertEquals("2029", CBData.PTrabalho.cols[5].col_name);
  }

  @Test
  public void exportarPmeEscreveColunasVisiveis() throws Exception
  {
    Programa.editar(CBData.PME, "design", 0, "Alfa; Lda");
    Programa.editar(CBData.PME, "concelho_d", 0, "Porto");
    // The temporary file is removed when the JVM exits.
    File f = File.createTempFile("pme", ".csv");
    f.deleteOnExit();
    ((JTable_Tip2) pme().getJTable_PME()).exportar(f);
    List<String> l = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
    // The file holds a header and one row. It starts with a byte-order mark, its fields are
    // separated by semicolons, the name containing a semicolon is quoted, and hidden columns are
    // left out.
    assertEquals(2, l.size());
    assertEquals("\uFEFFNº;NIF;Designação;Data do Acordo de pré-adesão;Dimensão;CAE;PTs;Concelho;NUT II",
      l.get(0));
    assertEquals("1;;\"Alfa; Lda\";;;;;Porto;Norte", l.get(1));
  }

  @Test
  public void imprimirSemImpressoraAvisaERepoeALargura()
  {
    // Runs only where no default print service exists; elsewhere the test is skipped.
    Assume.assumeTrue(PrintServiceLookup.lookupDefaultPrintService() == null);
    Frame_PME p = pme();
    // The viewport is laid out first, so the scroll pane has a real width to compare with after
    // printing.
    p.getJScrollPane_PME().getViewport().doLayout();
    int w = p.getJScrollPane_PME().getWidth();
    Programa.janela.mostrar("PME");
    Programa.janela.acao("Imprimir");
    // The warning arrives through a dialog that Programa closes and records.
    assertEquals("Não existe nenhuma impressora instalada.", Programa.ultima_mensagem());
    Graphics g = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB).getGraphics();
    PageFormat pf = new PageFormat();
    // Page 0 prints and page 1 does not exist, and printing leaves the scroll pane at its earlier
    // width.
    assertEquals(Printable.PAGE_EXISTS, p.print(g, pf, 0));
    assertEquals(Printable.NO_SUCH_PAGE, p.print(g, pf, 1));
    assertEquals(w, p.getJScrollPane_PME().getWidth());
  }

  @Test
  public void limparPaginaNaBarraENovoLimpaTudo()
  {
    Frame_PME p = pme();
    Programa.editar(CBData.PME, "design", 0, "Alfa");
    p.getjTextField_n_PME_prev().setText("12");
    Programa.editar(CBData.QInv, "design", 0, "Torno");
    Programa.janela.mostrar("PME");
    // Limpar Página on PME clears n_pme_prev, both its field and its value, but keeps the PME
    // table. On QInv it empties that table and again leaves PME alone.
    Programa.janela.acao("Limpar Página");
    assertEquals("", CBData.CaracConjuntos.getByName("n_pme_prev").v);
    assertEquals("", p.getjTextField_n_PME_prev().getText());
    assertEquals("Alfa", CBData.PME.getColValue("design", 0));
    Programa.janela.mostrar("QInv");
    Programa.janela.acao("Limpar Página");
    assertTrue(CBData.QInv.isEmpty());
    assertEquals("Alfa", CBData.PME.getColValue("design", 0));
    // Fills one cell in many tables and sets the end date. Novo must then leave every table from
    // CBData.tabelas empty and the end date blank.
    Programa.editar(CBData.QInv, "design", 0, "Torno");
    Programa.editar(CBData.PromCae, "perc", 0, "100");
    Programa.editar(CBData.Indic, "val_0", 0, "5");
    Programa.editar(CBData.ProjCae, "cae", 0, "55111 - Hotéis com restaurante");
    Programa.editar(CBData.NivQual, "total", 0, "3");
    Programa.editar(CBData.QuadrosTecn_Conj, "nome", 0, "Ana");
    Programa.editar(CBData.Estagios, "empresa", 0, "1 - Alfa");
    dtFim().setText("2028-06-30");
    Programa.janela.acao("Novo");
    CBTabela[] t = CBData.tabelas();
    for (int i = 0; i < t.length; i++)
      assertTrue(t[i].tag, t[i].isEmpty());
    assertEquals("", CBData.DadosProjecto.getByName("dt_fim").v);
    // Sem CAE principal não há turismo (decide as Áreas Funcionais aceites).
    assertEquals("0", CBData.turismo);
  }
}
