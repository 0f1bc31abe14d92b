package fme;

/**
 * One column of a table: its tag, its header, whether it goes to the XML file, whether the user
 * may edit it, whether the JTable shows it, and the format (CFLib.VLD_*) an edit must have.
 */
class CHTabColModel
{
  String col_tag;
  String col_name;
  boolean xml;
  boolean editable;
  boolean visible;
  String vld;

  CHTabColModel(String col_tag, String col_name, boolean xml, boolean editable, boolean visible,
                String vld)
  {
    this.col_tag = col_tag;
    this.col_name = col_name;
    this.xml = xml;
    this.editable = editable;
    this.visible = visible;
    this.vld = vld;
  }
}
