/*
 * Color filter that paints one fixed color using SRC_ATOP Porter-Duff compositing.
 */
package app.download.update;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public class SrcAtopColorFilter extends PorterDuffColorFilter {

  public SrcAtopColorFilter(int srcColor) {
    super(srcColor, PorterDuff.Mode.SRC_ATOP);
  }
}
