/*
 * Shows a settings-style list of four entries, each opening its own screen when tapped. When the
 * fragment is attached it fills three parallel arrays with labels, icons and ids. When its view is
 * created it inflates the layout, creates an empty list, turns each array index into one
 * MyFunction row and binds the rows to a vertical RecyclerView. The click handler goes by row
 * position, so the array order decides which screen each row opens.
 */
package com.zalraNia.nightVison.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.adapter.DeviceAdapter;
import com.zalraNia.nightVison.main.adapter.MyFunctionAdapter;
import com.zalraNia.nightVison.main.bean.MyFunction;

import java.util.ArrayList;
import java.util.List;

public class My extends Fragment {
    private View view;
    private RecyclerView myList;
    /**
     * Parallel arrays: index i in dName, dImg and dId together describe row i, so all three must
     * keep the same order and dImg and dId need at least as many entries as dName.
     */
    private String[] dName;
    private int[] dImg;
    private String[] dId;
    private MyFunctionAdapter myFunctionAdapter;
    private List<MyFunction> mList;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view=inflater.inflate(R.layout.fra_my,container,false);
        // Order matters: initView finds the RecyclerView and initData creates mList, and
        // initLBData needs both.
        initView();
        initData();
        initListener();
        initLBData();

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // onAttach runs before onCreateView in the fragment lifecycle, so these arrays are filled
        // by the time initLBData reads them.
        dName=new String[]{requireActivity().getResources().getString(R.string.language),
                requireActivity().getResources().getString(R.string.privacy),
                requireActivity().getResources().getString(R.string.protocol),
                requireActivity().getResources().getString(R.string.About)};
        dImg=new int[]{R.mipmap.yuyan,R.mipmap.yinsixieyi,R.mipmap.yonghuxieyi,R.mipmap.guanyu};
        dId=new String[]{"1","2","3","4"};
        super.onAttach(context);
    }

    private void initView(){
        myList=view.findViewById(R.id.myList);

    }
    private void initData(){
        mList =new ArrayList<>();

    }
    private void initLBData(){
        // The loop bound comes from dName; dImg and dId are read at the same index i.
        for (int i=0;i<dName.length;i++){
            MyFunction myFunction=new MyFunction();
            myFunction.setFunName(dName[i]);
            myFunction.setFunImg(dImg[i]);
            myFunction.setFunId(dId[i]);
            mList.add(myFunction);
        }
        myFunctionAdapter=new MyFunctionAdapter(requireActivity(), mList, R.layout.item_my_function_bean);
        myList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        myList.setAdapter(myFunctionAdapter);
        // Position is the adapter position, which equals the array index because rows are added in
        // array order; a position outside 0 to 3 matches no case and does nothing.
        myFunctionAdapter.setOnItemClickListener(new DeviceAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                switch (position){
                    case 0:
                        startActivity(new Intent(requireActivity(),Language.class));
                        break;
                    case 1:
                        startActivity(new Intent(requireActivity(),PrivacyPolicy.class));
                        break;
                    case 2:
                        startActivity(new Intent(requireActivity(),UserAgreement.class));
                        break;
                    case 3:
                        startActivity(new Intent(requireActivity(),About.class));
                        break;
                }
            }
        });



    }





private void initListener(){

}


}
