/*
 * Adapts a RequestCallBack to AsyncTask: doInBackground runs callInThread with the execute
 * arguments off the main thread, and onPostExecute hands its result to callInMain on the main
 * thread.
 */
package com.syberix.shop.network;

import android.os.AsyncTask;

/**
* Asynchronous task process
 */
public class ThreadTask extends AsyncTask<Object,Object,Object> {
   private RequestCallBack call;

   public ThreadTask(RequestCallBack call) {
      this.call = call;
   }



   @Override
   protected Object doInBackground(Object... params) {
      return call.callInThread(params);
   }

   @Override
   protected void onPostExecute(Object result) {
      call.callInMain(result);
   }

   /**
    * cancel asyntask
    */
   public void cancel(){
      cancel(true);
   }
}
