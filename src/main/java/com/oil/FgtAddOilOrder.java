/*
 * Fragment built on the shared title layout. It sets the title text to 加油订单 and makes the back
 * area finish whatever activity hosts it, such as AtyContainer.
 */
package com.oil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiameng.R;

public class FgtAddOilOrder extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_title, container, false);
        ((TextView) view.findViewById(R.id.centerText)).setText("加油订单");
        view.findViewById(R.id.backLayout).setOnClickListener(v -> getActivity().finish());
        return view;
    }
}
