/*
 * Runs the startup screen: it records the start time, asks the server for the start ad, shows its
 * picture, and then always asks for the app config, whether or not the ad request worked. The
 * config reply decides the next step. If the server version is higher than the installed
 * versionCode, an update dialog appears. Otherwise to_main holds the screen until 3600 ms have
 * passed since starttime and then opens MainActivity. Choosing to update runs DownloadTask, which
 * writes the APK under AppConfig.DOWNLOAD_PATH and feeds a progress dialog. The shared isCancel
 * flag stops the copy loop and also tells onPostExecute that the download finished.
 */
package com.syberix.shop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.Param;
import com.syberix.shop.network.RequestCallBack;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.network.ThreadTask;
import com.syberix.shop.request.AdInfoReq;
import com.syberix.shop.response.StartAdInfoRes;
import com.syberix.shop.response.ConfigRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.AppConfig;
import com.syberix.shop.util.FileUtil;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.TextProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @ClassName: TianTianYZ
 * @Description: 启动页
 */
public class TianTianYZ extends BaseActivity {

    /**
     * starttime is set once in onCreate and is the base for every elapsed time passed to to_main;
     * endtime is set only when a config reply arrives.
     */
    private Long starttime, endtime;

    private ThreadTask thread;

    private boolean isLoading = false;

    /**
     * Anchored to first_IMG; every reply path of both requests dismisses it.
     */
    public LoadingWindow loadingWindow;


    /**
     * Stays null until the user accepts the update; the update dialog's dismiss listener uses null
     * to mean that no download was started.
     */
    private DownloadTask mDownloadTask;

    private TextProgressDialog progressDialog;

    /**
     * Has two meanings: the user cancelled, or doInBackground received every byte. onPostExecute
     * reads it as the second meaning.
     */
    private boolean isCancel = false;

    private ImageView first_IMG;

    boolean is_download = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ttyz);
        TAG = TianTianYZ.class.getName();
        first_IMG=(ImageView)findViewById(R.id.first_IMG);
        loadingWindow = new LoadingWindow(this, first_IMG);
        starttime = System.currentTimeMillis();
        // The first link of the startup chain; getAdInfo always continues to get_config.
        getAdInfo("app_start_ad");
    }

    /**
     * Pads the splash to a minimum of 3600 ms, using the elapsed milliseconds passed as param[0].
     * Example: with 1200 elapsed it sleeps 2400; with 4000 elapsed it does not sleep. It then
     * opens MainActivity and closes this screen.
     */
    RequestCallBack to_main = new RequestCallBack() {
        @Override
        public Object callInThread(Object... param) {
            long i = (Long) param[0];
            if (i <= 3600) {
                try {
                    Thread.sleep(3600 - i);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void callInMain(Object result) {
            startActivityWithAnim(MainActivity.class);
            finish();
        }
    };

    private void getAdInfo(String ad_code) {
        isLoading = true;
        params = getRequestParams();
        params.put("model", "ad");
        params.put("action", "info");
        AdInfoReq req = new AdInfoReq();
        req.ad_code = ad_code;
        OkHttpNetUtil.getInstance(this).doPostAsyn("ad_info", req.getAll(params), TAG,
                new ResultCall<StartAdInfoRes>() {

                    @Override
                    public void onError(Res res, Exception e) {
                        isLoading = false;
                        loadingWindow.dismiss();
                        MsgUtil.showException(TianTianYZ.this, res, e);
                        // A failed ad request still goes on to the config check, so a missing ad
                        // never blocks startup.
                        get_config();
                    }

                    @Override
                    public void onResponse(StartAdInfoRes response) {
                        if (response.error.equals("0")) {
                            isLoading = false;
                            loadingWindow.dismiss();
                            // Replaces the layout's image with the ad picture; only this path
                            // shows an ad.
                            Picasso.with(TianTianYZ.this).load(response.content.list.pic).into(first_IMG);
                        } else {
                            MsgUtil.showToast(TianTianYZ.this, response.message);
                            isLoading = false;
                            loadingWindow.dismiss();
                        }
                        // Runs after both the success reply and the error reply, so the version
                        // check always happens.
                        get_config();
                    }
                });

    }

    public void get_config() {
        isLoading = true;
        params = getRequestParams();
        params.put("model", "config");
        params.put("action", "get_config");
        Param p = new Param();
        OkHttpNetUtil.getInstance(this).doPostAsyn("config", p.getAll(params), TAG, new ResultCall<ConfigRes>() {

            @Override
            public void onError(Res res, Exception e) {
                isLoading = false;
                loadingWindow.dismiss();
                MsgUtil.showException(TianTianYZ.this, res, e);
                // 取不到版本信息时照常进入首页
                thread = new ThreadTask(to_main);
                thread.execute(System.currentTimeMillis() - starttime);
            }

            @Override
            public void onResponse(ConfigRes response) {
                endtime = System.currentTimeMillis();
                if (response.error.equals("0")) {
                    isLoading = false;
                    loadingWindow.dismiss();
                    // The version is compared as floats. Example: installed versionCode 12 becomes
                    // "12", which is 12.0; a server value of "13" gives 12.0 < 13.0, so the update
                    // dialog appears instead of the timed move to MainActivity.
                    if (Float.parseFloat(getVersionCode()) < Float.parseFloat(response.content.app_version_android)) {
                        showUpdataDialog(response.content.app_url_android, response.content.app_desc_android);
                    } else {
                        long i = endtime - starttime;
                        thread = new ThreadTask(to_main);
                        thread.execute(i);
                    }
                } else {
                    MsgUtil.showToast(TianTianYZ.this, response.message);
                    isLoading = false;
                    loadingWindow.dismiss();
                    thread = new ThreadTask(to_main);
                    // A config error reported by the server still reaches MainActivity after the
                    // minimum splash time.
                    thread.execute(endtime - starttime);
                }
            }
        });
    }

    /**
     * Returns the installed versionCode as a decimal string, or null when the package lookup
     * throws NameNotFoundException.
     */
    private String getVersionCode() {
        String verCode = null;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            verCode = packInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;

    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. Both buttons dismiss it,
     * which fires the dismiss listener after the onClick handler. With "取消", mDownloadTask is
     * still null, so the listener opens MainActivity; with "确定", downLoadApk has already set
     * mDownloadTask, so the screen stays for the download.
     */
    public void showUpdataDialog(final String url, String alertMsg) {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("天天一族");
        builer.setMessage(alertMsg);
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downLoadApk(url);
            }
        });
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builer.setCancelable(false);
        AlertDialog dialog = builer.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 已开始下载时留在本页，由下载对话框的按钮结束
                if (mDownloadTask == null) {
                    startActivityWithAnim(MainActivity.class);
                    finish();
                }
            }
        });
        dialog.show();
    }

    // 手动下载 进度条
    public void downLoadApk(String url) {
        // Clearing isloaded lets the back key reach the default handling while the download runs;
        // see onKeyDown.
        isloaded = false;
        createProgressDialog();
        // 开始异步下载
        mDownloadTask = new DownloadTask();
        if (url != null || "".equals(url)) {
            mDownloadTask.execute(url);
            isCancel = false;
        }
    }

    /**
     * @ClassName: DownloadTask
     * @Description: 后台下载任务
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Streams the URL to ttyz.apk in 1 KB reads and reports progress in KB. Example: a
         * Content-Length of 5,242,880 gives a max of 5120, and the space check asks for 5 + 1 = 6
         * MB. The result is always null; completion is signalled only through isCancel.
         */
        @Override
        protected String doInBackground(final String... params) {
            int fileSize = 0;
            int count = 0;

            URL url;
            try {
                url = new URL(params[0]);
                HttpURLConnection httpConnGet = (HttpURLConnection) url.openConnection();
                httpConnGet.setRequestMethod("GET");
                httpConnGet.setConnectTimeout(40 * 1000);
                httpConnGet.setReadTimeout(40 * 1000);
                httpConnGet.setRequestProperty("Accept", "*");
                InputStream inputStream = httpConnGet.getInputStream();
                fileSize = httpConnGet.getContentLength();// 根据响应获取文件大小
                // Content-Length is -1 when the server does not send it. In that case the finally
                // block never counts the download as complete.
                progressDialog.setMax(fileSize >> 10);
                if (FileUtil.isHasSdcard()
                        && FileUtil.isAvaiableSpace(httpConnGet.getContentLength() / 1024 / 1024 + 1)) {// 判断SD卡是否存在，并且计算所需空间，多预留1M

                    if (!new File(AppConfig.DOWNLOAD_PATH).exists()) {
                        FileUtil.createSDDir("ttyz/download");
                    }
                    File file = new File(AppConfig.DOWNLOAD_PATH, "ttyz.apk");
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    // FileOutputStream truncates an existing ttyz.apk, so an earlier partial
                    // download is overwritten.
                    OutputStream outputStream = new FileOutputStream(file);
                    byte[] b = new byte[1024];
                    int readedLength;
                    // The loop stops at end of stream, when isCancel is set, or when the file has
                    // disappeared after the first chunk was written.
                    while ((readedLength = inputStream.read(b)) != -1 && !isCancel) {
                        if (count > 0 && !file.exists()) {
                            break;
                        }
                        outputStream.write(b, 0, readedLength);
                        count += readedLength;
                        publishProgress(count >> 10);
                    }
                    inputStream.close();
                    outputStream.close();
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Complete means that the byte count reached the announced size. Only then does it
                // close the progress dialog and set isCancel, which onPostExecute treats as done.
                // An exception, a missing SD card or too little space leaves both untouched.
                if (fileSize > 0 && count >= fileSize) {
                    progressDialog.cancel();
                    isCancel = true;
                }
            }
            return null;
        }

        /**
         * Runs only if the task was not cancelled. After the cancel button calls cancel(true),
         * AsyncTask skips this method, so the install prompt appears only after a full download.
         */
        @Override
        protected void onPostExecute(String result) {
            // 下载完成，在主线程提示安装
            if (isCancel) {
                createDownloadDoneDialog().show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The value is in KB (count >> 10), matching the max set in doInBackground.
            progressDialog.setProgress(values[0]);
            super.onProgressUpdate(values);
        }

    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Its only button interrupts the task,
     * sets isCancel to break the copy loop, and closes the activity.
     */
    private void createProgressDialog() {
        // 创建进度条对话框
        progressDialog = new TextProgressDialog(TianTianYZ.this);
        progressDialog.setTitle("正在下载软件中...");
        progressDialog.setProgress(0);
        progressDialog.setButton2("取消下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();// 点击取消对话框
                if (mDownloadTask != null) {
                    mDownloadTask.cancel(true);
                }
                isCancel = true;
                finish();
            }
        });
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The install prompt cannot be cancelled. Confirming opens the downloaded file and closes this
     * screen only if the file exists; otherwise the dialog closes and the screen stays. Declining
     * closes the screen.
     */
    private Dialog createDownloadDoneDialog() {
        return new AlertDialog.Builder(this).setCancelable(false).setTitle("温馨提示").setMessage("安装文件已经下载完成,是否现在进行安装?")
                .setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info)).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // 打开文件进行安装
                        if (new File(AppConfig.DOWNLOAD_PATH + "ttyz.apk").exists()) {
                            FileUtil.openFile(TianTianYZ.this, AppConfig.DOWNLOAD_PATH + "ttyz.apk");
                            finish();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                }).create();
    }

    /**
     * True until downLoadApk runs. While it is true, onKeyDown consumes the back key, so the
     * startup screen cannot be left that way.
     */
    boolean isloaded = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isloaded) {
                return isloaded;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
