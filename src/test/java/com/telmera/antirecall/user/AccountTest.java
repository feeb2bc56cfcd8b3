package com.telmera.antirecall.user;

import android.content.ClipboardManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmera.antirecall.AppCase;
import com.telmera.antirecall.R;
import com.telmera.antirecall.app.App;
import com.telmera.antirecall.user.result.Order;
import com.telmera.antirecall.utils.Server;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import accountserver.AccountServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppCase {
    private static final int[] MEDIA_BUTTONS = {R.id.btn_qq_image, R.id.btn_qq_voice, R.id.btn_tim_image,
            R.id.btn_tim_voice, R.id.btn_wx_image, R.id.btn_wx_voice, R.id.btn_flash_photo_sum};
    private static final String[] FOLDERS = {"qq_image", "qq_voice", "tim_image", "tim_voice", "wechat_image", "wechat_voice"};

    @Before
    public void startServer() throws Exception {
        AccountServer.start(Uri.parse(App.appContext.getString(R.string.server_address)).getPort());
    }

    private static Order buy(int days) throws InterruptedException {
        List<Order> bought = new ArrayList<>();
        Server.createOrder(days, bought::add, message -> {
            throw new AssertionError(message);
        });
        waitFor(() -> !bought.isEmpty());
        return bought.get(0);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    @Test
    public void accountShowsCountsAndOnlyAMemberAsAdvanced() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(App.appContext).edit()
                .putInt("int_found_recalls", 3)
                .putStringSet("string_set_flash_photos", new HashSet<>(Arrays.asList("/a.png", "/b.png"))).apply();
        launch(3);
        assertEquals("3条", text(R.id.tv_found_recalls_sum));
        assertEquals("2张", text(R.id.tv_flash_photo_sum));
        assertEquals("成为会员", text(R.id.tv_go_to_buy));
        waitFor(() -> text(R.id.tv_orders_sum).length() > 0);
        assertEquals("普通用户", text(R.id.tv_user_type));
        assertEquals(View.GONE, find(R.id.expiring_time).getVisibility());
        assertEquals("0笔", text(R.id.tv_orders_sum));
        assertEquals(View.VISIBLE, find(R.id.btn_bind_phone_number).getVisibility());

        AccountServer.markPaid(buy(3).outTradeNo);
        launch(3);
        waitFor(() -> text(R.id.tv_orders_sum).length() > 0);
        assertEquals("高级用户", text(R.id.tv_user_type));
        assertEquals(View.VISIBLE, find(R.id.expiring_time).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.red_300), ((TextView) find(R.id.tv_expiring_time)).getCurrentTextColor());
        assertEquals("1笔", text(R.id.tv_orders_sum));
    }

    @Test
    public void ordersListOnlyPaidOrdersAndCopyTheTradeNumber() throws Exception {
        buy(30);
        Order paid = buy(90);
        AccountServer.markPaid(paid.outTradeNo);
        launch(3);
        waitFor(() -> App.user.orders.size() == 2);
        click(find(R.id.my_orders));
        RecyclerView orders = list(0);
        assertEquals(1, orders.getAdapter().getItemCount());
        assertEquals("90 天", ((TextView) row(orders, 0, R.id.order_extend_days)).getText().toString());
        assertEquals("支付时间", ((TextView) row(orders, 0, R.id.order_time_title)).getText().toString());
        click(row(orders, 0, R.id.btn_copy));
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(paid.outTradeNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void bindingRefusesAnEmptyNumberAndBindsAGivenOne() throws Exception {
        launch(3);
        click(find(R.id.btn_bind_phone_number));
        assertTrue(screen() instanceof LoginFragment);
        click(find(R.id.btn_bind));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) find(R.id.et_phone)).setText("13800000000");
        click(find(R.id.btn_bind));
        waitFor(() -> "13800000000".equals(App.user.phone));
        assertEquals("绑定成功, 13800000000", ShadowToast.getTextOfLatestToast());
        assertFalse(App.user.token.isEmpty());
        assertTrue(screen() instanceof AccountFragment);
    }

    @Test
    public void buyingCreatesAnOrderThatStaysUnpaid() throws Exception {
        launch(3);
        click(find(R.id.btn_go_to_buy));
        assertTrue(screen() instanceof PriceFragment);
        click(find(R.id.btn_buy));
        waitFor(() -> text(R.id.tv_order_status).length() > 0);
        assertTrue(text(R.id.tv_order_status).endsWith("(9.90 元) 未支付"));
        Server.synchronizeUser(user -> {
        });
        waitFor(() -> App.user.orders.size() == 1);
        assertEquals("WAIT_BUYER_PAY", App.user.orders.get(0).tradeStatus);
        assertFalse(App.isAdvancedUser());
    }

    @Test
    public void mediaScreensNeedMembershipThenShowTheirFiles() throws Exception {
        launch(3);
        waitFor(() -> text(R.id.tv_orders_sum).length() > 0);
        for (int button : MEDIA_BUTTONS) {
            click(find(button));
            assertEquals("会员才能用哦", ShadowToast.getTextOfLatestToast());
            assertTrue(screen() instanceof AccountFragment);
        }
        HashSet<String> flashPhotos = new HashSet<>();
        for (String folder : FOLDERS) {
            for (String name : new String[]{"1", "2"}) {
                File file = new File(activity.getFilesDir(), folder + "/" + name);
                file.getParentFile().mkdirs();
                new FileOutputStream(file).close();
                if (folder.equals("qq_image")) flashPhotos.add(file.getPath());
            }
        }
        PreferenceManager.getDefaultSharedPreferences(App.appContext).edit().putStringSet("string_set_flash_photos", flashPhotos).apply();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AccountServer.markPaid(buy(30).outTradeNo);
        Server.synchronizeUser(user -> {
        });
        waitFor(App::isAdvancedUser);
        for (int i = 0; i < MEDIA_BUTTONS.length; i++) {
            click(find(MEDIA_BUTTONS[i]));
            RecyclerView files = list(0);
            assertEquals(2, files.getAdapter().getItemCount());
            String shown = ((TextView) row(files, 1, R.id.title)).getText().toString();
            assertTrue(shown, shown.endsWith((i < FOLDERS.length ? FOLDERS[i] : "qq_image") + "/2"));
            if (i == 1) {
                click(item(files, 1));
                assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
            }
            activity.getSupportFragmentManager().popBackStackImmediate();
            idle();
        }
    }
}
