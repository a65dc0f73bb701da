/*
 * Plain holder of an image, a visibility flag and a phase time.
 */
package app.shapes;

import text.Image;

public final class Selection
{
  public Image text;
  public boolean shown;
  public double phaseTime;
}
