package com.brirafen.photo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.brirafen.photo.util.ShareUtils;
import com.hd.bridal.mehndi.design.free.R;

public class SplashActivity extends BaseActivity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);
        logScreen(getLocalClassName(), null);
        ((TextView) findViewById(R.id.txt_version)).setText("Version " + ShareUtils.getVersionName(thisActivity()));
        // After 3000 ms it always moves on, even offline; the message is only a notice. finish()
        // keeps Back on the dashboard from returning here. Closing the splash earlier cancels it (onDestroy).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!ShareUtils.isOnline(thisActivity()))
                    ShareUtils.showMessage(thisActivity(), "Internet connection required.");
                Intent intent = new Intent(thisActivity(), DashSelection.class);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
