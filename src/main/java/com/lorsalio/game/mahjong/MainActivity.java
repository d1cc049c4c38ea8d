/*
 * Gates entry to the game behind privacy-policy consent. onCreate opens the "isFirstUse"
 * preferences, then getUserInfo asks QihooUserInfoTask for the current policy id and link. Its
 * callback compares them with the stored isAgree flag and isNew id, then starts
 * UnityPlayerActivity, shows the first-consent screen (goprivacy) or shows the update notice
 * (gotip). Both screens wire the same four view ids and a clickable policy span, and onClick
 * records the answer in preferences and in Tool before finishing.
 */
package com.lorsalio.game.mahjong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsalio.game.mahjong.define.HookUtil;
import com.lorsalio.game.mahjong.define.QihooUserInfo;
import com.lorsalio.game.mahjong.define.QihooUserInfoListener;
import com.lorsalio.game.mahjong.define.QihooUserInfoTask;

public class MainActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "MainActivity";
    private String preurl = "";
    /**
     * Both flags are reset to true on each getUserInfo call.
     */
    protected static boolean isAccessTokenValid = true;
    protected static boolean isQTValid = true;

    private static final int WX_PAY = 1;
    private static final int AL_PAY = 2;
    /**
     * The policy id being offered; onClick saves it as isNew when the user agrees.
     */
    private int id = 0;
    private Button sureBtn;     //同意按钮
    private Button refuseBtn;   //拒绝按钮
    private TextView title;   //标题内容
    private TextView content;   //正文内容

    private  SharedPreferences preferences;
    private  SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The preferences must exist before getUserInfo runs, because its callback reads them.
        preferences = getSharedPreferences("isFirstUse",MODE_PRIVATE);
        editor = preferences.edit();

        super.onCreate(savedInstanceState);
        getUserInfo();
    }
    private void getUserInfo() {
        isAccessTokenValid = true;
        isQTValid = true;
        QihooUserInfoTask.newInstance().doRequest(this,new QihooUserInfoListener() {
            @Override
            public void onGotUserInfo(QihooUserInfo info) {

                // Copies the stored consent into Tool, where other classes read it.
                Tool.isAgree = preferences.getBoolean("isAgree", false);
                Tool.ids = preferences.getInt("isNew",0);
                Log.d("获取隐私接口2","成功"+Tool.ids);

                // A null info means the request failed. The stored id is reused, so agreeing
                // rewrites the same isNew value.
                if ( info == null) {
                    id = preferences.getInt("isNew",0);
                    Log.d("获取隐私接口","失败");
                    Tool.toolprurl="http://www.privacy-policy.example/service/privacyPolicy?id=78";
                    if(!Tool.isAgree){
                        goprivacy(Tool.ids);
                    }else {
                        Intent intent = new Intent(MainActivity.this,UnityPlayerActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Log.d("获取隐私接口", "成功");
                    // info.getId() must be a decimal integer, or parseInt throws
                    // NumberFormatException.
                    id = Integer.parseInt(info.getId());
                    Log.d("获取隐私接口1", "成功"+ id);
                    Tool.toolprurl = info.getdata();
                    // With server id 5: if never agreed and isNew is 0, the first-consent screen
                    // shows. If isNew is 3, the update notice shows. If isNew is 5 and consent is
                    // stored, the game starts.
                    if(!Tool.isAgree&Tool.ids==0){
                        goprivacy(id);
                    }else if(Tool.ids<id){
                        gotip(id);
                    }else {
                        Intent intent = new Intent(MainActivity.this,UnityPlayerActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Swaps in the update-notice layout, which must contain the four shencheng_dialog ids that
     * initTipView looks up.
     */
    public void gotip(int ids) {
        setContentView(R.layout.shencheng_common_dialog);
        initTipView();

    }

    /**
     * Swaps in the first-consent layout, which needs the same four view ids as the notice.
     */
    public void goprivacy(int id) {
        setContentView(R.layout.shencheng_activity_main);
        initView();
    }

    private void initTipView() {


        title = findViewById(R.id.shencheng_dialog_title);
        content = findViewById(R.id.shencheng_dialog_message);
        sureBtn = findViewById(R.id.shencheng_dialog_button_ok);
        refuseBtn = findViewById(R.id.shencheng_dialog_button_cancel);
        sureBtn.setOnClickListener(this);
        refuseBtn.setOnClickListener(this);

        // createFromAsset throws if SHEN021.TTF is missing from assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"SHEN021.TTF");
        title.setTypeface(typeface);
        title.setText(Html.fromHtml("申城麻将隐私政策更新通知"));

        content.setTypeface(typeface);
        content.setText(Html.fromHtml("我们更新了《用户隐私政策》</font></a>，请您务必阅读并充分理解用户隐私政策的各项条款。如您已详细阅读并同意，请点击“同意”开始接受我们的服务，如您不同意将无法进入游戏。"));
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Opens Tool.toolprurl in a browser; the LinkMovementMethod set just above is what lets
        // the span receive taps.
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Tool.toolprurl));
                startActivity(intent);
            }
        };
        //TextView style 适用于指定一段文字的点击事件，并调用onClick
        SpannableString spannable = new SpannableString("我们更新了《用户隐私政策》，请您务必阅读并充分理解用户隐私政策的各项条款。如您已详细阅读并同意，请点击“同意”开始接受我们的服务，如您不同意将无法进入游戏。");
        // The offsets index the plain string below. 5 to 13, end exclusive, covers characters 5
        // through 12, the bracketed policy title, so editing the text shifts them.
        spannable.setSpan(clickSpan,5,13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#64E4F4")),5,13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This spannable text replaces the Html text set above, so only it is shown.
        content.setText(spannable);
    }
    private void initView() {


        title = findViewById(R.id.shencheng_dialog_title);
        content = findViewById(R.id.shencheng_dialog_message);
        sureBtn = findViewById(R.id.shencheng_dialog_button_ok);
        refuseBtn = findViewById(R.id.shencheng_dialog_button_cancel);
        sureBtn.setOnClickListener(this);
        refuseBtn.setOnClickListener(this);
        Typeface typeface = Typeface.createFromAsset(getAssets(),"SHEN021.TTF");
        title.setTypeface(typeface);
        title.setText(Html.fromHtml("申城麻将隐私政策"));

        content.setTypeface(typeface);
        content.setText(Html.fromHtml("《申城麻将》是一款网络游戏类APP。基本业务功能是为您提供网络游戏产品和服务。在您使用申城麻将APP前，请您务必阅读并充分理解用户隐私政策的各项条款。如您同意隐私政策中的各项条款，在您点击“同意”开始接受我们的服务并提供您必要的个人移动电话号码作为注册账号使用。如您不同意将无法进入游戏。"));
        content.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Tool.toolprurl));
                startActivity(intent);
            }
        };
        //TextView style 适用于指定一段文字的点击事件，并调用onClick
        SpannableString spannable = new SpannableString("《申城麻将》是一款网络游戏类APP。基本业务功能是为您提供网络游戏产品和服务。在您使用申城麻将APP前，请您务必阅读并充分理解用户隐私政策的各项条款。如您同意隐私政策中的各项条款，在您点击“同意”开始接受我们的服务并提供您必要的个人移动电话号码作为注册账号使用。如您不同意将无法进入游戏。");
        // 63 to 69 covers the six-character policy name after "理解", without brackets; any change
        // to the text before it moves these offsets.
        spannable.setSpan(clickSpan,63,69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#64E4F4")),63,69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(spannable);
    }
    @SuppressLint("ApplySharedPref")
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.shencheng_dialog_button_ok:
                // HookUtil.initProvider runs only on the agree branch.
                HookUtil.initProvider(getApplicationContext());
                Toast.makeText(MainActivity.this, "同意隐私政策", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MainActivity.this,UnityPlayerActivity.class);
                startActivity(intent);
                // Tool.ids is updated in memory for this process; isNew persists the same id, so
                // the next start compares against it.
                Tool.ids = id;
                editor.putBoolean("isAgree",true).apply();
                // commit after each apply writes the edits synchronously, so they are stored
                // before finish().
                editor.commit();
                editor.putInt("isNew",id).apply();
                editor.commit();
                finish();
                break;
            case R.id.shencheng_dialog_button_cancel:
                Toast.makeText(this,"不同意隐私政策",Toast.LENGTH_SHORT).show();
                // Declining stores isAgree false and closes without starting the game; isNew is
                // left unchanged, so the next start asks again.
                editor.putBoolean("isAgree",false).apply();
                editor.commit();
                finish();
                break;
            case 33:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Tool.toolprurl)));
                break;
        }
    }
    public void jump() {
    }
}
