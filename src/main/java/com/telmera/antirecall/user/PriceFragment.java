package com.telmera.antirecall.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmera.antirecall.R;
import com.telmera.antirecall.utils.Server;
import com.telmera.antirecall.widget.MyFragment;

/**
 * Buys 30 days of membership: the server creates the order, and the screen tells whether it was
 * paid.
 */
public class PriceFragment extends MyFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_price, container, false);
        TextView status = view.findViewById(R.id.tv_order_status);
        view.findViewById(R.id.btn_buy).setOnClickListener(v -> Server.createOrder(30, order -> {
            if ("TRADE_SUCCESS".equals(order.tradeStatus))
                status.setText("支付成功: " + order.outTradeNo);
            else
                status.setText("订单 " + order.outTradeNo + " (" + order.totalAmount + " 元) 未支付");
        }, status::setText));
        return view;
    }

    @Override
    public String getTitle() {
        return "成为会员";
    }
}
