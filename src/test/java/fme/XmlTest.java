/*
 * Checks saving and opening form files through CBData.gravar and CBData.abrir, with Programa.novo
 * resetting the shared static state before each test. The round-trip test fills pages and tables,
 * saves, resets, reopens and checks both typed and derived values, then saves again and requires
 * identical bytes. Another test rewrites the versao attribute of a saved file to see when CAE rows
 * are dropped under the reg_especial setting. The last test feeds foreign files to abrir and
 * requires an exception with the current form left intact.
 */
package fme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlTest
{
  /**
   * Gives each test fresh files that are deleted afterwards.
   */
  @Rule
  public TemporaryFolder pasta = new TemporaryFolder();

  static final String CAE_PROJ = "62010 - Atividades de programação informática";
  static final String CAE_PROM = "62020 - Atividades de consultoria em informática";

  /**
   * Runs before every test so pages and CBData tables start empty whatever an earlier test left
   * behind.
   */
  @Before
  public void limpar()
  {
    Programa.novo();
  }

  /** Types the pairs column, value into one row. */
  static void ed(CBTabela t, int row, String... cv)
  {
    // cv alternates column name and value, so ed(t, 0, "design", "Alfa") edits one cell; an odd
    // count throws at cv[i + 1].
    for (int i = 0; i < cv.length; i += 2)
      Programa.editar(t, cv[i], row, cv[i + 1]);
  }

  static String v(CBTabela t, String col, int row)
  {
    return t.getColValue(col, row);
  }

  static byte[] ler(File f) throws Exception
  {
    return Files.readAllBytes(f.toPath());
  }

  @Test
  public void guardarNovoAbrirDevolveOFormularioEGuardaIgual() throws Exception
  {
    // Pages come from a shared registry by name; the & and <> in the name test escaping on save.
    Frame_PME p = (Frame_PME) fmeFrame.Paginas.getPage("PME");
    ((Frame_IdProm_1) fmeFrame.Paginas.getPage("IdProm_1")).getJTextField_Nome()
      .setText("Alfa & Filhos <Lda>");
    ((Frame_Proj_1) fmeFrame.Paginas.getPage("Proj_1")).getJTextField_DtFim().setText("2027-12-31");
    p.getjCheckBox_Declaracao().setSelected(true);
    p.getJTextArea_Fundam().setText("Linha 1\n  Linha 2");
    ed(CBData.PME, 0, "design", "Alfa", "dimensao_d", "Micro", "concelho_d", "Porto");
    // The add handler is called with a null event to append row 1 before it is edited.
    p.jButton_PMEAdd_mouseClicked(null);
    ed(CBData.PME, 1, "design", "Beta", "concelho_d", "Évora");
    String[] est = { "1 - Alfa;Passaporte Emprego Industrialização;Nível 4;2;Não;2026-09;Sim",
      "2 - Beta;Passaporte Emprego Inovação;Nível 7;1;Sim;2026-10;Não",
      "1 - Alfa;Passaporte Emprego Industrialização;Nível 4;1;Não;2027-01;Não" };
    for (int i = 0; i < est.length; i++)
    {
      // The first trainee line fills the existing row 0, so each later line must add a row first.
      if (i > 0)
        p.jButton_EstagiosAdd_mouseClicked(null);
      String[] c = est[i].split(";");
      ed(CBData.Estagios, i, "empresa", c[0], "tipologia_d", c[1], "nivel_d", c[2], "n_estag", c[3],
        "deficiente_d", c[4], "data_inicio", c[5], "contratar_d", c[6]);
    }
    ed(CBData.QInv, 0, "design", "Portáteis", "calendario", "2026-05", "investimento", "1000",
      "elegivel", "800", "classe_d", "Equipamentos Informáticos", "nuts_ii_d", "Norte");
    ed(CBData.ProjCae, 0, "cae", CAE_PROJ, "perc", "100");
    ed(CBData.PromCae, 0, "cae", CAE_PROM, "perc", "100");
    ed(CBData.Indic, 0, "val_0", "150000");
    ed(CBData.PTrabalho, 0, "area_d", "Direção e Gestão", "nivel_d", "Nível 6", "val_pre", "2",
      "val_pos", "3");
    ed(CBData.NivQual, 5, "total", "4");
    ed(CBData.QuadrosTecn_Conj, 0, "nif", "123456789", "nome", "Ana", "habilit_d", "Nível 6",
      "area_d", "Comercial e Marketing", "remuneracao", "1500", "n_meses", "12");
    ed(CBData.Tipologia, 1, "select_d", "Sim");
    // No edit may have raised a message, and the investment table must have produced six QInv_CP
    // rows.
    assertEquals("[]", Programa.mensagens.toString());
    assertEquals(6, CBData.QInv_CP.dados.size());

    File f1 = pasta.newFile("a.fme");
    File f2 = pasta.newFile("b.fme");
    CBData.gravar(f1);
    Programa.novo();
    assertEquals("", v(CBData.PME, "design", 0));
    assertEquals(0, CBData.QInv_CP.dados.size());
    // A cell edited before opening must be gone afterwards, so abrir replaces the form rather than
    // merging into it.
    ed(CBData.Indic, 3, "val_1", "7");
    CBData.abrir(f1);
    assertEquals("", v(CBData.Indic, "val_1", 3));
    assertEquals("Linha 1\n  Linha 2", CBData.CaracConjuntos.getByName("fundamentacao").v);
    assertEquals("1", CBData.CaracConjuntos.getByName("declaracao").v);

    assertEquals("Alfa & Filhos <Lda>", CBData.Promotor.getByName("nome").v);
    assertEquals("2027-12-31", CBData.DadosProjecto.getByName("dt_fim").v);
    assertEquals("Évora", v(CBData.PME, "concelho_d", 1));
    // nuts_ii_d is never typed, so this region must be filled in from the reopened data.
    assertEquals("Alentejo", v(CBData.PME, "nuts_ii_d", 1));
    assertEquals("Passaporte Emprego Inovação", v(CBData.Estagios, "tipologia_d", 1));
    assertEquals("Norte", v(CBData.Estagios, "nuts_ii_d", 2));
    assertEquals(6, CBData.QInv_CP.dados.size());
    assertEquals("19619.49", v(CBData.QInv_CP, "investimento", 0));
    // The description is expected without the leading code and separator of the typed CAE.
    assertEquals("Atividades de programação informática", v(CBData.ProjCae, "cae_d", 0));
    assertEquals("Atividades de consultoria em informática", v(CBData.PromCae, "cae_d", 0));
    assertEquals("Equipamentos Informáticos", v(CBData.QInv, "classe_d", 0));
    assertEquals("Nível 6", v(CBData.QuadrosTecn_Conj, "habilit_d", 0));
    assertEquals("4", v(CBData.NivQual, "total", 8));
    assertEquals("Sim", v(CBData.Tipologia, "select_d", 1));
    // The Finan row is found through h(20) rather than a fixed index.
    assertEquals("37429.79", v(CBData.Finan, "val_0", CBData.Finan.h(20)));

    CBData.gravar(f2);
    // Saving straight after reopening must give the same bytes, so nothing written is lost or
    // changed on load.
    assertArrayEquals(ler(f1), ler(f2));
  }

  static String caes(File f) throws Exception
  {
    // Opens f and joins both CAE tables' code and description and CBData.cae with "|", giving
    // "||||" when all are empty.
    CBData.abrir(f);
    return v(CBData.ProjCae, "cae", 0) + "|" + v(CBData.ProjCae, "cae_d", 0) + "|"
      + v(CBData.PromCae, "cae", 0) + "|" + v(CBData.PromCae, "cae_d", 0) + "|" + CBData.cae;
  }

  @Test
  public void ficheiroAte105ComRegimeEspecialPerdeAsCae() throws Exception
  {
    ed(CBData.ProjCae, 0, "cae", CAE_PROJ, "perc", "100");
    ed(CBData.PromCae, 0, "cae", CAE_PROM, "perc", "100");
    File novo = pasta.newFile("novo.fme");
    File velho = pasta.newFile("velho.fme");
    CBData.gravar(novo);
    String xml = new String(ler(novo), "UTF-8");
    // The copy differs only in its versao attribute, which is set to an old value.
    Files.write(velho.toPath(), xml.replace("versao=\"" + fmeFrame.versao + "\"",
      "versao=\"1.05 de 2007-12-21\"").getBytes("UTF-8"));
    String com = "62010|Atividades de programação informática|62020|"
      + "Atividades de consultoria em informática|62010";
    // hconfig is global, so its previous value is put back in finally for the other tests.
    Object antes = CParseConfig.hconfig.get("reg_especial");
    try
    {
      CParseConfig.hconfig.put("reg_especial", "1");
      assertEquals(com, caes(novo));
      // With reg_especial "1" the old file loses its CAE, while the current one keeps them.
      assertEquals("||||", caes(velho));
      CParseConfig.hconfig.put("reg_especial", "0");
      // With reg_especial "0" the old file keeps its CAE.
      assertEquals(com, caes(velho));
    }
    finally
    {
      CParseConfig.hconfig.put("reg_especial", antes);
    }
  }

  @Test
  public void abrirRecusaFicheiroAlheioEMantemOFormulario() throws Exception
  {
    Programa.editar(CBData.PME, "design", 0, "Alfa");
    // Text that is not XML, a root other than fme, and an fme root with no versao.
    String[] alheios = { "isto não é XML",
      "<?xml version=\"1.0\"?><outro versao=\"1.06\"><PME><row><design>B</design></row></PME></outro>",
      "<fme><PME><row><design>B</design></row></PME></fme>" };
    for (int i = 0; i < alheios.length; i++)
    {
      File f = pasta.newFile("x" + i + ".fme");
      Files.write(f.toPath(), alheios[i].getBytes("UTF-8"));
      try
      {
        CBData.abrir(f);
        // fail throws AssertionError, which catch (Exception) does not trap, so a file that opens
        // fails the test.
        fail(alheios[i]);
      }
      catch (Exception e)
      {
        // A refused file must leave the cell typed before the attempt.
        assertEquals("Alfa", v(CBData.PME, "design", 0));
      }
    }
  }
}
