package com.zalraNia.nightVison.dr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalraNia.nightVison.main.baseTools.BaseFragment;

/**
 * Registered by Main for CONNECTIVITY_ACTION: tells the fragments of the activity that registered it
 * the old and the new network state (see BaseFragment.NetWorkState).
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /** -1 until the first broadcast. */
    private int netWorkState = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        int oldNetWorkState = netWorkState;
        netWorkState = getNetWorkState(context);
        if (context instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).netWorkChanged(oldNetWorkState, netWorkState);
                }
            }
        }
    }

    /** 0 no network, 1 Wi-Fi, 2 another network. */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
