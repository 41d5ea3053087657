/*
 * Builds two alert dialogs on the Context it is given. The first is an update prompt that opens a
 * download link. The second is a personal-information notice with tappable links to bundled HTML
 * pages. The update prompt keeps its link in apkDownloadAddress so the button listener can read it
 * when clicked. The notice reads and writes the "is_read_protocol" flag through SPUtils: agreeing
 * stores false so later calls return early, and declining ends the process.
 */
package com.selvano.apps.radertools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.selvano.apps.radertools.utils.SPUtils;
import com.selvano.apps.radertools.view.ActivityHtmlView;

public class Manager{
    private  Context context;
    /**
     * This field is overwritten by every popVerUpdateAlertDialog call and read only when the
     * button is clicked. An older dialog still on screen would open the newest link.
     */
    private String apkDownloadAddress;

    public Manager(Context context) {
        this.context = context;
    }

    public void popVerUpdateAlertDialog(String msg, String apkDownloadUrl) {
        apkDownloadAddress = apkDownloadUrl;
        // setCancelable(false) stops the back key and outside taps from closing the dialog, so
        // only the confirm button dismisses it.
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(null != apkDownloadAddress  && apkDownloadAddress.length() > 0){
                            // ACTION_VIEW with the parsed URI hands the link to whatever app
                            // handles it, such as a browser.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkDownloadAddress));
                            context.startActivity(intent);
                        }
                    }
                })
                .show();
    }

    //未阅读过协议时弹出个人信息保护指引
    public void popProtocolAlertDialog() {

        // The flag is read with a default of true. With no stored key the notice appears, and it
        // is skipped only after "同意并继续" has stored false.
        if((boolean)SPUtils.get(context, "is_read_protocol", true)== false) {
            return;
        }

        String str_desc =  "\n" +
                "        请你务必审慎阅读、充分理解\"服务协议\"和\"隐私政策\"各条款，包括但不限于：" +
                "为了向你提供工程计算、公司介绍、产品详情、客服通讯、内容分享等服务，我们需要收集你的设备信息等修改信息。" +
                "你可以在\"设置\"中查看、变更、删除个人信息并管理你的授权。你可以在主页面最下方点击" +
                "《服务协议》" +
                "和" +
                "《隐私政策》" +
                "以及"+
                "《儿童个人信息保护政策》"+
                "了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。\n" +
                "        在首次安装时我们会询问您是否授权相关权限：\n" +
                "1. 文件读写权限：保存应用使用状态和版本信息\n" +
                "2. 网络访问权限：获取版本信息以便提示是否有新版本\n";


        SpannableStringBuilder showText = new SpannableStringBuilder(str_desc);

        ClickableSpan service_protocol_url = new ClickableSpan() {
            @Override
            public void onClick(View view)
            {
                // Each span opens ActivityHtmlView, passing an asset path under /android_asset and
                // a page title as extras.
                Intent intent = new Intent(context, ActivityHtmlView.class);
                intent.putExtra("file_path", "/android_asset/serv_proto.html");
                intent.putExtra("title", "服务协议");
                context.startActivity(intent);
            }
        };

        ClickableSpan privacy_policy_url = new ClickableSpan() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, ActivityHtmlView.class);
                intent.putExtra("file_path", "/android_asset/priv_policy.html");
                intent.putExtra("title", "隐私政策");
                context.startActivity(intent);
            }
        };

        ClickableSpan children_protocol_url = new ClickableSpan() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, ActivityHtmlView.class);
                intent.putExtra("file_path", "/android_asset/children_pp.html");
                intent.putExtra("title", "儿童政策");
                context.startActivity(intent);
            }
        };

        //标记richText的某一段文字使其可以点击
        showText.setSpan(service_protocol_url, 139, 145, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //《服务协议》
        // These offsets are char indices into str_desc, with the end index exclusive. For example,
        // 146 to 152 spans six chars, the length of 《隐私政策》. 145 holds 和, and 152 and 153 hold 以及,
        // which is why the third span starts at 154. Any edit to the text before or inside these
        // titles means all three pairs must be recounted.
        showText.setSpan(privacy_policy_url, 146, 152, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //《隐私政策》
        showText.setSpan(children_protocol_url, 154, 166, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //《儿童个人信息保护政策》

        //使TextView生效
        TextView textView = new TextView(context);
        textView.setText(showText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans, and
        // the links do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Not cancelable, so the notice can be closed only by agreeing or declining.
        new AlertDialog.Builder(context)
                .setTitle("个人信息保护指引")
                .setView(textView)
                .setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Storing false makes every later popProtocolAlertDialog call return at
                        // its first check.
                        SPUtils.put(context,"is_read_protocol",false);
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("alertdialog", " 请保存数据！");
                        // Declining ends the whole process. The flag stays unset, so the notice
                        // appears again on the next launch.
                        System.exit(0);
                    }
                })
                .setCancelable(false)
                .show();
    }
}
