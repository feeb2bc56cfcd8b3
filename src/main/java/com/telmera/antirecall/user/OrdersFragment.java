/*
 * Shows the current user's paid orders in a RecyclerView built in code rather than from a layout.
 * The adapter drops every order whose trade status is not a success from the list it is given,
 * then binds each remaining order's extended days, amount, time and a button that copies its trade
 * number.
 */
package com.telmera.antirecall.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmera.antirecall.R;
import com.telmera.antirecall.app.App;
import com.telmera.antirecall.user.result.Order;
import com.telmera.antirecall.widget.MyFragment;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class OrdersFragment extends MyFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final Context context = getContext();
        // Without an attached context no view can be built, so the fragment returns no view at
        // all.
        if (context == null) return null;
        RecyclerView recyclerView = new RecyclerView(context);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);

        // The adapter receives App.user.orders itself, so the filtering below changes that shared
        // list.
        OrderAdapter adapter = new OrderAdapter(App.user.orders);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public String getTitle() {
        return "我的订单";
    }


    /**
     * The adapter is an inner class so that copy clicks can reach the fragment's current context.
     */
    class OrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

        public OrderAdapter(final List<Order> data) {
            super(R.layout.item_order);
            if (data == null) return;
            // Orders are removed in place through the iterator, which avoids a
            // concurrent-modification failure. A null status or any status other than the exact
            // "TRADE_SUCCESS" string is dropped.
            for (final Iterator<Order> iterator = data.iterator(); iterator.hasNext(); ) {
                Order order = iterator.next();
                if (order.tradeStatus == null || !order.tradeStatus.equals("TRADE_SUCCESS"))
                    iterator.remove();
            }
            setNewData(data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final Order order) {
            if (order == null) return;

            // The click reads the fragment context at click time and quietly gives up if the
            // context or the clipboard service is missing.
            helper.getView(R.id.btn_copy).setOnClickListener(view -> {
                Context context = OrdersFragment.this.getContext();
                if (context == null) return;
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm == null) return;
                ClipData cd = ClipData.newPlainText("Anti-recall", order.outTradeNo);
                cm.setPrimaryClip(cd);
                Toast.makeText(context, "已放入剪切板: \n" + order.outTradeNo, Toast.LENGTH_SHORT).show();
            });

            helper.setText(R.id.order_extend_days, order.extendedDays + " 天");
            // A null amount is shown as zero rather than as the text "null".
            if (order.totalAmount == null)
                helper.setText(R.id.order_pay_amount, "0.00 元");
            else
                helper.setText(R.id.order_pay_amount, order.totalAmount + " 元");
            // The payment time is preferred; when it is absent the row is relabeled as the
            // creation time and shows the creation date, if there is one.
            if (order.sendPayDate != null) {
                helper.setText(R.id.order_time_title, "支付时间");
                helper.setText(R.id.order_time_value, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(order.sendPayDate));
            } else {
                helper.setText(R.id.order_time_title, "创建时间");
                if (order.createDate != null)
                    helper.setText(R.id.order_time_value, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(order.createDate));
            }

        }
    }


}
