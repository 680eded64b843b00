/*
 * Contract shared by elements: opacity, controls, twix, inner-frame binding, database-link state.
 */
package pelvator;

public interface DuraElement {
  void setOpaque(boolean opaque);
  void showControls();
  void twix();

  void setInnerFrame(DuraInnerFrame innerframe);
  boolean dbConnected();
}
