/*
 * Receives QQ SDK share callbacks and shows each outcome as a short toast on the given context,
 * and onWarning does nothing. The Tencent instance is static: the first constructor call creates
 * it and every later instance reuses it.
 */
package com.lorsalio.game.mahjong;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShareActivity  implements IUiListener{
    private int shareType = 1;
    public static Tencent mTencent;
    private Context context;

    public QQShareActivity(Context context) {
        this.context = context;

        if (null == mTencent) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
    }

    @Override
    public void onComplete(Object response) {
        Toast.makeText(context,"分享成功",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(context,"分享取消", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(context,"分享取消",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWarning(int i) {

    }


    Toast mToast = null;

}
