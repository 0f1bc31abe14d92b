package fme;

/**
 * A validation message; tipo 'W' marks a warning. row and col (an index into the table's cols)
 * point at a cell, -1 when the message names none.
 */
class CHValid_Msg
{
  String tag;
  char tipo = 'E';
  String msg;
  int row = -1;
  int col = -1;

  CHValid_Msg(String tag, String msg)
  {
    this.tag = tag;
    this.msg = msg.replaceAll("%o", "preenchimento obrigatório");
  }

  CHValid_Msg(String tag, char tipo, String msg)
  {
    this(tag, msg);
    this.tipo = tipo;
  }

  CHValid_Msg(String tag, String msg, int row, int col)
  {
    this(tag, msg);
    this.row = row;
    this.col = col;
  }
}
