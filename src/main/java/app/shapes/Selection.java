package app.shapes;

import text.Image;

/**
 * Plain mutable selection record; no invariants enforced.
 */
public final class Selection
{
  public Image shape;
  public boolean selected;
  public double position;
}
