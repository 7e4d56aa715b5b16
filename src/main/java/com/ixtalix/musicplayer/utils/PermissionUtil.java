/*
 * Requests read and write external storage permissions through PermissionX and reports a single
 * Boolean, true only when every requested permission is granted. The activity overload calls its
 * listener without a null check. The fragment overload skips a null listener and reports false if
 * a NullPointerException is thrown while the request is being set up.
 */
package com.ixtalix.musicplayer.utils;

import android.Manifest;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    //申请存储权限
    public static void requestStorage(FragmentActivity fragment, OnRequestListener listener) {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionX.init(fragment)
                .permissions(list)
                .request((allGranted, grantedList, deniedList) -> {
                            listener.requestState(allGranted);
                        }
                );
    }

    //申请存储权限
    public static void requestStorage(Fragment fragment, OnRequestListener listener) {
        try {
            List<String> list = new ArrayList<>();
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionX.init(fragment)
                    .permissions(list)
                    .request((allGranted, grantedList, deniedList) -> {
                                if (listener != null)
                                    listener.requestState(allGranted);
                            }
                    );
        } catch (NullPointerException e) {
            if (listener != null)
                listener.requestState(false);
        }
    }

    public interface OnRequestListener {
        /**
         * state is PermissionX's allGranted flag, or false from the fragment overload's
         * NullPointerException path.
         */
        void requestState(Boolean state);
    }

}
