package unnamed;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A {@link android.support.v4.view.ViewPager.PageTransformer} that fades pages out
 * as they move away from the center of the ViewPager.
 */
public class FadePageTransformer implements ViewPager.PageTransformer {

  /**
   * Sets the transparency of the page depending on its position relative to the center:
   * fully opaque at 0, fully transparent at -1 and beyond, and at 1 and beyond.
   */
  @SuppressLint("NewApi")
  @Override
  public void transformPage(View page, float position) {
    // Page is off-screen to the left.
    if (position < -1) {
      page.setAlpha( 0);

      // Page is left of center.
    } else if (position < 0) {
      // Alpha rises linearly: position -0.25 gives 0.75; at exactly -1 it is 0.
      page.setAlpha( 1 + position);

      // Page is right of center.
    } else if (position < 1) {
      // Position 0.4 gives alpha 0.6; at 1 the else branch gives 0.
      page.setAlpha(1 - position);

      // Page is off-screen to the right.
    } else {
      page.setAlpha(0);
    }
  }
}
