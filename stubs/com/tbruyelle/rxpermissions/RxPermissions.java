// Stand-in for com.tbruyelle.rxpermissions.RxPermissions (a permissions library that no registry
// serves): request(...) emits true when every permission is granted. What the platform has not
// granted yet is asked for through the Activity by a headless Fragment, whose
// onRequestPermissionsResult emits the answer.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /** Checks on subscribe; asking needs the Context to be an Activity. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(subscriber -> {
            if (isGranted(mContext, permissions)) {
                subscriber.onNext(true);
                subscriber.onCompleted();
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.mPermissions = permissions;
            fragment.mSubscriber = subscriber;
            ((Activity) mContext).getFragmentManager().beginTransaction().add(fragment, null)
                    .commitAllowingStateLoss();
        });
    }

    private static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks once when added, answers the subscriber and removes itself. */
    public static class RequestFragment extends Fragment {
        String[] mPermissions;
        Subscriber<? super Boolean> mSubscriber;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mSubscriber == null) {
                // Re-made by the system after the activity was re-created: nobody waits for it.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPermissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) granted = false;
            }
            mSubscriber.onNext(granted);
            mSubscriber.onCompleted();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
