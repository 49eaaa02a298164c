/*
 * Splits a job into callInThread, whose return value ThreadTask passes on to callInMain.
 */
package com.syberix.shop.network;

/**
* AsyncTask interface
 */
public interface RequestCallBack {

   Object callInThread(Object...params);

   void callInMain(Object result);
}
