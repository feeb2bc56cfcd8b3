package com.telmera.antirecall.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.telmera.antirecall.R;
import com.telmera.antirecall.app.App;
import com.telmera.antirecall.user.result.User;
import com.telmera.antirecall.utils.Server;
import com.telmera.antirecall.widget.MyFragment;

/**
 * Binds a phone number to the account through the server and hands the user to the listener.
 */
public class LoginFragment extends MyFragment {

    private final OnLoginListener listener;

    public LoginFragment(OnLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_login, container, false);
        EditText phone = view.findViewById(R.id.et_phone);
        view.findViewById(R.id.btn_bind).setOnClickListener(v -> {
            hideSoftInput(phone);
            Server.bindPhone(phone.getText().toString().trim(), listener::onLogin,
                    message -> Toast.makeText(App.appContext, message, Toast.LENGTH_SHORT).show());
        });
        return view;
    }

    @Override
    public String getTitle() {
        return "绑定手机";
    }

    public interface OnLoginListener {
        void onLogin(User user);
    }
}
