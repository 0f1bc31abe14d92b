/*
 * Holds the Frame_PME given at construction and passes every mouse click, with its event, to its
 * jButton_PMEUp_mouseClicked.
 */
package fme;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Frame_PME_jButton_PMEUp_mouseAdapter extends MouseAdapter {
  Frame_PME adaptee;
  Frame_PME_jButton_PMEUp_mouseAdapter(Frame_PME adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jButton_PMEUp_mouseClicked(e);
  }
}
