/*
 * Static helpers that swap a fragment into a container with a slide animation and keep each shown
 * fragment in the application-wide map from ManhuarenApplication.getFragmentMap(). replaceFragment
 * fills that map, keyed by the fragment's simple class name. removeFragment, isFragmentCached and
 * getCachedFragment look entries up by a tag, so a lookup only hits when the tag equals that
 * simple class name.
 */
package com.soltetia.cartoon.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.soltetia.cartoon.base.BaseFragment;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.config.ResourceIds;

public class FragmentSwitcher {
    /**
     * 切换Fragment
     * @param activity
     * @param fragment
     * @param layoutId
     */
    public static void replaceFragment(FragmentActivity activity, Fragment fragment, int layoutId) {
        // A null fragment does nothing: no transaction and no map entry.
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(ResourceIds.anim.slide_right_in, ResourceIds.anim.slide_right_out);
        transaction.replace(layoutId, fragment);
        // This commit still goes through after the activity has saved its state, but the change
        // can be lost if that state is restored later.
        transaction.commitAllowingStateLoss();
        if (ManhuarenApplication.getFragmentMap() != null){
            // Keyed by simple class name, so showing a second instance of the same class
            // overwrites the first entry.
            ManhuarenApplication.getFragmentMap().put(fragment.getClass().getSimpleName(),fragment);
        }
    }

    public static void removeFragment(FragmentActivity activity, String tag){
        if (TextUtils.isEmpty(tag)){
            return;
        }
        Fragment fragment = null;
        if (ManhuarenApplication.getFragmentMap() != null && ManhuarenApplication.getFragmentMap().containsKey(tag)){
            fragment = (Fragment) ManhuarenApplication.getFragmentMap().get(tag);
        }

        if (fragment != null && fragment.isAdded()){
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
        // The map entry is dropped even when the fragment was not attached, so isFragmentCached
        // returns false for this tag afterwards.
        ManhuarenApplication.getFragmentMap().remove(tag);
    }

    public static boolean isFragmentCached(String tag){
        if (ManhuarenApplication.getFragmentMap() == null){
            return false;
        }
        return ManhuarenApplication.getFragmentMap().containsKey(tag);
    }

    public static BaseFragment getCachedFragment(String tag){
        if (ManhuarenApplication.getFragmentMap() == null){
            return null;
        }
        return (BaseFragment) ManhuarenApplication.getFragmentMap().get(tag);
    }
}
