/*
 * Register of the promoter's name, start date of activity (checked as a date) and legal nature,
 * bound to the IdProm_1 page's text fields.
 */
package fme;

/**
 * The promoter, on page IdProm_1.
 */
class CBRegisto_Promotor extends CBRegisto
{
  CBRegisto_Promotor()
  {
    super("Promotor", "IdProm_1");
    Frame_IdProm_1 P = (Frame_IdProm_1) fmeFrame.Paginas.getPage("IdProm_1");
    if (P == null)
      return;
    started = true;
    add("nome", P.getJTextField_Nome(), null);
    add("dt_inicio_act", P.getJTextField_DtInicioAct(), CFLib.VLD_DATA);
    add("carac_jur", P.getJTextField_CaracJur(), null);
  }
}
