package fme;

/**
 * Parameters of the candidature, taken from the settings; no page shows them.
 */
class CBRegisto_Params extends CBRegisto
{
  CBRegisto_Params()
  {
    super("Params", null);
    add("ano_cand", null, null);
  }

  void bind_ano_cand_update(CBTabela t)
  {
    getByName("ano_cand").tabelas.addElement(t);
  }
}
