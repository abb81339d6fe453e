package com.zalraNia.nightVison.main.baseTools;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalraNia.nightVison.dr.NetworkChangeReceiver;

/**
 * Base of the tab fragments: the view comes from initView(); a fragment that set a NetWorkState
 * hears of connection changes while its view exists (from Main's NetworkChangeReceiver).
 */
public abstract class BaseFragment extends Fragment {
    /** States: 0 no network, 1 Wi-Fi, 2 another network. */
    public interface NetWorkState {
        void netWorkStateCallBack(int oldNetWorkState, int netWorkState);
    }

    private NetWorkState netWorkState;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    /** The fragment calls it itself where its data is to load. */
    protected abstract void initData();

    public void setNetWorkState(NetWorkState netWorkState) {
        this.netWorkState = netWorkState;
        NetworkChangeReceiver.join(netWorkState, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NetworkChangeReceiver.join(netWorkState, false);
    }

    public boolean isNetworkConnected(Context context) {
        return NetworkChangeReceiver.getNetWorkState(context) != 0;
    }
}
