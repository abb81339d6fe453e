package com.zalraNia.nightVison.dr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalraNia.nightVison.main.baseTools.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Registered by Main for CONNECTIVITY_ACTION: tells the fragments that joined it the old and the new
 * network state (see BaseFragment.NetWorkState).
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /** The receiver that Main made last: the tab fragments' callbacks join it while their views exist. */
    private static NetworkChangeReceiver current;
    private final Set<BaseFragment.NetWorkState> netWorkStates = new LinkedHashSet<>();
    /** -1 until the first broadcast. */
    private int netWorkState = -1;

    public NetworkChangeReceiver() {
        current = this;
    }

    public static void join(BaseFragment.NetWorkState netWorkState, boolean join) {
        if (current == null) return;
        if (join) current.netWorkStates.add(netWorkState);
        else current.netWorkStates.remove(netWorkState);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int oldNetWorkState = netWorkState;
        netWorkState = getNetWorkState(context);
        for (BaseFragment.NetWorkState callBack : new ArrayList<>(netWorkStates)) {
            callBack.netWorkStateCallBack(oldNetWorkState, netWorkState);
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
