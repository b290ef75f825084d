package com.sobot.chat.adapter.base;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.sobot.chat.activity.WebViewActivity;

    class SobotMessageAdapter$MyURLSpan extends ClickableSpan {
        final SobotMessageAdapter adapter;

        private String mUrl;

        SobotMessageAdapter$MyURLSpan(SobotMessageAdapter sobotMessageAdapter, String url) {
            this.adapter = sobotMessageAdapter;
            mUrl = url;
        }

        /**
         * mUrl must not be null, since the first startsWith call dereferences it.
         */
        @Override
        public void onClick(View widget) {

            LogUtils.i("rich http url" + mUrl);

            //http开头
            if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {

                if (mUrl.endsWith(".doc") || mUrl.endsWith(".docx") || mUrl.endsWith(".docx")) {

                    Intent intent = new Intent(adapter.context, WebViewActivity.class);
                    intent.putExtra("url", mUrl);

                    adapter.context.startActivity(intent);
                }else {
                    Intent intent = new Intent(adapter.context, WebViewActivity.class);
                    intent.putExtra("url", mUrl);

                    adapter.context.startActivity(intent);

                }

            } else if (mUrl.startsWith("tel:")) {
                //跳转到拨打电话页面
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mUrl));
                adapter.context.startActivity(intent);

            } else if (mUrl.startsWith("mailto:")) {

                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setData(Uri.parse(mUrl));
                // The empty subject and text extras let the mail app open with blank fields for
                // this address.
                data.putExtra(Intent.EXTRA_SUBJECT, "");
                data.putExtra(Intent.EXTRA_TEXT, "");
                adapter.context.startActivity(data);

            } else {
                //其他链接在webview中打开
                Intent intent = new Intent(adapter.context, WebViewActivity.class);
                intent.putExtra("url", mUrl);
                adapter.context.startActivity(intent);


            }
        }
    }
