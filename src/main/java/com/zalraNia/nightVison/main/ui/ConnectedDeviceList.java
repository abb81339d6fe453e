/*
 * Shows device series on typeList and the devices of the chosen series on productList, then sends
 * a device tap to the matching connection screen. Each series is a pair of parallel arrays, with
 * names and images indexed together. initDevListData fills productList with the first series.
 * initDevMsgListData builds the series list; tapping a series rebuilds devList from that series'
 * pair and reloads the device adapter. The device click handler reads devList, so it sees the
 * series last chosen.
 */
package com.zalraNia.nightVison.main.ui;

import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.adapter.DevListAdapter;
import com.zalraNia.nightVison.main.adapter.DevMsgListAdapter;
import com.zalraNia.nightVison.main.baseTools.BaseActivity;
import com.zalraNia.nightVison.main.baseTools.DevModel;
import com.zalraNia.nightVison.main.bean.DevMsg;

import java.util.ArrayList;
import java.util.List;

public class ConnectedDeviceList extends BaseActivity {
    private RecyclerView typeList, productList;
    private List<DevMsg> devMsgList;
    private DevMsgListAdapter devMsgListAdapter;
    private String[] devMsgListName;
    private List<DevMsg> devList;
    private DevListAdapter devListAdapter;
    /**
     * Each image array pairs by index with the name array of its series. A name array longer than
     * its image array would throw ArrayIndexOutOfBoundsException when the list is built.
     */
    private int[] devListImg = new int[]{
            R.mipmap.dr
    };
    private  int[]  devListImgTwo= new int[]{
            R.mipmap.cp
    };
    private  int[]  devListImgThree= new int[]{
            R.mipmap.ep
    };
    private String[] devListName = new String[]{
            "DR200"
    };
    /**
     * Empty series: choosing it leaves productList empty.
     */
    private String[] devListNameTwo = new String[]{

    };
    private String[] devListNameThree = new String[]{

    };
    private Button dianji;

    @Override
    protected void initData() {
        initTitleBar();
        tv_titleContent.setText(getResources().getString(R.string.llDev));
        initViewId();
        devList = new ArrayList<>();
        devMsgList = new ArrayList<>();
        initDevListData();
        initDevMsgListData();
    }


    private void initViewId() {
        typeList = findViewById(R.id.typeList);
        productList = findViewById(R.id.productList);
    }


    private void initDevListData() {
        for (int i = 0; i < devListName.length; i++) {
            DevMsg msg = new DevMsg();
            msg.setFunImg(devListImg[i]);
            msg.setFunName(devListName[i]);
            devList.add(msg);
        }
        // The adapter starts with no items and gets devList through addAll below.
        devListAdapter = new DevListAdapter(this, null, R.layout.item_dev_list);
        productList.setLayoutManager(new LinearLayoutManager(this));
        productList.setAdapter(devListAdapter);
        devListAdapter.addAll(devList);
        devListAdapter.setOnItemClickListener(new DevListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {

                // DR200 and EP09 lead to WIFIConnection and CP09 to DirectConnection; any other
                // name does nothing. finish() removes this screen, so Back does not return to it.
                if (devList.get(position).getFunName().equals(DevModel.DR200) ||devList.get(position).getFunName().equals(DevModel.EP09)) {
                    Intent intent = new Intent(ConnectedDeviceList.this, WIFIConnection.class);
                    startActivity(intent);
                    finish();
                }
                else   if (devList.get(position).getFunName().equals(DevModel.CP09)) {
                    Intent intent = new Intent(ConnectedDeviceList.this, DirectConnection.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void initDevMsgListData() {

        // Series names come from string resources; a name's index in this array is the case number
        // used in the click switch below.
        devMsgListName = new String[]{
                getResources().getString(R.string.DiscoverySeries)
        };
        if (devMsgListName.length != 0) {
            for (int i = 0; i < devMsgListName.length; i++) {
                DevMsg msg = new DevMsg();
                msg.setFunName(devMsgListName[i]);
                devMsgList.add(msg);
            }
            devMsgListAdapter = new DevMsgListAdapter(this, devMsgList, R.layout.item_dev_msg_list);
            typeList.setLayoutManager(new LinearLayoutManager(this));
            typeList.setAdapter(devMsgListAdapter);
            devMsgListAdapter.setOnItemClickListener(new DevMsgListAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // The tapped position goes to setNotItem first; devList is then cleared and
                    // refilled with that series only.
                    devMsgListAdapter.setNotItem(position);
                    devList.clear();
                    // Position 0 gives the first series (DR200), and 1 and 2 give the second and
                    // third pairs. A position with no case leaves devList empty.
                    switch (position) {
                        case 0:
                            for (int i = 0; i < devListName.length; i++) {
                                DevMsg msg = new DevMsg();
                                msg.setFunImg(devListImg[i]);
                                msg.setFunName(devListName[i]);
                                devList.add(msg);
                            }
                            break;
                        case 1:
                            for (int i = 0; i < devListNameTwo.length; i++) {
                                DevMsg msg = new DevMsg();
                                msg.setFunImg(devListImgTwo[i]);
                                msg.setFunName(devListNameTwo[i]);
                                devList.add(msg);
                            }
                            break;
                        case 2:
                            for (int i = 0; i < devListNameThree.length; i++) {
                                DevMsg msg = new DevMsg();
                                msg.setFunImg(devListImgThree[i]);
                                msg.setFunName(devListNameThree[i]);
                                devList.add(msg);
                            }
                            break;
                    }
                    // The adapter's items are replaced with the rebuilt devList.
                    devListAdapter.clear();
                    devListAdapter.addAll(devList);
                }
            });
        }
    }

    @Override
    protected int initView() {
        return R.layout.activity_connected_device_list;
    }

}
