package fme;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * A combo whose list may open wider than the cell it edits: the list takes its width from
 * getSize(), which reports popupWidth outside of the combo's own layout.
 */
class SteppedComboBox extends JComboBox
{
  private static final long serialVersionUID = 1L;

  int popupWidth = 0;
  private boolean layingOut = false;

  void setPopupWidth(int width)
  {
    popupWidth = width;
  }

  public void doLayout()
  {
    layingOut = true;
    super.doLayout();
    layingOut = false;
  }

  public Dimension getSize()
  {
    Dimension d = super.getSize();
    if (!layingOut)
      d.width = Math.max(d.width, popupWidth);
    return d;
  }
}
