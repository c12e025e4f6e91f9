package com.mitara.voip.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.draberen.contacts.R;
import com.mitara.voip.RegisterListener;
import com.mitara.voip.ValidateCodeListener;
import com.mitara.voip.VoipAccountManager;
import com.mitara.voip.VoipComponents;
import com.mitara.voip.util.PhoneNumberUtils2;

import mitara.app.voipservice.VoipServiceProxy;

/**
 * The SDK's login screen (named by ContactsApplication.initDalteDexService): binds the user's
 * number to the VoIP account with the code sent to it, then hands the VoIP cookie and login secret
 * to the SDK as CCKeyReceiver takes them, and closes. The account manager works once the VoIP
 * service is bound, which sets up the engine client.
 */
public class BindNumberDialog extends Activity implements VoipServiceProxy.BindCallBack,
        RegisterListener, ValidateCodeListener, View.OnClickListener {
    /**
     * One proxy for the activity's lifetime, bound in onCreate and unbound in onDestroy.
     */
    private final VoipServiceProxy proxy = new VoipServiceProxy();
    private VoipAccountManager accountManager;
    private EditText numberView;
    private EditText codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.voip_bind_title);
        setContentView(R.layout.voip_bind_number_dialog);
        numberView = (EditText) findViewById(R.id.voip_bind_number);
        codeView = (EditText) findViewById(R.id.voip_bind_code);
        findViewById(R.id.voip_bind_get_code).setOnClickListener(this);
        findViewById(R.id.voip_bind_ok).setOnClickListener(this);
        // The buttons do nothing until onConnected sets the account manager.
        proxy.bind(this, this);
    }

    @Override
    protected void onDestroy() {
        // Null if the service never connected. The listeners are removed before unbinding, so no
        // result reaches a finished activity.
        if (accountManager != null) {
            accountManager.removeRegisterListener(this);
            accountManager.removeValidateCodeListener(this);
        }
        proxy.unbind();
        super.onDestroy();
    }

    @Override
    public void onConnected() {
        // Reached only once the service is bound, which is when VoipComponents exists.
        accountManager = VoipComponents.getInstance().getAccountManager();
        accountManager.addRegisterListener(this);
        accountManager.addValidateCodeListener(this);
    }

    @Override
    public void onDisconnected() {
    }

    /** Empty fields are refused by the account manager, which sends nothing for them. */
    @Override
    public void onClick(View view) {
        // Taps made before the service is bound are dropped.
        if (accountManager == null) {
            return;
        }
        String number = numberView.getText().toString();
        if (view.getId() == R.id.voip_bind_get_code) {
            // Only the login normalises the number; the code request sends it as typed.
            accountManager.obtainValidateCode(number);
        } else {
            accountManager.registerNumber(PhoneNumberUtils2.normalizeNumber(number), codeView.getText().toString());
        }
    }

    /** The account manager reports the code request here. */
    @Override
    public void onRegisterResult(final int result) {
        // Results may arrive off the main thread, so toasts and finish() run on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 2000 shows the sent text; any other code shows the failure text with that code.
                toast(result, R.string.voip_bind_code_sent);
            }
        });
    }

    /** The account manager reports the login here. */
    @Override
    public void onValidateCodeResult(final int result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure the screen stays open for another try.
                if (result != 2000) {
                    toast(result, 0);
                    return;
                }
                // Cookie first, then the secret login() stored. Only this package receives them,
                // and the screen closes after both are sent.
                sendBroadcast(new Intent("com.daltedex.fenritro_oem_module.action.cc_co").setPackage(getPackageName())
                        .putExtra("com.daltedex.fenritro_oem_module.extra.voip_cookie",
                                unnamed.ConfigStore.getString("seattle_tp_cookie", "")));
                sendBroadcast(new Intent("com.daltedex.fenritro_oem_module.action.cc_se").setPackage(getPackageName())
                        .putExtra("com.daltedex.fenritro_oem_module.extra.voip_login_secret",
                                unnamed.ConfigStore.getString("seattle_tp_secret", "")));
                finish();
            }
        });
    }

    /**
     * okText is read only for 2000; otherwise the failure text carries the result code.
     */
    private void toast(int result, int okText) {
        Toast.makeText(this, result == 2000 ? getString(okText) : getString(R.string.voip_bind_failed, result),
                Toast.LENGTH_SHORT).show();
    }
}
