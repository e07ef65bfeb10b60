package com.just.core.basic.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows one fragment of a container at a time. Each fragment class is created once (tag = class
 * name) and then only hidden and shown.
 */
public class FragmentSwitcher {
    private final FragmentActivity activity;
    private final int containerId;
    private final FragmentManager fragmentManager;

    public FragmentSwitcher(FragmentActivity activity, int containerId, FragmentManager fragmentManager) {
        this.activity = activity;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
    }

    public void switchTo(Class<? extends Fragment> clazz) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment target = getFragment(clazz);
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != target && fragment.getId() == containerId && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        if (target == null) {
            target = Fragment.instantiate(activity, clazz.getName());
            transaction.add(containerId, target, clazz.getName());
        } else {
            transaction.show(target);
        }
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    /**
     * The fragment of that class made by switchTo, or null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T getFragment(Class<T> clazz) {
        return (T) fragmentManager.findFragmentByTag(clazz.getName());
    }
}
