/*
 * Sends the app's HTTP requests through one shared OkHttpClient and hands the results back on the
 * main thread. getInstance builds the single instance with a persistent cookie store and 30-second
 * timeouts, and initSSL can later swap in a socket factory that trusts one certificate. doGetAsyn
 * and doPostAsyn prefix the path with AppConfig.HOST and pass the request to deliveryResult.
 * deliveryResult enqueues the request and turns the body into a String, a Gson-parsed Res type or
 * a FromJSONRes filled by formJson, chosen from the callback's mType and mClass. Results and
 * errors are posted to the main looper, and cancel drops tagged calls one second later.
 */
package com.syberix.shop.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.syberix.shop.response.FromJSONRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.AppConfig;
import com.syberix.shop.util.MsgUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * 单例OkHttpNetUtil
 */
public class OkHttpNetUtil {

  /**
   * JSON MediaType *
   */
  public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
  /**
   * cancel request ScheduledExecutorService *
   */
  private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
  /**
   * No-op callback that deliveryResult uses when the caller passes null, so results of such
   * requests are dropped.
   */
  private final ResultCall<String> defaultResultCall = new ResultCall<String>() {
    @Override
    public void onError(Res res, Exception e) {
    }

    @Override
    public void onResponse(String response) {
      /// 暂无使用
    }
  };

  private Gson mGson = new Gson();
  /**
   * Carries onSucess and onError results onto the main thread, since OkHttp runs its callbacks on
   * its own worker threads.
   */
  private Handler mainHandler;
  private OkHttpClient okHttpClient;
  private CookieManager cookieManager;
  private PersistentCookieStore cookieStore;

  /**
   * Declared volatile so the double-checked lock in getInstance never hands out a partly built
   * instance.
   */
  private static volatile OkHttpNetUtil mInstance;

  /**
   * 清除Cookies
   */
  public void clearCookie() {
    // Empties the store that cookieManager reads and writes, so later requests go out without the
    // saved cookies.
    cookieManager.getCookieStore().removeAll();
    cookieStore.removeAll();
  }

  private OkHttpNetUtil(Context context) {
    mainHandler = new Handler(Looper.getMainLooper());
    okHttpClient = new OkHttpClient();
    cookieManager = new CookieManager();
    cookieStore = new PersistentCookieStore(context);
    // Saved cookies live in cookieStore; ACCEPT_ORIGINAL_SERVER rejects cookies whose domain does
    // not match the host that sent them.
    cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    okHttpClient.setCookieHandler(cookieManager);
    // A connect, write or read that stalls for 30 seconds fails with an IOException, which reaches
    // the callback's onError with no Res.
    okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
    okHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
    okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
  }

  /**
   * 获取实例
   */
  public static OkHttpNetUtil getInstance(Context context) {
    // Only the first call's context is used; later calls return the existing instance whatever
    // context they pass.
    if (mInstance == null) {
      synchronized (OkHttpNetUtil.class) {
        if (mInstance == null) {
          mInstance = new OkHttpNetUtil(context);
        }
      }
    }
    return mInstance;

  }

  /**
   * getClinet to client object
   *
   * @return okclient
   */
  public OkHttpClient getClinet() {
    return okHttpClient;
  }

  /**
   * init ssl context file:(.crt) format
   *
   * @param param InputStream
   */
  public void initSSL(InputStream param) throws CertificateException, IOException,
      KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
    CertificateFactory cf = CertificateFactory.getInstance("X.509");
    Certificate ca = cf.generateCertificate(param);
    /// Create a KeyStore containing our trusted CAs
    String keyStoreType = KeyStore.getDefaultType();
    KeyStore keyStore = KeyStore.getInstance(keyStoreType);
    // Loading with null starts an empty key store, and setCertificateEntry would throw on a store
    // that was never loaded.
    keyStore.load(null, null);
    keyStore.setCertificateEntry("ca", ca);
    /// Create a TrustManager that trusts the CAs in our KeyStore
    String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
    // The trust managers built here accept only chains that end at this one certificate, in place
    // of the platform's default trust for this client.
    tmf.init(keyStore);
    /// Create an SSLContext that uses our TrustManager
    SSLContext sslContext = SSLContext.getInstance("TLS");
    sslContext.init(null, tmf.getTrustManagers(), null);
    // Applies only to requests started after this call.
    okHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
    param.close();
  }

  /**
   * Get
   *
   * @param param request action
   * @param tag request tag
   */
  public void doGetAsyn(String param, Object tag, final ResultCall resultCall) {
    MsgUtil.showLog("请求url是===" + param);
    Request.Builder builder = new Request.Builder();
    // The path is appended to AppConfig.HOST as given; for example, param "goods/list" becomes
    // HOST + "goods/list".
    builder.url(AppConfig.HOST + param);
    // The tag is what cancel(tag) later matches on, so an untagged request cannot be cancelled
    // through it.
    if (tag != null) {
      builder.tag(tag);
    }
    Request request = builder.build();
    deliveryResult(resultCall, request);
  }

  /**
   * Post
   *
   * @param param request action
   * @param all all parameters
   * @param tag request tag
   */
  public void doPostAsyn(String param, HashMap<String, Object> all, Object tag, final ResultCall
      resultCall) {
    RequestBody body = null;
    try {
      // Gson turns the map into a JSON object, so a map holding user_id with the String value 5
      // becomes {"user_id":"5"}, sent with the JSON media type.
      String str = mGson.toJson(all);
      body = RequestBody.create(JSON, str);
    } catch (Exception e) {

    }
    MsgUtil.showLog("请求url是===" + AppConfig.HOST + param);

    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(AppConfig.HOST + param).post(body);
    if (tag != null) {
      requestBuilder.tag(tag);
    }
    Request request = requestBuilder.build();
    deliveryResult(resultCall, request);
  }

  /**
   * execute request and parse the result by the callback's type
   * @param resultCall result callback, default one when null
   * @param request request to execute
   */
  private void deliveryResult(ResultCall resultCall, Request request) {
    // With a null resultCall the response is still read and parsed, but the result goes to the
    // no-op default.
    final ResultCall callback = resultCall == null ? defaultResultCall : resultCall;
    // com.squareup.okhttp.Callback
    okHttpClient.newCall(request).enqueue(new Callback() {

      @Override
      public void onFailure(Request request, IOException exception) {
        // Connection errors and timeouts arrive here and reach onError with no Res.
        onError(null, exception, callback);
      }

      @Override
      public void onResponse(Response response) {
        String result = null;
        try {
          result = response.body().string();
          MsgUtil.showLog("请求数据结果是===" + fromEncodedUnicode(result.toCharArray(), 0, result.length()));
          MsgUtil.showLog("超级类别" + callback.mClass.getSuperclass() + "");
          MsgUtil.showLog("类别" + callback.mClass + "");
          // The branches are tested in order. A String type gets the raw body, Res or a direct
          // subclass is parsed by Gson into mType, and a direct subclass of FromJSONRes is built
          // by reflection and filled from the body. A class that matches none of them, such as a
          // class two levels below Res, gets neither onResponse nor onError.
          if (callback.mType == String.class) {
            onSucess(result, callback);
          } else if (callback.mClass == Res.class ||
              callback.mClass.getSuperclass() == Res.class) {
            Object data = mGson.fromJson(result, callback.mType);
            onSucess(data, callback);
          } else if (callback.mClass.getSuperclass() == FromJSONRes.class) {
            // newInstance needs an accessible no-argument constructor; without one, the
            // InstantiationException or IllegalAccessException handler below reports the error.
            Class<?> cls = Class.forName(callback.mClass.getName());
            FromJSONRes data = (FromJSONRes) cls.newInstance();
            data.formJson(result);
            onSucess(data, callback);
          }
        } catch (IOException e) {
          MsgUtil.showLog(e.getMessage());
          onError(null, e, callback);
        } catch (JsonParseException e) {
          // On a parse failure the body is read again as a plain Res, so the server's error fields
          // can still reach onError. A body that is no JSON at all reaches it with no Res.
          Res data = null;
          try {
            data = mGson.fromJson(result, Res.class);
          } catch (JsonParseException notJson) {
            MsgUtil.showLog(notJson.getMessage());
          }
          MsgUtil.showLog(e.getMessage());
          onError(data, e, callback);
        } catch (ClassNotFoundException e) {
          MsgUtil.showLog(e.getMessage());
          onError(null, e, callback);
        } catch (InstantiationException e) {
          MsgUtil.showLog(e.getMessage());
          onError(null, e, callback);
        } catch (IllegalAccessException e) {
          MsgUtil.showLog(e.getMessage());
          onError(null, e, callback);
        } catch (Exception e) {
          MsgUtil.showLog(e.getMessage());
          onError(null, e, callback);
        }
      }
    });
  }

  /**
   * Runs the callback's onError on the main thread; res is a parsed Res only on the JSON-parse
   * path and null on every other path.
   */
  private void onError(final Res res, final Exception e, final ResultCall callback) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        callback.onError(res, e);
      }
    });
  }

  private void onSucess(final Object obj, final ResultCall callback) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        callback.onResponse(obj);
      }
    });
  }

  /**
   * cancel with the given tag
   * @param tag request tag
   */
  public void cancel(final Object tag) {
    // The cancellation is queued on the single-thread executor and runs one second after this
    // call, so a request tagged within that second is cancelled too.
    executor.schedule(new Runnable() {
      @Override
      public void run() {
        okHttpClient.cancel(tag);
      }
    }, 1, TimeUnit.SECONDS);
  }

  /******日志码解析*****/
  static public String fromEncodedUnicode(char[] param, int offSet, int limit) {
    // Each escape sequence shrinks to one char, so the output never exceeds limit chars and this
    // buffer is large enough.
    char[] endChar = new char[limit];
    int outLen = 0;
    int endStart = offSet + limit;
    while (offSet < endStart) {
      char aChar = param[offSet++];
      if (aChar == '\\') {
        // Escapes other than u, t, r, n and f keep the escaped char and drop the backslash; for
        // example, backslash-quote becomes a plain quote.
        aChar = param[offSet++];
        if (aChar == 'u') {
          // Read the xxxx
          int value = 0;
          // Exactly four chars are consumed as hex digits, most significant first: 0041 gives 0,
          // 0, 4, then 4*16+1 = 65, the char A. A non-hex char among the four is consumed but adds
          // nothing and does not shift value.
          for (int i = 0; i < 4; i++) {
            aChar = param[offSet++];
            switch (aChar) {
              case '0':
              case '1':
              case '2':
              case '3':
              case '4':
              case '5':
              case '6':
              case '7':
              case '8':
              case '9':
                value = (value << 4) + aChar - '0';
                break;
              case 'a':
              case 'b':
              case 'c':
              case 'd':
              case 'e':
              case 'f':
                value = (value << 4) + 10 + aChar - 'a';
                break;
              case 'A':
              case 'B':
              case 'C':
              case 'D':
              case 'E':
              case 'F':
                value = (value << 4) + 10 + aChar - 'A';
                break;
              default:
            }
          }
          endChar[outLen++] = (char) value;
        } else {
          if (aChar == 't') {
            aChar = '\t';
          } else if (aChar == 'r') {
            aChar = '\r';
          } else if (aChar == 'n') {
            aChar = '\n';
          } else if (aChar == 'f') {
            aChar = '\f';
          }
          endChar[outLen++] = aChar;
        }
      } else {
        endChar[outLen++] = aChar;
      }
    }
    return new String(endChar, 0, outLen);
  }
}
