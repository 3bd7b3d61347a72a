// Small stand-in for RxPermissions 0.10.x+ (com.tbruyelle.rxpermissions2.RxPermissions): only the members this app calls; it emits each permission's current state and never opens the system request dialog.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Reports the current state of each permission; it does not open the system request dialog.
 * The real library asks through a headless fragment and emits once the user answers; this
 * stand-in emits at once, in order, one {@link Permission} per name: granted when
 * ContextCompat.checkSelfPermission is PERMISSION_GRANTED, otherwise denied with the activity's
 * shouldShowRequestPermissionRationale. Permissions are granted beforehand (for instance with
 * Robolectric's shadows).
 */
public class RxPermissions {

    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        this.mActivity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        List<Permission> list = new ArrayList<>();
        for (String name : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(mActivity, name) == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, name);
            list.add(new Permission(name, granted, rationale));
        }
        return Observable.fromIterable(list);
    }
}
