/*
 * Builds the account screen: it shows the member status, local counters and entry points to the
 * saved-resource browsers, purchase and order history. onCreateView inflates the layout, caches
 * the views the later callbacks update, routes every button to onClick, and fills the counters
 * read from Pref. onCreateOptionsMenu then asks Server.synchronizeUser for the account and fills
 * in the status, expiry date, bind-phone prompt and order count from the result. onResume re-reads
 * the flash photo count so it stays current whenever the fragment comes back to the front.
 */
package com.telmera.antirecall.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.telmera.antirecall.R;
import com.telmera.antirecall.app.App;
import com.telmera.antirecall.user.resource.FlashPhotoFragment;
import com.telmera.antirecall.user.resource.QQImageFragment;
import com.telmera.antirecall.user.resource.QQVoiceFragment;
import com.telmera.antirecall.user.resource.TimImageFragment;
import com.telmera.antirecall.user.resource.TimVoiceFragment;
import com.telmera.antirecall.user.resource.WechatImageFragment;
import com.telmera.antirecall.user.resource.WechatVoiceFragment;
import com.telmera.antirecall.utils.Pref;
import com.telmera.antirecall.utils.Server;
import com.telmera.antirecall.widget.MyFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AccountFragment extends MyFragment implements View.OnClickListener {

    /**
     * These views are assigned in onCreateView and read later by the sync callback and by
     * onResume, so they stay null until the view has been built.
     */
    TextView tvUserType, tvExpiringTime, tvGoToBuy, tvOrders, tvFoundRecalls, tvFlashPhotos;
    LinearLayout llExpiringTime, btnBindPhone;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_account, container, false);

        tvUserType = view.findViewById(R.id.tv_user_type);
        tvExpiringTime = view.findViewById(R.id.tv_expiring_time);
        tvGoToBuy = view.findViewById(R.id.tv_go_to_buy);
        tvOrders = view.findViewById(R.id.tv_orders_sum);
        tvFoundRecalls = view.findViewById(R.id.tv_found_recalls_sum);
        tvFlashPhotos = view.findViewById(R.id.tv_flash_photo_sum);
        llExpiringTime = view.findViewById(R.id.expiring_time);
        btnBindPhone = view.findViewById(R.id.btn_bind_phone_number);

        // Every registered view is dispatched by its id in onClick; an id with no matching case
        // does nothing.
        view.findViewById(R.id.btn_go_to_buy).setOnClickListener(this);
        view.findViewById(R.id.my_orders).setOnClickListener(this);
        view.findViewById(R.id.btn_qq_image).setOnClickListener(this);
        view.findViewById(R.id.btn_qq_voice).setOnClickListener(this);
        view.findViewById(R.id.btn_tim_image).setOnClickListener(this);
        view.findViewById(R.id.btn_tim_voice).setOnClickListener(this);
        view.findViewById(R.id.btn_wx_image).setOnClickListener(this);
        view.findViewById(R.id.btn_wx_voice).setOnClickListener(this);
        view.findViewById(R.id.btn_flash_photo_sum).setOnClickListener(this);
        btnBindPhone.setOnClickListener(this);


        // The found-recalls counter falls back to 0 when Pref has never stored it, so a fresh
        // install shows a count of 0.
        int sum = Pref.getInt(R.string.int_found_recalls, 0);
        tvFoundRecalls.setText(sum + "条");

        // The flash photo count is the size of the stored list, not a separate counter, so it
        // always matches the entries currently kept.
        sum = Pref.getArrayList(R.string.string_set_flash_photos).size();
        tvFlashPhotos.setText(sum + "张");

        // The label depends only on the local App.isAdvancedUser state; the later server sync does
        // not change it.
        if (App.isAdvancedUser())
            tvGoToBuy.setText("续费会员");
        else
            tvGoToBuy.setText("成为会员");

        return view;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_bind_phone_number:
                // On a successful login the callback pops the top back-stack entry, if a fragment
                // manager is attached, and then shows the bound phone number.
                addFragment(new LoginFragment(user -> {
                    final FragmentManager fm = getFragmentManager();
                    if (fm != null) fm.popBackStackImmediate();
                    Toast.makeText(getContext(), "绑定成功, " + user.phone, Toast.LENGTH_SHORT).show();
                }));
                break;
            // All seven resource browsers share the same gate: a non-member gets a toast and no
            // fragment is added.
            case R.id.btn_qq_image:
                if (!App.isAdvancedUser())
                    Toast.makeText(getContext(), "会员才能用哦", Toast.LENGTH_SHORT).show();
                else
                    addFragment(new QQImageFragment());
                break;
            case R.id.btn_qq_voice:
                if (!App.isAdvancedUser())
                    Toast.makeText(getContext(), "会员才能用哦", Toast.LENGTH_SHORT).show();
                else
                    addFragment(new QQVoiceFragment());
                break;
            case R.id.btn_tim_image:
                if (!App.isAdvancedUser())
                    Toast.makeText(getContext(), "会员才能用哦", Toast.LENGTH_SHORT).show();
                else
                    addFragment(new TimImageFragment());
                break;
            case R.id.btn_tim_voice:
                if (!App.isAdvancedUser())
                    Toast.makeText(getContext(), "会员才能用哦", Toast.LENGTH_SHORT).show();
                else
                    addFragment(new TimVoiceFragment());
                break;
            case R.id.btn_wx_image:
                if (!App.isAdvancedUser())
                    Toast.makeText(getContext(), "会员才能用哦", Toast.LENGTH_SHORT).show();
                else
                    addFragment(new WechatImageFragment());
                break;
            case R.id.btn_wx_voice:
                if (!App.isAdvancedUser())
                    Toast.makeText(getContext(), "会员才能用哦", Toast.LENGTH_SHORT).show();
                else
                    addFragment(new WechatVoiceFragment());
                break;
            case R.id.btn_flash_photo_sum:
                if (!App.isAdvancedUser())
                    Toast.makeText(getContext(), "会员才能用哦", Toast.LENGTH_SHORT).show();
                else
                    addFragment(new FlashPhotoFragment());
                break;
            // Purchase and order history open whatever the membership state, so a non-member can
            // still buy.
            case R.id.btn_go_to_buy:
                addFragment(new PriceFragment());
                break;
            case R.id.my_orders:
                addFragment(new OrdersFragment());
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The account fields are filled only from the callback's user object; until it runs, the
        // layout's default texts stay visible.
        Server.synchronizeUser(user -> {
            final long now = new Date().getTime();
            // compare is positive only when the expiry is strictly later than now; an expiry equal
            // to now or in the past leaves the type text and the expiry row as the layout set
            // them.
            final int compare = user.expiredTime.compareTo(new Date(now));
            // 只有到期时间在未来的会员才显示为高级用户
            if (compare > 0) {
                tvUserType.setText("高级用户");
                tvExpiringTime.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(user.expiredTime));
                llExpiringTime.setVisibility(View.VISIBLE);
                // 少于 5 天红色警告
                if (user.expiredTime.getTime() - now < 5 * 24 * 60 * 60 * 1000)
                    tvExpiringTime.setTextColor(getResources().getColor(R.color.red_300));
            }
            // A missing or empty token makes the bind button visible; nothing here hides it again
            // once shown.
            if (user.token == null || user.token.equals("")) {
                // 未绑定手机先提示
                btnBindPhone.setVisibility(View.VISIBLE);
            }
            // This counts every order the server returned, including unpaid ones, whereas the
            // order list filters by status.
            tvOrders.setText(user.orders.size() + "笔");
        });
    }


    @Override
    public String getTitle() {
        return "我的账户";
    }


    @Override
    public void onResume() {
        super.onResume();
        // The null check covers onResume running before onCreateView has assigned the view;
        // otherwise the count is re-read from Pref on each resume.
        if (tvFlashPhotos != null)
            tvFlashPhotos.setText(Pref.getArrayList(R.string.string_set_flash_photos).size() + "张");
    }
}
