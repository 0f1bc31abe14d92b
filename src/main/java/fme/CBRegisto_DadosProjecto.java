package fme;

/**
 * The project's dates, on page Proj_1, and its investment totals, kept by CBTabela_QInv.
 */
class CBRegisto_DadosProjecto extends CBRegisto
{
  CBRegisto_DadosProjecto()
  {
    super("DadosProjecto", "Proj_1");
    Frame_Proj_1 P = (Frame_Proj_1) fmeFrame.Paginas.getPage("Proj_1");
    if (P == null)
      return;
    started = true;
    add("dt_inicio", P.getJTextField_DtInicio(), CFLib.VLD_DATA);
    add("dt_fim", P.getJTextField_DtFim(), CFLib.VLD_DATA);
    add("investimento", null, null);
    add("elegivel", null, null);
  }

  void bind_dt_fim_update(CBTabela t)
  {
    getByName("dt_fim").tabelas.addElement(t);
  }
}
