// Stand-in for android.support.v7.app.AppCompatActivity (appcompat-v7, not served): a FragmentActivity
// that takes a Toolbar as its action bar (kept; it stays where the layout put it).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
    private Toolbar mToolbar;

    public void setSupportActionBar(Toolbar toolbar) {
        mToolbar = toolbar;
    }
}
