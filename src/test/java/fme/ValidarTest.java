/*
 * Checks the messages that validation produces, page by page. e types column and value pairs into
 * a row through Programa.editar. pagina runs validar_tudo and takes one page's group, and msgs
 * flattens that group and its subgroups into the text tem searches. One test goes through the
 * toolbar's Validar and the dialog's list, choosing lines to see the window move to the page and
 * cell. Before each test, Novo empties the form; afterwards any Validação dialog is disposed and
 * the first page is shown again.
 */
package fme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ValidarTest
{
  /**
   * A CAE in "code - description" form that, as the tests below show, passes without messages and
   * does not count as tourism.
   */
  static final String MEC = "25620 - Atividades de mecânica geral";
  static final String IND = "Passaporte Emprego Industrialização";

  @Before
  public void limpar()
  {
    Programa.novo();
  }

  @After
  public void fechar()
  {
    Window[] w = Window.getWindows();
    // Validação is not modal, so Programa, which closes only modal dialogs, leaves it open. It is
    // disposed here so it does not carry into the next test.
    for (int i = 0; i < w.length; i++)
      if (w[i] instanceof JDialog && "Validação".equals(((JDialog) w[i]).getTitle()))
        w[i].dispose();
    // Showing the first page undoes the page change that choosing a validation line makes.
    Programa.janela.mostrar("IdProm_1");
  }

  /** Types the column/value pairs into row r. */
  static void e(CBTabela t, int r, String... cv)
  {
    // cv holds pairs, a column followed by its value, so its length must be even.
    for (int i = 0; i < cv.length; i += 2)
      Programa.editar(t, cv[i], r, cv[i + 1]);
  }

  /** Every message of the group and its sub-groups, one a line, warnings marked "W:". */
  static String msgs(CHValid_Grp g)
  {
    String s = "";
    for (Object o : g.msgs)
      s += (((CHValid_Msg) o).tipo == 'W' ? "W:" : "") + ((CHValid_Msg) o).msg + "\n";
    for (Object o : g.grps)
      s += msgs((CHValid_Grp) o);
    return s;
  }

  static CHValid_Grp pagina(String tag)
  {
    // validar_tudo adds one group per page in Paginas.tags order, so a tag's index picks out its
    // group.
    return (CHValid_Grp) Programa.janela.validar_tudo().grps
      .elementAt(fmeFrame.Paginas.tags.indexOf(tag));
  }

  static void tem(String tag, String txt, boolean sim)
  {
    String s = msgs(pagina(tag));
    // The whole text is the failure message, so a failing check shows every message.
    assertEquals(s, sim, s.contains(txt));
  }

  static JList lista()
  {
    Window[] w = Window.getWindows();
    for (int i = 0; i < w.length; i++)
      if (w[i] instanceof JDialog && w[i].isShowing()
        && "Validação".equals(((JDialog) w[i]).getTitle()))
        return (JList) ((JScrollPane) ((JDialog) w[i]).getContentPane().getComponent(0))
          .getViewport().getView();
    return null;
  }

  static Frame_PME pme()
  {
    return (Frame_PME) fmeFrame.Paginas.getPage("PME");
  }

  /**
   * The tests use 2010-01-01, which makes the pre-project year a required one in the checks below.
   */
  static void dtInicioAct(String v)
  {
    ((Frame_IdProm_1) fmeFrame.Paginas.getPage("IdProm_1")).getJTextField_DtInicioAct().setText(v);
  }

  static void pmeCompleta(String concelho)
  {
    // Fills every column the completeness check names for PME row 0. The caller picks the
    // concelho, so NUT II validity can be varied on its own.
    e(CBData.PME, 0, "nif", "123456789", "design", "Alfa", "dt_contrato", "2026-01-15",
      "dimensao_d", "Micro", "cae", MEC, "n_pt", "10", "concelho_d", concelho);
  }

  @Test
  public void validarListaOsErrosEEscolherUmaMensagemMostraACelula()
  {
    // A CAE without its % in ProjCae row 1, reported as Linha 2 since rows count from 1, and an
    // Estágios row holding only n_estag both give messages tied to rows.
    e(CBData.ProjCae, 1, "cae", MEC);
    e(CBData.Estagios, 0, "n_estag", "1");
    Programa.janela.acao("Validar");
    JList l = lista();
    String t = "";
    int cel = -1, est = -1;
    for (int i = 0; i < l.getModel().getSize(); i++)
    {
      CHValid_Linha x = (CHValid_Linha) l.getModel().getElementAt(i);
      // Lines are trimmed so the checks ignore indentation.
      t += x.texto.trim() + "\n";
      if (x.msg != null && x.grp.tabela == CBData.ProjCae && x.msg.row >= 0)
        cel = i;
      if (x.msg != null && x.grp.tabela == CBData.Estagios)
        est = i;
    }
    // After Novo the investment table is empty, so its title line is followed by "Lista vazia".
    assertTrue(t, t.contains("\nQuadro de Investimentos\nLista vazia\n"));
    assertTrue(t, t.contains("\nDeclaração - preenchimento obrigatório\n"));
    assertTrue(t, t.contains("(Previsto) - preenchimento obrigatório\n"));
    assertTrue(t, t.contains("\nLinha 2 incompleta: % - preenchimento obrigatório\n"));
    // Choosing the ProjCae row message shows Proj_1 and selects row 1 in view column 2, the %
    // column.
    l.setSelectedIndex(cel);
    assertEquals("Proj_1", Programa.janela.pagina);
    JTable j = CBData.ProjCae.handler.j;
    assertEquals(1, j.getSelectedRow());
    assertEquals(2, j.getSelectedColumn());
    // An Estágios message belongs to the page that shows that table.
    l.setSelectedIndex(est);
    assertEquals("PME", Programa.janela.pagina);
  }

  @Test
  public void pmeLinhaIncompletaNutsIIInvalidaENifRepetido()
  {
    // With only the NIF filled in, the row is reported incomplete, with Designação missing.
    e(CBData.PME, 0, "nif", "123456789");
    tem("PME", "Linha 1 incompleta: Designação - preenchimento obrigatório", true);
    // Completing the row with Lisboa leaves its NUT II refused; Porto is accepted.
    pmeCompleta("Lisboa");
    tem("PME", "Linha 1 incompleta", false);
    tem("PME", "Linha 1: NUT II inválida", true);
    e(CBData.PME, 0, "concelho_d", "Porto");
    tem("PME", "NUT II inválida", false);
    tem("PME", "NIF's repetidos", false);
    // A second row with the same NIF is refused.
    pme().jButton_PMEAdd_mouseClicked(null);
    e(CBData.PME, 1, "nif", "123456789");
    tem("PME", "Não podem existir NIF's repetidos", true);
  }

  @Test
  public void caeSomaOrdemRepetidasEAvisoDeCaeNaoEnquadravel()
  {
    CBTabela[] ts = { CBData.PromCae, CBData.ProjCae };
    String[] pgs = { "IdProm_1", "Proj_1" };
    // Both CAE tables follow the same rules. The same CAE at 40 and then 50 triggers three
    // messages: a repeated CAE, a total of 90 rather than 100, and a rising order shown as "(40,00
    // < 50,00)" with comma decimals. Changing to 60 and 40 with different CAEs clears all three.
    for (int k = 0; k < 2; k++)
    {
      e(ts[k], 0, "cae", MEC, "perc", "40");
      e(ts[k], 1, "cae", MEC, "perc", "50");
      tem(pgs[k], "Não podem existir CAE's repetidas", true);
      tem(pgs[k], "correspondentes a 100% da atividade", true);
      tem(pgs[k], "ordem decrescente de % (40,00 < 50,00)", true);
      e(ts[k], 0, "perc", "60");
      e(ts[k], 1, "cae", "62010 - Atividades de programação informática", "perc", "40");
      assertEquals("", msgs(pagina(pgs[k])));
    }
    // Changing row 0 to 64190 yields a warning, marked "W:", rather than an error.
    e(CBData.ProjCae, 0, "cae", "64190 - Outra intermediação monetária");
    tem("Proj_1", "W:Linha 1: 64190 - atividade económica não enquadrável", true);
  }

  @Test
  public void estagiosTipologiaNaoSelecionadaNivelInvalidoEMaximoPorEmpresa()
  {
    e(CBData.PME, 0, "design", "Alfa", "n_pt", "10");
    // The Inovação type is refused until its row in Tipologia is selected. Nível 3 is then refused
    // for it and Nível 7 accepted.
    e(CBData.Estagios, 0, "empresa", "1 - Alfa", "tipologia_d", "Passaporte Emprego Inovação",
      "nivel_d", "Nível 3", "n_estag", "5");
    tem("PME", "Linha 1: Tipologia de Passaporte não selecionada", true);
    e(CBData.Tipologia, 1, "select_d", "Sim");
    tem("PME", "não selecionada", false);
    tem("PME", "Linha 1: Nível de Qualificação inválido", true);
    tem("PME", "no máximo 5 estágios", false);
    // Six estágios for company 1 exceed its limit of 5.
    e(CBData.Estagios, 0, "nivel_d", "Nível 7", "n_estag", "6");
    tem("PME", "Nível de Qualificação inválido", false);
    tem("PME", "Empresa 1: pode apresentar no máximo 5 estágios\n", true);
    // With Industrialização selected, Nível 8 is refused for that type.
    e(CBData.Tipologia, 0, "select_d", "Sim");
    e(CBData.Estagios, 0, "tipologia_d", IND, "nivel_d", "Nível 8");
    tem("PME", "Linha 1: Nível de Qualificação inválido", true);
  }

  @Test
  public void qInvDataPosteriorAoFimEElegivelSuperiorAoInvestimento()
  {
    ((Frame_Proj_1) fmeFrame.Paginas.getPage("Proj_1")).getJTextField_DtFim().setText("2027-06-30");
    // With an end date of 2027-06-30, a month after it and an eligible 1000.01 above the
    // investment of 1000 are both refused; the end month itself and an equal amount pass.
    e(CBData.QInv, 0, "calendario", "2027-07", "investimento", "1000", "elegivel", "1000.01");
    tem("QInv", "Linha 1: Calendarização Ano-Mês - posterior à Data de Fim do Projeto (2027-06-30)", true);
    tem("QInv", "Linha 1: o Elegível não pode ser superior ao Investimento", true);
    e(CBData.QInv, 0, "calendario", "2027-06", "elegivel", "1000");
    tem("QInv", "posterior à Data de Fim", false);
    tem("QInv", "Elegível não pode", false);
  }

  @Test
  public void qInvSoNorteCentroOuAlentejoEInvestimentoNumaSoNut()
  {
    final String avs = "apenas investimentos localizados na região NUTS II Norte, Centro ou Alentejo";
    // With both rows in Norte, conjuntos_nac is "1" and conjuntos_nute "101", Norte's id. Mixing
    // Norte and Centro gives "0" and an empty nute, still without the message. Algarve in one row,
    // or Lisboa in the other, brings the message.
    e(CBData.QInv, 0, "investimento", "0.1", "nuts_ii_d", "Norte");
    e(CBData.QInv, 1, "investimento", "0.2", "nuts_ii_d", "Norte");
    assertEquals("1 101", CBData.conjuntos_nac + " " + CBData.conjuntos_nute);
    e(CBData.QInv, 1, "nuts_ii_d", "Centro");
    assertEquals("0 ", CBData.conjuntos_nac + " " + CBData.conjuntos_nute);
    tem("QInv", avs, false);
    e(CBData.QInv, 1, "nuts_ii_d", "Algarve");
    tem("QInv", avs, true);
    e(CBData.QInv, 0, "nuts_ii_d", "Lisboa");
    tem("QInv", avs, true);
  }

  @Test
  public void quadrosTecnAreaFuncionalSegueOTurismoDaCaePrincipal()
  {
    // With a hotel CAE as main CAE, Direção e Gestão is refused and Receção e Alojamento accepted.
    // Once the CAE is back to MEC, Receção e Alojamento is refused in turn.
    e(CBData.ProjCae, 0, "cae", "55111 - Hotéis com restaurante");
    e(CBData.QuadrosTecn_Conj, 0, "area_d", "Direção e Gestão");
    tem("QuadrosTecn", "Linha 1: Área Funcional inválida", true);
    e(CBData.QuadrosTecn_Conj, 0, "area_d", "Receção e Alojamento");
    tem("QuadrosTecn", "Área Funcional inválida", false);
    e(CBData.ProjCae, 0, "cae", MEC);
    tem("QuadrosTecn", "Linha 1: Área Funcional inválida", true);
    // Novo leaves no main CAE, so no tourism rule.
    e(CBData.ProjCae, 0, "cae", "55111 - Hotéis com restaurante");
    Programa.novo();
    e(CBData.QuadrosTecn_Conj, 0, "area_d", "Direção e Gestão");
    tem("QuadrosTecn", "Área Funcional inválida", false);
  }

  @Test
  public void postosDeTrabalhoPreProjetoTotalizamComoOsNiveis()
  {
    // Pre-project jobs at Nível 3 add up to 5 for 2025, and NivQual row 2 must carry the same
    // total: 4 is refused and 5 leaves the page without messages.
    dtInicioAct("2010-01-01");
    e(CBData.PTrabalho, 0, "area_d", "Produção", "nivel_d", "Nível 3", "val_pre", "5", "val_pos", "6");
    e(CBData.NivQual, 2, "total", "4");
    tem("PTrabalho", "2025 (total = 5) - deve totalizar o mesmo valor", true);
    e(CBData.NivQual, 2, "total", "5");
    assertEquals("", msgs(pagina("PTrabalho")));
  }

  @Test
  public void indicadoresAnoVazioNomeiaOAnoQuandoObrigatorio()
  {
    // Without an activity start date, filling the two year columns on all seven rows is enough.
    // With the 2010 date the 2025 column becomes required, and the message names the indicator and
    // the year.
    for (int i = 0; i < 7; i++)
      e(CBData.Indic, i, "val_0", "1", "val_1", "1");
    assertEquals("", msgs(pagina("IdProm_3")));
    dtInicioAct("2010-01-01");
    tem("IdProm_3", "Volume de Negócios / 2025 - preenchimento obrigatório", true);
    for (int i = 0; i < 7; i++)
      e(CBData.Indic, i, "val_p1", "1");
    assertEquals("", msgs(pagina("IdProm_3")));
  }

  @Test
  public void justificacaoObrigatoriaSoAbaixoDeDezEmpresas()
  {
    // A justification is required with n_pme_prev at 9, but not at 10, even when its text is
    // empty.
    pme().getjTextField_n_PME_prev().setText("9");
    tem("PME", "Justificação - preenchimento obrigatório", true);
    pme().getJTextArea_Fundam().setText("Mercado pequeno");
    tem("PME", "Justificação", false);
    pme().getJTextArea_Fundam().setText("");
    pme().getjTextField_n_PME_prev().setText("10");
    tem("PME", "Justificação", false);
  }

  @Test
  public void formularioCoerenteNaoTemErros()
  {
    // Fills every page consistently. The dialog must then hold only the no-errors line; if it does
    // not, the failure message lists what validation still reports.
    dtInicioAct("2010-01-01");
    e(CBData.PromCae, 0, "cae", MEC, "perc", "100");
    for (int i = 0; i < 7; i++)
      e(CBData.Indic, i, "val_p1", "1", "val_0", "1", "val_1", "1");
    e(CBData.ProjCae, 0, "cae", MEC, "perc", "100");
    e(CBData.Tipologia, 0, "select_d", "Sim");
    pme().getjTextField_n_PME_prev().setText("10");
    pme().getjCheckBox_Declaracao().setSelected(true);
    pmeCompleta("Porto");
    e(CBData.Estagios, 0, "empresa", "1 - Alfa", "tipologia_d", IND, "nivel_d", "Nível 3",
      "n_estag", "1", "deficiente_d", "Não", "data_inicio", "2026-09", "contratar_d", "Sim");
    e(CBData.PTrabalho, 0, "area_d", "Produção", "nivel_d", "Nível 3", "val_pre", "5", "val_pos", "6");
    e(CBData.NivQual, 2, "total", "5");
    e(CBData.QInv, 0, "n_ordem", "1", "design", "Torno", "calendario", "2026-06",
      "investimento", "1000", "elegivel", "1000", "classe_d", "Máquinas e Equipamentos",
      "tipologia_d", IND, "snc_d", "Ativos fixos tangíveis", "nuts_ii_d", "Norte");
    Programa.janela.acao("Validar");
    JList l = lista();
    assertEquals(msgs(Programa.janela.validar_tudo()), 1, l.getModel().getSize());
    assertEquals("Não foram encontrados erros de validação.", l.getModel().getElementAt(0).toString());
  }
}
