/*
 * Hosts a RegisterTabletFragment inside the layout's fragment container: onCreate sets the layout
 * and, only on a fresh start, attachFragment adds the fragment, while on recreation the framework
 * puts the earlier fragment back itself.
 */
package pk.gov.valletia.msis.views.school_info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import pk.gov.valletia.msis.R;

public class RegisterTabletActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_tablet_activity);
        // A null state means a fresh start; adding again after a restore would swap out the
        // fragment the framework has already put back.
        if (savedInstanceState == null) {
            attachFragment();
        }
    }

    private void attachFragment() {
        RegisterTabletFragment fragment = new RegisterTabletFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replace runs only on first creation. After recreation, the restored fragment is kept
        // in the container.
        fragmentTransaction.replace(R.id.fragmentContainerLayout, fragment);
        fragmentTransaction.commit();
    }
}
