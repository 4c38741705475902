/*
 * Splash screen that waits LOAD_DISPLAY_TIME milliseconds, then opens MainActivity or, on a first
 * run, GuideActivity, and finishes itself. A launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT closes
 * at once. PermissionGen routes permission results to the annotated methods: a READ_PHONE_STATE
 * grant starts the same delayed jump, and a refusal shows a long toast and finishes.
 */
package com.zm.huoxiaoxiao.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.util.PermissionRequest;
import com.zm.huoxiaoxiao.util.ToastUtil;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class FirstActivity extends AppCompatActivity {
    private static final String TAG = FirstActivity.class.getSimpleName();
    /**
     * Delay in milliseconds for postDelayed, so the splash stays up for about three seconds.
     */
    private int LOAD_DISPLAY_TIME = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system sets this flag when an existing task is brought forward, so the splash
        // finishes instead of showing again over that task.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_first);
            start2NextActivity();
        }
    }

    /**
     * Called by PermissionGen when READ_PHONE_STATE is granted.
     */
    @PermissionSuccess(requestCode = PermissionRequest.READ_PHONE_STATE)
    public void doSomething1() {
        start2NextActivity();
    }

    @PermissionFail(requestCode = PermissionRequest.READ_PHONE_STATE)
    public void doFailSomething1() {
        ToastUtil.showLongToast(this, "\u5728\u8bbe\u7f6e-\u5e94\u7528-\u8d27\u6d88\u6d88-\u6743\u9650\u4e2d\u5f00\u542f\u83b7\u53d6\u624b\u673a\u4fe1\u606f\u6743\u9650\uff0c\u4ee5\u6b63\u5e38\u4f7f\u7528App\u3002");
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the @PermissionSuccess or @PermissionFail
        // method whose requestCode matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    /**
     * 通过Handler延迟跳转
     */

    private void start2NextActivity() {
        // Called from onCreate, the Handler binds to the main thread's looper, so run executes on
        // the main thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back during the splash finished it; then no next screen opens.
                if (isFinishing()) {
                    return;
                }
                // 读取SharedPreferences中需要的数据

                SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);

                // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值

                boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
                // 如果是第一次运行则跳转到引导界面，否则跳转到主界面
                if (!isFirstIn) {
                    startActivity(new Intent(FirstActivity.this,
                            MainActivity.class));
                } else {
                    startActivity(new Intent(FirstActivity.this,
                            GuideActivity.class));
                }
                // Finishing takes the splash off the back stack, so pressing back on the next
                // screen does not return to it.
                finish();
            }
        }, LOAD_DISPLAY_TIME);
    }
}
