/*
 * Register of the five fields of the PME page and the two checks run on them: the foreseen number
 * of companies and the declaration are required, and a justification is required below ten
 * companies.
 */
package fme;

/**
 * The characteristics of the joint project, on page PME.
 */
class CBRegisto_CaracConjuntos extends CBRegisto
{
  CBRegisto_CaracConjuntos()
  {
    super("CaracConjuntos", "PME");
    Frame_PME P = (Frame_PME) fmeFrame.Paginas.getPage("PME");
    // Without the page the register has no fields and started stays false.
    if (P == null)
      return;
    started = true;
    add("n_pme_apres", P.getjTextField_n_PME_apres(), null);
    add("n_pme_prev", P.getjTextField_n_PME_prev(), CFLib.VLD_INT);
    add("elegivel_apres", P.getjTextField_Eleg_apres(), null);
    add("declaracao", P.getjCheckBox_Declaracao(), null);
    add("fundamentacao", P.getJTextArea_Fundam(), null);
  }

  CHValid_Grp validar(CHValid_Grp err_list)
  {
    if (err_list == null)
      err_list = new CHValid_Grp(this, "Características do projeto conjunto");
    if (getByName("n_pme_prev").v.length() == 0)
      err_list.add_msg(new CHValid_Msg("n_pme_prev",
        "Nº de Empresas envolvidas no projeto conjunto (Previsto) - %o"));
    // The check box stores "1" when ticked and "" otherwise.
    if (!getByName("declaracao").v.equals("1"))
      err_list.add_msg(new CHValid_Msg("declaracao", "Declaração - %o"));
    return err_list;
  }

  /**
   * The justification is asked for when fewer than 10 companies are foreseen.
   */
  CHValid_Grp validar_2(CHValid_Grp err_list)
  {
    if (err_list == null)
      err_list = new CHValid_Grp(this,
        "Justificação para a identificação de um nº previsto de empresas beneficiárias inferior a 10");
    String n = getByName("n_pme_prev").v;
    // An empty count is left to validar; "7" with a blank or all-space justification gives the
    // message.
    if (n.length() > 0 && _lib.to_int(n) < 10 && getByName("fundamentacao").v.trim().length() == 0)
      err_list.add_msg(new CHValid_Msg("fundamentacao", "Justificação - %o"));
    return err_list;
  }
}
