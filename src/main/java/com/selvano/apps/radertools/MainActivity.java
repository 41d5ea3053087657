/*
 * Runs the main screen. It binds the temperature, psychrometric and salt calculator panels and the
 * footer to their view holders, shows the personal-information notice, and starts a version check
 * and an ad list load once network access is granted. Control runs from onCreate to findView, then
 * to checkPermission, which either calls checkVersion and loadAdGroupList at once or leaves them
 * to onRequestPermissionsResult. Both loads run as async tasks whose results come back through
 * Handlers. The ad list is drawn from local data first when that exists, and redrawn when the task
 * reports new data. dialogManager is shared by the notice and the update prompt.
 */
package com.selvano.apps.radertools;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.selvano.apps.radertools.adapter.AdGroupListViewAdapter;
import com.selvano.apps.radertools.dialog.Manager;
import com.selvano.apps.radertools.download.LoadAdDataAsyncTask;
import com.selvano.apps.radertools.download.LoadVersionInfoAsyncTask;
import com.selvano.apps.radertools.holder.AdItemListViewHolder;
import com.selvano.apps.radertools.holder.MainFooterViewHolder;
import com.selvano.apps.radertools.holder.RdCalcPsychViewHolder;
import com.selvano.apps.radertools.holder.RdCalcSaltViewHolder;
import com.selvano.apps.radertools.holder.RdCalcTempViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

//主界面
public class MainActivity extends AppCompatActivity {

    private final int REQUEST_CODE_ADDRESS = 100;
    private ListView adItemListView;
    private Manager dialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // LaunchActivity is started on top of this screen. startActivity returns at once, so the
        // rest of onCreate still runs underneath it.
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, LaunchActivity.class);
        startActivity(intent);

        // Must run before popProtocolAlertDialog and before checkPermission, because it creates
        // dialogManager and finds the ad list, which they use.
        findView();

        checkPermission();

        fillData();

        // Manager reads a stored flag and decides for itself whether this dialog appears. It is
        // called after the permission request has been issued, so both prompts can be pending
        // together.
        dialogManager.popProtocolAlertDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode
            , String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only INTERNET is checked here, whatever the requestCode and whatever the answer for the
        // two storage permissions. Declining storage alone therefore still lets the version check
        // and ad load run.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED) {
            checkVersion();
            loadAdGroupList();
        } else {
            Log.d("MainActivity", "Android: MainActivity.onRequestPermissionsResult OnInitFailed");
            Toast.makeText(getApplicationContext(),"网络访问权限被禁用", Toast.LENGTH_SHORT).show();
        }
    }

    private void findView() {

        adItemListView = findViewById(R.id.adItemListView);

        ViewGroup tempToolView = findViewById(R.id.rdTempToolView);
        ViewGroup psychToolView = findViewById(R.id.rdPsychToolView);
        ViewGroup saltToolView = findViewById(R.id.rdSaltToolView);
        ViewGroup footerView = findViewById(R.id.mainFooterView);

        // Each holder is built with this activity and then given its container from activity_main.
        // A missing id in the layout would leave a null container here.
        RdCalcTempViewHolder tempViewHolder = new RdCalcTempViewHolder(this);
        RdCalcPsychViewHolder psychViewHolder = new RdCalcPsychViewHolder(this);
        RdCalcSaltViewHolder saltViewHolder = new RdCalcSaltViewHolder(this);
        MainFooterViewHolder footerViewHolder = new MainFooterViewHolder(this);

        tempViewHolder.setConvertView(tempToolView);
        psychViewHolder.setConvertView(psychToolView);
        saltViewHolder.setConvertView(saltToolView);
        footerViewHolder.setConvertView(footerView);

        // The update callback in checkVersion uses dialogManager, so it must be assigned before
        // either load can finish.
        dialogManager = new Manager(this);
    }

    private void fillData() {
    }

    /**
     * If any of the three permissions is missing, all three are requested in one call with request
     * code 1, and the answer arrives in onRequestPermissionsResult. If all are already granted, it
     * starts the version check and ad loading at once, without requesting.
     */
    public void checkPermission(){
        // Any exception is only logged. In that case no request is made and neither load starts.
        try{
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
            int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
            int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if((result == PackageManager.PERMISSION_GRANTED)
                    && (result1 == PackageManager.PERMISSION_GRANTED)
                    && (result2 == PackageManager.PERMISSION_GRANTED)){
                checkVersion();
                loadAdGroupList();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.INTERNET
                            , Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
                            ,Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    1);
        }catch (Exception e){
            Log.d("MainActivity", "Android: MainActivity.checkPermission() Exception");
        }
    }

    //检查版本更新
    private void checkVersion() {

        // The Handler binds to the thread that calls checkVersion. Here that is the main thread,
        // from the permission callback or checkPermission, so the update dialog is shown on the UI
        // thread.
        LoadVersionInfoAsyncTask loadVersionInfoAsyncTask = new LoadVersionInfoAsyncTask(this
                ,new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // The dialog appears only when isExistNewVersion is true and the URL is non-empty.
                // Because && short-circuits, the URL length is tested only after a newer version
                // is found. Returning false lets the Handler's own handleMessage run after this
                // callback.
                JSONObject jsonData = LoadVersionInfoAsyncTask.parseMessage(msg);

                String downloadUrl = LoadVersionInfoAsyncTask.getDownloadUrl(jsonData);

                if(LoadVersionInfoAsyncTask.isExistNewVersion(getApplicationContext(), jsonData)
                        && downloadUrl.length() > 0) {
                    String updateMessage = LoadVersionInfoAsyncTask.getMessage(jsonData);

                    dialogManager.popVerUpdateAlertDialog(updateMessage, downloadUrl);
                }

                return false;
            }
        }));
        loadVersionInfoAsyncTask.execute();
    }

    //加载广告组列表
    private void loadAdGroupList() {
        // Ads already stored on the device are shown immediately. The network task below then
        // refreshes them.
        if(LoadAdDataAsyncTask.isExistLocal(this)) {
            setAdGroupListAdapter();
        }

        //加载新的广告
        LoadAdDataAsyncTask loadAdDataAsyncTask = new LoadAdDataAsyncTask(this
                ,new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // The adapter is rebuilt only when the message reports new ad data. Otherwise the
                // list shown from local data stays as it is.
                if(LoadAdDataAsyncTask.isNewVersion(msg)) {
                    setAdGroupListAdapter();
                }

                return false;
            }
        }));
        loadAdDataAsyncTask.execute();
    }

    //设置广告组列表的适配器
    private void setAdGroupListAdapter( ) {

        // The list is always read from local storage, never from a Handler message. It shows
        // whatever is saved at the moment this runs.
        JSONArray adListInfo = LoadAdDataAsyncTask.getAdGroupsByLocal(this);

        // Each item hands back a ready-made Intent, and this listener only launches it from the
        // activity.
        AdGroupListViewAdapter advert_list_adapter = new AdGroupListViewAdapter(this, adListInfo,new AdItemListViewHolder.OnItemClickListener() {
            @Override
            public void OnClick(Intent intent){
                startActivity(intent);
            }
        });

        adItemListView.setAdapter(advert_list_adapter);
    }
}
