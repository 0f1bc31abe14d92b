package fme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class PaginasTest
{
  @Before
  public void limpar()
  {
    Programa.novo();
  }

  @Test
  public void janelaListaAsSetePaginasEOsCabecalhosSeguemOAno()
  {
    assertEquals(7, fmeFrame.Paginas.tags.size());
    assertEquals("4 - Dados do Projeto Conjunto", fmeFrame.Paginas.getCaption("PME"));
    Programa.janela.mostrar("IdProm_3");
    assertEquals(fmeFrame.Paginas.getPage("IdProm_3"), Programa.janela.pagina_actual());
    assertEquals("2025", CBData.Indic.cols[2].col_name);
    assertEquals("2026 (*)", CBData.Indic.cols[3].col_name);
    assertEquals("2027 (*)", CBData.Indic.cols[4].col_name);
  }

  @Test
  public void pmeNovaInserirApagarRenumera()
  {
    Frame_PME p = (Frame_PME) fmeFrame.Paginas.getPage("PME");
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
  }
}
