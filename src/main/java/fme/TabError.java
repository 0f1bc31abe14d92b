package fme;

/**
 * A required cell left empty, at row and col (an index into the table's cols).
 */
class TabError
{
  CBTabela t;
  int row;
  int col;

  TabError(CBTabela t, int row, int col)
  {
    this.t = t;
    this.row = row;
    this.col = col;
  }

  /**
   * %L is the row number counted from 1, %T the column's title.
   */
  String msg(String fmt)
  {
    return fmt.replaceAll("%L", Integer.toString(row + 1))
      .replaceAll("%T", t.cols[col].col_name.replaceAll("<br>", " "));
  }

  /**
   * fmt2 is the text for a cell that must stay empty; no mask asks for that, so fmt serves.
   */
  String msg(String fmt, String fmt2)
  {
    return msg(fmt);
  }
}
